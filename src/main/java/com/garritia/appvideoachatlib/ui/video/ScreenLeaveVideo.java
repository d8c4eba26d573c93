/*
 * Records a short video message, lets the user replay, send or discard it, and plays stored
 * recordings, all in one Activity whose mode comes from the showTag intent extra read in onCreate.
 * Each mode swaps a freshly inflated SurfaceView into fl_video_note and attaches a SurfaceHolder
 * callback. Recording or playback only starts in that callback's surfaceCreated and stops in
 * surfaceDestroyed, delegating to the shared LeaveVideoAndPlayVideoManager. The field mf holds the
 * current recording file and is shared by the recording callback, the click handlers and a
 * broadcast receiver that renames and uploads it, downloads files or starts playback on request. A
 * screen wake lock is held from onStart to onPause, and the receiver lives from onCreate to
 * onDestroy.
 */
package com.garritia.appvideoachatlib.ui.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.garritia.appkits.resource.FileUtil;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.appvideoachatlib.R;
import com.garritia.appvideoachatlib.base.VideoApplicationMobile;
import com.garritia.appvideoachatlib.common.Contants;
import com.garritia.appvideoachatlib.common.NgnConfigurationEntry;
import com.garritia.appvideoachatlib.common.ftp.FtpCommond;
import com.garritia.appvideoachatlib.common.push.PushClient;
import com.garritia.appvideoachatlib.db.dao.impl.CallLogDaoImpl;
import com.garritia.appvideoachatlib.db.model.CallLogInfo;
import com.garritia.appvideoachatlib.service.INgnConfigurationService;
import com.garritia.appvideoachatlib.service.impl.NgnConfigurationService;
import com.garritia.appvideoachatlib.util.CallUtil;
import com.garritia.appvideoachatlib.util.LeaveVideoAndPlayVideoManager;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

 /**
  * Activity that hosts recording, replay and playback and switches four button panels to match the
  * current step; it also handles its own clicks.
  */
 @SuppressLint("NewApi")
 //留影和回放视频
public class ScreenLeaveVideo extends Activity implements View.OnClickListener{

	
	private static Logger logger = LoggerFactory.getLogger(ScreenLeaveVideo.class);
	/**
	 * Used as the wake lock tag in onStart.
	 */
	private static String TAG = ScreenLeaveVideo.class.getCanonicalName();
	
	//显示标志, 留影和回放视频.是混合结构，用此标志显示哪种结构
	public final static int SHOW_TAG_LEAVE_VIDEO = 0;  //进行留影
	public final static int SHOW_TAG_PLAY_VIDEO = 1;   //进行回放视频
	/**
	 * For this mode onCreate builds the layout and registers the receiver but starts nothing.
	 */
	public final static int SHOW_TAG_PLAY_AUDIO = 2;  //进行播放声音
	/**
	 * Read in onCreate; a missing extra falls back to SHOW_TAG_LEAVE_VIDEO.
	 */
	public static String SHOW_TAG_KEY = "showTag";   //intent key，通过此key确定操作类型或显示类型
	/**
	 * Path used in play-video mode; a ".mp4" suffix picks single-file playback, anything else the
	 * two-file playback.
	 */
	public static String FILE_URL_KEY = "fileUrlKey";
	
	private View mMainView = null;
	private Context context = null;
	/**
	 * Registered in registerUploadFile and set to null after unregistering in onDestroy.
	 */
	private BroadcastReceiver upLoadroadcastReceiver = null;
	private ImageView button_replay_video = null;
	private ImageView button_send_video = null; //发送留影
	private ImageView button_giveup_send_video = null; //取消发送
	private ImageView button_stop_preview = null; // 停止预览
	private ImageView btn_stop_record_video; //停止留影
	private LinearLayout ll_leave_video = null;    //取消..|  发送 停止...
	private ImageView btn_stop_play_video_for_call_history = null; //从通话记录播放视频，停止播放

	private SurfaceView sv_show_video_note = null;  //显示留影和回放
	
	private FrameLayout fl_video_note = null;  //留影和回放的容器

	private LinearLayout ll_stop_record_video = null;  //停止 留影 回放  
	
	String leaveVideo = ""; //留影状态文字
	
	/**
	 * Assigned in the recording surface's surfaceCreated and reset to null each time
	 * leaveVideoButtonOnClick runs, so null means no recording surface has been created since.
	 */
	private File mf = null;                //留影文件
	/**
	 * Taken from the "leaveVideoPhone" extra and possibly prefixed; while null,
	 * leaveVideoButtonOnClick shows the recording panel but creates no surface.
	 */
	private String leaveToPhone = null;    //留影给谁
	String srcPhone;
	private CallUtil callUtil = null;      //留影使用 
	private INgnConfigurationService mConfigurationService;
	/**
	 * 12-hour pattern without AM/PM, so 14:05 is written as "02:05"; used for failed-upload
	 * call-log times and passed to sendVideo.
	 */
	SimpleDateFormat   format   =   new   SimpleDateFormat("hh:mm"); 
	
	LeaveVideoAndPlayVideoManager leaveVideoAndPlayVideoManager = null;
	
	//视频通话记录
	private LinearLayout ll_video_for_call_history = null;  // 停止播放视频  ，或停止 回放录像
	private ImageView btn_leave_video = null;  //留影， 点击进行留影
	
	
	/**
	 * Decides in onCreate which flow starts; the default is recording.
	 */
	private int showTag = SHOW_TAG_LEAVE_VIDEO;
	
	/**
	 * Non-null only between onStart acquiring it and onPause releasing it.
	 */
	private PowerManager.WakeLock mWakeLock = null;
	
    
    //#################  BEGIN adaptive  BEGIN  ################
	private RelativeLayout mRLOperationBtn = null;
	/**
	 * Design reference size; view offsets and sizes are given in this 1280x800 space and scaled to
	 * dw x dh.
	 */
	private int designWidth = 1280;
	private int designHeight = 800;	
	private int dw = 0;
	private int dh = 0;

	private LinearLayout ll_replay_video = null;;    //停止回放 
	
	
	/**
	 * Reads the mode and recipient, inflates the layout, wires every button, registers the
	 * receiver, then starts the flow chosen by showTag.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = this.getIntent();
		showTag = intent.getIntExtra(ScreenLeaveVideo.SHOW_TAG_KEY, ScreenLeaveVideo.SHOW_TAG_LEAVE_VIDEO);
		context = this;
		dw = AdaptiveUtil.getScreenWidthPixels(this);
		dh = AdaptiveUtil.getScreenHeightPixels(this);
		
		this.leaveToPhone = getIntent().getStringExtra("leaveVideoPhone");
		logger.debug("onCreateView() - leaveToPhone:{}", leaveToPhone);
		mConfigurationService = NgnConfigurationService.getInstance();
		
        mMainView = View.inflate(context, R.layout.leave_video_layout, null);
        setContentView(mMainView);
        
        callUtil = CallUtil.getInstance(mConfigurationService );
        // Local identity used as the sender in uploads, call logs and sendVideo, with a fixed
        // fallback when the entry is unset.
        this.srcPhone = this.mConfigurationService.getString( NgnConfigurationEntry.IDENTITY_IMPI, "1004");
        logger.debug("onCreate() - srcPhone: {}", srcPhone);
        
        leaveVideoAndPlayVideoManager = LeaveVideoAndPlayVideoManager.getInstance(this);
        
		fl_video_note = (FrameLayout) mMainView.findViewById(R.id.fl_video_note);
		
		this.mRLOperationBtn = (RelativeLayout) mMainView.findViewById(R.id.rl_operation_btn);
		// Operation bar at design top 514, sized 306 x 127, scaled to the screen; its left margin
		// is left as laid out.
		setViewParams(
				this.mRLOperationBtn, 
				null, 
				514, 
				306, 
				127
			);
		
		ll_leave_video = (LinearLayout) mMainView.findViewById(R.id.ll_leave_video);
		ll_video_for_call_history = (LinearLayout) mMainView.findViewById(R.id.ll_video_for_call_history);
		ll_replay_video = (LinearLayout) mMainView.findViewById(R.id.ll_replay_video);
		
	
		ImageView btn_stop_replay_video = (ImageView) mMainView.findViewById(R.id.btn_stop_replay_video);
		btn_stop_replay_video.setOnClickListener(this);
		
		sv_show_video_note = (SurfaceView) mMainView.findViewById(R.id.sv_show_video_note);
		ll_stop_record_video = (LinearLayout) mMainView.findViewById(R.id.ll_stop_record_video);
		button_replay_video = (ImageView) mMainView.findViewById(R.id.button_replay_video);
		button_replay_video.setOnClickListener(this);
		button_send_video = (ImageView) mMainView.findViewById(R.id.button_send_video);
		// Stays hidden until recording is stopped, when loadStopLeaveVideoButton shows it.
		button_send_video.setVisibility(View.GONE);  //默认不显示
		button_send_video.setOnClickListener(this); //发送视频
		button_giveup_send_video = (ImageView) mMainView.findViewById(R.id.button_giveup_send_video);
		button_giveup_send_video.setOnClickListener(this);
		button_stop_preview = (ImageView) mMainView.findViewById(R.id.button_stop_preview);
		button_stop_preview.setOnClickListener(this);
		btn_stop_record_video = (ImageView) mMainView.findViewById(R.id.btn_stop_record_video); //停止视频
		btn_stop_record_video.setOnClickListener(this); //停止留影,    点击此按钮，则可进行发送 、、不发送
		
		
		btn_leave_video = (ImageView) mMainView.findViewById(R.id.btn_leave_video); //留影
		btn_leave_video.setOnClickListener(this);
		
		// Only the top margin changes, to design y 670; width and height keep their layout values.
		setViewParams(
				this.button_send_video, 
				null, 
				670, 
				null, 
				null
			);
		
		btn_stop_play_video_for_call_history = (ImageView) mMainView.findViewById(R.id.btn_stop_play_video_for_call_history);
		btn_stop_play_video_for_call_history.setOnClickListener(this);

		// Registered before any mode starts, so upload, download and play requests are handled
		// until onDestroy.
		registerUploadFile();
		
		
		logger.debug("onCreate() - showTag:{}", showTag);
		switch(showTag){
			case SHOW_TAG_LEAVE_VIDEO:
				this.leaveVideoButtonOnClick();
			break;
			case SHOW_TAG_PLAY_VIDEO:{
				try{
					String fileUrl = this.getIntent().getStringExtra(FILE_URL_KEY);
					logger.debug("onCreate() - fileUrl:{}", fileUrl);
					// With no path there is nothing to play, so the Activity closes at once.
					if(fileUrl == null || "".equals(fileUrl)){
						this.finish();
					}
					//播放录影
					else if(fileUrl.endsWith(".mp4")){
						startPlayVideo(fileUrl);
					}else{
						playRecordVideo(fileUrl);
					}
				}catch(Exception e){
					this.finish();
					logger.error(e.getMessage(), e);
				}
			}
			break;
			case SHOW_TAG_PLAY_AUDIO:{
				
			}
			break;
			// Unknown tags are treated as a recording request.
			default:
				this.leaveVideoButtonOnClick();
			break;
		}
		
		super.onCreate(savedInstanceState);
	}
	/**
	 * Recording state: only the stop-recording panel is visible.
	 */
	private void loadStartLeaveVideoButton(){  //开始留影
		ll_leave_video.setVisibility(View.GONE);
		ll_video_for_call_history.setVisibility(View.GONE);
		ll_stop_record_video.setVisibility(View.VISIBLE);
		ll_replay_video.setVisibility(View.GONE); //停止回放
		button_send_video.setVisibility(View.GONE);
	}
	/**
	 * After recording stops: the send/discard panel shows, including the send button.
	 */
	private void loadStopLeaveVideoButton(){ //停止留影
		ll_leave_video.setVisibility(View.VISIBLE);
		ll_video_for_call_history.setVisibility(View.GONE);
		ll_stop_record_video.setVisibility(View.GONE);
		ll_replay_video.setVisibility(View.GONE); //停止回放
		button_send_video.setVisibility(View.VISIBLE);
	
	}
	
	
	/**
	 * Replaying the new recording: only the stop-replay panel is visible.
	 */
	private void loadStartReplayLeaveVideoButton(){   //开始播放留影
		ll_leave_video.setVisibility(View.GONE);
		ll_video_for_call_history.setVisibility(View.GONE);
		ll_stop_record_video.setVisibility(View.GONE);
		ll_replay_video.setVisibility(View.VISIBLE); //停止回放
		button_send_video.setVisibility(View.GONE);
	}
	/**
	 * Only the call-history panel, whose button stops playback and finishes the Activity.
	 */
	private void loadLeaveVideoButton(){  //停止播放留影
		ll_leave_video.setVisibility(View.GONE);
		ll_video_for_call_history.setVisibility(View.VISIBLE);
		ll_stop_record_video.setVisibility(View.GONE);
		ll_replay_video.setVisibility(View.GONE); //停止回放
		button_send_video.setVisibility(View.GONE);
	}
	
	/**
	 * Shows the recording UI, then, when a recipient is known, optionally prefixes the number and
	 * checks the push connection. Offline, it toasts and finishes; online, it stops any recording
	 * or playback and starts a new recording surface.
	 */
	public void leaveVideoButtonOnClick() {
		fl_video_note.setVisibility(View.VISIBLE);
		this.loadStartLeaveVideoButton();
		ll_leave_video.setVisibility(View.GONE);
		ll_stop_record_video.setVisibility(View.VISIBLE);
		button_stop_preview.setBackgroundResource(R.drawable.style_btn_stop_play_video_back);
		
		// Cleared so a file from an earlier recording is not replayed or sent before the new
		// surface creates its own.
		mf = null;
		if(leaveToPhone!=null){
			 boolean fpAutoPrefix = this.mConfigurationService.getBoolean(NgnConfigurationEntry.FP_AUTO_PREFIX, true);
	         if( fpAutoPrefix ){
	         	leaveToPhone = callUtil.autoAddPrefix(leaveToPhone);
	         }
	         
	         PushClient pushClient = PushClient.getInstance();
	         if(pushClient == null  || !pushClient.isOnline() ){
	        	 Toast.makeText(context, "未连接服务器", Toast.LENGTH_SHORT).show();
	        	 fl_video_note.setVisibility(View.GONE);
					ll_leave_video.setVisibility(View.GONE);
					fl_video_note.setVisibility(View.GONE);
					ll_stop_record_video.setVisibility(View.GONE);
					this.finish();
	         }else{
	        	 // Both are stopped first so the manager is not still busy with an old surface
	        	 // when the new one is created.
	        	 leaveVideoAndPlayVideoManager.stopRecorde();
				 leaveVideoAndPlayVideoManager.stopPlayMp4();
				 startVideoNote();
	         }
		}
		
	}
	@Override
	protected void onStart() {
		VideoApplicationMobile videoApplication =  ((VideoApplicationMobile)getApplicationContext());
		
		PowerManager powerManager = VideoApplicationMobile.getPowerManager();
		// Creates a lock only when none is held; onPause releases it and nulls it, so the next
		// onStart acquires a fresh one.
		if(powerManager != null && this.mWakeLock == null){
			 // Keeps the screen bright, turns it on when acquired, and with ON_AFTER_RELEASE keeps
			 // it lit briefly after release.
			 mWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, TAG);
			if (mWakeLock != null){
				 mWakeLock.acquire();
			}
		}
		
		super.onStart();
	}
	
	@Override
	protected void onPause() {
		// The isHeld check avoids releasing a lock that is not held, which would throw.
		if (this.mWakeLock != null && this.mWakeLock.isHeld()){
			this.mWakeLock.release();
			this.mWakeLock = null;
        }
		super.onPause();
	}
	
	//留影
	@SuppressLint("NewApi")
	public void startVideoNote(){ 
		// Swaps in a new SurfaceView and attaches the recording callback; recording begins only
		// when surfaceCreated fires. Any exception is logged and the UI is left as it is.
		try{
			fl_video_note.removeAllViews();
			sv_show_video_note = null;
			sv_show_video_note = (SurfaceView) View.inflate(context, R.layout.surface_view, null);
			fl_video_note.addView(sv_show_video_note);
			
			fl_video_note.setVisibility(View.VISIBLE);
			SurfaceHolder holder = sv_show_video_note.getHolder();
			holder.addCallback(new MyleaveVideoSurfaceHolderCallback());
			// Push buffers were required for camera preview on older Android releases; newer
			// releases set this themselves and ignore the call.
			holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			leaveVideo = "停止留影";
		}catch(Exception e){
			logger.error(e.getMessage(), e);
		}

	}
	
	/**
	 * Starts recording into a new file once the surface exists and stops it when the surface goes
	 * away.
	 */
	class MyleaveVideoSurfaceHolderCallback implements SurfaceHolder.Callback {  //留影的surface回显示
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			
		}

		public void surfaceCreated(SurfaceHolder holder) {
			logger.debug("MyleaveVideoSurfaceHolderCallback.surfaceCreated() ...");
			// Writes to the external storage root as video_audio_<current millis>.mp4, giving each
			// take a unique name; setting mf here is what lets replay, send and discard find it.
			mf = new File(Environment.getExternalStorageDirectory(), "/video_audio_"+System.currentTimeMillis() + ".mp4"); 
			leaveVideoAndPlayVideoManager.startRecorde(holder, mf);
		}

		public void surfaceDestroyed(SurfaceHolder holder) {
			logger.debug("MyleaveVideoSurfaceHolderCallback.surfaceDestroyed() ...");
			// Reached when the view is removed or the Activity goes to the background, so
			// recording never outlives its surface.
			sv_show_video_note = null;
			leaveVideoAndPlayVideoManager.stopRecorde();
		}
	}

	/**
	 * The receiver picks an action from the "tag" extra: "upload" and "download" run FTP work on
	 * new threads, "playvideo" and "playTwoFilevideo" start playback on the main thread, and
	 * "info" shows a toast.
	 */
	private void registerUploadFile() {

		upLoadroadcastReceiver  = new BroadcastReceiver() {
			@Override
			public void onReceive(Context receiverContext, Intent intent) {
				String tag = intent.getStringExtra("tag");
				final String fileName = intent.getStringExtra("fileName");
				logger.debug("registerUploadFile() - fileName:{}, tag:{}", fileName , tag);
				if(tag.equals("upload")){  
					// Uploading needs a recording, so without one the request is dropped.
					if(mf!=null){
						new Thread(new Runnable() {  //== 发留影
							@Override
							public void run() {
								// Rejects names that leave SDUrl; "a.mp4" resolves inside and
								// passes, while "../a.mp4" resolves to SDUrl's parent and is
								// refused.
								if (!isInsideFolder(Contants.SDUrl+"/", Contants.SDUrl+"/"+fileName)) {
									logger.error("registerUploadFile() - invalid fileName:{}", fileName);
									return;
								}
								FtpCommond commond = new FtpCommond();
								File file = new File(Contants.SDUrl+"/"+fileName);
								// Moves the recording into SDUrl under the requested name before
								// uploading; a failed rename aborts the upload.
								if (mf.exists()) {
									   if(!mf.renameTo(file)){
										logger.error("registerUploadFile() - rename failed:{}", file);
										return;
									   }
									   mf.delete();
								}
								// Result 0 triggers a UI update broadcast with tag 6; any other
								// result stores a call-log entry with state 0 and type 5 for this
								// sender and recipient.
								int result = commond.UploadLeaveVideo(file ,  srcPhone,leaveToPhone);
								if(result==0){
									Intent intent = new Intent("org.doubango.imsdroid.Screens.Main.UIUpdate");
									intent.putExtra("tag", 6);
									context.sendBroadcast(intent);
								}else{
									CallLogDaoImpl dao = new CallLogDaoImpl(context);
									CallLogInfo info = new CallLogInfo();
									info.setCallState(0);
									info.setSrcPhone(srcPhone);
									info.setToPhone(leaveToPhone);
									info.setCallType(5);
									info.setStartCallTime(format.format(new Date()));
									dao.insertCallLogInfo(info);
								}
							}
						}).start();
					}
				}else if(tag.equals("download")){ //== 下载留影
					new Thread(new Runnable() {
						@Override
						public void run() {
							// The target is SDUrl/new_<fileName>, checked the same way as uploads.
							if (!isInsideFolder(Contants.SDUrl+"/", Contants.SDUrl+"/new_"+fileName)) {
								logger.error("registerUploadFile() - invalid fileName:{}", fileName);
								return;
							}
							FtpCommond commond = new FtpCommond();
							int result = commond.downloadLeaveVideo(fileName,Contants.SDUrl+"/new_"+fileName);
							// Result 0 broadcasts UI tag 6, any failure tag 5.
							if(result==0){
								Intent intent = new Intent("org.doubango.imsdroid.Screens.Main.UIUpdate");
								intent.putExtra("tag", 6);
								context.sendBroadcast(intent);
							}else{
								Intent intent = new Intent("org.doubango.imsdroid.Screens.Main.UIUpdate");
								intent.putExtra("tag", 5);
								context.sendBroadcast(intent);
							}
						}
					}).start();
				}else if(tag.equals("playvideo")){  //播放留影
					// onReceive runs on the main thread, so the views can be replaced here
					// directly.
					startPlayVideo( fileName );
				}else if(tag.equals("playTwoFilevideo")){
					playRecordVideo(fileName);
				}else if(tag.equals("info")){
                    // The +"" makes a missing name show as "null" instead of throwing.
                    Toast.makeText(context, fileName+"", Toast.LENGTH_SHORT).show();
				}
			}
		};

		IntentFilter upLoadFilter = new IntentFilter("org.doubango.imsdroid.Screens.ScreenTabDialer.uploadfile");
		// From API 33 the receiver is registered as not exported; before that, senders must hold
		// APP_BROADCAST_PERMISSION.
		if (Build.VERSION.SDK_INT >= 33) {
			context.registerReceiver(upLoadroadcastReceiver, upLoadFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(upLoadroadcastReceiver, upLoadFilter, Contants.APP_BROADCAST_PERMISSION, null);
		}
		
	}

	/**
	 * Compares canonical paths so "..", "." and symbolic links are resolved first. The trailing
	 * separator stops "/sd/app" from matching "/sd/app2/x"; an IOException counts as outside.
	 */
	private static boolean isInsideFolder(String folderPath, String filePath) {
		try {
			String dir = new File(folderPath).getCanonicalPath();
			if (!dir.endsWith(File.separator)) {
				dir = dir + File.separator;
			}
			return new File(filePath).getCanonicalPath().startsWith(dir);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * 播放两个文件的录像，包括音频
	 */
	public void playRecordVideo(String fileName){
		// Sets up a new surface like startPlayVideo, but its callback plays video and sound from
		// separate sources once the surface exists.
		logger.debug("playRecordVideo() - fileName:{}", fileName);
		fl_video_note.removeAllViews();
		sv_show_video_note = null;
		sv_show_video_note = (SurfaceView) View.inflate(context, R.layout.surface_view, null);
		fl_video_note.addView(sv_show_video_note);
		fl_video_note.setVisibility(View.VISIBLE);
		SurfaceHolder holder = sv_show_video_note.getHolder();
		
		holder.addCallback(new MyPlayRecordVideoHolderCallback(fileName));
		
	}
	
	
	/**
	 * Holds the file name until the surface exists, then loads and plays; destroying the surface
	 * closes the codec.
	 */
	class MyPlayRecordVideoHolderCallback implements SurfaceHolder.Callback {  //播放录像的surface回显示
		private String fileName = "";
		public MyPlayRecordVideoHolderCallback(String fName){
			fileName = fName;
		}
		public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) {
			logger.debug("MyPlayRecordVideoHolderCallback  - surfaceChanged()..");
		}

		public void surfaceCreated(SurfaceHolder holder) {
			logger.debug("MyPlayRecordVideoHolderCallback-surfaceCreated() - fileName:{}", fileName);
			if(fileName != null){
				// Playback starts only when loading succeeds; on false nothing plays and no sound
				// thread starts.
				boolean r = leaveVideoAndPlayVideoManager.loadMediaVideo( holder, fileName ) ;
				logger.debug("MyPlayRecordVideoHolderCallback  - surfaceCreated()-r:{}", r);
				if(r){
					leaveVideoAndPlayVideoManager.playVideo();
					
					// Sound runs on its own thread so playVideo returns without waiting for the
					// audio.
					new Thread(new Runnable() { //播放声音
						@Override
						public void run() {
							leaveVideoAndPlayVideoManager.getAudio(fileName) ;
						}
					}).start();
				}
				
			}
			
		}

		public void surfaceDestroyed(SurfaceHolder holder) {
			logger.debug("MyPlayRecordVideoHolderCallback  - surfaceDestroyed()..");
			// Releasing here ties the codec's lifetime to the surface it draws on.
			leaveVideoAndPlayVideoManager.closeMediaCodec(); //此处释放资源
		}
	}
	
	
	/**
	 * 仅播放录像
	 * @param filePath 
	 */
	private void startPlayVideo(String filePath){  //播放录像
		// Plays one file by swapping in a new surface; startPlayMp4 runs only when that surface is
		// created. Errors are logged only.
		logger.debug("startPlayVideo() - filePath:{}", filePath);
		try{
			fl_video_note.setVisibility(View.VISIBLE);
			fl_video_note.removeAllViews();
			sv_show_video_note = null;
			sv_show_video_note = (SurfaceView) View.inflate(context, R.layout.surface_view, null);
			this.fl_video_note.addView(sv_show_video_note);
			
			SurfaceHolder holder = sv_show_video_note.getHolder();
			holder.addCallback(new MyPlayVideoSurfaceHolderCallback(filePath));
		}catch(Exception e){
			logger.error(e.getMessage(), e);
		}
		
	}

	/**
	 * Plays a single file on its surface and stops when the surface is destroyed.
	 */
	class MyPlayVideoSurfaceHolderCallback implements SurfaceHolder.Callback {
		
		private String filePath = "";
		public MyPlayVideoSurfaceHolderCallback( String filePath){
			this.filePath = filePath;
		}
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			logger.debug("MyPlayVideoSurfaceHolderCallback.surfaceChanged() ...");
		
		}

		public void surfaceCreated(SurfaceHolder holder) {
			logger.debug("MyPlayVideoSurfaceHolderCallback.surfaceCreated() ...{}", filePath);
			if(filePath != null){
				// A null path leaves the surface blank.
				leaveVideoAndPlayVideoManager.startPlayMp4(holder, filePath);
			}
		}

		public void surfaceDestroyed(SurfaceHolder holder) {
			logger.debug("MyPlayVideoSurfaceHolderCallback.surfaceDestroyed() ...");
			leaveVideoAndPlayVideoManager.stopPlayMp4();
		}
	}
	
	
	/**
	 * Dispatches on the clicked view id; each branch stops the manager's current work before
	 * switching the panels or finishing.
	 */
	@Override
	public void onClick(View v) {
		// Stops recording and replays the file just written; mf is null when no recording surface
		// was created, so a toast is shown instead.
		if (v.getId() == R.id.button_replay_video) { //停止录影并回放
			loadStartReplayLeaveVideoButton();  	
			leaveVideoAndPlayVideoManager.stopRecorde();
			if (mf != null){
				playBackVideo(mf.getAbsolutePath()); //播放留影
			}else {
				Toast.makeText( context, "文件不存在，请检查SD卡", Toast.LENGTH_SHORT).show();
			}
		} else if(v.getId() == R.id.btn_stop_replay_video){ //停止预览    停止播放留影
			leaveVideoAndPlayVideoManager.stopRecorde();
			leaveVideoAndPlayVideoManager.stopPlayMp4();
			loadStopLeaveVideoButton();
		}else if(v.getId() == R.id.button_stop_preview){ // 取消留影， 停止留影过程
			leaveVideoAndPlayVideoManager.stopRecorde();
			leaveVideoAndPlayVideoManager.stopPlayMp4();
			loadStopLeaveVideoButton();
		} else if (v.getId() == R.id.button_send_video) { 
			fl_video_note.setVisibility(View.GONE);
			ll_leave_video.setVisibility(View.GONE);
			leaveVideoAndPlayVideoManager.stopRecorde();
			leaveVideoAndPlayVideoManager.stopPlayMp4();
			if(leaveToPhone!=null && !leaveToPhone.equals("")){
			  sendLeaveVideo();
			}
		} else if (v.getId() == R.id.button_giveup_send_video) {  //取消发送, 不发送留影
			leaveVideo = "留影";
			loadLeaveVideoButton();
			fl_video_note.setVisibility(View.GONE);
			ll_leave_video.setVisibility(View.GONE);
			fl_video_note.setVisibility(View.GONE);
			giveUpSendVideo();
		}else if( v.getId() == R.id.btn_stop_play_video_for_call_history){
			leaveVideoAndPlayVideoManager.stopRecorde();
			leaveVideoAndPlayVideoManager.stopPlayMp4();
			if( VideoApplicationMobile.isAndroidSystemVersion != 1){
				leaveVideoAndPlayVideoManager.closeMediaCodec();
			}
			fl_video_note.setVisibility(View.GONE);
			ll_leave_video.setVisibility(View.GONE);
			ll_video_for_call_history.setVisibility(View.GONE);
			logger.debug("btn_stop_play_video_for_call_history.click  ");
			this.finish();
		}else if( v.getId() == R.id.btn_stop_record_video){  //停止录像
			leaveVideoAndPlayVideoManager.stopRecorde();
			loadStopLeaveVideoButton();
		}else if( v.getId() == R.id.btn_stop_play_video_for_call_history){ //停止录像
			if( VideoApplicationMobile.isAndroidSystemVersion == 1){
				leaveVideoAndPlayVideoManager.stopRecorde();
				leaveVideoAndPlayVideoManager.stopPlayMp4();
				fl_video_note.setVisibility(View.GONE);
				ll_leave_video.setVisibility(View.GONE);
				ll_video_for_call_history.setVisibility(View.GONE);
			}else{
				leaveVideoAndPlayVideoManager.stopRecorde();
				leaveVideoAndPlayVideoManager.stopPlayMp4();
				leaveVideoAndPlayVideoManager.closeMediaCodec();
				fl_video_note.setVisibility(View.GONE);
				ll_leave_video.setVisibility(View.GONE);
				ll_video_for_call_history.setVisibility(View.GONE);
			}
			
		}else if( v.getId() == R.id.btn_leave_video){
			this.leaveVideoButtonOnClick();
		}
	}

	
	/**
	 * sendVideo gets the sender, the recipient and the time format, not mf, and is called only
	 * when the recording exists on disk.
	 */
	private void sendLeaveVideo(){
		logger.debug("sendLeaveVideo() start ..srcPhone:{}, leaveToPhone:{}, mf.exists():{}", srcPhone, leaveToPhone, mf.exists() );
		if ( mf.exists()) {
			this.leaveVideoAndPlayVideoManager.sendVideo(srcPhone, leaveToPhone, format );
		}
		leaveVideo = "留影";
		fl_video_note.setVisibility(View.GONE);
	}
	

	/**
	 * Deletes the current recording if there is one and hides the video area.
	 */
	public void giveUpSendVideo() {   //取消发送留影
		logger.debug("giveUpSendVideo() - 开始删除留影视频...");
		if (mf != null){
			FileUtil.deleteFile(mf);
		}
		leaveVideo = "留影";
		fl_video_note.setVisibility(View.GONE);
	}

	/**
	 * Stops recording and any playback before showing the file, so the manager handles one task at
	 * a time.
	 */
	public void playBackVideo(String filePath) {  //回放留影

		leaveVideoAndPlayVideoManager.stopRecorde();
		leaveVideoAndPlayVideoManager.stopPlayMp4();
		startPlayVideo(filePath);
	}
	@Override
	protected void onDestroy() {
		// The null check and reset keep the receiver from being unregistered twice.
		if(upLoadroadcastReceiver!=null){
			unregisterReceiver(upLoadroadcastReceiver);
			upLoadroadcastReceiver = null;
		}
		super.onDestroy();
	}
	

	
	   /**
	    * Applies design-space margins and size to a view, with null meaning leave unchanged.
	    * Existing params are reused and must be RelativeLayout.LayoutParams or the cast throws;
	    * without any, new WRAP_CONTENT params are created, and values passed in are still scaled
	    * below.
	    */
	   private void setViewParams(View view, Integer left, Integer top, Integer width, Integer height){
			RelativeLayout.LayoutParams lp= (RelativeLayout.LayoutParams) view.getLayoutParams();
			if(lp == null){
				if(width == null) width = RelativeLayout.LayoutParams.WRAP_CONTENT;
				if(height == null) height = RelativeLayout.LayoutParams.WRAP_CONTENT;
				lp = new  RelativeLayout.LayoutParams(width, height);
			}
			if(left != null) lp.leftMargin = AdaptiveUtil.getTranslateX(left, dw, designWidth);
			if(top != null) lp.topMargin =  AdaptiveUtil.getTranslateY(top, dh, designHeight);
			if(width != null) lp.width =  AdaptiveUtil.getScaleW(width, 1.0F, dw, designWidth);
			if(height != null) lp.height =  AdaptiveUtil.getScaleH(height, 1.0F, dh, designHeight);
			view.setLayoutParams(lp);
		}
	   

	
}
