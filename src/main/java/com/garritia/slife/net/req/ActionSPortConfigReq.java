/*
 * Builds a request under command code 777 with the same three-cell layout as the action control
 * request: an action id (type 1025), a declared parameter length (1030) and raw parameter bytes
 * (1031). pojoToCell writes them through the getters in that order, and cellToPojo polls them back
 * by position. Length and bytes are separate fields that nothing here keeps in step, so a caller
 * sets both.
 */
package com.garritia.slife.net.req;

import com.garritia.slife.net.BaseGatewayDataPackage;
import com.garritia.slife.net.CellPackage;
import com.garritia.slife.net.util.DataUtil;

import java.util.Arrays;
import java.util.Queue;

public class ActionSPortConfigReq extends BaseGatewayDataPackage {

    private short actionId;

    private short actionParameterLen;

    /** Action 参数 */
    private byte[] actionParameter;

    public ActionSPortConfigReq() {
        super();
        this.setbMsgCmd((short) 777);
    }

    public ActionSPortConfigReq(BaseGatewayDataPackage pack) throws Exception {
        this(pack.getDataPack());
    }

    public ActionSPortConfigReq(byte[] b) throws Exception {
        super(b);
        // Replaces whatever command code the base constructor read with 777 before decoding.
        this.setbMsgCmd((short) 777);
        this.decode();
    }

    @Override
    protected void pojoToCell() {
        CellPackage cell = new CellPackage();
        cell.setCellType((short) 1025);
        cell.setCellVal(actionId);
        cells.add(cell);

        CellPackage cellActionParameterLen = new CellPackage();
        cellActionParameterLen.setCellType((short) 1030);
        // The declared length is sent as stored: a 4-byte parameter with the length left at 0 puts
        // 0 in this cell and 4 bytes in the next.
        cellActionParameterLen.setCellVal(this.getActionParameterLen());
        cells.add(cellActionParameterLen);

        CellPackage cellActionParameter = new CellPackage();
        cellActionParameter.setCellType((short) 1031);
        cellActionParameter.setCellVal(this.getActionParameter());
        cells.add(cellActionParameter);
    }

    @Override
    protected void cellToPojo() {
        Queue<CellPackage> cellsQueue = this.getCellQueue();
        // Cells are taken by position. If fewer than three are queued, poll yields null and the
        // accessor call on it throws a NullPointerException.
        CellPackage cell = cellsQueue.poll();
        this.setActionId(cell.getCellValByShort());

        CellPackage cell1 = cellsQueue.poll();
        this.setActionParameterLen(cell1.getCellValByShort());

        CellPackage cell2 = cellsQueue.poll();
        // Stores the raw cell bytes as they come, without comparing them to the length just read.
        this.setActionParameter(cell2.getCellVal());
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ActionSPortConfigReq - {actionId=");
        builder.append(actionId);
        builder.append(", actionParameterLen=");
        builder.append(actionParameterLen);
        builder.append(", actionParameter=");
        builder.append(actionParameter);
        builder.append("}");
        return builder.toString();
    }

    /**
     * Folds the three fields into the base hash with multiplier 31, hashing the parameter by
     * content through Arrays.hashCode.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + actionId;
        result = prime * result + Arrays.hashCode(actionParameter);
        result = prime * result + actionParameterLen;
        return result;
    }

    /**
     * Equal when the base package, runtime class, id, length and parameter bytes all match, the
     * bytes compared element by element.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        if (getClass() != obj.getClass())
            return false;
        ActionSPortConfigReq other = (ActionSPortConfigReq) obj;
        if (actionId != other.actionId)
            return false;
        if (!Arrays.equals(actionParameter, other.actionParameter))
            return false;
        if (actionParameterLen != other.actionParameterLen)
            return false;
        return true;
    }

    public short getActionId() {
        return actionId;
    }

    public void setActionId(short actionId) {
        this.actionId = actionId;
    }

    public short getActionParameterLen() {
        return actionParameterLen;
    }

    public void setActionParameterLen(short actionParameterLen) {
        this.actionParameterLen = actionParameterLen;
    }

    public byte[] getActionParameter() {
        return actionParameter;
    }

    public void setActionParameter(byte[] actionParameter) {
        this.actionParameter = actionParameter;
    }

    /**
     * Stores the result of DataUtil.hexStringToBytes for the given string; actionParameterLen is
     * not touched and must be set separately.
     */
    public void setActionParameter(String actionParameter) {
        this.actionParameter = DataUtil.hexStringToBytes(actionParameter);
    }
}
