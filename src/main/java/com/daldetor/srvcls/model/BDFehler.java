/*
 * Holds a BigDecimal together with a boolean flag in one object; the setters store both unchecked
 * and unlinked.
 */
package com.daldetor.srvcls.model;

import java.math.BigDecimal;

public class  BDFehler{
	
	private java.math.BigDecimal bd;
	private boolean fehler;
	
	public BigDecimal getBd() {
		return bd;
	}

	public boolean isFehler() {
		return fehler;
	}

	public void setBd(BigDecimal bd) {
		this.bd = bd;
	}

	public void setFehler(boolean fehler) {
		this.fehler = fehler;
	}

}
