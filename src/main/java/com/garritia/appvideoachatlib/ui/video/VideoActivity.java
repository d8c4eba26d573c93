/*
 * Runs the intercom video-call screen as a small dimmed window. It takes the AnyChat SDK and the
 * call state machine from the application object, lays out views scaled from a 1280x800 design,
 * and opens local and remote audio and video. SDK call events reach it through an event adapter
 * registered on the application, which stores each payload in fields and posts a message code to a
 * main-thread handler that runs linkMedia, connected, leaveRoom, logout or endCall. Button clicks
 * answer, hang up through the state machine, request a door unlock, toggle stream recording and
 * pick a stored video rotation value. A self-reposting runnable polls remote bitrates, a Timer
 * drives the call-duration label, and onDestroy closes streams, leaves the room, logs out and
 * detaches the adapter.
 */
package com.garritia.appvideoachatlib.ui.video;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bairuitech.anychat.AnyChatCoreSDK;
import com.bairuitech.anychat.AnyChatRecordEvent;
import com.bairuitech.anychat.AnyChatVideoCallEvent;
import com.garritia.anychatsdklib.common.BaseMethod;
import com.garritia.anychatsdklib.common.CallingCenter;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.appvideoachatlib.R;
import com.garritia.appvideoachatlib.anychat.AnyChatApiManager;
import com.garritia.appvideoachatlib.base.BaseActivity;
import com.garritia.appvideoachatlib.base.VideoApplicationMobile;
import com.garritia.appvideoachatlib.common.Contants;
import com.garritia.appvideoachatlib.common.NgnConfigurationEntry;
import com.garritia.appvideoachatlib.common.push.PushClient;
import com.garritia.appvideoachatlib.db.dao.FileDao;
import com.garritia.appvideoachatlib.db.dao.impl.FileDaoImpl;
import com.garritia.appvideoachatlib.db.model.FileInfo;
import com.garritia.appvideoachatlib.service.AnychatStateMachineMobile;
import com.garritia.appvideoachatlib.service.INgnConfigurationService;
import com.garritia.appvideoachatlib.service.impl.NgnConfigurationService;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 可视对讲 -- 视频聊天界面
 */
public class VideoActivity extends BaseActivity implements AnyChatRecordEvent, AnyChatVideoCallEvent, View.OnClickListener {
	private static Logger logger = LoggerFactory.getLogger(VideoActivity.class);
	/**
	 * Delay in milliseconds between bitrate polls, and also the first delay before each poll chain
	 * starts.
	 */
	private final int 	  UPDATEVIDEOBITDELAYMILLIS = 200;
	/**
	 * Appended to the external storage root to build the snapshot folder passed to the SDK in
	 * InitSDK.
	 */
	private final String  mStrBasePath = "/AnyChat";
	/**
	 * Remote peer ID; stays null when the intent has no parseable "UserID" until onLinkMedia sets
	 * it, and OnAnyChatUserAtRoomMessage uses 0 as the marker for no current peer.
	 */
	private Integer 	  userID = null;// 聊天对象用户ID
	private boolean 	  bSelfVideoOpened = false;// 本地是否已打开摄像头
	private boolean 	  bOtherVideoOpened = false;// 远程是否已打开摄像头
	/**
	 * Elapsed call seconds, shown and then incremented on each one-second timer tick.
	 */
	private int			  mVideogesprekSec = 0;
	private static final int MSG_VIDEOGESPREK = 1;
	/**
	 * Set once a poll sees a positive bitrate and cleared when a later poll sees zero or less.
	 */
	private Boolean 	  mFirstGetVideoBitrate = false;// 视频码率
	private Boolean 	  mFirstGetAudioBitrate= false;// 音频码率
	private SurfaceView   mOtherView = null;
	private SurfaceView   mMyView = null;
	private ImageView 	  mEndCallBtn = null;
	private VideoApplicationMobile mCustomApplication = null;
	private TextView 	  mVideogesprekTimeTV = null;
	private Timer 		  mVideogesprekTimer =  null;
	private TimerTask 	  mTimerTask = null;
	private Handler 	  mHandler = null;
	private AnyChatCoreSDK anyChatSDK = null;
	private Timer 		   mPreviewPicTimer =  null;
	private int			   mPreviewPicSec = 0;
	private static final int MSG_PREVIEWPIC = 2;
	/**
	 * Reference layout size; every pixel value passed to setViewParams and setWindowParams is
	 * expressed in this 1280x800 space.
	 */
	private final int		designWidth = 1280;
	private final int		designHeight = 800;
	/**
	 * Actual screen size, filled in onCreate before setWindowParams, which needs it to scale the
	 * window.
	 */
	private int 			dw = 0;
	private int 			dh = 0;
	private ImageView 	  startCall = null;
	private AnychatStateMachineMobile anyStateMachine = null;
	/**
	 * Defaults to 1 when no state machine is available; 1 disables the answer button and limits
	 * the remote rebinding in linkMedia.
	 */
	private Integer callType = 1;
	private LinearLayout  llFrameRemoteArea = null;
	/**
	 * Stream-record flag word handed to StreamRecordCtrlEx, overwritten by whichever record method
	 * runs.
	 */
	private int			  mdwFlags;
	private ImageView 	  iv_red = null;
	public static final int STATE_RUNNING = 0;
	public static final int STATE_CONNED = 1;
	private PowerManager.WakeLock 	  mWakeLock = null;
	private KeyguardManager.KeyguardLock  kl = null;
	/**
	 * Set when a recording starts; the record callback subtracts it from the current time to get
	 * the duration.
	 */
	private long 		  startRecordMediaTime = 0;//开始录制的时间
	/**
	 * Copied into the saved FileInfo by the record callback, so it reflects the last record button
	 * used.
	 */
	private int			  recordType = -1;//录制类型 1 录视频 2 录音频
	private FileDao fileDao = null;
	private TextView videophone; 
	//录视频
	private ImageView  record_video;
	//录音频
	private ImageView  record_audio;
	private INgnConfigurationService mConfigurationService = null;
	private String srcPhone = null;
	private String unitMachinePhone = null;
	private Button btn_180;
	private Button btn_270;
	private Button btn_360;
	private Button btn_90;
	/**
	 * Message codes posted by the event adapter and dispatched by handler below.
	 */
	private final int ONLINKMEDIA = 10;
	private final int ONCONNECTED = 1;
	private final int ONLEAVEROOM = 2;
	private final int ONLOGOUT = 3;
	private final int ONENDCALL = 4;
	private boolean  linkMediaOpenAudio = false;
	private boolean  linkMediaOpenVideo = false;
	private boolean  connedOpenAudio = false;
	private boolean  connedOpenVideo = false;
	/**
	 * Code passed to onEndCall; endCall maps it to the end-of-call text and treats null as -1.
	 */
	private Integer endCallCode = null;
	Handler handlerNew = null;
	/**
	 * Created with the activity on the main thread, so the SDK callbacks relayed through it run
	 * their view and SDK work on that thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ONLINKMEDIA:
				logger.debug("onLinkMedia() -  userID:{}, linkMediaOpenAudio:{}, linkMediaOpenVideo:{},anyChatSDK:{}", userID, linkMediaOpenAudio, linkMediaOpenVideo, anyChatSDK);
				linkMedia();
				break;
			case ONCONNECTED:
				connected();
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
			}
		}

	};
	/**
	 * Polls the peer's video and audio bitrate and reposts itself, so it keeps running every 200
	 * ms until onDestroy removes it from handlerNew.
	 */
	Runnable runnable = new Runnable() {
		public void run() {
			try {
				int nVideoBitrate = anyChatSDK.QueryUserStateInt(userID, 9);
				int nAudioBitrate = anyChatSDK.QueryUserStateInt(userID, 10);
				// A positive video bitrate means frames arrive, so the remote surface background
				// is cleared to let the video show.
				if (nVideoBitrate > 0) {
					mFirstGetVideoBitrate = true;
					mOtherView.setBackgroundColor(Color.TRANSPARENT);
				}
				if (nAudioBitrate > 0) {
					mFirstGetAudioBitrate = true;
				}
				if(mFirstGetVideoBitrate && nVideoBitrate <= 0) {
					mFirstGetVideoBitrate = false;
				}
				if (mFirstGetAudioBitrate && nAudioBitrate <= 0) {
					mFirstGetAudioBitrate = false;
				}
				// The repost sits after the checks, so an exception skips it and the polling chain
				// ends there.
				handlerNew.postDelayed(runnable, UPDATEVIDEOBITDELAYMILLIS);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
		}
	};
    /**
     * Timer that finishes the activity after EXITTIME once endCall runs; endCall cancels any
     * earlier one first.
     */
    private Timer mTimerInCall = null;// 结束通话后延时关闭界面
    private final int EXITTIME = 1000;// 1s
	/**
	 * 1 while the matching stream recording is running, 0 otherwise; the click handler reads both
	 * so only one recording runs at a time.
	 */
	private int 	mLocalRecordStateVideo = 0;
	private int 	mLocalRecordStateAudio = 0;


	/**
	 * Measures the screen, sizes the window, parses the peer ID from the intent, then either ends
	 * the call at once when the SDK is missing or builds the layout, starts the duration timer and
	 * begins bitrate polling.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 动态获取屏幕
		dw = AdaptiveUtil.getScreenWidthPixels(this);
		dh = AdaptiveUtil.getScreenHeightPixels(this);
		// Must run before setContentView because it calls requestWindowFeature, which Android
		// rejects once content has been set.
		setWindowParams(true);
		setContentView(R.layout.video_frame_layout);

		Intent intent = this.getIntent();
		try {
			// A missing extra leaves userID null; a non-numeric value throws, is logged, and also
			// leaves it null.
			String id = intent.getStringExtra("UserID");
			logger.debug("onCreate() - id:{}", id);
			if(id != null) {
				userID = Integer.parseInt(id);			
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		logger.debug("onCreate() - userID:{}", userID);
		boolean result = InitSDK();
		// Without an SDK instance nothing else can work, so the call is closed with code -1 and
		// its generic end message.
		if(!result) {
			endCallCode = -1;
			endCall();
		} else {
			mConfigurationService = NgnConfigurationService.getInstance();
			srcPhone = mConfigurationService.getString(NgnConfigurationEntry.IDENTITY_IMPI, "1004");
			logger.debug("onCreate() - srcPhone: {}", srcPhone);

			int sipPhoneSize = mConfigurationService.getInt(NgnConfigurationEntry.R_SET_SIP_PHONE_SIZE, 10);
			logger.debug("onCreate() - sipPhoneSize: {}", sipPhoneSize);
			int sipPhoneHomeSize = mConfigurationService.getInt(NgnConfigurationEntry.R_SET_SIP_PHONE_HOME_SIZE, 4);
			logger.debug("onCreate() - sipPhoneHomeSize: {}", sipPhoneHomeSize);
			// The stored rotation value read here is reapplied in InitLayout, linkMedia and
			// connected after their default 4096 call.
			videoConfig = Contants.readFileSaveVideoConfig();
			logger.debug("onCreate() - videoConfig: {}", videoConfig);
			InitLayout();
			// Sets mHandler before starting the timer whose task posts to it.
			updateTime();
			//初始化码率获取线程
			handlerNew = new Handler();
			// Polling needs a peer to query; when the ID comes later through onLinkMedia,
			// linkMedia starts the poll instead.
			if(userID != null ) {
				handlerNew.postDelayed(runnable, UPDATEVIDEOBITDELAYMILLIS);
			}
			logger.debug("onCreate() - anyStateMachine:{}", anyStateMachine);
		}
	}

	/* **************************************
	 * 生命周期处理开始 
	 ****************************************/
	@Override
	protected void onStart() {
		// Acquires a screen-bright wake lock that also wakes the device, and disables the keyguard
		// so the call shows over a locked screen; onPause undoes both.
		PowerManager powerService = VideoApplicationMobile.getPowerManager();
		if(powerService != null ){
			if(mWakeLock == null) {
				// Only created when none is held; onPause nulls it after release so each onStart
				// gets a fresh lock.
				mWakeLock=powerService.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP|PowerManager.ON_AFTER_RELEASE|PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "VideoActivity");
				if(mWakeLock != null) {
					mWakeLock.acquire();
				}
			} 
		}
		KeyguardManager km= (KeyguardManager)getSystemService(Context.KEYGUARD_SERVICE);
		kl=km.newKeyguardLock("unLock");
		kl.disableKeyguard();
		super.onStart();
	}
	
	@Override
	protected void onPause() {
		// Releasing only when held avoids the exception a release of an unheld lock would raise.
		if (mWakeLock != null && mWakeLock.isHeld()) {
			mWakeLock.release();
			mWakeLock = null;
		}
		if(kl != null) {
			kl.reenableKeyguard();
		}
		super.onPause();
	}

	/**
	 * Sizes and places the call window in design pixels: 510x464 at bottom-left for the big form,
	 * 257x362 at top-right offset by 40,59 for the small one; onCreate only uses the big form.
	 */
	private void setWindowParams(boolean isBig) {
		logger.debug("onCreate() - setWindowParams start... ");
		if(isBig) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
					WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			WindowManager.LayoutParams params = getWindow().getAttributes();		
			params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
			params.width = AdaptiveUtil.getScaleW(510, 1.0f, dw, designWidth);
			params.height = AdaptiveUtil.getScaleH(464, 1.0f, dh, designHeight);
			params.gravity = Gravity.BOTTOM | Gravity.LEFT;
			getWindow().setAttributes(params);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		} else {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
					WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			WindowManager.LayoutParams params = getWindow().getAttributes();		
			params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
			params.width = AdaptiveUtil.getScaleW(257, 1.0f, dw, designWidth);
			params.height = AdaptiveUtil.getScaleH(362, 1.0f, dh, designHeight);
			params.gravity = Gravity.TOP | Gravity.RIGHT;
			params.x = AdaptiveUtil.getTranslateX(40, dw, designWidth);
			params.y = AdaptiveUtil.getTranslateY(59, dh, designHeight);
			getWindow().setAttributes(params);
			requestWindowFeature(Window.FEATURE_NO_TITLE);			
		}
		logger.debug("onCreate() - setWindowParams end... ");
	}

	/**
	 * Looks up the SDK and state machine on the application, registers this activity for SDK call
	 * and record events, and installs the event adapter; returns false when no SDK instance was
	 * found.
	 */
	private boolean InitSDK() {
		logger.debug("onCreate() - InitSDK start... ");
		mCustomApplication = (VideoApplicationMobile)getApplication();
		if(mCustomApplication != null) {
			anyStateMachine = mCustomApplication.anychatStateMachine;
			AnyChatApiManager anyChatApiManager = mCustomApplication.anyChatApiManager;
			if(anyChatApiManager != null) {
				anyChatSDK = anyChatApiManager.getAnyChatSDKManager();
			}
		}
		AnyChatCoreSDK.mCameraHelper.SetContext(this);
		// The adapter is not installed on this path, so no SDK call events reach the activity when
		// it returns false.
		if(anyChatSDK == null) {
			return false;
		}
		anyChatSDK.SetVideoCallEvent(this);
		anyChatSDK.SetRecordSnapShotEvent(this);
		anyChatSDK.mSensorHelper.InitSensor(this);
		AnyChatCoreSDK.mCameraHelper.SetContext(this);
		//修改照片保存路径为 SD 卡
		anyChatSDK.SetSDKOptionString(13, Environment.getExternalStorageDirectory()+mStrBasePath+"/Photo");
		// Each callback stores its payload in fields and posts a message code, so the handler
		// reads the latest values; two quick events of one kind act on whichever values were
		// written last.
		VideoApplicationMobile.AnyChatVideoBaseEvent anyChatVideoBaseEvent = new VideoApplicationMobile.AnyChatVideoBaseEvent() {
			@Override
			public void onLinkMedia(Integer userId, boolean openAudio, boolean openVideo) {
				logger.debug("onLinkMedia() VideoActivity - userId:{}, openAudio:{}, openVideo:{}", userId, openAudio, openVideo);
				// Replaces any peer ID taken from the intent before linkMedia runs.
				userID = userId;
				linkMediaOpenAudio = openAudio;
				linkMediaOpenVideo = openVideo;
				handler.sendEmptyMessage(ONLINKMEDIA);
			}

			@Override
			public void onRinging(boolean isRing) {
				logger.debug("onRinging() - isRing:{}", isRing);
				if(mCustomApplication != null){
					if(isRing){				
						mCustomApplication.startRingtone();
					}else{
						mCustomApplication.stopRingtone();
					}
				}
			}

			@Override
			public void onRingBack(boolean isRing) {
				logger.debug("onRingBack() - isRing:{}", isRing);
				if(mCustomApplication != null){
					if(isRing){
						mCustomApplication.startRingBackTone();
					}else{
						mCustomApplication.stopRingBackTone();
					}
				}
			}

			@Override
			public void onConnected(Integer userId, boolean openAudio, boolean openVideo) {
				logger.debug("onConnected() - userID:{}, openAudio:{}, openVideo:{}", userID, openAudio, openVideo);
				// Only the open flags are stored; userID keeps the value from the intent or
				// onLinkMedia.
				connedOpenAudio = openAudio;
				connedOpenVideo= openVideo;
				handler.sendEmptyMessage(ONCONNECTED);
			}

			@Override
			public void onLeaveRoom() {
				logger.debug("onLeaveRoom() - anyChatSDK:{}", anyChatSDK);
				handler.sendEmptyMessage(ONLEAVEROOM);
			}

			@Override
			public void onLogout() {
				logger.debug("onLogout() - anyChatSDK:{}", anyChatSDK);
				handler.sendEmptyMessage(ONLOGOUT);
			}

			@Override
			public void onEndCall(int code) {
				logger.debug("onEndCall() - code:{}", code);
				// Stored before posting so endCall reads this code rather than a stale one.
				endCallCode = code;
				handler.sendEmptyMessage(ONENDCALL);
			}
		};
		// Dereferences mCustomApplication directly, so this line relies on getApplication having
		// returned an instance.
		mCustomApplication.setVideoBaseEvent(anyChatVideoBaseEvent);
		logger.debug("onCreate() - InitSDK end... anyChatSDK:{}", anyChatSDK);
		return true;
	}

	/**
	 * Binds views, positions them in design pixels, sets button states from the call type, binds
	 * the remote surface, picks a front camera, sizes the local preview, and opens local audio and
	 * video with the stored rotation setting.
	 */
	private void InitLayout() {
		logger.debug("onCreate() - InitLayout start... ");
		mMyView = (SurfaceView) findViewById(R.id.surface_local);
		mOtherView = (SurfaceView) findViewById(R.id.surface_remote);
		llFrameRemoteArea = (LinearLayout) findViewById(R.id.frame_remote_area);
		mEndCallBtn = (ImageView) findViewById(R.id.endCall);
		startCall = (ImageView) findViewById(R.id.startCall);
		startCall.setOnClickListener(onClickListener);
		record_video = (ImageView) findViewById(R.id.record_video);
		record_video.setOnClickListener(onClickListener);

		RelativeLayout rl_video_orientation = (RelativeLayout) findViewById(R.id.rl_video_orientation);
		rl_video_orientation.setOnClickListener(this);
		record_audio = (ImageView) findViewById(R.id.record_audio);
		record_audio.setOnClickListener(onClickListener);
		// 启动可视对讲默认不可点
		record_video.setClickable(false);
		record_audio.setClickable(false);
		
		btn_90 = (Button) findViewById(R.id.btn_one);
		btn_180 = (Button) findViewById(R.id.btn_two);
		btn_270 = (Button) findViewById(R.id.btn_three);
		btn_360 = (Button) findViewById(R.id.btn_four);
		setViewParams(btn_90, 20, 60, null, null);
		setViewParams(btn_180, 90, 60, null, null);
		setViewParams(btn_270, 160, 60, null, null);
		setViewParams(btn_360, 230, 60, null, null);
		btn_90.setOnClickListener(this);
		btn_180.setOnClickListener(this);
		btn_270.setOnClickListener(this);
		btn_360.setOnClickListener(this);
		// The four rotation buttons start hidden; clicks on rl_video_orientation toggle them.
		btn_90.setVisibility(View.GONE);
		btn_180.setVisibility(View.GONE);
		btn_270.setVisibility(View.GONE);
		btn_360.setVisibility(View.GONE);

		iv_red = (ImageView) findViewById(R.id.iv_red);
		if(anyStateMachine != null){
			callType = anyStateMachine.getCallType();
		}
		// With call type 1 the answer button cannot be pressed; other types allow answering.
		if(callType == 1){
			startCall.setClickable(false);
		}else{
			startCall.setClickable(true);
		}
		// A failure reading the call number leaves an empty string, which still displays; null
		// leaves the label untouched.
		try {
			if(anyStateMachine != null) {
				unitMachinePhone = anyStateMachine.getCallSipNum();
			}
		} catch (Exception e) {
			unitMachinePhone = "";
		}
		logger.debug("onCreate() - unitMachinePhone: {}", unitMachinePhone);
		mVideogesprekTimeTV = (TextView) findViewById(R.id.videogesprekTime);
		videophone = (TextView) findViewById(R.id.videophone);
		if(unitMachinePhone != null){
			videophone.setText(unitMachinePhone+"");
		}
		mEndCallBtn.setOnClickListener(onClickListener);

		// 开锁按钮
		ImageView openlock = (ImageView) findViewById(R.id.openlock);
		openlock.setVisibility(View.VISIBLE);
		openlock.setOnClickListener(onClickListener);
		
		// Null arguments keep the existing margin or size, so here only the remote frame's top
		// margin, width and height are changed.
		setViewParams(llFrameRemoteArea, null, 10, 480, 360);
		setViewParams(mEndCallBtn, 294, 386, 58, 58);
		setViewParams(startCall, 226, 386, 58, 58);
		setViewParams(mVideogesprekTimeTV, 20, null, null, null);
		setViewParams(videophone, 20, 20, null, null);
		setViewParams(iv_red, 25, 60, 45, 45);
		setViewParams(openlock, 425, 386, 57, 57);
		setViewParams(record_video, 150, 386, 58, 58);
		setViewParams(record_audio, 90, 386, 58, 58);

		//判断采集驱动
		if (AnyChatCoreSDK.GetSDKOptionInt(95) == 3) {
			mMyView.getHolder().addCallback(AnyChatCoreSDK.mCameraHelper);
		}
		// Remote video is bound to mOtherView only when a peer ID is known and SDK option 83 reads
		// 5.
		if(userID != null ) {
			if (AnyChatCoreSDK.GetSDKOptionInt(83) == 5) {
				//绑定对方视频窗口
				int index = anyChatSDK.mVideoHelper.bindVideo(mOtherView.getHolder());
				anyChatSDK.mVideoHelper.SetVideoUser(index, userID);
			}
		}
		mMyView.setZOrderOnTop(true);
		if(userID != null && anyStateMachine != null){
			if(anyStateMachine.getCallType() == 2){
				// 打开对方视频
				anyChatSDK.UserCameraControl(userID, 1);
			}else{
				// 打开对方视频
				anyChatSDK.UserCameraControl(userID, 1);
			}
		}
		//优先选择前置摄像头
		if (AnyChatCoreSDK.GetSDKOptionInt(95) == 3) {
			// With option 95 at 3 the helper picks capture index 1 when more than one camera
			// exists; otherwise the first device whose name contains "Front" is chosen.
			if (AnyChatCoreSDK.mCameraHelper.GetCameraNumber() > 1) {
				AnyChatCoreSDK.mCameraHelper.SelectVideoCapture(1);
			}
		} else {
			String[] devices = anyChatSDK.EnumVideoCapture();
			if (devices != null && devices.length > 1) {
				for (int i = 0; i < devices.length; i++) {
					String strDevices = devices[i];
					if (strDevices.indexOf("Front") >= 0) {
						//选择前置摄像头
						anyChatSDK.SelectVideoCapture(strDevices);
						break;
					}
				}
			}
		}
		// Orientations other than landscape and portrait leave the preview at its layout size.
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			adjustLocalVideo(true);
		}else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			adjustLocalVideo(false);
		}
		//发送本地视频
		anyChatSDK.UserCameraControl(-1, 1);
		//发送本地音频
		anyChatSDK.UserSpeakControl(-1, 1);
		// Option 98 is reset to 0 before the 4096 value is sent, the same pair used wherever a
		// rotation value is applied.
		AnyChatCoreSDK.SetSDKOptionInt(98, 0);
		anyChatSDK.UserInfoControl(-1, 8, 4096, 0, "");
		AnyChatCoreSDK.SetSDKOptionInt(73, 1);
		//音量设为最大
		anyChatSDK.AudioSetVolume(0, 100);
		anyChatSDK.AudioSetVolume(1, 100);
		// The stored value overrides the 4096 default; -1 or an unparseable string keeps the
		// default, and a parse failure is only logged.
		try {
			if(videoConfig != null){
				int videoConfigInt = Integer.parseInt(videoConfig);
				if(videoConfigInt != -1){
					anyChatSDK.UserInfoControl(-1, 8, videoConfigInt, 0, "");
				}
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		logger.debug("onCreate() - InitLayout end... ");
	}

	/**
	 * Converts design-space position and size to screen pixels through AdaptiveUtil and writes
	 * them into the view's RelativeLayout params; each null argument leaves that property as it
	 * was.
	 */
	private void setViewParams(final View view, final Integer x, final Integer y, final Integer w, final Integer h) {
		RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams)view.getLayoutParams();
		// Views without params get WRAP_CONTENT ones so the margins have something to go into.
		if(lp == null){
			lp = new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
		}
		if(x != null) {
			lp.leftMargin = AdaptiveUtil.getTranslateX(x, dw, designWidth);
		}
		if (y != null) {
			lp.topMargin = AdaptiveUtil.getTranslateY(y, dh, designHeight);
		}
		if (w != null) {
			lp.width = AdaptiveUtil.getScaleW(w, 1.0f, dw, designWidth);
		}
		if (h != null) {
			lp.height = AdaptiveUtil.getScaleH(h, 1.0f, dh, designHeight);
		}
		view.setLayoutParams(lp);
	}
	
	//媒体连接建立后打开音视频
	private void linkMedia() {
		// Runs when media links: for call type 1 rebinds the remote surface and restarts bitrate
		// polling, then opens or closes the peer's audio and video per the link flags and always
		// opens local audio and video.
		logger.debug("linkMedia() - linkMediaOpenAudio:{}, linkMediaOpenVideo:{}", linkMediaOpenAudio, linkMediaOpenVideo);
		try {
			// Calls getCallType on anyStateMachine without a null check, relying on InitSDK having
			// found the state machine.
			if(userID != null && anyChatSDK != null && anyStateMachine.getCallType() == 1){
				if (AnyChatCoreSDK.GetSDKOptionInt(83) == 5) {
					int index = anyChatSDK.mVideoHelper.bindVideo(mOtherView.getHolder());
					anyChatSDK.mVideoHelper.SetVideoUser(index, userID);
				}
				handlerNew.postDelayed(runnable, UPDATEVIDEOBITDELAYMILLIS);
			}
			if(anyChatSDK != null){
				if(linkMediaOpenAudio){
					anyChatSDK.UserSpeakControl(userID, 1);
				}else{
					anyChatSDK.UserSpeakControl(userID, 0);
				}
				if(linkMediaOpenVideo){
					anyChatSDK.UserCameraControl(userID, 1);
				}else{
					anyChatSDK.UserCameraControl(userID, 0);
				}
				// Local camera and microphone are reopened regardless of the peer flags.
				anyChatSDK.UserCameraControl(-1, 1);
				anyChatSDK.UserSpeakControl(-1, 1);
				
				AnyChatCoreSDK.SetSDKOptionInt(98, 0);
				anyChatSDK.UserInfoControl(-1, 8, 4096, 0, "");
			}else{
				logger.error("linkMedia() - anyChatSDK is null.");
			}
		} catch (Exception e1) {
			logger.error(e1.getMessage(), e1);
		}
		// Reapplied after the 4096 default so a stored rotation value wins; -1 or a parse failure
		// keeps the default.
		try {
			if(videoConfig != null){
				int videoConfigInt = Integer.parseInt(videoConfig);
				if(videoConfigInt != -1){
					anyChatSDK.UserInfoControl(-1, 8, videoConfigInt, 0, "");
				}
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}
	
	/**
	 * Runs once the call connects: applies the connect-time audio and video flags to the peer,
	 * resets the rotation setting, and only then lets the user start recordings.
	 */
	private void connected() {
		logger.debug("connected() - connedOpenAudio:{}, connedOpenVideo:{}", connedOpenAudio, connedOpenVideo);
		if(anyChatSDK != null){
			if(connedOpenAudio){
				anyChatSDK.UserSpeakControl(userID, 1);
			}else{
				anyChatSDK.UserSpeakControl(userID, 0);
			}
			if(connedOpenVideo){
				anyChatSDK.UserCameraControl(userID, 1);
			}else{
				anyChatSDK.UserCameraControl(userID, 0);
			}
		}
		AnyChatCoreSDK.SetSDKOptionInt(98, 0);
		if(anyChatSDK != null){
			anyChatSDK.UserInfoControl(-1, 8, 4096, 0, "");
		}
		
		try {
			if(videoConfig != null){
				int videoConfigInt = Integer.parseInt(videoConfig);
				if(videoConfigInt != -1){
					anyChatSDK.UserInfoControl(-1, 8, videoConfigInt, 0, "");
				}
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		// Enabling both record buttons here is what makes recording possible, since InitLayout
		// disables them.
		if(record_video != null && record_audio != null) {
			record_video.setClickable(true);
			record_audio.setClickable(true);
		}
	}
	
	private void leaveRoom() {
		if(anyChatSDK != null){
			// 退出房间
			int result = anyChatSDK.LeaveRoom(-1);
			logger.debug("onLeaveRoom() = result:{}", result);
			// Result codes 0, 401 and 3 all count as having left, and only then is the application
			// listener told.
			if(result == 0 || result == 401 || result == 3) {
				mCustomApplication.anychatBaseListener.leaveRoom();
			}
		}
	}
	
	private void logout(){
		if(anyChatSDK != null){
			// 退出登录
			int result = anyChatSDK.Logout();
			logger.debug("onLogout() = result:{}", result);
			// Only a zero result is reported to the application listener.
			if(result == 0) {
				mCustomApplication.anychatBaseListener.logout();
			}
		}
	}
	
	/**
	 * Shows a text for endCallCode in the duration label, stops the duration timer, and finishes
	 * the activity about one second later. Example: code 104 shows the network error text; null
	 * becomes -1 and shows the generic end text.
	 */
	private void endCall(){
		logger.debug("endCall() - endCallCode:{}", endCallCode);
		if (endCallCode == null) {
			logger.error("endCall() - endCallCode is null.");
			endCallCode = -1;
		}
		String desc = "通话结束";
		// Codes not listed keep the default text.
		switch (endCallCode) {
		case 2:
			desc = "对方正忙";
			break;
		case 3:
			desc = "通话取消";
			break;
		case 102:
		case 103:
		case 104:
			desc = "网络连接异常";
			break;
		case 106:
		case 109:
		case 500:
			desc = "用户不存在";
			break;
		case 404:// 对方不在线
			desc = "对方不在线";
			break;
		}
		try {
			// Cancelling stops further ticks so the end text is not overwritten by the next time
			// value.
			if(mVideogesprekTimer != null){
				mVideogesprekTimer.cancel();
				mVideogesprekTimer = null;
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		try {
			if(mVideogesprekTimeTV != null){
				mVideogesprekTimeTV.setText(desc);
			}
			if (mTimerInCall != null) {
				mTimerInCall.cancel();
				mTimerInCall = null;
			}
		}  catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		mTimerInCall = new Timer();
		// Finish is scheduled EXITTIME ms from now so the end text stays visible for that time.
		mTimerInCall.schedule(new TimerTask() {
			@Override
			public void run() {
				// The Timer runs on its own thread, so finish is handed back to the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						VideoActivity.this.finish();
					}

				});
			}
		}, new Date(new Date().getTime() + EXITTIME));
	}
	
	/**
	 * Creates the handler that renders duration ticks and counts down the snapshot preview, then
	 * starts the duration timer that feeds it.
	 */
	private void updateTime() {
		mHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case MSG_VIDEOGESPREK:
					// Displays the current count then increments it, so the first tick, one second
					// after start, shows 0 seconds.
					mVideogesprekTimeTV.setText(BaseMethod.getTimeShowStr(mVideogesprekSec++));
					break;
				case MSG_PREVIEWPIC:
					// Counts down once per tick and cancels the preview timer when the count
					// reaches zero.
					if(mPreviewPicSec <= 0) {
						mPreviewPicTimer.cancel();
						mPreviewPicTimer = null;
					} else {
						--mPreviewPicSec;
					}
					break;

				default:
					break;
				}

			};

		};
		initVideogesprekTimer();
	}

	/**
	 * Reuses an existing Timer and schedules a task that posts MSG_VIDEOGESPREK every second after
	 * a one-second delay.
	 */
	private void initVideogesprekTimer() {
		if (mVideogesprekTimer == null) {
			mVideogesprekTimer = new Timer();
		}
		// mTimerTask is shared with initPreviewPicTimer, so it always holds whichever task was
		// created last.
		mTimerTask = new TimerTask() {
			public void run() {
				mHandler.sendEmptyMessage(MSG_VIDEOGESPREK);
			}

		};
		mVideogesprekTimer.schedule(mTimerTask, 1000, 1000);
	}
	
	private void initPreviewPicTimer() {
		if (mPreviewPicTimer == null) {
			mPreviewPicTimer = new Timer();
		}
		mTimerTask = new TimerTask() {
			public void run() {
				mHandler.sendEmptyMessage(MSG_PREVIEWPIC);
			}

		};
		// First tick after 10 ms, then one per second, each decrementing mPreviewPicSec.
		mPreviewPicTimer.schedule(mTimerTask, 10, 1000);
	}
	/* **************************************
	 * 挂断 
	 ****************************************/
	private void hungUp() {
		// Maps the state machine status to the matching action: 300 declines, 310 cancels, 400
		// hangs up, anything else resets with 3; without a state machine the call is ended locally
		// with code -1.
		try {
			if(anyStateMachine != null) {
				int state = anyStateMachine.getStatus();
				switch (state) {
				case 300:
					anyStateMachine.declined();
					break;
				case 310:
					anyStateMachine.cancel();
					break;
				case 400:
					anyStateMachine.hunpUp();
					break;
				default:
					anyStateMachine.reset(3);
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
	
	/* **************************************
	 * 重新打开音视频 
	 ****************************************/
	private void refreshAV(){
		// Reopens peer and local audio and video, applies 4096 and then the rotation value reread
		// from storage, so a value chosen with the rotation buttons takes effect here.
		if (anyChatSDK != null) {
			if (userID != null) {
				anyChatSDK.UserCameraControl(userID, 1);
				anyChatSDK.UserSpeakControl(userID, 1);
			}
			anyChatSDK.UserCameraControl(-1, 1);
			anyChatSDK.UserSpeakControl(-1, 1);
			AnyChatCoreSDK.SetSDKOptionInt(98, 0);
			anyChatSDK.UserInfoControl(-1, 8, 4096, 0, "");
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
		
		// Both flags are cleared after the reopen, so OnAnyChatLinkCloseMessage will not close
		// streams again until something sets them.
		bOtherVideoOpened = false;
		bSelfVideoOpened = false;
	}

	private void destroyCurActivity(){
		// Calls the pause and destroy hooks directly rather than finishing the activity.
		onPause();
		onDestroy();
	}
	
	/* **************************************
	 * 生命周期处理结束 
	 ****************************************/

	@Override
	protected void onRestart() {
		// Rebinds the remote surface to the peer when option 83 reads 5, then reopens all streams.
		super.onRestart();
		if (userID != null && AnyChatCoreSDK.GetSDKOptionInt(83) == 5) {
			int index = anyChatSDK.mVideoHelper.bindVideo(mOtherView.getHolder());
			anyChatSDK.mVideoHelper.SetVideoUser(index, userID);
		}
		refreshAV();
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		// Publishes this activity as the calling center's context each time it comes to the front.
		CallingCenter.mContext = this;
	}

	@Override
	protected void onDestroy() {
		// Tears down in order: stop bitrate polling, close peer and local streams, release the
		// sensor, leave the room and log out, detach the event adapter, stop the ringtone, cancel
		// all three timers.
		super.onDestroy();
		// 清空 handlerNew 的任务
		if (handlerNew != null) {
			handlerNew.removeCallbacks(runnable);
		}
		// 释放音视频资源
		if (userID != null && anyChatSDK != null) {
			anyChatSDK.UserCameraControl(userID, 0);
			anyChatSDK.UserSpeakControl(userID, 0);
		}
		if(anyChatSDK != null){
			anyChatSDK.UserCameraControl(-1, 0);
			anyChatSDK.UserSpeakControl(-1, 0);
		}
		
		try {
			// A failure here is only logged at debug level so teardown continues.
			if(anyChatSDK != null && anyChatSDK.mSensorHelper != null) {
				anyChatSDK.mSensorHelper.DestroySensor();
			}
		} catch (Exception e) {
			logger.debug(e.getMessage());
		}
		
		if(anyChatSDK != null){
			anyChatSDK.LeaveRoom(-1);
			anyChatSDK.Logout();
		}

		if(mCustomApplication != null){
			// Detaching the adapter stops SDK call events from reaching this finished activity.
			mCustomApplication.setVideoBaseEvent(null);
			mCustomApplication.stopRingtone();
			mCustomApplication = null;
		}
		
		if (mVideogesprekTimer != null) {
			mVideogesprekTimer.cancel();
			mVideogesprekTimer = null;
		}
		if (mPreviewPicTimer != null) {
			mPreviewPicTimer.cancel();
			mPreviewPicTimer = null;
		}
		if (mTimerInCall != null) {
			mTimerInCall.cancel();
			mTimerInCall = null;
		}
	}
	
	//录制视频
	public void recordVideo() {
		// Toggles local video recording with flag word 819: stops and hides the red indicator when
		// running, otherwise starts, shows it and records the start time for the record callback.
		recordType = 1;// 录制视频
		if (anyChatSDK != null) {

			mdwFlags = 819;
			logger.debug("recordVideo() - mLocalRecordStateVideo:{}, mdwFlags:{}", mLocalRecordStateVideo, mdwFlags);
			// 正在录制
			if (mLocalRecordStateVideo == 1) {
				// The SDK reports the finished file through OnAnyChatRecordEvent, which saves it
				// using recordType and startRecordMediaTime.
				anyChatSDK.StreamRecordCtrlEx(userID, 0, mdwFlags, 0, "关闭本地自己录制");
				// 停止录制
				mLocalRecordStateVideo = 0;
				iv_red.setVisibility(View.GONE);
				try {
					if(mCustomApplication != null){
						Toast.makeText(mCustomApplication, "停止录影", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
			} else {
				// 没有开始录制
				anyChatSDK.StreamRecordCtrlEx(userID, 1, mdwFlags, 0, "开始录制");
				mLocalRecordStateVideo = 1;
				iv_red.setVisibility(View.VISIBLE);
				startRecordMediaTime = System.currentTimeMillis();
				try {
					if(mCustomApplication != null){
						Toast.makeText(mCustomApplication, "开始录影", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
			}
		}
	}

	//录制音频
	public void recordAudio() {
		// Same toggle as recordVideo but with flag word 818 and the audio record state.
		recordType = 2;// 录制音频
		mdwFlags = 818;
		logger.debug("recordVideo() - mLocalRecordStateAudio:{}, mdwFlags:{}", mLocalRecordStateAudio, mdwFlags);
		// 正在录制
		if (mLocalRecordStateAudio == 1) {
			anyChatSDK.StreamRecordCtrlEx(userID, 0, mdwFlags, 0, "关闭本地自己录制");
			// 停止录制
			mLocalRecordStateAudio = 0;
			iv_red.setVisibility(View.GONE);
			try {
				if(mCustomApplication != null){
					Toast.makeText(mCustomApplication, "停止录音", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
		} else {
			// 没有开始录制
			anyChatSDK.StreamRecordCtrlEx(userID, 1, mdwFlags, 0, "开始录制");
			mLocalRecordStateAudio = 1;
			iv_red.setVisibility(View.VISIBLE);
			startRecordMediaTime = System.currentTimeMillis();
			try {
				if(mCustomApplication != null){
					Toast.makeText(mCustomApplication, "开始录音", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
		}

	}
	
	/**
	 * 屏蔽返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Swallowing the back key keeps the call window open until the call ends or an SDK event
		// closes it.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/***********************************
	 * 点击事件
	 ***********************************/
	View.OnClickListener onClickListener = new View.OnClickListener() {
		// Handles answer, hang-up, unlock and record clicks; record clicks are refused with a
		// notice while the other kind of recording runs.
		public void onClick(View v) {

			if (v.getId() == R.id.endCall) {// 挂断
				try {
					if(mCustomApplication != null){
						Toast.makeText(mCustomApplication, "正在挂断电话", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
				hungUp();
			} else if (v.getId() == R.id.startCall) {// 接听
				try {
					if(mCustomApplication != null){
						Toast.makeText(mCustomApplication, "正在接听电话", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
				// Answering makes hang-up pressable and disables answer so pickUp is sent once per
				// press sequence.
				try {
					if (mEndCallBtn != null) {
						mEndCallBtn.setClickable(true);
					}
					if (startCall != null) {
						startCall.setClickable(false);
					}
					logger.debug("onClick() - startCall() - anyChatSDK:{}, userID:{}", anyChatSDK, userID);
					if(mCustomApplication != null) {
						if(mCustomApplication.anychatStateMachine != null) {
							mCustomApplication.anychatStateMachine.pickUp();
						} else {
							logger.error("onClick() - startCall() - mCustomApplication.anychatStateMachine is null.");
						}
					} else {
						logger.error("onClick() - startCall() - mCustomApplication is null.");
					}
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
			}  else if (v.getId() == R.id.openlock) {// 开锁
				try {
					if(mCustomApplication != null){
						Toast.makeText(mCustomApplication, "正在开锁", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
				try {
					// Sends the door-open request from this device's identity to the calling
					// unit's number; failures are only logged.
					PushClient.requestOpenUnitDoorUser(srcPhone, unitMachinePhone);
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
			} else if(v.getId() == R.id.record_video){
				logger.debug("record_video click - mLocalRecordState:{}", mLocalRecordStateVideo);
				// Video recording starts or stops only when no audio recording is running.
				if(mLocalRecordStateAudio != 1) {
					recordVideo();
				} else {
					Toast.makeText(VideoActivity.this, "当前正在录音", Toast.LENGTH_SHORT).show();
				}
			} else if(v.getId() == R.id.record_audio){
				logger.debug("record_audio click - mLocalRecordState:{}", mLocalRecordStateVideo);
				if(mLocalRecordStateVideo != 1) {
					recordAudio();
				} else {
					Toast.makeText(VideoActivity.this, "当前正在录影", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	/**
	 * 调整本地视频显示 统一处理横屏和竖屏
	 * @param bLandScape 是否横屏
	 */
	public void adjustLocalVideo(boolean bLandScape) {
		// Sizes the local preview frame to a quarter of the screen width, with height from the
		// SDK's width and height options plus 5 px. Example: 1280 px wide gives 320; landscape
		// with options 38=640 and 39=480 gives 480*320/640+5 = 245.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 屏幕宽度（像素）的四分之一
		float mLocalWidth = dm.widthPixels / 4.0f;
		float mLocalHeight;
		//按照比例,计算本地屏高度
		if (bLandScape) {
			// When option 38 reads 0 the division is skipped and a 3:4 height ratio is used
			// instead.
			if(AnyChatCoreSDK.GetSDKOptionInt(38) != 0){
				mLocalHeight = AnyChatCoreSDK.GetSDKOptionInt(39) * mLocalWidth / AnyChatCoreSDK.GetSDKOptionInt(38) + 5.0f;
			}else{
				mLocalHeight = 0.75f * mLocalWidth + 5.0f;
			}
		} else {
			// Portrait swaps the ratio; with option 39 at 0 the fallback is 4/3*320+5 = 431.67,
			// truncated to 431 below.
			if(AnyChatCoreSDK.GetSDKOptionInt(39) != 0){
				mLocalHeight = AnyChatCoreSDK.GetSDKOptionInt(38) * mLocalWidth / AnyChatCoreSDK.GetSDKOptionInt(39) + 5.0f;
			}else{
				mLocalHeight = 4f / 3f * mLocalWidth + 5.0f;
			}
		}
		
		//localVideoLayout
		LinearLayout layoutLocal = (LinearLayout) findViewById(R.id.frame_local_area);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)layoutLocal.getLayoutParams();
		// Casting truncates both values to whole pixels.
		layoutParams.width = (int) mLocalWidth;

		layoutParams.height = (int) mLocalHeight;

		layoutLocal.setLayoutParams(layoutParams);

	}
	
	 /**
	  * Resizes the local preview for the new orientation and has the camera helper update its
	  * display orientation in either case.
	  */
	 @Override
	 public void onConfigurationChanged(Configuration newConfig) {
		 super.onConfigurationChanged(newConfig);
		 // 检测新的方向
		 if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏
			 adjustLocalVideo(true);
			 AnyChatCoreSDK.mCameraHelper.setCameraDisplayOrientation();
		 }else {
			 adjustLocalVideo(false);
			 AnyChatCoreSDK.mCameraHelper.setCameraDisplayOrientation();
		 }
	 }
	

	// sdk回调开始
	public void OnAnyChatUserAtRoomMessage(int dwUserId, boolean bEnter) {// 房间内用户变化
		// Tracks one peer: when that peer leaves its streams close and userID drops to 0; when
		// anyone enters while userID is 0, that user is bound to the remote surface and becomes
		// the peer.
		if (!bEnter) {
			if(dwUserId == userID.intValue()){// 只处理当前聊天对象
				Toast.makeText(this, "对方已离开！", Toast.LENGTH_SHORT).show();
				// 0 marks the slot as free, which the enter branch below checks.
				userID = 0;
				// 关闭对方视频
				anyChatSDK.UserCameraControl(dwUserId, 0);
				anyChatSDK.UserSpeakControl(dwUserId, 0);// 关闭对方音频
				bOtherVideoOpened = false;
			}
		} else {
			if(userID.intValue() == 0){
				// 绑定对方视频窗口
				int index = anyChatSDK.mVideoHelper.bindVideo(mOtherView.getHolder());
				anyChatSDK.mVideoHelper.SetVideoUser(index, dwUserId);
				// 打开对方音视频
				anyChatSDK.UserCameraControl(dwUserId, 1);
				anyChatSDK.UserSpeakControl(dwUserId, 1);
				userID = dwUserId;
			}
		}
	}

	// 网络断开
	public void OnAnyChatLinkCloseMessage(int dwErrorCode) {
		// Closes only the streams whose flags are set, broadcasts "NetworkDiscon", and tears the
		// activity down.
		if (bOtherVideoOpened) {
			anyChatSDK.UserCameraControl(userID, 0);
			anyChatSDK.UserSpeakControl(userID, 0);
			bOtherVideoOpened = false;
		}
		if (bSelfVideoOpened) {
			anyChatSDK.UserCameraControl(-1, 0);
			anyChatSDK.UserSpeakControl(-1, 0);
			bSelfVideoOpened = false;
		}
		Intent mIntent = new Intent("NetworkDiscon");
		sendBroadcast(mIntent);
		destroyCurActivity();
	}

	//录制回调
	@Override
	public void OnAnyChatRecordEvent(int dwUserId, String lpFileName, int dwElapse, int dwFlags, int dwParam,
			String lpUserStr) {
		// Saves a finished recording to the file database when the reported file exists, with its
		// duration and type, and hands the stored record to the state machine.
		Log.d("bb", "录像文件文件路径：" + lpFileName);
		// Duration runs from the last record start to this callback. Example: 75000 ms formats as
		// "01:15".
		long recordTime = System.currentTimeMillis() - startRecordMediaTime;
		// The pattern has minutes and seconds only, so durations of an hour or more roll over.
		SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
		// 按时长格式化，不受本地时区影响
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		String callTime = sdf.format(new Date(recordTime));
		Log.d("bb", "录像文件文件路径： callTime = " + callTime);
		Log.d("bb", "录像文件文件路径： recordType = " + recordType);
		File file = new File(lpFileName);
		//判断录制是否成功
		if(file.exists()){
			fileDao = new FileDaoImpl(this);
			FileInfo fileInfo = new FileInfo();
			fileInfo.setFileUrl(lpFileName);
			fileInfo.setFileType(recordType);
			fileInfo.setCallTime(callTime);
			fileInfo.setCallBeginTime(recordTime+"");
			int insetResult = fileDao.insertFileInfo(fileInfo);
			// The new row's ID is fetched only on a one-row insert, and only then does the state
			// machine get the record.
			if (insetResult == 1) {
				int id = fileDao.getLastId();
				fileInfo.setId(id);
				anyStateMachine.setFileInfo(fileInfo);
			}
		}	
	}

	@Override
	public void OnAnyChatSnapShotEvent(int dwUserId, String lpFileName, int dwFlags, int dwParam, String lpUserStr) {
		Log.d("AnyChatx", "拍照图片路径：" + lpFileName);
		File file = new File(lpFileName);
		//判断拍照是否成功
		if(file.exists()){
			// A successful snapshot restarts the preview countdown from 10, replacing any running
			// one.
			if (mPreviewPicTimer != null) {
				mPreviewPicTimer.cancel();
				mPreviewPicTimer = null;
			}
			initPreviewPicTimer();
			mPreviewPicSec = 10;
		}
	}

	//呼叫事件回调，关闭界面
	@Override
	public void OnAnyChatVideoCallEvent(int dwEventType, int dwUserId, int dwErrorCode, int dwFlags, int dwParam,
			String userStr) {
		// Any call event, whatever its type or error code, closes the screen.
		finish();
	}
	/** 视频旋转配置 */
	private String videoConfig;
	/**
	 * Each rotation button sets option 98 to 0, sends its value (8192, 16384, 32768 or 4096) and
	 * saves it; the orientation area toggles all four buttons by btn_90's visibility.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_one) {
			AnyChatCoreSDK.SetSDKOptionInt(98, 0);
			anyChatSDK.UserInfoControl(-1, 8, 8192, 0, "");
			// The applied value is also written to storage. The videoConfig field keeps what
			// onCreate or refreshAV last read, so the new value is reapplied from the next read on.
			String configroate = 8192+"";
			Contants.writeFileSaveVideoConfig(configroate);
		} else if (v.getId() == R.id.btn_two) {
			AnyChatCoreSDK.SetSDKOptionInt(98, 0);
			anyChatSDK.UserInfoControl(-1, 8, 16384, 0, "");
			String configroate = 16384+"";
			Contants.writeFileSaveVideoConfig(configroate);
		} else if (v.getId() == R.id.btn_three) {
			AnyChatCoreSDK.SetSDKOptionInt(98, 0);
			anyChatSDK.UserInfoControl(-1, 8, 32768, 0, "");
			String configroate = 32768+"";
			Contants.writeFileSaveVideoConfig(configroate);
		} else if (v.getId() == R.id.btn_four) {
			AnyChatCoreSDK.SetSDKOptionInt(98, 0);
			anyChatSDK.UserInfoControl(-1, 8, 4096, 0, "");
			String configroate = 4096+"";
			Contants.writeFileSaveVideoConfig(configroate);
		} else if (v.getId() == R.id.rl_video_orientation) {
			// btn_90's visibility decides for all four because they are always shown and hidden
			// together.
			if(btn_90.getVisibility() == View.VISIBLE) {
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

}
