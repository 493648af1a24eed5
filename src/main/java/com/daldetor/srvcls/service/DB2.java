package com.daldetor.srvcls.service;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Diese Klasse dient zum Verbinden mit der IBM-Datenbank DB2 über den JCC-Treiber
 * ("com.ibm.db2.jcc.DB2Driver"). Der Treiber muss beim Verbinden vorhanden sein.
 */
public class DB2 {
	
	private static boolean registered = false;
	private boolean testMode = false;
	private Connection conn = null;
	
	/**
	 * Konstruktor.
	 * Es wird versucht mit der DB zu verbinden, s. Erklärung oben bei der Klassenbeschreibung 
	 *
	 * @param 	systemName	Name des Systems, zu dem verbunden werden soll
	 * @param 	port		Port des Systems
	 * @param 	db			Datenbank
	 * @param 	userId		Benutzer (wenn null: Verbindung ohne Benutzerangabe)
	 * @param 	password	Kennwort (kann auch null sein)
	 * @throws SQLException
	 */
	public DB2(String systemName, String port, String db, String userId, String password) throws SQLException {
		String		connectURL	= "jdbc:db2";
		
		if (!registered) {
			String		driverName	= null;
			
			driverName = "com.ibm.db2.jcc.DB2Driver";
			connectURL = "jdbc:db2";
			
			// jetzt erst den Treiber mit der JDBC-Klasse registrieren
			try {
				Driver		driver		= null;
				
				driver = (Driver)Class.forName(driverName).newInstance();
				DriverManager.registerDriver(driver);
			}
			catch (Exception exc)  {
				throw new SQLException(exc.getMessage());
			}
			registered = true;
			
			System.out.println("registered to driver: " + connectURL);
		}
		
		// Verbindung vorbereiten
		if (systemName != null && port != null)
			connectURL += "://" + systemName + ":" + port + "/" + db;
		else connectURL += ":" + db;
		
		// Und ausführen
		if (userId != null) conn = DriverManager.getConnection(connectURL, userId, password);
		else this.conn = DriverManager.getConnection(connectURL);
		
	}
	
	/**
	 * Konstruktor, wenn Zugriff auf localhost erfolgen soll
	 *
	 * @param 	db		Datenbank
	 * @param 	userId		Benutzer (wenn null: Verbindung ohne Benutzerangabe)
	 * @param 	password	Kennwort (kann auch null sein)
	 */
	public DB2(String db, String userId, String password) throws SQLException {
		this(null, null, db, userId, password);
	}
	
	/**
	 * Konstruktor für Testmodus
	 *
	 * @param	testMode	Wenn Klasse im Testmodus benutzt wird
	 * @throws SQLException
	 */
	public DB2(boolean testMode) throws SQLException {
		this.testMode = testMode;
		try { Thread.sleep(2000); } catch (Exception exc) {}
	}
	
	/**
	 * Wenn die Methode aufgerufen wird, wird die Verbindung zur Datenbank abgebrochen
	 */
	public void disconnect() {
		try {
			if (conn != null) conn.close();
		} catch (SQLException exc) {}
	}

	/**
	 * Gibt die JDBC-Verbindung ({@link java.sql.Connection}) zurück
	 * @return	die Verbindung
	 */
	public Connection getConnection() { return conn; }
	
	public static void main(String[] args) {
		System.out.println("Testing DB2 connection...");
		System.exit(0);
	}
}
