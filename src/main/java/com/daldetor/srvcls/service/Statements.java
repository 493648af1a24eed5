package com.daldetor.srvcls.service;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class Statements {

  public static final String LOCK_TYPE_NO_LOCK = "NOLOCK";
  public static final String LOCK_TYPE_ROW_LOCK = "ROWLOCK";
	
  /**
   * Group 1 is the SELECT ... FROM part or a join keyword, group 3 is the table name and group 4
   * is what follows. That can be an alias, AS alias or a comma list of further tables.
   */
  private static final Pattern selectTablenameAndFollowup = Pattern.compile("(SELECT.*?\\s{1}FROM|(INNER|OUTER|LEFT|RIGHT|FULL)\\s+JOIN)\\s+([\\w.]*)($|\\s+(?i)AS\\s+[\\w.]*|\\s+[\\w.]*|\\s+[\\w.]*|(,\\s*\\w*\\.{0,1}\\w+(\\s+(AS\\s+)\\w+)?)*)", Pattern.CASE_INSENSITIVE|Pattern.DOTALL);
  /**
   * Matches a comma FROM list whose last table has an alias without AS before WHERE, e.g. FROM A,
   * B X WHERE.
   */
  private static final Pattern selectAliasWithoutAs = Pattern.compile("FROM.*,\\s?(\\w+\\.)?\\w+\\s\\w+\\sWHERE", Pattern.CASE_INSENSITIVE);
    
  /**
   * matches() needs the whole string, so the statement must begin with SELECT and not with SELECT
   * TOP.
   */
  private static final Pattern selectNotTopPattern = Pattern.compile("SELECT(?!\\s+TOP).*", Pattern.CASE_INSENSITIVE|Pattern.MULTILINE|Pattern.DOTALL);
  private static final Pattern selectAllOrDistinctPattern = Pattern.compile("SELECT\\s+(ALL|DISTINCT).*", Pattern.CASE_INSENSITIVE|Pattern.MULTILINE|Pattern.DOTALL);
  
  /**
   * JOIN as a word of its own, the table name, then AS alias, an alias without AS or a keyword;
   * an existing WITH hint is no alias.
   */
  private static final Pattern joinPattern = Pattern.compile("(.*?)(\\bJOIN\\b)\\s*(\\w*\\.{0,1}\\w*)(\\s*AS\\s*\\w*|\\s+(?!WITH\\b)\\w+){0,1}", Pattern.CASE_INSENSITIVE|Pattern.MULTILINE|Pattern.DOTALL);
  /**
   * UNION in any case, with any white space around it.
   */
  private static final Pattern unionPattern = Pattern.compile("\\sUNION\\s", Pattern.CASE_INSENSITIVE);
  
  /**
   * Keywords that may directly follow a table name; comparisons use the upper-cased text.
   */
  private static final List<String> validTablenameFollowups = Arrays.asList("WHERE", "JOIN", "LEFT", "RIGHT", "OUTER", "INNER", "ON", "ORDER", "GROUP", "OPTION", "FULL");
  
  
  /**
   * all tables that will ever be only read and never be written.
   * 
   */
  public static final List<String> readOnlyTables = Arrays.asList("AKL", "BLZ", "CALIBRATION", "CATFIELD", "CATINDEX", "CATINDEXFLD", "CATPROJECT", "CATRELATION", "CATTABLE",
      "CATTYPE", "CDP", "CLASSIFYINGVALUE", "CLIMZONE", "CML", "COSTCENTER", "CST", "ECC", "EP0", "EP3", "EP7", "EP8", "EPK", "EPR", "ERU", "ESA", "FORMATHEADER", "FORMATLINE", 
      "FORMATSEGMENT", "FUNC", "HP7", "HPT", "IIC", "IIP", "ILC", "ILL", "ILM", "IMP", "INN", "ITD", "ITT", "IUM", "IVP", "IWM", "IT1", "IT2", "KA1", "KA2", "KAS", "KTO",
      "LABORATORY", "LBD", "LND", "LNG", "LNT", "LSP", "MEN", "MWS", "OSMSG", "PEM", "PPL", "PRC", "PROPS", "PS0", "RCL", "RCO", "RCV", "ROLES", "RTM", "SCHEDULER", "SCHEDULER", "SCP", 
      "SEC", "SEP", "SSM", "TCGROUP", "TESTCHARACTERISTIC", "TESTFACILITY", "TEV", "TEXL10A", "TRT", "TSD", "TSK", "USR", "VTX", "WFMACTIVITY", "WFMPROCESS", "WFMSTEP", "WKS");
  
  
  /**
   * Append statement fragments so that no database changes or update are possible.
   * 
   * Will only be applied if the database system is supported 
   * 
   * @param sysInfo
   * @param sql
   * @return String the modified statement
   */
  public static String readonlyStmt(SystemInfoGus sysInfo, final String sql) {
    // rows 0 means no row limit; only the read-only fragment is added.
    return limitStmt(sysInfo, sql, 0, 0, true);    
  }
  
  /**
   * Append statement fragments so that the statement is limited to <b>rows</b> records and/or that database changes or update are not possible.
   * 
   * Will only be applied if the database system is supported 
   *       
   * @param sysInfo
   * @param sql the sql statement
   * @param rows the number of the rows the select will be limited to. Skipped if rows <= 0
   * @param readonly specifies if the select will be readonly
   * @return
   */  
  public static String limitStmt(SystemInfoGus sysInfo, final String sql, int offset, int rows, boolean readonly) {
    // Any exception returns the statement unchanged.
    try {
      return limitStmt(sysInfo.getDatabaseSystem(), sql, offset, rows, readonly);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return sql;
  }
  
  /**
   * Append statement fragments so that the statement is limited to <b>rows</b> records and/or that database changes or update are not possible.
   * 
   * Will only be applied if the database system is supported
   * 
   * @param databaseSystem type of the database for which the statement should be modified
   * @param sql the sql statement
   * @param offset the number of the starting row
   * @param rows the number of the rows the select will be limited to. Skipped if rows <= 0
   * @param readonly specifies if the select will be readonly
   * @return
   */  
  public static String limitStmt(final int databaseSystem, final String sql, int offset, int rows, boolean readonly) {
    return limitStmt(databaseSystem, sql, offset, rows, readonly, false);
  }
  
  
  /**
   * Append statement fragments so that the statement is limited to <b>rows</b> records and/or that database changes or update are not possible.
   * 
   * Will only be applied if the database system is supported
   * 
   * @param databaseSystem type of the database for which the statement should be modified
   * @param sql the sql statement
   * @param offset the number of the starting row
   * @param rows the number of the rows the select will be limited to. Skipped if rows <= 0
   * @param readonly specifies if the select will be readonly
   * @param userealoffset currently not evaluated
   * @return
   */  
  public static String limitStmt(final int databaseSystem, final String sql, int offset, int rows, boolean readonly, boolean userealoffset) {
    return limitStmt(databaseSystem, sql, offset, rows, readonly, userealoffset, false);
  }
  
  
  /**
   * userealoffset and innerCall are not read here.
   */
  private static String limitStmt(final int databaseSystem, final String sql, int offset, int rows, boolean readonly, boolean userealoffset, boolean innerCall) {      
    // remove semicolon at end-of-string
    String result = sql.trim();
    
    // Only one trailing semicolon is removed, so the appended clauses land inside the statement.
    if (result.endsWith(";")) {
      result = result.substring(0, result.length() - 1);
    }
    
    // The offset is not skipped in SQL, and the limit covers rows 1 to offset + rows. For example,
    // offset 20 and rows 10 give 30.
    int fetch = offset + rows;
    
    // With rows <= 0 no limit is added, even when offset is positive.
    if (rows > 0) {
      if (ConnectionPoolGUS.DB2 == databaseSystem || ConnectionPoolGUS.DB2_LINUX == databaseSystem) {
        result = result + " FETCH FIRST " + fetch + " ROWS ONLY";
      } else if (ConnectionPoolGUS.DB2_AS400 == databaseSystem) {
        result = result + " OPTIMIZE FOR " + fetch + " ROWS";
      } else if (ConnectionPoolGUS.MY_SQL == databaseSystem) {
        result = result + " LIMIT 0, " + fetch;
      } else if (ConnectionPoolGUS.MS_SQL_SERVER == databaseSystem) {
        
        // TOP is inserted only for a plain SELECT. With TOP, ALL or DISTINCT already present, only
        // OPTION (FAST n) is appended.
        if ((selectNotTopPattern.matcher(result).matches()) && !(selectAllOrDistinctPattern.matcher(result).matches())) {
          // Pattern matches generalized SELECT-statements without a single TOP-expression
          if (unionPattern.matcher(result).find()) {
            // statement with UNION has to be wrapped into SELECT .. FROM
           
            int orderBy = result.indexOf("ORDER BY");
            // The first upper-case ORDER BY is moved outside the derived table, so it sorts the
            // outer select.
            if (orderBy > 0) {
              result = "SELECT TOP " + fetch + " * FROM (" + result.substring(0, orderBy)     + ") AS LIMITRESULT " + result.substring(orderBy);
            } else {
              result = "SELECT TOP " + fetch + " * FROM (" + result + ") AS LIMITRESULT";
              
            }
          
          } else {
            // normal TOP is inserted
            result =  "SELECT TOP " + fetch + result.substring("SELECT".length());
          }
        }
        
        result = result + " OPTION (FAST " + fetch + ")";
        
      } else if (ConnectionPoolGUS.ORACLE == databaseSystem) {
        // The statement is wrapped so its ORDER BY runs before the ROWNUM filter.
        result = "SELECT * FROM (" + result + ") WHERE ROWNUM <= " + fetch;
      } else if (ConnectionPoolGUS.HSQLDB == databaseSystem) {
        result = result + " LIMIT " + fetch;
      }
    }
    
    // Runs after the limit step, so for SQL Server the hints go into the statement already
    // rewritten with TOP. Oracle and MySQL get no read-only fragment.
    if (readonly) {
      if (ConnectionPoolGUS.DB2 == databaseSystem || ConnectionPoolGUS.DB2_LINUX == databaseSystem || ConnectionPoolGUS.HSQLDB == databaseSystem) {
        result = result + " FOR FETCH ONLY";
      } else if (ConnectionPoolGUS.DB2_AS400 == databaseSystem) {
        result = result + " FOR READ ONLY";
      } else if (ConnectionPoolGUS.MS_SQL_SERVER == databaseSystem) {
        // With onlyReadOnlyTables false every table found gets the hint, not only those in
        // readOnlyTables.
        result = withLock(result, LOCK_TYPE_NO_LOCK, false, true);
      }
    } 
    
    return result;
  }
 
  
  
  /**
   * Put the ... WITH (lockType) behind each table which will be read.
   * 
   * @param sql
   * @param lockType
   * @param onlyReadOnlyTables
   * @param innerCall
   * @return the modified statement
   */ 
  private static String withLock (final String sql, final String lockType, final boolean onlyReadOnlyTables, boolean innerCall) { 
    String result = sql;
		
    // The split needs UNION in upper case with one space on each side; each part gets its hints
    // separately.
    if (sql.indexOf(" UNION ") > 0) {
      // use each fragment of the separate queries separate if UNION is used within sql.
      StringBuilder alteredFragment = new StringBuilder();

      String[] sqlFragment = sql.split(" UNION ");
      for (int i=0; i < sqlFragment.length; i++) {
        if (i > 0) alteredFragment.append(" UNION ");
        
        alteredFragment.append(withLockOnce(sqlFragment[i], lockType, onlyReadOnlyTables));
      }
      
      result = alteredFragment.toString();
      
    } else {
      result = withLockOnce(sql, lockType, onlyReadOnlyTables);
    }
    
    return result;
  }
  
  
  /**
   * Handle a single statement (no UNION, no INTERSECTION) and do the modification to the WITH(NOLOCK).
   * 
   * @param sql
   * @param lockType
   * @param onlyReadOnlyTables
   * @return the modified statement
   */
  private static String withLockOnce (final String sql, final String lockType, final boolean onlyReadOnlyTables) {
    boolean found = false;
    
    String prefix, tablename, following;
    
    Matcher match = selectTablenameAndFollowup.matcher(sql);
    
    // statements with a table alias without AS are left unchanged
    Matcher invalidAliasMatcher = selectAliasWithoutAs.matcher(sql);
    // Such statements are returned unchanged.
    if (invalidAliasMatcher.find()) {
    	return sql;
    }
    invalidAliasMatcher = null;
    
    // hold tablenames in their own separate list  
    ArrayList<String> tableList = new ArrayList<String>();
    
    StringBuffer buffer = new StringBuffer();
    while (match.find()) {             
      prefix = normalize(match.group(1));
      tablename = normalize(match.group(3));
      following = normalize(match.group(4));
      
      // if match couldn't be replaced use original
      String replacement = match.group(0);

      // An empty table name, e.g. FROM followed by a bracket, leaves the match as it was.
      if ((!onlyReadOnlyTables || (onlyReadOnlyTables && readOnlyTables.contains(Statements.removeSchema(tablename)))) && tablename.trim().length() > 0) { 
        found = true;
        
        // Example: FROM A, B becomes FROM A WITH (NOLOCK), B WITH (NOLOCK).
        if (following.trim().startsWith(",")) {  // further tables separated by comma
        	replacement = prefix + " " + tablename + following.replaceAll("\\s*,\\s*", " WITH (" + lockType + "), ") 
        			+ " WITH (" + lockType + ")";
        	tableList.add(tablename);
        } else if (validTablenameFollowups.contains(following.toUpperCase())) {
      	  // a keyword follows the tablename
          replacement = prefix + " " + tablename + " WITH (" + lockType + ") " + following; 
          tableList.add(tablename);
        } else if (following.equals("")) {
      	  replacement = prefix + " " + tablename + " WITH (" + lockType + ")"; 
          tableList.add(tablename);
        } else {
          // Any other following text is taken as an alias, and the hint goes after it.
          replacement = prefix + " " + tablename + " " + following + " WITH (" + lockType + ")"; 
          tableList.add(tablename);
        }
      }
      
      // quoteReplacement keeps $ and \ in the SQL from being read as group references.
      match.appendReplacement(buffer, Matcher.quoteReplacement(replacement));   
    }
    
    match.appendTail(buffer);
    
    // JOINS remain to do
    if ((found) && (buffer.toString().toUpperCase().indexOf("JOIN") > 0)) {       
      Matcher joinMatcher = joinPattern.matcher(buffer);
      
      StringBuffer joinBuffer = new StringBuffer();
      while (joinMatcher.find()) {        
        prefix = normalize(joinMatcher.group(1));
        String join  = normalize(joinMatcher.group(2));
        tablename = normalize(joinMatcher.group(3));
        following = normalize(joinMatcher.group(4));
        
        // if match couldn't be replaced use original
        String replacement = joinMatcher.group(0);
        
        if (!StringUtils.isBlank(tablename)) {
          if (validTablenameFollowups.contains(following.toUpperCase())) {
            // a keyword follows the tablename
            if (!tableList.contains(tablename)) {
              replacement = prefix + " " + join + " " + tablename + " WITH (" + lockType + ") " + following;
            } 
          } else if (StringUtils.isBlank(following)) {
            if (!tableList.contains(tablename)) {
              replacement = prefix + " " + join + " " + tablename + " WITH (" + lockType + ")"; 
            } 
          } else if (following.equals(" WITH ")) {
            if (!tableList.contains(tablename)) {
              replacement = prefix + " " + join + " " + tablename + " " + following; 
            }
          } else {
            if (!tableList.contains(tablename)) {
              replacement = prefix + " " + join + " " + tablename + " " + following + " WITH (" + lockType + ")";
            }
          }
        }

        // Prefix and following are trimmed, so a space is added where the buffer and the next
        // replacement would touch.
        if (joinBuffer.length() > 0) {
	        String lastChar = joinBuffer.substring(joinBuffer.length()-1);
	        if (!" ".equals(lastChar)) {
	          String firstChar = replacement.substring(0, 1);
	          if (!" ".equals(firstChar)) {
	            joinBuffer.append(" ");
	          }
	        }
        }
        

        joinMatcher.appendReplacement(joinBuffer, Matcher.quoteReplacement(replacement));
      }
      
      joinMatcher.appendTail(joinBuffer);

      joinMatcher = null;
      
      // in case the JOIN already has WITH (<lockType>), the duplicate is removed
      return joinBuffer.toString().replaceAll(" WITH \\(" + lockType + "\\)\\s*WITH \\(" + lockType + "\\)", " WITH (" + lockType + ")");
    }
    
    match = null;
    
    // When no table was changed, the original text is returned.
    return found ? buffer.toString() : sql;
  }
  

  private static String normalize(String string) {
  	// Optional groups that did not take part in the match are null and become "".
  	return string == null ? "" : string.trim();
  }
    
    
  /**
   * Cuts up to the first '.' or, if there is none, the first '/', e.g. LIB.TAB and LIB/TAB both
   * give TAB. tablename must not be null.
   */
  public static String removeSchema(final String tablename) {
    int index = tablename.indexOf('.');
    if (index >= 0) {
      return tablename.substring(index + 1, tablename.length());
    }
    
    index = tablename.indexOf('/');
    if (index >= 0) {
      return tablename.substring(index + 1, tablename.length());
    }
    
    return tablename;
  }
  
  
  
}
