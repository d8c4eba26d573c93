/*
 * Shows one group's detail screen (header, signature, notice, member grid, activity list) with
 * join, exit, edit and share actions. onCreate takes a conversation id from the intent and loads a
 * local GroupInfo and the current user. Each onResume and network reconnect asks the server for
 * the group by that id, then fetches members and activities in parallel. Each callback posts a
 * message to handler, so handleMessage updates the views on the main thread. createUserInfo sets
 * isCreate from the current user, creator and members, which picks the bottom controls and whether
 * the scroll view resizes on scroll events.
 */
package com.garritia.app_backfence.ui.group;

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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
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
import com.garritia.app_backfence.adapter.ActivityByGroupInfoAdapter;
import com.garritia.app_backfence.adapter.GroupMemberInfoNewAdapter;
import com.garritia.app_backfence.ui.MainActivity;
import com.garritia.app_backfence.ui.activity.ActivityInfoDetailsActivity;
import com.garritia.app_backfence.util.PhotoUtils;
import com.garritia.app_backfence.view.CustomGridView;
import com.garritia.app_backfence.view.MyScrollView;
import com.garritia.appbackfencelib.base.BaseActivity;
import com.garritia.appbackfencelib.commom.Contants;
import com.garritia.appbackfencelib.db.dao.GroupInfoDAO;
import com.garritia.appbackfencelib.db.dao.UserInfoDAO;
import com.garritia.appbackfencelib.db.dao.impl.GroupInfoDAOImpl;
import com.garritia.appbackfencelib.db.dao.impl.UserInfoDAOImpl;
import com.garritia.appbackfencelib.db.model.GroupInfo;
import com.garritia.appbackfencelib.db.model.UserInfo;
import com.garritia.appbackfencelib.net.MallAgent;
import com.garritia.appbackfencelib.net.URL;
import com.garritia.appbackfencelib.ui.xlist.XListView;
import com.garritia.appkits.network.Network;
import com.garritia.appkits.resource.ObjectUtil;
import com.garritia.appkits.system.CommonUtil;
import com.garritia.appkits.system.StringUtils;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.appkits.ui.BufferDialog;
import com.garritia.backfence.actMgr.app.pojo.Act;
import com.garritia.backfence.groupMgr.app.pojo.Group;
import com.garritia.backfence.groupMgr.app.pojo.GroupMember;
import com.garritia.backfence.userMgr.app.pojo.User;
import com.garritia.common.app.pojo.ListOperateResult;
import com.garritia.common.app.pojo.OperateResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 群组详情页面
 */
@SuppressLint("NewApi")
public class GroupInfoDetailsActivity extends BaseActivity implements
		View.OnClickListener,IWXAPIEventHandler {
	
	/**
	 * App id passed to Tencent.createInstance in onCreate to build mTencent.
	 */
	private static final String APP_ID_QQ = "YOUR_QQ_APP_ID";
	
	/** 日志操作类 */
	private static Logger logger = LoggerFactory.getLogger(GroupInfoDetailsActivity.class);
	
	/** 常量(群组会话id标识) */
	public static final String GROUP_CONV = "groupConv";
	
	/** 设计尺寸宽 **/
	public static int designWidth = 720;
	
	/** 设计尺寸高 **/
	public static int designHeight = 1280;

	/** 屏幕尺寸宽 **/
	public static int dw = 0;

	/** 屏幕尺寸高 **/
	public static int dh = 0;
	
	//分享
	private Handler mHandler;
	/**
	 * Created once in onCreate and used by doShareToQQ for every QQ share.
	 */
	private Tencent mTencent;
	
	/** 群组创建者标识 */
	private final int IS_CREATE = 0;
	/** 群组已加入标识 */
	private final int IS_JOIN = 1;
	/** 群组未加入标识 */
	private final int IS_OTHER = 2;
	/**设置view**/
	private RelativeLayout rl_bottom_btn;
	/**
	 * Its height is changed by setViewParams when there are few activities and by the scroll
	 * listener while the user is a member.
	 */
	private MyScrollView sv_content;
	/**标题**/
	private TextView tv_title;
	/** 群组信息实体类 */ 
	private GroupInfo groupInfo = null; 
	/** 群组数据交互类 */
	private GroupInfoDAO groupInfoDAO = null;
	/** 用户信息数据交换类 */
	private UserInfoDAO userInfoDAO = null;
	/** 当前用户信息 */
	private UserInfo curUserInfo = null;
	/** 群组Conv信息(群ID) */
	private String groupConv = null;
	/** 操作进程等待对话框 */
	private BufferDialog dialog = null;  
	/** 对话框工具类 */
	private AlertDialog.Builder adialog = null;
	/** 群组成员数据列表 */
	private List<GroupMember> groupMembers = null;
	/** 群组活动数据 */
	private List<Act> acts = null;
	/**标题**/
	private TextView tv_head_title;
	/**
	 * Shows the group creator's avatar, loaded by createUserInfo through imageLoad.
	 */
	private ImageView iv_create_icon;
	/**加入群聊的状况 0：创建，1：加入，2：未加入，默认-1**/
	private Integer isCreate = -1;
	/**群成员**/
	private CustomGridView gv_group_member;
	/**
	 * Created on the first member result and reused afterwards; later results only swap its data
	 * list.
	 */
	private GroupMemberInfoNewAdapter groupMemberInfoAdapter;
	/**群公告**/
	private TextView tv_noti_text;
	/**
	 * Shows the member count followed by 人, set in setMemberData.
	 */
	private TextView tv_member_number;
	/**群活动**/
	private TextView tv_act_text;
	/**
	 * Holds the group's activities; its height is set by setListViewHeightBasedOnChildren so it
	 * lays out fully inside the scroll view.
	 */
	private XListView xl_act_list;
	/**
	 * Bound in initView to the empty acts list, then fed each new list from queryAct by
	 * initActViewData.
	 */
	private ActivityByGroupInfoAdapter infoAdapter;
	/**底部****/
	private TextView tv_exit_group;
	/**
	 * Join button, made visible only when createUserInfo finds the user is neither creator nor
	 * member.
	 */
	private TextView tv_add_group;
	/**编辑**/
	private ImageView iv_edit;
	/**
	 * svDefaultHei and svHeiOld are heights in design units passed to setViewParams: 1050 is the
	 * height used when there are few activities, and 750 is the height used while the onChanged
	 * flag is true. svHei is a measured height in pixels, set on the layout params directly; it
	 * stays 0 until the first scroll-change event captures it.
	 */
	private int svDefaultHei = 1050;
	private int svHeiOld = 750;
	private int svHei = 0;
	/**
	 * Last isShow value passed to onChanged, so the listener reacts only when the value flips, not
	 * on every repeated event.
	 */
	private boolean isShowing = false;
	/** 刷新界面数据 */
	private final int INIT_VIEW_DATA = 0;
	/**刷新群成员界面**/
	private final int INIT_MEMBER_VIEW_DATA = 1;
	/**绑定个人信息**/
	private final int INIT_USERINFO_DATA = 2;
	/**加入群组成功**/
	private final int JOIN_GROUP_SUCCESS = 3;
	/**加入群组失败**/
	private final int JOIN_GROUP_FAIL = 4;
	/**退出群组成功**/
	private final int EXIT_GROUP_SUCCESS = 5;
	/**退出群组失败**/
	private final int EXIT_GROUP_FAIL = 6;
	/** 网络不可用 */
	private final int NOT_NETWORK = 7;
	/** 绑定群活动界面数据 */
	private final int INIT_ACT_VIEW_DATA = 8;
	/************************************************************************/
	/*                      初始化消息处理者                           */
	/************************************************************************/
	Handler handler = new Handler() { 
		
		// Runs on the main thread because the Handler was built in a field initializer of the
		// activity. The refresh cases are wrapped in try/catch, so an exception from a missing
		// field is logged instead of stopping the activity.
		@Override
		public void handleMessage(android.os.Message msg) {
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
			case INIT_ACT_VIEW_DATA:
				try {
					initActViewData();
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
				break;
			case JOIN_GROUP_SUCCESS:
				Toast.makeText(getApplicationContext(), "加入群组成功", Toast.LENGTH_SHORT).show();
				finish();
				break;
			case JOIN_GROUP_FAIL:
				showFailedProblem("加入群组失败");
				break;	
			case EXIT_GROUP_SUCCESS:
				// Sends a broadcast with action chat_exit before closing, so any receiver
				// registered for that action hears about the exit.
				sendBroadcast(new Intent("chat_exit"));
				Toast.makeText(getApplicationContext(), "退出群组成功", Toast.LENGTH_SHORT).show();
				finish();
				break;
			case EXIT_GROUP_FAIL:
				showFailedProblem("退出群组失败");
				break;
			case NOT_NETWORK:
				showNetworkIsNotAvailable(rl_main);
				break;
			default:
				break;
			}
		};
	};

/************************************************************************/
/*                     群组详情页面初始化                   */
/************************************************************************/
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Screen size must be read before initView, because every setViewParams and font
		// calculation uses dw and dh.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_details_layout);
		
		dw = AdaptiveUtil.getScreenWidthPixels(GroupInfoDetailsActivity.this);
		dh = AdaptiveUtil.getScreenHeightPixels(GroupInfoDetailsActivity.this);
		
		// A missing extra is only logged; the null id still goes to the local query and, in
		// onResume, to the server query.
		groupConv = this.getIntent().getStringExtra(GROUP_CONV);
		
		logger.debug("onCreate() -  groupConv:{}",groupConv);
		
		if (groupConv == null) {
			logger.error("groupConv is null");
		}
		
		groupInfoDAO = new GroupInfoDAOImpl(GroupInfoDetailsActivity.this);
		userInfoDAO = new UserInfoDAOImpl(GroupInfoDetailsActivity.this);
		
		// This local copy feeds the views only until queryGroupInfoDetails replaces groupInfo with
		// the server's version.
		groupInfo = groupInfoDAO.queryGroupInfoByConvId(groupConv);
		curUserInfo = userInfoDAO.queryUserInfo();
		
		logger.debug("onCreate() - curUserInfo:{}", curUserInfo);
		
		/**分享**/
		Context ctxContext = getApplicationContext();
		// Uses the application context, so the Tencent instance does not hold this activity.
		mTencent = Tencent.createInstance(APP_ID_QQ, ctxContext);
		mHandler = new Handler();
		
		// 初始化控件
		this.initView();
		
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads group, members and activities on every resume, including the return from
		// GroupUpdateActivity after an edit.
		queryGroupInfoDetails();
	}
	/************************************************************************/
	/*                   初始化控件      | 享元设置控件      */
	/************************************************************************/
	private RelativeLayout rl_main;
	private void initView(){
		// rl_main is looked up with an id from another library's R class. It anchors both the
		// network notice and the share popup.
		rl_main = (RelativeLayout) findViewById(com.garritia.anychatsdklib.R.id.rl_main);
		
		RelativeLayout rl_group_head = (RelativeLayout) findViewById(R.id.rl_group_head); //标题
		// setViewParams takes left, top, width and height in design units; a null argument leaves
		// that layout value unchanged.
		this.setViewParams(rl_group_head, null, null, null, 100);
		
		RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back); //头部返回
		rl_back.setOnClickListener(this);
		this.setViewParams(rl_back, 35, null, 70, 70);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		this.setViewParams(iv_back, null, null, 16, 26);
		
		tv_head_title = (TextView) findViewById(R.id.tv_head_title);
		
		tv_head_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
		
		RelativeLayout rl_share = (RelativeLayout) findViewById(R.id.rl_share); //头部分享
		rl_share.setOnClickListener(this);
		this.setViewParams(rl_share, 624, null, 70, 70);
		ImageView iv_share = (ImageView) findViewById(R.id.iv_share);
		this.setViewParams(iv_share, null, null, 22, 24);
		
		RelativeLayout rl_top = (RelativeLayout) findViewById(R.id.rl_top);   //顶层
		this.setViewParams(rl_top, null, null, null, 286);
		
		ImageView iv_title_img = (ImageView) findViewById(R.id.iv_title_img);  //顶层图
		this.setViewParams(iv_title_img, null, null, null, 286);
		
		RelativeLayout rl_title = (RelativeLayout) findViewById(R.id.rl_title);   //标题
		this.setViewParams(rl_title, null, null, null, 60);
		
		tv_title = (TextView) findViewById(R.id.tv_title);
		
		tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));
		this.setViewParams(tv_title, 5, null, null, null);
		
		iv_create_icon = (ImageView) findViewById(R.id.iv_create_icon);  //创建者图片
		this.setViewParams(iv_create_icon, null, 35, 155, 155);
		
		RelativeLayout rl_joined_text = (RelativeLayout) findViewById(R.id.rl_joined_text);   //群组已加入人数
		// setViewParams casts to RelativeLayout.LayoutParams, so rows whose params are
		// LinearLayout.LayoutParams are sized here directly with AdaptiveUtil.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl_joined_text.getLayoutParams();
		params.height = AdaptiveUtil.getScaleH(70, 1f, dh, designHeight);
		rl_joined_text.setLayoutParams(params);
		
		TextView tv_joined_text = (TextView) findViewById(R.id.tv_joined_text);
		tv_joined_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
		this.setViewParams(tv_joined_text, 30, null, null, null);
		
		ImageView iv_line_one = (ImageView) findViewById(R.id.iv_line_one);   //分比线
		this.setViewParams(iv_line_one, 10, null, 2, 22);
		
		RelativeLayout rl_noti = (RelativeLayout) findViewById(R.id.rl_noti);   //通知
		LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) rl_noti.getLayoutParams();
		params1.height = AdaptiveUtil.getScaleH(90, 1f, dh, designHeight);
		rl_noti.setLayoutParams(params1);
		
		ImageView iv_noti_icon = (ImageView) findViewById(R.id.iv_noti_icon);   //通知图标
		this.setViewParams(iv_noti_icon, 30, null, 60, 60);
		
		tv_noti_text = (TextView) findViewById(R.id.tv_noti_text);  //通知内容
		tv_noti_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
		this.setViewParams(tv_noti_text, 20, null, null, null);
		// Caps the notice width at the scaled equivalent of 550 design units, so long notices wrap
		// instead of pushing past the row.
		tv_noti_text.setMaxWidth(AdaptiveUtil.getScaleW(550, 1f, dw, designWidth));
		
		
		RelativeLayout rl_member = (RelativeLayout) findViewById(R.id.rl_member);   //群成员
		LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) rl_member.getLayoutParams();
		params2.height = AdaptiveUtil.getScaleH(165, 1f, dh, designHeight);
		params2.topMargin = AdaptiveUtil.getScaleH(8, 1f, dh, designHeight);
		rl_member.setLayoutParams(params2);
		rl_member.setOnClickListener(this);
		
		TextView tv_member_text = (TextView) findViewById(R.id.tv_member_text);
		tv_member_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
		this.setViewParams(tv_member_text, 30, 15, null, null);
		
		ImageView iv_line_one_member = (ImageView) findViewById(R.id.iv_line_one_member);   //分比线
		this.setViewParams(iv_line_one_member, 10, 26, 2, 22);
		
		tv_member_number = (TextView) findViewById(R.id.tv_member_number); //群成员数目
		tv_member_number.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
		int paddingRight = AdaptiveUtil.getScaleW(30, 1f, dw, designWidth);
		tv_member_number.setPadding(0, 0, paddingRight, 0);
		this.setViewParams(tv_member_number, null, 15, null, null);
		
		gv_group_member = (CustomGridView) findViewById(R.id.gv_member);
		// Six avatars per row; OVER_SCROLL_NEVER and a transparent selector keep the grid still
		// and without a press highlight.
		gv_group_member.setNumColumns(6);
		gv_group_member.setOverScrollMode(View.OVER_SCROLL_NEVER);
		gv_group_member.setSelector(com.garritia.appkits.R.color.transparent);
		this.setViewParams(gv_group_member, 157, 50, null, null);
		
		
		RelativeLayout rl_act_text = (RelativeLayout) findViewById(R.id.rl_act_text);  //群活动
		LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) rl_act_text.getLayoutParams();
		params3.height = AdaptiveUtil.getScaleH(70, 1f, dh, designHeight);
		rl_act_text.setLayoutParams(params3);
		tv_act_text = (TextView) findViewById(R.id.tv_act_text);
		tv_act_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
		this.setViewParams(tv_act_text, 30, null, null, null);
		
		ImageView iv_line_one_act = (ImageView) findViewById(R.id.iv_line_one_act);   //分比线
		this.setViewParams(iv_line_one_act, 12, null, 2, 22);
		
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.rl_act_list);
		// acts starts as an empty list, so the adapter, initActViewData and createUserInfo's size
		// check all have a non-null list before the server answers.
		acts = new ArrayList<Act>();
		xl_act_list = (XListView) findViewById(R.id.xl_act_list);
		infoAdapter = new ActivityByGroupInfoAdapter(GroupInfoDetailsActivity.this);
		infoAdapter.setArrayDatas(acts);
		xl_act_list.setAdapter(infoAdapter);
		// Measures the list while it is still empty; it is measured again whenever initActViewData
		// binds new data.
		setListViewHeightBasedOnChildren(xl_act_list);
		
		xl_act_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
				// 列表首项为下拉刷新头部
				int i = position - 1;
				if (acts != null) {
					// position counts the XListView header as row 0, so position 1 maps to acts
					// index 0.
					Act act = acts.get(i);
					if(act!=null){
						Intent intent = new Intent(GroupInfoDetailsActivity.this, ActivityInfoDetailsActivity.class);
						intent.putExtra("actId", act.getActID().intValue());
						startActivity(intent);
					}
				}

			}
		});
		
		xl_act_list.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Pull-to-refresh only closes the refresh header; it does not reload activities.
				if (xl_act_list != null) {
					xl_act_list.stopRefresh();
				}
			}

			@Override
			public void onLoadMore() {
			}
		});
		
		//底部
		iv_edit = (ImageView) findViewById(R.id.iv_edit);
		this.setViewParams(iv_edit, 610, 15, 60, 60);
		iv_edit.setOnClickListener(this);
		
		tv_add_group = (TextView) findViewById(R.id.tv_join_group);
		tv_add_group.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(22, designWidth, dw));
		tv_add_group.setOnClickListener(this);
		this.setViewParams(tv_add_group, 560, 10, 139, 60);
		
		tv_exit_group = (TextView) findViewById(R.id.tv_exit_group);
		tv_exit_group.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(22, designWidth, dw));
		tv_exit_group.setOnClickListener(this);
		this.setViewParams(tv_exit_group, null, null, 139, 67);
		
		rl_bottom_btn = (RelativeLayout) findViewById(R.id.rl_bottom_btn);   //底部
		this.setViewParams(rl_bottom_btn, null, null, null, 107);
		// Hidden until isCreate is known to be IS_JOIN, because the exit button lives in this bar.
		rl_bottom_btn.setVisibility(View.GONE);
		
		sv_content = (MyScrollView) findViewById(R.id.sv_content);   //内容
		
	}
	
	/**
	 * ListView加入ScrollView设置手动计算高度
	 * **/
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		if(listView==null){
			return;
		}
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        // Each item is measured with spec 0, which is MeasureSpec UNSPECIFIED, so it reports its
        // natural height. For example, three items of 100 px each give 300.
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of items. For example, 3 items of 100 px with a 2 px
        // divider give 300 + 2 × 2 = 304 px.
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }
     
	/**
	 * 设置群组基本信息
	 */
	private void setViewData() {
		// Does nothing when groupInfo is null. A null notice keeps whatever text the view already
		// has.
		if (groupInfo != null) { 
			tv_head_title.setText(groupInfo.getGroupName());
			tv_title.setText(groupInfo.getGroupSignature());
			if(groupInfo.getNotiContent() != null){
				tv_noti_text.setText(groupInfo.getNotiContent());
			}
		}
	}
	
	/**
	 * 绑定Act界面
	 */
	private void initActViewData(){
		// Rebinds the adapter to the current acts list, updates the count in the label, then
		// remeasures the list so the scroll view sees its full height.
		if (acts != null) {
			tv_act_text.setText("群活动"+"("+acts.size()+")");
			infoAdapter.setArrayDatas(acts);
			infoAdapter.notifyDataSetChanged();
			setListViewHeightBasedOnChildren(xl_act_list);
			// With two or fewer activities, the scroll view gets the fixed svDefaultHei height;
			// with more, its height is left as it was.
			if(acts.size() <= 2){
				this.setViewParams(sv_content, null, null, null, svDefaultHei);
			}
			
			// isCreate may still be -1 here if activities arrive before members. createUserInfo
			// runs the same visibility and listener logic again once membership is known.
			if(isCreate == IS_JOIN){
				rl_bottom_btn.setVisibility(View.VISIBLE);
				if (sv_content != null) {
					sv_content.setScrollChangedListener(new MyScrollView.ScrollChangedListener() {
						
						@Override
						public void onScrollChanged(int x, int y, int oldx, int oldy){
							
						}
						
						@Override
						public void onChanged(boolean isShow) {
							// The first event captures sv_content's pixel height at that moment;
							// that value is restored each time isShow turns false.
							if(svHei == 0){
								svHei = sv_content.getHeight();
							}
							// Acts only on a change. true after false shrinks the view to svHeiOld
							// design units; false after true restores svHei pixels. Repeated
							// values change nothing.
							if((isShow == false) && (isShowing == true)){ //隐藏A
									logger.debug("onScrollChanged() - false");
									if(sv_content.getHeight()!=svHei){
										RelativeLayout.LayoutParams svLp = (RelativeLayout.LayoutParams) sv_content.getLayoutParams();
										svLp.height = svHei;
										sv_content.setLayoutParams(svLp);
									}
							}else if((isShow == true) && (isShowing == false)){  //显示B
									logger.debug("onScrollChanged() - true");
									if(sv_content.getHeight()!=svHeiOld){
										setViewParams(sv_content,null,null,null,svHeiOld);
									}
							}
							// Records the value so the next call can detect the next flip.
							isShowing = isShow;
						}
					});
				}
			}else {
				rl_bottom_btn.setVisibility(View.GONE);
				if (sv_content != null) {
					sv_content.setScrollChangedListener(null);
				}
				
			}
		}
	}
	
	/**
	 * 设置成员界面
	 */
	private void setMemberData(){
		// Only runs when the member query returned a list. Exceptions, for example from a null
		// groupInfo, are logged here.
		try {
			if (groupMembers != null) { 
				if (groupMemberInfoAdapter == null) {   //成员界面
					// The adapter keeps the group id and creator id from groupInfo at first
					// creation; later refreshes do not pass new ids.
					groupMemberInfoAdapter = new GroupMemberInfoNewAdapter(GroupInfoDetailsActivity.this,groupInfo.getGroupId(),groupInfo.getGroupCreatorId(),true); 
					gv_group_member.setAdapter(groupMemberInfoAdapter);	
				} 
				
				groupMemberInfoAdapter.setArrayDatas(groupMembers);
				groupMemberInfoAdapter.notifyDataSetChanged(); 
				tv_member_number.setText(groupMembers.size()+"人");
				
				// Called after groupMembers is bound, because the membership check in
				// createUserInfo reads that list.
				createUserInfo();
			}
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
		}
		
	}
	
	/**
	 * 获取个人信息设置Icon及加入群组信息
	 */
	private void createUserInfo(){
		// Reads the current user again from the local database, not from the curUserInfo field set
		// in onCreate.
		UserInfo userInfo = userInfoDAO.queryUserInfo();
		
		// Once isCreate is IS_CREATE it stays so, since no branch resets it for the creator.
		if (userInfo.getUserId().intValue() == groupInfo.getGroupCreatorId().intValue()) {
			isCreate = IS_CREATE;
		} 
		if (isCreate == IS_CREATE) {
			imageLoad(iv_create_icon, userInfo.getUserIcon());
		}else {
			if (groupMembers != null && groupMembers.size() > 0) {
				// Sets IS_OTHER after each non-matching member and stops at a match. For example,
				// with members A, B, C and user B: A gives IS_OTHER, then B gives IS_JOIN. With an
				// empty list, isCreate keeps its earlier value.
				for (int i = 0; i < groupMembers.size(); i++) {
					try {
						GroupMember member = groupMembers.get(i);
						if(member!=null && member.getUserId().intValue() == userInfo.getUserId().intValue()){
							isCreate = IS_JOIN;
							break;
						}
						isCreate = IS_OTHER;
					} catch (Exception e) {
						logger.error(e.getMessage(),e);
					}
				}
				
			}
			// The creator's avatar comes from the local friend table first; the server is asked
			// only when the creator is not stored there.
			UserInfo userInfo2 = userInfoDAO.queryFriendInfoByUserId(""+groupInfo.getGroupCreatorId());
			
			if(userInfo2 != null){
				imageLoad(iv_create_icon, userInfo2.getUserIcon());
			}else{
				MallAgent mallAgent = MallAgent.getInstance();
				// On success, convertUser stores the creator as a friend and posts
				// INIT_USERINFO_DATA, so createUserInfo runs again and finds the icon locally.
				mallAgent.queryUserInfoByUserId(groupInfo.getGroupCreatorId()+"",new MallAgent.OnHttpResultListener() {
					
					@Override
					public void theResult(String result) {
						if (CommonUtil.isNotEmptyString(result)){
							OperateResult operateResult = (OperateResult) ObjectUtil.decode(result);
							if (operateResult != null && operateResult.getResultCode() != null){
								if (OperateResult.RESULT_CODE_SUCCEED.intValue() == operateResult.getResultCode().intValue()) {
									User user = (User) operateResult;
									if(user!=null){
										convertUser(user);
									}
								}
							}
						}
					}
				});
			}
		}
		
		// Creator sees edit, a non-member sees join, a member sees neither; with isCreate still
		// -1, both visibilities stay unchanged.
		switch (isCreate) {
		case IS_CREATE:
			iv_edit.setVisibility(View.VISIBLE);
			tv_add_group.setVisibility(View.GONE);
			break;
		case IS_JOIN:
			iv_edit.setVisibility(View.GONE);
			tv_add_group.setVisibility(View.GONE);
			break;
		case IS_OTHER:
			iv_edit.setVisibility(View.GONE);
			tv_add_group.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
		// Same height rule as in initActViewData, reapplied now that membership may have changed.
		if(acts.size() <= 2){
			this.setViewParams(sv_content, null, null, null, svDefaultHei);
		}
		
		// Same listener as in initActViewData. Whichever of the two methods runs last installs the
		// listener, and a non-member clears it.
		if(isCreate == IS_JOIN){
			rl_bottom_btn.setVisibility(View.VISIBLE);
			if (sv_content != null) {
				sv_content.setScrollChangedListener(new MyScrollView.ScrollChangedListener() {
					
					@Override
					public void onScrollChanged(int x, int y, int oldx, int oldy){
						
					}
					
					@Override
					public void onChanged(boolean isShow) {
						if(svHei == 0){
							svHei = sv_content.getHeight();
						}
						if((isShow == false) && (isShowing == true)){ //隐藏A
								logger.debug("onScrollChanged() - false");
								if(sv_content.getHeight()!=svHei){
									RelativeLayout.LayoutParams svLp = (RelativeLayout.LayoutParams) sv_content.getLayoutParams();
									svLp.height = svHei;
									sv_content.setLayoutParams(svLp);
								}
						}else if((isShow == true) && (isShowing == false)){  //显示B
								logger.debug("onScrollChanged() - true");
								if(sv_content.getHeight()!=svHeiOld){
									setViewParams(sv_content,null,null,null,svHeiOld);
								}
						}
						isShowing = isShow;
					}
				});
			}
		}else {
			rl_bottom_btn.setVisibility(View.GONE);
			if (sv_content != null) {
				sv_content.setScrollChangedListener(null);
			}
			
		}
	}
	
	/** 
	 * @Description: 控件适配方法
	 * @param view
	 * @param left 左间距
	 * @param top  上间距
	 * @param width  宽度
	 * @param height  高度
	 * @return void 返回类型
	 */
	@SuppressWarnings("deprecation")
	private void setViewParams(View view,Integer left,Integer top,Integer width,Integer height){
		// Views without layout params get new wrap-content RelativeLayout params before the given
		// values are applied.
		RelativeLayout.LayoutParams lp =(RelativeLayout.LayoutParams) view.getLayoutParams();
		if(lp==null){
			lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		}
		if(left!=null){
			// Margins go through getTranslateX/Y and sizes through getScaleW/H, each using the
			// screen size dw or dh against the design size.
			lp.leftMargin = AdaptiveUtil.getTranslateX(left, dw, designWidth);
		}
		if(top!=null){
			lp.topMargin = AdaptiveUtil.getTranslateY(top, dh, designHeight);
		}
		if(width!=null){
			lp.width = AdaptiveUtil.getScaleW(width, 1f, dw, designWidth);
		}
		if(height!=null){
			lp.height = AdaptiveUtil.getScaleH(height, 1f, dh, designHeight);
		}
		view.setLayoutParams(lp);
	}
	
/************************************************************************/
/*                          底部btn单击事件                         */
/*                       退出群  | 加入群组                         */
/************************************************************************/

	@Override
	public void onClick(View view) {
		// Handles both the page's buttons and the share popup's items, since createPop registers
		// this activity as their click listener.
		switch (view.getId()) {
		case R.id.rl_back:
			this.finish();
			break;
		case R.id.rl_share:
			createPop();
			break;
		case R.id.iv_edit:  //编辑
			Intent intent = new Intent(GroupInfoDetailsActivity.this, GroupUpdateActivity.class);
			intent.putExtra(GROUP_CONV, groupConv);
			startActivity(intent);
			break;
		case R.id.rl_member: //成员界面
			logger.debug("rl_member onClick() - isCreate:{}",isCreate);
			// The creator opens UserInfoOneListActivity and everyone else GroupMemberMoreActivity;
			// both receive the group id as an int extra.
			if(isCreate == IS_CREATE){
				Intent intent2 = new Intent(GroupInfoDetailsActivity.this, UserInfoOneListActivity.class);
				intent2.putExtra("groupId", groupInfo.getGroupId().intValue());
				startActivity(intent2);
			}else {
				Intent intent2 = new Intent(GroupInfoDetailsActivity.this, GroupMemberMoreActivity.class);
				intent2.putExtra("groupId", groupInfo.getGroupId().intValue());
				startActivity(intent2);
			}
			
			break;
		case R.id.tv_join_group: //加入群组
			// The wait dialog is shown before the request. joinGroup's callback dismisses it, or
			// its timeout reports the failure message.
			if(Network.isAvailable(this)){
				startDialog("请求超时，加入群组失败");
				// Takes the user id from MainActivity's static curUserInfo rather than this
				// activity's field.
				String userId = MainActivity.curUserInfo.getUserId()+"";
				joinGroup(groupInfo.getGroupId()+"",userId);
			}else{
				handler.sendEmptyMessage(NOT_NETWORK);
			}
			
			break;
		case R.id.tv_exit_group: //退出群组
			if(Network.isAvailable(this)){
				this.showExitProblem("确定退出该群组？");
			}else{
				handler.sendEmptyMessage(NOT_NETWORK);
			}
			break;
		case R.id.rl_friend:
			// Each share item closes and drops the popup before acting; createPop builds a new
			// PopupWindow next time.
			if(popupWindow != null){
				popupWindow.dismiss();
				popupWindow = null;
			}
			onClickShareToWeixin(true);
			break;
		case R.id.rl_weixin:
			if(popupWindow != null){
				popupWindow.dismiss();
				popupWindow = null;
			}
			onClickShareToWeixin(false);
			break;
		case R.id.rl_qq:
			if(popupWindow != null){
				popupWindow.dismiss();
				popupWindow = null;
			}
			onClickShareToQQ();
			break;
		case R.id.rl_lj:
			if(popupWindow != null){
				popupWindow.dismiss();
				popupWindow = null;
			}
			// In-app share screen gets the group id as a string, image id as an int, and name.
			Intent intent3 = new Intent(GroupInfoDetailsActivity.this, GroupListByGroupShareActivity.class);
			intent3.putExtra("GROUP_ID", ""+groupInfo.getGroupId());
			intent3.putExtra("GROUP_IMG", groupInfo.getGroupImageId().intValue());
			intent3.putExtra("GROUP_NAME", groupInfo.getGroupName());
			startActivity(intent3);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 分享到QQ
	 */
	private void onClickShareToQQ() {
		// Does nothing when getShareBundle returns null. Otherwise the bundle goes in shareParams
		// and shareThread runs it on a new thread.
		logger.debug("onClickShareToQQ");
		final Bundle b = getShareBundle();
		if (b != null) {
			shareParams = b;
			Thread thread = new Thread(shareThread);
			thread.start();
		}
	}
	
	/**
	 * 
	 * @Description: 分享到微信（朋友圈或好友）
	 * @param isFriend 是否分享至朋友圈
	 * @return void 返回类型
	 */
	private void onClickShareToWeixin(final boolean isFriend) {
		// A new Weixin API object is created and registered on every share. handleIntent passes
		// this activity's intent with this activity as the event handler.
		api = WXAPIFactory.createWXAPI(this, APP_ID_WEIXIN,true);
		api.registerApp(APP_ID_WEIXIN);
		logger.debug("onClickShareToWeixin() - appId:{}, api:{}",APP_ID_WEIXIN, api);
		
		api.handleIntent(getIntent(), this);

		// 分享网页
		new Thread(new Runnable() {
			public void run() {
				WXWebpageObject localWXWebpageObject = new WXWebpageObject();
				// The shared page address carries the group id and the current user's id as query
				// parameters.
				localWXWebpageObject.webpageUrl = ("http://www.group-share.example/share/group.jsp?groupId="+groupInfo.getGroupId()+"&userId="+curUserInfo.getUserId());

				WXMediaMessage localWXMediaMessage = new WXMediaMessage(localWXWebpageObject);
				localWXMediaMessage.title = groupInfo.getGroupName();
				localWXMediaMessage.description = groupInfo.getGroupSignature();

				// The thumbnail is decoded from a drawable resource on each share and converted to
				// bytes by PhotoUtils; if decoding fails, no thumbnail is sent.
				bitmapTitle = BitmapFactory.decodeResource(getResources(), R.drawable.img_lj_logo);
				if (bitmapTitle != null) {
					localWXMediaMessage.thumbData = PhotoUtils.getBitmapBytes(bitmapTitle, false, 80, 80);
				}

				SendMessageToWX.Req localReq = new SendMessageToWX.Req();
				// The current time in milliseconds, as text, serves as the request's transaction
				// id.
				localReq.transaction = new StringBuilder(String.valueOf(System.currentTimeMillis())).toString();
				localReq.message = localWXMediaMessage;
				// true (the rl_friend item) posts to the timeline; false (the rl_weixin item)
				// sends to a chat session.
				if(isFriend){
					localReq.scene = SendMessageToWX.Req.WXSceneTimeline; // 分享至朋友圈
				}else{
					localReq.scene = SendMessageToWX.Req.WXSceneSession; // 分享给好友
				}																		
				api.sendReq(localReq);
				
			}
		}).start();
	}
	
		/**
		 * 获取分享的bundle
		 * @return
		 */
	    private Bundle getShareBundle() {
	    	// Returns null when either the group or the current user is not loaded, which cancels
	    	// the QQ share.
	    	Bundle bundle = null;
	    	if (groupInfo == null || curUserInfo == null) {
				return null;
			}
	    	
	        bundle = new Bundle();
	        //分享的标题
	        bundle.putString("title", groupInfo.getGroupName());
	        //分享的图片URL
	        bundle.putString("imageUrl", "http://203.0.113.10/app/img_login_logo.png");
	        //这条分享消息被好友点击后的跳转URL。
	        bundle.putString("targetUrl", "http://www.group-share.example/share/group.jsp?groupId="+groupInfo.getGroupId()+"&userId="+curUserInfo.getUserId());
	        //分享的消息摘要
	        bundle.putString("summary", groupInfo.getGroupSignature());
	        bundle.putString("appName", "示例社区");
	        bundle.putString("site", "");
	        
	        return bundle;
	    }
	    
	    /**
	     * Runs on the thread started by onClickShareToQQ, calls the SDK with shareParams, then
	     * sends a message to shareHandler.
	     */
	    private Runnable shareThread = new Runnable() {

			@Override
			public void run() {
				doShareToQQ(shareParams);
		        Message msg = shareHandler.obtainMessage();
		        shareHandler.sendMessage(msg);
			}
			
		};
	    
	    Bundle shareParams = null;
	    
		/**
		 * Receives the message sent after doShareToQQ returns; its handleMessage takes no action.
		 */
		Handler shareHandler = new Handler() {
	    	public void handleMessage(android.os.Message msg) {
	    		
	    	}
	    };
	    
	    /**
	     * 调用Sdk分享
	     * @param params
	     */
	    private void doShareToQQ(final Bundle params) {
	    	logger.debug("doShareToQQ() - mTencent:{}, params:{}", mTencent, params);
	        // The listener's completion, error and cancel callbacks each route to showResult.
	        mTencent.shareToQQ(GroupInfoDetailsActivity.this, params, new BaseUiListener() {
	            @Override
	            protected void doComplete(JSONObject values) {
	            	showResult("shareToQQ:", "onComplete");
	            }

				@Override
				public void onError(UiError e) {
					showResult("shareToQQ:", "onError code:" + e.errorCode + ", msg:"
							+ e.errorMessage + ", detail:" + e.errorDetail);
				}

				@Override
				public void onCancel() {
					showResult("shareToQQ", "onCancel");
				}
			});
	    }
	    
	    /**
	     * Posts a Runnable to mHandler, the Handler created in onCreate on the main thread.
	     */
	    private void showResult(final String base, final String msg) {
	        mHandler.post(new Runnable() {
	            public void run() {
	            }
	        });
	    }
	    
	    /**
	     * Inflated once in createPop and reused, so sizes and click listeners are set only on
	     * first use.
	     */
	    private View contentView = null;
		private PopupWindow popupWindow  = null;
		/** 分享微信 */
		private IWXAPI api = null;
		private final String APP_ID_WEIXIN = "YOUR_WEIXIN_APP_ID";
		private Bitmap bitmapTitle =null;
		/**
		 * Builds the share view on the first call only, then opens a new full-width popup at the
		 * bottom of rl_main on every call.
		 */
		private void createPop(){
			if(contentView == null){
				int shareSize = AdaptiveUtil.getFontSize(25, designWidth, dw);
				contentView = View.inflate(this, R.layout.share_pop_layout, null);
				TextView tv_share_text = (TextView) contentView.findViewById(R.id.tv_share_text);
				tv_share_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, shareSize);
				this.setViewParams(tv_share_text, 10, 10, null, null);
				
				LinearLayout ll_share_btn = (LinearLayout) contentView.findViewById(R.id.ll_share_btn);
				this.setViewParams(ll_share_btn, null, 20, null, null);
				
				RelativeLayout rl_weixin = (RelativeLayout) contentView.findViewById(R.id.rl_weixin); //微信
				rl_weixin.setOnClickListener(this);
				ImageView iv_weixin = (ImageView) contentView.findViewById(R.id.iv_weixin);
				this.setViewParams(iv_weixin, null, null, 100, 100);
				TextView tv_weixin = (TextView) contentView.findViewById(R.id.tv_weixin);
				tv_weixin.setTextSize(TypedValue.COMPLEX_UNIT_PX, shareSize);
				
				RelativeLayout rl_qq = (RelativeLayout) contentView.findViewById(R.id.rl_qq); //QQ
				rl_qq.setOnClickListener(this);
				ImageView iv_qq = (ImageView) contentView.findViewById(R.id.iv_qq);
				this.setViewParams(iv_qq, null, null, 100, 100);
				TextView tv_qq = (TextView) contentView.findViewById(R.id.tv_qq);
				tv_qq.setTextSize(TypedValue.COMPLEX_UNIT_PX, shareSize);
				
				RelativeLayout rl_friend = (RelativeLayout) contentView.findViewById(R.id.rl_friend); //朋友圈
				rl_friend.setOnClickListener(this);
				ImageView iv_friend = (ImageView) contentView.findViewById(R.id.iv_friend);
				this.setViewParams(iv_friend, null, null, 100, 100);
				TextView tv_friend = (TextView) contentView.findViewById(R.id.tv_friend);
				tv_friend.setTextSize(TypedValue.COMPLEX_UNIT_PX, shareSize);
				
				RelativeLayout rl_lj = (RelativeLayout) contentView.findViewById(R.id.rl_lj); //站内分享
				rl_lj.setOnClickListener(this);
				ImageView iv_lj = (ImageView) contentView.findViewById(R.id.iv_lj);
				this.setViewParams(iv_lj, null, null, 100, 100);
				TextView tv_lj = (TextView) contentView.findViewById(R.id.tv_lj);
				tv_lj.setTextSize(TypedValue.COMPLEX_UNIT_PX, shareSize);
				
			}
			// Popup is screen width dw and 217 design units high scaled to dh; true makes it
			// focusable.
			int height = AdaptiveUtil.getScaleH(217, 1f, dh, designHeight);
			popupWindow = new PopupWindow(contentView,dw,height,true);
			// A non-null background is set so the popup can be dismissed by touches outside it.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setAnimationStyle(R.style.share_pop_anim_style);
			popupWindow.showAtLocation(rl_main, Gravity.BOTTOM, 0, 0);
		}
		
		/**
		 * Registered as the event handler in onClickShareToWeixin; requests and responses from
		 * Weixin are received here without action.
		 */
		@Override
		public void onReq(BaseReq arg0) {
			
		}

		@Override
		public void onResp(BaseResp arg0) {
			
		}
		
		/**
		 * Forwards onComplete to the doComplete hook that doShareToQQ overrides; errors and
		 * cancels go to showResult unless a subclass overrides them.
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
				showResult("onError:", "code:" + e.errorCode + ", msg:"
						+ e.errorMessage + ", detail:" + e.errorDetail);
	        }

	        @Override
	        public void onCancel() {
	        	showResult("onCancel", "");
	        }   
	    }
		
		/************************************************************************/
		/*                     控制层http请求:       加入群组                 */
		/************************************************************************/
		/** 
		 * @param groupID
		 * @param userId 
		 * @return void 返回类型
		 */
		private void joinGroup(String groupID,String userId){
			// The server result string is decoded by ObjectUtil into an OperateResult, and its
			// result code decides success.
			logger.debug("GroupInfoActivity joinGroup() groupID:{},userId:{}",groupID,userId);
			try {
				MallAgent mallAgent = MallAgent.getInstance();
				mallAgent.getJoinGroup(groupID,userId,new MallAgent.OnHttpResultListener() {
					
					@Override
					public void theResult(String result) {
						boolean b;
						// An empty result is treated as a failure, the same as a non-success code.
						if (CommonUtil.isNotEmptyString(result)) {
							OperateResult operateResult = (OperateResult) ObjectUtil.decode(result);
							if (OperateResult.RESULT_CODE_SUCCEED == operateResult.getResultCode()) {
								logger.debug("GroupInfoActivity joinGroup() 加入成功");
								b = true;
							}else {
								logger.debug("GroupInfoActivity joinGroup() 加入失败");
								b = false;
								// On failure JOIN_GROUP_FAIL is posted here and again below. The
								// second message finds adialog already set and showFailedProblem
								// ignores it.
								handler.sendEmptyMessage(JOIN_GROUP_FAIL);
							}
						}else {
							logger.debug("GroupInfoActivity joinGroup() 加入失败");
							b = false;
							handler.sendEmptyMessage(JOIN_GROUP_FAIL);
						}
						
						// Closes and clears the wait dialog before posting the outcome, so it does
						// not stay over the result dialog.
						if (dialog != null) { 
							dialog.dismiss(); 
							dialog.cancel();
							dialog = null;
						} 
						if (b) {
							handler.sendEmptyMessage(JOIN_GROUP_SUCCESS);
						} else {
							handler.sendEmptyMessage(JOIN_GROUP_FAIL);
						}
					}
				});  
			
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			} 
		}
		
		/**
		 * 等待对话框
		 * **/
		private void startDialog(final String failMsg){
			try {
				// Replaces the dialog field; BufferDialog is given 5000 as its timeout and calls
				// showFailedProblem with failMsg when it fires.
				dialog = BufferDialog.createProgressDialog(GroupInfoDetailsActivity.this, 5000, com.garritia.anychatsdklib.R.string.net_login, new BufferDialog.OnTimeOutListener() {
					
					@Override
					public void onTimeOut(ProgressDialog dialog) {
						showFailedProblem(failMsg);
					}
				});
				
				dialog.setCanceledOnTouchOutside(false); 
				// With BOTTOM gravity, y is the offset up from the bottom edge, so the dialog sits
				// 100 px above it.
				WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
				dialog.getWindow().setGravity(Gravity.BOTTOM);
				params.y = 100;
				dialog.getWindow().setAttributes(params);
				dialog.show(); 
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
		} 
		/**
		 * 操作失败提示
		 * **/
		private void showFailedProblem(String msg) {
			// adialog is shared with showExitProblem. While either dialog is open, further calls
			// are ignored, and a button press or cancelling the dialog clears it again.
			if (adialog == null) {
				try {
					adialog = createDialog(this);

					adialog.setMessage(msg);
					adialog.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,int which) {
									// This dialog is the alert's DialogInterface parameter, which
									// shadows the BufferDialog field of the same name.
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
		 * 退出群组
		 * **/
		private void showExitProblem(String msg) {
			// Shares adialog with showFailedProblem, so no confirmation opens while a failure
			// notice is showing, and the reverse.
			if (adialog == null) {
				try {
					adialog = createDialog(this);

					adialog.setMessage(msg);
					adialog.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,int which) {
									dialog.dismiss();
									adialog = null;
									// adialog is cleared first, so a timeout or failure notice can
									// open while the exit request runs.
									startDialog("请求超时，退出群组失败");
									String uId = MainActivity.curUserInfo.getUserId()+"";
									exitGroup(groupInfo.getGroupId()+"",uId);
								}
							});
					adialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						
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
		
		
		/** 
		 * @param groupID
		 * @param userId 
		 * @return void 返回类型
		 */
		private void exitGroup(String groupID,String userId){
			// Same result handling as joinGroup; success sends EXIT_GROUP_SUCCESS, and every other
			// result sends EXIT_GROUP_FAIL once.
			logger.debug("GroupInfoActivity exitGroup() groupID:{},userId:{}",groupID,userId);
			try {
				MallAgent mallAgent = MallAgent.getInstance();
				mallAgent.exitGroup(groupID,userId,new MallAgent.OnHttpResultListener() {
					
					@Override
					public void theResult(String result) {
						boolean b;
						if (CommonUtil.isNotEmptyString(result)) {
							OperateResult operateResult = (OperateResult) ObjectUtil.decode(result);
							if (OperateResult.RESULT_CODE_SUCCEED == operateResult.getResultCode()) {
								b = true;
							}else {
								b = false;
							}
						}else {
							b = false;
						}
						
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
				logger.error(e.getMessage(), e);
			} 
		}
		
		@SuppressLint("NewApi")
		private AlertDialog.Builder createDialog(Context context) {
			// On Honeycomb and later, dialogs use the device default light theme; older versions
			// get the plain builder.
			return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) ? 
					new AlertDialog.Builder(context,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT) :
						new AlertDialog.Builder(context);
		}
		
/************************************************************************/
/*                      获取网络接口请求:                            */
/*                                群聊信息                         */
/************************************************************************/	
		/**
		 * 获取群聊信息
		 */
		public void queryGroupInfoDetails(){
			// An empty result is treated as no network. Non-success codes or undecodable results
			// change nothing on screen.
			MallAgent mallAgent = MallAgent.getInstance();
			mallAgent.queryGroupInfoByConvId(groupConv, new MallAgent.OnHttpResultListener() {
				
				@Override
				public void theResult(String result) {
					if (StringUtils.isEmpty(result)) { 
						handler.sendEmptyMessage(NOT_NETWORK);
					} else {
						OperateResult operateResult = (OperateResult) ObjectUtil.decode(result);
						if (operateResult != null && operateResult.getResultCode() != null){
							if (OperateResult.RESULT_CODE_SUCCEED == operateResult.getResultCode()) {
								Group group = (Group) operateResult;
								logger.debug("queryGroupInfoDetails() - group:{}",group);
								if(group!=null){
									// Replaces the local groupInfo with one converted from the
									// server Group, which later handlers and clicks then read.
									groupInfo = MallAgent.getLocalGroupInfo(group);
									if(groupInfo!=null){
										handler.sendEmptyMessage(INIT_VIEW_DATA);
										
										// Both queries start together, so members and activities
										// may arrive in either order. That is why createUserInfo
										// and initActViewData both set the bottom bar.
										queryMember(groupInfo.getGroupId());
										queryAct(groupInfo.getGroupId());
									}
								}
							}
						}
					}
				}
			});
		}
		
		/**
		 * 通过组ID查询成员
		 */
		private void queryMember(int groupId){
			MallAgent mallAgent = MallAgent.getInstance();
			mallAgent.queryGroupMemberByGroupId(groupId, new MallAgent.OnHttpResultListener() {
				
				@SuppressWarnings("unchecked")
				@Override
				public void theResult(String result) {
					
					OperateResult operateResult = (OperateResult) ObjectUtil.decode(result);
					if (operateResult != null && OperateResult.RESULT_CODE_SUCCEED == operateResult.getResultCode()) {
						ListOperateResult<GroupMember> listOperateResult = (ListOperateResult<GroupMember>) operateResult;
						// Replaces the list wholesale; setMemberData hands the new list to the
						// adapter.
						groupMembers = listOperateResult.getList();
						logger.debug("queryGroupMemberByGroupId() - groupMembers:{}",groupMembers);
						if(groupMembers!=null){
							handler.sendEmptyMessage(INIT_MEMBER_VIEW_DATA);
						}
					}
				}
			});
		}
		
		/**
		 * 通过组Id查询活动
		 */
		private void queryAct(int groupId){ 
			
			MallAgent mallAgent  = MallAgent.getInstance();
			mallAgent.queryActByGroupId(groupId+"",new MallAgent.OnHttpResultListener() {
				
				@SuppressWarnings("unchecked")
				@Override
				public void theResult(String result) {
					OperateResult operateResult = (OperateResult) ObjectUtil.decode(result);
					if (operateResult != null && OperateResult.RESULT_CODE_SUCCEED == operateResult.getResultCode()) {
						ListOperateResult<Act> listOperateResult = (ListOperateResult<Act>) operateResult;
						// The new list replaces the one bound in initView; initActViewData passes
						// it to the adapter.
						acts = listOperateResult.getList();
						
						logger.debug("queryAct() - acts:{}",acts);
						if(acts != null){
							handler.sendEmptyMessage(INIT_ACT_VIEW_DATA);
						}
					}
				}
			});
		}
		
		/** 
		 * 将服务端用户转换为本地好友信息并保存
		 * @param user
		 * @return boolean 返回类型
		 */
		private boolean convertUser(User user){
			// Copies the server user's fields into a new UserInfo and inserts it as a friend; the
			// avatar id is stored as text.
			boolean b;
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
			// A sex value of 1 maps to 男 and any other value to 女.
			if (user.getUserSex() == 1) {
				userInfo.setUserSex("男");
			} else {
				userInfo.setUserSex("女");
			}
			// An insert result of 0 means failure; the refresh below is posted either way.
			if (userInfoDAO.insertFriendInfo(userInfo) == 0) {
				b = false;
			} else {
				b = true;
			}
			handler.sendEmptyMessage(INIT_USERINFO_DATA);
			return b;
		}
		
	/************************************************************************/
	/*                    加载图片        */
	/************************************************************************/

	/**
	 * 设置user图片
	 * 
	 * @param imageView
	 * @param fileID
	 */
	public void imageLoad(final ImageView imageView, String fileID) {
		  
		// The image URL is the upload base plus fileID, and every call passes the same local cache
		// path to PhotoUtils.
		String url = URL.FILE_UPLOAD + fileID;

		PhotoUtils.displayImageCacheElseNetworkl(imageView, Contants.SDUrl + "/img.jpg", url, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String arg0, View arg1) {

			}

			@Override
			public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

			}

			@Override
			public void onLoadingComplete(String arg0, View arg1, Bitmap bitmap) {
				// Successful loads are cropped round before display; a null bitmap leaves the view
				// unchanged.
				if (bitmap != null) {
					Bitmap bitmap1 = PhotoUtils.toRoundBitmap(bitmap);
					imageView.setImageBitmap(bitmap1);
				}
			}

			@Override
			public void onLoadingCancelled(String arg0, View arg1) {

			}
		});
	}
	
	@Override
	protected void onNetWorkConnect() {
		// Reloads everything from the server when the connection returns.
		logger.debug("onNetWorkConnect() - ");
		queryGroupInfoDetails();
	}


	@Override
	protected void onNetWorkUnConnect() {
		logger.debug("onNetWorkUnConnect() - ");
		// rl_main is set in initView, so the check skips the notice if the connection drops before
		// the views exist.
		if(rl_main!=null){
			showNetworkIsNotAvailable(rl_main);
		}
	}
	
}
