/*
 * Declares only two private fields, pId and pName, with no constructors or accessors.
 */
package com.garritia.appvideoachatlib.db.model;

public class PersonalInfo {//个人信息
	
	private int pId;
	private String pName;
	
}
