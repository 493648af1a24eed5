/*
 * Checks how Statements rewrites SQL for each database. limitStmt adds the row limit in the form
 * each dialect uses, and with its last argument true also a read-only or NOLOCK clause.
 * readonlyStmt adds SQL Server NOLOCK hints to reading statements and leaves others unchanged, and
 * removeSchema strips the schema part from a table name.
 */
package com.daldetor.srvcls.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class StatementsTest {

	/**
	 * The system info handed to readonlyStmt in every NOLOCK case.
	 */
	private static final SystemInfoGus MSSQL = new SystemInfoGus(1, "OSDB", null);

	@Test
	void zeilenlimitJeDatenbank() {
		// The trailing semicolon is missing from every expected result, so limitStmt removes it.
		String q = "SELECT A FROM T WHERE X = 1;";
		// The limit is the offset plus the count, so 10 + 5 gives 15 rows. Even MySQL gets "LIMIT
		// 0, 15" rather than an offset of 10, which leaves skipping the first rows to the caller.
		assertEquals("SELECT A FROM T WHERE X = 1 FETCH FIRST 15 ROWS ONLY FOR FETCH ONLY", Statements.limitStmt(ConnectionPoolGUS.DB2, q, 10, 5, true));
		assertEquals("SELECT A FROM T WHERE X = 1 OPTIMIZE FOR 15 ROWS FOR READ ONLY", Statements.limitStmt(ConnectionPoolGUS.DB2_AS400, q, 10, 5, true));
		// For SQL Server the limit goes in as TOP right after SELECT, and the true flag adds a
		// NOLOCK hint to the table.
		assertEquals("SELECT TOP 15 A FROM T WITH (NOLOCK) WHERE X = 1 OPTION (FAST 15)", Statements.limitStmt(ConnectionPoolGUS.MS_SQL_SERVER, q, 10, 5, true));
		assertEquals("SELECT * FROM (SELECT A FROM T WHERE X = 1) WHERE ROWNUM <= 15", Statements.limitStmt(ConnectionPoolGUS.ORACLE, q, 10, 5, true));
		assertEquals("SELECT A FROM T WHERE X = 1 LIMIT 0, 15", Statements.limitStmt(ConnectionPoolGUS.MY_SQL, q, 10, 5, true));
		assertEquals("SELECT A FROM T WHERE X = 1 LIMIT 15 FOR FETCH ONLY", Statements.limitStmt(ConnectionPoolGUS.HSQLDB, q, 10, 5, true));
		// With a count of 0 and the flag false, only the semicolon is removed.
		assertEquals("SELECT A FROM T WHERE X = 1", Statements.limitStmt(ConnectionPoolGUS.DB2_AS400, q, 10, 0, false));

		// With UNION, the whole statement is wrapped in a derived table named LIMITRESULT. The
		// ORDER BY moves outside that table, and each SELECT gets its own NOLOCK hint.
		assertEquals("SELECT TOP 5 * FROM (SELECT A FROM T WITH (NOLOCK) UNION SELECT A FROM U WITH (NOLOCK)) AS LIMITRESULT ORDER BY A OPTION (FAST 5)",
			Statements.limitStmt(ConnectionPoolGUS.MS_SQL_SERVER, "SELECT A FROM T UNION SELECT A FROM U ORDER BY A", 0, 5, true));
		assertEquals("SELECT TOP 5 * FROM (SELECT A FROM T UNION SELECT A FROM U) AS LIMITRESULT OPTION (FAST 5)",
			Statements.limitStmt(ConnectionPoolGUS.MS_SQL_SERVER, "SELECT A FROM T UNION SELECT A FROM U", 0, 5, false));
		// A statement that already has TOP keeps its own limit, and only the FAST hint is added.
		assertEquals("SELECT TOP 3 A FROM T OPTION (FAST 5)", Statements.limitStmt(ConnectionPoolGUS.MS_SQL_SERVER, "SELECT TOP 3 A FROM T", 0, 5, false));
		// After DISTINCT no TOP is inserted either; only the FAST hint is added.
		assertEquals("SELECT DISTINCT A FROM T OPTION (FAST 5)", Statements.limitStmt(ConnectionPoolGUS.MS_SQL_SERVER, "SELECT DISTINCT A FROM T", 0, 5, false));
		// UNION in lower case or on a line of its own limits the whole statement as well.
		assertEquals("SELECT TOP 5 * FROM (SELECT A FROM T\nunion\nSELECT A FROM U) AS LIMITRESULT OPTION (FAST 5)",
			Statements.limitStmt(ConnectionPoolGUS.MS_SQL_SERVER, "SELECT A FROM T\nunion\nSELECT A FROM U", 0, 5, false));
	}

	@Test
	void nolockHinweise() {
		// Each table in a comma-separated FROM list gets its own hint.
		assertEquals("SELECT A FROM S.T WITH (NOLOCK), S.U WITH (NOLOCK) WHERE 1=1", Statements.readonlyStmt(MSSQL, "SELECT A FROM S.T, S.U WHERE 1=1"));
		// When an alias is written with AS, the hint goes after the alias.
		assertEquals("SELECT A FROM T AS X WITH (NOLOCK) WHERE 1=1", Statements.readonlyStmt(MSSQL, "SELECT A FROM T AS X WHERE 1=1"));
		assertEquals("SELECT A FROM T X WITH (NOLOCK) ORDER BY A", Statements.readonlyStmt(MSSQL, "SELECT A FROM T X ORDER BY A"));
		assertEquals("SELECT A FROM T WITH (NOLOCK) INNER JOIN U WITH (NOLOCK) ON T.A = U.A LEFT JOIN V AS W WITH (NOLOCK) ON W.A = T.A",
			Statements.readonlyStmt(MSSQL, "SELECT A FROM T INNER JOIN U ON T.A = U.A LEFT JOIN V AS W ON W.A = T.A"));
		// The hint goes after a join's alias written without AS; JOIN inside a longer name is no join.
		assertEquals("SELECT A FROM T WITH (NOLOCK) JOIN U X WITH (NOLOCK) ON T.A = X.A",
			Statements.readonlyStmt(MSSQL, "SELECT A FROM T JOIN U X ON T.A = X.A"));
		assertEquals("SELECT JOINDATE FROM T WITH (NOLOCK)", Statements.readonlyStmt(MSSQL, "SELECT JOINDATE FROM T"));
		// Left alone: an alias without AS at the end of a comma list, and statements that do not read.
		assertEquals("SELECT A FROM T, U X WHERE 1=1", Statements.readonlyStmt(MSSQL, "SELECT A FROM T, U X WHERE 1=1"));
		// Statements that do not read, such as UPDATE, come back unchanged.
		assertEquals("UPDATE T SET A = 1", Statements.readonlyStmt(MSSQL, "UPDATE T SET A = 1"));
		// Both the slash and the dot are accepted as the separator between schema and table.
		assertEquals("TAB", Statements.removeSchema("LIB/TAB"));
		assertEquals("TAB", Statements.removeSchema("LIB.TAB"));
	}
}
