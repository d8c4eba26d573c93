/*
 * Deletes an action group through a request under command code 772 whose only payload is the group
 * id. pojoToCell writes the id as one cell of type 1041, the same cell type the group-add request
 * uses for its id. cellToPojo reads the first queued cell back as a short.
 */
package com.garritia.slife.net.req;

import com.garritia.slife.net.BaseGatewayDataPackage;
import com.garritia.slife.net.CellPackage;

import java.util.Queue;

public class ActionGroupDelReq extends BaseGatewayDataPackage {

    /** 场景组ID */
    private short actionGroupId;

    public ActionGroupDelReq() {
        super();
        this.setbMsgCmd((short) 772);
    }

    public ActionGroupDelReq(BaseGatewayDataPackage pack) throws Exception {
        this(pack.getDataPack());
    }

    public ActionGroupDelReq(byte[] b) throws Exception {
        super(b);
        // Replaces the command code read by the base constructor with 772, then decodes the id.
        this.setbMsgCmd((short) 772);
        this.decode();
    }

    @Override
    protected void pojoToCell() {
        CellPackage cell = new CellPackage();
        cell.setCellType((short) 1041);
        cell.setCellVal(actionGroupId);
        cells.add(cell);
    }

    @Override
    protected void cellToPojo() {
        Queue<CellPackage> cellsQueue = this.getCellQueue();
        // Only the first cell is read; on an empty queue poll returns null and the next call
        // throws a NullPointerException.
        CellPackage cell = cellsQueue.poll();
        this.setActionGroupId(cell.getCellValByShort());
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ActionGroupDelReq - {actionGroupId=");
        builder.append(actionGroupId);
        builder.append("}");
        return builder.toString();
    }

    /**
     * Combines the base hash with the group id using multiplier 31. equals mirrors this by
     * checking the base package, the runtime class and the id.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + actionGroupId;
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
        ActionGroupDelReq other = (ActionGroupDelReq) obj;
        if (actionGroupId != other.actionGroupId)
            return false;
        return true;
    }

    public short getActionGroupId() {
        return actionGroupId;
    }

    public void setActionGroupId(short actionGroupId) {
        this.actionGroupId = actionGroupId;
    }

}
