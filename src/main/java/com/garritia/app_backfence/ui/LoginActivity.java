/*
 * Runs the login screen. onCreate first reads the screen size and any stored user record
 * (initParam), then binds the views and prefills the credentials (findViewById), and then scales
 * the layout from a 720x1280 design (adapterView). The login button validates the input, shows a
 * progress dialog with a timeout, checks the network and calls MallAgent.login. A successful login
 * stores the community data and credentials, then chains a second request for the Slife server
 * address. The shared fields dialog, isLoginResult and desc link these asynchronous callbacks to
 * the Handler, which opens StartActivity on LOGINSUCCESS and shows an alert otherwise.
 */
package com.garritia.app_backfence.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garritia.app.backfence.R;
import com.garritia.app_backfence.base.AppContext;
import com.garritia.app_backfence.ui.mine.ForgetPwdActivity;
import com.garritia.appbackfencelib.commom.Contants;
import com.garritia.appbackfencelib.db.dao.UserInterestTypeDAO;
import com.garritia.appbackfencelib.db.dao.impl.UserInfoDAOImpl;
import com.garritia.appbackfencelib.db.dao.impl.UserInterestTypeDAOImpl;
import com.garritia.appbackfencelib.db.model.UserInfo;
import com.garritia.appbackfencelib.net.MallAgent;
import com.garritia.appkits.network.NetQequestTimer;
import com.garritia.appkits.network.Network;
import com.garritia.appkits.resource.ObjectUtil;
import com.garritia.appkits.system.CommonUtil;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.appkits.ui.BufferDialog;
import com.garritia.appvideoachatlib.common.NgnConfigurationEntry;
import com.garritia.appvideoachatlib.service.INgnConfigurationService;
import com.garritia.appvideoachatlib.service.impl.NgnConfigurationService;
import com.garritia.backfence.userMgr.app.pojo.User;
import com.garritia.common.app.pojo.AppConfig;
import com.garritia.common.app.pojo.AppConfigGroup;
import com.garritia.common.app.pojo.OperateResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The anonymous Handler built in onCreate keeps a reference to this activity. onDestroy clears the
 * handler field so that later network callbacks skip posting to it.
 */
@SuppressLint("HandlerLeak")
public class LoginActivity extends Activity
{
	private static Logger logger = LoggerFactory.getLogger(LoginActivity.class);
	
	/**
	 * Message codes posted to handler. Each one picks the branch in handleMessage: open the next
	 * screen, show the failure reason, or report no network.
	 */
	private static final int LOGINSUCCESS = 1;// 登陆成功
	private static final int LOGINFAILED = 0;// 登录失败
	private static final int LOGINFAILED_NOT_NETWORK = 2;// 登录失败，无网络
	
	public static final String TAG = "Tag";
	/**
	 * Reference width of the design, in pixels. Positions and font sizes are scaled from it to the
	 * real width dw, which initParam fills in.
	 */
	public static int designWidth = 720; // UI设计稿的宽度
	public static int dw = 0;
	/**
	 * Reference height of the design, in pixels. setViewParams scales vertical margins and heights
	 * from it to the real height dh.
	 */
	private int designHeight = 1280; // UI设计稿的高度
	private int dh = 0; // 真机屏幕高度
	
	// -------------------统一UI卡片---------------------
	private ImageView mIvLoginIcon = null; // 应用主图标
	private RelativeLayout mRlEdit = null;
	private EditText mEtloginUserName = null; // 用户名输入框
	private EditText mEtloginPassWord = null; // 密码输入框
	private CheckBox mCkbLogin = null; // 记住密码复选框
	private TextView mTvLoginForpas = null; // 忘记密码文本
	private Button mLoginSubmit = null; // 登录按钮
	
	private LinearLayout mLBottom = null;
	private TextView mTvRegister = null;// 注册
	private TextView mTvRempas = null;
	private ImageView mIvLoginUsername = null;
	private ImageView mIvLoginPassword = null;
	private ImageView mLoginLine1 = null;
	private ImageView mLoginLine2 = null;
	private ImageView mLoginLine3 = null;
	private TextView mTvLoginNoAccount = null;// 没有帐号
	
	private BufferDialog dialog = null;
	private NetQequestTimer mTimer = null;
	private Handler handler = null;
	private AppContext appContext = null;
	private UserInfoDAOImpl userDao = null;
	private UserInterestTypeDAO userInterestTypeDAO = null;
	/**
	 * Set to false by the login callback on failure, and to true only once getSlifeServerConfig
	 * has stored the server address. Each callback reads it right after setting it to choose which
	 * message to post.
	 */
	private boolean isLoginResult = false; // 登陆结果，成功或者错误
	private AlertDialog.Builder adialog = null; // dialog对象
	private UserInfo userInfo = null; // 登陆UserInfo对象
	// --------aChat---------
	private INgnConfigurationService mConfigurationService = null;
	/**
	 * Appended to the generic failure alert. It is reset to the network hint at the start of every
	 * login result and replaced by the server's result description when one is available.
	 */
	private String desc = "请检查网络";
	
	/**
	 * Holds the response of the most recent successful login. startLogin fills it, and it is used
	 * again to read the community and group ids.
	 */
	private User user = null;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_layout);
		// The value is -1 when the extra is absent. Any other value makes onCreate show the
		// "account logged in elsewhere" alert once setup is done.
		int tag = getIntent().getIntExtra(TAG, -1);
		mConfigurationService = NgnConfigurationService.getInstance();
		// Must run before findViewById and adapterView. It supplies dw and dh for scaling and the
		// stored userInfo used to prefill the fields.
		initParam();
		findViewById();
		adapterView();
		
		// -------------处理Handler-------------------
		handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				// 分析信息
				switch (msg.what)
				{
					// ----------------------------------------------处理成功消息-----------------------------------------------------//
					case LOGINSUCCESS:
						try
						{
							loginSuccess();
							showNextActivity(); // 登陆成功，进入正题
						}
						catch (Exception e)
						{
							logger.error(e.getMessage(), e);
						}
						break;
	
					// ----------------------------------------------处理登陆失败信息-----------------------------------------------------//
					case LOGINFAILED:
						try
						{
							showFailedProblem("登陆失败　" + desc);
						}
						catch (Exception e)
						{
							logger.error(e.getMessage(), e);
						}
						break;
					
					case LOGINFAILED_NOT_NETWORK:
						try
						{
							showFailedProblem("登陆失败，网络无连接，请检查网络");
						}
						catch (Exception e)
						{
							logger.error(e.getMessage(), e);
						}
						break;
				}
			}
		};
		
		// 带有Tag参数启动时，提示帐号在别处登陆
		if (tag != -1)
		{
			showFailedProblem("您的帐号在别处登陆！");
		}
	}
	
	private void initParam()
	{
		dw = AdaptiveUtil.getScreenWidthPixels(LoginActivity.this);
		dh = AdaptiveUtil.getScreenHeightPixels(LoginActivity.this);

		appContext = (AppContext) getApplicationContext();
		userDao = new UserInfoDAOImpl(appContext);
		// May be null when no local record exists. findViewById then falls back to the credentials
		// saved in the configuration service.
		userInfo = userDao.queryUserInfo();
		userInterestTypeDAO = new UserInterestTypeDAOImpl(appContext);
	}
	
	private void findViewById()
	{
		// -------------------统一UI卡片---------------------------------------
		this.mIvLoginIcon = (ImageView) findViewById(com.garritia.anychatsdklib.R.id.iv_login_bg); // 主图标
		this.mRlEdit = (RelativeLayout) findViewById(R.id.rl_edit);
		this.mEtloginUserName = (EditText) findViewById(com.garritia.anychatsdklib.R.id.login_username); // 用户名输入框
		this.mEtloginPassWord = (EditText) findViewById(com.garritia.anychatsdklib.R.id.login_password); // 密码输入框
		this.mIvLoginUsername = (ImageView) findViewById(R.id.iv_login_username);
		this.mIvLoginPassword = (ImageView) findViewById(R.id.iv_login_password);
		
		this.mCkbLogin = (CheckBox) findViewById(com.garritia.appkits.R.id.login_rempas_ckb); // 记住密码复选框
		this.mCkbLogin.setChecked(true); // 默认为true
		this.mTvRempas = (TextView) findViewById(R.id.tv_rempas);
		this.mTvLoginForpas = (TextView) findViewById(com.garritia.anychatsdklib.R.id.login_forpas); // 忘记密码文本
		this.mTvLoginForpas.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 设置文字加下划线
		this.mLoginSubmit = (Button) findViewById(com.garritia.anychatsdklib.R.id.login_submit); // 登陆按钮
		
		this.mLBottom = (LinearLayout) findViewById(R.id.ll_bottom);
		this.mTvLoginNoAccount = (TextView) findViewById(R.id.tv_login_noaccount);
		this.mTvRegister = (TextView) findViewById(R.id.tv_register); // 用户注册按钮
		this.mLoginLine1 = (ImageView) findViewById(R.id.iv_login_line1);
		this.mLoginLine2 = (ImageView) findViewById(R.id.iv_login_line2);
		this.mLoginLine3 = (ImageView) findViewById(R.id.iv_login_line3);
		
		// --------------------设置监听事件--------------------------------
		// 注册
		this.mLBottom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showRegisterActivity();
			}
		});
		this.mTvRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showRegisterActivity();
			}
		});
		// 没有帐号
		this.mTvLoginNoAccount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showRegisterActivity();
			}
		});
		
		this.mLoginSubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String userName = mEtloginUserName.getText().toString();
				String passWord = mEtloginPassWord.getText().toString();
				// checkInput shows its own toast and returns false, so no dialog or request starts
				// when a field is empty.
				if (checkInput(userName, passWord)) {
					startDialog(userName, passWord);
				}
			}
		});
		
		// 设置忘记密码事件监听
		this.mTvLoginForpas.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				startActivity(new Intent(LoginActivity.this, ForgetPwdActivity.class));
			}
		});
		
		// 数据缓存
		try
		{
			// The local database record takes priority. Otherwise the fields are filled with the
			// name and password that startLogin commits after a successful login, with empty
			// strings as defaults.
			if (userInfo != null)
			{
				this.mEtloginUserName.setText(userInfo.getUserName());
				this.mEtloginPassWord.setText(userInfo.getUserPwd() + "");
			}
			else
			{
				String userName = mConfigurationService.getString("loginUserName", "");
				String userPwd = mConfigurationService.getString("loginUserPwd", "");
				this.mEtloginUserName.setText(userName);
				this.mEtloginPassWord.setText(userPwd);
			}
		}
		catch (Exception e)
		{
			logger.error(e.getMessage(), e);
		}
	}
	
	/**
	 * Arguments are left, top, width and height in design pixels. A null leaves that layout value
	 * unchanged; for example, the login button keeps its horizontal position and only gets a top
	 * of 884 and a size of 393x98.
	 */
	private void adapterView()
	{
		// -------------------统一UI卡片---------------------------------------
		setViewParams(mIvLoginIcon, null, 200, 213, 213);
		setViewParams(mRlEdit, 0, 480, 720, 195);
		setViewParams(mIvLoginUsername, 40, 25, 58, 46);
		setViewParams(mEtloginUserName, 90, 30, null, null);
		setViewParams(mIvLoginPassword, 54, 130, 25, 35);
		setViewParams(mEtloginPassWord, 90, 125, null, null);
		setViewParams(mCkbLogin, 52, 715, 29, 29);
		setViewParams(mTvRempas, null, 710, null, null);
		setViewParams(mTvLoginForpas, 550, 710, null, null);
		setViewParams(mLoginSubmit, null, 884, 393, 98);
		setViewParams(mLBottom, null, null, null, 140);
		setViewParams(mLoginLine1, 0, 480, 720, 1);
		setViewParams(mLoginLine2, 0, 580, 720, 1);
		setViewParams(mLoginLine3, 0, 676, 720, 1);
		// -------------------设置字体大小------------------------------------
		int tv_size = AdaptiveUtil.getFontSize(24, designWidth, dw);
		mTvRempas.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_size);
		mTvLoginForpas.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_size);
		
		tv_size = AdaptiveUtil.getFontSize(28, designWidth, dw);
		mTvRegister.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_size);
		mTvLoginNoAccount.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_size);
		
		tv_size = AdaptiveUtil.getFontSize(28, designWidth, dw);
		mEtloginUserName.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_size);
		mEtloginPassWord.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_size);
	}
	
	// 显示注册页面
	private void showRegisterActivity() {
		logger.debug("LoginActivity2 - showVisitorActivity() ");
		Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
		startActivity(intent);
	}
	
	/**
	 * 检查输入合法性
	 * 
	 * @param userName
	 * @param passWord
	 * @return 用户名和密码都不为空时返回true
	 */
	private boolean checkInput(String userName, String passWord) {
		boolean result = false;
		
		// Only null and the empty string are rejected. A field of spaces passes and is sent to the
		// server.
		if (userName == null || "".equals(userName))
		{
			Toast.makeText(LoginActivity.this, "请输入用户名", Toast.LENGTH_SHORT).show();
		}
		else if (passWord == null || "".equals(passWord))
		{
			Toast.makeText(LoginActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
		}
		else
		{
			result = true;
		}
		
		return result;
	}
	
	/**
	 * 启动一个ProgressDialog，然后开始登陆
	 * 
	 * @param userName
	 * @param passWord
	 */
	private void startDialog(String userName, String passWord) {
		try {
			// After 5000 ms the listener closes the dialog and shows a timeout alert. A login
			// response that arrives later still posts its own message, because the callbacks send
			// regardless of whether dialog is still set.
			dialog = BufferDialog.createProgressDialog(this, 5000L, com.garritia.anychatsdklib.R.string.net_login,
					new BufferDialog.OnTimeOutListener() {
						@Override
						public void onTimeOut(
								ProgressDialog dlg) {
							if (dialog != null) {
								dialog.dismiss();
								dialog.cancel();
								dialog = null;
							}
							showFailedProblem("请求超时，登陆失败");
						}
					});
			// The dialog cannot be dismissed by touching outside it. It is placed at the bottom of
			// the window, raised by 100 px through params.y.
			dialog.setCanceledOnTouchOutside(false);
			WindowManager.LayoutParams params = dialog.getWindow()
					.getAttributes();
			dialog.getWindow().setGravity(Gravity.BOTTOM);
			params.y = 100;
			dialog.getWindow().setAttributes(params);
			dialog.show();
		}
		catch (Exception e)
		{
			logger.error(e.getMessage(), e);
		}
		// Called outside the try block, so the login still starts even if building or showing the
		// dialog threw.
		startLogin(userName, passWord);
	}
	
	private void startLogin(final String userName, final String passWord) {
		try {
			// With no connection the request is skipped entirely. The dialog is closed and
			// LOGINFAILED_NOT_NETWORK produces the no-network alert.
			if (!Network.isAvailable(this))
			{
				if (dialog != null)
				{
					dialog.dismiss();
					dialog.cancel();
					dialog = null;
				}
				if (handler != null) {
					handler.sendEmptyMessage(LOGINFAILED_NOT_NETWORK);
				}
				return;
			}
			MallAgent mallAgent = MallAgent.getInstance();
			mallAgent.login(userName, passWord, new MallAgent.OnHttpResultListener() {
				
				@Override
				public void theResult(String result) {
					// Reset on every response so that a description left over from an earlier
					// attempt never appears in this failure message.
					desc = "请检查网络";
					if (CommonUtil.isNotEmptyString(result)) {
						// The response string is decoded into an OperateResult. Success means its
						// result code equals RESULT_CODE_SUCCEED; otherwise the server's
						// description, if any, becomes desc.
						OperateResult operateResult = (OperateResult) ObjectUtil.decode(result);
						logger.debug("startLogin() - operateResult:{}", operateResult);
						if (operateResult != null
								&& OperateResult.RESULT_CODE_SUCCEED.equals(operateResult.getResultCode())) { // USER->User登录成功
							// On success the decoded object is cast to User, so the response for a
							// successful login must be a User instance.
							user = (User) operateResult;
							logger.debug("startLogin() - user:{}", user);
							// convertUser receives the typed password and both DAOs, and its
							// boolean result decides the outcome. A false result is treated as a
							// failed login, using the server description.
							if (UserInfo.convertUser(user, passWord, userInterestTypeDAO, userDao)) {
								if (user.getCommunityID() != null) {
									// Converted to strings and stored in static fields on
									// Contants, which the rest of the app reads after login. A
									// null id leaves the previous value unchanged.
									Contants.COMMUITY_ID = user.getCommunityID() + "";
								}
								if (user.getCommunityName() != null) {
									Contants.COMMUITY_NAME = user.getCommunityName() + "";
								}
								if (user.getGroupCloudId() != null) {
									Contants.commonRoomId = user.getGroupCloudId();
								}
								
								// These saved values are the fallback that findViewById uses to
								// prefill the fields when no UserInfo record exists.
								if (mConfigurationService != null) {
									mConfigurationService.putString("loginUserName", user.getUserName());
									mConfigurationService.putString("loginUserPwd", passWord);
									mConfigurationService.commit();
								}
								
								logger.debug("登陆成功");
								// Slife服务器ip、端口获取
								getSlifeServerConfig();
								return;
							} else {
								logger.debug("登陆失败");
								desc = operateResult.getResultDesc();
								isLoginResult = false;
							}
						} else {
							if (operateResult != null) {
								desc = operateResult.getResultDesc();
							}
							isLoginResult = false;
						}
					} else {
						logger.debug("登陆失败");
						isLoginResult = false;
					}
					
					// Failure path: close the progress dialog before posting LOGINFAILED, so that
					// the alert appears on its own.
					if (dialog != null) {
						dialog.dismiss();
						dialog.cancel();
						dialog = null;
					}
					
					if (isLoginResult) {
						if (handler != null) {
							handler.sendEmptyMessage(LOGINSUCCESS);
						}
					} else {
						if (handler != null) {
							handler.sendEmptyMessage(LOGINFAILED);
						}
					}
				}
			});
		}
		catch (Exception e)
		{
			logger.error(e.getMessage(), e);
		}
	}
	
	/**
	 * 请求获取slife服务器ip端口信息
	 */
	public void getSlifeServerConfig() {
		MallAgent mallAgent = MallAgent.getInstance();
		mallAgent.getSlifeServerConfig(new MallAgent.OnHttpResultListener() {
			
			@Override
			public void theResult(String result) {
				if (CommonUtil.isNotEmptyString(result)) {
					OperateResult operateResult = (OperateResult) ObjectUtil.decode(result);
					if (operateResult != null && operateResult.getResultCode() != null
							&& operateResult.getResultCode().intValue() == OperateResult.RESULT_CODE_SUCCEED.intValue()) {
						AppConfigGroup appConfigGroup = (AppConfigGroup) operateResult;
						// The app's settings are looked up in the group's config map under the app
						// package key. The IP and port are then read from its system settings.
						AppConfig appConfig = (AppConfig) appConfigGroup.getConfigMaps().get("com.garritia.app.backfence");
						String slifeIp = appConfig.getSystemSetValue("SLIFE_SERVER_IP");
						String slifePort = appConfig.getSystemSetValue("SLIFE_SERVER_PORT");
						// Prefixes the port with a colon so it can be appended directly to the IP;
						// for example, "8080" becomes ":8080". A null or empty port is stored
						// unchanged.
						if (slifePort != null && !"".equals(slifePort)) {
							slifePort = ":" + slifePort;
						}
						logger.debug("getSlifeServerConfig() - slifeIp:{}, slifePort:{}", slifeIp, slifePort);
						mConfigurationService.putString(NgnConfigurationEntry.NETWORK_WEB_IP, slifeIp);
						mConfigurationService.putString(NgnConfigurationEntry.NETWORK_WEB_PORT,
								slifePort);
						mConfigurationService.commit();
						
						isLoginResult = true;
					} else {
						isLoginResult = false;
					}
				} else {
					isLoginResult = false;
				}
				
				if (dialog != null) {
					dialog.dismiss();
					dialog.cancel();
					dialog = null;
				}
				
				// LOGINSUCCESS is posted only when the server configuration was decoded and
				// committed. Every other response posts LOGINFAILED with the current desc.
				if (isLoginResult) {
					if (handler != null) {
						handler.sendEmptyMessage(LOGINSUCCESS);
					}
				} else {
					if (handler != null) {
						handler.sendEmptyMessage(LOGINFAILED);
					}
				}
			}
		});
	}
	
	/**
	 * 登陆成功
	 */
	private void loginSuccess()
	{
		logger.debug("LoginActivity2 - loginSuccess() ");
	}
	
	/**
	 * Passes a success flag to StartActivity and finishes this screen, so the back key does not
	 * return to the login form.
	 */
	private void showNextActivity()
	{
		Intent intent = new Intent(LoginActivity.this, StartActivity.class);
		intent.putExtra("loginActivitySuccessKey", true);
		startActivity(intent);
		finish();
	}
	
	/**
	 * Builds a new alert for each call and keeps the builder in adialog until the OK button clears
	 * it. Any exception is logged rather than thrown, so a failure here does not interrupt the
	 * Handler.
	 */
	private void showFailedProblem(String msg)
	{
		logger.debug("showFailedProblem() - msg:{}", msg);
		
		try
		{
			adialog = createDialog(LoginActivity.this);
			adialog.setMessage(msg);
			adialog.setPositiveButton("确定", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
					adialog = null;
				}
			});
			adialog.show();
		}
		catch (Exception e)
		{
			logger.error(e.getMessage(), e);
		}
	}
	
	@SuppressLint("NewApi")
	private AlertDialog.Builder createDialog(Context context) {
		// On API 11 and above the alert uses the device's light default theme; older versions use
		// the plain builder.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			return new AlertDialog.Builder(context,
					AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		} else {
			return new AlertDialog.Builder(context);
		}
	}
	
	/**
	 * Cancels the dialog and timer and drops the handler. A login or config response that arrives
	 * after this point then finds handler null and posts nothing.
	 */
	@Override
	protected void onDestroy() {
		if (dialog != null) // 取消对话框显示
		{
			dialog.cancel();
			dialog = null;
		}
		if (mTimer != null) { // 定时器
			mTimer.cancel();
			mTimer = null;
		}
		handler = null;
		super.onDestroy();
	}
	
	/**
	 * 设置View的位置和尺寸
	 * 
	 * @param view
	 * @param left
	 * @param top
	 * @param width
	 * @param height
	 */
	private void setViewParams(View view, Integer left, Integer top,
			Integer width, Integer height) {
		// Casts to RelativeLayout.LayoutParams, so every view passed in must sit inside a
		// RelativeLayout. A view without layout params gets new wrap_content params before the
		// scaled values are applied.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view
				.getLayoutParams();
		if (lp == null) {
			lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		if (left != null) {
			// Horizontal values are scaled against width (dw to designWidth) and vertical values
			// against height (dh to designHeight). A view can therefore change its aspect ratio
			// when the screen's proportions differ from 720x1280.
			lp.leftMargin = AdaptiveUtil.getTranslateX(left.intValue(),
					dw, designWidth);
		}
		if (top != null) {
			lp.topMargin = AdaptiveUtil.getTranslateY(top.intValue(), dh,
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
	
	// 返回键关闭页面
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {     
        // The back key finishes the activity and is still passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	this.finish();
        }     
        return super.onKeyDown(keyCode, event);     
    }
	
	//--------------------------------点击屏幕中的空白部分，取消键盘输入------------------------------
	  @Override
	  public boolean onTouchEvent(MotionEvent event) {
		  // Receives touches that no child view consumed, such as taps on empty areas, and hides
		  // the keyboard before the default handling runs.
		  hideInput();
		  return super.onTouchEvent(event);
	  }

	public void hideInput() {
		try {
			// When no view has focus, getCurrentFocus returns null. The resulting exception is
			// caught and ignored, so the call simply does nothing.
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService("input_method"); // 隐藏键盘
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
		}
	}
}
