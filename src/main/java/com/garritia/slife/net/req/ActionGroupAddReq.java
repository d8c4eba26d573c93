/*
 * Describes an action group under command code 771: its id, a 16-wide alias, an icon id, an
 * associated device id and a list of ComActionData entries. pojoToCell emits five header cells of
 * types 1041, 1042, 1043, 1281 and 1044, then each entry's own cells in list order. cellToPojo
 * reads the same five cells, then builds one ComActionData per counted entry from the shared
 * queue. Callers never set the entry count; it is recomputed from the list size whenever
 * getComActionNum runs and at the end of decoding.
 */
package com.garritia.slife.net.req;

import com.garritia.slife.net.BaseGatewayDataPackage;
import com.garritia.slife.net.CellPackage;
import com.garritia.slife.net.pojo.ComActionData;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

public class ActionGroupAddReq extends BaseGatewayDataPackage {
    /** 场景组ID */
    private short actionGroupId;

    // 场景组相关信息
    /** 场景组别名 */
    private String actionGroupAlias;

    /** 场景组图标ID */
    private short actionGroupIconId;

    /** 关联的设备ID */
    private short associateDeviceId;

    /**
     * Entry count as it goes on the wire, kept in step with comActionList by the private
     * setComActionNum.
     */
    private short comActionNum;

    /** 自定义场景数据list */
    private List<ComActionData> comActionList;

    public ActionGroupAddReq() {
        super();
        this.setbMsgCmd((short) 771);
        // An empty list from the start lets addComActionData be called straight away on an
        // outgoing request.
        comActionList = new ArrayList<ComActionData>();
    }

    public ActionGroupAddReq(BaseGatewayDataPackage pack) throws Exception {
        this(pack.getDataPack());
    }

    public ActionGroupAddReq(byte[] b) throws Exception {
        super(b);
        this.setbMsgCmd((short) 771);
        // cellToPojo appends to this list, so it has to exist before decode() runs.
        comActionList = new ArrayList<ComActionData>();
        this.decode();
    }

    /**
     * Appends without checks, so null entries and duplicates are kept; the count follows on the
     * next getComActionNum.
     */
    public void addComActionData(ComActionData data) {
        comActionList.add(data);
    }

    @Override
    protected void pojoToCell() {
        CellPackage cell = new CellPackage();
        cell.setCellType((short) 1041);
        cell.setCellVal(actionGroupId);
        cells.add(cell);

        CellPackage cell1 = new CellPackage();
        cell1.setCellType((short) 1042);
        cell1.setCellVal(actionGroupAlias, 16);
        cells.add(cell1);

        CellPackage cell2 = new CellPackage();
        cell2.setCellType((short) 1043);
        cell2.setCellVal(actionGroupIconId);
        cells.add(cell2);

        CellPackage cell3 = new CellPackage();
        cell3.setCellType((short) 1281);
        cell3.setCellVal(associateDeviceId);
        cells.add(cell3);

        CellPackage cell4 = new CellPackage();
        cell4.setCellType((short) 1044);
        // Going through the getter refreshes the count first, so a list of three entries puts 3 in
        // this cell even if nothing else updated comActionNum.
        cell4.setCellVal(this.getComActionNum());
        cells.add(cell4);

        // Each entry contributes its own run of cells right after the count cell, and cellToPojo
        // depends on this layout when it passes the queue to ComActionData.
        for (int i = 0; i < comActionList.size(); i++) {
            ComActionData deviceData = comActionList.get(i);
            cells.addAll(deviceData.getCellPackages());
        }
    }

    @Override
    protected void cellToPojo() {
        Queue<CellPackage> cellsQueue = this.getCellQueue();
        CellPackage cell = cellsQueue.poll();
        this.setActionGroupId(cell.getCellValByShort());

        CellPackage cell1 = cellsQueue.poll();
        this.setActionGroupAlias(cell1.getCellValByTrimStr());

        CellPackage cell2 = cellsQueue.poll();
        this.setActionGroupIconId(cell2.getCellValByShort());

        CellPackage cell3 = cellsQueue.poll();
        this.setAssociateDeviceId(cell3.getCellValByShort());

        CellPackage cell4 = cellsQueue.poll();
        // The count cell decides how many entries follow. Each ComActionData constructor is handed
        // the same queue, so the entries are read one after another in wire order.
        int size = cell4.getCellValByShort();
        for (int i = 0; i < size; i++) {
            ComActionData deviceData = new ComActionData(cellsQueue);
            this.addComActionData(deviceData);
        }

        // Recomputes the count from the list actually built instead of keeping the decoded value.
        this.setComActionNum();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ActionGroupAddReq - {actionGroupId=");
        builder.append(actionGroupId);
        builder.append(", actionGroupAlias=");
        builder.append(actionGroupAlias);
        builder.append(", actionGroupIconId=");
        builder.append(actionGroupIconId);
        builder.append(", associateDeviceId=");
        builder.append(associateDeviceId);
        builder.append(", comActionNum=");
        builder.append(comActionNum);
        builder.append(", comActionList=");
        builder.append(comActionList);
        builder.append("}");
        return builder.toString();
    }

    /**
     * Covers the base hash and every field, including the list through List.hashCode, which
     * combines the entries' hash codes in order.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((actionGroupAlias == null) ? 0 : actionGroupAlias.hashCode());
        result = prime * result + actionGroupIconId;
        result = prime * result + actionGroupId;
        result = prime * result + associateDeviceId;
        result = prime * result + ((comActionList == null) ? 0 : comActionList.hashCode());
        result = prime * result + comActionNum;
        return result;
    }

    /**
     * The list comparison depends on order and uses ComActionData.equals. comActionNum is compared
     * as stored, not recomputed.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        if (getClass() != obj.getClass())
            return false;
        ActionGroupAddReq other = (ActionGroupAddReq) obj;
        if (actionGroupAlias == null) {
            if (other.actionGroupAlias != null)
                return false;
        }
        else if (!actionGroupAlias.equals(other.actionGroupAlias))
            return false;
        if (actionGroupIconId != other.actionGroupIconId)
            return false;
        if (actionGroupId != other.actionGroupId)
            return false;
        if (associateDeviceId != other.associateDeviceId)
            return false;
        if (comActionList == null) {
            if (other.comActionList != null)
                return false;
        }
        else if (!comActionList.equals(other.comActionList))
            return false;
        if (comActionNum != other.comActionNum)
            return false;
        return true;
    }

    public short getActionGroupId() {
        return actionGroupId;
    }

    public void setActionGroupId(short actionGroupId) {
        this.actionGroupId = actionGroupId;
    }

    public String getActionGroupAlias() {
        return actionGroupAlias;
    }

    public void setActionGroupAlias(String actionGroupAlias) {
        this.actionGroupAlias = actionGroupAlias;
    }

    public short getActionGroupIconId() {
        return actionGroupIconId;
    }

    public void setActionGroupIconId(short actionGroupIconId) {
        this.actionGroupIconId = actionGroupIconId;
    }

    public short getAssociateDeviceId() {
        return associateDeviceId;
    }

    public void setAssociateDeviceId(short associateDeviceId) {
        this.associateDeviceId = associateDeviceId;
    }

    /**
     * Refreshes the count from the list on every call before returning it, which is why pojoToCell
     * reads it through here.
     */
    public short getComActionNum() {
        this.setComActionNum();
        return comActionNum;
    }

    /**
     * Leaves comActionNum untouched when the list is null or holds 65536 or more entries. Below
     * that, the size is cast to short: 40000 entries are stored as -25536, which has the same 16
     * bits.
     */
    private void setComActionNum() {
        if (this.comActionList != null) {
            int size = comActionList.size();
            // the count is sent as an unsigned 16-bit value
            if (size < 65536) {
                comActionNum = (short) size;
            }
        }

    }

    public List<ComActionData> getComActionList() {
        return comActionList;
    }

    /**
     * Stores the given list itself; the count catches up the next time getComActionNum runs.
     */
    public void setComActionList(List<ComActionData> comActionList) {
        this.comActionList = comActionList;
    }

}
