package com.daldetor.srvcls.model;

import java.util.ArrayList;

public class DateiListe{
	
	//Parallele Listen: Pfad mit Datei und Dateiname
    private ArrayList pfadDateien = new ArrayList();
    private ArrayList dateien = new ArrayList();
    

    
    public DateiListe(){
    }
 
//  Zufuegen neuer Objekte:  addXX ================================================================
    public void addDatei (String 	pfadDatei,	
    										String	 	datei	) {
        // Both lists grow together, so index i in one always matches index i in the other.
        pfadDateien.add(pfadDatei);
        dateien.add(datei);
    }
   
    
//  Eintrag an Position i abfragen; null, wenn ausserhalb der Liste ===========================
    public String getPfadDatei (int i){
    	String string = null;
    	if  (i>=0 && i <pfadDateien.size()){
    		string = (String) pfadDateien.get(i);
    	}
        return string;
    }
    
    public String getDatei (int i){
    	String string = null;
    	if  (i>=0 && i <dateien.size()){
    		string = (String) dateien.get(i);
    	}
        return string;
    } 
  
//  Listengroesse abfragen ============================================================
    public int getSize (){
            // Counts pfadDateien only, which holds while addDatei is the only way to add entries.
            return pfadDateien.size();
    }      
 
 }
