/*
 * Registration screen that lays out its form by scaling positions and sizes from a 720x1280 design
 * onto the device screen, loads the community list as soon as it is created, and lets the user
 * pick a community, request an SMS code and submit the registration. Network callbacks and the
 * countdown timer never touch widgets directly: they post message codes to the handler, which
 * updates the UI on the main thread. Shared state links the steps: communities must be loaded
 * before the picker opens, curCommunity must be chosen before checkInput lets a registration
 * through, and timer/timeCount drive the resend button. A successful registration stores the
 * returned user, fills the Contants fields, saves the login name and password to the configuration
 * service and moves to LoginActivity.
 */
package com.garritia.app_backfence.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garritia.appbackfencelib.base.BaseActivity;
import com.garritia.appbackfencelib.commom.Contants;
import com.garritia.appbackfencelib.db.dao.UserInterestTypeDAO;
import com.garritia.appbackfencelib.db.dao.impl.UserInfoDAOImpl;
import com.garritia.appbackfencelib.db.dao.impl.UserInterestTypeDAOImpl;
import com.garritia.appbackfencelib.db.model.UserInfo;
import com.garritia.appbackfencelib.net.MallAgent;
import com.garritia.appkits.R;
import com.garritia.appkits.network.Network;
import com.garritia.appkits.resource.ObjectUtil;
import com.garritia.appkits.system.CommonUtil;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.appkits.ui.BufferDialog;
import com.garritia.appvideoachatlib.service.INgnConfigurationService;
import com.garritia.appvideoachatlib.service.impl.NgnConfigurationService;
import com.garritia.backfence.infoMgr.app.pojo.Community;
import com.garritia.backfence.userMgr.app.pojo.User;
import com.garritia.common.app.pojo.ListOperateResult;
import com.garritia.common.app.pojo.OperateResult;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private static Logger logger = LoggerFactory.getLogger(RegisterActivity.class);

    /**
     * Set to this activity in onCreate and used as the Toast context for messages shown from
     * clicks and handler cases.
     */
    private Context context = null;
    private int designWidth = 720;// 设计图的分辨率宽
    private int designHeight = 1280;// 设计图的分辨率高
    private int dw = 0;// 系统宽
    private int dh = 0;// 系统高
    /**
     * Progress dialog shown while a registration request is pending; created by startDialog and
     * dismissed and nulled by the handler on success or failure, so it stays null if creation
     * threw.
     */
    private BufferDialog dialog = null;
    /**
     * Non-null only while a failure alert is on screen; showFailedProblem uses it to keep a second
     * alert from stacking on top of the first.
     */
    private AlertDialog.Builder adialog = null;

    private EditText et_phone = null;
    private EditText et_nick_name = null;
    private EditText et_auth_code = null;
    private EditText et_pwd, et_invite;
    private EditText et_commodity;

    private UserInfoDAOImpl userDao = null;
    private UserInterestTypeDAO userInterestTypeDAO = null;
    /**
     * Null until a community query succeeds; each successful query replaces it, and a failed or
     * empty reply leaves the previous value in place.
     */
    private List<Community> communities = null;
    /**
     * Set only by the community picker; checkInput refuses to submit while it is null, which is
     * what lets onClick read its id afterwards.
     */
    private Community curCommunity = null;
    /**
     * Receives the login user name and password after a successful registration.
     */
    private INgnConfigurationService mConfigurationService = null;

    /**
     * Message codes handled by the handler: the timer posts REFRESH_TEXT and RESET_TEXT,
     * getAuthCode posts the SMS codes, registerReq posts the register codes and onClick posts
     * NOT_NETWORK.
     */
    private final int REFRESH_TEXT = 1;
    private final int RESET_TEXT = 2;
    private final int SEND_SMS_SUCCESS = 3;
    private final int SEND_SMS_FAIL = 4;
    private final int REGISTER_SUCCESS = 5;
    private final int REGISTER_FAIL = 6;
    private final int NOT_NETWORK = 7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView looks up its views by id.
        setContentView(com.garritia.app.backfence.R.layout.activity_register_layout);

        context = this;
        mConfigurationService = NgnConfigurationService.getInstance();
        // Screen size is read before initView because every setViewParams call scales against dw
        // and dh.
        dw = AdaptiveUtil.getScreenWidthPixels(this);
        dh = AdaptiveUtil.getScreenHeightPixels(this);
        this.userDao = new UserInfoDAOImpl(this);
        this.userInterestTypeDAO = new UserInterestTypeDAOImpl(this);

        initView();

        // Starts loading communities at once so the list is usually ready by the time the user
        // taps the community row.
        queryCommuityList();
    }

    /**
     * 查询小区列表
     */
    private void queryCommuityList() {
        // Decodes the reply into an OperateResult and keeps the list only when the result code is
        // success; a null decode or any other code leaves communities unchanged, so createPopList
        // will query again.
        MallAgent mallAgent = MallAgent.getInstance();
        mallAgent.queryCommuityList(new MallAgent.OnHttpResultListener(){

            public void theResult(String result){
                OperateResult operateResult = (OperateResult) ObjectUtil.decode(result);
                logger.debug("queryCommuityList() - operateResult:{}",operateResult);

                if (operateResult != null) {
                    if (operateResult.getResultCode() == OperateResult.RESULT_CODE_SUCCEED) { // 查询成功
                        // On success the reply is expected to be a ListOperateResult of Community;
                        // the cast relies on that.
                        ListOperateResult<Community> communities = (ListOperateResult<Community>) operateResult;
                        RegisterActivity.this.communities = communities.getList();
                        logger.debug("queryCommuityList() - communities:{}",RegisterActivity.this.communities);
                    }
                }
            }
        });
    }

    private void initView() {
        RelativeLayout rl_head = (RelativeLayout) this.findViewById(com.garritia.app.backfence.R.id.rl_head);
        // Only the height is given, so the header keeps its layout width and gets 100 design
        // pixels of height scaled to the screen.
        this.setViewParams(rl_head, null, null, null, 100);

        // ---- 左上角返回图标
        RelativeLayout ll_back = (RelativeLayout) this.findViewById(com.garritia.app.backfence.R.id.ll_back);
        ll_back.setOnClickListener(this);
        this.setViewParams(ll_back, 35, null, 70, 70);
        ImageView iv_back = (ImageView) this.findViewById(com.garritia.app.backfence.R.id.iv_back);
        this.setViewParams(iv_back, null, null, 16, 26);

        // ---- 标题
        TextView tv_head_title = (TextView) this.findViewById(com.garritia.app.backfence.R.id.tv_head_title);
        tv_head_title.setText("注册");
        tv_head_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, this.designWidth, dw));

        // ---- 手机号、昵称、验证码、密码 控件
        this.et_phone = (EditText) this.findViewById(com.garritia.app.backfence.R.id.et_phone);
        this.et_nick_name = (EditText) this.findViewById(com.garritia.app.backfence.R.id.et_nick_name);
        this.et_pwd = (EditText) this.findViewById(com.garritia.app.backfence.R.id.et_pwd);
        this.et_auth_code = (EditText) this.findViewById(com.garritia.app.backfence.R.id.et_auth_code);
        this.et_invite = (EditText) this.findViewById(com.garritia.app.backfence.R.id.et_invite);
        this.et_commodity = (EditText) this.findViewById(com.garritia.app.backfence.R.id.et_commodity);

        RelativeLayout rl_community = (RelativeLayout) this.findViewById(com.garritia.app.backfence.R.id.rl_community);
        rl_community.setOnClickListener(this);
        // The community row is placed at x=600, y=414 in design pixels and sized 100x100, scaled
        // the same way as the other views.
        this.setViewParams(rl_community, 600, 414, 100, 100);

        ImageView iv_community_arrow = (ImageView) this.findViewById(com.garritia.app.backfence.R.id.iv_community_arrow);
        this.setViewParams(iv_community_arrow, null, null, 26, 16);

        // Inputs share x=30 and a width of 680, so each spans design x 30 to 710 of 720; their
        // tops step down from 48 to 525.
        this.setViewParams(this.et_phone, 30, 48, 680, 60);
        this.setViewParams(this.et_nick_name, 30, 141, 680, 60);
        this.setViewParams(this.et_pwd, 30, 235, 680, 60);
        this.setViewParams(this.et_auth_code, 30, 329, 680, 60);
        this.setViewParams(this.et_commodity, 30, 423, 680, 60);
        this.setViewParams(this.et_invite, 30, 525, 680, 60);

        // ---- 分隔线
        ImageView mLoginLine1 = (ImageView) this.findViewById(com.garritia.app.backfence.R.id.iv_login_line1);
        // Separators get only a top margin; their width and height stay as the layout sets them.
        this.setViewParams(mLoginLine1, null, 119, null, null);
        ImageView mLoginLine2 = (ImageView) this.findViewById(com.garritia.app.backfence.R.id.iv_login_line2);
        this.setViewParams(mLoginLine2, null, 217, null, null);
        ImageView iv_login_pwd2 = (ImageView) this.findViewById(com.garritia.app.backfence.R.id.iv_login_pwd2);
        this.setViewParams(iv_login_pwd2, null, 315, null, null);
        ImageView mLoginLine3 = (ImageView) this.findViewById(com.garritia.app.backfence.R.id.iv_login_line3);
        this.setViewParams(mLoginLine3, null, 408, null, null);
        ImageView mLoginLine4 = (ImageView) this.findViewById(com.garritia.app.backfence.R.id.iv_login_line4);
        this.setViewParams(mLoginLine4, null, 506, null, null);
        ImageView mLoginLine5 = (ImageView) this.findViewById(com.garritia.app.backfence.R.id.iv_login_line5);
        this.setViewParams(mLoginLine5, null, 604, null, null);

        // One scaled size from the 28-pixel design font is applied to all six inputs, including
        // the invite and community fields below.
        int tv_size = AdaptiveUtil.getFontSize(28, this.designWidth, dw);
        this.et_phone.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_size);
        this.et_nick_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_size);
        this.et_pwd.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_size);
        this.et_auth_code.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_size);

        // The code field is capped at 490 design pixels wide, so from x=30 it ends near x=520,
        // before the resend button that starts at x=536.
        int maxWid = AdaptiveUtil.getScaleW(490, 1.0f, dw, designWidth);
        this.et_auth_code.setMaxWidth(maxWid);
        this.et_invite.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_size);
        this.et_commodity.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_size);

        // ---- 提示信息
        int tv_explain_size = AdaptiveUtil.getFontSize(22, this.designWidth, dw);
        TextView tv_explain = (TextView) this.findViewById(com.garritia.app.backfence.R.id.tv_explain);
        TextView tv_explain_other = (TextView) this.findViewById(com.garritia.app.backfence.R.id.tv_explain_other);
        // Underlines the secondary explanation text by setting the paint flags.
        tv_explain_other.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        this.setViewParams(tv_explain, 36, 741, null, null);
        this.setViewParams(tv_explain_other, null, 741, null, null);
        tv_explain.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_explain_size);
        tv_explain_other.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_explain_size);

        // ---- 注册、 获取验证码
        ImageView iv_register = (ImageView) this.findViewById(com.garritia.app.backfence.R.id.iv_register);
        iv_register.setOnClickListener(this);
        // Register button at design y=820, sized 393x98; its left margin is left as the layout
        // sets it.
        this.setViewParams(iv_register, null, 820, 393, 98);

        // The button field is declared further down; it must be assigned here before getAuthCode
        // or the handler touch it.
        iv_get_authcode = (Button) findViewById(com.garritia.app.backfence.R.id.iv_get_authcode);
        iv_get_authcode.setText("获取验证码");
        iv_get_authcode.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(24, designWidth, dw));
        iv_get_authcode.setOnClickListener(this);
        this.setViewParams(iv_get_authcode, 536, 432, 158, 62);
    }

    /**
     * Converts each non-null design value to device pixels: left and width scale against dw and
     * designWidth, top and height against dh and designHeight, and a null argument leaves that
     * parameter as it was. The view's parent must supply RelativeLayout.LayoutParams for the cast;
     * if none are set, wrap_content params are created.
     */
    private void setViewParams(View view, Integer left, Integer top, Integer width, Integer height) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (lp == null) lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        if (left != null) lp.leftMargin = AdaptiveUtil.getTranslateX((int) left, dw, this.designWidth);
        if (top != null) lp.topMargin = AdaptiveUtil.getTranslateY((int) top, dh, this.designHeight);
        if (width != null) lp.width = AdaptiveUtil.getScaleW((int) width, 1.0f, dw, designWidth);
        if (height != null) lp.height = AdaptiveUtil.getScaleH((int) height, 1.0f, dh, designHeight);
        // Setting the params again is what makes the changed margins and sizes take effect.
        view.setLayoutParams(lp);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.garritia.app.backfence.R.id.ll_back:
                this.finish();
                break;
            case com.garritia.app.backfence.R.id.rl_community: // 选择小区
                // The picker needs the network because createPopList queries again when no list is
                // loaded yet.
                if (Network.isAvailable(this.getApplicationContext()))
                    createPopList();
                else
                    Toast.makeText(this.context, "网络连接失败，请检测网络", Toast.LENGTH_SHORT).show();
                break;
            case com.garritia.app.backfence.R.id.iv_register: // 注册
                // Reads all fields, validates them with checkInput, and only when that passes
                // shows the progress dialog and sends the request; the invite phone is optional
                // and is not checked.
                if (Network.isAvailable(context)) {
                    String phone = et_phone.getText().toString();
                    String nickName = et_nick_name.getText().toString();
                    String pwd = et_pwd.getText().toString();
                    String authCode = et_auth_code.getText().toString();
                    String invitePhone = et_invite.getText().toString();
                    logger.debug("iv_register onClick() - phone:{}, nickName:{}, authCode:{}", phone, nickName,
                            authCode);

                    if (checkInput(phone, nickName, pwd, authCode)) {
                        startDialog("请求超时，注册失败");
                        // checkInput passing guarantees curCommunity is non-null, and its id is
                        // sent as a string.
                        registerReq(phone, nickName, authCode, pwd, "" + curCommunity.getId(), invitePhone);
                    }
                } else {
                    // Missing network goes through the handler to the alert dialog here, while the
                    // community row shows a toast instead.
                    handler.sendEmptyMessage(NOT_NETWORK);
                }
                break;
            case com.garritia.app.backfence.R.id.iv_get_authcode: // 获得验证码
                if (Network.isAvailable(context)) {
                    String phoneStr = et_phone.getText().toString();
                    logger.debug("authcode.click - phoneStr:{}", phoneStr);
                    // The phone must be non-empty and exactly 11 characters before a code is
                    // requested; only the length is checked, so a 10-character entry gets the
                    // incorrect-number toast.
                    if (phoneStr != null && !"".equals(phoneStr))
                        if (phoneStr.length() != 11)
                            Toast.makeText(context, "您输入的手机号码不正确", Toast.LENGTH_SHORT).show();
                        else
                            getAuthCode(phoneStr);
                    else
                        Toast.makeText(context, "请输入手机号码", Toast.LENGTH_SHORT).show();

                } else
                    handler.sendEmptyMessage(NOT_NETWORK);
                break;
            default:
                break;
        }
    }

    /**
     * 显示可以选择的小区列表
     */
    private void createPopList() {
        // Names are copied into the array in list order, so the index the dialog reports maps
        // straight back to communities. With no list loaded it starts another query and tells the
        // user to wait, and the user must tap the row again once it arrives.
        if (communities != null && communities.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(RegisterActivity.this);
            builder.setTitle("请选择一个小区");
            String[] cities = new String[communities.size()];

            for (int i = 0; i < communities.size(); i++) {
                cities[i] = communities.get(i).getCommunityName();
            }

            builder.setItems(cities, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 记录选中的小区并显示其名称
                    if (communities != null) {
                        // Stores the chosen community for checkInput and registerReq and shows its
                        // name in the community field.
                        curCommunity = communities.get(which);
                        if (curCommunity != null && et_commodity != null) et_commodity
                                .setText(curCommunity.getCommunityName());
                    }
                }
            });

            builder.show();
        } else {
            queryCommuityList();
            Toast.makeText(context, "正在下载小区信息", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获得验证码
     *
     * @param phone 手机号码
     */
    private void getAuthCode(String phone) {
        // Cancels any countdown still running so two timers never increment timeCount together.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        // The button is disabled and greyed before the request goes out, so repeated taps cannot
        // send another request during the countdown.
        iv_get_authcode.setClickable(false);
        iv_get_authcode.setTextColor(getResources().getColorStateList(com.garritia.app.backfence.R.color.color_text));
        timeCount = 0;

        // The task first runs at once, then every 1000 ms on the timer thread: tick 1 sets
        // timeCount to 1 and shows 59 seconds left, and tick 60, about 59 s later, shows 0,
        // cancels the timer and posts RESET_TEXT to restore the button.
        timer = new Timer();
        TimerTask repeatTask = new TimerTask() {

            @Override
            public void run() {
                ++timeCount;
                // Posted through the handler because this runs on the timer's thread, not the UI
                // thread.
                handler.sendEmptyMessage(REFRESH_TEXT);

                if (timeCount >= 60) {
                    RegisterActivity.this.timer.cancel();
                    RegisterActivity.this.timer = null;
                    handler.sendEmptyMessage(RESET_TEXT);
                }
            }
        };

        timer.schedule(repeatTask, 0L, 1000L);

        MallAgent mallAgent = MallAgent.getInstance();
        // An empty reply or a null decode posts SEND_SMS_FAIL without text; a decoded result with
        // a non-success code posts it with the server's description in obj so the handler can show
        // that text.
        mallAgent.registerSmsCode(phone, new MallAgent.OnHttpResultListener() {
            @Override
            public void theResult(String result) {
                if (CommonUtil.isNotEmptyString(result)) {
                    OperateResult operateResult = (OperateResult) ObjectUtil.decode(result);
                    logger.debug("getAuthCode() - operateResult:{}", operateResult);
                    if (operateResult != null) {
                        if (OperateResult.RESULT_CODE_SUCCEED == operateResult.getResultCode()) {
                            handler.sendEmptyMessage(SEND_SMS_SUCCESS);
                        } else {
                            Message message = new Message();
                            message.what = SEND_SMS_FAIL;
                            message.obj = operateResult.getResultDesc();
                            handler.sendMessage(message);
                        }
                    } else {
                        handler.sendEmptyMessage(SEND_SMS_FAIL);
                    }
                } else {
                    logger.debug("登陆失败");
                    handler.sendEmptyMessage(SEND_SMS_FAIL);
                }
            }
        });
    }

    /**
     * 注册请求
     *
     * @param phone       用户手机号
     * @param nickName    用户昵称
     * @param authCode    用户输入的验证码
     * @param passWord    用户密码
     * @param communityID 小区
     * @param invitePhone 邀请人手机号
     */
    private void registerReq(String phone, String nickName, String authCode, final String passWord,
                             String communityID, String invitePhone) {

        // passWord is final because the callback needs it again to save the user and the login
        // settings.
        MallAgent mallAgent = MallAgent.getInstance();
        mallAgent.register(phone, authCode, passWord, nickName, communityID, invitePhone, new MallAgent.OnHttpResultListener() {
            @Override
            public void theResult(String result) {
                if (CommonUtil.isNotEmptyString(result)) {
                    OperateResult operateResult = (OperateResult) ObjectUtil.decode(result);
                    if (operateResult != null) {
                        if (OperateResult.RESULT_CODE_SUCCEED == operateResult.getResultCode()) {
                            logger.debug("注册成功");
                            // On success the decoded result is expected to be a User; the cast
                            // relies on that.
                            User user = (User) operateResult;
                            if (user != null) {
                                // Hands the user, the plain password and both DAOs to
                                // UserInfo.convertUser before the global fields are filled.
                                UserInfo.convertUser(user, passWord, userInterestTypeDAO, userDao);
                                if (user != null) {
                                    if (user.getCommunityID() != null)
                                        Contants.COMMUITY_ID = "" + user.getCommunityID();
                                    if (user.getCommunityName() != null)
                                        Contants.COMMUITY_NAME = "" + user.getCommunityName();
                                    // 赋值 群组数据
                                    if (user.getGroupCloudId() != null) Contants.commonRoomId = user.getGroupCloudId();
                                }

                                // Saves the new account's user name and password under
                                // loginUserName and loginUserPwd, then commits both.
                                if (mConfigurationService != null) {
                                    mConfigurationService.putString("loginUserName", user.getUserName());
                                    mConfigurationService.putString("loginUserPwd", passWord);
                                    mConfigurationService.commit();
                                }
                            }

                            // REGISTER_SUCCESS is posted only on a success code; every other path
                            // posts REGISTER_FAIL, with the server's description when a result was
                            // decoded.
                            handler.sendEmptyMessage(RegisterActivity.this.REGISTER_SUCCESS);
                        } else {
                            Message message = new Message();
                            message.what = RegisterActivity.this.REGISTER_FAIL;
                            message.obj = operateResult.getResultDesc();
                            handler.sendMessage(message);
                        }
                    } else {
                        handler.sendEmptyMessage(RegisterActivity.this.REGISTER_FAIL);
                    }
                } else {
                    logger.debug("注册失败");
                    handler.sendEmptyMessage(RegisterActivity.this.REGISTER_FAIL);
                }
            }
        });
    }

    /**
     * Checks phone, nickname, password, code and community in that order; the first missing one
     * shows its own toast and the method returns false, and only when all are present does it
     * return true. Each else binds to the nearest open if, so an empty code shows the code prompt
     * and a null community shows the community prompt. Only emptiness is checked, so a value of
     * spaces counts as filled in.
     */
    private boolean checkInput(String phone, String nickName, String pwd, String authCode) {
        boolean valid = false;
        if (phone != null && !"".equals(phone))
            if (nickName != null && !"".equals(nickName))
                if (pwd != null && !"".equals(pwd))
                    if (authCode != null && !"".equals(authCode)) if (curCommunity == null)
                        Toast.makeText(context, "请选择一个小区", Toast.LENGTH_SHORT).show();
                    else
                        valid = true;
                else
                    Toast.makeText(context, "请输入验证码", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(context, "请输入昵称", Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(context, "请输入手机号码", Toast.LENGTH_SHORT).show();
        return valid;
    }

    /**
     * Created while the activity is being constructed on the main thread, so handleMessage runs
     * there and can change widgets for the timer and network callbacks.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case REFRESH_TEXT:
                    if (RegisterActivity.this.iv_get_authcode != null)
                        RegisterActivity.this.iv_get_authcode.setText(String.valueOf((60 - timeCount) + "秒后重发"));

                    break;
                case RESET_TEXT:
                    // Restores the button label, makes it clickable again and switches it to the
                    // red colour after a full 60-second countdown.
                    RegisterActivity.this.iv_get_authcode.setText("获取验证码");
                    RegisterActivity.this.iv_get_authcode.setClickable(true);
                    RegisterActivity.this.iv_get_authcode
                            .setTextColor(RegisterActivity.this.getResources().getColorStateList(R.color.red));
                    break;
                case SEND_SMS_SUCCESS:
                    Toast.makeText(RegisterActivity.this.context, "短信已发送", Toast.LENGTH_SHORT).show();
                    break;
                case SEND_SMS_FAIL:
                    // Shows the server's description when one was attached, otherwise a generic
                    // failure text.
                    String desc = null;
                    desc = (String) msg.obj;
                    if (desc != null)
                        Toast.makeText(RegisterActivity.this.context, String.valueOf(desc), Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(RegisterActivity.this.context, "获取失败", Toast.LENGTH_SHORT).show();

                    // A failed send stops the countdown early and re-enables the button so the
                    // user can retry at once.
                    if (RegisterActivity.this.timer != null) {
                        RegisterActivity.this.timer.cancel();
                        RegisterActivity.this.timer = null;
                    }

                    RegisterActivity.this.iv_get_authcode.setText("获取验证码");
                    RegisterActivity.this.iv_get_authcode.setClickable(true);
                    RegisterActivity.this.iv_get_authcode
                            .setTextColor(RegisterActivity.this.getResources().getColorStateList(R.color.red));
                    break;
                case REGISTER_SUCCESS:
                    // Dismisses the progress dialog, then opens LoginActivity and finishes this
                    // screen so Back does not return to the form.
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog.cancel();
                        dialog = null;
                    }

                    // Uses the application context because this activity finishes right after the
                    // toast is shown.
                    Toast.makeText(getApplicationContext(), "注册成功", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                    break;
                case REGISTER_FAIL:
                    // Dismisses the progress dialog so the user can correct the form and try
                    // again.
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog.cancel();
                        dialog = null;
                    }
                    String resultDesc = null;
                    resultDesc = (String) msg.obj;
                    if (resultDesc != null)
                        Toast.makeText(RegisterActivity.this.context, String.valueOf(resultDesc), Toast.LENGTH_SHORT)
                                .show();
                    else
                        Toast.makeText(RegisterActivity.this.context, "注册失败", Toast.LENGTH_SHORT).show();
                    break;
                case NOT_NETWORK:
                    // Shown as an alert rather than a toast, and skipped if an alert is already
                    // open.
                    showFailedProblem("网络无连接，请检查网络");
                    break;
            }
        }
    };
    /**
     * Non-null only while a countdown runs; getAuthCode, the timer task, the SMS failure case and
     * onDestroy all cancel it and set it back to null.
     */
    private Timer timer = null;
    /**
     * Incremented once per second by the timer thread and read by the handler to compute the
     * seconds left.
     */
    private int timeCount = 0;
    private Button iv_get_authcode = null;

    @Override
    protected void onDestroy() {
        // Cancelling the timer here stops further REFRESH_TEXT posts after the screen is
        // destroyed.
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Progress dialog with a 5000 ms timeout that shows failMsg in an alert when it expires; it
     * sits at the bottom of the window with a y offset of 100 and ignores touches outside it. If
     * creation throws, the error is logged and dialog stays null, which the handler's null checks
     * allow for.
     */
    private void startDialog(final String failMsg) {
        try {
            dialog = BufferDialog.createProgressDialog(this, 5000L, com.garritia.anychatsdklib.R.string.net_login,
                    new BufferDialog.OnTimeOutListener() {

                        @Override
                        public void onTimeOut(ProgressDialog dialog) {
                            showFailedProblem(failMsg);
                        }
                    });

            dialog.setCanceledOnTouchOutside(false);
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            params.y = 100;
            dialog.getWindow().setAttributes(params);
            dialog.show();
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }

    private void showFailedProblem(String msg) {
        // While an alert is showing, new failure messages are dropped rather than queued.
        if (adialog == null) {
            try {
                adialog = createDialog(this);
                adialog.setMessage(msg);

                adialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                        // Clearing the field on OK or cancel lets the next failure open a new
                        // alert.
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
        // API 11 and later use the light device-default dialog theme; older versions use the plain
        // builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        } else {
            return new AlertDialog.Builder(context);
        }
    }

    @Override
    protected void onNetWorkConnect() {

    }

    @Override
    protected void onNetWorkUnConnect() {

    }
}
