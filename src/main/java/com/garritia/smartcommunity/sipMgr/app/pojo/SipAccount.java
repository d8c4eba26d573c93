/*
 * Carries the account details for registering with a SIP server: the login pair, the SIP
 * identities, a display name, and the SIP password and realm. Accessors store and return the
 * strings unchanged and nothing here checks their format, so an empty or null identity passes
 * through as is.
 */
package com.garritia.smartcommunity.sipMgr.app.pojo;

import com.garritia.common.app.pojo.OperateResult;

/**
 * SIP 账号 (登录结果)
 */
public class SipAccount extends OperateResult {

	private static final long serialVersionUID = 1L;

	private String userName;	// 用户名
	/**
	 * Distinct from sipUserPwd; the two are set and read independently.
	 */
	private String userPwd;	// 密码
	private String privateIdentity;	// IMPI (SIP号码)
	private String publicIdentity;	// IMPU
	private String displayName;	// 显示名
	private String sipUserPwd;	// SIP密码
	private String realm;	// SIP服务器地址

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPwd() {
		return userPwd;
	}

	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
	}

	public String getPrivateIdentity() {
		return privateIdentity;
	}

	public void setPrivateIdentity(String privateIdentity) {
		this.privateIdentity = privateIdentity;
	}

	public String getPublicIdentity() {
		return publicIdentity;
	}

	public void setPublicIdentity(String publicIdentity) {
		this.publicIdentity = publicIdentity;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getSipUserPwd() {
		return sipUserPwd;
	}

	public void setSipUserPwd(String sipUserPwd) {
		this.sipUserPwd = sipUserPwd;
	}

	public String getRealm() {
		return realm;
	}

	public void setRealm(String realm) {
		this.realm = realm;
	}

}
