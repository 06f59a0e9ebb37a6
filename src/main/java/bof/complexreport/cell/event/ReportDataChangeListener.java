package bof.complexreport.cell.event;

import java.util.EventListener;

/**
 * Listens for changes of the data of a ReportPane's report.
 */
public interface ReportDataChangeListener extends EventListener {
	/**
	 * The event source is the pane whose report data changed.
	 */
	void reportDataChanged(ReportDataChangeEvent evt);
}
