/*
 * Upstream message with command code 0x0504 and no body: both cell hooks do nothing, so encoding
 * adds no cells and decoding reads none.
 */
package com.garritia.slife.net.req;

import com.garritia.slife.net.BaseGatewayDataPackage;

/**
 * 设备配置同步通讯包(上行)
 */
public class DeviceSettingSyncReq extends BaseGatewayDataPackage {
	public DeviceSettingSyncReq() {
		setbMsgCmd((short) 0x0504);
	}

	public DeviceSettingSyncReq(BaseGatewayDataPackage pack) throws Exception {
		this(pack.getDataPack());
	}

	public DeviceSettingSyncReq(byte[] b) throws Exception {
		super(b);
		setbMsgCmd((short) 0x0504);
		decode();
	}

	@Override
	protected void pojoToCell() {
	}

	@Override
	protected void cellToPojo() {
	}
}
