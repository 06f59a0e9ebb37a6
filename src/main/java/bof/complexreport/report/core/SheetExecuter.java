/*
 * Expands a template worksheet into a filled result sheet. The constructor wraps the caller's
 * calculator in a child whose name space resolves cell references against two grids: reportPlanar,
 * which holds one RCellElement per template cell, and ePlanar, the expanded grid. execute links
 * every template cell to its left and up parents and builds element trees from the root cells. It
 * then expands enabled cells in passes until none is left, placing one FCellElement per data group
 * and copying child cells next to each copy. Finally it applies the worksheet split settings,
 * fills a clone of the template from ePlanar, and fixes formulas, charts, float positions and
 * sizes. rowHeightList and columnWidthList are edited each time ePlanar gains or loses rows or
 * columns, so a list index matches an ePlanar row or column.
 */
package bof.complexreport.report.core;

import bof.complexreport.base.ColumnRow;
import bof.complexreport.base.core.ComparatorUtils;
import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.base.core.NameObject;
import bof.complexreport.base.core.list.DoubleList;
import bof.complexreport.base.core.list.IntList;
import bof.complexreport.base.core.util.ListMap;
import bof.complexreport.chart.core.ChartPainter;
import bof.complexreport.data.TableData;
import bof.complexreport.data.condition.CommonCondition;
import bof.complexreport.data.condition.Condition;
import bof.complexreport.data.condition.FormulaCondition;
import bof.complexreport.data.condition.ListCondition;
import bof.complexreport.data.condition.LiteConditionUtils;
import bof.complexreport.data.core.Compare;
import bof.complexreport.data.core.define.ChartDataDefinition;
import bof.complexreport.data.core.define.ReportDataDefinition;
import bof.complexreport.data.util.function.DataFunction;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.FloatElement;
import bof.complexreport.report.Report;
import bof.complexreport.report.ReportConstants;
import bof.complexreport.report.ReportSettings;
import bof.complexreport.report.WorkSheet;
import bof.complexreport.report.WorkSheetAttr;
import bof.complexreport.report.cellElement.CellExpandAttr;
import bof.complexreport.report.cellElement.CellGUIAttr;
import bof.complexreport.report.cellElement.Formula;
import bof.complexreport.report.core.paint.PaintUtil;
import bof.complexreport.report.painter.core.Column;
import bof.complexreport.report.painter.core.DSColumn;
import bof.complexreport.report.painter.core.DefaultGroupCalculator;
import bof.complexreport.report.painter.core.ExpandSerial;
import bof.complexreport.report.painter.core.FormulaResult;
import bof.complexreport.report.painter.core.Group;
import bof.complexreport.report.painter.core.GroupCalculator;
import bof.complexreport.report.painter.core.SelectCount;
import bof.complexreport.report.parameter.DefaultParameter;
import bof.complexreport.report.parameter.Parameter;
import bof.complexreport.report.script.AbstractNameSpace;
import bof.complexreport.report.script.Calculator;
import bof.complexreport.report.script.NameSpace;
import bof.complexreport.report.script.Primitive;
import bof.complexreport.report.script.core.ObjectArray;
import bof.complexreport.util.Utils;
import bof.util.StringUtil;

import com.galtanor.managereport.freereport.FreeReportHelper;
import com.galtanor.managereport.metricreport.DynamicDimBinding;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.Format;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One instance holds the state of one run. execute only appends to the size lists and fills both
 * planars without clearing them, so a second call starts from whatever the first call left behind.
 */
public class SheetExecuter {
    /**
     * Template sheet. It is read while links are built, cloned to make the output, and queried for
     * its write and split settings.
     */
    private WorkSheet report;
    /**
     * Keyed by data set name. Values are looked up with DSColumn.getDSName() and cast to
     * TableData. A missing entry makes a data column produce a single null group.
     */
    private Map parameterTableDataMap;
    /**
     * Child calculator whose name space is a LinNameSpace over this executer's two planars.
     * Formulas evaluated through it therefore see cell references in the grids' current state.
     */
    private Calculator calculator;

    //用于计算高度和宽度
    private DoubleList rowHeightList = new DoubleList();
    /**
     * Both size lists start as copies of the template sizes. Every row or column insert, cut or
     * append in ePlanar is mirrored here, and the final values are written to the output sheet at
     * the end of execute.
     */
    private DoubleList columnWidthList = new DoubleList();

    /**
     * Template-coordinate grid. calculateParent puts an RCellElement at each template cell's own
     * row and column, and this grid is never expanded.
     */
    private Planar reportPlanar = new Planar();
    /**
     * Expanded grid. It first holds NCellElement trees at template positions; as expansion
     * proceeds they are replaced by FCellElement copies and Span markers.
     */
    private Planar ePlanar = new Planar();
    /**
     * When set, it is told once after all expansion passes, with reportPlanar as the argument.
     */
    private Observer observer;
    /**
     * Read once in the constructor. When true, getFCellElement rounds numeric values through the
     * cell's scale and decimal pattern.
     */
    private boolean isUseScaleData;

    /**
     * 工作表代码名字空间
     */
    public static class LinNameSpace extends AbstractNameSpace {

        /**
         * Both planars are the same objects the owning SheetExecuter fills, so lookups made after
         * the constructor see cells added later.
         */
        Planar oPlanar;
        Planar ePlanar;

        /**
         * 取变量
         *
         * @param name       变量名
         * @param calculator 计算器
         * @return 对应的值
         */
        public Object getVariable(String name, Calculator calculator) {
            // A name that matches none of the reference patterns resolves to null.
            return resolveResult(calculator, name);
        }

        /**
         * 寻找结果数据
         *
         * @param cal
         * @param varName
         * @return 结果
         */
        private Object resolveResult(Calculator cal, String varName) {
            Object obj = null;
            // The class [\w&&\D] means a word character that is not a digit, so each reference is
            // letters followed by digits, as in B3. A leading $ sends the name to parseValue and a
            // leading & to parseAddress, both against the expanded grid only. matches requires the
            // whole string, so "B3" reaches the area branch and "B3[A1]" only the location branch.
            if (varName.matches("\\$[\\w&&\\D]+\\d+")) {
                obj = SheetHelper.parseValue(cal, varName, this.ePlanar);
            } else if (varName.matches("\\&[\\w&&\\D]+\\d+")) {
                obj = SheetHelper.parseAddress(cal, varName, this.ePlanar);
            } else if (varName.matches("[\\w&&\\D]+\\d+(:[\\w&&\\D]+\\d+)?")) {
                // A single reference such as B3 or a range such as A1:C4; the area parser gets
                // both grids.
                obj = SheetHelper.parseArea(cal, varName, this.oPlanar, this.ePlanar);
            } else if (varName.matches("[\\w&&\\D]+\\d+\\[([\\w&&\\D]+\\d+(:[+-]?\\d+)?(,[\\w&&\\D]+\\d+(:[+-]?\\d+)?)*|`0)?(;([\\w&&\\D]+\\d+(:[+-]?\\d+)?(,[\\w&&\\D]+\\d+(:[+-]?\\d+)?)*|`0)?)?\\](\\{.*\\})?")) {
                obj = SheetHelper.parseLocation(cal, varName, this.oPlanar, this.ePlanar);
            }
            // Stays null when no branch ran, so unknown variable names yield null.
            return obj;
        }

        public Planar getOPlanar() {
            return oPlanar;
        }

        public Planar getEPlanar() {
            return ePlanar;
        }

        /**
         * Takes the template grid first and the expanded grid second, matching the constructor
         * call in SheetExecuter.
         */
        public LinNameSpace(Planar oPlanar, Planar ePlanar) {
            this.oPlanar = oPlanar;
            this.ePlanar = ePlanar;
        }

    }

    /**
     * Pairs a data set name with the row indices a parent copy matched. calculateIntArrayValue
     * narrows a child's rows by these indices only when the names are equal.
     */
    private static class Source {
        String dsName;
        int[] sourceIntArray;

        Source(String dsName, int[] sourceIntArray) {
            this.dsName = dsName;
            this.sourceIntArray = sourceIntArray;
        }
    }

    /**
     * Sorts ObjectComparable wrappers by their key. It uses the supplied comparator when given,
     * otherwise ComparatorUtils. Order 1 keeps the result and any other value negates it, so keys
     * 3 and 5 in order 2 give a positive result and 5 sorts first.
     */
    private static class ObjectComparableComparator implements Comparator {
        /**
         * 1 means ascending. It is set from DSColumn.getOrder(), which sort only passes when
         * non-zero.
         */
        private int order = 1;
        private Comparator comparator = null;

        public int compare(Object obj1, Object obj2) {
            if (obj1 instanceof ObjectComparable && obj2 instanceof ObjectComparable) {
                ObjectComparable vobj1 = (ObjectComparable) obj1;
                ObjectComparable vobj2 = (ObjectComparable) obj2;
                int result;
                if (comparator == null) {
                	result = ComparatorUtils.compare(vobj1.comparable, vobj2.comparable);
                } else {
                	result = comparator.compare(vobj1.comparable, vobj2.comparable);	
                }
                if (order == 1) {    // 升序
                    return result;
                } else {
                    return 0 - result; // 降序
                }
            } else {
                // Anything that is not a wrapper compares equal. Collections.sort is stable, so
                // such entries keep their relative order.
                return 0;
            }
        }

        public ObjectComparableComparator(int order, Comparator comparator) {
            this.order = order;
            this.comparator = comparator;
        }
    }

    /**
     * Couples a group with the key it is sorted by: the group value or the sort formula's result.
     */
    private static class ObjectComparable {
        private Group o;
        private Object comparable;

        public ObjectComparable(Group o, Object comparable) {
            this.o = o;
            this.comparable = comparable;
        }
    }

    public Observer getObserver() {
        return observer;
    }

    public void setObserver(Observer observer) {
        this.observer = observer;
    }

    // 构造函数
    public SheetExecuter(WorkSheet report, Map parameterTableDataMap, Calculator calculator) {
        this.report = report;
        this.parameterTableDataMap = parameterTableDataMap;
        // The child calculator is given a LinNameSpace over the same reportPlanar and ePlanar
        // objects this instance fills later, so formulas run during and after expansion can read
        // cells already placed.
        this.calculator = calculator.createChildCalculator(new LinNameSpace(reportPlanar, ePlanar));
        // Read once per instance, so a change to the setting during a run has no effect on it.
        this.isUseScaleData = FreeReportHelper.isUseScaleData();
    }

    /**
     * 执行
     *
     * @return 报表
     */
    public Report execute() {
        // Reset here and again just before returning, so this run does not share the SheetHelper
        // cache with other runs.
        SheetHelper.resetFceCache();
        // getLastRow is a zero-based index, so a last row of 9 gives 10 heights to copy.
        int rowCount = report.getLastRow() + 1; //可取得行高列宽总数
        int columnCount = report.getLastColumn() + 1;
        for (int i = 0; i < rowCount; i++) {
            rowHeightList.add(report.getRowHeight(i));
        }
        for (int i = 0; i < columnCount; i++) {
            columnWidthList.add(report.getColumnWidth(i));
        }
        // 设父单元格
        int count = report.getCellElementCount();
        // Each template cell gets its own ancestor list seeded with its own position, so a cell
        // naming itself as a parent fails the cycle check. Cells already created as someone's
        // parent are returned from reportPlanar at once.
        for (int i = 0; i < count; i++) {
            CellElement ce = report.getCellElement(i);
            List checkCycList = new ArrayList();
            checkCycList.add(new ColumnRow(ce.getColumn(), ce.getRow()));
            this.calculateParent(this.report, ce, this.reportPlanar, checkCycList);
        }
        // 计算N级lite计算(临时的辅助数据结构)
        int height = this.reportPlanar.height();
        // Only root cells, with no left and no up parent, start calculateNCellElement. That call
        // recurses through sons, so each tree is built once from its root, and only roots are
        // marked ENABLE here.
        for (int r = 0; r < height; r++) {
            List reportRowList = this.reportPlanar.getRow(r);
            int width = reportRowList.size();
            for (int c = 0; c < width; c++) {
                Object obj = ((PlanarElement) reportRowList.get(c)).val;
                if (obj instanceof RCellElement) {
                    RCellElement rce = (RCellElement) obj;
                    if (rce.leftParent == null && rce.upParent == null) {
                        this.calculateNCellElement(this.ePlanar, rce);
                        rce.state = RCellElement.ENABLE;
                    }
                }
            }
        }
        // 通过N级lite计算生成报表数据结构
        // 从无父格开始展开，同时设置好索引，进行二次展开，将展开添加到lite链中
        boolean finish = false;
        // Runs passes until one finds no ENABLE cell with a pending element list. A processed cell
        // becomes DONE. refresh marks son cells ENABLE with their new copies, so each pass expands
        // the next level down.
        while (!finish) {
            finish = true;
            int height1 = this.reportPlanar.height();
            for (int r = 0; r < height1; r++) {
                List reportRowList = this.reportPlanar.getRow(r);
                int width = reportRowList.size();
                for (int c = 0; c < width; c++) {
                    Object obj = ((PlanarElement) reportRowList.get(c)).val;
                    // A DONE cell keeps a non-null but cleared list; the state test is what keeps
                    // it from being picked again.
                    if (obj instanceof RCellElement && ((RCellElement) obj).state == RCellElement.ENABLE && ((RCellElement) obj).nceElementList != null) {
                        finish = false;
                        RCellElement rce = (RCellElement) obj;
                        List nceElementList = rce.nceElementList;
                        // 展开前对nceElementList进行排序，以确保从左上向右下逐步展开
                        Collections.sort(nceElementList, new Comparator() {
                            public int compare(Object o1, Object o2) {
                                PlanarElement e1 = (PlanarElement) o1;
                                PlanarElement e2 = (PlanarElement) o2;
                                if (e1.getRow() == e2.getRow()) {
                                    return e1.getCol() - e2.getCol();
                                } else {
                                    return e1.getRow() - e2.getRow();
                                }
                            }
                        });
                        // Collects, across all copies of this cell in this pass, each descendant
                        // element as it stood before expansion, mapped to every element that
                        // replaced or copied it.
                        Map elementBAMap = new HashMap();
                        int i = 0;
                        int len = nceElementList.size();
                        for (; i < len; i++) {
                            PlanarElement expandElement = (PlanarElement) nceElementList.get(i);
                            // An earlier expansion in this pass may have put a different element
                            // at this position; identity is checked so stale elements are skipped.
                            if (this.isElementExist(expandElement)) {
                                this.expandElement((PlanarElement) nceElementList.get(i), elementBAMap);
                            }
                        }
                        // Runs only after every copy of this cell is placed, so each son's new
                        // list holds all of its copies in one go.
                        this.refresh(elementBAMap);
                        rce.state = RCellElement.DONE;
                        // Snapshot of the NCellElements behind the sorted list, taken before it is
                        // cleared, including entries skipped as stale.
                        rce.nceArray = new NCellElement[nceElementList.size()];
                        i = 0;
                        for (int len1 = rce.nceArray.length; i < len1; i++) {
                            NCellElement nce = (NCellElement) ((PlanarElement) nceElementList.get(i)).val;
                            rce.nceArray[i] = nce;
                        }
                        rce.nceElementList.clear();
                    }
                }
            }
        }
        // The planar is passed as the update argument, and the observable argument is null.
        if (this.observer != null) {
            //通知执行后的planar结构（生命表达式）
            this.observer.update(null, this.reportPlanar);
        }
        // The split settings rework ePlanar and the size lists, so this must happen before the
        // grid is copied into the output sheet.
        this.modifyEPlanarByWorkSheetAttr();
        // 生成EWorkSheet
        Report outws;
        // If cloning fails the output starts as a new empty WorkSheet, so the template's own
        // settings are not carried over; the failure is only logged.
        try {
            outws = (WorkSheet) this.report.clone();
        } catch (CloneNotSupportedException e) {
            FRCoreContext.log(e);
            outws = new WorkSheet();
        }
        SheetHelper.fillWorkSheet(outws, this.ePlanar);
        // From here on, formulas evaluated by the child calculator refer to the output sheet
        // rather than the template.
        this.calculator.setCurrentReport(outws);
        int cecount = outws.getCellElementCount();
        for (int i = 0; i < cecount; i++) {
            CellElement cellElement = outws.getCellElement(i);
            // Each output cell goes through ReportHelper before its value is inspected, so the
            // chart checks below see the value as left by that step.
            ReportHelper.applyCellElementForPaint(this.calculator, cellElement, true);
            Object value = cellElement.getValue();
            if (value instanceof ChartPainter) {
                ChartPainter chartPainter = (ChartPainter) value;
                if ((chartPainter.getDefinition()) instanceof ReportDataDefinition) {
                    ReportDataDefinition reportDataDefinition = (ReportDataDefinition) chartPainter.getDefinition();
                    // Chart data for report-bound charts is built from reportPlanar, the template
                    // grid with its links to expanded copies.
                    chartPainter.setChartData(SheetHelper.creatReportChartData(reportDataDefinition, this.reportPlanar));
                } else if (chartPainter.getDefinition() instanceof ChartDataDefinition) {
                    FCellElement fce = (FCellElement) this.ePlanar.get(cellElement.getRow(), cellElement.getColumn());
                }
            }
        }
        // 转换float内容的公式值
        int floatElementCount = outws.getFloatElementCount();
        for (int i = 0; i < floatElementCount; i++) {
            FloatElement floatElement = outws.getFloatElement(i);
            Object floatValue = floatElement.getValue();
            // Float formulas are evaluated once with the child calculator, and the result replaces
            // the formula object.
            if (floatValue instanceof Formula) {
                floatValue = ScriptUtils.executeFormula(this.calculator, (Formula) floatValue, null);
                floatElement.setValue(floatValue);
            } else if (floatValue instanceof ChartPainter) {
                ChartPainter chartPainter = (ChartPainter) floatValue;
                if (chartPainter.getDefinition() instanceof ReportDataDefinition) {
                    ReportDataDefinition reportDataDefinition = (ReportDataDefinition) chartPainter.getDefinition();
                    chartPainter.setChartData(SheetHelper.creatReportChartData(reportDataDefinition, this.reportPlanar));
                }
            }
            int c = floatElement.getColumn();
            int r = floatElement.getRow();
            // A float anchored inside the template moves to the last expanded copy of its anchor
            // cell. Without copies, getExpandedIndex infers the position. An anchor beyond the
            // template is shifted by the grid's growth: template width 5, expanded width 12 and
            // column 7 give 12 + 7 - 5 = 14.
            if (c < this.reportPlanar.width() && r < this.reportPlanar.height()) {
                FCellElement[] fceArray = SheetHelper.getAllFceArray(new ColumnRow(c, r), this.reportPlanar);
                if (fceArray.length > 0) {
                    floatElement.setColumn(fceArray[fceArray.length - 1].ce.getColumn());
                    floatElement.setRow(fceArray[fceArray.length - 1].ce.getRow());
                } else {
                    floatElement.setColumn(this.getExpandedIndex(new ColumnRow(c, r), true));
                    floatElement.setRow(this.getExpandedIndex(new ColumnRow(c, r), false));
                }
            } else {
                if (c >= this.reportPlanar.width()) {
                    floatElement.setColumn(this.ePlanar.width() + c - this.reportPlanar.width());
                }
                if (r >= this.reportPlanar.height()) {
                    floatElement.setRow(this.ePlanar.height() + r - this.reportPlanar.height());
                }
            }
        }
        // 收缩行高
        ReportSettings rss = outws.getReportSettings();
        if (rss.isShrinkRowHeightToFitContent()) {
            int cecount1 = outws.getCellElementCount();
            for (int i = 0; i < cecount1; i++) {
                CellElement cellElement = outws.getCellElement(i);
                CellGUIAttr cellGUIAttr = cellElement.getCellGUIAttr();
                // A cell without GUI attributes is treated with the shared default.
                if (cellGUIAttr == null) {
                    cellGUIAttr = ReportCoreConstants.DEFAULT_CELLGUIATTR;
                }
                if (!cellGUIAttr.isVisible()) {
                    continue;
                }
                if (!cellGUIAttr.isPrintContent()) {
                    continue;
                }
                // A formula that never produced a result does not take part in sizing.
                if (cellElement.getValue() instanceof Formula && ((Formula) cellElement.getValue()).getResult() == null) {
                    continue;
                }

                // Preferred height is measured at the width toRangeSum returns for the span from
                // the cell's column to column plus column span.
                double preferredHeight = PaintUtil.analyzeCellElementPreferredHeight(cellElement, this.columnWidthList.toRangeSum(
                        cellElement.getColumn(), cellElement.getColumn() + cellElement.getColumnSpan()));
                if (cellElement.getRowSpan() == 1) {
                    double rowHeight = this.rowHeightList.get(cellElement.getRow());
                    // A zero-height row stays at zero, so rows hidden by a zero height are never
                    // grown by content.
                    if (rowHeight == 0) {
                        this.rowHeightList.set(cellElement.getRow(), 0);
                    } else {
                        // Heights only grow: a row keeps the largest of its own height and every
                        // single-row cell's preferred height.
                        this.rowHeightList.set(cellElement.getRow(), Math.max(preferredHeight, rowHeight));
                    }
                } else {
                    // For a merged cell, only its last row grows. It takes the preferred height
                    // minus the heights toRangeSum gives for the span, so a preferred 60 against a
                    // summed 40 asks for at least 20.
                    int lastRowIndex = cellElement.getRow() + cellElement.getRowSpan() - 1;
                    double rowHeitht = this.rowHeightList.get(lastRowIndex);
                    if (rowHeitht == 0) {
                        this.rowHeightList.set(lastRowIndex, 0);
                    } else {
                        this.rowHeightList.set(
                                lastRowIndex,
                                Math.max(preferredHeight - this.rowHeightList.toRangeSum(cellElement.getRow(), lastRowIndex), rowHeitht));
                    }
                }
            }
        }

        // A sheet with write SQL settings is wrapped with both grids kept. Otherwise the sheet is
        // rebuilt from them in place.
        if (this.report.getReportWriteAttr().getWriteSQLAttrCount() > 0) {
            outws = new ExWorkSheet((WorkSheet) outws, this.reportPlanar, this.ePlanar);
        } else {
            SheetHelper.rebuildWorkSheet(outws, this.reportPlanar, this.ePlanar);
        }
        // 调整行高和列宽
        for (int i = 0; i < this.rowHeightList.size(); i++) {
            outws.setRowHeight(i, this.rowHeightList.get(i));
        }
        for (int i = 0; i < this.columnWidthList.size(); i++) {
            outws.setColumnWidth(i, this.columnWidthList.get(i));
        }
        SheetHelper.resetFceCache();
        return outws;
    }

    // 取存在联动的格的真实位置
    private int getExpandedIndex(ColumnRow cr, boolean column) {
        if (column) {
            FCellElement[] fceArray = SheetHelper.getAllFceArray(cr, this.reportPlanar);
            if (fceArray.length > 0) {
                return fceArray[fceArray.length - 1].ce.getColumn();
            } else {
                int c = cr.getColumn() + 1;
                int width = this.reportPlanar.width();
                for (; c < width; c++) {
                    FCellElement[] infceArray = SheetHelper.getAllFceArray(new ColumnRow(c, cr.getRow()), this.reportPlanar);
                    if (infceArray.length > 0) {
                        return infceArray[0].ce.getColumn() - c + cr.getColumn();
                    }
                }
                //以上情况均不成立，说明无联动格，只有一个NCE
                return this.ePlanar.width() - (this.reportPlanar.width() - cr.getColumn());
            }
        } else {
            FCellElement[] fceArray = SheetHelper.getAllFceArray(cr, this.reportPlanar);
            if (fceArray.length > 0) {
                return fceArray[fceArray.length - 1].ce.getRow();
            } else {
                int r = cr.getRow() + 1;
                int height = this.reportPlanar.height();
                for (; r < height; r++) {
                    FCellElement[] infceArray = SheetHelper.getAllFceArray(new ColumnRow(cr.getColumn(), r), this.reportPlanar);
                    if (infceArray.length > 0) {
                        return infceArray[0].ce.getRow() - r + cr.getRow();
                    }
                }
                //以上情况均不成立，说明无联动格，只有一个NCE
                return this.ePlanar.height() - (this.reportPlanar.height() - cr.getRow());
            }
        }
    }

    // 计算RCellElement的父格们
    // 顺便把父格的son也评设置好了
    private RCellElement calculateParent(Report rpt, CellElement ce, Planar planar, List checkCycList) {
        // A missing parent cell arrives here as null, so the child simply gets no link on that
        // side.
        if (ce == null) {
            return null;
        }

        // Lookup is only made inside the grid's current size. A hit means this cell was already
        // created, directly or as another cell's parent.
        if (planar.height() > ce.getRow() && planar.width() > ce.getColumn()) {
            RCellElement rce = (RCellElement) planar.get(ce.getRow(), ce.getColumn());
            if (rce != null) {
                return rce;
            }
        }

        RCellElement rce = new RCellElement(ce);
        // The new cell is placed in the grid before its parents are resolved, so later calls for
        // the same position return it rather than making a second one.
        planar.set(ce.getRow(), ce.getColumn(), rce, true);
        CellExpandAttr attr = ce.getCellExpandAttr();
        // 设左父格
        ColumnRow leftCR = attr == null ? null : attr.getLeftParentColumnRow();
        if (leftCR != null) {
            CellElement leftObj = rpt.getCellElement(leftCR.getColumn(), leftCR.getRow());
            // A parent position with no cell is logged but not treated as an error; the recursion
            // below then returns null.
            if (leftObj == null) {
                /** 父格不存在 */
                FRCoreContext.log("Parent of " + new ColumnRow(ce.getColumn(), ce.getRow()) + ": " + leftCR + " does not exist!!");
            }
            // checkCycList always holds the chain from the starting cell to here. Adding before
            // the recursion and removing after keeps it that way. For A1 with left parent B1 whose
            // left parent is A1, the list [A1, B1] already holds A1 when B1 names it, so the check
            // throws.
            this.checkCyc(checkCycList, leftCR);
            checkCycList.add(leftCR);
            rce.leftParent = this.calculateParent(rpt, leftObj, planar, checkCycList);
            checkCycList.remove(leftCR);
            if (rce.leftParent != null) {
                // Registering the son lets calculateNCellElement walk the tree downward from the
                // roots.
                rce.leftParent.addSon(rce);
            }
        }
        // 设上父格
        ColumnRow upCR = attr == null ? null : attr.getUpParentColumnRow();
        if (upCR != null) {
            CellElement upObj = rpt.getCellElement(upCR.getColumn(), upCR.getRow());
            if (upObj == null) {
                /** 父格不存在 */
                FRCoreContext.log("Parent of " + new ColumnRow(ce.getColumn(), ce.getRow()) + ": " + upCR + " does not exist!!");
            }
            this.checkCyc(checkCycList, upCR);
            checkCycList.add(upCR);
            rce.upParent = this.calculateParent(rpt, upObj, planar, checkCycList);
            checkCycList.remove(upCR);
            if (rce.upParent != null) {
                rce.upParent.addSon(rce);
            }
        }
        return rce;
    }

    // 查找祖先中是否存在环
    private void checkCyc(List list, ColumnRow cr) {
        // contains relies on ColumnRow equality, and the message lists the whole chain.
        if (list.contains(cr)) {
            throw new RuntimeException("Cycle exists! " + list.toString());
        }
    }

    // 计算RCellElement对应的NCellElement
    // 对rce的整棵树，从左父格、上父格开始计算，然后设置好该NCellElement的son
    private PlanarElement calculateNCellElement(Planar planar, RCellElement rce) {
        CellElement ce = rce.ce;
        int cerowspan = ce.getRowSpan();
        int cecolspan = ce.getColumnSpan();
        NCellElement nce;
        // 设本格
        if (rce.nceElementList.size() > 0) {
            nce = (NCellElement) ((PlanarElement) rce.nceElementList.get(0)).val;
        } else {
            nce = new NCellElement(rce, null, null);
            nce.rowSpan = cerowspan;
            nce.colSpan = cecolspan;
            nce.nceElementSonSet = new HashSet();
            // setSpanCellElement places the element with its spans at the template position of the
            // cell.
            Planar.setSpanCellElement(planar, ce.getRow(), ce.getColumn(), nce);
            rce.nceElementList.add(planar.getElement(ce.getRow(), ce.getColumn()));
        }
        // 设自己父格的子格
        List sons = rce.sons;
        if (sons != null) {
            int size = sons.size();
            for (int si = 0; si < size; si++) {
                RCellElement sonrce = (RCellElement) sons.get(si);
                PlanarElement sonnceElement = this.calculateNCellElement(planar, sonrce);
                NCellElement sonnce = (NCellElement) sonnceElement.val;
                if (sonnce.rce.leftParent == rce) {
                    // A son can match both tests when rce is its left and its up parent, and then
                    // both links point here.
                    sonnce.left = nce;
                }
                if (sonnce.rce.upParent == rce) {
                    sonnce.up = nce;
                }
                nce.nceElementSonSet.add(sonnceElement);
            }
        }

        // Returns whatever element now sits at the template position, which is the one just placed
        // or reused.
        return planar.getElement(ce.getRow(), ce.getColumn());
    }

    // 展开某NCellElement
    private void expandElement(PlanarElement element, Map elementBAMap) {
        int col = element.getCol();
        int row = element.getRow();
        NCellElement current = (NCellElement) element.val;
        if (!(current.left instanceof FCellElement)) {
            if (current.left != null) {
                System.out.println(current.left.getClass().getName());
            }
        }
        FCellElement left = (FCellElement) current.left;
        FCellElement up = (FCellElement) current.up;
        Object value = current.rce.ce.getValue();
        if (value instanceof DSColumn) {
            this.expandDSColumn((DSColumn) value, current, col, row, left, up, elementBAMap);
        } else if (value instanceof ExpandSerial) {
            this.expandNumber((ExpandSerial) value, current, col, row, elementBAMap);
        } else if (value instanceof DynamicDimBinding) {
            this.expandDynamicDim((DynamicDimBinding) value, current, col, row, left, up, elementBAMap);
        } else {
            this.expandNormal(current, col, row);
        }
        // The current element is filed under each expanded parent, keyed by its template position,
        // so a parent copy can find the child elements placed for it.
        if (current.left != null) {
            FCellElement parent = (FCellElement) current.left;
            ColumnRow cr = new ColumnRow(current.rce.ce.getColumn(), current.rce.ce.getRow());
            List sonnceList = (List) parent.sonColumnRowNCEMap.get(cr);
            if (sonnceList == null) {
                sonnceList = new ArrayList();
                parent.sonColumnRowNCEMap.put(cr, sonnceList);
            }
            sonnceList.add(current);
        }
        if (current.up != null) {
            FCellElement parent = (FCellElement) current.up;
            ColumnRow cr = new ColumnRow(current.rce.ce.getColumn(), current.rce.ce.getRow());
            List sonnceList = (List) parent.sonColumnRowNCEMap.get(cr);
            if (sonnceList == null) {
                sonnceList = new ArrayList();
                parent.sonColumnRowNCEMap.put(cr, sonnceList);
            }
            sonnceList.add(current);
        }
    }

    /**
     * 展开动态维
     */
    private void expandDynamicDim(DynamicDimBinding value, NCellElement current, int col, int row, FCellElement left, FCellElement up, Map elementBAMap) {
        // Every alias becomes one group with no row indices, so the copies carry values but no
        // matched rows.
        Object[] results = value.getAliasList().toArray();
        // An empty alias list still yields one group with value 1, so the cell and its sons are
        // placed once.
        if (results.length == 0) {
            results = new Object[]{new Integer(1)};
        }
        Group[] arrays = new Group[results.length];
        int len = arrays.length;
        for (int i = 0; i < len; i++) {
            arrays[i] = new Group(results[i], null);
        }
        this.place(arrays, current, col, row, elementBAMap, null);
    }

    // 添加/删除了格子，需要更新辅助数据结构
    private void refresh(Map elementBAMap) {
        PlanarElement[] keyElements = (PlanarElement[]) elementBAMap.keySet().toArray(new PlanarElement[0]);
        Set nceCompareSet = new HashSet();
        int klen = keyElements.length;
        for (int ki = 0; ki < klen; ki++) {
            // Holds the NCellElement of every key, meaning every descendant just copied, so parent
            // links among the copied block itself can be told apart.
            nceCompareSet.add(keyElements[ki].val);
        }
        // 遍历keyElement找到对应的RCellElement，并将原来的列表清空
        Set rceSet = new HashSet();
        int klen1 = keyElements.length;
        for (int ki1 = 0; ki1 < klen1; ki1++) {
            PlanarElement keyElement = keyElements[ki1];
            List valueElementList = (List) elementBAMap.get(keyElement);
            NCellElement first = (NCellElement) ((PlanarElement) valueElementList.get(0)).val;
            // A copy whose parent is still an unexpanded NCellElement is left for that parent's
            // own expansion to copy again.
            if ((first.left == null || first.left instanceof FCellElement) && (first.up == null || first.up instanceof FCellElement)) { //也就是已展开的第一个值
                RCellElement firstRce = first.rce;
                // The first key met for a template cell replaces its list; later keys of the same
                // cell append their copies to it.
                if (!rceSet.contains(firstRce)) {
                    firstRce.state = RCellElement.ENABLE;
                    firstRce.nceElementList = new ArrayList();
                    rceSet.add(firstRce);
                }
                firstRce.nceElementList.addAll(valueElementList);
            }

            NCellElement keyNce = (NCellElement) keyElement.val;
            // Only parents that were not themselves copied are re-pointed. Copied parents got
            // fresh son sets in linkCopiedElement.
            if (keyNce.left != null && !nceCompareSet.contains(keyNce.left) && keyNce.left instanceof NCellElement) {
                NCellElement parentNce = (NCellElement) keyNce.left;
                if (parentNce.nceElementSonSet.contains(keyElement)) {
                    parentNce.nceElementSonSet.remove(keyElement);
                    parentNce.nceElementSonSet.addAll(valueElementList);
                }
            }
            if (keyNce.up != null && !nceCompareSet.contains(keyNce.up) && keyNce.up instanceof NCellElement) {
                NCellElement parentNce = (NCellElement) keyNce.up;
                if (parentNce.nceElementSonSet.contains(keyElement)) {
                    parentNce.nceElementSonSet.remove(keyElement);
                    parentNce.nceElementSonSet.addAll(valueElementList);
                }
            }
        }
    }

    /**
     * Rows already matched by an expanded left or up parent bound to a data column are passed
     * along. calculateIntArrayValue ignores them unless the data set names match. The groups are
     * then trimmed by the select setting and placed with the column's table, which getFCellElement
     * uses to fill formula columns.
     */
    private void expandDSColumn(DSColumn dsColumn, NCellElement current, int col, int row, FCellElement leftfce, FCellElement upfce, Map elementBAMap) {
        // 取选择结果
        Source leftSource = null;
        Source upSource = null;
        if (leftfce != null && leftfce.nce.rce.ce.getValue() instanceof DSColumn) {
            leftSource = new Source(((DSColumn) leftfce.nce.rce.ce.getValue()).getDSName(), leftfce.matchRowIndexList);
        }
        if (upfce != null && upfce.nce.rce.ce.getValue() instanceof DSColumn) {
            upSource = new Source(((DSColumn) upfce.nce.rce.ce.getValue()).getDSName(), upfce.matchRowIndexList);
        }
        //计算选择结果的IntArrayValue
        Group[] arrays = this.calculateIntArrayValue(dsColumn, current, leftSource, upSource);
        //挑选成员
        Group[] selectArrays = this.getSelectCount(arrays, dsColumn);
        String dsName = dsColumn.getDSName();
        TableData tableData = (TableData) this.parameterTableDataMap.get(dsName);
        this.place(selectArrays, current, col, row, elementBAMap, tableData);
    }

    /**
     * 挑选分组成员
     *
     * @param arrays
     * @param dsColumn
     * @return Group[]
     */
    private Group[] getSelectCount(Group[] arrays, DSColumn dsColumn) {
        List<Group> groupList = new ArrayList<Group>();
        SelectCount selectCount = dsColumn.getSelectCount();
        int i;
        if (selectCount != null) {
            int type = selectCount.getType();
            switch (type) {
                case SelectCount.TOP: //前几个
                    if (arrays.length < selectCount.getCount()) {
                        groupList.addAll(Arrays.asList(arrays));
                    } else {
                        for (i = 0; i < selectCount.getCount(); i++) {
                            groupList.add(arrays[i]);
                        }
                    }
                    break;
                case SelectCount.BOTTOM: //后几个
                    if (arrays.length < selectCount.getCount()) {
                        groupList.addAll(Arrays.asList(arrays));
                    } else {
                        for (i = arrays.length - selectCount.getCount(); i < arrays.length; i++) {
                            groupList.add(arrays[i]);
                        }
                    }
                    break;
                case SelectCount.ODD:    //奇数
                    // ODD keeps zero-based 0, 2, 4 and so on, which are the first, third and fifth
                    // groups counted from one.
                    for (i = 0; i < arrays.length; i += 2) {
                        groupList.add(arrays[i]);
                    }
                    break;
                case SelectCount.EVEN: //偶数
                    // EVEN keeps the second, fourth and later groups. A single group would give
                    // nothing, so the first is kept then; the input always holds at least one
                    // group.
                    for (i = 1; i < arrays.length; i += 2) {
                        groupList.add(arrays[i]);
                    }
                    if (groupList.size() == 0) {
                        groupList.add(arrays[0]);
                    }
                    break;
                case SelectCount.SPECIFY: //指定序号
                    try {
                        // SPECIFY numbers count from one and are taken in parsed order. The first
                        // number beyond the group count ends the list.
                        List<Integer> intList = SelectCount.parse(selectCount.getSerial());
                            for (int number : intList) {
                                if (number <= arrays.length) {
                                    groupList.add(arrays[number - 1]);
                                } else {
                                    break;
                                }
                            }
                    } catch (Exception e) {
                        // A parse or index failure falls back to every group.
                        groupList.addAll(Arrays.asList(arrays));
                    }
                    if (groupList.size() == 0) {
                        groupList.add(arrays[0]);
                    }
                    break;
                default:
                    break;
            }
        } else {
            groupList.addAll(Arrays.asList(arrays));
        }
        Group[] returnArrays = new Group[groupList.size()];
        for (i = 0; i < groupList.size(); i++) {
            returnArrays[i] = groupList.get(i);
        }
        return returnArrays;
    }

    // 计算按DSColumn展开时，展开值对应的对应IntArrayValue对象(这个东西代表多个本展开格，每个格子对应的结果)
    private Group[] calculateIntArrayValue(DSColumn dsColumn, NCellElement current, Source leftSource, Source upSource) {
        String dsName = dsColumn.getDSName();
        TableData tableData = (TableData) this.parameterTableDataMap.get(dsName);
        if (tableData == null) {
            return new Group[]{this.createNullValue(dsColumn.getType() == DSColumn.FUNCTION)};
        }
        int columnIndex = Column.getColumnIndex(dsColumn.getColumn(), tableData);
        if (columnIndex < 0) {
            return new Group[]{this.createNullValue(dsColumn.getType() == DSColumn.FUNCTION)};
        }
        int[] sourceIntArray = null;
        if (!dsColumn.isReselect()) { //不重新选择
            int[] leftIntArray = null;
            int[] upIntArray = null;
            // Parent rows only count when the parent reads the same data set; rows of another
            // table would index the wrong data.
            if (leftSource != null && ComparatorUtils.equals(leftSource.dsName, dsColumn.getDSName())) {
                leftIntArray = leftSource.sourceIntArray;
            }
            if (upSource != null && ComparatorUtils.equals(upSource.dsName, dsColumn.getDSName())) {
                upIntArray = upSource.sourceIntArray;
            }
            sourceIntArray = IntList.intersectIntArray(leftIntArray, upIntArray);
        }
        // 逐条判断是否匹配
        sourceIntArray = this.filterSourceIntArray(sourceIntArray, tableData, dsColumn, current);
        // 计算IntArrayValues
        int resultRowCount = sourceIntArray.length;
        // No matching rows still yields one group (0 for an aggregate column, otherwise NULL), so
        // the cell is placed once and its sons keep their positions.
        if (resultRowCount == 0) {
            // 空返回值根据类型判断
            return new Group[]{this.createNullValue(dsColumn.getType() == DSColumn.FUNCTION)};
        } else {
            // 对结果集进行分组计算或者统计计算
            Group[] arrays = this.split(dsColumn, sourceIntArray, tableData, columnIndex);
            if (arrays.length == 0) {
                return new Group[]{this.createNullValue(dsColumn.getType() == DSColumn.FUNCTION)};
            }
            // 排序
            return this.sort(dsColumn, arrays, tableData);
        }
    }

    // 展开序列数
    private void expandNumber(ExpandSerial serial, NCellElement current, int col, int row, Map elementBAMap) {
        // 计算
        Object[] results = ExpandSerial.getResult(serial);
        if (results.length == 0) {
            results = new Object[]{new Integer(1)};
        }
        Group[] arrays = new Group[results.length];
        int len = arrays.length;
        for (int i = 0; i < len; i++) {
            arrays[i] = new Group(results[i], null);
        }
        this.place(arrays, current, col, row, elementBAMap, null);
    }

    // 常规格的展开：无展开
    private void expandNormal(NCellElement current, int col, int row) {
        FCellElement fce = new FCellElement(current);
        fce.value = current.rce.ce.getValue();
        fce.rowSpan = current.rowSpan;
        fce.colSpan = current.colSpan;
        current.fceArray = new FCellElement[]{fce};
        Planar.setSpanCellElement(this.ePlanar, row, col, fce);
    }

    // 对已经存在的IntArrayValue进行按指定条件进行过滤
    // sourceIntArray：待过滤集合，null表示全集。
    protected int[] filterSourceIntArray(int[] sourceIntArray, TableData tableData, DSColumn dsColumn, NCellElement current) {
        return this.conditionFilter(sourceIntArray, tableData, dsColumn, current);
    }

    // 对某个表格的内容进行分组计算或者统计计算
    private Group[] split(DSColumn dsColumn, int[] sourceIntArray, TableData tableData, int columnIndex) {
        // 拆分
        Group[] arrays;
        int type = dsColumn.getType();
        int sourceLength = sourceIntArray.length;
        switch (type) {
            case DSColumn.GROUP: { // 分组
                GroupCalculator gc = dsColumn.getGroupCalculator();
                if (gc == null) {
                    gc = new DefaultGroupCalculator();
                }
                ListMap listMap = new ListMap();
                for (int i = 0; i < sourceLength; i++) {
                    int rowIndex = sourceIntArray[i];
                    Object[] gs = gc.owner(tableData, rowIndex, columnIndex, this.calculator);
                    // A row may belong to several keys, or to none when owner returns null.
                    if (gs != null) {
                        int glen = gs.length;
                        for (int gi = 0; gi < glen; gi++) {
                            Object obj = listMap.get(gs[gi]);
                            if (obj == null) {
                                IntList valueGroupIntList = new IntList();
                                valueGroupIntList.add(rowIndex);
                                listMap.put(gs[gi], valueGroupIntList);
                            } else {
                                ((IntList) obj).add(rowIndex);
                            }
                        }
                    }
                }
                Object[] keyArray = listMap.keySet().toArray();
                arrays = new Group[keyArray.length];
                for (int i = 0, size = keyArray.length; i < size; i++) {
                    Object key = keyArray[i];
                    arrays[i] = new Group(key, ((IntList) listMap.get(key)).toArray());
                }
                arrays = gc.groupResult(arrays);
                break;
            }
            case DSColumn.SELECT: { // 列表：每行一个
                arrays = new Group[sourceLength];
                for (int i = 0; i < sourceLength; i++) {
                    int rowIndex = sourceIntArray[i];
                    arrays[i] = new Group(tableData.getValueAt(rowIndex, columnIndex), new int[]{rowIndex});
                }
                break;
            }
            case DSColumn.FUNCTION: { // 汇总函数
                DataFunction function = dsColumn.getDataFunction();
                // The aggregate object belongs to the column definition and is reused for every
                // copy, so it is reset before each feed.
                function.reset();
                for (int i = 0; i < sourceLength; i++) {
                    int rowIndex = sourceIntArray[i];
                    Object value = tableData.getValueAt(rowIndex, columnIndex);
                    // Named values are fed by their name rather than the wrapper.
                    if (value instanceof NameObject) {
                        NameObject obj = (NameObject) value;
                        function.addData(obj.getName());
                    } else {
                        function.addData(value);
                    }
                }
                arrays = new Group[]{new Group(function.getResult(), sourceIntArray)};
                break;
            }
            default: {
                // Callers only reach split with at least one row, so index 0 exists.
                int rowIndex = sourceIntArray[0];
                arrays = new Group[]{new Group(tableData.getValueAt(rowIndex, columnIndex), new int[]{rowIndex})};
                break;
            }
        }
        return arrays;
    }

    // 将IntArrayValueList进行排序
    private Group[] sort(DSColumn dsColumn, Group[] arrays, TableData tableData) {
        if (dsColumn.getOrder() != 0) {
            List indexObjectList = new ArrayList();
            Formula sortFormula = dsColumn.getSortFormula();
            int i;
            if (sortFormula == null) {
                for (i = 0; i < arrays.length; i++) {
                    Group o = arrays[i];
                    indexObjectList.add(new ObjectComparable(o, o.getValue()));
                }
            } else {
                for (i = 0; i < arrays.length; i++) {
                    Group g = arrays[i];
                    try {
                        // 设置计算器当前匹配行
                        if (g.getArray().length > 0) {
                            int columnCount = tableData.getColumnCount(); // 为了取表达式的值
                            for (int c = 0; c < columnCount; c++) {
                                this.calculator.set("$" + tableData.getColumnName(c), tableData.getValueAt(g.getArray()[0], c));
                                this.calculator.set(tableData.getColumnName(c), tableData.getValueAt(g.getArray()[0], c));
                            }
                        }
                        // The first character of the formula content is dropped before evaluation,
                        // as with every formula body here.
                        indexObjectList.add(new ObjectComparable(g, this.calculator.eval(sortFormula.getContent().substring(1))));
                    } catch (Exception e) {
                        FRCoreContext.log(e);
                    }
                }
            }
            Collections.sort(indexObjectList, new ObjectComparableComparator(dsColumn.getOrder(), dsColumn.getSortComparator()));
            arrays = new Group[indexObjectList.size()];
            for (i = 0; i < arrays.length; i++) {
                arrays[i] = ((ObjectComparable) indexObjectList.get(i)).o;
            }
        }
        return arrays;
    }

    // 按格子与其子格的联动关系展开某格
    private void place(Group[] arrays, NCellElement nce, int col, int row, Map elementBAMap, TableData tableData) {
        if (nce.rce.ce.getCellExpandAttr() == null) {
            return;
        }
        int type = nce.rce.ce.getCellExpandAttr().getType();
        int direction = nce.rce.ce.getCellExpandAttr().getDirection();
        // Descendants come from a hash set, so their order is arbitrary. The offset lists are
        // filled in the same loop as the filtered array and stay aligned with it by index.
        Set allSonSet = this.getAllSonSet(nce);
        PlanarElement[] allSonElements = (PlanarElement[]) allSonSet.toArray(new PlanarElement[0]);
        IntList deltaRowLst = new IntList();
        IntList deltaColLst = new IntList();
        int top = row;
        int bottom = row + nce.rowSpan - 1;
        int left = col;
        int right = col + nce.colSpan - 1;
        List newAllSonElementLst = new ArrayList();
        int len = allSonElements.length;
        for (int ei = 0; ei < len; ei++) {
            PlanarElement element = allSonElements[ei];
            if (this.isElementExist(element)) {
                newAllSonElementLst.add(element);
                int elementRow = element.getRow();
                int elementCol = element.getCol();
                int elementRowSpan = ((NCellElement) element.val).rowSpan;
                int elementColSpan = ((NCellElement) element.val).colSpan;
                deltaRowLst.add(elementRow - row);
                deltaColLst.add(elementCol - col);
                top = Math.min(top, elementRow);
                bottom = Math.max(bottom, elementRow + elementRowSpan - 1);
                left = Math.min(left, elementCol);
                right = Math.max(right, elementCol + elementColSpan - 1);
            }
        }
        allSonElements = (PlanarElement[]) newAllSonElementLst.toArray(new PlanarElement[0]);
        int[] deltaCol = deltaColLst.toArray();
        int[] deltaRow = deltaRowLst.toArray();
        // Direction 0 repeats downward and 1 repeats rightward. Any other direction merges all
        // groups into one cell.
        switch (direction) {
            case 0: // 从上到下
                switch (type) {
                    case ReportConstants.INSERT: // 插入
                        this.insertTopToBottom(arrays, nce, allSonElements, col, row, deltaCol, deltaRow, new int[]{top, bottom, left,
                                right}, elementBAMap, tableData);
                        break;
                    case ReportConstants.EXTEND: // 延伸
                        this.extendTopToBottom(arrays, nce, allSonElements, col, row, deltaCol, deltaRow, new int[]{top, bottom, left,
                                right}, elementBAMap, tableData);
                        break;
                    default:
                        this.pushTopToBottom(arrays, nce, allSonElements, col, row, deltaCol, deltaRow, new int[]{top, bottom, left,
                                right}, elementBAMap, tableData);
                        break;
                }
                break;
            case 1: // 从左到右
                switch (type) {
                    case ReportConstants.INSERT: // 插入
                        this.insertLeftToRight(arrays, nce, allSonElements, col, row, deltaCol, deltaRow, new int[]{top, bottom, left,
                                right}, elementBAMap, tableData);
                        break;
                    case ReportConstants.EXTEND: // 延伸
                        this.extendLeftToRight(arrays, nce, allSonElements, col, row, deltaCol, deltaRow, new int[]{top, bottom, left,
                                right}, elementBAMap, tableData);
                        break;
                    default:
                        this.pushLeftToRight(arrays, nce, allSonElements, col, row, deltaCol, deltaRow, new int[]{top, bottom, left,
                                right}, elementBAMap, tableData);
                        break;
                }
                break;
            default:
                this.noneExpand(arrays, nce, allSonElements, col, row, deltaCol, deltaRow, elementBAMap, tableData);
                break;
        }
    }

    /**
     * Identity rather than equality, so an element that was replaced at its position counts as
     * gone.
     */
    private boolean isElementExist(PlanarElement element) {
        return element == this.ePlanar.getElement(element.getRow(), element.getCol());
    }

    // 查找某NCellElement的所有孩子
    private Set getAllSonSet(NCellElement nce) {
        // The set removes duplicates, so a descendant reached through both its left and up parent
        // is copied once.
        Set set = new HashSet();
        Set sonSet = nce.nceElementSonSet;
        if (sonSet != null) {
            set.addAll(sonSet);
            Iterator it = sonSet.iterator();
            while (it.hasNext()) {
                NCellElement obj = (NCellElement) ((PlanarElement) it.next()).val;
                set.addAll(this.getAllSonSet(obj));
            }
        }

        return set;
    }

    // 当前格上下延伸且插入模式
    // 从上到下插入：需要确定去除的区域和复制区域
    private void insertTopToBottom(Group[] arrays, NCellElement nce, PlanarElement[] elements, int baseCol, int row, int[] deltaCol, int[] deltaRow, int[] area, Map elementBAMap, TableData tableData) {
        nce.fceArray = new FCellElement[arrays.length];
        this.placeFirst(arrays[0], nce, elements, row, baseCol, deltaRow, deltaCol, elementBAMap, tableData);
        if (arrays.length > 1) {
            int top = area[0];
            int bottom = area[1];
            int left = area[2];
            int right = area[3];
            int height = bottom - top + 1;
            IntList colList = new IntList();
            List objList = new ArrayList();
            // Side cells are collected once from the bottom row, before any insertion moves it.
            PlanarElementList rowElementList = this.ePlanar.rowHeaderList.get(bottom).elementList;
            for (int ei = 0, size = rowElementList.size(); ei < size; ei++) {
                PlanarElement tempElement = rowElementList.get(ei);
                int tempcol = tempElement.getCol();
                if (tempcol < left || tempcol > right) {
                    Object tempObj = tempElement.val;
                    if (tempObj instanceof Span) {
                        colList.add(tempcol);
                        objList.add(((Span) tempObj).obj);
                    } else if (tempObj instanceof SpanCellElement) {
                        colList.add(tempcol);
                        objList.add(tempObj);
                    }
                }
            }
            double[] rowHeightArray = new double[height];
            for (int ri = top; ri <= bottom; ri++) {
                rowHeightArray[ri - top] = this.rowHeightList.get(ri);
            }
            int len = arrays.length;
            for (int ai = 1; ai < len; ai++) {
                this.ePlanar.insertRows(bottom + (ai - 1) * height + 1, height);
                // Every band has the same heights, so adding them right after the block each time
                // gives the same list as adding after the previous band.
                this.rowHeightList.addAll(bottom + 1, DoubleList.asList(rowHeightArray));
                int baseRow = row + height * ai;
                FCellElement fce = this.getFCellElement(nce, arrays[ai], ai + 1, tableData);
                Planar.setSpanCellElement(this.ePlanar, baseRow, baseCol, fce);
                this.placeAllSons(elements, nce, fce, deltaRow, deltaCol, baseRow, baseCol, elementBAMap);
                for (int ci = 0, csize = colList.size(); ci < csize; ci++) {
                    int ccol = colList.get(ci);
                    SpanCellElement cobj = (SpanCellElement) objList.get(ci);
                    int currentTop = top + height * ai;
                    PlanarElement cElement = cobj.spanElement;
                    for (int ri = 0; ri < height; ri++) {
                        this.ePlanar.set(currentTop + ri, ccol, new Span(cobj));
                        // A merge spanning several columns appears once per column in the list.
                        // Its row span grows only in the column of its span marker, or in every
                        // column when it has none.
                        if ((cElement == null) || cElement.getCol() == ccol) {
                            cobj.rowSpan++;
                        }
                    }
                    // When the marker sat just above the new band in this column, it moves to the
                    // band's last row so it keeps marking the merge's lower end.
                    if ((cElement == null) || (cElement.getRow() == (currentTop - 1) && cElement.getCol() == ccol)) {
                        cobj.spanElement = this.ePlanar.getElement(currentTop + height - 1, ccol);
                    }
                }
            }
        }
    }

    // 从左到右插入
    private void insertLeftToRight(Group[] arrays, NCellElement nce, PlanarElement[] elements, int col, int baseRow, int[] deltaCol, int[] deltaRow, int[] area, Map elementBAMap, TableData tableData) {
        nce.fceArray = new FCellElement[arrays.length];
        this.placeFirst(arrays[0], nce, elements, baseRow, col, deltaRow, deltaCol, elementBAMap, tableData);
        if (arrays.length > 1) {
            int top = area[0];
            int bottom = area[1];
            int left = area[2];
            int right = area[3];
            int width = right - left + 1;
            IntList rowList = new IntList();
            List objList = new ArrayList();
            for (int ei = 0, size = this.ePlanar.height(); ei < size; ei++) {
                if (ei < top || ei > bottom) {
                    PlanarElement tempElement = this.ePlanar.getElement(ei, right);
                    if (tempElement != null) {
                        Object tempObj = tempElement.val;
                        if (tempObj instanceof Span) {
                            rowList.add(ei);
                            objList.add(((Span) tempObj).obj);
                        } else if (tempObj instanceof SpanCellElement) {
                            rowList.add(ei);
                            objList.add(tempObj);
                        }
                    }
                }
            }
            double[] columnWidthArray = new double[width];
            for (int ci = left; ci <= right; ci++) {
                columnWidthArray[ci - left] = this.columnWidthList.get(ci);
            }
            int len = arrays.length;
            for (int ai = 1; ai < len; ai++) {
                this.ePlanar.insertColumns(right + (ai - 1) * width + 1, width);
                this.columnWidthList.addAll(right + 1, DoubleList.asList(columnWidthArray)); // width 是用column
                int baseCol = col + width * ai;
                FCellElement fce = this.getFCellElement(nce, arrays[ai], ai + 1, tableData);
                Planar.setSpanCellElement(this.ePlanar, baseRow, baseCol, fce);
                this.placeAllSons(elements, nce, fce, deltaRow, deltaCol, baseRow, baseCol, elementBAMap);
                for (int rii = 0, rsize = rowList.size(); rii < rsize; rii++) {
                    int rrow = rowList.get(rii);
                    SpanCellElement robj = (SpanCellElement) objList.get(rii);
                    int currentLeft = left + width * ai;
                    PlanarElement sElement = robj.spanElement;
                    for (int ci = 0; ci < width; ci++) {
                        this.ePlanar.set(rrow, ci + currentLeft, new Span(robj));
                        // A merge spanning several rows grows its column span only in the row of
                        // its span marker, or in every row when it has none.
                        if (sElement == null || sElement.getRow() == rrow) {
                            robj.colSpan++;
                        }
                    }
                    if ((sElement == null) || (sElement.getCol() == (currentLeft - 1) && sElement.getRow() == rrow)) {
                        robj.spanElement = this.ePlanar.getElement(rrow, currentLeft + width - 1);
                    }
                }
            }
        }
    }

    // 从上到下延伸
    private void extendTopToBottom(Group[] arrays, NCellElement nce, PlanarElement[] elements, int baseCol, int row, int[] deltaCol, int[] deltaRow, int[] area, Map elementBAMap, TableData tableData) {
        nce.fceArray = new FCellElement[arrays.length];
        this.placeFirst(arrays[0], nce, elements, row, baseCol, deltaRow, deltaCol, elementBAMap, tableData);
        if (arrays.length > 1) {
            int top = area[0];
            int bottom = area[1];
            int height = bottom - top + 1;
            double lastRowHeight = this.rowHeightList.get(bottom);
            int len = arrays.length;
            for (int ai = 1; ai < len; ai++) {
                int baseRow = row + height * ai;
                FCellElement fce = this.getFCellElement(nce, arrays[ai], ai + 1, tableData);
                int oHeight = this.ePlanar.height();
                Planar.setSpanCellElement(this.ePlanar, baseRow, baseCol, fce);
                this.placeAllSons(elements, nce, fce, deltaRow, deltaCol, baseRow, baseCol, elementBAMap);
                int h = this.ePlanar.height();
                for (int r = oHeight; r < h; r++) {
                    this.rowHeightList.add(lastRowHeight);
                }
            }
        }
    }

    // 从左到右延伸
    private void extendLeftToRight(Group[] arrays, NCellElement nce, PlanarElement[] elements, int col, int baseRow, int[] deltaCol, int[] deltaRow, int[] area, Map elementBAMap, TableData tableData) {
        nce.fceArray = new FCellElement[arrays.length];
        this.placeFirst(arrays[0], nce, elements, baseRow, col, deltaRow, deltaCol, elementBAMap, tableData);
        if (arrays.length > 1) {
            int left = area[2];
            int right = area[3];
            int width = right - left + 1;
            double lastColumnWidth = this.columnWidthList.get(right);
            int len = arrays.length;
            for (int ai = 1; ai < len; ai++) {
                int baseCol = col + width * ai;
                FCellElement fce = this.getFCellElement(nce, arrays[ai], ai + 1, tableData);
                int oWidth = this.ePlanar.width();
                Planar.setSpanCellElement(this.ePlanar, baseRow, baseCol, fce);
                this.placeAllSons(elements, nce, fce, deltaRow, deltaCol, baseRow, baseCol, elementBAMap);
                int w = this.ePlanar.width();
                for (int c = oWidth; c < w; c++) {
                    this.columnWidthList.add(lastColumnWidth);
                }
            }
        }
    }

    // 从上到下推
    private void pushTopToBottom(Group[] arrays, NCellElement nce, PlanarElement[] elements, int baseCol, int row, int[] deltaCol, int[] deltaRow, int[] area, Map elementBAMap, TableData tableData) {
        nce.fceArray = new FCellElement[arrays.length];
        this.placeFirst(arrays[0], nce, elements, row, baseCol, deltaRow, deltaCol, elementBAMap, tableData);
        if (arrays.length > 1) {
            int top = area[0];
            int bottom = area[1];
            int height = bottom - top + 1;
            double[] rowHeightArray = new double[height];
            for (int ri = top; ri <= bottom; ri++) {
                rowHeightArray[ri - top] = this.rowHeightList.get(ri);
            }
            int len = arrays.length;
            for (int ai = 1; ai < len; ai++) {
                this.ePlanar.insertRows(bottom + (ai - 1) * height + 1, height);
                this.rowHeightList.addAll(bottom + 1, DoubleList.asList(rowHeightArray));
                int baseRow = row + height * ai;
                FCellElement fce = this.getFCellElement(nce, arrays[ai], ai + 1, tableData);
                Planar.setSpanCellElement(this.ePlanar, baseRow, baseCol, fce);
                this.placeAllSons(elements, nce, fce, deltaRow, deltaCol, baseRow, baseCol, elementBAMap);
            }
        }
    }

    // 从左到右推
    private void pushLeftToRight(Group[] arrays, NCellElement nce, PlanarElement[] elements, int col, int baseRow, int[] deltaCol, int[] deltaRow, int[] area, Map elementBAMap, TableData tableData) {
        nce.fceArray = new FCellElement[arrays.length];
        this.placeFirst(arrays[0], nce, elements, baseRow, col, deltaRow, deltaCol, elementBAMap, tableData);
        if (arrays.length > 1) {
            int left = area[2];
            int right = area[3];
            int width = right - left + 1;
            double[] columnWidthArray = new double[width];
            for (int ci = left; ci <= right; ci++) {
                columnWidthArray[ci - left] = this.columnWidthList.get(ci);
            }
            int len = arrays.length;
            for (int ai = 1; ai < len; ai++) {
                this.ePlanar.insertColumns(right + (ai - 1) * width + 1, width);
                this.columnWidthList.addAll(right + 1, DoubleList.asList(columnWidthArray));
                int baseCol = col + width * ai;
                FCellElement fce = this.getFCellElement(nce, arrays[ai], ai + 1, tableData);
                Planar.setSpanCellElement(this.ePlanar, baseRow, baseCol, fce);
                this.placeAllSons(elements, nce, fce, deltaRow, deltaCol, baseRow, baseCol, elementBAMap);
            }
        }
    }

    // 不展开
    //所有参数分组情况下，按照第一个参数起点放置一个单元格
    private void noneExpand(Group[] arrays, NCellElement nce, PlanarElement[] elements, int col, int row, int[] deltaCol,
            int[] deltaRow, Map elementBAMap, TableData tableData) {
        nce.fceArray = new FCellElement[arrays.length];
        this.placeFirst(this.mergeIntArrayValues(arrays), nce, elements, row, col, deltaRow, deltaCol, elementBAMap, tableData);
    }

    /**
     * 合并分组的间隔
     *
     * @param arrays
     * @return Group
     */
    private Group mergeIntArrayValues(Group[] arrays) {
        Object[] objs = new Object[arrays.length];
        int[] ints = new int[0];
        for (int i = 0, size = arrays.length; i < size; i++) {
            objs[i] = arrays[i].getValue();
            ints = IntList.mergeIntList(ints, arrays[i].getArray());
        }
        return new Group(this.mergeObjectArray(objs), ints);
    }

    /**
     * A single value is returned as is rather than wrapped. Protected so a subclass can change how
     * merged values are combined.
     */
    protected Object mergeObjectArray(Object[] objs) {
        if (objs.length == 1) {
            return objs[0];
        } else {
            ObjectArray array = new ObjectArray();
            for (int i = 0, size = objs.length; i < size; i++) {
                array.addValue(objs[i]);
            }
            return array;
        }
    }

    /**
     * First copy in place: the new cell replaces the template element at the same row and column.
     * Each descendant is replaced at its own offset by a fresh NCellElement with the same parents.
     * The old elements become stale, and each old to new pair is recorded for refresh.
     */
    private void placeFirst(Group intArrayValue, NCellElement nce, PlanarElement[] elements, int row, int col, int[] deltaRow, int[] deltaCol, Map elementBAMap, TableData tableData) {
        FCellElement fce = this.getFCellElement(nce, intArrayValue, 1, tableData);
        Planar.setSpanCellElement(this.ePlanar, row, col, fce);
        PlanarElement[] newElements = new PlanarElement[elements.length];
        int elen = elements.length;
        for (int ei = 0; ei < elen; ei++) {
            PlanarElement element = elements[ei];
            NCellElement sonnce = this.getNCellElement((NCellElement) element.val);
            Planar.setSpanCellElement(this.ePlanar, deltaRow[ei] + row, deltaCol[ei] + col, sonnce);
            newElements[ei] = this.ePlanar.getElement(deltaRow[ei] + row, deltaCol[ei] + col);
        }
        // Parent links among the new copies are rewired before the pairs are recorded, so refresh
        // sees the final links.
        this.createNewPSLink(elements, newElements, nce, fce);
        for (int i = 0, len = elements.length; i < len; i++) {
            this.addToElementBAMap(elementBAMap, elements[i], newElements[i]);
        }
    }

    // 复制FCellElement
    private FCellElement getFCellElement(NCellElement nce, Group intArrayValue, int index, TableData tableData) {
        FCellElement fce = new FCellElement(nce);
        fce.rowSpan = nce.rowSpan;
        fce.colSpan = nce.colSpan;
        fce.matchRowIndexList = intArrayValue.getArray();
        Object cvValue = intArrayValue.getValue();
        if (isUseScaleData) {
            if (cvValue instanceof Number) {
                Format format = nce.rce.ce.getStyle().getFormat();
                // With scale rounding on, a number is scaled, rounded half-up to the decimals the
                // pattern gives, and scaled back. With 2 decimals and scale 100, 0.123456 becomes
                // 12.3456, then 12.35, then 0.1235.
                if (format != null && format instanceof DecimalFormat) {

                    String pattern = ((DecimalFormat) format).toPattern();

                    int decimalScale = Utils.getNumberDecimalByPattern(pattern);
                    double scale = Double.valueOf(nce.rce.ce.getStyle().getScale());
                    double value = scale * ((Number) cvValue).doubleValue();
                    BigDecimal decimal = BigDecimal.valueOf(value);
                    decimal = decimal.setScale(decimalScale, BigDecimal.ROUND_HALF_UP);
                    cvValue = decimal.doubleValue() / scale;
                }
            }
        }
        fce.value = cvValue;
        if (nce.rce.ce.getValue() instanceof FormulaResult) {
            Formula formula = ((FormulaResult) nce.rce.ce.getValue()).getFormula();
            if (formula != null) {
                String content = formula.getContent().substring(1);
				// A body of exactly "$$$" or an empty body keeps the plain group value.
				if(!content.equals("$$$") && content.length() > 0) {
                try {
                    fce.value = formula.clone();
                    // "$$$" becomes the group value: numbers as written, NULL as null, anything
                    // else in double quotes. For value 7, "$$$*2" becomes "7*2".
                    if (intArrayValue.getValue() instanceof Number) {
                        content = Utils.replaceAllString(content, "$$$", intArrayValue.getValue().toString());
                    } else if (intArrayValue.getValue() == Primitive.NULL) {
                        content = Utils.replaceAllString(content, "$$$", "null");
                    } else if (intArrayValue.getValue() != null) {
                        content = Utils.replaceAllString(content, "$$$", "\"" + intArrayValue.getValue().toString() + "\"");
                    }
                } catch (CloneNotSupportedException e) {
                    FRCoreContext.log(e);
                }
					//构建分组数据表格中第一行的数据！
                if (tableData != null) {
                    // Without matched rows the index stays -1, and every column name below is
                    // replaced by null.
                    int rowIndex = -1;
                    if (intArrayValue.getArray() != null && intArrayValue.getArray().length > 0) {
                        rowIndex = intArrayValue.getArray()[0];
                    }
                    int columnCount = tableData.getColumnCount();
                    for (int i = 0; i < columnCount; i++) {
                        Object tmpValue = Primitive.NULL;
                        if(rowIndex >= 0) {
                          tmpValue = tableData.getValueAt(rowIndex, i);
                        }
                        String columnName = tableData.getColumnName(i);
                        if (tmpValue instanceof Number) {
                            // "$name" is replaced before the bare name, so no stray "$" is left in
                            // front of an inserted value. Bare names use word boundaries, so with
                            // price = 3.5 the text "price+unitprice" becomes "3.5+unitprice".
                            content = Utils.replaceAllString(content, "$" + columnName, tmpValue.toString());
                            content = content.replaceAll("\\b" + Pattern.quote(columnName) + "\\b", tmpValue.toString());
                        } else if (tmpValue == Primitive.NULL) {
                            content = Utils.replaceAllString(content, "$" + columnName, "null");
                            content = content.replaceAll("\\b" + Pattern.quote(columnName) + "\\b", "null");
                        } else if (tmpValue != null) {
                            content = Utils.replaceAllString(content, "$" + columnName, "\"" + tmpValue.toString() + "\"");
                            // Matcher.quoteReplacement keeps "$" or backslashes in text values
                            // from being read as group references by replaceAll.
                            content = content.replaceAll("\\b" + Pattern.quote(columnName) + "\\b", Matcher.quoteReplacement("\"" + tmpValue.toString() + "\""));
                        }
                    }
                }
                ((Formula) fce.value).setContent(content);
            }
			}
        }
        fce.index = index;
        // The index counts from one, so group 1 goes to slot 0.
        nce.fceArray[index - 1] = fce;
        // Each copy gets its own map, which expandElement fills when this copy's children are
        // placed.
        fce.sonColumnRowNCEMap = new HashMap();
        return fce;
    }

    // 复制NCellElement
    private NCellElement getNCellElement(NCellElement nce) {
        // Copies only the template link, parents and spans. The son set is created later by
        // linkCopiedElement.
        NCellElement nce2 = new NCellElement(nce.rce, nce.left, nce.up);
        nce2.rowSpan = nce.rowSpan;
        nce2.colSpan = nce.colSpan;
        return nce2;
    }

    // 将所有子格按相对位置放到ePlanar上，并将原所有子格与新所有子格链起来
    private void placeAllSons(PlanarElement[] elements, NCellElement nce, FCellElement fce, int[] deltaRow, int[] deltaCol, int baseRow, int baseCol, Map elementBAMap) {
        PlanarElement[] newElements = new PlanarElement[elements.length];
        int elen = elements.length;
        for (int ei = 0; ei < elen; ei++) {
            PlanarElement element = elements[ei];
            NCellElement sonnce = (NCellElement) element.val;
            NCellElement newsonnce = this.getNCellElement(sonnce);
            if (newsonnce.left == nce) {
                newsonnce.left = fce;
            }
            if (newsonnce.up == nce) {
                newsonnce.up = fce;
            }
            Planar.setSpanCellElement(this.ePlanar, deltaRow[ei] + baseRow, deltaCol[ei] + baseCol, newsonnce);
            newElements[ei] = this.ePlanar.getElement(deltaRow[ei] + baseRow, deltaCol[ei] + baseCol);
        }
        this.createNewPSLink(elements, newElements, nce, fce);
        for (int i = 0, len = elements.length; i < len; i++) {
            this.addToElementBAMap(elementBAMap, elements[i], newElements[i]);
        }
    }

    // 关联新旧PlanarElement
    private void createNewPSLink(PlanarElement[] olds, PlanarElement[] news, NCellElement nce, FCellElement fce) {
        int elen = olds.length;
        for (int ei = 0; ei < elen; ei++) {
            this.linkCopiedElement(ei, olds, news, nce, fce);
        }
    }

    /**
     * Copy at currentIndex: a link to the expanded cell is redirected to its new copy. Every other
     * old element whose left or up parent was the old current has its copy pointed at the new
     * current and added to its son set. With else-if, an element whose left and up are both the
     * old current is only relinked on the left.
     */
    private void linkCopiedElement(int currentIndex, PlanarElement[] olds, PlanarElement[] news, NCellElement nce, FCellElement fce) {
        NCellElement oldcurrent = (NCellElement) olds[currentIndex].val;
        NCellElement newcurrent = (NCellElement) news[currentIndex].val;
        if (newcurrent.nceElementSonSet == null) {
            newcurrent.nceElementSonSet = new HashSet();
        }
        if (oldcurrent.left == nce) { //如果上一个父格的左边,就赋给他FCellElement
            newcurrent.left = fce;
        }
        if (oldcurrent.up == nce) { //如果上一个父格的上边,就赋给他FCellElement
            newcurrent.up = fce;
        }
        for (int i = 0, len = olds.length; i < len; i++) {
            if (i != currentIndex) {
                NCellElement son = (NCellElement) olds[i].val;
                if (son.left == oldcurrent) {
                    NCellElement newin = (NCellElement) news[i].val;
                    newin.left = newcurrent;
                    newcurrent.nceElementSonSet.add(news[i]);
                } else if (son.up == oldcurrent) {
                    NCellElement newin = (NCellElement) news[i].val;
                    newin.up = newcurrent;
                    newcurrent.nceElementSonSet.add(news[i]);
                }
            }
        }
    }

    // 添加"展开前与展开后"的对应关系
    private void addToElementBAMap(Map elementBAMap, PlanarElement elementBefore, PlanarElement elementAfter) {
        // Lists keep insertion order: first the in-place copy from placeFirst, then one entry per
        // later group.
        List AElementList = (List) elementBAMap.get(elementBefore);
        if (AElementList == null) {
            AElementList = new ArrayList();
            elementBAMap.put(elementBefore, AElementList);
        }
        AElementList.add(elementAfter);
    }

    // 过滤
    private int[] conditionFilter(int[] sourceIntArray, TableData tableData, DSColumn dsColumn, NCellElement current) {
        Condition clonedLiteCondition = null;
        Condition condition = dsColumn.getLiteCondition();
        if (condition == null) {
            clonedLiteCondition = new ListCondition();
        } else {
            try {
                // Resolved values are written into the clone, so the column's own condition keeps
                // its references for the next copy.
                clonedLiteCondition = (Condition) condition.clone();
            } catch (CloneNotSupportedException e) {
                FRCoreContext.log(e);
            }
        }
        Map columnRowValueMap = new HashMap();
        {
            List conditionList = new ArrayList();
            LiteConditionUtils.getAllLiteCondition(clonedLiteCondition, conditionList);
            for (int i = 0; i < conditionList.size(); i++) {
                Condition singleCondition = (Condition) conditionList.get(i);
                if (singleCondition instanceof CommonCondition) {
                    Compare tmpCompare = ((CommonCondition) singleCondition).getCompare();
                    Object tmpConditionValue = tmpCompare.getValue();
                    if (tmpConditionValue instanceof ColumnRow) {
                        ColumnRow columnRow = (ColumnRow) tmpConditionValue;
                        // 先查父格
                        Object value = columnRowValueMap.get(columnRow);
                        if (value == null) {
                            value = this.getColumnRowValueByParent(columnRow, current, columnRowValueMap);
                        }

                        if (value == null) {
                            // Outside the parent chain, the template cell's raw value is used.
                            Object obj = this.reportPlanar.get(columnRow.getRow(), columnRow.getColumn());
                            if (obj instanceof RCellElement) {
                                value = ((RCellElement) obj).ce.getValue();
                            }
                        }
                        tmpCompare.setValue(value);
                    } else if (tmpConditionValue instanceof DefaultParameter) {
                        Parameter p = (Parameter) tmpConditionValue;
                        // Data sets are tried in iterator order, and the first non-null value for
                        // the parameter name is set on it.
                        Iterator it = this.calculator.getCurrentWorkBook().getTableDataNameIterator();
                        while (it.hasNext()) {
                            String tableDataName = (String) it.next();
                            if (!StringUtil.isNullOrEmpty(tableDataName)) {
                                TableData tempTableData = this.calculator.getCurrentWorkBook().getTableData(tableDataName);
                                if (tableData != null) {
                                    Object o = tempTableData.getParamValueByName(p.getName());
                                    if (o != null) {
                                        p.setValue(o);
                                        break;
                                    }
                                }
                            }
                        }
                    } else if (tmpConditionValue instanceof AnDSColumn) {
                        AnDSColumn anDsColumn = (AnDSColumn) tmpConditionValue;
                        String dsName = anDsColumn.getDsName();
                        Column column = anDsColumn.getColumn();
                        TableData dsTableData = (TableData) this.parameterTableDataMap.get(dsName);
                        Object value = null;
                        if (dsTableData != null) {
                            int columnIndex = Column.getColumnIndex(column, dsTableData);
                            if (columnIndex > -1) {
                                int[] rowIndices = this.getRowIndexByParent(current, dsName);
                                // The first row matched by the nearest parents on the same data
                                // set is used. Otherwise the table's first row, when present; with
                                // neither, the value is null.
                                if (rowIndices.length > 0) {
                                    value = dsTableData.getValueAt(rowIndices[0], columnIndex);
                                } else if (dsTableData.hasRow(0)) {
                                    value = dsTableData.getValueAt(0, columnIndex);
                                }
                            }
                        }
                        tmpCompare.setValue(value);
                    }
                } else if (singleCondition instanceof FormulaCondition) {
                    // 公式条件不做处理
                }
            }
        }

        // 计算
        int[] resultIntArray = new int[0];
        if (clonedLiteCondition != null) {
            // A null source is passed as a null list to evalTableData.
            IntList resultIntList = clonedLiteCondition.evalTableData(tableData, sourceIntArray != null ? IntList.asList(sourceIntArray)
                    : null, this.calculator);
            resultIntArray = resultIntList.toArray();
        }
        columnRowValueMap.clear();
        return resultIntArray;
    }

    // 到父格里去寻找某一列格的值
    private Object getColumnRowValueByParent(ColumnRow cr, NCellElement current, Map columnRowValueMap) {
        Object result = null;
        FCellElement left = (FCellElement) current.left;
        if (left != null) {
            CellElement leftCE = left.nce.rce.ce;
            ColumnRow leftCR = new ColumnRow(leftCE.getColumn(), leftCE.getRow());
            columnRowValueMap.put(leftCR, left.value);
            if (cr.equals(leftCR)) {
                result = left.value;
            }
        }
        FCellElement up = (FCellElement) current.up;
        if (result == null && up != null) {
            CellElement upCE = up.nce.rce.ce;
            ColumnRow upCR = new ColumnRow(upCE.getColumn(), upCE.getRow());
            columnRowValueMap.put(upCR, up.value);
            if (cr.equals(upCR)) {
                result = up.value;
            }
        }
        if (result == null && left != null) {
            result = this.getColumnRowValueByParent(cr, left.nce, columnRowValueMap);
        }
        if (result == null && up != null) {
            result = this.getColumnRowValueByParent(cr, up.nce, columnRowValueMap);
        }
        return result;
    }

    // 在父格里寻找这一行
    private int[] getRowIndexByParent(NCellElement current, String dsName) {
        IntList leftRowIndexLst = new IntList();
        FCellElement left = (FCellElement) current.left;
        if (left != null) {
            Object leftV = left.nce.rce.ce.getValue();
            if (leftV instanceof DSColumn && ComparatorUtils.equals(((DSColumn) leftV).getDSName(), dsName)) {
                leftRowIndexLst.addAll(IntList.asList(left.matchRowIndexList));
            } else {
                leftRowIndexLst.addAll(IntList.asList(this.getRowIndexByParent(left.nce, dsName)));
            }
        }
        IntList upRowIndexLst = new IntList();
        FCellElement up = (FCellElement) current.up;
        if (up != null) {
            Object upV = up.nce.rce.ce.getValue();
            if (upV instanceof DSColumn && ComparatorUtils.equals(((DSColumn) upV).getDSName(), dsName)) {
                upRowIndexLst.addAll(IntList.asList(up.matchRowIndexList));
            } else {
                upRowIndexLst.addAll(IntList.asList(this.getRowIndexByParent(up.nce, dsName)));
            }
        }

        if (leftRowIndexLst.size() == 0) {
            return upRowIndexLst.toArray();
        } else if (upRowIndexLst.size() == 0) {
            return leftRowIndexLst.toArray();
        } else { // 两边都有的情况下取并集
            return IntList.mergeIntList(leftRowIndexLst, upRowIndexLst).toArray();
        }
    }

    /**
     * 创建相空值
     *
     * @param isFunction
     * @return Group
     */
    private Group createNullValue(boolean isFunction) {
        // An aggregate column shows 0 for no rows; others show NULL. Both have an empty row array.
        if (isFunction) {
            return new Group(new Integer(0), new int[0]);
        }
        return new Group(Primitive.NULL, new int[0]);
    }

    /**
     * Applies the worksheet split settings to the expanded grid. For each template row and column
     * it lists the expanded row or column headers holding copies of that row's or column's cells.
     * The configured start and end are mapped to their first and last expanded positions, and the
     * rows or the columns are cut into bands. Span sizes of every cell are then recomputed.
     */
    private void modifyEPlanarByWorkSheetAttr() {
        WorkSheetAttr wsa = (this.report).getWorkSheetAttr();
        if (wsa == null) {
            return;
        }
        // 1.增行/增列
        List rowIndexArr[] = new List[this.reportPlanar.height()];
        List colIndexArr[] = new List[this.reportPlanar.width()];
        for (int ri = 0, height = this.ePlanar.height(); ri < height; ri++) {
            PlanarHeader header = this.ePlanar.rowHeaderList.get(ri);
            for (int ci = 0, width = header.elementList.size(); ci < width; ci++) {
                PlanarElement element = header.elementList.get(ci);
                if (element != null && element.val instanceof FCellElement) {
                    CellElement o = ((FCellElement) element.val).nce.rce.ce;
                    List r = rowIndexArr[o.getRow()];
                    if (r == null) {
                        r = new ArrayList();
                        rowIndexArr[o.getRow()] = r;
                    }
                    r.add(header);
                    List c = colIndexArr[o.getColumn()];
                    if (c == null) {
                        c = new ArrayList();
                        colIndexArr[o.getColumn()] = c;
                    }
                    c.add(element.col);
                }
            }
        }
        for (int ri = 0, rlen = rowIndexArr.length; ri < rlen; ri++) {
            List list = rowIndexArr[ri];
            if (list != null) {
                Collections.sort(list, new Comparator() {
                    public int compare(Object o1, Object o2) {
                        PlanarHeader h1 = (PlanarHeader) o1;
                        PlanarHeader h2 = (PlanarHeader) o2;
                        return h1.idx - h2.idx;
                    }
                });
            }
        }
        for (int ci = 0, clen = colIndexArr.length; ci < clen; ci++) {
            List list = colIndexArr[ci];
            if (list != null) {
                Collections.sort(list, new Comparator() {
                    public int compare(Object o1, Object o2) {
                        PlanarHeader h1 = (PlanarHeader) o1;
                        PlanarHeader h2 = (PlanarHeader) o2;
                        return h1.idx - h2.idx;
                    }
                });
            }
        }

        int startRow = wsa.getStartRowIndex();
        int startCol = wsa.getStartColumnIndex();

        //第一个严格检测，以行为主
        if (startRow > -1 && startRow < rowIndexArr.length) {

            List startRowIndexList = rowIndexArr[startRow];
            List endRowIndexList = null;

            int endRow = wsa.getEndRowIndex();
            if (endRow >= startRow && endRow < rowIndexArr.length) {
                endRowIndexList = rowIndexArr[endRow];
            }
            // If template start row 3 expanded into rows 5 to 9, the start becomes 5 and the end
            // 9. A valid end row with copies then moves the end to its last expanded row. Without
            // copies of the start row, both indices stay as configured.
            if (startRowIndexList != null) {
                startRow = ((PlanarHeader) startRowIndexList.get(0)).idx;
                endRow = ((PlanarHeader) startRowIndexList.get(startRowIndexList.size() - 1)).idx;
            }
            if (endRowIndexList != null) {
                endRow = ((PlanarHeader) endRowIndexList.get(endRowIndexList.size() - 1)).idx;
            }

            // Column widths are captured before cutting, since cutting removes entries from the
            // width list.
            this.rowModify(startRow, endRow, wsa, this.columnWidthList.toArray(), rowIndexArr);
        } else if (startCol > -1 && startCol < colIndexArr.length) {
            //第二个部分以列为主，前一个不行则...

            List startColIndexList = colIndexArr[startCol];
            List endColIndexList = null;
            int endCol = wsa.getEndColumnIndex();
            if (endCol >= startCol && endCol < colIndexArr.length) {
                endColIndexList = colIndexArr[endCol];
            }
            if (startColIndexList != null) {
                startCol = ((PlanarHeader) startColIndexList.get(0)).idx;
                endCol = ((PlanarHeader) startColIndexList.get(startColIndexList.size() - 1)).idx;
            }
            if (endColIndexList != null) {
                endCol = ((PlanarHeader) endColIndexList.get(endColIndexList.size() - 1)).idx;
            }
            // Row heights are captured before cutting, for the same reason.
            this.colModify(startCol, endCol, wsa, this.rowHeightList.toArray(), colIndexArr);
        }

        //1.2合并Span格
        for (int ri = 0, height = this.ePlanar.height(); ri < height; ri++) {
            PlanarElementList elements = this.ePlanar.rowHeaderList.get(ri).elementList;
            for (int ci = 0, width = elements.size(); ci < width; ci++) {
                PlanarElement element = elements.get(ci);
                this.modifySpan(element);
            }
        }
    }

    // 合并Span，解决增行/增列所带来的问题
    private void modifySpan(PlanarElement element) {
        Object obj = element.val;
        if (obj instanceof FCellElement) {
            FCellElement fce = (FCellElement) obj;
            int col = element.getCol();
            int row = element.getRow();
            PlanarElement spanElement = null;
            label:
            for (int ri = row, height = this.ePlanar.height(); ri < height; ri++) {
                PlanarElementList elements = this.ePlanar.rowHeaderList.get(ri).elementList;
                for (int ci = col; ; ci++) {
                    if (ri == row && ci == col) {
                        continue;
                    }
                    PlanarElement elmnt = elements.getElementByColumn(ci);
                    if (elmnt != null && elmnt.val instanceof Span && ((Span) elmnt.val).obj == fce) {
                        spanElement = elmnt;
                        continue;
                    }
                    // 本行首格已不属于该合并区域时结束，否则转到下一行
                    if (ci == col) {
                        break label;
                    }
                    // A non-marker after the first column ends this row, and the scan moves to the
                    // next row.
                    continue label;
                }
            }
            if (spanElement == null) {
                fce.rowSpan = 1;
                fce.colSpan = 1;
            } else {
                fce.rowSpan = spanElement.getRow() - element.getRow() + 1;
                fce.colSpan = spanElement.getCol() - element.getCol() + 1;
            }
        }
    }

    /**
     * Cuts the expanded row range into bands laid side by side. With a maximum count, bands are
     * that tall; 25 rows with a maximum of 10 give bands of 10, 10 and 5, the last padded to 10.
     * With a band count, each band has the ceiling of total over count rows: 10 rows in 3 bands
     * give 4, 4 and 2 padded to 4. Fewer rows than bands leaves the grid unchanged.
     */
    private void rowModify(int startRow, int endRow, WorkSheetAttr wsa, double[] columnWidthArrayToCopy, List[] rowIndexArr) {
        //剪切行数
        int totalRowCount = endRow - startRow + 1;
        int maxCount = wsa.getMaxCount();
        int count = wsa.getCount();
        if (maxCount > -1) {
            //--1.2.1 最大行数MAX_COUNT
            int rowCountLeft = totalRowCount;
            count = 1;
            // Rows move up after each cut, so the next full band again starts at startRow +
            // maxCount.
            while (rowCountLeft > maxCount * 2) {
                this.cutRow(startRow + maxCount, maxCount, startRow, maxCount, columnWidthArrayToCopy.length);
                rowCountLeft -= maxCount;
                count++;
            }
            if (rowCountLeft > maxCount) {
                this.cutRow(startRow + maxCount, rowCountLeft - maxCount, startRow, maxCount, columnWidthArrayToCopy.length);
                rowCountLeft = maxCount;
                count++;
            }
            // Only reached when the whole range was shorter than the maximum; the single band is
            // padded by copying the structure of the end row's cells.
            if (rowCountLeft < maxCount) {
                double lastRowHeight = this.rowHeightList.get(this.rowHeightList.size() - 1);
                PlanarElementList elementList = this.ePlanar.rowHeaderList.get(endRow).elementList;
                for (int ri = rowCountLeft; ri < maxCount; ri++) {
                    for (int ci = 0, clen = elementList.size(); ci < clen; ci++) {
                        PlanarElement element = elementList.get(ci);
                        if (element.val instanceof FCellElement) {
                            Object val = this.copyFceAttr((FCellElement) element.val);
                            int rowIndex = startRow + ri;
                            int colIndex = element.getCol();
                            Planar.setSpanCellElement(this.ePlanar, rowIndex, colIndex, (FCellElement) val);
                        }
                    }
                    this.rowHeightList.add(lastRowHeight);
                }
            }
            endRow = startRow + maxCount - 1;
        } else if (count > -1) {
            //--1.2.2 指定行数COUNT
            int eachRowCount = totalRowCount / count;
            if (eachRowCount == 0) {
                return;
            }
            if (totalRowCount % count != 0) {
                eachRowCount++;
            }
            for (int i = 0; i < count - 2; i++) {
                this.cutRow(startRow + eachRowCount, eachRowCount, startRow, eachRowCount, columnWidthArrayToCopy.length);
            }
            this.cutRow(startRow + eachRowCount, totalRowCount - (count - 1) * eachRowCount, startRow, eachRowCount,
                    columnWidthArrayToCopy.length);
            endRow = startRow + eachRowCount - 1;
        }
        //1.2.3 列宽
        for (int i = 0; i < count - 1; i++) {
            this.columnWidthList.add(columnWidthArrayToCopy);
        }
        //2 拷贝其他行(非表)
        if (count > 1) {
            String rowsToCopyStr = wsa.getRowsToCopy();
            // The rows to repeat are one-based template rows separated by commas. Each maps to its
            // expanded rows, skipping headers that cutting removed or moved.
            IntList rowsToCopy = IntList.toIntListDecimal(rowsToCopyStr, ',');
            IntList allRowsToCopy = new IntList();
            for (int ri = 0, rlen = rowsToCopy.size(); ri < rlen; ri++) {
                int orgIndex = rowsToCopy.get(ri) - 1;
                List extendIntList = rowIndexArr[orgIndex];
                if (extendIntList != null) {
                    for (int ei = 0, elen = extendIntList.size(); ei < elen; ei++) {
                        PlanarHeader header = (PlanarHeader) extendIntList.get(ei);
                        if (header.idx < ePlanar.height() && ePlanar.rowHeaderList.get(header.idx) == header) {
                            allRowsToCopy.add(header.idx);
                        }
                    }
                }
            }
            IntList all = new IntList();
            for (int ai = 0, alen = allRowsToCopy.size(); ai < alen; ai++) {
                int idx = allRowsToCopy.get(ai);
                if (!(idx >= startRow && idx <= endRow) && !all.contain(idx)) {
                    all.add(idx);
                }
            }
            IntList.sort(all);
            // Repeated rows outside the band range get their cells copied into every new band.
            // Other rows outside it have their last original cell stretched over the new columns.
            for (int ai = 0, alen = all.size(); ai < alen; ai++) {
                this.copyRow(all.get(ai), columnWidthArrayToCopy.length, count - 1);
            }

            for (int ri = 0, rlen = this.ePlanar.height(); ri < rlen; ri++) {
                if (!(ri >= startRow && ri <= endRow) && !all.contain(ri)) {
                    this.mergeRow(ri, columnWidthArrayToCopy.length, count - 1);
                }
            }
        }
    }

    /**
     * Column mirror of rowModify. Bands of columns are stacked below one another, and the rows
     * gained take copies of the original row heights. Columns to repeat are one-based template
     * columns separated by commas, and other columns are stretched downward.
     */
    private void colModify(int startCol, int endCol, WorkSheetAttr wsa, double[] rowHeightArrayToCopy, List[] colIndexArr) {
        //剪切列数
        int totalColCount = endCol - startCol + 1;
        int maxCount = wsa.getMaxCount();
        int count = wsa.getCount();
        if (maxCount > -1) {
            //--1.2.4 最大列数MAX_COUNT
            int colCountLeft = totalColCount;
            count = 1;
            while (colCountLeft > maxCount * 2) {
                this.cutCol(startCol + maxCount, maxCount, startCol, maxCount, rowHeightArrayToCopy.length);
                colCountLeft -= maxCount;
                count++;
            }
            if (colCountLeft > maxCount) {
                this.cutCol(startCol + maxCount, colCountLeft - maxCount, startCol, maxCount, rowHeightArrayToCopy.length);
                colCountLeft = maxCount;
                count++;
            }
            // Only reached when the whole range was narrower than the maximum; the band is padded
            // by copying the structure of the end column's cells.
            if (colCountLeft < maxCount) {
                double lastColumnWidth = this.columnWidthList.get(this.columnWidthList.size() - 1);
                for (int ci = colCountLeft; ci < maxCount; ci++) {
                    for (int ri = 0, rlen = this.ePlanar.height(); ri < rlen; ri++) {
                        PlanarElement element = this.ePlanar.getElement(ri, endCol);
                        if (element != null && element.val instanceof FCellElement) {
                            Object val = this.copyFceAttr((FCellElement) element.val);
                            int rowIndex = element.getRow();
                            int colIndex = startCol + ci;
                            Planar.setSpanCellElement(this.ePlanar, rowIndex, colIndex, (FCellElement) val);
                        }
                    }
                    this.columnWidthList.add(lastColumnWidth);
                }
            }
            endCol = startCol + maxCount - 1;
        } else if (count > -1) {
            //--1.2.5 指定列数COUNT
            int eachColCount = totalColCount / count;
            if (eachColCount == 0) {
                return;
            }
            if (totalColCount % count != 0) {
                eachColCount++;
            }
            for (int i = 0; i < count - 2; i++) {
                this.cutCol(startCol + eachColCount, eachColCount, startCol, eachColCount, rowHeightArrayToCopy.length);
            }
            this.cutCol(startCol + eachColCount, totalColCount - (count - 1) * eachColCount, startCol, eachColCount,
                    rowHeightArrayToCopy.length);
            endCol = startCol + eachColCount - 1;
        }
        //1.2.6 行高
        for (int i = 0; i < count - 1; i++) {
            this.rowHeightList.add(rowHeightArrayToCopy);
        }
        //2 拷贝其他列(非表)
        if (count > 1) {
            String columnsToCopyStr = wsa.getColumnsToCopy();
            IntList columnsToCopy = IntList.toIntListDecimal(columnsToCopyStr, ',');
            IntList allColumnsToCopy = new IntList();
            for (int ri = 0, rlen = columnsToCopy.size(); ri < rlen; ri++) {
                int orgIndex = columnsToCopy.get(ri) - 1;
                List extendIntList = colIndexArr[orgIndex];
                if (extendIntList != null) {
                    for (int ei = 0, elen = extendIntList.size(); ei < elen; ei++) {
                        PlanarHeader header = (PlanarHeader) extendIntList.get(ei);
                        if (header.idx < ePlanar.width() && ePlanar.colHeaderList.get(header.idx) == header) {
                            allColumnsToCopy.add(header.idx);
                        }
                    }
                }
            }

            IntList all = new IntList();
            for (int ai = 0, alen = allColumnsToCopy.size(); ai < alen; ai++) {
                int idx = allColumnsToCopy.get(ai);
                if (!(idx >= startCol && idx <= endCol) && !all.contain(idx)) {
                    all.add(idx);
                }
            }
            IntList.sort(all);

            for (int ai = 0, alen = all.size(); ai < alen; ai++) {
                this.copyCol(all.get(ai), rowHeightArrayToCopy.length, count - 1);
            }

            for (int ci = 0, clen = this.ePlanar.width(); ci < clen; ci++) {
                if (!(ci >= startCol && ci <= endCol) && !all.contain(ci)) {
                    this.mergeCol(ci, rowHeightArrayToCopy.length, count - 1);
                }
            }

        }
    }

    // 复制属性
    private FCellElement copyFceAttr(FCellElement fce) {
        // Copies only the template link and spans. The value is left empty unless a caller sets
        // it.
        FCellElement newfce = new FCellElement(fce.nce);
        newfce.rowSpan = fce.rowSpan;
        newfce.colSpan = fce.colSpan;
        return newfce;
    }

    /**
     * Moves countToCut rows starting at startCutRow beside rows rowToPaste onward, into `width`
     * new columns added on the right. With a grid 6 wide, rows 10 to 14 go to rows 0 to 4 at
     * columns 6 to 11. When fewer rows are moved than the band height, the rest of the band is
     * padded with structure-only copies of the last moved row.
     */
    private void cutRow(int startCutRow, int countToCut, int rowToPaste, int height, int width) {
        //0 记录右半部分的起点列，不然后面被影响
        int firstColumnToAdd = this.ePlanar.width();
        this.ePlanar.colHeaderList.addHeaders(firstColumnToAdd, width);
        //1 剪下并粘贴行对象
        List rowHeaderListToPaste = new ArrayList();
        for (int i = 0; i < countToCut; i++) {
            rowHeaderListToPaste.add(this.ePlanar.rowHeaderList.remove(startCutRow));
            // Heights leave with their rows; the new band shares the heights of the rows it sits
            // beside.
            this.rowHeightList.remove(startCutRow);
        }
        //2 遍历粘贴行的所有元素，重连
        PlanarElementList elementList = null;
        for (int ri = 0, rlen = rowHeaderListToPaste.size(); ri < rlen; ri++) {
            PlanarHeader header = this.ePlanar.rowHeaderList.get(rowToPaste + ri);
            PlanarHeader headerToPaste = (PlanarHeader) rowHeaderListToPaste.get(ri);
            elementList = headerToPaste.elementList;
            for (int ci = 0, clen = elementList.size(); ci < clen; ci++) {
                PlanarElement element = elementList.get(ci);
                element.row = header;
                // Moved elements keep their column offset, shifted into the new column block.
                element.col = this.ePlanar.colHeaderList.get(element.col.idx + firstColumnToAdd);
                header.elementList.add(element);
            }
        }
        if (elementList != null) {
            //3 如果有多出来的行，把尾部复制
            if (countToCut < height) {
                for (int ri = countToCut; ri < height; ri++) {
                    PlanarHeader header = this.ePlanar.rowHeaderList.get(rowToPaste + ri);
                    for (int ci = 0, clen = elementList.size(); ci < clen; ci++) {
                        PlanarElement element = elementList.get(ci);
                        if (element.val instanceof FCellElement) {
                            int rowIndex = header.idx;
                            int colIndex = element.getCol();
                            Object val = this.copyFceAttr((FCellElement) element.val);
                            Planar.setSpanCellElement(this.ePlanar, rowIndex, colIndex, (FCellElement) val);
                        }
                    }
                }
            }
        }

    }

    // 复制行
    private void copyRow(int rowIndex, int width, int times) {
        // The row is copied into a separate list first, because placing copies adds to the same
        // row being read.
        PlanarHeader header = this.ePlanar.rowHeaderList.get(rowIndex);
        PlanarElementList elementList = header.elementList;
        List elements = new ArrayList();
        elements.addAll(elementList.list);

        for (int ti = 1; ti <= times; ti++) {
            for (int ei = 0, elen = elements.size(); ei < elen; ei++) {
                PlanarElement element = (PlanarElement) elements.get(ei);
                if (element.val instanceof FCellElement) {
                    // Copy number ti goes width × ti columns to the right, in line with the band
                    // it repeats for.
                    int colIndex = element.getCol() + width * ti;
                    Object val = this.copyFceAttr((FCellElement) element.val);
                    ((FCellElement) val).value = ((FCellElement) element.val).value;
                    Planar.setSpanCellElement(this.ePlanar, rowIndex, colIndex, (FCellElement) val);
                }
            }
        }
    }

    // 合并Span单元格
    // 也要合并表格的Span类型元素
    private void mergeRow(int rowIndex, int width, int times) {
        PlanarHeader header = this.ePlanar.rowHeaderList.get(rowIndex);
        PlanarElementList elementList = header.elementList;
        PlanarElement element = elementList.getElementByColumn(width - 1);
        if (element != null) {
            SpanCellElement sce = null;
            if (element.val instanceof Span) {
                sce = ((Span) element.val).obj;
            } else if (element.val instanceof FCellElement) {
                sce = (FCellElement) element.val;
            }
            if (sce != null) {
                for (int c = width; c < width * (times + 1); c++) {
                    Span span = new Span(sce);
                    this.ePlanar.set(rowIndex, c, span, true);
                }
            }
        }

    }

    /**
     * Moves the columns from startCutCol onward into `height` new rows added at the bottom,
     * keeping each element's row offset. Only FCellElements are placed again; other elements in
     * the range are dropped. Column headers and widths are then removed, and a band narrower than
     * `width` is padded from the last moved column.
     */
    private void cutCol(int startCutCol, int countToCut, int colToPaste, int width, int height) {
        //0 记录右半部分的起点行，不然后面被影响
        int firstRowToAdd = this.ePlanar.height();
        this.ePlanar.rowHeaderList.addHeaders(firstRowToAdd, height);
        //1 剪下并记录行对象
        List elementListToPaste = new ArrayList();

        //2 准备拷贝最后一列
        List lastElementList = new ArrayList();
        for (int ri = 0, rheight = this.ePlanar.height(); ri < rheight; ri++) {
            PlanarElementList elementList = this.ePlanar.rowHeaderList.get(ri).elementList;
            for (int ci = 0; ci < elementList.size(); ci++) {
                PlanarElement element = elementList.get(ci);
                if (element.getCol() >= startCutCol && element.getCol() < startCutCol + countToCut - 1) {
                    elementListToPaste.add(elementList.remove(ci));
                    // The index steps back because removal shifts the rest of the row left.
                    ci--;
                } else if (element.getCol() == startCutCol + countToCut - 1) {
                    lastElementList.add(element);
                    elementListToPaste.add(elementList.remove(ci));
                    ci--;
                }
            }
        }
        for (int ei = 0, elen = elementListToPaste.size(); ei < elen; ei++) {
            PlanarElement element = (PlanarElement) elementListToPaste.get(ei);
            if (element.val instanceof FCellElement) {
                // 粘贴
                SpanCellElement sce = (FCellElement) element.val;
                int oRowIndex = element.getRow();
                int oColIndex = element.getCol();
                Planar.setSpanCellElement(this.ePlanar, oRowIndex + firstRowToAdd, oColIndex - startCutCol + colToPaste, sce);
            }
        }
        for (int i = 0; i < countToCut; i++) {
            this.ePlanar.colHeaderList.remove(startCutCol);
            this.columnWidthList.remove(startCutCol);
        }
        //3 如果有多出来的列，把尾部复制
        if (countToCut < width) {
            for (int i = countToCut; i < width; i++) {
                for (int ci = 0, clen = lastElementList.size(); ci < clen; ci++) {
                    PlanarElement element = (PlanarElement) lastElementList.get(ci);
                    if (element.val instanceof FCellElement) {
                        int rowIndex = element.getRow() + firstRowToAdd;
                        int colIndex = colToPaste + i;
                        Object val = this.copyFceAttr((FCellElement) element.val);
                        Planar.setSpanCellElement(this.ePlanar, rowIndex, colIndex, (FCellElement) val);
                    }
                }
            }
        }

    }

    // 复制列
    private void copyCol(int colIndex, int height, int times) {
        // Elements of the column are gathered before copying, since copies are placed in the same
        // column.
        List elementCopyList = new ArrayList();
        for (int ri = 0, rheight = this.ePlanar.height(); ri < rheight; ri++) {
            PlanarElement element = this.ePlanar.getElement(ri, colIndex);
            if (element != null) {
                elementCopyList.add(element);
            }
        }
        for (int ti = 1; ti <= times; ti++) {
            for (int ei = 0, elen = elementCopyList.size(); ei < elen; ei++) {
                PlanarElement element = (PlanarElement) elementCopyList.get(ei);
                if (element.val instanceof FCellElement) {
                    // Copy number ti goes height × ti rows below, in line with the band it repeats
                    // for.
                    int rowIndex = element.getRow() + height * ti;
                    Object val = this.copyFceAttr((FCellElement) element.val);
                    ((FCellElement) val).value = ((FCellElement) element.val).value;
                    Planar.setSpanCellElement(this.ePlanar, rowIndex, colIndex, (FCellElement) val);
                }
            }
        }
    }

    // 合并Span单元格
    // 也要合并表格的Span类型元素
    private void mergeCol(int colIndex, int height, int times) {
        PlanarElementList elementList = this.ePlanar.rowHeaderList.get(height - 1).elementList;
        PlanarElement element = elementList.getElementByColumn(colIndex);
        if (element != null) {
            SpanCellElement sce = null;
            if (element.val instanceof Span) {
                sce = ((Span) element.val).obj;
            } else if (element.val instanceof FCellElement) {
                sce = (FCellElement) element.val;
            }
            if (sce != null) {
                for (int r = height; r < height * (times + 1); r++) {
                    Span span = new Span(sce);
                    this.ePlanar.set(r, colIndex, span, true);
                }
            }
        }
    }

    /**
     * Returns the name space of the child calculator created in the constructor.
     */
    public NameSpace getCurrentNameSpace() {
        return this.calculator.getNameSpace();
    }

}
