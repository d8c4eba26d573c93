/*
 * Shows a list of group members in a ListView, one row per member with the nickname and a round
 * avatar. Each row is inflated once, sized against a 720x1280 design layout by setViewParams, and
 * reused later through a ListItemView holder kept in the row's tag. Members with an image id get
 * their avatar through imageLoad, which rounds the bitmap once it arrives. Members without an id
 * get the default avatar. The member list is swapped through refreshData, which also redraws the
 * list, or through setArrayDatas, which does not redraw.
 */
package com.garritia.app_backfence.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.garritia.app.backfence.R;
import com.garritia.app_backfence.ui.MainActivity;
import com.garritia.app_backfence.util.PhotoUtils;
import com.garritia.appbackfencelib.commom.Contants;
import com.garritia.appbackfencelib.net.URL;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.backfence.groupMgr.app.pojo.GroupMember;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberMoreListAdapter extends BaseAdapter {
    public static int designWidth = 720;//设计版面宽度
	public static int designHeight = 1280;//设计版面高度
	/**
	 * dw and dh are static, so each constructor call overwrites them for every instance of this
	 * adapter with whatever MainActivity.dw and dh hold at that moment.
	 */
	public static int dw = 0;//横轴因子
	public static int dh = 0;//纵轴因子
	
    private LayoutInflater	inflater = null;
    private List<GroupMember> arrayDatas = new ArrayList<GroupMember>();
    
    private Context			mContext = null;
    
    /**
     * -1 stands for no selected row, since positions start at 0.
     */
    public int mSelectItem = -1;
    
	public GroupMemberMoreListAdapter(Context context, List<GroupMember> listData){
		this.mContext = context;
		dw = MainActivity.dw;
		dh = MainActivity.dh;
		inflater = LayoutInflater.from(mContext);
		arrayDatas = listData;
		// A null list becomes an empty one, so getCount returns 0 and getView is never asked for a
		// row.
		if(arrayDatas == null)
		{
			arrayDatas = new ArrayList<GroupMember>();
		}
    }

	public int getmSelectItem() {
		return mSelectItem;
	}

	public void setmSelectItem(int mSelectItem) {
		this.mSelectItem = mSelectItem;
	}

	@Override
    public int getCount(){
        //用户列表有可能是空，所以此处需要判断一下，否则会出现空指针
        return arrayDatas == null ? 0 : arrayDatas.size();
    }
 
    @Override
    public Object getItem(int position){
        //用户列表有可能是空，所以此处需要判断一下，否则会出现空指针
        return arrayDatas == null ? null : arrayDatas.get(position);
    }
 
    @Override 
    public long getItemId(int position){
        // The id is just the position, so the same member can get a different id after a refresh
        // reorders the list.
        return position;        
    }
    
    @SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ListItemView listItem = null;
		// Only a fresh row pays for inflating, sizing and findViewById; a recycled row reuses the
		// holder from its tag.
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.lv_user_list_item, null);
			listItem = new ListItemView();
			
			RelativeLayout rl_content = (RelativeLayout) convertView.findViewById(R.id.rl_content);
    		// Only the height is scaled here, from 120 design pixels; the margins and width keep
    		// their layout values.
    		setViewParams(rl_content, null, null, null, 120);//适配控件

			listItem.mTvName = (TextView) convertView.findViewById(R.id.tv_name);
			int tv_size = AdaptiveUtil.getFontSize(25, designWidth, dw);
			// The size is set in raw pixels, so the value from getFontSize is applied with no
			// further density scaling.
			listItem.mTvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_size); //适配字体大小
            
			listItem.mIvSelect = (ImageView) convertView.findViewById(R.id.iv_select);
			setViewParams(listItem.mIvSelect, null, null, 29, 29);
			// The selection mark is hidden in every row of this list.
			listItem.mIvSelect.setVisibility(View.GONE);

			listItem.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			setViewParams(listItem.iv_icon, null, null, 94, 94);
			convertView.setTag(listItem);
		}
		else
		{
			listItem = (ListItemView) convertView.getTag();
		}
		
		final GroupMember info = arrayDatas.get(position);
		
		// A null member updates nothing, so a recycled row keeps the name and avatar of whatever
		// it showed before.
		if (info != null){
			listItem.mTvName.setText(info.getUserNickName());		
			Integer imgId = info.getUserImgID();
			if (imgId != null){
				imageLoad(listItem.iv_icon, imgId);
			} else {
				// Any pending load bound to this ImageView is cancelled first. A recycled row may
				// still hold a request for an earlier member, and that request could overwrite the
				// default avatar when it finishes.
				ImageLoader.getInstance().cancelDisplayTask(listItem.iv_icon);
				listItem.iv_icon.setImageResource(R.drawable.default_user_avatar);
			}
		}
		
		return convertView;
	}
	
    /**
     * The URL is URL.FILE_UPLOAD with the id appended, so id 42 gives FILE_UPLOAD followed by
     * "42". PhotoUtils is given both a local path under Contants.SDUrl and this URL. Only
     * onLoadingComplete acts: it sets the rounded bitmap. Failure and cancel leave the view as it
     * is.
     */
    public void imageLoad(final ImageView imageView, int fileID) {
		String url = URL.FILE_UPLOAD + fileID;
		PhotoUtils.displayImageCacheElseNetworkl(imageView, Contants.SDUrl+"/img.jpg", url, new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// A completed load can still hand over no bitmap; in that case the view is left
				// unchanged.
				if(loadedImage != null){
					Bitmap bitmap = PhotoUtils.toRoundBitmap(loadedImage);
					imageView.setImageBitmap(bitmap);
				}
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				
			}
		});
	}
    
    /**
     * setArrayDatas alone does not notify, so code that calls it directly must call
     * notifyDataSetChanged itself for the ListView to show the change.
     */
    public void refreshData(ArrayList<GroupMember> infos){
    	setArrayDatas(infos);
		notifyDataSetChanged();
	}
 
    class ListItemView{
        public TextView			mTvName;
        public ImageView iv_icon,mIvSelect;
    }

	public List<GroupMember> getArrayDatas() {
		return arrayDatas;
	}

	/**
	 * Unlike the constructor, this accepts null; getCount then returns 0.
	 */
	public void setArrayDatas(List<GroupMember> arrayDatas) {
		this.arrayDatas = arrayDatas;
	}
	
    /** 
     * 按设计版面尺寸换算控件的边距和宽高
     */
    private void setViewParams(View v,Integer left, Integer top,Integer width,Integer height){
		// The cast needs the view to sit in a RelativeLayout. Other params types throw
		// ClassCastException here.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v.getLayoutParams();
		if(lp == null){
			// A view with no params yet starts out wrapping its content.
			lp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		// Each non-null argument is converted from design pixels, and a null one leaves that field
		// alone. For example, (iv_select, null, null, 29, 29) changes only the width and height.
		if(left !=null){
			lp.leftMargin = AdaptiveUtil.getTranslateX(left, dw, designWidth);
		}
		if(top !=null){
			lp.topMargin = AdaptiveUtil.getTranslateY(top, dh, designHeight);
		}
		if(width !=null) {
			lp.width = AdaptiveUtil.getScaleW(width,1.0f, dw, designWidth);
		}
		if(height !=null){
			lp.height = AdaptiveUtil.getScaleH(height, 1.0f, dh, designHeight);
		}
		v.setLayoutParams(lp);
	}
}
