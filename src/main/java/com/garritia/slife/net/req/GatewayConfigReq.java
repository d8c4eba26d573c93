/*
 * Carries the gateway's base settings upstream under command code 0x0102: two server address and
 * port pairs, two passwords, a gateway name, a home id and three mode values. pojoToCell appends
 * eleven cells typed 0x0101 to 0x010B in a fixed order, and cellToPojo polls them back in that
 * same order, so the two methods must change together. The main method round-trips a request with
 * an empty body through encode and decode and prints both results.
 */
package com.garritia.slife.net.req;

import com.garritia.slife.net.BaseGatewayDataPackage;
import com.garritia.slife.net.CellPackage;
import com.garritia.slife.net.util.DataUtil;

import java.util.Queue;

/**
 * 网关基础配置设置通讯包(上行)
 */
public class GatewayConfigReq extends BaseGatewayDataPackage {
	/**
	 * Addresses are held as plain ints and read back with the int getter rather than as text.
	 */
	private int serverIP;
	/**
	 * Ports are shorts, so values above 32767 are held as negatives: 8080 stays 8080, while 40000
	 * becomes -25536.
	 */
	private short serverPort;
	private int cloudServerIP;
	private short cloudServerPort;
	private String authenPwd;
	private String updatePwd;
	private String gatewayAlias;
	private int homeID;
	private short seasonModel;
	private short securityModel;
	private short userModel;
	public GatewayConfigReq() {
		setbMsgCmd((short) 0x0102);
	}
	public GatewayConfigReq(BaseGatewayDataPackage pack) throws Exception {
		this(pack.getDataPack());
	}
	/**
	 * decode() runs at the end of construction, after the command code is set.
	 */
	public GatewayConfigReq(byte[] b) throws Exception {
		super(b);
		setbMsgCmd((short) 0x0102);
		decode();
	}
	@Override
	protected void pojoToCell() {
		CellPackage cell;
		// 服务器IP
		cell = new CellPackage();
		cell.setCellType((short) 0x0101);
		cell.setCellVal(this.serverIP);
		cells.add(cell);
		// 服务器端口
		cell = new CellPackage();
		cell.setCellType((short) 0x0102);
		cell.setCellVal(this.serverPort);
		cells.add(cell);
		// 云服务器IP
		cell = new CellPackage();
		cell.setCellType((short) 0x0103);
		cell.setCellVal(this.cloudServerIP);
		cells.add(cell);
		// 云服务器端口
		cell = new CellPackage();
		cell.setCellType((short) 0x0104);
		cell.setCellVal(this.cloudServerPort);
		cells.add(cell);
		// 认证密码
		cell = new CellPackage();
		cell.setCellType((short) 0x0105);
		// The second argument 8 is the width handed to the cell; cellToPojo reads the value back
		// with the trimming string getter.
		cell.setCellVal(this.authenPwd, 8);
		cells.add(cell);
		// 更新密码
		cell = new CellPackage();
		cell.setCellType((short) 0x0106);
		cell.setCellVal(this.updatePwd, 8);
		cells.add(cell);
		// 网关名称
		cell = new CellPackage();
		cell.setCellType((short) 0x0107);
		// The name gets a width of 16, twice that of each password.
		cell.setCellVal(this.gatewayAlias, 16);
		cells.add(cell);
		// 家庭ID
		cell = new CellPackage();
		cell.setCellType((short) 0x0108);
		cell.setCellVal(this.homeID);
		cells.add(cell);
		// 安防模式
		cell = new CellPackage();
		cell.setCellType((short) 0x0109);
		cell.setCellVal(this.securityModel);
		cells.add(cell);
		// 用户模式
		cell = new CellPackage();
		cell.setCellType((short) 0x010A);
		cell.setCellVal(this.userModel);
		cells.add(cell);
		// 季节模式
		cell = new CellPackage();
		cell.setCellType((short) 0x010B);
		cell.setCellVal(this.seasonModel);
		cells.add(cell);
	}

	@Override
	protected void cellToPojo() {
		// Positional read: each poll takes the next cell whatever its type, so this sequence must
		// match pojoToCell, and a missing cell gives null and a NullPointerException on the next
		// call.
		Queue<CellPackage> cellsQueue = this.getCellQueue();
		CellPackage cell;
		// Cell 1 : 服务器IP
		cell = cellsQueue.poll();
		this.setServerIP(cell.getCellValByInt());
		// Cell 2 : 服务器端口
		cell = cellsQueue.poll();
		this.setServerPort(cell.getCellValByShort());
		// Cell 3 : 云服务器IP
		cell = cellsQueue.poll();
		this.setCloudServerIP(cell.getCellValByInt());
		// Cell 4 : 云服务器端口
		cell = cellsQueue.poll();
		this.setCloudServerPort(cell.getCellValByShort());
		// Cell 5 : 认证密码
		cell = cellsQueue.poll();
		this.setAuthenPwd(cell.getCellValByTrimStr());
		// Cell 6 : 更新密码
		cell = cellsQueue.poll();
		this.setUpdatePwd(cell.getCellValByTrimStr());
		// Cell 7 : 网关名称
		cell = cellsQueue.poll();
		this.setGatewayAlias(cell.getCellValByTrimStr());
		// Cell 8 : 家庭ID
		cell = cellsQueue.poll();
		this.setHomeID(cell.getCellValByInt());
		
		// Cell 9 : 安防模式
		cell = cellsQueue.poll();
		this.setSecurityModel(cell.getCellValByShort());
		
		// Cell 10 : 自定义用户模式
		cell = cellsQueue.poll();
		this.setUserModel(cell.getCellValByShort());
		
		// Cell 11 : 季节模式
		cell = cellsQueue.poll();
		this.setSeasonModel(cell.getCellValByShort());
	}


	@Override
	public String toString() {
		return "GatewayConfigReq - {serverIP=" + serverIP + ", serverPort="
				+ serverPort + ", cloudServerIP=" + cloudServerIP
				+ ", cloudServerPort=" + cloudServerPort + ", authenPwd="
				+ authenPwd + ", updatePwd=" + updatePwd + ", gatewayAlias="
				+ gatewayAlias + ", homeID=" + homeID + ", seasonModel="
				+ seasonModel + ", securityModel=" + securityModel
				+ ", userModel=" + userModel + "}";
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// Every encoded field takes part, with null strings contributing 0.
		result = prime * result
				+ ((authenPwd == null) ? 0 : authenPwd.hashCode());
		result = prime * result + cloudServerIP;
		result = prime * result + cloudServerPort;
		result = prime * result
				+ ((gatewayAlias == null) ? 0 : gatewayAlias.hashCode());
		result = prime * result + homeID;
		result = prime * result + seasonModel;
		result = prime * result + securityModel;
		result = prime * result + serverIP;
		result = prime * result + serverPort;
		result = prime * result
				+ ((updatePwd == null) ? 0 : updatePwd.hashCode());
		result = prime * result + userModel;
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Parent fields are compared first; getClass then rules out subclasses, so a subclass
		// instance with equal fields is still unequal.
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		GatewayConfigReq other = (GatewayConfigReq) obj;
		if (authenPwd == null) {
			if (other.authenPwd != null)
				return false;
		} else if (!authenPwd.equals(other.authenPwd))
			return false;
		if (cloudServerIP != other.cloudServerIP)
			return false;
		if (cloudServerPort != other.cloudServerPort)
			return false;
		if (gatewayAlias == null) {
			if (other.gatewayAlias != null)
				return false;
		} else if (!gatewayAlias.equals(other.gatewayAlias))
			return false;
		if (homeID != other.homeID)
			return false;
		if (seasonModel != other.seasonModel)
			return false;
		if (securityModel != other.securityModel)
			return false;
		if (serverIP != other.serverIP)
			return false;
		if (serverPort != other.serverPort)
			return false;
		if (updatePwd == null) {
			if (other.updatePwd != null)
				return false;
		} else if (!updatePwd.equals(other.updatePwd))
			return false;
		if (userModel != other.userModel)
			return false;
		return true;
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

	public String getAuthenPwd() {
		return authenPwd;
	}

	public void setAuthenPwd(String authenPwd) {
		this.authenPwd = authenPwd;
	}

	public String getUpdatePwd() {
		return updatePwd;
	}

	public void setUpdatePwd(String updatePwd) {
		this.updatePwd = updatePwd;
	}

	public String getGatewayAlias() {
		return gatewayAlias;
	}

	public void setGatewayAlias(String gatewayAlias) {
		this.gatewayAlias = gatewayAlias;
	}

	public int getHomeID() {
		return homeID;
	}

	public void setHomeID(int homeID) {
		this.homeID = homeID;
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

	/**
	 * Round-trip demo: only message id 10, app id 101 and the MAC string are set, so every body
	 * field is still zero or null when encoded.
	 */
	public static void main(String[] args) {
		GatewayConfigReq g = new GatewayConfigReq();
		short id = 10;
		short appId = 101;
		String gGwMac = "0000000000A1B2C3";
		g.setgMsgId(id);
		g.setgGwMac(gGwMac);
		g.setgAppId(appId);
		try {
			g.encode();
			byte[] dataPack = g.getDataPack();						
			System.out.println(DataUtil.bytesToHexString(dataPack));
			
			// The bytes from encode() are loaded into a fresh instance and decoded, so printing g1
			// shows which values survive the round trip.
			GatewayConfigReq g1 = new GatewayConfigReq();
			g1.setDataPack(dataPack);
			g1.decode();
			System.out.println(g1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
