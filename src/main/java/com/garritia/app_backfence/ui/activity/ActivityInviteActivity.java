/*
 * Shows the users who can be invited to one activity, lets the user pick several, and sends their
 * ids to the server. onCreate reads the activity id from the intent and the stored current user,
 * scales the views from a 720x1280 design, and starts the list query. Each network callback hands
 * its outcome to the handler, which refreshes the adapter, shows a toast and finishes, or opens an
 * alert. Item clicks toggle users in selectId, and the finish button joins their ids and posts the
 * invite while a timed progress dialog is shown.
 */
package com.garritia.app_backfence.ui.activity;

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
import android.view.WindowManager;
import android.widget.AdapterView;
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
import com.garritia.appkits.resource.ObjectUtil;
import com.garritia.appkits.system.CommonUtil;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.appkits.ui.BufferDialog;
import com.garritia.backfence.userMgr.app.pojo.User;
import com.garritia.common.app.pojo.ListOperateResult;
import com.garritia.common.app.pojo.OperateResult;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ActivityInviteActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private static Logger logger = LoggerFactory
			.getLogger(ActivityInviteActivity.class);
	/**
	 * Design-space size that all layout numbers in initView are written against; dw and dh hold
	 * the real screen size in pixels and are static, so each onCreate overwrites them for every
	 * instance.
	 */
	public static int designWidth = 720;
	public static int designHeight = 1280;
	public static int dw = 0;
	public static int dh = 0;
	private RelativeLayout rl_main;
	private AppContext appContext = null;
	private UserManyListAdapter adapter = null;

	private BufferDialog dialog = null;
	private AlertDialog.Builder adialog = null;

	/**
	 * Intent extra key for the activity id; when the extra is absent actId becomes -1, and that
	 * value is still sent to the server as the string "-1".
	 */
	public static final String ACT_ID = "actId";
	private int actId;

	public static final String SELECT_INTERESTID = "select_interestId";
	private String selectIdStr;
	/**
	 * Users currently ticked in the list; onItemClick toggles entries, the adapter reads it for
	 * highlighting, and onClick joins their ids.
	 */
	private List<User> selectId;

	private UserInfoDAOImpl userDao = null;
	private UserInfo curUserInfo = null;

	/**
	 * Stays null until a successful, non-empty load, so the adapter starts with no data.
	 */
	private List<User> users = null;
	/**
	 * Message codes for the handler; failure messages carry the server's result description, or an
	 * empty string, in msg.obj.
	 */
	private static final int UPDATEINTERESTLIST = 1;
	private final int UPDATE_SUCCESS = 0x0B;
	private final int UPDATE_FAIL = 0x0C;

	private final int LOAD_FAIL = 0x02;
	/**
	 * Built with the no-argument constructor, so it handles messages on the looper of the thread
	 * that creates the activity; both network callbacks reach the UI only through it.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			String msgStr = null;
			String msgStrF = null;
			switch (msg.what) {
			// Hands the freshly loaded users list to the adapter and redraws it.
			case UPDATEINTERESTLIST:
				logger.debug("handler - selectIdStr:{}", selectIdStr);
				if (adapter != null) {
					adapter.setArrayDatas(users);
					adapter.notifyDataSetChanged();
				}
				break;
			case UPDATE_SUCCESS:

				Toast.makeText(getApplicationContext(), "拉人成功",
						Toast.LENGTH_SHORT).show();
				finish();
				break;
			// Failure alerts append the server description after the fixed text, separated by
			// three spaces.
			case UPDATE_FAIL:
				msgStr = (String) msg.obj;
				showFailedProblem("拉人失败" + "   " + msgStr);
				break;
			case LOAD_FAIL:
				msgStrF = (String) msg.obj;
				showFailedProblem("加载拉人列表失败" + "   " + msgStrF);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_interest_list_layout);

		appContext = (AppContext) getApplicationContext();
		dw = AdaptiveUtil.getScreenWidthPixels(this);
		dh = AdaptiveUtil.getScreenHeightPixels(this);

		userDao = new UserInfoDAOImpl(appContext);

		selectId = new ArrayList<User>();
		curUserInfo = userDao.queryUserInfo();

		logger.debug("onCreate() - curUserInfo:{}", curUserInfo);
		// Both the list query and the invite use this id, so it must be read before initView and
		// the first query.
		actId = getIntent().getIntExtra(ACT_ID, -1);

		initView();
		// Needs queryUserInfo to have returned a stored user, since its id is passed with the
		// activity id, both as strings.
		queryInterestList(actId + "", curUserInfo.getUserId() + "");
	}

	private void initView() {
		rl_main = (RelativeLayout) findViewById(com.garritia.anychatsdklib.R.id.rl_main);
		RelativeLayout rl_group_head = (RelativeLayout) findViewById(R.id.rl_group_head);
		// Only the height is set here: 100 design pixels, scaled against dh and designHeight.
		setViewParams(rl_group_head, null, null, null, 100);

		RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		setViewParams(rl_back, 35, null, 70, 70);

		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		setViewParams(iv_back, null, null, 16, 26);

		RelativeLayout ll_finish = (RelativeLayout) findViewById(R.id.ll_finish);
		// Places the finish button 614 design pixels from the left, scaled to the real screen
		// width.
		setViewParams(ll_finish, 614, null, null, null);
		ll_finish.setOnClickListener(this);

		TextView tv_finish = (TextView) findViewById(R.id.tv_finish);
		// Font sizes are scaled from design size 25 using the ratio of the real width dw to
		// designWidth.
		tv_finish.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				AdaptiveUtil.getFontSize(25, designWidth, dw));

		TextView tv_head_title = (TextView) findViewById(R.id.tv_head_title);
		tv_head_title.setText("活动拉人");
		tv_head_title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				AdaptiveUtil.getFontSize(30, designWidth, dw));

		final XListView listView = (XListView) findViewById(R.id.lv_interest_list);
		// Pull-to-refresh only hides the refresh indicator and does not reload, and load-more does
		// nothing, so the list comes from one query per create or reconnect.
		listView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				if (listView != null) {
					listView.stopRefresh();
				}
			}

			@Override
			public void onLoadMore() {
			}
		});

		// Starts with a null list; UPDATEINTERESTLIST later swaps in the loaded users.
		adapter = new UserManyListAdapter(this, users);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

	}

	private void queryInterestList(final String actId, String userId) {
		try {
			final MallAgent mallAgent = MallAgent.getInstance();
			mallAgent.activityInviteList(actId, userId,
					new OnHttpResultListener() {
						@Override
						public void theResult(String result) {
							// An empty response or one that decodes to null is dropped without any
							// message, and a successful reply with an empty list also posts
							// nothing, so the list keeps its previous contents.
							if (CommonUtil.isNotEmptyString(result)) {
								OperateResult operateResult = (OperateResult) ObjectUtil
										.decode(result);
								logger.debug(
										"queryInterestList() - operateResult:{}",
										operateResult);
								if (null != operateResult) {
									if (OperateResult.RESULT_CODE_SUCCEED == operateResult
											.getResultCode()) {
										// On success the result is expected to be a list result of
										// users; its list replaces the users field.
										ListOperateResult<User> listOperateResult = (ListOperateResult<User>) operateResult;
										users = new ArrayList<User>();
										users = listOperateResult.getList();

										if (users != null
												&& users.size() != 0) {
											handler.sendEmptyMessage(UPDATEINTERESTLIST);
										}
									} else {
										Message message = new Message();
										message.what = LOAD_FAIL;

										if (operateResult != null) {
											message.obj = operateResult
													.getResultDesc();
										} else {
											message.obj = "";
										}

										handler.sendMessage(message);
									}
								}
							}
						}
					});
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Converts design-space numbers to screen pixels for each argument that is not null, leaving
	 * the others as they are; the view's existing params must be RelativeLayout params for the
	 * cast to succeed.
	 */
	private void setViewParams(View view, Integer left, Integer top,
			Integer width, Integer height) {
		LayoutParams lp = (LayoutParams) view.getLayoutParams();
		// With no params yet, a missing width or height falls back to WRAP_CONTENT before the new
		// params are built.
		if (lp == null) {
			if (width == null) {
				width = LayoutParams.WRAP_CONTENT;
			}
			if (height == null) {
				height = LayoutParams.WRAP_CONTENT;
			}
			lp = new LayoutParams(width, height);
		}
		if (left != null) {
			lp.leftMargin = AdaptiveUtil.getTranslateX(left, dw, designWidth);
		}
		if (top != null) {
			lp.topMargin = AdaptiveUtil.getTranslateY(top, dh, designHeight);
		}
		if (width != null) {
			lp.width = AdaptiveUtil.getScaleW(width, 1.0f, dw, designWidth);
		}
		if (height != null) {
			lp.height = AdaptiveUtil.getScaleH(height, 1.0f, dh, designHeight);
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
			// The progress dialog opens before the request so that, if no reply arrives within its
			// timeout, the user sees the timeout message.
			startDialog("请求超时，拉人失败");
			// Joins the selected ids with "|" and no trailing separator: ids 3, 7 and 9 give
			// "3|7|9", one id 5 gives "5", and an empty selection still sends "".
			userTag = "";
			for (int i = 0; i < selectId.size(); i++) {
				if (i == selectId.size() - 1) {
					userTag = userTag + selectId.get(i).getUserId();
				} else {
					userTag = userTag + selectId.get(i).getUserId() + "|";
				}
			}
			updateUserInfo(actId + "", curUserInfo.getUserId() + "", userTag);
			break;
		default:
			break;
		}
	}

	/**
	 * groupID is the activity id, userID the current user, and beAddedUserID the "|"-joined list
	 * built in onClick.
	 */
	private void updateUserInfo(String groupID, String userID,
			String beAddedUserID) {

		final MallAgent mallAgent = MallAgent.getInstance();
		mallAgent.activityInviteFriend(groupID, userID, beAddedUserID,
				new OnHttpResultListener() {
					@Override
					public void theResult(String result) {
						boolean b = false;
						// Unlike the list query, no empty-string check comes first; a null decode
						// is treated as failure with an empty description.
						OperateResult operateResult = (OperateResult) ObjectUtil
								.decode(result);
						if (operateResult != null
								&& OperateResult.RESULT_CODE_SUCCEED == operateResult
										.getResultCode()) {
							b = true;
						}
						// Dismisses the progress dialog and clears the field, whether the invite
						// succeeded or failed.
						if (dialog != null) {
							dialog.dismiss();
							dialog.cancel();
							dialog = null;
						}

						if (b) {
							if (handler != null) {
								handler.sendEmptyMessage(UPDATE_SUCCESS);
							}
						} else {
							if (handler != null) {
								Message message = new Message();
								message.what = UPDATE_FAIL;
								if (operateResult != null) {
									message.obj = operateResult
											.getResultDesc();
								} else {
									message.obj = "";
								}
								handler.sendMessage(message);
							}
						}
					}
				});
	}

	private String userTag = null;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// list positions are offset by one for the header view
		User doc = (User) adapter.getArrayDatas().get(position - 1);

		if (selectId == null) {
			selectId = new ArrayList<User>();
		}

		// toggle: remove the user if already selected, otherwise add it
		boolean isSave = false;
		if (doc != null) {
			for (int i = 0; i < selectId.size(); i++) {
				// Matches by the int value of the user id rather than by object, so a user
				// reloaded as a new object still toggles off.
				if (doc.getUserId() != null
						&& (selectId.get(i).getUserId().intValue() == doc.getUserId().intValue())) {
					selectId.remove(i);
					isSave = true;
					break;
				}
			}
		}

		if (!isSave) {
			selectId.add(doc);
		}

		// Passes the same selection list to the adapter, which marks the chosen rows when redrawn.
		adapter.setmSelectItem(selectId);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Creates a progress dialog with a 5000 ms timeout whose listener shows failMsg, anchors it to
	 * the bottom of the window raised 100 pixels, and stores it in dialog so the invite callback
	 * can close it.
	 */
	private void startDialog(final String failMsg) {
		try {
			dialog = BufferDialog.createProgressDialog(this, 5000,
					com.garritia.anychatsdklib.R.string.net_login,
					new BufferDialog.OnTimeOutListener() {
						@Override
						public void onTimeOut(ProgressDialog dialog) {
							showFailedProblem(failMsg);
						}
					});
			dialog.setCanceledOnTouchOutside(false);
			final WindowManager.LayoutParams params = dialog.getWindow()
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
	 * Only one alert at a time: while adialog is set, further messages are dropped until OK or
	 * cancel clears it.
	 */
	private void showFailedProblem(String msg) {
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
	 * Uses the device-default light theme on Honeycomb and newer, and the plain builder on older
	 * releases.
	 */
	@SuppressLint("NewApi")
	private AlertDialog.Builder createDialog(Context context) {
		return ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) ? new AlertDialog.Builder(
				context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
				: new AlertDialog.Builder(context));
	}

	/**
	 * Reloads the invite list whenever the base activity reports that the network is back.
	 */
	@Override
	protected void onNetWorkConnect() {
		try {
			queryInterestList(actId + "", curUserInfo.getUserId() + "");
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	@Override
	protected void onNetWorkUnConnect() {
		// Lets the base activity show its no-network notice inside the root layout.
		showNetworkIsNotAvailable(rl_main);
	}
}
