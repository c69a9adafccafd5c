/*
 * Lets the user edit a single text field and returns it to the calling screen. The "key" extra
 * picks the mode and the "getString" extra supplies the starting text. onClick sends the text back
 * under "remark" with a result code that depends on the mode, then finishes.
 */
package com.veltatia.americanbroker.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.activity.base.BaseActivity;
import com.veltatia.americanbroker.bean.UserBaseiEntity;
import com.veltatia.americanbroker.manager.AppManager;
import com.veltatia.americanbroker.utils.LMSharedPref;
import com.veltatia.americanbroker.utils.TextUtil;

/**
 * 公用常用单编辑
 */
public class ZhixinjinliDaikuanActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText content;
	/**
	 * Mode from the "key" extra: "serviceadd" or "honor". initView and onClick both branch on it.
	 */
	private String type;
	private String getString;
	private UserBaseiEntity userbasentity;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getIntent().getExtras()!=null){
			this.type = getIntent().getExtras().getString("key");
			this.getString=getIntent().getStringExtra("getString");
		}
		setContentLayout(R.layout.activity_personal_broker_motto);
		setNeedBackGesture(true);
	}

	@Override
	public void onClick(View v) {
		// Runs the base save handling before the mode-specific result is set.
		super.saveOnclick();
		// "serviceadd" returns result code 87 and "honor" returns 89, so the caller tells the two
		// apart by code. Any other type sets no result and does not finish.
		if(type.equals("serviceadd")){
			Intent intentss = new Intent(getApplicationContext(), BrokerProfessionalExperienceActivity.class);
			intentss.putExtra("remark", content.getText().toString());
			setResult(87, intentss);
			finish();
		}else if(type.equals("honor")){
			Intent intentss = new Intent(getApplicationContext(), BrokerProfessionalExperienceActivity.class);
			intentss.putExtra("remark", content.getText().toString());
			setResult(89, intentss);
			finish();
		}
	}

	@Override
	protected void findViewById() {
		userbasentity = LMSharedPref.getUserBasicinfo();
		// The editor is then sized to the display width minus 30dp, with a 16:9 height. For
		// example, a width of 1080 with dip2px(30)=90 and dip2px(60)=180 gives 990 px wide and
		// (int)(900/16.0)=56, times 9 = 504 px tall. The truncation happens before the multiply.
		content = (EditText) findViewById(R.id.input_message_edt);
		
		 (content).setLayoutParams(new LinearLayout.LayoutParams(
				 this.getDisplaywidh(0) - AppManager.denSityutil.dip2px(30),(int) ((this.getDisplaywidh(0) - AppManager.denSityutil.dip2px(60)) / 16.0F) * 9));
      
		// Prefills the editor and puts the cursor after the last character.
		if(TextUtil.isValidate(getString)){
			content.setText(getString);
			content.setSelection(getString.length());
		}
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initView() {
		// Shows the save button labelled "保存" and hides the standard right button. The title
		// follows the same type values as onClick.
		setSaveDisplay(true);
		rightBtn2.setText("保存");
		setRightButtonShow(false);
		if(type.equals("serviceadd")){
			setActivityTitle("服务地区");
		}else if(type.equals("honor")){
			setActivityTitle("历史荣誉");
		}
		
	}

}
