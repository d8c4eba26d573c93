/*
 * Acknowledgement for command 0x0182 that holds one short result. The result is written as a
 * single cell of type 0x0001 and is read back from the first cell of the queue.
 */
package com.garritia.slife.net.ack;

import com.garritia.slife.net.BaseGatewayDataPackage;
import com.garritia.slife.net.CellPackage;

import java.util.Queue;

public class GatewayConfigAck extends BaseGatewayDataPackage {
    //返回值
    private short result;

    public GatewayConfigAck() {
        setbMsgCmd((short) 0x0182);
    }

    /**
     * Builds the ack by decoding pack.getDataPack() through the byte-array constructor.
     */
    public GatewayConfigAck(BaseGatewayDataPackage pack) throws Exception {
        this(pack.getDataPack());
    }

    public GatewayConfigAck(byte[] b) throws Exception {
        // The command code is set after super(b) and before decode() is called.
        super(b);
        setbMsgCmd((short) 0x0182);
        decode();
    }

    @Override
    protected void pojoToCell() {
        CellPackage cellStateSyncResult = new CellPackage();
        cellStateSyncResult.setCellType((short) 0x0001);
        cellStateSyncResult.setCellVal(this.result);
        cells.add(cellStateSyncResult);
    }

    @Override
    protected void cellToPojo() {
        Queue<CellPackage> cellsQueue = getCellQueue();
        CellPackage cell;
        // No type check on the polled cell. An empty queue makes poll() return null, so
        // getCellValByShort() throws NullPointerException.
        cell = cellsQueue.poll();
        setResult(cell.getCellValByShort());
    }

    @Override
    public String toString() {
        return "StateSyncAck - {result=" + result + "}";
    }

    @Override
    public int hashCode() {
        int superHash = super.hashCode();
        // Example: superHash 4 and result 3 give 4*31+3 = 127. A negative result lowers the hash
        // because the short is sign-extended.
        int result = superHash * 31 + this.result;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!super.equals(obj)) return false;
        // An exact class match is required before the cast.
        if (getClass() != obj.getClass()) return false;
        GatewayConfigAck other = (GatewayConfigAck) obj;
        if (this.result != other.result) return false;
        return true;
    }

    public short getResult() {
        return result;
    }

    public void setResult(short result) {
        this.result = result;
    }
}
