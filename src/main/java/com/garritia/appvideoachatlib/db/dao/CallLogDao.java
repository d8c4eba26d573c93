package com.garritia.appvideoachatlib.db.dao;

import com.garritia.appvideoachatlib.db.model.CallLogInfo;

import java.util.List;

/**
 * 呼叫记录
 */
public interface CallLogDao {

	/**
	 * Counts every stored call log record.
	 */
	public int countAll();

	/**
	 * 插入呼叫记录
	 * 
	 * @param cI
	 *            呼叫记录类
	 * @return 返回值
	 */
	public int insertCallLogInfo(CallLogInfo cI);

	/**
	 * 查询所用呼叫记录
	 * 
	 * @return 返回集合
	 */
	public List<CallLogInfo> queryCallLogInfos();

    /**
     * Call log records whose target phone equals toPhone.
     */
    public List<CallLogInfo> queryCallLogInfosByToPhone(String toPhone);


    /**
     * Call log records of the given call type only.
     */
    public List<CallLogInfo> queryCallLogInfoByType(int callType);
	/**
	 * 查询指定id的呼叫记录
	 * 
	 * @param callLogId
	 *            呼叫记录ID
	 * @return 返回单个值
	 */
	public CallLogInfo queryCallLogInfo(int callLogId);

	/**
	 * 删除呼叫记录
	 * 
	 * @return 影响的数据条数
	 */
	public int deleteCallLogInfo();

	/**
	 * 删除指定id呼叫记录
	 * 
	 * @param callLogId
	 *            呼叫记录ID
	 */
	public int deleteCallLogInfo(int callLogId);

    /**
     * 查询呼叫记录列表(去除重复，分组)
     * @return 返回集合
     */
    public List<CallLogInfo> queryCallLogInfosDistinct();
}
