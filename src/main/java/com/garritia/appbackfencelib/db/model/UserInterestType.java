/*
 * Holds one of a user's interest types as written to and read from the t_user_interest table by
 * UserInterestTypeDAOImpl. It keeps the local row id, interestId, name, two image or file ids and
 * the owning userId.
 */
package com.garritia.appbackfencelib.db.model;

public class UserInterestType {
    
    private Integer id;
    
    private String interestName;
    
    private Integer interestImgId;
    
    private Integer titleFileId;
    
   private Integer interestId;
   
   /**
    * Bound as the last insert value by the DAO; null here is passed straight through to the table.
    */
   private Integer userId;
   
    

    public UserInterestType (){
        super();
    }

    /**
     * The parameter order id, interestId, name, image id, title file id, userId matches the DAO's
     * call when it reads rows. The assignments run in a different order, which has no effect.
     */
    public UserInterestType(Integer id, Integer interestId, String interestName, Integer interestImgId,
			Integer titleFileId, Integer userId) {
		super();
		this.id = id;
		this.interestName = interestName;
		this.interestImgId = interestImgId;
		this.titleFileId = titleFileId;
		this.interestId = interestId;
		this.userId = userId;
	}

	/**
	 * Boxes the int id; interestId, image ids and userId stay null, and the DAO's insert would
	 * bind those nulls unchanged.
	 */
	public UserInterestType(int id, String interestName) {
        super();
        this.id = id;
        this.interestName = interestName;
    }
    
    public Integer getId() {
        return id;
    }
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
    
    public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	/**
	 * Prints all six fields, interestId right after id.
	 */
	@Override
	public String toString() {
		return "UserInterestType [id=" + id + ", interestId=" + interestId
				+ ", interestName=" + interestName + ", interestImgId="
				+ interestImgId + ", titleFileId=" + titleFileId + ", userId=" + userId + "]";
	}

    
}
