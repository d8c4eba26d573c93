/*
 * Acknowledgement for command 0x0081 that pairs a message ID with a processing result. The message
 * ID is encoded as a cell of type 0x0002 and the result as a cell of type 0x0001, in that order.
 * Decoding reads them back by queue position in the same sequence.
 */
package com.garritia.slife.net.ack;

import com.garritia.slife.net.BaseGatewayDataPackage;
import com.garritia.slife.net.CellPackage;

import java.util.Queue;

public class MessageRetransAck extends BaseGatewayDataPackage {

    //0x0002-msgId：消息ID
    private short msgId;
    //处理结果
    private short result;

    public MessageRetransAck() {
        setbMsgCmd((short) 0x0081);
    }

    /**
     * Re-decodes pack.getDataPack() via the byte-array constructor.
     */
    public MessageRetransAck(BaseGatewayDataPackage pack) throws Exception {
        this(pack.getDataPack());
    }

    public MessageRetransAck(byte[] b) throws Exception {
        // The command code is set after super(b) and before decode() runs.
        super(b);
        setbMsgCmd((short) 0x0081);
        decode();
    }

    @Override
    protected void pojoToCell() {
        // msgId goes first because cellToPojo reads the first cell as msgId.
        CellPackage cellMsgId = new CellPackage();
        cellMsgId.setCellType((short) 0x0002);
        cellMsgId.setCellVal(this.msgId);
        cells.add(cellMsgId);

        CellPackage cellActionControlResult = new CellPackage();
        cellActionControlResult.setCellType((short) 0x0001);
        cellActionControlResult.setCellVal(this.result);
        cells.add(cellActionControlResult);
    }

    @Override
    protected void cellToPojo() {
        Queue<CellPackage> cellsQueue = getCellQueue();
        CellPackage cell;
        // Assignment is by position: the first cell becomes msgId and the second becomes result. A
        // short queue gives null from poll() and a NullPointerException on the getter.
        cell = cellsQueue.poll();
        setMsgId(cell.getCellValByShort());
        CellPackage cell1 = cellsQueue.poll();
        setResult(cell1.getCellValByShort());
    }

    @Override
    public String toString() {
        return "MessageRetransAck - {msgId=" + msgId + ", result=" + result + "}";
    }

    @Override
    public int hashCode() {
        int result1 = super.hashCode();
        // Example: super hash 3, msgId 12, result 1 gives 3*31+12 = 105, then 105*31+1 = 3256.
        int result = result1 * 31 + this.msgId;
        result = result * 31 + this.result;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!super.equals(obj)) return false;
        // The exact class match guards the cast below.
        if (getClass() != obj.getClass()) return false;
        MessageRetransAck other = (MessageRetransAck) obj;
        // Equal only when both msgId and result match.
        if (this.msgId != other.msgId) return false;
        else if (this.result != other.result) return false;
        return true;
    }

    public short getMsgId() {
        return msgId;
    }

    public void setMsgId(short msgId) {
        this.msgId = msgId;
    }

    public short getResult() {
        return result;
    }

    public void setResult(short result) {
        this.result = result;
    }
}
