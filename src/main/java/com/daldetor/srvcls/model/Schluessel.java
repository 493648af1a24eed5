/*
 * Pairs a value with a display label. Equality and hash code use the value alone, while toString
 * and sorting use the label, so two entries with the same value but different labels are equal yet
 * may sort apart.
 */
package com.daldetor.srvcls.model;

public class Schluessel implements Comparable{

    private String wert = "";
    private String bezeichnung = "";

    public Schluessel(){

    }

    public Schluessel(String wert, String bezeichnung){
        this.wert = wert;
        this.bezeichnung = bezeichnung;
    }

    public String getWert() {
        return wert;
    }

    public void setWert(String wert) {
        this.wert = wert;
    }

    public String getBezeichnung() {
        return bezeichnung;
    }

    public void setBezeichnung(String bezeichnung) {
        this.bezeichnung = bezeichnung;
    }

    public String toString(){
        return bezeichnung;
    }

    /**
     * An object that is not a Schluessel falls back to identity comparison.
     */
    public boolean equals(Object obj) {
        if(obj != null && obj instanceof Schluessel){
            Schluessel s = (Schluessel)obj;
            if(s.getWert().equals(this.wert)){
                return true;
            }else{
                return false;
            }
        }
        return super.equals(obj);
    }

   public int hashCode() {
     return wert.hashCode();
   }

    /**
     * A null or non-Schluessel argument compares as 0, so it ranks the same as this entry.
     */
    public int compareTo(Object o) {
        if(o == null){
            return 0;
        }else if(o instanceof Schluessel){
            Schluessel s = (Schluessel)o;
            return this.bezeichnung.compareTo(s.getBezeichnung());
        }else{
            return 0;
        }
    }
}
