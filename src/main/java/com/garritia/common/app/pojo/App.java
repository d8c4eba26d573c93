/*
 * Builds and checks a request signature made of the MD5 hex digest of the app key plus a
 * millisecond timestamp, then a comma and that same timestamp. The getSign variants without a
 * timestamp use the current time, getSignForHttpHead wraps the result as a single HTTP header
 * pair, and verifySign splits an incoming value, checks the time window and recomputes the digest
 * to compare.
 */
package com.garritia.common.app.pojo;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

/**
 * App 构造时需要带上签名值和时间戳,服务器处理时,
 * 需检测时间戳前后2分钟误差,及时间戳生成的签名值.
 * 以防止请求被截取并重放
 */
public class App {
	public static final String HTTP_HEAD_SIGN_KEY = "X-RJSVR-Request-Sign";
	
	/** 应用的KEY,不可变更和重复 */
	public static final String APP_KEY = "YOUR_APP_KEY";
	
	
	public static NameValuePair[] getSignForHttpHead(){
		NameValuePair[] head =  {
				new NameValuePair(HTTP_HEAD_SIGN_KEY, getSign())};
		return head;
	}
	
	public static String getSign(){
		long timestamp = getTimestamp();
		return getSign(APP_KEY, timestamp);
	}
	
	public static String getSign(String appKey){
		long timestamp = getTimestamp();
		return getSign(appKey, timestamp);
	}
	
	public static String getSign(String appKey, long timestamp){
		// The hash input is APP_KEY concatenated with the decimal timestamp, so timestamp 1500
		// gives a result of the 32-character digest, a comma, then 1500.
		String tempStr = APP_KEY+timestamp;

		return stringMD5(tempStr)+","+timestamp;
	}
	
	public static long getTimestamp(){
		return new Date().getTime();
	}

	public static String stringMD5(String input) {
		
		String hashResult =null;
		MessageDigest messageDigest =null;
		try {
			// Returns null when the runtime has no MD5 provider; String.getBytes uses the platform
			// default charset, so non-ASCII input can hash differently on different machines.
			messageDigest = MessageDigest.getInstance("MD5");
			// 输入的字符串转换成字节数组  
			byte[] inputByteArray = input.getBytes();
			// inputByteArray是输入字符串转换得到的字节数组
			messageDigest.update(inputByteArray);
			// 转换并返回结果，也是字节数组，包含16个元素
			byte[] resultByteArray = messageDigest.digest();
			// 字符数组转换成字符串返回
			hashResult = byteArrayToHex(resultByteArray);
		} catch (NoSuchAlgorithmException e) {
			//nothing
		}
		
		return hashResult;
	}

	private static String byteArrayToHex(byte[] byteArray) {
		// 首先初始化一个字符数组，用来存放每个16进制字符
		char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9','A', 'B', 'C', 'D', 'E', 'F' };
		// new一个字符数组，这个就是用来组成结果字符串的（解释一下：一个byte是八位二进制，也就是2位十六进制字符（2的8次方等于16的2次方））
		char[] resultCharArray = new char[byteArray.length * 2];
		// 遍历字节数组，通过位运算（位运算效率高），转换成字符放到字符数组中去
		int index = 0;
		for (byte b : byteArray) {
			// The byte is sign-extended to int before the shift, so the mask is what keeps only
			// the high nibble: byte 0xAB (-85) becomes 0xFFFFFFAB, shifts to 0x0FFFFFFA and masks
			// to 0xA, the next line yields 0xB, giving "AB".
			resultCharArray[index++] = hexDigits[b >>> 4 & 0xf];
			resultCharArray[index++] = hexDigits[b & 0xf];
		}
		// 字符数组组合成字符串返回
		return new String(resultCharArray);
	}
	
	
	public static boolean verifySign(String sign){
		if(StringUtils.isBlank(sign)){
			return false;
		}else{

			// split drops trailing empty strings, so "abc," yields one part and is rejected, and a
			// value with extra commas yields more than two parts and is rejected as well.
			String[] s = sign.split(",");
			if(s.length == 2){

				// toLong returns 0 for non-numeric text, which lies outside the time window and so
				// fails.
				long timestamp = NumberUtils.toLong(s[1]);
				long nowtime = new Date().getTime();
				// Both bounds are inclusive: a timestamp exactly 120000 ms from the server clock
				// still passes.
				if(timestamp<nowtime -120000  || timestamp > nowtime+120000){// 2*60*1000
					return false;
				}else{
					String mySign = stringMD5(APP_KEY+timestamp);

					// isEqual compares the whole byte arrays without stopping at the first
					// mismatch; a null digest, meaning no MD5 provider, fails verification.
					if(mySign != null && MessageDigest.isEqual(s[0].getBytes(), mySign.getBytes())){
						return true;
					}else{
						return false;
					}
				}
			}else{
				return false;
			}
				
		}
	}
	
	public static void main(String[] args) {
	}
}
