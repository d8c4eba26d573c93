/*
 * Sends command 1282 with no cells of its own: both conversion hooks are empty, so the package
 * carries only what the base class holds.
 */
package com.garritia.slife.net.req;

import com.garritia.slife.net.BaseGatewayDataPackage;

/**
 * 终端网关设置同步请求
 */
public class GatewaySettingSyncReq extends BaseGatewayDataPackage {
    
    public GatewaySettingSyncReq() {
        setbMsgCmd((short) 1282);
    }

    public GatewaySettingSyncReq(BaseGatewayDataPackage pack) throws Exception {
        this(pack.getDataPack());
    }

    public GatewaySettingSyncReq(byte[] b) throws Exception {
        super(b);
        setbMsgCmd((short) 1282);
        decode();
    }

    @Override
    protected void pojoToCell() {
    }

    @Override
    protected void cellToPojo() {
    }


}
