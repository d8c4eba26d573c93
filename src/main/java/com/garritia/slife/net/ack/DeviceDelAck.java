/*
 * Acknowledgement for command 0x382 that pairs a device ID with a result code. pojoToCell appends
 * two cells, type 0x0302 and then type 0x0001. cellToPojo reads them back by position in that same
 * order, so both methods must change together.
 */
package com.garritia.slife.net.ack;

import com.garritia.slife.net.BaseGatewayDataPackage;
import com.garritia.slife.net.CellPackage;

import java.util.Queue;

public class DeviceDelAck extends BaseGatewayDataPackage {
    //输出：
    //0x0302-deviceID：设备ID
    private short deviceId;
    // 处理结果
    private short result;

    public DeviceDelAck() {
        setbMsgCmd((short) 0x382);
    }

    public DeviceDelAck(BaseGatewayDataPackage pack) throws Exception {
        // Decodes afresh from pack.getDataPack() through the byte-array constructor instead of
        // copying the other object's fields.
        this(pack.getDataPack());
    }

    public DeviceDelAck(byte[] b) throws Exception {
        // The command code is fixed after super(b) and before decode() runs.
        super(b);
        setbMsgCmd((short) 0x382);
        decode();
    }

    @Override
    protected void pojoToCell() {
        // The order of the appends here sets the cell order that cellToPojo depends on.
        CellPackage cellNodeId = new CellPackage();
        cellNodeId.setCellType((short) 0x0302);
        cellNodeId.setCellVal(this.deviceId);
        cells.add(cellNodeId);

        CellPackage cell = new CellPackage();
        cell.setCellType((short) 0x0001);
        cell.setCellVal(this.result);
        cells.add(cell);
    }

    @Override
    protected void cellToPojo() {
        Queue<CellPackage> cellsQueue = getCellQueue();
        CellPackage cell;
        // Cells are matched by position, not by type: the first polled value becomes deviceId and
        // the second becomes result. If a cell is missing, poll() returns null and the getter call
        // throws NullPointerException.
        cell = cellsQueue.poll();
        setDeviceId(cell.getCellValByShort());
        CellPackage cell1 = cellsQueue.poll();
        setResult(cell1.getCellValByShort());
    }

    @Override
    public String toString() {
        return "DeviceDelAck - {deviceId=" + deviceId + ", result=" + result + "}";
    }

    @Override
    public int hashCode() {
        int result1 = super.hashCode();
        // Example: super hash 2, deviceId 5, result 1 gives 2*31+5 = 67, then 67*31+1 = 2078.
        int result = result1 * 31 + this.deviceId;
        result = result * 31 + this.result;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!super.equals(obj)) return false;
        // Requires an exact class match, so the cast below cannot fail and subclass instances are
        // never equal.
        if (getClass() != obj.getClass()) return false;
        DeviceDelAck other = (DeviceDelAck) obj;
        if (this.deviceId != other.deviceId) return false;
        else if (this.result != other.result) return false;
        return true;
    }

    public short getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(short deviceId) {
        this.deviceId = deviceId;
    }

    public short getResult() {
        return result;
    }

    public void setResult(short result) {
        this.result = result;
    }
}
