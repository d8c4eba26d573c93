/*
 * Holds the payment view of one activity: identity, title, image, creator, per-person budget and
 * whether payment was made. activitiesResponseToCharge builds it from an ActivitiesResponse. It is
 * Serializable and, unlike Act, carries no result code.
 */
package com.garritia.backfence.actMgr.app.pojo;

import java.io.Serializable;

public class Charge implements Serializable{
   
 	private static final long serialVersionUID = 1L;
 	
 	private Integer actID;    
    private String actName;
    private Integer actImgID;
    private Integer createdUserID;
    /**
     * actBudget comes from the response's per-person cost and hasCharged from its pay status.
     */
    private Integer actBudget;
    private Integer hasCharged;
    
    
	public Integer getActID() {
		return actID;
	}
	public void setActID(Integer actID) {
		this.actID = actID;
	}
	public String getActName() {
		return actName;
	}
	public void setActName(String actName) {
		this.actName = actName;
	}
	public Integer getActImgID() {
		return actImgID;
	}
	public void setActImgID(Integer actImgID) {
		this.actImgID = actImgID;
	}
	public Integer getCreatedUserID() {
		return createdUserID;
	}
	public void setCreatedUserID(Integer createdUserID) {
		this.createdUserID = createdUserID;
	}
	public Integer getActBudget() {
		return actBudget;
	}
	public void setActBudget(Integer actBudget) {
		this.actBudget = actBudget;
	}
	public Integer getHasCharged() {
		return hasCharged;
	}
	public void setHasCharged(Integer hasCharged) {
		this.hasCharged = hasCharged;
	}
	
	@Override
	public String toString() {
		return "Charge - {actID=" + actID + ", actName=" + actName
				+ ", actImgID=" + actImgID + ", createdUserID="
				+ createdUserID + ", actBudget=" + actBudget + ", hasCharged="
				+ hasCharged + "}";
	}
	
}
