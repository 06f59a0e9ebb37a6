package bof.complexreport.report.cellElement;

import bof.complexreport.base.Painter;
import bof.complexreport.cell.editor.CellEditor;

import java.io.PrintWriter;
import java.io.Serializable;

import org.w3c.dom.Element;

/**
 * This interface defines the methods of a cell editor.
 */
public interface CellEditorDef extends Serializable, Cloneable, Painter {
  /**
   * creates a cell editor object which is defined by this object.
   * @return CellEditor
   */
  CellEditor createCellEditor();

    /**
     * reads the infomation from an Element object.
     * @param element Element of this
     */
    void readXML(Element element);

    /**
     * writes the infomation to a PrintWriter object.
     * @param writer PrintWriter
     */
    void writeXML(PrintWriter writer);

    /**
     * makes a clone of this object.
     * @return Object
     */
    Object clone() throws CloneNotSupportedException;
}
