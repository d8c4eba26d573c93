/*
 * Represents one condition item: an input device ID, a state code, a parameter count and raw
 * parameter bytes. It converts these to and from four protocol cells. The queue constructor reads
 * the four cells in that order, and getCellPackages writes them back in the same order as cell
 * types 2052 to 2055. The parameter count is stored as read and is never derived from the byte
 * array's length, so callers that change inputParam must keep inputParamNum in step themselves.
 */
package com.garritia.slife.net.pojo;

import com.garritia.slife.net.CellPackage;
import com.garritia.slife.net.util.DataUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;

/**
 * 条件限制项数据
 * 
 */
public class ConditionalConstraintItemData {
	/**
	 * 输入设备ID
	 */
	private short inputDevId;

	/**
	 * 输入状态码
	 */
	private short inputStateCode;

	/**
	 * 输入参数数量
	 */
	private short inputParamNum;

	/**
	 * 输入参数
	 */
	private byte[] inputParam;

	/**
	 * 构造函数
	 */
	public ConditionalConstraintItemData() {
	}

	/**
	 * 构造函数
	 * 
	 * @param cellQueue
	 *            数据协议单元队列
	 */
	public ConditionalConstraintItemData(Queue<CellPackage> cellQueue) {
		// Consumes exactly four cells from the shared queue. With fewer left, poll yields null and
		// the following getter call throws NullPointerException.
		this();
		// 输入设备ID
		CellPackage cellPackage = cellQueue.poll();
		this.setInputDevId(cellPackage.getCellValByShort());
		// 输入状态码
		cellPackage = cellQueue.poll();
		this.setInputStateCode(cellPackage.getCellValByShort());
		// 输入参数数量
		cellPackage = cellQueue.poll();
		this.setInputParamNum(cellPackage.getCellValByShort());
		// 输入参数
		cellPackage = cellQueue.poll();
		// The parameter cell is taken as raw bytes through getCellVal rather than converted to a
		// number.
		this.setInputParam(cellPackage.getCellVal());
	}

	/**
	 * 得到数据协议单元队列
	 * 
	 * @return 数据协议单元队列
	 */
	public List<CellPackage> getCellPackages() {
		List<CellPackage> cellList = new ArrayList<>();
		// 输入设备ID
		CellPackage cellPackages = new CellPackage();
		cellPackages.setCellType((short) 2052);
		cellPackages.setCellVal(this.getInputDevId());
		cellList.add(cellPackages);
		// 输入状态码
		cellPackages = new CellPackage();
		cellPackages.setCellType((short) 2053);
		cellPackages.setCellVal(this.getInputStateCode());
		cellList.add(cellPackages);
		// 输入参数数量
		cellPackages = new CellPackage();
		cellPackages.setCellType((short) 2054);
		cellPackages.setCellVal(this.getInputParamNum());
		cellList.add(cellPackages);
		// 输入参数
		cellPackages = new CellPackage();
		cellPackages.setCellType((short) 2055);
		// The byte array reference is handed to the cell as is, without a copy being made here.
		cellPackages.setCellVal(this.getInputParam());
		cellList.add(cellPackages);
		return cellList;
	}

	@Override
	public String toString() {
		return "ConditionalConstraintItemData - {inputDevId=" + inputDevId + ", inputStateCode=" + inputStateCode
				+ ", inputParam=" + inputParam + ", inputParamNum=" + inputParamNum + "}";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + inputDevId;
		// Arrays.hashCode here and Arrays.equals in equals compare parameter bytes by content, so
		// two items with equal bytes in separate arrays match. A null array hashes to 0 and equals
		// only another null.
		result = prime * result + Arrays.hashCode(inputParam);
		result = prime * result + inputParamNum;
		result = prime * result + inputStateCode;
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
		ConditionalConstraintItemData other = (ConditionalConstraintItemData) obj;
		if (inputDevId != other.inputDevId)
			return false;
		if (!Arrays.equals(inputParam, other.inputParam))
			return false;
		if (inputParamNum != other.inputParamNum)
			return false;
		if (inputStateCode != other.inputStateCode)
			return false;
		return true;
	}

	/**
	 * 得到输入设备ID
	 * 
	 * @return 输入设备ID
	 */
	public short getInputDevId() {
		return inputDevId;
	}

	/**
	 * 设置输入设备ID
	 * 
	 * @param inputDevId
	 *            输入设备ID
	 */
	public void setInputDevId(short inputDevId) {
		this.inputDevId = inputDevId;
	}

	/**
	 * 得到输入状态码
	 * 
	 * @return 输入状态码
	 */
	public short getInputStateCode() {
		return inputStateCode;
	}

	/**
	 * 设置输入状态码
	 * 
	 * @param inputStateCode
	 *            输入状态码
	 */
	public void setInputStateCode(short inputStateCode) {
		this.inputStateCode = inputStateCode;
	}

	/**
	 * 得到输入参数数量
	 * 
	 * @return 输入参数数量
	 */
	public short getInputParamNum() {
		return inputParamNum;
	}

	/**
	 * 设置输入参数数量
	 * 
	 * @param inputParamNum
	 *            输入参数数量
	 */
	public void setInputParamNum(short inputParamNum) {
		this.inputParamNum = inputParamNum;
	}

	public byte[] getInputParam() {
		return inputParam;
	}

	/**
	 * Two overloads share this name, so a bare setInputParam(null) does not compile because the
	 * call is ambiguous. Cast the null to byte[] or String.
	 */
	public void setInputParam(byte[] inputParam) {
		this.inputParam = inputParam;
	}

	/**
	 * Converts the text through DataUtil.hexStringToBytes and stores the resulting array;
	 * inputParamNum is left untouched.
	 */
	public void setInputParam(String inputParam) {
		this.inputParam = DataUtil.hexStringToBytes(inputParam);
	}

}
