/*
 * Fills a seller's info page from the "userBean" argument, which onCreate reads. onCreateView sets
 * every text field once. Only the phone, WeChat and email views are kept as fields, because
 * notFollowMe needs them later to overwrite the contact details with 保密. Since notFollowMe uses
 * those fields, it has to be called after onCreateView.
 */
package com.veltatia.americanbroker.activity.search.fragment.java;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.bean.UserBean;

/**
 * 卖家信息 page of a seller's profile, from the "userBean" argument. notFollowMe() replaces the
 * contact details with "保密".
 */
public class SellerBasicDataFragment extends Fragment {

	private UserBean userbean;
	/**
	 * These three views are the only ones notFollowMe changes. The rest are set once and never
	 * touched again.
	 */
	private TextView phoneNumberTv, wechatNumberPointTv, emailPointTv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userbean = (UserBean) getArguments().getSerializable("userBean");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_seller_basic_data, null);
		phoneNumberTv = (TextView) view.findViewById(R.id.phone_number_tv);
		wechatNumberPointTv = (TextView) view.findViewById(R.id.wechat_number_point_tv);
		emailPointTv = (TextView) view.findViewById(R.id.email_point_tv);
		((TextView) view.findViewById(R.id.seller_name_tv)).setText(userbean.getUsernameZh());
		((TextView) view.findViewById(R.id.call_point_tv)).setText(userbean.getAppellation());
		((TextView) view.findViewById(R.id.sale_plan_tv)).setText(userbean.getUserSellerPojo().getPredictTimeEnum());
		((TextView) view.findViewById(R.id.live_city_tv)).setText(userbean.getUserSellerPojo().getLiveCity());
		((TextView) view.findViewById(R.id.address_point_tv)).setText(userbean.getAddress());
		((TextView) view.findViewById(R.id.tags_tv)).setText(userbean.getEachTagNames());
		// The phone number field is filled from getUsername.
		phoneNumberTv.setText(userbean.getUsername());
		wechatNumberPointTv.setText(userbean.getWechatAccount());
		emailPointTv.setText(userbean.getEmail());
		return view;
	}

	/** 对卖家联系方式保密 */
	public void notFollowMe() {
		// Only the text is replaced. If the view is created again, onCreateView puts the real
		// details back.
		phoneNumberTv.setText("保密");
		wechatNumberPointTv.setText("保密");
		emailPointTv.setText("保密");
	}
}
