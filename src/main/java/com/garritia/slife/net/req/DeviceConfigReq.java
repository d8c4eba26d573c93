/*
 * Carries one device's configuration upstream under command code 0x0301: ids, type, alias, icon,
 * linked node and channel, room position, and a list of actions. pojoToCell appends ten fixed
 * cells and then each action's cells, and cellToPojo polls the same ten cells in the same order,
 * using the count cell to know how many actions follow. The action count is not set from outside:
 * it is recomputed from the list whenever getActionNum runs and at the end of decoding. Both
 * constructors create the list, so it is empty rather than null unless replaced through
 * setActionDataList.
 */
package com.garritia.slife.net.req;

import com.garritia.slife.net.BaseGatewayDataPackage;
import com.garritia.slife.net.CellPackage;
import com.garritia.slife.net.pojo.ActionData;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

/**
 * 单个设备配置通讯包(上行)
 */
public class DeviceConfigReq extends BaseGatewayDataPackage {
	private short deviceId;
	private short deviceType;
	private String deviceAlias;
	private short deviceIconId;
	private short associatedNodeId;
	private short nodeKeyAndValue;
	/**
	 * Filled by addActionData or replaced by setActionDataList; its size, not a caller value,
	 * becomes actionNum.
	 */
	private List<ActionData> actionDataList;
	private short areaId;
	private short areaX;
	private short areaY;
	private short actionNum;

	public DeviceConfigReq(BaseGatewayDataPackage pack) throws Exception {
		this(pack.getDataPack());
	}

	public DeviceConfigReq(byte[] b) throws Exception {
		super(b);
		setbMsgCmd((short) 0x0301);
		// The list has to exist before any cellToPojo run, since that method appends each decoded
		// action to it.
		actionDataList = new ArrayList<ActionData>();
		decode();
	}

	public DeviceConfigReq() {
		setbMsgCmd((short) 0x0301);
		actionDataList = new ArrayList<ActionData>();
	}

	/**
	 * Appends with no null check; a null list set through setActionDataList would make this throw
	 * NullPointerException.
	 */
	public void addActionData(ActionData data) {
		actionDataList.add(data);
	}

	@Override
	protected void pojoToCell() {
		CellPackage cellDeviceId = new CellPackage();
		cellDeviceId.setCellType((short) 0x0302);
		cellDeviceId.setCellVal(this.getDeviceId());
		cells.add(cellDeviceId);

		CellPackage cellDeviceType = new CellPackage();
		cellDeviceType.setCellType((short) 0x0304);
		cellDeviceType.setCellVal(this.getDeviceType());
		cells.add(cellDeviceType);

		CellPackage cellDeviceAlias = new CellPackage();
		cellDeviceAlias.setCellType((short) 0x0305);
		// The alias goes out with a width argument of 16, and cellToPojo reads it back through the
		// trimming string getter.
		cellDeviceAlias.setCellVal(this.getDeviceAlias(), 16);
		cells.add(cellDeviceAlias);

		CellPackage cellDeviceIconId = new CellPackage();
		cellDeviceIconId.setCellType((short) 0x0303);
		cellDeviceIconId.setCellVal(this.getDeviceIconId());
		cells.add(cellDeviceIconId);

		CellPackage cellAssociatedNodeId = new CellPackage();
		cellAssociatedNodeId.setCellType((short) 0x0306);
		cellAssociatedNodeId.setCellVal(this.getAssociatedNodeId());
		cells.add(cellAssociatedNodeId);

		CellPackage cellNodeKeyAndValue = new CellPackage();
		cellNodeKeyAndValue.setCellType((short) 0x0207);
		cellNodeKeyAndValue.setCellVal(this.getNodeKeyAndValue());
		cells.add(cellNodeKeyAndValue);
		
		CellPackage cellAreaId = new CellPackage();
		cellAreaId.setCellType((short) 0x0308);
		cellAreaId.setCellVal(this.getAreaId());
		cells.add(cellAreaId);

		CellPackage cellAreaX = new CellPackage();
		cellAreaX.setCellType((short) 0x0309);
		cellAreaX.setCellVal(this.getAreaX());
		cells.add(cellAreaX);

		CellPackage cellAreaY = new CellPackage();
		cellAreaY.setCellType((short) 0x030A);
		cellAreaY.setCellVal(this.getAreaY());
		cells.add(cellAreaY);

		CellPackage cellActionNum = new CellPackage();
		cellActionNum.setCellType((short) 0x0307);
		// getActionNum refreshes the count from the list first, so for lists under 65536 entries
		// the count cell equals the number of actions appended below.
		cellActionNum.setCellVal(this.getActionNum());
		cells.add(cellActionNum);
		
		// 动作列表
		List<ActionData> actionDataList = this.getActionDataList();
		for (int i = 0; i < actionDataList.size(); i++) {
			ActionData actionData = actionDataList.get(i);
			// Each action contributes its own cells right after the count, in list order, which is
			// the order cellToPojo rebuilds them in.
			cells.addAll(actionData.getCellPackages());
		}
	}

	@Override
	protected void cellToPojo() {
		// This local name hides the inherited cells field; from here on only the queue is read.
		Queue<CellPackage> cells = this.getCellQueue();
		CellPackage cell;
		// Cell 1 : 设备ID
		cell = cells.poll();
		this.setDeviceId(cell.getCellValByShort());
		// Cell 2 : 设备类型
		cell = cells.poll();
		this.setDeviceType(cell.getCellValByShort());
		// Cell 3 : 设备命名
		cell = cells.poll();
		this.setDeviceAlias(cell.getCellValByTrimStr());
		// Cell 4 : 设备图标
		cell = cells.poll();
		this.setDeviceIconId(cell.getCellValByShort());
		// Cell 5 : 关联节点ID
		cell = cells.poll();
		this.setAssociatedNodeId(cell.getCellValByShort());
		// Cell 6 : 关联节点控制通道
		cell = cells.poll();
		this.setNodeKeyAndValue(cell.getCellValByShort());
		
		// Cell 7 : 房间ID
		cell = cells.poll();
		this.setAreaId(cell.getCellValByShort());
		// Cell 8 : 房间图标x坐标
		cell = cells.poll();
		this.setAreaX(cell.getCellValByShort());
		// Cell 9 : 房间图标y坐标
		cell = cells.poll();
		this.setAreaY(cell.getCellValByShort());
		// Cell 10 : 动作数量
		cell = cells.poll();
		// The short count widens to int; a negative value such as -1 skips the loop and adds no
		// actions.
		int actSize = cell.getCellValByShort();
		for (int j = 0; j < actSize; j++) {
			// Each ActionData is handed the same queue, positioned after the count cell and after
			// any earlier actions' cells.
			ActionData actionData = new ActionData(cells);
			this.addActionData(actionData);
		}
		// Resets actionNum from the rebuilt list, so it reflects how many actions were added
		// rather than the raw count cell value.
		this.setActionNum();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// The list takes part, so two packages with equal scalar fields but different actions hash
		// apart.
		result = prime * result
				+ ((actionDataList == null) ? 0 : actionDataList.hashCode());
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
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		DeviceConfigReq other = (DeviceConfigReq) obj;
		// Lists compare element by element through List.equals, so the same actions in a different
		// order are unequal.
		if (actionDataList == null) {
			if (other.actionDataList != null)
				return false;
		} else if (!actionDataList.equals(other.actionDataList))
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
		return "DeviceConfigReq - {deviceId=" + deviceId + ", deviceType="
				+ deviceType + ", deviceAlias=" + deviceAlias
				+ ", deviceIconId=" + deviceIconId + ", associatedNodeId="
				+ associatedNodeId + ", nodeKeyAndValue=" + nodeKeyAndValue
				+ ", actionDataList=" + actionDataList + ", areaId=" + areaId
				+ ", areaX=" + areaX + ", areaY=" + areaY + ", actionNum="
				+ actionNum + "}";
	}

	public short getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(short deviceId) {
		this.deviceId = deviceId;
	}

	public short getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(short deviceType) {
		this.deviceType = deviceType;
	}

	public String getDeviceAlias() {
		return deviceAlias;
	}

	public void setDeviceAlias(String deviceAlias) {
		this.deviceAlias = deviceAlias;
	}

	public short getDeviceIconId() {
		return deviceIconId;
	}

	public void setDeviceIconId(short deviceIconId) {
		this.deviceIconId = deviceIconId;
	}

	public short getAssociatedNodeId() {
		return associatedNodeId;
	}

	public void setAssociatedNodeId(short associatedNodeId) {
		this.associatedNodeId = associatedNodeId;
	}

	public short getNodeKeyAndValue() {
		return nodeKeyAndValue;
	}

	public void setNodeKeyAndValue(short nodeKeyAndValue) {
		this.nodeKeyAndValue = nodeKeyAndValue;
	}

	public short getAreaId() {
		return areaId;
	}

	public void setAreaId(short areaId) {
		this.areaId = areaId;
	}

	public short getAreaX() {
		return areaX;
	}

	public void setAreaX(short areaX) {
		this.areaX = areaX;
	}

	public short getAreaY() {
		return areaY;
	}

	public void setAreaY(short areaY) {
		this.areaY = areaY;
	}

	
	public short getActionNum() {
		// Recomputes before returning, so the value tracks the current list size.
		this.setActionNum();
		return actionNum;
	}

	// 动作数量取自动作列表大小
	private void setActionNum(){
		if(this.actionDataList != null){
			int size = actionDataList.size();
			if(size < 65536){
				this.actionNum = (short) size;				
			}
		}
	}

	public List<ActionData> getActionDataList() {
		return actionDataList;
	}

	/**
	 * Stores the caller's list itself, so later changes the caller makes to it show up in the next
	 * encoding.
	 */
	public void setActionDataList(List<ActionData> actionDataList) {
		this.actionDataList = actionDataList;
	}

}
