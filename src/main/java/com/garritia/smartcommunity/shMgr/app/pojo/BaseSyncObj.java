package com.garritia.smartcommunity.shMgr.app.pojo;

import com.garritia.common.app.pojo.OperateResult;

/**
 * 智能家居同步对象基础类
 *
 */
public class BaseSyncObj extends OperateResult {
	private static final long serialVersionUID = 9222797734596541428L;
	
	/**
	 * 更新同步对象
	 */
	public static final int OPTYPE_UPDATE = 1; 
	/**
	 * 删除同步对象
	 */
	public static final int OPTYPE_DEL = 2;
	
	/**
	 * 操作类型：1 更新，2 删除
	 */
	protected int opType;

	/**
	 * 获取 操作类型：1 更新，2 删除
	 * @return 返回 操作类型：1 更新，2 删除
	 */
	public int getOpType() {
		// Returns 0 when never set, which matches neither OPTYPE_UPDATE nor OPTYPE_DEL.
		return opType;
	}

	/**
	 * 设置 操作类型：1 更新，2 删除
	 * @param _opType  对操作类型：1 更新，2 删除 进行赋值
	 */
	public void setOpType(int _opType) {
		// Any int is stored. Values other than 1 and 2 are not rejected here.
		this.opType = _opType;
	}
}
