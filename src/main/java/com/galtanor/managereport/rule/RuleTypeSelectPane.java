/*
 * A Swing panel for choosing what a report rule targets: a metric row, an attribute column, or a
 * cell given by a metric plus an attribute, together with fields for the rule's name and
 * description. The constructor parses the report XML into sets of metrics and attributes and
 * fetches id-to-name maps from a remote service. It then builds the UI, where the three type
 * buttons rebuild the children of one shared root node in a single tree. That tree runs through
 * FilteredJTreeModel, which hides top-level entries that don't contain the filter text, and a
 * renderer shows each entry's name or alias. checkValid stores the tree selection, so it must run
 * before getSelectedMetric or getSelectedAttribute; populate(Rule) restores an existing rule and
 * locks the selection.
 */
package com.galtanor.managereport.rule;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.NameDisplayName;
import bof.complexreport.base.core.NameObject;
import bof.complexreport.design.utils.ExpandMutableTreeNode;
import bof.util.StringUtil;

import com.galtanor.managereport.FreeReportConnector;
import com.galtanor.managereport.metric.Attribute;
import com.galtanor.managereport.metric.Metric;
import com.galtanor.managereport.metric.MetricManager;
import com.galtanor.managereport.reportparam.ParamManager;
import com.galtanor.managereport.reportproperty.ClientReportProperty;
import com.galtanor.managereport.util.JTextFieldLimit;
import com.galtanor.managereport.util.XmlUtility;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Position;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class RuleTypeSelectPane extends JPanel {

  private static final Logger log = Logger.getLogger(RuleTypeSelectPane.class);

  private JRadioButton metricButton;
  private JRadioButton attributeButton;
  private JRadioButton compositeButton;

  private JRadioButton nameTBtn = new JRadioButton("名称");
  private JRadioButton aliasTBtn = new JRadioButton("别名");

  private RuleEditPane ruleEditPane;

  private Metric metric = null;
  private Attribute attribute = null;

  /**
   * Filled by parse with the metrics declared in the report XML plus the report property's metric;
   * every tree rebuild copies and sorts this set, so it must be non-null before initComponents
   * runs.
   */
  private Set<Metric> metricMap = null;
  private Set<Attribute> attributeMap = null;

  /**
   * Read and written through setRuleName/getRuleName; initComponents gives it a length-limited
   * document.
   */
  private JTextField nameTextField;

  private JTextField descTextField;

  private JTextField filterText;

  private JTree metricTree;
  
  private ActionListener selectActionListener;

  private ActionListener ctrlActionListener;

  private DefaultMutableTreeNode rootNode;

  /**
   * When false, checkValid returns at once and leaves metric and attribute as they were last set.
   */
  private boolean needCheck = true;

  /**
   * Id-to-name maps from the remote service, used only as the label when a parsed metric or
   * attribute has a null or empty name.
   */
  private HashMap<String, String> cacheAllMetric = new HashMap<String, String>();

  private HashMap<String, String> cacheAllAttribute = new HashMap<String, String>();

  private void initComponents() {
    this.setLayout(new BorderLayout(4, 0));
    this.setBorder(BorderFactory.createEmptyBorder(5, 4, 4, 4));

    JPanel northPane = new JPanel();
    add(northPane, BorderLayout.NORTH);
    northPane.setLayout(new BoxLayout(northPane, BoxLayout.Y_AXIS));

    JPanel commonPane = new JPanel();
    northPane.add(commonPane);
    commonPane.setLayout(new BoxLayout(commonPane, BoxLayout.X_AXIS));
    commonPane.setBorder(BorderFactory.createTitledBorder("请输入规则名称:")); 

    JPanel namePane = new JPanel();
    commonPane.add(namePane);
    namePane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
    namePane.add(new JLabel("规则名称:"));
    // The JTextFieldLimit document is set up with 50 and a pattern allowing word characters, CJK
    // ideographs and underscores.
    nameTextField = new JTextField(30);
    JTextFieldLimit limit = new JTextFieldLimit(50);
    limit.setAllowRegExp("(\\w*[\u4e00-\u9fa5]*_*)*");
    nameTextField.setDocument(limit);
    namePane.add(nameTextField);
    
    JPanel descPane = new JPanel();
    commonPane.add(descPane);
    descPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
    descPane.add(new JLabel("规则描述:"));
    descTextField = new JTextField(50);
    descTextField.setDocument(new JTextFieldLimit(100));
    descPane.add(descTextField);

    JPanel ruleTypePane = new JPanel();
    add(ruleTypePane, BorderLayout.WEST);
    ruleTypePane.setLayout(new java.awt.GridLayout(3, 1, 4, 4));

    metricButton = new JRadioButton("指标行规则");
    metricButton.addActionListener(selectActionListener);
    ruleTypePane.add(createRadioCenterPane(metricButton));
    attributeButton = new JRadioButton("属性列规则");
    attributeButton.addActionListener(selectActionListener);
    ruleTypePane.add(createRadioCenterPane(attributeButton));
    compositeButton = new JRadioButton(Inter.getLocText("单元格规则"));
    compositeButton.addActionListener(selectActionListener);
    ruleTypePane.add(createRadioCenterPane(compositeButton));
    ButtonGroup ruleTypeGroup = new ButtonGroup();
    ruleTypeGroup.add(metricButton);
    ruleTypeGroup.add(attributeButton);
    ruleTypeGroup.add(compositeButton);
    // Matches the tree content loaded at the end of this method, which is the metric list.
    metricButton.setSelected(true);
    ruleTypePane.setBorder(BorderFactory.createTitledBorder("规则应用类别:"));
    
    // MyFilter starts with its pass flag true, meaning "let everything through"; clearing it here
    // makes pass() actually test the filter text. lastFilter is still null, though, so nothing is
    // hidden until the user types.
    MyFilter filter = new MyFilter();
    filter.setFiltered(false);
    
    JPanel filterPanel = new JPanel();
    JLabel filterLabel = new JLabel();
    filterLabel.setText("请输入过滤字符串:");
    filterText = new JTextField();
    filterPanel.setLayout(new BorderLayout(2, 0));
    filterPanel.add(filterLabel, BorderLayout.WEST);
    filterPanel.add(filterText, BorderLayout.CENTER);

    // The root is an empty-string ExpandMutableTreeNode; FilteredJTreeModel only filters children
    // of a parent whose user object equals that empty string, so only the top level of the tree is
    // filtered.
    metricTree = new JTree(new FilteredJTreeModel(new DefaultTreeModel(new ExpandMutableTreeNode("")), filter));
    // The model listens to the filter field's document, so each keystroke recomputes which
    // top-level nodes are visible.
    filterText.getDocument().addDocumentListener((FilteredJTreeModel) metricTree.getModel());

    aliasTBtn.setSelected(true);
    nameTBtn.addActionListener(ctrlActionListener);
    aliasTBtn.addActionListener(ctrlActionListener);
    ButtonGroup nameAliasGroup = new ButtonGroup();
    nameAliasGroup.add(nameTBtn);
    nameAliasGroup.add(aliasTBtn);
    JPanel ctrlPane = new JPanel();
    ctrlPane.setLayout(new BoxLayout(ctrlPane, BoxLayout.X_AXIS));
    ctrlPane.add(nameTBtn);
    ctrlPane.add(aliasTBtn);

    add(createFilterTreePane(filterPanel,
        createNamePane("选择报表元素:", new JScrollPane(metricTree), ctrlPane)), BorderLayout.CENTER);

    metricTree.setRootVisible(false);
    metricTree.setShowsRootHandles(true);
    // dataTreeCellRenderer is an instance field initializer, so it is already set when the
    // constructor body calls this method.
    metricTree.setCellRenderer(dataTreeCellRenderer);

    FilteredJTreeModel filteredTreeModel = (FilteredJTreeModel) metricTree.getModel();
    filteredTreeModel.setTree(metricTree);

    // rootNode is the model's root, shared by every load method; they replace its children rather
    // than building a new model.
    rootNode = (ExpandMutableTreeNode) filteredTreeModel.getRoot();
    // Runs before any button event, so the tree starts with the metric list that matches the
    // preselected metric button.
    loadAllMetric();
    filteredTreeModel.reload();
  }

  private JPanel createFilterTreePane(JComponent filtercomp, JComponent comp) {
    JPanel filterPane = new JPanel();
    filterPane.setLayout(new BorderLayout(0, 2));
    filterPane.add(filtercomp, BorderLayout.NORTH);
    filterPane.add(comp, BorderLayout.CENTER);
    return filterPane;
  }

  /**
   * Fills the root with one leaf per metric, sorted by Comparators; each label is the id plus the
   * name, or plus the cached remote name when the parsed name is null or empty. Example: a metric
   * with id "M1" and no name, cached as "Sales", gets the label "M1 Sales".
   */
  private void loadAllMetric() {
    rootNode.removeAllChildren();
    ArrayList<Metric> metricArrayList = new ArrayList<Metric>(metricMap);
    Collections.sort(metricArrayList, Comparators.getComparator());
    for (int i = 0; i < metricArrayList.size(); i++) {
      Metric metricItem = metricArrayList.get(i);
      String displayName = metricItem.getName();
      if (StringUtil.isNullOrEmpty(metricItem.getName())) {
    	  displayName = cacheAllMetric.get(metricItem.getId());
      }
      NameObject metricNameObject = new NameObject(metricItem.getId(),
    		  metricItem.getId() + " " + displayName, metricItem);
      DefaultMutableTreeNode metricTreeNode = new DefaultMutableTreeNode(metricNameObject);
      rootNode.add(metricTreeNode);
    }
    // The tree's model is a FilteredJTreeModel, a DefaultTreeModel subclass, so this cast holds;
    // reload tells the view that the whole structure under the root changed.
    DefaultTreeModel defaultTreeModel = (DefaultTreeModel) metricTree.getModel();
    defaultTreeModel.reload(rootNode);
  }

  /**
   * Same as loadAllMetric but for attributes, with the fallback name taken from cacheAllAttribute.
   */
  private void loadAllAttribute() {
    rootNode.removeAllChildren();
    ArrayList<Attribute> attributeArrayList = new ArrayList<Attribute>(attributeMap);
    Collections.sort(attributeArrayList, Comparators.getComparator());
    for (int i = 0; i < attributeArrayList.size(); i++) {
        Attribute attr = attributeArrayList.get(i);
        String displayName = attr.getName();
        if (StringUtil.isNullOrEmpty(attr.getName())) {
      	  displayName = cacheAllAttribute.get(attr.getId());
        }
        NameObject attributeNameObject = new NameObject(attr.getId(),
      		  attr.getId() + " " + displayName, attr);
        DefaultMutableTreeNode attributeTreeNode = new DefaultMutableTreeNode(attributeNameObject);
        rootNode.add(attributeTreeNode);
    }
    DefaultTreeModel defaultTreeModel = (DefaultTreeModel) metricTree.getModel();
    defaultTreeModel.reload(rootNode);
  }

  /**
   * Builds the two-level tree for cell rules: each sorted metric becomes a top-level node, and the
   * full sorted attribute list is added as children under every metric. With 3 metrics and 4
   * attributes that makes 3 parents and 12 leaves. Only the metric level is subject to the text
   * filter.
   */
  private void loadAll() {
    rootNode.removeAllChildren();
    ArrayList<Metric> metricArrayList = new ArrayList<Metric>(metricMap);
    Collections.sort(metricArrayList, Comparators.getComparator());
    for (int i = 0; i < metricArrayList.size(); i++) {
      Metric metricItem = metricArrayList.get(i);
      String displayName = metricItem.getName();
      if (StringUtil.isNullOrEmpty(displayName)) {
    	  displayName = cacheAllMetric.get(metricItem.getId());
      }
      NameObject metricNameObject = new NameObject(metricItem.getId(),
    		  metricItem.getId() + " " + displayName, metricItem);
      DefaultMutableTreeNode metricTreeNode = new DefaultMutableTreeNode(metricNameObject);
      rootNode.add(metricTreeNode);
      // A fresh list and new nodes are made for each metric, since a Swing tree node can have only
      // one parent.
      ArrayList<Attribute> attributeArrayList = new ArrayList<Attribute>(attributeMap);
      Collections.sort(attributeArrayList, Comparators.getComparator());
      for (int j = 0; j < attributeArrayList.size(); j++) {
          Attribute attr = attributeArrayList.get(j);
          String attributeDisplayName = attr.getName();
          if (StringUtil.isNullOrEmpty(attributeDisplayName)) {
        	  attributeDisplayName = cacheAllAttribute.get(attr.getId());
          }
          NameObject attributeNameObject = new NameObject(attr.getId(),
        		  attr.getId() + " " + attributeDisplayName, attr);
          DefaultMutableTreeNode attributeTreeNode = new DefaultMutableTreeNode(attributeNameObject);
          metricTreeNode.add(attributeTreeNode);
      }
    }
    DefaultTreeModel defaultTreeModel = (DefaultTreeModel) metricTree.getModel();
    defaultTreeModel.reload(rootNode);
  }

  private JPanel createRadioCenterPane(JRadioButton radioButton) {
    JPanel pane = new JPanel();
    pane.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
    pane.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 0));
    pane.add(radioButton);
    return pane;
  }

  private JPanel createNamePane(String name, JComponent comp, JComponent ctrl) {
    JPanel namePane = new JPanel();
    JPanel northPane = new JPanel();
    northPane.setLayout(new BorderLayout());
    northPane.add(new JLabel(name), BorderLayout.WEST);
    if (ctrl != null) {
      northPane.add(ctrl, BorderLayout.EAST);
    }
    namePane.setLayout(new BorderLayout(0, 2));
    namePane.add(northPane, BorderLayout.NORTH);
    namePane.add(comp, BorderLayout.CENTER);
    return namePane;
  }

  /**
   * Builds new metric and attribute sets from the four element kinds in the report XML, reading
   * the id, name, text (stored as alias) and, for the non-extended kinds only, dsid attributes. It
   * then adds the metric and attribute named in the current report property, looked up in
   * MetricManager's maps.
   */
  private void parse(String reportXML) {
    this.metricMap = new HashSet<Metric>();
    this.attributeMap = new HashSet<Attribute>();
    Document doc = XmlUtility.parse(reportXML);
    NodeList metricList = doc.getElementsByTagName("FreeReportMetric");
    for (int i = 0; i < metricList.getLength(); i++) {
      Element metricElement = (Element) metricList.item(i);
      Metric metric = new Metric();
      String metricId = metricElement.getAttribute("id");
      String metricName = metricElement.getAttribute("name");
      String metricAlias = metricElement.getAttribute("text");
      metric.setDatasourceId(metricElement.getAttribute("dsid"));
      metric.setId(metricId);
      metric.setName(metricName);
      metric.setAlias(metricAlias);
      metricMap.add(metric);
    }
    NodeList extendMetricList = doc.getElementsByTagName("FreeReportExtendMetric");
    for (int i = 0; i < extendMetricList.getLength(); i++) {
      Element metricElement = (Element) extendMetricList.item(i);
      Metric metric = new Metric();
      String metricId = metricElement.getAttribute("id");
      String metricName = metricElement.getAttribute("name");
      String metricAlias = metricElement.getAttribute("text");
      metric.setId(metricId);
      metric.setName(metricName);
      metric.setAlias(metricAlias);
      metricMap.add(metric);
    }
    NodeList attributeList = doc.getElementsByTagName("FreeReportAttribute");
    for (int i = 0; i < attributeList.getLength(); i++) {
      Element attributeElement = (Element) attributeList.item(i);
      Attribute attribute = new Attribute();
      String attributeId = attributeElement.getAttribute("id");
      String attributeName = attributeElement.getAttribute("name");
      String attributeAlias = attributeElement.getAttribute("text");
      attribute.setDatasourceId(attributeElement.getAttribute("dsid"));
      attribute.setId(attributeId);
      attribute.setName(attributeName);
      attribute.setAlias(attributeAlias);
      attributeMap.add(attribute);
    }
    NodeList extendAttributeList = doc.getElementsByTagName("FreeReportExtendAttribute");
    for (int i = 0; i < extendAttributeList.getLength(); i++) {
      Element attributeElement = (Element) extendAttributeList.item(i);
      Attribute attribute = new Attribute();
      String attributeId = attributeElement.getAttribute("id");
      String attributeName = attributeElement.getAttribute("name");
      String attributeAlias = attributeElement.getAttribute("text");
      attribute.setId(attributeId);
      attribute.setName(attributeName);
      attribute.setAlias(attributeAlias);
      attributeMap.add(attribute);
    }
    
    ClientReportProperty reportProperty = ParamManager.getInstance().getReportProperty();

    if (!StringUtil.isNullOrEmpty(reportProperty.getMetric())) {
        Metric metric = MetricManager.getInstance().getMetricMap().get(reportProperty.getMetric());
        metricMap.add(metric);
    }

    if (!StringUtil.isNullOrEmpty(reportProperty.getAttribute())) {
        Attribute attr = MetricManager.getInstance().getAttributeMap().get(reportProperty.getAttribute());
        attributeMap.add(attr);
    }
    
  }

  public JRadioButton getMetricButton() {
    return metricButton;
  }

  public void setMetricButton(JRadioButton metricButton) {
    this.metricButton = metricButton;
  }

  public JRadioButton getAttributeButton() {
    return attributeButton;
  }

  public void setAttributeButton(JRadioButton attributeButton) {
    this.attributeButton = attributeButton;
  }

  public JRadioButton getCompositeButton() {
    return compositeButton;
  }

  public void setCompositeButton(JRadioButton compositeButton) {
    this.compositeButton = compositeButton;
  }

  /**
   * Clears and refills both caches with two remote calls; the results are used only as
   * display-name fallbacks in the load methods.
   */
  private void cacheAllMetricAttribute() {
	cacheAllMetric.clear();
	cacheAllAttribute.clear();
	FreeReportConnector conn = FreeReportConnector.getInstance();
	List<Metric> mList = conn.remoteInvokeReturnList("ManageReportService", "getAllMetrics", new Object[]{}, Metric.class);
	for (int i = 0; i < mList.size(); i++) {
		cacheAllMetric.put(mList.get(i).getId(), mList.get(i).getName());
	}

    List<Attribute> aList = conn.remoteInvokeReturnList("ManageReportService", "getAllAttributes", new Object[]{}, Attribute.class);
    for (int i = 0; i < aList.size(); i++) {
        cacheAllAttribute.put(aList.get(i).getId(), aList.get(i).getName());
    }
  }
  
  /**
   * The order is required: parse and cacheAllMetricAttribute feed loadAllMetric, which
   * initComponents calls, and both listeners must exist before initComponents registers them on
   * the buttons, or the buttons would get no listener.
   */
  public RuleTypeSelectPane(String reportXML) {
    parse(reportXML);
    cacheAllMetricAttribute();
    // Reloads the tree for the chosen rule type and adjusts the edit pane's priority field. Metric
    // and attribute rules default an empty priority to "10" and make it editable, while cell rules
    // clear and lock it.
    this.selectActionListener = new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        Object source = evt.getSource();
        if (source == metricButton) {
          loadAllMetric();
          if (ruleEditPane != null) {
            if (StringUtil.isNullOrEmpty(ruleEditPane.getPriority().getText())) {
              ruleEditPane.getPriority().setText("10");
            }
            ruleEditPane.getPriority().setEditable(true);
          }
        } else if (source == attributeButton) {
          loadAllAttribute();
          if (ruleEditPane != null) {
            if (StringUtil.isNullOrEmpty(ruleEditPane.getPriority().getText())) {
                ruleEditPane.getPriority().setText("10");
            }
            ruleEditPane.getPriority().setEditable(true);
          }
        } else if (source == compositeButton) {
          loadAll();
          if (ruleEditPane != null) {
              ruleEditPane.getPriority().setText("");
              ruleEditPane.getPriority().setEditable(false);
          }
        }
        DefaultTreeModel defaultTreeModel = (DefaultTreeModel) metricTree.getModel();
        defaultTreeModel.reload(rootNode);
      }
    };
    // Name/alias toggle: only the renderer's text changes, so this fires a structure change to
    // repaint labels. It restores the expanded and selected paths afterwards, because
    // nodeStructureChanged collapses the tree and drops the selection.
    this.ctrlActionListener = new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        DefaultTreeModel model = (DefaultTreeModel) metricTree.getModel();
        TreePath[] selectedPaths = metricTree.getSelectionPaths();
        // getExpandedDescendants returns null when nothing under the root is expanded, hence the
        // empty-list fallback.
        Enumeration<TreePath> expandedEnum = metricTree.getExpandedDescendants(new TreePath(rootNode));
        List<TreePath> expandedPaths = expandedEnum == null ? new ArrayList<TreePath>()
            : Collections.list(expandedEnum);
        model.nodeStructureChanged(rootNode);
        for (TreePath expandedPath : expandedPaths) {
          metricTree.expandPath(expandedPath);
        }
        metricTree.setSelectionPaths(selectedPaths);
      }
    };
    initComponents();
  }

  /**
   * Falls back to CompositionRule when neither the metric nor the attribute button is selected.
   */
  public RuleType getSelectedRuleType() {
    if (metricButton.isSelected()) {
      return RuleType.MetricRule;
    } else if (attributeButton.isSelected()) {
      return RuleType.AttributeRule;
    } else {
      return RuleType.CompositionRule;
    }
  }

  /**
   * Restores an existing rule's target and then disables the tree, the type buttons and the
   * filter, so the target can't change while editing. JTree.getNextMatch does a case-insensitive
   * prefix match on row text starting from the given row, so a match depends on the row text
   * beginning with the stored metric or attribute string.
   */
  public void populate(Rule rule) {
    if (rule != null) {
      RuleType type = rule.getType();
      TreePath path = null;
      if (type == RuleType.MetricRule) {
        // setSelected does not fire the action listener, so the matching load method is called
        // here.
        metricButton.setSelected(true);
        loadAllMetric();
        path = metricTree.getNextMatch(rule.getMetric(), 0, Position.Bias.Forward);
      } else if (type == RuleType.AttributeRule) {
        attributeButton.setSelected(true);
        loadAllAttribute();
        path = metricTree.getNextMatch(rule.getAttribute(), 0, Position.Bias.Forward);
      } else if (type == RuleType.CompositionRule) {
        compositeButton.setSelected(true);
        loadAll();
        // Every metric has the same attribute children, so the code first finds and expands the
        // metric row. It then searches for the attribute starting at that row, so the match is the
        // copy under this metric rather than the one under the first metric.
        path = metricTree.getNextMatch(rule.getMetric(), 0, Position.Bias.Forward);
        metricTree.scrollPathToVisible(path);
        metricTree.setSelectionPath(path);
        metricTree.expandPath(path);
        int startRow = metricTree.getRowForPath(path);
        if (startRow != -1) {
          path = metricTree.getNextMatch(rule.getAttribute(),
              startRow, Position.Bias.Forward);
        }
      }
      metricTree.scrollPathToVisible(path);
      metricTree.setSelectionPath(path);
      metricTree.expandPath(path);
      metricTree.setEnabled(false);
      metricButton.setEnabled(false);
      attributeButton.setEnabled(false);
      compositeButton.setEnabled(false);
      filterText.setEnabled(false);
    }
  }

  /**
   * 检查合法性 
   */
  public void checkValid() throws Exception {
    if (!needCheck) {
      return;
    }
    TreePath tp = metricTree.getSelectionPath();
    if (tp == null) {
      if (metricButton.isSelected()) {
        throw new Exception("请选择指标");
      } else if (attributeButton.isSelected()) {
        throw new Exception("请选择属性");
      } else if (compositeButton.isSelected()) {
        throw new Exception("请选择属性节点");
      }
    }
    // Each loaded node holds a NameObject, so this cast matches what the load methods put in the
    // tree.
    DefaultMutableTreeNode selectedTreeNode = (DefaultMutableTreeNode) tp.getLastPathComponent();
    NameObject no = (NameObject) selectedTreeNode.getUserObject();
    Object o = no.getObject();
    if (o == null) {
      throw new Exception("选择的节点没有关联用户对象");
    }
    if (metricButton.isSelected()) {
      if (!(o instanceof Metric)) {
        throw new Exception("请选择指标");
      }
      metric = (Metric) o;
    }
    if (attributeButton.isSelected()) {
      if (!(o instanceof Attribute)) {
          throw new Exception("请选择属性");
      }
      attribute = (Attribute) o;
    }
    if (compositeButton.isSelected()) {
      if (!(o instanceof Attribute)) {
          throw new Exception("请选择属性节点");
      }
      attribute = (Attribute) o;
      NameObject metricObject = (NameObject) ((DefaultMutableTreeNode) selectedTreeNode.getParent())
          .getUserObject();
      metric = (Metric) metricObject.getObject();
    }
  }

  /**
   * Returns what checkValid last stored, not the live tree selection.
   */
  public Metric getSelectedMetric() {
    return metric;
  }

  public Attribute getSelectedAttribute() {
    return attribute;
  }

  public void populate() {
    
  }

  public boolean isNeedCheck() {
    return needCheck;
  }

  public void setNeedCheck(boolean needCheck) {
    this.needCheck = needCheck;
  }

public JTextField getNameTextField() {
	return nameTextField;
}

public void setNameTextField(JTextField nameTextField) {
	this.nameTextField = nameTextField;
}

public JTextField getDescTextField() {
	return descTextField;
}

public void setDescTextField(JTextField descTextField) {
	this.descTextField = descTextField;
}

/**
 * Writes straight to the field's document, so the field's length and pattern rules apply to
 * programmatic text too.
 */
public void setRuleName(String name) {
    this.nameTextField.setText(name);
}

public String getRuleName() {
    return this.nameTextField.getText();
}

public String getRuleDescribe() {
	return this.descTextField.getText();
}

public void setRuleDescribe(String desc) {
	this.descTextField.setText(desc);
}
  /**
   * Labels entries at paint time instead of from the stored NameObject text, so the name/alias
   * toggle takes effect without rebuilding nodes. In alias mode an empty alias falls back to the
   * name; in name mode the name is used as is, without the cached remote fallback the load methods
   * apply.
   */
  private DefaultTreeCellRenderer dataTreeCellRenderer = new DefaultTreeCellRenderer() {
    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
        boolean expanded, boolean leaf, int row, boolean hasFocus) {
      super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
      DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) value;
      Object userObj = treeNode.getUserObject();
      // Nodes holding a NameDisplayName or a Boolean are never created by this class's load
      // methods; these branches only style such nodes if they appear.
      if (userObj instanceof NameDisplayName) {
        setIcon(RuleTypeSelectPane.fieldIcon);
      } else if (userObj instanceof NameObject) {
        NameObject nameObject = (NameObject) userObj;
        Object obj = nameObject.getObject();
        if (obj instanceof Metric) {
          Metric metr = (Metric) obj;
          if (aliasTBtn.isSelected()) {
            setText(metr.getId() + " " + (StringUtil.isNullOrEmpty(metr.getAlias()) ? metr.getName() : metr.getAlias()));
          } else {
            setText(metr.getId() + " " + metr.getName());
          }
        } else if (obj instanceof Attribute) {
          Attribute attr = (Attribute) obj;
          if (aliasTBtn.isSelected()) {
            setText(attr.getId() + " " + (StringUtil.isNullOrEmpty(attr.getAlias()) ? attr.getName() : attr.getAlias()));
          } else {
            setText(attr.getId() + " " + attr.getName());
          }
        } else if (nameObject.getDisplayName() != null) {
          setText(nameObject.getDisplayName());
        } else {
          setText(nameObject.getName());
        }
        // The icon is chosen by the kind of object wrapped: metric, attribute, or otherwise a
        // folder.
        Object nameData =  nameObject.getObject();
        if (nameData instanceof Metric) {
          setIcon(RuleTypeSelectPane.metricIcon);
        } else if (nameData instanceof Attribute) {
          setIcon(RuleTypeSelectPane.attributeIcon);
        } else {
          setIcon(RuleTypeSelectPane.folderIcon);
        }
      } else if (userObj instanceof Boolean) {
        setIcon(null);
        setText(Inter.getLocText("Loading") + "...");
      }
      return this;
    }
  };

  /**
   * Static icons are loaded once when the class is initialized, before any renderer call reads
   * them.
   */
  private static final Icon folderIcon = BaseUtils.readIcon("/fenet/tree/FOLDER.gif");
  private static final Icon fieldIcon = BaseUtils.readIcon("bof/complexreport/design/images/data/field.png");
  private static final Icon metricIcon = BaseUtils.readIcon("/fenet/tree/METRIC.png");
  private static final Icon attributeIcon = BaseUtils.readIcon("/fenet/tree/ATTRIBUTE.png");

/**
 * Optional: the type listener checks for null, so without this call switching types only reloads
 * the tree.
 */
public void setRuleEditPane(RuleEditPane ruleEditPane) {
  this.ruleEditPane = ruleEditPane;
}

/**
 * Both MyFilter and FilteredJTreeModel treat the flag as "let everything through" when true,
 * despite the setter name: setFiltered(true) turns filtering off.
 */
interface Filter {
	public abstract boolean pass(String filterStr, DefaultMutableTreeNode node);
	public abstract void setFiltered(boolean filtered);
	public abstract boolean isFiltered();
}

class MyFilter implements Filter {
	boolean pass = true;

	/**
	 * A node passes when the flag is set, when the filter text is null or empty, or when the
	 * node's NameObject display name contains the text (case-sensitive). Example: with text "M1",
	 * "M12 Cost" passes and "m1 Cost" does not.
	 */
	public boolean pass(String filterStr, DefaultMutableTreeNode node) {
		if (pass) {
			return true;
		}
		if (filterStr == null || filterStr.equals("")) {
			return true;
		}
		String name = ((NameObject)node.getUserObject()).getDisplayName();
	  	return name.indexOf(filterStr, 0) != -1;
	}

	public void setFiltered(boolean pass) {
	  this.pass = pass;
	}
	
	public boolean isFiltered() {
		return pass;
	}
}

class FilteredJTreeModel extends DefaultTreeModel implements DocumentListener {
	private DefaultTreeModel delegate;
	Filter filter = null;
    private String lastFilter;
	/**
	 * Wraps the delegate's root as its own root; the delegate is kept for the unfiltered
	 * getIndexOfChild path and for the root used on refilter.
	 */
	public FilteredJTreeModel(DefaultTreeModel delegate, Filter filter) {
		super((TreeNode) delegate.getRoot());
		this.delegate = delegate;
		this.filter = filter;
	}
	
	public void setTree(JTree tree) {
	}
	
	/**
	 * Clears the pass-all flag so text filtering applies, then reloads so the JTree asks the
	 * filtered child counts again.
	 */
	public void refilter(Filter filter, DefaultMutableTreeNode levelNode) {
		this.filter = filter;
		setFiltered(false, levelNode);
		reload();
	}

	/**
	 * Sets the filter flag and fires a structure change for the node and all its real children,
	 * which makes the tree re-query every child through the filtered methods.
	 */
	public void setFiltered(boolean pass, DefaultMutableTreeNode node) {
		filter.setFiltered(pass);
		Object[] path = new Object[] { node };
		int[] childIndices = new int[node.getChildCount()];
		Object[] children = new Object[node.getChildCount()];
		for (int i = 0; i < node.getChildCount(); i++) {
			childIndices[i] = i;
			children[i] = node.getChildAt(i);
		}
		fireTreeStructureChanged(this, path, childIndices, children);
	}
	
	/**
	 * Maps a visible index to a real child by walking the real children and counting only those
	 * that pass. Example: real children A, B, C with B hidden; index 1 counts A as 0, skips B and
	 * returns C at real index 2. Children of a parent with a non-empty user object are all
	 * counted.
	 */
	public Object getChild(Object parent, int index) {
		int realchildren = ((TreeNode) parent).getChildCount();
		if (filter == null) {
			return ((TreeNode) parent).getChildAt(index);
		} else {
			if (realchildren == 0) {
				throw new ArrayIndexOutOfBoundsException("node has no children"); 
			}
			int realIndex = -1;
			int visibleIndex = -1;
			for (int i = 0; i < realchildren; i++) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) parent)
						.getChildAt(i);
				if (((DefaultMutableTreeNode) parent).getUserObject().equals("")) {
					if (filter.pass(lastFilter, node))
						visibleIndex++;
				} else {
					visibleIndex++;
				}
				realIndex++;
				if (visibleIndex == index) {
					return ((DefaultMutableTreeNode) parent).getChildAt(realIndex);
				}
			}
		}
		throw new ArrayIndexOutOfBoundsException("index unmatched");
	}
	
	/**
	 * Must count the same way getChild maps indexes, or the tree would ask for a visible index
	 * getChild can't find and hit the final exception.
	 */
	public int getChildCount(Object parent) {
		int realchildren = ((TreeNode) parent).getChildCount();
        if (filter == null) {
            return realchildren;
        } else {
            if (realchildren == 0)
                return 0;
            int count = 0;
            for (int i = 0; i < realchildren; i++) {
            	DefaultMutableTreeNode node = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) parent)
            			.getChildAt(i);
                if (((DefaultMutableTreeNode) parent).getUserObject().equals("")) {
                	if (filter.pass(lastFilter, node))
            			count++;
                } else {
                	count++;
                }
            }
            return count;
        }
    }

	/**
	 * Returns the visible position of a child, or -1 if it is hidden or not found. Parents outside
	 * the filtered level, and calls with a null argument, go to the delegate's unfiltered lookup.
	 */
	public int getIndexOfChild(Object parent, Object child) {
		if (filter == null || parent == null || child == null
				|| !((DefaultMutableTreeNode) parent).getUserObject().equals(""))
			return delegate.getIndexOfChild(parent, child);

		int visibleIndex = -1;
		for (int i = 0; i < ((TreeNode) parent).getChildCount(); i++) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) parent).getChildAt(i);
			boolean passed = filter.pass(lastFilter, node);
			if (passed)
				visibleIndex++;
			if (node == child)
				return passed ? visibleIndex : -1;
		}
		return -1;
	}

	/**
	 * Only attribute changes arrive here, and they don't alter the filter text, so nothing needs
	 * refiltering.
	 */
	public void changedUpdate(DocumentEvent event) {
	}

	/**
	 * Reads the whole field text on each insert and refilters from the root, so the filter always
	 * matches what is on screen.
	 */
	public void insertUpdate(DocumentEvent event) {
		javax.swing.text.Document doc = event.getDocument();
		try {
			lastFilter = doc.getText(0, doc.getLength());
			refilter(filter, (DefaultMutableTreeNode) delegate.getRoot());
		} catch (BadLocationException ble) {
			log.error("错误定位: " + ble);
		}
	}

	/**
	 * Same handling as insertUpdate, so deleting characters widens the match again.
	 */
	public void removeUpdate(DocumentEvent event) {
		javax.swing.text.Document doc = event.getDocument();
		try {
			lastFilter = doc.getText(0, doc.getLength());
			refilter(filter, (DefaultMutableTreeNode) delegate.getRoot());
		} catch (BadLocationException ble) {
			log.error("错误定位: " + ble);
		}
	}
}
}
