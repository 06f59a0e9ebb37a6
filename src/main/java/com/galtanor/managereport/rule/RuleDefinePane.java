package com.galtanor.managereport.rule;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.FRContext;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.base.core.GraphHelper;
import bof.complexreport.base.core.NameObject;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.gui2.core.FunctionArrayManager;
import bof.complexreport.design.gui2.core.param.FormulaParamDialog;
import bof.complexreport.design.gui2.core.param.FormulaParamObject;
import bof.complexreport.design.utils.ExpandMutableTreeNode;
import bof.complexreport.report.Report;
import bof.complexreport.report.script.FunctionDef;
import bof.complexreport.report.script.FunctionManager;
import bof.sdk.catalog.CatalogElement;
import bof.util.StringUtil;

import com.galtanor.managereport.FreeReportConnector;
import com.galtanor.managereport.metric.Attribute;
import com.galtanor.managereport.metric.ClientParam;
import com.galtanor.managereport.metric.Metric;
import com.galtanor.managereport.metric.MetricManager;
import com.galtanor.managereport.metricreport.model.MetricReport;
import com.galtanor.managereport.reportparam.ParamManager;
import com.galtanor.managereport.reportproperty.ClientReportProperty;
import com.galtanor.managereport.resourcetree.ResourceTree;
import com.galtanor.managereport.util.DesignerCatalogElementType;
import com.galtanor.managereport.util.XmlUtility;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 规则定义界面定义.
 */
public class RuleDefinePane extends JSplitPane {
    private Set<Metric> metricMap = null;
    private Set<Attribute> attributeMap = null;
    private JList functionList;
    private DefaultListModel paramListModel;
    private FilteringJList attributeList;
    private FilteringJList metricList;
    private JList paramList;
    private ResourceTree reportTree;
    private MouseListener funcParamGuideListener;
    protected JTextArea descriptionTextArea;
    private List funcNameList = new ArrayList();
    private JRadioButton nameMBtn = new JRadioButton("名称");
    private JRadioButton aliasMBtn = new JRadioButton("别名");
    private JRadioButton nameABtn = new JRadioButton("名称");
    private JRadioButton aliasABtn = new JRadioButton("别名");

    /**
     * constructor.
     */
    public RuleDefinePane() {
        super(JSplitPane.HORIZONTAL_SPLIT);

        funcNameList.add("PreviousValue");
        funcNameList.add("IncrementValueToPrevious");
        funcNameList.add("IncrementRateToPrevious");
        funcNameList.add("ParallelValue");
        funcNameList.add("IncrementValueToParallel");
        funcNameList.add("IncrementRateToParallel");
        funcNameList.add("StartValueOfYear");
        funcNameList.add("EndValueOfYear");
        funcNameList.add("GetCellValue");
        funcNameList.add("CurrentTime");
        funcNameList.add("CurrentCurrency");
        funcNameList.add("CurrentDepartment");
        funcNameList.add("CurrentInterval");
        funcNameList.add("ParallelPreviousValue");

        funcParamGuideListener = new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() >= 2) {
                    String selectTxt = textArea.getSelectedText();
                    if (StringUtil.isNullOrEmpty(selectTxt)) {
                        return;
                    }

                    if (!StringUtil.isNullOrEmpty(selectTxt)
                        && funcNameList.contains(selectTxt)) {
                        FormulaParamDialog paramDialog = FormulaParamDialog.showWindow(SwingUtilities.getWindowAncestor(textArea));
                        String txt = textArea.getText().trim();
                        int start = textArea.getSelectionStart();
                        String setStr = txt.substring(start, start
                            + txt.substring(start).indexOf(")") + 1);

                        paramDialog.populateRule(setStr);
                        paramDialog.setVisible(true);

                        int returnValue = paramDialog.getReturnValue();
                        if (returnValue == JOptionPane.OK_OPTION) {
                            FormulaParamObject params = paramDialog.update();
                            textArea.setText(txt.substring(0, start) + selectTxt
                                                   + "(" + params.getRuleStr()
                                                   + ")"
                                                   + txt.substring(start
                                                          + txt.substring(start)
                                                                   .indexOf(")")
                                                          + 1));
                        }
                    }
                }
            }
        };

        initComponents();
    }

    String[] operateTextArray = new String[] { "+", "-", "*", "/", "(", ")", ">", "<", ">=", "<=", "==", "!=" };
    private MouseListener applyTextMouseListener = new MouseAdapter() {
        public void mouseClicked(MouseEvent evt) {
            if (SwingUtilities.isLeftMouseButton(evt)) {
                Object source = evt.getSource();

                if (source instanceof ResourceTree) {
                    ResourceTree tree = (ResourceTree) source;

                    TreePath selectedTreePath = tree.getSelectionPath();

                    if (selectedTreePath != null) {
                        DefaultMutableTreeNode selectedTreeNode = (DefaultMutableTreeNode) selectedTreePath.getLastPathComponent();
                        Object userObject = selectedTreeNode.getUserObject();

                        if ((userObject != null)
                            && (userObject instanceof NameObject)) {
                            Object dataObject = ((NameObject) userObject).getObject();

                            if (((NameObject) userObject).getName().equals("CurrentReport")) {
                                RuleDefinePane.this.loadFromReport(getReportXML());
                            } else if (((NameObject) userObject).getName()
                                                        .equals("GlobalReport")) {
                                RuleDefinePane.this.loadGlobalMetricAttribute();
                            } else if ((dataObject != null)
                                && (dataObject instanceof CatalogElement)) {
                                CatalogElement ce = (CatalogElement) dataObject;

                                if ("METRIC_REPORT".equals(ce.getType())) {
                                    RuleDefinePane.this.loadFromServer(ce.getId());
                                } else if ("FREE_REPORT".equals(ce.getType())) {
                                    if (evt.getClickCount() > 1) {
                                        applyText(ce.getName() + "!");
                                    }

                                    metricList.removeAllElements();
                                    attributeList.removeAllElements();
                                    metricList.repaint();
                                    attributeList.repaint();
                                } else if ("SELF_TREENODE".equals(ce.getType())
                                    || "DEFAULT_TREENODE".equals(ce.getType())) {
                                    metricList.removeAllElements();
                                    attributeList.removeAllElements();
                                    metricList.repaint();
                                    attributeList.repaint();
                                }
                            }
                        }
                    }
                }
            }
        }
    };
    private DefaultTreeCellRenderer applyTreeCellRenderer = new DefaultTreeCellRenderer() {
            private static final long serialVersionUID = 0;

            public Component getTreeCellRendererComponent(JTree tree,
                                                          Object value,
                                                          boolean selected,
                                                          boolean expanded,
                                                          boolean leaf, int row,
                                                          boolean hasFocus) {
                super.getTreeCellRendererComponent(tree, value, selected,
                                                   expanded, leaf, row, hasFocus);
                return this;
            }
        };

    class OperateButton extends JButton implements ActionListener {
        private static final long serialVersionUID = -6549493752373770923L;
        private String text = "";

        public Dimension getPreferredSize() {
            return new Dimension(25, 25);
        }

        public void paintComponent(Graphics g) {
            super.paintComponent(g);
            Dimension size = getSize();

            FontMetrics fm = GraphHelper.getFontMetrics(g.getFont());

            GraphHelper.drawString(g, text,
                                   (size.getWidth() - fm.stringWidth(text))
                                         / 2.0,
                                   (size.height - fm.getHeight()) / 2
                                         + fm.getAscent());
        }

        public void actionPerformed(ActionEvent evt) {
            applyText(text);
        }

        public OperateButton(String text) {
            this.text = text;
            addActionListener(this);
        }
    }

    /**
     * 函数名称列表.
     */
    public static Object[] FunctionArray = FunctionArrayManager.getInstance()
                                                               .getRuleFunctionList()
                                                               .toArray();

    /**
     *初始化布局.  */
    public void initComponents() {
        JSplitPane firstSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
                                               createParamPane(),
                                               createOperatePane());
        JSplitPane secondSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                                                createMetricPane(),
                                                createAttrPane());

        secondSplit.setPreferredSize(new Dimension(300, 350));
        
        JSplitPane thirdSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                                               createReportPane(), secondSplit);

        thirdSplit.setPreferredSize(new Dimension(500, 350));
        
        JSplitPane forthSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                                               createFuncPane(), firstSplit);
        JSplitPane fifthSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
                                               forthSplit, createDescPane());

        setPreferredSize(new Dimension(800, 400));
        this.setLeftComponent(thirdSplit);
        this.setRightComponent(fifthSplit);
    }

    private JPanel createReportPane() {
        List<DesignerCatalogElementType> filter = new ArrayList<DesignerCatalogElementType>();
        filter.add(DesignerCatalogElementType.METRIC_REPORT);
        filter.add(DesignerCatalogElementType.FREE_REPORT);
        filter.add(DesignerCatalogElementType.DEFAULT_TREENODE);
        filter.add(DesignerCatalogElementType.SELF_TREENODE);
        reportTree = new ResourceTree(this,
        						null,
        						filter);
//		set local root node
		ExpandMutableTreeNode rootNode = reportTree.getRoot();
		NameObject no = new NameObject("CurrentReport", "当前报表", null);
		ExpandMutableTreeNode tmpChildTreeNode = new ExpandMutableTreeNode(no);
		rootNode.add(tmpChildTreeNode);
		NameObject globalReportNameObject = new NameObject("GlobalReport", "全局报表", null);
        ExpandMutableTreeNode globalReportTreeNode = new ExpandMutableTreeNode(globalReportNameObject);
        rootNode.add(globalReportTreeNode);
        reportTree.updateUI();
        
        final JScrollPane reportTreeScrollPane = new JScrollPane(reportTree);
        reportTreeScrollPane.setPreferredSize(new Dimension(150, 300));
        reportTree.setRootVisible(false);
        reportTree.setShowsRootHandles(true);
        reportTree.addMouseListener(applyTextMouseListener);

        JPanel reportPane = createNamePane("选择报表:", reportTreeScrollPane);

        reportPane.setPreferredSize(new Dimension(150, 300));

        return reportPane;
    }

    class MyListCellRenderer extends JLabel implements ListCellRenderer {
        private static final long serialVersionUID = 1L;

        public MyListCellRenderer() {
            setOpaque(true);
        }

        public Component getListCellRendererComponent(JList list, Object value,
                                                      int index,
                                                      boolean isSelected,
                                                      boolean cellHasFocus) {
            if (value instanceof Metric) {
                setText(((Metric) value).getId()
                        + " "
                        + ((aliasMBtn.isSelected() && !StringUtil.isNullOrEmpty(((Metric) value).getAlias())) ? ((Metric) value).getAlias()
                                                               : ((Metric) value).getName()));
            }

            if (value instanceof Attribute) {
                setText(((Attribute) value).getId()
                        + " "
                        + ((aliasABtn.isSelected() && !StringUtil.isNullOrEmpty(((Attribute) value).getAlias())) ? ((Attribute) value).getAlias()
                                                                 : ((Attribute) value).getName()));
            }

            if (value instanceof ClientParam) {
                setText((((ClientParam) value).getAlias() == null)? ((ClientParam) value).getName(): ((ClientParam) value).getAlias());
            }

            setBackground((isSelected ? UIManager.getColor("Tree.selectionBackground")
                                      : Color.white));
            setForeground((isSelected ? Color.white : Color.black));
            return this;
        }
    }

    private MyListCellRenderer myListCellRenderer = new MyListCellRenderer();

    private JPanel createMetricPane() {
      metricList = new FilteringJList();
      metricList.setCellRenderer(myListCellRenderer);

      JTextField text = new JTextField();
      metricList.installJTextField(text);

      metricList.addMouseListener(new MouseAdapter() {
        public void mouseClicked(MouseEvent evt) {
          if (evt.getClickCount() >= 2) {
        	  TreePath selectedTreePah = reportTree.getSelectionPath();
              if (selectedTreePah != null) {
            	  DefaultMutableTreeNode selectedTreeNode = (DefaultMutableTreeNode) selectedTreePah.getLastPathComponent();
            	  
            	  NameObject reportObject = (NameObject) selectedTreeNode.getUserObject();
            	  if(getRuleType() == RuleType.MetricRule){	//指标规则
            		  if(reportObject.getName().equals("CurrentReport")){ //当前报表
            			  applyText("$" + ((Metric) metricList.getSelectedValue()).getId());  
            		  }else{
            			  applyText("#" + reportObject.getName() + ".$"
                              + ((Metric) metricList.getSelectedValue()).getId()); // 选择的报表
            		  }
            	  }else{	// 属性规则
            		  if(metricList.getSelectedValue() == null || attributeList.getSelectedValue() == null){
            			  return;
            		  }
            		  if(reportObject.getName().equals("CurrentReport")){ //当前报表
            			  applyText("$"
                                  + ((Metric) metricList.getSelectedValue()).getId() + ".%"
                                  + ((Attribute) attributeList.getSelectedValue()).getId()); 
            		  }else{
            			  applyText("#" + reportObject.getName() + ".$"
                              + ((Metric) metricList.getSelectedValue()).getId() + ".%"
                              + ((Attribute) attributeList.getSelectedValue()).getId()); // 选择的报表
            		  }
            	  }
              }
          }
        }
      });
      
      nameMBtn.addMouseListener(new MouseAdapter(){
          public void mouseClicked(MouseEvent evt) {
        	  metricList.fireContentsChanged();
          }
        });
      aliasMBtn.addMouseListener(new MouseAdapter(){
          public void mouseClicked(MouseEvent evt) {
        	  metricList.fireContentsChanged();
          }
        });
      
	  JScrollPane metricScrollPane = new JScrollPane(metricList);
	  metricScrollPane.setPreferredSize(new Dimension(165, 250));
	  
	  JPanel viewCtrlPane = new JPanel();
	  viewCtrlPane.setLayout(new BoxLayout(viewCtrlPane,
              BoxLayout.X_AXIS));
	  
	  ButtonGroup bg = new ButtonGroup();
	  bg.add(nameMBtn);
	  bg.add(aliasMBtn);
	  nameMBtn.setSelected(true);
	  viewCtrlPane.add(nameMBtn);
	  viewCtrlPane.add(aliasMBtn);
	  
	  
	  JPanel metricPane = createNamePane("指标:", createFilterListPane(text,metricScrollPane),viewCtrlPane);

      metricPane.setPreferredSize(new Dimension(165, 250));

      return metricPane;
    }

    private JPanel createAttrPane() {
    	attributeList = new FilteringJList();
    attributeList.setCellRenderer(myListCellRenderer);

    JTextField attrText = new JTextField();
    attributeList.installJTextField(attrText);

    attributeList.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent evt) {
        if (evt.getClickCount() >= 2) {
      	  TreePath selectedTreePah = reportTree.getSelectionPath();
            if (selectedTreePah != null) {
                DefaultMutableTreeNode selectedTreeNode = (DefaultMutableTreeNode) selectedTreePah.getLastPathComponent();
                	  
                	  NameObject reportObject = (NameObject) selectedTreeNode.getUserObject();
                	  if(getRuleType() == RuleType.AttributeRule){	//属性规则
                		  if(reportObject.getName().equals("CurrentReport")){ //当前报表
                			  applyText("%"
                              + ((Attribute) attributeList.getSelectedValue()).getId()); 
                		  }else{
                			  applyText("#" + reportObject.getName() + ".%"
                              + ((Attribute) attributeList.getSelectedValue()).getId()); // 选择的报表
                		  }
                	  }else{	// 指标规则
                		  if(metricList.getSelectedValue() == null || attributeList.getSelectedValue() == null){
                			  return;
                		  }
                		  if(reportObject.getName().equals("CurrentReport")){ //当前报表
                			  applyText("$"
                                  + ((Metric) metricList.getSelectedValue()).getId() + ".%"
                                  + ((Attribute) attributeList.getSelectedValue()).getId()); 
                		  }else{
                			  applyText("#" + reportObject.getName() + ".$"
                              + ((Metric) metricList.getSelectedValue()).getId() + ".%"
                              + ((Attribute) attributeList.getSelectedValue()).getId()); // 选择的报表
                		  }
                	  }
            }
        }
      }
    });
    
    nameABtn.addMouseListener(new MouseAdapter(){
        public void mouseClicked(MouseEvent evt) {
      	  attributeList.fireContentsChanged();
        }
      });
    aliasABtn.addMouseListener(new MouseAdapter(){
        public void mouseClicked(MouseEvent evt) {
      	  attributeList.fireContentsChanged();
        }
      });

	  JScrollPane attributeScrollPane = new JScrollPane(attributeList);
	
	  attributeScrollPane.setPreferredSize(new Dimension(120, 250));
	
      JPanel viewCtrlPane = new JPanel();
      viewCtrlPane.setLayout(new BoxLayout(viewCtrlPane,
              BoxLayout.X_AXIS));
      
      ButtonGroup bg = new ButtonGroup();
      bg.add(nameABtn);
      bg.add(aliasABtn);
      viewCtrlPane.add(nameABtn);
      viewCtrlPane.add(aliasABtn);
      nameABtn.setSelected(true);
	
      JPanel attrPane = createNamePane("属性:", createFilterListPane(attrText,attributeScrollPane),viewCtrlPane);
	
	  attrPane.setPreferredSize(new Dimension(120, 250));
	
	  return attrPane;
    }

    private JPanel createParamPane() {
        paramListModel = new DefaultListModel();
        loadParams();

        paramList = new JList(paramListModel);
        paramList.setCellRenderer(myListCellRenderer);

        JScrollPane paramScrollPane = new JScrollPane(paramList);
        paramScrollPane = new JScrollPane(paramList);
        paramScrollPane.setPreferredSize(new Dimension(70, 100));

        paramList.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent evt) {
                    if (evt.getClickCount() >= 2) {
                        applyText("^P_" + ((ClientParam)paramList.
                                                          getSelectedValue()).getName() + "^");
                    }
                }
            });

        JPanel paramPane = createNamePane("参数:", paramScrollPane);

        paramPane.setPreferredSize(new Dimension(70, 80));

        return paramPane;
    }

    
    private JPanel createFuncPane() {
        JPanel functionPane = new JPanel();
        functionPane.setLayout(new BorderLayout(2, 0));

        functionList = new JList(new DefaultListModel());

        DefaultListModel functionNameModel = (DefaultListModel) functionList.getModel();

        functionNameModel.clear();

        for (int i = 0; i < FunctionArray.length; i++) {
            functionNameModel.addElement(FunctionArray[i]);

            if (functionNameModel.size() > 0) {
                functionList.setSelectedIndex(0);
                functionList.ensureIndexIsVisible(0);
            }
        }
        
        JScrollPane functionNameScrollPane = new JScrollPane(functionList);

        functionNameScrollPane = new JScrollPane(functionList);
        functionNameScrollPane.setPreferredSize(new Dimension(140, 190));

        functionPane.add(createNamePane(Inter.getLocText("FormulaD-Function_name")
                                            + ":", functionNameScrollPane),
                         BorderLayout.CENTER);

        functionList.addListSelectionListener(new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent evt) {
                    setDescText();
                }
            });

        functionList.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent evt) {
                    if (evt.getClickCount() >= 2) {
                        if (functionList.getSelectedValue() instanceof ListItemObject) {
                            applyTextWithParam(((ListItemObject) functionList.getSelectedValue()).getKey(),
                                               ((ListItemObject) functionList.getSelectedValue()).getComma());
                        } else {
                            applyText(functionList.getSelectedValue() + "()");
                        }
                    }
                }
            });

        return functionPane;
    }

    protected void setDescText() {
        Object selectedValue = functionList.getSelectedValue();
        StringBuffer desBuf = new StringBuffer();

        try {
            FRContext frContext = FRContext.getFRContext();
            Locale locale = frContext.getLocale();
            String path;
            if (locale.equals(Locale.CHINA)) {
                path = "/bof/complexreport/design/gui2/function/cn/";
            } else {
                path = "/bof/complexreport/design/gui2/function/en/";
            }
            if (selectedValue instanceof ListItemObject) {
                selectedValue = ((ListItemObject) selectedValue).getFileName();
            }
            InputStream desInputStream = BaseUtils.readResource(path
                                            + selectedValue + ".txt");
            Reader desReader;
            if (desInputStream == null) {
                String description = "";
                FunctionManager functionManager = FRContext.getFRContext().getFunctionManager();
                int functionDefCount = functionManager.getFunctionDefCount();
                for (int i = 0; i < functionDefCount; i++) {
                    FunctionDef functionDef = functionManager.getFunctionDef(i);
                    if (functionDef.getName().equals(selectedValue)) {
                        description = functionDef.getDescription();
                        if (description == null) {
                            description = "";
                        }
                        break;
                    }
                }
                desReader = new StringReader(description);
            } else {
                desReader = new InputStreamReader(desInputStream);
            }
            BufferedReader reader = new BufferedReader(desReader);

            String lineText;
            while ((lineText = reader.readLine()) != null) {
                if (desBuf.length() > 0) {
                    desBuf.append("\n");
                }
                desBuf.append(lineText);
            }

            reader.close();
            desReader.close();
        } catch (IOException ioe) {
            FRCoreContext.log(ioe);
        }

        descriptionTextArea.setText(desBuf.toString());
        descriptionTextArea.moveCaretPosition(0);
    }

    protected JScrollPane createDescPane() {
        descriptionTextArea = new JTextArea(4, 20);
        descriptionTextArea.setBackground(new Color(255, 255, 225));
        descriptionTextArea.setLineWrap(true);
        descriptionTextArea.setWrapStyleWord(true);
        descriptionTextArea.setEditable(false);
        setDescText();

        return new JScrollPane(descriptionTextArea);
    }

    public JPanel createOperatePane() {
        final JPanel opPane = new JPanel();
        opPane.setLayout(new BorderLayout(0, 2));
        opPane.setBorder(BorderFactory.createEtchedBorder());

        JPanel operationsPane = new JPanel();
        opPane.add(operationsPane, BorderLayout.NORTH);
        operationsPane.setLayout(new GridLayout((((operateTextArray.length)) / 6) + 1, 4, 4, 4));
        operationsPane.setBorder(BorderFactory.createEmptyBorder(3, 4, 0, 4));

        for (int i = 0; i < operateTextArray.length; i++) {
            operationsPane.add(new OperateButton(operateTextArray[i]));
        }

        JPanel rightPane = createNamePane(Inter.getLocText("操作符")+":",
                opPane);
        rightPane.setPreferredSize(new Dimension(70, 90));

        return rightPane;
    }

    public JPanel createNamePane(String name, JComponent comp) {
        return createNamePane(name, comp, true , null);
    }
    
    public JPanel createNamePane(String name, JComponent comp, JComponent ctrl) {
        return createNamePane(name, comp, true , ctrl);
    }

    public JPanel createNamePane(String name, JComponent comp,
                                 boolean vertical, JComponent ctrl) {
        JPanel namePane = new JPanel();
        JPanel northPane = new JPanel();
        northPane.setLayout(new BorderLayout());
        northPane.add(new JLabel(name), BorderLayout.WEST);
        if(ctrl != null){
        	northPane.add(ctrl, BorderLayout.EAST);
        }

        namePane.setLayout(new BorderLayout(0, 2));

        if (vertical) {
            namePane.add(northPane, BorderLayout.NORTH);
            namePane.add(comp, BorderLayout.CENTER);
        } else {
            namePane.add(northPane, BorderLayout.WEST);
            namePane.add(comp, BorderLayout.CENTER);
        }

        return namePane;
    }
    
    private JPanel createFilterListPane(JComponent filtercomp, JComponent comp) {
        JPanel filterPane = new JPanel();
        filterPane.setLayout(new BorderLayout(0, 2));
        filterPane.add(filtercomp, BorderLayout.NORTH);
        filterPane.add(comp, BorderLayout.CENTER);

        return filterPane;
    }
    
    public void populate(Report report, List columnNameClassList) {
        populate(report, columnNameClassList, false);
    }

    public void populate(Report report, List columnNameClassList,
                         boolean isBindCell) {
        DefaultTreeModel variableModel = (DefaultTreeModel) reportTree.getModel();

        DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) variableModel.getRoot();
        
        rootNode.removeAllChildren();
        variableModel.reload();  // 这句话会重置树节点

        reportTree.expandRow(0);
    }

    /**
     * 从管理报表加载指标、属性.
     * @param reportId 指定的管理报表
     */
    public void loadFromServer(String reportId) {
        FreeReportConnector conn = FreeReportConnector.getInstance();
        List<Metric> mList = conn.remoteInvokeReturnList("ManageReportService",
                "getAvailableMetricsByReportId",
                new String[] { reportId }, Metric.class);

        List<Attribute> aList = conn.remoteInvokeReturnList("ManageReportService",
                "getAvailableAttributesByReportId",
                new String[] { reportId }, Attribute.class);
        
        List<Metric> amList = MetricManager.getInstance().getAllMetrics();
        Map<String,Metric> allMetricMap = new HashMap<String,Metric>();
        for(Metric metric : amList){
        	allMetricMap.put(metric.getId(), metric);
        }
        List<Attribute> aaList = MetricManager.getInstance().getAllAttributes();
        Map<String,Attribute> allAttributeMap = new HashMap<String,Attribute>();
        for(Attribute attribute : aaList){
        	allAttributeMap.put(attribute.getId(), attribute);
        }
        
        attributeList.removeAllElements();
        metricList.removeAllElements();
        for (Metric m : mList) {
        	if(allMetricMap.get(m.getId()) != null){
        		m.setName(allMetricMap.get(m.getId()).getName());
        	}
            metricList.addElement(m);
        }

        for (Attribute a : aList) {
        	if(allAttributeMap.get(a.getId()) != null){
        		a.setName(allAttributeMap.get(a.getId()).getName());
        	}
        	attributeList.addElement(a);
        }
    }
    
    /**
     * 从当前报表加载指标、属性.
     */
    public void loadFromReport(String reportXML) {
    	this.parse(reportXML);
    	
        attributeList.removeAllElements();
        metricList.removeAllElements();
        ArrayList metricArrayList = new ArrayList(metricMap);
        Collections.sort(metricArrayList, Comparators.getComparator());
        for (int i = 0; i < metricArrayList.size(); i++) {
            Metric m = (Metric) metricArrayList.get(i);
            metricList.addElement(m);
        }
        
        ArrayList attributeArrayList = new ArrayList(attributeMap);
        Collections.sort(attributeArrayList, Comparators.getComparator());
        for (int i = 0; i < attributeArrayList.size(); i++) {
            Attribute attr = (Attribute) attributeArrayList.get(i);
            attributeList.addElement(attr);
        }
    }
    
    /**
     * 加载全局的指标、属性.
     */
    public void loadGlobalMetricAttribute() {
    	FreeReportConnector.getInstance();
        attributeList.removeAllElements();
        metricList.removeAllElements();
        
        List<Metric> mList = MetricManager.getInstance().getAllMetrics();
        List<Attribute> aList = MetricManager.getInstance().getAllAttributes();
        Collections.sort(mList, Comparators.getComparator());
        Collections.sort(aList, Comparators.getComparator());
        for (int i = 0; i < mList.size(); i++) {
            metricList.addElement(mList.get(i));
        }
        for (int j = 0; j < aList.size(); j++) {
            attributeList.addElement(aList.get(j));
        }
    }
    
    private void loadParams() {
    	DesignerFrame frame = DesignerContext.getDesignerFrame();
    	MetricReport metricReport = frame.getMetricReportPane().getMetricReport();
    	ClientParam[] params = metricReport.getParams();
        for (int i = 0; i < params.length; i++) {
            paramListModel.addElement(params[i]);
        }
    }
    
    private void parse(String reportXML){
    	
    	metricMap = new HashSet<Metric>();
    	attributeMap = new HashSet<Attribute>();
    	
    	List<Metric> mList = MetricManager.getInstance().getAllMetrics();
        Map<String,Metric> allMetricMap = new HashMap<String,Metric>();
        for(Metric metric : mList){
        	allMetricMap.put(metric.getId(), metric);
        }
        List<Attribute> aList = MetricManager.getInstance().getAllAttributes();
        Map<String,Attribute> allAttributeMap = new HashMap<String,Attribute>();
        for(Attribute attribute : aList){
        	allAttributeMap.put(attribute.getId(), attribute);
        }
    	
    	Document doc = XmlUtility.parse(reportXML);
        NodeList metricList = doc.getElementsByTagName("FreeReportMetric");	//报表指标
        for (int i = 0; i < metricList.getLength(); i++) {
            Element metricElement = (Element) metricList.item(i);
            Metric metric = new Metric();
            String metricId = metricElement.getAttribute("id");
            String metricName = allMetricMap.get(metricId) == null?metricElement.getAttribute("text"):allMetricMap.get(metricId).getName();
            metric.setDatasourceId(metricElement.getAttribute("dsid"));
            metric.setId(metricId);
            metric.setName(metricName);
            metric.setAlias(StringUtil.isNullOrEmpty(metricElement.getAttribute("text"))?metricName:metricElement.getAttribute("text"));
            metricMap.add(metric);
        }
        
        NodeList extendMetricList =(doc.getElementsByTagName("FreeReportExtendMetric"));	//扩展指标
        for (int i = 0; i < extendMetricList.getLength(); i++) {
            Element metricElement = (Element) extendMetricList.item(i);
            Metric metric = new Metric();
            String metricId = metricElement.getAttribute("id");
            String metricName = allMetricMap.get(metricId) == null?metricElement.getAttribute("name"):allMetricMap.get(metricId).getName();
            metric.setId(metricId);
            metric.setName(metricName);
            metric.setAlias(StringUtil.isNullOrEmpty(metricElement.getAttribute("text"))?metricName:metricElement.getAttribute("text"));
            metricMap.add(metric);
        }
        
        NodeList attributeList =doc.getElementsByTagName("FreeReportAttribute");
        for (int i = 0; i < attributeList.getLength(); i++) {
            Element attributeElement = (Element) attributeList.item(i);
            Attribute attribute = new Attribute();
            String attributeId = attributeElement.getAttribute("id");
            String attributeName = allAttributeMap.get(attributeId) == null?attributeElement.getAttribute("text"):allAttributeMap.get(attributeId).getName();
            attribute.setDatasourceId(attributeElement.getAttribute("dsid"));
            attribute.setId(attributeId);
            attribute.setName(attributeName);
            attribute.setAlias(StringUtil.isNullOrEmpty(attributeElement.getAttribute("text"))?attributeName:attributeElement.getAttribute("text"));
            attributeMap.add(attribute);
        }
        
        NodeList extendAttributeList =(doc.getElementsByTagName("FreeReportExtendAttribute"));
        for (int i = 0; i < extendAttributeList.getLength(); i++) {
            Element attributeElement = (Element) extendAttributeList.item(i);
            Attribute attribute = new Attribute();
            String attributeId = attributeElement.getAttribute("id");
            String attributeName = allMetricMap.get(attributeId) == null?attributeElement.getAttribute("name"):allMetricMap.get(attributeId).getName();
            attribute.setId(attributeId);
            attribute.setName(attributeName);
            attribute.setAlias(StringUtil.isNullOrEmpty(attributeElement.getAttribute("text"))?attributeName:attributeElement.getAttribute("text"));
            attributeMap.add(attribute);
        }
        
        ClientReportProperty reportProperty = ParamManager.getInstance().getReportProperty();
        
        if(!StringUtil.isNullOrEmpty(reportProperty.getMetric())){	//控制指标
        	Metric metric = MetricManager.getInstance().getMetricMap().get(reportProperty.getMetric());
        	metricMap.add(metric);
        }
        
        if(!StringUtil.isNullOrEmpty(reportProperty.getAttribute())){	//控制属性
        	Attribute attr = MetricManager.getInstance().getAttributeMap().get(reportProperty.getAttribute());
        	attributeMap.add(attr);
        }
    }
    
    private JTextArea textArea;

    /**
     * 规则类型：属性规则、指标规则.
     */
    private RuleType ruleType;

    /**
     *设置插入文本的地点.  */
    public void applyText(String text) {
        if ((text != null) && (text.length() > 0)) {
            textArea.insert(text, textArea.getCaretPosition());
            if (text.indexOf("()") != -1) { // 使游标退回到括号内
                textArea.setCaretPosition(textArea.getCaretPosition() - 1);
            }
            textArea.requestFocus();
        }
    }
    
    public void applyTextWithParam(String text,String comma) {
        if ((text != null) && (text.length() > 0)) {
        	textArea.insert(text + "(" + comma + ")", textArea.getCaretPosition());
            textArea.setCaretPosition(textArea.getCaretPosition() - (comma.length() + 1));
            textArea.requestFocus();
        }
    }
    
    private String reportXML;

	public String getReportXML() {
		return reportXML;
	}

	public void setReportXML(String reportXML) {
		this.reportXML = reportXML;
	}

	/**
     * 获取调用规则定义者的文本框.
     * @return 文本框
     */
	public JTextArea getTextArea() {
		return textArea;
	}

	/**
	  * 设置调用规则定义者的文本框并设置事件.
	 * @param textArea 文本框
	 */
	public void setTextArea(JTextArea textArea) {
		this.textArea = textArea;
		if (this.textArea != null) {
            // Add MouseGuideListener
            this.textArea.addMouseListener(funcParamGuideListener);
        }
	}

	/**
	 * 获取规则类型.
	 * @return 规则类型
	 */
	public RuleType getRuleType() {
		return ruleType;
	}

	/**
	 * 设置规则类型.
	 * @param ruleType 规则类型
	 */
	public void setRuleType(RuleType ruleType) {
		this.ruleType = ruleType;
	}
}
