// The addresses of the hosts that stubs/stubhosts stands in for (the push server, the leave-video
// file server and the weather service), all on this machine by the name
// "localhost", and their start: java stubhosts.Hosts [FTP user] [FTP password] (default: the
// portal account bound to a home in stubs/stubserver/data.properties). The FTP files are kept in
// target/ftp.
package stubhosts;

import java.io.Closeable;
import java.io.File;

public class Hosts {
	public static final String HOST = "localhost";
	/** The push server (the app's default push port). */
	public static final int PUSH_PORT = 5082;
	/** The file server of leave-video. */
	public static final int FILE_PORT = 2121;
	/** The weather service; sys.properties WEATHER_URL names it. */
	public static final int WEATHER_PORT = 8091;
	/** The file server's account: the portal account that the app logs in with. */
	public static final String FILE_USER = "13800000001", FILE_PASSWORD = "123456";
	/** The access card that the property management has issued (the push server verifies it). */
	public static final String CARD = "E20000172211012518105B4C";

	/** Starts the three on their ports, the FTP account given; close() stops them. */
	public static Closeable start(String ftpUser, String ftpPassword) throws Exception {
		PushServer push = new PushServer(PUSH_PORT);
		push.cards.add(CARD);
		FileServer files = new FileServer(FILE_PORT, new File("target/ftp"), ftpUser, ftpPassword);
		WeatherServer weather = new WeatherServer(WEATHER_PORT);
		return () -> {
			push.stop();
			files.stop();
			weather.stop();
		};
	}

	public static void main(String[] args) throws Exception {
		start(args.length > 1 ? args[0] : FILE_USER, args.length > 1 ? args[1] : FILE_PASSWORD);
	}
}
