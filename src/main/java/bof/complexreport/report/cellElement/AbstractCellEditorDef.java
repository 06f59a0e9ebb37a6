package bof.complexreport.report.cellElement;

import bof.complexreport.base.Style;
import bof.complexreport.cell.editor.CellEditor;
import bof.complexreport.cell.editor.GeneralCellEditor;

import java.awt.Graphics;
import java.io.PrintWriter;

import org.w3c.dom.Element;

/**
 * This is an abstract class with default implements of its methods.
 */
public abstract class AbstractCellEditorDef implements CellEditorDef {
  public AbstractCellEditorDef() {

  }

  /**
   * create a instance of a GeneralCellEditor object.
   * @return GeneralCellEditor
   */
  public CellEditor createCellEditor() {
    // Subclasses that need another editor override this; the other methods do nothing by default.
    return new GeneralCellEditor();
  }

  /**
   * nothing happened.
   * @param graphics Graphics
   * @param x Startting pixel X of the painting position
   * @param y Startting pixel Y of the painting position
   */
  public void paint(Graphics graphics, double x, double y, Style style) {
  }

  /**
   * nothing happened.
   * @param element Element of this
   */
  public void readXML(Element element) {
  }

  /**
   * nothing happened.
   * @param writer PrintWriter
   */
  public void writeXML(PrintWriter writer) {
  }

  /**
   * This method is used to make a clone object of this and return it.
   * @return Object clone
   */
  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }
}
