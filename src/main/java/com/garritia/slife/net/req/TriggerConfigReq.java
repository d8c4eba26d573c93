/*
 * Builds and parses the trigger chain configuration message, command 778, as an ordered series of
 * typed cells. pojoToCell writes the condition id (type 2049), the associated action id (2050),
 * the item count (2051) and then every item's own cells. cellToPojo polls the cells back in that
 * same order and lets each ConditionalConstraintItemData take its own cells from the shared queue.
 * Callers never set the count: it is recomputed from the list size whenever it is read and after
 * parsing.
 */
package com.garritia.slife.net.req;

import com.garritia.slife.net.BaseGatewayDataPackage;
import com.garritia.slife.net.CellPackage;
import com.garritia.slife.net.pojo.ConditionalConstraintItemData;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

import org.apache.commons.collections.CollectionUtils;

/**
 * 触发连锁配置请求下发协议
 */
public class TriggerConfigReq extends BaseGatewayDataPackage {
    private short conId;
    private short assActionId;
    /**
     * Holds 0 until setConconstraintNum first runs, so reading the field directly, as toString
     * does, can lag behind the list.
     */
    private short conconstraintNum; //动态计算，不需要设置
    private List<ConditionalConstraintItemData> conditionalConstraintItemDataList;

    public TriggerConfigReq(BaseGatewayDataPackage baseGatewayDataPackage) throws Exception{
        // Delegates to the byte-array constructor, so the wrapped package's bytes are decoded into
        // this object.
        this(baseGatewayDataPackage.getDataPack());
    }

    /**
     * 反序列化构造函数
     * @param dataPack
     */
    public TriggerConfigReq(byte[] dataPack) throws Exception{
        super(dataPack);
        setbMsgCmd((short) 778);
        // Created before decode() so that items parsed in cellToPojo have a list to be added to.
        this.conditionalConstraintItemDataList = new ArrayList<ConditionalConstraintItemData>();
        decode();
    }

    /**
     * 空构造函数
     */
    public TriggerConfigReq() {
        setbMsgCmd((short) 778);
        this.conditionalConstraintItemDataList = new ArrayList<ConditionalConstraintItemData>();
    }

    public void addConditionalConstraintItemData(ConditionalConstraintItemData item) {
        this.conditionalConstraintItemDataList.add(item);
    }

    @Override
    protected void pojoToCell() {
        CellPackage conId = new CellPackage();
        conId.setCellType((short) 2049);
        conId.setCellVal(getConId());
        cells.add(conId);

        CellPackage assActionId = new CellPackage();
        assActionId.setCellType((short) 2050);
        assActionId.setCellVal(getAssActionId());
        cells.add(assActionId);

        CellPackage conconstraintNum = new CellPackage();
        conconstraintNum.setCellType((short) 2051);
        // The getter recomputes the count from the list first, so with one added item this cell
        // carries 1 and always matches the items written below.
        conconstraintNum.setCellVal(getConconstraintNum());
        cells.add(conconstraintNum);

        // Item cells follow the count with no separator, so a reader can only split them by the
        // count and by each item consuming exactly its own cells.
        for (int i = 0; i < this.conditionalConstraintItemDataList.size(); i++) {
            ConditionalConstraintItemData conditionalConstraintItemData = this.conditionalConstraintItemDataList.get(i);
            cells.addAll(conditionalConstraintItemData.getCellPackages());
        }
    }

    @Override
    protected void cellToPojo() {
        Queue<CellPackage> cellsQueue = getCellQueue();

        // Polling must follow the write order of pojoToCell; if the queue runs out, poll returns
        // null and the getter call throws NullPointerException.
        CellPackage conId = cellsQueue.poll();
        setConId(conId.getCellValByShort());

        CellPackage assActionId = cellsQueue.poll();
        setAssActionId(assActionId.getCellValByShort());

        CellPackage conconstraintNum = cellsQueue.poll();
        // If the decoded count is zero or negative, the loop does not run and no items are read.
        int num = conconstraintNum.getCellValByShort();
        for (int i = 0; i < num; i++) {
            ConditionalConstraintItemData conditionalConstraintItemData = new ConditionalConstraintItemData(cellsQueue);
            addConditionalConstraintItemData(conditionalConstraintItemData);
        }
        // Recomputes the count from the list, so the field reflects the items actually added
        // rather than the raw cell value.
        setConconstraintNum();
    }

    @Override
    public String toString() {
        return "TriggerConfigReq - {" +
                "conId=" + conId +
                ", assActionId=" + assActionId +
                ", conconstraintNum=" + conconstraintNum +
                ", conditionalConstraintItemDataList=" + conditionalConstraintItemDataList +
                '}';
    }

    @Override
    public int hashCode() {
        int hash = super.hashCode();

        // Mixes the fields into the base hash; any change to this set should match the fields
        // compared in equals.
        hash = hash * 31 + assActionId;
        hash = hash * 31 + conId;
        hash = hash * 31 + conconstraintNum;
        hash = hash * 31 + ((conditionalConstraintItemDataList == null) ? 0 : conditionalConstraintItemDataList.hashCode());

        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        boolean b = true;

        if (this == obj) {
            b = true;
        } else if (!super.equals(obj)) {
            b = false;
        } else if (getClass() != obj.getClass()) {
            b = false;
        } else {
            TriggerConfigReq other = (TriggerConfigReq) obj;

            if (assActionId != other.assActionId) {
                b = false;
            } else if (conId != other.conId) {
                b = false;
            } else if (conconstraintNum != other.conconstraintNum) {
                b = false;
            } else if (conditionalConstraintItemDataList == null) {
                if (other.conditionalConstraintItemDataList != null) {
                    b = false;
                }
            } else if (!CollectionUtils.isEqualCollection(conditionalConstraintItemDataList, other.conditionalConstraintItemDataList)) {
                b = false;
            }
        }

        return b;
    }

    public short getConId() {
        return conId;
    }

    public void setConId(short conId) {
        this.conId = conId;
    }

    public short getAssActionId() {
        return assActionId;
    }

    public void setAssActionId(short assActionId) {
        this.assActionId = assActionId;
    }

    public short getConconstraintNum() {
        // Recomputed on every read so the value follows items added after construction.
        setConconstraintNum();

        return conconstraintNum;
    }

    private void setConconstraintNum() {
        // 动态计算数量
        if (this.conditionalConstraintItemDataList != null) {
            int size = this.conditionalConstraintItemDataList.size();

            // Sizes from 32768 to 65535 wrap to negative shorts, for example 40000 becomes -25536.
            // Sizes of 65536 or more leave the previous count in place.
            if (size < 65536) {
                this.conconstraintNum = (short) size;
            }
        }
    }
    public List<ConditionalConstraintItemData> getConditionalConstraintItemDataList() {
        return conditionalConstraintItemDataList;
    }

    /**
     * Replaces the list. With null, the count stops updating and addConditionalConstraintItemData
     * throws NullPointerException.
     */
    public void setConditionalConstraintItemDataList(List<ConditionalConstraintItemData> conditionalConstraintItemDataList) {
        this.conditionalConstraintItemDataList = conditionalConstraintItemDataList;
    }
}
