/*
 * Loads an existing group from the server by its conversation id, shows its name, signature,
 * classes text and round icon in editable fields, and sends the edited values back as a group
 * update. onCreate reads the id from the intent and lays out the views, and onResume starts the
 * lookup. The lookup's network callback stores groupInfo and posts INIT_VIEW_DATA to handler,
 * which fills the views on the main thread. Save runs createGroupInfo, then startDialog, then
 * createGroup, whose callback stores the returned group locally, closes the progress dialog and
 * posts a success or failure message. All sizes are given on a 720 by 1280 design and scaled
 * against the static dw and dh, which findView sets before any setViewParams call.
 */
package com.garritia.app_backfence.ui.group;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.garritia.app.backfence.R;
import com.garritia.app_backfence.base.AppContext;
import com.garritia.app_backfence.util.PhotoUtils;
import com.garritia.appbackfencelib.base.BaseActivity;
import com.garritia.appbackfencelib.commom.Contants;
import com.garritia.appbackfencelib.db.dao.GroupInfoDAO;
import com.garritia.appbackfencelib.db.dao.InterestTypeDAO;
import com.garritia.appbackfencelib.db.dao.UserInfoDAO;
import com.garritia.appbackfencelib.db.dao.impl.GroupInfoDAOImpl;
import com.garritia.appbackfencelib.db.dao.impl.InterestTypeDAOImpl;
import com.garritia.appbackfencelib.db.dao.impl.UserInfoDAOImpl;
import com.garritia.appbackfencelib.db.model.GroupInfo;
import com.garritia.appbackfencelib.db.model.UserInfo;
import com.garritia.appbackfencelib.net.MallAgent;
import com.garritia.appbackfencelib.net.URL;
import com.garritia.appkits.network.Network;
import com.garritia.appkits.resource.ObjectUtil;
import com.garritia.appkits.system.CommonUtil;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.appkits.ui.BufferDialog;
import com.garritia.backfence.groupMgr.app.pojo.Group;
import com.garritia.common.app.pojo.OperateResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressLint("NewApi")
public class GroupUpdateActivity extends BaseActivity implements View.OnClickListener {

    private final static Logger logger = LoggerFactory.getLogger(GroupUpdateActivity.class);

    private AppContext appContext = null;

    /**
     * 所属群组DAO
     */
    private GroupInfoDAO groupDao = null;
    /**
     * 兴趣类别DAO
     */
    private InterestTypeDAO interestTypeDAO = null;

    private EditText tv_show_classes = null;
    /**
     * Stays -1 until onRestart copies the interest type id that InterestListActivity left in its
     * static field.
     */
    private int groupType = -1;
    private String groupTypeName = null;
    /**
     * Progress dialog shown while an update request is in flight; the update callback dismisses it
     * and sets it back to null.
     */
    private BufferDialog dialog = null;
    /**
     * Holds the failure dialog's builder while one is on screen; showFailedProblem shows nothing
     * new while this is non-null, and the dialog's OK and cancel handlers reset it.
     */
    private AlertDialog.Builder adialog = null;
    /**
     * Null until queryGroupInfoDetails gets a successful reply; onResume queries again while it is
     * null, and createGroupInfo refuses to save without it.
     */
    private GroupInfo groupInfo = null;
    /**
     * Conversation id taken from the launching intent under GROUP_CONV; it is the key used to look
     * the group up on the server.
     */
    private String groupConv;
    
    private EditText ed_name;
    private EditText ed_signature;
    private ImageView iv_show_icon;

    private UserInfoDAO userInfoDAO = null;
    private UserInfo curUserInfo = null;
    
    /**
     * Message codes for handler; they only need to differ from one another.
     */
    private final int JOIN_GROUP_SUCCESS = 3;
	private final int JOIN_GROUP_FAIL = 4; 
	private final int NOT_NETWORK = 7;
	private final int INIT_VIEW_DATA = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_update_layout);

        appContext = (AppContext)this.getApplicationContext();
        groupDao = new GroupInfoDAOImpl(appContext);
        interestTypeDAO = new InterestTypeDAOImpl(appContext);
        userInfoDAO = new UserInfoDAOImpl(this);
        // The current user's id is sent with every update from createGroupInfo.
        curUserInfo = userInfoDAO.queryUserInfo();
        logger.debug("onCreate() - curUserInfo:{}",curUserInfo);
        
        groupConv = this.getIntent().getStringExtra(GROUP_CONV);
        
        logger.debug("onCreate() -  groupConv:{}",groupConv);
        // A missing conversation id is only logged; the screen is still built and the lookup still
        // starts.
        if(groupConv == null){
        	logger.error("groupConv is null");
        }
       
        findView();
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// Runs on every resume until the group has loaded, so coming back to the screen retries a
    	// failed lookup; once loaded, the data is not refreshed.
    	if(groupInfo == null){
    		queryGroupInfoDetails();
    	}
    }
    /**
     * The reply string is decoded into an object that must carry the success code before it is
     * cast to Group and converted to the local GroupInfo model. The callback does not touch views;
     * it posts INIT_VIEW_DATA so initViewData runs on the handler's thread. Any failure leaves
     * groupInfo null and nothing is shown.
     */
    public void queryGroupInfoDetails() {
    	MallAgent mallAgent = MallAgent.getInstance();
    	mallAgent.queryGroupInfoByConvId(groupConv, new MallAgent.OnHttpResultListener() {
    		@Override
    		public void theResult(String backResult) {
    			final OperateResult operateResult = (OperateResult)ObjectUtil.decode(backResult);

    			if(operateResult!=null
    					&&operateResult.getResultCode()!=null
    					&&OperateResult.RESULT_CODE_SUCCEED==operateResult.getResultCode()){
    				Group group = (Group)operateResult;
    				logger.debug("queryGroupInfoDetails() - group:{}",group);
    				if(group!=null){
    					// Written from the callback and read later by the handler and the save
    					// path.
    					groupInfo = MallAgent.getLocalGroupInfo(group);
    					if(groupInfo!=null){
    						handler.sendEmptyMessage(INIT_VIEW_DATA);
    					}
    				}
    			}
    		}
    	});
    }
    private void findView(){
    	 // Screen size in pixels goes into the static dw and dh; every setViewParams and
    	 // getFontSize call below scales from the 720 by 1280 design against these values, so they
    	 // must be set first.
    	 dw = AdaptiveUtil.getScreenWidthPixels(this);// 获取屏幕宽
         dh = AdaptiveUtil.getScreenHeightPixels(this);// 获取屏幕高
         // rl_main comes from the SDK library's R class; onNetWorkUnConnect uses it to show the
         // no-network notice.
         rl_main = (RelativeLayout) findViewById(com.garritia.anychatsdklib.R.id.rl_main);
    	/*标题部分*/
         RelativeLayout rl_group_head = (RelativeLayout) findViewById(R.id.rl_group_head);
         // Numbers passed to setViewParams are left, top, width and height in design pixels; null
         // keeps the existing value.
         setViewParams(rl_group_head,null,null,null,100);
         
         RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
         rl_back.setOnClickListener(GroupUpdateActivity.this);
         setViewParams(rl_back,35,null,70,70);
         
         ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
         setViewParams(iv_back,null,null,16,26);

         RelativeLayout ll_home_page = (RelativeLayout) findViewById(R.id.ll_home_page);
         ll_home_page.setOnClickListener(GroupUpdateActivity.this);
         setViewParams(ll_home_page,644,null,36,36);
         
         ImageView iv_home_page = (ImageView) findViewById(R.id.iv_home_page);
         setViewParams(iv_home_page,null,null,32,33);
         
         TextView tv_head_title = (TextView) findViewById(R.id.tv_head_title);
         tv_head_title.setText("创建兴趣圈");
         tv_head_title.setTextSize(TypedValue.COMPLEX_UNIT_PX,AdaptiveUtil.getFontSize(30, designWidth, dw));
         
         /*图标*/
         int leftNew = 30;
         // Shared row height and label indent, in design units, for the icon, name, signature and
         // classes rows.
         int height = 90;
         RelativeLayout rl_image_icon = (RelativeLayout) findViewById(R.id.rl_image_icon);
         setViewParams(rl_image_icon,null,null,null,height);
         int tv_size = AdaptiveUtil.getFontSize(28, designWidth, dw);
         TextView tv_image_icon = (TextView) findViewById(R.id.tv_image_icon);
         tv_image_icon.setTextSize(TypedValue.COMPLEX_UNIT_PX,tv_size);
         setViewParams(tv_image_icon,leftNew,null,null,null);
         
         ImageView iv_image_short_line = (ImageView) findViewById(R.id.iv_image_short_line);
         setViewParams(iv_image_short_line,10,null,2,22);
         
         RelativeLayout rl_icon = (RelativeLayout) findViewById(R.id.rl_icon);
         setViewParams(rl_icon,null,null,null,150);
         int h = 113;
         iv_show_icon = (ImageView) findViewById(R.id.iv_show_icon);
         // Square icon view; initViewData later loads the group image into it.
         setViewParams(iv_show_icon,10,null,h,h);
         
         //rl_name
         RelativeLayout rl_name = (RelativeLayout) findViewById(R.id.rl_name);
         setViewParams(rl_name,null,null,null,height);
         
         TextView tv_name = (TextView) findViewById(R.id.tv_name);
         tv_name.setTextSize(TypedValue.COMPLEX_UNIT_PX,tv_size);
         setViewParams(tv_name,leftNew,null,null,null);
         
         ImageView iv_name_short_line = (ImageView) findViewById(R.id.iv_name_short_line);
         setViewParams(iv_name_short_line,10,null,2,22);
         
         ed_name = (EditText) findViewById(R.id.ed_name);
         setViewParams(ed_name,10,null,560,null);
         ed_name.setTextSize(TypedValue.COMPLEX_UNIT_PX,tv_size);
         
         LinearLayout ll_name = (LinearLayout) findViewById(R.id.ll_name);
         setViewParams(ll_name,null,null,null,1);

         //sigature
         RelativeLayout rl_signature = (RelativeLayout) findViewById(R.id.rl_signature);
         setViewParams(rl_signature,null,null,null,height);
         
         TextView tv_signature = (TextView) findViewById(R.id.tv_signature);
         tv_signature.setTextSize(TypedValue.COMPLEX_UNIT_PX,tv_size);
         setViewParams(tv_signature,leftNew,null,null,null);
         
         ImageView iv_signature_short_line = (ImageView) findViewById(R.id.iv_signature_short_line);
         setViewParams(iv_signature_short_line,10,null,2,22);
         
         ed_signature = (EditText) findViewById(R.id.ed_signature);
         setViewParams(ed_signature,10,null,540,null);
         ed_signature.setTextSize(TypedValue.COMPLEX_UNIT_PX,tv_size);

         LinearLayout ll_signature = (LinearLayout) findViewById(R.id.ll_signature);
         setViewParams(ll_signature,null,null,null,1);

         //classes
         RelativeLayout rl_classes = (RelativeLayout) findViewById(R.id.rl_classes);
         setViewParams(rl_classes,null,null,null,height);
         
         TextView tv_classes = (TextView) findViewById(R.id.tv_classes);
         tv_classes.setTextSize(TypedValue.COMPLEX_UNIT_PX,tv_size);
         setViewParams(tv_classes,leftNew,null,null,null);
         
         ImageView iv_classes_short_line = (ImageView) findViewById(R.id.iv_classes_short_line);
         setViewParams(iv_classes_short_line,10,null,2,22);
         
         // This EditText shows the group's notification content, its text is sent as the affiche
         // on save, and onRestart overwrites it with the chosen interest type name.
         tv_show_classes = (EditText) findViewById(R.id.tv_show_classes);
         tv_show_classes.setTextSize(TypedValue.COMPLEX_UNIT_PX,tv_size);
         
         LinearLayout ll_classes = (LinearLayout) findViewById(R.id.ll_classes);
         setViewParams(ll_classes,null,null,null,1);
         
         TextView tv_save = (TextView) findViewById(R.id.tv_save);
         // The save button gets a top margin of 100 design units and a fixed size of 293 by 73.
         setViewParams(tv_save,null,100,293,73);
         tv_save.setOnClickListener(GroupUpdateActivity.this);
    }
   
    @Override
    public void onClick(View v) {
    	switch (v.getId()) {
                case R.id.rl_back:
                    finish();
                    break;
                case R.id.tv_save:
                	createGroupInfo();
                	break;
                case R.id.rl_classes:
                    Intent intent2 = new Intent(GroupUpdateActivity.this,InterestListActivity.class);
                    startActivity(intent2);
                    break;
                default:
                    break;
            }
    }

     @Override
     protected void onRestart() {
           super.onRestart();
           groupType = InterestListActivity.interestTypeId;
           groupTypeName=InterestListActivity.interestTypeName;
           tv_show_classes.setText(InterestListActivity.interestTypeName);
           logger.debug("CreateGroupActivity onRestart() groupType:{}",groupType);
     }
    @Override
	protected void onNetWorkConnect() {
		
	}

	@Override
	protected void onNetWorkUnConnect() {
		// rl_main is null until findView runs, so a connectivity change before that shows nothing.
		if(rl_main!=null){
			showNetworkIsNotAvailable(rl_main);
		}
	}
	/** 提交修改后的兴趣圈信息
	 * 
	 * 
	 */
   private void createGroupInfo() {
    	// Without a loaded group there is no id to update, so the user only sees the failure
    	// dialog.
    	if (groupInfo == null) {
    		showFailedProblem("修改群组失败");
    		return;
    	}
    	// When offline, the handler shows the no-network dialog instead of starting a request.
    	if (Network.isAvailable(this)) {
    		String name = ed_name.getText().toString();
    		String signature = ed_signature.getText().toString();
    		String affiche = tv_show_classes.getText().toString();
    		// The progress dialog goes up before the request, so a reply that never arrives is
    		// reported through its 5 second timeout.
    		startDialog("请求超时，修改失败");
    		// The arguments reach createGroup as group id, user id, name, affiche and tag, so the
    		// classes text becomes the affiche and the signature becomes the tag; both ids are
    		// turned into strings by concatenating them with an empty string.
    		createGroup(""+groupInfo.getGroupId(), (curUserInfo.getUserId() + ""), name, affiche, signature);
    	}else{
    		handler.sendEmptyMessage(NOT_NETWORK);
    	}
    }
   /**
    * Called on the handler's thread once groupInfo is set; fills the name with the cursor placed
    * after its last character, then the signature, then the classes field from the notification
    * content, then the icon from the group image id.
    */
   private void initViewData(){
	   logger.debug("initViewData() - groupInfo:{}",groupInfo);
	   if(groupInfo!=null){
		   
		   ed_name.setText(groupInfo.getGroupName());
		   ed_name.setSelection(groupInfo.getGroupName().length());
		   
		   ed_signature.setText(groupInfo.getGroupSignature());
		   
		   tv_show_classes.setText(groupInfo.getNotiContent());
		   
		   imageLoad(iv_show_icon,groupInfo.getGroupImageId()+"");
	   }
   }
   /**  异步加载图片
    * 
    * @param imageView 展示图片的控件
    * @param fileID 文件id
    */
     public void imageLoad(final ImageView imageView , String  fileID){
     	 // The download URL is the upload base followed by the id, so id 42 gives FILE_UPLOAD +
     	 // "42"; every image is also handed the same local path, img.jpg under Contants.SDUrl.
     	 final String url = URL.FILE_UPLOAD+  fileID;
     	 PhotoUtils.displayImageCacheElseNetworkl(imageView , Contants.SDUrl +"/img.jpg" , url, new ImageLoadingListener() {

     		@Override
     		public void onLoadingStarted(String imageUri, View view) {
     			
     		}

     		@Override
     		public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
     		}

     		@Override
     		public void onLoadingComplete(String imageUri, View view,
     				Bitmap bitmap) {
     			// The source image is cleared and the rounded bitmap is set as the background, so
     			// only the round version is drawn; a null bitmap leaves the view unchanged.
     			if(bitmap !=null){
     				imageView .setImageBitmap(null);
     				Bitmap croBitmap = PhotoUtils.toRoundBitmap(bitmap);
     				imageView.setBackgroundDrawable(new BitmapDrawable(croBitmap));
     			}
     			
     		}

     		@Override
     		public void onLoadingCancelled(String imageUri, View view) {

     		}
     	});
        
     }
    	/**
    	 * A non-empty reply that decodes to a Group with the success code is converted to
    	 * GroupInfo and inserted through groupDao, and only a non-zero insert result counts as
    	 * success. In every case the progress dialog is closed and a success or failure message is
    	 * posted to handler.
    	 */
    	private void createGroup(String groupID,String userID,final String groupName,final String affiche,final String groupTag) {
    		// The try covers only building and sending the request and anything the agent runs
    		// synchronously; if that throws, the error is logged and the progress dialog remains
    		// until its timeout.
    		try {

    			MallAgent mallAgent =  MallAgent.getInstance();

    			mallAgent.groupUpdate(groupID,userID,groupName,affiche,groupTag, new MallAgent.OnHttpResultListener() {

    				@Override
    				public void theResult(String result) {
    					 boolean flag = false;
    		    			if (CommonUtil.isNotEmptyString(result)) {
    		    				final Group group = (Group)ObjectUtil.decode(result);
    		    				logger.debug("CreateGroupActivity createGroup() group:{}",group);
    		    				if (group != null && group.getResultCode() != null
    		    						&& Group.RESULT_CODE_SUCCEED == group.getResultCode()) {

    				        	// This local variable shadows the field, so the activity's
    				        	// groupInfo keeps the values loaded earlier.
    				        	GroupInfo groupInfo = MallAgent.getLocalGroupInfo(group);
    				        	int daoResult = groupDao.insertGroupInfo(groupInfo);
    				        	logger.debug("CreateGroupActivity createGroup()run() info:{},daoResult:{}",groupInfo.toString(),daoResult);
    				        	if(daoResult!=0){
    				        		flag=true;
    				        	}
    				        }
    		    			}else{
    		    				logger.debug("创建兴趣圈失败");
    		    			}
    		    			// Clearing the reference to null makes the next save create a new
    		    			// progress dialog.
    		    			if (dialog != null) {
    		    				dialog.dismiss();
    		    				dialog.cancel();
    		    				dialog = null;
    		    			}
    		    			if(flag){
    		    				handler.sendEmptyMessage(JOIN_GROUP_SUCCESS);
    		    			}else{
    		    				handler.sendEmptyMessage(JOIN_GROUP_FAIL);
    		    			}
    				}
    			});
    		} catch (Exception e) {
    			logger.error(e.getMessage(),e);
    		}
    	}
    	/**
    	 * Created during field initialisation on the thread that constructs the activity, so the
    	 * no-argument Handler delivers on the main looper; every view change caused by a network
    	 * callback goes through it.
    	 */
    	Handler handler = new Handler(){
    		@Override
    		public void handleMessage(Message msg) {
    			switch (msg.what) {
				
    			case INIT_VIEW_DATA:
    				initViewData();
    				break;
    			// On success a toast is shown on the application context, which outlives the
    			// activity, and then the screen closes.
    			case JOIN_GROUP_SUCCESS:

    				Toast.makeText(getApplicationContext(), "修改群组成功", Toast.LENGTH_SHORT).show();
    				GroupUpdateActivity.this.finish();
    				break;
    			case JOIN_GROUP_FAIL:

    				showFailedProblem("修改群组失败");
    				break;
    			case NOT_NETWORK:
    				showFailedProblem("网络无连接，请检查网络");
    				break;
    			}
    		};
    	};
    	
    /**
     * These are static, so the last screen size measured by any instance is what every instance
     * scales against.
     */
    public static  int dw = 0;
    public static  int dh = 0;
    /**
     * Design canvas that all layout numbers in findView refer to.
     */
    public static  int designWidth = 720;// 设计宽
    public static  int designHeight = 1280;// 设计高
    private RelativeLayout rl_main;
    /**
     * 设置view的位置和宽高
     * 
     * @param view
     *            view
     * @param left
     *            左边距
     * @param top
     *            上边距
     * @param width
     *            宽度
     * @param height
     *            高度
     */
    private void setViewParams(View view, Integer left, Integer top,
    		Integer width, Integer height) {

    	// The cast requires the view's existing params to be RelativeLayout params, which holds
    	// when its parent is a RelativeLayout; a view with no params gets new wrap-content ones.
    	RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view
    			.getLayoutParams();
    	if (lp == null) {
    		lp = new RelativeLayout.LayoutParams(
    				RelativeLayout.LayoutParams.WRAP_CONTENT,
    				RelativeLayout.LayoutParams.WRAP_CONTENT);
    	}
    	// Each non-null argument is converted from design units with AdaptiveUtil; horizontal
    	// values scale with dw against designWidth, and vertical ones with dh against
    	// designHeight.
    	if (left != null) {
    		lp.leftMargin = AdaptiveUtil.getTranslateX(left, dw, designWidth);
    	}
    	if (top != null) {
    		lp.topMargin = AdaptiveUtil.getTranslateY(top, dh, designHeight);
    	}
    	if (width != null) {
    		lp.width = AdaptiveUtil.getScaleW(width, 1f, dw, designWidth);
    	}
    	if (height != null) {
    		lp.height = AdaptiveUtil.getScaleH(height, 1f, dh, designHeight);
    	}
    	view.setLayoutParams(lp);
    }
    /***
     * 对话框
     * 
     * @param failMsg
     *            对话框超时后提示信息
     */
    private void startDialog(final String failMsg) {
    	try {
    		// BufferDialog is given a 5000 ms timeout whose listener shows failMsg in the failure
    		// dialog.
    		dialog = BufferDialog.createProgressDialog(this, 5000L,
    				com.garritia.anychatsdklib.R.string.net_login, new BufferDialog.OnTimeOutListener() {
    			@Override
    			public void onTimeOut(ProgressDialog dialog) {
    				showFailedProblem(failMsg);
    			}
    		});

    		// Touching outside does not close it; the dialog is placed at the bottom of the window
    		// and raised 100 pixels by the y offset.
    		dialog.setCanceledOnTouchOutside(false);
    		WindowManager.LayoutParams params = dialog.getWindow()
    				.getAttributes();
    		dialog.getWindow().setGravity(Gravity.BOTTOM);
    		params.y = 100;
    		dialog.getWindow().setAttributes(params);
    		dialog.show();
    	} catch (Exception e) {
    		logger.error(e.getMessage(), e);
    	}
    }

    /**
     * 失败提示
     * 
     * @param msg
     *            提示信息
     */
    private void showFailedProblem(String msg) {
    	// Only one failure dialog shows at a time, and later messages are dropped while it is up;
    	// for example, a timeout and a failed reply arriving together produce a single dialog.
    	if (adialog == null) {
    		try {
    			adialog = createDialog(this);
    			adialog.setMessage(msg);
    			adialog.setPositiveButton("确定",
    					new DialogInterface.OnClickListener() {
    				@Override
    				public void onClick(DialogInterface dialog,
    						int which) {
    					dialog.dismiss();
    					// Resetting the field on OK or cancel lets the next failure show again.
    					adialog = null;
    				}
    			});
    			adialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
    				@Override
    				public void onCancel(DialogInterface dialog) {
    					adialog = null;
    				}
    			});
    			adialog.show();
    		} catch (Exception e) {
    			logger.error(e.getMessage(), e);
    		}
    	}
    }

    /**
     * 获得 AlertDialog.Builder 实体
     * 
     * @param context
     * @return
     */
    @SuppressLint("NewApi")
	private AlertDialog.Builder createDialog(Context context) {
    	AlertDialog.Builder dialog = null;
    	// API 11 and later accept a theme argument, so those builds get the device default light
    	// theme.
    	if (Build.VERSION.SDK_INT >= 11) {// 3.0 以上，加了一个系统样式参数
    		dialog = new AlertDialog.Builder(context,
    				AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
    	} else {
    		dialog = new AlertDialog.Builder(context);
    	}
    	return dialog;
    }
    /**
     * Intent extra key under which callers pass the conversation id read in onCreate.
     */
    public static final String GROUP_CONV = "groupConv";
}
