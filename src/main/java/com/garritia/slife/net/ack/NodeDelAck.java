/*
 * Holds a gateway acknowledgement with command code 642 and two short fields, nodeId and result,
 * which it converts to and from typed cells. pojoToCell appends them in that order, and cellToPojo
 * reads them back in the same order, so the two methods must change together.
 */
package com.garritia.slife.net.ack;

import com.garritia.slife.net.BaseGatewayDataPackage;
import com.garritia.slife.net.CellPackage;

import java.util.Queue;

public class NodeDelAck extends BaseGatewayDataPackage {

	// Field: NodeId
	private short nodeId;
	// Field: Result  
	private short result;

	public NodeDelAck() {
		setbMsgCmd((short) 642);
	}
	
	public NodeDelAck(BaseGatewayDataPackage pack) throws Exception {
		this(pack.getDataPack());
	}
	
	public NodeDelAck(byte[] b) throws Exception {
		super(b);
		
		// Set between super(b) and decode(), so this ack's command code is in place while decoding
		// runs.
		setbMsgCmd((short) 642);
		decode();
		
	}
	
	@Override
	protected void pojoToCell() {

		// Add NodeId to cells
		CellPackage cellNodeId = new CellPackage();
		cellNodeId.setCellType((short) 514);
		cellNodeId.setCellVal(nodeId);
		cells.add(cellNodeId);
		
		// Add Result to cells
		CellPackage cell = new CellPackage();
		cell.setCellType((short) 1);
		cell.setCellVal(result);
		cells.add(cell);

	}

	@Override
	protected void cellToPojo() {

		// poll returns null on an empty queue, so a package holding fewer than two cells fails
		// with a NullPointerException below.
		Queue<CellPackage> cellsQueue = getCellQueue();
		
		// Field: NodeId
		CellPackage cell = cellsQueue.poll();
		setNodeId(cell.getCellValByShort());
		
		// Field: Result
		CellPackage cell1 = cellsQueue.poll();
		setResult(cell1.getCellValByShort());
		
	}

	@Override
	public String toString() {
		return "NodeDelAck - {" +
				"nodeId=" + nodeId + 
				", result=" + result +
				"}";
	}
	
	@Override
	public int hashCode() {
	    // The local variable shadows the field, hence this.result below; a base hash of 0, nodeId
	    // 3 and result 1 give 31*3+1 = 94.
	    int result = super.hashCode();
	    result = 31 * result + nodeId;
	    result = 31 * result + this.result;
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
	    NodeDelAck other = (NodeDelAck) obj;
	    if (this.nodeId != other.nodeId)
	    	return false;
	    if (this.result != other.result)
	    	return false;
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
