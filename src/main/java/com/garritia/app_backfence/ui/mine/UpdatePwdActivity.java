/*
 * Lets the signed-in user change their password. onCreate loads the locally stored user and lays
 * out the screen. The save click checks connectivity, validates the three fields and shows a timed
 * progress dialog. It then sends the old and new passwords for that user id through MallAgent. The
 * network callback decodes an OperateResult and reports back only by posting REGISTER_SUCCESS,
 * REGISTER_FAIL or NOT_NETWORK to the handler, which does all UI work. On success it also writes
 * the new password into the local user table. The newPwd field carries the entered value from the
 * click to that success branch.
 */
package com.garritia.app_backfence.ui.mine;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garritia.app.backfence.R;
import com.garritia.appbackfencelib.base.BaseActivity;
import com.garritia.appbackfencelib.db.dao.UserInfoDAO;
import com.garritia.appbackfencelib.db.dao.impl.UserInfoDAOImpl;
import com.garritia.appbackfencelib.db.model.UserInfo;
import com.garritia.appbackfencelib.net.MallAgent;
import com.garritia.appkits.network.Network;
import com.garritia.appkits.resource.ObjectUtil;
import com.garritia.appkits.system.CommonUtil;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.appkits.ui.BufferDialog;
import com.garritia.common.app.pojo.OperateResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Positions are given on a 720x1280 design canvas and rescaled to the real screen through
 * setViewParams, so dw and dh must be filled in before initView runs.
 */
public class UpdatePwdActivity extends BaseActivity implements View.OnClickListener {
    private static Logger logger = LoggerFactory.getLogger(UpdatePwdActivity.class);
    private Context context = null;
    private int designWidth = 720;
    private int designHeight = 1280;
    private int dw = 0;
    private int dh = 0;
    private EditText et_old_pwd = null;
    private EditText et_new_pwd = null;
    private EditText et_affirm_pwd = null;

    private RelativeLayout rl_main;

    private UserInfoDAO userInfoDAO = null;
    private UserInfo curUserInfo = null;

    private BufferDialog dialog = null;
    private AlertDialog.Builder adialog = null;
    /**
     * Message codes understood by handler; callers outside it only send these three values as
     * msg.what.
     */
    private final int REGISTER_SUCCESS = 5;
    private final int REGISTER_FAIL = 6;
    private final int NOT_NETWORK = 7;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * results posted from the MallAgent callback are handled on that thread rather than on the
     * callback's own.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Success closes and clears the progress dialog, stores the new password in the
                // local table under the same user id sent to the server, shows a toast and closes
                // the screen.
                case REGISTER_SUCCESS:
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog.cancel();
                        dialog = null;
                    }
                    // newPwd is the field set in onClick, not the parameter of updatePwd; it is
                    // null only if no save was attempted.
                    if (newPwd != null)
                        userInfoDAO.updateUserPwd(curUserInfo.getUserId() + "", newPwd);
                    Toast.makeText(getApplicationContext(), "密码修改成功", Toast.LENGTH_SHORT).show();

                    finish();
                    break;
                // msg.obj is the server's result description when the server answered with a
                // non-success code; it is null for an empty reply or an undecodable result, and
                // then only the fixed prefix is shown.
                case REGISTER_FAIL:
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog.cancel();
                        dialog = null;
                    }
                    String descx = (String) msg.obj;
                    if (descx != null) {
                        showFailedProblem("密码修改失败   " + descx);
                    } else {
                        showFailedProblem("密码修改失败   ");
                    }
                    break;
                // The progress dialog is not touched here, because NOT_NETWORK is sent only before
                // startDialog would be called.
                case NOT_NETWORK:
                    showFailedProblem("网络无连接，请检查网络");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_pwd_layout);
        context = this;
        dw = AdaptiveUtil.getScreenWidthPixels(this);
        dh = AdaptiveUtil.getScreenHeightPixels(this);
        userInfoDAO = new UserInfoDAOImpl(this);
        // The user id sent in updatePwd and on success comes from this row; a null result would
        // make getUserId throw later.
        curUserInfo = userInfoDAO.queryUserInfo();
        logger.debug("onCreate() - curUserInfo:{}", curUserInfo);
        initView();
    }

    /**
     * 初始化视图内容
     */
    private void initView() {
        // rl_main is looked up with an id from the anychatsdklib R class, and it is kept only for
        // the disconnected-network banner.
        this.rl_main = (RelativeLayout)findViewById(com.garritia.anychatsdklib.R.id.rl_main);
        RelativeLayout rl_head = (RelativeLayout) findViewById(R.id.rl_head);
        // Arguments are left, top, width and height in design pixels; null leaves that layout
        // value as the XML set it.
        setViewParams(rl_head, null, null, null, 100);

        RelativeLayout ll_back = (RelativeLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        setViewParams(ll_back, 35, null, 70, 70);

        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        setViewParams(iv_back, null, null, 16, 26);

        TextView tv_head_title = (TextView) findViewById(R.id.tv_head_title);
        tv_head_title.setText("修改密码");
        tv_head_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));

        et_old_pwd = (EditText) findViewById(R.id.et_old_pwd);
        et_new_pwd = (EditText) findViewById(R.id.et_new_pwd);
        et_affirm_pwd = (EditText) findViewById(R.id.et_affirm_pwd);
        // The three inputs share the x offset 30 and width 680, and are spaced about 93 to 94
        // design pixels apart vertically; the divider lines below sit under each of them at 119,
        // 217 and 315.
        setViewParams(et_old_pwd, 30, 48, 680, 60);
        setViewParams(et_new_pwd, 30, 141, 680, 60);
        setViewParams(et_affirm_pwd, 30, 235, 680, 60);

        ImageView mLoginLine1 = (ImageView) findViewById(R.id.iv_login_line1);
        setViewParams(mLoginLine1, null, 119, null, null);

        ImageView mLoginLine2 = (ImageView) findViewById(R.id.iv_login_line2);
        setViewParams(mLoginLine2, null, 217, null, null);

        ImageView mLoginLine3 = (ImageView) findViewById(R.id.iv_login_line3);
        setViewParams(mLoginLine3, null, 315, null, null);

        int tv_size = AdaptiveUtil.getFontSize(28, designWidth, dw);

        et_old_pwd.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_size);
        et_new_pwd.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_size);
        et_affirm_pwd.setTextSize(TypedValue.COMPLEX_UNIT_PX,tv_size);

        TextView tv_save = (TextView)findViewById(R.id.tv_save);
        tv_save.setOnClickListener(this);
        setViewParams(tv_save,null,570,393,98);
        tv_save.setTextSize(TypedValue.COMPLEX_UNIT_PX,tv_size);


    }

    /**
     * 根据设计好的屏幕参数来适配不同分辨率的应用效果
     * 相同的屏幕分辨率，界面的视觉效果是一样的
     *
     * @param view   原始组件
     * @param left   距离屏幕左侧的距离
     * @param top    距离屏幕上方的距离
     * @param width  组件在设计图的宽度
     * @param height 组件在设计图的高度
     */
    private void setViewParams(View view, Integer left, Integer top, Integer width, Integer height) {
        // The cast requires the view's parent to be a RelativeLayout; any other parent's
        // LayoutParams throws ClassCastException here.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // A view without params yet gets WRAP_CONTENT in both directions, and only the non-null
        // arguments then override it.
        if (lp == null) {
            lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }

        // Horizontal values scale against dw and designWidth and vertical ones against dh and
        // designHeight, each independently, so a non-16:9 screen stretches the layout unevenly.
        if (left != null)
            lp.leftMargin = AdaptiveUtil.getTranslateX(left, dw, designWidth);
        if (top != null)
            lp.topMargin = AdaptiveUtil.getTranslateY(top, dh, designHeight);
        if (width != null)
            lp.width = AdaptiveUtil.getScaleW(width, 1.0f, dw, designWidth);
        if (height != null)
            lp.height = AdaptiveUtil.getScaleH(height, 1.0f, dh, designHeight);

        view.setLayoutParams(lp);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_save:
                // With no connection the click only posts NOT_NETWORK, and nothing is read or
                // validated.
                if (Network.isAvailable(context)) {
                    String oldPwd = et_old_pwd.getText().toString();
                    // Stored in the field rather than a local so the handler's success branch can
                    // save exactly what was sent.
                    newPwd = et_new_pwd.getText().toString();
                    String affirmPwd = et_affirm_pwd.getText().toString();
                    logger.debug("tv_save onClick()");
                    // Checks run in field order and stop at the first empty one, focusing it; a
                    // mismatch between new and confirm shows a toast but leaves focus where it is.
                    if (oldPwd == null || "".equals(oldPwd)) {
                        Toast.makeText(context, "请输入原始密码", Toast.LENGTH_SHORT).show();
                        et_old_pwd.requestFocus();
                        return;
                    }
                    if (newPwd == null || "".equals(newPwd)) {
                        Toast.makeText(context, "请输入新密码", Toast.LENGTH_SHORT).show();
                        et_new_pwd.requestFocus();
                        return;
                    }
                    if (affirmPwd == null || "".equals(affirmPwd)) {
                        Toast.makeText(context, "请输入确认密码", Toast.LENGTH_SHORT).show();
                        et_affirm_pwd.requestFocus();
                        return;
                    }
                    if (!newPwd.equals(affirmPwd)) {
                        Toast.makeText(context, "两次密码输入不一致，请重新输入", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The dialog is started before the request so that a response slower than its
                    // timeout shows the timeout message.
                    startDialog("请求超时，修改密码失败");
                    updatePwd(oldPwd, newPwd);
                } else {
                    handler.sendEmptyMessage(NOT_NETWORK);
                }
                break;
            case R.id.ll_back:
                finish();
                break;
        }
    }

    private String newPwd = null;

    private void updatePwd(String oldPwd, String newPwd) {
        MallAgent mallAgent = MallAgent.getInstance();
        // The user id is turned into a String by concatenation with an empty string. Each outcome
        // of the callback becomes exactly one handler message: success on RESULT_CODE_SUCCEED,
        // otherwise REGISTER_FAIL with or without a description.
        mallAgent.updateUserPwd(curUserInfo.getUserId() + "", oldPwd, newPwd, new MallAgent.OnHttpResultListener() {
            @Override
            public void theResult(String result) {
                if (CommonUtil.isNotEmptyString(result)) {
                    OperateResult operateResult = (OperateResult) ObjectUtil.decode(result);
                    logger.debug("updatePwd() - operateResult:{}", operateResult);
                    if (operateResult != null) {
                        if (OperateResult.RESULT_CODE_SUCCEED == operateResult.getResultCode()) {
                            logger.debug("修改成功");
                            handler.sendEmptyMessage(REGISTER_SUCCESS);
                        } else {
                            Message message = new Message();
                            message.what = REGISTER_FAIL;
                            message.obj = operateResult.getResultDesc();
                            handler.sendMessage(message);
                        }
                    } else {
                        handler.sendEmptyMessage(REGISTER_FAIL);
                    }
                } else {
                    logger.debug("修改失败");
                    handler.sendEmptyMessage(REGISTER_FAIL);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void startDialog(final String failMsg) {
        try {
            // 5000 is passed as the dialog's timeout; when it fires, the listener shows failMsg
            // through showFailedProblem, which opens nothing if a failure alert is already up. Any
            // exception while building or showing is only logged, leaving dialog possibly null,
            // which the handler checks before dismissing.
            dialog = BufferDialog.createProgressDialog(this,
                    5000, com.garritia.anychatsdklib.R.string.net_login, new BufferDialog.OnTimeOutListener() {
                        @Override
                        public void onTimeOut(ProgressDialog dialog) {
                            showFailedProblem(failMsg);
                        }
                    });
            dialog.setCanceledOnTouchOutside(false);
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            // Anchors the progress dialog to the bottom of the window and lifts it by 100 pixels
            // from that edge.
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            params.y = 100;
            dialog.getWindow().setAttributes(params);
            dialog.show();
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }

    }

    private void showFailedProblem(String msg) {
        // Only one failure dialog at a time. Messages arriving while one is open are dropped until
        // its button or a cancel clears adialog.
        if (adialog == null) {
            try {
                adialog = createDialog(this);
                adialog.setMessage(msg);
                adialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        adialog = null;
                    }
                });
                adialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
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
        // The two-argument Builder constructor with a theme exists from API 11, which is why the
        // lint NewApi warning is suppressed; older devices fall back to the default theme.
        return (Build.VERSION.SDK_INT >= 11) ?
                new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT) : new AlertDialog.Builder(context);
    }

    @Override
    protected void onNetWorkConnect() {

    }

    /**
     * BaseActivity callback on losing connectivity; the banner is shown inside rl_main only if
     * that view was found.
     */
    @Override
    protected void onNetWorkUnConnect() {
        if (rl_main != null) {
            showNetworkIsNotAvailable(rl_main);
        }
    }
}
