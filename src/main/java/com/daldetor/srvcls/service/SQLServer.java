/*
 * Opens a JDBC connection to Microsoft SQL Server from host, port, instance and database name, or
 * wraps a given Connection, and hands it out through getConnection until disconnect closes it.
 */
package com.daldetor.srvcls.service;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * SQLServer.java<br>
 * <br>
 * Verbindung zum SQL Server ueber JDBC<br>
 * <br>
 */

public class SQLServer {
	public static final String SYSTEM	= "192.168.0.215";
	public static final String PORT		= "1433"; 
	public static final String	DB 		= "osdb40";
	public static final String	DB51 	= "osdb";
	public static final String USER		= "ssadmin";
	public static final String	PASSWORD= "<PASSWORD>";

	/**
	 * An instance field that starts false, so the driver class is loaded on every construction.
	 */
	private boolean registered = false;
	private boolean testMode = false;
	private Connection conn = null;
	 
	
	
	/**
	 * Constructor for SQLServer.
	 */
	public SQLServer(String systemName, String port, String db, String userId, String password) throws InstantiationException,
				IllegalAccessException, ClassNotFoundException, SQLException {
		this(systemName,port,db,userId, password,null);
	}

	public SQLServer(String systemName, String port, String db, String userId, String password, String instance) throws InstantiationException,
				IllegalAccessException, ClassNotFoundException, SQLException {
		
		// register driver if not already registered
		//================================================================================
		String connectURL =null; 
		// connectURL gets its scheme only inside this block, which always runs for the reason
		// given at registered.
		if (!registered) {
			String driverName = null;
			driverName = "com.microsoft.sqlserver.jdbc.SQLServerDriver";
			connectURL		   = "jdbc:sqlserver";
			Class.forName(driverName);
			registered = true;
			System.out.println("registered to driver: "+connectURL);
		}
		connectURL += "://";
		if (systemName != null && !systemName.trim().equals("")) {
			connectURL	+= systemName;
		} else {
			connectURL	+= "localhost"; 
		}
		if (port != null && !port.trim().equals("")) {
			connectURL += ":" + port;
		}
		if (instance != null && !instance.trim().equals("")) {
			connectURL += ";instanceName="+instance;
		}
		if (db != null && !db.trim().equals("")) {
			connectURL += ";databaseName="+db;
		}
		// Encryption is required, and the server certificate must pass validation against the
		// JVM's trust store.
		connectURL += ";encrypt=true;trustServerCertificate=false";
		
		//--------------------------------------------------------------------------------
		try {
			// With a null user, the connection is opened from the URL alone, without user or
			// password.
			if (userId != null) {
				conn = DriverManager.getConnection(connectURL, userId, password);
			} else {
				conn = DriverManager.getConnection(connectURL);
			}
		}
		catch (SQLException e) {
			throw e;
		}
	}
	public SQLServer(String db, String userId, String password) throws SQLException, InstantiationException,
			IllegalAccessException, ClassNotFoundException {
		this(null, null, db, userId, password);
	}
 
	/**
	 * @param testMode
	 */
	public SQLServer(boolean testMode) throws SQLException {
		// No connection is opened, so getConnection returns null and disconnect does nothing.
		this.testMode = testMode;

		try{
			// Waits two seconds; an interruption is ignored.
			Thread.sleep(2000);
		} catch(Exception e){}
	}

	public SQLServer(Connection conn) {
		this.conn = conn;
	}


	/**
	 * Method to disconnect from database.
	 */
	public void disconnect() {
		try {
			// A null connection is skipped and close errors are swallowed, so the call never
			// fails.
			if (conn != null) {
					conn.close();
			}
		} catch (SQLException e) {
		}
	}


	/**
	 * Get the connection.
	 */
	public Connection getConnection() {
		return conn;
	}

	
	/**
	 * Testen eine Verbindung aufbauen
	 * @param args
	 */
	public static void main(String[] args) {
		System.out.println("Testing SQLServer connection...");
		try {
			// Connects once with fixed settings; the program exits with status 0 whether
			// connecting succeeded or not.
			new SQLServer("testserver.example", PORT, "Workflow", "sa", "");
			System.out.println("Connected ok!");
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		System.exit(0);
	}

}
