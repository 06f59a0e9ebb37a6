/*
 * Opens a metric report by catalog id and sets up the designer's docking views for it.
 * actionPerformed gets the id from the event source or an input prompt. openMetricReport then
 * checks read permission (failure aborts) and write permission (absence switches the frame to
 * read-only) through a remote catalog service, and fetches the report. After a successful fetch,
 * the action logs the operation, creates the report pane, and registers the two left-side view
 * windows if they are missing. It then activates the views, opens the current template, switches
 * the docking tabs, rebuilds the toolbar and turns on pagination lines when the report shows
 * pages.
 */
package com.galtanor.managereport.metricreport;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.JReportInternalFrame;
import bof.complexreport.design.actions.UpdateAction;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.core.DesignerHelper;
import bof.complexreport.design.docking.ViewWindowAnchor;

import com.galtanor.GaltaNorException;
import com.galtanor.ManageReportDesignerErrorCode;
import com.galtanor.managereport.FreeReportConnector;
import com.galtanor.managereport.metricreport.model.MetricReport;
import com.galtanor.managereport.util.DesignerPurviewType;
import com.galtanor.managereport.util.DesignerReportOperationType;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

public class OpenMetricReportAction extends UpdateAction {

	public OpenMetricReportAction() {
		this.setName(Inter.getLocText("OpenReport-MetricReport"));
		this.setSmallIcon(BaseUtils
				.readIcon("/bof/complexreport/design/images/report/metricReport.png"));
		this.setMnemonic('M');
	}
	
	/**
	 * Every exception raised in the try, including the missing-read-permission one thrown inside
	 * it, is rewrapped as METRIC_REPORT_IS_NULL with the original message as its detail, which is
	 * what actionPerformed displays.
	 */
	private MetricReport openMetricReport(String id){
		FreeReportConnector conn = FreeReportConnector.getInstance();
		boolean flag = false;
		DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
		try {
			flag = conn.remoteInvoke("CatalogService", "isCatalogElementAccessible", new String[]{id, DesignerPurviewType.READ.name()}, boolean.class);
			if (!flag) {
				throw new GaltaNorException(ManageReportDesignerErrorCode.HAVE_NO_READ_PURVIEW);
			}
			
			// The read-only flag is set on the whole designer frame before the report is fetched,
			// so it stays set even if the fetch fails.
			flag = conn.remoteInvoke("CatalogService", "isCatalogElementAccessible", new String[]{id, DesignerPurviewType.WRITE.name()}, boolean.class);
			if (!flag) {
				JOptionPane.showMessageDialog(designerFrame, "\u6ce8\u610f\uff0c\u4f60\u5bf9\u8be5\u62a5\u8868\u6ca1\u6709\u7f16\u8f91\u6743\u9650\uff0c\u5c06\u4ee5\u53ea\u8bfb\u65b9\u5f0f\u6253\u5f00\u62a5\u8868\u3002", "\u6ce8\u610f", JOptionPane.INFORMATION_MESSAGE);
				designerFrame.setReadOnly(true);
			}else{
				designerFrame.setReadOnly(false);
			}
			MetricReport metricReport = conn.remoteInvoke("ManageReportService", "openMetricReport", new String[]{id}, MetricReport.class);
			return metricReport;
		} catch (Exception e) {
			GaltaNorException galtaNorException = new GaltaNorException(ManageReportDesignerErrorCode.METRIC_REPORT_IS_NULL, e);
			galtaNorException.setDetail(e.getMessage());
			throw galtaNorException;
		}
	}

	public void actionPerformed(ActionEvent ev) {
		DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
		String id = "";
		// A String source is used as the id, as OpenFileAction supplies; any other source falls
		// back to asking the user.
		if (ev.getSource() instanceof String) {
			id = (String) ev.getSource();
		} else {
			// The input dialog returns null when cancelled, which the next check turns into a
			// silent return; an empty entry is not caught here.
			id = (String) JOptionPane
					.showInputDialog(
							designerFrame,
							"Report's ID: ",
							"",
							JOptionPane.PLAIN_MESSAGE,
							BaseUtils
									.readIcon("/bof/complexreport/design/images/report/metricReport.png"),
							null, "");
		}
		if (null == id) {
			return;
		}
		MetricReport report = null;
		try {
			report = this.openMetricReport(id);
		} catch (GaltaNorException e) {
			JOptionPane.showMessageDialog(designerFrame, e.getDetail(), "", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		// A null report from the remote call is reported separately from exceptions, with the id
		// in the message.
		if (null == report) {
			JOptionPane.showMessageDialog(designerFrame, "\u65e0\u6cd5\u6253\u5f00\u62a5\u8868: " + id,
					"", JOptionPane.PLAIN_MESSAGE);
			return;
		} 
		
		// The open is logged only after a non-null report arrives, and before the pane is created.
		FreeReportConnector.getInstance().remoteInvoke("ManageReportService", "addOperationLog", new String[]{designerFrame.getUserName(), designerFrame.getUserName(), DesignerReportOperationType.OPEN_METRIC_REPORT.getMsg(), "MetricReportId:" + id, ""}, String.class);
		
		// When pane creation returns false, no view windows, template or toolbar work happens.
		if (designerFrame.createMetricReportPane(report)) {
			// Registration happens only on the first open; later opens reuse the existing view
			// windows.
			if (designerFrame.getViewWindowManager().getViewWindow(
					"MetricReport") == null) {
				designerFrame
						.getViewWindowManager()
						.registerViewWindow(
								"MetricReport",
								Inter.getLocText("模板管理"),
								BaseUtils
										.readIcon("/bof/complexreport/design/images/report/tempmag.png"),
								designerFrame.getMetricReportPane(),
								ViewWindowAnchor.LEFT, "tab");
			}

			// The lookup and the registration both use the plain key "Metric".
			if (designerFrame.getViewWindowManager().getViewWindow("Metric") == null) {
				designerFrame
						.getViewWindowManager()
						.registerViewWindow(
								"Metric",
								Inter.getLocText("指标库资源"),
								BaseUtils
										.readIcon("/bof/complexreport/design/images/report/metriclibsrc.png"),
								designerFrame.getMetricTreePane(),
								ViewWindowAnchor.LEFT, "tab");
			}

			// Activation runs in this order: template management view, current template opened,
			// metric library view, then the tabbed view. The tab switch shows Metric and hides
			// Resource.
			designerFrame.getViewWindowManager().getViewWindow("MetricReport")
					.setActive(true);
			designerFrame.checkActionEnabled();
			//打开模板
			designerFrame.getMetricReportPane().openCurrentTemplate();
			// 指标库
			designerFrame.getViewWindowManager().getViewWindow("Metric")
					.setActive(true);
			designerFrame.getViewWindowManager()
					.getViewWindow("JTabbedPane").setActive(true);
			designerFrame.getDockingViewTabbedPane().showTab("Metric");
			designerFrame.getDockingViewTabbedPane().unShowTab("Resource");
			designerFrame.rebuildToolBar();

			JReportInternalFrame reportFrame = DesignerHelper
					.getReportFrame(designerFrame);
			// Pagination lines are only switched on here, never off.
			if (reportFrame.getReportPane().getReport().getReportSettings()
					.isShowPage()) {
				reportFrame.getReportPane().getGrid()
						.setShowPaginateLine(true);
			}
		}
	}
}
