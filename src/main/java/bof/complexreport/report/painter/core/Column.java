/*
 * Identifies a table column either by name or by zero-based index, using the two nested
 * subclasses, and resolves either form against a TableData. The static helpers pick a branch with
 * instanceof, so a Column of neither subclass resolves to -1 or false. readXML and writeXML store
 * the choice as a columnName or columnIndex attribute. When reading, the name is preferred.
 */
package bof.complexreport.report.painter.core;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.core.BaseXMLUtils;
import bof.complexreport.data.TableData;

import java.io.PrintWriter;
import java.io.Serializable;

import org.w3c.dom.Element;

public class Column implements Serializable, Cloneable {

    /**
     * Private, so code outside Column gets instances through createColumn as a ColumnName or
     * ColumnIndex.
     */
    private Column() {
    }

    public static Column createColumn(String name) {
        return new ColumnName(name);
    }

    public static Column createColumn(int index) {
        return new ColumnIndex(index);
    }

    /**
     * Returns the column's position in tableData, or -1 when an index is out of range or no name
     * matches. A name lookup returns the first equal name. For example, a ColumnIndex of 3 against
     * a 3-column table gives -1.
     */
    public static int getColumnIndex(Column column, TableData tableData) {
        if (column instanceof ColumnIndex) {
            int i = ((ColumnIndex) column).getIndex();
            if (i >= 0 && i < tableData.getColumnCount()) {
                return i;
            }
        } else {
            if (column instanceof ColumnName) {
                String s = ((ColumnName) column).getName();
                int columns = tableData.getColumnCount();
                for (int i = 0; i < columns; i++) {
                    if (s.equals(tableData.getColumnName(i))) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    public static String getColumnName(Column column) {
        if (column == null) {
            return null;
        } else if (column instanceof ColumnName) {
            return ((ColumnName) column).getName();
        } else {
            // A ColumnIndex falls through to toString and yields its one-based label, so index 0
            // gives "#1".
            return column.toString();
        }
    }

    /**
     * False for a null or column-less table. A name is compared only with column 0's name, so the
     * same name at a later position does not count.
     */
    public static boolean isFirstColumn(Column column, TableData tableData) {
        if (tableData == null || tableData.getColumnCount() <= 0) {
            return false;
        }
        if (column instanceof Column.ColumnIndex) {
            return ((ColumnIndex) column).getIndex() == 0;
        } else if (column instanceof Column.ColumnName) {
            return ((ColumnName) column).getName().equals(tableData.getColumnName(0));
        } else {
            return false;
        }
    }

    /**
     * Mirrors isFirstColumn against position count - 1. For example, with 4 columns only index 3,
     * or the name of column 3, is last.
     */
    public static boolean isLastColumn(Column column, TableData tableData) {
        if (tableData == null) {
            return false;
        }
        int count = tableData.getColumnCount();
        if (count <= 0) {
            return false;
        }
        if (column instanceof Column.ColumnIndex) {
            return ((ColumnIndex) column).getIndex() == (count - 1);
        } else if (column instanceof Column.ColumnName) {
            return ((ColumnName) column).getName().equals(tableData.getColumnName(count - 1));
        } else {
            return false;
        }
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public static Column readXML(Element e) {
        String tmpVal;
        // columnName is checked first, so an element carrying both attributes yields a ColumnName.
        // A non-numeric columnIndex makes Integer.parseInt throw NumberFormatException.
        if ((tmpVal = BaseUtils.getAttrValue(e, "columnName")) != null) {
            return Column.createColumn(tmpVal);
        } else if ((tmpVal = BaseUtils.getAttrValue(e, "columnIndex")) != null) {
            return Column.createColumn(Integer.parseInt(tmpVal));
        } else {
            return null;
        }
    }

    /**
     * Appends a leading space and one attribute inside a tag the caller has already opened. A null
     * Column, or one of neither subclass, writes nothing. Only the name is XML-encoded, since the
     * index is numeric.
     */
    public static void writeXML(PrintWriter pw, Column column) {
        if (column instanceof Column.ColumnIndex) {
            pw.print(" columnIndex=\"" + ((ColumnIndex) column).index + "\"");
        } else if (column instanceof Column.ColumnName) {
            pw.print(" columnName=\"" + BaseXMLUtils.xmlAttrEncode(((ColumnName) column).name) + "\"");
        }
    }

    public static class ColumnName extends Column {

        private String name;

        public String getName() {
            return name;
        }

        public String toString() {
            return name;
        }

        public ColumnName(String name) {
            super();
            this.name = name;
        }

    }

    public static class ColumnIndex extends Column {

        private int index;

        public int getIndex() {
            return index;
        }

        public String toString() {
            // Displays one-based, so index 2 shows as "#3", while getIndex stays zero-based.
            return "#" + (index + 1);
        }

        public ColumnIndex(int index) {
            super();
            this.index = index;
        }

    }
}
