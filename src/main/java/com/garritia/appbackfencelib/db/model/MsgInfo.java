/*
 * Holds one chat message for local storage: its id, the conversation it belongs to, its time, a
 * raw byte payload, the content with its text and url parts, a type and two status flags kept as
 * strings. Four constructors fill different subsets of fields. Fields that are not passed keep
 * their defaults: id is 0 and the others are null.
 */
package com.garritia.appbackfencelib.db.model;

public class MsgInfo {
	/**
	 * A primitive int, so messages built without an id report 0 rather than null.
	 */
	private int id;
	private String msgId;// 消息id
	/**
	 * Links the message to its conversation only through this string; nothing here checks it.
	 */
	private String convId;// 本地数据持久化自己添加,标识哪个组的消息
	private String time;
	private String content; //消息内容
	private String text;  //内容中的文字
	private String url;  //内容中的url
	
	private String type; // 消息类型
	
	/**
	 * Stored as a string, so checks must compare string values; this class fixes no particular
	 * values.
	 */
	private String unread; // 是否未读
	/**
	 * The array reference is stored and returned as given, not copied, so changes made through
	 * getObject show up in this message.
	 */
	private byte[] object;

	private String isSendOK; // 消息是否发送成功

	public MsgInfo() {
	}

	/**
	 * The payload comes before content, and type before text and url, which differs from the field
	 * order; unread and isSendOK come last.
	 */
	public MsgInfo(int id, String msgId, String convId, String time, byte[] object, String content,String type, String text, String url,String unread, String isSendOK) {
		super();
		this.id = id;
		this.msgId = msgId;
		this.convId = convId;
		this.time = time;
		this.object = object;
		this.content = content;
		this.type = type;
		this.text = text;
		this.url = url;
		this.unread = unread;
		this.isSendOK = isSendOK;
	}

	/**
	 * Leaves id at 0 and type, text, url, unread and isSendOK null.
	 */
	public MsgInfo(String msgId, String convId, String time, byte[] object, String content) {
		super();
		this.msgId = msgId;
		this.convId = convId;
		this.time = time;
		this.object = object;
		this.content = content;
	}

	/**
	 * Fills everything except the two status flags, which stay null.
	 */
	public MsgInfo(int id, String msgId, String convId, String time, byte[] object, String content,String type, String text, String url) {
		super();
		this.id = id;
		this.msgId = msgId;
		this.convId = convId;
		this.time = time;
		this.object = object;
		this.content = content;
		this.type = type;
		this.text = text;
		this.url = url;
	}

	/**
	 * Only the core fields; type, text, url and both flags stay null.
	 */
	public MsgInfo(int id, String msgId, String convId, String time, byte[] object, String content) {
		super();
		this.id = id;
		this.msgId = msgId;
		this.convId = convId;
		this.time = time;
		this.object = object;
		this.content = content;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getConvId() {
		return convId;
	}

	public void setConvId(String convId) {
		this.convId = convId;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public byte[] getObject() {
		return object;
	}

	public void setObject(byte[] object) {
		this.object = object;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}


	public String getUnread() {
		return unread;
	}

	public void setUnread(String unread) {
		this.unread = unread;
	}

	public String getIsSendOK() {
		return isSendOK;
	}

	public void setIsSendOK(String isSendOK) {
		this.isSendOK = isSendOK;
	}

	/**
	 * Leaves out the byte payload.
	 */
	@Override
	public String toString() {
		return "MsgInfo [id=" + id + ", msgId=" + msgId + ", convId=" + convId + ", time=" + time + ", , content=" + content + ", type=" + type + ", text=" + text + ", url=" + url
				+ ", unread=" + unread + ", isSendOK=" + isSendOK + "]";
	}


}
