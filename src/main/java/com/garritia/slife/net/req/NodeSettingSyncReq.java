/*
 * Node setting sync request under command 1283; its hooks add and read no cells, leaving only the
 * base class fields.
 */
package com.garritia.slife.net.req;

import com.garritia.slife.net.BaseGatewayDataPackage;

/**
 * 终端网关节点设置同步请求
 */
public class NodeSettingSyncReq extends BaseGatewayDataPackage {

	public NodeSettingSyncReq() {
		setbMsgCmd((short) 1283);
	}

	public NodeSettingSyncReq(BaseGatewayDataPackage pack) throws Exception {
		this(pack.getDataPack());
	}

	public NodeSettingSyncReq(byte[] b) throws Exception {
		super(b);
		setbMsgCmd((short) 1283);
		decode();
	}

	@Override
	protected void pojoToCell() {
	}

	@Override
	protected void cellToPojo() {
	}
}
