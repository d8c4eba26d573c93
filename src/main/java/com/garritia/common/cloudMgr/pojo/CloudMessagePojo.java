/*
 * Describes a cloud chat message as a numeric message type, a text body, an optional file and a
 * map of string attributes, with constants for attribute keys, business types, action types and
 * message types. The constructor pairs each of the four field names with an underscore-prefixed
 * key through the inherited putKeyName.
 */
package com.garritia.common.cloudMgr.pojo;

import com.garritia.common.sys.pojo.BaseJSON;

import java.util.HashMap;
import java.util.Map;

public class CloudMessagePojo extends BaseJSON {

	/**
	 * Starts as an empty map; putAttr adds entries to it, and a later put with the same key
	 * replaces the earlier value.
	 */
	private Map<String, String> lcAttrs = new HashMap<String, String>();
	
	/**
	 * Defaults to 0, which matches none of the TYPE_ constants (-1 to -6) until setLcType is
	 * called.
	 */
	private int lcType;
	
	private String lcText;
	
	private CloudFile lcFile;

/*	公用属性  */

	/** 业务类型的 key */
	public static final  String ATTR_KEY_BUSI_TYPE = "busiType";
	/** actionType*/
	public static final  String ATTR_KEY_ACTION_TYPE = "actionType";
	
	/** groupid 或 userid */
	public static final  String ATTR_KEY_TAR_ID = "tarId";
	/** 标题 */
	public static final  String ATTR_KEY_TITLE = "title";
	public static final  String ATTR_KEY_ICON_ID = "iconId";
	public static final  String ATTR_KEY_FILE_ID = "fileId";
	public static final  String ATTR_KEY_TAR_URL = "tarURL";
	
	
	/** 分享	 */
	public static final  String BUSI_TYPE_SHARE = "share";
	
	/** 系统消息类型	 */
	public static final  String BUSI_TYPE_SYS_MSG = "sysMsg";
	
	/** 个人 */
	public static final  String ACTION_TYPE_USER = "user";
	/** 活动 */
	public static final  String ACTION_TYPE_ACTIVITIES = "activities";
	/** 群 */
	public static final  String ACTION_TYPE_GROUP = "group";
	/** 订单 */
	public static final  String ACTION_TYPE_ORDER = "order";
	/** 商户 */
	public static final  String ACTION_TYPE_MERCHANT = "merchant";
	
	/** 聊天消息类型  文本	 */
	public static final int TYPE_TEXT =-1; 
	/** 聊天消息类型  图片*/
	public static final int TYPE_IMAGE =-2; 
	/** 聊天消息类型  音频*/
	public static final int TYPE_AUDIO =-3; 
	/** 聊天消息类型  视频*/
	public static final int TYPE_VIDEO =-4; 
	/** 聊天消息类型  位置*/
	public static final int TYPE_LOCATION =-5; 
	/** 聊天消息类型 文件*/
	public static final int TYPE_FILE =-6; 
	

	public CloudMessagePojo() {
		putKeyName("lcType", "_lctype");
		putKeyName("lcText", "_lctext");
		putKeyName("lcAttrs", "_lcattrs");
		putKeyName("lcFile", "_lcfile");
	}
	
	public void putAttr(String key, String val){
		this.lcAttrs.put(key, val);
	}

	public int getLcType() {
		return lcType;
	}

	public void setLcType(int lcType) {
		this.lcType = lcType;
	}

	public String getLcText() {
		return lcText;
	}

	public void setLcText(String lcText) {
		this.lcText = lcText;
	}

	
	
	public Map<String, String> getLcAttrs() {
		return lcAttrs;
	}

	/**
	 * Replaces the whole map, so passing null makes later putAttr calls throw
	 * NullPointerException.
	 */
	public void setLcAttrs(Map<String, String> lcAttrs) {
		this.lcAttrs = lcAttrs;
	}

	public CloudFile getLcFile() {
		return lcFile;
	}

	public void setLcFile(CloudFile lcFile) {
		this.lcFile = lcFile;
	}

	@Override
	public String toString() {
		return "CloudMessagePojo - {lcType=" + lcType + ", lcText=" + lcText
				+ ", lcAttrs=" + lcAttrs + ", lcFile=" + lcFile + "}";
	}
	
}
