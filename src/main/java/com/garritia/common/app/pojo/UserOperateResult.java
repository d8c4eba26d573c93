/*
 * Marks the results of user operations; it adds nothing to OperateResult.
 */
package com.garritia.common.app.pojo;

/**
 * 用户操作的返回类
 */
public class UserOperateResult extends OperateResult {

	private static final long serialVersionUID = 1L;
}
