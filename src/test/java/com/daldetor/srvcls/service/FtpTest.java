/*
 * Tests the Ftp client against an Apache FtpServer and a MINA SSHD SFTP server, both started on
 * loopback with port 0. The server side works on the home directory and the client on lokal, both
 * temporary. Each test sends files (new, appended, and uploaded under a .wrk name then renamed),
 * receives with and without removal and with a name filter, and lists sizes and times. In the FTP
 * test an ftplet logs each command and refuses files named "gesperrt". The SFTP test points
 * user.home at a temporary directory, so the client checks the host key against a known_hosts file
 * written there.
 */
package com.daldetor.srvcls.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.daldetor.srvcls.model.Satz;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.DefaultFtpReply;
import org.apache.ftpserver.ftplet.DefaultFtplet;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.FtpRequest;
import org.apache.ftpserver.ftplet.FtpSession;
import org.apache.ftpserver.ftplet.FtpletResult;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.apache.sshd.common.config.keys.PublicKeyEntry;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.common.keyprovider.KeyPairProvider;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FtpTest {

	static {
		// itext brings an old Bouncy Castle that MINA SSHD must not take for a security provider.
		System.setProperty("org.apache.sshd.security.provider.BC.enabled", "false");
	}

	/**
	 * Root of the remote side: the FTP user's home and the SFTP virtual file system.
	 */
	@TempDir
	Path home;
	/**
	 * Local side, holding the source files and the receive targets.
	 */
	@TempDir
	Path lokal;

	private File datei(String name, String inhalt) throws Exception {
		return Files.writeString(lokal.resolve(name), inhalt).toFile();
	}

	/**
	 * Each file's content is its own name, so x.wrk holds 5 bytes.
	 */
	private void remote(String... namen) throws Exception {
		for (String n : namen)
			Files.writeString(home.resolve(n), n);
	}

	/**
	 * The TreeSet sorts and drops duplicates, so the order in which the server lists files does
	 * not matter.
	 */
	private static List<String> sortiert(List<String> l) {
		return new ArrayList<>(new TreeSet<>(l));
	}

	@Test
	void ftp() throws Exception {
		// Synchronized because the ftplet appends on server threads while the test reads the list.
		List<String> befehle = Collections.synchronizedList(new ArrayList<>());
		FtpServerFactory sf = new FtpServerFactory();
		ListenerFactory lf = new ListenerFactory();
		lf.setServerAddress("127.0.0.1");
		lf.setPort(0);
		sf.addListener("default", lf.createListener());
		sf.getFtplets().put("log", new DefaultFtplet() {
			@Override
			public FtpletResult beforeCommand(FtpSession session, FtpRequest request) throws FtpException {
				befehle.add(request.getCommand() + " " + request.getArgument());
				// Files named "gesperrt" are neither handed out nor renamed.
				if (List.of("RETR", "RNFR").contains(request.getCommand()) && request.getArgument().contains("gesperrt")) {
					// SKIP keeps the server from running the command after the 550 reply has been
					// sent.
					session.write(new DefaultFtpReply(550, "gesperrt"));
					return FtpletResult.SKIP;
				}
				return FtpletResult.DEFAULT;
			}
		});
		BaseUser user = new BaseUser();
		user.setName("user");
		user.setPassword("pw");
		user.setHomeDirectory(home.toString());
		user.setAuthorities(List.of(new WritePermission()));
		sf.getUserManager().save(user);
		FtpServer server = sf.createServer();
		server.start();
		try {
			// The real port is only known after start, from the listener named "default".
			int port = ((DefaultFtpServer) server).getListener("default").getPort();
			Ftp ftp = new Ftp("127.0.0.1", port, "user", "pw", Ftp.FTP);

			assertTrue(ftp.senden(datei("a.txt", "eins").toString(), "a.txt", false));
			// The last argument true appends, so a.txt ends up as "eins" followed by "zwei".
			assertTrue(ftp.senden(datei("b.txt", "zwei").toString(), "a.txt", true));
			assertEquals("einszwei", Files.readString(home.resolve("a.txt")));
			// The extra true uploads under a .wrk name and renames it to the target, as the logged
			// STOR, RNFR and RNTO show, with no .wrk file left behind.
			assertTrue(ftp.senden(datei("c.txt", "drei").toString(), "c.txt", false, true));
			assertEquals("drei", Files.readString(home.resolve("c.txt")));
			assertFalse(Files.exists(home.resolve("c.wrk")));
			assertTrue(befehle.containsAll(List.of("STOR c.wrk", "RNFR c.wrk", "RNTO c.txt")), befehle.toString());
			// A wrong password makes senden return false rather than throw.
			assertFalse(new Ftp("127.0.0.1", port, "user", "falsch", Ftp.FTP).senden(datei("d.txt", "x").toString(), "d.txt", false));

			remote("x.wrk");
			Path ziel = Files.createDirectory(lokal.resolve("ziel"));
			// The server holds a.txt, c.txt and x.wrk, but only the first two come back, so x.wrk
			// is not received.
			assertEquals(List.of("a.txt", "c.txt"), sortiert(ftp.empfangen("/", ziel.toString(), false, true)));
			assertEquals("drei", Files.readString(ziel.resolve("c.txt")));
			HashMap<String, Satz> nur = new HashMap<>();
			nur.put("c.txt", new Satz());
			assertEquals(List.of("c.txt"), ftp.empfangen("/", ziel.toString(), true, false, nur));
			assertFalse(Files.exists(home.resolve("c.txt")));

			// A file changed yesterday at 14:30 is listed with the 24-hour clock.
			LocalDateTime zeit = LocalDate.now().minusDays(1).atTime(14, 30);
			// Sets the modification time in the local zone, matching the zone the listed time is
			// expected in.
			home.resolve("a.txt").toFile().setLastModified(zeit.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
			HashMap<String, Satz> liste = ftp.liste("/");
			assertEquals(new TreeSet<>(List.of("a.txt", "x.wrk")), new TreeSet<>(liste.keySet()));
			// SIZE is 8 because a.txt holds "einszwei".
			assertEquals(new BigDecimal(8), liste.get("a.txt").getWert("SIZE"));
			assertEquals(String.format("%tY-%<tm-%<td-14:30:00", zeit), liste.get("a.txt").getWertS("TIME"));

			// A file the server does not hand out is neither deleted nor listed; a refused rename fails the send.
			remote("gesperrt.txt");
			// The server now holds a.txt, x.wrk and gesperrt.txt (c.txt was removed). The refused
			// RETR leaves gesperrt.txt out of the result and on the server.
			assertEquals(List.of("a.txt"), ftp.empfangen("/", ziel.toString(), true, true));
			assertTrue(Files.exists(home.resolve("gesperrt.txt")));
			// The RNFR argument is the work name, which still contains "gesperrt", so the ftplet
			// refuses the rename.
			assertFalse(ftp.senden(datei("g.txt", "x").toString(), "gesperrt.dat", false, true));
		} finally {
			server.stop();
		}
	}

	@Test
	void sftp() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
		generator.initialize(256);
		KeyPair hostKey = generator.generateKeyPair();
		SshServer sshd = SshServer.setUpDefaultServer();
		sshd.setHost("127.0.0.1");
		sshd.setPort(0);
		sshd.setKeyPairProvider(KeyPairProvider.wrap(hostKey));
		sshd.setPasswordAuthenticator((u, p, s) -> "user".equals(u) && "pw".equals(p));
		sshd.setSubsystemFactories(List.of(new SftpSubsystemFactory()));
		// Roots the SFTP view at home, so "/a.txt" is home/a.txt.
		sshd.setFileSystemFactory(new VirtualFileSystemFactory(home));
		sshd.start();
		// user.home is JVM-wide, so it is restored in finally. The client is expected to read
		// .ssh/known_hosts under it.
		String altHome = System.getProperty("user.home");
		Path benutzer = Files.createDirectories(lokal.resolve("benutzer/.ssh"));
		System.setProperty("user.home", benutzer.getParent().toString());
		try {
			Ftp sftp = new Ftp("127.0.0.1", sshd.getPort(), "user", "pw", Ftp.SFTP);
			Path knownHosts = benutzer.resolve("known_hosts");

			// The server's key is not known yet: sending and every "with checking" call refuse.
			Files.writeString(knownHosts, "");
			assertFalse(sftp.senden(datei("a.txt", "eins").toString(), "/a.txt", false));
			remote("r.txt");
			// With the key unknown, empfangen and liste return null and sftpDelete leaves r.txt in
			// place.
			assertNull(sftp.empfangen("/", lokal.toString(), false, false));
			assertNull(sftp.liste("/"));
			sftp.sftpDelete("/", new ArrayList<>(List.of("r.txt")));
			assertTrue(Files.exists(home.resolve("r.txt")));

			// The bracketed "[host]:port" form is the known_hosts syntax for a non-default port.
			Files.writeString(knownHosts, "[127.0.0.1]:" + sshd.getPort() + " " + PublicKeyEntry.toString(hostKey.getPublic()) + "\n");
			assertTrue(sftp.senden(datei("a.txt", "eins").toString(), "/a.txt", false));
			assertTrue(sftp.senden(datei("b.txt", "zwei").toString(), "/a.txt", true));
			assertEquals("einszwei", Files.readString(home.resolve("a.txt")));
			assertTrue(sftp.senden(datei("c.txt", "drei").toString(), "/c.txt", false, true));
			assertEquals("drei", Files.readString(home.resolve("c.txt")));
			assertFalse(Files.exists(home.resolve("c.wrk")));

			remote("x.wrk");
			Path ziel = Files.createDirectory(lokal.resolve("ziel"));
			// r.txt is received this time because the refused calls above left it on the server.
			assertEquals(List.of("a.txt", "c.txt", "r.txt"), sortiert(sftp.empfangen("/", ziel.toString(), false, true)));
			HashMap<String, Satz> nur = new HashMap<>();
			nur.put("c.txt", new Satz());
			assertEquals(List.of("c.txt"), sftp.empfangen("/", ziel.toString(), true, false, nur));
			assertFalse(Files.exists(home.resolve("c.txt")));

			HashMap<String, Satz> liste = sftp.liste("/");
			assertEquals(new TreeSet<>(List.of("a.txt", "r.txt", "x.wrk")), new TreeSet<>(liste.keySet()));
			assertEquals(new BigDecimal(8), liste.get("a.txt").getWert("SIZE"));
			// sftpDelete takes the directory and the names to remove within it.
			sftp.sftpDelete("/", new ArrayList<>(List.of("r.txt", "x.wrk")));
			assertFalse(Files.exists(home.resolve("r.txt")));
			assertFalse(Files.exists(home.resolve("x.wrk")));
		} finally {
			System.setProperty("user.home", altHome);
			sshd.stop();
		}
	}
}
