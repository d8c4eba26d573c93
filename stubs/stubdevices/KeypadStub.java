// Stand-in for the UDP keypad module that KeyboardUdpServer listens to (no such device here): it
// sends each key as the frame the server takes, head 2A, length 1, command 4B (key), the key's
// character and the sum of the bytes before it modulo 256, to a port on 127.0.0.1.
// Run: java stubdevices.KeypadStub [port, default 8001] [keys, default 1234#]
package stubdevices;

import com.garritia.slife.net.server.KeyboardUdpServer;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class KeypadStub {

	public static byte[] keyFrame(char key) {
		byte[] frame = { KeyboardUdpServer.SEND_HEAD, 1, KeyboardUdpServer.CMD_KEY_BOARD, (byte) key, 0 };
		frame[4] = (byte) (frame[0] + frame[1] + frame[2] + frame[3]);
		return frame;
	}

	public static void send(int port, byte[] frame) throws Exception {
		DatagramSocket socket = new DatagramSocket();
		try {
			socket.send(new DatagramPacket(frame, frame.length, InetAddress.getLoopbackAddress(), port));
		} finally {
			socket.close();
		}
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8001;
		for (char key : (args.length > 1 ? args[1] : "1234#").toCharArray()) {
			send(port, keyFrame(key));
			Thread.sleep(200);
		}
	}
}
