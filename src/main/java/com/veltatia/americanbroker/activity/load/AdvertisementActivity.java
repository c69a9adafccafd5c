/*
 * Splash-style advertisement screen: it paints its background from the image URL passed in the
 * "pic" extra, then moves on to MainActivity and closes itself. With network available, a
 * background task waits about five seconds and then opens MainActivity, unless the skip button has
 * already done so; the shared jumpOk flag records that. Without network, a dialog offers system
 * settings and closes this screen instead.
 */
package com.veltatia.americanbroker.activity.load;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.activity.MainActivity;
import com.veltatia.americanbroker.utils.SystemUtils;
import com.veltatia.americanbroker.weight.NoticeDialog;

public class AdvertisementActivity extends Activity {
	Button jumpBtn;
	/**
	 * Cleared by the skip button so the delayed task does not start MainActivity a second time.
	 */
	Boolean jumpOk = true;//防止重复跳页
	private NoticeDialog warnDialog;
	private LinearLayout welcomeLayout;

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_ad);
		welcomeLayout =(LinearLayout)findViewById(R.id.welcome_layout);
		jumpBtn =(Button)findViewById(R.id.jump_btn);
		jumpBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openActivity();
				// Set after openActivity so that when InitTask's onPostExecute fires later, its
				// jumpOk check sees false and skips navigation.
				jumpOk = false;
			}
		});
		
		initView();
	}

	/**
	 * Needed for View.setBackground, which exists only from API 16.
	 */
	@SuppressLint("NewApi")
	private void initView() {
		// An empty "pic" string skips the image load and leaves the layout's own background in
		// place.
		String pic = getIntent().getExtras().getString("pic");
		if(!pic.equals("")){
			ImageLoader.getInstance().loadImage(pic, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap bmp) {
					// A null bitmap keeps the current background.
					if (bmp != null) {
						welcomeLayout.setBackground(new BitmapDrawable(bmp));
					}
				}
			});
		}
		if (SystemUtils.isNetworkAvailable()){
			new InitTask().execute();
		} else {
			showNetWarn();

		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	private static final int INIT_FINISH = 102;



	private class InitTask extends AsyncTask<Void, Integer, Integer> {

		@Override
		protected Integer doInBackground(Void... params) {
			// start is read just before duration is measured, so duration is close to 0 and the
			// sleep lasts nearly the full 5000 ms.
			long start = System.currentTimeMillis();
			try {
				long duration = System.currentTimeMillis() - start;
				if (duration < 5000l) {
					Thread.sleep(5000l - duration);
				}
			} catch (Exception e) {
			}
			return INIT_FINISH;
		}

		@Override
		protected void onPostExecute(Integer result) {
				if(jumpOk){
				openActivity();
				}
		}
	}
	//页面跳转
	private void openActivity(){
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		// Finishing removes the ad from the back stack, so Back in MainActivity does not return
		// here.
		finish();
	}


	private void showNetWarn() {
		warnDialog = new NoticeDialog(this,  new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The dialog's only action leaves for system settings and closes this screen, so
				// the app must be started again once the network is back.
				warnDialog.dismiss();
				Intent intent = new Intent(Settings.ACTION_SETTINGS);
				startActivity(intent);
				finish();
			}


		}).setMessage(R.string.net_error);
		// Outside taps cannot dismiss the dialog, so its button is the only way out.
		warnDialog.setCanceledOnTouchOutside(false);
		warnDialog.show();
	}
}
