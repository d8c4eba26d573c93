/*
 * Builds and parses the gateway message with command code 1409, whose body is one short result
 * value carried in a single cell of type 1. The byte-array constructors parse a received package,
 * while the no-argument constructor plus setResult prepares one for sending. pojoToCell turns the
 * field into a cell and cellToPojo reads it back.
 */
package com.garritia.slife.net.ack;

import com.garritia.slife.net.BaseGatewayDataPackage;
import com.garritia.slife.net.CellPackage;

import java.util.Queue;

public class APPLoginAck extends BaseGatewayDataPackage {
	private short result;

	public APPLoginAck() {
		this.setbMsgCmd((short) 1409);
	}

	public APPLoginAck(BaseGatewayDataPackage pack) throws Exception {
		// Parses the raw bytes of an already received package again as this message type.
		this(pack.getDataPack());
	}

	public APPLoginAck(byte[] b) throws Exception {
		super(b);
		this.setbMsgCmd((short) 1409);
		this.decode();
	}

	@Override
	protected void pojoToCell() {
		CellPackage cellNodeConfigSyncResult = new CellPackage();
		cellNodeConfigSyncResult
				.setCellType((short) 1);
		cellNodeConfigSyncResult.setCellVal(result);
		cells.add(cellNodeConfigSyncResult);
	}

	@Override
	protected void cellToPojo() {
		Queue<CellPackage> cellsQueue = this.getCellQueue();
		CellPackage cell = cellsQueue.poll();
		// The cell type is not checked. If the queue is empty, poll returns null and
		// getCellValByShort throws NullPointerException.
		this.setResult(cell.getCellValByShort());
	}

	@Override
	public String toString() {
		return "APPLoginAck - {result=" + result + "}";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// This local result shadows the field, so the field has to be read as this.result below.
		int result = super.hashCode();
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
		APPLoginAck other = (APPLoginAck) obj;
		if (result != other.result)
			return false;
		return true;
	}

	public short getResult() {
		return result;
	}

	public void setResult(short result) {
		this.result = result;
	}

}
