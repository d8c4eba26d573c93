/*
 * Builds and parses the gateway message with command code 904, whose body holds an action id in a
 * cell of type 1025 followed by a result in a cell of type 1. The byte-array constructors decode a
 * received package into the two fields, and the no-argument constructor with setters prepares an
 * outgoing one. pojoToCell and cellToPojo must agree on cell order.
 */
package com.garritia.slife.net.ack;

import com.garritia.slife.net.BaseGatewayDataPackage;
import com.garritia.slife.net.CellPackage;

import java.util.Queue;

public class ActionInfraredCodeSyncAck extends BaseGatewayDataPackage {

	private short actionId;
	private short result;

	public ActionInfraredCodeSyncAck() {
		this.setbMsgCmd((short) 904);
	}

	public ActionInfraredCodeSyncAck(BaseGatewayDataPackage pack)
			throws Exception {
		// Takes the raw bytes of an already received package and parses them again as this type.
		this(pack.getDataPack());
	}

	public ActionInfraredCodeSyncAck(byte[] b) throws Exception {
		super(b);
		this.setbMsgCmd((short) 904);
		this.decode();
	}

	@Override
	protected void pojoToCell() {
		// The action id cell is added first; cellToPojo depends on that order.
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
		Queue<CellPackage> cellsQueue = this.getCellQueue();
		// The cell type is ignored. A queue with fewer than two cells makes poll return null, and
		// the getter call then throws NullPointerException.
		CellPackage cell = cellsQueue.poll();
		this.setActionId(cell.getCellValByShort());

		CellPackage cell1 = cellsQueue.poll();
		this.setResult(cell1.getCellValByShort());
	}

	@Override
	public String toString() {
		return "ActionInfraredCodeSyncAck - {actionId=" + actionId
				+ ", result=" + result + "}";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// The short is widened to int with its sign, so an actionId of -1 adds -1 to 31 times the
		// running hash.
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
		// The classes must match exactly; the superclass check above already compared the
		// inherited state.
		if (getClass() != obj.getClass())
			return false;
		ActionInfraredCodeSyncAck other = (ActionInfraredCodeSyncAck) obj;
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
