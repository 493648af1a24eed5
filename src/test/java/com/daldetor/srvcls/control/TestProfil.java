package com.daldetor.srvcls.control;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

/**
 * Writes the user profile /home/benutzer/user.dat for an HSQLDB file database, keeping a profile
 * that is already there and putting it back in restore().
 */
class TestProfil {
	static final Path DATEI = Path.of("/home/benutzer/user.dat");
	private static final Path SICHERUNG = Path.of("/home/benutzer/user.dat.test-sicherung");

	static void schreiben(String url) throws IOException {
		Files.createDirectories(DATEI.getParent());
		if (Files.exists(DATEI) && !Files.exists(SICHERUNG))
			Files.move(DATEI, SICHERUNG);
		Files.writeString(DATEI, "USER=SA\nPASSWORD=\nDRIVER=org.hsqldb.jdbc.JDBCDriver\nURL=" + url + "\nSCHEMA=C82F\n");
	}

	static void restore() throws IOException {
		Files.deleteIfExists(DATEI);
		if (Files.exists(SICHERUNG))
			Files.move(SICHERUNG, DATEI, StandardCopyOption.REPLACE_EXISTING);
	}
}
