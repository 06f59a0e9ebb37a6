/*
 * Locates, in the designer's data source tree, the data set column that the selected report cell
 * is bound to. executeAction reads the current selection from the report pane and fetches that
 * cell. Only when the cell's value is a DSColumn does it pass the data set name and column name to
 * the tree for selection. update re-checks enablement through ActionUtils whenever the active
 * report pane changes.
 */
package bof.complexreport.design.actions.window;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.cell.CellSelection;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.design.DatasourceTree;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.actions.UndoableAction;
import bof.complexreport.design.actions.core.ActionUtils;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.Report;
import bof.complexreport.report.painter.core.Column;
import bof.complexreport.report.painter.core.DSColumn;

import java.util.EventObject;

/**
 * 定位数据源
 */
public class AssociateSourceAction extends UndoableAction
{

	/**
	 * 构造函数
	 */
	public AssociateSourceAction()
	{
		this.setName("定位数据集");
		this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_file/export.png"));
	}


	/**
	 * Returns false on every path, whether or not a column was located; with no report pane it
	 * stops before touching the selection or the report.
	 */
	public boolean executeAction(EventObject evt)
	{
		ReportPane reportPane = this.getReportPane();
		if (reportPane == null)
			return false;
		Report report = reportPane.getReport();
		CellSelection cellSelection = reportPane.getCellSelection();
		CellElement cell = null;
		if (cellSelection != null)
		{
			int column = cellSelection.getColumn();//当前所选列
			int row = cellSelection.getRow();//当前所选行
			// The selection may have no cell; a null cell yields no value and nothing is located.
			cell = report.getCellElement(column, row);
			Object value = cell == null ? null : cell.getValue();
			if (value instanceof DSColumn)
			{
				DSColumn dsc = (DSColumn) value;
				// Fetching the designer frame and its tree is wrapped so that any exception here
				// is printed rather than escaping the action.
				try
				{
					DesignerFrame df = DesignerContext.getDesignerFrame();
					DatasourceTree datasourceTree = df.getDataTreePane().getDatasourceTree();
					if (datasourceTree != null)
					{
						// Column.getColumnName converts the stored column into a name before it is
						// handed to the tree along with the data set name.
						datasourceTree.setSelectedTableDataAndColumnName(dsc.getDSName(), Column.getColumnName(dsc.getColumn()));
					}

				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

			}
		}
		return false;
	}

	/**
	 * 当前活动的ReportPane发生变化时，需要重新判断动作本身的可用性
	 */
	public void update()
	{
		ActionUtils.checkContainReportEnabled(this);
	}

}
