/*
 * A merchant category node: the fields inherited from CommonType plus a list of child categories
 * of the same type, so categories can form a tree of any depth.
 */
package com.garritia.smartcommunity.orderMgr.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 商家类目
 *
 */
public class BusinessType extends CommonType implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private List<BusinessType> subTypes;

	public List<BusinessType> getSubTypes() {
		return subTypes;
	}

	public void setSubTypes(List<BusinessType> subTypes) {
		this.subTypes = subTypes;
	}

	
}
