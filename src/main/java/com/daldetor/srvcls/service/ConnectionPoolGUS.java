/*
 * Names the supported database systems: each constant from 0 to 6 is the index of its product name
 * in the private array, and -1 marks a system not in the list.
 */
package com.daldetor.srvcls.service;

public class ConnectionPoolGUS {
	
	
	
	// Unterstützte Datenbanken
	private static final String[] databaseProductNames = new String[] {
		"DB2/NT",
		"DB2 UDB for AS/400",
		"Microsoft SQL Server",
		"Oracle",
		"MySQL",
		"DB2/Linux",
		"HSQL Database Engine"
	};
	
	// Konstanten für Datenbanktypen
	public static final int DATABASE_SYSTEM_UNKNOWN	= -1;
	public static final int DB2						= 0;
	public static final int DB2_AS400				= 1;
	public static final int MS_SQL_SERVER			= 2;
	public static final int ORACLE					= 3;
	public static final int MY_SQL					= 4;
	public static final int DB2_LINUX				= 5;
	public static final int HSQLDB					= 6;


}
