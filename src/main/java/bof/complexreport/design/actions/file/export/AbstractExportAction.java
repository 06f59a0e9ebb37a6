/*
 * Exports the open report to a file. The user picks a file in a save dialog filtered by the
 * subclass's ChooseFileFilter, a missing extension is added, and overwriting an existing file
 * needs a yes. The subclass's Exporter then writes the report into a FileOutputStream. Subclasses
 * supply only the exporter, the filter and the default extension.
 */
package bof.complexreport.design.actions.file.export;

import bof.complexreport.base.Inter;
import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.cell.JWorkBook;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.JReportInternalFrame;
import bof.complexreport.design.actions.UpdateAction;
import bof.complexreport.design.actions.core.ActionUtils;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.core.DesignerHelper;
import bof.complexreport.design.gui.ChooseFileFilter;
import bof.complexreport.report.io.Exporter;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Exports the current report to a file chosen by the user, through the exporter of the subclass.
 */
public abstract class AbstractExportAction extends UpdateAction {

	protected abstract Exporter getExporter(OutputStream output);

	protected abstract ChooseFileFilter getChooseFileFilter();

	// appended to a file name typed without one
	protected abstract String getDefaultExtension();

	public void actionPerformed(ActionEvent evt) {
		DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
		JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame);
		if (reportFrame == null) {
			return;
		}
		ReportPane reportPane = reportFrame.getReportPane();

		JFileChooser fileChooser = DesignerContext.getSaveFileChooser(getChooseFileFilter());
		if (fileChooser.showSaveDialog(designerFrame) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		File file = fileChooser.getSelectedFile();
		// A name whose first dot is missing or is its first character gets the default extension;
		// with extension xls, "sales" becomes "sales.xls" and ".xls" becomes ".xls.xls", while
		// "sales.old" is kept.
		if (file.getName().indexOf(".") <= 0) {
			file = new File(file.getAbsolutePath() + "." + getDefaultExtension());
		}
		if (file.exists() && JOptionPane.showConfirmDialog(designerFrame,
				Inter.getLocText("Utils-Would_you_like_to_cover_the_current_file") + " ?", getName(),
				JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
			return;
		}

		try {
			FileOutputStream output = new FileOutputStream(file);
			try {
				Exporter exporter = getExporter(output);
				// A workbook pane is exported as its whole workbook, any other pane as its single
				// report.
				if (reportPane instanceof JWorkBook) {
					exporter.exportReport(((JWorkBook) reportPane).getWorkBook(), null);
				} else {
					exporter.exportReport(reportPane.getReport(), null);
				}
			} finally {
				// Closing in finally releases the file even when the exporter throws.
				output.close();
			}
		} catch (Exception exp) {
			// Any failure, from opening the file through exporting, is logged and shown to the
			// user with its message, so the action itself does not throw.
			FRCoreContext.log(exp);
			JOptionPane.showMessageDialog(designerFrame, exp.getMessage(), getName(), JOptionPane.ERROR_MESSAGE);
		}
	}

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
}
