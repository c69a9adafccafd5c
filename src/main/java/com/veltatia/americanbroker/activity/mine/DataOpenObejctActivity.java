/*
 * Lets the user choose which groups may see their profile data. Checkboxes are restored from a
 * comma-joined label string passed in the "key" extra. On save, the checked boxes are joined back
 * into a display string and a key string that go back to the caller. Restoring only happens when
 * LMSharedPref holds a privacy setting, and the box order in saveOnclick fixes the order of both
 * output strings.
 */
package com.veltatia.americanbroker.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.activity.base.BaseActivity;
import com.veltatia.americanbroker.activity.mine.setcenter.PrivacySettingActivity;
import com.veltatia.americanbroker.bean.OnselfPrivcysetEntity;
import com.veltatia.americanbroker.bean.PrivcyEnum;
import com.veltatia.americanbroker.utils.LMSharedPref;
import com.veltatia.americanbroker.utils.TextUtil;

/*
 * 资料开放对象
 */
public class DataOpenObejctActivity extends BaseActivity implements View.OnClickListener {

	private CheckBox agent,buyer,seller,consultant,all,open;// checkbox
	private TextView chooseAppellationShowTv;//选择称谓
	private RelativeLayout chooseAppellationShowLayout;
	private TextView mandarinAbilityShowTv;//普通话能力
	private RelativeLayout mandarinAbilityShowLayout;
	private TextView dateOfBirthShowTv;//生日
	private RelativeLayout dateOfBirthShowLayout;
	private LinearLayout dateTimeLayout;
	private LinearLayout topLayout;
	
	/**
	 * Read once in findViewById; only its null check is used, to decide whether the checkboxes are
	 * restored.
	 */
	private OnselfPrivcysetEntity priset;
	/**
	 * Accumulators filled by saveOnclick: labels joined with the full-width comma "，", and the
	 * matching PrivcyEnum keys joined with an ASCII comma.
	 */
	private String displayname = "";
	private String privcykey = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_data_open_obejct);
	}

	@Override
	protected void findViewById() {
		priset = LMSharedPref.getPrivcyset();
		
		all = (CheckBox) findViewById(R.id.all_image);
		agent = (CheckBox) findViewById(R.id.chinese_name_show_tv);
		buyer = (CheckBox) findViewById(R.id.chinese_name_tv);
		seller = (CheckBox) findViewById(R.id.chinese_name_show2_tv);
		consultant = (CheckBox) findViewById(R.id.chinese_name_show3_tv);
		open = (CheckBox) findViewById(R.id.open_name_show2_tv);
		

		setSaveDisplay(true);
		
		// Without a stored setting the boxes keep their layout defaults and the "key" extra is
		// ignored.
		if(priset != null){
			upMenu();
		}
	}
	
	/*
	 * 更新选中状态
	 * */
	private void displayCheck(){
	      // The separator is chosen by the text: if any full-width "，" appears it splits on that,
	      // otherwise on ",". So "买家,卖家" ticks buyer and seller, and a single label with no comma
	      // still yields a one-element array.
	      String display = getIntent().getExtras().getString("key");
	      if(display.indexOf("，")!=-1){
	    	  String[]data = display.split("，");
		      for(String dispaly: data){
		    	  // 所有人 matches but ticks nothing, and labels that match no branch are skipped.
		    	  if(dispaly.equals("所有人")){
		    		  // 所有人：无对应选项
		    	  }else if(dispaly.equals("房产经纪")){
		    		  
		    		  agent.setChecked(true);
		    		  
		    	  }else if(dispaly.equals("买家")){
		    		  
		    		  buyer.setChecked(true);
		    		  
		    	  }else if(dispaly.equals("贷款顾问") || dispaly.equals("货款顾问")){
		    		  
		    		  // This branch also accepts 货款顾问, which the ASCII-comma branch below does
		    		  // not.
		    		  consultant.setChecked(true);
		    		  
		    	  }else if(dispaly.equals("卖家")){
		    
		    		  seller.setChecked(true);
		    	  }else if(dispaly.equals("仅对我关注的人公开")){
		    		  open.setChecked(true);
		    	  }
		      }
	      }else{
		      String[]data = display.split(",");
		      for(String dispaly: data){
		    	  if(dispaly.equals("所有人")){
		    		  // 所有人：无对应选项
		    	  }else if(dispaly.equals("房产经纪")){
		    		  
		    		  agent.setChecked(true);
		    		  
		    	  }else if(dispaly.equals("买家")){
		    		  
		    		  buyer.setChecked(true);
		    		  
		    	  }else if(dispaly.equals("贷款顾问")){
		    		  
		    		  consultant.setChecked(true);
		    		  
		    	  }else if(dispaly.equals("卖家")){
		    
		    		  seller.setChecked(true);
		    	  }else if(dispaly.equals("仅对我关注的人公开")){
		    		  open.setChecked(true);
		    	  }
		      }
	      }
	}
	/*
	 * 菜单选中
	 * */
	private void upMenu(){
	      // When there is no "key" extra, the four role boxes are cleared and open is left as the
	      // layout sets it.
	      if(getIntent().getExtras().getString("key")!=null){
	    	  displayCheck();
	    	  
	      }else{
	    	  
	    	  agent.setChecked(false);//房产经纪
	    	  buyer.setChecked(false);//买家
	          seller.setChecked(false);//卖家
	          consultant.setChecked(false);//贷款顾问
	      }
		
	}

	@Override
	protected void saveOnclick() {
		super.saveOnclick();
		
		// Each checked box appends its label and key. The separator is added to both only when
		// displayname already passes TextUtil.isValidate, so the first entry has none. Example:
		// with agent and seller checked, the result is "房产经纪，卖家" and key(房产经纪) + "," + key(卖家).
		if (agent.isChecked()) {

			if (TextUtil.isValidate(displayname)) {
				displayname += "，房产经纪";
				privcykey += "," + PrivcyEnum.getEnumKey("房产经纪");
			} else {
				displayname += "房产经纪";
				privcykey += PrivcyEnum.getEnumKey("房产经纪");
			}
		}
			
		if (buyer.isChecked()) {

			if (TextUtil.isValidate(displayname)) {
				displayname += "，买家";
				privcykey += "," + PrivcyEnum.getEnumKey("买家");
			} else {
				displayname += "买家";
				privcykey += PrivcyEnum.getEnumKey("买家");
			}
		}
       
		if (seller.isChecked()) { 

			if (TextUtil.isValidate(displayname)) {
				displayname += "，卖家";
				privcykey += "," + PrivcyEnum.getEnumKey("卖家");
			} else {
				displayname += "卖家";
				privcykey += PrivcyEnum.getEnumKey("卖家");
			}
		}
		
		if (consultant.isChecked()) {

			if (TextUtil.isValidate(displayname)) {
				displayname += "，贷款顾问";
				privcykey += "," + PrivcyEnum.getEnumKey("贷款顾问");
			} else {
				displayname += "贷款顾问";
				privcykey += PrivcyEnum.getEnumKey("贷款顾问");
			}
		}
		
		if (open.isChecked()) {

			if (TextUtil.isValidate(displayname)) {
				displayname += "，仅对我关注的人公开";
				privcykey += "," + PrivcyEnum.getEnumKey("仅对我关注的人公开");
			} else {
				displayname += "仅对我关注的人公开";
				privcykey += PrivcyEnum.getEnumKey("仅对我关注的人公开");
			}
		}
		
		// The result goes back with code 100, carrying the display string under "display" and the
		// keys under "updata"; onBackPressed then closes the screen.
		Intent intent = new Intent(getApplicationContext(),PrivacySettingActivity.class);
		intent.putExtra("display", displayname);
		intent.putExtra("updata", privcykey);
		setResult(100, intent);
		onBackPressed();
	}

	@Override
	protected void initListener() {
		
		// all and open get no listener, and onClick handles no id, so clicks only toggle the box
		// itself.
		agent.setOnClickListener(this);
		buyer.setOnClickListener(this);
		seller.setOnClickListener(this);
		consultant.setOnClickListener(this);
		

	}

	@Override
	protected void initView() {
		setRightButtonShow(false);
		setActivityTitle("资料开放对象");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}

	}
}
