/*
 * Records a short video message for the number passed in the fragment arguments, then lets the
 * user replay, send or discard it, and plays videos on request. onCreateView wires every button to
 * onClick, registers a broadcast receiver and starts recording at once through
 * leaveVideoButtonOnClick. Recording, playback and sending are all delegated to the shared
 * LeaveVideoAndPlayVideoManager. The field mf holds the current recording file and is read by the
 * recording thread, the click handlers and the upload thread. The receiver dispatches on its "tag"
 * extra to upload, download or playback work; network transfers run on background threads and
 * report back through broadcasts.
 */
package com.garritia.appvideoachatlib.ui.video;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.garritia.appkits.resource.FileUtil;
import com.garritia.appvideoachatlib.R;
import com.garritia.appvideoachatlib.base.VideoApplication;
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
 * 实现留影功能
 *
 */
@SuppressLint("NewApi")
public class ScreenLeaveVideoFragment extends Fragment implements View.OnClickListener {
	
	private static Logger logger = LoggerFactory.getLogger(ScreenLeaveVideoFragment.class);
	
	/**
	 * Root of the inflated layout; every view lookup in onCreateView goes through it.
	 */
	private View mMainView = null;

	/**
	 * Hosting activity captured in onCreateView and used for toasts, broadcasts, the call log and
	 * inflating replacement surfaces; it is null before onCreateView runs.
	 */
	private Context context = null;

	/**
	 * Created in registerUploadFile and unregistered and cleared in onDestroyView, so a non-null
	 * value means it is currently registered with the activity.
	 */
	private BroadcastReceiver upLoadroadcastReceiver = null; // 上传视频的广播Receiver

	private ImageButton button_replay_video = null; // 录影时的录影回放button
	private ImageButton button_send_video = null; // 发送留影button
    private ImageButton button_giveup_send_video = null;// 放弃发送留影button

	private ImageButton button_stop_preview = null; // 停止预览button

	private LinearLayout ll_leave_video = null; // 是否留影的视图布局
	private ImageButton btn_stop_play_video_for_call_history = null; // 停止历史录影播放button
	private SurfaceView sv_show_video_note = null; // 录影或回放留影时可视化surfaceView

	private FrameLayout fl_video_note; // 录影或回放留影时可视化布局

	private LinearLayout ll_stop_record_video = null; // 停止录影按钮的布局
	
	/**
	 * Set to "停止留影" when recording starts and back to "留影" after sending or discarding; this class
	 * only writes it.
	 */
	String leaveVideo = "";
	
	/**
	 * Current recording file; reset to null at each new recording start and created in
	 * startVideoNote, then moved into the shared directory by the upload branch of the receiver.
	 */
	private File mf = null;
	
	/**
	 * Target number from the arguments; it may be rewritten with a prefix in
	 * leaveVideoButtonOnClick, and recording only begins when it is non-null.
	 */
	private String leaveToPhone = null;
	
	private INgnConfigurationService mConfigurationService;  //配置service
	
	private CallUtil callUtil = null;
	
	/**
	 * Own account identity from configuration, with a fixed fallback when none is set; used as the
	 * sender for upload, sending and the call log.
	 */
	String srcPhone;  // My Ip phone.
	
	/**
	 * Pattern is a 12-hour hour:minute without AM/PM, so 14:05 formats as "02:05"; used for call
	 * log times and handed to sendVideo.
	 */
	SimpleDateFormat format = new SimpleDateFormat("hh:mm");

	// 留影及手机回放录影管理器
	LeaveVideoAndPlayVideoManager leaveVideoAndPlayVideoManager = null;
	private LinearLayout ll_video_for_call_history = null; // 拨打历史播放录音的布局
	private ImageButton btn_leave_video = null; // 开始留影记录button
	
	/**
	 * Sits inside ll_stop_record_video; clicking it swaps that bar for the send, discard and
	 * replay bar.
	 */
	private ImageButton btn_stop_record_video;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = this.getActivity();
		
		// The arguments must exist; when the "leaveVideoPhone" key is missing, leaveToPhone stays
		// null and no recording starts.
		leaveToPhone = getArguments().getString("leaveVideoPhone");

		logger.debug("onCreateView() - leaveToPhone:{}", leaveToPhone);
		
		mConfigurationService = NgnConfigurationService.getInstance();
		
		// Inflated with a null parent, so the returned view is the layout root itself and the
		// framework attaches it to the container.
		mMainView = inflater.inflate(R.layout.leave_video_layout, null);
		
		callUtil = CallUtil.getInstance(mConfigurationService);

		// 获取当前登录账号
		srcPhone = mConfigurationService.getString(NgnConfigurationEntry.IDENTITY_IMPI, "1004");

		logger.debug("onCreate() - srcPhone: {}", srcPhone);
		
		// 获取留影管理器实例
		leaveVideoAndPlayVideoManager = LeaveVideoAndPlayVideoManager
				.getInstance(getActivity());

		// The ll_* layouts are toggled between recording, the send or discard decision and call
		// history playback modes.
		fl_video_note = (FrameLayout) mMainView
				.findViewById(R.id.fl_video_note);
		ll_leave_video = (LinearLayout) mMainView
				.findViewById(R.id.ll_leave_video);
		ll_video_for_call_history = (LinearLayout) mMainView
				.findViewById(R.id.ll_video_for_call_history);
		sv_show_video_note = (SurfaceView) mMainView
				.findViewById(R.id.sv_show_video_note);
		ll_stop_record_video = (LinearLayout) mMainView
				.findViewById(R.id.ll_stop_record_video);

		button_replay_video = (ImageButton) mMainView
				.findViewById(R.id.button_replay_video);
		// All buttons share this fragment as listener; onClick tells them apart by view id.
		button_replay_video.setOnClickListener(this);

		button_send_video = (ImageButton) mMainView
				.findViewById(R.id.button_send_video);
		button_send_video.setOnClickListener(this);
		button_giveup_send_video = (ImageButton) mMainView
				.findViewById(R.id.button_giveup_send_video);
		button_giveup_send_video.setOnClickListener(this);

		button_stop_preview = (ImageButton) mMainView
				.findViewById(R.id.button_stop_preview);
		button_stop_preview.setOnClickListener(this);
		
		btn_stop_record_video = (ImageButton) mMainView
				.findViewById(R.id.btn_stop_record_video);
		btn_stop_record_video.setOnClickListener(this);

		btn_leave_video = (ImageButton) mMainView
				.findViewById(R.id.btn_leave_video);
		btn_leave_video.setOnClickListener(this);

		btn_stop_play_video_for_call_history = (ImageButton) mMainView
				.findViewById(R.id.btn_stop_play_video_for_call_history);
		btn_stop_play_video_for_call_history.setOnClickListener(this);
		
		// 注册上传广播Receiver
		registerUploadFile();
		
		// Recording starts as soon as the view is created; the receiver is registered first so
		// broadcasts arriving during recording are handled.
		leaveVideoButtonOnClick();

		return mMainView;
	}
	
	/**
	 * 留影
	 */
	public void leaveVideoButtonOnClick() {
		// The recording container and stop bar are shown before the online check; the offline
		// branch hides them again.
		fl_video_note.setVisibility(View.VISIBLE);
		ll_leave_video.setVisibility(View.GONE);
		ll_stop_record_video.setVisibility(View.VISIBLE);

		button_stop_preview.setBackgroundResource(R.drawable.style_btn_stop_record_video);

		// Cleared so that replay or discard before a new file exists sees null rather than the
		// previous recording.
		mf = null;

		// 只有存在留影号码时才开始留影
		if (leaveToPhone != null) {
			//是否自动加前缀
			boolean fpAutoPrefix = mConfigurationService.getBoolean(NgnConfigurationEntry.FP_AUTO_PREFIX, true);
			if (fpAutoPrefix) {
				// The prefixed number is stored back into the field, so pressing btn_leave_video
				// again passes the already prefixed number to autoAddPrefix.
				leaveToPhone = callUtil.autoAddPrefix(leaveToPhone);
			}
			
			// 判断服务器是否在线，如果不在线则不能留影
			PushClient pushClient = PushClient.getInstance();

			// Recording is only allowed while the push client exists and reports itself online.
			if (pushClient != null && pushClient.isOnline()) {
				// 初始化视频录像
				leaveVideoAndPlayVideoManager.stopRecorde();
				// Any running recording or playback is stopped before a new recording begins.
				leaveVideoAndPlayVideoManager.stopPlayMp4();

				// 开始留影
				startVideoNote();
			} else {
				// 服务器尚未登录时给用户提示
				Toast.makeText(context, "未连接服务器", Toast.LENGTH_SHORT)
						.show();
				// Offline case hides all recording views; when leaveToPhone is null the views
				// shown above remain visible.
				fl_video_note.setVisibility(View.GONE);
				ll_leave_video.setVisibility(View.GONE);
				fl_video_note.setVisibility(View.GONE);
				ll_stop_record_video.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * 开始留影录像
	 */
	public void startVideoNote() {
		// Exceptions are logged and swallowed, leaving the UI in recording mode.
		try {
			// 获取sv_show_video_note的SurfaceHolder
			final SurfaceHolder holder = sv_show_video_note.getHolder();
			
			// 添加surfaceHolder监听器
			holder.addCallback(new MyleaveVideoSurfaceHolderCallback());
			// Push buffers type is what older platforms need for camera preview surfaces; newer
			// platforms set it automatically and ignore this call.
			holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			
			leaveVideo = "停止留影"; // 记录为停止留影

			// File sits at the external storage root with a name like video_audio_<current
			// millis>.mp4.
			mf = new File(Environment.getExternalStorageDirectory(), "/video_audio_"
							+ System.currentTimeMillis() + ".mp4");
			
			// Recording starts on a background thread after a 400 ms pause; an interrupted sleep
			// is only logged and recording still starts.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(400);
					} catch (Exception e) {
						logger.error(e.getMessage(), e);
					}
					leaveVideoAndPlayVideoManager.startRecorde(holder, mf);
				}
			}).start();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}
	
	/**
	 * 注册视频上传广播
	 */
	private void registerUploadFile() {
		upLoadroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context arg0, Intent intent) {
				// Both extras come from the sender of the broadcast; fileName is used as a path
				// part for upload and download.
				String tag = intent.getStringExtra("tag");
				final String fileName = intent.getStringExtra("fileName"); // 文件名
				
				logger.debug("registerUploadFile() - fileName:{}, tag:{}", fileName, tag);
				
				// Upload only happens when this fragment has created a recording file.
				if (tag.equals("upload")) { // 上传录影
					if(mf != null){
						new Thread(new Runnable() {
							@Override
							public void run() {
								FtpCommond commond = new FtpCommond();
								// Target is Contants.SDUrl plus the broadcast name; isInsideDir
								// rejects names such as "../x" that resolve outside that
								// directory.
								File file = new File(Contants.SDUrl + "/" + fileName);
								if (!isInsideDir(Contants.SDUrl, file)) {
									logger.error("registerUploadFile() - invalid fileName:{}", fileName);
									return;
								}
								// When the recording still exists it is moved to the target name
								// and a failed rename aborts; when it does not, the upload uses
								// the target file as it stands.
								if(mf.exists()){
									if(!mf.renameTo(file)){
										logger.error("registerUploadFile() - rename failed:{}", file);
										return;
									}
									mf.delete();//删除缓存目录下的视频文件
								}
								//上传视频
								int result = commond.UploadLeaveVideo(file, srcPhone, leaveToPhone);

								//上传成功
								if(result == 0){
									// A zero result from the uploader counts as success and is
									// announced through a UI update broadcast; any other value
									// writes a call log entry instead.
									Intent intent = new Intent("org.doubango.imsdroid.Screens.Main.UIUpdate");
									intent.putExtra("tag", 6);
									context.sendBroadcast(intent);
								}else{
									// 上传失败,保存通话记录
									CallLogDaoImpl dao = new CallLogDaoImpl(context.getApplicationContext());
									// Failed sends are logged as state 0 and type 5 with the
									// current time in the hh:mm pattern.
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
				} else if (tag.equals("download")) { // 下载视频
					// Download is saved as "new_" plus the file name inside Contants.SDUrl, with
					// the same containment check as upload.
					new Thread(new Runnable() {
						@Override
						public void run() {
							FtpCommond commond = new FtpCommond();
							String localPath = Contants.SDUrl + "/new_"+ fileName;
							if (!isInsideDir(Contants.SDUrl, new File(localPath))) {
								logger.error("registerUploadFile() - invalid fileName:{}", fileName);
								return;
							}
							// Zero result sends the UI update with tag 6, any other result sends
							// it with tag 5.
							int result=commond.downloadLeaveVideo(fileName, localPath);
							//下载成功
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
				} else if (tag.equals("playvideo")) {
					// 播放视频
					startPlayVideo(fileName);
				} else if (tag.equals("playTwoFilevideo")) {
					// Call history playback path; its surface callback starts the video and
					// fetches audio on a separate thread.
					playRecordVideo(fileName);
				} else if (tag.equals("info")) {
					// Shows the fileName extra as a toast; concatenating "" turns a null extra
					// into the text "null".
					Toast.makeText(context, fileName + "", Toast.LENGTH_SHORT).show();
				}
			}
		};
		// Registered on the activity rather than the fragment, so it must be unregistered in
		// onDestroyView before the view is gone.
		IntentFilter upLoadFilter = new IntentFilter("org.doubango.imsdroid.Screens.ScreenTabDialer.uploadfile");
		// From API 33 the not-exported flag limits delivery to this app; on earlier versions
		// senders must hold the app broadcast permission instead.
		if (Build.VERSION.SDK_INT >= 33) {
			getActivity().registerReceiver(upLoadroadcastReceiver, upLoadFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			getActivity().registerReceiver(upLoadroadcastReceiver, upLoadFilter, Contants.APP_BROADCAST_PERMISSION, null);
		}
	}

	/**
	 * Canonical paths resolve "." and ".." before comparing; the trailing separator makes base
	 * "/sd/app/" reject "/sd/app2/x" while accepting "/sd/app/x". Any IOException yields false.
	 */
	private static boolean isInsideDir(String baseDir, File file) {
		try {
			String base = new File(baseDir).getCanonicalPath();
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * 播放拨打历史留影
	 * 
	 * @param fileName
	 */
	public void playRecordVideo(String fileName) {
		// 釋放surfaceview
		fl_video_note.removeAllViews();
		
		// Removing the old view destroys its surface, which runs that holder's surfaceDestroyed
		// callback, for example stopping a recording; the fresh view gets its own holder.
		sv_show_video_note = null;
		sv_show_video_note = (SurfaceView) View.inflate(context, R.layout.surface_view, null);
		fl_video_note.addView(sv_show_video_note);
		// Playback only starts once the new surface exists, inside
		// MyPlayRecordVideoHolderCallback.surfaceCreated.
		sv_show_video_note.getHolder().addCallback(new MyPlayRecordVideoHolderCallback(fileName));
	}
	
	// 播放视频
	private void startPlayVideo(String filePath) {
		// Same surface swap as playRecordVideo, but playback goes through startPlayMp4; failures
		// are logged only.
		try {
			// 釋放surfaceview
			fl_video_note.removeAllViews();
			sv_show_video_note = null;
			
			sv_show_video_note = (SurfaceView) View.inflate(context, R.layout.surface_view, null);
			fl_video_note.addView(sv_show_video_note);
			
			final SurfaceHolder holder = sv_show_video_note.getHolder();
			holder.addCallback(new MyPlayVideoSurfaceHolderCallback(filePath));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	@Override
	public void onClick(View v) {
		// Replay stops recording, then plays mf from the start; with no recording file the user
		// sees a storage toast.
		if (v.getId() == R.id.button_replay_video) { // 回放留影
			if(button_stop_preview != null){
				button_stop_preview
						.setBackgroundResource(R.drawable.style_btn_stop_record_video);
			}
			leaveVideoAndPlayVideoManager.stopRecorde();
			if(mf != null){
				playBackVideo(mf.getAbsolutePath());
			}else{
				Toast.makeText(context, "文件不存在，请检查SD卡", Toast.LENGTH_SHORT).show();
			}
		} else if (v.getId() == R.id.button_stop_preview) { // 停止留影
			// Stops both recording and playback without changing which bar is visible.
			leaveVideoAndPlayVideoManager.stopRecorde();
			leaveVideoAndPlayVideoManager.stopPlayMp4();
		} else if (v.getId() == R.id.button_send_video) { // 发送留影
			// Sending hides the recording views and stops the manager first; sending is skipped
			// when the target number is null or empty.
			fl_video_note.setVisibility(View.GONE);
			ll_leave_video.setVisibility(View.GONE);

			leaveVideoAndPlayVideoManager.stopRecorde();
			leaveVideoAndPlayVideoManager.stopPlayMp4();

			//停止录像,发送视频
			if(leaveToPhone != null && !leaveToPhone.equals("")){
				sendLeaveVideo();
			}
		} else if (v.getId() == R.id.button_giveup_send_video) { // 放弃留影
			// Discarding resets the label, hides the recording views and deletes the recording
			// file.
			leaveVideo = "留影";
			fl_video_note.setVisibility(View.GONE);
			ll_leave_video.setVisibility(View.GONE);
			fl_video_note.setVisibility(View.GONE);
			
			//放弃发送视频，且删除视频
			giveUpSendVideo();
		} else if (v.getId() == R.id.btn_stop_play_video_for_call_history) { // 拨打历史录影播放关闭
			// 停止播放留影
			leaveVideoAndPlayVideoManager.stopRecorde();
			
			// closeMediaCodec is only called when VideoApplication.isAndroidSystemVersion is not
			// 1.
			leaveVideoAndPlayVideoManager.stopPlayMp4();
			if (VideoApplication.isAndroidSystemVersion != 1) {
				leaveVideoAndPlayVideoManager.closeMediaCodec();
			}
			fl_video_note.setVisibility(View.GONE);
			ll_leave_video.setVisibility(View.GONE);
			ll_video_for_call_history.setVisibility(View.GONE);
			
			//删除当前fragment
			logger.debug("btn_stop_play_video_for_call_history.click  ");
			// The fragment removes itself; its onDestroyView then unregisters the receiver.
			FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.remove(this);
			fragmentTransaction.commit();
		}else if(v.getId() == R.id.btn_stop_record_video){  //停止录像
			// Stopping the recording swaps the stop bar for the replay, send and discard bar.
			leaveVideoAndPlayVideoManager.stopRecorde();
			ll_stop_record_video.setVisibility(View.GONE);
			ll_leave_video.setVisibility(View.VISIBLE);
		}else if(v.getId() == R.id.btn_stop_play_video_for_call_history){  //停止播放
			if (VideoApplication.isAndroidSystemVersion == 1) {
				// 停止播放留影
				leaveVideoAndPlayVideoManager.stopRecorde();
				leaveVideoAndPlayVideoManager.stopPlayMp4();
				
				fl_video_note.setVisibility(View.GONE);
				ll_leave_video.setVisibility(View.GONE);
				ll_video_for_call_history.setVisibility(View.GONE);
			}else{
				// 停止播放留影
				leaveVideoAndPlayVideoManager.stopRecorde();
				leaveVideoAndPlayVideoManager.stopPlayMp4();
				leaveVideoAndPlayVideoManager.closeMediaCodec();
				fl_video_note.setVisibility(View.GONE);
				ll_leave_video.setVisibility(View.GONE);
				ll_video_for_call_history.setVisibility(View.GONE);
			}
		}else if(v.getId() == R.id.btn_leave_video){  //留影
			// Starts a new recording through the same path used by onCreateView.
			leaveVideoButtonOnClick();
		}
	}
	
	/**
	 * 发送视频
	 */
	private void sendLeaveVideo(){
		// mf is dereferenced here, so callers must reach this only after a recording file was
		// created.
		logger.debug("sendLeaveVideo() start ..srcPhone:{}, leaveToPhone:{}, mf.exists():{}", srcPhone, leaveToPhone, mf.exists());
		
		if (mf.exists()) {
			// Only the numbers and formatter are passed; the manager sends from its own recording
			// state, and nothing is sent when the file is missing.
			leaveVideoAndPlayVideoManager.sendVideo(srcPhone, leaveToPhone, format);
		}
		
		leaveVideo = "留影";
		fl_video_note.setVisibility(View.GONE);
	}
	
	/**
	 * 放弃留影
	 */
	public void giveUpSendVideo() {
		logger.debug("giveUpSendVideo() - 开始删除留影视频...");
		
		if (mf != null) {
			// The file is deleted but mf still refers to it, so a later replay plays a missing
			// path.
			FileUtil.deleteFile(mf);
		}
		leaveVideo = "留影";
		fl_video_note.setVisibility(View.GONE);
	}

	/**
	 * 回放录影
	 * 
	 * @param filePath
	 */
	public void playBackVideo(String filePath) {
		// 停止播放，在重新开始回放
		leaveVideoAndPlayVideoManager.stopRecorde();
		// Recording and current playback are stopped before a new surface is swapped in.
		leaveVideoAndPlayVideoManager.stopPlayMp4();
		startPlayVideo(filePath);
	}

	@Override
	public void onDestroyView() {
		// Unregisters once and clears the field so a repeated call does not unregister twice.
		if(upLoadroadcastReceiver != null){
			getActivity().unregisterReceiver(upLoadroadcastReceiver);
			upLoadroadcastReceiver = null;
		}
		
		super.onDestroyView();
	}
	
	// 显示拨打留影的记录
	class MyPlayRecordVideoHolderCallback implements SurfaceHolder.Callback {
		private String fileName = "";

		public MyPlayRecordVideoHolderCallback(String fName) {
			fileName = fName;
		}

		@Override
		public void surfaceCreated(final SurfaceHolder holder) {			
			if (fileName != null) {
				logger.debug("MyPlayRecordVideoHolderCallback  - surfaceCreated()..");
				
				// Video is loaded into the holder, played and its thread started in this order,
				// while audio for the same file is fetched on a separate thread.
				leaveVideoAndPlayVideoManager.loadMediaVideo(holder, fileName);
				leaveVideoAndPlayVideoManager.playVideo();
				leaveVideoAndPlayVideoManager.startThread();

				new Thread(new Runnable() {
					@Override
					public void run() {
						// 获取音频
						leaveVideoAndPlayVideoManager
								.getAudio(MyPlayRecordVideoHolderCallback.this.fileName);
					}
				}).start();
			}
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			logger.debug("MyPlayRecordVideoHolderCallback  - surfaceChanged()..");
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// Runs when the surface is removed, including when fl_video_note is emptied for the
			// next playback.
			leaveVideoAndPlayVideoManager.closeMediaCodec();
		}
	}

	/**
	 * Surface callback for playing a single file; playback is bound to the surface lifetime.
	 */
	class MyPlayVideoSurfaceHolderCallback implements SurfaceHolder.Callback {
		private String filePath = "";
		
		public MyPlayVideoSurfaceHolderCallback(String filePath) {
			this.filePath = filePath;
		}

		@Override
		public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2,
				int arg3) {
			logger.debug("MyPlayVideoSurfaceHolderCallback.surfaceChanged() ...");
		}

		@Override
		public void surfaceCreated(final SurfaceHolder holder) {
			logger.debug("MyPlayVideoSurfaceHolderCallback.surfaceCreated() ...{}", filePath);
			
			// A null path leaves the surface empty instead of starting playback.
			if (filePath != null) {
				// 开始播放
				leaveVideoAndPlayVideoManager.startPlayMp4(holder, filePath);
			}
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder arg0) {
			logger.debug("MyPlayVideoSurfaceHolderCallback.surfaceDestroyed() ...");
			// Stops playback whenever this surface is destroyed, for example when the view is
			// swapped out.
			leaveVideoAndPlayVideoManager.stopPlayMp4();
		}
	}
	
	/**
	 * Callback for the recording surface; recording itself is started by the thread in
	 * startVideoNote, and only the teardown happens here.
	 */
	class MyleaveVideoSurfaceHolderCallback implements SurfaceHolder.Callback {
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			logger.debug("MyleaveVideoSurfaceHolderCallback.surfaceCreated() ...");
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			logger.debug("MyleaveVideoSurfaceHolderCallback.surfaceDestroyed() ...");
			// The field is cleared and recording stopped once the recording surface is destroyed,
			// for example when playback replaces it.
			sv_show_video_note = null;
			leaveVideoAndPlayVideoManager.stopRecorde();
		}
	}
}
