/*
 * Holds a gateway acknowledgement with command code 1667 and two shorts, scenGroupId (cell type
 * 1794) and result (cell type 1). pojoToCell appends them in that order and cellToPojo polls them
 * back in the same order. equals and hashCode extend the base-class comparison with both values,
 * and toString prints scenGroupId in plain decimal.
 */
package com.garritia.slife.net.ack;

import com.garritia.slife.net.BaseGatewayDataPackage;
import com.garritia.slife.net.CellPackage;

import java.util.Queue;

/**
 * 场景链控制应答协议。
 */
public class ScenarioGroupControlAck extends BaseGatewayDataPackage {

	// Field: ScenGroupId 
	private short scenGroupId;
	// Field: Result
	private short result;
	
	
	public ScenarioGroupControlAck() {
		setbMsgCmd((short) 1667);
	}
	
	/**
	 * Builds this ack from another package's raw bytes by delegating to the byte-array
	 * constructor, so it throws whatever that constructor throws.
	 */
	public ScenarioGroupControlAck(BaseGatewayDataPackage pack) throws Exception {
		this(pack.getDataPack());
	}
	
	public ScenarioGroupControlAck(byte[] b) throws Exception {
		super(b);
		
		// Must come before decode(), so decoding runs with command code 1667 set.
		setbMsgCmd((short) 1667);
		decode();
		
	}
	
	@Override
	protected void pojoToCell() {
		
		// Add ScenGroupId to cells
		CellPackage cellScenGroupId = new CellPackage();
		cellScenGroupId.setCellType((short) 1794);
		cellScenGroupId.setCellVal(scenGroupId);
		cells.add(cellScenGroupId);

		// Add Result to cells
		CellPackage cellScenGroupControlResult = new CellPackage();
		cellScenGroupControlResult.setCellType((short) 1);
		cellScenGroupControlResult.setCellVal(result);
		cells.add(cellScenGroupControlResult);
		
	}

	@Override
	protected void cellToPojo() {

		// If there are fewer than two cells, poll returns null and the getter call after it throws
		// a NullPointerException.
		Queue<CellPackage> cellsQueue = getCellQueue();
		
		// Field: ScenGroupId
		CellPackage cell = cellsQueue.poll();
		setScenGroupId(cell.getCellValByShort());
		
		// Field: Result
		CellPackage cell1 = cellsQueue.poll();
		setResult(cell1.getCellValByShort());
		
	}

	@Override
	public String toString() {
		return "ScenarioGroupControlAck - {" +
				"scenGroupId=" + scenGroupId + 
				", result=" + result +  
				"}";
	}

	@Override
	public int hashCode() {
	    // The local result hides the field; a base hash of 0, result 1 and scenGroupId 4 give
	    // 31*1+4 = 35.
	    int result = super.hashCode();
	    result = 31 * result + this.result;
	    result = 31 * result + this.scenGroupId;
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
	    ScenarioGroupControlAck other = (ScenarioGroupControlAck) obj;
	    if (this.result != other.result)
	    	return false;
	    if (this.scenGroupId != other.scenGroupId)
	    	return false;
	    return true;
	}

	public short getScenGroupId() {
		return scenGroupId;
	}

	public void setScenGroupId(short scenGroupId) {
		this.scenGroupId = scenGroupId;
	}

	public short getResult() {
		return result;
	}

	public void setResult(short result) {
		this.result = result;
	}
	
}
