package com.daldetor.srvcls.service;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.UUID;

/**
 * Fresh in-memory HSQLDB databases, in IBM i DB2 or SQL Server syntax, optionally holding the
 * ERP tables of stubs/sql/erp.sql. With close_result, a statement run again closes its open result
 * set, as the drivers of IBM i and SQL Server do.
 */
public class TestDb {

	public static Connection neu(String syntax) throws SQLException {
		return DriverManager.getConnection("jdbc:hsqldb:mem:" + UUID.randomUUID() + ";sql.syntax_" + syntax + "=true;close_result=true", "SA", "");
	}

	public static Connection erp(String syntax) throws Exception {
		Connection c = neu(syntax);
		String text = Files.readString(Path.of("stubs/sql/erp.sql")).replaceAll("(?m)^--.*$", "");
		sql(c, text.split(";"));
		return c;
	}

	public static void sql(Connection c, String... befehle) throws SQLException {
		try (Statement s = c.createStatement()) {
			for (String b : befehle)
				if (!b.isBlank())
					s.execute(b);
		}
	}
}
