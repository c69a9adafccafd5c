/*
 * Shows a broker's own profile center: it fills the name, avatar and background header from the
 * profile cached in LMSharedPref, rereads that cache on every resume, and sends taps on each row
 * to the matching editing or list screen. Changing the avatar runs as a chain across several
 * methods: showAddDialog starts the camera or gallery, onActivityResult hands the image to
 * startPhotoZoom, the crop result goes to getImageToView, which saves and uploads it through
 * upNetImage, and a successful upload calls changeImageHead to store the new path on the server.
 * The fileUri, headPath and avderpath fields carry state between these steps. A successful change
 * refreshes the cache, the header and the IM client's user info. The back key opens a confirmation
 * popup instead of closing the screen at once.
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
import com.veltatia.americanbroker.activity.mine.agent.AgentAccManagerActivity;
import com.veltatia.americanbroker.activity.mine.agent.AgentoneinfoActivity;
import com.veltatia.americanbroker.activity.search.SearchResultBrokerDetailActivity;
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
 * <p/>
 * 经纪人个人中心界面
 */
public class BrokerPersonalActivity extends BaseActivity implements OnClickListener {

    /*
     * 经纪人基本信息个人登录信息适配界面
     */
    private TextView chName, engName, nickName;

    private ImageView headImage;
    /**
     * Shows basenti.background; findViewById sets its height, like that of bgrea and layout, to
     * 7/16 of the screen width.
     */
    private ImageView userbackground;

    /**
     * Basic-data rows; each of these six opens its own editing screen from onClick.
     */
    private TextView basicDataTv, professionalExperienceTv, // 个人信息
            echniquesTabbedTtv, mottoTv, personalNoteTv, certificationsTv;

    /**
     * Rows for followed people, own listings, own answers and followed questions; the last two
     * open WebviewMineActivity with tempType 3 and 1.
     */
    private TextView peoplePayAttentionTv, // 我关注的人
    myHousingResourcesTv, myAnswerTv,
    questionPayAttentionTv; // 我关注的问题
    /**
     * Cropped avatar bitmap taken from the crop result's "data" extra in getImageToView, then
     * written to storage under headPath.
     */
    private Bitmap photo;
    /**
     * Cached basic profile, reloaded from LMSharedPref in findViewById, in onResume and after a
     * successful avatar change; onClick reads its motto.
     */
    private UserBaseiEntity userbasentity;
    /**
     * Cached app login info from LMSharedPref.getAppInfo, passed along to uPdataui.
     */
    private UserBean userEntity;
    private RelativeLayout bgrea;
    private LinearLayout layout;
    /**
     * Camera request; its image is read back from fileUri, not from the returned Intent.
     */
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    private static final int SELECT_IMAGE_ACTIVITY_REQUEST_CODE = 200;
    /**
     * Crop request code, shared by every startPhotoZoom call; its result carries the cropped
     * bitmap.
     */
    private static final int RESULT_REQUEST_CODE = 2;
    private static final int CAME_BG = 100;
    private static final int PHOTO_BG = 200;
    Button showMinePageBtn;
    /**
     * Target file for the camera's EXTRA_OUTPUT; set just before the capture intent starts and
     * read back in onActivityResult.
     */
    private Uri fileUri; // file url to store image/video
    /**
     * Type codes for getOutputMediaFile: 1 gives an IMG_ .jpg path, 2 a VID_ .mp4 path, any other
     * value null.
     */
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;

    private String headPath;
    /**
     * Server path returned by the upload, taken from the first entry of data.result;
     * changeImageHead sends it to the server and appends it to a fixed file base URL for the IM
     * avatar.
     */
    private String avderpath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_personal_broker);
    }

    @Override
    protected void onResume() {
        super.onResume();
        userbasentity=LMSharedPref.getUserBasicinfo();
        userEntity=LMSharedPref.getAppInfo();
        uPdataui(userEntity,userbasentity);
    }


    @Override
    protected void findViewById() {
        userbasentity=LMSharedPref.getUserBasicinfo();
        userEntity=LMSharedPref.getAppInfo();
        userbackground = (ImageView) findViewById(R.id.userbackground);
        chName = (TextView) findViewById(R.id.chinese_name_tv);
        engName = (TextView) findViewById(R.id.english_name_tv);
        nickName = (TextView) findViewById(R.id.call_tv);
        headImage = (ImageView) findViewById(R.id.headimage);
        basicDataTv = (TextView) findViewById(R.id.basic_data_tv);
        professionalExperienceTv = (TextView) findViewById(R.id.professional_experience_tv);
        echniquesTabbedTtv = (TextView) findViewById(R.id.echniques_tabbed_tv);
        mottoTv = (TextView) findViewById(R.id.motto_tv);
        personalNoteTv = (TextView) findViewById(R.id.personal_note_tv);
        certificationsTv = (TextView) findViewById(R.id.certifications_tv);
        peoplePayAttentionTv = (TextView) findViewById(R.id.people_pay_attention_tv);
        myHousingResourcesTv = (TextView) findViewById(R.id.my_housing_resources_tv);
        myAnswerTv = (TextView) findViewById(R.id.my_answer_tv);
        questionPayAttentionTv = (TextView) findViewById(R.id.question_pay_attention_tv);
        showMinePageBtn = (Button) findViewById(R.id.show_mine_page_btn);

        layout = (LinearLayout) findViewById(R.id.bglin);
        bgrea = (RelativeLayout) findViewById(R.id.bgrea);
        // 获取当前屏幕的密度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        ViewGroup.LayoutParams bgreapara = (ViewGroup.LayoutParams) bgrea
                .getLayoutParams();
        // Integer division runs before the multiply: on a 1080 px wide screen, 1080 / 16 = 67, and
        // 67 * 7 gives a 469 px tall header.
        bgreapara.height = dm.widthPixels / 16 * 7;
        bgrea.setLayoutParams(bgreapara);
        ViewGroup.LayoutParams userbackgroundparms = (ViewGroup.LayoutParams) userbackground
                .getLayoutParams();
        // Same height as bgrea, so the background image fills the header band exactly.
        userbackgroundparms.height = dm.widthPixels / 16 * 7;
        userbackground.setLayoutParams(userbackgroundparms);
        ViewGroup.LayoutParams layoutparams = (ViewGroup.LayoutParams) layout
                .getLayoutParams();
        // The overlay layout gets the same height as well, so all three layers line up.
        layoutparams.height = dm.widthPixels / 16 * 7;
        layout.setLayoutParams(layoutparams);
        uPdataui(userEntity,userbasentity);
    }

    // 刷新用户界面UI
    private void uPdataui(UserBean appInfo,UserBaseiEntity basenti) {
        // When the basic record is null nothing is touched, and the views keep their previous text
        // and images.
        if (basenti != null) {
            if (TextUtil.isValidate(basenti.usernameZh)) {

                // When the privacy setting equals the surname-plus-title option, only the first
                // character of the Chinese name is shown; the appellation fills nickName in both
                // branches, and an empty one clears it.
                if (LMSharedPref.getPrivcyset().openShowNameEnums != null&&LMSharedPref.getPrivcyset().openShowNameEnums.equals("姓氏+称谓")) {
                    chName.setText(basenti.usernameZh.substring(0,1));
                    if (TextUtil.isValidate(basenti.appellation)) {
                        nickName.setText(basenti.appellation);
                    } else {
                        nickName.setText("");
                    }
                }else{
                    chName.setText(basenti.usernameZh);
                    if (TextUtil.isValidate(basenti.appellation)) {
                        nickName.setText(basenti.appellation);
                    } else {
                        nickName.setText("");
                    }
                }
            } else {
                // With no valid Chinese name, chName is cleared but the appellation still shows.
                chName.setText("");
                if (TextUtil.isValidate(basenti.appellation)) {
                    nickName.setText(basenti.appellation);
                } else {
                    nickName.setText("");
                }
            }

            // The English name is shown as is, or cleared when it is missing, so an older value
            // never lingers.
            if (TextUtil.isValidate(basenti.usernameEn)) {
                engName.setText(basenti.usernameEn);
            } else {
                engName.setText("");
            }

            // 刷新头像
            ImageLoader.getInstance().displayImage(
                    basenti.avatar, headImage,
                    ImageLoaderUtils.getHeadOptions());
            // 刷新背景
            ImageLoader
                    .getInstance()
                    .displayImage(
                            basenti.background,
                            userbackground,
                            ImageLoaderUtils
                                    .getBackgroundjingjiren());
        }
    }

    /**
     * Rows handled by the activity's onClick are registered with this; the avatar and the own-page
     * button get their own listeners because they open a dialog or start a network request instead
     * of plain navigation.
     */
    @Override
    protected void initListener() {
        findViewById(R.id.my_question_tv).setOnClickListener(this);
        findViewById(R.id.account_tx_coolection).setOnClickListener(this);
        findViewById(R.id.acc_manager).setOnClickListener(this);
        findViewById(R.id.basic_data_tv_one).setOnClickListener(this);
        basicDataTv.setOnClickListener(this);
        professionalExperienceTv.setOnClickListener(this);
        echniquesTabbedTtv.setOnClickListener(this);
        mottoTv.setOnClickListener(this);
        personalNoteTv.setOnClickListener(this);
        certificationsTv.setOnClickListener(this);
        peoplePayAttentionTv.setOnClickListener(this);
        questionPayAttentionTv.setOnClickListener(this);
        myHousingResourcesTv.setOnClickListener(this);
        myAnswerTv.setOnClickListener(this);
        headImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the camera-or-gallery chooser, the first step of the avatar change chain.
                showAddDialog();

            }
        });
        //点我的界面，请求获取该用户自己的资料
        showMinePageBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the logged-in user's own uid as the target, so the detail screen shows
                // this broker's public profile.
                getSearchDetailData(String.valueOf(LMSharedPref.getAppInfo().getUid()));
            }
        });
    }

    @Override
    protected void initView() {
        // rightBtn is inherited from BaseActivity; here the right button opens settings and the
        // left button is hidden.
        setActivityTitle("我的");
        setRightButtonShow(true);
        setLeftButtonShow(false);
        rightBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BrokerPersonalActivity.this,
                        SetCenterActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // One intent is filled for each view id and started once at the end; each case only picks
        // the target class and its extras.
        Intent intent = new Intent();
        switch (v.getId()) {
            // Basic data and certifications both pass usertype "agent" to their screens.
            case R.id.basic_data_tv:

                // 经代详细信息
                intent.setClass(this, BrokerBasicDataActivity.class).putExtra(
                        "usertype", "agent");
                break;
            case R.id.professional_experience_tv:// 专业经验
                intent.setClass(this,
                        BrokerProfessionalExperienceActivity.class);
                break;
            case R.id.echniques_tabbed_tv:// 技能标签
                intent.setClass(this, BrokerTechniquesTabbedActivity.class);
                break;
            case R.id.motto_tv:// 座右铭
                intent.setClass(this, BrokerMottoActivity.class);
                intent.putExtra("key", "motto");
                // The motto goes in as prefilled text only when the user record, its broker part
                // and the motto are all present; otherwise the editor gets only the "motto" key.
                if (userbasentity!=null&&userbasentity.userBrokerPojo!=null&&TextUtil.isValidate(userbasentity.userBrokerPojo.motto)){
                    intent.putExtra("getString",userbasentity.userBrokerPojo.motto);
                }
                break;
            case R.id.personal_note_tv:// 个人简介
                intent.setClass(this, BrokerPersonalNoteActivity.class);
                break;
            case R.id.certifications_tv:// 资质证书
                intent.setClass(this, BrokerQualificationCertificateActivity.class).putExtra(
                        "usertype", "agent");
                break;
            case R.id.acc_manager:// 账户管理
                intent.setClass(this, AgentAccManagerActivity.class);
                break;
            case R.id.basic_data_tv_one:// 经纪人个人资料
                intent.setClass(this, AgentoneinfoActivity.class);
                break;
            case R.id.account_tx_coolection:// 我收藏的房源
                intent.setClass(this, CollectionHousesResourcesActivity.class);
                break;
            case R.id.my_housing_resources_tv:// 我的房源
                intent.setClass(this, BrokerHousesResourcesActivity.class);
                break;
            case R.id.people_pay_attention_tv:// 我关注的人
                intent.setClass(this, AddressBookActivity.class);
                break;
            case R.id.question_pay_attention_tv:// 我关注的问题
                // tempType picks the list that WebviewMineActivity loads: 1 followed questions, 2
                // my questions, 3 my answers.
                intent.setClass(this, WebviewMineActivity.class).putExtra(
                        "tempType", 1);
                break;
            case R.id.my_question_tv:// 我的问题
                intent.setClass(this, WebviewMineActivity.class).putExtra(
                        "tempType", 2);
                break;
            case R.id.my_answer_tv:// 我的回答
                intent.setClass(this, WebviewMineActivity.class).putExtra(
                        "tempType", 3);
                break;
            default:
                break;
        }
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Three steps of the avatar flow meet here: capture and gallery pick both lead to
        // startPhotoZoom with type 0, and the crop result goes on to getImageToView.
        if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
            // The photo is written to fileUri via EXTRA_OUTPUT, so a successful capture starts
            // cropping from that file.
            if (resultCode == RESULT_OK) {
                startPhotoZoom(fileUri, 0);
            }
        } else if (requestCode == SELECT_IMAGE_ACTIVITY_REQUEST_CODE) {
            // 取消选择时没有返回数据
            if (data != null) {
                // A gallery pick returns the chosen image's content URI as the intent data.
                startPhotoZoom(data.getData(), 0);
            }
        } else if (requestCode == RESULT_REQUEST_CODE) {
            // The crop result carries the bitmap in its extras; a null intent stops the chain.
            if (data != null) {
                getImageToView(data);
            }
        }

    }

    /**
     * Builds a bottom-anchored chooser with take-photo, choose-photo and cancel options; each
     * option dismisses the dialog after starting its intent.
     */
    private void showAddDialog() {
        AlertDialog.Builder bulider = new AlertDialog.Builder(
                BrokerPersonalActivity.this);
        final AlertDialog dialog = bulider.create();
        View view = View.inflate(BrokerPersonalActivity.this,
                R.layout.select_photo_window, null);
        TextView tv_take_photo = (TextView) view
                .findViewById(R.id.tv_take_photo);
        TextView tv_select_photo = (TextView) view
                .findViewById(R.id.tv_select_photo);
        TextView tv_window_cancel = (TextView) view
                .findViewById(R.id.tv_window_cancel);
        tv_take_photo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                // Set again on each capture, but getOutputMediaFile uses a fixed name, so the same
                // IMG_tempImage.jpg file is overwritten every time.
                fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);

                intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri); // set
                // the
                // image
                // file
                // name
                startActivityForResult(intent,
                        CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
                dialog.dismiss();
            }
        });
        tv_select_photo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intentFromGallery = new Intent(Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intentFromGallery.setType("image/*"); // 设置文件类型
                startActivityForResult(intentFromGallery,
                        SELECT_IMAGE_ACTIVITY_REQUEST_CODE);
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
        // Called after show() so that the custom layout replaces the content AlertDialog installs
        // when it is first shown.
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // Bottom gravity and the input-method slide animation make the chooser rise from the
        // bottom edge like a sheet.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(android.R.style.Animation_InputMethod);
    }

    /**
     * Asks a crop activity for a 150x150 square when type is 0; any other type gives a 16:9 frame
     * 150 wide and 150 * 9 / 16 = 84 high (1350 / 16, truncated). Every call in this class passes
     * 0. With return-data set, the bitmap comes back in the result extras under "data".
     */
    public void startPhotoZoom(Uri uri, int type) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        if (type == 0) {
            // 改裁剪框为正方形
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

    /**
     * 保存裁剪之后的图片数据
     *
     * @param data
     */
    private void getImageToView(Intent data) {
        // Writes the cropped bitmap under a name of the form yyyyMMdd_HHmmss in the folder used
        // for camera captures, then uploads it; headPath repeats the directory and name given to
        // savePhotoToSDCard with a .jpg suffix.
        Bundle extras = data.getExtras();
        if (extras != null) {
            photo = extras.getParcelable("data");

            // The media Uri serves only to locate the pictures folder; its parent directory
            // receives the new file.
            File temp = new File(getOutputMediaFileUri(MEDIA_TYPE_IMAGE).getPath());
            String path = temp.getParent();
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String photoName = format.format(new Date());
            headPath = path + File.separator + photoName + ".jpg";
            ImageUtil.savePhotoToSDCard(photo, path, photoName);
            upNetImage(headPath);
        }
    }

    /**
     * Create a file Uri for saving an image or video
     */
    private static Uri getOutputMediaFileUri(int type) {
        return Uri.fromFile(getOutputMediaFile(type));
    }

    /**
     * Create a File for saving an image or video
     */
    private static File getOutputMediaFile(int type) {
        // To be safe, you should check that the SDCard is mounted
        // using Environment.getExternalStorageState() before doing this.

        File mediaStorageDir = null;
        // Files go in a named subfolder of the shared public Pictures directory on external
        // storage.
        try {
            mediaStorageDir = new File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    "zhengaiba");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This location works best if you want the created images to be shared
        // between applications and persist after your app has been uninstalled.

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            // When the folder does not exist and cannot be created, null is returned instead of a
            // file.
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }

        // Create a media file name
        String timeStamp = "tempImage";
        // The name uses the constant tempImage rather than a time, so IMG_tempImage.jpg or
        // VID_tempImage.mp4 is reused on every call.
        File mediaFile = null;
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "IMG_" + timeStamp + ".jpg");
        } else if (type == MEDIA_TYPE_VIDEO) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "VID_" + timeStamp + ".mp4");
        } else {
            return null;
        }

        return mediaFile;
    }

    // 上传服务器获得返回路径
    private void upNetImage(String path) {
        // Uploads the file at path off the main thread behind a loading indicator. A reply with
        // code 200 sets avderpath and triggers changeImageHead; any other code or a JSONException
        // ends the chain with no message to the user.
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
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                dismissLoading();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getInt("code") == 200) {
                        String data = jsonObject.getString("data");
                        // data holds a JSON string, so it is parsed a second time: for example
                        // {"code":200,"data":"{\"result\":[\"/a/b.jpg\"]}"} yields /a/b.jpg.
                        JSONArray array = new JSONObject(data)
                                .getJSONArray("result");
                        avderpath = (String) array.get(0);
                        changeImageHead();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }.execute(path);
    }

    // 保存返回值到服务器
    private void changeImageHead() {
        // Saves avderpath as the profile avatar on the server. On code 200 it refreshes the cached
        // profile, redraws the header, pushes the new avatar to the IM client and shows the local
        // cropped file at once; otherwise it shows a failure toast.
        new AsyncTask<String, Void, String>() {
            @Override
            protected void onPreExecute() {
                showLoading();
            }

            @Override
            protected String doInBackground(String... params) {
                // Reads the field rather than params[0]; both hold the same value because execute
                // passes avderpath.
                return MyInfoService.changeImageHead(avderpath);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                try {
                    dismissLoading();
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getInt("code") == 200) {
                        toast("修改头像成功！");
                        // Asks LMSharedPref to refresh the user info for this uid and token; the
                        // cached basic record is then reread and redrawn.
                        LMSharedPref.
                                getUserInfo(LMSharedPref.getAppInfo().getUid(), LMSharedPref.getAppInfo().getMineToken());
                        userbasentity=LMSharedPref.getUserBasicinfo();
                        uPdataui(userEntity,userbasentity);

                        UserBean userBean = LMSharedPref.getAppInfo();
                        // The IM avatar URI is the server's file base URL followed by avderpath;
                        // it updates both the cached info for this uid and the current user, and
                        // setMessageAttachedUserInfo(true) has that info attached to messages.
                        RongIM.getInstance().refreshUserInfoCache(new UserInfo(userBean.getUid(), userBean.getUsernameZh(), Uri.parse("http://203.0.113.10:8087/file" + avderpath)));
                        RongIM.getInstance().setCurrentUserInfo(new UserInfo(
                                userBean.getUid(), userBean.getUsernameZh(), Uri.parse("http://203.0.113.10:8087/file" + avderpath)));
                        RongIM.getInstance().setMessageAttachedUserInfo(true);


                        ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(headPath), headImage,
                                ImageLoaderUtils.getHeadOptions());
                    } else {
                        // Non-200 codes and unparsable replies both end in the same server-error
                        // toast.
                        toast("服务端出现异常，请求数据失败！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    toast("服务端出现异常，请求数据失败！");
                }
            }

        }.execute(avderpath);
    }

    //请求搜索细节接口获取自己的账号信息，并跳转到搜索详情界面进行展示
    private void getSearchDetailData(String getUid) {
        // Fetches the detail record for getUid, using the current token and the user's own uid as
        // viewer, then opens SearchResultBrokerDetailActivity with it as "brokerDetail" and key
        // "hint"; a null result shows a server-error toast instead.
        new AsyncTask<String, Void, GetDetailUserBean>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showLoading();
            }

            @Override
            protected GetDetailUserBean doInBackground(String... params) {
                return SearchService.getSearchDetailData(LMSharedPref.getAppInfo().getMineToken(), LMSharedPref.getAppInfo().getUid(), getUid);
            }

            @Override
            protected void onPostExecute(GetDetailUserBean getDetailUserBean) {
                super.onPostExecute(getDetailUserBean);
                dismissLoading();
                if (getDetailUserBean != null) {
                    Intent intent = new Intent();
                    intent.putExtra("brokerDetail", getDetailUserBean);
                    intent.setClass(BrokerPersonalActivity.this, SearchResultBrokerDetailActivity.class);
                    intent.putExtra("key", "hint");
                    startActivity(intent);
                } else {
                    Toast.makeText(BrokerPersonalActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();

    }

    //重写按键监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-press event, with repeat count 0, opens the exit confirmation;
        // returning true consumes it, so the default handling does not close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            //创建退出对话框
            View view = LayoutInflater.from(BrokerPersonalActivity.this).inflate(R.layout.finishlayout, null);
            TextView finishcancel = (TextView) view.findViewById(R.id.finishcancel);
            TextView finishsure = (TextView) view.findViewById(R.id.finishsure);
            // The popup covers the whole window and takes focus, so the key and touch input go to
            // the confirmation until it is dismissed.
            final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindow.setContentView(view);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(false);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.showAtLocation(userbackground, Gravity.CENTER, 0, 0);
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            // Tapping anywhere on the overlay outside the two buttons dismisses it, just as cancel
            // does.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            });
            finishcancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            finishsure.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirming finishes this activity.
                    finish();
                }
            });
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
