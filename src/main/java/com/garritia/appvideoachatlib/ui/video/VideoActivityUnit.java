/*
 * Runs the in-call video screen for a unit door terminal. onCreate takes the SDK and call state
 * machine from the application and registers callbacks with the application. Each callback stores
 * its arguments in fields and posts a message to `handler`, so connected, linkMedia, leaveRoom,
 * logout and endCall all run on the main thread. Once the peer is known, a self-reposting runnable
 * on handlerNew polls the peer's stream state every 200 ms. endCall shows a reason text and
 * finishes the activity one second later. onDestroy closes audio and video, leaves the room, logs
 * out and detaches the callbacks.
 */
package com.garritia.appvideoachatlib.ui.video;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bairuitech.anychat.AnyChatCoreSDK;
import com.bairuitech.anychat.AnyChatRecordEvent;
import com.bairuitech.anychat.AnyChatVideoCallEvent;
import com.garritia.anychatsdklib.common.BaseMethod;
import com.garritia.anychatsdklib.common.CallingCenter;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.appkits.ui.AutoAjustSizeTextView;
import com.garritia.appvideoachatlib.R;
import com.garritia.appvideoachatlib.anychat.AnyChatApiManager;
import com.garritia.appvideoachatlib.base.BaseActivity;
import com.garritia.appvideoachatlib.base.VideoApplicationMobile;
import com.garritia.appvideoachatlib.common.Contants;
import com.garritia.appvideoachatlib.common.NgnConfigurationEntry;
import com.garritia.appvideoachatlib.service.AnychatStateMachineMobile;
import com.garritia.appvideoachatlib.service.INgnConfigurationService;
import com.garritia.appvideoachatlib.service.impl.NgnConfigurationService;

import java.io.File;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VideoActivityUnit extends BaseActivity implements
		AnyChatRecordEvent, AnyChatVideoCallEvent, OnClickListener {
	private static Logger logger = LoggerFactory
			.getLogger(VideoActivityUnit.class);

	/**
	 * Waiting text shown by InitLayout and by the ONRINGBACK and ONRING messages in place of the
	 * elapsed call time.
	 */
	private String descStr = "正在等待网络响应";
	private View main;

	private VideoApplicationMobile mCustomApplication; // 全局
	private Dialog mDialog = null;

	// 视频聊天时间
	private static final int MSG_VIDEOGESPREK = 1; // 定义Handler消息
	/**
	 * Posts MSG_VIDEOGESPREK to mHandler once a second after connection; endCall and onDestroy
	 * cancel it so the reason text is not overwritten by the next tick.
	 */
	private Timer mVideogesprekTimer = null; // 定时器
	/**
	 * Period in ms of the bitrate polling runnable, also used as its first delay.
	 */
	private final int UPDATEVIDEOBITDELAYMILLIS = 200;
	private TextView mVideogesprekTimeTV = null; // 定义TextView控件
	private final String mStrBasePath = "/AnyChat";
	/**
	 * Stays null until the "UserID" extra parses, or until onConnected or onLinkMedia supplies the
	 * peer id; binding, polling and peer audio/video control all depend on it.
	 */
	private Integer userID = null; // 视频聊天对方的用户id
	private boolean bSelfVideoOpened = false; // 本地视频是否已启动
	private boolean bOtherVideoOpened = false; // 对方视频是否已启动
	/**
	 * Read and then incremented by mHandler case 1, so the first tick shows zero seconds and each
	 * later tick shows one more.
	 */
	private int mVideogesprekSec = 0; // 保存计时的秒数
	/**
	 * Set when the polled video value is positive and cleared when it falls back to zero or below;
	 * the audio flag below follows the same rule.
	 */
	private Boolean mFirstGetVideoBitrate = false; // 第一次获取到视频码率
	private Boolean mFirstGetAudioBitrate = false; // 第一次获取到音频码率
	private Handler mHandler; // 定义处理消息的Handler对象
	private TimerTask mTimerTask = null; // 定时执行的任务
	private AnyChatCoreSDK anyChatSDK = null; // AnyChat核心类
	private Button btn_90;
	private Button btn_180;
	private Button btn_270;
	private Button btn_360;
	private SurfaceView mMyView;
	private SurfaceView mOtherView;
	// 拍照
	private String mPreviewPicPathStr = "";
	private ImageView mEndCallBtn = null;
	private Timer mPreviewPicTimer = null;
	/**
	 * Countdown for the snapshot path label: set to 10 per snapshot, decremented each second,
	 * label hidden when it reaches zero.
	 */
	private int mPreviewPicSec = 0;
	private static final int MSG_PREVIEWPIC = 2;

	private TextView mPreviewFilePath;

	/**
	 * Design canvas of 768x1366 that setViewParams scales from; dw and dh hold the real screen
	 * size in pixels and must be filled before any layout call.
	 */
	private int designWidths = 768;
	private int designHeights = 1366;
	private int dw = 0;
	private int dh = 0;

	private AnychatStateMachineMobile anyStateMachine = null;
	/**
	 * Defaults to 1 and is replaced by the state machine's call type in InitLayout.
	 */
	private Integer callType = 1;
	/**
	 * Acquired in onStart and released and nulled in onPause, so every onStart after a pause
	 * creates a new lock.
	 */
	private PowerManager.WakeLock mWakeLock = null;
	private KeyguardManager.KeyguardLock kl = null;
	private AutoAjustSizeTextView mTVUnitBuilding = null;
	private TextView mTVUnitUnit = null;
	private INgnConfigurationService mConfigurationService = null;
	private String srcPhone = null;
	private String videoConfig = null;
	/**
	 * Registered in registerKeyAndStartCall and unregistered in onDestroy.
	 */
	private BroadcastReceiver mStartCallBroadCastRecv;

	private String unitMachinePhone = null;
	/**
	 * Debounce timer: non-null for 400 ms after an accepted key press, during which further
	 * presses are ignored.
	 */
	private Timer timerPlayNumber = null;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Screen size must be read before InitLayout and createShowPop, because every scaled size
		// and margin is computed from dw and dh.
		dw = AdaptiveUtil.getScreenWidthPixels(this);
		dh = AdaptiveUtil.getScreenHeightPixels(this);

		getLayoutInflater();
		main = LayoutInflater.from(this).inflate(
				R.layout.view_call_incall_video_unit_anychat, null);
		setContentView(main);
		mCustomApplication = (com.garritia.appvideoachatlib.base.VideoApplicationMobile) getApplication();
		// The application reports the door-open result through this listener; it shows the result
		// popup, and any exception is logged so the activity keeps running.
		VideoApplicationMobile.setOpenShowListener(new VideoApplicationMobile.OpenShowPopListener() {

			@Override
			public void OnShowPop(boolean isSuccess) {
				try {
					createShowPop(isSuccess);
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
			}
		});
		// Hides the navigation bar for the full-screen call view.
		main.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		Intent intent1 = getIntent();

		try {
			// The peer id arrives as a string; a value that does not parse is logged and userID
			// stays null until a connection callback sets it.
			String id = intent1.getStringExtra("UserID");
			logger.debug("onCreate() - id:{}", id);
			if (id != null) {
				userID = Integer.parseInt(id);
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		logger.debug("onCreate() - userID:{}", userID);

		mConfigurationService = NgnConfigurationService.getInstance();

		// 初始化音视频SDK
		boolean result = InitSDK();
		// Without an SDK the call cannot run: code -1 makes endCall show its default text and
		// close the screen after EXITTIME.
		if (!result) {
			endCallCode = -1;
			endCall();
		} else {
			// The saved rotation is read before InitLayout because InitLayout applies it after the
			// default rotation.
			videoConfig = Contants.readFileSaveVideoConfig();
			logger.debug("onCreate() - videoConfig: {}", videoConfig);
			// Local number used for the building and unit labels; "1004" is used when none is
			// configured.
			srcPhone = mConfigurationService.getString(
					NgnConfigurationEntry.IDENTITY_IMPI, "1004");
			logger.debug("onCreate() - srcPhone: {}", srcPhone);
			InitLayout();
			// Creates mHandler, which the duration and snapshot timers post to, so it must exist
			// before either timer starts.
			updateTime();
			// handlerNew must exist before connected or linkMedia run, since both post the bitrate
			// runnable to it.
			handlerNew = new Handler();
			if (userID != null) {
				// Polling starts here only when the peer is already known; otherwise connected or
				// linkMedia starts it.
				handlerNew.postDelayed(runnable, UPDATEVIDEOBITDELAYMILLIS);
			}

			registerKeyAndStartCall();
		}
	}

	private void registerKeyAndStartCall() {
		mStartCallBroadCastRecv = new BroadcastReceiver() {

			@Override
			public void onReceive(Context arg0, Intent intent) {
				// Only the dialer start-call action is handled; other broadcasts are ignored.
				if ("org.doubango.imsdroid.Screens.ScreenTabDialer_unit.startcall"
						.equals(intent.getAction())) {
					try {
						// Tag 0 marks a key press; any other tag does nothing.
						int tag = intent.getIntExtra("tag", 0);
						logger.debug("registerKeyAndStartCall() - tag: {}", tag);
						switch (tag) {
						case 0:// 用户点击按键
							// 0xFFFF is returned when "numappend" is missing, and it matches none
							// of the hang-up characters below.
							char noChar = 0xFFFF;
							String textStr = new StringBuilder(String
									.valueOf(intent.getCharExtra("numappend",
											noChar))).toString();

							logger.debug("text() - textStr:{}", textStr);
							// A press while the 400 ms timer is pending is logged and dropped,
							// because break skips the hang-up check. Example: a press at 0 ms is
							// accepted, a press at 200 ms is dropped, and a press at 500 ms is
							// accepted again after the timer task has cleared the field.
							if (timerPlayNumber != null) {
								logger.error("text() - 按键过于频繁");
								break;
							} else if (timerPlayNumber == null) {
								timerPlayNumber = new Timer();
								timerPlayNumber.schedule(new TimerTask() {

									@Override
									public void run() {
										if (timerPlayNumber != null) {
											timerPlayNumber.cancel();
											timerPlayNumber = null;
										}
									}
								}, 400);
							}
							// Each of "-", "/", "<", ">" and "+" ends the call through hungUp; any
							// other key only starts the debounce.
							if (textStr.equals("-")) {
								hungUp();
							} else if (textStr.equals("/")) {
								hungUp();

							} else if (textStr.equals("<")) {
								hungUp();
							} else if (textStr.equals(">")) {
								hungUp();
							} else if (textStr.equals("+")) {
								hungUp();
							}
							break;
						default:
							break;
						}

					} catch (Exception e) {
						logger.error(e.getMessage(), e);
					}
				}
			}
		};
		IntentFilter keyAndCallIntentFilter = new IntentFilter();
		keyAndCallIntentFilter
				.addAction("org.doubango.imsdroid.Screens.ScreenTabDialer_unit.startcall");
		registerReceiver(mStartCallBroadCastRecv, keyAndCallIntentFilter);
	}

	private PopupWindow popupWindow;
	private final int ONLINKMEDIA = 10;
	private final int ONCONNECTED = 1;
	private final int ONLEAVEROOM = 2;
	private final int ONLOGOUT = 3;
	private final int ONENDCALL = 4;
	private final int POP_SHOW_FINISH = 5;
	private final int ONRINGBACK = 11;
	private final int ONRING = 12;
	private boolean linkMediaOpenAudio = false;
	private boolean linkMediaOpenVideo = false;
	private boolean connedOpenAudio = false;
	private boolean connedOpenVideo = false;
	private Integer endCallCode = null;
	private View popView = null;

	/**
	 * popView is inflated once and then reused; the success or failure text is set on every call.
	 * A popup that is already showing is dismissed first. Each call queues a POP_SHOW_FINISH that
	 * closes the popup 5000 ms later.
	 */
	public void createShowPop(boolean isSuccess) {
		try {
			if (popupWindow != null) {
				popupWindow.dismiss();
				popupWindow = null;
			}
			// The popup view and its scaled layout are built only once; later calls only change
			// the text.
			if (popView == null) {
				popView = View.inflate(this, R.layout.pop_open_lock_layout,
						null);
				RelativeLayout rl_pop_main = (RelativeLayout) popView
						.findViewById(R.id.rl_pop_main);
				setViewParams(rl_pop_main, null, null, 422, 231);
				TextView tv_content = (TextView) popView
						.findViewById(R.id.tv_content);
				tv_content.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						AdaptiveUtil.getFontSize(80, designWidth, dw));
			}
			TextView tv_content = (TextView) popView
					.findViewById(R.id.tv_content);
			if (isSuccess) {
				tv_content.setText("门锁已开");
			} else {
				tv_content.setText("开锁失败");
			}
			// The popup window size is scaled from the 422x231 design size, using the same values
			// as the root layout so the two agree.
			int wid = AdaptiveUtil.getScaleW(422, 1.0f, dw, designWidth);
			int hei = AdaptiveUtil.getScaleH(231, 1.0f, dh, designHeight);
			// Not focusable, so key input stays with the activity while the popup shows.
			popupWindow = new PopupWindow(popView, wid, hei, false);
			popupWindow.setAnimationStyle(R.style.open_lock_pop_anim_style);
			popupWindow.setOutsideTouchable(true);
			// PopupWindow needs a background drawable for outside touches to dismiss it.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.showAtLocation((View) findViewById(R.id.rl_main),
					Gravity.CENTER, 0, 0);
			handler.sendEmptyMessageDelayed(POP_SHOW_FINISH, 5000);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	@Override
	protected void onStart() {

		// The wake lock is created only when the application exposes a PowerManager and no lock is
		// currently held by this activity.
		PowerManager powerManager = VideoApplicationMobile.getPowerManager();
		if (powerManager != null) {
			if (mWakeLock == null) {
				mWakeLock = powerManager.newWakeLock(805306378,
						"VideoActivity");
				if (mWakeLock != null) {

					mWakeLock.acquire();
				}
			}

		}

		KeyguardManager km = (KeyguardManager) this
				.getSystemService(Context.KEYGUARD_SERVICE);
		// The keyguard is disabled while the call screen is visible; onPause re-enables it.
		kl = km.newKeyguardLock("unLock");
		kl.disableKeyguard();
		super.onStart();
	}

	@Override
	protected void onPause() {
		if (mWakeLock != null) {
			if (mWakeLock.isHeld()) {
				mWakeLock.release();
				mWakeLock = null;
			}
		}
		if (kl != null) {
			kl.reenableKeyguard();
		}
		super.onPause();
	}

	/**
	 * 初始化SDK
	 * 
	 */
	private boolean InitSDK() {
		logger.debug("onCreate() - InitSDK start... ");
		// anyChatSDK stays null if the application or its API manager is missing, and the method
		// then returns false.
		if (mCustomApplication != null) {
			anyStateMachine = mCustomApplication.anychatStateMachine;
			AnyChatApiManager apiManager = mCustomApplication.anyChatApiManager;
			if (apiManager != null) {
				anyChatSDK = apiManager.getAnyChatSDKManager();
			}
		}
		logger.debug("onCreate() - InitSDK() - anyChatSDK:{}", anyChatSDK);
		// The camera helper gets this context before any capture or surface call in InitLayout.
		AnyChatCoreSDK.mCameraHelper.SetContext(this);
		if (anyChatSDK != null) {
			// This activity receives video-call and snapshot callbacks; OnAnyChatVideoCallEvent
			// finishes it for any event.
			anyChatSDK.SetVideoCallEvent(this);
			anyChatSDK.SetRecordSnapShotEvent(this);
			anyChatSDK.mSensorHelper.InitSensor(this);
			// Applies the default value 4096 first; a stored configuration value other than -1
			// replaces it next.
			AnyChatCoreSDK
					.SetSDKOptionInt(98,
							0);
			anyChatSDK.UserInfoControl(-1,
					8,
					4096, 0, "");
			try {
				int rotation = mConfigurationService.getInt(
						NgnConfigurationEntry.L_SET_LOCAL_VIDEO_ROTATION,
						-1);
				if (rotation != -1) {
					anyChatSDK.UserInfoControl(-1,
							8, rotation,
							0, "");
				}

			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}

			// Snapshot files are written under the AnyChat/Photo folder of external storage, the
			// path later shown by OnAnyChatSnapShotEvent.
			anyChatSDK.SetSDKOptionString(
					13,
					Environment.getExternalStorageDirectory() + "/AnyChat/Photo");
			// Callbacks may come from SDK threads, so each one only records its arguments and
			// posts a message; the UI work happens in `handler`.
			VideoApplicationMobile.AnyChatVideoBaseEvent anyChatVideoBaseEvent = new VideoApplicationMobile.AnyChatVideoBaseEvent() {

				@Override
				public void onRingBack(boolean isRing) {
					logger.debug("onRingBack() - isRing:{}", isRing);
					if (mCustomApplication != null) {
						// Ring-back plays the ring audio and shows the waiting text; false only
						// stops the audio.
						if (isRing) {
							mCustomApplication
									.startPlayRingAudio(getApplicationContext());
							handler.sendEmptyMessage(ONRINGBACK);
						} else {
							mCustomApplication.stopPlayRingAudio();
						}

					}
				}

				@Override
				public void onRinging(boolean isRing) {
					logger.debug("onRinging() - isRing:{}", isRing);
					if (mCustomApplication != null) {
						if (isRing) {
							mCustomApplication.startRingtone();
							handler.sendEmptyMessage(ONRING);
						} else {
							mCustomApplication.stopRingtone();
						}

					}

				}

				@Override
				public void onLogout() {
					logger.debug("onLogout() - anyChatSDK:{}", anyChatSDK);
					handler.sendEmptyMessage(ONLOGOUT);
				}

				@Override
				public void onLinkMedia(Integer userId, boolean openAudio,
						boolean openVideo) {
					logger.debug(
							"onLinkMedia() VideoActivity - userId:{}, openAudio:{}, openVideo:{}",
							userId, openAudio, openVideo);
					// userID is replaced before ONLINKMEDIA is posted, so linkMedia controls the
					// peer reported by this callback.
					userID = userId;
					linkMediaOpenAudio = openAudio;
					linkMediaOpenVideo = openVideo;
					handler.sendEmptyMessage(ONLINKMEDIA);
				}

				@Override
				public void onLeaveRoom() {
					logger.debug("onLeaveRoom() - anyChatSDK:{}", anyChatSDK);
					handler.sendEmptyMessage(ONLEAVEROOM);
				}

				@Override
				public void onEndCall(int code) {
					logger.debug("onEndCall() - code:{}", code);
					// Stored for endCall, which turns the code into the displayed reason.
					endCallCode = code;
					handler.sendEmptyMessage(ONENDCALL);
				}

				@Override
				public void onConnected(Integer userId, boolean openAudio,
						boolean openVideo) {
					logger.debug(
							"onConnected() - userID:{}, openAudio:{}, openVideo:{}",
							userId, openAudio, openVideo);
					userID = userId;
					connedOpenAudio = openAudio;
					connedOpenVideo = openVideo;
					handler.sendEmptyMessage(ONCONNECTED);
				}
			};
			// Installs the callbacks; onDestroy sets them back to null so later events are no
			// longer delivered here.
			mCustomApplication.setVideoBaseEvent(anyChatVideoBaseEvent);
			logger.debug("onCreate() - InitSDK end... anyChatSDK:{}",
					anyChatSDK);
			return true;
		}
		return false;
	}

	Handler handlerNew = null;
	/**
	 * Design size used by createShowPop and the ping label; buildLeft and buildHeight are the
	 * building label's design position.
	 */
	private int designWidth = 768;
	private int designHeight = 1366;
	private int buildHeight = 135;
	private int buildLeft = 10;

	private void InitLayout() {

		ImageView img_unit_one = (ImageView) findViewById(R.id.iv_unit_one);
		setViewParams(img_unit_one, null, 239, null, 691);
		RelativeLayout mRLUnitBottom = (RelativeLayout) findViewById(R.id.rl_unit_bottom);
		// Community mode 0 uses the alternate bottom background; every other value uses the
		// default one.
		switch (Contants.IS_SHOW_COMMUNITY) {
		case 0:
			mRLUnitBottom.setBackgroundResource(R.drawable.img_unit_bottom_bg_one);
			break;

		default:
			mRLUnitBottom.setBackgroundResource(R.drawable.img_unit_bottom_bg);
			break;
		}
		mTVUnitBuilding = (AutoAjustSizeTextView) findViewById(R.id.tv_unit_building);
		// A 10-character local number places the building label at a different design position
		// with a larger minimum text size; the community switch further down overwrites this
		// position.
		if (srcPhone.length() == 10) {
			setViewParams(mTVUnitBuilding, 20, 101, 240, 300);
			mTVUnitBuilding.setMinMaxTextSize(80.f, 400.0f);
		} else {
			setViewParams(mTVUnitBuilding, buildLeft, buildHeight, 240, 300);
			mTVUnitBuilding.setMinMaxTextSize(60.f, 400.0f);
		}

		mTVUnitUnit = (TextView) findViewById(R.id.tv_unit_unit);
		ImageView iv_unit_top = (ImageView) findViewById(R.id.iv_unit_top);
		setViewParams(iv_unit_top, null, null, null, 239);
		// The top banner is picked by community mode 1 or 2, with any other value using the
		// default image.
		switch (Contants.IS_SHOW_COMMUNITY) {
		case 1:
			iv_unit_top.setBackgroundResource(R.drawable.img_unit_top_bg_one);
			break;
		case 2:
			iv_unit_top.setBackgroundResource(R.drawable.img_unit_top_bg_two);
			break;
		default:
			iv_unit_top.setBackgroundResource(R.drawable.img_unit_top_bg);
			break;
		}
		RelativeLayout rl_video_orientation = (RelativeLayout) findViewById(R.id.rl_video_orientation);
		// Tapping the orientation area toggles the four rotation buttons, which start hidden
		// below.
		rl_video_orientation.setOnClickListener(this);
		setViewParams(mRLUnitBottom, null, 929, null, 436);
		setViewParams(mTVUnitUnit, 289, 315, 28, null);
		mTVUnitUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(22, designWidths, dw));
		btn_90 = (Button) findViewById(R.id.btn_one);
		btn_180 = (Button) findViewById(R.id.btn_two);
		btn_270 = (Button) findViewById(R.id.btn_three);
		btn_360 = (Button) findViewById(R.id.btn_four);
		btn_90.setOnClickListener(this);
		btn_180.setOnClickListener(this);
		btn_270.setOnClickListener(this);
		btn_360.setOnClickListener(this);
		btn_90.setVisibility(View.GONE);
		btn_180.setVisibility(View.GONE);
		btn_270.setVisibility(View.GONE);
		btn_360.setVisibility(View.GONE);
		setViewParams(btn_90, 20, 60, null, null);
		setViewParams(btn_180, 70, 60, null, null);
		setViewParams(btn_270, 140, 60, null, null);
		setViewParams(btn_360, 210, 60, null, null);
		RelativeLayout mRLUnitNumberShow = (RelativeLayout) findViewById(R.id.rl_unit_number_show);
		setViewParams(mRLUnitNumberShow, 395, 66, 374, 326);

		logger.debug("onCreate() - InitLayout start... ");
		mMyView = (SurfaceView) findViewById(R.id.surface_local_unit); // 获取本地视频显示控件
		mOtherView = (SurfaceView) findViewById(R.id.surface_remote_unit); // 获取对方视频显示控件
		mEndCallBtn = (ImageView) findViewById(R.id.endCall_unit); // 获取结束通话Button控件
		mEndCallBtn.setVisibility(View.VISIBLE);
		View view = findViewById(R.id.startCall_unit);
		view.setVisibility(View.GONE);
		// Call type and the calling terminal's number come from the state machine; both keep their
		// defaults when it is absent.
		if (anyStateMachine != null) {
			callType = anyStateMachine.getCallType();
		}

		if (anyStateMachine != null) {
			unitMachinePhone = anyStateMachine.getCallSipNum();
		}
		mEndCallBtn.setVisibility(View.VISIBLE);
		mVideogesprekTimeTV = (TextView) findViewById(R.id.videogesprekTime_unit);
		// 初始化参数信息
		videophone = (TextView) findViewById(R.id.videophone);
		mPreviewFilePath = (TextView) findViewById(R.id.previewFilePath_unit);
		if (unitMachinePhone != null) {
			videophone.setText(new StringBuilder(String
					.valueOf(unitMachinePhone)).toString());
		}
		if (srcPhone != null) {
			// The building label is cut from the local number: chars 2-4 for 11 characters,
			// otherwise chars 2-3. Example: "1004" gives "04". A number that is too short keeps
			// "05".
			String building = "05";
			try {
				if (srcPhone.length() == 11) {
					building = srcPhone.substring(2, 5);
				} else {
					building = srcPhone.substring(2, 4);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			mTVUnitBuilding.setText(building);
		}
        if (mTVUnitUnit != null && srcPhone != null) {
        	String unit = "03";
        	try {
        		 // The unit label uses chars 5-6 for 11 characters, otherwise chars 4-5. For
        		 // "1004" substring(4, 6) throws, the exception is printed, and "03" is shown.
        		 if (srcPhone.length() == 11) {
                 	unit = srcPhone.substring(5, 7);
     			} else {
     				unit = srcPhone.substring(4, 6);
     			}
			} catch (Exception e) {
				e.printStackTrace();
			}
            mTVUnitUnit.setText(unit);
        }
        // Mode 0 hides the unit label and shows a fixed name; every other mode shows the unit and
        // resets the building label to buildLeft/buildHeight with an 80 minimum text size.
        switch (Contants.IS_SHOW_COMMUNITY) {
		case 0:
			if (mTVUnitUnit != null) {
				mTVUnitUnit.setVisibility(View.GONE);
			}
			if (mTVUnitBuilding != null) {
				mTVUnitBuilding.setText("示例小区");
				setViewParams(mTVUnitBuilding, 20, 81, 340, 300);
				mTVUnitBuilding.setMinMaxTextSize(80.0f, 400.0f);
			}
			break;
		default:
		if (mTVUnitUnit != null) {
			mTVUnitUnit.setVisibility(View.VISIBLE);
		}
		if (mTVUnitBuilding != null) {
			setViewParams(mTVUnitBuilding, buildLeft, buildHeight, 240, 300);
			mTVUnitBuilding.setMinMaxTextSize(80.f, 400.0f);
		}
			break;
		}
		
		if (mEndCallBtn != null) {
			mEndCallBtn.setOnClickListener(onClickListener);
		}
		// When SDK option 95 reads 3, the camera helper is given the local surface's lifecycle
		// callbacks.
		if (AnyChatCoreSDK
				.GetSDKOptionInt(95) == 3) {
			mMyView.getHolder().addCallback(AnyChatCoreSDK.mCameraHelper);
		}

		// When SDK option 83 reads 5, the remote surface is bound to a video slot and that slot is
		// assigned to the peer.
		if (userID != null
				&& AnyChatCoreSDK.GetSDKOptionInt(83) == 5) {
			int index = anyChatSDK.mVideoHelper
					.bindVideo(mOtherView.getHolder());
			anyChatSDK.mVideoHelper.SetVideoUser(index, userID);
		}
		// The local preview is drawn above the remote surface so it shows as an overlay.
		mMyView.setZOrderOnTop(true);
		if (userID != null && anyStateMachine != null) {
			// Both call types open the peer's camera in the same way.
			if (anyStateMachine.getCallType() == 2) {
				anyChatSDK.UserCameraControl(userID, 1);
			} else {
				anyChatSDK.UserCameraControl(userID, 1);
			}
		}

		// The front camera is selected when there is a choice: through the camera helper when
		// option 95 reads 3, otherwise the first enumerated device whose name contains "Front".
		if (AnyChatCoreSDK
				.GetSDKOptionInt(95) == 3) {
			if (AnyChatCoreSDK.mCameraHelper.GetCameraNumber() > 1) {
				AnyChatCoreSDK.mCameraHelper
						.SelectVideoCapture(AnyChatCoreSDK.mCameraHelper.CAMERA_FACING_FRONT);
			}
		} else {
			String[] strVideoCaptures = anyChatSDK.EnumVideoCapture();
			if (strVideoCaptures != null && strVideoCaptures.length > 1) {
				for (int i = 0; i < strVideoCaptures.length; i++) {
					String strDevices = strVideoCaptures[i];
					if (strDevices.indexOf("Front") >= 0) {
						anyChatSDK.SelectVideoCapture(strDevices);
						break;
					}
				}
			}
		}

		// Sizes the local preview frame for the current orientation; onConfigurationChanged
		// repeats this on rotation.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			adjustLocalVideo(true);
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			adjustLocalVideo(false);
		}
		// Opens camera and speech for user -1 and applies the default value 4096 before the stored
		// override below.
		if (anyChatSDK != null) {
			anyChatSDK
					.UserCameraControl(
							-1,
							1);
			anyChatSDK
					.UserSpeakControl(
							-1,
							1);
			AnyChatCoreSDK
					.SetSDKOptionInt(
							98,
							0);
			anyChatSDK
					.UserInfoControl(
							-1,
							8,
							4096,
							0, "");
		}

		// A stored value other than -1 replaces the default; a value that does not parse is logged
		// and the default stays.
		try {
			if (videoConfig != null) {
				int rotation = Integer.parseInt(videoConfig);
				if (rotation != -1
						&& anyChatSDK != null) {
					anyChatSDK
							.UserInfoControl(
									-1,
									8,
									rotation,
									0, "");
				}
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}

		// Only a call type other than 2 in status 310 shows the calling text; every other
		// combination shows descStr.
		if (anyStateMachine.getCallType() == 2) {
			if (anyStateMachine.getStatus() == 300) {
				if (mVideogesprekTimeTV != null) {
					mVideogesprekTimeTV.setText(descStr);
				}
			} else {
				if (mVideogesprekTimeTV != null) {
					mVideogesprekTimeTV.setText(descStr);
				}
			}
		} else {
			if (anyStateMachine.getStatus() == 310) {
				if (mVideogesprekTimeTV != null) {
					mVideogesprekTimeTV.setText("正在呼叫");
				}
			} else {
				if (mVideogesprekTimeTV != null) {
					mVideogesprekTimeTV.setText(descStr);
				}
			}
		}

		// The ping label's container is scaled to 100x100 design units; REFRESH_PING messages fill
		// the label.
		RelativeLayout rl_ping = (RelativeLayout) findViewById(R.id.rl_ping);
		setViewParams(rl_ping, null, null, 100, 100);
		tv_ping = (TextView) findViewById(R.id.tv_ping);
		tv_ping.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));
		logger.debug("onCreate() - InitLayout end... ");
	}

	
	/**
	 * Runs on the main thread for ONLINKMEDIA. Remote binding and bitrate polling start only for
	 * call type 1; after that it opens the local camera and mic and sets the peer's audio and
	 * video from the callback flags. Each try block is separate, so a failure in one stage still
	 * lets the later stages run.
	 */
	private void linkMedia() {
		try {
			if (userID != null) {
				if (anyChatSDK != null) {
					if (anyStateMachine.getCallType() == 1) {
						if (AnyChatCoreSDK
								.GetSDKOptionInt(83) == 5) {
							int index = anyChatSDK.mVideoHelper
									.bindVideo(mOtherView.getHolder());
							anyChatSDK.mVideoHelper.SetVideoUser(index, userID);
						}
						handlerNew.postDelayed(runnable,
								UPDATEVIDEOBITDELAYMILLIS);
					}
				}
			}
		} catch (Exception e1) {
			logger.error(e1.getMessage(), e1);
		}
		try {
			if (anyChatSDK != null) {
				anyChatSDK
						.UserCameraControl(
								-1,
								1);
				anyChatSDK
						.UserSpeakControl(
								-1,
								1);
				if (linkMediaOpenAudio) {
					anyChatSDK
							.UserSpeakControl(
									userID,
									1);
				} else {
					anyChatSDK
							.UserSpeakControl(
									userID,
									0);
				}
				if (linkMediaOpenVideo) {
					anyChatSDK
							.UserCameraControl(
									userID,
									1);
				} else {
					anyChatSDK
							.UserCameraControl(
									userID,
									0);
				}
			} else {
				logger.error("linkMedia() - anyChatSDK is null.");
			}

			AnyChatCoreSDK
					.SetSDKOptionInt(
							98,
							0);
			if (anyChatSDK != null) {
				anyChatSDK
						.UserInfoControl(
								-1,
								8,
								4096,
								0, "");
			} else {
				logger.error("linkMedia() - anyChatSDK is null.");
			}
		} catch (Exception e1) {
			logger.error(e1.getMessage(), e1);
		}
		// The stored value other than -1 is applied after the default 4096, so it wins; any parse
		// error is logged.
		try {
			if (videoConfig != null) {
				int rotation = Integer.parseInt(videoConfig);
				if (rotation != -1) {
					anyChatSDK
							.UserInfoControl(
									-1,
									8,
									rotation,
									0, "");
				}
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Scales design coordinates to the screen through AdaptiveUtil against 768x1366; a null
	 * argument leaves that margin or size unchanged. The view must sit in a RelativeLayout, since
	 * existing params are cast to that type; WRAP_CONTENT params are created only when the view
	 * has none.
	 */
	private void setViewParams(View view, Integer left, Integer top,
			Integer width, Integer height) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
		if (lp == null) {
			lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
		}
		if (left != null) {
			lp.leftMargin = AdaptiveUtil.getTranslateX(left, dw, designWidths);
		}
		if (top != null) {
			lp.topMargin = AdaptiveUtil.getTranslateY(top, dh, designHeights);
		}
		if (width != null) {
			lp.width = AdaptiveUtil.getScaleW(width, 1.f, dw, designWidths);
		}
		if (height != null) {
			lp.height = AdaptiveUtil.getScaleH(height, 1.f, dh, designHeights);
		}
		view.setLayoutParams(lp);
	}

	/**
	 * Runs on the main thread for ONCONNECTED and follows linkMedia, but binds and polls for any
	 * call type. `handler` starts the duration timer right after this returns.
	 */
	private void connected() {
		logger.debug(
				"connected() - anyChatSDK:{}, connedOpenAudio:{}, connedOpenVideo:{}",
				anyChatSDK, connedOpenAudio, connedOpenVideo);
		try {
			if (userID != null) {
				if (anyChatSDK != null) {
					if (AnyChatCoreSDK
							.GetSDKOptionInt(83) == 5) {
						int index = anyChatSDK.mVideoHelper
								.bindVideo(mOtherView.getHolder());
						anyChatSDK.mVideoHelper.SetVideoUser(index, userID);
					}
					handlerNew.postDelayed(runnable,
							UPDATEVIDEOBITDELAYMILLIS);
				}

			}
			if (anyChatSDK != null) {
				anyChatSDK
						.UserCameraControl(
								-1,
								1);
				anyChatSDK
						.UserSpeakControl(
								-1,
								1);
				if (connedOpenAudio) {
					anyChatSDK
							.UserSpeakControl(
									userID,
									1);
				} else {
					anyChatSDK
							.UserSpeakControl(
									userID,
									0);
				}
				if (connedOpenVideo) {
					anyChatSDK
							.UserCameraControl(
									userID,
									1);
				} else {
					anyChatSDK
							.UserCameraControl(
									userID,
									0);
				}
			}

			
			AnyChatCoreSDK
					.SetSDKOptionInt(
							98,
							0);
			if (anyChatSDK != null) {
				anyChatSDK
						.UserInfoControl(
								-1,
								8,
								4096,
								0, "");
			}
		} catch (Exception e1) {
			logger.error(e1.getMessage(), e1);
		}
		try {
			if (videoConfig != null) {
				int rotation = Integer.parseInt(videoConfig);
				if (rotation != -1) {
					anyChatSDK.UserInfoControl(
							-1,
							8,
							rotation, 0, "");
				}
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	private void leaveRoom() {
		try {
			if (anyChatSDK != null) {
				int result = anyChatSDK.LeaveRoom(-1);
				logger.debug("onLeaveRoom() = result:{}", result);
				// The application's listener is told about the room exit whatever result LeaveRoom
				// returned.
				mCustomApplication.anychatBaseListener.leaveRoom();
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	private void logout() {
		try {
			if (anyChatSDK != null) {
				int result = anyChatSDK.Logout();
				logger.debug("onLogout() = result:{}", result);
				// The application's listener is notified only when Logout returns 0.
				if (result == 0) {
					mCustomApplication.anychatBaseListener.logout();
				}
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	private void endCall() {
		logger.debug("endCall() - endCallCode:{}", endCallCode);
		// A missing code becomes -1 so the switch falls to the default text.
		if (endCallCode == null) {
			logger.error("endCall() - endCallCode is null.");
			endCallCode = -1;
		}
		try {
			if (popupWindow != null) {
				popupWindow.dismiss();
				popupWindow = null;
			}
		} catch (Exception e1) {
			logger.error(e1.getMessage(), e1);
		}
		String desc = null;
		// Maps the end code to the text shown; 504 and 509 share a text, and 106, 109 and 500
		// share one.
		switch (endCallCode) {
		case 2:
			desc = "对方正忙";
			break;
		case 3:
			desc = "通话取消";
			break;
		case 102:
			desc = "网络连接异常，请检查网络";
			break;
		case 103:
			desc = "服务器无法连接，请稍后再试";
			break;
		case 104:
			desc = "视频服务器无法连接，请稍后再试";
			break;
		case 404:
			desc = "号码错误";
			break;
		case 506:
			desc = "已超过最大通话时长";
			break;
		case 106:
		case 109:
		case 500:
			desc = "服务器错误";
			break;
		case 504:
			desc = "对方无应答";
			break;
		case 505:
			desc = "通话已结束";
			break;
		case 507:
			desc = "视频服务器登陆异常";
			break;
		case 508:
			desc = "视频服务器连接异常";
			break;
		case 509:
			desc = "对方无应答";
			break;
		default:
			desc = "通话结束";
			break;
		}
		try {
			// The duration timer is stopped first so its next tick cannot overwrite the reason
			// text.
			if (mVideogesprekTimer != null) {
				mVideogesprekTimer.cancel();
				mVideogesprekTimer = null;
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}

		try {
			if (mVideogesprekTimeTV != null) {
				mVideogesprekTimeTV.setText(desc);
			}
			// A pending exit timer is cancelled first, so only one delayed finish is ever queued.
			if (mTimerInCall != null) {
				mTimerInCall.cancel();
				mTimerInCall = null;
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		// Timer threads cannot touch the UI, so finish runs through runOnUiThread after EXITTIME
		// (1000 ms), leaving the reason visible for one second.
		mTimerInCall = new Timer();
		mTimerInCall.schedule(new TimerTask() {

			@Override
			public void run() {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						finish();
					}
				});
			}
		}, new Date(new Date().getTime() + EXITTIME));
	}

	private void updateTime() {
		// Created on the main thread, so both timers' messages are handled there.
		mHandler = new Handler() {
			public void handleMessage(Message msg) { // 处理消息
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					mVideogesprekTimeTV
							.setText(BaseMethod
									.getTimeShowStr(mVideogesprekSec++));

					break;
				case 2:
					// Snapshot countdown: from 10, ten ticks bring the count to 0, and the next
					// tick cancels the timer and hides the path label.
					if (mPreviewPicSec <= 0) {
						mPreviewPicTimer.cancel();
						mPreviewPicTimer = null;
						mPreviewFilePath.setVisibility(View.GONE);
						break;
					}
					mPreviewPicSec--;
					break;

				default:
					break;
				}
			}
		};
	}

	private void initVideogesprekTimer() {
		// The Timer is reused if present; each call schedules a new task with a 1 s delay and 1 s
		// period.
		if (mVideogesprekTimer == null)
			mVideogesprekTimer = new Timer();
		mTimerTask = new TimerTask() {

			@Override
			public void run() {
				mHandler.sendEmptyMessage(MSG_VIDEOGESPREK);
			}
		};
		mVideogesprekTimer.schedule(mTimerTask, 1000, 1000);
	}

	private void initPreviewPicTimer() {
		if (mPreviewPicTimer == null)
			mPreviewPicTimer = new Timer();
		// mTimerTask is shared with the duration timer, so the field holds only the most recently
		// created task.
		mTimerTask = new TimerTask() {

			@Override
			public void run() {
				mHandler.sendEmptyMessage(MSG_PREVIEWPIC);
			}
		};
		// The first tick comes after 10 ms, then one every second; the path label becomes visible
		// right away.
		mPreviewPicTimer.schedule(mTimerTask, 10, 1000);
		mPreviewFilePath.setVisibility(View.VISIBLE);
	}

	private OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Shows a short hanging-up toast when possible; a failure there is ignored so the
			// hang-up still runs.
			if (v.getId() == R.id.endCall_unit) {
				try {
					if (mCustomApplication != null) {
						Toast.makeText(mCustomApplication, "正在挂断",
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {

				}
				hungUp();
			}
		}
	};

	/**
	 * Picks the state machine action from its status: 310 cancels, 300 declines, and any other
	 * status hangs up. Without a state machine the call is ended here with code -1.
	 */
	private void hungUp() {
		try {
			if (anyStateMachine != null) {
				int state = anyStateMachine.getStatus();
				logger.error("hungUp() - state:{}", state);
				switch (state) {
				case 310:
					anyStateMachine.cancel();
					break;
				case 300:
					anyStateMachine.declined();
					break;
				default:
					anyStateMachine.hunpUp();
					break;
				}
			} else {
				logger.error("hungUp() - anyStateMachine is null.");
				endCallCode = -1;
				endCall();
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Re-opens the peer's and the local camera and speech, then re-reads the stored setting from
	 * file, so a change made with the rotation buttons takes effect here. Both opened flags are
	 * reset afterwards.
	 */
	private void refreshAV() {
		if (anyChatSDK != null) {
			if (userID != null) {
				anyChatSDK
						.UserCameraControl(
								userID,
								1);
				anyChatSDK
						.UserSpeakControl(
								userID,
								1);
			}
			anyChatSDK
					.UserCameraControl(
							-1,
							1);
			anyChatSDK
					.UserSpeakControl(
							-1,
							1);
			AnyChatCoreSDK
					.SetSDKOptionInt(
							98,
							0);
			anyChatSDK
					.UserInfoControl(
							-1,
							8,
							4096,
							0, "");
			try {
				videoConfig = Contants.readFileSaveVideoConfig();
				if (videoConfig != null) {
					int rotation = Integer.parseInt(videoConfig);
					if (rotation != -1) {
						anyChatSDK.UserInfoControl(-1, 8, rotation, 0, "");
					}
				}
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}

		}
		bOtherVideoOpened = false;
		bSelfVideoOpened = false;
	}

	/**
	 * Runs onPause and onDestroy directly, releasing the wake lock, the keyguard state and the SDK
	 * session without calling finish.
	 */
	private void destroyCurActivity() {
		onPause();
		onDestroy();
	}

	protected void onRestart() {
		super.onRestart();

		// The remote video is bound again to the surface holder when the activity returns, then
		// refreshAV re-opens audio and video.
		if (userID != null && AnyChatCoreSDK.GetSDKOptionInt(83) == 5) {
			int index = anyChatSDK.mVideoHelper
					.bindVideo(mOtherView.getHolder());
			anyChatSDK.mVideoHelper.SetVideoUser(index, userID);
		}
		refreshAV();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Publishes this activity as CallingCenter's current context each time it comes to the
		// foreground.
		CallingCenter.mContext = this;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Tear-down order: stop the key receiver, popup, polling and duration timer, then close
		// peer and local audio/video, destroy the sensor, leave the room and log out, detach the
		// callbacks and ringtone, and finally cancel any pending exit.
		if (mStartCallBroadCastRecv != null) {
			unregisterReceiver(mStartCallBroadCastRecv);
			mStartCallBroadCastRecv = null;
		}
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
		if (handlerNew != null) {
			handlerNew.removeCallbacks(runnable);
		}
		if (mVideogesprekTimer != null) {
			mVideogesprekTimer.cancel();
			mVideogesprekTimer = null;
		}
		if (userID != null && anyChatSDK != null) {
			anyChatSDK
					.UserCameraControl(
							userID,
							0);
			anyChatSDK
					.UserSpeakControl(
							userID,
							0);
		}
		if (anyChatSDK != null) {
			anyChatSDK
					.UserCameraControl(
							-1,
							0);
			anyChatSDK
					.UserSpeakControl(
							-1,
							0);
		}

		try {
			if (anyChatSDK != null && anyChatSDK.mSensorHelper != null) {
				anyChatSDK.mSensorHelper.DestroySensor();
			}
		} catch (Exception e) {
			logger.debug(e.getMessage());
		}
		if (anyChatSDK != null) {
			anyChatSDK.LeaveRoom(-1);
			anyChatSDK.Logout();
		}
		if (mCustomApplication != null) {
			mCustomApplication.setVideoBaseEvent(null);
			mCustomApplication.stopRingtone();
			mCustomApplication = null;
		}
		if (mTimerInCall != null) {
			mTimerInCall.cancel();
			mTimerInCall = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed, so the call can only be left through the end button, a hang-up key
		// broadcast or an SDK event.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 调整本地视频位置
	 * 
	 * @param bLandScape
	 *            是否横屏
	 */
	public void adjustLocalVideo(boolean bLandScape) {
		DisplayMetrics dMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dMetrics);
		// The local frame is always a quarter of the screen width wide, and `width` is reused to
		// compute its height.
		float width = dMetrics.widthPixels / 4.0f;
		// 自定义区域
		LinearLayout layoutLocal = (LinearLayout) findViewById(R.id.frame_local_area);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutLocal
				.getLayoutParams();
		if (bLandScape) {
			// 横屏，按照宽度的1/4去调整，初始比例按照4:3调整
			if (AnyChatCoreSDK.GetSDKOptionInt(38) != 0) {
				// Landscape height is width scaled by option 39 over option 38, plus 5. Example:
				// 1080 px screen gives 270; with 38 = 320 and 39 = 240, 240*270/320+5 = 207.5,
				// cast to 207. When option 38 is 0, 3/4 is used instead.
				width = AnyChatCoreSDK.GetSDKOptionInt(39)
						* width
						/ AnyChatCoreSDK.GetSDKOptionInt(38)
						+ 5;
			} else {
				width = width * 3 / 4 + 5;
			}
		} else {
			// 竖屏，按照高度的1/4去调整，初始比例按照3:4去调整
			if (AnyChatCoreSDK.GetSDKOptionInt(39) != 0) {
				// Portrait uses the inverse ratio, option 38 over option 39, plus 5; when option
				// 39 is 0 the fallback 4/3 gives 270*4/3+5 = 365 on a 1080 px screen.
				width = width
						* AnyChatCoreSDK.GetSDKOptionInt(38)
						/ AnyChatCoreSDK.GetSDKOptionInt(39)
						+ 5;
			} else {
				width = width * 4 / 3 + 5;
			}
		}
		// 更改位置
		layoutParams.width = (int) (dMetrics.widthPixels / 4.0f);
		layoutParams.height = (int) width;
		
		layoutLocal.setLayoutParams(layoutParams);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Both orientations re-size the local frame and then refresh the camera display
		// orientation.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			adjustLocalVideo(true);
			AnyChatCoreSDK.mCameraHelper.setCameraDisplayOrientation();
		} else {
			adjustLocalVideo(false);
			AnyChatCoreSDK.mCameraHelper.setCameraDisplayOrientation();
		}
	}

	@Override
	public void OnAnyChatRecordEvent(int dwUserId, String lpFileName,
			int dwElapse, int dwFlags, int dwParam, String lpUserStr) {

	}

	private TextView videophone;

	private TextView tv_ping = null;
	private final int REFRESH_PING = 44;

	/**
	 * Polls peer states 9 and 10 every 200 ms. A positive video value clears the remote surface
	 * background color to 0. The repost is the last step inside the try, so an exception (for
	 * example unboxing a null userID) ends the loop; onDestroy removes any pending run.
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			try {
				// 每200毫秒更新一次是否已获取到视频码率，如果有监控到不为0的视频码率，那么即可关闭SurfaceView上的背景
				int videoBitrate = anyChatSDK.QueryUserStateInt(userID,
						9);
				int audioBitrate = anyChatSDK.QueryUserStateInt(userID,
						10);
				if (videoBitrate > 0) {
					mFirstGetVideoBitrate = true;
					mOtherView.setBackgroundColor(0);
				}
				if (audioBitrate > 0) {
					mFirstGetAudioBitrate = true;
				}
				if (mFirstGetVideoBitrate && videoBitrate <= 0)
					mFirstGetVideoBitrate = false;
				if (mFirstGetAudioBitrate && audioBitrate <= 0)
					mFirstGetAudioBitrate = false;
				handlerNew.postDelayed(runnable, UPDATEVIDEOBITDELAYMILLIS);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}

		}
	};

	Handler handler = new Handler() {
		public void handleMessage(Message msg) { // 处理消息
			super.handleMessage(msg);
			switch (msg.what) {
			// REFRESH_PING carries the text to show in msg.obj; a null object leaves the label
			// unchanged.
			case REFRESH_PING:
				String result = (String) msg.obj;
				if (result != null) {
					tv_ping.setText(result);
				}
				break;

			case ONCONNECTED:
				// The duration timer starts only after connected has set up the media.
				connected();
				initVideogesprekTimer();
				break;
			case ONLEAVEROOM:
				leaveRoom();
				break;
			case ONLOGOUT:
				logout();
				break;
			case ONENDCALL:
				endCall();
				break;
			// Dismisses whichever popup is showing when a delayed close message from createShowPop
			// arrives.
			case POP_SHOW_FINISH:
				try {
					if (popupWindow != null) {
						popupWindow.dismiss();
						popupWindow = null; 
					}
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
				break;
			case ONLINKMEDIA:
				logger.debug(
						"onLinkMedia() -  userID:{}, linkMediaOpenAudio:{}, linkMediaOpenVideo:{},anyChatSDK:{}",
						userID, linkMediaOpenAudio,linkMediaOpenVideo,anyChatSDK);
				linkMedia();
				break;
			case ONRINGBACK:
				if (mVideogesprekTimeTV != null) {
					mVideogesprekTimeTV.setText(descStr);
				}
				break;
			case ONRING:
				if (mVideogesprekTimeTV != null) {
					mVideogesprekTimeTV.setText(descStr);
				}
				break;
			default:
				break;
			}
		}
	};

	private Timer mTimerInCall = null;
	/**
	 * Delay in ms between endCall showing its reason and finish.
	 */
	private final int EXITTIME = 1 * 1000;

	@Override
	public void onClick(View v) {
		// Each rotation button sends its value to the SDK and saves it as a string with
		// writeFileSaveVideoConfig, so InitLayout, linkMedia, connected and refreshAV apply it
		// later; btn_four saves 4096, the same value used as the default.
		if (v.getId() == R.id.btn_one) {
			AnyChatCoreSDK
					.SetSDKOptionInt(
							98,
							0);
			anyChatSDK
					.UserInfoControl(
							-1,
							8,
							8192,
							0, "");
			int rotation = 8192;
			Contants.writeFileSaveVideoConfig(new StringBuilder(String
					.valueOf(rotation)).toString());
		} else if (v.getId() == R.id.btn_two) {
			AnyChatCoreSDK
					.SetSDKOptionInt(
							98,
							0);
			anyChatSDK
					.UserInfoControl(
							-1,
							8,
							16384,
							0, "");
			int rotation = 16384;
			Contants.writeFileSaveVideoConfig(new StringBuilder(String
					.valueOf(rotation)).toString());
		} else if (v.getId() == R.id.btn_three) {
			AnyChatCoreSDK
					.SetSDKOptionInt(
							98,
							0);
			anyChatSDK
					.UserInfoControl(
							-1,
							8,
							32768,
							0, "");
			int rotation = 32768;
			Contants.writeFileSaveVideoConfig(new StringBuilder(String
					.valueOf(rotation)).toString());
		} else if (v.getId() == R.id.btn_four) {
			AnyChatCoreSDK
					.SetSDKOptionInt(
							98,
							0);
			anyChatSDK
					.UserInfoControl(
							-1,
							8,
							4096,
							0, "");
			int rotation = 4096;
			Contants.writeFileSaveVideoConfig(new StringBuilder(String
					.valueOf(rotation)).toString());
		} else if (v.getId() == R.id.rl_video_orientation) {
			// Shows or hides all four rotation buttons together, keyed on the first button's
			// visibility.
			if (btn_90.getVisibility() == View.VISIBLE) {
				btn_90.setVisibility(View.GONE);
				btn_180.setVisibility(View.GONE);
				btn_270.setVisibility(View.GONE);
				btn_360.setVisibility(View.GONE);
			} else {
				btn_90.setVisibility(View.VISIBLE);
				btn_180.setVisibility(View.VISIBLE);
				btn_270.setVisibility(View.VISIBLE);
				btn_360.setVisibility(View.VISIBLE);
			}

		}
	}

	@Override
	public void OnAnyChatSnapShotEvent(int dwUserId, String lpFileName,
			int dwFlags, int dwParam, String lpUserStr) {
		Log.d("AnyChatx", "拍照图片路径：" + lpFileName);
		// The path label and countdown are used only when the reported file exists; a running
		// preview timer is replaced and the 10-second countdown restarts.
		mPreviewPicPathStr = lpFileName;
		File file = new File(lpFileName);
		if (file.exists()) {
			mPreviewFilePath.setText(lpFileName);

			if (mPreviewPicTimer != null) {
				mPreviewPicTimer.cancel();
				mPreviewPicTimer = null;
			}
			initPreviewPicTimer();
			mPreviewPicSec = 10;

		}
	}

	@Override
	public void OnAnyChatVideoCallEvent(int dwEventType, int dwUserId,
			int dwErrorCode, int dwFlags, int dwParam, String userStr) {
	
		// Any video-call event closes this screen, whatever its type or error code.
		finish();
	}
}
