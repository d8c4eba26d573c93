/*
 * Carries one device id as an upstream delete message under command code 0x0302. pojoToCell writes
 * the id as a single cell typed 0x0302, and cellToPojo reads it from the first queued cell, so
 * sender and receiver both assume that one-cell layout.
 */
package com.garritia.slife.net.req;

import com.garritia.slife.net.BaseGatewayDataPackage;
import com.garritia.slife.net.CellPackage;

import java.util.Queue;

/**
 * 单个设备删除通讯包(上行)
 */
public class DeviceDelReq extends BaseGatewayDataPackage {
	private short deviceId;
	/**
	 * Builds from another package's raw bytes by delegating to the byte-array constructor.
	 */
	public DeviceDelReq(BaseGatewayDataPackage pack) throws Exception {
		this(pack.getDataPack());
	}
	public DeviceDelReq(byte[] b) throws Exception {
		super(b);
		setbMsgCmd((short) 0x0302);
		decode();
	}
	public DeviceDelReq() {
		setbMsgCmd((short) 0x0302);
	}
	@Override
	protected void pojoToCell() {
		CellPackage cell;
		// Cell 1 : 设备ID
		cell = new CellPackage();
		cell.setCellType((short) 0x0302);
		cell.setCellVal(deviceId);
		cells.add(cell);
	}
	
	@Override
	protected void cellToPojo() {
		Queue<CellPackage> cellsQueue = this.getCellQueue();
		CellPackage cell;
		// Cell 1 : 设备ID
		cell = cellsQueue.poll();
		this.setDeviceId(cell.getCellValByShort());
	}
	@Override
	public String toString() {
		return "DeviceDelReq - {deviceId="
				+ deviceId + "}";
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// For example, parent hash h and deviceId 7 give 31*h+7.
		result = prime * result + deviceId;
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
		DeviceDelReq other = (DeviceDelReq) obj;
		if (deviceId != other.deviceId)
			return false;
		return true;
	}
	public short getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(short deviceId) {
		this.deviceId = deviceId;
	}
	
	
}
