/*
 * Shows a group screen: a header with an add button and a home button, a no-network bar, a pull
 * list of joined groups, and a one-row grid of recommended groups. onCreateView creates the DAOs,
 * loads the stored user and interests, builds mHandler, runs initView and registers a connectivity
 * receiver. onResume starts two MallAgent requests. Their callbacks fill groupInfos and
 * groupLikeInfos, then post codes to mHandler, which updates the adapters. Sizes are given in
 * 720x1280 design units and passed through setViewParams or AdaptiveUtil with the screen size
 * dw/dh. The receiver is unregistered in onDestroyView.
 */
package com.garritia.app_backfence.ui.group;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.garritia.app.backfence.R;
import com.garritia.app_backfence.adapter.GroupAdapter;
import com.garritia.app_backfence.adapter.GroupLikeAdapter;
import com.garritia.app_backfence.adapter.GroupMainHeadAddAdapter;
import com.garritia.app_backfence.base.AppContext;
import com.garritia.app_backfence.ui.MainActivity;
import com.garritia.app_backfence.ui.mine.InterestManyListActivity;
import com.garritia.appbackfencelib.base.BackfenceApplication;
import com.garritia.appbackfencelib.commom.Contants;
import com.garritia.appbackfencelib.db.dao.GroupInfoDAO;
import com.garritia.appbackfencelib.db.dao.UserInfoDAO;
import com.garritia.appbackfencelib.db.dao.UserInterestTypeDAO;
import com.garritia.appbackfencelib.db.dao.impl.GroupInfoDAOImpl;
import com.garritia.appbackfencelib.db.dao.impl.UserInfoDAOImpl;
import com.garritia.appbackfencelib.db.dao.impl.UserInterestTypeDAOImpl;
import com.garritia.appbackfencelib.db.model.GroupInfo;
import com.garritia.appbackfencelib.db.model.UserInfo;
import com.garritia.appbackfencelib.db.model.UserInterestType;
import com.garritia.appbackfencelib.net.MallAgent;
import com.garritia.appbackfencelib.net.MallAgent.OnHttpResultListener;
import com.garritia.appbackfencelib.ui.xlist.XListView;
import com.garritia.appbackfencelib.ui.xlist.XListView.IXListViewListener;
import com.garritia.appkits.network.INetWorkStatusListener;
import com.garritia.appkits.network.NetWorkConnectionReceiver;
import com.garritia.appkits.network.Network;
import com.garritia.appkits.resource.ObjectUtil;
import com.garritia.appkits.system.CommonUtil;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.backfence.groupMgr.app.pojo.Group;
import com.garritia.common.app.pojo.ListOperateResult;
import com.garritia.common.app.pojo.OperateResult;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The fragment is its own click listener for the add, home and recommend-more views, its own
 * XListView listener, and the status listener of its NetWorkConnectionReceiver.
 */
@SuppressLint("NewApi") public class GroupMainFragment extends Fragment implements OnClickListener, IXListViewListener,INetWorkStatusListener {
	private static Logger logger = LoggerFactory.getLogger(GroupMainFragment.class);
	/**
	 * Reference size for every layout number in this class; each is passed to AdaptiveUtil
	 * together with dw or dh.
	 */
	public static int designWidth = 720;
	public static int designHeight = 1280;

	private AppContext appContext = null;

	/**
	 * Screen pixels, set in onCreateView before initView runs; they stay 0 until then, so no scale
	 * call may come earlier.
	 */
	public int dw = 0;
	public int dh = 0;

	/**
	 * Stays empty until initView finds MainActivity.curUserInfo; both server queries send it as it
	 * is, so an empty id is sent when no user is stored.
	 */
	private String userId = "";
	private String userTag = "";

	private RelativeLayout rl_main;
	private RelativeLayout rl_not_network;
	private RelativeLayout rl_recommend_more;

	private UserInfo curUserInfo;

	/**
	 * Shares the msg.what space with the three codes below; the values 0 to 3 are distinct.
	 */
	private final int INIT_VIEW = 0; // 初始化界面Action
	private Handler mHandler = null; // 主线程Handler
	private View mMainView = null;
	private GroupAdapter joinGroupAdapter = null;
	private GroupLikeAdapter likeGroupAdapter = null;
	/**
	 * Null until the first successful joined-group response; each success replaces it, and
	 * failures leave it as it was.
	 */
	private List<GroupInfo> groupInfos = null;
	/**
	 * Replaced by a new empty list at the start of each queryLikeGroupInfo; the callback appends
	 * to it, and the grid click listener indexes it by position.
	 */
	private List<GroupInfo> groupLikeInfos = null;
	private GroupInfoDAO groupInfoDAO = null;

	private GridView gv_group_like = null;
	private XListView gv_group_joined = null;
	private UserInfoDAO userInfoDAO = null;
	private List<UserInterestType> userInterestTypes = null;
	private UserInterestTypeDAO userInterestTypeDAO = null;
	private  View contentView = null;
	/**
	 * A new window is built on each createPop call, while contentView is inflated once and reused.
	 */
	private PopupWindow popupWindow = null;

	private NetWorkConnectionReceiver mNetWorkConnectionReceiver = null;

	private static final int UPDATEJOINEDGROUP = 0X0001;
	private static final int UPDATELIKEGROUP = 0X0002;
	private static final int NOT_NETWORK = 0X0003;

	/**
	 * Non-null while a dialog from showFailedProblem is open, so a second call shows nothing; the
	 * OK and cancel handlers clear it.
	 */
	private AlertDialog.Builder adialog = null;

	private TranslateAnimation outAnim;
	private TranslateAnimation inAnim;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// 获取全局应用
		appContext = (AppContext) getActivity().getApplicationContext();
		mMainView = inflater.inflate(R.layout.activity_group_layout,null);
		dw = AdaptiveUtil.getScreenWidthPixels(getActivity());
		dh = AdaptiveUtil.getScreenHeightPixels(getActivity());

		groupInfoDAO = new GroupInfoDAOImpl(getActivity());
		userInfoDAO = new UserInfoDAOImpl(getActivity());
		userInterestTypeDAO = new UserInterestTypeDAOImpl(getActivity());

		// Also stored in MainActivity's static field because initView reads the user from there.
		MainActivity.curUserInfo = userInfoDAO.queryUserInfo();
		curUserInfo = MainActivity.curUserInfo;
		userInterestTypes = userInterestTypeDAO.queryAllInterestInfo();
		logger.debug("onCreateView() - userInterestTypes:{}",userInterestTypes.size());

		// Created on the thread running onCreateView, the main thread. The HTTP callbacks post
		// codes here rather than touching views, and every case catches its own exception so one
		// failed update can't break the handler.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					case INIT_VIEW:
						try {
							initView();
						} catch (Exception e) {
							logger.error(e.getMessage(), e);
						}
						break;
					// Failure paths of queryJoinedGroupInfo post this code without changing
					// groupInfos. Before any success the list is null and a toast is shown. After
					// a success the previous list is shown again with no toast.
					case UPDATEJOINEDGROUP:
						try {
							if (joinGroupAdapter != null) {
								if (groupInfos == null || groupInfos.size() == 0) {
									Toast.makeText(appContext, "更新失败,请检查网络", Toast.LENGTH_SHORT).show();
								} else {
									// Hands the adapter its own copy, so a later replacement of
									// groupInfos changes nothing on screen until the next message.
									List<GroupInfo> infos = new ArrayList<GroupInfo>();
									for (int i = 0; i < groupInfos.size(); i++) {
										infos.add(groupInfos.get(i));
									}
									joinGroupAdapter.setArrayDatas(infos);
									joinGroupAdapter.notifyDataSetChanged();
								}
							}
						} catch (Exception e) {
							logger.error(e.getMessage(), e);
						}

						break;
					case UPDATELIKEGROUP:
						try {
							// Built lazily on the first message, because initView creates only the
							// joined-group adapter.
							if (likeGroupAdapter == null) {
								likeGroupAdapter = new GroupLikeAdapter(getActivity());
								gv_group_like.setAdapter(likeGroupAdapter);
							}
							// An empty or failed result hides the grid and shows the
							// recommend-more panel instead.
							if (groupLikeInfos == null || groupLikeInfos.size() <= 0) {
								gv_group_like.setVisibility(View.GONE);
								rl_recommend_more.setVisibility(View.VISIBLE);
							} else {
								rl_recommend_more.setVisibility(View.GONE);
								gv_group_like.setVisibility(View.VISIBLE);
								if (likeGroupAdapter != null) {
									// Each item takes 175 design units of width but its column is
									// 165, which leaves 10 per item for spacing. With 4 groups,
									// 700 is passed as the width, and numColumns 4 keeps them all
									// in one scrolling row.
									int wid = AdaptiveUtil.getScaleW(175*groupLikeInfos.size(), 1.0f, dw,designWidth);
									int widItem = AdaptiveUtil.getScaleW(165, 1.0f, dw,designWidth);
									int hei = AdaptiveUtil.getScaleH(240, 1.0f, dh,designHeight);
									android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
											wid, hei);
									gv_group_like.setLayoutParams(params);
									gv_group_like.setColumnWidth(widItem);
									gv_group_like.setNumColumns(groupLikeInfos.size());
									likeGroupAdapter.setArrayDatas(groupLikeInfos);
									likeGroupAdapter.notifyDataSetChanged();
								}
							}
						} catch (Exception e) {
							logger.error(e.getMessage(), e);
						}

						break;
					// This only reveals the bar; onConnect hides it again.
					case NOT_NETWORK:
						try {
							if (rl_not_network != null) {
								if (rl_not_network.getVisibility() == View.GONE) {
									rl_not_network.setVisibility(View.VISIBLE);
								}
							}
						} catch (Exception e) {
							logger.error(e.getMessage(), e);
						}
						break;

					default:
						break;
				}
			}
		};
		initView();// 初始化View
		registerReceiverNetWorkState();// 注册网络状态广播
		return mMainView;
	}

	/**
	 * Shows the add menu as a popup just below the header; clicking rl_add calls it.
	 */
	private void createPop(){
		if(contentView == null){
			contentView =  View.inflate(getActivity(), R.layout.menu_main_layout, null);
			RelativeLayout rl_add_lay =  (RelativeLayout)contentView.findViewById(R.id.rl_add_lay);
			setViewParams(rl_add_lay, null, null, 230, 180);
			ListView lv_add_lay = (ListView)contentView.findViewById(R.id.lv_add_lay);
			GroupMainHeadAddAdapter addAdapter = new GroupMainHeadAddAdapter(getActivity());
			lv_add_lay.setAdapter(addAdapter);
			lv_add_lay.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
					logger.debug("GroupMainFragment OnItemClick() - position:{}",position);
					Intent intent = null;
					try {
						// Row 0 is taken as a header, so list position 1 opens group creation and
						// position 2 opens the group-add list; other rows do nothing.
						int i = position -1;
						if (i == 0) {// 点击头部添加Item
							if(popupWindow!=null&&popupWindow.isShowing()){
								popupWindow.dismiss();
								// Cleared after dismissal; the next createPop builds a fresh
								// window.
								popupWindow = null;
							}
							intent = new Intent(getActivity(), CreateGroupActivity.class);
							startActivity(intent);
						} else if (i == 1) {//点击头部添加兴趣圈
							if(popupWindow!=null&&popupWindow.isShowing()){
								popupWindow.dismiss();
								popupWindow = null;
							}
							intent = new Intent(getActivity(), GroupAddListActivity.class);
							startActivity(intent);
						}
					} catch (Exception e) {
						logger.error(e.getMessage(), e);
					}
				}
			});
		}
		Rect frame = new Rect();
		getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// The top of the visible frame is the status bar height. Adding it to the scaled header
		// height of 100 (the same value initView gives rl_group_head) puts the popup right under
		// the header; with a 50-pixel status bar, y is scaled 100 plus 50.
		int statusBarHeight = frame.top;
		logger.debug("createPop() - statusBarHeight:{}",statusBarHeight);
		int y = AdaptiveUtil.getScaleH(100, 1.0f, dh,designHeight);
		y +=statusBarHeight;
		int height = AdaptiveUtil.getScaleH(180,1.0f,dh,designHeight);
		// Full screen width, with a height from the same 180 design units given to rl_add_lay.
		// Passing true makes the popup focusable.
		popupWindow = new PopupWindow(contentView, dw, height, true);
		// On older Android a popup needs a background drawable before outside touches and the back
		// key will dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		//设置窗口动画效果
		popupWindow.setAnimationStyle(R.style.menu_pop_anim_style);
		// The x offset of 14 is in raw pixels and is not scaled.
		popupWindow.showAtLocation(rl_main, Gravity.TOP, 14,y);
	}

	// 注册网络状态广播
	private void registerReceiverNetWorkState() {
		// The null check stops a second registration when the view is created again without being
		// destroyed.
		if (mNetWorkConnectionReceiver == null) {
			IntentFilter intentFilterNetWorkState = new IntentFilter();
			intentFilterNetWorkState.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			mNetWorkConnectionReceiver = new NetWorkConnectionReceiver();
			mNetWorkConnectionReceiver.setNetWorkStatusListener(this);
			getActivity().registerReceiver(mNetWorkConnectionReceiver, intentFilterNetWorkState);
		}
	}

	// 注销网络状态广播
	public void unRegisterReceiverNetWorkState() {
		// Needs an attached activity because of getActivity(); the null check makes a repeated
		// call do nothing.
		if (mNetWorkConnectionReceiver != null) {
			getActivity().unregisterReceiver(mNetWorkConnectionReceiver);
			mNetWorkConnectionReceiver = null;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the registration in onCreateView, so each view lifetime registers once and
		// unregisters once.
		unRegisterReceiverNetWorkState();// 注销网络状态广播
	}

	private void showFailedProblem(String msg) {
		if (adialog == null) {
			try {
				adialog = createDialog(getActivity());
				adialog.setMessage(msg);
				adialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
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

	@SuppressLint("NewApi") private AlertDialog.Builder createDialog(Context context) {
		// THEME_DEVICE_DEFAULT_LIGHT exists only from API 11; older devices get the default
		// builder.
		if (Build.VERSION.SDK_INT >= 11) {
			return new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		}
		return new AlertDialog.Builder(context);
	}

	/**
	 * Looks up all views, applies design sizes, wires the listeners, and fills the joined list
	 * from the local database so rows appear before the network answers.
	 */
	private void initView() {
		// 获取用户ID
		if (MainActivity.curUserInfo != null) {
			int id = MainActivity.curUserInfo.getUserId();
			userId = String.valueOf(id);
			userTag = MainActivity.curUserInfo.getUserTag();
		}

		// mMainView is null only before inflation, so the lookups are skipped then.
		if (mMainView != null) {
			rl_main = (RelativeLayout)mMainView.findViewById(R.id.rl_main);
			RelativeLayout rl_group_head = (RelativeLayout)mMainView.findViewById(R.id.rl_group_head);
			setViewParams(rl_group_head,null,null,null,100);

			RelativeLayout rl_add = (RelativeLayout) mMainView.findViewById(R.id.rl_add);
			rl_add.setOnClickListener(this);
			// 35 units left margin and a 70x70 touch area; the null top keeps the existing margin.
			setViewParams(rl_add, 35,null,70,70);

			ImageView iv_add = (ImageView)mMainView.findViewById(R.id.iv_add);
			setViewParams(iv_add,null,null,46,46);

			TextView tv_head_title = (TextView)mMainView.findViewById(R.id.tv_head_title);
			tv_head_title.setText(Contants.COMMUITY_NAME);
			tv_head_title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					AdaptiveUtil.getFontSize(30, designWidth,dw));

			RelativeLayout ll_home_page = (RelativeLayout) mMainView.findViewById(R.id.ll_home_page);
			ll_home_page.setOnClickListener(this);
			// Left margin 624 plus width 70 ends at 694, inside the 720 design width.
			setViewParams(ll_home_page, 624, null,70,70);

			ImageView iv_home_page = (ImageView)mMainView.findViewById(R.id.iv_home_page);
			setViewParams(iv_home_page,null,null,32,33);

			rl_not_network = (RelativeLayout)mMainView.findViewById(R.id.rl_not_network);
			setViewParams(rl_not_network,null,null,null,70);

			// Starts hidden; NOT_NETWORK or onUnconnect reveal it.
			rl_not_network.setVisibility(View.GONE);
			ImageView status_send_failed = (ImageView)mMainView.findViewById(R.id.status_send_failed);
			setViewParams(status_send_failed,null,null,44,44);
			// Two calls because setViewParams changes only the fields it receives non-null; the
			// first sets the 44x44 size, the second the 5-unit left margin.
			setViewParams(status_send_failed,5,null,null,null);

			TextView tv_not_network_text = (TextView)mMainView.findViewById(R.id.tv_not_network_text);
			tv_not_network_text.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					AdaptiveUtil.getFontSize(24, designWidth,dw));
			setViewParams(tv_not_network_text,5,null,null,null);

			ImageView iv_arrows = (ImageView)mMainView.findViewById(R.id.iv_arrows);
			setViewParams(iv_arrows,null, null, 16, 26);

			RelativeLayout rl_arrows = (RelativeLayout) mMainView.findViewById(R.id.rl_arrows);
			int right = AdaptiveUtil.getScaleW(10, 1.0f, dw,designWidth);
			rl_arrows.setPadding(0, 0, right, 0);

			RelativeLayout rl_joined_text = (RelativeLayout)mMainView.findViewById(R.id.rl_joined_text);
			setViewParams(rl_joined_text,null,null,null,70);

			TextView tv_joined_text = (TextView)mMainView.findViewById(R.id.tv_joined_text);
			tv_joined_text.setTextSize(TypedValue.COMPLEX_UNIT_PX,AdaptiveUtil.getFontSize(24, designWidth,dw));
			setViewParams(tv_joined_text,30,null,null,null);

			ImageView iv_line_one = (ImageView)mMainView.findViewById(R.id.iv_line_one);
			setViewParams(iv_line_one,null,null,null,22);

			gv_group_joined = (XListView)mMainView.findViewById(R.id.xl_group_joined);
			// onRefresh only stops the pull header; the list is reloaded in onResume.
			gv_group_joined.setXListViewListener(this);// 设置监听器
			setViewParams(gv_group_joined,null,null,null,639);

			// The rows come from earlier insertGroupInfo calls in queryJoinedGroupInfo; an empty
			// table leaves the adapter without data.
			List<GroupInfo> arrayDatas = groupInfoDAO.queryGroupInfo();
			joinGroupAdapter = new GroupAdapter(getActivity());
			if (arrayDatas != null && arrayDatas.size() > 0) {
				joinGroupAdapter.setArrayDatas(arrayDatas);
			}
			gv_group_joined.setAdapter(joinGroupAdapter);

			RelativeLayout rl_guess_like_text = (RelativeLayout)mMainView.findViewById(R.id.rl_guess_like_text);
			setViewParams(rl_guess_like_text,null,null,null,70);

			TextView tv_guess_like_text = (TextView)mMainView.findViewById(R.id.tv_guess_like_text);
			tv_guess_like_text.setTextSize(TypedValue.COMPLEX_UNIT_PX,AdaptiveUtil.getFontSize(24, designWidth,dw));
			setViewParams(tv_guess_like_text,30,null,null,null);

			ImageView iv_line_two = (ImageView)mMainView.findViewById(R.id.iv_line_two);
			setViewParams(iv_line_two,null,null,null,22);

			RelativeLayout rl_like = (RelativeLayout) mMainView.findViewById(R.id.rl_like);
			setViewParams(rl_like,null,8,null,153);

			rl_recommend_more = (RelativeLayout)mMainView.findViewById(R.id.rl_recommend_more);
			// Hidden until the UPDATELIKEGROUP case decides between it and the grid.
			rl_recommend_more.setVisibility(View.GONE);
			setViewParams(rl_recommend_more,null,null,null,130);
			rl_recommend_more.setOnClickListener(this);
			int size = AdaptiveUtil.getFontSize(24,designWidth,dw);
			TextView tv_more_one = (TextView)mMainView.findViewById(R.id.tv_more_one);
			tv_more_one.setTextSize(TypedValue.COMPLEX_UNIT_PX,size);
			TextView tv_more_two = (TextView)mMainView.findViewById(R.id.tv_more_two);
			tv_more_two.setTextSize(TypedValue.COMPLEX_UNIT_PX,size);
			TextView tv_more_three = (TextView)mMainView.findViewById(R.id.tv_more_three);
			tv_more_three.setTextSize(TypedValue.COMPLEX_UNIT_PX,size);

			gv_group_like = (GridView) mMainView.findViewById(R.id.gv_group_like);
			gv_group_like.setSelector(R.color.transparent);
			// The spacing of 10 is in raw pixels, unlike the scaled sizes elsewhere.
			gv_group_like.setHorizontalSpacing(10);
			// NO_STRETCH keeps each column at the widItem width set in the handler, so the
			// computed total width stays right.
			gv_group_like.setStretchMode(GridView.NO_STRETCH);
			gv_group_like.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					try {
						// The grid position indexes groupLikeInfos directly, because the handler
						// gave the adapter that same list.
						GroupInfo groupInfo = groupLikeInfos.get(position);
						logger.debug("GroupMainFragment gv_group_like OnItemClick() - position:{},groupInfo:{}",position,
								groupInfo.getGroupId());
						Intent intent = new Intent(getActivity(), GroupInfoDetailsActivity.class);
						intent.putExtra("groupConv", groupInfo.getConversationId());
						startActivity(intent);
					} catch (Exception e) {
						logger.error(e.getMessage(), e);
					}

				}
			});

			gv_group_joined.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
					try {
						// Position 0 is the XListView header row, so the data index is i-1. A
						// click on the header gives -1, and the exception is caught and logged.
						GroupInfo groupInfo = joinGroupAdapter.getArrayDatas().get(i-1);
						logger.error("onItemClick() - groupInfo:{}",groupInfo.getConversationId());

						Intent intent = new Intent(getActivity(), ChatActivity.class);
						intent.putExtra("convid", groupInfo.getConversationId());
						startActivity(intent);
					} catch (Exception e) {
						logger.error(e.getMessage(), e);
					}
				}
			});
		}

	}

	/**
	 * Runs on every resume, so both lists refresh when the user returns from the screens opened
	 * here.
	 */
	public void onResume() {
		super.onResume();
		queryJoinedGroupInfo();// 已加入圈
		queryLikeGroupInfo(appContext);// 猜你喜欢
	}

	//获取已经加入的圈子
	public void queryJoinedGroupInfo() {
		try {
			// The bar is shown, but the request is still sent.
			if (!Network.isAvailable(getActivity())) {
				mHandler.sendEmptyMessage(NOT_NETWORK);
			}
			logger.error("queryJoinedGroupInfo() - userId:{}",userId);
			MallAgent mallAgent = MallAgent.getInstance();
			mallAgent.getJoinedGroupList(userId, new OnHttpResultListener() {
				@SuppressWarnings({"unchecked"})
				@Override
				public void theResult(String result) {
					// Success with a non-empty list replaces groupInfos, saves each group locally
					// and posts an update. Success with an empty list returns and posts nothing.
					// An empty or failed result posts an update with the old data.
					if (CommonUtil.isNotEmptyString(result)) {
						ListOperateResult<Group> operateResult = (ListOperateResult<Group>) ObjectUtil.decode(result);
						logger.debug("queryJoinedGroupInfo() - operateResult:{}",operateResult);
						if (operateResult != null && ListOperateResult.RESULT_CODE_SUCCEED == operateResult
								.getResultCode()) {
							List<Group> groups = operateResult.getList();
							if (groups == null || groups.size() == 0) {
								return;
							}
							groupInfos = new ArrayList<GroupInfo>();
							for (Group group : groups) {
								GroupInfo info = MallAgent.getLocalGroupInfo(group);
								groupInfos.add(info);
								// Saved so the next initView can show these groups from the
								// database before the network replies.
								groupInfoDAO.insertGroupInfo(info);
							}
							mHandler.sendEmptyMessage(UPDATEJOINEDGROUP);
						} else {
							mHandler.sendEmptyMessage(UPDATEJOINEDGROUP);
							logger.debug("已加入兴趣圈获取失败");
						}
					} else {
						mHandler.sendEmptyMessage(UPDATEJOINEDGROUP);
						logger.debug("已加入兴趣圈获取失败");
					}
				}
			});
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}

	}

	//获取猜你喜欢的圈子
	private void queryLikeGroupInfo(final BackfenceApplication appContext) {
		logger.debug("queryLikeGroupInfo() - userId:{}",userId);
		// Reset before the request, so each call starts from an empty list and a failed reply
		// leaves the grid empty.
		groupLikeInfos = new ArrayList<GroupInfo>();
		try {
			MallAgent mallAgent = MallAgent.getInstance();
			mallAgent.queryRecommendGroupByUserId(userId, new OnHttpResultListener() {
				@SuppressWarnings({"unchecked"})
				@Override
				public void theResult(String result) {
					// Unlike the joined query, an empty result is not checked before decoding. A
					// success object is cast to ListOperateResult to read its list.
					OperateResult operateResult = (OperateResult) ObjectUtil.decode(result);
					if (operateResult != null && OperateResult.RESULT_CODE_SUCCEED == operateResult.getResultCode()) {
						ListOperateResult<Group> listOperateResult = (ListOperateResult<Group>)operateResult;
						List<Group> groups = listOperateResult.getList();
						for (int i = 0; i < groups.size(); i++) {
							Group group = groups.get(i);
							groupLikeInfos.add(MallAgent.getLocalGroupInfo(group));
						}
					}
					// Posted on every outcome, so the grid or the recommend-more panel is always
					// updated.
					mHandler.sendEmptyMessage(UPDATELIKEGROUP);
				}
			});
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * 根据比例设置控件位置,宽高
	 */
	private void setViewParams(View view, Integer left, Integer top, Integer width,Integer height) {
		// The cast needs RelativeLayout params; a view with other params type throws
		// ClassCastException. Null arguments leave their fields unchanged: setViewParams(rl_add,
		// 35, null, 70, 70) sets the left margin and size but keeps the top margin.
		RelativeLayout.LayoutParams lp = (LayoutParams) view.getLayoutParams();
		if (lp == null) {
			// A view with no params yet starts from wrap_content in both directions.
			lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		}
		if (left != null) {
			lp.leftMargin = AdaptiveUtil.getTranslateX(left,dw,designWidth);
		}
		if (top != null) {
			lp.topMargin = AdaptiveUtil.getTranslateY(top, dh, designHeight);
		}
		if (width != null) {
			lp.width = AdaptiveUtil.getScaleW(width, 1.0f, dw,designWidth);
		}
		if (height != null) {
			lp.height = AdaptiveUtil.getScaleH(height, 1.0f, dh,designHeight);
		}
		// Setting the params back makes the view lay out again with the new values.
		view.setLayoutParams(lp);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onClick(View view) {
		Intent intent = null;
		switch (view.getId()) {
			case R.id.rl_add:
				logger.debug("onClick() - 点击头部添加按钮");
				createPop();
				break;
			case R.id.ll_home_page:
				try {
					MainActivity mainActivity = (MainActivity) getActivity();
					mainActivity.showHomePage();
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
                break;
			case R.id.rl_recommend_more:
				// Joins the interest ids with '|' and adds no separator after the last one: ids 3
				// and 7 give "3|7", and no interests give "".
				String selectId = "";
				for (int i = 0; i < userInterestTypes.size(); i++) {
					if (i == userInterestTypes.size() - 1) {
						selectId += userInterestTypes.get(i).getInterestId();
					} else {
						selectId += userInterestTypes.get(i).getInterestId() + "|";
					}
				}
				intent = new Intent(getActivity(), InterestManyListActivity.class);
				intent.putExtra("select_interestId", selectId);
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	@Override
	public void onRefresh() {
		logger.debug("onRefresh() - ");
		if (gv_group_joined != null) {
			gv_group_joined.stopRefresh();
		}
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onConnect() {
		logger.debug("onConnect()");
		if (rl_not_network != null) {
			if (rl_not_network.getVisibility() == View.VISIBLE) {
				rl_not_network.setVisibility(View.GONE);
			}
		}

	}

	@Override
	public void onUnconnect() {
		logger.error("onUnConnect() -  Network is not available");
		if (rl_not_network != null) {
			if (rl_not_network.getVisibility() == View.GONE) {
				rl_not_network.setVisibility(View.VISIBLE);
			}
		}
	}
}
