/*
 * Records a front-camera (or default-camera) clip with MediaRecorder into a 3GP file, plays a
 * media file with MediaPlayer, and replays a framed video and audio format from external storage
 * through a MediaCodec decoder onto a Surface and through an AudioTrack. One shared instance holds
 * the state: loadMediaVideo opens the video stream and decoder, playVideo (run on a thread by
 * startThread) feeds frames to drawFrame, and closeMediaCodec releases both. Call loadMediaVideo
 * before startThread, and closeMediaCodec afterwards. startRecorde and stopRecorde store
 * wall-clock timestamps that getRecordTime and sendVideo turn into a duration, so sendVideo
 * belongs after a finished recording.
 */
package com.garritia.appvideoachatlib.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;
import android.view.SurfaceHolder;

import com.garritia.appvideoachatlib.common.push.PushClient;
import com.garritia.appvideoachatlib.db.model.FileInfo;
import com.garritia.slife.net.util.DataUtil;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LeaveVideoAndPlayVideoManager {

    private static Logger logger = LoggerFactory.getLogger(LeaveVideoAndPlayVideoManager.class);
    /**
     * The single shared object, created lazily by getInstance.
     */
    private static LeaveVideoAndPlayVideoManager instance = null;
    private Context context = null;
    private String fileName = null;
    /**
     * Wall-clock milliseconds taken when the decoder starts; drawFrame paces output against the
     * time elapsed since this value.
     */
    private long startMs = 0l;
    /**
     * Stream over the "_v.txt" file: opened by loadMediaVideo, read by playVideo, closed and
     * nulled by closeMediaCodec.
     */
    private BufferedInputStream bis = null;
    private int readOk = -1;

    private MediaPlayer player = null;
    private MediaCodec mediaCodec = null;
    private MediaRecorder mediarecorder = null;

    /**
     * Camera handed to the recorder by startRecorde; stopRecorde relocks it, releases it and nulls
     * it.
     */
    Camera c = null;

    /**
     * Epoch milliseconds; their difference is the recording length used by getRecordTime and
     * sendVideo.
     */
    private long leaveVideoStartTime = 0l;
    private long leaveVideoEndTime = 0l;

    /**
     * playVideo keeps reading frames only while this stays false; getAudio does the same with the
     * audio flag below.
     */
    private boolean isPlayRecordVideo = false;
    private boolean isPlayRecordAudio = false;

    /**
     * 构造函数，客户请勿使用。
     * @param context
     */
    private LeaveVideoAndPlayVideoManager(Context context){
        this.context = context;
    }

    /**
     * 留影录制与播放管理类单例
     * @return 留影录制与播放管理类单例
     */
    public static LeaveVideoAndPlayVideoManager getInstance(Context context) {
        // Only the first call's context is stored; later calls return the same object and ignore
        // their argument.
        if (instance == null) {
            instance = new LeaveVideoAndPlayVideoManager(context);
        }
        return instance;
    }

    /**
     * 加载视频图像的流
     * @param surface
     * @param fileName
     * @return
     */
    @SuppressLint("NewApi")
	public boolean loadMediaVideo(SurfaceHolder surface, String fileName){
    	boolean isLoadOk = false;
    	
        try {
        	// The parameter shadows the field; for "abc" the file read is "abc_v.txt" at the root
        	// of external storage.
        	File f = new File(Environment.getExternalStorageDirectory(), fileName + "_v.txt");
        	logger.debug("loadMediaVideo() - Build.BRAND:{}, f.path: {}", Build.BRAND, f.getAbsolutePath());
        	bis = new BufferedInputStream(new FileInputStream(f));
            MediaFormat mediaFormat;
            // Colorfly devices get an MPEG-4 decoder and all others H.264, both fixed at 640×480.
            if (Build.BRAND.equals("Colorfly")){
                mediaCodec = MediaCodec.createDecoderByType("video/mp4v-es"); // 申明格式为MPEG-4的媒体编码器，采用解码方式
                mediaFormat = MediaFormat.createVideoFormat("video/mp4v-es", 640, 480);  // 申明格式为MPEG-4，640*480分辨率的Format
            }else{
                mediaCodec = MediaCodec.createDecoderByType("video/avc"); // 申明格式为H.264的媒体编码器，采用解码方式
                mediaFormat = MediaFormat.createVideoFormat("video/avc", 640, 480);  // 申明格式为H.264，640*480分辨率的Format
            }

            // Samsung devices get the planar YUV420 colour format and every other brand the
            // semi-planar one.
            if (Build.BRAND.equals("samsung")) // 三星
                mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar);
            else
                mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);

            // Output goes straight to the holder's surface, which is why drawFrame can release
            // output buffers with rendering turned on.
            mediaCodec.configure(mediaFormat, surface.getSurface(), null, 0);
            mediaCodec.start();
            startMs = new Date().getTime();      // 启动时记录起始时间戳，单位ms(毫秒)
            // True only when every step succeeded; any exception is logged and false is returned.
            isLoadOk = true;
        }catch(Exception e){
            logger.error(e.getMessage(), e);
        }
        
        return isLoadOk;
    }


    /**
     * Each record in the file is a 4-byte frame length, an 8-byte delay, then the frame bytes. For
     * a header of 1500 and 40, it reads 1500 bytes, decodes them and sleeps 40 ms. It returns at
     * the first read that hits end of stream.
     */
    public void playVideo(){
        try {
            byte[] byteCount = new byte[4];
            byte[] byteTime = new byte[8];
            while(isPlayRecordVideo == false){
                int readHeadOk = bis.read(byteCount);
                if (readHeadOk == -1){ // 读消息头
                    return;
                }
                int readlen = DataUtil.byteToInt(byteCount);
                readHeadOk = bis.read(byteTime);
                if (readHeadOk == -1){ // 画面时间
                    return;
                }
                long readTime = DataUtil.byteToLong(byteTime);
                logger.debug("offerEncoder - readTime:{}", readTime);

                byte[] bufferbyte = new byte[readlen];
                readHeadOk = bis.read(bufferbyte);
                if (readHeadOk == -1){// 读帧数据
                    return;
                }
                drawFrame(bufferbyte, 0, bufferbyte.length, 0);// 画出每一帧
                // The stored time is used directly as the pause in milliseconds before the next
                // frame.
                Thread.sleep(readTime);
            }
        }catch(Exception e){
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * 从文件中拿出每一帧的图像数据并显示
     * @param buf
     * @param offset
     * @param length
     * @param flag
     */
    @SuppressLint("NewApi")
    public void drawFrame(byte[] buf, int offset, int length, int flag) {
        logger.debug("drawFrame() - mediaCodec:{}", mediaCodec);
        try{
            ByteBuffer[] inputBuffers = mediaCodec.getInputBuffers(); // 获取解码器的数据输入流
            ByteBuffer[] outputBuffers = mediaCodec.getOutputBuffers(); // 获取解码器的数据输出流
            logger.debug("drawFrame() - inputBuffers.length: {}", inputBuffers.length);

            // A timeout of -1 blocks until the decoder frees an input buffer.
            int inputBufferIndex = mediaCodec.dequeueInputBuffer(-1); // 拿到输入缓冲区,用于传送数据进行解码
            logger.debug("drawFrame() - inputBufferIndex: {}", inputBufferIndex);
            if (inputBufferIndex >= 0) {
                ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
                logger.debug("drawFrame() - inputBuffer.capacity: {}", inputBuffer.capacity());
                inputBuffer.clear(); // 将输入缓冲区清空
                // If the frame is larger than the buffer's capacity, put throws; the catch below
                // logs it and the frame is skipped.
                inputBuffer.put(buf, offset, length); // 往输入缓冲区写入数据


                logger.debug("drawFrame() - offset: {}", offset);
                logger.debug("drawFrame() - length: {}", length);

                // Each frame is queued with presentation time 0 and no flags.
                mediaCodec.queueInputBuffer(inputBufferIndex, 0, length, 0, 0); // 将输入缓冲区重新入队
            }

            // 拿到输出缓冲区的索引
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            // A timeout of 0 returns at once; a negative index (nothing ready yet) skips the
            // render loop.
            int outputBufferIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, 0);
            logger.debug("drawFrame() - bufferInfo.size: {}", bufferInfo.size);
            logger.debug("drawFrame() - bufferInfo.offset: {}", bufferInfo.offset);
            logger.debug("drawFrame() - bufferInfo.flags: {}", bufferInfo.flags);
            logger.debug("drawFrame() - bufferInfo.presentationTimeUs: {}", bufferInfo.presentationTimeUs);
            logger.debug("drawFrame() - outputBufferIndex: {}", outputBufferIndex);
            logger.debug("drawFrame() - inputBufferIndex: {}", inputBufferIndex + ",outputBufferIndex: " + outputBufferIndex);
            // Drains every output buffer that is ready, rendering each to the surface.
            while (outputBufferIndex >= 0) {
                ByteBuffer outputBuffer = outputBuffers[outputBufferIndex];
                mediaCodec.releaseOutputBuffer(outputBufferIndex, true); // 设置为true，则会直接将解码的数据渲染到Surface上
                outputBufferIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, 0);
            }

            // 等待到帧的显示时间，每隔10ms检查一次
            while (true) {
                // Waits until presentationTimeUs/1000 ms have passed since startMs. For 2,000,000
                // µs that is 2000 ms after load. When no output was dequeued, the fields of the
                // new BufferInfo stay 0 and the loop breaks immediately.
                if (bufferInfo.presentationTimeUs / 1000 <= System.currentTimeMillis() - startMs) {
                    break;
                }
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    logger.error(e.getMessage(), e);
                    // An interrupt ends the wait early instead of sleeping on.
                    break;
                }
            }
        }catch(Exception ex){
            logger.error(ex.getMessage(), ex);
        }
    }

    /**
     * 获取音频
     * @param fileName
     */
    public void getAudio(String fileName){
        try{
            File records = Environment.getExternalStorageDirectory();
            // Reads "<fileName>_a.txt" from the root of external storage.
            File f = new File(records, "/" + fileName + "_a.txt");
            FileInputStream fis = new FileInputStream(f.getAbsolutePath());
            logger.debug("getAudio() - audio file path: {}", f.getAbsolutePath());
            
            BufferedInputStream bis = new BufferedInputStream(fis);
            DataInputStream dis = new DataInputStream(bis);
            byte[] bufferSizeBuf = new byte[4];
            // The first 4 bytes give the AudioTrack buffer size in bytes. Playback is 44100 Hz,
            // mono, 16-bit PCM on the voice-call stream.
            int readOk = dis.read(bufferSizeBuf,0, bufferSizeBuf.length);
            if (readOk != -1){
                int bufferSize = DataUtil.byteToInt(bufferSizeBuf);
                logger.debug("getAudio() - bufferSize: {}", bufferSize);
                AudioTrack mAudioTrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL,
                        44100, 
                        AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, 
                        bufferSize,
                        AudioTrack.MODE_STREAM);
                // Each later record is a 4-byte length followed by that many PCM bytes. Write runs
                // before play on each pass, so the first chunk is buffered before playback begins.
                while(isPlayRecordAudio == false){
                    byte[] lenbuffer = new byte[4];
                    readOk = dis.read(lenbuffer,0, lenbuffer.length);
                    if (readOk == -1){
                        break;
                    }
                    int len = DataUtil.byteToInt(lenbuffer);
                    byte[] aAudioBytes = new byte[len];
                    readOk = dis.read(aAudioBytes, 0, aAudioBytes.length);
                    if (readOk == -1){
                        break;
                    }
                    logger.debug("getAudio() - aAudioBytes.length: {}", aAudioBytes.length);
                    mAudioTrack.write(aAudioBytes, 0, aAudioBytes.length);
                    mAudioTrack.play();  
                }
                
                // Streams and track are closed only on the path where the size header was read;
                // any exception is logged at debug level.
                dis.close();
                bis.close();
                fis.close();
                mAudioTrack.stop();
                mAudioTrack.release();
            }
            
            
        }catch(Exception e){
            logger.debug(e.getMessage(), e);
        }
    }

    /**
     * 开启留影播放信息显示线程
     */
    public void startThread(){
        new MyThread().start(); 
    }
    
    /**
     * Runs playVideo on its own thread so that the per-frame sleeps don't block the caller.
     * super.run does nothing here because no Runnable was given.
     */
    public class MyThread extends Thread{
        public MyThread(){}

        @Override
        public void run() {
            playVideo();
            super.run();
        }
    }
    
    /**
     * 释放资源
     */
    @SuppressLint("NewApi")
	public void closeMediaCodec(){
        // Stream and decoder are each nulled once closed, so a second call finds nulls and does
        // nothing more.
        try{
        	if (bis != null){
				bis.close();
			}
        	bis = null;
        	if (mediaCodec != null){
				mediaCodec.stop();
	            mediaCodec.release();
	            mediaCodec = null;
			}
            
        }catch(IOException e){
        	logger.error(e.getMessage(), e);
        }
    }

    /**
     * 开始录制留影视频
     * @param previewDisplay
     * @param mf
     */
    @SuppressLint("NewApi")
    public void startRecorde(SurfaceHolder previewDisplay, File mf) {
        //	视频分辨率  ：640 * 480
        if (mediarecorder == null){
        	// An existing recorder is reused; stopRecorde nulls it so that the next recording gets
        	// a fresh one.
        	mediarecorder = new MediaRecorder();
        }
        if (Build.VERSION.SDK_INT >= 9){
            // Scans every camera and opens a front-facing one into c.
            for(int i = 0;i < Camera.getNumberOfCameras();i++){
                Camera.CameraInfo caminfo = new Camera.CameraInfo();
                Camera.getCameraInfo(i, caminfo);
                if(caminfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT){
                    c = Camera.open(i);
                }
            }
        }

        // Falls back to Camera.open(), which opens the first back-facing camera.
        if(c == null){
        	c = Camera.open();
        }
        // Unlocking lets MediaRecorder take the camera; stopRecorde locks it again before release.
        c.unlock();
        mediarecorder.setCamera(c);

        // 这两项需要放在setOutputFormat之前  
        mediarecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);   
        mediarecorder.setAudioSource(MediaRecorder.AudioSource.MIC);   
        // Set output file format  
        mediarecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);   
      
      
        // 这两项需要放在setOutputFormat之后  
        mediarecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);   
        mediarecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);   

        mediarecorder.setVideoSize(640, 480);
        // 5242880 bits/s is 5 × 1024 × 1024, i.e. 5 Mbit/s.
        mediarecorder.setVideoEncodingBitRate(5242880);//设置直接影响了画面的详细度

        mediarecorder.setPreviewDisplay(previewDisplay.getSurface());
        
        logger.debug("startRecorde() - mf.getAbsolutePath(): {}", mf.getAbsolutePath());
        
        mediarecorder.setOutputFile(mf.getAbsolutePath());
        
    
        try {
			mediarecorder.prepare();
	        mediarecorder.start();
	        // Set only after prepare and start succeed; on failure the previous value remains.
	        leaveVideoStartTime = new Date().getTime();
		} catch (IllegalStateException e) {
			logger.error(e.getMessage(), e);
		} catch (IOException e) {
			logger.error(e.getMessage(), e);
		}
       
    }
    
    /**
     * 停止录制留影视频
     */
    public void stopRecorde() {
    	try{
    		if (mediarecorder != null) {   
    			try {
    				// MediaRecorder.stop throws a RuntimeException when nothing valid was
    				// recorded, for example when stopped right after start. The end time then
    				// stays unchanged, but the recorder is still released.
    				mediarecorder.stop();
    				leaveVideoEndTime = new Date().getTime();
    			} catch (RuntimeException e) {
    				logger.error(e.getMessage(), e);
    			}
    			mediarecorder.release();

    			mediarecorder = null;   
    		}
    		if(c != null){
    			// Relocking before release hands the camera back from the recorder to this process
    			// so it can be freed.
    			c.lock();
    			c.release();

    			c = null;
    		}
    	}catch (Exception e) {
    		logger.error(e.getMessage(), e);
    	}
         
        
        
    }

    /**
     * 获取留影录制时间
     * @return 留影录制时间
     */
    public long getRecordTime(){
        // Milliseconds; start 1000 and end 13500 give 12500.
        return leaveVideoEndTime - leaveVideoStartTime;
    }
    
    
    public void startPlayMp4(SurfaceHolder previewDisplay,String filePath){
    	try{
    		// Push-buffer type lets MediaPlayer draw into the holder on older Android versions.
    		previewDisplay.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            logger.debug( "StartPlayMp4（） ...");
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);            
            player.setDisplay(previewDisplay);
            try {
    			player.setDataSource(filePath);
    			player.prepare();
    		} catch (Exception e) {
    			logger.error(e.getMessage(), e);
    		}
            // Errors from setDataSource or prepare are logged above and start is still attempted;
            // a failure there lands in the outer catch.
            if (player != null) {
    			player.start();
    		}
    	}catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
    }
    
    /**
     * Stops only if playing, but always releases and nulls the player so the next startPlayMp4
     * creates a new one.
     */
    public void stopPlayMp4(){
        if (player != null) {  
        	if(player.isPlaying()){
	            player.stop();  
        	}
	            player.release();  
	            player = null;  
        }  
    }
    
    /**
     * 发送留影视频。
     * @param srcPhone 会场本身的电话号码
     * @param toPhone 会场号码
	 * @param simpleDateFormat 录制开始时间的时间格式
     */
    public void sendVideo(String srcPhone, String toPhone, SimpleDateFormat simpleDateFormat) {
        logger.debug("sendVideo() - 开始上传留影视频...");
    	// For 754000 ms: day 0, hour 0, min 12, s 34, so callTime becomes "12:34"; hours and days
    	// are not part of that string.
    	long betweenTime = leaveVideoEndTime - leaveVideoStartTime;
    	long day = betweenTime / (24 * 60 * 60 * 1000);
    	long hour = (betweenTime / (60 * 60 * 1000) - day * 24);
    	long min = ((betweenTime / (60 * 1000)) - day * 24 * 60 - hour * 60);
    	long s = (betweenTime / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);

    	FileInfo fileInfo = new FileInfo();
    	fileInfo.setCallTime(min + ":" + s);
    	// The start time is formatted with the caller's format and used both in fileInfo and in
    	// the message.
    	String callBeginTime = simpleDateFormat.format(new Date(leaveVideoStartTime));
    	fileInfo.setCallBeginTime(callBeginTime);
    	fileInfo.setFileType(1);

    	PushClient instance = PushClient.getInstance();
        // Sent only when PushClient exists and is online, as
        // "LEAVE_MESSAGE#src#to#1#begin#durationMs" with fields joined by '#'.
        if (instance != null && instance.isOnline()) {
            instance.sendData("LEAVE_MESSAGE#" + srcPhone + "#" + toPhone + "#1#" + 
                    callBeginTime + "#" + betweenTime);
        }
	}
}
