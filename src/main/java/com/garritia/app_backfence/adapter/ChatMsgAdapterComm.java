/*
 * Binds a chat message list in which each row's MsgInfo holds a parcel that is unmarshalled into
 * an AVIMTypedMessage. getItemViewType maps message kind and direction to one of eight view types,
 * createViewByType inflates a left or right row, and getView fills in the name, avatar, text with
 * emotions, image and send-failure marker. When an incoming sender is missing from the local
 * database, queryUserInfo fetches the profile, convertUser stores it, and a Handler message makes
 * the list rebind. Long-pressing a text bubble opens a popup that copies the text, and all sizes
 * are scaled from a 720x1280 design to the screen size read in the constructor.
 */
package com.garritia.app_backfence.adapter;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.im.v2.AVIMReservedMessageType;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMLocationMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.garritia.app.backfence.R;
import com.garritia.app_backfence.ui.MainActivity;
import com.garritia.app_backfence.ui.group.ShowPhotoActivity;
import com.garritia.app_backfence.ui.group.UserInfoActivity;
import com.garritia.app_backfence.util.EmotionUtils;
import com.garritia.app_backfence.util.MsgUtils;
import com.garritia.app_backfence.util.ParcelableUtil;
import com.garritia.app_backfence.util.PhotoUtils;
import com.garritia.appbackfencelib.base.BackfenceApplication;
import com.garritia.appbackfencelib.commom.Contants;
import com.garritia.appbackfencelib.db.dao.UserInfoDAO;
import com.garritia.appbackfencelib.db.dao.impl.UserInfoDAOImpl;
import com.garritia.appbackfencelib.db.model.MsgInfo;
import com.garritia.appbackfencelib.db.model.UserInfo;
import com.garritia.appbackfencelib.net.MallAgent;
import com.garritia.appbackfencelib.net.URL;
import com.garritia.appbackfencelib.ui.BaseListAdapter;
import com.garritia.appbackfencelib.ui.ViewHolder;
import com.garritia.appkits.resource.ObjectUtil;
import com.garritia.appkits.system.CommonUtil;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.backfence.userMgr.app.pojo.User;
import com.garritia.common.app.pojo.ListOperateResult;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressLint("NewApi")
public class ChatMsgAdapterComm extends BaseListAdapter<MsgInfo> {
	
	private static org.slf4j.Logger logger = LoggerFactory.getLogger(ChatMsgAdapterComm.class);
	
	private ClickListener clickListener;
	/**
	 * Must equal the number of MsgViewType values (0 to 7), because ListView requires every
	 * getItemViewType result to be below getViewTypeCount.
	 */
	private int msgViewTypes = 8;
	
	/**
	 * Reference screen size: pixel values such as 84, 30 or 110 are given in this space and scaled
	 * to dw/dh by AdaptiveUtil.
	 */
	public static int designWidth=720;
	public static int designHeight=1280;
	/**
	 * Static and shared by all instances, overwritten from MainActivity by each constructor, and 0
	 * until the first adapter is built.
	 */
	public static int dw=0;	//显示屏宽
	public static int dh=0;	//显示屏高
	
	private UserInfoDAO userInfoDAO =null;
	private Context context=null;
	/**
	 * Own profile, used for outgoing rows; it is re-read whenever setDatas replaces the list.
	 */
	private UserInfo curUserInfo=null;
	
	/**
	 * Message code that convertUser posts so the list redraws once a fetched profile has been
	 * stored.
	 */
	private final int REFRESH_DATA=0;
	
	/**
	 * 界面更新
	 */
	Handler handler = new Handler(){
		// A Handler built without a Looper binds to the thread that created the adapter, so
		// notifyDataSetChanged runs there, whichever thread the network callback used.
		public void handleMessage(Message msg) {
			switch(msg.what){
			case REFRESH_DATA:{
				try {
					ChatMsgAdapterComm.this.notifyDataSetChanged();
				} catch (Exception e) {
					logger.error(e.getMessage(),e);
				}
				break;
			}
			}
		}
	};
	
	public ChatMsgAdapterComm(Context context){
		super(context);
		this.context=context;
		dw=MainActivity.dw;
		dh=MainActivity.dh;
		userInfoDAO = new UserInfoDAOImpl(context);
		// Reads the current user once here; later changes show up only after setDatas.
		curUserInfo= userInfoDAO.queryUserInfo();
	}
	
	
	@Override
	public void setDatas(List<MsgInfo> datas) {
		super.setDatas(datas);
		// Re-reads the own profile so that outgoing rows show the latest nickname and icon after a
		// reload.
		curUserInfo= userInfoDAO.queryUserInfo();
	}

	@Override
	public List<MsgInfo> getDatas() {
		return super.getDatas();
	}


	public void setClickListener(ClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public int getCount() {
		// A null list counts as empty, so the ListView shows no rows instead of failing.
		return this.datas == null ? 0 : this.datas.size();
	}

	public int getItemViewType(int position){
		MsgInfo msgInfo = datas.get(position);
		// The message is unmarshalled from the stored parcel on every call; getView and the row
		// click listener each unmarshall it again.
		AVIMTypedMessage msg= (AVIMTypedMessage)ParcelableUtil.unmarshall(msgInfo.getObject(), AVIMTypedMessage.CREATOR);
		boolean comeMsg=isComeMsg(msg);
		MsgViewType viewType = null;
		AVIMReservedMessageType msgType = AVIMReservedMessageType.getAVIMReservedMessageType(msg.getMessageType());
		// Combines type and direction: an incoming text gives ComeText (0), an outgoing image
		// gives ToImage (3).
		switch(msgType){
			case TextMessageType:
				viewType=comeMsg ? MsgViewType.ComeText : MsgViewType.ToText;
				break;
			case ImageMessageType:
				viewType=comeMsg ? MsgViewType.ComeImage : MsgViewType.ToImage;
				break;
			case AudioMessageType:
				viewType=comeMsg ? MsgViewType.ComeAudio : MsgViewType.ToAudio;
				break;
			case LocationMessageType:
				viewType=comeMsg ? MsgViewType.ComeLocation : MsgViewType.ToLocation;
				break;
			default:
				// Any other reserved type, for example a video message, throws instead of
				// returning a view type.
				throw new IllegalStateException();
		}
		return viewType.getValue();
	}
	
	public int getViewTypeCount(){
		return msgViewTypes;
	}
	
	boolean isComeMsg(AVIMTypedMessage msg) {
		// A message counts as incoming when MsgUtils does not attribute it to the current user.
		return !MsgUtils.fromMe(msg);
	}


	/**
	 * 消息界面
	 */
	public View getView(int position, View conView, ViewGroup parent) {
		MsgInfo msgInfo = datas.get(position);
		final AVIMTypedMessage msg= (AVIMTypedMessage)ParcelableUtil.unmarshall(msgInfo.getObject(), AVIMTypedMessage.CREATOR);
		boolean isComMsg=isComeMsg(msg);
		
		// A new row is inflated only when there is nothing to recycle; reuse depends on
		// getItemViewType separating type and direction, so a recycled view already has the
		// matching left or right layout and content.
		if(conView == null){
			conView = createViewByType(AVIMReservedMessageType.getAVIMReservedMessageType(msg.getMessageType()), isComMsg);
		}
		TextView sendTimeView = ViewHolder.findViewById(conView, R.id.sendTimeView);
		
		//时间
		sendTimeView.setVisibility(View.GONE);
		final TextView contentView = ViewHolder.findViewById(conView, R.id.textContent);
		if(contentView!=null){
			try {
				// Text size is 30 design pixels scaled by screen width, so a 1080-wide screen gets
				// a proportionally larger font than a 720-wide one.
				contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX,AdaptiveUtil.getFontSize(30, designWidth, dw));
				contentView.setLongClickable(true);
				contentView.setOnLongClickListener(new View.OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View arg0) {
						createPop(contentView);
						// Returning false leaves the long click unconsumed after the copy popup is
						// shown.
						return false;
					}
				});
			} catch (Exception e) {
				logger.error(e.getMessage(),e);
			}
			
		}
		
		View contentLayout=ViewHolder.findViewById(conView, R.id.contentLayout);
		ImageView imageView = ViewHolder.findViewById(conView, R.id.imageView);
		ImageView avatarView = ViewHolder.findViewById(conView, R.id.avatar);
		TextView usernameView = ViewHolder.findViewById(conView, R.id.username);
		TextView time=ViewHolder.findViewById(conView, R.id.time);
		
		
		
		TextView userconv=ViewHolder.findViewById(conView, R.id.userconv);
		if(avatarView!=null){
			// Assumes the avatar sits in a LinearLayout; it is sized to 84x84 design pixels,
			// scaled separately by width and by height.
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) avatarView.getLayoutParams();
			layoutParams.width=AdaptiveUtil.getScaleW(84, 1f, dw, designWidth);
			layoutParams.height=AdaptiveUtil.getScaleH(84, 1f, dh, designHeight);
			avatarView.setLayoutParams(layoutParams);
		}
		// Both status markers are hidden first because a recycled row may still show them from an
		// earlier message.
		View statusSendFailed = ViewHolder.findViewById(conView, R.id.status_send_failed);
		if(statusSendFailed!=null){
			statusSendFailed.setVisibility(View.GONE);
		}
		View statusSendStart = ViewHolder.findViewById(conView, R.id.status_send_start);
		if(statusSendStart!=null){
			statusSendStart.setVisibility(View.GONE);
		}
		/*
		 * 来消息：显示发送人头像，用户名
		 * 发消息：显示自己头像，用户名
		 */
		if(usernameView!=null){
			if(isComMsg){
				String uid = msg.getFrom();
				UserInfo userInfo=null;
				// The sender's cloud id is looked up among locally stored friends.
				userInfo=userInfoDAO.queryFriendInfoByObjId(uid);
				if(userInfo==null){
					usernameView.setVisibility(View.GONE);
					// If the sender is unknown, the name stays hidden and a fetch starts; when it
					// is stored, the Handler refresh rebinds this row with the name and avatar.
					queryUserInfo(msg.getFrom());
				}else{
					usernameView.setVisibility(View.VISIBLE);
					usernameView.setText(userInfo.getNickName());
					imageLoad(avatarView, userInfo.getUserIcon());
				}
			}else{
				try {
					// The failed marker and its retry listener appear only when isSendOK is the
					// string "3".
					if(statusSendFailed !=null&&"3".equals(msgInfo.getIsSendOK())){
						statusSendFailed .setVisibility(View.VISIBLE);
						statusSendFailed .setOnClickListener(new View.OnClickListener() {
							public void onClick(View arg0) {
								clickListener.onFailButtonClick(msg);
							}
						});
					}else if(statusSendFailed !=null){
						// The listener is cleared so a recycled row cannot retry a message from
						// another position.
						statusSendFailed .setOnClickListener(null);
						statusSendFailed .setVisibility(View.GONE);
					}
					if(curUserInfo !=null){
						usernameView.setVisibility(View.VISIBLE);
						usernameView.setText(curUserInfo.getNickName());
						imageLoad(avatarView, curUserInfo.getUserIcon());
					}
				} catch (Exception e) {
					logger.error(e.getMessage(),e);
				}
			}
		}
		
		// The MsgInfo content string goes into the time field.
		String pd=msgInfo.getContent();
		time.setText(pd);
		Map<String, Object> attrs;
		AVIMReservedMessageType type = AVIMReservedMessageType.getAVIMReservedMessageType(msg.getMessageType());
		switch (type) {
		case TextMessageType:
			AVIMTextMessage textMsg = (AVIMTextMessage) msg;
			if(contentView!=null){
				// Converts emotion codes in the text into displayable content through
				// EmotionUtils, using the application context.
				contentView.setText(EmotionUtils.replace(BackfenceApplication.ctx, textMsg.getText()));
				contentLayout.requestLayout();
				
				attrs = textMsg.getAttrs();
				try {
					if(attrs!=null){
						// The "msgAttrKey" attribute holds a conversation name that is shown as
						// "来自 name"; without it the label is hidden so recycled rows do not keep
						// an old name.
						String msgConvName =(String) attrs.get("msgAttrKey");
						if(msgConvName!=null){
							userconv.setVisibility(View.VISIBLE);
							userconv.setText("来自  "+msgConvName);
						}else{
							userconv.setVisibility(View.GONE);
						}
						
					}else{
						userconv.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					logger.error(e.getMessage(),e);
				}
			}else{
				logger.error("getView() - contentView:{}", contentView);
			}
			break;
		case ImageMessageType:
			// The image is drawn from the local cache path when possible and from the file URL
			// otherwise.
			AVIMImageMessage imageMsg = (AVIMImageMessage) msg;
			if (imageView != null) {
				loadImageView(imageView, imageMsg);
			} else {
				logger.error("getView() - imageView:{}", imageView);
			}
			break;
		// Audio and location rows keep their inflated layout and are not filled in here.
		default:
			break;
		}
		
		
		/*
		 * 点击头像动作
		 */
		if(avatarView!=null){
			avatarView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					// The avatar opens the profile of the message sender, which for outgoing rows
					// is the current user.
					startUserInfoActivity(msg.getFrom());
				}
			});
		}
			
		// A new listener is attached on every bind, so the click always refers to the message now
		// at this position.
		contentLayout.setOnClickListener(new OnClickListener(msgInfo));
		
		return conView;
	}
	

	private void startUserInfoActivity(String cloudId) {
		Intent intent = new Intent(context, UserInfoActivity.class);
		// UserInfoActivity receives the sender id under the "user_cloud_id" key.
		intent.putExtra("user_cloud_id", cloudId);
		context.startActivity(intent);
	}


	private void loadImageView(ImageView imageView, AVIMImageMessage imageMsg) {
		PhotoUtils.displayImageCacheElseNetworkImg(imageView, MsgUtils.getFilePath(imageMsg), imageMsg.getFileUrl());
	}
	/**
	 * 显示图片
	 */
	public void imageLoad(final ImageView imageView,String fileID){
		// The avatar URL is FILE_UPLOAD with the file id appended; convertUser stores that id as a
		// string.
		String imageUrl=URL.FILE_UPLOAD + fileID;
		// Every avatar is given the same local path, Contants.SDUrl + "/img.jpg", together with
		// its own network URL.
		PhotoUtils.displayImageCacheElseNetworkl(imageView, Contants.SDUrl+"/img.jpg", imageUrl, new ImageLoadingListener() {
			public void onLoadingStarted(String arg0, View arg1) {
			}
			
			public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
			}
			
			public void onLoadingComplete(String arg0, View arg1, Bitmap bitmap) {
				// The loaded bitmap is cropped round and set as the background, and the drawable
				// is cleared so only the round image shows; setBackground exists only from API 16,
				// so older systems use setBackgroundDrawable.
				Bitmap bitmap1=PhotoUtils.toRoundBitmap(bitmap);
				imageView.setImageDrawable(null);
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
					imageView.setBackground(new BitmapDrawable(bitmap1));
	            } else {  
	            	imageView.setBackgroundDrawable(new BitmapDrawable(bitmap1));
	            } 
			}
			
			public void onLoadingCancelled(String arg0, View arg1) {
			}
		});
	}
	/**
	 * 获取用户信息
	 */
	public void queryUserInfo(String objectID){
		logger.debug("queryUserInfo() - objectID:{}", objectID);
		MallAgent mallAgent = MallAgent.getInstance();
		mallAgent.queryUserInfoByObjectId(objectID, new MallAgent.OnHttpResultListener() {
			
			public void theResult(String result) {
				// Empty replies and results whose code is not RESULT_CODE_SUCCEED are ignored;
				// each non-null user in the list is converted and stored.
				if(CommonUtil.isNotEmptyString(result)){
					ListOperateResult<User> ret = (ListOperateResult<User>) ObjectUtil.decode(result);
					if(ListOperateResult.RESULT_CODE_SUCCEED==ret.getResultCode()){
						List<User> list= ret.getList();
						for(int i=0;i<list.size();i++){
							User user= list.get(i);
							if(user!=null){
								convertUser(user);
							}
						}
					}
				}
			}
		});
	}
	/**
	 * Copies a server User into a local UserInfo friend record and returns false when the DAO
	 * insert reports 0 rows; any other result posts REFRESH_DATA.
	 */
	private boolean convertUser(User user){
		boolean b=true;
		UserInfo info=new UserInfo();
		info.setUserId(user.getUserId());
		info.setUserName(user.getUserName());
		info.setUserPhone(user.getMobileNo());
		info.setNickName(user.getUserNickName());
		info.setIntegral(user.getUserIntegral());
		info.setLevel(user.getStarLevel());
		// The numeric image id is turned into a string because imageLoad appends it to the upload
		// URL.
		info.setUserIcon(""+user.getUserImgID());
		info.setSignature(user.getSignature());
		info.setDefaultAddress(user.getDefaultAddress());
		info.setUserType(user.getUserType());
		info.setStarExp(user.getStarExp());
		info.setStarLevelDesc(user.getStarLevelDesc());
		info.setCommunityID(user.getCommunityID());
		info.setUserTag(user.getUserTag());
		info.setCloudUserId(user.getCloudUserId());
		
		// Sex code 1 maps to "男" (male); every other value, including unset ones, maps to "女"
		// (female).
		if(user.getUserSex()==1){
			info.setUserSex("男");
		}else{
			info.setUserSex("女");
		}
		
		int result=userInfoDAO.insertFriendInfo(info);
		if(result==0){
			b=false;
		}else{
			handler.sendEmptyMessage(REFRESH_DATA);
		}
		return b;
	}
	
	/**
	 * Hides each status view that is not null; any of the three may be absent from a layout.
	 */
	private void hideStatusViews(View statusSendStart, View statusSendFailed, View statusSendSucceed) {
		if(statusSendFailed!=null){
			statusSendFailed.setVisibility(View.GONE);
		}
		if(statusSendStart!=null){
			statusSendStart.setVisibility(View.GONE);
		}
		if(statusSendSucceed!=null){
			statusSendSucceed.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The message must be an AVIMLocationMessage, or the cast fails; the click is passed on only
	 * when a ClickListener has been set.
	 */
	public void setLocationView(final AVIMTypedMessage msg, TextView locationView) {
		final AVIMLocationMessage locMsg = (AVIMLocationMessage) msg;
		locationView.setText(locMsg.getText());
		locationView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (clickListener != null) {
					clickListener.onLocationViewClick(locMsg);
				}
			}
		});
	}
	
	/**
	 * Callbacks set by the host screen through setClickListener; getView calls onFailButtonClick
	 * without a null check, so a listener must be set before failed outgoing messages are shown.
	 */
	public interface ClickListener {
		public void onFailButtonClick(AVIMTypedMessage msg);
		
		public void onImageViewClick(AVIMImageMessage msg);
		
		public void onLocationViewClick(AVIMLocationMessage locMsg);
	}
	
	/**
	 * The values must stay unique and between 0 and msgViewTypes - 1, since they are the row
	 * view-type ids.
	 */
	private enum MsgViewType {
		ComeText(0), ToText(1), ComeImage(2), ToImage(3), ComeAudio(4),
		ToAudio(5), ComeLocation(6), ToLocation(7);
		
		int value;
		
		MsgViewType(int viewId) {
			this.value = viewId;
		}
		
		public int getValue() {
			return this.value;
		}
	}

	/**
	 * 长按事件
	 */
	private PopupWindow popupWindow=null;
	private void createPop(final TextView textView){
		View view = View.inflate(context, R.layout.chat_text_layout, null);	//填充view
		RelativeLayout rl_copy=(RelativeLayout) view.findViewById(R.id.rl_copy);
		// The copy button is sized to 100x100 design pixels.
		setViewParams(rl_copy, null, null, 100, 100);
		TextView tv_copy=(TextView) view.findViewById(R.id.tv_copy);
		tv_copy.setTextSize(TypedValue.COMPLEX_UNIT_PX,AdaptiveUtil.getFontSize(25, designWidth, dw));
    	tv_copy.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				String text=textView.getText().toString();
				copyText(context, text);
				// The popup is dismissed and cleared only if it is still showing, and the toast is
				// shown in either case.
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow=null;
				}
				
				Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
			}
		});
    	// The popup measures 110x90 design pixels; hei is also used in the vertical offset below.
    	int hei=AdaptiveUtil.getScaleH(90, 1f, dh, designHeight); //popupWindow高度
    	int wid=AdaptiveUtil.getScaleW(110, 1f, dw, designWidth);//popupWindow宽度
    	
    	popupWindow=new PopupWindow(view, wid, hei, true);
    	// PopupWindow needs a background drawable, here an empty one, to close on outside touches
    	// on older platforms.
    	popupWindow.setBackgroundDrawable(new BitmapDrawable());
    	popupWindow.setAnimationStyle(R.style.text_pop_anim_style);
		int offsetX=0;
    	// showAsDropDown places the popup under the anchor, so moving it up by the anchor height
    	// plus its own height puts it above: a text 60 high with hei 90 gives an offset of -150.
    	int offsetY=-(textView.getHeight()+hei);// Y方向偏移量
    	popupWindow.showAsDropDown(textView,
    			offsetX, offsetY);
    	popupWindow.update();
	}
	
	@SuppressWarnings("deprecation")
	public void copyText(Context context,String text){
		// Uses the deprecated text-only setText of android.content.ClipboardManager, hence the
		// warning suppression.
		ClipboardManager cm=(ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		    // 将文本内容放到系统剪贴板里。
		cm.setText(text);
	}
	
	/**
	 * 通过代码修改控件的布局
	 */
	private void setViewParams(View view,Integer left,Integer top,Integer width,Integer height){
		// If the view has no layout params yet, new WRAP_CONTENT params are created; left and top
		// are converted from design coordinates only when they are not null.
		RelativeLayout.LayoutParams lp =(RelativeLayout.LayoutParams)view.getLayoutParams();
		if(lp==null){
			width=RelativeLayout.LayoutParams.WRAP_CONTENT;
			height=RelativeLayout.LayoutParams.WRAP_CONTENT;
			lp =new RelativeLayout.LayoutParams(width, height);
		}
		if(left!=null){
			lp.leftMargin = AdaptiveUtil.getTranslateX(left, dw, designWidth);
		}
		if(top!=null){
			lp.topMargin = AdaptiveUtil.getTranslateY(top, dh, designHeight);
		}
		if(width!=null){
			lp.width = AdaptiveUtil.getScaleW(width, 1.f, dw, designWidth);
		}
		if(height!=null){
			lp.height = AdaptiveUtil.getScaleH(height, 1.f, dh, designHeight);
		}
		view.setLayoutParams(lp);
	}
	
	/**
	 * 根据消息类型 填充view
	 */
	public View createViewByType(AVIMReservedMessageType type, boolean comeMsg) {
		View baseView = null;
		if (comeMsg) {
			// Incoming messages use the left base layout and outgoing ones the right, matching the
			// direction part of the view type.
			baseView = inflater.inflate(R.layout.chat_item_base_left_comm, null);
		} else {
			baseView = inflater.inflate(R.layout.chat_item_base_right_comm, null);
		}
		
		LinearLayout contentView = (LinearLayout) baseView.findViewById(R.id.contentLayout);
		// Audio and any other type reuse the text content layout.
		int contentId = -1;
		switch (type) {
		case TextMessageType:
			contentId = R.layout.chat_item_text;
			break;
		case ImageMessageType:
			contentId = R.layout.chat_item_image;
			break;
		case AudioMessageType:
			contentId = R.layout.chat_item_text;
			break;
		case LocationMessageType:
			contentId = R.layout.chat_item_location;
			break;
		default:
			contentId = R.layout.chat_item_text;
			break;
		}
		// The content container is emptied before the content for the type is added, so only one
		// child remains.
		contentView.removeAllViews();
		View content = inflater.inflate(contentId, null, false);
		if (type == AVIMReservedMessageType.TextMessageType) {
			// Assumes the root of the text content layout is a TextView; incoming text is black
			// and outgoing text is white.
			TextView textView = (TextView) content;
			if (comeMsg) {
				textView.setTextColor(Color.BLACK);
			} else {
				textView.setTextColor(Color.WHITE);
			}
		}
		contentView.addView(content);
		return baseView;
	}
	
	/**
	 * Shares the simple name of View.OnClickListener, so inside this adapter the plain name refers
	 * to this class; of all the types, only image rows react, opening ShowPhotoActivity.
	 */
	class OnClickListener implements View.OnClickListener{
		private MsgInfo msgInfo=null;
		private AVIMTypedMessage msg=null;
		public OnClickListener(MsgInfo msg){
			this.msgInfo=msg;
			this.msg= (AVIMTypedMessage)ParcelableUtil.unmarshall(msgInfo.getObject(), AVIMTypedMessage.CREATOR);
		}
		public void onClick(View arg0) {
			
			AVIMReservedMessageType type = AVIMReservedMessageType.getAVIMReservedMessageType(msg.getMessageType());
			switch (type) {
			case TextMessageType:
				break;
			case ImageMessageType:
				AVIMImageMessage imageMsg = (AVIMImageMessage) msg;
				AVFile avFile= imageMsg.getAVFile();
				Intent intent=new Intent(ChatMsgAdapterComm.this.context, ShowPhotoActivity.class);
				// The viewer gets both the local cache path and the remote URL of the AVFile, so
				// it can pick either source.
				intent.putExtra("ChatFilePath", MsgUtils.getFilePath(imageMsg));
				intent.putExtra("photoUrl", avFile.getUrl());
				ChatMsgAdapterComm.this.context.startActivity(intent);
				break;
			case LocationMessageType:
				break;
			case AudioMessageType:
				break;
			}
		}
	}
	
}
