/*
 * Swing tree that lists, as top-level rows under a hidden root, the departments whose id or name
 * contains a search string. getParamList loads the department list once and caches it until
 * setUnInitData clears the flag. refreshDepartment filters that cached list and rebuilds the
 * model, and refresh is its public entry point. The renderer labels each node and gives
 * departments an icon, while the expansion listener keeps each ExpandMutableTreeNode's expanded
 * flag in step with the tree. The mouse handling keeps a multi-row selection intact so it can be
 * dragged as a copy.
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
import com.galtanor.managereport.reportparam.ParamManager;

import java.awt.Component;
import java.awt.dnd.DnDConstants;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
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

public class DepartmentSearchResultTree extends JTree {

	public static final int PRIVATE = 2;//!<属性,表示私有
	public static final int PUBLIC = 1;//！<属性，表示公有

	//数据源类型
	/**
	 * 数据库数据源
	 */
	public static final int DS_TYPE_DB = 1;
	/**
	 * Java类数据源
	 */
	public static final int DS_TYPE_CLASS = 2;
	/**
	 * JavaBean
	 */
	public static final int DS_TYPE_HIBERNATE = 3;
	/**
	 * 数据集(Sql)
	 */
	public static final int DS_TYPE_DATATABLE = 4;
	/**
	 * 文本数据源
	 */

	public static final int DS_TYPE_TEXT = 5;

	/**
	 * Remedy数据源
	 */
	public static final int DS_TYPE_REMEDY = 6;
	private static final Icon fieldIcon = BaseUtils.readIcon("bof/complexreport/design/images/data/field.png");
	private boolean isSorted;//!<是否排序

	private boolean isShowColumn;//!<是否显示列

	private String datasourceFilePath;//!<数据源名称带路径

	private long lastModifiedTime;//!<最后修改时间

	private TreePath oldPaths[];//!<老树路径

	private TreePath newPaths[];//!<新树路径

	public MetricTreePopupMenu popupMenu;
	private boolean isShowSerialNumber;//!<是否显示序号
	private JComponent owner;//!<所有者
	
	/**
	 * Each inner list holds the id at index 0 and the name at index 1; refreshDepartment skips
	 * entries with fewer than two items. It is null until getParamList first runs, and stays null
	 * when neither source yields departments.
	 */
	private List<List<String>> paramList = null;//<标准部门列表>
	
	/**
	 * True once getParamList has loaded paramList; while it is true, later calls return the cached
	 * list without contacting ParamManager.
	 */
	private boolean initData = false;
	
	/**
	 * Makes the next getParamList reload, and calls refreshDepartment with null, which empties the
	 * result tree without loading anything.
	 */
	public void setUnInitData() {
		initData = false;
		refreshDepartment(null);
	}
	
	/**
	 * Takes ParamManager's department standby values after a refresh; when those are null, it
	 * falls back to the current user's departments from MetricManager and builds [id, name] pairs
	 * from them. If both sources come up empty, paramList stays null but initData is still set, so
	 * no reload happens until setUnInitData.
	 */
	public List<List<String>> getParamList() {
		if(initData) {
			return paramList;
		}
		if(paramList != null) {
			paramList.clear();
		}
		ParamManager paramManager = ParamManager.getInstance();
		paramManager.refresh();
		paramManager.getDepartmentParam();
		paramList = paramManager.getDepartmentStandbyValue();
		if(paramList==null) {
			List<Department> departmentList = MetricManager.getInstance().getDepartmentsOfCurrentUser();
			if(departmentList != null && departmentList.size() > 0) {
				paramList = new ArrayList<List<String>>();
				for(Department dep : departmentList) {
					List<String> depart = new ArrayList<String>();
					depart.add(dep.getId());
					depart.add(dep.getName());
					paramList.add(depart);
				}
			}
		}
		initData = true;
		return paramList;
	}

	/**
	 * The delays are set on the shared ToolTipManager, so they apply to every component that shows
	 * tool tips, not just this tree.
	 */
	public DepartmentSearchResultTree(JComponent owner) {
		this();
		this.owner = owner;
		ToolTipManager toolTipManager = ToolTipManager.sharedInstance();
		toolTipManager.registerComponent(this);
		toolTipManager.setInitialDelay(1);
		toolTipManager.setReshowDelay(1);
		toolTipManager.setDismissDelay(180000);
	}

	public DepartmentSearchResultTree() {
		// The root is an ExpandMutableTreeNode with an empty label; because it is hidden, each
		// result appears as a top-level row.
		super(new DefaultTreeModel(new ExpandMutableTreeNode("")));
		isSorted = true;
		isShowColumn = true;
		datasourceFilePath = null;
		lastModifiedTime = 0;
		isShowSerialNumber = false;
		putClientProperty("JTree.lineStyle", "Angled");
		setShowsRootHandles(true);
		setRootVisible(false);
		setCellRenderer(dataTreeCellRenderer);
		addTreeExpansionListener(treeExpansionListener);

		// Discontiguous selection lets Ctrl and Shift pick several departments at once for the
		// drag source below.
		getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		// 定义拖拽源
		new DepartmentSearchResTreeDragSource(this, DnDConstants.ACTION_COPY);
		// A plain left press on a row that belonged to the last selection restores the whole
		// selection rather than shrinking it to that row, so a drag can start from any selected
		// row. Example: with A and C selected, pressing C keeps A and C, while pressing B selects
		// only B.
		addMouseListener(new MouseAdapter() {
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
					// Presses with Shift or Ctrl held are left to the tree UI's own selection
					// handling, which extends or toggles the selection.
					if (!e.isShiftDown() && !e.isControlDown()) {
						if (isFind) {
							setSelectionPaths(oldPaths);
						} else {
							// path is null when the press misses every row, which clears the
							// selection.
							setSelectionPath(path);
						}
					}
					newPaths = getSelectionPaths();
				}
			}

			public void mouseReleased(MouseEvent e) {
				if (SwingUtilities.isLeftMouseButton(e)) {
					// Reapplying newPaths undoes any selection change made between press and
					// release, then records it as the selection the next press compares against.
					setSelectionPaths(newPaths);
					oldPaths = getSelectionPaths();
				}
			}
		});
		refreshDepartment(null);

	}

	//获取是否排序
	public boolean isSorted() {
		return isSorted;
	}

	//设置是否排序
	public void setSorted(boolean sorted) {
		isSorted = sorted;
	}

	//获取是否显示列
	public boolean isShowColumn() {
		return isShowColumn;
	}

	//设置是否显示列
	public void setShowColumn(boolean showColumn) {
		isShowColumn = showColumn;
	}

	//树展开/折叠监听器,同步节点的展开状态
	TreeExpansionListener treeExpansionListener = new TreeExpansionListener() {
		// The work is deferred with invokeLater until the current event finishes. A node whose
		// NameObject carries a non-null object is passed to loadChildTreeNodes before it is
		// flagged as expanded.
		public void treeExpanded(final TreeExpansionEvent event) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					TreePath selectedTreePath = event.getPath();
					if (selectedTreePath == null) {
						return;
					}
					ExpandMutableTreeNode selectedTreeNode = (ExpandMutableTreeNode) selectedTreePath.getLastPathComponent();
					NameObject userObj = (NameObject) selectedTreeNode.getUserObject();
					if ((userObj.getObject()) != null) {
						loadChildTreeNodes(selectedTreeNode);
					}
					selectedTreeNode.setExpanded(true);
				}
			});
		}

		public void treeCollapsed(TreeExpansionEvent event) {
			TreePath selectedTreePath = event.getPath();
			if (selectedTreePath == null) {
				return;
			}
			ExpandMutableTreeNode selectedTreeNode = (ExpandMutableTreeNode) selectedTreePath.getLastPathComponent();
			selectedTreeNode.setExpanded(false);
		}
	};

	public void loadChildTreeNodes (ExpandMutableTreeNode selectedTreeNode) {
		
	}

	//获取rendener 树单元格显示方式
	private DefaultTreeCellRenderer dataTreeCellRenderer = new DefaultTreeCellRenderer() {
		Icon depIcon =  BaseUtils.readIcon("/bof/complexreport/design/images/report/resource/department.png");
		// Text is the NameObject's display name, or its name when that is null. A Boolean user
		// object marks a placeholder row, shown with no icon and the localized Loading text.
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
			super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
			DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)value;
			Object userObj = treeNode.getUserObject();
			if (userObj instanceof NameDisplayName) {
				setIcon(fieldIcon);
			}else if(userObj instanceof NameObject) {
				NameObject nameObject = (NameObject)userObj;
				if (nameObject.getDisplayName() != null) {
					setText(nameObject.getDisplayName());
				} else {
					setText(nameObject.getName());
				}
				Object nameData = nameObject.getObject();
				if(nameData instanceof Department) {
					setIcon(depIcon);
				}
			}else if(userObj instanceof Boolean) {
				setIcon(null);
				setText(Inter.getLocText("Loading")+"...");
			}
			// Compares the stored path and timestamp with resources/datasource.xml under the
			// WEB-INF location; if either differs, it schedules refreshDepartment(null), which
			// empties the tree. The check is skipped while datasourceFilePath is null.
			DesignerEnvManager designerEnvManager = DesignerEnvManager.getEnvManager();
			if (designerEnvManager.getWebinfLocation() != null) {
				File datasourceXMLFile = new File(designerEnvManager.getWebinfLocation() + File.separator + "resources" + File.separator + "datasource.xml");
				if (datasourceFilePath != null && (!ComparatorUtils.equals(datasourceFilePath, datasourceXMLFile.toString()) || lastModifiedTime != datasourceXMLFile.lastModified())) {
					SwingUtilities.invokeLater(
							new Runnable() {
								public void run() {
									refreshDepartment(null);
								}
							}
					);
				}
			}

			return this;
		}
	};
	
	/**
	 * Rebuilds the result list with the departments whose id or name contains the search text
	 */
	private void refreshDepartment(String searchStr) {
		// A null searchStr leaves the root empty. Matching is a case-sensitive substring test with
		// indexOf, so an empty string would match every entry.
		try {
			DefaultTreeModel defaultTreeModel = (DefaultTreeModel)getModel();
			ExpandMutableTreeNode rootTreeNode = (ExpandMutableTreeNode) (defaultTreeModel.getRoot());
			rootTreeNode.removeAllChildren();
			if(searchStr != null) {
				paramList = getParamList();
				if(paramList != null) {
					for(List<String> param : paramList) {
						if(param.size() > 1 ) {
							// Example: for the entry ["D01", "Finance"], the search "in" matches
							// on the name and "D0" matches on the id, but "fin" matches neither.
							if(param.get(0).indexOf(searchStr) != -1 || param.get(1).indexOf(searchStr) != -1) {
								Department department = new Department();
								department.setId(param.get(0));
								department.setName(param.get(1));
								department.setText(param.get(1));
								// The Department travels as the NameObject's object; the renderer
								// checks it to choose the icon, and getToolTipText casts it back.
								NameObject nameObject = new NameObject(param.get(0), param.get(1), department);
								ExpandMutableTreeNode tmpChildTreeNode = new ExpandMutableTreeNode(nameObject);
				                rootTreeNode.add(tmpChildTreeNode);
							}
						}
					}
				}
			}
			// Reload notifies the view of the rebuilt children before expandCurrentTreeNode is
			// applied to them.
			defaultTreeModel.reload(rootTreeNode);
			rootTreeNode.expandCurrentTreeNode(this);
		} catch (GaltaNorException fqe) {
			((DefaultTreeModel) getModel()).reload();
			JOptionPane.showMessageDialog(this, fqe.getMessage());
		} catch (RemoteException re) {
			((DefaultTreeModel) getModel()).reload();
			JOptionPane.showMessageDialog(this, "调用远程方法获取指标库失败");
		}
	}

	/**
	 * 排序时比较
	 */
	Comparator nameObjectTableComparator = new AbstractComparator() {
		// TableNameObject instances sort after other NameObjects; otherwise they order by display
		// name, or by name when there is none. Pairs that are not both NameObjects compare by
		// toString, and null sorts before any non-null value.
		protected int innerCompare(Object obj1, Object obj2) {
			if (obj1 != null && obj2 != null) {
				if (obj1 instanceof NameObject && obj2 instanceof NameObject) {
					if (obj1 instanceof TableNameObject) {
						if (!(obj2 instanceof TableNameObject)) {
							return 1;
						}
					} else if (obj2 instanceof TableNameObject && !(obj1 instanceof TableNameObject)) {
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
				} else {
					return obj1.toString().compareTo(obj2.toString());
				}

			} else {
				return ((obj1 == null && obj2 == null) ? 0 : (obj1 != null) ? 1 : -1);
			}

		}
	};
	
	/**
	 * Default false, if set this to true, serial numbers will show
	 *
	 * @param b _[true/false]_
	 */
	public void setShowSerialNumber(boolean b) {
		isShowSerialNumber = b;
	}

	/**
	 * @return if show serial number
	 */
	public boolean isShowSerialNumber() {
		return isShowSerialNumber;
	}

	/**
	 * Called by the search pane with the field's text; passing null just empties the results.
	 */
	public void refresh(String searchStr){
		refreshDepartment(searchStr);
	}

	public JComponent getOwner(){
        return owner;
    }
	
	

	/**
	 * A row's tip is its Department id and name separated by a space, for example "D01 Finance";
	 * outside any row, tip stays null and no tip is shown.
	 */
	@Override
	public String getToolTipText(MouseEvent e) {
		Object tip = null;
		TreePath path = getPathForLocation(e.getX(), e.getY());
		if (path != null){
			tip = path.getLastPathComponent();
		}
		if(tip instanceof DefaultMutableTreeNode){
			DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) tip;
			Department department = (Department)((NameObject) treeNode.getUserObject()).getObject();
			return department.getId() + " " + department.getName();
		}
		return tip == null ? null : tip.toString();
	}
}
