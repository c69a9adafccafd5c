/*
 * Fills list rows with a certificate's title, description and image. getView inflates
 * list_item_qualification_certificate only when no row is offered for reuse, and keeps its three
 * views in a ViewHolder stored as the row's tag. It then turns the entry's name code into a fixed
 * Chinese title and hands the entry's URL to the shared ImageLoader. clearList empties a list and
 * refreshes an adapter, both passed in by the caller.
 */
package com.veltatia.americanbroker.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.adapter.base.BaseListAdapter;
import com.veltatia.americanbroker.bean.CertificateBean;
import com.veltatia.americanbroker.utils.ImageLoaderUtils;

import java.util.List;

public class QualificationCertificateAdapter extends BaseListAdapter<CertificateBean>{

	/**
	 * Entries are later read back from the inherited mAdapterDatas; the context is kept only to
	 * inflate rows.
	 */
	public QualificationCertificateAdapter(List<CertificateBean> mAdapterDatas, Context context) {
		super(mAdapterDatas);
		this.context=context;
	}
	private Context context;
	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 重用convertView
		ViewHolder viewHolder;
		// With no row to reuse, the layout is inflated and its views looked up once. Reused rows
		// take the holder from the tag and skip findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_qualification_certificate,
					null);
			viewHolder.nameTxt = (TextView) convertView.findViewById(R.id.name_tv);
			viewHolder.imgSrcIv = (ImageView) convertView.findViewById(R.id.img_src_iv);
			viewHolder.titleTxt=(TextView) convertView.findViewById(R.id.title);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		CertificateBean certificateBean=mAdapterDatas.get(position);
		// A null entry skips all binding, so a reused row keeps what it last showed.
		if (certificateBean!=null) {
        // getName() must be non-null here, since equals is called on it.
        if (certificateBean.getName().equals("BROKER_CERTIFICATES")) {
        	viewHolder.titleTxt.setText("荣誉证书");
		}else if (certificateBean.getName().equals("BROKER_AGREEMENT")) {
			viewHolder.titleTxt.setText("合作协议");
		}else if (certificateBean.getName().equals("BROKER_ECONOMIC_LICENSE")) {
			viewHolder.titleTxt.setText("经纪人执照");
		}else if (certificateBean.getName().equals("CONSULT_CERTIFICATES")) {
			viewHolder.titleTxt.setText("贷款资质");
		}else if (certificateBean.getName().equals("CONSULT_BORROWINGPLAN")) {
			viewHolder.titleTxt.setText("贷款计划");
		}else if (certificateBean.getName().equals("CONSULT_ECONOMIC_LICENSE")) {
			viewHolder.titleTxt.setText("咨询经济许可");
		}else{
        	// Unknown codes clear the title so a reused row does not keep the previous entry's
        	// title.
        	viewHolder.titleTxt.setText("");
        }
		viewHolder.nameTxt.setText(certificateBean.getDescribes());
		ImageLoader.getInstance().displayImage(certificateBean.getUrl(),
				viewHolder.imgSrcIv, ImageLoaderUtils.getBackgroundOption());
		}
		return convertView;
	}
	public void clearList(List<CertificateBean> data, QualificationCertificateAdapter homeworkListAdapter){
		super.clearList();
		// super.clearList() always runs. The list is emptied with removeAll(data), and
		// homeworkListAdapter is notified, only when it held at least one item.
		int dataSize=data.size();
		if(dataSize>0){	
			data.removeAll(data);
			homeworkListAdapter.notifyDataSetChanged();
		}
	}

	/********************************** 样式 ************************************/
	private static class ViewHolder {
		/**
		 * 证书描述
		 */
		private TextView nameTxt;
		/**
		 * 证书图片
		 */
		private ImageView imgSrcIv;
		/**
		 * 标题
		 */
		private TextView titleTxt;

	}
}
