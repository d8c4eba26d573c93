package com.garritia.appvideoachatlib.db.dao;

import com.garritia.appvideoachatlib.db.model.SipInfo;

import java.util.List;

/**
 * sip
 */
public interface SipInfoDao {
	/**
	 * 插入sip信息
	 * 
	 * @param sipInfo
	 *            sip信息子类
	 * @return 返回值
	 */
	public int insertSipInfo(SipInfo sipInfo);

	/**
	 * 查询sip信息
	 * 
	 * @return 返回单个sip信息
	 */
	public SipInfo querySipInfo();

	/**
	 * Looks up one SIP record by ID, unlike the no-argument form.
	 */
	public SipInfo querySipInfo(int id);



	/**
	 * All stored SIP records.
	 */
	public List<SipInfo> querySipInfos();

    /**
     * 删除sip信息
     */
    public int deleteSipInfo();
}
