/*
 * Static helpers for the report core, shared by callers and holding no per-call state apart from
 * resourceMap. getColumnNameClassList lists plain and aggregate column expressions for a group
 * report. The contains, intersects, cellRCAcross and lineContains methods answer geometry
 * questions about rectangles and row/column spans. The dealWithTemplate overloads substitute
 * $(key) and $(key)#(I) placeholders; the resource and stream versions both end in the private
 * reader version. createReportFromReportPages calls createReportFromReportPage, which turns each
 * painted cell into a CellElement through generateCellElement.
 */
package bof.complexreport.report.core;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Constants;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.base.core.NameObject;
import bof.complexreport.data.TableData;
import bof.complexreport.data.util.function.AverageFunction;
import bof.complexreport.data.util.function.CountFunction;
import bof.complexreport.data.util.function.DataFunction;
import bof.complexreport.data.util.function.DateFunction;
import bof.complexreport.data.util.function.MaxFunction;
import bof.complexreport.data.util.function.MinFunction;
import bof.complexreport.data.util.function.NoneFunction;
import bof.complexreport.data.util.function.SumFunction;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.GroupReport;
import bof.complexreport.report.Margin;
import bof.complexreport.report.Report;
import bof.complexreport.report.ReportConstants;
import bof.complexreport.report.ReportHF;
import bof.complexreport.report.ReportPage;
import bof.complexreport.report.ReportSettings;
import bof.complexreport.report.WorkSheet;
import bof.complexreport.report.cellElement.CellGUIAttr;
import bof.complexreport.report.core.paint.CellPaintElement;
import bof.complexreport.report.render.DefaultFunctionRender;
import bof.complexreport.report.render.FunctionRender;
import bof.complexreport.report.write.ValueVerifier;
import bof.complexreport.util.Utils;

import com.galtanor.managereport.resourcetree.ResourceManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ReportUtils {

	/**
	 * Cache of finished template text, keyed by resource path, and shared by every
	 * dealWithTemplate call in the JVM; only paths ending in ".js" are stored.
	 */
	private static Map resourceMap = new HashMap();

	/**
	 * Returns an empty list for any report that is not a GroupReport; otherwise every entry is
	 * typed String.class.
	 */
	public static List getColumnNameClassList(Report report) {

		List columnNameClassList = new ArrayList();

		// The order of this array sets the order of the expressions within each summary column, so
		// a new function added here adds one expression per summary column in each of the three
		// blocks below.
		DataFunction[] functions = new DataFunction[7];
		functions[0] = new SumFunction();
		functions[1] = new AverageFunction();
		functions[2] = new MaxFunction();
		functions[3] = new MinFunction();
		functions[4] = new CountFunction();
		functions[5] = new DateFunction();
		functions[6] = new NoneFunction();

		if (report instanceof GroupReport) {

			GroupReport groupReport = (GroupReport) report;
			FunctionRender render = groupReport.getFuntionRender();
			// With no render set on the report, DefaultFunctionRender builds the expression text.
			if (render == null)
				render = new DefaultFunctionRender();

			String[] columnNames = GroupReportHelper.getColumnNames(groupReport);

			String c;
			int i, len = columnNames.length;
			for (i = 0; i < len; i++) {
				c = columnNames[i];
				columnNameClassList.add(new ColumnNameClass(c, String.class));
			}

			// The list holds the column names, then G*S*7 group expressions, then S*7 page
			// expressions, then S*7 report expressions. For example, 3 columns, 2 group columns
			// and 2 summary columns give 3 + 28 + 14 + 14 = 59 entries.
			String[] groupColumnNameArray = groupReport.getGroupColumnNameArray();
			String[] summaryColumnNameArray = groupReport.getSummaryColumnNameArray();

			// Collect GROUP
			Map paramaters = null;
			int j;
			// Group expressions need both arrays; a report with group columns but a null summary
			// array adds none.
			if (null != groupColumnNameArray && groupColumnNameArray.length > 0) {
				if (null != summaryColumnNameArray) {
					for (i = 0; i < groupColumnNameArray.length; i++) {
						for (j = 0; j < summaryColumnNameArray.length; j++) {
							for (int k = 0; k < functions.length; k++) {
								paramaters = new HashMap();
								paramaters.put("SUMMARY", summaryColumnNameArray[j]);
								paramaters.put("GROUP", groupColumnNameArray[i]);
								paramaters.put("FUNCTION", functions[k]);

								columnNameClassList.add(new ColumnNameClass(render.getExpression(paramaters), String.class));
							}
						}
					}
				}
			}
			// Collect Page SUMMARY
			if (null != summaryColumnNameArray) {
				for (j = 0; j < summaryColumnNameArray.length; j++) {
					for (int k = 0; k < functions.length; k++) {
						paramaters = new HashMap();
						paramaters.put("SUMMARY", summaryColumnNameArray[j]);
						paramaters.put("FUNCTION", functions[k]);
						// The "PAGE" key is the only thing that makes these parameters differ from
						// the report-summary parameters built below.
						paramaters.put("PAGE", new Boolean(true));

						columnNameClassList.add(new ColumnNameClass(render.getExpression(paramaters), String.class));
					}
				}
			}

			// Collect Report SUMMARY
			if (null != summaryColumnNameArray) {
				for (j = 0; j < summaryColumnNameArray.length; j++) {
					for (int k = 0; k < functions.length; k++) {
						paramaters = new HashMap();
						paramaters.put("SUMMARY", summaryColumnNameArray[j]);
						// Neither "GROUP" nor "PAGE" is set here, which marks the expression as a
						// whole-report summary for the render.
						paramaters.put("FUNCTION", functions[k]);

						columnNameClassList.add(new ColumnNameClass(render.getExpression(paramaters), String.class));
					}
				}
			}
		}

		return columnNameClassList;
	}

	/**
	 * Tests whether point (pX, pY) lies in the rectangle, with the right and bottom edges
	 * excluded. For example, t = (0,0,10,10) holds (9,9) but not (10,5).
	 */
	public static boolean contains(int tX, int tY, int tW, int tH, int pX, int pY) {
		// The OR of two ints is negative exactly when at least one of them is negative, so a
		// negative width or height means no containment.
		if ((tW | tH) < 0) {
			return false;
		}

		if (pX < tX || pY < tY) {
			return false;
		}

		tW += tX;
		tH += tY;

		// The tW < tX and tH < tY cases accept an edge that wrapped past Integer.MAX_VALUE, since
		// such a rectangle reaches to the top of the int range.
		return (tW < tX || tW > pX) && (tH < tY || tH > pY);
	}

	/**
	 * Tests whether rectangle p lies wholly inside rectangle t. For example, t = (0,0,10,10) holds
	 * p = (2,2,8,8), since p ends at 10, which is not beyond 10, but not p = (2,2,9,8), which ends
	 * at 11.
	 */
	public static boolean contains(int tX, int tY, int tW, int tH, int pX, int pY, int pW, int pH) {
		if ((tW | tH | pW | pH) < 0) {
			return false;
		}

		if (pX < tX || pY < tY) {
			return false;
		}

		tW += tX;
		pW += pX;
		// pW <= pX after the add means p has zero width or its edge overflowed. Such a p fits only
		// if t's edge overflowed too and p's wrapped edge is not past t's.
		if (pW <= pX) {

			if (tW >= tX || pW > tW)
				return false;
		} else {

			if (tW >= tX && pW > tW)
				return false;
		}

		tH += tY;
		pH += pY;
		if (pH <= pY) {
			// pH is less than or equal to pY
			if (tH >= tY || pH > tH)
				return false;
		} else {
			// pH is greater than pY
			if (tH >= tY && pH > tH)
				return false;
		}
		return true;
	}

	/**
	 * 返回tX, tY, tW, tH组成的矩形和rX, rY, rW, rH组成的矩形是否相交
	 * 
	 * @param tX
	 *            1st Rectangle's x
	 * @param tY
	 *            1st Rectangle's y
	 * @param tW
	 *            1st Rectangle's width
	 * @param tH
	 *            1st Rectangle's height
	 * @param rX
	 *            2nd Rectangle's x
	 * @param rY
	 *            2nd Rectangle's y
	 * @param rW
	 *            2nd Rectangle's width
	 * @param rH
	 *            2nd Rectangle's height
	 */
	public static boolean intersects(int tX, int tY, int tW, int tH, int rX, int rY, int rW, int rH) {
		// Empty or negative rectangles never intersect anything.
		if (tW <= 0 || tH <= 0 || rW <= 0 || rH <= 0) {
			return false;
		}

		int tX2 = tX + tW;
		int tY2 = tY + tH;
		int rX2 = rX + rW;
		int rY2 = rY + rH;

		// The comparisons are strict, so rectangles that only touch do not intersect. For example,
		// (0,0,10,10) and (10,0,5,5) fail at tX2 > rX, since 10 > 10 is false. The "< own start"
		// cases accept coordinates that overflowed.
		return (rX2 < rX || rX2 > tX) && (rY2 < rY || rY2 > tY) && (tX2 < tX || tX2 > rX) && (tY2 < tY || tY2 > rY);
	}

	/**
	 * @param rc
	 *            1st 横或纵坐标
	 * @param span
	 *            1st 跨越数目
	 * @param rc2
	 *            2rd 横或纵坐标
	 * @param span2
	 *            2rd 跨越数目
	 * @return boolean 是否在同一个坐标轴有重叠
	 */
	public static boolean cellRCAcross(int rc, int span, int rc2, int span2) {

		// A span of zero or less covers no row or column, so nothing overlaps it.
		if (span <= 0 || span2 <= 0) {
			return false;
		}

		// Spans give inclusive last indices: rc = 3 with span = 2 covers 3..4. It overlaps rc2 = 4
		// with span2 = 1, because 3 <= 4 and 4 >= 4.
		int tY2 = rc + span - 1;
		int rY2 = rc2 + span2 - 1;

		int tYMin = Math.min(rc, tY2);
		int tYMax = Math.max(rc, tY2);

		int rYMin = Math.min(rc2, rY2);
		int rYMax = Math.max(rc2, rY2);

		return tYMin <= rYMax && tYMax >= rYMin;
	}

	/**
	 * One-axis form of the rectangle contains: tests whether segment [pY, pY+pH] lies inside [tY,
	 * tY+tH], with the same overflow handling.
	 */
	public static boolean lineContains(int tY, int tH, int pY, int pH) {
		if ((tH | pH) < 0) {
			return false;
		}

		if (pY < tY) {
			return false;
		}

		tH += tY;
		pH += pY;
		if (pH <= pY) {
			// pH is less than or equal to pY
			if (tH >= tY || pH > tH)
				return false;
		} else {
			// pH is greater than pY
			if (tH >= tY && pH > tH)
				return false;
		}
		return true;
	}

	/**
	 * 读取资源模板, 替换其中的"$(..)"后输出; .js资源的结果会被缓存
	 */
	public static void dealWithTemplate(String res, PrintWriter writer, Map map) throws IOException {
		// Only .js output is cached. The cached text already has the placeholders filled from the
		// first call's map, so later calls for the same .js path print it without applying their
		// own map.
		boolean isJs = res.endsWith(".js");
		String resource = isJs ? (String) resourceMap.get(res) : null;
		if (resource == null) {
			InputStream inp = BaseUtils.readResource(res);
			// A missing resource is reported as an IOException naming the path, not as an empty
			// output.
			if (inp == null) {
				throw new IOException("Not found template: " + res);
			}

			StringWriter strWriter = new StringWriter();
			PrintWriter tmpPrintWriter = new PrintWriter(strWriter);

			// Substitution goes into an in-memory buffer first so the finished text can be both
			// cached and printed.
			dealWithTemplate(inp, tmpPrintWriter, map);

			inp.close();
			tmpPrintWriter.close();
			resource = strWriter.toString();
			if (isJs)
				resourceMap.put(res, resource);
		}
		writer.print(resource);
		writer.flush();
	}

	/**
	 * 读取模板流, 替换其中的"$(..)"后输出
	 */
	public static void dealWithTemplate(InputStream input, PrintWriter writer, Map map) throws IOException {
		// The reader uses the platform default charset, because InputStreamReader is built without
		// one.
		BufferedReader reader = new BufferedReader(new InputStreamReader(input));
		dealWithTemplate(reader, writer, map);
		reader.close();
	}

	/**
	 * Replaces each "$(key)" with map.get(key).toString(), or with "" when the key is absent. It
	 * replaces "$(key)#(I)" with Inter.getLocText(key). For example, "a $(name) b" with name ->
	 * "X" becomes "a X b", and the scan resumes at index 3, just after the X.
	 */
	private static void dealWithTemplate(BufferedReader reader, PrintWriter writer, Map map) throws IOException {
		String lineText;
		int startDollaIndex, endDollaIndex, iDollaIndex;
		Object newStringObj;
		String newStringText;
		String stringText;

		// On IBM JVMs the whole input is processed as one string and written without added line
		// breaks. Elsewhere it is processed line by line, and println ends each line with the
		// platform separator, so placeholders that span lines are only matched in this branch.
		if (System.getProperty("java.vendor").toUpperCase().startsWith("IBM")) {

			// 一次读入文件内容(转换到字符串)
			StringWriter stringWrtier = new StringWriter();
			Utils.copyCharTo(reader, stringWrtier);
			lineText = stringWrtier.getBuffer().toString();

			startDollaIndex = 0;
			while (true) {
				startDollaIndex = lineText.indexOf("$(", startDollaIndex);
				if (startDollaIndex < 0)
					break;

				endDollaIndex = lineText.indexOf(')', startDollaIndex + 1);
				// indexOf gives -1 when no ')' follows, which is <= the start index. Substitution
				// then stops and the rest of the text is written unchanged.
				if (endDollaIndex <= startDollaIndex)
					break;

				stringText = lineText.substring(startDollaIndex + 2, endDollaIndex);
				stringText = stringText.trim();

				// The key is localized only when "#(I)" starts right after the closing
				// parenthesis; a "#(I)" found further on leaves the plain map lookup in force.
				iDollaIndex = lineText.indexOf("#(I)", endDollaIndex);
				if (iDollaIndex == endDollaIndex + 1) {
					// 说明这个有国际化符号
					stringText = Inter.getLocText(stringText);

					// 删除"#(I)"字符串
					lineText = lineText.substring(0, startDollaIndex) + stringText + lineText.substring(endDollaIndex + 5);
					// The scan resumes right after the inserted text, so a "$(" that starts right
					// after it is still found.
					startDollaIndex += stringText.length();
				} else {
					// 没有国际化！
					newStringObj = map.get(stringText);
					if (newStringObj == null)
						newStringText = "";
					else
						newStringText = newStringObj.toString();

					lineText = lineText.substring(0, startDollaIndex) + newStringText + lineText.substring(endDollaIndex + 1);
					startDollaIndex += newStringText.length();
				}
				// 找下一个(...)
			}

			writer.write(lineText);
			writer.flush();
			return;
		}

		while ((lineText = reader.readLine()) != null) {
			startDollaIndex = 0;
			while (true) {

				startDollaIndex = lineText.indexOf("$(", startDollaIndex);
				if (startDollaIndex < 0)
					break;

				endDollaIndex = lineText.indexOf(')', startDollaIndex + 1);
				if (endDollaIndex <= startDollaIndex)
					break;

				stringText = lineText.substring(startDollaIndex + 2, endDollaIndex);
				stringText = stringText.trim();

				iDollaIndex = lineText.indexOf("#(I)", endDollaIndex);
				if (iDollaIndex == endDollaIndex + 1) {
					// 说明这个有国际化符号
					stringText = Inter.getLocText(stringText);

					// 删除"#(I)"字符串
					lineText = lineText.substring(0, startDollaIndex) + stringText + lineText.substring(endDollaIndex + 5);
					// Resuming after the inserted text keeps a replacement that itself contains
					// "$(" from being expanded again.
					startDollaIndex += stringText.length();
				} else {
					// 没有国际化！
					newStringObj = map.get(stringText);
					if (newStringObj == null)
						newStringText = "";
					else
						newStringText = newStringObj.toString();

					lineText = lineText.substring(0, startDollaIndex) + newStringText + lineText.substring(endDollaIndex + 1);
					startDollaIndex += newStringText.length();
				}

				// 找下一个(...)
			}
			// Each line is written only after all of its placeholders are replaced, even when the
			// scan stopped early at an unclosed "$(".
			writer.println(lineText);
		}

		writer.flush();
	}

	/**
	 * The cell's own state wins unless it is default. A null cell, or a default state, falls back
	 * to the report-wide editable flag. Any explicit state other than EDITABLE_STATE_FALSE counts
	 * as editable.
	 */
	public static boolean isEditableCellElement(Report report, CellElement cellElement) {
		if (cellElement == null)
			return report.getReportGUIAttr().isEditable();

		CellGUIAttr cellGUIAttr = cellElement.getCellGUIAttr();
		if (cellGUIAttr == null)
			cellGUIAttr = ReportCoreConstants.DEFAULT_CELLGUIATTR;

		if (cellGUIAttr.getEditableState() == Constants.EDITABLE_STATE_DEFAULT)
			return report.getReportGUIAttr().isEditable();

		return cellGUIAttr.getEditableState() != Constants.EDITABLE_STATE_FALSE;
	}

	/**
	 * 按"=="拆分表达式, 拆成两部分时重新拼接
	 */
	public static String getNewExpression(ValueVerifier valueVerifier) {

		String expression = valueVerifier.getExpression();
		String[] splitS;

		if (expression.indexOf("==") == -1) {

			splitS = Utils.splitString(expression, "==");
			if (splitS != null && splitS.length == 2)
				return splitS[0] + "==" + splitS[1];
		}

		return expression;
	}

	/**
	 * Builds one NameObject per table data name, pairing the name with an alias from
	 * ResourceManager and with the TableData itself.
	 */
	public static List collectionReportTableDataNameObjectList(Report report) {

		List nameObjectList = new ArrayList();

		Iterator tableDataNameIterator = report.getTableDataNameIterator();
		String tableDataName = null;
		TableData tableData = null;

		String tableDisplayName = null;

		while (tableDataNameIterator.hasNext()) {

			tableDataName = (String) tableDataNameIterator.next();
			tableData = report.getTableData(tableDataName);

			tableDisplayName = null;

			try {
				// "FreeReport:MEM." is tested first because such names also start with
				// "FreeReport:". Removing the longer prefix leaves the bare id to look up.
				if (tableDataName.startsWith("FreeReport:MEM."))
					tableDisplayName = ResourceManager.getInstance().getElementById(tableDataName.substring("FreeReport:MEM.".length())).getAlias();
				else
					tableDisplayName = ResourceManager.getInstance().getElementById(tableDataName.substring("FreeReport:".length())).getAlias();
			} catch (Exception e) {}

			// Names whose table data is null are skipped, so the list can be shorter than the name
			// iterator.
			if (tableData != null)
				nameObjectList.add(new NameObject(tableDataName, tableDisplayName, tableData));
		}

		return nameObjectList;
	}

	/**
	 * 取出此页应该打印的header或footer:
	 * 第一页取1（如果有），最后一页取2（如果有），奇数页取3（如果有），偶数页取4（如果有），否则取0
	 */
	public static ReportHF getReportHF(Report report, int pageNumber, boolean isLastPage, boolean isHeader) {
		// Every branch clones the stored header or footer, so the caller may change the result
		// without altering the report. A failed clone is logged and leaves the slot null, letting
		// the next rule try.
		ReportHF reportHF = null;
		if (pageNumber == 1) {
			if (isHeader && report.getHeader(ReportConstants.REPORTPAGE_FIRST) != null) {
				try {
					reportHF = (ReportHF) report.getHeader(ReportConstants.REPORTPAGE_FIRST).clone();
				} catch (CloneNotSupportedException cloneNotSupportedException) {
					FRCoreContext.log(cloneNotSupportedException);
				}
			} else if (!isHeader && report.getFooter(ReportConstants.REPORTPAGE_FIRST) != null) {
				try {
					reportHF = (ReportHF) report.getFooter(ReportConstants.REPORTPAGE_FIRST).clone();
				} catch (CloneNotSupportedException cloneNotSupportedException) {
					FRCoreContext.log(cloneNotSupportedException);
				}
			}
		}

		// On a one-page report, page 1 is both first and last; the first-page slot wins when it is
		// set.
		if (isLastPage && reportHF == null) {
			if (isHeader && report.getHeader(ReportConstants.REPORTPAGE_LAST) != null) {
				try {
					reportHF = (ReportHF) report.getHeader(ReportConstants.REPORTPAGE_LAST).clone();
				} catch (CloneNotSupportedException cloneNotSupportedException) {
					FRCoreContext.log(cloneNotSupportedException);
				}
			} else if (!isHeader && report.getFooter(ReportConstants.REPORTPAGE_LAST) != null) {
				try {
					reportHF = (ReportHF) report.getFooter(ReportConstants.REPORTPAGE_LAST).clone();
				} catch (CloneNotSupportedException cloneNotSupportedException) {
					FRCoreContext.log(cloneNotSupportedException);
				}
			}
		}

		// For example, page 3, not last, with no odd header, takes the default header; page 4 with
		// an even footer takes that footer.
		if (pageNumber % 2 != 0) {
			if (reportHF == null) {
				if (isHeader && report.getHeader(ReportConstants.REPORTPAGE_ODD) != null) {
					try {
						reportHF = (ReportHF) report.getHeader(ReportConstants.REPORTPAGE_ODD).clone();
					} catch (CloneNotSupportedException cloneNotSupportedException) {
						FRCoreContext.log(cloneNotSupportedException);
					}
				} else if (!isHeader && report.getFooter(ReportConstants.REPORTPAGE_ODD) != null) {
					try {
						reportHF = (ReportHF) report.getFooter(ReportConstants.REPORTPAGE_ODD).clone();
					} catch (CloneNotSupportedException cloneNotSupportedException) {
						FRCoreContext.log(cloneNotSupportedException);
					}
				}
			}
		} else if (pageNumber % 2 == 0) {
			if (reportHF == null) {
				if (isHeader && report.getHeader(ReportConstants.REPORTPAGE_EVEN) != null) {
					try {
						reportHF = (ReportHF) report.getHeader(ReportConstants.REPORTPAGE_EVEN).clone();
					} catch (CloneNotSupportedException cloneNotSupportedException) {
						FRCoreContext.log(cloneNotSupportedException);
					}
				} else if (!isHeader && report.getFooter(ReportConstants.REPORTPAGE_EVEN) != null) {
					try {
						reportHF = (ReportHF) report.getFooter(ReportConstants.REPORTPAGE_EVEN).clone();
					} catch (CloneNotSupportedException cloneNotSupportedException) {
						FRCoreContext.log(cloneNotSupportedException);
					}
				}
			}
		}

		// The default slot is the final fallback, used whenever no page-specific slot matched or
		// cloned.
		if (reportHF == null) {
			if (isHeader) {
				try {
					reportHF = (ReportHF) report.getHeader(ReportConstants.REPORTPAGE_DEFAULT).clone();
				} catch (CloneNotSupportedException cloneNotSupportedException) {
					FRCoreContext.log(cloneNotSupportedException);
				}
			} else {
				try {
					reportHF = (ReportHF) report.getFooter(ReportConstants.REPORTPAGE_DEFAULT).clone();
				} catch (CloneNotSupportedException cloneNotSupportedException) {
					FRCoreContext.log(cloneNotSupportedException);
				}
			}
		}
		return reportHF;
	}

	/**
	 * 使用多个ReportPage生成一个Report
	 */
	public static Report createReportFromReportPages(Iterator reportPageIterator) {

		// The cell elements of each page's temporary sheet are moved into the combined sheet and
		// shifted there; they are not copied.
		ReportPage reportPage = null;
		Report tmpReport = null;
		CellElement tmpCellElement = null;
		Report report = new WorkSheet();

		int lastColumn, lastRow, tmpCellElementCount;

		while (reportPageIterator.hasNext()) {

			// The offsets are read before the page is added, so each page is shifted on both axes
			// by the last column and row of everything placed so far. Pages are laid out
			// diagonally, not stacked.
			lastColumn = report.getLastColumn();
			lastRow = report.getLastRow();
			reportPage = (ReportPage) reportPageIterator.next();
			tmpReport = createReportFromReportPage(reportPage);

			tmpCellElementCount = tmpReport.getCellElementCount();
			for (int i = 0; i < tmpCellElementCount; i++) {
				tmpCellElement = tmpReport.getCellElement(i);
				tmpCellElement.setColumn(tmpCellElement.getColumn() + lastColumn);
				tmpCellElement.setRow(tmpCellElement.getRow() + lastRow);
				report.addCellElement(tmpCellElement, false);
			}
		}

		return report;
	}

	/**
	 * Builds a WorkSheet from one rendered page: cells, orientation, margins, centering, header
	 * and footer heights, background, column widths and row heights.
	 */
	public static Report createReportFromReportPage(ReportPage reportPage) {

		Report report = new WorkSheet();

		int listSize = reportPage.getPaintElementCount();

		CellPaintElement cellPaintElement = null;
		CellElement cellElement = null;
		for (int i = 0; i < listSize; i++) {

			// The cast requires every paint element on the page to be a CellPaintElement; any
			// other kind throws ClassCastException.
			cellPaintElement = (CellPaintElement) reportPage.getPaintElement(i);
			cellElement = generateCellElement(cellPaintElement);
			report.addCellElement(cellElement);
		}

		// Set a report setting
		ReportSettings reportSettings = new ReportSettings();
		reportSettings.setOrientation(reportPage.getOrientation());

		Margin margin = new Margin();
		// Margins and header and footer heights are divided by the new settings' resolution, which
		// converts page units to settings units; with a resolution of 72, a top margin of 144
		// becomes 2.
		margin.setTop(reportPage.getMarginTop() / reportSettings.getResolution());
		margin.setLeft(reportPage.getMarginLeft() / reportSettings.getResolution());
		margin.setRight(reportPage.getMarginRight() / reportSettings.getResolution());
		margin.setBottom(reportPage.getMarginBottom() / reportSettings.getResolution());
		reportSettings.setMargin(margin);

		reportSettings.setHorizontalCenterOnPage(reportPage.isHorizontalCenterOnPage());
		reportSettings.setVerticalCenterOnPage(reportPage.isVerticalCenterOnPage());

		reportSettings.setHeaderHeight(reportPage.getHeaderHeight() / reportSettings.getResolution());
		reportSettings.setFooterHeight(reportPage.getFooterHeight() / reportSettings.getResolution());

		reportSettings.setBackground(reportPage.getBackground());

		report.setReportSettings(reportSettings);

		// Set a row/column width/height
		double[] columnWidthArray = reportPage.getColumnWidthArray();
		// Widths and heights are set by array index from 0, so column i of the page keeps its size
		// as column i of the sheet.
		for (int i = 0; i < columnWidthArray.length; i++) {
			report.setColumnWidth(i, columnWidthArray[i]);
		}

		double[] rowHeightArray = reportPage.getRowHeightArray();
		for (int i = 0; i < rowHeightArray.length; i++) {
			report.setRowHeight(i, rowHeightArray[i]);
		}

		return report;
	}

	public static CellElement generateCellElement(CellPaintElement cellPaintElement) {

		// Copies style, hyperlink, tooltip, the print-background flag, value, position and spans.
		// All other GUI attributes keep the defaults of a new CellGUIAttr.
		CellElement cellElement = new CellElement();
		cellElement.setStyle(cellPaintElement.getStyle());
		cellElement.setHyperlink(cellPaintElement.getHyperlink());

		CellGUIAttr cellGUIAttr = new CellGUIAttr();
		cellGUIAttr.setTooltipText(cellPaintElement.getTooltipText());
		cellGUIAttr.setPrintBackground(cellPaintElement.isPrintBackground());
		cellElement.setCellGUIAttr(cellGUIAttr);

		Object value = cellPaintElement.getValue();
		cellElement.setValue(value);

		cellElement.setRow(cellPaintElement.getRow());
		cellElement.setColumn(cellPaintElement.getColumn());
		cellElement.setRowSpan(cellPaintElement.getRowSpan());
		cellElement.setColumnSpan(cellPaintElement.getColumnSpan());

		return cellElement;
	}
}
