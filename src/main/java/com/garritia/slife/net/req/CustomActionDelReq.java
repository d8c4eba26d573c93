/*
 * Carries one action id as an upstream message under command code 0x0306. pojoToCell writes the id
 * as a single cell typed 0x0401, and cellToPojo reads it back from the first queued cell, so both
 * sides rely on that one-cell layout.
 */
package com.garritia.slife.net.req;

import com.garritia.slife.net.BaseGatewayDataPackage;
import com.garritia.slife.net.CellPackage;

import java.util.Queue;

/**
 * 房间设备动作删除通讯包(上行)
 */
public class CustomActionDelReq extends BaseGatewayDataPackage {
	private short actionId;
	public CustomActionDelReq() {
		setbMsgCmd((short) 0x0306);
	}
	/**
	 * Rebuilds from another package's raw bytes by going through the byte-array constructor below.
	 */
	public CustomActionDelReq(BaseGatewayDataPackage pack) throws Exception {
		this(pack.getDataPack());
	}
	public CustomActionDelReq(byte[] b) throws Exception {
		super(b);
		setbMsgCmd((short) 0x0306);
		decode();
	}
	@Override
	protected void pojoToCell() {
		CellPackage cell;
		// Cell 1 : 动作id
		cell = new CellPackage();
		cell.setCellType((short) 0x0401);
		cell.setCellVal(actionId);
		cells.add(cell);
	}
	
	@Override
	protected void cellToPojo() {
		Queue<CellPackage> cellsQueue = this.getCellQueue();
		CellPackage cell;
		// Cell 1 : 动作ID
		cell = cellsQueue.poll();
		this.setActionId(cell.getCellValByShort());
	}
	@Override
	public String toString() {
		return "CustomActionDelReq - {actionId="
				+ actionId + "}";
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// The short id is sign-extended into the sum; with parent hash h and actionId 5 this gives
		// 31*h+5.
		result = prime * result + actionId;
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
		CustomActionDelReq other = (CustomActionDelReq) obj;
		if (actionId != other.actionId)
			return false;
		return true;
	}
	public short getActionId() {
		return actionId;
	}
	public void setActionId(short actionId) {
		this.actionId = actionId;
	}
	
}
