/*
 * Action that adds a header row for one grouping column of the open GroupReport, labelled with the
 * bracketed column name followed by localized text.
 */
package bof.complexreport.design.actions.format.addrow;

import bof.complexreport.base.Inter;
import bof.complexreport.report.GroupReport;

/**
 * 增加分组头部
 */
public class AddGGroupHeaderRowAction extends AbstractGAddRowAction {

	/**
	 * Grouping column passed to addGroupHeaderRow; the only constructor replaces the -1 default.
	 */
	private int groupColumnIndex = -1;

	/**
	 * Action构造函数.
	 * 
	 * @param colIndex
	 *            列索引.
	 * @param colName
	 *            列名.
	 */
	public AddGGroupHeaderRowAction(int colIndex, String colName) {
		super();
		groupColumnIndex = colIndex;
		this.setName("[" + colName + "] "
				+ Inter.getLocText("Utils-Group_Header"));
	}

	public void addCellElementRow(GroupReport groupReport) {
		groupReport.addGroupHeaderRow(groupColumnIndex);
	}
}
