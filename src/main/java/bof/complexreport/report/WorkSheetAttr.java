/*
 * Holds a WorkSheet's row and column ranges, the rows and columns to copy, and two counts, using
 * -1 for an unset number and an empty string for an unset list. readXML reads these from short
 * attribute names on one element, and writeXML writes back only the values that are set, so unset
 * fields stay out of the XML. clone is a shallow copy, which is enough because every field is an
 * int or a String.
 */
package bof.complexreport.report;

import bof.complexreport.base.BaseUtils;

import java.io.PrintWriter;
import java.io.Serializable;

import org.w3c.dom.Element;

/**
 * This is a class which is the attributes of a WorkSheet.
 */
public class WorkSheetAttr implements Cloneable, Serializable {
  /**
   * -1 marks the index as unset; 0 is a valid index and is written out.
   */
  private int startRowIndex = -1;
  private int endRowIndex = -1;
  /**
   * Empty means none; writeXML calls length() on this and the column list, so neither may be null
   * when writing.
   */
  private String rowsToCopy = "";

  private int startColumnIndex = -1;
  private int endColumnIndex = -1;
  private String columnsToCopy = "";

  /**
   * Stored in XML as maxRowOrColumn and count as columnOrRowCount.
   */
  private int maxCount = -1;
  private int count = -1;

  public WorkSheetAttr() {
  }

  /**
   * @return String
   */
  public String getColumnsToCopy() {
    return columnsToCopy;
  }

  /**
   * @param columnsToCopy String
   */
  public void setColumnsToCopy(String columnsToCopy) {
    this.columnsToCopy = columnsToCopy;
  }

  /**
   * @return String
   */
  public String getRowsToCopy() {
    return rowsToCopy;
  }

  /**
   * @param rowsToCopy String
   */
  public void setRowsToCopy(String rowsToCopy) {
    this.rowsToCopy = rowsToCopy;
  }

  /**
   * @return int
   */
  public int getEndColumnIndex() {
    return endColumnIndex;
  }

  /**
   * @param endColumnIndex int
   */
  public void setEndColumnIndex(int endColumnIndex) {
    this.endColumnIndex = endColumnIndex;
  }

  /**
   * @return int
   */
  public int getEndRowIndex() {
    return endRowIndex;
  }

  /**
   * @param endRowIndex int
   */
  public void setEndRowIndex(int endRowIndex) {
    this.endRowIndex = endRowIndex;
  }

  /**
   * @return int
   */
  public int getStartColumnIndex() {
    return startColumnIndex;
  }

  /**
   * @param startColumnIndex int
   */
  public void setStartColumnIndex(int startColumnIndex) {
    this.startColumnIndex = startColumnIndex;
  }

  /**
   * @return int
   */
  public int getStartRowIndex() {
    return startRowIndex;
  }

  /**
   * @param startRowIndex int
   */
  public void setStartRowIndex(int startRowIndex) {
    this.startRowIndex = startRowIndex;
  }

  public int getMaxCount() {
    return maxCount;
  }

  public void setMaxCount(int maxCount) {
    this.maxCount = maxCount;
  }

  public int getCount() {
    return count;
  }

  public void setCount(int count) {
    this.count = count;
  }

  /**
   * A missing attribute leaves the current value in place; numeric attributes throw
   * NumberFormatException when they are not integers.
   */
  public void readXML(Element element) {
    String tmpVal;
    if ((tmpVal = BaseUtils.getAttrValue(element,
                                         "columnsToCopy")) != null) {
      this.columnsToCopy = tmpVal;
    }
    if ((tmpVal = BaseUtils.getAttrValue(element,
                                         "rowsToCopy")) != null) {
      this.rowsToCopy = tmpVal;
    }
    // sr, er, sc and ec are the start row, end row, start column and end column indexes.
    if ((tmpVal = BaseUtils.getAttrValue(element,
                                         "sr")) != null) {
      this.startRowIndex = Integer.parseInt(tmpVal);
    }
    if ((tmpVal = BaseUtils.getAttrValue(element,
                                         "er")) != null) {
      this.endRowIndex = Integer.parseInt(tmpVal);
    }
    if ((tmpVal = BaseUtils.getAttrValue(element,
                                         "sc")) != null) {
      this.startColumnIndex = Integer.parseInt(tmpVal);
    }
    if ((tmpVal = BaseUtils.getAttrValue(element,
                                         "ec")) != null) {
      this.endColumnIndex = Integer.parseInt(tmpVal);
    }
	if ((tmpVal = BaseUtils.getAttrValue(element,
										 "maxRowOrColumn")) != null) {
	  this.maxCount = Integer.parseInt(tmpVal);
	}
	if ((tmpVal = BaseUtils.getAttrValue(element,
										 "columnOrRowCount")) != null) {
	  this.count = Integer.parseInt(tmpVal);
	}
  }

  /**
   * Every numeric field is written only when above -1, so any negative value set through a setter,
   * such as -5, is left out and reads back as whatever the target object already holds.
   */
  public void writeXML(PrintWriter writer) {
    writer.print("<" + "WorkSheetAttr");

    if (this.columnsToCopy.length() > 0) {
      writer.print(" " +
                   "columnsToCopy" + "=\"" +
                   columnsToCopy + "\"");
    }
    if (this.rowsToCopy.length() > 0) {
      writer.print(" " +
                   "rowsToCopy" + "=\"" +
                   rowsToCopy + "\"");
    }
    if (this.startRowIndex > -1) {
      writer.print(" " +
                   "sr" + "=\"" +
                   startRowIndex + "\"");
    }
    if (this.endRowIndex > -1) {
      writer.print(" " +
                   "er" + "=\"" +
                   endRowIndex + "\"");
    }
    if (this.startColumnIndex > -1) {
      writer.print(" " +
                   "sc" + "=\"" +
                   startColumnIndex + "\"");
    }
    if (this.endColumnIndex > -1) {
      writer.print(" " +
                   "ec" + "=\"" +
                   endColumnIndex + "\"");
    }
	if (this.maxCount > -1) {
	  writer.print(" " +
				   "maxRowOrColumn" + "=\"" +
				   maxCount + "\"");
	}
	if (this.count > -1) {
	  writer.print(" " +
				   "columnOrRowCount" + "=\"" +
				   count + "\"");
	}

    // The element is self-closing and has no child content.
    writer.println(" />");
  }

  /**
   * This method is used to make a clone object of this and return it.
   * @return Object clone
   */
  public Object clone() throws CloneNotSupportedException {
    // A shallow copy is independent here, since the fields are primitives and immutable Strings.
    return super.clone();
  }
}
