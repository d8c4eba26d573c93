/*
 * Holds the contact person, phone and address for a user. Extending OperateResult lets these
 * values go back to the caller as an operation result.
 */
package com.garritia.backfence.tradeMgr.app.pojo;

import com.garritia.common.app.pojo.OperateResult;

/**
 * 用户的联系方式 (下单时的收货人)
 */
public class ContactInformation extends OperateResult {

	private static final long serialVersionUID = 1L;

	private String userName;	// 联系人
	private String tel;	// 电话
	private String adds;	// 地址

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getAdds() {
		return adds;
	}

	public void setAdds(String adds) {
		this.adds = adds;
	}

}
