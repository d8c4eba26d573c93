/*
 * Holds a one-field gateway acknowledgement with command code 1414: a short result carried as one
 * cell of type 1. pojoToCell writes that cell and cellToPojo reads only the first cell of
 * getCellQueue; equality and hashing add result to the base-class state.
 */
package com.garritia.slife.net.ack;

import com.garritia.slife.net.BaseGatewayDataPackage;
import com.garritia.slife.net.CellPackage;

import java.util.Queue;

/**
 * 状态同步应答协议。
 */
public class StateSyncAck extends BaseGatewayDataPackage {

	// Field: Result  
	private short result;
	
	public StateSyncAck() {
		setbMsgCmd((short) 1414);
	}
	
	public StateSyncAck(BaseGatewayDataPackage pack) throws Exception {
		this(pack.getDataPack());
	}
	
	public StateSyncAck(byte[] b) throws Exception {
		super(b);
		
		// Set between super(b) and decode(), so decoding runs with command code 1414.
		setbMsgCmd((short) 1414);
		decode();
		
	}
	
	@Override
	protected void pojoToCell() {

		// Add Result to cells
		CellPackage cellStateSyncResult = new CellPackage();
		cellStateSyncResult.setCellType((short) 1);
		cellStateSyncResult.setCellVal(result);
		cells.add(cellStateSyncResult);
		
	}

	@Override
	protected void cellToPojo() {

		// An empty queue makes poll return null, so the getter call below throws a
		// NullPointerException.
		Queue<CellPackage> cellsQueue = getCellQueue();
		
		// Field: Result
		CellPackage cell = cellsQueue.poll();
		setResult(cell.getCellValByShort());
		
	}

	@Override
	public String toString() {
		return "StateSyncAck - {" +
				"result=" + result +  
				"}";
	}

	@Override
	public int hashCode() {
	    // A base hash of 7 and result 2 give 31*7+2 = 219.
	    int result = super.hashCode();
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
	    StateSyncAck other = (StateSyncAck) obj;
	    if (this.result != other.result)
	    	return false;
	    return true;
	}

	public short getResult() {
		return result;
	}

	public void setResult(short result) {
		this.result = result;
	}
	
}
