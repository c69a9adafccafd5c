/*
 * Turns the broker detail screen into the loan consultant's version by overriding its hooks for
 * the layout, the header background options, the cobber value and the pages. addPages builds the
 * basic-data page and the loan-program page from one shared Bundle. The basic-data page is kept in
 * a field so that notFollowMe can hide its details. That field is set only in addPages, so
 * addPages has to run before notFollowMe.
 */
package com.veltatia.americanbroker.activity.search;

import android.os.Bundle;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.activity.search.fragment.java.LoanBasicDataFragment;
import com.veltatia.americanbroker.activity.search.fragment.java.LoanProgramFragment;
import com.veltatia.americanbroker.bean.UserBean;
import com.veltatia.americanbroker.utils.ImageLoaderUtils;

/**
 * 贷款顾问详情: the broker profile screen with the consultant's pages (基本资料, 贷款方案).
 * Same extras: "brokerDetail" (GetDetailUserBean) and the optional "key".
 */
public class SearchResultLoanDetailActivity extends SearchResultBrokerDetailActivity {

	/**
	 * Holds the first page. Only notFollowMe reads it, and it stays null until addPages has run.
	 */
	private LoanBasicDataFragment basicDataFragment;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_detail_head_loan;
	}

	@Override
	protected DisplayImageOptions backgroundOptions() {
		return ImageLoaderUtils.getBackgroundDaikuan();
	}

	@Override
	protected String getCobber(UserBean user) {
		// The cobber value comes from the consultant part of the user, not from the user itself.
		return user.getUserConsultantPojo().getCobber();
	}

	/**
	 * Both pages get the same Bundle as their arguments. They go into fragmentList in order, basic
	 * data first and then the loan program.
	 */
	@Override
	protected void addPages(Bundle bundle) {
		basicDataFragment = new LoanBasicDataFragment();
		basicDataFragment.setArguments(bundle);
		fragmentList.add(basicDataFragment);
		LoanProgramFragment program = new LoanProgramFragment();
		program.setArguments(bundle);
		fragmentList.add(program);
	}

	@Override
	protected void notFollowMe() {
		basicDataFragment.notFollowMe();
	}
}
