/*
 * Password-recovery screen where the user enters a phone number, an SMS verification code and a
 * new password, then submits them to the server through MallAgent. Tapping the code button checks
 * for an 11-character phone number, starts a 60-tick one-second countdown on a Timer and requests
 * an SMS. Tapping save checks that all three fields are filled, shows a progress dialog and
 * submits the reset. Network callbacks and timer ticks post integer codes to the handler rather
 * than touching views, and the handler updates the button, shows toasts or the failure dialog, and
 * on success stores the new password locally and opens LoginActivity. Layout positions are given
 * in 720x1280 design pixels and scaled to the screen size read in onCreate, so initView must run
 * after dw and dh are set.
 */
package com.garritia.app_backfence.ui.mine;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garritia.app_backfence.ui.LoginActivity;
import com.garritia.appbackfencelib.base.BaseActivity;
import com.garritia.appbackfencelib.db.dao.UserInfoDAO;
import com.garritia.appbackfencelib.db.dao.impl.UserInfoDAOImpl;
import com.garritia.appbackfencelib.db.model.UserInfo;
import com.garritia.appbackfencelib.net.MallAgent;
import com.garritia.appkits.R;
import com.garritia.appkits.network.Network;
import com.garritia.appkits.resource.ObjectUtil;
import com.garritia.appkits.system.CommonUtil;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.appkits.ui.BufferDialog;
import com.garritia.common.app.pojo.OperateResult;

import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Acts as its own click listener for the code button, the save text and the back area, and
 * dispatches on the view id in onClick.
 */
public class ForgetPwdActivity extends BaseActivity implements
		View.OnClickListener {

	// 日志记录器
	private static Logger logger = LoggerFactory.getLogger(ForgetPwdActivity.class);

	// 上下文变量
	private Context context = null;

	// 窗口的设计宽高
	private int designWidth = 720;
	/**
	 * Reference dimensions: every position and size passed to setViewParams is in these design
	 * pixels.
	 */
	private int designHeight = 1280;
	// 窗口的适配宽高
	private int dw = 0;
	/**
	 * Real screen pixels filled in onCreate, zero before that, and used as the scaling target for
	 * every layout value.
	 */
	private int dh = 0;

	// 获取验证码按钮
	private Button  iv_get_authcode;
	// 主布局
	private RelativeLayout rl_main;

	// 设置相关信息控件
	private EditText et_old_pwd = null; // 手机号码
	private EditText et_new_pwd = null; // 验证码
	private EditText et_affirm_pwd = null; // 新密码

	// 用户信息数据库操作对象
	private UserInfoDAO userInfoDAO = null;
	
	// 当前用户信息
	private UserInfo curUserInfo = null;

	// 提示对话框
	private BufferDialog dialog = null;
	/**
	 * Non-null only while a failure dialog is showing; showFailedProblem uses it as a gate and the
	 * dialog's listeners clear it.
	 */
	private AlertDialog.Builder adialog = null;

	// 找回密码成功后需要保存的新密码
	private String newPwd = null;

	/** 倒计时定时器 */
	private Timer timer = null;
	/** 计算倒计时的次数 */
	private int timeCount = 0;

	/**
	 * Values of Message.what; background callbacks send these so all view and toast work happens
	 * in handleMessage.
	 */
	private final int REFRESH_TEXT = 1;
	private final int RESET_TEXT = 2;
	private final int SEND_SMS_SUCCESS = 3;
	private final int SEND_SMS_FAIL = 4;
	private final int REGISTER_SUCCESS = 5; // 找回密码成功
	private final int REGISTER_FAIL = 6; // 找回密码失败
	private final int NOT_NETWORK = 7; // 网络不可用

	/**
	 * 消息处理类
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		// Runs on the looper of the thread that created the handler, which is the main thread here
		// because the field is set while the activity is constructed.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NOT_NETWORK: // 网络不可用
				showFailedProblem("网络无连接，请检查网络");
				break;
			case REGISTER_SUCCESS: // 找回密码成功
				// 撤销进度条
				if (dialog != null) {
					// The field is nulled so the next submit creates a fresh progress dialog.
					dialog.dismiss();
					dialog.cancel();
					dialog = null;
				}
				// newPwd is null when no user is stored or the phone differs from the stored user
				// name, so the local database is left untouched.
				if (newPwd != null) {
					// 将新密码存入数据库
					userInfoDAO.updateUserPwd(curUserInfo.getUserId() + "", newPwd);
				}
				Toast.makeText(getApplicationContext(), "找回密码成功",
						Toast.LENGTH_SHORT).show();
				// 跳转到登入界面
				Intent intent = new Intent(ForgetPwdActivity.this,
						LoginActivity.class);
				startActivity(intent);
				// Finishing keeps this screen off the back stack once LoginActivity is shown.
				finish();
				break;
			case REGISTER_FAIL: // 找回密码失败
				// 撤销进度条
				if (dialog != null) {
					dialog.dismiss();
					dialog.cancel();
					dialog = null;
				}
				// obj carries the server's result description only when sent with sendMessage;
				// sendEmptyMessage leaves it null, which gives the bare failure text.
				String failDesc = (String) msg.obj;
				if (failDesc != null) {
					showFailedProblem("找回密码失败   " + failDesc);
				} else {
					showFailedProblem("找回密码失败   ");
				}
				break;
			case REFRESH_TEXT: // 刷新时间
				if (iv_get_authcode != null) {
					// Label is 60 minus ticks so far, e.g. after the first tick timeCount is 1 and
					// it shows "59秒后重发".
					iv_get_authcode.setText(new StringBuilder(String.valueOf(60 - timeCount))
							.append("秒后重发").toString());
				}
				break;
			case RESET_TEXT: // 重置验证码状态
				// Undoes the disabled state and grey colour set in getAuthCode so a new code can
				// be requested.
				iv_get_authcode.setText("获取验证码");
				iv_get_authcode.setClickable(true);
				iv_get_authcode.setTextColor(getResources().getColorStateList(R.color.red));
				break;
			case SEND_SMS_SUCCESS: // 发送短信成功
				Toast.makeText(context, "短信已发送", Toast.LENGTH_SHORT).show();
				break;
			case SEND_SMS_FAIL: // 发送短信失败
				String desc = (String) msg.obj;
				if (desc != null) {
					// Wrapping desc in a StringBuilder only yields the same text.
					Toast.makeText(context, new StringBuilder(String.valueOf(desc)).toString(), Toast.LENGTH_SHORT)
					.show();
				} else {
					Toast.makeText(context, "获取失败", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView looks up its views.
		setContentView(com.garritia.app.backfence.R.layout.forget_pwd_layout);
		context = this;

		// 获取屏幕宽高
		dw = AdaptiveUtil.getScreenWidthPixels(this);
		// Both sizes are read before initView because setViewParams scales with them.
		dh = AdaptiveUtil.getScreenHeightPixels(this);

		userInfoDAO = new UserInfoDAOImpl(this);
		// The stored user may be null; onClick checks it before comparing the phone, and the
		// success branch reads it only when newPwd was set.
		curUserInfo = userInfoDAO.queryUserInfo();
		logger.debug("onCreate() - curUserInfo:{}", curUserInfo);

		initView();
	}

	private void initView() {
		// 主布局
		rl_main = (RelativeLayout) findViewById(com.garritia.anychatsdklib.R.id.rl_main);
		// 头部
		RelativeLayout rl_head = (RelativeLayout) findViewById(com.garritia.app.backfence.R.id.rl_head);
		// A null argument leaves that layout value as it was, so here only the height is changed.
		setViewParams(rl_head, null, null, null, 100);
		// 返回键
		RelativeLayout ll_back = (RelativeLayout) findViewById(com.garritia.app.backfence.R.id.ll_back);
		ll_back.setOnClickListener(this);
		setViewParams(ll_back, 35, null, 70, 70);
		ImageView iv_back = (ImageView) findViewById(com.garritia.app.backfence.R.id.iv_back);
		setViewParams(iv_back, null, null, 16, 26);
		// 标题
		TextView tv_head_title = (TextView) findViewById(com.garritia.app.backfence.R.id.tv_head_title);
		tv_head_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil
				.getFontSize(30, designWidth, dw));

		// 手机号码、验证码、新密码输入框
		et_old_pwd = (EditText) findViewById(com.garritia.app.backfence.R.id.et_old_pwd);
		et_new_pwd = (EditText) findViewById(com.garritia.app.backfence.R.id.et_new_pwd);
		et_affirm_pwd = (EditText) findViewById(com.garritia.app.backfence.R.id.et_affirm_pwd);

		// The three inputs share x 30 and width 680 and sit at design y 48, 141 and 235.
		setViewParams(et_old_pwd, 30, 48, 680, 60);
		setViewParams(et_new_pwd, 30, 141, 680, 60);
		setViewParams(et_affirm_pwd, 30, 235, 680, 60);

		ImageView mLoginLine1 = (ImageView) findViewById(com.garritia.app.backfence.R.id.iv_login_line1);
		// Each divider only gets a top margin; its size comes from the layout file.
		setViewParams(mLoginLine1, null, 119, null, null);
		ImageView mLoginLine2 = (ImageView) findViewById(com.garritia.app.backfence.R.id.iv_login_line2);
		setViewParams(mLoginLine2, null, 217, null, null);
		ImageView mLoginLine3 = (ImageView) findViewById(com.garritia.app.backfence.R.id.iv_login_line3);
		setViewParams(mLoginLine3, null, 315, null, null);

		// 输入框字体大小
		int tv_size = AdaptiveUtil.getFontSize(28, designWidth, dw);
		et_old_pwd.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_size);
		et_new_pwd.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_size);
		et_affirm_pwd.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_size);

		// 当验证码增大的时候，修改该位置的最大宽度
		int maxWid = AdaptiveUtil.getScaleW(490, 1.0f, dw, designWidth);
		// The limit is 490 design pixels, scaled with the same width formula setViewParams uses.
		et_new_pwd.setMaxWidth(maxWid);

		TextView tv_save = (TextView) findViewById(com.garritia.app.backfence.R.id.tv_save);
		tv_save.setOnClickListener(this);
		setViewParams(tv_save, null, 570, 393, 98);
		tv_save.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_size);

		iv_get_authcode = (Button) findViewById(com.garritia.app.backfence.R.id.iv_get_authcode);
		iv_get_authcode.setText("获取验证码");
		iv_get_authcode.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil
				.getFontSize(24, designWidth, dw));
		iv_get_authcode.setOnClickListener(this);
		setViewParams(iv_get_authcode, 536, 236, 158, 62);
	}

	/**
	 * 设置控件的参数
	 * 
	 * @param view
	 *            要设置的控件
	 * @param left
	 *            控件左边的距离
	 * @param top
	 *            控件顶边的距离
	 * @param width
	 *            控件的宽度
	 * @param height
	 *            控件的高度
	 */
	private void setViewParams(View view, Integer left, Integer top,
			Integer width, Integer height) {
		// The cast requires views whose layout params are RelativeLayout.LayoutParams; other
		// params types would throw here.
		RelativeLayout.LayoutParams lp = ((RelativeLayout.LayoutParams) view
				.getLayoutParams());
		// 如果没有，就新建
		if (lp == null) {
			lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
		}
		if (left != null) {
			// x and width are scaled against dw and designWidth, y and height against dh and
			// designHeight, each only when its argument is non-null.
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
		// Setting the params again applies the changed margins and sizes, and attaches newly
		// created params.
		view.setLayoutParams(lp);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 点击获取验证码
		case com.garritia.app.backfence.R.id.iv_get_authcode:
			// Offline taps go to the handler, which shows the failure dialog instead of a toast.
			if (Network.isAvailable(context)) {
				// 获取发送短信验证码
				String phoneStr = et_old_pwd.getText().toString();
				logger.debug("authcode.click - phoneStr:{}", phoneStr);
				if (phoneStr != null && !"".equals(phoneStr)) {
					// Only the length is checked: a 10-character entry is rejected, and any 11
					// characters pass, digits or not.
					if (phoneStr.length() != 11) {
						Toast.makeText(context, "您输入的手机号码不正确",
								Toast.LENGTH_SHORT).show();
						// Leaves the switch early, so no countdown starts and no SMS is requested.
						break;
					}
					getAuthCode(phoneStr);
				} else {
					Toast.makeText(context, "请输入手机号码", Toast.LENGTH_SHORT).show();
				}
			} else {
				handler.sendEmptyMessage(NOT_NETWORK);
			}
			break;
		// 点击提交找回密码
		case com.garritia.app.backfence.R.id.tv_save:
			if(Network.isAvailable(context)) {
				String phone = et_old_pwd.getText().toString();
				String authCode = et_new_pwd.getText().toString();
				String pwd = et_affirm_pwd.getText().toString();
				logger.debug("iv_register onClick() - phone:{}", phone);
				// checkInput shows a toast for the first empty field and returns false, so nothing
				// is sent.
				if (checkInput(phone, authCode, pwd)) {
					// kept for the stored user when it is the one whose password is reset
					newPwd = curUserInfo != null && phone.equals(curUserInfo.getUserName()) ? pwd : null;
					// The dialog is shown before the request so it covers the wait, and its
					// timeout listener shows the given text in the failure dialog.
					startDialog("请求超时，注册失败");
					// Argument order follows forgetPwd's parameters: phone, new password,
					// verification code.
					forgetPwd(phone, pwd, authCode);
				}
			} else {
				handler.sendEmptyMessage(NOT_NETWORK);
			}
			break;
		case com.garritia.app.backfence.R.id.ll_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 提交找回密码请求
	 */
	private void forgetPwd(String mobileNO, String newPassword, String verifyNO) {
		MallAgent mallAgent = MallAgent.getInstance();
		mallAgent.forgetPwdGet(mobileNO, newPassword, verifyNO, new MallAgent.OnHttpResultListener(){
			@Override
			public void theResult(String result) {
				// An empty result or one that decodes to null sends REGISTER_FAIL with no
				// description; a decoded result sends REGISTER_SUCCESS only when its code equals
				// RESULT_CODE_SUCCEED.
				if (CommonUtil.isNotEmptyString(result)) {
					logger.debug("forgetPwd() - result:{}", result);
					// decode returns an Object, and the cast requires the server payload to decode
					// to an OperateResult.
					OperateResult operateResult = (OperateResult) ObjectUtil.decode(result);
					if (operateResult != null) {
						// 说明成功了
						if (OperateResult.RESULT_CODE_SUCCEED == operateResult
								.getResultCode()) {
							logger.debug("找回密码成功");
							handler.sendEmptyMessage(REGISTER_SUCCESS);
						} else {
							Message message = new Message();
							message.what = REGISTER_FAIL;
							message.obj = operateResult.getResultDesc();
							handler.sendMessage(message);
						}
					} else {
						handler.sendEmptyMessage(REGISTER_FAIL);
					}
				} else {
					logger.debug("找回密码失败");
					handler.sendEmptyMessage(REGISTER_FAIL);
				}
			}
		});
	}

	/**
	 * 检测输入框是否符合要求
	 */
	private boolean checkInput(String phone, String authCode, String pwd) {
		// Fields are checked in order phone, code, password and only for emptiness, e.g. phone ""
		// with code filled shows only "请输入手机号码".
		boolean valid = false;
		if (phone == null || "".equals(phone)) {
			Toast.makeText(context, "请输入手机号码", Toast.LENGTH_SHORT).show();
		} else if (authCode == null || "".equals(authCode)) {
			Toast.makeText(context, "请输入验证码", Toast.LENGTH_SHORT).show();
		} else if (pwd == null || "".equals(pwd)) {
			Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
		} else {
			valid = true;
		}
		return valid;
	}

	/**
	 * 获取手机验证码
	 * 
	 * @param mobileNO
	 *            手机号码
	 */
	private void getAuthCode(String mobileNO) {
		// 开启60秒倒计时
		if (timer != null) {
			// Cancelling an earlier countdown keeps two tasks from both incrementing timeCount.
			timer.cancel();
			timer = null;
		}
		// The button stays unclickable until the handler receives RESET_TEXT.
		iv_get_authcode.setClickable(false);
		iv_get_authcode.setTextColor(getResources().getColorStateList(com.garritia.app.backfence.R.color.color_text));
		// Reset before scheduling, because the task increments it from its first run.
		timeCount = 0;
		timer = new Timer();
		// Delay 0 and period 1000 ms: the first run is immediate, so "59秒后重发" shows at once, and
		// the sixtieth run about 59 seconds later stops the timer and posts RESET_TEXT.
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				// Runs on the Timer thread; the handler reads timeCount on the main thread when it
				// formats the label.
				timeCount++;
				handler.sendEmptyMessage(REFRESH_TEXT);
				if (timeCount >= 60) {
					timer.cancel();
					timer = null;
					handler.sendEmptyMessage(RESET_TEXT);
				}
			}
		}, 0, 1000);

		// The SMS request is sent after the countdown starts, and a failed request only shows a
		// toast; the countdown keeps running.
		MallAgent mallAgent = MallAgent.getInstance();
		mallAgent.forgetPwdGetAuthCode(mobileNO, new MallAgent.OnHttpResultListener(){
			@Override
			public void theResult(String result) {
				if (CommonUtil.isNotEmptyString(result)) {
					OperateResult operateResult = (OperateResult) ObjectUtil.decode(result);
					logger.debug("forgetPwdGetAuthCode() - operateResult:{}", operateResult);
					if (operateResult != null) {
						// 说明成功了
						if (OperateResult.RESULT_CODE_SUCCEED == operateResult
								.getResultCode()) {
							handler.sendEmptyMessage(SEND_SMS_SUCCESS);
						} else {
							Message message = new Message();
							message.what = SEND_SMS_FAIL;
							message.obj = operateResult.getResultDesc();
							handler.sendMessage(message);
						}
					} else {
						handler.sendEmptyMessage(SEND_SMS_FAIL);
					}
				} else {
					handler.sendEmptyMessage(SEND_SMS_FAIL);
				}
			}
		});
	}

	/**
	 * 显示进度条
	 */
	private void startDialog(final String failMsg) {
		try {
			// Builds the progress dialog with a 5000 timeout value and the net_login string; on
			// timeout the listener shows failMsg.
			dialog = BufferDialog.createProgressDialog(this, 5000,
					com.garritia.anychatsdklib.R.string.net_login, new BufferDialog.OnTimeOutListener() {

				@Override
				public void onTimeOut(ProgressDialog dialog) {
					// 显示请求超时
					showFailedProblem(failMsg);
				}
			});
			// Touches outside the dialog do not close it.
			dialog.setCanceledOnTouchOutside(false);

			WindowManager.LayoutParams params = dialog.getWindow()
					.getAttributes();
			// 设置显示的位置
			dialog.getWindow().setGravity(Gravity.BOTTOM);
			// 设置高度坐标
			params.y = 100;
			// The changed y only takes effect once the attributes are set back; with bottom
			// gravity it offsets the dialog up from the bottom edge.
			dialog.getWindow().setAttributes(params);
			dialog.show();
		} catch (Exception e) {
			// If creation fails the field may stay null, which the handler's null checks allow
			// for.
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * 弹出失败对话框
	 * 
	 * @param msg
	 *            提示内容
	 */
	private void showFailedProblem(String msg) {
		// Only one failure dialog is shown at a time. Later messages are dropped until adialog is
		// reset when the dialog is closed or cancelled.
		if (adialog == null) {
			try {
				adialog = createDialog(this);
				adialog.setMessage(msg);
				adialog.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// 关闭对话框
								dialog.dismiss();
								// Clearing the builder lets the next failure message open a new
								// dialog.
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
	private AlertDialog.Builder createDialog(Context context) {
		// API 11 and above get the light device-default theme; older versions use the plain
		// builder.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			return new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		} else {
			return new AlertDialog.Builder(context);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// MENU returns true and is consumed here, so it never reaches the superclass. Other keys
		// except BACK get the default handling.
		boolean result = true;
		switch (keyCode) {
		// 如果是按了返回键
		case KeyEvent.KEYCODE_BACK:
			finish();
			// BACK finishes the screen and returns false rather than calling the superclass.
			result = false;
			break;
		// 如果是按了Menu键
		case KeyEvent.KEYCODE_MENU:
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	@Override
	protected void onNetWorkConnect() {
	}

	@Override
	protected void onNetWorkUnConnect() {
		// rl_main is null until initView runs, so a disconnect reported earlier shows nothing.
		if (rl_main != null) {
			showNetworkIsNotAvailable(rl_main);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 定时器
		if (timer != null) {
			// Stopping the timer here ends the countdown ticks once the activity is destroyed.
			timer.cancel();
			timer = null;
		}
	}
}
