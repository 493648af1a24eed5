package com.daldetor.srvcls.control;

import java.util.Enumeration;
import java.util.Properties;

public class GetAllProperties
{
  public static void main(String[] args)
  { System.out.println("Welcome to class GetAllProperties 1");
    Properties allProps = System.getProperties();
    // list() shortens long values, so the loop below prints them in full.
    allProps.list(System.out);

    System.out.println("Welcome to class GetAllProperties 2");
    Enumeration names = allProps.propertyNames();
    Enumeration en = allProps.elements();
    // Names and values are paired by position, so both enumerations must yield the same order.
    while (en.hasMoreElements()) 
    { String name = (String) names.nextElement();
      String wert = (String) en.nextElement();
      if (wert!= null)
      { System.out.print(name + "=");
        System.out.println(wert);
      }      
    }    
  }

}
