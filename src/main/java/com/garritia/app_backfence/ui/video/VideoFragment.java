/*
 * Drives a video-intercom home screen that shows a header, a weather and date panel fed by a
 * location lookup, and, when the host activity reports an incoming video call (intExtra other than
 * -1), the call surfaces, answer, hang-up and unlock buttons. onCreateView reads host state and
 * builds everything through initView, which calls InitSDK, then InitLayout, initData and
 * updateTime in that order. InitSDK installs an event object on the application whose callbacks
 * store their arguments in fields and post codes to handler, which then runs linkMedia, connected,
 * leaveRoom, logout or endCall on handler's looper. handlerNew polls bitrates every 200 ms,
 * mHandler updates the per-second call clock, and endCall shows a reason and finishes the activity
 * after EXITTIME. onDestroy stops the loops and timers, closes the media, leaves the room, logs
 * out and detaches the event object.
 */
package com.garritia.app_backfence.ui.video;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.bairuitech.anychat.AnyChatCoreSDK;
import com.bairuitech.anychat.AnyChatRecordEvent;
import com.bairuitech.anychat.AnyChatVideoCallEvent;
import com.garritia.anychatsdklib.common.BaseMethod;
import com.garritia.app.backfence.R;
import com.garritia.app_backfence.base.AppContext;
import com.garritia.app_backfence.ui.MainActivity;
import com.garritia.app_backfence.util.GetWeatherTask;
import com.garritia.app_backfence.util.WeatherInfo;
import com.garritia.app_backfence.util.WeatherUtil;
import com.garritia.appkits.system.StringUtils;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.appvideoachatlib.anychat.AnyChatApiManager;
import com.garritia.appvideoachatlib.base.VideoApplicationMobile;
import com.garritia.appvideoachatlib.common.Contants;
import com.garritia.appvideoachatlib.common.NgnConfigurationEntry;
import com.garritia.appvideoachatlib.common.push.PushClient;
import com.garritia.appvideoachatlib.db.dao.FileDao;
import com.garritia.appvideoachatlib.service.AnychatStateMachineMobile;
import com.garritia.appvideoachatlib.service.INgnConfigurationService;
import com.garritia.appvideoachatlib.service.impl.NgnConfigurationService;
import com.garritia.appvideoachatlib.ui.video.ScreenLeaveVideo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("deprecation")
public class VideoFragment extends Fragment implements AnyChatRecordEvent, AnyChatVideoCallEvent, OnClickListener{

	private static Logger logger = LoggerFactory.getLogger(VideoFragment.class);
	private View mMainView = null;
	/**
	 * Copied from the host activity in onCreateView; -1 means the screen was not woken by a call,
	 * and every call-specific step (InitSDK, initData, the call timer) is skipped in that case.
	 */
	private int intExtra = -1;
	
	/**
	 * Period of the bitrate polling loop run by runnable on handlerNew.
	 */
	private final int UPDATEVIDEOBITDELAYMILLIS = 200;// 更新视频、音频的码率的间隔事件 毫秒

	public final static int STATE_RUNNING = 0;
	public final static int STATE_CONNED = 1;
	public final static int REFRESH_TEXT_TIME = 5;

	/**
	 * Message codes for mHandler only; they share numbers with ONCONNECTED and ONLEAVEROOM, so
	 * they must never be posted to handler.
	 */
	private final static int MSG_VIDEOGESPREK = 1;
	private final static int MSG_PREVIEWPIC = 2;// 预览图拍摄

	/**
	 * Message codes for handler; together with the ON* constants at the end of the class they must
	 * stay distinct, because one switch dispatches them all.
	 */
	private static final String EDCITY = "curcity";
	private static final int LOACTION_OK = 0;
	private static final int LOACTION_FAIL = 6;
	private static final int UPDATE_EXISTS_CITY = 12;
	private static final int INIT_LOCATION = 21;
	private static final int START_LOCATION = 22;

	private final String mStrBasePath = "/AnyChat";

	/**
	 * Id of the other party, used by every SDK call that is not on -1; it comes from the "UserID"
	 * intent extra or from the onLinkMedia and onConnected callbacks, and stays null until one of
	 * those supplies it.
	 */
	private Integer userID = null;
	private boolean bSelfVideoOpened = false;// 是否打开了本地视频的采集
	private boolean bOtherVideoOpened = false;// 是否有视频监听
	/**
	 * Elapsed call seconds, shown and then incremented on each MSG_VIDEOGESPREK tick.
	 */
	private int mVideogesprekSec = 0;
	/**
	 * Set while the last poll saw a positive rate and cleared when a poll reads zero or less, so a
	 * drop followed by a recovery logs the first-rate message again.
	 */
	private Boolean mFirstGetVideoBitrate = false;// 标识是否获取到了视频码率
	private Boolean mFirstGetAudioBitrate = false;// 标识是否获取到了音频码率

	private SurfaceView mOtherView = null;
	private SurfaceView mMyView = null;
	private ImageView mEndCallBtn = null;

	private VideoApplicationMobile mCustomApplication = null;
	
	private TextView mVideogesprekTimeTV = null;// 显示视频时间值的文本
	private Timer mVideogesprekTimer = null;// 定时器对象
	private TimerTask mTimerTask = null;// 定时器任务对象
	private Handler mHandler = null;// 刷新消息及时间的Handler
	private AnyChatCoreSDK anyChatSDK = null;
	private Timer mPreviewPicTimer = null;// 预览图拍照定时器对象
	private int mPreviewPicSec = 0;
	
	
	/**
	 * Layout coordinates throughout the class are given in this 720x1280 design space and scaled
	 * to the real screen size held in dw and dh.
	 */
	private int designWidth = 720;
	private int designHeight = 1280;
	private int dw = 0;// 实际界面宽度
	private int dh = 0;// 实际界面高度
	private ImageView startCall = null;//接听电话
	private AnychatStateMachineMobile anyStateMachine = null;
	/**
	 * Stays 1 unless InitSDK found a state machine; InitLayout hides the answer button when it is
	 * 1.
	 */
	private Integer callType = 1;
	
	private LinearLayout llFrameRemoteArea=null;

	private int mdwFlags  =0;
	private ImageView iv_red = null;
	
	/**
	 * The only SDK-free tie to the screen state here; the lock objects are declared but not
	 * acquired in this class.
	 */
	private PowerManager.WakeLock mWakeLock = null;// 屏幕唤醒对象
	private KeyguardManager.KeyguardLock kl = null;
	private long startRecordMediaTime = 0;
	
	private int recordType = -1;
	private FileDao fileDao = null;
	
	private ImageView record_video = null;// 录像
	private ImageView record_audio = null;// 录音
	private INgnConfigurationService mConfigurationService = null;
	private String srcPhone = null;
	/**
	 * Filled from the state machine in InitLayout and shown in videophone; stays empty when no
	 * call state machine exists.
	 */
	private String toSipPhone = null;// 当前会话的号码
	/**
	 * Derived from srcPhone in initView and sent with the door-open request.
	 */
	private String unitPhone = null;// 当前分机的号码
	
    /**
     * Default city used for the weather lookup when location fails; a successful fix replaces it.
     */
    private String cityName = "重庆";
    private boolean isShowMainLock = false;//是否显示主界面开锁

    private MainActivity activity = null;
    private AppContext appContext = null;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflating with a null parent means the root's own XML layout params are not applied; the
		// fragment container sizes the root.
		mMainView = inflater.inflate(R.layout.video_layout, null);
		// dw and dh must be set before initView, because every setViewParams and font-size call
		// scales by them.
		dw = AdaptiveUtil.getScreenWidthPixels(getActivity());
		dh = AdaptiveUtil.getScreenHeightPixels(getActivity());
		
		// The host must be MainActivity; any other host throws ClassCastException here.
		activity = (MainActivity) getActivity();
		
		appContext = (AppContext) getActivity().getApplicationContext();
		
		mCustomApplication = (VideoApplicationMobile) getActivity().getApplication();
		
		mConfigurationService = NgnConfigurationService.getInstance();
		
		// Both formats must exist before initView, since InitLayout formats tv_date with
		// sdfDateAndWeek.
		sdf = new SimpleDateFormat("HH:mm");
	    sdfDateAndWeek = new SimpleDateFormat("yyyy年MM月dd日 E");
		
		intExtra = activity.getIntExtra();
		
		// initView assigns startCall, mEndCallBtn, iv_openlock and frame_local_area, so it has to
		// run before the visibility block below; if InitSDK fails it returns early and those
		// fields stay null, which is why each use below is null-checked.
		initView();
		
		// Both messages are queued on handler's looper and run in order after this method returns,
		// so the location listener is registered before location is started.
		handler.sendEmptyMessage(INIT_LOCATION);
		handler.sendEmptyMessage(START_LOCATION);
		isShowMainLock = mConfigurationService.getBoolean(NgnConfigurationEntry.FP_PHONE_UNLOCK, false);
		
		try {
			
			// In call mode all three buttons are shown, overriding the callType-based visibility
			// that InitLayout gave startCall.
			if(intExtra != -1){//不等于-1，说明 是被视频电话叫醒，需要显示 挂断和开锁按钮
				
				if(startCall!=null){
					
					startCall.setVisibility(View.VISIBLE);
				}
				if(mEndCallBtn!=null){
					
					mEndCallBtn.setVisibility(View.VISIBLE);
				}
				if(iv_openlock!=null){
					
					iv_openlock.setVisibility(View.VISIBLE);
				}
			}else{
				
				// On the idle screen the local preview is removed from layout entirely, and the
				// unlock button follows the FP_PHONE_UNLOCK setting.
				if(frame_local_area!=null){
					
					frame_local_area.setVisibility(View.GONE);
				}
				
				if(startCall!=null){
					
					startCall.setVisibility(View.GONE);
				}
				if(mEndCallBtn!=null){
					
					mEndCallBtn.setVisibility(View.GONE);
				}
				if(iv_openlock!=null){
					
					if(isShowMainLock){
						
						iv_openlock.setVisibility(View.VISIBLE);
					}else{
						
						iv_openlock.setVisibility(View.GONE);
					}
					
				}
			}
			
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
		}
		
		return mMainView;
	}
	
	private PopupWindow popupWindow;
	/**
	 * Shows a non-focusable popup of 422x231 design units centred on the root view, then queues
	 * POP_SHOW_FINISH so handler dismisses it after 5000 ms; each call replaces the popupWindow
	 * reference.
	 */
	private void createShowPop(){
		
		View popView = View.inflate(getActivity(), R.layout.pop_open_lock_layout, null);
		
		RelativeLayout rl_pop_main = (RelativeLayout) popView.findViewById(R.id.rl_pop_main);
		setViewParams(rl_pop_main, null, null, 422, 231);
		
		TextView tv_content = (TextView) popView.findViewById(R.id.tv_content);
		tv_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(80, designWidth, dw));
		
		int wid = AdaptiveUtil.getScaleW(422, 1F, dw, designWidth);
		int hei = AdaptiveUtil.getScaleH(231, 1F, dh, designHeight);
		
		popupWindow = new PopupWindow(popView, wid, hei, false);
		// 设置动画
		popupWindow.setAnimationStyle(R.style.open_lock_pop_anim_style);
		popupWindow.setOutsideTouchable(true);
		// The platform PopupWindow needs a background drawable for setOutsideTouchable to dismiss
		// it on outside touches.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		
		// 弹出是基于父容器的
		popupWindow.showAtLocation(mMainView, Gravity.CENTER, 0, 0);
		
		handler.sendEmptyMessageDelayed(POP_SHOW_FINISH, 5000);
	}
	
	private TextView videophone = null;
	/**
	 * Resolves the peer id and the unit number, brings up the SDK in call mode, builds the layout
	 * and starts bitrate polling when a peer id is already known.
	 */
	private void initView() {
		Intent intent = getActivity().getIntent();
		try {
			String id = intent.getStringExtra("UserID");
			logger.debug("onCreate() - id:{}",id);
			if (id != null) {
				// A non-numeric extra throws here and is logged, leaving userID null so polling
				// waits for a connect callback.
				userID = Integer.parseInt(id);
			}
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
		}
		logger.debug("onCreate() - userID:{}",userID);
		
		if(intExtra != -1){//不等于-1，说明 是被视频电话叫醒
			
			// A failed SDK setup ends the call with the generic message and skips all layout work,
			// so the finish scheduled by endCall is what closes the screen.
			boolean result = InitSDK();
			if(!result){
				endCallCode = -1;
		  	   endCall();
		  	   return;
			}
		}
		srcPhone  = mConfigurationService.getString(NgnConfigurationEntry.IDENTITY_IMPI, "1004");
		logger.debug("onCreate() - srcPhone: {}",srcPhone);
		
		// Read only for logging; the unit number below depends on sipPhoneHomeSize alone.
		int sipPhoneSize = mConfigurationService.getInt(NgnConfigurationEntry.R_SET_SIP_PHONE_SIZE, 10);
		logger.debug("onCreate() - sipPhoneSize: {}",sipPhoneSize);
		
		int sipPhoneHomeSize = mConfigurationService.getInt(NgnConfigurationEntry.R_SET_SIP_PHONE_HOME_SIZE, 4);
		logger.debug("onCreate() - sipPhoneHomeSize: {}",sipPhoneHomeSize);
		
		// Keeps srcPhone up to four characters before the end of its first "-" segment and pads
		// with sipPhoneHomeSize zeros; for "1001020304" (no dash) len is 6, giving "100102" plus
		// four zeros, "1001020000".
		try {
			if(srcPhone != null){
				String strs[] = srcPhone.split("-");
				if(strs != null && strs.length > 0){
					String startPhone = strs[0];
					int  len = startPhone.length()-4;
					unitPhone = srcPhone.substring(0, len);
					for(int i=0; i<sipPhoneHomeSize; i++){
						unitPhone = unitPhone+"0";
					}
				}
			}
		} catch (Exception e) {
			// Reached when the first segment is shorter than four characters (including an empty
			// srcPhone), where substring gets a negative length and throws.
			unitPhone = "1000000001";
			logger.error(e.getMessage(),e);
		}
		
		logger.debug("onCreate() - unitPhone: {}",unitPhone);
		// Holds the saved orientation value written by the rotation buttons; it is parsed as an
		// int later and reapplied on setup and on each connect.
		videoConfig = Contants.readFileSaveVideoConfig();
		logger.debug("onCreate() - videoConfig: {}",videoConfig);
		// InitLayout must precede initData, which uses mMyView, mOtherView and
		// mVideogesprekTimeTV; updateTime must create mHandler before any ONCONNECTED starts the
		// call timer.
		InitLayout();
		initData();

		updateTime();
		
		// Created on the main thread, so the polling runnables run there too and may touch
		// mOtherView.
		handlerNew = new Handler();
		
		// The myRunnable check keeps linkMedia and connected from starting a second polling loop
		// once this one is running.
		if(userID!= null && myRunnable == null){
			myRunnable = new MyRunnable();
			handlerNew.postDelayed(myRunnable, 200);// 200毫秒后执行runnable
		}
		
		logger.debug("onCreate() - anyStateMachine:{}",anyStateMachine);
	}

	private ImageView iv_openlock = null;
	@SuppressWarnings("deprecation")
	@SuppressLint({ "ClickableViewAccessibility", "ObsoleteSdkInt" })
	private void InitLayout() {
		logger.debug("onCreate() - InitLayout start... ");
		RelativeLayout rl_group_head = (RelativeLayout) mMainView.findViewById(R.id.rl_group_head);
		setViewParams(rl_group_head, null, null, null, 100);
		
		TextView tv_head_title = (TextView) mMainView.findViewById(R.id.tv_head_title);
		tv_head_title.setText(com.garritia.appbackfencelib.commom.Contants.COMMUITY_NAME);
		tv_head_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
		
		RelativeLayout ll_home_page = (RelativeLayout) mMainView.findViewById(R.id.ll_home_page);
		ll_home_page.setOnClickListener(this);
		setViewParams(ll_home_page, 624, null, 70, 70);
		ImageView iv_home_page = (ImageView) mMainView.findViewById(R.id.iv_home_page);
		setViewParams(iv_home_page, null, null, 32, 33);
		
		RelativeLayout rl_top = (RelativeLayout) mMainView.findViewById(R.id.rl_top);
		setViewParams(rl_top, null, null, null, 330);
		
		RelativeLayout rl_weather = (RelativeLayout) mMainView.findViewById(R.id.rl_weather);
		setViewParams(rl_weather, null, null, null, 150);
		
		RelativeLayout rl_content = (RelativeLayout) mMainView.findViewById(R.id.rl_content);
		setViewParams(rl_content, null, null, null, 95);
		
		tv_weather = (TextView) mMainView.findViewById(R.id.tv_weather);
		tv_weather.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(55, designWidth, dw));
		setViewParams(tv_weather, 20, 20, null, null);
		
		ImageView iv_location_icon = (ImageView) mMainView.findViewById(R.id.iv_location_icon);
		setViewParams(iv_location_icon, 20, null, 40, 40);
		
		tv_city = (TextView) mMainView.findViewById(R.id.tv_city);
		tv_city.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(40, designWidth, dw));
		setViewParams(tv_city, 10, null, null, null);
		
		tv_weather_content = (TextView) mMainView.findViewById(R.id.tv_weather_content);
		setViewParams(tv_weather_content, 20, 10, null, null);
		
		iv_weath = (ImageView) mMainView.findViewById(R.id.iv_weath);
		setViewParams(iv_weath, 20, null, null, null);
		
		iv_weath_other = (ImageView) mMainView.findViewById(R.id.iv_weath_other);
		setViewParams(iv_weath_other, 10, null, null, null);
		
		tv_date = (TextView) mMainView.findViewById(R.id.tv_date);
		tv_date.setText(sdfDateAndWeek.format(new Date()));
		tv_date.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));
		setViewParams(tv_date, 20, 10, null, null);
		
		RelativeLayout rl_icon = (RelativeLayout) mMainView.findViewById(R.id.rl_icon);
		setViewParams(rl_icon, null, 10, 125, 36);
		
		TextView tv_icon = (TextView) mMainView.findViewById(R.id.tv_icon);
		tv_icon.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(22, designWidth, dw));
		setViewParams(tv_icon, 10, null, null, null);
		
		LinearLayout ll_bottom = (LinearLayout) mMainView.findViewById(R.id.ll_bottom);
		setViewParams(ll_bottom, null, 25, null, 202);
		
		mMyView = (SurfaceView) mMainView.findViewById(R.id.surface_local);
		mOtherView = (SurfaceView) mMainView.findViewById(R.id.surface_remote);
		llFrameRemoteArea = (LinearLayout) mMainView.findViewById(com.garritia.anychatsdklib.R.id.frame_remote_area);
		mEndCallBtn = (ImageView) mMainView.findViewById(R.id.endCall);
		
		startCall = (ImageView) mMainView.findViewById(com.garritia.anychatsdklib.R.id.startCall);
		startCall.setOnClickListener(onClickListener);
		
		record_video = (ImageView) mMainView.findViewById(com.garritia.anychatsdklib.R.id.record_video);
		record_video.setOnClickListener(onClickListener);
		
		//本地视频区域
		frame_local_area = (LinearLayout) mMainView.findViewById(R.id.frame_local_area);
		// Starts as a 1x1 design-unit box so the local preview is effectively invisible until
		// answering resizes it to 122x98.
		setViewParams(frame_local_area, null, null, 1, 1);
		int padding = AdaptiveUtil.getScaleW(33, 1F, dw, designWidth);
		frame_local_area.setPadding(0, 0, padding, 0);
		
		RelativeLayout video_session = (RelativeLayout) mMainView.findViewById(com.garritia.anychatsdklib.R.id.video_session);
		setViewParams(video_session, null, 145, null, 561);
		
		RelativeLayout rl_video_orientation = (RelativeLayout) mMainView.findViewById(com.garritia.anychatsdklib.R.id.rl_video_orientation);
		rl_video_orientation.setOnClickListener(this);
		
		iv_openlock = (ImageView) mMainView.findViewById(R.id.iv_openlock);
		iv_openlock.setOnClickListener(onClickListener);
		mMainView.findViewById(R.id.btn_call).setOnClickListener(onClickListener);
		mMainView.findViewById(R.id.btn_leave_video).setOnClickListener(onClickListener);
		
		record_audio = (ImageView) mMainView.findViewById(com.garritia.anychatsdklib.R.id.record_audio);
		record_audio.setOnClickListener(onClickListener);
		// Recording buttons stay unclickable until connected() enables them.
		record_video.setClickable(false);
		record_audio.setClickable(false);
		
		btn_90  = (Button) mMainView.findViewById(com.garritia.anychatsdklib.R.id.btn_one);
		btn_180 = (Button) mMainView.findViewById(com.garritia.anychatsdklib.R.id.btn_two);
		btn_270 = (Button) mMainView.findViewById(com.garritia.anychatsdklib.R.id.btn_three);
		btn_360 = (Button) mMainView.findViewById(com.garritia.anychatsdklib.R.id.btn_four);
		
		setViewParams(btn_90, 20, 60, null, null);
		setViewParams(btn_180, 90, 60, null, null);
		setViewParams(btn_270, 160, 60, null, null);
		setViewParams(btn_360, 230, 60, null, null);
		
		btn_90.setOnClickListener(this);
		btn_180.setOnClickListener(this);
		btn_270.setOnClickListener(this);
		btn_360.setOnClickListener(this);
		
		// The four rotation buttons start hidden; a click on rl_video_orientation toggles them.
		btn_90.setVisibility(View.GONE);
		btn_180.setVisibility(View.GONE);
		btn_270.setVisibility(View.GONE);
		btn_360.setVisibility(View.GONE);
		
		iv_red = (ImageView) mMainView.findViewById(com.garritia.anychatsdklib.R.id.iv_red);
		
		// anyStateMachine is set only by InitSDK, so on the idle screen callType keeps its default
		// of 1 and the answer button is hidden.
		if(anyStateMachine!=null){
			
			callType = anyStateMachine.getCallType();
		}
		
		if(callType == 1){
			
			startCall.setVisibility(View.GONE);
			
		}else{
			
			startCall.setVisibility(View.VISIBLE);
		}
		
		toSipPhone = "";
		try {
			
			if(anyStateMachine != null){
				
				toSipPhone = anyStateMachine.getCallSipNum();
			}
			
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
		}
		
		logger.debug("onCreate() - unitMachinePhone: {}",toSipPhone);
		
		mVideogesprekTimeTV = (TextView) mMainView.findViewById(R.id.videogesprekTime);
		mVideogesprekTimeTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));
		
		videophone = (TextView) mMainView.findViewById(com.garritia.anychatsdklib.R.id.videophone);
		videophone.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));
		if(toSipPhone!=null){
			
			videophone.setText(toSipPhone+"");
		}
		
		if (mEndCallBtn != null) {
			mEndCallBtn.setOnClickListener(onClickListener);
		}

		// All positions and sizes are design units that setViewParams scales to the screen.
		setViewParams(startCall, 226, 406, 113, 113);
		setViewParams(mEndCallBtn, 384, 406, 113, 113);
		setViewParams(iv_openlock, null, null, 113, 113);
		
		setViewParams(mVideogesprekTimeTV, 20, null, null, null);
		setViewParams(videophone, 20, 20, null, null);
		setViewParams(iv_red, 25, 60, 45, 45);
		
		setViewParams(record_video, 150, 406, 58, 58);
		setViewParams(record_audio, 90, 406, 58, 58);
		
		logger.debug("onCreate() - InitLayout end... ");
	}

	@SuppressWarnings("deprecation")
	private void initData() {

		if(intExtra != -1){//不等于-1，说明 是被视频电话叫醒
			
			if (AnyChatCoreSDK.GetSDKOptionInt(95) == 3) {// 这里判断SDK使用摄像头模式是否为java模式
				mMyView.getHolder().addCallback(AnyChatCoreSDK.mCameraHelper);// 如果是java模式则将预览surface传入到SDK
			}

			// 绑定视频监听画面
			if (userID != null && AnyChatCoreSDK.GetSDKOptionInt(83) == 5) {// 这里判断SDK使用视频显示模式是否为java模式
				// bindVideo returns a slot index that SetVideoUser ties to the peer, so the remote
				// picture appears in mOtherView.
				int index = anyChatSDK.mVideoHelper.bindVideo(mOtherView.getHolder());// 如果是java模式则将预览surface传入到SDK
				anyChatSDK.mVideoHelper.SetVideoUser(index, userID);
			}

			// 本地预览置顶显示
			mMyView.setZOrderOnTop(true);

			// Both branches make the same call, opening the peer's camera whatever the call type.
			if (userID != null && anyStateMachine!=null) {

				if (anyStateMachine.getCallType() == 2) {// 打开对方摄像头
					
					anyChatSDK.UserCameraControl(userID, 1);

				} else {
					anyChatSDK.UserCameraControl(userID, 1);
				}
			}
			// 判断是否为java回调，如果是设置前置摄像头
			if (AnyChatCoreSDK.GetSDKOptionInt(95) == 3) {
				// 如果使用java回调
				if (AnyChatCoreSDK.mCameraHelper.GetCameraNumber() > 1) {
					// 如果摄像头数量大于1
					AnyChatCoreSDK.mCameraHelper.SelectVideoCapture(1);
				}
			} else {// 非java模式下按设备名称选择前置摄像头
				String[] strVideoCaptures = anyChatSDK.EnumVideoCapture();
				// Only searched when more than one capture device exists; the first device whose
				// name contains "Front" is chosen, otherwise the SDK keeps its default.
				if (strVideoCaptures != null && strVideoCaptures.length > 1) {
					for (int i = 0; i < strVideoCaptures.length; i++) {
						String strDevices = strVideoCaptures[i];
						if (strDevices.indexOf("Front") >= 0) {// 当存在摄像头设备名称带"Front"则设置SDK通道名称、打开摄像头
							anyChatSDK.SelectVideoCapture(strDevices);
							break;
						}
					}
				}
			}

			// 打开本地摄像头和麦克风
			anyChatSDK.UserCameraControl(-1, 1);
			anyChatSDK.UserSpeakControl(-1, 1);

			AnyChatCoreSDK.SetSDKOptionInt(73, 1);
			// Sets level 100 on both audio indices.
			anyChatSDK.AudioSetVolume(0, 100);
			anyChatSDK.AudioSetVolume(1, 100);
			
			try {
				if(videoConfig!=null){
					
					// A non-numeric saved value throws NumberFormatException, which is logged, and
					// -1 means no rotation is applied.
					int rotation = Integer.parseInt(videoConfig);
				
					if(rotation!=-1){
						anyChatSDK.UserInfoControl(-1, 8, rotation, 0, "");
					}
				}
			} catch (Exception e) {
				logger.error(e.getMessage(),e);
			}

			// Every path shows the waiting-to-answer text except a non-type-2 call in status 310,
			// which shows the calling text.
			if (anyStateMachine != null && anyStateMachine.getCallType() == 2) {
				if (anyStateMachine.getStatus() == 300) {
					mVideogesprekTimeTV.setText("等待接听");
				} else {
					mVideogesprekTimeTV.setText("等待接听");
				}
			} else {
				if (anyStateMachine != null && anyStateMachine.getStatus() == 310) {
					mVideogesprekTimeTV.setText("正在呼叫");
				} else {
					mVideogesprekTimeTV.setText("等待接听");
				}
			}


		}
	}
	

	/**
	 * Converts design-space margins and sizes to pixels; a null argument leaves that property
	 * unchanged, and a view without params gets WRAP_CONTENT ones first. Existing params must be
	 * RelativeLayout.LayoutParams or the cast throws ClassCastException.
	 */
	private void setViewParams(View view, Integer left, Integer top, Integer width, Integer height){
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
		if(lp == null){
			lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		}
		if(left != null){
			lp.leftMargin = AdaptiveUtil.getTranslateX(left, dw, designWidth);
		}
		if(top != null){
			lp.topMargin = AdaptiveUtil.getTranslateY(top, dh, designHeight);
		}
		if(width != null){
			lp.width = AdaptiveUtil.getScaleW(width, 1F, dw, designWidth);
		}
		if(height != null){
			lp.height = AdaptiveUtil.getScaleH(height, 1F, dh, designHeight);
		}
		view.setLayoutParams(lp);
	}

	private ImageView iv_weath = null;
	private TextView tv_city = null;
	private TextView tv_weather = null;
	private TextView tv_date = null;
	SimpleDateFormat sdf = null;
	private Button btn_90 = null;
	private Button btn_180 = null;
	private Button btn_270 = null;
	private Button btn_360 = null;
	/**
     * 更新天气信息
     */
    private void updateWeatherInfo(WeatherInfo weatherInfo){
    	logger.debug("updateWeatherInfo() - weatherInfo:{}",weatherInfo);
    	if(weatherInfo != null && tv_weather != null){
    		 
    		 tv_weather.setText(weatherInfo.getTempNow() + "℃");
    		
    		 // sdfDateAndWeek puts a space between the date and the weekday (pattern "E"), so
    		 // token 1 is the weekday name in the default locale that WeatherUtil.getWeek converts
    		 // to an index.
    		 String week = sdfDateAndWeek.format(new Date());
    		 week = week.split(" ")[1];
    		 
    		 logger.debug("updateWeatherInfo() - week:{}",week);
    		 
    		 int w = WeatherUtil.getWeek(week);
    		 
    		 logger.debug("updateWeatherInfo() - w:{}",w);
    		 
    		 String weather = WeatherUtil.getTempdetailsStr(weatherInfo, w);
    		 tv_weather_content.setText(""+weather);
    		 
    		 int[] icons = WeatherUtil.getWeatherIcon(appContext, weather);
    		 
    		 if(icons != null){
    			 if(icons[0] != -1){
    				 
    				 iv_weath.setImageResource(icons[0]);
    			 }
    			 // A second icon of -1 hides iv_weath_other; any other value shows it.
    			 if(icons[1] == -1){
    				 iv_weath_other.setVisibility(View.INVISIBLE);
    			 }
    			 if(icons[1] != -1){
    				 
    				 iv_weath_other.setVisibility(View.VISIBLE);
    			 }
    			 iv_weath_other.setImageResource(icons[1]);
    		 }
    	}  	
    }
    
    
    /**
     * 获取天气
     * @param city
     */
    private void updateWeather(String city) {
    	// Runs GetWeatherTask with handler, which receives the result as
    	// GetWeatherTask.GET_WEATHER_SCUESS; the cached WeatherInfo is then read from appContext.
    	try {
    		logger.debug("updateWeather()- city:{}",city);
			if(city != null && "".equals(city)){
				
			}
			new GetWeatherTask(handler, city, appContext).execute();
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
		}
    }
	
    /**
     * Location callback that only records the city and posts LOACTION_OK or LOACTION_FAIL, leaving
     * all view work to handler.
     */
    public class MyLocationListener implements BDLocationListener {
    	@Override
    	public void onReceiveLocation(BDLocation location) {
    		logger.debug("MyLocationListener - onReceiveLocation() - location:{}",location);
    		if(location != null && !TextUtils.isEmpty(location.getCity())){
    			cityName = location.getCity();
    			
    			// Drops the last character, so a three-character city name becomes two characters;
    			// an empty name never reaches here because of the isEmpty check.
    			cityName = cityName.substring(0, cityName.length()-1);//去掉末尾的"市"
    			handler.sendEmptyMessage(LOACTION_OK);
    		}else{
    			handler.sendEmptyMessage(LOACTION_FAIL);
    		}
    	}
    }
    
	/**
	 * Called every 200 ms by the polling loop; it reads the peer's video and audio rates and keeps
	 * the two flags in line with whether each rate is currently positive. userID is unboxed here,
	 * so a null id throws, and the caller's catch then skips the repost, ending the loop.
	 */
	private synchronized void checkMediaState() {
		final int videoBitrate = anyChatSDK.QueryUserStateInt(userID, 9);
		final int audioBitrate = anyChatSDK.QueryUserStateInt(userID, 10);
		if (videoBitrate > 0) {
			if (!mFirstGetVideoBitrate) {
				logger.error("runnable - 第一次连接视频码率 :{}",videoBitrate);
			}
			mFirstGetVideoBitrate = true;
			// The first positive video rate clears the remote surface background so decoded frames
			// become visible.
			mOtherView.setBackgroundColor(Color.TRANSPARENT);
			
		}

		if (audioBitrate > 0)
			mFirstGetAudioBitrate = true;

		if (mFirstGetVideoBitrate && videoBitrate <= 0) {
			mFirstGetVideoBitrate = false;
		}
		if (mFirstGetAudioBitrate && audioBitrate <= 0)
			mFirstGetAudioBitrate = false;
	}

	/**
	 * Handler side of onLinkMedia: for call type 1 it binds the remote surface and starts polling
	 * if not running, then applies the callback's audio and video flags to the peer, always opens
	 * the local camera and microphone, and reapplies the saved rotation.
	 */
	private void linkMedia(){
		logger.debug("linkMedia() - linkMediaOpenAudio:{}, linkMediaOpenVideo:{}",linkMediaOpenAudio,linkMediaOpenVideo);
		//绑定监听视频画面
		try {

			
			if (userID != null && anyChatSDK!= null && anyStateMachine.getCallType() == 1) {
				
				//绑定画面
				if (AnyChatCoreSDK.GetSDKOptionInt(83) == 5) {// 这里判断SDK使用视频显示模式是否为java模式
					int index = anyChatSDK.mVideoHelper.bindVideo(mOtherView.getHolder());// 如果是java模式则将预览surface传入到SDK
					anyChatSDK.mVideoHelper.SetVideoUser(index, userID);
				}
				
				
				if(myRunnable == null){
					myRunnable = new MyRunnable();
					handlerNew.postDelayed(myRunnable, 200);// 200毫秒后执行runnable
				}
			}
			
			//连接 后再次打开视频，（防止在呼叫阶段  提前打开，在连接状态关闭了）
			if(anyChatSDK != null){
				
				
				if (linkMediaOpenAudio)
					anyChatSDK.UserSpeakControl(userID, 1);
				else
					anyChatSDK.UserSpeakControl(userID, 0);
				if (linkMediaOpenVideo)
					anyChatSDK.UserCameraControl(userID, 1);
				else
					anyChatSDK.UserCameraControl(userID, 0);
				
				anyChatSDK.UserCameraControl(-1, 1);
				anyChatSDK.UserSpeakControl(-1, 1);
			}
			
		} catch (Exception e1) {
			logger.error(e1.getMessage(),e1);
		}
		
		try {
			if(videoConfig!=null){
				
				int rotation = Integer.parseInt(videoConfig);
			
				if(rotation!=-1){
					anyChatSDK.UserInfoControl(-1, 8, rotation, 0, "");
				}
			}
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
		}
	}
	
	/**
	 * Handler side of onConnected: binds the remote surface for any call type, reapplies the
	 * peer's audio and video flags from the callback and reopens local media, since the ringing
	 * phase may have closed them, then enables the recording buttons.
	 */
	private void connected(){
		
		logger.debug("connected() - connedOpenAudio:{}, connedOpenVideo:{}",connedOpenAudio,connedOpenVideo);
		
		//绑定监听视频画面
		try {
			if (userID != null && anyChatSDK != null) {
				
				//绑定画面
				if (AnyChatCoreSDK.GetSDKOptionInt(83) == 5) {// 这里判断SDK使用视频显示模式是否为java模式
					int index = anyChatSDK.mVideoHelper.bindVideo(mOtherView.getHolder());// 如果是java模式则将预览surface传入到SDK
					anyChatSDK.mVideoHelper.SetVideoUser(index, userID);
				}

				if(myRunnable == null){
					myRunnable = new MyRunnable();
					handlerNew.postDelayed(myRunnable, 200);// 200毫秒后执行runnable
				}
			}
			
			//连接 后再次打开视频，（防止在呼叫阶段  提前打开，在连接状态关闭了）
			if(anyChatSDK != null && userID != null){
				
				
				if (connedOpenAudio)
					anyChatSDK.UserSpeakControl(userID, 1);
				else
					anyChatSDK.UserSpeakControl(userID, 0);
				if (connedOpenVideo)
					anyChatSDK.UserCameraControl(userID, 1);
				else
					anyChatSDK.UserCameraControl(userID, 0);
			}
			
			if(anyChatSDK != null){
				
				anyChatSDK.UserCameraControl(-1, 1);
				anyChatSDK.UserSpeakControl(-1, 1);
			}
			
		} catch (Exception e1) {
			logger.error(e1.getMessage(),e1);
		}
		
		try {
			
			if(videoConfig!=null){
				
				int rotation = Integer.parseInt(videoConfig);
			
				if(rotation!=-1){
					anyChatSDK.UserInfoControl(-1, 8, rotation, 0, "");
				}
				
			}
			
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
		}
		
		//连接状态下才可以录像，录音
		if(record_video != null && record_audio != null){
			record_video.setClickable(true);
			record_audio.setClickable(true);
		}
		
		
	}
	
	/**
	 * Handler side of onLeaveRoom; it leaves the room and tells the application's listener, or
	 * ends the call with the generic message when no SDK instance exists.
	 */
	private void leaveRoom(){
		try {
			if(anyChatSDK!=null){
				
				int result = anyChatSDK.LeaveRoom(-1);
				logger.debug("onLeaveRoom() = result:{}",result);
				mCustomApplication.anychatBaseListener.leaveRoom();
			}else{
				
				logger.error("leaveRoom() - anyChatSDK is null.");
				endCallCode = -1;
                endCall();
			}
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
		}
	}
	
	/**
	 * Handler side of onLogout, mirroring leaveRoom with Logout.
	 */
	private void logout(){
		try {
			if(anyChatSDK!=null){
				
				int result = anyChatSDK.Logout();
				logger.debug("onLogout() = result:{}",result);
				mCustomApplication.anychatBaseListener.logout();
			}else{
				
				logger.error("logout() - anyChatSDK is null.");
				endCallCode = -1;
                endCall();
			}
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
		}
	}
	
	
	/**
	 * Reason code set by onEndCall before ONENDCALL is posted; local failures set -1, which maps
	 * to the generic end text.
	 */
	private Integer endCallCode = null;
	/**
	 * Maps endCallCode to a status message, stops the call clock so it cannot overwrite that
	 * message, and schedules the activity to finish EXITTIME ms later; for example 504 and 509
	 * both show the no-answer text and unlisted codes such as -1 show the generic text.
	 */
	private void endCall(){
		
		logger.debug("endCall() - endCallCode:{}",endCallCode);
		
		if(endCallCode == null){
			
			endCallCode = -1;
		}
		String desc = "";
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
		case 106:
		case 109:
		case 500:
            desc = "服务器错误";
			
			break;
		case 404:
			desc = "号码错误";
			
			break;
		case 504:
        case 509:

        	desc = "对方无应答";
			
			break;
		case 505:
            desc = "通话已结束";
			
			break;
		case 506:
			  desc = "已超过最大通话时长";
			  break;
			  
		case 507:
			  desc = "视频服务器登陆异常";
			break;
			
		case 508:
			  desc = "视频服务器连接异常";
			break;
			   
		default:
			desc = "通话结束";
			break;
		}
		
		try {
			// The clock is cancelled before the text is set; otherwise the next MSG_VIDEOGESPREK
			// tick would replace the reason with elapsed time.
			if (mVideogesprekTimer !=null) {
				 mVideogesprekTimer.cancel();
				 mVideogesprekTimer = null;
			}
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
		}
		if(mVideogesprekTimeTV!=null)
        mVideogesprekTimeTV.setText(desc);    
		// Cancelling any earlier finish timer leaves one pending finish, so repeated endCall calls
		// restart the delay instead of stacking.
		if(mTimerInCall!=null){
			mTimerInCall.cancel();
			mTimerInCall = null;
		}
		mTimerInCall = new Timer();
		mTimerInCall.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    
                	// Timer tasks run on a background thread, so finish is moved to the UI thread;
                	// if the fragment is detached getActivity() returns null and the exception is
                	// logged.
                	getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							getActivity().finish();
						}
					});
                    
                } catch (Exception e) {
                	logger.error(e.getMessage(),e);
                }
            }
        }, new Date(new Date().getTime() + EXITTIME));
	}
	
    // 更新时间显示
    private void updateTime() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_VIDEOGESPREK:
                        // Shows the current count and then increments it, so the first tick
                        // displays 0 seconds and the next displays 1.
                        mVideogesprekTimeTV.setText(BaseMethod.getTimeShowStr(mVideogesprekSec++));
                        // Status 0 from the state machine during a call ends the screen with the
                        // generic message.
                        if(anyStateMachine.getStatus() == 0){
                        	
                        	logger.debug("状态不正确，结束界面");
                        	endCallCode = -1;
              		  	    endCall(); 
                        }
                        break;
                    case MSG_PREVIEWPIC:
                    	// Counts mPreviewPicSec down once per tick and cancels its own timer when
                    	// it reaches zero.
                    	if (mPreviewPicSec <= 0) { 
                    		mPreviewPicTimer.cancel();
                    		mPreviewPicTimer = null;
                    	} else {
                    		mPreviewPicSec--;
                            
                        }
                    	break;
                    default: {
                        break;
                    }
                }
            }
        };
    }
    
    @Override
	public void onDestroy() {
    	super.onDestroy();
    	try {
			if(handlerNew != null){
				
				// After MyRunnable's first run the loop continues as runnable, so both must be
				// removed to stop polling.
				handlerNew.removeCallbacks(runnable);//停止计时
				if(myRunnable!=null)
				    handlerNew.removeCallbacks(myRunnable);
			}
		} catch (Exception e1) {
			logger.error(e1.getMessage(),e1);
		}
    	
    	try {
			if (mPreviewPicTimer != null) {
				mPreviewPicTimer.cancel();
				mPreviewPicTimer = null;
			}
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
		}
    	
    	try {
			if (mVideogesprekTimer != null) {
				mVideogesprekTimer.cancel();
				mVideogesprekTimer = null;
			}
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
		}

		if(userID!= null && anyChatSDK != null){
			anyChatSDK.UserCameraControl(userID, 0);
			anyChatSDK.UserSpeakControl(userID, 0);
		}
		
		if(anyChatSDK != null){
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
		
		if (anyChatSDK != null){
		    anyChatSDK.LeaveRoom(-1);
			anyChatSDK.Logout();
		}

		if (mCustomApplication != null) {
			mCustomApplication.setVideoBaseEvent(null);
			mCustomApplication.stopRingtone();
			mCustomApplication = null;
		}
		
		// Cancelling here also drops any finish still pending from endCall.
		if(mTimerInCall!=null){
			mTimerInCall.cancel();
			mTimerInCall = null;
		}
    }

    // 初始化通话计时器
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
        mVideogesprekTimer.schedule(mTimerTask, 1000, 1000);
    }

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
        // First tick after 10 ms, then one per second, until MSG_PREVIEWPIC handling cancels the
        // timer.
        mPreviewPicTimer.schedule(mTimerTask, 10, 1000);
    }
    
    /**
     * Picks the state machine action from its status: decline while the callee rings (300), cancel
     * while the caller rings (310), hang up at 400, otherwise reset(3); without a state machine
     * the screen ends at once.
     */
    private void hungUp(){
    	try {
			
			if(anyStateMachine!=null){
				
					switch (anyStateMachine.getStatus()) {
					case 300://被叫端 响铃中
						anyStateMachine.declined();
						
						break;
	
                    case 310:// 主叫端响铃
						
						anyStateMachine.cancel();
						break;
					
						
					case 400:
						
						anyStateMachine.hunpUp();
						break;
						
                    default:
                    	anyStateMachine.reset(3);
                    	break;
					}
			}else{
				
				logger.error("hungUp() - anyStateMachine is null.");
				endCallCode = -1;
				endCall();//直接挂断
			}
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
		}
    	
    }

	/**
	 * Reopens peer and local media, turns off auto-rotation and applies orientation value 8192,
	 * the same value btn_one saves, then clears both video flags.
	 */
	private void refreshAV() {
		if (anyChatSDK != null) {
			anyChatSDK.UserCameraControl(userID, 1);
			anyChatSDK.UserSpeakControl(userID, 1);
			anyChatSDK.UserCameraControl(-1, 1);
			anyChatSDK.UserSpeakControl(-1, 1);
			AnyChatCoreSDK.SetSDKOptionInt(98, 0);// 关闭本地视频自动旋转
			anyChatSDK.UserInfoControl(-1, 8, 8192, 0, "");
		}
		bOtherVideoOpened = false;
		bSelfVideoOpened = false;
	}

	private void destroyCurActivity() {
		onPause();
		onDestroy();
	}

	/**
	 * Rebinds the remote surface in the SDK's java display mode before refreshing media; on the
	 * idle screen anyChatSDK is null and the exception is logged.
	 */
	public void onRestart() {
		try {
		
			if(AnyChatCoreSDK.GetSDKOptionInt(83)==5){
                //绑定画面
                int index = anyChatSDK.mVideoHelper.bindVideo(mOtherView.getHolder());// 如果是java模式则将预览surface传入到SDK
                anyChatSDK.mVideoHelper.SetVideoUser(index, userID);
            }
			refreshAV();
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
		}
	}

	/**
	 * Fetches the state machine and the SDK instance from the application, registers this fragment
	 * for SDK call and record events, sets up the sensor and snapshot directory, and installs the
	 * event object that drives handler; it returns false only when no SDK instance is available.
	 */
	private boolean InitSDK() {
		logger.debug("onCreate() - InitSDK start... ");
		boolean result = false;
		if (mCustomApplication != null) {
			anyStateMachine = mCustomApplication.anychatStateMachine;
			AnyChatApiManager apiManager = mCustomApplication.anyChatApiManager;
			if (apiManager != null) {
				anyChatSDK = apiManager.getAnyChatSDKManager();
			}
		}
		AnyChatCoreSDK.mCameraHelper.SetContext(getActivity());

		if (anyChatSDK == null) {
			result = false;
		} else {

			// 注册回调函数，设置监听
			anyChatSDK.SetVideoCallEvent(this);
			anyChatSDK.SetRecordSnapShotEvent(this);
			anyChatSDK.mSensorHelper.InitSensor(getActivity());

			AnyChatCoreSDK.mCameraHelper.SetContext(getActivity());
			// Snapshots go under the external storage root plus mStrBasePath plus "/Photo".
			anyChatSDK.SetSDKOptionString(13, Environment.getExternalStorageDirectory() + mStrBasePath + "/Photo");

			// Each callback writes its arguments into fields before posting a code, so the handler
			// branch reads the values of that callback when it runs on handler's looper.
			VideoApplicationMobile.AnyChatVideoBaseEvent anyChatVideoBaseEvent = new VideoApplicationMobile.AnyChatVideoBaseEvent() {

				@Override
				public void onLinkMedia(Integer userId, boolean openAudio, boolean openVideo) {
					logger.debug("onLinkMedia() VideoActivity - userId:{}, openAudio:{}, openVideo:{}",userId, openAudio, openVideo);
					
					VideoFragment.this.userID = userId;
					VideoFragment.this.linkMediaOpenAudio = openAudio;
					VideoFragment.this.linkMediaOpenVideo = openVideo;
					handler.sendEmptyMessage(ONLINKMEDIA);
				}

				@Override
				public void onRinging(boolean isRing) {
					logger.debug("onRinging() - isRing:{}",isRing);
					if (mCustomApplication != null) {
						// Ringing starts the ringtone and resets the status text; a false value
						// only stops the ringtone.
						if (isRing) {
							mCustomApplication.startRingtone();
							handler.sendEmptyMessage(ONRING);
							
							
						} else {
							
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
                           handler.sendEmptyMessage(ONRINGBACK);
							
						} else {
							mCustomApplication.stopRingBackTone();
						}
					}
				}

				@Override
				public void onConnected(Integer userId, boolean openAudio, boolean openVideo) {
					logger.debug("onConnected() - userId:{}, openAudio:{}, openVideo:{}",userId, openAudio, openVideo);
					VideoFragment.this.userID = userId ;
					VideoFragment.this.connedOpenAudio = openAudio;
					VideoFragment.this.connedOpenVideo = openVideo;
					handler.sendEmptyMessage(ONCONNECTED);
				}

				@Override
				public void onLeaveRoom() {
					logger.debug("onLeaveRoom() - anyChatSDK:{}",anyChatSDK);
					handler.sendEmptyMessage(ONLEAVEROOM);
				}

				@Override
				public void onLogout() {
					logger.debug("onLogout() - anyChatSDK:{}",anyChatSDK);
					handler.sendEmptyMessage(ONLOGOUT);
				}

				@Override
				public void onEndCall(int code) {
					logger.debug("onEndCall() - code:{}",code);
					// Stored before posting so endCall sees this code and not -1.
					endCallCode = code;
					handler.sendEmptyMessage(ONENDCALL);
				}
				
			};
			mCustomApplication.setVideoBaseEvent(anyChatVideoBaseEvent);

			result = true;
			logger.debug("onCreate() - InitSDK end... anyChatSDK:{}",anyChatSDK);
		}
		return result;
	}
	
	Handler handlerNew = null;
	/**
	 * Created when the fragment is constructed and bound to that thread's looper; it is the single
	 * dispatch point for location, weather, popup and call-event messages.
	 */
	Handler handler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
        	super.handleMessage(msg);
            switch (msg.what) {
            case LOACTION_OK:
            {	
            	try {
            		// A blank city keeps the previous label, but weather is still fetched for it.
            		if(!StringUtils.isBlank(cityName)){
            			
            			tv_city.setText(cityName);
            		}
					updateWeather(cityName);
				} catch (Exception e) {
					logger.error(e.getMessage(),e);
				}
            	break;
            }
            case LOACTION_FAIL:
            {
            	updateWeather(cityName);
            	break;
            }
            
            case ONLINKMEDIA:{
            	logger.debug("onLinkMedia() - userID:{}, linkMediaOpenAudio:{}, linkMediaOpenVideo:{},anyChatSDK:{}",userID, linkMediaOpenAudio, linkMediaOpenVideo,anyChatSDK);
				linkMedia();
            	break;
            }
            case ONCONNECTED:
            {
            	connected();
            	// The call clock runs only for screens woken by a call.
            	if(intExtra != -1){
            		
            		initVideogesprekTimer();
            	}
            	break;
            }
            
            case ONLEAVEROOM:
           {
            	leaveRoom();
            	break;
            }
            
            case ONLOGOUT:
           {
            	logout();
            	break;
            }
            case ONENDCALL:{
            	
            	endCall();
            	break;
            }
            
            case POP_SHOW_FINISH:{
           	 
           	 try {
		           	if(popupWindow!=null&&popupWindow.isShowing()){
		           		
		           		popupWindow.dismiss();
		           		popupWindow = null;
		           	}
		           	
				} catch (Exception e) {
					logger.error(e.getMessage(),e);
				}
           	 
           	break;
          }
            case ONRING:
            {
            	if (mVideogesprekTimeTV != null) {

					mVideogesprekTimeTV.setText("等待接听");
				}
            	break;
            }
            
            case ONRINGBACK:
            {
            	if (mVideogesprekTimeTV != null) {
					mVideogesprekTimeTV.setText("等待接听");
				}
            	break;
            }
            case INIT_LOCATION:
            {  
            	
            	try {
            		if(appContext!=null){
            			
            			appContext.initLocationPortal(new MyLocationListener()); // 重新定义LocationListener     
            		}
				} catch (Exception e) {
					logger.error(e.getMessage(),e);
				}
                break;
            }
            
            case START_LOCATION:{
            	
            	try {
            		if(appContext!=null){
            			
            			appContext.startLocationPortal(appContext);
            		}
				} catch (Exception e) {
					logger.error(e.getMessage(),e);
				}
            	break;
            }
            case GetWeatherTask.GET_WEATHER_SCUESS:
            {  
            	// The task leaves its result in appContext; a null result posts GET_WEATHER_FAIL
            	// and the null is still passed on, where updateWeatherInfo ignores it.
            	WeatherInfo weatherInfo = appContext.GetAllWeather();
            	if(weatherInfo==null){
            	   handler.sendEmptyMessage(GetWeatherTask.GET_WEATHER_FAIL);
            	}
                updateWeatherInfo(weatherInfo);
                break;
            }
            
            }
        };
    };
    
	@Override
	public void OnAnyChatVideoCallEvent(int dwEventType, int dwUserId, int dwErrorCode, int dwFlags, int dwParam,
			String userStr) {

	}

	/**
	 * The space before the weekday in this pattern is what updateWeatherInfo splits on.
	 */
	SimpleDateFormat sdfDateAndWeek = null;
	@Override
	public void OnAnyChatRecordEvent(int dwUserId, String lpFileName, int dwElapse, int dwFlags, int dwParam, String lpUserStr) {

	}

	@Override
	public void OnAnyChatSnapShotEvent(int dwUserId, String lpFileName, int dwFlags, int dwParam, String lpUserStr) {
		logger.debug("runnable - OnAnyChatSnapShotEvent() - lpFileName:{}",lpFileName);
		// 8 is the value of GET_VIDEO_SUCCESS; handler's switch has no branch for it, so the
		// message only reaches super.handleMessage.
		handler.sendEmptyMessage(8);
	}
	
	/**
	 * The repeating half of the polling loop: it checks once and reposts itself every
	 * UPDATEVIDEOBITDELAYMILLIS; an exception skips the repost and stops the loop.
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			try {
				checkMediaState();
				handlerNew.postDelayed(runnable, UPDATEVIDEOBITDELAYMILLIS);
			} catch (Exception e) {
				logger.error(e.getMessage(),e);
			}
		}
	};

	/**
	 * Starting step of the polling loop: it checks once and then schedules runnable, so a non-null
	 * myRunnable marks polling as started and blocks duplicates.
	 */
	class MyRunnable implements Runnable{

		@Override
		public void run() {
			try {
				checkMediaState();
				handlerNew.postDelayed(runnable, UPDATEVIDEOBITDELAYMILLIS);
			} catch (Exception e) {
				logger.error(e.getMessage(),e);
			}
			
		}
		
	}
	private MyRunnable myRunnable = null;
	
	private int mLocalRecordStateVideo = 0;
	private int mLocalRecordStateAudio = 0;
	/**
	 * Set by onConnected and consumed by connected().
	 */
	private boolean connedOpenAudio = false;
	private boolean connedOpenVideo = false;
	/**
	 * Set by onLinkMedia and consumed by linkMedia().
	 */
	private boolean linkMediaOpenAudio = false;
	private boolean linkMediaOpenVideo = false;
	private String videoConfig = null;

	/**
	 * Handles call, unlock, dial, leave-video and recording buttons; the rotation buttons,
	 * orientation toggle and home entry are routed to the fragment's own onClick.
	 */
	private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.endCall) {// 挂断按钮
            	
                 //点击 挂断 时 
            	try {
                	if(mCustomApplication != null){
                		
                		Toast.makeText(mCustomApplication, "正在挂断电话", Toast.LENGTH_SHORT).show();
                	}
            	} catch (Exception e) {
            		logger.error(e.getMessage(),e);
				} 
            	// The result of hanging up comes back later through the event object, usually as
            	// onEndCall.
            	hungUp();
                
            } else if(v.getId() == com.garritia.anychatsdklib.R.id.startCall){//接听电话
            	
            	//点击 接听 时 
            	try {
            		if(mCustomApplication != null){
                		
            			Toast.makeText(mCustomApplication, "正在接听电话", Toast.LENGTH_SHORT).show();
                	}
            	} catch (Exception e) {
					logger.error(e.getMessage(),e);
				} 
            	
            	if(startCall!=null){
            		
            		startCall.setVisibility(View.GONE);
            	}
            	if(mEndCallBtn!=null){
            		
            		// After answering, the hang-up button moves to design x 302 and the local
            		// preview grows from 1x1 to 122x98.
            		setViewParams(mEndCallBtn, 302, null, null, null);
            		mEndCallBtn.setVisibility(View.VISIBLE);
            	}
            	if(frame_local_area!=null){
            		
            		setViewParams(frame_local_area, null, null, 122, 98);
            	}
            	
            	logger.debug("onClick() - startCall() - anyChatSDK:{}, userID:{}", anyChatSDK,userID);
				
            		if (mCustomApplication != null) {
						if (mCustomApplication.anychatStateMachine != null) {
							// Answering is done through the application's state machine; without
							// it the screen ends with the generic message.
							mCustomApplication.anychatStateMachine.pickUp();
						} else {
							logger.error("onClick() - startCall() - mCustomApplication.anychatStateMachine is null.");
							endCallCode = -1;
			                endCall();
						}
					} else {
						logger.error("onClick() - startCall() - mCustomApplication is null.");
						endCallCode = -1;
		                endCall();
					}
				
				
            	
            }else if(v.getId() == R.id.iv_openlock){
            	// 弹框提示并请求开门
            	try {
            		createShowPop();
				} catch (Exception e) {
					logger.error(e.getMessage(),e);
				}
            	// Sent whether or not the popup could be shown, using the unit number derived in
            	// initView.
            	PushClient.requestOpenUnitDoorUser(srcPhone, unitPhone);
            }else if(v.getId() == R.id.btn_call){// 拨号呼叫
            	// Dials whatever is typed in et_phone; an empty string is passed through
            	// unchanged.
            	appContext.startCall(((TextView) mMainView.findViewById(R.id.et_phone)).getText().toString(), getActivity());
            }else if(v.getId() == R.id.btn_leave_video){// 给拨号的号码留影
            	Intent intent = new Intent(getActivity(), ScreenLeaveVideo.class);
            	intent.putExtra(Contants.LEAVE_VIDEO_PHONE_KEY, ((TextView) mMainView.findViewById(R.id.et_phone)).getText().toString());
            	startActivity(intent);
            }else if (v.getId() == com.garritia.anychatsdklib.R.id.record_video) {
            	logger.debug("record_video click - mLocalRecordState:{}",mLocalRecordStateVideo);
				// Both recording branches only warn when the other kind of recording is marked
				// active and then return without further action.
				if (mLocalRecordStateAudio == 1) {
					Toast.makeText(getActivity(), "当前正在录音", Toast.LENGTH_SHORT).show();
					return;
				}
				return;
			} else if (v.getId() == com.garritia.anychatsdklib.R.id.record_audio) {
				logger.debug("record_audio click - mLocalRecordState:{}",mLocalRecordStateVideo);
				if (mLocalRecordStateVideo == 1) {
					Toast.makeText(getActivity(), "当前正在录影", Toast.LENGTH_SHORT).show();
					return;
				}
				return;
			}
        }
    };
    private Timer mTimerInCall = null;
    /**
     * Delay in milliseconds between endCall and finishing the activity.
     */
    private final int EXITTIME = 1000;
    private final int ONLINKMEDIA = 10;
    private final int ONCONNECTED = 1;
    private final int ONLEAVEROOM = 2;
    private final int ONLOGOUT = 3;
    private final int ONENDCALL = 4;
    private final int POP_SHOW_FINISH = 5;
    private final int ONRINGBACK = 11;
    private final int ONRING = 15;
    private final int GET_VIDEO_SUCCESS = 8;
	@Override
	public void onClick(View v) {
		if (v.getId() == com.garritia.anychatsdklib.R.id.btn_one) {
			AnyChatCoreSDK.SetSDKOptionInt(98, 0);
			if (anyChatSDK != null) anyChatSDK.UserInfoControl(-1, 8, 8192, 0, "");
			int orientation = 8192;
			Contants.writeFileSaveVideoConfig(""+orientation);
		} else if (v.getId() == com.garritia.anychatsdklib.R.id.btn_two) {
			AnyChatCoreSDK.SetSDKOptionInt(98, 0);
			if (anyChatSDK != null) anyChatSDK.UserInfoControl(-1, 8, 16384, 0, "");
			int orientation = 16384;
			Contants.writeFileSaveVideoConfig(""+orientation);
		} else if (v.getId() == com.garritia.anychatsdklib.R.id.btn_three) {
			AnyChatCoreSDK.SetSDKOptionInt(98, 0);
			if (anyChatSDK != null) anyChatSDK.UserInfoControl(-1, 8, 32768, 0, "");
			int orientation = 32768;
			Contants.writeFileSaveVideoConfig(""+orientation);
		} else if (v.getId() == com.garritia.anychatsdklib.R.id.btn_four) {
			AnyChatCoreSDK.SetSDKOptionInt(98, 0);
			if (anyChatSDK != null) anyChatSDK.UserInfoControl(-1, 8, 4096, 0, "");
			int orientation = 4096;
			Contants.writeFileSaveVideoConfig(""+orientation);
		}else if(v.getId() == com.garritia.anychatsdklib.R.id.rl_video_orientation){
			
			 // The four buttons are toggled together using btn_90's visibility as the state.
			 if(btn_90.getVisibility() == View.VISIBLE){
				 
				 btn_90.setVisibility(View.GONE);
				 btn_180.setVisibility(View.GONE);
				 btn_270.setVisibility(View.GONE);
				 btn_360.setVisibility(View.GONE);
			 }else{
				 btn_90.setVisibility(View.VISIBLE);
				 btn_180.setVisibility(View.VISIBLE);
				 btn_270.setVisibility(View.VISIBLE);
				 btn_360.setVisibility(View.VISIBLE);
			 }
			
		}else if(v.getId() == R.id.ll_home_page){//点击首页
			
			try {
				// Hands navigation to the host; a host that is not MainActivity throws
				// ClassCastException, which is logged.
				MainActivity  mainActivity = (MainActivity) getActivity();
				mainActivity.showHomePage();
			} catch (Exception e) {
				logger.error(e.getMessage(),e);
			}
		}
	}

	private TextView tv_weather_content = null;
	private ImageView iv_weath_other = null;
	private LinearLayout frame_local_area = null;
}
