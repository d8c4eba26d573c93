/*
 * Feeds a grid of up to five activity member avatars, plus a trailing "more" cell when there are
 * more members. setArrayDatas trims the list to maxSize, appends an empty ActMember placeholder
 * and sets isShowMore; getView then draws the "more" cell at that last position. Both the "more"
 * cell and each avatar open the member list screen for actId. Avatars load asynchronously and are
 * drawn rounded, with sizes scaled from a 720x1280 design using the screen size from MainActivity.
 */
package com.garritia.app_backfence.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.garritia.app.backfence.R;
import com.garritia.app_backfence.ui.MainActivity;
import com.garritia.app_backfence.ui.activity.MemberMoreActivity;
import com.garritia.app_backfence.ui.group.UserInfoDescActivity;
import com.garritia.app_backfence.util.PhotoUtils;
import com.garritia.appbackfencelib.commom.Contants;
import com.garritia.appbackfencelib.net.URL;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.backfence.actMgr.app.pojo.ActMember;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 活动成员列表数据适配
 *
 */
public class ActivityMemberInfoAdapter extends BaseAdapter {
	
	private static Logger logger = LoggerFactory.getLogger(ActivityMemberInfoAdapter.class);
	/**
	 * 设计宽度 
	 */
	public static int designWidth = 720;
	/**
	 * 设计高度
	 */
	public static int designHeight = 1280;
	
	public static int dw = 0;
	public static int dh = 0;
	
	/**
	 * Passed to the member list screen from both click handlers.
	 */
	private int actId;

	/**<b>LayoutInflater</b>*/
	private LayoutInflater inflater = null;
	/**<b>List<ActMember></b>*/
	private List<ActMember> arrayDatas = null;
	/**<b>Context</b>*/
	private Context mContext = null;
	
	/**
	 * With 7 members the grid shows members 0 to 4 plus the placeholder, 6 cells in all; with
	 * exactly 5, no placeholder is added.
	 */
	private final int maxSize = 5;
	
	/**
	 * True only while the last list entry is the placeholder added by setArrayDatas.
	 */
	private boolean isShowMore = false;
	
	//=============构造函数===================================================================
	/**
	 * 构造函数
	 * @param context 上下文
	 * @param actId 活动ID
	 */
	public ActivityMemberInfoAdapter(Context context,int actId) {
		mContext = context;
		this.actId = actId;
		dw = MainActivity.dw;
		dh = MainActivity.dh;
		inflater = LayoutInflater.from(context);
		// Starts empty so getCount is 0 before any data arrives.
		arrayDatas = new ArrayList<ActMember>();
	}
	//====== 重写方法 ======================================================================
	@Override
	public int getCount() {
		return arrayDatas == null ? 0 : arrayDatas.size();
	}
	@Override
	public Object getItem(int position) {
		return arrayDatas == null ? null : arrayDatas.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemViewLike listItem = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.gv_group_member_item, null);
			listItem = new ListItemViewLike();
			//背景
			listItem.rl_item_main = (RelativeLayout) convertView.findViewById(R.id.rl_item_main);
			setViewParams(listItem.rl_item_main, null, null, 92, 92);
			//查看更多的背景
			listItem.rl_more = (RelativeLayout) convertView.findViewById(R.id.rl_more);
			// 头像
			listItem.mIvGroupImg = (ImageView) convertView.findViewById(R.id.iv_group_img);
			this.setViewParams(listItem.mIvGroupImg, null, null, 92,92);
			//更多图标
			listItem.iv_more = (ImageView) convertView.findViewById(R.id.iv_more);
			// The "more" icon is 63x13 design units.
			this.setViewParams(listItem.iv_more, null, null, 63 , 13);
			
			convertView.setTag(listItem);
		}else {
			listItem = (ListItemViewLike)convertView.getTag();
		}
		
		final ActMember info = arrayDatas.get(position);
		
		//显示更多按钮
		if(isShowMore &&  (position == (arrayDatas.size() - 1)) ){
			listItem.mIvGroupImg.setVisibility(View.GONE);
			listItem.rl_more.setVisibility(View.VISIBLE);
			// A new listener is attached on every bind, replacing the one on the recycled cell.
			listItem.rl_more.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(mContext, MemberMoreActivity.class);
					intent.putExtra("actId", actId);
					mContext.startActivity(intent);
				}
			});
		}else if (info != null) {
			// Visibility is reset both ways because a recycled cell may previously have been the
			// "more" cell.
			listItem.mIvGroupImg.setVisibility(View.VISIBLE);
			listItem.mIvGroupImg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(mContext, MemberMoreActivity.class);
					intent.putExtra("actId", actId);
					mContext.startActivity(intent);
				}
			});
			listItem.rl_more.setVisibility(View.GONE);
			// 设置信息
			if (info.getUserImgID() != null)
				imageLoad(listItem.mIvGroupImg, info.getUserImgID());
		}
		return convertView;
	}
	/**
	 * 列表IMG点击事件
	 * @param cloudId 云ID
	 */
	private void startUserInfoActivity(String cloudId){
		Intent intent = new Intent(mContext,UserInfoDescActivity.class);
		intent.putExtra("user_user_id", cloudId);
		mContext.startActivity(intent);
	}
	
	/**
	 * 图片异步加载
	 * 
	 * @param imageView
	 *            : 图片控件
	 * @param fileID
	 *            : 文件ID
	 * 
	 */
	public void imageLoad(final ImageView imageView, int fileID) {
		// The numeric file id is appended to the upload base to form the image URL.
		String url = URL.FILE_UPLOAD + fileID;
		PhotoUtils.displayImageCacheElseNetworkl(imageView, 
				new StringBuilder(String.valueOf(Contants.SDUrl)).append("/img.jpg").toString(), 
				url , new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String arg0, View arg1) {}

			@Override
			public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {}

			@Override
			public void onLoadingComplete(String arg0, View arg1, Bitmap bitmap) {
				// A null bitmap leaves the view as it was; otherwise the bitmap is rounded and set
				// as the image, not the background.
				if (bitmap != null) {
					Bitmap roundBitmap = PhotoUtils.toRoundBitmap(bitmap);
					imageView.setImageBitmap(roundBitmap);
				}
			}
			@Override
			public void onLoadingCancelled(String arg0, View arg1) {}
		});
	}
	
	/**
	 * ListView_Item 对应的控件
	 *
	 */
	class ListItemViewLike {
		/** 背景*/
		public RelativeLayout rl_item_main;
		
		public RelativeLayout rl_more;
		/** 成员头像*/
		public ImageView mIvGroupImg;
		/**更多图标*/
		public ImageView iv_more;
		
	}
	/**
	 * 刷新数据
	 * @param groupInfos
	 */
	public void refreshData(ArrayList<ActMember> groupInfos) {
		this.setArrayDatas(groupInfos);
		notifyDataSetChanged();
	}
	
	//=============================================================================
	/**
	 * 设置控件的布局参数
	 * 
	 * @param view
	 *            要设置的控件
	 * @param left
	 * @param top
	 * @param width
	 * @param height
	 */
	private void setViewParams(View view, Integer left, Integer top, Integer width, Integer height) {

		// The view's params must already be RelativeLayout params or this cast throws; a null
		// argument leaves that field unchanged.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();

		if (layoutParams == null) {
			layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		}

		if (left != null) {
			// 处理X坐标
			int lateralMargin = AdaptiveUtil.getTranslateX(left, dw, designWidth);// X坐标
			layoutParams.leftMargin = lateralMargin;
		}

		if (top != null) {
			// 处理Y坐标
			int verticalMargin = AdaptiveUtil.getTranslateY(top, dh, designHeight);// Y坐标
			layoutParams.topMargin = verticalMargin;
		}

		if (width != null) {
			// 处理宽度
			int w = AdaptiveUtil.getScaleW(width, 1, dw, designWidth);
			layoutParams.width = w;
		}

		if (height != null) {
			// 处理高度
			int h = AdaptiveUtil.getScaleH(height, 1, dh, designHeight);
			layoutParams.height = h;
		}
		view.setLayoutParams(layoutParams);
	}
	
	public List<ActMember> getArrayDatas() {
		return arrayDatas;
	}
	
	/**
	 * The argument must be non-null, because size() is called on it first. A trimmed list is a new
	 * copy, while a short list is kept by reference, so the caller's later changes to it show
	 * after the next redraw.
	 */
	public void setArrayDatas(List<ActMember> arrayDatasNew) {
		if(arrayDatasNew.size() > maxSize)
		{
			isShowMore = true;
			List<ActMember> newActMembers = new ArrayList<ActMember>();
			// Copies the first maxSize members in order; for 8 members, indices 0 to 4 are kept
			// and 5 to 7 dropped.
			for(int i = 0 ; i < maxSize ; i++){
				newActMembers.add(arrayDatasNew.get(i));
			}
			// 末项占位，用于显示"更多"
			ActMember actMember = new ActMember();
			// An empty placeholder becomes the last entry, which getView draws as the "more" cell.
			newActMembers.add(actMember);
			this.arrayDatas = newActMembers;
		}else{
			isShowMore = false;
			this.arrayDatas = arrayDatasNew;
		}
	}

}
