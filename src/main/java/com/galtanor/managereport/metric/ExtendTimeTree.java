/*
 * Builds a Swing tree of selectable time values that can be dragged out as copies. refreshTree
 * clears the hidden root and fills three folders with year, month and day leaves. Each leaf wraps
 * an ExtendTime in a NameObject, and the cell renderer turns that into the label and icon. A mouse
 * listener keeps a multi-selection alive between press and release so a drag can start from it.
 * The expansion listener copies each node's expanded state into its ExpandMutableTreeNode flag,
 * and the constructor wires renderer, listeners and drag source before the first refreshTree.
 */
package com.galtanor.managereport.metric;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.ComparatorUtils;
import bof.complexreport.base.core.NameDisplayName;
import bof.complexreport.base.core.NameObject;
import bof.complexreport.base.core.TableNameObject;
import bof.complexreport.data.util.AbstractComparator;
import bof.complexreport.design.utils.ExpandMutableTreeNode;

import com.galtanor.GaltaNorException;

import java.awt.Component;
import java.awt.dnd.DnDConstants;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.Comparator;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class ExtendTimeTree extends JTree {
	
	
	public static final int PRIVATE = 2;
	
	
	public static final int PUBLIC = 1;
	
	public static final int DS_TYPE_DB = 1;

	
	public static final int DS_TYPE_CLASS = 2;
	  
	
	public static final int DS_TYPE_HIBERNATE = 3;

	
	public static final int DS_TYPE_DATATABLE = 4;

	
	public static final int DS_TYPE_TEXT = 5;

	
	public static final int DS_TYPE_REMEDY = 6;


	
	private static final Icon fieldIcon = BaseUtils.readIcon("bof/complexreport/design/images/data/field.png");

	
	private static final Icon datasourceIcon = BaseUtils.readIcon("/bof/complexreport/design/server/images/datasource.png");

	
	private static final Icon classTableDataIcon = BaseUtils.readIcon("/bof/complexreport/design/data/images/source/classTableData.png");

	
	private static final Icon hibernateTableDataIcon = BaseUtils.readIcon("/bof/complexreport/design/data/images/source/hibernateTableData.png");

	
	private static final Icon dataTableIcon = BaseUtils.readIcon("/bof/complexreport/design/images/data/dataTable.png");

	
	private static final Icon textIcon = BaseUtils.readIcon("/bof/complexreport/design/images/data/text.png");

	
	private static final Icon remedyIcon = BaseUtils.readIcon("/bof/complexreport/design/data/images/source/remedyTableData.png");

	
	private static final Icon table2Icon = BaseUtils.readIcon("bof/complexreport/design/images/data/table2.png");

	
	private static final Icon tableIcon = BaseUtils.readIcon("bof/complexreport/design/images/data/table.png");

	
	private static final Icon timeIcon = BaseUtils.readIcon("/bof/complexreport/design/images/report/resource/time.png");

	
	private static final Icon folderIcon = BaseUtils.readIcon("/fenet/tree/FOLDER.gif");

	
	private boolean isSorted;

	
	private boolean isShowColumn;

	
	private String datasourceFilePath;

	
	private long lastModifiedTime;
	
	
	/**
	 * Selection left after the most recent left-button release; a later plain press inside it
	 * restores all of it.
	 */
	private TreePath[] oldPaths;
	
	
	/**
	 * Selection recorded at the most recent left-button press. It is reinstated on release when a
	 * modifier is held or the release lands outside any row.
	 */
	private TreePath[] newPaths;
	public MetricTreePopupMenu popupMenu;
	
	private boolean isShowSerialNumber;

	
	/**
	 * Runs the no-arg constructor first, so the tree is fully built and filled before owner is
	 * set.
	 */
	public ExtendTimeTree(JComponent owner) {
		this();
		this.owner = owner;
	}

	
	private JComponent owner;

	
	/**
	 * Field initialisers for the renderer and expansion listener run before this body, so passing
	 * them below never hands over null.
	 */
	public ExtendTimeTree() {
		super(new DefaultTreeModel(new ExpandMutableTreeNode("")));
		isSorted = true;
		isShowColumn = true;
		datasourceFilePath = null;
		lastModifiedTime = 0;
		isShowSerialNumber=false;
		putClientProperty("JTree.lineStyle", "Angled");
		setShowsRootHandles(true);
		// The root holds an empty string and stays hidden; its three folder children show at top
		// level, each with a handle because of setShowsRootHandles.
		setRootVisible(false);
		this.setCellRenderer(dataTreeCellRenderer);
		addTreeExpansionListener(treeExpansionListener);
		// Discontiguous selection lets several unrelated time values be selected at once.
		getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		// Created with ACTION_COPY; the reference is not kept by this class.
		new ExtendTimeTreeDragSource(this,DnDConstants.ACTION_COPY);
		addMouseListener(new MouseAdapter(){
			public void mousePressed(MouseEvent e) {
				if (SwingUtilities.isLeftMouseButton(e)) {
					TreePath path = getPathForLocation(e.getX(),e.getY());
					boolean isFind=false;
					// Checks whether the pressed row belongs to the selection left by the previous
					// release.
					if(path!=null&&oldPaths!=null){
						for(int i=0;i<oldPaths.length;i++){
							if(path.equals(oldPaths[i])){
								isFind=true;
								break;
							}
						}
					}
					// Without Shift or Ctrl, pressing inside the old multi-selection re-selects
					// all of it so a drag carries every value; pressing elsewhere narrows to the
					// clicked row.
					if(!(e.isShiftDown()||e.isControlDown())){
						if(isFind){
							setSelectionPaths(oldPaths);
						}else{
							setSelectionPath(path);
						}
					}
					newPaths = getSelectionPaths();
				}
			}
			public void mouseReleased(MouseEvent e) {
				if (SwingUtilities.isLeftMouseButton(e)) {
					TreePath path = getPathForLocation(e.getX(),e.getY());
					// A plain release on a row collapses the selection to that row, so a click
					// that never became a drag ends with one row selected. Any other release
					// reinstates the snapshot taken at press.
					if(path!=null&&!e.isShiftDown()&&!e.isControlDown()){
						setSelectionPath(path);
						oldPaths = getSelectionPaths();
					}else{
						setSelectionPaths(newPaths);
						oldPaths = getSelectionPaths();
					}
				}
			}

		});
		// Range 5 gives eleven year entries centred on the current year.
		refreshTree(5);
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
	 * Discards every child of the root and rebuilds the year, month and day folders from scratch,
	 * so repeated calls never duplicate nodes. The year folder spans range years on either side of
	 * the current year.
	 */
	public void refreshTree(int range) {
        try {
            DefaultTreeModel defaultTreeModel = (DefaultTreeModel) getModel();
            rootTreeNode = (ExpandMutableTreeNode) defaultTreeModel.getRoot();
            rootTreeNode.removeAllChildren();
            NameObject yearFolderObject = new NameObject("year", "年", null);
            yearFolderTreeNode = new ExpandMutableTreeNode(yearFolderObject);
            Calendar cal = Calendar.getInstance();
            int curYear = cal.get(Calendar.YEAR);
            // Example: with range 5 and current year Y, curYear starts at Y-5 and the loop runs i
            // = 0..10, adding Y-5 through Y+5. Range 0 adds only Y, and a negative range adds no
            // years.
            curYear=curYear-range;
            for (int i = 0; i <= (range*2); i++) {
            	// Each leaf's ExtendTime holds the bare number as value, its interval type, and
            	// the number plus the unit character as text. The NameObject repeats value as name
            	// and text as display name.
            	ExtendTime extTime = new ExtendTime();
            	extTime.setValue(curYear+"");
            	extTime.setExtendTimeType(IntervalEnum.YEAR);
            	extTime.setText(curYear+"年");
            	NameObject nameObject = null;
            	nameObject = new NameObject(curYear+"", curYear+"年", extTime);
                DefaultMutableTreeNode tmpChildTreeNode = null;
                    tmpChildTreeNode = new DefaultMutableTreeNode(nameObject);
                yearFolderTreeNode.add(tmpChildTreeNode);
                curYear++;
            }
            rootTreeNode.add(yearFolderTreeNode);
            
            NameObject monthFolderObject = new NameObject("month", "月", null);
            ExpandMutableTreeNode monthFolderTreeNode= new ExpandMutableTreeNode(monthFolderObject);
            for (int i = 1; i <= 12; i++) {
            	ExtendTime extTime = new ExtendTime();
            	extTime.setValue(i+"");
            	extTime.setExtendTimeType(IntervalEnum.MONTH);
            	extTime.setText(i+"月");
            	NameObject nameObject = null;
            	nameObject = new NameObject(i+"", i+"月", extTime);
                DefaultMutableTreeNode tmpChildTreeNode = null;
                    tmpChildTreeNode = new DefaultMutableTreeNode(nameObject);
                monthFolderTreeNode.add(tmpChildTreeNode);
            }
            rootTreeNode.add(monthFolderTreeNode);
            
            NameObject dayFolderObject = new NameObject("day", "日", null);
            ExpandMutableTreeNode dayFolderTreeNode= new ExpandMutableTreeNode(dayFolderObject);
            // Always 31 day entries, independent of any month or year.
            for (int j= 1; j<= 31; j++) {
            	ExtendTime extTime = new ExtendTime();
            	extTime.setValue(j+"");
            	extTime.setExtendTimeType(IntervalEnum.DAY);
            	extTime.setText(j+"日");
            	NameObject nameObject = null;
            	nameObject = new NameObject(j+"", j+"日", extTime);
                DefaultMutableTreeNode tmpChildTreeNode = null;
                    tmpChildTreeNode = new DefaultMutableTreeNode(nameObject);
                dayFolderTreeNode.add(tmpChildTreeNode);
            }
            rootTreeNode.add(dayFolderTreeNode);
            
            // reload tells the tree that the structure under the root changed;
            // expandCurrentTreeNode then runs on the rebuilt root with this tree.
            defaultTreeModel.reload(rootTreeNode);
            rootTreeNode.expandCurrentTreeNode(this);
        } catch (GaltaNorException fqe) {
            JOptionPane.showMessageDialog(ExtendTimeTree.this, fqe.getMessage());
        }
    }
	
	/**
	 * Set by refreshTree and read by expandYearPath; each rebuild replaces it with a new node.
	 */
	private ExpandMutableTreeNode yearFolderTreeNode;
	private ExpandMutableTreeNode rootTreeNode;
	
	/**
	 * Expands the year folder from the latest refreshTree; the constructor's refresh means it is
	 * set once construction finishes.
	 */
	public void expandYearPath(){
		TreePath path = new TreePath(yearFolderTreeNode.getPath());
		expandPath(path);
	}
	
	
	// All time nodes are built up front in refreshTree, nothing to load lazily.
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
	 * Keeps each node's expanded flag in step with what the tree shows.
	 */
	TreeExpansionListener treeExpansionListener = new TreeExpansionListener() {
		
		
		public void treeExpanded(final TreeExpansionEvent event) {
			
			// Deferred to the event queue, so the flag update and any loading happen after the
			// expansion event finishes dispatching.
			SwingUtilities.invokeLater(new Runnable() {
				
				public void run() {
					TreePath selectedTreePath = event.getPath();
					if(selectedTreePath==null){
						return;
					}
					ExpandMutableTreeNode selectedTreeNode= (ExpandMutableTreeNode) selectedTreePath.getLastPathComponent();
					NameObject userObj = (NameObject) selectedTreeNode.getUserObject();
					// Folder nodes carry null data, so only nodes whose NameObject holds an object
					// reach loadChildTreeNodes.
					if (userObj.getObject() != null) {
						loadChildTreeNodes(selectedTreeNode);
					}
					selectedTreeNode.setExpanded(true);
				}

			});

		}

		
		// Collapse clears the flag at once, without deferring.
		public void treeCollapsed(TreeExpansionEvent event) {
			TreePath selectedTreePath = event.getPath();
			if(selectedTreePath==null){
				return;
			}
			ExpandMutableTreeNode selectedTreeNode= (ExpandMutableTreeNode) selectedTreePath.getLastPathComponent();
			selectedTreeNode.setExpanded(false);
		}

	};

	
	/**
	 * Starts from the default rendering, then overrides text and icon according to the type of the
	 * node's user object; other types keep the default label.
	 */
	private DefaultTreeCellRenderer dataTreeCellRenderer = new DefaultTreeCellRenderer() {
		
		
		
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
			                                          boolean expanded, boolean leaf, int row, boolean hasFocus) {
			super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
			DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) value;
			Object userObj = treeNode.getUserObject();
			if (userObj instanceof NameDisplayName) {
				setIcon(fieldIcon);
			}else if (userObj instanceof NameObject) {
				NameObject nameObject = (NameObject) userObj;
				// The display name wins when set; otherwise the bare name is shown.
				if (nameObject.getDisplayName() != null) {
					setText(nameObject.getDisplayName());
				} else {
					setText(nameObject.getName());
				}
				Object nameData = nameObject.getObject();
                // Leaves built by refreshTree hold an ExtendTime and get the time icon; folders
                // hold null and get the folder icon.
                if(nameData instanceof ExtendTime){
                	setIcon(timeIcon);
                }else{
                	setIcon(folderIcon);
                }
			} else if (userObj instanceof Boolean) {
				setIcon(null);
				setText(Inter.getLocText("Loading") + "...");
			}

			return this;
		}

	};
	
	/**
	 * Orders nulls first, compares non-NameObjects by toString and places every TableNameObject
	 * after plain NameObjects. Otherwise it compares display names, or names where no display name
	 * is set. Example: a TableNameObject against a plain NameObject returns 1 before any text is
	 * compared.
	 */
	Comparator nameObjectTableComparator = new AbstractComparator() {
		
		
		protected int innerCompare(Object obj1, Object obj2) {
			if (obj1 == null || obj2 == null) {
				return obj1 == null && obj2 == null ? 0 : (obj1 == null ? -1 : 1);
			}

			if (!(obj1 instanceof NameObject) || !(obj2 instanceof NameObject)) {
				return obj1.toString().compareTo(obj2.toString());
			}
			if (obj1 instanceof TableNameObject) {
				if (!(obj2 instanceof TableNameObject)) {
					return 1;
				}
			} else {
				if (obj2 instanceof TableNameObject) {
					if (!(obj1 instanceof TableNameObject)) {
						return -1;
					}
				}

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

	};



}
