/*
 * Models one device: its identity, name, icon, linked node and area position, plus two nested
 * lists of actions and action groups. It converts the device to and from a flat sequence of
 * protocol cells. Decoding walks a shared queue strictly by position: nine scalar cells, then an
 * action count followed by that many ActionData entries, then a group count followed by that many
 * ActionGroupData entries, with each nested constructor consuming its own cells from the same
 * queue. getCellPackages writes the same sequence in the same order and recomputes both counts
 * from the list sizes, so the two directions stay symmetric only while their field order matches.
 */
package com.garritia.slife.net.pojo;

import com.garritia.slife.net.CellPackage;
import com.garritia.slife.net.inf.DeviceConfigSyncInf;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

/**
 * 设备数据
 * 
 */
public class DeviceData {
	//设备ID
	private short deviceId;
	//设备类型
	private short deviceType;
	//设备名称
	private String deviceAlias;
	//设备图标ID
	private short deviceIconId;
	//设备关联实体ID
	private short associatedNodeId;
	//关联实体Key-Value
	private short nodeKeyAndValue;
	//区域ID
	private short areaId;
	//区域X
	private short areaX;
	//区域Y
	private short areaY;
	//设备动作数量
	private short actionNum;
	//设备动作列表
	private List<ActionData> actionDataList = new ArrayList<>();
	//设备动作组数量
	private short actionGroupNum;
	//设备动作组列表
	private List<ActionGroupData> actionGroupDataList = new ArrayList<>();

	/**
	 * 构造函数
	 */
	public DeviceData() {
	}

	/**
	 * 构造函数
	 * @param cellQueue 数据协议单元队列
	 */
	public DeviceData(Queue<CellPackage> cellQueue) {
		// Fields are assigned purely by cell order, and the cell type of each polled cell is not
		// checked. Reordering steps here or in getCellPackages breaks round trips.
		this();
		int i;
		CellPackage cellPackage;
		//设备ID
		cellPackage = cellQueue.poll();
		this.setDeviceId(cellPackage.getCellValByShort());
		//设备类型
		cellPackage = cellQueue.poll();
		this.setDeviceType(cellPackage.getCellValByShort());
		//设备名称
		cellPackage = cellQueue.poll();
		// The name is read back with getCellValByTrimStr, the counterpart of setCellVal(alias, 16)
		// in getCellPackages.
		this.setDeviceAlias(cellPackage.getCellValByTrimStr());
		//设备图标ID
		cellPackage = cellQueue.poll();
		this.setDeviceIconId(cellPackage.getCellValByShort());
		//设备关联实体ID
		cellPackage = cellQueue.poll();
		this.setAssociatedNodeId(cellPackage.getCellValByShort());
		//关联实体Key-Value
		cellPackage = cellQueue.poll();
		this.setNodeKeyAndValue(cellPackage.getCellValByShort());
		//区域ID
		cellPackage = cellQueue.poll();
		this.setAreaId(cellPackage.getCellValByShort());
		//区域X
		cellPackage = cellQueue.poll();
		this.setAreaX(cellPackage.getCellValByShort());
		//区域Y
		cellPackage = cellQueue.poll();
		this.setAreaY(cellPackage.getCellValByShort());
		//设备动作数量
		cellPackage = cellQueue.poll();
		// The count cell is read as a short and widened to int, and it only drives the loop. A
		// zero or negative value reads no actions, so the next cell is taken as the group count.
		int actSize = cellPackage.getCellValByShort();
		for (i = 0; i < actSize; i++) {
			// Each ActionData consumes its own cells from the same queue, so the queue position
			// after the loop depends on every nested entry decoding fully.
			ActionData actionData = new ActionData(cellQueue);
			this.addActionData(actionData);
		}
		//设备动作组数量
		cellPackage = cellQueue.poll();
		int actGroupSize = cellPackage.getCellValByShort();
		for (int j = 0; j < actGroupSize; j++) {
			// Groups are decoded the same way, with each ActionGroupData pulling its cells from
			// the shared queue in turn.
			ActionGroupData actionGroupData = new ActionGroupData(cellQueue);
			this.addActionGroupData(actionGroupData);
		}
		//设置设备动作数量
		this.setActionNum();
		//设置设备动作组数量
		this.setActionGroupNum();
	}

	/**
	 * 得到数据协议单元队列
	 * @return 数据协议单元队列
	 */
	public List<CellPackage> getCellPackages() {
		List<CellPackage> cellList = new ArrayList<>();
		int i;
		//设备ID
		CellPackage cellPackages = new CellPackage();
		// Cell types are not written in ascending order: 772 comes before 771, and 519 sits among
		// the 77x types. The order follows the decoding sequence in the queue constructor, which
		// reads by position.
		cellPackages.setCellType((short) 770);
		cellPackages.setCellVal(this.getDeviceId());
		cellList.add(cellPackages);
		//设备类型
		cellPackages = new CellPackage();
		cellPackages.setCellType((short) 772);
		cellPackages.setCellVal(this.getDeviceType());
		cellList.add(cellPackages);
		//设备名称
		cellPackages = new CellPackage();
		cellPackages.setCellType((short) 773);
		cellPackages.setCellVal(this.getDeviceAlias(), 16);
		cellList.add(cellPackages);
		//设备图标ID
		cellPackages = new CellPackage();
		cellPackages.setCellType((short) 771);
		cellPackages.setCellVal(this.getDeviceIconId());
		cellList.add(cellPackages);
		//设备关联实体ID
		cellPackages = new CellPackage();
		cellPackages.setCellType((short) 774);
		cellPackages.setCellVal(this.getAssociatedNodeId());
		cellList.add(cellPackages);
		//关联实体Key-Value
		cellPackages = new CellPackage();
		cellPackages.setCellType((short) 519);
		cellPackages.setCellVal(this.getNodeKeyAndValue());
		cellList.add(cellPackages);
		//区域ID
		cellPackages = new CellPackage();
		cellPackages.setCellType((short) 776);
		cellPackages.setCellVal(this.getAreaId());
		cellList.add(cellPackages);
		//区域X
		cellPackages = new CellPackage();
		cellPackages.setCellType((short) 777);
		cellPackages.setCellVal(this.getAreaX());
		cellList.add(cellPackages);
		//区域Y
		cellPackages = new CellPackage();
		cellPackages.setCellType((short) 778);
		cellPackages.setCellVal(this.getAreaY());
		cellList.add(cellPackages);
		//设备动作数量
		cellPackages = new CellPackage();
		cellPackages.setCellType((short) 775);
		// getActionNum recomputes the count from actionDataList before returning, so the count
		// cell written here agrees with the number of action entries appended just after it.
		cellPackages.setCellVal(this.getActionNum());
		cellList.add(cellPackages);
		//设备动作
		List<ActionData> actionDataList = this.getActionDataList();
		for (i = 0; i < actionDataList.size(); i++) {
			ActionData actionData = actionDataList.get(i);
			// Each action contributes its own cell list, appended flat after the count cell so the
			// decoder can read the entries back in sequence.
			cellList.addAll(actionData.getCellPackages());
		}
		//设备动作组数量
		cellPackages = new CellPackage();
		cellPackages.setCellType((short) 779);
		// Uses the same recomputation as for actions, here through getActionGroupNum.
		cellPackages.setCellVal(this.getActionGroupNum());
		cellList.add(cellPackages);
		//设备动作组列表
		List<ActionGroupData> actionGroupDataList = this.getActionGroupDataList();
		for (i = 0; i < actionGroupDataList.size(); i++) {
			ActionGroupData actionGroupData = actionGroupDataList.get(i);
			cellList.addAll(actionGroupData.getCellPackages());
		}

		return cellList;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Null-safe hashing of the two lists and the alias mirrors the null checks in equals. List
		// hashes depend on each element's hashCode, so the contents of nested ActionData and
		// ActionGroupData entries feed into the result.
		result = prime * result
				+ ((actionDataList == null) ? 0 : actionDataList.hashCode());
		result = prime
				* result
				+ ((actionGroupDataList == null) ? 0 : actionGroupDataList
						.hashCode());
		// Hashing reads the actionGroupNum and actionNum fields directly rather than through the
		// refreshing getters, so the counts used are those stored at their last refresh.
		result = prime * result + actionGroupNum;
		result = prime * result + actionNum;
		result = prime * result + areaId;
		result = prime * result + areaX;
		result = prime * result + areaY;
		result = prime * result + associatedNodeId;
		result = prime * result
				+ ((deviceAlias == null) ? 0 : deviceAlias.hashCode());
		result = prime * result + deviceIconId;
		result = prime * result + deviceId;
		result = prime * result + deviceType;
		result = prime * result + nodeKeyAndValue;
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
		DeviceData other = (DeviceData) obj;
		// Lists compare element by element in order, so the same actions in a different order make
		// two devices unequal.
		if (actionDataList == null) {
			if (other.actionDataList != null)
				return false;
		} else if (!actionDataList.equals(other.actionDataList))
			return false;
		if (actionGroupDataList == null) {
			if (other.actionGroupDataList != null)
				return false;
		} else if (!actionGroupDataList.equals(other.actionGroupDataList))
			return false;
		if (actionGroupNum != other.actionGroupNum)
			return false;
		if (actionNum != other.actionNum)
			return false;
		if (areaId != other.areaId)
			return false;
		if (areaX != other.areaX)
			return false;
		if (areaY != other.areaY)
			return false;
		if (associatedNodeId != other.associatedNodeId)
			return false;
		if (deviceAlias == null) {
			if (other.deviceAlias != null)
				return false;
		} else if (!deviceAlias.equals(other.deviceAlias))
			return false;
		if (deviceIconId != other.deviceIconId)
			return false;
		if (deviceId != other.deviceId)
			return false;
		if (deviceType != other.deviceType)
			return false;
		if (nodeKeyAndValue != other.nodeKeyAndValue)
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "DeviceData - {deviceId=" + deviceId + ", deviceType="
				+ deviceType + ", deviceAlias=" + deviceAlias
				+ ", deviceIconId=" + deviceIconId + ", associatedNodeId="
				+ associatedNodeId + ", nodeKeyAndValue=" + nodeKeyAndValue
				+ ", areaId=" + areaId + ", areaX=" + areaX + ", areaY="
				+ areaY + ", actionNum=" + actionNum + ", actionDataList="
				+ actionDataList + ", actionGroupNum=" + actionGroupNum
				+ ", actionGroupDataList=" + actionGroupDataList + "}";
	}

	/**
	 * 增加设备动作数据
	 * @param actionData 设备动作数据
	 */
	public void addActionData(ActionData actionData) {
		// Adding does not touch actionNum. The stored count is refreshed later by getActionNum or
		// by the queue constructor.
		this.actionDataList.add(actionData);
	}

	/**
	 * 得到设备ID
	 * @return 设备ID
	 */
	public short getDeviceId() {
		return deviceId;
	}

	/**
	 * 设置设备ID
	 * @param deviceId 设备ID
	 */
	public void setDeviceId(short deviceId) {
		this.deviceId = deviceId;
	}

	/**
	 * 得到设备类型
	 * @return 设备类型
	 */
	public short getDeviceType() {
		return deviceType;
	}

	/**
	 * 设置设备类型
	 * @param deviceType 设备类型
	 */
	public void setDeviceType(short deviceType) {
		this.deviceType = deviceType;
	}

	/**
	 * 得到设备名称
	 * @return 设备名称
	 */
	public String getDeviceAlias() {
		return deviceAlias;
	}

	/**
	 * 设置设备名称
	 * @param deviceAlias 设备名称
	 */
	public void setDeviceAlias(String deviceAlias) {
		this.deviceAlias = deviceAlias;
	}

	/**
	 * 得到设备图标ID
	 * @return 设备图标ID
	 */
	public short getDeviceIconId() {
		return deviceIconId;
	}

	/**
	 * 设置设备图标ID
	 * @param deviceIconId 设备图标ID
	 */
	public void setDeviceIconId(short deviceIconId) {
		this.deviceIconId = deviceIconId;
	}

	/**
	 * 得到关联实体ID
	 * @return 关联实体ID
	 */
	public short getAssociatedNodeId() {
		return associatedNodeId;
	}

	/**
	 * 设置关联实体ID
	 * @param associatedNodeId 关联实体ID
	 */
	public void setAssociatedNodeId(short associatedNodeId) {
		this.associatedNodeId = associatedNodeId;
	}

	/**
	 * 得到关联实体Key-Value
	 * @return 关联实体Key-Value
	 */
	public short getNodeKeyAndValue() {
		return nodeKeyAndValue;
	}

	/**
	 * 设置关联实体Key-Value
	 * @param nodeKeyAndValue 关联实体Key-Value
	 */
	public void setNodeKeyAndValue(short nodeKeyAndValue) {
		this.nodeKeyAndValue = nodeKeyAndValue;
	}

	/**
	 * 得到区域ID
	 * @return 区域ID
	 */
	public short getAreaId() {
		return areaId;
	}

	/**
	 * 设置区域ID
	 * @param areaId 区域ID
	 */
	public void setAreaId(short areaId) {
		this.areaId = areaId;
	}

	/**
	 * 得到区域X
	 * @return 区域X
	 */
	public short getAreaX() {
		return areaX;
	}

	/**
	 * 设置区域X
	 * @param areaX 区域X
	 */
	public void setAreaX(short areaX) {
		this.areaX = areaX;
	}

	/**
	 * 得到区域Y
	 * @return 区域Y
	 */
	public short getAreaY() {
		return areaY;
	}

	/**
	 * 设置区域Y
	 * @param areaY 区域Y
	 */
	public void setAreaY(short areaY) {
		this.areaY = areaY;
	}

	/**
	 * 得到设备动作数量
	 * @return 设备动作数量
	 */
	public short getActionNum() {
		// Refreshes the count from the list each time it is read, so the returned value follows
		// the list after addActionData calls.
		this.setActionNum();
		return actionNum;
	}

	/**
	 * 设置设备动作数量
	 */
	private void setActionNum() {
		// A null list, possible after setActionDataList(null), leaves the previous count in place.
		if (this.actionDataList != null) {
			int size = this.actionDataList.size();
			// Sizes up to 65535 are cast to the 16-bit field, keeping the low 16 bits: 3 becomes
			// 3, while 40000 becomes -25536, the same bit pattern as unsigned 40000. Larger sizes
			// leave the count unchanged.
			if (size < 65536) {
				this.actionNum = (short) size;
			}
		}

	}

	/**
	 * 得到设备动作列表
	 * @return 设备动作列表
	 */
	public List<ActionData> getActionDataList() {
		return actionDataList;
	}

	/**
	 * 设置设备动作列表
	 * @param actionDataList 设备动作列表
	 */
	public void setActionDataList(List<ActionData> actionDataList) {
		// Stores the caller's list reference itself, so later addActionData calls modify the
		// caller's list.
		this.actionDataList = actionDataList;
	}

	/**
	 * 增加设备动作组数据
	 * @param actionGroupData 设备动作组数据
	 */
	public void addActionGroupData(ActionGroupData actionGroupData) {
		this.actionGroupDataList.add(actionGroupData);
	}

	/**
	 * 得到设备动作组数量
	 * @return 设备动作组数量
	 */
	public short getActionGroupNum() {
		// Follows the same refresh-on-read rule as getActionNum, using actionGroupDataList.
		this.setActionGroupNum();
		return actionGroupNum;
	}

	/**
	 * 设置设备动作组数量
	 */
	private void setActionGroupNum() {
		if (this.actionGroupDataList != null) {
			int size = this.actionGroupDataList.size();

			// Applies the same 65535 bound and 16-bit cast as setActionNum.
			if (size < 65536) {
				this.actionGroupNum = (short) size;
			}
		}

	}

	/**
	 * 得到设备动作组列表
	 * @return 设备动作组列表
	 */
	public List<ActionGroupData> getActionGroupDataList() {
		return actionGroupDataList;
	}

	/**
	 * 设置设备动作组列表
	 * @param actionGroupDataList 设备动作组列表
	 */
	public void setActionGroupDataList(List<ActionGroupData> actionGroupDataList) {
		this.actionGroupDataList = actionGroupDataList;
	}

	/**
	 * Builds a sample device with one action and one action group, where the group holds one
	 * action entry. It adds the device to a DeviceConfigSyncInf, then calls encode and prints the
	 * result.
	 */
	public static void main(String[] args) throws Exception {
		DeviceConfigSyncInf dcs = new DeviceConfigSyncInf();
		dcs.setgGwMac("12345689848FD97F");
		DeviceData eds = new DeviceData();
		{
			eds.setDeviceId((short) 1);
			eds.setDeviceType((short) 2);
			eds.setDeviceAlias("da");
			eds.setDeviceIconId((short) 3);
			eds.setAssociatedNodeId((short) 4);
			eds.setNodeKeyAndValue((short) 5);
			eds.setAreaId((short) 6);
			eds.setAreaX((short) 7);
			eds.setAreaY((short) 8);
			ActionData actionData = new ActionData();
			{
				actionData.setActionAlias("aa");
				actionData.setActionCode((short) 9);
				actionData.setActionIconId((short) 10);
				actionData.setActionId((short) 11);
				actionData.setActionParameter("d");
				actionData.setActionParameterLen((short) 12);
				actionData.setAssociateDeviceId((short) 13);
			}
			eds.addActionData(actionData);
			ActionGroupActionData actionGroupActionData = new ActionGroupActionData();
			{
				actionGroupActionData.setActionId((short) 14);
			}
			ActionGroupData actionGroupData = new ActionGroupData();
			{
				actionGroupData.addActionGroupActionData(actionGroupActionData);
				actionGroupData.setActionGroupDelayedTime(15);
				actionGroupData.setActionGroupId((short) 16);
			}

			eds.addActionGroupData(actionGroupData);
		}
		dcs.addDeviceData(eds);

		dcs.encode();
		System.out.println(dcs);

	}

}
