/*
 * Command-line entry that parses directory, day limit, name prefix and name substring, then runs
 * the filtered RgzVerz cleanup.
 */
package com.daldetor.reorg;

public class RgzVerzStart
{ public RgzVerzStart()
  {
  }

  public static void main(String[] args)
  { if (args.length != 4)
    { String outString = "Es müssen 4 Parameter übergeben werden: " +
                         "Verzeichnis, " +
                         "Anzahl Tage, " +
                         "Datei-Name Start, " +
                         "Datei-Name pattern";
      System.out.println(outString);
      for (int i = 0; i < args.length; i++)
        System.out.println(args[i]);
      System.exit(0);
      return;
    }

    String verz = args[0].trim();
    String tage = args[1].trim();
    // A non-numeric day count throws NumberFormatException here, uncaught.
    Long tagel = new Long(tage);
    String start = args[2].trim();
    String pattern = args[3].trim();
    RgzVerz rgzVerz = new RgzVerz(verz, tagel.longValue());
    rgzVerz.Reorganisieren(start, pattern);
  }

}
