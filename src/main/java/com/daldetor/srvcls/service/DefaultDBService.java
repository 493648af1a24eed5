/*
 * Makes AbstractDBService concrete with record operations that do nothing: lookups and factories
 * return null, and insert, change and deactivate return false. Subclasses such as CSVtoDBDB build
 * on it to reach the inherited statement helpers.
 */
package com.daldetor.srvcls.service;

import com.daldetor.srvcls.model.ErrorMess;
import com.daldetor.srvcls.model.Key;
import com.daldetor.srvcls.model.Satz;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Implementierung der abstrakten Klasse {@link AbstractDBService}
 */
public class  DefaultDBService extends AbstractDBService {

		/**
		 * Each constructor hands its connections unchanged to the matching AbstractDBService
		 * constructor.
		 */
		public DefaultDBService(DB2400 db2400) {
			super(db2400);
		
	}
		public DefaultDBService(DB2400 db2400,SQLServer sqlserver ){
			super(db2400, sqlserver);
		}
	
	public DefaultDBService(DB2 db2){
			super(db2);
		}
	
	public DefaultDBService(SQLServer sqlserver ) {
			super(sqlserver);
	}
	
	 public DefaultDBService(SQLServer sqlserver, SQLServer sqlserverProgramm) {
		super(sqlserver, sqlserverProgramm);
	}
	 
	 public DefaultDBService(DB2400 db2400,DB2400 db2400Programm) {
			super(db2400,db2400Programm);
	}
	public DefaultDBService() {			
}
	@Override
	public Satz getEinenSatz(Key key) throws SQLException {
		
		return null;
	}

	@Override
	public boolean inaktivieren(Key key) throws SQLException {
		
		return false;
	}

	/**
	 * Returns false without touching the database; CSVtoDBDB inserts through its own overload with
	 * a different signature instead.
	 */
	@Override
	public boolean einfuegen(Satz satz) throws SQLException {
		
		return false;
	}

	@Override
	public boolean aendern(Satz satz) throws SQLException {
		
		return false;
	}

	@Override
	public ErrorMess pruefen(Satz satz) {
		
		return null;
	}

	@Override
	public Key crtKey() {
		
		return null;
	}

	@Override
	protected Satz crtSatz(ResultSet rs) throws SQLException {
		
		return null;
	}

}
