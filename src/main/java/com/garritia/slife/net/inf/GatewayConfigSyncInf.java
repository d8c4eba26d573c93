/*
 * Gateway configuration message under command code 0x1502. It holds two server address and port
 * pairs, an alias and three mode values as eight cells. pojoToCell writes them in a fixed order,
 * and cellToPojo reads them back by position in that same order, so adding or moving a cell means
 * changing both methods together. This class does not override equals or hashCode.
 */
package com.garritia.slife.net.inf;

import com.garritia.slife.net.BaseGatewayDataPackage;
import com.garritia.slife.net.CellPackage;

import java.util.Queue;

/**
 * 网关配置<br>
 * <ul>
 * 0x1502 (GatewayConfigSyncInf) - 网关配置值正常（home-homeAgent）<br>
 * </ul>
 * 
 */
public class GatewayConfigSyncInf extends BaseGatewayDataPackage {
	private int serverIP;
	/**
	 * A port above 32767 does not fit a signed short: 8080 stays 8080, but 50000 is stored as
	 * -15536 and has to be read back with Short.toUnsignedInt or & 0xFFFF.
	 */
	private short serverPort;
	private int cloudServerIP;
	private short cloudServerPort;
	private String gatewayAlias;
	private short securityModel;
	private short userModel;
	private short seasonModel;

	public GatewayConfigSyncInf() {
		this.setbMsgCmd((short) 0x1502);
	}

	public GatewayConfigSyncInf(BaseGatewayDataPackage pack) throws Exception {
		this(pack.getDataPack());
	}

	/**
	 * Sets the command code and decodes right away, so all eight cells have to be present in b.
	 */
	public GatewayConfigSyncInf(byte[] b) throws Exception {
		super(b);
		this.setbMsgCmd((short) 0x1502);
		this.decode();
	}

	@Override
	protected void pojoToCell() {
		CellPackage cell;
		cell = new CellPackage();
		cell.setCellType((short) 0x0101);
		cell.setCellVal(serverIP);
		cells.add(cell);

		cell = new CellPackage();
		cell.setCellType((short) 0x0102);
		cell.setCellVal(serverPort);
		cells.add(cell);

		cell = new CellPackage();
		cell.setCellType((short) 0x0103);
		cell.setCellVal(cloudServerIP);
		cells.add(cell);

		cell = new CellPackage();
		cell.setCellType((short) 0x0104);
		cell.setCellVal(cloudServerPort);
		cells.add(cell);

		CellPackage cellGWAlias;
		cellGWAlias = new CellPackage();
		cellGWAlias.setCellType((short) 0x0107);
		// The alias is written into a fixed 16-byte cell, and cellToPojo reads it back with
		// getCellValByTrimStr.
		cellGWAlias.setCellVal(gatewayAlias, 16);
		cells.add(cellGWAlias);

		CellPackage cellSecurityModel;
		cellSecurityModel = new CellPackage();
		cellSecurityModel.setCellType((short) 0x0109);
		// The three mode values are written as shorts in the order security, user, season, each
		// under its own type code.
		cellSecurityModel.setCellVal(securityModel);
		cells.add(cellSecurityModel);

		CellPackage cellUserModel;
		cellUserModel = new CellPackage();
		cellUserModel.setCellType((short) 0x010a);
		cellUserModel.setCellVal(userModel);
		cells.add(cellUserModel);

		CellPackage cellSeasonModel;
		cellSeasonModel = new CellPackage();
		cellSeasonModel.setCellType((short) 0x010b);
		cellSeasonModel.setCellVal(seasonModel);
		cells.add(cellSeasonModel);
	}

	@Override
	protected void cellToPojo() {
		Queue<CellPackage> cellsQueue = this.getCellQueue();
		CellPackage cell;

		/**
		 * 0x0101 - serverIP - 4 字节 局域网服务器IP
		 */
		cell = cellsQueue.poll();
		// Each poll takes the next cell whatever its type code, so the read order here has to
		// match the write order in pojoToCell exactly. A pack with fewer than eight cells makes
		// poll return null and throws NullPointerException at the first missing cell.
		setServerIP(cell.getCellValByInt());

		/**
		 * 0x0102 - serverPort - 2 字节 局域网服务器Port
		 */

		cell = cellsQueue.poll();
		setServerPort(cell.getCellValByShort());

		/**
		 * 0x0103 - cloudServerIP - 4 字节 云服务器IP
		 */
		cell = cellsQueue.poll();
		setCloudServerIP(cell.getCellValByInt());

		/**
		 * 0x0104 - cloudServerPort - 2 字节 云服务器Port
		 */
		cell = cellsQueue.poll();
		setCloudServerPort(cell.getCellValByShort());

		/**
		 * 0x0107 - gatewayAlias - 16 字节 网关别名
		 */
		cell = cellsQueue.poll();
		setGatewayAlias(cell.getCellValByTrimStr());

		/**
		 * 0x0109 - securityModel - 安防模式
		 */
		cell = cellsQueue.poll();
		setSecurityModel(cell.getCellValByShort());

		/**
		 * 0x010a - userModel - 用户模式
		 */
		cell = cellsQueue.poll();
		setUserModel(cell.getCellValByShort());

		/**
		 * 0x010b - seasonModel - 季节模式
		 */
		cell = cellsQueue.poll();
		setSeasonModel(cell.getCellValByShort());
	}

	@Override
	public String toString() {
		// Prints the IP fields as their int values and the ports as signed shorts.
		return "GatewayConfigSyncInf - {serverIP=" + serverIP + ", serverPort=" + serverPort + ", cloudServerIP=" + cloudServerIP
				+ ", cloudServerPort=" + cloudServerPort + ", gatewayAlias=" + gatewayAlias + ", securityModel=" + securityModel
				+ ", userModel=" + userModel + ", seasonModel=" + seasonModel + "}";
	}

	public int getServerIP() {
		return serverIP;
	}

	public void setServerIP(int serverIP) {
		this.serverIP = serverIP;
	}

	public short getServerPort() {
		return serverPort;
	}

	public void setServerPort(short serverPort) {
		this.serverPort = serverPort;
	}

	public int getCloudServerIP() {
		return cloudServerIP;
	}

	public void setCloudServerIP(int cloudServerIP) {
		this.cloudServerIP = cloudServerIP;
	}

	public short getCloudServerPort() {
		return cloudServerPort;
	}

	public void setCloudServerPort(short cloudServerPort) {
		this.cloudServerPort = cloudServerPort;
	}

	public String getGatewayAlias() {
		return gatewayAlias;
	}

	public void setGatewayAlias(String gatewayAlias) {
		this.gatewayAlias = gatewayAlias;
	}

	public short getSecurityModel() {
		return securityModel;
	}

	public void setSecurityModel(short securityModel) {
		this.securityModel = securityModel;
	}

	public short getUserModel() {
		return userModel;
	}

	public void setUserModel(short userModel) {
		this.userModel = userModel;
	}

	public short getSeasonModel() {
		return seasonModel;
	}

	public void setSeasonModel(short seasonModel) {
		this.seasonModel = seasonModel;
	}
}
