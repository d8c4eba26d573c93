/*
 * Acknowledgement for command 0x0181 with no payload of its own: both conversion hooks are empty
 * and it declares no fields, equals or hashCode.
 */
package com.garritia.slife.net.ack;

import com.garritia.slife.net.BaseGatewayDataPackage;

public class MulticastAck extends BaseGatewayDataPackage {

    public MulticastAck() {
        setbMsgCmd((short) 0x0181);
    }

    public MulticastAck(BaseGatewayDataPackage pack) throws Exception {
        this(pack.getDataPack());
    }

    public MulticastAck(byte[] b) throws Exception {
        super(b);
        setbMsgCmd((short) 0x0181);
        decode();
    }

    /**
     * There are no fields to fill, so no cells are read.
     */
    @Override
    protected void cellToPojo() {
        //do nothing
    }

    @Override
    protected void pojoToCell() {
        // do nothing
    }

}
