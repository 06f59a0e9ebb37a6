/*
 * Static helpers for GroupReport. They read the report's private band row lists by reflection,
 * compute cumulative band boundary rows, collect column names, and build the filtered and sorted
 * table data. They also merge or blank equal neighbouring cells in a column. The band getters all
 * follow one pattern: look up a declared field by name, read it, and return the row at an index,
 * logging any failure and returning null.
 */
package bof.complexreport.report.core;

import bof.complexreport.base.core.ComparatorUtils;
import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.base.core.list.IntList;
import bof.complexreport.data.TableData;
import bof.complexreport.data.core.bind.BindUtils;
import bof.complexreport.data.core.define.SelectionColumn;
import bof.complexreport.data.filter.DefaultTableDataFilter;
import bof.complexreport.data.filter.TableDataFilter;
import bof.complexreport.data.impl.alter.SortAlter;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.GroupReport;
import bof.complexreport.report.cellElement.CellGroupAttr;
import bof.complexreport.report.cellElement.Formula;
import bof.complexreport.report.core.util.CellElementComparator;
import bof.complexreport.util.Utils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

public class GroupReportHelper {
    private GroupReportHelper() {

    }

    /**
     * Reads the field reportHeaderRowList_DEC from the report's runtime class. Only the read and
     * the list lookup are inside the try, so an out-of-range index or a wrong type is logged and
     * yields null, while the field lookup itself is not guarded.
     */
    public static CellElementRow getReportHeaderCERow(GroupReport groupReport, int index) {
        CellElementRow cellElementRow = null;
        Class groupReportClass = groupReport.getClass();
        Field listField = Utils.getDeclaredField(groupReportClass, "reportHeaderRowList_DEC");
        listField.setAccessible(true);
        try {
            List tmpRowList = (List) listField.get(groupReport);
            cellElementRow = (CellElementRow) tmpRowList.get(index);
        } catch (Exception exp) {
            FRCoreContext.log(exp);
        }

        return cellElementRow;
    }

    /**
     * Same reflective read as getReportHeaderCERow, on pageHeaderRowList_DEC.
     */
    public static CellElementRow getPageHeaderCERow(GroupReport groupReport, int index) {
        CellElementRow cellElementRow = null;
        Class groupReportClass = groupReport.getClass();
        Field listField = Utils.getDeclaredField(groupReportClass, "pageHeaderRowList_DEC");
        listField.setAccessible(true);
        try {
            List tmpRowList = (List) listField.get(groupReport);
            cellElementRow = (CellElementRow) tmpRowList.get(index);
        } catch (Exception exp) {
            FRCoreContext.log(exp);
        }

        return cellElementRow;
    }

    /**
     * The groupHeaderRowHash_DEC table is keyed by group column index. getGroupCERowList puts an
     * empty list into the report's own table when the key is missing, so asking for an absent
     * group leaves that entry behind and the failing get returns null.
     */
    public static CellElementRow getGroupHeaderCERow(GroupReport groupReport, int groupColumnIndex, int index) {
        CellElementRow cellElementRow = null;
        Class groupReportClass = groupReport.getClass();
        Field hashtableField = Utils.getDeclaredField(groupReportClass, "groupHeaderRowHash_DEC");
        hashtableField.setAccessible(true);
        try {
            Hashtable tmpRowHashtable = (Hashtable) hashtableField.get(groupReport);
            List tmpGroupRowList = getGroupCERowList(tmpRowHashtable, groupColumnIndex);
            cellElementRow = (CellElementRow) tmpGroupRowList.get(index);
        } catch (Exception exp) {
            FRCoreContext.log(exp);
        }

        return cellElementRow;
    }

    /**
     * Unlike the reflective getters, this has no try, so an out-of-range index throws to the
     * caller. It also inserts an empty list for an unknown group.
     */
    public static CellElementRow getGroupHashtableCERow(Hashtable rowHashtable, int groupColumnIndex, int index) {
        List tmpGroupRowList = getGroupCERowList(rowHashtable, groupColumnIndex);
        return (CellElementRow) tmpGroupRowList.get(index);
    }

    /**
     * Same reflective read as getReportHeaderCERow, on detailRowList_DEC.
     */
    public static CellElementRow getDetailCERow(GroupReport groupReport, int index) {
        CellElementRow cellElementRow = null;
        Class groupReportClass = groupReport.getClass();
        Field listField = Utils.getDeclaredField(groupReportClass, "detailRowList_DEC");
        listField.setAccessible(true);
        try {
            List tmpRowList = (List) listField.get(groupReport);
            cellElementRow = (CellElementRow) tmpRowList.get(index);
        } catch (Exception exp) {
            FRCoreContext.log(exp);
        }

        return cellElementRow;
    }

    /**
     * No guard: an out-of-range index or a non-CellElementRow element throws to the caller.
     */
    public static CellElementRow getListCERow(List tmpRowList, int index) {
        return (CellElementRow) tmpRowList.get(index);
    }

    /**
     * Same pattern as getGroupHeaderCERow, on groupFooterRowHash_DEC, including the side effect of
     * adding an empty list for a missing group.
     */
    public static CellElementRow getGroupFooterCERow(GroupReport groupReport, int groupColumnIndex, int index) {
        CellElementRow cellElementRow = null;
        Class groupReportClass = groupReport.getClass();
        Field hashtableField = Utils.getDeclaredField(groupReportClass, "groupFooterRowHash_DEC");
        hashtableField.setAccessible(true);
        try {
            Hashtable tmpRowHashtable = (Hashtable) hashtableField.get(groupReport);
            List tmpGroupRowList = getGroupCERowList(tmpRowHashtable, groupColumnIndex);
            cellElementRow = (CellElementRow) tmpGroupRowList.get(index);
        } catch (Exception exp) {
            FRCoreContext.log(exp);
        }

        return cellElementRow;
    }

    /**
     * Same reflective read as getReportHeaderCERow, on pageFooterRowList_DEC.
     */
    public static CellElementRow getPageFooterCERow(GroupReport groupReport, int index) {
        CellElementRow cellElementRow = null;
        Class groupReportClass = groupReport.getClass();
        Field listField = Utils.getDeclaredField(groupReportClass, "pageFooterRowList_DEC");
        listField.setAccessible(true);
        try {
            List tmpRowList = (List) listField.get(groupReport);
            cellElementRow = (CellElementRow) tmpRowList.get(index);
        } catch (Exception exp) {
            FRCoreContext.log(exp);
        }

        return cellElementRow;
    }

    /**
     * Same reflective read as getReportHeaderCERow, on reportFooterRowList_DEC.
     */
    public static CellElementRow getReportFooterCERow(GroupReport groupReport, int index) {
        CellElementRow cellElementRow = null;
        Class groupReportClass = groupReport.getClass();
        Field listField = Utils.getDeclaredField(groupReportClass, "reportFooterRowList_DEC");
        listField.setAccessible(true);
        try {
            List tmpRowList = (List) listField.get(groupReport);
            cellElementRow = (CellElementRow) tmpRowList.get(index);
        } catch (Exception exp) {
            FRCoreContext.log(exp);
        }

        return cellElementRow;
    }

    /**
     * Get-or-create: a missing key gets a new empty list stored under an Integer key, so the
     * passed table is modified and repeated calls return that same list.
     */
    public static List getGroupCERowList(Hashtable hashtable, int groupColumnIndex) {
        List groupCellElementRowList = (List) hashtable.get(new Integer(groupColumnIndex));
        if (groupCellElementRowList == null) {
            groupCellElementRowList = new ArrayList();
            hashtable.put(new Integer(groupColumnIndex), groupCellElementRowList);
        }

        return groupCellElementRowList;
    }

    /**
     * Returns running row totals in band order: 0, report header, page header, each group header,
     * detail, each group footer, page footer, report footer. The result has 6 + 2 × groups
     * entries, or just [0] for a null report. For example, counts 1, 2, group headers 1 and 1,
     * detail 2, group footers 1 and 0, then 1 and 1 give [0, 1, 3, 4, 5, 7, 8, 8, 9, 10].
     */
    public static int[] endRowForMerge(GroupReport groupReport) {
        IntList intList = new IntList();
        intList.add(0);
        if (groupReport == null) {
            return intList.toArray();
        }
        int tmpRowCount = 0;

        tmpRowCount += groupReport.getReportHeaderRowCount();
        intList.add(tmpRowCount);

        tmpRowCount += groupReport.getPageHeaderRowCount();
        intList.add(tmpRowCount);

        int[] groupColumnIndex = groupReport.getGroupColumnIndexs();
        if (groupColumnIndex != null) {
            for (int i = 0; i < groupColumnIndex.length; i++) {
                tmpRowCount += groupReport.getGroupHeaderRowCount(groupColumnIndex[i]);
                intList.add(tmpRowCount);
            }
        }

        tmpRowCount += groupReport.getDetailRowCount();
        intList.add(tmpRowCount);

        if (groupColumnIndex != null) {
            for (int i = 0; i < groupColumnIndex.length; i++) {
                tmpRowCount += groupReport.getGroupFooterRowCount(groupColumnIndex[i]);
                intList.add(tmpRowCount);
            }
        }

        tmpRowCount += groupReport.getPageFooterRowCount();
        intList.add(tmpRowCount);

        tmpRowCount += groupReport.getReportFooterRowCount();
        intList.add(tmpRowCount);

        return intList.toArray();
    }

    /**
     * Takes names from the filter's selection columns when the filter is a DefaultTableDataFilter
     * with a non-null selection array, and otherwise from every column of the table data. A
     * non-null but empty selection array gives an empty result with no fallback. Each name passes
     * through BindUtils.getOnlyColumnName together with the names collected so far.
     */
    public static String[] getColumnNames(GroupReport groupReport) {
        TableDataFilter tableDataFilter = groupReport.getTableDataFilter();
        List list = new ArrayList();
        if (tableDataFilter != null && tableDataFilter instanceof DefaultTableDataFilter && ((DefaultTableDataFilter) tableDataFilter).getSelectionColumnArray() != null) {
            SelectionColumn[] selectionColumns = ((DefaultTableDataFilter) tableDataFilter).getSelectionColumnArray();
            if (selectionColumns != null && selectionColumns.length > 0) {
                for (int i = 0; i < selectionColumns.length; i++) {
                    String newColumnName = BindUtils.getOnlyColumnName(list, selectionColumns[i].getName());
                    list.add(newColumnName);
                }
            }
        } else {
            // This branch needs getTableData to return non-null.
            TableData tmpTableData = groupReport.getTableData();
            int columnCount = tmpTableData.getColumnCount();
            for (int i = 0; i < columnCount; i++) {
                String newColumnName = BindUtils.getOnlyColumnName(list, tmpTableData.getColumnName(i));
                list.add(newColumnName);
            }
        }

        String[] columnNames = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            columnNames[i] = list.get(i).toString();
        }

        return columnNames;
    }

    /**
     * Applies the report's filter first, then wraps the result in a SortAlter over the group
     * columns. Group columns whose order is neither 1 nor 2 are left out of the sort, and arrays
     * of different lengths mean no sort at all. For example, groups [2, 0, 4] with orders [1, 0,
     * 2] sort column 2 ascending and column 4 descending.
     */
    public static TableData getFilteredTableData(TableData orgTableData, GroupReport groupReport) {
        if (orgTableData == null) {
            return null;
        }
        if (groupReport.getTableDataFilter() != null) {
            orgTableData = groupReport.getTableDataFilter().createTableData(orgTableData);
        }

        int[] groupColumnIndexs = groupReport.getGroupColumnIndexs();
        int[] sortOrders = groupReport.getSortOrders();
        if (groupColumnIndexs != null && sortOrders != null && groupColumnIndexs.length == sortOrders.length) {
            List groupColumnIndexList = new ArrayList();
            List sortOrderBooleanList = new ArrayList();
            for (int i = 0; i < groupColumnIndexs.length; i++) {
                // 1 sorts ascending, 2 sorts descending
                if (sortOrders[i] == 1) {
                    groupColumnIndexList.add(new Integer(groupColumnIndexs[i]));
                    sortOrderBooleanList.add(Boolean.TRUE);
                } else if (sortOrders[i] == 2) {
                    groupColumnIndexList.add(new Integer(groupColumnIndexs[i]));
                    sortOrderBooleanList.add(Boolean.FALSE);
                }
            }

            if (groupColumnIndexList.size() > 0) {
                int[] columnIndexArray = new int[groupColumnIndexList.size()];
                boolean[] orderArray = new boolean[groupColumnIndexList.size()];
                for (int i = 0; i < columnIndexArray.length; i++) {
                    columnIndexArray[i] = ((Integer) groupColumnIndexList.get(i)).intValue();
                    orderArray[i] = ((Boolean) sortOrderBooleanList.get(i)).booleanValue();
                }

                orgTableData = new SortAlter(orgTableData, columnIndexArray, orderArray);
            }
        }

        return orgTableData;
    }

    /**
     * Sorts the list in place with the column-first comparator, so each check below compares a
     * cell only with the entry that follows it in the list. A cell without a CellGroupAttr uses
     * ReportCoreConstants.DEFAULT_CELLGROUPATTR.
     */
    public static void mergeSameValueCellVertically(List list) {
        Collections.sort(list, CellElementComparator.getColumnFirstComparator());
        for (int i = 0; i < list.size(); i++) {
            CellElement ce = (CellElement) list.get(i);
            CellGroupAttr cellGroupAttr = ce.getCellGroupAttr();
            if (cellGroupAttr == null) {
                cellGroupAttr = ReportCoreConstants.DEFAULT_CELLGROUPATTR;
            }
            if (cellGroupAttr.isMergeSameCellsVertically()) {
                int row = ce.getRow();
                int rowSpan = ce.getRowSpan();
                int column = ce.getColumn();
                int columnSpan = ce.getColumnSpan();
                if (i + 1 < list.size()) {
                    CellElement next = (CellElement) list.get(i + 1);
                    Object obj1 = ce.getValue();
                    Object obj2 = next.getValue();
                    // A BLANK cell directly below, with the same column and column span, is
                    // absorbed even if its value differs. For example, a cell at row 3 with span 2
                    // takes a blank at row 5 with span 1 and ends with span 3. The i-- keeps the
                    // same cell current so it can absorb further cells.
                    if (cellGroupAttr.isMergeExtraBlankCell()) {
                        if (GroupIterator.BLANK.equals(obj2)) {
                            if (next.getRow() == row + rowSpan && next.getColumn() == column && next.getColumnSpan() == columnSpan) {
                                ce.setRowSpan(rowSpan + next.getRowSpan());
                                list.remove(i + 1);
                                i--;
                                continue;
                            }
                        }
                    }
                    // Values must share a runtime class before they are compared; Formula values
                    // are compared by their results. A match directly below merges the same way as
                    // the blank case.
                    if (obj1.getClass() == obj2.getClass()) {
                        if (obj1 instanceof Formula) {
                            obj1 = ((Formula) obj1).getResult();
                        }
                        if (obj2 instanceof Formula) {
                            obj2 = ((Formula) obj2).getResult();
                        }
                        if (next.getRow() == row + rowSpan && next.getColumn() == column && next.getColumnSpan() == columnSpan && ComparatorUtils.equals(obj1, obj2)) {
                            ce.setRowSpan(rowSpan + next.getRowSpan());
                            list.remove(i + 1);
                            i--;
                        }
                    }
                }
            } else if (cellGroupAttr.isHideSameCellVertically()) {
                int row = ce.getRow();
                int rowSpan = ce.getRowSpan();
                int column = ce.getColumn();
                int columnSpan = ce.getColumnSpan();
                int delta = 0;
                while (i + 1 < list.size()) {
                    CellElement compare = (CellElement) list.get(i + 1);
                    Object obj1 = ce.getValue();
                    Object obj2 = compare.getValue();
                    if (obj1.getClass() != obj2.getClass()) {
                        break;
                    } else {
                        if (obj1 instanceof Formula) {
                            obj1 = ((Formula) obj1).getResult();
                        }
                        if (obj2 instanceof Formula) {
                            obj2 = ((Formula) obj2).getResult();
                        }
                        if (compare.getRow() == row + rowSpan + delta && compare.getColumn() == column && compare.getColumnSpan() == columnSpan &&
                                ComparatorUtils.equals(obj1, obj2) && !ComparatorUtils.equals(obj1, "")) {
                            compare.setValue("");
                            i++;
                            delta += compare.getRowSpan();
                        } else {
                            break;
                        }
                    }
                }
            }
        }
    }


}
