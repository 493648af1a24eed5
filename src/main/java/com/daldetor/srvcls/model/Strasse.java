package com.daldetor.srvcls.model;

/**
 * Street and house number as LasseTool.getStrasseHsnr splits them, with the flags for what is
 * missing: the street, the number, or the blank between them.
 */
public class Strasse {
	private String strasse;
	private String hausnummer;
	private boolean strasseFehlt;
	private boolean hausnrFehlt;
	private boolean blankFehlt;

	public String getStrasse() {
		return strasse;
	}

	public void setStrasse(String strasse) {
		this.strasse = strasse;
	}

	public String getHausnummer() {
		return hausnummer;
	}

	public void setHausnummer(String hausnummer) {
		this.hausnummer = hausnummer;
	}

	public boolean isStrasseFehlt() {
		return strasseFehlt;
	}

	public void setStrasseFehlt(boolean strasseFehlt) {
		this.strasseFehlt = strasseFehlt;
	}

	public boolean isHausnrFehlt() {
		return hausnrFehlt;
	}

	public void setHausnrFehlt(boolean hausnrFehlt) {
		this.hausnrFehlt = hausnrFehlt;
	}

	public boolean isBlankFehlt() {
		return blankFehlt;
	}

	public void setBlankFehlt(boolean blankFehlt) {
		this.blankFehlt = blankFehlt;
	}
}
