/*
 * Read-only table model that shows the ReportletScheduleAction entries of the inherited list, one
 * per row. It has three columns: the action's name, the formats it saves and the formats it
 * emails. The row count follows the list size, and the headers are localized once, when the model
 * is created.
 */
package bof.complexreport.web.schedule;

import bof.complexreport.base.Inter;
import bof.complexreport.design.core.gui.ListTableModel;

/**
 * 报表调度管理数据Model
 *
 */
public class ReportletScheduleActionTableModel extends ListTableModel {

    /**
	* 列的名字
	*/
    public String getColumnName(int col) {
        return columnNames[col];
    }

    /**
	* 列数
	*/
    public int getColumnCount() {
        return columnNames.length;
    }

    /**
	* 行数
	*/
    public int getRowCount() {
        return this.getList().size();
    }

    /**
	* 值
	*/
    public Object getValueAt(int row, int col) {
        // Rows holding anything other than a ReportletScheduleAction yield null, and so does any
        // column index above 2.
        Object obj = this.getList().get(row);
        if (obj instanceof ReportletScheduleAction) {
            ReportletScheduleAction reportletScheduleAction = (ReportletScheduleAction) obj;
            if (col == 0) {
                return reportletScheduleAction.getName();
            } else if (col == 1) {
                // Joins the enabled formats in the fixed order PDF, Excel, Word, adding a comma
                // only after an earlier entry. With PDF off and Excel and Word on this gives
                // "Excel,Word"; with none on it gives an empty buffer. The buffer itself is
                // returned, not a String.
                StringBuffer sBuf = new StringBuffer();
                if (reportletScheduleAction.isSavePDF()) {
                    sBuf.append("PDF");
                }
                if (reportletScheduleAction.isSaveExcel()) {
                    if (sBuf.length() > 0) {
                        sBuf.append(",");
                    }
                    sBuf.append("Excel");
                }
                if (reportletScheduleAction.isSaveWord()) {
                    if (sBuf.length() > 0) {
                        sBuf.append(",");
                    }
                    sBuf.append("Word");
                }
                return sBuf;
            } else if (col == 2) {
                // Same joining rule as the save column, driven by the email flags instead.
                StringBuffer sBuf = new StringBuffer();
                if (reportletScheduleAction.isEmailPDF()) {
                    sBuf.append("PDF");
                }
                if (reportletScheduleAction.isEmailExcel()) {
                    if (sBuf.length() > 0) {
                        sBuf.append(",");
                    }
                    sBuf.append("Excel");
                }
                if (reportletScheduleAction.isEmailWord()) {
                    if (sBuf.length() > 0) {
                        sBuf.append(",");
                    }
                    sBuf.append("Word");
                }
                return sBuf;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    public boolean isCellEditable(int row, int col) {
        return false;
    }

    private String[] columnNames = { Inter.getLocText("Name"), Inter.getLocText("Save"), Inter.getLocText("Email") };
}
