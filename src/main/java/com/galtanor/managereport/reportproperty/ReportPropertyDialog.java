/*
 * Builds a modal dialog where each report property (metric, attribute, department, currency,
 * interval) is chosen by ticking a check box that enables a tree search panel or combo box beside
 * it. populate copies a ClientReportProperty into the widgets, loads combo entries from
 * ParamManager's standby lists, and locks the department row when any report cell holds a
 * DepartmentBinding. On confirmation checkValid reads each row back: an enabled widget supplies
 * its value, a disabled one clears it, and the updated property goes to ParamManager. The widgets'
 * enabled state is therefore the record of which properties are chosen.
 */
package com.galtanor.managereport.reportproperty;

import bof.complexreport.base.GUIUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.NameDisplayName;
import bof.complexreport.base.core.NameObject;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.dialog.BaseDialog;
import bof.util.StringUtil;

import com.galtanor.managereport.metric.Attribute;
import com.galtanor.managereport.metric.AttributeTree;
import com.galtanor.managereport.metric.Department;
import com.galtanor.managereport.metric.DepartmentTree;
import com.galtanor.managereport.metric.Metric;
import com.galtanor.managereport.metric.MetricManager;
import com.galtanor.managereport.metric.MetricTree;
import com.galtanor.managereport.metricreport.DepartmentBinding;
import com.galtanor.managereport.reportparam.ParamManager;
import com.galtanor.managereport.util.IJTreeSearchPanel;
import com.galtanor.managereport.util.JTreeSearchPanel;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

public class ReportPropertyDialog extends BaseDialog {

	/**
	 * 构造函数
	 * 
	 * @param owner
	 *            父窗体
	 */
	public ReportPropertyDialog(Frame owner) {
		super(owner);
		initComponents();
	}

	public ReportPropertyDialog(Dialog owner) {
		super(owner);
		initComponents();
	}

	/**
	 * 显示窗口
	 * 
	 * @param parent
	 *            父窗体
	 * @return 对应的窗体
	 */
	public static ReportPropertyDialog showWindow(Window parent) {
		if (parent instanceof Frame) {
			return new ReportPropertyDialog((Frame) parent);
		} else {
			return new ReportPropertyDialog((Dialog) parent);
		}
	}

	/**
	 * Each check box decides whether its row's property is kept: its listener toggles the enabled
	 * state of the widget in the same row, and checkValid reads that state.
	 */
	private JCheckBox metricCheckBox;
	private JCheckBox attributeCheckBox;
	private JCheckBox departmentCheckBox;
	private JCheckBox timeCheckBox;
	private JCheckBox currencyCheckBox;
	private JCheckBox intervalCheckBox;

	private JComboBox timeComboBox;
	private JComboBox currencyComboBox;
	private JComboBox intervalComboBox;
	private IJTreeSearchPanel metricTreeComboBox;
	private IJTreeSearchPanel attributeTreeComboBox;
	private IJTreeSearchPanel departmentTreeComboBox;
	/**
	 * Shared by the currency and interval combo boxes. Every use first reassigns it from the combo
	 * being worked on, so it cannot be relied on to point at either one.
	 */
	private DefaultComboBoxModel defaultModel;

	/**
	 * 初始化布局
	 */
	@Override
	protected void initComponents() {
		// 调用父类的初始化布局
		super.initComponents();
		// 设置容器布局
		JPanel defaultPane = (JPanel) this.getContentPane();
		// Two 6-row grids sit side by side: the WEST grid holds the check boxes and the CENTER
		// grid the matching widgets. They are paired purely by insertion order, so rows must be
		// added to both in the same sequence. Five rows are used and the sixth stays empty.
		JPanel northPane = new JPanel();
		defaultPane.add(northPane, BorderLayout.NORTH);
		northPane.setLayout(new BoxLayout(northPane, BoxLayout.Y_AXIS));
		JPanel propertyPanel = new JPanel();
		northPane.add(propertyPanel);
		propertyPanel.setBorder(BorderFactory.createTitledBorder(Inter
				.getLocText("Editor")));// 编辑
		propertyPanel.setLayout(new BorderLayout());
		JPanel propertyPanelWest = new JPanel(new GridLayout(6, 1, 0, 2));
		JPanel propertyPanelCenter = new JPanel(new GridLayout(6, 1, 0, 2));
		propertyPanel.add(propertyPanelWest, BorderLayout.WEST);
		propertyPanel.add(propertyPanelCenter);

		/*指标*/
		metricCheckBox = new JCheckBox("指标：" );
		// The listener fields are declared further down, but they are set by field initialisers
		// that run before the constructor body calls this method, so they are non-null here.
		metricCheckBox.addActionListener(metricCheckActionListener);
		MetricTree metricTree = new MetricTree("");
		// Each tree panel overrides getReportId to return the fixed id "GlobalReport".
		metricTreeComboBox = new JTreeSearchPanel(metricTree){
			public String getReportId(){
				return "GlobalReport";
			}
		};
		propertyPanelWest.add(metricCheckBox);
		propertyPanelCenter.add((JTreeSearchPanel) metricTreeComboBox);
		// Widgets start disabled, so checkValid clears any row that populate does not switch on.
		metricTreeComboBox.setEnabled(false);
		
		/*属性*/ 
		attributeCheckBox = new JCheckBox("属性：" );
		attributeCheckBox.addActionListener(attributeActionListener);
		AttributeTree attributeTree = new AttributeTree("");
		attributeTreeComboBox = new JTreeSearchPanel(attributeTree){
			public String getReportId(){
				return "GlobalReport";
			}
		};
		propertyPanelWest.add(attributeCheckBox);
		propertyPanelCenter.add(((JTreeSearchPanel) attributeTreeComboBox));
		attributeTreeComboBox.setEnabled(false);

		/*报表机构*/
		departmentCheckBox = new JCheckBox("机构：" );
		departmentCheckBox.addActionListener(departmentActionListener);
		DepartmentTree departmentTree = new DepartmentTree();
		departmentTreeComboBox = new JTreeSearchPanel(departmentTree){
			public String getReportId(){
				return "GlobalReport";
			}
		};
		departmentTreeComboBox.setEnabled(false);
		propertyPanelWest.add(departmentCheckBox);
		propertyPanelCenter.add((JTreeSearchPanel) departmentTreeComboBox);
		
		/*币种*/
		currencyCheckBox = new JCheckBox("币种：" );
		currencyCheckBox.addActionListener(currencyActionListener);
		currencyComboBox = new JComboBox();
		propertyPanelWest.add(currencyCheckBox);
		propertyPanelCenter.add(currencyComboBox);
		// The combo is seeded with one blank entry. It is replaced by the standby list only when
		// the row is ticked, either by populate or by the listener.
		defaultModel = (DefaultComboBoxModel)currencyComboBox.getModel();
		if (defaultModel != null)
			defaultModel.addElement(new NameDisplayName("", ""));
		currencyComboBox.setEnabled(false);	
		/*频度*/
		intervalCheckBox = new JCheckBox("频度：" );
		intervalCheckBox.addActionListener(intervalActionListener);
		intervalComboBox = new JComboBox();
		propertyPanelWest.add(intervalCheckBox);
		propertyPanelCenter.add(intervalComboBox);
		defaultModel = (DefaultComboBoxModel)intervalComboBox.getModel();
		if (defaultModel != null)
			defaultModel.addElement(new NameDisplayName("", ""));
		intervalComboBox.setEnabled(false);
		JPanel buttonNorthPane = createControlButtonPane();
		defaultPane.add(buttonNorthPane, BorderLayout.SOUTH);
		// 窗体属性
		this.setTitle("报表属性设置");
		this.setSize(450, 320);
		// Being modal, the dialog's setVisible blocks the caller until the dialog closes.
		this.setModal(true);
		GUIUtils.centerWindow(this);
	}

	/**
	 * 将勾选的属性写入报表属性并保存
	 */
	@Override
	public void checkValid() throws Exception {

		// Each row follows the same rule. Disabled writes null. Enabled with a selection writes
		// the selected id or name. Enabled with nothing selected leaves the stored value
		// untouched. A tree panel's selected item must be a DefaultMutableTreeNode whose user
		// object is a NameObject wrapping the domain object, or the casts throw.
		if(metricTreeComboBox.isEnabled()){
			Object obj = metricTreeComboBox.getSelectedItem();
			if(obj != null){
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)obj;
				Metric metric = (Metric)((NameObject)node.getUserObject()).getObject();
				reportProperty.setMetric(metric.getId());
			}			
		}else{
			reportProperty.setMetric(null);
		}
		
		if(attributeTreeComboBox.isEnabled()){
			Object obj = attributeTreeComboBox.getSelectedItem();
			if(obj != null){
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)obj;
				Attribute attr = (Attribute)((NameObject)node.getUserObject()).getObject();
				reportProperty.setAttribute(attr.getId());
			}
		}else{
			reportProperty.setAttribute(null);
		}
		
		if(departmentTreeComboBox.isEnabled()){
			Object obj = departmentTreeComboBox.getSelectedItem();
			if(obj != null){
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)obj;
				Department department = (Department)((NameObject)node.getUserObject()).getObject();
				reportProperty.setDepartment(department.getId());
			}
		}else{
			reportProperty.setDepartment(null);
		}
		// The entry's name is the code from the standby row, not the displayed "code  name" text.
		// The blank seed entry would write an empty string.
		if(currencyComboBox.isEnabled()){
			Object obj = currencyComboBox.getSelectedItem();
			if(obj !=null){
				NameDisplayName currency = (NameDisplayName)obj;
				reportProperty.setCurrency(currency.getName());
			}
		}else{
			reportProperty.setCurrency(null);
		}
		if(intervalComboBox.isEnabled()){
			Object obj = intervalComboBox.getSelectedItem();
			if(obj != null){
				NameDisplayName interval = (NameDisplayName)obj;
				reportProperty.setInterval(interval.getName());
			}
		}else{
			reportProperty.setInterval(null);
		}
		// The setters above changed the object given to populate, and that same object is passed
		// on here.
		ParamManager.getInstance().addReportProperty(reportProperty);
	}

	
	public void populate(ClientReportProperty reportProperty, ReportPane editor){
		// Stores the given object itself, so checkValid's setters change the caller's instance.
		// Rows with a stored value are ticked and enabled; rows with a null or empty value keep
		// their disabled defaults.
		this.reportProperty = reportProperty;
		
		if(!StringUtil.isNullOrEmpty(this.reportProperty.getMetric())){			
			metricCheckBox.setSelected(true);
			metricTreeComboBox.setEnabled(true);
			// Only the panel text is set, as "id name". An id missing from MetricManager's map
			// leaves the row ticked and enabled with blank text.
			Metric metric = MetricManager.getInstance().getMetricMap().get(this.reportProperty.getMetric());
			if(metric != null){
				metricTreeComboBox.setText(metric.getId()+" "+ metric.getName());				
			}
		}
		if(!StringUtil.isNullOrEmpty(this.reportProperty.getAttribute())){			
			attributeCheckBox.setSelected(true);
			attributeTreeComboBox.setEnabled(true);
			Attribute attribute = MetricManager.getInstance().getAttributeMap().get(this.reportProperty.getAttribute());
			if(attribute != null){
				attributeTreeComboBox.setText(attribute.getId()+" "+ attribute.getName());
			}
		}
		if(!StringUtil.isNullOrEmpty(this.reportProperty.getDepartment())){
			departmentCheckBox.setSelected(true);
			departmentTreeComboBox.setEnabled(true);
			// Standby rows are read as a code at index 0 and a name at index 1. The loop has no
			// break, so the last row matching the code wins. With no match, name stays null and
			// string concatenation makes the text the code followed by "null".
			List<List<String>> depList = ParamManager.getInstance().getDepartmentStandbyValue();
			String org = this.reportProperty.getDepartment();
			String name = null;
			if(depList != null){
				for(int index = 0; index < depList.size();index++){
					List<String> sublist = depList.get(index);
					if(sublist.size() > 0){
						if(sublist.get(0).equals(org))
							name = sublist.get(1);
					}
				}
			}
			departmentTreeComboBox.setText(org+" "+name);
		}
		if(!StringUtil.isNullOrEmpty(this.reportProperty.getCurrency())){
			currencyCheckBox.setSelected(true);
			currencyComboBox.setEnabled(true);
			// Clearing the model drops the blank seed. DefaultComboBoxModel then auto-selects the
			// first row added, and the setSelectedItem below replaces that selection.
			defaultModel = (DefaultComboBoxModel)currencyComboBox.getModel();
			defaultModel.removeAllElements();
			List<List<String>> currencyList = ParamManager.getInstance().getCurrencyStandbyValue();
			String ccy = this.reportProperty.getCurrency();
			String name = null;
			if(currencyList != null){
				for(int index = 0; index < currencyList.size();index++){
					List<String> sublist = currencyList.get(index);
					if(sublist.size() > 0){
						NameDisplayName ndName = new NameDisplayName(sublist.get(0),sublist.get(0)+"  "+sublist.get(1));
						defaultModel.addElement(ndName);
						if(sublist.get(0).equals(ccy))
							name = sublist.get(1);
					}
				}
			}
			// A newly built entry is selected rather than the matching list entry, and
			// DefaultComboBoxModel accepts an item that is not in its list. For example, stored
			// code A and row [A, Alpha] give the display "A  Alpha" and the name A, so checkValid
			// writes A back.
			NameDisplayName ndName = new NameDisplayName(ccy,ccy+"  "+name);
			defaultModel.setSelectedItem(ndName);
		}
		if(!StringUtil.isNullOrEmpty(this.reportProperty.getInterval())){
			intervalCheckBox.setSelected(true);
			intervalComboBox.setEnabled(true);
			// Same steps as for currency, against the interval standby list.
			defaultModel = (DefaultComboBoxModel)intervalComboBox.getModel();
			defaultModel.removeAllElements();
			List<List<String>> intervalList = ParamManager.getInstance().getIntervalStandbyValue();
			String interval = this.reportProperty.getInterval();
			String name = null;
			if(intervalList != null){
				for(int index = 0; index < intervalList.size();index++){
					List<String> sublist = intervalList.get(index);
					if(sublist.size() > 0){
						NameDisplayName ndName = new NameDisplayName(sublist.get(0),sublist.get(0)+"  "+sublist.get(1));
						defaultModel.addElement(ndName);
						if(sublist.get(0).equals(interval))
							name = sublist.get(1);
					}
				}
			}
			NameDisplayName ndName = new NameDisplayName(interval,interval + "  " + name);
			defaultModel.setSelectedItem(ndName);
		}
		//查询单元格是否有报表机构绑定 有的话机构禁止勾选
		departmentCheckBox.setEnabled(true);
		// Null cell slots are skipped. One binding in any cell is enough, and it overrides a
		// stored department, so checkValid writes the department as null.
		int cellCount = editor.getReport().getCellElementCount();
		for(int i = 0; i < cellCount;i++){
			if(editor.getReport().getCellElement(i) != null){
				if(editor.getReport().getCellElement(i).getValue() instanceof DepartmentBinding){
					departmentCheckBox.setSelected(false);
					departmentCheckBox.setEnabled(false);
					departmentTreeComboBox.setText("");
					departmentTreeComboBox.setEnabled(false);
				}
			}
		}
	}

	private ClientReportProperty reportProperty = new ClientReportProperty();
	
	public ClientReportProperty getReportProperty() {
		return reportProperty;
	}

	/**
	 * Replaces the object that checkValid writes into but does not refresh the widgets; populate
	 * does both.
	 */
	public void setReportProperty(ClientReportProperty reportProperty) {
		this.reportProperty = reportProperty;
	}

	ActionListener metricCheckActionListener = new ActionListener(){
		public void actionPerformed(ActionEvent arg0){
			// Unticking only disables the panel and keeps its text; checkValid then ignores the
			// panel and writes null. The attribute and department listeners below work the same
			// way.
			if(metricCheckBox.isSelected()){
				metricTreeComboBox.setEnabled(true);
			}else{
				metricTreeComboBox.setEnabled(false);
			}
		}
	};

	/*属性*/
	ActionListener attributeActionListener = new ActionListener(){
		public void actionPerformed(ActionEvent arg0){
			if(attributeCheckBox.isSelected()){
				attributeTreeComboBox.setEnabled(true);
			}else{
				attributeTreeComboBox.setEnabled(false);
			}
		}
	};

	/*报表机构*/
	ActionListener departmentActionListener = new ActionListener(){
		public void actionPerformed(ActionEvent arg0){
			if(departmentCheckBox.isSelected()){
				departmentTreeComboBox.setEnabled(true);
			}else{
				departmentTreeComboBox.setEnabled(false);
			}
		}
	};

	/*时间*/
	ActionListener timeActionListener = new ActionListener(){
		public void actionPerformed(ActionEvent arg0){
			
		}
	};

	/*币种*/
	ActionListener currencyActionListener = new ActionListener(){
		// Each tick reloads the list from ParamManager and discards the previous selection, after
		// which DefaultComboBoxModel selects the first row. A null or empty standby list leaves
		// the combo empty with no selection, and checkValid then keeps the stored currency
		// unchanged instead of clearing it.
		public void actionPerformed(ActionEvent arg0){
			if(currencyCheckBox.isSelected()){
				currencyComboBox.setEnabled(true);
				defaultModel = (DefaultComboBoxModel)currencyComboBox.getModel();
				defaultModel.removeAllElements();
				List<List<String>> currencyList = ParamManager.getInstance().getCurrencyStandbyValue();
				if(currencyList != null){
					for(int index = 0; index < currencyList.size();index++){
						List<String> sublist = currencyList.get(index);
						if(sublist.size() > 0){							
							NameDisplayName ndName = new NameDisplayName(sublist.get(0),(sublist.get(0) + "  " + sublist.get(1)));
							defaultModel.addElement(ndName);
						}
					}
				}
			}else{
				// Unticking keeps the loaded entries; they are reloaded on the next tick.
				currencyComboBox.setEnabled(false);
			}
		}
	};

	/*频度*/
	ActionListener intervalActionListener = new ActionListener(){
		// Mirrors the currency listener, using the interval standby list.
		public void actionPerformed(ActionEvent arg0){
			if(intervalCheckBox.isSelected()){
				intervalComboBox.setEnabled(true);
				defaultModel = (DefaultComboBoxModel)intervalComboBox.getModel();
				defaultModel.removeAllElements();
				List<List<String>> intervalList = ParamManager.getInstance().getIntervalStandbyValue();
				if(intervalList != null){
					for(int index = 0; index < intervalList.size();index++){
						List<String> sublist =intervalList.get(index);
						if(sublist.size() > 0){
							NameDisplayName ndName = new NameDisplayName(sublist.get(0),(sublist.get(0)+"  "+sublist.get(1)));
							defaultModel.addElement(ndName);
						}
					}
				}
			}else{
				intervalComboBox.setEnabled(false);
			}
		}
	};

}
