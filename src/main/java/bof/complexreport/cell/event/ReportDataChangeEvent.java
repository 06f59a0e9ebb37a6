package bof.complexreport.cell.event;

import java.util.EventObject;

/**
 * Tells that the data of the report shown in a ReportPane (the source) changed.
 */
public class ReportDataChangeEvent extends EventObject {
	/**
	 * EventObject rejects a null source.
	 */
	public ReportDataChangeEvent(Object source) {
		super(source);
	}
}
