/*
 * Backs a read-only two-column table of ReportletInfo rows taken from the inherited list: one
 * column for the reportlet path and one for its parameter names.
 */
package bof.complexreport.web;

import bof.complexreport.base.Inter;
import bof.complexreport.design.core.gui.ListTableModel;
import bof.complexreport.report.parameter.Parameter;
import bof.complexreport.web.schedule.ReportletInfo;

/**
 * ReportletInfoTableModel
 * 
 */
public class ReportletInfoTableModel extends ListTableModel {

	public String getColumnName(int col) {
		return columnNames[col];
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public int getRowCount() {
		return getList().size();
	}

	/**
	 * Any row that is not a ReportletInfo, and any column other than 0 or 1, yields null.
	 */
	public Object getValueAt(int row, int col) {
		Object obj = getList().get(row);
		if(obj instanceof ReportletInfo){
			ReportletInfo reportInfo = (ReportletInfo)obj;

			if(col == 0)
				return reportInfo.getReporletPath();	
			else if(col == 1){
				// Names are joined with ";" and no trailing separator; for parameters a and b the
				// cell is "a;b", and with none it is empty. The StringBuffer itself is returned,
				// not a String.
				StringBuffer sBuf = new StringBuffer();
				int parameterCount = reportInfo.getParameterCount();
				for(int i = 0; i < parameterCount; i++){

					if(i != 0)
						sBuf.append(";");

					Parameter parameter = reportInfo.getParameter(i);
					sBuf.append(parameter.getName());
				}
				return sBuf;
			}	
		}

		return null;
	}

	public boolean isCellEditable(int row, int col) {
		return false;
	}

	/**
	 * Headers are localized once, when the model instance is created.
	 */
	private String[] columnNames = {
			Inter.getLocText("Reportlet"),
			Inter.getLocText("Parameter")			
	};
}
