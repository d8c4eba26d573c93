/*
 * A "My orders" screen with a header, a ViewPager of four order-status fragments and a bottom tab
 * strip of four tabs. Tab clicks and page swipes both go through setSelectedTitle, which keeps one
 * underline indicator visible and one tab label red in step with the current page. selectList,
 * textViewList and selectID hold that selection state. All sizes are design values on a 720x1280
 * canvas, scaled by setViewParams using the static screen size captured in onCreate.
 */
package com.garritia.app_backfence.ui.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.app.backfence.R;
import com.garritia.app_backfence.ui.userorderfragment.UserOrderDelayEvaluateFragment;
import com.garritia.app_backfence.ui.userorderfragment.UserOrderDelayFinishFragment;
import com.garritia.app_backfence.ui.userorderfragment.UserOrderDelayPayFragment;
import com.garritia.app_backfence.ui.userorderfragment.UserOrderDelayReceiptFragment;
import com.garritia.appkits.ui.AdaptiveUtil;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserOrderMainActivity extends FragmentActivity implements View.OnClickListener {
    private static Logger logger = LoggerFactory.getLogger(UserOrderMainActivity.class);
    public static int designWidth = 720;
    public static int designHeight = 1280;
    /**
     * Static, so every instance of this activity shares these values; onCreate refreshes them
     * before any layout is scaled.
     */
    public static int dw = 0;
    public static int dh = 0;
    private RelativeLayout rlGroupMain;
    private RelativeLayout rlActivityMain;
    private RelativeLayout rlFindMain;
    private RelativeLayout rlMineMain;

    private ArrayList<ImageView> mBottomIvs = new ArrayList<ImageView>();

    /**
     * The underline views under each tab, indexed the same as the pager pages and selectList.
     */
    private TextView[] textViewList = null;
    /**
     * Index of the selected tab, or -1 before the first setSelectedTitle call; the click listener
     * uses it to ignore taps on the tab already shown.
     */
    private int selectID = -1;

    private LinearLayout mLlMainBottom = null;
    private TextView mTvGroupName = null;
    private TextView mTvActivityName = null;
    private TextView mTvFindName = null;
    private TextView mTvMineName = null;
    private ViewPager mMainViewPager = null;
    private TextView mTvGroupButtom;
    private TextView mTvActivityButtom;
    private TextView mTvFindButtom;
    private TextView mTvMineButtom;
    /**
     * One slot per tab: 0 marks the selected tab and 1 every other. Its length also gives the
     * adapter's page count, so it must be set before the adapter is attached.
     */
    private int[] selectList = null;


    /**
     * Built at field initialisation, and getSupportFragmentManager is called at that time.
     */
    private FragmentPagerAdapter adapterF = new FragmentPagerAdapter(getSupportFragmentManager()) {
        @Override
        public int getCount() {
            return selectList.length;
        }

        // The empty body replaces FragmentPagerAdapter's own destroyItem, so a page that leaves
        // the pager's kept range is not detached and its fragment stays attached.
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // Positions 0 to 3 map to the pay, receipt, evaluate and finish fragments; any other
            // position returns null, which getCount's value of 4 keeps from being requested.
            switch (position) {
                case 0:
                    fragment = new UserOrderDelayPayFragment();
                    break;
                case 1:
                    fragment = new UserOrderDelayReceiptFragment();
                    break;
                case 2:
                    fragment = new UserOrderDelayEvaluateFragment();
                    break;
                case 3:
                    fragment = new UserOrderDelayFinishFragment();
                    break;
            }
            return fragment;
        }
    };

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Setting the item moves the pager, and a real page change also fires onPageSelected,
            // which runs setSelectedTitle again with the same position and the same result.
            mMainViewPager.setVisibility(View.VISIBLE);
            switch (v.getId()) {
                case R.id.RelativeLayout1:
                    if (selectID != 0) {
                        setSelectedTitle(0);
                        mMainViewPager.setCurrentItem(0);
                    }
                    break;
                case R.id.RelativeLayout2:
                    if (selectID != 1) {
                        setSelectedTitle(1);
                        mMainViewPager.setCurrentItem(1);
                    }
                    break;
                case R.id.RelativeLayout3:
                    if (selectID != 2) {
                        setSelectedTitle(2);
                        mMainViewPager.setCurrentItem(2);
                    }
                    break;
                case R.id.RelativeLayout4:
                    if (selectID != 3) {
                        setSelectedTitle(3);
                        mMainViewPager.setCurrentItem(3);
                    }
                    break;
            }
        }
    };

    /**
     * Keeps the tab strip in step when the user swipes instead of tapping a tab.
     */
    private ViewPager.SimpleOnPageChangeListener changeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            setSelectedTitle(position);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_order_layout);
        // Screen size must be read before initView, because every setViewParams call there scales
        // against dw and dh.
        dw = AdaptiveUtil.getScreenWidthPixels(this);
        dh = AdaptiveUtil.getScreenHeightPixels(this);
        initView();
    }

    private void initView() {

        RelativeLayout rl_group_head = (RelativeLayout) findViewById(R.id.rl_group_head);
        setViewParams(rl_group_head, null, null, null, 100);

        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        setViewParams(rl_back, 40, null, 50, 50);

        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        setViewParams(iv_back, null, null, 16, 26);

        TextView tv_head_title = (TextView) findViewById(R.id.tv_head_title);
        tv_head_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));


        mLlMainBottom = (LinearLayout) findViewById(R.id.ll_main_bottom);
        mMainViewPager = (ViewPager) findViewById(R.id.main_viewPager);
        rlGroupMain = (RelativeLayout) findViewById(R.id.RelativeLayout1);
        rlActivityMain = (RelativeLayout) findViewById(R.id.RelativeLayout2);
        rlFindMain = (RelativeLayout) findViewById(R.id.RelativeLayout3);
        rlMineMain = (RelativeLayout) findViewById(R.id.RelativeLayout4);
        setViewParams(mMainViewPager, null, null, 720, null);
        // The pager and bottom strip take the full 720 design width; the strip is 62 design pixels
        // tall.
        setViewParams(mLlMainBottom, null, null, 720, 62);

        mTvGroupButtom = (TextView) findViewById(R.id.textView1);
        mTvActivityButtom = (TextView) findViewById(R.id.textView2);
        mTvFindButtom = (TextView) findViewById(R.id.textView3);
        mTvMineButtom = (TextView) findViewById(R.id.textView4);

        // Each tab's underline is 75 by 4 design pixels; all four start in the state set by the
        // XML until setSelectedTitle shows one.
        setViewParams(mTvGroupButtom, null, null, 75, 4);
        setViewParams(mTvActivityButtom, null, null, 75, 4);
        setViewParams(mTvFindButtom, null, null, 75, 4);
        setViewParams(mTvMineButtom, null, null, 75, 4);

        int tv_size = AdaptiveUtil.getFontSize(25, designWidth, dw);

        mTvGroupName = (TextView) findViewById(R.id.tv_buttom_group);
        mTvGroupName.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_size);

        mTvActivityName = (TextView) findViewById(R.id.tv_bottom_activity);
        mTvActivityName.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_size);

        mTvFindName = (TextView) findViewById(R.id.tv_bottom_find);
        mTvFindName.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_size);

        mTvMineName = (TextView) findViewById(R.id.tv_bottom_mine);
        mTvMineName.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_size);

        // All tabs start unselected; the setSelectedTitle(0) call at the end of initView then
        // selects the first.
        selectList = new int[]{1, 1, 1, 1};

        textViewList = new TextView[]{mTvGroupButtom, mTvActivityButtom, mTvFindButtom, mTvMineButtom,};

        rlGroupMain.setOnClickListener(listener);
        rlActivityMain.setOnClickListener(listener);
        rlFindMain.setOnClickListener(listener);
        rlMineMain.setOnClickListener(listener);

        mMainViewPager.setAdapter(adapterF);
        // The adapter is attached only after selectList exists, since getCount reads its length.
        mMainViewPager.setOnPageChangeListener(changeListener);

        setSelectedTitle(0);

    }

    private void setViewParams(View view, Integer left, Integer top, Integer width, Integer height) {
        // Same scaling rule as in the password screen: the parent must be a RelativeLayout for
        // this cast. Null arguments leave that value as is, and missing params become
        // WRAP_CONTENT.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (lp == null) {
            lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }

        if (left != null)
            lp.leftMargin = AdaptiveUtil.getTranslateX(left, dw, designWidth);
        if (top != null)
            lp.topMargin = AdaptiveUtil.getTranslateY(top, dh, designHeight);
        if (width != null)
            lp.width = AdaptiveUtil.getScaleW(width, 1.0f, dw, designWidth);
        if (height != null)
            lp.height = AdaptiveUtil.getScaleH(height, 1.0f, dh, designHeight);

        view.setLayoutParams(lp);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }

    /**
     * Clears the previous selection by hiding every underline whose slot is 0, then marks the new
     * one. For example, going from 0 to 2 sets slot 0 back to 1 and hides underline 0, then sets
     * slot 2 to 0, shows underline 2 and sets selectID to 2.
     */
    private void setSelectedTitle(int position) {
        for (int i = 0; i < selectList.length; i++) {
            if (selectList[i] == 0) {
                selectList[i] = 1;
                textViewList[i].setVisibility(View.INVISIBLE);
            }
        }
        // -1 deselects all: no underline is shown and selectID keeps its old value. Any other
        // value outside 0 to 3 throws ArrayIndexOutOfBoundsException.
        if (position != -1) {
            selectList[position] = 0;
            textViewList[position].setVisibility(View.VISIBLE);
            selectID = position;
        }

        // Exactly one label is colored red, the one for the chosen tab, and the rest use
        // color_text. For -1 none is red.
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

        }

    }

}
