/*
 * Builds a modal Swing dialog for searching, adding, editing and deleting allow-error records,
 * each linking a report, metric, attribute, department, currency, interval, date and numeric error
 * value. The filter widgets across the top feed createSearchObj. populate then either passes that
 * object to AllowErrorClientManager for a fresh result list, or merges it into the table when it
 * carries an id. The report picker drives the metric, attribute and department trees: choosing or
 * clearing a report reloads them for that report's id or for "GlobalReport". Table clicks toggle
 * each row's select flag, and getSelectedList, refreshButton and the edit and delete actions all
 * work from those flags.
 */
package com.galtanor.managereport.allowerror;

import bof.complexreport.base.GUIUtils;
import bof.complexreport.base.core.NameObject;
import bof.complexreport.design.gui2.core.param.DateTimeTextField;
import bof.complexreport.dialog.BaseDialog;
import bof.sdk.catalog.CatalogElement;
import bof.util.StringUtil;

import com.galtanor.managereport.metric.Attribute;
import com.galtanor.managereport.metric.AttributeTree;
import com.galtanor.managereport.metric.Department;
import com.galtanor.managereport.metric.DepartmentTree;
import com.galtanor.managereport.metric.Metric;
import com.galtanor.managereport.metric.MetricTree;
import com.galtanor.managereport.reportparam.ParamManager;
import com.galtanor.managereport.reportparam.ParamNameObject;
import com.galtanor.managereport.reportparam.ReportBindingListManager;
import com.galtanor.managereport.resourcetree.ResourceTree;
import com.galtanor.managereport.util.DesignerCatalogElementType;
import com.galtanor.managereport.util.IJTreeSearchPanel;
import com.galtanor.managereport.util.JTextFieldLimit;
import com.galtanor.managereport.util.JTreeSearchPanel;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultMutableTreeNode;

public class AllowErrorDialog extends BaseDialog
{
	
	
	private JButton searchBt = new JButton("\u67e5\u8be2");
	private JButton resetBt = new JButton("\u6e05\u9664");
	private JButton addBt = new JButton("\u65b0\u5efa");
	private JButton editBt = new JButton("\u4fee\u6539");
	private JButton deleteBt = new JButton("\u5220\u9664");
	
	/**
	 * Each clear button is placed beside one tree search panel by addClearBut and empties that
	 * panel's selection and text.
	 */
	private JButton clearRep = new ClearJButton();
	private JButton clearMetric = new ClearJButton();
	private JButton clearAttribute = new ClearJButton();
	private JButton clearDep = new ClearJButton();
	
	private IJTreeSearchPanel report;
	private IJTreeSearchPanel metric;
	private IJTreeSearchPanel attribute;
	private IJTreeSearchPanel department;
	/**
	 * Both combo boxes rerun the table search whenever they call doSearchAction, so the currency
	 * or interval filter applies without pressing searchBt.
	 */
	private JListComboBox currency = new JListComboBox()
	{
		public void doSearchAction()
		{
			AllowErrorDialog.this.doSearchAction();
		}
	};
	private JListComboBox interval = new JListComboBox()
	{
		public void doSearchAction()
		{
			AllowErrorDialog.this.doSearchAction();
		}
	};
	private JTextField time = new DateTimeTextField();
	private JTextField alErrorVale = new JTextField();
	/**
	 * The three radio buttons share one ButtonGroup built in initComponents. createSearchObj maps
	 * reportRb to REPORT, glabelRb to GLOBAL, and notypeRb to a null type.
	 */
	private JRadioButton glabelRb = new JRadioButton("\u5168\u5c40");
	private JRadioButton reportRb = new JRadioButton("\u62a5\u8868");
	private JRadioButton notypeRb = new JRadioButton(
			"\u5168\u90e8");
	
	private JTable jTable;
	
	private Action searchAction;
	private Action resetAction;
	private Action addAction;
	private Action editAction;
	private Action deleteAction;
	
	/**
	 * Rows shown in the table. populate, doDeleteAction and the table's mouse listener change this
	 * list in place and then call fireTableDataChanged on dataModel, which was constructed from
	 * it.
	 */
	private ArrayList<ClientAllowError> currAllowErList;
	private AllowErrorTableModel dataModel;
	
	private AllowErrorDialog owner;
	
	private List<List<String>> metricList = new ArrayList<List<String>>();
	private List<List<String>> attributeList = new ArrayList<List<String>>();
	private List<List<String>> departmentList = new ArrayList<List<String>>();
	private List<List<String>> currencyList = new ArrayList<List<String>>();
	private List<List<String>> timeList = new ArrayList<List<String>>();
	private List<List<String>> intervalList = new ArrayList<List<String>>();
	
	/**
	 * Trees behind the metric, attribute and department panels. Each is refreshed with a report
	 * id, or with "GlobalReport" when no report is chosen.
	 */
	private MetricTree metricTree = new MetricTree("");
	private AttributeTree attributeTree = new AttributeTree("");
	private DepartmentTree departmentTree = new DepartmentTree();
	
	/**
	 * Picks the constructor by owner type. Any owner that is not a Frame is cast to Dialog, so a
	 * Window of another kind throws ClassCastException.
	 */
	public static AllowErrorDialog showWindow(Window owner)
	{
		if (owner instanceof Frame)
		{
			return new AllowErrorDialog((Frame) owner);
		}
		else
		{
			return new AllowErrorDialog(
					(Dialog) owner);
		}
	}
	
	protected AllowErrorDialog(Frame owner)
	{
		super(owner);
		initComponents();
	}
	
	protected AllowErrorDialog(Dialog owner)
	{
		super(owner);
		initComponents();
	}
	
	/**
	 * Wires the actions and listeners, loads the combo data, lays out the panels and table, then
	 * sizes the dialog, makes it modal and centers it. The Action objects are created first
	 * because buttons and radio buttons register them later in this same method.
	 */
	protected void initComponents()
	{
		searchAction = new AbstractAction()
		{
			public void actionPerformed(ActionEvent evt)
			{
				doSearchAction();
			}
		};
		
		resetAction = new AbstractAction()
		{
			public void actionPerformed(ActionEvent evt)
			{
				resetAction();
			}
		};
		addAction = new AbstractAction()
		{
			public void actionPerformed(ActionEvent evt)
			{
				showAddEditDialog();
			}
		};
		
		editAction = new AbstractAction()
		{
			public void actionPerformed(ActionEvent evt)
			{
				doEditAction();
			}
		};
		
		deleteAction = new AbstractAction()
		{
			public void actionPerformed(ActionEvent evt)
			{
				doDeleteAction();
			}
		};
		
		// Clearing the report also reloads the three dependent trees for "GlobalReport" and
		// empties their selections, which were chosen from the previous report's trees.
		clearRep.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				report.setSelectedItem(null);
				report.setText(" ");
				metricTree.refreshMetric("GlobalReport");
				attributeTree.refreshAttribute("GlobalReport");
				departmentTree.refreshDepartment("GlobalReport");
				metric.setSelectedItem(null);
				metric.setText(" ");
				attribute.setSelectedItem(null);
				attribute.setText(" ");
				department.setSelectedItem(null);
				department.setText(" ");
			}
		});
		
		clearMetric.addActionListener(new ActionListener()
		{
			
			public void actionPerformed(ActionEvent evt)
			{
				metric.setSelectedItem(null);
				metric.setText(" ");
			}
		});
		
		clearAttribute.addActionListener(new ActionListener()
		{
			
			public void actionPerformed(ActionEvent evt)
			{
				attribute.setSelectedItem(null);
				attribute.setText(" ");
			}
		});
		
		clearDep.addActionListener(new ActionListener()
		{
			
			public void actionPerformed(ActionEvent evt)
			{
				department.setSelectedItem(null);
				department.setText(" ");
			}
		});
		// initParamData, which follows, fills currencyList and intervalList. It has to run before
		// the setListModel calls further down, which read those lists through their getters.
		super.initComponents();
		// 初始化下拉列表
		initParamData();
		JPanel defaultPane = (JPanel) getContentPane();
		
		// Binding Enter on the ancestor input map means pressing it while focus is anywhere inside
		// the content pane runs a search.
		InputMap inputMapAncestor = defaultPane
				.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		ActionMap actionMap = defaultPane.getActionMap();
		
		inputMapAncestor.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
				"dialogSearch");
		
		// Here we define an action for the inner key binding.
		actionMap.put("dialogSearch", new AbstractAction()
		{
			public void actionPerformed(ActionEvent evt)
			{
				doSearchAction();
			}
		});
		
		searchBt.addActionListener(searchAction);
		resetBt.addActionListener(resetAction);
		addBt.addActionListener(addAction);
		editBt.addActionListener(editAction);
		deleteBt.addActionListener(deleteAction);
		
		// Only these three catalog element types appear in the report picker's resource tree.
		List<DesignerCatalogElementType> filter = new ArrayList<DesignerCatalogElementType>();
		
		filter.add(DesignerCatalogElementType.METRIC_REPORT);
		filter.add(DesignerCatalogElementType.DEFAULT_TREENODE);
		filter.add(DesignerCatalogElementType.SELF_TREENODE);
		ResourceTree resourceTree = new ResourceTree(defaultPane, null, filter);
		// Selecting a report reloads the three dependent trees for that report id and clears their
		// selections and text. It also swaps the currency combo's model for the report's own
		// currency binding list. A null selection or a node wrapping no catalog element changes
		// nothing.
		report = new JTreeSearchPanel(resourceTree, false)
		{
			public void treeValueChanged()
			{
				Object obj = report.getSelectedItem();
				if (obj != null)
				{
					DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) obj;
					CatalogElement catalog = (CatalogElement) ((NameObject) treeNode
							.getUserObject()).getObject();
					if (catalog != null)
					{
						metricTree.refreshMetric(catalog.getId());
						attributeTree.refreshAttribute(catalog.getId());
						departmentTree.refreshDepartment(catalog.getId());
						metric.setSelectedItem(null);
						metric.setText(" ");
						attribute.setSelectedItem(null);
						attribute.setText(" ");
						department.setSelectedItem(null);
						department.setText(" ");
						currency.setListModel2(ReportBindingListManager
								.getInstance().getReportBindingList(
										catalog.getId())
								.getCurrencyBindingList());
					}
				}
			}
			
			public List<ParamNameObject> getSearchResult()
			{
				return null;
			}
		};
		// 指标下拉列表
		metric = new JTreeSearchPanel(metricTree)
		{
			// The metric, attribute and department panels take their report from
			// getCurrentReportId, so they fall back to "GlobalReport" when nothing is picked.
			public String getReportId()
			{
				return getCurrentReportId();
			}
		};
		// 属性下拉列表
		attribute = new JTreeSearchPanel(attributeTree)
		{
			public String getReportId()
			{
				return getCurrentReportId();
			}
		};
		// 机构下拉列表
		department = new JTreeSearchPanel(departmentTree)
		{
			public String getReportId()
			{
				return getCurrentReportId();
			}
		};
		// Initial option lists come from ParamManager; choosing a report later replaces the
		// currency model with that report's bindings.
		currency.setListModel(getCurrencyList());
		interval.setListModel(getIntervalList());
		JPanel northPanel = new JPanel();
		
		JPanel listPanel = new JPanel();
		
		JPanel eastPanel = new JPanel();
		JPanel searchBtPanel = new JPanel();
		listPanel.setLayout(new BorderLayout());
		northPanel.setLayout(new BorderLayout());
		this.setLayout(new BorderLayout());
		defaultPane.add(northPanel, BorderLayout.CENTER);
		northPanel.add(listPanel, BorderLayout.CENTER);
		northPanel.add(eastPanel, BorderLayout.EAST);
		
		listPanel.add(searchBtPanel, BorderLayout.NORTH);
		
		eastPanel.setLayout(new BoxLayout(eastPanel, BoxLayout.Y_AXIS));
		eastPanel.add(searchBt);
		
		eastPanel.add(Box.createRigidArea(new Dimension(1, 3)));
		eastPanel.add(resetBt);
		
		eastPanel.add(Box.createRigidArea(new Dimension(1, 83)));
		eastPanel.add(addBt);
		
		eastPanel.add(Box.createRigidArea(new Dimension(1, 3)));
		eastPanel.add(editBt);
		
		eastPanel.add(Box.createRigidArea(new Dimension(1, 3)));
		eastPanel.add(deleteBt);
		eastPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
		
		northPanel.setBorder(BorderFactory.createTitledBorder(""));
		
		searchBtPanel.setLayout(new GridLayout(1, 2, 5, 5));
		searchBtPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
		JPanel searchLeft = new JPanel();
		JPanel searchRight = new JPanel();
		searchRight.setLayout(new BorderLayout());
		searchLeft.setLayout(new BorderLayout());
		searchBtPanel.add(searchLeft);
		searchBtPanel.add(searchRight);
		
		JPanel labelPanel1 = new JPanel();
		JPanel labelPanel2 = new JPanel();
		JPanel btPanel1 = new JPanel();
		JPanel btPanel2 = new JPanel();
		// Each column grid has five rows with a 3-pixel gap. The right column fills only four of
		// them, leaving its fifth row empty so its rows line up with the left column's.
		labelPanel1.setLayout(new GridLayout(5, 1, 0, 3));
		labelPanel2.setLayout(new GridLayout(5, 1, 0, 3));
		btPanel1.setLayout(new GridLayout(5, 1, 0, 3));
		btPanel2.setLayout(new GridLayout(5, 1, 0, 3));
		searchLeft.add(labelPanel1, BorderLayout.WEST);
		searchLeft.add(btPanel1, BorderLayout.CENTER);
		
		searchRight.add(labelPanel2, BorderLayout.WEST);
		searchRight.add(btPanel2, BorderLayout.CENTER);
		
		labelPanel1
				.add(new Label("\u62a5\u8868 ", Label.RIGHT));
		labelPanel1
				.add(new Label("\u6307\u6807 ", Label.RIGHT));
		labelPanel1.add(new Label("\u5e01\u79cd ",
				Label.RIGHT));
		labelPanel1
				.add(new Label("\u65f6\u95f4 ", Label.RIGHT));
		labelPanel1
				.add(new Label("\u7c7b\u578b ", Label.RIGHT));
		
		// The casts are needed because addClearBut takes a JComponent, while these fields are
		// declared as IJTreeSearchPanel.
		btPanel1.add(addClearBut((JTreeSearchPanel) report, clearRep));
		btPanel1.add(addClearBut((JTreeSearchPanel) metric, clearMetric));
		
		btPanel1.add(currency);
		btPanel1.add(time);
		// Ten characters is exactly the length of a yyyy-MM-dd value, the format createSearchObj
		// parses.
		time.setDocument(new JTextFieldLimit(10));
		
		JPanel typePanel = new JPanel();
		typePanel.setLayout(new BoxLayout(typePanel, BoxLayout.X_AXIS));
		ButtonGroup bg = new ButtonGroup();
		typePanel.add(reportRb);
		typePanel.add(glabelRb);
		typePanel.add(notypeRb);
		bg.add(reportRb);
		bg.add(glabelRb);
		bg.add(notypeRb);
		// notypeRb starts selected, so a first search applies no type filter.
		notypeRb.setSelected(true);
		btPanel1.add(typePanel);
		
		// Clicking any type radio button runs a search immediately.
		reportRb.addActionListener(searchAction);
		glabelRb.addActionListener(searchAction);
		notypeRb.addActionListener(searchAction);
		
		labelPanel2
				.add(new Label("\u5c5e\u6027 ", Label.RIGHT));
		labelPanel2.add(new Label("\u673a\u6784 ",
				Label.RIGHT));
		labelPanel2.add(new Label("\u9891\u5ea6 ",
				Label.RIGHT));
		labelPanel2
				.add(new Label("\u8bef\u5dee ", Label.RIGHT));
		
		btPanel2.add(addClearBut((JTreeSearchPanel) attribute, clearAttribute));
		btPanel2.add(addClearBut((JTreeSearchPanel) department, clearDep));
		btPanel2.add(interval);
		btPanel2.add(alErrorVale);
		// The pattern given here also accepts partial input such as "12.". createSearchObj's own
		// pattern rejects that, so the case is reported at search time.
		JTextFieldLimit limit = new JTextFieldLimit(15);
		limit.setAllowRegExp("\\d*(\\.\\d*)?");
		alErrorVale.setDocument(limit);
		currAllowErList = new ArrayList<ClientAllowError>();
		dataModel = new AllowErrorTableModel(currAllowErList);// 创建数据集
		jTable = new JTable(dataModel);// 创建表格
		jTable.getTableHeader().setReorderingAllowed(false);
		jTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		TableColumnModel columns = jTable.getColumnModel();
		// The first column is capped at 35 pixels wide.
		TableColumn fistCloumn = columns.getColumn(0);
		fistCloumn.setMaxWidth(35);
		// A click in the table flips the select flag of the selected row, redraws the table, and
		// recomputes whether deleteBt is enabled. Edit and delete work from these flags, not from
		// the table's selection model.
		jTable.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				Object obj = e.getSource();
				if (obj instanceof JTable)
				{
					int row = jTable.getSelectedRow();
					currAllowErList.get(row).setSelect(
							!currAllowErList.get(row).isSelect());
					dataModel.fireTableDataChanged();
					refreshButton();
				}
			}
		});
		JScrollPane jsp = new JScrollPane(jTable);
		
		listPanel.add(jsp, BorderLayout.CENTER);
		
		JPanel controlPane = createControlButtonPane();
		defaultPane.add(controlPane, BorderLayout.SOUTH);
		
		this.setTitle("\u8bef\u5dee\u8bbe\u7f6e");
		setSize(660, 500);
		setModal(true);
		GUIUtils.centerWindow(this);
	}
	
	/**
	 * Puts the component in the center and the clear button on the east edge, so the field
	 * stretches while the button keeps its size.
	 */
	public JPanel addClearBut(JComponent comp, JButton clear)
	{
		JPanel pane = new JPanel();
		pane.setLayout(new BorderLayout());
		pane.add(comp, BorderLayout.CENTER);
		pane.add(clear, BorderLayout.EAST);
		return pane;
	}
	
	/**
	 * Refreshes the table from one ClientAllowError. A null argument means "use the current
	 * filters", so the search object is built by createSearchObj.
	 */
	public void populate(ClientAllowError allowError)
	{
		if (allowError == null)
		{
			allowError = createSearchObj();
		}
		// -2 is the marker createSearchObj sets after showing validation errors; in that case the
		// table is left as it was.
		if (allowError.getAllowerror() == -2)
		{
			return;
		}
		// continued stays true until the record is placed by id. Example: with rows whose ids are
		// a, b, c, a record with id b replaces index 1 in place and keeps its position.
		boolean continued = true;
		for (int i = 0; i < currAllowErList.size(); i++)
		{
			if (!StringUtil.isNullOrEmpty(currAllowErList.get(i).getId())
					&& currAllowErList.get(i).getId()
							.equals(allowError.getId()))
			{
				currAllowErList.remove(i);
				currAllowErList.add(i, allowError);
				
				continued = false;
				break;
			}
		}
		// A record whose non-empty id matches no row is appended at the end.
		if (continued)
		{
			if (!StringUtil.isNullOrEmpty(allowError.getId()))
			{
				currAllowErList.add(allowError);
				continued = false;
			}
		}
		// A record with no id is treated as search criteria. The table is emptied and refilled
		// from the manager's result, and a null result leaves it empty.
		if (continued)
		{
			currAllowErList.clear();
			List<ClientAllowError> list = AllowErrorClientManager.getInstance()
					.getSearchResult(allowError);
			if (list != null)
			{
				currAllowErList.addAll(list);
			}
		}
		dataModel.fireTableDataChanged();
		
	}
	
	public boolean update()
	{
		return false;
	}
	
	/**
	 * Builds only an OK button, stores it in the inherited okButton field and makes it the root
	 * pane's default button.
	 */
	protected JPanel createControlButtonPane()
	{
		JPanel controlPane = new JPanel();
		controlPane.setLayout(new BorderLayout());
		controlPane.setBorder(BorderFactory.createEmptyBorder(4, 0, 0, 0));
		
		JPanel buttonsPane = new JPanel();
		controlPane.add(buttonsPane, BorderLayout.EAST);
		
		buttonsPane.setLayout(new GridLayout(1, 2, 4, 0));
		okButton = new JButton("\u5b8c\u6210");
		buttonsPane.add(okButton);
		okButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				doOK();
			}
		});
		getRootPane().setDefaultButton(okButton);
		return controlPane;
	}
	
	/**
	 * checkValid is inherited. Any exception it throws is shown as a message, and the dialog stays
	 * open without a return value being set.
	 */
	public void doOK()
	{
		try
		{
			checkValid();
		}
		catch (Exception exp)
		{
			JOptionPane.showMessageDialog(this, exp.getMessage());
			return;
		}
		setReturnValue(JOptionPane.OK_OPTION);
		dialogExit();
	}
	
	/**
	 * 关闭对话框。
	 */
	private void dialogExit()
	{
		// Close the dialog
		setVisible(false);
		dispose();
		
	}
	
	/**
	 * 打开新建对话框，确认后返回 true。
	 */
	public boolean showAddEditDialog()
	{
		
		// Opens the edit dialog under this dialog's window, passing this dialog and null for a new
		// record. update runs only when the edit dialog's return value is OK_OPTION.
		AllowErrorEditDialog dialog = AllowErrorEditDialog
				.showWindow(SwingUtilities.getWindowAncestor(this));
		dialog.populate(this, null);
		dialog.setVisible(true);
		int returnValue = dialog.getReturnValue();
		if (returnValue == JOptionPane.OK_OPTION)
		{
			dialog.update();
			return true;
		}
		return false;
	}
	
	/**
	 * Requires exactly one row flagged as selected. With zero or several flagged rows, a different
	 * message is shown for each case and nothing opens.
	 */
	protected void doEditAction()
	{
		
		AllowErrorEditDialog dialog = null;
		List<ClientAllowError> list = getSelectedList();
		if (list.size() == 1)
		{
			dialog = AllowErrorEditDialog.showWindow(SwingUtilities
					.getWindowAncestor(this));
			dialog.populate(this, list.get(0));
			dialog.setVisible(true);
			int returnValue = dialog.getReturnValue();
			if (returnValue == JOptionPane.OK_OPTION)
			{
				dialog.update();
				return;
			}
		}
		else if (list.size() == 0)
		{
			JOptionPane.showMessageDialog(this,
					"\u8bf7\u9009\u62e9\u8bb0\u5f55");
		}
		else
		{
			JOptionPane.showMessageDialog(this,
					"\u53ea\u80fd\u9009\u62e9\u4e00\u6761\u8bb0\u5f55");
		}
	}
	
	protected void doDeleteAction()
	{
		List<ClientAllowError> list = getSelectedList();
		if (list.size() > 0)
		{
			// showConfirmDialog returns YES_OPTION for yes, which has the same value as OK_OPTION
			// in JOptionPane, so any other answer or closing the prompt cancels.
			if (JOptionPane.showConfirmDialog(this, "\u662f\u5426\u5220\u9664\u8bb0\u5f55?",
					"\u4fe1\u606f", JOptionPane.YES_NO_OPTION) != JOptionPane.OK_OPTION)
			{
				return;
			}
			AllowErrorClientManager.getInstance().deleteAllowError(list);
		}
		else
		{
			JOptionPane.showMessageDialog(this,
					"\u8bf7\u9009\u62e9\u8bb0\u5f55");
			return;
		}
		
		// Rows are removed from the local list after the manager call, without rerunning the
		// search.
		currAllowErList.removeAll(list);
		dataModel.fireTableDataChanged();
		
	}
	
	/**
	 * Passing null makes populate build its criteria from the filter widgets, so every search goes
	 * through createSearchObj's validation.
	 */
	public void doSearchAction()
	{
		populate(null);
	}
	
	/**
	 * Returns every filter to its starting state and reloads the three dependent trees for
	 * "GlobalReport". It does not rerun the search.
	 */
	public void resetAction()
	{
		report.setSelectedItem(null);
		metric.setSelectedItem(null);
		attribute.setSelectedItem(null);
		currency.setSelectedItem(null);
		interval.setSelectedItem(null);
		department.setSelectedItem(null);
		report.setText(" ");
		metric.setText(" ");
		attribute.setText(" ");
		department.setText(" ");
		time.setText("");
		notypeRb.setSelected(true);
		alErrorVale.setText("");
		metricTree.refreshMetric("GlobalReport");
		attributeTree.refreshAttribute("GlobalReport");
		departmentTree.refreshDepartment("GlobalReport");
	}
	
	/**
	 * Loads the currency, interval and department option lists from ParamManager into the fields
	 * the getters below return.
	 */
	private void initParamData()
	{
		currencyList = ParamManager.getInstance().getCurrencyStandbyValue();
		intervalList = ParamManager.getInstance().getIntervalStandbyValue();
		departmentList = ParamManager.getInstance().getDepartmentStandbyValue();
		
	}
	
	public List<List<String>> getAttributeList()
	{
		return attributeList;
	}
	
	public List<List<String>> getCurrencyList()
	{
		return currencyList;
	}
	
	public List<List<String>> getDepartmentList()
	{
		return departmentList;
	}
	
	public List<List<String>> getIntervalList()
	{
		return intervalList;
	}
	
	public List<List<String>> getMetricList()
	{
		return metricList;
	}
	
	public List<List<String>> getTimeList()
	{
		return timeList;
	}
	
	/**
	 * Collects the filter widgets into a ClientAllowError. An unselected picker leaves its id
	 * null, and an empty error field gives an allowerror of -1. Any validation failure shows one
	 * message that joins all the problems and sets allowerror to -2, so populate skips the search.
	 */
	public ClientAllowError createSearchObj()
	{
		ClientAllowError allowErr = new ClientAllowError();
		
		String reportidval = null;
		String reportnameval = null;
		String metricval = null;
		String attributeval = null;
		String departmentval = null;
		Object obj = report.getSelectedItem();
		if (obj != null)
		{
			DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) obj;
			CatalogElement catalog = (CatalogElement) ((NameObject) treeNode
					.getUserObject()).getObject();
			// The report node's user object is assumed to wrap a CatalogElement. As in
			// getCurrentReportId, a null element leaves the report unset.
			if (catalog != null)
			{
				reportidval = catalog.getId();
				reportnameval = catalog.getName();
			}
		}
		// Each tree node's user object is a NameObject wrapping the domain object whose id becomes
		// the filter value.
		obj = metric.getSelectedItem();
		if (obj != null)
		{
			DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) obj;
			Metric metric = (Metric) ((NameObject) treeNode.getUserObject())
					.getObject();
			metricval = metric.getId();
		}
		obj = attribute.getSelectedItem();
		if (obj != null)
		{
			DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) obj;
			Attribute attribute = (Attribute) ((NameObject) treeNode
					.getUserObject()).getObject();
			attributeval = attribute.getId();
		}
		obj = department.getSelectedItem();
		if (obj != null)
		{
			DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) obj;
			Department department = (Department) ((NameObject) treeNode
					.getUserObject()).getObject();
			departmentval = department.getId();
		}
		
		allowErr.setReportid(reportidval);
		allowErr.setReportname(reportnameval);
		allowErr.setMetric(metricval);
		allowErr.setAttribute(attributeval);
		allowErr.setDepartment(departmentval);
		allowErr.setCurrency(currency.getSeleteKey());
		allowErr.setInterval(interval.getSeleteKey());
		if (reportRb.isSelected())
		{
			allowErr.setType(AllowErrorType.REPORT);
		}
		else if (glabelRb.isSelected())
		{
			allowErr.setType(AllowErrorType.GLOBAL);
		}
		else
		{
			
			allowErr.setType(null);
		}
		
		String errorMsg = "";
		
		// The pattern accepts digits with an optional fraction that must end in a digit: "0.5",
		// ".5" and "12" pass, while "12." and "." fail.
		if (!StringUtil.isNullOrEmpty(alErrorVale.getText()))
		{
			if (!alErrorVale.getText().matches("\\d*(\\.?\\d+)?"))
			{
				errorMsg += "\u8bef\u5dee\u503c\u5e94\u8be5\u4e3a\u6570\u5b57!" + "\n";
			}
			else
			{
				try
				{
					double val = Double.parseDouble(alErrorVale.getText());
					if (val < 0)
					{
						errorMsg += "\u8bef\u5dee\u503c\u4e0d\u80fd\u4e3a\u8d1f\u6570!" + "\n";
					}
					else
					{
						allowErr.setAllowerror(val);
					}
				}
				catch (NumberFormatException e)
				{
					errorMsg += e.getMessage() + "\n";
				}
			}
		}
		else
		{
			allowErr.setAllowerror(-1);
		}
		
		// Non-lenient parsing rejects impossible days. Formatting the parsed date back and
		// comparing it rejects text such as a month typed without its leading zero, which parses
		// but reformats to a different string.
		if (!StringUtil.isNullOrEmpty(time.getText()))
		{
			try
			{
				
				SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd");
				simpleDate.setLenient(false);
				Date date1 = simpleDate.parse(time.getText());
				String vat = simpleDate.format(date1);
				if (!vat.equals(time.getText()))
				{
					errorMsg += "\u65f6\u95f4\u683c\u5f0f\u4e0d\u6b63\u786e!\u683c\u5f0f\u5e94\u4e3a:yyyy-MM-dd" + "\n";
				}
				else
				{
					// This second parse sees only text already shown to round-trip through the
					// strict format, so it yields the same date.
					allowErr.setTime(new SimpleDateFormat("yyyy-MM-dd")
							.parse(time.getText()));
				}
			}
			catch (ParseException e)
			{
				errorMsg += "\u65f6\u95f4\u683c\u5f0f\u4e0d\u6b63\u786e!\u683c\u5f0f\u5e94\u4e3a:yyyy-MM-dd" + "\n";
				allowErr.setTime(null);
			}
		}
		if (!StringUtil.isNullOrEmpty(errorMsg))
		{
			JOptionPane.showMessageDialog(this, errorMsg);
			allowErr.setAllowerror(-2);
		}
		return allowErr;
	}
	
	/**
	 * Returns a new list of the rows whose select flag is set, in table order; it is empty when
	 * none are flagged.
	 */
	public List<ClientAllowError> getSelectedList()
	{
		List<ClientAllowError> list = new ArrayList<ClientAllowError>();
		if (currAllowErList != null)
		{
			for (ClientAllowError err : currAllowErList)
			{
				if (err.isSelect())
				{
					list.add(err);
				}
			}
		}
		return list;
	}
	
	public boolean isAmin()
	{
		return AllowErrorClientManager.getInstance().isCurrentUserAdmin();
	}
	
	/**
	 * deleteBt stays enabled for admins. For other users it is disabled while any flagged row has
	 * type GLOBAL.
	 */
	public void refreshButton()
	{
		if (isAmin() || !containdGloadel())
		{
			deleteBt.setEnabled(true);
		}
		else
		{
			deleteBt.setEnabled(false);
		}
	}
	
	public boolean containdGloadel()
	{
		for (ClientAllowError aler : currAllowErList)
		{
			if (aler.isSelect()
					&& aler.getType() == AllowErrorType.GLOBAL)
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Reloads only the metric tree for the chosen report and leaves the other trees and all
	 * selections untouched. Nothing happens when no report is selected.
	 */
	public void treeValueChanged()
	{
		Object obj = report.getSelectedItem();
		if (obj != null)
		{
			DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) obj;
			CatalogElement catalog = (CatalogElement) ((NameObject) treeNode
					.getUserObject()).getObject();
			metricTree.refreshMetric(catalog.getId());
		}
	}
	
	/**
	 * Returns the selected report's catalog id, or "GlobalReport" when no report is chosen or the
	 * node wraps no catalog element.
	 */
	public String getCurrentReportId()
	{
		Object obj = report.getSelectedItem();
		String reportid = "GlobalReport";
		if (obj != null)
		{
			DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) obj;
			CatalogElement catalog = (CatalogElement) ((NameObject) treeNode
					.getUserObject()).getObject();
			if (catalog != null)
			{
				reportid = catalog.getId();
			}
		}
		return reportid;
	}
	
}
