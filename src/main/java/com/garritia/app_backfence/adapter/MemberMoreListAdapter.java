/*
 * Adapts ActMember entries into rows showing a nickname, a phone number and a round avatar for an
 * activity's member list. The constructor copies screen dimensions from MainActivity into static
 * fields, and layout values and fonts are converted from a 720x1280 design through AdaptiveUtil. A
 * row view is inflated and sized once, then reused through a tag holder. Binding writes the name
 * and phone and, when an image id exists, starts a load whose completion callback rounds the
 * bitmap and places it in the row's icon. refreshData or setArrayDatas replaces the list, and
 * notifyDataSetChanged redraws it.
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
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.garritia.app.backfence.R;
import com.garritia.app_backfence.ui.MainActivity;
import com.garritia.app_backfence.util.PhotoUtils;
import com.garritia.appbackfencelib.commom.Contants;
import com.garritia.appbackfencelib.net.URL;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.backfence.actMgr.app.pojo.ActMember;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动成员列表adapter
 *
 */
public class MemberMoreListAdapter extends BaseAdapter {
    public static int designWidth = 720;
    public static int designHeight = 1280;
    /**
     * Static and overwritten by every construction, so all instances share the dimensions last
     * read from MainActivity.
     */
    public static int dw = 0;
    public static int dh = 0;

    private LayoutInflater inflater = null;
    private List<ActMember> arrayDatas = new ArrayList<ActMember>();

    private Context mContext = null;
    /**
     * Selected index, -1 at start; only the getter and setter touch it, and getView does not read
     * it.
     */
    public int mSelectItem = -1;

    public MemberMoreListAdapter(Context context, List<ActMember> listData) {
        mContext = context;
        dw = MainActivity.dw;
        dh = MainActivity.dh;
        inflater = LayoutInflater.from(mContext);
        this.arrayDatas = listData;
        // A null list becomes empty, so getCount returns 0 on first use.
        if (this.arrayDatas == null) {
            this.arrayDatas = new ArrayList<ActMember>();
        }
    }

    public int getmSelectItem() {
        return mSelectItem;
    }

    public void setmSelectItem(int mSelectItem) {
        this.mSelectItem = mSelectItem;
    }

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
    public View getView(int i, View v, ViewGroup vp) {
        View view = v;

        ListItemView listItem = null;

        if (view == null) {
            view = inflater.inflate(R.layout.lv_act_member_list_item, null);
            listItem = new ListItemView();

            RelativeLayout rl_content = (RelativeLayout) view.findViewById(R.id.rl_content);
            // Sets only the row height, 120 design units.
            setViewParams(rl_content, null, null, null, 120);

            // 名字
            listItem.mTvName = (TextView) view.findViewById(R.id.tv_name);
            listItem.tv_phone = (TextView) view.findViewById(R.id.tv_phone);

            int tv_size = AdaptiveUtil.getFontSize(25, designWidth, dw);
            listItem.mTvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_size);
            // Gives the name a left margin of 20 design units; the phone below gets the same left
            // margin plus a top margin of 8.
            setViewParams(listItem.mTvName, 20, null, null, null);

            // The phone uses a font of 23 design units, slightly smaller than the name's 25.
            listItem.tv_phone.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(23, designWidth, dw));
            setViewParams(listItem.tv_phone, 20, 8, null, null);

            // 选择标签
            listItem.mIvSelect = (ImageView) view.findViewById(R.id.iv_select);
            setViewParams(listItem.mIvSelect, null, null, 29, 29);
            // The select mark is hidden when the row is inflated, and getView never makes it
            // visible again.
            listItem.mIvSelect.setVisibility(View.GONE);

            //头像
            listItem.iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
            setViewParams(listItem.iv_icon, null, null, 94, 94);


            view.setTag(listItem);
        } else {
            listItem = (ListItemView) view.getTag();
        }

        ActMember info = arrayDatas.get(i);
        if (info != null) {
            listItem.mTvName.setText(info.getUserNickName());
            // Starts an avatar load only when the member has an image id; the Integer is unboxed
            // into imageLoad's int parameter.
            if (info.getUserImgID() != null)
                imageLoad(listItem.iv_icon,info.getUserImgID());

            String phone = info.getUserPhone();
            // A null or empty phone both clear the text, so a recycled row never shows the
            // previous member's number.
            if(phone != null && !"".equals(phone)){
                listItem.tv_phone.setText(phone);
            } else {
                listItem.tv_phone.setText("");
            }
        }

        return view;
    }

    class ListItemView { // 自定义控件集合

        // 名字
        public TextView mTvName;
        //手机号
        public TextView tv_phone;
        // 选择标签
        public ImageView mIvSelect;
        //头像
        public ImageView iv_icon;
    }

    /**
     * Builds the address by appending the id to URL.FILE_UPLOAD; for example, id 42 gives
     * FILE_UPLOAD followed by "42". It passes that address, together with a local path under
     * Contants.SDUrl, to PhotoUtils.displayImageCacheElseNetworkl.
     */
    public void imageLoad(final ImageView imageView, int fileID) {
        String url = URL.FILE_UPLOAD + fileID;
        PhotoUtils.displayImageCacheElseNetworkl(
                imageView,
                Contants.SDUrl + "/img.jpg",
                url, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                // Only a non-null bitmap replaces the image, and it is first passed through
                // PhotoUtils.toRoundBitmap. imageView is final so that this anonymous listener can
                // capture it.
                if (bitmap != null) {
                    Bitmap bitmap1 = PhotoUtils.toRoundBitmap(bitmap);
                    imageView.setImageBitmap(bitmap1);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }

    /**
     * Replaces the member list and redraws it.
     */
    public void refreshData(ArrayList<ActMember> infos) {
        setArrayDatas(infos);

        // 通知listView刷新
        notifyDataSetChanged();
    }

    public List<ActMember> getArrayDatas() {
        return arrayDatas;
    }

    public void setArrayDatas(List<ActMember> arrayDatas) {
        this.arrayDatas = arrayDatas;
    }

    /**
     * Applies only the non-null arguments, each converted from design units; creates WRAP_CONTENT
     * params when the view has none.
     */
    private void setViewParams(View view, Integer left, Integer top, Integer width, Integer height) {
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        if (lp == null) {
            lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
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
}
