/*
 * Copies column labels stored in ROHA400.TABFIELD onto the matching table columns. loadText runs
 * the prepared select for one schema and table, and setTabLabel walks a result set with SCHEMA,
 * TABELLE, FIELD and LABEL columns, skipping rows whose table or field fails existPF or
 * existField, and issues two LABEL ON COLUMN updates per remaining row.
 */
package com.daldetor.srvcls.service;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class TabTextQDB extends DefaultDBService {

  /**
   * This initializer runs after super(conn) returns, so getPreparedStatement already has the
   * connection.
   */
  private PreparedStatement select =  getPreparedStatement("select * from ROHA400.TABFIELD WHERE SCHEMA = ? AND TABELLE = ?");

  public TabTextQDB(DB2400 conn) throws SQLException {
    super(conn);
  }

  public ResultSet loadText(String schema, String tabelle) throws SQLException {
    select.setString(1,schema);
    select.setString(2,tabelle);
    // Each call re-binds both parameters on the same shared statement.
    return select.executeQuery();
  }
  
  public void setTabLabel(ResultSet rs) throws SQLException {
    
    String sql = null;
    
    while (rs.next()) {
      String schema = rs.getString("SCHEMA");
      String tabelle = rs.getString("TABELLE");
      String feld = rs.getString("FELD");
      if (!(existPF(schema, tabelle))) continue;
      if (!(existField(schema, tabelle, feld))) continue;
      
      // label is cut to at most 50 characters, quotes are doubled for the SQL literal
      String label = rs.getString("LABEL");
      label = label.substring(0, Math.min(50, label.length())).replace("'", "''");
      
      sql = "LABEL ON COLUMN " + schema + "." + tabelle + " ( " + feld + " IS \'" +
           label + "\')";
      runUpdate(sql);
      
      // The TEXT IS form sets the column text, separate from the heading set above.
      sql = "LABEL ON COLUMN " + schema + "." + tabelle + " ( " + feld + " TEXT IS \'" +
            label + "\')";
      runUpdate(sql);
    }
  }

 
}
