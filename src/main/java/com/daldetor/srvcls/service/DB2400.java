package com.daldetor.srvcls.service;

import com.daldetor.srvcls.control.Db2400Controller;
import com.daldetor.srvcls.model.Benutzer;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;

import javax.sql.DataSource;

import org.apache.log4j.Logger;

/**
 * Diese Klasse dient zum Verbinden mit der IBM-Datenbank AS400. Der JDBC-AS400-Treiber
 * muss beim Verbinden vorhanden sein. Alternativ kann über einen beliebigen Treiber mit
 * URL und Schema verbunden werden. Ohne Benutzerangabe wird eine Verbindung ohne
 * Anmeldedaten versucht.
 */
public class DB2400 {
	
	private boolean registered = false;
	private boolean nativeDriver = false;
	private boolean testMode = false;
	private Connection conn = null;
	private DataSource ds = null;
	private String lib;
	private static Logger logger = Logger.getLogger(DB2400.class);
	
	
	// DataSource
	public DB2400(DataSource ds){
		
		this.ds=ds;
		this.lib=null; // Tabellen ohne Prefix 
				
	}
	public DB2400(Connection conn){
		
		this.conn=conn;
		this.lib=null; // Tabellen ohne Prefix 
				
	}
	
	
	public DB2400(String systemName, boolean nativeDrv) throws SQLException {
		this.init(systemName, null, null, nativeDrv);
	}
	
	public DB2400(Benutzer b) throws SQLException {
		this.init(b);
	}
	private void init(Benutzer b) throws SQLException {
		if (b.getUser() != null && b.getPassword() != null)  {
			if (b.getSystem()!=null)  {
				this.init(b.getSystem(), b.getUser(), b.getPassword(), false);
			}
			else  {
				if (b.getDriver() != null && b.getUrl() != null && b.getSchema() != null)  {
					String[]		drivers	= new String[1];
					drivers[0] = b.getDriver();
					this.init(drivers, b.getUrl(), b.getUser(), b.getPassword());
					this.setLib(b.getSchema());
					if (this.getLib() != null)  {
						DefaultDBService.BIBLIOTHEK_OS = this.getLib();
					}
				}
			}
		}
		else  {
			logger.error("Benutzer und Passwort müssen angegeben werden!");
		}
	}
	
	
	/**
	 * Liefert den Standardbenutzer, wenn er ohne System, aber mit Treiber, URL und Schema angegeben ist.
	 * @return	Benutzer oder null
	 */
	private Benutzer readBenutzerMitUrl() {
		Benutzer		b		= Db2400Controller.getStdUser();
		if ( (b != null) && (b.getSystem() == null) )  {
			if (b.getUser() != null && b.getPassword() != null &&
				b.getDriver() != null && b.getUrl() != null && 
				b.getSchema() != null)  {
				return b;
			}
		}
		return null;
	}
	
	/**
	 * Konstruktor.
	 * Es wird versucht mit der DB zu verbinden, s. Erklärung oben bei der Klassenbeschreibung 
	 *
	 * @param 	systemName	Name des Systems, zu dem verbunden werden soll
	 * @param 	userId		AS400-User (wenn null: Verbindung ohne Anmeldedaten wird versucht)
	 * @param 	password	Kennwort (kann auch null sein)
	 * @param	nativeDrv	wird ignoriert, es wird immer "com.ibm.as400.access.AS400JDBCDriver" benutzt
	 * @throws SQLException
	 */
	public DB2400(String systemName, String userId, String password, boolean nativeDrv) throws SQLException {				
		this.init(systemName, userId, password, nativeDrv);
 	}
	
	/**
	 * Ist ein Standardbenutzer mit URL hinterlegt, wird dieser statt des Systems benutzt.
	 */
	public DB2400(String systemName, String userId, String password) throws SQLException {
		Benutzer		b		= this.readBenutzerMitUrl();
		if ( (b != null) )  {
			logger.info("Achtung, System " + systemName + " wird nicht benutzt. Sondern...");
			logger.info("Driver: " + b.getDriver());
			logger.info("URL: " + b.getUrl());
			logger.info("Schema: " + b.getSchema());
			this.init(b);
		}
		else  {
			String osName = System.getProperty("os.name");
			if (osName.equals("OS/400")) {
				this.init(systemName, userId, password, true);
			}
			else {
				this.init(systemName, userId, password, false);
			}
		}
	}

	public DB2400(String systemName) throws SQLException {
		this(systemName, null, null);
	}
	public DB2400() throws SQLException {
		this(null, null, null);
	}
	public DB2400(String[] drivers, String url, String user, String password, String schema) throws SQLException {
		init(drivers, url, user, password);
		this.setLib(schema);
		if ( (this.getLib() != null) )  {
			DefaultDBService.BIBLIOTHEK_OS = this.getLib();
		}
	}

	private void init(String systemName, String userId, String password, boolean nativeDrv) throws SQLException {
		String		connectURL	= null;
		
		nativeDrv = false;
		
		if (!registered) {
			String		driverName	= null;
			if (nativeDrv) {
				// "com.ibm.db2.jdbc.app.DB2Driver" only available on OS400
				driverName = "com.ibm.db2.jdbc.app.DB2Driver";
				connectURL = "jdbc:db2";
				this.nativeDriver = true;
			} else {
				// "com.ibm.as400.access.AS400JDBCDriver" available everywhere
				driverName = "com.ibm.as400.access.AS400JDBCDriver";
				connectURL = "jdbc:as400";
			}
			
			// jetzt erst den Treiber mit der JDBC-Klasse registrieren
			try {
				Driver		driver		= null;
				
				driver = (Driver)Class.forName(driverName).newInstance();
				DriverManager.registerDriver(driver);
				
			} catch (Exception exc) {
				throw new SQLException(exc.getMessage());
			}
			registered = true;
			try {
				logger.info("registered to driver: " + connectURL);
				logger.info("System: " + systemName);
			} catch (Exception exc)  {
				
			}
			
		}
		
		// Verbindung vorbereiten
		if (systemName != null) connectURL += "://" + systemName;
		else if (this.nativeDriver) connectURL += "://localhost";
		
		connectURL += ";block size=256;";	// Blockgröße 256 KB
		
		// Und ausführen
		if (userId != null) conn = DriverManager.getConnection(connectURL, userId, password);
		else {
		  try {
		    conn = DriverManager.getConnection(connectURL);
		  } catch (SQLException exc) {
		  	// try with another user
		  	conn = DriverManager.getConnection(connectURL, "<USER>", "<PASSWORD>");
		  }
		}
		this.lib = null;
 	}
	
	/**
	 * Registriert die Treiber und verbindet mit der URL.
	 *
	 * @param drivers	Klassennamen der Treiber
	 * @param url		Verbindungs-URL
	 * @param user		Benutzer
	 * @param password	Kennwort
	 * @throws SQLException
	 */
	private void init(String[] drivers, String url, String user, String password) throws SQLException {
		
		for (int i=0; i<drivers.length; i++) {	
			try {
				Driver driver = (Driver)Class.forName(drivers[i]).newInstance();
				DriverManager.registerDriver(driver);
			} catch (Exception exc) {
				logger.error(drivers[i]);
				logger.error(exc.getMessage(), exc);
			}
		}
		
		conn = DriverManager.getConnection(url, user, password);
		if (conn != null)  {
			try {
				logger.info("registered to driver: " + url);
			} catch (Exception exc)  {
				logger.error(exc.getMessage(), exc);
			}
		}
		else {
			logger.error("Connection ist null: " + url);
			logger.error("User: " + user);
		}
		
	}
	
	
	/**
	 * Wenn die Methode aufgerufen wird, wird die Verbindung zur Datenbank abgebrochen
	 */
	public void disconnect() {
		try {
			if (conn != null) conn.close();
			conn=null;
		} catch (SQLException exc) {}
	}

	/**
	 * Gibt die JDBC-Verbindung ({@link java.sql.Connection}) zurück
	 * @return	die Verbindung, bei einem Fehler der DataSource null
	 */
	public Connection getConnection() { 
		if (ds==null) return conn;
		else if (conn!=null) return conn;
		else {
			try {
				this.conn=ds.getConnection();
			} catch (SQLException e) {				
				e.printStackTrace();
				return null;
			}
		}
		return conn; } 
	
	public static void main(String[] args) {
		System.out.println("Testing DB2/400 connection...");
		try {
			new DB2400();
			System.out.println("Connected ok!");
		} catch (SQLException exc)  {
			logger.error(exc.getMessage(), exc);
		}
		System.exit(0);
	}
	
	public String getLib() {
		return this.lib;
	}
	
	public void setLib(String lib) {
		this.lib=lib;
	}
	
	public String getSystemName() throws SQLException {
		String		url	= this.conn.getMetaData().getURL();
		String		sys	= "";
		
		boolean start=false,ende=false;
		int i,z;
		for (i=0,z=0; i<url.length(); i++){
			if (url.charAt(i)=='/') z++;
			
			if (url.charAt(i)=='/' && z==2) start=true;
			else if( (url.charAt(i)=='/' && z==3 ) || (url.charAt(i)==';')  ) ende=true;
				
			if (start && !ende && url.charAt(i)!='/')sys+=url.charAt(i);	
			if (ende) break;
			
		}
		
		return sys;
	}
}
