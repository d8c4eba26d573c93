/*
 * Shows the details of one activity, whose id arrives as the ACT_ID intent extra. onCreate builds
 * the DAOs and sizes every view against a 720x1280 design. onResume and a regained network
 * connection both run queryActInfoDetails, which starts several MallAgent requests; each reply
 * stores its result in a field and posts a code to handler, and handler then fills the views.
 * createUserInfo compares the current user with the creator and the member list to pick a role,
 * and that role decides which of the chat, join, exit and dissolve buttons appear. Join, exit and
 * dissolve each send a request behind a timed progress dialog and close the screen on success;
 * failures go through showFailedProblem.
 */
package com.garritia.app_backfence.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.garritia.app.backfence.R;
import com.garritia.app_backfence.adapter.ActivityMemberInfoAdapter;
import com.garritia.app_backfence.adapter.ActivityPhotoInfoAdapter;
import com.garritia.app_backfence.adapter.ActivitySponsorInfoAdapter;
import com.garritia.app_backfence.ui.MainActivity;
import com.garritia.app_backfence.ui.group.ChatActivity;
import com.garritia.app_backfence.util.PhotoUtils;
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
import com.garritia.backfence.actMgr.app.pojo.Photos;
import com.garritia.backfence.actMgr.app.pojo.ReportAct;
import com.garritia.backfence.tradeMgr.app.pojo.Shonsor;
import com.garritia.backfence.userMgr.app.pojo.User;
import com.garritia.common.app.pojo.ListOperateResult;
import com.garritia.common.app.pojo.OperateResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Screen state sits in fields that network callbacks write and handler reads, so every view change
 * happens inside handleMessage and not inside the callbacks.
 */
@SuppressLint("NewApi")
public class ActivityInfoActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Shared by all instances and used only for debug and error output.
	 */
	private static Logger logger = LoggerFactory.getLogger(ActivityInfoActivity.class);
	/**
	 * Every pixel value passed to setViewParams or AdaptiveUtil in findView is measured on this
	 * 720-wide design and scaled to the real width dw.
	 */
	public static int designWidth = 720;
	/**
	 * Design height that vertical margins and heights are scaled from, against the real height dh.
	 */
	public static int designHeight = 1280;
	/**
	 * Real screen size in pixels, set at the start of findView. Both are static, so they stay 0
	 * until some instance has run findView, and each later instance overwrites them.
	 */
	public static int dw = 0, dh = 0;
	/**
	 * Intent key for the activity id; onClick also sends it on to ActivityReportActivity under the
	 * same key.
	 */
	public static final String ACT_ID = "actId"; //活动ID
	private TextView tv_head_title,tv_act_name,tv_report_title,tv_report_content, tv_create_name, tv_join_activity,
	tv_dissolve_act;;
	private ImageView iv_report_img;
	private ImageView iv_title_img,iv_create_icon;
	/**
	 * Null until a details reply succeeds. The buttons that read it in onClick start hidden and
	 * are only shown by createUserInfo, and createUserInfo only runs once this field is set.
	 */
	private Act actInfo = null;
	private ActivityInfoDAO activityInfoDAO = null;
	/**
	 * Member list from the last successful members reply; createUserInfo searches it for the
	 * current user.
	 */
	private List<ActMember> actMembers = null;
	private ActivityMemberInfoAdapter activityMemberInfoAdapter = null;
	private ActivitySponsorInfoAdapter activitySponsorInfoAdapter = null;
	private ActivityPhotoInfoAdapter activityPhotoInfoAdapter= null;
	private GridView gv_sponsor;
	private SimpleDateFormat sdf = null;
	/**
	 * Holds -1 when the intent has no ACT_ID extra, and every request then sends "-1" as the id.
	 */
	private int actId;// 活动ID
	/**
	 * Role codes stored in isCreate: creator, joined member, or neither.
	 */
	private final int IS_CREATE = 0;
	private final int IS_JOIN = 1;
	private final int IS_OTHER = 2;
	/**
	 * The value -1 means no role has been worked out yet, so the switch in createUserInfo hits its
	 * default and all four action buttons stay hidden.
	 */
	private Integer isCreate = -1;
	private UserInfoDAO userInfoDAO = null;
	private InterestTypeDAO interestTypeDAO = null;
	private TextView tv_chat = null, tv_exit_activity = null;
	/**
	 * Progress dialog from startDialog; the join, exit and dissolve replies close it and set the
	 * field back to null.
	 */
	private BufferDialog dialog = null;
	/**
	 * Not null while a failure alert is showing; showFailedProblem uses it as a guard so that only
	 * one such alert is open at a time.
	 */
	private AlertDialog.Builder adialog = null;
	private LinearLayout ll_sponsor;
	private EditText et_type,et_introd,et_address,et_cost,et_time,et_register_time,et_member;
	private GridView gv_member;
	private UserInfo curUserInfo;
	private List<Photos> photos;
	private GridView gv_photo;
	private List<Shonsor> shonsors;
	private ReportAct reportAct;
	/**
	 * Root layout, kept so that onNetWorkUnConnect has a view to attach the no-network notice to.
	 */
	private RelativeLayout rl_main;
	//handler
	private final int INIT_VIEW_DATA=0x0,INIT_MEMBER_VIEW_DATA=0x1,INIT_USERINFO_DATA=0x2,
			JOIN_GROUP_SUCCESS=0x3,JOIN_GROUP_FAIL=0x4,
			EXIT_GROUP_SUCCESS=0x5,EXIT_GROUP_FAIL=0x6,NOT_NETWORK=0x7,
			INIT_PHOTO_DATA=0x8,
			INIT_SPONSOR_VIEW_DATA=0xa,
			DISSOLVE_GROUP_SUCCESS=0xb,DISSOLVE_GROUP_FAIL=0xc,
			INIT_REPORT_DATA=0x12;
	/**
	 * Sets up the screen only. The network queries start in onResume, which runs after this
	 * method, so every view field is bound before any reply can reach handler.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info_layout);
        actId=getIntent().getIntExtra(ACT_ID, -1);
        logger.debug("onCreate() - actId:{}",actId);
        // A missing id is only logged here; the screen still loads and queries with -1.
        if(actId==-1){
        	logger.error("group id is null");
        }
        // The DAOs work on local data: the current user and cached friends, interest type names,
        // and in onClick the group table.
        activityInfoDAO = new ActivityInfoDAOImpl(this);
        interestTypeDAO = new InterestTypeDAOImpl(this);
        userInfoDAO = new UserInfoDAOImpl(this);
        // Pattern used in setViewData both to parse the server times and to write them back out,
        // which cuts them to minute precision.
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Must come before any handler message, because the setters that handler calls write to
        // the view fields bound here.
        findView();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Queries again on every resume, so coming back from the sponsor, report or chat screens
		// reloads all sections. The adapters are kept and only get new data.
		queryActInfoDetails();
	}
	
	/**
	 * Shows a progress dialog for a join, exit or dissolve request. If no reply closes it within
	 * 5000 ms, the timeout listener shows failMsg through showFailedProblem. Any exception is
	 * logged, and the request goes ahead without a dialog.
	 */
	private void startDialog(final String failMsg) {
		try {
			dialog = BufferDialog
					.createProgressDialog(
							this,
							5000L,
							com.garritia.anychatsdklib.R.string.net_login,
							new BufferDialog.OnTimeOutListener() {
								@Override
								public void onTimeOut(ProgressDialog dialog) {
									showFailedProblem(failMsg);
								}
							});
			// The user cannot dismiss it by tapping outside, so it stays until a reply arrives or
			// the timeout fires.
			dialog.setCanceledOnTouchOutside(false);
			WindowManager.LayoutParams params = dialog.getWindow()
					.getAttributes();
			// With gravity set to BOTTOM, params.y is an offset up from the bottom edge, here 100
			// pixels, and is not scaled.
			dialog.getWindow().setGravity(Gravity.BOTTOM);
			params.y = 100;
			dialog.getWindow().setAttributes(params);
			dialog.show();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}
	
	/**
	 * Shows msg in an alert with a single OK button. It is called from handler for failed requests
	 * and for no network, and from the startDialog timeout.
	 */
	private void showFailedProblem(final String msg) {
		// A non-null adialog means a failure dialog is already open, so any further failure
		// messages are dropped until OK clears it or the dialog is cancelled.
		if (adialog == null) {
			// If both the timeout and a failure reply arrive for one request, the second message
			// is dropped because the first alert is still open.
			try {
				adialog = createDialog(this);
				adialog.setMessage(msg);
				adialog.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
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
	/**
	 * Chooses an AlertDialog.Builder constructor based on the platform level.
	 */
	@SuppressLint("NewApi")
	private AlertDialog.Builder createDialog(Context context) {
		// The constructor that takes a theme exists only from API 11; older platforms get the
		// default style.
		if (Build.VERSION.SDK_INT >= 11) {
			return new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		}
		return new AlertDialog.Builder(context);
	}
	/**
	 * 查询活动详细信息
	 */
	public void queryActInfoDetails() {
		// Fires five independent requests whose replies can arrive in any order. Each reply only
		// stores its result and posts a message, so every view update happens in handleMessage.
		// The role check reads actMembers, so it runs again when the members reply arrives after
		// the details.
		MallAgent mallAgent = MallAgent.getInstance();
		//活动信息
		mallAgent.queryActivityDesc(actId + "",
				new MallAgent.OnHttpResultListener() {
					// Details reply. A blank result, a failed decode, or a missing or non-success
					// code leaves actInfo unchanged and posts nothing, so the views keep whatever
					// they already showed.
					@Override
					public void theResult(String result) {
						if (!StringUtils.isBlank(result)) {
							OperateResult operateResult = (OperateResult) ObjectUtil.decode(result);
							if (operateResult != null&& 
									operateResult.getResultCode() != null
									&&OperateResult.RESULT_CODE_SUCCEED== operateResult.getResultCode()) {
								// The decoded result object is both the status and the payload, so
								// on success it is cast straight to Act.
								actInfo = (Act) operateResult;
								logger.debug("queryActInfoDetails() - actInfo:{}",actInfo);
								if (actInfo != null&&actInfo!= null) {
									handler.sendEmptyMessage(INIT_VIEW_DATA);
								}
							}
						}
					}
				});
		//赞助商信息
		mallAgent.queryActivitySponsorIconList(actId + "",
				new MallAgent.OnHttpResultListener() {
					// Sponsor reply. On success the list is stored, and INIT_SPONSOR_VIEW_DATA is
					// posted only when the list is not null.
					@Override
					public void theResult(String result) {
						OperateResult operateResult = (OperateResult) ObjectUtil.decode(result);
						if (operateResult != null && OperateResult.RESULT_CODE_SUCCEED == operateResult.getResultCode()) {
							@SuppressWarnings("unchecked")
							ListOperateResult<Shonsor> listOperateResult = (ListOperateResult<Shonsor>) operateResult;
							// An empty list still posts the message, and setSponsorData then
							// shrinks the sponsor row to normal height.
							shonsors = listOperateResult.getList();
							logger.debug("queryActivitySponsorIconList() - shonsors:{}",shonsors);
							if (shonsors != null) {
								handler.sendEmptyMessage(INIT_SPONSOR_VIEW_DATA);
							}
						}
					}
				});
		//活动成员
		mallAgent.queryActivityMembers(actId + "",
				new MallAgent.OnHttpResultListener() {
					// Members reply. It replaces actMembers as a whole; the message refreshes the
					// member grid and, once the details have arrived, runs the role check again.
					@Override
					public void theResult(String result) {
						OperateResult operateResult = (OperateResult) ObjectUtil
								.decode(result);
						if (operateResult != null && OperateResult.RESULT_CODE_SUCCEED == operateResult.getResultCode()) {
							@SuppressWarnings("unchecked")
							ListOperateResult<ActMember> listOperateResult = (ListOperateResult<ActMember>) operateResult;
							actMembers = listOperateResult.getList();
							if (actMembers != null) {
								handler.sendEmptyMessage(INIT_MEMBER_VIEW_DATA);
							}
						}
					}
				});
		//活动照片
		String userId=""+MainActivity.curUserInfo.getUserId();
		// The photo request also sends the current user id, taken from the static
		// MainActivity.curUserInfo.
		mallAgent.actPhotoList(actId+"",userId,new MallAgent.OnHttpResultListener() {
			@Override
			public void theResult(String result) {
				OperateResult operateResult = (OperateResult) ObjectUtil
						.decode(result);
				logger.debug("actPhotoList() - operateResult:{}",operateResult);
				if (operateResult != null&& OperateResult.RESULT_CODE_SUCCEED == operateResult
						.getResultCode()) {
					// This empty list is replaced at once by getList(), which may be null; handler
					// turns a null into an empty list.
					photos=new ArrayList<Photos>();
					@SuppressWarnings("unchecked")
					ListOperateResult<Photos> listOperateResult = 
					(ListOperateResult<Photos>) operateResult;
					photos=listOperateResult.getList();
				}
				// Posted even when the reply failed. In that case photos keeps its earlier value,
				// and an empty list is shown if none was ever loaded.
				handler.sendEmptyMessage(INIT_PHOTO_DATA);
			}
		});
		//活动预告
		mallAgent.queryActReport(actId+"",new MallAgent.OnHttpResultListener() {
			@Override
			public void theResult(String result) {
				OperateResult operateResult = (OperateResult) ObjectUtil
						.decode(result);
				logger.debug("queryActReport() - operateResult:{}",operateResult);
				if (operateResult != null&& OperateResult.RESULT_CODE_SUCCEED == operateResult
						.getResultCode()) {
					// As with the details, the decoded result itself is the ReportAct payload.
					reportAct=(ReportAct)operateResult;
				}
				// Always posted; setReportData ignores a null reportAct, so a failed reply keeps
				// whatever the report section showed before.
				handler.sendEmptyMessage(INIT_REPORT_DATA);
			}
		});
	}
	/**
	 * 活动预告报名内容
	 */
	private void setReportData(){
		// Fills the report section: title, introduction and picture.
		logger.debug("setReportData() - reportAct:{}",reportAct);
		// Appending "" turns each value into a String, so a null title or intro shows as the text
		// null instead of throwing.
		if(reportAct!=null){
			tv_report_title.setText(reportAct.getReportTitle()+"");
			tv_report_content.setText(reportAct.getReportIntro()+"");
			// The report image id is appended to URL.FILE_UPLOAD to give the download URL; the
			// picture is set as the background of iv_report_img.
			imageLoad(iv_report_img,""+reportAct.getReportImgId());
		}
	}
	/**
	 * Binds every view, sets listeners, and scales sizes, margins and fonts from design pixels to
	 * the real screen. Each TableRow.LayoutParams cast requires that view to be a direct child of
	 * a TableRow in the layout, and each setViewParams call requires a RelativeLayout parent;
	 * otherwise the cast throws ClassCastException.
	 */
	private void findView() {
		RelativeLayout rl_back;
		ImageView iv_back;
		// Must run before the first setViewParams or AdaptiveUtil call below, since those read dw
		// and dh.
		dw = AdaptiveUtil.getScreenWidthPixels(this);
        dh = AdaptiveUtil.getScreenHeightPixels(this);
        //标题栏
        rl_main=(RelativeLayout)findViewById(com.garritia.anychatsdklib.R.id.rl_main);
        RelativeLayout rl_group_head=(RelativeLayout)findViewById(R.id.rl_group_head);;
        // The arguments are left, top, width and height in design pixels; null leaves that value
        // as the layout set it. Here only the height, 100, is scaled.
        setViewParams(rl_group_head,null,null,null,100);
        rl_back=(RelativeLayout)findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        setViewParams(rl_back,40,null,50,50);
        iv_back=(ImageView)findViewById(R.id.iv_back);
        setViewParams(iv_back,null,null,16,26);
        tv_head_title=(TextView)findViewById(R.id.tv_head_title);
        tv_head_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
       //活动标题信息
        iv_title_img=(ImageView)findViewById(R.id.iv_title_img);
        setViewParams(iv_title_img,null,null,null,269);
        tv_act_name=(TextView)findViewById(R.id.tv_act_name);
        tv_act_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
        setViewParams(tv_act_name,125,260,null,null);
        tv_create_name=(TextView)findViewById(R.id.tv_create_name);
        tv_create_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(23, designWidth, dw));
        setViewParams(tv_create_name,125,295,null,null);
        iv_create_icon=(ImageView)findViewById(R.id.iv_create_icon);
        setViewParams(iv_create_icon,20,252,95,95);
        //活动详细信息
        int nSetSize=AdaptiveUtil.getFontSize(25, designWidth, dw);
        int nSRow=AdaptiveUtil.getScaleH(76, 1, dh, designHeight);
        //活动类型
        LinearLayout ll_type=(LinearLayout)findViewById(R.id.ll_type);
        // The layout params are changed in place and set back, so that the new height is applied.
        TableRow.LayoutParams paramsTyoe =(TableRow.LayoutParams)ll_type.getLayoutParams();
        paramsTyoe.height=nSRow;
        ll_type.setLayoutParams(paramsTyoe);
        TextView tv_type_text=(TextView)findViewById(R.id.tv_type_text);
        tv_type_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, nSetSize);
        et_type=(EditText)findViewById(R.id.et_type);
        et_type.setTextSize(TypedValue.COMPLEX_UNIT_PX, nSetSize);
        //活动简介
        LinearLayout ll_introd=(LinearLayout)findViewById(R.id.ll_introd);
        TableRow.LayoutParams paramsIntrod=(TableRow.LayoutParams)ll_introd.getLayoutParams();
        paramsIntrod.height=nSRow;
        ll_introd.setLayoutParams(paramsIntrod);
        TextView tv_introd_text=(TextView)findViewById(R.id.tv_introd_text);
        tv_introd_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, nSetSize);
        et_introd=(EditText)findViewById(R.id.et_introd);
        et_introd.setTextSize(TypedValue.COMPLEX_UNIT_PX, nSetSize);
        //赞助商
        ll_sponsor=(LinearLayout)findViewById(R.id.ll_sponsor);
        TableRow.LayoutParams paramsSponsor=(TableRow.LayoutParams)ll_sponsor.getLayoutParams();
        // The sponsor row starts at 136 design pixels to fit the icon grid; setSponsorData sets it
        // back to 76 when there are no sponsors.
        paramsSponsor.height=AdaptiveUtil.getScaleH(136, 1, dh, designHeight);;
        ll_sponsor.setLayoutParams(paramsSponsor);
		gv_sponsor=(GridView)findViewById(R.id.gv_sponsor);
        // Only the grid width, 500, is scaled; its height comes from the layout.
        setViewParams(gv_sponsor,null,null,500,null);
        LinearLayout ll_sponsor_st=(LinearLayout)findViewById(R.id.ll_sponsor_st);
        ll_sponsor_st.setOnClickListener(this);
        TextView tv_sponsor_text=(TextView)findViewById(R.id.tv_sponsor_text);
        tv_sponsor_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, nSetSize);
        //活动地点
        LinearLayout ll_address=(LinearLayout)findViewById(R.id.ll_address);
        TableRow.LayoutParams adressParams=(TableRow.LayoutParams)ll_address.getLayoutParams();
        adressParams.height=nSRow;
        ll_address.setLayoutParams(adressParams);
        TextView tv_address_text=(TextView)findViewById(R.id.tv_address_text);
        tv_address_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, nSetSize);
        et_address=(EditText)findViewById(R.id.et_address);
        et_address.setTextSize(TypedValue.COMPLEX_UNIT_PX, nSetSize);
        //活动费用
        LinearLayout ll_cost=(LinearLayout)findViewById(R.id.ll_cost);
        TableRow.LayoutParams cosstParams =(TableRow.LayoutParams)ll_cost.getLayoutParams();
        cosstParams.height=nSRow;
        ll_cost.setLayoutParams(cosstParams);
        TextView tv_cost_text=(TextView)findViewById(R.id.tv_cost_text);
        tv_cost_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, nSetSize);
        et_cost=(EditText)findViewById(R.id.et_cost);
        et_cost.setTextSize(TypedValue.COMPLEX_UNIT_PX, nSetSize);
       //活动时间
        LinearLayout ll_time=(LinearLayout)findViewById(R.id.ll_time);
        TableRow.LayoutParams timeParams =(TableRow.LayoutParams)ll_time.getLayoutParams();
        timeParams.height=nSRow;
        ll_time.setLayoutParams(timeParams);
        TextView tv_time_text=(TextView)findViewById(R.id.tv_time_text);
        tv_time_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, nSetSize);
        et_time=(EditText)findViewById(R.id.et_time);
        et_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, nSetSize); 
        //报名时间
        LinearLayout ll_register_time=(LinearLayout)findViewById(R.id.ll_register_time);
        TableRow.LayoutParams register_timeParams =(TableRow.LayoutParams)ll_register_time.getLayoutParams();
        register_timeParams.height=nSRow;
        ll_register_time.setLayoutParams(register_timeParams);
        TextView tv_register_time_text=(TextView)findViewById(R.id.tv_register_time_text);
        tv_register_time_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, nSetSize);
        et_register_time=(EditText)findViewById(R.id.et_register_time);
        et_register_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, nSetSize); 
        //人数限制
        LinearLayout ll_member=(LinearLayout)findViewById(R.id.ll_member);
        TableRow.LayoutParams memberParams =(TableRow.LayoutParams)ll_member.getLayoutParams();
        memberParams.height=nSRow;
        ll_member.setLayoutParams(memberParams);
        TextView tv_member_text=(TextView)findViewById(R.id.tv_member_text);
        tv_member_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, nSetSize);
        et_member=(EditText)findViewById(R.id.et_member);
        et_member.setTextSize(TypedValue.COMPLEX_UNIT_PX, nSetSize); 
        LinearLayout ll_member_show=(LinearLayout)findViewById(R.id.ll_member_show);
        TableRow.LayoutParams member_show_Params =(TableRow.LayoutParams)ll_member_show.getLayoutParams();
        member_show_Params.height=nSRow;
        ll_member_show.setLayoutParams(member_show_Params);
        TextView tv_member_icon=(TextView)findViewById(R.id.tv_member_icon);
        tv_member_icon.setTextSize(TypedValue.COMPLEX_UNIT_PX, nSetSize);
        // The member grid is not rescaled; its size comes from the layout.
        gv_member=(GridView)findViewById(R.id.gv_member);
        //------>活动照片
        LinearLayout llPhoto=(LinearLayout)findViewById(R.id.ll_photo);
        TextView tv_photo=(TextView)findViewById(R.id.tv_photo);
        tv_photo.setTextSize(TypedValue.COMPLEX_UNIT_PX, nSetSize);
        TableRow.LayoutParams photo_text_Params =(TableRow.LayoutParams)tv_photo.getLayoutParams();
        photo_text_Params.topMargin=AdaptiveUtil.getScaleH(7, 1, dh, designHeight);
        tv_photo.setLayoutParams(photo_text_Params);
        ImageView iv_ver_photo_line=(ImageView)findViewById(R.id.iv_ver_photo_line);
        TableRow.LayoutParams photo_line_Params =(TableRow.LayoutParams)iv_ver_photo_line.getLayoutParams();
        photo_line_Params.topMargin=AdaptiveUtil.getScaleH(25, 1, dh, designHeight);
        iv_ver_photo_line.setLayoutParams(photo_line_Params);
        gv_photo=(GridView)findViewById(R.id.gv_photo);
        // The photo grid sits in a LinearLayout, so its params are LinearLayout.LayoutParams and
        // not the TableRow type used above.
        LinearLayout.LayoutParams gv_photo_line_Params =(LinearLayout.LayoutParams)gv_photo.getLayoutParams();
        gv_photo_line_Params.topMargin=AdaptiveUtil.getScaleH(15, 1, dh, designHeight);
        gv_photo.setLayoutParams(gv_photo_line_Params);
       //------>活动预告
        TableRow tr_report=(TableRow)findViewById(R.id.tr_report);
        // Tapping anywhere on the report row opens ActivityReportActivity, even before any details
        // have loaded.
        tr_report.setOnClickListener(this);
        LinearLayout llReport=(LinearLayout)findViewById(R.id.ll_report);
        TextView tv_report=(TextView)findViewById(R.id.tv_report);
        tv_report.setTextSize(TypedValue.COMPLEX_UNIT_PX, nSetSize);
        ImageView iv_ver_report_line=(ImageView)findViewById(R.id.iv_ver_report_line);
        TableRow.LayoutParams report_line_Params =(TableRow.LayoutParams)iv_ver_report_line.getLayoutParams();
        report_line_Params.topMargin=AdaptiveUtil.getScaleH(15, 1, dh, designHeight);
        iv_ver_report_line.setLayoutParams(report_line_Params);
        tv_report_title=(TextView)findViewById(R.id.tv_report_title);
        tv_report_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, nSetSize);
        setViewParams(tv_report_title,5,5,null,null);
        tv_report_content=(TextView)findViewById(R.id.tv_report_content);
        tv_report_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(23, designWidth, dw));
        setViewParams(tv_report_content,5,null,null,null);
        iv_report_img=(ImageView)findViewById(R.id.iv_report_img);
        setViewParams(iv_report_img,null,5,220,122);
        //------>其他
        LinearLayout ll_other=(LinearLayout)findViewById(R.id.ll_other);
        TableRow.LayoutParams paramsOther=(TableRow.LayoutParams)ll_other.getLayoutParams();
        paramsOther.height=AdaptiveUtil.getScaleH(100, 1, dh, designHeight);
        ll_other.setLayoutParams(paramsOther);
        TextView tv_other=(TextView)findViewById(R.id.tv_other);
        tv_other.setTextSize(TypedValue.COMPLEX_UNIT_PX, nSetSize);
        //------>底端
        RelativeLayout rl_btn=(RelativeLayout)findViewById(R.id.rl_btn);
        setViewParams(rl_btn,null,null,null,104);
        //退出活动按钮
        tv_exit_activity = (TextView) findViewById(R.id.tv_exit_act);
        setViewParams(tv_exit_activity,null,null,293,73);
        tv_exit_activity.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
        // All four buttons start hidden; once the role is known, createUserInfo shows exactly two
        // of them (chat with dissolve, chat with exit, or join alone).
        tv_exit_activity.setVisibility(View.GONE);
        tv_exit_activity.setOnClickListener(this);
        //解散活动按钮
        tv_dissolve_act = (TextView) findViewById(R.id.tv_dissolve_act);
        setViewParams(tv_dissolve_act,null,null,293,73);
        tv_dissolve_act.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
        tv_dissolve_act.setVisibility(View.GONE);
        tv_dissolve_act.setOnClickListener(this);
        //加入活动按钮
        tv_join_activity = (TextView) findViewById(R.id.tv_join_act);
        setViewParams(tv_join_activity,null,null,293,73);
        tv_join_activity.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
        tv_join_activity.setVisibility(View.GONE);
        tv_join_activity.setOnClickListener(this);
        //聊天按钮
        tv_chat = (TextView) findViewById(R.id.tv_chat);
        setViewParams(tv_chat,null,null,293,73);
        tv_chat.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
        tv_chat.setVisibility(View.GONE);
        tv_chat.setOnClickListener(this);
	}
	/**
	 * 直接加载图片（不设背景）
	 * @param imageView
	 * @param fileID
	 */
	public void imageLoadNoBg(final ImageView imageView,String fileID){
		// Builds the file URL from fileID and gives PhotoUtils the view, a local path under
		// Contants.SDUrl and that URL. The image is not set as a background here.
		final String url=URL.FILE_UPLOAD+fileID;
		PhotoUtils.displayImageCacheElseNetwork(imageView,Contants.SDUrl+ "/img.jpg", url);
	}
	/**
	 * 加载原始背景图
	 * @param imageView
	 * @param fileID
	 */
	public void imageLoad(final ImageView imageView,String fileID) {
		final String url=URL.FILE_UPLOAD+fileID;
		// Same request as above, but the listener clears the foreground drawable and sets the
		// loaded bitmap as the background, so the picture stretches to the view's scaled size.
		PhotoUtils.displayImageCacheElseNetworkl(imageView,Contants.SDUrl+ "/img.jpg", url,new ImageLoadingListener(){
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				
			}
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// The other callbacks are empty, so a failed or cancelled load leaves the view as
				// it was.
				imageView.setImageDrawable(null);
				// setBackground exists only from API 16 (JELLY_BEAN); older platforms use
				// setBackgroundDrawable, which does the same job.
				if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
					imageView.setBackground(new BitmapDrawable(loadedImage));
				}else{
					imageView.setBackgroundDrawable(new BitmapDrawable(loadedImage));
				}
			}
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				
			}
		});
	}
	/**
	 * 圆形头像加载
	 * @param imageView
	 * @param fileID
	 */
	public void imageLoad(final ImageView imageView,String fileID,boolean isC) {
		final String url=URL.FILE_UPLOAD+fileID;
		PhotoUtils.displayImageCacheElseNetworkl(imageView,Contants.SDUrl+ "/img.jpg", url,new ImageLoadingListener(){
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				
			}
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// A null bitmap is skipped, so the view keeps its earlier picture.
				if(loadedImage!=null){
					Bitmap bitmap=PhotoUtils.toRoundBitmap(loadedImage);
					imageView.setImageDrawable(null);
					if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
						imageView.setBackground(new BitmapDrawable(bitmap));
					}else{
						imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
					}
				}
			}
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				
			}
		});
	}
	/**
	 * 判断user是否为活动创建者或成员
	 */
	private void createUserInfo() {
		// Works out the role, fills in the creator's name and icon, and shows the buttons for that
		// role; callers make sure actInfo is set. Example: the current user is 7, the creator is 9
		// and the members are [3, 7], so the user is not the creator, the loop finds 7, and the
		// role is IS_JOIN, which shows chat and exit. With a null or empty member list the role is
		// IS_OTHER, and only join is shown.
		curUserInfo = userInfoDAO.queryUserInfo();
		// Ids are compared with intValue(), because == between two Integer objects compares
		// references, not values.
		if (curUserInfo != null && curUserInfo.getUserId().intValue() == actInfo.getCreatedUserID().intValue()) {
			isCreate = IS_CREATE;
			tv_create_name.setText(curUserInfo.getNickName()+"");
			imageLoad(iv_create_icon, curUserInfo.getUserIcon(),true);
		}
		// A creator role is never recomputed; any other role is worked out again on each call, so
		// a member list that arrives later can turn IS_OTHER into IS_JOIN.
		if (isCreate != IS_CREATE) {
			isCreate = IS_OTHER;
			if (actMembers != null&& actMembers.size() > 0) {
				for (int i = 0; i < actMembers.size(); i++) {
					ActMember am = actMembers.get(i);
					if (am != null&& am.getUserId().intValue() == curUserInfo.getUserId().intValue()) {
						isCreate = IS_JOIN;
						break;
					}else{
						isCreate = IS_OTHER;
					}
				}
			}
			// The creator's name and icon come from the local friend table first. If the creator
			// is not cached, the server lookup passes the user to convertUser, which stores it and
			// posts INIT_USERINFO_DATA; that runs this method again, and the local lookup then
			// finds the record.
			UserInfo friendInfo = userInfoDAO.queryFriendInfoByUserId(actInfo.getCreatedUserID()+"");
			if (friendInfo != null) {
				tv_create_name.setText(friendInfo.getNickName()+"");
				imageLoad(iv_create_icon, friendInfo.getUserIcon(),true);
			}else{
				MallAgent mallAgent=MallAgent.getInstance();
				mallAgent.queryUserInfoByUserId(actInfo.getCreatedUserID()+"",new MallAgent.OnHttpResultListener() {
					@Override
					public void theResult(String result) {
						if(CommonUtil.isNotEmptyString(result)){
			        		OperateResult operateResult=(OperateResult)ObjectUtil.decode(result);
			        		if(operateResult!=null&&operateResult.getResultCode()!=null&&
			        				OperateResult.RESULT_CODE_SUCCEED.intValue()==operateResult.getResultCode().intValue()){
			        			User user=(User)operateResult;
			        			if(user!=null){
			        				convertUser(user);
			        			}
			        		}
			        	}
					}
				});
			}
		}
		logger.debug("createUserInfo() - isCreate:{}",isCreate);
		// The Integer is unboxed here; by now it always holds one of the three role codes, so the
		// default branch is reached only before the first call.
		switch (isCreate) {
		case IS_CREATE:
			tv_chat.setVisibility(View.VISIBLE);
			tv_join_activity.setVisibility(View.GONE);
			tv_exit_activity.setVisibility(View.GONE);
			tv_dissolve_act.setVisibility(View.VISIBLE);
			break;
		case IS_JOIN:
			tv_chat.setVisibility(View.VISIBLE);
			tv_join_activity.setVisibility(View.GONE);
			tv_exit_activity.setVisibility(View.VISIBLE);
			tv_dissolve_act.setVisibility(View.GONE);
			break;
		case IS_OTHER:
			tv_chat.setVisibility(View.GONE);
			tv_join_activity.setVisibility(View.VISIBLE);
			tv_exit_activity.setVisibility(View.GONE);
			tv_dissolve_act.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	
	/**
     * 转换User对象成UserInfo对象并插入本地库中
     * @param user
     * @return 返回是否成功
     */
    private boolean convertUser(User user) {
    	// Copies the server User into a local UserInfo, stores it as a friend, and posts
    	// INIT_USERINFO_DATA. The message is posted whether or not the insert worked, and the
    	// caller ignores the returned value.
    	boolean isSuccess = true;
    	UserInfo userInfo = new UserInfo();
    	userInfo.setUserId(user.getUserId());
    	userInfo.setUserName(user.getUserName());
    	userInfo.setUserPhone(user.getMobileNo());
    	userInfo.setNickName(user.getUserNickName());
    	userInfo.setIntegral(user.getUserIntegral());
    	userInfo.setLevel(user.getStarLevel());
    	userInfo.setUserIcon(user.getUserImgID()+"");
    	userInfo.setSignature(user.getSignature());
    	userInfo.setDefaultAddress(user.getDefaultAddress());
    	userInfo.setUserType(user.getUserType());
    	userInfo.setStarExp(user.getStarExp());
    	userInfo.setStarLevelDesc(user.getStarLevelDesc());
    	userInfo.setCommunityID(user.getCommunityID());
    	userInfo.setUserTag(user.getUserTag());
    	userInfo.setCloudUserId(user.getCloudUserId());
    	// A sex value of 1 is stored as 男; any other value is stored as 女.
    	if (user.getUserSex() == 1) {
    		userInfo.setUserSex("男");
		} else {
			userInfo.setUserSex("女");
		}
		int result = userInfoDAO.insertFriendInfo(userInfo);
		handler.sendEmptyMessage(INIT_USERINFO_DATA);
		// Returns false only when insertFriendInfo returns 0, and true otherwise.
		return result == 0 ? false : isSuccess;
    }
	/**
	 * 设置页面值
	 */
	private void setViewData() {
		// Fills the header and the detail rows from actInfo; called only from handler, after a
		// successful details reply.
		logger.debug("setViewData() - actInfo:{}",actInfo);
		if (actInfo != null) {
			// Runs first, so the role buttons update along with the details. If the members reply
			// has not arrived yet, the role is IS_OTHER until INIT_MEMBER_VIEW_DATA runs this
			// again.
			createUserInfo();
			tv_head_title.setText(actInfo.getActName());
			tv_act_name.setText(actInfo.getActName());
			imageLoad(iv_title_img,""+actInfo.getTitleFileId());
			//活动类型
			String interestInfo = interestTypeDAO.queryInterestInfo(actInfo.getActType());
			if (interestInfo != null) {
				et_type.setText(interestInfo+"");
			}
			//活动简介
			et_introd.setText(actInfo.getActIntroduction()+"");
			//活动地点
			et_address.setText(actInfo.getActAddress()+"");
			//活动费用
			if(actInfo.getActBudget()!=null){
				et_cost.setText(""+actInfo.getActBudget()+" 元/人");
			}else{
				et_cost.setText("0 元/人");
			}
			//活动时间
			String startTime=actInfo.getActStartTime();
			String stopTime=actInfo.getActStopTime();
			//报名时间
			String registerTime=actInfo.getActRegistTime();
			// SimpleDateFormat.parse reads from the start of the text and ignores anything left
			// over, so formatting the parsed value drops any seconds. The three values are
			// converted in order, and the first failure (bad text or null) leaves that value and
			// the ones after it as raw strings.
			try {		
				Date date = sdf.parse(startTime);
				startTime=sdf.format(date);
				date = sdf.parse(stopTime);
				stopTime=sdf.format(date);
				date = sdf.parse(registerTime);
				registerTime=sdf.format(date);
			} catch (Exception e) {
				logger.error(e.getMessage(),e);
			}
			// Start and end are joined with " -- " into one field.
			et_time.setText(startTime+" -- "+stopTime);
			//报名时间
			et_register_time.setText(registerTime+"");
			//人数限制
			et_member.setText(actInfo.getActMembers()+"人");
		}
	}
	/**
	 * Creates the member adapter once, bound to actId; later calls only swap in the new list. A
	 * null list leaves the grid as it is.
	 */
	private void setMemberData(){
        try {
			if (actMembers != null) {
				if (activityMemberInfoAdapter == null) {
					activityMemberInfoAdapter = new ActivityMemberInfoAdapter(this,actId);
					gv_member.setAdapter(activityMemberInfoAdapter);
				}
				activityMemberInfoAdapter.setArrayDatas(actMembers);
				activityMemberInfoAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}
	/**
	 * 赞助商信息
	 */
	private void setSponsorData(){
		// A non-empty list goes to the adapter, which is created once. A null or empty list
		// shrinks the row from 136 to 76 design pixels so it matches the other rows; any sponsors
		// shown before stay in the adapter.
		logger.debug("setSponsorData() - shonsors:{}, activitySponsorInfoAdapter:{}",shonsors,activitySponsorInfoAdapter);
		try {
			if(shonsors!=null&&shonsors.size()>0){
				if(activitySponsorInfoAdapter==null){
					activitySponsorInfoAdapter= new ActivitySponsorInfoAdapter(this);
					gv_sponsor.setAdapter(activitySponsorInfoAdapter);
				}
				activitySponsorInfoAdapter.setArrayDatas(shonsors);
				activitySponsorInfoAdapter.notifyDataSetChanged();
			}else{
				TableRow.LayoutParams paramsSponsor=(TableRow.LayoutParams)ll_sponsor.getLayoutParams();
				paramsSponsor.height=AdaptiveUtil.getScaleH(76, 1, dh, designHeight);
		        ll_sponsor.setLayoutParams(paramsSponsor);
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}
	/**
	 * 点击监听器
	 */
	@Override
	public void onClick(View v) {
		// Routes clicks from the back area, the sponsor and report rows, and the four action
		// buttons.
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.tv_chat:
				// Chat opens ChatActivity only if the activity's group is in the local group
				// table; if it is not, an alert is shown, and a null group id does nothing.
				Integer groupID = actInfo.getGroupID();
				if (groupID != null) {
					GroupInfoDAO groupInfoDAO = new GroupInfoDAOImpl(this);
					GroupInfo groupInfo = groupInfoDAO
							.queryGroupInfoByGroupId(groupID);
					if (groupInfo != null) {
						Intent intent = new Intent(this, ChatActivity.class);
						intent.putExtra("convid",
								groupInfo.getConversationId());
						startActivity(intent);
					} else {
						showFailedProblem("您还未加入该群组");
					}
				}
			break;
		case R.id.ll_sponsor_st:{
			// The sponsor page needs both a network connection and loaded details, because it is
			// opened with the activity id taken from actInfo.
			if(Network.isAvailable(this)){
				if(actInfo!=null&&actInfo.getActID()!=null){
					Intent intent = new Intent(this,SponsorActivity.class);
					intent.putExtra("act_id", actInfo.getActID().intValue());
					startActivity(intent);
				}else{
					Toast.makeText(this, "当前活动信息获取失败,请检查网络", Toast.LENGTH_SHORT).show();
				}
			}else{
				handler.sendEmptyMessage(NOT_NETWORK);
			}
			break;
		}
		case R.id.tr_report:{
			// The report screen gets the id from the intent, so it works even if the details never
			// loaded.
			Intent it=new Intent(this,ActivityReportActivity.class);
			it.putExtra(ACT_ID, actId);
			startActivity(it);
			break;
		}
        case R.id.tv_join_act:{//加入活动
        	if(Network.isAvailable(this)){
        		// The dialog is opened before the request, so a reply that arrives at once still
        		// finds it to close.
        		startDialog("请求超时，加入活动失败");
    			String userId=""+MainActivity.curUserInfo.getUserId();
    			// Sends the activity id from the loaded details, not the intent id, together with
    			// the current user's id.
    			joinActivity(actInfo.getActID()+"",userId);
        	}else{
    			handler.sendEmptyMessage(NOT_NETWORK);
    		}
    		break;
        }
		case R.id.tv_exit_act:{//退出活动
			if(Network.isAvailable(this)){
				startDialog("请求超时，退出活动失败");
				String uId = MainActivity.curUserInfo.getUserId()+"";
				exitActivity(actInfo.getActID()+"",uId);
			}else{
	   			handler.sendEmptyMessage(NOT_NETWORK);
	   		}
    		break;
		}
		case R.id.tv_dissolve_act:{//解散活动
			if(Network.isAvailable(this)){
				startDialog("请求超时，解散群组失败");
				String uId = MainActivity.curUserInfo.getUserId()+"";
				dissolveActivity(actInfo.getActID()+"",uId);
			}else{
	   			handler.sendEmptyMessage(NOT_NETWORK);
	   		}
    		break;
		}
		default:
			break;
		}
	}
	
	/**
	 * 加入活动
	 * @param groupID
	 * @param userId
	 */
	private void joinActivity(String groupID, String userId){
		// Sends a join request. The reply closes the progress dialog and posts JOIN_GROUP_SUCCESS
		// or JOIN_GROUP_FAIL. A blank reply or a non-success code counts as failure.
		logger.debug("ActivityInfoActivity joinActivity() groupID:{},userId:{}",groupID,userId);
		try {
			MallAgent mallAgent = MallAgent.getInstance();
			mallAgent.joinActivity(groupID, userId,
					new MallAgent.OnHttpResultListener() {
						@Override
						public void theResult(String result) {
							boolean b = false;
							if (CommonUtil.isNotEmptyString(result)) {
								OperateResult operateResult = (OperateResult) ObjectUtil
										.decode(result);
								if (OperateResult.RESULT_CODE_SUCCEED == operateResult
										.getResultCode()) {
									b = true;
									logger.debug("ActivityInfoActivity joinActivity() 加入成功");
								}else {
									logger.debug("ActivityInfoActivity joinActivity() 加入失败");
								}
							}else {
								logger.debug("ActivityInfoActivity joinActivity() 加入失败");
							}
							// Closes the progress dialog before the result is posted, and clears
							// the field so the closed dialog is not used again.
							if (dialog != null) {
								dialog.dismiss();
								dialog.cancel();
								dialog = null;
							}
							// On success handler shows a toast and closes the screen; on failure
							// it shows an alert and the screen stays open.
							if (b) {
								handler.sendEmptyMessage(JOIN_GROUP_SUCCESS);
							} else {
								handler.sendEmptyMessage(JOIN_GROUP_FAIL);
							}
						}
			});
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
		}
	}
	
	/**
	 * 退出活动
	 * @param groupID
	 * @param userId
	 */
	private void exitActivity(String groupID, String userId){
		// Same flow as joinActivity for leaving: the reply closes the dialog and posts
		// EXIT_GROUP_SUCCESS or EXIT_GROUP_FAIL.
		logger.debug("ActivityInfoActivity exitActivity() groupID:{},userId:{}",groupID,userId);
		try {
			MallAgent mallAgent = MallAgent.getInstance();
			mallAgent.exitActivity(groupID, userId,
					new MallAgent.OnHttpResultListener() {
						@Override
						public void theResult(String result) {
							boolean b = false;						
							if (CommonUtil.isNotEmptyString(result)) {
								OperateResult operateResult = (OperateResult) ObjectUtil
										.decode(result);
								if (OperateResult.RESULT_CODE_SUCCEED == operateResult
										.getResultCode()) {
									b = true;
								}
							}
							// Closes and clears the progress dialog from startDialog before the
							// result is posted.
							if (dialog != null) {
								dialog.dismiss();
								dialog.cancel();
								dialog = null;
							}
							if (b) {
								handler.sendEmptyMessage(EXIT_GROUP_SUCCESS);
							} else {
								handler.sendEmptyMessage(EXIT_GROUP_FAIL);
							}
						}
			});
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
		}
	}
	
	/**
	 * 解散活动
	 * @param groupID
	 * @param userId
	 */
	private void dissolveActivity(String groupID, String userId){
		// Same flow for dissolving the activity, posting DISSOLVE_GROUP_SUCCESS or
		// DISSOLVE_GROUP_FAIL; only the creator sees this button.
		logger.debug("dissolveActivity() groupID:{},userId:{}",groupID,userId);
		try {
			MallAgent mallAgent = MallAgent.getInstance();
			mallAgent.dissolutionAct(groupID, userId,
					new MallAgent.OnHttpResultListener() {
						@Override
						public void theResult(String result) {
							boolean b = false;
							if (CommonUtil.isNotEmptyString(result)) {
								OperateResult operateResult = (OperateResult) ObjectUtil
										.decode(result);
								logger.debug("dissolveActivity() - operateResult:{}",operateResult);
								if (OperateResult.RESULT_CODE_SUCCEED == operateResult
										.getResultCode()) {
									b = true;
								}
							}
							// Closes and clears the progress dialog from startDialog before the
							// result is posted.
							if (dialog != null) {
								dialog.dismiss();
								dialog.cancel();
								dialog = null;
							}
							if (b) {
								handler.sendEmptyMessage(DISSOLVE_GROUP_SUCCESS);
							} else {
								handler.sendEmptyMessage(DISSOLVE_GROUP_FAIL);
							}
						}
			});
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
		}
	}
	/**
	 * Created with the no-argument Handler constructor in a field initializer, so it is bound to
	 * the looper of the thread that builds the activity, the main thread. Network callbacks post
	 * the INIT_*, *_SUCCESS, *_FAIL and NOT_NETWORK codes here, and all view work runs in
	 * handleMessage. The codes only need to be distinct.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case INIT_VIEW_DATA:
				// Each UI update is wrapped, so an exception from bad data is logged and does not
				// close the screen.
				try {
					setViewData();
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
				break;
			case INIT_MEMBER_VIEW_DATA:
				try {
					setMemberData();
					// The member grid always updates, but the role check waits for the details,
					// since createUserInfo reads actInfo; INIT_VIEW_DATA runs the check itself
					// when the details arrive later.
					if (actInfo != null) {
						createUserInfo();
					}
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
			case JOIN_GROUP_SUCCESS:
				Toast.makeText(getApplicationContext(), "加入活动成功", Toast.LENGTH_SHORT).show();
				// All three success cases close the screen right after the toast, so the toast
				// uses the application context.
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
			case DISSOLVE_GROUP_SUCCESS:
				Toast.makeText(getApplicationContext(), "解散活动成功", Toast.LENGTH_SHORT).show();
				finish();
				break;
			case DISSOLVE_GROUP_FAIL:
				showFailedProblem("解散活动失败");
				break;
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
			case INIT_PHOTO_DATA:
				logger.debug("handle - INIT_PHOTO_DATA photos:{}",photos);
				// A missing list becomes an empty one, so the adapter always gets a list and an
				// empty reply clears the grid.
				if(photos==null){
					photos =new ArrayList<Photos>();
				}
				if(photos!=null){
					if(activityPhotoInfoAdapter==null){
						// The adapter is created on the first photo message, with whatever role is
						// known at that moment.
						if(isCreate==IS_OTHER){
							activityPhotoInfoAdapter=new ActivityPhotoInfoAdapter(ActivityInfoActivity.this,actId);
						}else{
							activityPhotoInfoAdapter=new ActivityPhotoInfoAdapter(ActivityInfoActivity.this,actId);
						}
						gv_photo.setAdapter( activityPhotoInfoAdapter);
					}
					activityPhotoInfoAdapter.setArrayDatas(photos);
					activityPhotoInfoAdapter.notifyDataSetChanged();
				}
				break;
			case INIT_REPORT_DATA:
				try {
					setReportData();
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Turns design pixels into real pixels: l sets the left margin and t the top margin through
	 * AdaptiveUtil, and w and h set the size with a scale factor of 1; a null leaves that value
	 * unchanged. The cast requires the view's parent to be a RelativeLayout. A view with no layout
	 * params gets new WRAP_CONTENT params first.
	 */
	private void setViewParams(View v,Integer l,Integer t,Integer w,Integer h){
		RelativeLayout.LayoutParams rl=(RelativeLayout.LayoutParams)v.getLayoutParams();
		if(rl==null){
			rl=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		}
		if(l!=null){
			rl.leftMargin=AdaptiveUtil.getTranslateX(l, dw, designWidth);
		}
		if(t!=null){
			rl.topMargin=AdaptiveUtil.getTranslateY(t, dh, designHeight);
		}
		if(w!=null){
			rl.width=AdaptiveUtil.getScaleW(w, 1f, dw, designWidth);
		}
		if(h!=null){
			rl.height=AdaptiveUtil.getScaleH(h, 1f, dh, designHeight);
		}
		v.setLayoutParams(rl);
	}
	/**
	 * Returns the current role code, which is -1 until createUserInfo has run.
	 */
	public Integer getIsCreate() {
		return isCreate;
	}
	/**
	 * Runs all the queries again when the connection returns, the same as in onResume.
	 */
	@Override
	protected void onNetWorkConnect() {
		queryActInfoDetails();
	}
	/**
	 * Does nothing before findView has bound rl_main; after that, BaseActivity's no-network notice
	 * is shown on it.
	 */
	@Override
	protected void onNetWorkUnConnect() {
		if(rl_main!=null){
			showNetworkIsNotAvailable(rl_main);
		}
	}
}
