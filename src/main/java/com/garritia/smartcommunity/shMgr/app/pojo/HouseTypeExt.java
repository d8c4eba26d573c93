/*
 * Empty Serializable type; it defines no fields or behavior of its own.
 */
package com.garritia.smartcommunity.shMgr.app.pojo;

import java.io.Serializable;

/**
 * 户型扩充信息
 */
public class HouseTypeExt implements Serializable {

	private static final long serialVersionUID = 1L;
}
