/*
 * Holds one entry of a Tracking detail list: an int Sequenz and seven Strings, each with a getter
 * and setter; Sequenz starts at 0 and the Strings at null.
 */
package com.daldetor.srvcls.model;

public class TrackingDetail {

	/**
	 * Stored exactly as given; nothing in this class checks or orders entries by this value.
	 */
	private int Sequenz;
	private String Land;
	private String Ort;
	private String Statuskurz;
	private String Status;
	/**
	 * Kept as plain text, so no date parsing or format check happens here.
	 */
	private String Zeit;
	private String Code;
	private String Sendungsnummer;
	
	public int getSequenz() {
		return Sequenz;
	}
	public void setSequenz(int sequenz) {
		Sequenz = sequenz;
	}
	public String getLand() {
		return Land;
	}
	public void setLand(String land) {
		Land = land;
	}
	public String getOrt() {
		return Ort;
	}
	public void setOrt(String ort) {
		Ort = ort;
	}
	public String getStatuskurz() {
		return Statuskurz;
	}
	public void setStatuskurz(String statuskurz) {
		Statuskurz = statuskurz;
	}
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}
	public String getZeit() {
		return Zeit;
	}
	public void setZeit(String zeit) {
		Zeit = zeit;
	}
	public String getCode() {
		return Code;
	}
	public void setCode(String code) {
		Code = code;
	}
	public String getSendungsnummer() {
		return Sendungsnummer;
	}
	public void setSendungsnummer(String sendungsnummer) {
		Sendungsnummer = sendungsnummer;
	}
	
	
}
