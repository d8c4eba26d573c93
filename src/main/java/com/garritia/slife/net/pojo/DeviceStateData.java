/*
 * Holds the ID of one associated device and maps it to and from a single protocol cell of type
 * 1281. The queue constructor consumes one cell, and getCellPackages returns a one-element list.
 */
package com.garritia.slife.net.pojo;

import com.garritia.slife.net.CellPackage;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

/**
 * 设备状态数据
 * 
 */
public class DeviceStateData {
	/**
	 * 关联设备ID
	 */
	private short associatedDevId;

	/**
	 * 构造函数
	 */
	public DeviceStateData() {
	}

	/**
	 * 构造函数
	 * @param cellQueue 数据协议单元队列
	 */
	public DeviceStateData(Queue<CellPackage> cellQueue) {
		this();
		// 关联设备ID
		CellPackage cellPackages = cellQueue.poll();
		// Only one cell is taken, so a caller decoding several entries from one queue advances it
		// by one per entry. An empty queue yields a null cell and a NullPointerException here.
		this.setAssociatedDevId(cellPackages.getCellValByShort());
	}

	/**
	 * 得到设备数据协议单元队列
	 * @return 设备数据协议单元队列
	 */
	public List<CellPackage> getCellPackages() {
		List<CellPackage> cellList = new ArrayList<>();
		// 关联设备ID
		CellPackage sCellPackages = new CellPackage();
		sCellPackages.setCellType((short) 1281);
		sCellPackages.setCellVal(this.getAssociatedDevId());
		cellList.add(sCellPackages);
		return cellList;
	}

	@Override
	public String toString() {
		return "DeviceStateData - {associatedDevId=" + associatedDevId + "}";
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// With one field, the hash is 31 plus the ID widened to int; for example, ID 7 gives 38.
		result = prime * result + associatedDevId;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		DeviceStateData other = (DeviceStateData) obj;
		if (associatedDevId != other.associatedDevId)
			return false;
		return true;
	}

	/**
	 * 得到关联设备ID
	 * @return 关联设备ID
	 */
	public short getAssociatedDevId() {
		return associatedDevId;
	}

	/**
	 * 设置关联设备ID
	 * @param associatedDevId 关联设备ID
	 */
	public void setAssociatedDevId(short associatedDevId) {
		this.associatedDevId = associatedDevId;
	}

}
