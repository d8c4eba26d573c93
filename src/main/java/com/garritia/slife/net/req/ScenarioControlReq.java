/*
 * Carries a scenario control request under command 0x0602 that names one gateway scenario by its
 * id. Encoding writes that id as a single cell of type 0x0602, and decoding reads it back from the
 * first cell in the queue.
 */
package com.garritia.slife.net.req;

import com.garritia.slife.net.BaseGatewayDataPackage;
import com.garritia.slife.net.CellPackage;

import java.util.Queue;

/**
 * 场景控制
 * 
 */
public class ScenarioControlReq extends BaseGatewayDataPackage{
	
	/**
	 * 场景编号（对应网关中的一个场景。Cell Type：0x0602）
	 */
	private short scenId;

	public ScenarioControlReq() {
		super();
		this.setbMsgCmd((short) 0x0602);
	}
	
	public ScenarioControlReq(BaseGatewayDataPackage pack) throws Exception {
		this(pack.getDataPack());
	}
	
	/**
	 * The command is fixed here whatever the parent constructor set, and this happens before
	 * decode() runs.
	 */
	public ScenarioControlReq(byte[] b) throws Exception {
		super(b);
		this.setbMsgCmd((short) 0x0602);
		decode();
	}

	@Override
	protected void pojoToCell() {
		CellPackage cellScenId = new CellPackage();
		cellScenId.setCellType((short) 0x0602);
		cellScenId.setCellVal(this.scenId);
		cells.add(cellScenId);
	}

	@Override
	protected void cellToPojo() {
		Queue<CellPackage> cellsQueue = this.getCellQueue();
		
		// If the queue is empty, poll returns null, so decoding a package with no cells throws a
		// NullPointerException here.
		CellPackage cell = cellsQueue.poll();
		this.setScenId(cell.getCellValByShort());
		
		
	}

	@Override
	public String toString() {
		return "ScenarioControlReq - {scenId=" + scenId + "}";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + scenId;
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
		ScenarioControlReq other = (ScenarioControlReq) obj;
		if (scenId != other.scenId)
			return false;
		return true;
	}

	public short getScenId() {
		return scenId;
	}

	public void setScenId(short scenId) {
		this.scenId = scenId;
	}


}
