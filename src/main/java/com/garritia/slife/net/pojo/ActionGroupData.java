/*
 * Models an action group: an id, a delay and an ordered list of member actions, encoded as a flat
 * cell sequence. getCellPackages writes the id (1041), delay (1544) and count (775) cells, then
 * each member's cells. The queue constructor reads them back in that order and uses the count to
 * decide how many members to poll. actionNum is never set from outside; it is recomputed from the
 * list size.
 */
package com.garritia.slife.net.pojo;

import com.garritia.slife.net.CellPackage;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

/**
 * 动作组数据信息
 */
public class ActionGroupData
{
    //动作组Id
    private short actionGroupId;
    //动作组延时时间
    private int actionGroupDelayedTime;
    //动作组动作数目
    private short actionNum;
    //动作组动作数据list
    private List<ActionGroupActionData> actionDataList = new ArrayList<ActionGroupActionData>();

    public ActionGroupData()
    {
        super();
    }

    public ActionGroupData(Queue<CellPackage> cellQueue)
    {
        this();
        //重新根据CellPackage构建成POJO对象
        //动作组id
        CellPackage cell = cellQueue.poll();
        this.setActionGroupId(cell.getCellValByShort());
        //动作组延时时间
        cell = cellQueue.poll();
        this.setActionGroupDelayedTime(cell.getCellValByInt());

        //动作数
        cell = cellQueue.poll();
        // The count is read as a short, so a negative value runs the loop zero times. Each pass
        // consumes one cell, so a count of 3 takes the next three cells.
        int actSize = cell.getCellValByShort();
        for (int j = 0; j < actSize; j++)
        {
            ActionGroupActionData actionData = new ActionGroupActionData(cellQueue);
            this.addActionGroupActionData(actionData);
        }
        // Sets actionNum from the decoded list size, not from the count cell.
        this.setActionNum();
    }

    /**
     * 描述该对象的单元包。
     * @return
     */
    public List<CellPackage> getCellPackages()
    {
        List<CellPackage> list = new ArrayList<CellPackage>();
        //动作组id
        CellPackage cell = new CellPackage();
        cell.setCellType((short) 1041);
        cell.setCellVal(this.getActionGroupId());
        list.add(cell);

        //动作组延时时间
        cell = new CellPackage();
        cell.setCellType((short) 1544);
        cell.setCellVal(this.getActionGroupDelayedTime());
        list.add(cell);
        //动作数
        cell = new CellPackage();
        cell.setCellType((short) 775);
        // getActionNum refreshes the count from the list size just before it is written.
        cell.setCellVal(this.getActionNum());
        list.add(cell);

        //动作数据list
        List<ActionGroupActionData> actionDataList = this.getActionDataList();
        for (int i = 0; i < actionDataList.size(); i++)
        {
            ActionGroupActionData actionData = actionDataList.get(i);
            list.addAll(actionData.getCellPackages());
        }

        return list;
    }

    @Override
    public int hashCode()
    {
        int prime = 31;
        int result = 1;
        // A null list hashes to 0. Otherwise List.hashCode combines the members' hashCode values
        // in order.
        result = prime * result + ((this.actionDataList == null) ? 0 : this.actionDataList.hashCode());
        result = prime * result + this.actionGroupDelayedTime;
        result = prime * result + this.actionGroupId;
        result = prime * result + this.getActionNum();
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ActionGroupData other = (ActionGroupData) obj;
        if (this.actionDataList == null)
        {
            if (other.actionDataList != null)
                return false;
        }
        else if (!this.actionDataList.equals(other.actionDataList))
            return false;
        if (this.actionGroupDelayedTime != other.actionGroupDelayedTime)
            return false;
        if (this.actionGroupId != other.actionGroupId)
            return false;
        if (this.getActionNum() != other.getActionNum())
            return false;
        return true;
    }

    @Override
    public String toString()
    {
        // Prints the stored actionNum field without refreshing it, so it can lag behind list
        // changes made since the last getActionNum call.
        return "ActionGroupData - {"
                + "actionGroupId=" + this.actionGroupId
                + ", actionGroupDelayedTime=" + this.actionGroupDelayedTime
                + ", actionNum=" + this.actionNum
                + ", actionDataList=" + this.actionDataList + "}";
    }

    //get...set...================================================================

    public short getActionGroupId()
    {
        return actionGroupId;
    }

    public void setActionGroupId(short actionGroupId)
    {
        this.actionGroupId = actionGroupId;
    }

    public int getActionGroupDelayedTime()
    {
        return actionGroupDelayedTime;
    }

    public void setActionGroupDelayedTime(int actionGroupDelayedTime)
    {
        this.actionGroupDelayedTime = actionGroupDelayedTime;
    }

    public short getActionNum()
    {
        // Refreshed on every read so the count tracks list changes. equals and hashCode read the
        // count through this getter.
        this.setActionNum();
        return actionNum;
    }

    private void setActionNum()
    {
        //保证动作数与其列表长度
        if (this.actionDataList != null)
        {
            int length = this.actionDataList.size();
            // A list of 65536 or more entries leaves the previous count in place. Sizes from 32768
            // to 65535 wrap negative in the cast; for example, 40000 becomes -25536.
            if (length < 65536)
                this.actionNum = (short) length;
        }
    }

    public List<ActionGroupActionData> getActionDataList()
    {
        return actionDataList;
    }

    public void setActionDataList(List<ActionGroupActionData> actionDataList)
    {
        // Replaces the list reference without copying it. A null list passes through equals and
        // hashCode, but addActionGroupActionData and getCellPackages then throw.
        this.actionDataList = actionDataList;
    }

    public void addActionGroupActionData(ActionGroupActionData data)
    {
        this.actionDataList.add(data);
    }
}
