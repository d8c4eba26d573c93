/*
 * Holds a gateway's IP address and its two UDP ports as plain settable values; toString prints all
 * three for logging.
 */
package com.garritia.slife.net.device;

/**
 * 网关设备信息：IP地址、接收端口与发送端口
 */
public class GatewayDevice {

	// 网关IP地址
	private String ip;

	// 网关接收数据的UDP端口，0 表示未设置
	private int recPort;

	// 网关发送数据的UDP端口
	private int sendPort;

	public GatewayDevice() {
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public int getRecPort() {
		return recPort;
	}

	public void setRecPort(int recPort) {
		this.recPort = recPort;
	}

	public int getSendPort() {
		return sendPort;
	}

	public void setSendPort(int sendPort) {
		this.sendPort = sendPort;
	}

	@Override
	public String toString() {
		// An unset ip prints as null, and unset ports print as 0.
		return "GatewayDevice - {ip=" + ip + ", recPort=" + recPort + ", sendPort=" + sendPort + "}";
	}
}
