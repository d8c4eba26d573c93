/*
 * Shows the report for one activity, chosen by the "actId" intent extra. onCreate reads the screen
 * size, loads the current user from the local database and scales the header, banner and list
 * views from a 720x1280 design to the screen. It then asks MallAgent for the report. The reply
 * callback stores the report only on success, and always posts REFRESH_MER so the handler fills
 * the title, intro, banner image and list. Regaining the network repeats the query, and losing it
 * shows a notice over rl_main.
 */
package com.garritia.app_backfence.ui.activity;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.garritia.app.backfence.R;
import com.garritia.app_backfence.adapter.ReportListAdapter;
import com.garritia.app_backfence.util.PhotoUtils;
import com.garritia.appbackfencelib.base.BaseActivity;
import com.garritia.appbackfencelib.commom.Contants;
import com.garritia.appbackfencelib.db.dao.UserInfoDAO;
import com.garritia.appbackfencelib.db.dao.impl.UserInfoDAOImpl;
import com.garritia.appbackfencelib.db.model.UserInfo;
import com.garritia.appbackfencelib.net.MallAgent;
import com.garritia.appbackfencelib.net.URL;
import com.garritia.appbackfencelib.ui.xlist.XListView;
import com.garritia.appkits.resource.ObjectUtil;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.backfence.actMgr.app.pojo.ReportAct;
import com.garritia.backfence.actMgr.app.pojo.ReportActInfo;
import com.garritia.common.app.pojo.OperateResult;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class ActivityReportActivity extends BaseActivity
		implements View.OnClickListener {
	private static Logger logger = LoggerFactory.getLogger(ActivityReportActivity.class);
	/**
	 * If the intent lacks this extra, acId becomes -1, and that value is still sent to the server
	 * as "-1".
	 */
	public static final String ACT_ID = "actId";
	// 以720宽为基准
	public static int designWidth = 720;
	// 以1280高为基准
	public static int designHeight = 1280;
	/**
	 * Static and shared by all instances, these are overwritten in every onCreate and must be set
	 * before initView, because setViewParams and the font sizes read them.
	 */
	public static int dw = 0;
	public static int dh = 0;
	private TextView tv_report_in, tv_title;
	private UserInfoDAO userInfoDAO = null;
	private UserInfo curUserInfo = null;

	private ImageView iv_title_img = null;
	private XListView xl_share_list = null;
	private ReportListAdapter shareListAdapter = null;
	private ReportAct reportAct = null;
	private int acId;

	private final int REFRESH_MER = 1;
	/**
	 * Created when the activity is constructed, so handleMessage runs on the thread that built the
	 * activity; the reply callback only posts here instead of touching views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case REFRESH_MER:
				// Stays null until a reply with a success code arrives, so a failed first reply
				// leaves the views empty; a later failure keeps redrawing the last good report.
				if(reportAct!=null){
					tv_title.setText(reportAct.getReportTitle());
					tv_report_in.setText(reportAct.getReportIntro());
					imageLoad(iv_title_img, reportAct.getReportImgId());
					
					List<ReportActInfo> reportActInfos = reportAct.getReportActInfos();
					// The adapter is built once, on the first report; later reports reuse it
					// through setDatas.
					if(shareListAdapter==null){
						shareListAdapter = new ReportListAdapter(ActivityReportActivity.this, reportActInfos);
						xl_share_list.setAdapter(shareListAdapter);
					}
					shareListAdapter.setDatas(reportActInfos);
					shareListAdapter.notifyDataSetChanged();
				}
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_layout);
		dw = AdaptiveUtil.getScreenWidthPixels(this);
		dh = AdaptiveUtil.getScreenHeightPixels(this);
		acId = this.getIntent().getIntExtra(ACT_ID, -1);
		userInfoDAO = new UserInfoDAOImpl(this);
		curUserInfo = userInfoDAO.queryUserInfo();
		logger.debug("onCreate() - curUserInfo:{}", curUserInfo);
		initView();
		// Must follow initView, since the refresh message writes into the views found there.
		queryMerchantInfo();
	}

	private void queryMerchantInfo() {
		
		MallAgent mallAgent = MallAgent.getInstance();
		// The id goes out as text, e.g. 42 becomes "42".
		mallAgent.queryActReport("" + acId, new MallAgent.OnHttpResultListener() {

			@Override
			public void theResult(String result) {
				OperateResult operateResult = (OperateResult) ObjectUtil.decode(result);
				logger.debug("queryActReport() - operateResult:{}", operateResult);
				if (operateResult != null) {
					// On success the decoded result itself is the ReportAct; any other code leaves
					// the previous report in place.
					if (OperateResult.RESULT_CODE_SUCCEED == operateResult
							.getResultCode()) {
						reportAct = (ReportAct) operateResult;
						
					}
				}
				// Sent whatever the outcome; the handler's null check decides whether anything is
				// drawn.
				handler.sendEmptyMessage(REFRESH_MER);
			}

		});
	}

	private void initView() {
		// rl_main comes from another library's resources and is the anchor for the no-network
		// notice.
		rl_main = (RelativeLayout) findViewById(com.garritia.anychatsdklib.R.id.rl_main);
		RelativeLayout rl_group_head = (RelativeLayout) findViewById(R.id.rl_group_head);
		// Sizes here are in 720x1280 design pixels; AdaptiveUtil scales them by dw/dh against
		// designWidth/designHeight.
		setViewParams(rl_group_head, null, null, null, 100);

		RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		setViewParams(rl_back, 35, null, 70, 70);

		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		setViewParams(iv_back, null, null, 16, 26);

		TextView tv_head_title = (TextView) findViewById(R.id.tv_head_title);
		tv_head_title
				.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
		
		
		RelativeLayout rl_top = (RelativeLayout) findViewById(R.id.rl_top);
		setViewParams(rl_top, null,null,null,286);

		iv_title_img = (ImageView) findViewById(R.id.iv_title_img);
		setViewParams(iv_title_img,null,null,null,286);
		
		RelativeLayout rl_title = (RelativeLayout) findViewById(R.id.rl_title);
		setViewParams(rl_title,null,null,null,60);
		
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));
		setViewParams(tv_title, 5,null,null,null);

		RelativeLayout layout = (RelativeLayout) findViewById(R.id.rl_report_in);
		tv_report_in = (TextView) findViewById(R.id.tv_report_in);
		tv_report_in.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));
		setViewParams(tv_report_in, 5,null,null,null);

		xl_share_list = (XListView) findViewById(R.id.xl_share_list);
		setViewParams(xl_share_list, null, 10, null, null);

		xl_share_list.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Pull-to-refresh only stops the indicator; it does not query the report again.
				if (xl_share_list != null) {
					xl_share_list.stopRefresh();
				}
			}

			@Override
			public void onLoadMore() {
			}

		});
	}

	public void imageLoad(final ImageView imageView, int fileID) {
		try {

			// The image address is the upload base URL with the numeric file id appended.
			String url = URL.FILE_UPLOAD + fileID;
			logger.debug("imageLoad() - url:{}", url);
			// Every call passes the same local cache path, img.jpg under Contants.SDUrl.
			PhotoUtils.displayImageCacheElseNetworkl(imageView, Contants.SDUrl
					+ "/img.jpg", url, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {

				}

				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
				}

				@Override
				public void onLoadingComplete(String imageUri, View view,
						final Bitmap bitmap) {
					// Clearing the image and setting the bitmap as the background makes it stretch
					// to the view's scaled 286-design-pixel height.
					imageView.setImageDrawable(null);
					// setBackground exists only from API 16; older devices fall back to
					// setBackgroundDrawable.
					if (Build.VERSION.SDK_INT >= 16) {
						imageView.setBackground(new BitmapDrawable(bitmap));
					} else {
						imageView.setBackgroundDrawable(new BitmapDrawable(
								bitmap));
					}
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {

				}
			});

		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}

	}

	/**
	 * A null argument leaves that value untouched; a view without params gets new WRAP_CONTENT
	 * ones. The cast requires the view's parent to be a RelativeLayout. left and top become
	 * margins, width and height become sizes.
	 */
	private void setViewParams(View view, Integer left, Integer top,
			Integer width, Integer height) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
		if (lp == null) {
			lp = new RelativeLayout.LayoutParams(
					android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
					android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
		}
		if (left != null) {
			lp.leftMargin = AdaptiveUtil.getTranslateX(left, dw, designWidth);
		}
		if (top != null) {
			lp.topMargin = AdaptiveUtil.getTranslateY(top, dh, designHeight);
		}
		if (width != null) {
			lp.width = AdaptiveUtil.getScaleW(width, 1.0F, dw, designWidth);
		}
		if (height != null) {
			lp.height = AdaptiveUtil.getScaleH(height, 1.0F, dh, designHeight);
		}
		view.setLayoutParams(lp);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			// The back area is the only click handled; it closes the screen.
			this.finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Stays null until initView runs, hence the null check in onNetWorkUnConnect.
	 */
	private RelativeLayout rl_main = null;

	@Override
	protected void onNetWorkConnect() {
		// Reconnecting repeats the report query, which posts another refresh message.
		queryMerchantInfo();
	}

	@Override
	protected void onNetWorkUnConnect() {
		if (rl_main != null) {
			showNetworkIsNotAvailable(rl_main);
		}
	}

}
