/*
 * Carries a single action reference inside an action group and round-trips it as one cell of type
 * 1025. getCellPackages writes that cell, and the queue constructor polls it back. Equality and
 * hashing depend only on actionId.
 */
package com.garritia.slife.net.pojo;

import com.garritia.slife.net.CellPackage;
import com.garritia.slife.net.util.DataUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

public class ActionGroupActionData
{
    //动作id
    private short actionId;

    public ActionGroupActionData()
    {
        super();
    }

    public ActionGroupActionData(Queue<CellPackage> cellQueue)
    {
        this();
        //重新根据CellPackage构建成POJO对象
        //动作id
        CellPackage cell = cellQueue.poll();
        // Consumes exactly one cell, so ActionGroupData can call this once per action on a shared
        // queue. With an empty queue, poll returns null and this line throws NullPointerException.
        this.setActionId(cell.getCellValByShort());
    }

    /**
     * 描述该对象的单元包。
     * @return
     */
    public List<CellPackage> getCellPackages()
    {
        List<CellPackage> list = new ArrayList<CellPackage>();
        //动作id
        CellPackage cell = new CellPackage();
        cell.setCellType((short) 1025);
        cell.setCellVal(this.getActionId());
        list.add(cell);
        return list;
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

    @Override
    public String toString()
    {
        // Shows the id through DataUtil.shortToHexString, not in decimal.
        return "ActionGroupActionData - {actionId=" + DataUtil.shortToHexString(this.actionId) + "}";
    }

    @Override
    public int hashCode()
    {
        // Equals 31 * 1 + actionId after the short widens to int, so actionId 5 gives 36 and -1
        // gives 30.
        return 31 + this.actionId;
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
        ActionGroupActionData other = (ActionGroupActionData) obj;
        if (this.actionId != other.actionId)
            return false;
        return true;
    }

}
