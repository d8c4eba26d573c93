/*
 * Holds one associated device ID and a list of DeviceStateSynData entries, and converts them to
 * and from a flat sequence of CellPackage cells. The queue constructor reads cells in wire order:
 * the device ID cell, a count cell, then that many nested entries. Each nested entry reads its own
 * cells from the same queue. getCellPackages writes the same order back, taking the count from the
 * list size rather than trusting the stored field, which setStateNum refreshes from the list.
 */
package com.garritia.slife.net.pojo;

import com.garritia.slife.net.CellPackage;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

/**
 * 
 * @ClassName: DeviceStateToInfData 
 * @Description: 终端发送设备关联设备状态改变时（子报文）
 *
 */
public class DeviceStateToInfData {
	private short associatedDevId;//关联设备id 
	private short stateNum;       //设备状态类型cell总个数
	/**
	 * Starts as an empty list so addStateData works on a default-constructed object; setStateDatas
	 * replaces this reference with the caller's list.
	 */
	private List<DeviceStateSynData> stateDatas = new ArrayList<DeviceStateSynData>();//设备状态
	
	public DeviceStateToInfData() {
		super();
	}
	public void addStateData(DeviceStateSynData data){
		stateDatas.add(data);
	}
	public DeviceStateToInfData(Queue<CellPackage> cells) {
		this();//调用空参构造
		
		CellPackage devIdCell = cells.poll();
		setAssociatedDevId(devIdCell.getCellValByShort());
		CellPackage stateNumCell = cells.poll();
		// The wire count only drives the loop; the stored count is recomputed afterwards from the
		// entries actually added. Queue.poll returns null on an empty queue, so too few cells end
		// in a NullPointerException.
		int nodesize = stateNumCell.getCellValByShort();
		for(int i = 0 ;i < nodesize;i++){
			DeviceStateSynData data = new DeviceStateSynData(cells);
			addStateData(data);
		}
		setStateNum();//更新状态总个数
	}
	/**
	 * 获取Cell集合
	 */
	public List<CellPackage> getCellPackages() {
		List<CellPackage> cells = new ArrayList<CellPackage>();
		CellPackage cellAssociatedDevId = new CellPackage();
		cellAssociatedDevId.setCellType((short) 0x0501);
		cellAssociatedDevId.setCellVal(getAssociatedDevId());//关联设备Id类型cell
		cells.add(cellAssociatedDevId);
		
		CellPackage cellStateNum = new CellPackage();
		cellStateNum.setCellType((short) 0x0502);
		cellStateNum.setCellVal(getStateNum());//状态个数类型cell
		cells.add(cellStateNum);
		
		for (int i = 0; i < stateDatas.size(); i++) {//添加状态数据
			DeviceStateSynData nodeStateData = stateDatas.get(i);
			cells.addAll(nodeStateData.getCellPackages());
		}
		return cells;
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + associatedDevId;
		result = prime * result + ((stateDatas == null) ? 0 : stateDatas.hashCode());
		result = prime * result + stateNum;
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
		DeviceStateToInfData other = (DeviceStateToInfData) obj;
		if (associatedDevId != other.associatedDevId)
			return false;
		if (stateDatas == null) {
			if (other.stateDatas != null)
				return false;
		} else if (!stateDatas.equals(other.stateDatas))
			return false;
		if (stateNum != other.stateNum)
			return false;
		return true;
	}
	@Override
	public String toString() {
		return "DeviceStateToInfData - {associatedDevId=" + associatedDevId + ", stateNum=" + stateNum + ", stateDatas="
				+ stateDatas + "}";
	}
	public short getAssociatedDevId() {
		return associatedDevId;
	}
	public void setAssociatedDevId(short associatedDevId) {
		this.associatedDevId = associatedDevId;
	}
	public short getStateNum() {
		// Refreshing before returning keeps the encoded count in step with entries added through
		// addStateData or through the list returned by getStateDatas.
		setStateNum();//更新状态总个数
		return stateNum;
	}
	private void setStateNum() {
		if (null != stateDatas) {
			int size = stateDatas.size();
			// Example: 5 entries give a count of 5, while a list of 65536 or more entries, or a
			// null list, leaves the previous count in place.
			if (size<(1<<16)) {
				this.stateNum = (short) size;
			}
		}
	}
	public List<DeviceStateSynData> getStateDatas() {
		return stateDatas;
	}
	public void setStateDatas(List<DeviceStateSynData> stateDatas) {
		this.stateDatas = stateDatas;
	}
	
}
