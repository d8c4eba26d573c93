/*
 * Converts the activity module's persistence and response objects into the app types Act, Charge,
 * Account, Photos and ActMember by copying fields one by one, sometimes under different names. The
 * single-object method returns null for null input. Each list method always returns a non-null
 * ListOperateResult: empty when the input is null or has no elements, otherwise filled in input
 * order. List inputs are raw List<Object>, so each element is cast to the expected source type at
 * runtime. Date fields on pojo types become strings through DateUtil.getDateStr, while response
 * types already hold strings and are copied unchanged.
 */
package com.garritia.backfence.actMgr.util;

import com.garritia.backfence.actMgr.app.pojo.Account;
import com.garritia.backfence.actMgr.app.pojo.Act;
import com.garritia.backfence.actMgr.app.pojo.ActMember;
import com.garritia.backfence.actMgr.app.pojo.Charge;
import com.garritia.backfence.actMgr.app.pojo.Photos;
import com.garritia.backfence.actMgr.pojo.ActivitiesAccountingPojo;
import com.garritia.backfence.actMgr.pojo.ActivitiesPhotoPojo;
import com.garritia.backfence.actMgr.pojo.ActivitiesPojo;
import com.garritia.backfence.actMgr.pojo.UserActPojo;
import com.garritia.backfence.actMgr.pojo.response.ActivitiesPhotoResponse;
import com.garritia.backfence.actMgr.pojo.response.ActivitiesResponse;
import com.garritia.common.app.pojo.ListOperateResult;
import com.garritia.common.util.DateUtil;

import java.util.List;

public class ActPojoConverUtil {
	
	/**
	 * 将ActivitiesPojo 对象转换为 Act 对象
	 * @param activtiesPojo
	 * @return 转换后的Act
	 */
	public static Act activitiesPojoToAct(ActivitiesPojo activtiesPojo){
		
		// Starts as null so a null source yields null rather than an empty Act, which callers must
		// check for.
		Act act = null;
		if(activtiesPojo != null){
			act = new Act();
			act.setActID(activtiesPojo.getId());
			act.setActName(activtiesPojo.getActivitiesTitle());
			// The interest id becomes the activity type; later the per-person cost becomes
			// actBudget and the settlement cost becomes actCost, so renaming either side means
			// keeping this mapping in step.
			act.setActType(activtiesPojo.getInterestId());
			act.setCreatedUserID(activtiesPojo.getCreateUserID());
			act.setGroupID(activtiesPojo.getGroupId());
			// Each Date is formatted to a String here; how a null date is handled is left to
			// DateUtil.getDateStr.
			act.setActCreatedTime(DateUtil.getDateStr(activtiesPojo.getActivitiesCreatedTime()));
			act.setActRegistTime(DateUtil.getDateStr(activtiesPojo.getActivitiesRegistrationEndTime()));
			act.setActStartTime(DateUtil.getDateStr(activtiesPojo.getActivitiesStartTime()));
			act.setActStopTime(DateUtil.getDateStr(activtiesPojo.getActivitiesEndTime()));
			act.setActImgID(activtiesPojo.getActivitiesImgId());
			act.setActIntroduction(activtiesPojo.getActivitiesIntroduction());
			act.setActAddress(activtiesPojo.getActivitiesAddress());
			act.setActBudget(activtiesPojo.getPerCost());
			act.setActCost(activtiesPojo.getSettlementCost());
			act.setActRange(activtiesPojo.getActivitiesRange());
			act.setActStatus(activtiesPojo.getActivitiesStat());
			act.setActHots(activtiesPojo.getActivitiesHot());
			act.setActMembers(activtiesPojo.getActivitiesPerson());
			// This path copies conversationId, which activitiesResponseToAct does not; that method
			// instead sets userNickname and sponsorNum, which this one does not.
			act.setConversationId(activtiesPojo.getConversationId());
			act.setTitleFileId(activtiesPojo.getTitleFileId());
			
			act.setNaming(activtiesPojo.getNaming());
		}
		
		return act;
	}
	
	/**
	 * 将ActivitiesResponse 对象列表转换为 Act 对象列表
	 * @param actList
	 * @return 转换后的Act列表
	 */
	public static ListOperateResult<Act> activitiesResponseToAct(List<Object> actList){
		
		// The result is created before the null check so the caller always gets an object; a null
		// or empty actList returns an empty ListOperateResult.
		ListOperateResult<Act> rActList = new ListOperateResult<Act>();
		if(actList != null && actList.size() > 0){
			Act act = null;
			ActivitiesResponse activitiesResponse = null;
			// Every element must be an ActivitiesResponse: another type throws ClassCastException,
			// and a null element throws NullPointerException at the first getter. For example,
			// three responses in give three Acts out, in the same order.
			for(Object obj : actList){
				// A new Act per element keeps entries separate; reusing one instance would make
				// every entry the same object holding the last element's values.
				act = new Act();
				activitiesResponse = (ActivitiesResponse)obj;
				act.setActID(activitiesResponse.getId());
				act.setActName(activitiesResponse.getActivitiesTitle());
				act.setActType(activitiesResponse.getInterestId());
				act.setCreatedUserID(activitiesResponse.getCreateUserID());
				act.setGroupID(activitiesResponse.getGroupId());
				// Times are copied as strings without DateUtil, unlike activitiesPojoToAct, so
				// they keep whatever format the response already holds.
				act.setActCreatedTime(activitiesResponse.getActivitiesCreatedTime());
				act.setActRegistTime(activitiesResponse.getActivitiesRegistrationEndTime());
				act.setActStartTime(activitiesResponse.getActivitiesStartTime());
				act.setActStopTime(activitiesResponse.getActivitiesEndTime());
				act.setActImgID(activitiesResponse.getActivitiesImgId());
				act.setActIntroduction(activitiesResponse.getActivitiesIntroduction());
				act.setActAddress(activitiesResponse.getActivitiesAddress());
				act.setActBudget(activitiesResponse.getPerCost());
				act.setActCost(activitiesResponse.getSettlementCost());
				act.setActRange(activitiesResponse.getActivitiesRange());
				act.setActStatus(activitiesResponse.getActivitiesStat());
				act.setActHots(activitiesResponse.getActivitiesHot());
				act.setActMembers(activitiesResponse.getActivitiesPerson());
				act.setUserNickname(activitiesResponse.getUserNickname());
				act.setTitleFileId(activitiesResponse.getTitleFileId());
				act.setSponsorNum(activitiesResponse.getSponsorNum());
				
				act.setNaming(activitiesResponse.getNaming());
				rActList.add(act);
			}
			return rActList;
			
		}
		
		return rActList;	
	}
	
	/**
	 * 将ActivitiesResponse 对象列表转换为 Charge 对象列表
	 * @param actList
	 * @return 转换后的Charge列表
	 */
	public static ListOperateResult<Charge> activitiesResponseToCharge(List<Object> actList){
		
		// Null or empty input gives an empty, non-null list, as in the other list converters.
		ListOperateResult<Charge> rChargeList = new ListOperateResult<Charge>();
		if(actList != null && actList.size() > 0){
			Charge charge = null;
			ActivitiesResponse activitiesResponse = null;
			for(Object obj : actList){
				charge = new Charge();
				activitiesResponse = (ActivitiesResponse)obj;
				charge.setActID(activitiesResponse.getId());
				charge.setActName(activitiesResponse.getActivitiesTitle());
				charge.setCreatedUserID(activitiesResponse.getCreateUserID());
				charge.setActImgID(activitiesResponse.getActivitiesImgId());
				// Only six fields are copied: actBudget takes the per-person cost and hasCharged
				// takes the response's pay status.
				charge.setActBudget(activitiesResponse.getPerCost());
				charge.setHasCharged(activitiesResponse.getPayStat());
				rChargeList.add(charge);
			}
			return rChargeList;
		}
		
		return rChargeList;	
	}
	
    /**
     * 将ActivitiesAccountingPojo 列表转换为 Account 列表
     * @param list
     * @return 转换后的Account 列表
     */
    public static ListOperateResult<Account> activitiesAccountPojoToAccount(List<Object> list){
    	
    	// Returns an empty result for null or empty input; otherwise one Account per
    	// ActivitiesAccountingPojo, in list order.
    	ListOperateResult<Account> rActList = new ListOperateResult<Account>();
    	if(list != null && list.size() > 0){
    		Account account = null;
    		ActivitiesAccountingPojo activitiesAccountingPojo = null;
    		for(Object obj : list){
    			account = new Account();
    			activitiesAccountingPojo = (ActivitiesAccountingPojo)obj;
    			account.setAccountID(activitiesAccountingPojo.getId());
    			// The accounting description becomes accountItem, and the creating user's id
    			// becomes userID.
    			account.setAccountAmount(activitiesAccountingPojo.getAccountingAmount());
    			account.setAccountItem(activitiesAccountingPojo.getAccountingDesc());
    			account.setUserID(activitiesAccountingPojo.getCreateUserId());
    			rActList.add(account);
    		}
    		return rActList;
		}
    	
    	return rActList;	
    	
    }
	
    /**
     * 将ActivitiesPhotoPojo 列表转换为 Photos 列表
     * @param list
     * @return 转换后的Photos列表
     */
    public static ListOperateResult<Photos> activitiesPhotoPojoToPhoto(List<Object> list){
    	
    	// Elements must be ActivitiesPhotoPojo, or the cast throws ClassCastException. uploadTime
    	// is formatted with DateUtil.getDateStr, and photoImages goes into photosImgID.
    	ListOperateResult<Photos> rActList = new ListOperateResult<Photos>();
    	// Null or empty input skips the loop and returns the empty rActList.
    	if(list != null && list.size() > 0){
    		Photos photos = null;
    		ActivitiesPhotoPojo activitiesPhotoPojo = null;
    		for(Object obj : list){
    			photos = new Photos();
    			activitiesPhotoPojo =(ActivitiesPhotoPojo)obj;
    			photos.setPhotosID(activitiesPhotoPojo.getId());
    			photos.setActID(activitiesPhotoPojo.getActivitiesId());
    			photos.setPhotosMood(activitiesPhotoPojo.getMoodDesc());
    			photos.setUserID(activitiesPhotoPojo.getUserId());
    			photos.setPhotosTime(DateUtil.getDateStr(activitiesPhotoPojo.getUploadTime()));
    			photos.setPhotosImgID(activitiesPhotoPojo.getPhotoImages());
    			rActList.add(photos);
    		}
    		return rActList;
		}
    	
    	return rActList;	
    	
    }
    
    /**
     * 将ActivitiesPhotoResponse 列表转换为 Photos 列表
     * @param list
     * @return 转换后的Photos列表
     */
    public static ListOperateResult<Photos> activitiesPhotoResponseToPhoto(List<Object> list){
    	
    	ListOperateResult<Photos> rActList = new ListOperateResult<Photos>();
    	if(list != null && list.size() > 0){
    		Photos photos = null;
    		ActivitiesPhotoResponse ativitiesPhotoResponse = null;
    		for(Object obj : list){
    			photos = new Photos();
    			// Elements must be ActivitiesPhotoResponse; any other type throws
    			// ClassCastException.
    			ativitiesPhotoResponse = (ActivitiesPhotoResponse)obj;
    			photos.setPhotosID(ativitiesPhotoResponse.getId());
    			photos.setActID(ativitiesPhotoResponse.getActivitiesId());
    			photos.setPhotosMood(ativitiesPhotoResponse.getMoodDesc());
    			photos.setUserID(ativitiesPhotoResponse.getUserId());
    			// uploadTime is already a String on the response type and is copied as is, with no
    			// DateUtil formatting, unlike activitiesPhotoPojoToPhoto.
    			photos.setPhotosTime(ativitiesPhotoResponse.getUploadTime());
    			photos.setPhotosImgID(ativitiesPhotoResponse.getPhotoImages());
    			rActList.add(photos);
    		}
    		return rActList;
		}
    	
    	return rActList;	
    	
    }
    
    /**
     * 将UserActPojo 列表转换为 ActMember 列表
     * @param list
     * @return 转换后的ActMember列表
     */
    public static ListOperateResult<ActMember> userPojoToActMember(List<Object> list){
    	
    	// This object is always returned and stays empty for null or empty input.
    	ListOperateResult<ActMember> rActMemberList = new ListOperateResult<ActMember>();
    	if(list != null && list.size() > 0){
    		ActMember member = null;
    		UserActPojo userPojo = null;
    		for(Object obj : list){
    			member = new ActMember();
    			// Each element must be a UserActPojo; a null element fails with
    			// NullPointerException at getUserId.
    			userPojo = (UserActPojo)obj;
    			member.setUserId(userPojo.getUserId());
    			member.setUserPhone(userPojo.getUserPhone());
    			member.setUserNickName(userPojo.getUserNickName());
    			member.setUserIntegral(userPojo.getUserIntegral());
    			member.setStarLevel(userPojo.getStarLevel());
    			member.setStarLevelDesc(userPojo.getStarLevelDesc());
    			member.setUserImgID(userPojo.getUserImgID());
    			// The source's pay status is stored as hasCharged without translation.
    			member.setHasCharged(userPojo.getPayStat());
    			rActMemberList.add(member);
    		}
    		return rActMemberList;
		}
    	
    	return rActMemberList;	
    	
    }
}
