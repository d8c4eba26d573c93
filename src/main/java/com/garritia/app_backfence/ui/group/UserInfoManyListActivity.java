/*
 * Shows a group's members, fetched from the server, as a multi-select list and sends the chosen
 * users to the server in one invite request for the current user and group. onCreate loads the
 * stored local user and the group id, builds the scaled views and starts the member query. Its
 * callback stores the members and posts to the handler, which fills the adapter. Item taps toggle
 * users in selectId. The finish button joins their ids, shows a timed progress dialog and calls
 * groupInviteFriend, whose result is posted back as success (toast, then close) or failure (error
 * dialog).
 */
package com.garritia.app_backfence.ui.group;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.garritia.app.backfence.R;
import com.garritia.app_backfence.adapter.UserManyListAdapter;
import com.garritia.app_backfence.base.AppContext;
import com.garritia.appbackfencelib.base.BaseActivity;
import com.garritia.appbackfencelib.db.dao.impl.UserInfoDAOImpl;
import com.garritia.appbackfencelib.db.model.UserInfo;
import com.garritia.appbackfencelib.net.MallAgent;
import com.garritia.appbackfencelib.net.MallAgent.OnHttpResultListener;
import com.garritia.appbackfencelib.ui.xlist.XListView;
import com.garritia.appbackfencelib.ui.xlist.XListView.IXListViewListener;
import com.garritia.appkits.resource.ObjectUtil;
import com.garritia.appkits.system.CommonUtil;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.appkits.ui.BufferDialog;
import com.garritia.appkits.ui.BufferDialog.OnTimeOutListener;
import com.garritia.backfence.userMgr.app.pojo.User;
import com.garritia.common.app.pojo.ListOperateResult;
import com.garritia.common.app.pojo.OperateResult;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserInfoManyListActivity extends BaseActivity implements OnClickListener,
		OnItemClickListener {

	private static Logger logger = LoggerFactory
			.getLogger(UserInfoManyListActivity.class);
	/**
	 * 基准尺寸是指UI设计的尺寸
	 */
	public static int designWidth = 720;
	public static int designHeight = 1280;

	/**
	 * Screen size in pixels, set in onCreate before any view is sized, so setViewParams and the
	 * font scaling can map design values onto the real screen.
	 */
	public static int dw = 0;
	public static int dh = 0;

	private AppContext appContext = null;

	private UserManyListAdapter adapter = null;

	private BufferDialog dialog = null;
	private AlertDialog.Builder adialog = null;
	/** 本地的用户 */
	private UserInfoDAOImpl userDao = null;
	private UserInfo curUserInfo = null;

	private RelativeLayout rl_main;

	/**
	 * 群组用户列表数据
	 * */
	private List<User> users = null;

	public static final String SELECT_INTERESTID = "select_interestId";

	private String selectIdStr;

	/**
	 * Users currently chosen, in the order they were tapped, which is also the order of ids in the
	 * invite string.
	 */
	private List<User> selectId;

	/**
	 * Group from the launching intent's GROUP_ID extra, or -1 when the extra is absent.
	 */
	private int groupId;

	/**
	 * 刷新用户列表
	 */
	private static final int UPDATEINTERESTLIST = 1;
	public static final String GROUP_ID = "groupId";

	// 拉人请求成功
	private final int UPDATE_SUCCESS = 11;
	// 拉人请求失败
	private final int UPDATE_FAIL = 12;

	/**
	 * Built on the thread that creates the activity, so the server callbacks post here and the
	 * list, toast and dialogs are updated on that thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {

			case UPDATEINTERESTLIST:

				logger.debug("handler - selectIdStr:{}", selectIdStr);

				if (adapter != null) {
					try {
						// Rebuilds the selection from a "|"-separated id string: "4|9" selects
						// every loaded user whose id is 4 or 9. A piece that is not a number is
						// logged and skipped, and the other pieces still count.
						selectId = new ArrayList<User>();
						String array[] = selectIdStr.split("\\|");
						for (int i = 0; i < array.length; i++) {
							try {
								int interesId = Integer.parseInt(array[i]);
								for (int j = 0; j < users.size(); j++) {
									if (users.get(j).getUserId() == interesId) {
										selectId.add(users.get(j));
									}
								}
							} catch (Exception e) {
								logger.error(e.getMessage(), e);
							}
						}
						adapter.setmSelectItem(selectId);
					} catch (Exception e) {
						logger.error(e.getMessage(), e);
					}
					// Runs even when building the selection failed, so the member list is still
					// shown.
					adapter.setArrayDatas(users);
					adapter.notifyDataSetChanged();

				}

				break;
			case UPDATE_SUCCESS:

				Toast.makeText(getApplicationContext(), "拉人成功", Toast.LENGTH_SHORT)
						.show();
				finish();

				break;

			case UPDATE_FAIL:
				// The server's result description, or an empty string when the reply could not be
				// decoded.
				String msgStr = (String) msg.obj;
				showFailedProblem("拉人失败   " + msgStr);
				break;
			}

		}

	};
	private String userTag = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_interest_list_layout);

		appContext = (AppContext) getApplicationContext();
		dw = AdaptiveUtil.getScreenWidthPixels(this);
		dh = AdaptiveUtil.getScreenHeightPixels(this);

		/** 获取已保存的用户 */
		userDao = new UserInfoDAOImpl(appContext);
		selectId = new ArrayList<User>();

		curUserInfo = userDao.queryUserInfo();
		logger.debug("onCreate() - curUserInfo:{}", curUserInfo);
		groupId = getIntent().getIntExtra(GROUP_ID, -1);
		initView();
		// Dereferences curUserInfo, so this screen relies on a user already saved in the local
		// database.
		queryInterestList(groupId + "", curUserInfo.getUserId() + "");
	}

	private void initView() {
		rl_main = (RelativeLayout) findViewById(com.garritia.anychatsdklib.R.id.rl_main);

		RelativeLayout rl_group_head = (RelativeLayout) findViewById(R.id.rl_group_head);
		// Sizes and offsets here are design pixels on the 720x1280 canvas; a 70 wide view becomes
		// 105 pixels on a 1080-wide screen if the scaling is proportional.
		setViewParams(rl_group_head, null, null, null, 100);

		RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		setViewParams(rl_back, 35, null, 70, 70);

		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		setViewParams(iv_back, null, null, 16, 26);

		RelativeLayout ll_finish = (RelativeLayout) findViewById(R.id.ll_finish);
		setViewParams(ll_finish, 614, null, null, null);
		ll_finish.setOnClickListener(this);

		TextView tv_finish = (TextView) findViewById(R.id.tv_finish);
		// Text size is scaled by the ratio of the screen width to the design width and set in raw
		// pixels.
		tv_finish.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil
				.getFontSize(25, designWidth, dw));

		TextView tv_head_title = (TextView) findViewById(R.id.tv_head_title);
		tv_head_title.setText("群组拉人");
		tv_head_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil
				.getFontSize(30, designWidth, dw));

		final XListView listView = (XListView) findViewById(R.id.lv_interest_list);

		listView.setXListViewListener(new IXListViewListener() {

			@Override
			public void onRefresh() {
				// Pull-to-refresh only stops the indicator; no new query is made.
				if (listView != null) {
					listView.stopRefresh();
				}
			}

			@Override
			public void onLoadMore() {
			}
		});

		// users is still null here; the data reaches the adapter later through the handler.
		adapter = new UserManyListAdapter(this, users);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	/**
	 * 查询已加入的群组用户列表
	 */
	private void queryInterestList(String GroupID, String UserID) {
		try {
			MallAgent mallAgent = MallAgent.getInstance();
			mallAgent.queryUserInfoListByGroup(GroupID, UserID,
					new MallAgent.OnHttpResultListener() {

						@Override
						public void theResult(String result) {

							if (CommonUtil.isNotEmptyString(result)) {
								ListOperateResult<User> resultObj = (ListOperateResult<User>) ObjectUtil
										.decode(result);
								if (ListOperateResult.RESULT_CODE_SUCCEED == resultObj
										.getResultCode()) {
									// A null or empty list posts nothing, so the list stays as
									// first built.
									users = new ArrayList<User>();
									users = resultObj.getList();
									if (users == null || users.size() == 0) {

									} else {

										handler.sendEmptyMessage(UPDATEINTERESTLIST);
									}
								} else {
									logger.debug("已加入兴趣圈获取失败");
								}
							} else {
								logger.debug("已加入兴趣圈获取失败");
							}
						}
					});
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	private void setViewParams(View view, Integer left, Integer top,
			Integer width, Integer height) {
		// The cast requires the view's parent to be a RelativeLayout. When the view has no params
		// yet, new ones are made with missing sizes set to wrap content.
		LayoutParams lp = (LayoutParams) view.getLayoutParams();
		if (lp == null) {
			if (width == null) {
				width = LayoutParams.WRAP_CONTENT;
			}
			if (height == null) {
				height = LayoutParams.WRAP_CONTENT;
			}
			lp = new LayoutParams(width, height);
		}
		// A null argument leaves that field of the existing params as it is; each given value is
		// scaled from design pixels.
		if (left != null) {
			lp.leftMargin = AdaptiveUtil.getTranslateX(left, dw,
					designWidth);
		}
		if (top != null) {
			lp.topMargin = AdaptiveUtil.getTranslateY(top, dh,
					designHeight);
		}

		if (width != null) {
			lp.width = AdaptiveUtil.getScaleW(width, 1.0f, dw,
					designWidth);
		}
		if (height != null) {
			lp.height = AdaptiveUtil.getScaleH(height, 1.0f, dh,
					designHeight);
		}

		view.setLayoutParams(lp);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.ll_finish:
			String failMsg = "请求超时，拉人失败";
			// The progress dialog shows this message through showFailedProblem if no reply comes
			// within its timeout.
			startDialog(failMsg);
			// Ids are joined with "|" and no trailing separator: users 3, 7 and 9 give "3|7|9". An
			// empty selection sends an empty string.
			userTag = "";
			for (int i = 0; i < selectId.size(); i++) {
				if (i == selectId.size() - 1) {
					userTag += selectId.get(i).getUserId();
				} else {
					userTag = userTag + selectId.get(i).getUserId() + "|";
				}
			}
			updateUserInfo(groupId + "", curUserInfo.getUserId() + "", userTag);
			break;
		}

	}

	/**
	 * 群组拉人
	 */

	private void updateUserInfo(String GroupID, String UserID,
			String beAddedUserID) {

		MallAgent mallAgent = MallAgent.getInstance();
		mallAgent.groupInviteFriend(GroupID, UserID, beAddedUserID,
				new OnHttpResultListener() {

					@Override
					public void theResult(String result) {

						// A reply that decodes to null or carries any code but success counts as a
						// failure.
						OperateResult obj = (OperateResult) ObjectUtil
								.decode(result);
						boolean succ = false;
						if (obj != null
								&& OperateResult.RESULT_CODE_SUCCEED == obj
										.getResultCode()) {
							succ = true;
						}

						// The progress dialog is closed and cleared before the outcome is posted,
						// so the toast or error box is not shown beneath it.
						if (dialog != null) {
							dialog.dismiss();
							dialog.cancel();
							dialog = null;
						}
						if (succ) {
							if (handler != null) {
								handler.sendEmptyMessage(UPDATE_SUCCESS);
							}
						} else {
							if (handler != null) {
								Message message = new Message();
								message.what = UPDATE_FAIL;
								if (obj != null) {
									message.obj = obj.getResultDesc();
								} else {
									message.obj = "";
								}
								handler.sendMessage(message);
							}
						}
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions are offset by one, so position 1 maps to the first user in the adapter.
		User interestInfo = (User) adapter.getArrayDatas().get(position - 1);
		if (selectId == null) {
			selectId = new ArrayList<User>();
		}
		boolean isSave = false;
		if (interestInfo != null) {
			// Toggles by user id: tapping a user already chosen removes that entry, otherwise the
			// user is appended. Tapping id 5 twice leaves it unselected.
			for (int i = 0; i < selectId.size(); i++) {
				if (interestInfo.getUserId() != null) {
					if (selectId.get(i).getUserId()
							.intValue() == interestInfo.getUserId()
							.intValue()) {
						selectId.remove(i);
						isSave = true;
						break;
					}
				}
			}
		}
		if (!isSave)
			selectId.add(interestInfo);
		adapter.setmSelectItem(selectId);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 开启dialog层
	 */
	private void startDialog(final String failMsg) {
		try {
			// Waits 5000 ms for the invite reply before the timeout listener reports failure.
			dialog = BufferDialog.createProgressDialog(this, 5000,
					com.garritia.anychatsdklib.R.string.net_login, new OnTimeOutListener() {
						@Override
						public void onTimeOut(ProgressDialog dialog) {
							showFailedProblem(failMsg);
						}
					});
			dialog.setCanceledOnTouchOutside(false);
			WindowManager.LayoutParams params = dialog.getWindow()
					.getAttributes();
			dialog.getWindow().setGravity(Gravity.BOTTOM);
			// With bottom gravity, y lifts the dialog 100 pixels above the bottom edge.
			params.y = 100;
			dialog.getWindow().setAttributes(params);
			dialog.show();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * 显示错误提示信息
	 */
	private void showFailedProblem(String msg) {
		// Only one error box is shown at a time. Further messages are dropped until OK clears
		// adialog or the dialog is cancelled.
		if (adialog == null) {
			try {

				adialog = createDialog(this);

				adialog.setMessage(msg);
				adialog.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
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

	/** 创建Dialog */
	@SuppressLint("NewApi")
	private AlertDialog.Builder createDialog(Context context) {
		// The device-default light theme constructor needs API 11, so older systems fall back to
		// the plain builder.
		if (Build.VERSION.SDK_INT >= 11) {
			return new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		} else {
			return new AlertDialog.Builder(context);
		}
	}

	@Override
	protected void onNetWorkConnect() {

	}

	@Override
	protected void onNetWorkUnConnect() {
		// rl_main is null until initView runs, so a network-loss notice that arrives before the
		// layout is built is ignored.
		if (rl_main != null) {
			showNetworkIsNotAvailable(rl_main);
		}

	}

}
