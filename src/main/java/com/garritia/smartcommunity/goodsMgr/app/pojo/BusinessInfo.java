package com.garritia.smartcommunity.goodsMgr.app.pojo;

import java.io.Serializable;

/**
 * 
 * 商家信息
 *
 */
public class BusinessInfo implements Serializable {
	
}
