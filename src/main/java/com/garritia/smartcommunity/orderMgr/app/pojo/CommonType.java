/*
 * Empty Serializable base with no state; subclasses inherit only serializability.
 */
package com.garritia.smartcommunity.orderMgr.app.pojo;

import java.io.Serializable;

/**
 * 类目的基类
 */
public class CommonType implements Serializable {

	private static final long serialVersionUID = 1L;
}
