/*
 * Shows a list of house pictures, passed in the launching intent, as a swipeable pager with one
 * picture per page and a title that counts the current page. onCreate reads the list from the
 * extra "key", and initView and the page listener then rely on it for the count and the adapter
 * data. Each page view shows the image directly when the image loader's memory cache holds a
 * bitmap for its URI. Otherwise it shows a bundled default picture while the image is fetched in
 * the background and then displayed.
 */
package com.veltatia.americanbroker.activity.search;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.MemoryCacheUtil;
import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.activity.base.BaseActivity;
import com.veltatia.americanbroker.adapter.HackyViewPager;
import com.veltatia.americanbroker.adapter.HousePicPageAdapter;
import com.veltatia.americanbroker.bean.HouseResourceEntity.HousePicdetail;
import com.veltatia.americanbroker.utils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class CheckPic extends BaseActivity implements View.OnClickListener {
	private HackyViewPager pager;
	private DisplayMetrics metrics=new DisplayMetrics();
	private ArrayList<HousePicdetail> houselist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getIntent().getExtras()!=null){
			// The extra is cast unchecked to a list of picture details. houselist stays null when
			// the intent has no extras, and the later size() calls need it to be set.
			houselist=(ArrayList<HousePicdetail>) getIntent().getExtras().get("key");
		}
		setContentLayout(R.layout.activity_checkpic);
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
	}

	@Override
	protected void findViewById() {
		pager=(HackyViewPager) this.findViewById(R.id.picviewpager_check);
	}

	@Override
	protected void initListener() {
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Positions are zero-based, so the title shows one more than the index: selecting
				// position 2 in a five-item list shows "3 of 5".
				setActivityTitle(String.valueOf(position+1)+" of "+houselist.size());
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		
	}

	@Override
	protected void initView() {
		// Sets the title for the first page directly, matching what onPageSelected would produce
		// for position 0.
		setActivityTitle("1 of "+houselist.size());
		setRightButtonShow(false);
		pager.setAdapter(new HousePicPageAdapter<HousePicdetail>(houselist) {

			@Override
			public View newView(int position) {
				getLayoutInflater();
				View view=LayoutInflater.from(CheckPic.this).inflate(R.layout.house_viewpager_item, null);
				final ImageView imageView=(ImageView) view.findViewById(R.id.pager);
				view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				// mData is the adapter's own list, and the page position indexes it directly.
				final HousePicdetail housePicdetail=(HousePicdetail) mData.get(position);
				// A non-null bitmap from the memory cache is shown directly. Otherwise a
				// placeholder is set and an asynchronous load is started.
				List<Bitmap> cachedBitmaps=MemoryCacheUtil.findCachedBitmapsForImageUri(housePicdetail.image,
						ImageLoader.getInstance().getMemoryCache());
				// Only the first cached bitmap is checked. An empty result means no copy of this
				// picture is held in memory.
				Bitmap tempbitmap=cachedBitmaps.isEmpty()?null:cachedBitmaps.get(0);
				if(tempbitmap==null){
					// show the default picture until the image has been loaded
					imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.house_default));
					ImageLoader.getInstance().loadImage(housePicdetail.image, new ImageLoadingListener() {
						
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							
						}
						
						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							
						}
						
						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
							// loadedImage itself is not used. The URI is passed to displayImage
							// with the house options to draw into the page's ImageView captured
							// above, and then the pager adapter is told its data changed.
							ImageLoader.getInstance().displayImage(housePicdetail.image,
									imageView,ImageLoaderUtils.getHouseBackgroundOptions());
							notifyDataSetChanged();
						}
						
						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							
						}
					});
				}else{
					ImageLoader.getInstance().displayImage(housePicdetail.image,
							imageView,ImageLoaderUtils.getHouseBackgroundOptions());
				}
				return view;
			}
		});
		
	}

	

	@Override
	public void onClick(View v) {
	}

}
