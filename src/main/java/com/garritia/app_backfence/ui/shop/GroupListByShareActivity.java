/*
 * Lists the current user's joined groups and lets them share one merchant, passed in through the
 * launching Intent, to a chosen group. onCreate reads the screen size, the user and the merchant
 * extras, builds the views, then requests the joined groups. The network callback fills
 * groupInfos, stores each group locally and posts REFRESH_DATA so the adapter is bound through the
 * handler. Tapping a row records curGroupInfo and opens a popup with the merchant name, image and
 * a text box. Its share button sends the request while a timed progress dialog runs, and the
 * handler turns the result into a toast and finish or a single failure dialog; all sizes are
 * scaled from a 720 by 1280 design through the static dw and dh.
 */
package com.garritia.app_backfence.ui.shop;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.garritia.app.backfence.R;
import com.garritia.app_backfence.adapter.GroupListByShareAdapter;
import com.garritia.app_backfence.util.PhotoUtils;
import com.garritia.appbackfencelib.base.BaseActivity;
import com.garritia.appbackfencelib.commom.Contants;
import com.garritia.appbackfencelib.db.dao.GroupInfoDAO;
import com.garritia.appbackfencelib.db.dao.UserInfoDAO;
import com.garritia.appbackfencelib.db.dao.impl.GroupInfoDAOImpl;
import com.garritia.appbackfencelib.db.dao.impl.UserInfoDAOImpl;
import com.garritia.appbackfencelib.db.model.GroupInfo;
import com.garritia.appbackfencelib.db.model.UserInfo;
import com.garritia.appbackfencelib.net.MallAgent;
import com.garritia.appbackfencelib.net.URL;
import com.garritia.appbackfencelib.ui.xlist.XListView;
import com.garritia.appkits.resource.ObjectUtil;
import com.garritia.appkits.system.CommonUtil;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.appkits.ui.BufferDialog;
import com.garritia.backfence.groupMgr.app.pojo.Group;
import com.garritia.common.app.pojo.ListOperateResult;
import com.garritia.common.app.pojo.OperateResult;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GroupListByShareActivity extends BaseActivity implements View.OnClickListener {

    /** logger */
    private static Logger logger = LoggerFactory.getLogger(GroupListByShareActivity.class);

    // Our drawing is based upon a 1280 * 720 pixel screen
    public static int designWidth = 720;
    public static int designHeight = 1280;
    // For designing a pixel percentage relative to the screen size
    public static int dw = 0;
    /**
     * Both are static, so every instance shares them; they start at 0 and onCreate sets them
     * before initView, because every scaled size, margin and font below reads them.
     */
    public static int dh = 0;
    
    /**
     * Root layout, used as the parent for the share popup and the no-network notice; its id comes
     * from the other library's R class, not this app's.
     */
    private RelativeLayout rl_main;
    
    private XListView xl_group_list;						// 兴趣圈列表
    
    // 兴趣圈数据操作类
    private GroupInfoDAO groupInfoDAO = null;
    /**
     * Only queryJoinedGroupInfo and the handler assign it; list row positions are one ahead of its
     * indexes.
     */
    private List<GroupInfo> groupInfos=null;
    private GroupListByShareAdapter groupListByShareAdapter = null;
    
    // 用户数据
    private UserInfoDAO userInfoDAO = null;							// 用户数据操作类
    private UserInfo curUserInfo = null;							// 当前用户数据
    
    /**
     * Set by a row tap just before the popup opens, so the share button always has a group to send
     * to.
     */
    private GroupInfo curGroupInfo = null;							// 当前组数据
    
    private PopupWindow popupWindow;								// 自定义对话框
    
    /**
     * Points at the EditText of the most recently built popup and stays set after that popup is
     * dismissed.
     */
    private EditText tv_share_content;		// 分享内容
    
    public static final String MERCHANT_ID = "MERCHANT_ID";
	public static final String MERCHANT_IMG = "MERCHANT_IMG";
	public static final String MERCHANT_NAME = "MERCHANT_NAME";
    
    /**
     * mId and mImgId default to -1 when the Intent lacks the extra; with mImgId of -1 the image
     * URL ends in -1.
     */
    private int mId;						// 商家ID
    private int mImgId;						// 照片ID
    private String merName;					// 商家名
    
    private BufferDialog dialog = null;						// 加载窗
    /**
     * Holds the builder of the failure dialog that is currently shown, and is null otherwise.
     */
    private AlertDialog.Builder adialog = null;
    
    /**
     * Message codes for handler: REFRESH_DATA binds the list, SHARE_SUCCESS and SHARE_FAIL report
     * the share result.
     */
    private final int REFRESH_DATA = 0;
    
    private final int SHARE_SUCCESS = 1;
    private final int SHARE_FAIL = 2;
    
	/**
	 * Network callbacks post here so list binding, the toast with finish, and the failure dialog
	 * run on the thread that created the handler, the one the activity was built on.
	 */
	Handler handler = new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		switch (msg.what) {
    		case REFRESH_DATA:
    			// queryJoinedGroupInfo assigns a list before its request and only its callback
    			// sends this message, so in the flow shown the else branch runs; the first branch
    			// only reloads the field from the DAO without binding it.
    			if(groupInfos==null){
    				groupInfos = groupInfoDAO.queryGroupInfo();
    			}else{
    				// A new adapter is built on each refresh over the same groupInfos list, then
    				// set on the list view.
    				groupListByShareAdapter = new GroupListByShareAdapter(GroupListByShareActivity.this,groupInfos);
    				xl_group_list.setAdapter(groupListByShareAdapter);
    				groupListByShareAdapter.notifyDataSetChanged();
    			}
    			break;
    		case SHARE_SUCCESS:
    			Toast.makeText(getApplicationContext(), "分享成功", Toast.LENGTH_SHORT).show();
    			finish();
    			break;
    		case SHARE_FAIL:
    			showFailedProblem("分享失败");
    			break;
    		}
    	}
    };
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_group_list_layout);
		
		// Screen size must be stored before initView, because setViewParams and getFontSize scale
		// from dw and dh.
		dw = AdaptiveUtil.getScreenWidthPixels(this);
		dh = AdaptiveUtil.getScreenHeightPixels(this);
        
        groupInfoDAO = new GroupInfoDAOImpl(this);
        userInfoDAO = new UserInfoDAOImpl(this);
        
		// curUserInfo must be loaded before queryJoinedGroupInfo and the share request, which both
		// call getUserId on it.
		curUserInfo = userInfoDAO.queryUserInfo();
		logger.debug("onCreate() - curUserInfo:{}",curUserInfo);
        
		Intent intent = getIntent();
		mId = intent.getIntExtra(MERCHANT_ID,-1);
		mImgId = intent.getIntExtra(MERCHANT_IMG,-1);
		merName = intent.getStringExtra(MERCHANT_NAME);
		
		initView();
		
		// Runs after initView so the list view exists when the callback posts REFRESH_DATA.
		queryJoinedGroupInfo();
	}
    
    private void initView(){
    	//主页面
        rl_main = (RelativeLayout) findViewById(com.garritia.anychatsdklib.R.id.rl_main);
        
        // 顶部栏
        RelativeLayout rl_group_head = (RelativeLayout) findViewById(R.id.rl_group_head);
        // Null arguments leave margins and width untouched; only the height is scaled here, from
        // 100 design pixels.
        setViewParams(rl_group_head, null, null, null, 100);
        
        // 回退按钮
        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        setViewParams(rl_back, 35, null, 70, 70);
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        setViewParams(iv_back, null, null, 16, 26);
        
        // 标题
        TextView tv_head_title = (TextView) findViewById(R.id.tv_head_title);
        tv_head_title.setTextSize(TypedValue.COMPLEX_UNIT_PX ,AdaptiveUtil.getFontSize(30, designWidth, dw));
        
        // 兴趣圈列表
        xl_group_list = (XListView) findViewById(R.id.xl_group_list);
        xl_group_list.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onLoadMore() {
			}
			
			@Override
			public void onRefresh() {
				// Pull-to-refresh reloads nothing; it only stops the refresh indicator, and
				// onLoadMore does nothing.
				if (xl_group_list != null) {
					xl_group_list.stopRefresh();
				}
			}
		});	
        
        xl_group_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long arg3) {
				// Row positions are one ahead of groupInfos indexes, so tapping position 1 selects
				// groupInfos.get(0).
				curGroupInfo = groupInfos.get(position-1);
				createSharePop();
			}
		});
        
    }
    
    private void createSharePop(){
    	// 自定义PopupWindow
		View contentView = View.inflate(this, R.layout.interior_share_layout, null);
		
		RelativeLayout rl_share_main = (RelativeLayout) contentView.findViewById(R.id.rl_share_main);
		setViewParams(rl_share_main, null, null, 668, 380);
		
		TextView tv_mer_name = (TextView) contentView.findViewById(R.id.tv_mer_name);
		tv_mer_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
		setViewParams(tv_mer_name, 25, 25, null, null);
		// Concatenating with an empty string turns a missing name into the text null.
		tv_mer_name.setText(merName+"");

		ImageView iv_mer_icon = (ImageView) contentView.findViewById(R.id.iv_mer_icon);
		setViewParams(iv_mer_icon, 25, 25, 148, 148);
		// The image id from the Intent goes to imageLoad, which fills the icon when loading
		// completes.
		imageLoad(iv_mer_icon,mImgId);
		
		tv_share_content = (EditText) contentView.findViewById(R.id.tv_share_content);
		tv_share_content.setTextSize(TypedValue.COMPLEX_UNIT_PX,AdaptiveUtil.getFontSize(25, designWidth, dw));
		setViewParams(tv_share_content, 15, 25, 457, 148);
		tv_share_content.setPadding(5, 5, 5, 5);
		
		TextView tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
		tv_cancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));
		setViewParams(tv_cancel, 147, 38, 164, 79);
		tv_cancel.setOnClickListener(this);
		
		TextView tv_share = (TextView) contentView.findViewById(R.id.tv_share);
		tv_share.setTextSize(TypedValue.COMPLEX_UNIT_PX,AdaptiveUtil.getFontSize(25, designWidth, dw));
		setViewParams(tv_share, 364, 38, 164, 79);
		tv_share.setOnClickListener(this);
		
		// The popup is scaled as the whole 720 by 1280 design frame, with rl_share_main sized and
		// placed inside it.
		int height = AdaptiveUtil.getScaleH(1280, 1f, dh, designHeight);
		int wid = AdaptiveUtil.getScaleW(720, 1f, dw, designWidth);
		
		// The final true makes the popup focusable, which the EditText needs to receive typing.
		popupWindow = new PopupWindow(contentView,wid,height, true);

		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.share_pop_anim_style);
		
		//设置弹出窗体的位置  
		popupWindow.showAtLocation(rl_main, Gravity.CENTER, 0, 0);	
    }
    
    // 图片加载
    public void imageLoad(final ImageView imageView,int fileID) {
        try {        
	        // The URL is the upload base with the file id appended, so id 42 gives FILE_UPLOAD
	        // followed by 42.
	        String url = URL.FILE_UPLOAD + fileID;
	        logger.debug("imageLoad() - url:{}",url);
	        // Passes a fixed local path under Contants.SDUrl along with the remote URL; the
	        // listener acts only on completion.
	        PhotoUtils.displayImageCacheElseNetworkl(imageView
					, Contants.SDUrl + "/img.jpg", url, new ImageLoadingListener() {

								@Override
								public void onLoadingStarted(String arg0,
										View arg1) {
								}

								@Override
								public void onLoadingFailed(String arg0,
										View arg1, FailReason arg2) {
								}

								@TargetApi(16)
								@Override
								@SuppressWarnings("deprecation")
								public void onLoadingComplete(String arg0,
										View arg1, Bitmap arg2) {
									// Clears the foreground drawable and shows the bitmap as the
									// view background, using setBackground from API 16 and
									// setBackgroundDrawable below it.
									imageView.setImageDrawable(null);
									if(android.os.Build.VERSION.SDK_INT >= 16){
										imageView.setBackground(new BitmapDrawable(arg2));
									}else{
										imageView.setBackgroundDrawable(new BitmapDrawable(arg2));
									}		
								}

								@Override
								public void onLoadingCancelled(String arg0,
										View arg1) {
								}
	        		
	        });
		} catch (Exception e) {
			// An exception while starting the load is logged, and the icon keeps whatever the
			// layout gave it.
			logger.error(e.getMessage(),e);
		}
    }
    
    private void queryJoinedGroupInfo(){
    	logger.error("queryJoinedGroupInfo() - userId:{}",curUserInfo.getUserId());
		// A fresh list is assigned before the request, so the callback appends to it and the
		// handler's non-null branch binds it.
		groupInfos = new ArrayList<GroupInfo>();
		
		try {
			MallAgent mallAgent = MallAgent.getInstance();
			mallAgent.getJoinedGroupList(curUserInfo.getUserId()+"", new MallAgent.OnHttpResultListener(){
	
				@Override
				public void theResult(String jsonResult) {
					// An empty response, a failed decode, a non-success code or an empty group
					// list all leave groupInfos empty and send no REFRESH_DATA, so the list is
					// never bound.
					if(CommonUtil.isNotEmptyString(jsonResult)){
						@SuppressWarnings("unchecked")
						ListOperateResult<Group> operateResult = (ListOperateResult<Group>)ObjectUtil.decode(jsonResult);
						if(operateResult != null && ListOperateResult.RESULT_CODE_SUCCEED == operateResult.getResultCode()){
							List<Group> groups = operateResult.getList();
							if(groups!=null && groups.size()!=0){
								for (Group group : groups) {
									// Each group is converted, appended for display and written to
									// the local DAO in the server's order.
									GroupInfo info = MallAgent.getLocalGroupInfo(group);
									groupInfos.add(info);
									groupInfoDAO.insertGroupInfo(info);
								}
								logger.debug("mHandler.sendEmptyMessage(UPDATEJOINEDGROUP);");
								handler.sendEmptyMessage(REFRESH_DATA);
							}
						}else{
							logger.debug("已加入兴趣圈获取失败");
						}
					}else{
						logger.debug("已加入兴趣圈获取失败");
					}		
				}
			});
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
		}
	}
    
    /**
     * 设置View组件的宽高，距顶、底部以及左、右的距离
     * @param view 　控件
     * @param left 距离左边的值 
     * @param top 距离顶部的值 
     * @param width 根据屏幕大小设计的宽度
     * @param height 根据屏幕大小设计的高度 
     * @return 无
     */
    private void setViewParams(View view,Integer left,Integer top,Integer width,Integer height) {
    	// The cast requires the view's layout params to be RelativeLayout.LayoutParams; a view
    	// with none gets new WRAP_CONTENT params.
    	RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
    	if(lp == null) {
    		lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    	}
    	// Margins are translated and sizes scaled from design pixels against dw and dh; each null
    	// argument leaves that field as the layout set it.
    	if(left != null) {
    		lp.leftMargin = AdaptiveUtil.getTranslateX(left, dw, designWidth);
    	}
    	if(top != null) {
    		lp.topMargin = AdaptiveUtil.getTranslateY(top, dh, designHeight);
    	}
    	if(width != null) {
    		lp.width = AdaptiveUtil.getScaleW(width, 1.0f, dw, designWidth);
    	}
    	if(height != null) {
    		lp.height = AdaptiveUtil.getScaleH(height, 1.0f, dh, designHeight);
    	}
    	// Setting the params back applies the changes, including to a newly created object.
    	view.setLayoutParams(lp);
    }
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.rl_back:
			finish();
			break;
		case R.id.tv_cancel:
			if(popupWindow!=null){
				popupWindow.dismiss();
			}
			// Clearing the field after cancel or share means the next row tap builds a new popup.
			popupWindow = null;
			break;
		case R.id.tv_share:
			if(popupWindow!=null){
				popupWindow.dismiss();
				popupWindow = null;
			}
			if(tv_share_content!=null){
				// An empty box sends an empty string; nothing checks the content.
				String shareContent = tv_share_content.getText().toString();
				logger.debug("share() - shareContent:{}",shareContent);
				// The progress dialog starts before the request so its timeout covers the whole
				// call, and this message is shown if it expires.
				startDialog("请求超时，分享失败");
				// Ids are sent as strings, so a missing merchant id goes out as -1; the target is
				// the selected group's conversation id.
				shareMerchantInfo(mId+"",curUserInfo.getUserId()+"",curGroupInfo.getConversationId(),shareContent);
			}
			popupWindow = null;
			break;
		}
	}
	
	private void shareMerchantInfo(String mId,String userId,String toGroupCloudId,String content){
		MallAgent mallAgent = MallAgent.getInstance();
		mallAgent.shareMerchantInfo(mId, userId, toGroupCloudId, content, new MallAgent.OnHttpResultListener() {

			@Override
			public void theResult(String jsonResult) {
				// Success needs a decoded result whose code equals RESULT_CODE_SUCCEED; anything
				// else, including a failed decode, reports failure.
				OperateResult operateResult = (OperateResult)ObjectUtil.decode(jsonResult);
				boolean b = false;
				if(operateResult != null && OperateResult.RESULT_CODE_SUCCEED == operateResult.getResultCode()){
					b = true;
				}
				// The progress dialog is closed and cleared inside the callback, before the result
				// is posted to the handler.
				if(dialog!=null){
					dialog.dismiss();
					dialog.cancel();
					dialog = null;
				}
				if(b){
					handler.sendEmptyMessage(SHARE_SUCCESS);
				}else{
					handler.sendEmptyMessage(SHARE_FAIL);
				}
			}
		});
	}
	
	@Override
	protected void onNetWorkConnect() {
	}

	@Override
	protected void onNetWorkUnConnect() {

		// rl_main is null until initView runs, so a lost connection before that shows nothing.
		if (rl_main != null) {

			showNetworkIsNotAvailable(rl_main);
		}
	}
	
	/**
	 * 启动对话框
	 * 
	 * @param failMsg
	 */
	private void startDialog(final String failMsg) {

		try {

			// 5 * 1000L is a 5000 ms timeout; when it fires, failMsg goes to showFailedProblem.
			dialog = BufferDialog.createProgressDialog(this, 5 * 1000L,
					com.garritia.anychatsdklib.R.string.net_login, new BufferDialog.OnTimeOutListener() {

						@Override
						public void onTimeOut(
								ProgressDialog progressDialog) {
							showFailedProblem(failMsg);
						}
					});

			// The dialog cannot be closed by touching outside it, and it sits at the bottom of the
			// window, raised 100 pixels through lp.y.
			dialog.setCanceledOnTouchOutside(false);

			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			dialog.getWindow().setGravity(Gravity.BOTTOM);

			lp.y = 100;
			dialog.getWindow().setAttributes(lp);
			dialog.show();

		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}
	
	/**
	 * 网络请求失败对话框
	 * 
	 * @param msg
	 */
	private void showFailedProblem(String msg) {

		// Only one failure dialog is shown at a time. The field is cleared only when its OK button
		// is pressed or when the dialog is cancelled.
		if (adialog != null)
			return;
		try {

			// If both the timeout and a SHARE_FAIL message call this, whichever comes second
			// returns early while the first dialog is up.
			adialog = createDialog(GroupListByShareActivity.this);
			adialog.setMessage(msg);
			adialog.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {

							dialog.dismiss();
							adialog = null;
							return;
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
	
	@SuppressLint("NewApi")
	private AlertDialog.Builder createDialog(Context context) {

		// Below API 11 the plain builder is used; from 11 on the two-argument constructor applies
		// the device default light theme.
		if (android.os.Build.VERSION.SDK_INT < 11) {
			return new AlertDialog.Builder(context);
		} else {
			return new AlertDialog.Builder(context,
					AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		}
	}
}
