/*
 * Acknowledgement holding a trigger id and a result code as two short cells under command code
 * 0x038a. To send one, set both fields and call encode, which fills the cells through pojoToCell.
 * To read one, build it from bytes or from another pack; either way decode runs and fills the
 * fields through cellToPojo. Both directions depend on the same cell order: trigger id first,
 * result second.
 */
package com.garritia.slife.net.ack;

import com.garritia.slife.net.BaseGatewayDataPackage;
import com.garritia.slife.net.CellPackage;

import java.util.Queue;

public class TriggerConfigAck extends BaseGatewayDataPackage {
	private short triggerId;
	private short result;

	public TriggerConfigAck() {
		this.setbMsgCmd((short) 0x038a);
	}

	/**
	 * Decodes the other pack's bytes through the byte-array constructor.
	 */
	public TriggerConfigAck(BaseGatewayDataPackage pack) throws Exception {
		this(pack.getDataPack());
	}

	public TriggerConfigAck(byte[] b) throws Exception {
		super(b);
		this.setbMsgCmd((short) 0x038a);
		this.decode();
	}

	@Override
	protected void pojoToCell() {
		CellPackage cell;
		cell = new CellPackage();
		cell.setCellType((short) 0x0801);
		cell.setCellVal(triggerId);
		cells.add(cell);

		cell = new CellPackage();
		cell.setCellType((short) 0x0001);
		cell.setCellVal(result);
		cells.add(cell);
	}

	@Override
	protected void cellToPojo() {
		Queue<CellPackage> cellsQueue = this.getCellQueue();
		CellPackage cell;

		// 触发器ID
		cell = cellsQueue.poll();
		// poll returns null once the queue is empty, so a pack with fewer than two cells throws
		// NullPointerException here or at the result read.
		setTriggerId(cell.getCellValByShort());

		// 结果
		cell = cellsQueue.poll();
		setResult(cell.getCellValByShort());
	}

	@Override
	public String toString() {
		return "TriggerConfigAck - {triggerId=" + triggerId + ", result=" + result + "}";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// The local result shadows the field, so the field has to be read as this.result.
		int result = super.hashCode();
		result = prime * result + this.result;
		result = prime * result + triggerId;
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
		TriggerConfigAck other = (TriggerConfigAck) obj;
		if (result != other.result)
			return false;
		if (triggerId != other.triggerId)
			return false;
		return true;
	}

	public short getTriggerId() {
		return triggerId;
	}

	public void setTriggerId(short triggerId) {
		this.triggerId = triggerId;
	}

	public short getResult() {
		return result;
	}

	public void setResult(short result) {
		this.result = result;
	}

}
