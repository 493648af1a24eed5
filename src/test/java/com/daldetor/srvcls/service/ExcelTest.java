/*
 * Tests two Excel exporters: ExcelService, read back with jxl and POI, and ExcelService2, read
 * back with POI. Each is fed a JDBC result set, a list of rows, or (for ExcelService2) ExcelZeilen
 * carrying fonts per row and per cell, and one test streams the export through a servlet response.
 * Before each test, datenbank fills table T with one row of values and one row of NULLs, and rs()
 * always returns the filled row first, so the row indexes in the assertions stay fixed. Files go
 * to a JUnit temporary directory, and lesen opens the "Daten" sheet that both exporters write.
 */
package com.daldetor.srvcls.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.daldetor.srvcls.model.ExcelZeile;
import com.daldetor.srvcls.model.ExcelZeilen;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DateUtil;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jxl.BooleanCell;
import jxl.Cell;
import jxl.NumberCell;
import jxl.Sheet;
import jxl.Workbook;

class ExcelTest {

	/**
	 * A fresh directory per test, so the file names reused across tests (ohne.xls, liste.xls)
	 * never meet an earlier file.
	 */
	@TempDir
	Path dir;
	/**
	 * Set in datenbank before each test; rs() and the servlet in downloadUeberServlet query
	 * through it.
	 */
	private Connection c;

	@BeforeEach
	void datenbank() throws Exception {
		c = TestDb.neu("db2");
		// The columns cover each type the exporters map: CHAR(6) pads 'ab' to six characters,
		// which the assertions expect as "ab    ". The second row is all NULL, to check how empty
		// values are written.
		TestDb.sql(c, "CREATE TABLE T (NAME CHAR(6), DATUM DATE, ANZ INTEGER, BETRAG DECIMAL(7,2), ZEIT TIMESTAMP, JA BOOLEAN, F DOUBLE)",
			"INSERT INTO T VALUES ('ab', '2026-03-04', 12, 1234.5, '2026-03-04 10:11:12', TRUE, 2.5), (NULL, NULL, NULL, NULL, NULL, NULL, NULL)");
	}

	private ResultSet rs() throws Exception {
		// NULLS LAST keeps the 'ab' row ahead of the NULL row, so the filled row is always the
		// first data row below the headings.
		return c.createStatement().executeQuery("SELECT * FROM T ORDER BY NAME NULLS LAST");
	}

	@Test
	void jxlAusResultSetUndListe() throws Exception {
		File f = dir.resolve("jxl.xls").toFile();
		// The header "Kopf" goes to row 0 and the titles to row 1. Only one title is given, and
		// the assertions show that columns beyond the list take their result-set column names
		// (DATUM in column 1).
		new ExcelService(f.toString()).toExcel(rs(), "Kopf", new ArrayList<>(List.of("Name")));
		Workbook wb = Workbook.getWorkbook(f);
		Sheet s = wb.getSheet("Daten");
		assertEquals("Kopf", s.getCell(0, 0).getContents());
		assertEquals("Name", s.getCell(0, 1).getContents());
		assertEquals("DATUM", s.getCell(1, 1).getContents());
		// jxl's getCell takes (column, row). Cell (0, 2) is NAME of the first data row, with the
		// CHAR padding kept.
		assertEquals("ab    ", s.getCell(0, 2).getContents());
		assertEquals(12.0, ((NumberCell) s.getCell(2, 2)).getValue());
		assertEquals(1234.5, ((NumberCell) s.getCell(3, 2)).getValue());
		assertTrue(((BooleanCell) s.getCell(5, 2)).getValue());
		assertEquals(2.5, ((NumberCell) s.getCell(6, 2)).getValue());
		// The row of NULLs writes no cell.
		assertEquals(3, s.getRows());
		// jxl reports column widths in 1/256 of a character, so dividing by 256 gives characters:
		// the TIMESTAMP column is 21 wide and the CHAR(6) column 6 wide.
		assertEquals(21, s.getColumnView(4).getSize() / 256);
		assertEquals(6, s.getColumnView(0).getSize() / 256);
		wb.close();
		// setFormat keeps each cell's display format: dates, timestamps and integers.
		HSSFRow daten = lesen(f).getRow(2);
		assertTrue(DateUtil.isCellDateFormatted(daten.getCell(1)));
		// getDateCellValue returns a java.util.Date, and java.sql.Date.valueOf builds local
		// midnight, so equals compares the same instant.
		assertEquals(java.sql.Date.valueOf("2026-03-04"), daten.getCell(1).getDateCellValue());
		assertTrue(DateUtil.isCellDateFormatted(daten.getCell(4)));
		// Compared via getTime, because Timestamp.equals(Object) is false for any object that is
		// not a Timestamp.
		assertEquals(Timestamp.valueOf("2026-03-04 10:11:12").getTime(), daten.getCell(4).getDateCellValue().getTime());
		assertEquals("0", daten.getCell(2).getCellStyle().getDataFormatString());

		File ohne = dir.resolve("ohne.xls").toFile();
		// With a null header the column names fill row 0 and the data starts in row 1.
		new ExcelService(ohne.toString()).toExcel(rs(), null);
		wb = Workbook.getWorkbook(ohne);
		assertEquals("NAME", wb.getSheet(0).getCell(0, 0).getContents());
		assertEquals("ab    ", wb.getSheet(0).getCell(0, 1).getContents());
		wb.close();

		File liste = dir.resolve("liste.xls").toFile();
		// Arrays.asList accepts the null element that List.of would reject. The row mixes String,
		// BigDecimal, null and Integer.
		ArrayList<Object> zeile = new ArrayList<>(java.util.Arrays.asList("x", new BigDecimal("2.5"), null, 7));
		new ExcelService(liste.toString()).toExcel(new ArrayList<>(List.of(zeile)), null, new ArrayList<>(List.of("A", "B", "C", "D")));
		wb = Workbook.getWorkbook(liste);
		Cell[] row = wb.getSheet(0).getRow(1);
		assertEquals("A", wb.getSheet(0).getCell(0, 0).getContents());
		assertEquals("x", row[0].getContents());
		assertEquals(2.5, ((NumberCell) row[1]).getValue());
		// The null value is written as a cell with empty contents.
		assertEquals("", row[2].getContents());
		assertEquals("7", row[3].getContents());
		wb.close();

		// With no rows, the header and titles are written all the same.
		File leer = dir.resolve("leer.xls").toFile();
		new ExcelService(leer.toString()).toExcel(new ArrayList<>(), "Kopf", new ArrayList<>(List.of("A", "B")));
		wb = Workbook.getWorkbook(leer);
		// Cell (1, 1) is the second title, below the header in row 0.
		assertEquals("B", wb.getSheet(0).getCell(1, 1).getContents());
		wb.close();
	}

	/**
	 * HSSFWorkbook reads the whole stream while it is being built, so the returned sheet stays
	 * usable after try-with-resources closes the file.
	 */
	private HSSFSheet lesen(File f) throws Exception {
		try (InputStream in = new FileInputStream(f)) {
			return new HSSFWorkbook(in).getSheet("Daten");
		}
	}

	@Test
	void poiAusResultSetUndListe() throws Exception {
		File f = dir.resolve("poi.xls").toFile();
		assertEquals(3, new ExcelService2(f.toString()).toExcel(rs(), "Kopf", new ArrayList<>(List.of("Name"))));
		HSSFSheet s = lesen(f);
		assertEquals("Kopf", s.getRow(0).getCell(0).getStringCellValue());
		assertEquals("Name", s.getRow(1).getCell(0).getStringCellValue());
		assertEquals("ANZ", s.getRow(1).getCell(2).getStringCellValue());
		assertEquals(java.sql.Date.valueOf("2026-03-04").getTime(), s.getRow(2).getCell(1).getDateCellValue().getTime());
		assertTrue(DateUtil.isCellDateFormatted(s.getRow(2).getCell(1)));
		assertTrue(DateUtil.isCellDateFormatted(s.getRow(2).getCell(4)));
		assertEquals(12.0, s.getRow(2).getCell(2).getNumericCellValue());
		assertEquals(1234.5, s.getRow(2).getCell(3).getNumericCellValue());
		assertEquals(CellType.NUMERIC, s.getRow(2).getCell(4).getCellType());
		assertTrue(s.getRow(2).getCell(5).getBooleanCellValue());
		assertEquals(2.5, s.getRow(2).getCell(6).getNumericCellValue());
		// The NULL row keeps its cells, but they are BLANK rather than absent.
		assertEquals(CellType.BLANK, s.getRow(3).getCell(0).getCellType());
		// A split position of 2 keeps the header and title rows apart from the scrolled data.
		assertEquals(2, s.getPaneInformation().getHorizontalSplitPosition());
		// POI also measures in 1/256 character, so the same 21-character width appears as 21 *
		// 256.
		assertEquals(21 * 256, s.getColumnWidth(4));

		File ohne = dir.resolve("ohne.xls").toFile();
		assertEquals(2, new ExcelService2(ohne.toString()).toExcel(rs(), null, null));
		assertEquals("NAME", lesen(ohne).getRow(0).getCell(0).getStringCellValue());
		assertEquals(0, new ExcelService2().toExcel(rs(), null, null));

		File liste = dir.resolve("liste.xls").toFile();
		ArrayList<Object> zeile = new ArrayList<>(java.util.Arrays.asList("x", new BigDecimal("2.5"), null));
		new ExcelService2(liste.toString()).toExcel(new ArrayList<>(List.of(zeile)), "Kopf", new ArrayList<>(List.of("A", "B")));
		s = lesen(liste);
		assertEquals("A", s.getRow(1).getCell(0).getStringCellValue());
		assertEquals("x", s.getRow(2).getCell(0).getStringCellValue());
		assertEquals(2.5, s.getRow(2).getCell(1).getNumericCellValue());
		// Unlike ExcelService, ExcelService2 writes the null value as a single blank.
		assertEquals(" ", s.getRow(2).getCell(2).getStringCellValue());
	}

	@Test
	void poiExcelZeilenMitFormaten() throws Exception {
		ExcelZeilen zeilen = new ExcelZeilen();
		ExcelZeile titel = new ExcelZeile();
		titel.addFeld("Ein langer Titel in der ersten Zelle");
		// The assertions expect this title row in bold, italic, single underline and 14 point.
		zeilen.addZeile(titel, true, true, true, (short) 14);
		ExcelZeile daten = new ExcelZeile();
		// The scale of each value selects its format: scale 0 gives "#,##0", scale 1 gives
		// "#,##0.0", and scale 3 gives "#,##0.00", so two decimals is the most shown.
		daten.addFeld(new BigDecimal("1234"));
		daten.addFeld(new BigDecimal("1234.5"));
		daten.addFeld(new BigDecimal("1234.567"));
		// Cell-level formatting: per the assertions, this field comes out bold at 9 point.
		daten.addFeld("text", false, false, true, (short) 9);
		zeilen.addZeile(daten);
		ExcelZeile punkt = new ExcelZeile();
		punkt.addFeld(new BigDecimal("1234.56"), false, false, false, (short) 10);
		zeilen.addZeile(punkt);

		File f = dir.resolve("zeilen.xls").toFile();
		new ExcelService2(f.toString()).toExcel(zeilen, true);
		HSSFSheet s = lesen(f);
		HSSFWorkbook wb = s.getWorkbook();
		HSSFFont titelFont = s.getRow(0).getCell(0).getCellStyle().getFont(wb);
		assertTrue(titelFont.getBold() && titelFont.getItalic());
		assertEquals(HSSFFont.U_SINGLE, titelFont.getUnderline());
		assertEquals(14, titelFont.getFontHeightInPoints());
		HSSFCell[] zellen = { s.getRow(1).getCell(0), s.getRow(1).getCell(1), s.getRow(1).getCell(2) };
		assertEquals("#,##0", zellen[0].getCellStyle().getDataFormatString());
		assertEquals("#,##0.0", zellen[1].getCellStyle().getDataFormatString());
		assertEquals("#,##0.00", zellen[2].getCellStyle().getDataFormatString());
		assertTrue(s.getRow(1).getCell(3).getCellStyle().getFont(wb).getBold());
		assertEquals(9, s.getRow(1).getCell(3).getCellStyle().getFont(wb).getFontHeightInPoints());
		assertEquals("#,##0.00", s.getRow(2).getCell(0).getCellStyle().getDataFormatString());
		assertFalse(s.getRow(2).getCell(0).getCellStyle().getFont(wb).getBold());
		// The title in row 0, column 0 does not widen the column.
		assertEquals("1234.56  ".length() * 256, s.getColumnWidth(0));

		File ohnePunkt = dir.resolve("ohne.xls").toFile();
		new ExcelService2(ohnePunkt.toString()).toExcel(zeilen);
		assertEquals("0.00", lesen(ohnePunkt).getRow(2).getCell(0).getCellStyle().getDataFormatString());

		// Rows and cells formatted alike share their styles, so many of them stay within the 4000
		// styles of an .xls file.
		ExcelZeilen viele = new ExcelZeilen();
		// 4100 rows, each with its own bold cell, would exceed the style limit unless equal styles
		// are shared.
		for (int i = 0; i < 4100; i++) {
			ExcelZeile z = new ExcelZeile();
			z.addFeld(new BigDecimal(i), false, false, true, (short) 10);
			viele.addZeile(z, true, false, false, (short) 10);
		}
		File vieleDatei = dir.resolve("viele.xls").toFile();
		new ExcelService2(vieleDatei.toString()).toExcel(viele);
		HSSFSheet vieleBlatt = lesen(vieleDatei);
		// The last row (index 4099) still carries its bold font, so the writing did not run out of
		// styles.
		assertTrue(vieleBlatt.getRow(4099).getCell(0).getCellStyle().getFont(vieleBlatt.getWorkbook()).getBold());
	}

	@Test
	void downloadUeberServlet() throws Exception {
		// Jetty on loopback with port 0 takes any free port, which getLocalPort reads back after
		// start.
		Server server = new Server();
		ServerConnector connector = new ServerConnector(server);
		connector.setHost("127.0.0.1");
		connector.setPort(0);
		server.addConnector(connector);
		ServletContextHandler context = new ServletContextHandler();
		context.addServlet(new ServletHolder(new HttpServlet() {
			@Override
			protected void doGet(HttpServletRequest req, HttpServletResponse resp) {
				try {
					// The constructor taking the response writes the workbook into it. The headers
					// asserted below come from the name "export".
					new ExcelService2(resp, "export").toExcel(rs(), null, null);
				} catch (Exception e) {
					// doGet here declares no checked exceptions, so failures are wrapped to reach
					// the server as a 500.
					throw new RuntimeException(e);
				}
			}
		}), "/xls");
		server.setHandler(context);
		server.start();
		try {
			HttpURLConnection con = (HttpURLConnection) new URL("http://127.0.0.1:" + connector.getLocalPort() + "/xls").openConnection();
			assertEquals(200, con.getResponseCode());
			assertEquals("application/xls", con.getContentType());
			assertEquals("attachment; filename=export.xls", con.getHeaderField("Content-disposition"));
			try (InputStream in = con.getInputStream()) {
				HSSFSheet s = new HSSFWorkbook(in).getSheet("Daten");
				assertEquals("NAME", s.getRow(0).getCell(0).getStringCellValue());
				assertEquals("ab    ", s.getRow(1).getCell(0).getStringCellValue());
				// With no header, row 0 holds the titles and rows 1 and 2 the data, so row 3 does
				// not exist.
				assertNull(s.getRow(3));
			}
		} finally {
			// Stopped in finally, so a failed assertion does not leave the server holding the
			// port.
			server.stop();
		}
	}
}
