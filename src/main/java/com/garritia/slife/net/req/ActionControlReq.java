/*
 * Builds an action control request under command code 1537 from an action id, a declared parameter
 * length and the raw parameter bytes. pojoToCell writes three cells in a fixed order, with types
 * 1025, 1030 and 1031. cellToPojo polls them back in that same order by position, so the two
 * methods must change together. The length is its own field and is never derived from the array,
 * so whoever fills the object sets both.
 */
package com.garritia.slife.net.req;

import com.garritia.slife.net.BaseGatewayDataPackage;
import com.garritia.slife.net.CellPackage;
import com.garritia.slife.net.util.DataUtil;

import java.util.Arrays;
import java.util.Queue;

public class ActionControlReq extends BaseGatewayDataPackage {

    private short actionId;

    /**
     * Sent as the 1030 cell exactly as stored; nothing here checks it against
     * actionParameter.length.
     */
    private short actionParameterLen;

    /** Action 参数 */
    private byte[] actionParameter;

    public ActionControlReq() {
        super();
        this.setbMsgCmd((short) 1537);
    }

    public ActionControlReq(BaseGatewayDataPackage pack) throws Exception {
        this(pack.getDataPack());
    }

    public ActionControlReq(byte[] b) throws Exception {
        super(b);
        // Forces the command code to 1537 over anything the base constructor parsed, before
        // decode() runs.
        this.setbMsgCmd((short) 1537);
        this.decode();
    }

    @Override
    protected void cellToPojo() {
        Queue<CellPackage> cellsQueue = this.getCellQueue();
        // Cells are consumed by position, not matched by type. With fewer than three queued, poll
        // returns null and the accessor call on it throws a NullPointerException.
        CellPackage cell = cellsQueue.poll();
        this.setActionId(cell.getCellValByShort());
        CellPackage cell1 = cellsQueue.poll();
        this.setActionParameterLen(cell1.getCellValByShort());
        CellPackage cell2 = cellsQueue.poll();
        // The parameter is the whole raw value of the third cell, kept independent of the length
        // read from the cell before it.
        this.setActionParameter(cell2.getCellVal());

    }

    @Override
    protected void pojoToCell() {
        CellPackage cellActionId = new CellPackage();
        cellActionId.setCellType((short) 1025);
        cellActionId.setCellVal(actionId);
        cells.add(cellActionId);

        CellPackage cellactionParameterLen = new CellPackage();
        cellactionParameterLen.setCellType((short) 1030);
        // Written from the field, so a 4-byte parameter with the length left at 0 sends 0 here and
        // 4 bytes in the next cell.
        cellactionParameterLen.setCellVal(actionParameterLen);
        cells.add(cellactionParameterLen);

        CellPackage cellactionParameter = new CellPackage();
        cellactionParameter.setCellType((short) 1031);
        cellactionParameter.setCellVal(actionParameter);
        cells.add(cellactionParameter);

    }

    /**
     * Mixes the base hash with the three fields using multiplier 31. Arrays.hashCode hashes the
     * parameter by content, so requests with equal bytes hash alike.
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
     * Equal only when the base package is equal, the runtime classes match and all three fields
     * match, with the parameter compared element by element.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        if (getClass() != obj.getClass())
            return false;
        ActionControlReq other = (ActionControlReq) obj;
        if (actionId != other.actionId)
            return false;
        if (!Arrays.equals(actionParameter, other.actionParameter))
            return false;
        if (actionParameterLen != other.actionParameterLen)
            return false;
        return true;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ActionControlReq - {actionId=");
        builder.append(actionId);
        builder.append(", actionParameterLen=");
        builder.append(actionParameterLen);
        builder.append(", actionParameter=");
        builder.append(actionParameter);
        builder.append("}");
        return builder.toString();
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
     * Accepts the parameter as a hex string and stores whatever DataUtil.hexStringToBytes returns.
     * actionParameterLen is left unchanged and has to be set separately.
     */
    public void setActionParameter(String actionParameter) {
        this.actionParameter = DataUtil.hexStringToBytes(actionParameter);
    }
}
