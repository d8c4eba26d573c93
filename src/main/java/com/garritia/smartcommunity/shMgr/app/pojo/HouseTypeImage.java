/*
 * Serializable record of one house-type image: its own key, the house type it belongs to, the
 * image name and an extension-table file id. It links back to HouseType only through houseTypeId,
 * not through an object reference. It has no behavior beyond field access and toString.
 */
package com.garritia.smartcommunity.shMgr.app.pojo;

import java.io.Serializable;

/**
 * 户型图片基本信息表实体（TB_SH_HOUSE_TYPE_IMAGE）
 *
 */
public class HouseTypeImage implements Serializable{

	private static final long serialVersionUID = -8359550159626736163L;
	/**
	 * 户型图片基本主键
	 */
	private Integer houseTypeImgId;
	/**
	 * 户型ID
	 */
	private Integer houseTypeId;
	/**
	 * 图片名称
	 */
	private String imgName;
	/**
	 * 扩展表ID
	 */
	private Integer fileId;
	
	/**
	 *  户型图片基本信息默认的构造方法
	 */
	public HouseTypeImage() {
		super();
	}

	/**
	 * 户型图片基本信息构造方法
	 * @param houseTypeImgId  户型图片基本主键
	 * @param ingNBame        图片名称
	 * @param fileId          扩展表ID
	 * @param houseTypeId     户型ID
	 */
	public HouseTypeImage(Integer houseTypeImgId, String ingNBame, Integer fileId, Integer houseTypeId) {
		// The arguments come in the order image id, name, file id, house type id, which differs
		// from the field order. Callers must follow this order.
		super();
		this.houseTypeImgId = houseTypeImgId;
		this.imgName = ingNBame;
		this.fileId = fileId;
		this.houseTypeId = houseTypeId;
	}

	public Integer getHouseTypeImgId() {
		return houseTypeImgId;
	}

	public void setHouseTypeImgId(Integer houseTypeImgId) {
		this.houseTypeImgId = houseTypeImgId;
	}

	public String getImgName() {
		return imgName;
	}

	public void setImgName(String ingNBame) {
		this.imgName = ingNBame;
	}

	public Integer getFileId() {
		return fileId;
	}

	public void setFileId(Integer fileId) {
		this.fileId = fileId;
	}

	public Integer getHouseTypeId() {
		return houseTypeId;
	}

	public void setHouseTypeId(Integer houseTypeId) {
		this.houseTypeId = houseTypeId;
	}

	@Override
	public String toString() {
		// Log lines carry the label HouseTypeImagePojo, not the class name, so search logs for
		// that text.
		return "HouseTypeImagePojo - {houseTypeImgId=" + houseTypeImgId + ", houseTypeId=" + houseTypeId + ", imgName="
				+ imgName + ", fileId=" + fileId + "}";
	}
	
}
