/*
 * Shows the shop home screen: a header bar, three chest images that open a coupon card, and a list
 * of merchants. onCreateView fills the static dw/dh, loads the stored user and lays out the views.
 * It then loads the show and dismiss animations and queries MallAgent for the shop list. The
 * callback stores the merchant list and posts REFRESH_DATA, and the handler binds it to
 * ShopListAdapter. onClick routes header and chest taps: a chest tap fills and shows the coupon
 * overlay or closes it. A list row tap opens ShopInfoActivity for that merchant.
 */
package com.garritia.app_backfence.ui.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.app.backfence.R;
import com.garritia.app_backfence.adapter.ShopListAdapter;
import com.garritia.app_backfence.ui.MainActivity;
import com.garritia.appbackfencelib.commom.Contants;
import com.garritia.appbackfencelib.db.dao.UserInfoDAO;
import com.garritia.appbackfencelib.db.dao.impl.UserInfoDAOImpl;
import com.garritia.appbackfencelib.db.model.UserInfo;
import com.garritia.appbackfencelib.net.MallAgent;
import com.garritia.appbackfencelib.ui.xlist.XListView;
import com.garritia.appkits.resource.ObjectUtil;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.backfence.tradeMgr.app.pojo.Merchant;
import com.garritia.common.app.pojo.ListOperateResult;
import com.garritia.common.app.pojo.OperateResult;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>商铺首页</p>
 */
public class ShopMainFragment extends Fragment implements View.OnClickListener,
		XListView.IXListViewListener {

	private static Logger logger = LoggerFactory
			.getLogger(ShopMainFragment.class);

	/** 设备尺寸:设计的宽 */
	public static int designWidth = 720;
	/** 设备尺寸:设计的高 */
	public static int designHeight = 1280;
	/** 从Utils获得的dw */
	public static int dw = 0;
	/** 从Utils获得的dh */
	public static int dh = 0;
	/**
	 * The hosting activity, captured in onCreateView and used for the animations, the adapter and
	 * the merchant-signup intent.
	 */
	private Context context;

	/**
	 * Root view inflated in onCreateView; initView looks up every child through it, so it must be
	 * set first.
	 */
	private View mMainView = null;
	private XListView xlShopList = null;
	/**
	 * Filled by the shop-list callback and indexed by the row-click handler; it is null until the
	 * first successful response.
	 */
	private List<Merchant> merchants = null;
	private ShopListAdapter shopListAdapter = null;

	/**
	 * Overlay that holds the coupon card; it is hidden at start and after the dismiss animation,
	 * and its visibility decides whether a chest click opens or closes it.
	 */
	private RelativeLayout rl_box = null;
	private TextView tv_box = null;
	private TextView tv_box_cost = null;
	private ImageView iv_one;
	private ImageView iv_two;
	private ImageView iv_three;
	/**
	 * Show animation, attached to the coupon card when a chest opens.
	 */
	private Animation animation;
	/**
	 * Dismiss animation; its end listener hides the overlay.
	 */
	private Animation animationDis;
	private RelativeLayout rl_box_content = null;
	private UserInfoDAO userInfoDAO = null;
	private UserInfo curUserInfo = null;

	/**
	 * Message code for the handler once the shop list has arrived.
	 */
	private final int REFRESH_DATA = 0;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mMainView = inflater.inflate(R.layout.shop_main_layout, null);
		context = getActivity();
		// dw and dh are static and must be set before initView, whose size and font calls all read
		// them.
		dw = AdaptiveUtil.getScreenWidthPixels(getActivity());
		dh = AdaptiveUtil.getScreenHeightPixels(getActivity());
		userInfoDAO = new UserInfoDAOImpl(getActivity());
		// queryShopList needs this user's id, so the user is loaded before the query starts.
		curUserInfo = userInfoDAO.queryUserInfo();
		logger.debug("onCreate() - curUserInfo:{}", curUserInfo);

		initView();
		// Both animations are loaded before the view is returned, so they exist by the time
		// onClick uses them.
		animation = AnimationUtils.loadAnimation(context, R.anim.box_show);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				logger.error("animation === ");
			}
		});
		animationDis = AnimationUtils.loadAnimation(context, R.anim.box_dismiss);
		animationDis.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				logger.error("animationDis === ");
				// The overlay is hidden only when the dismiss animation ends. While it plays,
				// rl_box is still visible, so another chest click takes the closing branch again.
				rl_box.setVisibility(View.GONE);
			}
		});
		// Started last, so the list view exists before any result can be handled.
		queryShopList();
		
		return mMainView;
	}

	private void initView() {

		/***** 顶部栏 ****/
		RelativeLayout rl_group_head = (RelativeLayout) mMainView
				.findViewById(R.id.rl_group_head);
		// Sizes are given on the 720x1280 design canvas; a null argument leaves that layout field
		// untouched, so only the header height is set here.
		setViewParams(rl_group_head, null, null, null, 100);
		RelativeLayout rl_add = (RelativeLayout) mMainView
				.findViewById(R.id.rl_add);
		rl_add.setOnClickListener(this);
		setViewParams(rl_add, 35, null, null, 70);
		TextView tv_join_shop = (TextView) mMainView
				.findViewById(R.id.tv_join_shop);
		tv_join_shop.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				AdaptiveUtil.getFontSize(25, designWidth, dw));

		TextView tv_head_title = (TextView) mMainView
				.findViewById(R.id.tv_head_title);
		tv_head_title.setText(Contants.COMMUITY_NAME);
		tv_head_title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				AdaptiveUtil.getFontSize(30, designWidth, dw));
		RelativeLayout ll_home_page = (RelativeLayout) mMainView
				.findViewById(R.id.ll_home_page);
		ll_home_page.setOnClickListener(this);
		// A left margin of 624 plus a width of 70 on the 720-wide canvas puts the home button 26
		// design pixels from the right edge.
		setViewParams(ll_home_page, 624, null, 70, 70);
		ImageView iv_home_page = (ImageView) mMainView
				.findViewById(R.id.iv_home_page);
		setViewParams(iv_home_page, null, null, 32, 33);
		// 商铺Top
		LinearLayout rl_shop_top = (LinearLayout) mMainView
				.findViewById(R.id.ll_shop_top);
		setViewParams(rl_shop_top, null, null, null, 270);
		iv_one = (ImageView) mMainView.findViewById(R.id.iv_one);
		// All three chests get the same 200x200 design size and use this fragment as their click
		// listener.
		setViewParams(iv_one, null, null, 200, 200);
		iv_one.setOnClickListener(this);
		iv_two = (ImageView) mMainView.findViewById(R.id.iv_two);
		setViewParams(iv_two, null, null, 200, 200);
		iv_two.setOnClickListener(this);
		iv_three = (ImageView) mMainView.findViewById(R.id.iv_three);
		setViewParams(iv_three, null, null, 200, 200);
		iv_three.setOnClickListener(this);
		/******** 第一行 ********/
		RelativeLayout rl_shop_text = (RelativeLayout) mMainView
				.findViewById(R.id.rl_shop_text);
		setViewParams(rl_shop_text, 33, 10, null, 50);
		TextView tv_joined_text = (TextView) mMainView
				.findViewById(R.id.tv_joined_text);
		tv_joined_text.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				AdaptiveUtil.getFontSize(24, designWidth, dw));

		ImageView iv_line_one = (ImageView) mMainView
				.findViewById(R.id.iv_line_one);
		setViewParams(iv_line_one, null, null, null, 22);

		xlShopList = (XListView) mMainView.findViewById(R.id.xl_shop_list);
		// Unlike the other sizes, this padding is in raw pixels and is not scaled with dw.
		xlShopList.setPadding(20, 0, 20, 0);
		// The fragment itself is the pull-to-refresh listener; see onRefresh and onLoadMore.
		xlShopList.setXListViewListener(this);
		xlShopList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 列表首项为刷新头，需减一
				int index = position - 1;
				try {
					// For example, position 1 reads merchants index 0. Position 0 gives -1, which
					// throws, as does a click before the list has loaded; either exception is only
					// logged.
					Merchant merchant = merchants.get(index);
					logger.debug("onItemClick() - merchant:{}", merchant);
					if (merchant != null) {
						Intent intent = new Intent(getActivity(),
								ShopInfoActivity.class);
						// The merchant id is sent as an int under "MerchantID", narrowed from
						// getId() with intValue().
						intent.putExtra("MerchantID", merchant.getId().intValue());
						startActivity(intent);
					}
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
			}
		});

		rl_box = (RelativeLayout) mMainView.findViewById(R.id.rl_box);
		// Starts hidden; only the chest clicks make it visible.
		rl_box.setVisibility(View.GONE);

		rl_box_content = (RelativeLayout) mMainView
				.findViewById(R.id.rl_box_content);
		// Coupon card size on the design canvas; the card is also clickable, and a tap on it
		// closes it.
		setViewParams(rl_box_content, null, null, 520, 741);
		rl_box_content.setOnClickListener(this);

		tv_box = (TextView) mMainView.findViewById(R.id.tv_box);
		tv_box.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				AdaptiveUtil.getFontSize(30, designWidth, dw));
		// Places the coupon title 380 design pixels from the top.
		setViewParams(tv_box, null, 380, null, null);
		tv_box_cost = (TextView) mMainView.findViewById(R.id.tv_box_cost);
		tv_box_cost.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				AdaptiveUtil.getFontSize(65, designWidth, dw));

	}
	
	/******* 查询商铺列表 *******/
	private void queryShopList(){
		MallAgent mallAgent=MallAgent.getInstance();
		// The user id is sent as a string; for example, 12 becomes "12". The listener receives the
		// raw response text.
		mallAgent.queryShopList(curUserInfo.getUserId()+"",new	MallAgent.OnHttpResultListener(){

			@Override
			public void theResult(String result) {
				 // A null decode or a non-success result code leaves the list as it is.
				 OperateResult operateResult = (OperateResult) ObjectUtil.decode(result);
				 if (operateResult != null && OperateResult.RESULT_CODE_SUCCEED == operateResult.getResultCode()) {
					 @SuppressWarnings("unchecked")
					ListOperateResult<Merchant> listOperateResult = (ListOperateResult<Merchant>) operateResult;
					 // A successful result is a list result, so the merchants are taken from it
					 // and replace any earlier list.
					 merchants = listOperateResult.getList();
					 logger.debug("queryShopList() - merchants:{}", merchants);
					 // The adapter update is handed to the handler so it runs on the handler's
					 // thread rather than in the network callback.
					 handler.sendEmptyMessage(REFRESH_DATA);
				 }
			}
			
		});
	}
	
	/**
	 * Field-initialized Handler, bound to the looper of the thread that creates the fragment.
	 */
	Handler handler=new Handler(){
		public void handleMessage(Message msg){
			switch (msg.what) {
			case REFRESH_DATA:
				logger.debug("queryShopList() - handler");
				// The adapter is built and attached only once; later messages reuse it and just
				// pass in the new list.
				if (shopListAdapter == null) {
					shopListAdapter = new ShopListAdapter(context, merchants);
					xlShopList.setAdapter(shopListAdapter);
				}
				shopListAdapter.setDatas(merchants);
				shopListAdapter.notifyDataSetChanged();
				break;
			}
			
			
		}
	};

	/** 根据View的父布局设置View的位置大小 */
	private void setViewParams(View view, Integer left, Integer top,
			Integer width, Integer height) {
		// Expects the view to carry RelativeLayout.LayoutParams; a view with no params yet gets a
		// fresh wrap_content set.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
		if (lp == null) {
			lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
		}
		if (left != null) {
			lp.leftMargin = AdaptiveUtil.getTranslateX(left, dw, designWidth);
		}
		if (top != null) {
			lp.topMargin = AdaptiveUtil.getTranslateY(top, dh, designHeight);
		}
		if (width != null) {
			lp.width = AdaptiveUtil.getScaleW(width, 1f, dw, designWidth);
		}
		if (height != null) {
			lp.height = AdaptiveUtil.getScaleH(height, 1f, dh, designHeight);
		}
		// Setting the params back makes the view lay out again with the new values.
		view.setLayoutParams(lp);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_add:
			// Opens the screen for joining as a merchant.
			Intent intent = new Intent(context, BecomeMerchantActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_home_page:
			try {
				// Home navigation needs the host to be MainActivity; with any other host the cast
				// throws, and the exception is only logged.
				MainActivity mainActivity = (MainActivity) getActivity();
				mainActivity.showHomePage();
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
			break;
		// Each chest click toggles the coupon. With the overlay gone, it fills in the coupon text,
		// shows the overlay with the show animation and opens only this chest. Otherwise it closes
		// all chests and plays the dismiss animation.
		case R.id.iv_one:
			try {
				if (rl_box.getVisibility() == View.GONE) {
					if (rl_box != null) {
						tv_box.setText("青山果园优惠券");
						tv_box_cost.setText("50元");
						rl_box.setVisibility(View.VISIBLE);
						// Attaches the show animation to the card as the overlay becomes visible;
						// closing uses startAnimation instead.
						rl_box_content.setAnimation(animation);
					}
					// Exactly one chest shows open while its coupon is up.
					iv_one.setImageResource(R.drawable.img_chest_open);
					iv_two.setImageResource(R.drawable.img_chest_close);
					iv_three.setImageResource(R.drawable.img_chest_close);
				} else {
					iv_one.setImageResource(R.drawable.img_chest_close);
					iv_two.setImageResource(R.drawable.img_chest_close);
					iv_three.setImageResource(R.drawable.img_chest_close);
					rl_box_content.startAnimation(animationDis);
					
				}
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}

			break;
		// The same toggle as the first chest, with this chest's coupon text and amount.
		case R.id.iv_two:
			try {
				if (rl_box.getVisibility() == View.GONE) {
					if (rl_box != null) {
						tv_box.setText("飞驰汽修优惠券");
						tv_box_cost.setText("80元");
						rl_box.setVisibility(View.VISIBLE);
						rl_box_content.setAnimation(animation);
					}
					iv_two.setImageResource(R.drawable.img_chest_open);
					iv_one.setImageResource(R.drawable.img_chest_close);
					iv_three.setImageResource(R.drawable.img_chest_close);
				} else {
					iv_two.setImageResource(R.drawable.img_chest_close);
					iv_one.setImageResource(R.drawable.img_chest_close);
					iv_three.setImageResource(R.drawable.img_chest_close);
					rl_box_content.startAnimation(animationDis);
				
				}
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
			break;
		// The same toggle again for the third chest, with its own coupon text.
		case R.id.iv_three:
			try {
				if (rl_box.getVisibility() == View.GONE) {
					if (rl_box != null) {
						tv_box.setText("晨光文具优惠券");
						tv_box_cost.setText("80元");
						rl_box.setVisibility(View.VISIBLE);
						rl_box_content.setAnimation(animation);
					}
					iv_one.setImageResource(R.drawable.img_chest_close);
					iv_two.setImageResource(R.drawable.img_chest_close);
					iv_three.setImageResource(R.drawable.img_chest_open);
				} else {
					iv_one.setImageResource(R.drawable.img_chest_close);
					iv_two.setImageResource(R.drawable.img_chest_close);
					iv_three.setImageResource(R.drawable.img_chest_close);
					rl_box_content.startAnimation(animationDis);
				
				}
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			} 
			break;
		// Tapping the card itself only closes it: all chests shut, and the dismiss animation hides
		// the overlay when it ends.
		case R.id.rl_box_content:
			try {
				iv_one.setImageResource(R.drawable.img_chest_close);
				iv_two.setImageResource(R.drawable.img_chest_close);
				iv_three.setImageResource(R.drawable.img_chest_close);
				rl_box_content.startAnimation(animationDis);
			
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
			
			break;
		}
	}

	/**
	 * Ends the refreshing header at once; the shop list is not queried again.
	 */
	@Override
	public void onRefresh() {
		if (xlShopList != null) {
			xlShopList.stopRefresh();
		}
	}

	/**
	 * Load-more does nothing, so the list never fetches further pages.
	 */
	@Override
	public void onLoadMore() {

	}
}
