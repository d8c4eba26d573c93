/*
 * Acknowledgement message that carries one short sync result under command 1412, which is 0x0584
 * in hex. Encoding puts the result into a single cell of type 0x0001. Decoding reads the first
 * cell of the queue back into result.
 */
package com.garritia.slife.net.ack;

import com.garritia.slife.net.BaseGatewayDataPackage;
import com.garritia.slife.net.CellPackage;

import java.util.Queue;

public class DeviceConfigSyncAck extends BaseGatewayDataPackage {
    // 同步结果
    private short result;

    public DeviceConfigSyncAck() {
        setbMsgCmd((short) 1412);
    }

    /**
     * Hands pack.getDataPack() to the byte-array constructor, so this ack is decoded afresh from
     * the other package's data rather than copied field by field.
     */
    public DeviceConfigSyncAck(BaseGatewayDataPackage pack) throws Exception {
        this(pack.getDataPack());
    }

    public DeviceConfigSyncAck(byte[] b) throws Exception {
        // The command code is set after super(b) has run and before decode() is called, the same
        // code the no-argument constructor sets.
        super(b);
        setbMsgCmd((short) 1412);
        decode();
    }

    @Override
    protected void pojoToCell() {
        CellPackage cellDeviceConfigSyncResult = new CellPackage();
        cellDeviceConfigSyncResult.setCellType((short) 0x0001);
        cellDeviceConfigSyncResult.setCellVal(this.result);
        cells.add(cellDeviceConfigSyncResult);
    }

    @Override
    protected void cellToPojo() {
        Queue<CellPackage> cellsQueue = getCellQueue();
        CellPackage cell;
        // The head cell is taken without checking its type. On an empty queue poll() returns null,
        // and the next line throws NullPointerException.
        cell = cellsQueue.poll();
        setResult(cell.getCellValByShort());
    }

    @Override
    public String toString() {
        return "DeviceConfigSyncAck - {result=" + result + "}";
    }

    @Override
    public int hashCode() {
        int superHash = super.hashCode();
        // The short is widened with its sign, e.g. superHash 7 and result 2 give 7*31+2 = 219; int
        // overflow simply wraps.
        int result = superHash * 31 + this.result;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!super.equals(obj)) return false;
        if (getClass() != obj.getClass()) return false;
        DeviceConfigSyncAck other = (DeviceConfigSyncAck) obj;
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
