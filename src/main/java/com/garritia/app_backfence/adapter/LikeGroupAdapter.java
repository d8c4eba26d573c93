/*
 * Shows group entries as list rows with a group image, a group name and a tag that appears only on
 * the first row. The list starts empty and is filled by refreshData, which reads all groups
 * through GroupInfoDAOImpl and then redraws. Sizes come from AdaptiveUtil, weighed against a
 * 700x1280 design and the screen dimensions copied from MainActivity. A row view is reused through
 * a tag holder, so one-time sizing happens only when it is inflated, while binding runs on every
 * call.
 */
package com.garritia.app_backfence.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.garritia.app.backfence.R;
import com.garritia.app_backfence.ui.MainActivity;
import com.garritia.appbackfencelib.db.dao.impl.GroupInfoDAOImpl;
import com.garritia.appbackfencelib.db.model.GroupInfo;
import com.garritia.appkits.ui.AdaptiveUtil;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 群列表 adapter
 */
public class LikeGroupAdapter extends BaseAdapter {
    private static Logger logger = LoggerFactory.getLogger(LikeGroupAdapter.class);
    public static int designWidth = 700;
    public static int designHeight = 1280;
    /**
     * Static and copied from MainActivity in the constructor, so all instances share the values
     * read by the most recent construction.
     */
    public static int dw = 0;
    public static int dh = 0;

    private LayoutInflater inflater = null;
    private List<GroupInfo> arrayDatas = new ArrayList<GroupInfo>();

    private Context mContext = null;
    /**
     * Created from the context in the constructor; refreshData reads the group list through it.
     */
    private GroupInfoDAOImpl daoImpl = null;

    public LikeGroupAdapter(Context context) {
        mContext = context;
        dw = MainActivity.dw;
        dh = MainActivity.dh;
        inflater = LayoutInflater.from(context);
        daoImpl = new GroupInfoDAOImpl(mContext);

        testData();
    }

    private void testData() {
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

        int position = i;
        ListItemView listItem = null;

        // Converts a font of 15 at the 700 design width into pixels; the value is applied only
        // when a row is inflated.
        int tv_size = AdaptiveUtil.getFontSize(15, designWidth, dw);
        if (view == null) {
            view = inflater.inflate(R.layout.gv_homepage_group_item, null);
            listItem = new ListItemView();

            RelativeLayout rl_item = (RelativeLayout) view.findViewById(R.id.rl_item);
            // Sets only the row height, 134 design units.
            setViewParams(rl_item, null, null, null, 134);

            // 是否热度排行
            listItem.mIvGroupTag = (ImageView) view.findViewById(R.id.iv_hot_tag);
            setViewParams(listItem.mIvGroupTag, null, null, 47, 47);

            // 群头像
            listItem.mIvGroupImg = (ImageView) view.findViewById(R.id.iv_group_img);
            setViewParams(listItem.mIvGroupImg, null, null, 72, 72);

            // 群名称
            listItem.mTvGroupName = (TextView) view.findViewById(R.id.tv_group_name);
            // Sets only a top margin of 30 design units on the name.
            setViewParams(listItem.mTvGroupName, null, 30, null, null);
            listItem.mTvGroupName.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_size);

            view.setTag(listItem);
        } else {
            listItem = (ListItemView) view.getTag();
        }

        // The tag depends on position, not on data: with five groups, only row 0 shows it.
        // Visibility is set in both branches because a recycled view may come from row 0.
        if (position == 0) {
            listItem.mIvGroupTag.setVisibility(View.VISIBLE);
        } else {
            listItem.mIvGroupTag.setVisibility(View.GONE);
        }

        GroupInfo info = arrayDatas.get(i);
        // getGroupImageId is used directly as a drawable resource id.
        if (info != null) {
            // 群头像
            listItem.mIvGroupImg.setImageResource(info.getGroupImageId());

            // 群名称
            listItem.mTvGroupName.setText(info.getGroupName());
        }

        return view;
    }

    class ListItemView { // 自定义控件集合

        // 是否热度排行标签
        public ImageView mIvGroupTag;

        // 群头像
        public ImageView mIvGroupImg;

        // 群名称
        public TextView mTvGroupName;

    }

    /**
     * Runs the query on the calling thread and replaces the whole list. getCount and getItem treat
     * a null result as an empty list.
     */
    public void refreshData() {
        // 数据库操作 群列表
        List<GroupInfo> infos = (ArrayList<GroupInfo>) daoImpl.queryGroupInfo();
        arrayDatas = infos;

        // 通知listView刷新
        notifyDataSetChanged();
    }

    private void setViewParams(View view, Integer left, Integer top, Integer width, Integer height) {
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        if (lp == null) {
            // With no existing params, a missing width or height defaults to WRAP_CONTENT before
            // the params are built. When params already exist, a null argument keeps that size.
            if (width == null) {
                width = LayoutParams.WRAP_CONTENT;
            }
            if (height == null) {
                height = LayoutParams.WRAP_CONTENT;
            }
            lp = new LayoutParams(width, height);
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
