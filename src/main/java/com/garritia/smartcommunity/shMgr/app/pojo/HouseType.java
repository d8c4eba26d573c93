/*
 * Describes a house type (id, names, building and usable area, orientation) together with its
 * extension records and images. It inherits a result code and description from OperateResult for
 * reporting outcomes. Field initializers give both lists an empty ArrayList under every
 * constructor, so the getters return empty lists rather than null until a setter replaces them.
 * Areas and orientation are strings, so no unit or number format is enforced.
 */
package com.garritia.smartcommunity.shMgr.app.pojo;

import com.garritia.common.app.pojo.OperateResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 户型POJO（多表关联）
 * T_SH_HOUSE_TYPE
 *
 */
public class HouseType extends OperateResult {

	private static final long serialVersionUID = 8067046773432306467L;
	/**
	 * 户型ID
	 */
	private Integer houseTypeId;
	/**
	 * 户型名称
	 */
	private String houseTypeName;
	/**
	 * 户型小名称
	 */
	private String houseTypeSubName;
	/**
	 * 建筑面积
	 */
	private String structArea;
	/**
	 * 使用面积
	 */
	private String insideArea;
	/**
	 * 朝向
	 */
	private String orientaion;
	/**
	 * 某户型下的所有户型扩充信息
	 */
	private List<HouseTypeExt> houseTypeExtPojos = new ArrayList<HouseTypeExt>();
	/**
	 * 某户型下的所有户型图片
	 */
	private List<HouseTypeImage> houseTypeImagePojos = new ArrayList<HouseTypeImage>();

	/**
	 * 无参的构造方法
	 */
	public HouseType() {
		
	}
	
	/**
	 * Used for error results: the result code and description are set, all house data stays null
	 * and both lists stay empty.
	 */
	public HouseType(Integer resultCoe, String resultDesc) {
		this();
		this.setResultCode(resultCoe);
		this.setResultDesc(resultDesc);
	}

	public HouseType(Integer houseTypeId, String houseTypeName, String houseTypeSubName, String structArea,
			String insideArea, String orientaion) {
		// Fills the six plain fields only. The two lists stay empty; fill them through the getters
		// or replace them through the setters.
		this();
		this.houseTypeId = houseTypeId;
		this.houseTypeName = houseTypeName;
		this.houseTypeSubName = houseTypeSubName;
		this.structArea = structArea;
		this.insideArea = insideArea;
		this.orientaion = orientaion;
	}

	public Integer getHouseTypeId() {
		return houseTypeId;
	}

	public void setHouseTypeId(Integer houseTypeId) {
		this.houseTypeId = houseTypeId;
	}

	public String getHouseTypeName() {
		return houseTypeName;
	}

	public void setHouseTypeName(String houseTypeName) {
		this.houseTypeName = houseTypeName;
	}

	public String getHouseTypeSubName() {
		return houseTypeSubName;
	}

	public void setHouseTypeSubName(String houseTypeSubName) {
		this.houseTypeSubName = houseTypeSubName;
	}

	public String getStructArea() {
		return structArea;
	}

	public void setStructArea(String structArea) {
		this.structArea = structArea;
	}

	public String getInsideArea() {
		return insideArea;
	}

	public void setInsideArea(String insideArea) {
		this.insideArea = insideArea;
	}

	public String getOrientaion() {
		return orientaion;
	}

	public void setOrientaion(String orientaion) {
		this.orientaion = orientaion;
	}

	public List<HouseTypeExt> getHouseTypeExtPojos() {
		return houseTypeExtPojos;
	}

	/**
	 * Stores the given list as it is; passing null replaces the empty default, and
	 * getHouseTypeExtPojos then returns null.
	 */
	public void setHouseTypeExtPojos(List<HouseTypeExt> houseTypeExtPojos) {
		this.houseTypeExtPojos = houseTypeExtPojos;
	}

	public List<HouseTypeImage> getHouseTypeImagePojos() {
		return houseTypeImagePojos;
	}

	public void setHouseTypeImagePojos(List<HouseTypeImage> houseTypeImagePojos) {
		this.houseTypeImagePojos = houseTypeImagePojos;
	}

	@Override
	public String toString() {
		// Each list prints through its elements' toString, so a house type with many images or
		// extensions gives a long string.
		return "HouseType - {houseTypeId=" + houseTypeId + ", houseTypeName=" + houseTypeName + ", houseTypeSubName="
				+ houseTypeSubName + ", structArea=" + structArea + ", insideArea=" + insideArea + ", orientaion="
				+ orientaion + ", houseTypeExtPojos=" + houseTypeExtPojos + ", houseTypeImagePojos=" + houseTypeImagePojos
				+ "}";
	}
	
}
