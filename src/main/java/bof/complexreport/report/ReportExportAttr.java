/*
 * Holds a report's export options: the Excel frozen column and row, both 0 by default, and two PDF
 * flags, with printing off and copying on by default.
 */
package bof.complexreport.report;

import java.io.Serializable;

public class ReportExportAttr implements Cloneable, Serializable {
  private int excelFrozenColumn = 0;
  private int excelFrozenRow = 0;

  private boolean pdfPrinting = false;
  private boolean pdfCopy = true;

  public ReportExportAttr() {
  }

  public int getExcelFrozenColumn() {
    return excelFrozenColumn;
  }

  public void setExcelFrozenColumn(int excelFrozenColumn) {
    this.excelFrozenColumn = excelFrozenColumn;
  }

  public int getExcelFrozenRow() {
    return excelFrozenRow;
  }

  public void setExcelFrozenRow(int excelFrozenRow) {
    this.excelFrozenRow = excelFrozenRow;
  }

  public boolean isPDFPrinting() {
    return pdfPrinting;
  }

  public void setPDFPrinting(boolean pdfPrinting) {
    this.pdfPrinting = pdfPrinting;
  }

  public boolean isPDFCopy() {
    return pdfCopy;
  }

  public void setPDFCopy(boolean pdfCopy) {
    this.pdfCopy = pdfCopy;
  }

  /**
   * A shallow field copy is enough here, because every field is an int or a boolean.
   */
  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }

}
