/*
 * Describes one uploaded activity photo entry and can also carry a result code and description
 * through OperateResult. ActPojoConverUtil builds it from either ActivitiesPhotoPojo or
 * ActivitiesPhotoResponse.
 */
package com.garritia.backfence.actMgr.app.pojo;

import com.garritia.common.app.pojo.OperateResult;

public class Photos  extends OperateResult{
  
 	private static final long serialVersionUID = 1L;
    
 	private Integer photosID;
 	private Integer actID;
 	private Integer userID;
 	/**
 	 * photosTime is formatted by DateUtil.getDateStr on the pojo path and copied as given on the
 	 * response path.
 	 */
 	private String photosTime;
 	private String photosMood;
 	/**
 	 * photosImgID is a String, unlike the other ids, and holds whatever getPhotoImages returns.
 	 */
 	private String photosImgID;
 	
 	public Photos(){
 		
 	}
 	/**
 	 * Passes the outcome straight to the superclass constructor and leaves all photo fields null.
 	 */
 	public Photos(Integer resultCode, String resultDesc){
 		super(resultCode,resultDesc);
 	}
 	
	public Integer getPhotosID() {
		return photosID;
	}

	public void setPhotosID(Integer photosID) {
		this.photosID = photosID;
	}

	public Integer getActID() {
		return actID;
	}

	public void setActID(Integer actID) {
		this.actID = actID;
	}

	public Integer getUserID() {
		return userID;
	}

	public void setUserID(Integer userID) {
		this.userID = userID;
	}

	public String getPhotosTime() {
		return photosTime;
	}

	public void setPhotosTime(String photosTime) {
		this.photosTime = photosTime;
	}

	public String getPhotosMood() {
		return photosMood;
	}

	public void setPhotosMood(String photosMood) {
		this.photosMood = photosMood;
	}

	public String getPhotosImgID() {
		return photosImgID;
	}

	public void setPhotosImgID(String photosImgID) {
		this.photosImgID = photosImgID;
	}

	@Override
	public String toString() {
		return "Photos - {photosID=" + photosID + ", actID=" + actID
				+ ", userID=" + userID + ", photosTime=" + photosTime
				+ ", photosMood=" + photosMood + ", photosImgID=" + photosImgID
				+ "}";
	}
 	
 	
}
