/*
 * Holds a report's on-screen options: whether it can be edited, tooltip text, an attached Note,
 * the move-direction codes for the Tab and Enter keys, and the frozen column and row. clone gives
 * each copy its own Note.
 */
package bof.complexreport.report;

import bof.complexreport.report.write.Note;

import java.io.Serializable;

public class ReportGUIAttr implements Cloneable, Serializable {
  private boolean isEditable = true;
  private String tooltipText = null;
  private Note note = null;

  /**
   * Both directions start at ReportConstants.MOVE_DIRECTION_DEFAULT (0), and the setters accept
   * any int without checking it against the MOVE_DIRECTION codes.
   */
  private int tabMoveDirection = ReportConstants.MOVE_DIRECTION_DEFAULT;
  private int enterMoveDirection = ReportConstants.MOVE_DIRECTION_DEFAULT;
  private int frozenColumn = 0;
  private int frozenRow = 0;

  public ReportGUIAttr() {
  }

  public boolean isEditable() {
    return isEditable;
  }

  public void setEditable(boolean isEditable) {
    this.isEditable = isEditable;
  }

  public String getTooltipText() {
    return tooltipText;
  }

  public void setTooltipText(String tooltipText) {
    this.tooltipText = tooltipText;
  }

  public Note getNote() {
    return note;
  }

  public void setNote(Note note) {
    this.note = note;
  }
  
  public int getTabMoveDirection() {
    return tabMoveDirection;
  }
  
  public void setTabMoveDirection(int tabMoveDirection) {
    this.tabMoveDirection = tabMoveDirection;
  }

  public int getEnterMoveDirection() {
    return enterMoveDirection;
  }

  public void setEnterMoveDirection(int enterMoveDirection) {
    this.enterMoveDirection = enterMoveDirection;
  }
  
  public int getFrozenColumn() {
    return frozenColumn;
  }

  public void setFrozenColumn(int frozenColumn) {
    this.frozenColumn = frozenColumn;
  }

  public int getFrozenRow() {
    return frozenRow;
  }

  public void setFrozenRow(int frozenRow) {
    this.frozenRow = frozenRow;
  }

  public Object clone() throws CloneNotSupportedException {
    // super.clone copies every field as it stands; Note is the only field that is neither a
    // primitive nor a String, so it alone gets its own clone, and a null Note stays null in the
    // copy.
    ReportGUIAttr newReportGUIAttr = (ReportGUIAttr) super.clone();
    if (getNote() != null) {
      newReportGUIAttr.setNote((Note) getNote().clone());
    }
    return newReportGUIAttr;
  }
}
