/*
 * Lets a broker or consultant attach up to three qualification-certificate photos, each with a
 * note, and save them to their profile. The slots are first filled from the cached user profile.
 * Tapping a slot's image or its add button stores that slot in curClick and opens a bottom dialog
 * that offers the camera or the gallery. The chosen image is shown locally at once and uploaded in
 * the background, and the path the server returns is stored in that slot's picPath field. Saving
 * collects the non-empty slots into a JSON array and posts it under a category picked from the
 * "usertype" extra, then closes the screen on success.
 */
package com.veltatia.americanbroker.activity.mine;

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
import com.veltatia.americanbroker.utils.LMSharedPref;
import com.veltatia.americanbroker.utils.TextUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrokerQualificationCertificateActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout takePhotoLayout1, takePhotoLayout2, takePhotoLayout3;
    private FrameLayout showLayout1, showLayout2, showLayout3;
    private ImageView photoImageview1, photoImageview2, photoImageview3;
    private ImageButton delete1, delete2, delete3;
    private EditText photpNoteEdt1, photpNoteEdt2, photpNoteEdt3;
    private TextView morePhotoTv;
    /**
     * CAME_BG has the same value, 100, as CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE, which the camera
     * intent is started with, so onActivityResult recognises camera results through this constant;
     * gallery results are matched with SELECT_IMAGE_ACTIVITY_REQUEST_CODE instead.
     */
    private static final int CAME_BG = 100;
    private static final int PHOTO_BG = 200;
    private static final int RESULT_REQUEST_CODE = 2;
    //选择图片
    private ImageView takePhotoBtnIv1, takePhotoBtnIv2, takePhotoBtnIv3;
    /**
     * Counts taps on the "more photos" link: the first tap reveals slot 2, the second reveals slot
     * 3, and any later tap shows the three-photo limit toast and hides the link; the counter keeps
     * rising on every tap.
     */
    private int moreClick = 0;
    /**
     * Slot (1 to 3) that the next picked image and its upload result go to; it stays 0 until the
     * first slot tap, and 0 makes both getImageToView and the upload handler do nothing.
     */
    private int curClick = 0;
    //上传图片总结果
    private String picPath1 = "", picPath2 = "", picPath3 = "";
    /**
     * "agent" selects the broker's certificate list and the BROKER_APTITUDE category; any other
     * non-empty value selects the consultant's list and CONSULT_APTITUDE.
     */
    private String type;
    private UserBaseiEntity userbasentity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_personal_broker_qualification_certificate);
        setNeedBackGesture(true);
    }

    @Override
    protected void findViewById() {
        // Both the user type and the cached profile are read here, before upMenu, because upMenu
        // depends on them to pick which certificate list to load.
        type = getIntent().getStringExtra("usertype");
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
        // upMenu runs only after every slot view above is bound, because it is the step that
        // places the cached certificates into those slots.
        upMenu();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Fills the slots from the cached profile: the broker's ("agent") or else the consultant's
     * qualification list, at most three entries. A slot keeps the stored path (the URL without
     * the file prefix), which saveOnclick sends as it is.
     */
    private void upMenu() {
        List<UserBaseiEntity.BuyMoneyper> list = null;
        // If the profile is missing or the type is empty, list stays null, the method returns
        // below, and all three slots stay empty with picPath "".
        if (userbasentity != null && TextUtil.isValidate(type)) {
            if (type.equals("agent") && userbasentity.userBrokerPojo != null) {
                list = userbasentity.userBrokerPojo.aptitudeList;
            } else if (!type.equals("agent") && userbasentity.userConsultantPojo != null) {
                list = userbasentity.userConsultantPojo.aptitudeList;
            }
        }
        if (!TextUtil.isValidate(list)) {
            return;
        }
        // The returned array is read at indices 0 to 2, one stored path per slot, in slot order.
        String[] paths = CertificateSlots.fill(this, list);
        picPath1 = paths[0];
        picPath2 = paths[1];
        picPath3 = paths[2];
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
        // Shows the save button labelled "保存" (save), which triggers saveOnclick, and hides the
        // other right-hand button.
        setSaveDisplay(true);
        rightBtn2.setText("保存");
        setRightButtonShow(false);
        setActivityTitle("资质证明");
    }

    @Override
    protected void saveOnclick() {
        super.saveOnclick();
        // With all three slots empty, only a toast asking for an upload is shown and no request is
        // sent.
        if (picPath1.equals("") && picPath2.equals("") && picPath3.equals("")) {
            toast("请上传您的文件图片");
        } else {
            // picArr and desArr grow together, one entry each per filled slot, so index i in both
            // lists describes the same certificate; a blank note is sent as a single space.
            ArrayList<String> picArr = new ArrayList<>();
            ArrayList<String> desArr = new ArrayList<>();
            if (!picPath1.equals("")) {
                picArr.add(picPath1);
                if (TextUtil.isValidate(photpNoteEdt1.getText().toString())) {
                    desArr.add(photpNoteEdt1.getText().toString());
                } else {
                    desArr.add(" ");
                }
            }
            if (!picPath2.equals("")) {
                picArr.add(picPath2);
                if (TextUtil.isValidate(photpNoteEdt2.getText().toString())) {
                    desArr.add(photpNoteEdt2.getText().toString());
                } else {
                    desArr.add(" ");
                }
            }
            if (!picPath3.equals("")) {
                picArr.add(picPath3);
                if (TextUtil.isValidate(photpNoteEdt3.getText().toString())) {
                    desArr.add(photpNoteEdt3.getText().toString());
                } else {
                    desArr.add(" ");
                }
            }

            // Example: slot 1 empty, slot 2 holding path p2 with note "n", slot 3 holding p3 with
            // no note gives
            // [{"id":"0","certificateUrl":"p2","describes":"n"},{"id":"0","certificateUrl":"p3","describes":"
            // "}].
            JSONArray url = new JSONArray();
            try {
                for (int i = 0; i < picArr.size(); i++) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("id", "0");
                    jsonObject.put("certificateUrl", picArr.get(i));
                    jsonObject.put("describes", desArr.get(i));
                    url.put(jsonObject);
                }
            } catch (Exception e) {
            }
            // The whole array is sent as one string together with a category string chosen from
            // type.
            if (TextUtil.isValidate(url.toString()) && TextUtil.isValidate(type)) {
                if (type.equals("agent")){
                    upCertifa(""+url,"BROKER_APTITUDE");
                }else{
                    upCertifa(""+url,"CONSULT_APTITUDE");
                }
            }

        }
    }

    /**
     * Posts the certificate JSON and its category on a background thread, showing the loading
     * indicator until the reply is parsed on the UI thread.
     */
    private void upCertifa(String url,String certificateEnum) {
        new AsyncTask<String, Void, String>() {
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                dismissLoading();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    // On code 200 it shows a success toast, calls LMSharedPref.getUserInfo with
                    // the stored uid and token, and leaves the screen; any other code, or a reply
                    // that is not valid JSON, shows the failure toast and keeps the screen open.
                    if (code == 200) {
                        toast("修改成功！");
                        LMSharedPref.getUserInfo(LMSharedPref.getAppInfo().getUid(), LMSharedPref.getAppInfo().getMineToken());
                        onBackPressed();
                    }else{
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
                return MyInfoService.postUpcertificate(params[0],params[1]);
            }
        }.execute(url,certificateEnum);

    }

    @Override
    public void onClick(View v) {
        // For each slot, the image tap and the add-button tap do the same thing: set curClick and
        // open the source dialog, so picking again replaces that slot's image.
        switch (v.getId()) {
            case R.id.photo_imageview1:
                curClick = 1;
                showAddDialog();
                break;
            case R.id.delete1:
                // Deleting clears the preview, hides it, resets the path to "" so saveOnclick
                // skips the slot, clears its note and shows the add button again.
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
                // Only one branch can match per tap, because moreClick is checked before it is
                // incremented at the end.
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
        // Builds a bottom-sheet style dialog from the select_photo_window layout with three
        // choices: camera, gallery and cancel.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = View.inflate(this, R.layout.select_photo_window, null);
        TextView tv_take_photo = (TextView) view.findViewById(R.id.tv_take_photo);
        TextView tv_select_photo = (TextView) view.findViewById(R.id.tv_select_photo);
        TextView tv_window_cancel = (TextView) view.findViewById(R.id.tv_window_cancel);
        tv_take_photo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The capture intent carries no output location, so the camera app returns a small
                // Bitmap in the result extras under "data", which onActivityResult saves to a
                // file.
                startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
                dialog.dismiss();
            }
        });

        tv_select_photo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent innerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                innerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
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

        // The dialog can also be closed by touching outside it or by pressing back, in which case
        // no picker starts and curClick keeps its new value.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();

        // The custom view, gravity and animation are applied after show(), once the dialog's
        // window exists; the input-method animation makes it slide in from the bottom.
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // 设置 dialog的位置，这里为底部
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(android.R.style.Animation_InputMethod);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picker results are ignored, so the slot keeps whatever image and
        // path it already had.
        if (RESULT_OK == resultCode) {
            if (requestCode == CAME_BG ){
                if (data != null) {
                    // The camera image is kept only when external storage is mounted; otherwise
                    // the result is dropped without a message.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        DateFormat df2 = new DateFormat();
                        Calendar calendar = Calendar.getInstance(Locale.CHINA);
                        // The file name comes from the current time in the pattern yyyyMMdd_kkmmss
                        // plus ".jpg", and mkdirs creates the fixed folder when it does not exist
                        // yet.
                        String fileName = df2.format("yyyyMMdd_kkmmss", calendar) + ".jpg";

                        Bundle bundle = data.getExtras();
                        Bitmap bitmap = (Bitmap) bundle.get("data");
                        FileOutputStream b = null;
                        String FILE_PATH = "/sdcard/myImage/";
                        File file = new File(FILE_PATH);
                        file.mkdirs();
                        String filen = FILE_PATH + fileName;
                        try {
                            b = new FileOutputStream(filen);
                            // JPEG quality 100 is the highest setting the compress call takes.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } finally {
                            if (b != null) {
                                try {
                                    b.flush();
                                    b.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // getImageToView receives the full path built above, after the stream in
                        // the finally block has been flushed and closed.
                        getImageToView(filen);
                    }
                }
            } else if (requestCode == SELECT_IMAGE_ACTIVITY_REQUEST_CODE) {
                if (data != null) {
                    Uri selectedImage = data.getData();
                    // The picked item's Uri is passed to DemoUtils.getPath, and the returned
                    // string is used as a local file path for both the upload and the preview.
                    String filename = DemoUtils.getPath(getApplicationContext(), selectedImage);
                    getImageToView(filename);
                }
            }
        }
    }

    private void getImageToView(String data) {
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
     * Uploads one local image on a background thread and, on success, stores the server path it
     * returns in the slot named by curClick.
     */
    private void upNetImage(String imagePath) {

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
                        // The reply's "data" field is itself a JSON string, so it is parsed a
                        // second time; the path is the first element of its "result" array, e.g.
                        // {"code":200,"data":"{\"result\":[\"p\"]}"} stores "p".
                        String info = jsonObject.getString("data");
                        JSONObject jsonObject1 = new JSONObject(info);
                        JSONArray jsonArray = jsonObject1.getJSONArray("result");
                        // The slot is taken from curClick when the reply arrives, not when the
                        // upload started.
                        switch (curClick) {
                            case 1:
                                picPath1 = (String) jsonArray.get(0);
                                break;
                            case 2:
                                picPath2 = (String) jsonArray.get(0);
                                break;
                            case 3:
                                picPath3 = (String) jsonArray.get(0);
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

    private Uri fileUri;

    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    private static final int SELECT_IMAGE_ACTIVITY_REQUEST_CODE = 200;
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;
}
