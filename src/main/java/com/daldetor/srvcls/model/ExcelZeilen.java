package com.daldetor.srvcls.model;

import java.util.ArrayList;

//Allgemeine Excel Zeilen fuer jede beliebige Zelle. 
public class ExcelZeilen {

	/**
	 * Parallel lists as in ExcelZeile, one entry per row; row formats are kept apart from the cell
	 * formats inside each ExcelZeile.
	 */
	private ArrayList zeilen		 	= new ArrayList();
	private ArrayList kursiv			= new ArrayList();
	private ArrayList unterstrichen		= new ArrayList();
	private ArrayList fett 			 	= new ArrayList();
	private ArrayList	hoehe 			= new ArrayList();
  
	/**
	 * Zeile hinzufuegen (ExcelZeile); jede Zelle ohne Format
	 * @param zeile
	 */
	public void addZeile(ExcelZeile zeile) {
		// null formats mean the row has no format of its own.
		zeilen.add		(zeile);
		kursiv.add		(null);
		unterstrichen.add(null);
		fett.add		(null);
		hoehe.add		(null);
	};

	/**
	 * Zeile hinzufuegen (ExcelZeile); jede Zelle mit Format
	 * @param zeile
	 * @param kursiv  			true: kursiv
	 * @param unterstrichen 	true: unterstrichen
	 * @param fett 				true: fett
	 * @param hoehe 			Schrifthöhe
	 */
	public void addZeile(ExcelZeile zeile, boolean kursiv, boolean unterstrichen, boolean fett, short hoehe) {
		this.zeilen.add			(zeile);
		this.kursiv.add			( new Boolean(kursiv));
		this.unterstrichen.add	( new Boolean(unterstrichen));
		this.fett.add			( new Boolean(fett));
		this.hoehe.add			( new Short(hoehe));
	};
  

	/**
	 * Zeile abfragen
	 * @param index
	 * @return Zeile oder <code>null</code>
	 */
	public ExcelZeile getZeile(int index) {
		  ExcelZeile zeile = null;
		  
		  // An index at or past the end gives null rather than an exception.
		  if (index < zeilen.size() ) {
			  zeile = (ExcelZeile) zeilen.get(index);
		  }
		  
		  return zeile;
	}

	/**
	 * Kursiv abfragen; <code>null</code>: nicht kursiv
	 * @return Format der Zeile oder <code>null</code>
	 */
	public Boolean getKursiv(int index) {
		Boolean boo = null;
		if (index<zeilen.size()) {
			boo = (Boolean) kursiv.get(index);
		}
		return boo;
	}

	/**
	 * Underscore abfragen; <code>null</code>: nicht unterstrichen
	 * @return Format der Zeile oder <code>null</code>
	 */
	public Boolean getUnterstrichen(int index) {
		Boolean boo = null;
		if (index<zeilen.size()) {
			boo = (Boolean) unterstrichen.get(index);
		}
		return boo;
	}

	/**
	 * fett abfragen; <code>null</code>: nicht fett
	 * @return Format der Zeile oder <code>null</code>
	 */
	public Boolean getFett(int index) {
		Boolean boo = null;
		if (index<zeilen.size()) {
			boo = (Boolean) fett.get(index);
		}
		return boo;
	}

	/**
	 * Höhe abfragen; <code>null</code>: nicht vorgesehen
	 * @return Schrifthöhe der Zeile oder <code>null</code>
	 */
	public Short getHoehe(int index) {
		Short shrt = null;
		if (index<zeilen.size()) {
			shrt = (Short) hoehe.get(index);
		}
		return shrt;
	}

	/**
	 * Anzahl an Zeilen abfragen
	 * @return Anzahl an Zeilen
	 */
	public int getAnzahlZeilen() {
		// Counts zeilen; the format lists have the same length since both addZeile methods append
		// to all five.
		return zeilen.size();
	}
	
}
