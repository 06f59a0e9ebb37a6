/*
 * Builds a combo-box-like picker: a read-only text field and a dropdown button that shows the
 * given tree in a popup under the panel. Pressing the button opens the popup and, when searching
 * is allowed, makes the field editable. Each insert or removal in the field then either filters
 * the report's binding list into a flat SearchTree or switches back to the full tree. Choosing a
 * qualifying node in either tree stores it as the selected item, copies its text into the field,
 * calls treeValueChanged and closes the popup. textOldValue holds the last accepted text, which
 * pophide puts back so that unaccepted typing is discarded.
 */
package com.galtanor.managereport.util;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.NameDisplayName;
import bof.complexreport.base.core.NameObject;
import bof.complexreport.design.utils.ExpandMutableTreeNode;
import bof.sdk.RemoteException;
import bof.sdk.catalog.CatalogElement;

import com.galtanor.GaltaNorException;
import com.galtanor.managereport.metric.Attribute;
import com.galtanor.managereport.metric.AttributeTree;
import com.galtanor.managereport.metric.Department;
import com.galtanor.managereport.metric.DepartmentTree;
import com.galtanor.managereport.metric.Metric;
import com.galtanor.managereport.metric.MetricTree;
import com.galtanor.managereport.reportparam.ParamNameObject;
import com.galtanor.managereport.reportparam.ReportBindingList;
import com.galtanor.managereport.reportparam.ReportBindingListManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.metal.MetalComboBoxIcon;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class JTreeSearchPanel extends JPanel implements IJTreeSearchPanel {
	
	/**
	 * Holds the open popup while the tree is shown and is null when it is hidden; pupshow builds a
	 * new popup only when this is null.
	 */
	private Popup pop;
	/**
	 * Tracks whether the popup is open. The button toggles on it, and both tree listeners close
	 * the popup only while it is true; setShow changes it without touching the popup.
	 */
	private boolean isShow;
	
	/**
	 * When false, opening the popup leaves the text field read-only, so no search text can be
	 * typed.
	 */
	private boolean canSearch = true;
	
	private Object selectedItem;	//选择的结果项，这里不同于JTree中的选择项，这里是方便做处理增加此内容，设置时要注意
	
	/**
	 * Last accepted text, which pophide writes back into the field; it is updated on a tree
	 * choice, in setText and when the popup opens.
	 */
	private String textOldValue = "";	//文本框原始值

    private JButton button = new JButton("", new MetalComboBoxIcon());   //按钮

    private JTextField textField = new JTextField();       //文本框

    /**
     * While true, a leaf selection in the main tree still records the selected item and
     * textOldValue, but it does not rewrite the field, call treeValueChanged or close the popup,
     * so a path can be selected from code without those side effects.
     */
    private boolean initPath = false;
    
    private JTree tree;

    private SearchTree searchTree;
    
    /**
     * Popup content: the tree pane and the search pane sit side by side in a horizontal box, and
     * only one of them is visible at a time.
     */
    private JPanel mainPane = new JPanel();
    
    private JPanel treePane = new JPanel();
    
    private JPanel searchPane = new JPanel();
    
    /**
     * Key/value store behind setAttribute and getAttribute; keys follow HashMap equality, and an
     * absent key yields null.
     */
    private HashMap container = new HashMap();
    
    /**
     * Catalog element type names that isLeaf accepts as selectable.
     */
    private List<DesignerCatalogElementType> catalogType = new ArrayList<DesignerCatalogElementType>();
    
    public JTreeSearchPanel(JTree t, boolean canSearch, List<DesignerCatalogElementType> catalogType) {
    	// The delegated constructor has already added METRIC_REPORT to the default list; the next
    	// lines replace that list with the caller's.
    	this(t);
    	this.canSearch = canSearch;
    	this.catalogType = catalogType;
    }
    
    public JTreeSearchPanel(JTree t, boolean canSearch) {
    	this(t);
    	this.canSearch = canSearch;
    	// The list now holds METRIC_REPORT twice; isLeaf returns on the first match, so it behaves
    	// as if the entry were there once.
    	this.catalogType.add(DesignerCatalogElementType.METRIC_REPORT);
    }
    
    /**
     * 构造函数
     */ 
    public JTreeSearchPanel(JTree t) {   
    	catalogType.add(DesignerCatalogElementType.METRIC_REPORT);
        setLayout(new BorderLayout());
        this.add(textField, BorderLayout.CENTER);      
        this.add(button, BorderLayout.EAST);
        isShow = false;
        button.setMargin(new Insets(1,2,1,2));
        button.setBackground(Color.WHITE);  
        
        
        mainPane.setLayout(new BoxLayout(mainPane, BoxLayout.X_AXIS));
        mainPane.add(treePane);
        mainPane.add(searchPane);
        
        treePane.setLayout(new BorderLayout());
        searchPane.setLayout(new BorderLayout());
        
        
        // The passed tree is reconfigured in place: it is not editable and allows only one
        // selected path, so getLastSelectedPathComponent names a single node.
        tree = t;
        tree.setEditable(false); 
        tree.getSelectionModel().setSelectionMode(  
		        TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.setOpaque(true);
        treePane.add(new JScrollPane(tree));
        
        searchTree = new SearchTree();
        searchPane.add(new JScrollPane(searchTree), BorderLayout.CENTER);
        // The popup starts on the full tree; the search pane appears only once the field holds
        // non-blank text.
        searchPane.setVisible(false);
        
        textField.setText("");
        // The field stays read-only until the popup opens, so the panel only displays the current
        // choice.
        textField.setEditable(false);
        updateUI();

        tree.addTreeSelectionListener(new TreeSelectionListener() {   //Tree上的选择监听

                    public void valueChanged(TreeSelectionEvent e) {
                    	TreePath path = tree.getSelectionPath();
                        if (path == null) {
							return;
						}
                        // Only nodes that isLeaf accepts count as a choice; selecting any other
                        // node leaves the field, the selected item and the popup as they were.
                        if(isLeaf())
	                	{
	                		setSelectedItem(getLastSelectedPathComponent());
	                		if(!initPath)
	                		{
		                		textField.setText(getLastSelectedPathComponent().toString());  
		                		treeValueChanged();		//自定义Tree选择事件
	                		}
	                		textOldValue = textField.getText();
	                		if(isShow && !initPath)
	                        {
	                			pophide();	//Tree隐支
	                        }
	                    }
                    }
                });
       
        textField.addFocusListener(new FocusAdapter() {

                    public void focusLost(FocusEvent e) {

                        // When focus leaves for anything other than the tree or the button, the
                        // popup closes and the old text returns. When focus goes to the tree, it
                        // is pulled back to the field. When it goes to the button, the button's
                        // own toggle handles it.
                        if (e.getOppositeComponent() != tree && e.getOppositeComponent() != button)  //文本框的焦点不是转向树和按钮
                                 pophide();

                        else if (e.getOppositeComponent() != button) //文本框的焦点转向树

                            textField.requestFocus();

                    }

                });

        button.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent e) {

                       // Toggles on isShow: one press opens the popup and calls the
                       // expandPathByPath hook, and the next press closes it.
                       if (!isShow) {
                          pupshow();
                          expandPathByPath();    //可见后自动展开选中节点
                       } else {

                          pophide();

                       }

                    }

                });
        
        // Every insert or removal runs the search, including text written by setText, pophide or a
        // tree choice.
        textField.getDocument().addDocumentListener(new DocumentListener(){

			public void insertUpdate(DocumentEvent arg0) {
				search();
			}

			public void removeUpdate(DocumentEvent arg0) {
				search();
			}

			public void changedUpdate(DocumentEvent arg0) {
			}
			
			public void search() {
				SwingUtilities.invokeLater(new Runnable() {	// 在事件队列中延后执行搜索
					public void run() {
						// Blank or whitespace-only text brings back the full tree. Otherwise the
						// search tree is rebuilt from getSearchResult; for example, typing "ab"
						// keeps each binding whose name or display name contains "ab".
						if(textField.getText().trim().length() > 0) {
							searchTree.refresh(getSearchResult());
							showSearchTreePane();
						} else {
							showTreePane();
						}
					}
				});
			}
        });
    }

         /**
     * 显示树
     */ 
    private void pupshow() {

        if (pop == null){
 	        //这里重新定义弹出树所在的位置
	        Point pt = new Point(0, getHeight());
	        SwingUtilities.convertPointToScreen(pt, this);
	        
	        // Worked case: a tree that prefers 300 pixels gets a 120 pixel popup, and one that
	        // prefers 80 gets 80; the width always equals the panel's.
	        int treeHeight = tree.getPreferredScrollableViewportSize().height;
            treeHeight = treeHeight > 120?120:treeHeight;	//弹出框高度最大为120
	        mainPane.setPreferredSize(new Dimension(getWidth(), treeHeight));
	        pop = PopupFactory.getSharedInstance().getPopup(this, mainPane, pt.x, pt.y);
	        pop.show();
        }

        isShow = true;
        
        if(canSearch) {
        	textField.setEditable(true);
        }else {
        	textField.setEditable(false);
        }
        
        // Snapshot taken on opening, so pophide can undo anything typed while the popup is open.
        textOldValue = textField.getText();
        
        textField.requestFocus();
        
        // Each opening starts on the full tree, even if the field still holds text from an earlier
        // search.
        showTreePane();

    }

    /**
     * 隐藏树
     */ 
    private void pophide() {
      // When no popup is open, this step does nothing, but the field is still made read-only and
      // reset to textOldValue; that setText also fires the document listener.
      if (pop != null) {
         pop.hide();
         pop = null;
      }
      isShow = false;
      textField.setEditable(false);
      textField.setText(textOldValue);
    }

    /**
     * 在树中最后选择的组件,如果没有选择，则返回null
     */ 
	public Object getLastSelectedPathComponent() {   
          return tree.getLastSelectedPathComponent();
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // Paints the selected node's renderer component, drawn as unselected and unfocused, onto
        // this panel's graphics; with no selection, only the default painting runs.
        if ((getLastSelectedPathComponent() ) != null) {
        	
            Component c=tree.getCellRenderer().
	          		getTreeCellRendererComponent(tree,
				      getLastSelectedPathComponent(),
	          		false,
	          		tree.isExpanded(tree.getSelectionPath()),
	          		tree.getModel().isLeaf(getLastSelectedPathComponent()), 
	          		tree.getRowForPath(tree.getSelectionPath()),
	          		false
	           );

           c.paint(g);
        }

}
    /**
     * 继承父类
     */ 
    public void setBounds(Rectangle r) {
        // Routes the Rectangle form through the four-int overload, so both forms end in the same
        // method.
        setBounds(r.x, r.y,r.width, r.height);
    }

    /**
     *数否是叶子
     */ 
    public boolean isLeaf() {
        // A node counts as a leaf unless its user object is a NameObject wrapping a
        // CatalogElement. In that case it qualifies only when the element's type string equals the
        // name of an entry in catalogType, such as METRIC_REPORT. Nodes of any other shape, and an
        // empty selection, give true.
        Object obj = getLastSelectedPathComponent();
        CatalogElement catalog = null;
        if (obj instanceof DefaultMutableTreeNode) {
            if (obj != null) {
                DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) obj;
                if (treeNode.getUserObject() instanceof NameObject) {
                    if (((NameObject) treeNode.getUserObject()).getObject() instanceof CatalogElement) {
                        catalog = (CatalogElement) ((NameObject) treeNode.getUserObject()).getObject();
                        for(DesignerCatalogElementType type : catalogType) {
                        	if(catalog.getType().equals(type.name())) {
                        		return true;
                        	}
                        }
                        return false;
                    }
                }
            }
        } 
        return true;
    }
    
    public void setBounds(int rx, int ry, int rw, int rh) {
        super.setBounds(rx, ry, rw, rh);

    }

    public void updateUI() {
        super.updateUI();
       }

	public Object getSelectedItem() {
        return  selectedItem;   //返回选择的结果项
    }
	
	/**
	 * Sets only the stored result; the tree selection and the field text stay as they are.
	 */
	public void setSelectedItem(Object selectedItem) {
		this.selectedItem = selectedItem;
	}
	
    public void setText(String text) {
        // Also makes this text the value that pophide restores; the field change runs the search
        // through the document listener.
        textField.setText(text);
        textOldValue = text;
        
    }
    
    public String getText() {
    	return textField.getText();
    }
    
    /**
     * Called after a user choice from either tree has changed the field; it does nothing in this
     * class.
     */
    public void treeValueChanged() {}
    
    public List<ParamNameObject> getSearchResult() {
    	// Picks the binding list of the report named by getReportId according to the tree's class:
    	// metric, attribute or department. A tree of any other class gives an empty result.
    	// Matching is a case-sensitive substring test of the trimmed text against name or display
    	// name, and hits keep the binding list's order.
    	List<ParamNameObject> reList = new ArrayList<ParamNameObject>();
    	String reportid = getReportId();
    	String searchStr = textField.getText().trim();
    	ReportBindingList binding = ReportBindingListManager.getInstance().getReportBindingList(reportid);
    	List<ParamNameObject> result = null;
    	if(tree instanceof MetricTree) {
    		result = binding.getMetricBindingList();
    	} else if (tree instanceof AttributeTree) {
    		result = binding.getAttributeBindingList();
    	} else if(tree instanceof DepartmentTree) {
    		result = binding.getDepartmentBindingList();
    	}
    	if(result != null)
    		for(ParamNameObject param : result) {
    			if((param.getName() != null && param.getName().indexOf(searchStr) != -1) || (param.getDisplayName() != null && param.getDisplayName().indexOf(searchStr) != -1)) {
    				reList.add(param);
    			}
    		}
    	return reList;
    }
    
    public String getReportId() {
    	return "GlobalReport";
    }
    
    public void showTreePane() {
    	// Switches the popup to the full tree; showSearchTreePane below does the reverse.
    	treePane.setVisible(true);
    	searchPane.setVisible(false);
    }
    
    public void showSearchTreePane() {
    	treePane.setVisible(false);
    	searchPane.setVisible(true);
    }
    
    @Override
    public void setEnabled(boolean enabled) {
    	// Closes the popup first, then enables or disables only the button, so a disabled panel
    	// can no longer be opened.
    	pophide();
    	button.setEnabled(enabled);
    }
    
    @Override
    public boolean isEnabled() {
    	// Reports the button's state, which setEnabled controls.
    	return this.button.isEnabled();
    }
    
    /**
     * Flat tree of search hits shown in place of the main tree; selecting any hit accepts it, as a
     * leaf choice does in the main tree.
     */
    public class SearchTree extends JTree {

    	/**
    	 * Selection captured on mouse release; a press compares its row against it to see if the
    	 * row was already selected.
    	 */
    	private TreePath[] oldPaths;	//树上之前选中项
    	
    	private TreePath[] newPaths;	//树上新选中项
    	
	    public SearchTree() {
	        super(new DefaultTreeModel(new ExpandMutableTreeNode("")));//初始根节点为""
	        putClientProperty("JTree.lineStyle", "Angled");
	        setShowsRootHandles(true);
	        // The root is hidden, so hits appear as top-level rows.
	        this.setRootVisible(false);
	        setCellRenderer(dataTreeCellRenderer);
	        addTreeExpansionListener(treeExpansionListener);
	        getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
	        
	        // Together, press and release keep a multi-selection when a press lands on a row that
	        // is already selected. Without Shift or Ctrl, the old selection is restored instead of
	        // narrowing to the clicked row, and release applies again the paths recorded at press.
	        addMouseListener(new MouseAdapter() {
	            public void mousePressed(MouseEvent e) {
		            if (SwingUtilities.isLeftMouseButton(e)) {
		    		    TreePath p = getPathForLocation(e.getX(), e.getY()); //得到选中节点
		
		    		    boolean isFind = false;
		    		    
		    		    if (p != null && oldPaths != null) {
		    		    	
		    		 	    for (int i = 0; i < oldPaths.length; i++) { //遍历之前选中节点查找鼠标点击的节点是否之前已经选中
		    				    if (p.equals(oldPaths[i])) { 
		    				    	isFind = true;
		    				    	break;
		    				    }
		    			    }
		    		    }
		
		    		    if (!(e.isShiftDown() || e.isControlDown())) { 
		    		    	if (isFind) { //若节点之前已经选中，恢复之前的选中项
		    				    setSelectionPaths(oldPaths);
							} else {
								
								// A press on empty space gives a null path, which clears the
								// selection.
								setSelectionPath(p); //否则鼠标所在点为当前选中点
								
							}
						}
		    		    
		    		    // Recorded here so that mouseReleased can apply it again.
		    		    newPaths = getSelectionPaths();
				    }
		        }
		        
		        @Override
		        public void mouseReleased(MouseEvent e) {
		    	    if (SwingUtilities.isLeftMouseButton(e)) {
			    	    setSelectionPaths(newPaths);
			    	    oldPaths = getSelectionPaths();
		    	    }
		        }
	        });
	        
	        addTreeSelectionListener(new TreeSelectionListener() {   //Tree上的选择监听
                // Unlike the main tree, any selected hit is accepted, with no isLeaf or initPath
                // check; the field takes the node's string form and the popup closes.
                public void valueChanged(TreeSelectionEvent e) {
                	TreePath path = getSelectionPath();
                    if (path == null) {
						return;
					}
            		setSelectedItem(getLastSelectedPathComponent());
            		textField.setText(getLastSelectedPathComponent().toString());  
            		textOldValue = textField.getText();
            		treeValueChanged();		//自定义Tree选择事件
            		if(isShow)
                    {
            			pophide();	//Tree隐支
                    }
                }
            });
	        
			// Starts with only the root, so no hits show until a search runs.
			refresh(null);
		}

		/**
		 * Rebuilds the hits as direct children of the root. Each wraps the binding's object in a
		 * NameObject whose display text joins name and display name with a space; null leaves the
		 * tree empty. Reloading the model and expanding the root make the new rows visible.
		 * Failures are shown in a message dialog.
		 */
		private void refresh(List<ParamNameObject> paramList) {
				try {
					DefaultTreeModel defaultTreeModel = (DefaultTreeModel) getModel();
					ExpandMutableTreeNode rootTreeNode = (ExpandMutableTreeNode) defaultTreeModel.getRoot();
					rootTreeNode.removeAllChildren();
					
					if(paramList == null) {
						return;
					}
					
				    NameObject nameObject = null;
				    ExpandMutableTreeNode tmpChildTreeNode = null;
					for (ParamNameObject param : paramList) {// 循环根节点
						nameObject = new NameObject(param.getName(), param.getName() + " " + param.getDisplayName(), param.getObject());
						tmpChildTreeNode = new ExpandMutableTreeNode(nameObject);
						rootTreeNode.add(tmpChildTreeNode);
					}
					defaultTreeModel.reload(rootTreeNode);
					rootTreeNode.expandCurrentTreeNode(this);
				} catch (GaltaNorException fqe) {
					JOptionPane.showMessageDialog(this, fqe.getMessage());
				} catch (RemoteException re) {
					JOptionPane.showMessageDialog(this,
							"\u8c03\u7528\u8fdc\u7a0b\u65b9\u6cd5\u83b7\u53d6\u6307\u6807\u5e93\u5931\u8d25");
				}
		}
 
	    public void loadChildTreeNodes(ExpandMutableTreeNode selectedTreeNode){}
	    
	    TreeExpansionListener treeExpansionListener = new TreeExpansionListener() {
	
	    	// Runs later on the event queue and then marks the node as expanded.
	    	public void treeExpanded(final TreeExpansionEvent event) {
	    		SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						TreePath selectedTreePath = event.getPath();
	    		        if (selectedTreePath == null) {
							return;
						}
						ExpandMutableTreeNode selectedTreeNode = (ExpandMutableTreeNode) selectedTreePath
								.getLastPathComponent();
						NameObject userObj = (NameObject) selectedTreeNode
								.getUserObject();
					    if (userObj.getObject() != null) {//节点带有数据对象时加载子节点
					    	loadChildTreeNodes(selectedTreeNode);
						}
	    			    selectedTreeNode.setExpanded(true);//设置选择到的节点为展开过的
					}
	    		});
		    }
	    
	        // Marks the node as collapsed, so its flag matches the tree.
	        public void treeCollapsed(TreeExpansionEvent event) {
	    	    TreePath selectedTreePath = event.getPath();
	    	    if (selectedTreePath == null) {
					return;
				}
	    	    ExpandMutableTreeNode selectedTreeNode = (ExpandMutableTreeNode) selectedTreePath.getLastPathComponent();
				selectedTreeNode.setExpanded(false);
		    }
	    };
	    
	    /**
	     * Shows a NameObject by its display name, falling back to its name, with an icon for
	     * Department, Metric or Attribute data. NameDisplayName nodes get the department icon, and
	     * a Boolean user object shows a localized loading row without an icon. The icons are read
	     * once, when the renderer is created.
	     */
	    private DefaultTreeCellRenderer dataTreeCellRenderer = new DefaultTreeCellRenderer() {
			Icon depIcon = BaseUtils
					.readIcon("/bof/complexreport/design/images/report/resource/department.png");
			Icon metricIcon = BaseUtils
					.readIcon("/bof/complexreport/design/images/report/resource/metric.png");
			Icon attrIcon = BaseUtils
					.readIcon("/bof/complexreport/design/images/report/resource/attribute.png");
	
			public Component getTreeCellRendererComponent(JTree tree,
					Object value, boolean selected, boolean expanded,
					boolean leaf, int row, boolean hasFocus) {
				super.getTreeCellRendererComponent(tree, value, selected,
						expanded, leaf, row, hasFocus);
				DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) value;
				Object userObj = treeNode.getUserObject();
				if (userObj instanceof NameDisplayName) {
					this.setIcon(depIcon);
				} else if (userObj instanceof NameObject) {
					NameObject nameObject = (NameObject) userObj;
					if(nameObject.getDisplayName() != null) {
						this.setText(nameObject.getDisplayName());
					} else {
						this.setText(nameObject.getName());
					}
	
					Object nameData = nameObject.getObject();
	
					if (nameData instanceof Department) {
						this.setIcon(depIcon);
					} else if (nameData instanceof Metric) {
						this.setIcon(metricIcon);
					} else if (nameData instanceof Attribute) {
						this.setIcon(attrIcon);
					}
				} else if (userObj instanceof Boolean) {
					this.setIcon(null);
					this.setText(Inter.getLocText("Loading") + "...");
				}
				return this;
			}
	
		};
    }

    /**
     * 设置属性;
     * @param key
     * @param value
     */
    public void setAttribute(Object key, Object value) {
    	// An equal key replaces the earlier value, and HashMap also accepts null keys and values.
    	container.put(key, value);
    }
    
    /**
     * 得到属性;
     * @param key
     * @return
     */
    public Object getAttribute(Object key) {
    	return container.get(key);
    }

	public void expandPathByPath() {
		
	}
	
	/**
     * 获取tree;
     * @return
     */
	public JTree getTree() {
		return tree;
	}
	
	public boolean isShow() {
		return isShow;
	}

	public void setShow(boolean isShow) {
		// Changes only the flag; the popup is neither shown nor hidden.
		this.isShow = isShow;
	}
	
	public boolean isInitPath() {
		return initPath;
	}

	public void setInitPath(boolean initPath) {
		// Set to true around selections made from code in the main tree, and back to false
		// afterwards.
		this.initPath = initPath;
	}
	
}
