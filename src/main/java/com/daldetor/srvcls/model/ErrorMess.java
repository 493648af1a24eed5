/*
 * Holds two boolean flags, both starting false, and a message that starts empty rather than null,
 * so reading it needs no null check until a setter stores null.
 */
package com.daldetor.srvcls.model;

public class ErrorMess {
	private boolean 	fehler 	 	= false;
	private boolean 	warnung	 	= false;
	private String 		message	 	= "";

	public boolean isFehler() {
		return fehler;
	}


	public String getMessage() {
		return message;
	}


	public boolean isWarnung() {
		return warnung;
	}


	public void setFehler(boolean fehler) {
		this.fehler = fehler;
	}


	public void setMessage(String message) {
		this.message = message;
	}


	public void setWarnung(boolean warnung) {
		this.warnung = warnung;
	}


}
