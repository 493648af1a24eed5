/*
 * Tests the file helpers: FileCsv reading and writing CSV, SatzCsv field access, FlatFile writing
 * text with a chosen charset and newline, and Proto appending to or overwriting a log. It also
 * covers the rules of Satz for equality, text forms, copies and number conversion, and the
 * equality of Schluessel.
 */
package com.daldetor.srvcls.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.daldetor.srvcls.model.Satz;
import com.daldetor.srvcls.model.SatzCsv;
import com.daldetor.srvcls.model.Schluessel;

import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DateienTest {

	@TempDir
	Path dir;

	/**
	 * Collects the fields of a SatzCsv in order, so a record can be compared with a list.
	 */
	private List<String> felder(SatzCsv s) {
		List<String> l = new ArrayList<>();
		for (int i = 0; i < s.getLaenge(); i++)
			l.add(s.getFeld(i));
		return l;
	}

	@Test
	void csvLesen() throws Exception {
		FileCsv csv = new FileCsv();
		Path datei = dir.resolve("a.csv");
		// Fields are trimmed and a missing third field is empty; reading stops at the blank line,
		// so "f;g;h" is not read and there are two records.
		Files.writeString(datei, "a;b;c\n d;e \n\nf;g;h\n", Charset.defaultCharset());
		ArrayList liste = csv.readCsv(datei.toString(), ";", 3);
		assertEquals(2, liste.size());
		assertEquals(List.of("d", "e", ""), felder((SatzCsv) liste.get(1)));
		// A missing file gives an empty list.
		assertEquals(0, csv.readCsv(dir.resolve("fehlt.csv").toString(), ";", 3).size());

		Files.write(datei, "Köln;Müller\n".getBytes(StandardCharsets.ISO_8859_1));
		// readCsv2 decodes with the charset it is given, here ISO-8859-1.
		assertEquals(List.of("Köln", "Müller"), felder(csv.readCsv2(datei.toString(), ";", 2, "ISO-8859-1").get(0)));

		Files.writeString(datei, "1;2;3;4;5;6;7;8\n9;10;11;12;13;14;15;16;17;18\nx;y\n", Charset.defaultCharset());
		// The first two lines join into one record, with "#" where the line break was, so field 7
		// is "8#9", and only that one record is returned.
		ArrayList medi = csv.readCsvMediLog(datei.toString(), ";", 19);
		assertEquals(1, medi.size());
		assertEquals("8#9", ((SatzCsv) medi.get(0)).getFeld(7));
		// A record with one ';' too many in its text still ends there.
		Files.writeString(datei, "1;2;3;4;5;6;7;8;9;10;11;12;13;14;15;16;17;18;x\n" + "y;".repeat(17) + "z\n", Charset.defaultCharset());
		assertEquals(2, csv.readCsvMediLog(datei.toString(), ";", 19).size());

		// An empty field between two separators is kept; stringToSatzAlt also fills a missing last
		// field with "" and turns a leading separator into an empty first field.
		assertEquals(List.of("a", "", "b"), felder(csv.stringToSatz("a;;b", ";", 3)));
		assertEquals(List.of("a", "", "b", ""), felder(csv.stringToSatzAlt("a;;b", ";", 4)));
		assertEquals(List.of("", "a", "", "b"), felder(csv.stringToSatzAlt(";a;;b", ";", 4)));

		// Setting a field beyond the length has no effect: field 5 of a two-field record reads "",
		// and the length stays 2.
		SatzCsv s = new SatzCsv(2);
		s.setFeld("x", 5);
		assertEquals("", s.getFeld(5));
		assertEquals(List.of("", ""), felder(s));
	}

	@Test
	void csvSchreiben() throws Exception {
		Connection c = TestDb.neu("db2");
		TestDb.sql(c, "CREATE TABLE T (NR INTEGER, NAME CHAR(5), WERT DECIMAL(5,2))", "INSERT INTO T VALUES (1, 'ab', 1.5), (2, NULL, NULL)");
		File f = dir.resolve("out.csv").toFile();
		new FileCsv().db2Csv(c.createStatement().executeQuery("SELECT * FROM T ORDER BY NR"), ";", new ArrayList<>(List.of("Nummer")), f);
		// The given name replaces only the first heading; lines end with CRLF, NULL is written as
		// "null", and DECIMAL keeps its scale, so 1.5 is 1.50.
		assertEquals("Nummer;NAME;WERT\r\n1;ab;1.50\r\n2;null;null\r\n", Files.readString(f.toPath(), Charset.defaultCharset()));

		Satz satz = new Satz();
		satz.putFeld("A", " x ");
		satz.putFeld("B", (String) null);
		satz.putFeld("C", new BigDecimal("12.50"));
		// satz2String trims text and writes null as "null"; satz2StringHeader joins the field
		// names in the order they were put.
		assertEquals("x;null;12.50", FileCsv.satz2String(satz));
		assertEquals("A;B;C", FileCsv.satz2StringHeader(satz));
	}

	@Test
	void textdateien() throws Exception {
		FlatFile plattform = new FlatFile(dir.toString(), "p.txt");
		plattform.schreiben("eins");
		plattform.close();
		// Without a charset, FlatFile uses the platform charset and line separator.
		assertEquals("eins" + System.lineSeparator(), Files.readString(dir.resolve("p.txt"), Charset.defaultCharset()));

		FlatFile iso = new FlatFile(dir.toString(), "i.txt", "ISO-8859-1");
		iso.setNewline("\r\n");
		iso.schreiben("Grüße");
		iso.close();
		assertTrue(Arrays.equals("Grüße\r\n".getBytes(StandardCharsets.ISO_8859_1), Files.readAllBytes(dir.resolve("i.txt"))));

		// Proto writes relative to user.dir, so the test points user.dir to the temporary
		// directory and restores it in finally.
		String altDir = System.getProperty("user.dir");
		System.setProperty("user.dir", dir.toString());
		try {
			Proto p = new Proto("proto.log", true);
			p.protokoll("erste");
			p.protClose();
			// Opening with true appends to the log, and opening with false below starts it anew.
			p = new Proto("proto.log", true);
			p.protokoll("zweite");
			assertEquals("zweite", p.getMsg());
			p.protClose();
			assertEquals(List.of("erste", "zweite"), Files.readAllLines(dir.resolve("proto.log")));
			p = new Proto("proto.log", false);
			p.protokoll("neu");
			p.protClose();
			assertEquals(List.of("neu"), Files.readAllLines(dir.resolve("proto.log")));
		} finally {
			System.setProperty("user.dir", altDir);
		}
	}

	@Test
	void satzRegeln() {
		Satz a = new Satz();
		a.putFeld("A", "x ");
		a.putFeld("B", 3);
		a.putFeld("C", new BigDecimal("12.50"));
		a.putFeld("D", (String) null);
		Satz b = new Satz();
		b.putFeld("A", " x");
		b.putFeld("B", new BigDecimal("3"));
		// Text is compared trimmed and numbers by value, so 3 equals BigDecimal 3; D, null in a
		// and absent in b, also matches, but not once b sets D to "y".
		assertTrue(a.equals(b));
		b.putFeld("D", "y");
		assertFalse(a.equals(b));
		assertFalse(a.equals("x"));
		a.setKeystr("K-4711");
		assertEquals("K-4711", a.getKeystr());

		// toString lists "name: value" lines ending in CRLF, with the text left untrimmed.
		assertEquals("A: x \r\nB: 3\r\nC: 12.50\r\nD: null\r\n", a.toString());
		assertEquals("A;B;C;D", a.csvUeberschrift());
		// The CSV line writes the BigDecimal with a decimal comma, so 12.50 becomes "12,50".
		assertEquals("x ;3;12,50;null", a.toCsvZeile());

		// The copy has its own field map, so removing A from it leaves four fields in a.
		Satz kopie = a.clone();
		assertNotSame(a.getFelder(), kopie.getFelder());
		kopie.removeFeld("A");
		assertEquals(List.of("B", "C", "D"), kopie.getFeldnamen());
		assertEquals(4, a.getAnzahlFelder());

		a.putFeld("S", " 7.25 ");
		// getWertB trims and parses text; getWertI gives 12 for 12.50, but 0 for the text "7.25",
		// for which getWertIO gives null.
		assertEquals(new BigDecimal("7.25"), a.getWertB("S"));
		assertEquals(new BigDecimal("3"), a.getWertB("B"));
		assertEquals(12, a.getWertI("C"));
		assertEquals(0, a.getWertI("S"));
		assertNull(a.getWertIO("S"));
		a.putFeld("S", "abc");
		// Text that is not a number throws NumberFormatException, and a Float value gives null.
		assertThrows(NumberFormatException.class, () -> a.getWertB("S"));
		a.putFeld("F", 1.5f);
		assertNull(a.getWertB("F"));

		Schluessel s1 = new Schluessel("1", "Zeta");
		Schluessel s2 = new Schluessel("1", "Alpha");
		Schluessel s3 = new Schluessel("2", "Beta");
		// Two keys with the same first value are equal and hash alike whatever their text; the set
		// prints each key by its text, Beta before Zeta.
		assertEquals(s1, s2);
		assertEquals(s1.hashCode(), s2.hashCode());
		TreeSet<Schluessel> sortiert = new TreeSet<>(List.of(s1, s3));
		assertEquals("[Beta, Zeta]", sortiert.toString());
	}
}
