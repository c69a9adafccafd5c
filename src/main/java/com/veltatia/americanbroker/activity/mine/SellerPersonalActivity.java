/*
 * Shows the logged-in seller's profile page from data cached in LMSharedPref and sends taps on its
 * menu rows to other screens. Changing the avatar is a chain of calls: showAddDialog starts the
 * camera or gallery, onActivityResult passes the image to startPhotoZoom for cropping,
 * getImageToView saves the cropped bitmap and calls upNetImage, and a successful upload calls
 * changeImageHead. The fields fileUri, headPath and avderpath carry values between these steps, so
 * each step needs the earlier one to have set them. The back key shows a full-screen confirmation
 * popup before the activity finishes.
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
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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
import com.veltatia.americanbroker.activity.login.LoginAndRegisterActivity;
import com.veltatia.americanbroker.activity.mine.serr.SellAccountManagerActivity;
import com.veltatia.americanbroker.activity.search.SearchResultSellerDetailActivity;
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
 * 卖家个人信息
 */
public class SellerPersonalActivity extends BaseActivity implements OnClickListener {
    private TextView chName;
    private TextView engName;
    private TextView nickName;
    private ImageView headImage;
    /**
     * Sized in findViewById to the same 7/16-of-width height as the banner image and the layout
     * over it.
     */
    private RelativeLayout bgrea;    //新加按照比例
    private LinearLayout layout;
    private TextView basicDataTv;
    private TextView myHousingResourcesTv;
    private TextView propertyRightsCertificateTv;
    private TextView cooperationAgreementTv;
    private TextView peoplePayAttentionTv;
    private TextView questionPayAttentionTv;
    private ImageView userbackground;
    Button showMinePageBtn;

    /**
     * Profile copies read from LMSharedPref; they are read again in onResume and after an avatar
     * change so the header shows the latest saved values.
     */
    private UserBaseiEntity userbasentity;
    private UserBean userEntity;


    /**
     * Request code for the crop screen; onActivityResult sends its result to getImageToView.
     */
    private static final int RESULT_REQUEST_CODE = 2;
    /**
     * These share the values 100 and 200 with CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE and
     * SELECT_IMAGE_ACTIVITY_REQUEST_CODE, so a result with either value goes to the same branch of
     * onActivityResult.
     */
    private static final int CAME_BG = 100;
    private static final int PHOTO_BG = 200;
    /**
     * Cropped bitmap taken from the crop result's "data" extra.
     */
    private Bitmap photo;
    /**
     * Local path of the saved cropped image; changeImageHead shows this file in headImage once the
     * server accepts the new avatar.
     */
    private String headPath;
    /**
     * Server path of the uploaded image, taken from the first entry of the upload response's
     * "result" array; changeImageHead sends it and also uses it to build the avatar URI given to
     * RongIM.
     */
    private String avderpath = "";
    /**
     * Selects the "VID_" .mp4 file name in getOutputMediaFile.
     */
    public static final int MEDIA_TYPE_VIDEO = 2;

    //文字消息提问、回答以及webview
    private TextView myQuestionTv;
    private TextView myAnswerTv;

    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    //相册返回码
    private static final int SELECT_IMAGE_ACTIVITY_REQUEST_CODE = 200;
    /**
     * Selects the "IMG_" .jpg file name in getOutputMediaFile.
     */
    public static final int MEDIA_TYPE_IMAGE = 1;

    /**
     * Camera output location, set just before the camera starts. It is read back in
     * onActivityResult because the camera writes to this file and may return no data Intent.
     */
    private Uri fileUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); //保存之前状态，跳转activity使用
        // 设置自定义的contentview（可以自己设置背景色）
        if (LMSharedPref.getAppInfo().getMineToken() == null || LMSharedPref.getAppInfo().getMineToken().equals("")) {
            Intent intent = new Intent(this, LoginAndRegisterActivity.class);
            startActivity(intent);
            finish();

        }
        setContentLayout(R.layout.activity_personal_seller);
    }

    @Override
    protected void findViewById() {
        // Both profile objects are loaded before the views are bound because uPdataui at the end
        // of this method needs the data and the views.
        userbasentity = LMSharedPref.getUserBasicinfo();
        userEntity = LMSharedPref.getAppInfo();

        userbackground = (ImageView) findViewById(R.id.userbackground);
        chName = (TextView) findViewById(R.id.chinese_name_tv);
        engName = (TextView) findViewById(R.id.english_name_tv);
        nickName = (TextView) findViewById(R.id.call_tv);
        headImage = (ImageView) findViewById(R.id.headimage);

        basicDataTv = (TextView) findViewById(R.id.basic_data_tv);
        myHousingResourcesTv = (TextView) findViewById(R.id.my_housing_resources_tv);
        propertyRightsCertificateTv = (TextView) findViewById(R.id.property_rights_certificate_tv);
        cooperationAgreementTv = (TextView) findViewById(R.id.cooperation_agreement_tv);
        peoplePayAttentionTv = (TextView) findViewById(R.id.people_pay_attention_tv);
        questionPayAttentionTv = (TextView) findViewById(R.id.question_pay_attention_tv);
        myQuestionTv = (TextView) findViewById(R.id.my_question_tv);
        myAnswerTv = (TextView) findViewById(R.id.my_answer_tv);
        showMinePageBtn=(Button) findViewById(R.id.show_mine_page_btn);



        layout = (LinearLayout) findViewById(R.id.bglin);
        bgrea = (RelativeLayout) findViewById(R.id.bgrea);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        //改变图片大小
        ViewGroup.LayoutParams params1 = bgrea.getLayoutParams();
        // Integer division runs first, so on a 1080 px wide screen the height is 1080 / 16 = 67,
        // times 7 = 469 px, not 472.5. The same value goes to all three views so they stay the
        // same height.
        params1.height = dm.widthPixels / 16 * 7;
        bgrea.setLayoutParams(params1);
        //改变背景的大小

        ViewGroup.LayoutParams params3 = userbackground.getLayoutParams();
        params3.height = dm.widthPixels / 16 * 7;
        userbackground.setLayoutParams(params3);

        ViewGroup.LayoutParams params2 = layout.getLayoutParams();
        params2.height = dm.widthPixels / 16 * 7;
        layout.setLayoutParams(params2);
        uPdataui(userEntity, userbasentity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from LMSharedPref so changes saved while another screen was on top appear when
        // this one returns.
        userbasentity = LMSharedPref.getUserBasicinfo();
        userEntity = LMSharedPref.getAppInfo();
        uPdataui(userEntity, userbasentity);

    }

    private void uPdataui(UserBean user, UserBaseiEntity basentity) {
        // With no basic info cached nothing is updated and the views keep their current content.
        if (basentity != null) {

            if (TextUtil.isValidate(basentity.usernameZh)) {
                // If the privacy setting is "姓氏+称谓" (surname plus appellation), only the first
                // character of the Chinese name is shown, so a three-character name shows just its
                // first character. Any other setting, or no setting, shows the full name. In every
                // branch the appellation is shown if valid and cleared otherwise.
                if(LMSharedPref.getPrivcyset().openShowNameEnums!=null) {
                    if (LMSharedPref.getPrivcyset().openShowNameEnums.equals("姓氏+称谓")) {
                        chName.setText(basentity.usernameZh.substring(0, 1));
                        if (TextUtil.isValidate(basentity.appellation)) {
                            nickName.setText(basentity.appellation);
                        } else {
                            nickName.setText("");
                        }
                    } else {
                        chName.setText(basentity.usernameZh);
                        if (TextUtil.isValidate(basentity.appellation)) {
                            nickName.setText(basentity.appellation);
                        } else {
                            nickName.setText("");
                        }
                    }
                }else{
                    chName.setText(basentity.usernameZh);
                    if (TextUtil.isValidate(basentity.appellation)) {
                        nickName.setText(basentity.appellation);
                    } else {
                        nickName.setText("");
                    }
                }
            } else {
                chName.setText("");
                if (TextUtil.isValidate(basentity.appellation)) {
                    nickName.setText(basentity.appellation);
                } else {
                    nickName.setText("");
                }
            }
            if (TextUtil.isValidate(basentity.usernameEn)) {
                engName.setText("");
            } else {
                engName.setText("");
            }
            // 头像显示
            ImageLoader.getInstance().displayImage(basentity.avatar, headImage, ImageLoaderUtils.getHeadOptions());
            ImageLoader.getInstance().displayImage(basentity.background, userbackground, ImageLoaderUtils.getBackgroundSeller());
        }
    }

    @Override
    protected void initListener() {
        // The menu rows share this activity's onClick, which picks the target by view id.
        // headImage and showMinePageBtn get their own listeners instead.
        findViewById(R.id.account_tx_coolection).setOnClickListener(this);
        findViewById(R.id.acc_manager).setOnClickListener(this);

        basicDataTv.setOnClickListener(this);
        peoplePayAttentionTv.setOnClickListener(this);
        questionPayAttentionTv.setOnClickListener(this);
        myQuestionTv.setOnClickListener(this);
        myAnswerTv.setOnClickListener(this);

        headImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddDialog();
            }
        });
        myHousingResourcesTv.setOnClickListener(this);
        propertyRightsCertificateTv.setOnClickListener(this);
        cooperationAgreementTv.setOnClickListener(this);

        //我的提交页面
        showMinePageBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the seller's own uid as the target, so the detail screen shows this
                // seller's own page.
                getSearchDetailData(String.valueOf(LMSharedPref.getAppInfo().getUid()));
            }
        });
    }

    @Override
    protected void initView() {
        setActivityTitle("我的");
        setRightButtonShow(true);
        setLeftButtonShow(false);
        // rightBtn comes from BaseActivity; here it opens SetCenterActivity.
        rightBtn.setOnClickListener(new OnClickListener() {   //设置个人中心的监听事件
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SellerPersonalActivity.this,
                        SetCenterActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // One Intent is filled by the switch and started after it. The three question and answer
        // rows all open WebviewMineActivity and differ only in tempType 1, 2 or 3.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.basic_data_tv://基本资料
                intent.setClass(this, SellerBasicDataActivity.class);
                break;
            case R.id.acc_manager://账户管理
                intent.setClass(this, SellAccountManagerActivity.class);
                break;
            case R.id.account_tx_coolection://房源收藏
                intent.setClass(this, CollectionHousesResourcesActivity.class);
                break;
            case R.id.my_housing_resources_tv://我的房源资源
                intent.setClass(this, BrokerHousesResourcesActivity.class);
                break;
            case R.id.people_pay_attention_tv://联系人中心
                intent.setClass(this, AddressBookActivity.class);
                break;
            case R.id.question_pay_attention_tv: //我的关注
                intent.setClass(this, WebviewMineActivity.class);
                intent.putExtra("tempType", 1);
                break;
            case R.id.my_question_tv: //我的提问
                intent.setClass(this, WebviewMineActivity.class);
                intent.putExtra("tempType", 2);
                break;
            case R.id.my_answer_tv: //我的回答
                intent.setClass(this, WebviewMineActivity.class);
                intent.putExtra("tempType", 3);
                break;
            case R.id.property_rights_certificate_tv://房产权益证
                intent.setClass(this, SellerPropertyRightsCertificateActivity.class);
                break;
            case R.id.cooperation_agreement_tv://卖方合作证
                intent.setClass(this, SellerCooperationAgreementActivity.class);
                break;
        }
        startActivity(intent);
    }

    /**
     * 我的提交页面,根据uid去获取详情信息
     */
    private void getSearchDetailData(final String getUid) {
        // Runs the request off the main thread with the loading indicator shown. It passes the
        // current token, the current uid and the target uid. A null result shows a server-error
        // toast; otherwise the bean goes to SearchResultSellerDetailActivity as "brokerDetail"
        // with "key" set to "sell".
        new AsyncTask<String, Void, GetDetailUserBean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showLoading();
            }

            @Override
            protected GetDetailUserBean doInBackground(String... params) {
                return SearchService.getSearchDetailData(LMSharedPref.getAppInfo().getMineToken(),
                        LMSharedPref.getAppInfo().getUid(), getUid);
            }

            @Override
            protected void onPostExecute(GetDetailUserBean result) {
                super.onPostExecute(result);
                dismissLoading();
                if (result != null) {
                    Intent intent = new Intent();
                    intent.setClass(SellerPersonalActivity.this,
                            SearchResultSellerDetailActivity.class);
                    intent.putExtra("key", "sell");
                    intent.putExtra("brokerDetail", result);
                    //传递详情正料到相应的页面
                    startActivity(intent);
                } else {
                    Toast.makeText(SellerPersonalActivity.this,"服务器异常",Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

    private void showAddDialog() {
        // Builds a bottom sheet with three choices: camera, gallery or cancel. Each choice
        // dismisses the dialog after acting.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = View.inflate(this, R.layout.select_photo_window, null);

        TextView tv_take_photo = (TextView) view.findViewById(R.id.tv_take_photo);
        TextView tv_select_photo = (TextView) view.findViewById(R.id.tv_select_photo);
        TextView tv_window_cancel = (TextView) view.findViewById(R.id.tv_window_cancel);

        tv_take_photo.setOnClickListener(new View.OnClickListener() {//拍照
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                // fileUri is stored in a field before the camera starts so onActivityResult can
                // find the written file. It is null if the picture directory cannot be created.
                fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

                startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);

                dialog.dismiss();
            }
        });
        tv_select_photo.setOnClickListener(new View.OnClickListener() {//相册
            @Override
            public void onClick(View v) {
                // Picks from the external image store; the chosen item's URI comes back as
                // data.getData().
                Intent intentFromGallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intentFromGallery.setType("image/*"); // 设置文件类型
                startActivityForResult(intentFromGallery, SELECT_IMAGE_ACTIVITY_REQUEST_CODE);
                dialog.dismiss();
            }
        });
        tv_window_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true); // 外部点击取消
        dialog.setCancelable(true);
        dialog.show();
        // An AlertDialog installs its own layout when first shown, so the custom view is set after
        // show() to replace it.
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        // Bottom gravity and the input-method animation make the dialog slide up from the bottom
        // edge.
        window.setGravity(Gravity.BOTTOM);  //此处可以设置dialog显示的位置
        window.setWindowAnimations(android.R.style.Animation_InputMethod);  //添加动画效果
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // With EXTRA_OUTPUT set, the camera writes the image to fileUri, so a successful capture
        // goes on to cropping whether or not a data Intent comes back.
        if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                startPhotoZoom(fileUri, 0);
            }
        } else if (requestCode == SELECT_IMAGE_ACTIVITY_REQUEST_CODE) {//相册返回码
            // A gallery result is used only if a data Intent came back; a cancelled pick usually
            // returns none.
            if (data != null) {
                startPhotoZoom(data.getData(), 0);
            }
        } else if (requestCode == RESULT_REQUEST_CODE) {
            // The crop screen returns the bitmap inside the data Intent because "return-data" is
            // true.
            if (data != null) {
                getImageToView(data);
            }
        }
    }

    /**
     * Sends an implicit crop request. Type 0 asks for a square 150×150 at 1:1. Any other type asks
     * for 16:9, where outputY = 150 * 9 / 16 = 1350 / 16 = 84 by integer division. Only type 0 is
     * passed here.
     */
    public void startPhotoZoom(Uri uri, int type) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        if (type == 0) {
            intent.putExtra("outputX", 150);
            intent.putExtra("outputY", 150);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
        } else {
            intent.putExtra("outputX", 150);
            intent.putExtra("outputY", 150 * 9 / 16);
            intent.putExtra("aspectX", 16);
            intent.putExtra("aspectY", 9);
        }
        intent.putExtra("scale", true);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, RESULT_REQUEST_CODE);
    }

    private void getImageToView(Intent data) {
        Bundle extras = data.getExtras();
        if (extras != null) {
            // The "data" extra holds the cropped Bitmap because the crop request set
            // "return-data".
            photo = extras.getParcelable("data");//这里的什么数据类型Bundle类型似乎是一种键值对的class
            //下面来获取图片路径，使用秒图工具来创建图片的目录
            File temp = new File(getOutputMediaFileUri(MEDIA_TYPE_IMAGE).getPath());
            String savePath = temp.getParent();//获取父目录路径

            // The name comes from the current time to the second, so saves in different seconds
            // get different names. headPath joins the same folder and name plus ".jpg", which
            // changeImageHead later displays.
            String photoName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            headPath = savePath + File.separator + photoName + ".jpg";
            ImageUtil.savePhotoToSDCard(photo, savePath, photoName);
            //在当前上传图片至服务器
            upNetImage(headPath);


        }
    }

    /**
     * Returns null when getOutputMediaFile cannot give a file.
     */
    private static Uri getOutputMediaFileUri(int type) {
        File file = getOutputMediaFile(type);
        return file == null ? null : Uri.fromFile(file);
    }

    /**
     * Create a File for saving an image or video
     */
    private static File getOutputMediaFile(int type) {

        // To be safe, you should check that the SDCard is mounted
        // using Environment.getExternalStorageState() before doing this.
        File mediaStorageDir = null;
        File mediaFile = null;
        try {
            mediaStorageDir = new File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    "zhengaiba");
            // This location works best if you want the created images to be
            // shared
            // between applications and persist after your app has been
            // uninstalled.
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Create the storage directory if it does not exist
        if (mediaStorageDir != null && !(mediaStorageDir.exists())) {
            if (!mediaStorageDir.mkdirs()) {

                return null;
            }
        }
        // Create a media file name
        if (mediaStorageDir != null) {
            String timeStamp = "tempImage";
            if (type == MEDIA_TYPE_IMAGE) {
                mediaFile = new File(mediaStorageDir.getPath() + File.separator
                        + "IMG_" + timeStamp + ".jpg");
            } else if (type == MEDIA_TYPE_VIDEO) {
                mediaFile = new File(mediaStorageDir.getPath() + File.separator
                        + "VID_" + timeStamp + ".mp4");
            }
        }
        return mediaFile;
    }


    /**
     * 照片上传到网上
     *
     * @param imagePath
     */
    private void upNetImage(final String imagePath) {
        // Uploads off the main thread. On code 200 it stores the first path in data.result as
        // avderpath, then calls changeImageHead. Any other code only hides the loading indicator,
        // and a JSON error is printed.
        new AsyncTask<String, Void, String>() {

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
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                dismissLoading();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("code") == 200) {
                        String data = jsonObject.getString("data");
                        // getString returns nested JSON as text, so reparsing accepts "data" sent
                        // either as an object or as an encoded string.
                        JSONObject jsonObject2 = new JSONObject(data);
                        JSONArray array = jsonObject2.getJSONArray("result");
                        avderpath = (String) array.get(0);
                        changeImageHead();
                        // 更改头像
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.execute(imagePath);
    }

    /**
     * 更改头像
     */
    private void changeImageHead() {
        // Must run after upNetImage has set avderpath. On code 200 it fetches the user info into
        // LMSharedPref again, rereads the basic info and redraws the header. It then updates
        // RongIM's cache and current user with the new avatar URI and turns on sending user info
        // with messages. Last, it shows the local cropped file in headImage.
        new AsyncTask<String, Void, String>() {
            @Override
            protected void onPreExecute() {
                showLoading();
            }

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
                    if (jsonObject.getInt("code") == 200) {
                        toast("修改头像成功！");
                        LMSharedPref.getUserInfo(LMSharedPref.getAppInfo().getUid(), LMSharedPref.getAppInfo().getMineToken());
                        userbasentity = LMSharedPref.getUserBasicinfo();
                        uPdataui(userEntity, userbasentity);

                        //将rongiCloud更改头像的方法设置
                        UserBean userBean = LMSharedPref.getAppInfo();
                        // The avatar URI is the file-server base followed by the uploaded path, so
                        // avderpath must start with the path separator the server returns.
                        RongIM.getInstance().refreshUserInfoCache(new UserInfo(userBean.getUid(),
                                userBean.getUsernameZh(), Uri.parse("http://203.0.113.10:8087/file" + avderpath)));
                        RongIM.getInstance().setCurrentUserInfo(new UserInfo(userBean.getUid(),
                                userBean.getUsernameZh(), Uri.parse("http://203.0.113.10:8087/file" + avderpath)));
                        RongIM.getInstance().setMessageAttachedUserInfo(true);

                        // Wrapping headPath in the file scheme lets Universal Image Loader read
                        // the local file. This call runs after uPdataui, so its image replaces the
                        // remote avatar uPdataui just requested.
                        ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(headPath), headImage, ImageLoaderUtils.getHeadOptions());

                    } else {
                        toast("服务端出现异常，请求数据失败！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    toast("服务端出现异常，请求数据失败！");
                }
            }
        }.execute(avderpath);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // Only the first press of back opens the popup; repeats of a held key and all other keys
        // go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            View viewpop = LayoutInflater.from(this).inflate(
                    R.layout.finishlayout, null);
            TextView cancle = (TextView) viewpop.findViewById(R.id.finishcancel);
            TextView sure = (TextView) viewpop.findViewById(R.id.finishsure);
            // A full-screen, focusable popup covers the page so only its own buttons respond while
            // it is shown.
            final PopupWindow pop = new PopupWindow(viewpop,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

            pop.setContentView(viewpop);
            pop.setFocusable(true);
            pop.setOutsideTouchable(false);
            // A background drawable is set because PopupWindow needs one on older Android versions
            // to react to outside touches and the back key.
            pop.setBackgroundDrawable(new BitmapDrawable());
            // userbackground serves only as the anchor that supplies a window token; the popup is
            // centred on screen.
            pop.showAtLocation(userbackground, Gravity.CENTER, 0, 0);
            viewpop.setFocusable(true);
            viewpop.setFocusableInTouchMode(true);

            // Tapping anywhere on the overlay outside the buttons closes the popup, the same as
            // cancel.
            viewpop.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (pop != null) {
                        pop.dismiss();
                    }

                }
            });

            cancle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pop.dismiss();
                }
            });

            sure.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    finish();
                }
            });

            // Returning true consumes the back key so the activity finishes only through the
            // confirm button.
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }


}
