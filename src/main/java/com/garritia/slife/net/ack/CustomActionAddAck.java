/*
 * Builds and parses the gateway message with command code 901, carrying an action id in a cell of
 * type 1025 and a result in a cell of type 1, in that order. pojoToCell produces the cells for an
 * outgoing package, and cellToPojo fills the fields from a decoded one by taking cells off the
 * queue. The two methods must agree on order.
 */
package com.garritia.slife.net.ack;

import com.garritia.slife.net.BaseGatewayDataPackage;
import com.garritia.slife.net.CellPackage;
import com.garritia.slife.net.util.DataUtil;

import java.util.Queue;

public class CustomActionAddAck extends BaseGatewayDataPackage {

	private short actionId;
	private short result;

	public CustomActionAddAck() {
		this.setbMsgCmd((short) 901);
	}

	public CustomActionAddAck(BaseGatewayDataPackage pack) throws Exception {
		this(pack.getDataPack());
	}

	/**
	 * The byte array is handed to the superclass first, then the command code is set and decode
	 * runs.
	 */
	public CustomActionAddAck(byte[] b) throws Exception {
		super(b);
		this.setbMsgCmd((short) 901);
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
		// Cell positions, not types, decide which field gets which value. If fewer than two cells
		// were decoded, poll returns null and the getter throws NullPointerException.
		Queue<CellPackage> cellsQueue = this.getCellQueue();
		CellPackage cell = cellsQueue.poll();
		this.setActionId(cell.getCellValByShort());

		CellPackage cell1 = cellsQueue.poll();
		this.setResult(cell1.getCellValByShort());
	}

	@Override
	public String toString() {
		// The action id is formatted through DataUtil.shortToHexString, while result prints as a
		// plain decimal.
		return "CustomActionAddAck - {actionId="
				+ DataUtil.shortToHexString(actionId) + ", result=" + result
				+ "}";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// Example: super hash h, actionId 1 and result 2 give 31*(31*h+1)+2. The local result
		// shadows the field.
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
		if (getClass() != obj.getClass())
			return false;
		CustomActionAddAck other = (CustomActionAddAck) obj;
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
