/*
 * Carries a scenario settings sync request that consists only of the base package with command
 * 0x0505; encoding adds no cells and decoding reads none.
 */
package com.garritia.slife.net.req;

import com.garritia.slife.net.BaseGatewayDataPackage;

/**
 * 同步场景配置
 * 
 */
public class ScenarioSettingSyncReq extends BaseGatewayDataPackage{
	
	public ScenarioSettingSyncReq() {
		super();
		this.setbMsgCmd((short) 0x0505);
	}
	
	public ScenarioSettingSyncReq(BaseGatewayDataPackage pack) throws Exception {
		this(pack.getDataPack());
	}
	
	public ScenarioSettingSyncReq(byte[] b) throws Exception {
		super(b);
		this.setbMsgCmd((short) 0x0505);
		decode();
	}

	@Override
	protected void pojoToCell() {
		
		

	}

	@Override
	protected void cellToPojo() {

	}


}
