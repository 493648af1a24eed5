/*
 * Tests the static helpers of LasseTool: parsing and formatting numbers with a decimal comma,
 * comparisons and null checks, conversions of dates and times between int, String,
 * GregorianCalendar, Timestamp and LocalDateTime forms, text cutting, postal code and street
 * splitting, mail checks, printing result-set fields, and turning TIFF and JPEG images into PDF.
 * GregorianCalendar months count from 0, so datum(..., 2, 15) means 15 March. feldDruck reads a
 * table built through TestDb, and the image test writes into a temporary directory.
 */
package com.daldetor.srvcls.service;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.daldetor.srvcls.model.Strasse;

import com.lowagie.text.pdf.PdfReader;

import java.awt.image.BufferedImage;
import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.GregorianCalendar;
import java.util.Locale;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LasseToolTest {

	/**
	 * BigDecimal.equals also compares scale, so the expected values pin the scale too: "3.00" is
	 * not "3".
	 */
	private static BigDecimal bd(String s) {
		return new BigDecimal(s);
	}

	@Test
	void zahlen() {
		// Blanks are trimmed, the comma is the decimal point, and the value is rounded to the
		// given scale: 12,345 becomes 12.35.
		assertEquals(bd("12.35"), LasseTool.StringtoBD(" 12,345 ", 2));
		assertEquals(bd("-1.5"), LasseTool.StringtoBD("-1,5", 1));
		// A dot as grouping mark, several commas, a minus that is not leading, and blank input all
		// give null.
		assertNull(LasseTool.StringtoBD("1.234,5", 2));
		assertNull(LasseTool.StringtoBD("1,2,3", 2));
		assertNull(LasseTool.StringtoBD("1-2", 0));
		assertNull(LasseTool.StringtoBD("  ", 0));
		// StringtoBD2 returns a result object: empty input is no error, "x" is one, and "3" is
		// scaled to 3.00.
		assertFalse(LasseTool.StringtoBD2("", 2).isFehler());
		assertTrue(LasseTool.StringtoBD2("x", 2).isFehler());
		assertEquals(bd("3.00"), LasseTool.StringtoBD2("3", 2).getBd());

		assertEquals("12,5", LasseTool.BDtoString(bd("12.5"), "-"));
		assertEquals("-", LasseTool.BDtoString(null, "-"));
		// The last argument is the number of decimals: 21.378 gives "21,38" with 2 and "21" with
		// 0.
		assertEquals("21,38", LasseTool.bd2String(bd("21.378"), "", 2));
		assertEquals("21", LasseTool.bd2String(bd("21.378"), "", 0));
		// Numbers are zero-padded to the width but never cut (123 stays "123" at width 2). Strings
		// are trimmed and padded on the right with blanks.
		assertEquals("00123", LasseTool.toStringFL(bd("123"), 5));
		assertEquals("07", LasseTool.toStringFL(7, 2));
		assertEquals("123", LasseTool.toStringFL(123, 2));
		assertEquals("ab  ", LasseTool.toStringFL(" ab ", 4));
		assertEquals("1,50", LasseTool.toStringFLRight(bd("1.5"), 4));
		assertEquals("  ab", LasseTool.toStringFLLeft("ab", 4));
		// The digits without the separator, zero-padded to 8: 12.34 becomes "00001234".
		assertEquals("00001234", LasseTool.toStringOK(bd("12.34"), 8));
		assertEquals("00123", LasseTool.toStringFLNull("123", 5));

		// BigDecimal equality here depends on scale (1.0 against 1.00 is false) and two nulls
		// count as equal. Strings are compared trimmed.
		assertTrue(LasseTool.isGleich(bd("1.0"), bd("1.0")));
		assertFalse(LasseTool.isGleich(bd("1.0"), bd("1.00")));
		assertTrue(LasseTool.isGleich((BigDecimal) null, null));
		assertFalse(LasseTool.isGleich(bd("0"), null));
		assertTrue(LasseTool.isGleich(" a", "a "));
		assertFalse(LasseTool.isGleich("a", null));
		// isNull is true for zero at any scale and false for a null reference.
		assertTrue(LasseTool.isNull(bd("0.00")));
		assertFalse(LasseTool.isNull(null));
		// These pairs match comparing after rounding the second value to one decimal: 1.45 rounds
		// to 1.5 and is not exceeded, 1.25 rounds to 1.3, which 1.2 is below and 1.3 is not.
		assertTrue(LasseTool.isGroesser(bd("1.5"), bd("1.4")));
		assertFalse(LasseTool.isGroesser(bd("1.5"), bd("1.45")));
		assertFalse(LasseTool.isKleiner(bd("1.3"), bd("1.25")));
		assertTrue(LasseTool.isKleiner(bd("1.2"), bd("1.25")));
		// Zero and blank strings become null. Other strings come back untrimmed.
		assertNull(LasseTool.cvtNull(bd("0.00")));
		assertEquals(bd("1"), LasseTool.cvtNull(bd("1")));
		assertNull(LasseTool.cvtNull("  "));
		assertEquals(" a", LasseTool.cvtNull(" a"));

		// Change from the first value to the second as a percentage of the first: (100 − 80) / 80
		// gives 25.00 and 5 to 0 gives −100.00. From 1 to 100 would be 9900, which comes back as
		// 999.99. A zero first value gives 100.00, or 0.00 when both are zero.
		assertEquals(bd("25.00"), LasseTool.prozA(bd("80"), bd("100")));
		assertEquals(bd("-100.00"), LasseTool.prozA(bd("5"), bd("0")));
		assertEquals(bd("100.00"), LasseTool.prozA(bd("0"), bd("5")));
		assertEquals(bd("999.99"), LasseTool.prozA(bd("1"), bd("100")));
		assertEquals(bd("0.00"), LasseTool.prozA(bd("0"), bd("0")));

		// Surrounding blanks and a sign are accepted. A decimal point and null are not.
		assertTrue(LasseTool.isNumeric(" -42 "));
		assertFalse(LasseTool.isNumeric("4.2"));
		assertFalse(LasseTool.isNumeric(null));
		assertEquals("12345", LasseTool.removeAlpha("a1b2c345"));
	}

	@Test
	void datumUndZeit() {
		datum("15.03.24", 2024, 2, 15);
		datum("1.1.99", 1999, 0, 1);
		// Extra text after the year is ignored. The preemptive timeout aborts after 5 seconds, so
		// a parse that never ends fails the test instead of hanging it.
		assertTimeoutPreemptively(Duration.ofSeconds(5), () -> datum("15.03.2024.1", 2024, 2, 15));
		// Day 32 and 31 February count as errors, as does a missing year. Empty input does not.
		assertTrue(LasseTool.StringtoDate("32.01.2024").isFehler());
		assertTrue(LasseTool.StringtoDate("31.02.2024").isFehler());
		assertTrue(LasseTool.StringtoDate("15.03").isFehler());
		assertFalse(LasseTool.StringtoDate("").isFehler());

		assertEquals(Date.valueOf("2024-03-15"), LasseTool.toDate(20240315));
		// Two-digit years: 24 gives 2024 and 71 gives 1971.
		assertEquals(Date.valueOf("2024-03-15"), LasseTool.toDateTTMMJJ(150324));
		assertEquals(Date.valueOf("1971-03-15"), LasseTool.toDateTTMMJJ(150371));
		assertEquals(20240315, LasseTool.dateTTMMJJtoJJJJMMTT(150324));
		// 9999 has too few digits for a date and yields 0.
		assertEquals(0, LasseTool.dateTTMMJJtoJJJJMMTT(9999));
		assertEquals(20240301, LasseTool.getDatumMonMin(20240315));
		// The last day of the month: 2024 is a leap year (29), 2023 is not (28).
		assertEquals(20240229, LasseTool.getDatumMonMax(20240210));
		assertEquals(20230228, LasseTool.getDatumMonMax(20230210));
		assertEquals(20240315, LasseTool.toDate(new GregorianCalendar(2024, 2, 15)));

		// Five digits read as m yyyy and six as mm yyyy, both filled with day 01. Seven digits
		// read as d mm yyyy and eight as dd mm yyyy. Dotted input and two-digit years are
		// accepted, while "1" gives "".
		assertEquals("20240301", LasseTool.mhdForm("32024"));
		assertEquals("20240301", LasseTool.mhdForm("032024"));
		assertEquals("20240301", LasseTool.mhdForm("1032024"));
		assertEquals("20240315", LasseTool.mhdForm("15032024"));
		assertEquals("20240315", LasseTool.mhdForm("15.03.2024"));
		assertEquals("20240315", LasseTool.mhdForm("15.03.24"));
		assertEquals("", LasseTool.mhdForm("1"));
		assertEquals("03.2024", LasseTool.mhdFormOut("32024"));
		assertEquals("01.03.2024", LasseTool.mhdFormOut("1032024"));
		assertEquals("15.03.2024", LasseTool.mhdFormOut("15032024"));
		// Dotted input with single-digit parts is returned unchanged.
		assertEquals("1.3.24", LasseTool.mhdFormOut("1.3.24"));
		// Blanks are trimmed, but each part must be two digits. A single-digit month or letters
		// give 0.
		assertEquals(20240315, LasseTool.convDatumStrInt(" 15.03.24 "));
		assertEquals(0, LasseTool.convDatumStrInt("15.3.24"));
		assertEquals(0, LasseTool.convDatumStrInt("xx.03.24"));

		Timestamp ts = Timestamp.valueOf("2024-03-15 14:30:05.123");
		assertEquals("2024-03-15-14:30:05:123", LasseTool.timestampToOSTimestamp(ts));
		assertEquals("2024-03-15-14:30:05:123", LasseTool.timestampGUS(LocalDateTime.of(2024, 3, 15, 14, 30, 5, 123000000)));
		assertEquals(LocalDateTime.of(2024, 3, 15, 14, 30, 5), LasseTool.timestampGUS2LocalDateTime("2024-03-15-14:30:05:123"));
		assertEquals(Timestamp.valueOf("2024-03-15 14:30:05").getTime(), LasseTool.timestampGUS2Milli("2024-03-15-14:30:05:123"));
		assertEquals(Timestamp.valueOf("2024-03-15 14:30:05"), LasseTool.string2Timestamp("2024-03-15-14:30:05:123"));
		// Input too short for the form gives 0 as millis and null as Timestamp.
		assertEquals(0, LasseTool.timestampGUS2Milli("2024-03-15"));
		assertNull(LasseTool.string2Timestamp("kurz"));
		assertEquals(LocalDateTime.of(2024, 3, 15, 14, 30, 5, 123000000), LasseTool.timestamp2LocalDateTime(ts));
		// Compared via getTime, so the check rests on the instant in the default zone and not on
		// Timestamp.equals.
		assertEquals(ts.getTime(), LasseTool.toTimestampSql(LocalDateTime.of(2024, 3, 15, 14, 30, 5, 123000000)).getTime());
		assertEquals("2024-03-15", LasseTool.dateToOSDate(Date.valueOf("2024-03-15")));
		assertEquals("05.03.2024", LasseTool.toDateFormatiert(20240305));
		assertEquals("150324", LasseTool.toDateTTMMJJ2(20240315));
		assertEquals("14.30.05", LasseTool.GCtoStringT(new GregorianCalendar(2024, 2, 15, 14, 30, 5), ""));
		assertEquals("240315", LasseTool.GCtoStringJJMMTT(new GregorianCalendar(2024, 2, 15)));
	}

	/**
	 * GregorianCalendar.equals compares the time and the calendar settings, so the expected value
	 * is built with the same defaults as the parsed one.
	 */
	private static void datum(String text, int jahr, int monat, int tag) {
		GregorianCalendar d = LasseTool.StringtoDate(text).getDate();
		assertEquals(new GregorianCalendar(jahr, monat, tag), d);
	}

	@Test
	void texteAdressenUndMail() {
		// Positions 3 to 5, counted from 1, are replaced by the text cut or padded to their width:
		// "x" becomes "x  " and "lang" becomes "lan". When the range runs past the end, the string
		// is returned unchanged.
		assertEquals("ABx  FG", LasseTool.einsetzen("ABCDEFG", 3, 5, "x"));
		assertEquals("ABlanFG", LasseTool.einsetzen("ABCDEFG", 3, 5, "lang"));
		assertEquals("ABC", LasseTool.einsetzen("ABC", 2, 5, "x"));
		assertEquals("ab", LasseTool.stringMax("abc", 2));
		assertNull(LasseTool.stringMax(null, 2));

		// Blanks are trimmed and a four-digit code gets a leading zero. A "D-" prefix is dropped
		// from the code and shown as "D_ " before the town. A code that is not five digits becomes
		// "00000", and the original code moves before the town with "_ ".
		assertArrayEquals(new String[] { "01234", "Ort" }, LasseTool.convertPLZ(" 1234 ", "Ort "));
		assertArrayEquals(new String[] { "50667", "D_ Köln" }, LasseTool.convertPLZ("D-50667", "Köln"));
		assertArrayEquals(new String[] { "00000", "1A2_ X" }, LasseTool.convertPLZ("1A2 ", "X"));
		assertArrayEquals(new String[] { "00000", "NL1234567_ X" }, LasseTool.convertPLZ("NL1234567", "X"));

		// The arguments are the text, the expected street, the house number, then the flags for a
		// missing street, a missing number and a missing blank. The number may stand before or
		// after the street and may be a range with "-" or "/". Text after a comma is dropped.
		// Without a number the whole text stays as the street.
		strasse("Hauptstr. 12", "Hauptstr.", "12", false, false, false);
		strasse("Hauptstr.12", "Hauptstr.", "12", false, false, true);
		strasse("Weg 12-14", "Weg", "12-14", false, false, false);
		strasse("Weg 12/14", "Weg", "12/14", false, false, false);
		strasse("12/14 Main Street", "Main Street", "12/14", false, false, false);
		strasse("Hauptstr. 12, Hinterhaus", "Hauptstr.", "12", false, false, false);
		strasse("12 Main Street", "Main Street", "12", false, false, false);
		strasse("12Main", "Main", "12", false, false, true);
		strasse("Straße 1 Haus 2", "Straße 1 Haus 2", "", false, true, false);
		strasse("Marktplatz", "Marktplatz", "", false, true, false);

		assertTrue(LasseTool.isValidMail("a.b@example.de"));
		assertFalse(LasseTool.isValidMail("a@b"));
		assertFalse(LasseTool.isValidMail(null));
	}

	/**
	 * The input text is passed as the failure message, to show which case failed.
	 */
	private static void strasse(String text, String strasse, String hsnr, boolean strasseFehlt, boolean hausnrFehlt, boolean blankFehlt) {
		Strasse s = LasseTool.getStrasseHsnr(text);
		assertEquals(strasse, s.getStrasse(), text);
		assertEquals(hsnr, s.getHausnummer(), text);
		assertEquals(strasseFehlt, s.isStrasseFehlt(), text);
		assertEquals(hausnrFehlt, s.isHausnrFehlt(), text);
		assertEquals(blankFehlt, s.isBlankFehlt(), text);
	}

	@Test
	void feldDruck() throws Exception {
		Connection c = TestDb.neu("db2");
		// The second row sets only NAME, so its DATE and other columns are NULL.
		TestDb.sql(c, "CREATE TABLE T (NAME CHAR(4), DATUM DATE, ANZ INTEGER, BETRAG DECIMAL(9,2), X BOOLEAN)",
			"INSERT INTO T VALUES ('ab', '2024-03-15', 1234567, 1234.56, TRUE)", "INSERT INTO T (NAME) VALUES ('cd')");
		ResultSet rs = c.createStatement().executeQuery("SELECT * FROM T ORDER BY NAME");
		rs.next();
		// Under Locale.GERMANY, CHAR keeps its padding and dates print as dd.MM.yy. The INTEGER
		// prints without grouping, while the DECIMAL is grouped and rounded to no decimals:
		// 1234.56 gives "1.235". The BOOLEAN and the NULL date print as "".
		assertEquals("ab  ", LasseTool.feldDruck(rs.getMetaData(), 1, rs, Locale.GERMANY));
		assertEquals("15.03.24", LasseTool.feldDruck(rs.getMetaData(), 2, rs, Locale.GERMANY));
		assertEquals("1234567", LasseTool.feldDruck(rs.getMetaData(), 3, rs, Locale.GERMANY));
		assertEquals("1.235", LasseTool.feldDruck(rs.getMetaData(), 4, rs, Locale.GERMANY));
		assertEquals("", LasseTool.feldDruck(rs.getMetaData(), 5, rs, Locale.GERMANY));
		rs.next();
		assertEquals("", LasseTool.feldDruck(rs.getMetaData(), 2, rs, Locale.GERMANY));
	}

	@Test
	void bilderAlsPdf(@TempDir Path dir) throws Exception {
		File tiff = dir.resolve("scan.tif").toFile();
		ImageWriter writer = ImageIO.getImageWritersByFormatName("tiff").next();
		try (ImageOutputStream out = ImageIO.createImageOutputStream(tiff)) {
			writer.setOutput(out);
			// A write sequence is needed to put two pages into one TIFF.
			writer.prepareWriteSequence(null);
			writer.writeToSequence(new IIOImage(new BufferedImage(200, 300, BufferedImage.TYPE_BYTE_GRAY), null, null), null);
			writer.writeToSequence(new IIOImage(new BufferedImage(200, 300, BufferedImage.TYPE_BYTE_GRAY), null, null), null);
			writer.endWriteSequence();
		}
		String pdf = LasseTool.TiffToPdf(tiff.toString());
		// The PDF is named after the source file, with .pdf, in the same directory, and gets one
		// page per TIFF page.
		assertEquals(dir.resolve("scan.pdf").toString(), pdf);
		assertEquals(2, new PdfReader(pdf).getNumberOfPages());

		File jpg = dir.resolve("foto.jpg").toFile();
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
		String pdf2 = LasseTool.JpgToPdf(jpg.toString());
		assertEquals(dir.resolve("foto.pdf").toString(), pdf2);
		assertEquals(1, new PdfReader(pdf2).getNumberOfPages());
		// A file that is no TIFF gives null; it gets its own name, so foto.pdf is left alone.
		File keinTiff = dir.resolve("kein.tif").toFile();
		// JPEG bytes under a .tif name, so the file cannot be read as a TIFF.
		Files.copy(jpg.toPath(), keinTiff.toPath());
		assertNull(LasseTool.TiffToPdf(keinTiff.toString()));
	}
}
