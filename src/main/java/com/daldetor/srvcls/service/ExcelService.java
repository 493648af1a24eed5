/*
 * Writes a spreadsheet file with a single sheet named "Daten", either from a JDBC result set or
 * from a list of rows, each row itself a list. There can be an optional header line, then a title
 * row, then one row per record, with typed cells. While writing, setBreite keeps the longest text
 * per column in breite, and at the end the columns take those widths. Each toExcel writes and
 * closes the workbook, so an instance can export only once.
 */
package com.daldetor.srvcls.service;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import jxl.Workbook;
import jxl.write.DateFormat;
import jxl.write.DateTime;
import jxl.write.Label;
import jxl.write.NumberFormats;
import jxl.write.WritableCell;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

public class ExcelService {


	private WritableWorkbook workbook;
	private WritableSheet sheet;
	/**
	 * Width per column in characters; each toExcel call creates it anew, and setBreite needs it
	 * sized first.
	 */
	private int[] breite;

	/**
	 * Only sets up the workbook and sheet; the file is written when toExcel runs.
	 */
	public ExcelService(String file) throws IOException {
		this.workbook = Workbook.createWorkbook(new File(file));
		this.sheet = workbook.createSheet("Daten", 0);
	}
	
	public void toExcel(ResultSet rs, ArrayList ueberschrift) throws RowsExceededException, WriteException, SQLException, IOException{
		toExcel(rs,null,ueberschrift);
	}
	
	/**
	 * With a header, row 0 holds it, row 1 the titles and row 2 onward the data; without one,
	 * everything moves up a row. The titles are written while the first record is handled, so an
	 * empty result set yields no title row. Null values leave their cell empty, and unlisted SQL
	 * types are written as the text "FEHLER".
	 */
	public void toExcel(ResultSet rs, String header, ArrayList ueberschrift) throws RowsExceededException, WriteException, SQLException, IOException{
		
		// Zellen-Format
		WritableCellFormat integerFormat = new WritableCellFormat (NumberFormats.INTEGER);
		DateFormat customDateFormat = new DateFormat ("dd MMM yyyy");
		WritableCellFormat dateFormat = new WritableCellFormat (customDateFormat);
		DateFormat customTimeFormat = new DateFormat ("dd MMM yyyy hh:mm:ss");
		WritableCellFormat timeFormat = new WritableCellFormat (customTimeFormat);
		
		this.breite = new int[rs.getMetaData().getColumnCount()];

		// Zellen schreiben
		int zeile = 1;
		
		if (header != null){
			Label label = new Label(0,zeile-1,header);
			sheet.addCell(label);
			setFormat(0, zeile-1, true);
			setBreite(0, header);
			zeile++;
		}
		// Marks the first data row, so the titles are written only once.
		int startZeile = zeile;

		while(rs.next()){
			for(int n=1; n <= rs.getMetaData().getColumnCount(); n++){
				int typ = rs.getMetaData().getColumnType(n);
				if (zeile == startZeile){
					String colName = null;
					// A title missing from ueberschrift or null falls back to the upper-cased
					// column name.
					if (ueberschrift != null && n-1 < ueberschrift.size()){
						colName = (String) ueberschrift.get(n-1);
					}
					if (colName == null){
						colName = rs.getMetaData().getColumnName(n).toUpperCase();
					}
					Label label = new Label(n-1,zeile-1, colName);
					sheet.addCell(label);
					setFormat(n-1, zeile-1, true);
					setBreite(n-1,colName);

				}
				if (typ == java.sql.Types.CHAR || typ == java.sql.Types.VARCHAR){
					String s = rs.getString(n);
					if (s != null){
						Label text = new Label(n-1,zeile, s);
						sheet.addCell(text);
						setBreite(n-1,s);
					}
				}else if (typ == java.sql.Types.DATE){
					Date datum = rs.getDate(n);
					if (datum != null){
						DateTime dateCell = new DateTime(n-1,zeile,datum, dateFormat);
						sheet.addCell(dateCell);
						setBreite(n-1,"xx.xx.xxxx");
					}
				}else if (typ == java.sql.Types.INTEGER || typ == java.sql.Types.BIGINT || typ == java.sql.Types.SMALLINT || typ == java.sql.Types.NUMERIC
						|| typ == java.sql.Types.TINYINT) {
					BigDecimal wert = rs.getBigDecimal(n);
					if (wert != null){
						// Integer types and NUMERIC get the integer display format; DECIMAL and
						// floating types below are written without a format.
						jxl.write.Number zahl = new jxl.write.Number(n-1,zeile,wert.doubleValue(),integerFormat);
						sheet.addCell(zahl);
						setBreite(n-1,wert.toString());
					}
				}else if (typ == java.sql.Types.DECIMAL || typ == java.sql.Types.DOUBLE || typ == java.sql.Types.FLOAT || typ == java.sql.Types.REAL) {
					BigDecimal wert = rs.getBigDecimal(n);
					if (wert != null){
						jxl.write.Number zahl = new jxl.write.Number(n-1,zeile,wert.doubleValue());
						sheet.addCell(zahl);
						setBreite(n-1,wert.toString());
					}
				}else if (typ == java.sql.Types.TIMESTAMP){
					java.sql.Timestamp zeit = rs.getTimestamp(n);
					if (zeit != null){
						DateTime timeCell = new DateTime(n-1,zeile,zeit,timeFormat);
						sheet.addCell(timeCell);
						setBreite(n-1,"xx.xx.xxxx xx:xx:xxxx");
					}
				}else if (typ == java.sql.Types.BOOLEAN || typ == java.sql.Types.BIT){
					boolean wert = rs.getBoolean(n);
					if (!rs.wasNull()){
						sheet.addCell(new jxl.write.Boolean(n-1,zeile,wert));
						setBreite(n-1,String.valueOf(wert));
					}
				}else{
					Label text = new Label(n-1,zeile, "FEHLER");
					sheet.addCell(text);
					setBreite(n-1,"FEHLER");
				}
				setFormat(n-1, zeile, false);
			}
			zeile++;
		}
		// Column widths are applied only after all rows, once breite holds the longest value per
		// column.
		for (int i=0; i < rs.getMetaData().getColumnCount(); i++){
			sheet.setColumnView(i, breite[i]);
		}

		// OK, close Workbook
		workbook.write(); 
		workbook.close();
	}
	/**
	 * Row lists whose entries are Strings become text, BigDecimals become numbers, and any other
	 * object becomes its toString. Null entries leave the cell empty. ueberschrift must not be
	 * null. The title row is always taken up, so data start at row 1, or at row 2 with a header.
	 * Rows must not be longer than the larger of the first row and the title list.
	 */
	public void toExcel(ArrayList saetze, String header, ArrayList ueberschrift) throws RowsExceededException, WriteException, SQLException, IOException{
		
		// Zellen-Format
		new WritableCellFormat (NumberFormats.INTEGER);
		DateFormat customDateFormat = new DateFormat ("dd MMM yyyy");
		new WritableCellFormat (customDateFormat);
		DateFormat customTimeFormat = new DateFormat ("dd MMM yyyy hh:mm:ss");
		new WritableCellFormat (customTimeFormat);
		int anzahl = 0;
		// The column count is taken from the first row, or from the titles if they are more.
		if (saetze.size() > 0){
			anzahl = ((ArrayList) saetze.get(0)).size(); 
		}
		anzahl = Math.max(anzahl, ueberschrift.size());
		// The header goes to column 0, so there is room for its width even without columns.
		this.breite = new int[Math.max(anzahl, 1)];

		// Zellen schreiben
		int zeile = 0;
		
		if (header != null){
			Label label = new Label(0,zeile,header);
			sheet.addCell(label);
			setFormat(0, zeile, true);
			setBreite(0, header);
			zeile++;
		}
		//Ueberschriften ausgeben 
		for (int i=0; i < ueberschrift.size(); i++){
			String colName = (String) ueberschrift.get(i);
			if (colName != null){
				Label label = new Label(i,zeile, colName);
				sheet.addCell(label);
				setFormat(i, zeile, true);
				setBreite(i,colName);
			}
		}

		zeile++;
		
		for(int i=0; i < saetze.size(); i++){
			ArrayList satz = (ArrayList) saetze.get(i);
			for(int j=0; j < satz.size(); j++){
				Object obj = satz.get(j);
				if (satz.get(j) instanceof String) {
					String s = (String) satz.get(j);
					if (s != null){
						Label text = new Label(j,zeile, s);
						sheet.addCell(text);
						setBreite(j,s);
					}
				}else if (satz.get(j) instanceof BigDecimal) {
						jxl.write.Number zahl = new jxl.write.Number(j,zeile,((BigDecimal) satz.get(j)).doubleValue());
						if (zahl != null){
							sheet.addCell(zahl);
							setBreite(j,((BigDecimal)satz.get(j)).toString());
						}
				}else{
					String s = obj == null ? null : obj.toString();
					if (s != null){
						Label text = new Label(j,zeile, s);
						sheet.addCell(text);
						setBreite(j,s);
					}
				}
			}
			// Runs for every cell of the row, empty ones included, after the values are placed.
			for(int j=0; j < satz.size(); j++){
				setFormat(j, zeile, false);
			}
			zeile++;
		}
		for (int i=0; i < anzahl; i++){
			sheet.setColumnView(i, breite[i]);
		}

		// OK, close Workbook
		workbook.write(); 
		workbook.close();
	}

	/**
	 * Sets the cell's font to plain Arial 10, bold for titles, and keeps its display format.
	 */
	private void setFormat(int spalte, int zeile, boolean fett) throws WriteException{
		WritableCell cell = sheet.getWritableCell(spalte, zeile);
		WritableFont font = null;
		if (fett){
			font = new WritableFont(WritableFont.ARIAL,10,WritableFont.BOLD);
		}else{
			font = new WritableFont(WritableFont.ARIAL,10,WritableFont.NO_BOLD);
		}
		WritableCellFormat cf = cell.getCellFormat() == null ? new WritableCellFormat(font)
				: new WritableCellFormat(cell.getCellFormat());
		cf.setFont(font);
		cell.setCellFormat(cf);
	}

	/**
	 * Grows the column's width to the longest value seen, with a minimum of 4; for example "ab"
	 * gives 4 and "Betrag12" gives 8.
	 */
	private void setBreite(int spalte, String wert){
		if (wert.length() > this.breite[spalte]){
			this.breite[spalte] = wert.length();
		}
		if (this.breite[spalte] < 4){
			this.breite[spalte] = 4;
		}
	}

}
