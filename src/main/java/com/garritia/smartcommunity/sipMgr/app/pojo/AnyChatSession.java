/*
 * Tracks one user's chat/call session: login identity, local status, call type, room membership
 * and the token returned at login. The class declares int constants for status and call type, but
 * setStatus and setCallType accept any Integer, and nothing here restricts them to those
 * constants. Every field starts as null, not as STATUS_IDLE or CALL_TYPE_NONE. toString prints
 * every field on one line.
 */
package com.garritia.smartcommunity.sipMgr.app.pojo;

import java.util.Date;

public class AnyChatSession
{
    /**
     * Values rise in declaration order from 0 to 500, with gaps between groups, for example 100
     * and 110, then 200.
     */
    public static final int STATUS_IDLE = 0 ;
    public static final int STATUS_INIT_CALL = 100 ;
    public static final int STATUS_EARLYIN_ROOM = 110 ;
    public static final int STATUS_OUTGOING = 200 ;
    public static final int STATUS_INCOMING = 210 ;
    public static final int STATUS_PROGRESS = 220 ;
    public static final int STATUS_RINGING = 300 ;
    public static final int STATUS_RING_BACK = 310 ;
    public static final int STATUS_CONNECTED = 400 ;
    public static final int STATUS_CALL_END = 500 ;
    
    /**
     * In these call type values 0 means no call type, but the callType field itself defaults to
     * null, not 0.
     */
    public static final int CALL_TYPE_NONE = 0 ;
    public static final int CALL_TYPE_OUTGOING = 1 ;
    public static final int CALL_TYPE_INCOMING = 2 ;

	private Integer userId ;//登陆后获取的用户ID
	private String userName ;//登录用户名
	private String sipUserName ;//注册SIP用户名
	private String nickName ;//注册昵称
	private String cloudUserId ;//云管平台用户Id
	private Integer status;//本地登陆状态
	private Integer callType ;//呼叫类型
	/**
	 * A boxed Boolean has three states: true, false, and null when never set. Unboxing null into a
	 * boolean throws NullPointerException.
	 */
	private Boolean isEnterRoom ;//是否进入房间
	private Integer roomId ;
	private String roomName ;
	private String roomPwd ;
	/**
	 * Date is mutable, and getLoinDate returns this same object. Changes made through the returned
	 * reference therefore alter the session's stored date.
	 */
	private Date loinDate ;
	private Integer userLevel ;//用户等级
	private String ipAddr;//用户登录的IPAddr
	private String callSessionToken;//用户登陆后，返回的令牌
	
	
	
    public String getCloudUserId()
    {
        return cloudUserId;
    }
    public void setCloudUserId(String cloudUserId)
    {
        this.cloudUserId = cloudUserId;
    }
    public Integer getUserId()
    {
        return userId;
    }
    public void setUserId(Integer userId)
    {
        this.userId = userId;
    }
    public String getUserName()
    {
        return userName;
    }
    public void setUserName(String userName)
    {
        this.userName = userName;
    }
    public String getSipUserName()
    {
        return sipUserName;
    }
    public void setSipUserName(String sipUserName)
    {
        this.sipUserName = sipUserName;
    }
    public String getNickName()
    {
        return nickName;
    }
    public void setNickName(String nickName)
    {
        this.nickName = nickName;
    }
    public Integer getStatus()
    {
        return status;
    }
    public void setStatus(Integer status)
    {
        this.status = status;
    }
    public Integer getCallType()
    {
        return callType;
    }
    public void setCallType(Integer callType)
    {
        this.callType = callType;
    }
    /**
     * The getter is named getIsEnterRoom, so bean introspection sees the property as isEnterRoom.
     */
    public Boolean getIsEnterRoom()
    {
        return isEnterRoom;
    }
    public void setIsEnterRoom(Boolean isEnterRoom)
    {
        this.isEnterRoom = isEnterRoom;
    }
    public Integer getRoomId()
    {
        return roomId;
    }
    public void setRoomId(Integer roomId)
    {
        this.roomId = roomId;
    }
    public String getRoomName()
    {
        return roomName;
    }
    public void setRoomName(String roomName)
    {
        this.roomName = roomName;
    }
    public String getRoomPwd()
    {
        return roomPwd;
    }
    public void setRoomPwd(String roomPwd)
    {
        this.roomPwd = roomPwd;
    }
    public Date getLoinDate()
    {
        return loinDate;
    }
    public void setLoinDate(Date loinDate)
    {
        this.loinDate = loinDate;
    }
    public Integer getUserLevel()
    {
        return userLevel;
    }
    public void setUserLevel(Integer userLevel)
    {
        this.userLevel = userLevel;
    }
    public String getIpAddr()
    {
        return ipAddr;
    }
    public void setIpAddr(String ipAddr)
    {
        this.ipAddr = ipAddr;
    }
    public String getCallSessionToken()
    {
        return callSessionToken;
    }
    public void setCallSessionToken(String callSessionToken)
    {
        this.callSessionToken = callSessionToken;
    }

    /**
     * Concatenates every field, roomPwd and callSessionToken included, so the returned string
     * carries those values as set. The Date prints through its own toString, and nulls print as
     * null.
     */
    @Override
    public String toString()
    {
        return "AnyChatSession - {userId=" + userId + ", userName=" + userName + ", sipUserName=" + sipUserName
                + ", nickName=" + nickName + ", cloudUserId=" + cloudUserId + ", status=" + status + ", callType="
                + callType + ", isEnterRoom=" + isEnterRoom + ", roomId=" + roomId + ", roomName=" + roomName
                + ", roomPwd=" + roomPwd + ", loinDate=" + loinDate + ", userLevel=" + userLevel + ", ipAddr=" + ipAddr
                + ", callSessionToken=" + callSessionToken + "}";
    }
	
	
	
}
