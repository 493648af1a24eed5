/*
 * Builds an .xls workbook with one sheet named "Daten" from a JDBC ResultSet, a list of row lists
 * or an ExcelZeilen model, and sends it to a file path or a servlet response chosen by the
 * constructor. Each constructor calls init to create the workbook and sheet, then setFormat to
 * create the fonts, number formats and cell styles, so every style belongs to this workbook. The
 * export methods fill rows, track the widest text per column in breite through setBreite, apply
 * those widths and write the workbook. The ExcelZeilen export also applies row and cell formatting
 * through two setFormat overloads, which cache fonts and styles in fontsZ and stylesZ. All export
 * calls on one instance write into the same sheet.
 */
package com.daldetor.srvcls.service;

import com.daldetor.srvcls.model.ExcelZeile;
import com.daldetor.srvcls.model.ExcelZeilen;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.http.HttpServletResponse;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFPrintSetup;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class ExcelService2 {

	private HSSFWorkbook workbook; // Workbook
	private HSSFSheet sheet; // Sheet

	private HSSFCellStyle styleF; // Ueberschrift (Header Footer)
	/**
	 * Plain, non-bold style for ordinary data cells; styleN0 to styleT share its font and add a
	 * number, date or timestamp format.
	 */
	private HSSFCellStyle style;
	private HSSFCellStyle styleN0;
	private HSSFCellStyle styleN1;
	private HSSFCellStyle styleN2;
	private HSSFCellStyle styleN0tp;
	private HSSFCellStyle styleN1tp;
	private HSSFCellStyle styleN2tp;
	private HSSFCellStyle styleD; // Datum
	private HSSFCellStyle styleT; // Zeitstempel
	/**
	 * Styles and fonts of formatted cells, by their attributes: an .xls file holds at most 4000
	 * cell styles, so cells that look the same share one.
	 */
	private HashMap<String, HSSFCellStyle> stylesZ = new HashMap<String, HSSFCellStyle>();
	private HashMap<String, HSSFFont> fontsZ = new HashMap<String, HSSFFont>();

	/**
	 * Width per column in characters, recreated by each export method and capped by setBreite to
	 * between 4 and MAX_COL_WIDTH.
	 */
	private short[] breite; // Breite der Spaltlen

	private final static int MAX_COL_WIDTH = 255;
	/**
	 * An .xls sheet has 256 columns, so the ResultSet export writes at most this many.
	 */
	private final static int MAX_COL = 256;

	/**
	 * Target path; when it is null, the ResultSet and ExcelZeilen exports write no file.
	 */
	private String file = null;
	/**
	 * wird zum downlaod verwendet
	 */
	private HttpServletResponse response = null;
	/**
	 * Sheetname wird fuer das download verwendet
	 */
	private String sheetName = null;

	private HSSFDataFormat format;
	private short formatn0; // 0
	private short formatn1; // 0.0
	private short formatn2; // 0.00
	private short formatn0tp; // #,##0
	private short formatn1tp; // #,##0.0
	private short formatn2tp; // #,##0.00

	/**
	 * The workbook must exist before setFormat runs, because every style and font is created from
	 * it; each constructor therefore calls init first.
	 */
	public ExcelService2() throws IOException {
		init();
		file = null;
		setFormat("Arial", (short) 10);
	}

	public ExcelService2(String fontName, short fontHeight) throws IOException {
		init();
		file = null;
		setFormat(fontName, fontHeight);
	}

	public ExcelService2(String file) throws IOException {
		init();
		this.file = file;
		setFormat("Arial", (short) 10);
	}

	public ExcelService2(String file, String fontName, short fontHeight)
			throws IOException {
		init();
		this.file = file;
		setFormat(fontName, fontHeight);
	}

	public ExcelService2(HttpServletResponse response, String sheetName)
			throws IOException {
		init();
		file = null;
		this.response = response;
		this.sheetName = sheetName;
		setFormat("Arial", (short) 10);
	}

	private void init() {
		workbook = new HSSFWorkbook();
		// The only sheet; all export methods write into it.
		sheet = workbook.createSheet("Daten");

		HSSFPrintSetup ps = sheet.getPrintSetup();
		ps.setLandscape(true);
		ps.setPaperSize(HSSFPrintSetup.A4_PAPERSIZE);
	}

	/**
	 * Nimmt ein ResultSet und schreibt den Inhalt in eine Excel Datei,
	 * 
	 * @param rs
	 * @throws IOException
	 * @throws SQLException
	 */
	public void toExcel(ResultSet rs, ArrayList<String> ueberschrift)
			throws IOException, SQLException {
		toExcel(rs, null, ueberschrift);
	}

	/**
	 * Nimmt ein ResultSet und schreibt den Inhalt in eine Excel Datei,
	 * 
	 * @param rs
	 * @return Anzahl Zeilen
	 * @throws IOException
	 * @throws SQLException
	 */
	public int toExcel(ResultSet rs, String header,
			ArrayList<String> ueberschrift) throws IOException, SQLException {
		// Without a file or response there is nowhere to write, so nothing is built and 0 rows are
		// reported.
		if (file == null && response == null) {
			return 0;
		}
		// Sized to the full column count, but only columns below MAX_COL are written or given a
		// width.
		breite = new short[rs.getMetaData().getColumnCount()];

		// zeile is the 1-based count of rows used so far; with a header title in row 0 the column
		// names move to row 1 and the data to row 2.
		int zeile = 1;
		if (header != null) {
			HSSFRow row = sheet.createRow(zeile - 1);
			HSSFCell cell = row.createCell(0);
			cell.setCellValue(new HSSFRichTextString(header));
			cell.setCellStyle(styleF);
			setBreite((zeile - 1), header);
			zeile++;
		}
		int startZeile = zeile;

		// Freezes every row above the first data row (the title, if any, and the column names), so
		// they stay visible while scrolling.
		createFreezePane(0, zeile, 0, zeile);

		/*
		 * Erste zeile mit spaltennamen
		 */
		HSSFRow rowk = sheet.createRow(startZeile - 1);

		// Excel Datei aufbauen
		while (rs.next()) {
			HSSFRow row = sheet.createRow(zeile); // Excel-Zeile
			int max = rs.getMetaData().getColumnCount();
			if (max > MAX_COL) {
				max = MAX_COL;
			}
			for (int n = 1; n <= max; n++) { // Spaltenweise
				int nm1 = n - 1;
				int typ = rs.getMetaData().getColumnType(n);
				// Column names are written once, during the first data row, because the loop is
				// driven by rs.next().
				if (zeile == startZeile) {
					String colName = null;
					if (ueberschrift != null
							&& (n - 1) < ueberschrift.size()) {
						colName = ueberschrift.get(n - 1);
					}
					// An entry in ueberschrift wins; a missing or null entry falls back to the
					// upper-cased database column name.
					if (colName == null) {
						colName = rs.getMetaData().getColumnName(n)
								.toUpperCase();
					}
					HSSFCell cell = rowk.createCell(n - 1);
					cell.setCellValue(new HSSFRichTextString(colName));
					cell.setCellStyle(styleF);
					setBreite(nm1, colName);
				}

				HSSFCell cell = row.createCell(nm1); // Excel-Spalte

				if (typ == Types.CHAR
						|| typ == Types.LONGNVARCHAR || typ == Types.LONGVARCHAR
						|| typ == Types.NCHAR || typ == Types.NVARCHAR
						|| typ == Types.VARCHAR) {
					String s = rs.getString(n);
					if (s != null) {
						cell.setCellValue(new HSSFRichTextString(s)); // Wert eintragen
						setBreite(nm1, s);
					}
				} else if (typ == Types.DATE) {
					Date datum = rs.getDate(n);
					if(datum!=null) {
						cell.setCellValue(datum);
						// The width is based on the text length of dd.mm.yyyy, 10 characters,
						// matching styleD.
						setBreite(nm1, "xx.xx.xxxx");
					}
				} else if (typ == Types.NUMERIC || typ == Types.BIGINT
						|| typ == Types.INTEGER || typ == Types.SMALLINT
						|| typ == Types.DECIMAL || typ == Types.TINYINT
						|| typ == Types.DOUBLE || typ == Types.FLOAT || typ == Types.REAL) {
					// Read as BigDecimal so that every numeric SQL type takes one path; the cell
					// stores the double value while the width uses the full decimal text.
					BigDecimal wert = rs.getBigDecimal(n);
					if(wert!=null) {
						cell.setCellValue(wert.doubleValue());
						setBreite(nm1, wert.toString());
					}
				} else if (typ == Types.TIMESTAMP) {
					Timestamp wert = rs.getTimestamp(n);
					if(wert!=null) {
						cell.setCellValue(wert);
						// The placeholder gives 21 characters of width for the timestamp column.
						setBreite(nm1, "xx.xx.xxxx xx:xx:xxxx");
					}
				} else if (typ == Types.BOOLEAN || typ == Types.BIT) {
					boolean wert = rs.getBoolean(n);
					// JDBC getBoolean returns false for SQL NULL, so wasNull is checked to leave
					// NULL cells empty instead of writing false.
					if (!rs.wasNull()) {
						cell.setCellValue(wert);
						setBreite(nm1, String.valueOf(wert));
					}
				} else {
					// Every SQL type not handled above, such as BLOB, is shown as the text
					// "FEHLER".
					String s = "FEHLER";
					cell.setCellValue(new HSSFRichTextString(s));
					setBreite(nm1, s);
				}
				// Dates and timestamps need a date format, or they show as serial numbers.
				cell.setCellStyle(typ == Types.DATE ? styleD : typ == Types.TIMESTAMP ? styleT : style);
			}
			zeile++;
		}

		// Only the columns written, at most MAX_COL, get a width.
		for (short i = 0; i < breite.length && i < MAX_COL; i++) {
			// POI column widths are in 1/256 of a character, so breite 12 gives 3072; the cap of
			// 255 keeps this within the .xls limit.
			sheet.setColumnWidth(i, 256 * breite[i]);
		}
		if (file != null) {
			FileOutputStream fileOut = new FileOutputStream(file);
			workbook.write(fileOut);
			fileOut.close();
		}
		if (response != null) {
			// The temporary file only supplies the extension "xls" that getOutputStream takes from
			// its name, which gives the content type application/xls and the download name
			// sheetName.xls; it is deleted before anything is written.
			File tmpOutputFile = File.createTempFile("output",".xls");
			OutputStream ostream = getOutputStream(response, tmpOutputFile, sheetName);
			tmpOutputFile.delete();
			workbook.write(ostream);
			ostream.flush();
			ostream.close();
		}
		// Returns the index of the last data row: n result rows give n without a header and n+1
		// with one.
		return zeile-1;
	}

	/**
	 * Nimmt eine ArrayList mit den Werten und schreibt diese in eine Excel
	 * Datei
	 * 
	 * @param saetze
	 * @param header
	 * @param ueberschrift
	 * @throws IOException
	 */
	public void toExcel(ArrayList saetze, String header, ArrayList ueberschrift)
			throws IOException {
		// The file branch and the response branch are independent, so with both set the workbook
		// is written twice.
		if (file != null) {
			FileOutputStream fileOut = new FileOutputStream(file);
			try {
				toExcel(saetze, header, ueberschrift, fileOut);
			} finally {
				fileOut.close();
			}
		}
		if (response != null) {
			File tmpOutputFile = File.createTempFile("output",".xls");
			OutputStream ostream = getOutputStream(response, tmpOutputFile, sheetName);
			tmpOutputFile.delete();
			// The four-argument overload closes ostream itself after writing.
			toExcel(saetze, header, ueberschrift, ostream);
			ostream.flush();
			ostream.close();
		}
	}

	/**
	 * Nimmt eine ArrayList mit den Werten und schreibt diese in eine Excel
	 * Datei
	 * 
	 * @param saetze
	 * @param header
	 * @param ueberschrift
	 * @param outs
	 * @throws IOException
	 */
	public void toExcel(ArrayList saetze, String header, ArrayList ueberschrift, OutputStream outs)
			throws IOException {

		// The column count for widths comes from the first record only; longer records get cells
		// past it but no width for them.
		int anzahl = 0;
		if (saetze.size() > 0) {
			anzahl = ((ArrayList) saetze.get(0)).size();
		}
		breite = new short[anzahl];
		int zeile = 0;

		if (header != null) {
			// Header eintragen
			HSSFRow row = sheet.createRow(zeile); // Excel-Zeile
			HSSFCell cell = row.createCell(0); // Excel-Spalte 0 (zero-based)
			cell.setCellValue(new HSSFRichTextString(header)); // Wert
			// eintragen
			cell.setCellStyle(styleF); // Fonts setzen
			// The header is in column 0, so its length also widens that column.
			setBreite(zeile, header); // Spaltenbreite merken
			zeile++;
		}

		// Dann die Spalten Ueberschrift
		HSSFRow row = null;
		// The heading row is created only if ueberschrift has entries, yet zeile still advances
		// below, so an empty list leaves a blank row.
		for (int i = 0; i < ueberschrift.size(); i++) {
			if (i == 0) {
				row = sheet.createRow(zeile); // Excel-Zeile
			}
			String colName = (String) ueberschrift.get(i);
			// A null heading leaves its cell uncreated while later headings stay in their own
			// columns.
			if (colName != null) {
				HSSFCell cell = row.createCell(i); // Excel-Spalte (zero-based)
				cell.setCellValue(new HSSFRichTextString(colName)); // Wert
				// eintragen
				cell.setCellStyle(styleF); // Fonts setzen
				setBreite(i, colName); // Spaltenbreite merken
			}
		}
		zeile++;

		// Excel Datei aufbauen
		for (int i = 0; i < saetze.size(); i++) {
			row = sheet.createRow(zeile); // Excel-Zeile
			ArrayList satz = (ArrayList) saetze.get(i);
			for (int j = 0; j < satz.size(); j++) { // Spaltenweise
				HSSFCell cell = row.createCell(j); // Excel-Spalte (zero-based)
				if (satz.get(j) instanceof String) {
					String s = (String) (satz.get(j));
					if (s != null) {
						cell.setCellValue(new HSSFRichTextString(s)); // Wert eintragen
						setBreite(j, s);
					}
				} else if (satz.get(j) instanceof java.math.BigDecimal) {
					cell.setCellValue(((java.math.BigDecimal) satz.get(j))
							.doubleValue());
					setBreite(j, ((java.math.BigDecimal) satz.get(j))
							.toString());
				} else if (satz.get(j) != null) {
					String s = satz.get(j).toString();
					if (s != null) {
						cell.setCellValue(new HSSFRichTextString(s)); // Wert eintragen
						setBreite(j, s);
					}
				} else {
					// A null value becomes a single space, so the cell still exists and carries
					// the style.
					cell.setCellValue(new HSSFRichTextString(" ")); // Wert eintragen
					setBreite(j, " ");
				}
				cell.setCellStyle(style);
			}
			zeile++;
		}

		// Dann die SpaltenBreiten Anpassen
		for (short i = 0; i < anzahl; i++) {
			sheet.setColumnWidth(i, 256 * breite[i]);
		}

		workbook.write(outs);
		// The stream is closed here, so callers cannot write to it afterwards.
		outs.close();
	}

	/**
	 * Nimmt ein ExcelZeilen Objekt und schreibt es Excel Datei
	 * 
	 * @param zeilen
	 * @throws IOException
	 */
	public void toExcel(ExcelZeilen zeilen) throws IOException {
		toExcel(zeilen, false);
	}

	/**
	 * With tausenderpunkt, plain BigDecimal cells get styleN0tp/N1tp/N2tp with separators, else
	 * styleN0/N1/N2; row or cell formatting (getFett non-null) picks its number format the same way.
	 */
	public void toExcel(ExcelZeilen zeilen, boolean tausenderpunkt)
			throws IOException {
		// Unlike the four-argument list overload, this one needs a file or response to be set.
		if (file == null && response == null) {
			return;
		}
		int anzahl = 0;
		if (zeilen.getAnzahlZeilen() > 0) {
			// The column count is taken from the last row, so with a title row above a table the
			// table's width decides it.
			ExcelZeile zeile0 = zeilen
					.getZeile(zeilen.getAnzahlZeilen()-1);
			ArrayList s0 = zeile0.getZeile();
			anzahl = s0.size();
		}
		breite = new short[anzahl];
		int zeile = 0;

		for (int i = 0; i < zeilen.getAnzahlZeilen(); i++) {
			HSSFRow row = sheet.createRow(zeile); // Excel-Zeile
			ExcelZeile ez = zeilen.getZeile(i);
			ArrayList satz = ez.getZeile();
			ArrayList<HSSFCell> zellen = new ArrayList();
			for (int j = 0; j < satz.size(); j++) { // Spaltenweise
				HSSFCell cell = row.createCell(j); // Excel-Spalte (zero-based)
				zellen.add(cell);
				if (satz.get(j) instanceof String) {
					String s = (String) (satz.get(j));
					if (s != null) {
						cell.setCellValue(new HSSFRichTextString(s));
						// The text in the first cell of the first row does not affect the width of
						// column 0; all other strings add two spaces of margin.
						if (i != 0 || j != 0) {
							setBreite(j, s + "  ");
						}
					}
				} else if (satz.get(j) instanceof java.math.BigDecimal) {
					BigDecimal b = (java.math.BigDecimal) satz.get(j);					
					cell.setCellValue(b.doubleValue());
					setBreite(j, b.toString() + "  ");
					// Scale picks the format: new BigDecimal("7") gives 0, "7.5" gives 0.0, and
					// "7.125" gives 0.00 and is displayed rounded to 7.13. A negative scale, as in
					// 1E+3, sets no style here.
					if (b.scale() == 0) {
						cell.setCellStyle(tausenderpunkt ? styleN0tp : styleN0);
					} else if (b.scale() == 1) {
						cell.setCellStyle(tausenderpunkt ? styleN1tp : styleN1);
					} else if (b.scale() > 1) {
						cell.setCellStyle(tausenderpunkt ? styleN2tp : styleN2);
					}
				} else if (satz.get(j) != null) {
					String s = satz.get(j).toString();
					if (s != null) {
						cell.setCellValue(new HSSFRichTextString(s));
						setBreite(j, s);
					}
					cell.setCellStyle(style);
				} else {
					cell.setCellValue(new HSSFRichTextString(" "));
					setBreite(j, " ");
					cell.setCellStyle(style);
				}
			}

			// Format der Zeile setzen
			setFormat(zellen, zeilen, i, tausenderpunkt);
			for (int k = 0; k < zellen.size(); k++) {
				HSSFCell cell = zellen.get(k);
				setFormat(cell, ez, k, tausenderpunkt);
			}

			zeile++;
		}

		// Dann die SpaltenBreiten Anpassen
		for (short i = 0; i < anzahl; i++) {
			sheet.setColumnWidth(i, 256 * breite[i]);
		}

		if (file != null) {
			FileOutputStream fileOut = new FileOutputStream(file);
			workbook.write(fileOut);
			fileOut.close();
		}
		if (response != null) {
			File tmpOutputFile = File.createTempFile("output",".xls");
			OutputStream ostream = getOutputStream(response, tmpOutputFile, sheetName);
			tmpOutputFile.delete();
			workbook.write(ostream);
			ostream.flush();
			ostream.close();
		}
	}

	/**
	 * Fonts setzen
	 * 
	 * @param fontName
	 * @param fontHeight
	 */
	private void setFormat(String fontName, short fontHeight) {
		// The six number formats are kept as indexes so that setDataFormat can reuse them for
		// cached styles without looking them up again.
		format = workbook.createDataFormat();
		formatn0 = format.getFormat("0");
		formatn1 = format.getFormat("0.0");
		formatn2 = format.getFormat("0.00");
		formatn0tp = format.getFormat("#,##0");
		formatn1tp = format.getFormat("#,##0.0");
		formatn2tp = format.getFormat("#,##0.00");

		// Bold style for the title and the column names.
		HSSFFont font = workbook.createFont(); // Font fuer Ueberschrift
		font.setFontHeightInPoints(fontHeight);
		font.setFontName(fontName);
		font.setBold(true);
		styleF = workbook.createCellStyle();
		styleF.setFont(font);

		HSSFFont font2 = workbook.createFont(); // Font normal
		font2.setFontHeightInPoints(fontHeight);
		font2.setFontName(fontName);
		font2.setBold(false);
		style = workbook.createCellStyle();
		style.setFont(font2);

		styleN0 = workbook.createCellStyle();
		styleN0.setFont(font2);
		styleN0.setDataFormat(formatn0);
		styleN1 = workbook.createCellStyle();
		styleN1.setFont(font2);
		styleN1.setDataFormat(formatn1);
		styleN2 = workbook.createCellStyle();
		styleN2.setFont(font2);
		styleN2.setDataFormat(formatn2);

		styleN0tp = workbook.createCellStyle();
		styleN0tp.setFont(font2);
		styleN0tp.setDataFormat(formatn0tp);
		styleN1tp = workbook.createCellStyle();
		styleN1tp.setFont(font2);
		styleN1tp.setDataFormat(formatn1tp);
		styleN2tp = workbook.createCellStyle();
		styleN2tp.setFont(font2);
		styleN2tp.setDataFormat(formatn2tp);

		styleD = workbook.createCellStyle();
		styleD.setFont(font2);
		// The date and timestamp patterns are used by the ResultSet export only.
		styleD.setDataFormat(format.getFormat("dd.mm.yyyy"));
		styleT = workbook.createCellStyle();
		styleT.setFont(font2);
		styleT.setDataFormat(format.getFormat("dd.mm.yyyy hh:mm:ss"));
	}

	/**
	 * Format einer Spalte setzen
	 * 
	 * @param cell
	 * @param ez
	 * @param i
	 * @return
	 */
	private boolean setFormat(HSSFCell cell, ExcelZeile ez, int i,
			boolean tausenderpunkt) {
		// A non-null bold flag marks a cell as formatted; otherwise the style already set is kept
		// and false is returned.
		if (ez.getFett(i) != null) {
			// The key holds every attribute that shapes the style, for example "true false false
			// 12 2 true" for a bold 12-point cell with BigDecimal scale 2 and separators; its
			// layout matches the row keys, so rows and cells with equal attributes share one
			// style.
			String key = ez.getFett(i) + " " + ez.getKursiv(i) + " " + ez.getUnterstrichen(i) + " " + ez.getHoehe(i)
					+ " " + getDataFormatKey(ez.getZeile().get(i), tausenderpunkt);
			if (stylesZ.containsKey(key)) {
				cell.setCellStyle(stylesZ.get(key));
				return true;
			}
			HSSFFont font = workbook.createFont();
			// Formatted cells always use Arial, whatever font the constructor was given.
			font.setFontName("Arial");
			font.setItalic(ez.getKursiv(i));
			if (ez.getUnterstrichen(i)) {
				font.setUnderline(HSSFFont.U_SINGLE);
			} else {
				font.setUnderline(HSSFFont.U_NONE);
			}
			if (ez.getFett(i)) {
				font.setBold(true);
			} else {
				font.setBold(false);
			}
			font.setFontHeightInPoints(ez.getHoehe(i));
			HSSFCellStyle styleZ = workbook.createCellStyle();
			styleZ.setFont(font);
			// The number format is taken from the cell's own value, so two cells with equal font
			// attributes but different scales get separate styles.
			styleZ = setDataFormat(styleZ, ez.getZeile().get(i), tausenderpunkt);
			stylesZ.put(key, styleZ);
			cell.setCellStyle(styleZ);
			return true;
		}
		return false;
	}

	/**
	 * setzt das Zahlenformat (mit oder ohne Tausenderpunkt) nach den Nachkommastellen, wenn das Objekt ein BigDecimal ist
	 * @param style
	 * @param o
	 * @param tausenderpunkt
	 * @return
	 */
	private HSSFCellStyle setDataFormat(HSSFCellStyle style, Object o,
			boolean tausenderpunkt) {
		// Values that are not BigDecimal, and a negative scale, leave the style's format
		// unchanged; the same style object is returned.
		if (o instanceof BigDecimal) {
			BigDecimal b = (BigDecimal) o;
			if (tausenderpunkt) {
				if (b.scale() == 0) {
					style.setDataFormat(formatn0tp);
				} else if (b.scale() == 1) {
					style.setDataFormat(formatn1tp);
				} else if (b.scale() > 1) {
					style.setDataFormat(formatn2tp);
				}
			} else {
				if (b.scale() == 0) {
					style.setDataFormat(formatn0);
				} else if (b.scale() == 1) {
					style.setDataFormat(formatn1);
				} else if (b.scale() > 1) {
					style.setDataFormat(formatn2);
				}
			}
		}
		return style;
	}

	/**
	 * The part of a style's key that setDataFormat decides: the scale of a BigDecimal and
	 * tausenderpunkt, nothing for other values.
	 */
	private String getDataFormatKey(Object o, boolean tausenderpunkt) {
		// For example, scale 1 with separators gives "1 true"; a String gives "", so its key ends
		// in a space.
		return o instanceof BigDecimal ? ((BigDecimal) o).scale() + " " + tausenderpunkt : "";
	}

	/**
	 * Format einer Zeile setzen
	 * 
	 * @param zellen
	 * @param ez
	 * @param i
	 * @return
	 */
	private boolean setFormat(ArrayList zellen, ExcelZeilen ez, int i,
			boolean tausenderpunkt) {
		// The font depends only on the row attributes and is cached in fontsZ, so all cells of a
		// row share one font.
		if (ez.getFett(i) != null) { // wenn fett gesetzt ist werden alle gesetzt
			String fontKey = ez.getFett(i) + " " + ez.getKursiv(i) + " " + ez.getUnterstrichen(i) + " " + ez.getHoehe(i);
			HSSFFont font = fontsZ.get(fontKey);
			if (font == null) {
				font = workbook.createFont();
				font.setFontName("Arial");
				font.setItalic(ez.getKursiv(i));
				if (ez.getUnterstrichen(i)) {
					font.setUnderline(HSSFFont.U_SINGLE);
				} else {
					font.setUnderline(HSSFFont.U_NONE);
				}
				if (ez.getFett(i)) {
					font.setBold(true);
				} else {
					font.setBold(false);
				}
				font.setFontHeightInPoints(ez.getHoehe(i));
				fontsZ.put(fontKey, font);
			}
			// The number format can differ per cell while the font is shared; each style is made
			// once for the row format and the cell's number format.
			for (int j = 0; j < zellen.size(); j++) {
				// The values are read again from the model through row i, so zellen must match
				// that row's values index by index.
				String key = fontKey + " " + getDataFormatKey(ez.getZeile(i).getZeile().get(j), tausenderpunkt);
				HSSFCellStyle styleZ = stylesZ.get(key);
				if (styleZ == null) {
					styleZ = workbook.createCellStyle();
					styleZ.setFont(font);
					styleZ = setDataFormat(styleZ, ez.getZeile(i).getZeile().get(j), tausenderpunkt);
					stylesZ.put(key, styleZ);
				}
				HSSFCell cell = (HSSFCell) (zellen.get(j));
				cell.setCellStyle(styleZ);
			}
			return true;
		}
		return false;
	}

	/**
	 * Merkt sich die Spaltenbreite
	 * 
	 * @param spalte
	 * @param wert
	 */
	private void setBreite(int spalte, String wert) {
		// Columns outside breite are ignored, which covers columns past the count fixed at the
		// start of an export.
		if (spalte >= 0 && spalte < breite.length) {
			// Widths only grow: a later, shorter value never narrows a column.
			if (wert.length() > breite[spalte]) {
				breite[spalte] = (short) wert.length();
			}
			// The minimum of 4 widens short or empty values; the maximum of 255 caps long text.
			if (breite[spalte] < 4) {
				breite[spalte] = 4;
			}
			if (breite[spalte] > MAX_COL_WIDTH) {
				breite[spalte] = MAX_COL_WIDTH;
			}
		}
	}

	public void createFreezePane(int col, int row, int colu, int rowu) {
		// Arguments are passed to POI unchanged: split column, split row, then the leftmost column
		// and top row of the scrolling area.
		sheet.createFreezePane(col, row, colu, rowu);
	}

	private OutputStream getOutputStream(HttpServletResponse response, File file,
			String fileName) throws IOException {
		// The text after the last dot of the file name becomes both the content-type subtype and
		// the download extension.
		String typ = file.getName().substring(file.getName().lastIndexOf(".")+1 );
		if (response != null) {
			response.setContentType("application/" + typ);
			// The download name is fileName plus the extension, written into the header as it is.
			response.setHeader("Content-disposition", "attachment; filename="
					+ fileName + "." + typ);
			return response.getOutputStream();
		} else {
			// Used only when no response is given; the callers in this class always pass a
			// non-null response.
			return new FileOutputStream(file);
		}
	}

}
