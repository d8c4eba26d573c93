/*
 * Holds one to-do record for a user: its id, the type and business service it belongs to, the
 * related order id, a message and a date. Every field is a String stored and returned unchanged,
 * so any format, including that of the date, is fixed by whoever fills the object, and unset
 * fields stay null.
 */
package com.garritia.smartcommunity.userMgr.app.pojo;

import java.io.Serializable;

/**
 * 待办对象
 *
 */
public class UserTodoInfo implements Serializable {

	/**
	 * Fixed serialization id so serialized records stay readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	
	//记录id
	private	String	id;
	//待办类型id
	private	String	todoTypeId;
	//待办类型名称
	private	String	todoTypeName;
	//业务服务id
	private	String	busiServId;
	
	//待办服务名称
	private	String	busiServName;
	
	//商机id
	private	String	orderId;
	
	//待办信息
	private	String 	todoMsg;

	//待办日期
	private	String	todoDate;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTodoTypeId() {
		return todoTypeId;
	}
	public void setTodoTypeId(String todoTypeId) {
		this.todoTypeId = todoTypeId;
	}
	public String getTodoTypeName() {
		return todoTypeName;
	}
	public void setTodoTypeName(String todoTypeName) {
		this.todoTypeName = todoTypeName;
	}
	/**
	 * Id and name of the service are set independently; nothing checks that busiServName matches
	 * busiServId.
	 */
	public String getBusiServId() {
		return busiServId;
	}
	public void setBusiServId(String busiServId) {
		this.busiServId = busiServId;
	}
	public String getBusiServName() {
		return busiServName;
	}
	public void setBusiServName(String busiServName) {
		this.busiServName = busiServName;
	}
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public String getTodoMsg() {
		return todoMsg;
	}
	public void setTodoMsg(String todoMsg) {
		this.todoMsg = todoMsg;
	}
	/**
	 * Returned exactly as stored with no parsing or validation, so comparing two dates as text
	 * only orders them correctly if both use the same format.
	 */
	public String getTodoDate() {
		return todoDate;
	}
	public void setTodoDate(String todoDate) {
		this.todoDate = todoDate;
	}
	
	
}
