/*
 * Shows a three-tab screen whose pages are buyer, seller and listing fragments in a ViewPager,
 * with a text tab and an underline view for each page. findViewById fills the view fields,
 * initListener hooks up the cancel button, and initView hides the title bar and calls
 * initFragment. initFragment builds the fragments and points both the tab clicks and the
 * page-change callback at the same pager. A tab tap moves the pager through
 * PageChangeOnClickListener, and the resulting page selection recolours the tabs in
 * setCurrentPage, so the highlight follows the pager rather than the tap. The views must be found
 * before initListener or initView run, because both read those fields.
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
import com.veltatia.americanbroker.activity.search.fragment.java.BuyerFragment;
import com.veltatia.americanbroker.activity.search.fragment.java.HousingResourcesFragment;
import com.veltatia.americanbroker.activity.search.fragment.java.SellerFragment;
import com.veltatia.americanbroker.adapter.FragmentViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 *	按买家卖家房源查找第二界面
 */
public class SearchBrokerAndLoanConsultantActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
	/**
	 * Page indices. They match the label order in DefectFormType and the indices given to the tab
	 * listeners in initFragment, so all three must change together.
	 */
	public static final int BUYER_POSTION = 0;
	public static final int SELLER_POSTION = 1;
	public static final int HOURSE_POSTION = 2;
	private Button cancelBtn;
	//顶部标签
	private TextView buyerTxt;
	private TextView sellerTxt;
	private TextView housingResourcesTxt;
	private TextView buyerTxtLine;
	private TextView sellerTxtLine;
	private TextView housingResourcesTxtLine;
	private ViewPager viewPagerContent;
	/**
	 * Label order fixes page order: "买家" gives page 0 (BuyerFragment), "卖家" page 1
	 * (SellerFragment), and "房源" page 2 (HousingResourcesFragment). A label that matches none of
	 * the branches in initFragment adds no page, and every later page shifts down by one.
	 */
	private String[] DefectFormType = { "买家", "卖家", "房源" };
	List<Fragment> fragmentList = new ArrayList<Fragment>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_search_broker_and_loan);
		setNeedBackGesture(false);
	}

	@Override
	protected void findViewById() {
		cancelBtn = (Button) findViewById(R.id.cancel_btn);
	    buyerTxt = (TextView) findViewById(R.id.buyer_txt);
	    sellerTxt = (TextView) findViewById(R.id.seller_txt);
	    housingResourcesTxt = (TextView) findViewById(R.id.housing_resources_txt);
	    buyerTxtLine = (TextView) findViewById(R.id.buyer_txt_line);
	    sellerTxtLine = (TextView) findViewById(R.id.seller_txt_line);
	    housingResourcesTxtLine = (TextView) findViewById(R.id.housing_resources_txt_line);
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
		// Clearing first stops a repeated call from stacking a second set of three fragments after
		// the first set.
		fragmentList.clear(); //清空向fargmentList内部新增内容
		for (int i = 0; i < DefectFormType.length; i++) {
			// Each fragment gets its own empty argument Bundle.
			Bundle data = new Bundle();
			if (DefectFormType[i].equals("买家")) {
				BuyerFragment informationFragment = new BuyerFragment();
				informationFragment.setArguments(data);
				fragmentList.add(informationFragment);

			}else if (DefectFormType[i].equals("卖家")) {
				SellerFragment messageFragment = new SellerFragment();
				messageFragment.setArguments(data);
				fragmentList.add(messageFragment);
			}else if (DefectFormType[i].equals("房源")) {
				HousingResourcesFragment valueSetFragment = new HousingResourcesFragment();
				valueSetFragment.setArguments(data);
				fragmentList.add(valueSetFragment);
			}
		}
		// The adapter is given the pager itself along with the finished fragment list.
		FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(
				getSupportFragmentManager(), viewPagerContent, fragmentList);
		// The extra page callback does nothing, so tab highlighting relies only on this activity's
		// onPageSelected.
		adapter.setOnExtraPageChangeListener(new FragmentViewPagerAdapter.OnExtraPageChangeListener() {

			@Override
			public void onExtraPageSelected(int i) {
			}
		});
		viewPagerContent.setOnPageChangeListener(this);
		// Fixed tab indices: buyer 0, seller 1, listing 2, matching the position constants and the
		// page order.
		buyerTxt.setOnClickListener(new PageChangeOnClickListener(0));
		sellerTxt.setOnClickListener(new PageChangeOnClickListener(1));
		housingResourcesTxt.setOnClickListener(new PageChangeOnClickListener(2));

	}

	/**
	 * The click only moves the pager to a fixed page. The pager then reports the selection through
	 * onPageSelected, which does the recolouring.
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
		// No items are added, so the menu stays empty.
		return true;
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	/**
	 * 0买家。1卖家。2房源
	 * */
	@Override
	public void onPageSelected(int position) {
		// This is the only caller of setCurrentPage, so the tab colours shown before the first
		// page change come from the layout.
		this.setCurrentPage(position);

	}

	/**
	 * Highlights the tab for the given position: its underline turns all_yellow and its text
	 * title_yellow_item, while the other two tabs fall back to bg_color and show_black. For
	 * example, position 1 turns the seller underline yellow and resets buyer and listing.
	 * Positions outside 0 to 2 leave every tab unchanged.
	 */
	private void setCurrentPage(int position) {
		switch (position) {
			case 0:
				buyerTxtLine.setBackgroundResource(R.color.all_yellow);
				sellerTxtLine.setBackgroundResource(R.color.bg_color);
				housingResourcesTxtLine.setBackgroundResource(R.color.bg_color);

				buyerTxt.setTextColor(getResources().getColor(
						R.color.title_yellow_item));
				sellerTxt.setTextColor(getResources().getColor(
						R.color.show_black));
				housingResourcesTxt.setTextColor(getResources().getColor(
						R.color.show_black));

				break;

			case 1:
				buyerTxtLine.setBackgroundResource(R.color.bg_color);
				sellerTxtLine.setBackgroundResource(R.color.all_yellow);
				housingResourcesTxtLine.setBackgroundResource(R.color.bg_color);

				buyerTxt.setTextColor(getResources().getColor(
						R.color.show_black));
				sellerTxt.setTextColor(getResources().getColor(
						R.color.title_yellow_item));
				housingResourcesTxt.setTextColor(getResources().getColor(
						R.color.show_black));

				break;
			case 2:
				buyerTxtLine.setBackgroundResource(R.color.bg_color);
				sellerTxtLine.setBackgroundResource(R.color.bg_color);
				housingResourcesTxtLine.setBackgroundResource(R.color.all_yellow);

				buyerTxt.setTextColor(getResources().getColor(
						R.color.show_black));
				sellerTxt.setTextColor(getResources().getColor(
						R.color.show_black));
				housingResourcesTxt.setTextColor(getResources().getColor(
						R.color.title_yellow_item));

				break;

			default:
				break;
		}

	}

	@Override
	public void onClick(View v) {
		// Only the cancel button is registered with this listener, and a tap on it closes the
		// screen.
		switch (v.getId()) {
			case R.id.cancel_btn:
				finish();
				break;
			default:
				break;
		}
	}
}
