/*
 * Holds a gateway acknowledgement with command code 1153 that pairs a short scenId (cell type
 * 1538) with a short result (cell type 1). pojoToCell appends the two cells and cellToPojo polls
 * them back in the same order. equals requires the exact class, so an instance of another ack
 * class never compares equal, even with matching fields.
 */
package com.garritia.slife.net.ack;

import com.garritia.slife.net.BaseGatewayDataPackage;
import com.garritia.slife.net.CellPackage;

import java.util.Queue;

/**
 * 场景成员联动应答协议。
 */
public class ScenarioDeviceAck extends BaseGatewayDataPackage {

	// Field: ScenId 
	private short scenId;
	// Field: Result
	private short result;
	
	
	public ScenarioDeviceAck() {
		setbMsgCmd((short) 1153);
	}
	
	public ScenarioDeviceAck(BaseGatewayDataPackage pack) throws Exception {
		this(pack.getDataPack());
	}
	
	public ScenarioDeviceAck(byte[] b) throws Exception {
		super(b);
		
		// Assigned between super(b) and decode(), so decoding happens with command code 1153 set.
		setbMsgCmd((short) 1153);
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

		// The reading order must match pojoToCell; a missing cell makes poll return null, and the
		// following getCellValByShort call throws.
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
	    // The local result hides the field; this.result enters first and then scenId, each step
	    // multiplying the running value by 31.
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
	    ScenarioDeviceAck other = (ScenarioDeviceAck) obj;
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
