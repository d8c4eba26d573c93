package com.garritia.slife.net.util;

import java.nio.charset.Charset;
import java.util.regex.Pattern;

/**
 * 字节、十六进制字符串、数值与IP地址之间的转换工具。
 * <ul>
 * <li>名称带 ForBE 的方法按大端（网络字节序）处理，协议数据包都用这些方法；</li>
 * <li>byteToInt(byte[])、byteToLong(byte[]) 按小端处理（留影文件的长度与时间字段）；</li>
 * <li>字符串按 UTF-8 编码；</li>
 * <li>十六进制字符串为大写、无分隔符。</li>
 * </ul>
 */
public class DataUtil {

	private static final Charset CHARSET = Charset.forName("UTF-8");

	private static final char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();

	// IP地址的每一段为 0-255
	private static final Pattern IP_PATTERN = Pattern
			.compile("^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");

	// IP地址转换后的字节长度：4段，每段2个字节（大端）
	private static final int IP_BYTES_LEN = 8;

	private DataUtil() {
	}

	/**
	 * 字节数组按 UTF-8 转为字符串，末尾的0不去掉
	 * @param bytes 字节数组，为 null 时返回 null
	 */
	public static String BytesToString(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		return new String(bytes, CHARSET);
	}

	/**
	 * 字符串按 UTF-8 转为字节数组
	 * @param str 字符串，为 null 时返回 null
	 */
	public static byte[] StringToBytes(String str) {
		if (str == null) {
			return null;
		}
		return str.getBytes(CHARSET);
	}

	/**
	 * 字符串按 UTF-8 转为定长字节数组，不足部分补0，超出部分截掉（不截断半个字符）
	 * @param str 字符串，为 null 时得到全0的数组
	 * @param len 字节长度
	 */
	public static byte[] StringToBytes(String str, int len) {
		byte[] result = new byte[len];
		if (str == null) {
			return result;
		}
		byte[] bytes = str.getBytes(CHARSET);
		int copyLen = bytes.length;
		if (copyLen > len) {
			copyLen = len;
			// 回退到一个完整字符的边界（UTF-8 后续字节为 10xxxxxx）
			while (copyLen > 0 && (bytes[copyLen] & 0xC0) == 0x80) {
				copyLen--;
			}
		}
		System.arraycopy(bytes, 0, result, 0, copyLen);
		return result;
	}

	/**
	 * 单个字节转为无符号整数(0-255)
	 */
	public static int byteToInt(byte b) {
		return b & 0xFF;
	}

	/**
	 * 字节数组(最多4个字节)按小端转为整数
	 */
	public static int byteToInt(byte[] bytes) {
		return (int) byteToLong(bytes);
	}

	/**
	 * 字节数组(最多4个字节)按大端转为整数
	 */
	public static int byteToIntForBE(byte[] bytes) {
		return (int) byteToLongForBE(bytes);
	}

	/**
	 * 字节数组(最多8个字节)按小端转为长整数
	 */
	public static long byteToLong(byte[] bytes) {
		long value = 0;
		if (bytes == null) {
			return value;
		}
		for (int i = bytes.length - 1; i >= 0; i--) {
			value = (value << 8) | (bytes[i] & 0xFF);
		}
		return value;
	}

	/**
	 * 字节数组(最多8个字节)按大端转为长整数
	 */
	public static long byteToLongForBE(byte[] bytes) {
		long value = 0;
		if (bytes == null) {
			return value;
		}
		for (int i = 0; i < bytes.length; i++) {
			value = (value << 8) | (bytes[i] & 0xFF);
		}
		return value;
	}

	/**
	 * 字节数组(最多2个字节)按大端转为短整数
	 */
	public static short byteToShortForBE(byte[] bytes) {
		return (short) byteToLongForBE(bytes);
	}

	/**
	 * 短整数按大端转为2个字节
	 */
	public static byte[] shortToByteForBE(short value) {
		return toBytesForBE(value, 2);
	}

	/**
	 * 整数按大端转为4个字节
	 */
	public static byte[] intToByteForBE(int value) {
		return toBytesForBE(value, 4);
	}

	/**
	 * 长整数按大端转为8个字节
	 */
	public static byte[] longToByteForBE(long value) {
		return toBytesForBE(value, 8);
	}

	private static byte[] toBytesForBE(long value, int len) {
		byte[] bytes = new byte[len];
		for (int i = len - 1; i >= 0; i--) {
			bytes[i] = (byte) (value & 0xFF);
			value >>= 8;
		}
		return bytes;
	}

	/**
	 * 字节数组转为大写十六进制字符串，无分隔符，如 {0x55, (byte) 0xAA} 为 "55AA"
	 * @param bytes 字节数组，为 null 时返回 null
	 */
	public static String bytesToHexString(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			sb.append(HEX_CHARS[(b >> 4) & 0x0F]);
			sb.append(HEX_CHARS[b & 0x0F]);
		}
		return sb.toString();
	}

	/**
	 * 短整数转为4位大写十六进制字符串，如 21930 为 "55AA"
	 */
	public static String shortToHexString(short value) {
		return bytesToHexString(shortToByteForBE(value));
	}

	/**
	 * 十六进制字符串转为字节数组。
	 * <ul>
	 * <li>大小写均可，开头的 "0x" 去掉；</li>
	 * <li>非十六进制字符（空格等分隔符）跳过，如 "AA 06 EE" 为 3 个字节；</li>
	 * <li>有效字符为奇数个时在前面补0，如 "1" 为 {0x01}。</li>
	 * </ul>
	 * @param hexString 十六进制字符串，为 null 时返回 null
	 */
	public static byte[] hexStringToBytes(String hexString) {
		if (hexString == null) {
			return null;
		}
		String str = hexString.trim();
		if (str.startsWith("0x") || str.startsWith("0X")) {
			str = str.substring(2);
		}

		StringBuilder digits = new StringBuilder(str.length() + 1);
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (Character.digit(c, 16) >= 0 && c < 128) {
				digits.append(c);
			}
		}
		if (digits.length() % 2 != 0) {
			digits.insert(0, '0');
		}

		byte[] bytes = new byte[digits.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			int high = Character.digit(digits.charAt(i * 2), 16);
			int low = Character.digit(digits.charAt(i * 2 + 1), 16);
			bytes[i] = (byte) ((high << 4) | low);
		}
		return bytes;
	}

	/**
	 * 是否为 IPv4 地址，如 "192.168.1.114"
	 */
	public static boolean isIpAddr(String ip) {
		if (ip == null) {
			return false;
		}
		return IP_PATTERN.matcher(ip).matches();
	}

	/**
	 * IPv4 地址转为8个字节：4段，每段按大端占2个字节，如 "192.168.1.114" 为 00C000A800010072
	 * @param ip IPv4 地址，需先用 isIpAddr 检查
	 */
	public static byte[] ipToBytes(String ip) {
		String[] parts = ip.split("\\.");
		byte[] bytes = new byte[IP_BYTES_LEN];
		for (int i = 0; i < parts.length && i < 4; i++) {
			byte[] part = shortToByteForBE((short) Integer.parseInt(parts[i]));
			System.arraycopy(part, 0, bytes, i * 2, 2);
		}
		return bytes;
	}

	/**
	 * 8个字节转为 IPv4 地址，与 ipToBytes 相反
	 */
	public static String bytesToIp(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 4; i++) {
			byte[] part = { bytes[i * 2], bytes[i * 2 + 1] };
			if (i > 0) {
				sb.append('.');
			}
			sb.append(byteToIntForBE(part));
		}
		return sb.toString();
	}
}
