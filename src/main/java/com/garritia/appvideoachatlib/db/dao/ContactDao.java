package com.garritia.appvideoachatlib.db.dao;

import com.garritia.appvideoachatlib.db.model.ContactInfo;

import java.util.List;

/**
 * 联系人
 */
public interface ContactDao {
	/**
	 * 插入联系人
	 * 
	 * @param contactInfo
	 *            联系人信息子类
	 * @return 返回值
	 */
	public int insertContactInfo(ContactInfo contactInfo);

	/**
	 * 查询联系人列表
	 * @return 返回集合
	 */
	public List<ContactInfo> queryContactInfos();
	
	/**
	 * 删除指定ID的联系人
	 * 
	 * @param contactId
	 *            联系人ID
	 */
	public int deleteContactInfo(int contactId);

	/**
	 * 查询指定id的联系人
	 * 
	 * @param contactId
	 *            联系人ID
	 * @return 返回单个值
	 */
	public ContactInfo queryContactInfo(int contactId);


    /**
     * 查询指定sipAccount的联系人
     * @param sipAccount 联系人sip账号
     * @return 返回单个值
     */
    public ContactInfo queryContactInfoBySipAccount(String sipAccount);

	/**
	 * 删除所用联系人
	 * @return 影响的数据条数
	 */
	public int deleteContactInfo();
	/**
	 * Writes the fields of c back to its stored contact record.
	 */
	public int updateContact(ContactInfo c);

    /**
     * Contacts whose alias or SIP account matches key.
     */
    public List<ContactInfo> queryContactsByAliasorSip(String key);

}
