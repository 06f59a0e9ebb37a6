/*
 * Builds a modal dialog for creating or editing one allowed-error record. A record holds a scope
 * (report or global), optional metric, attribute, department, currency, interval and date filters,
 * and a non-negative error value. The report picker drives the other three tree pickers: choosing
 * a report reloads the metric, attribute and department trees for that report's id, and having no
 * report means the id GlobalReport. populate fills the widgets from an existing record, checkValid
 * copies the widgets into the working ClientAllowError or throws with every problem found, and
 * update saves that working copy. update never reads the widgets itself, so checkValid must run
 * before it for edits to be kept.
 */
package com.galtanor.managereport.allowerror;

import bof.complexreport.base.GUIUtils;
import bof.complexreport.base.Inter;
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
import com.galtanor.managereport.metric.MetricManager;
import com.galtanor.managereport.metric.MetricTree;
import com.galtanor.managereport.reportparam.ReportBindingListManager;
import com.galtanor.managereport.resourcetree.ResourceTree;
import com.galtanor.managereport.util.DesignerCatalogElementType;
import com.galtanor.managereport.util.IJTreeSearchPanel;
import com.galtanor.managereport.util.JTextFieldLimit;
import com.galtanor.managereport.util.JTreeSearchPanel;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;

public class AllowErrorEditDialog extends BaseDialog {

	/**
	 * The four tree pickers are created in initComponents rather than here, because each one
	 * overrides methods that reach back into this dialog.
	 */
	private IJTreeSearchPanel report;
	private IJTreeSearchPanel metric;
	private IJTreeSearchPanel attribute;
	private IJTreeSearchPanel department;
	private JListComboBox currency = new JListComboBox();
	private JListComboBox interval = new JListComboBox();
	private JTextField time = new DateTimeTextField();
	private JTextField alErrorVale = new JTextField();
	private JButton clearRep = new ClearJButton();
	private JButton clearMetric = new ClearJButton();
	private JButton clearAttribute = new ClearJButton();
	private JButton clearDep = new ClearJButton();
	private JRadioButton glabelRb = new JRadioButton("全局");
	private JRadioButton reportRb = new JRadioButton("报表");
	private JButton resetButton = new JButton("重置");
	/**
	 * Working copy that checkValid writes into and update saves. For an edit, populate replaces it
	 * with a clone of the record passed in, so the caller's object is left alone until the save
	 * returns.
	 */
	private ClientAllowError allowError = new ClientAllowError();
	private AllowErrorDialog owner;

	/**
	 * Each tree starts out empty and is filled through refreshMetric, refreshAttribute or
	 * refreshDepartment with a report id, either a real catalog id or GlobalReport.
	 */
	private MetricTree metricTree =  new MetricTree("");
	private AttributeTree attributeTree = new AttributeTree("");
    private DepartmentTree departmentTree = new DepartmentTree();

	/**
	 * Chooses the constructor by owner type. A Frame gets the Frame constructor, and any other
	 * Window is cast to Dialog.
	 */
	public static AllowErrorEditDialog showWindow(Window window) {
		if (window instanceof Frame) {
			return new AllowErrorEditDialog((Frame) window);
		} else {
			return new AllowErrorEditDialog((Dialog) window);
		}
	}

	protected AllowErrorEditDialog(Frame frame) {
		super(frame);
		initComponents();
	}

	protected AllowErrorEditDialog(Dialog dialog) {
		super(dialog);
		initComponents();
	}

	/**
	 * Listeners are registered before report, metric, attribute and department are assigned
	 * further down. This works because the handlers only read those fields when a user clicks,
	 * after the constructor has finished.
	 */
	protected void initComponents() {
		resetButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				resetAction();
			}
		});

		// Choosing global only disables the report picker and leaves its selection in place, so
		// checkValid still stores that report's id and name with a GLOBAL type.
		glabelRb.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				report.setEnabled(false);
			}
		});

		reportRb.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				report.setEnabled(true);
			}
		});

		// Clearing the report sends all three dependent trees back to the GlobalReport lists, the
		// same id getCurrentReportId falls back to.
		clearRep.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				report.setSelectedItem(null);
				report.setText(" ");
				metricTree.refreshMetric("GlobalReport");
				attributeTree.refreshAttribute("GlobalReport");
                departmentTree.refreshDepartment("GlobalReport");
			}
		});

		clearMetric.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				metric.setSelectedItem(null);
				metric.setText(" ");
			}
		});

		clearAttribute.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				attribute.setSelectedItem(null);
				attribute.setText(" ");
			}
		});

		clearDep.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				department.setSelectedItem(null);
				department.setText(" ");
			}
		});

		// The content pane is cast to JPanel so it can take the border set near the end of this
		// method.
		JPanel defaultPane = (JPanel) getContentPane();
		defaultPane.setLayout(new BorderLayout());

		JPanel northPanel = new JPanel();
		JPanel labelPanel = new JPanel();
		JPanel textPanel = new JPanel();
		northPanel.setLayout(new BorderLayout());
		northPanel.setBorder(BorderFactory.createTitledBorder(""));
		northPanel.add(labelPanel, BorderLayout.WEST);
		northPanel.add(textPanel, BorderLayout.CENTER);
		defaultPane.add(northPanel, BorderLayout.NORTH);
		// Both grids have nine rows, and each label lines up with the widget added to textPanel at
		// the same position. The order of the two add sequences must stay in step.
		labelPanel.setLayout(new GridLayout(9, 1, 0, 5));
		textPanel.setLayout(new GridLayout(9, 1, 0, 5));
		labelPanel.add(new Label("报表 ", Label.RIGHT));
		labelPanel.add(new Label("指标 ", Label.RIGHT));
		labelPanel.add(new Label("属性 ", Label.RIGHT));
		labelPanel.add(new Label("机构 ", Label.RIGHT));
		labelPanel.add(new Label("币种 ", Label.RIGHT));
		labelPanel.add(new Label("频度 ", Label.RIGHT));
		labelPanel.add(new Label("时间 ", Label.RIGHT));
		labelPanel.add(new Label("类型 ", Label.RIGHT));
			labelPanel.add(new Label("误差值 ", Label.RIGHT));
		//添加类型
		JPanel    typePanel = new JPanel();
		typePanel.setLayout(new BoxLayout(typePanel,BoxLayout.X_AXIS));
		ButtonGroup bg= new ButtonGroup();
		typePanel.add(reportRb);
		typePanel.add(glabelRb);
		bg.add(reportRb);
		bg.add(glabelRb);
		reportRb.setSelected(true);

		// Limits the report tree to metric reports plus the folder-type nodes needed to browse
		// down to them. checkValid still rejects a selected catalog whose type is not
		// METRIC_REPORT.
		List<DesignerCatalogElementType> filter = new ArrayList<DesignerCatalogElementType>();
		filter.add(DesignerCatalogElementType.METRIC_REPORT);
		filter.add(DesignerCatalogElementType.DEFAULT_TREENODE);
		filter.add(DesignerCatalogElementType.SELF_TREENODE);

		ResourceTree resourceTree = new ResourceTree(textPanel, null, filter);
		report = new JTreeSearchPanel(resourceTree, false) {
			// Runs when a report is picked in its tree. It reloads the dependent trees for that
			// report and clears their current picks, because a metric, attribute or department
			// chosen under another report may not exist in the new lists.
			public void treeValueChanged() {
				Object obj = report.getSelectedItem();
                if (obj != null) {
                    DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) obj;
                    CatalogElement catalog = (CatalogElement) ((NameObject) treeNode.getUserObject()).getObject();
                    // A node whose wrapped catalog element is null leaves the other pickers and
                    // the currency list untouched.
                    if (catalog == null) {
                        return;
                    }
                    metricTree.refreshMetric(catalog.getId());
                    attributeTree.refreshAttribute(catalog.getId());
                    departmentTree.refreshDepartment(catalog.getId());
                    metric.setSelectedItem(null);
                    metric.setText(" ");
                    attribute.setSelectedItem(null);
                    attribute.setText(" ");
                    department.setSelectedItem(null);
                    department.setText(" ");
                    // Replaces the full currency list that populate loaded from the owner with
                    // only the currencies bound to this report.
                    currency.setListModel2(ReportBindingListManager.getInstance().getReportBindingList(catalog.getId()).getCurrencyBindingList());
                }

			}
		};

		// Each dependent picker asks for its report id through getCurrentReportId, so it always
		// follows the current report selection.
		metric = new JTreeSearchPanel(metricTree) {
			public String getReportId() {
				return getCurrentReportId();
			}
		};
		attribute = new JTreeSearchPanel(attributeTree) {
			public String getReportId() {
				return getCurrentReportId();
			}
		};
		department = new JTreeSearchPanel(departmentTree) {
            public String getReportId() {
                return getCurrentReportId();
            }
        };
		textPanel.add(addClearBut((JTreeSearchPanel) report, clearRep));
		textPanel.add(addClearBut((JTreeSearchPanel) metric, clearMetric));
		textPanel.add(addClearBut((JTreeSearchPanel) attribute, clearAttribute));
		textPanel.add(addClearBut((JTreeSearchPanel) department, clearDep));
		textPanel.add(currency);
		textPanel.add(interval);
		textPanel.add(time);
		textPanel.add(typePanel);
			textPanel.add(alErrorVale);
		// The date field and the error-value field both use a JTextFieldLimit document built with
		// 15.
		time.setToolTipText("格式为:yyyy-MM-dd");
		time.setDocument(new JTextFieldLimit(15));
		// The pattern \d*\.?\d* lets partial input such as "12." through while typing.
		// checkValid's stricter pattern later rejects it.
		JTextFieldLimit tmp=new JTextFieldLimit(15);
		tmp.setAllowRegExp("\\d*\\.?\\d*");
		alErrorVale.setDocument(tmp);

		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		defaultPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		setTitle("新建误差");
		setSize(400, 330);
		setModal(true);
		GUIUtils.centerWindow(this);
	}

	public JPanel addClearBut(JComponent comp, JButton clear) {
		JPanel pane = new JPanel();
		pane.setLayout(new BorderLayout());
		pane.add(comp, BorderLayout.CENTER);
		pane.add(clear, BorderLayout.EAST);
		return pane;
	}

	/**
	 * Must be called after construction and before the dialog is used. It sets owner and loads the
	 * interval and currency lists in both cases. With a null record the dialog stays in "new"
	 * mode, and only the admin rules in refreshButton are applied.
	 */
	public void populate(AllowErrorDialog errorDialog,ClientAllowError allowErrorDS) {
		owner=errorDialog;
		java.util.List<List<String>> interlist=owner.getIntervalList();
		interval.setListModel(interlist);
        java.util.List<List<String>> currencylist=owner.getCurrencyList();
        currency.setListModel(currencylist);
		if (allowErrorDS == null) {
			refreshButton();
			return;
		} else {
			setTitle("编辑误差");
			// If cloning fails, the dialog edits the caller's record directly.
			try {
				allowError = (ClientAllowError)allowErrorDS.clone();
			} catch (CloneNotSupportedException e) {
				allowError = allowErrorDS;
				e.printStackTrace();
			}
			// These lookups are for display text only. The selected tree nodes built below carry
			// only ids.
			Metric metricO = MetricManager.getInstance().searchMetricByCode(allowErrorDS.getMetric());
			Attribute attributeO = MetricManager.getInstance().searchAttributeByCode(allowErrorDS.getAttribute());
			String retportName =  AllowErrorClientManager.getInstance().getReportNameById(allowErrorDS.getReportid());

			NameObject nameObject;
			DefaultMutableTreeNode tmpChildTreeNode;
			CatalogElement catalogObj  = new CatalogElement();
			catalogObj.setId(allowErrorDS.getReportid());
			catalogObj.setName(allowErrorDS.getReportname());
			catalogObj.setType(DesignerCatalogElementType.METRIC_REPORT.name());
            nameObject = new NameObject(catalogObj.getId(), catalogObj.getName(), catalogObj);
            tmpChildTreeNode = new DefaultMutableTreeNode(nameObject);
			report.setSelectedItem(tmpChildTreeNode);
			report.setText(retportName);


			Metric metricObj  = new Metric();
			metricObj.setId(allowErrorDS.getMetric());
            nameObject = new NameObject(allowErrorDS.getMetric(), allowErrorDS.getMetric(), metricObj);
            tmpChildTreeNode = new DefaultMutableTreeNode(nameObject);
			metric.setSelectedItem(tmpChildTreeNode);
			// Shows the code followed by the looked-up name when one is found. For example, code
			// M01 with name Revenue shows "M01 Revenue", and an unknown M01 shows just "M01". An
			// empty code shows a single space, matching the clear buttons.
			metric.setText(StringUtil.isNullOrEmpty(allowErrorDS.getMetric())?" ":allowErrorDS.getMetric()+(metricO!=null?(" " + metricO.getName()):""));

			Attribute attrObj  = new Attribute();
			attrObj.setId(allowErrorDS.getAttribute());
            nameObject = new NameObject(allowErrorDS.getAttribute(), allowErrorDS.getAttribute(), attrObj);
            tmpChildTreeNode = new DefaultMutableTreeNode(nameObject);
			attribute.setSelectedItem(tmpChildTreeNode);
			attribute.setText(StringUtil.isNullOrEmpty(allowErrorDS.getAttribute())?" ":allowErrorDS.getAttribute()+(attributeO!=null?(" " + attributeO.getName()):""));

			Department depObj  = new Department();
			depObj.setId(allowErrorDS.getDepartment());
            nameObject = new NameObject(allowErrorDS.getDepartment(), allowErrorDS.getDepartment(), depObj);
            tmpChildTreeNode = new DefaultMutableTreeNode(nameObject);
			department.setSelectedItem(tmpChildTreeNode);
			department.setText(StringUtil.isNullOrEmpty(allowErrorDS.getDepartment())?" ":allowErrorDS.getDepartment());
			currency.setByKey(allowErrorDS.getCurrency());
			interval.setByKey(allowErrorDS.getInterval());
			if(allowErrorDS.getTime()!=null){
				time.setText((new SimpleDateFormat("yyyy-MM-dd")).format(allowErrorDS.getTime()));
			}
			// The many optional # digits print the value without grouping or trailing zeros. For
			// example, 3.0 shows as "3" and 1.25 as "1.25".
			alErrorVale.setText(new DecimalFormat("################.################").format(allowErrorDS.getAllowerror())+"");
			AllowErrorType  type = allowErrorDS.getType();
			if(type == null){
			}else{
				switch(type){
					case REPORT:
						reportRb.setSelected(true);
						glabelRb.setSelected(false);
						break;
					case GLOBAL:
						reportRb.setSelected(false);
						glabelRb.setSelected(true);
						report.setEnabled(false);
						break;
					default:
				}
			}


			// Loads the dependent trees for the saved report. Without this they would keep the
			// lists built with an empty string at field setup.
			if (!StringUtil.isNullOrEmpty(allowErrorDS.getReportid())) {
				metricTree.refreshMetric(allowErrorDS.getReportid());
				attributeTree.refreshAttribute(allowErrorDS.getReportid());
				departmentTree.refreshDepartment(allowErrorDS.getReportid());
			}

			refreshButton();
		}

	}


	/**
	 * Saves the working copy through AllowErrorClientManager and passes the returned record to the
	 * owner dialog, when populate has set one.
	 */
	public ClientAllowError update() {
		ClientAllowError retval =  AllowErrorClientManager.getInstance().saveAllowError(allowError);
		if (owner != null) {
			owner.populate(retval);
		}
		return retval;
	}

	/**
	 * okButton and cancelButton are inherited fields assigned here. Because initComponents builds
	 * this pane in the constructor, okButton exists before refreshButton runs from populate.
	 */
	protected JPanel createControlButtonPane() {
		JPanel controlPane = new JPanel();
		controlPane.setLayout(new BorderLayout());

		JPanel buttonsPane = new JPanel();
		controlPane.add(buttonsPane, BorderLayout.EAST);
		buttonsPane.setLayout(new GridLayout(1, 3, 4, 0));
		okButton = new JButton(Inter.getLocText("OK"));
		okButton.setMnemonic('O');
		buttonsPane.add(okButton);
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				doOK();
			}
		});

		buttonsPane.add(resetButton);

		cancelButton = new JButton(Inter.getLocText("Cancel"));
		cancelButton.setMnemonic('C');
		buttonsPane.add(cancelButton);
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				doCancel();
			}
		});

		// Enter in the dialog triggers OK.
		getRootPane().setDefaultButton(okButton);

		return controlPane;
	}

	/**
	 * Returns the widgets to new-record defaults: report scope, report picker enabled and
	 * dependent trees on GlobalReport. It does not touch the working record or the title;
	 * checkValid overwrites the record's fields on the next OK.
	 */
	public void resetAction() {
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
		reportRb.setSelected(true);
		report.setEnabled(true);
		alErrorVale.setText("");
		metricTree.refreshMetric("GlobalReport");
		attributeTree.refreshAttribute("GlobalReport");
        departmentTree.refreshDepartment("GlobalReport");
	}

	/**
	 * Copies every widget into the working record first and only then validates. Problems are
	 * gathered as newline-ended messages and thrown together as one RuntimeException, so the
	 * record may already hold partly updated values when it throws.
	 */
	public void checkValid() {
		String reportidval = null;
		String reportnameval = null;
		String metricval = null;
		String attributeval = null;
		String departmentval = null;
		Object obj = report.getSelectedItem();
		CatalogElement catalog = null;
		if (obj != null){
			DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) obj;
			catalog = (CatalogElement)((NameObject) treeNode.getUserObject()).getObject();
			if (catalog != null) {
				reportidval = catalog.getId();
				reportnameval = StringUtil.isNullOrEmpty(catalog.getAlias())?catalog.getName():catalog.getAlias();
			}
		}
		obj = metric.getSelectedItem();
		if (obj != null){
			DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) obj;
			Metric metric = (Metric)((NameObject) treeNode.getUserObject()).getObject();
			metricval = metric.getId();
		}
		obj = attribute.getSelectedItem();
		if (obj != null){
			DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) obj;
			Attribute attribute = (Attribute)((NameObject) treeNode.getUserObject()).getObject();
			attributeval = attribute.getId();
		}
		obj = department.getSelectedItem();
		if (obj != null){
			DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) obj;
			Department department = (Department)((NameObject) treeNode.getUserObject()).getObject();
			departmentval = department.getId();
		}
		allowError.setReportid(reportidval);
		allowError.setReportname(reportnameval);
		allowError.setMetric(metricval);
		allowError.setAttribute(attributeval);
		allowError.setCurrency(currency.getSeleteKey());
		allowError.setInterval(interval.getSeleteKey());
		allowError.setDepartment(departmentval);
		// First pass at the date is lenient, and any text that fails to parse, including empty
		// text, stores null. Non-empty text is checked strictly further down.
		try {
			allowError.setTime((new SimpleDateFormat("yyyy-MM-dd")).parse(time.getText()));
		} catch (ParseException e) {
			allowError.setTime(null);
		}
		if(reportRb.isSelected()){
			allowError.setType(AllowErrorType.REPORT);
		}else{
			allowError.setType(AllowErrorType.GLOBAL);
		}

		String errorMsg = "";
		if(catalog!=null && !catalog.getType().equals(DesignerCatalogElementType.METRIC_REPORT.name())){
			errorMsg +=  "报表项请选择指标报表!\n";
		}

		// Three separate outcomes: empty text, text that is not a plain unsigned decimal, or a
		// parsed value below zero. The allowed error is stored only when all checks pass.
		if (StringUtil.isNullOrEmpty(alErrorVale.getText())) {
			errorMsg +=  "误差值不能为空!\n";
		} else if (!alErrorVale.getText().matches("\\d*(\\.?\\d+)?")) {
			errorMsg +=  "误差值应该为数字!\n";
		} else {
			try {
				double val =  Double.parseDouble(alErrorVale.getText());
				if (val < 0) {
					errorMsg +=  "误差值不能为负数!\n";
				} else {
					allowError.setAllowerror(val);
				}
			} catch (NumberFormatException e) {
				errorMsg += e.getMessage()+"\n";
			}
		}

		// Strict parsing is combined with a round trip. Text that parses but does not reformat to
		// the same string is rejected; for example, a month typed as 5 instead of 05 comes back
		// with a leading zero, so the strings differ.
		if(!StringUtil.isNullOrEmpty(time.getText())){
			try {
				SimpleDateFormat simpleDate=new SimpleDateFormat("yyyy-MM-dd");
				simpleDate.setLenient(false);

				Date date1 = simpleDate.parse(time.getText());
				String vat = simpleDate.format(date1);
				if(!vat.equals(time.getText())){
					errorMsg +=  "时间格式不正确!格式应为:yyyy-MM-dd\n";
				}else{
					allowError.setTime((new SimpleDateFormat("yyyy-MM-dd")).parse(time.getText()));
				}

			} catch (ParseException e) {
				errorMsg +=  "时间格式不正确!格式应为:yyyy-MM-dd\n";
				allowError.setTime(null);
			}
		}

		// At least one narrowing field must be set. The date counts only if it survived parsing,
		// so an unparseable date alone also triggers this message.
		if(StringUtil.isNullOrEmpty(allowError.getMetric()) && StringUtil.isNullOrEmpty(allowError.getAttribute())
				 && StringUtil.isNullOrEmpty(allowError.getDepartment())&& StringUtil.isNullOrEmpty(allowError.getCurrency())
				 && StringUtil.isNullOrEmpty(allowError.getInterval())&& (allowError.getTime()==null)){
			errorMsg +=  "指标、属性、机构、币种、频度、时间不能同时都为空!\n";
		}

		// Report scope needs a report. Global scope may keep or omit one.
		if(reportRb.isSelected() && StringUtil.isNullOrEmpty(allowError.getReportid())){
			errorMsg +=  "类型为报表,报表项不能为空!\n";
		}

		// Drops the final newline so the message ends on its last line of text.
		if (!StringUtil.isNullOrEmpty(errorMsg)) {
			throw new RuntimeException(errorMsg.substring(0, errorMsg.length() - 1));
		}

	}


	public boolean isAmin() {
		return AllowErrorClientManager.getInstance().isCurrentUserAdmin();
	}

	/**
	 * Non-admin users cannot change the scope. They also cannot confirm a record whose working
	 * copy is already GLOBAL, which for a new record never happens because its type is still unset
	 * here.
	 */
	public void refreshButton() {
		if (!isAmin()) {
			glabelRb.setEnabled(false);
			reportRb.setEnabled(false);
		}
		if (!isAmin() && allowError.getType() == AllowErrorType.GLOBAL) {
			okButton.setEnabled(false);
		}
	}

	/**
	 * Returns the selected catalog's id, or GlobalReport when nothing is selected or the node
	 * holds no catalog element.
	 */
	public String getCurrentReportId() {
		Object obj = report.getSelectedItem();
		String	reportid = "GlobalReport";
		if (obj != null){
			DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) obj;
			CatalogElement catalog = (CatalogElement)((NameObject) treeNode.getUserObject()).getObject();
			if (catalog != null) {
				reportid = catalog.getId();
			}

		}

		return reportid;
	}

}
