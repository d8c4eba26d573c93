/*
 * An infrared model row that links a model name to a brand through brandsId, plus OperateResult's
 * result fields. One constructor fills the model data and another builds an error result.
 */
package com.garritia.smartcommunity.shMgr.app.pojo;

import com.garritia.common.app.pojo.OperateResult;

/**
 * 红外型号表POJO（TB_SH_INFRARED_MODEL）
 *
 */
public class InfraredModel extends OperateResult {

	private static final long serialVersionUID = 1771748599134847203L;

	/**
	 * 红外型号表ID
	 */
	private Integer id;
	/**
	 * 红外品牌表ID
	 */
	private Integer brandsId;
	/**
	 * 红外型号
	 */
	private String infraredModel;
	
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public Integer getBrandsId() {
		return brandsId;
	}
	public void setBrandsId(Integer brandsId) {
		this.brandsId = brandsId;
	}
	public String getInfraredModel() {
		return infraredModel;
	}
	public void setInfraredModel(String infraredModel) {
		this.infraredModel = infraredModel;
	}
	
	public InfraredModel() {
		super();
	}
	/**
	 * 红外型号表的构造方法
	 * @param id 红外型号表ID
	 * @param brandsId 红外品牌表ID
	 * @param infraredModel 红外型号
	 */
	public InfraredModel(Integer id, Integer brandsId, String infraredModel) {
		// Three arguments fill the model data; the (Integer, String) constructor below builds
		// error results instead.
		super();
		this.id = id;
		this.brandsId = brandsId;
		this.infraredModel = infraredModel;
	}
	
	/**
     * 带参的构造方法，常用作初始化异常返回结果对象
     * 
     * @param resultCode
     * @param resultDesc
     */
    public InfraredModel(Integer resultCode, String resultDesc) {
    	// this() first runs the no-argument constructor, which calls super(), and then the result
    	// fields are set. id, brandsId and infraredModel stay null.
    	this();
        this.setResultCode(resultCode);
        this.setResultDesc(resultDesc);
    }
	@Override
	public String toString() {
		return "InfraredModel - {id=" + id + ", brandsId=" + brandsId + ", infraredModel=" + infraredModel + "}\n";
	}
	
	
}
