// Stand-in for the maker's FTP client (not served by any registry): the members Ftp's older
// client methods call, each handing on to commons-net's FTPClient.
package de.guskoeln.util.ftp;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.net.PrintCommandListener;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPReply;

public class FTPClient {
	private final org.apache.commons.net.ftp.FTPClient client = new org.apache.commons.net.ftp.FTPClient();

	public FTPClient(String host, int port) throws IOException {
		client.connect(host, port);
		check(FTPReply.isPositiveCompletion(client.getReplyCode()));
	}

	public void login(String user, String password) throws IOException {
		check(client.login(user, password));
	}

	public void setConnectMode(FTPConnectMode mode) {
		if (mode == FTPConnectMode.ACTIVE)
			client.enterLocalActiveMode();
		else
			client.enterLocalPassiveMode();
	}

	public void debugResponses(boolean on) {
		if (on)
			client.addProtocolCommandListener(new PrintCommandListener(System.out, true));
	}

	public void setType(FTPTransferType type) throws IOException {
		check(client.setFileType(type == FTPTransferType.BINARY ? FTP.BINARY_FILE_TYPE : FTP.ASCII_FILE_TYPE));
	}

	public void put(String localFile, String remoteFile, boolean append) throws IOException {
		try (InputStream in = new FileInputStream(localFile)) {
			check(append ? client.appendFile(remoteFile, in) : client.storeFile(remoteFile, in));
		}
	}

	public void get(String localFile, String remoteFile) throws IOException {
		try (OutputStream out = new FileOutputStream(localFile)) {
			check(client.retrieveFile(remoteFile, out));
		}
	}

	public String[] dir(String path) throws IOException {
		String[] names = client.listNames(path);
		if (names == null)
			throw new IOException(client.getReplyString());
		return names;
	}

	public void rename(String from, String to) throws IOException {
		check(client.rename(from, to));
	}

	public void delete(String remoteFile) throws IOException {
		check(client.deleteFile(remoteFile));
	}

	public void quit() throws IOException {
		client.logout();
		client.disconnect();
	}

	private void check(boolean ok) throws IOException {
		if (!ok)
			throw new IOException(client.getReplyString());
	}
}
