/*
 * Carries a scenario group control request under command 0x0603 that identifies one gateway
 * scenario group by its id. pojoToCell writes the id as a single cell of type 0x0702, and
 * cellToPojo restores it from the first queued cell during decode.
 */
package com.garritia.slife.net.req;

import com.garritia.slife.net.BaseGatewayDataPackage;
import com.garritia.slife.net.CellPackage;

import java.util.Queue;

/**
 * 场景组控制
 * 
 */
public class ScenarioGroupControlReq extends BaseGatewayDataPackage{
	
	/**
	 * 场景组编号（对应网关中的一个场景组。Cell Type：0x0702）
	 */
	private short scenGroupId;

	public ScenarioGroupControlReq() {
		super();
		this.setbMsgCmd((short) 0x0603);
	}
	
	public ScenarioGroupControlReq(BaseGatewayDataPackage pack) throws Exception {
		this(pack.getDataPack());
	}
	
	/**
	 * The command is set after the parent constructor and before decode(), so it is fixed whatever
	 * the parent constructor left.
	 */
	public ScenarioGroupControlReq(byte[] b) throws Exception {
		super(b);
		this.setbMsgCmd((short) 0x0603);
		decode();
	}

	@Override
	protected void pojoToCell() {
		CellPackage cellScenGroupId = new CellPackage();
		cellScenGroupId.setCellType((short) 0x0702);
		cellScenGroupId.setCellVal(this.scenGroupId);
		cells.add(cellScenGroupId);
	}

	@Override
	protected void cellToPojo() {
		Queue<CellPackage> cellsQueue = this.getCellQueue();
		
		// With no cells queued, poll returns null and this line throws a NullPointerException.
		CellPackage cell = cellsQueue.poll();
		this.setScenGroupId(cell.getCellValByShort());
		
	}

	@Override
	public String toString() {
		return "ScenarioGroupControlReq - {scenGroupId=" + scenGroupId + "}";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + scenGroupId;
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
		ScenarioGroupControlReq other = (ScenarioGroupControlReq) obj;
		if (scenGroupId != other.scenGroupId)
			return false;
		return true;
	}

	public short getScenGroupId() {
		return scenGroupId;
	}

	public void setScenGroupId(short scenGroupId) {
		this.scenGroupId = scenGroupId;
	}


}
