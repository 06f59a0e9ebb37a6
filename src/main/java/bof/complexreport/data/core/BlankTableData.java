/*
 * Describes an empty table with zero rows and six columns named ColName1 to ColName6, where every
 * cell is an empty string and the XML read and write methods do nothing.
 */
package bof.complexreport.data.core;

import bof.complexreport.base.XMLable;
import bof.complexreport.data.AbstractTableData;

import java.io.PrintWriter;

import org.w3c.dom.Element;

public class BlankTableData extends AbstractTableData implements XMLable {


    public BlankTableData() {
    }

    @Override
    public int getRowCount() {
        return 0;
    }

    @Override
    public int getColumnCount() {
        return 6;
    }

    @Override
    public String getColumnName(int columnIndex) {
        // Column names are one-based, so index 0 gives ColName1 and index 5 gives ColName6.
        return "ColName" + (columnIndex + 1);
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        return "";
    }

    @Override
    public void readXML(Element element) {

    }

    @Override
    public void writeXML(PrintWriter writer) {

    }

}
