/*
 * Builds and parses the gateway message with command code 905, whose body is an action id in a
 * cell of type 1025 followed by a result in a cell of type 1. pojoToCell serialises the two fields
 * into cells for sending, and cellToPojo restores them from a received package's cell queue. The
 * byte-array constructor runs the parse immediately.
 */
package com.garritia.slife.net.ack;

import com.garritia.slife.net.BaseGatewayDataPackage;
import com.garritia.slife.net.CellPackage;

import java.util.Queue;

public class ActionSPortConfigAck extends BaseGatewayDataPackage {

	private short actionId;
	private short result;

	public ActionSPortConfigAck() {
		this.setbMsgCmd((short) 905);
	}

	public ActionSPortConfigAck(BaseGatewayDataPackage pack) throws Exception {
		this(pack.getDataPack());
	}

	public ActionSPortConfigAck(byte[] b) throws Exception {
		super(b);
		this.setbMsgCmd((short) 905);
		// Decoding runs last, after the superclass has taken the bytes and the command code is
		// set.
		this.decode();
	}

	@Override
	protected void pojoToCell() {
		CellPackage cell = new CellPackage();
		cell.setCellType((short) 1025);
		cell.setCellVal(actionId);
		cells.add(cell);

		CellPackage cell1 = new CellPackage();
		cell1.setCellType((short) 1);
		cell1.setCellVal(result);
		cells.add(cell1);
	}

	@Override
	protected void cellToPojo() {
		// The two cells are consumed in sequence without checking their types. An empty or short
		// queue yields null from poll and a NullPointerException.
		Queue<CellPackage> cellsQueue = this.getCellQueue();
		CellPackage cell = cellsQueue.poll();
		this.setActionId(cell.getCellValByShort());

		CellPackage cell1 = cellsQueue.poll();
		this.setResult(cell1.getCellValByShort());
	}

	@Override
	public String toString() {
		return "ActionSPortConfigAck - {actionId=" + actionId + ", result="
				+ result + "}";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// The local result shadows the field, so the field is read as this.result two lines below.
		int result = super.hashCode();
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
		// Subclasses are excluded by requiring the exact same runtime class.
		if (getClass() != obj.getClass())
			return false;
		ActionSPortConfigAck other = (ActionSPortConfigAck) obj;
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
