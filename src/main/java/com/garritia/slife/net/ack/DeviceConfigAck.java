/*
 * Builds and parses the gateway message with command code 897, carrying a device id in a cell of
 * type 770 followed by a result in a cell of type 1. pojoToCell writes the fields as cells for
 * sending, and cellToPojo reads them back by position from a decoded package. The byte-array
 * constructor decodes at once, and the no-argument constructor leaves the fields for setters.
 */
package com.garritia.slife.net.ack;

import com.garritia.slife.net.BaseGatewayDataPackage;
import com.garritia.slife.net.CellPackage;

import java.util.Queue;

public class DeviceConfigAck extends BaseGatewayDataPackage {

	private short deviceId;
	private short result;

	public DeviceConfigAck() {
		this.setbMsgCmd((short) 897);
	}

	public DeviceConfigAck(BaseGatewayDataPackage pack) throws Exception {
		this(pack.getDataPack());
	}

	public DeviceConfigAck(byte[] b) throws Exception {
		super(b);
		this.setbMsgCmd((short) 897);
		this.decode();
	}

	@Override
	protected void pojoToCell() {
		// The device id cell goes first; cellToPojo assumes this position.
		CellPackage cellNodeId = new CellPackage();
		cellNodeId.setCellType((short) 770);
		cellNodeId.setCellVal(deviceId);
		cells.add(cellNodeId);

		CellPackage cell = new CellPackage();
		cell.setCellType((short) 1);
		cell.setCellVal(result);
		cells.add(cell);
	}

	@Override
	protected void cellToPojo() {
		Queue<CellPackage> cellsQueue = this.getCellQueue();
		// The types of the polled cells are not checked. Fewer than two cells makes poll return
		// null and the getter call throw NullPointerException.
		CellPackage cell = cellsQueue.poll();
		this.setDeviceId(cell.getCellValByShort());

		CellPackage cell1 = cellsQueue.poll();
		this.setResult(cell1.getCellValByShort());
	}

	@Override
	public String toString() {
		return "DeviceDelAck - {deviceId=" + deviceId + ", result=" + result
				+ "}";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// Example: super hash h, deviceId 4 and result 0 give 31*(31*h+4)+0.
		result = prime * result + deviceId;
		result = prime * result + this.result;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		// An exact class match is required, so subclasses never compare equal.
		if (getClass() != obj.getClass())
			return false;
		DeviceConfigAck other = (DeviceConfigAck) obj;
		if (deviceId != other.deviceId)
			return false;
		if (result != other.result)
			return false;
		return true;
	}

	public short getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(short deviceId) {
		this.deviceId = deviceId;
	}

	public short getResult() {
		return result;
	}

	public void setResult(short result) {
		this.result = result;
	}

}
