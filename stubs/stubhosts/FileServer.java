// Starts the file server of leave-video (FtpCommond's FTP host) with Apache
// FtpServer from Maven Central: on 127.0.0.1, one account (the portal account that the app keeps
// as L_SET_USERNAME / L_SET_PASSWORD) with write permission, its home the given folder.
package stubhosts;

import java.io.File;
import java.util.Collections;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.listener.Listener;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

public class FileServer {
	private final FtpServer server;
	private final Listener listener;

	/** Starts on the port (0: any free one). */
	public FileServer(int port, File root, String user, String password) throws FtpException {
		root.mkdirs();
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listeners = new ListenerFactory();
		listeners.setServerAddress("127.0.0.1");
		listeners.setPort(port);
		listener = listeners.createListener();
		factory.addListener("default", listener);
		BaseUser account = new BaseUser();
		account.setName(user);
		account.setPassword(password);
		account.setHomeDirectory(root.getAbsolutePath());
		account.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
		factory.getUserManager().save(account);
		server = factory.createServer();
		server.start();
	}

	public int getPort() {
		return listener.getPort();
	}

	public void stop() {
		server.stop();
	}
}
