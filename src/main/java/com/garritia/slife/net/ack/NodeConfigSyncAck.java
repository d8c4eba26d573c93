/*
 * Acknowledgement for command 0x0583 carrying one short sync result. Encoding writes a single cell
 * of type 0x0001 from result. Decoding polls the first cell and stores its short value in result.
 */
package com.garritia.slife.net.ack;

import com.garritia.slife.net.BaseGatewayDataPackage;
import com.garritia.slife.net.CellPackage;

import java.util.Queue;

public class NodeConfigSyncAck extends BaseGatewayDataPackage {
    // 同步结果
    private short result;

    public NodeConfigSyncAck() {
        setbMsgCmd((short) 0x0583);
    }

    /**
     * Decodes afresh from pack.getDataPack() using the byte-array constructor.
     */
    public NodeConfigSyncAck(BaseGatewayDataPackage pack) throws Exception {
        this(pack.getDataPack());
    }

    public NodeConfigSyncAck(byte[] b) throws Exception {
        // The command code is set after super(b) and before decode() is called.
        super(b);
        setbMsgCmd((short) 0x0583);
        decode();
    }

    @Override
    protected void pojoToCell() {
        CellPackage cellNodeConfigSyncResult = new CellPackage();
        cellNodeConfigSyncResult.setCellType((short) 0x0001);
        cellNodeConfigSyncResult.setCellVal(this.result);
        cells.add(cellNodeConfigSyncResult);
    }

    @Override
    protected void cellToPojo() {
        Queue<CellPackage> cellsQueue = getCellQueue();
        CellPackage cell;
        // Reads by position with no type check. An empty queue returns null, and the following
        // call throws NullPointerException.
        cell = cellsQueue.poll();
        setResult(cell.getCellValByShort());
    }

    @Override
    public String toString() {
        return "NodeConfigSyncAck - {result=" + result + "}";
    }

    @Override
    public int hashCode() {
        int superHash = super.hashCode();
        // Example: superHash 8 and result 5 give 8*31+5 = 253. The int arithmetic wraps on
        // overflow.
        int result = superHash * 31 + this.result;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!super.equals(obj)) return false;
        // The exact class check keeps the cast below safe.
        if (getClass() != obj.getClass()) return false;
        NodeConfigSyncAck other = (NodeConfigSyncAck) obj;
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
