/*
 * Tests the static table helpers of SuperController against a small in-memory HSQLDB table, the
 * change events of a SuperTableModel subclass, and a Db2400Controller that takes its connection
 * and library from the user profile written by TestProfil. The table T has two rows, and the
 * second has a NULL name so that the null handling of the helpers can be seen.
 */
package com.daldetor.srvcls.control;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.daldetor.srvcls.model.SuperTableModel;
import com.daldetor.srvcls.service.DefaultDBService;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ControllerTest {

	private Connection c;

	@BeforeEach
	void datenbank() throws Exception {
		// The in-memory database is reached by name, so it outlives a single connection;
		// aufraeumen drops schema PUBLIC after each test so that the next CREATE TABLE T does not
		// fail.
		c = DriverManager.getConnection("jdbc:hsqldb:mem:controller;sql.syntax_db2=true", "SA", "");
		c.createStatement().execute("CREATE TABLE T (NR INTEGER, NAME VARCHAR(12))");
		c.createStatement().execute("INSERT INTO T VALUES (1, 'eins'), (2, NULL)");
	}

	@AfterEach
	void aufraeumen() throws Exception {
		c.createStatement().execute("DROP SCHEMA PUBLIC CASCADE");
		c.close();
	}

	/**
	 * Each call runs the query again and returns a new result set, because a helper that reads the
	 * rows leaves its ResultSet at the end.
	 */
	private ResultSet rs() throws Exception {
		return c.createStatement().executeQuery("SELECT NR, NAME FROM T ORDER BY NR");
	}

	@Test
	void tabellenmodelle() throws Exception {
		TableModel m = SuperController.toTableModel(rs());
		assertEquals("NR", m.getColumnName(0));
		assertEquals(2, m.getRowCount());
		assertEquals("eins", m.getValueAt(0, 1));
		assertNull(m.getValueAt(1, 1));

		// With fewer names than columns, the names replace the first headings and the other
		// columns keep their own names; with three names for two columns, the model still has two
		// columns and the extra name is not used.
		TableModel kurz = SuperController.toTableModel(rs(), new String[] { "Nummer" });
		assertEquals("Nummer", kurz.getColumnName(0));
		assertEquals("NAME", kurz.getColumnName(1));
		TableModel lang = SuperController.toTableModel(rs(), new Vector<>(List.of("A", "B", "C")));
		assertEquals(2, lang.getColumnCount());
		assertEquals("B", lang.getColumnName(1));

		// toArrayList turns each row into a list of strings, and the NULL name comes out as "_".
		assertEquals(List.of(List.of("1", "eins"), List.of("2", "_")), SuperController.toArrayList(rs()));

		JTable tab = new JTable(m);
		ResultSet rs = rs();
		// At 8 per character, the 12-character NAME column gets a preferred width of 12 × 8 = 96.
		SuperController.setColumnSizes(rs, tab, 8);
		assertEquals(12 * 8, tab.getColumnModel().getColumn(1).getPreferredWidth());
		// The overload taking a PreparedStatement sets the width itself: 12 characters × 2 = 24.
		SuperController.setColumnSizes(c.prepareStatement("SELECT NR, NAME FROM T"), tab, 2);
		assertEquals(24, tab.getColumnModel().getColumn(1).getWidth());
	}

	/** A caller's model: rows are the lines of a list. */
	private static class ListenModell extends SuperTableModel {
		/**
		 * data is the row list inherited from SuperTableModel, and each string of it fills the
		 * model's only column.
		 */
		ListenModell(List<String> zeilen) {
			data.addAll(zeilen);
		}

		public int getColumnCount() {
			return 1;
		}

		@Override
		public Object getValueAt(int row, int col) {
			return data.get(row);
		}
	}

	@Test
	void superTableModelMeldetAenderungen() {
		ListenModell m = new ListenModell(List.of("a", "b", "c"));
		List<TableModelEvent> events = new ArrayList<>();
		m.addTableModelListener(events::add);
		m.deleteRow(1);
		assertEquals(2, m.getRowCount());
		// deleteRow(1) removes "b", so "c" moves up to row 1.
		assertEquals("c", m.getValueAt(1, 0));
		assertEquals(String.class, m.getColumnClass(0));
		m.clearList();
		assertEquals(0, m.getRowCount());
		// One event comes from deleteRow and one from clearList.
		assertEquals(2, events.size());
	}

	@Test
	void db2400ControllerMitProfil(@TempDir Path dir) throws Exception {
		// A file database in the temporary directory; shutdown=true closes the database when its
		// last connection closes.
		String url = "jdbc:hsqldb:file:" + dir.resolve("db") + ";sql.syntax_db2=true;shutdown=true";
		TestProfil.schreiben(url);
		try {
			// Creating the controller reads the profile, so the schema C82F shows up as the
			// library of the connection, as DefaultDBService.BIBLIOTHEK_OS and as the schema of
			// the standard user.
			Db2400Controller control = new Db2400Controller("ignoriert");
			assertEquals("C82F", control.db2400.getLib());
			assertEquals("C82F", DefaultDBService.BIBLIOTHEK_OS);
			assertEquals("C82F", SuperController.getStdUser().getSchema());
			assertEquals(url, control.db2400.getConnection().getMetaData().getURL());
			control.db2400.disconnect();
		} finally {
			// restore runs in finally, so a failing assertion still puts back a profile that was
			// there before.
			TestProfil.restore();
		}
	}
}
