/*
 * Loads a delimited text file into one table. A constructor opens or receives a DB2400 connection
 * and reads the target table's column metadata. run optionally empties the table and inserts each
 * parsed record through CSVtoDBDB, and terminate closes the connection. The table's column count
 * is the number of fields expected per line, and the metadata decides how each field is bound.
 */
package com.daldetor.srvcls.service;

import com.daldetor.srvcls.control.DefaultController;
import com.daldetor.srvcls.model.Benutzer;
import com.daldetor.srvcls.model.SatzCsv;

import java.io.IOException;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;

public class CSVtoDB extends DefaultController {
	
	private DB2400 db2400; 
	
	private String 	trennzeichen;	// Trennzeichen zwischen den Feldern
	/**
	 * Column count of the target table, passed to the CSV reader as the field count; stays 0 if
	 * reading the metadata failed, because constructors only print that exception.
	 */
	private int laengecsv;
	private String charset="UTF-8";
	private String lib;
	private String file;
	private CSVtoDBDB db;
	private boolean loesch;
	private String pathfilecsv;
	private ResultSetMetaData rsmd;
	private String typdb="DB2400";
	
	public CSVtoDB (String pathfilecsv,String lib, String file,boolean loesch, String trennzeichen, String charset)  throws ClassNotFoundException{  
		this.pathfilecsv =pathfilecsv;
		this.lib= lib;
		this.file=file;
		this.loesch=loesch;
		this.trennzeichen= trennzeichen;	
		if (charset!=null)this.charset=charset;
		
		try {
			
			Benutzer b=getStdUser();
			// Connection choice: without a standard user, the local system; with driver, URL and
			// schema, that generic JDBC connection; otherwise SERVER with the user's credentials.
			if (b==null) this.db2400= new DB2400("localhost",false); 
			else if (b.getDriver()!=null && 
					b.getUrl()!=null && 
					b.getSchema()!=null)this.db2400= new DB2400(new String[]{b.getDriver()},b.getUrl(),b.getUser(),b.getPassword(),b.getSchema());
				else this.db2400= new DB2400(SERVER,b.getUser(),b.getPassword());
		
			
			this.db=new CSVtoDBDB(db2400);
			this.rsmd =db.getMetaData(lib, file);
			this.laengecsv=rsmd.getColumnCount();	
			
		} catch (SQLException e) {
			e.printStackTrace();
		}  
		
	}
	
	
	public CSVtoDB (DB2400 db2400,String pathfilecsv,String lib, String file,boolean loesch, String trennzeichen)  throws ClassNotFoundException{  
		this.db2400= db2400;
		this.pathfilecsv =pathfilecsv;
		this.lib= lib;
		this.file=file;
		this.loesch=loesch;
		this.trennzeichen= trennzeichen;	
		
		try {
			this.db=new CSVtoDBDB(db2400);
			this.rsmd =db.getMetaData(lib, file);
			this.laengecsv=rsmd.getColumnCount();		
			
		} catch (SQLException e) {
			e.printStackTrace();
		}  
	}
	/**
	 * Sets no file path, so setPathfilecsv must be called before run; the charset stays UTF-8.
	 */
	public CSVtoDB (DB2400 db2400,String lib, String file,boolean loesch, String trennzeichen)  throws ClassNotFoundException{
		this.db2400= db2400;
		this.lib= lib;
		this.file=file;
		this.loesch=loesch;
		this.trennzeichen= trennzeichen;	
		
		try {
			this.db=new CSVtoDBDB(db2400);
			this.rsmd =db.getMetaData(lib, file);
			this.laengecsv=rsmd.getColumnCount();		
			
		} catch (SQLException e) {
			e.printStackTrace();
		}  
	}
	
	public void run() {
		
		
		
		int satznr = 0;	// Satznummer für Testzwecke
		FileCsv csv=new FileCsv();
		try {
			// With the delete flag set, every existing row is removed before any record is
			// inserted.
			if (loesch)db.runUpdate("delete from "+lib+"."+file);
				
			ArrayList liste= csv.readCsv2(this.pathfilecsv, this.trennzeichen, this.laengecsv,this.charset);
				
			for (int i=0; i<liste.size(); i++) {
				
				satznr = i + 1;
				SatzCsv satz =(SatzCsv)liste.get(i);
				db.einfuegen(satz,lib, file,this.rsmd);
			}
				
				
			
			
		} catch (IOException e) {
			
			// satznr is the 1-based number of the record whose insert failed and stopped the loop,
			// or 0 if deleting or reading the file failed.
			System.out.println(satznr);
			e.printStackTrace();
		}catch (SQLException e1) {
			System.out.println(satznr);
			e1.printStackTrace();
		}
	}
	
	
	public void setPathfilecsv(String pathfilecsv) {
		this.pathfilecsv = pathfilecsv;
	}


	@Override
	public void terminate() {
		
		this.db2400.disconnect();
		super.terminate();
	}
	public static void main(String[] args) {
		// At least five arguments are needed, and an optional sixth sets the charset; with fewer,
		// the usage text and the given arguments are printed and the program exits with status 0.
		if (args.length < 5) {

			String outString 
			= "Es müssen 5 Parameter übergeben werden: Pfad+Dateiname der csv-Datei, "
					+ "Bibliothek Ziel, Datei Ziel, löschen (J/N), Trennzeichen";

			System.out.println(outString);
			for (int i=0; i<args.length; i++) System.out.println(args[i]);
			System.exit(0);
			return;
		}
		
		
		String pathfilecsv=args[0].trim();
		String lib=args[1].trim();
		String file=args[2].trim();
		String loeschs=args[3];
		String trennzeichen=  args[4];
		String charset =null;
		if (args.length > 5)charset =  args[5];
		
		boolean loesch=false;
		// Only an exact "J", ignoring surrounding spaces, turns deletion on; "j" or "Y" leaves it
		// off.
		if (loeschs.trim().equals("J"))loesch=true;
		
		
		try {
			CSVtoDB c =new CSVtoDB(pathfilecsv, lib,  file, loesch,  trennzeichen,charset);
			c.run();
			c.terminate();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
}
