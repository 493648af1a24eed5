/*
 * Holds one record made of a name, the two path strings pfad and ppfad, an isVerz flag, a java.sql
 * date and time, and a length. It can print a short name block to the console or to a PrintWriter.
 * The full constructor trims name, pfad and ppfad, but the setters store values as given, so only
 * constructor input is sure to be trimmed.
 */
package com.daldetor.srvcls.model;

import java.io.PrintWriter;

public class DatE{

	private String 	name;
	private String 	pfad;    
	private String 	ppfad;   
	private boolean isVerz;
      
	private long 	laenge ;
	protected java.sql.Date datum = null;
	protected java.sql.Time  uhrz = null;

	/**
	 * Calls trim on name, pfad and ppfad, so a null for any of them throws a NullPointerException;
	 * datum and uhrz may be null.
	 */
	public DatE(String name, String pfad, String ppfad, boolean isVerz, java.sql.Date datum, java.sql.Time   uhrz, long laenge) {
		super();
		this.name = name.trim();
		this.pfad = pfad.trim();
		this.ppfad = ppfad.trim();
		this.isVerz = isVerz;
		this.datum = datum;
		this.uhrz = uhrz;
		this.laenge = laenge;
	}

	/**
	 * Starts with empty strings, false, zero and a null date and time, so the three string getters
	 * return non-null values until a setter stores null.
	 */
	public DatE() {
		super();
		this.name = "";
		this.pfad = "";
		this.ppfad = "";
		this.isVerz = false;
	
		this.laenge = 0;
		this.datum = null;
		this.uhrz = null;
	
	
	}
	
	public String getName (){ 
		return name; 
	}
	
	public String getPfad (){ 
		return pfad; 
	}
	
	public String getPpfad (){ 
		return ppfad; 
	}
	
	public boolean getIsVerz (){ 
		return isVerz; 
	}
	
	public java.sql.Date	getDatum()  { 
			return datum; 
		}
	
	public java.sql.Time	getUhrz ()  { 
		return uhrz; 
	}
	
	public long 	getLaenge ()  { 
		return laenge; 
	}





	public void setName (String inName){
		name = inName;
	}
	
	public void setPfad (String inPfad){
		pfad = inPfad;
	}
	
	public void setPpfad (String inPpfad){
		ppfad = inPpfad;
	}
	
	public void setIsVerz(boolean inIsVerz){
		isVerz = inIsVerz;
	}
	
	public void setDatum (java.sql.Date inDatum){
		datum = inDatum;
	}
	
	public void setUhrz (java.sql.Time inUhrz){
		uhrz = inUhrz;
	}
	
	public void setLaenge (long inLaenge){
		laenge = inLaenge;
	}
	
	/**
	 * Returns only the name, so string concatenation or printing of the object shows the name
	 * alone.
	 */
	public String toString(){
		return name;
	} 	

	public void display() {
		System.out.println("--------------------------");
		System.out.println("Name........: " + name);
	}


	/**
	 * Flushes after the block so the text is pushed through at once; the writer itself stays open
	 * for the caller.
	 */
	public void print(PrintWriter pw){
		pw.println("--------------------------");
		pw.println("Name........: " + name);
		pw.println();
		pw.flush();
	}	
}
