/*
 * Builds and reads the gateway packet with command 5382, which carries device states and node
 * states. The device section is a count cell of type 769 followed by each DeviceStateToInfData's
 * cells. The node section is a count cell of type 513 followed by each StateData's cells.
 * pojoToCell writes the two sections in that order, and cellToPojo reads them back from one shared
 * queue. equals, hashCode and toString cover only devNum and the device list; node state data does
 * not take part in them.
 */
package com.garritia.slife.net.inf;

import com.garritia.slife.net.BaseGatewayDataPackage;
import com.garritia.slife.net.CellPackage;
import com.garritia.slife.net.pojo.DeviceStateToInfData;
import com.garritia.slife.net.pojo.StateData;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

import org.apache.commons.collections.CollectionUtils;

/**
 * 设备状态同步指令
 * 
 */
public class StateSyncInf extends BaseGatewayDataPackage {
	/**
	 * 设备数量
	 */
	private short devNum;
	/**
	 * 外部设备状态数据列表
	 */
	private List<DeviceStateToInfData> deviceStateToInfDataList;
	/**
	 * 节点状态数量
	 */
	private short nodeNum;
	/**
	 * 节点状态数据列表
	 */
	private List<StateData> nodeStateDataList;

	public StateSyncInf() {
		setbMsgCmd((short) 5382);
		deviceStateToInfDataList = new ArrayList<DeviceStateToInfData>();
		nodeStateDataList = new ArrayList<StateData>();
	}

	public StateSyncInf(BaseGatewayDataPackage pack) throws Exception {
		this(pack.getDataPack());
	}

	/**
	 * Both lists exist before decode() so the add methods can fill them during decoding.
	 */
	public StateSyncInf(byte[] b) throws Exception {
		super(b);
		setbMsgCmd((short) 5382);
		deviceStateToInfDataList = new ArrayList<DeviceStateToInfData>();
		nodeStateDataList = new ArrayList<StateData>();
		this.decode();
	}

	public void addNodeStateData(StateData data) {
		nodeStateDataList.add(data);
	}

	/** 将数据对象转换成数据单元，用于编码做准备 */
	protected void pojoToCell() {
		// The device section comes first. For example, one device and two node states give: 769
		// (value 1), device cells, 513 (value 2), node cells, node cells.
		CellPackage cellDevNum = new CellPackage();
		cellDevNum.setCellType((short) 769);
		cellDevNum.setCellVal(this.getDevNum());
		cells.add(cellDevNum);
		for (int i = 0; i < deviceStateToInfDataList.size(); i++) {
			DeviceStateToInfData deviceStateToInfData = deviceStateToInfDataList.get(i);
			cells.addAll(deviceStateToInfData.getCellPackages());
		}
		CellPackage cellnodeNum = new CellPackage();
		// Type 513 is the same count type that NodeConfigSyncInf uses for its node count.
		cellnodeNum.setCellType((short) 513);
		cellnodeNum.setCellVal(this.getNodeNum());
		cells.add(cellnodeNum);
		for (int i = 0; i < nodeStateDataList.size(); i++) {
			StateData nodeStateData = nodeStateDataList.get(i);
			cells.addAll(nodeStateData.getCellPackages());
		}

	}

	/** 将数据单元转换成数据对象，用于解码后继续处理 */
	protected void cellToPojo() {
		Queue<CellPackage> cellsQueue = this.getCellQueue();
		// The first count gives how many device blocks to take from the queue before the node
		// count is reached.
		CellPackage cell = cellsQueue.poll();
		int size = cell.getCellValByShort();
		for (int i = 0; i < size; i++) {
			DeviceStateToInfData data = new DeviceStateToInfData(cellsQueue);
			this.addDeviceStateToInfData(data);
		}
		// The cell variable is reused. This cell is the node count only if every device block
		// consumed exactly its own cells.
		cell = cellsQueue.poll();
		size = cell.getCellValByShort();
		for (int i = 0; i < size; i++) {
			StateData data = new StateData(cellsQueue);
			this.addNodeStateData(data);
		}
		// Both counts are set from the lists after the two sections are read, not from the count
		// cells.
		this.setDevNum();
		this.setNodeNum();
	}

	@Override
	public String toString() {
		return "StateSyncInf - {devNum=" + devNum + ", deviceStateToInfDataList=" + deviceStateToInfDataList + "}";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + devNum;
		result = prime * result
				+ ((deviceStateToInfDataList == null) ? 0 : deviceStateToInfDataList.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!super.equals(obj)) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		StateSyncInf other = (StateSyncInf) obj;
		// Packets that differ only in nodeNum or node states still compare equal here.
		if (devNum != other.devNum) {
			return false;
		}
		if (deviceStateToInfDataList == null) {
			if (other.deviceStateToInfDataList != null) {
				return false;
			}
		} else if (!CollectionUtils.isEqualCollection(deviceStateToInfDataList, other.deviceStateToInfDataList)) {
			return false;
		}
		return true;
	}

	public void addDeviceStateToInfData(DeviceStateToInfData data) {
		deviceStateToInfDataList.add(data);
	}

	/**
	 * The count is recomputed from the list, so devices added with addDeviceStateToInfData are
	 * counted.
	 */
	public short getDevNum() {
		this.setDevNum();
		return devNum;
	}

	/**
	 * A null list or a size of 65536 or more leaves devNum unchanged.
	 */
	private void setDevNum() {
		if (this.deviceStateToInfDataList != null) {
			int size = this.deviceStateToInfDataList.size();
			if (size < 65536) {
				this.devNum = (short) size;
			}
		}
	}

	public List<DeviceStateToInfData> getDeviceStateToInfDataList() {
		return deviceStateToInfDataList;
	}

	public void setDeviceStateToInfDataList(List<DeviceStateToInfData> deviceStateToInfDataList) {
		this.deviceStateToInfDataList = deviceStateToInfDataList;
	}

	public short getNodeNum() {
		this.setNodeNum();
		return nodeNum;
	}

	/**
	 * This uses the same rule as setDevNum, applied to the node state list.
	 */
	private void setNodeNum() {
		if (this.nodeStateDataList != null) {
			int size = this.nodeStateDataList.size();
			if (size < 65536) {
				this.nodeNum = (short) size;
			}
		}
	}

	public List<StateData> getNodeStateDataList() {
		return nodeStateDataList;
	}

	public void setNodeStateDataList(List<StateData> nodeStateDataList) {
		this.nodeStateDataList = nodeStateDataList;
	}
}
