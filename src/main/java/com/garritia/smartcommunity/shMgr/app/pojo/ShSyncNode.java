/*
 * Describes one node under a gateway for the sync layer, with an icon, a type, a MAC address, an
 * alias and a state. It is a plain mutable bean: setters store values unchecked, getters return
 * them, and toString prints them in declaration order.
 */
package com.garritia.smartcommunity.shMgr.app.pojo;

public class ShSyncNode extends BaseSyncObj
{
    private static final long serialVersionUID = 6334308811753717516L;
    
    private Short id;
    private Short gatewayId;
    private Short nodeIconId;
    /**
     * Any Short is accepted, and this class defines no node type values.
     */
    private Short nodeType;
    private String nodeMac;
    private String nodeAlias;
    /**
     * Starts at 0 rather than null, so a node built without a call to setNodeState reports state
     * 0. The int literal 0 is narrowed and boxed to Short at compile time.
     */
    private Short nodeState = 0;
    
    public Short getId() {
        return id;
    }
    public void setId(Short id) {
        this.id = id;
    }
    public Short getGatewayId() {
        return gatewayId;
    }
    public void setGatewayId(Short gatewayId) {
        this.gatewayId = gatewayId;
    }
    public Short getNodeIconId() {
        return nodeIconId;
    }
    public void setNodeIconId(Short nodeIconId) {
        this.nodeIconId = nodeIconId;
    }
    public Short getNodeType() {
        return nodeType;
    }
    public void setNodeType(Short nodeType) {
        this.nodeType = nodeType;
    }
    public String getNodeMac() {
        return nodeMac;
    }
    public void setNodeMac(String nodeMac) {
        this.nodeMac = nodeMac;
    }
    public String getNodeAlias() {
        return nodeAlias;
    }
    public void setNodeAlias(String nodeAlias) {
        this.nodeAlias = nodeAlias;
    }
    public Short getNodeState() {
        return nodeState;
    }
    public void setNodeState(Short nodeState) {
        this.nodeState = nodeState;
    }
    
    /**
     * A fresh instance prints every field as null except nodeState=0.
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        
        sb.append("ShSyncNodePojo - ");
        sb.append("{id=").append(this.id);
        sb.append(", gatewayId=").append(this.gatewayId);
        sb.append(", nodeIconId=").append(this.nodeIconId);
        sb.append(", nodeType=").append(this.nodeType);
        sb.append(", nodeMac=").append(this.nodeMac);        
        sb.append(", nodeAlias=").append(this.nodeAlias);
        sb.append(", nodeState=").append(this.nodeState);
        sb.append("}");
        
        return sb.toString();
    }
}
