/*
 * An infrared brand row (id and brand name) that also carries OperateResult's result code and
 * description. The constructors and accessors only set and read fields.
 */
package com.garritia.smartcommunity.shMgr.app.pojo;

import com.garritia.common.app.pojo.OperateResult;

/**
 * 红外品牌表（TB_SH_INFRARED_BRANDS）
 *
 */
public class InfraredBrands extends OperateResult {

	private static final long serialVersionUID = 8287008052661664787L;
	/**
	 * 红外品牌表ID
	 */
	private Integer id;
	/**
	 * 红外品牌名称
	 */
	private String brandsName;
	
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public String getBrandsName() {
		return brandsName;
	}
	public void setBrandsName(String brandsName) {
		this.brandsName = brandsName;
	}

	public InfraredBrands() {
		super();
	}
	/**
	 * 红外品牌表构造方法
	 * @param id          红外品牌表ID
	 * @param brandsName  红外品牌名称
	 */
	public InfraredBrands(Integer id, String brandsName) {
		super();
		this.id = id;
		this.brandsName = brandsName;
	}
	
	@Override
	public String toString() {
		// Each entry ends with a newline, so a printed list of brands shows one brand per line.
		return "InfraredBrands - {id=" + id + ", brandsName=" + brandsName + "}\n";
	}
	
	
}
