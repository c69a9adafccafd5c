/*
 * Shows one image for each CertificateBean by loading getUrl into the row's ImageView with the
 * background display options. Rows reuse a ViewHolder stored on the view's tag, and clearList
 * empties a list the caller passes in and refreshes an adapter the caller passes in.
 */
package com.veltatia.americanbroker.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.adapter.base.BaseListAdapter;
import com.veltatia.americanbroker.bean.CertificateBean;
import com.veltatia.americanbroker.utils.ImageLoaderUtils;

import java.util.List;

public class ProofOfFundsAdapter extends BaseListAdapter<CertificateBean> {

	private Context context;

	public ProofOfFundsAdapter(List<CertificateBean> list, Context context) {
		super(list);
		this.context = context;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder cv = null;
		if (convertView == null) {
			cv = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_proof_of_funds, null);
			cv.imgSrcIv = (ImageView) convertView.findViewById(R.id.img_src_iv);
			convertView.setTag(cv);
		} else {
			cv = (ViewHolder) convertView.getTag();
		}
		// A null bean is skipped and the view is returned as it is.
		CertificateBean bean = mAdapterDatas.get(position);
		if (bean != null) {
			
			ImageLoader.getInstance().displayImage(bean.getUrl(), cv.imgSrcIv, ImageLoaderUtils.getBackgroundOption());
		}
		return convertView;

	}

	/**
	 * Calling data.removeAll(data) removes every element; notifyDataSetChanged is called on the
	 * passed adapter only when data was non-empty, after super.clearList has run.
	 */
	public void clearList(List<CertificateBean> data, ProofOfFundsAdapter homeworkListAdapter) {
		super.clearList();
		int size = data.size();
		if (size > 0) {
			data.removeAll(data);
			homeworkListAdapter.notifyDataSetChanged();
		}

	}

	private static class ViewHolder {

		private ImageView imgSrcIv;
	}
}
