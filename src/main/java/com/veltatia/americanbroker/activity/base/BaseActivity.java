/*
 * Provides a shared screen frame for subclasses: onCreate registers the activity with
 * LMActivityManager and installs base_layout. That layout has a title bar with back arrow, title,
 * community add and search icons, save controls and a background image. Subclasses put their own
 * layout into base_container through setContentLayout, which then calls their findViewById,
 * initListener and initView hooks in that order. Helpers toggle title-bar items and tint the bar
 * by role. Other helpers manage one reusable LoadingDialog, show toasts and a simple alert, and,
 * when enabled, route touches through a gesture detector built on BackGestureListener.
 */
package com.veltatia.americanbroker.activity.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.activity.community.CommAddActivity;
import com.veltatia.americanbroker.activity.community.CommSearchActivity;
import com.veltatia.americanbroker.activity.dilaog.LoadingDialog;
import com.veltatia.americanbroker.listener.BackGestureListener;
import com.veltatia.americanbroker.manager.LMActivityManager;
import com.veltatia.americanbroker.utils.ImageLoaderUtils;

/**
 * 管理界面顶部常用组件和一部分事件（比如滑动事件，设置新增小组，查找小组等）
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * Same object as this; kept for code that needs an Activity reference.
     */
    protected Activity act;
    protected LinearLayout baseLayout = null;
    protected TextView titleTv = null;
    protected ImageView rightBtn = null;
    protected Button rightBtn2 = null;
    protected Button rightBtn3 = null;
    protected LinearLayout rightBtn4 = null;
    protected LoadingDialog mLoadingDialog;
    protected RelativeLayout titleLayout = null;
    protected View lineGrey;

    protected ImageView commAdd;
    protected ImageView commSear;

    protected int typeId;
    protected ImageView backgroud;
    protected LinearLayout lin_right2;

    protected GestureDetector mGestureDetector;
    /**
     * Off by default; dispatchTouchEvent consults the gesture detector only while this is true.
     */
    protected boolean mNeedBackGesture = false;

    //返回按钮的ImageView
    protected ImageView mImageback = null;

    protected Button messageBtn = null;
    protected LinearLayout messegelayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = this;
        // Registers every subclass instance with the shared activity manager.
        LMActivityManager.getAppManager().addActivity(this);

        // Must precede setContentView, or Android rejects the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.base_layout);

        backgroud = (ImageView) findViewById(R.id.backgroud);
        commAdd = (ImageView) findViewById(R.id.community_id_add);
        commSear = (ImageView) findViewById(R.id.community_id_search);
        titleTv = (TextView) findViewById(R.id.tv_title);
        titleLayout = (RelativeLayout) findViewById(R.id.title);
        rightBtn = (ImageView) findViewById(R.id.btn_right);
        rightBtn3 = (Button) findViewById(R.id.btn_right3);
        messageBtn = (Button) findViewById(R.id.im_message_lock_btn);

        lin_right2 = (LinearLayout) findViewById(R.id.lin_right2);
        rightBtn2 = (Button) findViewById(R.id.btn_right2);
        rightBtn4 = (LinearLayout) findViewById(R.id.btn_right4);
        messegelayout = (LinearLayout) findViewById(R.id.messagebtnlayout);
        // The container and the button both route to saveOnclick; setSaveDisplay shows or hides
        // the two together.
        lin_right2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveOnclick();
            }
        });
        rightBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveOnclick();
            }
        });

        baseLayout = (LinearLayout) findViewById(R.id.base_container);
        lineGrey = (View) findViewById(R.id.line_grey);

        commAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), CommAddActivity.class);
                startActivity(intent);
            }
        });

        commSear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), CommSearchActivity.class);
                startActivity(intent);
            }
        });
        // Starts with the activity label; setActivityTitle can replace it later.
        titleTv.setText(getTitle());

        // The detector is always built, but it is used only after setNeedBackGesture(true).
        initGestureDetector(); //初始化滑动让finish
        mImageback = (ImageView) findViewById(R.id.im_back);
        mImageback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backOnclick();
            }
        });


    }

    /**
     * Abstract hooks called by setContentLayout, in this order, after the subclass layout is
     * attached.
     */
    protected abstract void findViewById();

    protected abstract void initListener();

    protected abstract void initView();

    /**
     * Back arrow default; subclasses override it to intercept the back tap.
     */
    protected void backOnclick() {
        finish();
    }

    /**
     * 获取屏幕宽度或高度
     *
     * @param widthorheigh 0是宽  其他是高度
     */
    protected int getDisplaywidh(int widthorheigh) {
        // Any value other than 0 returns the height. For example, getDisplaywidh(0) gives the
        // default display's pixel width and getDisplaywidh(1) its height.
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int widh = 0;
        if (widthorheigh == 0) {
            widh = manager.getDefaultDisplay().getWidth();
        } else {
            widh = manager.getDefaultDisplay().getHeight();
        }
        return widh;
    }

    //svae回调
    protected void saveOnclick() {

    }


    @Override
    protected void onDestroy() {
        // Dismisses the dialog before super.onDestroy while its window is still attached, then
        // drops the reference.
        dismissLoading();
        mLoadingDialog = null;
        super.onDestroy();
    }

    /**
     * 为了不要在BaseActivity中findViewByID
     */
    protected void setContentLayout(int layoutResID) {
        // Inflating with a null root loses the layout's own root params, so MATCH_PARENT is set
        // explicitly before adding.
        View childrenView = getLayoutInflater().inflate(layoutResID, null);
        childrenView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Appended after any existing children; calling this twice adds a second layout and reruns
        // all three hooks.
        baseLayout.addView(childrenView);
        findViewById();
        initListener();
        initView();
    }

    /**
     * 设置顶部标题
     */
    protected void setActivityTitle(CharSequence title) {
        // A null title is ignored and the current text is kept.
        if (title != null) {
            titleTv.setText(title);
        }
    }

    protected void setActivityTitle(int title) {
        // Takes a string resource id, not a number to display.
        titleTv.setText(title);
    }

    /**
     * GONE removes the icon's space from the title bar rather than leaving a gap.
     */
    protected void setImageCommSear(boolean isDisplay) {
        if (isDisplay) {
            commSear.setVisibility(View.VISIBLE);
        } else {
            commSear.setVisibility(View.GONE);
        }
    }

    protected void setImageCommAdd(boolean isDisplay) {
        if (isDisplay) {
            commAdd.setVisibility(View.VISIBLE);
        } else {
            commAdd.setVisibility(View.GONE);
        }
    }

    protected void setSaveDisplay(boolean display) {
        if (display) {
            lin_right2.setVisibility(View.VISIBLE);
            rightBtn2.setVisibility(View.VISIBLE);
        } else {
            rightBtn2.setVisibility(View.GONE);
            lin_right2.setVisibility(View.GONE);
        }
    }

    /**
     * 设置是否隐藏掉返回标题开关
     */
    protected void setImageBackShow(boolean isShow) {
        // Uses GONE, unlike setLeftButtonShow, which uses INVISIBLE and keeps the arrow's space.
        if (isShow) {
            mImageback.setVisibility(View.VISIBLE);
        } else {
            mImageback.setVisibility(View.GONE);
        }
    }

    /**
     * 为了把顶部标题栏左边的按钮隐藏
     */
    protected void setLeftButtonShow(boolean isShow) {
        // Only hides; passing true does nothing, so it cannot restore a hidden arrow.
        if (!isShow) {
            mImageback.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置顶部标题栏的背景及颜色
     */
    @SuppressLint("NewApi")
    protected void setTitleBackGroud(boolean flag, String url, String type) {
        // True switches to white title text and a white back icon over an image; false restores
        // dark grey text (51,51,51) and the dark arrow and clears the image.
        if (flag) {
            titleTv.setTextColor(Color.rgb(255, 255, 255));
            mImageback.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_back_white_btn));
            if (url != null) {
                // loadImageSync blocks the calling thread until the image is loaded or fails; a
                // null bitmap leaves the background unchanged.
                Bitmap bitmap = ImageLoader.getInstance().loadImageSync(url, ImageLoaderUtils.getBackgroundOptions());
                if (bitmap != null) {
                    // Crops away the top backgroud.getHeight() rows. For example, a 1080x600
                    // bitmap under a 200 px tall view keeps rows 200 to 599, which is 400 rows.
                    // createBitmap throws if the view is at least as tall as the bitmap.
                    backgroud.setImageBitmap(Bitmap.createBitmap(bitmap, 0, backgroud.getHeight(), bitmap.getWidth(), bitmap.getHeight() - backgroud.getHeight()));
                }

            } else {

                Bitmap bitmap;

                // type is read only when url is null; a null type throws here, and an unknown role
                // falls back to the buyer background.
                if (type.equals("ROLE_BUYER")) {
                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_head_buyer_detail_bg);

                } else if (type.equals("ROLE_BROKER")) {
                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_head_broker_detail_bg);

                } else if (type.equals("ROLE_CONSULTANT")) {
                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_head_loan_detail_bg);

                } else if (type.equals("ROLE_SELLER")) {
                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_head_seller_detail_bg);

                } else {
                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_head_buyer_detail_bg);
                }
                backgroud.setImageBitmap(Bitmap.createBitmap(bitmap, 0, backgroud.getHeight(), bitmap.getWidth(), bitmap.getHeight() - backgroud.getHeight()));

            }

        } else {
            mImageback.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_back_arrow_left));
            titleTv.setTextColor(Color.rgb(51, 51, 51));
            backgroud.setImageBitmap(null);
        }

    }

    /**
     * 为了把顶部标题栏右边的按钮隐藏
     */
    protected void setRightButtonShow(boolean isShow) {
        // Only hides, using INVISIBLE; passing true leaves the button as it is.
        if (!isShow) {
            rightBtn.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * 显示加载对话框，用户可中断
     */
    public void showLoading() {
        // One dialog is created lazily and reused by every showLoading variant.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        mLoadingDialog.show();
    }

    /**
     * 显示加载对话框，用户可中断
     */
    public void showLoading(boolean cancelable) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        // The cancelable setting stays on the shared dialog, so later plain showLoading() calls
        // inherit it.
        mLoadingDialog.setCancelable(cancelable);
        mLoadingDialog.show();
    }

    /**
     * 显示加载对话框，用户可中断
     */
    public void showLoading(final AsyncTask<?, ?, ?> task) {
        showLoading();
        // Each call replaces any earlier cancel listener on the shared dialog.
        mLoadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (task != null) {
                    // cancel(true) also interrupts the task's thread if it is running.
                    task.cancel(true);
                }
            }
        });
    }

    /**
     * 显示加载对话框，用户可中断
     */
    public void showLoading(final AsyncTask<?, ?, ?> task, final boolean finishAct) {
        showLoading();
        mLoadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (task != null) {
                    task.cancel(true);
                    // The activity finishes only when a non-null task was cancelled.
                    if (finishAct) {
                        finish();
                    }
                }
            }
        });
    }

    /**
     * 取消显示对话框
     * 是否取消成功
     */
    public boolean dismissLoading() {
        // Returns true only if a dialog existed and was showing; an exception during dismiss is
        // printed and yields false.
        try {
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void toast(String text) {
        // This overload centres the toast; the resource-id overload below keeps the default
        // position.
        Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }


    public void toast(int textId) {
        Toast.makeText(this, textId, Toast.LENGTH_SHORT).show();
    }

    /**
     * 初始化滑动
     */
    private void initGestureDetector() {
        // Guarded so the detector is built at most once per activity.
        if (mGestureDetector == null) {
            mGestureDetector = new GestureDetector(getApplicationContext(),
                    new BackGestureListener(this));
        }
    }


    /**
     * 关键是onTouchEvent 的结果
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // If the detector consumes the event, true is returned and super is skipped, so child
        // views do not receive that event.
        if (mNeedBackGesture) {
            //记得super.一下。
            return mGestureDetector.onTouchEvent(ev) || super.dispatchTouchEvent(ev);

        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 是否需要启用滑动退出Activity功能，默认值是 false
     */
    protected void setNeedBackGesture(boolean mNeedBackGesture) {
        this.mNeedBackGesture = mNeedBackGesture;
    }

    /**
     * The View parameter lets layouts bind this directly as an XML onClick handler.
     */
    public void doBack(View view) {
        onBackPressed();
    }

    public ImageView getCommAdd() {
        return commAdd;
    }

    public ImageView getCommSear() {
        return commSear;
    }

    // 提示框
    public void ShowMyDialog(String str) {
        // Shows a titled alert with one button that only dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示").setMessage(str)
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
