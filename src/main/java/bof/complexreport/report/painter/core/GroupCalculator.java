package bof.complexreport.report.painter.core;

import bof.complexreport.data.TableData;
import bof.complexreport.report.script.Calculator;

/**
 * This finds the groups that own the cell at row r and column c, and turns a list of groups into a
 * result list.
 */
public interface GroupCalculator {
	/**
	 * Get the owner group for a specified cell
	 *
	 * @param data table data
	 * @param r    current row
	 * @param c    current col
	 * @param cal  calculator instance
	 * @return the owners of a specified cell.
	 */
	Object[] owner(TableData data, int r, int c, Calculator cal);


	/**
	 * calculate result for a list of group objects.
	 * @param groups a list of group objects.
	 * @return result.
	 */
	Group[] groupResult(Group[] groups);
}
