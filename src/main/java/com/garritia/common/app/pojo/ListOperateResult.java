/*
 * Carries an operation status plus a list that starts empty, so getList never returns null; add
 * appends items in call order.
 */
package com.garritia.common.app.pojo;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表操作的返回类.
 * 在操作状态之外带回一个对象列表
 */
public class ListOperateResult<T> extends OperateResult {

	private static final long serialVersionUID = 1L;

	private List<T> list = new ArrayList<T>();

	public void add(T obj) {
		list.add(obj);
	}

	public List<T> getList() {
		return list;
	}
}
