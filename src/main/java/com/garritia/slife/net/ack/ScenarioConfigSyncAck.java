/*
 * Holds a one-field gateway acknowledgement with command code 1413: a short result carried as a
 * single cell of type 1. pojoToCell writes that cell, and cellToPojo reads it back as the first
 * cell of getCellQueue; equals and hashCode add the result to the base-class comparison.
 */
package com.garritia.slife.net.ack;

import com.garritia.slife.net.BaseGatewayDataPackage;
import com.garritia.slife.net.CellPackage;

import java.util.Queue;

/**
 * 场景配置同步应答协议。
 */
public class ScenarioConfigSyncAck extends BaseGatewayDataPackage {

	// Field: Result  
	private short result;
	
	public ScenarioConfigSyncAck() {
		setbMsgCmd((short) 1413);
	}
	
	public ScenarioConfigSyncAck(BaseGatewayDataPackage pack) throws Exception {
		this(pack.getDataPack());
	}
	
	public ScenarioConfigSyncAck(byte[] b) throws Exception {
		super(b);
		
		// Set after super(b) so that command code 1413 is in place when decode() runs.
		setbMsgCmd((short) 1413);
		decode();
		
	}
	
	@Override
	protected void pojoToCell() {

		// Add Result to cells
		CellPackage cellScenarioConfigSyncResult = new CellPackage();
		cellScenarioConfigSyncResult.setCellType((short) 1);
		cellScenarioConfigSyncResult.setCellVal(result);
		cells.add(cellScenarioConfigSyncResult);
		
	}

	@Override
	protected void cellToPojo() {

		// Only the first cell is read and any further cells are ignored here; an empty queue makes
		// poll return null, and the next line then throws a NullPointerException.
		Queue<CellPackage> cellsQueue = getCellQueue();
		
		// Field: Result
		CellPackage cell = cellsQueue.poll();
		setResult(cell.getCellValByShort());
		
	}

	@Override
	public String toString() {
		return "ScenarioConfigSyncAck - {" +
				"result=" + result +  
				"}";
	}

	@Override
	public int hashCode() {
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
	    ScenarioConfigSyncAck other = (ScenarioConfigSyncAck) obj;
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
