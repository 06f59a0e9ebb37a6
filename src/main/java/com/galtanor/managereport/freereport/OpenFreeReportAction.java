/*
 * Opens a free report chosen by id and lays out the designer for editing it. actionPerformed
 * closes the current report, takes the id from the event source, and calls openComplexReport,
 * which checks read permission, fetches the report through the remote connector and logs the open.
 * The report's XML content is then parsed into a Report, and the Datasource and
 * FreeReportParameter views are registered on first use and activated. The parsed report goes to
 * the designer frame; initTableData and resetParamInReport then rewrite its data sources and
 * parameter cells.
 */
package com.galtanor.managereport.freereport;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.JReportInternalFrame;
import bof.complexreport.design.actions.UpdateAction;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.core.DesignerHelper;
import bof.complexreport.design.docking.ViewWindowAnchor;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.Report;
import bof.complexreport.report.io.TemplateImporter;
import bof.complexreport.report.painter.core.DSColumn;
import bof.util.StringUtil;

import com.galtanor.GaltaNorException;
import com.galtanor.ManageReportDesignerErrorCode;
import com.galtanor.managereport.FreeReportConnector;
import com.galtanor.managereport.freereport.model.FreeReport;
import com.galtanor.managereport.util.DesignerPurviewType;
import com.galtanor.managereport.util.DesignerReportOperationType;

import java.awt.event.ActionEvent;
import java.io.StringReader;

import javax.swing.JOptionPane;

public class OpenFreeReportAction extends UpdateAction {

    /**
     * Sets the localized label, the icon and the 'M' mnemonic used wherever the action is shown.
     */
    public OpenFreeReportAction() {
        this.setName(Inter.getLocText("OpenReport-MetricReport"));
        this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/report/metricReport.png"));
        this.setMnemonic('M');
    }
    /**
     * Returns the report only after the read-permission check passes and the open is logged. Any
     * exception inside the try, including the no-read-purview one, is rethrown as
     * METRIC_REPORT_IS_NULL, so callers only ever see that code from here.
     */
    private FreeReport openComplexReport(String id) {
        FreeReportConnector conn = FreeReportConnector.getInstance();
        boolean flag = false;
        try {
            // The id and the READ purview name go as string arguments, and the remote result is
            // read as a boolean.
            flag = conn.remoteInvoke("CatalogService", "isCatalogElementAccessible", new String[]{id,DesignerPurviewType.READ.name()},
                    boolean.class);
            if (!flag) {
                throw new GaltaNorException(ManageReportDesignerErrorCode.HAVE_NO_READ_PURVIEW);
            } else {
                FreeReport freeReport = conn.remoteInvoke("ManageReportService", "openComplexReport", new String[]{id},
                        FreeReport.class);
                // The id is recorded on the frame's free report manager before the operation log
                // call is made.
                DesignerContext.getDesignerFrame().getFreeReportManager().setFreeReport(id);
                // Log arguments, in order: the user name twice, the operation message,
                // "ComplexReportId:" plus the id, and an empty string; the String result is
                // ignored.
                conn.remoteInvoke("ManageReportService", "addOperationLog", new String[]{
                    DesignerContext.getDesignerFrame().getUserName(),
                    DesignerContext.getDesignerFrame().getUserName(),
                    DesignerReportOperationType.OPEN_COMPLEX_REPORT.getMsg(),
                    "ComplexReportId:" + id,""
                }, String.class);
                return freeReport;
            }

        }catch(Exception e){
            throw new GaltaNorException(ManageReportDesignerErrorCode.METRIC_REPORT_IS_NULL);
        }

    }
    @Override
    public void actionPerformed(ActionEvent ev) {
        DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
        // If the current report is not closed (closeCurrentReport returns false), nothing else
        // runs.
        if (!designerFrame.closeCurrentReport()) {
            return;
        }

        // The report type is set to FREE before the id is checked, so an early return below still
        // leaves it FREE.
        designerFrame.setReportType("FREE");
        String id = "";
        // The id comes only from a String event source; for example new ActionEvent("42", ...)
        // opens report 42, and any other source returns at once.
        if (ev.getSource() instanceof String) {
            id = (String)ev.getSource();
        } else {
            return;
        }

        if (null == id) {
            return;
        }

        FreeReport freeReport = openComplexReport(id);

        // Null here means the remote open call itself returned null, not that it failed.
        if (null == freeReport) {
            JOptionPane.showMessageDialog(designerFrame, "Can not load report: " + id, "", JOptionPane.PLAIN_MESSAGE);
            return;
        }
        // Any failure while parsing or setting up the views is rethrown as METRIC_REPORT_IS_NULL.
        try {
   			@SuppressWarnings("resource")
			StringReader in = new StringReader(freeReport.getContent());
			TemplateImporter templateExporter = new TemplateImporter(in);//解析模板xml
			
            Report report = templateExporter.generateReport();
            // Each view is registered only when it is absent, so repeated opens reuse it instead
            // of registering it again, and it is activated on every open.
            if(designerFrame.getViewWindowManager().getViewWindow("Datasource") == null)
            {
            	  //数据源
                designerFrame.getViewWindowManager().registerViewWindow("Datasource",
                		Inter.getLocText("Datasource"),
                        BaseUtils.readIcon("/bof/complexreport/design/images/report/datasource.png"),
                        designerFrame.getDataTreePane(), ViewWindowAnchor.LEFT,"tab");
            }
            designerFrame.getViewWindowManager().getViewWindow("Datasource").setActive(true);
            
            // The resource pane is built with this id only on first registration; later opens keep
            // the pane registered then.
            if(designerFrame.getViewWindowManager().getViewWindow("FreeReportParameter") == null)
            {
            //报表资源管理
            designerFrame.getViewWindowManager().registerViewWindow("FreeReportParameter",
                Inter.getLocText("报表相关资源管理"),
            		BaseUtils.readIcon("fenet/tree/PARAMS.gif"),
            		designerFrame.getFrResourceManagePane(id), ViewWindowAnchor.BOTTOM);
            }
            designerFrame.getViewWindowManager().getViewWindow("FreeReportParameter").setActive(true);
            //激活Execl
            designerFrame.getViewWindowManager().getViewWindow("JTabbedPane").setActive(true);
           
            designerFrame.getDockingViewTabbedPane().showTab("Datasource");
            designerFrame.getDockingViewTabbedPane().unShowTab("Resource");
            
            
            // The FreeReport model is handed to the frame before createReport shows the parsed
            // report.
            DesignerContext.getDesignerFrame().setFreeReport(freeReport);
            DesignerContext.getDesignerFrame().createReport(report, "");
            //初始化数据集
            initTableData(report);
           
            designerFrame.refreshFreeReportParameterPane();
            
            // Runs after the parameter pane refresh and matches cells against whatever
            // getReportParams holds at that point.
            resetParamInReport(report);
            
            
            designerFrame.rebuildToolBar();
            
            final JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame);
            // Paginate lines are switched on only when the report settings ask for pages;
            // otherwise the grid is left as it is.
            if(reportFrame.getReportPane().getReport().getReportSettings().isShowPage()){
            	reportFrame.getReportPane().getGrid().setShowPaginateLine(true);
            }
        } catch(Exception e) {
        	throw new GaltaNorException(ManageReportDesignerErrorCode.METRIC_REPORT_IS_NULL);
        }
    }
    
    /**
     * Rebuilds table data from scratch. Each distinct "FreeReport:" data source name gets exactly
     * one GaltaNorTableData, however many cells use it.
     */
    private static void initTableData(Report report){
    	// Clearing first means table data from the imported template does not survive; only
    	// entries rebuilt below remain.
    	report.clearAllTableData();
    	for(int j=0;j<report.getCellElementCount();j++)
    	{
    		CellElement cell = report.getCellElement(j);
    		Object value = cell.getValue();
    		if(value instanceof DSColumn)
    		{
    			DSColumn dsColumn = (DSColumn)value;
    			String datasourceName = dsColumn.getDSName();
    			if(datasourceName != null && datasourceName.startsWith("FreeReport:"))
    			{
    				
    				// The first cell that names a data source creates its entry, and later cells
    				// with the same name skip creation.
    				if(report.getTableData(datasourceName) == null){
    				
    				com.galtanor.managereport.GaltaNorTableData data =new com.galtanor.managereport.GaltaNorTableData();
					FreeReportConnector conn =FreeReportConnector.getInstance();
    				// substring(11) drops the 11-character "FreeReport:" prefix, so
    				// "FreeReport:sales" becomes "sales"; the server URL and credentials come from
    				// the connector singleton.
    				data.setGaltaNorReport(new com.galtanor.managereport.GaltaNorReport(conn.getServerURL(), conn.getUserName(), conn.getPassword(),datasourceName.substring(11)));
    				report.putTableData(datasourceName , data);
    				}
    			}
    		}
    	}
    }
    
    //重置report 与 当前引用的MetricReport Parameter的关联
    private static void resetParamInReport(Report report){
    	// For each parameter cell, the frame's parameter list is searched in order by id, and the
    	// first match's alias, name and report id, name and alias are copied in. A cell with no
    	// match keeps its values.
    	for(int j=0;j<report.getCellElementCount();j++)
    	{
    		CellElement cell = report.getCellElement(j);
    		Object value = cell.getValue();
    		if(value != null && value instanceof GaltaNorReportParameter)
    		{
    			GaltaNorReportParameter reportParameter = (GaltaNorReportParameter)value;
    			for(int i=0;i<DesignerContext.getDesignerFrame().getReportParams().size();i++){
    			GaltaNorReportParameter param = DesignerContext.getDesignerFrame().getReportParams().get(i);
    			if(StringUtil.equals(param.getId(), reportParameter.getId())){
    				reportParameter.setAlias(param.getAlias());
    				reportParameter.setName(param.getName());
    				reportParameter.setReportId(param.getReportId());
    				reportParameter.setReportName(param.getReportName());
    				reportParameter.setReportAlias(param.getReportAlias());
    				break;
    			}
    		  }
    	   }
    	} 
    }
}
