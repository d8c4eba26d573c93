/*
 * Models one signalling message between call parties (command code, message id, sender, receiver,
 * parameter text and session token) together with the code tables used with it. Two static lookups
 * turn codes into short Chinese descriptions: getErrorDesc for result and timeout codes, and
 * getCmdDesc for call commands. toString uses getCmdDesc, so logs show a command's description
 * instead of its number. Several constant groups reuse the same numbers, so a bare int does not
 * tell which group it came from.
 */
package com.garritia.smartcommunity.sipMgr.app.pojo;

public class AnyChatSignalling
{
    public static final int MSG_LISTENER_FAIL = 101;
    public static final int MSG_NETWORK_NOT_CONNECTED = 102;
    public static final int MSG_PUSH_SERVER_NOT_CONNECTED = 103;//推送服务器异常
    public static final int MSG_ANYCHAT_SERVER_NOT_CONNECTED = 104;//AnyChat服务器异常
    public static final int MSG_ENTER_ROOM_FAIL = 105;//进入房间异常
    public static final int MSG_PARA_IS_NULL = 106;//参数为空
    public static final int MSG_PARA_WRONG = 107;//参数错误
    public static final int MSG_PARA_NUM_WRONG = 108;//参数个数不正确
    public static final int MSG_PARA_FORMAT_WRONG = 109;//参数格式不正确
    /**
     * Result codes overlap other groups: 100 is also ANYCHAT_CMD_CALL, 101 is also
     * ANYCHAT_CMD_CONNED, and 404 is also NOT_FIND. The meaning of an int therefore depends on
     * which field or lookup it is used with.
     */
    public static final int MSG_STATUS_FAIL = 100;
    public static final int MSG_OK = 0 ;
    public static final int MSG_SESSION_TOKEN_FAIL  = 503;
    public static final int MSG_NOT_LOGIN  = 403;     //用户未登录
    public static final int MSG_NOT_FIND  = 404;//用户未找到
    /**
     * SERVER_ERROR and MSG_CMD_FAIL share 500. A switch allows only one case for 500, so both get
     * the same description in getErrorDesc.
     */
    public static final int SERVER_ERROR  = 500;     
    public static final int MSG_CMD_FAIL  = 500;
    public static final int MSG_FROM_STATUS_FAIL  = 501;
    public static final int MSG_TO_STATUS_FAIL  = 502;
    
    /**
     * Codes 1 to 3 have no case in getErrorDesc, so they map to its default text.
     */
    public static final int MSG_HUNPUP = 1 ;  //挂机
    public static final int MSG_DECLINE = 2 ; //拒绝
    public static final int MSG_CANCEL = 3 ;  

    /**
     * These call command codes do not follow call flow order; CONNECTED (240) sits below RINGING
     * (250).
     */
    public static final int INVITE = 200;
    public static final int INPROGRESS = 230;
    public static final int RINGING = 250;
    public static final int CONNECTED = 240;
    public static final int CANCEL = 210;
    public static final int BYE = 220;
    public static final int DECLINE = 401;
    public static final int TERMINATED = 260;
    public static final int NOT_FIND = 404;
    public static final int END_CALL = 510;
    
    public static final int MSG_TIMEOUT_INVITE = 504;
    public static final int MSG_TIMEOUT_RINGING = 505;
    public static final int MSG_TIMEOUT_CONNECTED = 506;
    public static final int MSG_TIMEOUT_ANYCHAT_LOGIN = 507;
    public static final int MSG_TIMEOUT_ENTER_ROOM = 508;
    public static final int MSG_TIMEOUT_RINGBACK = 509;

    
    /**
     * None of the values 100 to 103 has a case in getCmdDesc, so it returns its unknown-command
     * text for each of them.
     */
    public static final int ANYCHAT_CMD_CALL = 100;
    public static final int ANYCHAT_CMD_CONNED = 101; //接通
    public static final int ANYCHAT_CMD_BYE = 102; //挂机和取消
    public static final int ANYCHAT_CMD_RINGING = 103;
    
    public static final int TRANS_CMD_SET_AD = 110;  //设置广告页

    /**
     * Kept boxed so a message can lack a command; toString checks for null before passing it to
     * getCmdDesc.
     */
    private Integer cmd ;//命令码
    private String  msgId;
    private String  fromId;
    private String  toId;
    private String  para;
    private String  sessionToken ;
    
    /**
     * Maps a result code to text with a switch. Any code without a case keeps the initial
     * server-busy text, so MSG_OK (0) and 1 to 3 give that default. 500, from either SERVER_ERROR
     * or MSG_CMD_FAIL, gives the invalid-command text of the SERVER_ERROR case.
     */
    public static String getErrorDesc(int errorCode)
    {
        String errorDesc = "服务器正忙";
        switch (errorCode)
        {
            case MSG_STATUS_FAIL:
                errorDesc = "状态不正确";
                break;
            case MSG_LISTENER_FAIL:
                errorDesc = "监听器未注册";
                break;
            case MSG_NETWORK_NOT_CONNECTED:
                errorDesc = "网络未连接";
                break;
            case MSG_PUSH_SERVER_NOT_CONNECTED:
                errorDesc = "推送服务器未连接";
                break;
            case MSG_ANYCHAT_SERVER_NOT_CONNECTED:
                errorDesc = "聊天服务器未连接";
                break;
            case MSG_ENTER_ROOM_FAIL:
                errorDesc = "进入房间失败";
                break;
            case MSG_PARA_IS_NULL:
                errorDesc = "参数为空";
                break;
            case MSG_PARA_WRONG:
                errorDesc = "参数错误";
                break;
            case MSG_PARA_NUM_WRONG:
                errorDesc = "参数个数不正确";
                break;
            case MSG_PARA_FORMAT_WRONG:
                errorDesc = "参数格式不正确";
                break;
            case MSG_SESSION_TOKEN_FAIL:
                errorDesc = "会话令牌无效";
                break;
            case MSG_NOT_LOGIN:
                errorDesc = "用户未登录";
                break;
            case MSG_NOT_FIND:
                errorDesc = "用户未找到";
                break;
            case SERVER_ERROR:
                errorDesc = "命令码无效";
                break;
            case MSG_FROM_STATUS_FAIL:
                errorDesc = "主叫状态码无效";
                break;
            case MSG_TO_STATUS_FAIL:
                errorDesc = "被叫状态码无效";
                break;
            case MSG_TIMEOUT_INVITE:
                errorDesc = "呼叫请求超时";
                break;
            case MSG_TIMEOUT_RINGING:
                errorDesc = "被叫振铃超时";
                break;
            case MSG_TIMEOUT_CONNECTED:
                errorDesc = "最大通话时长";
                break;
            case MSG_TIMEOUT_ANYCHAT_LOGIN:
                errorDesc = "Anychat登录超时";
                break;
            case MSG_TIMEOUT_ENTER_ROOM:
                errorDesc = "进入房间超时";
                break;                
            case MSG_TIMEOUT_RINGBACK:
                errorDesc = "主叫回铃超时";
                break;
        }

        return errorDesc;
    }
    
    /**
     * Maps command codes to text. Codes without a case, such as END_CALL 510, TERMINATED 260 and
     * all the ANYCHAT_CMD values, return the unknown-command default. Because NOT_FIND and
     * SERVER_ERROR equal MSG_NOT_FIND and MSG_CMD_FAIL, those result codes also get command
     * descriptions here.
     */
    public static String getCmdDesc(int cmd)
    {
        String cmdDesc = "未知命令";
        switch (cmd)
        {
            case INVITE:
                cmdDesc = "呼叫";
                break;
            case INPROGRESS:
                cmdDesc = "呼叫响应";
                break;
            case RINGING:
                cmdDesc = "响铃";
                break;
            case CONNECTED:
                cmdDesc = "接听";
                break;
            case CANCEL:
                cmdDesc = "取消";
                break;
            case BYE:
                cmdDesc = "挂断";
                break;
            case DECLINE:
                cmdDesc = "拒接";
                break;
            case NOT_FIND:
                cmdDesc = "号码错误";
                break;
            case SERVER_ERROR:
                cmdDesc = "服务器错误";
                break;
        }
        
     return cmdDesc;
    }
    
    public Integer getCmd()
    {
        return cmd;
    }

    public void setCmd(Integer cmd)
    {
        this.cmd = cmd;
    }

    public String getFromId()
    {
        return fromId;
    }

    public void setFromId(String fromId)
    {
        this.fromId = fromId;
    }

    public String getToId()
    {
        return toId;
    }

    public void setToId(String toId)
    {
        this.toId = toId;
    }

    public String getPara()
    {
        return para;
    }

    public void setPara(String para)
    {
        this.para = para;
    }

    public String getSessionToken()
    {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken)
    {
        this.sessionToken = sessionToken;
    }
    
    public String getMsgId()
    {
        return msgId;
    }

    public void setMsgId(String msgId)
    {
        this.msgId = msgId;
    }
    
    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("AnyChatSignalling - {");
        builder.append("msgId=").append(msgId);
        // The null check matters because getCmdDesc takes an int, and unboxing a null Integer
        // would throw NullPointerException. For example, cmd 240 prints 接听 and cmd 100 prints the
        // unknown-command text; the number itself never appears.
        builder.append(", cmd=").append(cmd == null ? null : getCmdDesc(cmd));
        // Printed under the label sessionId, though the value is sessionToken.
        builder.append(", sessionId=").append(sessionToken);
        builder.append(", fromId=").append(fromId);
        builder.append(", toId=").append(toId);
        builder.append(", para=").append(para);
        builder.append("}");
        return builder.toString();
    }

}
