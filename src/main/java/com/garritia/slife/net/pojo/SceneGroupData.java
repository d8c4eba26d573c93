/*
 * Describes a scene group: its ID, alias, icon ID and a list of AssociatedSceneData entries. It
 * converts the group to and from a flat CellPackage sequence. The queue constructor reads ID,
 * alias, icon ID and a count cell, then builds that many AssociatedSceneData objects, each
 * consuming its own cells from the same queue. getCellPackages writes the same four header cells,
 * tagged with their type codes, then every entry's cells in list order. The associated-scene count
 * is a cache that setsAssociatedScenarioNum refreshes from the list size whenever the count is
 * read and whenever the alias is set.
 */
package com.garritia.slife.net.pojo;

import com.garritia.slife.net.CellPackage;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

/**
 * 场景与场景组关联（场景组子报文）
 *
 */
public class SceneGroupData {
	private short sGroupId;//场景组ID
	private String sGroupAlias;//场景组别名
	private short sGroupIconId;//场景组图标ID
	private short sAssociatedSceneNum;//场景组中场景个数
	/**
	 * Starts empty so entries can be appended after the no-argument constructor;
	 * setAssociatedSceneDataList swaps in the caller's list reference.
	 */
	private List<AssociatedSceneData> associatedSceneDataList = new ArrayList<AssociatedSceneData>();
	
	
	public SceneGroupData() {
		super();
	}

	public SceneGroupData(Queue<CellPackage> cells) {
		this();
		
		CellPackage groupIdCell = cells.poll();//场景组ID
		setsGroupId(groupIdCell.getCellValByShort());
		
		CellPackage groupAliasCell = cells.poll();//场景组别名
		setsGroupAlias(groupAliasCell.getCellValByTrimStr());
		
		CellPackage groupIconIdCell = cells.poll();//场景组图标ID
		setsGroupIconId(groupIconIdCell.getCellValByShort());
		
		CellPackage sizeCell = cells.poll();
		// This wire value only bounds the loop below; the stored count is set from the list size
		// afterwards, so it reflects the entries actually built. Too few cells in the queue give
		// null from poll and a NullPointerException.
		int size = sizeCell.getCellValByShort();//获取场景与场景组关联(场景组子报文中子报文)个数
		
		for (int i = 0; i < size; i++) {
			//添加关联场景(场景组子报文中子报文)
			AssociatedSceneData associatedSceneData = new AssociatedSceneData(cells);
			addAssociatedScenarioData(associatedSceneData);
		}
		
		setsAssociatedScenarioNum();//更新场景与场景组关联场景(场景组子报文中子报文)个数
	}

	/**
	 *获取Cell集合 
	 */
	public List<CellPackage> getCellPackages() {
		List<CellPackage> cells = new ArrayList<CellPackage>();
		
		CellPackage cellSceneGroupID = new CellPackage();
		cellSceneGroupID.setCellType((short) 0x0702);
		cellSceneGroupID.setCellVal(getsGroupId());//场景组ID类型Cell
		cells.add(cellSceneGroupID);
		
		CellPackage cellSceneGroupAlias = new CellPackage();
		cellSceneGroupAlias.setCellType((short) 0x0703);
		cellSceneGroupAlias.setCellVal(getsGroupAlias(),16);//场景组别名类型Cell
		cells.add(cellSceneGroupAlias);
		
		CellPackage cellSceneGroupIconId = new CellPackage();
		cellSceneGroupIconId.setCellType((short) 0x0704);
		cellSceneGroupIconId.setCellVal(getsGroupIconId());//场景组图标ID类型Cell
		cells.add(cellSceneGroupIconId);
		
		CellPackage cellAssociatedSceneNum = new CellPackage();
		cellAssociatedSceneNum.setCellType((short) 0x0705);
		// The getter refreshes the count first, so this header equals the number of entries whose
		// cells follow.
		cellAssociatedSceneNum.setCellVal(getsAssociatedSceneNum());//场景组中场景数个数Cell
		cells.add(cellAssociatedSceneNum);
		
		List<AssociatedSceneData> associatedScenarioDataList = getAssociatedSceneDataList();
		for (int i = 0; i < associatedScenarioDataList.size(); i++) {
			AssociatedSceneData associatedSceneData = associatedScenarioDataList.get(i);
			cells.addAll(associatedSceneData.getCellPackages());//添加关联的场景Cell的集合
		}
		
		return cells;
	}
	@Override
	public String toString() {
		return "SceneGroupData - {"
				+ "sGroupId=" + sGroupId 
				+ ", sGroupAlias=" + sGroupAlias 
				+ ", sGroupIconId=" + sGroupIconId 
				+ ", sAssociatedSceneNum=" + sAssociatedSceneNum 
				+ ", associatedSceneDataList=" + associatedSceneDataList 
				+ "}";
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((associatedSceneDataList == null) ? 0 : associatedSceneDataList.hashCode());
		result = prime * result + sAssociatedSceneNum;
		result = prime * result + ((sGroupAlias == null) ? 0 : sGroupAlias.hashCode());
		result = prime * result + sGroupIconId;
		result = prime * result + sGroupId;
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
		SceneGroupData other = (SceneGroupData) obj;
		if (associatedSceneDataList == null) {
			if (other.associatedSceneDataList != null)
				return false;
		} else if (!associatedSceneDataList.equals(other.associatedSceneDataList))
			return false;
		// Compared as stored, so equal lists can still differ here if one object's count has not
		// been refreshed since entries were added.
		if (sAssociatedSceneNum != other.sAssociatedSceneNum)
			return false;
		if (sGroupAlias == null) {
			if (other.sGroupAlias != null)
				return false;
		} else if (!sGroupAlias.equals(other.sGroupAlias))
			return false;
		if (sGroupIconId != other.sGroupIconId)
			return false;
		if (sGroupId != other.sGroupId)
			return false;
		return true;
	}
	public void addAssociatedScenarioData(AssociatedSceneData data){
		associatedSceneDataList.add(data);
	}
	public short getsGroupId() {
		return sGroupId;
	}
	public void setsGroupId(short sGroupId) {
		this.sGroupId = sGroupId;
	}
	public String getsGroupAlias() {
		return sGroupAlias;
	}
	public void setsGroupAlias(String sGroupAlias) {
		// This count refresh runs before the alias is assigned and does not depend on it. During
		// queue construction it sees the list still empty and sets the count to 0, which the
		// refresh after the loop overwrites.
		setsAssociatedScenarioNum();//更新场景与场景组关联场景(场景组子报文中子报文)个数
		this.sGroupAlias = sGroupAlias;
	}
	public short getsGroupIconId() {
		return sGroupIconId;
	}
	public void setsGroupIconId(short sGroupIconId) {
		this.sGroupIconId = sGroupIconId;
	}
	public short getsAssociatedSceneNum() {
		setsAssociatedScenarioNum();// 更新场景与场景组关联场景(场景组子报文中子报文)个数
		return sAssociatedSceneNum;
	}
	private void setsAssociatedScenarioNum() {
		if (null != associatedSceneDataList) {
			int size = associatedSceneDataList.size();
			// Example: 3 entries give a count of 3, while 65536 or more entries, or a null list,
			// leave the previous value.
			if (size<(1<<16)) {
				this.sAssociatedSceneNum = (short) size;
			}
		}
	}
	public List<AssociatedSceneData> getAssociatedSceneDataList() {
		return associatedSceneDataList;
	}
	public void setAssociatedSceneDataList(List<AssociatedSceneData> associatedScenarioDataList) {
		this.associatedSceneDataList = associatedScenarioDataList;
	}
	
}
