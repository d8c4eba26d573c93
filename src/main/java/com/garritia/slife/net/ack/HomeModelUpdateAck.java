/*
 * Acknowledgement for command 0x0184 that holds one short processing result. The result is encoded
 * as one cell of type 0x0001 and decoded from the first cell in the queue.
 */
package com.garritia.slife.net.ack;

import com.garritia.slife.net.BaseGatewayDataPackage;
import com.garritia.slife.net.CellPackage;

import java.util.Queue;

public class HomeModelUpdateAck extends BaseGatewayDataPackage {

    // 处理结果
    private short result;

    public HomeModelUpdateAck() {
        setbMsgCmd((short) 0x0184);
    }

    /**
     * Delegates to the byte-array constructor with pack.getDataPack(), so the fields come from a
     * fresh decode.
     */
    public HomeModelUpdateAck(BaseGatewayDataPackage pack) throws Exception {
        this(pack.getDataPack());
    }

    public HomeModelUpdateAck(byte[] b) throws Exception {
        // The command code is set after super(b) has run and before decode() starts.
        super(b);
        setbMsgCmd((short) 0x0184);
        decode();
    }

    @Override
    protected void pojoToCell() {
        CellPackage cellHomeModelUpdateResult = new CellPackage();
        cellHomeModelUpdateResult.setCellType((short) 0x0001);
        cellHomeModelUpdateResult.setCellVal(this.result);
        cells.add(cellHomeModelUpdateResult);
    }

    @Override
    protected void cellToPojo() {
        Queue<CellPackage> cellsQueue = getCellQueue();
        CellPackage cell;
        // Takes the head cell without checking its type. An empty queue yields null and then a
        // NullPointerException.
        cell = cellsQueue.poll();
        setResult(cell.getCellValByShort());
    }

    @Override
    public String toString() {
        return "HomeModelUpdateAck - {result=" + result + "}";
    }

    @Override
    public int hashCode() {
        int superHash = super.hashCode();
        // Example: superHash 6 and result 2 give 6*31+2 = 188. Overflow wraps silently in int
        // arithmetic.
        int result = superHash * 31 + this.result;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!super.equals(obj)) return false;
        // Requires an exact class match, so a subclass instance never compares equal and the cast
        // is safe.
        if (getClass() != obj.getClass()) return false;
        HomeModelUpdateAck other = (HomeModelUpdateAck) obj;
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
