/*
 * Shows a three-tab search screen whose pages are a broker fragment, a listing fragment and a
 * loan-consultant fragment in a ViewPager, each with a text tab and an underline view.
 * findViewById fills the view fields, initListener hooks up the cancel button, and initView hides
 * the title bar and calls initFragment. initFragment builds the pages and sends both tab taps and
 * page changes through the same pager. A tap sets the pager's current item, and the page selection
 * that follows recolours the tabs in setCurrentPage. The layout lookups must come first, because
 * every later step reads those fields.
 */
package com.veltatia.americanbroker.activity.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.activity.base.BaseActivity;
import com.veltatia.americanbroker.activity.search.fragment.java.BrokerFragment;
import com.veltatia.americanbroker.activity.search.fragment.java.HousingResourcesFragment;
import com.veltatia.americanbroker.activity.search.fragment.java.LoanConsultantFragment;
import com.veltatia.americanbroker.adapter.FragmentViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchBuyAndSaleActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener{
	/**
	 * Page indices, declared out of numeric order. Listings are page 1 and loan consultants page
	 * 2, matching the label order in DefectFormType and the indices passed to the tab listeners.
	 */
	public static final int BROKER_POSTION = 0;
	public static final int LOAN_CONSULTANT_POSTION = 2;
	public static final int HOURSE_POSTION = 1;
	private Button cancelBtn;
	//顶部标签
	private TextView brokerTxt;
	private TextView loanConsultantTxt;
	private TextView housingResourcesTxt;
	private TextView brokerTxtLine;
	private TextView loanConsultantTxtLine;
	private TextView housingResourcesTxtLine;
	private ViewPager viewPagerContent;
	/**
	 * Label order fixes page order: "房产经纪" gives page 0 (BrokerFragment), "全美房源" page 1
	 * (HousingResourcesFragment), and "贷款顾问" page 2 (LoanConsultantFragment). A label that none of
	 * the branches in initFragment recognises adds no page, and every later page moves down one
	 * index.
	 */
	private String[] DefectFormType = { "房产经纪", "全美房源", "贷款顾问"};
	List<Fragment> fragmentList = new ArrayList<Fragment>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_search_buy_and_sale);
		setNeedBackGesture(false);
	}

	@Override
	protected void findViewById() {
		cancelBtn = (Button) findViewById(R.id.cancel_btn);
		brokerTxt = (TextView) findViewById(R.id.broker_txt);
	    // The listing tab sits in the middle, so its views are page 1's views even though the
	    // loan-consultant field is declared first.
	    housingResourcesTxt = (TextView) findViewById(R.id.housing_resources_txt);
	    loanConsultantTxt = (TextView) findViewById(R.id.loan_consultant_txt);
	    brokerTxtLine = (TextView) findViewById(R.id.broker_txt_line);
	    housingResourcesTxtLine = (TextView) findViewById(R.id.housing_resources_txt_line);
	    loanConsultantTxtLine = (TextView) findViewById(R.id.loan_consultant_txt_line);
	    viewPagerContent = (ViewPager) findViewById(R.id.view_paper);
	}

	@Override
	protected void initListener() {
		cancelBtn.setOnClickListener(this);
	}

	@Override
	protected void initView() {
		titleLayout.setVisibility(View.GONE);
		this.initFragment();
	}


	/**
	 * 添加Fragment
	 */
	public void initFragment() {
		// Clearing first keeps repeated calls from adding a second set of three pages to the list.
		fragmentList.clear(); //清空向fargmentList内部新增内容
		for (int i = 0; i < DefectFormType.length; i++) {
			// Each fragment receives a fresh, empty argument Bundle.
			Bundle data = new Bundle();
			if (DefectFormType[i].equals("房产经纪")) {
				BrokerFragment informationFragment = new BrokerFragment();
				informationFragment.setArguments(data);
				fragmentList.add(informationFragment);

			}else if (DefectFormType[i].equals("全美房源")) {
				HousingResourcesFragment messageFragment = new HousingResourcesFragment();
				messageFragment.setArguments(data);
				fragmentList.add(messageFragment);
			}else if (DefectFormType[i].equals("贷款顾问")) {
				LoanConsultantFragment valueSetFragment = new LoanConsultantFragment();
				valueSetFragment.setArguments(data);
				fragmentList.add(valueSetFragment);
			}
		}
		// The adapter receives the pager together with the completed fragment list.
		FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(
				getSupportFragmentManager(), viewPagerContent, fragmentList);
		// This page callback is empty; tab highlighting comes only from onPageSelected below.
		adapter.setOnExtraPageChangeListener(new FragmentViewPagerAdapter.OnExtraPageChangeListener() {

			@Override
			public void onExtraPageSelected(int i) {
			}
		});
		viewPagerContent.setOnPageChangeListener(this);
		// Fixed indices: broker 0, listing 1, loan consultant 2. They must stay in step with
		// DefectFormType and with the cases in setCurrentPage.
		brokerTxt.setOnClickListener(new PageChangeOnClickListener(0));
		housingResourcesTxt.setOnClickListener(new PageChangeOnClickListener(1));
		loanConsultantTxt.setOnClickListener(new PageChangeOnClickListener(2));

	}

	/**
	 * Moves the pager to a fixed page. Recolouring happens later, when the pager calls
	 * onPageSelected.
	 */
	public class PageChangeOnClickListener implements View.OnClickListener {
		private int index = 0;

		public PageChangeOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			viewPagerContent.setCurrentItem(index);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No menu items are added here.
		return true;
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	/**
	 * 0房产经纪。1全美房源。2贷款顾问
	 * */
	@Override
	public void onPageSelected(int position) {
		// setCurrentPage is only reached from here, so until the first page change the tab colours
		// are those set in the layout.
		this.setCurrentPage(position);

	}

	/**
	 * Marks the selected tab with an all_yellow underline and title_yellow_item text, and resets
	 * the other two to bg_color and show_black. For example, position 2 highlights the
	 * loan-consultant tab and resets the broker and listing tabs. Any other position changes
	 * nothing.
	 */
	private void setCurrentPage(int position) {
		switch (position) {
			case 0:
				brokerTxtLine.setBackgroundResource(R.color.all_yellow);
				housingResourcesTxtLine.setBackgroundResource(R.color.bg_color);
				loanConsultantTxtLine.setBackgroundResource(R.color.bg_color);
				brokerTxt.setTextColor(getResources().getColor(
						R.color.title_yellow_item));
				housingResourcesTxt.setTextColor(getResources().getColor(
						R.color.show_black));
				loanConsultantTxt.setTextColor(getResources().getColor(
						R.color.show_black));

				break;

			case 1:
				brokerTxtLine.setBackgroundResource(R.color.bg_color);
				housingResourcesTxtLine.setBackgroundResource(R.color.all_yellow);
				loanConsultantTxtLine.setBackgroundResource(R.color.bg_color);

				brokerTxt.setTextColor(getResources().getColor(
						R.color.show_black));
				housingResourcesTxt.setTextColor(getResources().getColor(
						R.color.title_yellow_item));
				loanConsultantTxt.setTextColor(getResources().getColor(
						R.color.show_black));

				break;
			case 2:
				brokerTxtLine.setBackgroundResource(R.color.bg_color);
				housingResourcesTxtLine.setBackgroundResource(R.color.bg_color);
				loanConsultantTxtLine.setBackgroundResource(R.color.all_yellow);

				brokerTxt.setTextColor(getResources().getColor(
						R.color.show_black));
				housingResourcesTxt.setTextColor(getResources().getColor(
						R.color.show_black));
				loanConsultantTxt.setTextColor(getResources().getColor(
						R.color.title_yellow_item));

				break;

			default:
				break;
		}

	}

	@Override
	public void onClick(View v) {
		// The cancel button is the only view wired to this listener, and tapping it finishes the
		// activity.
		switch (v.getId()) {
			case R.id.cancel_btn:
				finish();
				break;
			default:
				break;
		}
	}
}
