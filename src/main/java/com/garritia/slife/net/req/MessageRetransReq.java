/*
 * Asks for a message to be sent again: command 1 with one short cell of type 2 holding the ID of
 * the message to resend.
 */
package com.garritia.slife.net.req;

import com.garritia.slife.net.BaseGatewayDataPackage;
import com.garritia.slife.net.CellPackage;

import java.util.Queue;

/**
 * 重传送数据报文请求
 */
public class MessageRetransReq extends BaseGatewayDataPackage {

    private short msgId; // 需要重传的报文ID

    public MessageRetransReq() {
        setbMsgCmd((short) 1);
    }

    public MessageRetransReq(BaseGatewayDataPackage pack) throws Exception {
        this(pack.getDataPack());
    }

    public MessageRetransReq(byte[] b) throws Exception {
        super(b);
        setbMsgCmd((short) 1);
        decode();
    }

    @Override
    protected void pojoToCell() {
        CellPackage cellMsgId = new CellPackage();
        cellMsgId.setCellType((short) 2); // Type
        cellMsgId.setCellVal(msgId); // 属性值
        cells.add(cellMsgId);
    }

    @Override
    protected void cellToPojo() {
        Queue<CellPackage> cellsQueue = getCellQueue();

        // Only the first cell is read and its type is not checked; an empty queue gives null here
        // and the next line throws NullPointerException.
        CellPackage cell = cellsQueue.poll();
        setMsgId(cell.getCellValByShort());
    }

    @Override
    public String toString() {
        // Unlike GatewayLoginReq, this output leaves out the inherited fields and shows msgId
        // alone.
        return "MessageRetransReq - {" + "msgId=" + msgId + "}";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // msgId widens to int before the addition, so a value of -1 yields 31 * h - 1 for a base
        // hash h.
        result = prime * result + msgId;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        if (getClass() != obj.getClass())
            return false;
        MessageRetransReq other = (MessageRetransReq) obj;
        if (msgId != other.msgId)
            return false;
        return true;
    }

    public short getMsgId() {
        return msgId;
    }

    public void setMsgId(short msgId) {
        this.msgId = msgId;
    }
    

}
