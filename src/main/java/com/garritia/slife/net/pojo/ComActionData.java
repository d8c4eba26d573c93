/*
 * Holds one action control entry, a short action code and an int delay, and maps it to and from a
 * pair of protocol cells. Decoding pulls the code and then the delay off the shared queue.
 * Encoding writes them back in the same order as cell types 1025 and 1543, which keeps a round
 * trip through the queue constructor consistent.
 */
package com.garritia.slife.net.pojo;

import com.garritia.slife.net.CellPackage;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

/**
 * 执行控制数据
 * 
 */
public class ComActionData {
	/**
	 * 精灵动作码
	 */
	private short sActionId;

	/**
	 * 精灵动作延时时间
	 */
	private int sDelayTime;

	/**
	 * 构造函数
	 */
	public ComActionData() {
	}

	/**
	 * 构造函数
	 * @param cellQueue 数据协议单元队列
	 */
	public ComActionData(Queue<CellPackage> cellQueue) {
		// Advances the caller's queue by exactly two cells, and a parent decoder reading several
		// entries from one queue relies on that count. With fewer than two cells left, poll
		// returns null and the getter call throws NullPointerException.
		this();
		// 精灵动作码
		CellPackage cellPackages = cellQueue.poll();
		this.setsActionId(cellPackages.getCellValByShort());
		//精灵动作延时时间
		cellPackages = cellQueue.poll();
		this.setsDelayTime(cellPackages.getCellValByInt());
	}

	/**
	 * 得到数据协议单元队列
	 * @return 数据协议单元队列
	 */
	public List<CellPackage> getCellPackages() {
		List<CellPackage> cellList = new ArrayList<>();
		// 精灵动作码
		CellPackage sCellPackages = new CellPackage();
		sCellPackages.setCellType((short) 1025);
		sCellPackages.setCellVal(this.getsActionId());
		cellList.add(sCellPackages);
		// 精灵动作延时时间
		sCellPackages = new CellPackage();
		sCellPackages.setCellType((short) 1543);
		sCellPackages.setCellVal(this.getsDelayTime());
		cellList.add(sCellPackages);
		return cellList;
	}

	@Override
	public String toString() {
		return "ComActionData - {sActionId=" + sActionId + ", sDelayTime="
				+ sDelayTime + "}";
	}

	@Override
	public int hashCode() {
		// Each short field widens to int before mixing. For example, action 2 and delay 5 give
		// (31*1+2)*31+5 = 1028.
		final int prime = 31;
		int result = 1;
		result = prime * result + sActionId;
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
		ComActionData other = (ComActionData) obj;
		if (sActionId != other.sActionId)
			return false;
		if (sDelayTime != other.sDelayTime)
			return false;
		return true;
	}

	/**
	 * 得到精灵动作码
	 * @return 精灵动作码
	 */
	public short getsActionId() {
		return sActionId;
	}

	/**
	 * 设置精灵动作码
	 * @param sActionId 精灵动作码
	 */
	public void setsActionId(short sActionId) {
		this.sActionId = sActionId;
	}

	/**
	 * 得到精灵动作延时时间
	 * @return 精灵动作延时时间
	 */
	public int getsDelayTime() {
		return sDelayTime;
	}

	/**
	 * 设置精灵动作延时时间
	 * @param sDelayTime 精灵动作延时时间
	 */
	public void setsDelayTime(int sDelayTime) {
		this.sDelayTime = sDelayTime;
	}

}
