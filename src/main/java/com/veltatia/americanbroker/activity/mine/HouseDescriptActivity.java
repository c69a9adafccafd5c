/*
 * Edits a free-text house description, prefilled from the "houseString" extra, and returns it to
 * the caller as "remark" with result code 102.
 */
package com.veltatia.americanbroker.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.activity.base.BaseActivity;
import com.veltatia.americanbroker.manager.AppManager;
import com.veltatia.americanbroker.utils.TextUtil;

/**房源描述页面
 */
public class HouseDescriptActivity extends BaseActivity {
	private EditText input_message_edt;
	private String houseString;
	private String type;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_other_note);
		setNeedBackGesture(true);
		type = getIntent().getStringExtra("actype");
	}

	@Override
	protected void findViewById() {

		houseString = getIntent().getStringExtra("houseString");
		input_message_edt = (EditText) findViewById(R.id.input_message_edt);
		// Size worked through: if getDisplaywidh(0) is 1080 and dip2px gives 90 for 30 and 180 for
		// 60, the width is 990 and the height is (int)(900 / 16) = 56, times 9 = 504 pixels.
		input_message_edt.setHint("关于房源的描述");
		// 宽为屏宽减边距，高按 16:9 计算
		input_message_edt.setLayoutParams(new LinearLayout.LayoutParams(getDisplaywidh(0)-AppManager.denSityutil.dip2px(30.0F),((int)((getDisplaywidh(0)-AppManager.denSityutil.dip2px(60.0F))/16.0F))*9));
		// Places the cursor after the prefilled text.
		if(TextUtil.isValidate(houseString)){
			input_message_edt.setText(houseString);
			input_message_edt.setSelection(houseString.length());
		}
	}

	@Override
	protected void initListener() {
		
	}

	@Override
	protected void initView() {
		
		setSaveDisplay(true);
		rightBtn2.setText("确定");
		setRightButtonShow(false);
		setActivityTitle("房源描述");
	}
	
    @Override
    protected void saveOnclick() {
    	super.saveOnclick();
    	Intent intent = new Intent();
    	// The explicit target depends on "actype": "up" names UpHouseResouceActivity, any other
    	// valid value names SellMyhouseActivity, and an invalid one leaves an empty Intent. The
    	// extra and result code are the same in all cases.
    	if(TextUtil.isValidate(type)){
    		if(type.equals("up")){
    			intent = new Intent(getApplicationContext(),UpHouseResouceActivity.class);	
    		}else{
    			intent = new Intent(getApplicationContext(),SellMyhouseActivity.class);}
    	}
    	intent.putExtra("remark", input_message_edt.getText().toString());
    	setResult(102, intent);
    	finish();
    }
}
