/*
 * Drives a grid of group-member avatars. setArrayDatas or refreshData cuts the member list down
 * and appends blank GroupMember placeholders. getView then turns each position into an avatar, a
 * "more" marker, an add button or a remove button. A cell's role depends only on its distance from
 * the end of arrayDatas, on isShowMore, on isAdd, and on whether the locally stored user is the
 * group creator. Avatars load asynchronously through imageLoad, and every view is sized by
 * setViewParams from a 720x1280 design using the static dw and dh.
 */
package com.garritia.app_backfence.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.garritia.app.backfence.R;
import com.garritia.app_backfence.ui.MainActivity;
import com.garritia.app_backfence.ui.group.UserInfoDescActivity;
import com.garritia.app_backfence.ui.group.UserInfoManyListActivity;
import com.garritia.app_backfence.ui.group.UserInfoOneListActivity;
import com.garritia.app_backfence.util.PhotoUtils;
import com.garritia.appbackfencelib.commom.Contants;
import com.garritia.appbackfencelib.db.dao.UserInfoDAO;
import com.garritia.appbackfencelib.db.dao.impl.UserInfoDAOImpl;
import com.garritia.appbackfencelib.db.model.UserInfo;
import com.garritia.appbackfencelib.net.URL;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.backfence.groupMgr.app.pojo.GroupMember;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GroupMemberInfoAdapter extends BaseAdapter {
    private static Logger logger = LoggerFactory.getLogger(GroupMemberInfoAdapter.class);

    /**
     * Design-space canvas that the hard-coded sizes in getView are measured against; setViewParams
     * hands these to AdaptiveUtil together with the real dw and dh.
     */
    public static int designWidth = 720;

    public static int designHeight = 1280;

    /**
     * Static, so all instances share it; every constructor overwrites dw and dh with
     * MainActivity's current values, so those must be set before an adapter is built.
     */
    public static int dw = 0;

    public static int dh = 0;
    /**
     * Member count above which setArrayDatas keeps only the first 4 members and adds the extra
     * "more" placeholder.
     */
    private final int maxSize = 4;
    private LayoutInflater inflater = null;
    private List<GroupMember> arrayDatas = null;
    private Context mContext = null;
    private int groupId;//群id
    private int createUserId;//群主id
    /**
     * True only after setArrayDatas received more than maxSize members; it tells getView that the
     * third-from-last entry is the "more" placeholder.
     */
    private boolean isShowMore = false;
    /**
     * Read once from the local database at construction; getView compares its user id with
     * createUserId to decide whether the remove button appears.
     */
    private UserInfo curUserInfo = null;
    /**
     * When false, the second-to-last placeholder is left blank instead of showing the add button.
     */
    private boolean isAdd = true;


    public GroupMemberInfoAdapter(Context context, int groupId, int createUserId, boolean isAdd) {
        this.mContext = context;
        this.groupId = groupId;
        this.createUserId = createUserId;
        this.isAdd = isAdd;
        dw = MainActivity.dw;
        dh = MainActivity.dh;
        inflater = LayoutInflater.from(context);
        arrayDatas = new ArrayList<GroupMember>();
        UserInfoDAO userInfoDAO = new UserInfoDAOImpl(mContext);
        curUserInfo = userInfoDAO.queryUserInfo();
        isShowMore = false;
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
    //更新视图方法
    @SuppressLint("InflateParams")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemViewLike listItem = null;
        // A cell is inflated, sized and given a holder in its tag only when there is no recycled
        // view; otherwise the holder stored at inflation is read back.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gv_group_member_item, null);
            listItem = new ListItemViewLike();
            listItem.rl_item_main = (RelativeLayout) convertView.findViewById(R.id.rl_item_main);
            setViewParams(listItem.rl_item_main, null, null, 92, 92);
            listItem.mIvGroupImg = (ImageView) convertView.findViewById(R.id.iv_group_img);
            // The avatar drawable from the layout is kept so a recycled cell can be reset to it
            // before loading another member's image.
            listItem.defaultImg = listItem.mIvGroupImg.getDrawable();
            setViewParams(listItem.mIvGroupImg, null, null, 92, 92);
            listItem.iv_more = (ImageView) convertView.findViewById(R.id.iv_more);
            setViewParams(listItem.iv_more, null, null, 63, 13);
            //加号按钮
            listItem.iv_member_add = (ImageView) convertView.findViewById(R.id.iv_member_add);
            setViewParams(listItem.iv_member_add, null, null, 91, 90);
            //群主才有的减号按钮
            listItem.iv_member_remove = (ImageView) convertView.findViewById(R.id.iv_member_remove);
            setViewParams(listItem.iv_member_remove, null, null, 91, 90);
            convertView.setTag(listItem);
        } else {
            listItem = (ListItemViewLike) convertView.getTag();
        }
        final GroupMember info = arrayDatas.get(position);
        logger.debug("getView() - position:{}, size:{}", position, arrayDatas.size());
        boolean isCreate=false;
        // If curUserInfo is null, the exception is caught and logged and isCreate stays false, so
        // the remove button is not shown.
        try {
            if (curUserInfo.getUserId() == createUserId) {
                isCreate=true;
            } else {
                isCreate=false;
            }
        } catch (Exception e) {
            logger.error(e.getMessage(),e);
        }
        // Example with 6 members: setArrayDatas leaves 7 entries, so 0-3 are avatars, 4 is the
        // "more" marker, 5 is add and 6 is remove. With 3 members there are 5 entries: 0-2
        // avatars, 3 add, 4 remove. A last entry for a non-creator, or a second-to-last entry when
        // isAdd is false, falls to the final branch and stays blank.
        if (position == arrayDatas.size() - 1 && isCreate) {//群主login且最后一项，合并减号按钮
            listItem.mIvGroupImg.setVisibility(View.GONE);
            listItem.iv_more.setVisibility(View.GONE);
            listItem.iv_member_add.setVisibility(View.GONE);
            listItem.iv_member_remove.setVisibility(View.VISIBLE);
            listItem.iv_member_remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, UserInfoOneListActivity.class);
                    intent.putExtra("groupId", groupId);
                    mContext.startActivity(intent);
                }
            });
        } else if (position == arrayDatas.size() - 2 && isAdd) {//可添加且倒数第二项，合并加号按钮
            listItem.iv_more.setVisibility(View.GONE);
            listItem.mIvGroupImg.setVisibility(View.GONE);
            listItem.iv_member_add.setVisibility(View.VISIBLE);
            listItem.iv_member_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, UserInfoManyListActivity.class);
                    intent.putExtra("groupId", groupId);
                    mContext.startActivity(intent);
                }
            });
            listItem.iv_member_remove.setVisibility(View.GONE);
        } else {
            listItem.iv_more.setVisibility(View.GONE);
            listItem.mIvGroupImg.setVisibility(View.GONE);
            listItem.iv_member_add.setVisibility(View.GONE);
            listItem.iv_member_remove.setVisibility(View.GONE);
        }
        // This second pass only decides avatar and marker visibility. The two trailing
        // placeholders keep what the first pass set, and every other position, which is always a
        // real member, becomes a visible avatar.
        if (isShowMore && position == arrayDatas.size() - 3) {//显示更多
            listItem.mIvGroupImg.setVisibility(View.GONE);
            listItem.iv_more.setVisibility(View.VISIBLE);
        } else if ((position == arrayDatas.size() - 2 || position == arrayDatas.size() - 1)) {

        } else {
            listItem.mIvGroupImg.setVisibility(View.VISIBLE);
            listItem.iv_more.setVisibility(View.GONE);

            if (info != null) {
                // Clearing the tag and cancelling any pending load before resetting the image
                // keeps a previous row's download out of this reused cell. With no image id the
                // tag stays null, so no late result matches it.
                listItem.mIvGroupImg.setTag(null);
                ImageLoader.getInstance().cancelDisplayTask(listItem.mIvGroupImg);
                listItem.mIvGroupImg.setImageDrawable(listItem.defaultImg);
                if (info.getUserImgID() != null) {
                    imageLoad(listItem.mIvGroupImg, info.getUserImgID());
                }
                listItem.mIvGroupImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startUserInfoActivity(info.getUserId() + "");
                    }
                });
            }
        }
        return convertView;
    }

    /**
     * The id travels as a string extra under the key user_user_id.
     */
    private void startUserInfoActivity(String cloudId) {
        Intent intent = new Intent(mContext, UserInfoDescActivity.class);
        intent.putExtra("user_user_id", cloudId);
        mContext.startActivity(intent);
    }
    /**
     * Holder kept in each cell's tag so getView reaches the child views without searching the
     * layout again.
     */
    class ListItemViewLike { // 自定义控件集合
        public RelativeLayout rl_item_main;
        public ImageView mIvGroupImg;
        public ImageView iv_more;
        public ImageView iv_member_add;
        public ImageView iv_member_remove;
        public Drawable defaultImg;
    }
    /**
     * 加载图片方法
     */
    public void imageLoad(final ImageView imageView, int fileID) {
        // The URL is the upload base followed by the file id. It is also stored as the view's tag
        // so onLoadingComplete can tell whether the cell still belongs to this member.
        final String imageUrl = URL.FILE_UPLOAD + fileID;
        imageView.setTag(imageUrl);
        PhotoUtils.displayImageCacheElseNetworkl(imageView, Contants.SDUrl + "/img.jpg",
                imageUrl, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        // A recycled cell may have been rebound to another URL by the time the
                        // download finishes; only a matching tag gets the rounded bitmap.
                        if(bitmap != null && imageUrl.equals(imageView.getTag())){
                            Bitmap bmp = PhotoUtils.toRoundBitmap(bitmap);
                            imageView.setImageBitmap(bmp);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
    }

    /**
     * 刷新集合数据同时刷新视图
     */
    public void refreshData(ArrayList<GroupMember> infos) {
        // setArrayDatas must run first so the placeholders are in place when the view calls
        // getCount and getView again.
        setArrayDatas(infos);
        this.notifyDataSetChanged();// 千万记得要执行这句话来刷新视图
    }

    /**
     * 修改时按当前的分辨率调整组件大小
     */
    private void setViewParams(View view, Integer left, Integer top, Integer width, Integer height) {
        // The cast requires RelativeLayout params. If none are attached, new ones are made, and
        // the requested width and height are replaced by -2, the value of WRAP_CONTENT.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if(lp == null){
            width = -2;
            height = -2;
            lp = new RelativeLayout.LayoutParams(width, height);
        }
        // A null argument leaves that margin or dimension as it is; getView passes null for both
        // margins, so only width and height change here.
        if (left != null) {
            lp.leftMargin = AdaptiveUtil.getTranslateX(left, dw, designWidth);
        }

        if (top != null) {
            lp.topMargin = AdaptiveUtil.getTranslateY(top, dh, designHeight);
        }

        if (width != null) {
            lp.width = AdaptiveUtil.getScaleW(width, 1, dw, designWidth);
        }

        if (height != null) {
            lp.height = AdaptiveUtil.getScaleH(height, 1, dh, designHeight);
        }
        view.setLayoutParams(lp);
    }

    /**
     * Returns the live list with its placeholders, not a copy.
     */
    public List<GroupMember> getArrayDatas() {
        return arrayDatas;
    }
    //集合数据处理，是否设置加号，减号，显示  更多  按钮
    public void setArrayDatas(List<GroupMember> arrayDatasNew) {
        // arrayDatasNew must not be null, because its size is read first. Example: 6 members keep
        // members 0-3 and get 3 placeholders, 7 entries in total with the "more" marker at index
        // 4. Four or fewer members get only the add and remove placeholders.
        if (arrayDatasNew.size() > maxSize) {
            isShowMore = true;
            List<GroupMember> groupMembers = new ArrayList<>();
            for (int i = 0; i < maxSize; i++) {
                groupMembers.add(arrayDatasNew.get(i));
            }
             groupMembers.add(new GroupMember());
             groupMembers.add(new GroupMember());
             groupMembers.add(new GroupMember());
            this.arrayDatas = groupMembers;

        } else {
            isShowMore = false;
            // The caller's list becomes the backing list and the placeholders are appended to it,
            // so the list passed in grows by two.
            this.arrayDatas = arrayDatasNew;
            arrayDatas.add(new GroupMember());// 占位
            arrayDatas.add(new GroupMember());// 占位
        }
    }


}
