/*
 * Splash screen that decides whether an advertisement is shown before the main screen. GetComPic
 * requests the "APP_ADV" resource in the background and, on the UI thread, stores the first result
 * URL in picUrl and preloads that image. Meanwhile InitTask waits about one second and then calls
 * openActivity, which reads picUrl: empty goes straight to MainActivity, non-empty goes to
 * AdvertisementActivity with the URL. picUrl is read only when InitTask finishes, so it holds the
 * ad URL only if the ad response has arrived by then.
 */
package com.veltatia.americanbroker.activity.load;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.activity.MainActivity;
import com.veltatia.americanbroker.bean.CacheBean;
import com.veltatia.americanbroker.servers.MyInfoService;
import com.veltatia.americanbroker.utils.ImageLoaderUtils;
import com.veltatia.americanbroker.utils.JsonParser;
import com.veltatia.americanbroker.utils.SystemUtils;
import com.veltatia.americanbroker.utils.TextUtil;
import com.veltatia.americanbroker.weight.NoticeDialog;

public class LoadingActivity extends Activity {
	private LinearLayout welcomeLayout;
	private NoticeDialog warnDialog;
	/**
	 * Starts empty, so openActivity chooses MainActivity until GetComPic stores a URL.
	 */
	private String picUrl = "";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The ad request starts before the layout is built, giving it the most time before
		// InitTask reads picUrl.
		GetComPic();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_loading);
		welcomeLayout = (LinearLayout) findViewById(R.id.welcome_layout);
		initView();
	}

	private void initView() {
		if (SystemUtils.isNetworkAvailable()) {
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
			long start = System.currentTimeMillis();
			try {
				long duration = System.currentTimeMillis() - start;
				// duration is near 0 here, so the task sleeps almost the whole 1000 ms.
				if (duration < 1000l) {
					Thread.sleep(1000l - duration);
				}
			} catch (Exception e) {
			}
			return INIT_FINISH;
		}

		@Override
		protected void onPostExecute(Integer result) {
				openActivity();
		}
	}

	// 页面跳转
	private void openActivity() {
		// An empty URL means no ad; e.g. an empty result array or an invalid response both leave
		// picUrl as "".
		if(picUrl.equals("")){
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
		}else{
			Intent intent = new Intent(this, AdvertisementActivity.class);
			// The key "pic" matches what AdvertisementActivity reads in its initView.
			intent.putExtra("pic", picUrl);
			startActivity(intent);
			finish();
		}
	}


	private void showNetWarn() {
		warnDialog = new NoticeDialog(this, new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				warnDialog.dismiss();
				Intent intent = new Intent(Settings.ACTION_SETTINGS);
				startActivity(intent);
				finish();
			}
		}).setMessage(R.string.net_error);
		warnDialog.setCanceledOnTouchOutside(false);
		warnDialog.show();
	}

	private void GetComPic() {
		new AsyncTask<String, Void, String>() {
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected String doInBackground(String... params) {
				// Only the network call runs off the UI thread; parsing and the picUrl update
				// happen in onPostExecute.
				return MyInfoService.getDesources("APP_ADV");
			}

			@Override
			protected void onPostExecute(String objectBean) {
				super.onPostExecute(objectBean);
				// Only a response accepted by TextUtil.isValidate is parsed; anything else resets
				// picUrl below.
				if (TextUtil.isValidate(objectBean)) {
					CacheBean bean = JsonParser.deserializeByJson(objectBean,
							CacheBean.class);
					if (bean.getData().getResult().length == 0) {
					} else {
						// Only the first result's URL is used.
						picUrl = bean.getData().getResult()[0].getUrl();
						SharedPreferences sp = LoadingActivity.this
								.getSharedPreferences("zhumeiguo", 0);
						// The "zhumeiguo" preferences file keeps the last ad URL under the same
						// key; both branches preload the image into ImageLoader so
						// AdvertisementActivity can show it quickly, and only a changed URL is
						// written back.
						if (sp.getString("zhumeiguo", "") != null
								&& sp.getString("zhumeiguo", "")
										.equals(picUrl)) {
							
							ImageLoader.getInstance()
							.loadImage(picUrl,
									ImageLoaderUtils.getHouseBackgroundOption(),
									null);
						} else {
							ImageLoader.getInstance()
							.loadImage(picUrl,
									ImageLoaderUtils.getHouseBackgroundOption(),
									null);
							SharedPreferences.Editor editor = sp.edit();
							editor.putString("zhumeiguo", picUrl);
							// commit writes synchronously on the UI thread and returns whether the
							// write succeeded.
							editor.commit();
						}
					}
				} else {
					picUrl = "";
				}
			}
		}.execute();
	}
}
