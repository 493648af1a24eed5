/*
 * Holds a GregorianCalendar together with a boolean flag; the two are set separately and never
 * checked against each other.
 */
package com.daldetor.srvcls.model;

import java.util.GregorianCalendar;

public class DateFehler {

	private GregorianCalendar date;
	private boolean fehler;
	
	public GregorianCalendar getDate() {
		return date;
	}

	public boolean isFehler() {
		return fehler;
	}

	public void setDate(GregorianCalendar date) {
		this.date = date;
	}

	public void setFehler(boolean fehler) {
		this.fehler = fehler;
	}

}
