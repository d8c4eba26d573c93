/*
 * Pairs a node ID with its online state and maps them to and from two CellPackage cells. The queue
 * constructor polls the ID cell and then the state cell, and getCellPackages writes them back in
 * that order. The ID cell uses the same 0x0202 type code that NodeData gives its node ID cell.
 */
package com.garritia.slife.net.pojo;

import com.garritia.slife.net.CellPackage;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

/**
 * 设备状态变化（设备状态变化子报文）
 *
 */
public class StateData {
	private short nId;//节点Id
	private short nOnlineState;//节点在线状态
	
	
	public StateData() {
		super();
	}

	public StateData(Queue<CellPackage> cells) {
		this();

		CellPackage idCell = cells.poll();
		setnId(idCell.getCellValByShort());
		CellPackage onlineStateCell = cells.poll();
		// Exactly two cells are consumed, leaving the queue at the next record; an empty queue
		// gives null from poll and a NullPointerException.
		setnOnlineState(onlineStateCell.getCellValByShort());
		
	}
	public List<CellPackage> getCellPackages() {
		List<CellPackage> cells = new ArrayList<CellPackage>();
		
		CellPackage cellNodeId = new CellPackage();
		cellNodeId.setCellType((short) 0x0202);
		cellNodeId.setCellVal(getnId());//节点ID类型Cell
		cells.add(cellNodeId);
		
		// The variable cellNodeType here carries the online state, tagged with type code 0x0208.
		CellPackage cellNodeType = new CellPackage();
		cellNodeType.setCellType((short) 0x0208);
		cellNodeType.setCellVal(getnOnlineState());//节点在线状态变化类型Cell
		cells.add(cellNodeType);
		
		return cells;
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + nId;
		result = prime * result + nOnlineState;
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
		StateData other = (StateData) obj;
		if (nId != other.nId)
			return false;
		if (nOnlineState != other.nOnlineState)
			return false;
		return true;
	}
	
	@Override
	public String toString() {
		return "NodeStateData - {"
				+ "nId=" + nId
				+ ", nOnlineState=" + nOnlineState 
				+ "}";
	}

	public short getnId() {
		return nId;
	}
	public void setnId(short nId) {
		this.nId = nId;
	}
	public short getnOnlineState() {
		return nOnlineState;
	}
	public void setnOnlineState(short nOnlineState) {
		this.nOnlineState = nOnlineState;
	}
	
}
