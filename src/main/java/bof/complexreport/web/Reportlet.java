package bof.complexreport.web;

import bof.complexreport.report.Report;

/**
 * A report source the server runs by path: a .cpt template or a class that builds the report.
 */
public interface Reportlet {

	/**
	 * Builds the report for the parameters of the request.
	 */
	public Report createReport(ReportletRequest reportletRequest) throws Exception;
}
