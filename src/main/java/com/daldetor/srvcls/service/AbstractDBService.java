/*
 * Gives subclasses SQL access over up to five JDBC connections, held by DB2400, DB2 and SQLServer
 * holders. Each connection is addressed by a DRIVER_* slot that also indexes the lazily created
 * shared statements and the cached database metadata. A connecting constructor stores the holders
 * and calls init(), which detects the database system once; that value switches dialect details
 * such as the FOR READ ONLY suffix and the catalog tables read for labels and keys. Results come
 * back as result sets, as Satz maps keyed by upper-cased column names, or as IBM Toolbox records.
 * Inserts, updates and deletes bind Satz values to prepared statements built from column metadata.
 * The copy methods insert each source row into a target table through one prepared INSERT,
 * optionally updating rows whose key already exists, while subclasses supply single-record
 * operations and the row mapping for paged reads.
 */
package com.daldetor.srvcls.service;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Bin4;
import com.ibm.as400.access.AS400Text;
import com.ibm.as400.access.AS400ZonedDecimal;
import com.ibm.as400.access.BinaryFieldDescription;
import com.ibm.as400.access.CharacterFieldDescription;
import com.ibm.as400.access.Record;
import com.ibm.as400.access.RecordFormat;
import com.ibm.as400.access.ZonedDecimalFieldDescription;
import com.daldetor.srvcls.model.ErrorMess;
import com.daldetor.srvcls.model.Key;
import com.daldetor.srvcls.model.Satz;
import com.daldetor.srvcls.model.SqlFeld;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Optional;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Basis-Service-Klasse für DB Zugriffe
 * Diese Klasse bietet grundlegende DB-Zugriff-Funktionalitäten
 * auf einer oder auf zwei Datenbanken (SQL-Server und DB2400).
 */

public abstract class AbstractDBService
{

	/**
	 * The DRIVER_* values double as indexes into the stmt, stmtScroll and dbmd arrays, so they
	 * must stay within 0 to MAXSTMT - 1; every method taking typDriver uses them to pick the
	 * connection slot.
	 */
	public static final int DRIVER_DB2400 = 0;
	public static final int DRIVER_DB2 = 	1;
	public static final int DRIVER_SQLSERVER =	2;
	public static final int DRIVER_DB2400_2 = 3;
	public static final int DRIVER_SQLSERVER_2 = 4;

	public static final String BIBLIOTHEK = "C82F";
	public static final String BIBLIOTHEK_APD = "C82FAPD";
	public static final String BIBLIOTHEK_BOE = "C82FBOE";
	public static final String BIBLIOTHEK_DKS = "ROH";
	public static final int MAND_ROHA = 1;
	public static final int MAND_APD = 3;
	public static final int MAND_ALLWEX = 4;
	public static final int MAND_MEDILOG = 5;
	public static final int MAND_AESCULOG = 11;
	public static final int MAND_MERCANITAS = 13;
	/**
	 * Unlike the neighbouring library names this one is not final, so it can be reassigned at run
	 * time and every reader sees the new value.
	 */
	public static String BIBLIOTHEK_OS = "OSDB";
	public static final String BIBLIOTHEK_OS_SS = "DBO";
	public static final String BIBLIOTHEK_OLAP = "osdb40.dbo";
	public static final String BIBLIOTHEK_OLAP51 = "osdb.dbo";
	public static final String CATALOG_ACRIBA = "acribaOT";
	public static final String SCHEMA_ACRIBA = "dbo";
	public static final String BIBLIOTHEK_ACRIBA = "acribaOT.dbo";
	public static final String HUMADE_SERVER = "10.21.24.12";
	
	public static final boolean GUSOS_ECHTBETRIEB = true;

	public final static int MAXROWS = 20;
	public final static int MAXROWSD = 500;

	/**
	 * Connection holders, one per slot; any of them may be null, and only the non-null ones get
	 * shared statements or cached metadata.
	 */
	protected DB2400 db2400;
	protected DB2400 db2400_2 = null;
	protected DB2 db2;
	protected SQLServer sqls;
	protected SQLServer sqls_2 = null;
	/**
	 * True only when every holder handed to the constructor exists and has a live Connection;
	 * runQuery and runUpdate do nothing while it is false.
	 */
	protected boolean connected = false;

	private static Logger logger = Logger.getLogger(AbstractDBService.class);

	/**
	 * Shared statements per driver slot, created on demand by createStatement. JDBC keeps one open
	 * result set per Statement, so a new query on the same slot closes the previous result set;
	 * nested reads therefore use the scroll-insensitive statement of stmtScroll or a statement of
	 * their own.
	 */
	private Statement[] stmt;
	private Statement[] stmtScroll;
	/**
	 * Per-slot cache of DatabaseMetaData, filled on first use by getMetaData(int).
	 */
	private DatabaseMetaData[] dbmd;
	/**
	 * One slot for each DRIVER_* value from 0 to 4.
	 */
	private final static int MAXSTMT = 5;

	private final static BigDecimal ZERO = new BigDecimal("0");

	/**
	 * The position in this array equals the value of the matching constant below (DB2/NT at 0 is
	 * DB2, DB2 UDB for AS/400 at 1 is DB2_AS400, and so on), because
	 * getDatabaseSystemFromProductName returns the index; a new name needs a constant with its
	 * index.
	 */
	private final static String[] databaseProductNames = { "DB2/NT", "DB2 UDB for AS/400", "Microsoft SQL Server", "Oracle", "MySQL", "DB2/Linux" };
	public final static int DATABASE_SYSTEM_UNKNOWN = -1;
	public final static int DB2 = 0;
	public final static int DB2_AS400 = 1;
	public final static int MS_SQL_SERVER = 2;
	public final static int ORACLE = 3;
	public final static int MY_SQL = 4;
	public final static int DB2_LINUX = 5;

	/**
	 * Database system of the first available connection, found once by init() through
	 * getDBSystem(); it decides dialect additions such as FOR READ ONLY and which catalog queries
	 * run.
	 */
	private int dbsystem = DATABASE_SYSTEM_UNKNOWN;

	/**
	 * Row counters of the last copy run; copyAll resets both, copyAllUpdate resets only
	 * countUpdate.
	 */
	private int countInsert = 0;
	private int countUpdate = 0;

	/**
	 * Identity value from the last insert(lib, file, s) that reached the key lookup; a later
	 * insert that does not reach it leaves this value unchanged.
	 */
	private Optional<Satz> generatedKeys = Optional.empty(); 

	/**
	 * Each connecting constructor stores its holders, derives connected and then calls init(),
	 * which must come last because getDBSystem reads the holders.
	 */
	public AbstractDBService(final DB2400 db2400) {
		this.db2400 = db2400;
		if (db2400 != null && db2400.getConnection() != null)
			this.connected = true;
		db2 = null;
		sqls = null;
		init();
	}

	public AbstractDBService(final DB2 db2) {
		this.db2 = db2;
		if (db2 != null && db2.getConnection() != null)
			this.connected = true;
		db2400 = null;
		sqls = null;
		init();
	}

	public AbstractDBService(final SQLServer sqls) {
		this.sqls = sqls;
		if (sqls != null && sqls.getConnection() != null)
			this.connected = true;
		db2 = null;
		db2400 = null;
		init();
	}

	/**
	 * With two connections, connected is set only when both have a live Connection; if either is
	 * missing, runQuery and runUpdate do nothing on the other one either.
	 */
	public AbstractDBService(final DB2400 db2400, final SQLServer sqls) {
		this.db2400 = db2400;
		this.sqls = sqls;
		if (sqls != null && sqls.getConnection() != null && db2400 != null && db2400.getConnection() != null)
			this.connected = true;
		db2 = null;
		init();
	}

	public AbstractDBService(final DB2400 db2400, final DB2400 db2400_2) {
		this.db2400 = db2400;
		this.db2400_2 = db2400_2;
		if (db2400_2 != null && db2400_2.getConnection() != null && db2400 != null && db2400.getConnection() != null)
			this.connected = true;
		db2 = null;
		sqls = null;
		init();
	}

	public AbstractDBService(final SQLServer sqls, final SQLServer sqls_2) {
		this.sqls = sqls;
		this.sqls_2 = sqls_2;
		if (sqls != null && sqls.getConnection() != null && sqls_2 != null && sqls_2.getConnection() != null) {
			this.connected = true;
		}
		db2 = null;
		db2400 = null;
		init();
	}

	/**
	 * This constructor skips init(), so stmt, stmtScroll and dbmd stay null and dbsystem stays
	 * unknown; a subclass using it must assign holders and call init() before using the shared
	 * statements or the metadata cache.
	 */
	public AbstractDBService() {
		db2400 = null;
		db2 = null;
		sqls = null;
	}

	/**
	 * Allocates one slot per DRIVER_* index for plain statements, scroll statements and metadata,
	 * then detects the database system. Calling it again drops the references to existing
	 * statements without closing them.
	 */
	protected void init() {
		stmt = new Statement[MAXSTMT];
		stmtScroll = new Statement[MAXSTMT];
		dbmd = new DatabaseMetaData[MAXSTMT];
		dbsystem = getDBSystem();	// Feststellen des Servertyps
	}

	/**
	 * Creates each missing plain and scroll-insensitive read-only statement for every slot whose
	 * holder is set; existing ones are reused, so repeated calls are cheap. Every method that uses
	 * stmt or stmtScroll calls this first.
	 */
	protected void createStatement() throws SQLException {
		if (stmt[DRIVER_DB2400] == null && db2400 != null)
			stmt[DRIVER_DB2400] = db2400.getConnection().createStatement();
		if (stmtScroll[DRIVER_DB2400] == null && db2400 != null)
			stmtScroll[DRIVER_DB2400] = db2400.getConnection().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
		if (stmt[DRIVER_DB2] == null && db2 != null)
			stmt[DRIVER_DB2] = db2.getConnection().createStatement();
		if (stmtScroll[DRIVER_DB2] == null && db2 != null)
			stmtScroll[DRIVER_DB2] = db2.getConnection().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
		if (stmt[DRIVER_SQLSERVER] == null && sqls != null)
			stmt[DRIVER_SQLSERVER] = sqls.getConnection().createStatement();
		if (stmtScroll[DRIVER_SQLSERVER] == null && sqls != null)
			stmtScroll[DRIVER_SQLSERVER] = sqls.getConnection().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
		if (stmt[DRIVER_DB2400_2] == null && db2400_2 != null)
			stmt[DRIVER_DB2400_2] = db2400_2.getConnection().createStatement();
		if (stmtScroll[DRIVER_DB2400_2] == null && db2400_2 != null)
			stmtScroll[DRIVER_DB2400_2] = db2400_2.getConnection().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
		if (stmt[DRIVER_SQLSERVER_2] == null && sqls_2 != null)
			stmt[DRIVER_SQLSERVER_2] = sqls_2.getConnection().createStatement();
		if (stmtScroll[DRIVER_SQLSERVER_2] == null && sqls_2 != null)
			stmtScroll[DRIVER_SQLSERVER_2] = sqls_2.getConnection().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

	}

	/**
	 * Closes both statements of every slot and clears the references, so the next createStatement
	 * builds new ones; close() in contrast closes them but keeps the references.
	 */
	public void terminate() throws SQLException {
		for (int i = 0; i < MAXSTMT; i++) {
			if (stmt[i] != null)
				stmt[i].close();
			if (stmtScroll[i] != null)
				stmtScroll[i].close();
			stmt[i] = null;
			stmtScroll[i] = null;
		}
	}

	/**
	 * Maps the detected database system to its primary driver slot; an unknown or any other system
	 * falls back to DRIVER_DB2400.
	 */
	private int getDriverDB() {
		int typDriver = DRIVER_DB2400;
		if (dbsystem == DB2_AS400) {
			typDriver = DRIVER_DB2400;
		} else if (dbsystem == MS_SQL_SERVER) {
			typDriver = DRIVER_SQLSERVER;
		} else if (dbsystem == DB2) {
			typDriver = DRIVER_DB2;
		}
		return typDriver;
	}

	public ResultSet runQuery(final String select, final int typDriver) throws SQLException {
		return runQuery(select, false, typDriver);
	}

	/**
	 * Overloads without typDriver always work on the first DB2400 slot.
	 */
	public ResultSet runQuery(final String select) throws SQLException {
		return runQuery(select, DRIVER_DB2400);
	}

	/**
	 * Returns null when the service is not connected. A scrolling query runs unchanged on
	 * stmtScroll; a plain one runs on stmt and, only for DB2 on AS/400 through the first DB2400
	 * slot, gets FOR READ ONLY appended, so SELECT * FROM C82F.X becomes SELECT * FROM C82F.X FOR
	 * READ ONLY. The result stays bound to the shared statement, so the next query of the same
	 * kind on that slot closes it.
	 */
	public ResultSet runQuery(String select, final boolean scroll, final int typDriver) throws SQLException {
		ResultSet rs = null;
		if (connected) {
			createStatement();
			if (scroll) {
				rs = stmtScroll[typDriver].executeQuery(select);
			} else {
				if (dbsystem == DB2_AS400 && typDriver == DRIVER_DB2400) {	// DB2400
					StringBuffer sb = new StringBuffer(select);
					sb = sb.append(" FOR READ ONLY");
					select = sb.toString();
				}
				rs = stmt[typDriver].executeQuery(select);
			}
		}
		return rs;
	}

	public ResultSet runQuery(final String select, final boolean scroll) throws SQLException {
		return runQuery(select, scroll, DRIVER_DB2400);
	}

	/**
	 * Runs a prepared statement owned by the caller, who also closes it; returns null when not
	 * connected.
	 */
	public ResultSet runQuery(final PreparedStatement ps) throws SQLException {
		ResultSet rs = null;
		if (connected) {
			rs = ps.executeQuery();
		}
		return rs;
	}

	/**
	 * Reads the whole result into memory through convertRs and closes the result set; it expects a
	 * connected service, because it closes whatever runQuery returns.
	 */
	public ArrayList runQueryL(final PreparedStatement ps) throws SQLException {
		final ResultSet rs = runQuery(ps);
		final ArrayList liste = convertRs(rs);
		rs.close();
		return liste;
	}

	public ArrayList<Satz> runQueryL(final String select, final int typDriver) throws SQLException {
		final ResultSet rs = runQuery(select, typDriver);
		final ArrayList<Satz> liste = convertRs(rs);
		rs.close();
		return liste;
	}

	public ArrayList<Satz> runQueryL(final String select) throws SQLException {
		return runQueryL(select, DRIVER_DB2400);
	}

	/**
	 * Each row becomes one Satz in result order; an empty result gives an empty list, and the
	 * cursor ends after the last row.
	 */
	public ArrayList<Satz> convertRs(final ResultSet rs) throws SQLException {
		final ArrayList<Satz> liste = new ArrayList();
		final ResultSetMetaData rsmd = rs.getMetaData();
		while (rs.next()) {
			Satz s = convertRsE(rsmd, rs);
			liste.add(s);
		}
		return liste;
	}

	public Satz convertRsE(final ResultSetMetaData rsmd, final ResultSet rs) throws SQLException {
		return convertRsE(rsmd, rs, null, 0);
	}

	public Satz convertRsE(final ResultSetMetaData rsmd, final ResultSet rs, final HashMap<String, Integer> felderZiel) throws SQLException {
		return convertRsE(rsmd, rs, felderZiel, 0);
	}

	/**
	 * Builds a Satz keyed by upper-cased column names. maxCol limits the columns read when it is
	 * positive and below the column count: with 8 columns, maxCol 5 reads columns 1 to 5, while 0
	 * or 9 read all 8. felderZiel, when given, maps target column names to JDBC types, and a DATE
	 * column whose target is CHAR (or type code 14) is stored as the string from
	 * LasseTool.dateToOSDate.
	 */
	public Satz convertRsE(final ResultSetMetaData rsmd, final ResultSet rs, final HashMap<String, Integer> felderZiel, final int maxCol)
			throws SQLException {
		Satz s = new Satz();
		int typ;
		String colName = "";
		try {
			int max = rsmd.getColumnCount();
			if (maxCol > 0 && maxCol < rsmd.getColumnCount()) {
				max = maxCol;
			}
			for (int n = 1; n <= max; n++) {
				colName = rsmd.getColumnName(n);
				colName = colName.toUpperCase();
				typ = rsmd.getColumnType(n);

				int typZiel = 0;
				boolean convDateToString = false;
				if (felderZiel != null && felderZiel.containsKey(colName)) {
					typZiel = felderZiel.get(colName).intValue();
					if (typ == Types.DATE && (typZiel == Types.CHAR || typZiel == 14)) {
						convDateToString = true;
					}
				}

				if (convDateToString) {
					final String datum = LasseTool.dateToOSDate(rs.getDate(n));
					s.putFeld(colName, datum);
				} else if (typ == Types.CHAR || typ == Types.VARCHAR || typ == Types.NCHAR || typ == Types.NVARCHAR) {
					s.putFeld(colName, rs.getString(n));
				} else if (typ == Types.DATE) {
					s.putFeld(colName, rs.getDate(n));
				} else if (typ == Types.INTEGER) {
					// INTEGER is checked through getObject first because getInt returns 0 for SQL
					// NULL; this way a NULL column ends up as a null Integer instead of 0.
					final Object b = rs.getObject(n);
					if (b != null) {
						s.putFeld(colName, rs.getInt(n));
					} else {
						Integer i = null;
						s.putFeld(colName, i);
					}
				} else if (typ == Types.BIGINT) {
					// BIGINT values are kept as BigDecimal, so callers see that type rather than
					// Long.
					final BigDecimal b = rs.getBigDecimal(n);
					s.putFeld(colName, b);
				} else if (typ == Types.DECIMAL || typ == Types.NUMERIC) {
					s.putFeld(colName, rs.getBigDecimal(n));
				} 
				else 
					if (typ == Types.TIMESTAMP) {
						s.putFeld(colName, rs.getTimestamp(n));
				} 
					
				else if (typ == Types.CLOB) { 
					// CLOB content is read into a String, while BLOB is stored as the Blob object
					// itself.
					s.putFeld(colName, rs.getString(n));
				}
				else if (typ == Types.BLOB) {
					s.putFeld(colName, rs.getBlob(n));
				}
				else { // default: String-
					s.putFeld(colName, rs.getString(n));
				} 
			}
			return s;
		} catch (SQLException e) {
			// The failing column name is logged before the exception is passed on to the caller.
			logger.error(colName);
			logger.error(e.getMessage(), e);
			throw e;
		}
	}

	/**
	 * Runs select on the first DB2400 slot and returns IBM Toolbox Record objects, closing the
	 * result set afterwards.
	 */
	public ArrayList runQueryIBM(final String select, final AS400 system) throws SQLException {
		final ResultSet rs = runQuery(select, DRIVER_DB2400);
		final ArrayList liste = convertRsIBM(rs, system);
		rs.close();
		return liste;
	}

	/**
	 * Builds one RecordFormat from the result metadata and fills a Record per row. Only
	 * CHAR/VARCHAR (text of the display size, converted with the given system), INTEGER (4-byte
	 * binary) and DECIMAL (zoned, with the column's precision and scale) are described and filled;
	 * columns of any other type are left out of both the format and the records. Field names are
	 * the metadata names as returned, not upper-cased.
	 */
	public ArrayList convertRsIBM(final ResultSet rs, final AS400 system) throws SQLException {
		final ArrayList<Record> liste = new ArrayList();
		final ResultSetMetaData rsmd = rs.getMetaData();

		RecordFormat inpQFmt = new RecordFormat();

		for (int n = 1; n <= rsmd.getColumnCount(); n++) {
			final String colName = rsmd.getColumnName(n);
			final int typ = rsmd.getColumnType(n);
			final int size = rsmd.getColumnDisplaySize(n);
			final int precision = rsmd.getPrecision(n);
			final int scale = rsmd.getScale(n);
			if (typ == Types.CHAR || typ == Types.VARCHAR) {
				inpQFmt.addFieldDescription(new CharacterFieldDescription(new AS400Text(size, system), colName));
			} else if (typ == Types.INTEGER) {
				inpQFmt.addFieldDescription(new BinaryFieldDescription(new AS400Bin4(), colName));
			} else if (typ == Types.DECIMAL) {
				inpQFmt.addFieldDescription(new ZonedDecimalFieldDescription(new AS400ZonedDecimal(precision, scale), colName));
			}
		}

		while (rs.next()) {
			Record s = new Record(inpQFmt);
			for (int n = 1; n <= rsmd.getColumnCount(); n++) {
				final String colName = rsmd.getColumnName(n);
				final int typ = rsmd.getColumnType(n);

				if (typ == Types.CHAR || typ == Types.VARCHAR) {
					s.setField(colName, rs.getString(n));
				} else if (typ == Types.INTEGER) {
					s.setField(colName, new Integer(rs.getInt(n)));
				} else if (typ == Types.DECIMAL) {
					s.setField(colName, rs.getBigDecimal(n));
				}
			}
			liste.add(s);
		}
		return liste;
	}

	/**
	 * Only for the first DB2400 slot on DB2 for AS/400 does text starting with SELECT or select
	 * get FOR READ ONLY appended; other spellings such as Select, and other statement kinds, stay
	 * unchanged. The caller owns and closes the returned statement; an unknown slot gives null.
	 */
	public PreparedStatement getPreparedStatement(String s, final int typDriver) throws SQLException {
		if (typDriver == DRIVER_DB2400) {
			if (dbsystem == DB2_AS400 && (s.startsWith("SELECT") || s.startsWith("select"))) {
				final StringBuffer sb = new StringBuffer(s);
				sb.append(" FOR READ ONLY");
				s = sb.toString();
			}
			return db2400.getConnection().prepareStatement(s);
		} else if (typDriver == DRIVER_DB2) {
			return db2.getConnection().prepareStatement(s);
		} else if (typDriver == DRIVER_SQLSERVER) {
			return sqls.getConnection().prepareStatement(s);
		} else if (typDriver == DRIVER_DB2400_2) {
			return db2400_2.getConnection().prepareStatement(s);
		} else if (typDriver == DRIVER_SQLSERVER_2) {
			return sqls_2.getConnection().prepareStatement(s);
		} else
			return null;
	}

	public PreparedStatement getPreparedStatement(final String s) throws SQLException {
		return getPreparedStatement(s, DRIVER_DB2400);
	}

	/**
	 * Creates a new Statement on the slot's connection each time, separate from the shared ones,
	 * so its result sets do not close theirs; the caller must close it. An unknown slot gives
	 * null.
	 */
	public Statement getStatement(final int typDriver) throws SQLException {
		if (typDriver == DRIVER_DB2400) {
			return db2400.getConnection().createStatement();
		} else if (typDriver == DRIVER_DB2) {
			return db2.getConnection().createStatement();
		} else if (typDriver == DRIVER_SQLSERVER) {
			return sqls.getConnection().createStatement();
		} else if (typDriver == DRIVER_DB2400_2) {
			return db2400_2.getConnection().createStatement();
		} else if (typDriver == DRIVER_SQLSERVER_2) {
			return sqls_2.getConnection().createStatement();
		} else
			return null;
	}

	public Statement getStatement() throws SQLException {
		return getStatement(DRIVER_DB2400);
	}

	/**
	 * Executes on the shared plain statement of the slot, which closes any result set still open
	 * on it; returns 0 when not connected or when sql is null.
	 */
	public int runUpdate(final String sql, final int typDriver) throws SQLException {
		int ret = 0;
		if (connected) {
			if (sql != null) {
				createStatement();
				ret = stmt[typDriver].executeUpdate(sql);
			}
		}
		return ret;
	}

	public int runUpdate(final String sql) throws SQLException {
		return runUpdate(sql, DRIVER_DB2400);
	}

	public int runUpdate(final PreparedStatement ps) throws SQLException {
		int ret = 0;
		if (connected) {
			if (ps != null) {
				ret = ps.executeUpdate();
			}
		}
		return ret;
	}

	/**
	 * Collects column descriptions through DatabaseMetaData.getColumns for the library chosen by
	 * bibkz: "A" selects BIBLIOTHEK_APD, "R" and every other code BIBLIOTHEK. Column 12 of
	 * getColumns is REMARKS in JDBC, so entries follow the driver's column order and may be null.
	 */
	public Vector getText(final String file, final String bibkz, final int typDriver) throws SQLException {
		final Vector text = new Vector();
		String lib = BIBLIOTHEK;
		if (bibkz.equals("R")) {
			lib = BIBLIOTHEK;
		} else if (bibkz.equals("A")) {
			lib = BIBLIOTHEK_APD;
		}
		final DatabaseMetaData dbmd = getMetaData(typDriver);
		if (dbmd != null) {
			final ResultSet rs = dbmd.getColumns(null, lib, file, null);
			while (rs.next()) {
				text.add(rs.getString(12));	// REMARKS
			}
			return text;
		} else {
			return text;
		}
	}

	public Vector getText(final String file, final String bibkz) throws SQLException {
		return getText(file, bibkz, DRIVER_DB2400);
	}

	/**
	 * On DB2 for AS/400 the column texts come from the catalog QSYS2.SYSCOLUMNS in column-number
	 * order; null texts become empty strings, all values are trimmed, and lib and file are trimmed
	 * before binding. Other systems fall back to the REMARKS column of getColumns, untrimmed and
	 * possibly null.
	 */
	public ArrayList getTextL(final String lib, final String file, final int typDriver) throws SQLException {
		final ArrayList text = new ArrayList();
		if (dbsystem == DB2_AS400) {
			String sql = "SELECT LABELTEXT FROM QSYS2.SYSCOLUMNS WHERE DBNAME = ? AND TBNAME = ?"
					+ " ORDER BY COLNO FOR READ ONLY";
			final PreparedStatement stmt = getConn(typDriver).prepareStatement(sql);
			stmt.setString(1, lib.trim());
			stmt.setString(2, file.trim());
			final ResultSet rs = stmt.executeQuery();
			while (rs.next()) {
				String wert = rs.getString("LABELTEXT");
				if (wert == null) {
					wert = "";
				}
				wert = wert.trim();
				text.add(wert);
			}
			rs.close();
			stmt.close();
		} else {
			final DatabaseMetaData dbmd = getMetaData(typDriver);
			final ResultSet rs = dbmd.getColumns(null, lib, file, null);
			while (rs.next()) {
				text.add(rs.getString(12));	// REMARKS
			}
			rs.close();
		}
		return text;
	}

	public ArrayList getTextL(final String lib, final String file) throws SQLException {
		return getTextL(lib, file, DRIVER_DB2400);
	}

	/**
	 * Same lookup as getTextL but reads the column heading LABEL. A heading longer than 20
	 * characters is split into its first 20 characters and the rest, each trimmed and joined by
	 * one space: "Kunden" padded to 20 characters followed by "Nummer" (26 in all) becomes "Kunden
	 * Nummer".
	 */
	public ArrayList getTextC(final String lib, final String file, final int typDriver) throws SQLException {
		final ArrayList text = new ArrayList();
		if (dbsystem == DB2_AS400) {
			String sql = "SELECT LABEL FROM QSYS2.SYSCOLUMNS WHERE DBNAME = ? AND TBNAME = ? ORDER BY COLNO FOR READ ONLY";
			final PreparedStatement stmt = getConn(typDriver).prepareStatement(sql);
			stmt.setString(1, lib.trim());
			stmt.setString(2, file.trim());
			final ResultSet rs = stmt.executeQuery();
			while (rs.next()) {
				String wert = rs.getString("LABEL");
				if (wert == null) {
					wert = "";
				}
				if (wert.length() > 20) {
					wert = wert.substring(0, 20).trim() + " " + wert.substring(20, wert.length()).trim();
				}
				wert = wert.trim();
				text.add(wert);
			}
			rs.close();
			stmt.close();
		} else {
			final DatabaseMetaData dbmd = getMetaData(typDriver);
			final ResultSet rs = dbmd.getColumns(null, lib, file, null);
			while (rs.next()) {
				text.add(rs.getString(12));	// REMARKS
			}
			rs.close();
		}
		return text;
	}

	public ArrayList getTextC(final String lib, final String file) throws SQLException {
		return getTextC(lib, file, DRIVER_DB2400);
	}

	/**
	 * Maps column name to trimmed label text on DB2 for AS/400, skipping rows without a column
	 * name; with mitSqlServer false, every other system gets an empty map.
	 */
	public HashMap<String, String> getTextLHM(final String lib, final String file, final int typDriver) throws SQLException {
		final boolean mitSqlServer = false;
		final HashMap<String, String> text = new HashMap();
		if (dbsystem == DB2_AS400) {
			String sql = "SELECT COLUMN_NAME, LABELTEXT FROM QSYS2.SYSCOLUMNS" + " WHERE DBNAME = ? AND TBNAME = ?"
					+ " ORDER BY COLNO FOR READ ONLY";
			final PreparedStatement stmt = getConn(typDriver).prepareStatement(sql);
			stmt.setString(1, lib.trim());
			stmt.setString(2, file.trim());
			final ResultSet rs = stmt.executeQuery();
			while (rs.next()) {
				String name = rs.getString("COLUMN_NAME");
				String wert = rs.getString("LABELTEXT");
				if (name != null) {
					if (wert == null) {
						wert = "";
					}
					wert = wert.trim();
					text.put(name, wert);
				}
			}
			rs.close();
			stmt.close();
		} else if (dbsystem == MS_SQL_SERVER && mitSqlServer) {
			final StringTokenizer st = new StringTokenizer(lib.trim(), ".");
			String db = "";
			String schema = "";
			if (st.countTokens() == 2) {
				db = st.nextToken() + ".";
				schema = st.nextToken();
			}
			String sql = "SELECT TABLE_NAME, COLUMN_NAME, TABLE_CATALOG, TABLE_SCHEMA FROM " + db + "INFORMATION_SCHEMA.COLUMNS" + " WHERE TABLE_NAME = ?"
					+ " ORDER BY ORDINAL_POSITION";

			final PreparedStatement stmt = getConn(typDriver).prepareStatement(sql);
			stmt.setString(1, file.trim());
			final ResultSet rs = stmt.executeQuery();
			while (rs.next()) {
				String name = rs.getString("COLUMN_NAME");
				String wert = rs.getString("COLUMN_NAME");
				if (name != null) {
					if (wert == null) {
						wert = "";
					}
					wert = wert.trim();
					text.put(name, wert);
				}
			}
			rs.close();
			stmt.close();
		}
		return text;
	}

	/**
	 * Key columns are taken from the unique indexes that getIndexInfo reports, with approximate
	 * statistics allowed. Rows without a column name are skipped, and a column that appears in
	 * several unique indexes is listed once, in first-seen order.
	 */
	public Vector getPriKeys(final String file, final String lib, final int typDriver) throws SQLException {
		final Vector text = new Vector();
		final DatabaseMetaData dbmd = getMetaData(typDriver);
		ResultSet rs = dbmd.getPrimaryKeys(null, lib, file);
		final HashMap<String, String> test = new HashMap();
		// Schlüsselfelder werden immer aus dem eindeutigen Index ermittelt
		if (true && text.size() == 0) {
			rs = dbmd.getIndexInfo(null, lib, file, true, true);
			while (rs.next()) {
				final String wert = rs.getString("COLUMN_NAME");
				if (wert != null) {
					if (!test.containsKey(wert)) {
						text.add(wert);
						test.put(wert, wert);
					}
				}
			}
		}
		rs.close();
		return text;
	}


	/**
	 * Same as the variant above, with catalog passed to both metadata calls.
	 */
	public Vector getPriKeys(final String file, final String catalog, final String lib, final int typDriver) throws SQLException {
		final Vector text = new Vector();
		final DatabaseMetaData dbmd = getMetaData(typDriver);
		ResultSet rs = dbmd.getPrimaryKeys(catalog, lib, file);
		final HashMap<String, String> test = new HashMap();
		// Schlüsselfelder werden immer aus dem eindeutigen Index ermittelt
		if (true && text.size() == 0) {
			rs = dbmd.getIndexInfo(catalog, lib, file, true, true);
			while (rs.next()) {
				final String wert = rs.getString("COLUMN_NAME");
				if (wert != null) {
					if (!test.containsKey(wert)) {
						text.add(wert);
						test.put(wert, wert);
					}
				}
			}
		}
		rs.close();
		return text;
	}


	public Vector getPriKeys(final String file, final String lib) throws SQLException {
		return getPriKeys(file, lib, DRIVER_DB2400);
	}
	
	/**
	 * Reads key columns from QSYS2.SYSKEYCST on the first DB2400 slot in ordinal order, trimmed;
	 * on any other detected system the list stays empty. lib and file are bound without trimming,
	 * unlike the label lookups.
	 */
	public ArrayList<String> getPriKeysDb2400(String lib, String file) throws SQLException {
		final ArrayList<String> liste = new ArrayList();
		if (dbsystem == DB2_AS400) {
			final String sql = "SELECT COLUMN_NAME FROM QSYS2.SYSKEYCST WHERE TABLE_SCHEMA = ? AND TABLE_NAME = ? ORDER BY ORDINAL_POSITION";
			final PreparedStatement stmt = getConn(DRIVER_DB2400).prepareStatement(sql);
			stmt.setString(1, lib);
			stmt.setString(2, file);
			final ResultSet rs = stmt.executeQuery();
			while (rs.next()) {
				liste.add(rs.getString("COLUMN_NAME").trim());
			}
			rs.close();
			stmt.close();
		}
		return liste;
	}
	
	/**
	 * Reads one table's key columns from INFORMATION_SCHEMA.KEY_COLUMN_USAGE, limited to
	 * constraints whose names fit the PK_ pattern, through the connection of the given statement.
	 * Names are trimmed, upper-cased and deduplicated in ordinal order; the statement only lends
	 * its connection and stays open.
	 */
	public ArrayList<String> getPriKeySqlServer(final String catalog, final String schema, final String file, final Statement stmt) throws SQLException {
		final ArrayList<String> l = new ArrayList();
		final HashMap<String, String> test = new HashMap();
		String feld;
		String sql = "SELECT COLUMN_NAME from information_schema.KEY_COLUMN_USAGE WHERE CONSTRAINT_NAME LIKE 'PK_%'";
		sql = sql + " AND TABLE_NAME = ? AND TABLE_SCHEMA = ?";
		sql = sql + " AND TABLE_CATALOG = ?";
		sql = sql + " ORDER BY ORDINAL_POSITION";
		final PreparedStatement ps = stmt.getConnection().prepareStatement(sql);
		ps.setString(1, file);
		ps.setString(2, schema);
		ps.setString(3, catalog);
		final ResultSet rs = ps.executeQuery();
		while (rs.next()) {
			feld = rs.getString("COLUMN_NAME").trim().toUpperCase();
			if (!test.containsKey(feld)) {
				l.add(feld);
				test.put(feld, feld);
			}
		}
		rs.close();
		ps.close();
		return l;
	}
	
	/**
	 * Asks the connection from getConn() for the declared primary key; column names come
	 * unmodified in the driver's order, and a table without primary key gives an empty list.
	 */
	public ArrayList<String> getPriKeys(final String catalog, final String schema, final String file) throws SQLException {
		final ArrayList<String> l = new ArrayList();
		final DatabaseMetaData metaData = getConn().getMetaData();
		final ResultSet rs = metaData.getPrimaryKeys(catalog, schema, file);
		while (rs.next()) {
			l.add(rs.getString("COLUMN_NAME"));
		}
		rs.close();
		return l;
	}
	
	/**
	 * Turns value into an SQL literal for a SQL Server column. The column's DATA_TYPE is looked up
	 * in INFORMATION_SCHEMA.COLUMNS on the SQLSERVER slot, and a type containing char, xml, text,
	 * date or time gets the value quoted with apostrophes doubled. Example: field NAME of type
	 * nvarchar and value O'Neil give 'O''Neil'; an int field with 42 returns 42 unchanged, and so
	 * does a field that is not found.
	 */
	public String toSqlString(String catalog, String schema, String file, String field, String value) throws SQLException {
		String valueSql = value;
		createStatement();
		String sql = "SELECT DATA_TYPE FROM INFORMATION_SCHEMA.COLUMNS WHERE";
		sql = sql + " TABLE_NAME = ? AND TABLE_SCHEMA = ?";
		sql = sql + " AND TABLE_CATALOG = ?";
		sql = sql + " AND COLUMN_NAME = ?";

		final PreparedStatement ps = getConn(DRIVER_SQLSERVER).prepareStatement(sql);
		ps.setString(1, file);
		ps.setString(2, schema);
		ps.setString(3, catalog);
		ps.setString(4, field);
		final ResultSet rs = ps.executeQuery();
		if (rs.next()) {
			String type = rs.getString("DATA_TYPE").trim();
			if (type.contains("char") || type.contains("xml") || type.contains("text") || type.contains("date") || type.contains("time")) {
				valueSql = "'" + (value == null ? value : toInnerSql(value)) + "'";
			}
		}
		rs.close();
		ps.close();
		return valueSql;
	}		

	/**
	 * Checks the column's DATA_TYPE on the SQLSERVER slot by substring, so int also matches
	 * bigint, smallint and tinyint; a column not found counts as not numeric.
	 */
	public boolean isNumeric(String catalog, String schema, String file, String field) throws SQLException {
		boolean numeric = false;
		createStatement();
		String sql = "SELECT DATA_TYPE FROM INFORMATION_SCHEMA.COLUMNS WHERE";
		sql = sql + " TABLE_NAME = ? AND TABLE_SCHEMA = ?";
		sql = sql + " AND TABLE_CATALOG = ?";
		sql = sql + " AND COLUMN_NAME = ?";

		final PreparedStatement ps = getConn(DRIVER_SQLSERVER).prepareStatement(sql);
		ps.setString(1, file);
		ps.setString(2, schema);
		ps.setString(3, catalog);
		ps.setString(4, field);
		final ResultSet rs = ps.executeQuery();
		if (rs.next()) {
			String type = rs.getString("DATA_TYPE").trim();
			if (type.contains("numeric") || type.contains("int") || type.contains("decimal")  || type.contains("float") || type.contains("real")) {
				numeric = true;
			}
		}
		rs.close();
		ps.close();
		return numeric;
	}	
	
	/**
	 * Returns PK_NAME from the first primary-key row, or null when the table has no primary key.
	 */
	public String getPriKeyName(final String file, final String catalog, final String lib, final int typDriver) throws SQLException {
		String pkName = null;
		final DatabaseMetaData dbmd = getMetaData(typDriver);
		final ResultSet rs = dbmd.getPrimaryKeys(catalog, lib, file);
		if (rs.next()) {
			pkName = rs.getString("PK_NAME");
		}
		rs.close();
		return pkName;
	}

	/**
	 * Lists the column of every index row, unique or not, in the driver's order; a column that
	 * belongs to several indexes appears more than once.
	 */
	public Vector getIndex(final String file, final String lib, final int typDriver) throws SQLException {
		final Vector text = new Vector();
		final DatabaseMetaData dbmd = getMetaData(typDriver);
		final ResultSet rs = dbmd.getIndexInfo(null, lib, file, false, true);
		while (rs.next()) {
			text.add(rs.getString("COLUMN_NAME"));
		}
		return text;
	}

	public Vector getIndex(final String file, final String lib) throws SQLException {
		return getIndex(file, lib, DRIVER_DB2400);
	}

	// Dateien in einer Bibliothek liefern
	public ArrayList getPF(final String lib, final int typDriver) throws SQLException {
		// Returns the names of all objects of type TABLE in schema lib, in the driver's order;
		// views are not included.
		final ArrayList text = new ArrayList();
		final String[] types = { "TABLE" };
		final DatabaseMetaData dbmd = getMetaData(typDriver);
		final ResultSet rs = dbmd.getTables(null, lib, null, types);
		while (rs.next()) {
			text.add(rs.getString("TABLE_NAME"));
		}
		return text;
	}

	public ArrayList getPF(final String lib) throws SQLException {
		return getPF(lib, DRIVER_DB2400);
	}
	
	/**
	 * True when getTables finds a TABLE matching file in lib; file is a JDBC search pattern, so _
	 * and % in it match other characters too.
	 */
	public boolean existPF(final String lib, final String file, final int typDriver) throws SQLException {
		final String[] types = { "TABLE" };
		final DatabaseMetaData dbmd = getMetaData(typDriver);
		final ResultSet rs = dbmd.getTables(null, lib, file, types);
		if (rs.next()) {
			return true;
		} else {
			return false;
		}
	}

	public boolean existPF(final String lib, final String file) throws SQLException {
		return existPF(lib, file, DRIVER_DB2400);
	}

	// Prüft, ob das Feld in der Datei vorhanden ist
	public boolean existField(final String lib, final String file, final String field, final int typDriver) throws SQLException {
		// True when lib.file has a column matching field; field is passed as a JDBC search pattern
		// as well.
		final DatabaseMetaData dbmd = getMetaData(typDriver);
		final ResultSet rs = dbmd.getColumns(null, lib, file, field);
		if (rs.next()) {
			return true;
		} else {
			return false;
		}
	}

	public boolean existField(final String lib, final String file, final String field) throws SQLException {
		return existField(lib, file, field, DRIVER_DB2400);
	}

	/**
	 * Looks up the target's key columns first, then counts matching rows with them.
	 */
	public int existSatz(final Vector keyVal, final String dz, final String bz, final int typDriver) throws SQLException {
		final Vector priKz = getPriKeys(dz, bz, typDriver);
		return existSatz(keyVal, dz, bz, priKz, typDriver);
	}

	public int existSatz(final Vector keyVal, final String dz, final String bz) throws SQLException {
		return existSatz(keyVal, dz, bz, DRIVER_DB2400);
	}

	/**
	 * Counts the rows of bz.dz whose key columns equal keyVal, pairing keyVal and priKz by
	 * position. The select list holds the first key column, or * when there are no keys. Example:
	 * priKz [KDNR, POS] and keyVal ["A'1", 7] give SELECT KDNR FROM bz.dz WHERE KDNR = 'A''1' AND
	 * POS = 7.
	 */
	public int existSatz(final Vector keyVal, final String dz, final String bz, final Vector priKz, final int typDriver) {
		String select = null;

		if (priKz.size() > 0) {
			select = "SELECT " + priKz.elementAt(0) + " FROM " + bz + "." + dz + " WHERE";
		} else {
			select = "SELECT * FROM " + bz + "." + dz + " WHERE";
		}

		boolean erst = true;
		// A key takes part only when its position exists in keyVal and both its name and value are
		// non-null; the first condition gets a leading space, every later one AND.
		for (int i = 0; i < priKz.size(); i++) {
			if (i < keyVal.size() && keyVal.elementAt(i) != null && priKz.elementAt(i) != null) {
				if (erst) {
					select = select + " ";
				} else {
					select = select + " AND ";
				}
				erst = false;
				// String, Date and Timestamp values are quoted using their toString text; any
				// other type, such as Integer or BigDecimal, is written bare. All values pass
				// through toInnerSql.
				if (keyVal.elementAt(i) instanceof String || keyVal.elementAt(i) instanceof Date || keyVal.elementAt(i) instanceof Timestamp) {
					final String k = toInnerSql(keyVal.elementAt(i).toString());
					select = select + priKz.elementAt(i) + " = '" + k + "'";
				} else {
					final String k = toInnerSql(keyVal.elementAt(i).toString());
					select = select + priKz.elementAt(i) + " = " + k;
				}
			}
		}

		int ret = 0;
		// Any SQL error, including a statement that ends in WHERE because no key value was usable,
		// is logged together with the statement and leaves the count at 0, so the row counts as
		// absent.
		try {
			// A statement of its own, so that the caller's open result set (e.g. copyAll's source)
			// on the shared statement stays open.
			final Statement st = getStatement(typDriver);
			final ResultSet rs = st.executeQuery(select);
			while (rs.next()) {
				ret++;
			}
			rs.close();
			st.close();
		} catch (final SQLException e) {
			logger.error(e.getMessage(), e);
			logger.error(select);
		}

		return ret;

	}

	public int existSatz(final Vector keyVal, final String dz, final String bz, final Vector priKz) throws SQLException {
		return existSatz(keyVal, dz, bz, priKz, DRIVER_DB2400);
	}

	/**
	 * Returns the position of colName in priK or -1. The comparison is exact and case-sensitive,
	 * and callers pass upper-cased column names, so key names in priK must be upper case to be
	 * found.
	 */
	public int isKey(final String colName, final Vector priK) {
		int ret = -1;
		for (int i = 0; i < priK.size(); i++) {
			if (colName.equals(priK.elementAt(i))) {
				ret = i;
				break;
			}
		}
		return ret;
	}

	/**
	 * Runs SELECT * on the shared plain statement of the slot; the result set closes as soon as
	 * another plain query runs on that slot.
	 */
	public ResultSet loadDatei(final String bib, final String datei, final int typDriver) throws SQLException {
		String select = null;
		select = "SELECT * FROM " + bib + "." + datei;
		final ResultSet rs = runQuery(select, typDriver);
		return rs;
	}

	public ResultSet loadDatei(final String bib, final String datei) throws SQLException {
		return loadDatei(bib, datei, DRIVER_DB2400);
	}

	// Tabelle nach dem Aufbau des ResultSets anlegen
	public void createTab(final ResultSet rs, final String lib, final String file, final Vector priK, final int typDriver) {
		// Builds CREATE TABLE lib.file from the source result set's metadata and runs it on the
		// slot; errors are logged with the statement, not thrown. Each column gets its upper-cased
		// name and type: for SQL Server TIMESTAMP and CHAR become NCHAR, TIME becomes TIME(0),
		// CLOB becomes XML and BLOB VARBINARY(MAX), while every other type keeps the source type
		// name.
		String sql = "";
		try {
			final HashMap<String, String> keyFelder = new HashMap();
			for (int i = 0; i < priK.size(); i++) {
				String wert = (String) priK.get(i);
				keyFelder.put(wert, wert);
			}
			sql = "CREATE TABLE " + lib + "." + file + " (";
			boolean erst = true;
			for (int n = 1; n <= rs.getMetaData().getColumnCount(); n++) {
				if (!erst) {
					sql = sql + ", ";
				}
				erst = false;
				final String name = rs.getMetaData().getColumnName(n).toUpperCase();
				sql = sql + name;
				sql = sql + " ";
				final int typ = rs.getMetaData().getColumnType(n);
				if (typDriver == DRIVER_SQLSERVER && typ == Types.TIMESTAMP) {	// Nicht besonders toll!
					sql = sql + "NCHAR"; 
				} else if (typDriver == DRIVER_SQLSERVER && typ == Types.TIME) { 
					sql = sql + "TIME(0)";	
				} else if (typDriver == DRIVER_SQLSERVER && typ == Types.CLOB) {
					sql = sql + "XML"; 	
				} else if (typDriver == DRIVER_SQLSERVER && typ == Types.BLOB) {
					sql = sql + "VARBINARY(MAX)"; // TODO: Besser als IMAGE?
				} 
				else if (typDriver == DRIVER_SQLSERVER && typ == Types.CHAR) {
					sql = sql + "NCHAR"; 
				} 
				else {
					sql = sql + rs.getMetaData().getColumnTypeName(n);
				} 
				// Character types get their display size, plus a case- and accent-sensitive
				// collation on SQL Server; a TIMESTAMP turned into NCHAR gets 26 characters.
				// Example on SQL Server: key column NAME of type CHAR with size 30 yields NAME
				// NCHAR(30) COLLATE Latin1_General_CS_AS NOT NULL.
				if (typ == Types.CHAR || typ == Types.VARCHAR || typ == Types.NCHAR || typ == Types.NVARCHAR) {
					sql = sql + "(";
					sql = sql + rs.getMetaData().getColumnDisplaySize(n);
					sql = sql + ")";
					if (typDriver == DRIVER_SQLSERVER) {
						sql = sql + " COLLATE Latin1_General_CS_AS";
					}
				} else if (typDriver == DRIVER_SQLSERVER && typ == Types.TIMESTAMP) {
					sql = sql + "(";
					sql = sql + "26";
					sql = sql + ")";
					if (typDriver == DRIVER_SQLSERVER) {
						sql = sql + " COLLATE Latin1_General_CS_AS";
					}
				} else if (typ == Types.DECIMAL || typ == Types.NUMERIC) {
					// DECIMAL and NUMERIC carry precision and scale, e.g. DECIMAL(9, 2).
					sql = sql + "(";
					sql = sql + rs.getMetaData().getPrecision(n);
					sql = sql + ", ";
					sql = sql + rs.getMetaData().getScale(n);
					sql = sql + ")";
				}
				// NULL / NOT NULL
				if (((rs.getMetaData().isNullable(n) == ResultSetMetaData.columnNoNulls || keyFelder.containsKey(name)) && typ != Types.BLOB
						&& typ != Types.CLOB))
				{
					// Non-nullable source columns and key columns become NOT NULL, LOB columns
					// never do. On DB2 for AS/400 through the first slot, columns other than DATE
					// and TIMESTAMP also get DEFAULT, so inserts that leave them out still
					// succeed.
					if (dbsystem == DB2_AS400 && typDriver == DRIVER_DB2400) {	// DB2400
						if (typ != Types.DATE && typ != Types.TIMESTAMP) {
							sql = sql + " NOT NULL DEFAULT";
						} else {
							sql = sql + " NOT NULL";
						}
					} else
						sql = sql + " NOT NULL";
				}
			}
			// setKey adds the PRIMARY KEY clause inside the parentheses, or nothing for an empty
			// key list.
			sql = sql + setKey(priK);
			sql = sql + ")";
			runUpdate(sql, typDriver);
		} catch (final SQLException e) {
			logger.error(e.getMessage(), e);
			logger.error(sql);
		}
	}

	// Kompletter Nachzug
	public boolean copyAll(final ResultSet rs, final String lib, final Vector priKq, final int typDriver) {
		// The target file name is taken from the first column's table name in the source metadata,
		// so source and target share a name; the target's keys are then looked up and rows that
		// already exist are not updated.
		boolean ok = false;
		try {
			final String datei = rs.getMetaData().getTableName(1);
			ok = copyAll(rs, lib, datei, priKq, rs.getMetaData().getColumnCount(), typDriver);
		} catch (final SQLException e) {
			logger.error(e.getMessage(), e);
		}
		return ok;
	}

	public boolean copyAll(final ResultSet rs, final String lib, final Vector priKq) {
		return copyAll(rs, lib, priKq, DRIVER_DB2400);
	}

	// Kompletter Nachzug
	public boolean copyAllDrv(final ResultSet rs, final String lib, final String file, final Vector priKq, final int typDriver, final boolean update) {
		// Looks up the target's unique-index key columns and copies; existing rows are updated
		// only when update is true. Errors of the key lookup are logged and give false.
		boolean ok = false;
		try {
			Vector priKz = getPriKeys(file, lib, typDriver);
			ok = copyAll(rs, lib, file, priKq, priKz, rs.getMetaData().getColumnCount(), typDriver, update);
		} catch (SQLException e1) {
			logger.error(e1.getMessage(), e1);
		}
		return ok;
	}
	
	public boolean copyAllDrv(final ResultSet rs, final String lib, final String file, final Vector priKq, final int typDriver, final boolean update, final String where) {
		// Like the variant above, with where added to the UPDATE of existing rows.
		boolean ok = false;
		try {
			Vector priKz = getPriKeys(file, lib, typDriver);
			ok = copyAll(rs, lib, file, priKq, priKz, rs.getMetaData().getColumnCount(), typDriver, update, where);
		} catch (SQLException e1) {
			logger.error(e1.getMessage(), e1);
		}
		return ok;
	}

	// Kompletter Nachzug
	public boolean copyAllDrv(final ResultSet rs, final String lib, final String file, final Vector priKq, final Vector priKz, final int typDriver,
			final boolean update) {
		boolean ok = false;
		try {
			ok = copyAll(rs, lib, file, priKq, priKz, rs.getMetaData().getColumnCount(), typDriver, update);
		} catch (SQLException e1) {
			logger.error(e1.getMessage(), e1);
		}
		return ok;
	}

	// Kompletter Nachzug
	public boolean copyAllDrv(final ResultSet rs, final String lib, final String file, final Vector priKq, final Vector priKz, final int typDriver,
			final boolean update, final ResultSetMetaData zielMetaData) {
		// Hands over known target metadata, so copyAll does not query the target's columns; an
		// empty where adds nothing to the UPDATE.
		boolean ok = false;
		try {
			ok = copyAll(rs, lib, file, priKq, priKz, rs.getMetaData().getColumnCount(), typDriver, update, zielMetaData, "");
		} catch (SQLException e1) {
			logger.error(e1.getMessage(), e1);
		}
		return ok;
	}

	// Kompletter Nachzug
	public boolean copyAll(final ResultSet rs, final String lib, final String file, final Vector priKq, final boolean update) {
		return copyAllDrv(rs, lib, file, priKq, DRIVER_DB2400, update);
	}

	// Kompletter Nachzug
	public boolean copyAll(final ResultSet rs, final String lib, final String file, final Vector priKq, final Vector priKz, final boolean update) {
		return copyAllDrv(rs, lib, file, priKq, priKz, DRIVER_DB2400, update);
	}

	public boolean copyAll(final ResultSet rs, final String lib, final String file, final Vector priKq, final Vector priKz, final boolean update, final ResultSetMetaData zielMetaData) {
		return copyAllDrv(rs, lib, file, priKq, priKz, DRIVER_DB2400, update, zielMetaData);
	}

	public boolean copyAll(final ResultSet rs, final String lib, final String file, final Vector priKq, final Vector priKz, final int colAnz, final int typDriver,
			final boolean update) {
		final ResultSetMetaData zielMetaData = null;
		return copyAll(rs, lib, file, priKq, priKz, colAnz, typDriver, update, zielMetaData, "");
	}

	public boolean copyAll(final ResultSet rs, final String lib, final String file, final Vector priKq, final Vector priKz, final int colAnz, final int typDriver,
			final boolean update, final String where) {
		final ResultSetMetaData zielMetaData = null;
		return copyAll(rs, lib, file, priKq, priKz, colAnz, typDriver, update, zielMetaData, where);
	}

	// Kompletter Nachzug: neue Sätze einfügen, vorhandene Sätze optional ändern
	public boolean copyAll(final ResultSet rs, final String lib, final String file, final Vector priKq, final Vector priKz, final int colAnz, final int typDriver,
			final boolean update, ResultSetMetaData zielMetaData, final String where) {
		// Copies every remaining row of rs into lib.file on slot typDriver. priKq names the key
		// columns in source terms and fixes the positions in keyVal; priKz names the target's key
		// columns for the existence check, so both must list the same columns in the same order
		// whenever priKz is not empty. Returns false on setup or SQL errors; countInsert and
		// countUpdate report the rows inserted and updated.
		boolean ok = true;
		PreparedStatement ps = null;
		ResultSet rsz = null;
		// The counters start from zero on every call, so they describe only this run.
		countUpdate = 0;
		countInsert = 0;
		// felder and feldListe describe the INSERT columns in placeholder order; felderZiel maps
		// each upper-cased target column name to its JDBC type.
		final HashMap<String, Integer> felder = new HashMap();
		final ArrayList<SqlFeld> feldListe = new ArrayList();
		final HashMap<String, Integer> felderZiel = new HashMap();
		// Felder der Zieldatei ermitteln
		try {
			if (zielMetaData == null) {
				// Without given metadata the target's columns come from an executed query on DB2
				// for AS/400 and from an unexecuted prepared statement elsewhere.
				if (dbsystem == DB2_AS400 && (typDriver == DRIVER_DB2400 || typDriver == DRIVER_DB2400_2)) {
					String sql = "select * from " + lib + "." + file + " optimize for 1 rows";
					// The scroll statement, so that a source result set of the same driver stays open.
					rsz = runQuery(sql, true, typDriver);
					zielMetaData = rsz.getMetaData();
				} else {
					zielMetaData = getMetaData(lib, file, typDriver);
				}
			}
			for (int n = 1; n <= zielMetaData.getColumnCount(); n++) {
				// Names are upper-cased so lookups with the upper-cased source column names match
				// regardless of case.
				felderZiel.put(zielMetaData.getColumnName(n).toUpperCase(), new Integer(zielMetaData.getColumnType(n)));
			}
		} catch (final SQLException e1) {
			logger.error(e1.getMessage(), e1);
			try {
				if (rsz != null) {
					rsz.close();
					rsz = null;
				}
			} catch (final SQLException e) {
			}
			ok = false;
			return ok;
		}
		final StringBuilder sql = new StringBuilder("");
		final Vector keyVal = new Vector();
		// keyVal gets one null per source key, so setFeld can set values by key position.
		for (int i = 0; i < priKq.size(); i++) {
			keyVal.add(null);
		}
		try {
			sql.append("INSERT INTO " + lib + "." + file + " (");
			boolean erst = true;
			// Felder der Quelle, die im Ziel vorhanden sind
			for (int n = 1; n <= rs.getMetaData().getColumnCount(); n++) {
				// Source columns the target lacks are left out of the INSERT, and setFeld skips
				// them too, which keeps placeholder numbers aligned.
				String colName = rs.getMetaData().getColumnName(n).toUpperCase();
				if (felderZiel.containsKey(colName)) {
					int typ = rs.getMetaData().getColumnType(n);
					if (!erst) {
						sql.append(", ");
					}
					erst = false;
					if (colName.equals("SOME")) {	// reserviertes Wort
						sql.append("\"SOME\"");
					} else {
						sql.append(colName);
					}
					felder.put(colName, typ);
					feldListe.add(new SqlFeld(colName, typ));
				}
			}
			// Die fehlenden NOT NULL-Felder des Ziels ergänzen
			for (int n = 1; n <= zielMetaData.getColumnCount(); n++) {
				// Target NOT NULL columns missing from the source come last, and setFeldZ fills
				// them with defaults. Example: source columns A, B and target columns A, B, C NOT
				// NULL give INSERT INTO lib.file (A, B, C) VALUES(?, ?, ?).
				String colName = zielMetaData.getColumnName(n).toUpperCase();
				int typ = zielMetaData.getColumnType(n);
				if (zielMetaData.isNullable(n) == ResultSetMetaData.columnNoNulls && !felder.containsKey(colName)) {
					if (!erst) {
						sql.append(", ");
					}
					erst = false;
					if (colName.equals("SOME")) {	// reserviertes Wort
						sql.append("\"SOME\"");
					} else {
						sql.append(colName);
					}
					felder.put(colName, typ);
					feldListe.add(new SqlFeld(colName, typ));
				}
			}
			sql.append(") VALUES(");
			erst = true;
			// One placeholder per entry of feldListe.
			for (int n = 1; n <= feldListe.size(); n++) {
				if (!erst) {
					sql.append(", ");
				}
				erst = false;
				sql.append("?");
			}
			sql.append(")");
			// getPreparedStatement adds FOR READ ONLY only to SELECT text, so this INSERT stays
			// unchanged.
			ps = getPreparedStatement(sql.toString(), typDriver);
			while (rs.next()) {
				final int max = rs.getMetaData().getColumnCount();
				int x = 0;
				// setFeld returns the number of placeholders bound so far; after the source
				// columns, x is the index in feldListe of the first added NOT NULL column, whose
				// placeholder is x + 1.
				for (int n = 1; n <= max; n++) {
					x = setFeld(rs, ps, keyVal, priKq, n, felderZiel, x, typDriver);
				}
				// Die ergänzten NOT NULL-Felder mit Standardwerten belegen
				for (int i = x; i < feldListe.size(); i++) {
					setFeldZ(feldListe, ps, keyVal, priKq, i, felderZiel, typDriver);
				}
				int exist = 0;
				// Existence is checked with the target keys when known, otherwise with the source
				// keys; with neither, every row counts as new.
				if (priKz.size() > 0) {
					exist = existSatz(keyVal, file, lib, priKz, typDriver);
				} else if (priKz.size() == 0 && priKq.size() != 0 && keyVal.size() > 0) {
					exist = existSatz(keyVal, file, lib, priKq, typDriver);
				}
				// A new row is inserted with the parameters just bound. A row that already exists
				// is changed only when update is true, and skipped without a message otherwise.
				if (exist == 0) {
					int anz = ps.executeUpdate();
					if (anz > 0) {
						countInsert++;
						ok = true;
					} else {
						logger.error("Satz nicht hinzugefügt: " + lib + "." + file);
					}
				} else if (update) {
					// The update reads the same source row again as a Satz and matches it by the
					// source keys priKq against the target metadata, with where added to its
					// condition.
					Satz s = convertRsE(rs.getMetaData(), rs);
					if (update(zielMetaData, lib, file, s, priKq, typDriver, where)) {
						countUpdate++;
						ok = true;
					} else {
						logger.info("Satz nicht geändert: " + lib + "/" + file + " " + keyVal.toString());
						if (!where.equals("")) {
							logger.info("where: " + where);
						}
					}
				}
			}
			logger.debug(countUpdate + " Sätze geändert in " + lib + "/" + file);
			logger.debug(countInsert + " Sätze hinzugefügt in " + lib + "/" + file);
		} catch (final SQLException e) {
			// The first SQL error stops the loop; the statement text and the last collected key
			// are logged.
			logger.error(e.getMessage(), e);
			logger.error(sql);
			logger.error("Key: " + keyVal.toString());
			ok = false;
		} finally {
			// The target-metadata query and the INSERT statement are closed on every path, while
			// the source result set stays with the caller.
			try {
				if (rsz != null) {
					rsz.close();
					rsz = null;
				}
				if (ps != null) {
					ps.close();
					ps = null;
				}
			} catch (final SQLException e) {
			}
		}
		return ok;
	}

	/**
	 * Looks up the target keys, then copies without updating rows that already exist.
	 */
	public boolean copyAll(final ResultSet rs, final String lib, final String file, final Vector priKq, final int colAnz, final int typDriver) {
		boolean ok = false;
		try {
			final Vector priKz = getPriKeys(file, lib, typDriver);
			ok = copyAll(rs, lib, file, priKq, priKz, colAnz, typDriver, false);
		} catch (final SQLException e) {
			logger.error(e.getMessage(), e);
		}
		return ok;
	}

	public boolean copyAll(final ResultSet rs, final String lib, final String file, final Vector priKq, final int colAnz) {
		return copyAll(rs, lib, file, priKq, colAnz, DRIVER_DB2400);
	}

	/**
	 * Updates each remaining row of rs in lib.file through a statement from crtUpdateStatement,
	 * matching by priKq; it never inserts. Returns true if at least one row changed, and an SQL
	 * error stops the loop and is logged.
	 */
	public boolean copyAllUpdate(final ResultSet rs, final String lib, final String file, final Vector priKq, final int typDriver,
			final ResultSetMetaData zielMetaData, final PreparedStatement ps) {
		Satz s;
		boolean ok = false;
		countUpdate = 0;
		try {
			while (rs.next()) {
				s = convertRsE(rs.getMetaData(), rs);
				if (update(zielMetaData, lib, file, s, priKq, typDriver, ps,"")) {
					countUpdate++;
					ok = true;
				}
			}

		} catch (final SQLException e) {
			logger.error(e.getMessage(), e);
		}
		logger.debug(countUpdate + " Sätze geändert in " + lib + "/" + file);
		return ok;
	}

	public boolean copyAllUpdate(final ResultSet rs, final String lib, final String file, final Vector priKq,
			final ResultSetMetaData zielMetaData, final PreparedStatement ps) {
		return copyAllUpdate(rs, lib, file, priKq, DRIVER_DB2400, zielMetaData, ps);
	}

	// Copy ab einem Wert
	public String copyAbDatum(final String libq, final String libz, final String file, final String dateField, final boolean num,
			final int typDriverQ, final int typDriverZ, boolean update, final Vector priKey, final String abWert, final String where) throws SQLException {
		// Copies the rows of libq.file whose dateField is above abWert, comparing bare when num is
		// true and as a quoted string otherwise. where is appended as is after that condition, so
		// it must start with its own connector: num, dateField LFDNR, abWert 1500 and where "and
		// STATUS = 1" give select * from libq.file where LFDNR > 1500 and STATUS = 1. abWert is
		// returned unchanged and the copy result is not reported.
		logger.debug("Kopieren ab " + abWert);
		String sql = "select * from " + libq + "." + file;
		if (num) {
			sql = sql + " where " + dateField + " > " + abWert;
		} else {
			sql = sql + " where " + dateField + " > '" + (abWert == null ? abWert : toInnerSql(abWert)) + "'";
		}
		if(where != null)
		{
			sql = sql + " " + where;
		}
		final ResultSet rs = runQuery(sql, typDriverQ);
		copyAllDrv(rs, libz, file, priKey, typDriverZ, update);
		return abWert;
	}

	/**
	 * Copies the rows of libq.file that match where, given without the WHERE word; null copies the
	 * whole file. Returns the result of copyAllDrv.
	 */
	public boolean copySele(final String libq, final String libz, final String file, final int typDriverQ, final int typDriverZ, boolean update, final Vector priKey, final String where) throws SQLException {
		logger.debug("Kopieren where " + where);
		String sql = "SELECT * FROM " + libq + "." + file;
		if (where != null) {
			sql = sql + " WHERE " + where;
		}
		final ResultSet rs = runQuery(sql, typDriverQ);
		return copyAllDrv(rs, libz, file, priKey, typDriverZ, update);
	}

	public String copyNew(final String libq, final String libz, final String file, final String dateField, final boolean num, final int typDriverQ,
			final int typDriverZ, boolean update, final Vector priKey, final String where) throws SQLException {

		// Copies only rows above the highest dateField value already in the target: the maximum is
		// read from libz.file on typDriverZ and becomes the lower bound on libq.file, read on
		// typDriverQ. Returns that maximum, which is null when the target has no values.
		String abWert = "";
		String sql = "select max(" + dateField + ") from " + libz + "." + file;
		// The maximum is read as text; with num it is written back bare, otherwise inside quotes,
		// so it must compare correctly in that form.
		final ResultSet rsz = runQuery(sql, typDriverZ);
		if (rsz.next()) {
			abWert = rsz.getString(1);
		}
		rsz.close();

		logger.debug("Kopieren ab " + abWert);
		sql = "select * from " + libq + "." + file;
		// An empty target has no highest value yet, so every row with a value is copied.
		if (abWert == null) {
			sql = sql + " where " + dateField + " is not null";
		} else if (num) {
			sql = sql + " where " + dateField + " > " + abWert;
		} else {
			sql = sql + " where " + dateField + " > '" + (abWert == null ? abWert : toInnerSql(abWert)) + "'";
		}
		if (where != null) {
			sql = sql + " " + where;
		}
		final ResultSet rs = runQuery(sql, typDriverQ);
		copyAllDrv(rs, libz, file, priKey, typDriverZ, update);

		return abWert;
	}


	/**
	 * Binds source column n of the current row to the next INSERT placeholder when the target has
	 * that column, and copies its value into keyVal when it is a key of priKq. x is the number of
	 * placeholders already bound; the method returns it increased by one for a bound column and
	 * unchanged for a column the target lacks.
	 */
	private int setFeld(final ResultSet rs, final PreparedStatement ps, final Vector keyVal, final Vector priKq, final int n, final HashMap<String, Integer> felderZiel, int x, final int typDriverZ)
			throws SQLException {
		int typ = 0;
		String colName = "";
		boolean nullOk = false;
		if (n <= rs.getMetaData().getColumnCount()) {
			typ = rs.getMetaData().getColumnType(n);
			colName = rs.getMetaData().getColumnName(n).toUpperCase();
			// nullOk is true only for columnNullable; columnNullableUnknown counts as not nullable
			// here.
			nullOk = rs.getMetaData().isNullable(n) == ResultSetMetaData.columnNullable;
		}
		final int keyPos = isKey(colName, priKq);
		int typZiel = 0;
		boolean convDateToString = false;
		if (felderZiel.containsKey(colName)) {
			typZiel = felderZiel.get(colName).intValue();
			// A DATE going to a CHAR target (or type code 14) is bound as the string from
			// LasseTool.dateToOSDate, and that string also becomes the key value.
			if (typ == Types.DATE && (typZiel == Types.CHAR || typZiel == 14)) {
				convDateToString = true;
			}
			x++;
			Date d;
			String hilf;
			if (convDateToString) {
				final String datum = LasseTool.dateToOSDate(rs.getDate(n));
				ps.setString(x, datum);
				if (keyPos >= 0) {
					keyVal.set(keyPos, datum);
				}
			} else if (typ == Types.CHAR || typ == Types.VARCHAR || typ == Types.NCHAR || typ == Types.NVARCHAR) {
				hilf = rs.getString(n);
				ps.setString(x, hilf);
				if (keyPos >= 0) {
					keyVal.set(keyPos, hilf);
				}
			} else if (typ == Types.DATE) {
				d = rs.getDate(n);
				// A NULL date in a column that is not nullable is sent as new Date(0), the epoch
				// instant, so a NOT NULL target still receives a value.
				if (nullOk == false) {
					if (d == null) {
						d = new Date(0);
					}
				}
				ps.setDate(x, d);
				if (keyPos >= 0) {
					keyVal.set(keyPos, d);
				}
			} else if (typ == Types.INTEGER) {
				// Nullable INTEGER columns go through BigDecimal so that SQL NULL stays NULL,
				// since getInt would turn it into 0; the key value is still taken with getInt, so
				// a NULL key becomes 0.
				if (nullOk) {
					ps.setBigDecimal(x, rs.getBigDecimal(n));
				} else {
					ps.setInt(x, rs.getInt(n));
				}
				if (keyPos >= 0) {
					keyVal.set(keyPos, new Integer(rs.getInt(n)));
				}
			} else if (typ == Types.BIGINT) {
				ps.setBigDecimal(x, rs.getBigDecimal(n));
				if (keyPos >= 0) {
					keyVal.set(keyPos, rs.getBigDecimal(n));
				}
			} else if (typ == Types.DECIMAL || typ == Types.NUMERIC) {
				ps.setBigDecimal(x, rs.getBigDecimal(n));
				if (keyPos >= 0) {
					keyVal.set(keyPos, rs.getBigDecimal(n));
				}
			} else if (typ == Types.TIMESTAMP) {
				ps.setTimestamp(x, rs.getTimestamp(n));
				if (keyPos >= 0) {
					keyVal.set(keyPos, rs.getTimestamp(n));
				}
			} else if (typ == Types.TIME) {
				// For SQL Server targets a TIME value is sent as text: the driver's string for
				// character targets, otherwise Time.toString in the form hh:mm:ss, e.g. 08:05:00,
				// or NULL.
				if (typDriverZ != DRIVER_SQLSERVER) {
					ps.setTime(x, rs.getTime(n));
					if (keyPos >= 0) {
						keyVal.set(keyPos, rs.getTime(n));
					}
				} else {
					if (keyPos >= 0) {
						keyVal.set(keyPos, rs.getTime(n));
					}
					if (felderZiel.containsKey(colName)) {
						typZiel = felderZiel.get(colName).intValue();
						if (typZiel == Types.CHAR || typZiel == Types.VARCHAR || typZiel == Types.NCHAR || typZiel == Types.NVARCHAR) {
							String time = rs.getString(n);
							ps.setString(x, time);
							if (keyPos >= 0) {
								keyVal.set(keyPos, time);
							}
						} else {
							Time t = rs.getTime(n);
							if(t != null)
							{
								ps.setString(x, t.toString());
								if (keyPos >= 0) {
									keyVal.set(keyPos, t.toString());
								}
							}
							else // t == null
							ps.setString(x, null);
						}
					} else {
						ps.setString(x, "");
						if (keyPos >= 0) {
							keyVal.set(keyPos, "");
						}
					}
				}
			} else if (typ == Types.BLOB) {
				// BLOB data is passed through as a Blob; the key slot, if any, gets its string
				// form.
				typZiel = felderZiel.get(colName);
				ps.setBlob(x, rs.getBlob(n));
				if (keyPos >= 0) {
					keyVal.set(keyPos, rs.getString(n));
				}
			} else if (typ == Types.SMALLINT) {
				// Nullable SMALLINT goes through BigDecimal to keep NULL; the key slot gets
				// getShort, so a NULL key becomes 0.
				if (nullOk) {
					ps.setBigDecimal(x, rs.getBigDecimal(n));
				}
				else
					ps.setShort(x, rs.getShort(n));
				if (keyPos >= 0) {
					keyVal.set(keyPos, rs.getShort(n));
				}
			} else if (typ == Types.CLOB) {
				typZiel = felderZiel.get(colName);
				// A CLOB is bound as a Clob unless the target column is a character type, in which
				// case its text is sent as a string.
				if(typZiel != Types.CHAR && typZiel != Types.VARCHAR && typZiel != Types.NCHAR && typZiel != Types.NVARCHAR) {
				ps.setClob(x, rs.getClob(n));		 
				if (keyPos >= 0) {
					keyVal.set(keyPos, rs.getClob(n));
				}
				} 
				else {	
					ps.setString(x, rs.getString(n));
					if(keyPos >= 0) {
						keyVal.set(keyPos, rs.getString(n));
						}
				}
			} else if (typ == Types.OTHER) {
				// OTHER, LONGVARCHAR and every remaining type are handed over as the driver's
				// object, and no key value is recorded for them.
				ps.setObject(x, rs.getObject(n));
			} else if (typ == Types.LONGVARCHAR) {
				ps.setObject(x, rs.getObject(n));
			} else {
				ps.setObject(x, rs.getObject(n));
			}
		}
		return x;
	}

	/**
	 * Binds a default to feldListe entry i, a target NOT NULL column that the source lacks; its
	 * placeholder is i + 1 because feldListe lists columns in placeholder order. Defaults are an
	 * empty string for character and LOB types, 0 for integer and decimal types, new Date(0) for
	 * dates, the epoch for timestamps and NULL for every other type; key slots receive the same
	 * values, or null for LOBs.
	 */
	private void setFeldZ(final ArrayList felder, final PreparedStatement ps, final Vector keyVal, final Vector priKq, final int i,
			final HashMap<String, Integer> felderZiel, final int typDriverZ) throws SQLException {
		final SqlFeld f = (SqlFeld) felder.get(i);
		final int typ = f.getTyp();
		String colName = f.getColName();
		final int n = i + 1;
		final int keyPos = isKey(colName, priKq);
		// Standardwerte für NOT NULL-Felder ohne Wert aus der Quelle
		int typZiel = 0;
		boolean convDateToString = false;
		if (felderZiel.containsKey(colName)) {
			typZiel = felderZiel.get(colName).intValue();
			if (typ == Types.DATE && (typZiel == Types.CHAR || typZiel == 14)) {
				convDateToString = true;
			}
		}
		if (convDateToString) {
			final String datum = "0001-01-01";
			ps.setString(n, datum);
			if (keyPos >= 0) {
				keyVal.set(keyPos, datum);
			}
		} else if (typ == Types.CHAR || typ == Types.VARCHAR || typ == Types.NCHAR || typ == Types.NVARCHAR) {
			ps.setString(n, "");
			if (keyPos >= 0) {
				keyVal.set(keyPos, "");
			}
		} else if (typ == Types.DATE) {
			ps.setDate(n, new Date(0));
			if (keyPos >= 0) {
				keyVal.set(keyPos, new Date(0));
			}
		} else if (typ == Types.INTEGER || typ == Types.BIGINT) {
			ps.setInt(n, 0);
			if (keyPos >= 0) {
				keyVal.set(keyPos, new Integer(0));
			}
		} else if (typ == Types.DECIMAL || typ == Types.NUMERIC) {
			ps.setBigDecimal(n, ZERO);
			if (keyPos >= 0) {
				keyVal.set(keyPos, ZERO);
			}
		} else if (typ == Types.TIMESTAMP) {
			// On SQL Server the text follows the JVM's default time zone, because
			// Timestamp.toString prints local time; in UTC it reads 1970-01-01 00:00:00.0.
			if (typDriverZ != DRIVER_SQLSERVER) {
				ps.setTimestamp(n, new Timestamp(0));
			} else {
				// As for TIME columns, SQL Server gets the value as text.
				ps.setString(n, new Timestamp(0).toString());
			}
			if (keyPos >= 0) {
				keyVal.set(keyPos, new Timestamp(0));
			}
		} else if (typ == Types.BLOB) {
			ps.setString(n, "");
			if (keyPos >= 0) {
				keyVal.set(keyPos, null);
			}
		} else if (typ == Types.SMALLINT) {
			ps.setShort(n, (short) 0);
			if (keyPos >= 0) {
				keyVal.set(keyPos, new Short((short) 0));
			}
		} else if (typ == Types.CLOB) {
			ps.setString(n, "");
			if (keyPos >= 0) {
				keyVal.set(keyPos, null);
			}
			} else if (typ == Types.OTHER) {
				ps.setObject(n, null);
			} else if (typ == Types.LONGVARCHAR) {
				ps.setObject(n, null);
			} else {
				ps.setObject(n, null);
		}
	}

	/**
	 * Reads every remaining row of rs, collects its key values in priKq order and counts matching
	 * rows in lib.file; keys found more than once are logged and returned as their keyVal vectors.
	 * Apostrophes in character keys become spaces before the lookup, so O'Neil is searched as O
	 * Neil. Key columns of a type not handled keep a null slot, which drops them from the
	 * condition.
	 */
	public ArrayList checkDupKey(final ResultSet rs, final String lib, final String file, final Vector priKq, final int typDriver) {
		final ArrayList dupKeys = new ArrayList();
		int typ;
		String colName;

		int keyPos;

		int exist;
		try {
			while (rs.next()) {
				final Vector keyVal = new Vector();
				for (int i = 0; i < priKq.size(); i++) {
					keyVal.add(null);
				}
				for (int n = 1; n <= rs.getMetaData().getColumnCount(); n++) {
					typ = rs.getMetaData().getColumnType(n);
					colName = rs.getMetaData().getColumnName(n);
					colName = colName.toUpperCase();
					keyPos = isKey(colName, priKq);
					String hilf;

					if (typ == Types.CHAR || typ == Types.VARCHAR || typ == Types.NCHAR || typ == Types.NVARCHAR) {
						hilf = rs.getString(n);
						if (hilf != null) {
							hilf = hilf.replaceAll("'", " ");
						}
						if (keyPos >= 0) {
							keyVal.set(keyPos, hilf);
						}
					} else if (typ == Types.DATE) {
						if (keyPos >= 0) {
							keyVal.set(keyPos, rs.getDate(n));
						}
					} else if (typ == Types.INTEGER || typ == Types.BIGINT) {
						if (keyPos >= 0) {
							keyVal.set(keyPos, new Integer(rs.getInt(n)));
						}
					} else if (typ == Types.DECIMAL) {
						if (keyPos >= 0) {
							keyVal.set(keyPos, rs.getBigDecimal(n));
						}
					} else if (typ == Types.TIMESTAMP) {
						if (keyPos >= 0) {
							keyVal.set(keyPos, rs.getTimestamp(n));
						}
					} else if (typ == Types.BLOB) {
						if (keyPos >= 0) {
							keyVal.set(keyPos, rs.getDate(n));
						}
					} else if (typ == Types.SMALLINT) {
						if (keyPos >= 0) {
							keyVal.set(keyPos, new Short(rs.getShort(n)));
						}
					} else if (typ == Types.CLOB) {
						if (keyPos >= 0) {
							keyVal.set(keyPos, rs.getClob(n));
						}
					}

				}
				// exist counts the matching target rows: 0 means missing, 1 unique, more than 1
				// duplicated.
				exist = existSatz(keyVal, file, lib, priKq, typDriver);
				if (exist > 1) {
					logger.info("Satz mehrfach: " + lib + "/" + file + " " + keyVal.toString());
					dupKeys.add(keyVal);
				}
			}
		} catch (final SQLException e) {
			logger.error(e.getMessage(), e);
		}
		return dupKeys;
	}

	public ArrayList checkDupKey(final ResultSet rs, final String lib, final String file, final Vector priKq) {
		return checkDupKey(rs, lib, file, priKq, DRIVER_DB2400);
	}
	
	/**
	 * Builds the PRIMARY KEY clause with its leading comma for createTab: [KDNR, POS] gives ",
	 * PRIMARY KEY(KDNR, POS)", and an empty vector gives an empty string.
	 */
	public String setKey(final Vector priK) {
		boolean erst = true;
		String ret = "";
		for (int i = 0; i < priK.size(); i++) {
			if (erst) {
				erst = false;
				ret = ", PRIMARY KEY(";
			} else {
				ret = ret + ", ";
			}
			ret = ret + priK.elementAt(i);
		}
		if (!erst) {
			ret = ret + ")";
		}
		return ret;
	}

	public boolean isConnected() {
		return connected;
	}

	/**
	 * Returns the live Connection of the slot, or null for an unknown slot; the holder of a known
	 * slot must be set.
	 */
	public Connection getConn(final int typDriver) {
		if (typDriver == DRIVER_DB2400) {
			return db2400.getConnection();
		} else if (typDriver == DRIVER_DB2) {
			return db2.getConnection();
		} else if (typDriver == DRIVER_SQLSERVER) {
			return sqls.getConnection();
		} else if (typDriver == DRIVER_DB2400_2) {
			return db2400_2.getConnection();
		} else if (typDriver == DRIVER_SQLSERVER_2) {
			return sqls_2.getConnection();
		} else {
			return null;
		}
	}

	/**
	 * Picks the first configured holder in the order DB2400, SQL Server, second DB2400, second SQL
	 * Server, and DB2 last. This order differs from getDBSystem, which tries DB2 before the second
	 * connections.
	 */
	public Connection getConn() {
		int typDriver = DRIVER_DB2400;
		if (db2400 == null) {
			typDriver = DRIVER_SQLSERVER;
			if (sqls == null) {
				typDriver = DRIVER_DB2400_2;
				if (db2400_2 == null) {
					typDriver = DRIVER_SQLSERVER_2;
					if (sqls_2 == null) {
						typDriver = DRIVER_DB2;
					}
				}
			}
		}
		return getConn(typDriver);
	}

	/**
	 * Record-level operations left to each concrete service, addressed by Key and carrying data in
	 * Satz.
	 */
	public abstract Satz getEinenSatz(Key key) throws SQLException;
	public abstract boolean inaktivieren(Key key) throws SQLException;
	public abstract boolean einfuegen(Satz s) throws SQLException;
	public abstract boolean aendern(Satz s) throws SQLException;
	public abstract ErrorMess pruefen(Satz s);
	public abstract Key crtKey();

	/**
	 * Returns ersatz when the column is NULL and nullok is false; otherwise the column value,
	 * which may be null when nullok is true.
	 */
	protected String getString(final ResultSet rs, final String feld, final boolean nullok, final String ersatz) throws SQLException {
		if (rs.getString(feld) == null && nullok == false) {
			return ersatz;
		} else {
			return rs.getString(feld);
		}
	}

	/**
	 * Same rule for numbers, with ZERO as the replacement.
	 */
	protected BigDecimal getBigDecimal(final ResultSet rs, final String feld, final boolean nullok) throws SQLException {
		if (rs.getBigDecimal(feld) == null && nullok == false) {
			return ZERO;
		} else {
			return rs.getBigDecimal(feld);
		}
	}

	// Prüfen, ob die Key-Felder eindeutig sind
	public boolean chkUniqueKey(String lib, String file, final ArrayList key, final int typDriver) throws SQLException {
		// Checks for every row of lib.file whether its key values occur more than once, running
		// one query per row, so the work grows with the table size. Character keys are quoted and
		// apostrophes doubled: key [KDNR, POS] with KDNR A1 and POS 3 gives select KDNR, POS from
		// lib.file where KDNR = 'A1' and POS = 3. Returns false when any key repeats, logging each
		// such query.
		boolean ret = true;
		lib = lib.trim();
		file = file.trim();
		ResultSet rs = loadDatei(lib, file, typDriver);
		while (rs.next()) {
			String select = "select ";
			boolean erst = true;
			for (int i = 0; i < key.size(); i++) {
				if (erst) {
					select = select + key.get(i);
				} else {
					select = select + ", " + key.get(i);
				}
				erst = false;
			}
			select = select + " from " + lib + "." + file + " where ";
			erst = true;
			for (int i = 0; i < key.size(); i++) {
				// getHochkomma compares with upper-cased metadata names, so key names must be
				// upper case to be quoted.
				String hk = getHochkomma(rs, (String) key.get(i));
				if (!erst) {
					select = select + " and ";
				}
				String kw = rs.getString((String) key.get(i));
				select = select + (String) key.get(i) + " = " + hk + (kw == null ? kw : toInnerSql(kw)) + hk;
				erst = false;
			}
			// The scroll statement, so that rs on the shared statement stays open.
			final ResultSet rs2 = runQuery(select, true, typDriver);
			int i = 0;
			while (rs2.next()) {
				i++;
			}
			if (i > 1) {
				logger.info("Schlüssel nicht eindeutig: " + select);
				ret = false;
			}
			rs2.close();
		}
		rs.close();
		return ret;
	}

	public boolean chkUniqueKey(final String lib, final String file, final ArrayList key) throws SQLException {
		return chkUniqueKey(lib, file, key, DRIVER_DB2400);
	}

	/**
	 * Returns an apostrophe when colName, trimmed, names a character column of rs, and an empty
	 * string for other types or unknown names.
	 */
	private String getHochkomma(final ResultSet rs, String colName) throws SQLException {
		String ret = "";

		int typ;

		colName = colName.trim();

		for (int n = 1; n <= rs.getMetaData().getColumnCount(); n++) {
			if (colName.equals(rs.getMetaData().getColumnName(n).toUpperCase())) {
				typ = rs.getMetaData().getColumnType(n);

				if (typ == Types.CHAR || typ == Types.VARCHAR || typ == Types.NCHAR || typ == Types.NVARCHAR) {
					ret = "'";
				}
			}
		}
		return ret;
	}

	/**
	 * Turns each row into a list of values in column order: strings for character types,
	 * BigDecimal for all integer, decimal and floating types, and Timestamp or Date for those
	 * types. Columns of any other type are skipped, so list positions no longer match column
	 * numbers when such columns exist.
	 */
	public static ArrayList rsToAl(final ResultSet rs) throws SQLException {
		final ArrayList liste = new ArrayList();
		while (rs.next()) {
			final ArrayList satz = new ArrayList();
			for (int n = 1; n <= rs.getMetaData().getColumnCount(); n++) {
				final String colName = rs.getMetaData().getColumnName(n).toUpperCase();
				final int typ = rs.getMetaData().getColumnType(n);

				if (typ == Types.CHAR || typ == Types.VARCHAR || typ == Types.NCHAR || typ == Types.NVARCHAR) {
					satz.add(rs.getString(colName));
				} else if (typ == Types.INTEGER || typ == Types.DECIMAL || typ == Types.BIGINT || typ == Types.SMALLINT || typ == Types.FLOAT
						|| typ == Types.DOUBLE || typ == Types.NUMERIC) {
					final BigDecimal b = rs.getBigDecimal(colName);
					satz.add(b);
				} else if (typ == Types.TIMESTAMP) {
					satz.add(rs.getTimestamp(colName));
				} else if (typ == Types.DATE) {
					satz.add(rs.getDate(colName));	
				}
			}
			liste.add(satz);
		}
		return liste;
	}

	/**
	 * Returns one page of at most anzahl rows after skipping offset rows, on the scroll statement
	 * and with crtSatz mapping each row. Example: offset 20 and anzahl 10 give OPTIMIZE FOR 29
	 * ROWS; absolute(20) stands on row 20, so the loop reads rows 21 to 30.
	 */
	public ArrayList getSelected(String select, final int anzahl, final int offset, final int typDriver) throws SQLException {
		final ArrayList liste = new ArrayList();
		int max = offset + anzahl - 1;
		select = select + " FOR READ ONLY";
		select = select + " OPTIMIZE FOR " + max + " ROWS";
		final ResultSet rs = runQuery(select, true, typDriver);
		int i = 0;
		rs.absolute(offset);
		while (rs.next() && i < anzahl) {
			i++;
			Satz s = crtSatz(rs);
			liste.add(s);
		}
		rs.close();
		return liste;
	}

	public ArrayList getSelected(String select, final int anzahl, final int offset) throws SQLException {
		return getSelected(select, anzahl, offset, DRIVER_DB2400);
	}

	protected abstract Satz crtSatz(ResultSet rs) throws SQLException;

	/**
	 * Compares every table of lib1 with the table of the same name in lib2; a missing table or any
	 * difference found by the five-argument cmpFile makes the result false, and all tables are
	 * still checked.
	 */
	public boolean cmpFile(final String lib1, final String lib2, final int typDriver) throws SQLException {
		boolean erg = true;
		final ArrayList l1 = getPF(lib1, typDriver);
		getPF(lib2, typDriver);
		String file1;
		for (int i = 0; i < l1.size(); i++) {
			file1 = (String) l1.get(i);
			if (existPF(lib2, file1, typDriver)) {
				if (cmpFile(lib1, file1, lib2, file1, typDriver) == false) {
					erg = false;
				}
			} else {
				logger.info(lib2 + "/" + file1 + "  Datei nicht vorhanden");
				erg = false;
			}
		}
		return erg;
	}

	public boolean cmpFile(final String lib1, final String lib2) throws SQLException {
		return cmpFile(lib1, lib2, DRIVER_DB2400);
	}

	// Beide Files vergleichen, Abbruch wenn die Feldanzahl unterschiedlich ist
	public boolean cmpFile(final String lib1, final String file1, final String lib2, final String file2, final int typDriver) throws SQLException {
		// Compares two tables by column position: upper-cased names and JDBC types must match, and
		// the primary keys, always read through the first DB2400 connection regardless of
		// typDriver, must list the same column names in the same order. Only a differing column
		// count returns at once; other differences are logged and the check goes on.
		boolean erg = true;
		ResultSet rs1 = null;
		rs1 = runQuery("select * from " + lib1 + "." + file1 + " optimize for 1 rows", typDriver);
		ResultSet rs2 = null;
		// The scroll statement, so that rs1 on the shared statement stays open.
		rs2 = runQuery("select * from " + lib2 + "." + file2 + " optimize for 1 rows", true, typDriver);
		// Anzahl der Feldern beider Files gleich?
		if (rs1.getMetaData().getColumnCount() != rs2.getMetaData().getColumnCount()) {
			logger.info(lib1 + "/" + file1 + " - " + lib2 + "/" + file2 + " Feldanzahl ist unterschiedlich");
			return false;
		}
		String colName1;
		String colName2;
		int typ1;
		int typ2;
		// Felder vergleichen
		for (int n = 1; n <= rs1.getMetaData().getColumnCount(); n++) {
			colName1 = rs1.getMetaData().getColumnName(n);
			colName1 = colName1.toUpperCase();
			typ1 = rs1.getMetaData().getColumnType(n);
			colName2 = rs2.getMetaData().getColumnName(n);
			colName2 = colName2.toUpperCase();
			typ2 = rs2.getMetaData().getColumnType(n);
			// Feldnamen gleich?
			if (colName1.equals(colName2) == false) {
				logger.info(lib1 + "/" + file1 + " - " + lib2 + "/" + file2 + " Feld-Name ist unterschiedlich: " + colName1 + " " + colName2);
				erg = false;
			}
			// Feldtyp gleich?
			if (typ1 != typ2) {
				logger.info(lib1 + "/" + file1 + " - " + lib2 + "/" + file2 + " Feld-Typ ist unterschiedlich: " + colName1 + " " + colName2);
				erg = false;
			}
			// Schlüssel gleich?
			final DatabaseMetaData dbmd = db2400.getConnection().getMetaData();
			final ResultSet rsk1 = dbmd.getPrimaryKeys(null, lib1, file1);
			final ResultSet rsk2 = dbmd.getPrimaryKeys(null, lib2, file2);
			String name1;
			String name2;
			boolean w1 = true;
			boolean w2 = true;
			boolean weiter = true;
			// Walks both key lists in step; when one ends before the other the counts differ, and
			// the loop stops as soon as either ends.
			while (weiter) {
				w1 = rsk1.next();
				w2 = rsk2.next();
				if (w1 != w2) {
					logger.info(lib1 + "/" + file1 + " - " + lib2 + "/" + file2 + " Schlüssel-Anzahl ist unterschiedlich");
					erg = false;
					weiter = false;
				}
				if (w1 == false || w2 == false) {
					weiter = false;
				}
				if (weiter) {
					name1 = rsk1.getString("COLUMN_NAME");
					name2 = rsk2.getString("COLUMN_NAME");
					if (!name1.equals(name2)) {
						logger.info(lib1 + "/" + file1 + " - " + lib2 + "/" + file2 + " Feld-Name Schlüssel ist unterschiedlich");
						erg = false;
					}
				}
			}
		}
		return erg;
	}

	public boolean cmpFile(final String lib1, final String file1, final String lib2, final String file2) throws SQLException {
		return cmpFile(lib1, file1, lib2, file2, DRIVER_DB2400);
	}

	/**
	 * Inserts s into lib.file with one placeholder per column of rsmd, on the connection from
	 * getConn(). Values come from s by upper-cased column name and are bound by their Java type; a
	 * String longer than the display size is cut, so ABCDEFGHIJKL in a 10-character column is
	 * stored as ABCDEFGHIJ. Returns true when a row was inserted; a binding error is logged and
	 * gives false.
	 */
	public boolean insert(final ResultSetMetaData rsmd, final String lib, final String file, final Satz s) throws SQLException {
		boolean erg = false;
		String sql = "";
		sql = "INSERT INTO " + lib + "." + file.trim() + " (";
		boolean erst = true;
		String colName;
		int typ;
		for (int n = 1; n <= rsmd.getColumnCount(); n++) {
			colName = rsmd.getColumnName(n);
			colName = colName.toUpperCase();
			typ = rsmd.getColumnType(n);
			if (!erst) {
				sql = sql + ", ";
			}
			erst = false;
			sql = sql + colName;
		}
		sql = sql + ") VALUES(";
		erst = true;
		for (int n = 1; n <= rsmd.getColumnCount(); n++) {
			if (!erst) {
				sql = sql + ", ";
			}
			erst = false;
			sql = sql + "?";
		}
		sql = sql + ")";

		PreparedStatement ps;
		ps = getConn().prepareStatement(sql);
		for (int n = 1; n <= rsmd.getColumnCount(); n++) {
			colName = rsmd.getColumnName(n);
			colName = colName.toUpperCase();
			typ = rsmd.getColumnType(n);
			int laenge = rsmd.getColumnDisplaySize(n);

			boolean nullOk = rsmd.isNullable(n) == ResultSetMetaData.columnNullable;

			Object o = s.getWert(colName.trim());
			String wert;
			try {
				// A missing value for a column that is not marked nullable gets an empty string
				// for character, LOB and long text types, the current timestamp or date through
				// LasseTool, an empty root element for SQLXML, and ZERO for every other type.
				if (o == null && nullOk == false) {
					if (typ == Types.CHAR || typ == Types.VARCHAR || typ == Types.NCHAR || typ == Types.NVARCHAR) {
						ps.setString(n, "");
					} else if (typ == Types.TIMESTAMP) {
						ps.setTimestamp(n, LasseTool.toTimestampSql(new GregorianCalendar()));
					} else if (typ == Types.DATE) {
						ps.setDate(n, LasseTool.toDateSql(new GregorianCalendar()));
					} else if (typ == Types.BLOB) {
						ps.setString(n, "");
					} else if (typ == Types.CLOB) {
						ps.setString(n, "");
					} else if (typ == Types.LONGNVARCHAR) {
						ps.setString(n, "");
					} else if (typ == Types.LONGVARCHAR) {
						ps.setString(n, "");
					} else if (typ == Types.SQLXML) { 
						SQLXML xml = getConn().createSQLXML(); 
						xml.setString("<root/>");
						ps.setSQLXML(n, xml); 
						} else {
						ps.setBigDecimal(n, ZERO);
					}
				}
				else if (o instanceof String) {
					if (o != null) {
						wert = (String) o;
						if (wert.length() > laenge) {
							wert = wert.substring(0, laenge);
						}
						ps.setString(n, wert);
					} else {
						ps.setString(n, null);
					}
				} else if (o instanceof BigDecimal) {
					if (o != null) {
						ps.setBigDecimal(n, (BigDecimal) o);
					} else {
						ps.setBigDecimal(n, null);
					}
				} else if (o instanceof Date) {
					if (o != null) {
						ps.setDate(n, (Date) o);
					} else {
						ps.setDate(n, null);
					}
				} else if (o instanceof Timestamp) {
					if (o != null) {
						ps.setTimestamp(n, (Timestamp) o);
					} else {
						ps.setTimestamp(n, null);
					}
				} else if (o instanceof Time) {
					if (o != null) {
						ps.setTime(n, (Time) o);
					} else {
						ps.setTimestamp(n, null);
					}
				} else if (o instanceof Integer) {
					if (o != null) {
						ps.setInt(n, (Integer) o);
					} else {
						ps.setObject(n, null);
					}
				} else if (o instanceof Clob) {
					if (o != null) {
						ps.setClob(n, (Clob) o);
					} else {
						Clob x = null;
						ps.setClob(n, x);
					}
				} else if (o instanceof Blob) {
					if (o != null) {
						ps.setBlob(n, (Blob) o);
					} else {
						Blob x = null;
						ps.setBlob(n, x);
					}
				} else if (o instanceof Boolean) {
					if (o != null) {
						ps.setBoolean(n, (Boolean) o);
					} else {
						Boolean x = null;
						ps.setBoolean(n, x);
					}
				} else {
					// Any other Java type, and a null value for a nullable column, is bound with
					// setObject.
					ps.setObject(n, o);
				}
			} catch (final SQLException e1) {
				logger.error(colName);
				logger.error(e1.getMessage(), e1);
				ps.close();
				return false;
			}
		}
		int anz = 0;
		anz = ps.executeUpdate();
		if (anz > 0) {
			erg = true;
		}
		ps.close();
		ps = null;
		return erg;
	}

	// Ein String, der länger als die Spalte ist, wird gekürzt.
	public boolean insert(final String lib, final String file, final Satz s) throws SQLException {
		// Inserts s into lib.file using the column list from DatabaseMetaData.getColumns, turned
		// into Satz rows by convertRs, so column attributes are read by their JDBC names such as
		// COLUMN_NAME and TYPE_NAME. Columns whose type name is timestamp are left out, since SQL
		// Server fills that row-version type itself. Returns true when a row was inserted, and
		// then records generated keys for getGeneratedKeys().
		boolean erg = false;

		String colName;
		String typName;
		int typ;
		boolean keySpeichern = false;
		boolean identityInsert = false;
		ArrayList<Satz> columns = new ArrayList();
 
		final DatabaseMetaData metaData = getConn().getMetaData();
		String catalog = null;
		String schema = null;
		// lib is read as catalog.schema: DB1.dbo gives catalog DB1 and schema dbo, while C82F
		// gives catalog C82F and no schema.
		if (lib != null && !lib.equals("")) {
			String[] cs = lib.split("\\.");
			if (cs.length > 0) {
				catalog = cs[0];
			}
			if (cs.length > 1) {
				schema = cs[1];
			}
		}
		ResultSet rs = metaData.getColumns(catalog, schema, file, null);
		columns = convertRs(rs);
		rs.close();

		String sql = "";
		sql = "INSERT INTO " + lib + "." + file.trim() + " (";

		boolean erst = true;
		// Column names, placeholders and bound parameters are built in three passes that must skip
		// exactly the same columns, or names and parameter numbers fall out of step.
		for (int n = 0; n < columns.size(); n++) {

			colName = columns.get(n).getWertS("COLUMN_NAME");
			colName = colName.toUpperCase();
			typName = columns.get(n).getWertS("TYPE_NAME");
			if (typName.equals("timestamp")) {
				continue;
			} else if (columns.get(n).getWertS("IS_AUTOINCREMENT").equals("YES")) {
				// An autoincrement column is left out when s has no value for it; with a value it
				// is inserted explicitly under IDENTITY_INSERT. Either way generated keys are
				// requested afterwards.
				keySpeichern = true;
				if (s.getWert(colName) == null) {
					continue;
				} else {
					Statement stmt = getConn().createStatement();
					String sqlx = "SET IDENTITY_INSERT " + lib + "." + file + " ON";
					stmt.execute(sqlx);
					stmt.close();
					identityInsert = true;
				}
			}
			typ = columns.get(n).getWertI("DATA_TYPE");
			if (!erst) {
				sql = sql + ", ";
			}
			erst = false;
			sql = sql + colName;
		}
		sql = sql + ") VALUES(";

		erst = true;
		for (int n = 0; n < columns.size(); n++) {
			colName = columns.get(n).getWertS("COLUMN_NAME");
			colName = colName.toUpperCase();
			typName = columns.get(n).getWertS("TYPE_NAME");
			if (typName.equals("timestamp")) {
				continue;
			} else if (columns.get(n).getWertS("IS_AUTOINCREMENT").equals("YES") && s.getWert(colName) == null) {
				continue;
			}
			if (!erst) {
				sql = sql + ", ";
			}
			erst = false;
			sql = sql + "?"; // Parameter
		}
		sql = sql + ")";

		PreparedStatement ps = null;
		// Generated keys are requested only when the table has an autoincrement column.
		if (keySpeichern) {
			ps = getConn().prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
		} else {
			ps = getConn().prepareStatement(sql);
		}
		int n = 0;
		for (int i = 0; i < columns.size(); i++) {
			colName = columns.get(i).getWertS("COLUMN_NAME");
			colName = colName.toUpperCase();
			typName = columns.get(i).getWertS("TYPE_NAME");
			if (typName.equals("timestamp")) {
				continue;
			} else if (columns.get(i).getWertS("IS_AUTOINCREMENT").equals("YES") && s.getWert(colName) == null) {
				continue;
			}
			n++;
			typ = columns.get(i).getWertI("DATA_TYPE");
			int laenge = columns.get(i).getWertI("COLUMN_SIZE");
			boolean nullOk = columns.get(i).getWertI("NULLABLE") == DatabaseMetaData.columnNullable;
			Object o = s.getWert(colName.trim());
			String wert;
			try {
				// A missing value for a column that is not NULLABLE gets an empty string, the
				// current timestamp or date, or ZERO depending on its type.
				if (o == null && nullOk == false) {
					if (typ == Types.CHAR || typ == Types.VARCHAR || typ == Types.NCHAR || typ == Types.NVARCHAR) {
						ps.setString(n, "");
					} else if (typ == Types.TIMESTAMP) {
						ps.setTimestamp(n, LasseTool.toTimestampSql(new GregorianCalendar()));
					} else if (typ == Types.DATE) {
						ps.setDate(n, LasseTool.toDateSql(new GregorianCalendar()));
					} else if (typ == Types.BLOB) {
						ps.setString(n, "");
					} else if (typ == Types.CLOB) {
						ps.setString(n, "");
					} else {
						ps.setBigDecimal(n, ZERO);
					}
				} 
				else if (o instanceof String) {
					if (o != null) {
						wert = (String) o;
						if (wert.length() > laenge) {
							wert = wert.substring(0, laenge);
						}
						ps.setString(n, wert);
					} else {
						ps.setString(n, null);
					}
				} else if (o instanceof BigDecimal) {
					if (o != null) {
						ps.setBigDecimal(n, (BigDecimal) o);
					} else {
						ps.setBigDecimal(n, null);
					}
				} else if (o instanceof Date) {
					if (o != null) {
						ps.setDate(n, (Date) o);
					} else {
						ps.setDate(n, null);
					}
				} else if (o instanceof Timestamp) {
					if (o != null) {
						ps.setTimestamp(n, (Timestamp) o);
					} else {
						ps.setTimestamp(n, null);
					}
				} else if (o instanceof Time) {
					if (o != null) {
						ps.setTime(n, (Time) o);
					} else {
						ps.setTimestamp(n, null);
					}
				} else if (o instanceof Integer) {
					if (o != null) {
						ps.setInt(n, (Integer) o);
					} else {
						ps.setObject(n, null);
					}
				} else if (o instanceof Clob) {
					if (o != null) {
						ps.setClob(n, (Clob) o);
					} else {
						Clob x = null;
						ps.setClob(n, x);
					}
				} else if (o instanceof Blob) {
					if (o != null) {
						ps.setBlob(n, (Blob) o);
					} else {
						Blob x = null;
						ps.setBlob(n, x);
					}
				} else if (o instanceof Boolean) {
					if (o != null) {
						ps.setBoolean(n, (Boolean) o);
					} else {
						Boolean x = null;
						ps.setBoolean(n, x);
					}
				} else {
					ps.setObject(n, o);
				}
			} 		catch (final SQLException e1) {
				logger.error(colName);
				logger.error(e1.getMessage(), e1);
				ps.close();
				return false;
			}
		}
		int anz = 0;
		// The finally block switches IDENTITY_INSERT off even when executeUpdate throws.
		try {
			anz = ps.executeUpdate();
		} finally {
			// SQL Server allows IDENTITY_INSERT for one table of the session at a time.
			if (identityInsert) {
				Statement stmt = getConn().createStatement();
				stmt.execute("SET IDENTITY_INSERT " + lib + "." + file + " OFF");
				stmt.close();
			}
		}
		if (anz > 0) {
			erg = true;
		}
		// Generated keys are read only after a successful insert into a table with an
		// autoincrement column; otherwise generatedKeys keeps its previous value.
		if (erg && keySpeichern) {
			getGeneratedKeys(catalog, schema, file, ps, columns);
		}
		ps.close();
		ps = null;
		return erg;
	}

	/**
	 * Result of the last insert(lib, file, s) that reached the key lookup; it is empty when that
	 * lookup found nothing usable.
	 */
	public Optional<Satz> getGeneratedKeys() {
		return generatedKeys;
	}

	/**
	 * Stores the identity value just generated as a one-field Satz under the upper-cased
	 * autoincrement column name; with several autoincrement columns the last one is used.
	 * Character, INTEGER and DECIMAL types are read, other types leave the result empty. Returns
	 * false when no autoincrement column exists, the table has not exactly one primary-key column,
	 * or an SQL error occurs.
	 */
	private boolean getGeneratedKeys(String catalog, String schema, String file, PreparedStatement ps, ArrayList<Satz> columns) {
		boolean ok = true;
		generatedKeys = Optional.empty();
		try {
			int typ = 0;
			Optional<String> colName = Optional.empty();
			for (int n = 0; n < columns.size(); n++) {
				if (columns.get(n).getWertS("IS_AUTOINCREMENT").equals("YES")) {
					colName = Optional.of(columns.get(n).getWertS("COLUMN_NAME").toUpperCase()); // Name der Autoincrement-Spalte
					typ = columns.get(n).getWertI("DATA_TYPE");
				}
			}
			if (colName.isEmpty()) {
				return false;
			}
			ArrayList<String> key = getPriKeys(catalog, schema, file);
			if (key.size() != 1) { // nur bei genau einem Schlüsselfeld
				return false;
			}
			ResultSet rs = ps.getGeneratedKeys();
			while (rs.next()) {
				Satz s = new Satz();
				if (typ == Types.CHAR || typ == Types.VARCHAR || typ == Types.NCHAR || typ == Types.NVARCHAR) {
					s.putFeld(colName.get(), rs.getString(1));
					generatedKeys = Optional.of(s);
				} else if (typ == Types.INTEGER) {
					s.putFeld(colName.get(), rs.getInt(1));
					generatedKeys = Optional.of(s);
				} else if (typ == Types.DECIMAL) {
					s.putFeld(colName.get(), rs.getBigDecimal(1));
					generatedKeys = Optional.of(s);
				}
			}
			rs.close();
		} catch (final SQLException e) {
			logger.error(e.getMessage(), e);
			ok = false;
		}
		return ok;
	}

	// -----------------------------------------------
	public PreparedStatement crtUpdateStatement(final ResultSetMetaData rsmd, final String lib, final String file, final Satz s, final Vector priK, int typDriver)
			throws SQLException {
		// Prepares the UPDATE that update() would build for s, without the extra where, for reuse
		// across many rows through the ps argument; the caller closes it. The SET list holds each
		// column that has a value in s or is nullable, so every Satz later bound to it must have
		// values in the same NOT NULL columns, or placeholders and parameters fall out of step.
		final StringBuilder sql = new StringBuilder("");
		sql.append("UPDATE " + lib + "." + file + " SET ");
		String colName;
		boolean erst = true;
		final HashMap<String, Integer> felder = new HashMap();
		// Example: columns KDNR NOT NULL, NAME nullable and ORT NOT NULL, s holding only KDNR and
		// priK [KDNR] give UPDATE lib.file SET KDNR = ?, NAME = ? where KDNR = ?.
		for (int n = 1; n <= rsmd.getColumnCount(); n++) {
			colName = rsmd.getColumnName(n);
			colName = colName.toUpperCase();
			felder.put(colName, new Integer(rsmd.getColumnType(n)));
			boolean nullOk = rsmd.isNullable(n) == ResultSetMetaData.columnNullable;
			if (s.getWert(colName) != null || nullOk) {
				if (!erst) {
					sql.append(", ");
				}
				sql.append(colName);
				sql.append(" = ?");
				erst = false;
			}
		}
		sql.append(" where ");
		// Where-Bedingung aus den Schlüsselfeldern
		for (int i = 0; i < priK.size(); i++) {
			if (i > 0) {
				sql.append(" and ");
			}
			sql.append((String) priK.get(i) + " = ?");
		}
		PreparedStatement ps;
		ps = getConn(typDriver).prepareStatement(sql.toString());
		return ps;
	}

	/**
	 * führt für s eine update-Anweisung auf lib.file aus
	 *
	 * @param rsmd ResultSetMetadata von lib.file
	 * @param lib  Bibliothek
	 * @param file Datei (physische Datei)
	 * @param s    Satz
	 * @param priK Liste von Schlüsselfeldern
	 * @return true, wenn Update o.k., false sonst
	 * @throws SQLException bei SQL-Problemen
	 */

	public boolean update(final ResultSetMetaData rsmd, final String lib, final String file, final Satz s, final Vector priK, int typDriver,
			PreparedStatement ps, String where) throws SQLException {

		// Builds the UPDATE itself when ps is null and closes it afterwards; a given ps is used as
		// is, stays open, and where is then ignored. where must be non-null when ps is null, an
		// empty string meaning no extra condition. Parameters follow the SET rule of
		// crtUpdateStatement, then come the key values in priK order; returns true when at least
		// one row changed.
		boolean erg = false;
		String colName;
		int typ;
		final HashMap<String, Integer> felder = new HashMap();
		boolean psErstellt = false;
		if (ps == null) {
			final StringBuilder sql = new StringBuilder("");
			sql.append("UPDATE " + lib + "." + file + " SET ");
			boolean erst = true;
			for (int n = 1; n <= rsmd.getColumnCount(); n++) {
				colName = rsmd.getColumnName(n);
				colName = colName.toUpperCase();
				felder.put(colName, new Integer(rsmd.getColumnType(n)));
				boolean nullOk = rsmd.isNullable(n) == ResultSetMetaData.columnNullable;
				if (s.getWert(colName) != null || nullOk) {
					if (!erst) {
						sql.append(", ");
					}
					sql.append(colName);
					sql.append(" = ?");
					erst = false;
				}
			}
			sql.append(" where ");
			for (int i = 0; i < priK.size(); i++) {
				if (i > 0) {
					sql.append(" and ");
				}
				sql.append((String) priK.get(i) + " = ?");
			}
			// The extra condition is joined with and, so where holds only the condition itself,
			// e.g. STATUS = 1.
			if(!where.equals(""))
			{
				sql.append(" and ");
				sql.append(where);
			}
			ps = getConn(typDriver).prepareStatement(sql.toString());
			psErstellt = true;
		} else {

			for (int n = 1; n <= rsmd.getColumnCount(); n++) {
				colName = rsmd.getColumnName(n);
				colName = colName.toUpperCase();
				felder.put(colName, new Integer(rsmd.getColumnType(n)));
			}
		}
		int laenge;
		Object o;
		String wert;
		int index = 1;
		for (int n = 1; n <= rsmd.getColumnCount(); n++) {
			colName = rsmd.getColumnName(n);
			colName = colName.toUpperCase();

			boolean nullOk = rsmd.isNullable(n) == ResultSetMetaData.columnNullable;
			// Same column rule as the SET list, so index matches the placeholder numbers; a null
			// in a nullable column is bound with setObject(index, null).
			if (s.getWert(colName) != null || nullOk) {
				typ = rsmd.getColumnType(n);
				laenge = rsmd.getColumnDisplaySize(n);
				o = s.getWert(colName.trim());
				if (o == null && nullOk == false) {
					if (typ == Types.CHAR || typ == Types.VARCHAR || typ == Types.NCHAR || typ == Types.NVARCHAR) {
						ps.setString(index, "");
					} else if (typ == Types.TIMESTAMP) {
						ps.setTimestamp(index, LasseTool.toTimestampSql(new GregorianCalendar()));
					} else if (typ == Types.DATE) {
						ps.setDate(index, LasseTool.toDateSql(new GregorianCalendar()));
					} else {
						ps.setBigDecimal(index, ZERO);
					}
				} else if (o instanceof String) {
					if (o != null) {
						wert = (String) o;
						// Strings longer than the display size are cut to fit the column.
						if (wert.length() > laenge) {
							wert = wert.substring(0, laenge);
						}
						ps.setString(index, wert);
					} else {
						ps.setString(index, null);
					}

				} else if (o instanceof BigDecimal) {
					if (o != null) {
						ps.setBigDecimal(index, (BigDecimal) o);
					} else {
						ps.setBigDecimal(index, null);
					}

				} else if (o instanceof Date) {
					if (o != null) {
						ps.setDate(index, (Date) o);
					} else {
						ps.setDate(index, null);
					}
				} else if (o instanceof Timestamp) {
					if (o != null) {
						ps.setTimestamp(index, (Timestamp) o);
					} else {
						ps.setTimestamp(index, null);
					}
				} else if (o instanceof Integer) {
					if (o != null) {
						ps.setInt(index, (Integer) o);
					} else {
						ps.setObject(index, null);
					}
				} else {
					ps.setObject(index, o);
				}
				index++;
			}
		}
		// Key values are looked up in s by the names in priK as given, while felder uses
		// upper-cased names. A missing key value becomes an empty string for character and DATE
		// keys and ZERO otherwise when its type is known; an unknown key with no value is logged
		// and gives false. String keys are trimmed before binding.
		for (int i = 0; i < priK.size(); i++) {
			o = s.getWert((String) priK.get(i));
			if (o == null) {
				final Integer typI = felder.get(priK.get(i));
				if (typI != null) {
					typ = typI.intValue();
					if (typ == Types.CHAR || typ == Types.VARCHAR || typ == Types.DATE || typ == Types.NCHAR || typ == Types.NVARCHAR) {
						o = "";
					} else {
						o = ZERO;
					}
				}
			}
			if (o == null) {
				logger.error("Key-Feld " + (String) priK.get(i) + " ist null");
				if (psErstellt) {
					ps.close();
				}
				return false;
			} else if (o instanceof String) {
				String str = ((String) o).trim();
				ps.setString(index, str);
			} else {
				ps.setObject(index, o);
			}
			index++;
		}
		int anz = 0;
		anz = ps.executeUpdate();
		if (anz > 0) {
			erg = true;
		}
		if (psErstellt) {
			ps.close();
			ps = null;
		}
		return erg;
	}

	public boolean update(final ResultSetMetaData rsmd, final String lib, final String file, final Satz s, final Vector priK, int typDriver)
			throws SQLException {

		return update(rsmd, lib, file, s, priK, typDriver, null, "");
	}

	public boolean update(final ResultSetMetaData rsmd, final String lib, final String file, final Satz s, final Vector priK, int typDriver, String where)
			throws SQLException {

		return update(rsmd, lib, file, s, priK, typDriver, null, where);
	}

	public boolean delete(final ResultSetMetaData rsmd, final String lib, final String file, final Satz s, final Vector priK, int typDriver)
			throws SQLException {

		// Deletes the rows of lib.file whose priK columns equal the values in s, on the slot's
		// connection, trimming string keys. A key without a value in s is logged and returns false
		// without deleting, since felder stays empty here and no type is known. Returns true when
		// at least one row was deleted.
		boolean erg = false;
		int typ;
		final HashMap<String, Integer> felder = new HashMap();
		boolean psErstellt = false;
		PreparedStatement ps = null;
		final StringBuilder sql = new StringBuilder("");
		sql.append("DELETE FROM " + lib + "." + file);
		sql.append(" WHERE ");

		// Aufbau des Prepared-Statements
		for (int i = 0; i < priK.size(); i++) {
			if (i > 0) {
				sql.append(" AND ");
			}
			sql.append((String) priK.get(i) + " = ?");
		}
		ps = getConn(typDriver).prepareStatement(sql.toString());
		psErstellt = true;
		Object o;
		int index = 1;

		// Schlüsselwerte setzen
		for (int i = 0; i < priK.size(); i++) {
			o = s.getWert((String) priK.get(i));
			if (o == null) {
				final Integer typI = felder.get(priK.get(i));
				if (typI != null) {
					typ = typI.intValue();
					if (typ == Types.CHAR || typ == Types.VARCHAR || typ == Types.DATE || typ == Types.NCHAR || typ == Types.NVARCHAR) {
						o = "";
					} else {
						o = ZERO;
					}
				}
			}
			if (o == null) {
				logger.error("Key-Feld " + (String) priK.get(i) + " ist null");
				if (psErstellt) {
					ps.close();
				}
				return false;
			} else if (o instanceof String) {
				String str = ((String) o).trim();
				ps.setString(index, str);
			} else {
				ps.setObject(index, o);
			}
			index++;
		}

		int anz = ps.executeUpdate();
		if (anz > 0) {
			erg = true;
		}
		if (psErstellt) {
			ps.close();
			ps = null;
		}
		return erg;
	}

	public ResultSetMetaData getMetaData(final String lib, final String file, final int typDriver) throws SQLException {
		// Obtains column metadata by preparing SELECT * without executing it; on DB2 for AS/400
		// through the first slot the text carries optimize for 1 rows.
		ResultSetMetaData rsmd = null;
		String sql = "";
		if (dbsystem == DB2_AS400 && typDriver == DRIVER_DB2400) {	// DB2400
			sql = "select * from " + lib + "." + file + " optimize for 1 rows";
		} else {
			sql = "select * from " + lib + "." + file;
		}
		PreparedStatement ps;
		ps = getConn(typDriver).prepareStatement(sql);
		rsmd = ps.getMetaData();
		ps.close();
		return rsmd;
	}
	
	public ResultSetMetaData getMetaData(final String lib, final String file) throws SQLException {
		return getMetaData(lib, file, DRIVER_DB2400);
	}

	/**
	 * Returns the metadata of any prepared query without running it.
	 */
	public ResultSetMetaData getMetaData(final String sql, final int typDriver) throws SQLException {
		ResultSetMetaData rsmd = null;
		PreparedStatement ps;
		ps = getConn(typDriver).prepareStatement(sql);
		rsmd = ps.getMetaData();
		ps.close();
		return rsmd;
	}

	public ResultSetMetaData getMetaData(final String sql) throws SQLException {
		return getMetaData(sql, DRIVER_DB2400);
	}

	/**
	 * DatabaseMetaData is fetched once per slot and cached in dbmd, so it is not refreshed when
	 * the holder's connection changes later. Needs init() to have run; an unknown slot gives null.
	 */
	public DatabaseMetaData getMetaData(final int typDriver) throws SQLException {
		if (typDriver == DRIVER_DB2400) {
			if (dbmd[DRIVER_DB2400] == null) {
				dbmd[DRIVER_DB2400] = db2400.getConnection().getMetaData();
			}
			return dbmd[DRIVER_DB2400];
		} else if (typDriver == DRIVER_DB2) {
			if (dbmd[DRIVER_DB2] == null) {
				dbmd[DRIVER_DB2] = db2.getConnection().getMetaData();
			}
			return dbmd[DRIVER_DB2];
		} else if (typDriver == DRIVER_SQLSERVER) {
			if (dbmd[DRIVER_SQLSERVER] == null) {
				dbmd[DRIVER_SQLSERVER] = sqls.getConnection().getMetaData();
			}
			return dbmd[DRIVER_SQLSERVER];
		} else if (typDriver == DRIVER_DB2400_2) {
			if (dbmd[DRIVER_DB2400_2] == null) {
				dbmd[DRIVER_DB2400_2] = db2400_2.getConnection().getMetaData();
			}
			return dbmd[DRIVER_DB2400_2];
		} else if (typDriver == DRIVER_SQLSERVER_2) {
			if (dbmd[DRIVER_SQLSERVER_2] == null) {
				dbmd[DRIVER_SQLSERVER_2] = sqls_2.getConnection().getMetaData();
			}
			return dbmd[DRIVER_SQLSERVER_2];
		} else {
			return null;
		}
	}


	/**
	 * Concatenates the values of s in column order into one text line, each formatted by LasseTool
	 * to the column's precision. INTEGER and BIGINT values are first rounded half up to whole
	 * numbers, e.g. 12.5 becomes 13, with null counted as 0; types other than the character and
	 * numeric ones add nothing.
	 */
	public static String toString(final ResultSetMetaData rsmd, final Satz s) throws SQLException {
		String wert = "";
		int typ;
		int laenge;
		String colName;
		String feld;
		for (int n = 1; n <= rsmd.getColumnCount(); n++) {
			typ = rsmd.getColumnType(n);
			laenge = rsmd.getPrecision(n);
			colName = rsmd.getColumnName(n);
			colName = colName.toUpperCase();
			feld = "";
			if (typ == Types.CHAR || typ == Types.VARCHAR || typ == Types.NCHAR || typ == Types.NVARCHAR) {
				feld = s.getWertS(colName);
				if (feld == null) {
					feld = "";
				}
				feld = LasseTool.toStringFL(feld, laenge);
			} else if (typ == Types.INTEGER || typ == Types.BIGINT) {
				BigDecimal feldb = s.getWertB(colName);
				if (feldb == null) {
					feldb = ZERO;
				}
				feldb = feldb.setScale(0, RoundingMode.HALF_UP);
				feld = LasseTool.toStringFL(feldb, laenge);
			} else if (typ == Types.DECIMAL) {
				BigDecimal feldb = s.getWertB(colName);
				feld = LasseTool.toStringOK(feldb, laenge);
			} else if (typ == Types.NUMERIC) {
				BigDecimal feldb = s.getWertB(colName);
				feld = LasseTool.toStringOK(feldb, laenge);
			}
			wert = wert + feld;
		}
		return wert;
	}

	public int getDBSystem() {
		// Asks the first configured holder, in the order DB2400, SQL Server, DB2, second DB2400,
		// second SQL Server, for its product name; no connection or a metadata error gives
		// DATABASE_SYSTEM_UNKNOWN.
		int dbn = DATABASE_SYSTEM_UNKNOWN;
		Connection con = null;
		if (db2400 != null) {
			con = db2400.getConnection();
		} else if (sqls != null) {
			con = sqls.getConnection();
		} else if (db2 != null) {
			con = db2.getConnection();
		} else if (db2400_2 != null) {
			con = db2400_2.getConnection();
		} else if (sqls_2 != null) {
			con = sqls_2.getConnection();
		}
		if (con != null) {
			try {
				String databaseProductName = con.getMetaData().getDatabaseProductName();
				dbn = getDatabaseSystemFromProductName(databaseProductName);
			} catch (final SQLException e) {
			} 
		}
		return dbn;
	}

	/**
	 * Same detection for any given connection; null or an error gives DATABASE_SYSTEM_UNKNOWN.
	 */
	public static int getDBSystem(final Connection con) {
		int dbn = DATABASE_SYSTEM_UNKNOWN;
		if (con != null) {
			try {
				String databaseProductName = con.getMetaData().getDatabaseProductName();
				dbn = getDatabaseSystemFromProductName(databaseProductName);
			} catch (final SQLException e) {
			}
		}
		return dbn;
	}

	/**
	 * DB2/NT64 is mapped to DB2 first; other names are looked up case-insensitively, so microsoft
	 * sql server gives 2, MS_SQL_SERVER, and an unlisted name gives -1.
	 */
	public static synchronized int getDatabaseSystemFromProductName(String databaseProductName) {
		if ("DB2/NT64".equals(databaseProductName)) {
			return DB2;
		} else {
			for (int i = 0; i < databaseProductNames.length; i++) {
				if (databaseProductNames[i].equalsIgnoreCase(databaseProductName)) {
					return i;
				}
			}
		}
		return DATABASE_SYSTEM_UNKNOWN;
	}

	/**
	 * Closes the shared statements but keeps their references, so createStatement will not replace
	 * them, whereas terminate() also clears them. The first SQLException ends the loops and is
	 * logged.
	 */
	public void close() {
		try {
			if (stmt != null) {
				for (int i = 0; i < stmt.length; i++) {
					if (stmt[i] != null) {
						stmt[i].close();
					}
				}
			}
			if (stmtScroll != null) {
				for (int i = 0; i < stmt.length; i++) {
					if (stmtScroll[i] != null) {
						stmtScroll[i].close();
					}
				}
			}
		} catch (final SQLException e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Doubles every apostrophe so the value can sit inside an SQL string literal: O'Neil becomes
	 * O''Neil. null and the empty string give an empty string, and a value without apostrophes is
	 * returned as is.
	 */
	public static String toInnerSql(final String val) {
		if (val == null || val.length() == 0) {
			return "";
		}
		StringBuffer wrk = new StringBuffer();
		int i = val.indexOf("'");

		if (i == -1) {
			return val;
		} else {
			for (int k = 0; k < val.length(); k++) {
				char c1 = val.charAt(k);
				if (c1 == '\'') {
					wrk.append('\'');
				}
				wrk.append(c1);
			}
			return wrk.toString();
		}
	}


	public int getCountInsert() {
		return countInsert;
	}

	public int getCountUpdate() {
		return countUpdate;
	}

	public DB2400 getDb2400() {
		return db2400;
	}

	public DB2400 getDb2400_2() {
		return db2400_2;
	}

	public SQLServer getSqls() {
		return sqls;
	}

	public SQLServer getSqls_2() {
		return sqls_2;
	}

	/**
	 * Returns the trimmed text, or an empty string when the column is NULL.
	 */
	public static String getString(ResultSet rs, String feld) throws SQLException {
		String wert = "";
		if (rs.getObject(feld) != null)
			wert = rs.getString(feld).trim();
		return wert;
	}

	
	/**
	 * Returns BigDecimal.ZERO when the column is NULL.
	 */
	public static BigDecimal getBigDecimal(ResultSet rs, String feld) throws SQLException {
		BigDecimal wert = BigDecimal.ZERO;
		if (rs.getObject(feld) != null)
			wert = rs.getBigDecimal(feld);
		return wert;
	}

	
	/**
	 * getObject is checked first because getInt cannot tell NULL from 0; NULL gives 0 here.
	 */
	public static int getInt(ResultSet rs, String feld) throws SQLException {
		int wert = 0;
		if (rs.getObject(feld) != null)
			wert = rs.getInt(feld);
		return wert;
	}

	/**
	 * Fallback order: the column value when not NULL, otherwise def, otherwise the current time
	 * taken at the call.
	 */
	public static Timestamp getTimestamp(ResultSet rs, String feld, Timestamp def) throws SQLException {
		Timestamp wert = Timestamp.valueOf(LocalDateTime.now());
		if (def != null)
			wert = def;
		if (rs.getObject(feld) != null)
			wert = rs.getTimestamp(feld);
		return wert;
	}

	/**
	 * NULL gives false.
	 */
	public static boolean getBoolean(ResultSet rs, String feld) throws SQLException {
		boolean wert = false;
		if (rs.getObject(feld) != null)
			wert = rs.getBoolean(feld);
		return wert;
	}


}
