/*
 * Shows the sponsorships of one activity, lets the user approve one by tapping its row, and lets
 * the user create a new one from a popup form. onCreate reads the activity id, measures the
 * screen, builds views scaled from a 720x1280 design, and starts the list query. Each request goes
 * through the MallAgent singleton with a callback that decodes an OperateResult, closes the
 * progress dialog and posts a message code to handler. handleMessage then refreshes the adapter,
 * shows toasts or error dialogs, and re-queries after a success. The fields actSponsors, dialog,
 * adialog and popwindow are shared between these callbacks, listeners and the handler.
 */
package com.garritia.app_backfence.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garritia.app.backfence.R;
import com.garritia.app_backfence.adapter.SponsorListAdapter;
import com.garritia.app_backfence.ui.MainActivity;
import com.garritia.appbackfencelib.base.BaseActivity;
import com.garritia.appbackfencelib.net.MallAgent;
import com.garritia.appbackfencelib.ui.xlist.XListView;
import com.garritia.appbackfencelib.ui.xlist.XListView.IXListViewListener;
import com.garritia.appkits.resource.ObjectUtil;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.appkits.ui.BufferDialog;
import com.garritia.appkits.ui.BufferDialog.OnTimeOutListener;
import com.garritia.backfence.tradeMgr.app.pojo.Shonsor;
import com.garritia.common.app.pojo.ListOperateResult;
import com.garritia.common.app.pojo.OperateResult;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SponsorActivity extends BaseActivity implements OnClickListener {
	
	/**
	 * Intent extra key for the int activity id; when the extra is absent, getIntExtra returns -1
	 * and onCreate closes the screen.
	 */
	public static final String ACT_ID = "act_id";

	/**
	 * Static, so one logger is shared by all instances of this activity.
	 */
	private static Logger logger = LoggerFactory.getLogger(SponsorActivity.class);
	
	private XListView xl_sponsor_list = null;

	private List<Shonsor> actSponsors = null;
	private SponsorListAdapter sponsorListAdapter = null;
	
	private RelativeLayout rl_sponsor_main = null;
	
	private PopupWindow popwindow = null;
	private EditText et_content = null;
	private EditText et_size = null;

	/**
	 * Progress dialog from startDialog; each network callback cancels it and sets the field to
	 * null.
	 */
	private BufferDialog dialog = null;
	/**
	 * Alert builder that also serves as the one-dialog-at-a-time guard for showFailedProblem and
	 * showApproveProblem.
	 */
	private Builder adialog = null;
	
	/**
	 * Values for Message.what, posted by the network callbacks and switched on in handleMessage.
	 */
	private final int REFRESH_DATA = 0;
	private final int CREATE_SPONSOR_SUCCESS = 1;
	private final int CREATE_SPONSOR_FAIL = 2;
	private final int SPONSOR_APPROVE_SUCCESS = 3;
	private final int SPONSOR_APPROVE_FAIL = 4;

	
	/**
	 * Id of the activity whose sponsorships are shown, read from the ACT_ID extra; it is sent as a
	 * string in every request.
	 */
	private int actId = 0;
	
	/**
	 * Reference resolution for the layout; setViewParams and the font sizing scale design-pixel
	 * values from this size to dw and dh.
	 */
	public static int designWidth = 720;
	public static int designHeight = 1280;
	/**
	 * Real screen size in pixels, set in onCreate; it is static, so the latest created instance
	 * overwrites it.
	 */
	public static int dw = 0; 
	public static int dh = 0;

	/**
	 * Created while the activity is being constructed, so it is bound to the main looper; the
	 * network callbacks post here so that views and adapters are only touched in handleMessage.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_DATA:
				if (xl_sponsor_list != null) {
					xl_sponsor_list.stopRefresh();
				}
				// The adapter is built on the first result only; later results pass the new list
				// to the existing adapter.
				if (sponsorListAdapter == null) {
					sponsorListAdapter = new SponsorListAdapter(SponsorActivity.this, actSponsors);
					xl_sponsor_list.setAdapter(sponsorListAdapter);
				}
				sponsorListAdapter.setArrayDatas(actSponsors);
				sponsorListAdapter.notifyDataSetChanged();
				break;
			case CREATE_SPONSOR_SUCCESS:
				Toast.makeText(getApplicationContext(), "赞助成功", Toast.LENGTH_SHORT).show();
				// Re-queries so the new sponsorship appears in the list, then closes the create
				// form.
				querySponsorList();
				try {
					if (popwindow != null) {
						popwindow.dismiss();
					}
				} catch (Exception ex) {
					logger.error(ex.getMessage(), ex);
				}
				break;
			case CREATE_SPONSOR_FAIL:
				// obj holds the server's result description, or a fixed network-error text when
				// nothing could be decoded.
				String msgStr = (String) msg.obj;
				showFailedProblem("赞助失败， " + msgStr);
				break;
			case SPONSOR_APPROVE_SUCCESS:
				Toast.makeText(getApplicationContext(), "赞助审批成功", Toast.LENGTH_SHORT).show();
				querySponsorList();
				break;
			case SPONSOR_APPROVE_FAIL:
				// The failure shows both a toast and the alert dialog with the server's
				// description.
				Toast.makeText(getApplicationContext(), "赞助审批失败", Toast.LENGTH_SHORT).show();
				String msgStrI = (String) msg.obj;
				showFailedProblem("赞助审批失败， " + msgStrI);
				break;
			}
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.sponsor_main_layout);
		
		// Must run before initView, because setViewParams and getFontSize scale with dw and dh.
		dw = AdaptiveUtil.getScreenWidthPixels(this);
		dh = AdaptiveUtil.getScreenHeightPixels(this);
		
		initView();
		
		actId = getIntent().getIntExtra(ACT_ID, -1);
		// finish() does not return from onCreate, so querySponsorList below is still called with
		// actId -1.
		if (actId == -1) {
			try {
				Toast.makeText(getApplicationContext(), "活动信息不完整", Toast.LENGTH_SHORT).show();
			} catch (Exception ex) {
				logger.error(ex.getMessage(), ex);
			}
			finish();
		}
		
		querySponsorList();
	}
	
	/**
	 * Shows a progress dialog with a timeout of 5000 passed to BufferDialog; if it times out,
	 * failMsg is shown through showFailedProblem. With bottom gravity, params.y = 100 lifts the
	 * dialog 100 px above the bottom edge.
	 */
	private void startDialog(final String failMsg) {
		try {
			dialog = BufferDialog.createProgressDialog(this, 5000, com.garritia.anychatsdklib.R.string.net_login, new OnTimeOutListener() {
				
				@Override
				public void onTimeOut(ProgressDialog dialog) {
					showFailedProblem(failMsg);
				}
			});
			dialog.setCanceledOnTouchOutside(false);
			WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
			dialog.getWindow().setGravity(Gravity.BOTTOM);
			params.y = 100;
			dialog.getWindow().setAttributes(params);
			dialog.show();
		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
		}
	}
	
	private void showFailedProblem(final String msg) {
		// adialog doubles as a "dialog showing" flag: while it is non-null, further messages are
		// dropped; it is cleared when the dialog is closed by a button or cancelled.
		if (adialog == null) {
			try {
				 adialog = createDialog(this);
				 adialog.setMessage(msg);
				 adialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						adialog = null;
					}
				 });
				 adialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						adialog = null;
					}
				 });
				 adialog.show();
			} catch (Exception ex) {
				logger.error(ex.getMessage(), ex);
			}
		}
	}
	
	/**
	 * Asks for confirmation before an approval and uses the same adialog guard as
	 * showFailedProblem. Confirming sets the local status to 1 before the request, so the status 1
	 * is what is sent, and the row then refuses further taps.
	 */
	private void showApproveProblem(final String msg, final Shonsor shonsor) {
		if (adialog == null) {
			try {
				 adialog = createDialog(this);
				 adialog.setMessage(msg);
				 adialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						adialog = null;
					}
				 });
				 adialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						adialog = null;
						shonsor.setAsStatus(1);
						startDialog("连接超时，赞助审批失败");
						sponsorApprove(shonsor);
					}
				 });
				 adialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						adialog = null;
					}
				 });
				 adialog.show();
			} catch (Exception ex) {
				logger.error(ex.getMessage(), ex);
			}
		}
	}
	
	/**
	 * THEME_DEVICE_DEFAULT_LIGHT needs API 11; older devices fall back to the default theme.
	 */
	@SuppressLint("NewApi")
	private Builder createDialog(Context context) {
		if (Build.VERSION.SDK_INT>=11)
			return new AlertDialog.Builder(context, android.app.AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		else
			return new AlertDialog.Builder(context);
	}
	
	/**
	 * Finds the header, list and button views, scales their margins and sizes from design pixels,
	 * and wires the click, refresh and item listeners.
	 */
	private void initView() {
		rl_sponsor_main = (RelativeLayout) findViewById(R.id.rl_sponsor_main);
		
		RelativeLayout rl_group_head = (RelativeLayout) findViewById(R.id.rl_group_head);
		// Only the height is set (100 design px); left, top and width keep their values from the
		// layout.
		setViewParams(rl_group_head, null, null, null, 100);
		
		// The rl_back view acts as the back button; onClick finishes the activity for it.
		RelativeLayout rl_add = (RelativeLayout) findViewById(R.id.rl_back);
		rl_add.setOnClickListener(this);
		setViewParams(rl_add, 40, null, 60, 50);
		
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		setViewParams(iv_back, null, null, 16, 26);
		
		TextView tv_head_title = (TextView) findViewById(R.id.tv_head_title);
		tv_head_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
		
		// Opens the create-sponsorship popup through onClick.
		RelativeLayout ll_detail = (RelativeLayout) findViewById(R.id.ll_detail);
		ll_detail.setOnClickListener(this);
		setViewParams(ll_detail, 594, null, 150, 70);
		
		TextView tv_detial = (TextView) findViewById(R.id.tv_detial);
		tv_detial.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));
		
		RelativeLayout rl_text = (RelativeLayout) findViewById(R.id.rl_text);
		setViewParams(rl_text, 33, 100, null, 50);
		
		TextView tv_text = (TextView) findViewById(R.id.tv_text);
		tv_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(24, designWidth, dw));
		
		ImageView iv_line_one = (ImageView) findViewById(R.id.iv_line_one);
		setViewParams(iv_line_one, null, null, null, 22);

		xl_sponsor_list = (XListView) findViewById(R.id.xl_sponsor_list);
		xl_sponsor_list.setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
				querySponsorList();
			}
			@Override
			public void onLoadMore() {
			}
		});
		xl_sponsor_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Subtracts one from the list position, so position 1 maps to the first element of
				// actSponsors.
				Shonsor shonsor = actSponsors.get(position - 1); 
				logger.debug("onItemClick() - shonsor:{}", shonsor);
				if (shonsor != null) { 
					// A row whose status is 1 only shows a toast; any other status opens the
					// approval confirmation.
					if (shonsor.getAsStatus() != 1) {
						showApproveProblem("确定允许此赞助？", shonsor);
					} else {
						Toast.makeText(SponsorActivity.this, "此赞助不能操作了", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}
	
	/**
	 * Sends the approval with the activity id, user id, sponsorship id and the status set by the
	 * confirm button, all as strings.
	 */
	private void sponsorApprove(Shonsor shonsor) {
		// Reads the current user from MainActivity's static curUserInfo; concatenation turns the
		// id into a string.
		String userId =   "" + MainActivity.curUserInfo.getUserId();
		MallAgent mallAgent = MallAgent.getInstance(); 
		mallAgent.actSponsorApprove(
				actId + "", 
				userId, 
				shonsor.getAsId() + "",
				shonsor.getAsStatus() + "",
				new MallAgent.OnHttpResultListener() {
			
			@Override
			public void theResult(String result) {
				OperateResult operateResult = (OperateResult) ObjectUtil.decode(result);
				logger.debug("sponsorApprove() - operateResult:{}", operateResult);
				// Success needs a decoded result and a result code equal to RESULT_CODE_SUCCEED; a
				// null decode counts as failure.
				boolean b = ((operateResult != null) && (OperateResult.RESULT_CODE_SUCCEED == operateResult.getResultCode()))
				? true : false;
				//关闭转圈页
				if (dialog != null) {
					dialog.cancel();
					dialog = null;
				}
				
				if (b) {
					handler.sendEmptyMessage(SPONSOR_APPROVE_SUCCESS);
				} else {
					Message message = new Message();
					message.what = SPONSOR_APPROVE_FAIL;
					if (operateResult != null)
						message.obj = operateResult.getResultDesc();
					else
						message.obj = "网络连接异常";
					handler.sendMessage(message);
				}
			}
		});
	}
	
	/**
	 * Reloads the sponsorship list for actId; it is called at startup, on pull-to-refresh and
	 * after each successful create or approval.
	 */
	public void querySponsorList() {   
		String userId =   "" + MainActivity.curUserInfo.getUserId();
		MallAgent mallAgent = MallAgent.getInstance();
		mallAgent.queryActSponsorList(userId, actId + "", new MallAgent.OnHttpResultListener() {
			@Override
			public void theResult(String result) {
				// actSponsors is replaced by an empty list before decoding, so a failed or
				// unsuccessful response shows no rows instead of the previous ones.
				actSponsors = new ArrayList<Shonsor>();
				OperateResult operateResult = (OperateResult) ObjectUtil.decode(result);
				logger.debug("querySponsorList() - operateResult:{}", operateResult);
				if ((operateResult!=null) && (OperateResult.RESULT_CODE_SUCCEED == operateResult.getResultCode())) {
					// On success the result for this request is cast to ListOperateResult, whose
					// list replaces the empty one.
					ListOperateResult<Shonsor> listOperateResult = (ListOperateResult<Shonsor>)operateResult;
					actSponsors = listOperateResult.getList();
					logger.debug("querySponsorList() - actSponsors:{}", actSponsors);
				}  
				// Sent in every case, so the refresh indicator is stopped even when the request
				// fails.
				handler.sendEmptyMessage(REFRESH_DATA);
			}
		});
	}
	

	/**
	 * Builds a new form view and popup on each call and stores the two EditTexts that the create
	 * button reads. The popup is 700x475 design pixels, centred over the root layout, and
	 * focusable so the fields can take input.
	 */
	private void initSponsorPop() {
	
		View view = View.inflate(this, R.layout.sponsor_pop_layout, null);
		RelativeLayout rl_main = (RelativeLayout) view.findViewById(com.garritia.anychatsdklib.R.id.rl_main);
		setViewParams(rl_main,null,null,710,503);
		
		ImageView iv_exit = (ImageView) view.findViewById(R.id.iv_exit);
		setViewParams(iv_exit, null, null, 70, 70);
		iv_exit.setOnClickListener(this);
		
		LinearLayout ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
		setViewParams(ll_content, 30, 70, null, null);
		
		LinearLayout ll_size = (LinearLayout) view.findViewById(R.id.ll_size);
		setViewParams(ll_size, 30, 30, null, null);
		
		RelativeLayout rl_btn_layout = (RelativeLayout) view.findViewById(R.id.rl_btn_layout);
		setViewParams(rl_btn_layout, null, 300, null, null);
		
		TextView tv_create_sponsor = (TextView) view.findViewById(R.id.tv_create_sponsor);
		setViewParams(tv_create_sponsor, 50, null, null, null);
		tv_create_sponsor.setOnClickListener(this);
		
		// One font size, scaled from 25 design pixels, is used for both labels and both input
		// fields.
		int size = AdaptiveUtil.getFontSize(25, designWidth, dw);
        TextView tv_content_text = (TextView) view.findViewById(R.id.tv_content_text);
        tv_content_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		
        TextView tv_size_text = (TextView) view.findViewById(R.id.tv_size_text);
        tv_size_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		
		et_content = (EditText) view.findViewById(R.id.et_content);
		et_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		
		et_size = (EditText) view.findViewById(R.id.et_size);
		et_size.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

		int wid = AdaptiveUtil.getScaleW(700, 1.0f, dw, designWidth);
		int hei = AdaptiveUtil.getScaleH(475, 1.0f, dh, designHeight);
		popwindow = new PopupWindow(view, wid, hei, true);
		popwindow.setAnimationStyle(R.style.popwin_anim_style);
		popwindow.showAtLocation(rl_sponsor_main, Gravity.CENTER, 0, 0);
	}
	
	/**
	 * Null arguments leave that property unchanged; a view without layout params gets WRAP_CONTENT
	 * params. The existing params must be RelativeLayout.LayoutParams because of the cast. Margins
	 * go through translate helpers and sizes through scale helpers, all against the 720x1280
	 * design.
	 */
	private void setViewParams(View view, Integer left, Integer top, Integer width, Integer height) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
		if (lp == null) {
			lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT); 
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
		case R.id.ll_detail:
			initSponsorPop();
			break;
		case R.id.iv_exit:
			if (popwindow != null) {
				popwindow.dismiss();
			}
			break;
		case R.id.tv_create_sponsor:
			// The fields are null until the popup has been opened once.
			if ((et_content != null) && (et_size != null)) {
				String content = et_content.getText().toString();
				String size = et_size.getText().toString();
				logger.debug("tv_create_sponsor() - content:{}, size:{}", content, size); 
				// The progress dialog is shown before the request; createSponsor's callback
				// cancels it.
				startDialog("请求超时，赞助失败");
				createSponsor(content, size);
			}
			break;

		default:
			break;
		}
	}
	
	private void createSponsor(String content, String size) {
		// Joins content and size with one space, for example "banner" and "10" gives "banner 10";
		// the inputs are not checked, so two empty fields send a single space.
		String sponsorCont = new StringBuilder(content).append(" ").append(size).toString();
		String userId =   "" + MainActivity.curUserInfo.getUserId();
		MallAgent mallAgent = MallAgent.getInstance(); 
		mallAgent.createActSponsor(
				actId + "", 
				userId, 
				sponsorCont, 
				new MallAgent.OnHttpResultListener() {
			
			@Override
			public void theResult(String result) {
				OperateResult operateResult = (OperateResult) ObjectUtil.decode(result);
				logger.debug("createSponsor() - operateResult:{}", operateResult);
				boolean b = ((operateResult != null) && (OperateResult.RESULT_CODE_SUCCEED == operateResult.getResultCode()))
				? true : false;
				//关闭转圈页
				if (dialog != null) {
					dialog.cancel();
					dialog = null;
				}
				
				if (b) {
					handler.sendEmptyMessage(CREATE_SPONSOR_SUCCESS);
				} else {
					Message message = new Message();
					message.what = CREATE_SPONSOR_FAIL;
					if (operateResult != null)
						message.obj = operateResult.getResultDesc();
					else
						message.obj = "网络连接异常";
					handler.sendMessage(message);
				}
			}
		});
	}

	/**
	 * Reconnecting does nothing here; the list reloads only on refresh or after an action.
	 */
	@Override
	protected void onNetWorkConnect() {
	}


	@Override
	protected void onNetWorkUnConnect() {
		// The network-unavailable notice is attached to the root layout once initView has found
		// it.
		if (rl_sponsor_main != null) {
			showNetworkIsNotAvailable(rl_sponsor_main);
		}
	}

}
