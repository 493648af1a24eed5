/*
 * Holds an int, four Strings and a list of TrackingDetail entries, each exposed through a getter
 * and setter with no checks; the int starts at 0 and every other field at null.
 */
package com.daldetor.srvcls.model;

import java.util.ArrayList;

public class Tracking {
	
	private int Auftragsnummer;
	private String Belegnummer;
	private String BelegId;
	private String Paketdienst;
	private String Sendungsnummer;
	/**
	 * Starts as null, and setDetail stores the caller's list itself rather than a copy, so later
	 * changes to that list show through getDetail.
	 */
	private ArrayList<TrackingDetail> Detail;
	
	public int getAuftragsnummer() {
		return Auftragsnummer;
	}
	public void setAuftragsnummer(int auftragsnummer) {
		Auftragsnummer = auftragsnummer;
	}
	public String getBelegnummer() {
		return Belegnummer;
	}
	public void setBelegnummer(String belegnummer) {
		Belegnummer = belegnummer;
	}
	public String getBelegId() {
		return BelegId;
	}
	public void setBelegId(String belegId) {
		BelegId = belegId;
	}
	public String getPaketdienst() {
		return Paketdienst;
	}
	public void setPaketdienst(String paketdienst) {
		Paketdienst = paketdienst;
	}
	public String getSendungsnummer() {
		return Sendungsnummer;
	}
	public void setSendungsnummer(String sendungsnummer) {
		Sendungsnummer = sendungsnummer;
	}
	public ArrayList<TrackingDetail> getDetail() {
		return Detail;
	}
	public void setDetail(ArrayList<TrackingDetail> detail) {
		Detail = detail;
	}

}
