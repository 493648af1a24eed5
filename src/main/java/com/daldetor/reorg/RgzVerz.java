/*
 * Deletes files in one directory that were last modified more than a set number of whole days ago,
 * optionally only those whose names start with a prefix and contain a substring. Both
 * Reorganisieren methods read the directory and the day limit from fields set by the constructors
 * or setters. Each successful delete is logged, and a directory that cannot be listed ends the JVM
 * with status 1.
 */
package com.daldetor.reorg;

import com.daldetor.srvcls.control.DefaultController;

import java.io.File;

import org.apache.log4j.Logger;

public class RgzVerz extends DefaultController
{ private String verz;
  private long   alter;
  private static Logger logger = Logger.getLogger(RgzVerz.class);

  public RgzVerz(String ueVerz, long ueAlter)
  { this.setVerz(ueVerz);
    this.setAlter(ueAlter);
  }

  public RgzVerz()
  { this.setVerz("");
    this.setAlter(10000);
  }

  public void setVerz(String ueVerz)
  { verz = ueVerz;
  }

  public String getVerz()
  { return verz;
  }

  public void setAlter(long ueAlter)
  { alter = ueAlter;
  }

  public long getAlter()
  { return alter;
  }

  public void Reorganisieren()
  { String allFiles[];
    long einFileDatu;
    long aktDatu;
    
    aktDatu = System.currentTimeMillis();
    try
    { File listFiles = new File(this.getVerz());
      // list() returns null when the path is not a readable directory; the NullPointerException in
      // the loop header is what the catch below reports.
      allFiles = listFiles.list();
      for (int i = 0; i < allFiles.length; i++)
      { File einFile = new File(this.getVerz(), allFiles[i]);
        einFileDatu = einFile.lastModified();

        // Whole days by integer division: a file modified 10.5 days ago gives 10, so with a limit
        // of 10 it stays; only 11 full days exceed it.
        long alterDatei = (aktDatu - einFileDatu) / (1000 * 60 * 60 * 24);
        if (alterDatei > this.getAlter())
        { boolean loes = einFile.delete();
          // A failed delete, such as of a non-empty subdirectory, is skipped without a log entry.
          if (loes == true)
          { String msg = "Datei: " + einFile.getAbsolutePath() + " wurde gelöscht.";
            logger.info(msg);
          }
        }
      }
    }
    catch (NullPointerException exc)
    { String msg = "Verzeichnis " + this.getVerz() + " nicht gefunden!";
      logger.error(msg);
      System.exit(1);
    }
  }

  public void Reorganisieren(String start, String pattern)
  { String allFiles[];
    long einFileDatu;
    long aktDatu;

    aktDatu = System.currentTimeMillis();
    try
    { File listFiles = new File(this.getVerz());
      allFiles = listFiles.list();
      for (int i = 0; i < allFiles.length; i++)
      { File einFile = new File(this.getVerz(), allFiles[i]);
        String name = einFile.getName();
        // Both tests must pass; an empty start or pattern matches every name.
        if (name.startsWith(start) && name.contains(pattern))
        {
          einFileDatu = einFile.lastModified();

          long alterDatei = (aktDatu - einFileDatu) / (1000 * 60 * 60 * 24);
          if (alterDatei > this.getAlter())
          { boolean loes = einFile.delete();
            if (loes == true)
            { String msg = "Datei: " + einFile.getAbsolutePath() + " wurde gelöscht.";
              logger.info(msg);
            }
          }
        }
      }
    }
    catch (NullPointerException exc)
    { String msg = "Verzeichnis " + this.getVerz() + " nicht gefunden!";
      logger.error(msg);
      System.exit(1);
    }
  }

  /**
   * Sample run with limit 0: deletes every matching file at least one full day old in a fixed
   * directory.
   */
  public static void main(String[] args)
  { RgzVerz verz = new RgzVerz("/home/benutzer/test", 0);

    verz.Reorganisieren("e-", ".pbs.");
  }
}
