/*
 * Connects a metric template to the report open in the designer and to a "ReSourceManagePane" view
 * docked at the bottom. One constructor creates the template on the server through
 * FreeReportConnector, refreshes the tree and opens a blank workbook. The other loads a stored
 * template's XML by id and opens it from a temporary file, or opens a blank workbook when there is
 * no content. Both end by registering the resource pane. close and closeTemplate close the
 * designer's report and unregister that view.
 */
package com.galtanor.managereport.metricreport;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.actions.file.newReport.WorkBookAction;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.docking.ViewWindowAnchor;

import com.galtanor.managereport.FreeReportConnector;
import com.galtanor.managereport.metricreport.model.MetricReport;
import com.galtanor.managereport.metricreport.model.MetricTemplate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Iterator;

import javax.swing.JOptionPane;

public class TemplateController {
	
	private MetricReportPane metricReportPane;
	
	// 管理器界面
	private ResourceManagePane resourceManagePane;
	private String templateId;
	
	/**
	 * templateId is not assigned on this path, so createResourceManagePane builds the pane with a
	 * null id.
	 */
	TemplateController(MetricReportPane metricReportPane, MetricTemplate template){
		this.metricReportPane = metricReportPane;
		
		// 在服务端创建模板
		newMetricTemplate(template);
		
		// 刷新JTree
		metricReportPane.refreshTree();
		
		// 创建新模板
		new WorkBookAction().actionPerformed(null);
		
	    createResourceManagePane();
	}
	
	// XML Content 方式构造
	TemplateController(MetricReportPane metricReportPane, String templateId ){
		this.metricReportPane = metricReportPane;
		
		this.templateId = templateId;
		
		// Null or empty content means the template has never been saved, so a blank workbook is
		// opened instead.
		String xml = this.metricReportPane.getTemplateContent(templateId);		
		
	    if (xml == null || xml.equals("")) {
		    // 创建新模板
	        new WorkBookAction().actionPerformed(null);
	    } else {
			// UI 相关操作
	    	File tempFile = createTempFile(xml);
			DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
			designerFrame.openReport(tempFile);
			// The file is deleted right after openReport returns, so openReport must finish
			// reading it first.
			tempFile.delete();
	    }
		
		createResourceManagePane();	
	}
	
	//此为打开管理的方式构造
	public ResourceManagePane createResourceManagePane(){
		final DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
		resourceManagePane = new ResourceManagePane(templateId);
    	
    	// The view is registered under this key. Registering replaces an existing registration, so
    	// the pane held here is the one displayed; then it is activated.
    	designerFrame.getViewWindowManager().registerViewWindow("ReSourceManagePane",
    			Inter.getLocText("报表相关资源管理"),
    			BaseUtils.readIcon("/bof/complexreport/design/images/dock/projectVer.png"),
    			resourceManagePane,
    			ViewWindowAnchor.BOTTOM);
    	
    	designerFrame.getViewWindowManager().getViewWindow("ReSourceManagePane").setActive(true);
    	
    	return resourceManagePane;
	}
	
	public ResourceManagePane getResourceManagePane(){
		return resourceManagePane;
	}
	
	private File createTempFile(String xml) {
		try {
			File file = File.createTempFile("Template", "cpt");
			// Makes the JVM delete the file on exit even if the caller never deletes it.
			file.deleteOnExit();

			FileOutputStream fos = new FileOutputStream(file);
			// GBK, the encoding DesignerFrame.openReport reads it with.
			Writer writer = new OutputStreamWriter(fos, "GBK");

			writer.write(xml);
			writer.close();

			return file;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}	
	
	private File createTempFile(MetricReport report, String templateId){
		try {
			File file = File.createTempFile("FreeReport", "cpt");

			String xml = null;
			// The first template whose id matches is used; if none matches, xml stays null.
			Iterator<MetricTemplate> iter = report.getTemplateList().iterator();
		
			while(iter.hasNext()){
				MetricTemplate template = iter.next();
				
				if(template.getId().equals(templateId)){
					// 模板内容
					xml = template.getContentXML();
					break;
				}
			}

			// 内容写入临时文件
			FileOutputStream fos = new FileOutputStream(file);
			Writer writer = new OutputStreamWriter(fos);

			writer.write(xml);
			writer.close();

			return file;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	// 此处关闭需在切换模板前执行，或者关闭Report
	public int close(){
	    final DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
		
		// The result is the user's answer to any save prompt shown while the report closes.
		int value = designerFrame.closeReport();		
	
		// 取消
		if(value == JOptionPane.CANCEL_OPTION){
			// On cancel the report stays open and the view stays registered.
			return JOptionPane.CANCEL_OPTION;
		}
		
		designerFrame.getViewWindowManager().unregisterViewWindow("ReSourceManagePane");	
		
		return 0;
	}
	
	// 此处关闭在最后进行，关闭MetricReport
	public void closeTemplate(){
		DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
		//设置 saveHint 标志位，取消弹出保存框动作
		designerFrame.getMetricReportPane().setSaveHint(false);

		designerFrame.closeReport();
		// Restores the flag right after closing, so later closes prompt to save again.
		designerFrame.getMetricReportPane().setSaveHint(true);
		
		designerFrame.getViewWindowManager().unregisterViewWindow("ReSourceManagePane");		
	}

	public String getTemplateId() {
		return templateId;
	}

	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}
	
	/**
	 * 创建模板
	 * 调用 ManageReportService.createTemplate 创建模板
	 * 并用返回的 MetricReport 更新界面
	 */	
	public void newMetricTemplate(MetricTemplate template){		
		FreeReportConnector conn = FreeReportConnector.getInstance();
		// The arguments are sent positionally as clientId, name, alias, desc, start and end, and
		// the reply is read as a MetricReport.
		MetricReport metricReport = conn.remoteInvoke("ManageReportService", "createTemplate", new String[]{
				metricReportPane.getMetricReport().getClientId(), template.getName(), template.getAlias(), template.getDesc(), template.getStart(), template.getEnd()
				}, MetricReport.class);
		
		// The returned report replaces the pane's report, so the new template is included in it.
		metricReportPane.setMetricReport(metricReport);
		
		// 将template 指向保存的
		metricReportPane.setTemplate(template);		
	}	
}
