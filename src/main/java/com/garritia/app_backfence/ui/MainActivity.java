/*
 * Runs the app's main screen: a five-tab bottom bar that drives a ViewPager of fragments, a home
 * page with a rotating flipper of pushed activities, a notice popup, and a chat panel bound to one
 * common IM conversation. onCreate wires things in a fixed order: layout views, then data and
 * pager, then chat views, then chat data. The incoming-call extra decides whether the video tab
 * opens at once and whether onStart wakes the screen. Notices go from a local DAO or a MallAgent
 * request, through mUiHandler, into a popup whose close button triggers sign-in. Chat messages are
 * read from MsgInfoDAO by GetDataTask and read again whenever a send finishes or a "refreshMain"
 * broadcast arrives.
 */
package com.garritia.app_backfence.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.KeyguardManager;
import android.app.KeyguardManager.KeyguardLock;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.SimpleOnPageChangeListener;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMLocationMessage;
import com.garritia.app.backfence.R;
import com.garritia.app_backfence.adapter.ChatMsgAdapterComm;
import com.garritia.app_backfence.adapter.EmotionGridAdapter;
import com.garritia.app_backfence.adapter.EmotionPagerAdapter;
import com.garritia.app_backfence.base.AppContext;
import com.garritia.app_backfence.base.IMEventHandler;
import com.garritia.app_backfence.ui.activity.ActivityInfoDetailsActivity;
import com.garritia.app_backfence.ui.activity.ActivityMainFragment;
import com.garritia.app_backfence.ui.group.GroupMainFragment;
import com.garritia.app_backfence.ui.mine.MineMainFragment;
import com.garritia.app_backfence.ui.shop.ShopMainFragment;
import com.garritia.app_backfence.ui.video.VideoFragment;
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
import com.garritia.appbackfencelib.db.dao.ActivityInfoDAO;
import com.garritia.appbackfencelib.db.dao.MsgInfoDAO;
import com.garritia.appbackfencelib.db.dao.NoticePojoDAO;
import com.garritia.appbackfencelib.db.dao.UserInfoDAO;
import com.garritia.appbackfencelib.db.dao.impl.ActivityInfoDAOImpl;
import com.garritia.appbackfencelib.db.dao.impl.MsgInfoDAOImpl;
import com.garritia.appbackfencelib.db.dao.impl.NoticePojoDAOImpl;
import com.garritia.appbackfencelib.db.dao.impl.UserInfoDAOImpl;
import com.garritia.appbackfencelib.db.model.ActivityInfo;
import com.garritia.appbackfencelib.db.model.MsgInfo;
import com.garritia.appbackfencelib.db.model.NoticePojo;
import com.garritia.appbackfencelib.db.model.UserInfo;
import com.garritia.appbackfencelib.net.MallAgent;
import com.garritia.appbackfencelib.net.MallAgent.OnHttpResultListener;
import com.garritia.appbackfencelib.ui.xlist.XListView;
import com.garritia.appkits.resource.ObjectUtil;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.appkits.update.CustomUpdateChecker;
import com.garritia.backfence.infoMgr.app.pojo.Notice;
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
 * The activity acts as the click listener for the chat controls and as the pull-refresh listener
 * of the chat list.
 */
@SuppressLint("NewApi")
public class MainActivity extends FragmentActivity implements OnClickListener, XListView.IXListViewListener {
	private static Logger logger = LoggerFactory.getLogger(MainActivity.class);
	private AppContext appContext = null;
	/**
	 * Set in onCreate to the current instance. The emotion grids inflate with it and the refresh
	 * receiver builds its GetDataTask from it, so it must be set before initEmotionPager and
	 * initDataChat run.
	 */
	public static Activity ctx;

	/**
	 * 应用数据
	 */
	// 原创图的宽度
	public static int designWidth = 720;
	// 原创图的高度
	public static int designHeight = 1280;
	// 屏幕的宽度，单位px
	public static int dw = 0;
	// 屏幕的高度，单位px
	public static int dh = 0;
	// 需要选择的数组
	private int[] selectList = null;
	// 所有按钮文字的集合
	private TextView[] textViewList = null;
	// 选中的前一个的ID
	private int selectID = -1;
	// 数据存储信息
	private UserInfoDAO userInfoDAO = null;
	// 当前用户信息
	public static UserInfo curUserInfo = null;
	/**
	 * Index into noticePojos of the notice the popup shows. initSponsorPop resets it to 0 each
	 * time it builds the popup, and the popup's previous/next buttons move it.
	 */
	private int isShowIndex = 0;
	/**
	 * Created in onResume with the pattern yyyy-MM-dd, so that today's date can be compared as
	 * text with a notice's createTime in initSignIn.
	 */
	private SimpleDateFormat sdf = null;
	private NoticePojoDAO noticePojoDAO = null;
	/**
	 * Notices shown by the popup. initSignIn loads them from noticePojoDAO, and they are replaced
	 * by a fresh list when the server returns a notice list.
	 */
	private List<NoticePojo> noticePojos = null;

	/**
	 * 底部
	 */
	private LinearLayout mLlMainBottom = null;// 底部
	// 以下主界面各自控件
	// 组社群
	private ImageView mIvGroupIcon = null; // 图片
	private TextView mTvGroupName = null;// 组名称
	// 活动
	private ImageView mIvActivityIcon = null; // 图片
	private TextView mTvActivityName = null;// 活动名称
	// 发现
	private ImageView mIvFindIcon = null; // 图片
	private TextView mTvFindName = null;// 发现名称
	// 我的
	private ImageView mIvMineIcon = null; // 图片
	private TextView mTvMineName = null;// 我的名称
	// 每个界面标题
	private TextView mTvGroupButtom;
	private TextView mTvActivityButtom;
	private TextView mTvFindButtom;
	private TextView mTvMineButtom;
	private TextView mTvVideoButtom;

	/**
	 * 主页面
	 */
	private ViewPager mMainViewPager = null;// ViewPger
	/**
	 * Bottom-bar tab containers. The listener turns a tap on RelativeLayout1, 2, 3, 4 and 5 into
	 * pager page 0, 1, 3, 4 and 2 respectively. rlMain is the view the notice popup is centred on.
	 */
	private RelativeLayout rlGroupMain, rlActivityMain, rlFindMain,
			rlMineMain, rlVideoMain, rlMain;

	/**
	 * 首页
	 */
	private RelativeLayout mRlHomePage = null; // 首页
	private RelativeLayout mRlHomePageTitle = null;// 首页标题
	private TextView mTvTitleName = null;// 社群标题名称
	private ImageView mIvTitleSelect = null;// 界面指引
	private RelativeLayout mRlHomePageAdv = null;// 广告

	/**
	 * Number of rows in one history page, and also the minimum row count that a non-history reload
	 * asks for.
	 */
	public static final int PAGE_SIZE = 10;// 每页记录数量
	private XListView xListView;// 聊天对话区域
	private ConvType convType;
	/**
	 * The what-code the flipper thread sends; mUiHandler turns each one into a single flip.
	 */
	private final int SHOW_NEXT = 1;
	/**
	 * Direction of timed flips: true flips forward, false backward.
	 */
	private boolean showNext = true;
	private ViewFlipper viewFlipper;
	/**
	 * Index of the flipper child on screen, kept in step by showNextView and showPreviousView. The
	 * tap handler uses it to pick the entry of infosPush, because initAdvDate adds one child per
	 * entry in list order.
	 */
	private int currentPage = 0;
	private ActivityInfoDAO activityInfoDAO = null;
	/**
	 * Fed by the flipper's touch listener; it recognises taps and flings on the advert area.
	 */
	private GestureDetector detector = null;

	private View chatAddLayout;
	private Button sendBtn;
	private View addImageBtn, addCameraBtn;
	private View addLocationBtn;
	private View chatEmotionLayout;
	private ViewPager emotionPager;
	private EmotionEditText contentEdit;
	private View showAddBtn, showEmotionBtn;
	/**
	 * File the camera writes its photo to; it is passed as EXTRA_OUTPUT and sent as an image when
	 * TAKE_CAMERA_REQUEST returns.
	 */
	private String localCameraPath = PathUtils.getTmpPath();
	private MsgAgent msgAgent;
	/**
	 * Conversation of the common room. It may stay null until IMEventHandler reports a joined
	 * group, and GetDataTask loads nothing while it is null.
	 */
	private AVIMConversation conv = null;
	/**
	 * One instance is shared by new sends and resends, so both reload the list from the database
	 * when they finish.
	 */
	private MsgAgent.SendCallback defaultSendCallback = new DefaultSendCallback();
	private MsgInfoDAO msgInfoDAO = null;
	private IMEventHandler imEventHandler = null;
	private ChatMsgAdapterComm chatAdapter = null;
	private BroadcastReceiver broadcastReceiver = null;
	// 聊天记录查询条数
	private int limitTo = 0;
	private BroadcastReceiver broadcastReceiver2 = null;
	private TextView tv_unread_count = null;
	private ImageView mTvVideoName;
	public static final int LOCATION_REQUEST = 1;
	/**
	 * Request codes for startActivityForResult; onActivityResult branches on them.
	 */
	private static final int GALLERY_REQUEST = 0;
	private static final int TAKE_CAMERA_REQUEST = 2;
	private static final int GALLERY_KITKAT_REQUEST = 3;
	/**
	 * A Handler what-code matched only against msg.what in mUiHandler. It lives apart from the
	 * request codes, so sharing the value 0 with GALLERY_REQUEST does not clash.
	 */
	private static final int UPDATEHOMEPAGE = 0;

	// 推荐的活动信息组
	private List<ActivityInfo> infosPush = null;
	// 来电标志
	private int intExtra = -1;
	/**
	 * Exists only in incoming-call mode while the activity is started: onStart creates it and
	 * onPause releases it.
	 */
	private WakeLock mWakeLock = null;
	private KeyguardLock kl = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		appContext = (AppContext) getApplicationContext();
		appContext.loadEngin();

		ctx = this;
		setContentView(R.layout.activity_main);

		// The screen size must be known before initLayout, because every setViewParams and
		// font-size call scales from the 720x1280 design to dw by dh.
		dw = AdaptiveUtil.getScreenWidthPixels(this);
		dh = AdaptiveUtil.getScreenHeightPixels(this);
		activityInfoDAO = new ActivityInfoDAOImpl(this);
		// The order matters. initLayout finds the tab views that initData puts into textViewList
		// and gives listeners. findView must come before initListView, initEmotionPager and
		// initDataChat, which all use the chat views it looks up.
		initLayout();
		initData();
		findView();
		initListView();
		initEmotionPager();
		initDataChat();
		registerExit();

		// 初始化推送功能
		appContext.initPush();

		// Any value other than -1 means the activity was started for an incoming call; onStart and
		// onPause read the same field.
		intExtra = getIntent().getIntExtra("inComing", -1);

		// Incoming call: skip the home-page selection and the update check, and open the video tab
		// (page 2) directly.
		if (intExtra != -1) {
			// 空界面
			mRlHomePage.setVisibility(View.GONE);
			mMainViewPager.setVisibility(View.VISIBLE);

			// 拨打来电
			if (selectID != 2) {
				setSelectedTitle(2);
				mMainViewPager.setCurrentItem(2);
			}
		} else {
			// 默认显示第一个界面
			setSelectedTitle(0);

			// 升级
			try {
				// The update check runs only on a normal launch. Any exception it throws is
				// logged, so startup carries on.
				CustomUpdateChecker customUpdateChecker = new CustomUpdateChecker(this);
				String url = com.garritia.appbackfencelib.net.URL.UPDATE_APP;
				customUpdateChecker.checkForDialog(null, null, url, this.getPackageName());
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
		}
		// 首页初始化完成（留影通知等它完成）
		AppContext.isLoadFinish = true;
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Incoming call: wake the screen and lift the keyguard so the call screen is visible on a
		// locked device.
		if (intExtra != -1) {
			PowerManager pm = AppContext.getPowerManager();
			// The null check stops a second onStart from creating another lock while one already
			// exists.
			if (pm != null && mWakeLock == null) {
				// 点亮屏幕并保持常亮
				mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "VideoActivity");
				if (mWakeLock != null) {
					mWakeLock.acquire();
				}
			}
			KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
			kl = km.newKeyguardLock("unLock");
			// The keyguard stays lifted until onPause calls reenableKeyguard.
			kl.disableKeyguard();
		}
	}

	@Override
	protected void onPause() {
		// Undoes onStart. The wake lock is released only if it is still held, then nulled so the
		// next onStart can take a new one; the keyguard is restored.
		if (intExtra != -1) {
			if (mWakeLock != null) {
				if (mWakeLock.isHeld()) {
					mWakeLock.release();
					mWakeLock = null;
				}
			}

			if (kl != null) {
				kl.reenableKeyguard();
			}
		}
		super.onPause();
	}

	/**
	 * Any "exit" broadcast closes every BaseActivity through finishAll and then this activity. The
	 * receiver is unregistered in onDestroy.
	 */
	private void registerExit() {
		broadcastReceiver2 = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				BaseActivity.finishAll();
				finish();
			}
		};
		IntentFilter intentFilter = new IntentFilter("exit");
		registerReceiver(broadcastReceiver2, intentFilter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		logger.debug("onResume()");
		// Runs on every resume, so the notice check, and possibly the popup, happen each time the
		// user comes back. Failures are only logged.
		try {
			sdf = new SimpleDateFormat("yyyy-MM-dd");
			noticePojoDAO = new NoticePojoDAOImpl(this);
			this.initSignIn();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Returns the incoming-call flag, which is -1 when the extra was absent.
	 */
	public int getIntExtra() {
		return intExtra;
	}

	/**
	 * Swaps the plus button and the send button according to the text length. Non-empty text hides
	 * the plus button and animates send in only if it was gone, so further typing does not restart
	 * the animation. Empty text plays the dismiss animation, and only when it ends does send hide
	 * and plus reappear.
	 */
	public void setEditTextChangeListener() {
		contentEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() > 0) {
					showAddBtn.setVisibility(View.GONE);
					if (sendBtn.getVisibility() == View.GONE) {
						sendBtn.setVisibility(View.VISIBLE);
						Animation animation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.btn_show);
						sendBtn.startAnimation(animation);
					}
				} else {
					if (sendBtn.getVisibility() == View.VISIBLE) {
						Animation animation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.btn_dismiss);
						animation.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {}
							@Override
							public void onAnimationRepeat(Animation animation) {}
							@Override
							public void onAnimationEnd(Animation animation) {
								sendBtn.setVisibility(View.GONE);
								showAddBtn.setVisibility(View.VISIBLE);
							}
						});
						sendBtn.startAnimation(animation);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
	}

	/**
	 * Sets up the common-room chat: finds or opens the conversation, creates msgAgent and the list
	 * adapter, and registers the refresh receiver.
	 */
	public void initDataChat() {
		logger.debug("join initDataChat ");
		msgInfoDAO = new MsgInfoDAOImpl(this);
		imEventHandler = IMEventHandler.getInstance();
		// Registered before the first lookup, so a group join that finishes later still delivers
		// the conversation. When msgAgent already exists, its conversation is replaced as well.
		imEventHandler.setJoinCommGroupListener(new IMEventHandler.joinCommGroupListener() {
			@Override
			public void onJoinCommGroupEvent(boolean isLogin) {
				logger.debug("onJoinCommGroupEvent() - isLogin:{}", isLogin);
				if (isLogin) {
					conv = imEventHandler.getAVIMConversation(Contants.commonRoomId);
					logger.debug("onJoinCommGroupEvent() - conv:{}", conv);
					if (msgAgent != null) {
						msgAgent.setConv(conv);
					}
				}
			}
		});
		conv = imEventHandler.getAVIMConversation(Contants.commonRoomId);
		// No conversation yet. If a message handler exists, the IM session is opened only when not
		// already connected; otherwise LeanCloud and the image loader are set up first. Either
		// way, opening needs curUserInfo, which initData loaded earlier.
		if (conv == null) {
			if (imEventHandler.getMsgHandler() != null) {
				if (!imEventHandler.isConnect() && curUserInfo != null) {
					imEventHandler.open(curUserInfo.getCloudUserId());
				}
			} else {
				appContext.initleanCloud();
				appContext.initImageLoader(appContext);
				if (curUserInfo != null) {
					imEventHandler.open(curUserInfo.getCloudUserId());
				}
			}
		}
		// msgAgent is built even with a null conv; the join listener later fills it in through
		// setConv.
		msgAgent = new MsgAgent(conv, Contants.commonRoomId);
		msgAgent.setSendCallback(defaultSendCallback);
		CacheService.setCurConv(conv);
		bindAdapterToListView(convType);

		// A "refreshMain" broadcast reloads the current messages from the database, then updates
		// the unread badge and the group fragment's joined-group list.
		broadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				logger.debug("onReceive() refreshMain - ");
				isLoadLast = false;
				new GetDataTask(MainActivity.ctx, false).execute();
				comeNewMsg();
			}
		};
		IntentFilter filter = new IntentFilter("refreshMain");
		registerReceiver(broadcastReceiver, filter);
	}

	/**
	 * The badge shows the unread total from msgInfoDAO: 3 shows "3", and 0 or less hides it.
	 * groupMainFragment is non-null only once the pager has created page 0.
	 */
	private void comeNewMsg() {
		int countAll = msgInfoDAO.queryIsUnReadCountAll();
		if (countAll > 0) {
			tv_unread_count.setText(new StringBuilder(String.valueOf(countAll)).toString());
			tv_unread_count.setVisibility(View.VISIBLE);
		} else {
			tv_unread_count.setVisibility(View.GONE);
		}
		if (groupMainFragment != null) {
			groupMainFragment.queryJoinedGroupInfo();
		}
	}

	/**
	 * Pull-down is the only loading gesture: it calls onRefresh, which loads older history.
	 * Load-more at the bottom is turned off.
	 */
	private void initListView() {
		xListView.setPullRefreshEnable(true);
		xListView.setPullLoadEnable(false);
		xListView.setXListViewListener(this);
		xListView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touching the list hides the keyboard and both bottom panels. Returning false
				// lets the list still handle the touch and scroll.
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
	 * Builds one grid page per group in EmotionUtils.emojiGroups. An offscreen limit of 3 keeps up
	 * to three pages on each side of the current one instantiated.
	 */
	private void initEmotionPager() {
		List<View> views = new ArrayList<View>();
		for (int i = 0; i < EmotionUtils.emojiGroups.size(); i++) {
			views.add(getEmotionGridView(i));
		}
		EmotionPagerAdapter pagerAdapter = new EmotionPagerAdapter(views);
		emotionPager.setOffscreenPageLimit(3);
		emotionPager.setAdapter(pagerAdapter);
	}

	/**
	 * Each grid cell inserts its emotion text into contentEdit in place of the current selection.
	 */
	private View getEmotionGridView(int pos) {
		View rootView = LayoutInflater.from(ctx).inflate(R.layout.chat_emotion_gridview, null, false);
		GridView gridView = (GridView) rootView.findViewById(R.id.gridview);
		EmotionGridAdapter emotionGridAdapter = new EmotionGridAdapter(ctx);
		List<String> pageEmotions = EmotionUtils.emojiGroups.get(pos);
		emotionGridAdapter.setDatas(pageEmotions);
		gridView.setAdapter(emotionGridAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String emotionText = (String) parent.getAdapter().getItem(position);
				// The cursor start is saved before the edit, because setText replaces both the
				// text and its selection; the caret is then placed just after the inserted text.
				// Example: with "ab" and the cursor at 2, inserting a 6-character emotion gives a
				// caret at 8.
				int start = contentEdit.getSelectionStart();
				StringBuffer sb = new StringBuffer(contentEdit.getText());
				sb.replace(contentEdit.getSelectionStart(), contentEdit.getSelectionEnd(), emotionText);
				contentEdit.setText(sb.toString());
				CharSequence info = contentEdit.getText();
				if (info instanceof Spannable) {
					Spannable spannable = (Spannable) info;
					Selection.setSelection(spannable, start + emotionText.length());
				}
			}
		});
		return gridView;
	}

	/**
	 * Creates a new adapter on each call and binds it to xListView. Tapping a failed message's
	 * button resends it through msgAgent with the shared callback; location and image taps do
	 * nothing.
	 */
	private void bindAdapterToListView(ConvType convType) {
		chatAdapter = new ChatMsgAdapterComm(this);
		chatAdapter.setClickListener(new ChatMsgAdapterComm.ClickListener() {
			@Override
			public void onFailButtonClick(AVIMTypedMessage msg) {
				msgAgent.resendMsg(msg, defaultSendCallback);
			}
			@Override
			public void onLocationViewClick(AVIMLocationMessage locMsg) {}
			@Override
			public void onImageViewClick(AVIMImageMessage imageMsg) {}
		});
		xListView.setAdapter(chatAdapter);
	}

	/**
	 * Looks up the chat input bar and sizes it in design pixels; all chat buttons route to this
	 * activity's onClick. Send starts hidden and plus starts visible, which is the state the text
	 * watcher expects for an empty field.
	 */
	private void findView() {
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

		RelativeLayout ll_content = (RelativeLayout) findViewById(R.id.ll_content);
		// Null arguments keep the current margin or size, so here only the height of the content
		// area is set.
		setViewParams(ll_content, null, null, null, 104);

		RelativeLayout ll_editText = (RelativeLayout) findViewById(R.id.rl_editText);
		setViewParams(ll_editText, 25, null, 545, 84);

		setViewParams(contentEdit, 6, null, 417, 84);
		int paddingTop = AdaptiveUtil.getScaleW(3, 1, dw, designWidth);
		contentEdit.setPadding(paddingTop, paddingTop, paddingTop, paddingTop);
		contentEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));

		sendBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));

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
		showAddBtn.setVisibility(View.VISIBLE);
		sendBtn.setVisibility(View.GONE);
	}

	/**
	 * Builds the gesture detector for the advert flipper, finds and sizes the home page and bottom
	 * bar, then fills and starts the flipper. It must run before initData, which uses the views
	 * found here.
	 */
	@SuppressLint("CutPasteId")
	private void initLayout() {

		detector = new GestureDetector(this, new OnGestureListener() {
			/**
			 * 单击
			 */
			public boolean onSingleTapUp(MotionEvent e) {
				logger.debug("onSingleTapUp() - currentPage:{}", currentPage);
				try {
					// Opens the details of the infosPush entry at currentPage. A null list or an
					// out-of-range index throws, and the exception is only logged.
					ActivityInfo activityInfo = infosPush.get(currentPage);
					if (activityInfo != null) {
						Intent intent = new Intent(MainActivity.this, ActivityInfoDetailsActivity.class);
						intent.putExtra("actId", activityInfo.getActivityId());
						startActivity(intent);
					}
				} catch (Exception ex) {
					logger.error(ex.getMessage(), ex);
				}
				return false;
			}

			/**
			 * 按下 未松开
			 */
			public void onShowPress(MotionEvent e) {
				logger.debug("onShowPress");
			}
			/**
			 * 拖动
			 */
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				logger.debug("onScroll");
				return false;
			}

			/**
			 * 长按
			 */
			public void onLongPress(MotionEvent e) {
				logger.debug("onLongPress");
			}
			/**
			 * 滑屏
			 */
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// The horizontal distance decides the direction. A finger moving from x=500 to
				// x=300 gives 200 > 120 and shows the next advert; 300 to 500 gives -200 < -120
				// and shows the previous one. Smaller moves are left unhandled.
				if (e1.getX() - e2.getX() > 120) {
					showNextView();
					return true;
				} else if (e1.getX() - e2.getX() < -120) {
					showPreviousView();
					return true;
				}
				return false;
			}

			/**
			 * 按下从未松开,低于onShowPress
			 */
			@Override
			public boolean onDown(MotionEvent arg0) {
				logger.debug("onDown");
				// Returning true on down is needed: the flipper's touch listener returns this
				// result, and a false on ACTION_DOWN stops later events of the gesture from
				// arriving.
				return true;
			}
		});

		// 主界面
		rlMain = (RelativeLayout) findViewById(com.garritia.anychatsdklib.R.id.rl_main);

		// 首页
		mRlHomePage = (RelativeLayout) findViewById(R.id.rl_homepage);

		// 底部
		mLlMainBottom = (LinearLayout) findViewById(R.id.ll_main_bottom);

		// 主布局
		mMainViewPager = (ViewPager) findViewById(R.id.main_viewPager);
		rlGroupMain = (RelativeLayout) findViewById(R.id.RelativeLayout1);
		rlActivityMain = (RelativeLayout) findViewById(R.id.RelativeLayout2);
		rlFindMain = (RelativeLayout) findViewById(R.id.RelativeLayout3);
		rlMineMain = (RelativeLayout) findViewById(R.id.RelativeLayout4);
		rlVideoMain = (RelativeLayout) findViewById(R.id.RelativeLayout5);

		// 首页标题
		mRlHomePageTitle = (RelativeLayout) findViewById(R.id.rl_homepage_title);
		// 广告
		mRlHomePageAdv = (RelativeLayout) findViewById(R.id.rl_homepage_adv);
		// 首页标题名称
		mTvTitleName = (TextView) findViewById(R.id.tv_title_name);
		// 界面指引
		mIvTitleSelect = (ImageView) findViewById(R.id.iv_title_select);

		setViewParams(mLlMainBottom, null, null, null, 132);
		setViewParams(mRlHomePageTitle, null, null, null, 100);
		setViewParams(mIvTitleSelect, null, null, 26, 16);
		setViewParams(mRlHomePageAdv, null, null, null, 270);
		// The four fixed tabs share one height, scaled from 100 design pixels; the video tab
		// container keeps the height its layout defines.
		int height = AdaptiveUtil.getScaleH(100, 1, dh, designHeight);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlGroupMain.getLayoutParams();
		layoutParams.height = height;
		rlGroupMain.setLayoutParams(layoutParams);

		LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) rlActivityMain.getLayoutParams();
		layoutParams1.height = height;
		rlActivityMain.setLayoutParams(layoutParams1);

		LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) rlFindMain.getLayoutParams();
		layoutParams2.height = height;
		rlFindMain.setLayoutParams(layoutParams2);

		LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) rlMineMain.getLayoutParams();
		layoutParams3.height = height;
		rlMineMain.setLayoutParams(layoutParams3);
		// 每个界面标题
		mTvGroupButtom = (TextView) findViewById(R.id.textView1);
		mTvActivityButtom = (TextView) findViewById(R.id.textView2);
		mTvFindButtom = (TextView) findViewById(R.id.textView3);
		mTvMineButtom = (TextView) findViewById(R.id.textView4);
		mTvVideoButtom = (TextView) findViewById(R.id.textView5);
		tv_unread_count = (TextView) findViewById(R.id.tv_unread_count);
		// The unread badge sits at an offset of 101 by 5 design pixels with a size of 27 by 27;
		// comeNewMsg fills and toggles it.
		setViewParams(tv_unread_count, 101, 5, 27, 27);
		tv_unread_count.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(18, designWidth, dw));

		setViewParams(mTvGroupButtom, null, null, 69, 6);
		setViewParams(mTvActivityButtom, null, null, 69, 6);
		setViewParams(mTvFindButtom, null, null, 69, 6);
		setViewParams(mTvMineButtom, null, null, 69, 6);
		setViewParams(mTvVideoButtom, null, null, 69, 0);

		int tv_size = AdaptiveUtil.getFontSize(22, designWidth, dw);
		mIvGroupIcon = (ImageView) findViewById(R.id.iv_bottom_group); // 图片
		setViewParams(mIvGroupIcon, null, 30, 33, 31);

		mTvGroupName = (TextView) findViewById(R.id.tv_buttom_group);// 组社群
		mTvGroupName.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_size);

		mIvActivityIcon = (ImageView) findViewById(R.id.iv_bottom_activity); // 图片
		setViewParams(mIvActivityIcon, null, 30, 33, 33);

		mTvActivityName = (TextView) findViewById(R.id.tv_bottom_activity);// 活动
		mTvActivityName.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_size);

		mTvVideoName = (ImageView) findViewById(R.id.tv_bottom_video);// 视频
		setViewParams(mTvVideoName, null, null, 120, 120);

		mIvFindIcon = (ImageView) findViewById(R.id.iv_bottom_find); // 图片
		setViewParams(mIvFindIcon, null, 30, 31, 31);

		mTvFindName = (TextView) findViewById(R.id.tv_bottom_find);// 发现
		mTvFindName.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_size);

		mIvMineIcon = (ImageView) findViewById(R.id.iv_bottom_mine); // 图片
		setViewParams(mIvMineIcon, null, 30, 30, 34);

		mTvMineName = (TextView) findViewById(R.id.tv_bottom_mine);// 我的
		mTvMineName.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_size);

		// 设置默认底部文字颜色
		mTvActivityName.setTextColor(this.getResources().getColor(R.color.color_main_bottom));
		// Every label starts in the unselected colour; setSelectedTitle later recolours the chosen
		// one.
		mTvGroupName.setTextColor(this.getResources().getColor(R.color.color_main_bottom));
		mTvMineName.setTextColor(this.getResources().getColor(R.color.color_main_bottom));
		mTvFindName.setTextColor(this.getResources().getColor(R.color.color_main_bottom));

		TextView tv_square = (TextView) findViewById(R.id.tv_square);
		setViewParams(tv_square, null, null, null, 50);
		tv_square.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				AdaptiveUtil.getFontSize(25, designWidth, dw));

		mTvTitleName
				.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
		mTvTitleName.setText(Contants.COMMUITY_NAME);

		viewFlipper = (ViewFlipper) findViewById(R.id.mViewFliper_vf);
		// The flipper sits at the origin with a height of 270 design pixels, the same height
		// initAdvDate gives each advert item.
		setViewParams(viewFlipper, 0, 0, null, 270);

		// Every touch is forwarded to the detector, so flings change the advert and taps open it.
		viewFlipper.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return detector.onTouchEvent(arg1);
			}
		});
		// initAdvDate fills the flipper first, because initFilpper starts timed flipping only when
		// enough entries were loaded.
		initAdvDate();
		initFilpper();
	}

	private PopupWindow popwindow = null;

	/**
	 * Builds and shows the notice popup, centred on rlMain, when noticePojos has entries; it is
	 * reached through SHOW_NOTICE on mUiHandler. The close button uses the shared listener, whose
	 * iv_exit case dismisses the popup and calls signIn.
	 */
	private void initSponsorPop() {
		if (noticePojos != null && noticePojos.size() > 0) {
			View view = View.inflate(this, R.layout.show_notice_pop_layout, null);
			RelativeLayout rl_main = (RelativeLayout) view.findViewById(com.garritia.anychatsdklib.R.id.rl_main);
			setViewParams(rl_main, null, null, 710, 503);

			ImageView iv_exit = (ImageView) view.findViewById(R.id.iv_exit);
			setViewParams(iv_exit, null, null, 90, 90);
			iv_exit.setOnClickListener(listener);

			int size = AdaptiveUtil.getFontSize(25, designWidth, dw);
			tv_content_text = (TextView) view.findViewById(R.id.tv_content_text);
			tv_content_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
			setViewParams(tv_content_text, 30, 100, null, null);

			tv_size_text = (TextView) view.findViewById(R.id.tv_size_text);
			tv_size_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			setViewParams(tv_size_text, 30, 20, null, null);

			// 上一条 下一条
			RelativeLayout rl_btn_layout = (RelativeLayout) view.findViewById(R.id.rl_btn_layout);
			setViewParams(rl_btn_layout, null, 300, null, null);

			final TextView tv_up = (TextView) view.findViewById(R.id.tv_up);
			tv_up.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			setViewParams(tv_up, null, null, 139, 67);

			final TextView tv_down = (TextView) view.findViewById(R.id.tv_down);
			tv_down.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			setViewParams(tv_down, 15, null, 139, 67);

			tv_up.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					logger.debug("上一条");
					// Moves back one notice while the index is above 0, and hides the button on
					// reaching the first. Example with three notices at index 1: a tap goes to 0,
					// hides previous and shows next.
					if (isShowIndex > 0) {
						isShowIndex = isShowIndex - 1;
						NoticePojo noticePojo = noticePojos.get(isShowIndex);
						if (noticePojo != null) {
							tv_content_text.setText(noticePojo.getNoticeTitle());
							tv_size_text.setText(noticePojo.getNoticeContext());
						}
						if (isShowIndex <= 0) {
							tv_up.setVisibility(View.INVISIBLE);
						} else {
							tv_up.setVisibility(View.VISIBLE);
						}
						if (isShowIndex > (noticePojos.size() - 1)) {
							tv_down.setVisibility(View.INVISIBLE);
						} else {
							tv_down.setVisibility(View.VISIBLE);
						}
					}
				}
			});

			tv_down.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					logger.debug("下一条");
					// Shows the following notice and hides the button at the last one. Example
					// with three notices: 0 to 1 shows both buttons, and 1 to 2 hides next.
					if (isShowIndex < noticePojos.size()) {
						isShowIndex = isShowIndex + 1;
						NoticePojo noticePojo = noticePojos.get(isShowIndex);
						if (noticePojo != null) {
							tv_content_text.setText(noticePojo.getNoticeTitle());
							tv_size_text.setText(noticePojo.getNoticeContext());
						}
						if (isShowIndex <= 0) {
							tv_up.setVisibility(View.INVISIBLE);
						} else {
							tv_up.setVisibility(View.VISIBLE);
						}
						if (isShowIndex >= (noticePojos.size() - 1)) {
							tv_down.setVisibility(View.INVISIBLE);
						} else {
							tv_down.setVisibility(View.VISIBLE);
						}
					} else {
						isShowIndex = 0;
					}
				}
			});

			// The popup always opens on the first notice with previous hidden; next is hidden too
			// when there is only one notice.
			isShowIndex = 0;
			NoticePojo noticePojo = noticePojos.get(isShowIndex);
			if (noticePojo != null) {
				tv_content_text.setText(noticePojo.getNoticeTitle());
				tv_size_text.setText(noticePojo.getNoticeContext());
				tv_up.setVisibility(View.INVISIBLE);
				if (noticePojos.size() <= 1) {
					tv_down.setVisibility(View.INVISIBLE);
				}
			}

			// The window is 700x475 design pixels while its root layout is set to 710x503. The
			// true argument makes the popup focusable, so it takes touch and key input.
			int wid = AdaptiveUtil.getScaleW(700, 1, dw, designWidth);
			int hei = AdaptiveUtil.getScaleH(475, 1, dh, designHeight);
			popwindow = new PopupWindow(view, wid, hei, true);
			popwindow.setAnimationStyle(R.style.popwin_anim_style);
			popwindow.showAtLocation(rlMain, Gravity.CENTER, 0, 0);
		} else {
			logger.error("没有公告");
		}
	}

	/**
	 * What-code that makes mUiHandler build and show the notice popup.
	 */
	private final int SHOW_NOTICE = 3;

	/**
	 * Created as a field on the main thread, so its messages run there. This is how the flipper
	 * thread and the notice callback get view work done on the main thread.
	 */
	Handler mUiHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATEHOMEPAGE:
				showHomePage();
				break;
			case SHOW_NEXT:
				if (showNext) {
					showNextView();
				} else {
					showPreviousView();
				}
				break;
			case SHOW_NOTICE:
				try {
					initSponsorPop();
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
				break;

			}
		};
	};

	/**
	 * If the first cached notice's createTime equals today formatted as yyyy-MM-dd, the signed-in
	 * branch only logs. Otherwise, or when nothing is cached, the notice list is requested. A
	 * successful response replaces every cached notice, rebuilds noticePojos and queues
	 * SHOW_NOTICE. Entries that NoticeToNoticePojo turns into null are dropped.
	 */
	private void initSignIn() {
		noticePojos = noticePojoDAO.queryNoticePojoAll();
		logger.debug("initSignIn() - noticePojos:{}", noticePojos);
		if (noticePojos != null && noticePojos.size() > 0) {
			try {
				String nowData = sdf.format(new Date());
				NoticePojo noticePojo = noticePojos.get(0);
				String createTime = noticePojo.getCreateTime();
				logger.debug("initSignIn() - nowData:{},createTime:{}", nowData, createTime);
				if (nowData.equals(createTime)) {
					logger.debug("initSignIn() - 已签到");
				} else {
					logger.debug("initSignIn() - 未签到");
					MallAgent mallAgent = MallAgent.getInstance();
					mallAgent.noticeList(new OnHttpResultListener() {
						@SuppressWarnings("unchecked")
						@Override
						public void theResult(String result) {
							// The decoded result must be an OperateResult carrying the success
							// code before it is cast to a list result; anything else is ignored.
							OperateResult operateResult = (OperateResult) ObjectUtil.decode(result);
							if (operateResult != null && OperateResult.RESULT_CODE_SUCCEED == operateResult.getResultCode()) {
								ListOperateResult<Notice> listOperateResult = (ListOperateResult<Notice>) operateResult;
								List<Notice> notices = listOperateResult.getList();
								if (notices != null) {
									// Old rows are deleted only when the server sent a non-null
									// list, so a failed request leaves the cache as it was.
									noticePojoDAO.delNoticePojoAll();
									noticePojos = new ArrayList<NoticePojo>();
									for (int i = 0; i < notices.size(); i++) {
										NoticePojo noticePojo = NoticePojo.NoticeToNoticePojo(notices.get(i));
										if (noticePojo != null) {
											noticePojoDAO.insertNoticePojo(noticePojo);
											noticePojos.add(noticePojo);
										}
									}
									mUiHandler.sendEmptyMessage(SHOW_NOTICE);
								}
								logger.debug("initSignIn() - notices:{}", notices);
							}
						}
					});
				}
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
		} else {
			// No cached notices: the list is requested unconditionally and handled the same way as
			// above.
			MallAgent mallAgent = MallAgent.getInstance();
			mallAgent.noticeList(new OnHttpResultListener() {
				@SuppressWarnings("unchecked")
				@Override
				public void theResult(String result) {
					OperateResult operateResult = (OperateResult) ObjectUtil.decode(result);
					if (operateResult != null && OperateResult.RESULT_CODE_SUCCEED == operateResult.getResultCode()) {
						ListOperateResult<Notice> listOperateResult = (ListOperateResult<Notice>) operateResult;
						List<Notice> notices = listOperateResult.getList();
						if (notices != null) {
							noticePojoDAO.delNoticePojoAll();
							noticePojos = new ArrayList<NoticePojo>();
							for (int i = 0; i < notices.size(); i++) {
								NoticePojo noticePojo = NoticePojo.NoticeToNoticePojo(notices.get(i));
								if (noticePojo != null) {
									noticePojoDAO.insertNoticePojo(noticePojo);
									noticePojos.add(noticePojo);
								}
							}
							mUiHandler.sendEmptyMessage(SHOW_NOTICE);
						}
						logger.debug("initSignIn() - notices:{}", notices);
					}
				}
			});
		}
	}

	/**
	 * Creates one flipper page per pushed activity from the DAO, in list order, and each page
	 * opens that activity's details on click. With no entries, the advert area is hidden and the
	 * flipper stays empty.
	 */
	private void initAdvDate() {
		infosPush = activityInfoDAO.queryActivityInfosPush();
		logger.debug("initAdvDate() - infosPush:{}", infosPush);
		if (infosPush != null && infosPush.size() > 0) {
			int tv_size = AdaptiveUtil.getFontSize(28, designWidth, dw); // 标题
			int tv_size_old = AdaptiveUtil.getFontSize(25, designWidth, dw); // 介绍
			for (int i = 0; i < infosPush.size(); i++) {
				final ActivityInfo info = infosPush.get(i);
				View view = View.inflate(this, R.layout.main_activity_group_item_layout, null);
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(MainActivity.this, ActivityInfoDetailsActivity.class);
						intent.putExtra("actId", info.getActivityId().intValue());
						startActivity(intent);
					}
				});
				RelativeLayout mRlItem = (RelativeLayout) view.findViewById(R.id.rl_item);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRlItem.getLayoutParams();
				params.height = AdaptiveUtil.getScaleH(270, 1, dh, designHeight);
				mRlItem.setLayoutParams(params);
				ImageView iv_adv_one = (ImageView) view.findViewById(R.id.iv_adv_one);
				RelativeLayout rl_act_one = (RelativeLayout) view.findViewById(R.id.rl_act_one);
				setViewParams(rl_act_one, null, null, null, 130);

				TextView tv_adv_one = (TextView) view.findViewById(R.id.tv_adv_one);
				setViewParams(tv_adv_one, 40, 25, null, null);
				tv_adv_one.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_size);

				TextView tv_adv_one_in = (TextView) view.findViewById(R.id.tv_adv_one_in);
				setViewParams(tv_adv_one_in, 40, 75, null, null);
				tv_adv_one_in.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_size_old);

				tv_adv_one.setText(info.getTitle());
				tv_adv_one_in.setText(info.getIntroduce());
				imageLoad(iv_adv_one, info.getImgUrl());

				viewFlipper.addView(view);
			}
		} else {
			mRlHomePageAdv.setVisibility(View.GONE);
		}
	}

	/**
	 * Relative image paths are made absolute by prefixing URL.FILE_UPLOAD before PhotoUtils
	 * displays them.
	 */
	public void imageLoad(ImageView imageView, String url) {
		url = com.garritia.appbackfencelib.net.URL.FILE_UPLOAD + url;
		PhotoUtils.displayImageCacheElseNetwork(imageView, Contants.SDUrl + "/img.jpg", url);
	}

	/**
	 * Loop flag of the flipper thread. onDestroy clears it, so the thread ends after its current
	 * sleep.
	 */
	private boolean isRun = true;

	/**
	 * Timed rotation starts only with two or more adverts. Every 5 s the thread sends SHOW_NEXT to
	 * mUiHandler, which flips on the main thread.
	 */
	private void initFilpper() {
		if (infosPush != null && infosPush.size() > 1) {
			Thread thread = new Thread() {
				public void run() {
					while (isRun) {
						try {
							// An interrupt during the sleep is printed, and the loop carries on
							// while isRun stays true.
							sleep(5000);
							Message msg = new Message();
							msg.what = SHOW_NEXT;
							mUiHandler.sendMessage(msg);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			};
			thread.start();
		}
	}

	/**
	 * 自动轮换
	 */
	private void showNextView() {
		// The left-push animations are set before each forward flip; showPreviousView sets the
		// right-push ones, so manual and timed flips in both directions animate correctly.
		viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
		viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
		viewFlipper.showNext();
		// Wraps after the last child. Example with three adverts: currentPage 2 becomes 3, which
		// equals the child count and resets to 0, matching the flipper's own wrap.
		currentPage++;
		if (currentPage == viewFlipper.getChildCount()) {
			currentPage = 0;
		}
	}

	private void showPreviousView() {
		viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
		viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
		viewFlipper.showPrevious();
		// Example with three adverts: 0 becomes -1 and wraps to 2, the last child.
		currentPage--;
		if (currentPage == -1) {
			currentPage = viewFlipper.getChildCount() - 1;
		}
	}

	/**
	 * Loads the stored user before chat setup needs its cloud id. selectList holds one flag per
	 * tab, 1 for unselected and 0 for selected. textViewList orders the tab underline views by
	 * pager position: group, activity, video, find, mine.
	 */
	private void initData() {
		userInfoDAO = new UserInfoDAOImpl(appContext);
		curUserInfo = userInfoDAO.queryUserInfo();
		selectList = new int[] { 1, 1, 1, 1, 1 };
		textViewList = new TextView[] { mTvGroupButtom, mTvActivityButtom, mTvVideoButtom, mTvFindButtom, mTvMineButtom };

		rlGroupMain.setOnClickListener(listener);
		rlActivityMain.setOnClickListener(listener);
		rlFindMain.setOnClickListener(listener);
		rlMineMain.setOnClickListener(listener);
		rlVideoMain.setOnClickListener(listener);

		// The adapter's page count is selectList.length, so selectList must be set before this
		// call.
		mMainViewPager.setAdapter(adapterF);
		mMainViewPager.setOnPageChangeListener(changeListener);
	}

	/**
	 * 签到接口
	 */
	private void signIn() {
		// Sends the current user's id as text, which requires curUserInfo to be non-null; the
		// outcome is only logged.
		logger.debug("signIn() - curUserInfo:{}", curUserInfo);
		MallAgent mallAgent = MallAgent.getInstance();
		mallAgent.signIn("" + curUserInfo.getUserId(), new OnHttpResultListener() {
			@Override
			public void theResult(String result) {
				OperateResult operateResult = (OperateResult) ObjectUtil.decode(result);
				logger.debug("signIn() - operateResult:{}", operateResult);
				if (operateResult != null && OperateResult.RESULT_CODE_SUCCEED == operateResult.getResultCode()) {
					logger.debug("sign in success");
				} else {
					logger.debug("sign in fail");
				}
			}
		});
	}

	/**
	 * 设置选择的数据
	 * 
	 * @param position
	 *            选择的数据
	 */
	private void setSelectedTitle(int position) {
		// Clears the previous selection by scanning selectList for 0, then marks the given
		// position, shows its underline and records selectID. With -1, every tab is left
		// unselected. Position 2, the video tab, has no icon or label of its own, so all four
		// icons show unselected.
		logger.debug("setSelectedTitle() - position:{}", position);
		// 选择的Layout
		for (int i = 0; i < selectList.length; i++) {
			if (selectList[i] == 0) {
				selectList[i] = 1;
				textViewList[i].setVisibility(View.INVISIBLE);
			}
		}

		if (position != -1) {
			selectList[position] = 0;
			textViewList[position].setVisibility(View.VISIBLE);
			selectID = position;
		}

		// 选择图标与文字更换
		switch (position) {
		case -1: // 所有都没有选中
			mIvGroupIcon.setImageResource(R.drawable.img_group_noselect);
			mIvActivityIcon.setImageResource(R.drawable.img_activity_noselect);
			mIvFindIcon.setImageResource(R.drawable.img_find_noselect);
			mIvMineIcon.setImageResource(R.drawable.img_mine_noselect);
			// 字体颜色
			mTvActivityName.setTextColor(this.getResources().getColor(R.color.color_main_bottom));
			mTvGroupName.setTextColor(this.getResources().getColor(R.color.color_main_bottom));
			mTvFindName.setTextColor(this.getResources().getColor(R.color.color_main_bottom));
			mTvMineName.setTextColor(this.getResources().getColor(R.color.color_main_bottom));
			break;
		case 0: // 组社群
			mIvGroupIcon.setImageResource(R.drawable.img_group_select);
			mIvActivityIcon.setImageResource(R.drawable.img_activity_noselect);
			mIvFindIcon.setImageResource(R.drawable.img_find_noselect);
			mIvMineIcon.setImageResource(R.drawable.img_mine_noselect);
			mTvActivityName.setTextColor(this.getResources().getColor(R.color.color_main_bottom));
			mTvGroupName.setTextColor(this.getResources().getColor(com.garritia.appkits.R.color.red));
			mTvFindName.setTextColor(this.getResources().getColor(R.color.color_main_bottom));
			mTvMineName.setTextColor(this.getResources().getColor(R.color.color_main_bottom));
			break;
		case 1: // 活动
			mIvGroupIcon.setImageResource(R.drawable.img_group_noselect);
			mIvActivityIcon.setImageResource(R.drawable.img_activity_select);
			mIvFindIcon.setImageResource(R.drawable.img_find_noselect);
			mIvMineIcon.setImageResource(R.drawable.img_mine_noselect);
			mTvActivityName.setTextColor(this.getResources().getColor(com.garritia.appkits.R.color.red));
			mTvGroupName.setTextColor(this.getResources().getColor(R.color.color_main_bottom));
			mTvFindName.setTextColor(this.getResources().getColor(R.color.color_main_bottom));
			mTvMineName.setTextColor(this.getResources().getColor(R.color.color_main_bottom));
			break;
		case 2: // 视频
			mIvGroupIcon.setImageResource(R.drawable.img_group_noselect);
			mIvActivityIcon.setImageResource(R.drawable.img_activity_noselect);
			mIvFindIcon.setImageResource(R.drawable.img_find_noselect);
			mIvMineIcon.setImageResource(R.drawable.img_mine_noselect);
			mTvActivityName.setTextColor(this.getResources().getColor(R.color.color_main_bottom));
			mTvGroupName.setTextColor(this.getResources().getColor(R.color.color_main_bottom));
			mTvFindName.setTextColor(this.getResources().getColor(R.color.color_main_bottom));
			mTvMineName.setTextColor(this.getResources().getColor(R.color.color_main_bottom));
			break;
		case 3: // 发现
			mIvGroupIcon.setImageResource(R.drawable.img_group_noselect);
			mIvActivityIcon.setImageResource(R.drawable.img_activity_noselect);
			mIvFindIcon.setImageResource(R.drawable.img_find_select);
			mIvMineIcon.setImageResource(R.drawable.img_mine_noselect);
			mTvActivityName.setTextColor(this.getResources().getColor(R.color.color_main_bottom));
			mTvGroupName.setTextColor(this.getResources().getColor(R.color.color_main_bottom));
			mTvFindName.setTextColor(this.getResources().getColor(com.garritia.appkits.R.color.red));
			mTvMineName.setTextColor(this.getResources().getColor(R.color.color_main_bottom));
			break;
		case 4: // 我的
			mIvGroupIcon.setImageResource(R.drawable.img_group_noselect);
			mIvActivityIcon.setImageResource(R.drawable.img_activity_noselect);
			mIvFindIcon.setImageResource(R.drawable.img_find_noselect);
			mIvMineIcon.setImageResource(R.drawable.img_mine_select);
			mTvActivityName.setTextColor(this.getResources().getColor(R.color.color_main_bottom));
			mTvGroupName.setTextColor(this.getResources().getColor(R.color.color_main_bottom));
			mTvFindName.setTextColor(this.getResources().getColor(R.color.color_main_bottom));
			mTvMineName.setTextColor(this.getResources().getColor(com.garritia.appkits.R.color.red));
			break;
		}
	}

	/**
	 * 主页面下方点击事件监听
	 */
	private OnClickListener listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Each tab tap hides the home page and shows the pager, but switches page only when
			// the tab differs from selectID. After showHomePage sets selectID to -1, a tap on any
			// tab switches.
			switch (v.getId()) {
			case R.id.RelativeLayout1:
				// 回到主界面
				mRlHomePage.setVisibility(View.GONE);
				mMainViewPager.setVisibility(View.VISIBLE);

				if (selectID != 0) {
					setSelectedTitle(0);
					mMainViewPager.setCurrentItem(0);
				}
				break;
			case R.id.RelativeLayout2:
				// 回到主界面
				mRlHomePage.setVisibility(View.GONE);
				mMainViewPager.setVisibility(View.VISIBLE);

				if (selectID != 1) {
					setSelectedTitle(1);
					mMainViewPager.setCurrentItem(1);
				}
				break;
			case R.id.RelativeLayout5:
				// 回到主界面
				mRlHomePage.setVisibility(View.GONE);
				mMainViewPager.setVisibility(View.VISIBLE);

				if (selectID != 2) {
					setSelectedTitle(2);
					mMainViewPager.setCurrentItem(2);// 秒拍
				}
				break;
			case R.id.RelativeLayout3:
				mRlHomePage.setVisibility(View.GONE);
				mMainViewPager.setVisibility(View.VISIBLE);
				if (selectID != 3) {
					setSelectedTitle(3);
					mMainViewPager.setCurrentItem(3);
				}
				break;
			case R.id.RelativeLayout4:
				mRlHomePage.setVisibility(View.GONE);
				mMainViewPager.setVisibility(View.VISIBLE);
				if (selectID != 4) {
					setSelectedTitle(4);
					mMainViewPager.setCurrentItem(4);
				}
				break;
			case R.id.iv_exit:
				// 关闭公告窗口并签到
				if (popwindow != null) {
					popwindow.dismiss();
					popwindow = null;
				}
				signIn();
				break;
			}
		}
	};

	private TextView tv_content_text;
	private TextView tv_size_text;
	private GroupMainFragment groupMainFragment = null;

	/**
	 * 设置View的位置与大小(单位px)
	 * 
	 * @param left
	 *            距离Left位置
	 * @param top
	 *            距离Top位置
	 * @param width
	 *            宽度
	 * @param height
	 *            高度
	 */
	private void setViewParams(View view, Integer left, Integer top, Integer width, Integer height) {
		// The view's current params must be RelativeLayout.LayoutParams or null, or the cast
		// throws; missing params become new WRAP_CONTENT ones. Each non-null argument is in design
		// pixels (720x1280) and is scaled to the screen by AdaptiveUtil, while null keeps the
		// existing value.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();

		// 没有布局参数时新建
		if (lp == null) {
			lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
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

	/**
	 * Brings up the launcher in a new task; the calling activity stays alive in the background.
	 */
	private void startHome(Activity context) {
		Intent startMain = new Intent(Intent.ACTION_MAIN);
		startMain.addCategory(Intent.CATEGORY_HOME);
		startMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		context.startActivity(startMain);
	}

	/**
	 * 重写键盘点击事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sends the user to the home screen and leaves this activity alive. Every other key
		// gets the default handling.
		boolean b = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startHome(this);
			b = false;
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}

	/**
	 * Shows the home page in place of the pager and puts the bottom bar in its all-unselected
	 * state; mUiHandler calls this for UPDATEHOMEPAGE.
	 */
	public void showHomePage() {
		mRlHomePage.setVisibility(View.VISIBLE);
		mMainViewPager.setVisibility(View.GONE);
		setSelectedTitle(-1);
		// setSelectedTitle(-1) leaves selectID as it was; the tab taps skip the tab selectID names.
		selectID = -1;
	}

	/**
	 * Stops the flipper thread, unregisters both receivers registered in onCreate and closes the
	 * shared IMEventHandler. The receiver fields are nulled so they are not unregistered twice.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		isRun = false;
		logger.error("onDestroy() - isRememberPwd:{}", appContext.isRememberPwd());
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
		if (broadcastReceiver2 != null) {
			unregisterReceiver(broadcastReceiver2);
			broadcastReceiver2 = null;
		}
		IMEventHandler imEventHandler = IMEventHandler.getInstance();
		imEventHandler.close();
	}

	/**
	 * Posted to the list's queue, so it runs after the adapter change has been laid out; both
	 * calls aim at the last row.
	 */
	public void scrollToLast() {
		xListView.post(new Runnable() {
			@Override
			public void run() {
				xListView.smoothScrollToPosition(xListView.getAdapter().getCount() - 1);
				xListView.setSelection(xListView.getAdapter().getCount() - 1);
			}
		});
	}

	/**
	 * Sends the image picked from the gallery or taken by the camera into the common conversation.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		logger.debug("onActivityResult()- resultCode:{}", resultCode);
		try {
			if (resultCode == Activity.RESULT_OK) {
				switch (requestCode) {
				case GALLERY_KITKAT_REQUEST:
				case GALLERY_REQUEST:
					// A gallery result without data only shows a toast, and returns before the
					// panels are hidden.
					if (data == null) {
						Utils.toast("return data is null");
						return;
					}
					Uri uri;
					if (requestCode == GALLERY_REQUEST) {
						uri = data.getData();
					} else {
						// 对于4.4及之后版本，处理选中的图片
						uri = data.getData();
						// Document-picker path: the read/write grant flags the picker returned are
						// kept and made persistent for the uri.
						final int takeFlags = data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION
								| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						getContentResolver().takePersistableUriPermission(uri, takeFlags);
					}

					// The picked uri is turned into a file path, compressed to a fixed file, and
					// that file is sent.
					String localSelectPath = ProviderPathUtils.getPath(ctx, uri);
					String image = PhotoUtils.compressImage(localSelectPath, Contants.SDUrl + "/a.png", false);
					msgAgent.sendImage(image, false);
					break;
				case TAKE_CAMERA_REQUEST:
					msgAgent.sendImage(localCameraPath, true);
					break;
				}
			}
			// The panels are hidden after every result, cancelled ones included; errors are logged
			// and super still runs.
			hideBottomLayout();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Closes both bottom panels; the keyboard is left as it is.
	 */
	private void hideBottomLayout() {
		hideAddLayout();
		chatEmotionLayout.setVisibility(View.GONE);
	}

	private void hideAddLayout() {
		chatAddLayout.setVisibility(View.GONE);
	}

	private void showAddLayout() {
		chatAddLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Empty input sends nothing. Clearing the field afterwards lets the text watcher, when
	 * installed, swap send back to the plus button.
	 */
	private void sendText() {
		String content = contentEdit.getText().toString();
		if (!TextUtils.isEmpty(content)) {
			msgAgent.sendText(content);
			contentEdit.setText("");
		}
	}

	/**
	 * KitKat and later use ACTION_OPEN_DOCUMENT with their own request code, so onActivityResult
	 * knows to make the uri permission persistent.
	 */
	public void selectImageFromLocal() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(Intent.createChooser(intent, "选择图片"), GALLERY_REQUEST);
		} else {
			Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");
			startActivityForResult(intent, GALLERY_KITKAT_REQUEST);
		}
	}

	/**
	 * The camera writes to localCameraPath, and onActivityResult sends that file when
	 * TAKE_CAMERA_REQUEST returns OK.
	 */
	public void selectImageFromCamera() {
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri imageUri = Uri.fromFile(new File(localCameraPath));
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(openCameraIntent, TAKE_CAMERA_REQUEST);
	}

	/**
	 * The plus panel excludes the emotion panel and the keyboard: opening it hides both.
	 */
	private void toggleBottomAddLayout() {
		if (chatAddLayout.getVisibility() == View.VISIBLE) {
			hideAddLayout();
		} else {
			chatEmotionLayout.setVisibility(View.GONE);
			hideSoftInputView();
			showAddLayout();
		}
	}

	protected void hideSoftInputView() {
		Utils.hideSoftInputView(this);
	}

	/**
	 * Opening the emotion panel hides the plus panel and the keyboard; closing it leaves them as
	 * they are.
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

	/**
	 * Tapping the text field closes the panels so the keyboard has room, then jumps to the newest
	 * message.
	 */
	private void hideBottomLayoutAndScrollToLast() {
		hideBottomLayout();
		scrollToLast();
	}

	/**
	 * Handles the chat controls wired in findView; the bottom-tab and popup clicks go to the
	 * separate listener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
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
		}
	}

	/**
	 * Five pages in the order group, activity, video, shop (shown by the find tab), mine. The
	 * adapter keeps groupMainFragment so comeNewMsg can refresh it.
	 */
	private FragmentPagerAdapter adapterF = new FragmentPagerAdapter(getSupportFragmentManager()) {
		@Override
		public int getCount() {
			return selectList.length;
		}

		// Does nothing, so pages that move out of range are not detached by the base class.
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			switch (position) {
			case 0:
				groupMainFragment = new GroupMainFragment();
				fragment = groupMainFragment;
				break;
			case 1:
				fragment = new ActivityMainFragment();
				break;
			case 2:
				fragment = new VideoFragment();
				break;
			case 3:
				fragment = new ShopMainFragment();
				break;
			case 4:
				fragment = new MineMainFragment();
			}

			return fragment;
		}
	};

	/**
	 * Swipes keep the bottom bar in step with the page shown.
	 */
	private SimpleOnPageChangeListener changeListener = new ViewPager.SimpleOnPageChangeListener() {
		public void onPageSelected(int position) {
			setSelectedTitle(position);
		}
	};
	/**
	 * When true, a history load also scrolls to the bottom after prepending.
	 */
	private boolean isLoadLast = false;

	/**
	 * Reloads the newest messages (at least PAGE_SIZE rows, or as many as are shown) and scrolls
	 * to the bottom.
	 */
	public void refreshMsgsFromDB() {
		isLoadLast = false;
		new GetDataTask(ctx, false).execute();
	}

	/**
	 * Pull-down handler: after a 1 s delay on the main thread, it loads one page of older
	 * messages.
	 */
	@Override
	public void onRefresh() {
		logger.debug("onRefresh() - ");
		new Handler().postDelayed(new Runnable() {
			public void run() {
				isLoadLast = false;
				new GetDataTask(ctx, true).execute();
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {}

	/**
	 * Loads chat rows from MsgInfoDAO off the main thread, then puts them into chatAdapter in
	 * onPost. loadHistory chooses between reloading the newest rows and prepending an older page.
	 */
	class GetDataTask extends NetAsyncTask {
		private boolean loadHistory;
		private List<MsgInfo> msgs;

		GetDataTask(Context ctx, boolean loadHistory) {
			super(ctx, false);
			this.loadHistory = loadHistory;
			msgs = new ArrayList<MsgInfo>();
			// Reads the stored user again each time a task is created; this runs on the caller's
			// thread.
			curUserInfo = userInfoDAO.queryUserInfo();
		}

		@Override
		protected void doInBack() throws Exception {
			try {
				if (conv != null && chatAdapter != null) {
					Long maxTime = null;
					Long timestamp = null;
					String msgId = null;
					if (!loadHistory) {
						// A reload keeps what is already shown: with 25 rows loaded limitTo is 25,
						// and with 4 rows it is 10 (PAGE_SIZE).
						int count = chatAdapter.getCount();
						if (count > PAGE_SIZE) {
							limitTo = count;
						} else {
							limitTo = PAGE_SIZE;
						}
					} else {
						// History: the first row shown, where history batches are put, bounds the
						// query through its time. Its unmarshalled timestamp and id are kept for
						// queryMessages. With nothing loaded, all three stay null.
						if (chatAdapter.getDatas() != null && chatAdapter.getDatas().size() > 0) {
							MsgInfo msgInfo = chatAdapter.getDatas().get(0);
							maxTime = Long.parseLong(msgInfo.getTime());
							AVIMTypedMessage msg = ParcelableUtil.unmarshall(msgInfo.getObject(), AVIMTypedMessage.CREATOR);
							timestamp = msg.getTimestamp();
							msgId = msg.getMessageId();
						}
						limitTo = PAGE_SIZE;
					}
					List<MsgInfo> msgInfos = msgInfoDAO.queryMsgInfoByConvId(conv.getConversationId(), maxTime, limitTo);
					msgs = new ArrayList<MsgInfo>();
					if (msgInfos != null && msgInfos.size() > 0) {
						for (int i = 0; i < msgInfos.size(); i++) {
							MsgInfo msgInfo = msgInfos.get(i);
							msgs.add(msgInfo);
						}
					} else {
						// When the database returns nothing, msgAgent.queryMessages is called with
						// that id and timestamp, and this run ends with an empty list.
						msgAgent.queryMessages(msgId, timestamp);
					}
					CacheService.cacheMsgs(msgs);
				}
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
		}

		@Override
		protected void onPost(Exception e) {
			try {
				if (Utils.filterException(e)) {
					if (msgs != null) {
						ChatUtils.stopRefresh(xListView);
						// A reload replaces the list and jumps to the bottom. A history load puts
						// the older batch in front and selects its last row, keeping the view at
						// the join: 10 older rows in front of 25 give 35 rows with row 9 selected.
						if (!loadHistory) {
							chatAdapter.setDatas(msgs);
							logger.debug("msgs size:{}", msgs.size());
							chatAdapter.notifyDataSetChanged();
							scrollToLast();
						} else {
							logger.error("刷新 msgs size:{}", msgs.size());
							List<MsgInfo> newMsgs = new ArrayList<MsgInfo>();
							newMsgs.addAll(msgs);
							newMsgs.addAll(chatAdapter.getDatas());
							chatAdapter.setDatas(newMsgs);
							chatAdapter.notifyDataSetChanged();
							if (msgs.size() > 0) {
								xListView.setSelection(msgs.size() - 1);
							}
							if (isLoadLast) {
								scrollToLast();
							}
						}
					}
				}
			} catch (Exception e1) {
				logger.error(e1.getMessage(), e1);
			}
		}
	}

	/**
	 * Both send outcomes reload the newest rows from the database through refreshMsgsFromDB.
	 */
	class DefaultSendCallback implements MsgAgent.SendCallback {
		@Override
		public void onError(Exception e) {
			refreshMsgsFromDB();
		}

		@Override
		public void onSuccess(AVIMTypedMessage msg) {
			refreshMsgsFromDB();
		}
	}
}
