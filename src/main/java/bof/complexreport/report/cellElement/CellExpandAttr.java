/*
 * Holds how a cell expands: a type, a direction, and a left and an up parent cell, each with a
 * flag that says whether the default parent applies instead. readXML accepts several attribute
 * forms in a fixed order (a shared parentDefault flag, per-side flags, whole cell strings, then
 * separate column and row numbers), so later forms override earlier ones. writeXML writes back a
 * shorter form holding only the non-default values. orgColumnRow is neither read nor written by
 * the XML methods.
 */
package bof.complexreport.report.cellElement;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.ColumnRow;
import bof.complexreport.base.XMLable;

import java.io.PrintWriter;
import java.io.Serializable;

import org.w3c.dom.Element;

/**
 * This is a general cell expanding attributes.
 */
public class CellExpandAttr implements XMLable, Cloneable, Serializable {

    /**
     * 0 is the default for both type and direction, and writeXML leaves out either one when it is
     * 0.
     */
    private int type = 0;
    private int direction = 0;

    private boolean leftParentDefault = true;  //if it is true, ignore the leftParentColumnRow
    private boolean upParentDefault = true;  //if it is true, ignore the upParentColumnRow

    /**
     * Used only when leftParentDefault is false; readXML clears that flag whenever it sets a left
     * cell.
     */
    private ColumnRow leftParentColumnRow = null;
    private ColumnRow upParentColumnRow = null;

    private ColumnRow orgColumnRow = null;

    public CellExpandAttr() {
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * @return the leftParentColumnRow
     */
    public ColumnRow getLeftParentColumnRow() {
      return leftParentColumnRow;
    }

    /**
     * @param leftParentColumnRow the leftParentColumnRow to set
     */
    public void setLeftParentColumnRow(ColumnRow leftParentColumnRow) {
      this.leftParentColumnRow = leftParentColumnRow;
    }

    /**
     * @return the upParentColumnRow
     */
    public ColumnRow getUpParentColumnRow() {
      return upParentColumnRow;
    }

    /**
     * @param upParentColumnRow the upParentColumnRow to set
     */
    public void setUpParentColumnRow(ColumnRow upParentColumnRow) {
      this.upParentColumnRow = upParentColumnRow;
    }

  /**
   * @return the leftParentDefault
   */
  public boolean isLeftParentDefault() {
    return leftParentDefault;
  }

  /**
   * @param leftParentDefault the leftParentDefault to set
   */
  public void setLeftParentDefault(boolean leftParentDefault) {
    this.leftParentDefault = leftParentDefault;
  }

  /**
   * @return the upParentDefault
   */
  public boolean isUpParentDefault() {
    return upParentDefault;
  }

  /**
   * @param upParentDefault the upParentDefault to set
   */
  public void setUpParentDefault(boolean upParentDefault) {
    this.upParentDefault = upParentDefault;
  }

  /**
   * @return the orgColumnRow
   */
  public ColumnRow getOrgColumnRow() {
    return orgColumnRow;
  }

  /**
   * @param orgColumnRow the orgColumnRow to set
   */
  public void setOrgColumnRow(ColumnRow orgColumnRow) {
    this.orgColumnRow = orgColumnRow;
  }

  /**
   * 读取信息
   * @param element Element
   */
  public void readXML(Element element) {
      String tmpVal;
      // Every attribute below that is present overrides what an earlier one set.
      if ((tmpVal = BaseUtils.getAttrValue(element, "direction")) != null) {
          this.setDirection(Integer.parseInt(tmpVal));
      }
      if ((tmpVal = BaseUtils.getAttrValue(element, "direction")) != null) {
          this.setDirection(Integer.parseInt(tmpVal));
      }
      if ((tmpVal = BaseUtils.getAttrValue(element, "type")) != null) {
          this.setType(Integer.parseInt(tmpVal));
      }
      // leftType and upType also go into setType, so when present upType wins over leftType, which
      // wins over type.
      if ((tmpVal = BaseUtils.getAttrValue(element, "leftType")) != null) {
          this.setType(Integer.parseInt(tmpVal));
      }
      if ((tmpVal = BaseUtils.getAttrValue(element, "upType")) != null) {
          this.setType(Integer.parseInt(tmpVal));
      }

      //Left and up column values
      if ((tmpVal = BaseUtils.getAttrValue(element, "parentDefault")) != null) {
        // Any value other than "true" in any letter case counts as false; for example
        // parentDefault="true" with leftParentDefault="false" leaves left false and up true.
        this.setLeftParentDefault(tmpVal.equalsIgnoreCase("true"));
        this.setUpParentDefault(tmpVal.equalsIgnoreCase("true"));
      }

      if ((tmpVal = BaseUtils.getAttrValue(element, "leftParentDefault")) != null) {
        this.setLeftParentDefault(tmpVal.equalsIgnoreCase("true"));
      }
      if ((tmpVal = BaseUtils.getAttrValue(element, "left")) != null) {
        // A left cell string always makes the left parent non-default, even after
        // leftParentDefault="true" was read just above.
        this.leftParentColumnRow = BaseUtils.convertCellStringToColumnRow(tmpVal);
        this.leftParentDefault = false;
      }

      if ((tmpVal = BaseUtils.getAttrValue(element, "upParentDefault")) != null) {
        this.setUpParentDefault(tmpVal.equalsIgnoreCase("true"));
      }
      if ((tmpVal = BaseUtils.getAttrValue(element, "up")) != null) {
        this.upParentColumnRow = BaseUtils.convertCellStringToColumnRow(tmpVal);
        this.upParentDefault = false;
      }

      if ((tmpVal = BaseUtils.getAttrValue(element, "leftC")) != null) {
        // leftC and leftR change the existing ColumnRow in place, creating one only if none
        // exists; with left also given, leftR="5" keeps the column from left and sets the row to
        // 5.
        if (this.leftParentColumnRow == null)
        {
          this.leftParentColumnRow = new ColumnRow();
        }
        this.leftParentColumnRow.setColumn(Integer.parseInt(tmpVal));
        this.leftParentDefault = false;
      }
      if ((tmpVal = BaseUtils.getAttrValue(element, "leftR")) != null) {
        if (this.leftParentColumnRow == null)
        {
          this.leftParentColumnRow = new ColumnRow();
        }
        this.leftParentColumnRow.setRow(Integer.parseInt(tmpVal));
        this.leftParentDefault = false;
      }

      if ((tmpVal = BaseUtils.getAttrValue(element, "upC")) != null) {
        // Same rules as the left side: upC and upR adjust or create the up cell and clear
        // upParentDefault.
        if (this.upParentColumnRow == null)
        {
          this.upParentColumnRow = new ColumnRow();
        }
        this.upParentColumnRow.setColumn(Integer.parseInt(tmpVal));
        this.upParentDefault = false;
      }
      if ((tmpVal = BaseUtils.getAttrValue(element, "upR")) != null) {
        if (this.upParentColumnRow == null)
        {
          this.upParentColumnRow = new ColumnRow();
        }
        this.upParentColumnRow.setRow(Integer.parseInt(tmpVal));
        this.upParentDefault = false;
      }
  }

  /**
   * 输出信息
   * @param writer PrintWriter
   */
  public void writeXML(PrintWriter writer) {
    // Attributes are collected before the element name is printed, so the element is written in
    // one sequence.
    StringBuffer sb = new StringBuffer();
    if (this.direction != 0) {
      sb.append(" ").append("direction").append("=\"").append(this.direction).append("\"");
    }
    if (this.type != 0) {
      sb.append(" ").append("type").append("=\"").append(this.type).append("\"");
    }

    // The flag is written only when false, and the cell only as a whole "left" string, never as
    // leftC or leftR; a non-default side with no cell writes just the flag.
    if (!isLeftParentDefault()) {
      sb.append(" ").append("leftParentDefault").append("=\"false\"");
      if (this.leftParentColumnRow != null) {
        sb.append(" ").append("left").append("=\"").append(
            BaseUtils.convertColumnRowToCellString(this.leftParentColumnRow)).append("\"");
      }
    }

    if (!isUpParentDefault()) {
      sb.append(" ").append("upParentDefault").append("=\"false\"");
      if (this.upParentColumnRow != null) {
        sb.append(" ").append("up").append("=\"").append(
            BaseUtils.convertColumnRowToCellString(this.upParentColumnRow)).append("\"");
      }
    }

    writer.print("<" + "CellExpandAttr");
    writer.print(sb);
    writer.println(" />");
  }

    /**
     * This method is used to make a clone object of this and return it.
     * @return Object clone
     */
    public Object clone() throws CloneNotSupportedException {
        // The ColumnRow objects are shared by reference with the copy, so in-place changes to
        // them, as readXML makes for leftC, leftR, upC and upR, show in both.
        return super.clone();
    }
}
