/*
 * Holds one notice: a primary key id, a separate nId, and content, image URL, title and type as
 * strings. The accessor names keep the lowercase "n" after get and set, as in getnId, which
 * matches the field names exactly. The five-argument constructor leaves id at 0.
 */
package com.garritia.appvideoachatlib.db.model;

public class MachineNoticeInfo {
    private int id; // 主键
    /**
     * This is distinct from the primary key id. The two are set independently, and the shorter
     * constructor sets only this one.
     */
    private int nId;
    private String nContent;
    private String nImgUrl;
    private String nTitle;
    /**
     * Unlike the int or Integer type fields in the other records, this type is a String.
     */
    private String nType;

    /**
     * This constructor leaves both ids at 0 and all four strings null.
     */
    public MachineNoticeInfo() {

    }

    public MachineNoticeInfo(int nId, String nContent, String nImgUrl, String nTitle, String nType) {
        this.nId = nId;
        this.nContent = nContent;
        this.nImgUrl = nImgUrl;
        this.nTitle = nTitle;
        this.nType = nType;
    }

    /**
     * Takes id first and then the same five values as the shorter constructor.
     */
    public MachineNoticeInfo(int id, int nId, String nContent, String nImgUrl, String nTitle, String nType) {
        super();
        this.id = id;
        this.nId = nId;
        this.nContent = nContent;
        this.nImgUrl = nImgUrl;
        this.nTitle = nTitle;
        this.nType = nType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getnId() {
        return nId;
    }

    public void setnId(int nId) {
        this.nId = nId;
    }

    public String getnContent() {
        return nContent;
    }

    public void setnContent(String nContent) {
        this.nContent = nContent;
    }

    public String getnImgUrl() {
        return nImgUrl;
    }

    public void setnImgUrl(String nImgUrl) {
        this.nImgUrl = nImgUrl;
    }

    public String getnTitle() {
        return nTitle;
    }

    public void setnTitle(String nTitle) {
        this.nTitle = nTitle;
    }

    public String getnType() {
        return nType;
    }

    public void setnType(String nType) {
        this.nType = nType;
    }

    @Override
    public String toString() {
        return "MachineNoticeInfo [id=" + id + ", nId=" + nId + ", nContent=" + nContent + ", nImgUrl=" + nImgUrl + ", nTitle=" + nTitle + ", nType=" + nType + "]";
    }

}
