/*
 * Device data message under command code 0x1504: one device count cell followed by each device's
 * cells. pojoToCell writes the count from getDeviceNumber, which recomputes it from the list, then
 * appends every DeviceData's cells in list order. cellToPojo reads the count and builds that many
 * DeviceData objects from the shared cell queue. It then overwrites deviceNumber with the list
 * size.
 */
package com.garritia.slife.net.inf;

import com.garritia.slife.net.BaseGatewayDataPackage;
import com.garritia.slife.net.CellPackage;
import com.garritia.slife.net.pojo.DeviceData;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

import org.apache.commons.collections.CollectionUtils;

/**
 * 设备值数据<br>
 * <ul>
 * 0x1504 (DeviceConfigSyncInf) - 设备值数据正常（home-homeAgent）<br>
 * </ul>
 * 
 */
public class DeviceConfigSyncInf extends BaseGatewayDataPackage {
	/**
	 * Derived from the size of deviceDatalist rather than set directly; there is no public setter
	 * for it.
	 */
	private short deviceNumber;
	private List<DeviceData> deviceDatalist;

	public DeviceConfigSyncInf() {
		this.setbMsgCmd((short) 0x1504);
		deviceDatalist = new ArrayList<DeviceData>();
	}

	public DeviceConfigSyncInf(BaseGatewayDataPackage pack) throws Exception {
		this(pack.getDataPack());
	}

	public DeviceConfigSyncInf(byte[] b) throws Exception {
		super(b);
		this.setbMsgCmd((short) 0x1504);
		deviceDatalist = new ArrayList<DeviceData>();
		this.decode();
	}

	/**
	 * 添加设备数据
	 * 
	 * @param deviceData
	 */
	public void addDeviceData(DeviceData deviceData) {
		deviceDatalist.add(deviceData);
	}

	@Override
	protected void pojoToCell() {
		CellPackage cellDeviceNumber;
		cellDeviceNumber = new CellPackage();
		cellDeviceNumber.setCellType((short) 0x0301);
		cellDeviceNumber.setCellVal(this.getDeviceNumber());
		cells.add(cellDeviceNumber);
		for (int i = 0; i < deviceDatalist.size(); i++) {
			DeviceData deviceData = deviceDatalist.get(i);
			// Device cells follow the count cell directly and in list order, which is the order
			// cellToPojo reads them back in.
			cells.addAll(deviceData.getCellPackages());
		}
	}

	@Override
	protected void cellToPojo() {
		Queue<CellPackage> cellsQueue = this.getCellQueue();
		CellPackage cell;

		/**
		 * 0x0301 - deviceNumber 设备数量
		 */
		cell = cellsQueue.poll();
		// A zero or negative short leaves the list empty, because the loop then does not run.
		int size = cell.getCellValByShort();
		for (int i = 0; i < size; i++) {
			// Each DeviceData is handed the same queue, so the devices are read from it one after
			// another.
			DeviceData deviceData = new DeviceData(cellsQueue);
			addDeviceData(deviceData);
		}

		setDeviceNumber();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("DeviceConfigSyncInf - {deviceNumber=");
		sb.append(deviceNumber);
		sb.append(", deviceDatalist=");
		for (DeviceData deviceData : deviceDatalist) {
			sb.append(deviceData);
		}
		sb.append("}");
		return sb.toString();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((deviceDatalist == null) ? 0 : deviceDatalist.hashCode());
		result = prime * result + this.deviceNumber;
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
		DeviceConfigSyncInf other = (DeviceConfigSyncInf) obj;
		// CollectionUtils.isEqualCollection ignores order but counts duplicates, so the lists [a,
		// b] and [b, a] compare equal.
		if (this.deviceDatalist == null) {
			if (other.deviceDatalist != null)
				return false;
		} else if (!CollectionUtils.isEqualCollection(deviceDatalist, other.deviceDatalist))
			return false;
		if (this.deviceNumber != other.deviceNumber)
			return false;
		return true;
	}

	public short getDeviceNumber() {
		setDeviceNumber();
		return this.deviceNumber;
	}

	private void setDeviceNumber() {
		if (deviceDatalist != null) {
			int size = deviceDatalist.size();
			// Sizes 32768 to 65535 still fit in 16 bits but cast to a negative short; for example,
			// 40000 becomes -25536. Sizes of 65536 or more leave the old value unchanged.
			if (size < 65536) {
				this.deviceNumber = (short) size;
			}
		}
	}

	public List<DeviceData> getDeviceDatalist() {
		return deviceDatalist;
	}

	public void setDeviceDatalist(List<DeviceData> deviceDatalist) {
		this.deviceDatalist = deviceDatalist;
	}

}
