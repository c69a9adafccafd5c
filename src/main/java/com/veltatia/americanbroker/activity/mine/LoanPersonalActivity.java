/*
 * Runs the personal centre screen for a loan-company user. It fills the name, avatar and
 * background views from cached basic info, and opens one sub-screen per entry. It can also fetch
 * the user's own public detail page in the background. Replacing the avatar is a chain: camera or
 * gallery, then the system cropper, then a local save, an upload, and a head change request. After
 * that the cached info, the views and the IM user info are refreshed. Fields carry state between
 * the steps: fileUri runs from the camera launch to its result, and headPath and avderpath run
 * from the crop through both network calls. Pressing back asks for confirmation before finishing.
 */
package com.veltatia.americanbroker.activity.mine;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.activity.base.BaseActivity;
import com.veltatia.americanbroker.activity.mine.loan.LoanAccountManagerActivity;
import com.veltatia.americanbroker.activity.mine.loan.LoanOnselfInfoActivity;
import com.veltatia.americanbroker.activity.search.SearchResultLoanDetailActivity;
import com.veltatia.americanbroker.bean.GetDetailUserBean;
import com.veltatia.americanbroker.bean.UserBaseiEntity;
import com.veltatia.americanbroker.bean.UserBean;
import com.veltatia.americanbroker.servers.MyInfoService;
import com.veltatia.americanbroker.servers.SearchService;
import com.veltatia.americanbroker.utils.ImageLoaderUtils;
import com.veltatia.americanbroker.utils.ImageUtil;
import com.veltatia.americanbroker.utils.LMSharedPref;
import com.veltatia.americanbroker.utils.TextUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：	贷款公司个人中心
 *
 */
public class LoanPersonalActivity extends BaseActivity implements OnClickListener {
	/**
	 * These views are either filled by uPdataui or wired as navigation entries in initListener.
	 * Because initListener dereferences them, it must run after findViewById has assigned them.
	 */
	private TextView basicDataTv,chName,engName,nickName,peoplePayAttentionTv,professionalExperienceTv,
	certificationsTv,loanProgramTv,questionPayAttentionTv,myAnswerTv,questionTv;
	private ImageView headImage;
	private LinearLayout layout;
	private RelativeLayout bgrea;

	private UserBaseiEntity userbasentity;
	private ImageView userbackground;
	/**
	 * headPath is the local path of the cropped avatar built in getImageToView, used to redisplay
	 * it after a successful change. avderpath is the first entry of the upload response's result
	 * array; changeImageHead sends it and appends it to the IM avatar URL.
	 */
	private String headPath, avderpath;
	private static final int CAME_BG = 100;
	private static final int PHOTO_BG = 200;
	/**
	 * onActivityResult tells the three flows apart by these codes. Camera and gallery both hand
	 * their image to the cropper, whose result comes back under RESULT_REQUEST_CODE.
	 */
	private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
	private static final int SELECT_IMAGE_ACTIVITY_REQUEST_CODE = 200;
	private static final int RESULT_REQUEST_CODE=2;
	/**
	 * Set when the camera is launched and read back in onActivityResult. The capture result is not
	 * read from the returned intent; the photo is cropped from this file.
	 */
	private Uri fileUri;
	private Bitmap photo;

	/**
	 * Type codes for getOutputMediaFile; any other value makes it return null.
	 */
	public static final int MEDIA_TYPE_IMAGE = 1;
	public static final int MEDIA_TYPE_VIDEO = 2;

	Button showMinePageBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_personal_loan);
	}

	@Override
	protected void findViewById() {
		// May be null, in which case uPdataui changes nothing and the views keep their layout
		// defaults.
		userbasentity=LMSharedPref.getUserBasicinfo();
		userbackground=(ImageView) findViewById(R.id.userbackground);
		chName = (TextView) findViewById(R.id.chinese_name_tv);
		engName = (TextView) findViewById(R.id.english_name_tv);
		nickName = (TextView) findViewById(R.id.call_tv);
		headImage = (ImageView) findViewById(R.id.headimage);
		basicDataTv = (TextView) findViewById(R.id.basic_data_tv);
		professionalExperienceTv = (TextView) findViewById(R.id.professional_experience_tv);
		certificationsTv = (TextView) findViewById(R.id.certifications_tv);
		loanProgramTv = (TextView) findViewById(R.id.loan_program_tv);
		peoplePayAttentionTv = (TextView) findViewById(R.id.people_pay_attention_tv);
		questionPayAttentionTv = (TextView) findViewById(R.id.question_pay_attention_tv);
		myAnswerTv = (TextView) findViewById(R.id.my_answer_tv);
		showMinePageBtn = (Button) findViewById(R.id.show_mine_page_btn);

		questionTv=(TextView) findViewById(R.id.my_question_tv);

		layout=(LinearLayout)findViewById(R.id.bglin);
		bgrea=(RelativeLayout)findViewById(R.id.bgrea);
		// The header, the background image and its container all get the same height of width/16*7
		// in integer arithmetic. For example, a width of 1080 gives 1080/16 = 67, then 67*7 = 469
		// pixels.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int mScreenWidth = dm.widthPixels;
		LayoutParams lp = bgrea.getLayoutParams();
		lp.height = mScreenWidth/16*7; //这里是设置高度
		bgrea.setLayoutParams(lp);

		ViewGroup.LayoutParams para = userbackground.getLayoutParams();
		para.height = mScreenWidth/16*7; //这里是设置高度
		userbackground.setLayoutParams(para);
		LayoutParams params = layout.getLayoutParams();
		params.height=mScreenWidth/16*7;
		layout.setLayoutParams(params);

		uPdataui(userbasentity);

	}

	/**
	 * The privacy setting decides how the Chinese name is shown. When it equals the
	 * surname-plus-title option, only the first character appears, so a three-character name shows
	 * just one. Otherwise the full name appears. Every branch sets the appellation or an empty
	 * string, so stale text from an earlier call is cleared.
	 */
	private void uPdataui(UserBaseiEntity basentity) {
		if (basentity!=null){
			if(TextUtil.isValidate(basentity.usernameZh)){
				// The openShowNameEnums field is null-checked before the comparison, so an unset
				// option falls through to the full-name branch.
				if(LMSharedPref.getPrivcyset().openShowNameEnums!= null && LMSharedPref.getPrivcyset().openShowNameEnums.equals("姓氏+称谓")) {
					chName.setText(basentity.usernameZh.substring(0, 1));
					if (TextUtil.isValidate(basentity.appellation)){
						nickName.setText(basentity.appellation);
					}else {
						nickName.setText("");
					}
				}else {
					chName.setText(basentity.usernameZh);
					if (TextUtil.isValidate(basentity.appellation)){
						nickName.setText(basentity.appellation);
					}else {
						nickName.setText("");
					}
				}
			}else {
				chName.setText("");
				if (TextUtil.isValidate(basentity.appellation)){
					nickName.setText(basentity.appellation);
				}else {
					nickName.setText("");
				}
			}
			if(TextUtil.isValidate(basentity.usernameEn)) {
				engName.setText(basentity.usernameEn);
			}else {
				engName.setText("");
			}
			// The avatar and the background load through the same image loader but with different
			// display options.
			ImageLoader.getInstance().displayImage(basentity.avatar, headImage, ImageLoaderUtils.getHeadOptions());
			ImageLoader.getInstance().displayImage(basentity.background, userbackground, ImageLoaderUtils.getBackgroundDaikuan());
		}

	}


	@Override
	protected void initListener() {
		this.findViewById(R.id.account_tx_manager).setOnClickListener(this);
		this.findViewById(R.id.account_tx_onselfinfo).setOnClickListener(this);
		this.findViewById(R.id.account_tx_coolection).setOnClickListener(this);
		questionTv.setOnClickListener(this);
		basicDataTv.setOnClickListener(this);
		peoplePayAttentionTv.setOnClickListener(this);
		questionPayAttentionTv.setOnClickListener(this);
		myAnswerTv.setOnClickListener(this);
		// The head image opens the photo source dialog instead of going to a sub-screen.
		headImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showAddDialog();
			}
		});
		professionalExperienceTv.setOnClickListener(this);
		certificationsTv.setOnClickListener(this);
		loanProgramTv.setOnClickListener(this);

		// 查看我的页面
		showMinePageBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 传入自己的uid
				getSearchDetailData(String.valueOf(LMSharedPref.getAppInfo().getUid()));

			}
		});
	}

	@Override
	protected void initView() {
		setActivityTitle("我的");
		setRightButtonShow(true);
		setLeftButtonShow(false);
		// rightBtn comes from BaseActivity; here it opens the settings centre.
		rightBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoanPersonalActivity.this, SetCenterActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// One intent is built per clicked id. The "usertype" extra marks the shared broker screens
		// as used by a loan user. The "tempType" values 1, 2 and 3 distinguish the three entries
		// that all open WebviewMineActivity.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.basic_data_tv:// 基本资料
			intent.setClass(this, BrokerBasicDataActivity.class).putExtra("usertype", "loan");
			break;
		case R.id.professional_experience_tv:// 专业经历
			intent.setClass(this, LoanProfessionalExperienceActivity.class);
			break;
		case R.id.certifications_tv:// 证书资质
			intent.setClass(this, BrokerQualificationCertificateActivity.class).putExtra("usertype", "loan");
			break;
		case R.id.account_tx_coolection:// 我的收藏
			intent.setClass(this,CollectionHousesResourcesActivity.class);
			break;
		case R.id.people_pay_attention_tv:// 通讯录
			intent.setClass(this, AddressBookActivity.class);
			break;
		case R.id.question_pay_attention_tv:// 问题关注
			intent.setClass(this, WebviewMineActivity.class);
            intent.putExtra("tempType", 1);
			break;
		case R.id.my_question_tv:// 我的提问
			intent.setClass(this, WebviewMineActivity.class);
			intent.putExtra("tempType", 2);
			break;
		case R.id.my_answer_tv:// 我的回答
			intent.setClass(this, WebviewMineActivity.class);
			intent.putExtra("tempType", 3);
			break;
			case R.id.account_tx_manager:
				intent.setClass(this, LoanAccountManagerActivity.class);
				break;
			case R.id.account_tx_onselfinfo:
				intent.setClass(this, LoanOnselfInfoActivity.class);
				break;
			case R.id.loan_program_tv://贷款方案
				intent.setClass(this, LoanProgramActivity.class);
				intent.putExtra("key", "plan");
				break;
		default:
			break;
		}
		startActivity(intent);
	}

	/**
	 * Shows a loading indicator, fetches the detail bean off the main thread, then opens the loan
	 * detail screen with it. The "key" extra is set to "hint".
	 */
	private void getSearchDetailData(final String getUid){
		new AsyncTask<String, Void, GetDetailUserBean>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoading();
			}

			@Override
			protected GetDetailUserBean doInBackground(String... params) {
				// Sends the mine token, the caller's uid and the target uid; from showMinePageBtn
				// the two uids are the same.
				return SearchService.getSearchDetailData(LMSharedPref.getAppInfo().getMineToken(),LMSharedPref.getAppInfo().getUid(),getUid);
			}

			@Override
			protected void onPostExecute(GetDetailUserBean result) {
				super.onPostExecute(result);
				dismissLoading();
				// A null bean is reported as a server error and no screen opens.
				if (result != null) {
					Intent intent = new Intent();
					intent.putExtra("brokerDetail", result);
					intent.putExtra("key","hint");
					intent.setClass(LoanPersonalActivity.this,SearchResultLoanDetailActivity.class);
					startActivity(intent);
				} else {
					Toast.makeText(LoanPersonalActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
				}
			}

		}.execute();
	}

	/**
	 * Bottom dialog with three choices: take a photo, pick from the gallery, or cancel. Each
	 * choice dismisses the dialog.
	 */
	private void showAddDialog(){
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		View view = View.inflate(this,R.layout.select_photo_window,null);
		TextView tv_take_photo = (TextView) view.findViewById(R.id.tv_take_photo);
		TextView tv_select_photo = (TextView) view.findViewById(R.id.tv_select_photo);
		TextView tv_window_cancel = (TextView) view.findViewById(R.id.tv_window_cancel);
		tv_take_photo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
				// create a file to save the image
				fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
				// fileUri is null when the public pictures subfolder cannot be obtained or
				// created. The camera is then not started.
				if (fileUri == null) {
					toast("系统异常");
					dialog.dismiss();
					return;
				}
				// set the image file name
				intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, fileUri);
				// start the image capture Intent
				startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
				dialog.dismiss();
			}
		});
		tv_select_photo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Picks from external image media. The chosen Uri returns in the result data and
				// goes straight to the cropper.
				Intent intentFromGallery = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				intentFromGallery.setType("image/*"); // 设置文件类型

				startActivityForResult(intentFromGallery, SELECT_IMAGE_ACTIVITY_REQUEST_CODE);
				dialog.dismiss();
			}
		});
		tv_window_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.show();
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		// Anchoring at the bottom with the input-method animation makes the dialog slide up from
		// the screen edge.
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(android.R.style.Animation_InputMethod);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// The camera was given EXTRA_OUTPUT, so it writes the photo to fileUri, and a successful
		// capture leads to cropping fileUri.
		if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
			// Only RESULT_OK continues; a cancelled capture leaves fileUri set but starts no crop.
			if (resultCode == RESULT_OK) {
				startPhotoZoom(fileUri,0);
			}
		} else if (requestCode == SELECT_IMAGE_ACTIVITY_REQUEST_CODE) {

			// 取消选择时没有返回数据
			if (data != null) {
				//设置图片
				startPhotoZoom(data.getData(),0);
				//对图片进行切割。
			}
		}else if(requestCode==RESULT_REQUEST_CODE){
			// getImageToView reads the cropped bitmap from this intent's extras, so nothing is
			// done without it.
			if(data!=null){
				getImageToView(data);
			}
		}

	}
	/**
	 * Launches the system crop action. With off 0 the output is a 150x150 square at a 1:1 aspect
	 * ratio. Any other value gives 16:9 at 150 by 150*9/16 = 84, since 1350/16 truncates to 84.
	 * return-data asks the cropper to put the bitmap in the "data" extra, which is the result
	 * getImageToView reads.
	 */
	public void startPhotoZoom(Uri uri, int off) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		if(off==0){
			// aspectX aspectY 是宽高的比例
			intent.putExtra("outputX", 150);
			intent.putExtra("outputY", 150);
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);

		}else{
			intent.putExtra("outputX", 150);
			intent.putExtra("outputY", 150 * 9 / 16);
			intent.putExtra("aspectX", 16);
			intent.putExtra("aspectY", 9);
		}


		// outputX outputY 是裁剪图片宽高
		// 调用安卓系统自带的一个图片剪裁页面,
		intent.putExtra("scale", true);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}
	/**
	 * Takes the cropped bitmap, saves it under a timestamp name, and starts the upload with its
	 * path. A result with no extras is ignored.
	 */
	private void getImageToView(Intent data) {
		Bundle extras = data.getExtras();
		if (extras != null){
			photo = extras.getParcelable("data");
			// Only the parent directory of this file is used. A null file means the storage folder
			// is unavailable, so the flow stops with a toast.
			File temp=getOutputMediaFile(MEDIA_TYPE_IMAGE);
			if (temp == null) {
				toast("系统异常");
				return;
			}
			String savePath = temp.getParent();
			// 以时间命名
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
			String data2String = format.format(new Date());
			String fileName = data2String; // 在保存在本地的图片的名字
			headPath=savePath + File.separator  + data2String +".jpg";
			ImageUtil.savePhotoToSDCard(photo,savePath,fileName);
			upNetImage(headPath);
		}
	}

	private static Uri getOutputMediaFileUri(int type){
		File mediaFile = getOutputMediaFile(type);
		return mediaFile == null ? null : Uri.fromFile(mediaFile);
	}

	/**
	 * Resolves a "zhengaiba" subfolder of the public Pictures directory and creates it when
	 * missing. The name is the fixed "tempImage", so every image call returns the same path and
	 * each capture replaces the previous one.
	 */
	private static File getOutputMediaFile(int type){
		File mediaStorageDir = null;
		File mediaFile = null;
		// To be safe, you should check that the SDCard is mounted
		// using Environment.getExternalStorageState() before doing this.
		try {
			mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_PICTURES), "zhengaiba");
		}catch (Exception e){
			e.printStackTrace();
		}

		// This location works best if you want the created images to be shared
		// between applications and persist after your app has been uninstalled.

		// Create the storage directory if it does not exist
		if (mediaStorageDir != null && (mediaStorageDir.exists() || mediaStorageDir.mkdirs())){
			// Create a media file name
			String timeStamp = "tempImage";
			if (type == MEDIA_TYPE_IMAGE){
				mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_"+ timeStamp + ".jpg");
			} else if(type == MEDIA_TYPE_VIDEO) {
				mediaFile = new File(mediaStorageDir.getPath() + File.separator + "VID_"+ timeStamp + ".mp4");
			} else {
				return null;
			}

		}
		// Null when the directory could not be resolved or created, or when the type is unknown.
		return mediaFile;
	}
	// 上传新的图片地址至自己的服务器
	private void upNetImage(final String imagePath) {
		// Uploads the saved file and, on code 200, takes the stored path and starts
		// changeImageHead. Both a non-200 code and a JSON parse failure end in the same toast.
		new AsyncTask<String, Void, String>() {
			protected void onPreExecute() {
				super.onPreExecute();
				showLoading();
			};
			@Override
			protected String doInBackground(String... params) {
				return MyInfoService.getUpImage(params[0]);
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				dismissLoading();
				try {
					JSONObject jsonObject = new JSONObject(result);
					int code = jsonObject.getInt("code");
					if (code == 200) {
						// The "data" field is itself a JSON-encoded string, so it is parsed a
						// second time to reach the "result" array.
						String data = jsonObject.getString("data");
						jsonObject = new JSONObject(data);
						JSONArray array = jsonObject.getJSONArray("result");
						avderpath = (String) array.get(0);
						changeImageHead();
					} else {
						toast("服务端出现异常，请求数据失败！");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					toast("服务端出现异常，请求数据失败！");
				}

			};
		}.execute(imagePath);
	}
	private void changeImageHead() {
		// Asks the server to set avderpath as the user's avatar. On code 200 it reloads the user
		// info through LMSharedPref, rereads the basic info and redraws the views. It then pushes
		// the new avatar to the IM client.
		new AsyncTask<String, Void, String>() {
			protected void onPreExecute() {
				showLoading();
			};
			@Override
			protected String doInBackground(String... params) {
				return MyInfoService.changeImageHead(avderpath);
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				try {
					dismissLoading();
					JSONObject jsonObject = new JSONObject(result);
					int code = jsonObject.getInt("code");
					if (code == 200) {
						toast("修改头像成功！");
						LMSharedPref.getUserInfo(LMSharedPref.getAppInfo().getUid(), LMSharedPref.getAppInfo().getMineToken());
						userbasentity = LMSharedPref.getUserBasicinfo();
						// 更新ui
						uPdataui(userbasentity);
						// 更新融云头像
						UserBean userBean = LMSharedPref.getAppInfo();
						// The IM avatar URL is a fixed file-server prefix followed by avderpath.
						// setMessageAttachedUserInfo(true) makes outgoing messages carry this user
						// info, so other clients can see the new avatar.
						RongIM.getInstance().refreshUserInfoCache(
								new UserInfo(userBean.getUid(), userBean.getUsernameZh(),Uri.parse("http://203.0.113.10:8087/file"+ avderpath)));
						RongIM.getInstance().setCurrentUserInfo(
								new UserInfo(userBean.getUid(), userBean.getUsernameZh(),Uri.parse("http://203.0.113.10:8087/file"+ avderpath)));
						RongIM.getInstance().setMessageAttachedUserInfo(true);
						// Shows the local cropped file through the file scheme, so the new head
						// image appears without downloading it from the server.
						ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(headPath), headImage, ImageLoaderUtils.getHeadOptions());
					} else {
						toast("服务端出现异常，请求数据失败！");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					toast("服务端出现异常，请求数据失败！");
				}
			};
		}.execute(avderpath);
	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first back press (repeat count 0) is handled here; held repeats and other keys
		// go to the superclass. It returns true, so the press is consumed and the activity stays
		// open until the confirm button calls finish.
		if ((keyCode == KeyEvent.KEYCODE_BACK)&& event.getRepeatCount()==0) {


			View view=LayoutInflater.from(this).inflate(R.layout.finishlayout,null);
			TextView cancelfinish=(TextView)view.findViewById(R.id.finishcancel);
			TextView finishsure=(TextView) view.findViewById(R.id.finishsure);
			// A full-screen focusable popup over the activity, centred against userbackground.
			PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,true);
			window.setContentView(view);
			window.setFocusable(true);
			window.setOutsideTouchable(false);
			// A background drawable is set because older platform versions need one before a
			// PopupWindow reacts to outside touches or the back key.
			window.setBackgroundDrawable(new BitmapDrawable());
			window.showAtLocation(userbackground, Gravity.CENTER, 0, 0);
			view.setFocusable(true);
			view.setFocusableInTouchMode(true);



			// Tapping the popup's root view dismisses it. The cancel and confirm views are its
			// children and keep their own click handlers.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(window!=null){

						window.dismiss();
					}


				}
			});
			cancelfinish.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					window.dismiss();
				}
			});

			finishsure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();

				}
			});

		} else {
			return super.onKeyDown(keyCode, event);
		}

		return true;
	}

}
