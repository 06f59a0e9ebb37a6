/*
 * Builds a report header or footer by adding elements to one of three lists, left, center and
 * right, which come from ReportHFCore, and holds an optional Background. Each public add method
 * wraps its input in an HFElement subclass for text, page number, number of pages, new line,
 * image, date or time. It then passes that element, with a ReportConstants position code and an
 * index, to one private helper. The overloads without an index pass -1, which means append. clone
 * builds on the ReportHFCore clone and gives the copy its own Background.
 */
package bof.complexreport.report;

import bof.complexreport.base.FRFont;
import bof.complexreport.base.background.Background;
import bof.complexreport.report.core.ReportHFCore;
import bof.complexreport.report.core.headerfooter.DateHFElement;
import bof.complexreport.report.core.headerfooter.HFElement;
import bof.complexreport.report.core.headerfooter.ImageHFElement;
import bof.complexreport.report.core.headerfooter.NewLineHFElement;
import bof.complexreport.report.core.headerfooter.NumberOfPageHFElement;
import bof.complexreport.report.core.headerfooter.PageNumberHFElement;
import bof.complexreport.report.core.headerfooter.TextHFElement;
import bof.complexreport.report.core.headerfooter.TimeHFElement;

import java.awt.Image;
import java.text.DateFormat;

public class ReportHF extends ReportHFCore {
  /**
   * Null means no background; clone leaves a null background as null.
   */
  private Background background = null;

  public Background getBackground() {
    return background;
  }

  public void setBackground(Background background) {
    this.background = background;
  }

  /**
   * Without an index the element goes at the end of the left list, so adding "A" and then "B"
   * gives [A, B].
   */
  public void addLeftText(String text, FRFont font) {
    addLeftText(-1, text, font);
  }
  
  /**
   * An index inside the list inserts before the element at that index and shifts later ones along,
   * so index 0 on [A, B] gives [new, A, B].
   */
  public void addLeftText(int index, String text, FRFont font) {
    addHFElement(ReportConstants.LEFT, index, new TextHFElement(text, font));
  }
  
  public void addCenterText(String text, FRFont font) {
    addCenterText(-1, text, font);
  }

  public void addCenterText(int index, String text, FRFont font) {
    addHFElement(ReportConstants.CENTER, index, new TextHFElement(text, font));
  }
  
  public void addRightText(String text, FRFont font) {
    addRightText(-1, text, font);
  }

  public void addRightText(int index, String text, FRFont font) {
    addHFElement(ReportConstants.RIGHT, index, new TextHFElement(text, font));
  }

  /**
   * The page-number and number-of-pages elements take only a font; the number shown is worked out
   * by the element classes.
   */
  public void addLeftPageNumber(FRFont font) {
    addLeftPageNumber(-1, font);
  }

  public void addLeftPageNumber(int index, FRFont font) {
    addHFElement(ReportConstants.LEFT, index, new PageNumberHFElement(font));
  }

  public void addCenterPageNumber(FRFont font) {
    addCenterPageNumber(-1, font);
  }

  public void addCenterPageNumber(int index, FRFont font) {
    addHFElement(ReportConstants.CENTER, index, new PageNumberHFElement(font));
  }

  public void addRightPageNumber(FRFont font) {
    addRightPageNumber(-1, font);
  }

  public void addRightPageNumber(int index, FRFont font) {
    addHFElement(ReportConstants.RIGHT, index, new PageNumberHFElement(font));
  }

  public void addLeftNumberOfPage(FRFont font) {
    addLeftNumberOfPage(-1, font);
  }

  public void addLeftNumberOfPage(int index, FRFont font) {
    addHFElement(ReportConstants.LEFT, index, new NumberOfPageHFElement(font));
  }

  public void addCenterNumberOfPage(FRFont font) {
    addCenterNumberOfPage(-1, font);
  }

  public void addCenterNumberOfPage(int index, FRFont font) {
    addHFElement(ReportConstants.CENTER, index, new NumberOfPageHFElement(font));
  }

  public void addRightNumberOfPage(FRFont font) {
    addRightNumberOfPage(-1, font);
  }

  public void addRightNumberOfPage(int index, FRFont font) {
    addHFElement(ReportConstants.RIGHT, index, new NumberOfPageHFElement(font));
  }

  /**
   * New-line elements take no font or content, only a place in the chosen side's list.
   */
  public void addLeftNewLine() {
    addLeftNewLine(-1);
  }

  public void addLeftNewLine(int index) {
    addHFElement(ReportConstants.LEFT, index, new NewLineHFElement());
  }

  public void addCenterNewLine() {
    addCenterNewLine(-1);
  }

  public void addCenterNewLine(int index) {
    addHFElement(ReportConstants.CENTER, index, new NewLineHFElement());
  }

  public void addRightNewLine() {
    addRightNewLine(-1);
  }

  public void addRightNewLine(int index) {
    addHFElement(ReportConstants.RIGHT, index, new NewLineHFElement());
  }

  /**
   * The Image is handed to ImageHFElement as given, with no null check in this class.
   */
  public void addLeftImage(Image image) {
    addLeftImage(-1, image);
  }

  public void addLeftImage(int index, Image image) {
    addHFElement(ReportConstants.LEFT, index, new ImageHFElement(image));
  }

  public void addCenterImage(Image image) {
    addCenterImage(-1, image);
  }

  public void addCenterImage(int index, Image image) {
    addHFElement(ReportConstants.CENTER, index, new ImageHFElement(image));
  }

  public void addRightImage(Image image) {
    addRightImage(-1, image);
  }

  public void addRightImage(int index, Image image) {
    addHFElement(ReportConstants.RIGHT, index, new ImageHFElement(image));
  }

  /**
   * Date and time elements both take a DateFormat, and the date and time methods differ only in
   * the element class they create.
   */
  public void addLeftDate(FRFont font, DateFormat dateFormat) {
    addLeftDate(-1, font, dateFormat);
  }

  public void addLeftDate(int index, FRFont font, DateFormat dateFormat) {
    addHFElement(ReportConstants.LEFT, index, new DateHFElement(font, dateFormat));
  }

  public void addCenterDate(FRFont font, DateFormat dateFormat) {
    addCenterDate(-1, font, dateFormat);
  }

  public void addCenterDate(int index, FRFont font, DateFormat dateFormat) {
    addHFElement(ReportConstants.CENTER, index, new DateHFElement(font, dateFormat));
  }

  public void addRightDate(FRFont font, DateFormat dateFormat) {
    addRightDate(-1, font, dateFormat);
  }

  public void addRightDate(int index, FRFont font, DateFormat dateFormat) {
    addHFElement(ReportConstants.RIGHT, index, new DateHFElement(font, dateFormat));
  }

  public void addLeftTime(FRFont font, DateFormat timeFormat) {
    addLeftTime(-1, font, timeFormat);
  }

  public void addLeftTime(int index, FRFont font, DateFormat timeFormat) {
    addHFElement(ReportConstants.LEFT, index, new TimeHFElement(font, timeFormat));
  }

  public void addCenterTime(FRFont font, DateFormat timeFormat) {
    addCenterTime(-1, font, timeFormat);
  }

  public void addCenterTime(int index, FRFont font, DateFormat timeFormat) {
    addHFElement(ReportConstants.CENTER, index, new TimeHFElement(font, timeFormat));
  }

  public void addRightTime(FRFont font, DateFormat timeFormat) {
    addRightTime(-1, font, timeFormat);
  }

  public void addRightTime(int index, FRFont font, DateFormat timeFormat) {
    addHFElement(ReportConstants.RIGHT, index, new TimeHFElement(font, timeFormat));
  }

  // An index of -1 or past the end appends the element to the list
  private void addHFElement(int position, int index, HFElement hfElement) {
    // Any position other than RIGHT or CENTER, TOP and BOTTOM included, goes to the left list,
    // although the public methods here pass only LEFT, CENTER or RIGHT.
    if (position == ReportConstants.RIGHT) {
      // An index at or past the list size appends, so index 5 on a two-element list puts the
      // element third; only -1 is treated as append, and other negative values reach the indexed
      // add unchanged.
      if (index == -1 || index >= getRightList().size()) {
        getRightList().add(hfElement);
      }
      else {
        getRightList().add(index, hfElement);
      }
    }
    else if (position == ReportConstants.CENTER) {
      // The center list follows the same rule: -1, or an index at or past its size, appends.
      if (index == -1 || index >= getCenterList().size()) {
        getCenterList().add(hfElement);
      }
      else {
        getCenterList().add(index, hfElement);
      }
    }
    else {
      // The left list also uses the same append-or-insert rule as the other two.
      if (index == -1 || index >= getLeftList().size()) {
        getLeftList().add(hfElement);
      }
      else {
        getLeftList().add(index, hfElement);
      }
    }
  }

  public Object clone() throws CloneNotSupportedException {
    // Only the Background is replaced after the ReportHFCore clone, and a null background stays
    // null.
    ReportHF newReportHF = (ReportHF) super.clone();
    if (getBackground() != null) {
      newReportHF.setBackground((Background) getBackground().clone());
    }
    return newReportHF;
  }
}
