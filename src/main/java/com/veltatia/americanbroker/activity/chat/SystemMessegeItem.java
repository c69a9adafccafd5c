/*
 * Shows one system message's content and title, taken from the SystemMessegeBean that the list
 * screen passes under the "key" extra.
 */
package com.veltatia.americanbroker.activity.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.activity.base.BaseActivity;
import com.veltatia.americanbroker.bean.SystemMessegeBean;

/**
 * 系统消息详情
 */
public class SystemMessegeItem extends BaseActivity {

    private SystemMessegeBean bean;
    private TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bean is set only when the extra exists; initView reads it afterwards.
        if (getIntent().getExtras().get("key") != null) {
            bean = (SystemMessegeBean) getIntent().getExtras().get("key");
        }
        setContentLayout(R.layout.activity_system_show_iten);
    }

    @Override
    protected void findViewById() {
        textView = (TextView) findViewById(R.id.Systemshowcontent);
    }

    @Override protected void initListener() {
    }

    @Override protected void initView() {
        // Takes the text from data.result: the content fills the body and the title goes to the
        // base activity's title bar.
        textView.setText(bean.data.result.content);
        setActivityTitle(bean.data.result.title);
        rightBtn.setVisibility(View.GONE);
    }
}
