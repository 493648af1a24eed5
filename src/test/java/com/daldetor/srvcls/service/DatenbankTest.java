/*
 * Exercises DefaultDBService and its related services against HSQLDB databases from TestDb, in DB2
 * syntax and, for one test, also in SQL Server syntax. The tests cover typed query results,
 * metadata and column texts, creating tables and copying rows by insert or update, duplicate key
 * checks, writing single rows, CSV rows, the text and directory tables, and turning rows into IBM
 * i records. Each test starts with LIB.ART holding two rows, the first with a NULL MENGE and the
 * second with NULL DATUM and ZEIT, and LIB2 as an empty schema. The service db wraps this
 * connection as a DB2400.
 */
package com.daldetor.srvcls.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.daldetor.srvcls.model.DatE;
import com.daldetor.srvcls.model.DatEe;
import com.daldetor.srvcls.model.SatzCsv;
import com.daldetor.srvcls.model.Satz;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.Record;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.hsqldb.jdbc.JDBCDataSource;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DatenbankTest {

	private Connection c;
	private DefaultDBService db;

	@BeforeEach
	void datenbank() throws Exception {
		c = TestDb.neu("db2");
		// LIB.ART has no primary key, only the unique index ARTX, yet getPriKeys below returns NR.
		TestDb.sql(c, "CREATE SCHEMA LIB", "CREATE SCHEMA LIB2",
			"CREATE TABLE LIB.ART (NR INTEGER NOT NULL, NAME CHAR(8), PREIS DECIMAL(7,2), DATUM DATE, ZEIT TIMESTAMP, MENGE INTEGER)",
			"CREATE UNIQUE INDEX ARTX ON LIB.ART (NR)",
			"COMMENT ON COLUMN LIB.ART.NAME IS 'Name'",
			"INSERT INTO LIB.ART VALUES (1, 'Schraube', 1.50, '2026-01-02', '2026-01-02 10:11:12', NULL)",
			"INSERT INTO LIB.ART VALUES (2, 'Mutter', 0.25, NULL, NULL, 7)");
		db = new DefaultDBService(new DB2400(c));
	}

	/**
	 * Gives each row as its trimmed values joined by "|", with NULL written as "null".
	 */
	private List<String> zeilen(Connection con, String select) throws Exception {
		List<String> liste = new ArrayList<>();
		try (ResultSet rs = con.createStatement().executeQuery(select)) {
			while (rs.next()) {
				StringBuilder sb = new StringBuilder();
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
					sb.append(i > 1 ? "|" : "").append(rs.getString(i) == null ? null : rs.getString(i).trim());
				liste.add(sb.toString());
			}
		}
		return liste;
	}

	@Test
	void abfragenLiefernTypisierteSaetze() throws Exception {
		ArrayList<Satz> liste = db.runQueryL("SELECT * FROM LIB.ART ORDER BY NR");
		assertEquals(2, liste.size());
		Satz s = liste.get(0);
		// Each value keeps its SQL type: INTEGER as Integer, DECIMAL as BigDecimal with its scale,
		// DATE as Date, TIMESTAMP as Timestamp, and NULL as null.
		assertEquals(1, s.getWert("NR"));
		assertEquals("Schraube", s.getWertS("NAME"));
		assertEquals(new BigDecimal("1.50"), s.getWert("PREIS"));
		assertEquals(Date.valueOf("2026-01-02"), s.getWert("DATUM"));
		assertEquals(Timestamp.valueOf("2026-01-02 10:11:12"), s.getWert("ZEIT"));
		assertNull(s.getWert("MENGE"));
		assertEquals(7, liste.get(1).getWert("MENGE"));

		// rsToAl gives each row as a list, with the INTEGER NR as a BigDecimal.
		ArrayList al = AbstractDBService.rsToAl(db.runQuery("SELECT NR, NAME, DATUM FROM LIB.ART ORDER BY NR"));
		assertEquals(List.of(new BigDecimal(1), "Schraube", Date.valueOf("2026-01-02")), al.get(0));

		// A DATE column whose target column is CHAR comes as text.
		ResultSet rs = db.runQuery("SELECT DATUM FROM LIB.ART WHERE NR = 1");
		rs.next();
		HashMap<String, Integer> ziel = new HashMap<>();
		ziel.put("DATUM", Types.CHAR);
		// The target-type map turns the DATE value into the text "2026-01-02" for a CHAR target.
		assertEquals("2026-01-02", db.convertRsE(rs.getMetaData(), rs, ziel).getWert("DATUM"));
	}

	@Test
	void metadatenUndSpaltentexte() throws Exception {
		// getTextL lists one comment per column in column order, with null where there is none,
		// and getTextC gives the same list.
		assertEquals(java.util.Arrays.asList(null, "Name", null, null, null, null), db.getTextL("LIB", "ART"));
		assertEquals(db.getTextL("LIB", "ART"), db.getTextC("LIB", "ART"));
		// getPriKeys takes the table before the schema, and getPF lists the tables of a schema.
		assertEquals(List.of("NR"), db.getPriKeys("ART", "LIB"));
		assertEquals(List.of("ART"), db.getPF("LIB"));
		assertTrue(db.existPF("LIB", "ART"));
		assertFalse(db.existPF("LIB", "FEHLT"));
		assertTrue(db.existField("LIB", "ART", "PREIS"));
		assertFalse(db.existField("LIB", "ART", "FEHLT"));
		ResultSetMetaData rsmd = db.getMetaData("LIB", "ART");
		assertEquals(6, rsmd.getColumnCount());
		assertEquals(Types.DECIMAL, rsmd.getColumnType(3));
	}

	@Test
	void verbindungen() throws Exception {
		JDBCDataSource ds = new JDBCDataSource();
		ds.setUrl("jdbc:hsqldb:mem://srv1/ds;sql.syntax_db2=true");
		ds.setUser("SA");
		DB2400 ueberDs = new DB2400(ds);
		assertTrue(new DefaultDBService(ueberDs).isConnected());
		// The system name is taken from the host part of the URL, srv1.
		assertEquals("srv1", ueberDs.getSystemName());
		// HSQLDB's product name matches none of the known systems, so the result is -1; "microsoft
		// sql server" in lower case is still recognised.
		assertEquals(-1, db.getDBSystem());
		assertEquals(AbstractDBService.DB2_AS400, AbstractDBService.getDatabaseSystemFromProductName("DB2 UDB for AS/400"));
		assertEquals(AbstractDBService.MS_SQL_SERVER, AbstractDBService.getDatabaseSystemFromProductName("microsoft sql server"));
		assertEquals(AbstractDBService.DB2, AbstractDBService.getDatabaseSystemFromProductName("DB2/NT64"));
		assertEquals(-1, AbstractDBService.getDatabaseSystemFromProductName("HSQL Database Engine"));
		// toInnerSql doubles single quotes for use inside an SQL literal, and null gives "".
		assertEquals("O''Neil", AbstractDBService.toInnerSql("O'Neil"));
		assertEquals("", AbstractDBService.toInnerSql(null));
	}

	@Test
	void tabelleAnlegenUndKopieren() throws Exception {
		Vector<String> key = new Vector<>(List.of("NR"));
		// createTab builds LIB.KOPIE from ART's metadata with NR as key, and copyAll then inserts
		// both rows.
		db.createTab(db.loadDatei("LIB", "ART"), "LIB", "KOPIE", key, AbstractDBService.DRIVER_DB2400);
		assertTrue(db.copyAll(db.loadDatei("LIB", "ART"), "LIB", "KOPIE", key, false));
		assertEquals(2, db.getCountInsert());
		assertEquals(zeilen(c, "SELECT * FROM LIB.ART ORDER BY NR"), zeilen(c, "SELECT * FROM LIB.KOPIE ORDER BY NR"));

		TestDb.sql(c, "UPDATE LIB.ART SET NAME = 'Neu' WHERE NR = 1", "INSERT INTO LIB.ART (NR, NAME) VALUES (3, 'Dritte')");
		// With update false, existing rows are left as they are: the new name of row 1 is not
		// copied, and only row 3 is inserted.
		db.copyAll(db.loadDatei("LIB", "ART"), "LIB", "KOPIE", key, false);
		assertEquals(List.of("Schraube", "Mutter", "Dritte"), zeilen(c, "SELECT NAME FROM LIB.KOPIE ORDER BY NR"));
		assertTrue(db.copyAll(db.loadDatei("LIB", "ART"), "LIB", "KOPIE", key, true));
		// With update true, all three rows already in KOPIE are updated, so row 1 gets the name
		// "Neu".
		assertEquals(3, db.getCountUpdate());
		assertEquals(List.of("Neu", "Mutter", "Dritte"), zeilen(c, "SELECT NAME FROM LIB.KOPIE ORDER BY NR"));

		// NOT NULL target columns that the source lacks get default values.
		TestDb.sql(c, "CREATE TABLE LIB.ZIEL (NR INTEGER NOT NULL PRIMARY KEY, NAME CHAR(8), PFLICHT CHAR(3) NOT NULL, ZAHL DECIMAL(5,0) NOT NULL)");
		assertTrue(db.copyAllDrv(db.runQuery("SELECT NR, NAME FROM LIB.ART"), "LIB", "ZIEL", key, AbstractDBService.DRIVER_DB2400, false));
		// PFLICHT and ZAHL are missing from the source and declared NOT NULL, so they get a blank
		// and 0.
		assertEquals("1|Neu|" + "|0", zeilen(c, "SELECT * FROM LIB.ZIEL WHERE NR = 1").get(0));

		// Copies of LIB.ART into LIB2.ART: by selection, the rows above the target's highest key,
		// the rows above a value.
		TestDb.sql(c, "CREATE TABLE LIB2.ART (NR INTEGER NOT NULL PRIMARY KEY, NAME CHAR(8))");
		// copySele copies only the rows that match the condition "NR > 1".
		assertTrue(db.copySele("LIB", "LIB2", "ART", AbstractDBService.DRIVER_DB2400, AbstractDBService.DRIVER_DB2400, false, key, "NR > 1"));
		assertEquals(List.of("2", "3"), zeilen(c, "SELECT NR FROM LIB2.ART ORDER BY NR"));
		TestDb.sql(c, "INSERT INTO LIB.ART (NR, NAME) VALUES (4, 'Vierte')");
		// copyNew copies only the rows whose NR is above LIB2's highest, 3, so only row 4 is
		// added.
		db.copyNew("LIB", "LIB2", "ART", "NR", true, AbstractDBService.DRIVER_DB2400, AbstractDBService.DRIVER_DB2400, false, key, null);
		assertEquals(List.of("2", "3", "4"), zeilen(c, "SELECT NR FROM LIB2.ART ORDER BY NR"));
		// copyAbDatum copies the rows with NR above "0", which adds the missing row 1; this call
		// returns "0".
		assertEquals("0", db.copyAbDatum("LIB", "LIB2", "ART", "NR", true, AbstractDBService.DRIVER_DB2400, AbstractDBService.DRIVER_DB2400, false, key, "0", null));
		assertEquals(List.of("1", "2", "3", "4"), zeilen(c, "SELECT NR FROM LIB2.ART ORDER BY NR"));
		// Into an empty target, copyNew copies every row.
		TestDb.sql(c, "CREATE SCHEMA LIB3", "CREATE TABLE LIB3.ART (NR INTEGER NOT NULL PRIMARY KEY, NAME CHAR(8))");
		db.copyNew("LIB", "LIB3", "ART", "NR", true, AbstractDBService.DRIVER_DB2400, AbstractDBService.DRIVER_DB2400, false, key, null);
		assertEquals(List.of("1", "2", "3", "4"), zeilen(c, "SELECT NR FROM LIB3.ART ORDER BY NR"));

		TestDb.sql(c, "UPDATE LIB.ART SET NAME = 'Update' WHERE NR = 2");
		// copyAllUpdate writes the selected row 2 over the matching row of ZIEL, using ZIEL's
		// metadata.
		assertTrue(db.copyAllUpdate(db.runQuery("SELECT NR, NAME FROM LIB.ART WHERE NR = 2"), "LIB", "ZIEL", key, db.getMetaData("SELECT NR, NAME FROM LIB.ZIEL"), null));
		assertEquals(List.of("Update"), zeilen(c, "SELECT NAME FROM LIB.ZIEL WHERE NR = 2"));
	}

	@Test
	void kopieVonIbmINachSqlServer() throws Exception {
		// A second database, in SQL Server syntax, that serves as the copy target.
		Connection mss = TestDb.neu("mss");
		// ZEIT, NOT NULL and not in the source, gets a default value.
		TestDb.sql(mss, "CREATE SCHEMA LIB", "CREATE TABLE LIB.ART (NR INTEGER NOT NULL, NAME CHAR(8), PREIS DECIMAL(7,2), ZEIT TIMESTAMP NOT NULL, CONSTRAINT PK_ART PRIMARY KEY (NR))");
		DefaultDBService beide = new DefaultDBService(new DB2400(c), new SQLServer(mss));
		Vector<String> key = new Vector<>(List.of("NR"));
		// With DRIVER_SQLSERVER the rows go from the DB2400 connection into the SQL Server one.
		assertTrue(beide.copyAllDrv(beide.runQuery("SELECT NR, NAME, PREIS FROM LIB.ART"), "LIB", "ART", key, AbstractDBService.DRIVER_SQLSERVER, false));
		assertEquals(List.of("1|Schraube|1.50", "2|Mutter|0.25"), zeilen(mss, "SELECT NR, NAME, PREIS FROM LIB.ART ORDER BY NR"));
		assertEquals(List.of("NR"), beide.getPriKeySqlServer("PUBLIC", "LIB", "ART", mss.createStatement()));
		// getPriKeyName returns the name of the key constraint, PK_ART.
		assertEquals("PK_ART", beide.getPriKeyName("ART", null, "LIB", AbstractDBService.DRIVER_SQLSERVER));
	}

	@Test
	void doppelteSchluesselWerdenGefunden() throws Exception {
		TestDb.sql(c, "CREATE TABLE LIB.DUP (NR INTEGER, NAME CHAR(8))", "INSERT INTO LIB.DUP VALUES (1, 'a'), (1, 'b'), (2, 'c')");
		Vector<String> key = new Vector<>(List.of("NR"));
		// The key value 1 is held by two rows, and the result has two entries, the first being the
		// key values [1].
		ArrayList dups = db.checkDupKey(db.loadDatei("LIB", "DUP"), "LIB", "DUP", key);
		assertEquals(2, dups.size());
		assertEquals(List.of(1), dups.get(0));
		// chkUniqueKey is false for NR, which repeats, and true for NAME, which does not.
		assertFalse(db.chkUniqueKey("LIB", "DUP", new ArrayList<>(List.of("NR"))));
		assertTrue(db.chkUniqueKey("LIB", "DUP", new ArrayList<>(List.of("NAME"))));
	}

	@Test
	void einzelneSaetzeSchreiben() throws Exception {
		Vector<String> key = new Vector<>(List.of("NR"));
		ResultSetMetaData rsmd = db.getMetaData("LIB", "ART");
		Satz s = new Satz();
		s.putFeld("NR", 5);
		s.putFeld("NAME", "Viel zu langer Name");
		s.putFeld("PREIS", new BigDecimal("9.99"));
		assertTrue(db.insert(rsmd, "LIB", "ART", s));
		// Text is cut to the column length, so the name becomes "Viel zu" in CHAR(8), and columns
		// without a field are NULL.
		assertEquals(List.of("5|Viel zu|9.99|null|null|null"), zeilen(c, "SELECT * FROM LIB.ART WHERE NR = 5"));
		// Fixed width: text padded to its length, numbers zero-padded to their precision.
		s.putFeld("NAME", "Kurz");
		// Each field gets its full width: NAME is padded to 8, NR to the 32 digits the metadata
		// reports for INTEGER here, and PREIS DECIMAL(7,2) gives 9.99 as the 7 digits "0000999",
		// without a point.
		assertEquals("Kurz    " + "0".repeat(31) + "5" + "0000999", AbstractDBService.toString(db.getMetaData("SELECT NAME, NR, PREIS FROM LIB.ART"), s));

		s.putFeld("NAME", "Anders");
		assertTrue(db.update(rsmd, "LIB", "ART", s, key, AbstractDBService.DRIVER_DB2400));
		assertEquals(List.of("Anders"), zeilen(c, "SELECT NAME FROM LIB.ART WHERE NR = 5"));
		assertTrue(db.delete(rsmd, "LIB", "ART", s, key, AbstractDBService.DRIVER_DB2400));
		assertEquals(List.of(), zeilen(c, "SELECT NR FROM LIB.ART WHERE NR = 5"));
		s.removeFeld("NR");
		// Without a value for the key NR, update and delete return false.
		assertFalse(db.update(rsmd, "LIB", "ART", s, key, AbstractDBService.DRIVER_DB2400));
		assertFalse(db.delete(rsmd, "LIB", "ART", s, key, AbstractDBService.DRIVER_DB2400));

		TestDb.sql(c, "CREATE TABLE LIB.ID (ID INTEGER GENERATED BY DEFAULT AS IDENTITY PRIMARY KEY, TEXT VARCHAR(5))");
		Satz neu = new Satz();
		neu.putFeld("TEXT", "abcdefgh");
		// lib is catalog.schema here, as on SQL Server.
		assertTrue(db.insert("PUBLIC.LIB", "ID", neu));
		// TEXT is cut to VARCHAR(5), and the identity column starts at 0.
		assertEquals(List.of("0|abcde"), zeilen(c, "SELECT * FROM LIB.ID"));
		// A service with only a DB2 connection writes through it.
		DefaultDBService nurDb2 = new DefaultDBService(new DB2(true) {
			@Override
			public Connection getConnection() {
				return c;
			}
		});
		assertTrue(nurDb2.insert("PUBLIC.LIB", "ID", neu));
		assertEquals(List.of("0|abcde", "1|abcde"), zeilen(c, "SELECT * FROM LIB.ID ORDER BY ID"));
	}

	@Test
	void dienstSi() throws Exception {
		TestDb.sql(c, "CREATE TABLE LIB.PK (NR INTEGER PRIMARY KEY, NAME VARCHAR(8))", "INSERT INTO LIB.PK VALUES (1, 'a'), (2, 'b')");
		DefaultDBService_si si = new DefaultDBService_si(new DB2400(c));
		// existSatz takes the key values in key order, then the table and the schema.
		assertTrue(si.existSatz(new Vector<>(List.of(1)), "PK", "LIB"));
		assertFalse(si.existSatz(new Vector<>(List.of(9)), "PK", "LIB"));
		Vector<String> key = new Vector<>(List.of("NR"));
		// createTab writes IBM i's "NOT NULL DEFAULT" for NOT NULL columns, so the source here has none.
		TestDb.sql(c, "CREATE TABLE LIB.OHNE (NR INTEGER, NAME VARCHAR(8))", "INSERT INTO LIB.OHNE VALUES (1, 'a'), (2, 'b')");
		si.createTab(si.loadDatei("LIB", "OHNE"), "LIB2", key);
		si.copyAll(si.loadDatei("LIB", "OHNE"), "LIB2", key);
		si.copyAll(si.loadDatei("LIB", "OHNE"), "LIB2", key);
		// The second copyAll adds no duplicates, so LIB2.OHNE still has its two rows.
		assertEquals(List.of("1|a", "2|b"), zeilen(c, "SELECT * FROM LIB2.OHNE ORDER BY NR"));

		// A key slot without a value adds no condition.
		TestDb.sql(c, "CREATE TABLE LIB.PK2 (NR INTEGER, NAME VARCHAR(8), PRIMARY KEY (NR, NAME))", "INSERT INTO LIB.PK2 VALUES (1, 'a')");
		// getPriKeys returns NAME before NR although the key is declared (NR, NAME); existSatz
		// takes the values in that order, so the null goes with NAME and 1 is matched against NR.
		assertEquals(List.of("NAME", "NR"), si.getPriKeys("PK2", "LIB"));
		assertTrue(si.existSatz(new Vector<>(java.util.Arrays.asList(null, 1)), "PK2", "LIB"));
		// Into a target without a primary key every row is copied, each value as it is: NULL,
		// a BIGINT beyond int, NUMERIC, DOUBLE, TIME. A column the source lacks gets an empty string.
		TestDb.sql(c, "CREATE TABLE LIB.TYPEN (NR BIGINT, ANZ INTEGER, K SMALLINT, WERT NUMERIC(5,1), F DOUBLE, ZEIT TIME)",
			"INSERT INTO LIB.TYPEN VALUES (9876543210, NULL, NULL, 1.5, 2.5, '10:11:12'), (1, 2, 3, 4.0, 5, '16:00:00')",
			"CREATE TABLE LIB2.TYPEN (NR BIGINT, ANZ INTEGER, K SMALLINT, WERT NUMERIC(5,1), F DOUBLE, ZEIT TIME, REST VARCHAR(4))");
		si.copyAll(si.loadDatei("LIB", "TYPEN"), "LIB2", "TYPEN", key, 7);
		// BIGINT 9876543210 and the NULLs are kept, DOUBLE 5 reads back as 5.0E0, and REST, which
		// the source lacks, gets "".
		assertEquals(List.of("1|2|3|4.0|5.0E0|16:00:00|", "9876543210|null|null|1.5|2.5E0|10:11:12|"), zeilen(c, "SELECT * FROM LIB2.TYPEN ORDER BY NR"));
	}

	@Test
	void csvSatzEinfuegen() throws Exception {
		CSVtoDBDB csvdb = new CSVtoDBDB(new DB2400(c));
		// The quotes around 7 are removed, and "1.234,56" is read as 1234.56.
		SatzCsv satz = new FileCsv().stringToSatz("\"7\";\"Langer Artikel\";1.234,56", ";", 3);
		TestDb.sql(c, "CREATE TABLE LIB.CSV (NR INTEGER, NAME CHAR(6), PREIS DECIMAL(9,2))");
		csvdb.einfuegen(satz, "LIB", "CSV", csvdb.getMetaData("LIB", "CSV"));
		csvdb.einfuegen(new FileCsv().stringToSatz("-3;Mutter;-3,75", ";", 3), "LIB", "CSV", csvdb.getMetaData("LIB", "CSV"));
		// "Langer Artikel" is cut to "Langer" in CHAR(6), and "-3,75" becomes -3.75.
		assertEquals(List.of("-3|Mutter|-3.75", "7|Langer|1234.56"), zeilen(c, "SELECT * FROM LIB.CSV ORDER BY NR"));
	}

	@Test
	void texteUndVerzeichnisse() throws Exception {
		// The ERP database has the tables ROHA400.TABFIELD and QUSRSYS.IFSDAT that are used below.
		Connection erp = TestDb.erp("db2");
		TestDb.sql(erp, "CREATE TABLE C82F.ART (NR INTEGER)",
			"INSERT INTO ROHA400.TABFIELD VALUES ('C82F', 'ART', 'NR', 'Nummer'), ('C82F', 'FEHLT', 'NR', 'x')");
		TabTextQDB text = new TabTextQDB(new DB2400(erp));
		// loadText returns only the texts of the file asked for, with the text in the column
		// LABEL.
		ResultSet rs = text.loadText("C82F", "ART");
		assertTrue(rs.next());
		assertEquals("Nummer", rs.getString("LABEL"));
		assertFalse(rs.next());

		DatEe datEe = new DatEe(new DB2400(erp));
		// addDatE returns null on success and stores the directory flag as J or N.
		assertNull(datEe.addDatE(new DatE("a.txt", "/tmp/a.txt", "/tmp", false, Date.valueOf("2026-01-02"), Time.valueOf("10:11:12"), 42)));
		assertNull(datEe.addDatE(new DatE("tmp", "/tmp", "/", true, Date.valueOf("2026-01-02"), Time.valueOf("10:11:12"), 0)));
		assertEquals(List.of("a.txt|/tmp/a.txt|/tmp|N|2026-01-02|10:11:12|42", "tmp|/tmp|/|J|2026-01-02|10:11:12|0"),
			zeilen(erp, "SELECT * FROM QUSRSYS.IFSDAT ORDER BY NAME"));
		String fehler = datEe.addDatE(new DatE("x".repeat(300), "", "", false, null, null, 0));
		// On failure, here a 300-character name, addDatE returns the error message.
		assertTrue(fehler != null && fehler.contains("data exception"), fehler);
	}

	@Test
	void ergebnisAlsIbmISaetze() throws Exception {
		AS400 system = new AS400("127.0.0.1", "USER", "PASSWORD".toCharArray());
		TestDb.sql(c, "CREATE TABLE LIB.IBM (NAME CHAR(4), ANZ INTEGER, BETRAG DECIMAL(5,2))", "INSERT INTO LIB.IBM VALUES ('ab', 12, 3.45)");
		// convertRsIBM turns each row into an IBM i Record, with the text padded to CHAR(4).
		ArrayList liste = db.convertRsIBM(db.runQuery("SELECT * FROM LIB.IBM"), system);
		Record r = (Record) liste.get(0);
		assertEquals("ab  ", r.getField("NAME"));
		assertEquals(12, r.getField("ANZ"));
		assertEquals(new BigDecimal("3.45"), r.getField("BETRAG"));
		// The record is 4 bytes for CHAR(4), 4 for INTEGER and 5 for DECIMAL(5,2), one per digit.
		assertEquals(4 + 4 + 5, r.getContents().length);
	}
}
