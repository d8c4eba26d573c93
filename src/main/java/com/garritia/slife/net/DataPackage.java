/*
 * A gateway packet built from hex text or raw bytes that maps no cells to fields; the byte
 * constructor stores the array and then decodes it.
 */
package com.garritia.slife.net;

public class DataPackage extends BaseGatewayDataPackage
{

    public DataPackage(String hexString)throws Exception
    {
        super(hexString);
    }

    public DataPackage(byte[] b)throws Exception
    {
        setDataPack(b);
        decode();
    }

    @Override
    protected void cellToPojo()
    {
        //do nothing
    }

    @Override
    protected void pojoToCell()
    {
        //do nothing
    }

}
