/*
 * Sends a request under command code 775 that carries a single action id. The id is written as one
 * cell of type 1025 and read back from the first queued cell. Unlike the other requests here, this
 * class keeps the inherited equals, hashCode and toString.
 */
package com.garritia.slife.net.req;

import com.garritia.slife.net.BaseGatewayDataPackage;
import com.garritia.slife.net.CellPackage;

import java.util.Queue;

public class ActionInfraredStudyReq extends BaseGatewayDataPackage {

    private short actionId;

    public ActionInfraredStudyReq() {
        super();
        this.setbMsgCmd((short) 775);
    }

    public ActionInfraredStudyReq(BaseGatewayDataPackage pack) throws Exception {
        this(pack.getDataPack());
    }

    public ActionInfraredStudyReq(byte[] b) throws Exception {
        super(b);
        // Sets 775 over any parsed command code before decoding the single cell.
        this.setbMsgCmd((short) 775);
        this.decode();
    }

    @Override
    protected void pojoToCell() {
        CellPackage cell = new CellPackage();
        cell.setCellType((short) 1025);
        cell.setCellVal(actionId);
        cells.add(cell);
    }

    @Override
    protected void cellToPojo() {
        Queue<CellPackage> cellsQueue = this.getCellQueue();
        CellPackage cell = cellsQueue.poll();
        this.setActionId(cell.getCellValByShort());
    }

    public short getActionId() {
        return actionId;
    }

    public void setActionId(short actionId) {
        this.actionId = actionId;
    }
}
