/*
 * Lets a seller view and edit up to three cooperation-agreement photos, each with a note, and save
 * them to the server. On setup, findViewById fills the three slots from the cached user profile's
 * jointList. Tapping a slot's capture button or image records the slot number in curClick and
 * opens a bottom dialog to take or pick a photo. The result returns through onActivityResult,
 * which passes a local file path to getImageToView; that shows the file and uploads it, and the
 * upload callback stores the server path in the picPath field of the slot named by curClick.
 * Saving turns the picPath fields and notes into a JSON array, posts it, then refreshes the cached
 * profile and leaves on success.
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
 * 卖家合作协议
 */

public class SellerCooperationAgreementActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Each numbered group of layouts, buttons, image views, notes and picPath fields forms one
     * photo slot. Slot 1 maps to index 0 of the profile's jointList, slot 2 to index 1 and slot 3
     * to index 2.
     */
    private LinearLayout takePhotoLayout1, takePhotoLayout2, takePhotoLayout3;
    private ImageButton delete1, delete2, delete3;
    private ImageView takePhotoBtnIv1, takePhotoBtnIv2, takePhotoBtnIv3,photoImageview1, photoImageview2, photoImageview3;//拍照按钮,展示图片
    private FrameLayout showLayout1, showLayout2, showLayout3;//拍完照后要展示的layout

    private EditText photpNoteEdt1, photpNoteEdt2, photpNoteEdt3;//照片说明文字
    private TextView morePhotoTv; // 还有更多照片
    /**
     * Counts taps on morePhotoTv. The first tap reveals slot 2, the second reveals slot 3, and any
     * later tap hides the link.
     */
    private int moreClick = 0;  //判断点击打开多少个拍照
    /**
     * Set before the dialog opens and read again in upNetImage's callback. An upload therefore
     * lands in whichever slot was tapped last when the reply arrives.
     */
    private int curClick = 0;     //判断是点击哪里拍照 1:1  2:2 ， 3:3

    //拍照或者选择图片传递过来的参数
    private static final int CAME_BG = 100;     //拍照
    /**
     * CAME_BG and PHOTO_BG start the camera and the picker. They equal
     * CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE (100) and SELECT_IMAGE_ACTIVITY_REQUEST_CODE (200),
     * which onActivityResult compares against, so changing one of a pair without the other stops
     * results from being handled.
     */
    private static final int PHOTO_BG = 200;    //选择图片
    private static final int RESULT_REQUEST_CODE = 0X02;




    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100; //请求码
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;


    private static final int SELECT_IMAGE_ACTIVITY_REQUEST_CODE = 200;//请求码


    /**
     * Holds one of three forms: the full URL read from the profile, the server path returned by an
     * upload, or empty after a delete or when unset. saveOnclick and the delete cases treat empty
     * as no photo.
     */
    private String picPath1 = "";//上传图片地址,一
    private String picPath2 = "";//上传图片地址,二
    private String picPath3 = "";//上传图片地址,三


    /**
     * Read once in findViewById. upMenuui only reads it, and nothing here writes edits back into
     * it.
     */
    private UserBaseiEntity userbasentity;//保存用户信息


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_personal_seller_cooperation_agreement);
        this.setNeedBackGesture(true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    @Override
    protected void findViewById() {
        // The profile is loaded before the views are bound and upMenuui runs, because upMenuui
        // reads it to fill the slots.
        userbasentity = LMSharedPref.getUserBasicinfo();        //获取用户信息实体

        takePhotoLayout1 = (LinearLayout) this.findViewById(R.id.take_photo_layout1);//包含第一张,图片,拍照图
        showLayout1 = (FrameLayout) this.findViewById(R.id.show_layout1);//包含第一张图
        photoImageview1 = (ImageView) this.findViewById(R.id.photo_imageview1);//显示图
        delete1 = (ImageButton) this.findViewById(R.id.delete1);//删除按钮
        takePhotoBtnIv1 = (ImageView) this.findViewById(R.id.take_photo_btn_iv1);//拍照按钮
        photpNoteEdt1 = (EditText) this.findViewById(R.id.photp_note_edt1);//第一张照片说明
        takePhotoLayout2 = (LinearLayout) this.findViewById(R.id.take_photo_layout2);//包含第二张图
        showLayout2 = (FrameLayout) this.findViewById(R.id.show_layout2);//包含第二张图
        photoImageview2 = (ImageView) this.findViewById(R.id.photo_imageview2);//显示图
        delete2 = (ImageButton) this.findViewById(R.id.delete2);//删除按钮
        takePhotoBtnIv2 = (ImageView) this.findViewById(R.id.take_photo_btn_iv2);//拍照按钮
        photpNoteEdt2 = (EditText) this.findViewById(R.id.photp_note_edt2);//第二张照片说明
        takePhotoLayout3 = (LinearLayout) this.findViewById(R.id.take_photo_layout3);//包含第三张图
        showLayout3 = (FrameLayout) this.findViewById(R.id.show_layout3);//包含第三张图
        photoImageview3 = (ImageView) this.findViewById(R.id.photo_imageview3);//显示图
        delete3 = (ImageButton) this.findViewById(R.id.delete3);//删除按钮
        takePhotoBtnIv3 = (ImageView) this.findViewById(R.id.take_photo_btn_iv3);//拍照按钮
        photpNoteEdt3 = (EditText) this.findViewById(R.id.photp_note_edt3);//第三张照片说明
        morePhotoTv = (TextView) this.findViewById(R.id.more_photo_tv);//还有更多照片
        upMenuui();//更新界面
    }

    /**
     * ui update
     */
    private void upMenuui() {
        // Nothing is filled when the profile or its seller part is null, or when jointList fails
        // TextUtil.isValidate. Entries past index 2 are ignored because only three slots exist.
        if(userbasentity!=null && userbasentity.userSellerPojo!=null && TextUtil.isValidate(userbasentity.userSellerPojo.jointList)){
            for (int i=0; i<userbasentity.userSellerPojo.jointList.size(); i++){
                if(i==0){
                    // The path is stored even when it is the bare file-prefix URL. In that case
                    // the image is not loaded and the capture button stays visible, and
                    // saveOnclick later skips the value.
                    picPath1 = userbasentity.userSellerPojo.jointList.get(i).certificateUrl;//上传图片地址
                    if(!userbasentity.userSellerPojo.jointList.get(i).certificateUrl.equals("http://203.0.113.10:8087/file/")) {
                        showLayout1.setVisibility(View.VISIBLE);
                        takePhotoBtnIv1.setVisibility(View.GONE);
                        ImageLoader.getInstance().displayImage(userbasentity.userSellerPojo.jointList.get(i).certificateUrl, photoImageview1, ImageLoaderUtils.getHouseBackgroundOptions());
                    }
                    // A missing note clears the field rather than leaving earlier text. The cursor
                    // is moved to the end either way.
                    if(TextUtil.isValidate(userbasentity.userSellerPojo.jointList.get(i).describes)){
                        photpNoteEdt1.setText(userbasentity.userSellerPojo.jointList.get(i).describes);
                        photpNoteEdt1.setSelection(photpNoteEdt1.getText().length());
                    }else{
                        photpNoteEdt1.setText("");
                        photpNoteEdt1.setSelection(photpNoteEdt1.getText().length());
                    }
                }else if(i==1){
                    picPath2 = userbasentity.userSellerPojo.jointList.get(i).certificateUrl;//上传图片地址
                    if(!userbasentity.userSellerPojo.jointList.get(i).certificateUrl.equals("http://203.0.113.10:8087/file/")) {
                        // Slots 2 and 3 also reveal their outer layout, which is otherwise shown
                        // only through morePhotoTv. Slot 1's outer layout is never toggled in this
                        // code.
                        takePhotoLayout2.setVisibility(View.VISIBLE);
                        showLayout2.setVisibility(View.VISIBLE);
                        takePhotoBtnIv2.setVisibility(View.GONE);
                        ImageLoader.getInstance().displayImage(userbasentity.userSellerPojo.jointList.get(i).certificateUrl, photoImageview2, ImageLoaderUtils.getHouseBackgroundOptions());
                    }
                    if(TextUtil.isValidate(userbasentity.userSellerPojo.jointList.get(i).describes)){
                        photpNoteEdt2.setText(userbasentity.userSellerPojo.jointList.get(i).describes);
                        photpNoteEdt2.setSelection(photpNoteEdt2.getText().length());
                    }else{
                        photpNoteEdt2.setText("");
                        photpNoteEdt2.setSelection(photpNoteEdt2.getText().length());
                    }
                }else  if(i==2){
                    picPath3 = userbasentity.userSellerPojo.jointList.get(i).certificateUrl;//上传图片地址
                    if(!userbasentity.userSellerPojo.jointList.get(i).certificateUrl.equals("http://203.0.113.10:8087/file/")) {
                        takePhotoLayout3.setVisibility(View.VISIBLE);
                        showLayout3.setVisibility(View.VISIBLE);
                        takePhotoBtnIv3.setVisibility(View.GONE);
                        ImageLoader.getInstance().displayImage(userbasentity.userSellerPojo.jointList.get(i).certificateUrl, photoImageview3, ImageLoaderUtils.getHouseBackgroundOptions());
                    }
                    if(TextUtil.isValidate(userbasentity.userSellerPojo.jointList.get(i).describes)){
                        photpNoteEdt3.setText(userbasentity.userSellerPojo.jointList.get(i).describes);
                        photpNoteEdt3.setSelection(photpNoteEdt3.getText().length());
                    }else{
                        photpNoteEdt3.setText("");
                        photpNoteEdt3.setSelection(photpNoteEdt3.getText().length());
                    }
                }
            }
        }
    }

    @Override
    protected void initListener() {
        // One listener serves every clickable view, and onClick dispatches by view id.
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
        this.setSaveDisplay(true);
        rightBtn2.setText("保存");
        this.setRightButtonShow(false);
        this.setActivityTitle("交易文件");
    }


    @Override
    protected void saveOnclick() {
        super.saveOnclick();
        // picArr and desArr stay index-aligned: every add to one is paired with an add to the
        // other, so desArr.get(i) is always the note for picArr.get(i).
        ArrayList<String> picArr = new ArrayList<>();
        ArrayList<String> desArr = new ArrayList<>();
        // Slot 1 is added only when it holds a real path. Unlike slots 2 and 3, it adds no empty
        // placeholder, so when slot 1 is empty, picArr starts with slot 2.
        if(!picPath1.equals("") && !picPath1.equals("http://203.0.113.10:8087/file/")) {
            // The earlier check keeps charAt(0) away from an empty string. For a profile URL made
            // of the file-prefix URL plus /a.jpg, the substring removes the prefix without its
            // final slash and leaves /a.jpg.
            if(picPath1.charAt(0)=='h'){
                // A path starting with 'h' is treated as a full URL, and only the stored path after
                // the file prefix is sent. Paths from upload responses that start with another character are
                // sent as they are. The field itself is overwritten, so a later save sees the
                // shortened value.
                picPath1 = picPath1.substring("http://203.0.113.10:8087/file".length(), picPath1.length());
            }
            picArr.add(picPath1);
            if(TextUtil.isValidate(photpNoteEdt1.getText().toString())){
                desArr.add(photpNoteEdt1.getText().toString());
            }else{
                desArr.add("");
            }
        }
        if(!picPath2.equals("") && !picPath2.equals("http://203.0.113.10:8087/file/")) {
            if(picPath2.charAt(0)=='h') {
                picPath2 = picPath2.substring("http://203.0.113.10:8087/file".length(), picPath2.length());
            }
            picArr.add(picPath2);
            if(TextUtil.isValidate(photpNoteEdt2.getText().toString())){
                desArr.add(photpNoteEdt2.getText().toString());
            }else{
                desArr.add("");
            }
        }else{
            // An empty slot 2 still adds empty strings, so slot 3 lands at the next index and
            // stays aligned with its note.
            desArr.add("");
            picArr.add("");
        }
        if(!picPath3.equals("") && !picPath3.equals("http://203.0.113.10:8087/file/")) {
            if(picPath3.charAt(0)=='h') {
                picPath3 = picPath3.substring("http://203.0.113.10:8087/file".length(), picPath3.length());
            }
            picArr.add(picPath3);
            if(TextUtil.isValidate(photpNoteEdt3.getText().toString())){
                desArr.add(photpNoteEdt3.getText().toString());
            }else{
                desArr.add("");
            }
        }else{
            desArr.add("");
            picArr.add("");
        }
        //组装上传数据
        JSONArray url = new JSONArray();
        try {
            // Index 0 is always written, even when it holds an empty placeholder. Later indexes
            // are written only when their path is non-empty. For example, with slot 1 set, slot 2
            // empty and slot 3 set, picArr has three entries and only the first and third are
            // sent. With slots 1 and 2 empty and slot 3 set, picArr holds an empty string, then
            // slot 3, and both objects are sent. Every object carries id 0.
            for (int i = 0; i < picArr.size(); i++) {
                if (i == 0) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("id","0");
                    jsonObject.put("certificateUrl",picArr.get(i));
                    jsonObject.put("describes",desArr.get(i));
                    url.put(jsonObject);
                }else{
                    if(!picArr.get(i).equals("") && i != 0){
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("id","0");
                        jsonObject.put("certificateUrl",picArr.get(i));
                        jsonObject.put("describes",desArr.get(i));
                        url.put(jsonObject);
                    }
                }
            }
        }catch (Exception e){
        }
        // The array is posted as JSON text, tagged with the SELLER_COOPERATION certificate type.
        if(TextUtil.isValidate(url.toString())){
            upCertifa(url.toString(), "SELLER_COOPERATION");
        }
    }


    // 更新证件证明文件
    private void upCertifa(final String url, final String certificateEnum) {
        // doInBackground uses the captured url and certificateEnum. The values passed to execute
        // are not read.
        new AsyncTask<String, Void, String>() {
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                dismissLoading();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // On code 200 the cached profile is refreshed before leaving, so the next
                    // visit shows the saved files. Any other code, or a reply that does not parse
                    // as JSON with an int code, only shows an error toast and keeps the screen
                    // open.
                    if (jsonObject.getInt("code") == 200) {
                        toast("修改成功！");
                        LMSharedPref.getUserInfo(LMSharedPref.getAppInfo().getUid(), LMSharedPref.getAppInfo().getMineToken());//更新用户信息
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
        switch (v.getId()) {
            // Tapping either the preview or the capture button of a slot selects that slot and
            // opens the same dialog, so a shown photo can be replaced.
            case R.id.photo_imageview1:
                curClick = 1;
                showAddDialog();
                break;
            // Deleting puts the slot back in the empty state that saveOnclick treats as no photo.
            // The server copy changes only on the next save.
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
                // Trace: the first tap (count 0) shows slot 2, the second (count 1) shows slot 3,
                // and the third (count 2) shows the three-photo limit toast and hides the link.
                // The counter keeps rising, but the link is already gone.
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

        }
    }
    private void showAddDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = View.inflate(this, R.layout.select_photo_window, null);
        TextView tv_take_photo = (TextView) view.findViewById(R.id.tv_take_photo);
        TextView tv_select_photo = (TextView) view.findViewById(R.id.tv_select_photo);
        TextView tv_window_cancel = (TextView) view.findViewById(R.id.tv_window_cancel);
        tv_take_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 拍照
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera is started without an output file. It therefore returns only a small
                // bitmap in the result extras, which onActivityResult saves itself.
                startActivityForResult(intent, CAME_BG);
                dialog.dismiss();
            }
        });
        tv_select_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 选择图片
                Intent innerIntent =new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // setDataAndType replaces the data set by the constructor with the same URI,
                // adding an image MIME type so only images are offered.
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

        // The custom view and window settings are applied after show(). The dialog sits at the
        // bottom with the input-method animation and closes on an outside touch, back press or any
        // of its three buttons.
        dialog.show();
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM); // 设置窗口的位置
        window.setWindowAnimations(android.R.style.Animation_InputMethod); // 设置窗口动画
    }

    /**
     * 拍照或选择图片的返回结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored, and the slot keeps its previous state.
        if (RESULT_OK == resultCode) {
            /*
             * 拍照完成后
             */
            if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
                // The capture is dropped silently unless external storage is mounted and the
                // result carries data.
                if (data != null && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    // 时间格式化类,文件名前缀
                    DateFormat dateFormat = new DateFormat();
                    // 文件名格式
                    String picName = dateFormat.format("yyyyMMdd_kkmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";

                    Bundle b = data.getExtras();
                    // This is the thumbnail from the extras. It is written below as JPEG at
                    // quality 100.
                    Bitmap bitmap = (Bitmap) b.get("data");// 获得拍摄到的图片

                    FileOutputStream output = null;
                    // 存储卡上的图片目录
                    File dir = new File("/sdcard/myImage/");
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    String bitmapPathName = "/sdcard/myImage/" + picName;
                    try {
                        output = new FileOutputStream(bitmapPathName);
                        // 把data中的数据压缩成JPEG格式写入
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        toast("系统异常");
                        // If the file cannot be opened, the method returns before getImageToView,
                        // so nothing is shown or uploaded. The finally block still runs, with
                        // output left null.
                        return;
                    } finally {
                        if (output != null) {
                            try {
                                output.flush();
                                output.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Only the local path is passed on; display and upload both happen in
                    // getImageToView.
                    getImageToView(bitmapPathName);


                }
            }
            /*
             * 选取图片完成
             */
            if (requestCode == SELECT_IMAGE_ACTIVITY_REQUEST_CODE) {
                if (data != null) {
                    Uri uri = data.getData();

                    // DemoUtils.getPath turns the content URI into a file path, which is used both
                    // for display and for upload.
                    String path = DemoUtils.getPath(getApplicationContext(), uri);

                    getImageToView(path);
                }
            }
        }
    }



    /**
     * 根据显示图片
     */
    private void getImageToView(String data) {
        // The upload runs on its own and finishes later, while the local file is shown at once. If
        // curClick is outside 1 to 3, no slot is updated, but the upload still runs.
        upNetImage(data);//upd image to net
        // 通过按钮,显示不同的图片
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
        }
    }

    /**
     * Uploads the file at imagePath and, when the reply arrives, stores the returned server path
     * in the slot named by curClick.
     */
    private void upNetImage(final String imagePath){
        new AsyncTask<String, Void, String>(){
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showLoading();
            }

            @Override
            protected String doInBackground(String... params) {
                String didNetImagePath = MyInfoService.getUpImage(params[0]);//得到上传图片地址
                return didNetImagePath ;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                dismissLoading();
                try{
                    JSONObject jsonObject = new JSONObject(result);
                    if(jsonObject.getInt("code") == 200){
                        // The expected reply has code 200 and a data field that is itself JSON
                        // text, whose result array holds the stored path first. Only that first
                        // entry is used.
                        String data = jsonObject.getString("data");//得到网络图片地址
                        JSONObject obj = new JSONObject(data);
                        JSONArray array = obj.getJSONArray("result");
                        //接网络图片地址
                        switch (curClick) {
                            case 1:
                                picPath1 = (String) array.get(0);     //上传图片地址
                                break;
                            case 2:
                                picPath2 = (String) array.get(0);     //上传图片地址
                                break;
                            case 3:
                                picPath3 = (String) array.get(0);     //上传图片地址
                                break;
                        }
                    }else{
                        toast("服务端出现异常，请求数据失败！");
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    toast("服务端出现异常，请求数据失败！");
                }
            }
        }.execute(imagePath);
    }

}
