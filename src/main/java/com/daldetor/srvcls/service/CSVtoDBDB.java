/*
 * Inserts one parsed CSV record into a table. It builds an INSERT with one placeholder per field,
 * cleans each field and binds it by the column type taken from the metadata, then runs and closes
 * the statement.
 */
package com.daldetor.srvcls.service;

import com.daldetor.srvcls.model.SatzCsv;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

public class CSVtoDBDB extends DefaultDBService {

	public CSVtoDBDB(DB2400 db2400) {
		super(db2400);
	}
	
	public void einfuegen(SatzCsv satz, String lib,String file,ResultSetMetaData rsmd ) throws SQLException {
		
		String sql="insert into "+lib +"."+ file+" values(";
		for (int i = 0; i < satz.getLaenge(); i++) {
			if (i == 0) sql += "?";
			else sql += ",?";
			
		}
		sql+=")";
		// PreparedStatement erzeugen
		PreparedStatement ps = getPreparedStatement(sql);
	
		for (int i = 0; i < satz.getLaenge(); i++) {
			
			String feld = satz.getFeld(i);
			feld=feld.trim();
			if (feld.length()>0){
				// Surrounding quotes are stripped after trimming; together with the check below, a
				// field like "abc"" loses both trailing quotes and becomes abc.
				if (feld.charAt(0)=='"') feld=feld.substring(1,feld.length());	
				if (feld.length()>0 && feld.charAt(feld.length()-1)=='"') feld=feld.substring(0,feld.length()-1);	
				
			}
			
			if (feld.length()>0 && feld.charAt(feld.length()-1)=='"')feld=feld.substring(0,feld.length()-1);	
			
			
				
			int typ=rsmd.getColumnType(i+1);
			
			// Strings
			if (typ == Types.CHAR || typ == Types.VARCHAR || typ == Types.NCHAR) {
				int laenge =rsmd.getPrecision(i+1);
				// Text longer than the column precision is cut, e.g. 12 characters into CHAR(10)
				// keep the first 10.
				if (feld.length()>laenge) feld=feld.substring(0,laenge);
				ps.setString(i + 1, feld);
			}
			
			// Gepackte Dezimalen, Ganzzahlen, Fließkommazahlen...
			else if (typ == Types.INTEGER || typ == Types.BIGINT || typ == Types.DECIMAL || typ == Types.SMALLINT
					|| typ == Types.FLOAT || typ == Types.DOUBLE || typ == Types.NUMERIC){
				feld=feld.trim();
				String feld2="";
				for (int k=0;k<feld.length();k++){
					// Digits and '-' are kept, '.' is dropped as a thousands separator and ','
					// becomes the decimal point, so "1.234,56" becomes 1234.56; any other
					// character is dropped.
					if ((feld.charAt(k)>='0' && feld.charAt(k)<='9') || feld.charAt(k)=='-') feld2+=feld.charAt(k);
					else if (feld.charAt(k) == '.');
						else if (feld.charAt(k)==',')feld2+=".";
					}
				BigDecimal wert = BigDecimal.ZERO;
				try {
					// An unparsable result, such as an empty string, binds 0.
					wert = new BigDecimal(feld2);					
				} catch (Exception e) {
					
				}
				
				ps.setBigDecimal(i + 1, wert);
				}
			else ps.setObject(i + 1, feld);						
								
			}
		try {
			runUpdate(ps);
		} finally {
			ps.close();
		}
		
	}
	

}
