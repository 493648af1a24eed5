/*
 * Reads and writes order, shipping, packing, print-job and DHL result rows through one shared JDBC
 * connection, and also offers a few static helpers for strings, carrier codes, the jar directory
 * and a night-time window. Every query builds its table names from the library prefix given to the
 * constructor, so all instance methods read the same schema. Result rows become Satz objects
 * through the shared DefaultDBService. dhlResError builds a complete DHLRES row, then hands it to
 * insertDhlres, which binds the fields in a fixed column order. Most queries use the SQL Server
 * hint WITH (NOLOCK), so they read without shared locks and may see uncommitted rows.
 */
package com.garrotra.service;

import com.daldetor.srvcls.model.Satz;
import com.daldetor.srvcls.service.AbstractDBService;
import com.daldetor.srvcls.service.DefaultDBService;
import com.daldetor.srvcls.service.LasseTool;

import java.awt.print.PrinterJob;
import java.io.File;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;

import javax.print.PrintService;
import javax.sql.rowset.serial.SerialBlob;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ApiService {
	/**
	 * NACHT1 and NACHT2 are the last and first hours of the day window used by nacht and
	 * nachtWarten. Hours 6 through 22 inclusive count as day, and 23 and 0 to 5 count as night.
	 */
	private static final int NACHT1 = 22;

	private static final int NACHT2 = 6;
	
	/**
	 * The connection, the DB service and the library prefix are set once in the constructor and
	 * shared by every instance method. The methods never open or close the connection themselves.
	 */
	protected Connection con;

	protected DefaultDBService db;

	/**
	 * Schema or library prefix written in front of every table name, as in lib + ".ECL".
	 */
	private String lib;

	/**
	 * Product code matched against LPROD in isNeutral.
	 */
	private static final String NEUTRAL = "9999";
	private static final Logger logger = LogManager.getLogger(ApiService.class);

	public ApiService(Connection con, String lib, DefaultDBService db) {
		this.con = con;
		this.lib = lib;
		this.db = db;
	}

	/**
	 * Only the mandant equal to AbstractDBService.MAND_AESCULOG is checked, and every other
	 * mandant returns false without a query. For that mandant the result is true when ECL has at
	 * least one line for the order with product NEUTRAL. A non-numeric mand throws
	 * NumberFormatException before any query runs.
	 */
	public boolean isNeutral(String mand, String hord, boolean offen) throws SQLException {
		boolean neutral = false;
		int m = Integer.parseInt(mand);
		if (m == AbstractDBService.MAND_AESCULOG) {
			String sql = "SELECT LORD FROM ";
			sql += lib + ".";
			sql += "ECL WITH (NOLOCK)";
			sql += " WHERE CLMAND = ?";
			sql += " AND LORD = ?";
			sql += " AND LPROD = '" + NEUTRAL + "'";
			PreparedStatement stmt = con.prepareStatement(sql);
			stmt.setInt(1, m);
			stmt.setString(2, hord);
			ResultSet rs = stmt.executeQuery();
			if (rs.next()) {
				neutral = true;
			}
			rs.close();
			stmt.close();
		}
		return neutral;
	}

	/**
	 * Joins ECHSP with TOFPROT to find another order (HORD differs from ord) for the same
	 * customer, delivery date and carrier. The order must have CHQTY3 above zero and a blank
	 * TPUEBE. felder_ech is placed verbatim as the select list, and every other value is
	 * concatenated into the SQL. The method returns only the first matching row, or null when none
	 * matches.
	 */
	public Satz getLiefOrd(int mand, int ord, int cust, int liefd, int sped, String felder_ech) throws Exception {
		Satz dcb = null;
		Statement stmt = con.createStatement();
		StringBuilder sb = new StringBuilder("SELECT " + felder_ech + " FROM ");
		sb.append(this.lib);
		sb.append(".ECHSP WITH (NOLOCK)");
		sb.append(", ");
		sb.append(this.lib);
		sb.append(".TOFPROT WITH (NOLOCK)");
		sb.append(" WHERE CHMAND = ");
		sb.append(mand);
		sb.append(" AND HCUST = ");
		sb.append(cust);
		sb.append(" AND HFDTI = ");
		sb.append(liefd);
		sb.append(" AND HSPED = '");
		sb.append(sped);
		sb.append("' AND HORD <> ");
		sb.append(ord);
		sb.append(" AND CHQTY3 > 0");
		sb.append(" AND CHMAND = TPMAND");
		sb.append(" AND HORD = TPORD");
		sb.append(" AND TPUEBE = ' '");
		ResultSet rs = stmt.executeQuery(sb.toString());
		ArrayList<Satz> liste = db.convertRs(rs);
		if (liste.size() > 0) {
			dcb = liste.get(0);
		}
		rs.close();
		stmt.close();
		return dcb;
	}

	/**
	 * Adds print services missing from the map, keyed by name. The map is cleared first only when
	 * the system now reports fewer services than the map holds. For example, if the map has 5
	 * entries and the system reports 4, the map is cleared and refilled with those 4. An entry
	 * whose name is still present keeps its earlier PrintService object.
	 */
	public void initPrinterList(HashMap<String, PrintService> druckerliste) {
		PrintService[] service = PrinterJob.lookupPrintServices();
		int count = service.length;
		if (count < druckerliste.size()) {
			druckerliste.clear();
		}
		for (int i = 0; i < count; i++) {
			String name = service[i].getName();
			if (! druckerliste.containsKey(name)) {
				logger.info(name);
				druckerliste.put(name, service[i]);
			}
		}
	}

	/**
	 * Reports the outcome of one DHLPRINT job, identified by mandant, print client, order, package
	 * number and sequence. Success deletes the row. Failure keeps the row, sets DPSTAT to 'F' and
	 * stores the message. SQL errors are only logged, so callers get no signal that the update
	 * failed.
	 */
	public void antwortPrint(int mand, String ord, String pknr, String seq, String message, boolean ok,
			String printclient) {
		try {
			if (ok) {
				String sql = "DELETE FROM ";
				sql += this.lib;
				sql += ".DHLPRINT";
				sql += " WHERE DPMAND = ?";
				sql += " AND DPPRINT = ?";
				sql += " AND DPORD = ?";
				sql += " AND DPPKNR = ?";
				sql += " AND DPSEQ = ?";
				PreparedStatement pstmt = con.prepareStatement(sql);
				pstmt.setInt(1, mand);
				pstmt.setString(2, printclient);
				pstmt.setString(3, ord);
				pstmt.setString(4, pknr);
				pstmt.setString(5, seq);
				pstmt.executeUpdate();
				pstmt.close();
			} else {
				// The message is passed through stringMax with limit 255 before it is stored in
				// DPMSG.
				message = LasseTool.stringMax(message, 255);
				String sql = "UPDATE ";
				sql += this.lib;
				sql += ".DHLPRINT";
				sql += " SET DPSTAT = 'F'";
				sql += ", DPMSG = ?";
				sql += " WHERE DPMAND = ?";
				sql += " AND DPPRINT = ?";
				sql += " AND DPORD = ?";
				sql += " AND DPPKNR = ?";
				sql += " AND DPSEQ = ?";
				PreparedStatement pstmt = con.prepareStatement(sql);
				pstmt.setString(1, message);
				pstmt.setInt(2, mand);
				pstmt.setString(3, printclient);
				pstmt.setString(4, ord);
				pstmt.setString(5, pknr);
				pstmt.setString(6, seq);
				pstmt.executeUpdate();
				pstmt.close();
			}
		} catch (SQLException e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * A null value gives an empty string. Any other value is trimmed first and then passed to
	 * stringMax with the given length.
	 */
	public static String max(String wert, int laenge) {
		if (wert == null)
			return "";
		wert = wert.trim();
		return LasseTool.stringMax(wert, laenge);
	}

	/**
	 * When com1, once trimmed, is "19" or "16", the result is empty whatever hsped is. Otherwise
	 * the carrier number maps to a short code, for example 1005 to "DHL" and 115 to "DHLF". Zero
	 * and any unlisted number give "". com1 must not be null, because trim is called on it.
	 */
	public static String getSpedi(String com1, int hsped) {
		String spedi = "";
		if (com1.trim().equals("19") || com1.trim().equals("16")) {
			spedi = "";
		} else {
			if (hsped != 0) {
				if (hsped == 1001) {
					spedi = "TOF";
				} else if (hsped == 1002) {
					spedi = "KUN";
				} else if (hsped == 1003) {
					spedi = "TOFP";
				} else if (hsped == 1004) {
					spedi = "DACP";
				} else if (hsped == 9) {
					spedi = "DATR";
				} else if (hsped == 1005) {
					spedi = "DHL";
				} else if (hsped == 115) {
					spedi = "DHLF";
				} else if (hsped == 1008) {
					spedi = "GLS";
				}
			}
		}
		return spedi;
	}

	/**
	 * Checks ECLSP first and returns true as soon as it has a line of a type other than AL, AP or
	 * DA. Only when ECLSP has none does it query ECL (offen) or EEL (not offen), where TA is
	 * excluded as well. The result is false only when both queries find nothing.
	 */
	public boolean isLiefPosi(int mand, String horda, boolean offen) throws SQLException, Exception {
		/**
		 * true: es gibt Positionen, false: es gibt keine Positionen
		 */
		boolean liefposi = true;
		PreparedStatement stmt2 = null;
		String sql = "SELECT LORD FROM ";
		sql += this.lib + ".";
		sql += "ECLSP WITH (NOLOCK)";
		sql += " WHERE CLMAND = ?";
		sql += " AND LORD = ?";
		sql += " AND LPART NOT IN ('AL', 'AP', 'DA')";
		PreparedStatement stmt = con.prepareStatement(sql);
		stmt.setInt(1, mand);
		stmt.setString(2, horda);
		ResultSet rs = stmt.executeQuery();
		if (!rs.next()) {
			// Sonst offene bzw. erledigte Positionen prüfen
			sql = "SELECT LORD FROM ";
			sql += this.lib + ".";
			if (offen) {
				sql += "ECL WITH (NOLOCK)";
			} else {
				sql += "EEL WITH (NOLOCK)";
			}
			sql += " WHERE CLMAND = ?";
			sql += " AND LORD = ?";
			sql += " AND LPART NOT IN ('AL', 'AP', 'DA', 'TA')";
			stmt2 = con.prepareStatement(sql);
			stmt2.setInt(1, mand);
			stmt2.setString(2, horda);
			ResultSet rs2 = stmt2.executeQuery();
			if (!rs2.next()) {
				liefposi = false;
			}
			rs2.close();
		}
		rs.close();
		stmt.close();
		if (stmt2 != null) {
			stmt2.close();
		}
		return liefposi;
	}

	/**
	 * Counts PS1 rows for the order and package type by stepping through the result. SQL errors
	 * propagate to the caller, unlike anzahlPack, which returns the same count.
	 */
	public int istGepackt(int mand, String ord, String typ) throws SQLException {
		int anz = 0;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		String sql = "SELECT P1ORD FROM ";
		sql += this.lib + ".";
		sql += "PS1 WITH (NOLOCK)";
		sql += " WHERE P1MAND = ?";
		sql += " AND P1ORD = ?";
		sql += " AND P1PTYP = ?";
		stmt = con.prepareStatement(sql);
		stmt.setInt(1, mand);
		stmt.setString(2, ord);
		stmt.setString(3, typ);
		rs = stmt.executeQuery();
		while (rs.next()) {
			anz++;
		}
		rs.close();
		stmt.close();
		return anz;
	}

	/**
	 * Delegates with ord 0.
	 */
	public Satz getAbsender(int mand, String abkz) throws SQLException {
		return getAbsender(mand, abkz, 0);
	}

	/**
	 * When no ABSSEND row matches, an empty Satz is returned instead of null and an error is
	 * logged. Callers therefore always receive an object, but its fields may be missing.
	 */
	public Satz getAbsender(int mand, String abkz, int ord) throws SQLException {
		Satz dcb = new Satz();
		String sql = "SELECT * FROM ";
		sql += lib + ".";
		sql += "ABSSEND WITH (NOLOCK)";
		sql += " WHERE ABMAND = ?";
		sql += " AND ABKZ = ?";
		PreparedStatement stmt = con.prepareStatement(sql);
		stmt.setInt(1, mand);
		stmt.setString(2, abkz);
		ResultSet rs = stmt.executeQuery();
		ArrayList<Satz> liste = db.convertRs(rs);
		if (liste.size() > 0) {
			dcb = liste.get(0);
		} else {
			logger.error("Absender nicht gefunden: " + abkz + ". Mandant: " + mand);
		}
		rs.close();
		stmt.close();
		return dcb;
	}

	/**
	 * Only SPEDI rows with TPUEBE 'J' or 'D' are read, newest TPDATUM first. The result is true
	 * only when the newest of them is 'J'. For example, a newer 'D' after an older 'J' gives
	 * false.
	 */
	public boolean isGesendet(int mand, String ord, String spedi) throws SQLException {
		boolean send = false;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		String sql = "SELECT TPUEBE FROM ";
		sql += this.lib + ".";
		sql += "SPEDI WITH (NOLOCK)";
		sql += " WHERE ";
		sql += " TPORD = ?";
		sql += " AND TPMAND = ?";
		sql += " AND TPUEBE IN ('J', 'D')";
		sql += " AND TPSPED = ?";
		sql += " ORDER BY TPDATUM DESC";
		stmt = con.prepareStatement(sql);
		stmt.setString(1, ord);
		stmt.setInt(2, mand);
		stmt.setString(3, spedi);
		rs = stmt.executeQuery();
		if (rs.next()) {
			String tpuebe = rs.getString("TPUEBE").trim();
			if (tpuebe.equals("J")) {
				send = true;
			}
		}
		rs.close();
		stmt.close();
		return send;
	}

	/**
	 * Reads the newest TOFPROT status for the order and carrier, whatever its value, and returns
	 * one record per shipment. For status L, A or J there is one record per non-blank DHSHNR in
	 * DHLRES. With no protocol row (status "") or status N there is a single record with an empty
	 * SHNR. Any other status gives an empty list.
	 */
	public ArrayList<Satz> isGesendet2(int mand, String ord, String spedi) throws SQLException {
		ArrayList<Satz> liste = new ArrayList<Satz>();
		boolean send = false;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		String sql;
		String tpuebe = "";
		sql = "SELECT TPUEBE FROM ";
		sql += this.lib + ".";
		sql += "TOFPROT WITH (NOLOCK)";
		sql += " WHERE ";
		sql += " TPORD = ?";
		sql += " AND TPMAND = ?";
		sql += " AND TPSPED = ?";
		sql += " ORDER BY TPDATUM DESC";
		stmt = con.prepareStatement(sql);
		stmt.setString(1, ord);
		stmt.setInt(2, mand);
		stmt.setString(3, spedi);
		rs = stmt.executeQuery();
		if (rs.next()) {
			tpuebe = rs.getString("TPUEBE").trim();
			if (tpuebe.equals("J")) {
				send = true;
			}
		}
		rs.close();
		stmt.close();
		if (tpuebe.equals("L") || tpuebe.equals("A") || tpuebe.equals("J")) {
			sql = "SELECT DHSHNR FROM ";
			sql += this.lib + ".";
			sql += "DHLRES WITH (NOLOCK)";
			sql += " WHERE ";
			sql += " DHORD = ?";
			sql += " AND DHMAND = ?";
			sql += " AND DHSHNR <> ''";
			stmt = con.prepareStatement(sql);
			stmt.setString(1, ord);
			stmt.setInt(2, mand);
			rs = stmt.executeQuery();
			while (rs.next()) {
				Satz s = new Satz();
				s.putFeld("ORD", ord);
				s.putFeld("UEBE", tpuebe);
				s.putFeld("SHNR", rs.getString("DHSHNR").trim());
				liste.add(s);
			}
			rs.close();
			stmt.close();
		} else if (tpuebe.equals("") || tpuebe.equals("N")) {
			Satz s = new Satz();
			s.putFeld("ORD", ord);
			s.putFeld("UEBE", tpuebe);
			s.putFeld("SHNR", "");
			liste.add(s);
		}
		// A 'J' status whose order has no shipment numbers still yields one record, with both UEBE
		// and SHNR empty.
		if (tpuebe.equals("J") && liste.size() == 0) {
			Satz s = new Satz();
			s.putFeld("ORD", ord);
			s.putFeld("UEBE", "");
			s.putFeld("SHNR", "");
			liste.add(s);
		}
		return liste;
	}

	/**
	 * Same count as istGepackt, but computed with COUNT(*). Any SQL error is logged and the method
	 * returns 0, so a failure looks the same as no packages.
	 */
	public int anzahlPack(int mand, String ord, String typ) {
		int anzahl = 0;
		ResultSet rs;
		try {
			String sql = "SELECT COUNT(*) AS ANZAHL FROM ";
			sql += this.lib + ".";
			sql += "PS1 WITH (NOLOCK)";
			sql += " WHERE P1MAND = ?";
			sql += " AND P1PTYP = ?";
			sql += " AND P1ORD = ?";
			PreparedStatement stmt = con.prepareStatement(sql);
			stmt.setInt(1, mand);
			stmt.setString(2, typ);
			stmt.setString(3, ord);
			rs = stmt.executeQuery();
			// The BigDecimal read guards against a null ANZAHL before it is read as an int, which
			// would give 0.
			if (rs.next() && rs.getBigDecimal("ANZAHL") != null) {
				anzahl = rs.getInt("ANZAHL");
			}
			rs.close();
			stmt.close();
		} catch (SQLException e) {
			logger.error(e.getMessage(), e);
		}
		return anzahl;
	}

	/**
	 * Records a failed DHL call as a DHLRES row with package number 0 and status code 99999.
	 * Status text and message are capped at 250 through setDcbLaenge. Every exception is logged
	 * and swallowed.
	 */
	public void dhlResError(int mand, int ord, String message, String major_release, String minor_release) {
		try {
			Satz dcb = new Satz();
			dcb.putFeld("DHSEQNR", "");
			dcb.putFeld("DHORD", ord);
			dcb.putFeld("DHPKNR", 0);
			dcb.putFeld("DHMAND", mand);
			dcb.putFeld("DHMARE", major_release);
			dcb.putFeld("DHMIRE", minor_release);
			dcb.putFeld("DHSTCO", 99999);
			setDcbLaenge(dcb, "DHSTTE", "Exception", 250);
			setDcbLaenge(dcb, "DHSTME", message, 250);
			Blob blob = null;
			dcb.putFeld("DHLURL", "");
			dcb.putFeld("DHSHNR", "");
			dcb.putFeld("DHCLURL", "");
			dcb.putFeld("DHELURL", "");
			dcb.putFeld("DHRLURL", "");
			dcb.putFeld("DHLSTCO", 0);
			dcb.putFeld("DHLSTTE", "");
			dcb.putFeld("DHLSTME", "");
			String timestamp = LasseTool.timestampGUS(LocalDateTime.now());
			dcb.putFeld("C_TS", timestamp);
			dcb.putFeld("M_TS", timestamp);
			dcb.putFeld("M_USER", "maschinell");
			dcb.putFeld("DHLDATA", "");
			// Error rows use sequence numbers above 100000 for the same mandant, order and
			// package. The first error gets 100001, and later ones get the highest existing value
			// plus one, so 100004 becomes 100005.
			int seq = 100001;
			Statement stmt = con.createStatement(); // für seq
			String sql = "SELECT DHSEQ FROM " + lib + ".DHLRES WITH (NOLOCK) WHERE DHMAND = " + dcb.getWertS("DHMAND");
			sql += " AND DHORD = " + dcb.getWertS("DHORD");
			sql += " AND DHPKNR = " + dcb.getWertS("DHPKNR");
			sql += " AND DHSEQ > 100000";
			sql += " ORDER BY DHSEQ DESC";
			ResultSet rs = stmt.executeQuery(sql);
			if (rs.next()) {
				seq = rs.getInt("DHSEQ") + 1;
			}
			rs.close();
			stmt.close();
			dcb.putFeld("DHSEQ", seq);
			dcb.putFeld("DHDATU", LasseTool.toDate(new GregorianCalendar()));
			dcb.putFeld("DHPRODCO", "");
			dcb.putFeld("DHBILLNR", "");
			// The null blob makes insertDhlres store its one-byte default in DHLDATA.
			insertDhlres(dcb, blob);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Inserts one DHLRES row from the Satz fields. The setX calls must follow the 25-column list
	 * exactly. Note that DHLSTCO is bound as a string, while DHSEQ, DHDATU and DHPKNR are read as
	 * integers.
	 */
	public void insertDhlres(Satz dcb, Blob blob) throws SQLException, Exception {
		PreparedStatement pstmt = null;
		String sql;
		sql = "INSERT INTO " + lib
				+ ".DHLRES (DHMAND, DHORD, DHMARE, DHMIRE, DHSTCO, DHSTTE, DHSTME, DHSEQNR, DHLSTCO, DHLSTTE, DHLSTME, DHSHNR, DHLURL, DHRLURL, DHELURL, DHCLURL, C_TS, M_TS, M_USER, DHSEQ, DHDATU, DHPKNR, DHLDATA, DHBILLNR, DHPRODCO) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
		pstmt = con.prepareStatement(sql);
		pstmt.setInt(1, dcb.getWertI("DHMAND"));
		pstmt.setInt(2, dcb.getWertI("DHORD"));
		pstmt.setString(3, dcb.getWertS("DHMARE"));
		pstmt.setString(4, dcb.getWertS("DHMIRE"));
		pstmt.setInt(5, dcb.getWertI("DHSTCO"));
		pstmt.setString(6, dcb.getWertS("DHSTTE"));
		pstmt.setString(7, dcb.getWertS("DHSTME"));
		pstmt.setString(8, dcb.getWertS("DHSEQNR"));
		pstmt.setString(9, dcb.getWertS("DHLSTCO"));
		pstmt.setString(10, dcb.getWertS("DHLSTTE"));
		pstmt.setString(11, dcb.getWertS("DHLSTME"));
		pstmt.setString(12, dcb.getWertS("DHSHNR"));
		pstmt.setString(13, dcb.getWertS("DHLURL"));
		pstmt.setString(14, dcb.getWertS("DHRLURL"));
		pstmt.setString(15, dcb.getWertS("DHELURL"));
		pstmt.setString(16, dcb.getWertS("DHCLURL"));
		pstmt.setString(17, dcb.getWertS("C_TS"));
		pstmt.setString(18, dcb.getWertS("M_TS"));
		pstmt.setString(19, dcb.getWertS("M_USER"));
		pstmt.setInt(20, dcb.getWertI("DHSEQ"));
		pstmt.setInt(21, dcb.getWertI("DHDATU"));
		pstmt.setInt(22, dcb.getWertI("DHPKNR"));
		// A missing blob becomes a one-byte blob holding a space, so DHLDATA always receives a
		// value.
		if (blob == null) {
			byte[] bytes = new byte[1];
			bytes[0] = 32; // Blank
			blob = new SerialBlob(bytes);
		}
		pstmt.setBlob(23, blob);
		pstmt.setString(24, dcb.getWertS("DHBILLNR"));
		pstmt.setString(25, dcb.getWertS("DHPRODCO"));
		pstmt.executeUpdate();
		if (pstmt != null) {
			pstmt.close();
		}
	}

	/**
	 * Null becomes an empty field. Any other value is stored after stringMax with the given
	 * length.
	 */
	public static void setDcbLaenge(Satz dcb, String feld, String wert, int laenge) throws Exception {
		if (wert == null) {
			dcb.putFeld(feld, "");
		} else {
			dcb.putFeld(feld, LasseTool.stringMax(wert, laenge));
		}
	}
	
	/**
	 * Takes the class path, cuts it at the last file separator, then keeps only the text after the
	 * last path separator in front of that cut. For example, on Windows "lib\x.jar;C:\app\run.jar"
	 * gives "C:\app\", on Linux "lib/x.jar:/app/run.jar" gives "/app/".
	 */
	public static String getJarExecutionDirectory() {
        String jarFile = null;
        String jarDirectory = ".";
        int cutFileSeperator = 0;
        int cutSemicolon = -1;
        jarFile = System.getProperty("java.class.path");
        cutFileSeperator = jarFile.lastIndexOf(System.getProperty("file.separator"));
        // When the class path has no file separator, or has one only at index 0, the result is "."
        // plus the separator.
        if (cutFileSeperator > 0) {
            jarDirectory = jarFile.substring(0, cutFileSeperator);
            cutSemicolon = jarDirectory.lastIndexOf(File.pathSeparatorChar);
            jarDirectory = jarDirectory.substring(cutSemicolon + 1, jarDirectory.length());
        }
        return jarDirectory+System.getProperty("file.separator");
    }
	
	/**
	 * Reads the current local hour. Hour 22 counts as day and returns false, while hour 23 counts
	 * as night and returns true.
	 */
	public static boolean nacht() {
		GregorianCalendar zeit = new GregorianCalendar();
		int hour = zeit.get(GregorianCalendar.HOUR_OF_DAY);
		if (hour <= NACHT1 && hour >= NACHT2) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * Blocks the calling thread until the hour falls within 6 to 22, checking once a minute. An
	 * interrupt is swallowed and the wait continues, so the method cannot be cancelled by
	 * interrupting it.
	 */
	public static void nachtWarten() {
		boolean weiter = true;
		while (weiter) {
			GregorianCalendar zeit = new GregorianCalendar();
			int hour = zeit.get(GregorianCalendar.HOUR_OF_DAY);
			if (hour <= NACHT1 && hour >= NACHT2) {
				weiter = false;		// Tag
			} else {				// Nacht
				try {
					Thread.sleep(60000);
				} catch (InterruptedException e) {
				}
			}
		}
	}
}
