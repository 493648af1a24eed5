/*
 * Carries what is needed to print one label: the mand, ord, pknr and seq numbers plus a printer
 * and a printclient name. The ints default to 0 and the strings to null, and nothing is checked,
 * so callers must fill every field they rely on.
 */
package com.daldetor.srvcls.model;

/**
 *
 * Daten fuer den Druck eines Labels
 * 
 */
public class PrintLabel {
	private int mand;
	private int	ord;
	private int pknr;
	private int	seq;		
	private String printer;
	private String printclient;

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
	public int getPknr() {
		return pknr;
	}
	public void setPknr(int pknr) {
		this.pknr = pknr;
	}
	public int getSeq() {
		return seq;
	}
	public void setSeq(int seq) {
		this.seq = seq;
	}
	public String getPrinter() {
		return printer;
	}
	public void setPrinter(String printer) {
		this.printer = printer;
	}
	public String getPrintclient() {
		return printclient;
	}
	public void setPrintclient(String printclient) {
		this.printclient = printclient;
	}

	
}
