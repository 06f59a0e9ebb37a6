/*
 * Panel for choosing the catalog parameter linked to a single metric: a ResourceTree of parameters
 * above four text fields for id, name, alias and path. populate(...) loads an existing link into
 * the fields and expands the tree to it. Clicking a parameter node copies it into the fields, and
 * a double click also calls the owning dialog's doOK(). update() builds or refreshes the
 * ClientParamLink from the field text. The mouse listener is created before initComponents because
 * initComponents registers it on the tree, and the text fields exist only once createParamPane has
 * run inside initComponents.
 */
package com.galtanor.managereport.metricreport;

import bof.complexreport.base.core.NameObject;
import bof.complexreport.design.gui2.core.param.FormulaParamManager;
import bof.sdk.catalog.CatalogElement;

import com.galtanor.managereport.metric.ClientParamLink;
import com.galtanor.managereport.resourcetree.ResourceTree;
import com.galtanor.managereport.util.DesignerCatalogElementType;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * 选择指标对应的参数
 */
public class ParamLinkPane extends JPanel {

	public ParamLinkPane(ParamLinkDialog dialog) {
		pDialog = dialog;

		// Must be assigned before initComponents runs, because that is where it is added to the
		// tree.
		paramMouseListener = new MouseAdapter() {

			public void mouseClicked(MouseEvent evt) {
				// True for any left click, single or double, and for a double click with any
				// button. A single right click does nothing.
				if (evt.getClickCount() >= 2 || SwingUtilities.isLeftMouseButton(evt)) {

					DefaultMutableTreeNode node = getSelectedNode(evt
							.getSource());
					if (node == null)
						return;
					CatalogElement param = getParamElement(node);
					if (param == null)
						return;
					ClientParamLink clientParamLink = new ClientParamLink();
					clientParamLink.setRefid(param.getId());
					clientParamLink.setName(param.getName());
					clientParamLink.setPath(getPathFromNode(node));
					
					// For one of the four fixed global parameters, the alias already held in the
					// current link is kept; populate disables the alias field for these. For any
					// other parameter, the chosen element's own alias is used.
					if (paramLink != null && isInternalParam(paramLink)) {
						clientParamLink.setAlias(paramLink.getAlias());
					} else {
						clientParamLink.setAlias(param.getAlias());
					}
					applyParam(clientParamLink);

					// A double click confirms the dialog right after the fields have been filled
					// from the new selection.
					if (evt.getClickCount() >= 2) {
						pDialog.doOK();
					}
				}
			}
		};

		initComponents();
	}

	/**
	 * 取得节点选中的参数元素。
	 * 
	 * @param node
	 *            节点变量
	 * @return 参数元素
	 */
	private CatalogElement getParamElement(DefaultMutableTreeNode node) {
		// Returns null for a user object that is not a NameObject, and for an element whose type
		// string differs from PARAM's enum name, such as one of type PARAMS.
		Object userObject = node.getUserObject();
		if (!(userObject instanceof NameObject))
			return null;

		CatalogElement param = (CatalogElement) ((NameObject) userObject)
				.getObject();
		if (!param.getType().equals(DesignerCatalogElementType.PARAM.name()))
			return null;

		return param;
	}

	/**
	 * 取得树结点上被选中的结点。
	 * 
	 * @param source
	 *            源对象
	 * @return 当前选中的结点
	 */
	private DefaultMutableTreeNode getSelectedNode(Object source) {
		// Reads the tree's current selection rather than the point clicked. A source other than a
		// ResourceTree, or an empty selection, gives null.
		if (!(source instanceof ResourceTree))
			return null;

		ResourceTree tree = (ResourceTree) source;
		TreePath selectedTreePath = tree.getSelectionPath();
		if (selectedTreePath == null)
			return null;

		return (DefaultMutableTreeNode) selectedTreePath.getLastPathComponent();
	}

	/**
	 * 获取节点路径
	 * 
	 * @param node
	 *            结点
	 * @return 路径形式
	 */
	private String getPathFromNode(DefaultMutableTreeNode node) {
		// Same root-excluding walk as the global parameter dialog: node C under A then B yields
		// "\A\B\C".
		String path = "";
		while (!node.isRoot()) {
			path = "\\"
					+ ((NameObject) node.getUserObject()).getDisplayName()
					+ path;
			node = (DefaultMutableTreeNode) node.getParent();
		}
		return path;
	}

	/**
	 * 将参数的名称显示到文本框里。
	 * 
	 * @param paramLink
	 *            参数
	 */
	private void applyParam(ClientParamLink paramLink) {
		// Only the text fields change here. The paramLink field is left alone until update() reads
		// the fields back.
		paramIdField.setText(paramLink.getRefid());
		paramNameField.setText(paramLink.getName());
		paramAliasField.setText(paramLink.getAlias());
		paramPathField.setText(paramLink.getPath());
	}

	/**
	 * 初始化组件。
	 */
	protected void initComponents() {
		setLayout(new BorderLayout(2, 0));
		setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

		List<DesignerCatalogElementType> rootFilter = new ArrayList<DesignerCatalogElementType>();
		rootFilter.add(DesignerCatalogElementType.ADVANCED_SECURITY);
		List<DesignerCatalogElementType> filter = new ArrayList<DesignerCatalogElementType>();
		filter.add(DesignerCatalogElementType.PARAM);
		filter.add(DesignerCatalogElementType.PARAMS);
		// Same root filter and type filter as the trees in ParamLinkForAllDialog.
		paramTree = new ResourceTree(this, rootFilter, filter);
		paramTree.updateUI();

		JScrollPane paramTreeScrollPane = new JScrollPane(paramTree);
		paramTreeScrollPane.setPreferredSize(new Dimension(200, 200));
		add(createNamePane("选择参数:", paramTreeScrollPane), BorderLayout.CENTER);

		// The root is hidden and gets no segment in path strings. Showing root handles still lets
		// its children be expanded.
		paramTree.setRootVisible(false);
		paramTree.setShowsRootHandles(true);

		paramTree.addMouseListener(paramMouseListener);

		add(createParamPane(), BorderLayout.SOUTH);
	}

	/**
	 * 创建参数面板。
	 * 
	 * @return 参数面板
	 */
	private JPanel createParamPane() {
		JPanel paramPane = new JPanel();
		// Four rows in a fixed order: id, name, alias, path.
		paramPane.setLayout(new GridLayout(4, 1, 4, 4));

		JPanel idPane = new JPanel();
		idPane.setLayout(new BorderLayout(2, 0));
		idPane.setBorder(BorderFactory.createEmptyBorder(4, 0, 2, 0));
		idPane.add(new JLabel("参数ID"), BorderLayout.WEST);
		paramIdField = new JTextField();
		idPane.add(paramIdField, BorderLayout.CENTER);
		paramPane.add(idPane);

		JPanel namePane = new JPanel();
		namePane.setLayout(new BorderLayout(2, 0));
		namePane.setBorder(BorderFactory.createEmptyBorder(4, 0, 2, 0));
		namePane.add(new JLabel("参数名称"), BorderLayout.WEST);
		paramNameField = new JTextField();
		namePane.add(paramNameField, BorderLayout.CENTER);
		paramPane.add(namePane);

		JPanel aliasPane = new JPanel();
		aliasPane.setLayout(new BorderLayout(2, 0));
		aliasPane.setBorder(BorderFactory.createEmptyBorder(4, 0, 2, 0));
		aliasPane.add(new JLabel("参数别名"), BorderLayout.WEST);
		paramAliasField = new JTextField();
		aliasPane.add(paramAliasField, BorderLayout.CENTER);
		paramPane.add(aliasPane);

		JPanel pathPane = new JPanel();
		pathPane.setLayout(new BorderLayout(2, 0));
		pathPane.setBorder(BorderFactory.createEmptyBorder(4, 0, 2, 0));
		pathPane.add(new JLabel("关联路径"), BorderLayout.WEST);
		paramPathField = new JTextField();
		pathPane.add(paramPathField, BorderLayout.CENTER);
		paramPane.add(pathPane);

		return paramPane;
	}

	/**
	 * 创建带名称标签的面板
	 * 
	 * @param name
	 *            面板的名称
	 * @param comp
	 *            JComponent
	 * @return JPanel
	 */
	private JPanel createNamePane(String name, JComponent comp) {
		JPanel namePane = new JPanel();
		namePane.setLayout(new BorderLayout(0, 2));
		namePane.add(new JLabel(name), BorderLayout.NORTH);
		namePane.add(comp, BorderLayout.CENTER);
		return namePane;
	}

	/**
	 * 获取参数值。
	 * 
	 * @return 参数
	 */
	public ClientParamLink update() {
		// Without a link from populate, a new one is built from all four fields. With one, its
		// name is kept, its id, alias and path are overwritten, and the same object is returned on
		// each call.
		if (paramLink == null) {
			paramLink = new ClientParamLink();
			paramLink.setRefid(paramIdField.getText());
			paramLink.setName(paramNameField.getText());
			paramLink.setAlias(paramAliasField.getText());
			paramLink.setPath(paramPathField.getText());
		} else {
			paramLink.setRefid(paramIdField.getText());
			paramLink.setAlias(paramAliasField.getText());
			paramLink.setPath(paramPathField.getText());
		}
		return paramLink;
	}

	/**
	 * 显示参数值。
	 * 
	 * @param paramLink
	 *            参数
	 */
	public void populate(ClientParamLink paramLink) {
		// Id, name and path are read-only whatever the argument. A null link leaves the stored
		// link, the fields and the tree as they were.
		paramPathField.setEnabled(false);
		paramIdField.setEnabled(false);
		paramNameField.setEnabled(false);

		if (paramLink != null) {
			this.paramLink = paramLink;
			// Alias can be edited only for parameters outside the four fixed global ones.
			if (isInternalParam(paramLink)) {
				paramAliasField.setEnabled(false);
			} else {
				paramAliasField.setEnabled(true);
			}
			paramIdField.setText(paramLink.getRefid());
			paramNameField.setText(paramLink.getName());
			paramAliasField.setText(paramLink.getAlias());
			paramPathField.setText(paramLink.getPath());

			// Expands the tree to the linked parameter, using the catalog path looked up from its
			// refid.
			List<CatalogElement> list = FormulaParamManager.getInstance()
					.getCatalogElementPathById(paramLink.getRefid());
			paramTree.expandPathByPath(list);
		}
	}

	/**
	 * True when the name equals one of the four FixedParamName names. The link's name must be
	 * non-null, since it is the receiver of each equals call.
	 */
	public boolean isInternalParam(ClientParamLink param) {
		if (param.getName().equals(FixedParamName.ORGANIZATION.getParamName())
				|| param.getName().equals(FixedParamName.CURRENCY.getParamName())
				|| param.getName().equals(FixedParamName.INTERVAL.getParamName())
				|| param.getName().equals(FixedParamName.TIME.getParamName())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 参数选择对话框
	 */
	private ParamLinkDialog pDialog = null;

	/**
	 * 当前的参数值
	 */
	private ClientParamLink paramLink = null;

	/**
	 * 参数树
	 */
	private ResourceTree paramTree;

	/**
	 * id文本框
	 */
	private JTextField paramIdField;

	/**
	 * 名称文本框
	 */
	private JTextField paramNameField;

	/**
	 * 别名文本框
	 */
	private JTextField paramAliasField;

	/**
	 * 路径文本框
	 */
	private JTextField paramPathField;

	/**
	 * 鼠标事件监听
	 */
	private MouseListener paramMouseListener = null;
}
