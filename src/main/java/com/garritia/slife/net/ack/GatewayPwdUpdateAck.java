/*
 * Acknowledgement for command 0x0183 with one short processing result. Encoding writes a single
 * cell of type 0x0001. Decoding polls the first cell and stores its short value in result.
 */
package com.garritia.slife.net.ack;

import com.garritia.slife.net.BaseGatewayDataPackage;
import com.garritia.slife.net.CellPackage;

import java.util.Queue;

public class GatewayPwdUpdateAck extends BaseGatewayDataPackage {
    // 处理结果
    private short result;

    public GatewayPwdUpdateAck() {
        setbMsgCmd((short) 0x0183);
    }

    /**
     * Builds the ack by decoding pack.getDataPack() again through the byte-array constructor.
     */
    public GatewayPwdUpdateAck(BaseGatewayDataPackage pack) throws Exception {
        this(pack.getDataPack());
    }

    public GatewayPwdUpdateAck(byte[] b) throws Exception {
        // The command code is assigned after super(b) and before decode() is called.
        super(b);
        setbMsgCmd((short) 0x0183);
        decode();
    }

    @Override
    protected void pojoToCell() {
        CellPackage cellGatewayPwdUpdateResult = new CellPackage();
        cellGatewayPwdUpdateResult.setCellType((short) 0x0001);
        cellGatewayPwdUpdateResult.setCellVal(this.result);
        cells.add(cellGatewayPwdUpdateResult);
    }

    @Override
    protected void cellToPojo() {
        Queue<CellPackage> cellsQueue = getCellQueue();
        CellPackage cell;
        // The position decides the meaning, not the cell type. On an empty queue poll() returns
        // null and getCellValByShort() throws NullPointerException.
        cell = cellsQueue.poll();
        setResult(cell.getCellValByShort());
    }

    @Override
    public String toString() {
        return "GatewayPwdUpdateAck - {result=" + result + "}";
    }

    @Override
    public int hashCode() {
        int superHash = super.hashCode();
        // Example: superHash 3 and result -1 give 3*31-1 = 92, since the short is sign-extended
        // before the addition.
        int result = superHash * 31 + this.result;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!super.equals(obj)) return false;
        // Requires an exact class match so the cast cannot fail.
        if (getClass() != obj.getClass()) return false;
        GatewayPwdUpdateAck other = (GatewayPwdUpdateAck) obj;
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
