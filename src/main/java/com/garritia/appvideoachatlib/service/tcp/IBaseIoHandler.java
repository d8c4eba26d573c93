/*
 * MINA IoHandler with a destroy hook; stopServer calls it after disconnecting.
 */
package com.garritia.appvideoachatlib.service.tcp;

import org.apache.mina.core.service.IoHandler;

public interface IBaseIoHandler extends IoHandler
{
	/**
	 * 销毁对象
	 */
	public void destroy();
}
