/*
 * Wraps a before-and-after pair of ReportState snapshots as a Swing undoable edit for a
 * ReportPane. Undo applies a clone of the old state and redo a clone of the new one; both go
 * through applyReportState. That method replaces the pane's report, then restores the cell
 * selection, the floating-element selection and both scroll positions, and repaints.
 */
package bof.complexreport.cell.undo;

import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.report.Report;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public class ReportStateEdit extends AbstractUndoableEdit {

    private ReportPane reportPane;

    private ReportState oldReportState;
    private ReportState newReportState;

    public ReportStateEdit(ReportPane reportPane, ReportState oldReportState,
                           ReportState newReportState) {
        super();
        this.reportPane = reportPane;
        this.oldReportState = oldReportState;
        this.newReportState = newReportState;
    }

    /**
     * super.undo throws CannotUndoException when the edit cannot be undone and otherwise marks it
     * undone, so the state is only applied after that check passes.
     */
    public void undo() throws CannotUndoException {
        super.undo();
        // A null snapshot leaves the pane untouched, but the edit still counts as undone.
        if (this.oldReportState == null) {
            return;
        }
        try {
            // The clone is shallow, but for cached states getReport still returns a fresh
            // deserialized report.
            applyReportState((ReportState) this.oldReportState.clone());
        } catch (CloneNotSupportedException exp) {
            FRCoreContext.log(exp);
        }
    }

    public void redo() throws CannotRedoException {
        super.redo();
        if (this.newReportState == null) {
            return;
        }
        try {
            applyReportState((ReportState) this.newReportState.clone());
        } catch (CloneNotSupportedException exp) {
            FRCoreContext.log(exp);
        }
    }

    private void applyReportState(ReportState reportState) {

        // This may be a newly deserialized copy, or null if the cache file cannot be read.
        Report report = reportState.getReport();

        this.reportPane.setReport(report);

        this.reportPane.setCellSelection(reportState.getCellSelection());

        int selectedFloatElementIndex = reportState
                .getSelectedFloatElementIndex();

        // For any index other than -1, report must be non-null and hold an element at that index.
        if (selectedFloatElementIndex != -1) {
            this.reportPane.setSelectedFloatElement(report
                    .getFloatElement(selectedFloatElementIndex));
        }

        // Scroll offsets are restored after the new report and selection are set, then a single
        // repaint shows the result.
        this.reportPane.getVerticalScrollBar().setValue(
                reportState.getVerticalValue());
        this.reportPane.getHorizontalScrollBar().setValue(
                reportState.getHorizontalValue());

        this.reportPane.repaint();
    }

    /**
     * Exposes the stored snapshots themselves, not clones.
     */
    public ReportState getOldReportState() {
        return oldReportState;
    }

    public ReportState getNewReportState() {
        return newReportState;
    }
}
