/*
 * Lets a user edit up to three certificate images, each with a note, for one of three categories
 * chosen by the "key" extra ("plan", "qualification" or "honor"), and saves them to the server.
 * During setup, upMenuui copies the matching list from the cached user info into the three slots,
 * filling the picPath fields and the note fields. Tapping a slot records it in curClick and opens
 * a camera-or-gallery sheet; onActivityResult turns the result into a local file path,
 * getImageToView previews it and upNetImage uploads it, writing the returned path into the slot
 * curClick names. Save gathers each non-empty slot's path and note into a JSON array and posts it
 * with the category's certificate type through upCertifa; on success it requests fresh user info
 * and closes the screen. The picPath fields and curClick are the state that links these steps, so
 * any change to one step must keep their meaning intact.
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
import android.text.Editable;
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
 * Implements OnClickListener itself, so a single onClick switch serves all ten clickable views
 * that initListener registers.
 */
public class LoanProgramActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Each slot N from 1 to 3 has the same set of views: takePhotoLayoutN wraps the slot,
     * showLayoutN and photoImageviewN show the image while the slot has one, takePhotoBtnIvN is
     * the add button shown while it has none, deleteN empties it and photpNoteEdtN holds its note.
     */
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
     * Category key from the launch intent. It stays null when the intent has no extras, and
     * upMenuui, initView and saveOnclick all call equals on it, so the launch intent is expected
     * to carry the extra.
     */
    private String type;
    /**
     * Cached user info, read once in findViewById. Only the three lists under userConsultantPojo
     * are used here.
     */
    private UserBaseiEntity userbasentity;
    private TextView morePhotoTv;
    private TextView teView1;
    /**
     * Counts taps on the "more" link: at 0 a tap reveals slot 2, at 1 it reveals slot 3, and at 2
     * or more it shows the limit message and hides the link.
     */
    private int moreClick=0;
    /**
     * Set to 1, 2 or 3 before the picker opens, then read again when the picker result and the
     * upload response arrive. It stays 0 until the first tap, and no switch below has a case for
     * 0, so a result then lands in no slot.
     */
    private int curClick=0;//当前选中的图片位置
    // 相冊請求碼
    private static final int SELECT_IMAGE_ACTIVITY_REQUEST_CODE = 200;
    // 拍照的请求码
    private static final int CAME_BG = 100;
    /**
     * Shares its value with SELECT_IMAGE_ACTIVITY_REQUEST_CODE, so onActivityResult cannot tell
     * the two apart.
     */
    private static final int PHOTO_BG = 200;
    // 结果
    private static final int RESULT_REQUEST_CODE = 2;

    // 拍摄图像
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    private Uri fileUri;
    /**
     * Per-slot image path sent on save. "" means empty; the server's bare file prefix means a
     * loaded entry has no image; a value starting with 'h' is a full URL from cached data; any
     * other value is the one returned by upNetImage.
     */
    private String picPath1 = "";
    private String picPath2 = "";
    private String picPath3 = "";
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // type is read before setContentLayout, so it is already set when any view hook triggered
        // by that call reads it.
        if (getIntent().getExtras() != null) {
            type = getIntent().getExtras().getString("key");
        }
        setContentLayout(R.layout.activity_personal_loan_program);
        setNeedBackGesture(true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void findViewById() {
        // The cached user info is read before the views are bound, because upMenuui needs both.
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
        delete3= (ImageButton) findViewById(R.id.delete3);
        takePhotoBtnIv3 = (ImageView) findViewById(R.id.take_photo_btn_iv3);
        photpNoteEdt3 = (EditText) findViewById(R.id.photp_note_edt3);
        morePhotoTv = (TextView) findViewById(R.id.more_photo_tv);
        teView1 = (TextView) findViewById(R.id.loan_titletv);
        // Runs only after every lookup above, since it writes into those view fields.
        upMenuui();
    }

    /**
     * Copies saved entries of the category's list into slots 1 to 3 by index. Entries past index 2
     * are ignored, and an empty or missing list leaves every slot empty. picPathN always takes
     * certificateUrl, but the image is shown only when that URL differs from the bare file prefix.
     * Example: a two-entry list whose second URL is only the prefix shows slot 1, leaves slot 2
     * hidden, and sets picPath2 to the prefix, which saveOnclick then skips.
     */
    private void upMenuui() {
        // plan reads loanList. The qualification and honor branches below repeat the same steps on
        // moneyList and gloryList.
        if (type.equals("plan")){//贷款计划
            if (userbasentity !=null && userbasentity.userConsultantPojo !=null && TextUtil.isValidate(userbasentity.userConsultantPojo.loanList)){
                for (int i=0;i<userbasentity.userConsultantPojo.loanList.size();i++){
                    if (i==0){
                        picPath1 =userbasentity.userConsultantPojo.loanList.get(i).certificateUrl;
                        // The bare prefix marks an entry without an image, so the add button stays
                        // visible and no load starts.
                        if (!userbasentity.userConsultantPojo.loanList.get(i).certificateUrl.equals("http://203.0.113.10:8087/file/")) {
                            showLayout1.setVisibility(View.VISIBLE);
                            takePhotoBtnIv1.setVisibility(View.GONE);
                            ImageLoader.getInstance().displayImage(userbasentity.userConsultantPojo.loanList.get(i).certificateUrl, photoImageview1, ImageLoaderUtils.getHouseBackgroundOptions());
                        }
                        // A missing note is written as "" so the field is cleared rather than
                        // keeping old text. setSelection puts the cursor after the last character.
                        if (TextUtil.isValidate(userbasentity.userConsultantPojo.loanList.get(i).describes)){
                            photpNoteEdt1.setText(userbasentity.userConsultantPojo.loanList.get(i).describes);
                            Editable ea1 = photpNoteEdt1.getText();
                            photpNoteEdt1.setSelection(ea1.length());
                        }else{
                            photpNoteEdt1.setText("");
                            Editable ea1 = photpNoteEdt1.getText();
                            photpNoteEdt1.setSelection(ea1.length());
                        }

                 }else if (i==1){
                        picPath2 =userbasentity.userConsultantPojo.loanList.get(i).certificateUrl;
                        if (!userbasentity.userConsultantPojo.loanList.get(i).certificateUrl.equals("http://203.0.113.10:8087/file/")) {
                            // Slot 2's wrapper is revealed only when the entry has an image. An
                            // entry with a note but no image therefore fills a note field that
                            // stays hidden. moreClick does not count this reveal, so taps on
                            // "more" still step through their full sequence.
                            takePhotoLayout2.setVisibility(View.VISIBLE);
                            showLayout2.setVisibility(View.VISIBLE);
                            takePhotoBtnIv2.setVisibility(View.GONE);
                            ImageLoader.getInstance().displayImage(userbasentity.userConsultantPojo.loanList.get(i).certificateUrl, photoImageview2, ImageLoaderUtils.getHouseBackgroundOptions());
                        }
                        if (TextUtil.isValidate(userbasentity.userConsultantPojo.loanList.get(i).describes)){
                            photpNoteEdt2.setText(userbasentity.userConsultantPojo.loanList.get(i).describes);
                            Editable ea1 = photpNoteEdt2.getText();
                            photpNoteEdt2.setSelection(ea1.length());
                        }else{
                            photpNoteEdt2.setText("");
                            Editable ea1 = photpNoteEdt2.getText();
                            photpNoteEdt2.setSelection(ea1.length());
                        }
                    }else if (i==2){
                        picPath3 =userbasentity.userConsultantPojo.loanList.get(i).certificateUrl;
                        // Same rule for slot 3: its wrapper becomes visible only together with an
                        // image.
                        if (!userbasentity.userConsultantPojo.loanList.get(i).certificateUrl.equals("http://203.0.113.10:8087/file/")) {
                            takePhotoLayout3.setVisibility(View.VISIBLE);
                            showLayout3.setVisibility(View.VISIBLE);
                            takePhotoBtnIv3.setVisibility(View.GONE);
                            ImageLoader.getInstance().displayImage(userbasentity.userConsultantPojo.loanList.get(i).certificateUrl, photoImageview3, ImageLoaderUtils.getHouseBackgroundOptions());
                        }
                        if (TextUtil.isValidate(userbasentity.userConsultantPojo.loanList.get(i).describes)){
                            photpNoteEdt3.setText(userbasentity.userConsultantPojo.loanList.get(i).describes);
                            Editable ea1 = photpNoteEdt3.getText();
                            photpNoteEdt3.setSelection(ea1.length());
                        }else{
                            photpNoteEdt3.setText("");
                            Editable ea1 = photpNoteEdt3.getText();
                            photpNoteEdt3.setSelection(ea1.length());
                        }
                    }
                }
            }
        }else if (type.equals("qualification")){
            // Same mapping as the plan branch, applied to moneyList.
            if (userbasentity!=null && userbasentity.userConsultantPojo!=null && TextUtil.isValidate(userbasentity.userConsultantPojo.moneyList)){
                for (int i=0;i<userbasentity.userConsultantPojo.moneyList.size();i++) {
                    if (i == 0) {
                        picPath1 =userbasentity.userConsultantPojo.moneyList.get(i).certificateUrl;
                        if (!userbasentity.userConsultantPojo.moneyList.get(i).certificateUrl.equals("http://203.0.113.10:8087/file/")) {
                            showLayout1.setVisibility(View.VISIBLE);
                            takePhotoBtnIv1.setVisibility(View.GONE);
                            ImageLoader.getInstance().displayImage(userbasentity.userConsultantPojo.moneyList.get(i).certificateUrl, photoImageview1, ImageLoaderUtils.getHouseBackgroundOptions());
                        }
                        if (TextUtil.isValidate(userbasentity.userConsultantPojo.moneyList.get(i).describes)) {
                            photpNoteEdt1.setText(userbasentity.userConsultantPojo.moneyList.get(i).describes);
                            Editable ea1 = photpNoteEdt1.getText();
                            photpNoteEdt1.setSelection(ea1.length());
                        } else {
                            photpNoteEdt1.setText("");
                            Editable ea1 = photpNoteEdt1.getText();
                            photpNoteEdt1.setSelection(ea1.length());
                        }
                    } else if (i == 1) {
                        picPath2 =userbasentity.userConsultantPojo.moneyList.get(i).certificateUrl;
                        if (!userbasentity.userConsultantPojo.moneyList.get(i).certificateUrl.equals("http://203.0.113.10:8087/file/")) {
                            takePhotoLayout2.setVisibility(View.VISIBLE);
                            showLayout2.setVisibility(View.VISIBLE);
                            takePhotoBtnIv2.setVisibility(View.GONE);
                            ImageLoader.getInstance().displayImage(userbasentity.userConsultantPojo.moneyList.get(i).certificateUrl, photoImageview2, ImageLoaderUtils.getHouseBackgroundOptions());
                        }
                        if (TextUtil.isValidate(userbasentity.userConsultantPojo.moneyList.get(i).describes)) {
                            photpNoteEdt2.setText(userbasentity.userConsultantPojo.moneyList.get(i).describes);
                            Editable ea1 = photpNoteEdt2.getText();
                            photpNoteEdt2.setSelection(ea1.length());
                        } else {
                            photpNoteEdt2.setText("");
                            Editable ea1 = photpNoteEdt2.getText();
                            photpNoteEdt2.setSelection(ea1.length());
                        }
                    } else if (i == 2) {
                        picPath3 =userbasentity.userConsultantPojo.moneyList.get(i).certificateUrl;
                        if (!userbasentity.userConsultantPojo.moneyList.get(i).certificateUrl.equals("http://203.0.113.10:8087/file/")) {
                            takePhotoLayout3.setVisibility(View.VISIBLE);
                            showLayout3.setVisibility(View.VISIBLE);
                            takePhotoBtnIv3.setVisibility(View.GONE);
                            ImageLoader.getInstance().displayImage(userbasentity.userConsultantPojo.moneyList.get(i).certificateUrl, photoImageview3, ImageLoaderUtils.getHouseBackgroundOptions());
                        }
                        if (TextUtil.isValidate(userbasentity.userConsultantPojo.moneyList.get(i).describes)) {
                            photpNoteEdt3.setText(userbasentity.userConsultantPojo.moneyList.get(i).describes);
                            Editable ea1 = photpNoteEdt3.getText();
                            photpNoteEdt3.setSelection(ea1.length());
                        } else {
                            photpNoteEdt3.setText("");
                            Editable ea1 = photpNoteEdt3.getText();
                            photpNoteEdt3.setSelection(ea1.length());
                        }
                    }
                }
            }
        }else if (type.equals("honor")){
            // Same mapping again, applied to gloryList.
            if (userbasentity!=null && userbasentity.userConsultantPojo!=null && TextUtil.isValidate(userbasentity.userConsultantPojo.gloryList)){
                for (int i=0;i<userbasentity.userConsultantPojo.gloryList.size();i++) {
                    if (i == 0) {
                        picPath1 =userbasentity.userConsultantPojo.gloryList.get(i).certificateUrl;
                        if (!userbasentity.userConsultantPojo.gloryList.get(i).certificateUrl.equals("http://203.0.113.10:8087/file/")) {
                            showLayout1.setVisibility(View.VISIBLE);
                            takePhotoBtnIv1.setVisibility(View.GONE);
                            ImageLoader.getInstance().displayImage(userbasentity.userConsultantPojo.gloryList.get(i).certificateUrl, photoImageview1, ImageLoaderUtils.getHouseBackgroundOptions());
                        }
                        if (TextUtil.isValidate(userbasentity.userConsultantPojo.gloryList.get(i).describes)) {
                            photpNoteEdt1.setText(userbasentity.userConsultantPojo.gloryList.get(i).describes);
                            Editable ea1 = photpNoteEdt1.getText();
                            photpNoteEdt1.setSelection(ea1.length());
                        } else {
                            photpNoteEdt1.setText("");
                            Editable ea1 = photpNoteEdt1.getText();
                            photpNoteEdt1.setSelection(ea1.length());
                        }
                    } else if (i == 1) {
                        picPath2 =userbasentity.userConsultantPojo.gloryList.get(i).certificateUrl;
                        if (!userbasentity.userConsultantPojo.gloryList.get(i).certificateUrl.equals("http://203.0.113.10:8087/file/")) {
                            takePhotoLayout2.setVisibility(View.VISIBLE);
                            showLayout2.setVisibility(View.VISIBLE);
                            takePhotoBtnIv2.setVisibility(View.GONE);
                            ImageLoader.getInstance().displayImage(userbasentity.userConsultantPojo.gloryList.get(i).certificateUrl, photoImageview2, ImageLoaderUtils.getHouseBackgroundOptions());
                        }
                        if (TextUtil.isValidate(userbasentity.userConsultantPojo.gloryList.get(i).describes)) {
                            photpNoteEdt2.setText(userbasentity.userConsultantPojo.gloryList.get(i).describes);
                            Editable ea1 = photpNoteEdt2.getText();
                            photpNoteEdt2.setSelection(ea1.length());
                        } else {
                            photpNoteEdt2.setText("");
                            Editable ea1 = photpNoteEdt2.getText();
                            photpNoteEdt2.setSelection(ea1.length());
                        }
                    } else if (i == 2) {
                        picPath3 =userbasentity.userConsultantPojo.gloryList.get(i).certificateUrl;
                        if (!userbasentity.userConsultantPojo.gloryList.get(i).certificateUrl.equals("http://203.0.113.10:8087/file/")) {
                            takePhotoLayout3.setVisibility(View.VISIBLE);
                            showLayout3.setVisibility(View.VISIBLE);
                            takePhotoBtnIv3.setVisibility(View.GONE);
                            ImageLoader.getInstance().displayImage(userbasentity.userConsultantPojo.gloryList.get(i).certificateUrl, photoImageview3, ImageLoaderUtils.getHouseBackgroundOptions());
                        }
                        if (TextUtil.isValidate(userbasentity.userConsultantPojo.gloryList.get(i).describes)) {
                            photpNoteEdt3.setText(userbasentity.userConsultantPojo.gloryList.get(i).describes);
                            Editable ea1 = photpNoteEdt3.getText();
                            photpNoteEdt3.setSelection(ea1.length());
                        } else {
                            photpNoteEdt3.setText("");
                            Editable ea1 = photpNoteEdt3.getText();
                            photpNoteEdt3.setSelection(ea1.length());
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void initListener() {
        // All ten clicks are routed to this activity's onClick. The note fields and wrapper
        // layouts get no listener.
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
        // The save action arrives through the saveOnclick override below.
        setSaveDisplay(true);
        rightBtn2.setText("保存");
        setRightButtonShow(false);
        // Sets the title for the category. Only qualification also changes the heading text, and
        // an unknown type leaves the title unset.
        if(type.equals("plan")){
            setActivityTitle("贷款计划");
        }else if(type.equals("qualification")){
            setActivityTitle("从业执照");
            teView1.setText("  上传您的从业执照");
        }else if (type.equals("honor")){
            setActivityTitle("荣誉证书");
        }

    }

    @Override
    protected void saveOnclick() {
        super.saveOnclick();
        // picArr and desArr are filled together for each slot, so index i in both always refers to
        // the same slot. Slots are read in order 1, 2, 3 and empty ones are skipped, which moves
        // later slots down. Example: with slots 1 and 3 filled and slot 2 deleted, both lists have
        // size 2 and slot 3 sits at index 1.
        ArrayList<String> picArr =new ArrayList<>();
        ArrayList<String> desArr = new ArrayList<>();
        // A slot counts only when its path is neither "" nor the bare prefix. A deleted slot holds
        // "", and an entry loaded without an image holds the prefix.
        if (!picPath1.equals("") && !picPath1.equals("http://203.0.113.10:8087/file/")) {
            if (picPath1.charAt(0)=='h'){
                // Any value starting with 'h' is treated as a full URL and loses the file prefix,
                // so only the server path is sent. A path returned by an upload in this session is
                // sent unchanged unless it also starts with 'h'.
                picPath1 = picPath1.substring("http://203.0.113.10:8087/file".length(),picPath1.length());
            }
            // The cut length leaves out the prefix's final slash, so a cached URL made of the
            // prefix plus "a/b.jpg" is sent as "/a/b.jpg". picPath1 itself is overwritten, so a
            // later save on this screen sends the shortened value unchanged.
            picArr.add(picPath1);
            // An empty note is sent as "" so that desArr keeps exactly one entry per image.
            if (TextUtil.isValidate(photpNoteEdt1.getText().toString())){
                desArr.add(photpNoteEdt1.getText().toString());
            }else{
                desArr.add("");
            }
        }
        // Slot 2 follows the same rules as slot 1.
        if (!picPath2.equals("") && !picPath2.equals("http://203.0.113.10:8087/file/")) {
            if (picPath2.charAt(0)=='h'){
                picPath2 = picPath2.substring("http://203.0.113.10:8087/file".length(),picPath2.length());
            }
            picArr.add(picPath2);
            if (TextUtil.isValidate(photpNoteEdt2.getText().toString())){
                desArr.add(photpNoteEdt2.getText().toString());
            }else{
                desArr.add("");
            }
        }
        // Slot 3 follows the same rules as slot 1.
        if (!picPath3.equals("") && !picPath3.equals("http://203.0.113.10:8087/file/")) {
            if (picPath3.charAt(0)=='h'){
                picPath3 = picPath3.substring("http://203.0.113.10:8087/file".length(),picPath3.length());
            }
            picArr.add(picPath3);
            if (TextUtil.isValidate(photpNoteEdt3.getText().toString())){
                desArr.add(photpNoteEdt3.getText().toString());
            }else{
                desArr.add("");
            }
        }

        // Each image becomes one object holding id "0", its certificateUrl and its note, in picArr
        // order. If a JSONException occurs, the array keeps only the objects added before it.
        JSONArray url = new JSONArray();
        try {
            for (int i = 0; i < picArr.size(); i++) {
                if (i == 0) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("id", "0");
                    jsonObject.put("certificateUrl", picArr.get(i));
                    jsonObject.put("describes", desArr.get(i));
                    url.put(jsonObject);
                } else {
                    if (!picArr.get(i).equals("") && i != 0) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("id", "0");
                        jsonObject.put("certificateUrl", picArr.get(i));
                        jsonObject.put("describes", desArr.get(i));
                        url.put(jsonObject);
                    }
                }
            }
        }catch (Exception e){

        }

        // With no images the array serializes as "[]", and this text, not picArr's size, is what
        // the check receives. The category then selects the certificate type sent with it; an
        // unknown type posts nothing.
        if(TextUtil.isValidate(url.toString())){
            if(type.equals("plan")){
                upCertifa(url.toString(),"CONSULT_BORROWINGPLAN");
            }else if(type.equals("qualification")){
                upCertifa(url.toString(),"CONSULT_ECONOMIC_LICENSE");
            }else if(type.equals("honor")){
                upCertifa(url.toString(),"CONSULT_CERTIFICATES");
            }
        }
    }

    /*
    * 证书更新
    * */
    private void upCertifa(String url, String certificateEnum){
        // Posts the array and the certificate type off the main thread. The loading indicator
        // covers the whole request: it is shown in onPreExecute and dismissed first thing in
        // onPostExecute.
        new AsyncTask<String,Void,String>(){

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                dismissLoading();
                try {
                    // Only a response whose code field is 200 counts as saved. Any other code, or
                    // a body that does not parse, shows the same error toast and keeps the screen
                    // open so the user can save again.
                    JSONObject jsonObject = new JSONObject(s);
                    int code =jsonObject.getInt("code");
                    if(code==200){
                        toast("修改成功！");
                        // Requests fresh user info with the stored uid and token, then leaves the
                        // screen.
                        LMSharedPref.getUserInfo(LMSharedPref.getAppInfo().getUid(),LMSharedPref.getAppInfo().getMineToken());
                        onBackPressed();
                    }else{
                        toast("服务端出现异常，请求数据失败！");
                    }
                }catch (JSONException e){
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

    @Override
    public void onClick(View v) {
        // For each slot, the image and the add button both set curClick before opening the picker,
        // so the picked image goes to the slot that was tapped.
        switch (v.getId()){

            case  R.id.photo_imageview1:
                curClick =1;
                showAddDialog();
                break;
            case R.id.delete1:
                // Delete empties the slot in memory only: picPath1 becomes "" so save skips it,
                // the note is cleared and the add button returns. Nothing reaches the server until
                // save, which then leaves this slot out of the posted array.
                photoImageview1.setImageResource(0);
                showLayout1.setVisibility(View.GONE);
                picPath1 ="";
                photpNoteEdt1.setText("");
                takePhotoBtnIv1.setVisibility(View.VISIBLE);
                break;
            case R.id.take_photo_btn_iv1:
                curClick =1;
                showAddDialog();
                break;

            case R.id.photo_imageview2:
                curClick =2;
                showAddDialog();
                break;
            case R.id.delete2:
                // Same as delete1, for slot 2. takePhotoLayout2 stays visible, so the emptied slot
                // remains on screen.
                photoImageview2.setImageResource(0);
                showLayout2.setVisibility(View.GONE);
                picPath2 ="";
                photpNoteEdt2.setText("");
                takePhotoBtnIv2.setVisibility(View.VISIBLE);
                break;
            case R.id.take_photo_btn_iv2:
                curClick =2;
                showAddDialog();
                break;

            case  R.id.photo_imageview3:
                curClick =3;
                showAddDialog();
                break;
            case R.id.delete3:
                // Same as delete1, for slot 3.
                photoImageview3.setImageResource(0);
                showLayout3.setVisibility(View.GONE);
                picPath3 ="";
                photpNoteEdt3.setText("");
                takePhotoBtnIv3.setVisibility(View.VISIBLE);
                break;
            case R.id.take_photo_btn_iv3:
                curClick =3;
                showAddDialog();
                break;

            case R.id.more_photo_tv:
                //点更多依次显示第2、3个上传位置
                if(moreClick==0) {
                    takePhotoLayout2.setVisibility(View.VISIBLE);
                }
                if(moreClick==1) {
                    takePhotoLayout3.setVisibility(View.VISIBLE);
                }
                // Trace: the first two taps reveal slots 2 and 3, and the third shows the limit
                // message and hides the link. moreClick keeps increasing, but once the link is
                // hidden it cannot be tapped again.
                if (moreClick>=2){
                    toast("上传限制为3张");
                    morePhotoTv.setVisibility(View.GONE);
                }
                moreClick++;

                break;

            default:
                break;

        }
    }

    /**
     * 選擇圖庫还是摄影
     */
    private void showAddDialog() {
        // Builds a sheet with camera, gallery and cancel choices. Each choice dismisses it, and so
        // does a tap outside it or the back key.
        final android.app.AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = View.inflate(this, R.layout.select_photo_window, null);
        TextView tv_take_photo = (TextView) view.findViewById(R.id.tv_take_photo);
        TextView tv_select_photo = (TextView) view.findViewById(R.id.tv_select_photo);
        TextView tv_window_cancel = (TextView) view.findViewById(R.id.tv_window_cancel);
        // The camera intent carries no output Uri, so the camera app returns only a small bitmap
        // in the result's "data" extra. onActivityResult writes that bitmap to a file itself.
        tv_take_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // create Intent to take a picture and return control to the calling application
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                // start the image capture Intent
                startActivityForResult(intent, CAME_BG);
                dialog.dismiss();
            }
        });
        tv_select_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery pick returns a content Uri in the result data, which
                // onActivityResult converts to a file path.
                Intent innerIntent = new Intent(Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI); // 调用androidmediastore的图库
                // setDataAndType keeps the same Uri and adds an image MIME type, so the picker
                // lists only images.
                innerIntent.setDataAndType(
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                startActivityForResult(innerIntent, SELECT_IMAGE_ACTIVITY_REQUEST_CODE); // 打开系统图库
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
        // setContentView comes after show(), because AlertDialog installs its own layout when it
        // is first shown and would replace a view set earlier.
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // 设置位置和显示动画
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(android.R.style.Animation_InputMethod);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed pick is ignored, leaving the slot and curClick as they were.
        if (Activity.RESULT_OK == resultCode) {

            // Matches the request codes the sheet used: CAME_BG for the camera and
            // SELECT_IMAGE_ACTIVITY_REQUEST_CODE for the gallery.
            if (requestCode == CAME_BG) {
                // 用戶點擊了從照相機獲取

                if (data != null) {
                    //得到SD卡状态
                    String state = Environment.getExternalStorageState();
                    //判断SD卡是否插入
                    if (state.equals(Environment.MEDIA_MOUNTED)) {
                        //得到图片文件名
                        new DateFormat();
                        // Two shots within one second get the same name, and the later file
                        // overwrites the earlier one.
                        String time = DateFormat.format("yyyyMMdd_kkmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
                        //声明并得到bitmap
                        Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                        // The thumbnail is written as a JPEG at quality 100 to /sdcard/myImage/
                        // and named from the current time as yyyyMMdd_kkmmss.jpg, where kk is the
                        // hour from 1 to 24.
                        FileOutputStream out = null;
                        //判断文件夹是否存在
                        File fileFolder = new File("/sdcard/myImage/");
                        // mkdirs creates any missing parent folders too. Its result is not
                        // checked, so a folder that cannot be created shows up as the
                        // FileNotFoundException below.
                        if (!fileFolder.exists()) {
                            //文件夹不存在则创建它
                            fileFolder.mkdirs();
                        }
                        //保存到sd卡并重命名成我们的图片名
                        String fileName = "/sdcard/myImage/" + time;
                        // On FileNotFoundException the finally block still runs (out is null, so
                        // nothing is closed), and the method returns without previewing or
                        // uploading anything.
                        try {
                            out = new FileOutputStream(fileName);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            toast("系统异常");
                            return;
                        } finally {
                            try {
                                if (out != null) {
                                    out.flush();
                                    out.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // 显示并上传该图片
                        getImageToView(fileName);

                    }
                }
            } else if (requestCode == SELECT_IMAGE_ACTIVITY_REQUEST_CODE) {
                // DemoUtils.getPath turns the content Uri into a path. getImageToView wraps that
                // value in the file scheme for display and also uploads it, so it has to be a
                // file-system path.
                if (data != null) {
                    Uri uri = data.getData();
                    String path = DemoUtils.getPath(getApplicationContext(),
                            uri); // 獲取到的圖片路徑
                    getImageToView(path);
                }
            }
        }
    }

    /**
     * 上传图片并在当前选中的位置显示
     */
    private void getImageToView(String data) {
        // The upload starts before the preview is shown. The slot's picPath changes only when the
        // upload returns code 200. After any other outcome a message shows, while the slot shows
        // the new image and picPath keeps its previous value, or "" for an empty slot.
        upNetImage(data);
        // Shows the file in the slot curClick names, using the same show/hide pattern as upMenuui.
        // When curClick is 0 no slot changes, although the upload above has already started.
        switch (curClick){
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
     * Uploads one local image and stores the returned path in the slot curClick names at the time
     * of the response. On failure a message shows, and the slot's path is left unchanged.
     */
    private void upNetImage(String imagePath){
        // Loading is shown for the upload and dismissed before the response is parsed. A second
        // upload started before the first returns may be assigned by a newer curClick.
        new AsyncTask<String,Void,String>(){

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showLoading();
            }

            @Override
            protected String doInBackground(String... params) {
                // params[0] is the local image path passed to execute.
                return MyInfoService.getUpImage(params[0]);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                dismissLoading();
                try {
                    // The "data" field is itself a JSON string and is parsed a second time. Only
                    // the first element of its "result" array is kept, as the slot's new path.
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.getInt("code");
                    if(code==200){
                        String das = jsonObject.getString("data");
                        JSONObject jsonObject1 = new JSONObject(das);
                        JSONArray jsonArray = jsonObject1.getJSONArray("result");
                        switch (curClick){
                            case 1:
                                picPath1 = (String) jsonArray.get(0);
                                break;
                            case 2:
                                picPath2 = (String) jsonArray.get(0);
                                break;
                            case 3:
                                picPath3 = (String) jsonArray.get(0);
                                break;
                        }

                    }else{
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
