/*
 * Link check request with command 2 and no cells; both hooks are empty, so encoding and decoding
 * touch only the inherited fields.
 */
package com.garritia.slife.net.req;

import com.garritia.slife.net.BaseGatewayDataPackage;

/**
 * 网关链路检测请求
 */
public class LinkCheckReq extends BaseGatewayDataPackage {
	
	public LinkCheckReq() {
		setbMsgCmd((short) 2);
	}

	public LinkCheckReq(BaseGatewayDataPackage pack) throws Exception {
		this(pack.getDataPack());
	}

	public LinkCheckReq(byte[] b) throws Exception {
		super(b);
		setbMsgCmd((short) 2);
		decode();
	}

	@Override
	protected void pojoToCell() {
	}

	@Override
	protected void cellToPojo() {
	}
}
