/*
 * Table data backed by a remote report. On first use it logs in through a ClientConnector with the
 * GaltaNorReport's server, user and password, then opens the report by id and reads its fields,
 * which supply the column count and names. Row count and cell values come from page 0 of the
 * executed report, cached in data. release closes the report and then the connection. The
 * connection settings are saved and loaded as one XML element.
 */
package com.galtanor.managereport;

import bof.complexreport.base.XMLable;
import bof.complexreport.data.AbstractTableData;
import bof.sdk.ClientConnector;
import bof.sdk.RemoteException;
import bof.sdk.simplereport.CellData;
import bof.sdk.simplereport.Field;
import bof.sdk.simplereport.Report;
import bof.sdk.simplereport.ReportData;

import java.io.PrintWriter;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class GaltaNorTableData extends AbstractTableData implements XMLable{
	
	/**
	 * Must be set, by the setter or readXML, before any data access or writeXML, because both
	 * dereference it.
	 */
	private GaltaNorReport galtaNorReport;
	
	private ClientConnector conn;
	
	private Report report;
	private ReportData data;
	
	private List<Field> fields;

	public int getColumnCount() {
		ensureOpenReport();
		return fields.size();
	}

	public String getColumnName(int i) {
		ensureOpenReport();
		return fields.get(i).getAlias();
	}

	public int getRowCount() {
		ensureOpenReport();
		//只加载报表第一页的数据
		if(data == null){
			// ensureOpenReport has just run, so report is non-null here: the first load closes it,
			// ignoring RemoteException, drops the connection and opens both again before
			// executing.
			if(this.report!=null){
				try{
					this.report.close();
				}catch(RemoteException e){
					/*ignore*/
				}
				this.report = null;
				if(conn != null){
					conn.close();
					conn = null;
				}
				ensureOpenReport();
			}
			report.execute(1000);
			// data is never cleared in this class, so once loaded the page is reused by every
			// later call, even after release.
			data = report.getPage(0);
		}
		
		return data.getMatrix().size();
	}

	public Object getValueAt(int i, int j) {
		ensureOpenReport();
		//只加载报表第一页的数据，其他页的数据被忽略
		if(data == null){
			if(report!=null){
				// Unlike getRowCount, a RemoteException from close here is not caught and reaches
				// the caller.
				report.close();
				report = null;
				if(conn != null){
					conn.close();
					conn = null;
				}
				ensureOpenReport();
			}
			report.execute(1000);
			data = report.getPage(0);
		}
		CellData cell = data.getMatrix().get(i).get(j);
		return cell.getDisplayValue();
	}

	public GaltaNorReport getGaltaNorReport() {
		return galtaNorReport;
	}

	public void setGaltaNorReport(GaltaNorReport galtaNorReport) {
		this.galtaNorReport = galtaNorReport;
	}
	public Report getReport() {
		ensureOpenReport();
		return report;
	}
	private void ensureOpenReport(){
		if(this.report == null){
			conn = new ClientConnector(this.galtaNorReport.getServer());
			// On a failed login the connection is closed and cleared before throwing, so a later
			// call starts over with a fresh connection.
			if(!conn.open(this.galtaNorReport.getUser(), this.galtaNorReport.getPassword())){
				conn.close();
				conn = null;
				throw new IllegalArgumentException("登录失败");
			}
			report = new Report(conn);
			report.open(galtaNorReport.getReportId());
			fields = report.getFields();
		}
	}

	@Override
	public void release() throws Exception{
		System.out.println("Release");
		if(report != null){
			try{
				report.close();
			}catch(RemoteException e){
				/*ignore*/
			}
			report = null;
		}
		if(conn != null){
			conn.close();
			conn = null;
		}
		super.release();
	}
	
	/**
	 * Only the first element child is read; a missing attribute comes back from getAttribute as an
	 * empty string.
	 */
	public void readXML(Element reportElement) {
        for (Node tmpNode= reportElement.getFirstChild(); tmpNode != null; tmpNode = tmpNode.getNextSibling()) {
            if (tmpNode.getNodeType() == Node.ELEMENT_NODE) {
                Element tmpElem = (Element) tmpNode;
                 this.setGaltaNorReport(new GaltaNorReport(tmpElem.getAttribute("server"),
                		 											tmpElem.getAttribute("user"),
                		 											tmpElem.getAttribute("password"),
                		 											tmpElem.getAttribute("reportId")));
                 break;
            }
        }
    }

	public void writeXML(PrintWriter pw) {
		pw.println("<GaltaNorTableDataAttr server=\""+escapeAttr(this.galtaNorReport.getServer())
				+"\" user=\""+escapeAttr(this.galtaNorReport.getUser())
				+"\" password=\""+escapeAttr(this.galtaNorReport.getPassword())
				+"\" reportId=\""+escapeAttr(this.galtaNorReport.getReportId())
				+"\"/>");
	}

	/**
	 * String.valueOf turns null into the text null; the five XML special characters become
	 * entities, so a&"b is written as a&amp;&quot;b.
	 */
	private static String escapeAttr(Object value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (int k = 0; k < s.length(); k++) {
			char c = s.charAt(k);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

}
