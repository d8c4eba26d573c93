/*
 * A smart-home node record: id, MAC address, node type, alias, online status and owning family id,
 * plus OperateResult's result code and description. The setters for id and status take parameters
 * named nodeId and nodeStatus but store them in id and status.
 */
package com.garritia.smartcommunity.shMgr.app.pojo;

import com.garritia.common.app.pojo.OperateResult;

/**
 * 智能家居节点信息
 *
 */
public class ShNode extends OperateResult {

	private static final long serialVersionUID = 1L;
	
	/**
	 * 节点ID
	 */
	private Integer id;
	/**
	 * 节点MAC地址
	 */
	private String macAddr;
	/**
	 * 节点类型：0-T01,1-C10
	 */
	private Integer nodeType;
	/**
	 * 节点别名
	 */
	private String alias;
	/**
	 * 节点状态：0离线；1在线
	 */
	private Integer status;
	/**
	 * 所属ID
	 */
	private Integer familyId;
	
	public Integer getId() {
		return id;
	}
	public void setId(Integer nodeId) {
		this.id = nodeId;
	}
	public String getMacAddr() {
		return macAddr;
	}
	public void setMacAddr(String macAddr) {
		this.macAddr = macAddr;
	}
	public Integer getNodeType() {
		return nodeType;
	}
	public void setNodeType(Integer nodeType) {
		this.nodeType = nodeType;
	}
	public String getAlias() {
		return alias;
	}
	public void setAlias(String alias) {
		this.alias = alias;
	}
	public Integer getStatus() {
		return status;
	}
	public void setStatus(Integer nodeStatus) {
		this.status = nodeStatus;
	}
	public Integer getFamilyId() {
		return familyId;
	}
	public void setFamilyId(Integer familyId) {
		this.familyId = familyId;
	}
	
	
	/**
     * 无参的构造方法
     */
    public ShNode() {
    	
    }
    
    /**
     * 带参的构造方法，常用作初始化异常返回结果对象
     * 
     * @param resultCode
     * @param resultDesc
     */
    public ShNode(int resultCode, String resultDesc) {
        // Only the result fields are set; every node field stays null.
        this.setResultCode(resultCode);
        this.setResultDesc(resultDesc);
    }
	@Override
	public String toString() {
		// Printed names differ from the fields: id shows as nodeId and status as nodeStatus, under
		// the heading SmartHomeNodePojo. Log text therefore does not match the getter names.
		return "SmartHomeNodePojo - {nodeId=" + id + ", macAddr=" + macAddr + ", nodeType="
				+ nodeType + ", alias=" + alias + ", nodeStatus=" + status + ", familyId=" + familyId + "}";
	}
	
	
}
