/*
 * Carries a scenario group configuration message under command 0x0402: a group id, an alias, an
 * icon id, a count of associated scenarios and their AssociatedSceneData entries. pojoToCell lays
 * out the four header cells in a fixed order and then appends each entry's cells. cellToPojo, run
 * by decode from the byte-array constructor, polls a shared queue in that same order and builds as
 * many entries as the count cell states. The count has no public setter; it follows the list size
 * whenever it is read and after decoding.
 */
package com.garritia.slife.net.req;

import com.garritia.slife.net.BaseGatewayDataPackage;
import com.garritia.slife.net.CellPackage;
import com.garritia.slife.net.pojo.AssociatedSceneData;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

public class ScenarioGroupConfigReq extends BaseGatewayDataPackage {
	/**
	 * 场景组编码（Cell Type：0x0702）
	 */
	private short sGroupId;
	/**
	 * 场景组别名（场景名称，UTF-8编码，以0结尾，Cell Type：0x0703）
	 */
	private String sGroupAlias;
	/**
	 * 场景组图标（此图标对应移动App内的图标，Cell Type：0x0704）
	 */
	private short sGroupIconId;
	/**
	 * 场景组关联场景数（Cell Type：0x0705）
	 */
	private short sAssociatedScenarioNum;
	/**
	 * 场景组关联的所有场景数据
	 */
	private List<AssociatedSceneData> associatedScenarioDataList;

	public ScenarioGroupConfigReq(BaseGatewayDataPackage pack) throws Exception {	
		this(pack.getDataPack());
	}
	
	/**
	 * The list is created before decode(), because cellToPojo adds every decoded entry to it.
	 */
	public ScenarioGroupConfigReq(byte[] b) throws Exception {
		super(b);
		this.setbMsgCmd((short) 0x0402);
		this.associatedScenarioDataList = new ArrayList<AssociatedSceneData>();
		decode();
	}

	public ScenarioGroupConfigReq() {
		super();
		this.setbMsgCmd((short) 0x0402);
		this.associatedScenarioDataList = new ArrayList<AssociatedSceneData>();
	}

	public void addAssociatedScenarioData(AssociatedSceneData data) {
		associatedScenarioDataList.add(data);
	}

	@Override
	protected void pojoToCell() {

		// Header cells go out as group id, alias, icon, count; cellToPojo reads them back in
		// exactly this order.
		CellPackage cellSceneGroupID = new CellPackage();
		cellSceneGroupID.setCellType((short) 0x0702);
		cellSceneGroupID.setCellVal(this.getsGroupId());
		cells.add(cellSceneGroupID);

		CellPackage cellSceneGroupAlias = new CellPackage();
		cellSceneGroupAlias.setCellType((short) 0x0703);
		cellSceneGroupAlias.setCellVal(this.getsGroupAlias(), 16);
		cells.add(cellSceneGroupAlias);

		CellPackage cellSceneGroupIconId = new CellPackage();
		cellSceneGroupIconId.setCellType((short) 0x0704);
		cellSceneGroupIconId.setCellVal(this.getsGroupIconId());
		cells.add(cellSceneGroupIconId);

		CellPackage cellAssociatedSceneNum = new CellPackage();
		cellAssociatedSceneNum.setCellType((short) 0x0705);
		// The getter first refreshes the count from the list, so the transmitted count matches the
		// number of entries appended below.
		cellAssociatedSceneNum.setCellVal(this.getsAssociatedScenarioNum());
		cells.add(cellAssociatedSceneNum);

		List<AssociatedSceneData> associatedScenarioDataList = this.getAssociatedScenarioDataList();
		for (int i = 0; i < associatedScenarioDataList.size(); i++) {
			AssociatedSceneData actionData = associatedScenarioDataList.get(i);
			// Each associated scenario adds its own cells in list order, directly after the count
			// cell.
			cells.addAll(actionData.getCellPackages());
		}

	}

	@Override
	protected void cellToPojo() {
		Queue<CellPackage> cells = this.getCellQueue();

		// An exhausted queue makes poll return null, so a truncated package fails with a
		// NullPointerException on the next header read.
		CellPackage cell = cells.poll();
		this.setsGroupId(cell.getCellValByShort());

		CellPackage cell1 = cells.poll();
		this.setsGroupAlias(cell1.getCellValByTrimStr());

		CellPackage cell2 = cells.poll();
		this.setsGroupIconId(cell2.getCellValByShort());

		CellPackage cell3 = cells.poll();
		// The received count decides how many AssociatedSceneData objects are built; with 2, two
		// entries each consume their cells from the front of the same queue.
		int size = cell3.getCellValByShort();

		for (int j = 0; j < size; j++) {
			AssociatedSceneData actionData = new AssociatedSceneData(cells);
			this.addAssociatedScenarioData(actionData);
		}
		
		// Afterwards the stored count is set from the entries actually built, not copied from the
		// cell.
		this.setsAssociatedScenarioNum();

	}

	@Override
	public String toString() {
		return "ScenarioGroupConfigReq - {sGroupId=" + sGroupId
				+ ", sGroupAlias=" + sGroupAlias + ", sGroupIconId="
				+ sGroupIconId + ", sAssociatedScenarioNum=" + sAssociatedScenarioNum
				+ ", associatedScenarioDataList=" + associatedScenarioDataList
				+ "}";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime
				* result
				+ ((associatedScenarioDataList == null) ? 0
						: associatedScenarioDataList.hashCode());
		result = prime * result + sAssociatedScenarioNum;
		result = prime * result
				+ ((sGroupAlias == null) ? 0 : sGroupAlias.hashCode());
		result = prime * result + sGroupIconId;
		result = prime * result + sGroupId;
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
		ScenarioGroupConfigReq other = (ScenarioGroupConfigReq) obj;
		// Equality uses the stored count field, which is not updated by addAssociatedScenarioData
		// until the getter or decoding refreshes it.
		if (associatedScenarioDataList == null) {
			if (other.associatedScenarioDataList != null)
				return false;
		} else if (!associatedScenarioDataList
				.equals(other.associatedScenarioDataList))
			return false;
		if (sAssociatedScenarioNum != other.sAssociatedScenarioNum)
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
		this.sGroupAlias = sGroupAlias;
	}

	public short getsGroupIconId() {
		return sGroupIconId;
	}

	public void setsGroupIconId(short sGroupIconId) {
		this.sGroupIconId = sGroupIconId;
	}

	public short getsAssociatedScenarioNum() {
		setsAssociatedScenarioNum();
		return sAssociatedScenarioNum;
	}
	
	/**
	 * Takes the count from the list size; a null list, or a size of 65536 or more, keeps the
	 * previous count.
	 */
	private void setsAssociatedScenarioNum(){
		if (associatedScenarioDataList != null) {
			int size = associatedScenarioDataList.size();
			if (size < 65536) {
				this.sAssociatedScenarioNum = (short) size;
			}
		}
	}


	public List<AssociatedSceneData> getAssociatedScenarioDataList() {
		return associatedScenarioDataList;
	}

	public void setAssociatedScenarioDataList(
			List<AssociatedSceneData> associatedScenarioDataList) {
		this.associatedScenarioDataList = associatedScenarioDataList;
	}

}
