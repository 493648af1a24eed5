/*
 * Reads database catalog metadata, creates a table from a result set's column metadata, copies
 * rows from a result set into a target table, and converts dates held as yyyymmdd integers. The
 * constructor sets conn and connected once from whichever holder is passed, and every other method
 * shares that connection. copyAll binds each row by column type, collects the key values, and
 * calls existSatz for that row. existSatz in turn calls getPriKeys, so only rows whose key is not
 * yet in the target are inserted. For a new target, createTab has to run before copyAll, with the
 * same key list.
 */
package com.daldetor.srvcls.service;

import com.daldetor.srvcls.model.ErrorMess;
import com.daldetor.srvcls.model.Key;
import com.daldetor.srvcls.model.Satz;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.GregorianCalendar;
import java.util.Vector;

@SuppressWarnings("unchecked")
public class DefaultDBService_si {

	 /**
	  * Schema names for getText: bibkz "A" selects BIBLIOTHEK_APD, and any other value, "R"
	  * included, keeps BIBLIOTHEK.
	  */
	 public static final String BIBLIOTHEK = "C82F";
	 public static final String BIBLIOTHEK_APD = "C82FAPD";
    public static final String BIB_OS = "OSDB34";

	private DB2400 db2400;
    private DB2 db2;
	private Connection conn = null;
	/**
	 * True only when both the holder and its connection are non-null; only runQuery and runUpdate
	 * check it, while the metadata methods use conn directly.
	 */
	private boolean connected = false;

	public DefaultDBService_si(DB2400 db2400){
		// Mit Verbindung zu DB2 auf dem IBM i
		this.db2400 = db2400;
		if (db2400 != null){
			conn = db2400.getConnection();
		}
		if (db2400 !=null && conn != null){
			connected = true;
		}
	}

    public DefaultDBService_si(DB2 db2){
        // Mit Verbindung zu DB2
        this.db2 = db2;
        if (db2 != null){
            conn = db2.getConnection();
        }
        if (db2 !=null && conn != null){
            connected = true;
        }
    }

	/**
	 * Returns null when not connected; the statement is left open because closing it would also
	 * close the returned result set.
	 */
	protected ResultSet runQuery(String select) throws SQLException{
		ResultSet rs = null;
		if (connected){
			Statement stm = conn.createStatement();
			rs = stm.executeQuery(select);
		}
		return rs;
	}

	/**
	 * Does nothing, and signals nothing, when there is no connection.
	 */
	public void runUpdate(String sql) throws SQLException{
		if (connected){
			Statement stm = conn.createStatement();
			stm.executeUpdate(sql);
			stm.close();
		}
		return;
	}

	/**
	 * Column 12 of DatabaseMetaData.getColumns is REMARKS, so this returns each column's
	 * description text, one entry per column; a null bibkz throws NullPointerException at equals.
	 */
	public Vector getText(String file, String bibkz) throws SQLException{
		Vector text = new Vector();
		String lib = BIBLIOTHEK;
		if (bibkz.equals("R")){
			lib = BIBLIOTHEK;
		}else if (bibkz.equals("A")){
			lib = BIBLIOTHEK_APD;
		}
		DatabaseMetaData dbmd = conn.getMetaData();
		ResultSet rs = dbmd.getColumns(null, lib, file, null);
		
		while (rs.next()) {
			text.add(rs.getString(12));
		}
		return text;
	}

	/**
	 * Same as getText, but the caller names the schema directly.
	 */
	public Vector getTextL(String lib, String file) throws SQLException{
		Vector text = new Vector();
		DatabaseMetaData dbmd = conn.getMetaData();
		ResultSet rs = dbmd.getColumns(null, lib, file, null);
		
		while (rs.next()) {
			text.add(rs.getString(12));
		}
		return text;
	}
	

	/**
	 * Returns the primary-key column names in the order the driver reports them; existSatz and
	 * copyAll match key values to these names by position, so callers must build key-value lists
	 * in this same order.
	 */
	public Vector getPriKeys(String file, String lib) throws SQLException{
		Vector text = new Vector();
		DatabaseMetaData dbmd = conn.getMetaData();
		ResultSet rs = dbmd.getPrimaryKeys(null, lib, file);
		
		while (rs.next()) {
			text.add(rs.getString("COLUMN_NAME"));
		}
		return text;
	}

	/**
	 * With unique=false all indexes are included, so a column appears once per index that uses it,
	 * and statistic rows may add null names.
	 */
	public Vector getIndex(String file, String lib) throws SQLException{
		Vector text = new Vector();
		DatabaseMetaData dbmd = conn.getMetaData();
		ResultSet rs = dbmd.getIndexInfo(null, lib, file,false,true);
		
		while (rs.next()) {
			text.add(rs.getString("COLUMN_NAME"));
		}
		return text;
	}
	
	public Vector getPF(String lib) throws SQLException{
		Vector text = new Vector();
		String types[] = {"TABLE"};
		DatabaseMetaData dbmd = conn.getMetaData();
		ResultSet rs = dbmd.getTables(null, lib, null, types);
		
		while (rs.next()){
			text.add(rs.getString("TABLE_NAME"));
		}
		return text;
	}
	
	/**
	 * lib and file are catalog search patterns, so "_" and "%" act as wildcards; the result is
	 * true as soon as one table matches.
	 */
	public boolean existPF(String lib, String file) throws SQLException{
		String types[] = {"TABLE"};
		DatabaseMetaData dbmd = conn.getMetaData();
		ResultSet rs = dbmd.getTables(null, lib, file, types);
		
		if (rs.next()){
			return true;
		}
		return false;
	}
	
	/**
	 * Likewise a pattern match: true if at least one column of the matching tables fits field.
	 */
	public boolean existField(String lib, String file, String field) throws SQLException{
		DatabaseMetaData dbmd = conn.getMetaData();
		ResultSet rs = dbmd.getColumns(null, lib, file, field);
		
		if (rs.next()){
			return true;
		}
		return false;
	}

	/**
	 * Checks whether the table bz.dz holds a row with the given key. Position i of keyVal is
	 * compared with key column i from getPriKeys, and null or missing values are left out of the
	 * WHERE. For example, keys [A, B] with values ["x", null] give "SELECT A FROM bz.dz WHERE A =
	 * ?" bound to "x".
	 */
	public boolean existSatz(Vector keyVal, String dz, String bz) throws SQLException{
		Vector priKz = getPriKeys(dz, bz);
		
		String select = null;
		if (priKz.size() > 0){
			select = "SELECT "+ priKz.elementAt(0) + " FROM " + bz + "."+ dz + " WHERE";
		}else{
			select = "SELECT * FROM " + bz + "."+ dz + " WHERE";
		}
		boolean erst = true;
		Vector params = new Vector();
		for (int i = 0; i < priKz.size(); i++){
			// Empty branch: a key position without a value adds no condition.
			if (i >= keyVal.size() || keyVal.elementAt(i) == null || priKz.elementAt(i) == null){
			}else{
				if (erst){
					select = select + " ";
				}else{
					select = select + " AND ";
				}
				erst = false;
				select = select + priKz.elementAt(i) + " = ?";
				params.add(keyVal.elementAt(i));
			}
		}
		// Without a key, or without any key value, there is nothing to look for: the record
		// counts as new.
		if (erst){
			return false;
		}
		PreparedStatement ps = conn.prepareStatement(select);
		for (int p = 0; p < params.size(); p++){
			ps.setObject(p + 1, params.elementAt(p));
		}
		ResultSet rs = ps.executeQuery();

		boolean ret = false;
		if (rs.next()){
			ret = true;
		}
		// Closing the statement also closes rs, so the result is taken before this.
		ps.close();
		return ret;
	}

	/**
	 * Returns the position of the first key name equal to colName, case-sensitively, or -1 if
	 * there is none; a null colName throws NullPointerException.
	 */
	public int isKey(String colName, Vector priK){
		int ret = -1;
		for (int i=0; i < priK.size(); i++){
			if (colName.equals(priK.elementAt(i))){
				ret = i;
				break;
			}
		}
		return ret;
	}
	
	/**
	 * Returns null when not connected, as runQuery does.
	 */
	public ResultSet loadDatei(String bib, String datei) throws SQLException{
		String select = null;
		// Alle Saetze lesen
		select = "SELECT * FROM " + bib + "."+datei;
		return runQuery(select);
	}

	/**
	 * Builds the DDL from rs's metadata: the table name comes from column 1, the columns keep
	 * their order, CHAR/VARCHAR get (display size), and DECIMAL/NUMERIC get (precision, scale).
	 * For example, "CREATE TABLE L.T (A CHAR(3) NOT NULL DEFAULT, B DECIMAL(9, 2), PRIMARY
	 * KEY(A))". Errors are printed along with the SQL, not thrown.
	 */
	public void createTab(ResultSet rs, String lib, Vector priK){
		String sql = "";
		int typ;

		try{
			sql = "CREATE TABLE " + lib + "."+rs.getMetaData().getTableName(1)+" (";
			boolean erst = true;
			for (int n = 1; n <= rs.getMetaData().getColumnCount(); n++){
				if (erst == false){
					sql = sql + ", ";
				}
				erst = false;
				String name = rs.getMetaData().getColumnName(n);
				sql = sql + name;
				sql = sql + " ";
				// Datentyp ermitteln
				typ = rs.getMetaData().getColumnType(n);
				sql = sql + rs.getMetaData().getColumnTypeName(n);
				if (typ == java.sql.Types.CHAR || typ == java.sql.Types.VARCHAR){
					sql = sql + "(";
					sql = sql + rs.getMetaData().getColumnDisplaySize(n);
					sql = sql + ")";
				}else if (typ == java.sql.Types.DECIMAL || typ == java.sql.Types.NUMERIC){
					sql = sql + "(";
					sql = sql + rs.getMetaData().getPrecision(n);
					sql = sql + ", ";
					sql = sql + rs.getMetaData().getScale(n);
					sql = sql + ")";
				}
				// Nullbar
				if (rs.getMetaData().isNullable(n) == java.sql.ResultSetMetaData.columnNoNulls &&
					typ != java.sql.Types.CLOB && typ != java.sql.Types.BLOB){
					if (typ == java.sql.Types.DATE || typ == java.sql.Types.TIMESTAMP){
						sql = sql + " NOT NULL";
					}else{
						sql = sql + " NOT NULL DEFAULT";
					}
				}
				
			}
			// Primaerschlüssel
			sql = sql + setKey(priK);
	
			sql = sql + ")";
			
			// Tabelle erstellen
			runUpdate(sql);
		}catch(java.sql.SQLException e){
			e.printStackTrace();
			System.out.println(sql);
		}
	}
	
	/**
	 * Takes the target table name from the source's first column, so source and target tables
	 * share a name.
	 */
	public void copyAll(ResultSet rs, String lib, Vector priKq){
		try{
			String datei = rs.getMetaData().getTableName(1);
			copyAll(rs,lib,datei,priKq);
		}catch(SQLException e){
			e.printStackTrace();
		}
	}

	/**
	 * Uses exactly one placeholder per source column.
	 */
	public void copyAll(ResultSet rs, String lib, String file, Vector priKq){
		try{
			copyAll(rs,lib,file,priKq, rs.getMetaData().getColumnCount());
		}catch(SQLException e1){
			e1.printStackTrace();
		}
	}
	
	/**
	 * Copies every remaining row of rs into lib.file, inserting a row only if existSatz finds no
	 * row with the same key. keyVal is reused across rows. Key columns absent from rs stay null
	 * and are thereby left out of the existence check. An SQLException ends the copy at the
	 * failing row, and the rows inserted so far remain.
	 */
	public void copyAll(ResultSet rs, String lib, String file, Vector priKq, int colAnz){
		String sql = "";
		int typ;
		// Sized to the key list so that set(keyPos, …) can address every key position.
		Vector keyVal = new Vector();
		for (int i = 0; i < priKq.size(); i++){
			keyVal.add(null);
		}
		try{
			sql = "INSERT INTO " + lib +"." + file +" (";
			boolean erst = true;
			// Spalten-Namen
			for (int n = 1; n <= rs.getMetaData().getColumnCount(); n++){
				String colName = rs.getMetaData().getColumnName(n);
				if (erst == false){
					sql = sql + ", ";
				}
				erst = false;
				sql = sql + colName;
			}
			sql = sql + ") VALUES(";
			// With more placeholders than source columns the values go to the target's columns by
			// position, the extra ones to the columns after those of the source.
			if (colAnz > rs.getMetaData().getColumnCount()){
				sql = "INSERT INTO " + lib +"." + file +" VALUES(";
			}
			erst = true;
			for (int n = 1; n <= colAnz; n++){
				if (erst == false){
					sql = sql + ", ";
				}
				erst = false;
				sql = sql + "?";
			}
			sql = sql + ")";
			
			PreparedStatement ps = getConn().prepareStatement(sql);

			// Daten jetzt hinzufuegen
			while (rs.next()){
				for (int n = 1; n <= rs.getMetaData().getColumnCount(); n++){
					typ = rs.getMetaData().getColumnType(n);
					String colName = rs.getMetaData().getColumnName(n);
					// Wenn Key dann Keyvalues bilden
					int keyPos = isKey(colName, priKq);
					if (typ == java.sql.Types.CHAR || typ == java.sql.Types.VARCHAR){
						String hilf = rs.getString(n);
						if (hilf != null){
							// The replaced text is both inserted and used as the key value, so the
							// existence check compares the altered text.
							hilf = hilf.replaceAll("'"," ");
						}
						ps.setString(n,hilf);
						if (keyPos >= 0) keyVal.set(keyPos, hilf);
					}else if (typ == java.sql.Types.DATE){
						ps.setDate(n,rs.getDate(n));
						if (keyPos >= 0) keyVal.set(keyPos, rs.getDate(n));
					}else if (typ == java.sql.Types.INTEGER || typ == java.sql.Types.BIGINT){
						// As a BigDecimal, so that NULL stays NULL and BIGINT values keep all digits.
						ps.setBigDecimal(n, rs.getBigDecimal(n));
						if (keyPos >= 0) keyVal.set(keyPos, rs.getBigDecimal(n));
					}else if (typ == java.sql.Types.DECIMAL || typ == java.sql.Types.NUMERIC){
						ps.setBigDecimal(n, rs.getBigDecimal(n));
						if (keyPos >= 0) keyVal.set(keyPos, rs.getBigDecimal(n));
					}else if (typ == java.sql.Types.TIMESTAMP){
						ps.setTimestamp(n,rs.getTimestamp(n));
						if (keyPos >= 0) keyVal.set(keyPos, rs.getTimestamp(n));
					}else if (typ == java.sql.Types.BLOB){
						ps.setBlob(n, rs.getBlob(n));
						if (keyPos >= 0) keyVal.set(keyPos, rs.getDate(n));
		    		}else if (typ == java.sql.Types.SMALLINT){
	    				ps.setBigDecimal(n, rs.getBigDecimal(n));
						// Bound as a BigDecimal, but kept for the key check as a Short.
						if (keyPos >= 0) keyVal.set(keyPos, new Short(rs.getShort(n)));
	    			}else if (typ == java.sql.Types.CLOB){
	    				ps.setClob(n, rs.getClob(n));
						if (keyPos >= 0) keyVal.set(keyPos, rs.getClob(n));
	    			}else if (typ == java.sql.Types.OTHER){
	    				ps.setObject(n,rs.getObject(n));
					}else if (typ == java.sql.Types.LONGVARCHAR)
						ps.setObject(n,rs.getObject(n));
					else
						ps.setObject(n,rs.getObject(n));
				}
				// Leere Spalten mit leeren Strings fuellen
				for (int n = rs.getMetaData().getColumnCount()+1; n <= colAnz; n++){
					ps.setString(n,"");
				}
				// Pruefen, ob Satz schon mal vorhanden
				if (!existSatz(keyVal, file, lib)){
					ps.executeUpdate();
                    System.out.println("Satz hinzugefügt: "+lib+"/"+file +" "+keyVal.toString());
				}else{
                    System.out.println("Satz existiert schon: "+lib+"/"+file+" "+keyVal.toString());

				}
			}	

			ps.close();
			ps = null;
			
		}catch(java.sql.SQLException e){
			e.printStackTrace();
			System.out.println(sql);
            System.out.println("Key: "+keyVal.toString());
		}
	}
	/**
	 * Returns "" for an empty list, otherwise for example ", PRIMARY KEY(A, B)"; the leading comma
	 * lets it follow the column list directly.
	 */
	public String setKey(Vector priK){
		boolean erst = true;
		String ret = "";

		for (int i = 0; i < priK.size() ; i++){
			if (erst == true){
				erst = false;
				ret = ", PRIMARY KEY(";
			}else{
				ret = ret + ", ";
			}
			ret = ret + priK.elementAt(i);
		}
		if (erst == false){
			ret = ret + ")";
		}
		
		return ret;
	}
	
	public boolean isConnected(){
		return connected;
	}

	public Connection getConn() {
		return conn;
	}
	
	public Satz getEinenSatz(Key key, boolean nullok, String ersatz) throws SQLException{
		return null;
	}

	public boolean inaktivieren(Key key) throws SQLException{
		return false;
	}
	
	public boolean einfuegen(Satz satz) throws SQLException{
		return false;
	}
	
	public boolean aendern(Satz satz) throws SQLException{
		return false;
	}

	public ErrorMess pruefen(Satz satz){
		return null;
	}

	public Key crtKey(){
		return null;
	}
	
	protected String getString(ResultSet rs, String feld, boolean nullok,String ersatz) throws SQLException{
		//nullok = false heisst: Bei Feld 'null' gebe Default-Wert zurueck
		//nullok = true heisst, bei Feld 'null' gebe 'null' zurück
		
		if (rs.getString(feld) == null && nullok == false){
			return ersatz;
		}else{
			return rs.getString(feld);
		}
	}
	/**
	 * Returns BigDecimal.ZERO for a SQL NULL unless nullok is true.
	 */
	protected BigDecimal getBigDecimal(ResultSet rs, String feld, boolean nullok) throws SQLException{
		if (rs.getBigDecimal(feld) == null && nullok == false){
			return BigDecimal.ZERO;
		}else{
			return rs.getBigDecimal(feld);
		}
	}
	
	/**
	 * Splits yyyymmdd into year, month and day and lowers the month by one, because
	 * GregorianCalendar counts months from 0; the result is local midnight of that day.
	 */
	public static Date toDate(int datum){
		int jahr = getJahr(datum);
		int monat = getMonat(datum)-1;
		int tag = getTag(datum);
		GregorianCalendar g = new GregorianCalendar(jahr,monat,tag);
		Date d = new java.sql.Date(g.getTimeInMillis());
		return d;
	}
	
	/**
	 * Reads ddmmyy: two-digit years above 70 become 19xx, and all others, 70 included, become
	 * 20xx.
	 */
	public static Date toDateTTMMJJ(int datum){
		int tag = datum / 10000;
		int monat = ((datum - tag * 10000) / 100) - 1; 
		int jahr = datum - tag * 10000 - (monat+1) * 100;
		if (jahr > 70) jahr += 1900; else jahr += 2000;
		GregorianCalendar g = new GregorianCalendar(jahr,monat,tag);
		Date d = new java.sql.Date(g.getTimeInMillis());
		return d;
	}
	
	/**
	 * Keeps year and month and sets the day to 01, still as a yyyymmdd integer.
	 */
	public static int getDatumMonMin(int datum){
		int datum2 = 0;
		int jahr = getJahr(datum);
		int monat = getMonat(datum) - 1;
		datum2 = jahr * 10000 + (monat+1) * 100 + 1;
		
		return datum2;
	}


	/**
	 * The calendar supplies the month's last day, so month lengths and leap years need no table of
	 * their own.
	 */
	public static int getDatumMonMax(int datum){
		int datum2 = 0;
		int jahr = getJahr(datum);
		int monat = getMonat(datum) - 1;
		int tag = getTag(datum);
		GregorianCalendar g = new GregorianCalendar(jahr,monat,tag);
		tag = g.getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
		datum2 = jahr * 10000 + (monat+1) * 100 + tag;
		
		return datum2;
	}

	
	public static int getJahr(int datum){
		return datum / 10000;
	}

	/**
	 * Drops the year, then divides by 100 to get the two middle digits.
	 */
	public static int getMonat(int datum){
		int jahr = datum / 10000; 
		return (datum - jahr * 10000) / 100;
	}
	/**
	 * What remains after removing year and month is the day.
	 */
	public static int getTag(int datum){
		int jahr = datum / 10000;
		int monat = (datum - jahr * 10000) / 100;

		return datum - jahr * 10000 - monat * 100;
	}
	
	/**
	 * Inverse of getJahr/getMonat/getTag: the month is raised by one because Calendar.MONTH starts
	 * at 0.
	 */
	public static int toDate(GregorianCalendar date){
		int tag = date.get(GregorianCalendar.DAY_OF_MONTH);
		int monat = date.get(GregorianCalendar.MONTH)+1;
		int jahr = date.get(GregorianCalendar.YEAR);
		return jahr * 10000 + monat * 100 + tag;
	}

	/**
	 * Packs hours on the 24-hour clock, minutes and seconds as hhmmss.
	 */
	public static int toTime(GregorianCalendar date){
		int sek = date.get(GregorianCalendar.SECOND);
		int min = date.get(GregorianCalendar.MINUTE);
		int stu = date.get(GregorianCalendar.HOUR_OF_DAY);
		return stu * 10000 + min * 100 + sek; 
	}
	
}
