/*
 * Single-cell message under command code 0x1604 that carries one action id. Encoding writes the id
 * as cell type 0x0401 through pojoToCell. Decoding takes the first cell from the queue in
 * cellToPojo, whatever its type. equals and hashCode add the action id to the base class's
 * comparison.
 */
package com.garritia.slife.net.inf;

import com.garritia.slife.net.BaseGatewayDataPackage;
import com.garritia.slife.net.CellPackage;

import java.util.Queue;

/**
 * 手动异步控制场景/联动
 * <ul>
 * 0x1604 (ManualActionControlInf) - 互斥手动操作场景/联动
 * </ul>
 * 
 */
public class ManualActionControlInf extends BaseGatewayDataPackage {
	private short actionId;

	public ManualActionControlInf() {
		this.setbMsgCmd((short) 0x1604);
	}

	public ManualActionControlInf(BaseGatewayDataPackage pack) throws Exception {
		this(pack.getDataPack());
	}

	/**
	 * Decodes at construction, so any exception from decode propagates out of this constructor.
	 */
	public ManualActionControlInf(byte[] b) throws Exception {
		super(b);
		this.setbMsgCmd((short) 0x1604);
		this.decode();
	}

	@Override
	protected void pojoToCell() {
		CellPackage cellActionId;
		cellActionId = new CellPackage();
		cellActionId.setCellType((short) 0x0401);
		cellActionId.setCellVal(this.getActionId());
		cells.add(cellActionId);
	}

	@Override
	protected void cellToPojo() {
		Queue<CellPackage> cellsQueue = this.getCellQueue();
		CellPackage cell;

		/**
		 * 0x0401 - ActionId - 场景/联动Id
		 */
		cell = cellsQueue.poll();
		// An empty cell queue makes poll return null, and this call then throws
		// NullPointerException.
		setActionId(cell.getCellValByShort());
	}

	@Override
	public String toString() {
		return "ManualActionControlInf - {actionId=" + actionId + "}";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + this.actionId;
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
		ManualActionControlInf other = (ManualActionControlInf) obj;
		if (this.actionId != other.actionId)
			return false;
		return true;
	}

	public short getActionId() {
		return actionId;
	}

	public void setActionId(short actionId) {
		this.actionId = actionId;
	}
}
