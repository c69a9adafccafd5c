/*
 * Lets the user post a community question with a title, a description and one category picked from
 * a server-loaded grid. findViewById wires the views, shows the stored user's names, avatar and
 * role-based background, and starts the category request. checkPosition records the last tapped
 * grid cell and drives its highlight. The post button validates the input and, once a category is
 * picked, sends title, content, category id and uid on a background task. A 200 reply clears the
 * form and closes the screen.
 */
package com.veltatia.americanbroker.activity.community;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.activity.base.BaseActivity;
import com.veltatia.americanbroker.adapter.base.BaseListAdapter;
import com.veltatia.americanbroker.bean.CommPostquestionClassfiyBean;
import com.veltatia.americanbroker.bean.UserBaseiEntity;
import com.veltatia.americanbroker.bean.UserBean;
import com.veltatia.americanbroker.servers.CommunityService;
import com.veltatia.americanbroker.utils.ImageLoaderUtils;
import com.veltatia.americanbroker.utils.LMSharedPref;
import com.veltatia.americanbroker.utils.StringUtils;
import com.veltatia.americanbroker.utils.TextUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CommAddActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private EditText position, positionDiscript;
    private GridView classfiy;
    private UserBean userEntity;
    private TextView chName, engName, nickName;
    private ImageView headImage, userbackground;
    /**
     * Same list the adapter shows, so checkPosition indexes it directly to find the chosen
     * category id.
     */
    private ArrayList<CommPostquestionClassfiyBean> reData = new ArrayList<CommPostquestionClassfiyBean>();
    /**
     * -1 means no category picked; a successful post resets it to -1.
     */
    private int checkPosition=-1;
    /**
     * Starts with a null list; setList installs reData once categories load.
     */
    private BaseListAdapter<CommPostquestionClassfiyBean> adapter = new BaseListAdapter<CommPostquestionClassfiyBean>(null) {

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

            CommPostquestionClassfiyBean classfiyBean = mAdapterDatas.get(position);
            // Only the cell at checkPosition gets the orange background with black text. Every
            // other cell, and all cells while nothing is picked, get the default drawable with
            // grey text. For example, with checkPosition 2, only cell 2 is orange.
            if(checkPosition!=-1){
                if(checkPosition==position){
                    holder.name.setBackgroundColor(getResources().getColor(R.color.bg_orange));
                    holder.name.setTextColor(getResources().getColor(R.color.tx_black));
                }else{
                    holder.name.setBackgroundResource(R.drawable.comm_bk_blackorwhite);
                    holder.name.setTextColor(getResources().getColor(R.color.tx_grey));
                }
            }else{
                holder.name.setBackgroundResource(R.drawable.comm_bk_blackorwhite);
                holder.name.setTextColor(getResources().getColor(R.color.tx_grey));
            }
            // An empty typeName leaves the cell's text as it is.
            if (!StringUtils.isEmpty(classfiyBean.typeName)) {
                holder.name.setText(classfiyBean.typeName);
            }
            return convertView;
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_comm_add_layout);
    }

    @Override
    protected void findViewById() {
        userbackground = (ImageView) findViewById(R.id.userbackground);
        chName = (TextView) findViewById(R.id.chinese_name_tv);
        engName = (TextView) findViewById(R.id.english_name_tv);
        nickName = (TextView) findViewById(R.id.call_tv);
        headImage = (ImageView) findViewById(R.id.headimage);
        findViewById(R.id.postanswer).setOnClickListener(this);
        position = (EditText) findViewById(R.id.suggestionanswer);
        positionDiscript = (EditText) findViewById(R.id.suggestiondiscript);
        classfiy = (GridView) findViewById(R.id.classfiy);
        classfiy.setHorizontalSpacing(30);
        classfiy.setVerticalSpacing(30);
        classfiy.setAdapter(adapter);
        classfiy.setOnItemClickListener(this);
        // Both user objects come from shared preferences, not the network, so the header shows the
        // locally stored profile.
        userEntity = LMSharedPref.getAppInfo();
        UserBaseiEntity basentity = LMSharedPref.getUserBasicinfo();
        uPdataui(userEntity, basentity);
        getClasfiyData();
    }


    /**
     * Each name field is set to an empty string when its value fails validation, so no old text
     * stays. The background image options depend on the role. A missing role uses the buyer
     * options, and a role not listed here loads no background. Nothing changes when basentity is
     * null.
     */
    private void uPdataui(UserBean user, UserBaseiEntity basentity) {
        if (basentity != null) {
            if (TextUtil.isValidate(basentity.usernameZh)) {
                chName.setText(basentity.usernameZh);
            } else {
                chName.setText("");
            }
            if (TextUtil.isValidate(basentity.usernameEn)) {
                engName.setText(basentity.usernameEn);
            } else {
                engName.setText("");
            }
            if (TextUtil.isValidate(basentity.appellation)) {
                nickName.setText(basentity.appellation);
            } else {
                nickName.setText("");
            }
            // The avatar loads whatever the role is.
            ImageLoader.getInstance().displayImage(basentity.avatar, headImage, ImageLoaderUtils.getHeadOptions());
            if (TextUtil.isValidate(basentity.authorityEnum)) {
                if (basentity.authorityEnum.equals("ROLE_BUYER")) {
                    ImageLoader.getInstance().displayImage(basentity.background, userbackground, ImageLoaderUtils.getBackgroundBuyer());
                } else if (basentity.authorityEnum.equals("ROLE_SELLER")) {
                    ImageLoader.getInstance().displayImage(basentity.background, userbackground, ImageLoaderUtils.getBackgroundSeller());
                } else if (basentity.authorityEnum.equals("ROLE_BROKER")) {
                    ImageLoader.getInstance().displayImage(basentity.background, userbackground, ImageLoaderUtils.getBackgroundjingjiren	());
                } else if (basentity.authorityEnum.equals("ROLE_CONSULTANT")) {
                    ImageLoader.getInstance().displayImage(basentity.background, userbackground, ImageLoaderUtils.getBackgroundDaikuan());
                }
            } else {
                ImageLoader.getInstance().displayImage(basentity.background, userbackground, ImageLoaderUtils.getBackgroundBuyer());
            }
        }
    }

    private void getClasfiyData() {
        new AsyncTask<String, Void, CommPostquestionClassfiyBean.CommPostClassfiyChilBean>() {

            @Override
            protected void onPreExecute() {
                showLoading();
            }

            @Override
            protected CommPostquestionClassfiyBean.CommPostClassfiyChilBean doInBackground(String... pStrings) {
                return CommunityService.getClassfiyData();
            }

            @Override
            protected void onPostExecute(CommPostquestionClassfiyBean.CommPostClassfiyChilBean result) {
                super.onPostExecute(result);
                // The loading indicator is dismissed in every branch. A null result and a non-200
                // code both show the same error toast.
                if (result != null) {
                    int code = result.code;
                    dismissLoading();
                    if (code == 200) {
                        // The list is replaced only when data passes validation; otherwise the
                        // grid keeps its previous contents.
                        if(TextUtil.isValidate(result.data)){
                            reData.clear();
                            reData.addAll(result.data);
                            adapter.setList(reData);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        toast("服务端出现异常，请求数据失败！");
                    }
                } else {
                    dismissLoading();
                    toast("服务端出现异常，请求数据失败！");
                }
            }
        }.execute("");
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {
        setRightButtonShow(false);
        setActivityTitle("提问");
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.postanswer:
                // JudgeInfo shows its own toast on failure; the category check after it gives a
                // separate message when nothing is picked.
                if(JudgeInfo(position.getText().toString(),positionDiscript.getText().toString() ,checkPosition)){
                    if(checkPosition==-1){
                        toast("请选择分类类型");
                    }else{
                        // The uid is read from shared preferences again at submit time, not from
                        // userEntity.
                        postData(position.getText().toString(), positionDiscript.getText().toString(), reData.get(checkPosition).id, LMSharedPref.getAppInfo().getUid());
                    }
                }
                break;
        }
    }

    /**
     * Arguments travel through execute, so doInBackground reads them from params by position.
     */
    private void postData(String title, String content, String typeId, String uid) {
        new AsyncTask<String, Void, String>() {
            @Override
            protected void onPreExecute() {
                showLoading();
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                dismissLoading();
                try {
                    // A result that is not JSON lands in the catch, which prints the stack
                    // trace and shows an error toast. The screen stays open.
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    // Clears the selection and both fields before finish closes the screen.
                    if (code == 200) {
                        toast("提交成功！");
                        checkPosition=-1;
                        adapter.notifyDataSetChanged();
                        position.setText("");
                        positionDiscript.setText("");
                        finish();
                    } else {
                        toast("服务端出现异常，请求数据失败！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    toast("服务端出现异常，请求数据失败！");
                }
            }

            @Override
            protected String doInBackground(String... params) {
                // params holds title, content, typeId and uid in execute order, so the service
                // receives uid, typeId, title and content in that order.
                return CommunityService.getPostquestion(params[3], params[2], params[0], params[1]);
            }
        }.execute(title, content, typeId, uid);
    }
    /**
     * Checks the title, then the content, then the base class's mNeedBackGesture flag, stopping at
     * the first failure with one toast. It returns true only when the title and content pass
     * TextUtil.isValidate and the flag is false.
     */
    private boolean JudgeInfo(String title,String content, int type) {
        boolean isOK = false;
        if (!TextUtil.isValidate(title)) {
            toast("标题不能为空！");
        } else if (!TextUtil.isValidate(content)) {
            toast("问题描述不能为空！");
        } else if (mNeedBackGesture) {
            toast("问题分类不能为空！");
        } else {
            isOK = true;
        }
        return isOK;
    }

    /**
     * Flips the tapped bean's isChecked between "1" and "0", and sets "1" when the value is empty
     * or invalid. It writes the bean back into reData and moves checkPosition to the tapped cell.
     * The highlight therefore follows the last tap, whatever isChecked now holds: tapping cell 1
     * twice leaves isChecked "0" with cell 1 still orange.
     */
    @Override public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        CommPostquestionClassfiyBean bean= (CommPostquestionClassfiyBean)((Adapter) adapterView.getAdapter()).getItem(position);
        if(TextUtil.isValidate(bean.isChecked)){
            if(bean.isChecked.equals("1")){
                bean.setIsChecked("0");
            }else{
                bean.setIsChecked("1");
            }
        }else{
            bean.setIsChecked("1");
        }
        reData.set(position,bean);
        adapter.setList(reData);
        checkPosition=position;
        adapter.notifyDataSetChanged();
    }

    /**
     * Caches the cell's name TextView so recycled grid cells skip findViewById.
     */
    private static class ViewHolder{
        private TextView name;

    }
}
