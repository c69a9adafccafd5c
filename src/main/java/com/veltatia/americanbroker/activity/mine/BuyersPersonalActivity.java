/*
 * Shows the signed-in buyer's profile page: a header with names, avatar and background taken from
 * values cached by LMSharedPref, plus a set of entries that each open another screen. findViewById
 * and onResume both reload the cached objects and refill the header through uPdataui. Tapping the
 * avatar starts a chain: a picker dialog, then the camera or the gallery, a system crop request,
 * saving the cropped bitmap to external storage, an upload task, and then a second task that sets
 * the uploaded path as the avatar and refreshes the RongIM user cache. getUserInfo reads a local
 * user table and fetches missing users in the background into DemoContext. The back key asks for
 * confirmation in a full-screen popup before finishing.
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
import com.veltatia.americanbroker.activity.mine.buyer.BuyAccountManagerActivity;
import com.veltatia.americanbroker.activity.mine.buyer.BuyOnselfInfoActivity;
import com.veltatia.americanbroker.activity.search.SearchResultBuyerDetailActivity;
import com.veltatia.americanbroker.bean.GetDetailUserBean;
import com.veltatia.americanbroker.bean.UserBaseiEntity;
import com.veltatia.americanbroker.bean.UserBean;
import com.veltatia.americanbroker.common.DemoContext;
import com.veltatia.americanbroker.dao.DBManager;
import com.veltatia.americanbroker.dao.UserInfos;
import com.veltatia.americanbroker.dao.UserInfosDao;
import com.veltatia.americanbroker.servers.LoginService;
import com.veltatia.americanbroker.servers.MyInfoService;
import com.veltatia.americanbroker.servers.SearchService;
import com.veltatia.americanbroker.utils.ImageLoaderUtils;
import com.veltatia.americanbroker.utils.ImageUtil;
import com.veltatia.americanbroker.utils.LMSharedPref;
import com.veltatia.americanbroker.utils.SystemUtils;
import com.veltatia.americanbroker.utils.TextUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类说明: 买家个人信息
 */
public class BuyersPersonalActivity extends BaseActivity implements View.OnClickListener {

    private TextView chName, engName, nickName;
    private ImageView headImage;
    /**
     * Assigned afresh from the DBManager session on every getUserInfo call.
     */
    private UserInfosDao mUserInfosDao;
    /**
     * userInfo and authorityName are written only by getInfo's completion callback, one user at a
     * time.
     */
    private UserInfo userInfo;
    private String authorityName;
    private String customerId;
    private TextView basicDataTv, purchaseDemandTv, purchasePlanTv, personalLabelTv, proofOfFundsTv, transactionFileTv, collectionHousingTv,
            peoplePayAttentionTv, questionPayAttentionTv, myQuestionTv, myAnswerTv;
    Button showMinePageBtn;
    /**
     * Request codes that onActivityResult tells apart: 200 for a gallery pick, 100 for a camera
     * capture, and 2 (RESULT_REQUEST_CODE) for the crop step that both of them lead to.
     */
    private final static int SELECT_IMAGE_ACTIVITY_REQUEST_CODE = 200;
    private final static int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    private final static int CAME_BG = 100;
    private final static int PHOTO_BG = 200;
    private final static int RESULT_REQUEST_CODE = 2;
    /**
     * Snapshots read from LMSharedPref in findViewById and onResume; changeImageHead reloads only
     * userbasentity after a new avatar is set.
     */
    private UserBean userEntity;
    private UserBaseiEntity userbasentity;
    private RelativeLayout bgrea;
    private ImageView userbackground;
    /**
     * The cropped bitmap that the crop activity returns in its "data" extra.
     */
    private Bitmap photo;
    private String bgpath = "";
    private LinearLayout layout;
    /**
     * getOutputMediaFile uses a fixed name, so this always points at the same IMG_tempImage.jpg
     * and each capture overwrites the previous one.
     */
    private Uri fileUri;//存储照片的url
    /**
     * Passed to getOutputMediaFile: 1 gives an IMG_ .jpg file, 2 a VID_ .mp4 file, any other value
     * no file.
     */
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;
    private String path;
    /**
     * Local path of the saved cropped jpg; it is uploaded first and then shown directly once the
     * server accepts the new avatar.
     */
    private String headPath;
    /**
     * Server-side path read from the upload response; changeImageHead sends it back and appends it
     * to the file URL given to RongIM.
     */
    private String avderpath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty token means no session: the login screen is started and this activity finishes;
        // the branch does not return, so setContentLayout still runs afterwards.
        if (LMSharedPref.getAppInfo().getMineToken().equals("") || LMSharedPref.getAppInfo().getMineToken() == null) {
            Intent intent = new Intent(this, LoginAndRegisterActivity.class);
            startActivity(intent);
            finish();
        }
        setContentLayout(R.layout.activity_personal_buyers);
    }


    @Override
    protected void findViewById() {
        // Only with a token are the cached basic info and app info loaded; without one both fields
        // stay null and the header is not filled below.
        if (!LMSharedPref.getAppInfo().getMineToken().equals("") && LMSharedPref.getAppInfo().getMineToken() != null) {
            userbasentity = LMSharedPref.getUserBasicinfo();
            userEntity = LMSharedPref.getAppInfo();
        }
        bgrea = (RelativeLayout) findViewById(R.id.bgrea);
        userbackground = (ImageView) findViewById(R.id.userbackground);
        chName = (TextView) findViewById(R.id.chinese_name_tv);
        engName = (TextView) findViewById(R.id.english_name_tv);
        nickName = (TextView) findViewById(R.id.call_tv);
        headImage = (ImageView) findViewById(R.id.headimage);
        basicDataTv = (TextView) findViewById(R.id.basic_data_tv);
        purchaseDemandTv = (TextView) findViewById(R.id.purchase_demand_tv);
        purchasePlanTv = (TextView) findViewById(R.id.purchase_plan_tv);
        personalLabelTv = (TextView) findViewById(R.id.personal_label_tv);
        proofOfFundsTv = (TextView) findViewById(R.id.proof_of_funds_tv);
        transactionFileTv = (TextView) findViewById(R.id.transaction_file_tv);
        collectionHousingTv = (TextView) findViewById(R.id.collection_housing_tv);
        peoplePayAttentionTv = (TextView) findViewById(R.id.people_pay_attention_tv);
        questionPayAttentionTv = (TextView) findViewById(R.id.question_pay_attention_tv);
        myQuestionTv = (TextView) findViewById(R.id.my_question_tv);
        myAnswerTv = (TextView) findViewById(R.id.my_answer_tv);
        showMinePageBtn = (Button) findViewById(R.id.show_mine_page_btn);
        layout = (LinearLayout) findViewById(R.id.buyer_linearlayout);

        /**
         * 背景区域高度按屏幕宽度的 7/16 设置
         *
         */
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        ViewGroup.LayoutParams para1 = bgrea
                .getLayoutParams();
        // The division runs first in int arithmetic, so the height rounds down: a 1080 px wide
        // screen gives 1080 / 16 = 67, then 67 * 7 = 469 px. All three views get the same value so
        // the background area, its image and the overlay layout line up.
        para1.height = dm.widthPixels / 16 * 7; // 详细数值得自己去考虑，
        bgrea.setLayoutParams(para1);
        ViewGroup.LayoutParams para2 = userbackground
                .getLayoutParams();
        para2.height = dm.widthPixels / 16 * 7; // 详细数值得自己去考虑，
        userbackground.setLayoutParams(para2);
        ViewGroup.LayoutParams para3 = layout
                .getLayoutParams();
        para3.height = dm.widthPixels / 16 * 7; // 详细数值得自己去考虑，
        layout.setLayoutParams(para3);

        if (!LMSharedPref.getAppInfo().getMineToken().equals("") && LMSharedPref.getAppInfo().getMineToken() != null) {
            uPdataui(userEntity, userbasentity);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen returns to the front, so the header shows whatever
        // LMSharedPref holds at that moment.
        if (!LMSharedPref.getAppInfo().getMineToken().equals("") && LMSharedPref.getAppInfo().getMineToken() != null) {
            userbasentity = LMSharedPref.getUserBasicinfo();
            userEntity = LMSharedPref.getAppInfo();
            uPdataui(userEntity, userbasentity);
        }
    }


    /**
     * The header is filled from basentity alone; with a null basentity the views keep their
     * current text and images.
     */
    private void uPdataui(UserBean user, UserBaseiEntity basentity) {
        if (basentity != null) {
            /**
             *  判断中文名字是否存在
             */
            if (TextUtil.isValidate(basentity.usernameZh)) {
                // When the privacy setting is "姓氏+称谓" (surname plus form of address), only the
                // first character of the Chinese name is shown; otherwise the full name is shown.
                // The nickname line takes the appellation or stays empty in every branch.
                if (LMSharedPref.getPrivcyset().openShowNameEnums != null && LMSharedPref.getPrivcyset().openShowNameEnums.equals("姓氏+称谓")) {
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
            } else {
                chName.setText("");
                if (TextUtil.isValidate(basentity.appellation)) {
                    nickName.setText(basentity.appellation);
                } else {
                    nickName.setText("");
                }
            }
            /**
             *  判断英文名称是否存在
             */
            if (TextUtil.isValidate(basentity.usernameEn)) {
                engName.setText("");
            } else {
                engName.setText("");
            }
            // ImageLoader loads both images asynchronously, each with its own option set from
            // ImageLoaderUtils.
            ImageLoader.getInstance().displayImage(
                    basentity.avatar, headImage,
                    ImageLoaderUtils.getHeadOptions());
            ImageLoader.getInstance().displayImage(
                    basentity.background, userbackground,
                    ImageLoaderUtils.getBackgroundBuyer());
        }
    }

    @Override
    protected void initListener() {
        // The three account_tx views and the eleven text entries all route to onClick(View) below;
        // the avatar and the show-my-page button get their own listeners.
        findViewById(R.id.account_tx_manager).setOnClickListener(this);
        findViewById(R.id.account_tx_onselfinfo).setOnClickListener(this);
        findViewById(R.id.account_tx_coolection).setOnClickListener(this);
        basicDataTv.setOnClickListener(this);
        purchaseDemandTv.setOnClickListener(this);
        purchasePlanTv.setOnClickListener(this);
        personalLabelTv.setOnClickListener(this);
        proofOfFundsTv.setOnClickListener(this);
        transactionFileTv.setOnClickListener(this);
        collectionHousingTv.setOnClickListener(this);
        peoplePayAttentionTv.setOnClickListener(this);
        questionPayAttentionTv.setOnClickListener(this);
        myQuestionTv.setOnClickListener(this);
        myAnswerTv.setOnClickListener(this);
        headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              showAddDialog();
            }
        });
        showMinePageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The signed-in user's own uid is the target, so the detail screen opens on the
                // user's public profile.
                getSearchDetailData(String.valueOf(LMSharedPref.getAppInfo().getUid()));
            }
        });
    }

    @Override
    protected void initView() {
        // The right title button opens the settings centre; the left button is hidden because this
        // page has nowhere to go back to.
        setActivityTitle("我的");
        setRightButtonShow(true);
        setLeftButtonShow(false);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BuyersPersonalActivity.this,SetCenterActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // Each case only sets the target class and any extras; the single startActivity after the
        // switch launches it. account_tx_coolection and collection_housing_tv both lead to
        // CollectionHousesResourcesActivity.
        switch (v.getId()) {
            case R.id.basic_data_tv://基本数据
                intent.setClass(this, BuyersBasicDataActivity.class);
                break;
            case R.id.account_tx_coolection://我的收藏
                intent.setClass(this, CollectionHousesResourcesActivity.class);
                break;
            case R.id.people_pay_attention_tv://人脉关注
                intent.setClass(this, AddressBookActivity.class);
                break;
            case R.id.question_pay_attention_tv://提问关注
                intent.setClass(this, WebviewMineActivity.class);
                // tempType 1, 2 and 3 tell apart the three entries that share WebviewMineActivity:
                // followed questions, my questions and my answers.
                intent.putExtra("tempType",1);
                break;
            case R.id.my_question_tv://我的提问
                intent.setClass(this, WebviewMineActivity.class);
                intent.putExtra("tempType", 2);
                break;
            case R.id.my_answer_tv://我的回答
                intent.setClass(this, WebviewMineActivity.class);
                intent.putExtra("tempType", 3);
                break;
            case R.id.purchase_demand_tv://购买需求
                intent.setClass(this, PurchaseDemandActivity.class);
                break;
            case R.id.purchase_plan_tv://购买计划
                intent.setClass(this, PurchasePlanActivity.class);
                break;
            case R.id.personal_label_tv://个人标签
                intent.setClass(this,PersonalLableActivity.class);
                break;
            case R.id.proof_of_funds_tv://资金证明
                intent.setClass(this, ProofOfFundsActivity.class);
                // The "key" extra carries the page name "资金证明" (proof of funds) to
                // ProofOfFundsActivity.
                intent.putExtra("key", "资金证明");
                break;
            case R.id.transaction_file_tv://交易档案
                intent.setClass(this, TransactionFileActivity.class);
                break;
            case R.id.collection_housing_tv://房源收藏
                intent.setClass(this, CollectionHousesResourcesActivity.class);
                break;
            case R.id.account_tx_manager://账号管理
                intent.setClass(this, BuyAccountManagerActivity.class);
                break;
            case R.id.account_tx_onselfinfo://个人信息
                intent.setClass(this, BuyOnselfInfoActivity.class);
                break;

        }
        startActivity(intent);
    }

    /**
     * 获取用户的详细数据
     * @param getUid
     */
    private void getSearchDetailData(final String getUid) {
        // The loading indicator is shown before the request and dismissed in onPostExecute
        // whatever the result.
        new AsyncTask<String, Void, GetDetailUserBean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showLoading();
            }

            @Override
            protected GetDetailUserBean doInBackground(String... params) {
                // Sends the session token, the caller's own uid and the uid to look up.
                return SearchService.getSearchDetailData(LMSharedPref.getAppInfo().getMineToken(), LMSharedPref.getAppInfo().getUid(), getUid);
            }

            @Override
            protected void onPostExecute(GetDetailUserBean result) {
                super.onPostExecute(result);
                dismissLoading();
                // A null result means the request failed and shows "服务器异常" (server error);
                // otherwise the bean goes to the detail screen as the "brokerDetail" extra along
                // with key "hint".
                if (result != null) {
                    Intent intent = new Intent();
                    intent.setClass(BuyersPersonalActivity.this, SearchResultBuyerDetailActivity.class);
                    intent.putExtra("key", "hint");
                    intent.putExtra("brokerDetail", result);
                    startActivity(intent);
                } else {
                    Toast.makeText(BuyersPersonalActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();

    }

    /**
     * 选择照片的一个方法
     */
    private void showAddDialog() {
        // The dialog offers camera, gallery or cancel; each choice dismisses it after starting its
        // activity.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = View.inflate(this, R.layout.select_photo_window, null);
        TextView tv_take_photo = (TextView) view.findViewById(R.id.tv_take_photo);
        TextView tv_select_photo = (TextView) view.findViewById(R.id.tv_select_photo);
        TextView tv_window_cancel = (TextView) view.findViewById(R.id.tv_window_cancel);

        tv_take_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // fileUri must be set before the camera starts, because onActivityResult later
                // reads it to find where the photo was written.
                fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                startActivityForResult(intentFromCapture, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
                dialog.dismiss();
            }
        });
        tv_select_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_PICK on the external image store; the chosen image's Uri comes back
                // through data.getData().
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

        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        // setContentView runs after show() because show() builds the AlertDialog's own content,
        // which would replace a view set earlier.
        dialog.show();
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // Bottom gravity with the input-method animation makes the dialog slide up from the screen
        // edge like a bottom sheet.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(android.R.style.Animation_InputMethod);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
            // Codes 100 and 200 are the same values as CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE and
            // SELECT_IMAGE_ACTIVITY_REQUEST_CODE. For a capture, the crop reads fileUri, which was
            // set before the camera started, because the photo went to EXTRA_OUTPUT and not to the
            // result intent, whether or not the result carries data.
            if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
            // Only RESULT_OK leads to the crop; a cancelled capture leaves nothing to do.
            if (resultCode == RESULT_OK) {
                 startPhotoZoom(fileUri != null ? fileUri : getOutputMediaFileUri(MEDIA_TYPE_IMAGE), 0);
            }
        } else if (requestCode == SELECT_IMAGE_ACTIVITY_REQUEST_CODE) {
            // Gallery results are gated on data rather than resultCode; a pick that returns no
            // intent does nothing.
            if (data != null) {
                startPhotoZoom(data.getData(), 0);
            }
        } else if (requestCode == RESULT_REQUEST_CODE ) {

            // The crop result carries the bitmap itself because startPhotoZoom asks for
            // return-data.
            if (data != null) {
                getImageToView(data);
            }
        }
    }

    /**
     * 裁剪图片的实现
     *
     * @param uri 资源路径
     */
    public void startPhotoZoom(Uri uri, int type) {
        // The crop action takes the image Uri and, with return-data set, hands back a small bitmap
        // in the "data" extra that getImageToView reads.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");

        // Type 0 asks for a 150 x 150 square; any other type asks for a 16:9 box with outputY =
        // 150 * 9 / 16 = 1350 / 16 = 84 in integer math. Every caller here passes 0.
        if (type == 0) {
            intent.putExtra("outputX", 150); // 输出图片大小
            intent.putExtra("outputY", 150);
            intent.putExtra("aspectX", 1); // 裁剪框比例
            intent.putExtra("aspectY", 1);
        } else {
            intent.putExtra("outputX", 150); // 输出图片大小
            intent.putExtra("outputY", 150 * 9 / 16);
            intent.putExtra("aspectX", 16); // 裁剪框比例
            intent.putExtra("aspectY", 9);
        }

        intent.putExtra("scale", true);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, RESULT_REQUEST_CODE);
    }

    /**
     * 保存裁剪的头像.
     *
     * @param data
     */
    private void getImageToView(Intent data) {
        // Without extras there is no bitmap, and nothing is saved or uploaded.
        Bundle extras = data.getExtras();
        if (extras != null) {
            photo = (Bitmap) extras.getParcelable("data");
            // Only the directory of the temp capture file is reused, so the cropped image goes
            // next to it in the zhengaiba folder under Pictures.
            File temp = new File(getOutputMediaFileUri(1).getPath());
            String savePath = temp.getParent();
            // The name is a timestamp with one-second resolution, so two crops in the same second
            // share a file name.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String date = dateFormat.format(new Date());
            String photoName = date;
            // headPath is built as savePath/photoName.jpg and is the path uploaded next.
            headPath = savePath + File.separator + photoName + ".jpg";
            ImageUtil.savePhotoToSDCard(photo, savePath, photoName);
            upNetImage(headPath);
        }
    }


    /**
     * Create a file Uri for saving an image
     */
    private static Uri getOutputMediaFileUri(int type) {
        return Uri.fromFile(getOutputMediaFile(type));
    }

    /**
     * Create a File for saving an image
     */
    private static File getOutputMediaFile(int type) {
        // To be safe, you should check that the SDCard is mounted
        // using Environment.getExternalStorageState() before doing this.
        File mediaStorageDir = null;
        try {
            // The public Pictures directory is used so the camera app and the crop activity can
            // both reach the file.
            mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES), "zhengaiba");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }
        // Create a media file name
        String timeStamp = "tempImage";
        File mediaFile = null;
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        } else if (type == MEDIA_TYPE_VIDEO) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "VID_" + timeStamp + ".mp4");
        } else {
            return null;
        }
        return mediaFile;
    }

    private void upNetImage(final String headPath) {//上传图片
        new AsyncTask<String, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showLoading();

            }

            @Override
            protected String doInBackground(String... params) {
                // Uploads the local file on a background thread and returns the raw response text
                // for parsing on the main thread.
                return MyInfoService.getUpImage(headPath);
            }


            @Override
            protected void onPostExecute(String json) {
                super.onPostExecute(json);
                dismissLoading();
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(json);
                    // Only code 200 continues to changeImageHead. Any other code ends the flow
                    // with no message, and a parse failure shows an error message.
                    if (jsonObject.getInt("code") == 200) {
                        // The data field holds JSON that is parsed a second time; getString
                        // returns the text whether data is a nested object or a string. For
                        // example {"code":200,"data":{"result":["/a.jpg"]}} gives avderpath
                        // "/a.jpg".
                        String result = jsonObject.getString("data");
                        JSONObject object = new JSONObject(result);
                        JSONArray array = (JSONArray) object.getJSONArray("result");
                        avderpath = (String) array.get(0);
                        // The avatar change is chained here so it only starts once the upload has
                        // returned a server path.
                        changeImageHead();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    toast("服务端出现异常，请求数据失败！");
                }
            }
        }.execute(headPath);
    }

    private void changeImageHead() {//更改头像
        new AsyncTask<String, Void, String>() {
            @Override
            protected void onPreExecute() {

                showLoading();

            }

            @Override
            protected String doInBackground(String... params) {
                // Sends only the server path from the upload; the server links it to the session
                // user.
                return MyInfoService.changeImageHead(avderpath);
            }


            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                try {
                    // Dismissed inside the try so the indicator goes away before parsing, even if
                    // parsing then fails.
                    dismissLoading();
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        toast("修改头像成功！");
                        // Called before getUserBasicinfo so that the header is re-read after the
                        // cache refresh call.
                        LMSharedPref.getUserInfo(LMSharedPref.getAppInfo().getUid(), LMSharedPref.getAppInfo().getMineToken());
                        userbasentity = LMSharedPref.getUserBasicinfo();
                        uPdataui(userEntity, userbasentity);

                        //修改融云

                        UserBean userBean = LMSharedPref.getAppInfo();
                        // Both the RongIM cache and the current user get the Chinese name and an
                        // avatar URL built from a fixed file prefix plus avderpath; attached user
                        // info makes outgoing messages carry it.
                        RongIM.getInstance().refreshUserInfoCache(new UserInfo(userBean.getUid(), userBean.getUsernameZh(), Uri.parse("http://203.0.113.10:8087/file"+avderpath)));
                        RongIM.getInstance().setCurrentUserInfo(new UserInfo(userBean.getUid(), userBean.getUsernameZh(), Uri.parse("http://203.0.113.10:8087/file"+avderpath)));
                        RongIM.getInstance().setMessageAttachedUserInfo(true);
                        // Runs after uPdataui so the local file at headPath is the last image
                        // requested for headImage, showing the new avatar without waiting for a
                        // download.
                        ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(headPath), headImage, ImageLoaderUtils.getHeadOptions());
                    } else {
                        toast("服务端出现异常，请求数据失败！");
                    }
                } catch ( JSONException e) {
                    e.printStackTrace();
                    toast("服务端出现异常，请求数据失败！");
                }
            }
        }.execute(avderpath);
    }

    public UserInfo getUserInfo(String userId) {
        // The DAO lookup needs a non-null id; a null id returns null before any query.
        mUserInfosDao = DBManager.getInstance(this).getDaoSession().getUserInfosDao();
        if (userId == null) {
            return null;
        }
        UserInfos userInfo1 = (UserInfos) mUserInfosDao.queryBuilder().where(UserInfosDao.Properties.Userid.eq(userId)).unique();
        if (userInfo1 == null) {
            // getInfo runs asynchronously, so this call still returns what DemoContext holds now;
            // the fetched entry only helps later calls.
            getInfo(userId);
        }
        if (userId.equals(customerId)) {
            // When the id matches customerId, the private conversation with that user is removed
            // from the RongIM client.
            RongIM.getInstance().getRongIMClient().removeConversation(Conversation.ConversationType.PRIVATE, customerId);
        }
        return DemoContext.getInstance().getUserInfoById(userId);
    }

    private void getInfo(final String userId) {
        new AsyncTask<String, Void, GetDetailUserBean>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showLoading();
            }

            @Override
            protected GetDetailUserBean doInBackground(String... params) {
                return LoginService.getInfo(userId);
            }

            @Override
            protected void onPostExecute(GetDetailUserBean result) {
                super.onPostExecute(result);
                dismissLoading();
                if (result != null) {
                    if (SystemUtils.validateData(result)) {
                        // The role label maps ROLE_BROKER to broker, ROLE_CONSULTANT to loan
                        // consultant, ROLE_BUYER to buyer, and every other value to seller. A
                        // buyer named X is shown as "X · 买家".
                        if (result.getData().getAuthorityEnum().equals("ROLE_BROKER")) {
                            authorityName = "经纪人";
                        } else if (result.getData().getAuthorityEnum().equals("ROLE_CONSULTANT")) {
                            authorityName = "贷款顾问";
                        } else if (result.getData().getAuthorityEnum().equals("ROLE_BUYER")) {
                            authorityName = "买家";
                        } else {
                            authorityName = "卖家";
                        }
                        // A missing avatar gives a UserInfo with a null portrait instead of
                        // parsing null into a Uri.
                        if (result.getData().getAvatar() != null) {
                            userInfo = new UserInfo(String.valueOf(result.getData().getId()),
                                    result.getData().getUsernameZh() + " · " + authorityName,
                                    Uri.parse(result.getData().getAvatar()));
                        } else {
                            userInfo = new UserInfo(String.valueOf(result.getData().getId()),
                                    result.getData().getUsernameZh() + " · " + authorityName, null);
                        }
                        // The entry is inserted or replaced, so fetching the same user twice
                        // leaves one record.
                        DemoContext.getInstance().insertOrReplaceUserInfo(userInfo, "1");
                    } else {
                        // A response that fails validateData shows "获取消息失败" (failed to get data);
                        // a null response shows a server maintenance message.
                        toast("获取消息失败");
                    }
                } else {
                    toast("服务端师兄正在维护！");
                }
            }

        }.execute();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean binput = true;
        // Only the first back event of a press opens the confirmation; repeat events from a held
        // key go to the default handling. Returning true keeps the platform from finishing the
        // activity on its own.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            View view = LayoutInflater.from(this).inflate(R.layout.finishlayout, null);
            TextView cancel = (TextView) view.findViewById(R.id.finishcancel);
            TextView sure = (TextView) view.findViewById(R.id.finishsure);
            final PopupWindow popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, true);
            popupWindow.setContentView(view);// 设置要显示的view
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(false);
            // An empty background drawable is set because PopupWindow needs a background for its
            // own dismissal handling on older platform versions.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.showAtLocation(userbackground, Gravity.CENTER, 0, 0);
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            // Tapping anywhere on the popup's root or on cancel dismisses it; only the confirm
            // button finishes the activity.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

        } else {
            binput = super.onKeyDown(keyCode, event);
        }
        return binput;
    }
}
