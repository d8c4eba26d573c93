/*
 * Holds one associated-scene entry, a short scene ID and an int delay, and converts it to and from
 * protocol cells. The queue constructor consumes exactly two cells, ID then delay. getCellPackages
 * emits the same two values in the same order as cell types 1798 and 1799, so an encoded list fed
 * back as a queue rebuilds an equal object.
 */
package com.garritia.slife.net.pojo;

import com.garritia.slife.net.CellPackage;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

/**
 * 关联场景数据
 * 
 */
public class AssociatedSceneData {
	/**
	 * 关联场景ID
	 */
	private short sId;
	/**
	 * 关联场景延时
	 */
	private int sDelayTime;

	/**
	 * 构造函数
	 */
	public AssociatedSceneData() {
	}

	/**
	 * 构造函数
	 * @param cellQueue 数据协议单元队列
	 */
	public AssociatedSceneData(Queue<CellPackage> cellQueue) {
		// Cells are read by position, not by cell type. The queue must hold at least two cells,
		// because poll returns null on an empty queue and the following getter call then throws
		// NullPointerException.
		this();
		// 关联场景ID
		CellPackage cellPackages = cellQueue.poll();
		this.setsId(cellPackages.getCellValByShort());
		//关联场景延时
		cellPackages = cellQueue.poll();
		this.setsDelayTime(cellPackages.getCellValByInt());
	}

	/**
	 * 得到数据协议单元队列
	 * @return 数据协议单元队列
	 */
	public List<CellPackage> getCellPackages() {
		List<CellPackage> cellList = new ArrayList<>();
		// 关联场景ID
		CellPackage sCellPackages = new CellPackage();
		sCellPackages.setCellType((short) 1798);
		sCellPackages.setCellVal(this.getsId());
		cellList.add(sCellPackages);
		// 关联场景延时
		sCellPackages = new CellPackage();
		sCellPackages.setCellType((short) 1799);
		sCellPackages.setCellVal(this.getsDelayTime());
		cellList.add(sCellPackages);
		return cellList;
	}

	@Override
	public String toString() {
		return "AssociatedScenarioData - {sId=" + sId + ", sDelayTime="
				+ sDelayTime + "}";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + sDelayTime;
		result = prime * result + sId;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing getClass means an instance of a subclass is never equal to an instance of this
		// class.
		if (getClass() != obj.getClass())
			return false;
		AssociatedSceneData other = (AssociatedSceneData) obj;
		if (sDelayTime != other.sDelayTime)
			return false;
		if (sId != other.sId)
			return false;
		return true;
	}

	/**
	 * 得到关联场景ID
	 * @return 关联场景ID
	 */
	public short getsId() {
		return sId;
	}

	/**
	 * 设置关联场景ID
	 * @param sId 关联场景ID
	 */
	public void setsId(short sId) {
		this.sId = sId;
	}

	/**
	 * 得到关联场景延时
	 * @return 关联场景延时
	 */
	public int getsDelayTime() {
		return sDelayTime;
	}

	/**
	 * 设置关联场景延时
	 * @param sDelayTime 关联场景延时
	 */
	public void setsDelayTime(int sDelayTime) {
		this.sDelayTime = sDelayTime;
	}

}
