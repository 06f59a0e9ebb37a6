package bof.complexreport.report.core;

import bof.complexreport.base.FRContext;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.ComparatorUtils;
import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.base.core.list.DoubleList;
import bof.complexreport.base.core.list.IntList;
import bof.complexreport.data.TableData;
import bof.complexreport.data.impl.NameTableData;
import bof.complexreport.data.util.function.AverageFunction;
import bof.complexreport.data.util.function.CountFunction;
import bof.complexreport.data.util.function.DataFunction;
import bof.complexreport.data.util.function.DateFunction;
import bof.complexreport.data.util.function.MaxFunction;
import bof.complexreport.data.util.function.MinFunction;
import bof.complexreport.data.util.function.NoneFunction;
import bof.complexreport.data.util.function.SumFunction;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.FloatElement;
import bof.complexreport.report.GroupReport;
import bof.complexreport.report.Margin;
import bof.complexreport.report.PaperSize;
import bof.complexreport.report.ReportConstants;
import bof.complexreport.report.ReportHF;
import bof.complexreport.report.ReportPage;
import bof.complexreport.report.ReportSettings;
import bof.complexreport.report.cellElement.CellGUIAttr;
import bof.complexreport.report.cellElement.Formula;
import bof.complexreport.report.core.headerfooter.ReportHFPaintable;
import bof.complexreport.report.core.paint.CellPaintElement;
import bof.complexreport.report.core.paint.PaintUtil;
import bof.complexreport.report.core.util.CellElementComparator;
import bof.complexreport.report.parameter.Parameter;
import bof.complexreport.report.render.DefaultFunctionRender;
import bof.complexreport.report.render.FunctionRender;
import bof.complexreport.report.script.Calculator;
import bof.complexreport.report.script.Primitive;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

/**
 * Iterates ReportPage objects that are produced on PageGenerateThread and consumed through hasNext
 * and next; both sides share the page-list queues and the flags enableGet, finishPageGenerate and
 * stopThread.
 */
public class GroupIterator implements Iterator {
    /**
     * Supplies the bands, row heights, cell elements, report settings and the GroupReportAttr
     * options read throughout generation and painting.
     */
    private GroupReport groupReport;

    // 参数对应的TableData的Map
    private Map parameterTableDataMap = null;

    /**
     * Renders a map of FUNCTION, SUMMARY and optionally PAGE or GROUP into the expression text
     * that collectFunctionList looks for inside formulas; that same text becomes the calculator
     * variable name of the matching summary.
     */
    private FunctionRender functionRender;
    /**
     * When true, executed bands grow their rows to the cells' preferred heights through
     * shrinkRowHeight before the final fit check; when false the design row heights are used
     * unchanged.
     */
    private boolean isShrink;

    /**
     * Single evaluation context for every formula: column values under both the bare and the
     * '$'-prefixed column name, parameters as '$' plus their name, the $$ counters and page
     * variables, summary results under their expression names and the inGroupOf flags. Values are
     * overwritten in place as rows and pages advance, so a cell sees whatever was set last before
     * it is executed.
     */
    private Calculator calculator;

    /**
     * Filtered data source read row by row through hasRow and getValueAt; released when the
     * generator thread is stopped.
     */
    private TableData tableData;

    /**
     * Column names in table order; index k matches column k of the table and of the row arrays,
     * and the group and summary indices point into this array.
     */
    private String[] columnNames;

    /**
     * Index of the row held in curRowDataArray; starts at -1 so the first read asks the table for
     * row 0.
     */
    private int curRowIndex = -1;
    /**
     * curRowDataArray holds the row being placed and lastRowDataArray the row before it;
     * getNextRowDataArray copies the current values into lastRowDataArray before reading, and
     * comparing the two on the group columns is how group breaks are found.
     */
    private Object[] curRowDataArray; // 当前rsmd数据
    private Object[] lastRowDataArray; // 上一个rsmd数据

    /**
     * Table column indices of the group columns, outermost level first: a change at level i closes
     * levels i and deeper. Never null after the constructor, which substitutes an empty array.
     */
    private int[] groupColumnIndices; // group 的 column index 组
    /**
     * Table column indices of the summary columns; position k lines up with the first index of
     * groupNameFunctionsArray and with grandNameFunctions, pageNameFunctions and the old* arrays.
     */
    private int[] summaryColumnIndices; // summary 的 column index 组

    /**
     * Per summary column and group level, the NameFunction objects for group-scoped expressions
     * found in formulas, each name at most once per list. The lists of the breaking level and all
     * deeper levels are reset when their groups reopen.
     */
    private List[][] groupNameFunctionsArray; // 根据group summary 存放 SubNameFunction 数组的

    // 引用，第1维代表summary，第2维代表group
    private List[] grandNameFunctions; // 根据grand summary 存放 SubNameFunction 数组的引用
    /**
     * Per summary column, the page-scoped NameFunction objects; reset and republished whenever a
     * new page list is generated, so their results cover the rows of the current page.
     */
    private List[] pageNameFunctions; // pageNameFunctions;

    // groupHeader 中 Summary 的ce，处理过程中会出现summary最终结果为error的情况
    private Map groupHeaderSummaryMap = new HashMap();

    /**
     * Group summaries built from the report's sub data functions, indexed [summary][group level]
     * and named '$$' plus the summary column name; fed with every row like the expression-based
     * functions and reset from the breaking level inward.
     */
    private NameFunction[][] oldGroupSummaryArray;
    /**
     * Grand summaries named '$$$' plus the summary column name, built from the grand data
     * functions; a slot stays null when its function could not be cloned.
     */
    private NameFunction[] oldGrandSummarys;
    /**
     * Page summaries built from clones of the grand data functions and named '$$$' plus the
     * summary column name, but reset at every new page list.
     */
    private NameFunction[] oldPageSummarys;

    /**
     * Design row heights of each band, taken from the report's row heights in band order by the
     * constructor; they are passed to the page list as they are unless shrinking enlarges a copy.
     */
    private DoubleList defaultReportHeaderRowHeightList = new DoubleList();

    private DoubleList defaultPageHeaderRowHeightList = new DoubleList();
    /**
     * Group header row heights keyed by Integer group column index, the same keys used by
     * groupHeaderCellElementHash.
     */
    private Hashtable defaultGroupHeaderRowHeightHash = new Hashtable();
    private DoubleList defaultDetailRowHeightList = new DoubleList();

    /**
     * Group footer row heights keyed by Integer group column index; read for each break inside the
     * row loop and again when all groups close at the end.
     */
    private Hashtable defaultGroupFooterRowHeightHash = new Hashtable();
    private DoubleList defaultPageFooterRowHeightList = new DoubleList();
    private DoubleList defaultReportFooterRowHeightList = new DoubleList();

    /**
     * Cloned cell elements of each band with their row rewritten to the row inside that band, so
     * the row indexes the band's own row height list; the report's own cells keep their rows.
     */
    private List reportHeaderCellElementList = new ArrayList();

    private List pageHeaderCellElementList = new ArrayList();
    /**
     * Group header cell lists keyed by Integer group column index; a level whose band has no rows
     * maps to an empty list.
     */
    private Hashtable groupHeaderCellElementHash = new Hashtable();

    private Hashtable groupFooterCellElementHash = new Hashtable();
    private List pageFooterCellElementList = new ArrayList();
    private List reportFooterCellElementList = new ArrayList();

    // 这个是没有执行过的cellElement的list，供makeupBlankDetail方法使用
    private List orgDetailElementList = new ArrayList();

    /**
     * Helpers for the float elements; painted onto the first ReportPage of the first list painted,
     * then set to null so they are painted once.
     */
    private List floatElementExecuteHelperList; // 悬浮元素

    /**
     * PageUtils flags telling whether the report header gets a page of its own (PAGE) or also
     * restarts page numbering (REPAGE); reportFooterPage holds the same for the report footer.
     */
    private int reportHeaderPage = PageUtils.NOPAGE;
    private int reportFooterPage = PageUtils.NOPAGE;
    /**
     * Page-break flag of each group level, applied after a footer of that level; zero-filled when
     * the report defines none.
     */
    private int[] groupPages = null;
    /**
     * Number of groups per level that must open before that level's groupPages flag is passed on;
     * groupIndices counts toward it and drops to 0 when a break is taken. With 3, a break is
     * requested after the third group, then after the sixth, and so on.
     */
    private int[] groupCountsToPage = null;

    private DynamicValueList columnWidthList;
    /**
     * Always starts with 0 and ends with the report's column count; each adjacent pair [start,
     * end) is one horizontal page. Widths 300, 300, 300 with a paint width of 700 give [0, 2, 3]:
     * columns 0 and 1 on the first page, column 2 on the second.
     */
    private IntList columnSepIndexList = new IntList(); // 分页时每页第一列的numbner,（1.1）分页预览时如果paper width 比report width 小，分页，（1.2）分列预览时如果一页宽度小于设置的column nubmer,分列。 最后一个值都要是report的width

    /**
     * Finished page lists waiting for next; element 0 is the list being handed out, and next
     * removes it only when it moves on to element 1.
     */
    private List groupReportPageLists = new CacheObjectList();
    /**
     * Holding area for finished lists when the report has group columns; emptied into
     * groupReportPageLists when the outermost group changes and at the end. setGroupHeaderSummary
     * runs just before each flush, writing the closing groups' results into their holders.
     */
    private List tmpReportPageLists = new LinkedList();

    /**
     * Page list being filled; one GroupReportPageList stands for one vertical page made of one
     * ReportPage per horizontal split.
     */
    private GroupReportPageList currentGroupReportPageList; // 当前页

    /**
     * Height available to bands on one page, in resolution units: paper height less top and bottom
     * margins and header and footer heights. Every fit check subtracts the height already used and
     * the page footer height from it.
     */
    private double paperPaintHeight;

    // 用于页眉页脚
    private ObjectInteger totalPageNumber = new ObjectInteger(0); // 用于存放总页数的cellElement
    /**
     * One page counter per numbering run: the first list registers the initial counter and each
     * REPAGE adds a new one. Page lists keep the index of their counter, and totalPageNumber
     * refers to the newest entry, to which every generated list adds its page count.
     */
    private List totalPageNumberList = new ArrayList();
    /**
     * Counter of the page list being painted.
     */
    private ObjectInteger paintTotalPageNumber = null;
    /**
     * Page number given to the first ReportPage of the next list generated; each list advances it
     * by its number of horizontal pages, and REPAGE resets it to the first page number.
     */
    private int pageNumber = 1;
    /**
     * Index, within groupReportPageLists.get(0), of the ReportPage last returned by next; -1 until
     * the first page is returned, and -1 is also what makes next paint that list.
     */
    private int nextPageIdxInPageList = -1;

    /**
     * Running row counters published as $$detail_number, $$groupDetail_number and
     * $$pageDetail_number. Each goes up when getNextRowDataArray reads a row, detail and page
     * counts also for padding rows in makeupBlankDetail; groupDetail_number drops to 1 at a group
     * break and pageDetail_number to 1 at a new page list.
     */
    private int detail_number = 0;
    private int groupDetail_number = 0;
    private int pageDetail_number = 0;

    /**
     * Calculator variable names 'inGroupOf' plus each group column name, one per level;
     * groupIndices counts the groups opened per level for the groupCountsToPage check.
     */
    private String[] inGroupOfColumns = new String[0];
    private int[] groupIndices = new int[0];

    // 页尾是否在页底
    private boolean pageFooterAtBottom = false;
    // 页尾是否打印在报表尾之后
    private boolean pageFooterAfterReportFooter = false;

    /**
     * Current generator thread; next replaces it with a new PageGenerateThread when it has
     * returned before finishing.
     */
    private Thread pageGenerateThread; // 生成ReportPage的线程

    /**
     * Set through setStopThread; the generator reads it at the top of each row, then releases the
     * table data and returns.
     */
    private boolean stopThread = false; // 停止线程标识

    // if first row
    boolean firstRow = true;

    /**
     * Gate for hasNext: false when a formula uses $$totalPage_number, so the consumer waits until
     * generation has finished and the total is known; the generator sets it true at the end.
     */
    private boolean enableGet = true;

    /**
     * True when any cell formula contains $$totalPage_number; it switches off the generator's
     * pause on a long queue and switches on the replacement of the placeholder while painting.
     */
    private boolean hasTotalPageCell = false;

    /**
     * Set once the generator has handled all rows and queued the last list; until then hasNext
     * keeps waiting on an empty queue and next may restart the thread.
     */
    private boolean finishPageGenerate = false;
    // 是否最后输出

    private boolean checkOutResult = false;

    /**
     * Mutable holder set into the calculator for summaries shown in group headers;
     * setGroupHeaderSummary updates the holders kept in groupHeaderSummaryMap in place, and
     * toString reports whatever object the holder has at that moment.
     */
    private static class Value implements Serializable {
        Object obj;

        public void setObj(Object obj) {
            this.obj = obj;
        }

        public String toString() {
            return obj.toString();
        }

        public Value(Object obj) {
            this.obj = obj;
        }
    }

    /**
     * Marker value for the cells of padding detail rows made by makeupBlankDetail; paintReportPage
     * compares paint values with BLANK by identity and prints an empty string instead. Any two
     * Blank instances are equal.
     */
    static class Blank implements Serializable {
        public boolean equals(Object obj) {
            return obj instanceof Blank;
        }

        public String toString() {
            return "";
        }

        /**
         * Returns the shared instance on deserialization, so a Blank read back from a stream is
         * still identical to BLANK and the identity check in paintReportPage still matches it.
         */
        private Object readResolve() {
            return blank;
        }

        private final static Blank blank = new Blank();
    }

    /**
     * Generator: handles rows from curRowDataArray onward, opening and closing groups and placing
     * bands, then adds the closing group footers and the report footer and queues the last list.
     * Everything it needs between rows lives in GroupIterator fields, so a new instance started by
     * next carries on where an earlier one returned.
     */
    class PageGenerateThread extends Thread {
        public void run() {
            // Clears any earlier stop request so that a restarted generator runs.
            stopThread = false;

            while (true) {
                // Stop request: release the table and return without setting finishPageGenerate.
                if (stopThread) {
                    try {
                        tableData.release();
                    } catch (Exception e) {
                        FRCoreContext.log(e);
                    }
                    return;
                }

                // 如果没选择显示总页数，则检测一下输出的待显示页面数量是否过高
                if (groupReportPageLists.size() > 40 && !hasTotalPageCell) {
                    // Pause: with more than 40 lists waiting and no total-page cell needing the
                    // full count, the thread returns at the top of a row. That row is already read
                    // but not placed, and the top of the loop recomputes the group break from
                    // curRowDataArray and lastRowDataArray, so a thread started later by next
                    // resumes exactly here.
                    FRContext
                            .getFRContext()
                            .getLogger()
                            .log(Level.INFO,
                                    "stop for too much idle pages");
                    return;
                }

                // curRowDataArray is null only when the table had no rows and hide-detail is set;
                // otherwise getNextRowDataArray supplies a row of Primitive.NULL values and one
                // detail block is still placed.
                if (curRowDataArray == null) {
                    break;
                }

                // After the break scan, i is the outermost group level whose value differs from
                // the previous row, or groupColumnIndices.length when none does; levels i and
                // deeper are then closed and reopened.
                int i;
                int level;
                // 非第一行
                if (!firstRow) {
                    // 设置groupdetaill——number是 index为0或1
                    for (i = 0; groupColumnIndices != null
                            && i < groupColumnIndices.length; i++) {
                        // Example: group columns region then city, previous row (East, A), current
                        // row (East, B): level 0 matches and level 1 differs, so i is 1 and only
                        // the city group restarts.
                        int idx = groupColumnIndices[i];
                        if (!ComparatorUtils.equals(curRowDataArray[idx],
                                lastRowDataArray[idx])) {
                            groupDetail_number = 1;
                            break;
                        }
                    }

                    // Publish the new row's values before any header is executed, so group header
                    // formulas show the group being opened.
                    setColumnNameValue(curRowDataArray);

                    if (i < groupColumnIndices.length) {
                        groupDetail_number = 1;
                    }
                    setGroupDetailNumber();

                    // Write the current function results into the group header holders before
                    // resetGroupHeaderSummary replaces the holders of the closing levels and
                    // resetGroupSummary clears their functions; after those two calls the closing
                    // groups' totals are gone.
                    setGroupHeaderSummary();

                    // 属于组的头，就可以肯定是0

                    if (i == 0) {
                        // An outermost change closes every group, so the held lists are released
                        // to the consumer. Next, resetGroupHeaderSummary(i) gives the reopening
                        // levels fresh holders starting at 0, which the headers placed below will
                        // read.
                        groupReportPageLists.addAll(tmpReportPageLists);
                        tmpReportPageLists.clear();
                    }
                    // 根据计算出来的数据hash和groupiterator中的hash，进行更新
                    resetGroupHeaderSummary(i);

                    // add group header

                    if (groupColumnIndices != null) {
                        // Headers are placed outer to inner from level i; groupIndices[level]
                        // counts the groups opened at that level since its last reset.
                        for (level = i; level < groupColumnIndices.length; level++) {
                            // group Counts
                            groupIndices[level]++;
                            // set group celllements
                            int idx = groupColumnIndices[level];
                            List groupHeaderCellElementList = (List) groupHeaderCellElementHash
                                    .get(new Integer(idx));
                            DoubleList groupHeaderRowHeightList = (DoubleList) defaultGroupHeaderRowHeightHash
                                    .get(new Integer(idx));
                            addGroupCellElementListToReportPage(
                                    groupHeaderCellElementList,
                                    groupHeaderRowHeightList, false, 0);
                        }
                    }

                    // set in group variable
                    for (level = i; level < groupColumnIndices.length; level++) {
                        // Mark the reopened levels as active for formulas; outer levels keep their
                        // earlier flag.
                        try {
                            calculator.set(inGroupOfColumns[level], Boolean.TRUE);
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    }

                    // Clear the running functions of the reopened levels and republish, so their
                    // group summaries start from this row; this comes after the headers, which
                    // read the holders instead.
                    resetGroupSummary(i);
                    setGroupSummary();

                } else {
                    // First row: every level opens, there is no previous row to compare and
                    // nothing to flush.
                    firstRow = false;
                    setColumnNameValue(curRowDataArray);
                    resetGroupHeaderSummary(0);

                    // group counts
                    // 在某一个groupof 结束后 groupindex + 1，并且进行下面0到groupindex的所有groupheader的输出
                    for (i = 0; groupColumnIndices != null
                            && i < groupColumnIndices.length; i++) {
                        // All levels are counted and get their headers, outermost first.
                        groupIndices[i]++;

                        // add group cell elementcs

                        // set group celllements
                        int idx = groupColumnIndices[i];
                        List groupHeaderCellElementList = (List) groupHeaderCellElementHash
                                .get(new Integer(idx));
                        DoubleList groupHeaderRowHeightList = (DoubleList) defaultGroupHeaderRowHeightHash
                                .get(new Integer(idx));
                        addGroupCellElementListToReportPage(
                                groupHeaderCellElementList,
                                groupHeaderRowHeightList, false, 0);
                    }

                    // set in group
                    for (i = 0; i < inGroupOfColumns.length; i++) {
                        // All levels start inside a group.
                        try {
                            calculator.set(inGroupOfColumns[i], Boolean.TRUE);
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    }
                }

                // The counters were already advanced when this row was read; these calls only
                // publish them for the detail cells.
                setDetailNumber();
                setGroupDetailNumber();
                setPageDetailNumber();

                // 添加一行
                addDetailCellElementListToReportPage(orgDetailElementList,
                        defaultDetailRowHeightList);

                // 计算输出group footer的分组依据,如果发现下一条的和这一条的不一样，则需要输出
                if (getNextRowDataArray()) {
                    // The next row is now read, so lastRowDataArray holds the row just placed;
                    // this scan finds the outermost level whose group ends with it, leaving i at
                    // groupColumnIndices.length when none ends. With no next row the loop ends and
                    // all groups are closed below it.
                    for (i = 0; groupColumnIndices != null
                            && i < groupColumnIndices.length; i++) {
                        int idx = groupColumnIndices[i];
                        if (!ComparatorUtils.equals(curRowDataArray[idx],
                                lastRowDataArray[idx])) {
                            groupDetail_number = 1;
                            break;
                        }
                    }
                } else {
                    break;
                }

                // set in group
                for (level = groupColumnIndices.length - 1; level >= i; level--) {
                    try {
                        calculator.set(inGroupOfColumns[level], Boolean.FALSE);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }

                // Footers go from the deepest level out to level i. 0 is passed as the page
                // argument until the level has opened groupCountsToPage[level] groups; from then
                // on groupPages[level] is passed, which addGroupExecuted uses to pad blank details
                // and, for REPAGE, to restart numbering.
                if (groupColumnIndices != null) {
                    boolean newPage = true;
                    for (level = groupColumnIndices.length - 1; level >= i; level--) {
                        int idx = groupColumnIndices[level];
                        List groupFooterCellElementList = (List) groupFooterCellElementHash
                                .get(new Integer(idx));
                        DoubleList groupFooterRowHeightList = (DoubleList) defaultGroupFooterRowHeightHash
                                .get(new Integer(idx));
                        addGroupCellElementListToReportPage(
                                groupFooterCellElementList,
                                groupFooterRowHeightList,
                                true,
                                groupIndices[level] < groupCountsToPage[level] ? 0
                                        : groupPages[level]);

                        // newPage mirrors check() on the list after the footer was added; a new
                        // list is started only when it is true, the level's flag is PAGE or REPAGE
                        // and its count has reached groupCountsToPage, and the count of that level
                        // then restarts at 0.
                        if (currentGroupReportPageList.check()) {
                            newPage = true;
                        } else {
                            newPage = false;
                        }

                        if ((groupPages[level] == PageUtils.PAGE || groupPages[level] == PageUtils.REPAGE)
                                && newPage
                                && groupIndices[level] >= groupCountsToPage[level]) {
                            currentGroupReportPageList = generateNewGroupReportPageList();
                            groupIndices[level] = 0;
                        }

                        // Levels deeper than i belonged to a parent group that also closed, so
                        // their counts restart; level i keeps counting because its parent stays
                        // open.
                        if (level > i) {
                            groupIndices[level] = 0;
                        }
                    }
                }

                // Fixed rows per page: once the current list holds as many detail rows as
                // getPageBreakAfterDetailRepeatTimes, a new list is started before the next row is
                // placed.
                int times = groupReport.getGroupReportAttr()
                        .getPageBreakAfterDetailRepeatTimes();
                if (times == currentGroupReportPageList.getDetailRowNumber()) {
                    currentGroupReportPageList = generateNewGroupReportPageList();
                }
            }

            // End of data: bring the group header holders up to the final results of the groups
            // about to close.
            setGroupHeaderSummary();

            // checkOutResult lets setGrandSummary and compateGrandSummary publish real grand
            // totals even when isOnlyLastShowGrand has hidden them so far.
            checkOutResult = true;
            setGrandSummary();

            // Pad the last page with blank detail rows before the closing footers, if the report
            // asks for it.
            makeupBlankDetail(currentGroupReportPageList);

            // set in group
            for (int i = 0; i < inGroupOfColumns.length; i++) {
                // All groups close at the end.
                try {
                    calculator.set(inGroupOfColumns[i], Boolean.FALSE);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }

            // 最后一个Group结束
            double totalHeightLeft = 0;
            // totalHeightLeft starts as the height of every group footer plus the report footer
            // and drops by each footer once it is placed. When it equals the footer about to be
            // placed, nothing follows that footer, and lastElement keeps its page break from
            // opening an extra list. Example: inner footer 20, outer 30, no report footer: 50,
            // then 30, so only the outer footer counts as last.
            for (int i = groupColumnIndices.length - 1; i >= 0; i--) {
                int idx = groupColumnIndices[i];
                totalHeightLeft += ((DoubleList) defaultGroupFooterRowHeightHash
                        .get(new Integer(idx))).toSum();
            }
            totalHeightLeft += defaultReportFooterRowHeightList.toSum();

            boolean lastElement = false;
            for (int i = groupColumnIndices.length - 1; i >= 0; i--) {
                int idx = groupColumnIndices[i];
                List groupFooterCellElementList = (List) groupFooterCellElementHash
                        .get(new Integer(idx));
                DoubleList groupFooterRowHeightList = (DoubleList) defaultGroupFooterRowHeightHash
                        .get(new Integer(idx));
                if (totalHeightLeft == groupFooterRowHeightList.toSum()) {
                    lastElement = true;
                }
                // Same page argument rule as for the footers inside the row loop.
                addGroupCellElementListToReportPage(
                        groupFooterCellElementList, groupFooterRowHeightList,
                        true, groupIndices[i] < groupCountsToPage[i] ? 0
                                : groupPages[i]);

                // Unlike the footers inside the loop, this break does not test groupCountsToPage
                // and does not reset groupIndices.
                if ((groupPages[i] == PageUtils.PAGE || groupPages[i] == PageUtils.REPAGE)
                        && currentGroupReportPageList.check() && !lastElement) {
                    currentGroupReportPageList = generateNewGroupReportPageList();
                }

                // REPAGE starts a fresh numbering run: lists generated after this count under a
                // new counter and begin again at the first page number.
                if (groupPages[i] == PageUtils.REPAGE) {
                    totalPageNumber = new ObjectInteger(0);
                    totalPageNumberList.add(totalPageNumber);
                    pageNumber = groupReport.getReportSettings()
                            .getFirstPageNumber();
                }

                totalHeightLeft = totalHeightLeft - groupFooterRowHeightList.toSum();
            }

            // Stays true unless the report footer placed the page footer itself.
            boolean needPageFooter = true;
            // 最后一页输出
            // report footer
            if (defaultReportFooterRowHeightList.size() > 0) {
                // 如果总要另起一页
                if (reportFooterPage == PageUtils.PAGE
                        || reportFooterPage == PageUtils.REPAGE) {
                    // With PAGE or REPAGE for the report footer, a new list is started when
                    // check() on the current one is true; REPAGE also restarts numbering.
                    if (currentGroupReportPageList.check()) {
                        currentGroupReportPageList = generateNewGroupReportPageList();
                    }

                    if (reportFooterPage == PageUtils.REPAGE) {
                        totalPageNumber = new ObjectInteger(0);
                        totalPageNumberList.add(totalPageNumber);
                        pageNumber = groupReport.getReportSettings()
                                .getFirstPageNumber();
                    }
                }

                // pageFooter
                needPageFooter = addReportFooterCellElementListToReportPage(
                        reportFooterCellElementList,
                        defaultReportFooterRowHeightList);
            }

            // 添加最后一页最后一列
            dealWithCurrentReportPageList(true, needPageFooter);

            // Set the final count of the current numbering run to the last page number of the
            // closing list; the pages of this run read it through the shared counter when painted.
            totalPageNumber.setValue(currentGroupReportPageList
                    .getLastPageNumber());

            // Hand over any lists still held back.
            groupReportPageLists.addAll(tmpReportPageLists);
            tmpReportPageLists.clear();

            // Tells the consumer that generation is over: hasNext may now return false on an empty
            // queue, and a report with $$totalPage_number stops waiting.
            finishPageGenerate = true;

            enableGet = true;
        }
    }

    /**
     * Prepares everything generation needs and starts the generator, returning as soon as the
     * thread runs. allParameters become calculator variables named '$' plus the parameter name,
     * and parameterTableDataMap is read only to resolve a NameTableData source by name.
     */
    public GroupIterator(GroupReport groupReport, Map parameterTableDataMap,
            Parameter[] allParameters) {
        this.groupReport = groupReport;

        this.parameterTableDataMap = parameterTableDataMap;

        // 先初始化并执行一次BSH脚本
        this.calculator = new Calculator(this.groupReport);
        // The calculator exists before the script runs; the column, counter and summary variables
        // are set later, after the bands are read.
        BSHUtils.executeScript(this.groupReport);

        // A report without its own render uses DefaultFunctionRender, so collectFunctionList
        // always has one.
        functionRender = this.groupReport.getFuntionRender();
        if (functionRender == null) {
            functionRender = new DefaultFunctionRender();
        }

        isShrink = this.groupReport.getReportSettings()
                .isShrinkRowHeightToFitContent();
        int i;
        // 检测报表是否存在总页数，如果存在，则stop generate pages
        for (int size = groupReport.getCellElementCount(), index = 0; index < size; index++) {
            CellElement cellElement = groupReport.getCellElement(index);
            Object value = cellElement.getValue();
            if (value instanceof Formula) {
                String formulaString = ((Formula) value).getContent();
                if (formulaString.indexOf("$$totalPage_number") != -1) {
                    enableGet = false;
                    hasTotalPageCell = true;
                    break;
                }
            }
        }
        // 悬浮元素
        this.floatElementExecuteHelperList = ReportHelper
                .calculateLastColRowAndFlowElementExecuteHelper(this.groupReport);

        // 页尾是否在页底
        this.pageFooterAtBottom = this.groupReport.getGroupReportAttr()
                .isPageFooterAtBottom();
        // 页尾是否打印在报表尾之后
        this.pageFooterAfterReportFooter = this.groupReport
                .getGroupReportAttr().isPageFooterAfterReportFooter();
        // A footer pinned to the page bottom is also placed after the report footer.
        if (this.pageFooterAtBottom) {
            this.pageFooterAfterReportFooter = true;
        }

        // Missing arrays are replaced by empty ones, and the page-break arrays below by
        // zero-filled ones of the group count, so later code indexes them by level without null
        // checks.
        this.groupColumnIndices = this.groupReport.getGroupColumnIndexs();
        if (this.groupColumnIndices == null) {
            this.groupColumnIndices = new int[0];
        }

        // summary column index array
        this.summaryColumnIndices = this.groupReport.getSummaryColumnIndexs();
        if (this.summaryColumnIndices == null) {
            this.summaryColumnIndices = new int[0];
        }
        // report Header/Footer 是否另起一页开始
        reportHeaderPage = this.groupReport.getGroupReportAttr()
                .getReportHeaderPage();
        reportFooterPage = this.groupReport.getGroupReportAttr()
                .getReportFooterPage();
        // group 是否另起一页开始 和 到达几break一页
        this.groupPages = this.groupReport.getGroupPages();
        if (groupPages == null) {
            groupPages = new int[this.groupColumnIndices.length];
        }

        this.groupCountsToPage = this.groupReport.getGroupCounts();
        if (this.groupCountsToPage == null) {
            groupCountsToPage = new int[this.groupColumnIndices.length];
        }

        // 生成groupNameFunctionInfo 的空数组
        if (summaryColumnIndices != null) {
            // Lists are allocated for every summary column and group level before any formula is
            // scanned; collectFunctionList fills them.
            if (groupColumnIndices != null) {
                groupNameFunctionsArray = new List[summaryColumnIndices.length][groupColumnIndices.length];
                for (i = 0; i < groupNameFunctionsArray.length; i++) {
                    for (int j = 0; j < groupNameFunctionsArray[i].length; j++) {
                        groupNameFunctionsArray[i][j] = new ArrayList();
                    }
                }
            }
            // 以上是Summary & Group的，下面两个是没有Group的，只有page 和 grand
            pageNameFunctions = new List[summaryColumnIndices.length];
            for (i = 0; i < pageNameFunctions.length; i++) {
                pageNameFunctions[i] = new ArrayList();
            }
            grandNameFunctions = new List[summaryColumnIndices.length];
            for (i = 0; i < grandNameFunctions.length; i++) {
                grandNameFunctions[i] = new ArrayList();
            }

        }

        // A named table is replaced by the table registered under that name in
        // parameterTableDataMap, and the result is then passed through the report's filter.
        tableData = this.groupReport.getTableData();
        if (tableData instanceof NameTableData) {
            tableData = (TableData) this.parameterTableDataMap
                    .get(((NameTableData) this.tableData).getName());
        }

        // 通过filter过滤表数据
        tableData = GroupReportHelper.getFilteredTableData(tableData,
                this.groupReport);

        columnNames = GroupReportHelper.getColumnNames(this.groupReport);

        // Builds the 'inGroupOf' variable name of each level and a zeroed groupIndices of the same
        // length.
        if (groupColumnIndices != null) {
            int len = groupColumnIndices.length;
            inGroupOfColumns = new String[len];
            for (int idx = 0; idx < len; idx++) {
                inGroupOfColumns[idx] = "inGroupOf"
                        + columnNames[groupColumnIndices[idx]];
            }

            groupIndices = new int[len];
        }

        // Parameters are stored as '$' plus their name; a failing set is logged and the remaining
        // parameters are still set.
        for (int paramIndex = 0, len = allParameters.length; paramIndex < len; paramIndex++) {
            try {
                calculator.set("$" + allParameters[paramIndex].getName(), allParameters[paramIndex].getValue());
            } catch (Exception exception) {
                FRCoreContext.log(exception);
            }
        }

        ReportSettings rss = this.groupReport.getReportSettings();

        PaperSize paperSize = rss.getPaperSize();

        double paperWidth = paperSize.getWidth();
        double paperHeight = paperSize.getHeight();

        // 横向打印时宽高互换
        if (rss.getOrientation() == ReportConstants.LANDSCAPE
                && paperSize.getWidth() < paperSize.getHeight()) {
            // Landscape with a portrait paper size swaps the sides; for example 8.5 by 11 becomes
            // 11 wide and 8.5 high.
            paperWidth = Math.max(paperSize.getWidth(), paperSize.getHeight());
            paperHeight = Math.min(paperSize.getWidth(), paperSize.getHeight());
        }

        // Paint width and height are paper size less the margins (and, for the height, the header
        // and footer heights), multiplied by the resolution.
        double paperPaintWidth = (paperWidth - rss.getMargin().getLeft() - rss
                .getMargin().getRight())
                * rss.getResolution();
        paperPaintHeight = (paperHeight - rss.getMargin().getTop()
                - rss.getMargin().getBottom() - rss.getHeaderHeight() - rss
                .getFooterHeight()) * rss.getResolution();

        // 计算每页分离的index
        columnWidthList = ReportHelper.getColumnWidthList(this.groupReport);
        // Split columns into horizontal pages: a column starts a new page when adding its width to
        // the running sum would exceed the paint width; the final entry is the column count.
        columnSepIndexList.add(0);

        int reportColumnCount = this.groupReport.getLastColumn() + 1;
        double tmpSumColumnWidth = 0d;
        for (i = 0; i < reportColumnCount; i++) {
            double tmpColumnWidth = columnWidthList.get(i);
            if (tmpSumColumnWidth + tmpColumnWidth > paperPaintWidth) {
                columnSepIndexList.add(i);
                tmpSumColumnWidth = 0d;
            }
            tmpSumColumnWidth += tmpColumnWidth;
        }
        columnSepIndexList.add(reportColumnCount);

        // rowIndex walks the report's row heights band by band: report header, page header, group
        // headers outer to inner, detail, group footers inner to outer, page footer, report
        // footer. The loops below keep this order so each band reads its own heights.
        int rowIndex = -1;
        int reportHeaderRowCount = groupReport.getReportHeaderRowCount();

        for (i = 0; i < reportHeaderRowCount; i++) {
            rowIndex++;
            defaultReportHeaderRowHeightList.add(ReportHelper.getRowHeightList(
                    this.groupReport).get(rowIndex));
            CellElementRow cellElementRow = GroupReportHelper
                    .getReportHeaderCERow(groupReport, i);
            if (cellElementRow != null) {
                for (int j = 0, len = cellElementRow.count(); j < len; j++) {
                    CellElement cellElement = cellElementRow.getCellElement(j);
                    if (cellElement != null) {
                        // Formulas are scanned for summary expressions without their first
                        // character; the scan is plain text matching.
                        if (cellElement.getValue() instanceof Formula) {
                            collectFunctionList(((Formula) cellElement
                                    .getValue()).getContent().substring(1));
                        }
                        try {
                            // The clone gets the row within its band; the report's own cell keeps
                            // its row.
                            cellElement = (CellElement) cellElement.clone();
                            cellElement.setRow(i);
                            this.reportHeaderCellElementList.add(cellElement);
                        } catch (CloneNotSupportedException e) {
                            FRCoreContext.log(e);
                        }
                    }
                }
            }
        }

        // paint Page Header
        int pageHeaderRowCount = groupReport.getPageHeaderRowCount();
        for (i = 0; i < pageHeaderRowCount; i++) {
            rowIndex++;
            defaultPageHeaderRowHeightList.add(ReportHelper.getRowHeightList(
                    this.groupReport).get(rowIndex));
            CellElementRow cellElementRow = GroupReportHelper
                    .getPageHeaderCERow(groupReport, i);
            if (cellElementRow != null) {
                for (int j = 0, len = cellElementRow.count(); j < len; j++) {
                    CellElement cellElement = cellElementRow.getCellElement(j);
                    if (cellElement != null) {
                        if (cellElement.getValue() instanceof Formula) {
                            collectFunctionList(((Formula) cellElement
                                    .getValue()).getContent().substring(1));
                        }
                        try {
                            cellElement = (CellElement) cellElement.clone();
                            cellElement.setRow(i);
                            pageHeaderCellElementList.add(cellElement);
                        } catch (CloneNotSupportedException e) {
                            FRCoreContext.log(e);
                        }
                    }
                }
            }
        }

        // paint Group header
        if (groupColumnIndices != null && groupColumnIndices.length > 0) {
            // One header block per group level, stored under its group column index.
            for (i = 0; i < groupColumnIndices.length; i++) {
                int size = groupReport.getGroupHeaderRowCount(groupColumnIndices[i]);
                DoubleList groupHeaderRowHeightDoubleList = new DoubleList();
                List groupHeaderCellElementList = new ArrayList();

                for (int ii = 0; ii < size; ii++) {
                    rowIndex++;
                    groupHeaderRowHeightDoubleList.add(ReportHelper
                            .getRowHeightList(this.groupReport).get(
                                    rowIndex));
                    CellElementRow cellElementRow = GroupReportHelper
                            .getGroupHeaderCERow(groupReport, groupColumnIndices[i], ii);
                    if (cellElementRow != null) {
                        for (int j = 0, len = cellElementRow.count(); j < len; j++) {
                            CellElement cellElement = cellElementRow.getCellElement(j);
                            if (cellElement != null) {
                                if (cellElement.getValue() instanceof Formula) {
                                    collectFunctionList(((Formula) cellElement
                                            .getValue()).getContent()
                                            .substring(1));
                                }
                                try {
                                    cellElement = (CellElement) cellElement
                                            .clone();
                                    cellElement.setRow(ii);
                                    groupHeaderCellElementList
                                            .add(cellElement);
                                } catch (CloneNotSupportedException e) {
                                    FRCoreContext.log(e);
                                }
                            }
                        }
                    }
                }
                this.defaultGroupHeaderRowHeightHash.put(new Integer(
                        groupColumnIndices[i]),
                        groupHeaderRowHeightDoubleList);
                this.groupHeaderCellElementHash.put(new Integer(
                        groupColumnIndices[i]),
                        groupHeaderCellElementList);
            }
        }

        // paint detail
        for (int i2 = 0, size = groupReport.getDetailRowCount(); i2 < size; i2++) {
            // Detail rows: each cell is cloned and given its row within the detail band; rowIndex
            // advances once per detail row, after its cells.
            CellElementRow cellElementRow = GroupReportHelper.getDetailCERow(
                    this.groupReport, i2);

            for (int j = 0, len = cellElementRow.count(); j < len; j++) {
                CellElement cellElement = cellElementRow.getCellElement(j);
                try {
                    cellElement = (CellElement) cellElement.clone();
                } catch (CloneNotSupportedException e) {
                    FRCoreContext.log(e);
                }
                cellElement.setRow(i2);
                Object addedCellElement = cellElement;
                Object value = cellElement.getValue();
                // A formula whose whole text is a column name or '$' plus a column name is wrapped
                // in GroupFormulaColumnIndex with that column's index, and executeCellElementList
                // copies the row value in directly instead of evaluating it. For columns [id,
                // amount], '$amount' becomes index 1. Only the other formulas are scanned for
                // summary expressions.
                if (value != null && value instanceof Formula) {
                    String formulaContent = ((Formula) value).getContent().substring(1).trim();
                    if (formulaContent.length() > 0) {
                        for (int idx = 0; idx < this.columnNames.length; idx++) {
                            String columnName = this.columnNames[idx];
                            if (ComparatorUtils.equals(columnName, formulaContent) || ComparatorUtils
                                    .equals("$" + columnName, formulaContent)) {
                                addedCellElement = new GroupFormulaColumnIndex(cellElement, idx);
                                break;
                            }
                        }
                    }
                    if (!(addedCellElement instanceof GroupFormulaColumnIndex)) {
                        collectFunctionList(formulaContent);
                    }
                }
                orgDetailElementList.add(addedCellElement);
            }

            rowIndex++;
            defaultDetailRowHeightList.add(ReportHelper.getRowHeightList(
                    this.groupReport).get(rowIndex));

        }

        // Sorted row-first so the detail block's cells are executed and laid out in row order.
        Collections.sort(orgDetailElementList, CellElementComparator
                .getRowFirstComparator());

        // paint Group footer
        if (groupColumnIndices != null && groupColumnIndices.length > 0) {
            // Footers are read from the innermost level outward, matching their order in the
            // report's rows.
            for (i = groupColumnIndices.length - 1; i >= 0; i--) {
                int size = groupReport.getGroupFooterRowCount(groupColumnIndices[i]);
                DoubleList groupFooterRowHeightList = new DoubleList();

                List groupFooterCellElementList = new ArrayList();

                for (int ii = 0; ii < size; ii++) {
                    rowIndex++;
                    groupFooterRowHeightList.add(ReportHelper
                            .getRowHeightList(this.groupReport).get(
                                    rowIndex));
                    CellElementRow cellElementRow = GroupReportHelper
                            .getGroupFooterCERow(groupReport, groupColumnIndices[i], ii);
                    if (cellElementRow != null) {
                        for (int j = 0, len = cellElementRow.count(); j < len; j++) {
                            CellElement cellElement = cellElementRow.getCellElement(j);
                            if (cellElement != null) {
                                if (cellElement.getValue() instanceof Formula) {
                                    collectFunctionList(((Formula) cellElement
                                            .getValue()).getContent()
                                            .substring(1));
                                }
                                try {
                                    cellElement = (CellElement) cellElement
                                            .clone();
                                    cellElement.setRow(ii);
                                    groupFooterCellElementList
                                            .add(cellElement);
                                } catch (CloneNotSupportedException e) {
                                    FRCoreContext.log(e);
                                }
                            }
                        }
                    }
                }
                this.defaultGroupFooterRowHeightHash.put(new Integer(
                        groupColumnIndices[i]),
                        groupFooterRowHeightList);

                groupFooterCellElementHash.put(new Integer(
                        groupColumnIndices[i]),
                        groupFooterCellElementList);
            }
        }

        // paint Page footer
        int footerRowCount = groupReport.getPageFooterRowCount();
        for (i = 0; i < footerRowCount; i++) {
            rowIndex++;
            defaultPageFooterRowHeightList.add(ReportHelper.getRowHeightList(
                    this.groupReport).get(rowIndex));
            CellElementRow cellElementRow = GroupReportHelper
                    .getPageFooterCERow(groupReport, i);
            if (cellElementRow != null) {
                for (int j = 0, len = cellElementRow.count(); j < len; j++) {
                    CellElement cellElement = cellElementRow.getCellElement(j);
                    if (cellElement != null) {
                        if (cellElement.getValue() instanceof Formula) {
                            collectFunctionList(((Formula) cellElement
                                    .getValue()).getContent().substring(1));
                        }
                        try {
                            cellElement = (CellElement) cellElement.clone();
                            cellElement.setRow(i);
                            pageFooterCellElementList.add(cellElement);
                        } catch (CloneNotSupportedException e) {
                            FRCoreContext.log(e);
                        }
                    }
                }
            }
        }

        // paint report footer
        int grandFooterRowCount = groupReport.getReportFooterRowCount();
        for (i = 0; i < grandFooterRowCount; i++) {
            rowIndex++;
            defaultReportFooterRowHeightList.add(ReportHelper
                    .getRowHeightList(this.groupReport).get(rowIndex));
            CellElementRow cellElementRow = GroupReportHelper
                    .getReportFooterCERow(groupReport, i);
            if (cellElementRow != null) {
                for (int j = 0, len = cellElementRow.count(); j < len; j++) {
                    CellElement cellElement = cellElementRow.getCellElement(j);
                    if (cellElement != null) {
                        if (cellElement.getValue() instanceof Formula) {
                            collectFunctionList(((Formula) cellElement
                                    .getValue()).getContent().substring(1));
                        }
                        try {
                            cellElement = (CellElement) cellElement.clone();
                            cellElement.setRow(i);
                            reportFooterCellElementList.add(cellElement);
                        } catch (CloneNotSupportedException e) {
                            FRCoreContext.log(e);
                        }
                    }
                }
            }
        }

        // A fresh page must hold the page header, the page footer and one detail block; otherwise
        // the non-shrinking detail placement would keep opening new page lists, so construction
        // fails with a localized message.
        if (defaultPageHeaderRowHeightList.toSum()
                + defaultPageFooterRowHeightList.toSum()
                + defaultDetailRowHeightList.toSum() > paperPaintHeight) {
            throw new RuntimeException(Inter.getLocText("Des-Group"));
        }

        // 以下生成compateGroupSummaryArray/CompateGrandSummarys/CompatePageSummarys
        if (summaryColumnIndices != null && summaryColumnIndices.length > 0) {
            // Group summaries from the sub data functions, one per summary column and group level,
            // each with its own clone so every level accumulates separately.
            if (this.groupReport.getSubDataFunctions() != null
                    && groupColumnIndices != null) {
                if (this.groupReport.getSubDataFunctions() != null) {
                    oldGroupSummaryArray = new NameFunction[summaryColumnIndices.length][groupColumnIndices.length];
                    for (int gi = 0; gi < groupColumnIndices.length; gi++) {
                        for (int si = 0; si < summaryColumnIndices.length; si++) {
                            int summaryColumnIdx = summaryColumnIndices[si];
                            try {
                                oldGroupSummaryArray[si][gi] = new NameFunction(
                                        "$$" + columnNames[summaryColumnIdx],
                                        (DataFunction) this.groupReport
                                                .getSubDataFunctions()[si]
                                                .clone());
                            } catch (CloneNotSupportedException e) {
                                FRCoreContext.log(e);
                            }
                        }
                    }

                }
            }

            // Grand and page summaries both come from the grand data functions; each slot gets its
            // own clone, so page resets leave the grand totals untouched.
            if (this.groupReport.getGrandDataFunctions() != null) {
                oldGrandSummarys = new NameFunction[summaryColumnIndices.length];
                for (int si = 0; si < summaryColumnIndices.length; si++) {
                    int summaryColumnIdx = summaryColumnIndices[si];
                    try {
                        oldGrandSummarys[si] = new NameFunction(
                                "$$$" + columnNames[summaryColumnIdx],
                                (DataFunction) this.groupReport
                                        .getGrandDataFunctions()[si].clone());
                    } catch (CloneNotSupportedException e) {
                        FRCoreContext.log(e);
                    }
                }
                oldPageSummarys = new NameFunction[summaryColumnIndices.length];
                for (int si = 0; si < summaryColumnIndices.length; si++) {
                    int summaryColumnIdx = summaryColumnIndices[si];
                    try {
                        oldPageSummarys[si] = new NameFunction(
                                "$$$" + columnNames[summaryColumnIdx],
                                (DataFunction) this.groupReport
                                        .getGrandDataFunctions()[si].clone());
                    } catch (CloneNotSupportedException e) {
                        FRCoreContext.log(e);
                    }
                }
            }
        }

        // init some variables
        try {
            // Initial values so that cells executed before the first row find every name;
            // $$totalPage_number starts as the '???' placeholder that painting replaces.
            calculator.set("$$groupDetail_number", new Integer(0));
            calculator.set("$$pageDetail_number", new Integer(0));
            calculator.set("$$detail_number", new Integer(0));
            calculator.set("$$page_number", new Integer(groupReport
                    .getReportSettings().getFirstPageNumber()));
            calculator.set("$$totalPage_number", "???");
            calculator.set("$$isLastPage", Boolean.FALSE);

            for (int idx = 0, len = inGroupOfColumns.length; idx < len; idx++) {
                calculator.set(inGroupOfColumns[idx], Boolean.FALSE);
            }

            if (summaryColumnIndices != null && summaryColumnIndices.length > 0) {
                for (int k = 0; k < summaryColumnIndices.length; k++) {
                    calculator.set("$$" + columnNames[summaryColumnIndices[k]],
                            new Integer(0));
                    calculator.set("$$$"
                            + columnNames[summaryColumnIndices[k]],
                            new Integer(0));
                }
            }
        } catch (Exception e) {
            FRCoreContext.log(e);
        }

        // Reset and publish every summary before the first page header is placed, so the summary
        // variables hold the results of empty functions at that point.
        resetGrandSummary();
        resetGroupSummary(0);
        resetPageSummary();

        // 输出第一页的全部内容

        setGrandSummary();
        setGroupSummary();
        setPageSummary();

        // Creating the first list also reads the first row. The report header is placed first;
        // with PAGE or REPAGE it keeps a list of its own when it produced cells, with the page
        // header after it, and REPAGE makes the following lists count under a new counter starting
        // again at the first page number.
        currentGroupReportPageList = generateFirstEmptyGroupReportPageList();
        currentGroupReportPageList.addReportHeaderCellElementList(
                reportHeaderCellElementList, defaultReportHeaderRowHeightList);
        if (reportHeaderPage == PageUtils.PAGE
                || reportHeaderPage == PageUtils.REPAGE) {
            if (reportHeaderPage == PageUtils.REPAGE) {
                totalPageNumber = new ObjectInteger(0);
                totalPageNumberList.add(totalPageNumber);
                pageNumber = groupReport.getReportSettings().getFirstPageNumber();
            }
            if (currentGroupReportPageList.getCellElementList().size() > 0) {
                currentGroupReportPageList
                        .addPageHeaderCellElementList(pageHeaderCellElementList,
                                defaultPageHeaderRowHeightList);

                currentGroupReportPageList = generateNewGroupReportPageList();
            } else {
                currentGroupReportPageList
                        .addPageHeaderCellElementList(pageHeaderCellElementList,
                                defaultPageHeaderRowHeightList);

            }
        } else {
            currentGroupReportPageList.addPageHeaderCellElementList(
                    pageHeaderCellElementList, defaultPageHeaderRowHeightList);

        }

        // The generator starts filling page lists while the caller begins iterating.
        pageGenerateThread = new PageGenerateThread();
        pageGenerateThread.setPriority(3);

        pageGenerateThread.start();

    }

    /**
     * Sets $$page_number for a cell whose formula mentions it: basePageNumber plus the index of
     * the horizontal page holding the cell's column. With splits [0, 2, 3] and base 5, a cell in
     * column 2 gets 6. Cells without that text leave the variable as it was.
     */
    private void setPageNumber(CellElement ce, int basePageNumber) {
        if (ce == null) {
            return;
        }
        if (!(ce.getValue() instanceof Formula)) {
            return;
        }

        String content = ((Formula) ce.getValue()).getContent().substring(1)
                .trim();
        if (content.matches(".*\\Q$$page_number\\E.*")) {
            int columnIndex = ce.getColumn();

            for (int i = 0; i < columnSepIndexList.size() - 1; i++) {
                int startY = columnSepIndexList.get(i);
                int endY = columnSepIndexList.get(i + 1);
                if (columnIndex >= startY && columnIndex < endY) {
                    try {
                        calculator.set("$$page_number", new Integer(
                                basePageNumber + i));
                    } catch (Exception e) {
                        FRCoreContext.log(e);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Finds which summary expressions a formula text uses. For every summary column and each of
     * the seven function kinds the render produces a page-scoped, a group-scoped (for every group
     * column) and a grand-scoped expression; any that appears in content is registered as a
     * NameFunction named by that expression, with its own clone of the function.
     */
    private void collectFunctionList(String content) {
        if (summaryColumnIndices == null) {
            return;
        }

        // Fresh prototypes per call; they are cloned before being registered, so each registered
        // NameFunction accumulates on its own.
        DataFunction[] functions = { new SumFunction(), new AverageFunction(),
                new MaxFunction(), new MinFunction(), new CountFunction(),
                new DateFunction(), new NoneFunction() };
        // add pageNameFunctions
        for (int i = 0; i < summaryColumnIndices.length; i++) {
            int summaryColumnIndex = summaryColumnIndices[i];
            String columnName = columnNames[summaryColumnIndex];
            List list = pageNameFunctions[i];
            for (int fi = 0; fi < functions.length; fi++) {
                Map map = new HashMap();
                map.put("FUNCTION", functions[fi]);
                map.put("SUMMARY", columnName);
                map.put("PAGE", new Boolean(true));
                String expression = functionRender.getExpression(map);

                // The whole formula text must contain the expression; it is quoted with \Q and \E,
                // so its characters are taken literally.
                if (content.matches(".*\\Q" + expression + "\\E.*")) {
                    // 这里需要单独做个clone
                    try {
                        addNameFunctionToList(list, new NameFunction(expression,
                                (DataFunction) functions[fi].clone()));
                    } catch (CloneNotSupportedException e) {
                        throw new RuntimeException(e.getMessage(), e);
                    }
                }
            }
        }

        if (groupColumnIndices != null) {
            // add groupNameFunctions
            for (int i = 0; i < summaryColumnIndices.length; i++) {
                int summaryColumnIndex = summaryColumnIndices[i];

                for (int j = 0; j < groupColumnIndices.length; j++) {
                    int groupColumnIndex = groupColumnIndices[j];
                    List list = groupNameFunctionsArray[i][j];

                    String summaryColumnName = columnNames[summaryColumnIndex];
                    String groupColumnName = columnNames[groupColumnIndex];

                    for (int fi = 0; fi < functions.length; fi++) {
                        Map map = new HashMap();
                        map.put("FUNCTION", functions[fi]);
                        map.put("SUMMARY", summaryColumnName);
                        map.put("GROUP", groupColumnName);
                        String expression = functionRender.getExpression(map);

                        if (content.matches(".*\\Q" + expression + "\\E.*")) {
                            // 这里需要单独做个clone
                            try {
                                addNameFunctionToList(list, new NameFunction(
                                        expression,
                                        (DataFunction) functions[fi].clone()));
                            } catch (CloneNotSupportedException e) {
                                throw new RuntimeException(e.getMessage(), e);
                            }
                        }
                    }
                }
            }
        }

        // add grandNamefunctions
        for (int i = 0; i < summaryColumnIndices.length; i++) {
            List list = grandNameFunctions[i];
            int summaryColumnIndex = summaryColumnIndices[i];
            String columnName = columnNames[summaryColumnIndex];
            for (int fi = 0; fi < functions.length; fi++) {
                Map map = new HashMap();
                map.put("FUNCTION", functions[fi]);
                map.put("SUMMARY", columnName);
                String expression = functionRender.getExpression(map);

                if (content.matches(".*\\Q" + expression + "\\E.*")) {
                    // 这里需要单独做个clone
                    try {
                        addNameFunctionToList(list, new NameFunction(expression,
                                (DataFunction) functions[fi].clone()));
                    } catch (CloneNotSupportedException e) {
                        throw new RuntimeException(e.getMessage(), e);
                    }
                }
            }
        }

    }

    /**
     * Adds nameFunction unless the list already holds one with the same name; the first
     * registration wins, so an expression used by several cells is computed by a single function.
     */
    private void addNameFunctionToList(List list, NameFunction nameFunction) {
        if (list == null) {
            list = new ArrayList();
        }

        boolean exist = false;
        for (int i = 0; i < list.size(); i++) {
            if (((NameFunction) list.get(i)).getName().equals(
                    nameFunction.getName())) {

                exist = true;
                break;
            }
        }
        if (!exist) {
            list.add(nameFunction);
        }
    }

    /**
     * Advances to the next table row, copying the current values into lastRowDataArray first. On
     * success the counters go up and true is returned. At the end curRowDataArray takes
     * lastRowDataArray, the last row read, and false is returned; with an empty table it becomes a
     * row of Primitive.NULL unless details are hidden. An exception is logged and also returns
     * false, which ends the row loop.
     */
    private boolean getNextRowDataArray() {
        try {
            int columnCount = this.columnNames.length;
            if (this.curRowDataArray == null) {
                this.curRowDataArray = new Object[columnCount];
            } else {
                if (this.lastRowDataArray == null) {
                    this.lastRowDataArray = new Object[columnCount];
                }

                System.arraycopy(this.curRowDataArray, 0, this.lastRowDataArray, 0,
                        this.curRowDataArray.length);
            }

            // The next index is checked before reading, so curRowIndex only moves on success.
            if (this.tableData.hasRow(this.curRowIndex + 1)) {
                for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
                    this.curRowDataArray[columnIndex] = this.tableData.getValueAt(
                            this.curRowIndex + 1, columnIndex);
                }
                this.curRowIndex++;
                this.detail_number++;
                this.groupDetail_number++;
                this.pageDetail_number++;
                return true;
            }

            // After the last row both fields refer to the same array, holding the final row's
            // values.
            this.curRowDataArray = this.lastRowDataArray;

            if (this.curRowDataArray == null && !this.groupReport
                    .getGroupReportAttr().isHideDetail()) {
                this.curRowDataArray = new Object[this.columnNames.length];
                for (int i = 0; i < this.curRowDataArray.length; i++) {
                    this.curRowDataArray[i] = Primitive.NULL;
                }
            }

            return false;
        } catch (Exception e) {
            FRCoreContext.log(e);
            return false;
        }
    }

    public boolean isStopThread() {
        return stopThread;
    }

    /**
     * The generator reads the flag only at the top of its row loop.
     */
    public void setStopThread(boolean stopThread) {
        this.stopThread = stopThread;
    }

    // 用于最终输出PAGE get页面按钮相关的
    public boolean hasNext() {
        // Waits until a page can be returned or generation has finished. While enableGet is false
        // it sleeps in 200 ms steps; then it returns true when more than one list is queued or the
        // head list has pages after nextPageIdxInPageList, false only once finishPageGenerate is
        // set, and otherwise polls every 100 ms.
        while (true) {
            if (!enableGet) {
                try {
                    Thread.sleep(200);
                    continue;
                } catch (InterruptedException e) {
                    FRCoreContext.log(e);
                }
            }

            if (groupReportPageLists.size() > 1) {
                return true;
            } else if (groupReportPageLists.size() == 1) {
                GroupReportPageList listPageAndHeight = (GroupReportPageList) groupReportPageLists
                        .get(0);
                if (listPageAndHeight.getReportPageList().size() - 1 > nextPageIdxInPageList) {
                    return true;
                }
            }

            if (finishPageGenerate) {
                return false;
            }

            try {
                Thread.sleep(100);
            } catch (Exception e) {
                FRCoreContext.log(e);
            }
        }

    }

    /**
     * Returns the next ReportPage. Within the head list it steps nextPageIdxInPageList forward,
     * painting the list when the index is -1; after the head list's last page it paints list 1,
     * returns its first page and removes the head. With nothing available an empty ReportPage is
     * returned. Example: a head list of two horizontal pages yields pages 0 and 1, and the third
     * call returns page 0 of the next list.
     */
    public Object next() {
        ReportPage returnReportPage = null;
        ObjectInteger totalPageNumber = new ObjectInteger(0);

        if (groupReportPageLists.size() > 0) {
            GroupReportPageList groupReportPageList = (GroupReportPageList) groupReportPageLists
                    .get(0);
            if (groupReportPageList.getReportPageList().size() - 1 > nextPageIdxInPageList) {
                if (nextPageIdxInPageList == -1) {
                    paintReportPage(groupReportPageList,
                            groupReportPageLists.size() == 1);
                }
                nextPageIdxInPageList++;
                returnReportPage = (ReportPage) groupReportPageList
                        .getReportPageList().get(nextPageIdxInPageList);
            } else if (groupReportPageList.getReportPageList().size() - 1 == nextPageIdxInPageList) {
                nextPageIdxInPageList = 0;
                if (groupReportPageLists.size() > 1) {
                    groupReportPageList = (GroupReportPageList) groupReportPageLists
                            .get(1);
                    paintReportPage(groupReportPageList,
                            groupReportPageLists.size() == 2);
                    returnReportPage = (ReportPage) groupReportPageList
                            .getReportPageList().get(nextPageIdxInPageList);
                    groupReportPageLists.remove(0);
                }

            }
            // The counter of the list the page came from; the header and footer paintables read
            // the total from it.
            totalPageNumber = (ObjectInteger) totalPageNumberList
                    .get(groupReportPageList.getTotalPageNumberIndex());
        }

        if (returnReportPage == null) {
            returnReportPage = new ReportPage();
        }

        if (returnReportPage.getHeaderPaintable() != null) {
            returnReportPage.getHeaderPaintable().setNumberOfPage(
                    totalPageNumber);
        }

        if (returnReportPage.getFooterPaintable() != null) {
            returnReportPage.getFooterPaintable().setNumberOfPage(
                    totalPageNumber);
        }

        // A generator that returned before finishing is restarted once fewer than 20 lists are
        // queued.
        if (groupReportPageLists.size() < 20 && !pageGenerateThread.isAlive()
                && !finishPageGenerate) {
            pageGenerateThread = new PageGenerateThread();
            pageGenerateThread.setPriority(3);
            pageGenerateThread.start();
            FRContext
                    .getFRContext()
                    .getLogger()
                    .log(Level.INFO,
                            "restart for new pages");
        }

        return returnReportPage;
    }

    /**
     * Removing pages is not supported; the call has no effect.
     */
    public void remove() {
    }

    /**
     * Sum of the column widths of horizontal page pageSepIndex, from
     * columnSepIndexList[pageSepIndex] up to the next entry, exclusive.
     */
    private synchronized double getPageSepIndexReportPaintColumnWidth(
            int pageSepIndex) {
        int startY = columnSepIndexList.get(pageSepIndex);
        int endY = columnSepIndexList.get(pageSepIndex + 1);

        double sumWidth = 0;
        for (int i = 0; i < endY - startY; i++) {
            sumWidth += columnWidthList.get(startY + i);
        }

        return sumWidth;
    }

    // 生成第一个空的GroupReportPageList
    private GroupReportPageList generateFirstEmptyGroupReportPageList() {
        // Creates the first page list: one empty ReportPage per horizontal split, counted into the
        // current counter, which is registered in totalPageNumberList. It reads the first row if
        // none is held, restarts pageNumber, and stores a copy of the current row, the first page
        // number and the counter index in the list. With two splits and first page number 1 the
        // list takes pages 1 and 2 and pageNumber becomes 3.
        List reportPageList = new ArrayList();
        for (int pageSepIndex = 0; pageSepIndex < columnSepIndexList.size() - 1; pageSepIndex++) {
            ReportPage reportPage = new ReportPage();
            reportPageList.add(reportPage);
        }

        totalPageNumber.setValue(totalPageNumber.getValue()
                + reportPageList.size());
        totalPageNumberList.add(totalPageNumber);

        if (curRowDataArray == null) {
            getNextRowDataArray();
        }

        pageNumber = groupReport.getReportSettings().getFirstPageNumber();

        Object[] tmpArray = null;
        if (curRowDataArray != null) {
            tmpArray = new Object[curRowDataArray.length];
            System.arraycopy(curRowDataArray, 0, tmpArray, 0,
                    curRowDataArray.length);
        }
        GroupReportPageList returnList = new GroupReportPageList(reportPageList,
                tmpArray, pageNumber, totalPageNumberList.size() - 1);
        pageNumber += reportPageList.size();

        return returnList;
    }

    // 结束当前页并生成新的 GroupReportPageList
    private GroupReportPageList generateNewGroupReportPageList() {
        // Closes the current list, then resets and republishes the page summaries and sets
        // $$pageDetail_number to 1: rows are read before any page break that precedes them, so the
        // next row placed counts as the first on the new page. The new list gets its page header
        // and a copy of the current row at once.
        if (currentGroupReportPageList != null) {
            dealWithCurrentReportPageList(false, true);
        }

        resetPageSummary();
        setPageSummary();
        pageDetail_number = 1;
        setPageDetailNumber();

        List reportPageList = new ArrayList();
        for (int pageSepIndex = 0; pageSepIndex < columnSepIndexList.size() - 1; pageSepIndex++) {
            ReportPage reportPage = new ReportPage();
            reportPageList.add(reportPage);
        }
        totalPageNumber.setValue(totalPageNumber.getValue()
                + reportPageList.size());

        Object[] tmpArray = null;
        if (curRowDataArray != null) {
            tmpArray = new Object[curRowDataArray.length];
            System.arraycopy(curRowDataArray, 0, tmpArray, 0, curRowDataArray.length);
        }
        GroupReportPageList pageList = new GroupReportPageList(reportPageList,
                tmpArray, pageNumber, totalPageNumberList.size() - 1);
        pageList.addPageHeaderCellElementList(pageHeaderCellElementList,
                defaultPageHeaderRowHeightList);
        pageNumber += reportPageList.size();
        return pageList;
    }

    /**
     * Finishes the current list. The report header and page header cells stored in the list are
     * applied with the calculator only now, after the page's rows, so page summaries accumulated
     * over this page are available to them; column variables are switched to the page's first row
     * for that and restored afterwards. The list is queued directly when there are no groups,
     * otherwise held in tmpReportPageLists.
     */
    private void dealWithCurrentReportPageList(boolean isLastPage,
            boolean needPageFooter) {
        if (isLastPage) {
            try {
                calculator.set("$$isLastPage", new Boolean(true));
            } catch (Exception e) {
                FRCoreContext.log(e);
            }
        }
        if (needPageFooter) {
            addPageFooterCellElementListToReportPage(pageFooterCellElementList,
                    defaultPageFooterRowHeightList);
        }
        Object[] pageFirstRowDataArray = currentGroupReportPageList
                .getFirstRowDataArray();

        List reportHeaderCEList = currentGroupReportPageList
                .getReportHeaderCellElementList();
        List pageHeaderCEList = currentGroupReportPageList
                .getPageHeaderCellElementList();
        int basePageNumber = currentGroupReportPageList.getFirstPageNumber();
        boolean set = false;

        for (int i = 0; reportHeaderCEList != null && i < reportHeaderCEList.size(); i++) {
            if (!set) {
                setColumnNameValue(pageFirstRowDataArray);
                set = true;
            }
            CellElement ce = (CellElement) reportHeaderCEList.get(i);
            setPageNumber(ce, basePageNumber);
            ReportHelper.applyCellElementForPaint(calculator, ce, true);
        }

        for (int i = 0; pageHeaderCEList != null && i < pageHeaderCEList.size(); i++) {
            if (!set) {
                setColumnNameValue(pageFirstRowDataArray);
                set = true;
            }
            CellElement ce = (CellElement) pageHeaderCEList.get(i);
            setPageNumber(ce, basePageNumber);
            ReportHelper.applyCellElementForPaint(calculator, ce, true);
        }

        if (set) {
            setColumnNameValue(curRowDataArray);
        }

        if (groupColumnIndices == null || groupColumnIndices.length == 0) {
            groupReportPageLists.add(currentGroupReportPageList);
        } else {
            tmpReportPageLists.add(currentGroupReportPageList);
        }
    }

    /**
     * Publish the counters; a failing set is logged and the variable keeps its old value.
     */
    private void setDetailNumber() {
        try {
            calculator.set("$$detail_number", new Integer(detail_number));
        } catch (Exception e) {
            FRCoreContext.log(e);
        }
    }

    private void setGroupDetailNumber() {
        try {
            calculator.set("$$groupDetail_number", new Integer(
                    groupDetail_number));
        } catch (Exception e) {
            FRCoreContext.log(e);
        }
    }

    private void setPageDetailNumber() {
        try {
            calculator.set("$$pageDetail_number", new Integer(
                    pageDetail_number));
        } catch (Exception e) {
            FRCoreContext.log(e);
        }
    }

    /**
     * Sets every column under its bare and '$'-prefixed name; a null array sets Primitive.NULL for
     * all columns.
     */
    private void setColumnNameValue(Object[] objs) {
        for (int k = 0; k < columnNames.length; k++) {
            try {
                calculator.set(columnNames[k], objs == null ? Primitive.NULL
                        : objs[k]);
                calculator.set("$" + columnNames[k], objs == null ? Primitive.NULL
                        : objs[k]);
            } catch (Exception exception) {
                FRCoreContext.log(exception);
            }
        }
    }

    /**
     * Feeds the current row's summary column value into every group, grand and page function,
     * expression-based and old-style, then republishes all three scopes. The value goes to every
     * group level at once because each level holds its own function instances, reset at its own
     * breaks.
     */
    private void calAndSetSummary() {

        if (summaryColumnIndices != null && summaryColumnIndices.length > 0) {
            for (int k = 0; k < summaryColumnIndices.length; k++) {
                int summaryColumnIndex = summaryColumnIndices[k];

                if (groupColumnIndices != null && groupColumnIndices.length > 0) {
                    for (int gii = 0; gii < groupColumnIndices.length; gii++) {
                        List subNameFunctionList = groupNameFunctionsArray[k][gii];
                        for (int i = 0; subNameFunctionList != null
                                && i < subNameFunctionList.size(); i++) {
                            ((NameFunction) subNameFunctionList.get(i))
                                    .getFunction().addData(
                                            curRowDataArray[summaryColumnIndex]);
                        }
                    }
                    if (oldGroupSummaryArray != null) {
                        for (int gii = 0; gii < groupColumnIndices.length; gii++) {
                            oldGroupSummaryArray[k][gii]
                                    .getFunction()
                                    .addData(
                                            curRowDataArray[summaryColumnIndex]);
                        }
                    }
                }

                List grandNameFunctionList = grandNameFunctions[k];
                for (int i = 0; grandNameFunctionList != null
                        && i < grandNameFunctionList.size(); i++) {
                    ((NameFunction) grandNameFunctionList.get(i)).getFunction()
                            .addData(curRowDataArray[summaryColumnIndex]);
                }
                if (oldGrandSummarys != null) {
                    oldGrandSummarys[k].getFunction().addData(
                            curRowDataArray[summaryColumnIndex]);
                }

                List pageNameFunctionList = pageNameFunctions[k];
                for (int i = 0; pageNameFunctionList != null
                        && i < pageNameFunctionList.size(); i++) {
                    ((NameFunction) pageNameFunctionList.get(i)).getFunction()
                            .addData(curRowDataArray[summaryColumnIndex]);
                }
                if (oldPageSummarys != null) {
                    oldPageSummarys[k].getFunction().addData(
                            curRowDataArray[summaryColumnIndex]);
                }
            }
        }

        setGroupSummary();
        setGrandSummary();
        setPageSummary();
    }

    // 设置页面中的 Summary
    private void setPageSummary() {
        // Publishes each page function's result under its expression name, then the old-style page
        // summaries.
        if (summaryColumnIndices == null || summaryColumnIndices.length <= 0) {
            // do nothing
        } else {
            for (int k = 0; k < summaryColumnIndices.length; k++) {
                List nameFunctionList = pageNameFunctions[k];
                for (int i = 0; nameFunctionList != null
                        && i < nameFunctionList.size(); i++) {
                    NameFunction nameFunction = (NameFunction) nameFunctionList
                            .get(i);
                    try {
                        calculator.set(nameFunction.getName(), nameFunction
                                .getFunction().getResult());
                    } catch (Exception e) {
                        FRCoreContext.log(e);
                    }
                }
            }
        }

        compatePageSummary();
    }

    /**
     * Resets the page functions and the old-style page summaries; called for each new page list.
     */
    private void resetPageSummary() {
        if (summaryColumnIndices == null || summaryColumnIndices.length <= 0) {
            // do nothing
        } else {
            for (int k = 0; k < summaryColumnIndices.length; k++) {
                List nameFunctionList = pageNameFunctions[k];
                for (int i = 0; nameFunctionList != null
                        && i < nameFunctionList.size(); i++) {
                    NameFunction nameFunction = (NameFunction) nameFunctionList
                            .get(i);
                    nameFunction.getFunction().reset();
                }
            }
        }

        resetCompatePageSummary();
    }

    // 设置Group中的 Summary
    private void setGroupSummary() {
        // Publishes the group function results of all levels, then the old-style group summaries.
        if (groupColumnIndices == null) {
            return;
        }

        if (summaryColumnIndices == null || summaryColumnIndices.length <= 0) {
            // do nothing
        } else {
            for (int k = 0; k < summaryColumnIndices.length; k++) {
                for (int gi = 0; gi < groupColumnIndices.length; gi++) {
                    List nameFunctionList = groupNameFunctionsArray[k][gi];
                    for (int i = 0; nameFunctionList != null
                            && i < nameFunctionList.size(); i++) {
                        NameFunction nameFunction = (NameFunction) nameFunctionList
                                .get(i);
                        try {
                            calculator.set(nameFunction.getName(), nameFunction
                                    .getFunction().getResult());
                        } catch (Exception e) {
                            FRCoreContext.log(e);
                        }
                    }
                }
            }
        }

        compateGroupSummary();
    }

    /**
     * Resets the group functions of level idx and deeper only; outer levels keep accumulating
     * because their groups stay open, and resetGroupSummary(0) resets all levels.
     */
    private void resetGroupSummary(int idx) {
        if (groupColumnIndices == null) {
            return;
        }

        if (summaryColumnIndices == null || summaryColumnIndices.length <= 0) {
            // do nothing
        } else {
            for (int k = 0; k < summaryColumnIndices.length; k++) {
                for (int gi = idx; gi < groupColumnIndices.length; gi++) {
                    List nameFunctionList = groupNameFunctionsArray[k][gi];
                    for (int i = 0; nameFunctionList != null
                            && i < nameFunctionList.size(); i++) {
                        NameFunction nameFunction = (NameFunction) nameFunctionList
                                .get(i);
                        nameFunction.getFunction().reset();
                    }
                }
            }
        }

        resetCompateGroupSummary(idx);
    }

    /**
     * With isOnlyLastShowGrand, grand totals read as an empty string until checkOutResult is set
     * after the last row.
     */
    private void setGrandSummary() {
        if (summaryColumnIndices == null || summaryColumnIndices.length <= 0) {
            // do nothing
        } else {
            for (int k = 0; k < summaryColumnIndices.length; k++) {
                List nameFunctionList = grandNameFunctions[k];
                for (int i = 0; nameFunctionList != null
                        && i < nameFunctionList.size(); i++) {
                    NameFunction nameFunction = (NameFunction) nameFunctionList
                            .get(i);
                    try {
                        if (groupReport.getGroupReportAttr()
                                .isOnlyLastShowGrand()
                                && !checkOutResult) {
                            calculator.set(nameFunction.getName(), "");
                        } else {
                            calculator.set(nameFunction.getName(), nameFunction
                                    .getFunction().getResult());
                        }
                    } catch (Exception e) {
                        FRCoreContext.log(e);
                    }
                }
            }
        }

        compateGrandSummary();
    }

    private void resetGrandSummary() {
        if (summaryColumnIndices == null || summaryColumnIndices.length <= 0) {
            // do nothing
        } else {
            for (int k = 0; k < summaryColumnIndices.length; k++) {
                List nameFunctionList = grandNameFunctions[k];
                for (int i = 0; nameFunctionList != null
                        && i < nameFunctionList.size(); i++) {
                    NameFunction nameFunction = (NameFunction) nameFunctionList
                            .get(i);
                    nameFunction.getFunction().reset();
                }
            }
        }

        resetCompateGrandSummary();
    }

    // 重置groupHeader中的summary
    private void resetGroupHeaderSummary(int idx) {
        // Gives level idx and deeper new Value holders starting at 0, then sets every holder in
        // the map into the calculator. Replaced holders are no longer updated, because
        // setGroupHeaderSummary only reaches the holders still in the map.
        if (groupColumnIndices == null) {
            return;
        }

        if (summaryColumnIndices == null || summaryColumnIndices.length <= 0) {
            // do nothing
        } else {
            for (int k = 0; k < summaryColumnIndices.length; k++) {
                for (int gi = idx; gi < groupColumnIndices.length; gi++) {
                    List nameFunctionList = groupNameFunctionsArray[k][gi];
                    for (int i = 0; nameFunctionList != null
                            && i < nameFunctionList.size(); i++) {
                        NameFunction nameFunction = (NameFunction) nameFunctionList
                                .get(i);
                        groupHeaderSummaryMap.put(nameFunction.getName(),
                                new Value(new Integer(0)));
                    }
                }
            }
        }

        Iterator keyIt = groupHeaderSummaryMap.keySet().iterator();
        while (keyIt.hasNext()) {
            String name = (String) keyIt.next();
            Object value = groupHeaderSummaryMap.get(name);
            try {
                calculator.set(name, value);
            } catch (Exception e) {

                FRCoreContext.log(e);
            }
        }
    }

    // 设置groupHeader中的summary
    private void setGroupHeaderSummary() {
        // Updates the holders in the map in place with the current group results without touching
        // the calculator; names with no holder yet are skipped.
        if (groupColumnIndices == null) {
            return;
        }

        if (summaryColumnIndices == null || summaryColumnIndices.length <= 0) {
            // do nothing
        } else {
            for (int k = 0; k < summaryColumnIndices.length; k++) {
                for (int gi = 0; gi < groupColumnIndices.length; gi++) {
                    List nameFunctionList = groupNameFunctionsArray[k][gi];
                    for (int i = 0; nameFunctionList != null
                            && i < nameFunctionList.size(); i++) {
                        NameFunction nameFunction = (NameFunction) nameFunctionList
                                .get(i);

                        Value value = ((Value) groupHeaderSummaryMap
                                .get(nameFunction.getName()));
                        if (value != null) {
                            value.setObj(nameFunction.getFunction().getResult());
                        }
                    }
                }
            }
        }
    }

    /**
     * Publishes the old-style page summaries under their '$$$' names.
     */
    private void compatePageSummary() {
        if (groupReport.getGrandDataFunctions() != null
                && summaryColumnIndices != null) {
            // oldPageSummarys数组中可能有为空的值
            for (int i = 0; i < oldPageSummarys.length; i++) {
                NameFunction nameFunction = oldPageSummarys[i];
                if (nameFunction != null) {
                    try {
                        calculator.set(nameFunction.getName(), nameFunction
                                .getFunction().getResult());
                    } catch (Exception e) {
                        FRCoreContext.log(e);
                    }
                }

            }
        }
    }

    private void resetCompatePageSummary() {
        if (groupReport.getGrandDataFunctions() != null
                && summaryColumnIndices != null) {
            for (int i = 0; i < oldPageSummarys.length; i++) {
                NameFunction nameFunction = oldPageSummarys[i];
                if (nameFunction != null) {
                    nameFunction.getFunction().reset();
                }
            }
        }
    }

    /**
     * Same hiding rule as setGrandSummary for the old-style grand summaries.
     */
    private void compateGrandSummary() {
        if (groupReport.getGrandDataFunctions() != null
                && summaryColumnIndices != null) {
            // oldGrandSummarys数组中可能有为空的值
            for (int i = 0; i < oldGrandSummarys.length; i++) {
                NameFunction nameFunction = oldGrandSummarys[i];
                if (nameFunction != null) {
                    try {
                        if (groupReport.getGroupReportAttr()
                                .isOnlyLastShowGrand()
                                && !checkOutResult) {
                            calculator.set(nameFunction.getName(), "");
                        } else {
                            calculator.set(nameFunction.getName(), nameFunction
                                    .getFunction().getResult());
                        }
                    } catch (Exception e) {
                        FRCoreContext.log(e);
                    }
                }

            }
        }
    }

    private void resetCompateGrandSummary() {
        if (groupReport.getGrandDataFunctions() != null
                && summaryColumnIndices != null) {
            for (int i = 0; i < oldGrandSummarys.length; i++) {
                NameFunction nameFunction = oldGrandSummarys[i];
                if (nameFunction != null) {
                    nameFunction.getFunction().reset();
                }
            }
        }
    }

    /**
     * Publishes the old-style group summaries of every level.
     */
    private void compateGroupSummary() {
        if (groupReport.getSubDataFunctions() != null
                && summaryColumnIndices != null) {
            for (int li = 0; li < oldGroupSummaryArray.length; li++) {
                NameFunction[] groupCompateSummarys = oldGroupSummaryArray[li];
                for (int i = 0; i < groupCompateSummarys.length; i++) {
                    NameFunction nameFunction = groupCompateSummarys[i];
                    if (nameFunction != null) {
                        try {
                            calculator.set(nameFunction.getName(), nameFunction
                                    .getFunction().getResult());
                        } catch (Exception e) {
                            FRCoreContext.log(e);
                        }
                    }

                }
            }
        }
    }

    /**
     * Resets the old-style group summaries of level idx and deeper, matching resetGroupSummary.
     */
    private void resetCompateGroupSummary(int idx) {
        if (groupReport.getSubDataFunctions() != null
                && summaryColumnIndices != null) {
            for (int li = 0; li < oldGroupSummaryArray.length; li++) {
                NameFunction[] groupCompateSummarys = oldGroupSummaryArray[li];
                for (int i = idx; i < groupCompateSummarys.length; i++) {
                    NameFunction nameFunction = groupCompateSummarys[i];
                    if (nameFunction != null) {
                        nameFunction.getFunction().reset();
                    }
                }
            }
        }

    }

    /**
     * Whether the current page holds only its page header, so a block that does not fit is put
     * there anyway instead of on yet another new page.
     */
    private boolean isCurrentPageEmpty() {
        return currentGroupReportPageList.getRowHeight() <= defaultPageHeaderRowHeightList.toSum();
    }

    // 生成group需要的cellElement，group中的只有在下一个group开始或者下一条detail开始时，才需要放入page中
    private void addGroupCellElementListToReportPage(List cellElementList,
            DoubleList rowHeightList, boolean isFoot, int page) {
        // Places a group header or footer band. An empty band still applies a footer's PAGE or
        // REPAGE argument (new numbering run, blank-detail padding). Otherwise the band goes on
        // the current list when it fits above the page footer or the page holds only its header;
        // if not, a new list is started and the band retried there. Example: paint height 1000,
        // 900 used, page footer 50 leaves 50, so a 60-high band moves on.
        if (cellElementList == null || rowHeightList == null
                || rowHeightList.size() == 0) {
            if (isFoot
                    && (page == PageUtils.PAGE || page == PageUtils.REPAGE)) {
                if (page == PageUtils.REPAGE) {
                    totalPageNumber = new ObjectInteger(0);
                    totalPageNumberList.add(totalPageNumber);
                    pageNumber = groupReport.getReportSettings()
                            .getFirstPageNumber();
                }

                if (currentGroupReportPageList.check()) {
                    makeupBlankDetail(currentGroupReportPageList);
                }
            }
            return;
        }

        double heightLeft = this.paperPaintHeight;
        heightLeft -= currentGroupReportPageList.getRowHeight();

        heightLeft -= defaultPageFooterRowHeightList.toSum();

        // Shrink mode: test first with design heights, then execute the cells, grow a copy of the
        // heights to their content and test again, since growth can push the band past the space
        // left. After a page break the cells are executed again, so page-dependent values match
        // the new page.
        if (isShrink) {
            if (heightLeft < rowHeightList.toSum() && !isCurrentPageEmpty()) {
                currentGroupReportPageList = generateNewGroupReportPageList();
                addGroupCellElementListToReportPage(cellElementList,
                        rowHeightList, isFoot, page);
            } else {
                List newCellElementList = executeCellElementList(cellElementList);
                try {
                    rowHeightList = (DoubleList) rowHeightList.clone();
                } catch (CloneNotSupportedException e) {
                }
                shrinkRowHeight(newCellElementList, rowHeightList);

                if (heightLeft >= rowHeightList.toSum() || isCurrentPageEmpty()) {
                    addGroupExecuted(newCellElementList, rowHeightList, isFoot,
                            page);
                } else {
                    currentGroupReportPageList = generateNewGroupReportPageList();
                    addGroupCellElementListToReportPage(cellElementList,
                            rowHeightList, isFoot, page);
                }
            }

        } else {
            if (heightLeft >= rowHeightList.toSum() || isCurrentPageEmpty()) {
                List newCellElementList = executeCellElementList(cellElementList);
                addGroupExecuted(newCellElementList, rowHeightList, isFoot,
                        page);
            } else {
                currentGroupReportPageList = generateNewGroupReportPageList();
                addGroupCellElementListToReportPage(cellElementList,
                        rowHeightList, isFoot, page);
            }
        }
    }

    /**
     * For a footer with a PAGE or REPAGE argument, REPAGE starts a new numbering run and the page
     * is padded with blank details before the footer; the page break itself is taken by the
     * caller.
     */
    private void addGroupExecuted(List newCellElementList,
            DoubleList rowHeightList, boolean isFoot, int page) {
        if (isFoot && (page == PageUtils.PAGE || page == PageUtils.REPAGE)) {

            if (page == PageUtils.REPAGE) {
                totalPageNumber = new ObjectInteger(0);
                totalPageNumberList.add(totalPageNumber);
                pageNumber = groupReport.getReportSettings()
                        .getFirstPageNumber();
            }

            makeupBlankDetail(currentGroupReportPageList);
        }

        currentGroupReportPageList.addNormalCellElementList(newCellElementList,
                rowHeightList);
    }

    /**
     * Places one detail block for the current row. Summaries take the row only once the block is
     * placed, after any page break, so the page-summary reset of the new page does not drop it. An
     * empty detail band still feeds the summaries.
     */
    private void addDetailCellElementListToReportPage(List cellElementList,
            DoubleList rowHeightList) {
        if (cellElementList == null || rowHeightList == null
                || rowHeightList.size() == 0) {
            calAndSetSummary();
            return;
        }

        double heightLeft = this.paperPaintHeight;
        heightLeft -= currentGroupReportPageList.getRowHeight();

        heightLeft -= defaultPageFooterRowHeightList.toSum();

        if (isShrink) {
            if (heightLeft < rowHeightList.toSum()) {
                currentGroupReportPageList = generateNewGroupReportPageList();
                addDetailCellElementListToReportPage(cellElementList,
                        rowHeightList);
            } else {
                List newCellElementList = executeCellElementList(cellElementList);

                // The retry after a page break passes the design heights again, not the grown
                // copy.
                DoubleList orgRowHeightList = rowHeightList;
                try {
                    rowHeightList = (DoubleList) rowHeightList.clone();
                } catch (CloneNotSupportedException e) {
                }
                shrinkRowHeight(newCellElementList, rowHeightList);

                if (heightLeft >= rowHeightList.toSum() || isCurrentPageEmpty()) {
                    calAndSetSummary();
                    currentGroupReportPageList.addDetailCellElementList(
                            newCellElementList, rowHeightList);
                } else {
                    currentGroupReportPageList = generateNewGroupReportPageList();
                    addDetailCellElementListToReportPage(cellElementList,
                            orgRowHeightList);
                }
            }

        } else {
            // Without shrinking, a block that does not fit always gets a new page; the constructor
            // rejects reports whose page header, page footer and detail band exceed the paint
            // height.
            if (heightLeft >= rowHeightList.toSum()) {
                calAndSetSummary();

                currentGroupReportPageList.addDetailCellElementList(
                        executeCellElementList(cellElementList), rowHeightList);
            } else {
                currentGroupReportPageList = generateNewGroupReportPageList();
                addDetailCellElementListToReportPage(cellElementList,
                        rowHeightList);
            }
        }
    }

    /**
     * Executes band cells against the current calculator state into new paint copies. For
     * GroupFormulaColumnIndex entries the column value from curRowDataArray is first written into
     * the stored element; objects of other types are skipped. $$page_number is set per cell from
     * the list's first page number and the cell's column.
     */
    private List executeCellElementList(List cellElementList) {
        List newCellElementList = new ArrayList();
        for (int ci = 0; ci < cellElementList.size(); ci++) {
            Object cellElementObj = cellElementList.get(ci);
            CellElement ce;
            if (cellElementObj instanceof GroupFormulaColumnIndex) {
                GroupFormulaColumnIndex groupFormulaColumnIndex = (GroupFormulaColumnIndex) cellElementObj;
                ce = groupFormulaColumnIndex.getCellElement();
                ce.setValue(curRowDataArray[groupFormulaColumnIndex
                        .getColumnIndex()]);
            } else if (cellElementObj instanceof CellElement) {
                ce = (CellElement) cellElementObj;
            } else {
                continue;
            }

            setPageNumber(ce, currentGroupReportPageList.getFirstPageNumber());

            ce = ReportHelper.cloneCellElementForPaint(calculator, ce, true);
            newCellElementList.add(ce);
        }
        return newCellElementList;
    }

    /**
     * Raises row heights in rowHeightList to fit executed cells, using each cell's preferred
     * height at the width of its spanned columns. A single-row cell's row takes the larger of
     * preferred and current height; a spanning cell spreads any shortfall evenly over its rows.
     * Example: rows of 20 and 30 under a cell preferring 70 get 10 each, becoming 30 and 40.
     */
    private void shrinkRowHeight(List cellElementList, DoubleList rowHeightList) {
        int count = cellElementList.size();
        for (int i = 0; i < count; i++) {
            CellElement cellElement = (CellElement) cellElementList.get(i);
            double preferredHeight = PaintUtil.analyzeCellElementPreferredHeight(
                    cellElement, columnWidthList.getRangeValue(cellElement
                            .getColumn(), cellElement.getColumn()
                            + cellElement.getColumnSpan()));

            if (cellElement.getRowSpan() == 1) {
                rowHeightList.set(
                        cellElement.getRow(),
                        Math.max(preferredHeight, rowHeightList.get(cellElement
                                .getRow())));
            } else {
                double extraHeight = preferredHeight
                        - rowHeightList.toRangeSum(
                                cellElement.getRow(),
                                cellElement.getRow() + cellElement.getRowSpan()
                                        - 1 + 1);
                if (extraHeight <= 0) {
                    continue;
                }

                for (int j = cellElement.getRow(); j <= cellElement.getRow()
                        + cellElement.getRowSpan() - 1; j++) {
                    rowHeightList.set(j, rowHeightList.get(j) + extraHeight
                            / cellElement.getRowSpan());
                }
            }

        }
    }

    /**
     * Adds the executed page footer to the current list, with $$page_number set per cell.
     */
    private void addPageFooterCellElementListToReportPage(List cellElementList,
            DoubleList rowHeightList) {
        if (cellElementList == null || rowHeightList == null
                || rowHeightList.size() == 0) {
            return;
        }
        // 添加一列空，以保证占用全页,这里pageHeight要把addDetailCellElementListToReportPage用过的高度减去,因为他还要占用一次
        if (pageFooterAtBottom) {
            // Pinned footer: fill the rest of the page with one empty row first. Example: paint
            // height 1000, 700 used, footer 50 gives a filler of 250, so the footer ends at the
            // bottom.
            double heightToAdd = this.paperPaintHeight;
            heightToAdd -= currentGroupReportPageList.getRowHeight();

            heightToAdd -= defaultPageFooterRowHeightList.toSum();

            DoubleList heightList = new DoubleList();
            heightList.add(heightToAdd);

            currentGroupReportPageList.addNormalCellElementList(new ArrayList(),
                    heightList);
        }

        List newCellElementList = new ArrayList();
        for (int ci = 0; ci < cellElementList.size(); ci++) {
            CellElement ce = (CellElement) cellElementList.get(ci);

            setPageNumber(ce, currentGroupReportPageList.getFirstPageNumber());

            ce = ReportHelper.cloneCellElementForPaint(calculator, ce, true);
            newCellElementList.add(ce);
        }
        currentGroupReportPageList.addPageFooterCellElementList(
                newCellElementList, rowHeightList);
    }

    /**
     * Places the report footer, and the page footer before or after it, when the footer fits,
     * setting $$isLastPage first. If it does not fit, a new list is started and placement is tried
     * again there.
     */
    private boolean addReportFooterCellElementListToReportPage(
            List cellElementList,
            DoubleList rowHeightList) {
        // 如果最后一页高度不足以放入报表尾, 直接返回true, 需要打印底部区域
        boolean needPageFooter = true;
        double heightLeft = this.paperPaintHeight;
        heightLeft -= currentGroupReportPageList.getRowHeight();

        heightLeft -= defaultPageFooterRowHeightList.toSum();

        if (heightLeft >= rowHeightList.toSum()) {
            try {
                calculator.set("$$isLastPage", Boolean.TRUE);
            } catch (Exception e) {
                FRCoreContext.log(e);
            }

            // The page footer goes before the report footer unless it must follow it;
            // needPageFooter false tells the caller not to add it again.
            if (!pageFooterAfterReportFooter) {
                addPageFooterCellElementListToReportPage(
                        pageFooterCellElementList, defaultPageFooterRowHeightList);
                needPageFooter = false;
            }

            List newCellElementList = new ArrayList();
            for (int ci = 0; ci < cellElementList.size(); ci++) {
                CellElement ce = (CellElement) cellElementList.get(ci);

                setPageNumber(ce, currentGroupReportPageList
                        .getFirstPageNumber());

                ce = ReportHelper.cloneCellElementForPaint(calculator, ce, true);
                newCellElementList.add(ce);
            }
            currentGroupReportPageList.addNormalCellElementList(
                    newCellElementList, rowHeightList);

            if (pageFooterAfterReportFooter) {
                addPageFooterCellElementListToReportPage(
                        pageFooterCellElementList, defaultPageFooterRowHeightList);
            }
        } else {
            currentGroupReportPageList = generateNewGroupReportPageList();
            addReportFooterCellElementListToReportPage(cellElementList,
                    rowHeightList);
        }

        return needPageFooter;
    }

    /**
     * Turns a page list's executed cells into paint elements on each of its ReportPages, one per
     * horizontal split. Each page gets its slice of column widths, all row heights of the list,
     * paper size and margins in resolution units, and header and footer paintables bound to the
     * list's page counter. Cells wholly inside the split are positioned relative to its first
     * column; cells crossing a split border are clipped.
     */
    private void paintReportPage(GroupReportPageList groupReportPageList,
            boolean isLastPage) {

        List reportPageList = groupReportPageList.getReportPageList();
        int firstPageNumber = groupReportPageList.getFirstPageNumber();
        List cellElementList = groupReportPageList.getCellElementList();
        ObjectInteger totalPageNumber = (ObjectInteger) totalPageNumberList
                .get(groupReportPageList.getTotalPageNumberIndex());
        paintTotalPageNumber = totalPageNumber;
        DoubleList pageRowHeightList = groupReportPageList.getRowHeightList();

        for (int pageSepIndex = 0; pageSepIndex < columnSepIndexList.size() - 1; pageSepIndex++) {

            ReportPage reportPage = (ReportPage) reportPageList
                    .get(pageSepIndex);

            // Page numbers run across splits: split k of a list whose first page is 5 is page 5 +
            // k.
            int pageNumber = firstPageNumber + pageSepIndex;
            int startX = columnSepIndexList.get(pageSepIndex);
            int endX = columnSepIndexList.get(pageSepIndex + 1);
            double[] columnWidthArray = new double[endX - startX];
            for (int i = 0; i < columnWidthArray.length; i++) {
                columnWidthArray[i] = columnWidthList.get(startX + i);
            }
            reportPage.setColumnWidthArray(columnWidthArray);
            reportPage.setRowHeightArray(pageRowHeightList.toArray());

            // pageRect is in grid units, columns startX to endX and all rows of the list, and
            // decides which cells belong to this split.
            Rectangle pageRect = new Rectangle(startX, 0, endX - startX,
                    pageRowHeightList.size());

            ReportSettings reportSettings = groupReport.getReportSettings();
            PaperSize paperSize = reportSettings.getPaperSize();

            double paperWidth = paperSize.getWidth();
            double paperHeight = paperSize.getHeight();

            if (reportSettings.getOrientation() == ReportConstants.LANDSCAPE
                    && paperSize.getWidth() < paperSize.getHeight()) {
                paperWidth = Math.max(paperSize.getWidth(), paperSize
                        .getHeight());
                paperHeight = Math.min(paperSize.getWidth(), paperSize
                        .getHeight());
            }
            reportPage.setOrientation(reportSettings.getOrientation());
            reportPage.setWidth(paperWidth * reportSettings.getResolution());
            reportPage.setHeight(paperHeight * reportSettings.getResolution());

            Margin margin = reportSettings.getMargin();
            reportPage
                    .setMarginTop(margin.getTop() * reportSettings.getResolution());
            reportPage.setMarginLeft(margin.getLeft()
                    * reportSettings.getResolution());
            reportPage.setMarginBottom(margin.getBottom()
                    * reportSettings.getResolution());
            reportPage.setMarginRight(margin.getRight()
                    * reportSettings.getResolution());

            reportPage.setHorizontalCenterOnPage(reportSettings
                    .isHorizontalCenterOnPage());
            reportPage.setVerticalCenterOnPage(reportSettings
                    .isVerticalCenterOnPage());

            reportPage.setHeaderHeight(reportSettings.getHeaderHeight()
                    * reportSettings.getResolution());
            reportPage.setFooterHeight(reportSettings.getFooterHeight()
                    * reportSettings.getResolution());

            if (reportSettings.isPrintBackground()) {
                reportPage.setBackground(reportSettings.getBackground());
            }

            // Only the last split of a list is passed as last to header and footer selection, and
            // only when isLastPage is set.
            ReportHF header = ReportUtils.getReportHF(groupReport, pageNumber,
                    (isLastPage && (pageSepIndex == columnSepIndexList.size() - 2)),
                    true);
            ReportHF footer = ReportUtils.getReportHF(groupReport, pageNumber,
                    (isLastPage && (pageSepIndex == columnSepIndexList.size() - 2)),
                    false);

            ReportHFPaintable headerPaintable = new ReportHFPaintable(header,
                    columnWidthList.getRangeValue(startX, endX), groupReport
                            .getReportSettings().getHeaderHeight()
                            * (groupReport.getReportSettings().getResolution()),
                    pageNumber, totalPageNumber);
            reportPage.setHeaderPaintable(headerPaintable);

            ReportHFPaintable footerPaintable = new ReportHFPaintable(footer,
                    columnWidthList.getRangeValue(startX, endX), groupReport
                            .getReportSettings().getFooterHeight()
                            * (groupReport.getReportSettings().getResolution()),
                    pageNumber, totalPageNumber);
            reportPage.setFooterPaintable(footerPaintable);

            // Runs on the whole cell list once per split, before the cells are examined.
            GroupReportHelper.mergeSameValueCellVertically(cellElementList);
            Rectangle2D pagePaintGridRect2D = new Rectangle2D.Double(0, 0,
                    getPageSepIndexReportPaintColumnWidth(pageSepIndex),
                    pageRowHeightList.toSum());
            for (int ci = 0; ci < cellElementList.size(); ci++) {
                CellElement tmpCellElement = (CellElement) cellElementList
                        .get(ci);
                Rectangle elementRect = new Rectangle(tmpCellElement
                        .getColumn(), tmpCellElement.getRow(), tmpCellElement
                        .getColumnSpan(), tmpCellElement.getRowSpan());

                // Paint rectangle: x is the width of the split's columns left of the cell, y the
                // height of the rows above it, and the size covers the spanned columns and rows.
                if (pageRect.contains(elementRect)) {
                    Rectangle2D paintRect2D = new Rectangle2D.Double(
                            columnWidthList.getRangeValue(columnSepIndexList
                                    .get(pageSepIndex), tmpCellElement
                                    .getColumn()),
                            pageRowHeightList.toRangeSum(0, tmpCellElement
                                    .getRow()),
                            columnWidthList.getRangeValue(tmpCellElement
                                    .getColumn(), tmpCellElement.getColumn()
                                    + tmpCellElement.getColumnSpan()),
                            pageRowHeightList.toRangeSum(tmpCellElement
                                    .getRow(), tmpCellElement.getRow()
                                    + tmpCellElement.getRowSpan()));
                    Rectangle2D clipRect2D = new Rectangle2D.Double(0, 0,
                            paintRect2D.getWidth(), paintRect2D.getHeight());

                    dealWithCellElementGUIAndTotalPageNumber(tmpCellElement);
                    CellPaintElement cellPaintElement = ReportHelper
                            .generateCellPaintElement(tmpCellElement,
                                    paintRect2D, clipRect2D, tmpCellElement.getValue());
                    cellPaintElement.setColumn(tmpCellElement.getColumn()
                            - columnSepIndexList.get(pageSepIndex));
                    cellPaintElement.setRow(tmpCellElement.getRow());
                    if (cellPaintElement.getValue() == BLANK) {
                        cellPaintElement.setValue("");
                    }
                    reportPage.addPaintElement(cellPaintElement);
                } else if (pageRect.intersects(elementRect)) {
                    Rectangle interRect = pageRect
                            .intersection(elementRect);
                    try {
                        tmpCellElement = (CellElement) tmpCellElement.clone();
                    } catch (CloneNotSupportedException e) {
                    }

                    Rectangle2D paintRect2D, clipRect2D;

                    // A non-repeating cell keeps its full rectangle and is clipped to the visible
                    // part, so each split shows its share of one layout. Example: split [0, 2)
                    // with 100-wide columns and a cell at column 1 spanning 2: paint x 100, width
                    // 200, clip (0, y, 100, h).
                    if (!tmpCellElement.isRepeat()) {
                        paintRect2D = new Rectangle2D.Double(
                                columnWidthList.getRangeValue(
                                        columnSepIndexList.get(pageSepIndex),
                                        tmpCellElement.getColumn()),
                                pageRowHeightList.toRangeSum(0, tmpCellElement
                                        .getRow()),
                                columnWidthList.getRangeValue(tmpCellElement
                                        .getColumn(), tmpCellElement.getColumn()
                                        + tmpCellElement.getColumnSpan()),
                                pageRowHeightList
                                        .toRangeSum(tmpCellElement.getRow(),
                                                tmpCellElement.getRow()
                                                        + tmpCellElement
                                                                .getRowSpan()));
                        clipRect2D = pagePaintGridRect2D
                                .createIntersection(paintRect2D);
                        clipRect2D.setRect(clipRect2D.getX()
                                - paintRect2D.getX(), clipRect2D.getY()
                                - paintRect2D.getY(), clipRect2D.getWidth(),
                                clipRect2D.getHeight());
                    } else {
                        // A repeating cell is laid out inside its visible part only, so its
                        // content is drawn whole on every split it touches.
                        paintRect2D = new Rectangle2D.Double(
                                columnWidthList.getRangeValue(
                                        columnSepIndexList.get(pageSepIndex),
                                        tmpCellElement.getColumn()),
                                pageRowHeightList.toRangeSum(0, tmpCellElement
                                        .getRow()),
                                columnWidthList.getRangeValue(tmpCellElement
                                        .getColumn(), tmpCellElement.getColumn()
                                        + tmpCellElement.getColumnSpan()),
                                pageRowHeightList
                                        .toRangeSum(tmpCellElement.getRow(),
                                                tmpCellElement.getRow()
                                                        + tmpCellElement
                                                                .getRowSpan()));
                        clipRect2D = pagePaintGridRect2D
                                .createIntersection(paintRect2D);
                        paintRect2D.setRect(clipRect2D);
                        clipRect2D.setRect(0, 0, clipRect2D.getWidth(),
                                clipRect2D.getHeight());
                    }
                    dealWithCellElementGUIAndTotalPageNumber(tmpCellElement);
                    CellPaintElement cellPaintElement = ReportHelper
                            .generateCellPaintElement(tmpCellElement,
                                    paintRect2D, clipRect2D, tmpCellElement.getValue());
                    cellPaintElement.setColumn(interRect.x - pageRect.x);
                    cellPaintElement.setRow(interRect.y);
                    cellPaintElement.setColumnSpan(interRect.width);
                    cellPaintElement.setRowSpan(interRect.height);
                    if (cellPaintElement.getValue() == BLANK) {
                        cellPaintElement.setValue("");
                    }
                    reportPage.addPaintElement(cellPaintElement);
                }
            }
        }
        // Float elements are placed on the first horizontal page of this list using the report's
        // design row heights, not this list's, and only once.
        if (this.floatElementExecuteHelperList != null) {
            for (int i = 0; i < this.floatElementExecuteHelperList.size(); i++) {
                FloatElementExecuteHelper floatElementExecuteHelper = (FloatElementExecuteHelper) this.floatElementExecuteHelperList
                        .get(i);
                FloatElement floatElement = floatElementExecuteHelper
                        .getFloatElement();

                ReportPage reportPage = (ReportPage) reportPageList.get(0);

                DynamicValueList rowHeightList = ReportHelper
                        .getRowHeightList(this.groupReport);
                Rectangle2D paintRectangle = new Rectangle2D.Double(
                        this.columnWidthList.getRangeValue(0, floatElement
                                .getColumn())
                                + floatElement.getLeftDistance(),
                        rowHeightList.getRangeValue(0, floatElement.getRow())
                                + floatElement.getTopDistance(), floatElement
                                .getSize().getWidth(), floatElement.getSize()
                                .getHeight());
                reportPage.addPaintElement(ReportHelper.generateFloatPaintElement(floatElement, paintRectangle, null));
            }
            this.floatElementExecuteHelperList = null;
        }

    }

    /**
     * Applies print attributes to a cell about to be painted: a hidden cell loses value and style,
     * a visible one loses its content or background when these are not to be printed, and a cell
     * without attributes uses the default set. It then fills in the total page count.
     */
    private void dealWithCellElementGUIAndTotalPageNumber(CellElement cellElement) {
        CellGUIAttr cellGUIAttr = cellElement.getCellGUIAttr();
        if (cellGUIAttr == null) {
            cellGUIAttr = ReportCoreConstants.DEFAULT_CELLGUIATTR;
        }

        if (cellGUIAttr.isVisible()) {
            if (!cellGUIAttr.isPrintContent()) {
                cellElement.setValue("");
            }

            if (!cellGUIAttr.isPrintBackground()) {
                cellElement.getStyle().setBackground(null);
            }
        } else {
            cellElement.setValue("");
            cellElement.setStyle(null);
        }

        // The "???" written for $$totalPage_number is replaced textually with the page count of
        // the counter of the list being painted.
        if (hasTotalPageCell && paintTotalPageNumber.getValue() > -1) {
            Object ceValue = cellElement.getValue();
            if (ceValue instanceof Formula
                    && ((Formula) ceValue).getContent().indexOf(
                            "$$totalPage_number") != -1) {
                ((Formula) ceValue).setResult(((Formula) ceValue).getResult()
                        .toString().replaceAll("\\Q???\\E",
                                "" + paintTotalPageNumber.getValue()));
            }
        }
    }

    // 按设置的每页明细行数，用空白明细行补足当前页
    private void makeupBlankDetail(GroupReportPageList groupReportPageList) {
        // Pads a page list with blank detail blocks up to getPageBreakAfterDetailRepeatTimes
        // detail rows, stopping early when another block would not fit above the page footer.
        // Cells whose formula uses $$detail_number or $$pageDetail_number are executed so
        // numbering runs on through the padding; all others are cloned and set to BLANK. Example:
        // 10 rows per page with 7 placed adds up to 3 blank rows.
        if (!this.groupReport.getGroupReportAttr().isMakeUpBlankDetail()) {
            return;
        }

        int currentDetailCount = groupReportPageList.getDetailRowNumber();
        int detailCount = this.groupReport.getGroupReportAttr()
                .getPageBreakAfterDetailRepeatTimes();
        for (int i = currentDetailCount; i < detailCount; i++) {
            detail_number++;
            pageDetail_number++;
            double heightLeft = this.paperPaintHeight;
            heightLeft -= groupReportPageList.getRowHeight();

            heightLeft -= defaultPageFooterRowHeightList.toSum();

            if (heightLeft < this.defaultDetailRowHeightList
                    .toSum()) {
                break;
            }
            List cellElementList = new ArrayList();
            for (int j = 0; j < orgDetailElementList.size(); j++) {
                Object cellElementObj = orgDetailElementList.get(j);
                CellElement cellElement = null;
                if (cellElementObj instanceof GroupFormulaColumnIndex) {
                    GroupFormulaColumnIndex groupFormulColumnIndex = (GroupFormulaColumnIndex) cellElementObj;
                    cellElement = groupFormulColumnIndex.getCellElement();
                } else if (cellElementObj instanceof CellElement) {
                    cellElement = (CellElement) cellElementObj;
                }

                if (cellElement != null) {
                    Object value =cellElement.getValue();
                    if ((value instanceof Formula)
                            && ((((Formula) value).getContent())
                                    .indexOf("$$detail_number") != -1 || ((Formula) value)
                                    .getContent().indexOf("$$pageDetail_number") != -1)) {
                        setDetailNumber();
                        setPageDetailNumber();
                        cellElementList.add(ReportHelper
                                .cloneCellElementForPaint(calculator,
                                        cellElement));
                    } else {
                        // The clone keeps BLANK off the stored template, which later detail rows
                        // reuse.
                        try {
                            cellElement = (CellElement) cellElement.clone();
                        } catch (CloneNotSupportedException e) {
                            FRCoreContext.log(e);
                        }
                        cellElement.setValue(BLANK);
                        cellElementList.add(ReportHelper
                                .cloneCellElementForPaint(calculator,
                                        cellElement));
                    }
                }
            }

            groupReportPageList.addDetailCellElementList(cellElementList,
                    defaultDetailRowHeightList);
        }
    }

    /**
     * Shared blank marker; paint elements holding this instance print as an empty string.
     */
    public final static Blank BLANK = Blank.blank;
}
