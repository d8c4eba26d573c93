/*
 * Defines one custom action under command code 773: its id, associated device id, an alias at
 * fixed width 16, icon id, action code, a declared parameter length and the raw parameter bytes.
 * pojoToCell emits these as seven cells with consecutive types 1025 through 1031 in field order.
 * cellToPojo polls them back in exactly that order by position and ignores the cell types. Adding,
 * removing or reordering a field means changing both methods together. The caller sets the length
 * and bytes fields independently.
 */
package com.garritia.slife.net.req;

import com.garritia.slife.net.BaseGatewayDataPackage;
import com.garritia.slife.net.CellPackage;
import com.garritia.slife.net.util.DataUtil;

import java.util.Arrays;
import java.util.Queue;

public class CustomActionAddReq extends BaseGatewayDataPackage {

    /** 自定义场景ID */
    private short actionId;

    // 自定义场景相关信息
    /** 关联的设备ID(自定义场景) */
    private short associateDeviceId;

    /** 场景别名 */
    private String actionAlias;

    /** 场景图标ID */
    private short actionIconId;

    /** 自定义场景码 */
    private short actionCode;

    /**
     * Declared byte count for actionParameter, sent as the 1030 cell; nothing derives it from the
     * array.
     */
    private short actionParameterLen;

    /** Action 参数 */
    private byte[] actionParameter;

    public CustomActionAddReq() {
        super();
        this.setbMsgCmd((short) 773);
    }

    public CustomActionAddReq(BaseGatewayDataPackage pack) throws Exception {
        this(pack.getDataPack());
    }

    /**
     * Decoding constructor: the base parses the bytes, the command code is then forced to 773, and
     * decode() fills the fields last.
     */
    public CustomActionAddReq(byte[] b) throws Exception {
        super(b);
        this.setbMsgCmd((short) 773);
        this.decode();
    }

    @Override
    protected void pojoToCell() {
        CellPackage cellActionId = new CellPackage();
        cellActionId.setCellType((short) 1025);
        cellActionId.setCellVal(this.getActionId());
        cells.add(cellActionId);

        CellPackage cellAssociateDeviceId = new CellPackage();
        cellAssociateDeviceId.setCellType((short) 1026);
        cellAssociateDeviceId.setCellVal(this.getAssociateDeviceId());
        cells.add(cellAssociateDeviceId);

        CellPackage cellActionAlias = new CellPackage();
        cellActionAlias.setCellType((short) 1027);
        // The alias goes out at a fixed width of 16, the same width the action-group alias uses.
        cellActionAlias.setCellVal(this.getActionAlias(), 16);
        cells.add(cellActionAlias);

        CellPackage cellActionIconId = new CellPackage();
        cellActionIconId.setCellType((short) 1028);
        cellActionIconId.setCellVal(this.getActionIconId());
        cells.add(cellActionIconId);

        CellPackage cellActionCode = new CellPackage();
        cellActionCode.setCellType((short) 1029);
        cellActionCode.setCellVal(this.getActionCode());
        cells.add(cellActionCode);

        CellPackage cellActionParameterLen = new CellPackage();
        cellActionParameterLen.setCellType((short) 1030);
        // Written as stored, so a 3-byte parameter needs setActionParameterLen((short) 3) for this
        // cell to say 3.
        cellActionParameterLen.setCellVal(this.getActionParameterLen());
        cells.add(cellActionParameterLen);

        CellPackage cellActionParameter = new CellPackage();
        cellActionParameter.setCellType((short) 1031);
        cellActionParameter.setCellVal(this.getActionParameter());
        cells.add(cellActionParameter);
    }

    @Override
    protected void cellToPojo() {
        // Seven polls follow in write order. With fewer queued cells, poll returns null and the
        // accessor call on it throws a NullPointerException.
        Queue<CellPackage> cellsQueue = this.getCellQueue();
        CellPackage cell = cellsQueue.poll();
        this.setActionId(cell.getCellValByShort());

        CellPackage cell1 = cellsQueue.poll();
        this.setAssociateDeviceId(cell1.getCellValByShort());

        CellPackage cell2 = cellsQueue.poll();
        // Read back through the trimming accessor, which pairs with the fixed-width write of the
        // alias.
        this.setActionAlias(cell2.getCellValByTrimStr());

        CellPackage cell3 = cellsQueue.poll();
        this.setActionIconId(cell3.getCellValByShort());

        CellPackage cell4 = cellsQueue.poll();
        this.setActionCode(cell4.getCellValByShort());

        CellPackage cell5 = cellsQueue.poll();
        this.setActionParameterLen(cell5.getCellValByShort());

        CellPackage cell6 = cellsQueue.poll();
        // The parameter is the seventh cell's raw value, kept independent of the length from the
        // sixth cell.
        this.setActionParameter(cell6.getCellVal());
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("CustomActionAddReq - {actionId=");
        builder.append(actionId);
        builder.append(", associateDeviceId=");
        builder.append(associateDeviceId);
        builder.append(", actionAlias=");
        builder.append(actionAlias);
        builder.append(", actionIconId=");
        builder.append(actionIconId);
        builder.append(", actionCode=");
        builder.append(actionCode);
        builder.append(", actionParameterLen=");
        builder.append(actionParameterLen);
        builder.append(", actionParameter=");
        builder.append(actionParameter);
        builder.append("}");
        return builder.toString();
    }

    /**
     * Folds all seven fields into the base hash with multiplier 31. A null alias counts as 0, and
     * the parameter is hashed by content through Arrays.hashCode.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((actionAlias == null) ? 0 : actionAlias.hashCode());
        result = prime * result + actionCode;
        result = prime * result + actionIconId;
        result = prime * result + actionId;
        result = prime * result + Arrays.hashCode(actionParameter);
        result = prime * result + actionParameterLen;
        result = prime * result + associateDeviceId;
        return result;
    }

    /**
     * Checks the same fields as hashCode, so equal requests hash alike. The alias is compared
     * null-safely and the parameter byte by byte.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        if (getClass() != obj.getClass())
            return false;
        CustomActionAddReq other = (CustomActionAddReq) obj;
        if (actionAlias == null) {
            if (other.actionAlias != null)
                return false;
        }
        else if (!actionAlias.equals(other.actionAlias))
            return false;
        if (actionCode != other.actionCode)
            return false;
        if (actionIconId != other.actionIconId)
            return false;
        if (actionId != other.actionId)
            return false;
        if (!Arrays.equals(actionParameter, other.actionParameter))
            return false;
        if (actionParameterLen != other.actionParameterLen)
            return false;
        if (associateDeviceId != other.associateDeviceId)
            return false;
        return true;
    }

    public short getActionId() {
        return actionId;
    }

    public void setActionId(short actionId) {
        this.actionId = actionId;
    }

    public short getAssociateDeviceId() {
        return associateDeviceId;
    }

    public void setAssociateDeviceId(short associateDeviceId) {
        this.associateDeviceId = associateDeviceId;
    }

    public String getActionAlias() {
        return actionAlias;
    }

    public void setActionAlias(String actionAlias) {
        this.actionAlias = actionAlias;
    }

    public short getActionIconId() {
        return actionIconId;
    }

    public void setActionIconId(short actionIconId) {
        this.actionIconId = actionIconId;
    }

    public short getActionCode() {
        return actionCode;
    }

    public void setActionCode(short actionCode) {
        this.actionCode = actionCode;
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
     * Hex-string variant: stores whatever DataUtil.hexStringToBytes returns and leaves
     * actionParameterLen as it was.
     */
    public void setActionParameter(String actionParameter) {
        this.actionParameter = DataUtil.hexStringToBytes(actionParameter);
    }
}
