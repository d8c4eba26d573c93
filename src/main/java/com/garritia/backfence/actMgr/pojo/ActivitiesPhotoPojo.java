package com.garritia.backfence.actMgr.pojo;

import java.io.Serializable;

/**
 * 活动照片表记录
 */
public class ActivitiesPhotoPojo implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer activitiesId;	// 活动ID

	public Integer getActivitiesId() {
		return activitiesId;
	}

	public void setActivitiesId(Integer activitiesId) {
		this.activitiesId = activitiesId;
	}

}
