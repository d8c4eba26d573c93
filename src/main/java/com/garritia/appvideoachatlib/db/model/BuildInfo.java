/*
 * Holds one building row. The three-argument constructor leaves id at 0, the four-argument one
 * delegates to it and then sets id, and nothing reads id back.
 */
package com.garritia.appvideoachatlib.db.model;

/**
 * A building (楼栋) of t_build_info.
 */
public class BuildInfo {
	private int id; // 主键
	private int CommunityId;
	private int BuildId;
	private String BuildName;

	public BuildInfo(int communityId, int buildId, String buildName) {
		CommunityId = communityId;
		BuildId = buildId;
		BuildName = buildName;
	}

	public BuildInfo(int id, int communityId, int buildId, String buildName) {
		this(communityId, buildId, buildName);
		this.id = id;
	}

	public int getCommunityId() {
		return CommunityId;
	}

	public int getBuildId() {
		return BuildId;
	}

	public String getBuildName() {
		return BuildName;
	}
}
