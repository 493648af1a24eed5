/*
 * Writes DatE records into a database table through JDBC prepared statements built on the
 * connection held by a DB2400 object. The constructor prepares a SELECT of NAME and a seven-value
 * INSERT for library.filename, with QUSRSYS.IFSDAT as the default. addDatE fills and runs the
 * INSERT for one record and reports failure as a message string. close releases both prepared
 * statements.
 */
package com.daldetor.srvcls.model;

import com.daldetor.srvcls.service.DB2400;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Vector;

	//Standardtabelle: QUSRSYS.IFSDAT ====================================
	public class DatEe{
		
		protected 	DB2400 As400Conn = null;					//In der Rahmenklasse geoeffnete Verbindung zum AS400Server	    
		protected 	Connection conn = null;

		// Datenbankschnittstelle fuer die Tabelle IFSDAT

		protected PreparedStatement queryAll 	= null;			// Alle Eintraege der Tabelle anzeigen fuer SELECT Befehle
		protected PreparedStatement addRecord   = null;			// Neue Datei-Eintraege eintragen von ...
		protected PreparedStatement updateRecord = null;		//   ... UPDATE Befehle
		protected PreparedStatement deleteRecord = null;		//   ... DELETE Befehle
		protected Vector optionList = null;
	
		protected String fileName;		
		protected String librName;
	
		public DatEe(DB2400 As400Conn, String library, String filename) throws SQLException {

			this.As400Conn=As400Conn;
			conn   = As400Conn.getConnection ();
			fileName = filename;
			librName = library;
			// The table name is built as library.filename, for example QUSRSYS.IFSDAT from the
			// defaults used by the one-argument constructor.
			String libFile= library+"."+filename;
			
			try {		
				queryAll = conn.prepareStatement ("SELECT NAME FROM "+ libFile );

				addRecord = conn.prepareStatement ("INSERT INTO "+ libFile +" VALUES(?,?,?,?,?,?,?)");
			
			}

			catch ( SQLException exc ) {
				// Closes whatever was already prepared before rethrowing, so a failure on the
				// INSERT does not leave the SELECT statement open.
				if (queryAll != null) queryAll.close();
				if (addRecord!= null) addRecord.close();
				addRecord = null; queryAll = null;		
				throw exc;
			
			}		
		
		}
		
		public DatEe(DB2400 As400Conn) throws SQLException {
			this(As400Conn, "QUSRSYS", "IFSDAT");
		}

		public DatEe(boolean test) throws SQLException {}

		public String addDatE(DatE eintrag) {		// Liefert die Fehlermeldung oder null, wenn erfolgreich
			String errMsg = null;
		
			try {
				// The INSERT names no columns, so this parameter order (name, pfad, ppfad, flag,
				// date, time, length) must match the column order of the table.
				addRecord.setString(1,   eintrag.getName());
				addRecord.setString(2,   eintrag.getPfad());
				addRecord.setString(3,   eintrag.getPpfad());
				// The boolean is stored as the one-letter text J for true and N for false.
				if (eintrag.getIsVerz()) {
					addRecord.setString(4,   "J");
				}	else {
					addRecord.setString(4,   "N");
				}
				addRecord.setDate(5, eintrag.getDatum());
				addRecord.setTime(6, eintrag.getUhrz());
				addRecord.setLong(7, eintrag.getLaenge());
	             
				addRecord.executeUpdate ();
	             
			} catch ( SQLException exc ) {
			 
				// Any SQL failure is caught and returned as its message text instead of being
				// thrown, so callers must check the result for null.
				errMsg = exc.getMessage();
       
			}			       
			return errMsg;
		}

	
		/**
		 * Closes only the two statements, not the connection obtained from the DB2400 object;
		 * errors while closing are ignored.
		 */
		public void close() {
			try 
			{
				if (queryAll!=null ) queryAll.close();
				if (addRecord!=null ) addRecord.close();
			} 
			catch (java.sql.SQLException exc) {}
		}

		public String getFileName() {
			return fileName;
		}

		public String getLibraryName() {
			return librName;
		}

	}
