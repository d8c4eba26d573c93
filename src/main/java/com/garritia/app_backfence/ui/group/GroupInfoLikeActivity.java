/*
 * Shows the details of one chat group, found by a conversation id passed as an intent extra, and
 * lets the current user join or leave it. onCreate reads the id, loads the cached group from the
 * local database and lays out every view in pixels of a 720x1280 design, scaled to the measured
 * screen. Each onResume asks the server for the group and then its members. The network callbacks
 * only post message codes to the handler, which fills the views, decides whether the user created,
 * joined or is outside the group, and shows the matching button. Join and exit requests open a
 * progress dialog with a timeout, then end in a toast and finish, or in a failure alert.
 */
package com.garritia.app_backfence.ui.group;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garritia.app.backfence.R;
import com.garritia.app_backfence.adapter.GroupMemberInfoAdapter;
import com.garritia.app_backfence.ui.MainActivity;
import com.garritia.app_backfence.util.PhotoUtils;
import com.garritia.app_backfence.view.CustomGridView;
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
import com.garritia.appkits.network.Network;
import com.garritia.appkits.resource.ObjectUtil;
import com.garritia.appkits.system.CommonUtil;
import com.garritia.appkits.system.StringUtils;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.appkits.ui.BufferDialog;
import com.garritia.backfence.groupMgr.app.pojo.Group;
import com.garritia.backfence.groupMgr.app.pojo.GroupMember;
import com.garritia.backfence.userMgr.app.pojo.User;
import com.garritia.common.app.pojo.ListOperateResult;
import com.garritia.common.app.pojo.OperateResult;

import java.text.SimpleDateFormat;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Screen showing one group's details, its member grid and a join or exit action for the current
 * user.
 */
@SuppressLint("NewApi")
public class GroupInfoLikeActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Intent extra key for the group's conversation id; without it the activity calls finish.
	 */
	public static final String GROUP_CONV="groupConv";
	private static Logger logger = LoggerFactory.getLogger(GroupInfoLikeActivity.class);
	
	/**
	 * Reference layout size in pixels; every size and margin passed to setViewParams is written
	 * against it.
	 */
	public static int designWidth = 720;
	public static int designHeight = 1280;
	/**
	 * Measured screen width and height, set at the start of findView; being static, they are
	 * shared by every instance.
	 */
	public static int dw = 0;
	public static int dh = 0;

	/**
	 * Role codes stored in isCreate by createUserInfo; the switch at the end of that method picks
	 * which button to show from them.
	 */
	private final int IS_CREATE=0;//群创建者
	private final int IS_JOIN=1;//加入群组
	private final int IS_OTHER=2;// 没加入群组
	
	private RelativeLayout rl_main;
	private TextView tv_head_title=null;
	
	private ImageView iv_show_icon=null;
	private TextView tv_group_name=null;
	private TextView tv_group_address=null;
	private TextView tv_number_name=null;
	private TextView tv_create_time=null;
	private TextView tv_group_introduction=null;
	private TextView tv_member_size=null;
	private ImageView iv_join_group;
	
	private GroupInfo groupInfo=null;
	private GroupInfoDAO groupInfoDAO=null;
	private List<GroupMember> groupMembers = null;
	private CustomGridView gv_group_member=null;
	private GroupMemberInfoAdapter groupMemberInfoAdapter=null;
	private SimpleDateFormat sdf=null;
	
	/**
	 * Starts at -1, which matches no role, so the join and exit buttons keep their hidden state
	 * from findView until a role is found.
	 */
	private Integer isCreate=-1;	
	private UserInfoDAO userInfoDAO=null;
	private TextView tv_exit_group=null;
	
	/**
	 * Progress dialog from startDialog; the join and exit callbacks dismiss it and set it back to
	 * null.
	 */
	private BufferDialog dialog = null;
	/**
	 * Non-null while an alert is on screen; showFailedProblem and showExitProblem both skip their
	 * alert in that state.
	 */
	private AlertDialog.Builder adialog = null;
	
	private String groupConv=null;
	
	
	// 说明： 要设置给控件的数据
	private final int INIT_VIEW_DATA = 0;
	/**
	 * Values of msg.what handled by handler; network callbacks post these instead of touching
	 * views themselves.
	 */
	private final int INIT_MEMBER_VIEW_DATA = 1;
	private final int INIT_USERINFO_DATA = 2;
	
	// 加入群组成功
	private final int JOIN_GROUP_SUCCESS = 3;
	// 加入群组失败
	private final int JOIN_GROUP_FAIL = 4;
	// 退出群组成功
	private final int EXIT_GROUP_SUCCESS = 5;
	// 退出群组失败
	private final int EXIT_GROUP_FAIL = 6;
	
	/**
	 * Posted by onClick when Network.isAvailable reports no connection; shown as a failure alert.
	 */
	private final int NOT_NETWORK = 7;
	
	/**
	 * Reads the conversation id, opens both DAOs and binds the views; server data is loaded later
	 * in onResume.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_info);
		
		groupConv=getIntent().getStringExtra(GROUP_CONV);
		logger.debug("onCreate() -  groupConv:{}",groupConv);
		if(groupConv == null){
			logger.error("groupConv is null");
			this.finish(); 
		}
	
		groupInfoDAO=new GroupInfoDAOImpl(this);
		userInfoDAO=new UserInfoDAOImpl(this);
		
		// Cached group from the local database; queryGroupInfoDetails replaces it with the server
		// copy, and onClick reads its group id for join requests.
		groupInfo=groupInfoDAO.queryGroupInfoByConvId(groupConv);
		logger.debug("onCreate() - groupInfo:{}",groupInfo);
		sdf=new SimpleDateFormat("yyyy-MM-dd");
		// Must run after setContentView, because findView looks up views in that layout.
		findView();
	}

	
	
	@Override
	protected void onResume() {
		// Runs on every return to the screen, so the group, its members and the user's role are
		// re-read from the server each time.
		super.onResume();
		queryGroupInfoDetails();
	}



	/**
	 * Opens a progress dialog with a 5000 ms timeout; if no reply closes it first, failMsg is
	 * shown through showFailedProblem. With BOTTOM gravity, params.y = 100 lifts the dialog 100 px
	 * above the bottom edge. Any exception is only logged.
	 */
	private void startDialog(final String failMsg){
		try {
			dialog = BufferDialog.createProgressDialog(this, 5000,
					com.garritia.anychatsdklib.R.string.net_login, new BufferDialog.OnTimeOutListener() {
						@Override
						public void onTimeOut(ProgressDialog dialog) {
							showFailedProblem(failMsg);
						}
					});
			dialog.setCanceledOnTouchOutside(false);
			WindowManager.LayoutParams  params = dialog.getWindow().getAttributes();
			dialog.getWindow().setGravity(Gravity.BOTTOM);
			params.y=100;
			dialog.getWindow().setAttributes(params);
			dialog.show();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Shows msg in an alert with one OK button; used for join and exit failures, request timeouts
	 * and lost network.
	 */
	private void showFailedProblem(String msg) {

		// Only one alert shows at a time. While adialog is not null, later messages are dropped.
		// The button handler, or cancelling the dialog, clears adialog so the next message can show.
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
	
	/**
	 * Asks the user to confirm leaving. OK clears the guard, starts a progress dialog with the
	 * exit timeout message and sends exitGroup with the current user's id from
	 * MainActivity.curUserInfo. It shares the adialog guard with showFailedProblem, so while any
	 * alert is showing, this prompt is not shown.
	 */
	private void showExitProblem(String msg) {

		if (adialog == null) {
			try {
				adialog = createDialog(this);
				adialog.setMessage(msg);
				adialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						adialog = null;
						startDialog("请求超时，退出群组失败");
						String uId = "" + MainActivity.curUserInfo.getUserId();
						exitGroup("" + groupInfo.getGroupId(), uId);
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
	 * API 11 and above get the device-default light theme; older versions use the plain builder.
	 */
	@SuppressLint("NewApi")
	private AlertDialog.Builder createDialog(Context context) {
		return (Build.VERSION.SDK_INT >= 11) ? new AlertDialog.Builder(context,
				AlertDialog.THEME_DEVICE_DEFAULT_LIGHT) : new AlertDialog.Builder(context);
	}
	
	/**
	 * Fetches the group by conversation id. A blank reply, or one without a success code, is
	 * ignored and nothing on screen changes. On success the reply is cast to Group and converted
	 * into a local GroupInfo.
	 */
	public void queryGroupInfoDetails(){
		MallAgent mallAgent = MallAgent.getInstance();
		mallAgent.queryGroupInfoByConvId(groupConv, new MallAgent.OnHttpResultListener(){
			@Override
			public void theResult(String result) {
				if(!StringUtils.isBlank(result)){
					OperateResult operateResult=(OperateResult) ObjectUtil.decode(result);
					if(operateResult!=null&&operateResult.getResultCode()!=null&&OperateResult.RESULT_CODE_SUCCEED==operateResult.getResultCode()){
						Group group=(Group) operateResult;
						logger.debug("queryGroupInfoDetails() - group:{}",group);
						if(group!=null){
							groupInfo=MallAgent.getLocalGroupInfo(group);
							if(groupInfo!=null){
								// View work is posted to handler, which runs setViewData on the
								// main looper.
								handler.sendEmptyMessage(INIT_VIEW_DATA);
								//查询群成员
								queryMember(groupInfo.getGroupId());
							}
						}
					}
				}
			}
		});
	}
	
	/**
	 * Fetches the members of groupId. On a success code the reply is taken as a list result,
	 * stored in groupMembers, and INIT_MEMBER_VIEW_DATA is posted.
	 */
	private void queryMember(int groupId){
		MallAgent mallAgent = MallAgent.getInstance();
		mallAgent.queryGroupMemberByGroupId(groupId, new MallAgent.OnHttpResultListener(){
			@Override
			public void theResult(String result) {
				OperateResult operateResult=(OperateResult) ObjectUtil.decode(result);
				if(operateResult!=null&&operateResult.getResultCode()!=null&&OperateResult.RESULT_CODE_SUCCEED==operateResult.getResultCode()){
					// A successful reply here is expected to be a ListOperateResult of
					// GroupMember.
					ListOperateResult<GroupMember> listOperateResult=(ListOperateResult<GroupMember>) operateResult;
					groupMembers=listOperateResult.getList();
					logger.debug("queryGroupMemberByGroupId() - groupMembers:{}",groupMembers);
					if(groupMembers!=null){
						handler.sendEmptyMessage(INIT_MEMBER_VIEW_DATA);
					}
				}
			}
		});
	}



	/**
	 * Measures the screen, then binds each view and sets its margins, sizes and text sizes from
	 * design pixels. Text sizes come from AdaptiveUtil.getFontSize against designWidth and dw.
	 * Nothing here depends on group data.
	 */
	private void findView(){
		// *************** 获得设备屏幕的宽和高 *****************
        dw = AdaptiveUtil.getScreenWidthPixels(this);
        dh = AdaptiveUtil.getScreenHeightPixels(this);
        rl_main = (RelativeLayout) findViewById(com.garritia.anychatsdklib.R.id.rl_main);
        
        RelativeLayout rl_group_head=(RelativeLayout)findViewById(R.id.rl_group_head);
        setViewParams(rl_group_head,null,null, null, 100);
        
        RelativeLayout rl_back=(RelativeLayout)findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        setViewParams(rl_back, 35, null, 70, 70);
        ImageView iv_back=(ImageView)findViewById(R.id.iv_back);
        setViewParams(iv_back, null, null,16, 26);
        
        tv_head_title=(TextView)findViewById(R.id.tv_head_title);
        tv_head_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));

        RelativeLayout rl_group_info=(RelativeLayout)findViewById(R.id.rl_group_info);
        setViewParams(rl_group_info, null, null, null, 70);
        int tv_size = AdaptiveUtil.getFontSize(25, designWidth, dw);
        TextView tv_group_info=(TextView)findViewById(R.id.tv_group_info);
        tv_group_info.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_size);
        setViewParams(tv_group_info, 30, null, null, null);
        
        ImageView iv_image_short_line=(ImageView)findViewById(R.id.iv_image_short_line);
        setViewParams(iv_image_short_line, 10, null,2, 22);
        
        RelativeLayout rl_base_info=(RelativeLayout)findViewById(R.id.rl_base_info);
        setViewParams(rl_base_info, null, null, null, 133);
        iv_show_icon=(ImageView)findViewById(R.id.iv_show_icon);
        setViewParams(iv_show_icon, 145, null,113, 113);
        
        RelativeLayout rl_info_center=(RelativeLayout)findViewById(R.id.rl_info_center);
        setViewParams(rl_info_center, 10, null, null, null);
        tv_group_name=(TextView)findViewById(R.id.tv_group_name);
        tv_group_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
        tv_group_address =(TextView)findViewById(R.id.tv_group_address);
        tv_group_address.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_size);
        setViewParams(tv_group_address, null, 10, null, null);
        
        RelativeLayout rl_group_create_time=(RelativeLayout)findViewById(R.id.rl_group_create_time);
        setViewParams(rl_group_create_time, null,null, null, 75);
		
        TextView tv_create=(TextView)findViewById(R.id.tv_create);
        tv_create.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_size);
        setViewParams(tv_create, 30, null, null, null);
        ImageView iv_create_short_line=(ImageView)findViewById(R.id.iv_create_short_line);
        setViewParams(iv_create_short_line, 10, null,2, 22);
        tv_create_time=(TextView)findViewById(R.id.tv_create_time);
        setViewParams(tv_create_time, 10, null,540, null);
        tv_create_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_size);
		
        LinearLayout ll_create_time=(LinearLayout)findViewById(R.id.ll_create_time);
        setViewParams(ll_create_time, null,null, null, 1);
        
        RelativeLayout rl_introduction=(RelativeLayout)findViewById(R.id.rl_introduction);
        setViewParams(rl_introduction, null,null, null, 75);
		
        TextView tv_introduction=(TextView)findViewById(R.id.tv_introduction);
        tv_introduction.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_size);
        setViewParams(tv_introduction, 30, null, null, null);
        ImageView iv_classes_short_line=(ImageView)findViewById(R.id.iv_classes_short_line);
        setViewParams(iv_classes_short_line, 10, null,2, 22);
        tv_group_introduction=(TextView)findViewById(R.id.tv_group_introduction);
        tv_group_introduction.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_size);
        setViewParams(tv_group_introduction, 10, null, null, null);
       
        RelativeLayout rl_member=(RelativeLayout)findViewById(R.id.rl_member);
        setViewParams(rl_member, null,null, null, 65);
    	
        TextView tv_member=(TextView)findViewById(R.id.tv_member);
        tv_member.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_size);
        setViewParams(tv_member, 30, null, null, null);
        ImageView iv_address_short_line=(ImageView)findViewById(R.id.iv_address_short_line);
        setViewParams(iv_address_short_line, 10, null, 2, 22);
        tv_member_size=(TextView)findViewById(R.id.tv_member_size);
        tv_member_size.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_size);
        setViewParams(tv_member_size, 10, null, null, null);
        
        RelativeLayout rl_member_icon=(RelativeLayout)findViewById(R.id.rl_member_icon);
        setViewParams(rl_member_icon, null, 10, null, null);
        
        // The member grid is built in code with six columns, no overscroll and a transparent
        // selector, then added to rl_member_icon.
        gv_group_member=new CustomGridView(this);
        RelativeLayout.LayoutParams lpsLike=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        gv_group_member.setLayoutParams(lpsLike);
        
        gv_group_member.setNumColumns(6);
        gv_group_member.setOverScrollMode(View.OVER_SCROLL_NEVER);
        gv_group_member.setSelector(com.garritia.appkits.R.color.transparent);
        // The grid was given RelativeLayout params just above, so the cast in setViewParams holds
        // for it.
        setViewParams(gv_group_member, 157, null ,null , null);
        
        rl_member_icon.addView(gv_group_member);
        
        // The join button's parent is set to GONE here; createUserInfo later makes it visible or
        // invisible by role.
        iv_join_group=(ImageView)findViewById(R.id.iv_join_group);
        setViewParams(iv_join_group, null, 50,393, 98);
        iv_join_group.setOnClickListener(this);
        ((View) iv_join_group.getParent()).setVisibility(View.GONE);
       
        TextView tv_complaint=(TextView)findViewById(R.id.tv_complaint);
        tv_complaint.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(23, designWidth, dw));
        tv_complaint.setOnClickListener(this);
        setViewParams(tv_complaint, null,70, null, null); 
        tv_complaint.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tv_exit_group=(TextView)findViewById(R.id.tv_exit_group);
        setViewParams(tv_exit_group, null, 50,393, 98);
        tv_exit_group.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
        // Hidden until createUserInfo finds that the user joined the group.
        tv_exit_group.setVisibility(View.INVISIBLE);
        tv_exit_group.setOnClickListener(this);
	}
	
	/**
	 * Builds the image URL by appending the file id to URL.FILE_UPLOAD and lets PhotoUtils load
	 * from the cache path img.jpg under Contants.SDUrl, or else from the network.
	 */
	public void imageLoad(ImageView imageView, int fileID) {
			String url = URL.FILE_UPLOAD + fileID;
			// 得到SD卡的缓存路径
			PhotoUtils.displayImageCacheElseNetwork(imageView,
					Contants.SDUrl + "/img.jpg", url);
	}
	
	/**
	 * Decides the user's role and shows the creator's nickname. The current user from the local
	 * database is compared with the creator id. Otherwise the members are scanned: each
	 * non-matching member sets IS_OTHER, and a match sets IS_JOIN and stops. For members [A, B,
	 * me] the value goes OTHER, OTHER, JOIN. With no members loaded, isCreate is unchanged. It
	 * runs from setViewData, setMemberData and INIT_USERINFO_DATA.
	 */
	private void createUserInfo(){
		
		UserInfo userInfo= userInfoDAO.queryUserInfo();
		if(userInfo.getUserId().intValue()==groupInfo.getGroupCreatorId().intValue()){
			isCreate=IS_CREATE;
		}
		if(isCreate.intValue()==IS_CREATE){
			tv_group_address.setText(""+userInfo.getNickName());
		}else{
			if(groupMembers!=null&&groupMembers.size()>0){
				for(int i=0;i<groupMembers.size();i++){
					GroupMember member=groupMembers.get(i);
					if(member!=null&&member.getUserId().intValue()==userInfo.getUserId().intValue()){
						isCreate=IS_JOIN;
						break;
					}else{
						isCreate=IS_OTHER;
					}
				}
			}
			
			// The creator's nickname comes from the local friend table. If it is missing, it is
			// fetched from the server and stored by convertUser, which triggers this method again.
			UserInfo userInfo2 = userInfoDAO.queryFriendInfoByUserId(groupInfo.getGroupCreatorId() + "");
			if(userInfo2!=null){
				tv_group_address.setText(""+userInfo2.getNickName());
			}else{
				MallAgent mallAgent = MallAgent.getInstance();
				mallAgent.queryUserInfoByUserId(groupInfo.getGroupCreatorId() + "", new MallAgent.OnHttpResultListener(){
					@Override
					public void theResult(String result) {
						if(CommonUtil.isNotEmptyString(result)){
							OperateResult operateResult=(OperateResult) ObjectUtil.decode(result);
							if(operateResult!=null&&operateResult.getResultCode()!=null&&OperateResult.RESULT_CODE_SUCCEED.intValue()==operateResult.getResultCode().intValue()){
								User user=(User) operateResult;
								if(user!=null){
									convertUser(user);
								}
							}
						}
					}
				});
			}
		}	
		
		
		// Creator: both buttons hidden. Joined: only exit shown. Outsider: only join shown. The
		// value -1 leaves both buttons as they were.
		switch (isCreate) {
		case IS_CREATE:
			((View) iv_join_group.getParent()).setVisibility(View.INVISIBLE);
			tv_exit_group.setVisibility(View.INVISIBLE);
			break;
		case IS_JOIN:
			((View) iv_join_group.getParent()).setVisibility(View.INVISIBLE);
			tv_exit_group.setVisibility(View.VISIBLE);
			break;
		case IS_OTHER:
			((View) iv_join_group.getParent()).setVisibility(View.VISIBLE);
			tv_exit_group.setVisibility(View.INVISIBLE);
			break;

		default:
			break;
		}
		
	
	}

	/**
	 * Copies the server User into a UserInfo, mapping sex code 1 to 男 and any other value to 女. It
	 * inserts the record as a friend and posts INIT_USERINFO_DATA. It returns false when the
	 * insert returns 0, otherwise true.
	 */
	private boolean convertUser(User user) {
		boolean success = true;

		// 添加用户数据到数据库
		UserInfo info = new UserInfo();
		info.setUserId(user.getUserId());
		info.setUserName(user.getUserName());
		info.setUserPhone(user.getMobileNo());
		info.setNickName(user.getUserNickName());
		info.setIntegral(user.getUserIntegral());
		info.setLevel(user.getStarLevel());
		info.setUserIcon(user.getUserImgID() + "");
		info.setSignature(user.getSignature());
		info.setDefaultAddress(user.getDefaultAddress());
		info.setUserType(user.getUserType());
		info.setStarExp(user.getStarExp());
		info.setStarLevelDesc(user.getStarLevelDesc());
		info.setCommunityID(user.getCommunityID());
		info.setUserTag(user.getUserTag());
		info.setCloudUserId(user.getCloudUserId());
		if (user.getUserSex().intValue() == 1) {
			info.setUserSex("男");
		} else {
			info.setUserSex("女");
		}
		
		int result = userInfoDAO.insertFriendInfo(info);
		// Rerunning createUserInfo lets the friend lookup there find the record just inserted and
		// show the creator's nickname.
		handler.sendEmptyMessage(INIT_USERINFO_DATA);
		return result == 0 ? false : success;
	}

	
	
	/**
	 * Fills the header, icon, name, creation time and introduction from groupInfo, then decides
	 * the role. Until the members arrive, the role stays at its previous value.
	 */
	private void setViewData(){
		logger.debug("setViewData() - groupInfo:{}",groupInfo);
		if(groupInfo!=null){
			imageLoad(iv_show_icon, groupInfo.getGroupImageId());
			tv_head_title.setText(groupInfo.getGroupName());
			tv_group_name.setText(groupInfo.getGroupName());
			createUserInfo();
			String dateString = groupInfo.getGroupCreateTime();			
			logger.debug("setViewData() - dateString:{}",dateString);
			tv_create_time.setText(""+dateString);
			tv_group_introduction.setText(groupInfo.getGroupSignature());
		}
	}
	/**
	 * Creates the grid adapter on the first call, with the group and creator ids, and only swaps
	 * its data on later calls. The count shown is the list size minus two, for example 7 entries
	 * display 5. Exceptions are logged and do not reach the handler.
	 */
	private void setMemberData(){
		try {
			if(groupMembers!=null){
				if(groupMemberInfoAdapter==null){
					// groupInfo is non-null here because queryMember is only called after
					// groupInfo has been set.
					groupMemberInfoAdapter=new GroupMemberInfoAdapter(this, groupInfo.getGroupId(), groupInfo.getGroupCreatorId(), false);
					gv_group_member.setAdapter(groupMemberInfoAdapter);
				}
				groupMemberInfoAdapter.setArrayDatas(groupMembers);
				groupMemberInfoAdapter.notifyDataSetChanged();
				
				tv_member_size.setText(""+(groupMembers.size()-2));
				createUserInfo();
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}
	
	@Override
	protected void onNetWorkConnect() {
	}

	/**
	 * rl_main is null until findView has run, so no notice is shown before then.
	 */
	@Override
	protected void onNetWorkUnConnect() {
		if(rl_main != null)
			showNetworkIsNotAvailable(rl_main);
	}

	/**
	 * Dispatches clicks on back, join, exit and complaint by view id.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.rl_back:
			this.finish();
			break;
		// The progress dialog opens before the request, so with no reply within 5 s the join
		// timeout message is shown.
		case R.id.iv_join_group:
			if (Network.isAvailable(this)) {
				startDialog("请求超时，加入群组失败");
				String userId = "" + MainActivity.curUserInfo.getUserId();
				joinGroup("" + groupInfo.getGroupId(), userId);
			} else {
				handler.sendEmptyMessage(NOT_NETWORK);
			}
			break;
		case R.id.tv_exit_group:
			if (Network.isAvailable(this)) {
				// Leaving needs confirmation; the exit request itself is sent from the OK button
				// in showExitProblem.
				showExitProblem("确定退出该群组？");
			} else {
				handler.sendEmptyMessage(NOT_NETWORK);
			}
			break;
		case R.id.tv_complaint:
			// Complaint shows a toast only; no request is made.
			Toast.makeText(this, "举报成功", Toast.LENGTH_SHORT).show();
			break;
		
		}
	} 
	
	/**
	 * Sends a join request. An empty reply or a non-success code counts as failure. The callback
	 * closes the progress dialog and posts JOIN_GROUP_SUCCESS or JOIN_GROUP_FAIL. An exception
	 * thrown while sending is only logged.
	 */
	private void joinGroup(String groupID, String userId){
		logger.debug("GroupInfoActivity joinGroup() groupID:{},userId:{}",groupID,userId);
		
		try {
			MallAgent mallAgent = MallAgent.getInstance();
			mallAgent.getJoinGroup(groupID, userId, new MallAgent.OnHttpResultListener() {
				@Override
				public void theResult(String result) {
					
					boolean b = false;
					if (CommonUtil.isNotEmptyString(result)) {
						OperateResult operateResult = (OperateResult) ObjectUtil.decode(result);
						if (OperateResult.RESULT_CODE_SUCCEED == operateResult.getResultCode()) {
							logger.debug("GroupInfoActivity joinGroup() 加入成功");
							b = true;
						} else {
							logger.debug("GroupInfoActivity joinGroup() 加入失败");
							b = false;
							handler.sendEmptyMessage(JOIN_GROUP_FAIL);
						}
					} else {
						logger.debug("GroupInfoActivity joinGroup() 加入失败");
						b = false;
						handler.sendEmptyMessage(JOIN_GROUP_FAIL);
					}
					
					// The field is cleared so the next request's startDialog stores a fresh
					// dialog.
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
	 * Sends an exit request. An empty reply or a non-success code counts as failure. The callback
	 * closes the progress dialog and posts EXIT_GROUP_SUCCESS or EXIT_GROUP_FAIL.
	 */
	private void exitGroup(String groupID, String userId){
		logger.debug("GroupInfoActivity exitGroup() groupID:{},userId:{}",groupID,userId);
		
		try {
			MallAgent mallAgent = MallAgent.getInstance();
			mallAgent.exitGroup(groupID, userId, new MallAgent.OnHttpResultListener() {
				@Override
				public void theResult(String result) {
					
					boolean b = false;
					if (CommonUtil.isNotEmptyString(result)) {
						OperateResult operateResult = (OperateResult) ObjectUtil.decode(result);
						if (OperateResult.RESULT_CODE_SUCCEED == operateResult.getResultCode()) {
							b = true;
						} else {
							b = false;
							
						}
					} else {
						b = false;
						
					}
					
					if (dialog != null) {
						dialog.dismiss();
						dialog.cancel();
						dialog = null;
					}
					if (b) {
						// On success the handler broadcasts chat_exit, shows a toast and finishes
						// this screen.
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
	
	/**
	 * Converts each non-null argument from design pixels with AdaptiveUtil against dw or dh and
	 * leaves null ones as they are. A view with no params gets WRAP_CONTENT ones. Existing params
	 * must be RelativeLayout.LayoutParams for the cast to succeed.
	 */
	private void setViewParams(View view, Integer left, Integer top, Integer width, Integer height) {

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();

		// 判断是否已经存在布局参数，如果没有则实例化
		if (lp == null) {
			lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		}

		if (left != null) {
			lp.leftMargin = AdaptiveUtil.getTranslateX(left, dw,
					designWidth);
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

		view.setLayoutParams(lp);
	}
	
	// 初始化界面数据
		Handler handler = new Handler() {

			// The handler is created as a field while the activity is built on the main thread, so
			// it binds to the main looper and all view updates run there.
			@Override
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
					
				case JOIN_GROUP_SUCCESS:
					
					Toast.makeText(getApplicationContext(), "加入群组成功", Toast.LENGTH_SHORT).show();
					// Joining ends this screen right after the success toast.
					finish();
					break;
					
				case JOIN_GROUP_FAIL:
					
					// All failure alerts pass through the adialog guard, so a second failure
					// message while one alert is open is not shown.
					showFailedProblem("加入群组失败");
					break;
					
				case EXIT_GROUP_SUCCESS:
					
					// 发送广播，退出界面
					sendBroadcast(new Intent("chat_exit"));
					Toast.makeText(getApplicationContext(), "退出群组成功", Toast.LENGTH_SHORT).show();
					
					// Finishes after the broadcast, so receivers of chat_exit get it even though
					// this screen is closing.
					finish();
					break;
					
				case EXIT_GROUP_FAIL:
					showFailedProblem("退出群组失败");
					break;
					
				case NOT_NETWORK:
					// Shown only when a join or exit tap finds no network; the lost-connection
					// notice on rl_main comes from onNetWorkUnConnect.
					showFailedProblem("网络无连接，请检查网络");
					break;
					

				default:
					break;
				}
			}
		};
	
}
