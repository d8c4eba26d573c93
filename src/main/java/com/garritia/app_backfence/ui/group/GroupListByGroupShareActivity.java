/*
 * Lets the user share one group, given by the GROUP_ID, GROUP_IMG and GROUP_NAME extras, into
 * another group they have joined. onCreate loads the local user, reads the extras, lays out the
 * views and requests the joined-group list. The network callback fills groupInfos, stores each
 * group in the local database and posts REFRESH_DATA to the handler, which binds the list. Tapping
 * a row stores that group in curGroupInfo and opens a popup with a preview and a message box. Its
 * share button starts a wait dialog and calls shareGroupInfo, whose result returns through the
 * handler as a toast and finish, or as a failure dialog.
 */
package com.garritia.app_backfence.ui.group;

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
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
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

public class GroupListByGroupShareActivity extends BaseActivity implements OnClickListener{
	private static Logger logger = LoggerFactory.getLogger(GroupListByGroupShareActivity.class);
	private RelativeLayout rl_main;
	
	/**
	 * Layout sizes in this class are written in pixels of a 720x1280 design screen and are scaled
	 * to the device with dw and dh.
	 */
	public static int designWidth = 720;
	public static int designHeight = 1280;
	/**
	 * Screen size in pixels, measured in onCreate. These are static, so they are shared by every
	 * instance and must be set before initView calls setViewParams.
	 */
	public static int dw = 0;
	public static int dh = 0;
	//群图标
	public static final String GROUP_IMG = "GROUP_IMG";
	//群名称
	public static final String GROUP_NAME = "GROUP_NAME";
	//群ID
	public static final String GROUP_ID = "GROUP_ID";	
	
	private GroupInfoDAO groupInfoDAO = null;
	private List<GroupInfo> groupInfos = null;
	private GroupListByShareAdapter groupListByShareAdapter = null;
	private UserInfoDAO userInfoDAO = null;
	private UserInfo curUserInfo = null;
	/**
	 * Target group from the last list tap. onClick reads its conversation id when sharing, so a
	 * row must be tapped before the share button can be reached.
	 */
	private GroupInfo curGroupInfo = null;
	private XListView xl_group_list = null;
	private PopupWindow popupWindow =null;
	/**
	 * Wait dialog for a running share request. startDialog creates it, and the share callback
	 * dismisses and clears it.
	 */
	private BufferDialog dialog = null;
	private EditText tv_share_content = null;
	/**
	 * Builder of the failure dialog now on screen, or null. showFailedProblem uses it as a guard
	 * against stacking a second dialog.
	 */
	private AlertDialog.Builder adialog = null;
	
	private String groupID = null;
	/**
	 * Icon file id of the group being shared. It is -1 when the extra is missing, and imageLoad
	 * appends it to the file URL as it is.
	 */
	private int mImgId;
	private String merName = null;
	/**
	 * Message codes handled by handler.
	 */
	private final int REFRESH_DATA = 0;
	private final int SHARE_SUCCESS = 1;
	private final int SHARE_FAIL = 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.share_group_list_layout);
		// Measured before initView because every setViewParams and getFontSize call there scales
		// against dw and dh.
		dw= AdaptiveUtil.getScreenWidthPixels(this);
		dh = AdaptiveUtil.getScreenHeightPixels(this);
		groupInfoDAO = new GroupInfoDAOImpl(this);
		userInfoDAO = new UserInfoDAOImpl(this);
		// Supplies the user id for both the joined-group query and the share request.
		curUserInfo = userInfoDAO.queryUserInfo();
		logger.debug("onCreate() - curUserInfo:{}",curUserInfo);
		Intent intent = getIntent();
		// The literal key has the same value as the GROUP_ID constant.
		groupID  = intent.getStringExtra("GROUP_ID");
		mImgId = intent.getIntExtra(GROUP_IMG, -1);
		merName = intent.getStringExtra(GROUP_NAME);
		initView();
		
		// Runs after initView so that xl_group_list exists when the handler binds the adapter.
		queryJoinedGroupInfo();
	}
	
	private void initView(){
		//根布局
		rl_main = (RelativeLayout) findViewById(com.garritia.anychatsdklib.R.id.rl_main);
		// 顶部标题
		RelativeLayout rl_group_head = (RelativeLayout) findViewById(R.id.rl_group_head);
		// Only the height is set. Null arguments keep the view's existing layout values.
		setViewParams(rl_group_head, null, null, null, 100);
				// back
		RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		setViewParams(rl_back, 40, null, 50, 50);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		setViewParams(iv_back, null, null, 16, 26);
		
		//标题
		TextView tv_head_title = (TextView) findViewById(R.id.tv_head_title);
		tv_head_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
		
		xl_group_list = (XListView) findViewById(R.id.xl_group_list);
		// 设置listView可以刷新
		xl_group_list.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {

				// No reloading or paging is wired, so a pull to refresh only ends the refresh
				// animation.
				if(xl_group_list != null){
					xl_group_list.stopRefresh();
				}
			}

			@Override
			public void onLoadMore() {

			}
		});
		
		//设置监听
		xl_group_list.setOnItemClickListener(new OnItemClickListener() {

			// The list position is shifted down by one before the lookup, so position 1 maps to
			// groupInfos index 0. The member list uses the same offset.
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				//转播
				
				curGroupInfo = groupInfos.get(position - 1);
				createSharePop();
			}
			
		});
	}
	
	private void createSharePop(){
		// The popup content is inflated fresh on each tap, so every share starts with an empty
		// message box.
		View contentView = View.inflate(this, R.layout.interior_share_layout,null);
		
		RelativeLayout rl_share_main =  (RelativeLayout) contentView.findViewById(R.id.rl_share_main);
		setViewParams(rl_share_main, null, null, 668, 380);
		TextView tv_mer_name = (TextView) contentView.findViewById(R.id.tv_mer_name);
		
		tv_mer_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
		setViewParams(tv_mer_name, 25, 25, null, null);
		// Appending an empty string makes a missing GROUP_NAME extra show as the text "null"
		// instead of throwing.
		tv_mer_name.setText(merName+"");
		ImageView iv_mer_icon = (ImageView) contentView.findViewById(R.id.iv_mer_icon);
		setViewParams(iv_mer_icon, 25, 25, 148, 148);
		//加载图标
		imageLoad(iv_mer_icon, mImgId);
		// Kept in a field so onClick can read the message when the share button is pressed.
		tv_share_content = (EditText) contentView.findViewById(R.id.tv_share_content);
		tv_share_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));
		setViewParams(tv_share_content, 15, 25, 457, 148);
		tv_share_content.setPadding(5, 5, 5, 5);
		TextView tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
		tv_cancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));
		setViewParams(tv_cancel, 147, 38, 164, 79);
		// Both popup buttons go to this activity's onClick, which tells them apart by view id.
		tv_cancel.setOnClickListener(this);
		
		TextView tv_share = (TextView) contentView.findViewById(R.id.tv_share);
		tv_share.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));
		setViewParams(tv_share, 364, 38, 164, 79);
		tv_share.setOnClickListener(this);
		
		// The popup covers the whole 720x1280 design area scaled to the device. The true flag
		// makes it focusable so its EditText can take input.
		int height = AdaptiveUtil.getScaleH(1280, 1f, dh, designHeight);
		int wid = AdaptiveUtil.getScaleW(720,1, dw, designWidth);
		popupWindow = new PopupWindow(contentView,wid, height, true);
		// A PopupWindow without a background does not react to outside touches or the back key on
		// older platforms.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.share_pop_anim_style);
		// Anchored to rl_main and centred in the window.
		popupWindow.showAtLocation(rl_main, Gravity.CENTER, 0, 0);
		
	}
	
	public void imageLoad(final ImageView imageView ,final int fileID){
		try{
			
			// The URL is the upload base with the file id appended, so id 42 gives URL.FILE_UPLOAD
			// followed by "42".
			String url = URL.FILE_UPLOAD + fileID;
			logger.debug("imageLoad() - url:{}",url);
			// Passes a local path under Contants.SDUrl along with the network URL. Only the
			// completion callback does anything; failure and cancel leave the view as it was.
			PhotoUtils.displayImageCacheElseNetworkl(
					imageView,
					Contants.SDUrl + "/img.jpg", url,
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
							
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							
							
						}

						@Override
						@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
						public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
							
							// Clears the foreground image so that the loaded bitmap, set as the
							// background, is the only thing drawn.
							imageView.setImageDrawable(null);
		                 
							// View.setBackground exists from API 16. Older versions use the
							// deprecated setBackgroundDrawable.
							if (Build.VERSION.SDK_INT >= 16) {
								// jelly bean
								imageView.setBackground(new BitmapDrawable(bitmap));
							} else {
								imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
							}
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							
							
						}
					});

		}catch (Exception e) {
			// Any exception is logged, and the icon view keeps whatever it showed before.
			logger.error(e.getMessage(), e);
		}
	}
	/**
	 * 查询加入的群
	 */
	
	private void queryJoinedGroupInfo() {
		// Replaced with an empty list before the request, so the REFRESH_DATA case finds a
		// non-null list and takes its binding branch.
		groupInfos = new ArrayList<GroupInfo>();
		try {
			MallAgent mallAgent = MallAgent.getInstance();
			// The numeric user id is turned into a string by appending an empty string.
			mallAgent.getJoinedGroupList(curUserInfo.getUserId() + "",
					new MallAgent.OnHttpResultListener() {

						@Override
						public void theResult(String result) {

							// Empty responses are dropped without any message, which leaves the
							// list unbound.
							if (CommonUtil.isNotEmptyString(result)) {
								// 成功时返回的信息是群列表
								ListOperateResult<Group> operateResult = (ListOperateResult<Group>) ObjectUtil
										.decode(result);
								// 判断返回结果
								if (operateResult != null && ListOperateResult.RESULT_CODE_SUCCEED == operateResult
										.getResultCode()) {
									// 获取所有的加入的群信息

									List<Group> groups = operateResult.getList();
									// An empty or missing group list returns before REFRESH_DATA
									// is posted, so no adapter is set and the list view stays
									// empty.
									if (groups == null || groups.size() == 0) {
										return;
									}
									for (Group group : groups) {
										// 群类表
										GroupInfo info = MallAgent
												.getLocalGroupInfo(group);
										// Each group is converted to the local model, appended in
										// server order and written to the database.
										groupInfos.add(info);
										// 加入到数据库
										groupInfoDAO.insertGroupInfo(info);
									}
									logger.debug("mHandler.sendEmptyMessage(UPDATEJOINEDGROUP);");
									// The list is bound in the handler, on the activity's thread,
									// not inside this callback.
									handler.sendEmptyMessage(REFRESH_DATA);
								}
							}
						}
					});
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * 设置参数
	 */
	private void setViewParams(View view ,Integer left,Integer top,Integer width,Integer height){
		// A null argument leaves that field of the params untouched. For example, (tv_share, 364,
		// 38, 164, 79) sets both margins and both sizes, while (iv_back, null, null, 16, 26)
		// changes only the size. The cast throws if the view's params are not RelativeLayout
		// params.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (lp == null) {
        	// New wrap-content params are used only when the view has none yet.
        	lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        //设置左边
        if(left!=null){
        	lp.leftMargin = AdaptiveUtil.getTranslateX(left, dw, designWidth);
        }
        //设置顶部
        if(top!=null){
        	lp.topMargin = AdaptiveUtil.getTranslateY(top, dh, designHeight);
        }
        //设置宽度
        if(width!=null){
        	lp.width = AdaptiveUtil.getScaleW(width, 1f, dw, designWidth);
        }
        //设置高度
        if(height!=null){
        	lp.height = AdaptiveUtil.getScaleH(height, 1f, dh, designHeight);
        }
        view.setLayoutParams(lp);
	}
	
	/**
	 * Created with the no-argument constructor while the activity is built, so it runs on the UI
	 * thread. Network callbacks post here to touch views, show toasts and finish.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_DATA:
				if(groupInfos == null){
					groupInfos = groupInfoDAO.queryGroupInfo();
				}else{
					// A new adapter is built over the current groupInfos list each time this
					// message arrives.
					groupListByShareAdapter = new GroupListByShareAdapter(GroupListByGroupShareActivity.this,groupInfos);

					xl_group_list.setAdapter(groupListByShareAdapter);
					// 数据改变通知
					groupListByShareAdapter.notifyDataSetChanged();
				}
				
				break;
			case SHARE_SUCCESS:
				// Uses the application context because the activity finishes right after the toast
				// is shown.
				Toast.makeText(GroupListByGroupShareActivity.this.getApplicationContext(), "分享成功", Toast.LENGTH_SHORT).show();
				//关闭改界面
				finish();
				break;
			case SHARE_FAIL:
				// Goes through the same single-dialog guard as the request timeout.
				showFailedProblem("分享失败");
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		
		switch (id) {
		case R.id.rl_back:
			//返回
			finish();
			break;
		case R.id.tv_cancel:
			// Cancel only closes the popup; nothing is sent.
			if(popupWindow!=null){
				popupWindow.dismiss();
			}
			popupWindow = null;
			
			break;
		case R.id.tv_share:
			// The popup is closed before the request starts so the wait dialog shows on top of the
			// list.
			if(popupWindow!=null){
				popupWindow.dismiss();
				popupWindow = null;
			}
			
			//点击分享
			if(tv_share_content != null){
				// The message may be empty; it is passed on unchanged.
				String shareContent = tv_share_content.getText().toString();
				logger.debug("share() - shareContent:{}",shareContent);
				
				// The wait dialog opens before the request so the share callback can dismiss it.
				// If its timeout fires, the given text is shown through showFailedProblem.
				startDialog("请求超时，分享失败");
				// 分享群
				shareGroupInfo(curUserInfo.getUserId() + "", groupID + "",curGroupInfo.getConversationId(), shareContent);
			}
			
			popupWindow = null;
			break;

		default:
			break;
		}
		
	}
	
	
	/**
	 * 将群分享到目标群
	 * 
	 * @param userId
	 *            用户id
	 * @param groupId
	 *            被分享的群id
	 * @param toGroupCloudId
	 *            目标群的会话id
	 * @param content
	 *            分享内容
	 */
	private void shareGroupInfo(String userId, String groupId,
			String toGroupCloudId, String content) {
		MallAgent mallAgent = MallAgent.getInstance();
		mallAgent.groupShare(userId, groupId, toGroupCloudId, content,
				new MallAgent.OnHttpResultListener() {

					@Override
					public void theResult(String result) {
						
						// Only a non-null decoded result whose code equals RESULT_CODE_SUCCEED
						// counts as success. Anything else, including a string that cannot be
						// decoded, posts SHARE_FAIL.
						OperateResult operateResult = (OperateResult) ObjectUtil
								.decode(result);
						logger.debug(
								"shareGroupInfo() - operateResult:{}",
								operateResult);
						boolean isSuccess = false;
						if (operateResult != null) {
							// 判断是否成功
							if (OperateResult.RESULT_CODE_SUCCEED == operateResult
									.getResultCode()) {
								isSuccess = true;
							}

						}
						
						// Closed for both outcomes and cleared, so the next startDialog builds a
						// fresh dialog.
						if (dialog != null) {
							dialog.dismiss();
							dialog.cancel();
							dialog = null;
						}
			
						if (isSuccess) {
							// The toast and finish happen in the handler on the UI thread, not in
							// this callback.
							handler.sendEmptyMessage(SHARE_SUCCESS);
						} else {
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
		
		if (rl_main != null) {
			// Shows the base class's no-network notice over the root layout once that layout
			// exists.
			showNetworkIsNotAvailable(rl_main);
		}
	}
	private void startDialog(final String failMsg){
		// The value 5000 and a string id are passed to BufferDialog together with a timeout
		// listener. If the listener fires, failMsg goes to showFailedProblem, which ignores it
		// when a failure dialog is already up.
		try {
			/**
			 * 等待页面
			 */
			dialog = BufferDialog.createProgressDialog(this, 5000,com.garritia.anychatsdklib.R.string.net_login, new BufferDialog.OnTimeOutListener() {
				
				@Override
				public void onTimeOut(ProgressDialog progressDialog) {
					
					//请求超时
					showFailedProblem(failMsg);
					
				}
			});
			
			// Touches outside the dialog do not close it, so the wait lasts until the callback or
			// the timeout.
			dialog.setCanceledOnTouchOutside(false);
			WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
			// With BOTTOM gravity, y = 100 lifts the dialog 100 pixels above the bottom edge.
			dialog.getWindow().setGravity(Gravity.BOTTOM);
			params.y=100;
			dialog.getWindow().setAttributes(params);
			
			dialog.show();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}
	private void showFailedProblem(final String msg) {
		
		// Only one failure dialog is shown at a time. The timeout and SHARE_FAIL can both call
		// this, and a call made while adialog is set is ignored. OK or a cancel clears it again.
		if(adialog == null){
			try {
				adialog = createDialog(this);
				adialog.setMessage(msg);
				adialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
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
	
	@SuppressLint("NewApi")
	private AlertDialog.Builder createDialog(Context context){
		// The theme-taking Builder constructor exists only from API 11, so older devices get the
		// plain builder.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			return new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		}else{
			return new AlertDialog.Builder(context);
		}
	}
}
