/*
 * Holds a gateway acknowledgement with command code 1666 and two shorts: scenId, written as cell
 * type 1538, and result, written as cell type 1. pojoToCell appends them in that order and
 * cellToPojo consumes getCellQueue in the same order, so any new field must go at the same
 * position in both.
 */
package com.garritia.slife.net.ack;

import com.garritia.slife.net.BaseGatewayDataPackage;
import com.garritia.slife.net.CellPackage;

import java.util.Queue;

/**
 * 场景控制应答协议。
 */
public class ScenarioControlAck extends BaseGatewayDataPackage {

	// Field: ScenId 
	private short scenId;
	// Field: Result
	private short result;
	
	
	public ScenarioControlAck() {
		setbMsgCmd((short) 1666);
	}
	
	public ScenarioControlAck(BaseGatewayDataPackage pack) throws Exception {
		this(pack.getDataPack());
	}
	
	public ScenarioControlAck(byte[] b) throws Exception {
		super(b);
		
		// Ordered after super(b) and before decode(), so decoding runs with this class's command
		// code.
		setbMsgCmd((short) 1666);
		decode();
		
	}
	
	@Override
	protected void pojoToCell() {

		// Add ScenId to cells
		CellPackage cellScenId = new CellPackage();
		cellScenId.setCellType((short) 1538);
		cellScenId.setCellVal(scenId);
		cells.add(cellScenId);
		
		// Add Result to cells
		CellPackage cellScenControlResult = new CellPackage();
		cellScenControlResult.setCellType((short) 1);
		cellScenControlResult.setCellVal(result);
		cells.add(cellScenControlResult);
		
	}

	@Override
	protected void cellToPojo() {

		// If the queue has fewer than two cells, poll returns null and the getter call on it
		// throws a NullPointerException.
		Queue<CellPackage> cellsQueue = getCellQueue();
		
		// Field: ScenId
		CellPackage cell = cellsQueue.poll();
		setScenId(cell.getCellValByShort());
		
		// Field: Result
		CellPackage cell1 = cellsQueue.poll();
		setResult(cell1.getCellValByShort());
		
	}

	@Override
	public String toString() {
		return "ScenarioControlAck - {" +
				"result=" + result +  
				", scenId=" + scenId + 
				"}";
	}

	@Override
	public int hashCode() {
	    // The local variable shadows the field; a base hash of 1, result 0 and scenId 2 give
	    // 31*1+0 = 31, then 31*31+2 = 963.
	    int result = super.hashCode();
	    result = 31 * result + this.result;
	    result = 31 * result + this.scenId;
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
	    ScenarioControlAck other = (ScenarioControlAck) obj;
	    if (this.result != other.result)
	    	return false;
	    if (this.scenId != other.scenId)
	    	return false;
	    return true;
	}

	public short getScenId() {
		return scenId;
	}

	public void setScenId(short scenId) {
		this.scenId = scenId;
	}

	public short getResult() {
		return result;
	}

	public void setResult(short result) {
		this.result = result;
	}
	
}
