/*
 * Prints all JVM system properties twice: first through Properties.list, which shortens long
 * values, then as complete name=value lines.
 */
package com.daldetor.srvcls.control;

import java.util.Enumeration;
import java.util.Properties;

public class GetAllProperties
{
  public static void main(String[] args)
  { System.out.println("Welcome to class GetAllProperties 1");
    Properties allProps = System.getProperties();
    allProps.list(System.out);

    System.out.println("Welcome to class GetAllProperties 2");
    Enumeration names = allProps.propertyNames();
    while (names.hasMoreElements()) 
    { String name = (String) names.nextElement();
      String wert = allProps.getProperty(name);
      // Skips names whose lookup yields no string value.
      if (wert!= null)
      { System.out.print(name + "=");
        System.out.println(wert);
      }      
    }    
  }

}
