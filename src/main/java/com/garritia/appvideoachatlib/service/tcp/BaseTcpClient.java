/*
 * Keeps a MINA TCP client connected to a host and port supplied by a subclass, and reconnects on
 * its own whenever the session closes. startServer reads the subclass settings and calls
 * connServer, which builds a connector whose filter chain is reconnection, logging, then a UTF-8
 * CRLF text-line codec, and blocks until a connect succeeds. A close passes through the
 * reconnection filter, which retries on the closing callback. isKeep is the stop flag shared by
 * both retry loops, and stopServer clears it. isOnline and the listener are updated through
 * onConnected, onDisconnect and onReconnect.
 */
package com.garritia.appvideoachatlib.service.tcp;

import com.garritia.appkits.system.DateUtil;

import java.net.InetSocketAddress;
import java.nio.charset.Charset;

import org.apache.mina.core.RuntimeIoException;
import org.apache.mina.core.filterchain.IoFilter;
import org.apache.mina.core.filterchain.IoFilterAdapter;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.LineDelimiter;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;
import org.apache.mina.filter.logging.LoggingFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseTcpClient
{
	/**
	 * TCP客户端接口
	 */
	public interface TcpClientListener
	{
		/**
		 * 连上服务器后回调
		 * 
		 * @param session
		 */
		public void onConnected(IoSession session);

		/**
		 * 断开服务器后回调
		 * 
		 * @param session
		 */
		public void onDisconnect(IoSession session);

		/**
		 * 重连服务器时回调
		 * 
		 * @param session
		 */
		public void onReconnect(IoSession session);
	}

	/**
	 * 打印日志对象
	 */
	private static Logger logger = LoggerFactory.getLogger(BaseTcpClient.class);

	/**
	 * 操作监听器
	 */
	private TcpClientListener clientListener;

	/**
	 * 客户端连接
	 */
	protected NioSocketConnector connector = null;

	/**
	 * 客户端连接会话
	 */
	protected IoSession session = null;

	/**
	 * 主机地址
	 */
	private String host;

	/**
	 * 端口号
	 */
	private int port;

	/**
	 * IoHandler适配器
	 */
	private IBaseIoHandler ioHandlerAdapter;

	/**
	 * service 连接状态标识
	 */
	private boolean isOnline;

	/**
	 * 是否保持重连
	 */
	protected boolean isKeep = true;

	/**
	 * 服务器名称标识
	 */
	private String serverName;

	/**
	 * 链接超时时间, 默认为 15秒
	 */
	protected long connectTimeout;

	/**
	 * 断线重连时间间隔, 默认为 5秒
	 */
	protected long reconnectInterval;

	/**
	 * 无操作时间间隔, 默认30秒
	 */
	protected int bothIdle;

	/**
	 * 构造方法
	 */
	public BaseTcpClient()
	{
		// getServerName is called here, so the server name is read once, at construction, not on
		// each start.
		init();
	}

	/**
	 * 启动Server服务
	 */
	public void startServer()
	{
		// Setting isKeep back to true lets a client stopped by stopServer start again; connServer
		// builds a new connector each time.
		this.isKeep = true;
		// Host, port and handler are read from the subclass on every start, so a later start can
		// target a different server.
		this.host = getHost();
		this.port = getPort();
		this.ioHandlerAdapter = getIoHandlerAdapter();
		// Blocks the calling thread until a connect succeeds, isKeep turns false, or an exception
		// other than RuntimeIoException ends the loop.
		connServer();
	}

	/**
	 * 释放Server服务
	 * 
	 * @throws Exception
	 */
	public void stopServer() throws Exception
	{
		// isKeep must be cleared before the handler is destroyed, so that no retry loop reconnects
		// to a destroyed handler.
		disconnectServer();
		this.ioHandlerAdapter.destroy();
	}

	/**
	 * 初始化
	 */
	private void init()
	{
		this.isOnline = false;
		this.serverName = getServerName();
		// Timeouts are in milliseconds: 15000 ms connect timeout and 5000 ms between retries.
		this.connectTimeout = 15000;
		this.reconnectInterval = 5000;
		// Passed to setIdleTime, which takes seconds, so both-idle fires after 30 s without reads
		// or writes.
		this.bothIdle = 30;
	}

	/**
	 * 返回service服务端是否在线
	 * 
	 * @return
	 */
	public boolean isOnline()
	{
		// True only between onConnected and the next onDisconnect; connServer also resets it to
		// false before connecting.
		return this.isOnline;
	}

	/**
	 * 设置回调listener
	 * 
	 * @param clientListener
	 */
	public void setClientListener(TcpClientListener clientListener)
	{
		this.clientListener = clientListener;
	}

	/**
	 * 发送数据
	 * 
	 * @param msg
	 */
	public void sendData(String msg)
	{
		// session stays null until the first connect attempt returns; until then, and while
		// disconnected, the message is dropped without notice.
		if (session != null && session.isConnected())
			session.write(msg);
	}

	/**
	 * 连接服务器
	 */
	private void connServer()
	{
		try
		{
			logger.debug("开始连接 {} 服务器......", this.serverName);

			this.connector = new NioSocketConnector();

			this.connector.setConnectTimeoutMillis(this.connectTimeout);
			// sessionClosed here passes the close on down the chain to the handler, then keeps
			// retrying inside the closing callback, waiting reconnectInterval (5000 ms by default)
			// before each attempt, until one connects or isKeep is false.
			this.connector.getFilterChain().addFirst("reconnection", new IoFilterAdapter()
			{
				@Override
				public void sessionClosed(IoFilter.NextFilter nextFilter, IoSession ioSession) throws Exception
				{
					logger.debug("{} 服务[{}:{}]连接已断开", serverName, host, port);

					// The close is forwarded first, so the handler sees sessionClosed before the
					// listener's onDisconnect and before any reconnect attempt.
					nextFilter.sessionClosed(ioSession);

					onDisconnect();

					if (isKeep)
					{
						while (isKeep)
						{
							try
							{
								Thread.sleep(reconnectInterval);

								onReconnect();

								ConnectFuture future = connector.connect();
								// When the attempt fails, getSession throws RuntimeIoException;
								// the catch below logs it and the loop tries again.
								future.awaitUninterruptibly();

								// The new session replaces the closed one, so sendData writes to
								// it from then on.
								session = future.getSession();

								if (session.isConnected())
								{
									logger.debug("{} 断线重连[{}:{}]成功", serverName, host, port);

									onConnected();

									break;
								}
							}
							catch (Exception ex)
							{
								// Also catches an interrupted sleep, so an interrupt does not stop
								// this loop; only isKeep does.
								logger.debug("重连 {} 失败, 3秒再连接一次: {}", serverName, ex.getMessage());
							}
						}
					}
				}
			});

			this.connector.getFilterChain().addLast("logger", new LoggingFilter());
			// Lines are encoded and decoded as UTF-8 with CRLF as the delimiter, so each sendData
			// string goes out with CRLF added, and each received line reaches the handler as a
			// String.
			this.connector.getFilterChain().addLast(
					"codec",
					new ProtocolCodecFilter(new TextLineCodecFactory(Charset.forName("UTF-8"), LineDelimiter.WINDOWS.getValue(),
							LineDelimiter.WINDOWS.getValue())));
			this.connector.getSessionConfig().setReadBufferSize(2048);
			// With the 30 s default, the handler's sessionIdle is called after 30 s without
			// traffic in either direction.
			this.connector.getSessionConfig().setIdleTime(IdleStatus.BOTH_IDLE, this.bothIdle);
			this.connector.setHandler(this.ioHandlerAdapter);
			// Setting the default address lets both retry loops call connect() without arguments.
			this.connector.setDefaultRemoteAddress(new InetSocketAddress(this.host, this.port));

			this.isOnline = false;

			while (this.isKeep)
			{
				try
				{
					// onReconnect runs before every attempt, including the first, when session may
					// still be null.
					onReconnect();

					ConnectFuture future = this.connector.connect();
					future.awaitUninterruptibly();

					this.session = future.getSession();
					if (this.session.isConnected())
					{
						logger.debug("连接服务端{}:{}[成功], 时间:{}", this.host, this.port, DateUtil.getCurrDate());
						onConnected();
						break;
					}
				}
				catch (RuntimeIoException e)
				{
					logger.debug("连接服务端{}:{}[失败], 时间:{}, 异常内容:{}", this.host, this.port, DateUtil.getCurrDate(), e.getMessage());
					// An InterruptedException from this sleep is not caught here; it leaves the
					// loop and is logged by the outer catch.
					Thread.sleep(this.reconnectInterval);
				}
			}
		}
		catch (Exception ex)
		{
			// Any exception that reaches this point ends all connect attempts; the caller gets no
			// error and isOnline stays false.
			logger.error("连接 {} 服务失败....", this.serverName, ex);
		}
	}

	/**
	 * 回调
	 */
	private void onConnected()
	{
		// isOnline is set before the listener is called, so the listener already sees the client
		// as online.
		this.isOnline = true;

		if (clientListener != null)
			clientListener.onConnected(this.session);
	}

	/**
	 * 回调
	 */
	private void onDisconnect()
	{
		this.isOnline = false;

		if (clientListener != null)
			clientListener.onDisconnect(this.session);
	}

	/**
	 * 回调
	 */
	private void onReconnect()
	{
		// The session passed here is null on the first attempt and the closed previous session on
		// later ones.
		if (clientListener != null)
			clientListener.onReconnect(this.session);
	}

	/**
	 * 断开连接
	 * 
	 * @throws Exception
	 */
	private void disconnectServer() throws Exception
	{
		// Clearing isKeep ends a running retry loop after its current attempt. Clearing the chain
		// removes the reconnection filter, so closes caused by dispose do not start new retries.
		this.isKeep = false;
	
		this.connector.getFilterChain().clear();
		this.connector.dispose(false);
	}

	/**
	 * 返回主机IP地址
	 * 
	 * @return
	 */
	protected abstract String getHost();

	/**
	 * 返回主机端口号
	 * 
	 * @return
	 */
	protected abstract int getPort();

	/**
	 * 返回服务器名称标识
	 * 
	 * @return
	 */
	protected abstract String getServerName();

	/**
	 * 返回IoHandlerAdapter对象
	 * 
	 * @return
	 */
	protected abstract IBaseIoHandler getIoHandlerAdapter();
}
