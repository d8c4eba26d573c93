/*
 * Describes a node to add under command 513: ID, icon ID, type, MAC bytes and alias become five
 * cells of types 514 to 518, written in that order and read back in that same order by position.
 * The MAC can be set as raw bytes or as hex text converted by DataUtil, and toString prints it
 * back as hex.
 */
package com.garritia.slife.net.req;

import com.garritia.slife.net.BaseGatewayDataPackage;
import com.garritia.slife.net.CellPackage;
import com.garritia.slife.net.util.DataUtil;

import java.util.Arrays;
import java.util.Queue;

/**
 * 节点添加请求
 */
public class NodeAddReq extends BaseGatewayDataPackage {
	private short nId;// 节点ID
	private short nIconId;// 图标ID
	private short nType;// 类型
	private byte[] nMAC;
	private String nAlias;// 别名

	public NodeAddReq(BaseGatewayDataPackage pack) throws Exception {
		this(pack.getDataPack());
	}

	public NodeAddReq(byte[] b) throws Exception {
		super(b);
		setbMsgCmd((short) 513);
		decode();
	}

	public NodeAddReq() {
		setbMsgCmd((short) 513);
	}

	@Override
	protected void pojoToCell() {
		CellPackage cellNodeId = new CellPackage();
		cellNodeId.setCellType((short) 514); // Type
		cellNodeId.setCellVal(getnId()); // 属性值
		cells.add(cellNodeId);
		
		CellPackage cellNodeIconId = new CellPackage();
		cellNodeIconId.setCellType((short) 515); // Type
		cellNodeIconId.setCellVal(getnIconId()); // 属性值
		cells.add(cellNodeIconId);

		CellPackage cellNodeType = new CellPackage();
		cellNodeType.setCellType((short) 516); // Type
		cellNodeType.setCellVal(getnType()); // 属性值
		cells.add(cellNodeType);

		CellPackage cellNodeMAC = new CellPackage();
		cellNodeMAC.setCellType((short) 517); // Type
		cellNodeMAC.setCellVal(getnMAC());// 属性值
		cells.add(cellNodeMAC);
		
		CellPackage cellNodeAlias = new CellPackage();
		cellNodeAlias.setCellType((short) 518); // Type
		// The alias is the only string cell in this request and is built with 16 as the second
		// argument.
		cellNodeAlias.setCellVal(getnAlias(), 16);// 属性值
		cells.add(cellNodeAlias);
	}

	@Override
	protected void cellToPojo() {
		// This local queue hides the inherited cells list, so inside this method cells means the
		// queue; types are not checked, and a package with fewer than five cells throws
		// NullPointerException on a null poll result.
		Queue<CellPackage> cells = getCellQueue();

		CellPackage cell = cells.poll();
		setnId(cell.getCellValByShort());
		
		CellPackage cell1 = cells.poll();
		setnIconId(cell1.getCellValByShort());
		
		CellPackage cell2 = cells.poll();
		setnType(cell2.getCellValByShort());

		CellPackage cell3 = cells.poll();
		// The MAC keeps the cell's bytes as returned, with no hex conversion.
		setnMAC(cell3.getCellVal());

		CellPackage cell4 = cells.poll();
		setnAlias(cell4.getCellValByTrimStr());
	}

	@Override
	public String toString() {
		return "NodeAddReq - {" + "nId=" + nId + ", nIconId=" + nIconId
				+ ", nType=" + nType + ", nMAC=" + DataUtil.bytesToHexString(nMAC)
				+ ", nAlias=" + nAlias + "}";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((nAlias == null) ? 0 : nAlias.hashCode());
		result = prime * result + nIconId;
		result = prime * result + nId;
		// Arrays.hashCode hashes the MAC by content, so equal MAC bytes held in different arrays
		// hash alike, which agrees with Arrays.equals in equals.
		result = prime * result + Arrays.hashCode(nMAC);
		result = prime * result + nType;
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
		NodeAddReq other = (NodeAddReq) obj;
		if (nAlias == null) {
			if (other.nAlias != null)
				return false;
		} else if (!nAlias.equals(other.nAlias))
			return false;
		if(nIconId != other.nIconId)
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
	
	public short getnIconId() {
		return nIconId;
	}

	public void setnIconId(short nIconId) {
		this.nIconId = nIconId;
	}

	public short getnType() {
		return nType;
	}

	public void setnType(short nType) {
		this.nType = nType;
	}

	public byte[] getnMAC() {
		return nMAC;
	}

	public void setnMAC(byte[] nMAC) {
		this.nMAC = nMAC;
	}
	
	/**
	 * Stores the bytes that DataUtil.hexStringToBytes returns for the hex text, so getnMAC yields
	 * bytes whichever setter was used.
	 */
	public void setnMAC(String nMAC) {
		this.nMAC = DataUtil.hexStringToBytes(nMAC);
	}
	
	public String getnAlias() {
		return nAlias;
	}

	public void setnAlias(String nAlias) {
		this.nAlias = nAlias;
	}
}
