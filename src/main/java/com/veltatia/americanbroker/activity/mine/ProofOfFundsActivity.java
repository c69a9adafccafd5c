/*
 * Lets a user show, replace and upload up to three certificate pictures, each with a note, for one
 * category chosen by the launching intent's "key" extra. During setup, upMenuui fills the slots
 * from the cached profile, picking a list by role and category. Tapping a slot stores its number
 * in curClick and opens a camera-or-gallery dialog. onActivityResult turns the result into a local
 * file path, and getImageToView previews that file while upNetImage uploads it and writes the
 * returned server path into the slot's picPath field. saveOnclick gathers the filled slots into a
 * JSON array, and upCertifa posts it under a category enum, refreshes the profile and goes back on
 * success.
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
 * Slots are numbered 1 to 3, and each has the same set of views: container, preview frame, picture
 * view, delete button, take-picture button and note field. Slot 1's container is never touched by
 * this code. Slots 2 and 3 are revealed by the "more" link or by loaded profile data.
 */
public class ProofOfFundsActivity extends BaseActivity implements View.OnClickListener {
    private static final int CAME_BG = 100;
    private static final int PHOTO_BG = 200;
    private LinearLayout takePhotoLayout1, takePhotoLayout2, takePhotoLayout3;
    private FrameLayout showLayout1, showLayout2, showLayout3;
    private ImageView photoImageview1, photoImageview2, photoImageview3;
    private ImageButton delete1, delete2, delete3;

    private ImageView takePhotoBtnIv1, takePhotoBtnIv2, takePhotoBtnIv3;
    private EditText photpNoteEdt1, photpNoteEdt2, photpNoteEdt3;

    /**
     * Link that reveals one more slot per tap, driven by moreClick in onClick.
     */
    private TextView morePhotoTv;

    /**
     * Counts taps on the "more" link: at 0 a tap reveals slot 2, at 1 it reveals slot 3, and at 2
     * or more it shows the limit toast and hides the link.
     */
    private int moreClick = 0;
    /**
     * Slot (1 to 3) that the next picture result and the next upload response are written to. It
     * is 0 until a slot is first tapped, and in that state getImageToView shows no preview and
     * upNetImage stores no path.
     */
    private int curClick = 0;
    /**
     * Per-slot picture reference: "" when empty or deleted, the full URL from the cached profile
     * after upMenuui, or the server path from an upload response. saveOnclick skips both "" and
     * the bare file-prefix URL.
     */
    private String picPath1 = "", picPath2 = "", picPath3 = "";

    /**
     * Matched in onActivityResult to tell a camera result from a gallery result, which uses
     * SELECT_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;

    private static final int SELECT_IMAGE_ACTIVITY_REQUEST_CODE = 200;
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;
    private static final int RESULT_REQUEST_CODE = 2;


    /**
     * Cached profile read once in findViewById and only read by upMenuui. A profile refresh made
     * after that point does not change what this screen shows.
     */
    private UserBaseiEntity userbasentity;

    /**
     * Category label from the intent. upMenuui, initView and saveOnclick compare it against fixed
     * Chinese labels, and initView also uses it as the title.
     */
    private String type = "";
    private TextView uppictype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras() is dereferenced with no check, so the activity must be started with extras
        // holding a "key" string. That value decides both which stored list is shown and which
        // category a save posts to.
        type = (String) getIntent().getExtras().get("key");
        setContentLayout(R.layout.activity_personal_proof_of_funds);
        setNeedBackGesture(true);
    }

    /**
     * Only passes the change on to the base class, so slot state survives a configuration change
     * only if the manifest routes that change here instead of recreating the activity.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void findViewById() {
        // Prompt line whose text initView sets from the type.
        uppictype = (TextView) findViewById(R.id.uppictype);
        // The profile is read before the views are looked up, and upMenuui runs last, because it
        // needs both the profile and every slot view.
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
     * 刷新ui
     */
    private void upMenuui() {
        // Brokers take 经纪执照 from userBrokerPojo.moneyList, 合作协议 from jointList and 荣誉证书 from
        // gloryList. Buyers take 资金证明 from userBuyerPojo.moneyList and 交易文件 from dealList. Any
        // other role, a null role object, an unmatched label (资质证书 included) or a list rejected by
        // TextUtil.isValidate leaves the slots as the layout set them.
        if (userbasentity != null && TextUtil.isValidate(userbasentity.authorityEnum)) {
            if (userbasentity.authorityEnum.equals("ROLE_BROKER") && userbasentity.userBrokerPojo != null) {
                if (TextUtil.isValidate(type)) {
                    if (type.equals("经纪执照") && TextUtil.isValidate(userbasentity.userBrokerPojo.moneyList)) {
                        // List index i feeds slot i+1. Later indexes match no branch, so at most
                        // three entries are shown; for example, a list of four fills slots 1 to 3
                        // with the first three and ignores the fourth.
                        for (int i = 0; i < userbasentity.userBrokerPojo.moneyList.size(); i++) {
                            if (i == 0) {
                                // The path is stored even when it is only the bare file prefix,
                                // which is why saveOnclick skips that value too. Only a URL with
                                // something after the prefix gets a preview and hides the
                                // take-picture button.
                                picPath1 = userbasentity.userBrokerPojo.moneyList.get(i).certificateUrl;
                                if (!userbasentity.userBrokerPojo.moneyList.get(i).certificateUrl.equals("http://203.0.113.139:8087/file/")) {
                                    ImageLoader.getInstance().displayImage(userbasentity.userBrokerPojo.moneyList.get(i).certificateUrl,
                                            photoImageview1,
                                            ImageLoaderUtils.getHouseBackgroundOptions());
                                    showLayout1.setVisibility(View.VISIBLE);
                                    takePhotoBtnIv1.setVisibility(View.GONE);
                                }
                                // An entry without a note clears the field, and in both branches
                                // the cursor is placed at the end of the text.
                                if (TextUtil.isValidate(userbasentity.userBrokerPojo.moneyList.get(i).describes)) {
                                    photpNoteEdt1.setText(userbasentity.userBrokerPojo.moneyList.get(i).describes);
                                    photpNoteEdt1.setSelection(photpNoteEdt1.getText().length());
                                }else {
                                    photpNoteEdt1.setText("");
                                    photpNoteEdt1.setSelection(photpNoteEdt1.getText().length());
                                }
                            } else if (i == 1) {
                                picPath2 = userbasentity.userBrokerPojo.moneyList.get(i).certificateUrl;
                                if (!userbasentity.userBrokerPojo.moneyList.get(i).certificateUrl.equals("http://203.0.113.139:8087/file/")) {
                                    // Slot 2's container is revealed only when the entry has a
                                    // real picture. An entry with a note but no picture fills the
                                    // note but leaves the container's visibility as it was.
                                    takePhotoLayout2.setVisibility(View.VISIBLE);
                                    showLayout2.setVisibility(View.VISIBLE);
                                    takePhotoBtnIv2.setVisibility(View.GONE);
                                    ImageLoader.getInstance().displayImage(userbasentity.userBrokerPojo.moneyList.get(i).certificateUrl,
                                            photoImageview2,
                                            ImageLoaderUtils.getHouseBackgroundOptions());
                                }
                                if (TextUtil.isValidate(userbasentity.userBrokerPojo.moneyList.get(i).describes)) {
                                    photpNoteEdt2.setText(userbasentity.userBrokerPojo.moneyList.get(i).describes);
                                    photpNoteEdt2.setSelection(photpNoteEdt2.getText().length());
                                }else {
                                    photpNoteEdt2.setText("");
                                    photpNoteEdt2.setSelection(photpNoteEdt2.getText().length());
                                }
                            } else if (i == 2) {
                                picPath3 = userbasentity.userBrokerPojo.moneyList.get(i).certificateUrl;
                                if (!userbasentity.userBrokerPojo.moneyList.get(i).certificateUrl.equals("http://203.0.113.139:8087/file/")) {
                                    takePhotoLayout3.setVisibility(View.VISIBLE);
                                    showLayout3.setVisibility(View.VISIBLE);
                                    takePhotoBtnIv3.setVisibility(View.GONE);
                                    ImageLoader.getInstance().displayImage(userbasentity.userBrokerPojo.moneyList.get(i).certificateUrl,
                                            photoImageview3,
                                            ImageLoaderUtils.getHouseBackgroundOptions());
                                }
                                if (TextUtil.isValidate(userbasentity.userBrokerPojo.moneyList.get(i).describes)) {
                                    photpNoteEdt3.setText(userbasentity.userBrokerPojo.moneyList.get(i).describes);
                                    photpNoteEdt3.setSelection(photpNoteEdt3.getText().length());
                                }else {
                                    photpNoteEdt3.setText("");
                                    photpNoteEdt3.setSelection(photpNoteEdt3.getText().length());
                                }
                            }
                        }
                    } else if (type.equals("合作协议") && TextUtil.isValidate(userbasentity.userBrokerPojo.jointList)) {
                        // Same index-to-slot filling as the list above, applied to jointList for
                        // the 合作协议 label.
                        for (int i = 0; i < userbasentity.userBrokerPojo.jointList.size(); i++) {
                            if (i == 0) {
                                picPath1 = userbasentity.userBrokerPojo.jointList.get(i).certificateUrl;
                                if (!userbasentity.userBrokerPojo.jointList.get(i).certificateUrl.equals("http://203.0.113.139:8087/file/")) {
                                    showLayout1.setVisibility(View.VISIBLE);
                                    takePhotoBtnIv1.setVisibility(View.GONE);
                                    ImageLoader.getInstance().displayImage(userbasentity.userBrokerPojo.jointList.get(i).certificateUrl,
                                            photoImageview1,
                                            ImageLoaderUtils.getHouseBackgroundOptions());
                                }
                                if (TextUtil.isValidate(userbasentity.userBrokerPojo.jointList.get(i).describes)) {
                                    photpNoteEdt1.setText(userbasentity.userBrokerPojo.jointList.get(i).describes);
                                    photpNoteEdt1.setSelection(photpNoteEdt1.getText().length());
                                }else {
                                    photpNoteEdt1.setText("");
                                    photpNoteEdt1.setSelection(photpNoteEdt1.getText().length());
                                }
                            } else if (i == 1) {
                                picPath2 = userbasentity.userBrokerPojo.jointList.get(i).certificateUrl;
                                if (!userbasentity.userBrokerPojo.jointList.get(i).certificateUrl.equals("http://203.0.113.139:8087/file/")) {
                                    takePhotoLayout2.setVisibility(View.VISIBLE);
                                    showLayout2.setVisibility(View.VISIBLE);
                                    takePhotoBtnIv2.setVisibility(View.GONE);
                                    ImageLoader.getInstance().displayImage(userbasentity.userBrokerPojo.jointList.get(i).certificateUrl,
                                            photoImageview2,
                                            ImageLoaderUtils.getHouseBackgroundOptions());
                                }
                                if (TextUtil.isValidate(userbasentity.userBrokerPojo.jointList.get(i).describes)) {
                                    photpNoteEdt2.setText(userbasentity.userBrokerPojo.jointList.get(i).describes);
                                    photpNoteEdt2.setSelection(photpNoteEdt2.getText().length());
                                }else {
                                    photpNoteEdt2.setText("");
                                    photpNoteEdt2.setSelection(photpNoteEdt2.getText().length());
                                }
                            } else if (i == 2) {
                                picPath3 = userbasentity.userBrokerPojo.jointList.get(i).certificateUrl;
                                if (!userbasentity.userBrokerPojo.jointList.get(i).certificateUrl.equals("http://203.0.113.139:8087/file/")) {
                                    takePhotoLayout3.setVisibility(View.VISIBLE);
                                    showLayout3.setVisibility(View.VISIBLE);
                                    takePhotoBtnIv3.setVisibility(View.GONE);
                                    ImageLoader.getInstance().displayImage(userbasentity.userBrokerPojo.jointList.get(i).certificateUrl,
                                            photoImageview3,
                                            ImageLoaderUtils.getHouseBackgroundOptions());
                                }
                                if (TextUtil.isValidate(userbasentity.userBrokerPojo.jointList.get(i).describes)) {
                                    photpNoteEdt3.setText(userbasentity.userBrokerPojo.jointList.get(i).describes);
                                    photpNoteEdt3.setSelection(photpNoteEdt3.getText().length());
                                }else {
                                    photpNoteEdt3.setText("");
                                    photpNoteEdt3.setSelection(photpNoteEdt3.getText().length());
                                }
                            }
                        }
                    } else if (type.equals("荣誉证书") && TextUtil.isValidate(userbasentity.userBrokerPojo.gloryList)) {
                        // Same index-to-slot filling, applied to gloryList for the 荣誉证书 label.
                        for (int i = 0; i < userbasentity.userBrokerPojo.gloryList.size(); i++) {
                            if (i == 0) {
                                picPath1 = userbasentity.userBrokerPojo.gloryList.get(i).certificateUrl;
                                if (!userbasentity.userBrokerPojo.gloryList.get(i).certificateUrl.equals("http://203.0.113.139:8087/file/")) {
                                    showLayout1.setVisibility(View.VISIBLE);
                                    takePhotoBtnIv1.setVisibility(View.GONE);
                                    ImageLoader.getInstance().displayImage(userbasentity.userBrokerPojo.gloryList.get(i).certificateUrl,
                                            photoImageview1,
                                            ImageLoaderUtils.getHouseBackgroundOptions());
                                }
                                if (TextUtil.isValidate(userbasentity.userBrokerPojo.gloryList.get(i).describes)) {
                                    photpNoteEdt1.setText(userbasentity.userBrokerPojo.gloryList.get(i).describes);
                                    photpNoteEdt1.setSelection(photpNoteEdt1.getText().length());
                                }else {
                                    photpNoteEdt1.setText("");
                                    photpNoteEdt1.setSelection(photpNoteEdt1.getText().length());
                                }
                            } else if (i == 1) {
                                picPath2 = userbasentity.userBrokerPojo.gloryList.get(i).certificateUrl;
                                if (!userbasentity.userBrokerPojo.gloryList.get(i).certificateUrl.equals("http://203.0.113.139:8087/file/")) {
                                    takePhotoLayout2.setVisibility(View.VISIBLE);
                                    showLayout2.setVisibility(View.VISIBLE);
                                    takePhotoBtnIv2.setVisibility(View.GONE);
                                    ImageLoader.getInstance().displayImage(userbasentity.userBrokerPojo.gloryList.get(i).certificateUrl,
                                            photoImageview2,
                                            ImageLoaderUtils.getHouseBackgroundOptions());
                                }
                                if (TextUtil.isValidate(userbasentity.userBrokerPojo.gloryList.get(i).describes)) {
                                    photpNoteEdt2.setText(userbasentity.userBrokerPojo.gloryList.get(i).describes);
                                    photpNoteEdt2.setSelection(photpNoteEdt2.getText().length());
                                }else {
                                    photpNoteEdt2.setText("");
                                    photpNoteEdt2.setSelection(photpNoteEdt2.getText().length());
                                }
                            } else if (i == 2) {
                                picPath3 = userbasentity.userBrokerPojo.gloryList.get(i).certificateUrl;
                                if (!userbasentity.userBrokerPojo.gloryList.get(i).certificateUrl.equals("http://203.0.113.139:8087/file/")) {
                                    takePhotoLayout3.setVisibility(View.VISIBLE);
                                    showLayout3.setVisibility(View.VISIBLE);
                                    takePhotoBtnIv3.setVisibility(View.GONE);
                                    ImageLoader.getInstance().displayImage(userbasentity.userBrokerPojo.gloryList.get(i).certificateUrl,
                                            photoImageview3,
                                            ImageLoaderUtils.getHouseBackgroundOptions());
                                }
                                if (TextUtil.isValidate(userbasentity.userBrokerPojo.gloryList.get(i).describes)) {
                                    photpNoteEdt3.setText(userbasentity.userBrokerPojo.gloryList.get(i).describes);
                                    photpNoteEdt3.setSelection(photpNoteEdt3.getText().length());
                                }else {
                                    photpNoteEdt3.setText("");
                                    photpNoteEdt3.setSelection(photpNoteEdt3.getText().length());
                                }
                            }
                        }
                    }
                }
            } else if (userbasentity.authorityEnum.equals("ROLE_BUYER") && userbasentity.userBuyerPojo != null) {
                // Buyer branch, with the same per-index slot filling; 资金证明 and 交易文件 are the only
                // labels it handles.
                if (TextUtil.isValidate(type)) {
                    if (type.equals("资金证明") && TextUtil.isValidate(userbasentity.userBuyerPojo.moneyList)) {
                        for (int i = 0; i < userbasentity.userBuyerPojo.moneyList.size(); i++) {
                            if (i == 0) {
                                picPath1 = userbasentity.userBuyerPojo.moneyList.get(i).certificateUrl;
                                if (!userbasentity.userBuyerPojo.moneyList.get(i).certificateUrl.equals("http://203.0.113.139:8087/file/")) {
                                    showLayout1.setVisibility(View.VISIBLE);
                                    takePhotoBtnIv1.setVisibility(View.GONE);
                                    ImageLoader.getInstance().displayImage(userbasentity.userBuyerPojo.moneyList.get(i).certificateUrl,
                                            photoImageview1,
                                            ImageLoaderUtils.getHouseBackgroundOptions());
                                }
                                if (TextUtil.isValidate(userbasentity.userBuyerPojo.moneyList.get(i).describes)) {
                                    photpNoteEdt1.setText(userbasentity.userBuyerPojo.moneyList.get(i).describes);
                                    photpNoteEdt1.setSelection(photpNoteEdt1.getText().length());
                                }else {
                                    photpNoteEdt1.setText("");
                                    photpNoteEdt1.setSelection(photpNoteEdt1.getText().length());
                                }
                            } else if (i == 1) {
                                picPath2 = userbasentity.userBuyerPojo.moneyList.get(i).certificateUrl;
                                if (!userbasentity.userBuyerPojo.moneyList.get(i).certificateUrl.equals("http://203.0.113.139:8087/file/")) {
                                    takePhotoLayout2.setVisibility(View.VISIBLE);
                                    showLayout2.setVisibility(View.VISIBLE);
                                    takePhotoBtnIv2.setVisibility(View.GONE);
                                    ImageLoader.getInstance().displayImage(userbasentity.userBuyerPojo.moneyList.get(i).certificateUrl,
                                            photoImageview2,
                                            ImageLoaderUtils.getHouseBackgroundOptions());
                                }
                                if (TextUtil.isValidate(userbasentity.userBuyerPojo.moneyList.get(i).describes)) {
                                    photpNoteEdt2.setText(userbasentity.userBuyerPojo.moneyList.get(i).describes);
                                    photpNoteEdt2.setSelection(photpNoteEdt2.getText().length());
                                }else {
                                    photpNoteEdt2.setText("");
                                    photpNoteEdt2.setSelection(photpNoteEdt2.getText().length());
                                }
                            } else if (i == 2) {
                                picPath3 = userbasentity.userBuyerPojo.moneyList.get(i).certificateUrl;
                                if (!userbasentity.userBuyerPojo.moneyList.get(i).certificateUrl.equals("http://203.0.113.139:8087/file/")) {
                                    takePhotoLayout3.setVisibility(View.VISIBLE);
                                    showLayout3.setVisibility(View.VISIBLE);
                                    takePhotoBtnIv3.setVisibility(View.GONE);
                                    ImageLoader.getInstance().displayImage(userbasentity.userBuyerPojo.moneyList.get(i).certificateUrl,
                                            photoImageview3,
                                            ImageLoaderUtils.getHouseBackgroundOptions());
                                }
                                if (TextUtil.isValidate(userbasentity.userBuyerPojo.moneyList.get(i).describes)) {
                                    photpNoteEdt3.setText(userbasentity.userBuyerPojo.moneyList.get(i).describes);
                                    photpNoteEdt3.setSelection(photpNoteEdt3.getText().length());
                                }else {
                                    photpNoteEdt3.setText("");
                                    photpNoteEdt3.setSelection(photpNoteEdt3.getText().length());
                                }
                            }
                        }
                    } else if (type.equals("交易文件") && TextUtil.isValidate(userbasentity.userBuyerPojo.dealList)) {
                        // Same filling as the buyer money list, applied to dealList for 交易文件.
                        for (int i = 0; i < userbasentity.userBuyerPojo.dealList.size(); i++) {
                            if (i == 0) {
                                picPath1 = userbasentity.userBuyerPojo.dealList.get(i).certificateUrl;
                                if (!userbasentity.userBuyerPojo.dealList.get(i).certificateUrl.equals("http://203.0.113.139:8087/file/")) {
                                    showLayout1.setVisibility(View.VISIBLE);
                                    takePhotoBtnIv1.setVisibility(View.GONE);
                                    ImageLoader.getInstance().displayImage(userbasentity.userBuyerPojo.dealList.get(i).certificateUrl,
                                            photoImageview1,
                                            ImageLoaderUtils.getHouseBackgroundOptions());
                                }
                                if (TextUtil.isValidate(userbasentity.userBuyerPojo.dealList.get(i).describes)) {
                                    photpNoteEdt1.setText(userbasentity.userBuyerPojo.dealList.get(i).describes);
                                    photpNoteEdt1.setSelection(photpNoteEdt1.getText().length());
                                }else {
                                    photpNoteEdt1.setText("");
                                    photpNoteEdt1.setSelection(photpNoteEdt1.getText().length());
                                }
                            } else if (i == 1) {
                                picPath2 = userbasentity.userBuyerPojo.dealList.get(i).certificateUrl;
                                if (!userbasentity.userBuyerPojo.dealList.get(i).certificateUrl.equals("http://203.0.113.139:8087/file/")) {
                                    takePhotoLayout2.setVisibility(View.VISIBLE);
                                    showLayout2.setVisibility(View.VISIBLE);
                                    takePhotoBtnIv2.setVisibility(View.GONE);
                                    ImageLoader.getInstance().displayImage(userbasentity.userBuyerPojo.dealList.get(i).certificateUrl,
                                            photoImageview2,
                                            ImageLoaderUtils.getHouseBackgroundOptions());
                                }
                                if (TextUtil.isValidate(userbasentity.userBuyerPojo.dealList.get(i).describes)) {
                                    photpNoteEdt2.setText(userbasentity.userBuyerPojo.dealList.get(i).describes);
                                    photpNoteEdt2.setSelection(photpNoteEdt2.getText().length());
                                }else {
                                    photpNoteEdt2.setText("");
                                    photpNoteEdt2.setSelection(photpNoteEdt2.getText().length());
                                }
                            } else if (i == 2) {
                                picPath3 = userbasentity.userBuyerPojo.dealList.get(i).certificateUrl;
                                if (!userbasentity.userBuyerPojo.dealList.get(i).certificateUrl.equals("http://203.0.113.139:8087/file/")) {
                                    takePhotoLayout3.setVisibility(View.VISIBLE);
                                    showLayout3.setVisibility(View.VISIBLE);
                                    takePhotoBtnIv3.setVisibility(View.GONE);
                                    ImageLoader.getInstance().displayImage(userbasentity.userBuyerPojo.dealList.get(i).certificateUrl,
                                            photoImageview3,
                                            ImageLoaderUtils.getHouseBackgroundOptions());
                                }
                                if (TextUtil.isValidate(userbasentity.userBuyerPojo.dealList.get(i).describes)) {
                                    photpNoteEdt3.setText(userbasentity.userBuyerPojo.dealList.get(i).describes);
                                    photpNoteEdt3.setSelection(photpNoteEdt3.getText().length());
                                }else {
                                    photpNoteEdt3.setText("");
                                    photpNoteEdt3.setSelection(photpNoteEdt3.getText().length());
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void initListener() {
        // A picture view and its take-picture button both open the source dialog for their slot,
        // so tapping a shown picture replaces it. Note fields get no listener and are read only at
        // save time.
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
        // Switches to the base class's save button, labelled "保存", and hides the regular right
        // button.
        setSaveDisplay(true);
        rightBtn2.setText("保存");
        setRightButtonShow(false);
        // The raw type label doubles as the screen title.
        setActivityTitle(type);

        // The prompt follows the same six labels that saveOnclick maps to categories; any other
        // label leaves the prompt text unchanged.
        if (type.equals("交易文件")) {
            uppictype.setText("上传您的交易文件");
        } else if (type.equals("资金证明")) {
            uppictype.setText("上传您的资金证明");
        } else if (type.equals("合作协议")) {
            uppictype.setText("上传您的合作协议");
        } else if (type.equals("经纪执照")) {
            uppictype.setText("上传您的经纪执照");
        } else if (type.equals("荣誉证书")) {
            uppictype.setText("上传您的荣誉证书");
        } else if (type.equals("资质证书")) {
            uppictype.setText("上传您的资质证书");
        }
    }

    @Override
    protected void saveOnclick() {
        // Builds two parallel lists, picArr and desArr, in slot order, so index i of each
        // describes the same picture. The JSON loop below relies on that pairing.
        super.saveOnclick();

        ArrayList<String> picArr = new ArrayList<>();
        ArrayList<String> desArr = new ArrayList<>();
        // A slot counts as filled unless its path is "" (never set or deleted) or the bare
        // file-prefix URL that upMenuui stores for an entry with no file.
        if (!picPath1.equals("") && !picPath1.equals("http://203.0.113.139:8087/file/")) {
            // Any path beginning with 'h' is taken as a full server URL and cut to the stored
            // path after the file prefix. The field itself is overwritten, so a repeat save after a failed post sends
            // the cut value as is, unless it also starts with 'h'.
            if (picPath1.charAt(0) == 'h') {
                picPath1 = picPath1.substring("http://203.0.113.10:8087/file".length(), picPath1.length());
            }
            picArr.add(picPath1);
            // A blank note is sent as "" so desArr always grows together with picArr.
            if (TextUtil.isValidate(photpNoteEdt1.getText().toString())) {
                desArr.add(photpNoteEdt1.getText().toString());
            } else {
                desArr.add("");
            }
        }

        if (!picPath2.equals("") && !picPath2.equals("http://203.0.113.139:8087/file/")) {
            // Slots 2 and 3 go through the same filled-slot test, prefix cut and note pairing as
            // slot 1.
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

        if (!picPath3.equals("") && !picPath3.equals("http://203.0.113.139:8087/file/")) {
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

        // Example: with slots 1 and 3 filled and slot 2 deleted, both lists hold two items, and
        // this array gets two objects, each with id "0", its slot's path and its note. The deleted
        // slot is absent rather than sent as an empty entry, so the posted array replaces the
        // category's pictures with just these.
        JSONArray url = new JSONArray();
        try {
            // Index 0 is added whatever its path. Index 1 or 2 is dropped only if the prefix cut
            // left its path empty, which would shift later notes out of line with nothing, since
            // the pair is skipped together.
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
            // With no filled slots, the array serialises as "[]", and that string is what
            // TextUtil.isValidate receives.
            if (TextUtil.isValidate("" + url)) {
                // Label-to-category mapping: 交易文件 to BUYER_TRADE, 资金证明 to BUYER_MONEY, 合作协议 to
                // BROKER_AGREEMENT, 经纪执照 to BROKER_ECONOMIC_LICENSE, 荣誉证书 to BROKER_CERTIFICATES,
                // 资质证书 to BROKER_APTITUDE. Any other label posts nothing.
                if (type.equals("交易文件")) {
                    upCertifa("" + url, "BUYER_TRADE");
                } else if (type.equals("资金证明")) {
                    upCertifa("" + url, "BUYER_MONEY");
                } else if (type.equals("合作协议")) {
                    upCertifa("" + url, "BROKER_AGREEMENT");
                } else if (type.equals("经纪执照")) {
                    upCertifa("" + url, "BROKER_ECONOMIC_LICENSE");
                } else if (type.equals("荣誉证书")) {
                    upCertifa("" + url, "BROKER_CERTIFICATES");
                } else if (type.equals("资质证书")) {
                    upCertifa("" + url, "BROKER_APTITUDE");
                }
        }
    }

    /**
     * 上传数据
     *
     * @param url
     * @param certificateEnum
     */
    private void upCertifa(final String url, final String certificateEnum) {
        // Posts on a background thread. onPreExecute shows the loading indicator, and
        // onPostExecute hides it first on the UI thread before reading the reply. Only code 200
        // counts as success; any other code or an unparseable body shows the generic error toast
        // and keeps the screen open for another save.
        new AsyncTask<String, Void, String>() {
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                dismissLoading();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("code") == 200) {
                        toast("修改成功！");
                        // On success the profile is requested again with the stored uid and token
                        // before onBackPressed leaves the screen.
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
                // url and certificateEnum come from the enclosing method as final captures.
                // execute() is called with no arguments, so params is empty here.
                return MyInfoService.postUpcertificate(url, certificateEnum);
            }
        }.execute();
    }

    @Override
    public void onClick(View v) {
        // Picture and take-picture taps store the slot in curClick before opening the dialog,
        // because the camera or gallery result reaches onActivityResult with no slot of its own.
        switch (v.getId()) {
            case R.id.photo_imageview1:
                curClick = 1;
                showAddDialog();
                break;
            case R.id.delete1:
                // Deleting clears the preview, path and note, and brings back the take-picture
                // button. Nothing reaches the server until the next save, which then leaves this
                // slot out.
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
                // Example: the first tap (moreClick 0) shows slot 2, the second (1) shows slot 3,
                // and the third (2) shows the three-picture limit toast and hides the link.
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
        // Bottom sheet offering camera, gallery or cancel; every choice dismisses it. The slot is
        // not passed in, so the caller must set curClick first.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = View.inflate(this, R.layout.select_photo_window, null);
        TextView tv_take_photo = (TextView) view.findViewById(R.id.tv_take_photo);
        TextView tv_select_photo = (TextView) view.findViewById(R.id.tv_select_photo);
        TextView tv_window_cancel = (TextView) view.findViewById(R.id.tv_window_cancel);

        tv_take_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No EXTRA_OUTPUT is supplied, so the camera app returns only a small bitmap in
                // the result's "data" extra, which onActivityResult then writes to a file.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
                dialog.dismiss();
            }
        });
        tv_select_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent innerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                innerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");// 开启Pictures画面Type设定为image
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

        // Back or a touch outside also closes the dialog, which leaves the slot as it was.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        // setContentView follows show() because an AlertDialog installs its own layout when first
        // shown, which would replace a view set earlier.
        dialog.show();
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // Bottom gravity with the input-method animation makes the sheet slide up from the bottom
        // edge.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(android.R.style.Animation_InputMethod);
    }


    /**
     * 处理拍照、选择图片的返回结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled camera or gallery leaves the slot untouched.
        // Each branch returns once its request code matches, and other codes have no effect.
        if (Activity.RESULT_OK == resultCode) {
            // 拍照 returns
            if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
                // The bitmap is saved only when external storage is mounted; otherwise nothing is
                // previewed or uploaded.
                if (data != null) {
                    // 判断是否有SD卡
                    boolean sdExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
                    if (sdExist) {
                        // 生成图片名称
                        DateFormat df = new DateFormat();
                        // The name comes from the current time on the 24-hour clock.
                        CharSequence csq = df.format("yyyyMMdd_kkmmss", Calendar.getInstance(Locale.CHINA)).toString() + ".jpg";
                        String temFileName = csq.toString();
                        // This is the camera's thumbnail from the "data" extra, not a full-size
                        // picture.
                        Bitmap bm = (Bitmap) data.getExtras().get("data");
                        FileOutputStream b = null;
                        // Files go to a fixed myImage folder under /sdcard, and mkdirs leaves an
                        // existing folder alone. Two captures within the same second get the same
                        // name, and the second overwrites the first.
                        File file = new File("/sdcard/myImage/");
                        file.mkdirs();// 创建文件夹
                        String fileName = "/sdcard/myImage/" + temFileName;
                        try {
                            b = new FileOutputStream(fileName);
                            // JPEG at quality 100. flush and close run in finally, so the file is
                            // complete before getImageToView reads it.
                            bm.compress(Bitmap.CompressFormat.JPEG, 100, b);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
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
                        // Runs even if opening the file failed, in which case the preview and
                        // upload get a path to a file that was not written.
                        getImageToView(fileName);
                    }
                }
                return;
            }
            // 相册 returns
            if (requestCode == SELECT_IMAGE_ACTIVITY_REQUEST_CODE) {
                if (data != null) {
                    Uri uri = data.getData();
                    // The gallery returns a content URI, and DemoUtils.getPath converts it because
                    // getImageToView and the upload both take a file path.
                    String path = DemoUtils.getPath(getApplicationContext(), uri);
                    getImageToView(path);
                }
                return;
            }
        }
    }

    /**
     * 对图片进行一下处理
     *
     * @param data
     */
    private void getImageToView(String data) {
        //上传的照片  http的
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
        }
    }

    /**
     * 上传照片
     *
     * @param imagePath
     */
    private void upNetImage(String imagePath) {

        // Uploads the local file through MyInfoService.getUpImage, with the loading indicator
        // shown from start to reply.
        new AsyncTask<String, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showLoading();
            }

            @Override
            protected String doInBackground(String... params) {
                // params[0] is the imagePath handed to execute().
                return MyInfoService.getUpImage(params[0]);
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                dismissLoading();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("code") == 200) {
                        // The "data" field is read as a string and parsed a second time, as the
                        // reply carries JSON text there; the first element of its "result" array
                        // is the stored path.
                        String data = jsonObject.getString("data");
                        JSONArray array = new JSONObject(data).getJSONArray("result");
                        // curClick is read when the reply arrives, not when the upload began, so
                        // the path goes to whichever slot was tapped most recently.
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
                        }
                    } else {
                        // On failure, picPath keeps its earlier value while the slot still shows
                        // the new local preview, and a save then sends that earlier value.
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
