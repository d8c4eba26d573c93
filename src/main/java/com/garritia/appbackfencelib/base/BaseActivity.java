/*
 * Abstract activity base that adds every created activity to a shared static list, records the
 * screen size in pixels and listens for connectivity changes while alive. Network callbacks arrive
 * through INetWorkStatusListener. On connect, any network-error popup is dismissed before
 * subclasses hear onNetWorkConnect; on disconnect, subclasses get onNetWorkUnConnect and may call
 * showNetworkIsNotAvailable. That popup is inflated from a layout whose views are sized from
 * design values scaled by AdaptiveUtil to the real screen. onDestroy undoes onCreate, and the
 * static helpers use the list to finish all activities or one class.
 */
package com.garritia.appbackfencelib.base;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.appbackfencelib.R;
import com.garritia.appkits.network.INetWorkStatusListener;
import com.garritia.appkits.network.NetWorkConnectionReceiver;
import com.garritia.appkits.ui.AdaptiveUtil;

import java.util.LinkedList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseActivity extends Activity implements INetWorkStatusListener {
    private static Logger logger = LoggerFactory.getLogger(BaseActivity.class);

    // 静态的成员变量，BaseActivity的对象
    public static LinkedList<Activity> allActivitys = new LinkedList<Activity>();
    /**
     * Reference screen size the layout numbers in this class are written for; each design value is
     * scaled by dw or dh against these.
     */
    public static int designWidth = 720;
    public static int designHeight = 1280;
    public String mId;// 当前Activity的ID
    protected boolean mComputeConfiguration;

    private Handler mHanler = null;

    /**
     * Actual screen width and height in pixels, filled in onCreate and passed to every scaling
     * call; they stay 0 before that.
     */
    public int dw = 0;
    public int dh = 0;

    public static String action = "net work is error";

    /**
     * Holds at most one network-error popup; a new one replaces a showing one, and onConnect or
     * onDestroy dismisses it.
     */
    private PopupWindow popupWindow;
    private NetWorkConnectionReceiver mNetWorkConnectionReceiver = null;

    protected void onCreate(Bundle savedInstanceState) {
        mHanler = new Handler();
        // The activity joins the static list before super.onCreate runs, and onDestroy takes it
        // out again.
        allActivitys.add(this);
        super.onCreate(savedInstanceState);

        dw = AdaptiveUtil.getScreenWidthPixels(this);
        dh = AdaptiveUtil.getScreenHeightPixels(this);

        // 注册网络状态改变
        registerReceiverNetWorkState();
    }

    /**
     * @Title: registerReceiverNetWorkState
     * @Description: 注册网络状态监听
     */
    private void registerReceiverNetWorkState() {
        // The null check keeps the same activity from registering a second receiver if this is
        // reached again.
        if (null == mNetWorkConnectionReceiver) {
            IntentFilter intentFilterNetWorkState = new IntentFilter();
            intentFilterNetWorkState.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            mNetWorkConnectionReceiver = new NetWorkConnectionReceiver();
            mNetWorkConnectionReceiver.setNetWorkStatusListener(this);
            registerReceiver(mNetWorkConnectionReceiver, intentFilterNetWorkState);
        }
    }

    /**
     * @Title: unRegisterReceiverNetWorkState
     * @Description: 取消网络监听
     */
    public void unRegisterReceiverNetWorkState() {
        if (null != mNetWorkConnectionReceiver) {
            // Nulling the field after unregistering lets onDestroy call this again after a
            // subclass already did, without unregistering the same receiver twice, which the
            // platform rejects with IllegalArgumentException.
            unregisterReceiver(mNetWorkConnectionReceiver);
            mNetWorkConnectionReceiver = null;
        }
    }

    /**
     * Description: showNetworkIsNotAvailable - 显示网络错误.
     * 
     * @param rl_main
     */
    public void showNetworkIsNotAvailable(View rl_main) {
        // Any failure while inflating, sizing or showing is logged and caught here, so the caller
        // never sees an exception and simply gets no popup.
        try {
            if (rl_main != null) {
                // 1.获取自定义布局文件的视图
                View contentView = View.inflate(BaseActivity.this, R.layout.network_isnotavailable_layout, null);

                // 2.获取自定义布局文件中的控件
                RelativeLayout rl_not_network = (RelativeLayout) contentView.findViewById(R.id.rl_not_network);
                // Only the height is set: 70 design pixels scaled by dh against designHeight.
                this.setViewParams(rl_not_network, null, null, null, 70);

                ImageView status_send_failed = (ImageView) contentView.findViewById(R.id.status_send_failed);
                this.setViewParams(status_send_failed, null, null, 44, 44);
                // This second call edits the LayoutParams object that the previous call stored on
                // the view, so the 44 by 44 size is kept and only the left margin is added.
                this.setViewParams(status_send_failed, 5, null, null, null);

                TextView tv_not_network_text = (TextView) contentView.findViewById(R.id.tv_not_network_text);
                // The unit is raw pixels because getFontSize already turns the design size 24 into
                // a size for the real screen width.
                tv_not_network_text.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        AdaptiveUtil.getFontSize(24, designWidth, dw));
                this.setViewParams(tv_not_network_text, 5, null, null, null);

                ImageView iv_arrows = (ImageView) contentView.findViewById(R.id.iv_arrows);
                this.setViewParams(iv_arrows, null, null, 16, 26);

                RelativeLayout rl_arrows = (RelativeLayout) contentView.findViewById(R.id.rl_arrows);
                // Right padding of 10 design pixels, scaled to the screen width.
                int right = AdaptiveUtil.getScaleW(10, 1.0f, dw, designWidth);
                rl_arrows.setPadding(0, 0, right, 0);

                // 3.设置PopupWindow的一些属性
                Rect frame = new Rect();
                this.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                // The top of the visible display frame is taken as the status bar height, so the
                // popup is placed below that bar.
                int statusBarHeight = frame.top;
                logger.debug("createPop() - statusBarHeight:{}", statusBarHeight);

                // 代码中new出来的View都没有经过适配，这里手动适配
                int y = AdaptiveUtil.getScaleH(100, 1.0f, dh, designHeight);
                // If the scale is one to one and the status bar is 50 pixels high, y becomes 100 +
                // 50 = 150, putting the popup 100 design pixels under the bar.
                y += statusBarHeight;

                int height = AdaptiveUtil.getScaleH(180, 1.0f, dh, designHeight);
                // A popup that is still showing is dismissed before the field is replaced, so
                // repeated calls do not stack popups.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // With focusable set to false, the popup does not take input focus from the
                // activity underneath.
                popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, height, false);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                // 4.设置PopupWindow的显示位置
                popupWindow.showAtLocation(rl_main, Gravity.TOP, 14, y);
            } else {
                logger.error("showNetworkIsNotAvailable() rl_main is null");
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no view consumed reach the activity here, so tapping empty space closes the
        // soft keyboard before normal handling.
        hideInput();

        return super.onTouchEvent(event);
    }

    /**
     * Description: setViewParams - 设置控件的Params.
     * 
     * @param view
     *            控件
     * @param left
     *            控件左边的位置
     * @param top
     *            控件上边的位置
     * @param width
     *            控件的宽度
     * @param height
     *            控件的高度
     */
    private void setViewParams(View view, Integer left, Integer top, Integer width, Integer height) {
        if (view == null) {
            logger.error("setViewParams() - view is null.");
            return;
        }
        try {

            // The cast requires the view to sit in a RelativeLayout; other LayoutParams types
            // throw ClassCastException, which is logged and leaves the view unchanged.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();

            // A view without params gets WRAP_CONTENT in both directions before the requested
            // values are applied.
            if (lp == null) {
                lp = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT));
            }

            // A null argument leaves its field as it was, so a caller can set only the values it
            // needs.
            if (left != null) {
                lp.leftMargin = AdaptiveUtil.getTranslateX(left, dw, designWidth);
            }
            if (top != null) {
                lp.topMargin = AdaptiveUtil.getTranslateY(top, dh, designHeight);
            }
            if (width != null) {
                lp.width = AdaptiveUtil.getScaleW(width, 1.0f, dw, designWidth);
            }

            if (height != null) {
                lp.height = AdaptiveUtil.getScaleH(height, 1.0f, dh, designHeight);
            }
            view.setLayoutParams(lp);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * @Title: hideInput
     * @Description: 隐藏软键盘
     */
    public void hideInput() {
        try {
            InputMethodManager inputMethodManagers = ((InputMethodManager) this
                    .getSystemService(Context.INPUT_METHOD_SERVICE));
            // When nothing has focus, getCurrentFocus returns null; the resulting exception is
            // caught, so nothing happens.
            inputMethodManagers.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
    }

    public static void finishAll() {
        for (Activity activity : BaseActivity.allActivitys) {
            // Every activity is finished first and the list is cleared after the loop, because
            // removing entries during the for-each would throw ConcurrentModificationException.
            activity.finish();
        }
        BaseActivity.allActivitys.clear();
    }

    public static boolean delActivity(Class<? extends Activity> act) {
        boolean result = false;
        // Matching compares canonical class names, and only the first match in list order is
        // finished; it stays in the list until its own onDestroy removes it.
        for (Activity activity : BaseActivity.allActivitys) {
            logger.error("delActivity() - activity:{}, act:{}", activity.getClass().getCanonicalName(),
                    act.getCanonicalName());
            if (activity.getClass() != null && activity.getClass().getCanonicalName() != null
                    && activity.getClass().getCanonicalName().equals(act.getCanonicalName())) {
                result = true;
                activity.finish();
                break;
            }
        }
        return result;
    }

    public static boolean activityIsStart(Class<? extends Activity> act) {
        boolean result = false;
        // Uses the same canonical-name match as delActivity but only reports presence; a finished
        // activity still counts until its onDestroy runs.
        for (Activity activity : BaseActivity.allActivitys) {
            logger.error("activityIsStart() - activity:{}, act:{}", activity.getClass().getCanonicalName(),
                    act.getCanonicalName());
            if (activity.getClass() != null && activity.getClass().getCanonicalName() != null
                    && activity.getClass().getCanonicalName().equals(act.getCanonicalName())) {
                result = true;
                break;
            }
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        allActivitys.remove(this);
        hideInput();
        // The popup is dismissed here so that it is not left attached to a window that is going
        // away.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        // 取消网络状态监听
        unRegisterReceiverNetWorkState();

        super.onDestroy();
    }

    // 提供退出应用的方法
    public void exit() {
        // Posting to the handler made in onCreate runs finishAll after the current event on that
        // thread completes, and any exception it throws is logged.
        mHanler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    BaseActivity.finishAll();
                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                }

            }
        });
    }

    @Override
    public void onConnect() {
        // A restored connection removes the error popup before subclasses are notified, so they
        // never need to dismiss it themselves.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        onNetWorkConnect();
    }

    @Override
    public void onUnconnect() {
        // Nothing is shown automatically on disconnect; a subclass that wants the error popup
        // calls showNetworkIsNotAvailable from onNetWorkUnConnect.
        onNetWorkUnConnect();
    }

    /**
     * Description: 当网络连接时，通知子类的方法
     * 
     */
    protected abstract void onNetWorkConnect();

    /**
     * Description: 当网络断开时，通知子类的方法
     * 
     */
    protected abstract void onNetWorkUnConnect();
}
