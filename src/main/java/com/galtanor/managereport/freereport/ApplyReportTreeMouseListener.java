/*
 * Builds the parameter trees of a formula editor and inserts report references into its text area.
 * On construction it scans the report open in the selected designer frame for cells bound to
 * free-report data sources and adds each referenced report's parameters under the current-report
 * node. A single left click on a FREE_REPORT catalog node imports that report's template and fills
 * the target node the same way. A double click on a FREE_REPORT or METRIC_REPORT node inserts its
 * quoted name with a trailing "!". The designer frame's shared report-parameter list and the
 * reportids list carry state between these steps.
 */
package com.galtanor.managereport.freereport;

import bof.complexreport.base.core.NameObject;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.JReportInternalFrame;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.utils.ExpandMutableTreeNode;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.Report;
import bof.complexreport.report.io.TemplateImporter;
import bof.complexreport.report.painter.core.DSColumn;
import bof.sdk.catalog.CatalogElement;
import bof.sdk.simplereport.Parameter;
import bof.util.StringUtil;

import com.galtanor.GaltaNorException;
import com.galtanor.ManageReportDesignerErrorCode;
import com.galtanor.managereport.FreeReportConnector;
import com.galtanor.managereport.freereport.model.FreeReport;
import com.galtanor.managereport.resourcetree.ResourceManager;
import com.galtanor.managereport.resourcetree.ResourceTree;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDesktopPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * 双击树节点处理参数
 */
public class ApplyReportTreeMouseListener extends MouseAdapter {

	/**
	 * 目标树
	 */
	private JTree variablesTree;

	/**
	 * 当前报表树节点
	 */
	private DefaultMutableTreeNode curVariableTreeNode;

	/**
	 * 引用报表树节点
	 */
	private DefaultMutableTreeNode tarVariableTreeNode;

	/**
	 * 公式输入框
	 */
	private JTextArea formulaTextArea;

	/**
	 * Report ids whose parameters are already in the tree, so addParam adds each referenced report
	 * once. It is cleared at the start of loadParams for any NameObject node, but not before the
	 * constructor's scan, which starts from an empty list.
	 */
	private List<String> reportids = new ArrayList<>();

	public ApplyReportTreeMouseListener(JTree variablesTree, DefaultMutableTreeNode curVariableTreeNode,
			DefaultMutableTreeNode tarVariableTreeNode, JTextArea formulaTextArea) {
		this.variablesTree = variablesTree;
		this.tarVariableTreeNode = tarVariableTreeNode;
		this.curVariableTreeNode = curVariableTreeNode;
		this.formulaTextArea = formulaTextArea;

		// Runs last because addParam calls variablesTree.updateUI, so the fields must be set
		// first.
		appendCurrentReportParams();
	}

	/**
	 * Only catalog nodes of type FREE_REPORT are loaded, and any node named "CurrentReport" is
	 * skipped, so the target node is rebuilt only for another free report.
	 */
	private void loadParams(DefaultMutableTreeNode selectNode) {
		Object obj = selectNode.getUserObject();
		if (obj instanceof NameObject) {
			reportids.clear();
			NameObject selectNameObject = (NameObject) obj;
			if (selectNameObject.getName() != null && !selectNameObject.getName().equals("CurrentReport")) {
				
				if (selectNameObject.getObject() instanceof CatalogElement) {
					if (((CatalogElement) selectNameObject.getObject()).getType().equals("FREE_REPORT")) {
						// Old children are dropped before the import so the target node shows only
						// the newly selected report's references.
						tarVariableTreeNode.removeAllChildren();

						CatalogElement catalogElement = (CatalogElement) selectNameObject.getObject();
						String reportid = catalogElement.getId();
						FreeReport freeReport = openComplexReport(reportid);
						try {
							StringReader in = new StringReader(freeReport.getContent());
							TemplateImporter templateExporter = new TemplateImporter(in);
							Report report = templateExporter.generateReport();
							appendChildrenNode(report, tarVariableTreeNode);
						}catch (Exception e){
							// Any failure while parsing the template or adding parameters,
							// including a null content string or a failing remote call inside
							// addParam, is reported as the same error code.
							throw new GaltaNorException(ManageReportDesignerErrorCode.METRIC_REPORT_IS_NULL);
						}
						variablesTree.expandRow(0);

					} 
				}
			} 
			// Repaints for every NameObject node, even when nothing was reloaded.
			variablesTree.updateUI();
		}
	}
	
	/**
	 * 添加当前报表名下参数
	 */
	private void appendCurrentReportParams() {
		// The shared parameter list and the current node are both emptied so they are rebuilt
		// together from the open report.
		curVariableTreeNode.removeAllChildren();
        ReportPane reportPane = null;
		DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
		designerFrame.getReportParams().clear();
		JDesktopPane jDesktopPane = designerFrame.getDesktopPane();
		// Only a selected JReportInternalFrame is scanned; with any other frame, or none, the node
		// and the shared list stay empty.
		if (jDesktopPane != null && jDesktopPane.getSelectedFrame() != null && jDesktopPane.getSelectedFrame() instanceof JReportInternalFrame) {
			JReportInternalFrame jReportInternalFrame = (JReportInternalFrame) jDesktopPane.getSelectedFrame();
			reportPane = jReportInternalFrame.getReportPane();
			Report report = reportPane.getReport();
			appendChildrenNode(report, curVariableTreeNode);
		}
	}

	/**
	 * A cell counts only when its value is a DSColumn whose data-source name starts with
	 * "FreeReport:". The 11-character prefix is cut off, so "FreeReport:ABCD1234" yields report id
	 * "ABCD1234".
	 */
	private void appendChildrenNode(Report report, DefaultMutableTreeNode parentNode){
		for (int j = 0; j < report.getCellElementCount(); j++) {
			CellElement cell = report.getCellElement(j);
			Object value = cell.getValue();
			if (value instanceof DSColumn) {
				DSColumn dsColumn = (DSColumn) value;
				String datasourceName = dsColumn.getDSName();
				String dsDisplayName = dsColumn.getDSDisplayName();
				if (datasourceName != null && datasourceName.startsWith("FreeReport:")) {
					String reportId = datasourceName.substring(11);
					addParam(reportId, dsDisplayName, parentNode);
				}  
			}
		}
	}
	
	/**
	 * 添加引用参数
	 * 
	 * @param reportId
	 * @param dsDisplayName
	 * @param rootNode
	 */
	public void addParam(String reportId, String dsDisplayName, DefaultMutableTreeNode rootNode) {
		// Duplicate references in the same load stop here, before any remote open.
		if (reportids.contains(reportId)) {
			return;
		}
		reportids.add(reportId);
		bof.sdk.simplereport.Report report = new bof.sdk.simplereport.Report(FreeReportConnector.getInstance().getConn());
		report.open(reportId);
		List<Parameter> parameters = report.getParameters();
		List<GaltaNorReportParameter> params = new ArrayList<GaltaNorReportParameter>();
		ResourceManager manager = ResourceManager.getInstance();
		// reportId must be at least 4 characters long, or substring throws.
		manager.getNodePath(reportId.substring(4));
		for (Parameter parameter : parameters) {
			GaltaNorReportParameter reportParam = new GaltaNorReportParameter();
			reportParam.setReportId(reportId);
			reportParam.setReportName(dsDisplayName);
			reportParam.setReportAlias(dsDisplayName);
			reportParam.setId(parameter.getId());
			reportParam.setName(parameter.getName());
			reportParam.setAlias(parameter.getAlias());
			// A parameter joins the shared list only if no parameter already there has the same
			// name. The check sees the list as it was before this call, because additions are held
			// in params until the loop ends. A tree node is added for every parameter either way.
			if (!containParam(parameter.getName(), DesignerContext.getDesignerFrame().getReportParams())) {
				params.add(reportParam);
			}

			// The node is shown as "$$" followed by the parameter name and keyed by the parameter
			// id.
			ExpandMutableTreeNode newParam = new ExpandMutableTreeNode(new NameObject(reportParam.getId(), "$$" + reportParam.getName(), reportParam));
			rootNode.add(newParam);
		}
		DesignerContext.getDesignerFrame().getReportParams().addAll(params);
		report.close();
		variablesTree.updateUI();
	}
	/**
	 * 判断引用参数是否存在
	 * 
	 * @param name
	 * @param params
	 * @return
	 */
	private boolean containParam(String name, List<GaltaNorReportParameter> params) {
		// Linear scan that compares names with StringUtil.equals; an empty list returns false.
		for (GaltaNorReportParameter param : params) {
			if (StringUtil.equals(param.getName(), name)) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public void mouseClicked(MouseEvent evt) {
		// The selected node is taken only when the event comes from a ResourceTree; from any other
		// source nothing happens. Swing reports the first click of a double click with count 1, so
		// loadParams has already run for that node when the count-2 event inserts the name.
		if (SwingUtilities.isLeftMouseButton(evt)) {
			Object source = evt.getSource();

			DefaultMutableTreeNode selectedTreeNode = null;

			if (source instanceof ResourceTree) {
				ResourceTree tree = (ResourceTree) source;
				TreePath selectedTreePath = tree.getSelectionPath();
				if (selectedTreePath != null) {
					selectedTreeNode = (DefaultMutableTreeNode) selectedTreePath.getLastPathComponent();
				}
			}

			if (evt.getClickCount() >= 2) {
				if (selectedTreeNode != null) {
					Object obj = selectedTreeNode.getUserObject();
					if (obj instanceof NameObject) {
						NameObject selectNameObject = (NameObject) obj;
						if (selectNameObject.getName() != null && !selectNameObject.getName().equals("CurrentReport")) {
							if (selectNameObject.getObject() instanceof CatalogElement) {
								// Double click also accepts METRIC_REPORT, while a single click
								// loads parameters only for FREE_REPORT.
								if (((CatalogElement) selectNameObject.getObject()).getType().equals("FREE_REPORT") || ((CatalogElement) selectNameObject.getObject()).getType().equals("METRIC_REPORT")) {
									CatalogElement catalogElement = (CatalogElement) selectNameObject.getObject();
									applyText(catalogElement.getName() + "!");
								} 
							
							} 
						}
					}
				}
			} else {
				if (selectedTreeNode != null) {
					loadParams(selectedTreeNode);
				}
			}

		}

	}
	
	private FreeReport openComplexReport(String id){
		FreeReportConnector conn = FreeReportConnector.getInstance();
		try {
			// Fetches the stored report through the service. Any exception, including a failed
			// remote call, becomes a GaltaNorException.
			FreeReport freeReport = conn.remoteInvoke("ManageReportService", "openComplexReport", new String[] { id }, FreeReport.class);
			return freeReport;
		} catch (Exception e){
			throw new GaltaNorException(ManageReportDesignerErrorCode.METRIC_REPORT_IS_NULL);
		}
	}

	/**
	 * Null or empty text is ignored. Otherwise the text is wrapped in double quotes and inserted
	 * at the caret. For text containing "()" or ending in "!", the caret then steps back one
	 * position from where the insert left it. When the caret sits after the inserted text,
	 * inserting Sales! gives "Sales!" with the caret just before the closing quote.
	 */
	public void applyText(String text) {
		if (text == null || text.length() <= 0)
			return;

		formulaTextArea.insert("\"" + text + "\"", formulaTextArea.getCaretPosition());

		if (text.indexOf("()") != -1) {
			formulaTextArea.setCaretPosition(formulaTextArea.getCaretPosition() - 1);
		} else if (text.endsWith("!")) {
			formulaTextArea.setCaretPosition(formulaTextArea.getCaretPosition() - 1);
		}
			

		formulaTextArea.requestFocus();
	}

}
