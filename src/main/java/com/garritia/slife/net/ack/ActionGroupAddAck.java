/*
 * Builds and parses the gateway message with command code 899, carrying an action group id in a
 * cell of type 1041 followed by a result in a cell of type 1. For sending, the no-argument
 * constructor and setters fill the fields and pojoToCell turns them into cells. For receiving, the
 * byte-array constructor parses the package and cellToPojo reads the two cells back in the same
 * order.
 */
package com.garritia.slife.net.ack;

import com.garritia.slife.net.BaseGatewayDataPackage;
import com.garritia.slife.net.CellPackage;

import java.util.Queue;

public class ActionGroupAddAck extends BaseGatewayDataPackage {

	private short actionGroupId;
	private short result;

	public ActionGroupAddAck(BaseGatewayDataPackage pack) throws Exception {
		this(pack.getDataPack());
	}

	public ActionGroupAddAck(byte[] b) throws Exception {
		// The superclass parses the bytes first; the command code is then set and decode is called
		// last.
		super(b);
		this.setbMsgCmd((short) 899);
		this.decode();
	}

	public ActionGroupAddAck() {
		this.setbMsgCmd((short) 899);
	}

	@Override
	protected void pojoToCell() {
		CellPackage cell = new CellPackage();
		cell.setCellType((short) 1041);
		cell.setCellVal(actionGroupId);
		cells.add(cell);

		CellPackage cell1 = new CellPackage();
		cell1.setCellType((short) 1);
		cell1.setCellVal(result);
		cells.add(cell1);
	}

	@Override
	protected void cellToPojo() {
		Queue<CellPackage> cellsQueue = this.getCellQueue();
		// The cell types are not checked, so a package whose cells arrive in another order fills
		// the fields wrongly. Fewer than two cells gives null from poll and a
		// NullPointerException.
		CellPackage cell = cellsQueue.poll();
		this.setActionGroupId(cell.getCellValByShort());

		CellPackage cell1 = cellsQueue.poll();
		this.setResult(cell1.getCellValByShort());
	}

	@Override
	public String toString() {
		return "ActionGroupAddAck - {actionGroupId=" + actionGroupId
				+ ", result=" + result + "}";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// The field values are folded into the superclass hash; the local result shadows the
		// field, hence this.result.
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
		// An exact class check rather than instanceof keeps equals symmetric between this type and
		// any subclass.
		if (getClass() != obj.getClass())
			return false;
		ActionGroupAddAck other = (ActionGroupAddAck) obj;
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
