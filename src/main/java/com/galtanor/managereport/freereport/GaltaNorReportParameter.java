/*
 * Serializable bean for one query-report parameter that writes itself as a single self-closing XML
 * element and reads itself back from such an element. writeXML and readXML share the TAG name and
 * the six attribute names, so a parameter written by one is restored by the other. toString picks
 * alias over name.
 */
package com.galtanor.managereport.freereport;

import bof.util.StringUtil;

import java.io.PrintWriter;
import java.io.Serializable;

import org.w3c.dom.Element;

/**
 * 查询报表的参数；可作为单元格的值写入模板XML
 */
public class GaltaNorReportParameter implements Serializable {
	private String id;
	private String name;
	private String alias;
	private String reportId;
	private String reportName;
	private String reportAlias;

	/**
	 * Both writeXML and readXML use this element name, so changing it stops XML written earlier
	 * from being read back.
	 */
	private static final String TAG = "FreeReportParameter";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getReportId() {
		return reportId;
	}

	public void setReportId(String reportId) {
		this.reportId = reportId;
	}

	public String getReportName() {
		return reportName;
	}

	public void setReportName(String reportName) {
		this.reportName = reportName;
	}

	public String getReportAlias() {
		return reportAlias;
	}

	public void setReportAlias(String reportAlias) {
		this.reportAlias = reportAlias;
	}

	public void writeXML(PrintWriter writer) {
		// Each field passes through StringUtil.replaceHTML before it is quoted. The output is one
		// element with no child elements and no line break.
		writer.write("<" + TAG + " id=\"" + StringUtil.replaceHTML(id) + "\" name=\"" + StringUtil.replaceHTML(name)
				+ "\" alias=\"" + StringUtil.replaceHTML(alias) + "\" reportId=\"" + StringUtil.replaceHTML(reportId)
				+ "\" reportName=\"" + StringUtil.replaceHTML(reportName) + "\" reportAlias=\"" + StringUtil.replaceHTML(reportAlias) + "\"/>");
	}

	/**
	 * elem is either the parameter element itself or an element holding it.
	 */
	public void readXML(Element elem) {
		// getElementsByTagName searches every descendant, so when elem is not the parameter
		// element, the first matching element at any depth is used.
		Element e = TAG.equals(elem.getTagName()) ? elem : (Element) elem.getElementsByTagName(TAG).item(0);
		// DOM getAttribute returns an empty string for a missing attribute, so such fields read
		// back as empty strings rather than null.
		setId(e.getAttribute("id"));
		setName(e.getAttribute("name"));
		setAlias(e.getAttribute("alias"));
		setReportId(e.getAttribute("reportId"));
		setReportName(e.getAttribute("reportName"));
		setReportAlias(e.getAttribute("reportAlias"));
	}

	/**
	 * The text a cell holding the parameter shows.
	 */
	public String toString() {
		// Alias is returned unless StringUtil.isNullOrEmpty(alias) holds. In that case name is
		// returned, even if name is itself null.
		return StringUtil.isNullOrEmpty(alias) ? name : alias;
	}
}
