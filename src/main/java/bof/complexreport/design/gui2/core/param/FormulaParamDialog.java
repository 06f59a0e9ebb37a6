/*
 * A modal dialog for editing the arguments of a report formula call: report, metric, attribute,
 * department, currency, interval and time. populate or populateRule parses an existing call string
 * into a FormulaParamObject. populateByParam then writes that object into the read-only value
 * fields, selects a report node and calls loadParams, which refills the choice lists from that
 * report's bindings. The user changes values by clicking a report in the tree or double-clicking
 * list items. update reads the fields back into a new FormulaParamObject, and checkValid rejects a
 * bad time or a missing metric or attribute. The funcName and cycle fields carry parsed values
 * from the populate methods through to update and checkValid.
 */
package bof.complexreport.design.gui2.core.param;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.GUIUtils;
import bof.complexreport.base.core.NameObject;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.utils.ExpandMutableTreeNode;
import bof.complexreport.dialog.BaseDialog;
import bof.sdk.catalog.CatalogElement;
import bof.util.StringUtil;

import com.galtanor.managereport.FreeReportConnector;
import com.galtanor.managereport.allowerror.ClearJButton;
import com.galtanor.managereport.metric.Attribute;
import com.galtanor.managereport.metric.ClientInterval;
import com.galtanor.managereport.metric.Metric;
import com.galtanor.managereport.metric.MetricManager;
import com.galtanor.managereport.reportparam.ParamManager;
import com.galtanor.managereport.reportparam.ParamNameObject;
import com.galtanor.managereport.reportparam.ReportBindingList;
import com.galtanor.managereport.resourcetree.ResourceTree;
import com.galtanor.managereport.resourcetree.ResourceTreeCellRenderer;
import com.galtanor.managereport.rule.FilteringJList;
import com.galtanor.managereport.util.DesignerCatalogElementType;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * Each constructor builds the whole component tree before returning, so every field used by
 * populate, update and loadParams is assigned before a caller can reach them.
 */
public class FormulaParamDialog extends BaseDialog {

	/**
	 * Its selection, not reportText, decides the report name in update whenever a node is
	 * selected.
	 */
	private ResourceTree reportTree;
	private JSplitPane splitPane1;
	private JSplitPane splitPane2;
	private JSplitPane splitPane3;
	private JSplitPane splitPane4;
	private JSplitPane splitPane5;
	/**
	 * Outermost of six nested horizontal splits; each split adds one column to the right of the
	 * ones before it, giving seven columns in all.
	 */
	private JSplitPane mainSplit;
	/**
	 * Shared left-click handler for reportTree; it must be assigned before createReportPane
	 * attaches it to the tree.
	 */
	private MouseListener applyTextMouseListener;
	private DefaultTreeCellRenderer applyTreeCellRenderer;
	private DefaultListModel paramListModel;
	private FilteringJList attributeList;
	private FilteringJList metricList;
	private FilteringJList intervalList;
	private FilteringJList departmentList;
	private FilteringJList currencyList;
	private FilteringJList extendTimeList;
	private JTextField reportText = new JTextField();
	private JTextField attributeText = new JTextField();
	private JTextField metricText = new JTextField();
	private JTextField intervalText = new JTextField();
	private JTextField departmentText = new JTextField();
	private JTextField currencyText = new JTextField();
	/**
	 * The time field's tooltip is a fixed hint rather than the code plus name that the other value
	 * fields show.
	 */
	private JTextField timeText = new DateTimeTextField();
	/**
	 * Fixed node named CurrentReport; populateByParam selects it when no report name is given, and
	 * update treats it as no report name.
	 */
	private ExpandMutableTreeNode tmpChildTreeNode;
	/**
	 * Fixed node named GlobalReport; populateByParam selects it only when the report name is
	 * exactly GlobalReport.
	 */
	private ExpandMutableTreeNode globalReportTreeNode;
	private ParamListCellRenderer myListCellRenderer = new ParamListCellRenderer();
	/**
	 * Replaced on every loadParams call with the bindings of the chosen report.
	 */
	private ReportBindingList reportBindingList = null;
	/**
	 * Set by populate or populateRule from the text before the first parenthesis; update returns
	 * it, and checkValid uses it to decide whether metric and attribute are required.
	 */
	private String funcName = null; // 函数名称
	/**
	 * Set only by populateRule when the call string splits into exactly six pieces; update copies
	 * it unchanged into the result.
	 */
	private String cycle = null;

	/**
	 * Picks the constructor by owner type; any owner that is not a Frame is cast to Dialog, so a
	 * Window of another kind raises ClassCastException. The dialog is returned fully built but is
	 * not made visible here.
	 */
	public static FormulaParamDialog showWindow(Window window) {
		if (window instanceof Frame)
			return new FormulaParamDialog((Frame) window);
		else
			return new FormulaParamDialog((Dialog) window);
	}

	protected FormulaParamDialog(Frame frame) {
		super(frame);
		initComponents();
	}

	protected FormulaParamDialog(Dialog dialog) {
		super(dialog);
		initComponents();
	}

	@Override
	public void initComponents() {
		DesignerFrame frame = DesignerContext.getDesignerFrame();
		frame.getMetricReportPane();

		// Left clicks on the report tree reload the choice lists for the selected node; single and
		// double clicks behave alike because the click count is not checked.
		applyTextMouseListener = new MouseAdapter() {

			// Maps the node to a report id. The two fixed nodes pass their own names. A catalog
			// element of the metric-report type passes its id and also shows its alias in
			// reportText. Folders and other types give an empty id, so loadParams is skipped and
			// the lists keep their current contents.
			public void load(DefaultMutableTreeNode selectedTreeNode) {
				Object userObject = selectedTreeNode.getUserObject();
				if (userObject != null && userObject instanceof NameObject) {
					Object dataObject = ((NameObject) userObject).getObject();
					String reportid = "";
					if (((NameObject) userObject).getName().equals("CurrentReport")) {
						reportid = "CurrentReport";
					} else if (((NameObject) userObject).getName().equals("GlobalReport")) {
						reportid = "GlobalReport";
					} else if (dataObject != null && dataObject instanceof CatalogElement
							&& ((CatalogElement) dataObject).getType().equals(DesignerCatalogElementType.METRIC_REPORT.name())) {
						CatalogElement ce = (CatalogElement) dataObject;
						reportid = ce.getId();
						reportText.setText(ce.getAlias());
					}
					if (!StringUtil.isNullOrEmpty(reportid)) {
						loadParams(reportid);
					}
				}
			}

			public void mouseClicked(MouseEvent evt) {
				if (SwingUtilities.isLeftMouseButton(evt)) {
					Object source = evt.getSource();
					if (source instanceof ResourceTree) {
						ResourceTree tree = (ResourceTree) source;
						// The selection is read rather than the clicked point, so a click on empty
						// space acts on whatever node is still selected.
						TreePath selectedTreePath = tree.getSelectionPath();
						if (selectedTreePath != null) {
							DefaultMutableTreeNode selectedTreeNode = (DefaultMutableTreeNode) selectedTreePath.getLastPathComponent();
							load(selectedTreeNode);
						}
					}
				}
			}
		};

		// Assigned before createReportPane runs, since that method installs it on the tree.
		applyTreeCellRenderer = new ResourceTreeCellRenderer();
		super.initComponents();
		// The cast relies on the base dialog's content pane being a JPanel; it is then given a
		// fresh BorderLayout and filled from scratch.
		JPanel defaultPane = (JPanel) getContentPane();
		defaultPane.setLayout(new BorderLayout());
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());
		mainPanel.setBorder(BorderFactory.createEmptyBorder(3, 3, 5, 3));
		JPanel reportPane = new JPanel();
		JPanel metricPane = new JPanel();
		JPanel atrributePane = new JPanel();
		JPanel depPane = new JPanel();
		JPanel currencyPane = new JPanel();
		JPanel timePane = new JPanel();
		JPanel intervalPane = new JPanel();
		// splitPane1 must exist before createReportPane is called, because that method hands it to
		// the ResourceTree constructor; creating it later would pass null.
		splitPane1 = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, reportPane, metricPane);
		splitPane1.setBorder(BorderFactory.createEmptyBorder());
		splitPane2 = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, splitPane1, atrributePane);
		splitPane2.setBorder(BorderFactory.createEmptyBorder());
		splitPane3 = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, splitPane2, depPane);
		splitPane3.setBorder(BorderFactory.createEmptyBorder());
		splitPane4 = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, splitPane3, currencyPane);
		splitPane4.setBorder(BorderFactory.createEmptyBorder());
		splitPane5 = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, splitPane4, intervalPane);
		splitPane5.setBorder(BorderFactory.createEmptyBorder());
		mainSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, splitPane5, timePane);
		reportPane.setLayout(new BorderLayout());
		reportPane.add(createReportPane());
		metricPane.setLayout(new BorderLayout());
		metricPane.add(createMetricPane());
		atrributePane.setLayout(new BorderLayout());
		atrributePane.add(createAttrPane());
		depPane.setLayout(new BorderLayout());
		depPane.add(createDepPane());
		currencyPane.setLayout(new BorderLayout());
		currencyPane.add(createCurrencyPane());
		intervalPane.setLayout(new BorderLayout());
		intervalPane.add(createIntervalPane());
		timePane.setLayout(new BorderLayout());
		timePane.add(createTimePane());
		// Dividers are pixel offsets from the left edge of each split, 110 apart, so nested splits
		// line up at 110, 220 and onward to 660. The first six columns start about 110 pixels
		// wide, and the time column gets the rest of the 800-pixel window, roughly 140 pixels
		// minus borders.
		splitPane1.setDividerLocation(110);
		splitPane2.setDividerLocation(220);
		splitPane3.setDividerLocation(330);
		splitPane4.setDividerLocation(440);
		splitPane5.setDividerLocation(550);
		mainSplit.setDividerLocation(660);
		mainPanel.add(mainSplit, BorderLayout.CENTER);
		defaultPane.add(mainPanel, BorderLayout.CENTER);
		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		this.setTitle("公式参数");
		this.setSize(800, 450);
		// Modal, so a caller that shows the dialog is blocked until it closes and can then read
		// the result.
		this.setModal(true);
		GUIUtils.centerWindow(this);
	}

	/**
	 * The filter limits the tree to metric reports and the default and custom folder node types.
	 * The two fixed nodes are appended under the hidden root after whatever the tree already
	 * holds.
	 */
	private JPanel createReportPane() {
		List<DesignerCatalogElementType> filter = new ArrayList<DesignerCatalogElementType>();
		filter.add(DesignerCatalogElementType.METRIC_REPORT);
		filter.add(DesignerCatalogElementType.DEFAULT_TREENODE);
		filter.add(DesignerCatalogElementType.SELF_TREENODE);
		reportTree = new ResourceTree(splitPane1, null, filter);
		ExpandMutableTreeNode rootNode = reportTree.getRoot();
		// The name CurrentReport is the key matched by the click handler, populateByParam and
		// update; the display label is separate, so changing the label does not change behaviour.
		NameObject nameObject = new NameObject("CurrentReport", "当前报表", null);
		tmpChildTreeNode = new ExpandMutableTreeNode(nameObject);
		rootNode.add(tmpChildTreeNode);
		NameObject globalReportNameObject = new NameObject("GlobalReport", "全局报表", null);
		globalReportTreeNode = new ExpandMutableTreeNode(globalReportNameObject);
		rootNode.add(globalReportTreeNode);
		// Refreshes the tree after nodes were added directly to its root.
		reportTree.updateUI();
		JScrollPane reportTreeScrollPane = new JScrollPane(reportTree);
		reportTree.setRootVisible(false);
		reportTree.setShowsRootHandles(true);
		reportTree.addMouseListener(applyTextMouseListener);
		reportTree.setCellRenderer(applyTreeCellRenderer);
		JPanel reportPane = new JPanel();
		JPanel reportPane2 = new JPanel();
		reportPane.setLayout(new BorderLayout(0, 2));
		reportPane2.setLayout(new BorderLayout(0, 2));
		// Display only: it shows a report alias after a tree click and the parsed name after
		// populate.
		reportText.setEditable(false);
		reportPane.add(reportText, BorderLayout.NORTH);
		reportPane.add(reportTreeScrollPane, BorderLayout.CENTER);
		reportPane2.add(new JLabel("选择报表:"), BorderLayout.NORTH);
		reportPane2.add(reportPane, BorderLayout.CENTER);
		return reportPane2;
	}

	/**
	 * Each list column wires three things together: the FilteringJList, a separate filter field
	 * passed to installJTextField, and the value field passed to setValText that shows the chosen
	 * code.
	 */
	private JPanel createMetricPane() {
		metricList = new FilteringJList();
		metricList.setCellRenderer(myListCellRenderer);
		JTextField text = new JTextField();
		metricList.installJTextField(text);
		metricList.setValText(metricText);
		metricList.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				// A double-click copies the selected item's code into the display field. It
				// does nothing when no item is selected.
				if (evt.getClickCount() >= 2 && metricList.getSelectedValue() != null) {
					// 选中节点
					metricText.setText(((NameObject) metricList.getSelectedValue()).getName()); // 显示
					if (!StringUtil.isNullOrEmpty(metricText.getText())) {
						metricText.setToolTipText(metricText.getText() + " " + ((NameObject) metricList.getSelectedValue()).getDisplayName()); // 动态提示
					} else {
						metricText.setToolTipText("");
					}
				}
			}
		});
		JScrollPane metricScrollPane = new JScrollPane(metricList);
		JPanel metricPane = createNamePane("指标:", createFilterListPane(metricText, text, metricScrollPane));
		return metricPane;
	}

	/**
	 * Same structure as the metric column; a double-click puts the attribute code in
	 * attributeText, and the code plus display name in its tooltip.
	 */
	private JPanel createAttrPane() {
		attributeList = new FilteringJList();
		attributeList.setCellRenderer(myListCellRenderer);
		JTextField filterText = new JTextField();
		attributeList.installJTextField(filterText);
		attributeList.setValText(attributeText);
		attributeList.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				if (evt.getClickCount() >= 2 && attributeList.getSelectedValue() != null) {
					// 选中节点
					attributeText.setText(((NameObject) attributeList.getSelectedValue()).getName()); // 显示
					if (!StringUtil.isNullOrEmpty(attributeText.getText())) {
						attributeText.setToolTipText(attributeText.getText() + " " + ((NameObject) attributeList.getSelectedValue()).getDisplayName()); // 动态提示
					} else {
						attributeText.setToolTipText("");
					}
				}
			}
		});
		JScrollPane attributeScrollPane = new JScrollPane(attributeList);
		JPanel attrPane = createNamePane("属性:", createFilterListPane(attributeText, filterText, attributeScrollPane));
		return attrPane;
	}

	/**
	 * Stacks a label above any component with a two-pixel gap; every column is wrapped this way.
	 */
	public JPanel createNamePane(String name, JComponent comp) {
		JPanel namePane = new JPanel();
		namePane.setLayout(new BorderLayout(0, 2));
		namePane.add(new JLabel(name), BorderLayout.NORTH);
		namePane.add(comp, BorderLayout.CENTER);
		return namePane;
	}

	/**
	 * Builds the column body: the value field with a clear button on top, the list in the middle,
	 * and a search icon beside the filter field at the bottom. showcomp is final so the button's
	 * anonymous listener can capture it.
	 */
	private JPanel createFilterListPane(final JComponent showcomp, JComponent filtercomp, JComponent comp) {
		JPanel filterPane = new JPanel();
		JPanel northPane = new JPanel();
		northPane.setLayout(new BorderLayout());
		northPane.add(showcomp, BorderLayout.CENTER);
		ClearJButton clear = new ClearJButton();
		clear.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Only text fields are cleared, and every caller here passes one. Clearing also
				// drops the tooltip so it no longer names the removed code.
				if (showcomp instanceof JTextField) {
					((JTextField) showcomp).setText("");
					((JTextField) showcomp).setToolTipText("");
				}
			}
		});
		northPane.add(clear, BorderLayout.EAST);
		filterPane.setLayout(new BorderLayout(0, 2));
		filterPane.add(northPane, BorderLayout.NORTH);
		filterPane.add(comp, BorderLayout.CENTER);
		JPanel fPane = new JPanel(new BorderLayout(0, 2));
		JLabel image = new JLabel();
		// The icon is read once per call, so once for each column.
		Icon icon = BaseUtils.readIcon("/bof/complexreport/design/images/m_file/search.png");
		image.setIcon(icon);
		image.setToolTipText("请输入过滤条件");
		fPane.add(image, BorderLayout.WEST);
		fPane.add(filtercomp, BorderLayout.CENTER);
		filterPane.add(fPane, BorderLayout.SOUTH);
		return filterPane;
	}

	/**
	 * Department column; its items come only from loadParams, from the chosen report's department
	 * bindings.
	 */
	private JPanel createDepPane() {
		departmentList = new FilteringJList();
		departmentList.setCellRenderer(myListCellRenderer);
		JTextField filterText = new JTextField();
		departmentList.installJTextField(filterText);
		departmentList.setValText(departmentText);
		departmentList.removeAll();
		departmentList.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				if (evt.getClickCount() >= 2 && departmentList.getSelectedValue() != null) {
					// 选中节点
					departmentText.setText(((NameObject) departmentList.getSelectedValue()).getName()); // 显示
					if (!StringUtil.isNullOrEmpty(departmentText.getText())) {
						departmentText.setToolTipText(departmentText.getText() + " " + ((NameObject) departmentList.getSelectedValue()).getDisplayName()); // 动态提示
					} else {
						departmentText.setToolTipText("");
					}
				}
			}
		});
		JScrollPane pane = new JScrollPane(departmentList);
		JPanel attrPane = createNamePane("机构:", createFilterListPane(departmentText, filterText, pane));
		return attrPane;
	}

	/**
	 * Currency column, filled by loadParams from the currency bindings; its double-click behaviour
	 * matches the metric column.
	 */
	private JPanel createCurrencyPane() {
		currencyList = new FilteringJList();
		currencyList.setCellRenderer(myListCellRenderer);
		JTextField filterText = new JTextField();
		currencyList.installJTextField(filterText);
		currencyList.setValText(currencyText);
		currencyList.removeAll();
		currencyList.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				if (evt.getClickCount() >= 2 && currencyList.getSelectedValue() != null) {
					// 选中节点
					currencyText.setText(((NameObject) currencyList.getSelectedValue()).getName()); // 显示
					if (!StringUtil.isNullOrEmpty(currencyText.getText())) {
						currencyText.setToolTipText(currencyText.getText() + " " + ((NameObject) currencyList.getSelectedValue()).getDisplayName()); // 动态提示
					} else {
						currencyText.setToolTipText("");
					}
				}
			}
		});
		JScrollPane pane = new JScrollPane(currencyList);
		JPanel attrPane = createNamePane("币种:", createFilterListPane(currencyText, filterText, pane));
		return attrPane;
	}

	/**
	 * Interval column. Unlike the others its items are ClientInterval objects, so the handler
	 * reads getName and getAlias instead of the NameObject accessors.
	 */
	private JPanel createIntervalPane() {
		intervalList = new FilteringJList();
		intervalList.setCellRenderer(myListCellRenderer);
		JTextField filterText = new JTextField();
		intervalList.installJTextField(filterText);
		intervalList.setValText(intervalText);
		intervalList.removeAll();
		intervalList.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				if (evt.getClickCount() >= 2 && intervalList.getSelectedValue() != null) {
					// 选中节点
					intervalText.setText(((ClientInterval) intervalList.getSelectedValue()).getName()); // 显示
					if (!StringUtil.isNullOrEmpty(intervalText.getText())) {
						intervalText.setToolTipText(intervalText.getText() + " " + ((ClientInterval) intervalList.getSelectedValue()).getAlias()); // 动态提示
					} else {
						intervalText.setToolTipText("");
					}
				}
			}
		});
		// Intervals are fetched once while the dialog is built. loadParams never clears or refills
		// this list, so it stays the same for every report. A null result leaves the list empty.
		List<ClientInterval> list = FreeReportConnector.getInstance().remoteInvokeReturnList("ManageReportService", "getAllInterval", new Object[0],
				ClientInterval.class);
		if (list != null) {
			for (ClientInterval interval : list) {
				intervalList.addElement(interval);
			}
		}
		JScrollPane pane = new JScrollPane(intervalList);
		JPanel attrPane = createNamePane("频度:", createFilterListPane(intervalText, filterText, pane));
		return attrPane;
	}

	/**
	 * Time column, filled by loadParams from the extended-time bindings; a double-click copies
	 * only the item's name and leaves the fixed tooltip set below.
	 */
	private JPanel createTimePane() {
		extendTimeList = new FilteringJList();
		extendTimeList.setCellRenderer(myListCellRenderer);
		JTextField filterText = new JTextField();
		extendTimeList.installJTextField(filterText);
		extendTimeList.setValText(timeText);
		extendTimeList.removeAll();
		extendTimeList.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				if (evt.getClickCount() >= 2 && extendTimeList.getSelectedValue() != null) {
					// 选中节点
					timeText.setText(((NameObject) extendTimeList.getSelectedValue()).getName()); // 显示
				}
			}
		});
		timeText.setToolTipText("点击可选择时间");
		JScrollPane pane = new JScrollPane(extendTimeList);
		JPanel attrPane = createNamePane("时间:", createFilterListPane(timeText, filterText, pane));
		return attrPane;
	}

	/**
	 * Parses the quoted seven-argument form. If splitting on commas does not give exactly seven
	 * pieces, no value is set, but the fields are still overwritten from the empty object and the
	 * tree is still updated. A comma inside a quoted value changes the count and so drops every
	 * value.
	 */
	public void populate(String selectStr) {
		if (StringUtil.isNullOrEmpty(selectStr)) {
			return;
		}
		// The text before the first parenthesis becomes funcName; with no parenthesis, funcName
		// keeps any earlier value.
		if (selectStr.indexOf("(") != -1) {
			funcName = selectStr.substring(0, selectStr.indexOf("("));
		}
		FormulaParamObject paramObj = new FormulaParamObject();
		String[] paramArray = selectStr.split(",");
		Pattern pattern = Pattern.compile("\"(.*)\"");
		// Pieces map in order to report, metric, attribute, department, currency, time and
		// interval. The pattern matches greedily from the first to the last quote in a piece.
		// Example: GETCELLVALUE("R1","M1","A1","D1","C1","DAY[1]","I1") gives piece 0
		// GETCELLVALUE("R1", read as R1, and piece 6 "I1"), read as I1. An unquoted piece sets
		// nothing.
		if (paramArray.length == 7) {
			Matcher matcher = pattern.matcher(paramArray[0]);
			if (matcher.find()) {
				paramObj.setReportname(matcher.group(1));
			}
			matcher = pattern.matcher(paramArray[1]);
			if (matcher.find()) {
				paramObj.setMetric(matcher.group(1));
			}
			matcher = pattern.matcher(paramArray[2]);
			if (matcher.find()) {
				paramObj.setAttribute(matcher.group(1));
			}
			matcher = pattern.matcher(paramArray[3]);
			if (matcher.find()) {
				paramObj.setDepartment(matcher.group(1));
			}
			matcher = pattern.matcher(paramArray[4]);
			if (matcher.find()) {
				paramObj.setCurrency(matcher.group(1));
			}
			matcher = pattern.matcher(paramArray[5]);
			if (matcher.find()) {
				paramObj.setTime(matcher.group(1));
			}
			matcher = pattern.matcher(paramArray[6]);
			if (matcher.find()) {
				paramObj.setInterval(matcher.group(1));
			}

		}
		populateByParam(paramObj);
	}

	/**
	 * Parses the rule form. The first argument packs report, metric and attribute together; the
	 * rest are department, currency, time, interval and an optional cycle. Fewer than five pieces
	 * set nothing. Exactly six also set the cycle, and any other count ignores the pieces beyond
	 * five.
	 */
	public void populateRule(String selectStr) {
		if (StringUtil.isNullOrEmpty(selectStr)) {
			return;
		}
		if (selectStr.indexOf("(") != -1) {
			funcName = selectStr.substring(0, selectStr.indexOf("("));
		}
		FormulaParamObject paramObj = new FormulaParamObject();
		String[] paramArray = selectStr.split(",");
		// Takes an optional quote, then every character up to the next quote or closing
		// parenthesis. Both "I1") and I1) give I1. Because the pattern can match empty, find
		// always succeeds. A piece with a leading space, such as  "D1", captures just the space.
		Pattern pattern = Pattern.compile("\"?([^\"\\)]*)\"?");
		// Splits the packed argument into #report, $metric and %attribute parts joined by dots.
		// Each part is optional, and the attribute part runs to the end, so it may itself contain
		// dots. Example: #R1.$M1.%A1 gives #R1, $M1 and %A1, and substring(1) strips the markers
		// to R1, M1 and A1; #R1.%A1 leaves the metric unset.
		Pattern patternMetric = Pattern.compile("(\\#[^\\.]+)?[\\.]?(\\$[^\\.]+)?[\\.]?(\\%.+)?$");
		if (paramArray.length >= 5) {
			Matcher matcher = pattern.matcher(paramArray[0]);
			if (matcher.find()) {
				String param1 = matcher.group(1);
				Matcher matcherMetric = patternMetric.matcher(param1);
				if (matcherMetric.find()) {
					// A bare marker such as # alone has length 1 and is skipped, so that field
					// stays unset rather than empty.
					if (matcherMetric.group(1) != null && matcherMetric.group(1).length() > 1) {
						paramObj.setReportname(matcherMetric.group(1).substring(1));
					}
					if (matcherMetric.group(2) != null && matcherMetric.group(2).length() > 1) {
						paramObj.setMetric(matcherMetric.group(2).substring(1));
					}
					if (matcherMetric.group(3) != null && matcherMetric.group(3).length() > 1) {
						paramObj.setAttribute(matcherMetric.group(3).substring(1));
					}
				}
			}
			matcher = pattern.matcher(paramArray[1]);
			if (matcher.find()) {
				paramObj.setDepartment(matcher.group(1));
			}

			matcher = pattern.matcher(paramArray[2]);
			if (matcher.find()) {
				paramObj.setCurrency(matcher.group(1));
			}
			matcher = pattern.matcher(paramArray[3]);
			if (matcher.find()) {
				paramObj.setTime(matcher.group(1));
			}

			matcher = pattern.matcher(paramArray[4]);
			if (matcher.find()) {
				paramObj.setInterval(matcher.group(1));
			}
			// The cycle is also kept in the dialog field, since update builds a new object and
			// copies the cycle from there.
			if (paramArray.length == 6) {
				matcher = pattern.matcher(paramArray[5]);
				if (matcher.find()) {
					paramObj.setCycle(matcher.group(1));
					cycle = paramObj.getCycle();
				}
			}
		}
		populateByParam(paramObj);
	}

	/**
	 * Writes every parsed value into its field, unset ones included, so a missing value overwrites
	 * whatever the field held. It then settles the tree selection, reloads the lists for that
	 * node, locks the fields against typing and fills the tooltips from lookups.
	 */
	private void populateByParam(FormulaParamObject paramObject) {
		reportText.setText(paramObject.getReportname());
		metricText.setText(paramObject.getMetric());
		attributeText.setText(paramObject.getAttribute());
		departmentText.setText(paramObject.getDepartment());
		currencyText.setText(paramObject.getCurrency());
		timeText.setText(paramObject.getTime());
		intervalText.setText(paramObject.getInterval());
		if (!StringUtil.isNullOrEmpty(reportText.getText().trim())) {
			// For a non-empty name, the catalog path found for it is expanded. Only the name
			// GlobalReport also sets a selection here; other names rely on expandPathByPath or on
			// the selection already present.
			List<CatalogElement> list = FormulaParamManager.getInstance().getCatalogElementPathByName(reportText.getText().trim());
			reportTree.expandPathByPath(list);
			if (reportText.getText().trim().equals("GlobalReport")) {
				reportTree.setSelectionPath(new TreePath(globalReportTreeNode.getPath()));
			}
		} else if (StringUtil.isNullOrEmpty(reportText.getText().trim())) {
			// An empty name selects the fixed current-report node, so update later leaves the
			// report name unset.
			reportTree.setSelectionPath(new TreePath(tmpChildTreeNode.getPath()));
		}
		TreePath selectedTreePath = reportTree.getSelectionPath();
		if (selectedTreePath != null) {
			DefaultMutableTreeNode selectedTreeNode = (DefaultMutableTreeNode) selectedTreePath.getLastPathComponent();
			Object userObject = selectedTreeNode.getUserObject();
			if (userObject != null && userObject instanceof NameObject) {
				Object dataObject = ((NameObject) userObject).getObject();
				String reportid = "";
				if (((NameObject) userObject).getName().equals("CurrentReport")) {
					reportid = "CurrentReport";
				} else if (((NameObject) userObject).getName().equals("GlobalReport")) {
					reportid = "GlobalReport";
				} else if (dataObject != null && dataObject instanceof CatalogElement) {
					// Unlike the click handler, any catalog element is accepted here without
					// checking its type.
					CatalogElement ce = (CatalogElement) dataObject;
					reportid = ce.getId();
				}
				loadParams(reportid);
			}
		}
		// 关闭编辑
		metricText.setEditable(false);
		attributeText.setEditable(false);
		departmentText.setEditable(false);
		currencyText.setEditable(false);
		intervalText.setEditable(false);
		// Apart from the time field, these value fields now change only through list
		// double-clicks, the clear buttons or another populate call.
		timeText.setEditable(false);
		// 动态提示
		if (!StringUtil.isNullOrEmpty(metricText.getText())) {
			// The tooltip shows the found object's id and name; when no match is found, the
			// tooltip is left as it was.
			Metric metric = MetricManager.getInstance().searchMetricByCode(metricText.getText());
			if (metric != null) {
				metricText.setToolTipText(metric.getId() + " " + metric.getName());
			}
		}
		if (!StringUtil.isNullOrEmpty(attributeText.getText())) {
			Attribute attribute = MetricManager.getInstance().searchAttributeByCode(attributeText.getText());
			if (attribute != null) {
				attributeText.setToolTipText(attribute.getId() + " " + attribute.getName());
			}
		}
		if (!StringUtil.isNullOrEmpty(departmentText.getText())) {
			// Rows hold the code first and a name second, and rows shorter than two are skipped.
			// Matching ignores case, and when several rows match, the last one sets the tooltip.
			List<List<String>> paramList = ParamManager.getInstance().getDepartmentParamDataList();
			if (paramList != null) {
				for (List<String> param : paramList) {
					if (param.size() > 1 && param.get(0).equalsIgnoreCase(departmentText.getText())) {
						departmentText.setToolTipText(param.get(0) + " " + param.get(1));
					}
				}
			}
		}
		if (!StringUtil.isNullOrEmpty(currencyText.getText())) {
			List<List<String>> paramList = ParamManager.getInstance().getCurrencyParamDataList();
			if (paramList != null) {
				for (List<String> param : paramList) {
					if (param.size() > 1 && param.get(0).equalsIgnoreCase(currencyText.getText())) {
						currencyText.setToolTipText(param.get(0) + " " + param.get(1));
					}
				}
			}
		}
		if (!StringUtil.isNullOrEmpty(intervalText.getText())) {
			// The interval list is fetched again here rather than read from intervalList, so each
			// populate with an interval makes one more remote call.
			List<ClientInterval> list = FreeReportConnector.getInstance().remoteInvokeReturnList("ManageReportService", "getAllInterval", new Object[0],
					ClientInterval.class);
			if (list != null) {
				for (ClientInterval param : list) {
					if (param.getName().equalsIgnoreCase(intervalText.getText())) {
						intervalText.setToolTipText(param.getName() + " " + param.getAlias());
					}
				}
			}
		}

	}

	/**
	 * Builds the result from the screen state. Blank fields stay unset rather than empty, and the
	 * report name is taken from the selected tree node, or from the report text field when no node
	 * is selected.
	 */
	public FormulaParamObject update() {
		FormulaParamObject param = new FormulaParamObject();
		param.setFuncname(funcName);
		param.setCycle(cycle);
		TreePath selectedTreePah = reportTree.getSelectionPath();
		if (selectedTreePah != null) {
			DefaultMutableTreeNode selectedTreeNode = (DefaultMutableTreeNode) selectedTreePah.getLastPathComponent();
			// The cast relies on every selectable node holding a NameObject, as the two fixed
			// nodes do. For GlobalReport, the result's report name is the literal GlobalReport.
			NameObject reportObject = (NameObject) selectedTreeNode.getUserObject();
			if (!reportObject.getName().equals("CurrentReport")) {
				param.setReportname(reportObject.getName());
			}
		} else if (!StringUtil.isNullOrEmpty(reportText.getText().trim())) {
			param.setReportname(reportText.getText().trim());
		}
		if (!StringUtil.isNullOrEmpty(metricText.getText().trim())) {
			param.setMetric(metricText.getText().trim());
		}
		if (!StringUtil.isNullOrEmpty(attributeText.getText().trim())) {
			param.setAttribute(attributeText.getText().trim());
		}
		if (!StringUtil.isNullOrEmpty(intervalText.getText().trim())) {
			param.setInterval(intervalText.getText().trim());
		}
		if (!StringUtil.isNullOrEmpty(departmentText.getText().trim())) {
			param.setDepartment(departmentText.getText().trim());
		}
		if (!StringUtil.isNullOrEmpty(currencyText.getText().trim())) {
			param.setCurrency(currencyText.getText().trim());
		}
		// The time is checked and copied untrimmed, unlike the other fields, so surrounding spaces
		// reach the result.
		if (!StringUtil.isNullOrEmpty(timeText.getText())) {
			param.setTime(timeText.getText());
		}
		return param;
	}

	/**
	 * Throws a RuntimeException with a message for the user at the first broken rule, and returns
	 * normally when all rules pass. The time rule runs first, so a bad time is reported even when
	 * metric or attribute is also missing.
	 */
	public void checkValid() throws Exception {
		// Each pattern must match the whole trimmed text, so DAY[3] and MONTH[12] pass, while
		// DAY[-1] fails because the first character after the bracket must be a digit. Text
		// matching none of the patterns must satisfy StringUtil.isDateStr instead.
		String[] dateStr = { "DAY\\[\\d.*\\]", "MONTH\\[\\d.*\\]", "YEAR\\[\\d.*\\]" };
		if (!StringUtil.isNullOrEmpty(timeText.getText().trim()) && !timeText.getText().trim().matches(dateStr[0])
				&& !timeText.getText().trim().matches(dateStr[1]) && !timeText.getText().trim().matches(dateStr[2])
				&& !StringUtil.isDateStr(timeText.getText().trim())) {
			throw new RuntimeException("时间格式不正确!格式应为:yyyy-MM-dd 或者 DAY[整数]、MONTH[整数]、YEAR[整数]");
		}
		if (!StringUtil.isNullOrEmpty(metricText.getText().trim()) && !StringUtil.isNullOrEmpty(attributeText.getText().trim())) {
			// 可以无
		} else {
			// Metric and attribute are required only for GETCELLVALUE; for other function names,
			// or when none was parsed, either may be empty. With both missing, the message names
			// both before the fixed suffix.
			if (!StringUtil.isNullOrEmpty(funcName) && funcName.equals("GETCELLVALUE")) {
				String msg = "";
				if (StringUtil.isNullOrEmpty(metricText.getText().trim())) {
					msg += "指标";
				}
				if (StringUtil.isNullOrEmpty(attributeText.getText().trim())) {
					msg += " 属性";
				}
				msg += "不能为空";
				throw new RuntimeException(msg);
			}
		}
	}

	/**
	 * Rebuilds the binding list for the given id, then replaces the contents of the metric,
	 * attribute, department, currency and time lists in binding order. The interval list keeps
	 * what was loaded at build time. Value fields are not cleared, so a chosen code stays shown
	 * even when the new report has no matching item.
	 */
	public void loadParams(String reportid) {
		reportBindingList = new ReportBindingList(reportid);
		List<ParamNameObject> metricBdingList = reportBindingList.getMetricBindingList();
		List<ParamNameObject> attributeBdingList = reportBindingList.getAttributeBindingList();
		List<ParamNameObject> departmentBdingList = reportBindingList.getDepartmentBindingList();
		List<ParamNameObject> currencyBdingList = reportBindingList.getCurrencyBindingList();
		List<ParamNameObject> timeBdingList = reportBindingList.getExtendTimeBindingList();
		attributeList.removeAllElements();
		metricList.removeAllElements();
		departmentList.removeAllElements();
		currencyList.removeAllElements();
		extendTimeList.removeAllElements();
		attributeList.updateUI();
		metricList.updateUI();
		departmentList.updateUI();
		currencyList.updateUI();
		extendTimeList.updateUI();
		// Each binding is cast to ParamNameObject while iterating; the lists then hold NameObject
		// values, which the double-click handlers read back.
		Iterator metricIterator = metricBdingList.iterator();
		while (metricIterator.hasNext()) {
			NameObject obj = (ParamNameObject) metricIterator.next();
			metricList.addElement(obj);
		}
		Iterator attributeIterator = attributeBdingList.iterator();
		while (attributeIterator.hasNext()) {
			NameObject obj = (ParamNameObject) attributeIterator.next();
			attributeList.addElement(obj);
		}
		Iterator departmentIterator = departmentBdingList.iterator();
		while (departmentIterator.hasNext()) {
			NameObject obj = (ParamNameObject) departmentIterator.next();
			departmentList.addElement(obj);
		}
		Iterator currencyIterator = currencyBdingList.iterator();
		while (currencyIterator.hasNext()) {
			NameObject obj = (ParamNameObject) currencyIterator.next();
			currencyList.addElement(obj);
		}
		Iterator timeIterator = timeBdingList.iterator();
		while (timeIterator.hasNext()) {
			NameObject obj = (ParamNameObject) timeIterator.next();
			extendTimeList.addElement(obj);
		}
	}

}
