/*
 * Shows the user's activities in two tabs, recommended and joined, each a pull-to-refresh list of
 * locally stored `ActivityInfo` records refreshed from the network. `onCreateView` builds the DAOs
 * and records the screen size. It then calls `initView`, which sizes the header from a 720x1280
 * design, sets up the tabs, and seeds the joined list from the local database. Each `onResume`
 * reloads the user and interest types and starts two `MallAgent` queries. Each query callback
 * decodes its reply, saves every activity locally and posts a message to `handler`, which rebuilds
 * the matching adapter's data. The add button opens a one-row popup menu, and the
 * empty-recommendation panel opens an interest list.
 */
package com.garritia.app_backfence.ui.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.garritia.app.backfence.R;
import com.garritia.app_backfence.adapter.ActivityAdapter;
import com.garritia.app_backfence.adapter.ActivityMainHeadAddAdapter;
import com.garritia.app_backfence.ui.MainActivity;
import com.garritia.app_backfence.ui.mine.InterestManyListActivity;
import com.garritia.appbackfencelib.db.dao.ActivityInfoDAO;
import com.garritia.appbackfencelib.db.dao.UserInfoDAO;
import com.garritia.appbackfencelib.db.dao.UserInterestTypeDAO;
import com.garritia.appbackfencelib.db.dao.impl.ActivityInfoDAOImpl;
import com.garritia.appbackfencelib.db.dao.impl.UserInfoDAOImpl;
import com.garritia.appbackfencelib.db.dao.impl.UserInterestTypeDAOImpl;
import com.garritia.appbackfencelib.db.model.ActivityInfo;
import com.garritia.appbackfencelib.db.model.UserInfo;
import com.garritia.appbackfencelib.db.model.UserInterestType;
import com.garritia.appbackfencelib.net.MallAgent;
import com.garritia.appbackfencelib.ui.xlist.XListView;
import com.garritia.appbackfencelib.ui.xlist.XListView.IXListViewListener;
import com.garritia.appkits.resource.ObjectUtil;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.backfence.actMgr.app.pojo.Act;
import com.garritia.common.app.pojo.ListOperateResult;
import com.garritia.common.app.pojo.OperateResult;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ActivityMainFragment extends Fragment implements OnClickListener {
	private static Logger logger = LoggerFactory.getLogger(ActivityMainFragment.class);
	
	private View mMainView = null;
	/**
	 * Reference design size in pixels; every left, top, width and height handed to `setViewParams`
	 * is in this coordinate space and is scaled to the real screen through `AdaptiveUtil` using
	 * `dw` and `dh`.
	 */
	public static int designWidth = 720;
	public static int designHeight = 1280;
	
	/**
	 * Real screen width and height in pixels, set in `onCreateView` before `initView` runs. They
	 * are static, so all instances share the last values written, and they stay 0 until the first
	 * view is created.
	 */
	public static int dw = 0;
	public static int dh = 0;
	private RelativeLayout rl_main;
	private UserInfo curUserInfo;
	
	/**
	 * Sent as the user key to both network queries; it stays empty when there was no current user
	 * when `initView` ran.
	 */
	private String userId = "";

	/**
	 * These two strings are both the visible tab titles and the tab spec tags.
	 */
	private final String TAB_KEY_CALL_HISTORY = "我的活动";
	private final String TAB_KEY_DIALER = "推荐活动";

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Kept in a field because `initView` inflates the tab indicator views from it, so it must
		// be assigned before `initView` is called.
		this.inflater = inflater;
        mMainView = inflater.inflate(R.layout.activity_act_layout, null);
        userInfoDAO = new UserInfoDAOImpl(getActivity());
        userInterestTypeDAO = new UserInterestTypeDAOImpl(getActivity());
        // Screen size has to be known before `initView`, since every `setViewParams` call there
        // scales against `dw` and `dh`.
        dw = AdaptiveUtil.getScreenWidthPixels(getActivity());
        dh = AdaptiveUtil.getScreenHeightPixels(getActivity());
        activityInfoDAO = new ActivityInfoDAOImpl(getActivity());
        initView();
		return mMainView;
	}
	
	/**
	 * Inflates and wires the menu layout only once, reusing `contentView` afterwards. A new
	 * `PopupWindow` is built on every call and stored in `popupWindow`.
	 */
	private void createPop() {
		if(contentView == null) {
			contentView = View.inflate(getActivity(), R.layout.menu_main_layout, null);
	        RelativeLayout rl_add_lay = (RelativeLayout) contentView.findViewById(R.id.rl_add_lay);
	        setViewParams(rl_add_lay, null, null, 230, 90);
	        ListView lv_add_lay = (ListView) contentView.findViewById(R.id.lv_add_lay);
	        ActivityMainHeadAddAdapter addAdapter = new ActivityMainHeadAddAdapter(getActivity());
	        lv_add_lay.setAdapter(addAdapter);
	        
	        lv_add_lay.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					logger.debug("GroupMainFragment OnItemClick() - position:{}", position);
					// Only the row at position 1 reacts, by closing the popup and opening the
					// create-activity screen; any other row is only logged.
					if((position - 1) == 0) {
						try {
							// The popup is dismissed and its field cleared before navigating, so
							// it is not left showing over the new screen.
							if(popupWindow != null && popupWindow.isShowing()) {
								popupWindow.dismiss();
								popupWindow = null;
							}
							Intent intent = new Intent(getActivity(), CreateActivityActivity.class);
							startActivity(intent);
						} catch (Exception e) {
							logger.error(e.getMessage(), e);
						}
					}
				}
			});
		}
        
        // The top of the visible display frame is taken as the status bar height. The popup offset
        // is measured from the window top, so 100 design units below the header must be shifted
        // down by this amount.
        Rect frame = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        logger.debug("createPop() - statusBarHeight:{}", statusBarHeight);
        int y = AdaptiveUtil.getScaleH(100, 1.0f, dh, designHeight);
        y = y + statusBarHeight;
        int height = AdaptiveUtil.getScaleH(90, 1.0f, dh, designHeight);
        // Full screen width and a height of 90 design units. Passing `true` makes the popup
        // focusable so it takes input, and a background drawable lets outside touches close it.
        popupWindow = new PopupWindow(contentView, dw, height, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.menu_pop_anim_style);
        // Anchored on `rl_main` at the top of the window, 14 px in from the left and `y` px down.
        popupWindow.showAtLocation(rl_main, Gravity.TOP, 14, y);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The current user is read again from the database on each resume and written to the
		// shared `MainActivity.curUserInfo` as well as this fragment's copy.
		MainActivity.curUserInfo = userInfoDAO.queryUserInfo();
		curUserInfo = MainActivity.curUserInfo;
		// `userInterestTypes` is only loaded here, and the recommend-more click handler walks this
		// list.
		userInterestTypes = userInterestTypeDAO.queryAllInterestInfo();
		
		// Both queries run through asynchronous callbacks; each one posts its own refresh message
		// when it finishes.
		queryJoinedAct();
		queryLikeAct();
	}
	
	private void initView() {
		// `userId` is assigned only here, so both queries use the user present when the view was
		// built, not the one reloaded in `onResume`.
		if(MainActivity.curUserInfo != null) {
			int id = MainActivity.curUserInfo.getUserId();
			userId = String.valueOf(id);
		}
		if(mMainView != null) {
			// Looked up by an id from the `anychatsdklib` R class; this view is the anchor for the
			// popup's `showAtLocation`.
			rl_main = (RelativeLayout) mMainView.findViewById(com.garritia.anychatsdklib.R.id.rl_main);
			RelativeLayout rl_group_head = (RelativeLayout) mMainView.findViewById(R.id.rl_group_head);
	        // Null arguments leave that margin or dimension as it is, so only the header height of
	        // 100 design units is changed here.
	        setViewParams(rl_group_head, null, null, null, 100);
	        RelativeLayout rl_add = (RelativeLayout) mMainView.findViewById(R.id.rl_add);
	        rl_add.setOnClickListener(this);
	        setViewParams(rl_add, 35, null, 70, 70);
	        ImageView iv_add = (ImageView) mMainView.findViewById(R.id.iv_add);
	        setViewParams(iv_add, null, null, 46, 46);
	        
	        RelativeLayout ll_home_page = (RelativeLayout) mMainView.findViewById(R.id.ll_home_page);
	        ll_home_page.setOnClickListener(this);
	        // A left margin of 624 in the 720-wide design places this button near the right edge.
	        setViewParams(ll_home_page, 624, null, 70, 70);
	        ImageView iv_home_page = (ImageView) mMainView.findViewById(R.id.iv_home_page);
	        setViewParams(iv_home_page, null, null, 32, 33);
	        
	        RelativeLayout rl_seach = (RelativeLayout) mMainView.findViewById(R.id.rl_seach);
	        setViewParams(rl_seach, null, null, 460, 60);
	        ImageView iv_seach_icon = (ImageView) mMainView.findViewById(R.id.iv_seach_icon);
	        setViewParams(iv_seach_icon, 15, null, 31, 31);
			
			TabHost tabHost = (TabHost) mMainView.findViewById(R.id.tabhost);
			tabHost.setup();
			View view1 = inflater.inflate(R.layout.tabhost_cl_item_layout,null);
			TextView tv_tabhost_item_title1 = (TextView)view1.findViewById(R.id.tv_tabhost_item_title);
			tv_tabhost_item_title1.setText(TAB_KEY_CALL_HISTORY);
			
			View view2 = inflater.inflate(R.layout.tabhost_kb_item_layout,null);
			TextView tv_tabhost_item_title2 = (TextView)view2.findViewById(R.id.tv_tabhost_item_title);
			tv_tabhost_item_title2.setText(TAB_KEY_DIALER);
			
			// The recommended tab is added first, so index 0 selected below is the recommended
			// list.
			tabHost.addTab(tabHost.newTabSpec(TAB_KEY_DIALER)
	                .setIndicator(view2)
	                .setContent(R.id.rl_like_list));
			
			tabHost.addTab(tabHost.newTabSpec(TAB_KEY_CALL_HISTORY)
					.setIndicator(view1) 
	                .setContent(R.id.rl_joined_list));
			try {
				tabHost.setCurrentTab(0);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
			
			rl_recommend_more = (RelativeLayout) mMainView.findViewById(R.id.rl_recommend_more);
			// Hidden at start; `handler` shows it only when the recommended query leaves no items
			// to display.
			rl_recommend_more.setVisibility(View.GONE);
	        setViewParams(rl_recommend_more, null, null, null, 130);
	        rl_recommend_more.setOnClickListener(this);
			// The 24 px design font is scaled once by screen width and applied in raw pixels to
			// all three texts.
			int size = AdaptiveUtil.getFontSize(24, designWidth, dw);
	        TextView tv_more_one = (TextView) mMainView.findViewById(R.id.tv_more_one);
	        tv_more_one.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	        TextView tv_more_two = (TextView) mMainView.findViewById(R.id.tv_more_two);
	        tv_more_two.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	        TextView tv_more_three = (TextView) mMainView.findViewById(R.id.tv_more_three);
	        tv_more_three.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	        
	        xl_joined_list = (XListView) mMainView.findViewById(R.id.xl_joined_list);
	        // Pull-to-refresh only stops the spinner and reloads nothing; new data arrives only
	        // through `onResume`. Load-more does nothing.
	        xl_joined_list.setXListViewListener(new IXListViewListener() {
				@Override
				public void onRefresh() {
					if(xl_joined_list != null) {
						xl_joined_list.stopRefresh();
					}
				}
				@Override
				public void onLoadMore() {
				}
			});
	        xl_joined_list.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// position 0 is the list header
					int i = position - 1;
					try {
						ActivityInfo info = activityAdapter.getArrayDatas().get(i);
						logger.debug("xl_joined_list - onItemClick() - info:{}", info);
						if(info != null) {
							Intent intent = new Intent(getActivity(), ActivityInfoDetailsActivity.class);
							intent.putExtra("actId", info.getActivityId());
							startActivity(intent);
						}
					} catch (Exception e) {
						logger.error(e.getMessage(), e);
					}
				}
			});
	        // The joined list starts with whatever `queryActivityInfo` returns from the local
	        // store, before any network reply. A null or empty result leaves the adapter without
	        // data.
	        List<ActivityInfo> arrayDatas = activityInfoDAO.queryActivityInfo();
	        activityAdapter = new ActivityAdapter(getActivity());
	        if(arrayDatas != null && arrayDatas.size() > 0) {
	        	activityAdapter.setArrayDatas(arrayDatas);
	        }
	        xl_joined_list.setAdapter(activityAdapter);
	        
	        xl_like_list = (XListView) mMainView.findViewById(R.id.xl_like_list);
	        xl_like_list.setXListViewListener(new IXListViewListener() {
				@Override
				public void onRefresh() {
					if(xl_like_list != null) {
						xl_like_list.stopRefresh();
					}
				}
				@Override
				public void onLoadMore() {
				}
			});
	        xl_like_list.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					int i = position -1 ;
					try {
						ActivityInfo info = activityLikeAdapter.getArrayDatas().get(i);
						logger.debug("xl_like_list - onItemClick() - info:{}", info);
						if(info != null) {
							Intent intent = new Intent(getActivity(), ActivityInfoDetailsActivity.class);
							intent.putExtra("actId", info.getActivityId().intValue());
							startActivity(intent);
						}
					} catch (Exception e) {
						logger.error(e.getMessage(), e);
					}
				}
			});
		}
	}
	
	/**
	 * Replaced by each successful joined-activities reply and read by `handler` when handling
	 * `REFRESH_JOINED_LIST`.
	 */
	private List<ActivityInfo> activityInfos;
	private void queryJoinedAct() {
		MallAgent mallAgent = MallAgent.getInstance();
		mallAgent.queryJoinedAct(userId, new MallAgent.OnHttpResultListener() {
			@Override
			public void theResult(String result) {
				// A reply counts as usable only if it decodes to a non-null result with the
				// success code. It is then cast to `ListOperateResult<Act>` to reach the list.
				OperateResult operateResult = (OperateResult) ObjectUtil.decode(result);
				if (operateResult != null && OperateResult.RESULT_CODE_SUCCEED == operateResult.getResultCode()) {
					ListOperateResult<Act> listOperateResult = (ListOperateResult<Act>) operateResult;
					List<Act> acts = listOperateResult.getList();
					// A new list is made per success. On failure the field keeps its previous
					// contents, and the message below makes `handler` show them again.
					activityInfos = new ArrayList<>();
					for (int i = 0; i < acts.size(); i++) {
						ActivityInfo activityInfo = mallAgent.getLocalActivityInfo(acts.get(i));
						// Each activity is also saved locally, which is where the next `initView`
						// seeds the joined list from.
						activityInfoDAO.insertActivityInfo(activityInfo);
						activityInfos.add(activityInfo);
					}
				}
				// Sent whatever the outcome, so the adapter update always runs on `handler`'s
				// thread rather than in the network callback.
				handler.sendEmptyMessage(REFRESH_JOINED_LIST);
			}
		});
	}
	
	private XListView xl_like_list;
	/**
	 * Filled by each successful recommended reply; `handler` reads it for both the list contents
	 * and the empty-panel choice.
	 */
	private List<ActivityInfo> activityLikeInfos;
	private void queryLikeAct() {
		MallAgent mallAgent = MallAgent.getInstance();
		mallAgent.queryLikeAct(userId, new MallAgent.OnHttpResultListener() {
			@Override
			public void theResult(String result) {
				OperateResult operateResult = (OperateResult) ObjectUtil.decode(result);
				if (operateResult != null && OperateResult.RESULT_CODE_SUCCEED == operateResult.getResultCode()) {
					ListOperateResult<Act> listOperateResult = (ListOperateResult<Act>) operateResult;
					List<Act> acts = listOperateResult.getList();
					// Same flow as the joined query: a fresh list per success, every item saved
					// locally, and the message posted even on failure.
					activityLikeInfos = new ArrayList<>();
					for (int i = 0; i < acts.size(); i++) {
						ActivityInfo activityInfo = mallAgent.getLocalActivityInfo(acts.get(i));
						activityInfoDAO.insertActivityInfo(activityInfo);
						activityLikeInfos.add(activityInfo);
					}
				}
				handler.sendEmptyMessage(REFRESH_LIKE_LIST);
			}
		});
	}
	
	private LayoutInflater inflater = null;
	private XListView xl_joined_list = null;
	private ActivityInfoDAO activityInfoDAO = null;
	
	private RelativeLayout rl_recommend_more = null;
	private List<UserInterestType> userInterestTypes = null;
	private UserInterestTypeDAO userInterestTypeDAO = null;
	private UserInfoDAO userInfoDAO = null;
	private View contentView = null;
	private PopupWindow popupWindow = null;
	private ActivityAdapter activityAdapter = null;
	private ActivityAdapter activityLikeAdapter = null;
	
	private final int REFRESH_JOINED_LIST = 0;
	private final int REFRESH_LIKE_LIST = 1;
	/**
	 * `handler` is created without an explicit Looper, so it is bound to the thread that builds
	 * the fragment. It dispatches on the two refresh codes defined above.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_JOINED_LIST:
				try {
					// `initView` normally creates this adapter already; it is only built here if
					// it is still null.
					if(activityAdapter == null) {
						activityAdapter = new ActivityAdapter(getActivity());
						xl_joined_list.setAdapter(activityAdapter);
					}
					if(activityInfos != null) {
						// The adapter receives a new list copied item by item rather than the
						// `activityInfos` field itself.
						List<ActivityInfo> arrayDatas = new ArrayList<>();
						for (int i = 0; i < activityInfos.size(); i++) {
							arrayDatas.add(activityInfos.get(i));
						}
						activityAdapter.setArrayDatas(arrayDatas);
						activityAdapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
				break;
			case REFRESH_LIKE_LIST:
				try {
					if(xl_like_list != null) {
						xl_like_list.stopRefresh();
					}
					// `activityLikeAdapter` is created only here, so the recommended list has no
					// adapter until the first recommended reply is handled.
					if(activityLikeAdapter == null) {
						activityLikeAdapter = new ActivityAdapter(getActivity());
						xl_like_list.setAdapter(activityLikeAdapter);
					}
					// With one or more items the list is shown and the panel hidden. A null or
					// empty list, including a first reply that failed, hides the list and shows
					// the recommend-more panel.
					if(activityLikeInfos != null && activityLikeInfos.size() > 0) {
						rl_recommend_more.setVisibility(View.GONE);
						xl_like_list.setVisibility(View.VISIBLE);
						List<ActivityInfo> arrays = new ArrayList<>();
						for (int i = 0; i < activityLikeInfos.size(); i++) {
							arrays.add(activityLikeInfos.get(i));
						}
						activityLikeAdapter.setArrayDatas(arrays);
						activityLikeAdapter.notifyDataSetChanged();
					} else {
						xl_like_list.setVisibility(View.INVISIBLE);
						rl_recommend_more.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Casts the existing layout params to `RelativeLayout.LayoutParams`, so the view must sit in a
	 * `RelativeLayout`. New params are made only when the view has none, with a null size becoming
	 * `WRAP_CONTENT`.
	 */
	private void setViewParams(View view, Integer left, Integer top, Integer width, Integer height) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
		if(lp == null) {
			if(width == null) {
				width = LayoutParams.WRAP_CONTENT;
			}
			if(height == null) {
				height = LayoutParams.WRAP_CONTENT;
			}
			lp = new RelativeLayout.LayoutParams(width, height);
		}
		if(left != null) {
			// Margins are mapped through the translate helpers and sizes through the scale helpers
			// with a factor of 1.0, all measured against the 720x1280 design.
			lp.leftMargin = AdaptiveUtil.getTranslateX(left, dw, designWidth);
		}
		if(top != null) {
			lp.topMargin = AdaptiveUtil.getTranslateY(top, dh, designHeight);
		}
		if(width != null) {
			lp.width = AdaptiveUtil.getScaleW(width, 1.0f, dw, designWidth);
		}
		if(height != null) {
			lp.height = AdaptiveUtil.getScaleH(height, 1.0f, dh, designHeight);
		}
		view.setLayoutParams(lp);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_add:
			createPop();
			break;
		case R.id.ll_home_page:
			try {
				// If the host is not a `MainActivity`, the cast throws and the exception is caught
				// and logged, so the tap does nothing.
				MainActivity mainActivity = (MainActivity) getActivity();
				mainActivity.showHomePage();
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
			break;
		case R.id.rl_recommend_more:
			// interest ids joined with "|"
			String selectId = "";
			// Relies on `onResume` having loaded `userInterestTypes`. For example, interest ids 3,
			// 7 and 9 give "3|7|9", and an empty list gives an empty string.
			for (int i = 0; i < userInterestTypes.size(); i++) {
				if(i == (userInterestTypes.size() - 1)) {
					selectId += userInterestTypes.get(i).getInterestId();
				} else {
					selectId += userInterestTypes.get(i).getInterestId() + "|";
				}
			}
			Intent intent = new Intent(getActivity(), InterestManyListActivity.class);
			intent.putExtra("select_interestId", selectId);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
