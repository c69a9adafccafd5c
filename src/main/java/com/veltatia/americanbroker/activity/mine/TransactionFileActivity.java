/*
 * Lets a buyer attach up to three transaction-file photos, each with an optional note, and save
 * them to the server. Tapping a slot records its number in curClick and opens a bottom dialog
 * offering the camera or the gallery. onActivityResult turns the result into a local file path,
 * getImageToView previews it in that slot, and upNetImage uploads it and stores the returned
 * server path in picPath1, picPath2 or picPath3. saveOnclick packs every non-empty path with its
 * note into a JSON array, and upCertifa posts it, reloads the stored user info and closes the
 * screen. The more button reveals slots 2 and 3 one at a time, and upMenu fills the slots with
 * files already saved.
 */
package com.veltatia.americanbroker.activity.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.activity.base.BaseActivity;
import com.veltatia.americanbroker.bean.UserBaseiEntity;
import com.veltatia.americanbroker.servers.MyInfoService;
import com.veltatia.americanbroker.utils.DemoUtils;
import com.veltatia.americanbroker.utils.LMSharedPref;
import com.veltatia.americanbroker.utils.TextUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransactionFileActivity extends BaseActivity implements View.OnClickListener{

	public static final int MEDIA_TYPE_IMAGE = 1;

	/**
	 * Counts taps on the more button: at 0 a tap reveals slot 2, at 1 it reveals slot 3, and at 2
	 * or more it shows a limit toast and hides the button.
	 */
	private int moreClick=0;
	public static final int MEDIA_TYPE_VIDEO = 2;
	private Uri fileUri;
	private UserBaseiEntity userbasentity ;
	HttpUtils http = new HttpUtils();//网络访问
	/**
	 * These codes go to startActivityForResult, but onActivityResult switches on CAME_BG and
	 * PHOTO_BG, which hold the same values 100 and 200, so each pair must stay equal.
	 */
	private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
	private static final int SELECT_IMAGE_ACTIVITY_REQUEST_CODE = 200;
	/** 选择照相请求码**/
	private static final int CAME_BG = 100;
	private static final int PHOTO_BG = 200;
	private static final int RESULT_REQUEST_CODE = 2;
	/**
	 * Server paths of the three slots; an empty string marks an empty slot, and saveOnclick only
	 * sends slots whose path is not empty.
	 */
	private String picPath1 = "";
	private String picPath2 = "";
	private String picPath3 = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_personal_transaction_file);
		setNeedBackGesture(true);
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	private LinearLayout takePhotoLayout1;
	private FrameLayout showLayout1;
	private ImageView photoImageview1;
	private ImageButton delete1;
	private ImageView takePhotoBtnIv1;
	private EditText photpNoteEdt1;

	@Override
	protected void findViewById() {
		// The user info is read first so that upMenu, called at the end once every slot view is
		// bound, can fill the slots from it.
		userbasentity = LMSharedPref.getUserBasicinfo();
		takePhotoLayout1 = (LinearLayout) findViewById(R.id.take_photo_layout1);
		showLayout1 = (FrameLayout) findViewById(R.id.show_layout1);
		photoImageview1 = (ImageView) findViewById(R.id.photo_imageview1);
		delete1 = (ImageButton) findViewById(R.id.delete1);
		takePhotoBtnIv1 = (ImageView) findViewById(R.id.take_photo_btn_iv1);
		photpNoteEdt1 = (EditText) findViewById(R.id.photp_note_edt1);


		takePhotoLayout2 = (LinearLayout) findViewById(R.id.take_photo_layout2);
		showLayout2 = (FrameLayout) findViewById(R.id.show_layout2);
		photoImageview2 = (ImageView) findViewById(R.id.photo_imageview2);
		delete2 = (ImageButton) findViewById(R.id.delete2);
		takePhotoBtnIv2 = (ImageView) findViewById(R.id.take_photo_btn_iv2);
		photpNoteEdt2 = (EditText) findViewById(R.id.photp_note_edt2);


		takePhotoLayout3 = (LinearLayout) findViewById(R.id.take_photo_layout3);
		showLayout3 = (FrameLayout) findViewById(R.id.show_layout3);
		photoImageview3 = (ImageView) findViewById(R.id.photo_imageview3);
		delete3 = (ImageButton) findViewById(R.id.delete3);
		takePhotoBtnIv3 = (ImageView) findViewById(R.id.take_photo_btn_iv3);
		photpNoteEdt3 = (EditText) findViewById(R.id.photp_note_edt3);


		morePhotoTv = (TextView) findViewById(R.id.more_photo_tv);
		upMenu();
	}

	/**
	 * Fills the slots with the buyer's saved transaction files, at most three, so that a save
	 * sends them again with the new ones. A slot keeps the stored path (the URL without the file
	 * prefix), which saveOnclick sends as it is.
	 */
	private void upMenu() {
		// With no user, no buyer record, or a dealList that TextUtil.isValidate rejects, the slots
		// stay empty and every path keeps its initial empty string.
		if (userbasentity == null || userbasentity.userBuyerPojo == null || !TextUtil.isValidate(userbasentity.userBuyerPojo.dealList)) {
			return;
		}
		// Only indices 0 to 2 are read, so the returned array must hold at least three entries; an
		// empty string in any of them leaves that slot out of the next save.
		String[] paths = CertificateSlots.fill(this, userbasentity.userBuyerPojo.dealList);
		picPath1 = paths[0];
		picPath2 = paths[1];
		picPath3 = paths[2];
	}

	@Override
	protected void initListener() {
		// Both the take-photo icon and the preview image of a slot open the photo dialog, so a
		// filled slot can be replaced by tapping its picture.
		morePhotoTv.setOnClickListener(this);
		takePhotoBtnIv1.setOnClickListener(this);
		takePhotoBtnIv2.setOnClickListener(this);
		takePhotoBtnIv3.setOnClickListener(this);
		photoImageview1.setOnClickListener(this);
		photoImageview2.setOnClickListener(this);
		photoImageview3.setOnClickListener(this);
		delete1.setOnClickListener(this);
		delete2.setOnClickListener(this);
		delete3.setOnClickListener(this);
	}

	@Override
	protected void initView() {
		// The base screen's save button is shown and labelled, and its taps reach saveOnclick; the
		// other right button is hidden.
		setSaveDisplay(true);
		rightBtn2.setText("保存");
		setRightButtonShow(false);
		setActivityTitle("交易文件");
	}


	@Override
	protected void saveOnclick() {
		super.saveOnclick();
		// Nothing is sent when all three slots are empty.
		if( picPath1.equals("") &&picPath2.equals("") && picPath3.equals("")){
			toast("请上传您的文件图片");
		}else {
			// picArr and desArr grow together, one entry per filled slot in slot order, so index i
			// of one matches index i of the other.
			ArrayList<String> picArr = new ArrayList<String>();
			ArrayList<String> desArr = new ArrayList<String>();
			if(!picPath1.equals("")){
				picArr.add(picPath1);
				if(TextUtil.isValidate(photpNoteEdt1.getText().toString())){
					desArr.add(photpNoteEdt1.getText().toString());
				}else {
					// A blank note is sent as a single space rather than left out, which keeps the
					// two lists the same length.
					desArr.add(" ");
				}
			}
			if(!picPath2.equals("")){
				picArr.add(picPath2);
				if(TextUtil.isValidate(photpNoteEdt2.getText().toString())){
					desArr.add(photpNoteEdt2.getText().toString());
				}else {
					desArr.add(" ");
				}
			}
			if(!picPath3.equals("")){
				picArr.add(picPath3);
				if(TextUtil.isValidate(photpNoteEdt3.getText().toString())){
					desArr.add(photpNoteEdt3.getText().toString());
				}else {
					desArr.add(" ");
				}
			}
			// Each entry carries id "0" with the path and note; for example, slots 1 and 3 filled
			// with a note only on slot 3 give two objects, the first with describes " " and the
			// second with that note.
			JSONArray url = new JSONArray();
			try {
				for(int i = 0; i<picArr.size();i++){
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("id","0");
				jsonObject.put("certificateUrl",picArr.get(i));
				jsonObject.put("describes",desArr.get(i));
				url.put(jsonObject);
			}}catch (Exception e){}
			if(TextUtil.isValidate(url.toString())){
				// All entries are posted in one request under the BUYER_TRADE type.
				upCertifa(url.toString(),"BUYER_TRADE");
			}
		}
	}
	/**
	 * Posts the JSON array on a background thread and shows a loading indicator until the reply
	 * comes. A code of 200 reloads the stored user info for the current uid and token and closes
	 * the screen. Any other code, or a reply that is not JSON, only shows an error toast and
	 * leaves the screen open so the user can save again.
	 */
	private void upCertifa(final String url,final String certificateEnum){

		new AsyncTask<String,Void,String>(){
			@Override
			protected void onPostExecute(String aLong) {
				super.onPostExecute(aLong);
				dismissLoading();
				try {
					JSONObject jsonObject = new JSONObject(aLong);
					if(jsonObject.getInt("code")==200){
						toast("修改成功！");
						LMSharedPref.getUserInfo(LMSharedPref.getAppInfo().getUid(),LMSharedPref.getAppInfo().getMineToken());
						onBackPressed();

					}else {
						toast("服务端出现异常，请求数据失败！");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					toast("服务端出现异常，请求数据失败！");
				}

			}

			@Override
			protected void onPreExecute() {
				showLoading();
			}

			@Override
			protected String doInBackground(String... params) {
				return MyInfoService.postUpcertificate(url,certificateEnum);
			}
		}.execute(url,certificateEnum);
	}

	/**
	 * Builds a dialog with take-photo, pick-photo and cancel entries; each choice starts the
	 * matching activity for a result and dismisses the dialog, and the slot to fill is the
	 * curClick set before this call.
	 */
	private void showAddDialog() {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		View view = View.inflate(this, R.layout.select_photo_window, null);
		TextView tv_take_photo = (TextView) view
				.findViewById(R.id.tv_take_photo);
		TextView tv_select_photo = (TextView) view
				.findViewById(R.id.tv_select_photo);
		TextView tv_window_cancel = (TextView) view
				.findViewById(R.id.tv_window_cancel);
		tv_take_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Without an output URI, the camera returns only a small Bitmap in the result
				// extras under "data", which onActivityResult writes to a file.
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // 打开照相

				startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);

				dialog.dismiss();
			}
		});
		tv_select_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent innerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI); // 打开相册
				// setDataAndType replaces the data URI and also sets the image MIME type, so the
				// picker offers only images.
				innerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,  "image/*");
				startActivityForResult(innerIntent, SELECT_IMAGE_ACTIVITY_REQUEST_CODE);
				dialog.dismiss();
			}
		});
		tv_window_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.show();
		// The custom view is set after show(), once the AlertDialog has built its own layout, so
		// the custom view replaces it; the window then gets a slide animation and sits at the
		// bottom.
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		// 设置显示动画
		window.setWindowAnimations(android.R.style.Animation_InputMethod);
		window.setGravity(Gravity.BOTTOM);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks are ignored, leaving the slot as it was.
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
				case CAME_BG:
					if (null != data) {
						// Without mounted external storage the photo is dropped and nothing is
						// uploaded or previewed.
						if (!Environment.getExternalStorageState()
								.equals(Environment.MEDIA_MOUNTED)) {
							return;
						}
						DateFormat df = new DateFormat();
						// The name is the current time in yyyyMMdd_kkmmss form, where kk is the
						// hour from 1 to 24, plus ".jpg"; the file goes under /sdcard/myImage,
						// which mkdirs creates when absent.
						String name = df.format("yyyyMMdd_kkmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
						Bitmap bitmap = (Bitmap) data.getExtras().get("data");
						FileOutputStream outStream = null;
						File file = new File("/sdcard/myImage/");
						file.mkdirs();
						String fileName = "/sdcard/myImage/" + name;
						try {
							outStream = new FileOutputStream(fileName);
							// JPEG quality 100 is the highest setting the compressor accepts.
							bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} finally {
							// The stream is flushed and closed even when compress throws; if
							// opening the file failed, outStream is still null and this is
							// skipped.
							if (outStream != null) {
								try {
									outStream.flush();
									outStream.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}

						getImageToView(fileName);
					}
					break;
				case PHOTO_BG:
					if (null != data) {
						// 选择图片
						Uri uri = data
								.getData();
						// DemoUtils.getPath turns the gallery's content Uri into a file path,
						// which is then both uploaded and previewed.
						getImageToView(DemoUtils.getPath(getApplicationContext(), uri));
					}

					break;
			}
		}
	}


	/**
	 * Starts the upload of the file at data, then, for the slot in curClick, shows the preview
	 * frame, hides the take-photo icon and loads the local file into the image; with curClick 0
	 * only the upload starts.
	 */
	private void getImageToView(String data) {

		upNetImage(data);
		switch (curClick){
			case 1:
				showLayout1.setVisibility(View.VISIBLE);
				takePhotoBtnIv1.setVisibility(View.GONE);
				// 这里的参数须是 形如 file://sdsad/sdsad/sadsa.jpg
				ImageLoader.getInstance().displayImage(
						ImageDownloader.Scheme.FILE.wrap(data),
						photoImageview1);
				break;
			case 2:
				showLayout2.setVisibility(View.VISIBLE);
				takePhotoBtnIv2.setVisibility(View.GONE);

				ImageLoader.getInstance().displayImage(
						ImageDownloader.Scheme.FILE.wrap(data),
						photoImageview2);
				break;
			case 3:
				showLayout3.setVisibility(View.VISIBLE);
				takePhotoBtnIv3.setVisibility(View.GONE);

				ImageLoader.getInstance().displayImage(
						ImageDownloader.Scheme.FILE.wrap(data),
						photoImageview3);
				break;
		}


	}
	/**
	 * Uploads one image off the main thread and expects a reply with code 200 whose data field
	 * holds a result array; the first element of that array becomes the server path of the current
	 * slot. Until the reply arrives the slot keeps its earlier path, so a save in between sends
	 * the earlier value, or leaves the slot out if it was empty.
	 */
	private void upNetImage(String imagePath){
		new AsyncTask<String,Void,String>(){
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoading();
			}

			@Override
			protected String doInBackground(String... params) {
				return MyInfoService.getUpImage(params[0]);
			}

			@Override
			protected void onPostExecute(String aLong) {
				super.onPostExecute(aLong);
				dismissLoading();


				try {
					JSONObject jsonObject = new JSONObject(aLong);
					if(jsonObject.getInt("code")==200){
						// The data field is itself JSON text, so it is parsed a second time before
						// result is read.
						String data= jsonObject.getString("data");
						JSONObject jsonObject1 = new JSONObject(data);
						JSONArray json = jsonObject1.getJSONArray("result");
						switch (curClick){
							case 1:
								picPath1 =(String) json.get(0);
								break;
							case 2:
								picPath2 =(String) json.get(0);
								break;
							case 3:
								picPath3 =(String) json.get(0);
								break;
						}

					} else {
						// After a failed upload the preview stays visible while the slot's path is
						// unchanged.
						toast("服务端出现异常，请求数据失败！");
					}

				} catch (JSONException e) {
					e.printStackTrace();
					toast("服务端出现异常，请求数据失败！");
				}
			}
		}.execute(imagePath);
	}

	private LinearLayout takePhotoLayout2;
	private FrameLayout showLayout2;
	private ImageView photoImageview2;
	private ImageButton delete2;
	private ImageView takePhotoBtnIv2;
	private EditText photpNoteEdt2;
	private LinearLayout takePhotoLayout3;
	private FrameLayout showLayout3;
	private ImageView photoImageview3;
	private ImageButton delete3;
	private ImageView takePhotoBtnIv3;
	private EditText photpNoteEdt3;
	private TextView morePhotoTv;
	/**
	 * The slot (1 to 3) whose dialog was opened last, or 0 before any slot is tapped; it decides
	 * which slot shows the picked image and which path the upload reply fills.
	 */
	private int curClick = 0;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.photo_imageview1:
				curClick = 1;
				showAddDialog();
				break;
			// Clearing the path to "" drops the slot from the next save; the note is cleared too,
			// and the take-photo icon returns so the slot can be filled again.
			case R.id.delete1:

				photoImageview1.setImageResource(0);
				showLayout1.setVisibility(View.GONE);
				picPath1 = "";
				photpNoteEdt1.setText("");
				takePhotoBtnIv1.setVisibility(View.VISIBLE);
				break;
			case R.id.take_photo_btn_iv1:
				curClick = 1;
				showAddDialog();
				break;

			case R.id.photo_imageview2:
				curClick = 2;
				showAddDialog();

				break;
			case R.id.delete2:

				photoImageview2.setImageResource(0);
				showLayout2.setVisibility(View.GONE);
				picPath2 = "";
				photpNoteEdt2.setText("");
				takePhotoBtnIv2.setVisibility(View.VISIBLE);

				break;
			case R.id.take_photo_btn_iv2:
				curClick = 2;
				showAddDialog();
				break;

			case R.id.photo_imageview3:
				curClick = 3;
				showAddDialog();

				break;
			case R.id.delete3:
				photoImageview3.setImageResource(0);
				showLayout3.setVisibility(View.GONE);
				picPath3 = "";
				photpNoteEdt3.setText("");
				takePhotoBtnIv3.setVisibility(View.VISIBLE);
				break;
			case R.id.take_photo_btn_iv3:
				curClick = 3;
				showAddDialog();
				break;

			case R.id.more_photo_tv:


				// For example, the first tap shows slot 2, the second shows slot 3, and the third
				// shows the limit toast and hides this button; moreClick counts up on every tap.
				if(moreClick==0){
					takePhotoLayout2.setVisibility(View.VISIBLE);
				}
				if(moreClick==1){
					takePhotoLayout3.setVisibility(View.VISIBLE);
				}
				if(moreClick>=2){
					toast("上传限制为3张");
					morePhotoTv.setVisibility(View.GONE);
				}
				moreClick++;
				break;
		}
	}
}
