/*
 * Plain holder for an int mand number, an sb string and a password string, each read and written
 * through its own getter and setter.
 */
package com.daldetor.srvcls.model;

public class CharUser {
	private int 	mand; 			// Mandant
	private String 	sb; 			// Sachbearbeiter
	private String	password;

	public int getMand() {
		return mand;
	}
	public String getSb() {
		return sb;
	}
	public void setMand(int i) {
		mand = i;
	}
	public void setSb(String string) {
		sb = string;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String string) {
		password = string;
	}

}
