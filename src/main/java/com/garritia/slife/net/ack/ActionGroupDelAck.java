/*
 * Builds and parses the gateway message with command code 900, carrying an action group id in a
 * cell of type 1041 and then a result in a cell of type 1. pojoToCell appends the two cells for
 * encoding. cellToPojo takes them back off the decoded queue in the same order, so changing one
 * method's order requires changing the other.
 */
package com.garritia.slife.net.ack;

import com.garritia.slife.net.BaseGatewayDataPackage;
import com.garritia.slife.net.CellPackage;

import java.util.Queue;

public class ActionGroupDelAck extends BaseGatewayDataPackage {

	private short actionGroupId;
	private short result;

	/**
	 * Used for sending: only the command code is set, and the fields remain zero until assigned.
	 */
	public ActionGroupDelAck() {
		this.setbMsgCmd((short) 900);
	}

	public ActionGroupDelAck(BaseGatewayDataPackage pack) throws Exception {
		this(pack.getDataPack());
	}

	public ActionGroupDelAck(byte[] b) throws Exception {
		super(b);
		this.setbMsgCmd((short) 900);
		this.decode();
	}

	@Override
	protected void pojoToCell() {

		CellPackage cellNodeId = new CellPackage();
		cellNodeId.setCellType((short) 1041);
		cellNodeId.setCellVal(actionGroupId);
		cells.add(cellNodeId);

		CellPackage cell = new CellPackage();
		cell.setCellType((short) 1);
		cell.setCellVal(result);
		cells.add(cell);
	}

	@Override
	protected void cellToPojo() {
		Queue<CellPackage> cellsQueue = this.getCellQueue();
		// The reads are positional only. If the first or second poll returns null because the
		// queue is short, the getter call throws NullPointerException.
		CellPackage cell = cellsQueue.poll();
		this.setActionGroupId(cell.getCellValByShort());
		CellPackage cell1 = cellsQueue.poll();
		this.setResult(cell1.getCellValByShort());
	}

	@Override
	public String toString() {
		return "ActionGroupDelAck - {actionGroupId=" + actionGroupId
				+ ", result=" + result + "}";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// Example: super hash h, actionGroupId 2 and result 1 give 31*(31*h+2)+1.
		result = prime * result + actionGroupId;
		result = prime * result + this.result;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		// Guards the cast below; a different class, subclasses included, is never equal.
		if (getClass() != obj.getClass())
			return false;
		ActionGroupDelAck other = (ActionGroupDelAck) obj;
		if (actionGroupId != other.actionGroupId)
			return false;
		if (result != other.result)
			return false;
		return true;
	}

	public short getActionGroupId() {
		return actionGroupId;
	}

	public void setActionGroupId(short actionGroupId) {
		this.actionGroupId = actionGroupId;
	}

	public short getResult() {
		return result;
	}

	public void setResult(short result) {
		this.result = result;
	}

}
