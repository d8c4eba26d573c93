/*
 * Shows one chat group's details, its members and the viewer's relation to it, and lets the viewer
 * join, leave or report it. onCreate reads the conversation id from the intent and loads the
 * locally stored group, then each onResume asks the server for the group and, once that arrives,
 * for its members. Network callbacks post message codes to the handler instead of filling views
 * themselves, and the handler fills the views and reruns createUserInfo to decide whether the
 * viewer is the creator, a member or an outsider. Join and leave requests show a timed progress
 * dialog that the server reply closes, and failures are reported through one shared alert.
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

@SuppressLint("NewApi")
public class GroupInfoActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Intent extra key under which callers pass the group's conversation id; the group lookup in
	 * queryGroupInfoDetails starts from it.
	 */
	public static final String GROUP_CONV = "groupConv";
	private static Logger logger = LoggerFactory
			.getLogger(GroupInfoActivity.class);
	/**
	 * Reference screen size in pixels; layout values given to setViewParams and font sizes are
	 * written in this 720×1280 space and scaled to dw and dh.
	 */
	public static int designWidth = 720;
	public static int designHeight = 1280;
	/**
	 * Actual screen width and height in pixels, filled at the start of findView; they are static,
	 * so all instances share them, and setViewParams depends on them being set first.
	 */
	public static int dw = 0;
	public static int dh = 0;
	private RelativeLayout rl_main;
	/**
	 * Values for isCreate: the viewer created the group, is a listed member, or is neither.
	 */
	private final int IS_CREATE = 0;
	private final int IS_JOIN = 1;
	private final int IS_OTHER = 2;

	private TextView tv_head_title;
	private ImageView iv_show_icon;
	private TextView tv_group_name;
	private TextView tv_group_address;
	private TextView tv_number_name;
	private TextView tv_create_time;
	private TextView tv_group_introduction;
	private TextView tv_member_size;
	/**
	 * Group shown on screen: first the locally stored copy loaded in onCreate, then the version
	 * built from the server reply in queryGroupInfoDetails.
	 */
	private GroupInfo groupInfo;
	private GroupInfoDAO groupInfoDAO;
	/**
	 * Latest member list from queryMember; null until the first successful reply.
	 */
	private List<GroupMember> groupMembers;
	private CustomGridView gv_group_member;
	private GroupMemberInfoAdapter groupMemberInfoAdapter;
	private SimpleDateFormat sdf;
	/**
	 * Viewer's role, one of the three codes above; -1 means not yet decided, and while it stays -1
	 * createUserInfo leaves the join and leave buttons as findView set them. Nothing sets it back
	 * to -1, so a role found once carries into later calls.
	 */
	private Integer isCreate = -1;
	private UserInfoDAO userInfoDAO;
	private TextView tv_exit_group;
	/**
	 * Progress dialog opened by startDialog; the join and leave callbacks close it and set it to
	 * null.
	 */
	private BufferDialog dialog;
	/**
	 * Builder of the alert currently showing, or null when none is; showFailedProblem and
	 * showExitProblem share it as a guard.
	 */
	private AlertDialog.Builder adialog;
	private ImageView iv_join_group;
	private String groupConv;

	/**
	 * Message codes for the handler: the first three rebuild views, the next four carry join and
	 * leave outcomes, the last reports no connection.
	 */
	private final int INIT_VIEW_DATA = 0;
	private final int INIT_MEMBER_VIEW_DATA = 1;
	private final int INIT_USERINFO_DATA = 2;
	private final int JOIN_GROUP_SUCCESS = 3;
	private final int JOIN_GROUP_FAIL = 4;
	private final int EXIT_GROUP_SUCCESS = 5;
	private final int EXIT_GROUP_FAIL = 6;
	private final int NOT_NETWORK = 7;
	/**
	 * Created with no looper argument, so it is bound to the thread that builds the activity, and
	 * all view work triggered by the network callbacks runs there.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Each view-building step is caught and logged so an exception in one does not end the
			// activity.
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
				Toast.makeText(getApplicationContext(), "加入群组成功",
						Toast.LENGTH_SHORT).show();
				finish();
				break;
			case JOIN_GROUP_FAIL:
				showFailedProblem("加入群组失败");
				break;
			case EXIT_GROUP_SUCCESS:
				// The chat_exit action is broadcast before the activity closes so receivers
				// registered for it learn of the departure.
				sendBroadcast(new Intent("chat_exit"));
				Toast.makeText(getApplicationContext(), "退出群组成功",
						Toast.LENGTH_SHORT).show();
				finish();
				break;
			case EXIT_GROUP_FAIL:
				showFailedProblem("退出群组失败");
				break;

			case NOT_NETWORK:
				showFailedProblem("网络无连接，请检查网络");
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_info);
		// Conversation id that identifies the group; a missing id logs an error and finishes the
		// activity.
		groupConv = getIntent().getStringExtra(GROUP_CONV);
		logger.debug("onCreate() -  groupConv:{}", groupConv);
		if (groupConv == null) {
			logger.error("groupConv is null");
			finish();
		}
		groupInfoDAO = new GroupInfoDAOImpl(this);
		userInfoDAO = new UserInfoDAOImpl(this);
		// Loads the group stored on the device for this conversation so groupInfo has a value
		// before the server reply replaces it.
		groupInfo = groupInfoDAO.queryGroupInfoByConvId(groupConv);
		logger.debug("onCreate() - groupInfo:{}", groupInfo);
		sdf = new SimpleDateFormat("yyyy-MM-dd");
		findView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so returning to the screen reloads the group and its members from
		// the server.
		queryGroupInfoDetails();
	}

	/**
	 * Shows a progress dialog anchored to the bottom of the window, raised by 100 pixels, that
	 * touching outside cannot dismiss. If the 5000 passed as its timeout elapses first, failMsg is
	 * shown through showFailedProblem; otherwise the join or leave callback closes it.
	 */
	private void startDialog(String failMsg) {
		try {
			dialog = BufferDialog.createProgressDialog(this, 5000,
					com.garritia.anychatsdklib.R.string.net_login,
					new BufferDialog.OnTimeOutListener() {

						@Override
						public void onTimeOut(ProgressDialog dialog) {
							showFailedProblem(failMsg);
						}
					});
			dialog.setCanceledOnTouchOutside(false);
			WindowManager.LayoutParams m_windowLayoutParams = dialog
					.getWindow().getAttributes();// 获取对话框当前的参数值
			dialog.getWindow().setGravity(Gravity.BOTTOM);
			m_windowLayoutParams.y = 100;
			dialog.getWindow().setAttributes(m_windowLayoutParams);
			dialog.show();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * The non-null builder acts as a guard, so only one alert is shown at a time. Messages that
	 * arrive while an alert is up are dropped. The button handler or a cancel clears the guard.
	 */
	private void showFailedProblem(String msg) {
		if (adialog == null) {

			try {

				adialog = createDialog(GroupInfoActivity.this);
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
	 * Confirmation alert for leaving the group, guarded by the same adialog field as
	 * showFailedProblem, so a failure message arriving while it is open is dropped. Confirming
	 * starts the progress dialog and sends the leave request for the user held in
	 * MainActivity.curUserInfo; the cancel button or a cancel only clears the guard.
	 */
	private void showExitProblem(String msg) {
		if (adialog == null) {

			try {

				adialog = createDialog(GroupInfoActivity.this);
				adialog.setMessage(msg);
				adialog.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								adialog = null;
								// The progress dialog opens before the request is sent so the
								// callback has a dialog to close.
								startDialog("请求超时，退出群组失败");
								String uId = MainActivity.curUserInfo
										.getUserId() + "";
								exitGroup(groupInfo.getGroupId() + "", uId);
							}
						});
				adialog.setNegativeButton("取消",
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

	@SuppressLint("NewApi")
	private AlertDialog.Builder createDialog(Context context) {
		// The themed constructor needs API level 11; older devices get the default theme.
		if (Build.VERSION.SDK_INT >= 11) {
			return new AlertDialog.Builder(context,
					AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		} else {
			return new AlertDialog.Builder(context);
		}
	}

	/**
	 * Fetches the group by conversation id. A blank reply, a null decode or any result code other
	 * than success is ignored, leaving the views as they were. On success the decoded result is
	 * converted to the local GroupInfo; the view-data message is posted first and then the member
	 * query starts, so groupInfo is already set when the member reply uses it.
	 */
	public void queryGroupInfoDetails() {
		MallAgent mallAgent = MallAgent.getInstance();
		mallAgent.queryGroupInfoByConvId(groupConv,
				new MallAgent.OnHttpResultListener() {

					@Override
					public void theResult(String result) {
						if (!StringUtils.isBlank(result)) {
							OperateResult operateResult = (OperateResult) ObjectUtil
									.decode(result);
							if (operateResult != null
									&& operateResult.getResultCode() != null
									&& OperateResult.RESULT_CODE_SUCCEED == operateResult
											.getResultCode()) {
								// The decoded result object is itself the group, so after the
								// success check it is cast directly.
								Group group = (Group) operateResult;
								logger.debug(
										"queryGroupInfoDetails() - group:{}",
										group);
								if (group != null) {
									groupInfo = MallAgent
											.getLocalGroupInfo(group);
									if (groupInfo != null) {
										handler.sendEmptyMessage(INIT_VIEW_DATA);
										queryMember(groupInfo.getGroupId());
									}
								}
							}
						}
					}
				});
	}

	/**
	 * Fetches the members by group id and stores the list in groupMembers, posting
	 * INIT_MEMBER_VIEW_DATA only when a list came back; any other reply leaves the previous list
	 * in place.
	 */
	private void queryMember(int groupId) {
		MallAgent mallAgent = MallAgent.getInstance();
		mallAgent.queryGroupMemberByGroupId(groupId,
				new MallAgent.OnHttpResultListener() {

					@Override
					public void theResult(String result) {
						OperateResult operateResult = (OperateResult) ObjectUtil
								.decode(result);
						if (operateResult != null
								&& operateResult.getResultCode() != null
								&& OperateResult.RESULT_CODE_SUCCEED == operateResult
										.getResultCode()) {
							@SuppressWarnings("unchecked")
							ListOperateResult<GroupMember> listOperateResult = (ListOperateResult<GroupMember>) operateResult;
							groupMembers = listOperateResult.getList();
							logger.debug(
									"queryGroupMemberByGroupId() - groupMembers:{}",
									groupMembers);
							if (groupMembers != null) {
								handler.sendEmptyMessage(INIT_MEMBER_VIEW_DATA);
							}
						}
					}
				});
	}

	/**
	 * Measures the screen, then binds views and sizes each one in design pixels through
	 * setViewParams. The member grid is built in code with six columns and added into
	 * rl_member_icon. The join button's container starts GONE and the leave button INVISIBLE until
	 * createUserInfo decides the viewer's role.
	 */
	private void findView() {
		// Must come first: every setViewParams call below reads dw and dh.
		dw = AdaptiveUtil.getScreenWidthPixels(this);
		dh = AdaptiveUtil.getScreenHeightPixels(this);
		rl_main = (RelativeLayout) findViewById(com.garritia.anychatsdklib.R.id.rl_main);
		RelativeLayout rl_group_head = (RelativeLayout) findViewById(R.id.rl_group_head);
		setViewParams(rl_group_head, null, null, null, 100);
		RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		setViewParams(rl_back, 35, null, 70, 70);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		setViewParams(iv_back, null, null, 16, 26);
		tv_head_title = (TextView) findViewById(R.id.tv_head_title);
		tv_head_title
				.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));

		RelativeLayout rl_group_info = (RelativeLayout) findViewById(R.id.rl_group_info);
		setViewParams(rl_group_info, null, null, null, 70);
		// Shared font size for the label and value texts, scaled from 25 design pixels.
		int tv_size = AdaptiveUtil.getFontSize(25, designWidth, dw);
		int leftNew = 30;
		TextView tv_group_info = (TextView) findViewById(R.id.tv_group_info);
		tv_group_info.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_size);
		setViewParams(tv_group_info, leftNew, null, null, null);
		ImageView iv_image_short_line = (ImageView) findViewById(R.id.iv_image_short_line);
		setViewParams(iv_image_short_line, 10, null, 2, 22);
		RelativeLayout rl_base_info = (RelativeLayout) findViewById(R.id.rl_base_info);
		setViewParams(rl_base_info, null, null, null, 133);
		iv_show_icon = (ImageView) findViewById(R.id.iv_show_icon);
		setViewParams(iv_show_icon, 145, null, 113, 113);
		RelativeLayout rl_info_center = (RelativeLayout) findViewById(R.id.rl_info_center);
		setViewParams(rl_info_center, 10, null, null, null);
		tv_group_name = (TextView) findViewById(R.id.tv_group_name);
		tv_group_name
				.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
		tv_group_address = (TextView) findViewById(R.id.tv_group_address);
		tv_group_address.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_size);
		setViewParams(tv_group_address, null, 10, null, null);
		RelativeLayout rl_group_create_time = (RelativeLayout) findViewById(R.id.rl_group_create_time);
		setViewParams(rl_group_create_time, null, null, null, 75);
		TextView tv_create = (TextView) findViewById(R.id.tv_create);
		tv_create.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_size);
		setViewParams(tv_create, leftNew, null, null, null);
		ImageView iv_create_short_line = (ImageView) findViewById(R.id.iv_create_short_line);
		setViewParams(iv_create_short_line, 10, null, 2, 22);
		tv_create_time = (TextView) findViewById(R.id.tv_create_time);
		setViewParams(tv_create_time, 10, null, 540, null);
		tv_create_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_size);
		LinearLayout ll_create_time = (LinearLayout) findViewById(R.id.ll_create_time);
		setViewParams(ll_create_time, null, null, null, 1);

		RelativeLayout rl_introduction = (RelativeLayout) findViewById(R.id.rl_introduction);
		setViewParams(rl_introduction, null, null, null, 75);
		TextView tv_introduction = (TextView) findViewById(R.id.tv_introduction);
		tv_introduction.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_size);
		setViewParams(tv_introduction, leftNew, null, null, null);
		ImageView iv_classes_short_line = (ImageView) findViewById(R.id.iv_classes_short_line);
		setViewParams(iv_classes_short_line, 10, null, 2, 22);
		tv_group_introduction = (TextView) findViewById(R.id.tv_group_introduction);
		tv_group_introduction.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_size);
		setViewParams(tv_group_introduction, 10, null, null, null);

		RelativeLayout rl_member = (RelativeLayout) findViewById(R.id.rl_member);
		setViewParams(rl_member, null, null, null, 65);
		TextView tv_member = (TextView) findViewById(R.id.tv_member);
		tv_member.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_size);
		setViewParams(tv_member, leftNew, null, null, null);
		ImageView iv_address_short_line = (ImageView) findViewById(R.id.iv_address_short_line);
		setViewParams(iv_address_short_line, 10, null, 2, 22);
		tv_member_size = (TextView) findViewById(R.id.tv_member_size);
		tv_member_size.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_size);
		setViewParams(tv_member_size, 10, null, null, null);
		RelativeLayout rl_member_icon = (RelativeLayout) findViewById(R.id.rl_member_icon);
		setViewParams(rl_member_icon, null, 10, null, null);
		gv_group_member = new CustomGridView(this);
		RelativeLayout.LayoutParams lpsLike = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		gv_group_member.setLayoutParams(lpsLike);
		gv_group_member.setNumColumns(6);
		gv_group_member
				.setOverScrollMode(View.OVER_SCROLL_NEVER);
		gv_group_member.setSelector(com.garritia.appkits.R.color.transparent);
		setViewParams(gv_group_member, 157, null, null, null);
		rl_member_icon.addView(gv_group_member);

		iv_join_group = (ImageView) findViewById(R.id.iv_join_group);
		setViewParams(iv_join_group, null, 50, 393, 98);
		iv_join_group.setOnClickListener(this);
		((View) iv_join_group.getParent()).setVisibility(View.GONE);
		TextView tv_complaint = (TextView) findViewById(R.id.tv_complaint);
		tv_complaint
				.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(23, designWidth, dw));
		tv_complaint.setOnClickListener(this);
		setViewParams(tv_complaint, null, 70, null, null);
		tv_complaint.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		tv_exit_group = (TextView) findViewById(R.id.tv_exit_group);
		setViewParams(tv_exit_group, null, 50, 393, 98);
		tv_exit_group
				.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
		tv_exit_group.setVisibility(View.INVISIBLE);
		tv_exit_group.setOnClickListener(this);
	}

	/**
	 * Builds the download address by appending the file id to URL.FILE_UPLOAD and has PhotoUtils
	 * show a cached copy at a fixed local path under Contants.SDUrl or fetch it from the network.
	 */
	public void imageLoad(ImageView imageView, int fileID) {
		String url = URL.FILE_UPLOAD + fileID;
		PhotoUtils.displayImageCacheElseNetwork(imageView, Contants.SDUrl
				+ "/img.jpg", url);
	}

	/**
	 * Decides the viewer's role and shows the creator's nickname in tv_group_address. The viewer
	 * is the creator when the local user id equals the group's creator id. Otherwise the member
	 * list is scanned: a match sets IS_JOIN and stops, while each non-matching entry sets
	 * IS_OTHER, so members A, B and then the viewer give OTHER, OTHER, JOIN. With no members
	 * loaded the role stays unchanged.
	 */
	private void createUserInfo() {
		UserInfo userInfo = userInfoDAO.queryUserInfo();
		if (userInfo.getUserId().intValue() == groupInfo.getGroupCreatorId()
				.intValue()) {
			isCreate = IS_CREATE;
		}
		if (isCreate == IS_CREATE) {
			tv_group_address.setText(userInfo.getNickName() + "");
		} else {
			if (groupMembers != null && groupMembers.size() > 0) {
				for (int i = 0; i < groupMembers.size(); i++) {
					GroupMember member = groupMembers.get(i);
					if (member != null
							&& member.getUserId().intValue() == userInfo
									.getUserId().intValue()) {
						isCreate = IS_JOIN;
						break;
					} else {
						isCreate = IS_OTHER;
					}
				}
			}
			// For a non-creator, the creator's nickname comes from the locally stored friends; if
			// none is found it is fetched from the server, stored by convertUser, and this method
			// reruns through INIT_USERINFO_DATA.
			UserInfo userInfo2 = userInfoDAO.queryFriendInfoByUserId(""
					+ groupInfo.getGroupCreatorId());
			if (userInfo2 != null) {
				tv_group_address.setText(userInfo2.getNickName() + "");
			} else {
				MallAgent mallAgent = MallAgent.getInstance();

				mallAgent.queryUserInfoByUserId(""
						+ groupInfo.getGroupCreatorId(),
						new MallAgent.OnHttpResultListener() {

							@Override
							public void theResult(String result) {
								if (CommonUtil.isNotEmptyString(result)) {
									OperateResult operateResult = (OperateResult) ObjectUtil
											.decode(result);
									if (operateResult != null
											&& operateResult.getResultCode() != null
											&& (OperateResult.RESULT_CODE_SUCCEED)
													.intValue() == operateResult
													.getResultCode().intValue()) {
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
		// Creator sees neither button, a member only the leave button, an outsider only the join
		// button; a role of -1 matches no case and leaves visibility as it was.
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
		}
	}

	/**
	 * Copies the server User into a local UserInfo, stores it as a friend and posts
	 * INIT_USERINFO_DATA so createUserInfo runs again and can read the creator's nickname locally.
	 * Returns true when the insert returns a nonzero value.
	 */
	private boolean convertUser(User user) {
		boolean b = false;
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
		// Sex code 1 maps to the first label; any other value, 0 included, maps to the second.
		if (user.getUserSex() == 1) {
			info.setUserSex("男");
		} else {
			info.setUserSex("女");
		}
		b = userInfoDAO.insertFriendInfo(info) == 0 ? false : true;
		handler.sendEmptyMessage(INIT_USERINFO_DATA);
		return b;
	}

	/**
	 * Fills icon, header, name, creation time and description from groupInfo, then runs
	 * createUserInfo; at this point groupMembers may still hold the previous list or be null. The
	 * creation time is shown as the stored string, not formatted through sdf.
	 */
	private void setViewData() {
		logger.debug("setViewData() - groupInfo:{}", groupInfo);
		if (groupInfo != null) {
			imageLoad(iv_show_icon, groupInfo.getGroupImageId());
			tv_head_title.setText(groupInfo.getGroupName());
			tv_group_name.setText(groupInfo.getGroupName());
			createUserInfo();
			String dateString = groupInfo.getGroupCreateTime();
			logger.debug("setViewData() - dateString:{}", dateString);
			tv_create_time.setText(dateString + "");
			tv_group_introduction.setText(groupInfo.getGroupSignature());
		}
	}

	/**
	 * Creates the grid adapter once, on the first member reply, with the group id, creator id and
	 * true; later replies only swap its data. createUserInfo then reruns so the role is decided
	 * against the new list.
	 */
	private void setMemberData() {
		try {
			if (groupMembers != null) {
				if (groupMemberInfoAdapter == null) {
					groupMemberInfoAdapter = new GroupMemberInfoAdapter(this,
							groupInfo.getGroupId(),
							groupInfo.getGroupCreatorId(), true);
					gv_group_member.setAdapter(groupMemberInfoAdapter);
				}
				groupMemberInfoAdapter.setArrayDatas(groupMembers);
				groupMemberInfoAdapter.notifyDataSetChanged();
				// The count shown is the list size minus two: a list of 8 entries shows 6.
				tv_member_size.setText((groupMembers.size() - 2) + "");
				createUserInfo();
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.iv_join_group:
			// The network is checked before the progress dialog starts; without a connection only
			// the no-connection alert appears.
			if (Network.isAvailable(this)) {
				startDialog("请求超时，加入群组失败");
				String userId = MainActivity.curUserInfo.getUserId() + "";
				joinGroup(groupInfo.getGroupId() + "", userId);
			} else {
				handler.sendEmptyMessage(NOT_NETWORK);
			}
			break;
		case R.id.tv_exit_group:
			if (Network.isAvailable(this)) {
				// Leaving asks for confirmation first; the request itself is sent from the confirm
				// button in showExitProblem.
				showExitProblem("确定退出该群组？");
			} else {
				handler.sendEmptyMessage(NOT_NETWORK);
			}
			break;
		case R.id.tv_complaint:
			Toast.makeText(this, "举报成功", Toast.LENGTH_SHORT).show();
			break;
		}
	}

	/**
	 * Sends the join request for the given ids. The callback closes the progress dialog, then
	 * posts JOIN_GROUP_SUCCESS, which toasts and finishes, when the decoded result code matches
	 * the success code; a blank reply or another code posts JOIN_GROUP_FAIL. An exception while
	 * starting the request is logged and leaves the progress dialog to its timeout.
	 */
	private void joinGroup(String groupID, String userId) {
		logger.debug("GroupInfoActivity joinGroup() groupID:{},userId:{}",
				groupID, userId);
		try {
			MallAgent mallAgent = MallAgent.getInstance();
			mallAgent.getJoinGroup(groupID, userId,
					new MallAgent.OnHttpResultListener() {

						@Override
						public void theResult(String result) {
							boolean b = false;
							if (CommonUtil.isNotEmptyString(result)) {
								OperateResult operateResult = (OperateResult) ObjectUtil
										.decode(result);
								if (OperateResult.RESULT_CODE_SUCCEED == operateResult
										.getResultCode()) {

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
							// The dialog is closed and cleared before the outcome is posted,
							// whichever way the request went.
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
	 * Same shape as joinGroup for leaving: success posts EXIT_GROUP_SUCCESS, which broadcasts
	 * chat_exit, toasts and finishes; a blank reply or another code posts EXIT_GROUP_FAIL.
	 */
	private void exitGroup(String groupID, String userId) {
		logger.debug("GroupInfoActivity exitGroup() groupID:{},userId:{}",
				groupID, userId);
		try {
			MallAgent mallAgent = MallAgent.getInstance();
			mallAgent.exitGroup(groupID, userId, new MallAgent.OnHttpResultListener() {

				@Override
				public void theResult(String result) {
					boolean b = false;
					if (CommonUtil.isNotEmptyString(result)) {
						OperateResult operateResult = (OperateResult) ObjectUtil
								.decode(result);
						if (OperateResult.RESULT_CODE_SUCCEED == operateResult
								.getResultCode()) {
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
	 * Sets margins and size in design pixels, converted through AdaptiveUtil against dw, dh and
	 * the 720×1280 design size; a null argument leaves that value as it is. The view's current
	 * params are cast to RelativeLayout.LayoutParams, so it needs params of that type or none, in
	 * which case WRAP_CONTENT params are created.
	 */
	private void setViewParams(View view, Integer left, Integer top,
			Integer width, Integer height) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
		if (lp == null) {
			lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);

		}
		// Left and width scale against the screen width, top and height against the screen height.
		if (left != null) {
			lp.leftMargin = AdaptiveUtil.getTranslateX(left, dw, designWidth);
		}
		if (top != null) {
			lp.topMargin = AdaptiveUtil.getTranslateY(top, dh, designHeight);
		}
		if (width != null) {
			lp.width = AdaptiveUtil
					.getScaleW(width, (float) 1, dw, designWidth);
		}
		if (height != null)
			lp.height = AdaptiveUtil.getScaleH(height, (float) 1, dh,
					designHeight);
		view.setLayoutParams(lp);
	}

	@Override
	protected void onNetWorkConnect() {
	}

	/**
	 * Shows the base activity's not-available indicator on rl_main when that view was found.
	 */
	@Override
	protected void onNetWorkUnConnect() {
		if (rl_main != null) {
			showNetworkIsNotAvailable(rl_main);
		}
	}
}
