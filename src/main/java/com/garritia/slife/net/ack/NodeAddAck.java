/*
 * Acknowledgement for command 0x0281 that reports a node ID and a result code. pojoToCell appends
 * a cell of type 0x0202 for the node ID and then a cell of type 0x0001 for the result. cellToPojo
 * restores them by queue position in the same order.
 */
package com.garritia.slife.net.ack;

import com.garritia.slife.net.BaseGatewayDataPackage;
import com.garritia.slife.net.CellPackage;

import java.util.Queue;

public class NodeAddAck extends BaseGatewayDataPackage {
	//输出：
	//0x0202-nodeId：节点ID
	private short nodeId;

	// 处理结果
	private short result;
	
	public NodeAddAck() {
		setbMsgCmd((short) 0x0281);
	}

	/**
	 * Builds the ack by decoding pack.getDataPack() again through the byte-array constructor.
	 */
	public NodeAddAck(BaseGatewayDataPackage pack) throws Exception {
		this(pack.getDataPack());
	}

	public NodeAddAck(byte[] b) throws Exception {
		// The command code is set after super(b) and before decode().
		super(b);
		setbMsgCmd((short) 0x0281);
		decode();
	}

	@Override
	protected void pojoToCell() {
        // nodeId must be appended before the result, because decoding assigns the first cell to
        // nodeId.
        CellPackage cellNodeId = new CellPackage();
        cellNodeId.setCellType((short) 0x0202);
        cellNodeId.setCellVal(this.nodeId);
        cells.add(cellNodeId);

		CellPackage cellActionControlResult = new CellPackage();
		cellActionControlResult.setCellType((short) 0x0001);
		cellActionControlResult.setCellVal(this.result);
		cells.add(cellActionControlResult);
	}

	@Override
	protected void cellToPojo() {
		Queue<CellPackage> cellsQueue = getCellQueue();
		CellPackage cell;
        // Cell types are not checked: the first cell becomes nodeId and the second becomes result.
        // If a cell is missing, poll() returns null and the next getter call throws
        // NullPointerException.
        cell = cellsQueue.poll();
        setNodeId(cell.getCellValByShort());
        CellPackage cell1 = cellsQueue.poll();
        setResult(cell1.getCellValByShort());
	}

    @Override
    public String toString() {
        return "NodeAddAck - {nodeId=" + nodeId + ", result=" + result + "}";
    }

    @Override
    public int hashCode() {
        int result1 = super.hashCode();
        // Example: super hash 2, nodeId 9, result 1 gives 2*31+9 = 71, then 71*31+1 = 2202.
        int result = result1 * 31 + this.nodeId;
        result = result * 31 + this.result;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!super.equals(obj)) return false;
        // Only objects of exactly this class get past this check to the cast.
        if (getClass() != obj.getClass()) return false;
        NodeAddAck other = (NodeAddAck) obj;
        if (this.nodeId != other.nodeId) return false;
        else if (this.result != other.result) return false;
        return true;
    }

    public short getNodeId() {
        return nodeId;
    }

    public void setNodeId(short nodeId) {
        this.nodeId = nodeId;
    }

    public short getResult() {
        return result;
    }

    public void setResult(short result) {
        this.result = result;
    }
}
