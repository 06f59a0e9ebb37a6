/*
 * Menu action that edits the private table data sets of a WorkSheet or WorkBook. ReportUtils
 * collects the current name and table pairs, which are shown in TableDataListDialog. On OK, the
 * report's table data is cleared and refilled from the edited list, then the designer's data
 * source tree is refreshed for this pane. update narrows the shared enablement rule to those two
 * report types.
 */
package bof.complexreport.design.actions.report;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.NameObject;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.data.TableData;
import bof.complexreport.design.DatasourceTreePane;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.JReportInternalFrame;
import bof.complexreport.design.actions.UndoableAction;
import bof.complexreport.design.actions.core.ActionUtils;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.core.DesignerHelper;
import bof.complexreport.design.data.TableDataListDialog;
import bof.complexreport.report.Report;
import bof.complexreport.report.WorkBook;
import bof.complexreport.report.WorkSheet;
import bof.complexreport.report.core.ReportUtils;

import java.util.EventObject;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class PrivateDataSourceAction extends UndoableAction {

	public PrivateDataSourceAction() {
		this.setName(Inter.getLocText("M_Report-Private_Datasource"));
		this.setMnemonic('V');
		this.setSmallIcon(BaseUtils
				.readIcon("/bof/complexreport/design/images/m_report/bindData.png"));

	}

	public boolean executeAction(EventObject evt) {
		ReportPane reportPane = this.getReportPane();
		if (reportPane == null) {
			return false;
		}
		Report report = reportPane.getReport();
		if (report == null
				|| (!(report instanceof WorkSheet) && !(report instanceof WorkBook))) {
			return false;
		}
		TableDataListDialog tableDataListDialog = TableDataListDialog
				.showWindow(SwingUtilities.getWindowAncestor(reportPane));
		// Each list entry is a NameObject whose object is a TableData, the same shape that is read
		// back after OK.
		List nameObjectList = ReportUtils
				.collectionReportTableDataNameObjectList(report);
		tableDataListDialog.populate(nameObjectList, null);
		tableDataListDialog.setVisible(true);
		int returnValue = tableDataListDialog.getReturnValue();
		if (returnValue == JOptionPane.OK_OPTION) {
			List newNameObjectList = tableDataListDialog.update();
			// All existing table data is removed before refilling, so entries deleted in the
			// dialog disappear. When update returns null, the report ends up with no table data
			// and the tree is not refreshed.
			report.clearAllTableData();
			if(newNameObjectList != null) {
				for (int i = 0; i < newNameObjectList.size(); i++) {
					// Entries are stored with putTableData in list order, each under its
					// NameObject's name.
					NameObject nameObject = (NameObject) newNameObjectList.get(i);
					report.putTableData(nameObject.getName(),
							(TableData) nameObject.getObject());
				}
				DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
				DatasourceTreePane datasourceTreePane = designerFrame.getOriginalDataTreePane();
				// The tree pane may be absent, in which case only the report is updated.
				if(datasourceTreePane != null){
					datasourceTreePane.refreshPrivateDatasource(reportPane);
				}
			}
			return true;
		}
		return false;
	}

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
		// The report type is tested only when the shared check left the action enabled, so a
		// disabled action stays disabled.
		if (this.isEnabled()) {
			DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
			JReportInternalFrame reportFrame = DesignerHelper
					.getReportFrame(designerFrame);
			ReportPane reportPane = reportFrame.getReportPane();
			Report report = reportPane.getReport();
			if (report == null
					|| (!(report instanceof WorkSheet) && !(report instanceof WorkBook))) {
				this.setEnabled(false);
			} else {
				this.setEnabled(true);
			}
		}
	}
}
