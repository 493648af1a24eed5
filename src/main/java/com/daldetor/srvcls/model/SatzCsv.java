/*
 * Record of fixed length that holds its fields by position as strings, all starting empty; a read
 * at or past the length gives an empty string, and a write there is ignored.
 */
package com.daldetor.srvcls.model;

public class SatzCsv extends Satz {

	private String[] felder;
	private int laenge;
	
	public SatzCsv(int laenge) {
		felder = new String[laenge];
		for(int i=0; i<laenge; i++){
			felder[i] = "";
		}
		this.laenge = laenge;
	}

	public String getFeld(int i) {
		if(i < laenge) {
			return felder[i];
		} else {
			return "";
		}
	}

	public int getLaenge() {
		return laenge;
	}

	public void setFeld(String string, int i) {
		if(i < laenge){
			felder[i] = string;
		}
	}
}
