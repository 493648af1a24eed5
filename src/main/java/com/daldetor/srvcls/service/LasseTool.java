package com.daldetor.srvcls.service;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Image;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.pdf.RandomAccessFileOrArray;
import com.lowagie.text.pdf.codec.TiffImage;
import com.daldetor.srvcls.model.BDFehler;
import com.daldetor.srvcls.model.DateFehler;
import com.daldetor.srvcls.model.Strasse;

import de.guskoeln.system.utils.OSNumber;

import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * <p>
 * Titel: Dienstprogramm
 * </p>
 * <p>
 * Beschreibung: enthält Allgemeine Dienstprogramme
 * </p>
 */

public class LasseTool {
	/* Konvertiert BigDecimal nach String */
	public static String BDtoString(BigDecimal bd, String ersatz) {
		String str = ersatz;

		if (bd != null) {
			// Uses plain toString with the dot swapped for a comma. toString can produce exponent
			// form, e.g. for a negative scale.
			str = bd.toString();
			str = str.replace('.', ',');
		} // Ende von if (bd!=null)
		return str;
	} // Ende von BDtoString

	/* Konvertiert BigDecimal nach String */
	public static String bd2String(BigDecimal bd, String ersatz, int dezimalstellen) {
		String str = ersatz;
		String f = null;

		if (bd != null) {
			// Builds a pattern such as "0.00" for two places, with no grouping. E.g. 21.378 with 2
			// gives "21,38". DecimalFormat rounds half even by default.
			f = "0";
			if (dezimalstellen > 0) {
				f = f + ".";
				for (int i = 0; i < dezimalstellen; i++) {
					f = f + "0";
				} // Ende von for
			} // Ende von if

			DecimalFormat format = new DecimalFormat(f);

			DecimalFormatSymbols symbols = format.getDecimalFormatSymbols();
			symbols.setDecimalSeparator(',');
			format.setDecimalFormatSymbols(symbols);
			format.setDecimalSeparatorAlwaysShown(false); // Dezimal-Separator
															// nur bei
															// Nachkommastellen

			str = format.format(bd);
		} // Ende von if (bd!=null)
		return str;
	} // Ende von bd2String

	/* Konvertiert GregorianCalendar nach String */
	public static String GCtoString(GregorianCalendar d, String ersatz) {
		String str = ersatz;

		if (d != null) {
			int jahr = d.get(GregorianCalendar.YEAR);
			int monat = d.get(GregorianCalendar.MONTH) + 1; // Monat geht von 0
															// bis 11

			int tag = d.get(GregorianCalendar.DATE);

			str = LasseTool.toStringFL(tag, 2) + "." + LasseTool.toStringFL(monat, 2) + "."
					+ LasseTool.toStringFL(jahr, 4);
		} // Ende von if(d!=null)
		return str;
	} // Ende von GCtoString

	/**
	 * wandelt ein Datum aus einem GregorianCalendar in einen String JJMMTT
	 * 
	 * @param d GregorianCalendar der Datum
	 * @return String des Datum im String JJMMTT
	 */
	public static String GCtoStringJJMMTT(GregorianCalendar d) {
		// Without a date the result is "000000".
		String str = "000000";

		if (d != null) {
			// The year is counted from 2000, e.g. 15 March 2024 gives "240315".
			int jahr = d.get(GregorianCalendar.YEAR) - 2000;
			int monat = d.get(GregorianCalendar.MONTH) + 1; // Monat geht von 0
															// bis 11

			int tag = d.get(GregorianCalendar.DATE);

			str = LasseTool.toStringFL(jahr, 2) + LasseTool.toStringFL(monat, 2) + LasseTool.toStringFL(tag, 2);
		} // Ende von if(d!=null)
		return str;
	} // Ende von GCtoStringJJMMTT

	/* Konvertiert GregorianCalendar(Uhr) nach String */
	public static String GCtoStringT(GregorianCalendar d, String ersatz) {
		String str = ersatz;

		if (d != null) {
			int sek = d.get(GregorianCalendar.SECOND);
			int min = d.get(GregorianCalendar.MINUTE);
			int stu = d.get(GregorianCalendar.HOUR_OF_DAY);

			// The fields are separated by '.', e.g. "14.05.09".
			str = LasseTool.toStringFL(stu, 2) + "." + LasseTool.toStringFL(min, 2) + "." + LasseTool.toStringFL(sek, 2);
		} // Ende von if(d!=null)
		return str;
	} // Ende von GCtoStringT

	/*
	 * Konvertiert GregorianCalendar(Uhr) nach String mit Sekundenbruchteilen
	 * n=Bruchteile 0=keine,1=zehntel,2=hundertstel 3=tausendstel,4=zehntausendstel,
	 * 5=hunderttausendstel,6=millionstel,7=zehnmillionstel (immer mit Nullen)
	 */
	public static String GCtoStringTSS(GregorianCalendar d, String ersatz, int n) {
		String str = ersatz;

		if (d != null) {
			int sek = d.get(GregorianCalendar.SECOND);
			int min = d.get(GregorianCalendar.MINUTE);
			int stu = d.get(GregorianCalendar.HOUR_OF_DAY);

			str = LasseTool.toStringFL(stu, 2) + ":" + LasseTool.toStringFL(min, 2) + ":" + LasseTool.toStringFL(sek, 2);

			if (n == 1)
				str = str + ".0";
			else if (n == 2)
				str = str + ".00";
			else if (n == 3)
				str = str + ".000";
			else if (n == 4)
				str = str + ".0000";
			else if (n == 5)
				str = str + ".00000";
			else if (n == 6)
				str = str + ".000000";
			else if (n == 7)
				str = str + ".0000000";
		} // Ende von if(d!=null)
		return str;
	} // Ende von GCtoStringTSS

	/* Konvertiert String nach String ! */
	public static String StringtoString(String str, String ersatz) {
		// Null and blank text give ersatz. Other text is returned trimmed.
		if (str == null) {
			return ersatz;
		}
		if (str.trim().equals("")) {
			return ersatz;
		}
		return str.trim();
	} // Ende von StringtoString

	/* Konvertiert String nach String ! */
	public static String StringtoString2(String str) {
		// str must not be null. Only length 0 gives null; blank-only text becomes an empty string.
		if (str.length() == 0) {
			return null;
		}
		return str.trim();
	} // Ende von StringtoString2

	/* Konvertiert String nach BigDecimal */
	public static BigDecimal StringtoBD(String str, int scale) {
		// Accepts German notation: digits, one comma as decimal separator, one 'E' and minus
		// signs. Dots, '+', lowercase 'e' and inner blanks give null, so "1.234,5" is rejected.
		BigDecimal bd = null;
		int i;
		boolean isE = false;
		boolean isKo = false;
		char[] strc;

		if (str == null) {
			return null;
		}
		str = str.trim();
		if (str.length() == 0) {
			return null;
		}
		strc = str.toCharArray();
		for (i = 0; i < str.length(); i++) {
			if (strc[i] >= '0' && strc[i] <= '9') {
				// Ziffer ist immer erlaubt
			} else if (strc[i] == 'E' || strc[i] == ',' || strc[i] == '-') {
				if (strc[i] == 'E' && isE) {
					return null;
				}
				if (strc[i] == ',' && isKo) {
					return null;
				}
				if (strc[i] == 'E') {
					isE = true;
				}
				if (strc[i] == ',') {
					isKo = true;
				}

			} else {
				return null;
			}
		} // end of for

		// The comma becomes a dot for BigDecimal. BigDecimal still rejects misplaced signs such as
		// "1-2", which then give null.
		str = str.replace(',', '.');
		try {
			bd = new BigDecimal(str);
		} catch (NumberFormatException e) {
			return null;
		} // end catch
		// Rounded half up to the requested scale, e.g. "12,345" with scale 2 gives 12.35.
		bd = bd.setScale(scale, BigDecimal.ROUND_HALF_UP);
		return bd;
	} // Ende von StringtoBD

	/* Konvertiert String nach int ohne Fehler zu melden! */
	public static int string2int(String wert) {
		// Unparseable text gives 0, the same as "0". wert must not be null.
		int i = 0;

		try {
			i = new Integer(wert.trim()).intValue();
		} catch (NumberFormatException e) {
		}

		return i;
	}

	/* Konvertiert String nach BigDecimal */
	public static BDFehler StringtoBD2(String str, int scale) {

		BDFehler bdf = new BDFehler();
		bdf.setBd(null);
		bdf.setFehler(false);

		// str must not be null. Empty text is no error and yields no value. Blank-only text is
		// passed on and reported as an error.
		if (str.length() == 0)
			return bdf;

		BigDecimal bd = null;
		bd = StringtoBD(str, scale);
		if (bd == null)
			bdf.setFehler(true);
		else
			bdf.setBd(bd);
		return bdf;
	} // Ende von StringtoBD2

	/* Konvertiert String nach GregorianCalendar */
	public static DateFehler StringtoDate(String str) {
		DateFehler df = new DateFehler();
		df.setDate(null);
		df.setFehler(false);
		String werte[] = new String[3];
		int tag;
		int monat;
		int jahr;

		// str must not be null. Empty text is no error and leaves the date null.
		if (str.length() == 0)
			return df;

		StringTokenizer st = new StringTokenizer(str, ".", false);
		int i = 0;
		// Tokens beyond the third are skipped. With fewer than three tokens, parseInt gets null
		// and throws NumberFormatException, which is reported as an error.
		while (st.hasMoreElements()) {
			String token = st.nextToken().trim();
			if (i < werte.length)
				werte[i] = token;
			i++;
		}
		try {
			tag = Integer.parseInt(werte[0]);
			monat = Integer.parseInt(werte[1]) - 1;
			jahr = Integer.parseInt(werte[2]);

			// Two-digit years: 0-49 become 20xx and 50-99 become 19xx. Other values are used as
			// given.
			if (jahr >= 0 && jahr < 50)
				jahr = jahr + 2000;
			else if (jahr >= 50 && jahr <= 99)
				jahr = jahr + 1900;

			// monat ist hier 0-basiert (0..11); the day must exist in that month, e.g. no 31.04.
			if (tag > 31 || monat > 11 || tag < 1 || monat < 0 || jahr < 1
					|| tag > new GregorianCalendar(jahr, monat, 1).getActualMaximum(GregorianCalendar.DAY_OF_MONTH)) {
				df.setFehler(true);
				return df;
			} // end of if

			GregorianCalendar d = new GregorianCalendar(jahr, monat, tag);
			df.setDate(d);
		} catch (NumberFormatException e) {
			df.setFehler(true);
		} // end catch

		return df;
	} // Ende von StringtoDate

	/* ergibt true wenn beide BD gleich sind */
	public static boolean isGleich(BigDecimal bd1, BigDecimal bd2) {
		// Compares with equals, so scale counts: 1.0 and 1.00 are different. Two nulls are equal;
		// a single null is not equal to anything.
		BigDecimal bn = BigDecimal.ZERO;

		if (bd1 != null)
			bn = bn.setScale(bd1.scale());
		if (bd1 == null && bd2 != null)
			return false;
		else if (bd1 != null && bd2 == null)
			return false;
		else if (bd1 == null && bd2 == null)
			return true;
		else if (bd1 == null && bd2.equals(bn))
			return true;
		else if (bd1.equals(bn) && bd2 == null)
			return true;
		else if (bd1.equals(bd2))
			return true;
		else
			return false;
	} // Ende von isGleich

	/* ergibt true wenn beide String gleich sind */
	public static boolean isGleich(String s1, String s2) {
		// Compared after trimming both sides. Two nulls are equal; a single null is not equal to
		// anything.
		if (s1 == null && s2 != null)
			return false;
		else if (s1 != null && s2 == null)
			return false;
		else if (s1 == null && s2 == null)
			return true;

		else if (s1 == null && s2.trim().equals(""))
			return true;
		else if (s1.trim().equals("") && s2 == null)
			return true;

		else if (s1.trim().equals(s2.trim()))
			return true;
		else
			return false;
	} // Ende von isGleich

	/*
	 * erzeugt aus einem Int(Datum JJJJMMTT) ein java.sql.Date
	 */
	public static Date toDate(int datum) {

		int jahr = getJahr(datum);
		int monat = getMonat(datum) - 1;
		int tag = getTag(datum);

		GregorianCalendar g = new GregorianCalendar(jahr, monat, tag);

		Date d = new Date(g.getTimeInMillis());
		return d;
	} // Ende von toDate

	/*
	 * wandelt ein Datum TTMMJJ in ein java.sql.Date um
	 */
	public static Date toDateTTMMJJ(int datum) {

		// Splits TTMMJJ by place value: 150324 gives day 15, month index 2 and year 24. Years
		// above 70 become 19xx and the rest 20xx, a different pivot than in StringtoDate.
		int tag = datum / 10000;
		int monat = ((datum - tag * 10000) / 100) - 1;
		int jahr = datum - (tag * 10000) - ((monat + 1) * 100);
		if (jahr > 70)
			jahr = jahr + 1900;
		else
			jahr = jahr + 2000;

		GregorianCalendar g = new GregorianCalendar(jahr, monat, tag);

		Date d = new Date(g.getTimeInMillis());
		return d;
	} // Ende von toDateTTMMJJ

	/*
	 * wandelt ein Datum von TTMMJJ in JJJJMMTT um
	 */
	public static int dateTTMMJJtoJJJJMMTT(int datum) {

		// Values below 10000 have day 0 and give 0. Otherwise, e.g., 150324 gives 20240315.
		if (datum < 10000)
			return 0;

		int d;
		int tag = datum / 10000;
		int monat = ((datum - tag * 10000) / 100) - 1;
		int jahr = datum - (tag * 10000) - ((monat + 1) * 100);
		if (jahr > 70)
			jahr = jahr + 1900;
		else
			jahr = jahr + 2000;

		d = jahr * 10000 + (monat + 1) * 100 + tag;
		return d;
	} // Ende von dateTTMMJJtoJJJJMMTT

	/*
	 * erzeugt aus einem Int(Datum JJJJMMTT) einen minimalen Monat(JJJJMMTT)
	 */
	public static int getDatumMonMin(int datum) {
		int datum2 = 0;
		int monat;
		int jahr;

		jahr = LasseTool.getJahr(datum);
		monat = LasseTool.getMonat(datum) - 1;
		// First day of the same month, e.g. 20240315 gives 20240301.
		datum2 = jahr * 10000 + (monat + 1) * 100 + 1;
		return datum2;

	} // getDatumMonMin

	/*
	 * erzeugt aus einem Int(Datum JJJJMMTT) einen maximalen Monat(JJJJMMTT)
	 */
	public static int getDatumMonMax(int datum) {
		int datum2 = 0;
		int tag;
		int monat;
		int jahr;

		jahr = LasseTool.getJahr(datum);
		monat = LasseTool.getMonat(datum) - 1;
		tag = LasseTool.getTag(datum);
		GregorianCalendar g = new GregorianCalendar(jahr, monat, tag);
		// The last day comes from the calendar, so leap years count: 20240210 gives 20240229.
		tag = g.getActualMaximum(GregorianCalendar.DAY_OF_MONTH);

		datum2 = jahr * 10000 + (monat + 1) * 100 + tag;
		return datum2;

	} // getDatumMonMax

	/**
	 * JJJJMMTT by place value: 20240315 gives year 2024, month 3 and day 15.
	 */
	public static int getJahr(int datum) {
		return datum / 10000;
	} // Ende von getJahr

	public static int getMonat(int datum) {
		int jahr = datum / 10000;
		return (datum - jahr * 10000) / 100;
	} // Ende von getMonat

	public static int getTag(int datum) {
		int jahr = datum / 10000;
		int monat = (datum - jahr * 10000) / 100;
		return datum - jahr * 10000 - monat * 100;
	} // Ende von getTag

	/**
	 * HHMMSS by place value: 143005 gives hour 14, minute 30 and second 5.
	 */
	public static int getSekunde(int uhr) {
		int stunde = uhr / 10000;
		int minute = (uhr - stunde * 10000) / 100;
		return uhr - stunde * 10000 - minute * 100;
	} // Ende von getSekunde

	public static int getMinute(int uhr) {
		int stunde = uhr / 10000;
		return (uhr - stunde * 10000) / 100;
	} // Ende von getMinute

	public static int getStunde(int uhr) {
		return uhr / 10000;
	} // Ende von getStunde

	public static GregorianCalendar toDateGC(int datum) {
		return new GregorianCalendar(LasseTool.getJahr(datum), LasseTool.getMonat(datum) - 1,
				LasseTool.getTag(datum));
	} // Ende von toDateGC

	public static GregorianCalendar toDateGC(int datum, int uhr) {
		return new GregorianCalendar(LasseTool.getJahr(datum), LasseTool.getMonat(datum) - 1, LasseTool.getTag(datum),
				LasseTool.getStunde(uhr), LasseTool.getMinute(uhr), LasseTool.getSekunde(uhr));
	} // Ende von toDateGC

	public static int toDate(GregorianCalendar date) {
		int jahr;
		int monat;
		int tag;

		tag = date.get(GregorianCalendar.DAY_OF_MONTH);
		monat = date.get(GregorianCalendar.MONTH) + 1;
		jahr = date.get(GregorianCalendar.YEAR);
		return jahr * 10000 + monat * 100 + tag;
	} // Ende von toDate

	public static int toDate(LocalDate date) {
		int jahr;
		int monat;
		int tag;

		tag = date.getDayOfMonth();
		monat = date.getMonthValue();
		jahr = date.getYear();
		return jahr * 10000 + monat * 100 + tag;
	} // Ende von toDate

	public static LocalDate toLocalDate(int datum) {

		LocalDate d = LocalDate.of(LasseTool.getJahr(datum), LasseTool.getMonat(datum), LasseTool.getTag(datum));
		return d;
	} // Ende von toLocalDate

	/*
	 * erzeugt aus einem GreogrianCalendar einen Int(Uhrzeit HHMM)
	 */
	public static int toTimeHHMM(GregorianCalendar date) {
		int stu;
		int min;

		min = date.get(GregorianCalendar.MINUTE);
		stu = date.get(GregorianCalendar.HOUR_OF_DAY);
		// E.g. 14:05 gives 1405.
		return stu * 100 + min;
	} // Ende von toTimeHHMM

	/*
	 * erzeugt aus einem GreogrianCalendar einen Int(Uhrzeit HHMMSS)
	 */
	public static int toTime(GregorianCalendar date) {
		int sek;
		int stu;
		int min;

		sek = date.get(GregorianCalendar.SECOND);
		min = date.get(GregorianCalendar.MINUTE);
		stu = date.get(GregorianCalendar.HOUR_OF_DAY);
		return stu * 10000 + min * 100 + sek;
	} // Ende von toTime

	/*
	 * erzeugt aus einem GreogrianCalendar einen long(Uhrzeit HHMMSSmmm)
	 */
	public static long toTimeMs(GregorianCalendar date) {
		int ms;
		int sek;
		int stu;
		int min;

		ms = date.get(GregorianCalendar.MILLISECOND);
		sek = date.get(GregorianCalendar.SECOND);
		min = date.get(GregorianCalendar.MINUTE);
		stu = date.get(GregorianCalendar.HOUR_OF_DAY);
		return stu * 10000000 + min * 100000 + sek * 1000 + ms;
	} // Ende von toTimeMs

	/**
	 * Ergänzt einen BD mit führenden 0 und konvertiert in str.
	 *
	 * @param bd BigDecimal Wert
	 * @param laenge Ergänzungslänge
	 * @return String
	 */
	public static String toStringFL(BigDecimal bd, int laenge) {
		String s = BDtoString(bd, "0");
		int max = laenge - s.length();
		for (int i = 0; i < max; i++) {
			s = "0" + s;
		}
		return s;
	} // Ende von toStringFL

	/**
	 * wandelt int nach string und ergännzt führende 0
	 *
	 * @param uei int
	 * @param laenge Ergänzungslänge
	 * @return String
	 */
	public static String toStringFL(int uei, int laenge) {
		// Pads with leading zeros only; longer values are not cut. E.g. 7 with 2 gives "07".
		String s = Integer.toString(uei);
		int max = laenge - s.length();
		for (int i = 0; i < max; i++) {
			s = "0" + s;
		} // Ende von for

		return s;
	} // Ende von toStringFL

	/**
	 * fullt einen String mit Blanks auf Länge im String auf
	 *
	 * @param s String
	 * @param laenge Ergänzungslänge
	 * @return String
	 */
	public static String toStringFL(String s, int laenge) {
		// Trims, then pads with trailing blanks; longer text is not cut.
		if (s == null)
			s = "";
		s = s.trim();
		int max = laenge - s.length();
		for (int i = 0; i < max; i++) {
			s = s + " ";
		} // Ende von for

		return s;
	} // Ende von toStringFL

	/**
	 * Ergänzt einen BigDecimal mit Schlusswerte null und konvertiert in String.
	 *
	 * @param bd BigDecimal
	 * @param laenge Ergänzungslänge
	 * @return String
	 */
	public static String toStringFLRight(BigDecimal bd, int laenge) {
		// Pads the comma form with trailing zeros, e.g. 1.5 with 4 gives "1,50".
		String s = BDtoString(bd, "0");
		int max = laenge - s.length();
		for (int i = 0; i < max; i++) {
			s = s + "0";
		}
		return s;
	} // Ende von toStringFLRight

	/**
	 * Ergänzt einen String Schlusswerte null.
	 *
	 * @param s String
	 * @param laenge Ergänzungslänge
	 * @return String
	 */
	public static String toStringFLRight(String s, int laenge) {
		int max = laenge - s.length();
		for (int i = 0; i < max; i++) {
			s = s + "0";
		} // Ende von for

		return s;
	} // Ende von toStringFLRight

	/**
	 * Ergänzt einen String führende Blanks auf laenge Zeichen auf.
	 *
	 * @param s String
	 * @param laenge Ergänzungslänge
	 * @return String
	 */
	public static String toStringFLLeft(String s, int laenge) {
		return toStringFLLeft(s, laenge, " ");
	} // Ende von toStringFLLeft

	/**
	 * Ergänzt einen String führende Blanks auf laenge Zeichen auf.
	 *
	 * @param s String
	 * @param laenge Ergänzungslänge
	 * @param ergaenzung Zeichen zum Auffüllen
	 * @return String
	 */
	public static String toStringFLLeft(String s, int laenge, String ergaenzung) {
		if (s == null)
			s = "";
		s = s.trim();

		// Prepends ergaenzung once per missing character. A multi-character ergaenzung therefore
		// adds more than one character per step.
		int max = laenge - s.length();
		for (int i = 0; i < max; i++) {
			s = ergaenzung + s;
		}
		return s;
	} // Ende von toStringFLLeft

	/**
	 * Löscht führende Leerzeichen in einem String
	 *
	 * @param s String
	 * @return String
	 */
	public static String ltrim(String s) {
		int i = 0;
		while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
			i++;
		}
		String ltrim = s.substring(i);

		return ltrim;
	} // Ende von ltrim

	/**
	 * prüft ob BigDecimal 0 ist (unter berücksichtigung Kommastellen)
	 *
	 * @param b BigDecimal zu prüfen
	 * @return true oder false
	 */
	public static boolean isNull(BigDecimal b) {
		// null does not count as zero here. BigDecimal.equals also compares scale, so zero is
		// first given the value's scale; this makes 0.00 count as zero.
		if (b == null)
			return false;

		BigDecimal bn = BigDecimal.ZERO;
		bn = bn.setScale(b.scale());
		if (b.equals(bn))
			return true;
		else
			return false;
	} // Ende von isNull

	/**
	 * prüft ob BigDecimal größer als min ist
	 *
	 * @param b1 BigDecimal zu prüfen
	 * @param b2 BigDecimal min zu prüfen
	 * @return true oder false
	 */
	public static boolean isGroesser(BigDecimal b1, BigDecimal b2) {
		BigDecimal b3;

		if (b1 == null)
			return false;
		if (b2 == null)
			return false;

		// b2 is first rounded half up to the scale of b1, as in isKleiner. If either value is null
		// the result is false.
		b3 = b2.setScale(b1.scale(), BigDecimal.ROUND_HALF_UP);
		if (b1.compareTo(b3) > 0)
			return true;
		else
			return false;
	} // Ende von isGroesser

	/**
	 * prüft ob BigDecimal1 kleiner als BigDecimal2 ist
	 *
	 * @param b1 BigDecimal zu prüfen
	 * @param b2 BigDecimal min zu prüfen
	 * @return true oder false
	 */
	public static boolean isKleiner(BigDecimal b1, BigDecimal b2) {
		BigDecimal b3;

		if (b1 == null)
			return false;
		if (b2 == null)
			return false;

		// b2 is first rounded half up to the scale of b1. With b1 = 1.3 and b2 = 1.25, b2 becomes
		// 1.3 and the result is false.
		b3 = b2.setScale(b1.scale(), BigDecimal.ROUND_HALF_UP);
		if (b1.compareTo(b3) < 0)
			return true;
		else
			return false;
	} // Ende von isKleiner

	/**
	 * prüft ob ein BigDecimal ohne Kommmastellen ist
	 *
	 * @param b BigDecimal zu prüfen
	 * @return true wenn ohne Kommastellen (ganze Zahl)
	 */
	public static boolean isGanz(BigDecimal b) {
		BigDecimal bGanz;

		// Truncates the fraction, then restores the scale: 3.00 counts as whole, 2.50 does not. b
		// must not be null.
		bGanz = b.setScale(0, BigDecimal.ROUND_DOWN);
		bGanz = bGanz.setScale(b.scale());
		if (b.equals(bGanz))
			return true;

		else
			return false;
	} // Ende von isGanz

	/**
	 * Konvertiert 0 bigDecimal zu null
	 *
	 * @param bd BigDecimal
	 * @return BigDecimal
	 */
	public static BigDecimal cvtNull(BigDecimal bd) {
		// Zero of any scale becomes null.
		BigDecimal bn = BigDecimal.ZERO;
		if (bd != null)
			bn = bn.setScale(bd.scale());

		if (bd == null)
			return null;
		if (bd.equals(bn))
			return null;
		else
			return bd;
	} // Ende von cvtNull

	/**
	 * Konvertiert leeren String zu null
	 *
	 * @param s String
	 * @return String
	 */
	public static String cvtNull(String s) {
		if (s == null)
			return null;
		// Blank-only text becomes null. Other text is returned untrimmed.
		if (s.trim().equals(""))
			return null;
		else
			return s;
	} // Ende von cvtNull

	public static GregorianCalendar toDate(java.sql.Date date) {

		// null gives 1 January of year 1 rather than null.
		if (date == null)
			return new GregorianCalendar(1, 0, 1);

		// The fields are read from the yyyy-mm-dd text of the date, so the result carries no time
		// of day.
		String s = date.toString();

		int i = Integer.parseInt(s.substring(0, 4));
		int j = Integer.parseInt(s.substring(5, 7));
		int k = Integer.parseInt(s.substring(8, 10));
		return new GregorianCalendar(i, j - 1, k);
	} // Ende von toDate

	public static java.sql.Date toDateSql(GregorianCalendar date) {
		return new java.sql.Date(date.getTimeInMillis());
	} // Ende von toDateSql

	public static java.sql.Timestamp toTimestampSql(GregorianCalendar date) {
		return new java.sql.Timestamp(date.getTimeInMillis());
	} // Ende von toTimestampSql

	public static java.sql.Timestamp toTimestampSql(LocalDate ld) {
		// The date becomes midnight in the system default time zone.
		LocalDateTime ldt = LocalDateTime.of(ld.getYear(), ld.getMonthValue(), ld.getDayOfMonth(), 0, 0, 0, 0);
		return toTimestampSql(ldt);
	}

	public static java.sql.Timestamp toTimestampSql(LocalDateTime ldt) {
		ZonedDateTime zdt = ZonedDateTime.of(ldt, ZoneId.systemDefault());
		long millis = zdt.toInstant().toEpochMilli();
		return new java.sql.Timestamp(millis);

	} // Ende von toTimestampSql

	public static LocalDateTime timestamp2LocalDateTime(java.sql.Timestamp t) {
		// The fields are taken in the system default time zone, and the nanoseconds are kept.
		Instant instant = t.toInstant();
		int jahr = instant.atZone(ZoneId.systemDefault()).getYear();
		int monat = instant.atZone(ZoneId.systemDefault()).getMonthValue();
		int tag = instant.atZone(ZoneId.systemDefault()).getDayOfMonth();

		int stunde = instant.atZone(ZoneId.systemDefault()).getHour();
		int minute = instant.atZone(ZoneId.systemDefault()).getMinute();
		int sekunde = instant.atZone(ZoneId.systemDefault()).getSecond();
		int nano = instant.atZone(ZoneId.systemDefault()).getNano();

		LocalDateTime ldt = LocalDateTime.of(jahr, monat, tag, stunde, minute, sekunde, nano);

		return ldt;
	} // Ende von timestamp2LocalDateTime

	public static java.sql.Time toTimeSql(GregorianCalendar date) {
		return new java.sql.Time(date.getTimeInMillis());
	} // Ende von toTimeSql

	public static void outTime(String text) {
		GregorianCalendar gc = new GregorianCalendar();

		int stunde = gc.get(GregorianCalendar.HOUR_OF_DAY);
		int minute = gc.get(GregorianCalendar.MINUTE);
		int sekunde = gc.get(GregorianCalendar.SECOND);
		int millis = gc.get(GregorianCalendar.MILLISECOND);

		System.out.println(stunde + ":" + minute + ":" + sekunde + ":" + millis + " " + text);
	} // Ende von outTime

	public static String timeNow() {
		LocalTime t = LocalTime.now();

		int stunde = t.getHour();
		int minute = t.getMinute();
		int sekunde = t.getSecond();
		// Milliseconds are not zero-padded here, unlike in getTimeStr.
		int milli = t.getNano() / 1000000;

		String s = LasseTool.toStringFL(stunde, 2) + ":" + LasseTool.toStringFL(minute, 2) + ":"
				+ LasseTool.toStringFL(sekunde, 2) + ":" + milli;
		return s;
	} // Ende von timeNow

	public static String toDateFormatiert(int datum) {
		int jahr;
		int monat;
		int tag;
		String datums;
		String n1 = "";
		String n2 = "";

		jahr = LasseTool.getJahr(datum);
		monat = LasseTool.getMonat(datum);
		tag = LasseTool.getTag(datum);
		// E.g. 20240305 gives "05.03.2024". The year is not padded.
		if (tag < 10)
			n1 = "0";
		if (monat < 10)
			n2 = "0";

		datums = n1 + Integer.toString(tag) + "." + n2 + Integer.toString(monat) + "." + Integer.toString(jahr);
		return datums;
	} // Ende von toDateFormatiert

	public static String toDateTTMMJJJJ(int datum) {
		int jahr;
		int monat;
		int tag;
		String datums;
		String n1 = "";
		String n2 = "";

		jahr = LasseTool.getJahr(datum);
		monat = LasseTool.getMonat(datum);
		tag = LasseTool.getTag(datum);
		if (tag < 10)
			n1 = "0";
		if (monat < 10)
			n2 = "0";

		datums = n1 + Integer.toString(tag) + n2 + Integer.toString(monat) + Integer.toString(jahr);
		return datums;
	} // Ende von toDateTTMMJJJJ

	public static String toDateTTMMJJ2(int datum) {
		int jahr;
		int monat;
		int tag;
		String datums;
		String n1 = "";
		String n2 = "";

		jahr = LasseTool.getJahr(datum);
		monat = LasseTool.getMonat(datum);
		tag = LasseTool.getTag(datum);
		if (tag < 10)
			n1 = "0";
		if (monat < 10)
			n2 = "0";

		String jahrs = Integer.toString(jahr);
		// Years above 99 keep only their last two digits, e.g. 20240315 gives "150324".
		if (jahr > 99)
			jahrs = jahrs.substring(jahrs.length() - 2, jahrs.length());
		datums = n1 + Integer.toString(tag) + n2 + Integer.toString(monat) + jahrs;
		return datums;
	} // Ende von toDateTTMMJJ2

	public static String stringMax(String str, int laenge) {
		String erg = "";
		// null is returned as null.
		if (str == null || str.length() <= laenge)
			erg = str;
		else
			erg = str.substring(0, laenge);
		return erg;
	} // Ende von stringMax

	/**
	 * wandelt einen String TT.MM.JJ in JJJJMMTT um
	 *
	 * @param datum Datum zu wandeln
	 * @return datum in JJJJMMTT als Int
	 */
	public static int convDatumStrInt(String datum) {

		int ret = 0;
		String str;
		datum = datum.trim();

		// Expects exactly TT.MM.JJ after trimming. The separators are not checked, and the century
		// is always 20. Other lengths or non-numeric parts give 0. E.g. "15.03.24" gives 20240315.
		if (datum.length() != 8)
			return ret;

		str = "20" + datum.substring(6, 8) + datum.substring(3, 5) + datum.substring(0, 2);

		try {
			ret = new BigDecimal(str).intValue();
		} catch (NumberFormatException e) {
		}
		return ret;
	} // Ende von convDatumStrInt

	/**
	 * wandelt einen String (MJJJJ/MMJJJJ/TMMJJJJ/TTMMJJJJ/TT.MM.JJJJ/TT.MM.JJ) in
	 * JJJJMMTT um
	 *
	 * @param datum Datum zu wandeln
	 * @return datum in JJJJMMTT als string
	 */
	public static String mhdForm(String datum) {

		String ret = "";

		datum = datum.trim();

		int anzPkt = 0;
		int found = 0;
		while ((found = datum.indexOf('.', found)) != -1) {
			anzPkt++;
			found++;
		}

		// The branch is chosen by length and number of dots, and month-only forms get day 01.
		// "32024" and "032024" give "20240301", "1032024" gives "20240301", and "15.03.24" gives
		// "20240315". Unmatched forms give "".
		if (datum.length() == 5)
			ret = datum.substring(1, 5) + "0" + datum.substring(0, 1) + "01";

		else if (datum.length() == 6)
			ret = datum.substring(2, 6) + datum.substring(0, 2) + "01";

		else if (datum.length() == 7)
			ret = datum.substring(3, 7) + datum.substring(1, 3) + "0" + datum.substring(0, 1);

		else if (datum.length() == 8 && anzPkt == 0)
			ret = datum.substring(4, 8) + datum.substring(2, 4) + datum.substring(0, 2);

		else if (datum.length() == 10 && anzPkt == 2)
			ret = datum.substring(6, 10) + datum.substring(3, 5) + datum.substring(0, 2);

		else if (datum.length() == 8 && anzPkt == 2)
			ret = "20" + datum.substring(6, 8) + datum.substring(3, 5) + datum.substring(0, 2);

		return ret;
	} // Ende von mhdForm

	/**
	 * wandelt einen String (MJJJJ/MMJJJJ/TMMJJJJ/TTMMJJJJ) nach [TT.]MM.JJJJ um
	 *
	 * @param datum Datum zu wandeln
	 * @return datum in als string
	 */
	public static String mhdFormOut(String datum) {

		String ret = "";

		datum = datum.trim();

		// Text containing any dot is returned unchanged. "32024" gives "03.2024", and "1032024"
		// gives "01.03.2024".
		if (datum.contains("."))
			ret = datum;

		else if (datum.length() == 5)
			ret = "0" + datum.substring(0, 1) + "." + datum.substring(1, 5);

		else if (datum.length() == 6)
			ret = datum.substring(0, 2) + "." + datum.substring(2, 6);

		else if (datum.length() == 7)
			ret = "0" + datum.substring(0, 1) + "." + datum.substring(1, 3) + "." + datum.substring(3, 7);

		else if (datum.length() == 8)
			ret = datum.substring(0, 2) + "." + datum.substring(2, 4) + "." + datum.substring(4, 8);

		return ret;
	} // Ende von mhdFormOut

	/**
	 * fügt einen String in einen String ein
	 *
	 * @param wert String in dem eingefügt werden soll
	 * @param start Start dea Bereichs
	 * @param ende Ende dea Bereichs
	 * @param einfueg String der eingefuegt wird
	 * @return String mit eingefügtem einfueg
	 */
	public static String einsetzen(String wert, int start, int ende, String einfueg) {
		// start and ende are 1-based and inclusive. Bounds outside wert, or start after ende,
		// return wert unchanged.
		int laenge;
		if (start < 1)
			return wert;
		if (start > wert.length())
			return wert;
		if (ende < 1)
			return wert;
		if (ende > wert.length())
			return wert;
		if (start > ende)
			return wert;

		int p1 = start - 1;
		int p2 = ende;
		String s1 = "";
		String s2 = einfueg;
		String s3 = "";
		if (p1 > 0)
			s1 = wert.substring(0, p1);
		if (p2 < wert.length())
			s3 = wert.substring(p2, wert.length());

		// The field width is ende-start+1. einfueg is trimmed, blank-padded or cut to that width,
		// so the total length stays the same. E.g. "ABCDEFG", 3, 5, "x" gives "ABx  FG".
		laenge = p2 - p1;

		s2 = toStringFL(s2, laenge);
		if (s2.length() > laenge) {
			s2 = s2.substring(0, laenge);
		}

		wert = s1 + s2 + s3;

		return wert;
	} // Ende von einsetzen

	public static String toStringOK(BigDecimal feldb, int laenge) {
		if (feldb == null)
			feldb = BigDecimal.ZERO;
		int scale = feldb.scale();
		// Moves the decimal point out by the value's scale. E.g. 12.34 with laenge 8 becomes 1234,
		// then "00001234". A null value gives laenge zeros.
		double faktor = Math.pow(10, scale);
		feldb = feldb.multiply(new BigDecimal(faktor)).setScale(0);

		String feld = LasseTool.toStringFL(feldb, laenge); // Ergänzung

		return feld;
	} // Ende von toStringOK

	/*
	 * Formatiert den Wert der Spalte i aus dem ResultSet als String für den Druck
	 */
	public static String feldDruck(ResultSetMetaData rsmd, int i, ResultSet rs, Locale locale) throws Exception {
		OSNumber osNumber = new OSNumber();

		// The column name is upper-cased and used to read the value by name.
		String name = rsmd.getColumnName(i).toUpperCase();
		String wertS = null;
		BigDecimal wertB = null;
		boolean ganz = false;

		// Only character, date, integer, decimal and CLOB columns are read. Other types give an
		// empty string.
		int typ = rs.getMetaData().getColumnType(i);
		if (typ == java.sql.Types.CHAR || typ == java.sql.Types.VARCHAR)
			wertS = rs.getString(name);
		else if (typ == java.sql.Types.DATE) {
			DateFormat df = new SimpleDateFormat("dd.MM.yy");
			java.sql.Date datum = rs.getDate(name);
			if (datum != null)
				wertS = df.format(datum);
		} else if (typ == java.sql.Types.INTEGER || typ == java.sql.Types.BIGINT || typ == java.sql.Types.SMALLINT) {
			wertB = rs.getBigDecimal(name);
			ganz = true;
		} else if (typ == java.sql.Types.DECIMAL)
			wertB = rs.getBigDecimal(name);
		else if (typ == java.sql.Types.CLOB)
			wertS = rs.getString(name);

		// -----------------------------------
		// Zahlen formatieren
		// -----------------------------------
		if (wertB != null) {
			// Integer columns print as plain digits. Decimal columns are rounded half up to whole
			// numbers before formatting.
			if (ganz)
				wertS = wertB.toString();
			else
				wertS = osNumber.toExternLocale(wertB.setScale(0, BigDecimal.ROUND_HALF_UP), 0, "2", locale);

		}
		if (wertS == null)
			wertS = "";

		return wertS;
	} // Ende von feldDruck

	public static String removeAlpha(String wert) {

		StringBuffer sb1 = new StringBuffer(wert);
		StringBuffer sb2 = new StringBuffer("");

		for (int i = 0; i < sb1.length(); i++) {
			// Keeps every character Character.isDigit accepts, including non-ASCII digits.
			if (Character.isDigit(sb1.charAt(i)))
				sb2.append(sb1.charAt(i));

		} // Ende von for
		return sb2.toString();
	} // Ende von removeAlpha

	public static String getTimestampJJJJMMTTSSMM() {
		GregorianCalendar gc = new GregorianCalendar();
		String datum = LasseTool.toStringFL(gc.get(GregorianCalendar.YEAR), 4)
				+ LasseTool.toStringFL(gc.get(GregorianCalendar.MONTH) + 1, 2)
				+ LasseTool.toStringFL(gc.get(GregorianCalendar.DATE), 2)
				+ LasseTool.toStringFL(gc.get(GregorianCalendar.HOUR_OF_DAY), 2)
				+ LasseTool.toStringFL(gc.get(GregorianCalendar.MINUTE), 2);

		return datum;
	} // Ende von getTimestampJJJJMMTTSSMM

	public static String timestampToOSTimestamp(Timestamp ts) {
		// The same pattern that the timestampGUS2... parsers read by fixed position.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss:SSS");

		java.util.Date datum = new java.util.Date(ts.getTime());
		return formatter.format(datum);

	} // Ende von timestampToOSTimestamp

	public static String timestampGUS() {
		GregorianCalendar heute = new GregorianCalendar();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss:SSS");

		java.util.Date datum = new java.util.Date(heute.getTimeInMillis());
		return formatter.format(datum);
	} // Ende von timestampGUS

	public static String timestampGUS(LocalDateTime ldt) {
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd-HH:mm:ss:SSS");
		return ldt.format(formatter);
	} // Ende von timestampGUS

	public static long timestampGUS2Milli(String ts) {

		// Reads fixed positions of the "yyyy-MM-dd-HH:mm:ss:SSS" form written by timestampGUS. The
		// millisecond part is not parsed. Text shorter than 23 characters gives 0.
		if (ts.length() < 23)
			return 0;
		int jahr = Integer.parseInt(ts.substring(0, 4));
		int monat = Integer.parseInt(ts.substring(5, 7));
		int tag = Integer.parseInt(ts.substring(8, 10));
		int h = Integer.parseInt(ts.substring(11, 13));
		int m = Integer.parseInt(ts.substring(14, 16));
		int s = Integer.parseInt(ts.substring(17, 19));

		GregorianCalendar gc = new GregorianCalendar();
		gc.clear();
		// The fields are interpreted in the default time zone.
		gc.set(jahr, monat - 1, tag, h, m, s);
		return gc.getTimeInMillis();
	} // Ende von timestampGUS2Milli

	public static LocalDateTime timestampGUS2LocalDateTime(String ts) {

		// Text shorter than 23 characters gives the current time instead of failing.
		if (ts.length() < 23)
			return LocalDateTime.now();
		int jahr = Integer.parseInt(ts.substring(0, 4));
		int monat = Integer.parseInt(ts.substring(5, 7));
		int tag = Integer.parseInt(ts.substring(8, 10));
		int h = Integer.parseInt(ts.substring(11, 13));
		int m = Integer.parseInt(ts.substring(14, 16));
		int s = Integer.parseInt(ts.substring(17, 19));

		LocalDateTime ldt = LocalDateTime.of(jahr, monat, tag, h, m, s);
		return ldt;
	} // Ende von timestampGUS2LocalDateTime

	public static java.sql.Timestamp string2Timestamp(String ts) {

		// Text shorter than 23 characters gives null.
		if (ts.length() < 23)
			return null;
		int jahr = Integer.parseInt(ts.substring(0, 4));
		int monat = Integer.parseInt(ts.substring(5, 7));
		int tag = Integer.parseInt(ts.substring(8, 10));
		int h = Integer.parseInt(ts.substring(11, 13));
		int m = Integer.parseInt(ts.substring(14, 16));
		int s = Integer.parseInt(ts.substring(17, 19));

		GregorianCalendar gc = new GregorianCalendar();
		gc.clear();
		gc.set(jahr, monat - 1, tag, h, m, s);

		java.sql.Timestamp t = new java.sql.Timestamp(gc.getTimeInMillis());
		return t;
	} // Ende von string2Timestamp

	public static String dateToOSDate(java.sql.Date d) {
		if (d == null)
			return null;
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

		java.util.Date datum = new java.util.Date(d.getTime());
		return formatter.format(datum);
	} // Ende von dateToOSDate

	/*
	 * prozentuale Veränderung von w1 nach w2, begrenzt auf 999,99
	 */
	public static BigDecimal prozA(BigDecimal w1, BigDecimal w2) {
		BigDecimal ZERO2 = new BigDecimal("0.00");
		BigDecimal HUNDERTM2 = new BigDecimal("-100.00");
		BigDecimal HUNDERT2 = new BigDecimal("100.00");
		BigDecimal MAX = new BigDecimal("999.99");
		BigDecimal proz = ZERO2;
		// Only computed when at least one value is above zero; otherwise the result is 0.00. A
		// positive value falling to zero or below gives -100.00. A value of zero or below rising
		// above zero gives 100.00.
		if ((!isKleiner(w1, ZERO2) && !isNull(w1)) || (!isKleiner(w2, ZERO2) && !isNull(w2))) {
			if (isGroesser(w1, ZERO2) && (isKleiner(w2, ZERO2) || isNull(w2)))
				proz = HUNDERTM2;
			else if (isGroesser(w2, ZERO2) && (isKleiner(w1, ZERO2) || isNull(w1)))
				proz = HUNDERT2;
			else if (isGroesser(w2, ZERO2) && isGroesser(w1, ZERO2)) {
				// Both positive: w2/w1 to five places, times 100, minus 100, rounded half up to
				// two places. E.g. w1=80 and w2=100 give 1.25000*100-100 = 25.00.
				proz = w2.divide(w1, 5, BigDecimal.ROUND_HALF_UP);
				proz = proz.multiply(HUNDERT2);
				proz = proz.subtract(HUNDERT2);
				proz = proz.setScale(2, BigDecimal.ROUND_HALF_UP);
			} // Ende von else if
		} else
			proz = ZERO2;

		// Capped only at the top; the branches above never go below -100.00.
		if (isGroesser(proz, MAX))
			proz = MAX;
		return proz;
	} // Ende von prozA

	/*
	 * ergänzt einen String mit nullen
	 */
	public static String toStringFLNull(String s, int laenge) {
		// Pads with leading zeros, e.g. "123" with 5 gives "00123". s must not be null.
		int max = laenge - s.length();
		for (int i = 0; i < max; i++) {
			s = "0" + s;
		}
		return s;
	} // Ende von toStringFLNull

	/*
	 * ermittelt eine positon eines substrings in einem String
	 */
	public static int indexOfString(String text, String searched, int pos) {
		int found = pos;
		int lenText;
		int lenSearched;
		lenText = text.length();
		lenSearched = searched.length();
		// searched must not be empty, since its first character is read. When no match remains the
		// result is -1, because the loop ends exactly when indexOf returns -1.
		while ((found = text.indexOf(searched.charAt(0), found)) != -1) {
			if (found + lenSearched <= lenText) {

				String tmp = text.substring(found, found + lenSearched);
				if (tmp.equals(searched))
					return found;
			} // if
			found++;
		}

		return found;
	} // Ende von indexOfString

	/*
	 * TIF als PDF abspeichern
	 */
	public static String TiffToPdf(String tiff) throws IOException, DocumentException {
		// The output path replaces the text after the last '.' with "pdf". With no '.' in the name
		// the result is just "pdf".
		String pdf = tiff.substring(0, tiff.lastIndexOf('.') + 1) + "pdf";

		// A4 with no margins, so each image is placed from the bottom-left corner of its page.
		com.lowagie.text.Document document = new com.lowagie.text.Document(com.lowagie.text.PageSize.A4, 0, 0, 0, 0);
		PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(pdf));
		document.open();

		PdfContentByte cb = writer.getDirectContent();

		RandomAccessFileOrArray ra = null;
		int comps = 0;
		try {

			ra = new RandomAccessFileOrArray(tiff);
			comps = TiffImage.getNumberOfPages(ra);

		} catch (Throwable e) {
			// Any failure while opening the TIFF or counting its pages returns null instead of a
			// path.
			return null;
		}
		for (int c = 0; c < comps; c++) {
			try {

				// TIFF page numbers are 1-based.
				com.lowagie.text.Image img = TiffImage.getTiffImage(ra, c + 1);

				if (img != null) {

					// scalePercent takes a percentage, so 7200/dpi maps pixels to points at 72 per
					// inch. A 200 dpi scan gets 36 percent and keeps its physical size.
					img.scalePercent(7200f / img.getDpiX(), 7200f / img.getDpiY());

					img.setAbsolutePosition(0, 0);

					cb.addImage(img);

					// Starting a new page after each image gives one PDF page per TIFF page.
					document.newPage();
				} // Ende von if
			} catch (Throwable e) {
				return null;
			} // Ende von catch

		} // end for

		ra.close();
		document.close();
		return pdf;
	} // Ende von TiffToPdf

	/*
	 * JPG als PDF abspeichern
	 */
	public static String JpgToPdf(String jpg) throws DocumentException, MalformedURLException, IOException {

		Document document = new Document();
		// Same path rule as in TiffToPdf: the extension becomes "pdf".
		String pdf = jpg.substring(0, jpg.lastIndexOf('.') + 1) + "pdf";
		FileOutputStream fos = new FileOutputStream(pdf);

		PdfWriter writer = PdfWriter.getInstance(document, fos);
		writer.open();
		document.open();

		document.add(Image.getInstance(jpg));

		document.close();
		writer.close();

		return pdf;
	} // Ende von JpgToPdf

	public static String[] convertPLZ(String plz, String ort) {
		String plz_ort[] = new String[2];

		plz = plz.trim();
		ort = ort.trim();
		plz_ort[0] = toStringFLNull(plz, 5);
		plz_ort[1] = ort;

		// Anything BigDecimal accepts counts as a plain number and is only left-padded to five
		// digits. That includes forms like "-12" or "1E3".
		try {
			new BigDecimal(plz);
			return plz_ort;
		} catch (NumberFormatException e) {
		}

		int anzZiffern = 0;
		int anzBuch = 0;
		String plz2 = "";
		String plzabc = "";
		boolean letztesZeichenNum = false;
		boolean gemischt = false;
		// PLZ muss 5stellig sein
		for (int i = 0; i < plz.length(); i++) {
			if (Character.isDigit(plz.charAt(i))) {
				if (!letztesZeichenNum)
					if (anzZiffern > 0)
						gemischt = true;

				anzZiffern++;
				plz2 = plz2 + plz.substring(i, i + 1);
				letztesZeichenNum = true;
			} // Ende von if (Character.isDigit(plz.charAt(i)))
			else if (plz.charAt(i) == ' ' || plz.charAt(i) == '-') {
				// Leerzeichen und Bindestrich werden übersprungen
			} // Ende von else if
			else {
				if (letztesZeichenNum)
					if (anzBuch > 0)
						gemischt = true;

				anzBuch++;
				plzabc = plzabc + plz.substring(i, i + 1);
				letztesZeichenNum = false;
			} // Ende von else
		} // Ende von for

		// Mixed codes, or more than five digits, give "00000", and the raw code is put in front of
		// the place name. E.g. "D-50667" gives "50667", with "D_ " put in front of the place.
		if (gemischt || anzZiffern > 5) {
			plz_ort[0] = "00000";
			plz_ort[1] = plz + "_ " + ort;
		} // Ende von if(gemischt || anzZiffern>5)
		else {
			plz_ort[0] = toStringFLNull(plz2, 5);
			if (plzabc.length() > 0) {

				plz_ort[1] = plzabc + "_ " + ort;
			} // Ende von if (plzabc.length()>0)
		}
		return plz_ort;
	} // Ende von convertPLZ

	public static String getTimeStr() {
		GregorianCalendar gc = new GregorianCalendar();

		int stunde = gc.get(GregorianCalendar.HOUR_OF_DAY);
		int minute = gc.get(GregorianCalendar.MINUTE);
		int sekunde = gc.get(GregorianCalendar.SECOND);
		int millis = gc.get(GregorianCalendar.MILLISECOND);

		return LasseTool.toStringFL(stunde, 2) + ":" + LasseTool.toStringFL(minute, 2) + ":"
				+ LasseTool.toStringFL(sekunde, 2) + ":" + LasseTool.toStringFL(millis, 3);
	} // Ende von getTimeStr

	public static boolean isValidMail(String email) {

		// The last part must be 2 to 7 letters. null gives false.
		String emailRegex = "^[a-zA-Z0-9_+&*-]+(?:\\."
				+ "[a-zA-Z0-9_+&*-]+)*@" + "(?:[a-zA-Z0-9-]+\\.)+[a-z"
				+ "A-Z]{2,7}$";
		java.util.regex.Pattern pat = java.util.regex.Pattern.compile(emailRegex);
		if (email == null)
			return false;
		return pat.matcher(email).matches();
	} // Ende von isValidMail

	public static boolean containsDigits(String s) {
		boolean digits = false;

		for (char c : s.toCharArray()) {
			if (Character.isDigit(c)) {
				digits = true;
				break;
			}
		}
		return digits;
	} // Ende von containsDigits

	public static boolean containsLetters(String s) {
		boolean letters = false;

		for (char c : s.toCharArray()) {
			if (Character.isLetter(c)) {
				letters = true;
				break;
			}
		}
		return letters;
	} // Ende von containsLetters

	/**
	 * isNumeric(<Zahl als String>) prüft, ob es sich bei dem übergebenen Parameter
	 * um eine ganze Zahl handelt. Ist dies der Fall, liefert die Funktion true
	 * zurück, ansonsten wird false zurückgeliefert!
	 */
	public static boolean isNumeric(String s) {
		if (s == null) {
			return false;
		}
		boolean isNumber = true;
		s = s.trim();
		// Accepts whole numbers within the long range, with an optional sign. Decimals and longer
		// digit strings give false.
		try {
			// Es wird versucht, den Wert als ganze Zahl zu lesen
			Long.parseLong(s);
		} catch (NumberFormatException e) {
			// Es handelt sich offensichtlich nicht um eine Zahl
			isNumber = false;
		}
		return isNumber;
	} //Ende von isNumeric

	/**
	 * Splits an address line into street and house number. By default the number is taken from the
	 * end. If the text starts with a digit and does not end with one, the number is taken from the
	 * front instead.
	 */
	public static Strasse getStrasseHsnr(String str) {
		// ermittelt den Strasse und Hausnummer des Strings
		String regex = "(a|b|c|d|e|f|g|h|i|j|k|l|m|n|o|p|q|r|s|t|u|v|w|x|y|z"
				+ "|A|B|C|D|E|F|G|H|I|J|K|L|M|N|O|P|Q|R|S|T|U|V|W|X|Y|Z"
				+ "|\u00e4|\u00f6|\u00fc|\u00c4|\u00d6|\u00dc|\u00df|-| )*";
		Strasse retStrasse = new Strasse();
		retStrasse.setStrasseFehlt(true);
		retStrasse.setHausnrFehlt(true);
		retStrasse.setBlankFehlt(false);
		boolean start = false;
		boolean ende = false;
		String strasse = "";
		String hsnr = "";
		str = str.trim();

		// Sonderlösung: mehrere Zahlen ohne '-' oder '/' -> ganzer String ist die
		// Strasse, ohne Hausnummer
		if (!str.contains("-") && !str.contains("/") && containsMultipleNumbers(str)) {
			retStrasse.setStrasse(str);
			retStrasse.setHausnummer("");
			retStrasse.setStrasseFehlt(false);
			retStrasse.setHausnrFehlt(true);
			return retStrasse;
		} // Ende von if
			// Sonderlösung bis hier

		int format = 0; // 0==Hausnummer hinten
		if (str.length() > 0 && Character.isDigit(str.charAt(0))
				&& !Character.isDigit(str.charAt(str.length() - 1)))
			format = 1; // 1==Hausnummer vorne
		boolean blank = false;
		if (format == 0) {

			// Trailing number: everything before the first digit is the street. From the first
			// digit on, characters go into the number until one is neither a digit, '/' (as in
			// 12/14) nor in the letter class.
			for (int i = 0; i < str.length() && ende == false; i++) {
				if (Character.isDigit(str.charAt(i)) || (start && ("" + str.charAt(i)).matches(regex + "|/"))) {
					// BlankFehlt is set when the first digit is reached without any space before
					// it, e.g. "Hauptstr.12".
					if (!start && !blank)
						retStrasse.setBlankFehlt(true);
					start = true;
					hsnr = hsnr + str.charAt(i);
					retStrasse.setHausnrFehlt(false);
				}
				if (start && !Character.isDigit(str.charAt(i))) {
					String test = "" + str.charAt(i);
					if (!test.matches(regex + "|/"))
						ende = true;

				}

				if (start == false) {
					strasse = strasse + str.charAt(i);
					if (str.charAt(i) != ' ')
						retStrasse.setStrasseFehlt(false);
					if (str.charAt(i) == ' ')
						blank = true;
				}
			}
		} // Ende von if
		else if (format == 1) {
			// Leading number: digits and '/' before the first letter-class character form the number.
			// Letter-class characters then form the street until a character is neither a digit
			// nor in that class.
			for (int i = 0; i < str.length() && ende == false; i++) {
				if (start == false && str.charAt(i) == ' ')
					blank = true;

				String test = "" + str.charAt(i);
				if (test.matches(regex) || start) {
					if (!start && !blank)
						retStrasse.setBlankFehlt(true);
					start = true;
					if (test.matches(regex)) {
						strasse = strasse + str.charAt(i);
						retStrasse.setStrasseFehlt(false);
					}
				}
				if (start && !test.matches(regex) && !Character.isDigit(str.charAt(i))) {
					ende = true;
				}
				if (start == false && (Character.isDigit(str.charAt(i)) || str.charAt(i) == '/')) {
					hsnr = hsnr + str.charAt(i);
					retStrasse.setHausnrFehlt(false);
				} // Ende von if
			}
		} // Ende von else if
		retStrasse.setStrasse(strasse.trim());
		retStrasse.setHausnummer(hsnr.trim());

		return retStrasse;
	} // Ende von getStrasseHsnr

	/**
	 * True as soon as a second separate digit run is found. "12a" has one run, "12-14" has two.
	 */
	public static boolean containsMultipleNumbers(String str) {
		String regex = "\\d+";
		java.util.regex.Pattern pattern = java.util.regex.Pattern.compile(regex);
		java.util.regex.Matcher matcher = pattern.matcher(str);

		int count = 0;
		while (matcher.find()) {
			count++;
			if (count > 1) {
				return true;
			} // Ende von if
		} // Ende von while
		return false;
	} // Ende von containsMultipleNumbers

	public static void main(String[] args) {
		BigDecimal betrag = new BigDecimal(21.378);
		LasseTool.bd2String(betrag, "0,00", 2);
		System.exit(0);
	} // Ende von main
} // Ende von LasseTool
