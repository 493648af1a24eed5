/*
 * Command-line tool that exports one database file of a library to an Excel file. The constructor
 * opens the DB2400 connection, run reads the rows and column texts and hands them to
 * ExcelService2, and terminate closes the connection; main calls them in that order.
 */
package com.daldetor.srvcls.control;

import com.daldetor.srvcls.model.Benutzer;
import com.daldetor.srvcls.service.DB2400;
import com.daldetor.srvcls.service.DefaultDBService;
import com.daldetor.srvcls.service.ExcelService2;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DbxlsControl extends DefaultController {
  private DB2400 db2400;
  private String lib;
  private String file;
  private String path;

  
  /**
   * With no standard user it connects to localhost; otherwise it uses the user's credentials
   * against the SERVER constant, ignoring any system or driver entries. A SQLException is printed
   * and leaves db2400 null, which run checks.
   */
  public DbxlsControl(String lib, String file, String path) throws ClassNotFoundException {
    try {
        Benutzer b = getStdUser();
        if (b == null)
          db2400 = new DB2400("localhost", false);
        else
          db2400 = new DB2400(SERVER, b.getUser(), b.getPassword());
    }
    catch(SQLException e)
    { e.printStackTrace();
    }

    this.setLib(lib);
    this.setFile(file);
    this.setPath(path);
  }


  /**
   * Loads lib/file and writes it, with its column texts, to the Excel file at path. Errors are
   * printed, not rethrown. Without a connection, whose error the constructor printed, it writes
   * nothing.
   */
  public void run()
  { if (db2400 == null)
      return;
    try
    { DefaultDBService db = new DefaultDBService(db2400);
      ResultSet rs = db.loadDatei(lib, file);
      ExcelService2 excel = new ExcelService2(path);
      excel.toExcel(rs, db.getTextC(lib, file));
    }
    catch(SQLException e)
    { e.printStackTrace();
    }
    catch(IOException e)
    { e.printStackTrace();
    }
  }


  /**
   * Disconnects only when a connection was made, then runs the parent's cleanup.
   */
  @Override
  public void terminate()
  { if (db2400 != null)
      db2400.disconnect();
    super.terminate();
  }



  public String getFile() {
    return file;
  }

  public String getLib() {
    return lib;
  }

  public String getPath() {
    return path;
  }

  public void setFile(String string) {
    file = string;
  }

  public void setLib(String string) {
    lib = string;
  }

  public void setPath(String string) {
    path = string;
  }
  
  public static void main(String[] args) {
    // Exactly three arguments are required: library, file and Excel path; otherwise usage and the
    // given arguments are printed and it exits with status 0.
    if (args.length != 3)
    { String outString = "Es müssen 3 Parameter übergeben werden: " +
                         "Bibliothek, " +
                         "Datei, " +
                         "Excel-Datei mit Pfad";
      System.out.println(outString);
      for (int i = 0; i < args.length; i++)
        System.out.println(args[i]);
      System.exit(0);
      return;
    }

    String lib = args[0];
    String file = args[1];
    String path = args[2];
    
    try {
      DbxlsControl xls = new DbxlsControl(lib, file, path);
      xls.run();
      xls.terminate();
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    }
  }
  
  /**
   * Same sequence as main with a fixed library, file and output path.
   */
  public static void mainx(String[] args) {
    try {
      DbxlsControl xls = new DbxlsControl("c82f", "ech", "c:/temp/query.xls");
      xls.run();
      xls.terminate();
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    }
  }

}
