package com.garritia.appbackfencelib.db.dao;

import com.garritia.appbackfencelib.db.model.MsgInfo;

import java.util.List;

/**
 * Messages are keyed by string message ids and grouped by string conversation ids. The
 * conversation query takes a time and a row count besides the conversation id.
 */
public interface MsgInfoDAO {

    /**
     * 插入一条消息
     *
     * @param msgInfo
     */
    public int insertMsgInfo(MsgInfo msgInfo);

    /**
     * 根据消息ID进行修改
     *
     * @param msgInfo
     */
    public int updateMsgInfo(MsgInfo msgInfo);

    /**
     * 根据会话ID查询消息
     *
     * @param convId
     * @return
     */
    public List<MsgInfo> queryMsgInfoByConvId(String convId, Long msgTime, int count);

    /**
     * 删除消息
     */
    public int delMsgInfo();

    /**
     * 根据消息ID进行查询
     *
     * @param msgId
     */
    public MsgInfo queryMsgInfoByMsgId(String msgId);

    /**
     * 消息发送成功后的更新
     *
     * @param msgSta
     * @param msgId
     * @return
     */
    public int updateMsgInfoInSendOK(String msgId, String msgSta);

    /**
     * 更新未读消息为已读
     *
     * @param convId
     */
    public int updateMsgInfoUnRead(String convId, String msgId);

    /**
     * 查询未读消息的个数
     *
     * @param convId
     * @return
     */
    public int queryIsUnReadCountByConvId(String convId);

    /**
     * 查询全部未读消息的个数
     *
     * @return
     */
    public int queryIsUnReadCountAll();

    /**
     * Removes only one conversation's messages, unlike delMsgInfo, which takes no filter.
     */
    public int delMsgInfoByConvId(String convId);

    /**
     * 更新未读消息为已读
     * @param convId
     * @return
     */
    public int updateMsgInfoUnReadByConvId(String convId,String userId);
}
