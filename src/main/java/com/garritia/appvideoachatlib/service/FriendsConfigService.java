/*
 * Keeps the local friend table in step with the remote friend service. Each public operation calls
 * ApiClient2 first. It touches the local store through the DAO only when the remote result code
 * equals the success constant. queryUserExistsFriends inserts the fetched friends,
 * updateFriendsRemark rewrites one remark, and delFriendInfos deletes one row. The instance is a
 * lazy singleton whose DAO is built from the first context passed in.
 */
package com.garritia.appvideoachatlib.service;

import android.content.Context;

import com.garritia.appvideoachatlib.base.VideoApplication;
import com.garritia.appvideoachatlib.db.dao.FriendInfosDAO;
import com.garritia.appvideoachatlib.db.dao.impl.FriendInfosDAOImpl;
import com.garritia.appvideoachatlib.db.model.FriendInfos;
import com.garritia.appvideoachatlib.net.ApiClient2;
import com.garritia.common.app.pojo.ListOperateResult;
import com.garritia.smartcommunity.chatMgr.app.pojo.FriendInfo;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FriendsConfigService {
	private static Logger logger  = LoggerFactory.getLogger(FriendsConfigService.class);

	private static FriendsConfigService instance = null;
	private Context context = null;
	/**
	 * DAO over the local friend table, created once in the constructor.
	 */
	FriendInfosDAO friendInfosDAO = null;
	
	private FriendsConfigService(Context context){
		this.context = context;
		friendInfosDAO = new FriendInfosDAOImpl(context);
	}
	
	/**
	 * Only the first call's context is used; later contexts are ignored because the instance
	 * already exists.
	 */
	public static FriendsConfigService getInstance(Context context){
		if(instance == null){
			instance = new FriendsConfigService(context);
		}
		return instance;
	}
	
	/**
	 * Returns true whenever the overall remote result succeeded, even if the list held no entry
	 * that passed its own check; exceptions from the API call propagate to the caller.
	 */
	public boolean queryUserExistsFriends(VideoApplication appContext,Integer userId) throws Exception {
		
		boolean openflag = false;
		List<FriendInfos> listFriendInfos = new ArrayList<FriendInfos>();
		ListOperateResult<FriendInfo> listFriendInfo = ApiClient2.queryUserExistsFriends(appContext,userId);
		if(listFriendInfo != null && listFriendInfo.getResultCode() != null&& ListOperateResult.RESULT_CODE_SUCCEED.intValue() == listFriendInfo.getResultCode().intValue()){
			 for (FriendInfo fi : listFriendInfo.getList()) {
				 // Each entry carries its own result code; entries without the success code are
				 // skipped rather than failing the whole fetch.
				 if(fi.getResultCode()!=null&&fi.getResultCode().intValue()==FriendInfo.RESULT_CODE_SUCCEED.intValue()){
					 FriendInfos friendInfo =new FriendInfos();
					 friendInfo.setUserId(fi.getUserId());
					 friendInfo.setFriendUserId(fi.getFriendUserId());
					 friendInfo.setIconResId(fi.getFriendImgFileId());
					 friendInfo.setNickName(fi.getFriendNickName());
					 friendInfo.setAliasName(fi.getFriendRemark());
					 friendInfo.setSipUserName(fi.getFriendSipUserName());
					 friendInfo.setAddress(fi.getFriendAddr());
					 friendInfo.setState(fi.getFriendStatus());
					 friendInfo.setType(fi.getFriendType());
					 // Fixed literal, not taken from the remote record; recent news, news count,
					 // level and expand are likewise set to constant defaults.
					 friendInfo.setBasic("男  35岁  重庆");
					 friendInfo.setLabel(fi.getUserTag());
					 friendInfo.setSignature(fi.getSignature());
					 friendInfo.setRecentNews("");
					 friendInfo.setNewsCount(0);
					 friendInfo.setLevel(0);
					 friendInfo.setExpand(0);
					 listFriendInfos.add(friendInfo);
				 }
			 }
			 // Every mapped friend is inserted, one DAO call per entry.
			 saveUserExistsFriends(listFriendInfos);
			 openflag = true;
		}
		
		return openflag;
	}
	
	public  void saveUserExistsFriends(List<FriendInfos> friendInfos) {
		// Null entries are skipped, and an empty list makes no DAO calls.
		for(int i=0;i<friendInfos.size();i++){
			FriendInfos friendInfo = friendInfos.get(i);
			if(friendInfo!=null){			
				friendInfosDAO.insertFriendInfo(friendInfo);
			}
		}
	}
	
	/**
	 * Same field mapping as the loop in queryUserExistsFriends, applied to one remote record,
	 * without saving it.
	 */
	public FriendInfos replceFriendInfo(FriendInfo fi){
		FriendInfos friendInfo =new FriendInfos();
		 friendInfo.setUserId(fi.getUserId());
		 friendInfo.setFriendUserId(fi.getFriendUserId());
		 friendInfo.setIconResId(fi.getFriendImgFileId());
		 friendInfo.setNickName(fi.getFriendNickName());
		 friendInfo.setAliasName(fi.getFriendRemark());
		 friendInfo.setSipUserName(fi.getFriendSipUserName());
		 friendInfo.setAddress(fi.getFriendAddr());
		 friendInfo.setState(fi.getFriendStatus());
		 friendInfo.setType(fi.getFriendType());
		 friendInfo.setBasic("男  35岁  重庆");
		 friendInfo.setLabel(fi.getUserTag());
		 friendInfo.setSignature(fi.getSignature());
		 friendInfo.setRecentNews("");
		 friendInfo.setNewsCount(0);
		 friendInfo.setLevel(0);
		 friendInfo.setExpand(0);
		 return friendInfo;
	}

	/**
	 * Returns true only if both the remote edit and the local update succeed; any exception is
	 * printed and yields false.
	 */
	public boolean updateFriendsRemark(VideoApplication appContext,int userId,int friendUserId, String remark) {
		boolean openflag = false;
		FriendInfos friendInfos =new FriendInfos();
		FriendInfo fi;
		try {
			fi = ApiClient2.editFriendInfos(appContext,userId,friendUserId, remark);
			if(fi!=null&&fi.getResultCode()!=null&&fi.getResultCode().intValue()== FriendInfo.RESULT_CODE_SUCCEED.intValue()){
				 friendInfos.setUserId(fi.getUserId());
				 friendInfos.setUserId(fi.getUserId());
				 friendInfos.setFriendUserId(fi.getFriendUserId());
				 friendInfos.setIconResId(fi.getFriendImgFileId());
				 friendInfos.setNickName(fi.getFriendNickName());
				 friendInfos.setAliasName(fi.getFriendRemark());
				 friendInfos.setSipUserName(fi.getFriendSipUserName());
				 friendInfos.setAddress(fi.getFriendAddr());
				 friendInfos.setState(fi.getFriendStatus());
				 friendInfos.setType(fi.getFriendType());
				 friendInfos.setBasic("男  35岁  重庆");
				 friendInfos.setRecentNews("");
				 friendInfos.setNewsCount(0);
				 friendInfos.setLevel(0);
				 friendInfos.setExpand(0);
			}
			if(friendInfos != null){
				// The local row is found by the user and friend ids echoed back by the server, and
				// its remark is set from the returned remark rather than from the remark argument.
				boolean openflag2 = updateFriendRemark(friendInfos.getUserId(),friendInfos.getFriendUserId(), friendInfos.getAliasName());
				if(openflag2){
					openflag = true;
				}
			}
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return openflag;
		
	}

	/**
	 * A zero result from the DAO maps to false, any other value to true.
	 */
	private boolean updateFriendRemark(int userId,int friendUserId, String Remark) {
		boolean openflag = false;
		int id = friendInfosDAO.updateFriendRemark(userId,friendUserId, Remark);
		openflag = id == 0? false:true;
		return openflag;
	}
	

	/**
	 * The server must report success before the local row is removed; a null reply, a failure code
	 * or an exception all return false without touching the local table.
	 */
	public boolean delFriendInfos(VideoApplication appContext,int userId,int friendUserId) {
		boolean openflag = false;
		try {
			FriendInfo fi = ApiClient2.delFriendInfos(appContext,userId,friendUserId);
			logger.debug("delFriendInfos() - userId:{}, friendUserId:{}, infos:{}", userId,friendUserId,fi);
			if(fi!=null&&fi.getResultCode()!=null&&fi.getResultCode().intValue()==FriendInfo.RESULT_CODE_SUCCEED.intValue()){
				if(fi != null){
					boolean delSuccessed = delFriendInfo(userId, friendUserId);
					if(delSuccessed){
						openflag = true;
					}
				}
			}else{
				openflag = false;
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			openflag = false;
		}
	return openflag;
	}

	/**
	 * As in updateFriendRemark, zero from the DAO means failure.
	 */
	private boolean delFriendInfo(int userId, int friendUserId) {
		boolean openflag = false;
		int id = friendInfosDAO.deleteFriendInfo(userId,friendUserId);
		openflag = id == 0? false:true;
		return openflag;
	}
	
	
	
	
}
