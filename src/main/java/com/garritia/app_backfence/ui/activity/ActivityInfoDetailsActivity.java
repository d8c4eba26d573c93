/*
 * Shows the detail screen for one activity record and lets the viewer join it, leave it, dissolve
 * it, chat in its group or share it. Each time the screen resumes, queryActInfoDetails fetches the
 * record by id, then getData fetches sponsors, members and a report. Every network callback posts
 * a code to handler, so view updates run on the main thread. createUserInfo sorts the viewer into
 * creator, member or other from the creator id and the member list; that role picks the bottom
 * buttons (dissolve, or exit and chat) or a once-a-second countdown to the registration deadline.
 * Sizes are written on a 720x1280 design canvas and scaled to the real screen through
 * setViewParams and AdaptiveUtil.
 */
package com.garritia.app_backfence.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.garritia.app.backfence.R;
import com.garritia.app_backfence.adapter.ActivityMemberInfoNewAdapter;
import com.garritia.app_backfence.adapter.ActivitySponsorInfoAdapter;
import com.garritia.app_backfence.ui.MainActivity;
import com.garritia.app_backfence.ui.group.ChatActivity;
import com.garritia.app_backfence.util.PhotoUtils;
import com.garritia.app_backfence.view.CustomGridView;
import com.garritia.app_backfence.view.MyScrollView;
import com.garritia.appbackfencelib.base.BaseActivity;
import com.garritia.appbackfencelib.commom.Contants;
import com.garritia.appbackfencelib.db.dao.ActivityInfoDAO;
import com.garritia.appbackfencelib.db.dao.GroupInfoDAO;
import com.garritia.appbackfencelib.db.dao.InterestTypeDAO;
import com.garritia.appbackfencelib.db.dao.UserInfoDAO;
import com.garritia.appbackfencelib.db.dao.impl.ActivityInfoDAOImpl;
import com.garritia.appbackfencelib.db.dao.impl.GroupInfoDAOImpl;
import com.garritia.appbackfencelib.db.dao.impl.InterestTypeDAOImpl;
import com.garritia.appbackfencelib.db.dao.impl.UserInfoDAOImpl;
import com.garritia.appbackfencelib.db.model.GroupInfo;
import com.garritia.appbackfencelib.db.model.UserInfo;
import com.garritia.appbackfencelib.net.MallAgent;
import com.garritia.appbackfencelib.net.URL;
import com.garritia.appkits.network.Network;
import com.garritia.appkits.resource.ObjectUtil;
import com.garritia.appkits.system.CommonUtil;
import com.garritia.appkits.system.StringUtils;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.appkits.ui.BufferDialog;
import com.garritia.backfence.actMgr.app.pojo.Act;
import com.garritia.backfence.actMgr.app.pojo.ActMember;
import com.garritia.backfence.actMgr.app.pojo.ReportAct;
import com.garritia.backfence.tradeMgr.app.pojo.Shonsor;
import com.garritia.backfence.userMgr.app.pojo.User;
import com.garritia.common.app.pojo.ListOperateResult;
import com.garritia.common.app.pojo.OperateResult;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 活动详情界面：展示活动信息、成员、赞助方，提供加入、退出、解散活动及分享功能
 */
@SuppressLint("NewApi")
public class ActivityInfoDetailsActivity extends BaseActivity implements View.OnClickListener, IWXAPIEventHandler {
    /**
     * Intent extra key under which callers pass the record id; onCreate reads it with a default of
     * -1.
     */
    public static final String ACT_ID = "actId";
    private static final String APP_ID_QQ = "YOUR_QQ_APP_ID";
    private static Logger logger = LoggerFactory.getLogger(ActivityInfoDetailsActivity.class);
    /**
     * Width and height of the design canvas in which every size in initView and createPop is
     * written; AdaptiveUtil maps these design numbers onto the real screen given by dw and dh.
     */
    public static int designWidth = 720;
    public static int designHeight = 1280;
    /**
     * Real screen width and height in pixels, filled in onCreate before initView runs; they are
     * static, so every instance of this screen writes and reads the same pair.
     */
    public static int dw = 0;
    public static int dh = 0;
    /**
     * Id of the record shown; -1 when the intent lacked the extra, which onCreate only logs, so
     * the network queries still go out with "-1" as the id.
     */
    private int actId;
    private TextView tv_title;
    /**
     * 活动banner图
     */
    private ImageView iv_title_img;
    /**
     * 活动创建人名字
     */
    private TextView tv_create_name;
    /**
     * 活动创建人图像
     */
    private ImageView iv_create_icon;
    /**
     * 活动标题
     */
    private TextView tv_act_name;
    /**
     * 活动地址
     */
    private TextView tv_address;
    /**
     * 活动报名时间
     */
    private TextView tv_register_time;
    private TextView tv_money;
    private TextView tv_number;
    /**
     * 加入活动按钮
     */
    private TextView tv_join_activity;
    /**
     * 聊天按钮
     */
    private TextView tv_chat;
    /**
     * 退出活动按钮
     */
    private TextView tv_exit_activity;
    /**
     * 解散活动按钮
     */
    private TextView tv_del_activity;
    /**
     * sc内容
     */
    private MyScrollView sv_content;
    /**
     * 底部按钮
     */
    private RelativeLayout rl_bottom_btn;
    /**
     * 剩余时间
     */
    private RelativeLayout rl_last_time;
    /**
     * 天数
     */
    private TextView tv_last_day;
    /**
     * 时分秒
     */
    private TextView tv_last_time;
    /**
     * QQ SDK entry created once in onCreate with the application context and used only by
     * doShareToQQ.
     */
    private Tencent mTencent;
    private Handler mHandler;
    // 定时器
    private Timer timer;
    /**
     * 报名截止时间
     */
    private Date registDate;
    /**
     * 创建活动
     */
    private final int IS_CREATE = 0;
    /**
     * 加入活动
     */
    private final int IS_JOIN = 1;
    /**
     * 其他
     */
    private final int IS_OTHER = 2;
    private ActivityInfoDAO activityInfoDAO = null;
    private UserInfoDAO userInfoDAO = null;
    private InterestTypeDAO interestTypeDAO = null;
    private ReportAct reportAct = null;
    private Act actInfo = null;
    private GridView gv_photo = null;
    //赞助方
    private List<Shonsor> shonsors = null;
    private GridView gv_sponsor;
    /**
     * 成员
     */
    private List<ActMember> actMembers = null;
    /**
     * Progress dialog opened by startDialog; the join, exit and dissolve callbacks dismiss it and
     * set it back to null before posting their result.
     */
    private BufferDialog dialog = null;
    /**
     * Builder of the one failure alert that may be open; showFailedProblem sets it and the alert's
     * button or cancel clears it.
     */
    private AlertDialog.Builder adialog = null;
    /**
     * 0:创建活动 1：加入活动 2:其他
     */
    private Integer isCreate = -1;
    /**
     * Local signed-in user, read in onCreate and again in each createUserInfo run; both share
     * paths need it for the user id placed in the shared link.
     */
    private UserInfo curUserInfo = null;
    /**
     * sdf and sdfTime use the same second-precision pattern: sdf normalizes the date strings in
     * setViewData, while sdfTime parses the deadline in createUserInfo and truncates the current
     * time in refreshTime.
     */
    private SimpleDateFormat sdf = null;
    private SimpleDateFormat sdfTime = null;
    private CustomGridView gv_act_member;
    private ActivityMemberInfoNewAdapter activityMemberInfoNewAdapter = null;
    private ActivitySponsorInfoAdapter activitySponsorInfoAdapter = null;
    /**
     * Message codes for handler; network callbacks and the timer post these instead of touching
     * views, so the view work runs on the thread that created the activity, which is the main
     * thread.
     */
    private final int INIT_VIEW_DATA = 0;
    private final int INIT_MEMBER_VIEW_DATA = 1;
    private final int INIT_USERINFO_DATA = 2;
    private final int JOIN_GROUP_SUCCESS = 3;
    private final int JOIN_GROUP_FAIL = 4;
    private final int EXIT_GROUP_SUCCESS = 5;
    private final int EXIT_GROUP_FAIL = 6;
    private final int NOT_NETWORK = 7;
    private final int INIT_PHOTO_DATA = 8;
    private final int INIT_SPONSOR_VIEW_DATA = 10;
    private final int DISSOLVE_GROUP_SUCCESS = 11;
    private final int DISSOLVE_GROUP_FAIL = 12;
    private final int INIT_REPORT_DATA = 18;
    private final int REFRESH_TIME = 19;
    /**
     * Main-thread dispatcher for every screen update. The data cases are each wrapped in
     * try/catch, so an exception from a bad or half-loaded record is only logged and the screen
     * stays open. Join, exit and dissolve results either toast and close the screen or go to
     * showFailedProblem.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case INIT_VIEW_DATA:
                    try {
                        setViewData();
                    } catch (Exception e) {
                        logger.error(e.getMessage(), e);
                    }
                    break;
                case INIT_MEMBER_VIEW_DATA:
                    try {
                        setMemberData();
                    } catch (Exception e) {
                        logger.error(e.getMessage(), e);
                    }
                    break;
                case INIT_USERINFO_DATA:
                    try {
                    	createUserInfo();
                    } catch (Exception e) {
                        logger.error(e.getMessage(), e);
                    }
                    break;
                // After a successful join, exit or dissolve the screen closes instead of
                // reloading, so the viewer lands back on the previous screen.
                case JOIN_GROUP_SUCCESS:
                    Toast.makeText(getApplicationContext(), "加入活动成功", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case JOIN_GROUP_FAIL:
                    showFailedProblem("加入活动失败");
                    break;
                case EXIT_GROUP_SUCCESS:
                    Toast.makeText(getApplicationContext(), "退出活动成功", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case EXIT_GROUP_FAIL:
                    showFailedProblem("退出活动失败");
                    break;
                // NOT_NETWORK is posted by onClick when a join, exit or dissolve tap happens while
                // offline, so the alert is raised from the same place as the request failures.
                case NOT_NETWORK:
                    showFailedProblem("网络无连接，请检查网络");
                    break;
                case INIT_SPONSOR_VIEW_DATA:
                    try {
                        setSponsorData();
                    } catch (Exception e) {
                        logger.error(e.getMessage(), e);
                    }
                    break;
                case DISSOLVE_GROUP_SUCCESS:
                    Toast.makeText(getApplicationContext(), "解散活动成功", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case DISSOLVE_GROUP_FAIL:
                    showFailedProblem("解散活动失败");
                    break;
                case INIT_REPORT_DATA:
                    try {
                        setReportData();
                    } catch (Exception e) {
                        logger.error(e.getMessage(), e);
                    }
                    break;
                // REFRESH_TIME arrives about once a second from the TimerTask scheduled in
                // startTimer, for as long as that timer lives.
                case REFRESH_TIME:
                    try {
                        refreshTime();
                    } catch (Exception e) {
                        logger.error(e.getMessage(), e);
                    }
                    break;
            }
        }
    };
    /**
     * Scroll view height, in design units, that setViewParams applies when the bottom button bar
     * is being shown.
     */
    private int svHeiOld = 750;
    /**
     * Scroll view height in pixels captured at the first onChanged callback; 0 means it has not
     * been captured yet. The hide path restores the view to this height.
     */
    private int svHei = 0;
    /**
     * Last isShow value the scroll listener saw, so the listener acts only when the value flips
     * and ignores repeated callbacks with the same value.
     */
    private boolean isShowing;
    /**
     * WeChat API handle, created and registered again on every WeChat share tap in
     * onClickShareToWeixin.
     */
    private IWXAPI api = null;
    private final String APP_ID_WEIXIN = "YOUR_WEIXIN_APP_ID";
    /**
     * Thumbnail source for WeChat shares, decoded from a bundled drawable inside the share worker
     * thread.
     */
    private Bitmap bitmapTitle = null;
    /**
     * Bundle handed from onClickShareToQQ to shareThread; the runnable reads this field and takes
     * no parameter, so it must be assigned before the thread starts.
     */
    Bundle shareParams = null;
    Handler shareHandler = new Handler() {
        public void handleMessage(Message msg) {

        }
    };
    /**
     * Body of the worker thread started by onClickShareToQQ: it calls the QQ share with the
     * prepared bundle, then posts a message to shareHandler.
     */
    Runnable shareThread = new Runnable() {
        @Override
        public void run() {
            doShareToQQ(shareParams);
            Message msg = shareHandler.obtainMessage();
            shareHandler.sendMessage(msg);
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_layout);
        // Screen size must be stored before initView, since every setViewParams call and every
        // font size there converts design units using dw and dh.
        dw = AdaptiveUtil.getScreenWidthPixels(this);
        dh = AdaptiveUtil.getScreenHeightPixels(this);
        // A missing extra yields -1; it is only logged below, and the screen still loads and
        // queries with that id.
        actId = (int) getIntent().getIntExtra(ACT_ID, -1);
        logger.debug("onCreate() - actId:{}", actId);
        if (actId == -1) {
            logger.error("activity id is null");
        }
        activityInfoDAO = new ActivityInfoDAOImpl(this);
        interestTypeDAO = new InterestTypeDAOImpl(this);
        userInfoDAO = new UserInfoDAOImpl(this);
        // Read here for the share paths; createUserInfo reads the user again, so it uses the
        // stored profile as it is at that moment.
        curUserInfo = userInfoDAO.queryUserInfo();
        logger.debug("onCreate() - curUserInfo:{}", curUserInfo);
        // Both formats parse and print strings such as "2020-01-02 03:04:05"; a string in any
        // other shape throws, and the callers catch that.
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdfTime= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Context ctxContext = getApplicationContext();
        mTencent = Tencent.createInstance(APP_ID_QQ, ctxContext);
        mHandler = new Handler();
        // initView must run before any data arrives: it hides the bottom bar and countdown that
        // createUserInfo later reveals, and it fills the view fields that the handler methods
        // write into.
        initView();
    }

    protected void onResume() {
        super.onResume();
        // Reloading here rather than only in onCreate refreshes the record, members and sponsors
        // each time the viewer comes back from the member, sponsor, photo or chat screens; the
        // adapters are reused, so only their data is replaced.
        queryActInfoDetails();

    }

    private RelativeLayout rl_main = null;

    private void initView() {
        // rl_main is looked up with an id from another library's R class; it anchors the share
        // popup and is the view passed to showNetworkIsNotAvailable.
        rl_main = (RelativeLayout) findViewById(com.garritia.anychatsdklib.R.id.rl_main);
        RelativeLayout rl_group_head = (RelativeLayout) findViewById(R.id.rl_group_head);
        // Arguments after the view are left, top, width and height in design units; null keeps the
        // layout's own value for that side.
        setViewParams(rl_group_head, null, null, null, 100);
        // 返回按钮
        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        setViewParams(rl_back, 35, null, 70, 70);
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        setViewParams(iv_back, null, null, 16, 26);
        // 标题
        TextView tv_head_title = (TextView) findViewById(R.id.tv_head_title);
        // Text sizes are set in raw pixels using getFontSize's result, computed from the design
        // width and dw, so no further density conversion is applied to that number.
        tv_head_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
        // 分享按钮
        RelativeLayout rl_share = (RelativeLayout) findViewById(R.id.rl_share);
        rl_share.setOnClickListener(this);
        setViewParams(rl_share, 624, null, 70, 70);
        ImageView iv_share = (ImageView) findViewById(R.id.iv_share);
        setViewParams(iv_share, null, null, 22, 24);
        RelativeLayout rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        setViewParams(rl_top, null, null, null, 286);
        iv_title_img = (ImageView) findViewById(R.id.iv_title_img);
        setViewParams(iv_title_img, null, null, null, 286);
        RelativeLayout rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        setViewParams(rl_title, null, null, null, 60);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));
        setViewParams(tv_title, 5, null, null, null);
        iv_create_icon = (ImageView) findViewById(R.id.iv_create_icon);
        setViewParams(iv_create_icon, null, 35, 155, 155);
        tv_create_name = (TextView) findViewById(R.id.tv_create_name);
        tv_create_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));
        RelativeLayout rl_content_top = (RelativeLayout) findViewById(R.id.rl_content_top);
        // These containers sit in a LinearLayout, so their LinearLayout.LayoutParams are edited
        // here directly; setViewParams casts to RelativeLayout.LayoutParams and would throw
        // ClassCastException on them.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl_content_top.getLayoutParams();
        params.height = AdaptiveUtil.getScaleH(430, 1.0F, dh, designHeight);
        rl_content_top.setLayoutParams(params);
        tv_act_name = (TextView) findViewById(R.id.tv_act_name);
        tv_act_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(32, designWidth, dw));
        setViewParams(tv_act_name, 15, 15, null, null);
        RelativeLayout rl_address = (RelativeLayout) findViewById(R.id.rl_address);
        setViewParams(rl_address, 15, 15, null, null);
        ImageView iv_address_icon = (ImageView) findViewById(R.id.iv_address_icon);
        setViewParams(iv_address_icon, null, null, 40, 40);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_address.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));
        RelativeLayout rl_register_time = (RelativeLayout) findViewById(R.id.rl_register_time);
        setViewParams(rl_register_time, 15, 15, null, null);
        ImageView iv_register_time_icon = (ImageView) findViewById(R.id.iv_register_time_icon);
        setViewParams(iv_register_time_icon, null, null, 40, 40);
        tv_register_time = (TextView) findViewById(R.id.tv_register_time);
        tv_register_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));
        RelativeLayout rl_money = (RelativeLayout) findViewById(R.id.rl_money);
        setViewParams(rl_money, 15, 15, null, null);
        ImageView iv_money_icon = (ImageView) findViewById(R.id.iv_money_icon);
        setViewParams(iv_money_icon, null, null, 40, 40);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_money.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));
        RelativeLayout rl_number_size = (RelativeLayout) findViewById(R.id.rl_number_size);
        setViewParams(rl_number_size, 15, 15, null, null);
        ImageView iv_number_icon = (ImageView) findViewById(R.id.iv_number_icon);
        setViewParams(iv_number_icon, null, null, 40, 40);
        tv_number = (TextView) findViewById(R.id.tv_number);
        tv_number.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));
        LinearLayout ll_line = (LinearLayout) findViewById(R.id.ll_line);
        setViewParams(ll_line, 15, 15, 690, null);
        RelativeLayout rl_member = (RelativeLayout) findViewById(R.id.rl_member);
        rl_member.setOnClickListener(this);
        gv_act_member = (CustomGridView) findViewById(R.id.gv_member);
        // Members are laid out six per row, with the overscroll glow off and a transparent
        // selector so a tapped cell is not highlighted.
        gv_act_member.setNumColumns(6);
        gv_act_member.setOverScrollMode(View.OVER_SCROLL_NEVER);
        gv_act_member.setSelector(com.garritia.appkits.R.color.transparent);
        setViewParams(gv_act_member, 100, 15, 600, null);
        RelativeLayout rl_sponsor = (RelativeLayout) findViewById(R.id.rl_sponsor);
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) rl_sponsor.getLayoutParams();
        params1.height = AdaptiveUtil.getScaleH(202, 1.0F, dh, designHeight);
        params1.topMargin = AdaptiveUtil.getScaleH(20, 1.0F, dh, designHeight);
        rl_sponsor.setLayoutParams(params1);
        rl_sponsor.setOnClickListener(this);
        TextView tv_sponsor_text = (TextView) findViewById(R.id.tv_sponsor_text);
        tv_sponsor_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));
        setViewParams(tv_sponsor_text, 15, 15, null, null);
        ImageView iv_line_one = (ImageView) findViewById(R.id.iv_line_one);
        setViewParams(iv_line_one, 5, 25, 2, 19);
        gv_sponsor = (GridView) findViewById(R.id.gv_sponsor);
        setViewParams(gv_sponsor, null, 50, 500, null);

        // Any sponsor tile opens the same sponsor list for this record, and the tapped position is
        // not used. It reads actInfo, which is set before setSponsorData can fill the grid, so a
        // tile only exists once the record has loaded.
        gv_sponsor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(ActivityInfoDetailsActivity.this, SponsorActivity.class);
                intent.putExtra("act_id", actInfo.getActID().intValue());
                startActivity(intent);
            }
        });
        LinearLayout ll_btn = (LinearLayout) findViewById(R.id.ll_btn);
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) ll_btn.getLayoutParams();
        params2.height = AdaptiveUtil.getScaleH(170, 1.0F, dh, designHeight);
        params2.topMargin = AdaptiveUtil.getScaleH(20, 1.0F, dh, designHeight);
        ll_btn.setLayoutParams(params2);
        // 按钮文字大小
        int szie = AdaptiveUtil.getFontSize(23, designWidth, dw);
        ImageView iv_accounts_icon = (ImageView) findViewById(R.id.iv_accounts_icon);
        setViewParams(iv_accounts_icon, null, null, 80, 80);
        TextView tv_accounts = (TextView) findViewById(R.id.tv_accounts);
        tv_accounts.setTextSize(TypedValue.COMPLEX_UNIT_PX, szie);
        ImageView iv_photo_icon = (ImageView) findViewById(R.id.iv_photo_icon);
        setViewParams(iv_photo_icon, null, null, 90, 90);
        TextView tv_photo = (TextView) findViewById(R.id.tv_photo);
        tv_photo.setTextSize(TypedValue.COMPLEX_UNIT_PX, szie);
        ImageView iv_report_icon = (ImageView) findViewById(R.id.iv_report_icon);
        setViewParams(iv_report_icon, null, null, 90, 90);
        TextView tv_report = (TextView) findViewById(R.id.tv_report);
        tv_report.setTextSize(TypedValue.COMPLEX_UNIT_PX, szie);
        ImageView iv_feel_icon = (ImageView) findViewById(R.id.iv_feel_icon);
        setViewParams(iv_feel_icon, null, null, 90, 90);
        TextView tv_feel = (TextView) findViewById(R.id.tv_feel);
        tv_feel.setTextSize(TypedValue.COMPLEX_UNIT_PX, szie);

        RelativeLayout rl_accounts = (RelativeLayout) findViewById(R.id.rl_accounts);
        rl_accounts.setOnClickListener(this);

        RelativeLayout rl_photo = (RelativeLayout) findViewById(R.id.rl_photo);
        rl_photo.setOnClickListener(this);

        RelativeLayout rl_report = (RelativeLayout) findViewById(R.id.rl_report);
        rl_report.setOnClickListener(this);

        RelativeLayout rl_feel = (RelativeLayout) findViewById(R.id.rl_feel);
        rl_feel.setOnClickListener(this);

        // No code in this class changes the join button's visibility; createUserInfo toggles only
        // the bottom bar and the countdown row.
        tv_join_activity = (TextView) findViewById(R.id.tv_join_activity);
        tv_join_activity.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));
        setViewParams(tv_join_activity, 560, 10, 109, 58);
        tv_join_activity.setOnClickListener(this);
        // --------------------- 底部按钮 ---------------------
        rl_bottom_btn = (RelativeLayout) findViewById(R.id.rl_bottom_btn);
        setViewParams(rl_bottom_btn, null, null, null, 107);
        // Bottom bar stays hidden until createUserInfo finds that the viewer is the creator or a
        // member.
        rl_bottom_btn.setVisibility(View.GONE);
        tv_chat = (TextView) findViewById(R.id.tv_chat);
        setViewParams(tv_chat, null, null, 139, 67);
        tv_chat.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));
        tv_chat.setOnClickListener(this);
        tv_exit_activity = (TextView) findViewById(R.id.tv_exit_activity);
        tv_exit_activity.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));
        setViewParams(tv_exit_activity, 15, null, 139, 67);
        tv_exit_activity.setOnClickListener(this);
        tv_del_activity = (TextView) findViewById(R.id.tv_del_activity);
        tv_del_activity.setOnClickListener(this);
        tv_del_activity.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));
        setViewParams(tv_del_activity, 15, null, 139, 67);
        sv_content = (MyScrollView) findViewById(R.id.sv_content);
        rl_last_time = (RelativeLayout) findViewById(R.id.rl_last_time);
        // Countdown row stays hidden until createUserInfo finds that the viewer is neither creator
        // nor member.
        rl_last_time.setVisibility(View.GONE);
        tv_last_day = (TextView) findViewById(R.id.tv_last_day);
        tv_last_day.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));
        setViewParams(tv_last_day, 490, 170, null, null);
        tv_last_time = (TextView) findViewById(R.id.tv_last_time);
        tv_last_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));
        setViewParams(tv_last_time, 20, 170, null, null);
    }

    /**
     * 根据宽度和高度未非设计尺寸设置相对布局参数
     *
     * @param view
     * @param left
     * @param top
     * @param width
     * @param height
     */
    private void setViewParams(View view, Integer left, Integer top, Integer width,
                               Integer height) {
        // A view with no layout params gets new WRAP_CONTENT RelativeLayout params; existing
        // params of another layout type fail this cast with ClassCastException, so only children
        // of a RelativeLayout may be passed.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (lp == null) {
            lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        // Each non-null value is converted from design units: left and top through AdaptiveUtil's
        // translate functions against dw and dh, width and height through its scale functions with
        // a factor of 1.0.
        if (left != null) {
            lp.leftMargin = AdaptiveUtil.getTranslateX(left, dw, designWidth);
        }
        if (top != null) {
            lp.topMargin = AdaptiveUtil.getTranslateY(top, dh, designHeight);
        }
        if (width != null) {
            lp.width = AdaptiveUtil.getScaleW(width, 1.0F, dw, designWidth);
        }
        if (height != null) {
            lp.height = AdaptiveUtil.getScaleH(height, 1.0F, dh, designHeight);
        }
        // Setting the edited params back makes the view request a new layout, so the changed
        // margins and sizes take effect.
        view.setLayoutParams(lp);
    }

    /**
     * 获取活动详情
     */
    public void queryActInfoDetails() {
        // Fetches the record by actId. An empty reply shows the no-network view, a reply without
        // the success code is ignored, and on success the screen fills its fields and then loads
        // the related data.
        MallAgent mallAgent = MallAgent.getInstance();
        mallAgent.queryActivityDesc(actId + "", new MallAgent.OnHttpResultListener() {
            @Override
            public void theResult(String result) {
                // An empty reply is treated as no connection, and the screen's main layout is
                // handed to the base class's no-network display.
                if (StringUtils.isEmpty(result)) {
                    showNetworkIsNotAvailable(rl_main);
                } else {
                    OperateResult operateResult = (OperateResult) ObjectUtil.decode(result);
                    if (operateResult != null && operateResult.getResultCode() != null && OperateResult.RESULT_CODE_SUCCEED.intValue() == operateResult.getResultCode().intValue()) {
                        // The decoded result object is itself the Act, so on success it is cast
                        // directly instead of being unwrapped.
                        actInfo = (Act) operateResult;
                        logger.debug("queryActInfoDetails() - actInfo:{}", actInfo);
                        if(actInfo!=null) {
                            // INIT_VIEW_DATA is posted before getData starts, so actInfo is
                            // already assigned when the sponsor, member and report replies arrive
                            // and their handler methods read it.
                            handler.sendEmptyMessage(INIT_VIEW_DATA);
                            getData();
                        }
                    }
                }
            }
        });
    }

    /**
     * 查询活动赞助方、成员及举报信息
     */
    private void getData() {
        // Sends three independent requests whose replies may come back in any order. Each reply
        // stores its data in a field and posts its own message, so every handler method must cope
        // with the other fields still being null.
        MallAgent mallAgent = MallAgent.getInstance();
        mallAgent.queryActivitySponsorIconList(actId + "", new MallAgent.OnHttpResultListener() {

            @Override
            public void theResult(String result) {
                OperateResult operateResult = (OperateResult) ObjectUtil.decode(result);
                if (operateResult != null && OperateResult.RESULT_CODE_SUCCEED == operateResult.getResultCode()) {
                    ListOperateResult<Shonsor> listOperateResult = (ListOperateResult<Shonsor>) operateResult;
                    shonsors = listOperateResult.getList();
                    logger.debug("queryActivitySponsorIconList() - shonsors:{}",shonsors);
                    // An empty list that is not null still posts the message; setSponsorData then
                    // returns without changing the grid.
                    if (shonsors != null) {
                        handler.sendEmptyMessage(INIT_SPONSOR_VIEW_DATA);
                    }
                }
            }
        });
        mallAgent.queryActivityMembers(actId + "", new MallAgent.OnHttpResultListener() {
            @Override
            public void theResult(String result) {
                OperateResult operateResult = (OperateResult) ObjectUtil.decode(result);
                if (operateResult != null && OperateResult.RESULT_CODE_SUCCEED == operateResult.getResultCode()) {
                    ListOperateResult<ActMember> listOperateResult = (ListOperateResult<ActMember>) operateResult;
                    actMembers = listOperateResult.getList();
                    if (actMembers != null) {
                        // Member data drives setMemberData, which reruns createUserInfo; this is
                        // how the viewer's role gets settled when the members arrive after the
                        // record.
                        handler.sendEmptyMessage(INIT_MEMBER_VIEW_DATA);
                    }
                }
            }
        });
        mallAgent.queryActReport("63", new MallAgent.OnHttpResultListener() {
            @Override
            public void theResult(String result) {
                OperateResult operateResult = (OperateResult) ObjectUtil.decode(result);
                logger.debug("queryActReport() - operateResult:{}", operateResult);
                if (operateResult != null && OperateResult.RESULT_CODE_SUCCEED == operateResult.getResultCode()) {
                    reportAct = (ReportAct) operateResult;
                }
                // The report message is posted whether or not the query succeeded, so
                // setReportData runs with either the new reportAct or whatever the field held
                // before.
                handler.sendEmptyMessage(INIT_REPORT_DATA);
            }
        });
    }

    /**
     * 刷新剩余时间
     *
     * @return
     */
    private boolean refreshTime() {
        // Fills the two countdown labels from registDate. It returns true only when the deadline
        // is set, not yet passed and the arithmetic ran; otherwise it returns false and the labels
        // keep their earlier text.
        logger.debug("refreshTime() - registDate:{}", registDate);
        boolean result = false;
        if (registDate != null) {
            Date date = new Date();
            // Formatting the current time and parsing it back with the second-precision pattern
            // drops the milliseconds, so diff is a whole number of seconds, in step with
            // registDate, which was parsed from the same pattern.
            String nowStr = sdfTime.format(date);
            try {
                Date nowDate = sdfTime.parse(nowStr);
                long diff = registDate.getTime() - nowDate.getTime();
                // A diff of exactly 0 still counts as not passed and shows "0天" and "00:00:00".
                if (diff >= 0) {
                    // 兑换天数
                    long days = Integer.parseInt(diff / 3600 / 24 / 1000 + "");
                    // Each unit subtracts the larger units already taken before it divides. For
                    // example, a diff of 90,061,000 ms gives 1 day, which leaves 3,661,000; that
                    // gives 1 hour, which leaves 61,000; that gives 1 minute, which leaves 1,000;
                    // that gives 1 second. The labels read "1天" and "01:01:01".
                    long hours = Integer.parseInt((diff - days * 24 * 60 * 60 * 1000) / 3600 / 1000 + "");
                    String h = "" + hours;
                    // Single-digit hours, minutes and seconds get a leading zero so each clock
                    // field keeps two digits; the day count is not padded or capped.
                    if (hours < 10) {
                        h = "0" + hours;
                    }
                    long minutes = Integer.parseInt((diff - days * 24 * 60 * 60 * 1000 - hours * 60 * 60 * 1000) / 60 / 1000 + "");
                    String min = "" + minutes;
                    if (minutes < 10) {
                        min = "0" + minutes;
                    }
                    long second = Integer.parseInt((diff - days * 24 * 60 * 60 * 1000 - hours * 60 * 60 * 1000 - minutes * 60 * 1000) / 1000 + "");
                    String sec = "" + second;
                    if (second < 10) {
                        sec = "0" + second;
                    }
                    // Days and the clock go into separate labels positioned side by side by
                    // initView.
                    tv_last_day.setText(days + "天");
                    tv_last_time.setText(h + ":" + min + ":" + sec);
                    result = true;
                }
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
        }
        return result;
    }

    /**
     * Shows the sponsor list in the sponsor grid. The adapter is created and attached once; later
     * calls, such as after each reload in onResume, only swap its data and notify the grid. A null
     * or empty list leaves whatever the grid showed before.
     */
    private void setSponsorData() {
        logger.debug("setSponsorData() - shonsors:{}, activitySponsorInfoAdapter:{}", shonsors, activitySponsorInfoAdapter);
        try {
            if (shonsors != null && shonsors.size() > 0) {
                if(activitySponsorInfoAdapter == null){
                    activitySponsorInfoAdapter = new ActivitySponsorInfoAdapter(this);
                    gv_sponsor.setAdapter(activitySponsorInfoAdapter);
                }
                activitySponsorInfoAdapter.setArrayDatas(shonsors);
                activitySponsorInfoAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }


    private void createUserInfo() {
        // Decides the viewer's role into isCreate, fills in the creator's name and round avatar,
        // and shows either the countdown or the bottom buttons. It runs from setViewData,
        // setMemberData and again after the creator's profile is stored, so one load runs it
        // several times; each run redoes its checks from the current fields.
        curUserInfo = userInfoDAO.queryUserInfo();
        // 1.判断创建人id和当前人id是否一致
        if (curUserInfo != null && curUserInfo.getUserId().intValue() == actInfo.getCreatedUserID().intValue()) {
            // When the local user created the record, their own nickname and icon are shown
            // without any lookup, and the member list is not consulted.
            isCreate = IS_CREATE;
            tv_create_name.setText("" + curUserInfo.getNickName());
            imageLoad(iv_create_icon, curUserInfo.getUserIcon(), true);
        }
        //遍历成员列表信息，判断当前用户 是不是参加活动
        if (isCreate.intValue() != IS_CREATE) {
            // When the member list has not arrived yet or is empty, isCreate keeps its previous
            // value (initially -1), so neither the countdown nor the bottom bar appears until
            // setMemberData runs this again. A matching member stops the loop as IS_JOIN; each
            // non-null, non-matching member sets IS_OTHER, so a list holding only null entries
            // also leaves the role unchanged.
            if (actMembers != null && actMembers.size() > 0) {
                for (int i = 0; i < actMembers.size(); i++) {
                    ActMember member = actMembers.get(i);
                    if (member != null) {
                        if (member != null && member.getUserId().intValue() == curUserInfo.getUserId().intValue()) {
                            isCreate = IS_JOIN;
                            break;
                        }
                        else {
                            isCreate = IS_OTHER;
                        }
                    }
                }
            }
            // 走查询本地
            UserInfo userInfo2 = userInfoDAO.queryFriendInfoByUserId("" + actInfo.getCreatedUserID());
            // The creator's profile is looked up in the local friend table first. When it is
            // missing, it is fetched by id and stored by convertUser, which then posts
            // INIT_USERINFO_DATA; that reruns this method, which now finds the profile locally.
            if (userInfo2 != null) {
                tv_create_name.setText("" + userInfo2.getNickName());
                imageLoad(iv_create_icon, userInfo2.getUserIcon(), true);
            }
            else {
            	//走网络
                MallAgent mallAgent = MallAgent.getInstance();
                // The creator id goes to the request as a string; empty replies and replies
                // without the success code leave the creator name and icon blank.
                mallAgent.queryUserInfoByUserId("" + actInfo.getCreatedUserID(), new MallAgent.OnHttpResultListener() {

                    @Override
                    public void theResult(String result) {
                        if (CommonUtil.isNotEmptyString(result)) {
                            OperateResult operateResult = (OperateResult) ObjectUtil.decode(result);
                            if (operateResult != null && operateResult.getResultCode() != null && OperateResult.RESULT_CODE_SUCCEED.intValue() == operateResult.getResultCode().intValue()) {
                                User user = (User) operateResult;
                                if (user != null) {
                                    convertUser(user);
                                }
                            }
                        }
                    }
                });
            }
        }
        try {
        	// 判断活动到底是否存在限制时间
        	if (isCreate.intValue() == IS_OTHER) {
        		// The countdown is for outsiders only. The row is made visible before the deadline
        		// is parsed, and a parse failure hides it again in the catch below. If the
        		// deadline has already passed, refreshTime returns false and no timer starts,
        		// while the row stays visible with the text the layout holds.
        		rl_last_time.setVisibility(View.VISIBLE);
        		registDate = sdfTime.parse(actInfo.getActRegistTime());
                boolean r = refreshTime();
                if (r) {
                	// startTimer cancels any earlier timer, so the repeated runs of this method do
                	// not stack up several tickers.
                	startTimer();
                }
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            rl_last_time.setVisibility(View.GONE);
        }
        // The creator sees only the dissolve button; a member sees exit and chat. Outsiders and an
        // undecided role keep the bar hidden.
        if (isCreate.intValue() == IS_JOIN || isCreate.intValue() == IS_CREATE) {
        	rl_bottom_btn.setVisibility(View.VISIBLE);
            if (isCreate.intValue() == IS_JOIN) {
                if (tv_exit_activity != null) {
                    tv_exit_activity.setVisibility(View.VISIBLE);
                }
                if (tv_chat != null) {
                    tv_chat.setVisibility(View.VISIBLE);
                }
                if (tv_del_activity != null) {
                    tv_del_activity.setVisibility(View.GONE);
                }
            }
            else {
                if (tv_exit_activity != null) {
                    tv_exit_activity.setVisibility(View.GONE);
                }
                if (tv_chat != null) {
                    tv_chat.setVisibility(View.GONE);
                }
                if (tv_del_activity != null) {
                    tv_del_activity.setVisibility(View.VISIBLE);
                }
            }
            if(sv_content!=null) {
            	// The scroll listener is attached only when a bottom bar is shown, since it moves
            	// only that bar and the scroll view's height. It acts only when isShow differs
            	// from the stored isShowing.
            	sv_content.setScrollChangedListener(new MyScrollView.ScrollChangedListener() {
                    @Override
                    public void onScrollChanged(int l, int t, int oldl, int oldt) {

                    }

                    @Override
                    public void onChanged(boolean isShow) {
                        // The first callback records the scroll view's current height; the hide
                        // path later restores the view to this value.
                        if (svHei == 0) {
                            svHei = sv_content.getHeight();
                        }
                        // Hide: when the current height differs from svHei, the dismiss animation
                        // is set on the bar, and when that animation ends the scroll view's height
                        // is set back to svHei.
                        if (!isShow && isShowing) {
                        	logger.debug("onScrollChanged() - false");
                            if (sv_content.getHeight() != svHei) {
                                Animation dissAnim = AnimationUtils.loadAnimation(ActivityInfoDetailsActivity.this, R.anim.act_bottom_btn_dismiss);
                                dissAnim.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        RelativeLayout.LayoutParams svLp = (RelativeLayout.LayoutParams) sv_content.getLayoutParams();
                                        svLp.height = svHei;
                                        sv_content.setLayoutParams(svLp);
                                    }
                                });
                                rl_bottom_btn.setAnimation(dissAnim);
                            }
                        }
                        else if (isShow && !isShowing) {
                        	logger.debug("onScrollChanged() - true");
                            // Show: when the current height differs from svHeiOld, the scroll view
                            // is resized to svHeiOld design units through setViewParams and the
                            // show animation is set on the bar.
                            if (sv_content.getHeight() != svHeiOld) {
                            	setViewParams(sv_content, null, null, null, svHeiOld);
                                Animation showAnim = AnimationUtils.loadAnimation(ActivityInfoDetailsActivity.this, R.anim.act_bottom_btn_show);
                                rl_bottom_btn.setAnimation(showAnim);
                            }
                        }
                        // Stored after both branches, so the next callback compares against the
                        // value just handled.
                        isShowing = isShow;
                    }
                });
                
            }
        }
    }

    /**
     * Loads the image for fileID through PhotoUtils, which gets both the upload-base URL and a
     * fixed local file path. When loading completes, the bitmap is clipped round and set as the
     * view's background after the foreground drawable is cleared, so no old image covers it. A
     * null bitmap leaves the view unchanged, and failures and cancels are ignored. It is used for
     * the creator's avatar.
     */
    public void imageLoad(final ImageView imageView, String fileID, final boolean isC) {
        String url = URL.FILE_UPLOAD + fileID;
        PhotoUtils.displayImageCacheElseNetworkl(imageView, Contants.SDUrl + "/img.jpg", url, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                if (bitmap != null) {
                    Bitmap bitmap1 = PhotoUtils.toRoundBitmap(bitmap);
                    imageView.setImageDrawable(null);
                    // setBackground exists from API 16; older versions take the same drawable
                    // through setBackgroundDrawable.
                    if (Build.VERSION.SDK_INT >= 16) {
                        imageView.setBackground(new BitmapDrawable(bitmap1));
                    }
                    else {
                        imageView.setBackgroundDrawable(new BitmapDrawable(bitmap1));
                    }
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }

    /**
     * 将网络获取到的好友转换成用户对象
     *
     * @param user
     */
    private boolean convertUser(User user) {
        // Copies the fetched profile into a local UserInfo and inserts it into the friend table,
        // so the next createUserInfo run finds the creator locally. It returns whether the insert
        // reported any rows, and it posts INIT_USERINFO_DATA in either case.
        boolean result = false;
        UserInfo info = new UserInfo();
        info.setUserId(user.getUserId());
        info.setUserName(user.getUserName());
        info.setUserPhone(user.getMobileNo());
        info.setNickName(user.getUserNickName());
        info.setIntegral(user.getUserIntegral());
        info.setLevel(user.getStarLevel());
        // The image id is joined with an empty string to make the stored icon a string; a null id
        // becomes the text "null".
        info.setUserIcon(user.getUserImgID() + "");
        info.setSignature(user.getSignature());
        info.setDefaultAddress(user.getDefaultAddress());
        info.setUserType(user.getUserType());
        info.setStarExp(user.getStarExp());
        info.setStarLevelDesc(user.getStarLevelDesc());
        info.setCommunityID(user.getCommunityID());
        info.setUserTag(user.getUserTag());
        info.setCloudUserId(user.getCloudUserId());
        // Sex code 1 is stored as 男 and any other value, including 0, as 女.
        if (user.getUserSex().intValue() == 1) {
            info.setUserSex("男");
        }
        else {
            info.setUserSex("女");
        }
        int cnt = userInfoDAO.insertFriendInfo(info);
        if (cnt == 0) {
            result = false;
        }
        else {
            result = true;
        }
        handler.sendEmptyMessage(INIT_USERINFO_DATA);
        return result;
    }

    /**
     * Runs createUserInfo first, so the role is worked out against the member list that just
     * arrived. actInfo is also required because the member adapter is built with the record id and
     * the creator id; the adapter is created once and later calls only replace its data.
     */
    private void setMemberData() {
        try {
            if (actMembers != null && actInfo != null) {
                createUserInfo();
                if (activityMemberInfoNewAdapter == null) {
                    activityMemberInfoNewAdapter = new ActivityMemberInfoNewAdapter(this, actInfo.getActID(), actInfo.getCreatedUserID(), true);
                    gv_act_member.setAdapter(activityMemberInfoNewAdapter);
                }
                activityMemberInfoNewAdapter.setArrayDatas(actMembers);
                activityMemberInfoNewAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Fills the record's fields. createUserInfo runs first; on the first load the member list may
     * still be null at this point, so the role is often settled later by setMemberData.
     */
    private void setViewData() {
    	logger.debug("setViewData() - actInfo:{}", actInfo);
        if (actInfo != null) {
            createUserInfo();
            // The introduction goes into the banner title strip, and the activity name gets its
            // own larger label.
            tv_title.setText(actInfo.getActIntroduction());
            // The banner uses the two-argument imageLoad, so it is shown as loaded instead of
            // clipped round like the avatar.
            imageLoad(iv_title_img, actInfo.getTitleFileId() + "");
            tv_act_name.setText(actInfo.getActName());
            tv_address.setText("" + actInfo.getActAddress());
            tv_number.setText(actInfo.getActMembers() + "人已报名");
            // A missing budget is shown as "0 元/人" rather than leaving the field blank.
            if (actInfo.getActBudget() != null) {
                tv_money.setText(actInfo.getActBudget() + " 元/人");
            }
            else {
                tv_money.setText("0 元/人");
            }
            String startTime = actInfo.getActStartTime();
            String stopTime = actInfo.getActStopTime();
            String registerTime = actInfo.getActRegistTime();
            try{
                // Each date string is parsed and formatted again in the same pattern. If one parse
                // fails, the catch leaves that string and any later ones as received, while
                // earlier ones stay reformatted; only the registration time is displayed.
                Date date = sdf.parse(startTime);
                startTime = sdf.format(date);
                date = sdf.parse(stopTime);
                stopTime = sdf.format(date);
                date = sdf.parse(registerTime);
                registerTime = sdf.format(date);
            }catch (Exception e){
                logger.error(e.getMessage(), e);
            }
            tv_register_time.setText("" + registerTime);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops the TimerTask from posting REFRESH_TIME to a finished screen,
        // which would otherwise go on updating its labels every second.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 启动定时器
     */
    private void startTimer() {
        // Any timer already running is cancelled first, so only one ticks at a time. The task runs
        // on the Timer's own thread and only posts REFRESH_TIME, leaving label changes to handler;
        // the first tick has no delay, then it repeats every 1000 ms.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                handler.sendEmptyMessage(REFRESH_TIME);
            }
        }, 0L, 1000L);
    }

    /**
     * 设置举报界面的数据
     */
    private void setReportData() {
    	logger.debug("setReportData() - reportAct:{}", reportAct);
    }

    /**
     * @param imageView
     * @param fileID
     */
    public void imageLoad(final ImageView imageView, String fileID) {
        // Same loading path as the three-argument form, but the loaded bitmap becomes the
        // background as it is, not clipped round; it is used for the banner.
        String url = URL.FILE_UPLOAD + fileID;
        PhotoUtils.displayImageCacheElseNetworkl(imageView, Contants.SDUrl + "/img.jpg", url, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                imageView.setImageDrawable(null);
                if (Build.VERSION.SDK_INT >= 16) {
                    imageView.setBackground(new BitmapDrawable(bitmap));
                }
                else {
                    imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }

    /**
     * 解散活动
     */
    private void dissolveActivity(String groupID, String userId) {
    	// The groupID parameter receives the record id from onClick. Success needs a non-empty
    	// reply whose code is RESULT_CODE_SUCCEED. The progress dialog is closed before
    	// DISSOLVE_GROUP_SUCCESS or DISSOLVE_GROUP_FAIL is posted. If sending throws, the error is
    	// only logged and the dialog stays up until its 5-second timeout.
    	logger.debug("dissolveActivity() groupID:{},userId:{}", groupID, userId);
        try {
            MallAgent mallAgent = MallAgent.getInstance();
            mallAgent.dissolutionAct(groupID, userId, new MallAgent.OnHttpResultListener() {

                @Override
                public void theResult(String result) {
                    boolean b = false;
                    if (CommonUtil.isNotEmptyString(result)) {
                        OperateResult operateResult = (OperateResult) ObjectUtil.decode(result);
                        logger.debug("dissolveActivity() - operateResult:{}", operateResult);
                        if (OperateResult.RESULT_CODE_SUCCEED == operateResult.getResultCode()) {
                            b = true;
                        }
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog.cancel();
                        dialog = null;
                    }
                    if (b) {
                        handler.sendEmptyMessage(DISSOLVE_GROUP_SUCCESS);
                    }
                    else {
                        handler.sendEmptyMessage(DISSOLVE_GROUP_FAIL);
                    }
                }
            });
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }

    @Override
    public void onClick(View view) {
        // Shared click handler for the header, the body tiles, the bottom bar and the share
        // popup's options; ids without a case do nothing.
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_share:
                createPop();
                break;
            case R.id.tv_join_activity:
            	// Join, exit and dissolve each check connectivity first; when offline, NOT_NETWORK
            	// is posted instead of a dialog being opened. The text given to startDialog is
            	// what the viewer sees if no reply comes within the dialog's timeout.
            	if (Network.isAvailable(this)) {
            		startDialog("请求超时，加入活动失败");
            		// The user id comes from MainActivity's static curUserInfo, not from this
            		// screen's own field.
            		String userId = MainActivity.curUserInfo.getUserId() + "";
    				// 加入活动
    				joinActivity(actInfo.getActID() + "", userId);
            	}
                else {
                    handler.sendEmptyMessage(NOT_NETWORK);
                }
                break;
            case R.id.rl_member:
                Intent intent5 = new Intent(this, MemberMoreActivity.class);
                intent5.putExtra("actId", actId);
                startActivity(intent5);
                break;
            case R.id.rl_sponsor:
                Intent intent3 = new Intent(this, SponsorActivity.class);
                intent3.putExtra("act_id", actInfo.getActID().intValue());
                startActivity(intent3);
                break;
            case R.id.rl_photo:
                Intent intent = new Intent(this, ShowPhotoListActivity.class);
                intent.putExtra("actID", actId);
                // The photo list gets createActID 1 for outsiders, and 0 for the creator, a
                // member, or while the role is still undecided at -1.
                intent.putExtra("createActID", isCreate.intValue() == IS_OTHER ? 1 : 0);
                startActivity(intent);
                break;
            case R.id.rl_report:
                Intent intent2 = new Intent(this, ActivityReportActivity.class);
                intent2.putExtra("actId", actInfo.getActID().intValue());
                startActivity(intent2);
                break;
            case R.id.tv_chat:
            	// Chat needs the record's group to exist in the local group table: with no group
            	// id nothing happens, and with an id but no local group the viewer is told they
            	// have not joined it. The chat screen is opened with that group's conversation id.
            	Integer groupID = actInfo.getGroupID();
            	if(groupID != null) {
            		GroupInfoDAO groupInfoDAO = new GroupInfoDAOImpl(this);
	            	GroupInfo groupInfo = groupInfoDAO.queryGroupInfoByGroupId(groupID);
	            	if(groupInfo != null) {
		            	Intent intent1 = new Intent(this, ChatActivity.class);
		                intent1.putExtra("convid", groupInfo.getConversationId());
		                startActivity(intent1);
	            	}
	            	else {
	            		showFailedProblem("您还未加入该群组");
	            	}
            	}
                break;
            case R.id.tv_exit_activity:
            	if (Network.isAvailable(this)) {
            		startDialog("请求超时，退出活动失败");
            		String uId = MainActivity.curUserInfo.getUserId() + "";
            		// 退出活动
    				exitActivity(actInfo.getActID() + "", uId);
            	}
                else {
                    handler.sendEmptyMessage(NOT_NETWORK);
                }
                break;
            case R.id.tv_del_activity:
            	if (Network.isAvailable(this)) {
            		startDialog("请求超时，解散群组失败");
            		String uId = MainActivity.curUserInfo.getUserId() + "";
            		// 解散群组
                    dissolveActivity(actInfo.getActID() + "", uId);
            	}
                else {
                    handler.sendEmptyMessage(NOT_NETWORK);
                }
                break;
            case R.id.rl_friend:
                // Each share option closes and drops the popup first; the next createPop call
                // builds a new PopupWindow around the cached content view.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                // rl_friend passes true, which posts to the WeChat timeline; rl_weixin below
                // passes false, which sends to a chat session.
                onClickShareToWeixin(true);
                break;
            case R.id.rl_weixin:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                onClickShareToWeixin(false);
                break;
            case R.id.rl_qq:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                onClickShareToQQ();
                break;
            case R.id.rl_lj:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                // The group-list share screen receives the record id as a string, the banner file
                // id as an int and the activity name.
                Intent intent4 = new Intent(this, GroupListByActShareActivity.class);
                intent4.putExtra("ACT_ID", "" + actInfo.getActID());
                intent4.putExtra("ACT_IMG", actInfo.getTitleFileId().intValue());
                intent4.putExtra("ACT_NAME", actInfo.getActName());
                startActivity(intent4);
                break;
        }
    }

    /**
     * QQ分享
     */
    private void onClickShareToQQ() {
        // getShareBundle returns null until both actInfo and curUserInfo are loaded, and then the
        // tap does nothing. Otherwise the bundle is stored in shareParams and the QQ share runs on
        // a new thread through shareThread.
        logger.debug("onClickShareToQQ");
        Bundle b = getShareBundle();
        if (b != null) {
            shareParams = b;
            Thread thread = new Thread(shareThread);
            thread.start();
        }
    }

    /**
     * 微信分享
     *
     * @param isFriend
     */
    private void onClickShareToWeixin(final boolean isFriend) {
        // The WeChat API is created and registered on every tap. handleIntent hands this screen's
        // launch intent to the SDK, with this activity as the event handler.
        api = WXAPIFactory.createWXAPI(this, APP_ID_WEIXIN, true);
        // 将该app注册到微信
        api.registerApp(APP_ID_WEIXIN);
        logger.debug("onClickShareToWeixin() - appId:{}, api:{}", APP_ID_WEIXIN, api);
        api.handleIntent(getIntent(), this);
        // The message is built and sent on a worker thread, which also keeps the logo decoding and
        // thumbnail compression off the main thread.
        new Thread(new Runnable() {
            public void run() {
                WXWebpageObject localWXWebpageObject = new WXWebpageObject();
                // The shared link carries the record id and the local user id, so both actInfo and
                // curUserInfo must be loaded before this runs.
                localWXWebpageObject.webpageUrl = "http://share.example/share/activities.jsp?actId="+actInfo.getActID()+"&userId="+curUserInfo.getUserId();
                WXMediaMessage localWXMediaMessage = new WXMediaMessage(localWXWebpageObject);
                localWXMediaMessage.title = actInfo.getActName();
                localWXMediaMessage.description = actInfo.getActIntroduction();
                // The thumbnail is the bundled logo, turned by PhotoUtils.getBitmapBytes into
                // bytes for an 80 by 80 image; if decoding yields null, the message is sent
                // without one.
                bitmapTitle =   BitmapFactory.decodeResource(getResources(), R.drawable.img_lj_logo);
                if (bitmapTitle != null) {
                    // 设置缩略图
                    localWXMediaMessage.thumbData = PhotoUtils.getBitmapBytes(bitmapTitle, false, 80, 80);
                }
                SendMessageToWX.Req localReq = new SendMessageToWX.Req();
                // The current time in milliseconds, as a string, serves as this request's
                // transaction identifier.
                localReq.transaction = System.currentTimeMillis() + "";
                localReq.message = localWXMediaMessage;
                if (isFriend) {
                    localReq.scene = SendMessageToWX.Req.WXSceneTimeline; // 发送消息到朋友圈
                }
                else {
                    localReq.scene = SendMessageToWX.Req.WXSceneSession; // 发送消息给微信好友
                }
                // sendReq is called on the worker thread with the api instance made at the start
                // of this tap.
                api.sendReq(localReq);
            }
        }).start();
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {

    }

    /**
     * Builds the QQ share parameters read by shareToQQ: title, image URL, target link, summary,
     * site and app name. It returns null when the record or the local user is missing.
     */
    private Bundle getShareBundle() {
    	 Bundle bundle = null;
        if (actInfo != null && curUserInfo != null) {
            bundle = new Bundle();
            bundle.putString("title", actInfo.getActName()); // 标题
            bundle.putString("imageUrl", "http://203.0.113.10/app/img_login_logo.png");
            bundle.putString("targetUrl", "http://share.example/share/activities.jsp?actId="+actInfo.getActID()+"&userId="+curUserInfo.getUserId());
            bundle.putString("summary", actInfo.getActIntroduction()); // 摘要
            bundle.putString("site",  ""); // 内容地址
            bundle.putString("appName",  "示例应用"); // 应用名称
        }
        return bundle;
    }

    private void doShareToQQ(Bundle params) {
        logger.debug("doShareToQQ() - mTencent:{}, params:{}", mTencent, params);
        // The anonymous listener overrides completion, error and cancel, so the result of each
        // outcome goes to showResult with its own label.
        mTencent.shareToQQ(this, params, new BaseUiListener() {
            @Override
            protected void doComplete(JSONObject values) {
                showResult("shareToQQ:", "onComplete");
            }

            public void onError(UiError e) {
                showResult("shareToQQ:", "onError code:" + e.errorCode + ", msg:" + e.errorMessage + ", detail:" + e.errorDetail);
            }

            @Override
            public void onCancel() {
                showResult("shareToQQ", "onCancel");
            }
        });
    }

    private void showResult(final String base, final String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Adapts IUiListener for QQ callbacks: onComplete forwards to the overridable doComplete hook,
     * while onError and onCancel report through showResult unless a subclass overrides them.
     */
    private class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(JSONObject response) {
            doComplete(response);
        }

        protected void doComplete(JSONObject values) {

        }

        @Override
        public void onError(UiError e) {
            showResult("onError:", "code:" + e.errorCode + ", msg:" + e.errorMessage + ", detail:" + e.errorDetail);
        }

        @Override
        public void onCancel() {
            showResult("onCancel", "");
        }
    }

    private View contentView = null;
    private PopupWindow popupWindow = null;

    /**
     * 分享选择
     */
    private void createPop() {
        // The share popup's content view is inflated, sized and wired to onClick only once, then
        // reused. A new PopupWindow is created on every call: full screen width, 217 design units
        // high and focusable.
        if (contentView == null) {
            int shareSize = AdaptiveUtil.getFontSize(25, designWidth, dw);
            contentView = View.inflate(this, R.layout.share_pop_layout, null);
            TextView tv_share_text = (TextView) contentView.findViewById(R.id.tv_share_text);
            tv_share_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, shareSize);
            setViewParams(tv_share_text, 10, 10, null, null);
            LinearLayout ll_share_btn = (LinearLayout) contentView.findViewById(R.id.ll_share_btn);
            setViewParams(ll_share_btn, null, 20, null, null);
            RelativeLayout rl_weixin = (RelativeLayout) contentView.findViewById(R.id.rl_weixin);
            rl_weixin.setOnClickListener(this);
            ImageView iv_weixin = (ImageView) contentView.findViewById(R.id.iv_weixin);
            setViewParams(iv_weixin, null, null, 100, 100);
            TextView tv_weixin = (TextView) contentView.findViewById(R.id.tv_weixin);
            tv_weixin.setTextSize(TypedValue.COMPLEX_UNIT_PX, shareSize);
            RelativeLayout rl_qq = (RelativeLayout) contentView.findViewById(R.id.rl_qq);
            rl_qq.setOnClickListener(this);
            ImageView iv_qq = (ImageView) contentView.findViewById(R.id.iv_qq);
            setViewParams(iv_qq, null, null, 100, 100);
            TextView tv_qq = (TextView) contentView.findViewById(R.id.tv_qq);
            tv_qq.setTextSize(TypedValue.COMPLEX_UNIT_PX, shareSize);
            RelativeLayout rl_friend = (RelativeLayout) contentView.findViewById(R.id.rl_friend);
            rl_friend.setOnClickListener(this);
            ImageView iv_friend = (ImageView) contentView.findViewById(R.id.iv_friend);
            setViewParams(iv_friend, null, null, 100, 100);
            TextView tv_friend = (TextView) contentView.findViewById(R.id.tv_friend);
            tv_friend.setTextSize(TypedValue.COMPLEX_UNIT_PX, shareSize);
            RelativeLayout rl_lj = (RelativeLayout) contentView.findViewById(R.id.rl_lj);
            rl_lj.setOnClickListener(this);
            ImageView iv_lj = (ImageView) contentView.findViewById(R.id.iv_lj);
            setViewParams(iv_lj, null, null, 100, 100);
            TextView tv_lj = (TextView) contentView.findViewById(R.id.tv_lj);
            tv_lj.setTextSize(TypedValue.COMPLEX_UNIT_PX, shareSize);
        }
        int height = AdaptiveUtil.getScaleH(217, 1.0F, dh, designHeight);
        popupWindow = new PopupWindow(contentView, dw, height, true);
        // A background drawable lets the focusable popup be closed by a touch outside it or by the
        // back key.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.share_pop_anim_style);
        // The popup is anchored to the bottom of rl_main, so it needs initView to have run and the
        // screen to be attached to its window.
        popupWindow.showAtLocation(rl_main, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 加入活动
     */
    private void joinActivity(String groupID, String userId) {
        // The groupID parameter receives the record id from onClick. An empty reply and a reply
        // without the success code both count as failure. The progress dialog is closed before
        // JOIN_GROUP_SUCCESS or JOIN_GROUP_FAIL is posted; a throw while sending is only logged.
        logger.debug("ActivityInfoActivity joinActivity() groupID:{},userId:{}", groupID, userId);
        try {
            MallAgent mallAgent = MallAgent.getInstance();
            mallAgent.joinActivity(groupID, userId, new MallAgent.OnHttpResultListener() {
                @Override
                public void theResult(String result) {
                    boolean b = false;
                    if (CommonUtil.isNotEmptyString(result)) {
                        OperateResult operateResult = (OperateResult) ObjectUtil.decode(result);
                        if (OperateResult.RESULT_CODE_SUCCEED == operateResult.getResultCode()) {
                            logger.debug("ActivityInfoActivity joinActivity() 加入成功");
                            b = true;
                        }
                        else {
                            logger.debug("ActivityInfoActivity joinActivity() 加入失败");
                        }
                    }
                    else {
                        logger.debug("ActivityInfoActivity joinActivity() 加入失败");
                    }
                    // The dialog field is cleared here so that a later startDialog call opens a
                    // fresh dialog.
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog.cancel();
                        dialog = null;
                    }
                    if (b) {
                        handler.sendEmptyMessage(JOIN_GROUP_SUCCESS);
                    }
                    else {
                        handler.sendEmptyMessage(JOIN_GROUP_FAIL);
                    }
                }
            });
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * 退出活动
     */
    private void exitActivity(String groupID, String userId) {
        // Same flow as joinActivity, with the record id as groupID: a success code posts
        // EXIT_GROUP_SUCCESS, and anything else, including an empty reply, posts EXIT_GROUP_FAIL.
        logger.debug("ActivityInfoActivity exitActivity() groupID:{},userId:{}", groupID, userId);
        try {
            MallAgent mallAgent = MallAgent.getInstance();
            mallAgent.exitActivity(groupID, userId, new MallAgent.OnHttpResultListener() {

                @Override
                public void theResult(String result) {
                    boolean b = false;
                    if (CommonUtil.isNotEmptyString(result)) {
                        OperateResult operateResult = (OperateResult) ObjectUtil.decode(result);
                        if (OperateResult.RESULT_CODE_SUCCEED == operateResult.getResultCode()) {
                            b = true;
                        }
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog.cancel();
                        dialog = null;
                    }
                    if (b) {
                        handler.sendEmptyMessage(EXIT_GROUP_SUCCESS);
                    }
                    else {
                        handler.sendEmptyMessage(EXIT_GROUP_FAIL);
                    }
                }
            });
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }

    private void startDialog(final String failMsg) {
        try {
            // The progress dialog from BufferDialog times out after 5000 ms and then passes
            // failMsg to showFailedProblem; it is kept in the field that the network callbacks
            // dismiss.
            dialog = BufferDialog.createProgressDialog(this, 5000L, com.garritia.anychatsdklib.R.string.net_login, new BufferDialog.OnTimeOutListener() {
                @Override
                public void onTimeOut(ProgressDialog dialog) {
                    showFailedProblem(failMsg);
                }
            });
            // Touches outside do not cancel it, so the viewer cannot send a second request while
            // one is in progress.
            dialog.setCanceledOnTouchOutside(false);
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            // The dialog sits at the bottom of the screen, raised 100 pixels through the window's
            // y attribute.
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            params.y = 100;// 设置y坐标
            dialog.getWindow().setAttributes(params);
            dialog.show();
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * 显示失败dialog
     */
    private void showFailedProblem(String msg) {
        // Only one failure dialog is shown at a time; while adialog is set, further messages are
        // dropped. The field is cleared by the OK button or when the dialog is cancelled.
        if (adialog == null) {
            try {
                // The builder comes from createDialog, so newer API levels get the light device
                // theme; show() on the builder both creates and displays the alert.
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
        // The themed constructor exists from HONEYCOMB (API 11), so older versions fall back to
        // the plain one.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT) : new AlertDialog.Builder(context);
    }

    @Override
    protected void onNetWorkConnect() {
        // Reloads the record through the same path onResume uses, which also refills members and
        // sponsors.
        queryActInfoDetails();
    }

    @Override
    protected void onNetWorkUnConnect() {
        // rl_main stays null until initView has run, so the no-network view is shown only once the
        // layout exists.
        if (rl_main != null) {
            showNetworkIsNotAvailable(rl_main);
        }
    }
}
