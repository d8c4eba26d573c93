/*
 * Models one node as five fields and maps it to and from five CellPackage cells. The queue
 * constructor polls the cells in a fixed order: ID, type, MAC, alias, icon ID. The caller must
 * hand it a queue positioned at the node's first cell. getCellPackages emits cells in that same
 * order, each tagged with its own type code. equals and hashCode compare the MAC by content
 * through Arrays, so two nodes holding equal MAC bytes in separate arrays match.
 */
package com.garritia.slife.net.pojo;

import com.garritia.slife.net.CellPackage;
import com.garritia.slife.net.util.DataUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;

/**
 * 节点相关类（子报文）
 * 
 *
 */
public class NodeData {
	private short nId;//节点ID
	private short nType;//节点类型
	private byte[] nMAC;//节点MAC
	private String nAlias;//节点别名
	private short nIconId;//节点图标ID
	
	public NodeData() {}
	
	public NodeData(Queue<CellPackage> cells) {
		this();

		// Each poll removes its cell, so the next reader of the queue starts just after this node;
		// an empty queue yields null and a NullPointerException here.
		CellPackage idCell = cells.poll();//节点ID
		setnId(idCell.getCellValByShort());
		
		CellPackage typeCell = cells.poll();//节点类型
		setnType(typeCell.getCellValByShort());
		
		CellPackage macCell = cells.poll();//节点MAC
		setnMAC(macCell.getCellVal());
		
		CellPackage aliasCell = cells.poll();//节点别名
		// Read back with getCellValByTrimStr, the counterpart of the two-argument setCellVal call
		// with 16 used when the alias cell is written.
		setnAlias(aliasCell.getCellValByTrimStr());
		
		CellPackage iconIdCell = cells.poll();//节点图标ID
		setnIconId(iconIdCell.getCellValByShort());
	}
	/**
	 * 获取Cell集合
	 */
	public List<CellPackage> getCellPackages() {
		List<CellPackage> cells = new ArrayList<CellPackage>();
		
		CellPackage cellNodeId = new CellPackage();
		cellNodeId.setCellType((short) 0x0202);
		cellNodeId.setCellVal(getnId());//节点ID类型Cell
		cells.add(cellNodeId);
		
		CellPackage cellNodeType = new CellPackage();
		cellNodeType.setCellType((short) 0x0204);
		cellNodeType.setCellVal(getnType());//节点类型类型Cell
		cells.add(cellNodeType);
		
		CellPackage cellNodeMAC = new CellPackage();
		cellNodeMAC.setCellType((short) 0x0205);
		cellNodeMAC.setCellVal(getnMAC());//节点MAC类型Cell
		cells.add(cellNodeMAC);
		
		CellPackage cellNodeAlias = new CellPackage();
		cellNodeAlias.setCellType((short) 0x0206);
		cellNodeAlias.setCellVal(getnAlias(),16);//节点别名类型Cell
		cells.add(cellNodeAlias);
		
		CellPackage cellNodeIconId = new CellPackage();
		// The icon ID's type code is lower than those of type, MAC and alias, yet it is still
		// emitted last, matching the constructor's read order.
		cellNodeIconId.setCellType((short) 0x0203);
		cellNodeIconId.setCellVal(getnIconId());//图标ID类型Cell
		cells.add(cellNodeIconId);
		
		return cells;
	}
	@Override
	public String toString() {
		return "NodeData - {"
				+ "nId=" + nId 
				+ ", nType=" + nType 
				+ ", nMAC=" + DataUtil.bytesToHexString(nMAC)
				+ ", nAlias=" + nAlias 
				+ ", nIconId=" + nIconId
				+ "}";
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((nAlias == null) ? 0 : nAlias.hashCode());
		result = prime * result + nIconId;
		result = prime * result + nId;
		// Arrays.hashCode hashes the MAC by content and gives 0 for a null array, consistent with
		// the Arrays.equals check in equals.
		result = prime * result + Arrays.hashCode(nMAC);
		result = prime * result + nType;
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
		NodeData other = (NodeData) obj;
		if (nAlias == null) {
			if (other.nAlias != null)
				return false;
		} else if (!nAlias.equals(other.nAlias))
			return false;
		if (nIconId != other.nIconId)
			return false;
		if (nId != other.nId)
			return false;
		if (!Arrays.equals(nMAC, other.nMAC))
			return false;
		if (nType != other.nType)
			return false;
		return true;
	}

	public short getnId() {
		return nId;
	}

	public void setnId(short nId) {
		this.nId = nId;
	}

	public short getnType() {
		return nType;
	}

	public void setnType(short nType) {
		this.nType = nType;
	}

	/**
	 * Returns the stored array itself, so changes made through it change this node and its
	 * hashCode.
	 */
	public byte[] getnMAC() {
		return nMAC;
	}

	/**
	 * Converts a hex text form through DataUtil, whereas the byte[] overload stores the given
	 * array as is.
	 */
	public void setnMAC(String nMAC) {
		this.nMAC = DataUtil.hexStringToBytes(nMAC);
	}

	public void setnMAC(byte[] nMAC) {
		this.nMAC = nMAC;
	}
	public String getnAlias() {
		return nAlias;
	}

	public void setnAlias(String nAlias) {
		this.nAlias = nAlias;
	}

	public short getnIconId() {
		return nIconId;
	}

	public void setnIconId(short nIconId) {
		this.nIconId = nIconId;
	}

}
