/*
 * Holds one file record's id, url, creation time and explanation, all fixed by the constructor and
 * read only through getters.
 */
package com.garritia.appbackfencelib.db.model;

/**
 * The file record kept in t_file_info.
 */
public class FileInfo {

	private int id;
	private String url;
	private String createTime;
	private String explain;

	public FileInfo(int id, String url, String createTime, String explain) {
		this.id = id;
		this.url = url;
		this.createTime = createTime;
		this.explain = explain;
	}

	public int getId() {
		return id;
	}

	public String getUrl() {
		return url;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getExplain() {
		return explain;
	}
}
