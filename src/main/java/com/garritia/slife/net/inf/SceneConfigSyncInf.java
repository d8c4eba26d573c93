/*
 * Builds and reads the gateway packet with command 5381, which carries scenes and scene groups as
 * two counted sections. The first section is a count cell of type 1537 followed by each
 * SceneData's cells. The second is a count cell of type 1793 followed by each SceneGroupData's
 * cells. pojoToCell writes the two sections in that order. cellToPojo reads them back in the same
 * order from one shared queue, so a block that takes too many or too few cells shifts everything
 * after it. Both counts are recomputed from list sizes instead of being stored by callers.
 */
package com.garritia.slife.net.inf;

import com.garritia.slife.net.BaseGatewayDataPackage;
import com.garritia.slife.net.CellPackage;
import com.garritia.slife.net.pojo.SceneData;
import com.garritia.slife.net.pojo.SceneGroupData;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

import org.apache.commons.collections.CollectionUtils;

/**
 * 情景属性同步指令
 * 
 */
public class SceneConfigSyncInf extends BaseGatewayDataPackage {
	/**
	 * 情景数量
	 */
	private short sceneNum;
	/**
	 * 情景数据
	 */
	private List<SceneData> sceneDataList;
	/**
	 * 情景组数量
	 */
	private short sceneGroupNum;
	/**
	 * 情景组数据
	 */
	private List<SceneGroupData> sceneGroupDataList;

	public SceneConfigSyncInf() {
		setbMsgCmd((short) 5381);
		sceneDataList = new ArrayList<SceneData>();
		sceneGroupDataList = new ArrayList<SceneGroupData>();
	}

	public SceneConfigSyncInf(BaseGatewayDataPackage pack) throws Exception {
		this(pack.getDataPack());
	}

	/**
	 * Both lists are created before decode() so the add methods have lists to fill while decoding.
	 */
	public SceneConfigSyncInf(byte[] b) throws Exception {
		super(b);
		setbMsgCmd((short) 5381);
		sceneDataList = new ArrayList<SceneData>();
		sceneGroupDataList = new ArrayList<SceneGroupData>();
		this.decode();
	}

	/** 将数据对象转换成数据单元，用于编码做准备 */
	protected void pojoToCell() {
		// The scene section must come before the group section, because cellToPojo reads the first
		// count cell as the scene count.
		CellPackage cellSceneNum = new CellPackage();
		cellSceneNum.setCellType((short) 1537);
		cellSceneNum.setCellVal(this.getSceneNum());
		cells.add(cellSceneNum);
		for (int i = 0; i < sceneDataList.size(); i++) {
			SceneData sceneData = sceneDataList.get(i);
			cells.addAll(sceneData.getCellPackages());
		}
		// For example, two scenes and one group give: 1537 (value 2), scene cells, scene cells,
		// 1793 (value 1), group cells.
		CellPackage cellSceneGroupNum = new CellPackage();
		cellSceneGroupNum.setCellType((short) 1793);
		cellSceneGroupNum.setCellVal(this.getSceneGroupNum());
		cells.add(cellSceneGroupNum);
		for (int i = 0; i < sceneGroupDataList.size(); i++) {
			SceneGroupData sceneGroupData = sceneGroupDataList.get(i);
			cells.addAll(sceneGroupData.getCellPackages());
		}
	}

	/** 将数据单元转换成数据对象，用于解码后继续处理 */
	protected void cellToPojo() {
		Queue<CellPackage> cellsQueue = this.getCellQueue();
		CellPackage cell = cellsQueue.poll();
		// The first count decides how many SceneData blocks are taken from the queue before the
		// group count is read.
		int size = cell.getCellValByShort();
		for (int i = 0; i < size; i++) {
			SceneData data = new SceneData(cellsQueue);
			this.addScenarioData(data);
		}
		this.setSceneNum();
		// This cell is reached only after every scene block has used up its cells. It is therefore
		// only the group count if each SceneData took exactly the cells it wrote.
		CellPackage cell1 = cellsQueue.poll();
		 size = cell1.getCellValByShort();
		for (int i = 0; i < size; i++) {
			SceneGroupData data = new SceneGroupData(cellsQueue);
			this.addScenarioGroupData(data);
		}
		// Like sceneNum, sceneGroupNum comes from the number of objects actually built.
		this.setSceneGroupNum();

	}

	@Override
	public String toString() {
		return "SceneConfigSyncInf - {sceneNum=" + sceneNum + ", sceneDataList=" + sceneDataList
				+ ", sceneGroupNum=" + sceneGroupNum+ ", sceneGroupDataList=" + sceneGroupDataList
				+ "}";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((sceneDataList == null) ? 0 : sceneDataList.hashCode());
		result = prime * result + ((sceneGroupDataList == null) ? 0 : sceneGroupDataList.hashCode());
		result = prime * result + sceneGroupNum;
		result = prime * result + sceneNum;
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
		SceneConfigSyncInf other = (SceneConfigSyncInf) obj;
		// Both lists are compared with isEqualCollection, so element order does not matter but
		// duplicate counts do.
		if (sceneDataList == null) {
			if (other.sceneDataList != null) {
				return false;
			}
		} else if (!CollectionUtils.isEqualCollection(sceneDataList, other.sceneDataList)) {
			return false;
		}
		if (sceneGroupDataList == null) {
			if (other.sceneGroupDataList != null) {
				return false;
			}
		} else if (!CollectionUtils.isEqualCollection(sceneGroupDataList, other.sceneGroupDataList)) {
			return false;
		}
		if (sceneGroupNum != other.sceneGroupNum) {
			return false;
		}
		if (sceneNum != other.sceneNum) {
			return false;
		}
		return true;
	}

	/**
	 * Adding does not update sceneNum right away. The count is refreshed the next time getSceneNum
	 * or cellToPojo runs.
	 */
	public void addScenarioData(SceneData sceneData) {
		sceneDataList.add(sceneData);
	}

	public void addScenarioGroupData(SceneGroupData sceneGroupData) {
		sceneGroupDataList.add(sceneGroupData);
	}

	/**
	 * The count is recomputed from the list before it is returned, and pojoToCell writes it
	 * through this getter.
	 */
	public short getSceneNum() {
		this.setSceneNum();
		return sceneNum;
	}

	/**
	 * A null list or a size of 65536 or more keeps the previous count.
	 */
	private void setSceneNum() {
		if (this.sceneDataList != null) {
			int size = this.sceneDataList.size();
			if (size < 65536) {
				this.sceneNum = (short) size;
			}
		}
	}

	public List<SceneData> getSceneDataList() {
		return sceneDataList;
	}

	public void setSceneDataList(List<SceneData> scenarioDataList) {
		this.sceneDataList = scenarioDataList;
	}

	public short getSceneGroupNum() {
		this.setSceneGroupNum();
		return sceneGroupNum;
	}

	/**
	 * This uses the same rule as setSceneNum, applied to the group list.
	 */
	private void setSceneGroupNum() {
		if (this.sceneGroupDataList != null) {
			int size = this.sceneGroupDataList.size();
			if (size < 65536) {
				this.sceneGroupNum = (short) size;
			}
		}
	}

	public List<SceneGroupData> getSceneGroupDataList() {
		return sceneGroupDataList;
	}

	public void setSceneGroupDataList(List<SceneGroupData> scenarioGroupDataList) {
		this.sceneGroupDataList = scenarioGroupDataList;
	}
	
	/**
	 * Builds a packet with message id 1, app id 1 and a gateway MAC, then encodes it. Any
	 * exception is only printed.
	 */
	public static void main(String[] args) {
		SceneConfigSyncInf g =  new SceneConfigSyncInf();
		short id = 1;
		short appId = 1;
		String gGwMac = "00002089848FD97F";
		SceneData scenarioData1 = new SceneData();
		scenarioData1.setSceneId((short) 1);
		scenarioData1.setSceneIconId((short) 33);
		scenarioData1.setSceneAlias("场景1");
		
		g.setgMsgId(id);
		g.setgGwMac(gGwMac);
		g.setgAppId(appId);
		
		try {
			g.encode();
			g.getDataPack();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
