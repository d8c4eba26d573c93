/*
 * Holds a gateway acknowledgement with command code 1153, a scenId carried as cell type 1538 and a
 * result carried as cell type 1. pojoToCell writes scenId and then result, and cellToPojo polls
 * them back in that order, so both methods must keep the same sequence. Building from bytes
 * decodes at once and may throw.
 */
package com.garritia.slife.net.ack;

import com.garritia.slife.net.BaseGatewayDataPackage;
import com.garritia.slife.net.CellPackage;

import java.util.Queue;

/**
 * 场景配置应答协议。
 */
public class ScenarioConfigAck extends BaseGatewayDataPackage {

	// Field: ScenId 
	private short scenId;
	// Field: Result
	private short result;
	
	
	public ScenarioConfigAck() {
		setbMsgCmd((short) 1153);
	}
	
	public ScenarioConfigAck(BaseGatewayDataPackage pack) throws Exception {
		this(pack.getDataPack());
	}
	
	public ScenarioConfigAck(byte[] b) throws Exception {
		super(b);
		
		// Applied after super(b) and before decode(), so decoding sees command code 1153.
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

		// Each poll takes the next cell; if a cell is absent, poll returns null and the following
		// getter call throws a NullPointerException.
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
	    // The local result hides the field, so this.result names the field. Fields are mixed in
	    // result-then-scenId order, unlike the order pojoToCell uses, which does not change the
	    // hash's use with equals.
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
	    ScenarioConfigAck other = (ScenarioConfigAck) obj;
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
