/*
 * Bundles the content of one mail request: the calling user number, an explicit auftrag number, a
 * dhstat code, sender, recipient and subject, three lists of heading, body and signature lines,
 * and a file name with the file content as a Base64 string. It is a plain carrier with one getter
 * and one setter per field and no validation.
 */
package com.daldetor.srvcls.model;

import java.util.ArrayList;

public class MailDaten {
	
	// mail
	private int 				chmand;		/* Aufrufender Benutzer */
	private int					auftrag;	/* Aendern: Auftrag explizit angeben */
	private String				dhstat;		/* S:Ausgangssrechner, T:Testsystem, N:Nummerierung */
	private String 				absender;	/* Absender */
	private String 				empfaenger;	/* Empfaenger */
	private String 				betreff;	/* Betreff */
	/**
	 * The three line lists have no default and stay null until set. Their getters return the
	 * stored list itself, so callers must handle null, and changes made to a returned list show up
	 * in this object.
	 */
	private ArrayList<String> 	ueberschrift;	
	private ArrayList<String> 	text;
	private ArrayList<String> 	unterschrift;
	/**
	 * dateiName and dateiBase64 are independent fields; nothing here checks that the text is valid
	 * Base64 or that a name comes with content.
	 */
	private String 				dateiName;
	private String 				dateiBase64;
	


	public int getChmand() {
		return chmand;
	}
	public void setChmand(int chmand) {
		this.chmand = chmand;
	}
	public int getAuftrag() {
		return auftrag;
	}
	public void setAuftrag(int auftrag) {
		this.auftrag = auftrag;
	}
	public String getDhstat() {
		return dhstat;
	}
	public void setDhstat(String dhstat) {
		this.dhstat = dhstat;
	}
	public String getAbsender() {
		return absender;
	}
	public void setAbsender(String absender) {
		this.absender = absender;
	}
	public String getEmpfaenger() {
		return empfaenger;
	}
	public void setEmpfaenger(String empfaenger) {
		this.empfaenger = empfaenger;
	}
	public String getBetreff() {
		return betreff;
	}
	public void setBetreff(String betreff) {
		this.betreff = betreff;
	}
	public ArrayList<String> getUeberschrift() {
		return ueberschrift;
	}
	public void setUeberschrift(ArrayList<String> ueberschrift) {
		this.ueberschrift = ueberschrift;
	}
	public ArrayList<String> getText() {
		return text;
	}
	public void setText(ArrayList<String> text) {
		this.text = text;
	}
	public ArrayList<String> getUnterschrift() {
		return unterschrift;
	}
	public void setUnterschrift(ArrayList<String> unterschrift) {
		this.unterschrift = unterschrift;
	}
	public String getDateiName() {
		return dateiName;
	}
	public void setDateiName(String dateiName) {
		this.dateiName = dateiName;
	}
	public String getDateiBase64() {
		return dateiBase64;
	}
	public void setDateiBase64(String dateiBase64) {
		this.dateiBase64 = dateiBase64;
	}

}
