/*
 * One door-unlock log entry: date, address and time as strings, plus an int id. There is no no-arg
 * constructor, and the three-argument form leaves id at 0.
 */
package com.garritia.appvideoachatlib.db.model;

public class OpenLockLogInfo {
    private int id;
    /**
     * The date and time are kept in separate unparsed strings. Sorting entries by them depends
     * entirely on the format the caller writes.
     */
    private String  openLockDate;
    private String openLockAddress;
    private String openLockTime;

    public OpenLockLogInfo(int id, String openLockDate, String openLockAddress, String openLockTime) {
        super();
        this.id = id;
        this.openLockDate = openLockDate;
        this.openLockAddress = openLockAddress;
        this.openLockTime = openLockTime;
    }

    /**
     * Omits id, so id keeps its default of 0.
     */
    public OpenLockLogInfo(String openLockDate, String openLockAddress, String openLockTime) {
        this.openLockDate = openLockDate;
        this.openLockAddress = openLockAddress;
        this.openLockTime = openLockTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOpenLockDate() {
        return openLockDate;
    }

    public void setOpenLockDate(String openLockDate) {
        this.openLockDate = openLockDate;
    }

    public String getOpenLockAddress() {
        return openLockAddress;
    }

    public void setOpenLockAddress(String openLockAddress) {
        this.openLockAddress = openLockAddress;
    }

    public String getOpenLockTime() {
        return openLockTime;
    }

    public void setOpenLockTime(String openLockTime) {
        this.openLockTime = openLockTime;
    }

    /**
     * Prints all four fields in declaration order.
     */
    @Override
    public String toString() {
        return "OpenLockLogInfo [id=" + id + ", openLockDate=" + openLockDate + ", openLockAddress=" + openLockAddress + ", openLockTime=" + openLockTime + "]";
    }

}
