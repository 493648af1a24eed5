/*
 * Holds a DB2400 connection created from a server name, explicit credentials, an existing instance
 * or not at all. Connection errors are logged, not rethrown, and leave db2400 null.
 */
package com.daldetor.srvcls.control;

import com.daldetor.srvcls.model.Benutzer;
import com.daldetor.srvcls.service.DB2400;

import java.sql.SQLException;

import org.apache.log4j.Logger;

public class Db2400Controller extends DefaultController
{
  private static Logger logger = Logger.getLogger(Db2400Controller.class);

	protected DB2400 db2400;

	public Db2400Controller(String server) throws ClassNotFoundException
	{ init(server);
	}

	public Db2400Controller(DB2400 db2400) throws ClassNotFoundException
	{ this.db2400 = db2400;
	}

	public Db2400Controller(String server, String user, String passw) throws ClassNotFoundException
	{ try
	  { db2400 = new DB2400(server, user, passw, false);
	  }
	  catch(SQLException e)
	  { logger.error(e.getMessage(), e);
	  }
	}

  public Db2400Controller()
  { 
  }

  /**
   * Chooses the connection from the standard user: none found gives localhost; a SYSTEM entry wins
   * over everything else; otherwise driver, URL and schema together select a driver-based
   * connection; failing that, the given server is used with the user's credentials.
   */
  protected void init(String server)
	{ try {
	      Benutzer b = getStdUser();
	      if (b == null)
	        db2400 = new DB2400("localhost", false);
	      else
	      { if (b.getSystem() != null)
	          db2400 = new DB2400(b.getSystem(), b.getUser(), b.getPassword());
	        else 
	        { if (b.getDriver() != null && b.getUrl() != null && b.getSchema() != null)
            { String drivers[] = new String[1];
              drivers[0] = b.getDriver();
              db2400 = new DB2400(drivers, b.getUrl(), b.getUser(), b.getPassword(), b.getSchema());
            }
	          else
	            db2400 = new DB2400(server, b.getUser(), b.getPassword());
	        }
	      }
	    }
	    catch(SQLException e)
	    { logger.error(e.getMessage(), e);
	    }
	}
}
