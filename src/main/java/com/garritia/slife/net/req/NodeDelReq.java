/*
 * Names one node to delete under command 514, sent as a single short cell of type 514, the same
 * type number NodeAddReq uses for its node ID cell.
 */
package com.garritia.slife.net.req;

import com.garritia.slife.net.BaseGatewayDataPackage;
import com.garritia.slife.net.CellPackage;

import java.util.Queue;

/**
 * 节点删除请求
 */
public class NodeDelReq extends BaseGatewayDataPackage {

	private short nodeId;

	public NodeDelReq(BaseGatewayDataPackage pack) throws Exception {
		this(pack.getDataPack());
	}

	public NodeDelReq(byte[] b) throws Exception {
		super(b);
		setbMsgCmd((short) 514);
		decode();
	}
	
	public NodeDelReq() {
		setbMsgCmd((short) 514);
    }

	@Override
	protected void pojoToCell() {
		CellPackage cell = new CellPackage();
		cell.setCellType((short) 514); // Type
		cell.setCellVal(nodeId); // 属性值
		cells.add(cell);
	}

	@Override
	protected void cellToPojo() {
		Queue<CellPackage> cellsQueue = getCellQueue();

		// Reads the first cell by position without checking its type; an empty queue gives null
		// and throws NullPointerException.
		CellPackage cell = cellsQueue.poll();
        setNodeId(cell.getCellValByShort());
	}

	@Override
	public String toString() {
		return "NodeDelReq - {" + "nodeId=" + nodeId + "}";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// With a base hash h and nodeId 3, the result is 31 * h + 3.
		result = prime * result + nodeId;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		NodeDelReq other = (NodeDelReq) obj;
		if (nodeId != other.nodeId)
			return false;
		return true;
	}

    public short getNodeId() {
        return nodeId;
    }

    public void setNodeId(short nodeId) {
        this.nodeId = nodeId;
    }

   

}
