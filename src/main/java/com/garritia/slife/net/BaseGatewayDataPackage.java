/*
 * Builds and parses gateway message frames. A frame is an 18-byte big-endian header (head code,
 * sequence id, 8-byte MAC, app id, body length, command), then a body made of type/length/value
 * cells, then a one-byte XOR check. encode() asks the subclass to turn its fields into cells
 * through pojoToCell(), joins them into the body, and writes the frame into dataPack. decode()
 * does the reverse: it reads dataPack, checks the total length and the XOR, splits the body into
 * cells and hands them to cellToPojo(). The cells list and the header fields are shared state
 * between the two directions.
 */
package com.garritia.slife.net;

import com.garritia.slife.net.util.DataUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public abstract class BaseGatewayDataPackage {
	
	// 网关数据包头部定长字段常量
	public static final short MSG_HEAD = 21930;// 数据包头识别码

	// IP_PORT 数据包头部识别码
	public static final short IP_PORT_MSG_HEAD = 21947;
	
	// 默认发送 IP 地址
	public static final String DEFAULT_SEND_IP_ADDR = "127.0.0.1";
	
	// 默认数据包发送端口
	public static final int DEFAULT_SEND_PORT = 5080;

	// 以 Req 开头的为发送给网关的消息指令
	public static final short cReqLinkCheck = 2;
	public static final short cReqRetrans = 1;
	
	public static final short cReqMulticast = 257;
	
	public static final short cReqGatewaySet = 258;
	public static final short cReqGatewayPwd = 259;
	public static final short cReqHomeModeChg = 260;

	public static final short cReqZigbeeNodeAdd = 513;
	public static final short cReqZigbeeNodeDel = 514;

	public static final short cReqActionCtrl = 1537;
	public static final short cReqSceneCtrl = 1538;
	public static final short cReqSceneGroupCtrl = 1539;

	public static final short cReqAppLogin = 1281;
	public static final short cReqGWLogin = 1281;
	public static final short cReqGWSettingSync = 1282;
	public static final short cReqNodeSettingSync = 1283;
	public static final short cReqDevSettingSync = 1284;
	public static final short cReqSceneSettingSync = 1285;
	public static final short cReqStatusSync = 1286;

	public static final short cReqSceneSet = 1025;
	public static final short cReqSceneGroupSet = 1026;
	public static final short cReqDeviceSet = 769;
	public static final short cReqDeviceDel = 770;
	public static final short cReqActionGroupAdd = 771;
	public static final short cReqActionGroupDel = 772;
	public static final short cReqCustomActionAdd = 773;
	public static final short cReqCustomActionDel = 774;
	public static final short cReqIRLearn = 775;
	public static final short cReqIRSync = 776;
	public static final short cReqSerialSet = 777;
	public static final short cReqTriggerSet = 778;

	// 以 Ack 开头的为网关回复客户端的消息指令
	public static final short cAckRetrans = 129;
	/**
	 * Each Ack code here equals its matching Req code plus 128: 2 gives 130, 257 gives 385 and
	 * 1537 gives 1665 (0x0681).
	 */
	public static final short cAckLinkCheck = 130;
	public static final short cAckMulticast = 385;

	public static final short cAckGatewaySet = 386;
	public static final short cAckGatewayPwd = 387;
	public static final short cAckHomeModeChg = 388;
	public static final short cAckSceneSet = 1153;
	public static final short cAckSceneGroupSet = 1154;
	public static final short cAckDeviceSet = 897;
	public static final short cAckDeviceDel = 898;
	public static final short cAckActionGroupAdd = 899;
	public static final short cAckActionGroupDel = 900;
	public static final short cAckCustomActionAdd = 901;
	public static final short cAckCustomActionDel = 902;
	public static final short cAckIRLearn = 903;
	public static final short cAckIRSync = 904;
	public static final short cAckSerialSet = 905;
	public static final short cAckTriggerSet = 906;
	
	public static final short cAckZigbeeNodeAdd = 641;
	public static final short cAckZigbeeNodeDel = 642;

	public static final short cAckActionCtrl = 0x0681;
	public static final short cAckSceneCtrl = 1666;
	public static final short cAckSceneGroupCtrl = 1667;
	public static final short cAckManualCtrl = 1668;

	public static final short cAckAppLogin = 1409;
	public static final short cAckGWLogin = 1409;
	public static final short cAckGWSettingSync = 1410;
	public static final short cAckNodeSettingSync = 1411;
	public static final short cAckDevSettingSync = 1412;
	public static final short cAckSceneSettingSync = 1413;
	public static final short cAckStatusSync = 1414;

	/**
	 * Each cInf sync code is its cReq sync code plus 4096, for example 1282 + 4096 = 5378.
	 */
	public static final short cInfGWSettingSync = 5378;
	public static final short cInfNodeSettingSync = 5379;
	public static final short cInfDevSettingSync = 5380;
	public static final short cInfSceneSettingSync = 5381;
	public static final short cInfStatusSync = 5382;

	public static final short cInfManualCtrl = 5636;

	/**
	 * Filled by pojoToCell() during encoding or by decodeCell() during decoding; subclasses read
	 * and write it in those two hooks.
	 */
	protected List<CellPackage> cells = new ArrayList<CellPackage>();


	/**
	 * The whole wire frame. It is set by a constructor or setDataPack() before decode(), and
	 * replaced by encode().
	 */
	private byte[] dataPack;

	// 头部识别码(2byte)
	private short gMsgHead = BaseGatewayDataPackage.MSG_HEAD;

	// 数据包序列号(2byte)
	private short gMsgId;

	// 网关MAC(8byte)
	private String gGwMac;

	// APP ID (2byte)
	private short gAppId;

	// 消息体长度(2byte)
	private short gMsgLen;

	// 消息指令(2byte)
	private short bMsgCmd;

	// 消息体，最大64K
	private byte[] bMsgBody;

	// 校验码（异或）(1byte)
	private byte bMsgVrf;

	public BaseGatewayDataPackage() {

	}

	/**
	 * Only stores the bytes; the caller must still call decode() before the header fields or cells
	 * hold anything.
	 */
	public BaseGatewayDataPackage(byte[] data) throws Exception {
		this();
		setDataPack(data);
	}
	
	/**
	 * Unlike the byte[] constructor, this one decodes at once, so a bad length or checksum in the
	 * hex text makes construction throw.
	 */
	public BaseGatewayDataPackage(String hexString) throws Exception {
		this();
		byte[] bytes = DataUtil.hexStringToBytes(hexString);
		setDataPack(bytes);
		decode();
	}

	public Queue<CellPackage> getCellQueue() {
		// The queue is a new LinkedList holding the same cell objects, so polling it does not
		// shrink cells.
		Queue<CellPackage> cellQueue = new LinkedList<CellPackage>();

		for (CellPackage cellPackage : cells) {
			cellQueue.add(cellPackage);
		}

		return cellQueue;
	}

	protected void encodeCell() throws IOException {
		// 加工 cell; cleared first so that encoding twice does not append the same cells again.
		cells.clear();
		// The subclass refills cells here; the body is then the cells' toBytes() output joined in
		// list order.
		pojoToCell();

		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		for (int i = 0; i < cells.size(); i++) {
			CellPackage cell = cells.get(i);

			baos.write(cell.toBytes());
		}

		// Replacing the body here is what lets encode() and getgMsgLen() see the new length.
		setbMsgBody(baos.toByteArray());
	}

	/**
	 * Each cell is a 2-byte type, a 2-byte unsigned length and that many value bytes. For example,
	 * body 00 01 00 03 AA BB CC gives type 1, length 3, value AABBCC, and pos ends at 7, which
	 * equals len, so the loop stops.
	 */
	protected void decodeCell() throws Exception {
		if (bMsgBody == null) {
			throw new Exception("消息体为空");
		}

		int len = bMsgBody.length;
		ByteArrayInputStream bais = new ByteArrayInputStream(bMsgBody);
		int pos = 0;

		cells.clear();

		while (pos < len) {
			CellPackage cell = new CellPackage();

			// 读 cellType
			int readLen = 2;
			short cellType = readShort(bais, pos);
			pos += readLen;
			cell.setCellType(cellType);

			// 读 CellLen
			readLen = 2;
			// Masking reads the length as unsigned, so 0xFFFF becomes 65535 rather than -1.
			int cellLen = readShort(bais, pos) & 0xFFFF;
			pos += readLen;

			// A cell claiming more bytes than the body still holds aborts decoding before
			// cellToPojo() runs.
			if (cellLen > len - pos) {
				throw new Exception("cell长度不正确，cellLen：" + cellLen + ", remain: " + (len - pos));
			}

			// 读cellVal
			readLen = cellLen;
			byte[] cellVal = readBytes(bais, pos, readLen);
			pos += readLen;
			cell.setCellVal(cellVal);

			cell.getCellLen();

			// 添加cell
			cells.add(cell);
		}

		// 加工 cell
		cellToPojo();
	}

	/**
	 * Frame size is the body length plus 18 header bytes plus 1 check byte; a 5-byte body gives a
	 * 24-byte frame. getgMsgLen() also recomputes gMsgLen from the new body, which is why the
	 * length written below matches the body.
	 */
	public void encode() throws Exception {
		encodeCell();

		int packageLen = (getgMsgLen() & 0xFFFF) + 18 + 1;
		dataPack = new byte[packageLen];

		int pos = 0;
		byte[] tempData = null;
		// 【2byte】协议头
		tempData = DataUtil.shortToByteForBE(gMsgHead);
		pos = copyToData(tempData, dataPack, pos);
		// 【2byte】消息序列号
		tempData = DataUtil.shortToByteForBE(gMsgId);
		pos = copyToData(tempData, dataPack, pos);
		// 【8byte】网关MAC地址
		tempData = DataUtil.hexStringToBytes(gGwMac);
		pos = copyToData(tempData, dataPack, pos);
		// 【2byte】用户ID
		tempData = DataUtil.shortToByteForBE(gAppId);
		pos = copyToData(tempData, dataPack, pos);
		// 【2byte】消息体长度
		tempData = DataUtil.shortToByteForBE(gMsgLen);
		pos = copyToData(tempData, dataPack, pos);
		// 【2byte】消息指令
		tempData = DataUtil.shortToByteForBE(bMsgCmd);
		pos = copyToData(tempData, dataPack, pos);
		// 【长度小于64K】消息体
		tempData = bMsgBody;
		pos = copyToData(tempData, dataPack, pos);
		// 【1byte】校验码(消息指令与消息体的所有byte异或)

		tempData = new byte[1];
		bMsgVrf = generateVrf();
		tempData[0] = getbMsgVrf();
		copyToData(tempData, dataPack, pos);
	}

	/**
	 * Fields must be read in wire order, because each read takes the stream's next bytes.
	 */
	public void decode() throws Exception {
		if (dataPack == null) {
			throw new Exception("数据为空");
		}

		int len = dataPack.length;
		ByteArrayInputStream bais = new ByteArrayInputStream(dataPack);
		int pos = 0;
		int readLen = 0;

		// 【2byte】协议头
		readLen = 2;
		gMsgHead = readShort(bais, pos);
		pos += readLen;
		// 【2byte】消息序列号
		readLen = 2;
		gMsgId = readShort(bais, pos);
		pos += readLen;
		// 【8byte】网关MAC地址
		readLen = 8;
		gGwMac = readHexStr(bais, pos, readLen);
		pos += readLen;
		// 【2byte】用户ID
		readLen = 2;
		gAppId = readShort(bais, pos);
		pos += readLen;
		// 【2byte】消息体长度
		readLen = 2;
		gMsgLen = readShort(bais, pos);
		pos += readLen;

		// 后续距离长度，以“消息体长度”解析，检验消息体是否完整，不完整则抛出异常
		int bodyLen = gMsgLen & 0xFFFF;
		int dataLen = bodyLen + 18 + 1;
		// The total length is checked before the command and body are read, so truncated or padded
		// frames are rejected without reading past the data.
		if (dataLen != len) {
			throw new Exception("数据大小不正确，len：" + len + ", dataLen: " + dataLen);
		}

		// 【2byte】消息指令
		readLen = 2;
		bMsgCmd = readShort(bais, pos);
		pos += readLen;
		// 【长度小于64K】消息体
		readLen = bodyLen;
		bMsgBody = readBytes(bais, pos, readLen);
		pos += readLen;
		// 【1byte】校验码
		readLen = 1;
		bMsgVrf = readByte(bais, pos);
		pos += readLen;

		// 校验校准码是否正确，不正确则抛出异常
		if (!checkVrf()) {
			throw new Exception("校验码检验失败，vrf：" + bMsgVrf);
		}

		// 解析 cell
		decodeCell();
	}

	/**
	 * Returns the next write position; a null source copies nothing and leaves the position
	 * unchanged.
	 */
	protected int copyToData(byte[] fromData, byte[] toData, int startFlag) {
		int len = 0;

		if (fromData != null) {
			len = fromData.length;

			System.arraycopy(fromData, 0, toData, startFlag, len);
		}

		return startFlag + len;
	}

	/**
	 * Bytes come from the stream's current position, so each call advances the shared stream.
	 */
	protected byte[] readBytes(ByteArrayInputStream bais, int offset, int len) {
		byte[] bytes = new byte[len];

		bais.read(bytes, 0, len);

		return bytes;
	}

	protected byte readByte(ByteArrayInputStream bais, int offset) {
		return readBytes(bais, offset, 1)[0];
	}

	protected short readShort(ByteArrayInputStream bais, int offset) {
		byte[] bytes = readBytes(bais, offset, 2);

		short value = DataUtil.byteToShortForBE(bytes);

		return value;
	}

	protected String readStr(ByteArrayInputStream bais, int offset, int len) {
		byte[] bytes = readBytes(bais, offset, len);

		String result = DataUtil.BytesToString(bytes);

		return result;
	}

	protected String readHexStr(ByteArrayInputStream bais, int offset, int len) {
		byte[] bytes = readBytes(bais, offset, len);

		String result = DataUtil.bytesToHexString(bytes);

		return result;
	}

	/**
	 * 生成校验码(异或)
	 */
	public byte generateVrf() {
		int vrf = 0;

		byte[] bCmd = DataUtil.shortToByteForBE(bMsgCmd);
		vrf = bCmd[0] ^ bCmd[1];

		// 异或
		if (this.bMsgBody != null) {
			for (byte b : bMsgBody) {
				vrf ^= b;
			}
		}

		return (byte) (vrf & 0xff);
	}

	/**
	 * 检验数据的校验码(异或)是否正确 return true - 正确，false - 错误
	 */
	public boolean checkVrf() {
		boolean checkResult = false;

		byte r = generateVrf();

		if (r == bMsgVrf) {
			checkResult = true;
		}

		return checkResult;
	}

	@Override
	public String toString() {
		return printPackage();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Arrays.hashCode(bMsgBody);
		result = prime * result + bMsgCmd;
		result = prime * result + bMsgVrf;
		result = prime * result + gAppId;
		result = prime * result + ((gGwMac == null) ? 0 : gGwMac.hashCode());
		result = prime * result + gMsgHead;
		result = prime * result + gMsgId;
		result = prime * result + gMsgLen;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		BaseGatewayDataPackage other = (BaseGatewayDataPackage) obj;
		if (!Arrays.equals(bMsgBody, other.bMsgBody))
			return false;
		if (bMsgCmd != other.bMsgCmd)
			return false;
		if (bMsgVrf != other.bMsgVrf)
			return false;
		if (gAppId != other.gAppId)
			return false;
		if (gGwMac == null) {
			if (other.gGwMac != null)
				return false;
		} else if (!gGwMac.equals(other.gGwMac))
			return false;
		if (gMsgHead != other.gMsgHead)
			return false;
		if (gMsgId != other.gMsgId)
			return false;
		if (gMsgLen != other.gMsgLen)
			return false;
		return true;
	}

	/**
	 * The MAC and check byte are printed as stored, while the other header shorts go through
	 * shortToHexString.
	 */
	public String printPackage() {
		return "BassGatewayDataPackage - {gMsgHead="
				+ DataUtil.shortToHexString(gMsgHead) + ", gMsgId="
				+ DataUtil.shortToHexString(gMsgId) + ", gGwMac="
				+ gGwMac + ", gAppId=" + DataUtil.shortToHexString(gAppId)
				+ ", gMsgLen=" + gMsgLen + ", bMsgCmd="
				+ DataUtil.shortToHexString(bMsgCmd) + ", bMsgBody="
				+ DataUtil.bytesToHexString(bMsgBody) + ", bMsgVrf="
				+ bMsgVrf + "}";
	}

	public String getDataPackForHexStr() {
		return DataUtil.bytesToHexString(dataPack);
	}

	public byte[] getDataPack() {
		return dataPack;
	}

	public void setDataPack(byte[] dataPack) {
		this.dataPack = dataPack;
	}

	public int getgMsgHead() {
		return gMsgHead;
	}

	public void setgMsgHead(short gMsgHead) {
		this.gMsgHead = gMsgHead;
	}

	public short getgMsgId() {
		return gMsgId;
	}

	public void setgMsgId(short gMsgId) {
		this.gMsgId = gMsgId;
	}

	public String getgGwMac() {
		return gGwMac;
	}

	public void setgGwMac(String gGwMac) {
		// The MAC is stored in upper case for equals() and hashCode(), but decode() assigns the
		// field directly and skips this step.
		this.gGwMac = (gGwMac != null ? gGwMac.toUpperCase() : null);
	}

	public short getgMsgLen() {
		// Always recomputed from the current body before it is returned, so the value follows
		// setbMsgBody() rather than the last decoded header.
		setgMsgLen();
		return gMsgLen;
	}

	private void setgMsgLen() {
		int length = bMsgBody != null ? bMsgBody.length : 0;

		// The length is stored only when it fits the two-byte field, that is below 65536.
		if (length < 65536) {
			gMsgLen = (short) length;
		}
	}

	public short getbMsgCmd() {
		return bMsgCmd;
	}

	public void setbMsgCmd(short bMsgCmd) {
		this.bMsgCmd = bMsgCmd;
	}

	public byte[] getbMsgBody() {
		return bMsgBody;
	}

	/**
	 * The array is stored by reference, and the check byte is not refreshed until encode() or
	 * checkVrf() recomputes it.
	 */
	public void setbMsgBody(byte[] bMsgBody) {
		this.bMsgBody = bMsgBody;
	}

	public byte getbMsgVrf() {
		return bMsgVrf;
	}

	public short getgAppId() {
		return gAppId;
	}

	public void setgAppId(short gAppId) {
		this.gAppId = gAppId;
	}

	/**
	 * 加工pojo到cell
	 */
	protected abstract void pojoToCell();

	/**
	 * 加工cell到pojo
	 */
	protected abstract void cellToPojo();

	// 准备发送的IP地址
	private String sendIp = DEFAULT_SEND_IP_ADDR;
	
	// 准备发送的端口号
	private int sendPort = DEFAULT_SEND_PORT;

	/**
	 * 获取发送的IP地址
	 * @return ip地址
	 */
	public String getSendIp() {
		return sendIp;
	}

	/**
	 * 设置发送的IP地址
	 * @param serverIp ip地址
	 */
	public void setSendIp(String serverIp) {
		// Null is accepted without checks; the field is simply replaced.
		this.sendIp = serverIp;
	}

	/**
	 * 获取发送的端口号
	 * @return 端口号
	 */
	public int getSendPort() {
		return sendPort;
	}

	/**
	 * 设置发送的端口号
	 * @param serverPort 端口号
	 */
	public void setSendPort(int serverPort) {
		// The value is stored as given, with no range check against valid port numbers.
		this.sendPort = serverPort;
	}
}
