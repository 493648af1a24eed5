package com.daldetor.srvcls.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.daldetor.srvcls.model.DateiListe;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.InputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.mail.Message;
import javax.mail.Part;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MailServiceTest {

	private GreenMail greenMail;
	/**
	 * The single recipient every test sends to; no test modifies it.
	 */
	private static final ArrayList<String> AN = new ArrayList<>(List.of("an@example.de"));

	@BeforeEach
	void start() {
		// Port 0 lets the system choose free ports, which smtp() and getSmtps().getPort() read
		// back afterwards, so the test needs no fixed port.
		greenMail = new GreenMail(new ServerSetup[] { new ServerSetup(0, "127.0.0.1", "smtp"), new ServerSetup(0, "127.0.0.1", "smtps") });
		greenMail.start();
	}

	@AfterEach
	void stop() {
		greenMail.stop();
	}

	private MailServer server(int port) {
		MailServer m = new MailServer();
		m.setMailserver("127.0.0.1");
		// The port is stored as a string, so the int is converted by concatenating it with an
		// empty string.
		m.setPort("" + port);
		return m;
	}

	private int smtp() {
		return greenMail.getSmtp().getPort();
	}

	private MimeMessage[] post() {
		return greenMail.getReceivedMessages();
	}

	/**
	 * Opens a socket on a free port and closes it again at once, so nothing is listening there
	 * afterwards; the tests use it as a server that refuses connections.
	 */
	private static int freierPort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	@Test
	void sendenMitEinemServer(@TempDir Path dir) throws Exception {
		// A null CC list is accepted, and when no sender is set the From address is expected to be
		// MailService.ABSENDER.
		assertTrue(new MailService(server(smtp())).sendMail(AN, null, "Betreff", "Text"));
		MimeMessage m = post()[0];
		assertEquals("Betreff", m.getSubject());
		assertEquals(MailService.ABSENDER, m.getFrom()[0].toString());

		// The file on disk is named differently from the attachment, which shows that the mail
		// uses the display name given to addDatei and not the file's own name.
		Path anhang = Files.writeString(dir.resolve("daten-123.tmp"), "Inhalt");
		DateiListe dateien = new DateiListe();
		dateien.addDatei(anhang.toString(), "bericht.txt");
		MailServer absender = server(smtp());
		absender.setAbsender("von@example.de");
		assertTrue(new MailService(absender).sendMail(AN, new ArrayList<>(List.of("cc@example.de")), "Anhang", "Text", dateien));
		m = post()[1];
		assertEquals("cc@example.de", m.getRecipients(Message.RecipientType.CC)[0].toString());
		assertEquals("von@example.de", m.getFrom()[0].toString());
		MimeMultipart teile = (MimeMultipart) m.getContent();
		// The attachment is expected as the second body part of the multipart content.
		Part datei = teile.getBodyPart(1);
		assertEquals("bericht.txt", datei.getFileName());
		assertEquals("Inhalt", new String(datei.getInputStream().readAllBytes()));
		// GreenMail stores one message per delivered recipient, so the count is 1 for the first
		// mail plus 2 for the second (AN and CC), giving 3.
		assertEquals(3, greenMail.getReceivedMessages().length);

		// A malformed address is expected to give false rather than an exception.
		assertFalse(new MailService(server(smtp())).sendMail(new ArrayList<>(List.of("kein gültiger empfänger")), null, "x", "x"));
		assertFalse(new MailService((String) null, "a@b.de").sendMail(AN, null, "x", "x"));
	}

	@Test
	void anmeldungTlsUndSsl() throws Exception {
		// The arguments are the mail address, the login name and the password that GreenMail will
		// check when the client logs in.
		greenMail.setUser("u@example.de", "u", "geheim");
		MailServer auth = server(smtp());
		auth.setAuth(true);
		auth.setUser("u");
		auth.setPassword("geheim");
		assertTrue(new MailService(auth).sendMail(AN, null, "auth", "x"));
		// The same MailServer object is reused with a wrong password, and the login is expected to
		// fail, so only "auth" arrives.
		auth.setPassword("falsch");
		assertFalse(new MailService(auth).sendMail(AN, null, "auth2", "x"));

		// The JVM-wide default is saved here so the finally block can restore it; otherwise later
		// tests in the same JVM would trust only GreenMail's certificate.
		SSLContext alt = SSLContext.getDefault();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		// The keystore is read from the GreenMail jar through that jar's class loader.
		try (InputStream in = GreenMail.class.getClassLoader().getResourceAsStream("greenmail.p12")) {
			ks.load(in, "changeit".toCharArray());
		}
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(ks);
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(null, tmf.getTrustManagers(), null);
		// Replacing the default context lets MailService's SSL connections trust GreenMail's
		// certificate without any change to MailService.
		SSLContext.setDefault(ctx);
		try {
			MailServer ssl = server(greenMail.getSmtps().getPort());
			ssl.setSsl(true);
			assertTrue(new MailService(ssl).sendMail(AN, null, "ssl", "x"));
			// Turning TLS on in addition to SSL against the SMTPS port is still expected to
			// succeed.
			ssl.setTls(true);
			assertTrue(new MailService(ssl).sendMail(AN, null, "ssl+tls", "x"));
		} finally {
			SSLContext.setDefault(alt);
		}
		List<String> betreffe = new ArrayList<>();
		for (MimeMessage m : post())
			betreffe.add(m.getSubject());
		// The failed "auth2" is absent, and the order of the list confirms that exactly three
		// mails arrived in sending order.
		assertEquals(List.of("auth", "ssl", "ssl+tls"), betreffe);
	}

	@Test
	void sendenAlteArtAufPort25() throws Exception {
		// The MailService(String, String) constructor takes no port, so this test rebinds
		// GreenMail to the standard SMTP port 25; on some systems binding that port requires
		// privileges.
		greenMail.stop();
		greenMail = new GreenMail(new ServerSetup(25, "127.0.0.1", "smtp"));
		greenMail.start();
		DateiListe leer = new DateiListe();
		assertTrue(new MailService("127.0.0.1", "alt@example.de").sendMailOld(AN, new ArrayList<>(List.of("cc@example.de")), "alt", "Text", leer));
		assertEquals("alt", post()[0].getSubject());
		// There are 2 messages, one for the AN recipient and one for the CC copy.
		assertEquals(2, post().length);
		assertFalse(new MailService((String) null, "alt@example.de").sendMailOld(AN, null, "x", "x", null));
	}

	@Test
	void sendenMitAllenServern() throws Exception {
		MailService mail = new MailService(server(smtp()));
		// No server list has been set yet, so sendMailAll is expected to fail even though the
		// constructor was given a working server.
		assertFalse(mail.sendMailAll(AN, null, "x", "x", null));

		// The first entry points at a port nobody listens on, so a successful send means the
		// second server was tried after the first one failed.
		mail.setMailserverAll(new ArrayList<>(List.of(server(freierPort()), server(smtp()))));
		assertTrue(mail.sendMailAll(AN, null, "zweiter", "x", null));
		// Exactly one message arrived, so the send stops after the first server that succeeds.
		assertEquals(1, post().length);
		assertFalse(mail.sendMailAll(new ArrayList<>(), null, "x", "x", null));

		mail.setMailserverAll(new ArrayList<>(List.of(server(freierPort()))));
		assertFalse(mail.sendMailAll(AN, null, "x", "x", null));
		mail.setMailserverAll(new ArrayList<>());
		assertFalse(mail.sendMailAll(AN, null, "x", "x", null));
	}

	@Test
	void serverAusXml() throws Exception {
		// The fixed path is the file that getMailServer and getMailServerAll read. A file already
		// there is moved aside first and put back in the finally block.
		Path xml = Path.of("/home/java/mailserver.xml");
		Path sicherung = Path.of("/home/java/mailserver.xml.test-sicherung");
		Files.createDirectories(xml.getParent());
		boolean vorhanden = Files.exists(xml);
		if (vorhanden)
			Files.move(xml, sicherung, StandardCopyOption.REPLACE_EXISTING);
		try {
			// The expectations show the parsing rules. Each adr starts a new server. The port 1
			// written before the first adr is not in the result, and a keeps 587. Lowercase "y"
			// and "Y " with a trailing space both count as false, while auth "Y" counts as true. b
			// has no port and no sender, so it falls back to "25" and ABSENDER.
			Files.writeString(xml, "<mailserver><port>1</port><adr>a.example</adr><port>587</port><auth>Y</auth><ssl>y</ssl>"
				+ "<tls>Y </tls><user>u</user><password>p</password><sender>s@example.de</sender><adr>b.example</adr><tls>Y</tls></mailserver>");
			assertEquals(List.of("a.example", "b.example"), MailService.getMailServer());
			ArrayList<MailServer> alle = MailService.getMailServerAll();
			assertEquals(2, alle.size());
			MailServer a = alle.get(0);
			assertEquals("587", a.getPort());
			assertTrue(a.isAuth());
			assertFalse(a.isSsl());
			assertFalse(a.isTls());
			assertEquals("u", a.getUser());
			assertEquals("s@example.de", a.getAbsender());
			MailServer b = alle.get(1);
			assertEquals("25", b.getPort());
			assertTrue(b.isTls());
			assertEquals(MailService.ABSENDER, b.getAbsender());
		} finally {
			Files.deleteIfExists(xml);
			if (vorhanden)
				Files.move(sicherung, xml);
		}
	}
}
