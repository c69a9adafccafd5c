/*
 * Shows a buyer's proof-of-funds pictures. onAttach casts the host to
 * SearchResultBuyerDetailActivity and hands this fragment to it through getFrament, so any other
 * host throws ClassCastException. onCreate reads the "userBean" argument. onCreateView then sets
 * the status text and adds one inflated row per moneyList entry. notFollowMe changes views that
 * onCreateView created, so it is only usable once the view exists.
 */
package com.veltatia.americanbroker.activity.search.fragment.java;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.activity.search.SearchResultBuyerDetailActivity;
import com.veltatia.americanbroker.bean.MyList;
import com.veltatia.americanbroker.bean.UserBean;
import com.veltatia.americanbroker.utils.ImageLoaderUtils;

import java.util.List;

/**
 * 资金证明 page of a buyer's profile: the pictures of the buyer's proof of funds (moneyList) from the
 * "userBean" argument. notFollowMe() hides them.
 */
public class BuyerProofOfFundsFragment extends Fragment {

	private UserBean userbean;
	private TextView proofStateTv;
	private LinearLayout proofListLayout;

	/**
	 * Registers with the host as soon as the fragment is attached, before onCreate or
	 * onCreateView, so the host holds the reference early.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		((SearchResultBuyerDetailActivity) activity).getFrament(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires arguments that carry a Serializable under "userBean"; without any arguments,
		// getArguments returns null here.
		userbean = (UserBean) getArguments().getSerializable("userBean");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_buyer_proof_of_funds, null);
		proofStateTv = (TextView) view.findViewById(R.id.proof_state_tv);
		proofListLayout = (LinearLayout) view.findViewById(R.id.proof_list_layout);
		List<MyList> moneyList = userbean.getUserBuyerPojo().getMoneyList();
		// A null list and an empty list both show 未提交 and add no rows.
		if (moneyList == null || moneyList.isEmpty()) {
			proofStateTv.setText("未提交");
		} else {
			proofStateTv.setText("已提交");
			for (MyList certificate : moneyList) {
				// The row is inflated against proofListLayout with attachToRoot false, so it gets
				// that layout's params and is attached only once, by the addView below.
				View item = inflater.inflate(R.layout.list_item_proof_of_funds, proofListLayout, false);
				// ImageLoader loads each picture asynchronously into the row's image view, using
				// the background display options while loading.
				ImageLoader.getInstance().displayImage(certificate.certificateUrl,
						(ImageView) item.findViewById(R.id.img_src_iv), ImageLoaderUtils.getBackgroundOption());
				proofListLayout.addView(item);
			}
		}
		return view;
	}

	/** 对买家资金证明保密 */
	public void notFollowMe() {
		// Only changes the status text and hides the row container. The rows stay in memory.
		proofStateTv.setText("保密");
		proofListLayout.setVisibility(View.GONE);
	}
}
