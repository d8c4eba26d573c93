/*
 * Lets the user share an activity, given by id, image file id and name in the intent, to one of
 * their joined groups. onCreate reads the current user locally, builds the views and asks
 * MallAgent for the joined groups; the callback saves them and posts REFRESH_DATA so the handler
 * binds them to the list. A row tap opens a popup with the activity's name, picture and a text
 * box; share closes it, starts a timed progress dialog and sends the request, whose callback posts
 * SHARE_SUCCESS (toast, then finish) or SHARE_FAIL (alert).
 */
package com.garritia.app_backfence.ui.activity;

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

/**
 * 栏目分享群组列表界面
 */
public class GroupListByActShareActivity extends BaseActivity implements
		View.OnClickListener {

	private static Logger logger = LoggerFactory
			.getLogger(GroupListByActShareActivity.class);
	/**
	 * Intent extra keys read in onCreate: ACT_ID as a string, ACT_IMG as an int file id and
	 * ACT_NAME as a string.
	 */
	public static final String ACT_ID = "ACT_ID";
	public static final String ACT_IMG = "ACT_IMG";
	public static final String ACT_NAME = "ACT_NAME";

	private RelativeLayout rl_main;
	private EditText tv_share_content;
	/** 设计图预设宽度 */
	public static int designWidth = 720;
	/** 设计图预设高度 */
	public static int designHeight = 1280;
	/** 当前机型宽度 */
	public static int dw = 0;
	/** 当前机型高度 */
	public static int dh = 0;
	private XListView xl_group_list;
	private GroupInfoDAO groupInfoDAO = null;
	/**
	 * Created empty by queryJoinedGroupInfo before its request, filled by the callback and indexed
	 * by row taps; REFRESH_DATA loads it from the local table only if it is still null.
	 */
	private List<GroupInfo> groupInfos = null;// 已经加入的群组信息
	private GroupListByShareAdapter groupListByShareAdapter;
	private PopupWindow popupWindow;

	private UserInfoDAO userInfoDAO = null;
	private UserInfo curUserInfo = null;
	/**
	 * Group picked by the last row tap; its conversation id is the target of the share request in
	 * onClick.
	 */
	private GroupInfo curGroupInfo = null;
	/**
	 * Progress dialog of the pending share; the share callback dismisses it and clears the field.
	 */
	private BufferDialog dialog = null;
	/**
	 * Non-null while a failure alert is open, which stops showFailedProblem from opening a second
	 * one.
	 */
	private AlertDialog.Builder adialog = null;

	private final int REFRESH_DATA = 0;
	private final int SHARE_SUCCESS = 1;
	private final int SHARE_FAIL = 2;

	private String actID;
	private int mImgId;
	private String merName;

	/**
	 * REFRESH_DATA binds a new adapter over groupInfos to the list, but if groupInfos is null it
	 * only loads it from the local table and binds nothing. SHARE_SUCCESS toasts and closes the
	 * screen; SHARE_FAIL shows the alert through showFailedProblem.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case REFRESH_DATA: // 获取群组列表
				if (groupInfos == null) {
					groupInfos = groupInfoDAO.queryGroupInfo();
				} else {
					groupListByShareAdapter = new GroupListByShareAdapter(
							GroupListByActShareActivity.this, groupInfos);
					xl_group_list.setAdapter(groupListByShareAdapter);
					groupListByShareAdapter.notifyDataSetChanged();
				}
				break;
			case SHARE_SUCCESS:// 分享成功
				Toast.makeText(getApplicationContext(), "分享成功",
						Toast.LENGTH_SHORT).show();
				finish();
				break;
			case SHARE_FAIL:// 分享失败
				showFailedProblem("分享失败");
				break;
			}
		};
	};

	@Override
	protected void onNetWorkConnect() {

	}

	@Override
	protected void onNetWorkUnConnect() {
		if (rl_main != null) {
			showNetworkIsNotAvailable(rl_main);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_group_list_layout);
		dw = AdaptiveUtil.getScreenWidthPixels(this);
		dh = AdaptiveUtil.getScreenHeightPixels(this);
		groupInfoDAO = new GroupInfoDAOImpl(this);
		userInfoDAO = new UserInfoDAOImpl(this);
		curUserInfo = userInfoDAO.queryUserInfo();
		logger.debug("onCreate() - curUserInfo:{}", curUserInfo);
		Intent intent = getIntent();
		actID = intent.getStringExtra(ACT_ID);
		// -1 is used when the extra is missing, and imageLoad then requests -1 as the file id.
		mImgId = intent.getIntExtra(ACT_IMG, -1);
		merName = intent.getStringExtra(ACT_NAME);
		// initView must run first, because the joined-groups callback leads to the handler, which
		// binds xl_group_list.
		initView();
		queryJoinedGroupInfo();
	}

	private void initView() {
		rl_main = (RelativeLayout) findViewById(com.garritia.anychatsdklib.R.id.rl_main);
		RelativeLayout rl_group_head = (RelativeLayout) findViewById(R.id.rl_group_head);
		setViewParams(rl_group_head, null, null, null, 100);
		RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		setViewParams(rl_back, 40, null, 50, 50);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		setViewParams(iv_back, null, null, 16, 26);
		TextView tv_head_title = (TextView) findViewById(R.id.tv_head_title);
		tv_head_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil
				.getFontSize(30, designWidth, dw));

		// XListView
		xl_group_list = (XListView) findViewById(R.id.xl_group_list);
		xl_group_list.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				if (xl_group_list != null) {
					xl_group_list.stopRefresh();
				}
			}

			@Override
			public void onLoadMore() {

			}
		});
		xl_group_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// Rows are shifted by one before indexing groupInfos, so position 1 picks the
				// first group; the pick is kept for the share request.
				curGroupInfo = groupInfos.get(position-1);
				createSharePop();
			}
		});
		
	}
	/**
	 * Builds a new share popup from interior_share_layout on every row tap. The text box is kept
	 * in tv_share_content so onClick can read it after the popup closes, and both buttons send
	 * their clicks to this activity's onClick.
	 */
	@SuppressWarnings("deprecation")
	private void createSharePop() {
		View contentView = View
				.inflate(this, R.layout.interior_share_layout, null);
		RelativeLayout rl_share_main = (RelativeLayout) contentView
				.findViewById(R.id.rl_share_main);
		setViewParams(rl_share_main, null, null, 668, 380);
		TextView tv_mer_name = (TextView) contentView
				.findViewById(R.id.tv_mer_name);
		tv_mer_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil
				.getFontSize(28, designWidth, dw));
		setViewParams(tv_mer_name, 25, 25, null, null);
		tv_mer_name.setText(merName + "");
		ImageView iv_mer_icon = (ImageView) contentView
				.findViewById(R.id.iv_mer_icon);
		setViewParams(iv_mer_icon, 25, 25, 148, 148);
		imageLoad(iv_mer_icon, mImgId);
		tv_share_content = (EditText) contentView
				.findViewById(R.id.tv_share_content);
		tv_share_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil
				.getFontSize(25, designWidth, dw));
		setViewParams(tv_share_content, 15, 25, 457, 148);
		tv_share_content.setPadding(5, 5, 5, 5);
		TextView tv_cancel = (TextView) contentView
				.findViewById(R.id.tv_cancel);
		tv_cancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil
				.getFontSize(25, designWidth, dw));
		setViewParams(tv_cancel, 147, 38, 164, 79);
		tv_cancel.setOnClickListener(this);
		TextView tv_share = (TextView) contentView.findViewById(R.id.tv_share);
		tv_share.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil
				.getFontSize(25, designWidth, dw));
		setViewParams(tv_share, 364, 38, 164, 79);
		tv_share.setOnClickListener(this);
		// The popup covers the whole 720x1280 design scaled to the screen, and the true argument
		// makes it focusable so the text box can take input; it is centred on rl_main.
		int height = AdaptiveUtil.getScaleH(1280, 1, dh, designHeight);
		int wid = AdaptiveUtil.getScaleW(720, 1, dw, designWidth);
		popupWindow = new PopupWindow(contentView, wid, height, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.share_pop_anim_style);
		popupWindow.showAtLocation(rl_main, Gravity.CENTER, 0, 0);
	}

	/**
	 * Shows the file with the given id in imageView: the URL is URL.FILE_UPLOAD followed by the
	 * id, passed to PhotoUtils together with a fixed local path under Contants.SDUrl. On success
	 * the bitmap becomes the view's background and the foreground drawable is cleared; start,
	 * failure and cancel are ignored, and an exception while starting the load is logged.
	 */
	public void imageLoad(final ImageView imageView, int fileID) {
		try {
			String url = URL.FILE_UPLOAD + fileID;
			logger.debug("imageLoad() - url:{}", url);
			PhotoUtils.displayImageCacheElseNetworkl(imageView, Contants.SDUrl
					+ "/img.jpg", url, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String arg0, View arg1) {
					
				}

				@Override
				public void onLoadingFailed(String arg0, View arg1,
						FailReason arg2) {
					
				}

				@SuppressWarnings("deprecation")
				@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
				@Override
				public void onLoadingComplete(String arg0, View arg1,
						Bitmap bitmap) {
					imageView.setImageDrawable(null);
					// setBackground exists only from API 16, so older versions use the deprecated
					// setBackgroundDrawable.
					if (Build.VERSION.SDK_INT >= 16) {
						imageView.setBackground(new BitmapDrawable(bitmap));
					} else {
						imageView.setBackgroundDrawable(new BitmapDrawable(
								bitmap));
					}
				}

				@Override
				public void onLoadingCancelled(String arg0, View arg1) {

				}
			});
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * 查询当前人已经加入的群组
	 * */
	private void queryJoinedGroupInfo() {
		// The list is replaced before the request, so the handler's REFRESH_DATA branch binds it
		// instead of reloading from the local table.
		groupInfos = new ArrayList<GroupInfo>();
		try {
			MallAgent mallAgent = MallAgent.getInstance();
			mallAgent.getJoinedGroupList("" + curUserInfo.getUserId(),
					new MallAgent.OnHttpResultListener() {

						@SuppressWarnings("unchecked")
						@Override
						public void theResult(String result) {
							// Groups are added and saved only when the result decodes to a
							// succeeded ListOperateResult with at least one group; otherwise
							// nothing is posted and the list is left with no adapter.
							if (CommonUtil.isNotEmptyString(result)) {
								ListOperateResult<Group> operateResult = (ListOperateResult<Group>) ObjectUtil
										.decode(result);
								if (operateResult != null && ListOperateResult.RESULT_CODE_SUCCEED == operateResult
												.getResultCode()) {
									List<Group> groups = operateResult
											.getList();
									if (null != groups
											&& groups.size() != 0) {
										for (Group group : groups) {
											GroupInfo groupInfo = MallAgent
													.getLocalGroupInfo(group);
											groupInfos.add(groupInfo);
											groupInfoDAO.insertGroupInfo(groupInfo);
										}
										logger.debug("mHandler.sendEmptyMessage(UPDATEJOINEDGROUP);");
										handler.sendEmptyMessage(REFRESH_DATA);
									}
								}
							}
						}
					});
		} catch (Exception e) {
			logger.error(e.getMessage(), e);;
		}

	}

	/**
	 * Same conversion as GroupListActivity.setViewParams: existing RelativeLayout params are
	 * reused, a view with none starts from WRAP_CONTENT, and each non-null argument is scaled by
	 * AdaptiveUtil against dw/dh and the 720x1280 design.
	 */
	private void setViewParams(View view, Integer left, Integer top,
			Integer width, Integer height) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view
				.getLayoutParams();
		if (lp == null) {
			lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
		}
		if (left != null) {
			lp.leftMargin = AdaptiveUtil.getTranslateX(left, dw, designWidth);
		}
		if (top != null) {
			lp.topMargin = AdaptiveUtil.getTranslateY(top, dh, designHeight);
		}
		if (width != null) {
			lp.width = AdaptiveUtil.getScaleW(width, 1, dw, designWidth);
		}
		if (height != null) {
			lp.height = AdaptiveUtil.getScaleH(height, 1, dh, designHeight);
		}
		view.setLayoutParams(lp);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.tv_cancel:
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
			popupWindow = null;
			break;
		case R.id.tv_share:
			if (popupWindow != null) {
				popupWindow.dismiss();
				popupWindow = null;
			}
			// The request is sent only once a popup has been built. The progress dialog starts
			// first so the callback can dismiss it; the user id goes in as userId, actID as
			// groupCloudId and the tapped group's conversation id as toClientId.
			if (tv_share_content != null) {
				String shareContent = tv_share_content.getText().toString();
				logger.debug("share() - shareContent:{}", shareContent);
				startDialog("请求超时，分享失败");
				shareActInfo("" + curUserInfo.getUserId(),
						actID + "", curGroupInfo.getConversationId(),shareContent);
			}
			popupWindow = null;
			break;
		default:
			break;
		}
	}

	/**
	 * 将活动ID分享至指定群组
	 * */
	private void shareActInfo(String userId, String groupCloudId,
			String toClientId,String content) {
		MallAgent mallAgent = MallAgent.getInstance();
		mallAgent.actShare(userId, groupCloudId, toClientId,content,
				new MallAgent.OnHttpResultListener() {

					@Override
					public void theResult(String result) {
						// Success means the result decodes to an OperateResult whose code is
						// RESULT_CODE_SUCCEED; a null decode or any other code is a failure. The
						// progress dialog is closed before the outcome is posted to the handler.
						boolean b = true;

						OperateResult teamOperate = (OperateResult) ObjectUtil
								.decode(result);
						logger.debug("shareActInfo() - operateResult:{}",
								teamOperate);
						if (teamOperate != null
								&& OperateResult.RESULT_CODE_SUCCEED == teamOperate
										.getResultCode()) {

						} else {
							b = false;
						}

						// 为了关闭进度条
						if (dialog != null) {
							dialog.dismiss();
							dialog.cancel();
							dialog = null;
						}
						if (b) {
							handler.sendEmptyMessage(SHARE_SUCCESS);
						} else {
							handler.sendEmptyMessage(SHARE_FAIL);
						}
					}
				});
	}

	/**
	 * Shows the BufferDialog progress indicator with a timeout value of 5000; if its timeout
	 * listener fires, failMsg is shown through showFailedProblem. Outside touches don't close it,
	 * and it sits at the bottom of the window, raised by a y offset of 100.
	 */
	private void startDialog(final String failMsg) {
		try {
			dialog = BufferDialog.createProgressDialog(this, 5000,
					com.garritia.anychatsdklib.R.string.net_login,
					new BufferDialog.OnTimeOutListener() {
						public void onTimeOut(ProgressDialog dialog) {
							showFailedProblem(failMsg);
						}
					});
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
	 * From SDK 11 the builder uses the device-default light theme; earlier versions get the plain
	 * builder.
	 */
	@SuppressLint("NewApi")
	private AlertDialog.Builder createDialog(Context context) {
		if (Build.VERSION.SDK_INT >= 11) {
			return new AlertDialog.Builder(context,
					AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		} else {
			return new AlertDialog.Builder(context);
		}
	}

	/**
	 * Opens an alert with msg unless one is already open: adialog stays non-null until the OK
	 * button or a cancel resets it, so a timeout and a SHARE_FAIL arriving together give one
	 * alert.
	 */
	private void showFailedProblem(String msg) {
		if (adialog == null) {
			try {
				adialog = createDialog(GroupListByActShareActivity.this);

				adialog.setMessage(msg);

				adialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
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

}
