/*
 * Shows the current user's profile header and a grid of tags that the user can select and save.
 * findViewById loads the cached user, choice and app data, sizes the header to the screen width,
 * attaches the grid adapter and fills the header from cache. initView then calls getMark, which
 * replaces choiceMarkid with the ids the server marks as chosen and gives the tag list to the
 * adapter. The adapter highlights each tag whose id is in choiceMarkid, and onItemClick toggles
 * ids in that list. saveOnclick joins the ids with commas and posts them through changeMark, going
 * back on success.
 */
package com.veltatia.americanbroker.activity.mine;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.activity.base.BaseActivity;
import com.veltatia.americanbroker.adapter.base.BaseListAdapter;
import com.veltatia.americanbroker.bean.BasicChoiceBean;
import com.veltatia.americanbroker.bean.MyMarkEntity;
import com.veltatia.americanbroker.bean.UserBaseiEntity;
import com.veltatia.americanbroker.bean.UserBean;
import com.veltatia.americanbroker.servers.MyInfoService;
import com.veltatia.americanbroker.utils.ImageLoaderUtils;
import com.veltatia.americanbroker.utils.JsonParser;
import com.veltatia.americanbroker.utils.LMSharedPref;
import com.veltatia.americanbroker.utils.TextUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的标签
 */
public class PersonalLableActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private ImageView headImage; //头像
    private TextView chName; //中文名字
    private TextView engName;//英文名字
    private ImageView userbackground; //背景
    private TextView nickName;//称谓
    private GridView mygridview;
    private MyMarkEntity markEntity;
    private UserBaseiEntity userbasentity;
    private UserBean userEntity;
    /**
     * Holds the ids of the selected tags as strings. It is the only selection state: the adapter
     * and the saved payload both read it.
     */
    private ArrayList<String> choiceMarkid = new ArrayList<>();// 选中Mark
    private LinearLayout layout;
    private RelativeLayout bgrea;
    private BasicChoiceBean choiceEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_personal_lable);
        setNeedBackGesture(true);
    }

    @Override
    protected void findViewById() {
        userbasentity = LMSharedPref.getUserBasicinfo();
        choiceEntity = LMSharedPref.getChoiceInfo();
        userEntity = LMSharedPref.getAppInfo();
        userbackground = (ImageView) findViewById(R.id.userbackground);
        chName = (TextView) findViewById(R.id.chinese_name_tv);
        engName = (TextView) findViewById(R.id.english_name_tv);
        nickName = (TextView) findViewById(R.id.call_tv);//称呼
        headImage = (ImageView) findViewById(R.id.headimage);
        mygridview = (GridView) findViewById(R.id.markgridview);
        layout = (LinearLayout) findViewById(R.id.personal_lable);
        bgrea = (RelativeLayout) findViewById(R.id.bgrea);
        //背景区域高度适配
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        ViewGroup.LayoutParams layoutParams2 = bgrea.getLayoutParams();// 取控件当前的布局参数
        layoutParams2.height = (metrics.widthPixels / 16) * 7;
        bgrea.setLayoutParams(layoutParams2);
        ViewGroup.LayoutParams layoutParams1 = userbackground.getLayoutParams();// 取控件当前的布局参数
        layoutParams1.height = (metrics.widthPixels / 16) * 7;
        userbackground.setLayoutParams(layoutParams1);// 使设置好的布局参数应用到控件上
        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        //metrics.widthPixels:宽的大小
        layoutParams.height = (metrics.widthPixels / 16) * 7;
        layout.setLayoutParams(layoutParams);
        // Spacing is given in raw pixels, so on screen it shrinks as density rises.
        mygridview.setHorizontalSpacing(30);
        mygridview.setVerticalSpacing(30);
        mygridview.setOnItemClickListener(this);
        // The adapter starts with no data; the grid fills only after getMark sets the list.
        mygridview.setAdapter(gridviewAdapterm);
        // The header is drawn from cached preference data only; no network call is made for it.
        uPdataui(userEntity, userbasentity);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 判断哪个是否被选中
     */
    private boolean judgeMark(String id) {
        // A linear scan using equals on the id strings. If TextUtil.isValidate rejects the list,
        // for example when it is empty, every tag counts as unselected.
        if (TextUtil.isValidate(choiceMarkid)) {
            for (int i = 0; i < choiceMarkid.size(); i++) {
                if (choiceMarkid.get(i).equals(id)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void getMark(final String uid, final String authorityEnum) {
        new AsyncTask<String, Void, String>() {
            @Override
            protected void onPreExecute() {
                showLoading();
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                dismissLoading();
                // The response is parsed into a wrapper that holds a code and the data. On 200 the
                // selection is cleared before the server's ids are added, so loading again does
                // not duplicate ids.
                MyMarkEntity.MyMarkChEntity chEntity = JsonParser.deserializeByJson(s, MyMarkEntity.MyMarkChEntity.class);
                if (chEntity.code == 200) {
                    markEntity = chEntity.data;
                    choiceMarkid.clear();
                    choiceMarkid.addAll(markEntity.eachTagId);
                    gridviewAdapterm.setList(markEntity.eachTagPojoList);
                    gridviewAdapterm.notifyDataSetChanged();
                } else {
                    toast("服务端出现异常，请求数据失败！");
                }
            }

            @Override
            protected String doInBackground(String... params) {
                // The arguments are positional: params[0] is the uid and params[1] is the
                // authority enum, in the order passed to execute.
                return MyInfoService.getMark(params[0], params[1]);
            }
        }.execute(uid, authorityEnum);
    }

    /**
     * 标签列表适配器
     */
    private BaseListAdapter<MyMarkEntity.Markdetail> gridviewAdapterm = new BaseListAdapter<MyMarkEntity.Markdetail>(null) {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.comm_classfiy_gridview_item, null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            MyMarkEntity.Markdetail classfiyBean = mAdapterDatas.get(position);
            // Until markEntity is loaded, every row uses the unselected style. After loading,
            // selected rows get an orange background with black text, and the rest get the
            // bordered drawable with grey text.
            if (markEntity != null) {
                if (judgeMark(classfiyBean.id)) {
                    holder.name.setBackgroundColor(getResources().getColor(R.color.bg_orange));
                    holder.name.setTextColor(getResources().getColor(R.color.tx_black));
                } else {
                    holder.name.setBackgroundResource(R.drawable.comm_bk_blackorwhite);
                    holder.name.setTextColor(getResources().getColor(R.color.tx_grey));
                }
            } else {
                holder.name.setBackgroundResource(R.drawable.comm_bk_blackorwhite);
                holder.name.setTextColor(getResources().getColor(R.color.tx_grey));
            }
            if (TextUtil.isValidate(classfiyBean.tagName))
                holder.name.setText(classfiyBean.tagName);

            return convertView;
        }
    };

    /**
     * Toggles the tapped tag. For example, with ids ["3","7"], tapping "7" removes the first
     * matching entry and leaves ["3"]; tapping "9" adds it, giving ["3","7","9"]. Each path resets
     * the list and refreshes the grid.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 获取点击的标签
        MyMarkEntity.Markdetail bean = (MyMarkEntity.Markdetail) parent.getAdapter().getItem(position);
        if (judgeMark(bean.id)) {
            for (int i = 0; i < choiceMarkid.size(); i++) {
                if (choiceMarkid.get(i).equals(bean.id)) {
                    choiceMarkid.remove(i);
                    gridviewAdapterm.setList(markEntity.eachTagPojoList);
                    gridviewAdapterm.notifyDataSetChanged();
                    return;
                }
            }
        } else {
            choiceMarkid.add(bean.id);
            gridviewAdapterm.setList(markEntity.eachTagPojoList);
            gridviewAdapterm.notifyDataSetChanged();
            return;
        }
    }

    private static class ViewHolder {
        private TextView name;
    }

    /**
     * 获取个人数据
     */
    private void uPdataui(UserBean userEntity, UserBaseiEntity basentity){
        // Does nothing when there is no cached basic info. Under the surname-plus-appellation
        // privacy option, only the first character of the Chinese name is shown; otherwise the
        // full name is shown. An appellation that is missing or invalid clears nickName.
        if (basentity!=null) {
            if (TextUtil.isValidate(basentity.usernameZh)) {
                if(LMSharedPref.getPrivcyset().openShowNameEnums!=null && LMSharedPref.getPrivcyset().openShowNameEnums.equals("姓氏+称谓")) {
                    chName.setText(basentity.usernameZh.substring(0, 1));
                    if(TextUtil.isValidate(basentity.appellation)){
                      nickName.setText(basentity.appellation);
                    }else{
                        nickName.setText("");
                    }
                }else{
                    chName.setText(basentity.usernameZh);
                    if(TextUtil.isValidate(basentity.appellation)){
                        nickName.setText(basentity.appellation);
                    }else{
                        nickName.setText("");
                    }
                }
            }else{
                chName.setText("");
                if(TextUtil.isValidate(basentity.appellation)){
                    nickName.setText(basentity.appellation);
                }else{
                    nickName.setText("");
                }
            }
            // The English name view is set to empty whichever way the check goes.
            if (TextUtil.isValidate(basentity.usernameEn)) {
                 engName.setText("");
            } else {
                engName.setText("");
            }
            ImageLoader.getInstance().displayImage(basentity.avatar, headImage, ImageLoaderUtils.getHeadOptions());
            // The role chooses the placeholder and background options for the background image. An
            // unrecognised role loads nothing, and a missing role falls back to the buyer options.
            if(TextUtil.isValidate(basentity.authorityEnum)) {
                if (basentity.authorityEnum.equals("ROLE_BUYER")) {
                    ImageLoader.getInstance().displayImage(basentity.background, userbackground, ImageLoaderUtils.getBackgroundBuyer());
                } else if (basentity.authorityEnum.equals("ROLE_SELLER")) {
                    ImageLoader.getInstance().displayImage(basentity.background, userbackground, ImageLoaderUtils.getBackgroundSeller());
                } else if (basentity.authorityEnum.equals("ROLE_BROKER")) {
                    ImageLoader.getInstance().displayImage(basentity.background, userbackground, ImageLoaderUtils.getBackgroundjingjiren());
                } else if (basentity.authorityEnum.equals("ROLE_CONSULTANT")) {
                    ImageLoader.getInstance().displayImage(basentity.background, userbackground, ImageLoaderUtils.getBackgroundDaikuan());
                }
            }else{
                ImageLoader.getInstance().displayImage(basentity.background, userbackground, ImageLoaderUtils.getBackgroundBuyer());
            }
        }
    }

    @Override
    protected void saveOnclick() {
        super.saveOnclick();
        // Sends nothing when the selection fails TextUtil.isValidate. Otherwise it joins the ids
        // with commas and no trailing comma, so ["3","9"] becomes "3,9".
        if(TextUtil.isValidate(choiceMarkid)){
            String s = "";
            for (int i=0;i<choiceMarkid.size();i++){
                if (i==choiceMarkid.size()-1){
                    s = s + choiceMarkid.get(i);
                }else{
                    s = s + choiceMarkid.get(i) + ",";
                }
            }
            changeMark(LMSharedPref.getAppInfo().getUid(), s);
        }
    }

    /**
     * Posts the joined tag ids for the uid. On 200 it shows a success message and goes back,
     * without refreshing any cached user data. A reply that is not JSON is reported like a non-200
     * code.
     */
    private void changeMark(final String uid, final String eachTagId) {
        new AsyncTask<String, Void, String>() {
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                dismissLoading();
                try{
                    JSONObject jsonObject=new JSONObject(s);
                    int code = jsonObject.getInt("code");
                    if (code==200){
                        toast("修改成功！");
                        onBackPressed();//返回
                    }else{
                        toast("服务端出现异常，请求数据失败！");
                    }
                }catch (JSONException e1){
                    e1.printStackTrace();
                    toast("服务端出现异常，请求数据失败！");
                }
            }

            @Override
            protected void onPreExecute() {
                showLoading();
            }

            @Override
            protected String doInBackground(String... params) {
               return MyInfoService.postChangeMark(params[0],params[1]);
            }
        }.execute(uid,eachTagId);
    }

    @Override
    protected void initListener() {

    }

    /**
     * Shows the save button labelled for saving and hides the other right button, then starts the
     * tag load with the current uid and role from preferences.
     */
    @Override
    protected void initView() {
        setSaveDisplay(true);
        rightBtn2.setText("保存");
        setRightButtonShow(false);
        setActivityTitle("个人标签");
        getMark(LMSharedPref.getAppInfo().getUid(),
                LMSharedPref.getAppInfo().getAuthorityEnum());
    }
}
