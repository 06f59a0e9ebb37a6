package bof.complexreport.web.core;

import bof.complexreport.web.Reportlet;

/**
 * Finds the reportlet for a reportlet path; the implementation is chosen by class name at run
 * time.
 */
public interface ReportDispatcher {

	/**
	 * Returns null when no reportlet is found for the path.
	 */
	public Reportlet initReportletFromPath(String reportletPath) throws Exception;
}
