/*
 * Shows one metric report as a tree in a Swing panel and keeps it in step with the remote
 * "ManageReportService" through FreeReportConnector, keyed by the report's client id. Almost every
 * action sends a remote call and then replaces metricReport with the report the server returns,
 * after which refreshTree pushes that object into reportNode and redraws the tree. Templates of
 * the report are opened in a TemplateController; saving first uploads the designer's edited
 * workbook (processWorkBook), then either inserts a new report through a dialog or updates the
 * existing one. The constructor builds the tree before any refresh, because refreshTree needs
 * rootNode and reportNode.
 */
package com.galtanor.managereport.metricreport;

import bof.BOFException;
import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.JReportInternalFrame;
import bof.complexreport.design.actions.file.newReport.WorkBookAction;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.core.DesignerHelper;
import bof.complexreport.design.core.config.DesignerConfigManager;
import bof.complexreport.design.server.ServerFileMutableTreeNode;
import bof.complexreport.design.utils.ExpandMutableTreeNode;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.Report;
import bof.complexreport.report.io.core.IOHelper;
import bof.sdk.catalog.CatalogElement;
import bof.util.StringUtil;

import com.galtanor.GaltaNorException;
import com.galtanor.ManageReportDesignerErrorCode;
import com.galtanor.managereport.FreeReportConnector;
import com.galtanor.managereport.metric.ClientParam;
import com.galtanor.managereport.metric.ClientParamLink;
import com.galtanor.managereport.metricreport.model.MetricReport;
import com.galtanor.managereport.metricreport.model.MetricTemplate;
import com.galtanor.managereport.metricreport.reportinfo.ReportInfo;
import com.galtanor.managereport.metricreport.tree.MetricReportMutableTreeNode;
import com.galtanor.managereport.metricreport.tree.ReportNode;
import com.galtanor.managereport.metricreport.tree.TemplateNode;
import com.galtanor.managereport.reportproperty.ClientReportProperty;
import com.galtanor.managereport.resourcetree.ResourceManager;
import com.galtanor.managereport.resourcetree.ResourceTree;
import com.galtanor.managereport.util.DesignerPurviewType;
import com.galtanor.managereport.util.DesignerReportOperationType;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

public class MetricReportPane extends JPanel {
	private static final Logger log = Logger.getLogger(MetricReportPane.class);

	/**
	 * Tree shown in the centre of the panel; its model root supplies rootNode, and it owns the
	 * popup menu used on right-click.
	 */
	private MetricReportTree webServerTree;

	/**
	 * Report as last returned by the server; its client id is the key for every remote call, and
	 * close or closeReport set it to null.
	 */
	private MetricReport metricReport;

	/**
	 * Root of the tree model; its user object is reportNode, into which refreshTree writes
	 * metricReport.
	 */
	private MetricReportMutableTreeNode rootNode;

	private ReportNode reportNode;

	/**
	 * Template last chosen by a double-click, openTemplate, or createAsTemplate.
	 */
	private MetricTemplate template;

	/**
	 * Report being copied during saveAsMetricReport; put back into metricReport if the copy fails.
	 */
	private MetricReport baseMetricReport;

	/**
	 * Non-null while a template is open; close and closeReport shut it before releasing the
	 * report, and closeTemplate sets it back to null.
	 */
	private TemplateController templateController;

	/**
	 * Id that was current before openTemplate last switched templates; processWorkBook compares it
	 * with the current id to decide whether an upload can be skipped.
	 */
	private String oldTemplateId;

	/**
	 * Toolbar and tree are built before the report is loaded because refreshTree reads reportNode.
	 * With a null argument a blank report is created on the server, and the tree is not refreshed
	 * in that branch.
	 */
	public MetricReportPane(MetricReport metricReport) {
		setLayout(LayoutFactory.createBorderLayout());
		initToolbar();
		initTree();

		if (null == metricReport) {
			createMetricReport();
		} else {
			this.metricReport = metricReport;
			refreshTree();
		}
	}

	public void refreshMetricReportTree() {

	}

	private void createMetricReport() {
		// Asks the server for a blank report, then turns each global parameter link into a
		// ClientParam (the link's refid becomes the parameter id) and adds it under the new
		// report's client id.
		FreeReportConnector conn = FreeReportConnector.getInstance();
		// 新增metricReport
		metricReport = conn.remoteInvoke("ManageReportService",
				"createMetricReport", new String[] {}, MetricReport.class);

		//将系统参数加入到clientReport中
		List<ClientParamLink> paramLinkList = conn.remoteInvokeReturnList("ManageReportService",
				"getAllGlobalParamLink", new Object[]{}, ClientParamLink.class);
		for(int i = 0; i < paramLinkList.size(); i++){
			ClientParamLink pLink = paramLinkList.get(i);
			ClientParam param = new ClientParam();
			param.setAlias(pLink.getAlias());
			param.setName(pLink.getName());
			param.setId(pLink.getRefid());
			param.setPath(pLink.getPath());
			conn.remoteInvoke("ManageReportService", "addParam", new Object[]{metricReport.getClientId(), param},
					ClientParam.class);
		}
	}

	private void createAsMetricReport() {
		// Replaces metricReport with a new blank report, then copies every parameter and the
		// report property of baseMetricReport onto it. baseMetricReport must be set before the
		// call; saveAsMetricReport passes the new client id on as its first remote argument.
		FreeReportConnector conn = FreeReportConnector.getInstance();
		// 新增metricReport
		metricReport = conn.remoteInvoke("ManageReportService",
				"createMetricReport", new String[] {}, MetricReport.class);

		// 新增报表参数
		List<ClientParam> paramList = conn
				.remoteInvokeReturnList("ManageReportService",
						"getAllParams", new String[] { baseMetricReport
								.getClientId() }, ClientParam.class);
		if (paramList != null) {
			for (ClientParam param : paramList) {
				conn.remoteInvoke("ManageReportService", "addParam",
						new Object[] { metricReport.getClientId(), param },
						ClientParam.class);
			}
		}

		// 新增报表属性
		ClientReportProperty prop = conn.remoteInvoke("ManageReportService",
				"getReportProperty", new String[] { baseMetricReport
						.getClientId() }, ClientReportProperty.class);
		if (prop != null) {
			conn.remoteInvoke("ManageReportService", "addReportProperty",
					new Object[] { metricReport.getClientId(), prop },
					ClientReportProperty.class);
		}
	}

	// 关闭报表
	public int close() {
		// 如果模板打开了，先关闭模板
		if (null != templateController) {
			// Closing the open template comes first; if the user cancels its save prompt, the
			// whole close is abandoned and the report stays open on the server.
			int value = templateController.close();
			if (value == JOptionPane.CANCEL_OPTION)
				return JOptionPane.CANCEL_OPTION;
		}
		FreeReportConnector conn = FreeReportConnector.getInstance();
		// Releases the server-side copy of the report identified by its client id.
		conn.remoteInvoke("ManageReportService", "closeMetricReport",
				new String[] { metricReport.getClientId() }, String.class);
		// After this the panel holds no report, so methods that read metricReport.getClientId()
		// need a new report set first.
		metricReport = null;
		rootNode = null;
		reportNode = null;
		// Returns 0, the same value as JOptionPane.OK_OPTION, so callers only need to test for
		// CANCEL_OPTION.
		return 0;
	}

	/**
	 * 关闭报表，不提示保存模板
	 */
	public void closeReport() {
		// 如果模板打开了，先关闭模板
		if (null != templateController) {
			// Unlike close, the template is shut without a save prompt, and templateController is
			// left as it is.
			templateController.closeTemplate();
		}
		FreeReportConnector conn = FreeReportConnector.getInstance();
		conn.remoteInvoke("ManageReportService", "closeMetricReport",
				new String[] { metricReport.getClientId() }, String.class);
		metricReport = null;
		rootNode = null;
		reportNode = null;
	}
	/**
	 * Builds a template with a free name and alias that share one number. Example: a saved report
	 * with 2 templates starts at count 3, giving "template3"; if that name is taken, count moves
	 * to 4. An unsaved report (null or empty id) starts at 1. Start is today's date as yyyy-MM-dd
	 * and end is empty.
	 */
	public MetricTemplate autoCreateTemplate(){
		MetricTemplate tmp = new MetricTemplate();
		String name = "";
		String alias = "";
		String desc = "";
		String start = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		String end = "";
		int count = 1;
		if(metricReport == null || StringUtil.isNullOrEmpty(metricReport.getId())) {
			name = "template1";
			alias = "模板1";
		}else {
			count=metricReport.getTemplateList().size();
			count++;
			name = "template" + count;
			alias = "模板" + count;
		}
		// 判断是否存在
		while(getTemplateByName(name) != null) {
			count++;
			name = "template" + count;
			alias = "模板" + count;
		}

		// 判断是否存在
		while(getTemplateByAliase(alias) != null) {
			count++;
			name = "template" + count;
			alias = "模板" + count;
		}
		tmp.setName(name);
		tmp.setAlias(alias);
		tmp.setDesc(desc);
		tmp.setStart(start);
		tmp.setEnd(end);
		return tmp;
	}
	// 保存报表
	public boolean save() {
		boolean flag = false;
		String id = metricReport.getId();
		// 如果已经存在报表的话需要保存编辑的内容到metricReport中
		try {
			// Uploads the current workbook content before any insert or update, so the server
			// works on the latest edits; if the upload fails, save stops with an error dialog.
			processWorkBook();
		} catch (Exception exp) {
			FRCoreContext.log(exp);
			JOptionPane.showMessageDialog(DesignerContext.getDesignerFrame(),
					exp.getMessage(), "保存模板",

					JOptionPane.ERROR_MESSAGE);
			return false;
		}

		FreeReportConnector conn = FreeReportConnector.getInstance();
		// Server-side validation of the metric attributes; any non-blank result other than the
		// literal text "null" is shown as an error and stops the save.
		String result = conn.remoteInvoke("ManageReportService",
				"checkMetricAttributeExist",
				new String[] { metricReport.getClientId() }, String.class);
		if(result != null && !result.trim().equals("") && !(result.trim().equalsIgnoreCase("null"))) {
			JOptionPane.showMessageDialog(DesignerContext.getDesignerFrame(), result,
					"业务报表设计器", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		// An empty id means the report was never stored, so it is inserted through the naming
		// dialog; otherwise it is updated after a write-permission check.
		if (StringUtil.isNullOrEmpty(id)) {
			try {
				flag = doInsert();
			} catch (Exception exp) {
				FRCoreContext.log(exp);
				JOptionPane.showMessageDialog(DesignerContext.getDesignerFrame(),
						exp.getMessage(), "保存报表",

						JOptionPane.ERROR_MESSAGE);
				return false;
			}
			if (flag) {
				JReportInternalFrame reportFrame = DesignerHelper
						.getReportFrame(DesignerContext.getDesignerFrame());
				// A successful save clears the designer's changed flag so closing does not prompt
				// again.
				reportFrame.setDataChanged(false);
				JOptionPane.showMessageDialog(DesignerContext.getDesignerFrame(),
						"保存报表成功",
						"保存报表",
						JOptionPane.INFORMATION_MESSAGE);
			} else {
				// 回滚模板
				List<MetricTemplate> tempList = metricReport
						.getTemplateList();
				if (tempList != null && tempList.size() > 0) {
					for (MetricTemplate mt : tempList) {
						if (metricReport.getCurrentTemplateId()
								.equalsIgnoreCase(mt.getId())) {
							mt.setContentXML("");
						}
					}
				}
			}
		} else {
			try{
				// 加入权限验证
				flag = ResourceManager.getInstance().isCatalogElementAccessible(id,
						DesignerPurviewType.WRITE.name());
				if (!flag) {
					throw new GaltaNorException(
							ManageReportDesignerErrorCode.HAVE_NO_WRITE_PURVIEW);
				}
				flag = doUpdate();
			}catch (Exception e) {
				JOptionPane.showMessageDialog(DesignerContext.getDesignerFrame(),
						e.getMessage(), "更新报表",

						JOptionPane.ERROR_MESSAGE);
				return false;
			}
			if (flag) {
				JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(DesignerContext.getDesignerFrame());
				reportFrame.setDataChanged(false);
				JOptionPane.showMessageDialog(DesignerContext.getDesignerFrame(),
						"更新报表成功",
						"更新报表",
						JOptionPane.INFORMATION_MESSAGE);
			}
		}
		// True only when the insert or update reported success.
		return flag;
	}
	public boolean saveAsMetricReport() {
		// Save-as needs a stored report and an open template; otherwise nothing happens.
		if (StringUtil.isNullOrEmpty(metricReport.getId())||templateController==null) {
			return false;
		}
		// Keeps the original report so it can be put back if any step below throws.
		baseMetricReport=metricReport;
		FreeReportConnector conn = FreeReportConnector.getInstance();

		SaveMetricReportDialog dialog = new SaveMetricReportDialog(
				DesignerContext.getDesignerFrame());
		String name = dialog.getName();
		String alias = dialog.getAlias();
		String desc = dialog.getDesc();
		CatalogElement catalog = dialog.getCatalogElement();
		// A return value of 1 from the dialog, or a blank name, abandons the save-as before any
		// remote call.
		if (dialog.getReturnValue() == 1) {
			return false;
		}
		if (StringUtil.isNullOrEmpty(name)) {
			return false;
		}

		MetricReport newMetricReport;
		try {
			// metricReport now refers to a blank report that already carries the original's
			// parameters and property; the remote call then copies the file and current template
			// from the original id into it.
			createAsMetricReport();
			/**
			 * 参数列表为：
			 * 1.刚新增一个空的报表ID（拿走报表参数，参数皮肤，报表属性）
			 * 2.原来的报表ID（拿走文件）
			 * 3.模板ID
			 * 4.模板名称
			 * 5.模板别名
			 * 6.模板描述
			 * 7.目录ID
			 */
			newMetricReport = conn.remoteInvoke(
					"ManageReportService", "saveAsMetricReport",
					new String[] {metricReport.getClientId(), baseMetricReport.getId(),
							baseMetricReport.getCurrentTemplateId(), name,alias, desc,
							catalog.getId() }, MetricReport.class);
			metricReport = newMetricReport;
			log.info("The newly saved report: " + metricReport.getId());

			// Title is rebuilt from the product name and the report title after the new report is
			// stored.
			DesignerFrame frame = DesignerContext.getDesignerFrame();
			String reportTitle = DesignerContext.getDesignerFrame()
					.getReportTitle();
			frame.setTitle(DesignerConfigManager.getDesignerConfigManager()
					.getProductName()
					+ " - "
					+ reportTitle);
			refreshTree();
			ResourceTree tree = DesignerContext.getDesignerFrame()
					.getResourceTreePane().getResourceTree();
			// Refreshes the chosen catalog's node in the resource tree so the copy shows up there.
			ExpandMutableTreeNode node = tree.searchTreeNode(catalog, tree
					.getRoot());
			if (node != null) {
				tree.refreshTreeNodes(node);
			}
			JOptionPane.showMessageDialog(DesignerContext.getDesignerFrame(),
					"报表另存成功",
					"报表另存",
					JOptionPane.INFORMATION_MESSAGE);
			return true;

		}catch (Exception exp) {
			// Puts the original report back as current when any step throws.
			metricReport=baseMetricReport;
			FRCoreContext.log(exp);
			JOptionPane.showMessageDialog(DesignerContext.getDesignerFrame(),
					exp.getMessage(), "报表另存",

					JOptionPane.ERROR_MESSAGE);
			return false;

		}
	}

	/**
	 * Returns null when the designer has no report frame open.
	 */
	public Report getReport() {
		JReportInternalFrame reportFrame = DesignerHelper
				.getReportFrame(DesignerContext.getDesignerFrame());
		if (null == reportFrame) {
			return null;
		}
		return reportFrame.getReportPane().getReport();
	}

	public String getReportXML() {
		Report report = getReport();
		// With no report open there is nothing to export, as DesignerFrame.isSaveTemplate allows.
		if (report == null) {
			return "";
		}

		StringWriter writer = new StringWriter();
		try {
			// Checked export exceptions are wrapped so that save's catch block can show their
			// message.
			IOHelper.exportReport(report, writer);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return writer.toString();
	}

	// 保存的时候获取编辑之后的报表
	private void processWorkBook() {
		// Without an open report frame there is nothing to upload.
		JReportInternalFrame reportFrame = DesignerHelper
				.getReportFrame(DesignerContext.getDesignerFrame());
		if (null == reportFrame) {
			return;
		}
		// 测试当前页签没有切换而且当前的内容没有任何改动，不必保存
		if (!reportFrame.isDataChanged()
				&& metricReport.getCurrentTemplateId().equals(oldTemplateId)) {
			return;
		}

		String cpt = null;

		cpt = getReportXML();
		FreeReportConnector conn = FreeReportConnector.getInstance();

		// The exported XML is sent BASE64-encoded through a multipart call.
		conn.remoteMultipartInvoke("ManageReportService", "setTemplateContent",
				new String[] { metricReport.getClientId(),
						metricReport.getCurrentTemplateId(),
						StringUtil.encodeBASE64(cpt) }, String.class);

		// Mirrors the uploaded XML into the local template entry so getTemplateContent returns it
		// without reloading the report.
		List<MetricTemplate> tempList = metricReport.getTemplateList();
		if (tempList != null && tempList.size() > 0) {
			for (MetricTemplate mt : tempList) {
				if (metricReport.getCurrentTemplateId().equalsIgnoreCase(
						mt.getId())) {
					mt.setContentXML(cpt);
				}
			}
		}

		//清除报表内信息中没有用的项
		Report report = reportFrame.getReportPane().getReport();
		// Gathers the non-empty ReportInfo keys of all cells; the server is then asked to delete
		// report info whose key is not in this list.
		int cellCount = report.getCellElementCount();
		List<String> keyList = new ArrayList<String>();
		for (int i=0; i<cellCount; i++) {
			CellElement cell = report.getCellElement(i);
			if(cell != null) {
				ReportInfo reportInfo = cell.getReportInfo();
				if(reportInfo != null && !StringUtil.isNullOrEmpty(reportInfo.getKey())) {
					keyList.add(reportInfo.getKey());
				}
			}
		}
		// When no cell carries a key, the cleanup call is skipped entirely.
		if(keyList.size() > 0) {
			conn.remoteInvoke("ManageReportService", "deleteNoExistReportInfo",
				new Object[] { metricReport.getClientId(), metricReport.getId(), keyList },
						boolean.class);
		}
	}


	// 当前树节点执行更新操作
	private boolean doUpdate() {
		FreeReportConnector conn = FreeReportConnector.getInstance();
		try {
			// The server stores the edits held under the client id and returns the updated report,
			// which becomes the local one.
			MetricReport report = conn.remoteInvoke("ManageReportService", "updateMetricReport",
							new String[] { metricReport.getClientId() }, MetricReport.class);
			setMetricReport(report);

			//更新日志表
			conn.remoteInvoke("ManageReportService", "addOperationLog",
					new String[]{DesignerContext.getDesignerFrame().getUserName(),
						DesignerContext.getDesignerFrame().getUserName(),
						DesignerReportOperationType.UPDATE_METRIC_REPORT.getMsg(),
						"MetricReportId:"+report.getId(),
						""}, String.class);
		} catch (BOFException e) {
			throw e;
		}
		// Returns true whenever the remote calls complete; a BOFException propagates to save,
		// which shows its message.
		refreshTree();
		return true;
	}

	// 当前树节点执行插入操作
	private boolean doInsert() {
		// A return value of 1 or a blank name gives false, which save treats as a failed insert
		// and rolls back the local template XML.
		SaveMetricReportDialog dialog = SaveMetricReportDialog
				.showWindow(DesignerContext.getDesignerFrame());
		String name = dialog.getName(); //报表名称
		String alias = dialog.getAlias(); //报表别名
		String desc = dialog.getDesc(); //报表描述
		CatalogElement catalog = dialog.getCatalogElement(); //目录元素
		if (dialog.getReturnValue() == 1) {
			return false;
		}
		if (StringUtil.isNullOrEmpty(name)) {
			return false;
		}
		FreeReportConnector conn = FreeReportConnector.getInstance();
		// Creates the stored report in the chosen catalog from the client-side working copy and
		// replaces the local report with the server's result.
		MetricReport newMetricReport = conn.remoteInvoke(
				"ManageReportService", "saveMetricReport", new String[] {
						metricReport.getClientId(), name, alias, desc,
						catalog.getId() }, MetricReport.class);
		metricReport = newMetricReport;
		log.info("The newly saved report: " + metricReport.getId());

		if (StringUtil.isNullOrEmpty(alias)) {
			alias = name;
		}
		DesignerFrame frame = DesignerContext.getDesignerFrame();
		String reportTitle = frame.getReportTitle();
		frame.setTitle(DesignerConfigManager.getDesignerConfigManager().getProductName() + " - " + reportTitle);
		refreshTree();
		ResourceTree tree = DesignerContext.getDesignerFrame().getResourceTreePane().getResourceTree();
		// Refreshes the catalog's node in the resource tree so the new report appears there.
		ExpandMutableTreeNode node = tree.searchTreeNode(catalog, tree.getRoot());
		if (node != null) {
			tree.refreshTreeNodes(node);
		}

		//更新日志表
		conn.remoteInvoke("ManageReportService", "addOperationLog",
				new String[]{frame.getUserName(),
					frame.getUserName(),
					DesignerReportOperationType.SAVE_METRIC_REPORT.getMsg(),
					"MetricReportId:"+newMetricReport.getId(),
					""}, String.class);
		return true;

	}

	public void refreshTree(){
		// Requires initTree to have run; the report object goes into the root's user object, then
		// the root's subtree is redrawn.
		reportNode.setModelObject(metricReport);
		webServerTree.refreshNode(rootNode);
	}

	private void initTree() {
		webServerTree = new MetricReportTree();
		add(new JScrollPane(webServerTree), BorderLayout.CENTER);

		rootNode = (MetricReportMutableTreeNode) webServerTree
		.getModel().getRoot();
		// The tree model's root carries the ReportNode whose model object is the whole report.
		reportNode= (ReportNode)rootNode.getUserObject();

		webServerTree.popupMenu = new MetricReportPopupMenu(webServerTree);
		webServerTree.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				// Right-click opens the popup menu; a double-click on a template node records that
				// template and opens it.
				if (SwingUtilities.isRightMouseButton(e)) {
					webServerTree.popupMenu.showMenu(e);
				}else if (e.getClickCount() >= 2) {
						// 双击模板节点时打开模板
						TreePath path = webServerTree.getPathForLocation(e.getX(),e.getY());
						// Null when the click falls on empty tree space.
						if (path == null) {
							return;
						}
						MetricReportMutableTreeNode selectedNode = (MetricReportMutableTreeNode) path
								.getLastPathComponent();

						Object selectedObject = selectedNode.getUserObject();
						// Double-clicks on nodes other than TemplateNode are ignored.
						if (selectedObject == null || !(selectedObject instanceof TemplateNode)) {
							return;
						}
						Object obj = ((TemplateNode) selectedObject)
								.getModelObject();
						// If the node has no model object, template keeps its previous value
						// before the open action runs.
						if (obj != null) {
							template = (MetricTemplate) obj;
						}
						new OpenTemplateAction().actionPerformed(null);
					}

			}
		});
	}

	private void initToolbar() {

		JToolBar toolBar = new JToolBar();
		add(toolBar, BorderLayout.NORTH);
		toolBar.setFloatable(false);
		toolBar.setRollover(true);
		toolBar.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

		// Toolbar holds the close-report action and the new-template action, divided by a 6 by 20
		// separator.
		toolBar.add(new CloseMetricReportAction().getToolBarComponent());
		Dimension separatorDimension = new Dimension(6, 20);
		toolBar.addSeparator(separatorDimension);
		toolBar.add(new NewTemplateAction().getToolBarComponent());
	}

	private void checkEnabled() {

		TreePath selectedTreePath = webServerTree.getSelectionPath();
		if (selectedTreePath != null) {
			ServerFileMutableTreeNode serverFileTreeNode = (ServerFileMutableTreeNode) selectedTreePath
					.getLastPathComponent();

		}
	}

	public MetricReportTree getMetricReportTree(){
		return webServerTree;
	}

	public ReportNode getReportNode() {
		return reportNode;
	}

	/**
	 * Only replaces the reference; callers call refreshTree when the tree must show the change.
	 */
	public void setMetricReport(MetricReport metricReport) {
		this.metricReport = metricReport;
	}

	public MetricReport getMetricReport() {
		return this.metricReport;
	}

	public void createTemplate(MetricTemplate template) {
		// Starts a controller for a new template that has no id yet.
		templateController = new TemplateController(this,template);
	}

	public void openTemplate(String templateId) {
		// Looks the template up in the local list, ignoring case.
		MetricTemplate temp = getTemplateById(templateId);
		setTemplate(temp);

		// Only on a real switch is the previous id saved into oldTemplateId and the server told
		// the new current id; the report the server returns is not stored, and the local id is set
		// directly instead.
		if (!metricReport.getCurrentTemplateId().equalsIgnoreCase(templateId)) {
			setOldTemplateId(metricReport.getCurrentTemplateId());
			metricReport.setCurrentTemplateId(templateId);
			FreeReportConnector conn = FreeReportConnector.getInstance();
			MetricReport report = conn.remoteInvoke("ManageReportService",
					"setCurrentTemplateId", new String[] {
							metricReport.getClientId(), templateId },
							MetricReport.class);
		}
		// A new controller is built on every open, even for the template already current.
		templateController = new TemplateController(this, templateId);
	}

	public void openCurrentTemplate() {
		openTemplate(metricReport.getCurrentTemplateId());
	}

	public void closeTemplate() {
		templateController.closeTemplate();
		templateController = null;
		// Records that a template was closed, so later code can refresh the saved template.
		closeTemplate=true;
	}

	public TemplateController getTemplateController() {
		return templateController;
	}

	public void autoTemplatePane() {
		DesignerFrame frame = DesignerContext.getDesignerFrame();
		TemplateDialog dialog = TemplateDialog.showWindow(frame);
		dialog.setTitle("新建模板");
		// Fills the dialog before showing it.
		dialog.popular();
		dialog.setVisible(true);
	}
	public void createTemplatePaneNoDialog()  {
		DesignerFrame frame = DesignerContext.getDesignerFrame();
		// The designer's current report is closed first; if the user cancels, no template is
		// created.
		int returnval = frame.closeReport();
		if ( returnval == JOptionPane.CANCEL_OPTION)
			return;

		MetricTemplate template = autoCreateTemplate();
			TemplateController templateController=getTemplateController();
			// With a controller already open it is reused: the new template is added, then the
			// current template id is pushed into the controller, its resource pane and both rule
			// trees, and the rule trees are cleared so the previous template's rules disappear.
			if(templateController!=null) {
				templateController.newMetricTemplate(template);
				String templateId=getMetricReport().getCurrentTemplateId();
				templateController.setTemplateId(templateId);
				templateController.getResourceManagePane().setTemplateId(templateId);
				templateController.getResourceManagePane().getVerifyRulePane().getRuleTree().setTemplateId(templateId);
				templateController.getResourceManagePane().getVerifyRulePane().getRuleTree().clearRuleTree();
				templateController.getResourceManagePane().getCalcRulePane().getRuleTree().setTemplateId(templateId);
				templateController.getResourceManagePane().getCalcRulePane().getRuleTree().clearRuleTree();
				// Opens a fresh workbook for the new template, then redraws the tree.
				new WorkBookAction().actionPerformed(null);
				refreshTree();
			}
			  else {
				// With no controller open, a controller is started for the new template.
				createTemplate(template);
			}
	}
	/**
	 * 报表另存模板节点
	 * @param saveAsTemplate
	 * @return
	 */
	public boolean saveAsTemplate(MetricTemplate saveAsTemplate) {
		DesignerFrame frame = DesignerContext.getDesignerFrame();
		// A freshly named template receives the content of the template being copied.
		MetricTemplate template = autoCreateTemplate();
		template.setContentXML(saveAsTemplate.getContentXML());//模板内容；
		try{
			createAsTemplate(template);
			refreshTree();
			if(DesignerHelper.getReportFrame(DesignerContext.getDesignerFrame()) != null) {
				// Marks the designer as changed so the next save uploads the new template's
				// workbook.
				DesignerHelper.getReportFrame(DesignerContext.getDesignerFrame()).setDataChanged(true);
			}
			frame.setMetricReportTitle();
		}catch(Exception e) {
			// Any failure gives one generic message and returns false.
			JOptionPane.showMessageDialog(frame, "另存模板失败");
			return false;
		}
		return true;
	}

	/**
	 * 业务报表新增模板节点
	 * @param template
	 */
	public void createAsTemplate(MetricTemplate template) {
		// The content is sent BASE64-encoded along with the new template's name, alias,
		// description and validity dates; the server's updated report replaces the local one.
		String cpt = template.getContentXML();
		FreeReportConnector conn = FreeReportConnector.getInstance();
		/**
		 * 函数参数作用：
		 * 1.对应MetricReport
		 * 2.当前模板ID
		 * 3.另存模板名称
		 * 4.另存模板别名
		 * 5.另存模板描述
		 * 6.原模板内容
		 * 7.模板生效期
		 * 8.模板失效期
		 */
		MetricReport newReport = conn.remoteInvoke("ManageReportService",
				"createAsTemplate", new String[] { metricReport.getClientId(),
				metricReport.getCurrentTemplateId(),
				template.getName(),
				template.getAlias(),
				template.getDesc(),
				StringUtil.encodeBASE64(cpt),
				template.getStart(),
				template.getEnd() }, MetricReport.class);
		setMetricReport(newReport);
		// The local object passed in becomes the current template, not an entry from the returned
		// report.
		setTemplate(template);
	}

	public String getOldTemplateId() {
		return oldTemplateId;
	}

	public void setOldTemplateId(String oldTemplateId) {
		this.oldTemplateId = oldTemplateId;
	}

	public void deleteTemplate(String templateId) {
		FreeReportConnector conn = FreeReportConnector.getInstance();
		// The server removes the template and returns the updated report, which then replaces the
		// local one and is redrawn.
		MetricReport report = conn.remoteInvoke("ManageReportService",
				"deleteTemplate", new String[] { metricReport.getClientId(),
						templateId }, MetricReport.class);
		setMetricReport(report);

		refreshTree();
	}

	public boolean isExistMetricReportTemplateById(String templateId) {
		FreeReportConnector conn = FreeReportConnector.getInstance();
		// Asks the server whether any report template exists with this id, regardless of the
		// current report.
		boolean exist = conn.remoteInvoke("ManageReportService",
				"isExistMetricReportTemplateById",
				new String[] { templateId },
				boolean.class).booleanValue();
		return exist;
	}

	public void updateTemplate(MetricTemplate template) {
		FreeReportConnector conn = FreeReportConnector.getInstance();
		try {
			// Only id, alias, description and validity dates are sent, not the name; the report
			// the server returns is not stored, so the tree is redrawn from the local report.
			MetricReport report = conn.remoteInvoke("ManageReportService",
					"updateTemplate", new String[] {metricReport.getClientId(),
					template.getId(),
					template.getAlias(),
					template.getDesc(),
					template.getStart(),
					template.getEnd()}, MetricReport.class);
		} catch (Exception e) {
			FRCoreContext.log(e);
			JOptionPane.showMessageDialog(DesignerContext.getDesignerFrame(),
					e.getMessage(), "更新模板",
					JOptionPane.ERROR_MESSAGE);
			return;
		}
			DesignerFrame frame = DesignerContext.getDesignerFrame();
			String reportTitle = DesignerContext.getDesignerFrame()
					.getReportTitle();
			frame.setTitle(DesignerConfigManager.getDesignerConfigManager()
					.getProductName()
					+ " - " + reportTitle);
			refreshTree();
	}

	public MetricTemplate getTemplate() {
		return template;
	}

	public void setTemplate(MetricTemplate template) {
		this.template = template;
	}

	/**
	 * Matches ids by exact case, unlike getTemplateById, and returns null when no template
	 * matches.
	 */
	public String getTemplateContent(String templateId) {
		String xml = null;
		Iterator<MetricTemplate> iter = metricReport.getTemplateList()
				.iterator();
		while (iter.hasNext()) {
			MetricTemplate template = iter.next();
			if (template.getId().equals(templateId)) {
				xml = template.getContentXML();
				break;
			}
		}
		return xml;
	}

	public MetricTemplate getTemplateByName(String name) {
		List<MetricTemplate> list = metricReport.getTemplateList();
		for (MetricTemplate template : list) {
			if (template.getName().equalsIgnoreCase(name))
				return template;
		}

		return null;
	}

	public MetricTemplate getTemplateByAliase(String aliase){
		List<MetricTemplate> list = metricReport.getTemplateList();
		for(MetricTemplate template : list){
			// Templates without an alias are skipped rather than compared.
			if(template.getAlias()!=null && template.getAlias().equalsIgnoreCase(aliase)){
				return template;
			}
		}
		return null;
	}

	public MetricTemplate getTemplateById(String id) {
		List<MetricTemplate> list = metricReport.getTemplateList();
		for (MetricTemplate template : list) {
			// Id match ignores case.
			if (template.getId().equalsIgnoreCase(id))
				return template;
		}

		return null;
	}

	/**
	 * Defaults to true, so closing prompts to save unless a caller turns it off.
	 */
	private boolean isSaveHint=true;
	//关闭时候是否有提示保存结构选择框
	public boolean isSaveHint() {
		return isSaveHint;
	}
	public void setSaveHint(boolean saveHint) {
		this.isSaveHint = saveHint;
	}
	// 在调用保存结构后，需要更新保存了的模板，所以获取标记。
	private boolean closeTemplate=false;
	//返回是否触发了关闭模板
	public boolean isCloseTemplate() {
		return closeTemplate;
	}
	public void setCloseTemplate(boolean closeTemplate) {
		this.closeTemplate = closeTemplate;
	}
	public MetricReportMutableTreeNode getRootNode() {
		return rootNode;
	}

}
