/*
 * Binds a merchant's commodities to list rows and lets each row put its commodity on sale, take it
 * off sale or open an edit screen. getView fills a cached row holder with image, name, price and
 * time, then wires three buttons. The two sale buttons show a progress dialog and call
 * MallAgent.commodityUpdown with op type "1" or "2". The network callback closes the shared
 * progress dialog and posts a result code to the handler. The handler then shows a toast and asks
 * the owning list screen to reload, or shows a single failure dialog. Sizes and margins are given
 * for a 720x1280 design and passed to AdaptiveUtil with the device width and height supplied at
 * construction.
 */
package com.garritia.app_backfence.adapter;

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
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.garritia.app.backfence.R;
import com.garritia.app_backfence.ui.mine.CommodityListActivity;
import com.garritia.app_backfence.ui.mine.UpdateCommodityInfoActivity;
import com.garritia.app_backfence.util.PhotoUtils;
import com.garritia.appbackfencelib.commom.Contants;
import com.garritia.appbackfencelib.db.dao.UserInfoDAO;
import com.garritia.appbackfencelib.db.dao.impl.UserInfoDAOImpl;
import com.garritia.appbackfencelib.db.model.UserInfo;
import com.garritia.appbackfencelib.net.MallAgent;
import com.garritia.appbackfencelib.net.URL;
import com.garritia.appbackfencelib.ui.BaseListAdapter;
import com.garritia.appkits.network.Network;
import com.garritia.appkits.resource.ObjectUtil;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.appkits.ui.BufferDialog;
import com.garritia.backfence.tradeMgr.app.pojo.Commodity;
import com.garritia.common.app.pojo.OperateResult;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 类描述：商家商品发布的适配器
 * 
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class MerchantCommodityInfoAdapter extends BaseListAdapter<Commodity> {
	
	private static Logger logger = LoggerFactory.getLogger(MerchantCommodityInfoAdapter.class);
	/**设计的宽/高**/
	public static int designWidth = 720, designHeight = 1280;
	/**当前设备的宽/高**/
	public int dw = 0, dh = 0;
	
	/**进度圈**/
	private BufferDialog dialog = null;
	/** 提示信息对话框 **/
	private AlertDialog.Builder adialog = null;
	/**字体大小**/
	private int size;
	
	/**
	 * Owning list screen that is reloaded after a successful status change. It is null when the
	 * adapter is built with the sizes-only constructor, and then a success only shows a toast.
	 */
	private CommodityListActivity commodityListActivity = null;
	private UserInfoDAO userInfoDAO = null;
	/**
	 * Signed-in user, read once at construction. Its user id is sent with every put-on or
	 * take-down request, so the sale buttons need it to be non-null.
	 */
	private UserInfo curUserInfo = null;
	/** 网络无连接 **/
	private final int NOT_NETWORK = 17;
	/** 商品上架成功 **/
	private final int PUT_SUCCESS = 3;
	/** 商品上架失败 **/
	private final int PUT_FAIL = 4;
	/** 商品下架成功 **/
	private final int DOWN_SUCCESS = 5;
	/** 商品下架失败 **/
	private final int DOWN_FAIL = 6;
	
	/**
	 * Built with the default constructor, so it delivers to the looper of the thread that creates
	 * the adapter. Callbacks post codes here so that toasts, dialogs and the list reload run on
	 * that thread. The codes 17, 3, 4, 5 and 6 must stay distinct, because the switch matches on
	 * them alone; any other code is ignored.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NOT_NETWORK:
				showFailedProblem("网络无连接，请检查网络");
				break;
			case PUT_SUCCESS:
				Toast.makeText(ctx, "商品上架成功", Toast.LENGTH_SHORT).show();
				if (commodityListActivity != null) {
					commodityListActivity.queryCommodityList();
				}
				break;
			case PUT_FAIL:
				showFailedProblem("商品上架失败");
				break;
			case DOWN_SUCCESS:
				Toast.makeText(ctx, "商品下架成功", Toast.LENGTH_SHORT).show();
				if (commodityListActivity != null) {
					commodityListActivity.queryCommodityList();
				}
				break;
			case DOWN_FAIL:
				showFailedProblem("商品下架失败");
				break;
			}
		}
	};
	
	/**
	 * Builds an adapter with no data and no owning activity, so successful changes never trigger a
	 * list reload.
	 */
	public MerchantCommodityInfoAdapter(Context ctx, int dw, int dh) {
		super(ctx);
		this.dw = dw;
		this.dh = dh;
		userInfoDAO = new UserInfoDAOImpl(ctx);
		curUserInfo = userInfoDAO.queryUserInfo();
		logger.debug("onCreate() - curUserInfo:{}",curUserInfo);
		//获取字体大小
		size = AdaptiveUtil.getFontSize(25, designWidth, dw);
	}

	public MerchantCommodityInfoAdapter(Context ctx, List<Commodity> datas, CommodityListActivity commodityListActivity,
			int dw, int dh) {
		super(ctx, datas);
		this.dw = dw;
		this.dh = dh;
		this.commodityListActivity = commodityListActivity;
		userInfoDAO = new UserInfoDAOImpl(ctx);
		curUserInfo = userInfoDAO.queryUserInfo();
		logger.debug("onCreate() - curUserInfo:{}",curUserInfo);
		//获取字体大小
		size = AdaptiveUtil.getFontSize(25, designWidth, dw);
	}

	/**
	 * Uses the holder kept in the row's tag. Sizes, margins and fonts are set only when a row is
	 * first inflated. Text, visibility and click listeners are rebound on every call, so a
	 * recycled row acts on its current commodity.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ListItemView listItem;
		if (view == null) {
			view = View.inflate(ctx, R.layout.commodity_info_item_layout, null);
			listItem = new ListItemView();
			listItem.rl_item = (RelativeLayout) view.findViewById(R.id.rl_item);
			// Only the height is scaled here, from 182 design pixels; a null argument leaves that
			// part of the layout as it is.
			setViewParams(listItem.rl_item, null, null, null, 182);
			
			listItem.ll_center = (LinearLayout) view.findViewById(R.id.ll_center);
			setViewParams(listItem.ll_center, 30, null, null, null);
			
			listItem.iv_order_img = (ImageView) view.findViewById(R.id.iv_order_img);
			setViewParams(listItem.iv_order_img, null, null, 130, 100);
			
			listItem.tv_order_name = (TextView) view.findViewById(R.id.tv_order_name);
			listItem.tv_order_cost = (TextView) view.findViewById(R.id.tv_order_cost);
			listItem.tv_order_time = (TextView) view.findViewById(R.id.tv_order_time);
			
			listItem.tv_update = (TextView) view.findViewById(R.id.tv_update);
			listItem.tv_putaway = (TextView) view.findViewById(R.id.tv_putaway);
			listItem.tv_downaway = (TextView) view.findViewById(R.id.tv_downaway);
			listItem.rl_btn = (RelativeLayout) view.findViewById(R.id.rl_btn);
			
			listItem.tv_order_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			listItem.tv_order_cost.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			listItem.tv_order_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			//按钮字体
			int sizeBtn = AdaptiveUtil.getFontSize(23, designWidth, dw);
			listItem.tv_update.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeBtn);
			listItem.tv_putaway.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeBtn);
			listItem.tv_downaway.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeBtn);
			
			//按钮参数
			setViewParams(listItem.tv_update, null, null, 116, 47);
			// The put-on and take-down buttons get the same size and a top margin of 10, and only
			// one of the two is made visible per row.
			setViewParams(listItem.tv_putaway, null, 10, 116, 47);
			setViewParams(listItem.tv_downaway, null, 10, 116, 47);
			
			int right = AdaptiveUtil.getScaleW(20, 1.0f, dw, designWidth);
			listItem.rl_btn.setPadding(0, 0, right, 0);
			
			view.setTag(listItem);
		}else{
			
		  	listItem = (ListItemView) view.getTag();
		}
		
		final Commodity commodity = datas.get(position);

		logger.debug("getView() - commodity:{}",commodity); 
		if (commodity != null) {
			// String concatenation turns a null image id into the text "null", which then becomes
			// part of the URL.
			imageLoad(listItem.iv_order_img, commodity.getCommodityImgId() + "");
			listItem.tv_order_name.setText(commodity.getCommodityName());
			listItem.tv_order_cost.setText("￥ " + commodity.getDiscountPrice());
			listItem.tv_order_time.setText(commodity.getCreateTime() + "");
			
			// Status 1 means on sale and shows only the take-down button; any other value shows
			// only the put-on button. getCstatus must not return null, or intValue throws.
			if (1 == commodity.getCstatus().intValue()) {//在售
				listItem.tv_putaway.setVisibility(View.GONE);
				listItem.tv_downaway.setVisibility(View.VISIBLE);
			}else {
				listItem.tv_putaway.setVisibility(View.VISIBLE);
				listItem.tv_downaway.setVisibility(View.GONE);
			}
			//上架
			listItem.tv_putaway.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Without a connection, no request or progress dialog is started; the handler
					// shows the no-network message instead.
					if (Network.isAvailable(ctx)) {
						startDialog("请求超时，商品上架失败");
						// Op type "1" goes with this button and "2" with take-down, and both reach
						// the same commodityUpdown call. The ids are turned into strings by
						// concatenation.
						putWay(commodity.getCommodityId() + "", curUserInfo.getUserId() + "", "1");
					}else {
						handler.sendEmptyMessage(NOT_NETWORK);
					}
				}
			});
			//下架
			listItem.tv_downaway.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (Network.isAvailable(ctx)) {
						startDialog("请求超时，商品下架失败");
						downWay(commodity.getCommodityId() + "", curUserInfo.getUserId() + "", "2");
					}else {
						handler.sendEmptyMessage(NOT_NETWORK);
					}
				}
			});
			//商品修改
			listItem.tv_update.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ctx, UpdateCommodityInfoActivity.class);
					// The edit screen receives the id as an int under the key commodity_Id; a null
					// id would throw on intValue.
					intent.putExtra("commodity_Id", commodity.getCommodityId().intValue());
					ctx.startActivity(intent);
				}
			});
		}
		
		return view;
	}
	
	/**
	 * 描述：商品上架
	 */
	private void putWay(String commodityId, String userID, String opType){
		// In the callback, the request counts as a success only when the decoded result is
		// non-null and its code equals RESULT_CODE_SUCCEED. Anything else, including data that
		// fails to decode, posts PUT_FAIL.
		MallAgent mallAgent = MallAgent.getInstance();
		mallAgent.commodityUpdown(commodityId, userID, opType,
				new MallAgent.OnHttpResultListener() {
				@Override
				public void theResult(String jsonData) {
					OperateResult operateResult = (OperateResult) ObjectUtil.decode(jsonData);	
					logger.debug("putWay() - operateResult:{}",operateResult);
					boolean isSuceed = false;
					if (operateResult != null 
						&& OperateResult.RESULT_CODE_SUCCEED == operateResult.getResultCode()) {
						isSuceed = true;
					}
					
					// Closes and clears the shared progress dialog before posting the result, so
					// the next click starts with no dialog held in the field.
					if (dialog != null){
						dialog.dismiss();
						dialog.cancel();
						dialog = null;
					}

					if (isSuceed) {
						handler.sendEmptyMessage(PUT_SUCCESS);
					}else {
						handler.sendEmptyMessage(PUT_FAIL);
					}
				}
		});
	}

	/**
	 * 描述：商品下架
	 */
	private void downWay(String commodityId, String userID, String opType){
		// Follows the same flow as putWay but posts DOWN_SUCCESS or DOWN_FAIL; the op type comes
		// from the caller, which passes "2".
		MallAgent mallAgent = MallAgent.getInstance();
		mallAgent.commodityUpdown(commodityId, userID, opType, new MallAgent.OnHttpResultListener() {
			@Override
			public void theResult(String jsonData) {
				OperateResult operateResult = (OperateResult) ObjectUtil.decode(jsonData);	
				logger.debug("downWay() - operateResult:{}",operateResult);
				boolean isSuceed = false;
				if (operateResult != null 
					&& OperateResult.RESULT_CODE_SUCCEED == operateResult.getResultCode()) {
					isSuceed = true;
				}

				if (dialog != null){
					dialog.dismiss();
					dialog.cancel();
					dialog = null;
				}

				if (isSuceed) {
					handler.sendEmptyMessage(DOWN_SUCCESS);
				}else {
					handler.sendEmptyMessage(DOWN_FAIL);
				}
			}
		});
	}

	/**
	 * Row holder stored in each row's tag, so the findViewById lookups run only once per inflated
	 * row.
	 */
	class ListItemView {
		public RelativeLayout rl_item;
		public ImageView iv_order_img;
		public TextView tv_order_name;
		public TextView tv_order_cost;
		public TextView tv_order_time;
		public TextView tv_update;
		public TextView tv_putaway;
		public TextView tv_downaway;
		
		public Button mBtnCreate;
		public LinearLayout ll_center;
		public RelativeLayout rl_btn;
	}
	
	/**
	 * 描述：显示图片
	 * @param imageView
	 * @param fileID
	 */
	public void imageLoad(final ImageView imageView, String fileID) {
		// The download URL is the upload base plus the file id; the same local path string is
		// passed for every row.
		String url = URL.FILE_UPLOAD + fileID;
		String imagePath = Contants.SDUrl + "/img.jpg";
		PhotoUtils.displayImageCacheElseNetworkl(imageView, imagePath, url , new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String arg0, View arg1) {
			}
			@Override
			public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
			}
			@SuppressWarnings("deprecation")
			@Override
			public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
				// Clears the foreground image and shows the loaded bitmap as the background.
				// setBackground needs API 16, so older devices use the deprecated
				// setBackgroundDrawable.
				imageView.setImageDrawable(null);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					imageView.setBackground(new BitmapDrawable(arg2));
				} else {
					imageView.setBackgroundDrawable(new BitmapDrawable(arg2));
				}
			}
			@Override
			public void onLoadingCancelled(String arg0, View arg1) {
			}
		}); // 设置图片下载路径
	}
	
	/*************************************** 布局设置开始 *************************************************/
	/**
	 * 描述：设置布局参数
	 * @param view
	 * @param left
	 * @param top
	 * @param width
	 * @param height
	 */
	private void setViewParams(View view, Integer left, Integer top,
			Integer width, Integer height) {			
		// The cast requires the view's current params to be RelativeLayout.LayoutParams, and other
		// params throw ClassCastException. For example, a call with null, null, 130 and 100 scales
		// only width and height and keeps both margins.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
		if (null == lp) {
			// 无布局参数时宽高均按自适应处理
			width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			height = RelativeLayout.LayoutParams.WRAP_CONTENT;
			// When no params exist yet, a wrap-content set is created and both size arguments are
			// replaced by WRAP_CONTENT before the scaling below.
			lp = new RelativeLayout.LayoutParams(width, height);
		}

		// Left and top are margins, scaled against device width and height respectively; a null
		// argument keeps the existing value.
		if (null != left)
			lp.leftMargin = AdaptiveUtil.getTranslateX(left,  dw, designWidth);
		
		if (null != top)	
			lp.topMargin = AdaptiveUtil.getTranslateY(top,  dh, designHeight);
		
		if (null != width)
			lp.width = AdaptiveUtil.getScaleW(width, 1.0f, dw, designWidth);
		
		if (null != height)
			lp.height = AdaptiveUtil.getScaleH(height, 1.0f, dh, designHeight);
		
		view.setLayoutParams(lp);
	}
	
	/*************************************** 布局设置结束 *************************************************/
	/*************************************** 自定义进度条开始 *************************************************/
	/**
	 * 描述：显示进度窗口
	 */
	private void startDialog(final String failMsg) {
		try {
			// Replaces the shared progress dialog field. The value 5000L and the listener go to
			// BufferDialog, and its timeout callback shows failMsg through showFailedProblem.
			dialog = BufferDialog.createProgressDialog(ctx, 5000L,
					com.garritia.anychatsdklib.R.string.net_login,
					new BufferDialog.OnTimeOutListener() {
						@Override
						public void onTimeOut(ProgressDialog dialog) {
							showFailedProblem(failMsg);
						}
					});
			// Touches outside do not close it, so it stays until the result callback or
			// BufferDialog itself dismisses it.
			dialog.setCanceledOnTouchOutside(false);
			WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
			dialog.getWindow().setGravity(Gravity.BOTTOM);
			// The dialog is pinned to the bottom of the window and raised 100 pixels from it.
			params.y = 100;
			dialog.getWindow().setAttributes(params);
			dialog.show();
		} catch (Exception e) {
			// A failure while building or showing the dialog is only logged, so the caller still
			// goes on to send the request.
			logger.error(e.getMessage(), e);
		}

	}
	
	private void showFailedProblem(String msg){
		// Only one failure dialog is shown at a time. Messages that arrive while it is open are
		// dropped until its OK button or a cancel clears the field.
		if (adialog == null) {
			try {
				// adialog holds the builder, not the shown dialog, and doubles as the flag that a
				// failure dialog is open.
				adialog = createDialog(ctx);
				adialog.setMessage(msg);
				adialog.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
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
	@SuppressWarnings("deprecation")
	private AlertDialog.Builder createDialog(Context context) {
		// API 11 and later get the light device-default theme; older devices use the plain
		// builder.
		if (Build.VERSION.SDK_INT >= 11) {
			return new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		} else {
			return new AlertDialog.Builder(context);
		}
	}
	/*************************************** 自定义进度条结束 *************************************************/
	
}
