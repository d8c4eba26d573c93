/*
 * Acknowledgement for command 0x0582 that carries one short sync result. pojoToCell emits a single
 * cell of type 0x0001 holding result. cellToPojo takes the first queued cell back into result.
 */
package com.garritia.slife.net.ack;

import com.garritia.slife.net.BaseGatewayDataPackage;
import com.garritia.slife.net.CellPackage;

import java.util.Queue;

public class GatewayConfigSyncAck extends BaseGatewayDataPackage {
    // 同步结果
    private short result;

    public GatewayConfigSyncAck() {
        setbMsgCmd((short) 0x0582);
    }

    /**
     * Decodes a fresh ack from pack.getDataPack() by delegating to the byte-array constructor.
     */
    public GatewayConfigSyncAck(BaseGatewayDataPackage pack) throws Exception {
        this(pack.getDataPack());
    }

    public GatewayConfigSyncAck(byte[] b) throws Exception {
        // Sets the command code after super(b) and before decode(), matching the no-argument
        // constructor.
        super(b);
        setbMsgCmd((short) 0x0582);
        decode();
    }

    @Override
    protected void pojoToCell() {
        CellPackage cellGWConfigSyncResult = new CellPackage();
        cellGWConfigSyncResult.setCellType((short) 0x0001);
        cellGWConfigSyncResult.setCellVal(this.result);
        cells.add(cellGWConfigSyncResult);
    }

    @Override
    protected void cellToPojo() {
        Queue<CellPackage> cellsQueue = getCellQueue();
        CellPackage cell;
        // The cell is read by position only. If the queue is empty, poll() yields null and the
        // getter call throws NullPointerException.
        cell = cellsQueue.poll();
        setResult(cell.getCellValByShort());
    }

    @Override
    public String toString() {
        return "GatewayConfigSyncAck - {result=" + result + "}";
    }

    @Override
    public int hashCode() {
        int superHash = super.hashCode();
        // Example: superHash 10 and result 1 give 10*31+1 = 311. The int arithmetic wraps on
        // overflow.
        int result = superHash * 31 + this.result;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!super.equals(obj)) return false;
        // The exact class check makes the cast below safe from ClassCastException.
        if (getClass() != obj.getClass()) return false;
        GatewayConfigSyncAck other = (GatewayConfigSyncAck) obj;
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
