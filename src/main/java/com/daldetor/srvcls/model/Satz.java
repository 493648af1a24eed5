/*
 * Holds one database table record as a map from field name to value, alongside a list of the field
 * names in the order they were first added. The typed putFeld overloads fill both structures, and
 * removeFeld drops a name from both. toString, equals and the two CSV methods walk the name list,
 * so that order decides the output column order. The typed getters read the map and convert
 * between Integer, BigDecimal and String where they can, and return null or 0 for missing fields
 * or types they do not handle.
 */
package com.daldetor.srvcls.model;

import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 *@Description Datensatz einer Datenbanktabelle
 */
public class Satz {
	private Key key;
    /**
     * Raw map of field name to value; it may hold any type that putFeld accepts, including null
     * values.
     */
    private HashMap felder = new HashMap();
    /**
     * Field names in insertion order; each name appears once as long as fields are added through
     * putFeld and removed through removeFeld.
     */
    private ArrayList<String> feldnamen = new ArrayList<String>();

    public Key getKey() {
        return key;
    }
    public void setKey(Key key) {
        this.key = key;
    }
    public void setKeystr(String s){
        // Wraps the given string in a new Key and replaces any existing key.
        key = new Key(s);
    }
    public String getKeystr(){
        if (key != null){
            return key.toString();
        }
        // Without a key, an empty string is returned instead of null.
        return "";
    }
    public HashMap getFelder() {
        return felder;
    }
    /**
     * Replaces the map only and leaves the name list as it is, so the caller must pass matching
     * names through setFeldnamen, as clone does.
     */
    public void setFelder(HashMap felder) {
        this.felder = felder;
    }
    public void setFeldnamen(ArrayList<String> feldnamen) {
		this.feldnamen = feldnamen;
	}
    public Object getWert(String name){
        return felder.get(name);
    }
    /**
     * Any non-null value is turned into text through toString; null comes back both for a missing
     * name and for a stored null.
     */
    public String getWertS(String name){
        Object o = felder.get(name);
        if(o instanceof String){
            return (String) o;
        }else if(o != null){
            return o.toString();
        }
        return null;
    }

    /**
     * Returns the value only if it is a Clob; a value of any other type gives null, and
     * getWertBlob and getWertBoolean work the same way.
     */
    public Clob getWertClob(String name){
        Object o = felder.get(name);
        if(o instanceof Clob){
            return (Clob) o;
        }
        return null;
    }
    public Blob getWertBlob(String name){
        Object o = felder.get(name);
        if(o instanceof Blob){
            return (Blob) o;
        }
        return null;
    }
    public Boolean getWertBoolean(String name){
        Object o = felder.get(name);
        if(o instanceof Boolean){
            return (Boolean) o;
        }
        return null;
    }
    /**
     * Returns a BigDecimal as is, widens an Integer, and parses a String after trimming it, so "
     * 12.50 " becomes 12.50; text that is not a number makes the BigDecimal constructor throw
     * NumberFormatException. Any other type, such as Float, gives null.
     */
    public BigDecimal getWertB(String name){
    	Object o = felder.get(name);
        if(o instanceof BigDecimal){
            return (BigDecimal) o;
        }
        if(o instanceof Integer){
        	return new BigDecimal(Integer.toString(this.getWertI(name)));
        }
        if(o instanceof String){
        	return new BigDecimal(getWertS(name).trim());
        }
        return null;
    }    
    /**
     * A BigDecimal is truncated by intValue, so 3.99 gives 3; Strings and other types are not
     * parsed and give 0, as does a missing field.
     */
    public int getWertI(String name){
        Object o = felder.get(name);
        if(o instanceof Integer){
            return (Integer) o;
        }else if(o instanceof BigDecimal){
//          Typkonvertierung
        	BigDecimal b = this.getWertB(name);
        	if(b != null){
        		return this.getWertB(name).intValue();
        	}
        }
        return 0;
    }
    /**
     * Same conversion as getWertI, but returns null instead of 0 when nothing converts.
     */
    public Integer getWertIO(String name){
        Object o = felder.get(name);
        if(o instanceof Integer){
            return (Integer) o;
        }else if(o instanceof BigDecimal){
//          Typkonvertierung
        	BigDecimal b = this.getWertB(name);
        	if(b != null){
        		return this.getWertB(name).intValue();
        	}
        }
        return null;
    }
    /**
     * Each overload adds the name to the ordered list only on its first use, so overwriting a
     * value keeps the field's original position.
     */
    public void putFeld(String name, String wert){
    	if(!felder.containsKey(name)){
    		feldnamen.add(name);
    	}
        felder.put(name, wert);
    }
    public void putFeld(String name, BigDecimal wert){
    	if(!felder.containsKey(name)){
    		feldnamen.add(name);
    	}
        felder.put(name, wert);
    }
    public void putFeld(String name, int wert){
    	if(!felder.containsKey(name)){
    		feldnamen.add(name);
    	}
        // The int is boxed so that the map holds an Integer, which getWertI and getWertB
        // recognise.
        felder.put(name, new Integer(wert));
    }    
    public void putFeld(String name, Integer wert){
    	if(!felder.containsKey(name)){
    		feldnamen.add(name);
    	}
        felder.put(name, wert);
    }
    public void putFeld(String name, Date wert){
    	if(!felder.containsKey(name)){
    		feldnamen.add(name);
    	}
        felder.put(name, wert);
    }  
    public void putFeld(String name, Timestamp wert){
    	if(!felder.containsKey(name)){
    		feldnamen.add(name);
    	}
    	felder.put(name, wert);
    }    
    public void putFeld(String name, Time wert){
    	if(!felder.containsKey(name)){
    		feldnamen.add(name);
    	}
        felder.put(name, wert);
    }
    public void putFeld(String name, Clob wert){
    	if(!felder.containsKey(name)){
    		feldnamen.add(name);
    	}
        felder.put(name, wert);
    }
    public void putFeld(String name, Blob wert){
    	if(!felder.containsKey(name)){
    		feldnamen.add(name);
    	}
        felder.put(name, wert);
    }
    public void putFeld(String name, Boolean wert){
    	if(!felder.containsKey(name)){
    		feldnamen.add(name);
    	}
        felder.put(name, wert);
    }
    public void putFeld(String name, Float wert){
    	if(!felder.containsKey(name)){
    		feldnamen.add(name);
    	}
        felder.put(name, wert);
    }
    /**
     * Removes the first matching name from the list and the entry from the map; a null name throws
     * NullPointerException as soon as the list has entries.
     */
    public void removeFeld(String name){
    	for(int i=0; i<feldnamen.size(); i++){
    		if(name.equals(feldnamen.get(i))){
    			feldnamen.remove(i);
    			break;
    		}
    	}
        felder.remove(name);
    }

    public int getAnzahlFelder(){
        return felder.size();
    }
    public boolean containsFeld(String name){
    	return felder.containsKey(name);
    }
    public ArrayList<String> getFeldnamen(){
    	return feldnamen;
    }

    /**
     * Compares only the fields of this record that the other record also holds, as trimmed
     * strings. Fields missing on either side are ignored, so "A " and "A" match, while BigDecimal
     * 1.0 and 1.00 do not match because their text differs. An object that is not a Satz gives
     * false.
     */
    public boolean equals(Object obj) {
    	boolean gleich = true;
    	if (obj instanceof Satz){
    		Satz s = (Satz) obj;
    		for(int i=0; i<feldnamen.size(); i++){
    			String feld = feldnamen.get(i);
    			if(s.containsFeld(feld)){
	                String x = this.getWertS(feld);
	                String y = s.getWertS(feld);
	                // Two nulls count as equal; a null on one side only counts as a difference.
	                if( x == null || y == null ){
	                    if( x == null && y == null ){
	                        continue;
	                    }
	                    return false;
	                }else{
	                    x = x.trim();
	                    y = y.trim();
	                    if ( !x.equals(y) ){
	                        return false;
	                    }
	                }
    			}
    		}
    	}else{
    		gleich = false;
    	}
    	return gleich;
    }

    /**
     * Writes one "name: value" line per field in list order and ends each line with CRLF.
     */
    public String toString(){
    	String s = "";
    	for (String feld : feldnamen) {
			if (this.getWertS(feld) != null) {
                s += feld + ": " + this.getWertS(feld) + "\r\n";
			} else {
                s += feld + ": null\r\n";
			}
		}
        return s;
    }

    /**
     * Joins the field names with semicolons to give the header that matches the column order of
     * toCsvZeile.
     */
    public String csvUeberschrift(){
    	String s = "";
    	for (String feld : feldnamen) {
    		if(!s.equals("")){
    			s += ";";
    		}
    		s += feld;
		}
    	return s;
    }
    public String toCsvZeile(){
    	String s = "";
    	for (String feld : feldnamen) {
    		if(!s.equals("")){
    			s += ";";
    		}
			if (this.getWertS(feld) != null) {
                Object o = felder.get(feld);
                // BigDecimal values get a decimal comma, so 12.50 is written as 12,50.
                if (o instanceof BigDecimal) {
                    BigDecimal b = (BigDecimal) o;
                    String wert = b.toString().replaceAll("\\.", "\\,");
                    s += wert;
                } else {
                    s += this.getWertS(feld);
                }
			} else {
                // A null value is written as the literal text null.
                s += "null";
			}
		}
    	return s;
    }
    /**
     * Copies the map entries and the name list into new containers, but the copy shares the value
     * objects themselves with this record. The key is not carried over, so the copy's getKeystr
     * returns an empty string.
     */
    public Satz clone(){    	
        Satz s = new Satz();
        HashMap felder2 = new HashMap();
        Iterator iter = felder.keySet().iterator();
        while (iter.hasNext()) {
            Object key = iter.next();
            felder2.put(key, felder.get(key));            
        }
        s.setFelder(felder2);
        ArrayList<String> feldnamen2 = new ArrayList<String>();
        for (String name : feldnamen) {
        	feldnamen2.add(name);
		}
        s.setFeldnamen(feldnamen2);
        return s;
    }
}
