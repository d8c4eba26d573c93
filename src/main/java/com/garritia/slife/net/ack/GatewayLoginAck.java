/*
 * Acknowledgement for command 0x0581 holding one short result. The result travels as a single cell
 * of type 0x0001 and is decoded from the head of the cell queue.
 */
package com.garritia.slife.net.ack;

import com.garritia.slife.net.BaseGatewayDataPackage;
import com.garritia.slife.net.CellPackage;

import java.util.Queue;

public class GatewayLoginAck extends BaseGatewayDataPackage {
    //返回值
    private short result;

    public GatewayLoginAck() {
        setbMsgCmd((short) 0x0581);
    }

    /**
     * Re-decodes pack.getDataPack() through the byte-array constructor instead of sharing the
     * other object's fields.
     */
    public GatewayLoginAck(BaseGatewayDataPackage pack) throws Exception {
        this(pack.getDataPack());
    }

    public GatewayLoginAck(byte[] b) throws Exception {
        // The command code is set between super(b) and decode().
        super(b);
        setbMsgCmd((short) 0x0581);
        decode();
    }

    @Override
    protected void pojoToCell() {
        CellPackage cellGatewayLoginResult = new CellPackage();
        cellGatewayLoginResult.setCellType((short) 0x0001);
        cellGatewayLoginResult.setCellVal(this.result);
        cells.add(cellGatewayLoginResult);
    }

    @Override
    protected void cellToPojo() {
        Queue<CellPackage> cellsQueue = getCellQueue();
        CellPackage cell;
        // Only the first cell is used, and its type is not checked. An empty queue gives null here
        // and a NullPointerException on the next line.
        cell = cellsQueue.poll();
        setResult(cell.getCellValByShort());
    }

    @Override
    public String toString() {
        return "GatewayLoginAck - {result=" + result + "}";
    }

    @Override
    public int hashCode() {
        int superHash = super.hashCode();
        // Example: superHash 5 and result 0 give 5*31+0 = 155.
        int result = superHash * 31 + this.result;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!super.equals(obj)) return false;
        // Objects must be of exactly this class for the cast below.
        if (getClass() != obj.getClass()) return false;
        GatewayLoginAck other = (GatewayLoginAck) obj;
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
