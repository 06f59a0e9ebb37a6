/*
 * Help-menu action that opens the complex report guide in a browser. The address is the
 * connector's server URL followed by a fixed help path.
 */
package bof.complexreport.design.actions.help;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.design.actions.UpdateAction;
import bof.complexreport.util.Browser;

import com.galtanor.managereport.FreeReportConnector;

import java.awt.event.ActionEvent;

public class complexReportGuideBookAction extends UpdateAction {

	public complexReportGuideBookAction() {
		this.setName("复杂报表操作指南");
		this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_help/chelp.gif"));
	}

	public void actionPerformed(ActionEvent e) {		
		String url = FreeReportConnector.getInstance().getServerURL();		
		// Guarantees a trailing slash, so a base that already ends in one is not doubled before
		// the path is appended.
		url = url.endsWith("/") ? url : url + "/";
	    Browser.displayURL(url+"vision/help/report/complexReport/index.html");
	}
	
}
