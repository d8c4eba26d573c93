/*
 * Builds and parses the gateway message with command code 903, carrying an action id in a cell of
 * type 1025 and then a result in a cell of type 1. To send, the fields are set and pojoToCell
 * appends the cells in that order. To receive, the byte-array constructor parses the package and
 * cellToPojo reads the cells back by position.
 */
package com.garritia.slife.net.ack;

import com.garritia.slife.net.BaseGatewayDataPackage;
import com.garritia.slife.net.CellPackage;

import java.util.Queue;

public class ActionInfraredStudyAck extends BaseGatewayDataPackage {

	private short actionId;
	private short result;

	/**
	 * Leaves actionId and result at zero; the setters must be called before encoding.
	 */
	public ActionInfraredStudyAck() {
		this.setbMsgCmd((short) 903);
	}

	public ActionInfraredStudyAck(BaseGatewayDataPackage pack) throws Exception {
		this(pack.getDataPack());
	}

	public ActionInfraredStudyAck(byte[] b) throws Exception {
		super(b);
		this.setbMsgCmd((short) 903);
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
		Queue<CellPackage> cellsQueue = this.getCellQueue();
		// Reading is by position: the first cell is the action id and the second the result.
		// Missing cells make poll return null and cause a NullPointerException.
		CellPackage cell = cellsQueue.poll();
		this.setActionId(cell.getCellValByShort());

		CellPackage cell1 = cellsQueue.poll();
		this.setResult(cell1.getCellValByShort());
	}

	@Override
	public String toString() {
		return "ActionInfraredStudyAck - {actionId=" + actionId + ", result="
				+ result + "}";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// This local shadows the result field. Example: super hash h, actionId 7 and result 0 give
		// 31*(31*h+7).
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
		// Exact class equality, so a subclass instance never compares equal.
		if (getClass() != obj.getClass())
			return false;
		ActionInfraredStudyAck other = (ActionInfraredStudyAck) obj;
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
