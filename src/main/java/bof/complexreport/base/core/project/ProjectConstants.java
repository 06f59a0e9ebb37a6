/*
 * Holds fixed folder and file names as static constants: reportlets, resources and WEB-INF
 * folders, XML files for server parameters, data sources, functions and schedules, and a schedule
 * log.
 */
package bof.complexreport.base.core.project;

import java.io.Serializable;

/**
 * @explian <b>ProjectConstants常量定义</b>
 */
public class ProjectConstants implements Serializable, Cloneable {
	public static final String Reportlets_Name = "reportlets";

	public static final String Resources_Name = "resources";

	public static final String WEBINF_NAME = "WEB-INF";

	public static final String Attribute_NAME = "ReportServerParameter.rxml";

	public static final String Datasource_NAME = "datasource.xml";

	public static final String Functions_NAME = "functions.xml";

	public static final String Schedule_NAME = "schedule.xml";

	public static final String Schedule_LOG_NAME = "schedule.log";
}
