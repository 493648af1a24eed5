package com.daldetor.srvcls.model;

import java.math.BigDecimal;
import java.util.ArrayList;

//Allgemeines für eine Excel Zeile
public class ExcelZeile {

	// String oder BigDecimal
	private ArrayList 	zeile			= new ArrayList();
	/**
	 * All five lists are parallel: every addFeld appends to each of them, so index i means the
	 * same field everywhere.
	 */
	private ArrayList 	kursiv			= new ArrayList();
	private ArrayList 	unterstrichen	= new ArrayList();
	private ArrayList 	fett 			= new ArrayList();
	private ArrayList	hoehe 			= new ArrayList();

	/**
	 *  Feld hinzufuegen (String); ohne Format
	 * @param feldInhalt	Inhalt des Feldes
	 */
	public void addFeld(String feldInhalt) {
		// null in the format lists marks a field without formatting.
		zeile.add		(feldInhalt);
		kursiv.add		(null);
		unterstrichen.add(null);
		fett.add		(null);
		hoehe.add		(null);
	};
	
	/**
	 * Feld hinzufuegen (String); mit Format
	 * @param feldInhalt		Inhalt des Feldes
	 * @param kursiv  			true: kursiv
	 * @param unterstrichen 	true: unterstrichen
	 * @param fett 				true: fett
	 * @param hoehe 			Schrifthoehe
	 */
	public void addFeld(String feldInhalt, boolean kursiv, boolean unterstrichen, boolean fett, short hoehe) {
		this.zeile.add			(feldInhalt);
		// Wrapped values let a formatted false be told apart from an unformatted null.
		this.kursiv.add			( new Boolean(kursiv));
		this.unterstrichen.add	( new Boolean(unterstrichen));
		this.fett.add			( new Boolean(fett));
		this.hoehe.add			( new Short(hoehe));
	};

	/**
	 * Feld hinzufuegen (BigDecimal); ohne Format
	 * @param feldInhalt	Inhalt des Feldes
	 */
	public void addFeld(BigDecimal feldInhalt) {
		zeile.add		(feldInhalt);
		kursiv.add		(null);
		unterstrichen.add(null);
		fett.add		(null);
		hoehe.add		(null);
	};

	/**
	 * Feld hinzufuegen (BigDecimal); mit Format
	 * @param feldInhalt		Inhalt des Feldes
	 * @param kursiv  			true: kursiv
	 * @param unterstrichen 	true: unterstrichen
	 * @param fett 				true: fett
	 * @param hoehe 			Schrifthoehe
	 */
	public void addFeld(BigDecimal feldInhalt, boolean kursiv, boolean unterstrichen, boolean fett, short hoehe) {
		this.zeile.add			(feldInhalt);
		this.kursiv.add			( new Boolean(kursiv));
		this.unterstrichen.add	( new Boolean(unterstrichen));
		this.fett.add			( new Boolean(fett));
		this.hoehe.add			( new Short(hoehe));
	};

	/**
	 * Zeile abfragen
	 * @return Liste der Feldinhalte
	 */
	public ArrayList getZeile() {

		// Returns the live list; adding through it bypasses the parallel format lists.
		return zeile;
	}

	/**
	 * Kursiv abfragen; <code>null</code>: nicht kursiv
	 * @return Format des Feldes oder <code>null</code>
	 */
	public Boolean getKursiv(int index) {
		Boolean boo = null;
		// An index at or past the row end gives null, the same as an unformatted field.
		if (index<zeile.size()) {
			boo = (Boolean) kursiv.get(index);
		}
		return boo;
	}

	/**
	 * Underscore abfragen; <code>null</code>: nicht unterstrichen
	 * @return Format des Feldes oder <code>null</code>
	 */
	public Boolean getUnterstrichen(int index) {
		Boolean boo = null;
		if (index<zeile.size()) {
			boo = (Boolean) unterstrichen.get(index);
		}
		return boo;
	}

	/**
	 * fett abfragen; <code>null</code>: nicht fett
	 * @return Format des Feldes oder <code>null</code>
	 */
	public Boolean getFett(int index) {
		Boolean boo = null;
		if (index<zeile.size()) {
			boo = (Boolean) fett.get(index);
		}
		return boo;
	}

	/**
	 * Hoehe abfragen; <code>null</code>: nicht vorgesehen
	 * @return Schrifthoehe des Feldes oder <code>null</code>
	 */
	public Short getHoehe(int index) {
		Short shrt = null;
		if (index<zeile.size()) {
			shrt = (Short) hoehe.get(index);
		}
		return shrt;
	}

}
