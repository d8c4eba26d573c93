/*
 * Carries a scenario configuration message under command 0x0401: a scenario id, an alias, an icon
 * id, an action count and a list of SceneActionData entries. For encoding, pojoToCell writes these
 * as typed cells in a fixed order and then appends each action's own cells. For decoding, the
 * byte-array constructor calls decode, and cellToPojo reads the cells back from one shared queue
 * in that same order. The action count cannot be set from outside; it is recomputed from the list
 * whenever it is read and after decoding.
 */
package com.garritia.slife.net.req;

import com.garritia.slife.net.BaseGatewayDataPackage;
import com.garritia.slife.net.CellPackage;
import com.garritia.slife.net.pojo.SceneActionData;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

public class ScenarioConfigReq extends BaseGatewayDataPackage{
	/**
	 * 场景编号（Cell Type：0x0602）
	 */
	private short scenarioId;
	/**
	 * 场景别名（场景名称那，UTF-8编码，以0位结尾，Cell Type：0x0603）
	 */
	private String scenarioAlias;
	/**
	 * 场景图标（此图标对应移动App内的图标，Cell Type：0x0604）
	 */
	private short scenarioIconId;
	/**
	 * 场景Action数（Cell Type：0x0605）
	 */
	private short scenarioActionNum;
	/**
	 * 拥有的所有场景Action（场景内的某个动作Action数据）
	 */
	private List<SceneActionData> scenarioActionDataList;

	/**
	 * Builds an empty request for encoding; the caller fills in the fields and adds actions before
	 * calling encode.
	 */
	public ScenarioConfigReq() {
		super();
		this.setbMsgCmd((short) 0x0401);
		this.scenarioActionDataList = new ArrayList<SceneActionData>();
	}
	
	/**
	 * Decodes this message type from the raw bytes held by an already received package.
	 */
	public ScenarioConfigReq(BaseGatewayDataPackage pack) throws Exception {
		this(pack.getDataPack());
	}
	
	public ScenarioConfigReq(byte[] b) throws Exception {
		super(b);
		this.setbMsgCmd((short) 0x0401);
		// The list has to exist before decode(), because cellToPojo adds each decoded action to
		// it.
		this.scenarioActionDataList = new ArrayList<SceneActionData>();
		decode();
	}

	public void addScenarioActionData(SceneActionData data) {
		scenarioActionDataList.add(data);
	}

	@Override
	protected void pojoToCell() {
		// This cell order is the layout cellToPojo expects: id, alias, icon, count, then the
		// action cells.
		CellPackage cellSceneId = new CellPackage();
		cellSceneId.setCellType((short) 0x0602);
		cellSceneId.setCellVal(this.getScenarioId());
		cells.add(cellSceneId);

		CellPackage cellSceneAlias = new CellPackage();
		cellSceneAlias.setCellType((short) 0x0603);
		cellSceneAlias.setCellVal(this.getScenarioAlias(), 16);
		cells.add(cellSceneAlias);

		CellPackage cellSceneIconId = new CellPackage();
		cellSceneIconId.setCellType((short) 0x0604);
		cellSceneIconId.setCellVal(this.getScenarioIconId());
		cells.add(cellSceneIconId);

		CellPackage cellSceneActionNum = new CellPackage();
		cellSceneActionNum.setCellType((short) 0x0605);
		// The getter first recomputes the count from the list, so this cell carries the current
		// list size rather than an older stored value.
		cellSceneActionNum.setCellVal(this.getScenarioActionNum());
		cells.add(cellSceneActionNum);

		List<SceneActionData> actionDataList = this.getScenarioActionDataList();
		for (int i = 0; i < actionDataList.size(); i++) {
			SceneActionData sceneActionData = actionDataList.get(i);
			// Each action adds its own group of cells in list order, so two actions give the four
			// header cells followed by the first action's cells and then the second's.
			cells.addAll(sceneActionData.getCellPackages());
		}

	}

	@Override
	protected void cellToPojo() {
		Queue<CellPackage> cells = this.getCellQueue();

		// poll returns null once the queue is empty, so a package with too few cells fails with a
		// NullPointerException at the first missing header cell.
		CellPackage cell = cells.poll();
		this.setScenarioId(cell.getCellValByShort());

		CellPackage cell1 = cells.poll();
		this.setScenarioAlias(cell1.getCellValByTrimStr());

		CellPackage cell2 = cells.poll();
		this.setScenarioIconId(cell2.getCellValByShort());

		CellPackage cell3 = cells.poll();
		// The received count only drives the loop: a count of 3 builds three SceneActionData
		// objects, and each takes its cells off the front of the same queue.
		int scenarioActionNum = cell3.getCellValByShort();

		for (int j = 0; j < scenarioActionNum; j++) {
			SceneActionData actionData = new SceneActionData(cells);
			this.addScenarioActionData(actionData);
		}
		// The stored count is then taken from the number of entries actually built, not from the
		// received value.
		this.setScenarioActionNum();

	}

	@Override
	public String toString() {
		return "ScenarioConfigReq - {scenarioId=" + scenarioId
				+ ", scenarioAlias=" + scenarioAlias + ", scenarioIconId="
				+ scenarioIconId
				+ ", scenarioActionNum=" + scenarioActionNum
				+ ", scenarioActionDataList=" + scenarioActionDataList + "}";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime
				* result
				+ ((scenarioActionDataList == null) ? 0
						: scenarioActionDataList.hashCode());
		result = prime * result + scenarioActionNum;
		result = prime * result
				+ ((scenarioAlias == null) ? 0 : scenarioAlias.hashCode());
		result = prime * result + scenarioIconId;
		result = prime * result + scenarioId;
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
		ScenarioConfigReq other = (ScenarioConfigReq) obj;
		// Equality compares the stored count field, which addScenarioActionData does not update;
		// getScenarioActionNum or decoding refreshes it.
		if (scenarioActionDataList == null) {
			if (other.scenarioActionDataList != null)
				return false;
		} else if (!scenarioActionDataList.equals(other.scenarioActionDataList))
			return false;
		if (scenarioActionNum != other.scenarioActionNum)
			return false;
		if (scenarioAlias == null) {
			if (other.scenarioAlias != null)
				return false;
		} else if (!scenarioAlias.equals(other.scenarioAlias))
			return false;
		if (scenarioIconId != other.scenarioIconId)
			return false;
		if (scenarioId != other.scenarioId)
			return false;
		return true;
	}

	public short getScenarioId() {
		return scenarioId;
	}

	public void setScenarioId(short scenarioId) {
		this.scenarioId = scenarioId;
	}

	public String getScenarioAlias() {
		return scenarioAlias;
	}

	public void setScenarioAlias(String scenarioAlias) {
		this.scenarioAlias = scenarioAlias;
	}

	public short getScenarioIconId() {
		return scenarioIconId;
	}

	public void setScenarioIconId(short scenarioIconId) {
		this.scenarioIconId = scenarioIconId;
	}

	public short getScenarioActionNum() {
		setScenarioActionNum();
		return scenarioActionNum;
	}

	/**
	 * Copies the list size into the count; a null list, or one with 65536 or more entries, leaves
	 * the previous value in place.
	 */
	private void setScenarioActionNum() {// 收到的数据需要调用解析函数
		if (scenarioActionDataList != null) {
			int size = scenarioActionDataList.size();
			if (size < 65536) {
				this.scenarioActionNum = (short) size;
			}
		}
	}

	public List<SceneActionData> getScenarioActionDataList() {
		return scenarioActionDataList;
	}

	public void setScenarioActionDataList(
			List<SceneActionData> scenarioActionDataList) {
		this.scenarioActionDataList = scenarioActionDataList;
	}

}
