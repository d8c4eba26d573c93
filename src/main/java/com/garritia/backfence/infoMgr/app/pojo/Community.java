/*
 * Holds a residential community as an id and a name, the pair needed to show a choice and store
 * the picked id.
 */
package com.garritia.backfence.infoMgr.app.pojo;

import java.io.Serializable;

/**
 * 小区 (注册时选择)
 */
public class Community implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;	// 小区ID
	private String communityName;	// 小区名称

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getCommunityName() {
		return communityName;
	}

	public void setCommunityName(String communityName) {
		this.communityName = communityName;
	}

}
