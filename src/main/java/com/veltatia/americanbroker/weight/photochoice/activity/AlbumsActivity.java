/*
 * Lists every image path from the media store, newest first, into paths, which backs the grid. A
 * tap toggles that path in selected and redraws the grid, so each check box follows selected. The
 * 完成 button wraps each selected path, in tap order, in a PhotoUpImageItem and starts the sell
 * screen when type is "sell", or the upload screen for any other type.
 */
package com.veltatia.americanbroker.weight.photochoice.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.activity.base.BaseActivity;
import com.veltatia.americanbroker.activity.mine.SellMyhouseActivity;
import com.veltatia.americanbroker.activity.mine.UpHouseResouceActivity;
import com.veltatia.americanbroker.weight.photochoice.bean.PhotoUpImageItem;

import java.util.ArrayList;

/**
 * 相册多选：列出手机里的图片，勾选若干张后交回调用页（extra "type"："sell" 我的房源，"up" 上传房源），
 * 选中的图片放在 "selectIma" 里
 */
public class AlbumsActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private GridView gridView;
	private String type;
	private ArrayList<String> paths = new ArrayList<String>();
	/**
	 * Holds picks in tap order, each path at most once, since a second tap removes it.
	 */
	private ArrayList<String> selected = new ArrayList<String>();
	private AlbumAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.albums_layout);
	}

	@Override
	protected void findViewById() {
		gridView = (GridView) findViewById(R.id.albums_grid);
	}

	@Override
	protected void initListener() {
		gridView.setOnItemClickListener(this);
	}

	@Override
	protected void initView() {
		setActivityTitle("相册");
		setSaveDisplay(true);
		rightBtn2.setText("完成");
		type = getIntent().getStringExtra("type");
		// Only the DATA column (the file path) is asked for, so index 0 below reads it; DATE_ADDED
		// DESC puts the newest images first.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				paths.add(cursor.getString(0));
			}
			cursor.close();
		}
		adapter = new AlbumAdapter();
		gridView.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String path = paths.get(position);
		// remove both tests and unselects: it returns false only for an unpicked path, which is
		// then added.
		if (!selected.remove(path)) {
			selected.add(path);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void saveOnclick() {
		ArrayList<PhotoUpImageItem> items = new ArrayList<PhotoUpImageItem>();
		for (String path : selected) {
			PhotoUpImageItem item = new PhotoUpImageItem();
			item.setImagePath(path);
			items.add(item);
		}
		// A null or unknown type also leads to the upload screen.
		Intent intent = new Intent(this, "sell".equals(type) ? SellMyhouseActivity.class : UpHouseResouceActivity.class);
		intent.putExtra("selectIma", items);
		// The chosen screen is started with the picks rather than given a result, and finish takes
		// the album off the back stack.
		startActivity(intent);
		finish();
	}

	private class AlbumAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return paths.size();
		}

		@Override
		public Object getItem(int position) {
			return paths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled cells keep the last image and check state, so both are set again on every
			// call.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.albums_item, parent, false);
			}
			ImageLoader.getInstance().displayImage("file://" + paths.get(position),
					(ImageView) convertView.findViewById(R.id.albums_image));
			((CheckBox) convertView.findViewById(R.id.albums_check)).setChecked(selected.contains(paths.get(position)));
			return convertView;
		}
	}
}
