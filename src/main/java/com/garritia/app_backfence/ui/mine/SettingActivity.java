/*
 * Settings screen with rows for changing the password, about, logging out and exiting, each sized
 * to the screen. onCreate caches the configuration service and the AppContext and records the
 * screen size, then initView sizes each row and routes its clicks to onClick. Logging out and
 * exiting each ask for confirmation in a dialog held in adialog, so only one of the two can be
 * open at a time. Confirming either one ends by sending EXIT to the handler, which broadcasts an
 * "exit" intent, stops the application's service and calls finishAll. Logging out also clears the
 * data managers and the stored login name and password and opens LoginActivity, while exiting
 * leaves them in place.
 */
package com.garritia.app_backfence.ui.mine;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.app.backfence.R;
import com.garritia.app_backfence.base.AppContext;
import com.garritia.app_backfence.base.IMEventHandler;
import com.garritia.app_backfence.ui.LoginActivity;
import com.garritia.appbackfencelib.base.BaseActivity;
import com.garritia.appbackfencelib.base.DataManager;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.appvideoachatlib.base.VideoDataManager;
import com.garritia.appvideoachatlib.service.INgnConfigurationService;
import com.garritia.appvideoachatlib.service.impl.NgnConfigurationService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 设置界面
 *
 */

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private static Logger logger = LoggerFactory.getLogger(SettingActivity.class);
    /*设计尺寸*/
    public static int designWidth = 720;
    /**
     * These are static and public, so every instance shares them; sizes passed to setViewParams
     * and getFontSize are design pixels measured against them.
     */
    public static int designHeight = 1280;
    /*获得实际屏幕的宽高（像素）*/
    public static int dw = 0;
    /**
     * Both are 0 until onCreate sets them, which happens before initView because setViewParams
     * scales every size against them.
     */
    public static int dh = 0;

    private RelativeLayout rl_main;
    private Context context = null;
    /**
     * Used only by the logout confirmation to blank the stored credentials, and null-checked
     * there.
     */
    private INgnConfigurationService mConfigurationService = null;
    private AlertDialog.Builder adialog = null;
    /**
     * The cast in onCreate requires the application object to be an AppContext. The confirm
     * buttons use this field to stop push.
     */
    private AppContext appContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_layout);

        context = this;
        mConfigurationService = NgnConfigurationService.getInstance();
        appContext = (AppContext)getApplicationContext();
        dw = AdaptiveUtil.getScreenWidthPixels(this);
        dh = AdaptiveUtil.getScreenHeightPixels(this);

        initView();
    }

    /*初始化设置界面*/
    private void initView() {
        rl_main = (RelativeLayout) findViewById(com.garritia.anychatsdklib.R.id.rl_main);

        //头部布局背景
        RelativeLayout rl_group_head = (RelativeLayout) findViewById(R.id.rl_group_head);
        setViewParams(rl_group_head, null, null, null, 100);
        //返回按钮
        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        setViewParams(rl_back, 35, null, 70, 70);
        //返回按钮图片
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        setViewParams(iv_back, null, null, 16, 26);
        //标题显示
        TextView tv_head_title = (TextView) findViewById(R.id.tv_head_title);
        tv_head_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
        //字体大小
        int size = AdaptiveUtil.getFontSize(25, designWidth, dw);
        //修改密码布局
        RelativeLayout rl_pwd = (RelativeLayout) findViewById(R.id.rl_pwd);
        setViewParams(rl_pwd, null, null, null, 70);
        rl_pwd.setOnClickListener(this);
        //修改密码文本
        TextView tv_pwd_text = (TextView) findViewById(R.id.tv_pwd_text);
        tv_pwd_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        setViewParams(tv_pwd_text, 30, null, null, null);
        //分割线
        ImageView iv_pwd_line = (ImageView) findViewById(R.id.iv_pwd_line);
        setViewParams(iv_pwd_line, null, null, null, 17);
        //箭头图标
        ImageView iv_pwd_arrow = (ImageView) findViewById(R.id.iv_pwd_arrow);
        // A left margin of 686 plus a width of 16 out of a 720-wide design ends the arrow at 702,
        // leaving 18 design pixels at the right edge.
        setViewParams(iv_pwd_arrow, 686, null, 16, 26);
        //关于我们布局
        RelativeLayout rl_about = (RelativeLayout) findViewById(R.id.rl_about);
        // A top margin of 32 design pixels spaces this row from the one above, and the logout and
        // exit rows use the same value.
        setViewParams(rl_about, null, 32, null, 70);
        rl_about.setOnClickListener(this);
        //关于我们文本
        TextView tv_about_text = (TextView) findViewById(R.id.tv_about_text);
        tv_about_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        setViewParams(tv_about_text, 30, null, null, null);
        //分割线
        ImageView iv_about_line = (ImageView) findViewById(R.id.iv_about_line);
        setViewParams(iv_about_line, null, null, null, 17);
        //箭头图标
        ImageView iv_about_arrow = (ImageView) findViewById(R.id.iv_about_arrow);
        setViewParams(iv_about_arrow, 686, null, 16, 26);
        //退出登陆布局
        RelativeLayout rl_logout = (RelativeLayout) findViewById(R.id.rl_logout);
        setViewParams(rl_logout, null, 32, null, 70);
        rl_logout.setOnClickListener(this);
        //退出登陆文本
        TextView tv_logout_text = (TextView) findViewById(R.id.tv_logout_text);
        tv_logout_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        setViewParams(tv_logout_text, 30, null, null, null);
        //退出APP布局
        RelativeLayout rl_exit = (RelativeLayout) findViewById(R.id.rl_exit);
        setViewParams(rl_exit, null, 32, null, 70);
        rl_exit.setOnClickListener(this);
        //退出APP文本
        TextView tv_exit_text = (TextView) findViewById(R.id.tv_exit_text);
        tv_exit_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        setViewParams(tv_exit_text, 30, null, null, null);
    }

    /*设置各控件的宽与高*/
    private void setViewParams(View view, Integer left, Integer top, Integer width, Integer height) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (lp == null) {
            lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        //设置左边距
        if (left != null) {
            lp.leftMargin = AdaptiveUtil.getTranslateX(left, dw, designWidth);
        }
        //设置上边距
        if (top != null) {
            lp.topMargin = AdaptiveUtil.getTranslateY(top, dh, designHeight);
        }
        //设置宽度
        if (width != null) {
            lp.width = AdaptiveUtil.getScaleW(width, 1, dw, designWidth);
        }
        //设置高度
        if (height != null) {
            lp.height = AdaptiveUtil.getScaleH(height, 1, dh, designHeight);
        }
        view.setLayoutParams(lp);
    }

    @Override
    protected void onNetWorkConnect() {
    }

    @Override
    protected void onNetWorkUnConnect() {
        if (rl_main != null) {
            showNetworkIsNotAvailable(rl_main);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_pwd:
                // The password screen opens on top of this one, and this activity is not finished.
                Intent intent = new Intent(context, UpdatePwdActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_logout:
                logout();
                break;
            case R.id.rl_exit:
                exitApp();
                break;
            default:
                break;
        }
    }

    /**
     * 退出登陆
     */
    private void logout() {
        // Only supplies the message; showlogout builds and shows the dialog and does the whole
        // logout on confirm.
        showlogout("\u662f\u5426\u8981\u9000\u51fa\u767b\u9646\uff1f");
    }

    /**
     * 退出APP
     */
    private void exitApp() {
        showExit("\u662f\u5426\u8981\u9000\u51fa\u7a0b\u5e8f\uff1f");
    }

    /**
     * The only message code the handler acts on, and both confirm buttons send it.
     */
    private final int EXIT = 0;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case EXIT: {
                    // Broadcast with the action "exit" for any receiver registered for it; the
                    // service is stopped and finishAll called after that.
                    Intent intent = new Intent("exit");
                    sendBroadcast(intent);
                    // Fetches the application object again into a local that hides the field of
                    // the same name, and stops the service only if it is non-null.
                    AppContext appContext = (AppContext) getApplicationContext();
                    if (appContext != null) {
                        appContext.stopService();
                    }
                    finishAll();
                }
                break;
            }
        }
    };

    private void showlogout(String msg) {
        // adialog is non-null while a dialog is open. logout and exit share it, so only one of
        // their dialogs can be open at a time. Both buttons and a cancel set it back to null.
        if (adialog == null) {
            try {
                adialog = createDialog(this);
                adialog.setMessage(msg);
                adialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        adialog = null;
                    }
                });
                adialog.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The session is cleared in the data manager, then in the video data
                        // manager, and push is stopped before the dialog is dismissed and adialog
                        // reset.
                        DataManager dataManager = DataManager.getInstance(SettingActivity.this);
                        dataManager.logout();
                        VideoDataManager videoDataManager = VideoDataManager.getInstance(getApplicationContext());
                        videoDataManager.logout();
                        appContext.stopPush();
                        dialog.dismiss();
                        adialog = null;
                        if(mConfigurationService != null) {
                            // Empty strings overwrite the saved login name and password, and
                            // commit writes the change.
                            mConfigurationService.putString("loginUserName", "");
                            mConfigurationService.putString("loginUserPwd", "");
                            mConfigurationService.commit();
                        }
                        IMEventHandler im = IMEventHandler.getInstance();
                        im.logout();
                        Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                        context.startActivity(intent);
                        // sendEmptyMessage only queues EXIT, so the handler runs after this click
                        // callback returns, by which time the LoginActivity start has already been
                        // requested.
                        handler.sendEmptyMessage(EXIT);
                    }
                });

                adialog.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        adialog = null;
                    }
                });

                adialog.show();
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
        }

    }

    private void showExit(String msg) {
        if (adialog == null) {
            try {
                adialog = createDialog(this);
                adialog.setMessage(msg);
                adialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        adialog = null;
                    }
                });
                adialog.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Unlike logout, this ends only push and the IM session. The data managers
                        // and stored credentials are left untouched and no login screen is opened
                        // before EXIT.
                        appContext.stopPush();
                        IMEventHandler im = IMEventHandler.getInstance();
                        im.logout();
                        dialog.dismiss();
                        adialog = null;
                        handler.sendEmptyMessage(EXIT);
                    }
                });

                adialog.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        adialog = null;
                    }
                });

                adialog.show();
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
        }

    }

    @SuppressLint("NewApi")
    private AlertDialog.Builder createDialog(Context context) {
        // API 11 and above use the two-argument constructor with the device default light theme,
        // and older versions use the plain builder. @SuppressLint("NewApi") silences lint because
        // this check guards the newer call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        } else {
            return new AlertDialog.Builder(context);
        }

    }
}
