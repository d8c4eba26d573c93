/*
 * Main screen of the app. It combines a home page that shows a rotating banner of pushed
 * activities, a five-tab fragment pager, and a chat panel for one common group conversation.
 * onCreate builds the views in a fixed order, because later steps read fields that earlier steps
 * fill. onResume reloads the chat from the local message table, updates the unread badge, and may
 * fetch and show a notice popup. Work done off the UI thread comes back through mUiHandler: banner
 * flips every five seconds, the notice popup, and the return to the home page. Broadcasts named
 * "refreshMain" and "exit" drive chat reloads and app shutdown.
 */
package com.garritia.app_backfence.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.KeyguardManager;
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
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.garritia.appbackfencelib.net.URL;
import com.garritia.appbackfencelib.ui.xlist.XListView;
import com.garritia.appkits.resource.ObjectUtil;
import com.garritia.appkits.ui.AdaptiveUtil;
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
 * Acts as the click listener for the chat input bar (see onClick) and as the pull-to-refresh
 * listener of the chat XListView (see onRefresh).
 */
@SuppressLint("NewApi")
public class CopyOfMainActivity  extends FragmentActivity implements View.OnClickListener,XListView.IXListViewListener
{
	private static Logger logger = LoggerFactory.getLogger(CopyOfMainActivity.class);
	
    /**
     * Message code handled by mUiHandler. GALLERY_REQUEST below has the same value 0, but it is
     * used only as a startActivityForResult request code, so the two never meet.
     */
    private static final int UPDATEHOMEPAGE = 0;
    private static final int GALLERY_REQUEST = 0;
    private static final int GALLERY_KITKAT_REQUEST = 3;
    private static final int TAKE_CAMERA_REQUEST = 2;
    public static final int LOCATION_REQUEST=1;
    
    /**
     * Smallest number of chat rows a load asks for, and the exact page size when older history is
     * pulled in.
     */
    public static final int PAGE_SIZE = 10;
    /**
     * Set to this activity in onCreate. GetDataTask instances and the emotion grid inflater take
     * their Context from here, so it must be set before initDataChat runs.
     */
    public static Activity  ctx;
	/**
	 * Reference screen size for the layout numbers passed to setViewParams. For example, a width
	 * of 545 means 545 units on a 720-wide design, and AdaptiveUtil scales it to the real screen.
	 */
	public static int		designWidth			= 720;
	public static int		designHeight		= 1280;
    
    /**
     * Filled in onCreate from AdaptiveUtil.getScreenWidthPixels and getScreenHeightPixels, and
     * read by every setViewParams and font-size call.
     */
    public static int dw = 0;
    public static int dh = 0;
    
    /**
     * Static, so it is visible outside this activity. It is re-read from userInfoDAO in initData,
     * onResume and each GetDataTask constructor, and its cloud user id is used to open the IM
     * connection.
     */
    public static UserInfo 							curUserInfo 		= null;
    
    private AppContext 								appContext			= null;
    
    @Override  
    protected void onCreate(Bundle savedInstanceState)
    {    
    	super.onCreate(savedInstanceState);
    	// The application object is kept because initDataChat may later call its initleanCloud and
    	// initImageLoader.
    	appContext 		= (AppContext)getApplicationContext();
    	appContext.loadEngin();
    	
		// Must happen before initDataChat and the first GetDataTask, which use ctx as their
		// Context.
		ctx 			= this;
		
	    setContentView(R.layout.activity_main);
	    
	    // The screen size has to be known before initLayout and findView, because setViewParams
	    // scales with dw and dh; left at 0, every scaled size would come out from a zero screen.
	    dw = AdaptiveUtil.getScreenWidthPixels(this);
		dh = AdaptiveUtil.getScreenHeightPixels(this);
		
		// Created before initLayout, because initLayout calls initAdvDate, and that reads the
		// pushed activities through this DAO.
		activityInfoDAO	= new ActivityInfoDAOImpl(this);
		
	    // initLayout must run before initData: initData puts the tab indicator TextViews, found
	    // here, into textViewList.
	    initLayout();
	    
  	    initData();
	    
	    //聊天模块
	    findView();
	    
	    // Needs the views from findView, because bindAdapterToListView attaches the adapter to
	    // xListView.
	    initDataChat();
	    
	    initListView();
	    
	    initEmotionPager();
	    
	    setEditTextChangeListener();
	    
	    registerExit();
	    
	    //初始化 推送服务
	    appContext.initPush();
	    
	    // A launch with an "inComing" extra skips the home page and opens pager position 2
	    // (VideoFragment). onStart and onPause read the same value for the wake lock and keyguard
	    // handling.
	    intExtra = getIntent().getIntExtra("inComing", -1);
	    if (intExtra != -1)
	    {
		    //去除main 的主要内容
			mRlHomePage.setVisibility(View.GONE);
			mMainViewPager.setVisibility(View.VISIBLE);
			//当前页面不是视频,就跳转到视频啊
			if (selectID != 2)
			{
				// selectID starts at -1, so on a fresh create this switches the bottom bar and the
				// pager to the video tab.
				setSelectedTitle(2);
				mMainViewPager.setCurrentItem(2);
			}
			
	    }
    }  
    
    @Override  
    protected void onStart()  
	{    
    	super.onStart();
		
		if (intExtra != -1)
		{
			
			// 屏幕唤醒    
			   
			PowerManager powerManager = AppContext.getPowerManager();    
			   
			// Acquires the lock only once. onPause releases it and sets it to null, and ends the
			// call launch, so a later onStart takes none.
			if (powerManager != null && mWakeLock == null)
			{    
				
				mWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE,"VideoActivity");    
				
				if (mWakeLock != null)
					mWakeLock.acquire();    
				
			}    
			
			// A new keyguard lock is made on each qualifying onStart. disableKeyguard lifts a
			// non-secure lock screen so this screen shows directly, and onPause re-enables it
			// through the same kl.
			KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);     
			
			kl = keyguardManager.newKeyguardLock("unLock");    
			
			kl.disableKeyguard();    
			
		}     
    	    
    }  
    
    @Override  
    protected void onPause() 
    {    
    	
    	// This mirrors onStart: the wake lock and keyguard changes only apply when the activity
    	// was started with "inComing", and only until it first leaves the screen.
    	if (intExtra != -1)
    	{
    		if (mWakeLock != null && mWakeLock.isHeld()) 
    		{   
    			//释放屏幕唤醒锁
    			mWakeLock.release();    
    			mWakeLock = null;    
    		}    
    		if (kl != null) kl.reenableKeyguard();    
    		intExtra = -1;
    	}
    	
    	super.onPause();    
    	
    }
    
    private BroadcastReceiver     broadcastReceiver2 	= null;
    private void registerExit() 
    {
    	
		// Any "exit" broadcast closes every activity tracked by BaseActivity and then this one.
		// The receiver is unregistered in onDestroy.
		broadcastReceiver2 = new BroadcastReceiver()
		{
			
			@Override
			public void onReceive(Context arg0, Intent arg1) 
			{
				BaseActivity.finishAll();
				finish();
				
			}
			
		};
		
		IntentFilter intentFilter = new IntentFilter("exit");
		registerReceiver(broadcastReceiver2, intentFilter);
		
	}


	@Override
	protected void onResume() 
	{
		super.onResume();
		
		logger.debug("onResume()");
		
		// Reconnects when the IM session dropped while paused. There is no attempt when no user is
		// stored yet. curUserInfo here still holds the value loaded by initData or the previous
		// resume.
		if(!imEventHandler.isConnect() && curUserInfo != null)
		{
			imEventHandler.open(curUserInfo.getCloudUserId());
		}
		
		imEventHandler.cancelNotification();
		
		// After a successful login the chat list is reloaded from the local table. The null check
		// skips this if the adapter has not been built yet.
		imEventHandler.setLoginListener(new IMEventHandler.LoginListener() 
		{    
			
			@Override    
			public void onLoginEvent(boolean isLogin) 
			{
				
				logger.debug("onLoginEvent() - isLogin:{}",isLogin);
				
				if (isLogin && chatAdapter != null)
				{
					refreshMsgsFromDB();
				}
				
			}    
			
		});  
		
		// Lets a later history load also jump to the newest message. refreshMsgsFromDB, onRefresh
		// and the refreshMain receiver set it back to false.
		isLoadLast = true;
		
		// The badge is capped for display: 150 unread shows "99+", 7 shows "7", and 0 hides the
		// badge.
		int countAll = msgInfoDAO.queryIsUnReadCountAll();
		if (countAll > 0)
		{
			if (countAll > 99)
				tv_unread_count.setText("99+");
			else
				tv_unread_count.setText(countAll + "");
			tv_unread_count.setVisibility(View.VISIBLE);
		}
		else
		{
			tv_unread_count.setVisibility(View.GONE);
		}
		
		curUserInfo = userInfoDAO.queryUserInfo();
		
		// Reloads the newest chat page (loadHistory false) each time the screen comes back.
		new GetDataTask(ctx, false).execute();
		
		// sdf and noticePojoDAO must exist before initSignIn, which formats today's date and reads
		// the stored notices. Any failure in the notice flow is only logged, so resume still
		// completes.
		try
		{
			sdf = new SimpleDateFormat("yyyy-MM-dd");
			noticePojoDAO = new NoticePojoDAOImpl(this);
			initSignIn();
		}
		catch (Exception e)
		{
			logger.error(e.getMessage(),e);
		}
		
	}
	
	/**
	 * 获取 启动时传入的 inComing 值，未传入时为-1
	 * @return
	 */
	public int getIntExtra()
	{
		return intExtra;
	}
	
	public void setEditTextChangeListener() 
	{
		// Swaps the "add" button for the send button while the input has text. findView starts
		// with send hidden and add shown, which matches an empty input.
		contentEdit.addTextChangedListener(new TextWatcher() 
		{
			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3)
			{
				if (s.length() > 0)
				{
					showAddBtn.setVisibility(View.GONE);
					// Checked so the show animation plays once, when text first appears, and not
					// again on every keystroke.
					if (sendBtn.getVisibility() == View.GONE)
					{
						sendBtn.setVisibility(View.VISIBLE);
						Animation scaleAnimation = AnimationUtils.loadAnimation(CopyOfMainActivity.this, R.anim.btn_show);
						sendBtn.startAnimation(scaleAnimation);
					}
				} 
				else if (sendBtn.getVisibility() == View.VISIBLE)
				{
					Animation scaleAnimation = AnimationUtils.loadAnimation(CopyOfMainActivity.this, R.anim.btn_dismiss);
					// The send button is hidden and the add button shown only when the dismiss
					// animation ends; hiding at once would cut the animation short.
					scaleAnimation.setAnimationListener(new Animation.AnimationListener()
					{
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
					sendBtn.startAnimation(scaleAnimation);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) { }
			@Override
			public void afterTextChanged(Editable arg0) { }
		});
	}  
    
	/**
	 * Local message table. It is read by GetDataTask for chat pages and by onResume and comeNewMsg
	 * for the unread total.
	 */
	private MsgInfoDAO msgInfoDAO		= null;
	private IMEventHandler imEventHandler=null;
	
	public void initDataChat()
    {
    	logger.debug("join initDataChat ");
    	
    	msgInfoDAO			= new  MsgInfoDAOImpl(this);
    	
    	// A shared instance. The join and login listeners set below replace any listener set on it
    	// earlier.
    	imEventHandler 	= IMEventHandler.getInstance();
    	
    	// The common room may be joined after this method returns. When that happens, conv is
    	// looked up again and handed to msgAgent, so sending starts to work without rebuilding the
    	// agent.
    	imEventHandler.setJoinCommGroupListener(new IMEventHandler.joinCommGroupListener() 
		{
			@Override
			public void onJoinCommGroupEvent(boolean isLogin)
			{
				
				logger.debug( "onJoinCommGroupEvent() - isLogin:{}",isLogin);
				
				if (isLogin)
				{
					// Only this field is refreshed here. GetDataTask returns early while conv is
					// null, so chat rows appear on the next reload after the join.
					conv 			= imEventHandler.getAVIMConversation(Contants.commonRoomId);
					logger.debug("onJoinCommGroupEvent() - conv:{}",conv);
					
					if (msgAgent != null)
					{
						msgAgent.setConv(conv);
					}
				}
			}
		});
    	
    	conv = imEventHandler.getAVIMConversation(com.garritia.appbackfencelib.commom.Contants.commonRoomId);
    	
    	// No conversation yet. If the IM handler already has a message handler, this only
    	// reconnects. Otherwise the cloud SDK and image loader are initialised before opening, which
    	// is skipped while curUserInfo is not set.
    	if (conv == null)
    	{

    		if (imEventHandler.getMsgHandler() != null)
			{
    			
    			if (!imEventHandler.isConnect() && curUserInfo != null)
    			{
    				imEventHandler.open(curUserInfo.getCloudUserId());
    			}
			}
    		else
    		{
    			appContext.initleanCloud();
    			
    			appContext.initImageLoader(appContext);
    			
    			if (curUserInfo != null)
    			{
    				imEventHandler.open(curUserInfo.getCloudUserId());
    			}
    			
    		}
    		
		}
    	
    	
    	// Built even when conv is still null; the join listener above supplies the conversation
    	// later through setConv.
    	msgAgent = new MsgAgent(conv, Contants.commonRoomId);
    	
    	msgAgent.setSendCallback(defaultSendCallback);
    	
    	// Publishes the conversation to CacheService, and GetDataTask later hands the loaded
    	// messages to the same service.
    	CacheService.setCurConv(conv);
    	
    	// Must come before the first GetDataTask, because doInBack returns early while chatAdapter
    	// is null.
    	bindAdapterToListView(convType);
    	
    	
    	//注册刷新监听
		broadcastReceiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context arg0, Intent arg1)
			{
				logger.debug("onReceive() refreshMain - ");
				
				// A push-driven reload must not also apply the history-load scroll.
				isLoadLast = false;
				
				new GetDataTask(ctx, false).execute();
				
				comeNewMsg();
				
			}
		};
		
		IntentFilter filter = new IntentFilter("refreshMain");
		registerReceiver(broadcastReceiver, filter); 
		
    }
    
    private BroadcastReceiver     		broadcastReceiver 	= null;
    
    /**
     * Re-reads the unread total after a refresh broadcast. Unlike onResume there is no 99+ cap
     * here, so 150 unread shows as "150".
     */
    private void comeNewMsg() 
    {
    	
    	int countAll = msgInfoDAO.queryIsUnReadCountAll();
		if (countAll > 0)
		{
			tv_unread_count.setText(countAll + "");
			tv_unread_count.setVisibility(View.VISIBLE);
		}
		else
		{
			tv_unread_count.setVisibility(View.GONE);
		}
		
		// groupMainFragment is only set once the pager has created position 0, so this is skipped
		// before the group tab has ever been built.
		if (groupMainFragment != null)
		{
			groupMainFragment.queryJoinedGroupInfo();
		}
		
	}

    /**
	 * 处理基本的发送回调，发送结束后刷新界面
	 */
	class DefaultSendCallback implements MsgAgent.SendCallback
	{

		/**
		 * The list is reloaded on failure as well as on success, so the adapter can show the
		 * message's current state and its fail button, which resends through
		 * bindAdapterToListView's listener.
		 */
		@Override
		public void onError(Exception e) 
		{
			// 刷新界面
			refreshMsgsFromDB();
		}

		@Override
		public void onSuccess(AVIMTypedMessage msg) 
		{
			// 刷新界面
			refreshMsgsFromDB();
		}
	}
	
	
	/**
	 * 获取消息任务
	 */
	class GetDataTask extends NetAsyncTask
	{
		/**
		 * False for a reload of the newest messages; true for a pull-to-refresh that prepends
		 * older ones.
		 */
		private boolean loadHistory;
		private List<MsgInfo> msgs;
		
		GetDataTask(Context ctx, boolean loadHistory)
		{
			super(ctx, false);
			
			this.loadHistory = loadHistory;
			msgs = new ArrayList<MsgInfo>();
			
			// Also refreshes the shared curUserInfo each time a task is built.
			curUserInfo = userInfoDAO.queryUserInfo();
		}

		@Override
		protected void doInBack() throws Exception
		{
			try
			{
				// msgs stays the empty list made in the constructor, and onPost applies it.
				if (conv == null || chatAdapter == null)
				{
					return;
				}
				
				Long maxTime =null;
				Long timestamp = null;
				String msgId = null;
				//首次加载时，获取最新 PAGE_SIZE 条记录
				if (!loadHistory)
				{
					// Keeps everything already on screen: with 25 rows shown limitTo becomes 25;
					// with 4 rows it becomes PAGE_SIZE, 10.
					int count = chatAdapter.getCount();
					
					if (count > PAGE_SIZE)
					{
						limitTo = count;
					}
					else
					{
						limitTo = PAGE_SIZE;
					}
				} 
				else
				{
					// The first adapter row is the oldest one shown. Its stored time and the
					// timestamp and id inside its serialized message mark where the older page
					// starts. With an empty adapter, all three stay null.
					if (chatAdapter.getDatas() != null && chatAdapter.getDatas().size() > 0)
					{
						MsgInfo msgInfo = chatAdapter.getDatas().get(0);
						// getTime must hold a numeric string. A parse failure throws, is caught
						// below, and leaves msgs empty.
						maxTime = Long.parseLong(msgInfo.getTime());
						
						//用最早一条消息的时间戳来获取更早的消息
						AVIMTypedMessage msg = (AVIMTypedMessage) ParcelableUtil.unmarshall(msgInfo.getObject(), AVIMTypedMessage.CREATOR);
						timestamp = msg.getTimestamp();
						msgId = msg.getMessageId();
					}
					
				    limitTo = PAGE_SIZE;
				}
		
				
		        // maxTime is null on a normal reload. On a history load it is the oldest shown
		        // message's time, so the query can look before it.
		        List<MsgInfo> msgInfos = msgInfoDAO.queryMsgInfoByConvId(conv.getConversationId(),maxTime, limitTo);
		        msgs = new ArrayList<MsgInfo>();
				// 先从本地缓存获取，缓存中没有记录时，再网络获取
				if (msgInfos!= null && msgInfos.size() > 0)
				{
					for (int i = 0; i < msgInfos.size(); i++)
					{
						MsgInfo msgInfo = msgInfos.get(i);
						msgs.add(msgInfo);
					}
				} 
				else
				{
					// Only when the local table returns nothing is the server asked. That call
					// does not fill msgs, so this run still shows an empty page.
					msgAgent.queryMessages(msgId, timestamp);
				}
				
				// The same list that onPost will show is passed to CacheService.
				CacheService.cacheMsgs(msgs);
			}
			catch (Exception e)
			{
				logger.error(e.getMessage(),e);
			}
			
		}

		@Override
		protected void onPost(Exception e)
		{
			try
			{
				// ChatUtils.stopRefresh ends the pull-to-refresh header in both branches.
				if (Utils.filterException(e) && msgs != null)
				{
					ChatUtils.stopRefresh(xListView);
					if (!loadHistory)
					{
						// A normal reload replaces the adapter contents outright and then scrolls
						// to the newest row.
						chatAdapter.setDatas(msgs);
						logger.debug("msgs size:{}",msgs.size());
						
						chatAdapter.notifyDataSetChanged();
						scrollToLast();
					} 
					else
					{
						
						logger.error("刷新 msgs size:{}",msgs.size());
						
						// Older messages go in front of the current ones. For example, 10 fetched
						// plus 20 shown gives 30 rows, with the fetched 10 at indices 0 to 9.
						List<MsgInfo> newMsgs = new ArrayList<MsgInfo>();
						newMsgs.addAll(msgs);
						newMsgs.addAll(chatAdapter.getDatas());
						chatAdapter.setDatas(newMsgs);
						chatAdapter.notifyDataSetChanged();
						
						if(msgs.size() > 0)
						{
							// Selecting index msgs.size()-1, the last of the newly prepended rows,
							// keeps the list near the rows the user was reading instead of jumping
							// to the top.
							xListView.setSelection(msgs.size() - 1);
						}
						
						// isLoadLast is true only if onResume ran after onRefresh cleared it and
						// before this task finished.
						if(isLoadLast)
						{
							scrollToLast();
						}
					}
				}
			}
			catch (Exception e2) 
			{
				logger.error(e2.getMessage(),e2);
			}
		}
	}
    
    //-----------------------------------------------------聊天模块----------------------------------------------------------
	//*************************************************list控件**************************************************************************
	private XListView							xListView 			= null;
	
	/**
	 * Pull-down is enabled to load older history through onRefresh; pull-up load-more is disabled,
	 * which is why onLoadMore is never needed.
	 */
	private void initListView()
	{
		xListView.setPullRefreshEnable(true);
		xListView.setPullLoadEnable(false);
		xListView.setXListViewListener(this);
		// Touching the message list hides the keyboard, the emotion panel and the add panel.
		// Returning false leaves the touch to the list, so scrolling still works.
		xListView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1)
			{
				hideSoftInputView();
				if (chatEmotionLayout.getVisibility() == View.VISIBLE)
				{
					chatEmotionLayout.setVisibility(View.GONE);
				}
				
				if (chatAddLayout.getVisibility() == View.VISIBLE)
				{
					hideAddLayout();
				}
				
				return false;
			}
		});
	}
	
	
	/**
	 * 初始化 表情 pager
	 */
	private ViewPager                           emotionPager  = null;
	/**
	 * Builds one grid page for each group in EmotionUtils.emojiGroups, so the page count follows
	 * that list.
	 */
	private void initEmotionPager()
	{
		List<View> views = new ArrayList<View>();
		for(int i = 0; i < EmotionUtils.emojiGroups.size(); i++)
		{
			views.add(getEmotionGridView(i));
		}
		
		EmotionPagerAdapter pagerAdapter = new EmotionPagerAdapter(views);
		// Keeps up to three pages on each side of the current one alive, so swiping between
		// emotion pages does not re-create grids.
		emotionPager.setOffscreenPageLimit(3);
		emotionPager.setAdapter(pagerAdapter);
	}

	/**
	 * Inflates a grid for group pos and wires each cell to insert its emotion text into
	 * contentEdit at the cursor.
	 */
	private View getEmotionGridView(int pos)
	{
		GridView gridView = (GridView)LayoutInflater.from(ctx).inflate(R.layout.chat_emotion_gridview, null, false).findViewById(R.id.gridview);
		EmotionGridAdapter emotionGridAdapter = new EmotionGridAdapter(ctx);
		List<String> pageEmotions = EmotionUtils.emojiGroups.get(pos);
		emotionGridAdapter.setDatas(pageEmotions);
		gridView.setAdapter(emotionGridAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id)
					{
						String emotionText = (String)parent.getAdapter().getItem(position);
						// The current selection is replaced and the cursor is put after the
						// insert. Example: text "abcd", cursor at 2, a 4-character emotion string
						// gives "ab" + emotion + "cd" with the cursor at 6.
						int start = contentEdit.getSelectionStart();
						StringBuffer sb = new StringBuffer(contentEdit.getText());
						
						sb.replace(contentEdit.getSelectionStart(), contentEdit.getSelectionEnd(), emotionText);
						// setText rebuilds the whole content, which moves the cursor, so the
						// selection is set again just below.
						contentEdit.setText(sb.toString());
						CharSequence info = contentEdit.getText();
						if(info instanceof Spannable)
						{
							Spannable spanText = (Spannable)info;
							Selection.setSelection(spanText, start + emotionText.length());
						}
					}
				});
		
		return gridView;
	}
	
	/**
	 * 初始化聊天适配器
	 * @param convType
	 */
	private void bindAdapterToListView(ConvType convType)
	{
		// A new adapter replaces any earlier one, and the list is rebound to it at the end of this
		// method.
		chatAdapter = new ChatMsgAdapterComm(this);
		
		chatAdapter.setClickListener(new ChatMsgAdapterComm.ClickListener()
		{
			@Override
			public void onFailButtonClick(AVIMTypedMessage msg) 
			{
				// Resent messages report through the same callback as normal sends, so the list
				// reloads from the table afterwards.
				msgAgent.resendMsg(msg, defaultSendCallback);
			}

			@Override
			public void onImageViewClick(	AVIMImageMessage imageMsg)
			{
			}

			@Override
			public void onLocationViewClick(AVIMLocationMessage locMsg)
			{
			}
		});
		
		xListView.setAdapter(chatAdapter);
		
	}
	private ChatMsgAdapterComm                chatAdapter 			= null;

    //*************************************************控件**************************************************************************
    private Button sendBtn;
    
    private View addImageBtn;
    private View addLocationBtn;
    private View addCameraBtn;
    private View showAddBtn;
    private View showEmotionBtn;
    private View chatAddLayout;
    private View chatEmotionLayout;
    private EmotionEditText contentEdit;
    
	//*************************************************变量**************************************************************************
	private MsgAgent                          msgAgent        = null;
	private AVIMConversation             conv            = null;
	private ConvType                          convType=null;
	/**
	 * Fixed file that the camera writes to. onActivityResult then sends the image from this same
	 * path.
	 */
	private String localCameraPath = PathUtils.getTmpPath();
	private MsgAgent.SendCallback defaultSendCallback = new DefaultSendCallback();
	/**
	 * Row limit for the current GetDataTask; shared across tasks because it is a field.
	 */
	private int                          limitTo         = 0;
	/**
	 * When true, a history load ends by scrolling to the newest message instead of staying at the
	 * prepended rows.
	 */
	private boolean								isLoadLast			= false;
	
	//*************************************************方法**************************************************************************
	private void findView()
	{
	    // Every view looked up here is used later by initListView, initEmotionPager,
	    // setEditTextChangeListener and the click handlers, so findView must run before them.
	    xListView 		= (XListView) findViewById(R.id.listview);
	    
	    addImageBtn 	= findViewById(R.id.addImageBtn);
	    
	    contentEdit 	= (EmotionEditText) findViewById(R.id.textEdit);
	    
	    chatAddLayout 	= findViewById(R.id.chatAddLayout);
	    
	    addLocationBtn 	= findViewById(R.id.addLocationBtn);
	    
	    chatEmotionLayout = findViewById(R.id.chatEmotionLayout);
	    
	    showAddBtn 		= findViewById(R.id.showAddBtn);
	    
	    showEmotionBtn 	= findViewById(R.id.showEmotionBtn);
	    
	    sendBtn 		= (Button) findViewById(R.id.sendBtn);
	    
	    emotionPager 	= (ViewPager)findViewById(R.id.emotionPager);
	    
	    addCameraBtn 	= findViewById(R.id.addCameraBtn);
	    
	    RelativeLayout ll_content =(RelativeLayout) findViewById(R.id.ll_content);
	    
	    // Only the height of the bottom input bar is set; its left margin and width stay as the
	    // layout defines them.
	    setViewParams(ll_content, null,null,null,104);

	    RelativeLayout ll_editText =(RelativeLayout) findViewById(R.id.rl_editText);
	    
	    setViewParams(ll_editText,25,null,545,84);

	    setViewParams(contentEdit,6,null,417,84);

	    // One scaled value is used for all four sides of the input padding, so the padding scales
	    // with screen width.
	    int paddingTop = AdaptiveUtil.getScaleW(3, 1, dw, designWidth);
	    contentEdit.setPadding(paddingTop, paddingTop, paddingTop, paddingTop);
	    contentEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX,AdaptiveUtil.getFontSize(28, designWidth, dw));
	    sendBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,AdaptiveUtil.getFontSize(30, designWidth, dw));
	    
	    setViewParams(showEmotionBtn, 462,null,77,75);
	    
	    RelativeLayout chatBottomLeftLayout=(RelativeLayout) findViewById(R.id.chatBottomLeftLayout);

	    setViewParams(chatBottomLeftLayout, 620,null,63,76);

	    LinearLayout chatBottomRightLayout=(LinearLayout) findViewById(R.id.chatBottomRightLayout);
	    
	    setViewParams(chatBottomRightLayout, 620,null,78,77);
	    
	    ImageView iv_chat_emo =(ImageView) findViewById(R.id.iv_chat_emo);
	    setViewParams(iv_chat_emo, null,null,46,46);
	    
	    setViewParams(showAddBtn, null,null,46,46);

	    // All these clicks land in this activity's onClick, which switches on the view id.
	    sendBtn.setOnClickListener(this);
	    contentEdit.setOnClickListener(this);
	    addImageBtn.setOnClickListener(this);
	    addLocationBtn.setOnClickListener(this);
	    chatBottomLeftLayout.setOnClickListener(this);
	    showEmotionBtn.setOnClickListener(this);
	    addCameraBtn.setOnClickListener(this);
	    
	    // Starting state matches an empty input: the add button is shown and the send button is
	    // hidden until text appears.
	    showAddBtn.setVisibility(View.VISIBLE);
	    sendBtn.setVisibility(View.GONE);
	    
	}
	    //----------------------------------------------------聊天模块--------------------------------------------------
	//-----------------------------------------------------逻辑模块----------------------------------------------------------
	
	//*************************************************图片footer**************************************************************************
    private GestureDetector detector = null;
    private ViewFlipper viewFlipper;
    //-----------------------------------------------------首页滚动消息-----------------------------------------------------------------------
    private RelativeLayout mRlHomePage = null;
    private RelativeLayout mRlHomePageTitle = null;
    private TextView mTvTitleName = null;
    private ImageView mIvTitleSelect = null;
    private RelativeLayout mRlHomePageAdv =  null;
    
    
    
    //*************************************************首页底栏**************************************************************************
    private LinearLayout mLlMainBottom = null;
    private RelativeLayout rlMain =  null;
    private RelativeLayout rlGroupMain = null;
    private RelativeLayout rlActivityMain = null;
    private RelativeLayout rlFindMain = null;
    private RelativeLayout rlMineMain = null;
	
	//*************************************************底栏图标**************************************************************************
    private ImageView mIvGroupIcon = null;
    private TextView mTvGroupName = null;
    
    private ImageView mIvActivityIcon = null;
    private TextView mTvActivityName = null;
    
    private ImageView mIvFindIcon = null;
    private TextView mTvFindName = null;
    
    private ImageView mIvMineIcon = null;
    private TextView mTvMineName = null;
    
    
    
    //*************************************************顶栏图标**************************************************************************
    private TextView mTvActivityButtom = null;
    private TextView mTvGroupButtom = null;
    private TextView mTvFindButtom = null;
    private TextView mTvMineButtom = null;
    private TextView mTvVideoButtom = null;
    private TextView tv_unread_count = null;
    private ImageView mTvVideoName = null;
    
    
    
	//*************************************************首页View**************************************************************************
    
    private int[] selectList = null;
    private TextView[] textViewList = null;
    
    /**
     * Pager position of the selected tab, or -1 while the home page is shown. onKeyDown uses -1 to
     * decide between going to the launcher and returning to the home page.
     */
    private int selectID = -1;
    
    private ViewPager mMainViewPager = null;
    
    
    
	//*************************************************Engine**************************************************************************
	private UserInfoDAO 								userInfoDAO			= null;
	
	/**
	 * Loop flag of the banner timer thread started in initFilpper; onDestroy clears it.
	 */
	private boolean										isRun				= true;
	
	/**
	 * Message code posted every five seconds by the banner timer thread.
	 */
	private final int 									SHOW_NEXT			= 1;
	/**
	 * Direction used by mUiHandler on each timer tick: true flips forward, false flips back.
	 */
	private boolean										showNext			= true;
	/**
	 * Index of the banner page on screen. showNextView and showPreviousView keep it in step with
	 * viewFlipper, and onSingleTapUp uses it to pick the tapped activity.
	 */
	private int											currentPage			= 0;
	/**
	 * Value of the "inComing" launch extra, -1 when absent. onPause resets it to -1, so the wake
	 * handling runs once per launch.
	 */
	private int                                         intExtra          = -1;
	
	private ActivityInfoDAO								activityInfoDAO		= null;
	
	private PowerManager.WakeLock mWakeLock = null;
	private KeyguardManager.KeyguardLock kl = null;
	
	
	private void initLayout() 
	{
		
		// Swipes on the banner flip pages and a tap opens the activity on screen. Other gestures
		// are only logged.
		detector = new GestureDetector(this, new GestureDetector.OnGestureListener() 
	    {
			/*
			 * 用户轻触触摸屏，由1个MotionEvent ACTION_DOWN触发
			 */
			@Override
			public boolean onDown(MotionEvent arg0) 
			{
				logger.debug("onDown");
				// Returning true on ACTION_DOWN makes the flipper's touch listener claim the
				// gesture, so the view keeps receiving the move and up events that onFling needs.
				return true;
			}

			
			/*
			 * 用户按下触摸屏、快速移动后松开即触发这个事件。 e1：第1个ACTION_DOWN MotionEvent
			 * e2：最后一个ACTION_MOVE MotionEvent velocityX：X轴上的移动速度，像素/秒
			 * velocityY：Y轴上的移动速度，像素/秒
			 */
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float arg2,float arg3) 
			{
				//e1:第1次ACTION_DOWN MotionEvent  
				
				//e2:最后一次ACTION_MOVE MotionEvent  
				boolean result = false;
                // The threshold is in raw pixels, not scaled: a fling from x=500 to x=300
                // (difference 200) shows the next page; from 300 to 500 (difference -200) shows
                // the previous one; a move of 100 does nothing.
                if (e1.getX() - e2.getX() > 120)
                {
                	showNextView();
                	result = true;
                }
                else if (e1.getX() - e2.getX() < -120)
                {
                	showPreviousView();
                	result = true;
                }
                return result;
			}

			/*
			 * 用户长按触摸屏
			 */
			@Override
			public void onLongPress(MotionEvent arg0) 
			{
				logger.debug("onLongPress");
				
			}

			
			/*
			 * 用户按下触摸屏，并拖动，由1个MotionEvent ACTION_DOWN, 多个ACTION_MOVE触发
			 */
			@Override
			public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) 
			{
				logger.debug("onScroll");
				return false;
			}

			/*
			 * 用户触摸屏幕，尚未松开或拖动，由1个MotionEvent ACTION_DOWN触发
			 * 注意和onDown()的区别，强调的是没有松开或者拖动的状态
			 */
			@Override
			public void onShowPress(MotionEvent arg0) 
			{
				logger.debug("onShowPress");
			}

			/*
			 * 用户（轻触触摸屏后）松开，由一个1个MotionEvent ACTION_UP触发
			 */
			@Override
			public boolean onSingleTapUp(MotionEvent arg0) 
			{
				logger.debug("onSingleTapUp() - currentPage:{}",currentPage);
				try
				{
					// currentPage matches the order in which initAdvDate added pages, so the same
					// index picks the activity. A null list or an out-of-range index throws and is
					// only logged.
					ActivityInfo activityInfo = infosPush.get(currentPage);
					
					if(activityInfo != null)
					{
						Intent intent = new Intent(CopyOfMainActivity.this, ActivityInfoDetailsActivity.class);
						intent.putExtra("actId", activityInfo.getActivityId());
						startActivity(intent);
						
					}
					
				}
				catch (Exception e)
				{
					logger.error(e.getMessage(),e);
				}
				return false;
			}
	    });
	    
		
		rlMain = (RelativeLayout) findViewById(com.garritia.anychatsdklib.R.id.rl_main);
		
		mRlHomePage = (RelativeLayout) findViewById(R.id.rl_homepage);
		
		mLlMainBottom = (LinearLayout) findViewById(R.id.ll_main_bottom);

		mMainViewPager = (ViewPager) findViewById(R.id.main_viewPager);
		
		rlGroupMain = (RelativeLayout) findViewById(R.id.RelativeLayout1);
		rlActivityMain = (RelativeLayout) findViewById(R.id.RelativeLayout2);
		rlFindMain = (RelativeLayout) findViewById(R.id.RelativeLayout3);
		rlMineMain = (RelativeLayout) findViewById(R.id.RelativeLayout4);
		rlVideoMain = (RelativeLayout) findViewById(R.id.RelativeLayout5);
		
		mRlHomePageTitle = (RelativeLayout) findViewById(R.id.rl_homepage_title);
		mRlHomePageAdv = (RelativeLayout) findViewById(R.id.rl_homepage_adv);
		mTvTitleName = (TextView) findViewById(R.id.tv_title_name);
		mIvTitleSelect = (ImageView) findViewById(R.id.iv_title_select);
		
		setViewParams(mLlMainBottom, null,null,null,132);
		setViewParams(mRlHomePageTitle, null,null,null,100);
		setViewParams(mIvTitleSelect, null,null,26,16);
		
		setViewParams(mRlHomePageAdv, null,null,null,270);
		
		// All four tab rows get the same height, 100 design units scaled to the screen height;
		// rlVideoMain is not resized here.
		int height = AdaptiveUtil.getScaleH(100, 1, dh, designHeight);
		
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rlGroupMain.getLayoutParams();
		params.height = height;
		rlGroupMain.setLayoutParams(params);
		
		params = (LinearLayout.LayoutParams) rlActivityMain.getLayoutParams();
		params.height = height;
		rlActivityMain.setLayoutParams(params);
		
		params = (LinearLayout.LayoutParams) rlFindMain.getLayoutParams();
		params.height = height;
		rlFindMain.setLayoutParams(params);
		
		params = (LinearLayout.LayoutParams) rlMineMain.getLayoutParams();
		params.height = height;
		rlMineMain.setLayoutParams(params);
		
		mTvGroupButtom = (TextView) findViewById(R.id.textView1);
		mTvActivityButtom = (TextView) findViewById(R.id.textView2);
		mTvFindButtom = (TextView) findViewById(R.id.textView3);
		mTvMineButtom = (TextView) findViewById(R.id.textView4);
		mTvVideoButtom = (TextView) findViewById(R.id.textView5);
		
		tv_unread_count = (TextView) findViewById(R.id.tv_unread_count);
		 setViewParams(tv_unread_count, 101,5,27,27);
		 tv_unread_count.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(18, designWidth, dw));
		
		setViewParams(mTvGroupButtom, null,null,69,6);
		setViewParams(mTvActivityButtom, null,null,69,6);
		setViewParams(mTvFindButtom, null,null,69,6);
		setViewParams(mTvMineButtom, null,null,69,6);
		setViewParams(mTvVideoButtom, null,null,69,0);
		
		int tv_size =AdaptiveUtil.getFontSize(22, designWidth, dw);
		
		mIvGroupIcon = (ImageView) findViewById(R.id.iv_bottom_group);
		setViewParams(mIvGroupIcon, null,30,33,31);
		mTvGroupName = (TextView) findViewById(R.id.tv_buttom_group);
		mTvGroupName.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_size);
		
		
		mIvActivityIcon = (ImageView) findViewById(R.id.iv_bottom_activity);
		setViewParams(mIvActivityIcon, null,30,33,33);
		mTvActivityName = (TextView) findViewById(R.id.tv_bottom_activity);
		mTvActivityName.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_size);
		
		mTvVideoName = (ImageView) findViewById(R.id.tv_bottom_video);
		setViewParams(mTvVideoName, null,null,120,120);
		
		mIvFindIcon = (ImageView) findViewById(R.id.iv_bottom_find);
		setViewParams(mIvFindIcon, null,30,31,31);
		mTvFindName = (TextView) findViewById(R.id.tv_bottom_find);
		mTvFindName.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_size);
		
		mIvMineIcon = (ImageView) findViewById(R.id.iv_bottom_mine);
		setViewParams(mIvMineIcon, null,30,30,34);
		mTvMineName = (TextView) findViewById(R.id.tv_bottom_mine);
		mTvMineName.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_size);
		
		
		mTvActivityName.setTextColor(getResources().getColor(R.color.color_main_bottom)); 
		mTvGroupName.setTextColor(getResources().getColor(R.color.color_main_bottom));
		mTvMineName.setTextColor(getResources().getColor(R.color.color_main_bottom));
		mTvFindName.setTextColor(getResources().getColor(R.color.color_main_bottom));
		
		TextView tv_square = (TextView) findViewById(R.id.tv_square);
		setViewParams(tv_square, null,null,null,50);
		tv_square.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));
		
		mTvTitleName.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
		mTvTitleName.setText(Contants.COMMUITY_NAME);
		
		viewFlipper = (ViewFlipper) findViewById(R.id.mViewFliper_vf);
		setViewParams(viewFlipper, 0,0,null,270);
		
		// Banner touches go straight to the gesture detector, so the view handles touches only as
		// the detector's result allows.
		viewFlipper.setOnTouchListener(new View.OnTouchListener() 
	    {
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				return detector.onTouchEvent(event);
			}
		});
		
		// initAdvDate fills infosPush and the flipper pages, and initFilpper then needs that list
		// to decide whether to start the timer.
		initAdvDate();
		
		initFilpper();

	}
	
	/**
	 * Index of the notice shown in the popup; reset to 0 each time the popup is built.
	 */
	private int isShowIndex = 0;
	
	/**
	 * Shows the stored notices one at a time in a centred popup with previous and next arrows.
	 * Closing it through iv_exit also sends the sign-in request.
	 */
	private void initSponsorPop()
	{
		
		if (noticePojos != null && noticePojos.size()>0)
		{
			View view = View.inflate(this, R.layout.show_notice_pop_layout, null);

			RelativeLayout rl_main = (RelativeLayout) view.findViewById(com.garritia.anychatsdklib.R.id.rl_main);
			setViewParams(rl_main, null,null,710,503);
			
			ImageView iv_exit = (ImageView) view.findViewById(R.id.iv_exit);
			setViewParams(iv_exit, null,null,90,90);
			
			// The shared tab listener handles iv_exit: it dismisses popwindow and calls signIn.
			iv_exit.setOnClickListener(listener);

			int size =AdaptiveUtil.getFontSize(25, designWidth, dw);
			
			tv_content_text = (TextView) view.findViewById(R.id.tv_content_text);
			tv_content_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
			setViewParams(tv_content_text, 30,100,null,null);
			
			tv_size_text = (TextView) view.findViewById(R.id.tv_size_text);
			tv_size_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			setViewParams(tv_size_text, 30,20,null,null);
			
			RelativeLayout rl_btn_layout = (RelativeLayout) view.findViewById(R.id.rl_btn_layout);
			setViewParams(rl_btn_layout, null,300,null,null);
			
			final TextView tv_up = (TextView) view.findViewById(R.id.tv_up);
			
			tv_up.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			setViewParams(tv_up, null,null,139,67);
			final TextView tv_down = (TextView) view.findViewById(R.id.tv_down);
			tv_down.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			setViewParams(tv_down, 15,null,139,67);
			
			tv_up.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0) 
				{
					logger.debug("上一条");
					
					// Steps back only while not at the first notice. At index 0 the up arrow is
					// hidden, so the click cannot normally reach here.
					if (isShowIndex > 0)
					{
						isShowIndex--;
						
						NoticePojo noticePojo = noticePojos.get(isShowIndex);
						if (noticePojo != null)
						{
							tv_content_text.setText(noticePojo.getNoticeTitle());
							tv_size_text.setText(noticePojo.getNoticeContext());
						}
						
						if (isShowIndex <= 0)
						{
							tv_up.setVisibility(View.INVISIBLE);
						}
						else
						{
							tv_up.setVisibility(View.VISIBLE);
						}
						
						if (isShowIndex > noticePojos.size()-1)
						{
							tv_down.setVisibility(View.INVISIBLE);
						}
						else
						{
							tv_down.setVisibility(View.VISIBLE);
						}
						
					}
					
				}
			});
			
			tv_down.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0) 
				{
					logger.debug("下一条");
					// Example with 3 notices: from index 1 a click moves to 2, and since 2 >=
					// size-1 the down arrow is hidden.
					if (isShowIndex < noticePojos.size())
					{
						isShowIndex++;
						
						NoticePojo noticePojo = noticePojos.get(isShowIndex);
						if (noticePojo != null)
						{
							tv_content_text.setText(noticePojo.getNoticeTitle());
							tv_size_text.setText(noticePojo.getNoticeContext());
						}
						
						if (isShowIndex <= 0)
						{
							tv_up.setVisibility(View.INVISIBLE);
						}
						else
						{
							tv_up.setVisibility(View.VISIBLE);
						}
						
						if (isShowIndex >= noticePojos.size()-1)
						{
							tv_down.setVisibility(View.INVISIBLE);
						}
						else
						{
							tv_down.setVisibility(View.VISIBLE);
						}
						
					}
					else
					{
						isShowIndex= 0;
					}
					
				}
			});
			
			//默认显示第一条数据
			isShowIndex= 0;
			// The popup always opens on the first notice with the up arrow hidden; the down arrow
			// is hidden too when there is only one notice.
			NoticePojo noticePojo = noticePojos.get(isShowIndex);
			if (noticePojo != null)
			{
				tv_content_text.setText(noticePojo.getNoticeTitle());
				tv_size_text.setText(noticePojo.getNoticeContext());
				tv_up.setVisibility(View.INVISIBLE);
				
				if(noticePojos.size() <=1)
				{
					tv_down.setVisibility(View.INVISIBLE);
				}
				
			}
			
			int wid = AdaptiveUtil.getScaleW(700, 1, dw, designWidth);
			int hei = AdaptiveUtil.getScaleH(475, 1, dh, designHeight);
				
			// The last argument makes the popup focusable, so it takes key and touch input until
			// dismissed. It is centred over rlMain.
			popwindow = new PopupWindow(view, wid, hei, true);
			popwindow.setAnimationStyle(R.style.popwin_anim_style);
			popwindow.showAtLocation(rlMain, Gravity.CENTER, 0, 0);
			
		}
		else
		{
			logger.error("没有公告");
		}
		
	}
	
	private PopupWindow		popwindow 	= null;
	private TextView tv_content_text,tv_size_text;
	
	private SimpleDateFormat  sdf= null;
	
	private NoticePojoDAO     noticePojoDAO = null;
	
	/**
	 * Shows notices once per day. If the newest stored notice was created today nothing more
	 * happens; otherwise, or when nothing is stored, it fetches the notice list, replaces the
	 * stored rows and asks mUiHandler to show the popup.
	 */
	private void initSignIn()
	{
		noticePojos = noticePojoDAO.queryNoticePojoAll();
		
		logger.debug("initSignIn() - noticePojos:{}",noticePojos);
		
		if (noticePojos != null && noticePojos.size()>0)
		{
			try
			{
				// Both sides are compared as yyyy-MM-dd text, so getCreateTime must use that exact
				// format for a match.
				String nowData = sdf.format(new Date());
				
				NoticePojo noticePojo = noticePojos.get(0);
				
				String createTime = noticePojo.getCreateTime();
				
				logger.debug("initSignIn() - nowData:{},createTime:{}",nowData,createTime);
				
				// A match means the first stored notice is from today; no request is made and no
				// popup is shown.
				if (nowData.equals(createTime))
				{
					logger.debug("initSignIn() - 已签到");
				}
				else
				{
					logger.debug("initSignIn() - 未签到");
					
					MallAgent mallAgent = MallAgent.getInstance();
	    			
	    			mallAgent.noticeList(new MallAgent.OnHttpResultListener()
					{
						@SuppressWarnings("unchecked")
						@Override
						public void theResult(String result) 
						{
							OperateResult operateResult 	= (OperateResult)ObjectUtil.decode(result);
							
							if(operateResult != null)
							{
								if(OperateResult.RESULT_CODE_SUCCEED == operateResult.getResultCode())
								{
									
									ListOperateResult<Notice> listOperateResult = (ListOperateResult<Notice>)operateResult;
									
									List<Notice> notices =listOperateResult.getList();
									
									if (notices != null)
									{
										 // The stored notices are replaced, not merged, and only
										 // notices that convert to a non-null NoticePojo are kept
										 // in the table and the list.
										 noticePojoDAO.delNoticePojoAll();
										 
										 noticePojos = new ArrayList<NoticePojo>();
										 
										 for (int i = 0; i < notices.size(); i++)
										 {
											 NoticePojo noticePojo = NoticePojo.NoticeToNoticePojo(notices.get(i));
											 
											 if (noticePojo != null)
											 {
												 noticePojoDAO.insertNoticePojo(noticePojo);
												 
												 noticePojos.add(noticePojo);
											 }
										    
										 }
										 
										 // The popup is built through mUiHandler, so it runs on
										 // the main thread whichever thread delivers this
										 // callback. An empty result still clears the table, and
										 // initSponsorPop then only logs that there are no
										 // notices.
										 mUiHandler.sendEmptyMessage(SHOW_NOTICE);
										 
									}
									
									logger.debug("initSignIn() - notices:{}",notices);
								}
								
							}
							
						}
					});
	    			
				}
				
			}
			catch (Exception e)
			{
				logger.error(e.getMessage(),e);
			}
		}
		else
		{
			// With nothing stored the list is fetched and handled exactly as in the not-today
			// branch above.
			MallAgent mallAgent = MallAgent.getInstance();
			
			mallAgent.noticeList(new MallAgent.OnHttpResultListener()
			{
				@SuppressWarnings("unchecked")
				@Override
				public void theResult(String result) 
				{
					OperateResult operateResult 	= (OperateResult)ObjectUtil.decode(result);
					
					if(operateResult != null)
					{
						if(OperateResult.RESULT_CODE_SUCCEED == operateResult.getResultCode())
						{
							
							ListOperateResult<Notice> listOperateResult = (ListOperateResult<Notice>)operateResult;
							
							List<Notice> notices =listOperateResult.getList();
							
							if (notices != null)
							{
								 noticePojoDAO.delNoticePojoAll();
								 
								 noticePojos = new ArrayList<NoticePojo>();
								 
								 for (int i = 0; i < notices.size(); i++)
								 {
									 NoticePojo noticePojo = NoticePojo.NoticeToNoticePojo(notices.get(i));
									 
									 if (noticePojo != null)
									 {
										 noticePojoDAO.insertNoticePojo(noticePojo);
										 
										 noticePojos.add(noticePojo);
									 }
								    
								 }
								 
								 mUiHandler.sendEmptyMessage(SHOW_NOTICE);
								 
							}
							
							logger.debug("initSignIn() - notices:{}",notices);
						}
						
					}
					
				}
			});
			
		}
		
	}
	
	/**
	 * Loads the pushed activities and adds one banner page per entry, in list order; that order is
	 * what currentPage indexes. With none, the whole banner area is hidden.
	 */
	private void initAdvDate()
	{
		infosPush = activityInfoDAO.queryActivityInfosPush();
		
		logger.debug("initAdvDate() - infosPush:{}",infosPush);
		
		if (infosPush != null && infosPush.size() > 0)
		{
			
			int tv_size =AdaptiveUtil.getFontSize(28, designWidth, dw);
			int tv_size_old =AdaptiveUtil.getFontSize(25, designWidth, dw);
			
			for (int i = 0; i < infosPush.size(); i++)
			{
				final ActivityInfo info = infosPush.get(i);
				
				View view = View.inflate(this, R.layout.main_activity_group_item_layout, null);
				
				view.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View arg0) 
					{
						
						Intent intent = new Intent(CopyOfMainActivity.this, ActivityInfoDetailsActivity.class);
						// Each page's click opens the details screen for its own activity,
						// captured in the final local info.
						intent.putExtra("actId", info.getActivityId().intValue());
						startActivity(intent);
						
					}
				});
				
				
				RelativeLayout mRlItem = (RelativeLayout) view.findViewById(R.id.rl_item);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mRlItem.getLayoutParams();
				// The item height matches the 270-unit height given to viewFlipper and
				// mRlHomePageAdv.
				params.height = AdaptiveUtil.getScaleH(270, 1, dh, designHeight);
				mRlItem.setLayoutParams(params);
				
				ImageView iv_adv_one = (ImageView)view.findViewById(R.id.iv_adv_one);
				
				RelativeLayout rl_act_one = (RelativeLayout) view.findViewById(R.id.rl_act_one);
				setViewParams(rl_act_one, null,null,null,130);
				
				TextView tv_adv_one = (TextView) view.findViewById(R.id.tv_adv_one);
				setViewParams(tv_adv_one, 40,25,null,null);
				tv_adv_one.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_size);
				
				TextView tv_adv_one_in = (TextView) view.findViewById(R.id.tv_adv_one_in);
				setViewParams(tv_adv_one_in, 40,75,null,null);
				tv_adv_one_in.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_size_old);

				tv_adv_one.setText(info.getTitle());
				tv_adv_one_in.setText(info.getIntroduce());
				
				imageLoad(iv_adv_one, info.getImgUrl());
	    		
				// Pages are added in list order, so page i shows infosPush.get(i).
				viewFlipper.addView(view);
			}

		}
		else
		{
			mRlHomePageAdv.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * Builds the download URL by appending fileID to URL.FILE_UPLOAD. Every call passes the same
	 * local path under Contants.SDUrl to PhotoUtils.
	 */
	public void imageLoad(ImageView imageView,String fileID) 
    {
    	
		String url 	= URL.FILE_UPLOAD + fileID;
		
		 PhotoUtils
         .displayImageCacheElseNetwork(imageView,
        		 Contants.SDUrl+"/img.jpg",
                 url);
    }
	
	/**
	 * A timer thread is only started when there are at least two banner pages; each tick posts
	 * SHOW_NEXT to mUiHandler, because the flipper can only be changed on the main thread.
	 */
	private void initFilpper()
	{
		
		if (infosPush != null && infosPush.size() > 1)
		{
			Thread thread = new Thread()
			{
				public void run() 
				{
					while(isRun)
					{
						try 
						{
							// A tick every five seconds. After onDestroy clears isRun, one more
							// message can still be posted from the sleep in progress.
							Thread.sleep(5 * 1000);
							Message msg = new Message();
							msg.what = SHOW_NEXT;
							mUiHandler.sendMessage(msg);
						}
						catch (InterruptedException e) 
						{
							// An interrupt only prints the trace; the loop continues while isRun
							// is true.
							e.printStackTrace();
						}
						
					}
						
					
				}
				
				 
			};
			
			thread.start();
			
		}
		
	}
	
	/**
	 * Wraps currentPage to stay in step with the flipper: with 3 pages, index 2 becomes 3, equals
	 * the child count, and resets to 0.
	 */
	private void showNextView() 
	{
		
		viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
		viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
		viewFlipper.showNext();
		
		currentPage++;
		if (currentPage == viewFlipper.getChildCount()) 
		{
			currentPage = 0;
		}
	}

	/**
	 * Wraps the other way: with 3 pages, index 0 becomes -1 and is set to 2, the last page.
	 */
	private void showPreviousView() 
	{

		viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
		viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
		viewFlipper.showPrevious();
		
		currentPage--;
		if (currentPage == -1) 
		{
			currentPage = viewFlipper.getChildCount() - 1;
		}
	}
	//*************************************************首页滚动消息**************************************************************************
	private List<ActivityInfo> infosPush = null;
	/**
	 * Loads the stored user, builds the tab state arrays and wires the five tabs and the pager. It
	 * must run after initLayout, because it reads the views found there.
	 */
	private void initData()
	{
		
		userInfoDAO = new UserInfoDAOImpl(appContext);
		curUserInfo = userInfoDAO.queryUserInfo();
		
		// One entry per tab: 0 marks the selected tab and 1 the others. Its length, 5, is also the
		// pager's page count, so it must be set before setAdapter.
		selectList = new int[] { 1, 1, 1, 1, 1 };
		
		// Indicator order matches pager positions: group 0, activity 1, video 2, find 3, mine 4.
		textViewList = new TextView[]{mTvGroupButtom,mTvActivityButtom,mTvVideoButtom, mTvFindButtom, mTvMineButtom };
		
		rlGroupMain.setOnClickListener(listener);
		rlActivityMain.setOnClickListener(listener);
		rlFindMain.setOnClickListener(listener);
		rlMineMain.setOnClickListener(listener);
		rlVideoMain.setOnClickListener(listener);
		// The adapter reads selectList for its count, which is why it is attached only after
		// selectList is built.
		mMainViewPager.setAdapter(adapterF);
		mMainViewPager.setOnPageChangeListener(changeListener);
		
	}
	
	private RelativeLayout rlVideoMain;
	/**
	 * Shared by the five bottom tabs and the popup close button. A tab click leaves the home page,
	 * shows the pager and switches only if that tab is not already selected.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v)
		{
			switch (v.getId()) {
			case R.id.RelativeLayout1:
				mRlHomePage.setVisibility(View.GONE);
				mMainViewPager.setVisibility(View.VISIBLE);
				
				if (selectID != 0)
				{
					setSelectedTitle(0);
					mMainViewPager.setCurrentItem(0);
				}
				
				break;
			case R.id.RelativeLayout2:
				mRlHomePage.setVisibility(View.GONE);
				mMainViewPager.setVisibility(View.VISIBLE);
				
				if (selectID != 1)
				{
					setSelectedTitle(1);
					mMainViewPager.setCurrentItem(1);
				}
				
				break;
			case R.id.RelativeLayout5:
				mRlHomePage.setVisibility(View.GONE);
				mMainViewPager.setVisibility(View.VISIBLE);
				
				if (selectID != 2)
				{
					setSelectedTitle(2);
					mMainViewPager.setCurrentItem(2);
				}
				
				break;
			// The "find" tab opens pager position 3, which adapterF fills with ShopMainFragment.
			case R.id.RelativeLayout3:
				mRlHomePage.setVisibility(View.GONE);
				mMainViewPager.setVisibility(View.VISIBLE);
				
				if (selectID != 3)
				{
					setSelectedTitle(3);
					mMainViewPager.setCurrentItem(3);
				}
				
				break;
			case R.id.RelativeLayout4:
				
				mRlHomePage.setVisibility(View.GONE);
				mMainViewPager.setVisibility(View.VISIBLE);
				
				if (selectID != 4)
				{
					setSelectedTitle(4);
					mMainViewPager.setCurrentItem(4);
				}
				
				break;
				
			// Closing the notice popup also sends the daily sign-in request.
			case R.id.iv_exit:
				if (popwindow != null)
				{
					popwindow.dismiss();
					popwindow = null;
				}
				signIn();
				break;

			default:
				break;
			}
		}
	};
	
	//*************************************************页面适配**************************************************************************
	private ViewPager.SimpleOnPageChangeListener changeListener = new ViewPager.SimpleOnPageChangeListener()
	{
		// Keeps the bottom bar in step when the user swipes the pager instead of tapping a tab.
		@Override
		public void onPageSelected(int position) 
		{
			setSelectedTitle(position);
		}
	};
	
	private GroupMainFragment groupMainFragment = null;
	/**
	 * Builds each tab fragment by position. getItem is only called when the fragment manager has
	 * no fragment for that position yet.
	 */
	private FragmentPagerAdapter adapterF = new FragmentPagerAdapter(getSupportFragmentManager()) 
    {
		@Override
		public Fragment getItem(int position) 
		{
			
			Fragment fragment = null;
			switch (position)
			{
			case 0:
				// The group fragment is kept in a field so comeNewMsg can ask it to reload joined
				// groups.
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
				break;
				
			default:
				break;
			}
			
			return fragment;
			
		}
		
		@Override
		public int getCount() 
		{
			// Page count follows selectList, which has five entries.
			return selectList.length;
		}
		
		// Left empty so super is not called: pages that leave the screen are not detached, and
		// each fragment stays alive once created.
		@Override
		public void destroyItem(ViewGroup container, int position,Object object) 
		{
		}
		
    };
    
	/**
	 * Sends the sign-in for the stored user's id; the result is only logged. curUserInfo must be
	 * set, because its getUserId is called directly.
	 */
	private void signIn()
	{
		logger.debug("signIn() - curUserInfo:{}",curUserInfo);
		
		MallAgent mallAgent = MallAgent.getInstance();
		
		mallAgent.signIn(curUserInfo.getUserId()+"", new MallAgent.OnHttpResultListener()
		{
			@Override
			public void theResult(String result) 
			{
				
				OperateResult operateResult 	= (OperateResult)ObjectUtil.decode(result);
				
				logger.debug("signIn() - operateResult:{}",operateResult);
				
				if(operateResult != null && OperateResult.RESULT_CODE_SUCCEED == operateResult.getResultCode())
				{
					
					logger.debug("sign in success");
					
				}
				else
				{
					logger.debug("sign in fail");
				}
				
			}
		});
	}
	
    /**
     * 设置主页选中底部
     * @param position
     */
    private void setSelectedTitle(int position)
	{
    	
    	logger.debug("setSelectedTitle() - position:{}",position);
    	
		// Clears the old selection: each tab marked 0 goes back to 1 and its indicator is hidden.
		for (int i = 0; i < selectList.length; i++)
		{
			if (selectList[i] == 0)
			{
				selectList[i] = 1;
				
				textViewList[i].setVisibility(View.INVISIBLE);
				
			}
		}
		
		// -1 means no tab is selected (home page), so only the reset above applies.
		if (position != -1)
		{
			selectList[position] = 0;
			textViewList[position].setVisibility(View.VISIBLE);
			selectID = position;
		}
		
		switch (position) 
		{
		case -1 :
			mIvGroupIcon.setImageResource(R.drawable.img_group_noselect);
			mIvActivityIcon.setImageResource(R.drawable.img_activity_noselect);
			mIvFindIcon.setImageResource(R.drawable.img_find_noselect);
			mIvMineIcon.setImageResource(R.drawable.img_mine_noselect);
			
			mTvActivityName.setTextColor(getResources().getColor(R.color.color_main_bottom)); 
			mTvGroupName.setTextColor(getResources().getColor(R.color.color_main_bottom));
			mTvMineName.setTextColor(getResources().getColor(R.color.color_main_bottom));
			mTvFindName.setTextColor(getResources().getColor(R.color.color_main_bottom));
			
			break;
			
		case 0:
			mIvGroupIcon.setImageResource(R.drawable.img_group_select);
			mIvActivityIcon.setImageResource(R.drawable.img_activity_noselect);
			mIvFindIcon.setImageResource(R.drawable.img_find_noselect);
			mIvMineIcon.setImageResource(R.drawable.img_mine_noselect);
			
			mTvActivityName.setTextColor(getResources().getColor(R.color.color_main_bottom)); 
			mTvGroupName.setTextColor(getResources().getColor(com.garritia.appkits.R.color.red));
			mTvMineName.setTextColor(getResources().getColor(R.color.color_main_bottom));
			mTvFindName.setTextColor(getResources().getColor(R.color.color_main_bottom));
			
			break;
			
		case 1:
			mIvGroupIcon.setImageResource(R.drawable.img_group_noselect);
			mIvActivityIcon.setImageResource(R.drawable.img_activity_select);
			mIvFindIcon.setImageResource(R.drawable.img_find_noselect);
			mIvMineIcon.setImageResource(R.drawable.img_mine_noselect);
			
			mTvActivityName.setTextColor(getResources().getColor(com.garritia.appkits.R.color.red)); 
			mTvGroupName.setTextColor(getResources().getColor(R.color.color_main_bottom));
			mTvMineName.setTextColor(getResources().getColor(R.color.color_main_bottom));
			mTvFindName.setTextColor(getResources().getColor(R.color.color_main_bottom));
			
			break;
			
		// The video tab has no icon or label among the four styled here, so all four show as
		// unselected.
		case 2:
			mIvGroupIcon.setImageResource(R.drawable.img_group_noselect);
			mIvActivityIcon.setImageResource(R.drawable.img_activity_noselect);
			mIvFindIcon.setImageResource(R.drawable.img_find_noselect);
			mIvMineIcon.setImageResource(R.drawable.img_mine_noselect);
			
			mTvActivityName.setTextColor(getResources().getColor(R.color.color_main_bottom)); 
			mTvGroupName.setTextColor(getResources().getColor(R.color.color_main_bottom));
			mTvMineName.setTextColor(getResources().getColor(R.color.color_main_bottom));
			mTvFindName.setTextColor(getResources().getColor(R.color.color_main_bottom));
			
			break;
			
		case 3:
			mIvGroupIcon.setImageResource(R.drawable.img_group_noselect);
			mIvActivityIcon.setImageResource(R.drawable.img_activity_noselect);
			mIvFindIcon.setImageResource(R.drawable.img_find_select);
			mIvMineIcon.setImageResource(R.drawable.img_mine_noselect);
			
			mTvActivityName.setTextColor(getResources().getColor(R.color.color_main_bottom)); 
			mTvGroupName.setTextColor(getResources().getColor(R.color.color_main_bottom));
			mTvMineName.setTextColor(getResources().getColor(R.color.color_main_bottom));
			mTvFindName.setTextColor(getResources().getColor(com.garritia.appkits.R.color.red));
			break;
			
		case 4:
			mIvGroupIcon.setImageResource(R.drawable.img_group_noselect);
			mIvActivityIcon.setImageResource(R.drawable.img_activity_noselect);
			mIvFindIcon.setImageResource(R.drawable.img_find_noselect);
			mIvMineIcon.setImageResource(R.drawable.img_mine_select);
			
			mTvActivityName.setTextColor(getResources().getColor(R.color.color_main_bottom)); 
			mTvGroupName.setTextColor(getResources().getColor(R.color.color_main_bottom));
			mTvMineName.setTextColor(getResources().getColor(com.garritia.appkits.R.color.red));
			mTvFindName.setTextColor(getResources().getColor(R.color.color_main_bottom));
			break;
			
		default:
			break;
		}

	}

    /**
     * Reloads the newest chat page without the history scroll. It is used after sends and after IM
     * login.
     */
    public void refreshMsgsFromDB()
	{
    	isLoadLast = false;
    	new GetDataTask(ctx, false).execute();
	}
    
    /**
     * Sets margins and size in design units, scaled through AdaptiveUtil with dw and dh; a null
     * argument leaves that value unchanged. The view's params must be RelativeLayout.LayoutParams
     * or null, otherwise the cast throws. Null params become a new WRAP_CONTENT pair.
     */
    private void setViewParams(View view,Integer left,Integer top,Integer width,Integer height)
    {
    	RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)view.getLayoutParams();
    	
    	if (lp == null)
    	{
    		lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		}
    	
    	if (left != null)
    		lp.leftMargin = AdaptiveUtil.getTranslateX(left, dw, designWidth);
    	if (top != null)
    		lp.topMargin = AdaptiveUtil.getTranslateY(top, dh, designHeight);
    	if (width != null)
    		lp.width = AdaptiveUtil.getScaleW(width, 1, dw, designWidth);
    	
    	if (height != null)
    		lp.height = AdaptiveUtil.getScaleH(height, 1, dh, designHeight);
    	
    	view.setLayoutParams(lp);
    	
    }

	/**
	 * super is not called for back, so the default back handling is skipped. Back on the home page moves
	 * to the launcher and leaves this activity alive. Back on a tab returns to the home page. All
	 * other keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result = true;
		
		switch (keyCode) 
		{
		case KeyEvent.KEYCODE_BACK:
			
			result = false;
			
			if(selectID == -1)
			{
				startHome(this);
			}
			else
			{
				// Goes through mUiHandler to showHomePage, which hides the pager and resets
				// selectID to -1, so a second Back goes to the launcher.
				mUiHandler.sendEmptyMessage(com.garritia.app_backfence.ui.CopyOfMainActivity.UPDATEHOMEPAGE);
			}
			
			break;

		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

    //-----------------------------------------------------逻辑模块----------------------------------------------------------
    
	private void startHome(Activity context) 
    {
        // Sends the user to the home screen; this activity stays in its task and is not finished.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(intent);
    }

	
	/**
	 * Created during construction on the main thread, so every message posted to it runs on the UI
	 * thread: UPDATEHOMEPAGE, SHOW_NEXT from the banner timer and SHOW_NOTICE from the notice
	 * request.
	 */
	Handler 									mUiHandler 				= new Handler()
	{

		@Override
		public void handleMessage(Message msg) 
		{
			switch (msg.what) 
			{
			
			case UPDATEHOMEPAGE:
				showHomePage();
				break;
				
			case SHOW_NEXT:
				
				// showNext picks the direction of the automatic flip; only SHOW_NEXT messages read
				// it.
				if(showNext)
				{
					showNextView();
				}
				else
				{
					showPreviousView();
				}
				
				break;
				
			// Failures while building the popup are only logged, so they do not reach the main
			// looper.
			case SHOW_NOTICE:
				
				try 
				{
					initSponsorPop();
				}
				catch (Exception e) 
				{
					logger.error(e.getMessage(),e);
				}
				
				break;
				
			default:
				break;
			}
			
		}
		
	};
	
	private List<NoticePojo> noticePojos = null;
	
	/**
	 * Its value 3 differs from UPDATEHOMEPAGE 0 and SHOW_NEXT 1, which the handler switch
	 * requires.
	 */
	private final int 									SHOW_NOTICE			= 3;
	
	/**
	 * 显示主界面
	 */
	public void showHomePage() 
	{

		// The null checks allow this to be called before initLayout has found the views.
		if(mRlHomePage != null)
        {
			mRlHomePage.setVisibility(View.VISIBLE);
        }
		
        if(mMainViewPager != null)
        {
        	mMainViewPager.setVisibility(View.GONE);
        }
        
        setSelectedTitle(-1);
        
        // Already set to -1 by setSelectedTitle(-1); the result is the home-page state that
        // onKeyDown checks.
        selectID = -1;

	}

	@Override
	protected void onDestroy() 
	{
		
		super.onDestroy(); 
		
		// Stops the banner timer loop after its current sleep.
		isRun = false;
		
		logger.error("onDestroy() - isRememberPwd:{}",appContext.isRememberPwd());
		
		try
		{
			if (sendBtn != null)
			{
				sendBtn.clearAnimation();
			}
		}
		catch (Exception e)
		{
			logger.error(e.getMessage(),e);
		}
		
		// Both receivers were registered during onCreate. They are unregistered once and the
		// fields nulled, so a second pass skips them.
		if (broadcastReceiver != null)
		{
			unregisterReceiver(broadcastReceiver);
			broadcastReceiver = null;
		}
		
		if (broadcastReceiver2 != null)
		{
			unregisterReceiver(broadcastReceiver2);
			broadcastReceiver2 = null;
		}
		
        IMEventHandler imEventHandler = IMEventHandler.getInstance();
        
        // Closes the shared IM session.
        imEventHandler.close();
        
        
		 
    }
	
	/**
	 * Posted so the scroll runs after the list has processed the adapter change; with 30 rows it
	 * scrolls and selects index 29.
	 */
	public void scrollToLast()
	{
		xListView.post(new Runnable()
		{
			@Override
			public void run() 
			{
				xListView.smoothScrollToPosition(xListView.getAdapter().getCount() - 1);
				xListView.setSelection(xListView.getAdapter().getCount() - 1);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		logger.debug("onActivityResult()- resultCode:{}",resultCode);
		try
		{
			// Cancelled pickers skip the send but still hide the bottom panels below.
			if(resultCode == RESULT_OK)
			{
				switch (requestCode) 
				{
					case TAKE_CAMERA_REQUEST:
						// The camera wrote the photo to localCameraPath through EXTRA_OUTPUT, so
						// no data from the result intent is needed.
						msgAgent.sendImage(localCameraPath, true);
						break;
					case GALLERY_KITKAT_REQUEST:
					case GALLERY_REQUEST:
						
						// Returns inside the try, so hideBottomLayout and the super call below are
						// skipped on this path.
						if (data == null) 
						{
							Utils.toast("return data is null");
							return;
						}
						
						Uri uri;
						
						if (requestCode == GALLERY_REQUEST) 
						{
							uri = data.getData();
						}
						else 
						{
							uri = data.getData();
							// Only images picked through ACTION_OPEN_DOCUMENT (KitKat and later)
							// take a persistable grant. The granted read/write flags are kept so
							// the file can be read after the picker returns.
							final int takeFlags = data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION   | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
							getContentResolver().takePersistableUriPermission(uri, takeFlags);
						}
						
						String localSelectPath = ProviderPathUtils.getPath(ctx, uri);
						
						String ss = Contants.SDUrl+"/"+"a.png";
						
						// The picked file is compressed into a.png under Contants.SDUrl, and that
						// compressed file is what gets sent.
						String image = PhotoUtils.compressImage(localSelectPath, ss, false);
						
						msgAgent.sendImage(image, false);
						
						break;
					default:
						break;
				}    
			}
			// Every handled result, including failures before this line, is followed by hiding the
			// add and emotion panels only when no exception was thrown.
			hideBottomLayout();
		}
		catch(Exception e)
		{
			logger.error(e.getMessage(),e);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Closes both bottom panels. The keyboard is not touched.
	 */
	private void hideBottomLayout()
	{
		hideAddLayout();
		chatEmotionLayout.setVisibility(View.GONE);
	}

	private void hideAddLayout()
	{
		chatAddLayout.setVisibility(View.GONE);
	}

	private void showAddLayout()
	{
		chatAddLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Sends only non-empty text. Clearing the input afterwards fires the text watcher, which swaps
	 * the send button back to the add button.
	 */
	private void sendText() 
	{
		String content = contentEdit.getText().toString();
		if (!TextUtils.isEmpty(content))
		{
			msgAgent.sendText(content);
			contentEdit.setText("");
		}
	}
	
	public void selectImageFromLocal()
	{
		// Below KitKat the generic content chooser is used. From KitKat on, the document picker is
		// used with its own request code, so onActivityResult knows to take a persistable
		// permission.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
		{
			Intent intent = new Intent();
		    intent.setType("image/*");
		    intent.setAction(Intent.ACTION_GET_CONTENT);
		    startActivityForResult(Intent.createChooser(intent, "选择图片"), GALLERY_REQUEST);
	    } 
		else 
		{
	        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
	        intent.addCategory(Intent.CATEGORY_OPENABLE);
	        intent.setType("image/*");
	        startActivityForResult(intent, GALLERY_KITKAT_REQUEST);
	    }
	}


	public void selectImageFromCamera() 
	{
		// The photo goes to the file at localCameraPath; a later capture overwrites the same file.
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri imageUri = Uri.fromFile(new File(localCameraPath));
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(openCameraIntent, TAKE_CAMERA_REQUEST); 
	}
	

	/**
	 * The add and emotion panels never show together: opening the add panel hides the emotion
	 * panel and the keyboard first.
	 */
	private void toggleBottomAddLayout()
	{
		if (chatAddLayout.getVisibility() == View.VISIBLE)
		{
			hideAddLayout();
		} 
		else
		{
			chatEmotionLayout.setVisibility(View.GONE);
			hideSoftInputView();
			showAddLayout();
		}
	}

	protected void hideSoftInputView()
	{
		Utils.hideSoftInputView(this);
	}

	/**
	 * Mirrors toggleBottomAddLayout: opening the emotion panel closes the add panel and the
	 * keyboard.
	 */
	private void toggleEmotionLayout()
	{
		if (chatEmotionLayout.getVisibility() == View.VISIBLE)
		{
			chatEmotionLayout.setVisibility(View.GONE);
		} 
		else
		{
			chatEmotionLayout.setVisibility(View.VISIBLE);
			hideAddLayout();
			hideSoftInputView();
		}
	}

	/**
	 * Used when the input is tapped, so the keyboard has room and the newest message stays
	 * visible.
	 */
	private void hideBottomLayoutAndScrollToLast()
	{
		hideBottomLayout();
		scrollToLast();
	}
	
	/**
	 * Click ids registered in findView, plus rl_back. Each id maps to one chat-bar action.
	 */
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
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
			
		default:
			break;
		}
		
	}
	/**
	 * 刷新聊天
	 */
	@Override
	public void onRefresh()
	{
		logger.debug("onRefresh() - ");
		
		// Loading older history is delayed by one second. isLoadLast is cleared so the list stays
		// at the prepended rows instead of jumping to the bottom.
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run() 
			{
				// 加载历史数据
				isLoadLast = false;
				new GetDataTask(ctx, true).execute();
				
			}
		}, 1000);
		
	}

	@Override
	public void onLoadMore() 
	{
		
	}
	
	
}
