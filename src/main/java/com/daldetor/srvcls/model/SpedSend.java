/*
 * Plain holder for two int fields and six String fields with a getter and setter each. The ints
 * start at 0 and the Strings at null, and nothing is checked or converted on the way in or out.
 */
package com.daldetor.srvcls.model;

public class SpedSend {
	private int mand;
	private int ord;
	private String del;
	private String stat;
	private String func;
	private String client;
	private String printer;
	private String cut;

	public int getMand() {
		return mand;
	}

	public void setMand(int mand) {
		this.mand = mand;
	}

	public int getOrd() {
		return ord;
	}

	public void setOrd(int ord) {
		this.ord = ord;
	}

	public String getDel() {
		return del;
	}

	public void setDel(String del) {
		this.del = del;
	}

	public String getStat() {
		return stat;
	}

	public void setStat(String stat) {
		this.stat = stat;
	}

	public String getFunc() {
		return func;
	}

	public void setFunc(String func) {
		this.func = func;
	}

	public String getClient() {
		return client;
	}

	public void setClient(String client) {
		this.client = client;
	}

	public String getPrinter() {
		return printer;
	}

	public void setPrinter(String printer) {
		this.printer = printer;
	}

	public String getCut() {
		return cut;
	}

	public void setCut(String cut) {
		this.cut = cut;
	}

}
