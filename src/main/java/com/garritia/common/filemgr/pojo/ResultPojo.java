/*
 * Serializable result object carrying two int values and a message, with a toString for logging.
 */
package com.garritia.common.filemgr.pojo;

import java.io.Serializable;

public class ResultPojo implements Serializable{
	private static final long serialVersionUID = 1L;
	private int related;
	private String msg;
	private int haveHouseRelated;

	public int getRelated() {
		return related;
	}
	public void setRelated(int related) {
		this.related = related;
	}

	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public int getHaveHouseRelated() {
		return haveHouseRelated;
	}
	public void setHaveHouseRelated(int haveHouseRelated) {
		this.haveHouseRelated = haveHouseRelated;
	}
	
	/**
	 * Prints fields in the order haveHouseRelated, msg, related rather than declaration order; a
	 * null msg appears as "null", e.g. "ResultPojo - {haveHouseRelated=0, msg=null, related=0}".
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("ResultPojo - {");
		builder.append("haveHouseRelated=").append(haveHouseRelated);
		builder.append(", msg=").append(msg);
		builder.append(", related=").append(related);
		builder.append("}");
		return builder.toString();
	}
}
