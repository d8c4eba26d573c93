package com.garritia.slife.net.ack;

import com.garritia.slife.net.BaseGatewayDataPackage;
import com.garritia.slife.net.CellPackage;

import java.util.Queue;

/**
 * Builds and parses the gateway message with command code 902, carrying an action id in a cell of
 * type 1025 followed by a result in a cell of type 1. Senders use the no-argument constructor and
 * setters, and pojoToCell emits the cells. Receivers use a byte-array constructor, and cellToPojo
 * reads the cells back in the same order.
 */
public class CustomActionDelAck extends BaseGatewayDataPackage {

	private short actionId;
	private short result;

	/**
	 * Only the command code is set; both fields default to zero.
	 */
	public CustomActionDelAck() {
		this.setbMsgCmd((short) 902);
	}

	public CustomActionDelAck(BaseGatewayDataPackage pack) throws Exception {
		this(pack.getDataPack());
	}

	public CustomActionDelAck(byte[] b) throws Exception {
		super(b);
		this.setbMsgCmd((short) 902);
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
		// The reads are positional with no type check. A missing cell leaves poll returning null,
		// and the following getter call throws NullPointerException.
		Queue<CellPackage> cellsQueue = this.getCellQueue();
		CellPackage cell = cellsQueue.poll();
		this.setActionId(cell.getCellValByShort());

		CellPackage cell1 = cellsQueue.poll();
		this.setResult(cell1.getCellValByShort());
	}

	@Override
	public String toString() {
		return "CustomActionDelAck - {actionId=" + actionId + ", result="
				+ result + "}";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// Each field is mixed in with the usual 31 multiplier; a negative short contributes a
		// negative amount after sign extension.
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
		// The exact class is required, and the superclass state was already compared by
		// super.equals.
		if (getClass() != obj.getClass())
			return false;
		CustomActionDelAck other = (CustomActionDelAck) obj;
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
