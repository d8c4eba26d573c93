/*
 * Builds a node-delete request frame and checks both its layout and which broken frames the
 * decoder refuses. A frame starts with 0x55AA, carries the body length at offset 14 and the
 * command at offset 16, and ends with a check byte that is the XOR of every byte from offset 16 up
 * to it. A body of N bytes gives a frame of 19 + N bytes, so a 6-byte body makes 25.
 */
package com.garritia.slife.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.garritia.slife.net.req.NodeDelReq;

import java.util.Arrays;

import org.junit.Test;

public class FrameRulesTest {

	private static byte[] frame() throws Exception {
		NodeDelReq req = new NodeDelReq();
		req.setgMsgId((short) 7);
		req.setgGwMac("00002089848FD97F");
		req.setgAppId((short) 101);
		req.setNodeId((short) 0x1234);
		req.encode();
		return req.getDataPack();
	}

	private static int u16(byte[] b, int at) {
		// Reads two bytes big-endian. Masking with 0xFF keeps a negative byte from sign-extending,
		// so 0x55 and 0xAA give 0x55AA.
		return ((b[at] & 0xFF) << 8) | (b[at + 1] & 0xFF);
	}

	@Test
	public void headLengthsAndCheckByte() throws Exception {
		byte[] f = frame();
		assertEquals(0x55AA, u16(f, 0));
		int bodyLen = u16(f, 14);
		assertEquals(18 + bodyLen + 1, f.length);
		assertEquals(BaseGatewayDataPackage.cReqZigbeeNodeDel, u16(f, 16));
		assertEquals(bodyLen - 4, u16(f, 20)); // the one cell: type, length, value
		byte check = 0;
		for (int i = 16; i < f.length - 1; i++) {
			check ^= f[i];
		}
		assertEquals(check, f[f.length - 1]);
	}

	@Test
	public void badFramesAreRefused() throws Exception {
		byte[] f = frame();
		byte[] badCheck = f.clone();
		// Flipping the last bit breaks the check byte, and dropping the last byte cuts the frame
		// short.
		badCheck[f.length - 1] ^= 1;
		byte[] cut = Arrays.copyOf(f, f.length - 1);
		byte[] cellTooLong = f.clone();
		cellTooLong[21] += 1;
		// The cell length byte is raised, and its old and new values are XORed into the check
		// byte, so the check stays valid and only the cell length is wrong.
		cellTooLong[f.length - 1] ^= f[21] ^ cellTooLong[21];
		for (byte[] bad : new byte[][] { badCheck, cut, cellTooLong }) {
			try {
				new DataPackage(bad);
				fail("decoded " + Arrays.toString(bad));
			} catch (Exception expected) {
			}
		}
		// The unchanged frame still decodes and gives back message id 7.
		assertEquals(7, new DataPackage(f).getgMsgId());
	}
}
