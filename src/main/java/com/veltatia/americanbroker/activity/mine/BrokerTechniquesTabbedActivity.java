/*
 * Shows the signed-in user's profile header and a grid of skill tags that the user can select or
 * deselect, then saves the selection. The header is filled from cached user, role and privacy data
 * in LMSharedPref. initView fetches the tag list and the ids already chosen on a background task.
 * choiceMarkid holds the current selection: the grid adapter reads it to colour each cell, and
 * item clicks toggle ids in and out of it. saveOnclick joins the ids with commas and posts them,
 * and the screen closes once the server confirms.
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
 * 我的界面的技能标签页面
 *
 */
public class BrokerTechniquesTabbedActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private TextView engName;
    private TextView chName;
    private TextView nickName;
    private ImageView headImage;
    private GridView mygridview;
    /**
     * Read from LMSharedPref in findViewById and passed to uPdataui, which uses it to fill the
     * names, avatar and role background.
     */
    private UserBaseiEntity userbasentity;//用户切换身份后的基本信息
    private UserBean userEntity;//用户基础类
    private BasicChoiceBean choiceEntity;//基础查询类
    private LinearLayout layout;
    private ImageView userbackground;
    private RelativeLayout bgrea;
    /**
     * Stays null until getMark succeeds; the grid adapter shows every cell as unselected while it
     * is null.
     */
    private MyMarkEntity markEntity;//二级标签类
    /**
     * Ids of the tags currently selected, in the order they were added; saveOnclick sends them in
     * that same order.
     */
    private ArrayList<String> choiceMarkid=new ArrayList<>();//点击的标签集合


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_personal_broker_techniques_tabbed);
        setNeedBackGesture(true);

    }


    @Override
    protected void findViewById() {
        // The cached entities must be loaded before uPdataui at the end of this method reads them.
        userbasentity= LMSharedPref.getUserBasicinfo();
        choiceEntity=LMSharedPref.getChoiceInfo();
        userEntity=LMSharedPref.getAppInfo();
        userbackground=(ImageView)findViewById(R.id.userbackground);
        chName=(TextView)findViewById(R.id.chinese_name_tv);
        engName=(TextView)findViewById(R.id.english_name_tv);
        nickName=(TextView)findViewById(R.id.call_tv);
        headImage=(ImageView)findViewById(R.id.headimage);
        mygridview=(GridView)findViewById(R.id.markgridview);
        mygridview.setHorizontalSpacing(30);
        mygridview.setVerticalSpacing(30);
        mygridview.setOnItemClickListener(this);
        // The adapter exists before this point because field initializers run when the activity is
        // constructed; it starts with no data until getMark fills it.
        mygridview.setAdapter(gridviewAdapterm);
        layout=(LinearLayout)findViewById(R.id.bglin);
        bgrea=(RelativeLayout)findViewById(R.id.bgrea);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        ViewGroup.LayoutParams params1 = bgrea.getLayoutParams();
        // Gives a 16:7 banner using integer division; for a width of 1080 px, 1080/16 = 67 and
        // 67*7 = 469 px.
        params1.height = dm.widthPixels/16*7;
        bgrea.setLayoutParams(params1);

        ViewGroup.LayoutParams params2 = userbackground.getLayoutParams();
        params2.height = dm.widthPixels/16*7;
        userbackground.setLayoutParams(params2);

        ViewGroup.LayoutParams params3 = layout.getLayoutParams();
        params3.height = dm.widthPixels/16*7;
        layout.setLayoutParams(params3);
        // Runs after the header views are looked up above, because it writes into them.
        uPdataui(userEntity,userbasentity);
    }





    @Override
    protected void initView() {
        setSaveDisplay(true);
        setRightButtonShow(false);
        setActivityTitle("技能标签");
        // Starts the tag request with the cached uid and role.
        getMark(LMSharedPref.getAppInfo().getUid(),LMSharedPref.getAppInfo().getAuthorityEnum());
    }


    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View v) {

    }




    /**
     * Linear search of choiceMarkid for an equal id, using equals. It returns false when
     * TextUtil.isValidate rejects the list, so nothing counts as selected.
     */
    private boolean judgeMark(String item) {
        if (TextUtil.isValidate(choiceMarkid)){
            for (int i=0;i<choiceMarkid.size();i++){
                if (choiceMarkid.get(i).equals(item)){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Runs MyInfoService.getMark off the main thread and shows a loading indicator until the reply
     * arrives.
     */
    private void getMark(String uid, String authorityenums) {
        new AsyncTask<String, Void, String>() {
            @Override
            protected void onPreExecute() {
              showLoading();
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                dismissLoading();
                // The raw reply is turned into a wrapper object, and only a code of 200 counts as
                // success.
                MyMarkEntity.MyMarkChEntity chEntity=JsonParser.deserializeByJson(result,MyMarkEntity.MyMarkChEntity.class);
                if (chEntity.code ==200){
                    markEntity=chEntity.data;
                    // Clears before adding so the selection matches the server's saved tag ids
                    // rather than piling onto earlier picks.
                    choiceMarkid.clear();
                    choiceMarkid.addAll(markEntity.eachTagId);
                    // Hands the server's full tag list to the grid, and the notify redraws the
                    // cells with the new selection colours.
                    gridviewAdapterm.setList(markEntity.eachTagPojoList);
                    gridviewAdapterm.notifyDataSetChanged();
                }else{
                    toast("服务端出现异常，请求数据失败！");
                }
            }

            @Override
            protected String doInBackground(String... params) {
                String res= MyInfoService.getMark(params[0],params[1]);
                return res;
            }
        }.execute(uid,authorityenums);
    }



    /*二级标签GridView适配器*/
    private BaseListAdapter<MyMarkEntity.Markdetail> gridviewAdapterm =new BaseListAdapter<MyMarkEntity.Markdetail>(null) {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (null == convertView) {
                convertView = getLayoutInflater().inflate(R.layout.comm_classfiy_gridview_item, null);
                viewHolder = new ViewHolder();
                viewHolder.name = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            MyMarkEntity.Markdetail classfiyBean = mAdapterDatas.get(position);
            if (markEntity!=null){
                // Selected tags get the orange background with black text. All others get the
                // bordered drawable with grey text.
                if (judgeMark(classfiyBean.id)){
                    viewHolder.name.setBackgroundColor(getResources().getColor(R.color.bg_orange));
                    viewHolder.name.setTextColor(getResources().getColor(R.color.tx_black));
                }else {
                    viewHolder.name.setBackgroundResource(R.drawable.comm_bk_blackorwhite);
                    viewHolder.name.setTextColor(getResources().getColor(R.color.tx_grey));
                }
            }else {
                viewHolder.name.setBackgroundResource(R.drawable.comm_bk_blackorwhite);
                viewHolder.name.setTextColor(getResources().getColor(R.color.tx_grey));
            }
            if (TextUtil.isValidate(classfiyBean.tagName)){
                viewHolder.name.setText(classfiyBean.tagName);
            }
            return convertView;
        }
    };

    private static class ViewHolder {
        private TextView name;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MyMarkEntity.Markdetail bean =( MyMarkEntity.Markdetail) parent.getAdapter().getItem(position);
        if (judgeMark(bean.id)){
            for (int i=0;i<choiceMarkid.size();i++){
                if (choiceMarkid.get(i).equals(bean.id)){
                    choiceMarkid.remove(i);
                    // Sets the same list again and notifies, which only makes the grid rebind and
                    // recolour its cells.
                    gridviewAdapterm.setList(markEntity.eachTagPojoList);
                    gridviewAdapterm.notifyDataSetChanged();
                    break;
                }
            }
        }else {
            choiceMarkid.add(bean.id);
            gridviewAdapterm.setList(markEntity.eachTagPojoList);
            gridviewAdapterm.notifyDataSetChanged();
        }
    }

    /**
     * 根据用户基本信息显示姓名、称谓、头像和背景
     */
    private void uPdataui(UserBean user, UserBaseiEntity basentity) {
        if (basentity!=null){
            if (TextUtil.isValidate(basentity.usernameZh)){
                // With the privacy option "姓氏+称谓", only the first character of the Chinese name is
                // shown. For example "张三" becomes "张", with the appellation shown separately.
                // Otherwise the full name is shown.
                if(LMSharedPref.getPrivcyset().openShowNameEnums!=null && LMSharedPref.getPrivcyset().openShowNameEnums.equals("姓氏+称谓")){
                    chName.setText(basentity.usernameZh.substring(0,1));
                    if (TextUtil.isValidate(basentity.appellation)){
                        nickName.setText(basentity.appellation);
                    }else {
                        nickName.setText("");
                    }
                }else {
                    chName.setText(basentity.usernameZh);
                    if (TextUtil.isValidate(basentity.appellation)){
                        nickName.setText(basentity.appellation);
                    }else {
                        nickName.setText("");
                    }
                }
            }else {
                chName.setText("");
                if (TextUtil.isValidate(basentity.appellation)){
                    nickName.setText(basentity.appellation);
                }else {
                    nickName.setText("");
                }
            }

            if (TextUtil.isValidate(basentity.usernameEn)){
                engName.setText(basentity.usernameEn);
            }else {
                engName.setText("");
            }
            // The avatar is loaded in every case, with the shared head-image display options.
            ImageLoader.getInstance().displayImage(basentity.avatar, headImage, ImageLoaderUtils.getHeadOptions());
            // The role picks the placeholder options for the background image. Four role strings
            // are handled, and an empty role falls back to the buyer options. A non-empty role
            // that matches none of them loads no background.
            if (TextUtil.isValidate(basentity.authorityEnum)){

                if(basentity.authorityEnum.equals("ROLE_BUYER")) {
                    ImageLoader.getInstance().displayImage(basentity.background, userbackground, ImageLoaderUtils.getBackgroundBuyer());
                }else if (basentity.authorityEnum.equals("ROLE_SELLER")){
                    ImageLoader.getInstance().displayImage(basentity.background, userbackground, ImageLoaderUtils.getBackgroundSeller());
                }else if (basentity.authorityEnum.equals("ROLE_BROKER")){
                    ImageLoader.getInstance().displayImage(basentity.background, userbackground, ImageLoaderUtils.getBackgroundjingjiren());
                }else if (basentity.authorityEnum.equals("ROLE_CONSULTANT")){
                    ImageLoader.getInstance().displayImage(basentity.background, userbackground, ImageLoaderUtils.getBackgroundDaikuan());
                }
            }else {
                ImageLoader.getInstance().displayImage(basentity.background, userbackground, ImageLoaderUtils.getBackgroundBuyer());
            }
        }
    }

    @Override
    protected void saveOnclick() {
        super.saveOnclick();
        if (TextUtil.isValidate(choiceMarkid)){
            String chage="";
            // Joins the ids with commas and no trailing comma; ["3","7","9"] becomes "3,7,9".
            for (int i=0;i<choiceMarkid.size();i++){
                if (i==choiceMarkid.size()-1){
                    chage=chage+choiceMarkid.get(i);
                }else {
                    chage=chage+choiceMarkid.get(i)+",";
                }
            }
            changeMark(LMSharedPref.getAppInfo().getUid(),chage);
        }
    }

    /**
     * Posts the joined ids on a background task. A JSON reply with code 200 shows a success toast
     * and closes the screen through onBackPressed. Any other code, or a reply that cannot be
     * parsed as JSON, only shows the failure toast.
     */
    private void changeMark(String uid, String chage) {
        new AsyncTask<String, Void, String>() {
            @Override
            protected void onPreExecute() {
                showLoading();
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                dismissLoading();
                JSONObject jsonObject;
                try {
                    jsonObject=new JSONObject(result);
                    if (jsonObject.getInt("code")==200){
                        toast("修改成功！");
                        onBackPressed();
                    }else {
                        toast("服务端出现异常，请求数据失败！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    toast("服务端出现异常，请求数据失败！");
                }
            }

            @Override
            protected String doInBackground(String... params) {
                String res= MyInfoService.postChangeMark(params[0],params[1]);
                return res;
            }
        }.execute(uid,chage);
    }
}
