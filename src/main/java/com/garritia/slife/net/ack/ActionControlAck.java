/*
 * Builds and parses the gateway message with command code 1665, whose body is two short values in
 * a fixed order: an action id in a cell of type 1025, then a result in a cell of type 1.
 * pojoToCell writes the fields as cells for sending, and cellToPojo reads them back from a parsed
 * package. Both methods must keep the same order.
 */
package com.garritia.slife.net.ack;

import com.garritia.slife.net.BaseGatewayDataPackage;
import com.garritia.slife.net.CellPackage;

import java.util.Queue;

public class ActionControlAck extends BaseGatewayDataPackage {
	private short actionId;
	private short result;

	public ActionControlAck(BaseGatewayDataPackage pack) throws Exception {
		this(pack.getDataPack());
	}

	public ActionControlAck(byte[] b) throws Exception {
		super(b);
		this.setbMsgCmd((short) 1665);
		this.decode();
	}

	/**
	 * Only sets the command code, so both fields stay zero until the setters fill them before
	 * encoding.
	 */
	public ActionControlAck() throws Exception {
		this.setbMsgCmd((short) 1665);
	}

	@Override
	protected void pojoToCell() {
		CellPackage cellActionId = new CellPackage();
		cellActionId.setCellType((short) 1025);
		cellActionId.setCellVal(actionId);
		cells.add(cellActionId);

		CellPackage cellActionControlResult = new CellPackage();
		cellActionControlResult
				.setCellType((short) 1);
		cellActionControlResult.setCellVal(result);
		cells.add(cellActionControlResult);
	}

	@Override
	protected void cellToPojo() {
		Queue<CellPackage> cellsQueue = this.getCellQueue();
		// Cells are taken by position, not by type: the first is the action id and the second the
		// result. A missing cell makes poll return null and the getter call throw
		// NullPointerException.
		CellPackage cell = cellsQueue.poll();
		this.setActionId(cell.getCellValByShort());

		CellPackage cell1 = cellsQueue.poll();
		this.setResult(cell1.getCellValByShort());
	}

	@Override
	public String toString() {
		return "ActionControlAck - {actionId=" + actionId + ", result="
				+ result + "}";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// Example: with super hash h, actionId 5 and result 0, the value is 31*(31*h+5)+0. A
		// negative short such as -1 is sign-extended and adds -1.
		result = prime * result + actionId;
		result = prime * result + this.result;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		// The classes must match exactly, so a subclass instance never equals this one.
		if (getClass() != obj.getClass())
			return false;
		ActionControlAck other = (ActionControlAck) obj;
		if (actionId != other.actionId)
			return false;
		if (result != other.result)
			return false;
		return true;
	}

	public short getActionId() {
		return actionId;
	}

	public void setActionId(short actionId) {
		this.actionId = actionId;
	}

	public short getResult() {
		return result;
	}

	public void setResult(short result) {
		this.result = result;
	}

}
