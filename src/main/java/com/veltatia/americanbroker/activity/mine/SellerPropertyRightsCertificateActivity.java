/*
 * Lets a seller attach up to three property-certificate photos, each with a note, and save them to
 * the server. findViewById fills the three slots from the cached user profile. Taps on a slot set
 * curClick and open a camera-or-gallery chooser. Each picked image is shown locally at once and
 * uploaded in the background, and the server path that comes back is stored in the matching
 * picPath field. saveOnclick later turns the non-empty picPath values and their notes into a JSON
 * array and posts it with the "SELLER_PROPERTY" type.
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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.activity.base.BaseActivity;
import com.veltatia.americanbroker.bean.UserBaseiEntity;
import com.veltatia.americanbroker.servers.MyInfoService;
import com.veltatia.americanbroker.utils.DemoUtils;
import com.veltatia.americanbroker.utils.ImageLoaderUtils;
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

/**
 * 卖方产权证明
 */
public class SellerPropertyRightsCertificateActivity extends BaseActivity implements View.OnClickListener {
    private static final int SELECT_IMAGE_ACTIVITY_REQUEST_CODE = 200;

    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;

    public static final int MEDIA_TYPE_IMAGE = 1;

    public static final int MEDIA_TYPE_VIDEO = 2;

    private static final int RESULT_REQUEST_CODE = 2;

    private LinearLayout takePhotoLayout1;

    private FrameLayout showLayout1;

    private ImageView photoImageview1;

    private ImageButton delete1;

    private ImageView takePhotoBtnIv1;

    private EditText photpNoteEdt1;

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

    /**
     * Counts taps on the more-photos link: the first tap reveals slot 2, the second reveals slot
     * 3, and later taps hide the link.
     */
    private int moreClick = 0;

    private TextView morePhotoTv;

    /**
     * Request codes actually passed to startActivityForResult and matched in onActivityResult:
     * CAME_BG for the camera and PHOTO_BG for the gallery.
     */
    private static final int CAME_BG = 100;

    private static final int PHOTO_BG = 200;

    /**
     * Slot (1 to 3) that the next picked image and its upload result belong to; it stays 0 until a
     * slot is tapped, and no slot matches 0.
     */
    private int curClick = 0;// 当前点击图片视图

    private UserBaseiEntity userbasentity;

    /**
     * Each picPath holds a full image URL from the stored profile, a server path from an upload,
     * or "" for an empty slot; saveOnclick sends only non-empty values.
     */
    private String picPath1 = "";

    private String picPath2 = "";

    private String picPath3 = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_personal_seller_property_rights_certificate);
        setNeedBackGesture(true);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void findViewById() {
        // The profile is read once here; upMenuui relies on it being set before it runs.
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
        upMenuui();
    }

    /**
     * Copies up to three stored certificates into the slots, in list order, setting both the image
     * and the note for each.
     */
    private void upMenuui() {

        // With no profile, no seller data or no valid certificate list, all slots keep their
        // layout defaults.
        if (userbasentity == null || userbasentity.userSellerPojo == null
                || !TextUtil.isValidate(userbasentity.userSellerPojo.propertyList)) {
            return;
        }
        // Entries past index 2 have no slot and are skipped.
        for (int i = 0; i < userbasentity.userSellerPojo.propertyList.size(); i++) {
            if (i == 0) {
                picPath1 = userbasentity.userSellerPojo.propertyList.get(i).certificateUrl;
                // A certificate URL equal to this fixed string is treated as having no image, so
                // the slot keeps its take-photo button; picPath is still set to it, and
                // saveOnclick filters that value out.
                if (!userbasentity.userSellerPojo.propertyList.get(i).certificateUrl
                        .equals("http://203.0.113.139:18087/files/")) {
                    showLayout1.setVisibility(View.VISIBLE);
                    takePhotoBtnIv1.setVisibility(View.GONE);
                    ImageLoader.getInstance().displayImage(userbasentity.userSellerPojo.propertyList.get(i).certificateUrl,
                            photoImageview1, ImageLoaderUtils.getHouseBackgroundOptions());
                }
                if (TextUtil.isValidate(userbasentity.userSellerPojo.propertyList.get(i).describes)) {
                    photpNoteEdt1.setText(userbasentity.userSellerPojo.propertyList.get(i).describes);
                    // Moves the cursor to the end of the restored note.
                    photpNoteEdt1.setSelection(photpNoteEdt1.getText().length());
                } else {
                    photpNoteEdt1.setText("");
                    photpNoteEdt1.setSelection(photpNoteEdt1.getText().length());
                }
            } else if (i == 1) {
                picPath2 = userbasentity.userSellerPojo.propertyList.get(i).certificateUrl;
                if (!userbasentity.userSellerPojo.propertyList.get(i).certificateUrl
                        .equals("http://203.0.113.139:18087/files/")) {
                    // Slots 2 and 3 also set their outer row visible here; slot 1 does not touch
                    // its row.
                    takePhotoLayout2.setVisibility(View.VISIBLE);
                    showLayout2.setVisibility(View.VISIBLE);
                    takePhotoBtnIv2.setVisibility(View.GONE);
                    ImageLoader.getInstance().displayImage(userbasentity.userSellerPojo.propertyList.get(i).certificateUrl,
                            photoImageview2, ImageLoaderUtils.getHouseBackgroundOptions());
                }
                if (TextUtil.isValidate(userbasentity.userSellerPojo.propertyList.get(i).describes)) {
                    photpNoteEdt2.setText(userbasentity.userSellerPojo.propertyList.get(i).describes);
                    photpNoteEdt2.setSelection(photpNoteEdt2.getText().length());
                } else {
                    photpNoteEdt2.setText("");
                    photpNoteEdt2.setSelection(photpNoteEdt2.getText().length());
                }

            } else if (i == 2) {
                picPath3 = userbasentity.userSellerPojo.propertyList.get(i).certificateUrl;
                if (!userbasentity.userSellerPojo.propertyList.get(i).certificateUrl
                        .equals("http://203.0.113.139:18087/files/")) {
                    takePhotoLayout3.setVisibility(View.VISIBLE);
                    showLayout3.setVisibility(View.VISIBLE);
                    takePhotoBtnIv3.setVisibility(View.GONE);
                    ImageLoader.getInstance().displayImage(userbasentity.userSellerPojo.propertyList.get(i).certificateUrl,
                            photoImageview3, ImageLoaderUtils.getHouseBackgroundOptions());
                }
                if (TextUtil.isValidate(userbasentity.userSellerPojo.propertyList.get(i).describes)) {
                    photpNoteEdt3.setText(userbasentity.userSellerPojo.propertyList.get(i).describes);
                    photpNoteEdt3.setSelection(photpNoteEdt3.getText().length());
                } else {
                    photpNoteEdt3.setText("");
                    photpNoteEdt3.setSelection(photpNoteEdt3.getText().length());
                }

            }
        }
    }

    @Override
    protected void initListener() {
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
        setSaveDisplay(true);
        // rightBtn2 comes from BaseActivity; here it is labelled as the save button.
        rightBtn2.setText("保存");
        setRightButtonShow(false);
        setActivityTitle("产权证明");
    }

    @Override
    protected void saveOnclick() {
        super.saveOnclick();
        ArrayList<String> picArr = new ArrayList<String>();
        ArrayList<String> desArr = new ArrayList<String>();
        // The empty-string check also guarantees that charAt(0) below has a character to read.
        if (!picPath1.equals("") && !picPath1.equals("http://203.0.113.139:18087/files/")) {
            // A value starting with 'h' is taken as a full URL from the profile. It is cut down to
            // whatever follows the length of the prefix string, so that a server-relative path is
            // sent, like the paths that uploads return.
            if (picPath1.charAt(0) == 'h') {
                picPath1 = picPath1.substring("http://203.0.113.10:8087/file".length(), picPath1.length());
            }
            picArr.add(picPath1);
            if (TextUtil.isValidate(photpNoteEdt1.getText().toString())) {
                desArr.add(photpNoteEdt1.getText().toString());
            } else {
                desArr.add("");
            }
        }

        if (!picPath2.equals("") && !picPath2.equals("http://203.0.113.139:18087/files/")) {
            if (picPath2.charAt(0) == 'h') {
                picPath2 = picPath2.substring("http://203.0.113.10:8087/file".length(), picPath2.length());
            }
            picArr.add(picPath2);
            if (TextUtil.isValidate(photpNoteEdt2.getText().toString())) {
                desArr.add(photpNoteEdt2.getText().toString());
            } else {
                desArr.add("");
            }
        }

        if (!picPath3.equals("") && !picPath3.equals("http://203.0.113.139:18087/files/")) {
            if (picPath3.charAt(0) == 'h') {
                picPath3 = picPath3.substring("http://203.0.113.10:8087/file".length(), picPath3.length());
            }
            picArr.add(picPath3);
            if (TextUtil.isValidate(photpNoteEdt3.getText().toString())) {
                desArr.add(photpNoteEdt3.getText().toString());
            } else {
                desArr.add("");
            }
        }

        // Each entry becomes an object with id "0", certificateUrl and describes. Both branches
        // build the same object, and picArr never holds "" at this point, so every collected entry
        // is added.
        JSONArray url = new JSONArray();
        try {
            for (int i = 0; i < picArr.size(); i++) {
                if (i == 0) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("id", "0");
                    jsonObject.put("certificateUrl", picArr.get(i));
                    jsonObject.put("describes", desArr.get(i));
                    url.put(jsonObject);
                } else if (!picArr.get(i).equals("") && i != 0) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("id", "0");
                    jsonObject.put("certificateUrl", picArr.get(i));
                    jsonObject.put("describes", desArr.get(i));
                    url.put(jsonObject);
                }
            }
        } catch (Exception e) {

        }

        // The JSON text goes to upCertifa together with the certificate type name.
        if (TextUtil.isValidate(url.toString())) {
            upCertifa(url.toString(), "SELLER_PROPERTY");
        }

    }

    /**
     * Posts the certificate JSON off the main thread and shows a loading indicator from start to
     * finish. The url and certificateEnum values are read from the captured finals, not from the
     * execute arguments.
     */
    private void upCertifa(final String url, final String certificateEnum) {
        new AsyncTask<String, Void, String>() {

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                dismissLoading();
                try {
                    JSONObject object = new JSONObject(result);
                    int code = object.getInt("code");
                    // On code 200 the code calls LMSharedPref.getUserInfo with the stored uid and
                    // token, then leaves the screen. Any other code, or a reply that is not valid
                    // JSON, only shows an error toast.
                    if (code == 200) {
                        toast("修改成功！");
                        LMSharedPref.getUserInfo(LMSharedPref.getAppInfo().getUid(), LMSharedPref.getAppInfo().getMineToken());
                        onBackPressed();
                    } else {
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
                return MyInfoService.postUpcertificate(url, certificateEnum);
            }
        }.execute(url, certificateEnum);
    }

    @Override
    public void onClick(View v) {
        // The photo and take-photo buttons of a slot both select that slot and open the chooser;
        // the delete button clears that slot.
        switch (v.getId()) {
        case R.id.photo_imageview1:
            curClick = 1;
            showAddDialog();
            break;
        // Clearing picPath to "" is what makes saveOnclick leave this slot out; the note is
        // cleared too, so none is sent.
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
        // Example: starting from 0, tap one shows row 2 and sets moreClick to 1, tap two shows row
        // 3, and tap three shows the limit toast and hides the link.
        case R.id.more_photo_tv:
            if (moreClick == 0) {
                takePhotoLayout2.setVisibility(View.VISIBLE);
            }
            if (moreClick == 1) {
                takePhotoLayout3.setVisibility(View.VISIBLE);
            }
            if (moreClick >= 2) {
                toast("上传限制为3张");
                morePhotoTv.setVisibility(View.GONE);
            }
            moreClick++;
            break;
        default:
            break;
        }

    }

    private void showAddDialog() {
        // Bottom-anchored chooser with three actions: take a photo, pick from the gallery, or
        // cancel. Each action dismisses the dialog.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();

        View view = View.inflate(this, R.layout.select_photo_window, null);
        TextView tv_take_photo = (TextView) view.findViewById(R.id.tv_take_photo);
        TextView tv_select_photo = (TextView) view.findViewById(R.id.tv_select_photo);
        TextView tv_window_cancel = (TextView) view.findViewById(R.id.tv_window_cancel);

        tv_take_photo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // No output file is passed, so the camera returns only a small bitmap in the
                // result's "data" extra, which onActivityResult reads.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // 设置系统相机的action标识
                startActivityForResult(intent, CAME_BG);
                dialog.dismiss();
            }
        });

        tv_select_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery result carries a content Uri that onActivityResult converts to a
                // file path.
                Intent innerIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                innerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(innerIntent, PHOTO_BG);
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
        // The custom view is set after show() so that it replaces the layout the AlertDialog
        // built.
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        // The dialog sits at the bottom of the screen and slides in with the input-method
        // animation.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(android.R.style.Animation_InputMethod);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks change nothing, and neither does a null result intent.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == CAME_BG) {
                Bitmap bitmap = null;
                if (data == null) {

                    return;
                }
                // If external storage is not mounted, the camera image is dropped without any
                // message.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    // The file name is the pattern yyyyMMdd_kkmmss plus ".jpg".
                    String filename = new DateFormat().format("yyyyMMdd_kkmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
                    // The returned bitmap is written as a JPEG at quality 100 into a fixed folder,
                    // and that file path is then handled like a gallery pick.
                    bitmap = (Bitmap) data.getExtras().get("data");
                    FileOutputStream b = null;
                    File file = new File("/sdcard/myImage/");
                    file.mkdirs();// 创建文件夹
                    String fileName = "/sdcard/myImage/" + filename;

                    try {
                        b = new FileOutputStream(fileName);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);// 把数据写入文件
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        toast("系统异常");
                        return;
                    } finally {
                        try {
                            if (b != null) {
                                b.flush();
                                b.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    getImageToView(fileName);

                }
            } else if (requestCode == PHOTO_BG) {
                if (data == null) {
                    return;
                }
                Uri uri = data.getData();
                // DemoUtils.getPath turns the content Uri into a local path for both the upload
                // and the preview.
                getImageToView(DemoUtils.getPath(getApplicationContext(), uri));
            }
        }

    }

    /**
     * 上传所选图片并显示在当前点击的图片视图中
     * 
     * @param data 本地图片路径
     */
    private void getImageToView(String data) {
        // The upload starts first and runs in the background; the local preview below appears
        // right away, before the server path arrives.
        upNetImage(data);
        switch (curClick) {
        case 1:
            showLayout1.setVisibility(View.VISIBLE);
            takePhotoBtnIv1.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(data), photoImageview1);
            break;
        case 2:

            showLayout2.setVisibility(View.VISIBLE);
            takePhotoBtnIv2.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(data), photoImageview2);
            break;
        case 3:
            showLayout3.setVisibility(View.VISIBLE);
            takePhotoBtnIv3.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(data), photoImageview3);
            break;

        default:
            break;
        }

    }

    /**
     * Uploads one local image. On success it stores the first path from the reply in the picPath
     * of the slot named by curClick.
     */
    private void upNetImage(final String imagePath) {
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
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        // The reply's "data" field is read as text and parsed again as an object
                        // whose "result" array holds the uploaded paths. Only element 0 is used.
                        String data = jsonObject.getString("data");
                        JSONArray array = new JSONObject(data).getJSONArray("result");
                        // curClick is read when the upload finishes, not when it starts.
                        switch (curClick) {
                        case 1:
                            picPath1 = (String) array.get(0);
                            break;
                        case 2:
                            picPath2 = (String) array.get(0);
                            break;
                        case 3:
                            picPath3 = (String) array.get(0);
                            break;

                        default:
                            break;
                        }

                    } else {
                        toast("服务端出现异常，请求数据失败！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    toast("服务端出现异常，请求数据失败！");
                }

            }
        }.execute(imagePath);
    }
}
