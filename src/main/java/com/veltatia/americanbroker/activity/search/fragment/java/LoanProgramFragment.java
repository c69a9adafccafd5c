/*
 * Shows the borrowing plan from the UserBean passed in the fragment arguments under "userBean".
 * onCreate reads the bean. onCreateView then binds the note TextView and fills it only when the
 * bean and its plan are present; otherwise the layout's own text stays.
 */
package com.veltatia.americanbroker.activity.search.fragment.java;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.activity.dilaog.LoadingDialog;
import com.veltatia.americanbroker.bean.UserBean;
import com.veltatia.americanbroker.utils.TextUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LoanProgramFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    private TextView personalNoteTv;

    protected LoadingDialog mLoadingDialog; // 自定义对话框
    private   UserBean      userbean;       // 用户对象

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null, so the fragment has to be created with an arguments
        // Bundle; the bean itself may be absent and is checked in onCreateView.
        userbean = (UserBean) getArguments().getSerializable("userBean");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_personal_loan_program, null);

        findViewById(view); // 初始化控件
        initListener();     // 设置监听器
        initView();         // 初始化数据

        if (userbean != null) {
            // Expects a non-null consultant pojo whenever userbean is set; the text is replaced
            // only when TextUtil.isValidate accepts the plan.
            if (TextUtil.isValidate(userbean.getUserConsultantPojo().getBorrowingPlan())) {
                personalNoteTv.setText(userbean.getUserConsultantPojo().getBorrowingPlan());
            }
        }

        return view;
    }

    /** 初始化view */
    private void findViewById(View view) {
        personalNoteTv = (TextView) view.findViewById(R.id.personal_note_tv);
    }

    // 设置监听器
    private void initListener() {

    }

    // 初始化数据
    private void initView() {

    }

    /** 获取当前时间 */
    @SuppressLint("SimpleDateFormat")
    public static String getCurrentTime() {
        // Same minute-precision pattern as the consultant fragment, using the default locale and
        // time zone.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");//设置日期格式
        String currentTime = df.format(new Date());// new Date()为获取当前系统时间
        return currentTime;
    }

    /** 显示进度条对话框 */
    public void showLoading(boolean cancelable) {
        // Creates one dialog lazily and reuses it, updating only its cancelable flag.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(getActivity());
        }
        mLoadingDialog.setCancelable(cancelable);
        mLoadingDialog.show();
    }

    /** 取消对话框显示 */
    public boolean dismissLoading() {
        // True only when a showing dialog was dismissed; false if none exists or it is already
        // hidden.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            return true;
        }

        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onClick(View v) {

    }

}
