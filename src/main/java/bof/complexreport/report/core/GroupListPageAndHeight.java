/*
 * Bean that carries the report pages, body row heights, header row heights, footer cell elements
 * and footer row heights together with a detail row count. Every list is held by reference and
 * handed back unchanged, so callers share and mutate the same objects.
 */
package bof.complexreport.report.core;

import bof.complexreport.base.core.list.DoubleList;

import java.io.Serializable;
import java.util.List;

public class GroupListPageAndHeight implements Cloneable, Serializable {
    private List reportPageList;

    private DoubleList rowHeightList;

    private DoubleList headerRowHeightList;

    private List footerCellElementList;

    private DoubleList footerRowHeightList;

    /**
     * The constructor does not set this count, so it stays 0 until setDetailRowNumber is called.
     */
    private int detailRowNumber = 0;

    /**
     * Stores each argument as passed, without copying; null lists are accepted.
     */
    public GroupListPageAndHeight(List reportPageList, DoubleList rowHeightList, DoubleList headerRowHeightList, List footerCellElements, DoubleList footerRowHeightList) {
        this.reportPageList = reportPageList;
        this.rowHeightList = rowHeightList;
        this.headerRowHeightList = headerRowHeightList;
        this.footerCellElementList = footerCellElements;
        this.footerRowHeightList = footerRowHeightList;
    }

    public List getReportPageList() {
        return reportPageList;
    }

    public void setReportPageList(List reportPageList) {
        this.reportPageList = reportPageList;
    }

    public DoubleList getRowHeightList() {
        return rowHeightList;
    }

    public void setRowHeightList(DoubleList rowHeightList) {
        this.rowHeightList = rowHeightList;
    }

    public DoubleList getHeaderRowHeightList() {
        return headerRowHeightList;
    }

    public void setHeaderRowHeightList(DoubleList headerRowHeightList) {
        this.headerRowHeightList = headerRowHeightList;
    }

    public List getFooterCellElementList() {
        return footerCellElementList;
    }

    public void setFooterCellElementList(List footerCellElementList) {
        this.footerCellElementList = footerCellElementList;
    }

    public DoubleList getFooterRowHeightList() {
        return footerRowHeightList;
    }

    public void setFooterRowHeightList(DoubleList footerRowHeightList) {
        this.footerRowHeightList = footerRowHeightList;
    }

    public int getDetailRowNumber() {
        return this.detailRowNumber;
    }

    public void setDetailRowNumber(int detailRowNumber) {
        this.detailRowNumber = detailRowNumber;
    }
}
