/*
 * Declares account configuration and sign-in operations. The getAccountConfig and loginSSO
 * overloads differ only in which application context is passed: VideoApplication,
 * VideoApplicationMobile or none. Each sign-in method returns a boolean outcome.
 */
package com.garritia.appvideoachatlib.service;

import com.garritia.appvideoachatlib.base.VideoApplication;
import com.garritia.appvideoachatlib.base.VideoApplicationMobile;
import com.garritia.common.app.pojo.AppConfig;
import com.garritia.smartcommunity.sipMgr.app.pojo.SipAccount;

public interface IAccountConfigService {
	public AppConfig getAccountConfig(VideoApplication appContext);
	public AppConfig getAccountConfig();
	/**
	 * Account details and app configuration are saved through separate calls.
	 */
	public void saveAccountInfo(SipAccount sipAccount);
	public void saveAccountConfig(AppConfig appConfig);
	public boolean loginSSO(VideoApplication appContext,String userName,String pwd);
	public boolean loginSSO(VideoApplicationMobile appContext,String userName,String pwd);
	public boolean loginSSO(String userName,String pwd);
	public boolean login(VideoApplication appContext,String userName,String pwd);
	public AppConfig getAccountConfig(VideoApplicationMobile appContext);
}
