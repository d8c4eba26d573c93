/*
 * Broadcast request with command 257; it adds and reads no cells, so everything it carries comes
 * from the base class fields.
 */
package com.garritia.slife.net.req;

import com.garritia.slife.net.BaseGatewayDataPackage;

/**
 * 终端网关广播请求
 */
public class MulticastReq extends BaseGatewayDataPackage {
	
	public MulticastReq() {
		setbMsgCmd((short) 257);
	}

	public MulticastReq(BaseGatewayDataPackage pack) throws Exception {
		this(pack.getDataPack());
	}

	public MulticastReq(byte[] b) throws Exception {
		super(b);
		setbMsgCmd((short) 257);
		decode();
	}

	@Override
	protected void pojoToCell() {
	}

	@Override
	protected void cellToPojo() {
	}
}
