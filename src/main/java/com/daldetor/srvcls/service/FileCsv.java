package com.daldetor.srvcls.service;

import com.daldetor.srvcls.model.Satz;
import com.daldetor.srvcls.model.SatzCsv;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Reads delimited text files into SatzCsv records and writes ResultSets as delimited text.
 */
public class FileCsv {
	
	String charset = "UTF-8";
	
	public FileCsv() {
		
	}

	/**
	 * Uses the platform default charset. Reading stops at the first blank or whitespace-only line,
	 * and lines after it are ignored. A missing file yields an empty list.
	 */
	public ArrayList readCsv(String datei, String trennzeichen, int laenge)
			throws IOException {
		ArrayList liste = new ArrayList();
		String line = null;
		if (checkDatei(datei)) {
			FileReader fr = new FileReader(datei);
			BufferedReader br = new BufferedReader(fr);
			while (br.ready()) {
				line = br.readLine();
				line = line.trim();
				if (line.length() == 0) {
					break;
				}
				liste.add(stringToSatz(line, trennzeichen, laenge));
			}
			br.close();
			fr.close();
			return liste;
		}
		return liste;
	}
	
	
	/**
	 * Liest die Zeile in eine ArrayList ein. Es wird davon ausgegangen, dass ein Log von Mediportal gelesen .Dies verbraucht doppelte Zeichenumbrueche
	 * @param datei
	 * @param trennzeichen
	 * @param laenge
	 * @return
     * @throws IOException
     */
	public ArrayList readCsvMediLog(String datei, String trennzeichen, int laenge)
			throws IOException {
		// Physical lines are joined with "#" until at least 17 ';' have been counted, independent
		// of trennzeichen. Example: "a;b" followed by "c;..." becomes "a;b#c;...". A trailing
		// incomplete record is dropped.
		int anztrenn=0;
		String lineSich="";
		ArrayList liste = new ArrayList();
		String line = null;
		if (checkDatei(datei)) {
			FileReader fr = new FileReader(datei);
			BufferedReader br = new BufferedReader(fr);
			while (br.ready()) {
				line = br.readLine();
				String lineOri = line;
				line = line.trim();
				lineSich=lineSich+line;
				// Only an empty untrimmed line ends reading; a line of spaces does not.
				if (lineOri.length() == 0) {
					break;
				}
				for(int i=0; i<line.length(); i++) {
					if(line.charAt(i)==';') {
						anztrenn++;
					}
				}
				if(anztrenn>=17) {
					liste.add(stringToSatz(lineSich, trennzeichen, laenge));
					anztrenn=0;
					lineSich="";					
				}
				else {
					lineSich=lineSich+"#";
				}
			}
			br.close();
			fr.close();
			return liste;
		}
		return liste;
	}
	
	/**
	 * Liest die Zeile in eine ArrayList ein
	 *  
	 * charset is default UTF-8
	 * @param datei
	 * @param trennzeichen
	 * @param laenge
	 * @return
	 * @throws IOException
	 */
	public ArrayList<SatzCsv> readCsv2(String datei, String trennzeichen, int laenge)
			throws IOException {
		return this.readCsv2(datei, trennzeichen, laenge, charset);
	}
	
	
	/**
	 * Liest die Zeilen mit dem angegebenen Zeichensatz in eine ArrayList ein
	 * @param datei
	 * @param trennzeichen
	 * @param laenge
	 * @param charset
	 * @return
	 * @throws IOException
	 */
	public ArrayList<SatzCsv> readCsv2(String datei, String trennzeichen, int laenge, String charset)
			throws IOException {
		ArrayList<SatzCsv> liste = new ArrayList();
		String line = null;
		if (checkDatei(datei)) {
			FileReader fr = new FileReader(datei);
			FileInputStream fis = new FileInputStream(datei);
			// charset must be a name InputStreamReader accepts, otherwise an
			// UnsupportedEncodingException is thrown.
			InputStreamReader isr = new InputStreamReader(fis, charset);
			BufferedReader br = new BufferedReader(isr);
			while (br.ready()) {
				line = br.readLine();
				line = line.trim();
				if (line.length() == 0) {
					break;
				}
				liste.add(stringToSatz(line, trennzeichen, laenge));
			}
			br.close();
			fr.close();
			return liste;
		}
		return liste;
	} 
	

	/**
	 * Wandelt den String in einen Satz um
	 *
	 * @param line
	 * @param trennzeichen
	 * @param laenge
	 * @return <u>SatzCsv</u> mit Einzelenen Feldern
	 */
	public SatzCsv stringToSatz(String line, String trennzeichen, int laenge) {
		SatzCsv satz = new SatzCsv(laenge);
		// trennzeichen is a regular expression, so "|" or "." must be escaped. split drops
		// trailing empty fields: "a;b;;" gives 2 fields, and fields from werte.length up to laenge
		// are not set.
		String[] werte = line.split(trennzeichen);
		int max = laenge;
		if(max>werte.length) {
			max= werte.length;
		}
		for (int i = 0; i < max; i++) {
			String feld = werte[i].trim();
			satz.setFeld(feld, i);
		}
		return satz;
	}
	
	/**
	 * Wandelt den String in einen Satz um
	 *
	 * @param line
	 * @param trennzeichen
	 * @param laenge
	 * @return <u>SatzCsv</u> mit Einzelenen Feldern
	 */
	public SatzCsv stringToSatzAlt(String line, String trennzeichen, int laenge) {
		// Consecutive or leading delimiters produce empty fields. At most laenge*2-1 tokens are
		// read, enough for laenge fields separated by single delimiters. Example: "a;;b" with
		// laenge 3 gives "a", "", "b".
		SatzCsv satz = new SatzCsv(laenge);
		StringTokenizer st = new StringTokenizer(line, trennzeichen, true);
		int max= laenge*2 -1;
		int j=0;
		int folge=0;
		boolean erster=true;
		for (int i = 0; i < max; i++) {
			if(st.hasMoreElements()) {
				String feld = st.nextToken().trim();
				if(feld.equals(trennzeichen)) {
					folge++;
				}
				// Wenn Zeile mit mehreren Trennzeichen startet, dann leere Felder eintragen
				// Wenn mehrere foldetrennzeichen, dann Hochzählen
				if((folge>1  && feld.equals(trennzeichen) )    || ( erster && feld.equals(trennzeichen))) {
					satz.setFeld("", j);
					j++;
				}
				// verwendete Felder hochzählen
				if(!feld.equals(trennzeichen)) {
					folge=0;
					satz.setFeld(feld, j);
					j++;
				}
			}
			erster=false;
		}
		return satz;
	}

	/**
	 * Checkt ob es sich um eine Datei handelt
	 * @param datei
	 * @return false wenn die Datei nicht existiert
	 */
	protected boolean checkDatei(String datei) {
		File fileobj = new File(datei);

		if (fileobj.exists() && fileobj.isFile()) {
			return true;
		}
		return false;
	}
	
	/**
	 * Schreibt den Inhalt eines ResultSets in eine CSV Datei
	 * @param rs
	 * @param trennzeichen
	 * @param ueberschrift
	 * @param f
	 * @throws SQLException
	 * @throws IOException
	 */
	public void db2Csv(ResultSet rs, String trennzeichen, ArrayList<String> ueberschrift, File f) throws SQLException, IOException {
		// Uses the platform default charset and CRLF line ends. Null values are written as the
		// text "null", and values are trimmed but not quoted.
		BufferedWriter writer = new BufferedWriter(new FileWriter(f));
		// Erste zeile mit spaltennamen
		int max = rs.getMetaData().getColumnCount();
		String zeile = "";
		for (int n = 1; n <= max; n++) { // Spaltenweise
			String colName = null;
			if (ueberschrift != null && (n - 1) < ueberschrift.size()) {
				colName = ueberschrift.get(n - 1);
			}
			if (colName == null) {
				colName = rs.getMetaData().getColumnName(n).toUpperCase();
			}
			if(n==1) {
				zeile = colName;
			}
			else {
				zeile = zeile + trennzeichen + colName;
			}
		}
		zeile = zeile+"\r\n";
		writer.write(zeile);
		
		// Weiterer Inhalt aus ResultSet 
		while (rs.next()) { // Zeilenweise			
			zeile="";
			for (int n = 1; n <= max; n++) { // Spaltenweise
				String s = rs.getString(n);
				if(s==null) {
					s="null";
				}
				else {
					s = s.trim();
				}
				if(n==1) {
					zeile = s;
				}
				else {
					zeile = zeile + trennzeichen + s;
				}
			}
			zeile = zeile+"\r\n";
			writer.write(zeile);
		}
		writer.close();
	}
	
	/**
	 * Wandelt einen Satz in eine String um
	 * @param s
	 * @return
	 */
	public static String satz2String(Satz s) {
		// Fields are separated by ';' with no line end, in getFeldnamen order, matching
		// satz2StringHeader.
		String zeile="";
		ArrayList<String> felder = s.getFeldnamen();
		boolean erster = true;
		for (String feld : felder) { // foreach
			String wert = s.getWertS(feld);
			if(wert==null) {
				wert = "null";
			}
			else {
				wert = wert.trim();
			}
			if(erster) {
				zeile = zeile+wert;
			}
			else {
				zeile = zeile+";"+wert;
			}
			erster=false;
		}
		return zeile;
	}
	
	/**
	 * Erzeugt aus den Feldnamen eines Satzes die Kopfzeile
	 * @param s
	 * @return
	 */
	public static String satz2StringHeader(Satz s) {
		String zeile="";
		ArrayList<String> felder = s.getFeldnamen();
		boolean erster = true;
		for (String feld : felder) { // foreach
			if(erster) {
				zeile = zeile+feld;
			}
			else {
				zeile = zeile+";"+feld;
			}
			erster=false;
		}
		return zeile;
	}
	

}
