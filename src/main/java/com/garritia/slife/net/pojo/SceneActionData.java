/*
 * Carries one scene action as a short action ID and an int delay, read from and written to two
 * CellPackage cells in that order. SceneData calls the queue constructor once per action. Each
 * call consumes exactly two cells from the shared queue, so the queue is left at the next action
 * or record.
 */
package com.garritia.slife.net.pojo;

import com.garritia.slife.net.CellPackage;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

/**
 * 场景中动作相关(场景子报文中子报文)
 *
 */
public class SceneActionData {
	private short sActionId;//动作ID
	private int sDelayTime;//延时时间
	
	
	public SceneActionData() {
		super();
	}

	public SceneActionData(Queue<CellPackage> cells) {
		this();

		CellPackage actionIdCell = cells.poll();//场景动作ID
		setsActionId(actionIdCell.getCellValByShort());
		
		CellPackage delayTimeCell = cells.poll();//场景延时时间
		// The delay is read as an int, unlike the short ID, and written back through the int
		// overload of setCellVal.
		setsDelayTime(delayTimeCell.getCellValByInt());
	}
	/**
	 * 获取Cell集合
	 */
	public List<CellPackage> getCellPackages() {
		List<CellPackage> cells = new ArrayList<CellPackage>();

		CellPackage cellSceneActionId = new CellPackage();
		cellSceneActionId.setCellType((short) 0x0606);
		cellSceneActionId.setCellVal(getsActionId());//动作IDCell
		cells.add(cellSceneActionId);
		
		CellPackage cellSceneActionDelayTime = new CellPackage();
		cellSceneActionDelayTime.setCellType((short) 0x0607);
		cellSceneActionDelayTime.setCellVal(getsDelayTime());//延时时间Cell
		cells.add(cellSceneActionDelayTime);
		
		return cells;
	}
	
	
	@Override
	public String toString() {
		return "ScenarioActionData - {"
				+ "sActionId=" + sActionId
				+ ", sDelayTime=" + sDelayTime
				+ "}";
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + sActionId;
		// Built only from the action ID and delay, the same two fields equals compares, so equal
		// actions always hash alike.
		result = prime * result + sDelayTime;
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
		SceneActionData other = (SceneActionData) obj;
		if (sActionId != other.sActionId)
			return false;
		if (sDelayTime != other.sDelayTime)
			return false;
		return true;
	}
	public short getsActionId() {
		return sActionId;
	}
	public void setsActionId(short sActionId) {
		this.sActionId = sActionId;
	}
	public int getsDelayTime() {
		return sDelayTime;
	}
	public void setsDelayTime(int sDelayTime) {
		this.sDelayTime = sDelayTime;
	}
	
}
