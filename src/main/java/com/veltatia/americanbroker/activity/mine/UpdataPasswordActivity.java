/*
 * Lets the user change their password: the base screen's save button checks three fields and, when
 * they pass, posts the new and old password in the background. A reply with code 200 shows a
 * success toast and leaves the screen; any other reply shows a connection error toast.
 */
package com.veltatia.americanbroker.activity.mine;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.activity.base.BaseActivity;
import com.veltatia.americanbroker.servers.MyInfoService;
import com.veltatia.americanbroker.utils.TextUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdataPasswordActivity extends BaseActivity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_updata_password);
		setNeedBackGesture(true);

	}

	@Override
	protected void saveOnclick() {
		super.saveOnclick();
		// Checks run in order and only the first failure is reported: old password, new password,
		// confirmation, then whether the new password and its confirmation match exactly.
		if (!TextUtil.isValidate(oldPassword.getText().toString())){
			toast("请输入原密码！");
		}else if (!TextUtil.isValidate(newPassword.getText().toString())){
			toast("请输入新密码！");
		}else if (!TextUtil.isValidate(newagainPassword.getText().toString())){
			toast("请再次输入新原密码！");
		}else if (!newPassword.getText().toString().equals(newagainPassword.getText().toString())){
			toast("两次密码不一致！");
		}else {
			// The new password goes first and the old one second, and they reach
			// MyInfoService.changePassword as params[0] and params[1] in that order.
			changePassword(newPassword.getText().toString(),oldPassword.getText().toString());
		}
	}

	private void changePassword(final String newPwd,final String pwd){



		new AsyncTask<String,Void,String>(){
			@Override
			protected void onPostExecute(String aLong) {
				super.onPostExecute(aLong);
				dismissLoading();
				try {
					JSONObject jsonObject = new JSONObject(aLong);
					// Codes other than 200 and replies that are not JSON get the same toast, and
					// the screen stays open.
					if(jsonObject.getInt("code")== 200){
						toast("密码修改成功，不要忘记了哟！");
						onBackPressed();
					}else {
						toast("连接服务器异常，请稍后重试！");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					toast("连接服务器异常，请稍后重试！");
				}

			}

			@Override
			protected void onPreExecute() {
				showLoading();
			}

			@Override
			protected String doInBackground(String... params) {
				return MyInfoService.changePassword(params[0],params[1]);
			}
		}.execute(newPwd,pwd);
	}

	@Override
	protected void findViewById() {
		oldPassword = (EditText) findViewById(R.id.old_pwd_tv);
		// The new password and its confirmation are bound to the layout IDs email_show_tv and
		// wechat_number_show_tv.
		newPassword = (EditText) findViewById(R.id.email_show_tv);
		newagainPassword= (EditText) findViewById(R.id.wechat_number_show_tv);
	}
	private EditText oldPassword;
	private EditText newPassword;
	private EditText newagainPassword;

	/**
	 * No listeners are set here because saving goes through saveOnclick, which is also why onClick
	 * below is empty.
	 */
	@Override
	protected void initListener() {
	}

	@Override
	protected void initView() {
		setSaveDisplay(true);
		rightBtn2.setText("保存");
		setRightButtonShow(false);
		setActivityTitle("修改密码");
	}
	@Override
	public void onClick(View v) {

	}
}
