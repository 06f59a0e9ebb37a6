/*
 * Help-menu action that opens the metric report guide in a browser. The address is built from the
 * server URL held by the report connector singleton plus a fixed relative path.
 */
package bof.complexreport.design.actions.help;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.design.actions.UpdateAction;
import bof.complexreport.util.Browser;

import com.galtanor.managereport.FreeReportConnector;

import java.awt.event.ActionEvent;

/**
 * 指标报表帮助文档
 * 
 */
public class MetricReportGuideBookAction extends UpdateAction {

	public MetricReportGuideBookAction() {
		this.setName("指标报表操作指南");
		this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_help/mhelp.gif"));
	}

	public void actionPerformed(ActionEvent e) {		
		String url = FreeReportConnector.getInstance().getServerURL();		
		// Appends a slash only when it is missing, so the fixed path below joins the base with
		// exactly one separator.
		url = url.endsWith("/") ? url : url + "/";
	    Browser.displayURL(url+"vision/help/report/metricReport/index.html");
	}
	
}
