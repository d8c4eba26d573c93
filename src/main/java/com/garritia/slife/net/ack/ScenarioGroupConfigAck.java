/*
 * Holds a gateway acknowledgement with command code 1154 whose two shorts are scenGroupId, as cell
 * type 1794, and result, as cell type 1. pojoToCell emits them in that order and cellToPojo reads
 * getCellQueue back in the same order. toString renders scenGroupId through
 * DataUtil.shortToHexString while result stays decimal; equals and hashCode compare the base-class
 * state plus both fields.
 */
package com.garritia.slife.net.ack;

import com.garritia.slife.net.BaseGatewayDataPackage;
import com.garritia.slife.net.CellPackage;
import com.garritia.slife.net.util.DataUtil;

import java.util.Queue;

/**
 * 场景链配置应答协议。
 */
public class ScenarioGroupConfigAck extends BaseGatewayDataPackage {

	// Field: ScenGroupId 
	private short scenGroupId;
	// Field: Result
	private short result;
	
	
	public ScenarioGroupConfigAck() {
		setbMsgCmd((short) 1154);
	}
	
	public ScenarioGroupConfigAck(BaseGatewayDataPackage pack) throws Exception {
		this(pack.getDataPack());
	}
	
	public ScenarioGroupConfigAck(byte[] b) throws Exception {
		super(b);
		
		// Set after super(b) and before decode(), so the command code is 1154 while decoding runs.
		setbMsgCmd((short) 1154);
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

		// The first cell polled becomes scenGroupId and the second becomes result; once the queue
		// runs out, poll yields null and the getter call throws a NullPointerException.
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
		return "ScenarioGroupConfigAck - {" +
				"scenGroupId=" + DataUtil.shortToHexString(scenGroupId) + 
				", result=" + result +  
				"}";
	}

	@Override
	public int hashCode() {
	    // The local variable shadows the field; a base hash of 0, result 2 and scenGroupId 5 give
	    // 31*2+5 = 67.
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
	    ScenarioGroupConfigAck other = (ScenarioGroupConfigAck) obj;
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
