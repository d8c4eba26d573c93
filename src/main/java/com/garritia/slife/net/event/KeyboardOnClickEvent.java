/*
 * Abstract, serializable callback whose subclasses receive each key press as a string through
 * ActionEvent.
 */
package com.garritia.slife.net.event;

import java.io.Serializable;

/**
 * 键盘点击处理线程事件
 * <ul>事件必须实现该类,并实现ActionEvent</ul>
 */
public abstract class KeyboardOnClickEvent implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * 处理事件的具体方法
	 * @param character 按键的字符串形式
	 */
	public abstract void ActionEvent(String character);
}
