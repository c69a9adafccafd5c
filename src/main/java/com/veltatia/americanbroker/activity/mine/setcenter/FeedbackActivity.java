/*
 * Collects free-text feedback and posts it on a background task, and offers a popup for calling a
 * support number. The submit button and call row are wired in findViewById, and initListener stays
 * empty. Empty input is refused with a toast. A reply with code 200 closes the screen, while any
 * other code or an unparsable reply shows an error toast.
 */
package com.veltatia.americanbroker.activity.mine.setcenter;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.activity.base.BaseActivity;
import com.veltatia.americanbroker.servers.MyInfoService;
import com.veltatia.americanbroker.utils.TextUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
	private EditText mContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_personal_feedback);
		setNeedBackGesture(true);
	}

	@Override
	protected void findViewById() {
		mContent = (EditText) findViewById(R.id.input_message_edt);
		findViewById(R.id.login_btn).setOnClickListener(this);
		findViewById(R.id.callphone).setOnClickListener(this);
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initView() {
		setRightButtonShow(false);
		setActivityTitle("意见反馈");
	}

	/**
	 * 提交意见反馈内容
	 */
	private void feedBack(final String content) {
		// The spinner is shown before the request and dismissed first thing in onPostExecute,
		// ahead of parsing, so it is cleared on every outcome.
		new AsyncTask<String, Void, String>() {
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				dismissLoading();
				try {
					int flag = new JSONObject(result).getInt("code");
					if (flag == 200) {
						toast("提交成功,感谢您的宝贵意见!");
						finish();
					} else {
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
				// params[0] is the feedback text handed to execute.
				return MyInfoService.postFeedback(params[0]);
			}
		}.execute(content);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn:
			// TextUtil.isValidate decides what counts as empty; rejected text never starts a
			// request.
			if (TextUtil.isValidate(mContent.getText().toString())) {
				feedBack(mContent.getText().toString());
			} else {
				toast("意见不能为空！");
			}
			break;
		case R.id.callphone:
			// A new popup is inflated on each tap, and the number to dial is read from the popup's
			// own phonenum view.
			View popview = getLayoutInflater()
					.inflate(R.layout.call_phone_popwindow, null);
			final TextView exit = (TextView) popview.findViewById(R.id.exit);
			final TextView qure = (TextView) popview.findViewById(R.id.qure);
			final TextView outside = (TextView) popview.findViewById(R.id.outside);
			final TextView phonenum = (TextView) popview.findViewById(R.id.phonenum);

			// The popup covers the whole screen; an outside view inside the layout handles taps on
			// the dimmed area.
			final PopupWindow popupWindow = new PopupWindow(popview,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
			// Setting a background drawable together with setOutsideTouchable and setFocusable
			// lets the back key dismiss the popup.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);

			exit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});

			qure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (TextUtil.isValidate(phonenum.getText().toString())) {
						// Dashes are stripped before dialling, so "12-34" becomes "tel:1234".
						// ACTION_CALL places the call directly, needs the CALL_PHONE permission,
						// and leaves the popup open.
						Intent intent = new Intent(
								Intent.ACTION_CALL,
								Uri.parse("tel:"
										+ phonenum.getText().toString().replaceAll("-", "")));
						startActivity(intent);
					}
				}
			});

			// Tapping the outside view closes the popup, the same as the exit button.
			outside.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});

			break;
		default:
			break;
		}
	}
}
