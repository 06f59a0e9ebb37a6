/*
 * Serves a fixed in-memory table of four rows and three columns whose value cells hold the strings
 * 1 to 4, plus a single parameter named AA of the current type with value XX, built anew on every
 * getParameters() call.
 */
package com.galtanor.managereport;

import bof.complexreport.data.AbstractTableData;
import bof.complexreport.report.parameter.Parameter;
import bof.complexreport.report.parameter.ReportletParameter;

public class ReportTableData extends AbstractTableData {
	private String[] columns = {"指标项", "数据属性", "值"};
	private Object[][] data =
	{
		 {"现金", "上期期末", "1"},
		 {"现金", "本期期末", "2"},
		 {"负债", "上期期末", "3"},
		 {"负债", "本期期末", "4"}
		 };
	
	public int getColumnCount() {
		return columns.length;
	}

	public String getColumnName(int i) {
		return columns[i];
	}

	public int getRowCount() {
		return data.length;
	}

	public Object getValueAt(int i, int j) {
		return data[i][j];
	}

	public Parameter[] getParameters() {
		ReportletParameter param = new ReportletParameter();
		param.setName("AA");
		param.setType(ReportletParameter.CURRENT_TYPE);
		param.setValue("XX");
		return new Parameter[] { param };
	}
}
