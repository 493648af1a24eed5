package com.daldetor.srvcls.model;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumnModel;

/**
 * Super-Klasse für alle Tabelleninhalte.
 */
public abstract class SuperTableModel extends AbstractTableModel {

    /**
     * Row list; subclasses fill it and must fire a change event afterwards, as deleteRow and
     * clearList do.
     */
    protected Vector data = new Vector();
    /**
     * Every column reports String, so no column gets number, boolean or date rendering unless a
     * subclass overrides getColumnClass.
     */
    private static final Class stringClass = String.class;

    public int getRowCount() {
        return data.size();
    }

    public Object getValueAt(int rowIndex, int columnIndex) { //implementieren in Unterklasse
        return null;
    }

    public Class getColumnClass(int col) { //aus AbstractTableModel
        return stringClass;
    }

/**
 * Setzt die "Wunschgroesse" einer Spalte des Table-Columnmodells
  * @param colModel zu bearbeitendes Table-Columnmodell
  * @param col   Nummer der Spalte, welche geändert werden soll (wird als int uebergeben und NICHT als tableColumn.getIdentifier() ausgelesen)
  * @param size  Pixelanzahl der neuen bevorzugten Breite
*/
    protected static void setColumnSize(TableColumnModel colModel, int col, int size){
        // Sets the current width too, so the change shows at once.
        colModel.getColumn(col).setPreferredWidth(size);
        colModel.getColumn(col).setWidth(size);
    }

    /**
     * index must lie in 0..getRowCount()-1, else ArrayIndexOutOfBoundsException.
     */
    public void deleteRow(int index) {
        data.removeElementAt(index);
        fireTableDataChanged();
    }

    public void clearList() {
        data.removeAllElements();
        fireTableDataChanged();
    }

}
