/*
 * An infrared encoding row: its id, the id of the infrared model it belongs to, an action code
 * string and the encoding string. It also carries the result fields inherited from OperateResult.
 * The four-argument constructor takes the action code under the parameter name actionNumber and
 * stores it in actionCode.
 */
package com.garritia.smartcommunity.shMgr.app.pojo;

import com.garritia.common.app.pojo.OperateResult;

/**
 * 红外编码表（TB_SH_INFRARED_ENCODING）
 *
 */
public class InfraredEncoding extends OperateResult {
	private static final long serialVersionUID = -7485302104281782000L;
	/**
	 * 红外编码表ID
	 */
	private Integer id;
	/**
	 * 红外型号表ID
	 */
	private Integer infraredModelId;
	/**
	 * 动作编号(0开...)
	 */
	private String actionCode;
	/**
	 * 红外编码
	 */
	private String infraredEncoding;
	
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public Integer getInfraredModelId() {
		return infraredModelId;
	}
	public void setInfraredModelId(Integer infraredModelId) {
		this.infraredModelId = infraredModelId;
	}
	public String getActionCode() {
		return actionCode;
	}
	public void setActionCode(String actionCode) {
		this.actionCode = actionCode;
	}
	public String getInfraredEncoding() {
		return infraredEncoding;
	}
	public void setInfraredEncoding(String infraredEncoding) {
		this.infraredEncoding = infraredEncoding;
	}

	public InfraredEncoding() {
		super();
	}
	
	/**
	 * 红外编码表的构造方法
	 * @param id 红外编码表ID
	 * @param infraredModelId 红外型号表ID
	 * @param actionNumber 动作编号(0开...)
	 * @param infraredEncoding 红外编码
	 */
	public InfraredEncoding(Integer id, Integer infraredModelId, String actionNumber, String infraredEncoding) {
		super();
		this.id = id;
		this.infraredModelId = infraredModelId;
		// The value of actionNumber goes into actionCode; neither string is converted or checked.
		this.actionCode = actionNumber;
		this.infraredEncoding = infraredEncoding;
	}
	@Override
	public String toString() {
		// Ends with a newline like the other infrared row classes, so a printed list shows one
		// encoding per line.
		return "InfraredEncoding - {id=" + id + ", infraredModelId=" + infraredModelId + ", actionCode="
				+ actionCode + ", infraredEncoding=" + infraredEncoding + "}\n";
	}
	
	
	
}
