/*
 * Describes one permission entry with an id, a name, a parent id, a key and a value. As a subtype
 * of OperateResult, it can be passed wherever an OperateResult is expected. Setters store values
 * unchecked, and all fields start as null.
 */
package com.garritia.smartcommunity.sipMgr.app.pojo;

import com.garritia.common.app.pojo.OperateResult;

public class SipPurview extends OperateResult
{
    private static final long serialVersionUID = -2511307099549145752L;
    private Integer purviewId;
    private String purviewName;
    /**
     * A boxed Integer, so null is possible; nothing here checks that it names an existing
     * purviewId.
     */
    private Integer parentPurviewId;
    private String purviewKey;
    private String purviewVal;
    
    public Integer getPurviewId()
    {
        return purviewId;
    }
    public void setPurviewId(Integer purviewId)
    {
        this.purviewId = purviewId;
    }
    public String getPurviewName()
    {
        return purviewName;
    }
    public void setPurviewName(String purviewName)
    {
        this.purviewName = purviewName;
    }
    public Integer getParentPurviewId()
    {
        return parentPurviewId;
    }
    public void setParentPurviewId(Integer parentPurviewId)
    {
        this.parentPurviewId = parentPurviewId;
    }
    public String getPurviewKey()
    {
        return purviewKey;
    }
    public void setPurviewKey(String purviewKey)
    {
        this.purviewKey = purviewKey;
    }
    public String getPurviewVal()
    {
        return purviewVal;
    }
    public void setPurviewVal(String purviewVal)
    {
        this.purviewVal = purviewVal;
    }
    
    /**
     * Prints only the five fields declared here; any state that OperateResult holds is left out of
     * the text.
     */
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("SipPurview - {");
        sb.append("purviewId=").append(this.purviewId);
        sb.append(", purviewName=").append(this.purviewName);
        sb.append(", parentPurviewId=").append(this.parentPurviewId);
        sb.append(", purviewKey=").append(this.purviewKey);
        sb.append(", purviewVal=").append(this.purviewVal);
        sb.append("}");
        return sb.toString();
    }
}
