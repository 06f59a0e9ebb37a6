/*
 * Edits a chart's hot hyperlink in a modal dialog. Four exclusive radio buttons pick no link, a
 * web address, a reportlet or an email address, and the shared typeSelectionAction lazily builds
 * the matching definition pane and swaps it into contentPane. populate(Hyperlink) selects the
 * button that matches the link's class, fires that action directly so the pane exists, then fills
 * the pane. update() reads back only the selected pane into a new hyperlink object, or null for no
 * link, and checkValid() uses the same buttons to reject a blank URL, email or reportlet path. A
 * type must be selected, normally through populate, before update or checkValid reach a pane.
 */
package bof.complexreport.design.gui2.chart.hotHyperlink;

import bof.complexreport.base.Inter;
import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.chart.Chart;
import bof.complexreport.design.dialog.ReportletSelectionDialog;
import bof.complexreport.dialog.BaseDialog;
import bof.complexreport.dialog.core.BasePane;
import bof.complexreport.dialog.core.FlowTableLayoutHelper;
import bof.complexreport.report.Report;
import bof.complexreport.report.core.ReportHelper;
import bof.complexreport.report.hyperlink.EmailHyperlink;
import bof.complexreport.report.hyperlink.Hyperlink;
import bof.complexreport.report.hyperlink.ReportletHyperlink;
import bof.complexreport.report.hyperlink.WebHyperlink;
import bof.complexreport.report.parameter.Parameter;
import bof.complexreport.report.parameter.ReportletParameter;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * 热点链接设置对话框
 */
public class HotHyperlinkDialog extends BaseDialog {
  /**
   * Assigned at the start of initComponents(Chart) and handed to each ReportletParameterViewPane
   * when the web or reportlet pane is first built.
   */
  private Chart chart;

  // 链接类型选择按钮
  private JRadioButton noRadioButton;
  private JRadioButton reportletRadioButton;
  private JRadioButton webRadioButton;
  private JRadioButton emailRadioButton;

  // 链接定义面板
  private NoPane noPane;
  /**
   * Each definition pane stays null until its radio button is first chosen, then is kept and
   * reused, so switching types back and forth keeps what was typed in it.
   */
  private ReportletPane reportletPane;
  private WebPane webPane;
  private EmailPane emailPane;

  // 用于存放链接定义的面板
  private JPanel contentPane;
  /**
   * Pane last picked by typeSelectionAction; the deferred swap reads it only when it runs, so it
   * always shows the latest choice.
   */
  private JPanel currentPane = null;

  /**
   * 用于链接为报表片时的面板定义
   */
  class ReportletPane extends BasePane {
    // 报表片名称编辑框
    private JTextField reportletPathTextField;
    // 目标帧编辑框
    private JTextField targetFrameTextField;
    // 是否为本帧
    private JCheckBox selfTargetCheckBox;
    // 参数列表面板
    private ReportletParameterViewPane parameterViewPane = null;

    /**
     * Keeps the target frame field enabled exactly when the self-target box is unchecked; Swing
     * fires item events only on a real state change, so initComponents sets the field disabled and
     * the box checked together to start them in step.
     */
    ItemListener selfItemListener = new ItemListener() {
      public void itemStateChanged(ItemEvent evt) {
        if (selfTargetCheckBox.isSelected()) {
          targetFrameTextField.setEnabled(false);
        } else {
          targetFrameTextField.setEnabled(true);
        }
      }
    };

    /**
     * Builds the north area as a vertical stack of labelled rows (path with browse button, an
     * example line, target frame) followed by the parameter table, and puts the auto-parameter
     * button in the south area.
     */
    protected void initComponents() {
      this.setLayout(LayoutFactory.createBorderLayout());

      // 顶部布局，用于输入报表片的名称，目标帧，参数列表
      JPanel northPane = createNorthPane();
      northPane.setLayout(new BoxLayout(northPane, BoxLayout.Y_AXIS));

      FlowTableLayoutHelper flowTableLayoutHelper = new FlowTableLayoutHelper();

      // 报表片名称记录说明
      JPanel reportletNamePane = new JPanel();
      reportletNamePane.setLayout(new FlowLayout(FlowLayout.LEFT, 4,0));
      reportletPathTextField = new JTextField(24);
      reportletNamePane.add(reportletPathTextField);
      // 添加浏览按钮
      JButton browserButton = new JButton(Inter.getLocText("Select"));

      // 控件缺省宽度设置不合理会造成控件被压缩，设置一下比较方便
      browserButton.setPreferredSize(new java.awt.Dimension(browserButton.getPreferredSize().width, reportletPathTextField.getPreferredSize().height));
      reportletNamePane.add(browserButton);
      browserButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          // Opens the selection dialog preloaded with the current path text; the field is
          // overwritten only when the dialog reports OK_OPTION, so any other return value keeps
          // what was typed.
          ReportletSelectionDialog reportletSelectionDialog = new ReportletSelectionDialog(HotHyperlinkDialog.this);
          reportletSelectionDialog.populate(reportletPathTextField.getText());
          reportletSelectionDialog.setVisible(true);
          if (reportletSelectionDialog.getReturnValue() == JOptionPane.OK_OPTION) {
            reportletPathTextField.setText(reportletSelectionDialog.getReportletPath());
          }
        }
      });
      northPane.add(flowTableLayoutHelper.createLabelFlowPane(Inter.getLocText("Hyperlink-Reportlet") + ":", reportletNamePane));

      // 报表名称示例
      northPane.add(flowTableLayoutHelper.createLabelFlowPane("  ", new JLabel("\"/com/demo/GroupReport.cpt\" or \"com.demo.SimpleReportlet\"")));

      // 目标帧
      JPanel targetPane = new JPanel();
      targetPane.setLayout(new FlowLayout(FlowLayout.LEFT, 4,0));
      targetFrameTextField = new JTextField(20);
      targetPane.add(targetFrameTextField);
      // Starts disabled to match the self-target box, which is checked just below.
      targetFrameTextField.setEnabled(false);

      // 加入是否为本帧选择
      selfTargetCheckBox = new JCheckBox(Inter.getLocText("Hyperlink-Self"));
      targetPane.add(selfTargetCheckBox);
      selfTargetCheckBox.setMnemonic('S');
      selfTargetCheckBox.setSelected(true);
      selfTargetCheckBox.addItemListener(selfItemListener);

      northPane.add(flowTableLayoutHelper.createLabelFlowPane(Inter.getLocText("Hyperlink-Target_Frame") + ":", targetPane));
      // Runs after all labelled rows exist so it sees every label; the parameter pane added next
      // is not a labelled row.
      flowTableLayoutHelper.adjustLabelWidth();

      // 参数
      parameterViewPane = new ReportletParameterViewPane(chart);
      parameterViewPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Parameters")));
      northPane.add(parameterViewPane);

      JPanel southPane = createSouthPane();

      JButton generateParameterButton = new JButton(Inter.getLocText("HotHyperlink-Bring_Parameter_Automatically"));
      southPane.add(generateParameterButton, BorderLayout.WEST);
      generateParameterButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          // Reads through the dialog's reportletPane field, which is assigned once this pane's
          // constructor returns, before any click on this button can arrive.
          String reportletPath = reportletPane.getReportletPath();
          if (reportletPath != null && reportletPath.length() > 0) {
            // 只有模板报表才能自动生成参数
            if (! reportletPath.toLowerCase().endsWith(".cpt")){
              JOptionPane.showMessageDialog(ReportletPane.this, "The selected reportlet is not a templet reportlet, cannot auto generate parameter.");
              return;
            }

            Parameter[] parameters = null;
            // If no report is built or getParameters throws (the exception is only logged),
            // parameters stays null and the user gets the no-parameter message below instead of an
            // error.
            Report report = ReportHelper.generateReportFromReportletPath(reportletPath);
            if (report != null) {
              try {
                parameters = report.getParameters();
              } catch (Exception exp) {
                FRCoreContext.log(exp);
              }
            }

            // A report that returns an empty array is treated the same as one with no parameters.
            if (parameters != null && parameters.length > 0) {
              int returnV = JOptionPane.showConfirmDialog(ReportletPane.this, 
                "Founded \"" + parameters.length + "\" parameters, Are you sure to apply now ?\n"
                  + "The action cannot be undo!", 
                "Apply",JOptionPane.YES_NO_OPTION);
              
              // Only an explicit Yes replaces the table; applyParameterList clears the existing
              // rows before adding the new ones.
              if (returnV == JOptionPane.YES_OPTION) {
                HotHyperlinkDialog.this.reportletPane.applyParameterList(parameters);
              }
            } else {
              JOptionPane.showMessageDialog(ReportletPane.this, "The selected report donot contain any parameter.");
            }
          } else {
            JOptionPane.showMessageDialog(ReportletPane.this, Inter.getLocText("ParameterD-Need_to_select_a_reportlet_first"));
          }
        }
      });

    }

    /**
     * 填充
     * @param reportletHyperlink
     */
    public void populate(ReportletHyperlink reportletHyperlink) {
      // Replaces the path, the target frame and the parameter rows from the link, so nothing typed
      // earlier in this pane survives.
      reportletPathTextField.setText(reportletHyperlink.getReportletPath());

      // A null or whitespace-only frame, such as "  ", counts as self-target: the field is cleared
      // and the box checked, which the item listener turns into a disabled field.
      if (reportletHyperlink.getTargetFrame() != null && reportletHyperlink.getTargetFrame().trim().length() > 0) {
        targetFrameTextField.setText(reportletHyperlink.getTargetFrame());
        selfTargetCheckBox.setSelected(false);
      } else {
        targetFrameTextField.setText("");
        selfTargetCheckBox.setSelected(true);
      }

      // The view's list is edited in place and the table is notified afterwards; it receives the
      // link's own Parameter objects, and the table model must be an AbstractTableModel for the
      // cast below to succeed.
      List parameterList = parameterViewPane.getParameterList();
      parameterList.clear();
      Parameter[] parameters = reportletHyperlink.getParameters();
      if (parameters != null) {
        for(int i = 0; i < parameters.length; i++) {
          parameterList.add(parameters[i]);
        }
      }
      ((AbstractTableModel)parameterViewPane.getParametersTable().getModel()).fireTableDataChanged();
      // With at least one row, the anchor and lead of the selection move to the first row.
      if (parameterList.size() > 0) {
        parameterViewPane.getParametersTable().getSelectionModel().setAnchorSelectionIndex(0);
        parameterViewPane.getParametersTable().getSelectionModel().setLeadSelectionIndex(0);
      }
    }

    public String getReportletPath() {
      return reportletPathTextField.getText();
    }
    
    /**
     * Replaces the rows with one new ReportletParameter per input parameter, copying name and
     * value and setting type 0; a null array just leaves the table empty. Unlike populate, it
     * selects the first row with setSelectionInterval(0, 0).
     */
    public void applyParameterList(Parameter[] parameters) {
      List pList = parameterViewPane.getParameterList();
      pList.clear();
      if (parameters != null) {
        for (int i=0; i<parameters.length; i++) {
          Parameter oldParameter = parameters[i];
          
          ReportletParameter reportletParameter = new ReportletParameter();
          reportletParameter.setName(oldParameter.getName());
          reportletParameter.setType(0);
          reportletParameter.setValue(oldParameter.getValue());
          
          pList.add(reportletParameter);
        }
      }
      
      JTable parametersTable = parameterViewPane.getParametersTable();
      ((AbstractTableModel)parametersTable.getModel()).fireTableDataChanged();
      
      if (pList.size() > 0) {
        parametersTable.getSelectionModel().setSelectionInterval(0, 0);
      }
      
    }

    /**
     * 更新
     * @return
     */
    public ReportletHyperlink update() {
      // Always returns a new object built from the current inputs; the hyperlink passed to
      // populate is not modified.
      ReportletHyperlink reportletHyperlink = new ReportletHyperlink();
      reportletHyperlink.setReportletPath(reportletPathTextField.getText());
      
      // A checked self-target box stores null; an unchecked box stores the field text as it is,
      // even when empty.
      if (selfTargetCheckBox.isSelected()) {
        reportletHyperlink.setTargetFrame(null);
      } else {
        reportletHyperlink.setTargetFrame(targetFrameTextField.getText());
      }

      List parameterList = parameterViewPane.getParameterList();
      // An empty table stores null rather than an empty array; otherwise the rows are copied in
      // table order, so three rows give a three-element array.
      if (parameterList.size() > 0) {
        Parameter[] parameters = new Parameter[parameterList.size()];
        parameterList.toArray(parameters);
        reportletHyperlink.setParameters(parameters);
      } else {
        reportletHyperlink.setParameters(null);
      }
      return reportletHyperlink;
    }

    /**
     * Returns the same text as getReportletPath; checkValid uses this accessor.
     */
    public String getReportletName() {
      return reportletPathTextField.getText();
    }

    /**
     * The selfItemListener field initializer has already run when this body starts, so
     * initComponents can register it.
     */
    public ReportletPane() {
      initComponents();
    }
  }

  /**
   * 用于链接为email时的面板定义
   */
  class EmailPane extends BasePane {
    private JTextField emailTextField;
    private JTextField targetFrameTextField;
    private JCheckBox selfTargetCheckBox;

    ItemListener selfItemListener = new ItemListener() {
      public void itemStateChanged(ItemEvent evt) {
        if (selfTargetCheckBox.isSelected()) {
          targetFrameTextField.setEnabled(false);
        } else {
          targetFrameTextField.setEnabled(true);
        }
      }
    };
    
    /**
     * Same layout as the reportlet pane without browse button or parameter table: a bold mailto
     * row and a target frame row.
     */
    protected void initComponents() {
      this.setLayout(LayoutFactory.createBorderLayout());

      // 顶部布局
      JPanel northPane = createNorthPane();
      northPane.setLayout(new BoxLayout(northPane, BoxLayout.Y_AXIS));
      FlowTableLayoutHelper flowTableLayoutHelper = new FlowTableLayoutHelper();

      // Email定义
      JPanel emailPane = new JPanel();
      emailPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2,0));
      emailPane.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0));
      JLabel mailtoLabel = new JLabel("mailto:");
      mailtoLabel.setFont(new Font("Dialog", Font.BOLD, 12));
      emailPane.add(mailtoLabel);
      emailTextField = new JTextField(24);
      emailPane.add(emailTextField);
      emailTextField.setText("support@company.example");
      northPane.add(flowTableLayoutHelper.createLabelFlowPane(Inter.getLocText("Email") + ":", emailPane));

      // 目标帧
      JPanel targetPane = new JPanel();
      targetPane.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 0));
      targetFrameTextField = new JTextField(20);
      targetPane.add(targetFrameTextField);
      targetFrameTextField.setEnabled(false);

      // 加入是否为本帧选择
      selfTargetCheckBox = new JCheckBox(Inter.getLocText("Hyperlink-Self"));
      targetPane.add(selfTargetCheckBox);
      selfTargetCheckBox.setMnemonic('S');
      selfTargetCheckBox.setSelected(true);
      selfTargetCheckBox.addItemListener(selfItemListener);

      northPane.add(flowTableLayoutHelper.createLabelFlowPane(Inter.getLocText("Hyperlink-Target_Frame") + ":", targetPane));
      flowTableLayoutHelper.adjustLabelWidth();
    }

    /**
     * Restores only the email and target frame; a null or blank frame selects self-target and
     * clears the field.
     */
    public void populate(EmailHyperlink emailHyperlink) {
      emailTextField.setText(emailHyperlink.getEmail());

      if (emailHyperlink.getTargetFrame() != null && emailHyperlink.getTargetFrame().trim().length() > 0) {
        targetFrameTextField.setText(emailHyperlink.getTargetFrame());
        selfTargetCheckBox.setSelected(false);
      } else {
        targetFrameTextField.setText("");
        selfTargetCheckBox.setSelected(true);
      }

    }

    /**
     * Builds a new EmailHyperlink; self-target gives a null frame, otherwise the raw field text.
     */
    public EmailHyperlink update() {
      EmailHyperlink emailHyperlink = new EmailHyperlink();
      emailHyperlink.setEmail(emailTextField.getText());
      if (selfTargetCheckBox.isSelected()) {
        emailHyperlink.setTargetFrame(null);
      } else {
        emailHyperlink.setTargetFrame(targetFrameTextField.getText());
      }
      return emailHyperlink;
    }

    public String getEmail() {
      return emailTextField.getText();
    }

    public EmailPane() {
      initComponents();
    }
  }

  /**
   * 用于链接为web时的面板定义
   */
  class WebPane extends BasePane {
    private JTextField urlTextField;
    private JTextField targetFrameTextField;
    private JCheckBox selfTargetCheckBox;
    // 参数列表面板
    private ReportletParameterViewPane parameterViewPane;

    ItemListener selfItemListener = new ItemListener() {
      public void itemStateChanged(ItemEvent evt) {
        if (selfTargetCheckBox.isSelected()) {
          targetFrameTextField.setEnabled(false);
        } else {
          targetFrameTextField.setEnabled(true);
        }
      }
    };

    /**
     * Like the reportlet pane but with a URL row and no browse or auto-parameter button; its
     * parameter table also receives the chart.
     */
    protected void initComponents() {
      this.setLayout(LayoutFactory.createBorderLayout());

      // 顶部布局
      JPanel northPane = createNorthPane();
      northPane.setLayout(new BoxLayout(northPane, BoxLayout.Y_AXIS));

      FlowTableLayoutHelper flowTableLayoutHelper = new FlowTableLayoutHelper();

      // Web地址定义
      JPanel urlPane = new JPanel();
      urlPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2,0));
      urlPane.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0));
      urlTextField = new JTextField(24);
      urlPane.add(urlTextField);
      urlTextField.setText("http://www.company.example");
      northPane.add(flowTableLayoutHelper.createLabelFlowPane(Inter.getLocText("URL") + ":", urlPane));

      // 目标帧
      JPanel targetPane = new JPanel();
      targetPane.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 0));
      targetFrameTextField = new JTextField(16);
      targetPane.add(targetFrameTextField);
      targetFrameTextField.setEnabled(false);

      // 加入是否为本帧选择
      selfTargetCheckBox = new JCheckBox(Inter.getLocText("Hyperlink-Self"));
      targetPane.add(selfTargetCheckBox);
      selfTargetCheckBox.setMnemonic('S');
      selfTargetCheckBox.setSelected(true);
      selfTargetCheckBox.addItemListener(selfItemListener);

      northPane.add(flowTableLayoutHelper.createLabelFlowPane(Inter.getLocText("Hyperlink-Target_Frame") + ":", targetPane));

      // 参数
      parameterViewPane = new ReportletParameterViewPane(chart);
      parameterViewPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Parameters")));
      northPane.add(parameterViewPane);

      flowTableLayoutHelper.adjustLabelWidth();
    }

    /**
     * 填充
     * @param webHyperlink
     */
    public void populate(WebHyperlink webHyperlink) {
      // Mirrors the reportlet version: URL and frame are restored, then the parameter list is
      // refilled in place with the link's own Parameter objects.
      urlTextField.setText(webHyperlink.getURL());
      if (webHyperlink.getTargetFrame() != null && webHyperlink.getTargetFrame().trim().length() > 0) {
        targetFrameTextField.setText(webHyperlink.getTargetFrame());
        selfTargetCheckBox.setSelected(false);
      } else {
        targetFrameTextField.setText("");
        selfTargetCheckBox.setSelected(true);
      }

      List parameterList = parameterViewPane.getParameterList();
      parameterList.clear();
      Parameter[] parameters = webHyperlink.getParameters();
      if (parameters != null) {
        for(int i = 0; i < parameters.length; i++) {
          parameterList.add(parameters[i]);
        }
      }
      ((AbstractTableModel)parameterViewPane.getParametersTable().getModel()).fireTableDataChanged();
      if (parameterList.size() > 0) {
        parameterViewPane.getParametersTable().getSelectionModel().setAnchorSelectionIndex(0);
        parameterViewPane.getParametersTable().getSelectionModel().setLeadSelectionIndex(0);
      }
    }

    /**
     * 更新
     * @return
     */
    public WebHyperlink update() {
      WebHyperlink webHyperlink = new WebHyperlink();
      webHyperlink.setURL(urlTextField.getText());

      if (selfTargetCheckBox.isSelected()) {
        webHyperlink.setTargetFrame(null);
      } else {
        webHyperlink.setTargetFrame(targetFrameTextField.getText());
      }

      // Same rule as the reportlet pane: no rows give null parameters, otherwise an array in table
      // order.
      List parameterList = parameterViewPane.getParameterList();
      if (parameterList.size() > 0) {
        Parameter[] parameters = new Parameter[parameterList.size()];
        parameterList.toArray(parameters);
        webHyperlink.setParameters(parameters);
      } else {
        webHyperlink.setParameters(null);
      }

      return webHyperlink;
    }

    public String getURL() {
      return urlTextField.getText();
    }

    public WebPane() {
      initComponents();
    }
  }

  /**
   * 用于无热点链接面板定义
   */
  class NoPane extends BasePane {
    /**
     * Holds only a centred message; it has no populate or update because the no-link choice maps
     * to a null hyperlink.
     */
    protected void initComponents() {
      this.setLayout(LayoutFactory.createBorderLayout());
      JLabel label = new JLabel(Inter.getLocText("HotHyperlink-No_Hot_Hyperlink") + ".");
      label.setFont(new Font("Dialog", Font.PLAIN, 20));
      label.setHorizontalAlignment(SwingConstants.CENTER);
      this.add(label, BorderLayout.CENTER);
    }

    public NoPane() {
      initComponents();
    }
  }

  /**
   * 显示本对话框
   * @param window
   * @return
   */
  public static HotHyperlinkDialog showWindow(Window window, Chart chart) {
    // Picks the constructor matching the owner's type; any other window, or null, gives a dialog
    // built with a null Frame owner.
    if (window instanceof Frame) {
      return new HotHyperlinkDialog((Frame)window, chart);
    } else if (window instanceof Dialog) {
      return new HotHyperlinkDialog((Dialog)window, chart);
    }
    return new HotHyperlinkDialog((Frame)null, chart);
  }

  /**
   * Both constructors differ only in the owner's type and share initComponents(Chart).
   */
  private HotHyperlinkDialog(Frame parent, Chart chart) {
    super(parent);
    initComponents(chart);
  }

  private HotHyperlinkDialog(Dialog parent, Chart chart) {
    super(parent);
    initComponents(chart);
  }

  protected void initComponents(Chart chart) {
    // The chart is stored before the base dialog is set up, because the web and reportlet panes
    // pass this.chart to their parameter views.
    this.chart = chart;
    super.initComponents();
    
    // 中间的选项面板
    JPanel defaultPane = (JPanel) getContentPane();


    // 添加类型选择的面板
    JPanel controlPane = new JPanel();
    // The type buttons go north, the definition area in the centre and the description with the
    // control buttons south of the base dialog's content pane, which must be a JPanel for the cast
    // above.
    defaultPane.add(controlPane, BorderLayout.NORTH);
    controlPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Type") + ":"));
    controlPane.setLayout(new FlowLayout(FlowLayout.LEFT));
    
    controlPane.add(Box.createHorizontalStrut(8));
    
    // The group makes the four buttons exclusive; each one is given typeSelectionAction, which the
    // field initializer has already created by now.
    ButtonGroup bgroup = new ButtonGroup();
    JPanel controlPane1 = new JPanel();
    controlPane.add(controlPane1);
    // Two columns of two rows: no link over web in the first, reportlet over email in the second.
    controlPane1.setLayout(new GridLayout(2, 1));
    // 无热点选择
    noRadioButton = new JRadioButton(Inter.getLocText("HotHyperlink-No_Hot_Hyperlink"));
    controlPane1.add(noRadioButton);
    bgroup.add(noRadioButton);
    noRadioButton.addActionListener(typeSelectionAction);
    // 指向一个web地址的链接
    webRadioButton = new JRadioButton(Inter.getLocText("Hyperlink-A_web_on_the_Internet"));
    controlPane1.add(webRadioButton);
    bgroup.add(webRadioButton);
    
    controlPane.add(Box.createHorizontalStrut(16));
    
    JPanel controlPane2 = new JPanel();
    controlPane.add(controlPane2);    
    controlPane2.setLayout(new GridLayout(2, 1));
    // 为报表片的链接
    reportletRadioButton = new JRadioButton(Inter.getLocText("Hyperlink-Reportlet(With_Browser)"));
    controlPane2.add(reportletRadioButton);
    bgroup.add(reportletRadioButton);    
    reportletRadioButton.addActionListener(typeSelectionAction);
    
    webRadioButton.addActionListener(typeSelectionAction);
    // email地址作为链接
    emailRadioButton = new JRadioButton(Inter.getLocText("Hyperlink-An_email_address"));
    controlPane2.add(emailRadioButton);
    bgroup.add(emailRadioButton);
    emailRadioButton.addActionListener(typeSelectionAction);

    // Starts empty; typeSelectionAction later places exactly one definition pane in its centre.
    contentPane = new JPanel();
    defaultPane.add(contentPane, BorderLayout.CENTER);
    contentPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Definition") + ":"));
    contentPane.setLayout(LayoutFactory.createBorderLayout());

    JPanel sourcePane = new JPanel();
    defaultPane.add(sourcePane, BorderLayout.SOUTH);
    sourcePane.setLayout(new BorderLayout(0,4));
    sourcePane.add(new JLabel(Inter.getLocText("HotHyperlink-Des1")), BorderLayout.CENTER);
    sourcePane.add(createControlButtonPane(), BorderLayout.SOUTH);

    // Layout
    this.setTitle(Inter.getLocText("HotHyperlink-Hot_Hyperlink"));
    this.setModal(true);
    // The size is set before centring so setWindowCenter works with the final 480 by 450 bounds.
    this.setSize(480, 450);

    GUICoreUtils.setWindowCenter(this.getOwner(), this);
  }

  /**
   * 填充
   * @param hyperlink
   */
  public void populate(Hyperlink hyperlink) {
    // Each branch selects a button and then calls typeSelectionAction directly, since setSelected
    // fires no action event; that call creates the pane before its populate runs. A hyperlink of
    // any other class leaves selection and panes unchanged.
    if (hyperlink == null) {
      noRadioButton.setSelected(true);
      ActionEvent actionEvent = new ActionEvent(noRadioButton, 100, "");
      typeSelectionAction.actionPerformed(actionEvent);
    } else {
      if (hyperlink instanceof WebHyperlink) {
        webRadioButton.setSelected(true);
        ActionEvent actionEvent = new ActionEvent(webRadioButton, 100, "");
        typeSelectionAction.actionPerformed(actionEvent);
        webPane.populate((WebHyperlink)hyperlink);
      } else if (hyperlink instanceof EmailHyperlink) {
        emailRadioButton.setSelected(true);
        ActionEvent actionEvent = new ActionEvent(emailRadioButton, 100, "");
        typeSelectionAction.actionPerformed(actionEvent);
        emailPane.populate((EmailHyperlink)hyperlink);
      } else if (hyperlink instanceof ReportletHyperlink) {
        reportletRadioButton.setSelected(true);
        ActionEvent actionEvent = new ActionEvent(reportletRadioButton, 100, "");
        typeSelectionAction.actionPerformed(actionEvent);
        reportletPane.populate((ReportletHyperlink)hyperlink);
      }
    }
  }

  /**
   * 更新
   * @return
   */
  public Hyperlink update() {
    // Checks the buttons in a fixed order and delegates to the selected pane's update; with no
    // button selected the result is null, the same as the no-link choice.
    if (noRadioButton.isSelected()) {
      return null;
    }
    if (webRadioButton.isSelected()) {
      return webPane.update();
    }
    if (emailRadioButton.isSelected()) {
      return emailPane.update();
    }
    if (reportletRadioButton.isSelected()) {
      return reportletPane.update();
    }
    return null;
  }

  /**
   * Throws with a localized message when the selected type's text is null or blank after trimming,
   * for example a URL of "   "; the no-link choice and an empty selection always pass.
   */
  public void checkValid() throws Exception {
    if (webRadioButton.isSelected()) {
      if (webPane.getURL() == null || webPane.getURL().trim().length() <= 0) {
        throw new Exception(Inter.getLocText("Hyperlink-URL_cannot_be_null") + ".");
      }
    } else if (emailRadioButton.isSelected()) {
      if (emailPane.getEmail() == null || emailPane.getEmail().trim().length() <= 0) {
        throw new Exception(Inter.getLocText("Hyperlink-Email_cannot_be_null") + ".");
      }
    } else if (reportletRadioButton.isSelected()) {
      if (reportletPane.getReportletName() == null || reportletPane.getReportletName().trim().length() <= 0) {
        throw new Exception(Inter.getLocText("Hyperlink-Reportlet_name_cannot_be_null") + ".");
      }
    }
  }

  /**
   * Initialised as an instance field, so it exists before the constructor bodies call
   * initComponents and register it on the buttons.
   */
  ActionListener typeSelectionAction = new ActionListener() {
    public void actionPerformed(ActionEvent e) {
      Object targetObj = e.getSource();
      // Compares the event source with each button in turn; a source matching none leaves
      // currentPane as it was.
      if (targetObj.equals(noRadioButton)) {
        if (noPane == null) {
          noPane = new NoPane();
        }
        currentPane = noPane;
      } else if (targetObj.equals(webRadioButton)) {
        if (webPane == null) {
          webPane = new WebPane();
        }
        currentPane = webPane;
      } else if (targetObj.equals(emailRadioButton)) {
        if (emailPane == null) {
          emailPane = new EmailPane();
        }
        currentPane = emailPane;
      } else if (targetObj.equals(reportletRadioButton)) {
        if (reportletPane == null) {
          reportletPane = new ReportletPane();
        }
        currentPane = reportletPane;
      }

      // The swap runs later on the event dispatch thread and reads currentPane then, so after two
      // quick choices only the last pane is shown; validate and repaint make the new child appear
      // in a dialog that is already visible.
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          contentPane.removeAll();
          contentPane.add(currentPane, BorderLayout.CENTER);
          contentPane.validate();
          contentPane.repaint();
        }
      });
    }
  };
}
