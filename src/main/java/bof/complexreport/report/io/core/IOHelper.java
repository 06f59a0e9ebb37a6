/*
 * Converts reports to and from outside forms: delimited text built from each cell's formatted
 * value, inline CSS for fonts and borders, and an XML template format. The XML writer and reader
 * share per-thread style and summary lists, fetched by the current thread and removed once each
 * method finishes its work with them. Export writes the report body first, then the style list,
 * the summary indexes and the report-info entries. Import fills the lists from the index sections,
 * lets the report read its body, applies parameters, and then attaches summary and report info to
 * cells, creating any cell that is missing.
 */
package bof.complexreport.report.io.core;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Constants;
import bof.complexreport.base.FRContext;
import bof.complexreport.base.FRFont;
import bof.complexreport.base.Style;
import bof.complexreport.base.core.BaseCoreUtils;
import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.Report;
import bof.complexreport.report.WorkBook;
import bof.complexreport.report.WorkSheet;
import bof.complexreport.report.core.ReportHelper;
import bof.complexreport.report.core.paint.PaintUtil;
import bof.complexreport.report.io.xml.ReportXMLUtils;
import bof.complexreport.report.io.xml.SynchronizedStyleList;
import bof.complexreport.util.Utils;
import bof.util.StringUtil;

import com.galtanor.managereport.metricreport.reportinfo.ReportInfo;
import com.galtanor.managereport.metricreport.summary.SummaryInfo;
import com.galtanor.managereport.metricreport.summary.SynchronizedSummaryList;

import java.awt.Color;
import java.awt.Font;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.text.Format;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class IOHelper {
  /**
   * Private so the class is used only through its static methods.
   */
  private IOHelper() {
  }

  /**
   * Expects cells in row-then-column order, which is why a WorkSheet is sorted first; each cell is
   * preceded by as many separators as the column gap since the last one. Example with ',': "a" at
   * (0,0), "b" at (0,2), "c" at (2,1) give "a,,b", two line breaks, then ",c". Cells that share or
   * go back to an earlier column are joined to the row with no separator.
   */
  public static void innerExportReport(Report report, OutputStream output, char separateChar,
                                       String charset) {
    // sort the cell elements
    if (report instanceof WorkSheet) {
      ((WorkSheet) report).sortCellElements();
    }

    PrintWriter writer;
    try {
      // If the charset is unsupported, the fallback writer uses the platform default encoding
      // instead.
      writer = new PrintWriter(new OutputStreamWriter(output, charset));
    } catch (UnsupportedEncodingException unsupportedEncodingException) {
      unsupportedEncodingException.printStackTrace();
      writer = new PrintWriter(output);
    }
    StringBuffer csvRowBuf = null;
    int currentBufRow = 0;
    int currentBufCol = 0;

    // 1. 生成文本
    int cellElementCount = report.getCellElementCount();
    CellElement cellElement;
    Object value;
    Style style;
    Format format;
    String text;
    int column;
    int row;
    for (int i = 0; i < cellElementCount; i++) {
      cellElement = report.getCellElement(i);
      value = cellElement.getValue();
      if (value == null) {
        value = "";
      }
      // The style is only read here, so the uncloned instance is enough; a cell with no style is
      // formatted with the context's default style.
      style = cellElement._getStyleWithoutClone();
      if (style == null) {
        FRContext frContext = FRContext.getFRContext();
        style = frContext.getDefaultValues().getStyle();
      }
      format = style.getFormat();
      text = PaintUtil.valueToText(value, format);
      column = cellElement.getColumn();
      row = cellElement.getRow();

      // Moving to a later row flushes the buffered row before the new one starts; the very first
      // cell in row 0 never takes this branch.
      if (row > currentBufRow) { // 1.1行增加了
        //1.1.1 取前一行当前的内容
        if (csvRowBuf != null) {
          writer.print(csvRowBuf.toString());
        }
        //1.1.2 空行补充
        for (int r = currentBufRow; r < row; r++) {
          writer.println();
        }

        //1.1.3 将新行写入当前文本中.
        csvRowBuf = new StringBuffer();
        currentBufRow = row;
        // Reset so the new row is padded with exactly `column` separators, counting from the first
        // column.
        currentBufCol = 0;
        for (int c = currentBufCol; c < column; c++) {
          csvRowBuf.append(separateChar);
        }
        csvRowBuf.append(text);
        currentBufCol = column;

      } else { // 1.2. 同一行, 往后追加.
        // Reached with no buffer only by the first cell when it lies in row 0.
        if (csvRowBuf == null) {
          csvRowBuf = new StringBuffer();
        }
        for (int c = currentBufCol; c < column; c++) {
          csvRowBuf.append(separateChar);
        }
        csvRowBuf.append(text);
        currentBufCol = column;
      }
    }

    //2. 打印最后i一行
    if (csvRowBuf != null) {
      writer.print(csvRowBuf.toString());
    }
    writer.flush();
    // Closing the PrintWriter also closes the caller's output stream.
    writer.close();
  }

  /**
   * Returns inline CSS declarations, or "" for a null font. The size is Font.getSize() written
   * with no unit; for example, bold Arial at 12 gives
   * "font-family:Arial;font-size:12;font-weight:bold;".
   */
  public static String createCSSFont(Font font) {
    if (font == null) {
      return "";
    }
    StringBuffer fontBuf = new StringBuffer();
    fontBuf.append("font-family:").append(font.getName()).append(";");
    fontBuf.append("font-size:").append(font.getSize()).append(";");
    if (font.isBold()) {
      fontBuf.append("font-weight:bold;");
    }
    if (font.isItalic()) {
      fontBuf.append("font-style:italic;");
    }

    // Only FRFont carries color and line attributes. When strikethrough and underline are both
    // set, two text-decoration declarations are emitted and the later one, underline, applies.
    // Subscript and superscript are both shown as small-caps.
    if (font instanceof FRFont) {
      FRFont frFont = (FRFont) font;
      fontBuf.append("color:").append(Utils.javaColorToCSSColor(frFont.getForeground())).append(";");
      if (frFont.isStrikethrough()) {
        fontBuf.append("text-decoration:line-through;");
      }
      if (frFont.getUnderline() != Constants.LINE_NONE) {
        fontBuf.append("text-decoration:underline;");
      }
      if (frFont.isSubscript() || frFont.isSuperscript()) {
        fontBuf.append("font-variant:small-caps;");
      }
    }
    return fontBuf.toString();
  }

  /**
   * Turns the Color into a CSS color string and delegates to the String overload.
   */
  public static String createCSSBorder(int borderType, int borderStyle, Color color) {
    return createCSSBorder(borderType, borderStyle, Utils.javaColorToCSSColor(color));
  }

  /**
   * Create a border CSS rule.
   *
   * @param borderType  border position: 1 top, 2 left, 3 bottom, 4 right;
   *        any other value gives a rule for all sides.
   * @param borderStyle border style code.
   * @param colorStr    border color. e.g. #000000,#EEEEAA;
   * @return border css style
   */
  public static String createCSSBorder(int borderType, int borderStyle, String colorStr) {
    StringBuffer borderBuf = new StringBuffer();
    // The prefix is shared by all three declarations, so for a type of 1, LINE_THIN and "#000000"
    // the result is "border-top-color:#000000;border-top-style:solid;border-top-width:1px;".
    String borderStartStr = "border";
    if (borderType == 1) {
      borderStartStr += "-top";
    } else if (borderType == 4) {
      borderStartStr += "-right";
    } else if (borderType == 3) {
      borderStartStr += "-bottom";
    } else if (borderType == 2) {
      borderStartStr += "-left";
    }

    borderBuf.append(borderStartStr).append("-color:").append(colorStr).append(";");
    // LINE_NONE becomes a zero-width solid border rather than style none. A style code matched by
    // no branch produces only the color declaration.
    if (borderStyle == Constants.LINE_NONE) {
      borderBuf.append(borderStartStr).append("-style:solid;");
      borderBuf.append(borderStartStr).append("-width:0px;");
    } else if (borderStyle == Constants.LINE_THIN) {
      borderBuf.append(borderStartStr).append("-style:solid;");
      borderBuf.append(borderStartStr).append("-width:1px;");
    } else if (borderStyle == Constants.LINE_MEDIUM) {
      borderBuf.append(borderStartStr).append("-style:solid;");
      borderBuf.append(borderStartStr).append("-width:2px;");
    } else if (borderStyle == Constants.LINE_DOUBLE) {
      borderBuf.append(borderStartStr).append("-style:double;");
      borderBuf.append(borderStartStr).append("-width:2px;");
    } else if ((borderStyle == Constants.LINE_DASH) ||
        (borderStyle == Constants.LINE_HAIR) ||
        (borderStyle == Constants.LINE_HAIR2)) {
      borderBuf.append(borderStartStr).append("-style:dashed;");
      borderBuf.append(borderStartStr).append("-width:1px;");
    } else if (borderStyle == Constants.LINE_THICK) {
      borderBuf.append(borderStartStr).append("-style:solid;");
      borderBuf.append(borderStartStr).append("-width:3px;");
    }

    // 虚线, 点划线, 双点划线
    else if (borderStyle == Constants.LINE_DOT) {
      borderBuf.append(borderStartStr).append("-style:dotted;");
      borderBuf.append(borderStartStr).append("-width:1px;");
    } else if ((borderStyle == Constants.LINE_MEDIUM_DASH) || (
        borderStyle == Constants.LINE_MEDIUM_DASH_DOT) ||
        borderStyle == Constants.LINE_MEDIUM_DASH_DOT_DOT ||
        borderStyle == Constants.LINE_SLANTED_DASH_DOT) {
      borderBuf.append(borderStartStr).append("-style:dashed;");
      borderBuf.append(borderStartStr).append("-width:2px;");
    } else if ((borderStyle == Constants.LINE_DASH_DOT) ||
        (borderStyle == Constants.LINE_DASH_DOT_DOT)) {
      borderBuf.append(borderStartStr).append("-style:dotted;");
      borderBuf.append(borderStartStr).append("-width:2px;");
    }
    return borderBuf.toString();
  }

  public static void exportReport(Report report, OutputStream outputStream) throws Exception {
    // Encodes the characters as GBK and delegates; the delegate closes the writer and with it the
    // stream.
    Writer writer = new OutputStreamWriter(outputStream, "GBK");
    exportReport(report, writer);
  }

  /**
   * 向脚本中写入XML
   *
   * @param report     要写的报表
   * @param innerWriter 要降的Writer
   * @throws Exception
   */
  public static void exportReport(Report report, Writer innerWriter) throws Exception {
    // Rejected before anything is written.
    if (report == null) {
      throw new Exception("Report cannot be null.");
    }
    PrintWriter writer = new PrintWriter(innerWriter);
    // Both lists are keyed by the calling thread, so they are the same ones any code on this
    // thread reached while writing; the removals at the end discard them.
    SynchronizedStyleList synchronizedStyleList = SynchronizedStyleList.getSynchronizedStyleList(Thread.currentThread());
    SynchronizedSummaryList synchronizedSummaryList = SynchronizedSummaryList.getSynchronizedSummaryList(Thread.currentThread());
    writer.println("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
    // The root element is WorkBook or Report. For Report, the class attribute holds the concrete
    // class name, which generateReport uses to create the instance.
    if (report instanceof WorkBook) {
      writer.println("<WorkBook>");
    } else {
      writer.println("<Report class=\"" + report.getClass().getName() + "\">");
    }
    Style tmpStyle;

    writer.println("<Version>2.0</Version>");
    // The StyleList and summary indexes are written after report.writeXML returns, so they hold
    // whatever the thread's lists contain at that point.
    report.writeXML(writer);
    writer.println("<StyleList>");
    int cellStyleCount = synchronizedStyleList.getStyleCount();
    for (int i = 0; i < cellStyleCount; i++) {
      tmpStyle = synchronizedStyleList.getStyle(i);
      // Null slots are skipped.
      if (tmpStyle != null) {
        tmpStyle.writeXML(writer);
      }
    }
    writer.println("</StyleList>");
    writer.println("<SummaryTypeIndexList>");
    int summaryCount = synchronizedSummaryList.getSummaryInfoCount();
    SummaryInfo summaryInfo;
    for (int i = 0; i < summaryCount; i++) {
      summaryInfo = synchronizedSummaryList.getSummaryInfo(i);
      if (summaryInfo != null) {
        summaryInfo.writeIndexXML(writer);
      }
    }
    writer.println("</SummaryTypeIndexList>");
    int cellEleSize = report.getCellElementSize();
    writer.println("<ReportInfoList>");
    // An entry is written only when its key is non-blank and it is not cancelled. Its row and
    // column are first set from the owning cell so that generateReport can attach it again at the
    // same place.
    for (int i = 0; i < cellEleSize; i++) {
      ReportInfo makeReportInfo = report.getCellElement(i).getReportInfo();
      if (makeReportInfo != null) {
        if (makeReportInfo.getKey().trim().length() > 0) {
          if (!makeReportInfo.isCancle()) {
            makeReportInfo.setRow(report.getCellElement(i).getRow());
            makeReportInfo.setColumn(report.getCellElement(i).getColumn());
            makeReportInfo.writeXML(writer);
          }
        }
      }
    }
    writer.println("</ReportInfoList>");

    if (report instanceof WorkBook) {
      writer.println("</WorkBook>");
    } else {
      writer.println("</Report>");
    }

    writer.flush();
    writer.close();
    // Removing the lists leaves nothing behind for the next export on this thread.
    SynchronizedStyleList.removeSynchronizedCellStyleList(Thread.currentThread());
    SynchronizedSummaryList.removeSynchronizedCellsummaryList(Thread.currentThread());
  }

  public static Report generateReport(Map parameterNameValues, InputStream inputStream) throws Exception {
    // Defaults the encoding passed to the parser to "UTF8".
    return generateReport(parameterNameValues, inputStream, "UTF8");
  }
  public static Report generateReport(Map parameterNameValues, InputStream inputStream, String xmlEncode) throws Exception {
    Document doc = BaseCoreUtils.parseXML(inputStream, xmlEncode);
    return generateReport(parameterNameValues, doc);
  }
  
  public static Report generateReport(Map parameterNameValues, Reader reader) throws Exception {
    Document doc = BaseCoreUtils.parseXML(reader);
    return generateReport(parameterNameValues, doc);
  }

  /**
   * 构造Report
   *
   * @param parameterNameValues 参数名和值
   * @param doc                 脚本
   * @return 脚本
   * @throws Exception 异常
   */
  public static Report generateReport(Map parameterNameValues, Document doc) throws Exception {
    // A missing document, root or root name each stops the read with an exception before any
    // report is built.
    if (doc == null) {
      throw new Exception("Cannot parse template file.");
    }
    Element docElem = doc.getDocumentElement();
    if (docElem == null) {
      throw new Exception("Error template file.");
    }
    String nodeName = docElem.getNodeName();
    if (nodeName == null) {
      throw new Exception("Error template file.");
    }
    Report report = null;

    // Read Report.
    if (nodeName.equals("Report")) {
      String tmpVal = null;
      // The report is created only when the class attribute is present.
      if ((tmpVal = BaseUtils.getAttrValue(docElem, "class")) != null) {
        report = ReportXMLUtils.readReportFromClassName(tmpVal);
      }
    } else if (nodeName.equals("WorkBook")) {
      report = new WorkBook();
    } else { //亦可通过类名
      try {
        // Any other root name is tried as a class name; if that fails, the error is logged and an
        // empty WorkSheet is used instead.
        Class reportClass = FRCoreContext.classForName(nodeName);
        report = (Report) reportClass.newInstance();
      } catch (Exception exp) {
        FRCoreContext.log(exp);
        report = new WorkSheet();
      }
    }

    // Read the cell style list.
    SynchronizedStyleList synchronizedStyleList = SynchronizedStyleList.getSynchronizedStyleList(Thread.currentThread());
    SynchronizedSummaryList synchronizedSummaryList = SynchronizedSummaryList.getSynchronizedSummaryList(Thread.currentThread());
    NodeList nodeList = docElem.getChildNodes();
    Node node = null;
    Element tmpElem = null;
    String tmpNodeName = null;
    Element childElem = null;

    // 遍历脚本的元素列表
    for (int i = 0; i < nodeList.getLength(); i++) {
      node = nodeList.item(i);
      if (node instanceof Element) {
        tmpElem = (Element) node;
        tmpNodeName = tmpElem.getNodeName();

        // 样式列表和汇总样式脚本
        if ("StyleList".equals(tmpNodeName) || "CellStyleList".equals(tmpNodeName)
            || "SummaryTypeIndexList".equals(tmpNodeName)) {
          NodeList childNodeList = tmpElem.getChildNodes();
          Node childNode = null;
          for (int childIndex = 0; childIndex < childNodeList.getLength(); childIndex++) {
            childNode = childNodeList.item(childIndex);
            if (childNode instanceof Element) {
              childElem = (Element) childNode;
              String childNodeName = childElem.getNodeName();
              if ("Style".equals(childNodeName) || "CellStyle".equals(childNodeName)) {
                // Styles are added in document order.
                synchronizedStyleList.addStyle(ReportXMLUtils.readFullStyle(childElem));
              } else {
                String tmpVal = null;
                // The version is parsed with Double.parseDouble, so text that is not a number
                // throws NumberFormatException and aborts the read.
                if (childNodeName.equals("Version") && (tmpVal = BaseUtils.getElementValue(childElem)) != null) {
                  synchronizedStyleList.setVersion(Double.parseDouble(tmpVal));
                }
                if ("SummaryTypeIndex".equals(childNodeName)) {
                  SummaryInfo summaryInfo = new SummaryInfo();
                  summaryInfo.readXML(childElem);
                  synchronizedSummaryList.addSummaryInfo(summaryInfo);
                }
              }
            }
          }
        }
      }
    }
    // 读取报表内容
    report.readXML(docElem);

    SynchronizedStyleList.removeSynchronizedCellStyleList(Thread.currentThread());
    SynchronizedSummaryList.removeSynchronizedCellsummaryList(Thread.currentThread());

    // 向report应用参数名和值
    ReportHelper.applyParameterNameValuesToReport(report, parameterNameValues);

    // 读取summaryType和ReportInfo
    NodeList nodeListSum = docElem.getChildNodes();
    for (int i = 0; i < nodeListSum.getLength(); i++) {
      node = nodeListSum.item(i);
      if (node instanceof Element) {
        tmpElem = (Element) node;
        tmpNodeName = tmpElem.getNodeName();
        if ("SummaryTypeList".equals(tmpNodeName) || "ReportInfoList".equals(tmpNodeName)) {
          NodeList childNodeList = tmpElem.getChildNodes();
          Node childNode = null;

          for (int childIndex = 0; childIndex < childNodeList.getLength(); childIndex++) {
            childNode = childNodeList.item(childIndex);
            if (childNode instanceof Element) {
              childElem = (Element) childNode;
              String childNodeName = childElem.getNodeName();
              if ("SummaryType".equals(childNodeName)) { // 汇总样式
                SummaryInfo summaryInfo = new SummaryInfo();
                summaryInfo.readXML(childElem);
                CellElement cellElement = report.getCellElement(summaryInfo.getColumn(), summaryInfo.getRow());
                if (cellElement == null) {
                  cellElement = new CellElement(summaryInfo.getColumn(), summaryInfo.getRow());
                  report.addCellElement(cellElement);
                }
                cellElement.setSummaryInfo(summaryInfo);
              } else if ("ReportInfo".equals(childNodeName)) {
                ReportInfo makeReportInfo = new ReportInfo();
                makeReportInfo.readXML(childElem);
                CellElement cellElement = report.getCellElement(makeReportInfo.getColumn(), makeReportInfo.getRow());
                if (cellElement == null) {
                  cellElement = new CellElement(makeReportInfo.getColumn(), makeReportInfo.getRow());
                  report.addCellElement(cellElement);
                }
                // A cell with a null or blank value receives a label built from the alias, or from
                // the key when the trimmed alias is empty. For example, alias "  " and key "sales"
                // give "制表项:sales".
                if ((cellElement.getValue() == null) || (cellElement.getValue().toString().trim().length() == 0)) {
                  cellElement.setValue("制表项:" + ((makeReportInfo.getAlias().trim().length() > 0) ? makeReportInfo.getAlias().trim() : makeReportInfo.getKey().trim()));
                }
                cellElement.setReportInfo(makeReportInfo);
              }
            }
          }
        }
      }
    }
    // Runs only when a designer frame exists. It raises the frame's old-tab-item flag if any cell
    // has a tab item with a non-empty key, and stops at the first such cell.
    if (report != null && DesignerContext.getDesignerFrame() != null) {
      int cellCount = report.getCellElementCount();
      CellElement cell;
      for (int i = 0; i < cellCount; i++) {
        cell = report.getCellElement(i);
        if (cell.getTabItem() != null && !StringUtil.isNullOrEmpty(cell.getTabItem().getItemKey())) {
          DesignerContext.getDesignerFrame().getFreeReportManager().setExsitOldTabItem(true);
          break;
        }
      }
    }
    return report;
  }
}
