/*
 * Holds one scene action and converts it to and from a flat sequence of typed cells.
 * getCellPackages emits eight CellPackage entries in a fixed order, and the queue constructor
 * reads exactly eight cells back in that same order. Decoding relies on position only and never
 * checks the cell types it reads. equals and hashCode cover all eight fields and compare the
 * parameter bytes by content.
 */
package com.garritia.slife.net.pojo;

import com.garritia.slife.net.CellPackage;
import com.garritia.slife.net.util.DataUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;

/**
 * 场景动作单元
 */
public class ActionData
{
    //动作对象id
    private short actionId;
    //关联的可控设备或者功能模块节点
    private short associateDeviceId;
    //动作对象别名
    private String actionAlias;
    //动作对象ICon图标ID
    private short actionIconId;
    //动作代码
    private short actionCode;
    //动作参数长度
    private short actionParameterLen;
    //动作参数
    private byte[] actionParameter;
    //可选：动作延时时间
    private int actionDelayedTime;

    public ActionData()
    {
        super();
    }

    /**
     * Polls eight cells from the shared queue and leaves later cells for the next reader, so a
     * list of actions can be decoded by calling this repeatedly on one queue. If fewer than eight
     * remain, poll returns null and the next getter call throws NullPointerException. Reordering
     * these reads without reordering getCellPackages breaks the round trip.
     */
    public ActionData(Queue<CellPackage> cellQueue)
    {
        this();
        //重新根据CellPackage构建成POJO对象
        //动作id
        CellPackage cell = cellQueue.poll();
        this.setActionId(cell.getCellValByShort());
        cell = cellQueue.poll();
        this.setAssociateDeviceId(cell.getCellValByShort());
        cell = cellQueue.poll();
        // The alias is read back trimmed, paired with the width argument 16 passed when it is
        // written.
        this.setActionAlias(cell.getCellValByTrimStr());
        cell = cellQueue.poll();
        this.setActionIconId(cell.getCellValByShort());
        cell = cellQueue.poll();
        this.setActionCode(cell.getCellValByShort());
        cell = cellQueue.poll();
        // The length comes from its own cell and is not checked against the size of the parameter
        // bytes read next.
        this.setActionParameterLen(cell.getCellValByShort());
        cell = cellQueue.poll();
        this.setActionParameter(cell.getCellVal());
        cell = cellQueue.poll();
        this.setActionDelayedTime(cell.getCellValByInt());
    }

    /**
     * 描述该对象的单元包。
     * @return
     */
    public List<CellPackage> getCellPackages()
    {
        // Builds a new list on each call. The first seven fields use cell types 1025 to 1031 in
        // order, and the delay uses 1543. This list order is the wire order the queue constructor
        // expects.
        List<CellPackage> list = new ArrayList<CellPackage>();
        //动作id
        CellPackage cell = new CellPackage();
        cell.setCellType((short) 1025);
        cell.setCellVal(this.getActionId());
        list.add(cell);
        //动作对象关联设备           
        cell = new CellPackage();
        cell.setCellType((short) 1026);
        cell.setCellVal(this.getAssociateDeviceId());
        list.add(cell);
        //动作别名
        cell = new CellPackage();
        cell.setCellType((short) 1027);
        cell.setCellVal(this.actionAlias, 16);
        list.add(cell);
        //动作IconId            
        cell = new CellPackage();
        cell.setCellType((short) 1028);
        cell.setCellVal(this.getActionIconId());
        list.add(cell);
        //动作Code  
        cell = new CellPackage();
        cell.setCellType((short) 1029);
        cell.setCellVal(this.getActionCode());
        list.add(cell);
        //动作参数长度            
        cell = new CellPackage();
        cell.setCellType((short) 1030);
        cell.setCellVal(this.getActionParameterLen());
        list.add(cell);
        //动作参数
        cell = new CellPackage();
        cell.setCellType((short) 1031);
        cell.setCellVal(this.getActionParameter());
        list.add(cell);
        //动作延迟时间
        cell = new CellPackage();
        cell.setCellType((short) 1543);
        cell.setCellVal(this.getActionDelayedTime());
        list.add(cell);

        return list;
    }

    @Override
    public String toString()
    {
        // The parameter bytes are shown through DataUtil.bytesToHexString, not as an array
        // reference.
        return "ActionData - {"
                + "actionId=" + this.actionId
                + ", associateDeviceId=" + this.associateDeviceId
                + ", actionAlias=" + this.actionAlias
                + ", actionIconId=" + this.actionIconId
                + ", actionCode=" + this.actionCode
                + ", actionParameterLen=" + this.actionParameterLen
                + ", actionParameter=" + DataUtil.bytesToHexString(this.actionParameter) + "}";
    }

    @Override
    public int hashCode()
    {
        int prime = 31;
        int result = 1;
        // Uses the 31-based scheme over the same eight fields that equals compares, so equal
        // objects hash equally. A null alias adds 0, and Arrays.hashCode returns 0 for a null
        // parameter array.
        result = prime * result + ((this.actionAlias == null) ? 0 : this.actionAlias.hashCode());
        result = prime * result + this.actionCode;
        result = prime * result + this.actionDelayedTime;
        result = prime * result + this.actionIconId;
        result = prime * result + this.actionId;
        result = prime * result + Arrays.hashCode(this.actionParameter);
        result = prime * result + this.actionParameterLen;
        result = prime * result + this.associateDeviceId;
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires an exact class match, so a subclass instance never equals an ActionData.
        if (getClass() != obj.getClass())
            return false;
        ActionData other = (ActionData) obj;
        if (this.actionAlias == null)
        {
            if (other.actionAlias != null)
                return false;
        }
        else if (!this.actionAlias.equals(other.actionAlias))
            return false;
        if (this.actionCode != other.actionCode)
            return false;
        if (this.actionDelayedTime != other.actionDelayedTime)
            return false;
        if (this.actionIconId != other.actionIconId)
            return false;
        if (this.actionId != other.actionId)
            return false;
        // Arrays.equals compares contents, so two decoded copies with the same bytes match, and
        // two null arrays also match.
        if (!Arrays.equals(this.actionParameter, other.actionParameter))
            return false;
        if (this.actionParameterLen != other.actionParameterLen)
            return false;
        if (this.associateDeviceId != other.associateDeviceId)
            return false;
        return true;
    }

    //get...set...=====================================================================

    public short getActionId()
    {
        return actionId;
    }

    public void setActionId(short actionId)
    {
        this.actionId = actionId;
    }

    public short getAssociateDeviceId()
    {
        return associateDeviceId;
    }

    public void setAssociateDeviceId(short associateDeviceId)
    {
        this.associateDeviceId = associateDeviceId;
    }

    public String getActionAlias()
    {
        return actionAlias;
    }

    public void setActionAlias(String actionAlias)
    {
        this.actionAlias = actionAlias;
    }

    public short getActionIconId()
    {
        return actionIconId;
    }

    public void setActionIconId(short actionIconId)
    {
        this.actionIconId = actionIconId;
    }

    public short getActionCode()
    {
        return actionCode;
    }

    public void setActionCode(short actionCode)
    {
        this.actionCode = actionCode;
    }

    public short getActionParameterLen()
    {
        return actionParameterLen;
    }

    public void setActionParameterLen(short actionParameterLen)
    {
        this.actionParameterLen = actionParameterLen;
    }

    public byte[] getActionParameter()
    {
        return actionParameter;
    }

    public void setActionParameter(byte[] actionParameter)
    {
        // Stores the caller's array without copying it, so later changes to that array show up
        // here and in equals.
        this.actionParameter = actionParameter;
    }

    public void setActionParameter(String actionParameter)
    {
        // Converts the string through DataUtil.hexStringToBytes. actionParameterLen keeps its
        // earlier value.
        this.actionParameter = DataUtil.hexStringToBytes(actionParameter);
    }

    public int getActionDelayedTime()
    {
        return actionDelayedTime;
    }

    public void setActionDelayedTime(int actionDelayedTime)
    {
        this.actionDelayedTime = actionDelayedTime;
    }

}
