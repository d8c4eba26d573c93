/*
 * Holds one community row, read-only once built. The two-argument constructor leaves id at 0, and
 * the three-argument one delegates to it before setting id, which no getter exposes.
 */
package com.garritia.appvideoachatlib.db.model;

/**
 * A community (小区) of t_community_info.
 */
public class CommunityInfo {
	private int id; // 主键
	private int CommunityId;
	private String CommunityName;

	public CommunityInfo(int communityId, String communityName) {
		CommunityId = communityId;
		CommunityName = communityName;
	}

	public CommunityInfo(int id, int communityId, String communityName) {
		this(communityId, communityName);
		this.id = id;
	}

	public int getCommunityId() {
		return CommunityId;
	}

	public String getCommunityName() {
		return CommunityName;
	}
}
