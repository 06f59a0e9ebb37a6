/*
 * Shows departments as a flat or lazily expanded tree under a hidden root, each node holding a
 * NameObject that wraps a Department. A refresh fills the root either from the department
 * parameter that ParamManager resolves or from the current user's departments, while
 * refreshDepartment(String) uses one report's binding list and searchTree filters that list.
 * Expandable nodes carry a single Boolean.TRUE placeholder child, which loadChildTreeNodes swaps
 * for real children when the expansion listener fires. paramCompBean, paramRefId and
 * currentRefReportId are set by the refresh methods and read later by child loading and search, so
 * a refresh has to run first.
 */
package com.galtanor.managereport.metric;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.ComparatorUtils;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.base.core.NameDisplayName;
import bof.complexreport.base.core.NameObject;
import bof.complexreport.base.core.TableNameObject;
import bof.complexreport.data.util.AbstractComparator;
import bof.complexreport.design.env.DesignerEnvManager;
import bof.complexreport.design.utils.ExpandMutableTreeNode;
import bof.sdk.RemoteException;
import bof.util.StringUtil;

import com.galtanor.GaltaNorException;
import com.galtanor.managereport.metricreport.FixedParamName;
import com.galtanor.managereport.reportparam.ParamCompBean;
import com.galtanor.managereport.reportparam.ParamManager;
import com.galtanor.managereport.reportparam.ParamNameObject;
import com.galtanor.managereport.reportparam.ReportBindingList;
import com.galtanor.managereport.reportparam.ReportBindingListManager;

import java.awt.Component;
import java.awt.dnd.DnDConstants;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Collections;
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

public class DepartmentTree extends JTree implements BasicSearchTree{

	public static final int PRIVATE = 2;

	public static final int PUBLIC = 1;
	

	public static final int DS_TYPE_DB = 1;

	public static final int DS_TYPE_CLASS = 2;

	public static final int DS_TYPE_HIBERNATE = 3;
	
	public static final int DS_TYPE_DATATABLE = 4;
	
	public static final int DS_TYPE_TEXT = 5;
	
	public static final int DS_TYPE_REMEDY = 6;
	
	/**
	 * Icon the renderer gives to nodes whose user object is a NameDisplayName.
	 */
	private static final Icon fieldIcon = BaseUtils.readIcon("bof/complexreport/design/images/data/field.png");

	
	private boolean isSorted = true;

	private boolean isShowColumn = true;

	/**
	 * Read only by the renderer: while this is non-null, a different datasource.xml path or a
	 * changed modification time schedules a full department reload.
	 */
	private String datasourceFilePath = null;

	private long lastModifiedTime = 0;

	/**
	 * oldPaths is the selection as it stood after the last left-button release, and newPaths is
	 * the selection captured at the last left-button press; the mouse handlers use both to keep a
	 * multi-row selection intact when a drag starts.
	 */
	private TreePath[] oldPaths;
	private TreePath[] newPaths;

	public MetricTreePopupMenu popupMenu;

	private boolean isShowSerialNumber = false;

	private JComponent owner;
	/** 
	 * 初始化判断元素时候带有 部门选择
	 */
	private ParamCompBean paramCompBean;
	
	/**
	 * Department parameter id taken from a report's binding list. When set, child loading passes
	 * it as an extra argument to the child query. refreshDepartment(String) clears it, while the
	 * global refresh leaves it as it is.
	 */
	private String paramRefId = null;
	
	/**
	 * Last report id passed to refreshDepartment(String). searchTree filters that report's binding
	 * list and restores it when the search text is cleared.
	 */
	private String currentRefReportId = null;
	
	/**
	 * Orders the top-level rows by id, ignoring case, before they become nodes.
	 */
	private DepartmentComparator departmentComparator = new DepartmentComparator();
	
	/**
	 * Tooltips appear after 1 ms and stay for 3 * 60 * 1000 = 180000 ms, which is three minutes.
	 */
	public DepartmentTree(JComponent owner) {
		this();
		this.owner = owner;

		ToolTipManager toolTipManager = ToolTipManager.sharedInstance();
		toolTipManager.registerComponent(this);
		toolTipManager.setInitialDelay(1);
		toolTipManager.setReshowDelay(1);
		toolTipManager.setDismissDelay(3 * 60 * 1000);
	}

	/**
	 * The root is an empty-string node that is never shown. Showing the root handles lets the
	 * top-level departments display expand icons.
	 */
	public DepartmentTree() {

		super(new DefaultTreeModel(new ExpandMutableTreeNode("")));

		this.putClientProperty("JTree.lineStyle", "Angled");

		this.setShowsRootHandles(true);
		this.setRootVisible(false);
		this.setCellRenderer(dataTreeCellRenderer);

		this.addTreeExpansionListener(treeExpansionListener);

		this.getSelectionModel().setSelectionMode(
				TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		// The drag source is created only for its side effect; no reference to it is kept.
		new DepartmentTreeDragSource(this, DnDConstants.ACTION_COPY);

		this.addMouseListener(new MouseAdapter() {

			// A plain left press on a row that belongs to the previous selection restores that
			// whole selection, so dragging one of several selected rows drags all of them. A press
			// anywhere else selects just that row, and a press on empty space clears the selection
			// because path is null.
			public void mousePressed(MouseEvent e) {
				if (SwingUtilities.isLeftMouseButton(e)) {
					TreePath path = getPathForLocation(e.getX(), e.getY());

					boolean isFind = false;
					if (path != null && oldPaths != null) {
						for (int i = 0; i < oldPaths.length; i++) {
							if (path.equals(oldPaths[i])) {
								isFind = true;
								break;
							}
						}
					}
					// With Shift or Ctrl held, the selection is left to JTree's own handling.
					if (e.isShiftDown() || e.isControlDown()) {

					} else if (isFind) {
						setSelectionPaths(oldPaths);
					} else {
						setSelectionPath(path);
					}
					newPaths = getSelectionPaths();
				}
			}

			// A plain release over a row narrows the selection to that row, so a click without a
			// drag on one of several selected rows leaves only that row selected. A release with a
			// modifier, or a release off any row, puts back the selection captured at press. In
			// every case oldPaths records the result for the next press.
			public void mouseReleased(MouseEvent e) {
				if (SwingUtilities.isLeftMouseButton(e)) {

					TreePath path = getPathForLocation(e.getX(), e.getY());

					if (path != null) {
						if (e.isShiftDown() || e.isControlDown()) {
							setSelectionPaths(newPaths);
							oldPaths = getSelectionPaths();
						} else {
							setSelectionPath(path);
							oldPaths = getSelectionPaths();
						}
					} else {
						setSelectionPaths(newPaths);
						oldPaths = getSelectionPaths();
					}
				}
			}
		});

		// The tree is filled once during construction.
		refreshDepartment();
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
	 * Rebuilds the top level. The department parameter id comes from ParamManager, and when it is
	 * empty the refid of the global ORGANIZATION parameter is used instead. If an id resolves and
	 * has a comp bean, its root values become expandable nodes. If it has no comp bean, its
	 * standby values become leaves. If no id resolves, paramCompBean keeps whatever value it had
	 * before.
	 */
	private void refreshDepartment() {
		try {
			DefaultTreeModel defaultTreeModel = (DefaultTreeModel) getModel();
			ExpandMutableTreeNode rootTreeNode = (ExpandMutableTreeNode) defaultTreeModel
					.getRoot();
			rootTreeNode.removeAllChildren();

			ParamManager paramManager = ParamManager.getInstance();
			// ParamManager is refreshed before the department parameter is read, so the values
			// come from the current state.
			paramManager.refresh();
			ClientParam depParam = paramManager.getDepartmentParam();

			String paramid = depParam.getId();
			if (StringUtil.isNullOrEmpty(paramid)) {
				ClientParamLink param = ParamManager.getInstance()
						.getGlobalParam(FixedParamName.ORGANIZATION);
				if (param != null)
					paramid = param.getRefid();
			}
			List<List<String>> paramList = null;
			if (!StringUtil.isNullOrEmpty(paramid)) {
				if (!StringUtil.isNullOrEmpty(paramid))
					paramCompBean = paramManager.getParamCompBean(paramid);
				if(paramCompBean != null)
					paramList = paramManager.getParamRootValue(paramid);
				else
					paramList = paramManager.getParamStandbyValue(paramid);
			}
			
			// A non-null list builds the tree even when it is empty, which gives an empty tree.
			// Only a null list falls back to the departments of the current user.
			if (paramList != null) {
				// Rows are compared by their first element, ignoring case, so ["d02","X"] sorts
				// after ["D01","Y"]. Rows with fewer than two elements compare as equal to
				// everything.
				Collections.sort(paramList,departmentComparator);
				for (List<String> param : paramList) {
					// Each row must hold an id and a name. For example, ["D01","Sales"] becomes a
					// node labelled "D01 Sales", and shorter rows are skipped.
					if(param.size() > 1) {
						Department department = new Department();
						department.setId(param.get(0));
						department.setName(param.get(1));
						department.setText(param.get(1));
						NameObject nameObject = new NameObject(param.get(0),
								param.get(0) + " " + param.get(1), department);
						ExpandMutableTreeNode tmpChildTreeNode = new ExpandMutableTreeNode(
								nameObject);
						// The placeholder is added only when a comp bean exists, because
						// loadChildTreeNodes fetches children only in that case.
						if(paramCompBean != null) {
							tmpChildTreeNode.add(new ExpandMutableTreeNode(
									Boolean.TRUE));
						}
						rootTreeNode.add(tmpChildTreeNode);
					}
				}
			} else {
				List<Department> departmentList = MetricManager.getInstance()
						.getDepartmentsOfCurrentUser();
				
				if (departmentList != null) {
					Collections.sort(departmentList,departmentComparator);
					for (Department department : departmentList) {
						NameObject nameObject = new NameObject(department
								.getId(), department.getId() + " "
								+ department.getName(), department);
						ExpandMutableTreeNode tmpChildTreeNode = new ExpandMutableTreeNode(
								nameObject);
						rootTreeNode.add(tmpChildTreeNode);
					}
				}
			}

			// The model is reloaded from the root so the view drops the old rows before expansion
			// state is applied.
			defaultTreeModel.reload(rootTreeNode);
			rootTreeNode.expandCurrentTreeNode(this);

		} catch (GaltaNorException fqe) {
			JOptionPane.showMessageDialog(this, fqe.getMessage());
		} catch (RemoteException re) {
			JOptionPane.showMessageDialog(this, "调用远程方法获取指标库失败");
		}
	}


	/**
	 * Acts only while the node still has exactly one child holding Boolean.TRUE, the placeholder,
	 * so a node loads once and later expansions do nothing. The placeholder is removed first.
	 * Children come from the comp bean's standby parent and the department id, plus paramRefId
	 * when it is set. If the wrapped object is null, the method returns with the node left
	 * childless and no reload.
	 */
	public void loadChildTreeNodes(ExpandMutableTreeNode selectedTreeNode) {
		Object userObj = selectedTreeNode.getUserObject();
		if (!(userObj instanceof NameObject))
			return;

		if (selectedTreeNode.getChildCount() == 1
				&& Boolean.TRUE.equals(((ExpandMutableTreeNode) selectedTreeNode
						.getChildAt(0)).getUserObject())) {
			selectedTreeNode.removeAllChildren();
			NameObject nameObject = (NameObject)userObj;
			Object object = nameObject.getObject();
			if (object == null)
				return;

			if(object instanceof Department && paramCompBean != null) {
				Department department = (Department)object;
				
				List<List<String>> depList;
				if(StringUtil.isNullOrEmpty(paramRefId))
					depList = ParamManager.getInstance().getDepartParamChildValue(paramCompBean.getStandby_parent(),department.getId());
				else
					depList = ParamManager.getInstance().getDepartParamChildValue(paramRefId,paramCompBean.getStandby_parent(),department.getId());
				// Every child also gets a placeholder because its depth is unknown. Expanding a
				// department that has no children therefore ends with an empty node.
				for (List<String> param : depList) {
					if(param.size() > 1) {
						department = new Department();
						department.setId(param.get(0));
						department.setName(param.get(1));
						department.setText(param.get(1));
						nameObject = new NameObject(param.get(0),
								param.get(0) + " " + param.get(1), department);
						ExpandMutableTreeNode tmpChildTreeNode = new ExpandMutableTreeNode(
								nameObject);
						
							tmpChildTreeNode.add(new ExpandMutableTreeNode(
									Boolean.TRUE));
						
						selectedTreeNode.add(tmpChildTreeNode);
					}
				}
			}
			
			if (selectedTreeNode != null) {
				scrollPathToVisible(GUICoreUtils.getTreePath(selectedTreeNode));
			}

			((DefaultTreeModel) getModel()).reload(selectedTreeNode);
		}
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
	 * Loading is posted with invokeLater so it runs after the expansion event has finished. The
	 * node's own expanded flag is then set so its state matches the view.
	 */
	TreeExpansionListener treeExpansionListener = new TreeExpansionListener() {
		public void treeExpanded(final TreeExpansionEvent event) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					TreePath selectedTreePath = event.getPath();
					if (selectedTreePath == null)
						return;

					ExpandMutableTreeNode selectedTreeNode = (ExpandMutableTreeNode) selectedTreePath
							.getLastPathComponent();
					NameObject userObj = (NameObject) selectedTreeNode
							.getUserObject();
					if(userObj.getObject() != null)
						loadChildTreeNodes(selectedTreeNode);
					selectedTreeNode.setExpanded(true);
				}
			});
		}

		// Clears the node's expanded flag when the view collapses it.
		public void treeCollapsed(TreeExpansionEvent event) {
			TreePath selectedTreePath = event.getPath();
			if (selectedTreePath == null)
				return;

			ExpandMutableTreeNode selectedTreeNode = (ExpandMutableTreeNode) selectedTreePath
					.getLastPathComponent();
			selectedTreeNode.setExpanded(false);
		}
	};

	/**
	 * Labels each node with the NameObject display name, or its name when there is none, and uses
	 * the department icon for Department data. The placeholder is drawn as the localized "Loading"
	 * followed by "...", with no icon.
	 */
	private DefaultTreeCellRenderer dataTreeCellRenderer = new DefaultTreeCellRenderer() {
		Icon depIcon = BaseUtils
				.readIcon("/bof/complexreport/design/images/report/resource/department.png");

		public Component getTreeCellRendererComponent(JTree tree, Object value,
				boolean selected, boolean expanded, boolean leaf, int row,
				boolean hasFocus) {
			super.getTreeCellRendererComponent(tree, value, selected, expanded,
					leaf, row, hasFocus);
			DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) value;
			Object userObj = treeNode.getUserObject();
			if (userObj instanceof NameDisplayName) {
				setIcon(fieldIcon);
			} else if (userObj instanceof NameObject) {
				NameObject nameObject = (NameObject) userObj;
				if (nameObject.getDisplayName() != null)
					setText(nameObject.getDisplayName());
				else
					setText(nameObject.getName());

				Object nameData = nameObject.getObject();
				if (nameData instanceof Department)
					setIcon(depIcon);
			} else if (userObj instanceof Boolean) {
				setIcon(null);
				setText(Inter.getLocText("Loading") + "...");
			}

			// This check runs on every cell paint. If datasource.xml under the WEB-INF resources
			// folder differs from the recorded path or modification time, the reload is posted
			// with invokeLater so the model is not changed while painting is in progress.
			DesignerEnvManager designerEnvManager = DesignerEnvManager
					.getEnvManager();
			if (designerEnvManager.getWebinfLocation() != null) {
				File datasourceXMLFile = new File(designerEnvManager
						.getWebinfLocation()
						+ File.separator
						+ "resources" + File.separator + "datasource.xml");
				if (datasourceFilePath != null
						&& (!ComparatorUtils.equals(datasourceFilePath,
								datasourceXMLFile.toString()) || lastModifiedTime != datasourceXMLFile
								.lastModified())) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							refreshDepartment();
						}
					});
				}
			}
			return this;
		}
	};


	public void refresh() {
		refreshDepartment();
	}

	/**
	 * For a hovered node, the user object is read as a NameObject wrapping a Department and the
	 * tooltip shows "id name". With no node under the pointer, the result is null.
	 */
	@Override
	public String getToolTipText(MouseEvent e) {
		Object tip = null;
		TreePath path = getPathForLocation(e.getX(), e.getY());
		if (path != null) {
			tip = path.getLastPathComponent();
		}

		if (tip instanceof DefaultMutableTreeNode) {
			DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) tip;
			Department department = (Department)((NameObject)treeNode.getUserObject()).getObject(); 
			return department.getId() + " " + department.getName();
		} else {
			return tip == null ? null : tip.toString();
		}
	}

	/**
	 * Clears paramRefId and paramCompBean and records the report id. The id "GlobalReport" hands
	 * over to the global refresh. Otherwise, a report whose binding list has no department
	 * bindings but does name a department parameter with an id gets expandable root values from
	 * that parameter, left unsorted. Any other report lists its bound departments as leaves in
	 * binding order.
	 */
	public void refreshDepartment(String reportid) {
		try {
			paramRefId = null;
			paramCompBean = null;
			currentRefReportId = reportid;
			if(reportid.equals("GlobalReport")) {
				refreshDepartment();
				return;
			}
			DefaultTreeModel defaultTreeModel = (DefaultTreeModel) getModel();
			ExpandMutableTreeNode rootTreeNode = (ExpandMutableTreeNode) defaultTreeModel
					.getRoot();
			rootTreeNode.removeAllChildren();
			
			ReportBindingList reportBindingList = ReportBindingListManager.getInstance().getReportBindingList(reportid);
			ParamManager paramManager = ParamManager.getInstance();
			if(!reportBindingList.isContainsDepBding() && reportBindingList.getDepartmentParam() != null 
					&& !StringUtil.isNullOrEmpty(reportBindingList.getDepartmentParam().getId())) {
				paramCompBean = paramManager.getParamCompBean(reportBindingList.getDepartmentParam().getId());
				paramRefId = reportBindingList.getDepartmentParam().getId();
			}
			
			if(paramCompBean != null) {
				List<List<String>> paramList = paramManager.getParamRootValue(reportBindingList.getDepartmentParam().getId());
				if(paramList != null) {
					for (List<String> param : paramList) {
						if(param.size() > 1) {
							Department department = new Department();
							department.setId(param.get(0));
							department.setName(param.get(1));
							department.setText(param.get(1));
							NameObject nameObject = new NameObject(param.get(0),
									param.get(0) + " " + param.get(1), department);
							ExpandMutableTreeNode tmpChildTreeNode = new ExpandMutableTreeNode(
									nameObject);
							if(paramCompBean != null) {
								tmpChildTreeNode.add(new ExpandMutableTreeNode(
										Boolean.TRUE));
							}
							rootTreeNode.add(tmpChildTreeNode);
						}
					}
				}
			} else {
				// A binding entry's name becomes the department id and its display name becomes
				// the department name. No placeholders are added, so these nodes never load
				// children.
				List<ParamNameObject> list = reportBindingList.getDepartmentBindingList();
				for (ParamNameObject obj : list) {
					Department department = new Department();	
					department.setId(obj.getName());
					department.setName(obj.getDisplayName());
					department.setText(obj.getDisplayName());
					NameObject nameObject = new NameObject(department
							.getId(), department.getId() + " "
							+ department.getName(), department);
					ExpandMutableTreeNode tmpChildTreeNode = new ExpandMutableTreeNode(
							nameObject);
					rootTreeNode.add(tmpChildTreeNode);
				}
			}
			defaultTreeModel.reload(rootTreeNode);
			rootTreeNode.expandCurrentTreeNode(this);
		} catch (GaltaNorException fqe) {
			JOptionPane.showMessageDialog(this, fqe.getMessage());
		} catch (RemoteException re) {
			JOptionPane.showMessageDialog(this, "调用远程方法获取指标库失败");
		}
	}

	/**
	 * Empty or null search text restores the full list for the current report. If no report has
	 * been chosen yet, it goes through "GlobalReport", which also records that id. Any other text
	 * rebuilds a flat list of leaves from the current report's department bindings.
	 */
	public void searchTree(String searchStr) {
		try {
			if(StringUtil.isNullOrEmpty(searchStr)) {
				if(currentRefReportId == null) {
					refreshDepartment("GlobalReport");
					return;
				}
				refreshDepartment(currentRefReportId);
				return;
			}
				
			DefaultTreeModel defaultTreeModel = (DefaultTreeModel) getModel();
			ExpandMutableTreeNode rootTreeNode = (ExpandMutableTreeNode) defaultTreeModel
					.getRoot();
			rootTreeNode.removeAllChildren();
			ReportBindingList reportBindingList = ReportBindingListManager.getInstance().getReportBindingList(currentRefReportId);
			List<ParamNameObject> list = reportBindingList.getDepartmentBindingList();
			for (ParamNameObject obj : list) {
				// Matching is a case-sensitive substring test on either the id or the display
				// name. For example, "01" keeps an entry named "D01" and drops one named "d02".
				if(obj.getName().indexOf(searchStr) == -1 && obj.getDisplayName().indexOf(searchStr) == -1)
					continue;
				
				Department department = new Department();
				department.setId(obj.getName());
				department.setName(obj.getDisplayName());
				department.setText(obj.getDisplayName());
				NameObject nameObject = new NameObject(department
						.getId(), department.getId() + " "
						+ department.getName(), department);
				ExpandMutableTreeNode tmpChildTreeNode = new ExpandMutableTreeNode(
						nameObject);
				rootTreeNode.add(tmpChildTreeNode);
			}
			defaultTreeModel.reload(rootTreeNode);
			rootTreeNode.expandCurrentTreeNode(this);
			
		} catch (GaltaNorException fqe) {
			JOptionPane.showMessageDialog(this, fqe.getMessage());
		} catch (RemoteException re) {
			JOptionPane.showMessageDialog(this, "调用远程方法获取指标库失败");
		}
	}
	
	/**
	 * Sorts nulls first and places TableNameObject entries after plain NameObjects. Two
	 * NameObjects of the same kind compare by display name, or by name when the display name is
	 * null, through ComparatorUtils. Any other pair compares by toString.
	 */
	Comparator nameObjectTableComparator = new AbstractComparator() {

		@Override
		protected int innerCompare(Object obj1, Object obj2) {
			if (obj1 == null || obj2 == null) {
				return obj1 == null && obj2 == null ? 0
						: obj1 == null ? -1 : 1;
			}

			if (obj1 instanceof NameObject && obj2 instanceof NameObject) {
				if (obj1 instanceof TableNameObject) {
					if (!(obj2 instanceof TableNameObject))
						return 1;
				} else if (obj2 instanceof TableNameObject
						&& !(obj1 instanceof TableNameObject))
					return -1;

				NameObject nameObject1 = (NameObject) obj1;
				NameObject nameObject2 = (NameObject) obj2;
				
				String cText1 = nameObject1.getName();
				if(nameObject1.getDisplayName() != null)
					cText1 = nameObject1.getDisplayName();
				
				String cText2 = nameObject2.getName();
				if(nameObject2.getDisplayName() != null)
					cText2 = nameObject2.getDisplayName();
				return ComparatorUtils.compare(cText1,
						cText2);
			}
			return obj1.toString().compareTo(obj2.toString());
		}
	};
	
	/**
	 * Two Departments compare by id, ignoring case, and return -1 whenever the first id is null or
	 * empty, even when both are empty. Two Lists compare by their first element, ignoring case,
	 * and count as equal if either has fewer than two elements. Any mixed pair counts as equal.
	 */
	class DepartmentComparator implements Comparator {

		@Override
		public int compare(Object arg0, Object arg1) {
			if(arg0 instanceof Department && arg1 instanceof Department) {
				Department dep0 = (Department)arg0;
				Department dep1 = (Department)arg1;
				if(StringUtil.isNullOrEmpty(dep0.getId()))
					return -1;
				return dep0.getId().compareToIgnoreCase(dep1.getId());
			}else if(arg0 instanceof List && arg1 instanceof List) {
				List dep0 = (List)arg0;
				List dep1 = (List)arg1;
				if(dep0 == null || dep1 == null || dep0.size() <= 1 || dep1.size() <= 1)
					return 0;
				return ((String)dep0.get(0)).compareToIgnoreCase((String)dep1.get(0));
			}
			
			return 0;
		}
		
	}
	
}
