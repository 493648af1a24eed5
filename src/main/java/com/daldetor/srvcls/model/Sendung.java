/*
 * Plain holder for three fields with a getter and setter each; the int fields start at 0 and the
 * String at null.
 */
package com.daldetor.srvcls.model;

public class Sendung {
	private int chmand;
	private int hord;
	private String dhstat;
	
	public int getChmand() {
		return chmand;
	}
	public void setChmand(int chmand) {
		this.chmand = chmand;
	}
	public int getHord() {
		return hord;
	}
	public void setHord(int hord) {
		this.hord = hord;
	}
	public String getDhstat() {
		return dhstat;
	}
	public void setDhstat(String dhstat) {
		this.dhstat = dhstat;
	}
	
	
}
