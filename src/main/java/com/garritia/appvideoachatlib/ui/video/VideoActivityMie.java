/*
 * Runs one video intercom call screen on top of the shared AnyChat SDK instance that the
 * application object owns. onCreate takes the SDK and the call state machine from the application
 * and registers a callback object; each callback posts a message to a main-thread handler, which
 * dispatches to linkMedia, connected, leaveRoom, logout or endCall. A one-second timer updates the
 * call duration label, and a 200 ms runnable polls the peer's bitrates so the remote view's
 * background is cleared once video arrives. Buttons answer, hang up, request a door unlock, toggle
 * local recording and choose a video rotation, which is saved to a config file and reapplied each
 * time media is opened. endCall shows a reason text and finishes the activity one second later,
 * and onDestroy closes the streams and detaches the callback.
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
import android.view.Display;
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
 * Receives record, snapshot and video-call callbacks from the SDK directly. Its own onClick
 * handles the rotation buttons and the orientation row, while the call-control buttons use the
 * onClickListener field.
 */
public class VideoActivityMie extends BaseActivity implements AnyChatRecordEvent,
		AnyChatVideoCallEvent, View.OnClickListener {


	/**
	 * Delay in milliseconds between bitrate polls by runnable; also the first delay after onCreate
	 * and after linkMedia.
	 */
	private final int UPDATEVIDEOBITDELAYMILLIS = 200;
	/**
	 * Message code the duration timer sends every second; mHandler handles it in updateTime.
	 */
	private static final int MSG_VIDEOGESPREK  = 1;

	/**
	 * Message code for the snapshot preview countdown, sent once per second by the task from
	 * initPreviewPicTimer.
	 */
	private static final int MSG_PREVIEWPIC   = 2;

	/**
	 * Folder under external storage; InitSDK appends /Photo and passes the resulting path to SDK
	 * option 13.
	 */
	private final String mStrBasePath = "/AnyChat";

	private VideoApplicationMobile mCustomApplication;

	/**
	 * Peer id. It stays null until the intent's UserID extra parses or onLinkMedia supplies one,
	 * and it is set to 0 when the peer leaves the room so the next user who enters can be bound.
	 */
	private Integer userID = null ;


	private boolean bSelfVideoOpened = false;	//是不是自己的视频已经打开了。
	private boolean bOtherVideoOpened = false;	//是不是对方的视频已经打开了。

	/**
	 * Seconds shown by the duration label; the value is incremented after it is displayed, so the
	 * first tick shows 0.
	 */
	private int mVideogesprekSec = 0;
	/**
	 * True while the most recent poll saw a positive video bitrate; a later poll that reads zero
	 * or less resets it.
	 */
	private Boolean mFirstGetVideoBitrate = false;
	private Boolean mFirstGetAudioBitrate = false;
	private Timer mVideogesprekTimer = null;
	/**
	 * Holds the task most recently scheduled by either initVideogesprekTimer or
	 * initPreviewPicTimer, because both methods assign it.
	 */
	private TimerTask mTimerTask;
	private Handler mHandler;
	private TextView mVideogesprekTimeTV;
	public static final int STATE_RUNNING = 0;
	public static final int STATE_CONNED = 1;
	private  AnyChatCoreSDK anyChatSDK = null;

	private Timer mPreviewPicTimer = null;

	/**
	 * Snapshot preview countdown in seconds; it is set to 10 when a snapshot file exists, and
	 * mHandler decrements it until the preview timer is cancelled.
	 */
	private int mPreviewPicSec = 0;
	/**
	 * Reference frame of 1280x800 design units; AdaptiveUtil scales sizes and offsets from this
	 * frame to the real screen size dw x dh.
	 */
	private int designWidth = 1280;
	private int designHeight = 800;
	/**
	 * Real screen size in pixels. onCreate reads it before setWindowParams, which depends on it.
	 */
	private int  dw=0;
	private int  dh=0;
	private ImageView startCall = null;
	private AnychatStateMachineMobile anyStateMachine = null;
	/**
	 * Call type from the state machine. Type 1 disables the answer button and lets linkMedia bind
	 * the remote view; when there is no state machine the value stays at 1.
	 */
	private Integer callType = 1;
	private SurfaceView mMyView = null;
	private SurfaceView mOtherView = null;
	private LinearLayout llFrameRemoteArea = null;
	/**
	 * Flags last passed to StreamRecordCtrlEx: 819 for video recording and 818 for audio
	 * recording.
	 */
	private int mdwFlags = 0;
	private ImageView iv_red = null;
	private PowerManager.WakeLock mWakeLock = null;
	private KeyguardManager.KeyguardLock kl = null;
	/**
	 * Wall-clock time when recording started; OnAnyChatRecordEvent subtracts it from the current
	 * time to get the recorded duration.
	 */
	private long startRecordMediaTime = 0;
	/**
	 * 1 for video, 2 for audio and -1 before any recording; it is stored as the file type of the
	 * saved record.
	 */
	private int recordType = -1;
	private FileDao fileDao = null;
	private ImageView mEndCallBtn;
	private ImageView record_video;
	private ImageView record_audio;
	private INgnConfigurationService mConfigurationService = null;
	private String srcPhone = null;
	private String unitMachinePhone = null ;
	/**
	 * Saved rotation value read as text from the config file; it is parsed as an int and reapplied
	 * unless it equals -1.
	 */
	private String videoConfig = null;
	/**
	 * Handler message codes. Each SDK callback posts one of them so the real work runs on the main
	 * thread.
	 */
	private final int ONLINKMEDIA = 10;
	private final int ONCONNECTED = 1;
	private final int ONLEAVEROOM = 2;
	private final int ONLOGOUT = 3;
	private final int ONENDCALL = 4;

	/**
	 * Audio and video switches from the latest onLinkMedia callback; linkMedia reads them.
	 */
	private boolean linkMediaOpenAudio = false;
	private boolean linkMediaOpenVideo = false;
	/**
	 * Audio and video switches from the latest onConnected callback; connected reads them.
	 */
	private boolean connedOpenAudio = false;
	private boolean connedOpenVideo = false;
	/**
	 * Reason code that endCall displays. A null value is treated as -1, which falls through to the
	 * default text.
	 */
	private Integer endCallCode = null;
	/**
	 * Created in onCreate only when InitSDK succeeds. runnable reschedules itself through this
	 * handler, so the field stays null if setup failed.
	 */
	Handler handlerNew = null;

	/**
	 * Created during field initialisation, so it binds to the thread that constructs the activity.
	 * It turns the messages posted by InitSDK's event object into method calls on that thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ONLINKMEDIA:
				logger.debug("onLinkMedia() -  userID:{}, linkMediaOpenAudio:{}, linkMediaOpenVideo:{},anyChatSDK:{}", userID, linkMediaOpenAudio, linkMediaOpenVideo,
						anyChatSDK
						);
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
	 * Polls the peer's video and audio bitrate every 200 ms for as long as it keeps rescheduling
	 * itself; onDestroy removes it.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			try {
				int videoBitrate = anyChatSDK.QueryUserStateInt(userID, 9);  //查询视频码率
				int audioBitrate = anyChatSDK.QueryUserStateInt(userID, 10);  //查询音频码率
				// A positive video bitrate means frames are arriving, so the remote view's
				// background is made transparent to let them show.
				if (videoBitrate > 0) {
					mFirstGetVideoBitrate = true;
					mOtherView.setBackgroundColor(Color.TRANSPARENT);
				}
				if (audioBitrate > 0) {
					mFirstGetAudioBitrate = true;
				}
				// Clears the flag once the bitrate falls back. Example: a reading of 0 after an
				// earlier reading of 350 changes the flag from true to false.
				if (mFirstGetVideoBitrate &&  videoBitrate <=0) {
					mFirstGetVideoBitrate = false;
				}
				if (mFirstGetAudioBitrate &&  audioBitrate <=0) {
					mFirstGetAudioBitrate = false;
				}
				// Reschedules the next poll. If a query throws, the catch block skips this line
				// and polling stops for good.
				handlerNew.postDelayed(runnable,UPDATEVIDEOBITDELAYMILLIS);
			} catch (Exception e) {
				logger.error(e.getMessage(),e);
			}



		}
	};
	/**
	 * Exit timer started by endCall; onDestroy cancels it if the activity is destroyed first.
	 */
	private Timer mTimerInCall = null;
	/**
	 * Delay in milliseconds between showing the end reason and calling finish.
	 */
	private final int EXITTIME = 1000;
	/**
	 * 1 while local video recording runs, otherwise 0. The record buttons check this field and its
	 * audio counterpart so only one kind of recording runs at a time.
	 */
	private int mLocalRecordStateVideo = 0;
	private int mLocalRecordStateAudio = 0;
	private Button btn_90;
	private Button btn_180;
	private Button btn_270;
	private Button btn_360;
	private TextView videophone;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dw = AdaptiveUtil.getScreenWidthPixels(this);
		dh = AdaptiveUtil.getScreenHeightPixels(this);
		setWindowParams(true);
		setContentView(R.layout.video_frame_layout);

		Intent intent = getIntent();
		try {
			// A missing or non-numeric UserID extra leaves userID null; remote binding and polling
			// then wait for onLinkMedia.
			String id = intent.getStringExtra("UserID");
			logger.debug("onCreate() - id:{}", id);
			if (id != null) {
				userID = Integer.parseInt(id);
			}
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
		}
		logger.debug("onCreate() - userID:{}", userID);
		boolean result = InitSDK();
		if (result == false) {
			endCallCode = -1;
			endCall();
		}else {
			mConfigurationService = NgnConfigurationService.getInstance();
			// The defaults apply when the configuration has no entry. The two size values below
			// are read only for logging.
			srcPhone = mConfigurationService.getString(NgnConfigurationEntry.IDENTITY_IMPI,"1004");
			logger.debug("onCreate() - srcPhone: {}",srcPhone);
			int sipPhoneSize = mConfigurationService.getInt(NgnConfigurationEntry.R_SET_SIP_PHONE_SIZE,10);
			logger.debug("onCreate() - sipPhoneSize: {}",sipPhoneSize);
			int sipPhoneHomeSize = mConfigurationService.getInt(NgnConfigurationEntry.R_SET_SIP_PHONE_HOME_SIZE,4);
			logger.debug("onCreate() - sipPhoneHomeSize: {}",sipPhoneHomeSize);
			videoConfig = Contants.readFileSaveVideoConfig();
			logger.debug("onCreate() - videoConfig: {}",videoConfig);
			InitLayout();
			updateTime();
			handlerNew = new Handler();

			// Starts polling only when the peer is already known; otherwise linkMedia starts it.
			if (userID != null) {
				handlerNew.postDelayed(runnable,UPDATEVIDEOBITDELAYMILLIS);
			}
			logger.debug("onCreate() - anyStateMachine:{}", anyStateMachine);
		}

	}

	@Override
	protected void onStart() {
		PowerManager powerManager = VideoApplicationMobile.getPowerManager();
		if (powerManager != null && mWakeLock == null) {
			mWakeLock = powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "VideoActivityMie");
			if (mWakeLock != null) {
				mWakeLock.acquire();
			}
		}
		KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		// A new keyguard lock is created on every start and replaces the one that onPause
		// re-enabled.
		kl = km.newKeyguardLock("unLock");
		kl.disableKeyguard();
		super.onStart();
	}

	@Override
	protected void onPause() {
		// Setting the field to null lets the next onStart acquire a fresh lock.
		if (mWakeLock != null && mWakeLock.isHeld()) {
			mWakeLock.release();
			mWakeLock = null;
		}
		if (kl != null) {
			kl.reenableKeyguard();
		}
		super.onPause();
	}

	/**
	 * Sizes the window as a floating panel. The large form is 510x464 design units anchored
	 * bottom-left; the small form is 257x362 anchored top-right with a 40,59 offset. onCreate uses
	 * the large form. The method must run before setContentView, because requestWindowFeature
	 * throws once content has been added.
	 */
	private void setWindowParams(boolean isBig) {

		logger.debug("onCreate() - setWindowParams start... ");

		if (isBig) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
					WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			WindowManager.LayoutParams params = getWindow().getAttributes();
			// Assigning the field replaces the whole flag set, so the window ends up with only
			// FLAG_KEEP_SCREEN_ON.
			params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
			params.width = AdaptiveUtil.getScaleW(510,1f, dw,designWidth);
			params.height = AdaptiveUtil.getScaleH(464,1f, dh,designHeight);
			params.gravity = Gravity.BOTTOM | Gravity.LEFT;
			getWindow().setAttributes(params);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		} else {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
					WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
			params.width = AdaptiveUtil.getScaleW(257,1f, dw,designWidth);
			params.height = AdaptiveUtil.getScaleH(362,1f, dh,designHeight);
			params.gravity = Gravity.TOP | Gravity.RIGHT;
			params.x = AdaptiveUtil.getTranslateX(40,dw,designWidth);
			params.y = AdaptiveUtil.getTranslateY(59,dh,designHeight);
			getWindow().setAttributes(params);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}

		logger.debug("onCreate() - setWindowParams end... ");
	}

	/**
	 * Takes the state machine and the SDK from the application object. It returns false only when
	 * no SDK instance is found, and in that case registers no listeners. On success it routes the
	 * SDK's record, snapshot and call events to this activity and installs the event object that
	 * posts handler messages.
	 */
	private boolean InitSDK() {
		logger.debug("onCreate() - InitSDK start... ");
		mCustomApplication = (VideoApplicationMobile)getApplication();

		if (mCustomApplication != null) {
			anyStateMachine = mCustomApplication.anychatStateMachine;

			AnyChatApiManager anyChatApiManager = mCustomApplication.anyChatApiManager;
			if (anyChatApiManager != null) {
				anyChatSDK = anyChatApiManager.getAnyChatSDKManager();
			}
		}

		// The camera helper receives this context even when the SDK turns out to be missing.
		AnyChatCoreSDK.mCameraHelper.SetContext(this);
		if(anyChatSDK == null){
			return false;
		}
		
		anyChatSDK.SetVideoCallEvent(this);
		anyChatSDK.SetRecordSnapShotEvent(this);
		anyChatSDK.mSensorHelper.InitSensor(this);
		AnyChatCoreSDK.mCameraHelper.SetContext(this);
		anyChatSDK.SetSDKOptionString(13, Environment.getExternalStorageDirectory() + mStrBasePath + "/" + "Photo");

		// Each callback either starts or stops a tone directly, or stores its arguments in fields
		// and posts a message, so the SDK work runs later on the main thread inside handler.
		VideoApplicationMobile.AnyChatVideoBaseEvent anyChatVideoBaseEvent = new VideoApplicationMobile.AnyChatVideoBaseEvent() {
			
			@Override
			public void onLinkMedia(Integer userId, boolean openAudio, boolean openVideo) {
				logger.debug("onLinkMedia() VideoActivityMie - userId:{}, openAudio:{}, openVideo:{}",userId, openAudio, openVideo);
				// The peer id from the callback replaces any id that came from the intent.
				userID = userId;
				linkMediaOpenAudio = openAudio;
				linkMediaOpenVideo = openVideo;
				handler.sendEmptyMessage(ONLINKMEDIA);
			}

			@Override
			public void onRinging(boolean isRing) {
				logger.debug("onRinging() - isRing:{}",isRing);
				if (mCustomApplication != null) {
					if (isRing) {
						mCustomApplication.startRingtone();
					}else {
						mCustomApplication.stopRingtone();
					}
				}
			}

			@Override
			public void onRingBack(boolean isRing) {
				logger.debug("onRingBack() - isRing:{}",isRing);
				if (mCustomApplication != null) {
					if (isRing) {
						mCustomApplication.startRingBackTone();
					}else {
						mCustomApplication.stopRingBackTone();
					}
				}
			}

			@Override
			public void onConnected(Integer userId, boolean openAudio, boolean openVideo) {

				// Logs the field userID rather than the callback's userId parameter, which this
				// method does not otherwise use.
				logger.debug("onConnected() - userID:{}, openAudio:{}, openVideo:{}", userID, openAudio, openVideo);
				connedOpenAudio = openAudio;
				connedOpenVideo = openVideo;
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
			public void onEndCall(int code){
				logger.debug("onEndCall() - code:{}", code);
				// The code is stored before the message is posted, so endCall reads it when the
				// message runs.
				VideoActivityMie.this.endCallCode = code;
				handler.sendEmptyMessage(ONENDCALL);
			}
		};
		mCustomApplication.setVideoBaseEvent(anyChatVideoBaseEvent);
		
		logger.debug("onCreate() - InitSDK end... anyChatSDK:{}",anyChatSDK);
		return true;
		
	}

	/**
	 * Finds the controls and lays them out in design units, then configures capture and playback.
	 * It binds the local surface to the camera helper or selects a front device, binds the remote
	 * surface to userID when that is known, opens local and peer media, and reapplies the saved
	 * rotation. It needs a non-null anyChatSDK, which holds because onCreate calls it only after
	 * InitSDK succeeds.
	 */
	private void InitLayout() {
		logger.debug("onCreate() - InitLayout start... ");
		mMyView = (SurfaceView) findViewById(R.id.surface_local);
		mOtherView = (SurfaceView) findViewById(R.id.surface_remote);	
		llFrameRemoteArea = (LinearLayout)findViewById(R.id.frame_remote_area);
		mEndCallBtn = (ImageView) findViewById(R.id.endCall);

		
		startCall = (ImageView) findViewById(R.id.startCall) ;
		startCall.setOnClickListener(onClickListener);

		record_video = (ImageView) findViewById(R.id.record_video) ;
		record_video.setOnClickListener(onClickListener);
		RelativeLayout rl_video_orientation = (RelativeLayout) findViewById(R.id.rl_video_orientation) ;
		rl_video_orientation.setOnClickListener(this);
		record_audio= (ImageView) findViewById(R.id.record_audio) ;
		record_audio.setOnClickListener(onClickListener);
		// The record buttons stay disabled until connected() enables them.
		record_video.setClickable(false);
		record_audio.setClickable(false);

		btn_90 = (Button) findViewById(R.id.btn_one) ;
		btn_180 = (Button) findViewById(R.id.btn_two) ;
		btn_270 = (Button) findViewById(R.id.btn_three) ;
		btn_360 = (Button) findViewById(R.id.btn_four) ;
		setViewParams(btn_90,20,60,null,null);
		setViewParams(btn_180,90,60,null,null);
		setViewParams(btn_270,160,60,null,null);
		setViewParams(btn_360,230,60,null,null);
		// The rotation buttons start hidden; a click on rl_video_orientation shows or hides all
		// four together.
		btn_90.setVisibility(View.GONE);
		btn_180.setVisibility(View.GONE);
		btn_270.setVisibility(View.GONE);
		btn_360.setVisibility(View.GONE);
		btn_90.setOnClickListener(this);
		btn_180.setOnClickListener(this);
		btn_270.setOnClickListener(this);
		btn_360.setOnClickListener(this);


		iv_red = (ImageView)findViewById(R.id.iv_red);

		if (anyStateMachine != null) {
			callType = anyStateMachine.getCallType();
		}
		// Type 1 disables the answer button; any other type leaves it clickable so the user can
		// pick up.
		if (callType == 1 ) {
			startCall.setClickable(false);
		} else {
			startCall.setClickable(true);
		}


		if (anyStateMachine != null) {
			unitMachinePhone = anyStateMachine.getCallSipNum();
		}
		logger.debug("onCreate() - unitMachinePhone:{}",unitMachinePhone);
		mVideogesprekTimeTV = (TextView) findViewById(R.id.videogesprekTime);
		videophone =(TextView) findViewById(R.id.videophone);
		if (unitMachinePhone != null) {
			videophone.setText(new StringBuilder().append(unitMachinePhone).toString());
		}
		mEndCallBtn.setOnClickListener(onClickListener);

		ImageView openlock = (ImageView) findViewById(R.id.openlock) ;
		openlock.setVisibility(View.VISIBLE);
		openlock.setOnClickListener(onClickListener);
		// Arguments are left, top, width and height in the 1280x800 design frame; a null argument
		// keeps the current value.
		setViewParams(llFrameRemoteArea,null,10,480,360);
		setViewParams(mEndCallBtn,294,386,58,58);
		setViewParams(startCall,226,386,58,58);
		setViewParams(mVideogesprekTimeTV,20,null,null,null);
		setViewParams(videophone,20,20,null,null);
		setViewParams(iv_red,25,60,45,45);
		setViewParams(openlock,425,386,57,57);
		setViewParams(record_video,150,386,58,58);
		setViewParams(record_audio,90,386,58,58);


		// When option 95 equals 3, the camera helper receives the local surface's holder
		// callbacks; any other value uses the device enumeration below instead.
		if(AnyChatCoreSDK.GetSDKOptionInt(95) == 3)
		{
			mMyView.getHolder().addCallback(AnyChatCoreSDK.mCameraHelper);
		}

		// The remote surface is bound only when option 83 equals 5; the returned index ties that
		// holder to userID.
		if(userID!=null && AnyChatCoreSDK.GetSDKOptionInt(83) == 5)
		{
			final int index = anyChatSDK.mVideoHelper.bindVideo(mOtherView.getHolder());
			anyChatSDK.mVideoHelper.SetVideoUser(index, userID);
		}
		mMyView.setZOrderOnTop(true);

		// Both branches open the peer's camera in the same way.
		if (userID != null && anyStateMachine != null) {
			if (anyStateMachine.getCallType() == 2) {
				anyChatSDK.UserCameraControl(userID, 1);
			}else {
				anyChatSDK.UserCameraControl(userID, 1);
			}
		}
		if(AnyChatCoreSDK.GetSDKOptionInt(95) == 3)
		{
			if (AnyChatCoreSDK.mCameraHelper.GetCameraNumber() > 1)
			{
				// 默认打开前置摄像头
				AnyChatCoreSDK.mCameraHelper.SelectVideoCapture(1);
			}
		}
		else
		{
			// 枚举视频采集设备
			String[] strVideoCaptures = anyChatSDK.EnumVideoCapture();
			// With one device or none there is nothing to choose. Otherwise only the first match
			// is selected, and if no name matches, the default device stays.
			if (strVideoCaptures != null && strVideoCaptures.length > 1) {
				// 选择名称含 Front 的采集设备
				for (int i = 0; i < strVideoCaptures.length; ++i) {
					String strDevices = strVideoCaptures[i];
					int nPos = strDevices.indexOf("Front");
					if (nPos >= 0) {
						anyChatSDK.SelectVideoCapture(strDevices);
						break;
					}
				}
			}

		}
	
		// Orientations other than landscape or portrait leave the local area at its layout size.
		final Configuration cfg = getResources().getConfiguration();
		if (cfg.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			adjustLocalVideo(true);
		} else if (cfg.orientation == Configuration.ORIENTATION_PORTRAIT) {
			adjustLocalVideo(false);
		}
		// -1 addresses the local user: the local camera and microphone are opened, then option 98
		// is set to 0 and UserInfoControl type 8 receives 4096, the same value that btn_four
		// saves.
		anyChatSDK.UserCameraControl(-1, 1);
		anyChatSDK.UserSpeakControl(-1, 1);
		AnyChatCoreSDK.SetSDKOptionInt(98, 0);
		anyChatSDK.UserInfoControl(-1, 8, 4096, 0, "");
		AnyChatCoreSDK.SetSDKOptionInt(73, 1);
		anyChatSDK.AudioSetVolume(0, 100);
		anyChatSDK.AudioSetVolume(1, 100);
		// The saved rotation overrides the 4096 set above. Non-numeric text in the file is logged
		// and ignored, and -1 means there is no override.
		try{
			if (videoConfig != null) {
				int rotation = Integer.parseInt(videoConfig);
				if (rotation != -1) {
					anyChatSDK.UserInfoControl(-1, 8, rotation, 0, "");
				}
			}
		}catch (Exception e){
			logger.error(e.getMessage(),e);
		}
		logger.debug("onCreate() - InitLayout end... ");
	}

	//相对布局指定width height 和个位置偏移量
	private void setViewParams(View view ,Integer left,Integer top,Integer width,Integer height){
		// Reuses the view's RelativeLayout params or creates wrap-content ones, then converts each
		// non-null design value. The cast requires the view to sit directly in a RelativeLayout.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
		if (lp == null) {
			lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		}
		if (left != null) {
			lp.leftMargin = AdaptiveUtil.getTranslateX(left,dw,designWidth);
		}
		if (top != null) {
			lp.topMargin= AdaptiveUtil.getTranslateY(top,dh,designHeight);
		}
		if (width != null) {
			lp.width = AdaptiveUtil.getScaleW(width,1f, dw,designWidth);
		}
		if (height != null) {
			lp.height = AdaptiveUtil.getScaleH(height,1f, dh,designHeight);
		}

		view.setLayoutParams(lp);
	}

	/**
	 * Runs on the main thread after onLinkMedia. For call type 1 it binds the remote surface and
	 * starts polling. It then opens or closes the peer's audio and video according to the callback
	 * flags, opens local media and reapplies the saved rotation. An exception in the first block
	 * is logged, and the rotation step still runs.
	 */
	private void linkMedia(){
		try{
			if((userID!=null) && (anyChatSDK != null) && (anyStateMachine.getCallType() == 1)){
				if(AnyChatCoreSDK.GetSDKOptionInt(83) == 5)
				{
					final int index = anyChatSDK.mVideoHelper.bindVideo(mOtherView.getHolder());
					anyChatSDK.mVideoHelper.SetVideoUser(index, userID);
				}
				// postDelayed does not replace earlier posts, so polling started here runs in
				// addition to any poll chain started in onCreate.
				handlerNew.postDelayed(runnable,UPDATEVIDEOBITDELAYMILLIS);
			}
			if (anyChatSDK != null) {
				if(linkMediaOpenAudio==true){
					anyChatSDK.UserSpeakControl(userID, 1);
				} else{
					anyChatSDK.UserSpeakControl(userID, 0);
				}
				if(linkMediaOpenVideo==true){
					anyChatSDK.UserCameraControl(userID, 1);
				} else{
					anyChatSDK.UserCameraControl(userID, 0);
				}
				anyChatSDK.UserCameraControl(-1, 1);
				anyChatSDK.UserSpeakControl(-1, 1);
				AnyChatCoreSDK.SetSDKOptionInt(98, 0);
				anyChatSDK.UserInfoControl(-1, 8, 4096, 0, "");
			} else {
				logger.error("linkMedia() - anyChatSDK is null.");
			}
		}catch (Exception e){
			logger.error(e.getMessage(),e);
		}

		try{
			if (videoConfig != null) {
				int rotation = Integer.parseInt(videoConfig);
				if (rotation != -1) {
					anyChatSDK.UserInfoControl(-1, 8, rotation, 0, "");
				}
			}
		}catch (Exception e){
			logger.error(e.getMessage(),e);
		}

	}

	/**
	 * Applies the audio and video flags from onConnected to the peer and reapplies the rotation.
	 * It then enables the record buttons, which InitLayout left disabled.
	 */
	private void connected(){
		try{
			if (anyChatSDK != null) {
				if(connedOpenAudio==true){
					anyChatSDK.UserSpeakControl(userID, 1);
				} else{
					anyChatSDK.UserSpeakControl(userID, 0);
				}
				if(connedOpenVideo==true){
					anyChatSDK.UserCameraControl(userID, 1);
				} else{
					anyChatSDK.UserCameraControl(userID, 0);
				}
			}
			AnyChatCoreSDK.SetSDKOptionInt(98, 0);
			if (anyChatSDK != null) {
				anyChatSDK.UserInfoControl(-1, 8, 4096, 0, "");
			}
		}catch (Exception e){
			logger.error(e.getMessage(),e);
		}
		try{
			if (videoConfig != null) {
				int rotation = Integer.parseInt(videoConfig);
				if (rotation != -1) {
					anyChatSDK.UserInfoControl(-1, 8, rotation, 0, "");
				}
			}
		}catch (Exception e){
			logger.error(e.getMessage(),e);
		}
		if (record_video != null && record_audio != null) {
			record_video.setClickable(true);
			record_audio.setClickable(true);
		}
	}

	/**
	 * Calls LeaveRoom(-1) and notifies the application listener; when there is no SDK it ends the
	 * call locally with code -1 instead.
	 */
	private void leaveRoom(){
		try{
			if (anyChatSDK != null) {
				int result = anyChatSDK.LeaveRoom(-1);
				logger.debug("onLeaveRoom() = result:{}", result);
				mCustomApplication.anychatBaseListener.leaveRoom();
			} else {
				logger.error("leaveRoom() - anyChatSDK is null.");
				endCallCode = -1;
				endCall();
			}
		}catch (Exception e) {
			logger.error(e.getMessage(),e);
		}
	}

	private void logout(){
		try{
			if (anyChatSDK != null) {
				int result = anyChatSDK.Logout();
				logger.debug("onLogout() = result:{}", result);
				// The application listener is told only when Logout returns 0; any other result is
				// only logged.
				if (result == 0) {
					mCustomApplication.anychatBaseListener.logout();
				}
			} else {
				logger.error("logout() - anyChatSDK is null.");
				endCallCode = -1;
				endCall();
			}
		}catch (Exception e) {
			logger.error(e.getMessage(),e);
		}
	}

	/**
	 * Maps the code to a status text, stops the duration timer, shows the text in the duration
	 * label and schedules finish one second later on the UI thread. A null code becomes -1, and
	 * any code not listed gets the default text.
	 */
	private void endCall(){
		logger.debug("endCall() - endCallCode:{}", endCallCode);
		if(endCallCode==null){
			logger.error("endCall() - endCallCode is null.");
			endCallCode = -1;
		}
		String desc = "通话结束";
		switch(endCallCode){
			case 3:
				desc = "通话取消";
				break;
			case 106:
				desc = "用户不存在";
				break;
			case 109:
				desc = "用户不存在";
				break;
			case 500:
				desc = "用户不存在";
				break;
			case 404:
				desc = "对方不在线";
				break;
			case 2:
				desc = "对方正忙";
				break;
			case 102:
				desc = "网络连接异常";
				break;
			case 103:
				desc = "网络连接异常";
				break;
			case 104:
				desc = "网络连接异常";
				break;
			default:
				desc = "通话结束";
				break;
		}
		try {
			if (mVideogesprekTimer != null) {
				mVideogesprekTimer.cancel();
				mVideogesprekTimer = null;
			}
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
		}
		if(mVideogesprekTimeTV != null){
			mVideogesprekTimeTV.setText(desc);
		}

		if (mTimerInCall != null) {
			mTimerInCall.cancel();
			mTimerInCall = null;
		}
		// Any earlier exit timer was cancelled above, so repeated calls leave a single pending
		// finish.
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

	/**
	 * Creates mHandler, which handles the ticks of both timers on the main thread, and then starts
	 * the duration timer. mHandler must exist before any timer fires.
	 */
	private void updateTime() {
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					case MSG_VIDEOGESPREK:
						// Example: the first tick shows 0 seconds and leaves the counter at 1.
						mVideogesprekTimeTV.setText(BaseMethod.getTimeShowStr(mVideogesprekSec++));
						break;
					case MSG_PREVIEWPIC:
						// When the countdown reaches 0, the preview timer is cancelled. Starting
						// from 10 this takes eleven ticks, the last of which finds 0.
						if (mPreviewPicSec <= 0) {
							mPreviewPicTimer.cancel();
							mPreviewPicTimer = null;
						} else {
							mPreviewPicSec--;
						}
						break;
				}
			}
		};

		initVideogesprekTimer();

	}
	/**
	 * Reuses the existing timer or creates one, then schedules a new task that first fires after 1
	 * s and then every 1 s.
	 */
	private void initVideogesprekTimer() {
		if (mVideogesprekTimer == null) {
			mVideogesprekTimer = new Timer();
		}

		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				mHandler.sendEmptyMessage(MSG_VIDEOGESPREK);
			}
		};

		mVideogesprekTimer.schedule(mTimerTask, 1 * 1000, 1 * 1000);
	}

	/**
	 * The first tick comes after 10 ms and later ticks follow every second.
	 */
	private void initPreviewPicTimer() {
		if (mPreviewPicTimer == null) {
			mPreviewPicTimer = new Timer();
		}
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				mHandler.sendEmptyMessage(MSG_PREVIEWPIC);
			}
		};
		mPreviewPicTimer.schedule(mTimerTask, 10, 1 * 1000);
	}

	/**
	 * Chooses the state machine action from its status: 400 hangs up, 300 declines, 310 cancels,
	 * and any other status resets with 3. Without a state machine the call ends locally with code
	 * -1.
	 */
	private void hungUp() {
		try {
			if (anyStateMachine != null) {
				int state = anyStateMachine.getStatus();
				switch (state) {
				case 400:
					anyStateMachine.hunpUp();
					break;
				case 300:
					anyStateMachine.declined();
					break;
				case 310:
					anyStateMachine.cancel();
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
			logger.error(e.getMessage(),e);
		}
	}

	/**
	 * Reopens peer and local media after a restart and rereads the rotation from the config file,
	 * so a value saved in the meantime takes effect. It then clears both opened flags.
	 */
	private void refreshAV(){
		if (anyChatSDK != null ) {
			if (userID != null) {
				anyChatSDK.UserCameraControl(userID, 1);
				anyChatSDK.UserSpeakControl(userID, 1);
			}
			
			anyChatSDK.UserCameraControl(-1, 1);
			anyChatSDK.UserSpeakControl(-1, 1);
			AnyChatCoreSDK.SetSDKOptionInt(98, 0);
			anyChatSDK.UserInfoControl(-1, 8, 4096, 0, "");
			try{
				videoConfig = Contants.readFileSaveVideoConfig();
				if (videoConfig != null) {
					int rotation = Integer.parseInt(videoConfig);
					if (rotation != -1) {
						anyChatSDK.UserInfoControl(-1, 8, rotation, 0, "");
					}
				}
			}catch (Exception e){
				logger.error(e.getMessage(),e);
			}
		}
		bOtherVideoOpened = false;
		bSelfVideoOpened = false;
	}
	
	
	/**
	 * Runs the pause and destroy callbacks directly without calling finish.
	 */
	private void destroyCurActivity(){
		onPause();
		onDestroy();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		if(userID != null && AnyChatCoreSDK.GetSDKOptionInt(83) == 5)
		{
			final int index = anyChatSDK.mVideoHelper.bindVideo(mOtherView.getHolder());
			anyChatSDK.mVideoHelper.SetVideoUser(index, userID);
		}
		refreshAV();
	}

	@Override
	protected void onResume(){
		super.onResume();

		// Stores this activity in CallingCenter's static context field on every resume.
		CallingCenter.mContext = this;
		
	}

	/**
	 * Polling stops first, so the runnable no longer queries the SDK during teardown. The event is
	 * detached so later SDK callbacks no longer reach this activity, and the pending exit timer and
	 * the duration timer are cancelled.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handlerNew != null) {
			handlerNew.removeCallbacks(runnable);
		}
		// Closes the peer's streams first and then the local ones (-1), before leaving the room
		// and logging out.
		if (userID != null && anyChatSDK != null ) {
			anyChatSDK.UserCameraControl(userID, 0);
			anyChatSDK.UserSpeakControl(userID, 0);
		}

		if (anyChatSDK != null ) {
			anyChatSDK.UserCameraControl(-1, 0);
			anyChatSDK.UserSpeakControl(-1, 0);
		}

		try {
			if (anyChatSDK != null && anyChatSDK.mSensorHelper != null) {
				anyChatSDK.mSensorHelper.DestroySensor();
			}
		} catch (Exception e) {
			logger.debug(e.getMessage());
		}

		if (anyChatSDK != null ) {
			anyChatSDK.LeaveRoom(-1);
			anyChatSDK.Logout();
		}

		if (mCustomApplication != null) {
			mCustomApplication.setVideoBaseEvent(null);
			mCustomApplication.stopRingtone();
			mCustomApplication = null;
		}
		if(mTimerInCall != null){
			mTimerInCall.cancel();
			mTimerInCall = null;
		}
		if (mVideogesprekTimer != null) {
			mVideogesprekTimer.cancel();
			mVideogesprekTimer = null;
		}
	}

	/**
	 * Toggles local recording of userID with flags 819, so a second call stops it. It shows or
	 * hides the red indicator and records the start time used for the duration saved when the SDK
	 * reports the file.
	 */
	public void recordVideo(){
		recordType = 1;
		if(anyChatSDK!=null){
			mdwFlags = 819;
			logger.debug("recordVideo() - mLocalRecordStateVideo:{}, mdwFlags:{}", mLocalRecordStateVideo, mdwFlags);
			if (mLocalRecordStateVideo == 1) {
				anyChatSDK.StreamRecordCtrlEx(userID, 0, mdwFlags, 0, "关闭本地自己录制");
				mLocalRecordStateVideo = 0;
				iv_red.setVisibility(View.GONE);
				try{
					if(mCustomApplication != null){
						Toast.makeText(mCustomApplication, "停止录影", Toast.LENGTH_SHORT).show();
					}
				}catch (Exception e){
					logger.error(e.getMessage(),e);
				}

			}else{
				anyChatSDK.StreamRecordCtrlEx(userID, 1, mdwFlags, 0, "开始录制");
				mLocalRecordStateVideo = 1;
				iv_red.setVisibility(View.VISIBLE);
				startRecordMediaTime = System.currentTimeMillis();
				try{
					if(mCustomApplication != null){
						Toast.makeText(mCustomApplication, "开始录影", Toast.LENGTH_SHORT).show();
					}
				}catch (Exception e){
					logger.error(e.getMessage(),e);
				}

			}
		}
	}

	/**
	 * Works the same toggle as recordVideo, but with flags 818 and its own state field.
	 */
	public void recordAudio(){
			recordType = 2;
		mdwFlags = 818;
		logger.debug("recordVideo() - mLocalRecordStateAudio:{}, mdwFlags:{}", mLocalRecordStateAudio, mdwFlags);
		if(mLocalRecordStateAudio == 1){
			anyChatSDK.StreamRecordCtrlEx(userID, 0, mdwFlags, 0, "关闭本地自己录制");
			mLocalRecordStateAudio = 0;
			iv_red.setVisibility(View.GONE);
			try{
				if(mCustomApplication != null){
					Toast.makeText(mCustomApplication, "停止录音", Toast.LENGTH_SHORT).show();
				}
			}catch (Exception e){
				logger.error(e.getMessage(),e);
			}

		}else{
			anyChatSDK.StreamRecordCtrlEx(userID, 1, mdwFlags, 0, "开始录制");
			mLocalRecordStateAudio = 1;
			iv_red.setVisibility(View.VISIBLE);
			startRecordMediaTime = System.currentTimeMillis();
			try{
				if(mCustomApplication != null){
					Toast.makeText(mCustomApplication, "开始录音", Toast.LENGTH_SHORT).show();
				}
			}catch (Exception e){
				logger.error(e.getMessage(),e);
			}

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Consumes Back so it cannot leave the call screen; other keys go to the superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			return true;
		}
		else
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 调节本地视频区域大小
	 * 
	 * @param bLandScape 是否横屏
	 */
	public void adjustLocalVideo(boolean bLandScape) {
		DisplayMetrics dMetrics = new DisplayMetrics();
		Display display = getWindowManager().getDefaultDisplay();
		display.getMetrics(dMetrics);
		// Width is a quarter of the screen width. In landscape the height is width times option 39
		// over option 38, plus 5; portrait uses the inverse ratio. When the divisor is 0, a 4:3
		// ratio is used instead.
		float scale = (float) dMetrics.widthPixels / 4;
		float proportion = 0;
		
		LinearLayout layoutLocal = (LinearLayout) findViewById(R.id.frame_local_area);
		
		android.widget.RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) layoutLocal
				.getLayoutParams();
		if (bLandScape) {
			if (AnyChatCoreSDK
					.GetSDKOptionInt(38) != 0) {
				proportion = scale
						* AnyChatCoreSDK
								.GetSDKOptionInt(39)
						/ AnyChatCoreSDK
								.GetSDKOptionInt(38)
						+ 5;
			} else {
				// Example: a 1280-pixel-wide landscape screen with option 38 at 0 gives width 320
				// and height 320*3/4+5 = 245.
				proportion = scale * 3 / 4 + 5;
			}
		} else {
			if (AnyChatCoreSDK
					.GetSDKOptionInt(39) != 0) {
				proportion = scale
						* AnyChatCoreSDK
								.GetSDKOptionInt(38)
						/ AnyChatCoreSDK
								.GetSDKOptionInt(39)
						+ 5;
			} else {
				proportion = scale * 4 / 3 + 5;
			}
		}
		layoutParams.width = (int) scale;
		layoutParams.height = (int) proportion;
		layoutLocal.setLayoutParams(layoutParams);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {// 增加横竖屏转换
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			adjustLocalVideo(true);
			AnyChatCoreSDK.mCameraHelper.setCameraDisplayOrientation();
		} else {
			adjustLocalVideo(false);
			AnyChatCoreSDK.mCameraHelper.setCameraDisplayOrientation();
		}
	}
	
	// 处理SDK消息通知
 	public void OnAnyChatUserAtRoomMessage(int dwUserId, boolean bEnter)
 	{
 		// When the current peer leaves, userID becomes 0 and that peer's streams are closed. When
 		// a user enters while userID is 0, that user is bound to the remote surface, opened and
 		// made the peer. Example: peer 12 leaves, so userID becomes 0; user 15 enters and becomes
 		// the new peer.
 		if(!bEnter)
 		{
 			if(dwUserId == userID)
 			{
 				Toast.makeText(VideoActivityMie.this, "对方已离开！", Toast.LENGTH_SHORT).show();
 				
 				userID = 0;
 				anyChatSDK.UserCameraControl(dwUserId, 0);
 				anyChatSDK.UserSpeakControl(dwUserId, 0);
 				bOtherVideoOpened = false;
 			}
 		}
 		else
 		{
 			if(userID == 0)
 			{
 				int index = anyChatSDK.mVideoHelper.bindVideo(mOtherView.getHolder());
 				anyChatSDK.mVideoHelper.SetVideoUser(index, dwUserId);
 				anyChatSDK.UserCameraControl(dwUserId, 1);
 				anyChatSDK.UserSpeakControl(dwUserId, 1);
 				userID = dwUserId;	
 			}
 		}
 	}
	public void OnAnyChatLinkCloseMessage(int dwErrorCode)
	{
		// Closes only the streams marked open, then broadcasts NetworkDiscon and tears the
		// activity down through destroyCurActivity.
		if(bOtherVideoOpened)
		{
			anyChatSDK.UserCameraControl(userID, 0);
			anyChatSDK.UserSpeakControl(userID, 0);
			bOtherVideoOpened = false;
		}
		if(bSelfVideoOpened){
			anyChatSDK.UserCameraControl(-1, 0);
			anyChatSDK.UserSpeakControl(-1, 0);
			bSelfVideoOpened = false;
		}
		Intent mIntent=new Intent("NetworkDiscon");
		sendBroadcast(mIntent);
		destroyCurActivity();

	}


	/**
	 * 录制完成回调，将录制文件信息保存到数据库
	 */
	@Override
	public void OnAnyChatRecordEvent(int dwUserId, String lpFileName, int dwElapse, int dwFlags, int dwParam, String lpUserStr) {
		Log.d("bb", "录像文件文件路径：" + lpFileName);
		// The duration is measured from startRecordMediaTime, not taken from dwElapse. Formatting
		// the elapsed milliseconds as a UTC date yields mm:ss. Example: 75000 ms becomes 01:15,
		// and a duration past one hour wraps because hours are not shown.
		long recordTime = System.currentTimeMillis() - startRecordMediaTime;
		SimpleDateFormat sdf = new SimpleDateFormat("mm:ss" );
		// 按时长格式化，不受本地时区偏移影响
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		String callTime = sdf.format(new Date(recordTime));
		Log.d("bb", "录像文件文件路径： callTime = " + callTime);
		Log.d("bb", "录像文件文件路径： recordType = " + recordType);
		File file = new File(lpFileName);
		// A record is saved only when the file exists. When exactly one row is inserted, the last
		// id is attached and the record is handed to the state machine.
		if (file.exists()) {
			fileDao = new FileDaoImpl(VideoActivityMie.this);
			FileInfo fileInfo = new FileInfo();
			fileInfo.setFileUrl(lpFileName);
			fileInfo.setFileType(recordType);
			fileInfo.setCallTime(callTime);
			// Stores the duration in milliseconds, as text, in the begin-time field.
			fileInfo.setCallBeginTime(recordTime+"");
			if (fileDao.insertFileInfo(fileInfo) == 1) {
				// 数据库操作
				int lastId = fileDao.getLastId();
				fileInfo.setId(lastId);
				anyStateMachine.setFileInfo(fileInfo);
			}
		}
	}

	/**
	 * 本地摄像头抓拍事件回调，参数1为本地用户ID号(-1)，
	 * 参数2为本地图片存放路径，后面几个参数系统保留
	 */
	@Override
	public void OnAnyChatSnapShotEvent(int dwUserId, String lpFileName, int dwFlags, int dwParam, String lpUserStr) {
		Log.d("AnyChatx", "拍照图片路径：" + lpFileName);
		File file = new File(lpFileName);
		// Restarts the 10-second preview countdown only when the snapshot file exists; any running
		// preview timer is cancelled first, so a single countdown is active.
		if (file.exists()) {
			if (mPreviewPicTimer != null) {
				mPreviewPicTimer.cancel();
				mPreviewPicTimer = null;
			}

			initPreviewPicTimer();
			mPreviewPicSec = 10;
		}
	}

	@Override
	public void OnAnyChatVideoCallEvent(int dwEventType, int dwUserId, int dwErrorCode, int dwFlags, int dwParam, String userStr) {
		// Any video call event closes this screen, whatever its type or error code.
		finish();
	}

	@Override
	public void onClick(View view) {
		// Each rotation button sets option 98 to 0, applies its value through UserInfoControl type
		// 8 and writes the value to the config file, so linkMedia, connected and refreshAV reapply
		// it later. The orientation row shows or hides all four buttons, depending on whether
		// btn_90 is visible.
		if (view.getId() == R.id.btn_one) {
			AnyChatCoreSDK.SetSDKOptionInt(98, 0);
			anyChatSDK.UserInfoControl(-1, 8, 8192, 0, "");
			int configValue = 8192;
			Contants.writeFileSaveVideoConfig(new StringBuilder().append(configValue).toString());
		} else if (view.getId() == R.id.btn_two) {
			AnyChatCoreSDK.SetSDKOptionInt(98, 0);
			anyChatSDK.UserInfoControl(-1, 8, 16384, 0, "");
			int configValue = 16384;
			Contants.writeFileSaveVideoConfig(new StringBuilder().append(configValue).toString());
		} else if (view.getId() == R.id.btn_three) {
			AnyChatCoreSDK.SetSDKOptionInt(98, 0);
			anyChatSDK.UserInfoControl(-1, 8, 32768, 0, "");
			int configValue = 32768;
			Contants.writeFileSaveVideoConfig(new StringBuilder().append(configValue).toString());
		} else if (view.getId() == R.id.btn_four) {
			AnyChatCoreSDK.SetSDKOptionInt(98, 0);
			anyChatSDK.UserInfoControl(-1, 8, 4096, 0, "");
			int configValue = 4096;
			Contants.writeFileSaveVideoConfig(new StringBuilder().append(configValue).toString());
		} else if (view.getId() == R.id.rl_video_orientation) {
			if ( btn_90.getVisibility()== View.VISIBLE) {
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

	/**
	 * Static, so it is initialised when the class loads, before the instance field initialisers
	 * and the methods that log through it.
	 */
	private static Logger logger = LoggerFactory.getLogger(VideoActivityMie.class);
	/**
	 * Handles the call-control buttons: hang up, answer, unlock and the two record toggles.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.endCall) {//用户终止电话
				try {
					if(mCustomApplication != null){
						Toast.makeText(mCustomApplication, "正在挂断电话", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {

				}
				// Hang-up proceeds even if the toast fails, and that failure is not logged.
				hungUp();

			} else if (v.getId() == R.id.startCall) {//开始通信
				try {
					if(mCustomApplication != null){
						Toast.makeText(mCustomApplication, "正在接听电话", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					logger.error(e.getMessage(),e);
				}
				try {
					if (mEndCallBtn != null) {
						// Answering disables the answer button and enables hang-up before pickUp
						// is called on the state machine.
						mEndCallBtn.setClickable(true);
					}
					if (startCall != null) {
						startCall.setClickable(false);
					}
					logger.debug("onClick() - startCall() - anyChatSDK:{}, userID:{}", anyChatSDK, userID);
					if (mCustomApplication != null) {
						if (mCustomApplication.anychatStateMachine != null) {
							mCustomApplication.anychatStateMachine.pickUp();
						} else {
							logger.error("onClick() - startCall() - mCustomApplication.anychatStateMachine is null.");
						}
					} else {
						logger.error("onClick() - startCall() - mCustomApplication is null.");
					}
				} catch (Exception e) {
					logger.error(e.getMessage(),e);
				}

			} else if(v.getId() == R.id.openlock){
				try {
					if(mCustomApplication != null){
						Toast.makeText(mCustomApplication, "正在开锁", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					logger.error(e.getMessage(),e);
				}
				// Sends an unlock request with this device's identity and the calling unit's
				// number; no local state changes.
				PushClient.requestOpenUnitDoorUser(srcPhone,unitMachinePhone);//开锁

			}else if (v.getId()==R.id.record_video){//录像
				logger.debug("record_video click - mLocalRecordState:{}", mLocalRecordStateVideo);
				// Video recording is refused while audio recording runs, and the audio branch
				// below refuses while video recording runs.
				if (mLocalRecordStateAudio != 1 ) {
					recordVideo();
				}else{
					Toast.makeText(VideoActivityMie.this,"当前正在录音",Toast.LENGTH_SHORT).show();
				}

			}else if (v.getId()==R.id.record_audio){//录音
				logger.debug("record_audio click - mLocalRecordState:{}", mLocalRecordStateVideo);
				if (mLocalRecordStateVideo != 1) {
					recordAudio();
				}else{
					Toast.makeText(VideoActivityMie.this,"当前正在录影",Toast.LENGTH_SHORT).show();
				}

			}
		}
	};
}
