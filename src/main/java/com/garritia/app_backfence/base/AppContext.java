/*
 * Application subclass that starts the app's services and passes call, push, network and location
 * events between them. onCreate installs a crash handler that relaunches the app, initialises
 * cloud IM and the image loader, registers an in-app broadcast receiver, and wires a single
 * AnyChat state machine in as the network, push and AnyChat listener. loadEngin must run before
 * startCall, because the dialing path reads the configuration service and call helper that
 * loadEngin sets up. A call goes from startCall to makeCall; if the push server reports status 0,
 * the call is parked, push is started, and the push-connected broadcast (tag 4) replays it.
 * Broadcast tags 10, 12 and 13 are passed to a Handler, which runs logout, push reload or video
 * logout.
 */
package com.garritia.app_backfence.base;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.AVUser;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.garritia.anychatsdklib.R;
import com.garritia.app_backfence.ui.LoginActivity;
import com.garritia.app_backfence.ui.MainActivity;
import com.garritia.app_backfence.ui.StartActivity;
import com.garritia.app_backfence.util.PhotoUtils;
import com.garritia.app_backfence.util.WeatherInfo;
import com.garritia.appbackfencelib.base.BackfenceApplication;
import com.garritia.appbackfencelib.base.DataManager;
import com.garritia.appkits.network.INetWorkStatusListener;
import com.garritia.appkits.network.NetWorkConnectionReceiver;
import com.garritia.appkits.network.Network;
import com.garritia.appvideoachatlib.anychat.AnyChatApiManager;
import com.garritia.appvideoachatlib.base.BaseActivity;
import com.garritia.appvideoachatlib.base.VideoApplicationMobile;
import com.garritia.appvideoachatlib.base.VideoDataManager;
import com.garritia.appvideoachatlib.common.Contants;
import com.garritia.appvideoachatlib.common.NgnConfigurationEntry;
import com.garritia.appvideoachatlib.common.push.PushClient;
import com.garritia.appvideoachatlib.service.AnychatStateMachineMobile;
import com.garritia.appvideoachatlib.service.INgnConfigurationService;
import com.garritia.appvideoachatlib.service.PushClientService;
import com.garritia.appvideoachatlib.service.impl.NgnConfigurationService;
import com.garritia.appvideoachatlib.ui.video.VideoActivity;
import com.garritia.appvideoachatlib.ui.view.CustomDialog;
import com.garritia.appvideoachatlib.util.CallUtil;
import com.garritia.appvideoachatlib.util.NgnStringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AppContext extends BackfenceApplication implements INetWorkStatusListener{
    private static Logger logger = LoggerFactory.getLogger(AppContext.class);
    public static final int CHAR_TAG_RECEIVE=0;
    public static final int CHAR_TAG_SEND=1;
    /**
     * Equals 1,800,000 ms (3*60*1000*10), which is 30 minutes; initLocationPortal passes it to
     * setScanSpan as the periodic location interval.
     */
    public static final int LOCATION_SPAN_TIME=3*60*1000*10;
    /**
     * Extra key that inComing() sets to 1 on the MainActivity intent.
     */
    public static final String INCOMING_KEY="inComing";
    /**
     * Dial string that startCall treats as an exit request rather than a number.
     */
    private static final String ExitStr="*#0#";
    /**
     * Static so other classes can read it; loadEngin reloads it from configuration entry
     * FP_RUNNING_MODE, with default "0".
     */
    public static String runningMode = "0";
    /**
     * Set to the raw string in startCall's dialing branch before any validation, so it can hold a
     * number that was then rejected.
     */
    public static String callNumber = "";
    private boolean isLogin = false;

    /**
     * Intent of the service that stopService() stops; it is nulled after stopping, so a second
     * call does nothing.
     */
    private Intent intent = null;
    private boolean mainIsStart=false;
    private VideoDataManager videoDataManager = null;
    private LocationClient mLocationClient = null;
    /**
     * Intent that initPush uses to start PushClientService, kept so that stopPush can stop the
     * same service.
     */
    private Intent messagePushIntent = null;
    private BroadcastReceiver broadcastReceiver = null;
    /**
     * Together with the next two fields, this is a call parked by makeCall while the push server
     * is down. isCurCallState tells the tag-4 broadcast handler to replay it, and makeCall clears
     * all three once a call actually starts.
     */
    private String curCallNumber = null;
    private Context curCallContext = null;
    private boolean isCurCallState = false;

    private HashMap<String,Integer> mWeatherIcon;
    private WeatherInfo mAllWeather=null;
    /**
     * Non-null only while registered; the null checks let register and unregister be called
     * repeatedly without double registration.
     */
    private NetWorkConnectionReceiver mNetWorkConnectionReceiver=null;
    /**
     * Set by loadEngin and fetched again in logoutVideo; startCall's dialing branch dereferences
     * it, so it must not be null there.
     */
    private INgnConfigurationService mConfigurationService = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // Installed before the rest of the setup, so a crash in the later steps also triggers the
        // relaunch handler.
        Thread.setDefaultUncaughtExceptionHandler(restartHandler);// 程序崩溃时触发线程
        setPushActivity(StartActivity.class);
        VideoApplicationMobile.setPushServiceContentTitle("邻聚服务");
        // Cloud IM is initialised at startup; logout later calls IMEventHandler.logout on the same
        // singleton.
        initleanCloud();
        initImageLoader(getApplicationContext());
        videoDataManager = VideoDataManager.getInstance(this);
        setIsUnit("3");
        registerBroadcastReceiver();

        // This one state machine instance is stored under three listener roles, so network, push
        // and AnyChat events all reach it; it is initialised with the application context.
        anychatStateMachine = AnychatStateMachineMobile.getInstance();
        anychatStateMachine.init(getApplicationContext());
        networkBaseEventListener = anychatStateMachine;
        setPushBaseEventListener(anychatStateMachine);
        anychatBaseListener = anychatStateMachine;
    }

    /**
     * Loads the calling engine from configuration. It registers the network-state receiver, reads
     * the running mode and local identity (default "1004"), and gets the call helper. If a stored
     * user exists, it passes that user's credentials plus srcPhone to the state machine.
     */
    public void loadEngin(){
        mConfigurationService = NgnConfigurationService.getInstance();
        registerReceiverNetWorkState();
        runningMode = mConfigurationService.getString(
                NgnConfigurationEntry.FP_RUNNING_MODE, "0");
        callUtil = CallUtil.getInstance(mConfigurationService);
        srcPhone = mConfigurationService.getString(NgnConfigurationEntry.IDENTITY_IMPI, "1004");
        anyChatApiManager=AnyChatApiManager.getInstance();
        userInfo=videoDataManager.queryUserInfo();
        // When there is no stored user, for example after logoutVideo, the state machine receives
        // no login info.
        if(userInfo != null) {
            anychatStateMachine.setLoginInfo(userInfo.getUserId(),userInfo.getUserName(),userInfo.getUserPwd(),srcPhone,userInfo.getUserNickName());
        }
    }

    public void registerReceiverNetWorkState(){
        // Guard that stops repeated loadEngin calls from registering a second receiver.
        if(mNetWorkConnectionReceiver==null){
            IntentFilter intentFilterNetWorkState = new IntentFilter();
            intentFilterNetWorkState.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            mNetWorkConnectionReceiver = new NetWorkConnectionReceiver();
            // The receiver reports back through onConnect and onUnconnect below.
            mNetWorkConnectionReceiver.setNetWorkStatusListener(this);
            registerReceiver(mNetWorkConnectionReceiver, intentFilterNetWorkState);
        }
    }

    public void unRegisterReceiverNetWorkState(){
        if(mNetWorkConnectionReceiver!=null){
            unregisterReceiver(mNetWorkConnectionReceiver);
            // Cleared so that registerReceiverNetWorkState can register again later.
            mNetWorkConnectionReceiver=null;
        }
    }

    private CallUtil callUtil = null;
    /**
     * Dials a number or handles two control strings, and returns true only when makeCall was
     * reached. number must be non-null, because equals is called on it outside any try. With
     * FP_AUTO_PREFIX true, the number first goes through callUtil.autoAddPrefix and must then pass
     * isCallOK. A rejected number, an empty number or no network returns false, with a toast or a
     * debug log.
     */
    public boolean startCall(String number, final Context context){
        boolean result = false;
        // Control string that opens the system settings screen instead of dialing; the method
        // returns false.
        if(number.equals("*#4#")) {
            Intent settings = new Intent("android.settings.SETTINGS");
            context.startActivity(settings);
        } else if(number.equals(ExitStr)){
            AlertDialog exitDialog=CustomDialog.create(
                    context, R.drawable.ic_launcher, null, "Are you sure you want to exit?",
                    "Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                sendBroadcast(new Intent("exit"));
                                BaseActivity.finishAll();
                                onTerminate();
                                System.exit(-1);
                            } catch (Exception e) {
                                logger.error(e.getMessage(), e);
                            }
                        }
                    }, "No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
            exitDialog.show();
        }else{
            try {
                callNumber = number;
            } catch (NumberFormatException e) {
                Toast.makeText(context, "号码不正确", Toast.LENGTH_SHORT).show();
                logger.error(e.getMessage(), e);
            }

            // Any exception in this block, including a null mConfigurationService or callUtil when
            // loadEngin was skipped, is logged and turned into false.
            try {
                if (Network.isAvailable(context)) {
                    if (!NgnStringUtils.isNullOrEmpty(number)) {
                        boolean fpAutoPrefix = mConfigurationService.getBoolean(NgnConfigurationEntry.FP_AUTO_PREFIX, true);
                        // The prefix is added before the isCallOK check, so validation sees the
                        // prefixed number.
                        if (fpAutoPrefix)
                            number = callUtil.autoAddPrefix(number);

                        if (!callUtil.isCallOK(number)) {
                            logger.debug("startCall() !callUtil.isCallOK() - number:{}", number);
                            result = false;
                        } else {
                            mConfigurationService.getBoolean(NgnConfigurationEntry.FP_VIDEO_CALL_CALLER_EXTERNAL_AREA, true);
                            // makeCall may only park the call and start push, so true here means
                            // the call was handed off, not that it connected.
                            makeCall(number, context);
                            result = true;
                        }
                    } else {
                        Toast.makeText(context, "号码不正确", Toast.LENGTH_SHORT).show();
                        result = false;
                    }
                } else {
                    Toast.makeText(context, "网络无连接，请检测网络", Toast.LENGTH_SHORT).show();
                    result = false;
                }
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
                result = false;
            }
        }

        return result;
    }

    /**
     * Listens on one app-private action and dispatches on the int extra "tag" (default 0). Status
     * tags show a toast, push connect and disconnect tags are forwarded to the listeners, and tags
     * 10, 12 and 13 post Handler messages.
     */
    private void registerBroadcastReceiver(){
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int tag = 0;
                tag = intent.getIntExtra("tag", 0);
                switch (tag) {
                    case 0:
                        String userID = intent.getStringExtra("UserID");
                        logger.debug("AppContext() - onReceive() - userID:{}", userID);
                        break;
                    case 1:
                        Toast.makeText(getApplicationContext(), "门锁已开", Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        // Tag 2 starts the push service directly.
                        initPush();
                        break;
                    case 3:
                        Toast.makeText(getApplicationContext(), "来电话了", Toast.LENGTH_SHORT).show();
                        intent.getStringExtra("data");
                        break;
                    case 4:
                        Toast.makeText(getApplicationContext(), "推送已连接", Toast.LENGTH_SHORT).show();
                        logger.error("AppContext() - onReceive() - 推送已连接 ");
                        logger.error("AppContext() - onReceive() - isCurCallState:{}, curCallNumber:{}, curCallContext:{}", isCurCallState, curCallNumber, curCallContext);
                        // Push connected: notify the network and push listeners, then replay any
                        // call that makeCall parked while the push server was down.
                        if (networkBaseEventListener != null) {
                            networkBaseEventListener.onNetWorkConnect();
                        }
                        if (getPushBaseEventListener() != null) {
                            getPushBaseEventListener().online();
                        }
                        if (isCurCallState) {
                            makeCall(curCallNumber, curCallContext);
                        }

                        break;
                    case 5:
                        Toast.makeText(getApplicationContext(), "推送已断开", Toast.LENGTH_SHORT).show();
                        logger.debug("AppContext() - onReceive() - 推送已断开 ");
                        // Disconnected (tag 5) and not-connected (tag 7) both map to offline();
                        // only tag 6 reports reConnFail.
                        if (getPushBaseEventListener() != null) {
                            getPushBaseEventListener().offline();
                        }
                        break;
                    case 6:
                        Toast.makeText(getApplicationContext(), "推送重连失败", Toast.LENGTH_SHORT).show();
                        logger.debug("AppContext() - onReceive() - 推送重连失败 ");
                        if (getPushBaseEventListener() != null) {
                            getPushBaseEventListener().reConnFail();
                        }
                        break;
                    case 7:
                        Toast.makeText(getApplicationContext(), "推送未连接", Toast.LENGTH_SHORT).show();
                        logger.debug("AppContext() - onReceive() - 推送未连接 ");
                        if (getPushBaseEventListener() != null) {
                            getPushBaseEventListener().offline();
                        }
                        break;
                    case 8:
                        Toast.makeText(getApplicationContext(), "收到报警信息", Toast.LENGTH_SHORT).show();
                        break;
                    case 10:
                        // Tags 10, 12 and 13 go through the Handler instead of acting inline, so
                        // logout and push changes run from its message queue after onReceive
                        // returns.
                        handler.sendEmptyMessage(LOGOUT_APP);
                        break;
                    case 11:
                        Toast.makeText(getApplicationContext(), "位置验证失败，距离" + intent.getStringExtra("value") + "米", Toast.LENGTH_SHORT).show();
                        break;
                    case 12:
                        handler.sendEmptyMessage(RELOAD_PUSH_INFO);
                        break;
                    case 13:
                        handler.sendEmptyMessage(UNBIND_PUSH_INFO);
                        break;
                    default:
                        break;
                }
            }
        };

        IntentFilter filter = new IntentFilter("com.garritia.app_portal_video_unit.base.AppContext");
        // From API 33, a receiver registered at runtime must declare its export state. Older
        // versions instead require senders to hold the app broadcast permission.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, filter, Contants.APP_BROADCAST_PERMISSION, null);
        }
    }

    /**
     * Ends the video session. It stops push, drops userInfo, logs out the video data store, blanks
     * the stored default number and identity, overwrites the push server IP entry, and commits.
     * After this, loadEngin finds no user and sets no login info.
     */
    public void logoutVideo(){
        logger.debug("logoutVideo() - ");
        stopPush();
        userInfo=null;
        VideoDataManager videoDataManager=VideoDataManager
                .getInstance(getApplicationContext());
        videoDataManager.logout();
        // Fetched again here rather than relying on loadEngin having run.
        mConfigurationService = NgnConfigurationService.getInstance();
        if (mConfigurationService != null) {
            mConfigurationService.putString("defaultNumber", "");
            mConfigurationService.putString(NgnConfigurationEntry.IDENTITY_IMPI, "");
            mConfigurationService.putString(NgnConfigurationEntry.R_SET_PUSH_SERVER_IP, "127.0.0.1");
            mConfigurationService.commit();
        }else {
            logger.error("logoutVideo() - mConfigurationService is null.");
        }
    }

    /**
     * Message codes for handler; each code maps to one method in handleMessage.
     */
    private final int RELOAD_PUSH_INFO = 0;
    private final int LOGOUT_APP = 1;
    private final int UNBIND_PUSH_INFO = 2;
    /**
     * Created while the Application is constructed, so it is bound to the main looper; unknown
     * codes are ignored.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case RELOAD_PUSH_INFO:
                    reLoadPush();
                    break;
                case LOGOUT_APP:
                    logout();
                    break;
                case UNBIND_PUSH_INFO:
                    logoutVideo();
                    break;
            }
        }
    };

    /**
     * Restarts push: it stops push first when a PushClient instance exists, and otherwise only
     * starts it. Errors are only logged.
     */
    public void reLoadPush(){
        logger.debug("reLoadPush() - ");
        try {
            PushClient mPushClient = PushClient.getInstance();
            if (mPushClient != null) {
                stopPush();
                initPush();
            } else {
                initPush();
            }
        } catch (Exception e){
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Full app logout. It clears the data manager, stops push and the service, logs out of IM,
     * broadcasts "exit" to close open screens, and opens LoginActivity with extra Tag=1.
     * FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
     * context.
     */
    public void logout(){
        DataManager dataManager = DataManager.getInstance(
                getApplicationContext());
        dataManager.logout();
        stopPush();
        stopService();
        IMEventHandler im = IMEventHandler.getInstance();
        im.logout();

        Intent exitIntent = new Intent("exit");
        sendBroadcast(exitIntent);
        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("Tag", 1);
        startActivity(intent);
    }

    @Override
    public void inComing(Integer userId) {
        super.inComing(userId);
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(INCOMING_KEY,1);
        startActivity(intent);
    }

    /**
     * 启动Push和打电话的交互过程
     *
     * @param number
     *            电话号码
     * @param context
     *            Push启动后要弹出的上下文
     */
    private void makeCall(String number, Context context) {
        // A null number or null context makes this method a silent no-op.
        if ((number != null) && (context != null)) {
            logger.debug("AppContext - makeCall() - number:{}", number);
            int serverStatus = anychatStateMachine.getPushServerStatus();
            logger.debug("AppContext - makeCall() - serverStatus:{}", serverStatus);
            // Stores the call before starting push; the tag-4 broadcast calls makeCall again with
            // the saved number and context once push connects.
            if (serverStatus == 0) { // 需要重现启动Push服务
                isCurCallState = true;
                this.curCallNumber = number;
                this.curCallContext = context;
                initPush();
            } else {
                // Push is up: clear any parked call so tag 4 will not replay it, place the call,
                // and open VideoActivity from the caller's context.
                isCurCallState = false;
                this.curCallNumber = null;
                this.curCallContext = null;
                anychatStateMachine.call(number);
                Intent intent = new Intent(context,
                        VideoActivity.class);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Starts PushClientService only when the network is available; otherwise it only logs, and
     * messagePushIntent keeps its previous value.
     */
    public void initPush() {
        logger.debug("initPush() - ");
        if(Network.isAvailable(getApplicationContext())){
            messagePushIntent = new Intent(getApplicationContext(), PushClientService.class);
            startService(messagePushIntent);
        }else {
            logger.debug("initPush() - 网络无连接");
        }

    }

    public void stopPush() {
        logger.debug("stopPush() - ");
        try {
            // Exceptions are logged and swallowed; messagePushIntent is nulled only if stopService
            // returns normally.
            stopService(messagePushIntent);
            messagePushIntent = null;
        } catch (Exception e){
            logger.error(e.getMessage(), e);
        }
    }

    public void startService() {
    }

    public void stopService() {
        logger.debug("stopService() - intent:{}", intent);
        if (intent != null) {
            stopService(intent);
            intent = null;
        }
    }

    /**
     * 初始化Image
     */
    public void initImageLoader(Context context) {
        // The cache lives in the app-owned directory "leanchat/Cache", and the loader is
        // configured once through PhotoUtils; after that the ImageLoader singleton is usable
        // app-wide.
        File cacheDir = StorageUtils.getOwnCacheDirectory(context,
                "leanchat/Cache");
        ImageLoaderConfiguration config = PhotoUtils.getImageLoaderConfig(
                context, cacheDir);
        ImageLoader.getInstance().init(config);
    }

    /**
     * 初始化leanCloud
     */
    public void initleanCloud() {
        // When a cloud user is already signed in, the IM handler is bound to that user at startup.
        AVOSCloud.initialize(this, appId, appKey);
        IMEventHandler im = IMEventHandler.getInstance();
        im.init();
        if (AVUser.getCurrentUser() != null) {
            im.setupWithCurrentUser();
        }
    }

    /**
     * Creates the location client with high-accuracy mode, address lookup and a scan span of
     * LOCATION_SPAN_TIME, but does not start it; call startLocationPortal afterwards.
     */
    public void initLocationPortal(BDLocationListener locationListener){
        logger.debug("initLocation()");
        try{
            logger.debug("InitLocation()");
            mLocationClient = new LocationClient(getApplicationContext());//声明LocationClient类
            mLocationClient.registerLocationListener( locationListener );
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            option.setScanSpan(LOCATION_SPAN_TIME);
            option.setIsNeedAddress(true);
            mLocationClient.setLocOption(option);
        }catch (Exception e){
            logger.error(e.getMessage(), e);
        }
    }

    public void startLocationPortal(Context context){
        try {
            if(Network.isAvailable(context)) {
                if (mLocationClient != null) {
                    logger.debug("startLocation() - mLocationClient.requestLocation();");
                    // Skips start() if the client is already running, then calls requestLocation
                    // to ask for a fix; with no network or no client, nothing happens.
                    if (!mLocationClient.isStarted()) {
                        mLocationClient.start();
                    }
                    mLocationClient.requestLocation();
                }
            }
        } catch (Exception e){
            logger.error(e.getMessage(), e);
        }
    }

    public void stopLocationPortal() {
        try {
            if (mLocationClient != null) {
                // Does nothing when initLocationPortal has never run.
                mLocationClient.stop();
            }
        } catch (Exception e){
            logger.error(e.getMessage(), e);
        }

    }

    /**
     * Lazily builds the weather-name-to-drawable map on first use, or again if it is empty. The
     * keys are the 20 Chinese weather names below; get() for any other text returns null, so
     * callers must handle unknown conditions.
     */
    public Map<String, Integer> getWeatherIconMap() {
        if (mWeatherIcon==null||mWeatherIcon.isEmpty()) {
            mWeatherIcon = initWeatherIconMap();
        }
        return mWeatherIcon;
    }

    /**
     * Fills the same field it returns; an already populated map is returned unchanged, so repeated
     * calls add no duplicates.
     */
    private  HashMap<String ,Integer > initWeatherIconMap() {
        if(mWeatherIcon!=null&&!mWeatherIcon.isEmpty()) {
            return mWeatherIcon;
        }else {
            mWeatherIcon=new HashMap<String, Integer>();
        }
        mWeatherIcon.put("暴雪",com.garritia.app.backfence.R.drawable.biz_plugin_weather_baoxue);

        mWeatherIcon.put("暴雨",com.garritia.app.backfence.R.drawable.biz_plugin_weather_baoyu);

        mWeatherIcon.put("大暴雨",com.garritia.app.backfence.R.drawable.biz_plugin_weather_dabaoyu);

        mWeatherIcon.put("大雪",com.garritia.app.backfence.R.drawable.biz_plugin_weather_daxue);

        mWeatherIcon.put("大雨",com.garritia.app.backfence.R.drawable.biz_plugin_weather_dayu);

        mWeatherIcon.put("多云",com.garritia.app.backfence.R.drawable.biz_plugin_weather_duoyun);

        mWeatherIcon.put("雷阵雨",com.garritia.app.backfence.R.drawable.biz_plugin_weather_leizhenyu);

        mWeatherIcon.put("雷阵雨冰雹",com.garritia.app.backfence.R.drawable.biz_plugin_weather_leizhenyubingbao);

        mWeatherIcon.put("晴",com.garritia.app.backfence.R.drawable.biz_plugin_weather_qing);

        mWeatherIcon.put("沙尘暴",com.garritia.app.backfence.R.drawable.biz_plugin_weather_shachenbao);

        mWeatherIcon.put("特大暴雨",com.garritia.app.backfence.R.drawable.biz_plugin_weather_tedabaoyu);

        mWeatherIcon.put("雾",com.garritia.app.backfence.R.drawable.biz_plugin_weather_wu);

        mWeatherIcon.put("小雪",com.garritia.app.backfence.R.drawable.biz_plugin_weather_xiaoxue);

        mWeatherIcon.put("小雨",com.garritia.app.backfence.R.drawable.biz_plugin_weather_xiaoyu);

        mWeatherIcon.put("阴",com.garritia.app.backfence.R.drawable.biz_plugin_weather_yin);

        mWeatherIcon.put("雨夹雪",com.garritia.app.backfence.R.drawable.biz_plugin_weather_yujiaxue);

        mWeatherIcon.put("阵雪",com.garritia.app.backfence.R.drawable.biz_plugin_weather_zhenxue);

        mWeatherIcon.put("阵雨",com.garritia.app.backfence.R.drawable.biz_plugin_weather_zhenyu);

        mWeatherIcon.put("中雪",com.garritia.app.backfence.R.drawable.biz_plugin_weather_zhongxue);

        mWeatherIcon.put("中雨",com.garritia.app.backfence.R.drawable.biz_plugin_weather_zhongyu);
        return mWeatherIcon;
    }

    /**
     * Holds the latest weather result for reading back through GetAllWeather; it is null until
     * set.
     */
    public void SetAllWeather(WeatherInfo mAllWeather) {
        this.mAllWeather = mAllWeather;
    }

    public WeatherInfo GetAllWeather(){
        return this.mAllWeather;
    }

    /**
     * Crash handler: logs the error, broadcasts "exit", relaunches the app's launcher activity in
     * a new task, finishes tracked activities, and kills the current process, so the relaunch
     * happens in a fresh process.
     */
    private Thread.UncaughtExceptionHandler restartHandler = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread thread, final Throwable ex) {
            logger.error("uncaughtException - thread:{}, ex:{}", thread, ex.getStackTrace());
            logger.error(ex.getMessage(), ex);
			Intent intent = new Intent("exit");
			sendBroadcast(intent);
            Intent restartIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(restartIntent);
            BaseActivity.finishAll();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    };

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * The login flag is held only in memory and is false again after a process restart.
     */
    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public boolean isRememberPwd() {
        return true;
    }

    public boolean isMainIsStart() {
        return mainIsStart;
    }

    public void setMainIsStart(boolean mainIsStart) {
        this.mainIsStart = mainIsStart;
    }

    @Override
    public void onConnect() {
        // Network back: forwards onNetWorkConnect to the state machine registered as
        // networkBaseEventListener; the tag-4 broadcast calls the same method.
        logger.error("onConnect() - ");
        if (networkBaseEventListener != null) {
            networkBaseEventListener.onNetWorkConnect();
        }
    }

    @Override
    public void onUnconnect() {
        // Network lost: forwards onNetWorkUnConnect to the same listener; no push or call state is
        // changed here.
        logger.error("onUnconnect() - 无网络连接 ");
        if (networkBaseEventListener != null) {
            networkBaseEventListener.onNetWorkUnConnect();
        }
    }

}
