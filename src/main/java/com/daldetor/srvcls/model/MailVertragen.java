/*
 * Carries the input for one mail request with check data: the calling user, auftrag and dhstat, a
 * belegnummer and sendungsnr to check, sender and recipient mail addresses, recipient name and
 * address, a paletten count, a BigDecimal gewicht and a text. The field comments group these
 * values by use, but the class enforces none of those groups. Any reference field can therefore be
 * null whatever the request, and each value is only read and written through its own getter and
 * setter.
 */
package com.daldetor.srvcls.model;

import java.math.BigDecimal;

public class MailVertragen {
	
	//Mail
	private int 		chmand;		/* Aufrufender Benutzer */
	private int			auftrag;	/* Aendern: Auftrag explizit angeben */
	private String		dhstat;		/* S:Ausgangssrechner, T: Testrechner, N: Nummerierung */

	// Fuer die Pruefung muss folgendes uebergeben werden:
	private String belegnummer;		// Zu pruefende Belegnummer
	private String sendungsnr;		// Validierung bzw. Ermittlung anhand der Sendungsnummer

	// Nur bei tatsaechlichen Mailversand
	private String absenderMail;
	/**
	 * Both mail addresses are kept as plain strings without any format check.
	 */
	private String empfaengerMail;
	
	// Fuer Frachtbriefvorbereitung
	private String name;			// Empfanger
	private String strasse;			// Empfaenger
	private String plz;				// Empfaenger
	private String ort;				// Empfaenger
	/**
	 * paletten is an int that defaults to 0, so an unset count cannot be told apart from zero;
	 * gewicht, as a BigDecimal, stays null until set.
	 */
	private int paletten;			// Keine Menge
	private BigDecimal gewicht;
	
	// Dokument
	private String textVertragen;
	
	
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
	public String getBelegnummer() {
		return belegnummer;
	}
	public void setBelegnummer(String belegnummer) {
		this.belegnummer = belegnummer;
	}
	public String getSendungsnr() {
		return sendungsnr;
	}
	public void setSendungsnr(String sendungsnr) {
		this.sendungsnr = sendungsnr;
	}
	public String getAbsenderMail() {
		return absenderMail;
	}
	public void setAbsenderMail(String absenderMail) {
		this.absenderMail = absenderMail;
	}
	public String getEmpfaengerMail() {
		return empfaengerMail;
	}
	public void setEmpfaengerMail(String empfaengerMail) {
		this.empfaengerMail = empfaengerMail;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getStrasse() {
		return strasse;
	}
	public void setStrasse(String strasse) {
		this.strasse = strasse;
	}
	public String getPlz() {
		return plz;
	}
	public void setPlz(String plz) {
		this.plz = plz;
	}
	public String getOrt() {
		return ort;
	}
	public void setOrt(String ort) {
		this.ort = ort;
	}
	public int getPaletten() {
		return paletten;
	}
	public void setPaletten(int paletten) {
		this.paletten = paletten;
	}
	public BigDecimal getGewicht() {
		return gewicht;
	}
	public void setGewicht(BigDecimal gewicht) {
		this.gewicht = gewicht;
	}
	public String getTextVertragen() {
		return textVertragen;
	}
	public void setTextVertragen(String textVertragen) {
		this.textVertragen = textVertragen;
	}

}
