/*
 * Tests ApiService against a fresh in-memory HSQLDB database in SQL Server syntax, built for each
 * test and holding the ERP tables. Each test first inserts rows into C82F (or OSDB) tables with
 * TestDb.sql. It then calls ApiService and checks either the returned values or, through wert, the
 * rows the service wrote. Further tests cover the static helpers: carrier lookup by code, text
 * trimming, the night check under a shifted default time zone, the jar directory taken from the
 * class path and the printer list. A last test reads mail server settings from CATPROJECT through
 * MailService.
 */
package com.garrotra.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.daldetor.srvcls.model.Satz;
import com.daldetor.srvcls.service.DefaultDBService;
import com.daldetor.srvcls.service.MailServer;
import com.daldetor.srvcls.service.MailService;
import com.daldetor.srvcls.service.SQLServer;
import com.daldetor.srvcls.service.SystemInfoGus;
import com.daldetor.srvcls.service.TestDb;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.awt.print.PrinterJob;
import java.util.HashMap;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import javax.print.PrintService;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ApiServiceTest {

	private Connection c;
	private ApiService api;

	@BeforeEach
	void datenbank() throws Exception {
		// A new database per test keeps one test's inserts out of the others.
		c = TestDb.erp("mss");
		// The service works on the same connection c that the tests insert through and read from,
		// so wert sees the service's writes.
		api = new ApiService(c, "C82F", new DefaultDBService(new SQLServer(c)));
	}

	/**
	 * Returns the first column of the first row as a string, or null when the query finds no rows.
	 */
	private String wert(String select) throws Exception {
		ResultSet rs = c.createStatement().executeQuery(select);
		return rs.next() ? rs.getString(1) : null;
	}

	/**
	 * Turns each Satz into "UEBE:SHNR", so an entry with both fields empty reads ":".
	 */
	private List<String> shnr(List<Satz> liste) {
		List<String> l = new ArrayList<>();
		for (Satz s : liste)
			l.add(s.getWertS("UEBE") + ":" + s.getWertS("SHNR"));
		return l;
	}

	@Test
	void auftraegeUndPakete() throws Exception {
		TestDb.sql(c, "INSERT INTO C82F.ECL VALUES (11, 'A1', '9999', 'XX'), (11, 'A2', '1', 'TA'), (11, 'A3', '1', 'XX')",
			"INSERT INTO C82F.EEL VALUES (11, 'A2', 'XX')",
			"INSERT INTO C82F.ECLSP VALUES (11, 'A4', 'ZZ'), (11, 'A2', 'AL')",
			"INSERT INTO C82F.PS1 VALUES (1, 'O1', 'K'), (1, 'O1', 'K'), (1, 'O1', 'P')",
			"INSERT INTO C82F.ABSSEND VALUES (1, 'HQ')",
			"INSERT INTO C82F.ECHSP VALUES (1, 100, 5, 20260102, '7', 1), (1, 101, 5, 20260102, '7', 2), (1, 102, 5, 20260102, '7', 0)",
			"INSERT INTO C82F.TOFPROT VALUES (1, '101', '7', ' ', NULL), (1, '102', '7', ' ', NULL)");
		// Of the inserted ECL rows, only A1 (the one with '9999') counts as neutral. Asking for A1
		// under the first key 5 finds no row and gives false.
		assertTrue(api.isNeutral("11", "A1", true));
		assertFalse(api.isNeutral("11", "A3", true));
		assertFalse(api.isNeutral("5", "A1", true));

		assertTrue(api.isLiefPosi(11, "A4", true));   // ECLSP
		assertFalse(api.isLiefPosi(11, "A2", true));  // only AL in ECLSP, only TA in ECL
		assertTrue(api.isLiefPosi(11, "A2", false));  // EEL
		// A3 has no ECLSP row, and its ECL row with XX is enough, unlike A2 with TA.
		assertTrue(api.isLiefPosi(11, "A3", true));

		// Both identical 'K' rows for O1 are counted, so duplicates count.
		assertEquals(2, api.istGepackt(1, "O1", "K"));
		assertEquals(0, api.istGepackt(1, "O2", "K"));
		assertEquals(1, api.anzahlPack(1, "O1", "P"));
		assertEquals(0, api.anzahlPack(2, "O1", "P"));

		assertEquals("HQ", api.getAbsender(1, "HQ").getWertS("ABKZ"));
		// An unknown sender gives an empty Satz rather than null.
		assertEquals(0, api.getAbsender(1, "XX").getAnzahlFelder());

		// Starting from order 100, the expected match is order 101. Starting from 101 nothing
		// qualifies, and the result is null, unlike getAbsender's empty Satz.
		Satz lief = api.getLiefOrd(1, 100, 5, 20260102, 7, "HORD, CHQTY3");
		assertEquals(101, lief.getWertI("HORD"));
		assertNull(api.getLiefOrd(1, 101, 5, 20260102, 7, "HORD"));
	}

	@Test
	void versandstatus() throws Exception {
		// The expectations follow each shipment's newest SPEDI row. S1 ends on D and counts as not
		// sent, S2 ends on J and counts as sent, and S3 has no rows at all.
		TestDb.sql(c, "INSERT INTO C82F.SPEDI VALUES (1, 'S1', 'DHL', 'J', '2026-01-01 10:00:00'), (1, 'S1', 'DHL', 'D', '2026-01-02 10:00:00'),"
				+ " (1, 'S2', 'DHL', 'D', '2026-01-01 10:00:00'), (1, 'S2', 'DHL', 'J', '2026-01-02 10:00:00')",
			"INSERT INTO C82F.TOFPROT VALUES (1, '10', 'DHL', 'N', '2026-01-01 10:00:00'), (1, '10', 'DHL', 'L', '2026-01-02 10:00:00'),"
				+ " (1, '11', 'DHL', 'N', '2026-01-01 10:00:00'), (1, '12', 'DHL', 'J', '2026-01-01 10:00:00'),"
				+ " (1, '13', 'DHL', 'X', '2026-01-01 10:00:00')",
			"INSERT INTO C82F.DHLRES (DHMAND, DHORD, DHSHNR) VALUES (1, 10, 'SH1'), (1, 10, 'SH2'), (1, 10, '')");
		assertFalse(api.isGesendet(1, "S1", "DHL"));
		assertTrue(api.isGesendet(1, "S2", "DHL"));
		assertFalse(api.isGesendet(1, "S3", "DHL"));

		// Order 10's newest status is L. It lists the two shipment numbers, and its row with an
		// empty DHSHNR is left out.
		assertEquals(List.of("L:SH1", "L:SH2"), shnr(api.isGesendet2(1, "10", "DHL")));
		// Status N without DHLRES rows still gives one entry with an empty shipment number.
		assertEquals(List.of("N:"), shnr(api.isGesendet2(1, "11", "DHL")));
		assertEquals(List.of(":"), shnr(api.isGesendet2(1, "12", "DHL")));
		// An order with status J and an order with no TOFPROT row both give a single empty entry.
		// Status X gives none.
		assertEquals(List.of(":"), shnr(api.isGesendet2(1, "99", "DHL")));
		assertEquals(List.of(), shnr(api.isGesendet2(1, "13", "DHL")));
	}

	@Test
	void druckantwortenUndFehlerzeilen() throws Exception {
		TestDb.sql(c, "INSERT INTO C82F.DHLPRINT VALUES (1, 'P1', 'O1', '1', '1', ' ', ''), (1, 'P1', 'O2', '1', '1', ' ', '')");
		// A true flag removes the print row, and false keeps it marked "F". The 300-character
		// message is cut to 255.
		api.antwortPrint(1, "O1", "1", "1", "", true, "P1");
		api.antwortPrint(1, "O2", "1", "1", "x".repeat(300), false, "P1");
		assertEquals("1", wert("SELECT COUNT(*) FROM C82F.DHLPRINT"));
		assertEquals("F", wert("SELECT DPSTAT FROM C82F.DHLPRINT WHERE DPORD = 'O2'"));
		assertEquals("255", wert("SELECT LENGTH(DPMSG) FROM C82F.DHLPRINT"));

		api.dhlResError(1, 77, "kaputt", "1", "2");
		api.dhlResError(1, 77, "wieder", "1", "2");
		// Error rows numbered from 100001 upward, one higher per call, with "Exception" as their
		// status text.
		assertEquals("100001", wert("SELECT DHSEQ FROM C82F.DHLRES WHERE DHSTME = 'kaputt'"));
		assertEquals("100002", wert("SELECT DHSEQ FROM C82F.DHLRES WHERE DHSTME = 'wieder'"));
		assertEquals("Exception", wert("SELECT DHSTTE FROM C82F.DHLRES WHERE DHSEQ = 100002"));
	}

	@Test
	void hilfsfunktionen() {
		// The leading space makes " 19" an unknown code. The same code "01" maps to DHL or GLS
		// depending on the number, and 4711 gives "".
		assertEquals("", ApiService.getSpedi(" 19", 1005));
		assertEquals("DHL", ApiService.getSpedi("01", 1005));
		assertEquals("GLS", ApiService.getSpedi("01", 1008));
		assertEquals("", ApiService.getSpedi("01", 4711));
		// Leading blanks are stripped before cutting to 3 characters, and null gives "".
		assertEquals("abc", ApiService.max("  abcdef", 3));
		assertEquals("", ApiService.max(null, 3));
		TimeZone zone = TimeZone.getDefault();
		try {
			zoneMitStunde(12);
			assertFalse(ApiService.nacht());
			zoneMitStunde(2);
			assertTrue(ApiService.nacht());
		} finally {
			TimeZone.setDefault(zone);
		}

		String alt = System.getProperty("java.class.path");
		try {
			System.setProperty("java.class.path", "lib/x.jar:/app/run.jar");
			// The directory of the last class path entry is expected, with a trailing slash. An
			// entry without a directory gives "./".
			assertEquals("/app/", ApiService.getJarExecutionDirectory());
			System.setProperty("java.class.path", "app.jar");
			assertEquals("./", ApiService.getJarExecutionDirectory());
		} finally {
			System.setProperty("java.class.path", alt);
		}

		// Two placeholder entries, so the assertion can tell whether the list was emptied or added
		// to.
		HashMap<String, PrintService> drucker = new HashMap<>();
		drucker.put("alt-1", null);
		drucker.put("alt-2", null);
		api.initPrinterList(drucker);
		// Fewer printers than entries empty the list first; otherwise the printers are added.
		int vorhanden = PrinterJob.lookupPrintServices().length;
		assertEquals(vorhanden < 2 ? vorhanden : 2 + vorhanden, drucker.size());
	}

	/** Sets the default time zone so that it is now just past the given hour. */
	private static void zoneMitStunde(int stunde) {
		// Offset that makes local time equal the given hour at this moment. For example, at 15:00
		// UTC with hour 2: (7200000 - 54000000 + 86400000) mod 86400000 = 39600000, which is +11
		// h, so local time is 02:00.
		int versatz = (int) ((stunde * 3600000L - System.currentTimeMillis() % 86400000L + 86400000L) % 86400000L);
		// Offsets above 12 hours are moved back by one day to keep them within ±12 hours, so +20 h
		// becomes -4 h.
		TimeZone.setDefault(new SimpleTimeZone(versatz > 43200000 ? versatz - 86400000 : versatz, "Test"));
	}

	@Test
	void mailserverAusCatproject() throws Exception {
		// P1 has a host with surrounding blanks, while P2 has only a blank host and port 0.
		TestDb.sql(c, "INSERT INTO OSDB.CATPROJECT VALUES ('P1', ' smtp.local ', 587, 'Y', 'u', 'p', 'N', 'Y', ''),"
			+ " ('P2', ' ', 0, 'N', '', '', 'N', 'N', '')");
		SystemInfoGus info = new SystemInfoGus(1, "OSDB", "tester");
		info.setProjectName("P1");
		// Only the row for the project name in info is read. The host comes back trimmed, and the
		// empty sender column falls back to ABSENDER.
		ArrayList<MailServer> liste = MailService.getMailServerGUS(info, c);
		assertEquals(1, liste.size());
		MailServer m = liste.get(0);
		assertEquals("smtp.local", m.getMailserver());
		assertEquals("587", m.getPort());
		assertEquals(MailService.ABSENDER, m.getAbsender());
		assertTrue(m.isAuth() && m.isTls() && !m.isSsl());
		assertEquals("u", m.getUser());
		info.setProjectName("P2");
		// A blank host gives no mail server at all.
		assertEquals(0, MailService.getMailServerGUS(info, c).size());
	}
}
