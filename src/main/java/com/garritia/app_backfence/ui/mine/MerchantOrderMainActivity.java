/*
 * Hosts four merchant order lists in a ViewPager, with a four-tab bottom bar that has a label and
 * an indicator bar for each tab. A tab tap and a page swipe both end in setSelectedTitle, which
 * keeps selectList, the indicator visibility, the label colours and selectID in step with the
 * current page. onCreate must store the screen size in dw/dh before initView runs, because every
 * setViewParams and font-size call scales the 720x1280 design values by them. initView also has to
 * build selectList before the adapter is attached, since getCount reads its length.
 */
package com.garritia.app_backfence.ui.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.garritia.app.backfence.R;
import com.garritia.app_backfence.ui.merorderfragment.MerchantOrderDelayEvaluateFragment;
import com.garritia.app_backfence.ui.merorderfragment.MerchantOrderDelayFinishFragment;
import com.garritia.app_backfence.ui.merorderfragment.MerchantOrderDelayPayFragment;
import com.garritia.app_backfence.ui.merorderfragment.MerchantOrderDelayReceiptFragment;
import com.garritia.appkits.ui.AdaptiveUtil;

import java.util.ArrayList;

// 商家订单主页面
public class MerchantOrderMainActivity extends FragmentActivity implements OnClickListener {
	
	public static int designWidth = 720;
	public static int designHeight = 1280;
	/**
	 * Screen width and height in pixels, written in onCreate. They are static, so every instance
	 * of this class shares the values from the most recent onCreate.
	 */
	public static int dw = 0;
	public static int dh = 0;
	
	private RelativeLayout rlGroupMain;
	private RelativeLayout rlActivityMain;
	private RelativeLayout rlFindMain;
	private RelativeLayout rlMineMain;
	
	/**
	 * Nothing in this class reads or writes this list.
	 */
	private ArrayList<ImageView> mBottomIvs = new ArrayList<ImageView>();
	private TextView mTvGroupButtom;
	private TextView mTvActivityButtom;
	private TextView mTvFindButtom;
	private TextView mTvMineButtom;
	private TextView[] textViewList = null;								// 底部选中指示条
	/**
	 * Starts at -1 so that no tab counts as selected until the first setSelectedTitle call sets a
	 * real index.
	 */
	private int selectID = -1;											// 选中的编号
	private LinearLayout mLlMainBottom = null;
	private TextView mTvGroupName = null;
	private TextView mTvActivityName = null;
	private TextView mTvFindName = null;
	private TextView mTvMineName = null;
	private ViewPager mMainViewPager = null;
	private int[] selectList = null;									// 选中状态列表
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.merchant_order_layout);
		
		// Must run before initView, because setViewParams and getFontSize divide against these
		// values.
		dw = AdaptiveUtil.getScreenWidthPixels(this);
		dh = AdaptiveUtil.getScreenHeightPixels(this);
		
		initView();
	}
	
	private void initView() {
		
        RelativeLayout rl_group_head = (RelativeLayout) findViewById(R.id.rl_group_head);
        // Arguments are design pixels on the 720x1280 canvas, and a null leaves that field
        // unchanged. Here only the header height is set.
        setViewParams(rl_group_head,null,null,null,100);
        
        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        setViewParams(rl_back,35,null,70,70);
        
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        setViewParams(iv_back,null,null,16,26);
        
        TextView tv_head_title = (TextView) findViewById(R.id.tv_head_title);
        tv_head_title.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float) AdaptiveUtil.getFontSize(30, designWidth, dw));
        
		mLlMainBottom = (LinearLayout) findViewById(R.id.ll_main_bottom);
		mMainViewPager = (ViewPager) findViewById(R.id.main_viewPager);
		rlGroupMain = (RelativeLayout) findViewById(R.id.RelativeLayout1);
		rlActivityMain = (RelativeLayout) findViewById(R.id.RelativeLayout2);
		rlFindMain = (RelativeLayout) findViewById(R.id.RelativeLayout3);
		rlMineMain = (RelativeLayout) findViewById(R.id.RelativeLayout4);
		// Width 720 is the full design width, so the pager and the bottom bar span the whole
		// screen after scaling. The pager height keeps its layout value.
		setViewParams(mMainViewPager, null, null, 720, null);
		setViewParams(mLlMainBottom, null, null, 720, 62);
		mTvGroupButtom = (TextView) findViewById(R.id.textView1);
		mTvActivityButtom = (TextView) findViewById(R.id.textView2);
		mTvFindButtom = (TextView) findViewById(R.id.textView3);
		mTvMineButtom = (TextView) findViewById(R.id.textView4);
		// Each indicator bar is 75x4 design pixels, a thin strip under its tab label.
		setViewParams(mTvGroupButtom, null, null, 75, 4);
		setViewParams(mTvActivityButtom, null, null, 75, 4);
		setViewParams(mTvFindButtom, null, null, 75, 4);
		setViewParams(mTvMineButtom, null, null, 75, 4);
		// 底部条文本size
		int tv_size = AdaptiveUtil.getFontSize(25, designWidth, dw);
		mTvGroupName = (TextView) findViewById(R.id.tv_buttom_group);
		mTvGroupName.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)tv_size);
		mTvActivityName = (TextView) findViewById(R.id.tv_bottom_activity);
		mTvActivityName.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)tv_size);
		mTvFindName = (TextView) findViewById(R.id.tv_bottom_find);
		mTvFindName.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)tv_size);
		mTvMineName = (TextView) findViewById(R.id.tv_bottom_mine);
		mTvMineName.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)tv_size);
		// 1为隐藏 0为显示
		selectList = new int[]{1,1,1,1};
		// The order here fixes the tab index: 0 group, 1 activity, 2 find, 3 mine. The same order
		// is used by the click listener, by getItem and by the colour switch in setSelectedTitle.
		textViewList = new TextView[]{mTvGroupButtom, mTvActivityButtom, mTvFindButtom, mTvMineButtom};
		rlGroupMain.setOnClickListener(listener);
		rlActivityMain.setOnClickListener(listener);
		rlFindMain.setOnClickListener(listener);
		rlMineMain.setOnClickListener(listener);
		mMainViewPager.setAdapter(adapterF);
		mMainViewPager.setOnPageChangeListener(changeListener);
		// Marks tab 0 as selected at start, so the indicator and the red label match the pager's
		// first page.
		setSelectedTitle(0);
	}
	
	/**
	 * 统一设置RelativeLayout布局参数
	 * 
	 * @param view
	 * @param left
	 * @param top
	 * @param width
	 * @param height
	 */
	private void setViewParams(View view, Integer left, Integer top, Integer width, Integer height){
		
		// The cast requires the parent to be a RelativeLayout, or the view to have no params yet.
		// Params from any other parent type throw ClassCastException here.
		LayoutParams lp = (LayoutParams) view.getLayoutParams();
		if(lp == null){
			// Views with no params get wrap_content in both directions, so unset dimensions stay
			// content-sized.
			lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}
		if(left != null){lp.leftMargin = AdaptiveUtil.getTranslateX(left, dw, designWidth);}
		if(top != null){lp.topMargin = AdaptiveUtil.getTranslateY(top, dh, designHeight);}
		if(width != null){lp.width = AdaptiveUtil.getScaleW(width, 1, dw, designWidth);}
		if(height != null){lp.height = AdaptiveUtil.getScaleH(height, 1, dh, designHeight);}
		// Setting the params again is what makes the changed margins and sizes take effect in
		// layout.
		view.setLayoutParams(lp);
	}
	
	
	
	
    @Override
    public void onClick(View view) {
        // Only the back button is routed here. The four tabs use the separate listener field.
        switch (view.getId()) {
            case R.id.rl_back:
            	finish();
                return;
        }
    }
    
    
/**
 * The page count comes from selectList, so adding a page means growing selectList, textViewList
 * and the getItem switch together.
 */
private FragmentPagerAdapter adapterF = new FragmentPagerAdapter(getSupportFragmentManager()) {
		
	    // 显示几个fragment
		@Override
		public int getCount() {
			return selectList.length;
		}
		
		// Leaves super.destroyItem uncalled, so a page scrolled out of range is never detached.
		// The fragments that getItem built stay in place and are not re-created.
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}

        // 跳转到哪个fragment
		@Override
		public Fragment getItem(int position) {
			// Only positions 0 to 3 are requested, because getCount is 4. Any other position would
			// return null.
			Fragment fragment = null;
			switch (position) {
			case 0:
				fragment = new MerchantOrderDelayPayFragment();
				break;
				
			case 1:
				fragment = new MerchantOrderDelayReceiptFragment();
				break;
				
			case 2:
				fragment = new MerchantOrderDelayEvaluateFragment();
				break;
				
			case 3:
				fragment = new MerchantOrderDelayFinishFragment();
				break;

			default:
				break;
			}
			return fragment;
		}

	};
	
	private OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Makes the pager visible on every tab tap before the tab is switched.
			mMainViewPager.setVisibility(View.VISIBLE);
			switch (v.getId()) {
			case R.id.RelativeLayout1:
				// Tapping the tab that is already selected does nothing. This avoids resetting the
				// tab state and asking the pager to move to the same item again.
				if (selectID == 0) {
					break;
				}
				setSelectedTitle(0);
				// Calling setCurrentItem also fires onPageSelected, which calls setSelectedTitle
				// with the same index again. The second call leaves the state unchanged.
				mMainViewPager.setCurrentItem(0);
				break;
				
			case R.id.RelativeLayout2:
				if (selectID == 1) {
					break;
				}
				setSelectedTitle(1);
				mMainViewPager.setCurrentItem(1);
				break;
				
			case R.id.RelativeLayout3:
				if (selectID == 2) {
					break;
				}
				setSelectedTitle(2);
				mMainViewPager.setCurrentItem(2);
				break;
				
			case R.id.RelativeLayout4:
				if (selectID == 3) {
					break;
				}
				setSelectedTitle(3);
				mMainViewPager.setCurrentItem(3);
				break;

			default:
				break;
			}
		}
	};
	/**
	 * 设置该按钮被选中
	 * 
	 * 显示指示条并将文字变红
	 * 
	 * @param position
	 */
	private void setSelectedTitle(int position) {

		// Clears whichever tab is currently marked 0, hiding its indicator, so at most one entry
		// is 0 after this method runs.
		for (int i = 0; i < selectList.length; i++) {
			if (selectList[i] == 0) {
				selectList[i] = 1;
				textViewList[i].setVisibility(View.INVISIBLE);
			}
		}
		// -1 deselects every tab and leaves selectID unchanged. Any other value must be 0 to 3, or
		// the array indexing throws.
		if (position != -1) {
			selectList[position] = 0;
			textViewList[position].setVisibility(View.VISIBLE);
			selectID = position;
		}

		// Turns the label of the chosen tab red and resets the other three to the normal text
		// colour. For example, position 2 makes only mTvFindName red. -1 resets all four.
		switch (position) {
		case -1:
			mTvActivityName.setTextColor(getResources().getColor(R.color.color_text));
			mTvGroupName.setTextColor(getResources().getColor(R.color.color_text));
			mTvFindName.setTextColor(getResources().getColor(R.color.color_text));
			mTvMineName.setTextColor(getResources().getColor(R.color.color_text));
			break;
			
		case 0:
			mTvActivityName.setTextColor(getResources().getColor(R.color.color_text));
			mTvGroupName.setTextColor(getResources().getColor(com.garritia.appkits.R.color.red));
			mTvFindName.setTextColor(getResources().getColor(R.color.color_text));
			mTvMineName.setTextColor(getResources().getColor(R.color.color_text));
			break;
			
		case 1:
			mTvActivityName.setTextColor(getResources().getColor(com.garritia.appkits.R.color.red));
			mTvGroupName.setTextColor(getResources().getColor(R.color.color_text));
			mTvFindName.setTextColor(getResources().getColor(R.color.color_text));
			mTvMineName.setTextColor(getResources().getColor(R.color.color_text));
			break;
			
		case 2:
			mTvActivityName.setTextColor(getResources().getColor(R.color.color_text));
			mTvGroupName.setTextColor(getResources().getColor(R.color.color_text));
			mTvFindName.setTextColor(getResources().getColor(com.garritia.appkits.R.color.red));
			mTvMineName.setTextColor(getResources().getColor(R.color.color_text));
			break;
		case 3:
			mTvActivityName.setTextColor(getResources().getColor(R.color.color_text));
			mTvGroupName.setTextColor(getResources().getColor(R.color.color_text));
			mTvFindName.setTextColor(getResources().getColor(R.color.color_text));
			mTvMineName.setTextColor(getResources().getColor(com.garritia.appkits.R.color.red));
			break;

		default:
			break;
		}
	}

	/**
	 * Keeps the tab bar in step when the user swipes between pages instead of tapping a tab.
	 */
	private ViewPager.SimpleOnPageChangeListener changeListener = new ViewPager.SimpleOnPageChangeListener() {

		@SuppressWarnings("deprecation")
		@Override
		public void onPageSelected(int position) {
			setSelectedTitle(position);
		}
	};
	
}
