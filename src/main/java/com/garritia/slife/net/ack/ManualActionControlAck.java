/*
 * Acknowledgement for command 0x0684 that reports an action ID together with a result code.
 * pojoToCell appends the action ID cell of type 0x0401 and then the result cell of type 0x0001.
 * cellToPojo polls the two cells back in that same order, so the order is part of the format.
 */
package com.garritia.slife.net.ack;

import com.garritia.slife.net.BaseGatewayDataPackage;
import com.garritia.slife.net.CellPackage;

import java.util.Queue;

public class ManualActionControlAck extends BaseGatewayDataPackage {
    //输出：
    //0x0401-actionId：情景ID
    private short actionId;
    // 处理结果
    private short result;

    public ManualActionControlAck() {
        setbMsgCmd((short) 0x0684);
    }

    /**
     * Decodes a new ack from pack.getDataPack() through the byte-array constructor rather than
     * copying fields.
     */
    public ManualActionControlAck(BaseGatewayDataPackage pack) throws Exception {
        this(pack.getDataPack());
    }

    public ManualActionControlAck(byte[] b) throws Exception {
        // The command code is fixed after super(b) and before decode() is called.
        super(b);
        setbMsgCmd((short) 0x0684);
        decode();
    }

    @Override
    protected void pojoToCell() {
        // The action ID must be appended first, because cellToPojo assigns the first cell to
        // actionId.
        CellPackage cellManualActionId = new CellPackage();
        cellManualActionId.setCellType((short) 0x0401);
        cellManualActionId.setCellVal(this.actionId);
        cells.add(cellManualActionId);

        CellPackage cellManualActionControlResult = new CellPackage();
        cellManualActionControlResult.setCellType((short) 0x0001);
        cellManualActionControlResult.setCellVal(this.result);
        cells.add(cellManualActionControlResult);
    }

    @Override
    protected void cellToPojo() {
        Queue<CellPackage> cellsQueue = getCellQueue();
        CellPackage cell;
        // Values are assigned by position only: the first cell goes to actionId and the second to
        // result, with neither cell type checked. If fewer than two cells are queued, poll()
        // returns null and the getter call throws NullPointerException.
        cell = cellsQueue.poll();
        setActionId(cell.getCellValByShort());
        CellPackage cell1 = cellsQueue.poll();
        setResult(cell1.getCellValByShort());
    }

    @Override
    public String toString() {
        return "ManualActionControlAck - {actionId=" + actionId + ", result=" + result + "}";
    }

    @Override
    public int hashCode() {
        // Example: super hash 1, actionId 8, result 0 gives 1*31+8 = 39, then 39*31+0 = 1209.
        int result1 = super.hashCode();
        int result = result1 * 31 + this.actionId;
        result = result * 31 + this.result;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!super.equals(obj)) return false;
        // An exact class match is required before casting.
        if (getClass() != obj.getClass()) return false;
        ManualActionControlAck other = (ManualActionControlAck) obj;
        // Compares actionId first, then result. Both fields must match for the objects to be
        // equal.
        if (this.actionId != other.actionId) return false;
        else if (this.result != other.result) return false;
        return true;
    }

    public short getActionId() {
        return actionId;
    }

    public void setActionId(short actionId) {
        this.actionId = actionId;
    }

    public short getResult() {
        return result;
    }

    public void setResult(short result) {
        this.result = result;
    }
}
