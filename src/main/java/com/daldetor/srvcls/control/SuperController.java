/*
 * Static helpers for the controllers: copying a JDBC ResultSet into Swing table models or string
 * lists, sizing JTable columns from result metadata, reading the standard database user from a
 * properties file, and configuring log4j. The table and list helpers all read rs forward with
 * next, so the result set must be positioned before its first row and is used up afterwards.
 * getStdUser relies on getFileBenutzer to find the file and also writes the schema into a static
 * field of DefaultDBService.
 */
package com.daldetor.srvcls.control;

import com.daldetor.srvcls.model.Benutzer;
import com.daldetor.srvcls.service.AbstractDBService;
import com.daldetor.srvcls.service.DefaultDBService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class SuperController 
{
	public final static String SERVERN  = "SRV1";
	public final static String SERVERTN = "SRV2";
	public final static String SERVER   = "192.168.0.16";
    public final static String SERVERT  = "192.168.0.8";
    public final static String SERVERB  = "192.168.0.14";
    public final static String SERVERBACKUP  = "192.168.0.204";
	
	public final static String GUSOSUSER = "DB2ADMIN";
	public final static String GUSOSPSW = "CHANGE_ME";

  public final static String SERVERHUM   = "10.2.99.2";
  public final static String SERVERHUMT  = "10.2.99.2";
  public final static String SERVERHUMT2 = "192.168.3.176";
  public final static String DBNAMEHUM   = "osdb";
  public final static String DBNAMEHUMT  = "osdbtest";
  public final static String DBNAMEHUMT2 = "osdb";

  
  private static Logger logger = Logger.getLogger(SuperController.class);
  private final static String LOG4J = "log4j.properties";
	
  
  /**
   * Column headers are the result's column names, followed by all rows as raw objects.
   */
  public static TableModel toTableModel(ResultSet rs) throws SQLException
  { DefaultTableModel model = new DefaultTableModel();
  
	for (int n = 1; n <= rs.getMetaData().getColumnCount(); n++)
      model.addColumn(rs.getMetaData().getColumnName(n));
		  
	model = toTableModel2(rs, model);
  
	return model;
  }

  /**
   * Appends the rows to the given model under its existing columns.
   */
  public static TableModel toTableModel(ResultSet rs, DefaultTableModel model) throws SQLException
  { model = toTableModel2(rs, model);
    return model;
  }

  /**
   * Each row becomes a list of strings from toString; a SQL NULL becomes "_", so the lists never
   * hold null.
   */
  public static ArrayList toArrayList(ResultSet rs) throws SQLException
  { ArrayList liste = new ArrayList();
      
    while (rs.next()) 
    { ArrayList zeile = new ArrayList();
      
      for (int i = 0; i < rs.getMetaData().getColumnCount(); i++)
      { String feld = "_";
        if (rs.getObject(i+1) != null)
          feld = rs.getObject(i+1).toString();
        zeile.add(feld);
      }
      
      liste.add(zeile);
    }
    
    return liste;
  }

  public static TableModel toTableModel(ResultSet rs, String ueberschrift[]) throws SQLException
  { DefaultTableModel model = new DefaultTableModel();
  
    // Headers come from ueberschrift by position and column names fill the rest: with three
    // columns and two headers, the third column keeps its database name; extra headers are
    // ignored.
    for (int n = 1; n <= rs.getMetaData().getColumnCount(); n++)
	  if ( (n-1) < ueberschrift.length)
        model.addColumn(ueberschrift[n-1]);
	  else
        model.addColumn(rs.getMetaData().getColumnName(n));
    
	model = toTableModel2(rs, model);
  
	return model;
  }

  /**
   * Same header rule as the array version, taking entries from a Vector.
   */
  public static TableModel toTableModel(ResultSet rs, Vector ueberschrift) throws SQLException
  { DefaultTableModel model = new DefaultTableModel();

    for (int n = 1; n <= rs.getMetaData().getColumnCount(); n++)
      if ( (n-1) < ueberschrift.size())
        model.addColumn(ueberschrift.get(n-1));
      else
        model.addColumn(rs.getMetaData().getColumnName(n));

    model = toTableModel2(rs, model);

    return model;
  }

  /**
   * Adds one Vector per row, holding getObject values in column order, null included.
   */
  protected static DefaultTableModel toTableModel2(ResultSet rs, DefaultTableModel model) throws SQLException
  { Vector dataVector = null;
  
	while (rs.next())
	{ dataVector = new Vector();
	  
	  for (int col = 1; col <= rs.getMetaData().getColumnCount(); col++)
        dataVector.add(rs.getObject(col));
	
	  model.addRow(dataVector);
	}
  
	return model;
  }

  
  /**
   * Width is display size times faktor: display size 10 and faktor 7 give 70. The table needs at
   * least as many columns as the result, or getColumn fails.
   */
  protected static JTable setColumnSizes(ResultSet rs, JTable tab, int faktor) throws SQLException
  { int size;
    TableColumnModel colModel = tab.getColumnModel();
    
    for (int n = 1; n <= rs.getMetaData().getColumnCount(); n++)
	{
      size = rs.getMetaData().getColumnDisplaySize(n) * faktor;
		  
      colModel.getColumn(n - 1).setPreferredWidth(size);
      colModel.getColumn(n - 1).setWidth(size);
	}
	  
	return tab;
  }

  /**
   * Same sizing, but from a PreparedStatement's metadata instead of a result set.
   */
  protected static JTable setColumnSizes(PreparedStatement ps, JTable tab, int faktor) throws SQLException
  { int size;
    TableColumnModel colModel = tab.getColumnModel();
    
    for (int n = 1; n <= ps.getMetaData().getColumnCount(); n++)
    { 
    	size = ps.getMetaData().getColumnDisplaySize(n) * faktor;
      colModel.getColumn(n - 1).setPreferredWidth(size);
      colModel.getColumn(n - 1).setWidth(size);
    }
    
    return tab;
  }

  /**
   * Returns null when no user file exists or reading it fails. USER and PASSWORD must be present,
   * as trim on a missing one throws; SYSTEM, DRIVER and URL stay null when absent.
   */
  public static Benutzer getStdUser()
  { Properties profile = new Properties();
    Benutzer b = null;
    File inFile = getFileBenutzer();

    if (inFile.exists())
    { try
      { try (FileInputStream in = new FileInputStream(inFile)) { profile.load(in); }
        b = new Benutzer();
        b.setUser(profile.getProperty("USER").trim());
        b.setPassword(profile.getProperty("PASSWORD").trim());
        if (profile.getProperty("SYSTEM") != null)
          b.setSystem(profile.getProperty("SYSTEM"));
        else
          b.setSystem(null);
        if (profile.getProperty("DRIVER") != null)
          b.setDriver(profile.getProperty("DRIVER"));
        else
          b.setDriver(null);
        if (profile.getProperty("URL") != null)
          b.setUrl(profile.getProperty("URL"));
        else
          b.setUrl(null);
        // A configured SCHEMA also replaces DefaultDBService.BIBLIOTHEK_OS for all later readers
        // of that static field; without it the schema is AbstractDBService.BIBLIOTHEK_OS.
        if (profile.getProperty("SCHEMA") != null)
        { b.setSchema(profile.getProperty("SCHEMA"));
          DefaultDBService.BIBLIOTHEK_OS = b.getSchema();
        }
        else
          b.setSchema(AbstractDBService.BIBLIOTHEK_OS);
      }
      catch(FileNotFoundException e)
      { b = null;
    	  logger.error(e.getMessage(), e);
      }
      catch(IOException e)
      { b = null;
    	  logger.error(e.getMessage(), e);
      }
    }
    
    return b;
  }

  /**
   * Tries four fixed locations in order and returns the first existing file; if none exists it
   * returns the last candidate, so callers must check exists, as getStdUser does.
   */
  public static File getFileBenutzer()
  { File inFile = new File("g:\\anw\\lasse\\", "user.dat");
    if (!inFile.exists())
      inFile = new File("c:\\anw\\lasse\\", "user.dat");

    if (!inFile.exists())
      inFile = new File("/home/benutzer/", "user.dat");

    if (!inFile.exists())
      inFile = new File("c:/home/props", "user.dat");
    
    return inFile;
  }
  
  /**
   * Configures log4j from the first log4j.properties found: the classpath, the current directory,
   * user.dir, then two fixed paths. Without any match log4j stays unconfigured; any exception's
   * message is printed to standard output.
   */
  protected void initLog()
  {
    try
    { URL url = this.getClass().getClassLoader().getResource(LOG4J);
      if (url != null)
      { PropertyConfigurator.configure(url);
      }
      else
      { File inFile = new File(LOG4J);
        if (inFile.exists())
          PropertyConfigurator.configure(LOG4J);
      	else
      	{ String pfad = System.getProperty("user.dir") + System.getProperty("file.separator") + LOG4J;
      	  inFile = new File(pfad);
      	  if (inFile.exists())
          { PropertyConfigurator.configure(pfad);
          	System.out.println("Pfad log4j: " + pfad);
          }
      	  else
          { pfad = "/home/java/" + LOG4J;
            inFile = new File(pfad);
            if (inFile.exists())
            { PropertyConfigurator.configure(pfad);
            	System.out.println("Pfad log4j: " + pfad);
            }
            else
            { pfad = "c:\\anw\\lasse\\eclipsewsr\\properties\\src\\log4j.properties";
              inFile = new File(pfad);
              if (inFile.exists())
              { PropertyConfigurator.configure(pfad);
              	System.out.println("Pfad log4j: " + pfad);
              }
            }
          }
        }
      }
    }
    catch(Exception e)
    { System.out.println(e.getMessage());
    }
  }

    
  
}
