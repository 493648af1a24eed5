/*
 * Runs several command-line programs against an HSQLDB file database that the user profile from
 * TestProfil points to: DbxlsControl exports a table to an Excel file, CSVtoDB loads a CSV file
 * into a table, and DB2400 connects through the profile. GetAllProperties and FileEDI print to
 * System.out, and ausgabe captures that output for the checks. Before each test, the schema C82F
 * is created with the table ART holding one row, and afterwards the earlier profile is put back.
 */
package com.daldetor.srvcls.control;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.daldetor.srvcls.service.CSVtoDB;
import com.daldetor.srvcls.service.DB2400;
import com.daldetor.srvcls.service.FileEDI;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProgrammeTest {

	@TempDir
	Path dir;
	private String url;

	@BeforeEach
	void datenbank() throws Exception {
		// The temporary directory is new for each test, so each test gets a new database.
		url = "jdbc:hsqldb:file:" + dir.resolve("db") + ";sql.syntax_db2=true;shutdown=true";
		TestProfil.schreiben(url);
		// The comment on NAME is the text that DbxlsControl is expected to use as that column's
		// heading.
		sql("CREATE SCHEMA C82F",
			"CREATE TABLE C82F.ART (NR INTEGER NOT NULL PRIMARY KEY, NAME CHAR(8), PREIS DECIMAL(9,2))",
			"COMMENT ON COLUMN C82F.ART.NAME IS 'Artikelname'",
			"INSERT INTO C82F.ART VALUES (1, 'Schraube', 1.50)");
	}

	@AfterEach
	void profilZurueck() throws Exception {
		TestProfil.restore();
	}

	/**
	 * Runs the statements on a new connection that is closed afterwards, so the database file is
	 * shut down again before the program under test opens it.
	 */
	private void sql(String... befehle) throws Exception {
		try (Connection c = DriverManager.getConnection(url, "SA", ""); Statement s = c.createStatement()) {
			for (String b : befehle)
				s.execute(b);
		}
	}

	/**
	 * Reads each row as "NR|NAME|PREIS", with BigDecimal keeping the scale, so 1234.5 shows as
	 * 1234.50.
	 */
	private List<String> zeilen(String select) throws Exception {
		List<String> liste = new ArrayList<>();
		try (Connection c = DriverManager.getConnection(url, "SA", ""); ResultSet rs = c.createStatement().executeQuery(select)) {
			while (rs.next())
				liste.add(rs.getInt(1) + "|" + rs.getString(2) + "|" + rs.getBigDecimal(3));
		}
		return liste;
	}

	/**
	 * Sends System.out to a UTF-8 buffer while r runs and restores it in finally, even when r
	 * throws.
	 */
	private String ausgabe(Runnable r) {
		PrintStream alt = System.out;
		ByteArrayOutputStream puffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(puffer, true, StandardCharsets.UTF_8));
		try {
			r.run();
		} finally {
			System.setOut(alt);
		}
		return puffer.toString(StandardCharsets.UTF_8);
	}

	@Test
	void dbxlsSchreibtTabelleMitSpaltentexten() throws Exception {
		Path xls = dir.resolve("art.xls");
		DbxlsControl.main(new String[] { "C82F", "ART", xls.toString() });

		try (HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(xls.toFile()))) {
			HSSFSheet sheet = wb.getSheet("Daten");
			assertEquals("NR", sheet.getRow(0).getCell(0).getStringCellValue());
			// NAME is headed by its column comment, while NR and PREIS, which have no comment,
			// keep their column names.
			assertEquals("Artikelname", sheet.getRow(0).getCell(1).getStringCellValue());
			assertEquals("PREIS", sheet.getRow(0).getCell(2).getStringCellValue());
			assertEquals(1.0, sheet.getRow(1).getCell(0).getNumericCellValue());
			assertEquals("Schraube", sheet.getRow(1).getCell(1).getStringCellValue());
			assertEquals(1.5, sheet.getRow(1).getCell(2).getNumericCellValue());
		}
	}

	@Test
	void csvWirdGeladen() throws Exception {
		Path csv = dir.resolve("art.csv");
		// Uses the German number format, so "1.234,50" is 1234.50 and "7,25" is 7.25; the quoted
		// name loses its quotes, and "Nagel-sehr-lang" is cut to the 8 characters of CHAR(8).
		Files.write(csv, "2;\"Dübelöse\";1.234,50\n3;Nagel-sehr-lang;7,25\n".getBytes(StandardCharsets.ISO_8859_1));

		CSVtoDB.main(new String[] { csv.toString(), "C82F", "ART", "J", ";", "ISO-8859-1" });
		// After the load with "J", the row 1 created in setup is gone, so only the two rows from
		// the file remain.
		assertEquals(List.of("2|Dübelöse|1234.50", "3|Nagel-se|7.25"), zeilen("SELECT * FROM C82F.ART ORDER BY NR"));

		// Without a charset the file is read as UTF-8.
		Files.write(csv, "4;Müller;2\n".getBytes(StandardCharsets.UTF_8));
		CSVtoDB.main(new String[] { csv.toString(), "C82F", "ART", "N", ";" });
		// With "N", the rows loaded before stay; "Müller" is padded to CHAR(8), and 2 becomes
		// 2.00.
		assertEquals(List.of("2|Dübelöse|1234.50", "3|Nagel-se|7.25", "4|Müller  |2.00"), zeilen("SELECT * FROM C82F.ART ORDER BY NR"));
	}

	@Test
	void db2400VerbindetMitProfil() throws Exception {
		// DB2400.main ends with System.exit, so the test makes the connection the same way.
		DB2400 db2400 = new DB2400();
		// The connection URL and the library both come from the profile.
		assertEquals(url, db2400.getConnection().getMetaData().getURL());
		assertEquals("C82F", db2400.getLib());
		db2400.getConnection().close();
	}

	@Test
	void getAllPropertiesPaartNameUndWert() {
		String text = ausgabe(() -> GetAllProperties.main(new String[0]));
		// Only the output after the second heading is checked.
		String zweite = text.substring(text.indexOf("Welcome to class GetAllProperties 2"));
		int geprueft = 0;
		// Each "name=value" line whose name is a system property with a one-line value must show
		// exactly that value, and more than ten such lines must match.
		for (String zeile : zweite.split("\n")) {
			int gleich = zeile.indexOf('=');
			if (gleich < 0)
				continue;
			String wert = System.getProperty(zeile.substring(0, gleich));
			if (wert != null && !wert.contains("\n")) {
				assertEquals(wert, zeile.substring(gleich + 1), zeile);
				geprueft++;
			}
		}
		assertTrue(geprueft > 10);
	}

	@Test
	void fileEdiDruecktSegmente() throws Exception {
		Path edi = dir.resolve("edi.dat");
		// Segments end with an apostrophe, and the line break between them does not matter: three
		// segments are printed one per line, without the apostrophe.
		Files.writeString(edi, "UNB+UNOC:3'UNH+1+IFTMIN'\nUNT+2+1'\n");
		String text = ausgabe(() -> {
			try {
				new FileEDI().read(edi.toString());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		assertEquals(List.of("UNB+UNOC:3", "UNH+1+IFTMIN", "UNT+2+1"), List.of(text.split("\n")));
	}
}
