package com.daldetor.srvcls.model;

/**
 * A column of a table: its name and its java.sql.Types type.
 */
public class SqlFeld {
	private String colName;
	private int typ;

	public SqlFeld(String colName, int typ) {
		this.colName = colName;
		this.typ = typ;
	}

	public String getColName() {
		return colName;
	}

	public int getTyp() {
		return typ;
	}
}
