/*
 * Describes a scene: its ID, alias, icon ID and a list of SceneActionData actions. It converts the
 * scene to and from a flat CellPackage sequence. The queue constructor reads four header cells,
 * the last giving how many actions follow, then lets each SceneActionData consume its own two
 * cells from the same queue. getCellPackages writes the four header cells followed by every
 * action's cells, so the action count always precedes the actions. The stored action count is a
 * cache that setScenarioActionNum refreshes from the list size.
 */
package com.garritia.slife.net.pojo;

import com.garritia.slife.net.CellPackage;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

/**
 * 场景子报文
 *
 */
public class SceneData {
	private short sceneId;//场景ID
	private String sceneAlias;//场景别名
	private short sceneIconId;//场景图标ID
	private short sceneActionNum;//场景中动作个数
	/**
	 * Created empty so addScenarioActionData works after the no-argument constructor; the count
	 * field follows the list only after a refresh.
	 */
	private List<SceneActionData> sceneActionDataList = new ArrayList<SceneActionData>();
	
	
	public SceneData() {
		super();
	}

	public SceneData(Queue<CellPackage> cells) {
		this();
		
		CellPackage idCell = cells.poll();//场景ID
		setSceneId(idCell.getCellValByShort());
		
		CellPackage aliasCell = cells.poll();//场景别名
		setSceneAlias(aliasCell.getCellValByTrimStr());
		
		CellPackage iconIdCell = cells.poll();//场景图标ID
		setSceneIconId(iconIdCell.getCellValByShort());
		
		CellPackage actionNumCell = cells.poll();
		// Example: a count cell of 3 makes the loop build three actions and consume six more
		// cells. A count larger than the cells left gets null from poll and a
		// NullPointerException.
		int scenarioActionNum = actionNumCell.getCellValByShort();//场景中动作个数
		
		for (int j = 0; j < scenarioActionNum; j++) {//添加场景中动作(添加子报文中子报文)
			SceneActionData actionData = new SceneActionData(cells);
			addScenarioActionData(actionData);
		}
		
		setScenarioActionNum();//更新场景中动作个数
	}
	/**
	 * 获取Cell集合
	 */
	public List<CellPackage> getCellPackages() {
		List<CellPackage> cells = new ArrayList<CellPackage>();
		CellPackage cellSceneId = new CellPackage(); 
		cellSceneId.setCellType((short) 0x0602);
		cellSceneId.setCellVal(getSceneId());//场景ID类型
		cells.add(cellSceneId);
		
		CellPackage cellSceneAlias = new CellPackage(); 
		cellSceneAlias.setCellType((short) 0x0603);
		cellSceneAlias.setCellVal(getSceneAlias(),16);//场景别名类型
		cells.add(cellSceneAlias);
		
		CellPackage cellSceneIconId = new CellPackage(); 
		cellSceneIconId.setCellType((short) 0x0604);
		cellSceneIconId.setCellVal(getSceneIconId());//场景图标ID类型
		cells.add(cellSceneIconId);
		
		CellPackage cellSceneActionNum = new CellPackage(); 
		cellSceneActionNum.setCellType((short) 0x0605);
		// getSceneActionNum refreshes the count first, so this header matches the number of action
		// cell pairs appended below, even after actions were added directly to the list.
		cellSceneActionNum.setCellVal(getSceneActionNum());//场景中动作个数
		cells.add(cellSceneActionNum);
		
		List<SceneActionData> actionDataList = getSceneActionDataList();
		for (int i = 0; i < actionDataList.size(); i++) {
			SceneActionData sceneActionData = actionDataList.get(i);
			cells.addAll(sceneActionData.getCellPackages());//添加场景中的动作Cell集合
		}

		return cells;
	}
	
	@Override
	public String toString() {
		return "ScenarioData - {"
				+ "scenarioId=" + sceneId 
				+ ", scenarioAlias=" + sceneAlias 
				+ ", scenarioIconId=" + sceneIconId 
				+ ", scenarioActionNum=" + sceneActionNum 
				+ ", scenarioActionDataList=" + sceneActionDataList 
				+ "}";
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((sceneActionDataList == null) ? 0 : sceneActionDataList.hashCode());
		result = prime * result + sceneActionNum;
		result = prime * result + ((sceneAlias == null) ? 0 : sceneAlias.hashCode());
		result = prime * result + sceneIconId;
		result = prime * result + sceneId;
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
		SceneData other = (SceneData) obj;
		if (sceneActionDataList == null) {
			if (other.sceneActionDataList != null)
				return false;
		} else if (!sceneActionDataList.equals(other.sceneActionDataList))
			return false;
		// Compared as stored, so an object whose list changed without a later refresh can differ
		// from an otherwise equal object that was refreshed.
		if (sceneActionNum != other.sceneActionNum)
			return false;
		if (sceneAlias == null) {
			if (other.sceneAlias != null)
				return false;
		} else if (!sceneAlias.equals(other.sceneAlias))
			return false;
		if (sceneIconId != other.sceneIconId)
			return false;
		if (sceneId != other.sceneId)
			return false;
		return true;
	}
	public void addScenarioActionData(SceneActionData data){
		sceneActionDataList.add(data);
	}
	public short getSceneId() {
		return sceneId;
	}
	public void setSceneId(short scenarioId) {
		this.sceneId = scenarioId;
	}
	public String getSceneAlias() {
		return sceneAlias;
	}
	public void setSceneAlias(String scenarioAlias) {
		this.sceneAlias = scenarioAlias;
	}
	public short getSceneIconId() {
		return sceneIconId;
	}
	public void setSceneIconId(short scenarioIconId) {
		this.sceneIconId = scenarioIconId;
	}
	public short getSceneActionNum() {
		setScenarioActionNum();//更新场景中动作个数
		return sceneActionNum;
	}
	private void setScenarioActionNum() {
		if (null != sceneActionDataList) {
			int size = sceneActionDataList.size();
			// Example: 4 actions give a count of 4, while 65536 or more actions, or a null list,
			// leave the previous count unchanged.
			if (size<(1<<16)) {
				this.sceneActionNum = (short) size;
			}
		}
	}
	public List<SceneActionData> getSceneActionDataList() {
		return sceneActionDataList;
	}
	public void setSceneActionDataList(List<SceneActionData> scenarioActionDataList) {
		this.sceneActionDataList = scenarioActionDataList;
	}
	
}
