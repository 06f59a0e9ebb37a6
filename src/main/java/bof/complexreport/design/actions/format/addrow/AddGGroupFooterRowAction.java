/*
 * Action that adds a footer row for one grouping column of the open GroupReport. Its label is that
 * column's name in brackets followed by localized text.
 */
package bof.complexreport.design.actions.format.addrow;

import bof.complexreport.base.Inter;
import bof.complexreport.report.GroupReport;

/**
 * 增加分组尾部
 *
 */
public class AddGGroupFooterRowAction extends AbstractGAddRowAction {

    /**
     * Grouping column passed to addGroupFooterRow; the only constructor overwrites the -1 default.
     */
    private int groupColumnIndex = -1;


    /**
     * Action构造函数.
     * @param colIndex 列索引.
     * @param colName 列名.
     */
    public AddGGroupFooterRowAction(int colIndex, String colName) {
        super();
        groupColumnIndex = colIndex;
        this.setName("["+ colName+ "] "
                               + Inter.getLocText("Utils-Group_Footer"));
    }


    public void addCellElementRow(GroupReport groupReport) {
        groupReport.addGroupFooterRow(groupColumnIndex);
    }
}
