/*
 * Holds shared codes for the report package: error texts, page orientation, fill directions,
 * insert modes, detail and summary tags, report-page kinds, border line styles, alignment
 * positions and cursor move directions.
 */
package bof.complexreport.report;

import java.io.Serializable;

public class ReportConstants implements Serializable, Cloneable {
  public static final String CURRENT_TAG_VALUE = "$CurrentTagValue";

  public static final String ERROR_NAME = "#NAME?";
  public static final String ERROR_VALUE = "#VALUE?";

  public static final int PORTRAIT = 0;
  public static final int LANDSCAPE = 1;

  public static final int TOP_TO_BOTTOM = 0;
  public static final int LEFT_TO_RIGHT = 1;
  public static final int NONE = 2;

  public static final int INSERT = 0;
  public static final int EXTEND = 1;
  public static final int PUSH = 2;

  /**
   * Each tag is a prefix of the longer ones, so code that matches tags by prefix must test the
   * longest tag first.
   */
  public static final String DETAIL_TAG = "$";
  public static final String SUMMARY_TAG = "$$";
  public static final String GRAND_SUMMARY_TAG = "$$$";

  public static final int REPORTPAGE_DEFAULT = 0;
  public static final int REPORTPAGE_FIRST = 1;
  public static final int REPORTPAGE_LAST = 2;
  public static final int REPORTPAGE_ODD = 3;
  public static final int REPORTPAGE_EVEN = 4;

  /**
   * The line-style codes run from 0 to 15 with each value used once, but they are not listed in
   * numeric order, because LINE_HAIR2 is 14 and LINE_DOUBLE_DOT is 15.
   */
  public static final int LINE_NONE = 0;
  public static final int LINE_THIN = 1;
  public static final int LINE_MEDIUM = 2;
  public static final int LINE_DASH = 3;
  public static final int LINE_HAIR = 4;
  public static final int LINE_HAIR2 = 14;
  public static final int LINE_THICK = 5;
  public static final int LINE_DOUBLE = 6;
  public static final int LINE_DOT = 7;
  public static final int LINE_MEDIUM_DASH = 8;
  public static final int LINE_DASH_DOT = 9;
  public static final int LINE_MEDIUM_DASH_DOT = 10;
  public static final int LINE_DASH_DOT_DOT = 11;
  public static final int LINE_MEDIUM_DASH_DOT_DOT = 12;
  public static final int LINE_SLANTED_DASH_DOT = 13;
  public static final int LINE_DOUBLE_DOT = 15;

  /**
   * ReportHF uses LEFT, CENTER and RIGHT to choose which header or footer list receives an
   * element.
   */
  public static final int CENTER = 0; 
  public static final int TOP = 1;
  public static final int LEFT = 2;
  public static final int BOTTOM = 3;
  public static final int RIGHT = 4;
  
  /**
   * Unlike the codes above, these fields are not final, so they are not compile-time constants and
   * are read at each use; ReportGUIAttr reads the default one each time an instance is created.
   */
  public static int MOVE_DIRECTION_DEFAULT = 0;
  public static int MOVE_DIRECTION_UP = 1;
  public static int MOVE_DIRECTION_LEFT = 2;
  public static int MOVE_DIRECTION_DOWN = 3;
  public static int MOVE_DIRECTION_RIGHT = 4;
  
}
