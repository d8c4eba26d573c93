package com.garritia.slife.net.event;

import com.garritia.slife.net.BaseGatewayDataPackage;

import java.io.Serializable;

/**
 * 网关数据接收处理线程事件
 * <ul>事件必须实现该类,并实现ActionEvent与getId</ul>
 */
public abstract class UdpRecEvent implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 事件ID，同一ID只保留最后添加的事件
	 * @return 事件ID
	 */
	public abstract int getId();

	/**
	 * 处理事件的具体方法
	 * @param pack 接收到的网关数据包
	 */
	public abstract void ActionEvent(BaseGatewayDataPackage pack);
}
