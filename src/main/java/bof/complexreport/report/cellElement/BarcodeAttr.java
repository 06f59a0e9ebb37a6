/*
 * Holds a barcode's type code, bar width, bar height and whether text is drawn, with defaults of
 * CODE39, 1, 12 and true. readXML sets only the attributes present, and writeXML writes only the
 * fields that differ from those defaults, so a value left out on writing reads back as its default
 * into a new object.
 */
package bof.complexreport.report.cellElement;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.XMLable;

import java.io.PrintWriter;

import org.w3c.dom.Element;

/**
 * This is a class that defines general attributes for a Barcode object.
 */
public class BarcodeAttr implements XMLable {

  /**
   * The type codes run from 0 to 15 and are stored as a plain int; neither setType nor readXML
   * checks the range.
   */
  public static final int CODE39 = 0;
  public static final int CODE39CHECK = 1;
  public static final int CODABAR = 2;
  public static final int CODE128 = 3;
  public static final int CODE128A = 4;
  public static final int CODE128B = 5;
  public static final int CODE128C = 6;
  public static final int EAN128 = 7;
  public static final int USPS = 8;
  public static final int SHIPMENT_ID = 9;

  public static final int SSCC_18 = 10;
  public static final int SCC_14 = 11;
  public static final int GTIN = 12;
  public static final int PDF417 = 13;
  public static final int USD_4 = 14;
  public static final int NW_7 = 15;

  private int type;
  private int barWidth = 1;
  private int barHeight = 12;
  private boolean drawingText = true;

  public BarcodeAttr() {
    // CODE39 as the default matches the value writeXML leaves out.
    this(CODE39);
  }

  public BarcodeAttr(int type) {
      this.type = type;
  }

  public int getType() {
      return type;
  }

  public void setType(int type) {
      this.type = type;
  }

  public int getBarWidth() {
    return barWidth;
  }

  public void setBarWidth(int barWidth) {
    this.barWidth = barWidth;
  }

  public int getBarHeight() {
    return barHeight;
  }

  public void setBarHeight(int barHeight) {
    this.barHeight = barHeight;
  }

  public boolean isDrawingText() {
    return drawingText;
  }

  public void setDrawingText(boolean drawingText) {
    this.drawingText = drawingText;
  }

  public void readXML(Element element) {
      String tmpVal;
      if ((tmpVal = BaseUtils.getAttrValue(element, "type")) != null) {
        // Integer.parseInt throws NumberFormatException for non-integer type, width or height
        // values.
        this.type = Integer.parseInt(tmpVal);
      }
      if ((tmpVal = BaseUtils.getAttrValue(element, "width")) != null) {
        this.barWidth = Integer.parseInt(tmpVal);
      }
      if ((tmpVal = BaseUtils.getAttrValue(element, "height")) != null) {
        this.barHeight = Integer.parseInt(tmpVal);
      }
      if ((tmpVal = BaseUtils.getAttrValue(element, "draw")) != null) {
        // Boolean.valueOf yields true only for "true" in any letter case; any other text turns
        // text drawing off.
        this.drawingText = Boolean.valueOf(tmpVal).booleanValue();
      }
  }

  public void writeXML(PrintWriter writer) {
      writer.print("<" + "BarcodeAttr");

      // Each comparison below uses the same default as the field initializers, so changing a
      // default needs both places changed.
      if (this.type != CODE39)
      {
        writer.print(" " + "type" + "=\"" + type + "\"");
      }

      if (this.barWidth != 1)
      {
        writer.print(" " + "width" + "=\"" + barWidth + "\"");
      }

      if (this.barHeight != 12)
      {
        writer.print(" " + "height" + "=\"" + barHeight + "\"");
      }

      if (!this.drawingText)
      {
        writer.print(" " + "draw" + "=\"" + drawingText + "\"");
      }

      // Uses print, not println, so no line break follows the element.
      writer.print(" />");
  }

  /**
   * This method is used to make a clone object of this and return it.
   * @return Object clone
   */
  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }
}
