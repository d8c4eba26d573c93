/*
 * Plain holder for an interest type: local row id, interestId, name, and two image or file ids,
 * with getters, setters and a toString that prints all five fields.
 */
package com.garritia.appbackfencelib.db.model;

public class InterestType {
    
    private Integer id;
    
    private String interestName;
    
    private Integer interestImgId;
    
    private Integer titleFileId;
    
   private Integer interestId;
    

    public InterestType (){
        super();
    }

    /**
     * Parameter order puts interestId second, ahead of the name, unlike the field declarations.
     */
    public InterestType(Integer id,Integer interestId, String interestName, Integer interestImgId, Integer titleFileId) {
        super();
        this.id = id;
        this.interestId = interestId;
        this.interestName = interestName;
        this.interestImgId = interestImgId;
        this.titleFileId = titleFileId;
       
    }
    /**
     * Takes id as an int boxed into the Integer field; interestId, interestImgId and titleFileId
     * stay null.
     */
    public InterestType(int id, String interestName) {
        super();
        this.id = id;
        this.interestName = interestName;
    }
    
    public Integer getId() {
        return id;
    }
    /**
     * Wrapper setters accept null, and a later unboxing of that value would throw.
     */
    public void setId(Integer id) {
        this.id = id;
    }
    public String getInterestName() {
        return interestName;
    }
    public void setInterestName(String interestName) {
        this.interestName = interestName;
    }
    public Integer getInterestImgId() {
        return interestImgId;
    }
    public void setInterestImgId(Integer interestImgId) {
        this.interestImgId = interestImgId;
    }
    public Integer getTitleFileId() {
        return titleFileId;
    }
    public void setTitleFileId(Integer titleFileId) {
        this.titleFileId = titleFileId;
    }

    public Integer getInterestId() {
        return interestId;
    }

    public void setInterestId(Integer interestId) {
        this.interestId = interestId;
    }

    @Override
    public String toString() {
        return "InterestType [id=" + id + ", interestId=" + interestId + ", interestName=" + interestName
                + ", interestImgId=" + interestImgId + ", titleFileId=" + titleFileId
                + "]";
    }
    
}
