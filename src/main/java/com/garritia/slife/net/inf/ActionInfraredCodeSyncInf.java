/*
 * Infrared-code message under command code 0x0308 that carries an action id, a parameter length
 * and the raw parameter bytes as three cells. encode writes them in that order through pojoToCell.
 * The byte-array constructor decodes them back by position in cellToPojo. equals and hashCode
 * compare the parameter array by content, so two packs whose equal bytes sit in different arrays
 * still match.
 */
package com.garritia.slife.net.inf;

import com.garritia.slife.net.BaseGatewayDataPackage;
import com.garritia.slife.net.CellPackage;
import com.garritia.slife.net.util.DataUtil;

import java.util.Arrays;
import java.util.Queue;

/**
 * 红外配置包<br>
 * <ul>
 * 0x0308 (ActionInfraredCodeSyncInf) - 红外码数据正常（home-homeAgent）<br>
 * </ul>
 * 
 */
public class ActionInfraredCodeSyncInf extends BaseGatewayDataPackage {
	private short actionId;
	/**
	 * Kept apart from actionParameter and never computed from it, so callers have to set it to
	 * match the array themselves.
	 */
	private short actionParameterLen;
	/**
	 * Stored and returned by reference, so changing the array after setActionParameter or
	 * getActionParameter also changes this pack's content.
	 */
	private byte[] actionParameter;

	public ActionInfraredCodeSyncInf() {
		this.setbMsgCmd((short) 0x0308);
	}

	public ActionInfraredCodeSyncInf(BaseGatewayDataPackage pack) throws Exception {
		this(pack.getDataPack());
	}

	public ActionInfraredCodeSyncInf(byte[] b) throws Exception {
		super(b);
		this.setbMsgCmd((short) 0x0308);
		this.decode();
	}

	@Override
	protected void pojoToCell() {
		CellPackage cellActionId;
		cellActionId = new CellPackage();
		cellActionId.setCellType((short) 0x0401);
		cellActionId.setCellVal(this.getActionId());
		cells.add(cellActionId);

		CellPackage cellActionParameterLen;
		cellActionParameterLen = new CellPackage();
		cellActionParameterLen.setCellType((short) 0x0406);
		cellActionParameterLen.setCellVal(this.getActionParameterLen());
		cells.add(cellActionParameterLen);

		CellPackage cellActionParameter;
		cellActionParameter = new CellPackage();
		cellActionParameter.setCellType((short) 0x0407);
		cellActionParameter.setCellVal(this.getActionParameter());
		cells.add(cellActionParameter);
	}

	@Override
	protected void cellToPojo() {
		Queue<CellPackage> cellsQueue = this.getCellQueue();
		CellPackage cell;

		/**
		 * 0x0401 - actionId - 动作Id
		 */
		cell = cellsQueue.poll();
		// Cells are taken by position and their types are not checked, so cells out of order fill
		// the wrong fields. A missing cell makes poll return null, and the next call then throws
		// NullPointerException.
		setActionId(cell.getCellValByShort());

		/**
		 * 0x0406 - actionParameterLen - 参数长度
		 */

		cell = cellsQueue.poll();
		setActionParameterLen(cell.getCellValByShort());

		/**
		 * 0x0407 - actionParameter - 红外控制参数
		 */
		cell = cellsQueue.poll();
		setActionParameter(cell.getCellVal());
	}

	@Override
	public String toString() {
		return "ActionInfraredCodeSyncInf - {actionId=" + this.actionId + ", actionParameterLen=" + this.actionParameterLen
				+ ", actionParameter=" + this.actionParameter + "}";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + actionId;
		// Arrays.hashCode agrees with the content-based Arrays.equals check in equals, and it
		// gives 0 for a null array.
		result = (int) (prime * result + Arrays.hashCode(this.actionParameter));
		result = prime * result + this.actionParameterLen;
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
		ActionInfraredCodeSyncInf other = (ActionInfraredCodeSyncInf) obj;
		if (this.actionId != other.actionId)
			return false;
		if (!Arrays.equals(this.actionParameter, other.actionParameter))
			return false;
		if (this.actionParameterLen != other.actionParameterLen)
			return false;
		return true;
	}

	public short getActionId() {
		return actionId;
	}

	public void setActionId(short actionId) {
		this.actionId = actionId;
	}

	public short getActionParameterLen() {
		return actionParameterLen;
	}

	public void setActionParameterLen(short actionParameterLen) {
		this.actionParameterLen = actionParameterLen;
	}

	public byte[] getActionParameter() {
		return actionParameter;
	}

	/**
	 * 设定红外控制参数
	 * @param actionParameter
	 */
	public void setActionParameter(byte[] actionParameter) {
		this.actionParameter = actionParameter;
	}

	/**
	 * 设定红外控制参数
	 * @param actionParameter 十六进制字符串
	 */
	public void setActionParameter(String actionParameter) {
		// Parses the hex text through DataUtil and replaces any earlier array.
		this.actionParameter = DataUtil.hexStringToBytes(actionParameter);
	}
}
