/*
 * Holds a table name together with the names of its mand field and its create-date and change-date
 * fields, four int type codes and a fibuMand flag. The four-argument constructor fills the four
 * names and clears fibuMand but leaves all four type codes at 0, so they must be set through their
 * setters when needed. The no-argument constructor leaves every field at its Java default.
 */
package com.daldetor.srvcls.model;

public class FeldPropGus {

	private String		tabelle;
	private String		feldMand;
	private boolean		fibuMand;			//Wird fuer Fibu separat ermittelt
	private String		feldCreateDate;
	private String		feldChangeDate;
	/**
	 * The z variants are separate codes, set independently of typCreateDate and typChangeDate;
	 * nothing here ties the four values together.
	 */
	private int			typCreateDate;
	private int			typChangeDate;
	private int			typCreateDatez;
	private int			typChangeDatez;

	public FeldPropGus() {
		super();
	}

	public FeldPropGus(
		String		tabelle,
		String		feldMand,
		String		feldCreateDate,
		String		feldChangeDate
		) {
		super();
		this.tabelle 		= tabelle;
		this.feldMand 		= feldMand;
		this.feldCreateDate	= feldCreateDate;	
		this.feldChangeDate	= feldChangeDate;	
		// Setting fibuMand to false matches its default; afterwards only setFibuMand changes it.
		fibuMand = false;
	}

	public String getTabelle() {
		return tabelle;
	}

	public void setTabelle(String tabelle) {
		this.tabelle = tabelle;
	}

	public String getFeldMand() {
		return feldMand;
	}

	public void setFeldMand(String feldMand) {
		this.feldMand = feldMand;
	}

	public String getFeldCreateDate() {
		return feldCreateDate;
	}

	public void setFeldCreateDate(String feldCreateDate) {
		this.feldCreateDate = feldCreateDate;
	}

	public String getFeldChangeDate() {
		return feldChangeDate;
	}

	public void setFeldChangeDate(String feldChangeDate) {
		this.feldChangeDate = feldChangeDate;
	}

	public int getTypCreateDate() {
		return typCreateDate;
	}

	public void setTypCreateDate(int typCreateDate) {
		this.typCreateDate = typCreateDate;
	}

	public int getTypChangeDate() {
		return typChangeDate;
	}

	public void setTypChangeDate(int typChangeDate) {
		this.typChangeDate = typChangeDate;
	}

	public int getTypCreateDatez() {
		return typCreateDatez;
	}

	public void setTypCreateDatez(int typCreateDatez) {
		this.typCreateDatez = typCreateDatez;
	}

	public int getTypChangeDatez() {
		return typChangeDatez;
	}

	public void setTypChangeDatez(int typChangeDatez) {
		this.typChangeDatez = typChangeDatez;
	}


	public boolean isFibuMand() {
		return fibuMand;
	}


	public void setFibuMand(boolean fibuMand) {
		this.fibuMand = fibuMand;
	}

}
