/*
 * Holds one floor record: unit id, floor id, floor number and floor name, plus a primary key id.
 * The four-argument constructor leaves id at 0.
 */
package com.garritia.appvideoachatlib.db.model;

public class FloorInfo {
    private int id; // 主键
    private int UnitId; // 单元ID
    private int FloorId; // 楼层Id
    private int FloorNum; // 楼号
    private String FloorName; // 楼号名字

    public FloorInfo() {
    }

    /**
     * This constructor takes Integer arguments but stores them in int fields, so each one is
     * auto-unboxed. Passing null for any of them throws a NullPointerException before the object
     * is built.
     */
    public FloorInfo(Integer unitId, Integer floorId, Integer floorNum, String floorName) {
        UnitId = unitId;
        FloorId = floorId;
        FloorNum = floorNum;
        FloorName = floorName;
    }

    /**
     * Unlike the boxed form above, this constructor takes ints throughout, so it can never be
     * given null.
     */
    public FloorInfo(int id, int unitId, int floorId, int floorNum, String floorName) {
        super();
        this.id = id;
        UnitId = unitId;
        FloorId = floorId;
        FloorNum = floorNum;
        FloorName = floorName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUnitId() {
        return UnitId;
    }

    public void setUnitId(int unitId) {
        UnitId = unitId;
    }

    public int getFloorId() {
        return FloorId;
    }

    public void setFloorId(int floorId) {
        FloorId = floorId;
    }

    public int getFloorNum() {
        return FloorNum;
    }

    public void setFloorNum(int floorNum) {
        FloorNum = floorNum;
    }

    public String getFloorName() {
        return FloorName;
    }

    public void setFloorName(String floorName) {
        FloorName = floorName;
    }

}
