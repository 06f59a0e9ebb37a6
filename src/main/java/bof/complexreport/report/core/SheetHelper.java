/*
 * Static helpers that work on an expanded report: they turn expanded cells back into worksheet
 * cells, assign default parent cells in FREE worksheets, derive chart ranges and data from
 * expanded values, and resolve or rewrite cell references inside formulas. The template planar
 * (oPlanar) holds RCellElements, each with NCellElement groups that hold the FCellElements
 * produced by expansion, and the expanded planar (ePlanar) holds those FCellElements at their
 * output positions. Reference resolution parses a reference into left and up criteria, narrows
 * expanded cells with calculateFceArray, base and findClue along the template parent chains, and
 * intersects the two sides. A per-thread cache of expanded cells per template position is shared
 * by these lookups and is active only after resetFceCache. fillWorkSheet sets each FCellElement's
 * output cell, which rebuildWorkSheet, the replace and scale methods and formulaJudgement read
 * afterwards.
 */
package bof.complexreport.report.core;

import antlr.Token;
import antlr.TokenStreamException;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.ColumnRow;
import bof.complexreport.base.Inter;
import bof.complexreport.base.Painter;
import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.base.core.list.IntList;
import bof.complexreport.chart.core.ChartPainter;
import bof.complexreport.chart.core.ChartUtil;
import bof.complexreport.data.TableData;
import bof.complexreport.data.core.define.ReportDataDefinition;
import bof.complexreport.data.impl.ReportChartData;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.FloatElement;
import bof.complexreport.report.Report;
import bof.complexreport.report.WorkSheet;
import bof.complexreport.report.cellElement.CellExpandAttr;
import bof.complexreport.report.cellElement.Formula;
import bof.complexreport.report.painter.core.DSColumn;
import bof.complexreport.report.painter.core.ExpandSerial;
import bof.complexreport.report.script.Calculator;
import bof.complexreport.report.script.Primitive;
import bof.complexreport.report.script.core.ObjectArray;
import bof.complexreport.report.script.core.parser.FRLexer;
import bof.complexreport.report.script.core.parser.FRParserTokenTypes;
import bof.complexreport.util.Utils;
import bof.util.StringUtil;

import com.galtanor.managereport.freereport.GaltaNorReportParameter;
import com.galtanor.managereport.freereport.FreeReportResource;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * 报表展开后单元格的分析与重建
 */
public class SheetHelper {
    /**
     * Every member of this class is static, so it is never instantiated.
     */
    private SheetHelper() {
    }

    /**
     * Per-thread map from a cell position plus a planar's string form to the FCellElement array
     * gathered for it. It stays null on a thread until resetFceCache runs there, and while it is
     * null getAllFceArray computes every lookup afresh without storing it.
     */
    private static ThreadLocal<HashMap<String, FCellElement[]>> fceCache
            = new ThreadLocal<HashMap<String, FCellElement[]>>();

    /**
     * Call this before resolving a new report on the current thread: it empties the existing map,
     * or creates it on first use, which is what turns caching on for that thread. Entries are not
     * evicted any other way, so arrays for an old planar stay until the next reset.
     */
    public static void resetFceCache() {
        if (fceCache.get() != null) {
            fceCache.get().clear();
        } else {
            fceCache.set(new HashMap<String, FCellElement[]>());
        }
    }

    /**
     * 查找某行列处的FCellElement
     */
    public static FCellElement[] getAllFceArray(ColumnRow cr, Planar reportPlanar) {
        // The key joins the two string forms, so two planars share entries whenever their string
        // forms match; a reset between reports keeps lookups from reaching arrays built for
        // another grid.
        String tmpKey = cr.toString() + reportPlanar.toString();
        HashMap<String, FCellElement[]> map = fceCache.get();
        // A hit hands back the very array stored earlier, so callers must treat the result as
        // read-only; the callers in this class only read it.
        if (map != null && map.get(tmpKey) != null) {
            // 缓存中已有则直接返回
            return map.get(tmpKey);
        }

        FCellElement[] ret = null;
        // Positions past the planar's edge, and template cells without NCellElements, give a fresh
        // empty array that is not cached.
        if (cr.getRow() >= reportPlanar.height() ||
                cr.getColumn() >= reportPlanar.width()) {
            return new FCellElement[0];
        }

        RCellElement rce = (RCellElement) reportPlanar.get(cr.getRow(), cr.getColumn());
        NCellElement[] nceArray;
        if (rce == null || (nceArray = rce.nceArray) == null || nceArray.length <= 0) {
            return new FCellElement[0];
        }

        // Gathers the expanded cells of every NCellElement of this template cell in NCE order,
        // skipping any whose fceArray is null; an RCellElement with two NCEs of 3 and 4 cells
        // yields 7 entries.
        List list = new ArrayList(1024);
        for (int i = 0, len = nceArray.length; i < len; i++) {
            if (nceArray[i].fceArray != null) {
                list.addAll(Arrays.asList(nceArray[i].fceArray));
            }
        }
        ret = (FCellElement[]) list.toArray(new FCellElement[0]);

        // Only non-empty template cells reach here, so the cache holds results for real cells,
        // including an empty array when every NCE lacked cells.
        if (map != null) {
            map.put(tmpKey, ret);
        }
        return ret;
    }

    /**
     * 线性化后转化成线性Report
     */
    public static void fillWorkSheet(Report report, Planar ePlanar) {
        // Clears the report first, so the worksheet ends up holding only what the expanded planar
        // holds.
        report.removeAllCellElements();

        FreeReportResource res = report.getFreeReportResource();

        // Walks each row header's element list rather than every grid slot, so each placed element
        // is visited once at its recorded row and column; entries whose value is not an
        // FCellElement are skipped.
        for (int ri = 0, height = ePlanar.height(); ri < height; ri++) {
            PlanarHeader rowHeader = ePlanar.rowHeaderList.get(ri);
            for (int ci = 0, len = rowHeader.elementList.size(); ci < len; ci++) {
                PlanarElement element = rowHeader.elementList.get(ci);
                Object obj = element.val;
                if (!(obj instanceof FCellElement)) {
                    continue;
                }
                FCellElement fce = (FCellElement) obj;

                CellElement ce;
                try {
                    // Each output cell starts as a clone of its template cell, keeping style and
                    // expand attributes; if cloning fails a blank CellElement stands in and the
                    // failure is only logged.
                    ce = (CellElement) fce.nce.rce.ce.clone();//会把可能的DSColumn数据列
                } catch (CloneNotSupportedException e) {
                    ce = new CellElement();
                    FRCoreContext.log(e);
                }
                // Stores the new cell on the FCellElement; rebuildWorkSheet, replaceLocation,
                // fixedLocationSacle and formulaJudgement read fce.ce later, so this method has to
                // run before them.
                fce.ce = ce;

                // 该处要处理下Freereport类型的模版格式，复写freereport格式.
                if (ce.getValue() instanceof DSColumn) {
                    DSColumn ds = (DSColumn) ce.getValue();
                    if (res != null) {
                        ce.setDataFormat(res.getDataFormat(ds.getColumnName()));
                        ce.setValueType(res.getDataType(ds.getColumnName()));
                    }
                }

                // 将分析后的数据填充CellElement
                ce.setColumn(element.getCol());
                ce.setRow(element.getRow());
                ce.setColumnSpan(fce.colSpan);
                ce.setRowSpan(fce.rowSpan);

                // Formula and painter values are cloned so each output cell owns its copy, and a
                // result stored on one cell's formula cannot show up on another cell that came
                // from the same template; on clone failure the original value is kept.
                Object value = fce.value;
                try {
                    if (value instanceof Formula) {
                        value = (Formula) ((Formula) value).clone();
                    } else if (value instanceof Painter) {
                        value = (Painter) ((Painter) value).clone();
                    }
                    fce.value = value;
                } catch (CloneNotSupportedException e) {
                    FRCoreContext.log(e);
                }
                // A null expanded value leaves the value cloned from the template, such as the
                // data column itself, in place.
                if (fce.value != null) {
                    ce.setValue(fce.value);
                }

                report.addCellElement(ce, false);
            }
        }
        System.out.println();
    }

    /**
     * 计算各种默认报表中默认父右格
     *
     * @param workSheet
     */
    public static void calculateDefaultParent(WorkSheet workSheet) {
        // Only sheets whose report type is exactly FREE get default parents; any other type, or
        // null, returns with attributes untouched.
        if (!"FREE".equals(workSheet.getReportType())) {
            //不是简单报表格式的就不自动分析父右格
            return;
        }
        //先分析服右格的默认值
        int cellElementCount = workSheet.getCellElementCount();
        // The first pass gives every cell an expand attribute and recomputes each default left and
        // up parent from the cells to its left and above; the second pass spreads the found
        // parents to neighbouring cells, so it relies on every first-pass parent being set
        // already.
        for (int i = 0; i < cellElementCount; i++) {
            CellElement cellElement = workSheet.getCellElement(i);
            if (cellElement == null) {
                continue;
            }
            Object value = cellElement.getValue();
            if (value instanceof DSColumn) {
                int type = ((DSColumn) value).getType();
                // Default and function data columns get direction 2, which neither parent scan
                // accepts (the left scan needs 0, the up scan needs 1), so such cells never become
                // anyone's parent.
                if ((type == DSColumn.DEFAULT) || (type == DSColumn.FUNCTION)) {
                    if (cellElement.getCellExpandAttr() == null) {
                        cellElement.setCellExpandAttr(new CellExpandAttr());
                    }
                    cellElement.getCellExpandAttr().setDirection(2);
                }
            }
            // Any cell still without attributes gets direction 2 as well; the second pass and the
            // setDefault helpers read the attribute without a null check.
            if (cellElement.getCellExpandAttr() == null) {
                CellExpandAttr tmpCellExpandAttr = new CellExpandAttr();
                tmpCellExpandAttr.setDirection(2);
                cellElement.setCellExpandAttr(tmpCellExpandAttr);
            }
            CellExpandAttr cellExpandAttr = cellElement.getCellExpandAttr();
            // Parents are cleared before the scan so a cell for which no parent is found ends up
            // with none rather than a leftover position.
            if (cellExpandAttr.isLeftParentDefault()) {
                cellExpandAttr.setLeftParentColumnRow(null);//先清空
                setLeftParent(workSheet, cellElement);
            }
            if (cellExpandAttr.isUpParentDefault()) {
                cellExpandAttr.setUpParentColumnRow(null);
                setUpParent(workSheet, cellElement);
            }
        }

        // 处理父右格默认值
        for (int i = 0; i < cellElementCount; i++) {
            CellElement cellElement = workSheet.getCellElement(i);
            if (cellElement == null) {
                continue;
            }
            CellExpandAttr cellExpandAttr = cellElement.getCellExpandAttr();
            ColumnRow leftColumnRow = cellExpandAttr.getLeftParentColumnRow();
            if (leftColumnRow != null) {
                // The stored position may point at an empty slot, in which case nothing is spread.
                CellElement leftCellElement = workSheet.getCellElement(leftColumnRow.getColumn(), leftColumnRow.getRow());
                if (leftCellElement != null) {
                    setAreaDefaultLeftParent(workSheet, leftCellElement, cellElement);
                }
            }

            ColumnRow upColumnRow = cellExpandAttr.getUpParentColumnRow();
            if (upColumnRow != null) {
                CellElement upCellElement = workSheet.getCellElement(upColumnRow.getColumn(), upColumnRow.getRow());
                if (upCellElement != null) {
                    setAreaDefaultUpParent(workSheet, upCellElement, cellElement);
                }
            }

        }
    }


    /**
     * 左父默认值区域
     *
     * @param parentCellElement
     * @param sonCellElement
     */
    private static void setAreaDefaultLeftParent(WorkSheet report, CellElement parentCellElement, CellElement sonCellElement) {
        // Works on inclusive row ranges: a parent at row 3 with rowSpan 2 covers rows 3 to 4.
        int upParentRowIndex = parentCellElement.getRow();
        int bottomParentRowIndex = parentCellElement.getRow() + parentCellElement.getRowSpan() - 1;
        int leftParentColumnIndex = parentCellElement.getColumn();

        int upSonRowIndex = sonCellElement.getRow();
        int bottomSonRowIndex = sonCellElement.getRow() + sonCellElement.getRowSpan() - 1;

        // Same bottom row with the parent starting at or above the son spreads nothing. Same
        // bottom with the parent starting lower, son rows 2-4 and parent rows 3-4, offers rows 2
        // to 2. A parent wholly above, row 1 over a son at row 5, offers rows 2 to 5; a parent
        // wholly below, rows 5-6 under a son at row 1, offers rows 1 to 4. Overlapping ranges with
        // different bottoms spread nothing.
        if (bottomParentRowIndex == bottomSonRowIndex) {
            if (upParentRowIndex <= upSonRowIndex) {
                return;//这种就不处理了
            }
            setDefaultLeftParent(new ColumnRow(leftParentColumnIndex, upParentRowIndex), report, upSonRowIndex, upParentRowIndex - 1);
        } else {
            if (bottomParentRowIndex < upSonRowIndex) {
                setDefaultLeftParent(new ColumnRow(leftParentColumnIndex, upParentRowIndex), report, bottomParentRowIndex + 1, upSonRowIndex);
            } else if (bottomSonRowIndex < upParentRowIndex) {
                setDefaultLeftParent(new ColumnRow(leftParentColumnIndex, upParentRowIndex), report, bottomSonRowIndex, upParentRowIndex - 1);
            }
        }
    }

    /**
     * 上父默认值区域
     *
     * @param parentCellElement
     * @param sonCellElement
     */
    private static void setAreaDefaultUpParent(WorkSheet report, CellElement parentCellElement, CellElement sonCellElement) {
        // Column version of setAreaDefaultLeftParent: compares the inclusive column ranges of
        // parent and son, and the same cases pick the columns that receive the parent position,
        // e.g. a parent in columns 0-1 and a son at column 4 offer the parent to columns 2 through
        // 4.
        int upParentRowIndex = parentCellElement.getRow();
        int leftParentColumnIndex = parentCellElement.getColumn();
        int rightParentColumnIndex = parentCellElement.getColumn() + parentCellElement.getColumnSpan() - 1;

        int leftSonColumnIndex = sonCellElement.getColumn();
        int rightSonColumnIndex = sonCellElement.getColumn() + sonCellElement.getColumnSpan() - 1;

        if (rightParentColumnIndex == rightSonColumnIndex) {
            if (leftParentColumnIndex <= leftSonColumnIndex) {
                return;//这种就不处理了
            }
            setDefaultUpParent(new ColumnRow(leftParentColumnIndex, upParentRowIndex), report, leftSonColumnIndex, leftParentColumnIndex - 1);
        } else {
            if (rightParentColumnIndex < leftSonColumnIndex) {
                setDefaultUpParent(new ColumnRow(leftParentColumnIndex, upParentRowIndex), report, rightParentColumnIndex + 1, leftSonColumnIndex);
            } else if (rightSonColumnIndex < leftParentColumnIndex) {
                setDefaultUpParent(new ColumnRow(leftParentColumnIndex, upParentRowIndex), report, rightSonColumnIndex, leftParentColumnIndex - 1);
            }
        }
    }

    /**
     * 设置左面区域的左父默认值
     *
     * @param cr
     * @param report
     * @param upRowIndex
     * @param bottomRowIndex
     */
    private static void setDefaultLeftParent(ColumnRow cr, WorkSheet report, int upRowIndex, int bottomRowIndex) {
        // Matches cells by their top row only, inclusive at both ends and in any column, so cells
        // anywhere across the sheet in those rows are candidates.
        int cellElementCount = report.getCellElementCount();
        for (int i = 0; i < cellElementCount; i++) {
            CellElement ce = report.getCellElement(i);
            int rowIndex = ce.getRow();
            if (rowIndex < upRowIndex || rowIndex > bottomRowIndex) {
                continue;
            }
            Object value = ce.getValue();
            // Data-column and expand-serial cells keep whatever the scan in setLeftParent found
            // for them.
            if ((value instanceof DSColumn) || value instanceof ExpandSerial) {
                continue;//这种类型的先不处理
            }
            CellExpandAttr cellExpandAttr = ce.getCellExpandAttr();
            // Only cells whose left parent is still marked default and still unset are filled, so
            // an explicit parent, or one found in the first pass, is never overwritten.
            if (cellExpandAttr.isLeftParentDefault() && cellExpandAttr.getLeftParentColumnRow() == null) {
                cellExpandAttr.setLeftParentColumnRow(cr);
            }
        }
    }

    /**
     * 设置上面区域的上父默认值
     *
     * @param cr
     * @param report
     * @param leftColumnIndex
     * @param rightColumnIndex
     */
    private static void setDefaultUpParent(ColumnRow cr, WorkSheet report, int leftColumnIndex, int rightColumnIndex) {
        // Same as setDefaultLeftParent with columns: any cell whose left column falls in the
        // inclusive range, in any row, is a candidate.
        int cellElementCount = report.getCellElementCount();
        for (int i = 0; i < cellElementCount; i++) {
            CellElement ce = report.getCellElement(i);
            int columnIndex = ce.getColumn();
            if (columnIndex < leftColumnIndex || columnIndex > rightColumnIndex) {
                continue;
            }
            Object value = ce.getValue();
            if ((value instanceof DSColumn) || value instanceof ExpandSerial) {
                continue;//这种类型的先不处理
            }
            CellExpandAttr cellExpandAttr = ce.getCellExpandAttr();
            if (cellExpandAttr.isUpParentDefault() && cellExpandAttr.getUpParentColumnRow() == null) {
                cellExpandAttr.setUpParentColumnRow(cr);
            }
        }
    }

    /**
     * 设置左父格
     */
    private static void setLeftParent(WorkSheet linearReport, CellElement cellElement) {
        int cellElementRow = cellElement.getRow();
        int cellElementColumn = cellElement.getColumn();
        int cellElementRowSpan = cellElement.getRowSpan();

        CellExpandAttr cellExpandAttr = cellElement.getCellExpandAttr();
        // The attribute is replaced by a clone so the parent written below goes to a copy rather
        // than to the instance the cell held before; if cloning fails a fresh default attribute
        // replaces the old one and its settings are lost.
        CellExpandAttr useCellExpandAttr = new CellExpandAttr();
        try {
            useCellExpandAttr = (CellExpandAttr) cellExpandAttr.clone();
        } catch (CloneNotSupportedException e) {
            FRCoreContext.log(e);
        }
        cellElement.setCellExpandAttr(useCellExpandAttr);

        // Scans each covered row in turn, moving leftwards from the nearest column to column 0;
        // the first row whose scan returns settles the result, and later rows are not checked.
        for (int rs = 0; rs < cellElementRowSpan; rs++) {
            for (int c = cellElementColumn - 1; c >= 0; c--) {
                CellElement tmpCellElement = linearReport.getCellElement(c, cellElementRow + rs);
                if (tmpCellElement == null) {
                    continue;
                }
                CellExpandAttr tmpCellExpandAttr = tmpCellElement.getCellExpandAttr();
                Object value = tmpCellElement.getValue();
                // Cells that do not expand in direction 0 cannot be the parent. Those with a
                // default left parent, or with no attribute yet because the first pass has not
                // reached them, are passed over; a non-default cell with no left parent blocks the
                // search and leaves this cell without one; one with an explicit left parent is
                // passed over.
                if (tmpCellExpandAttr == null || tmpCellExpandAttr.getDirection() != 0) {
                    if (tmpCellExpandAttr == null || tmpCellExpandAttr.isLeftParentDefault()) {//去掉父格后还有这种可能
                        continue;
                    }
                    if (tmpCellExpandAttr.getLeftParentColumnRow() == null) {
                        useCellExpandAttr.setLeftParentColumnRow(null);
                        return;
                    } else {
                        continue;
                    }
                }
                //假如往右扩展的格式,就是自己的左父格.当然也有例外,不过先不考虑
                //被哪个父格还是哪个ExpandSerial弄得,这里终结,不往下找的
                if ((value instanceof ExpandSerial && tmpCellExpandAttr.getLeftParentColumnRow() == null)
                        || (value instanceof DSColumn && ((((DSColumn) value).getType() == DSColumn.GROUP) || (((DSColumn) value).getType() == DSColumn.SELECT)
                ))) {
                    //因为ExpandSerial算是DSColumn中内嵌的
                    ColumnRow leftParentPosition = new ColumnRow(tmpCellElement.getColumn(), tmpCellElement.getRow());
                    // Reached only for a direction-0 cell that is an expand serial without a left
                    // parent of its own, or a GROUP or SELECT data column; any other direction-0
                    // cell lets the scan carry on leftwards.
                    useCellExpandAttr.setLeftParentColumnRow(leftParentPosition);
                    return;
                }
            }
        }
    }

    /**
     * 设置父格
     */
    private static void setUpParent(WorkSheet linearReport, CellElement cellElement) {
        int cellElementRow = cellElement.getRow();
        int cellElementColumn = cellElement.getColumn();
        int cellElementColumnSpan = cellElement.getColumnSpan();

        CellExpandAttr cellExpandAttr = cellElement.getCellExpandAttr();
        CellExpandAttr useCellExpandAttr = new CellExpandAttr();
        try {
            useCellExpandAttr = (CellExpandAttr) cellExpandAttr.clone();
        } catch (CloneNotSupportedException e) {
            FRCoreContext.log(e);
        }
        cellElement.setCellExpandAttr(useCellExpandAttr);

        // Mirror of setLeftParent: scans upwards in each covered column, accepts only direction-1
        // cells, and stops early on a non-default cell that has no up parent.
        for (int cs = 0; cs < cellElementColumnSpan; cs++) {
            for (int r = cellElementRow - 1; r >= 0; r--) {
                CellElement tmpCellElement = linearReport.getCellElement(cellElementColumn + cs, r);
                if (tmpCellElement == null) {
                    continue;
                }
                CellExpandAttr tmpCellExpandAttr = tmpCellElement.getCellExpandAttr();
                Object value = tmpCellElement.getValue();
                if (tmpCellExpandAttr == null || tmpCellExpandAttr.getDirection() != 1) {
                    if (tmpCellExpandAttr == null || tmpCellExpandAttr.isUpParentDefault()) {//去掉父格后还有这种可能
                        continue;
                    }
                    if (tmpCellExpandAttr.getUpParentColumnRow() == null) {
                        useCellExpandAttr.setUpParentColumnRow(null);
                        return;
                    } else {
                        continue;
                    }
                }
                //假如往下扩展的格式,就是自己的父格.当然也有例外,不过先不考虑
                if (value instanceof ExpandSerial || (value instanceof DSColumn && ((((DSColumn) value).getType() == DSColumn.GROUP) || (((DSColumn) value).getType() == DSColumn.SELECT)
                ))) {
                    //因为ExpandSerial算是DSColumn中内嵌的
                    ColumnRow upParentPosition = new ColumnRow(tmpCellElement.getColumn(), tmpCellElement.getRow());
                    // Unlike the left scan, any expand serial qualifies here whatever its own up
                    // parent; GROUP and SELECT data columns qualify as in setLeftParent.
                    useCellExpandAttr.setUpParentColumnRow(upParentPosition);
                    return;
                }
            }
        }
    }

    /**
     * 自动分析，生成非设计状态下CategoryNameString，SeriesNameString和SeriesValueString
     */
    public static void createCNameSNameSValueArea(ReportDataDefinition reportDataDefinition, Planar reportPlanar) {
        // Reads the data area, locates where the numeric block starts, and writes the
        // series-value, category-name and series-name ranges back into the definition; a blank
        // area changes nothing.
        String dataRangeString = reportDataDefinition.getDataArea();

        if (reportDataDefinition.getDataArea() == null || reportDataDefinition.getDataArea().trim().length() <= 0) {
            return;
        }

        ColumnRow[][] dataRangeCRs = ChartUtil.convertStringToColumnRow(dataRangeString, true);
        // firstCR takes the smallest column and the smallest row independently, so it is the
        // top-left corner of the bounding box even if no entry sits there; lastCR is the last
        // entry of the last inner array and serves as the bottom-right corner.
        ColumnRow firstCR = getFirstCRofDataArea(dataRangeCRs);
        ColumnRow lastCR = dataRangeCRs[dataRangeCRs.length - 1][dataRangeCRs[dataRangeCRs.length - 1].length - 1];
        List firstNumCRList = new ArrayList();
        ColumnRow firstNumCR = firstCR;
        // Scans inner arrays from last to first and each from its end backwards, extending
        // firstNumCR while every expanded value at the position is numeric. The first non-numeric
        // position records the numeric run after it in firstNumCRList; if the last position of an
        // array is non-numeric the whole scan stops, and inner arrays that are numeric throughout
        // record nothing.
        for (int i = dataRangeCRs.length - 1; i >= 0; i--) {
            firstNumCR = null;
            boolean needToBreak = false;
            for (int j = dataRangeCRs[i].length - 1; j >= 0; j--) {
                ColumnRow cr = dataRangeCRs[i][j];
                if (cr == null) {
                    continue;
                }
                // A position with no expanded cells yields an empty array and counts as numeric.
                FCellElement[] fce = getAllFceArray(cr, reportPlanar);
                // 检查这个CR里面的所有数值是不是数值，如果有一个非数值，挂掉
                boolean allNumber = true;
                // Numbers pass; formulas pass when their result is a Number or its text equals the
                // one special string checked here; a null formula result fails without ending the
                // loop; anything else, including a null value, fails at once.
                for (int k = 0, totalFCEs = fce.length; k < totalFCEs; k++) {
                    Object object = fce[k].value;
                    if (object instanceof Number) {
                        continue;
                    } else if (!(object instanceof Formula)) {
                        allNumber = false;
                        break;
                    }
                    Object result = ((Formula) object).getResult();
                    if (result == null) {
                        allNumber = false;
                    } else if (result instanceof Number || result.toString().equals("\u221E")) {
                        continue;
                    } else {
                        allNumber = false;
                        break;
                    }
                }
                // “\u221E”也按数值处理
                if (!allNumber) {
                    if (j == dataRangeCRs[i].length - 1) {
                        needToBreak = true;
                    } else {
                        // firstNumCR holds the leftmost position of the numeric run that follows
                        // the failing position.
                        firstNumCRList.add(firstNumCR);
                    }
                    break;
                } else {
                    firstNumCR = cr;
                }
            }
            if (needToBreak) {
                break;
            }
        }
        // The numeric block starts at the largest recorded column with the smallest recorded row.
        // Example, with inner arrays as rows of columns 0-2, row 0 and column 0 holding text and
        // the rest numbers: row 2 records (1,2), row 1 records (1,1), row 0 ends the scan at its
        // last position, so the block starts at (1,1) and the series values run from (1,1) to
        // lastCR (2,2).
        int columnIndex = 0;
        int rowIndex = Integer.MAX_VALUE;
        // No recorded run means no numeric block was found, and the definition is left unchanged.
        if (firstNumCRList.size() == 0) {
            return;
        } else {
            for (int i = 0; i < firstNumCRList.size(); i++) {
                ColumnRow cr = (ColumnRow) firstNumCRList.get(i);
                columnIndex = Math.max(cr.getColumn(), columnIndex);
                rowIndex = Math.min(cr.getRow(), rowIndex);
            }
            firstNumCR = new ColumnRow(columnIndex, rowIndex);
        }
        // A single-cell block is written without the colon and end position.
        StringBuffer seriesValueSB = new StringBuffer(BaseUtils.convertColumnRowToCellString(firstNumCR));
        if (!firstNumCR.equals(lastCR)) {
            seriesValueSB.append(":").append(BaseUtils.convertColumnRowToCellString(lastCR));
        }
        reportDataDefinition.setSeriesValueString(seriesValueSB.toString());

        // With series in columns, labels left of the block become category names and labels above
        // it series names; in the other orientation the roles swap. In the example above both
        // checks pass: categories cover column 0 rows 1-2, series names cover row 0 columns 1-2. A
        // range whose condition fails keeps whatever string the definition already held.
        if (reportDataDefinition.getSeriesPos() == ReportDataDefinition.SERIES_IN_COLUMN) {
            if (firstNumCR.getColumn() > firstCR.getColumn()) {
                ColumnRow startCR = new ColumnRow(firstCR.getColumn(), firstNumCR.getRow());
                ColumnRow endCR = new ColumnRow(firstNumCR.getColumn() - 1, lastCR.getRow());
                StringBuffer categoryNameSB = new StringBuffer(BaseUtils.convertColumnRowToCellString(startCR));
                if (!startCR.equals(endCR)) {
                    categoryNameSB.append(":").append(BaseUtils.convertColumnRowToCellString(endCR));
                }
                reportDataDefinition.setCategoryNameString(categoryNameSB.toString());
            }
            if (firstNumCR.getRow() > firstCR.getRow()) {
                ColumnRow startCR = new ColumnRow(firstNumCR.getColumn(), firstCR.getRow());
                ColumnRow endCR = new ColumnRow(lastCR.getColumn(), firstNumCR.getRow() - 1);
                StringBuffer seriesNameSB = new StringBuffer(BaseUtils.convertColumnRowToCellString(startCR));
                if (!startCR.equals(endCR)) {
                    seriesNameSB.append(":").append(BaseUtils.convertColumnRowToCellString(endCR));
                }
                reportDataDefinition.setSeriesNameString(seriesNameSB.toString());
            }
        } else {
            if (firstNumCR.getRow() > firstCR.getRow()) {
                ColumnRow startCR = new ColumnRow(firstNumCR.getColumn(), firstCR.getRow());
                ColumnRow endCR = new ColumnRow(lastCR.getColumn(), firstNumCR.getRow() - 1);
                StringBuffer categoryNameSB = new StringBuffer(BaseUtils.convertColumnRowToCellString(startCR));
                if (!startCR.equals(endCR)) {
                    categoryNameSB.append(":").append(BaseUtils.convertColumnRowToCellString(endCR));
                }
                reportDataDefinition.setCategoryNameString(categoryNameSB.toString());
            }
            if (firstNumCR.getColumn() > firstCR.getColumn()) {
                ColumnRow startCR = new ColumnRow(firstCR.getColumn(), firstNumCR.getRow());
                ColumnRow endCR = new ColumnRow(firstNumCR.getColumn() - 1, lastCR.getRow());
                StringBuffer seriesNameSB = new StringBuffer(BaseUtils.convertColumnRowToCellString(startCR));
                if (!startCR.equals(endCR)) {
                    seriesNameSB.append(":").append(BaseUtils.convertColumnRowToCellString(endCR));
                }
                reportDataDefinition.setSeriesNameString(seriesNameSB.toString());
            }
        }
    }

    /**
     * Returns (0,0) when every entry is null, and also for an empty area, so callers always get a
     * position.
     */
    private static ColumnRow getFirstCRofDataArea(ColumnRow[][] dataAreaCRs) {
        int firstColumnIndex = Integer.MAX_VALUE;
        int firstRowIndex = Integer.MAX_VALUE;
        boolean allNull = true;
        for (int i = 0, rows = dataAreaCRs.length; i < rows; i++) {
            for (int j = 0, columns = dataAreaCRs[i].length; j < columns; j++) {
                ColumnRow tmpCR = dataAreaCRs[i][j];
                if (tmpCR == null) {
                    continue;
                }
                firstColumnIndex = Math.min(firstColumnIndex, tmpCR.getColumn());
                firstRowIndex = Math.min(firstRowIndex, tmpCR.getRow());
                allNull = false;
            }
        }
        return allNull ? new ColumnRow(0, 0) : new ColumnRow(firstColumnIndex, firstRowIndex);
    }

    /**
     * 生成ReportChartData
     */
    public static ReportChartData creatReportChartData(ReportDataDefinition reportDataDefinition, Planar reportPlanar) {
        // The series-value range is derived from the data area only when the definition has none;
        // a definition that already names it keeps its ranges. Returns null when no range can be
        // derived.
        String seriesValueString = reportDataDefinition.getSeriesValueString();
        if (seriesValueString == null || seriesValueString.trim().length() == 0) {
            createCNameSNameSValueArea(reportDataDefinition, reportPlanar);
        }
        seriesValueString = reportDataDefinition.getSeriesValueString();
        if (seriesValueString == null || seriesValueString.trim().length() == 0) {
            return null;
        }
        ColumnRow[][] seriesValueColumnRows = ChartUtil.convertStringToColumnRow(reportDataDefinition.getSeriesValueString(), true);
        Hashtable seriesValueHashTable = new Hashtable();
        // crCount receives the overall width and height of the value grid in expanded cells; the
        // name lists are sized from it so names and values line up.
        int[] crCount = calcuateSeriesValueCRCount(seriesValueColumnRows, reportPlanar, seriesValueHashTable);

        List categoryNameList = new ArrayList();
        List seriesNameList = new ArrayList();
        // Which count sizes which name list follows the orientation: with series in columns,
        // categories use the height and series the width; with series in rows the two swap. The
        // boolean passed to convertStringToColumnRow also differs per role as shown.
        if (reportDataDefinition.getSeriesPos() == ReportDataDefinition.SERIES_IN_COLUMN) {
            ColumnRow[][] categoryNameColumnRows = ChartUtil.convertStringToColumnRow(reportDataDefinition.getCategoryNameString(), false);
            ColumnRow[][] seriesNameColumnRows = ChartUtil.convertStringToColumnRow(reportDataDefinition.getSeriesNameString(), true);
            calculateCorSNameList(categoryNameColumnRows, reportPlanar, categoryNameList, crCount[1], ReportDataDefinition.SERIES_IN_COLUMN, true);
            calculateCorSNameList(seriesNameColumnRows, reportPlanar, seriesNameList, crCount[0], ReportDataDefinition.SERIES_IN_COLUMN, false);
        } else {
            ColumnRow[][] categoryNameColumnRows = ChartUtil.convertStringToColumnRow(reportDataDefinition.getCategoryNameString(), true);
            ColumnRow[][] seriesNameColumnRows = ChartUtil.convertStringToColumnRow(reportDataDefinition.getSeriesNameString(), false);
            calculateCorSNameList(categoryNameColumnRows, reportPlanar, categoryNameList, crCount[0], ReportDataDefinition.SERIES_IN_ROW, true);
            calculateCorSNameList(seriesNameColumnRows, reportPlanar, seriesNameList, crCount[1], ReportDataDefinition.SERIES_IN_ROW, false);
        }
        return new ReportChartData(categoryNameList, seriesNameList, seriesValueHashTable, reportDataDefinition.getSeriesPos());
    }

    /**
     * Lays every expanded value of the series range onto a grid keyed by relative ColumnRow,
     * offset by the width already used in the same inner array and the height already used at the
     * same inner index. Needs at least one inner array, and no inner array longer than the first,
     * since totalRows is sized from the first.
     */
    private static int[] calcuateSeriesValueCRCount(ColumnRow[][] seriesValueColumnRows, Planar reportPlanar, Hashtable seriesValueHashTable) {
        int[] crCount = new int[]{0, 0};
        int[] totalRows = new int[seriesValueColumnRows[0].length];
        for (int i = 0, rows = seriesValueColumnRows.length; i < rows; i++) {
            int totalCols = 0;
            for (int j = 0, columns = seriesValueColumnRows[i].length; j < columns; j++) {
                ColumnRow cr = seriesValueColumnRows[i][j];
                if (cr == null) {
                    continue;
                }
                // Positions without a template cell add nothing and take no space in the grid.
                RCellElement rce = (RCellElement) reportPlanar.get(cr.getRow(), cr.getColumn());
                if (rce == null) {
                    continue;
                }
                // Element 0 counts the cells expanded by the up parent and element 1 those
                // expanded by the left parent, each at least 1; element 0 is the grid width used
                // for this position.
                int[] currentCRCount = calcuateCandRCount(rce);
                FCellElement[] fceArray = getAllFceArray(cr, reportPlanar);
                int rowIndex = 0;
                for (int fceIndex = 0, length = fceArray.length; fceIndex < length; fceIndex++) {
                    FCellElement fce = fceArray[fceIndex];
                    // 强烈主要：计算CR的时候千万千万别忘记还乘以fce.colSpan！！！
                    ColumnRow seriesValueCR = new ColumnRow(((fceIndex % currentCRCount[0]) * fce.colSpan + totalCols), (rowIndex * fce.rowSpan + totalRows[j]));
                    if (((fceIndex + 1) % currentCRCount[0]) == 0) {
                        rowIndex++;
                    }
                    Object seriesValueObj = fce.value;
                    // Hashtable rejects null values, so anything that is not a number, or a
                    // formula whose result is not a number, is stored as 0 instead.
                    if (seriesValueObj != null && seriesValueObj instanceof Number) {
                        seriesValueHashTable.put(seriesValueCR, (Number) seriesValueObj);
                    } else if (seriesValueObj instanceof Formula) {
                        Formula formula = (Formula) seriesValueObj;
                        Object result = formula.getResult();
                        if (result instanceof Number) {
                            result = (Number) result;
                        } else {
                            result = Integer.valueOf(0);
                        }
                        seriesValueHashTable.put(seriesValueCR, result);
                    } else {
                        seriesValueHashTable.put(seriesValueCR, Integer.valueOf(0));
                    }
                }
                // The next position in this inner array starts right of this block, and the next
                // inner array at this index starts below it.
                totalCols += currentCRCount[0];
                totalRows[j] += currentCRCount[1];
            }
            // The grid width is that of the widest inner array and the height that of the tallest
            // inner index, e.g. column heights 2 and 3 give a height of 3.
            crCount[0] = Math.max(crCount[0], totalCols);
        }
        for (int i = 0, length = totalRows.length; i < length; i++) {
            crCount[1] = Math.max(crCount[1], totalRows[i]);
        }
        return crCount;
    }

    private static int[] calcuateCandRCount(RCellElement rce) {
        int countLeft = calcuateCorRCount(rce, true);
        int countUp = calcuateCorRCount(rce, false);

        return new int[]{countLeft, countUp};
    }

    /**
     * Sums the expanded cells over every NCellElement of the chosen parent; with no parent, or a
     * total of 0, it returns 1, so a cell with no parent fills one grid row or column.
     */
    private static int calcuateCorRCount(RCellElement rce, boolean isUpParenet) {
        if (rce == null) {
            return 0;
        }
        int count = 0;
        NCellElement[] nceArray = null;
        if (isUpParenet) {
            if (rce.upParent != null) {
                nceArray = rce.upParent.nceArray;
            }
        } else {
            if (rce.leftParent != null) {
                nceArray = rce.leftParent.nceArray;
            }
        }
        if (nceArray != null && nceArray.length > 0) {
            for (int i = 0, length = nceArray.length; i < length; i++) {
                count += nceArray[i].fceArray.length;
            }
        }
        return count <= 0 ? 1 : count;
    }


    /**
     * Fills nameList with exactly size names when no range is given, and otherwise with one name
     * per expanded cell of the last inner array, padded for spans and then up to size; the list
     * can end up longer than size when those cells expand further.
     */
    private static void calculateCorSNameList(ColumnRow[][] columnRows, Planar reportPlanar,
                                              List nameList, int size, int seriesPos, boolean isCategoryName) {
        // Without a range, categories are numbered 0, 1, 2 and so on, while series get the
        // localised Series label followed by 1, 2 and so on.
        if (columnRows == null || columnRows.length == 0 || columnRows[columnRows.length - 1].length == 0) {
            for (int i = 0; i < size; i++) {
                if (isCategoryName) {
                    nameList.add(new Integer(i));
                } else {
                    StringBuffer nameSB = new StringBuffer(Inter.getLocText("Series"));
                    nameSB.append(i + 1);
                    nameList.add(nameSB.toString());
                }
            }
        } else {
            ColumnRow firstCR = columnRows[0][0];
            // Only the last inner array supplies cells, and at most size of them; each of their
            // expanded cells becomes one name.
            for (int j = 0, length = columnRows[columnRows.length - 1].length; j < length && j < size; j++) {
                ColumnRow currentCR = columnRows[columnRows.length - 1][j];
                FCellElement[] fceArray = getAllFceArray(currentCR, reportPlanar);
                for (int i = 0; i < fceArray.length; i++) {
                    FCellElement fce = fceArray[i];
                    // createName lists the cell's own value first and its ancestors after it, so
                    // reading it backwards gives outermost-first names joined by spaces: [Sales,
                    // East] becomes East Sales.
                    List tmpNameList = createName(fce, firstCR, seriesPos, isCategoryName, reportPlanar);
                    StringBuffer sb = new StringBuffer();
                    for (int k = tmpNameList.size() - 1; k >= 0; k--) {
                        sb.append(tmpNameList.get(k).toString() + " ");
                    }
                    nameList.add(sb.toString().trim());
                    // Spanned cells take several slots in the value grid, so placeholders keep
                    // later names aligned with their values.
                    dealSpanCellElement(nameList, fce, seriesPos, isCategoryName);
                }
            }
            // Pads up to size: series with a numbered label, categories with empty strings;
            // nothing is added if the list already reaches size.
            for (int lastIndex = nameList.size(); lastIndex < size; lastIndex++) {
                if (!isCategoryName) {
                    StringBuffer nameSB = new StringBuffer(Inter.getLocText("Series"));
                    nameSB.append(lastIndex + 1);
                    nameList.add(nameSB.toString());
                } else {
                    nameList.add("");
                }
            }
        }
    }

    /**
     * Builds a name from innermost to outermost: the cell's value (a formula's result text), then
     * the labels of its ancestors in one direction. Categories in row orientation and series in
     * column orientation follow up parents; the other two cases follow left parents.
     */
    private static List createName(FCellElement fce, ColumnRow firstCR,
                                   int seriesPos, boolean isCategoryName, Planar reportPlanar) {
        List tmpList = new ArrayList();
        if (fce.value instanceof Formula) {
            Object result = ((Formula) fce.value).getResult();
            tmpList.add(result.toString());
        } else {
            tmpList.add(fce.value);
        }
        if (seriesPos == ReportDataDefinition.SERIES_IN_ROW) {
            if (isCategoryName) {
                ParentCellElement upPCE = fce.nce.up;
                // With an expanded parent, the recursion stops at the first parent whose template
                // lies above the name range's first row, or that is not an FCellElement, so labels
                // outside the range are not used.
                if (upPCE != null) {
                    if (upPCE instanceof FCellElement) {
                        FCellElement upFCE = (FCellElement) upPCE;
                        if (upFCE.nce.rce.ce.getRow() >= firstCR.getRow()) {
                            tmpList.addAll(createName(upFCE, firstCR, seriesPos, isCategoryName, reportPlanar));
                        }
                    }
                } else {
                    // Without a parent, every template position above the cell down to firstCR's
                    // row adds the first expanded value found there, and positions with no
                    // expanded cells add nothing; a cell at row 4 with firstCR at row 2 looks at
                    // rows 3 and 2.
                    int currentRowIndex = fce.nce.rce.ce.getRow();
                    int firstRowIndex = firstCR.getRow();
                    for (; (currentRowIndex - 1) >= firstRowIndex; currentRowIndex--) {
                        ColumnRow cr = new ColumnRow(fce.nce.rce.ce.getColumn(), currentRowIndex - 1);
                        FCellElement[] fceArray = getAllFceArray(cr, reportPlanar);
                        if (fceArray != null && fceArray.length > 0) {
                            if (fceArray[0].value instanceof Formula) {
                                Formula formula = (Formula) fceArray[0].value;
                                tmpList.add(formula.getResult().toString());
                            } else {
                                tmpList.add(fceArray[0].value.toString());
                            }
                        }
                    }
                }
            } else {
                // Same as the up branch, using left parents and the columns left of the cell back
                // to firstCR's column.
                ParentCellElement leftPCE = fce.nce.left;
                if (leftPCE != null) {
                    if (leftPCE instanceof FCellElement) {
                        FCellElement leftFCE = (FCellElement) leftPCE;
                        if (leftFCE.nce.rce.ce.getColumn() >= firstCR.getColumn()) {
                            tmpList.addAll(createName(leftFCE, firstCR, seriesPos, isCategoryName, reportPlanar));
                        }
                    }
                } else {
                    int currentColumnIndex = fce.nce.rce.ce.getColumn();
                    int firstColumnIndex = firstCR.getColumn();
                    for (; (currentColumnIndex - 1) >= firstColumnIndex; currentColumnIndex--) {
                        ColumnRow cr = new ColumnRow(currentColumnIndex - 1, fce.nce.rce.ce.getRow());
                        FCellElement[] fceArray = getAllFceArray(cr, reportPlanar);
                        if (fceArray != null && fceArray.length > 0) {
                            if (fceArray[0].value instanceof Formula) {
                                Formula formula = (Formula) fceArray[0].value;
                                tmpList.add(formula.getResult().toString());
                            } else {
                                tmpList.add(fceArray[0].value.toString());
                            }
                        }
                    }
                }
            }
        } else {
            // Column orientation swaps the directions: categories walk left and series walk up,
            // with the same stopping rules.
            if (isCategoryName) {
                ParentCellElement leftPCE = fce.nce.left;
                if (leftPCE != null) {
                    if (leftPCE instanceof FCellElement) {
                        FCellElement leftFCE = (FCellElement) leftPCE;
                        if (leftFCE.nce.rce.ce.getColumn() >= firstCR.getColumn()) {
                            tmpList.addAll(createName(leftFCE, firstCR, seriesPos, isCategoryName, reportPlanar));
                        }
                    }
                } else {
                    int currentColumnIndex = fce.nce.rce.ce.getColumn();
                    int firstColumnIndex = firstCR.getColumn();
                    for (; (currentColumnIndex - 1) >= firstColumnIndex; currentColumnIndex--) {
                        ColumnRow cr = new ColumnRow(currentColumnIndex - 1, fce.nce.rce.ce.getRow());
                        FCellElement[] fceArray = getAllFceArray(cr, reportPlanar);
                        if (fceArray != null && fceArray.length > 0) {
                            if (fceArray[0].value instanceof Formula) {
                                Formula formula = (Formula) fceArray[0].value;
                                tmpList.add(formula.getResult().toString());
                            } else {
                                tmpList.add(fceArray[0].value.toString());
                            }
                        }
                    }
                }
            } else {
                ParentCellElement upPCE = fce.nce.up;
                if (upPCE != null) {
                    if (upPCE instanceof FCellElement) {
                        FCellElement upFCE = (FCellElement) upPCE;
                        if (upFCE.nce.rce.ce.getRow() >= firstCR.getRow()) {
                            tmpList.addAll(createName(upFCE, firstCR, seriesPos, isCategoryName, reportPlanar));
                        }
                    }
                } else {
                    int currentRowIndex = fce.nce.rce.ce.getRow();
                    int firstRowIndex = firstCR.getRow();
                    for (; (currentRowIndex - 1) >= firstRowIndex; currentRowIndex--) {
                        ColumnRow cr = new ColumnRow(fce.nce.rce.ce.getColumn(), currentRowIndex - 1);
                        FCellElement[] fceArray = getAllFceArray(cr, reportPlanar);
                        if (fceArray != null && fceArray.length > 0) {
                            if (fceArray[0].value instanceof Formula) {
                                Formula formula = (Formula) fceArray[0].value;
                                tmpList.add(formula.getResult().toString());
                            } else {
                                tmpList.add(fceArray[0].value.toString());
                            }
                        }
                    }
                }
            }
        }
        return tmpList;
    }


    /**
     * Adds span minus one placeholders after a name: a category cell with rowSpan 3 in column
     * orientation adds two empty strings, while a series cell adds numbered labels continuing from
     * the list size. Column orientation pads categories by rowSpan and series by colSpan; row
     * orientation does the reverse.
     */
    private static void dealSpanCellElement(List nameList, FCellElement fce, int seriesPos, boolean isCategoryName) {
        if (seriesPos == ReportDataDefinition.SERIES_IN_COLUMN) {
            if (isCategoryName) {
                for (int i = 1; i < fce.rowSpan; i++) {
                    nameList.add("");
                }
            } else {
                for (int i = 1; i < fce.colSpan; i++) {
                    StringBuffer sb = new StringBuffer(Inter.getLocText("Series"));
                    sb.append(nameList.size() + 1);
                    nameList.add(sb.toString());
                }
            }
        } else {
            if (isCategoryName) {
                for (int i = 1; i < fce.colSpan; i++) {
                    nameList.add("");
                }
            } else {
                for (int i = 1; i < fce.rowSpan; i++) {
                    StringBuffer sb = new StringBuffer(Inter.getLocText("Series"));
                    sb.append(nameList.size() + 1);
                    nameList.add(sb.toString());
                }
            }
        }
    }

    /**
     * Re-derives the ranges of every chart whose definition is a ReportDataDefinition, in cells
     * and floating elements alike, against the given planar; ranges whose conditions fail keep
     * their old strings.
     */
    public static void refreshReportDataDefintion(Report report, Planar reportPlanar) {
        int cellCount = report.getCellElementCount();
        for (int i = 0; i < cellCount; i++) {
            CellElement cell = report.getCellElement(i);
            Object value = cell.getValue();
            if (value instanceof ChartPainter) {
                ChartPainter chartPainter = (ChartPainter) value;
                if (chartPainter.getDefinition() instanceof ReportDataDefinition) {
                    ReportDataDefinition reportDataDefinition = (ReportDataDefinition) chartPainter.getDefinition();
                    createCNameSNameSValueArea(reportDataDefinition, reportPlanar);
                }
            }
        }
        int floatCount = report.getFloatElementCount();
        for (int j = 0; j < floatCount; j++) {
            FloatElement floatElement = report.getFloatElement(j);
            Object floatValue = floatElement.getValue();
            if (floatValue instanceof ChartPainter) {
                ChartPainter chartPainter = (ChartPainter) floatValue;
                if (chartPainter.getDefinition() instanceof ReportDataDefinition) {
                    ReportDataDefinition reportDataDefinition = (ReportDataDefinition) chartPainter.getDefinition();
                    createCNameSNameSValueArea(reportDataDefinition, reportPlanar);
                }
            }
        }
    }

    private static void dealChartDataDefinition(FCellElement fce, Planar ePlanar) {
        FCellElement leftFCE = (FCellElement) fce.nce.left;
        FCellElement upFCE = (FCellElement) fce.nce.up;
    }

    private static IntList createNeededRowIndics(TableData tableData, FCellElement fce, Planar ePlanar) {
        IntList indexList = new IntList();
        FCellElement leftFCE = (FCellElement) fce.nce.left;
        FCellElement upFCE = (FCellElement) fce.nce.up;
        if (leftFCE == null) {
            Object value = fce.value;
        }
        return indexList;
    }


    /**
     * 表达式中parse对应的值
     */
    public static Object parseValue(Calculator calculator, String varName, Planar ePlanar) {
        // Resolves a reference by walking the current expanded cell's parent chains: the result is
        // the value of the ancestor, or the cell itself, whose template sits at the named
        // position, or the script NULL when there is none.
        Object obj = Primitive.NULL;

        CellElement curCellElement = calculator.getCurrentCellElement();
        if (curCellElement == null) {
            return obj;
        }
        int col = curCellElement.getColumn(), row = curCellElement.getRow();

        // The current cell's position is looked up in ePlanar, which must hold an FCellElement or
        // nothing there, as the cast requires.
        FCellElement fce = (FCellElement) ePlanar.get(row, col);
        if (fce == null) {
            return obj;
        }

        // The first character of varName is dropped before the rest is read as a position.
        FCellElement parent = getParentFce(fce, BaseUtils.convertCellStringToColumnRow(varName.substring(1)));
        if (parent != null) {
            obj = parent.value;
        }

        return obj;
    }

    /**
     * 表达式中address对应的值
     */
    public static Object parseAddress(Calculator calculator, String varName, Planar ePlanar) {
        // Like parseValue, but yields the matching cell's index, and 0 when there is no current
        // cell or no match.
        Object obj = Integer.valueOf(0);

        CellElement curCellElement = calculator.getCurrentCellElement();
        if (curCellElement == null) {
            return obj;
        }
        int col = curCellElement.getColumn(), row = curCellElement.getRow();

        FCellElement fce = (FCellElement) ePlanar.get(row, col);
        if (fce == null) {
            return obj;
        }

        FCellElement parent = getParentFce(fce, BaseUtils.convertCellStringToColumnRow(varName.substring(1)));
        if (parent != null) {
            obj = Integer.valueOf(parent.index);
        }

        return obj;
    }

    /**
     * varName 与数组公式类似,通过解析输出一段表达式对应的值
     */
    public static Object parseLocation(Calculator calculator, String varName, Planar oPlanar, Planar ePlanar) {
        // Accepts a plain position, or a position followed by a bracket part holding a left and an
        // up part separated by a semicolon, optionally followed by a braced part; any form other
        // than a plain position must contain an opening bracket.
        Object obj = Primitive.NULL;

        int startSquareBracket = varName.indexOf("[");
        String mainColumnRowStr;

        if (varName.matches("[\\w&&\\D]+\\d+")) {
            mainColumnRowStr = varName;
        } else {
            mainColumnRowStr = varName.substring(0, startSquareBracket);
        }

        ColumnRow mainColumnRow = BaseUtils.convertCellStringToColumnRow(mainColumnRowStr);
        // Positions outside the template planar, or slots without an RCellElement, resolve to the
        // script NULL.
        if (mainColumnRow.getColumn() <= -1 || mainColumnRow.getRow() <= -1
                || mainColumnRow.getColumn() >= oPlanar.width()
                || mainColumnRow.getRow() >= oPlanar.height()
                || !(oPlanar.get(mainColumnRow.getRow(), mainColumnRow.getColumn()) instanceof RCellElement)) {
            return obj;
        }

        RCellElement rce = (RCellElement) oPlanar.get(mainColumnRow.getRow(), mainColumnRow.getColumn());
        // Each list holds the template ancestors in one direction, outermost first, ending with
        // the referenced cell; only criteria naming one of these positions survive
        // modifyArrayByRceDirectory.
        List leftRceDirectoryList = getRceDirectoryList(rce, true);
        List upRceDirectoryList = getRceDirectoryList(rce, false);
        ColumnRowIndex[] leftCriArray = new ColumnRowIndex[0];
        ColumnRowIndex[] upCriArray = new ColumnRowIndex[0];

        // 假如没有方括号,就当整个分号都没有.这种特殊的地方,假如直接引用,就把所有数组扩出一个结果放进obj中.
        String locationStr = "";
        // Without brackets locationStr stays empty and so do both parts; an empty part stands for
        // the current cell's own location on that chain, or for every expanded cell when there is
        // no current cell.
        int endSquareBracket = varName.indexOf("]");
        if (startSquareBracket > 0 && endSquareBracket > 0) {
            locationStr = varName.substring(startSquareBracket + 1, endSquareBracket);
        }

        // 按分号把左右格的表达式隔开
        String[] parStrs = locationStr.split(";");//先按分号拆
        // split drops trailing empty parts, so [A1;] gives an empty up part too; with more than
        // one semicolon the length is not 2 and the up part stays empty.
        String leftStr = parStrs[0];
        String upStr = "";
        if (parStrs.length == 2) {
            upStr = parStrs[1];
        }

        // 基础参考位置,为了能解析负数,为了解析出基础传入的FCellElement计算出的表达式的那个准星.
        List basicLocation = Collections.emptyList();
        CellElement curCellElement = calculator.getCurrentCellElement();
        if (curCellElement != null) {
            int col = curCellElement.getColumn(), row = curCellElement.getRow();
            FCellElement currentfce = (FCellElement) ePlanar.get(row, col);
            if (currentfce != null) {
                // basicLocation lists the current cell's position and index with those of all its
                // ancestors, left chains before up chains, and anchors relative indexes such as
                // :+1 or :-1.
                basicLocation = getFceLocation(currentfce);
                // When the referenced cell is a left ancestor of the current cell's template the
                // up part is replaced by the marker, and likewise the other way round; a marker
                // part builds no criteria, so that side falls back to every expanded cell of the
                // referenced cell before the two sides are intersected.
                if (isParent(rce, currentfce.nce.rce, true)) {
                    upStr = "`0";//代表当前的那队FCellElement
                } else if (isParent(rce, currentfce.nce.rce, false)) {
                    leftStr = "`0";
                }
            }
            //没看出来有什么父右格父右格，也一块算了把。有一个没考虑到的，当parse的目标格在不在所算格的左边也没在上边的时候，咋整？
            //对于AD1引用D1的情况，只有“AD1[`0;]”这么一种可能性，加上这么一种可能性即可正确解析出D1
        }
        // 先看左面，假如不是`0，表示该格的结果数量，可能不是这个格本身
        if (!leftStr.equals("`0")) {
            // Criteria built from the text and the current location are cut down to positions on
            // the referenced cell's own chain in that direction.
            leftCriArray = createColumnIndexArray(leftStr, basicLocation);
            leftCriArray = modifyArrayByRceDirectory(leftCriArray, leftRceDirectoryList);
        }
        if (!upStr.equals("`0")) {
            upCriArray = createColumnIndexArray(upStr, basicLocation);
            upCriArray = modifyArrayByRceDirectory(upCriArray, upRceDirectoryList);
        }
        // 首先计算左右两边的结果
        FCellElement[] leftFceArray = calculateFceArray(leftCriArray, mainColumnRow, true, oPlanar);
        FCellElement[] upFceArray = calculateFceArray(upCriArray, mainColumnRow, false, oPlanar);
        // A side returns null when its first criterion did not name a template cell with exactly
        // one NCellElement; mergeLeftUpResult then uses the other side alone, while an empty array
        // means no match.
        FCellElement[] resultArray = mergeLeftUpResult(leftFceArray, upFceArray);

        // 区域参数解析，如果没带{}，写了相对引用[-1;-1]或绝对引用[A1;B1]，只选择查找结果集的第一个值
        int startBracket = varName.indexOf("{");
        // Without a braced part, a bracketed reference yields at most one cell, the first of the
        // merged result; a plain position, or a reference with a braced part, keeps all of them.
        if (startBracket == -1 && startSquareBracket != -1){
            if (resultArray != null && resultArray.length > 1) {
                resultArray = new FCellElement[]{resultArray[0]};
            }
        }

        // No match gives the script NULL, one match its value, and several an ObjectArray of
        // values in result order; each value goes through formulaJudgement so values held by the
        // live report take precedence.
        if (resultArray == null || resultArray.length == 0) {
            obj = Primitive.NULL;
        } else if (resultArray.length == 1) {
            obj = formulaJudgement(resultArray[0], calculator);
        } else {
            ObjectArray ceList = new ObjectArray();
            for (int ri = 0, rlen = resultArray.length; ri < rlen; ri++) {
                ceList.addValue(formulaJudgement(resultArray[ri], calculator));
            }
            obj = ceList;
        }

        return obj;
    }

    /**
     * 替换表达式中的parse对应的值
     */
    public static ColumnRow[] replaceLocation(String varName, CellElement curCellElement, Planar oPlanar, Planar ePlanar) {
        // Runs the same resolution as parseLocation but returns the output positions of the
        // matched cells instead of their values; it reads fce.ce, which fillWorkSheet assigns.
        int startSquareBracket = varName.indexOf("[");
        String mainColumnRowStr;
        if (varName.matches("[\\w&&\\D]+\\d+")) {
            mainColumnRowStr = varName;
        } else {
            mainColumnRowStr = varName.substring(0, startSquareBracket);
        }
        ColumnRow mainColumnRow = BaseUtils.convertCellStringToColumnRow(mainColumnRowStr);
        if (mainColumnRow.getColumn() <= -1 || mainColumnRow.getRow() <= -1
                || mainColumnRow.getColumn() >= oPlanar.width()
                || mainColumnRow.getRow() >= oPlanar.height()
                || !(oPlanar.get(mainColumnRow.getRow(), mainColumnRow.getColumn()) instanceof RCellElement)) {
            return new ColumnRow[0];
        }

        RCellElement rce = (RCellElement) oPlanar.get(mainColumnRow.getRow(), mainColumnRow.getColumn());
        List leftRceDirectoryList = getRceDirectoryList(rce, true);
        List upRceDirectoryList = getRceDirectoryList(rce, false);
        ColumnRowIndex[] leftCriArray = new ColumnRowIndex[0];
        ColumnRowIndex[] upCriArray = new ColumnRowIndex[0];

        // 假如没有方括号,就当整个分号都没有.这种特殊的地方,假如直接引用,就把所有数组扩出一个结果放进obj中.
        String locationStr = "";
        int endSquareBracket = varName.indexOf("]");
        if (startSquareBracket > 0 && endSquareBracket > 0) {
            locationStr = varName.substring(startSquareBracket + 1, endSquareBracket);
        }

        // 按分号把左右格的表达式隔开
        String[] parStrs = locationStr.split(";");//先按分号拆
        String leftStr = parStrs[0];
        String upStr = "";
        if (parStrs.length == 2) {
            upStr = parStrs[1];
        }

        // 基础参考位置,为了能解析负数,为了解析出基础传入的FCellElement计算出的表达式的那个准星.
        List basicLocation = Collections.emptyList();
        if (curCellElement != null) {
            int col = curCellElement.getColumn(), row = curCellElement.getRow();
            FCellElement currentfce = (FCellElement) ePlanar.get(row, col);
            if (currentfce != null) {
                basicLocation = getFceLocation(currentfce);
                if (isParent(rce, currentfce.nce.rce, true)) {
                    upStr = "`0";//代表当前的那队FCellElement
                } else if (isParent(rce, currentfce.nce.rce, false)) {
                    leftStr = "`0";
                }
            }
            //没看出来有什么父右格父右格，也一块算了把。有一个没考虑到的，当parse的目标格在不在所算格的左边也没在上边的时候，咋整？
            //对于AD1引用D1的情况，只有“AD1[`0;]”这么一种可能性，加上这么一种可能性即可正确解析出D1
        }
        // 先看左面，假如不是`0，表示该格的结果数量，可能不是这个格本身
        if (!leftStr.equals("`0")) {
            leftCriArray = createColumnIndexArray(leftStr, basicLocation);
            leftCriArray = modifyArrayByRceDirectory(leftCriArray, leftRceDirectoryList);
        }
        if (!upStr.equals("`0")) {
            upCriArray = createColumnIndexArray(upStr, basicLocation);
            upCriArray = modifyArrayByRceDirectory(upCriArray, upRceDirectoryList);
        }
        // 首先计算左右两边的结果
        FCellElement[] leftFceArray = calculateFceArray(leftCriArray, mainColumnRow, true, oPlanar);
        FCellElement[] upFceArray = calculateFceArray(upCriArray, mainColumnRow, false, oPlanar);
        FCellElement[] resultArray = mergeLeftUpResult(leftFceArray, upFceArray);
        // A null result only arises when both sides returned null.
        if (resultArray == null) {
            return new ColumnRow[0];
        }
        // 区域参数解析，如果没带{}，写了相对引用[-1;-1]或绝对引用[A1;B1]，只选择查找结果集的第一个值
        int startBracket = varName.indexOf("{");
        if (startBracket == -1 && startSquareBracket != -1){
            if (resultArray.length > 1) {
                resultArray = new FCellElement[]{resultArray[0]};
            }
        }
        // Positions come from each match's output cell; no match gives an empty array.
        ColumnRow[] crArray = new ColumnRow[resultArray.length];
        for (int ri = 0, rlen = resultArray.length; ri < rlen; ri++) {
            crArray[ri] = new ColumnRow(resultArray[ri].ce.getColumn(), resultArray[ri].ce.getRow());
        }
        return crArray;
    }

    /**
     * varName与数组公式类似,通过解析输出一段表达式对应的值
     */
    public static Object parseArea(Calculator calculator, String varName, Planar oPlanar, Planar ePlanar) {
        // Treats the colon-separated parts as corners and takes their bounding box, ignoring parts
        // that do not parse to a position, so D3:B1 covers the same box as B1:D3.
        Object obj = Primitive.NULL;
        int columnBegin = -1;
        int columnEnd = -1;
        int rowBegin = -1;
        int rowEnd = -1;
        String[] cellColumnRowAreas = Utils.splitString(varName, ':');
        for (int i = 0; i < cellColumnRowAreas.length; i++) {
            ColumnRow columnRow = BaseUtils.convertCellStringToColumnRow(cellColumnRowAreas[i]);
            if (columnRow.getColumn() <= -1 || columnRow.getRow() <= -1) {
                continue;
            }
            if (columnBegin == -1) {
                columnBegin = columnRow.getColumn();
                columnEnd = columnRow.getColumn();
                rowBegin = columnRow.getRow();
                rowEnd = columnRow.getRow();
            } else {
                columnBegin = Math.min(columnBegin, columnRow.getColumn());
                columnEnd = Math.max(columnEnd, columnRow.getColumn());
                rowBegin = Math.min(rowBegin, columnRow.getRow());
                rowEnd = Math.max(rowEnd, columnRow.getRow());
            }
        }
        ObjectArray objectArray = new ObjectArray();
        // Each cell of the box is resolved as a plain reference, so a 2 by 2 box means four
        // lookups; array results are flattened into one list and null results are skipped.
        for (int r = rowBegin; r <= rowEnd; r++) {
            for (int c = columnBegin; c <= columnEnd; c++) {
                Object crObj = parseLocation(calculator, BaseUtils.convertColumnRowToCellString(new ColumnRow(c, r)), oPlanar, ePlanar);
                if (crObj instanceof ObjectArray) {
                    objectArray.addObjectArray((ObjectArray) crObj);
                } else if (crObj != null) {
                    objectArray.addValue(crObj);
                }
            }
        }

        // One collected value is returned bare, several as the array, and none leaves the script
        // NULL.
        if (objectArray.getValueList().size() == 1) {
            Object value = objectArray.getValueList().get(0);
            if (value == null) {
                obj = Primitive.NULL;
            } else {
                obj = value;
            }
        } else if (objectArray.getValueList().size() > 1) {
            obj = objectArray;
        }
        return obj;
    }

    /**
     * 替换表达式中与数组公式类似,通过解析输出一段表达式对应的值
     */
    public static ColumnRow[] replaceArea(String varName, CellElement curCellElement, Planar oPlanar, Planar ePlanar) {
        // Same bounding box as parseArea, collecting the output positions of every cell in it row
        // by row; fixedAreaSacle walks the box in the same order, so the two arrays pair up by
        // index.
        List list = new ArrayList();
        int columnBegin = -1;
        int columnEnd = -1;
        int rowBegin = -1;
        int rowEnd = -1;
        String[] cellColumnRowAreas = Utils.splitString(varName, ':');
        for (int i = 0; i < cellColumnRowAreas.length; i++) {
            ColumnRow columnRow = BaseUtils.convertCellStringToColumnRow(cellColumnRowAreas[i]);
            if (columnRow.getColumn() <= -1 || columnRow.getRow() <= -1) {
                continue;
            }
            if (columnBegin == -1) {
                columnBegin = columnRow.getColumn();
                columnEnd = columnRow.getColumn();
                rowBegin = columnRow.getRow();
                rowEnd = columnRow.getRow();
            } else {
                columnBegin = Math.min(columnBegin, columnRow.getColumn());
                columnEnd = Math.max(columnEnd, columnRow.getColumn());
                rowBegin = Math.min(rowBegin, columnRow.getRow());
                rowEnd = Math.max(rowEnd, columnRow.getRow());
            }
        }
        for (int r = rowBegin; r <= rowEnd; r++) {
            for (int c = columnBegin; c <= columnEnd; c++) {
                list.addAll(Arrays.asList(replaceLocation(BaseUtils.convertColumnRowToCellString(new ColumnRow(c, r)), curCellElement, oPlanar, ePlanar)));
            }
        }

        return (ColumnRow[]) list.toArray(new ColumnRow[0]);
    }

    /**
     * 获得当前格父右格,如果自己是右格那获取自己,假如没有右格获取null
     *
     * @param current
     * @param cr
     * @return
     */
    private static FCellElement getParentFce(FCellElement current, ColumnRow cr) {
        // Returns current itself when its template sits at cr; otherwise searches from the left
        // parent first and from the up parent only if that found nothing, recursing through both
        // chains of every ancestor.
        if (current.nce.rce.ce.getColumn() == cr.getColumn()
                && current.nce.rce.ce.getRow() == cr.getRow()) {
            return current;
        }
        FCellElement result = null;
        if (current.nce.left != null) {
            result = getParentFce((FCellElement) current.nce.left, cr);
        }
        if (result == null && current.nce.up != null) {
            result = getParentFce((FCellElement) current.nce.up, cr);
        }

        return result;
    }

    /**
     * 是否绝对父格
     *
     * @param parent
     * @param son
     * @param left
     * @return
     */
    private static boolean isParent(RCellElement parent, RCellElement son, boolean left) {
        // True when parent appears anywhere along son's chain in the given direction, not only as
        // the direct parent; a null son ends the walk with false.
        if (son == null) {
            return false;
        }
        if (left) {
            return (son.leftParent == parent || isParent(parent, son.leftParent, left));
        } else {
            return (son.upParent == parent || isParent(parent, son.upParent, left));
        }
    }


    /**
     * 动态控件判断，用于获取和CellElement本身value值不一样的外部值
     *
     * @param fce
     * @param calculator
     * @return
     */
    private static Object formulaJudgement(FCellElement fce, Calculator calculator) {
        // Without an output cell the expanded value is returned directly.
        if (fce.ce == null) {
            return fce.value;
        }
        Object value = fce.ce.getValue();

        // For a report parameter cell the value comes from the first non-null table data, in the
        // work book's iteration order of names, looked up by the parameter's id; if none is found
        // the checks below apply.
        if (value instanceof GaltaNorReportParameter) {
            GaltaNorReportParameter outputParam = (GaltaNorReportParameter) value;
            Iterator it = calculator.getCurrentWorkBook().getTableDataNameIterator();
            while (it.hasNext()) {
                String tableDataName = (String) it.next();
                if (StringUtil.isNullOrEmpty(tableDataName)) {
                    continue;
                }
                TableData tableData = calculator.getCurrentWorkBook().getTableData(tableDataName);
                if (tableData != null) {
                    return tableData.getParamValueById(outputParam.getId());
                }
            }
        }

        // modifyValue is what the current report holds at the output position, which can differ
        // from the value stored on the cell.
        Object modifyValue = calculator.getCurrentReport().getCellValue(fce.ce.getColumn(), fce.ce.getRow());

        // For formulas, a missing result is computed and stored on the formula before comparing,
        // on both sides; a differing live value wins, an equal one returns the stored result, and
        // a null stored result is returned as null.
        if (value instanceof Formula) {
            if (((Formula) value).getResult() == null) {
                ((Formula) value).setResult(ScriptUtils.executeFormula(calculator, (Formula) value, fce.ce));
            }
            Object currentValue = ((Formula) value).getResult();
            if (currentValue != null) {
                if (modifyValue instanceof Formula) {
                    if (((Formula) modifyValue).getResult() == null) {
                        ((Formula) modifyValue).setResult(ScriptUtils.executeFormula(calculator, (Formula) modifyValue, fce.ce));
                    }
                    modifyValue = ((Formula) modifyValue).getResult();
                }
                if (!currentValue.equals(modifyValue)
                        /* 这个时候的widget所有的结果都是""，返回值为""的情况是存在的，这就把简式窗体搞混了 */) {
                    return modifyValue;
                }
            }
            return currentValue;
        } else if (value == null ? modifyValue != null : !value.equals(modifyValue)) {
            return modifyValue;
        }
        return value;
    }

    /**
     * 在自己左面或上面找到一队FCellElement
     * 如果已知相对于哪一个FCellElement而言，那么对于left而言认为该FCE就是对应的左父右（准确说有可能在下方），
     * 然后得到该FCE对应的NCE，也就是最外维这个NCE
     */
    private static FCellElement[] calculateFceArray(ColumnRowIndex[] location, ColumnRow cr,
                                                    boolean left, Planar oPlanar) {
        // No criteria means every expanded cell of the referenced template cell, read through the
        // cache from the template planar.
        if (location.length == 0) {
            return getAllFceArray(cr, oPlanar);
        }
        // 计算这个location有效的最长（在自己左面或上面）链路，这样行列的变更才更好应对
        // 先试着计算最外层，其他的内层基本为计算该ColumnRowIndex的值
        List list = new ArrayList();
        // The first criterion picks the starting cells and each later one narrows from every cell
        // found so far; an empty step leaves later steps with nothing. With criteria (A1,2) then
        // (B1,1), the second cell of A1's only NCellElement is picked, then the first cell at B1
        // relative to it.
        for (int i = 0, len = location.length; i < len; i++) {
            ColumnRowIndex cri = location[i];
            // 比较首个CRI，找个起点
            if (i == 0) {
                list = base(null, cri, left, oPlanar);
            } else {
                List tempList = new ArrayList();
                for (int li = 0, llen = list.size(); li < llen; li++) {
                    tempList.addAll(base((FCellElement) list.get(li), cri, left, oPlanar));
                }
                list.clear();
                list.addAll(tempList);
            }
            // null from the first step means the starting position was unusable, and it is passed
            // on so mergeLeftUpResult can ignore this side.
            if (list == null) {
                return null;
            }
        }

        if (list.size() == 0) {
            return new FCellElement[0];
        }
        // 计算对应的坐标链
        CellElement fromce = ((FCellElement) list.get(0)).nce.rce.ce;
        // The path from the last criterion's template cell down to the referenced cell is taken
        // from the first match and applied to all matches; each match then expands along it to the
        // referenced cell's expanded cells.
        List clue = findClue(new ColumnRow(fromce.getColumn(), fromce.getRow()), cr, left, oPlanar);

        List resultList = new ArrayList();
        for (int i = 0, len = list.size(); i < len; i++) {
            FCellElement fce = (FCellElement) list.get(i);
            resultList.addAll(calculateFceResult(fce, clue));
        }
        return (FCellElement[]) resultList.toArray(new FCellElement[0]);
    }

    /**
     * 两种方式计算的结果取共性
     */
    private static FCellElement[] mergeLeftUpResult(FCellElement[] leftArray, FCellElement[] upArray) {
        // null means a side has no usable criteria; with both present, the result keeps the
        // left-side cells that are the very same objects on the up side, in left order, so left
        // [p,q,r] and up [r,p] give [p,r].
        if (leftArray == null) {
            return upArray;
        }
        if (upArray == null) {
            return leftArray;
        }
        List list = new ArrayList();
        for (int li = 0, llen = leftArray.length; li < llen; li++) {
            FCellElement left = leftArray[li];
            for (int ui = 0, ulen = upArray.length; ui < ulen; ui++) {
                FCellElement up = upArray[ui];
                if (left == up) {
                    list.add(left);
                    break;
                }
            }
        }
        return (FCellElement[]) list.toArray(new FCellElement[0]);
    }


    /**
     * 从假定对象出发，计算所对应的FCellElement.
     * 1、有可能长度小于实际的ColumnRowIndex
     * 2、有可能从左面或者上面的更外层的FCellElement开始
     */
    private static List base(FCellElement fce, ColumnRowIndex cri, boolean left, Planar oPlanar) {
        List list = new ArrayList();
        // Indexes are 1-based; 0 or less, as a relative step back from index 1 produces, matches
        // nothing.
        if (cri.getIndex() <= 0) {
            return list;
        }

        if (fce == null) {
            // Starting without a cell, the criterion must name a template cell with exactly one
            // NCellElement; otherwise null signals an unusable start.
            Object obj = oPlanar.get(cri.getColumnRow().getRow(), cri.getColumnRow().getColumn());
            if (!(obj instanceof RCellElement)
                    || ((RCellElement) obj).nceArray == null
                    || ((RCellElement) obj).nceArray.length != 1) {
                return null;
            }
            // 这里指向最里面的NCE
            FCellElement[] fceArray = ((RCellElement) obj).nceArray[0].fceArray;
            // An index beyond the number of expanded cells matches nothing: index 4 over three
            // cells adds none.
            if (fceArray != null && fceArray.length >= cri.getIndex()) {
                list.add(fceArray[cri.getIndex() - 1]);
            }
        } else {
            // If the criterion names an ancestor of fce, the pick is made within that ancestor's
            // group, so index 2 selects the second cell of the ancestor's NCellElement.
            FCellElement parent = getParentFce(fce, cri.getColumnRow(), left);
            if (parent != null) {
                //一个FCellElement最下面的NCE与指定的父右格最一直的
                FCellElement[] fceArray = parent.nce.fceArray;
                if (fceArray != null && fceArray.length >= cri.getIndex()) {
                    list.add(fceArray[cri.getIndex() - 1]);
                }
            } else {
                // 解析出的List里面就是以被引用格作为父右格的NCellElement List
                List nceList = (List) fce.sonColumnRowNCEMap.get(cri.getColumnRow());
                // Otherwise the criterion names a position below fce: every child group fce has
                // there contributes its index-th cell.
                if (nceList != null) {
                    for (int ni = 0, nlen = nceList.size(); ni < nlen; ni++) {
                        NCellElement nce = (NCellElement) nceList.get(ni);
                        FCellElement[] fceArray = nce.fceArray;
                        if (fceArray != null && fceArray.length >= cri.getIndex()) {
                            list.add(fceArray[cri.getIndex() - 1]);
                        }
                    }
                }
            }
        }
        // 最终都是要把求取出的list返回
        return list;
    }

    /**
     * 把从from到to的轨迹（不包含from）反向List出来
     */
    private static List findClue(ColumnRow from, ColumnRow to, boolean left, Planar oPlanar) {
        // Returns the template positions from just after from down to and including to, outermost
        // first, or null when from is not an ancestor of to in that direction. With to at C3,
        // whose left parents are B3 then A3, and from at A3, the walk collects C3 and B3 and
        // returns [B3, C3]; from equal to to gives an empty list.
        List list = new ArrayList();
        boolean find = false;
        if (from.equals(to)) {
            find = true;
        } else if (left) {
            RCellElement rce = (RCellElement) oPlanar.get(to.getRow(), to.getColumn());
            if (rce != null) {
                list.add(new ColumnRow(rce.ce.getColumn(), rce.ce.getRow()));
                while (rce.leftParent != null) {
                    RCellElement parent = rce.leftParent;
                    if (parent.ce.getColumn() == from.getColumn()
                            && parent.ce.getRow() == from.getRow()) {
                        find = true;
                        break;
                    }
                    list.add(new ColumnRow(parent.ce.getColumn(), parent.ce.getRow()));
                    rce = parent;
                }
            }
        } else {
            RCellElement rce = (RCellElement) oPlanar.get(to.getRow(), to.getColumn());
            if (rce != null) {
                list.add(new ColumnRow(rce.ce.getColumn(), rce.ce.getRow()));
                while (rce.upParent != null) {
                    RCellElement parent = rce.upParent;
                    if (parent.ce.getColumn() == from.getColumn()
                            && parent.ce.getRow() == from.getRow()) {
                        find = true;
                        break;
                    }
                    list.add(new ColumnRow(parent.ce.getColumn(), parent.ce.getRow()));
                    rce = parent;
                }
            }
        }
        if (find) {
            Collections.reverse(list);
            return list;
        } else {
            return null;
        }
    }

    /**
     * 对于一个FCellElement,根据该明确的参考线索,计算内部所对应的FCellElement
     */
    private static List calculateFceResult(FCellElement fce, List clue) {
        // 用于存放最后结果
        List rsltFceList = new ArrayList();
        // Starts from fce and at each path step replaces the working set with all its children at
        // that position, so two steps where each cell has 3 children end with 9 cells; an empty
        // path returns fce alone.
        rsltFceList.add(fce);

        for (int ci = 0, clen = clue.size(); ci < clen; ci++) {
            ColumnRow cr = (ColumnRow) clue.get(ci);
            List innerlist = new ArrayList();
            for (int ri = 0, rlen = rsltFceList.size(); ri < rlen; ri++) {
                FCellElement innerfce = (FCellElement) rsltFceList.get(ri);
                List nceList = (List) innerfce.sonColumnRowNCEMap.get(cr);
                if (nceList != null) {
                    for (int ni = 0, nlen = nceList.size(); ni < nlen; ni++) {
                        NCellElement nce = (NCellElement) nceList.get(ni);
                        FCellElement[] fceArray = nce.fceArray;
                        innerlist.addAll(Arrays.asList(fceArray));
                    }
                }
            }
            rsltFceList.clear();
            rsltFceList.addAll(innerlist);
            innerlist.clear();
        }
        return rsltFceList;
    }

    /**
     * 沿左父或上父方向查找位于cr处的父格,找不到返回null
     *
     * @param fce
     * @param cr
     * @param left
     * @return
     */
    private static FCellElement getParentFce(FCellElement fce, ColumnRow cr, boolean left) {
        // Walks strictly above fce: fce itself is never returned even if it sits at cr, and null
        // means no ancestor on that chain is at cr.
        if (left) {
            FCellElement parent = (FCellElement) fce.nce.left;
            while ((parent != null) && (parent.nce.rce.ce.getColumn() != cr.getColumn()
                    || parent.nce.rce.ce.getRow() != cr.getRow())) {
                parent = (FCellElement) parent.nce.left;
            }
            return parent;
        } else {
            FCellElement parent = (FCellElement) fce.nce.up;
            while ((parent != null) && (parent.nce.rce.ce.getColumn() != cr.getColumn()
                    || parent.nce.rce.ce.getRow() != cr.getRow())) {
                parent = (FCellElement) parent.nce.up;
            }
            return parent;
        }
    }

    /**
     * 获取一列RCellElement，从最外层更左或更上开始算，用于方位的变化
     */
    private static List getRceDirectoryList(RCellElement rce, boolean left) {
        // For C3 with left parents B3 then A3 the left list is [A3, B3, C3]; a cell with no parent
        // in that direction gives just itself.
        List list = new ArrayList();
        if (left && rce.leftParent != null) {
            list.addAll(getRceDirectoryList(rce.leftParent, left));
        } else if (!left && rce.upParent != null) {
            list.addAll(getRceDirectoryList(rce.upParent, left));
        }
        list.add(rce);
        return list;
    }

    /**
     * 根据假设的，获得该FCellElement基础准星，也只有基础准星，没有基础参考系
     */
    private static List getFceLocation(FCellElement fce) {
        // Each entry pairs a template position with the index of the expanded cell there; left
        // ancestors come first, then up ancestors, with fce last, and an ancestor reached through
        // both chains appears once per chain.
        List list = new ArrayList();
        if (fce.nce.left != null) {
            list.addAll(getFceLocation((FCellElement) fce.nce.left));
        }
        if (fce.nce.up != null) {
            list.addAll(getFceLocation((FCellElement) fce.nce.up));
        }
        CellElement ce = fce.nce.rce.ce;
        list.add(new ColumnRowIndex(ce.getColumn(), ce.getRow(), fce.index));
        return list;
    }

    /**
     * 从基础准星算起，得到对应的参考系
     */
    private static ColumnRowIndex[] createColumnIndexArray(String statement, List fceLocation) {
        // The statement is a comma list of position or position:index. No index, or 0, keeps the
        // index the current location has at that position; +n and -n shift it; a positive number
        // sets it. A position absent from the location has current index 0, so A1:+2 there means
        // index 2. Index text that is not an integer throws NumberFormatException.
        List criList = new ArrayList();
        if (statement.length() > 0) {
            String[] cris = statement.split(",");
            for (int i = 0, len = cris.length; i < len; i++) {
                String[] crai = cris[i].split(":");
                ColumnRow cr = BaseUtils.convertCellStringToColumnRow(crai[0]);
                // Parts that parse below -1 in column or row are skipped; -1 itself is kept.
                if (cr.getColumn() < -1 || cr.getRow() < -1) {
                    continue;
                }
                int currentIndex = 0;
                int blen = fceLocation.size();
                for (int bi = 0; bi < blen; bi++) {
                    if (((ColumnRowIndex) fceLocation.get(bi)).getColumnRow().equals(cr)) {
                        currentIndex = ((ColumnRowIndex) fceLocation.get(bi)).getIndex();
                        break;
                    }
                }

                if (crai.length == 1) {
                    criList.add(new ColumnRowIndex(cr, currentIndex));
                } else {
                    String indexStr = crai[1];
                    if (indexStr.startsWith("+")) {
                        int delta = Integer.parseInt(indexStr.substring(1));
                        criList.add(new ColumnRowIndex(cr, currentIndex + delta));
                    } else if (indexStr.startsWith("-")) {
                        int delta = Integer.parseInt(indexStr.substring(1));
                        criList.add(new ColumnRowIndex(cr, currentIndex - delta));
                    } else {
                        int index = Integer.parseInt(indexStr);
                        if (index > 0) {
                            criList.add(new ColumnRowIndex(cr, index));
                        } else if (index == 0) {
                            criList.add(new ColumnRowIndex(cr, currentIndex));
                        }
                    }
                }
            }
        }
        List preList = new ArrayList();
        // With no criteria the whole current location is used. Otherwise the location entries
        // before the first criterion's position stay in front of the criteria, keeping outer
        // ancestors fixed: location [(A1,2),(B1,3)] with B1:+1 gives [(A1,2),(B1,4)]. If that
        // position is absent, the whole location goes in front.
        if (criList.size() == 0) {
            preList.addAll(fceLocation);
        } else {
            // 确定起点的包含关系，用于方位变更后，方位的再确定
            ColumnRowIndex firstcri = (ColumnRowIndex) criList.get(0);
            int blen = fceLocation.size();
            for (int bi = 0; bi < blen; bi++) {
                if (firstcri.getColumnRow().equals(((ColumnRowIndex) fceLocation.get(bi)).getColumnRow())) {
                    break;
                }
                preList.add(fceLocation.get(bi));
            }
            preList.addAll(criList);
        }
        return (ColumnRowIndex[]) preList.toArray(new ColumnRowIndex[0]);
    }

    /**
     * 只保留位于rce目录链上的ColumnRowIndex
     */
    private static ColumnRowIndex[] modifyArrayByRceDirectory(ColumnRowIndex[] array, List rceDirectoryList) {
        // Keeps the array entries whose position is on the directory chain, in their original
        // order; entries for cells off the chain, such as ancestors in the other direction, are
        // dropped.
        ColumnRow[] crDirectoryArray = new ColumnRow[rceDirectoryList.size()];
        for (int i = 0, len = crDirectoryArray.length; i < len; i++) {
            RCellElement rce = (RCellElement) rceDirectoryList.get(i);
            crDirectoryArray[i] = new ColumnRow(rce.ce.getColumn(), rce.ce.getRow());
        }
        List resultList = new ArrayList();
        for (int ai = 0, alen = array.length; ai < alen; ai++) {
            for (int ri = 0, crlen = crDirectoryArray.length; ri < crlen; ri++) {
                if (array[ai].getColumnRow().equals(crDirectoryArray[ri])) {
                    resultList.add(array[ai]);
                    break;
                }
            }
        }
        return (ColumnRowIndex[]) resultList.toArray(new ColumnRowIndex[0]);
    }


    /**
     * 查找出表达式中"前导和M##"式的内容
     */
    public static String replaceFormulaContent(String old, CellElement curCellElement, Planar oPlanar, Planar ePlanar) {
        // Rewrites a formula so each cell reference names the output cells it resolves to, each
        // divided by that cell's scale, and multiplies the whole by the current cell's scale. Null
        // or empty text gives an empty string without the scale wrapper.
        if (old == null || old.length() == 0) {
            return "";
        }
        StringReader stringReader = new StringReader(old);
        FRLexer lexer = new FRLexer(stringReader);
        List tokenList = new ArrayList();
        try {
            Token token;
            // Only cell-reference and location tokens are collected; after a lexer error the
            // tokens read so far are still used.
            while ((token = lexer.nextToken()) != null) {
                if (token.getText() == null) {
                    break;
                }
                // 只收集需要替换的两类记号
                if (token.getType() == FRParserTokenTypes.COLUMNROW) {
                    tokenList.add(token);
                    continue;
                }
                if (token.getType() == FRParserTokenTypes.HIBERARCHY) {
                    tokenList.add(token);
                    continue;
                }
            }
        } catch (TokenStreamException e) {
            FRCoreContext.log(e);
        }
        StringBuffer sb = new StringBuffer();
        int start = 0;
        for (int i = 0, len = tokenList.size(); i < len; i++) {
            Token token = (Token) tokenList.get(i);
            int col = token.getColumn();
            // Token columns are taken as 1-based offsets into old: the text between the previous
            // token's end and this token's start is copied unchanged.
            sb.append(old.substring(start, col - 1));
            String text = token.getText();
            //识别M15:AC15这类的
            if (text.matches("[\\w&&\\D]+\\d+(:[\\w&&\\D]+\\d+)?")) {
                List<ColumnRow> rowList = Arrays.asList(replaceArea(text, curCellElement, oPlanar, ePlanar));
                List<Double> scaleList = Arrays.asList(fixedAreaSacle(text, curCellElement, oPlanar, ePlanar));
                String str = rowList.toString();
                if(rowList.size()==scaleList.size()){
                	List<String> ret = new ArrayList<String>();
                	for(int r=0;r<rowList.size();r++){
                		StringBuffer buf = new StringBuffer();
                		double scale = scaleList.get(r);
                		scale = 1/scale;
                		buf.append(rowList.get(r).toString()).append("*").append(scale);
                		
                		ret.add(buf.toString());
                	}
                	str = ret.toString();
                }
                // The list's text form is stripped of its brackets, leaving comma-separated terms;
                // a reference that resolves to nothing leaves an empty string in its place.
                sb.append(str.substring(1, str.length()-1));
            } else if (text.matches("[\\w&&\\D]+\\d+\\[([\\w&&\\D]+\\d+(:[+-]?\\d+)?(,[\\w&&\\D]+\\d+(:[+-]?\\d+)?)*|`0)?(;([\\w&&\\D]+\\d+(:[+-]?\\d+)?(,[\\w&&\\D]+\\d+(:[+-]?\\d+)?)*|`0)?)?\\](\\{.*\\})?")) {
                List<ColumnRow> rowList = Arrays.asList(replaceLocation(text, curCellElement, oPlanar, ePlanar));
                List<Double> scaleList = Arrays.asList(fixedLocationSacle(text, curCellElement, oPlanar, ePlanar));
            	String str = rowList.toString();
                if(rowList.size()==scaleList.size()){
                	List<String> ret = new ArrayList<String>();
                	for(int r=0;r<rowList.size();r++){
                		StringBuffer buf = new StringBuffer();
                		double scale = scaleList.get(r);
                		scale = 1/scale;
                		buf.append(rowList.get(r).toString()).append("*").append(scale);
                		ret.add(buf.toString());
                	}
                	str = ret.toString();
                }
                sb.append(str.substring(1, str.length()-1));
                
            } else {
                sb.append(text);
            }
            // start moves past the token so the next copy resumes right after it.
            start = col + text.length() - 1;
        }
        sb.append(old.substring(start));
        // Example: with a current cell scale of 4, and A1 in A1+1 resolving to one output cell X
        // of scale 2, the result is (X*0.5+1)*4, with X written in ColumnRow's string form.
        sb.insert(0, "(").append(")*").append(curCellElement.getStyle().getScale());
        return sb.toString();
    }

    /**
     * 通过解析，重新生成整个WorkSheet
     */
    public static void rebuildWorkSheet(Report report, Planar oPlanar, Planar ePlanar) {
        // Rebuilds the report from the expanded planar, visiting every slot row by row; each
        // FCellElement must already carry the cell fillWorkSheet gave it.
        report.removeAllCellElements();
        for (int r = 0, height = ePlanar.height(); r < height; r++) {
            for (int c = 0, width = ePlanar.width(); c < width; c++) {
                Object obj = ePlanar.get(r, c);
                if (obj instanceof FCellElement) {
                    CellElement ce = ((FCellElement) obj).ce;
                    // The FCellElement's own cell is updated with span and position before
                    // cloning, so it also reflects this slot.
                    ce.setRowSpan(((FCellElement) obj).rowSpan);
                    ce.setColumnSpan(((FCellElement) obj).colSpan);
                    ce.setColumn(c);
                    ce.setRow(r);
                    try {
                        // 在此处进行Formula内前导字符解析
                        CellElement newce = (CellElement) ce.clone();
                        if (ce.getValue() instanceof Formula) {
                            Formula f = (Formula) ((Formula) ce.getValue()).clone();
                            newce.setValue(f);
                            Formula newF = (Formula) ((Formula) ce.getValue()).clone();
                            // 把内容填进去
                            newF.setContent(replaceFormulaContent(f.getContent().substring(1), ce, oPlanar, ePlanar));
                            // 成员变量名要小心
                            newce.setNewFormula(newF);
                        }
                        report.addCellElement(newce, false);
                    } catch (CloneNotSupportedException e) {
                        FRCoreContext.log(e);
                    }
                }
            }
        }
    }

    /**
     * 计算引用位置上各单元格的缩放比例
     */
    public static Double[] fixedLocationSacle(String varName, CellElement curCellElement, Planar oPlanar, Planar ePlanar){
    	 // Mirrors replaceLocation step for step and returns the style scale of each matched
    	 // output cell, so its array lines up with replaceLocation's by index; a change to one
    	 // must be made to the other.
    	 int startSquareBracket = varName.indexOf("[");
         String mainColumnRowStr;

         if (varName.matches("[\\w&&\\D]+\\d+")) {
             mainColumnRowStr = varName;
         } else {
             mainColumnRowStr = varName.substring(0, startSquareBracket);
         }

         ColumnRow mainColumnRow = BaseUtils.convertCellStringToColumnRow(mainColumnRowStr);
         if (mainColumnRow.getColumn() <= -1 || mainColumnRow.getRow() <= -1
                 || mainColumnRow.getColumn() >= oPlanar.width()
                 || mainColumnRow.getRow() >= oPlanar.height()
                 || !(oPlanar.get(mainColumnRow.getRow(), mainColumnRow.getColumn()) instanceof RCellElement)) {
             return new Double[0];
         }

         RCellElement rce = (RCellElement) oPlanar.get(mainColumnRow.getRow(), mainColumnRow.getColumn());
         List leftRceDirectoryList = getRceDirectoryList(rce, true);
         List upRceDirectoryList = getRceDirectoryList(rce, false);
         ColumnRowIndex[] leftCriArray = new ColumnRowIndex[0];
         ColumnRowIndex[] upCriArray = new ColumnRowIndex[0];

         // 假如没有方括号,就当整个分号都没有.这种特殊的地方,假如直接引用,就把所有数组扩出一个结果放进obj中.
         String locationStr = "";
         int endSquareBracket = varName.indexOf("]");
         if (startSquareBracket > 0 && endSquareBracket > 0) {
             locationStr = varName.substring(startSquareBracket + 1, endSquareBracket);
         }

         // 按分号把左右格的表达式隔开
         String[] parStrs = locationStr.split(";");//先按分号拆
         String leftStr = parStrs[0];
         String upStr = "";
         if (parStrs.length == 2) {
             upStr = parStrs[1];
         }

         // 基础参考位置,为了能解析负数,为了解析出基础传入的FCellElement计算出的表达式的那个准星.
         List basicLocation = Collections.emptyList();
         if (curCellElement != null) {
             int col = curCellElement.getColumn(), row = curCellElement.getRow();
             FCellElement currentfce = (FCellElement) ePlanar.get(row, col);
             if (currentfce != null) {
                 basicLocation = getFceLocation(currentfce);
                 if (isParent(rce, currentfce.nce.rce, true)) {
                     upStr = "`0";//代表当前的那队FCellElement
                 } else if (isParent(rce, currentfce.nce.rce, false)) {
                     leftStr = "`0";
                 }
             }
             //没看出来有什么父右格父右格，也一块算了把。有一个没考虑到的，当parse的目标格在不在所算格的左边也没在上边的时候，咋整？
             //对于AD1引用D1的情况，只有“AD1[`0;]”这么一种可能性，加上这么一种可能性即可正确解析出D1
         }
         // 先看左面，假如不是`0，表示该格的结果数量，可能不是这个格本身
         if (!leftStr.equals("`0")) {
             leftCriArray = createColumnIndexArray(leftStr, basicLocation);
             leftCriArray = modifyArrayByRceDirectory(leftCriArray, leftRceDirectoryList);
         }
         if (!upStr.equals("`0")) {
             upCriArray = createColumnIndexArray(upStr, basicLocation);
             upCriArray = modifyArrayByRceDirectory(upCriArray, upRceDirectoryList);
         }
         // 首先计算左右两边的结果
         FCellElement[] leftFceArray = calculateFceArray(leftCriArray, mainColumnRow, true, oPlanar);
         FCellElement[] upFceArray = calculateFceArray(upCriArray, mainColumnRow, false, oPlanar);
         FCellElement[] resultArray = mergeLeftUpResult(leftFceArray, upFceArray);
         if (resultArray == null) {
             return new Double[0];
         }
         
         
        // 区域参数解析，如果没带{}，写了相对引用[-1;-1]或绝对引用[A1;B1]，只选择查找结果集的第一个值
         int startBracket = varName.indexOf("{");
         if (startBracket == -1 && startSquareBracket != -1){
             if (resultArray.length > 1) {
                 resultArray = new FCellElement[]{resultArray[0]};
             }
         }
         
 		 Double[] result = new Double[resultArray.length];
         for(int ri=0,rlen = resultArray.length;ri<rlen;ri++){
        	 double ceScale = Double.valueOf(resultArray[ri].ce.getStyle().getScale());
        	 result[ri] = ceScale;
         }
         
         return result;
    }
    
    
    /**
     * 计算区域内各引用单元格的缩放比例
     */
    public static Double[] fixedAreaSacle(String varName, CellElement curCellElement, Planar oPlanar, Planar ePlanar){
    	 // Same bounding box and row-by-row order as replaceArea, so the scales pair up with its
    	 // positions.
    	 List list = new ArrayList();
         int columnBegin = -1;
         int columnEnd = -1;
         int rowBegin = -1;
         int rowEnd = -1;
         String[] cellColumnRowAreas = Utils.splitString(varName, ':');
         for (int i = 0; i < cellColumnRowAreas.length; i++) {
             ColumnRow columnRow = BaseUtils.convertCellStringToColumnRow(cellColumnRowAreas[i]);
             if (columnRow.getColumn() <= -1 || columnRow.getRow() <= -1) {
                 continue;
             }
             if (columnBegin == -1) {
                 columnBegin = columnRow.getColumn();
                 columnEnd = columnRow.getColumn();
                 rowBegin = columnRow.getRow();
                 rowEnd = columnRow.getRow();
             } else {
                 columnBegin = Math.min(columnBegin, columnRow.getColumn());
                 columnEnd = Math.max(columnEnd, columnRow.getColumn());
                 rowBegin = Math.min(rowBegin, columnRow.getRow());
                 rowEnd = Math.max(rowEnd, columnRow.getRow());
             }
         }
         // Each cell contributes as many scales as replaceLocation returns positions for it.
         for (int r = rowBegin; r <= rowEnd; r++) {
             for (int c = columnBegin; c <= columnEnd; c++) {
            	 list.addAll(Arrays.asList(fixedLocationSacle(BaseUtils.convertColumnRowToCellString(new ColumnRow(c, r)), curCellElement, oPlanar, ePlanar)));
             }
         }

         return (Double[]) list.toArray(new Double[0]);
    	
    }
}
//TODO 好多类似的代码
//TODO 外站的FCellElement与自己的NCellElement应该始终保持一致
