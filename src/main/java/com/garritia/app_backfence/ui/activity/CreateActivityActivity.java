/*
 * Runs the screen that collects a new activity's name, linked group, introduction, place, cost and
 * three times, then submits them to the server. findView lays out the rows by scaling
 * design-canvas sizes to the screen, and onCreate then seeds all three times with the current
 * moment. Taps open a group list or cached date pickers. Returning from the group list triggers
 * onRestart, which copies the chosen group from GroupListActivity's static fields. The create
 * button validates the fields, shows a progress dialog and calls MallAgent; the reply dismisses
 * the dialog and posts a code to handler, which either finishes the screen or shows a failure
 * dialog.
 */
package com.garritia.app_backfence.ui.activity;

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
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.garritia.app.backfence.R;
import com.garritia.app_backfence.ui.MainActivity;
import com.garritia.app_backfence.util.PhotoUtils;
import com.garritia.app_backfence.view.DoubleDatePickerDialog;
import com.garritia.appbackfencelib.base.BaseActivity;
import com.garritia.appbackfencelib.commom.Contants;
import com.garritia.appbackfencelib.db.dao.ActivityInfoDAO;
import com.garritia.appbackfencelib.db.dao.InterestTypeDAO;
import com.garritia.appbackfencelib.db.dao.UserInfoDAO;
import com.garritia.appbackfencelib.db.dao.impl.ActivityInfoDAOImpl;
import com.garritia.appbackfencelib.db.dao.impl.InterestTypeDAOImpl;
import com.garritia.appbackfencelib.db.dao.impl.UserInfoDAOImpl;
import com.garritia.appbackfencelib.net.MallAgent;
import com.garritia.appbackfencelib.net.URL;
import com.garritia.appkits.network.Network;
import com.garritia.appkits.resource.ObjectUtil;
import com.garritia.appkits.system.CommonUtil;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.appkits.ui.BufferDialog;
import com.garritia.backfence.actMgr.app.pojo.Act;
import com.garritia.common.app.pojo.OperateResult;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 创建活动界面
 *
 */
@SuppressLint("NewApi")
public class CreateActivityActivity extends BaseActivity implements
		View.OnClickListener {
	private static Logger logger = LoggerFactory
			.getLogger(CreateActivityActivity.class);

	/**
	 * Size of the design canvas in pixels; the sizes given to setViewParams and AdaptiveUtil in
	 * this class are in these units.
	 */
	public static int designWidth = 720;// UI设计图的宽度
	public static int designHeight = 1280;
	/**
	 * Real screen size in pixels, filled in by findView before any scaling; being static, every
	 * instance of this screen reads and writes the same pair.
	 */
	public static int dw = 0;
	public static int dh = 0;

	// ------- 控件 -------
	private TextView tv_head_title = null;
	private Act actInfo = null;
	private ActivityInfoDAO activityInfoDAO = null;
	private SimpleDateFormat sdfOld = null;
	private SimpleDateFormat sdfNew = null;
	private UserInfoDAO userInfoDAO = null;
	private InterestTypeDAO interestTypeDAO = null;
	private BufferDialog dialog = null;
	private AlertDialog.Builder adialog = null;
	private ImageView iv_title_img = null;
	private EditText et_type = null;
	private EditText et_introd = null;
	private EditText et_address = null;
	private EditText et_cost = null;
	private TextView et_time = null;
	private TextView et_register_time = null;
	/**
	 * These hold the sdfOld display text until submission, when they are overwritten with sdfNew
	 * text for the server.
	 */
	private String startTime = null;
	private String endTime = null;
	private String registerTime = null;
	/**
	 * Epoch milliseconds of the chosen start, end and registration deadline; the picker listeners
	 * update them and the create button compares them.
	 */
	private Long startLong = null;
	private Long endLong = null;
	private Long registerLong = null;
	/**
	 * Set only in onRestart from GroupListActivity; creation is refused while any of these, or
	 * interestImgId, is still null.
	 */
	private Integer type = null;
	private String groupName = null;
	private Integer groupId = null;
	private EditText et_group = null;
	private TextView et_time_end = null;
	private RelativeLayout rl_main;
	private Integer interestImgId;

	public CreateActivityActivity() {
		super();
	}

	// 消息
	private final int JOIN_GROUP_SUCCESS = 3;
	/**
	 * Message codes posted by the request callback or by the offline branch of onClick, and
	 * handled by handler.
	 */
	private final int JOIN_GROUP_FAIL = 4;
	private final int NOT_NETWORK = 7;
	/**
	 * Built while the activity is constructed on the main thread, so handleMessage runs there and
	 * may touch views and dialogs whichever thread posts. Success shows a toast and closes the
	 * screen; the other codes go to showFailedProblem.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case JOIN_GROUP_SUCCESS:
				Toast.makeText(getApplicationContext(), "创建活动成功",
						Toast.LENGTH_SHORT).show();
				finish();
				break;
			case JOIN_GROUP_FAIL:
				showFailedProblem("创建活动失败");
				break;
			case NOT_NETWORK:
				showFailedProblem("网络无连接，请检查网络");
				break;
			}
		}
	};

	/**
	 * 重写onCreate方法
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before findView, which looks up its views and casts their layout
		// params.
		setContentView(R.layout.create_activity_info_layout);

		activityInfoDAO = new ActivityInfoDAOImpl(this);
		interestTypeDAO = new InterestTypeDAOImpl(this);
		userInfoDAO = new UserInfoDAOImpl(this);
		logger.debug("onCreate() - groupInfo:{}", actInfo);

		// sdfOld gives the short month-day-time text shown in the time fields, with no year;
		// sdfNew gives the full timestamp sent to the server. Both use the default locale and time
		// zone.
		sdfOld = new SimpleDateFormat("MM月dd日  HH:mm");
		sdfNew = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		// 查询界面的view
		findView();

		// 时间默认设为当前时间
		startTime = sdfOld.format(new Date());
		endTime = sdfOld.format(new Date());
		registerTime = sdfOld.format(new Date());
		// The defaults come from separate Date calls, so registerLong is read after startLong and
		// is never smaller. Unless the user picks a registration deadline before the start, the
		// create button rejects the form. endLong may equal startLong, which is also rejected.
		startLong = new Date().getTime();
		endLong = new Date().getTime();
		registerLong = new Date().getTime();
	}

	/**
	 * 开启对话框
	 * 
	 * @param failMsg
	 */
	private void startDialog(final String failMsg) {
		// The progress dialog stays up until the submit callback dismisses it. If the BufferDialog
		// timeout listener fires first, failMsg goes to showFailedProblem. Any error while
		// building or showing it is only logged.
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
			WindowManager.LayoutParams params = dialog.getWindow()
					.getAttributes();
			dialog.getWindow().setGravity(Gravity.BOTTOM);
			// With bottom gravity, y moves the dialog up from the bottom edge by 100 pixels.
			params.y = 100;
			dialog.getWindow().setAttributes(params);
			dialog.show();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * 显示失败提示信息
	 * 
	 * @param msg
	 */
	private void showFailedProblem(String msg) {
		// At most one failure dialog is shown at a time. adialog is cleared by the OK button or
		// when the dialog is cancelled, and until then any further failure messages are dropped.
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
	 * 根据版本创建对话框样式
	 * 
	 * @param context
	 * @return
	 */
	@SuppressLint("NewApi")
	private AlertDialog.Builder createDialog(Context context) {
		AlertDialog.Builder dialog = null;
		// The Builder constructor that takes a theme exists from API 11; older devices get the
		// default style.
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			dialog = new AlertDialog.Builder(context, 5);
		} else {
			dialog = new AlertDialog.Builder(context);
		}
		return dialog;
	}

	/**
	 * 初始化组件对象
	 */
	private void findView() {
		// 获取屏幕宽高像素
		dw = AdaptiveUtil.getScreenWidthPixels(this);
		// dw and dh must be set before the first setViewParams or AdaptiveUtil call below, since
		// all of them read these statics.
		dh = AdaptiveUtil.getScreenHeightPixels(this);

		// Looked up from the SDK library's R class and kept so onNetWorkUnConnect can attach its
		// notice; findViewById leaves it null if the layout lacks that id.
		rl_main = (RelativeLayout) findViewById(com.garritia.anychatsdklib.R.id.rl_main);

		/**----------------------------
		 * 头部
		 -----------------------------*/
		// 获取头部组
		RelativeLayout rl_group_head = (RelativeLayout) findViewById(R.id.rl_group_head);
		// 高度为100
		setViewParams(rl_group_head, null, null, null, 100);

		// 获取回退事件
		RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		// 处理事件
		rl_back.setOnClickListener(this);
		// 处理位置
		setViewParams(rl_back, 35, null, 70, 70);

		// 返回图标
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		// 设置大小
		setViewParams(iv_back, null, null, 16, 26);

		// 标题
		tv_head_title = (TextView) findViewById(R.id.tv_head_title);
		// 设置文字的尺寸大小
		tv_head_title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				AdaptiveUtil.getFontSize(30, designWidth, dw));

		/**----------------------------
		 * 内容详情
		 -----------------------------*/
		iv_title_img = (ImageView) findViewById(R.id.iv_title_img);
		// Only the height is scaled, to 269 design units; width and margins keep the layout's
		// values.
		setViewParams(iv_title_img, null, null, null, 269);

		// 字体字号大小，易于修改和设置
		int size = AdaptiveUtil.getFontSize(25, designWidth, dw);

		// 1.第一行 活动名称
		LinearLayout ll_type = (LinearLayout) findViewById(R.id.ll_type);
		// Row params are cast to TableRow.LayoutParams, so each row must sit inside a TableRow in
		// the layout, or the cast throws ClassCastException.
		TableRow.LayoutParams params = (TableRow.LayoutParams) ll_type
				.getLayoutParams();
		params.height = AdaptiveUtil.getScaleH(76, 1.0F, dh, designHeight);
		ll_type.setLayoutParams(params);

		TextView tv_type_text = (TextView) findViewById(R.id.tv_type_text);
		tv_type_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

		et_type = (EditText) findViewById(R.id.et_type);
		et_type.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

		// 2.第二行 选择群
		LinearLayout ll_group = (LinearLayout) findViewById(R.id.ll_group);
		// This reads ll_type's params object, so the group row and the name row share one
		// LayoutParams instance with the same scaled height.
		TableRow.LayoutParams params1 = (TableRow.LayoutParams) ll_type
				.getLayoutParams();
		params1.height = AdaptiveUtil.getScaleH(76, 1.0F, dh, designHeight);
		ll_group.setLayoutParams(params1);

		TextView tv_group_text = (TextView) findViewById(R.id.tv_group_text);
		tv_group_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

		et_group = (EditText) findViewById(R.id.et_group);
		et_group.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		// Both this text field and the surrounding row open the group list through onClick.
		et_group.setOnClickListener(this);

		// 点击进入选择群界面
		LinearLayout ll_group_choose = (LinearLayout) findViewById(R.id.ll_group_choose);
		ll_group_choose.setOnClickListener(this);

		// 3.介绍
		LinearLayout ll_introd = (LinearLayout) findViewById(R.id.ll_introd);
		TableRow.LayoutParams params2 = (TableRow.LayoutParams) ll_introd
				.getLayoutParams();
		params2.height = AdaptiveUtil.getScaleH(76, 1.0F, dh, designHeight);
		ll_introd.setLayoutParams(params2);

		TextView tv_introd_text = (TextView) findViewById(R.id.tv_introd_text);
		tv_introd_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

		et_introd = (EditText) findViewById(R.id.et_introd);
		et_introd.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

		LinearLayout ll_address = (LinearLayout) findViewById(R.id.ll_address);
		// The address, cost, time and registration rows all take ll_introd's params object, so
		// they share one instance whose height is set each time to the same 76-unit value.
		TableRow.LayoutParams params3 = (TableRow.LayoutParams) ll_introd
				.getLayoutParams();
		params3.height = AdaptiveUtil.getScaleH(76, 1.0F, dh, designHeight);
		ll_address.setLayoutParams(params3);

		TextView tv_address_text = (TextView) findViewById(R.id.tv_address_text);
		tv_address_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

		et_address = (EditText) findViewById(R.id.et_address);
		et_address.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

		// 6.活动费用
		LinearLayout ll_cost = (LinearLayout) findViewById(R.id.ll_cost);
		TableRow.LayoutParams params4 = (TableRow.LayoutParams) ll_introd
				.getLayoutParams();
		params4.height = AdaptiveUtil.getScaleH(76, 1.0F, dh, designHeight);
		ll_cost.setLayoutParams(params4);

		TextView tv_cost_text = (TextView) findViewById(R.id.tv_cost_text);
		tv_cost_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

		et_cost = (EditText) findViewById(R.id.et_cost);
		et_cost.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

		TextView tv_units = (TextView) findViewById(R.id.tv_units);
		tv_units.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

		// 7.活动时间分两个时间段
		LinearLayout ll_time = (LinearLayout) findViewById(R.id.ll_time);
		TableRow.LayoutParams params5 = (TableRow.LayoutParams) ll_introd
				.getLayoutParams();
		params5.height = AdaptiveUtil.getScaleH(76, 1.0F, dh, designHeight);
		ll_time.setLayoutParams(params5);

		// 第一个时间段开始时间
		TextView tv_time_text = (TextView) findViewById(R.id.tv_time_text);
		tv_time_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

		et_time = (TextView) findViewById(R.id.et_time);
		et_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		// Starts with the current time, matching the defaults set in onCreate; the picker listener
		// replaces it.
		et_time.setText(sdfOld.format(new Date()) + "");
		// 设置事件为点击弹出对话框
		et_time.setOnClickListener(this);

		// 中间
		TextView tv_time_center = (TextView) findViewById(R.id.tv_time_center);
		tv_time_center.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

		et_time_end = (TextView) findViewById(R.id.et_time_end);
		et_time_end.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		et_time_end.setText(sdfOld.format(new Date()) + "");
		// 设置事件为点击弹出对话框
		et_time_end.setOnClickListener(this);

		// 8.报名截止时间
		LinearLayout ll_register_time = (LinearLayout) findViewById(R.id.ll_register_time);
		TableRow.LayoutParams params6 = (TableRow.LayoutParams) ll_introd
				.getLayoutParams();
		params6.height = AdaptiveUtil.getScaleH(76, 1.0F, dh, designHeight);
		ll_register_time.setLayoutParams(params6);

		TextView tv_register_time_text = (TextView) findViewById(R.id.tv_register_time_text);
		tv_register_time_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

		et_register_time = (TextView) findViewById(R.id.et_register_time);
		et_register_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		et_register_time.setText(sdfOld.format(new Date()) + "");
		// 设置事件为点击弹出对话框
		et_register_time.setOnClickListener(this);

		// 9.创建活动
		TextView tv_create_act = (TextView) findViewById(R.id.tv_create_act);
		tv_create_act.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		// 设置事件
		tv_create_act.setOnClickListener(this);
		// 设置位置
		setViewParams(tv_create_act, null, 20, 293, 73);
		
		ScrollView sv_content = (ScrollView)findViewById(R.id.sv_content);
		// Any touch on the scroll area hides the keyboard; returning false leaves the event
		// unconsumed, so scrolling still works.
		sv_content.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideInput();
				return false;
			}
		});
	}

	/**
	 * 加载图片（圆角）
	 * 
	 * @param imageView
	 * @param fileID
	 */
	public void imageLoad(ImageView imageView, String fileID, boolean isC) {
		// Builds the download URL by appending fileID to URL.FILE_UPLOAD, and passes the same
		// local path under Contants.SDUrl to PhotoUtils on every call.
		final ImageView imgView = imageView;
		String url = URL.FILE_UPLOAD + fileID;

		String fileName = "/img.jpg";
		fileName = Contants.SDUrl + fileName;
		PhotoUtils.displayImageCacheElseNetworkl(imgView, fileName, url,
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap bitmap) {
						// A loaded bitmap is passed through toRoundCorner with 50 and shown as the
						// view's background after the foreground drawable is cleared, so the two
						// don't overlap.
						if (null != bitmap) {
							Bitmap bitmap1 = PhotoUtils.toRoundCorner(bitmap,
									50);
							imgView.setImageDrawable(null);
							// setBackground exists from API 16; older versions use
							// setBackgroundDrawable.
							if (Build.VERSION.SDK_INT >= 16) {
								imgView.setBackground(new BitmapDrawable(
										bitmap1));
							} else {
								imgView.setBackgroundDrawable(new BitmapDrawable(
										bitmap1));
							}
						}
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});
	}

	@Override
	/**
	 * 重写onRestart方法
	 */
	protected void onRestart() {
		super.onRestart();
		// Runs whenever the stopped screen returns to the front, including after
		// GroupListActivity. It copies that screen's static selection fields, so the latest
		// selection there wins, then updates the group text and header image. An exception is
		// logged and the remaining steps are skipped.
		try {
			// 添加群返回
			type = GroupListActivity.interestTypeId;
			groupName = GroupListActivity.groupName;
			groupId = GroupListActivity.groupId;
			et_group.setText(groupName);

			interestImgId = GroupListActivity.interestImg;
			// 加载图片
			imageLoad(iv_title_img, "" + GroupListActivity.interestImg);
			logger.debug("onRestart() groupName:{}", groupName);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * 按设计图尺寸设置控件的位置和大小
	 * 
	 * @param view
	 * @param left
	 * @param top
	 * @param width
	 * @param height
	 */
	private void setViewParams(View view, Integer left, Integer top,
			Integer width, Integer height) {
		// Works only for views whose params are RelativeLayout.LayoutParams or absent; any other
		// type throws ClassCastException here.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
		// Without existing params, new ones are made from width and height as given, or
		// WRAP_CONTENT, and the scaled values below then overwrite them.
		if (lp == null) {
			if (width == null) {
				width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			}
			if (height == null) {
				height = RelativeLayout.LayoutParams.WRAP_CONTENT;
			}
			lp = new RelativeLayout.LayoutParams(width, height);
		}
		// Each null argument leaves that margin or dimension untouched. The others are converted
		// from design units through AdaptiveUtil, using the screen size in dw and dh. For example,
		// setViewParams(rl_back, 35, null, 70, 70) sets the left margin, width and height but
		// keeps the top margin.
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

	// 日期选择器
	private DoubleDatePickerDialog doubleDatePickerDialog = null;
	/**
	 * There is one picker per time field, each created on its first tap and reused afterwards.
	 */
	private DoubleDatePickerDialog doubleDatePickerDialogEnd = null;
	private DoubleDatePickerDialog doubleDatePickerDialogRegis = null;

	/**
	 * 实现按钮点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.et_time:
			// 第一个时间段
			// 获取日期
			Calendar c = Calendar.getInstance();
			int theme = 0;
			int currentapiVersion = android.os.Build.VERSION.SDK_INT;
			if (currentapiVersion >= 11) {
				theme = 5;
			}
			// Built only on the first tap. Later taps just show it again, and its listener keeps
			// writing into the Calendar c captured then, which was seeded with the time of that
			// first tap.
			if (doubleDatePickerDialog == null) {
				doubleDatePickerDialog = new DoubleDatePickerDialog(this,
						theme, new DoubleDatePickerDialog.OnDateSetListener() {
							public void onDateSet(
									DatePicker startDatePicker,
									int startYear, int startMonthOfYear,
									int startDayOfMonth, int startHour,
									int startMinute) {
								// Calendar.set with five fields leaves the seconds and
								// milliseconds from when c was created, so startLong carries those
								// too. Months are 0-based, as DatePicker gives them.
								c.set(startYear, startMonthOfYear,
										startDayOfMonth, startHour,
										startMinute);
								// Only startLong and the shown text change here; startTime keeps
								// its onCreate value until the create button reformats it.
								startLong = c.getTimeInMillis();
								logger.debug("et_time - startLong:{}",
										startLong);
								et_time.setText(sdfOld.format(c.getTime()));
							}
						}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
						c.get(Calendar.DAY_OF_MONTH), c
								.get(Calendar.HOUR_OF_DAY), c
								.get(Calendar.MINUTE), false);
			}
			doubleDatePickerDialog.show();
			break;
		case R.id.et_register_time:
			// 报名截止时间
			// 获取日期
			Calendar cRegis = Calendar.getInstance();
			int themeRegis = 0;
			int currentapiVersionRegis = android.os.Build.VERSION.SDK_INT;
			if (currentapiVersionRegis >= 11) {
				themeRegis = 5;
			}
			if (doubleDatePickerDialogRegis == null) {
				doubleDatePickerDialogRegis = new DoubleDatePickerDialog(this,
						themeRegis, new DoubleDatePickerDialog.OnDateSetListener() {
							public void onDateSet(
									DatePicker startDatePicker,
									int startYear, int startMonthOfYear,
									int startDayOfMonth, int startHour,
									int startMinute) {
								cRegis.set(startYear, startMonthOfYear,
										startDayOfMonth, startHour,
										startMinute);
								// Registration deadline in epoch ms; the create button requires it
								// to fall strictly before startLong.
								registerLong = cRegis.getTimeInMillis();
								logger.debug(
										"et_register_time - registerLong:{}",
										registerLong);
								et_register_time.setText(sdfOld.format(cRegis
										.getTime()));
							}
						}, cRegis.get(Calendar.YEAR), cRegis
								.get(Calendar.MONTH), cRegis
								.get(Calendar.DAY_OF_MONTH), cRegis
								.get(Calendar.HOUR_OF_DAY), cRegis
								.get(Calendar.MINUTE), false);
			}
			doubleDatePickerDialogRegis.show();
			break;
		case R.id.ll_group_choose:
		case R.id.et_group:
			// 去选择区域中选择群
			Intent intent2 = new Intent(this, GroupListActivity.class);
			// The selection comes back through onRestart when this screen is shown again, not
			// through an activity result.
			startActivity(intent2);
			break;
		case R.id.et_time_end:
			// 第二个时间段
			// 获取日期
			Calendar cEnd = Calendar.getInstance();
			int themeEnd = 0;
			int currentapiVersionEnd = android.os.Build.VERSION.SDK_INT;
			if (currentapiVersionEnd >= 11) {
				themeEnd = 5;
			}
			if (doubleDatePickerDialogEnd == null) {
				doubleDatePickerDialogEnd = new DoubleDatePickerDialog(this,
						themeEnd, new DoubleDatePickerDialog.OnDateSetListener() {
							public void onDateSet(
									DatePicker startDatePicker,
									int startYear, int startMonthOfYear,
									int startDayOfMonth, int startHour,
									int startMinute) {
								cEnd.set(startYear, startMonthOfYear,
										startDayOfMonth, startHour,
										startMinute);
								// This must end up strictly after startLong, or submission is
								// rejected.
								endLong = cEnd.getTimeInMillis();
								logger.debug("et_time_end - endLong:{}",
										endLong);
								et_time_end.setText(sdfOld.format(cEnd
										.getTime()));
							}
						}, cEnd.get(Calendar.YEAR), cEnd
								.get(Calendar.MONTH), cEnd
								.get(Calendar.DAY_OF_MONTH), cEnd
								.get(Calendar.HOUR_OF_DAY), cEnd
								.get(Calendar.MINUTE), false);
			}
			doubleDatePickerDialogEnd.show();
			break;
		case R.id.tv_create_act:
			// 创建活动
			if (Network.isAvailable(this)) {
				// 活动名称
				String actName = et_type.getText().toString();
				// Checks run in order and stop at the first failure with a toast: name, group
				// selection, introduction, address, cost, then times. Only empty text fails; a
				// value made of spaces passes.
				if (actName == null || "".equals(actName)) {
					Toast.makeText(this, "请输入活动名称", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				// 有/群ID + 群名称
				if (type == null || groupName == null || groupId == null
						|| interestImgId == null) {
					Toast.makeText(this, "请选择关联群组", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				logger.debug(
						"tv_create_act() - type:{}, groupName:{}, groupId:{}, interestImgId:{}",
						type, groupName, groupId, interestImgId);
				// 活动介绍
				String actIntroduction = et_introd.getText().toString();
				if (actIntroduction == null || "".equals(actIntroduction)) {
					Toast.makeText(this, "请输入活动介绍", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				// 活动地点
				String actAddress = et_address.getText().toString();
				if (actAddress == null || "".equals(actAddress)) {
					Toast.makeText(this, "请输入活动地点", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				// 活动费用
				String actBudget = et_cost.getText().toString();
				if (actBudget == null || "".equals(actBudget)) {
					Toast.makeText(this, "请输入活动费用", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				// 活动时间
				if (endLong <= startLong) {
					Toast.makeText(this, "请选择正确获取开始结束时间",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// Example: start 10:00, end 12:00 and deadline 09:30 pass both checks. A deadline
				// of exactly 10:00, or an end equal to the start, is rejected, since both
				// comparisons are strict.
				if (registerLong >= startLong) {
					Toast.makeText(this, "请选择正确报名截止时间",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// Only now are the time strings rebuilt from the stored milliseconds with sdfNew,
				// so the server receives year-month-day hour:minute:second text rather than the
				// yearless display form.
				startTime = sdfNew.format(new Date(startLong));
				endTime = sdfNew.format(new Date(endLong));
				registerTime = sdfNew.format(new Date(registerLong));

				String actRange = "2";
				logger.debug(
						"tv_create_act() - startTime:{}, endTime:{}, registerTime:{}",
						startTime, endTime, registerTime);

				// 开始创建活动
				startDialog("请求超时，加入群组失败");
				// The progress dialog is shown before the request so the callback has something to
				// dismiss. The user id comes from the static MainActivity.curUserInfo, which must
				// be set by then.
				String userId = MainActivity.curUserInfo.getUserId() + "";
				createActivity(actName, type + "", userId, groupId + "",
						registerTime, startTime, endTime, interestImgId + "",
						actIntroduction, actAddress, actBudget, actRange);
			} else {
				// 此处网络监听处理
				handler.sendEmptyMessage(NOT_NETWORK);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 创建活动
	 * 
	 * @param actName
	 * @param actType
	 * @param userId
	 * @param groupId
	 * @param actRegistTime
	 * @param actStartTime
	 * @param actStopTime
	 * @param actImgID
	 * @param actIntroduction
	 * @param actAddress
	 * @param actBudget
	 * @param actRange
	 */
	private void createActivity(String actName, String actType, String userId,
			String groupId, String actRegistTime, String actStartTime,
			String actStopTime, String actImgID, String actIntroduction,
			String actAddress, String actBudget, String actRange) {
		logger.debug("createActivity() groupID:{},userId:{}", groupId, userId);
		// Passes every value to MallAgent as a string; only an exception thrown while starting the
		// call is caught and logged here.
		try {
			MallAgent mallAgent = MallAgent.getInstance();
			mallAgent.createActivity(actName, actType, userId, groupId,
					actRegistTime, actStartTime, actStopTime, actImgID,
					actIntroduction, actAddress, actBudget, actRange,
					new MallAgent.OnHttpResultListener() {

						@Override
						public void theResult(String result) {
							boolean b = false;
							// An empty reply counts as failure. Otherwise it is decoded with
							// ObjectUtil into an OperateResult and succeeds only when the result
							// code equals RESULT_CODE_SUCCEED.
							if (CommonUtil.isNotEmptyString(result)) {
								OperateResult operateResult = (OperateResult) ObjectUtil
										.decode(result);
								if (OperateResult.RESULT_CODE_SUCCEED == operateResult
										.getResultCode()) {
									b = true;
								}
							}

							// The progress dialog is closed and cleared before the outcome is
							// posted, so it no longer covers the toast or failure dialog.
							if (dialog != null) {
								dialog.dismiss();
								dialog.cancel();
								dialog = null;
							}

							// The outcome goes through handler rather than touching the UI from
							// this callback.
							if (b) {
								// 创建成功
								handler.sendEmptyMessage(JOIN_GROUP_SUCCESS);
							} else {
								// 创建失败
								handler.sendEmptyMessage(JOIN_GROUP_FAIL);
							}
						}

					});
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Works like the rounded version but shows the downloaded bitmap unchanged; onRestart uses
	 * this one for the header image.
	 */
	public void imageLoad(final ImageView imageView, String fileID) {
		final ImageView imgView = imageView;
		String url = URL.FILE_UPLOAD + fileID;

		String fileName = "/img.jpg";
		fileName = Contants.SDUrl + fileName;
		PhotoUtils.displayImageCacheElseNetworkl(imgView, fileName, url,
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap bitmap) {
						imgView.setImageDrawable(null);
						if (Build.VERSION.SDK_INT >= 16) {
							imgView.setBackground(new BitmapDrawable(bitmap));
						} else {
							imgView.setBackgroundDrawable(new BitmapDrawable(
								bitmap));
						}
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});
	}

	/**
	 * Override of the base class's network hook; nothing is needed on reconnect.
	 */
	@Override
	protected void onNetWorkConnect() {
	}

	@Override
	protected void onNetWorkUnConnect() {
		// The offline notice is attached to rl_main, so it is shown only once findView has found
		// that layout.
		if (rl_main != null) {
			showNetworkIsNotAvailable(rl_main);
		}
	}
}
