/*
 * Shows a group chat screen for one conversation. It reads the conversation id from the launching
 * intent, binds a message list that is filled from the local message store, and sends text, emoji
 * and images through a MsgAgent. Once the server returns the group details, the Handler fills the
 * header and the list, then loads the group's activities into a ViewFlipper that a background
 * thread and fling gestures rotate. Network callbacks and that thread post to the Handler, which
 * runs on the main thread. Two broadcast receivers are registered in onCreate and removed in
 * onDestroy: "refresh" reloads messages and "chat_exit" closes the screen.
 */
package com.garritia.app_backfence.ui.group;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMLocationMessage;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.garritia.app.backfence.R;
import com.garritia.app_backfence.adapter.ChatMsgAdapterComm;
import com.garritia.app_backfence.adapter.EmotionGridAdapter;
import com.garritia.app_backfence.adapter.EmotionPagerAdapter;
import com.garritia.app_backfence.base.AppContext;
import com.garritia.app_backfence.base.IMEventHandler;
import com.garritia.app_backfence.ui.MainActivity;
import com.garritia.app_backfence.ui.activity.ActivityInfoDetailsActivity;
import com.garritia.app_backfence.util.CacheService;
import com.garritia.app_backfence.util.ChatUtils;
import com.garritia.app_backfence.util.ConvType;
import com.garritia.app_backfence.util.EmotionUtils;
import com.garritia.app_backfence.util.MsgAgent;
import com.garritia.app_backfence.util.NetAsyncTask;
import com.garritia.app_backfence.util.ParcelableUtil;
import com.garritia.app_backfence.util.PathUtils;
import com.garritia.app_backfence.util.PhotoUtils;
import com.garritia.app_backfence.util.ProviderPathUtils;
import com.garritia.app_backfence.util.Utils;
import com.garritia.app_backfence.view.EmotionEditText;
import com.garritia.appbackfencelib.base.BaseActivity;
import com.garritia.appbackfencelib.commom.Contants;
import com.garritia.appbackfencelib.db.dao.MsgInfoDAO;
import com.garritia.appbackfencelib.db.dao.UserInfoDAO;
import com.garritia.appbackfencelib.db.dao.impl.MsgInfoDAOImpl;
import com.garritia.appbackfencelib.db.dao.impl.UserInfoDAOImpl;
import com.garritia.appbackfencelib.db.model.GroupInfo;
import com.garritia.appbackfencelib.db.model.MsgInfo;
import com.garritia.appbackfencelib.db.model.UserInfo;
import com.garritia.appbackfencelib.net.MallAgent;
import com.garritia.appbackfencelib.net.URL;
import com.garritia.appbackfencelib.ui.xlist.XListView;
import com.garritia.appkits.resource.ObjectUtil;
import com.garritia.appkits.system.CommonUtil;
import com.garritia.appkits.system.StringUtils;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.backfence.actMgr.app.pojo.Act;
import com.garritia.backfence.groupMgr.app.pojo.Group;
import com.garritia.backfence.userMgr.app.pojo.User;
import com.garritia.common.app.pojo.ListOperateResult;
import com.garritia.common.app.pojo.OperateResult;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The activity is the click listener for every view wired in findView, so onClick dispatches by
 * view id. It is also the XListView listener, so a pull-to-refresh goes to onRefresh, which loads
 * older messages.
 */
@SuppressLint("NewApi")
public class ChatActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

	public static final int LOCATION_REQUEST = 1;
	/**
	 * Intent extra key: goByConv writes the conversation id under it and initData reads it back.
	 */
	public static final String CONVID = "convid";
	/**
	 * Set to this activity in commonInit, which onCreate runs before anything that uses it. The
	 * emoji grid inflation and every GetDataTask take their context from here.
	 */
	public static Activity ctx;
	/**
	 * A normal refresh reads at least this many rows from the local store, and each history page
	 * reads exactly this many.
	 */
	public static final int PAGE_SIZE = 15;
	/**
	 * onActivityResult routes results by these codes. The two gallery codes differ so that only
	 * the Android 4.4+ picker result takes a persistable URI permission.
	 */
	private static final int GALLERY_REQUEST = 0;
	private static final int GALLERY_KITKAT_REQUEST = 3;
	private static final int TAKE_CAMERA_REQUEST = 2;
	private static Logger logger = LoggerFactory.getLogger(ChatActivity.class);
	/**
	 * Points at the live screen from commonInit until onDestroy clears it.
	 */
	public static ChatActivity instance;
	/**
	 * Sizes and positions passed to setViewParams and AdaptiveUtil are measured on this 720x1280
	 * design and scaled to the real screen size held in dw and dh.
	 */
	public static int designWidth = 720;
	public static int designHeight = 1280;
	/**
	 * Filled in onCreate with the screen's pixel width and height before findView scales any view.
	 * Both stay 0 until then.
	 */
	public static int dw = 0;
	public static int dh = 0;
	private RelativeLayout rl_main;
	private XListView xListView;
	private Button sendBtn;
	private ChatMsgAdapterComm adapter = null;
	private EmotionEditText contentEdit;
	private Intent intent;
	private View chatAddLayout;
	private View chatEmotionLayout;
	private View showAddBtn;
	private View addCameraBtn;

	private View showEmotionBtn;
	private ViewPager emotionPager;
	private View addImageBtn;
	private View addLocationBtn;
	/**
	 * The camera writes its photo to this temporary path. The same path is then sent as an image
	 * when TAKE_CAMERA_REQUEST comes back.
	 */
	private String localCameraPath = PathUtils.getTmpPath();
	private AVIMConversation conv = null;
	private MsgAgent msgAgent;
	/**
	 * The same callback handles new sends and resends from the failed-message button, so the list
	 * is rebuilt after each one.
	 */
	private MsgAgent.SendCallback defaultSendCallback = new DefaultSendCallback();
	private MsgInfoDAO msgInfoDAO = null;
	private IMEventHandler imEventHandler = null;
	private BroadcastReceiver broadcastReceiver = null;
	/**
	 * Row limit for the local query in GetDataTask.doInBack. It is written there on the background
	 * thread before every query.
	 */
	private int limitTo = 0;
	private TextView tv_head_title;
	private ConvType convType;
	private String title = "";

	private UserInfoDAO userInfoDAO = null;
	private UserInfo userInfo = null;
	private BroadcastReceiver broadcastReceiverExit = null;

	private GroupInfo groupInfo;
	/**
	 * Conversation id from the intent. It is used both for the group lookup and as the "groupConv"
	 * extra for the group detail screen.
	 */
	private String conv_ID = null;
	private int groupId2;
	private AppContext appContext = null;
	/**
	 * True between onResume and onPause. It is exposed through isVisible.
	 */
	private boolean visible;

	private ViewFlipper viewFlipper = null;
	/**
	 * Index of the flipper page on screen. showNextView and showPreviousView keep it in the range
	 * 0 to childCount-1.
	 */
	private int currentPage = 0;
	/**
	 * Volatile because the rotation thread reads it while onDestroy clears it on the main thread.
	 */
	private volatile boolean isRun = true;
	/**
	 * Picks the direction of the timed rotation: SHOW_NEXT calls showNextView while this is true
	 * and showPreviousView otherwise.
	 */
	private boolean showNext = true;
	/**
	 * Pattern used to parse each activity's registration time and format it again for display.
	 */
	private SimpleDateFormat sdf = null;
	private GestureDetector detector = null;

	/**
	 * Written by the queryAct callback and read when the Handler handles INIT_ACT_VIEW_DATA.
	 */
	private List<Act> acts = null;
	private final int INIT_VIEW_DATA = 0;
	private final int INIT_ACT_VIEW_DATA = 1;

	private final int SHOW_NEXT = 3;

	/**
	 * Built during construction on the main thread, so handleMessage runs there. Network callbacks
	 * and the rotation thread send message codes here instead of touching views themselves.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			// Sent once the group info arrives. Any failure in setViewData is logged so it cannot
			// crash the handler.
			case INIT_VIEW_DATA: {
				try {
					setViewData();
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}

			}
				break;
			// An empty activity list hides the banner. Otherwise pages are built first and
			// rotation starts after, because initFilpper needs the page count.
			case INIT_ACT_VIEW_DATA: {
				if (acts != null && acts.size() > 0) {
					rl_act.setVisibility(View.VISIBLE);
					initAdvDate();
					initFilpper();
				} else {
					rl_act.setVisibility(View.GONE);
				}
			}
				break;

			case SHOW_NEXT: {
				if (showNext) {
					showNextView();
				} else {
					showPreviousView();
				}
				break;
			}
			default:
				break;
			}
		};
	};
	/**
	 * Banner container that holds the flipper. findView hides it until activities arrive, and the
	 * close icon hides it again.
	 */
	private RelativeLayout rl_act;

	/**
	 * Starts the chat for the given conversation by passing only its id. The conversation object
	 * itself is fetched again from IMEventHandler in initData.
	 */
	public static void goByConv(Context from, AVIMConversation conv) {
		Intent intent = new Intent(from, ChatActivity.class);
		intent.putExtra(ChatActivity.CONVID, conv.getConversationId());
		from.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_layout);
		// dw and dh must be set before findView, because setViewParams and the font sizes scale by
		// them. commonInit must run before initEmotionPager, which inflates with ctx.
		dw = AdaptiveUtil.getScreenWidthPixels(this);
		dh = AdaptiveUtil.getScreenHeightPixels(this);

		appContext = (AppContext) getApplicationContext();
		msgInfoDAO = new MsgInfoDAOImpl(this);
		userInfoDAO = new UserInfoDAOImpl(this);
		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		// Signed-in user from the local database. createUserInfo compares it with the activity
		// creator, and initData uses its cloud user id to open the chat session.
		userInfo = userInfoDAO.queryUserInfo();
		imEventHandler = IMEventHandler.getInstance();

		commonInit();
		findView();
		initEmotionPager();
		setEditTextChangeListener();
		initListView();

		// The intent is stored because initData reads it from this field. initByIntent must run
		// before queryGroupInfoDetails, which looks the group up by the conv_ID that initData
		// sets.
		intent = getIntent();
		initByIntent();

		broadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context arg0, Intent arg1) {
				logger.debug("ChatActivity - onReceive() - ");
				// Reloads the current page of messages from the local store, not a history page.
				new GetDataTask(ctx, false).execute();
			}
		};

		IntentFilter filter = new IntentFilter("refresh");
		registerReceiver(broadcastReceiver, filter);

		broadcastReceiverExit = new BroadcastReceiver() {
			@Override
			public void onReceive(Context arg0, Intent arg1) {
				logger.debug("chat_exit - onReceive() - ");
				// Does the same as the header back button: it starts MainActivity when it is not
				// running, then finishes.
				boolean isStart = appContext.isMainIsStart();
				if (!isStart) {
					Intent intent = new Intent(ChatActivity.this,
							MainActivity.class);
					startActivity(intent);
				}
				finish();
			}
		};

		IntentFilter intentFilter = new IntentFilter("chat_exit");
		registerReceiver(broadcastReceiverExit, intentFilter);

		// The group lookup is asynchronous. Until it succeeds, setViewData never runs, so the
		// adapter stays null and every GetDataTask does nothing.
		queryGroupInfoDetails();
	}

	/**
	 * Builds one flipper page per activity. The texts, icons and sizes come from the Act object,
	 * with sizes given in design pixels and scaled to the screen.
	 */
	private void initAdvDate() {
		logger.debug("initAdvDate() - acts:{}", acts);

		if (acts != null && acts.size() > 0) {

			// Font sizes of 25 and 20 on the 720-wide design, scaled to the real width dw.
			int tv_size = AdaptiveUtil.getFontSize(25, designWidth, dw);
			int tv_size_old = AdaptiveUtil.getFontSize(20, designWidth, dw);

			for (int i = 0; i < acts.size(); i++) {
				// The local is final so the click listener can capture it. A tap opens the
				// activity detail screen with the activity's id under "actId".
				final Act info = acts.get(i);

				View view = View.inflate(this,
						R.layout.activity_group_item_layout, null);

				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(ChatActivity.this,
								ActivityInfoDetailsActivity.class);
						intent.putExtra("actId", info.getActID().intValue());
						startActivity(intent);
					}
				});

				RelativeLayout mRlItem = (RelativeLayout) view
						.findViewById(R.id.rl_item);
				/** 活动背景 **/
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRlItem
						.getLayoutParams();
				// The page height is 180 design pixels scaled to the screen height. LinearLayout
				// params are cast here because the item's parent is a LinearLayout, unlike the
				// views passed to setViewParams.
				params.height = AdaptiveUtil.getScaleH(180, 1, dh, designHeight);
				mRlItem.setLayoutParams(params);

				ImageView mIvGroupImg = (ImageView) view
						.findViewById(R.id.iv_group_img);
				setViewParams(mIvGroupImg, null, null, 140, 140);

				TextView mTvGroupName = (TextView) view
						.findViewById(R.id.tv_group_name);
				TextView mTvGroupCreateName = (TextView) view
						.findViewById(R.id.tv_group_create_name);
				TextView mTvRegisterTime = (TextView) view
						.findViewById(R.id.tv_register_time);

				mTvGroupName.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_size);
				mTvGroupCreateName.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						tv_size_old);
				mTvRegisterTime.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						tv_size_old);

				LinearLayout ll_center = (LinearLayout) view
						.findViewById(R.id.ll_center);
				setViewParams(ll_center, null, null, 440, null);

				ImageView iv_address_icon = (ImageView) view
						.findViewById(R.id.iv_address_icon);
				setViewParams(iv_address_icon, 5, null, 40, 40);

				ImageView iv_register_time_icon = (ImageView) view
						.findViewById(R.id.iv_register_time_icon);
				setViewParams(iv_register_time_icon, 5, null, 40, 40);

				ImageView iv_number_icon = (ImageView) view
						.findViewById(R.id.iv_number_icon);
				setViewParams(iv_number_icon, 5, null, 40, 40);

				TextView tv_number = (TextView) view
						.findViewById(R.id.tv_number);
				tv_number.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_size_old);

				ImageView iv_sponsor = (ImageView) view
						.findViewById(R.id.iv_sponsor);
				// Places the sponsor badge at design position (610, 120) with a 40x40 size.
				setViewParams(iv_sponsor, 610, 120, 40, 40);

				if (info != null) {
					mTvGroupName.setText(info.getActName());
					String registerTime = info.getActRegistTime();
					Date date;
					// Parsing and formatting again shortens the time to the pattern's minutes,
					// because parse stops once the pattern is matched and ignores any trailing
					// seconds. If parsing fails, the raw string is shown unchanged.
					try {
						date = sdf.parse(registerTime);
						registerTime = sdf.format(date);
					} catch (Exception e1) {
						logger.error(e1.getMessage(), e1);
					}

					mTvRegisterTime.setText("报名截止日期：" + registerTime);

					tv_number.setText(info.getActMembers() + "人已报名");

					// Returns at once. If the creator is not cached locally, the name comes back
					// empty and the fetched user is only stored for later lookups.
					String name = createUserInfo(info);
					mTvGroupCreateName.setText("组织者：" + name);

					// The image is requested only when the activity has an image id. Otherwise the
					// layout's default image stays.
					if (info.getActImgID() != null) {
						imageLoad(mIvGroupImg, "" + info.getActImgID());
					}

					// The sponsor badge is shown only when the sponsor count is above zero.
					if (info.getSponsorNum().intValue() > 0) {
						iv_sponsor.setVisibility(View.VISIBLE);
					} else {
						iv_sponsor.setVisibility(View.GONE);
					}

				}
				// Pages are added in list order, so currentPage 0 is the first activity.
				viewFlipper.addView(view);
			}
		}
	}

	/**
	 * Works out the organizer's name in steps. It starts with the current user's nickname when
	 * they created the activity, and a cached friend row with a nickname then replaces that. With
	 * no friend row, it asks the server for the user and saves the result through convertUser. Any
	 * exception is logged, and whatever name was set by then is returned.
	 */
	private String createUserInfo(Act activityInfo) {
		String createName = "";
		try {
			// 活动的组织者
			if (userInfo.getUserId().intValue() == activityInfo.getCreatedUserID().intValue()) {
				if (userInfo.getNickName() != null) {
					createName = userInfo.getNickName();
				}
			}
			UserInfo userInfo2 = userInfoDAO.queryFriendInfoByUserId(""
					+ activityInfo.getCreatedUserID());
			if (userInfo2 != null) {
				if (userInfo2.getNickName() != null) {
					createName = userInfo2.getNickName();
				}
			} else {
				MallAgent mallAgent = MallAgent.getInstance();
				mallAgent.queryUserInfoByUserId(""
						+ activityInfo.getCreatedUserID(),
						new MallAgent.OnHttpResultListener() {
							@Override
							public void theResult(String result) {
								if (CommonUtil.isNotEmptyString(result)) {
									OperateResult operateResult = (OperateResult) ObjectUtil
											.decode(result);
									if (operateResult != null
											&& operateResult.getResultCode() != null
											&& OperateResult.RESULT_CODE_SUCCEED == operateResult
													.getResultCode()) {
										// A successful result carries the user itself, so the same
										// object is cast to User.
										User user = (User) operateResult;
										if (user != null) {
											convertUser(user);
										}
									}
								}
							}
						});
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return createName;
	}

	/**
	 * 把用户转存到数据库
	 */
	private boolean convertUser(User user) {
		boolean flag = true;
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
		if (result == 0) {
			flag = false;
		}
		return flag;
	}

	/**
	 * Runs only with two or more pages. It routes flipper touches to the fling detector and starts
	 * a thread that posts SHOW_NEXT every 6000 ms while isRun is true.
	 */
	private void initFilpper() {
		if (acts != null && acts.size() > 1) {
			viewFlipper.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View view, MotionEvent event) {
					return detector.onTouchEvent(event);
				}
			});

			Thread thread = new Thread() {
				public void run() {
					while (isRun) {
						try {
							Thread.sleep(6000);
							Message msg = new Message();
							msg.what = SHOW_NEXT;
							// isRun is checked again after the sleep so no step is posted after
							// onDestroy. onDestroy also removes any SHOW_NEXT already queued.
							if (isRun) {
								handler.sendMessage(msg);
							}

						} catch (InterruptedException e) {
							logger.error(e.getMessage(), e);
						}

					}

				};
			};
			thread.start();
		}
	}

	/**
	 * Moves one page forward with left-push animations and wraps the index. With 3 pages, index 2
	 * becomes 3, which equals the child count, so it resets to 0.
	 */
	private void showNextView() {
		viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_left_in));
		viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_left_out));
		viewFlipper.showNext();
		currentPage++;
		if (currentPage == viewFlipper.getChildCount())
			currentPage = 0;
	}

	/**
	 * Moves one page back with right-push animations. With 3 pages, index 0 becomes -1 and wraps
	 * to 2.
	 */
	private void showPreviousView() {
		viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_right_in));
		viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_right_out));
		viewFlipper.showPrevious();
		currentPage--;
		if (currentPage == -1) {
			currentPage = viewFlipper.getChildCount() - 1;
		}
	}

	/**
	 * Builds the download URL from FILE_UPLOAD plus the file id and lets PhotoUtils try the cache
	 * before the network. Every call passes the same local path. On completion the foreground
	 * bitmap is cleared and the image becomes the view's background, using setBackground from API
	 * 16 and setBackgroundDrawable below that.
	 */
	public void imageLoad(final ImageView imageView, String fileID) {
		String url = URL.FILE_UPLOAD + fileID;
		PhotoUtils.displayImageCacheElseNetworkl(imageView,
				Contants.SDUrl + "/img.jpg", url, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String arg0, View arg1) {

					}

					@Override
					public void onLoadingFailed(String arg0, View arg1,
							FailReason arg2) {

					}

					@Override
					public void onLoadingComplete(String arg0, View arg1,
							Bitmap bitmap) {
						imageView.setImageBitmap(null);
						if (Build.VERSION.SDK_INT >= 16) {
							imageView.setBackground(new BitmapDrawable(bitmap));
						} else {
							imageView
									.setBackgroundDrawable(new BitmapDrawable(
											bitmap));
						}
					}

					@Override
					public void onLoadingCancelled(String arg0, View arg1) {
					}
				});
	}

	/**
	 * Looks up the group for conv_ID. On a successful decode it converts the group to a local
	 * GroupInfo, posts INIT_VIEW_DATA so the list binds on the main thread, and then requests the
	 * group's activities. A blank or failed result changes nothing.
	 */
	private void queryGroupInfoDetails() {
		MallAgent mallAgent = MallAgent.getInstance();
		mallAgent.queryGroupInfoByConvId(conv_ID, new MallAgent.OnHttpResultListener() {
			@Override
			public void theResult(String result) {
				if (!StringUtils.isBlank(result)) {
					OperateResult operateResult = (OperateResult) ObjectUtil
							.decode(result);
					if (operateResult != null
							&& operateResult.getResultCode() != null
							&& OperateResult.RESULT_CODE_SUCCEED
							.intValue() == operateResult.getResultCode()
							.intValue()) {
						Group group = (Group) operateResult;
						logger.debug("queryGroupInfoDetails() - group:{}", group);
						if (group != null) {
							groupInfo = MallAgent.getLocalGroupInfo(group);
							if (groupInfo != null) {
								handler.sendEmptyMessage(INIT_VIEW_DATA);
								queryAct(groupInfo.getGroupId());
							}
						}
					}
				}
			}
		});
	}

	/**
	 * Fetches the group's activities, stores them in acts and asks the Handler to build the
	 * banner. A result that does not decode to success leaves acts as it was.
	 */
	private void queryAct(int groupId) {
		MallAgent mallAgent = MallAgent.getInstance();
		mallAgent.queryActByGroupId("" + groupId, new MallAgent.OnHttpResultListener() {

			@Override
			public void theResult(String result) {
				OperateResult operateResult = (OperateResult) ObjectUtil
						.decode(result);
				if (operateResult != null
						&& OperateResult.RESULT_CODE_SUCCEED == operateResult
						.getResultCode()) {
					// A successful result here is the list result type, so it is cast to read the
					// Act list.
					ListOperateResult<Act> listOperateResult = (ListOperateResult) operateResult;
					acts = listOperateResult.getList();
					logger.debug("queryAct() - acts:{}", acts);
					if (acts != null) {
						handler.sendEmptyMessage(INIT_ACT_VIEW_DATA);
					}
				}
			}
		});
	}

	/**
	 * Creates a new adapter and then loads messages. This order matters because GetDataTask skips
	 * all work while the adapter is null. The title changes only when the group has a name.
	 */
	private void setViewData() {
		hideInput();
		bindAdapterToListView(convType);
		refreshMsgsFromDB();
		if (tv_head_title != null && groupInfo != null
				&& groupInfo.getGroupName() != null) {
			tv_head_title.setText(groupInfo.getGroupName());
		}
	}

	private void initByIntent() {
		initData();
	}

	@Override
	public void hideInput() {
		try {
			InputMethodManager inputMethodManager = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Pull-to-refresh loads older messages and load-more is off. A touch on the list hides the
	 * keyboard and both bottom panels, and returns false so the list still scrolls.
	 */
	private void initListView() {
		xListView.setPullRefreshEnable(true);
		xListView.setPullLoadEnable(false);
		xListView.setXListViewListener(this);
		xListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				hideSoftInputView();
				if (chatEmotionLayout.getVisibility() == View.VISIBLE) {
					chatEmotionLayout.setVisibility(View.GONE);
				}
				if (chatAddLayout.getVisibility() == View.VISIBLE) {
					hideAddLayout();
				}
				return false;
			}
		});
	}

	/**
	 * Adds one grid page per emoji group. Keeping 3 pages on each side alive avoids rebuilding
	 * grids while swiping.
	 */
	private void initEmotionPager() {
		List<View> views = new ArrayList<View>();
		for (int i = 0; i < EmotionUtils.emojiGroups.size(); ++i) {
			views.add(getEmotionGridView(i));
		}
		EmotionPagerAdapter pagerAdapter = new EmotionPagerAdapter(views);
		emotionPager.setOffscreenPageLimit(3);
		emotionPager.setAdapter(pagerAdapter);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private View getEmotionGridView(int pos) {
		final View view = LayoutInflater.from(ctx).inflate(
				R.layout.chat_emotion_gridview, null, false);
		GridView gridView = (GridView) view.findViewById(R.id.gridview);
		EmotionGridAdapter emotionGridAdapter = new EmotionGridAdapter(ctx);
		List<String> pageEmotions = EmotionUtils.emojiGroups.get(pos);
		emotionGridAdapter.setDatas(pageEmotions);
		gridView.setAdapter(emotionGridAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String emotionText = (String) ((Adapter) parent.getAdapter())
						.getItem(position);
				// The start offset is saved before setText, which resets the selection. For text
				// "ab" with the cursor at 1 and a 4-character emoji, the box becomes a+emoji+b and
				// the cursor lands at 5, right after the inserted emoji.
				int start = contentEdit.getSelectionStart();
				StringBuffer sb = new StringBuffer(contentEdit.getText());
				sb.replace(contentEdit.getSelectionStart(),
						contentEdit.getSelectionEnd(), emotionText);
				contentEdit.setText(sb.toString());
				CharSequence info = contentEdit.getText();
				if (info instanceof Spannable) {
					Spannable spannable = (Spannable) info;
					Selection.setSelection(spannable, start
							+ emotionText.length());
				}
			}
		});
		return gridView;
	}

	public void setEditTextChangeListener() {
		// Swaps the add button and the send button as the text changes. Non-empty text shows send
		// with btn_show. Empty text plays btn_dismiss, and only when that ends does it hide send
		// and show add. Both checks look at visibility so the animation does not restart on every
		// keystroke.
		contentEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2,
					int arg3) {
				if (s.length() > 0) {
					showAddBtn.setVisibility(View.GONE);
					if (sendBtn.getVisibility() == View.GONE) {
						sendBtn.setVisibility(View.VISIBLE);
						Animation animation = AnimationUtils.loadAnimation(
								ChatActivity.this, R.anim.btn_show);
						sendBtn.startAnimation(animation);
					}
				} else {
					if (sendBtn.getVisibility() == View.VISIBLE) {
						Animation animation = AnimationUtils.loadAnimation(
								ChatActivity.this, R.anim.btn_dismiss);
						animation.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation arg0) {
							}

							@Override
							public void onAnimationRepeat(Animation arg0) {
							}

							@Override
							public void onAnimationEnd(Animation arg0) {
								sendBtn.setVisibility(View.GONE);
								showAddBtn.setVisibility(View.VISIBLE);
							}
						});
						sendBtn.startAnimation(animation);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
	}

	private void findView() {
		// The detector only serves the activity banner: flinging changes pages and every other
		// gesture is ignored.
		detector = new GestureDetector(this, new GestureDetector.OnGestureListener() {

			@Override
			public boolean onSingleTapUp(MotionEvent arg0) {
				return false;
			}

			@Override
			public void onShowPress(MotionEvent arg0) {

			}

			@Override
			public boolean onScroll(MotionEvent arg0, MotionEvent arg1,
					float arg2, float arg3) {
				return false;
			}

			@Override
			public void onLongPress(MotionEvent arg0) {

			}

			// 水平滑动超过120像素时切换：左滑显示下一项，右滑显示上一项
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2,
					float velocityX, float velocityY) {
				if (e1.getX() - e2.getX() > 120) {
					showNextView();
					return true;
				} else if (e1.getX() - e2.getX() < -120) {
					showPreviousView();
					return true;
				}
				return false;
			}

			@Override
			public boolean onDown(MotionEvent arg0) {

				// Returning true on down is required, because the flipper's touch listener returns
				// the detector's result. A false here would stop the rest of the gesture, and so
				// any fling, from reaching the detector.
				return true;
			}
		});

		// Taken from a library's R class. It is the container that onNetWorkUnConnect uses for the
		// network warning.
		rl_main = (RelativeLayout) findViewById(com.garritia.anychatsdklib.R.id.rl_main);
		xListView = (XListView) findViewById(R.id.listview);
		addImageBtn = findViewById(R.id.addImageBtn);
		contentEdit = (EmotionEditText) findViewById(R.id.textEdit);
		chatAddLayout = findViewById(R.id.chatAddLayout);
		addLocationBtn = findViewById(R.id.addLocationBtn);
		chatEmotionLayout = findViewById(R.id.chatEmotionLayout);
		showAddBtn = findViewById(R.id.showAddBtn);
		showEmotionBtn = findViewById(R.id.showEmotionBtn);
		sendBtn = (Button) findViewById(R.id.sendBtn);
		emotionPager = (ViewPager) findViewById(R.id.emotionPager);
		addCameraBtn = findViewById(R.id.addCameraBtn);

		rl_act = (RelativeLayout) findViewById(R.id.rl_act);
		// The banner is 180 design pixels tall and stays hidden until activities load.
		setViewParams(rl_act, null, null, null, 180);
		rl_act.setVisibility(View.GONE);

		viewFlipper = (ViewFlipper) findViewById(R.id.mViewFliper_vf);
		ImageView iv_close = (ImageView) findViewById(R.id.iv_close);
		setViewParams(iv_close, 630, 15, 46, 46);
		iv_close.setOnClickListener(this);

		RelativeLayout rl_group_head = (RelativeLayout) findViewById(R.id.rl_group_head);
		setViewParams(rl_group_head, null, null, null, 100);

		/** 返回 **/
		RelativeLayout rl_add = (RelativeLayout) findViewById(R.id.rl_back);
		rl_add.setOnClickListener(this);

		setViewParams(rl_add, 40, null, 60, 50);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		setViewParams(iv_back, null, null, 16, 26);

		RelativeLayout ll_detail = (RelativeLayout) findViewById(R.id.ll_detail);
		ll_detail.setOnClickListener(this);
		setViewParams(ll_detail, 624, null, 70, 70);

		ImageView iv_detial = (ImageView) findViewById(R.id.iv_detial);
		setViewParams(iv_detial, null, null, 29, 18);

		/** 标题 **/
		tv_head_title = (TextView) findViewById(R.id.tv_head_title);
		tv_head_title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				AdaptiveUtil.getFontSize(30, designWidth, dw));

		RelativeLayout ll_content = (RelativeLayout) findViewById(R.id.ll_content);
		setViewParams(ll_content, null, null, null, 104);
		/** 编辑框 **/
		RelativeLayout ll_editText = (RelativeLayout) findViewById(R.id.rl_editText);
		setViewParams(ll_editText, 25, null, 565, 84);

		setViewParams(contentEdit, 6, null, 417, 84);

		// A single 3-design-pixel inset, scaled to the width, is used as padding on all four
		// sides.
		int paddingTop = AdaptiveUtil.getScaleW(3, 1, dw, designWidth);
		contentEdit.setPadding(paddingTop, paddingTop, paddingTop, paddingTop);
		contentEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				AdaptiveUtil.getFontSize(28, designWidth, dw));

		sendBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				AdaptiveUtil.getFontSize(30, designWidth, dw));

		setViewParams(showEmotionBtn, 462, null, 77, 75);

		RelativeLayout chatBottomLeftLayout = (RelativeLayout) findViewById(R.id.chatBottomLeftLayout);
		setViewParams(chatBottomLeftLayout, 620, null, 63, 76);
		LinearLayout chatBottomRightLayout = (LinearLayout) findViewById(R.id.chatBottomRightLayout);

		setViewParams(chatBottomRightLayout, 620, null, 78, 77);
		ImageView iv_chat_emo = (ImageView) findViewById(R.id.iv_chat_emo);
		setViewParams(iv_chat_emo, null, null, 46, 46);
		setViewParams(showAddBtn, null, null, 46, 46);

		sendBtn.setOnClickListener(this);
		contentEdit.setOnClickListener(this);
		addImageBtn.setOnClickListener(this);
		addLocationBtn.setOnClickListener(this);

		chatBottomLeftLayout.setOnClickListener(this);
		showEmotionBtn.setOnClickListener(this);
		addCameraBtn.setOnClickListener(this);

		// The starting state matches an empty edit box: add is shown and send is hidden. The text
		// watcher only switches between these two states.
		showAddBtn.setVisibility(View.VISIBLE);
		sendBtn.setVisibility(View.GONE);

	}

	void commonInit() {
		// Both static references point at this instance. instance is cleared in onDestroy, but ctx
		// is not.
		ctx = this;
		instance = this;
	}

	/**
	 * Reads the conversation id and fetches the conversation from IMEventHandler. When none is
	 * found, it opens the session if the handler has a message handler but is not connected; with
	 * no message handler, it sets up the cloud and the image loader first. onResume's login
	 * listener calls this again after login so the conversation can be fetched.
	 */
	public void initData() {
		conv_ID = intent.getStringExtra(CONVID);
		logger.debug("initData() - convid:{}", conv_ID);

		conv = imEventHandler.getAVIMConversation(conv_ID);

		logger.debug("initData() - conv:{}", conv);

		if (conv == null) {
			if (imEventHandler.getMsgHandler() != null) {
				if (!imEventHandler.isConnect() && userInfo != null) {
					imEventHandler.open(userInfo.getCloudUserId());
				}
			} else {
				appContext.initleanCloud();
				appContext.initImageLoader(appContext);
				imEventHandler.open(userInfo.getCloudUserId());
			}
		} else {
			logger.error("initData() - conv is null.");
		}

		// A new agent replaces the old one on every call, even when conv is null. After a
		// re-login, sends go through the newly fetched conversation.
		msgAgent = new MsgAgent(conv, conv_ID);
		msgAgent.setSendCallback(defaultSendCallback);
		CacheService.setCurConv(conv);// 设置当前聊天的对话
	}

	/**
	 * The failed-message button resends through the current agent with the default callback, so
	 * the list reloads afterwards.
	 */
	private void bindAdapterToListView(ConvType convType) {
		adapter = new ChatMsgAdapterComm(ChatActivity.this);

		adapter.setClickListener(new ChatMsgAdapterComm.ClickListener() {
			@Override
			public void onFailButtonClick(AVIMTypedMessage msg) {
				logger.debug("onFailButtonClick() - msg:{}", msg);
				msgAgent.resendMsg(msg, defaultSendCallback);
			}

			@Override
			public void onLocationViewClick(AVIMLocationMessage locMsg) {

			}

			@Override
			public void onImageViewClick(AVIMImageMessage imageMsg) {

			}
		});
		xListView.setAdapter(adapter);
	}

	/**
	 * Reloads the current page, not a history page.
	 */
	public void refreshMsgsFromDB() {
		new GetDataTask(ctx, false).execute();
	}

	@Override
	public void onRefresh() {
		logger.debug("onRefresh() - ");
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				new GetDataTask(ctx, true).execute();
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		logger.debug("onLoadMore() - ");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			// When MainActivity is not running it is started first, so a main screen stays after
			// this one finishes.
			boolean isStart = appContext.isMainIsStart();
			if (!isStart) {
				Intent intent = new Intent(ChatActivity.this, MainActivity.class);
				startActivity(intent);
			}

			finish();

			break;
		case R.id.textEdit:
			hideBottomLayoutAndScrollToLast();
			break;
		case R.id.showEmotionBtn:
			toggleEmotionLayout();
			break;
		case R.id.chatBottomLeftLayout:
			toggleBottomAddLayout();
			break;
		case R.id.sendBtn:
			sendText();
			break;
		case R.id.addImageBtn:
			selectImageFromLocal();
			break;
		case R.id.addCameraBtn:
			selectImageFromCamera();
			break;
		case R.id.addLocationBtn:
			selectLocationFromMap();
			break;
		case R.id.ll_detail:
			showGroupInfoActivity();
			break;
		// Only hides the banner. The rotation thread keeps posting steps until onDestroy.
		case R.id.iv_close:
			if (rl_act != null) {
				rl_act.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// Back finishes without starting the main screen, unlike the back button in the header.
		// Every other key is passed on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			flag = false;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * Opens the group detail screen with the conversation id under "groupConv". A failure to start
	 * it is logged.
	 */
	private void showGroupInfoActivity() {
		try {
			Intent intent = new Intent(this, GroupInfoDetailsActivity.class);
			intent.putExtra("groupConv", conv_ID);
			startActivity(intent);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	private void hideBottomLayoutAndScrollToLast() {
		hideBottomLayout();
		scrollToLast();
	}

	private void hideBottomLayout() {
		hideAddLayout();
		chatEmotionLayout.setVisibility(View.GONE);
	}

	private void selectLocationFromMap() {

	}

	/**
	 * The emoji panel and the add panel are never open together. Opening either one also hides the
	 * keyboard.
	 */
	private void toggleEmotionLayout() {
		if (chatEmotionLayout.getVisibility() == View.VISIBLE) {
			chatEmotionLayout.setVisibility(View.GONE);
		} else {
			chatEmotionLayout.setVisibility(View.VISIBLE);
			hideAddLayout();
			hideSoftInputView();
		}
	}

	protected void hideSoftInputView() {
		Utils.hideSoftInputView(this);
	}

	private void toggleBottomAddLayout() {
		if (chatAddLayout.getVisibility() == View.VISIBLE) {
			hideAddLayout();
		} else {
			chatEmotionLayout.setVisibility(View.GONE);
			hideSoftInputView();
			showAddLayout();
		}
	}

	private void hideAddLayout() {
		chatAddLayout.setVisibility(View.GONE);
	}

	private void showAddLayout() {
		chatAddLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Below API 19 it opens a GET_CONTENT chooser titled 选择图片. From API 19 it uses OPEN_DOCUMENT
	 * with its own request code, so the result can take a persistable permission on the chosen
	 * URI.
	 */
	public void selectImageFromLocal() {
		if (Build.VERSION.SDK_INT < 19) {
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			ChatActivity.this.startActivityForResult(
					Intent.createChooser(intent, "选择图片"), GALLERY_REQUEST);
		} else {
			// 4.4以上系统使用这种方法打开相册
			Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");
			ChatActivity.this.startActivityForResult(intent,
					GALLERY_KITKAT_REQUEST);
		}
	}

	public void selectImageFromCamera() {
		// The camera writes the full photo to localCameraPath, and onActivityResult sends that
		// file rather than anything in the result intent.
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri imageUri = Uri.fromFile(new File(localCameraPath));
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(openCameraIntent, TAKE_CAMERA_REQUEST);
	}

	private void sendText() {
		String content = contentEdit.getText().toString();
		// Empty text is ignored. Clearing the box afterwards fires the text watcher, which hides
		// send and shows add again.
		if (!TextUtils.isEmpty(content)) {
			msgAgent.sendText(content);
			contentEdit.setText("");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		logger.debug("onActivityResult()- resultCode:{}", resultCode);
		try {
			// Only RESULT_OK sends anything. A gallery result with no data shows a toast and
			// returns early, which skips hideBottomLayout and the super call. For other results
			// the bottom panels close, including after a cancel.
			if (resultCode == Activity.RESULT_OK) {
				switch (requestCode) {
				case GALLERY_REQUEST:
				case GALLERY_KITKAT_REQUEST:
					if (data == null) {
						Utils.toast("return data is null");
						return;
					}
					Uri uri;
					// 返回数据
					if (requestCode == GALLERY_REQUEST) {
						uri = data.getData();
					} else {
						// 4.4以上平台返回的URI
						uri = data.getData();
						// Keeps only the read and write grant bits from the result's flags before
						// asking for a persistable permission.
						final int takeFlags = data.getFlags()
								& (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						// 存取持久需要权限
						getContentResolver().takePersistableUriPermission(uri,
								takeFlags);
					}
					// Converts the URI to a file path, compresses it to SDUrl + "/a.png" and sends
					// that copy. Camera photos are sent from their own path with the second flag
					// set to true.
					String localSelectPath = ProviderPathUtils.getPath(ctx,
							uri);
					String image = PhotoUtils.compressImage(localSelectPath,
							Contants.SDUrl + "/a.png", false);
					msgAgent.sendImage(image, false);
					break;
				case TAKE_CAMERA_REQUEST:
					msgAgent.sendImage(localCameraPath, true);
					break;
				}
			}
			hideBottomLayout();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void scrollToLast() {
		// Posted to the list so it runs after the list has laid out the new data. It scrolls to
		// the row at count minus 1, and any exception is only logged.
		xListView.post(new Runnable() {
			@Override
			public void run() {
				try {
					if (xListView != null) {
						xListView.smoothScrollToPosition(xListView.getAdapter()
								.getCount() - 1);
					}
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		instance = null;
		isRun = false;
		handler.removeMessages(SHOW_NEXT);
		super.onDestroy();
		try {
			if (sendBtn != null) {
				sendBtn.clearAnimation();
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		if (broadcastReceiver != null) {
			unregisterReceiver(broadcastReceiver);
			broadcastReceiver = null;
		}
		if (broadcastReceiverExit != null) {
			unregisterReceiver(broadcastReceiverExit);
			broadcastReceiverExit = null;
		}
	}

	public boolean isVisible() {
		return visible;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (imEventHandler == null) {
			imEventHandler = IMEventHandler.getInstance();
		}

		// Clears the chat notification while this screen is in front. The login listener reloads
		// the conversation on login, and refreshes messages only when an adapter is bound. On
		// failure it toasts that the chat service cannot connect.
		imEventHandler.cancelNotification();
		imEventHandler.setLoginListener(new IMEventHandler.LoginListener() {
			@Override
			public void onLoginEvent(boolean isLogin) {
				logger.debug("onLoginEvent() - isLogin:{}", isLogin);
				if (isLogin) {
					initData();
					if (adapter != null) {
						refreshMsgsFromDB();
					}
				} else {
					Toast.makeText(appContext, "聊天服务连不上，请检查网络",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		visible = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		visible = false;
	}

	/**
	 * Each non-null argument is in design pixels and is scaled to the screen; a null leaves that
	 * value unchanged. Existing params are cast to RelativeLayout params, so views with params
	 * must sit inside a RelativeLayout. A view with no params gets new WRAP_CONTENT params.
	 */
	private void setViewParams(View view, Integer left, Integer top,
			Integer width, Integer height) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
		if (lp == null) {
			lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
		}
		if (left != null) {
			lp.leftMargin = AdaptiveUtil.getTranslateX(left, dw, designWidth);
		}
		if (top != null) {
			lp.topMargin = AdaptiveUtil.getTranslateY(top, dh, designHeight);
		}
		if (width != null) {
			lp.width = AdaptiveUtil.getScaleW(width, 1, dw, designWidth);
		}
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
		// The network warning is shown in rl_main only if findView has found it.
		if (rl_main != null) {
			showNetworkIsNotAvailable(rl_main);
		}
	}

	/**
	 * Reloads from the local store after each send, on both success and error, so the list is
	 * rebuilt from the database.
	 */
	class DefaultSendCallback implements MsgAgent.SendCallback {
		@Override
		public void onError(Exception e) {
			refreshMsgsFromDB();
		}

		@Override
		public void onSuccess(AVIMTypedMessage msg) {
			logger.debug("onSuccess() - msg:{}", msg);
			refreshMsgsFromDB();
		}
	}

	/**
	 * Loads messages from the local store off the main thread. The constructor runs on the
	 * caller's thread and calls updateMsgInfoUnReadByConvId with "2" for the current conversation
	 * before any loading.
	 */
	class GetDataTask extends NetAsyncTask {
		private boolean loadHistory;
		private List<MsgInfo> msgs;

		GetDataTask(Context ctx, boolean loadHistory) {
			super(ctx, false);
			this.loadHistory = loadHistory;
			this.msgs = new ArrayList<MsgInfo>();
			if (conv != null) {
				msgInfoDAO.updateMsgInfoUnReadByConvId(
						conv.getConversationId(), "2");
			}
		}

		@Override
		protected void doInBack() throws Exception {
			try {
				if (adapter != null) {

					String msgId = null;
					Long maxTime = null;
					Long l = null;
					// A normal refresh keeps everything already shown: limitTo is the larger of
					// the adapter count and PAGE_SIZE. With 40 rows shown it reads 40; with 8 it
					// reads 15.
					if (!loadHistory) {
						int count = adapter.getCount();
						if (count > PAGE_SIZE) {
							limitTo = count;
						} else {
							limitTo = PAGE_SIZE;
						}
					} else {
						// A history load anchors on the first row shown. Its stored time limits
						// the query, and its decoded message's timestamp and id go to the server
						// query if the local store has nothing older.
						if (adapter.getDatas() != null
								&& adapter.getDatas().size() > 0) {
							MsgInfo msgInfo = (MsgInfo) adapter.getDatas().get(0);
							maxTime = Long.parseLong(msgInfo.getTime());
							AVIMTypedMessage msg = (AVIMTypedMessage) ParcelableUtil.unmarshall(
									msgInfo.getObject(),
									AVIMTypedMessage.CREATOR);
							l = msg.getTimestamp();
							msgId = msg.getMessageId();
						}
						limitTo = PAGE_SIZE;
					}
					if (conv != null) {
						List<MsgInfo> msgInfos = msgInfoDAO
								.queryMsgInfoByConvId(conv.getConversationId(),
										maxTime, limitTo);
						msgs = new ArrayList<MsgInfo>();
						if (msgInfos != null && msgInfos.size() > 0) {
							for (int i = 0; i < msgInfos.size(); i++) {
								MsgInfo msgInfo = msgInfos.get(i);
								msgs.add(msgInfo);
							}
						} else {
							// With no local rows, the agent asks the server for messages before
							// the anchor, and msgs stays empty for this pass.
							msgAgent.queryMessages(msgId, l);
						}
					}
				}
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
		}

		@Override
		protected void onPost(Exception e) {
			try {
				// Runs only when Utils.filterException accepts the error. A normal refresh
				// replaces the data and scrolls to the end. A history load puts the older page in
				// front of the current rows, then selects its last row so the view stays at the
				// join; for example, 15 older messages give selection 14.
				if (Utils.filterException(e) && msgs != null) {
					ChatUtils.stopRefresh(xListView);
					if (!loadHistory) {
						adapter.setDatas(msgs);
						logger.debug("msgs size:{}", msgs.size());
						adapter.notifyDataSetChanged();
						scrollToLast();
					} else {
						logger.error("刷新 msgs size:{}", msgs.size());
						List<MsgInfo> newMsgs = new ArrayList<MsgInfo>();
						newMsgs.addAll(msgs);
						newMsgs.addAll(adapter.getDatas());
						adapter.setDatas(newMsgs);
						adapter.notifyDataSetChanged();
						if (msgs.size() > 0) {
							xListView.setSelection(msgs.size() - 1);
						}
					}
				}
			} catch (Exception e1) {
				logger.error(e1.getMessage(), e1);
			}
		}
	}
}
