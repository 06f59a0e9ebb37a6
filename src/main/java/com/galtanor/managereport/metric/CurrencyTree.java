/*
 * Shows the available currencies as a flat, sortable, draggable Swing tree. refreshCurrency pulls
 * rows from ParamManager and hangs one node per currency under a hidden root. Each node wraps a
 * NameObject whose payload is a Currency. The mouse listener and the oldPaths/newPaths fields
 * together keep a multi-row selection intact while a drag starts, and the drag source copies the
 * selected rows. The cell renderer picks text and icons, and the tooltip shows the currency id and
 * name.
 */
package com.galtanor.managereport.metric;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.ComparatorUtils;
import bof.complexreport.base.core.NameDisplayName;
import bof.complexreport.base.core.NameObject;
import bof.complexreport.base.core.TableNameObject;
import bof.complexreport.data.util.AbstractComparator;
import bof.complexreport.design.env.DesignerEnvManager;
import bof.complexreport.design.utils.ExpandMutableTreeNode;
import bof.sdk.RemoteException;

import com.galtanor.GaltaNorException;
import com.galtanor.managereport.metricreport.FixedParamName;
import com.galtanor.managereport.reportparam.ParamManager;

import java.awt.Component;
import java.awt.dnd.DnDConstants;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Comparator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * 币种树
 *
 */
public class CurrencyTree extends JTree {

	/**
	 * 公共报表资源
	 */
	public static final int PUBLIC = 1;

	/**
	 * 私有报表资源
	 */
	public static final int PRIVATE = 2;

	/**
	 * 数据库类型
	 */
	public static final int DS_TYPE_DB = 1;

	/**
	 * 类类型
	 */
	public static final int DS_TYPE_CLASS = 2;

	/**
	 * HIBERNATE类型
	 */
	public static final int DS_TYPE_HIBERNATE = 3;

	/**
	 * DATATABLE类型
	 */
	public static final int DS_TYPE_DATATABLE = 4;

	/**
	 * 文本类型
	 */
	public static final int DS_TYPE_TEXT = 5;

	public static final int DS_TYPE_REMEDY = 6;

	/**
	 * The delays are set on the shared ToolTipManager, so they apply to every registered
	 * component: tips appear after 1 ms and stay up for 180000 ms, which is three minutes.
	 */
	public CurrencyTree(JComponent owner) {
		this();
		this.owner = owner;
		ToolTipManager toolTipManager = ToolTipManager.sharedInstance();
		toolTipManager.registerComponent(this);
		toolTipManager.setInitialDelay(1);
		toolTipManager.setReshowDelay(1);
		toolTipManager.setDismissDelay(180000);
	}

	public CurrencyTree() {

		// The root holds an empty string and is hidden by setRootVisible(false), so each currency
		// shows as a top-level row.
		super(new DefaultTreeModel(new ExpandMutableTreeNode("")));
		this.setSorted(true);
		this.setShowColumn(true);

		putClientProperty("JTree.lineStyle", "Angled");
		setShowsRootHandles(true);//是否显示虚线根句柄部件
		setRootVisible(false);//设置根节点是否显示
		setCellRenderer(dataTreeCellRenderer);
		addTreeExpansionListener(treeExpansionListener);
		// Discontiguous selection lets control-click pick separate rows, and the press and release
		// handlers below depend on that.
		getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);

		//可拖放
		new CurrencyTreeDragSource(this, DnDConstants.ACTION_COPY);

		// On press, a plain click on a row that is already selected keeps the whole previous
		// selection, so a drag carries every selected row. On release, the selection narrows to
		// the clicked row. Example: with A, B and C selected, pressing on B keeps all three;
		// releasing on B without dragging leaves only B.
		this.addMouseListener(new MouseAdapter() {

			@Override
			public void mousePressed(MouseEvent e) {

				if (SwingUtilities.isLeftMouseButton(e)) {
					TreePath path = CurrencyTree.this
							.getPathForLocation(e.getX(), e.getY());

					boolean isFind = false;

					// oldPaths is null until the first release, and a click on empty space gives a
					// null path; either way isFind stays false.
					if (path != null && oldPaths != null) {
						for (int i = 0; i < oldPaths.length; i++) {
							if (path.equals(oldPaths[i])) {
								isFind = true;
								break;
							}
						}
					}

					//已经选中当前项，但当前未按有shift键，也未按control键，则全部选中
					//这是用于拖动时，选了多项，鼠标定在某项上按下时，选中行不会变化，直到弹起
					if (!e.isShiftDown() && !e.isControlDown()) {
						if (isFind) {
							CurrencyTree.this.setSelectionPaths(oldPaths);
						}
						else {
							// When the press is not on a row, path is null, and this clears the
							// selection.
							CurrencyTree.this.setSelectionPath(path);
						}

					}
					// Recorded so that release can restore it when a modifier key is held or the
					// pointer ends off any row.
					newPaths = CurrencyTree.this.getSelectionPaths();
				}

			}

			@Override
			public void mouseReleased(MouseEvent e) {

				if (SwingUtilities.isLeftMouseButton(e)) {
					TreePath path = CurrencyTree.this
							.getPathForLocation(e.getX(), e.getY());
					//未按shift键，也未按control键，则只选中当前项
					if (path != null && !e.isShiftDown() && !e.isControlDown()) {
						CurrencyTree.this.setSelectionPath(path);
						// Both branches update oldPaths, so the next press can tell whether it
						// landed inside the current selection.
						oldPaths = CurrencyTree.this.getSelectionPaths();
					}
					else {
						CurrencyTree.this.setSelectionPaths(newPaths);
						oldPaths = CurrencyTree.this.getSelectionPaths();
					}
				}

			}

		});

		refreshCurrency();
	}

	public boolean isSorted() {
		return isSorted;
	}

	public void setSorted(boolean sorted) {
		isSorted = sorted;
	}

	public boolean isShowColumn() {
		return isShowColumn;
	}

	public void setShowColumn(boolean showColumn) {
		isShowColumn = showColumn;
	}

	/**
	 * Rebuilds the whole model by first removing every child of the root and then reloading the
	 * values from ParamManager. Each inner list with at least two entries becomes one node, with
	 * index 0 as the id and index 1 as both name and text. Shorter lists are skipped.
	 */
	private void refreshCurrency() {
		try {

			DefaultTreeModel defaultTreeModel = (DefaultTreeModel) this.getModel();
			ExpandMutableTreeNode rootTreeNode = (ExpandMutableTreeNode) defaultTreeModel.getRoot();
			rootTreeNode.removeAllChildren(); // 模型重新build

			//获取备用值
			ParamManager paramManager = ParamManager.getInstance();
			paramManager.refresh();
			List<List<String>> paramList = paramManager.getCurrencyStandbyValue();
			// When there is no currency list, it falls back to the standby values of the global
			// CURRENCY parameter, found by its refid.
			if (paramList == null) {
				ClientParamLink param = ParamManager.getInstance().getGlobalParam(FixedParamName.CURRENCY);
				if (param != null)
					paramList = paramManager.getParamStandbyValue(param.getRefid());
			}

			if (paramList != null) {
				for (List<String> param : paramList) {
					// For example, a row ["USD", "US Dollar"] gives a Currency with id "USD" and
					// name "US Dollar", wrapped in a NameObject built from the same two strings.
					if (param.size() > 1) {
						Currency currency = new Currency();
						currency.setId(param.get(0));
						currency.setName(param.get(1));
						currency.setText(param.get(1));

						NameObject nameObject = new NameObject(param.get(0), param.get(1), currency);
						ExpandMutableTreeNode tmpChildTreeNode = new ExpandMutableTreeNode(nameObject);
						rootTreeNode.add(tmpChildTreeNode);
					}
				}
			}

			// The model must be told that the root changed; otherwise the JTree keeps showing its
			// old rows.
			defaultTreeModel.reload(rootTreeNode); // 需要reload，不然显示不出来
			rootTreeNode.expandCurrentTreeNode(this);

		}
		catch (GaltaNorException fqe) {
			// The children removed above are not restored when an exception interrupts the
			// rebuild.
			JOptionPane.showMessageDialog(this, fqe.getMessage());
		}
		catch (RemoteException re) {

			JOptionPane.showMessageDialog(this, "调用远程方法获取指标库失败");
		}
	}

	public void loadChildTreeNodes(ExpandMutableTreeNode selectedTreeNode) {

	}

	public boolean isShowSerialNumber() {
		return isShowSerialNumber;
	}

	public void setShowSerialNumber(boolean isShowSerialNumber) {
		this.isShowSerialNumber = isShowSerialNumber;
	}

	public JComponent getOwner() {
		return owner;
	}

	/**
	 * Used for nodes whose user object is a NameDisplayName.
	 */
	private static final Icon fieldIcon = BaseUtils
			.readIcon("bof/complexreport/design/images/data/field.png");

	private boolean isSorted;
	private boolean isShowColumn;
	/**
	 * Compared with the file's current lastModified value in the renderer.
	 */
	private String datasourceFilePath = null; // 上次打开的datasource.xml文件的路径
	private long lastModifiedTime = 0; // 上次打开的最后修改的时间

	/**
	 * oldPaths holds the selection after the last left release, and newPaths holds it after the
	 * last left press.
	 */
	private TreePath[] oldPaths;
	private TreePath[] newPaths;
	private boolean isShowSerialNumber = false; // 是否显示Serial序列号

	private JComponent owner;

	TreeExpansionListener treeExpansionListener = new TreeExpansionListener() {

		public void treeExpanded(final TreeExpansionEvent event) {

			// Deferred with invokeLater so that the work runs after the expansion event has
			// finished.
			SwingUtilities.invokeLater(new Runnable() {

				public void run() {
					TreePath selectedTreePath = event.getPath();
					if (selectedTreePath == null) {
						return;
					}
					ExpandMutableTreeNode selectedTreeNode = (ExpandMutableTreeNode) selectedTreePath
							.getLastPathComponent();

					NameObject userObj = (NameObject) selectedTreeNode.getUserObject();
					if (userObj.getObject() != null) {

						loadChildTreeNodes(selectedTreeNode);
					}
					// Keeps the node's own expanded flag in step with the view, both here and on
					// collapse.
					selectedTreeNode.setExpanded(true);
				}
			});
		}

		public void treeCollapsed(TreeExpansionEvent event) {

			TreePath selectedTreePath = event.getPath();
			if (selectedTreePath == null) {
				return;
			}
			ExpandMutableTreeNode selectedTreeNode = (ExpandMutableTreeNode) selectedTreePath
					.getLastPathComponent();
			selectedTreeNode.setExpanded(false);
		}
	};

	/**
	 * 自定义tree node显示
	 */
	private DefaultTreeCellRenderer dataTreeCellRenderer = new DefaultTreeCellRenderer() {
		// Loaded once for each renderer instance and used for nodes that carry a Currency payload.
		Icon currencyIcon = BaseUtils
				.readIcon("/bof/complexreport/design/images/report/resource/currency.png");

		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
				boolean expanded, boolean leaf, int row, boolean hasFocus) {

			// The base call runs first so that selection colours and the default text are set
			// before the text and icon are overridden below.
			super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row,
					hasFocus);

			DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) value;
			Object userObj = treeNode.getUserObject();
			if (userObj instanceof NameDisplayName) {
				setIcon(fieldIcon);
			}
			else if (userObj instanceof NameObject) {
				NameObject nameObject = (NameObject) userObj;
				// The display name wins over the name when it is present.
				if (nameObject.getDisplayName() != null) {
					this.setText(nameObject.getDisplayName());
				}
				else {
					this.setText(nameObject.getName());
				}

				//自定义的图标
				Object nameData = nameObject.getObject();
				if (nameData instanceof Currency) {
					this.setIcon(currencyIcon);
				}

			}
			else if (userObj instanceof Boolean) {
				setIcon(null);
				this.setText(Inter.getLocText("Loading") + "...");

			}

			//判断datasource.xml文件是否重新加载过
			DesignerEnvManager designerEnvManager = DesignerEnvManager
					.getEnvManager();
			if (designerEnvManager.getWebinfLocation() != null) {
				File datasourceXMLFile = new File(designerEnvManager
						.getWebinfLocation()
						+ File.separator + "resources" + File.separator + "datasource.xml");
				// A rebuild is queued only when a path has been recorded and either the path or
				// the file's modification time differs from the stored values.
				if (datasourceFilePath != null
						&& (!ComparatorUtils.equals(datasourceFilePath,
								datasourceXMLFile.toString()) || lastModifiedTime != datasourceXMLFile
								.lastModified())) {
					// It is deferred because rebuilding the model while a cell is being painted
					// would change the tree in the middle of rendering.
					SwingUtilities.invokeLater(new Runnable() {

						public void run() {
							refreshCurrency();
						}
					});
				}
			}

			return this;
		}

	};

	Comparator nameObjectTableComparator = new AbstractComparator() {

		protected int innerCompare(Object obj1, Object obj2) {
			if (obj1 == null || obj2 == null) {
				// Nulls sort first: a null against a non-null gives -1, the reverse gives 1, and
				// two nulls give 0.
				return obj1 == null && obj2 == null ? 0 : obj1 != null ? 1 : -1;
			}
			else if (obj1 instanceof NameObject && obj2 instanceof NameObject) {
				// Table objects sort after other NameObjects. Between two objects of the same
				// kind, the displayed text decides the order.
				if (obj1 instanceof TableNameObject) { // 表排在其他对象之后
					if (!(obj2 instanceof TableNameObject)) {
						return 1;
					}
				}
				else if (obj2 instanceof TableNameObject
						&& !(obj1 instanceof TableNameObject)) {
					return -1;
				}
				NameObject nameObject1 = (NameObject) obj1;
				NameObject nameObject2 = (NameObject) obj2;

				String cText1 = nameObject1.getName();
				if (nameObject1.getDisplayName() != null) {
					cText1 = nameObject1.getDisplayName();
				}
				String cText2 = nameObject2.getName();
				if (nameObject2.getDisplayName() != null) {
					cText2 = nameObject2.getDisplayName();
				}

				return ComparatorUtils.compare(cText1, cText2);
			}
			else {

				// For objects that are not NameObjects, the order falls back to their string
				// forms.
				return obj1.toString().compareTo(obj2.toString());
			}
		}
	};

	/**
	 * 重新加载
	 */
	public void refresh() {
		refreshCurrency();
	}

	public String getToolTipText(MouseEvent e) {
		Object tip = null;
		// When the pointer is over no row, the path is null and so is the tip.
		TreePath path = getPathForLocation(e.getX(), e.getY());
		if (path != null) {
			tip = path.getLastPathComponent();
		}
		if (tip instanceof DefaultMutableTreeNode) {
			DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) tip;
			// Expects each row's NameObject payload to be a Currency. The tip for id "USD" and
			// name "US Dollar" is "USD US Dollar".
			Currency currency = (Currency) ((NameObject) treeNode.getUserObject())
					.getObject();
			return currency.getId() + " " + currency.getName();
		}
		else {
			return tip == null ? null : tip.toString();
		}
	}
}
