/*
 * Carries the data of one label: the int mand and ord, a dhstat code, a func type, a printer name,
 * a list of EtikettZeile text lines, and the cut and balken strings. Fields pass only through
 * getters and setters and get no defaults, so every reference field, including the line list,
 * stays null until it is assigned.
 */
package com.daldetor.srvcls.model;

import java.util.ArrayList;

public class Etikett {

	private int 					mand;						// Mandant / Organisation
	private int			  			ord;						// Ordnungskennziffer
	private String					dhstat;						// S: Standardeikett, T: Testetikett F: File-Etikett
	private String 					func;						// Hier evtl. Funktionstyp eingeben (BatchEtiketten)
	private String 					printer;					// Printer (File-Etiketten)
	private ArrayList<EtikettZeile> zeilen;						// ArrayList mit Textzeilen
	private String					cut;						// Y: Abschneiden
	private String					balken;						// Als Balken aufdrucken

	public int getMand() {
		return mand;
	}
	public void setMand(int mand) {
		this.mand = mand;
	}
	public int getOrd() {
		return ord;
	}
	public void setOrd(int ord) {
		this.ord = ord;
	}
	public String getDhstat() {
		return dhstat;
	}
	public void setDhstat(String dhstat) {
		this.dhstat = dhstat;
	}
	public String getFunc() {
		return func;
	}
	public void setFunc(String func) {
		this.func = func;
	}
	public String getPrinter() {
		return printer;
	}
	public void setPrinter(String printer) {
		this.printer = printer;
	}
	/**
	 * Returns the stored list object itself, so a caller that adds lines to it changes this label
	 * directly.
	 */
	public ArrayList<EtikettZeile> getZeilen() {
		return zeilen;
	}
	public void setZeilen(ArrayList<EtikettZeile> zeilen) {
		this.zeilen = zeilen;
	}
	public String getCut() {
		return cut;
	}
	public void setCut(String cut) {
		this.cut = cut;
	}
	public String getBalken() {
		return balken;
	}
	public void setBalken(String balken) {
		this.balken = balken;
	}
}
