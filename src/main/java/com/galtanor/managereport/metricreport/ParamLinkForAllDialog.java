/*
 * Lets the user choose which catalog parameter backs each of four global settings: organization,
 * currency, interval and time. Each setting has its own tree panel. populate() fetches each
 * current link from the remote ManageReportService and stores it on its panel under the attribute
 * key "paramlink". Picking a node in a panel's tree replaces that attribute with a new
 * ClientParamLink. update() sends each non-null link back under a fixed name and then relabels the
 * matching actions in the designer's menu definitions, so the "paramlink" key is the one channel
 * linking selection, populate and update.
 */
package com.galtanor.managereport.metricreport;

import bof.complexreport.base.GUIUtils;
import bof.complexreport.base.core.NameObject;
import bof.complexreport.design.core.config.DesignerConfigManager;
import bof.complexreport.design.core.config.MenuDef;
import bof.complexreport.design.gui2.core.param.FormulaParamManager;
import bof.complexreport.dialog.BaseDialog;
import bof.sdk.catalog.CatalogElement;

import com.galtanor.managereport.FreeReportConnector;
import com.galtanor.managereport.globalparam.CurrencyAction;
import com.galtanor.managereport.globalparam.IntervalAction;
import com.galtanor.managereport.globalparam.OrganizationAction;
import com.galtanor.managereport.globalparam.TimeAction;
import com.galtanor.managereport.metric.ClientParamLink;
import com.galtanor.managereport.resourcetree.ResourceTree;
import com.galtanor.managereport.util.DesignerCatalogElementType;
import com.galtanor.managereport.util.JTreeSearchPanel;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 全局参数设置
 */
public class ParamLinkForAllDialog extends BaseDialog {
	/**
	 * The four panels are created only in initComponents, and populate and update read them
	 * without null checks.
	 */
	private JTreeSearchPanel department;//机构设定结构树
	
	private JTreeSearchPanel currency;//币种设定结构树
	
	private JTreeSearchPanel interval;//频度设定结构树
	
	private JTreeSearchPanel time;//时间设定结构树


	/**
	 * Any Window that is not a Frame is cast to Dialog, so the owner passed in must be one of
	 * those two types.
	 */
	public static ParamLinkForAllDialog showWindow(Window window){
	      if(window instanceof Frame){
	         return new ParamLinkForAllDialog((Frame)window);
	      }else{
	         return new ParamLinkForAllDialog((Dialog)window);
	      }
	 }

	/**
	 * These three lists are filled in initComponents. The same instances are handed to every tree
	 * or panel built there.
	 */
	private List<DesignerCatalogElementType> filter = new ArrayList<DesignerCatalogElementType>();
	private List<DesignerCatalogElementType> rootFilter = new ArrayList<DesignerCatalogElementType>();
	private List<DesignerCatalogElementType> catalogType = new ArrayList<DesignerCatalogElementType>();
	
	protected ParamLinkForAllDialog(Frame frame) {
		super(frame);
		initComponents();
	}

	protected ParamLinkForAllDialog(Dialog dialog) {
		super(dialog);
		initComponents();
	}

	/**
	 * 初始化，显示对话框
	 */
	protected void initComponents() {
        super.initComponents();
		JPanel jp = (JPanel) this.getContentPane();
		JPanel northPane = new JPanel();
		JPanel westPane = new JPanel();
		JPanel centerPane = new JPanel();
		northPane.setLayout(new BorderLayout());
		northPane.add(westPane, BorderLayout.WEST);
		northPane.add(centerPane, BorderLayout.CENTER);
		// Four rows of labels. They line up with the four panels added to centerPane below in the
		// same order: organization, currency, interval, time.
		westPane.setLayout(new GridLayout(4, 1, 5, 5));
		westPane.add(new JLabel(" 机构 "));
		westPane.add(new JLabel(" 币种 "));
		westPane.add(new JLabel(" 频度 "));
		westPane.add(new JLabel(" 时间 "));

		centerPane.setLayout(new GridLayout(4, 1, 5, 5));
		filter.add(DesignerCatalogElementType.PARAM);
		filter.add(DesignerCatalogElementType.PARAMS);
		rootFilter.add(DesignerCatalogElementType.ADVANCED_SECURITY);
		catalogType.add(DesignerCatalogElementType.PARAM);
		// All four trees get the same owner and the same filter lists. What tells them apart is
		// only the panel each is wrapped in, and so which field's "paramlink" attribute a
		// selection sets.
		ResourceTree departmentTree = new ResourceTree(jp, rootFilter,
				filter);
		// The false argument is canSearch for JTreeSearchPanel.
		department = new JTreeParamPanel(departmentTree, false, catalogType);
		ResourceTree currencyTree = new ResourceTree(jp, rootFilter,
				filter);
		currency = new JTreeParamPanel(currencyTree, false, catalogType);
		ResourceTree intervalTree = new ResourceTree(jp, rootFilter,
				filter);
		interval = new JTreeParamPanel(intervalTree, false, catalogType);
		ResourceTree timeTree = new ResourceTree(jp, rootFilter,
				filter);
		time = new JTreeParamPanel(timeTree, false, catalogType);

		centerPane.add(department);
		centerPane.add(currency);
		centerPane.add(interval);
		centerPane.add(time);
		jp.add(northPane, BorderLayout.NORTH);
		jp.add(createControlButtonPane(), BorderLayout.SOUTH);
	
        this.setTitle("全局参数设置");
        this.setSize(400, 170);
        // Modal, so showing the dialog blocks its caller until the dialog is closed.
        this.setModal(true);
        GUIUtils.centerWindow(this);
	}

	
	/**
	 * 
	 * 树上的JPanel，主要用于显示路径
	 *
	 */
	class JTreeParamPanel extends JTreeSearchPanel{
		/**
		 * Passes its arguments straight to JTreeSearchPanel. The subclass only decides how a
		 * selection becomes a stored link and how a stored link re-expands the tree.
		 */
		public JTreeParamPanel(JTree jtree, boolean canSearch,
				List<DesignerCatalogElementType> catalogType) {
			super(jtree, canSearch, catalogType);
		}

		/**
		 * The selected node's user object must be a NameObject wrapping a CatalogElement, or the
		 * casts throw. If the wrapped element is null, the previous "paramlink" attribute and text
		 * stay as they were.
		 */
		public void treeValueChanged() {
			Object obj = getSelectedItem();
			if (obj != null) {
				DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) obj;
				CatalogElement catalog = (CatalogElement) ((NameObject) treeNode.getUserObject()).getObject();
				if (catalog != null) {
					ClientParamLink clientParamLink = new ClientParamLink();
					clientParamLink.setRefid(catalog.getId());
					clientParamLink.setName(catalog.getName());
					// Declared final so the Runnable below can read it.
					final String path = getPathFromNode(treeNode);
					clientParamLink.setPath(path);
					clientParamLink.setAlias(catalog.getAlias());
					// This attribute is what update() later sends to the server, so a selection
					// alone changes nothing remotely until update() runs.
					setAttribute("paramlink", clientParamLink);
					// The text is set through invokeLater, so it lands after the current tree
					// selection event has finished being handled.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							setText(path);
					}});
				}
			}
		}
		
		/**
		 * Re-expands the tree to the stored link. It looks up the catalog path from the link's
		 * refid through FormulaParamManager and hands it to the ResourceTree. setInitPath is true
		 * only for the duration of the expansion.
		 */
		public void expandPathByPath() {
			ClientParamLink clientParamLink = getAttribute("paramlink") == null ? null : (ClientParamLink) getAttribute("paramlink");

			if (clientParamLink != null) {
				setInitPath(true);
				List<CatalogElement> list = FormulaParamManager.getInstance()
						.getCatalogElementPathById(clientParamLink.getRefid());
				((ResourceTree) getTree()).expandPathByPath(list);
				setInitPath(false);
			}
		}
		
	}

	/**
	 * 显示对话框中的值
	 */
	public void populate() {
		// 设置参数
		FreeReportConnector conn = FreeReportConnector.getInstance();
		// One remote call per setting, keyed by its FixedParamName. A null result is still stored,
		// clearing any link the panel held, but leaves the text field unchanged.
		ClientParamLink paramLink = conn.remoteInvoke(
				"ManageReportService", "getGlobalParamLink", new String[] { FixedParamName.ORGANIZATION.getParamName()},
				ClientParamLink.class);
		department.setAttribute("paramlink", paramLink);
		if (paramLink != null){
			department.setText(paramLink.getPath());
		}
		paramLink = conn.remoteInvoke("ManageReportService",
				"getGlobalParamLink", new String[] { FixedParamName.CURRENCY.getParamName() },
				ClientParamLink.class);
		currency.setAttribute("paramlink", paramLink);
		if (paramLink != null){
			currency.setText(paramLink.getPath());
		}
		paramLink = conn.remoteInvoke("ManageReportService",
				"getGlobalParamLink", new String[] { FixedParamName.INTERVAL.getParamName() },
				ClientParamLink.class);
		interval.setAttribute("paramlink", paramLink);
		if (paramLink != null){
			interval.setText(paramLink.getPath());
		}
		paramLink = conn.remoteInvoke("ManageReportService",
				"getGlobalParamLink", new String[] { FixedParamName.TIME.getParamName() },
				ClientParamLink.class);
		time.setAttribute("paramlink", paramLink);
		if (paramLink != null){
			time.setText(paramLink.getPath());
		}
	}

	/**
	 * 更新对话框中的值
	 */
	public boolean update() {

		// 设置参数
		FreeReportConnector conn = FreeReportConnector.getInstance();
		// Only settings with a stored link are sent. Each link's name is overwritten with a fixed
		// English name before sending. Because the stored object itself is modified, the panel
		// keeps the renamed link afterwards. The remote call's return value is ignored.
		if (department.getAttribute("paramlink") != null) {
			ClientParamLink param = (ClientParamLink) department
					.getAttribute("paramlink");
			param.setName("Organization");
			conn.remoteInvoke("ManageReportService", "updateGlobalParamLink",
					new Object[] { param }, ClientParamLink.class);
		}
		if (currency.getAttribute("paramlink") != null) {
			ClientParamLink param = (ClientParamLink) currency
					.getAttribute("paramlink");
			param.setName("Currency");
			conn.remoteInvoke("ManageReportService", "updateGlobalParamLink",
					new Object[] { param }, ClientParamLink.class);
		}
		if (interval.getAttribute("paramlink") != null) {
			ClientParamLink param = (ClientParamLink) interval
					.getAttribute("paramlink");
			param.setName("Interval");
			conn.remoteInvoke("ManageReportService", "updateGlobalParamLink",
					new Object[] { param }, ClientParamLink.class);
		}
		if (time.getAttribute("paramlink") != null) {
			ClientParamLink param = (ClientParamLink) time
					.getAttribute("paramlink");
			param.setName("Time");
			conn.remoteInvoke("ManageReportService", "updateGlobalParamLink",
					new Object[] { param }, ClientParamLink.class);
		}

		// 更新主菜单
		DesignerConfigManager configMaanger = DesignerConfigManager
				.getDesignerConfigManager();
		// After saving, relabels the actions in the "全局参数" submenu of the 系统 menu, for
		// example "机构参数-\A\B". Settings without a link keep their label.
		int menudefcount = configMaanger.getMenuDefCount();
		// No loop breaks early, so every menu def named 系统 and every direct submenu of it named
		// 全局参数 is processed, not only the first match.
		for (int i = 0; i < menudefcount; i++) {
			if (configMaanger.getMenuDef(i) != null
					&& configMaanger.getMenuDef(i).getName().equals(
							"系统")) {
				MenuDef memuDef = configMaanger.getMenuDef(i);

				int subMenu = memuDef.getItemCount();
				for (int k = 0; k < subMenu; k++) {
					if ((memuDef.getItem(k) instanceof MenuDef)
							&& ((MenuDef) memuDef.getItem(k)).getName()
									.equals("全局参数")) {
						MenuDef subMenuDef = (MenuDef) memuDef.getItem(k);
						int items = subMenuDef.getItemCount();
						// Each item is tested against all four action types in turn. An action
						// whose setting has no stored link is skipped by the null check on its
						// panel's attribute.
						for (int j = 0; j < items; j++) {
							if (subMenuDef.getItem(j) != null
									&& (subMenuDef.getItem(j)) instanceof OrganizationAction
									&& department
											.getAttribute("paramlink") != null) {
								((OrganizationAction) (subMenuDef.getItem(j)))
										.setName("机构参数-"
												+ ((ClientParamLink) department
														.getAttribute("paramlink"))
														.getPath());
							}
							if (subMenuDef.getItem(j) != null
									&& (subMenuDef.getItem(j)) instanceof CurrencyAction
									&& currency.getAttribute("paramlink") != null) {
								((CurrencyAction) (subMenuDef.getItem(j)))
										.setName("币种参数-"
												+ ((ClientParamLink) currency
														.getAttribute("paramlink"))
														.getPath());
							}
							if (subMenuDef.getItem(j) != null
									&& (subMenuDef.getItem(j)) instanceof IntervalAction
									&& interval
											.getAttribute("paramlink") != null) {
								((IntervalAction) (subMenuDef.getItem(j)))
										.setName("频度参数-"
												+ ((ClientParamLink) interval
														.getAttribute("paramlink"))
														.getPath());
							}
							if (subMenuDef.getItem(j) != null
									&& (subMenuDef.getItem(j)) instanceof TimeAction
									&& time.getAttribute("paramlink") != null) {
								((TimeAction) (subMenuDef.getItem(j)))
										.setName("时间参数-"
												+ ((ClientParamLink) time
														.getAttribute("paramlink"))
														.getPath());
							}
						}
					}
				}
			}
		}
		// Every path that reaches the end returns true.
		return true;
	}

	/**
	 * 根据DefaultMutableTreeNode获取节点路径
	 * 
	 * @param node
	 *            节点对象
	 * @return 节点路径
	 */
	private String getPathFromNode(DefaultMutableTreeNode node) {
		// Walks from the node up to, but not including, the root, prepending a backslash and each
		// display name. For example, node C under B under A under the root gives "\A\B\C", and the
		// root itself gives "". Every non-root node's user object must be a NameObject.
		String path = "";
		while (!node.isRoot()) {
			path = "\\" + ((NameObject) node.getUserObject()).getDisplayName()
					+ path;
			node = (DefaultMutableTreeNode) node.getParent();
		}
		return path;
	}
}
