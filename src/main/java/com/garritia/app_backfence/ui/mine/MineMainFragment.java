/*
 * Builds the profile screen and keeps it current. onCreateView inflates the layout, stores the
 * screen size in the static dw and dh, creates the two DAOs and reads the current user. initView
 * then scales every row's margins, sizes and fonts from a 720x1280 design grid through
 * setViewParams and AdaptiveUtil. Each onResume reloads the user and the interest list, and
 * initViewData copies them into the avatar, nickname, interest and points views. Taps on rows with
 * a registered listener reach onClick, which starts an activity, switches MainActivity to its home
 * page or runs an update check.
 */
package com.garritia.app_backfence.ui.mine;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.garritia.app.backfence.R;
import com.garritia.app_backfence.ui.MainActivity;
import com.garritia.app_backfence.util.PhotoUtils;
import com.garritia.appbackfencelib.commom.Contants;
import com.garritia.appbackfencelib.db.dao.UserInfoDAO;
import com.garritia.appbackfencelib.db.dao.UserInterestTypeDAO;
import com.garritia.appbackfencelib.db.dao.impl.UserInfoDAOImpl;
import com.garritia.appbackfencelib.db.dao.impl.UserInterestTypeDAOImpl;
import com.garritia.appbackfencelib.db.model.UserInfo;
import com.garritia.appbackfencelib.db.model.UserInterestType;
import com.garritia.appbackfencelib.net.URL;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.appkits.update.CustomUpdateChecker;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@TargetApi(16)
public class MineMainFragment extends Fragment implements View.OnClickListener {
    private static  Logger logger = LoggerFactory.getLogger(MineMainFragment.class);
    //“我的”主界面布局View
    private View mMainView = null;
    //上下文对象
    private Context context;
    //当前登录人信息
    private UserInfo curUserInfo = null;
    //兴趣业务接口(用户兴趣)
    private UserInterestTypeDAO userInterestTypeDAO = null;
    //兴趣集合
    private List<UserInterestType> userInterestTypes = null;
    //用户业务接口
    private UserInfoDAO userInfoDAO = null;

    /**
     * The reference canvas in pixels that every literal size, margin and font in this class is
     * written against; AdaptiveUtil receives it together with the real screen size.
     */
    public static int designWidth = 720, designHeight = 1280;
    /**
     * The real screen size in pixels. Both start at 0 and are filled in onCreateView before
     * initView runs, because setViewParams and every font call read them. Being static, each new
     * instance overwrites them.
     */
    public static int dw = 0, dh = 0;

    //视图控件
    private ImageView iv_icon;
    /**
     * These views are fields, unlike the other looked-up views, because initViewData writes into
     * them after initView has returned.
     */
    private TextView tv_nickname;
    private TextView tv_interest;
    private TextView tv_integral;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's own layout_ attributes are not applied; the
        // fragment manager attaches the returned view.
        mMainView = inflater.inflate(R.layout.activity_mine_layout, null);
        context = getActivity();
        // Must come before initView: every scaled value there is computed from dw and dh.
        dw = AdaptiveUtil.getScreenWidthPixels(getActivity());
        dh = AdaptiveUtil.getScreenHeightPixels(getActivity());
        userInfoDAO = new UserInfoDAOImpl(getActivity());
        userInterestTypeDAO = new UserInterestTypeDAOImpl(context);
        // This first read only decides, inside initView, whether the shop row is shown; onResume
        // reads the user again before any data is displayed.
        curUserInfo = userInfoDAO.queryUserInfo();
        initView();
         return mMainView;
    }

    //初始化控件
    private void initView() {

        //头部
        RelativeLayout rl_group_head= (RelativeLayout) mMainView.findViewById(R.id.rl_group_head);
        // Only the height is set (100 on the 1280 design height); the null arguments leave margins
        // and width as the XML defines them.
        setViewParams(rl_group_head, null, null, null, 100);

        TextView tv_head_title = (TextView) mMainView.findViewById(R.id.tv_head_title);
        tv_head_title.setText("我的资料");
        // The size is applied in raw pixels (COMPLEX_UNIT_PX), so the platform does not scale the
        // already adapted value a second time by density or font scale.
        tv_head_title.setTextSize(TypedValue.COMPLEX_UNIT_PX,AdaptiveUtil.getFontSize(30, designWidth, dw));

        //首页
        RelativeLayout ll_home_page = (RelativeLayout) mMainView.findViewById(R.id.ll_home_page);
        ll_home_page.setOnClickListener(this);
        // Left margin 624 on the 720 design width with a 70x70 box; the horizontal value is scaled
        // by dw and the vertical one by dh.
        setViewParams(ll_home_page, 624, null, 70, 70);

        ImageView iv_home_page = (ImageView) mMainView.findViewById(R.id.iv_home_page);
        setViewParams(iv_home_page, null, null, 32, 33);

        //头像-昵称（上面椭圆控件）
        RelativeLayout rl_icon = (RelativeLayout) mMainView.findViewById(R.id.rl_icon);
        setViewParams(rl_icon, null, null, null, 215);

        iv_icon = (ImageView) mMainView.findViewById(R.id.iv_icon);
        // The avatar gets a 150x150 design box 10 design pixels below the top of its container;
        // taps open the profile editor in onClick.
        setViewParams(iv_icon, null, 10, 150, 150);
        iv_icon.setOnClickListener(this);

        tv_nickname = (TextView) mMainView.findViewById(R.id.tv_nickname);
        tv_nickname.setTextSize(TypedValue.COMPLEX_UNIT_PX,AdaptiveUtil.getFontSize(28,designWidth,dw));

        // One 28 design pixel font size shared by every row label and value below.
        int size = AdaptiveUtil.getFontSize(28, designWidth, dw);//28
        int size30 = AdaptiveUtil.getFontSize(22, designWidth, dw);//22
        //我的兴趣
        int hei = 90;
        // hei (90) is the common design height of every menu row. The top margin of 10 separates
        // this first row from the avatar block.
        RelativeLayout rl_interest = (RelativeLayout) mMainView.findViewById(R.id.rl_interest);
        setViewParams(rl_interest, null, 10, null, hei);
        rl_interest.setOnClickListener(this);

        TextView tv_interest_text = (TextView) mMainView.findViewById(R.id.tv_interest_text);
        tv_interest_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        setViewParams(tv_interest_text, 30, null, null, null);

        ImageView iv_interest_line = (ImageView) mMainView.findViewById(R.id.iv_interest_line);
        setViewParams(iv_interest_line, null, null, null, 17);

        tv_interest= (TextView) mMainView.findViewById(R.id.tv_interest);
        tv_interest.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        int pd1 = 50;
        // The right padding is converted with the horizontal scale (factor 1.0), so it shrinks and
        // grows with screen width like the margins do.
        int r_width = AdaptiveUtil.getScaleW(pd1, 1.0f, dw, designWidth);
        tv_interest.setPadding(0, 0, r_width, 0);

        ImageView iv_interest_arrow = (ImageView) mMainView.findViewById(R.id.iv_interest_arrow);
        // Every arrow uses the same numbers: left edge at 674, 16 wide, so its right edge lands at
        // 690 of the 720 design width, 26 high.
        setViewParams(iv_interest_arrow, 674, null, 16, 26);

        //我的好友
        RelativeLayout rl_friend = (RelativeLayout) mMainView.findViewById(R.id.rl_friend);
        // With no top margin this row sits directly under the interest row, forming one group.
        setViewParams(rl_friend, null, null, null, hei);
        rl_friend.setOnClickListener(this);
        TextView tv_friend_text = (TextView) mMainView.findViewById(R.id.tv_friend_text);
        tv_friend_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        setViewParams(tv_friend_text, 30, null, null, null);

        ImageView iv_friend_line = (ImageView) mMainView.findViewById(R.id.iv_friend_line);
        setViewParams(iv_friend_line, null, null, null, 17);

        ImageView iv_friend_arrow = (ImageView) mMainView.findViewById(R.id.iv_friend_arrow);
        setViewParams(iv_friend_arrow, 674, null, 16, 26);

        //我的积分
        RelativeLayout rl_integral = (RelativeLayout) mMainView.findViewById(R.id.rl_integral);
        // A top margin of 30 starts a new visual group of rows.
        setViewParams(rl_integral, null, 30, null, hei);

        TextView tv_integral_text = (TextView) mMainView.findViewById(R.id.tv_integral_text);
        tv_integral_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        setViewParams(tv_integral_text, 30, null, null, null);

        ImageView iv_integral_line = (ImageView) mMainView.findViewById(R.id.iv_integral_line);
        setViewParams(iv_integral_line, null, null, null, 17);



        tv_integral= (TextView) mMainView.findViewById(R.id.tv_integral);
        tv_integral.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        int pd2 = 70;
        // The points value gets 70 design pixels of right padding, 20 more than the interest
        // value's 50.
        int r_width2 = AdaptiveUtil.getScaleW(pd2, 1.0f, dw, designWidth);
        tv_integral.setPadding(0, 0, r_width2, 0);

        ImageView iv_integral_arrow = (ImageView) mMainView.findViewById(R.id.iv_integral_arrow);
        setViewParams(iv_integral_arrow, 674, null, 16, 26);

        //我的盒子
        RelativeLayout rl_box = (RelativeLayout) mMainView.findViewById(R.id.rl_box);
        setViewParams(rl_box, null, null, null, hei);

        TextView tv_box_text = (TextView) mMainView.findViewById(R.id.tv_box_text);
        tv_box_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        setViewParams(tv_box_text, 30, null, null, null);

        ImageView iv_box_line = (ImageView) mMainView.findViewById(R.id.iv_box_line);
        setViewParams(iv_box_line, null, null, null, 17);

        ImageView iv_box_arrow = (ImageView) mMainView.findViewById(R.id.iv_box_arrow);
        setViewParams(iv_box_arrow, 674, null, 16, 26);

        //我的订单
        RelativeLayout rl_order = (RelativeLayout) mMainView.findViewById(R.id.rl_order);
        setViewParams(rl_order, null, null, null, hei);
        rl_order.setOnClickListener(this);
        
        TextView tv_order_text = (TextView) mMainView.findViewById(R.id.tv_order_text);
        tv_order_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        setViewParams(tv_order_text, 30, null, null, null);

        ImageView iv_order_line = (ImageView) mMainView.findViewById(R.id.iv_order_line);
        setViewParams(iv_order_line, null, null, null, 17);

        ImageView iv_order_arrow = (ImageView) mMainView.findViewById(R.id.iv_order_arrow);
        setViewParams(iv_order_arrow, 674, null, 16, 26);

        //我的商铺
        RelativeLayout rl_shop = (RelativeLayout) mMainView.findViewById(R.id.rl_shop);
        setViewParams(rl_shop, null, null, null, hei);
        rl_shop.setOnClickListener(this);

        TextView tv_shop_text = (TextView) mMainView.findViewById(R.id.tv_shop_text);
        tv_shop_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        setViewParams(tv_shop_text, 30, null, null, null);

        ImageView iv_shop_line = (ImageView) mMainView.findViewById(R.id.iv_shop_line);
        setViewParams(iv_shop_line, null, null, null, 17);
        TextView tv_shop= (TextView) mMainView.findViewById(R.id.tv_shop);
        tv_shop.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        int pd3 = 70;
        int r_width3 = AdaptiveUtil.getScaleW(pd3, 1.0f, dw, designWidth);
        tv_shop.setPadding(0, 0, r_width3, 0);

        ImageView iv_shop_arrow = (ImageView) mMainView.findViewById(R.id.iv_shop_arrow);
        setViewParams(iv_shop_arrow, 674, null, 16, 26);

        // The shop row is hidden for a known user whose type is anything but 3. If no user was
        // stored yet the row stays visible. The check runs only here, so a type change seen later
        // in onResume takes effect only when the view is recreated.
        if (curUserInfo != null && curUserInfo.getUserType() != 3) {
            rl_shop.setVisibility(View.GONE);
        }

        //我的消息
        RelativeLayout rl_msg = (RelativeLayout) mMainView.findViewById(R.id.rl_msg);
        // A top margin of 20 opens the last group of rows.
        setViewParams(rl_msg, null, 20, null, hei);
        rl_msg.setOnClickListener(this);

        TextView tv_msg_text = (TextView) mMainView.findViewById(R.id.tv_msg_text);
        tv_msg_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        setViewParams(tv_msg_text, 30, null, null, null);

        ImageView iv_msg_line = (ImageView) mMainView.findViewById(R.id.iv_msg_line);
        setViewParams(iv_msg_line, null, null, null, 17);

        ImageView iv_msg_arrow = (ImageView) mMainView.findViewById(R.id.iv_msg_arrow);
        setViewParams(iv_msg_arrow, 674, null, 16, 26);

        //我要推广
        RelativeLayout rl_generalize = (RelativeLayout) mMainView.findViewById(R.id.rl_generalize);
        setViewParams(rl_generalize, null, null, null, hei);

        TextView tv_generalize_text = (TextView) mMainView.findViewById(R.id.tv_generalize_text);
        tv_generalize_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        setViewParams(tv_generalize_text, 30, null, null, null);

        ImageView iv_generalize_line = (ImageView) mMainView.findViewById(R.id.iv_generalize_line);
        setViewParams(iv_generalize_line, null, null, null, 17);

        ImageView iv_generalize_arrow = (ImageView) mMainView.findViewById(R.id.iv_generalize_arrow);
        setViewParams(iv_generalize_arrow, 674, null, 16, 26);

        //意见反馈
        RelativeLayout rl_feedback = (RelativeLayout) mMainView.findViewById(R.id.rl_feedback);
        setViewParams(rl_feedback, null, null, null, hei);

        TextView tv_feedback_text = (TextView) mMainView.findViewById(R.id.tv_feedback_text);
        tv_feedback_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        setViewParams(tv_feedback_text, 30, null, null, null);

        ImageView iv_feedback_line = (ImageView) mMainView.findViewById(R.id.iv_feedback_line);
        setViewParams(iv_feedback_line, null, null, null, 17);

        ImageView iv_feedback_arrow = (ImageView) mMainView.findViewById(R.id.iv_feedback_arrow);
        setViewParams(iv_feedback_arrow, 674, null, 16, 26);

        //检查更新
        RelativeLayout rl_check_update = (RelativeLayout) mMainView.findViewById(R.id.rl_check_update);
        setViewParams(rl_check_update, null, null, null, hei);
        // This row is routed to the update check in onClick.
        rl_check_update.setOnClickListener(this);
        TextView tv_check_update_text = (TextView) mMainView.findViewById(R.id.tv_check_update_text);
        tv_check_update_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        setViewParams(tv_check_update_text, 30, null, null, null);

        ImageView iv_check_update_line = (ImageView) mMainView.findViewById(R.id.iv_check_update_line);
        setViewParams(iv_check_update_line, null, null, null, 17);

        ImageView iv_check_update_arrow = (ImageView) mMainView.findViewById(R.id.iv_check_update_arrow);
        setViewParams(iv_check_update_arrow, 674, null, 16, 26);

        //设置
        RelativeLayout rl_setting = (RelativeLayout) mMainView.findViewById(R.id.rl_setting);
        setViewParams(rl_setting, null, null, null, hei);
        rl_setting.setOnClickListener(this);

        TextView tv_setting_text = (TextView) mMainView.findViewById(R.id.tv_setting_text);
        tv_setting_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        setViewParams(tv_setting_text, 30, null, null, null);

        ImageView iv_setting_line = (ImageView) mMainView.findViewById(R.id.iv_setting_line);
        setViewParams(iv_setting_line, null, null, null, 17);

        ImageView iv_setting_arrow = (ImageView) mMainView.findViewById(R.id.iv_setting_arrow);
        setViewParams(iv_setting_arrow, 674, null, 16, 26);
    }

    /**
     * Runs on first display and on every return, for example after the profile or interest editor
     * closes, so their edits appear without recreating the view.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Also stores the fresh user in MainActivity's static field, so the activity sees the same
        // copy that this fragment shows.
        MainActivity.curUserInfo = userInfoDAO.queryUserInfo();
        curUserInfo = MainActivity.curUserInfo;
        logger.debug("onCreateView() - curUserInfo:{}",curUserInfo);
        // The interests are reloaded each time. onClick later builds the selection string from
        // this same list.
        userInterestTypes = userInterestTypeDAO.queryAllInterestInfo();
        logger.debug("onCreateView() - userInterestTypes:{}",userInterestTypes.size());
        initViewData();
    }

    //更新视图
    private void initViewData() {
        // Fallback read when no user was loaded. If it is still null, nothing is written and the
        // views keep their previous text.
        if (curUserInfo == null) {
            curUserInfo = userInfoDAO.queryUserInfo();
        }
        if (curUserInfo != null) {
            // String concatenation turns the icon value into text, so a null value becomes "null"
            // and is appended to the upload path in imageLoad.
            imageLoad(iv_icon, curUserInfo.getUserIcon() + "");
            tv_nickname.setText(curUserInfo.getNickName() + "");

            String interes = "";
            // Each name is followed by two spaces, so names A and B give "A  B  ", trailing spaces
            // included. An empty list gives "" and clears the field.
            for (int i = 0; i < userInterestTypes.size(); i++) {
                interes += userInterestTypes.get(i).getInterestName() + "  ";
            }
            tv_interest.setText(interes);
            tv_integral.setText("积分：" + curUserInfo.getIntegral());
        }
    }

    /**
     * 加载图片
     *
     * @param imageView
     * @param fileID
     */
    public void imageLoad(final ImageView imageView, String fileID) {
        // The remote address is URL.FILE_UPLOAD with the file id appended directly, with no
        // separator added here.
        String path = URL.FILE_UPLOAD + fileID;
        // Every call passes the same fixed file path under Contants.SDUrl together with the remote
        // path; the listener below receives the outcome.
        PhotoUtils.displayImageCacheElseNetworkl(imageView, Contants.SDUrl + "/img.jpg", path, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            // On failure nothing is changed, so the view keeps whatever it showed before.
            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // The foreground drawable is cleared first because an ImageView draws its source
                // over its background; otherwise the old image would cover the new background.
                imageView.setImageDrawable(null);
                // The loaded bitmap is passed through PhotoUtils.toRoundBitmap, and the result,
                // not the original, becomes the background.
                Bitmap newBM = PhotoUtils.toRoundBitmap(bitmap);
                // setBackground exists only from API 16 (JELLY_BEAN); older devices take the
                // setBackgroundDrawable branch instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    imageView.setBackground(new BitmapDrawable(newBM));
                } else {
                    imageView.setBackgroundDrawable(new BitmapDrawable(newBM));
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });

    }

    /**
     * 设置视图控件边距、宽、高
     *
     * @param marginLeft
     * @param marginTop
     * @param width
     * @param height
     */
    private void setViewParams(View view, Integer marginLeft, Integer marginTop, Integer width, Integer height) {
        // The cast requires the view's parent to use RelativeLayout parameters; any other type
        // throws ClassCastException. A view without parameters gets fresh wrap_content ones.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (params == null) {
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Each null argument leaves that property as it is. For example, (view, 30, null, null,
        // null) changes only the left margin.
        if (marginLeft != null) {
            // Horizontal values use dw against designWidth and vertical ones use dh against
            // designHeight, so width and height adapt separately on screens with another aspect
            // ratio.
            params.leftMargin = AdaptiveUtil.getTranslateX(marginLeft, dw, designWidth);
        }
        if (marginTop != null) {
            params.topMargin = AdaptiveUtil.getTranslateY(marginTop, dh, designHeight);
        }
        if (width != null) {
            params.width = AdaptiveUtil.getScaleW(width, 1.0f, dw, designWidth);
        }
        if (height != null) {
            params.height = AdaptiveUtil.getScaleH(height, 1.0f, dh, designHeight);
        }
        // Setting the parameters back is needed when a new object was created, and it also makes
        // the view lay itself out again with the changed values.
        view.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        // Only views that initView registered with this listener reach here. Rows without a
        // listener, such as points, box, promotion and feedback, never arrive.
        switch (v.getId()) {
            //首页
            case R.id.ll_home_page:
                try {

                    // The cast and call are inside the try, so a host that is not MainActivity, or
                    // a null activity after detaching, is logged instead of crashing.
                    MainActivity mainActivity = (MainActivity) getActivity();
                    mainActivity.showHomePage();
                }catch (Exception e){
                    logger.error(e.getMessage(),e);
                }
                break;
            //修改资料
            case R.id.iv_icon:
                Intent intent1 = new Intent(getActivity(), UpdateUserInfoActivity.class);
                startActivity(intent1);
                break;
            //修改兴趣
            case R.id.rl_interest:
                // Joins the interest ids with "|" and no trailing separator: ids 3, 5 and 8 give
                // "3|5|8". An empty list sends "".
                String selectId = "";
                for (int i = 0; i < userInterestTypes.size(); i++) {
                    if (i == userInterestTypes.size() - 1) {
                        selectId += userInterestTypes.get(i).getInterestId();
                    } else {
                        selectId += userInterestTypes.get(i).getInterestId() + "|";
                    }
                }
                Intent intent2 = new Intent(getActivity(), InterestManyListActivity.class);
                // The editor receives the current selection under the key "select_interestId". The
                // new choice shows up when onResume reloads the list after it closes.
                intent2.putExtra("select_interestId", selectId);
                startActivity(intent2);

                break;
            //我的好友
            case R.id.rl_friend:
                Intent intent3 = new Intent(getActivity(), FellowHumanActivity.class);
                startActivity(intent3);
                break;
            //我的订单
            case R.id.rl_order:
                Intent intent7 = new Intent(getActivity(), UserOrderMainActivity.class);
                startActivity(intent7);
                break;
            // This row can only be tapped when initView left it visible, that is for user type 3
            // or when no user was loaded at creation.
            case R.id.rl_shop:
                Intent shop_intent = new Intent(getActivity(), MerchantShopMainActivity.class);
                startActivity(shop_intent);

                break;
            //消息
            case R.id.rl_msg:
                Intent msg_intent = new Intent(getActivity(), MyMsgActivity.class);
                startActivity(msg_intent);

                break;
            case R.id.rl_check_update:

                try {
                    // Any exception from creating the checker or from the check itself is logged,
                    // so a failed check does not end the app on a tap.
                    CustomUpdateChecker customUpdateChecker = new CustomUpdateChecker(getActivity());
                    customUpdateChecker.setShow(true);
                    String url = URL.UPDATE_APP;
                    // The checker gets URL.UPDATE_APP and this app's package name; the first two
                    // arguments are passed as null.
                    customUpdateChecker.checkForDialog(null, null, url, getActivity().getPackageName());
                }catch (Exception e) {
                    logger.error(e.getMessage(), e);
                }
                break;
            case R.id.rl_setting:
                Intent setting_intent = new Intent(getActivity(), SettingActivity.class);
                startActivity(setting_intent);
                break;

            // Ids without a case are ignored.
            default:
                break;
        }
    }
}
