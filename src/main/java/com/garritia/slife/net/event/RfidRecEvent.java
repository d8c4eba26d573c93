/*
 * Abstract, serializable callback whose subclasses receive the card information for each read
 * through ActionEvent.
 */
package com.garritia.slife.net.event;

import com.garritia.slife.net.inf.RfidCardInf;

import java.io.Serializable;

/**
 * 读卡处理线程事件
 * <ul>事件必须实现该类,并实现ActionEvent</ul>
 */
public abstract class RfidRecEvent implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 处理事件的具体方法
	 * @param cardInf 卡信息
	 */
	public abstract void ActionEvent(RfidCardInf cardInf);
}
