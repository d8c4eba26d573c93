/*
 * Carries one device state pair, a short state code and a short state value, and converts it to
 * and from two protocol cells. The queue constructor reads the code and then the value by
 * position. getCellPackages writes them back in that order as cell types 1283 and 1284, which
 * keeps the decoded and encoded sequences aligned.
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
public class DeviceStateSynData {
	/**
	 * 状态码
	 */
	private short stateCode;

	/**
	 * 状态值
	 */
	private short stateValue;

	/**
	 * 构造函数
	 */
	public DeviceStateSynData() {
	}

	/**
	 * 构造函数
	 * @param cellQueue 数据协议单元队列
	 */
	public DeviceStateSynData(Queue<CellPackage> cellQueue) {
		// Requires two remaining cells in the queue. If one is missing, poll returns null and the
		// getter call throws NullPointerException.
		this();
		// 状态码
		CellPackage cellPackages = cellQueue.poll();
		this.setStateCode(cellPackages.getCellValByShort());
		//状态值
		cellPackages = cellQueue.poll();
		this.setStateValue(cellPackages.getCellValByShort());
	}

	/**
	 * 得到设备状态数据协议单元队列
	 * @return 设备状态数据协议单元队列
	 */
	public List<CellPackage> getCellPackages() {
		List<CellPackage> cellList = new ArrayList<>();
		// 状态码
		CellPackage sCellPackages = new CellPackage();
		sCellPackages.setCellType((short) 1283);
		sCellPackages.setCellVal(this.getStateCode());
		cellList.add(sCellPackages);
		// 状态值
		sCellPackages = new CellPackage();
		sCellPackages.setCellType((short) 1284);
		sCellPackages.setCellVal(this.getStateValue());
		cellList.add(sCellPackages);
		return cellList;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Shorts widen with their sign before mixing. For example, code 1 and value -1 give
		// (31+1)*31-1 = 991.
		result = prime * result + stateCode;
		result = prime * result + stateValue;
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
		DeviceStateSynData other = (DeviceStateSynData) obj;
		// Both fields must match, and equality never crosses to another class because getClass is
		// compared first.
		if (stateCode != other.stateCode)
			return false;
		if (stateValue != other.stateValue)
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "NodeStateData - {stateCode=" + stateCode + ", stateValue="
				+ stateValue + "}";
	}

	/**
	 * 得到设备状态码
	 * @return 设备状态码
	 */
	public short getStateCode() {
		return stateCode;
	}

	/**
	 * 设置设备状态码
	 * @param stateCode 设备状态码
	 */
	public void setStateCode(short stateCode) {
		this.stateCode = stateCode;
	}

	/**
	 * 得到设备状态值
	 * @return 设备状态值
	 */
	public short getStateValue() {
		return stateValue;
	}

	/**
	 * 设置设备状态值
	 * @param stateValue 设备状态值
	 */
	public void setStateValue(short stateValue) {
		this.stateValue = stateValue;
	}
}
