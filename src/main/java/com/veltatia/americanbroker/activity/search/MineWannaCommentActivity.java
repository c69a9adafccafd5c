/*
 * Lets the user rate and comment on another user. The target user, a starting rating, a comment id
 * and any earlier text come in the intent, and submitting sends the text and the stars to the
 * server. A successful reply returns result code 109 to the caller and closes the screen.
 */
package com.veltatia.americanbroker.activity.search;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.activity.base.BaseActivity;
import com.veltatia.americanbroker.bean.UserBean;
import com.veltatia.americanbroker.bean.base.ReturnMessageBean;
import com.veltatia.americanbroker.servers.SearchService;
import com.veltatia.americanbroker.utils.LMSharedPref;

public class MineWannaCommentActivity extends BaseActivity implements
		OnClickListener {

	RatingBar ratingBar;
	EditText inputMessageEdt;
	Button submitBtn;
	String rating;
	String id;
	String content;
	UserBean userbean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// rating and content must be present: initView calls equals on content and parses rating
		// as a float, so "4.5" sets four and a half stars.
		if (bundle != null) {
			userbean = (UserBean) bundle.getSerializable("commentUser");
			rating = bundle.getString("rating");
			id = bundle.getString("id");
			content = bundle.getString("content");
		}
		setContentLayout(R.layout.activity_mine_wanna_comment);
		setNeedBackGesture(true);
	}

	@Override
	protected void findViewById() {
		ratingBar = (RatingBar) findViewById(R.id.ratingBar);
		inputMessageEdt = (EditText) findViewById(R.id.input_message_edt);
		submitBtn = (Button) findViewById(R.id.submit_btn);
	}

	@Override
	protected void initListener() {
		submitBtn.setOnClickListener(this);
	}

	@Override
	protected void initView() {
		setRightButtonShow(false);
		setActivityTitle("点评  " + userbean.getUsernameZh() + " "
				+ userbean.getUsernameEn());
		if (!content.equals("")) {
			inputMessageEdt.setText(content);
		}
		ratingBar.setRating(Float.valueOf(rating));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_btn:
			// Only a comment that is blank after trimming is refused; the text that is sent is the
			// untrimmed one.
			if (!inputMessageEdt.getText().toString().trim().isEmpty()) {
				getSubmitComment();
			} else {
				toast("请填写您的宝贵评价！");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 提交点评
	 */
	private void getSubmitComment() {
		new AsyncTask<String, Void, ReturnMessageBean>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected ReturnMessageBean doInBackground(String... params) {
				// The rating goes out as the float's string form, such as "4.0", together with the
				// id extra from the intent.
				return SearchService.getSubmitComment(LMSharedPref
						.getAppInfo().getMineToken(), LMSharedPref
						.getAppInfo().getUid(), String.valueOf(userbean
						.getId()), inputMessageEdt.getText()
						.toString(), String.valueOf(ratingBar.getRating()), id);
			}

			@Override
			protected void onPostExecute(ReturnMessageBean result) {
				super.onPostExecute(result);
				// Any non-null reply counts as success, without its contents being checked; the
				// caller sees result code 109.
				if (result != null) {
					Toast.makeText(MineWannaCommentActivity.this, "提交成功",
							Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(
							getApplicationContext(),
							MineWannaCommentActivity.class);
					setResult(109, intent);
					finish();
				} else {
					Toast.makeText(MineWannaCommentActivity.this, "服务器异常",
							Toast.LENGTH_SHORT).show();
				}
			}
		}.execute();
	}

}
