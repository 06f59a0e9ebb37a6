/*
 * Provides a modal dialog for choosing and editing a hyperlink of one of four kinds: none, web
 * address, catalog report, or email. A group of radio buttons drives typeSelectionAction, which
 * builds the matching inner pane on first use, caches it, and swaps it into the central definition
 * area. Callers load an existing link with populate, which selects the radio button and then fills
 * that pane. They read the result back with update, which asks only the currently selected pane to
 * build a new hyperlink object. checkValid rejects a blank URL for the web kind and a blank report
 * name for the report kind.
 */
package bof.complexreport.design.gui;

import bof.complexreport.base.Inter;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.dialog.ReportletSelectionDialog;
import bof.complexreport.dialog.BaseDialog;
import bof.complexreport.dialog.core.BasePane;
import bof.complexreport.dialog.core.FlowTableLayoutHelper;
import bof.complexreport.report.Report;
import bof.complexreport.report.hyperlink.EmailHyperlink;
import bof.complexreport.report.hyperlink.Hyperlink;
import bof.complexreport.report.hyperlink.ReportletHyperlink;
import bof.complexreport.report.hyperlink.WebHyperlink;
import bof.complexreport.report.parameter.Parameter;
import bof.sdk.catalog.CatalogElement;
import bof.util.StringUtil;

import com.galtanor.managereport.freereport.ReportSelectDialog;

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
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * Hyperlink definition dialog.
 */
public class HyperlinkDialog extends BaseDialog {
    /**
     * Stored by initComponents before any pane exists, because the report panes read both fields
     * later, when they are first built, to construct their parameter view.
     */
    private Report report;
    private List columnNameClassList;

    private JRadioButton noRadioButton;
    private JRadioButton reportletRadioButton;
    private JRadioButton webRadioButton;
    private JRadioButton emailRadioButton;

    /**
     * Each pane stays null until its radio button is first chosen, and is then reused, so
     * switching kinds and back keeps what the user typed.
     */
    private NoPane noPane;
    private ReportPane reportletPane;
    private WebPane webPane;
    private EmailPane emailPane;

    /**
     * Holds one definition pane at a time; the type listener empties it and adds the chosen pane.
     */
    private JPanel contentPane; // Main content.

    /**
     * Read when the deferred swap runs rather than when it is queued, so quick successive
     * selections all end up showing the last chosen pane.
     */
    private JPanel currentPane = null;

    /**
     * Picks the constructor that matches the owner's type. Any other Window, or null, gives a
     * dialog with no owner Frame. Only builds the dialog and does not show it; because
     * initComponents makes it modal, a caller's setVisible(true) blocks until the dialog closes.
     */
    public static HyperlinkDialog showWindow(Window parent, Report report, List columnNameClassList) {
        if (parent instanceof Frame) {
            return new HyperlinkDialog((Frame)parent, report, columnNameClassList);
        } else if (parent instanceof Dialog) {
            return new HyperlinkDialog((Dialog)parent, report, columnNameClassList);
        } else {
            return new HyperlinkDialog((Frame)null, report, columnNameClassList);
        }
    }

    private HyperlinkDialog(Frame parent, Report report, List columnNameClassList) {
        super(parent);
        initComponents(report, columnNameClassList);
    }

    private HyperlinkDialog(Dialog parent, Report report, List columnNameClassList) {
        super(parent);
        initComponents(report, columnNameClassList);
    }

    /**
     * Initialize GUI components.
     */
    protected void initComponents(Report report, List columnNameClassList) {
        // These must be assigned before any pane is created, since the lazily built report panes
        // pass them to ReportletParameterViewPane. typeSelectionAction is already non-null here,
        // because instance field initializers run after super(parent) and before this call.
        this.report = report;
        this.columnNameClassList = columnNameClassList;
        super.initComponents();
        // The base dialog's content pane is assumed to be a JPanel; north holds the type choice,
        // center the definition, and south the description and buttons.
        JPanel defaultPane = (JPanel)getContentPane();

        JPanel controlPane = new JPanel();
        defaultPane.add(controlPane, BorderLayout.NORTH);
        controlPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Type") + ":"));
        controlPane.setLayout(new FlowLayout(FlowLayout.LEFT));
        controlPane.add(Box.createHorizontalStrut(8));

        // The group makes the four radio buttons mutually exclusive. Every one of them reports to
        // the same listener, which tells them apart by event source.
        ButtonGroup bgroup = new ButtonGroup();
        JPanel controlPane1 = new JPanel();
        controlPane.add(controlPane1);
        // Two 2x1 grids give two columns: no-link above web in the first, report above email in
        // the second.
        controlPane1.setLayout(new GridLayout(2, 1));
        noRadioButton = new JRadioButton(Inter.getLocText("Hyperlink-No_Hyperlink"));
        controlPane1.add(noRadioButton);
        bgroup.add(noRadioButton);
        noRadioButton.addActionListener(typeSelectionAction);
        webRadioButton = new JRadioButton(Inter.getLocText("Hyperlink-A_web_on_the_Internet"));
        controlPane1.add(webRadioButton);
        bgroup.add(webRadioButton);
        webRadioButton.addActionListener(typeSelectionAction);

        controlPane.add(Box.createHorizontalStrut(16));

        JPanel controlPane2 = new JPanel();
        controlPane.add(controlPane2);
        controlPane2.setLayout(new GridLayout(2, 1));
        reportletRadioButton = new JRadioButton("报表链接(资源树中的所有报表资源)");
        controlPane2.add(reportletRadioButton);
        bgroup.add(reportletRadioButton);
        reportletRadioButton.addActionListener(typeSelectionAction);
        emailRadioButton = new JRadioButton(Inter.getLocText("Email"));
        controlPane2.add(emailRadioButton);
        bgroup.add(emailRadioButton);
        emailRadioButton.addActionListener(typeSelectionAction);

        // Empty until a type is selected, either by a click or by populate.
        contentPane = new JPanel();
        defaultPane.add(contentPane, BorderLayout.CENTER);
        contentPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Definition") + ":"));
        contentPane.setLayout(LayoutFactory.createBorderLayout());

        // South pane: description and control buttons
        JPanel sourcePane = new JPanel();
        defaultPane.add(sourcePane, BorderLayout.SOUTH);
        sourcePane.setLayout(new BorderLayout(0, 4));
        sourcePane.add(new JLabel(Inter.getLocText("Hyperlink-Des1")), BorderLayout.CENTER);
        sourcePane.add(createControlButtonPane(), BorderLayout.SOUTH);

        this.setTitle(Inter.getLocText("Hyperlink"));
        // Modal, so the caller's setVisible(true) returns only after the user closes the dialog,
        // and update can then read the result.
        this.setModal(true);
        this.setSize(510, 465);
        // Centers on the owner; for an ownerless dialog getOwner() is whatever Swing supplies for
        // a null Frame parent.
        GUICoreUtils.setWindowCenter(this.getOwner(), this);
    }

    /**
     * Populate hyperlink.
     * @param hyperlink The hyperlink.
     */
    public void populate(Hyperlink hyperlink) {
        // A null hyperlink means no link, so the no-link pane is shown.
        if (hyperlink == null) {
            noRadioButton.setSelected(true);
            // setSelected changes the button state but does not fire an ActionEvent, so the
            // listener is called directly to create and show the matching pane.
            ActionEvent actionEvent = new ActionEvent(noRadioButton, 100, "");
            typeSelectionAction.actionPerformed(actionEvent);
        } else if (hyperlink instanceof WebHyperlink) {
            webRadioButton.setSelected(true);
            ActionEvent actionEvent = new ActionEvent(webRadioButton, 100, "");
            typeSelectionAction.actionPerformed(actionEvent);
            // webPane is non-null here because the listener call above creates it synchronously;
            // only the on-screen swap is deferred.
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

    /**
     * Return a hyperlink instance represents current options.
     * @return A hyperlink instance.
     */
    public Hyperlink update() {
        // Builds a new object from the selected pane on each call, so repeated calls return
        // distinct instances. The no-link choice yields null.
        if (noRadioButton.isSelected()) {
            return null;
        } else if (webRadioButton.isSelected()) {
            return webPane.update();
        } else if (reportletRadioButton.isSelected()) {
            return reportletPane.update();
        } else if (emailRadioButton.isSelected()) {
            return emailPane.update();
        } else {
            // Reached when no radio button is selected yet, for example if populate was never
            // called and the user chose nothing.
            return null;
        }
    }

    @Override
    public void checkValid() throws Exception {
        // Only the web and report kinds are checked; email and no-link always pass. Example: a URL
        // of three spaces trims to length 0, so the localized message plus "." is thrown.
        if (webRadioButton.isSelected()) {
            if (webPane.getURL() == null || webPane.getURL().trim().length() <= 0) {
                throw new Exception(Inter.getLocText("Hyperlink-URL_cannot_be_null") + ".");
            }
        } else if (reportletRadioButton.isSelected()) {
            // getReportletName returns the report display text that the selection dialog fills in,
            // so this rejects a report link with no report picked.
            if (reportletPane.getReportletName() == null || reportletPane.getReportletName().trim().length() <= 0) {
                throw new Exception(Inter.getLocText("Hyperlink-Reportlet_name_cannot_be_null") + ".");
            }
        }
    }

    /**
     * Listener to respond the hyperlink type selection.
     */
    ActionListener typeSelectionAction = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            // Compared by identity with each radio button; a source matching none leaves
            // currentPane as it was, and the swap re-adds that pane.
            Object targetObj = e.getSource();
            if (targetObj.equals(noRadioButton)) {
                // The pane is created on first use only, so its constructor cost and its parameter
                // view setup happen once per dialog.
                if (noPane == null) {
                    noPane = new NoPane();
                }
                currentPane = noPane;
            } else if (targetObj.equals(webRadioButton)) {
                if (webPane == null) {
                    webPane = new WebPane();
                }
                currentPane = webPane;
            } else if (targetObj.equals(reportletRadioButton)) {
                if (reportletPane == null) {
                    reportletPane = new ReportPane();
                }
                currentPane = reportletPane;
            } else if (targetObj.equals(emailRadioButton)) {
                if (emailPane == null) {
                    emailPane = new EmailPane();
                }
                currentPane = emailPane;
            }

            // Swap the definition pane on the event dispatch thread.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    // Only one pane may occupy the center, so the previous pane is removed before
                    // the new one is added.
                    contentPane.removeAll();
                    contentPane.add(currentPane, BorderLayout.CENTER);
                    // The container is already shown, so it must be laid out again and repainted
                    // for the added pane to appear.
                    contentPane.validate();
                    contentPane.repaint();
                }
            });
        }
    };


    /**
     * Web pane.
     */
    class WebPane extends JPanel {
        /**
         * Only urlTextField is created by this pane's initComponents; the other fields are not
         * assigned here.
         */
        private JTextField urlTextField;
        private JTextField targetFrameTextField;
        private JCheckBox selfTargetCheckBox;
        private JTextField featuresTextField;
        private ReportletParameterViewPane parameterViewPane;

        public WebPane() {
            initComponents();
        }

        protected void initComponents() {
            this.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
            this.setLayout(LayoutFactory.createBorderLayout());

            JPanel northPane = new JPanel();
            this.add(northPane, BorderLayout.NORTH);
            northPane.setLayout(new BoxLayout(northPane, BoxLayout.Y_AXIS));

            FlowTableLayoutHelper flowTableLayoutHelper = new FlowTableLayoutHelper();

            JPanel urlPane = new JPanel();
            urlPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
            urlPane.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0));
            urlTextField = new JTextField(50);
            urlPane.add(urlTextField);
            // Default text that populate overwrites when an existing web link is loaded.
            urlTextField.setText("http://www.reportvendor.example");
            northPane.add(flowTableLayoutHelper.createLabelFlowPane(Inter.getLocText("URL") + ":", urlPane));

            flowTableLayoutHelper.adjustLabelWidth();
        }

        public void populate(WebHyperlink webHyperlink) {
            urlTextField.setText(webHyperlink.getURL());
        }

        /**
         * Only the URL comes from the form; the target frame and features are set to empty strings
         * and the parameters to null on every call.
         */
        public WebHyperlink update() {
            WebHyperlink webHyperlink = new WebHyperlink();
            webHyperlink.setURL(urlTextField.getText());
            webHyperlink.setTargetFrame("");
            webHyperlink.setFeatures("");
            webHyperlink.setParameters(null);
            return webHyperlink;
        }

        /**
         * Raw field text, untrimmed; checkValid trims it before testing for emptiness.
         */
        public String getURL() {
            return urlTextField.getText();
        }

        ItemListener selfItemListener = new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                if (selfTargetCheckBox.isSelected()) {
                    targetFrameTextField.setEnabled(false);
                } else {
                    targetFrameTextField.setEnabled(true);
                }
            }
        };
    }

    /**
     * Reportlet selection pane.
     */
    class ReportletPane extends BasePane {
        private JTextField reportletPathTextField;
        private JTextField targetFrameTextField;
        private JCheckBox selfTargetCheckBox;
        private JTextField featuresTextField;
        private JCheckBox extendParametersCheckBox;
        private ReportletParameterViewPane parameterViewPane = null;


        public ReportletPane() {
            initComponents();
        }

        @Override
        protected void initComponents() {
            this.setLayout(LayoutFactory.createBorderLayout());

            JPanel northPane = this.createNorthPane();
            northPane.setLayout(new BoxLayout(northPane, BoxLayout.Y_AXIS));

            FlowTableLayoutHelper flowTableLayoutHelper = new FlowTableLayoutHelper();

            //northPane, reportletName, features, targetFrame; parameters below
            JPanel reportletNamePane = new JPanel();
            reportletNamePane.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 0));
            // Read-only, so the path changes only through the Select button's dialog or populate.
            reportletPathTextField = new JTextField(24);
            reportletPathTextField.setEditable(false);
            reportletNamePane.add(reportletPathTextField);
            JButton browserButton = new JButton(Inter.getLocText("Select"));
            // Keeps the button's own width but matches the text field's height so the two line up
            // in the row.
            browserButton.setPreferredSize(new Dimension(browserButton.getPreferredSize().width, reportletPathTextField.getPreferredSize().height));
            reportletNamePane.add(browserButton);
            browserButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    // Owned by this dialog and preloaded with the current path; the field changes
                    // only if the user confirms with OK.
                    ReportletSelectionDialog reportletSelectionDialog = new ReportletSelectionDialog(HyperlinkDialog.this);
                    reportletSelectionDialog.populate(reportletPathTextField.getText());
                    reportletSelectionDialog.setVisible(true);
                    if (reportletSelectionDialog.getReturnValue() == JOptionPane.OK_OPTION) {
                        reportletPathTextField.setText(reportletSelectionDialog.getReportletPath());
                    }
                }
            });
            northPane.add(flowTableLayoutHelper.createLabelFlowPane(Inter.getLocText("Hyperlink-Reportlet") + ":", reportletNamePane));
            northPane.add(flowTableLayoutHelper.createLabelFlowPane("  ", new JLabel("\"/com/demo/GroupReport.cpt\" or \"com.demo.SimpleReportlet\"")));

            JPanel featuresPane = new JPanel();
            featuresPane.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 0));
            featuresTextField = new JTextField(20);
            featuresPane.add(featuresTextField);
            featuresPane.add(new JLabel(Inter.getLocText("eg") + ":" + Inter.getLocText("Height") + "=200," + Inter.getLocText("Width") + "=400"));
            northPane.add(flowTableLayoutHelper.createLabelFlowPane(Inter.getLocText("Hyperlink-Features") + ":", featuresPane));

            JPanel targetPane = new JPanel();
            targetPane.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 0));
            targetFrameTextField = new JTextField(20);
            targetPane.add(targetFrameTextField);
            // Starts disabled because the self-target box starts checked; selfItemListener toggles
            // it from then on.
            targetFrameTextField.setEnabled(false);
            selfTargetCheckBox = new JCheckBox(Inter.getLocText("Hyperlink-Self"));
            targetPane.add(selfTargetCheckBox);
            selfTargetCheckBox.setMnemonic('S');
            selfTargetCheckBox.setSelected(true);
            // selfItemListener is an instance field, initialized before the constructor body calls
            // initComponents, so it is non-null here.
            selfTargetCheckBox.addItemListener(selfItemListener);
            northPane.add(flowTableLayoutHelper.createLabelFlowPane(Inter.getLocText("Hyperlink-Target_Frame") + ":", targetPane));

            flowTableLayoutHelper.adjustLabelWidth();

            // Reads the outer dialog's report and column list, which initComponents set before any
            // pane was built.
            parameterViewPane = new ReportletParameterViewPane(report, columnNameClassList);
            parameterViewPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Parameters")));
            this.add(parameterViewPane, BorderLayout.CENTER);

            extendParametersCheckBox = new JCheckBox(Inter.getLocText("Hyperlink-Extends_Report_Parameters"));
            this.add(GUICoreUtils.createFlowPane(extendParametersCheckBox, FlowLayout.LEFT), BorderLayout.SOUTH);
        }

        /**
         * A null or blank target frame loads as self-target with an empty field. Selecting the
         * checkbox also fires selfItemListener, which keeps the field's enabled state consistent.
         */
        public void populate(ReportletHyperlink reportletHyperlink) {
            reportletPathTextField.setText(reportletHyperlink.getReportletPath());
            if (reportletHyperlink.getTargetFrame() != null && reportletHyperlink.getTargetFrame().trim().length() > 0) {
                targetFrameTextField.setText(reportletHyperlink.getTargetFrame());
                selfTargetCheckBox.setSelected(false);
            } else {
                targetFrameTextField.setText("");
                selfTargetCheckBox.setSelected(true);
            }
            if (reportletHyperlink.getFeatures() != null && reportletHyperlink.getFeatures().trim().length() > 0) {
                featuresTextField.setText(reportletHyperlink.getFeatures());
            } else {
                featuresTextField.setText("");
            }
            // Edits the list returned by the parameter view in place, clearing it first so
            // parameters from a previous populate do not pile up; the table model is then told its
            // data changed.
            List parameterList = parameterViewPane.getParameterList();
            parameterList.clear();
            Parameter[] parameters = reportletHyperlink.getParameters();
            if (parameters != null) {
                for (int i = 0; i < parameters.length; i++) {
                    parameterList.add(parameters[i]);
                }
            }
            ((AbstractTableModel)parameterViewPane.getParametersTable().getModel()).fireTableDataChanged();
            // With at least one row, the anchor and lead of the selection are put on the first
            // row; an empty list leaves the selection model alone.
            if (parameterList.size() > 0) {
                parameterViewPane.getParametersTable().getSelectionModel().setAnchorSelectionIndex(0);
                parameterViewPane.getParametersTable().getSelectionModel().setLeadSelectionIndex(0);
            }
            extendParametersCheckBox.setSelected(reportletHyperlink.isExtendParameters());
        }

        /**
         * The self-target box maps to a null target frame; otherwise the field text is used, even
         * if empty. An empty parameter list becomes null, so a link loaded with a zero-length
         * array comes back with null parameters.
         */
        public ReportletHyperlink update() {
            ReportletHyperlink reportletHyperlink = new ReportletHyperlink();
            reportletHyperlink.setReportletPath(reportletPathTextField.getText());
            if (selfTargetCheckBox.isSelected()) {
                reportletHyperlink.setTargetFrame(null);
            } else {
                reportletHyperlink.setTargetFrame(targetFrameTextField.getText());
            }
            reportletHyperlink.setFeatures(featuresTextField.getText());
            List parameterList = parameterViewPane.getParameterList();
            if (parameterList.size() > 0) {
                Parameter[] parameters = new Parameter[parameterList.size()];
                parameterList.toArray(parameters);
                reportletHyperlink.setParameters(parameters);
            } else {
                reportletHyperlink.setParameters(null);
            }
            reportletHyperlink.setExtendParameters(extendParametersCheckBox.isSelected());
            return reportletHyperlink;
        }

        public String getReportletName() {
            return reportletPathTextField.getText();
        }


        /**
         * Enables the target-frame field only while the self-target box is cleared.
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
    }

    /**
     * Catalog report selection pane.
     */
    class ReportPane extends BasePane {
        private JCheckBox extendParametersCheckBox;
        private ReportletParameterViewPane parameterViewPane = null;
        /**
         * The chosen catalog element; null until populate supplies one or the user confirms a
         * selection.
         */
        private CatalogElement catalog;
        private JTextField reportNameTextField;


        public ReportPane() {
            initComponents();
        }

        @Override
        protected void initComponents() {
            this.setLayout(LayoutFactory.createBorderLayout());

            JPanel northPane = this.createNorthPane();
            northPane.setLayout(new BoxLayout(northPane, BoxLayout.Y_AXIS));

            FlowTableLayoutHelper flowTableLayoutHelper = new FlowTableLayoutHelper();

            //northPane, report name; parameters below
            JPanel reportletNamePane = new JPanel();
            reportletNamePane.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 0));
            // Read-only; it shows the chosen element's alias, or its name when the alias is null
            // or empty.
            reportNameTextField = new JTextField(50);
            reportNameTextField.setEditable(false);
            reportletNamePane.add(reportNameTextField);
            JButton browserButton = new JButton(Inter.getLocText("Select"));
            browserButton.setPreferredSize(new Dimension(browserButton.getPreferredSize().width, reportNameTextField.getPreferredSize().height));
            reportletNamePane.add(browserButton);
            browserButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    // The selection dialog is owned by the designer frame, not this dialog, and
                    // opens preset to the current catalog element.
                    ReportSelectDialog reportletSelectionDialog = ReportSelectDialog.showWindow(DesignerContext.getDesignerFrame());
                    reportletSelectionDialog.setCatalogElement(catalog);
                    reportletSelectionDialog.setVisible(true);
                    if (reportletSelectionDialog.getReturnValue() == JOptionPane.OK_OPTION) {
                        // Parameter panes are rebuilt only when the report actually changes.
                        // Example: the old element's id equals the new one's, so existing
                        // parameter settings stay; a different id, or no previous element, clears
                        // and re-creates them.
                        CatalogElement old = catalog;
                        catalog = reportletSelectionDialog.getCatalogElement();
                        if(old == null || !old.getId().equals(catalog.getId())) {
                            parameterViewPane.setCatalog(catalog);
                            parameterViewPane.deleteAllParamPane();
                            parameterViewPane.initParamsPane();
                        }
                        // An element with alias "Sales" shows "Sales"; one with an empty alias
                        // shows its name.
                        reportNameTextField.setText(StringUtil.isNullOrEmpty(catalog.getAlias())?catalog.getName():catalog.getAlias());
                    }
                }
            });
            northPane.add(flowTableLayoutHelper.createLabelFlowPane("报表名称:", reportletNamePane));

            flowTableLayoutHelper.adjustLabelWidth();

            parameterViewPane = new ReportletParameterViewPane(report, columnNameClassList);
            parameterViewPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Parameters")));
            this.add(parameterViewPane, BorderLayout.CENTER);

        }

        /**
         * The link's catalog may be null, in which case the name field keeps its text while the
         * parameter view still receives the null catalog.
         */
        public void populate(ReportletHyperlink reportletHyperlink) {
            catalog = reportletHyperlink.getCatalog();
            if(catalog != null)
                reportNameTextField.setText(StringUtil.isNullOrEmpty(catalog.getAlias())?catalog.getName():catalog.getAlias());
            parameterViewPane.setCatalog(catalog);
            parameterViewPane.initParamsPane();

            // As in the reportlet pane, the view's parameter list is replaced in place with the
            // link's parameters and the table is refreshed.
            List parameterList = parameterViewPane.getParameterList();
            parameterList.clear();
            Parameter[] parameters = reportletHyperlink.getParameters();
            if (parameters != null) {
                for (int i = 0; i < parameters.length; i++) {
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
         * The target frame is fixed at "_blank" and the features are empty; the stored path is the
         * display text from the name field, not a path typed by the user.
         */
        public ReportletHyperlink update() {
            ReportletHyperlink reportletHyperlink = new ReportletHyperlink();
            reportletHyperlink.setReportletPath(reportNameTextField.getText());
            reportletHyperlink.setTargetFrame("_blank");
            reportletHyperlink.setCatalog(catalog);
            reportletHyperlink.setFeatures("");
            List parameterList = parameterViewPane.getParameterList();
            // An empty parameter list is stored as null rather than as an empty array.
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
         * Read by checkValid to reject a report link with no report chosen.
         */
        public String getReportletName() {
            return reportNameTextField.getText();
        }
    }

    /**
     * Email pane.
     */
    class EmailPane extends BasePane {
        private JTextField emailTextField;
        private JTextField targetFrameTextField;
        private JCheckBox selfTargetCheckBox;
        private JTextField featuresTextField;


        public EmailPane() {
            initComponents();
        }

        @Override
        protected void initComponents() {
            this.setLayout(LayoutFactory.createBorderLayout());

            JPanel northPane = this.createNorthPane();
            northPane.setLayout(new BoxLayout(northPane, BoxLayout.Y_AXIS));

            FlowTableLayoutHelper flowTableLayoutHelper = new FlowTableLayoutHelper();

            //northPane, email, features, targetFrame
            JPanel emailPane = new JPanel();
            emailPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
            emailPane.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0));
            // The mailto: label is only visual; update stores the field text without that prefix.
            JLabel httpLabel = new JLabel("mailto:");
            httpLabel.setFont(new Font("Dialog", Font.BOLD, 12));
            emailPane.add(httpLabel);
            emailTextField = new JTextField(24);
            emailPane.add(emailTextField);
            // Default text that populate overwrites when an existing email link is loaded.
            emailTextField.setText("support@reportvendor.example");
            northPane.add(flowTableLayoutHelper.createLabelFlowPane(Inter.getLocText("Email") + ":", emailPane));

            JPanel featuresPane = new JPanel();
            featuresPane.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 0));
            featuresTextField = new JTextField(20);
            featuresPane.add(featuresTextField);
            featuresPane.add(new JLabel(Inter.getLocText("eg") + ":" + Inter.getLocText("Height") + "=200," + Inter.getLocText("Width") + "=400"));
            northPane.add(flowTableLayoutHelper.createLabelFlowPane(Inter.getLocText("Hyperlink-Features") + ":", featuresPane));

            JPanel targetPane = new JPanel();
            targetPane.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 0));
            targetFrameTextField = new JTextField(20);
            targetPane.add(targetFrameTextField);
            targetFrameTextField.setEnabled(false);
            selfTargetCheckBox = new JCheckBox(Inter.getLocText("Hyperlink-Self"));
            targetPane.add(selfTargetCheckBox);
            selfTargetCheckBox.setMnemonic('S');
            selfTargetCheckBox.setSelected(true);
            selfTargetCheckBox.addItemListener(selfItemListener);
            northPane.add(flowTableLayoutHelper.createLabelFlowPane(Inter.getLocText("Hyperlink-Target_Frame") + ":", targetPane));

            flowTableLayoutHelper.adjustLabelWidth();
        }

        /**
         * A null or blank target frame loads as self-target; null or blank features load as an
         * empty field.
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
            if (emailHyperlink.getFeatures() != null && emailHyperlink.getFeatures().trim().length() > 0) {
                featuresTextField.setText(emailHyperlink.getFeatures());
            } else {
                featuresTextField.setText("");
            }
        }

        /**
         * Self-target maps to a null target frame; features are stored as typed, including an
         * empty string.
         */
        public EmailHyperlink update() {
            EmailHyperlink emailHyperlink = new EmailHyperlink();
            emailHyperlink.setEmail(emailTextField.getText());
            if (selfTargetCheckBox.isSelected()) {
                emailHyperlink.setTargetFrame(null);
            } else {
                emailHyperlink.setTargetFrame(targetFrameTextField.getText());
            }
            emailHyperlink.setFeatures(featuresTextField.getText());
            return emailHyperlink;
        }

        public String getEmail() {
            return emailTextField.getText();
        }


        /**
         * Enables the target-frame field only while the self-target box is cleared.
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

    }


    /**
     * Placeholder pane for the no-link choice: a single centered label with no inputs, since
     * update returns null for it.
     */
    class NoPane extends JPanel {
        public NoPane() {
            initComponents();
        }

        protected void initComponents() {
            this.setLayout(LayoutFactory.createBorderLayout());
            JLabel label = new JLabel(Inter.getLocText("Hyperlink-No_Hyperlink") + ".");
            // A large plain font makes the message stand out in the otherwise empty definition
            // area.
            label.setFont(new Font("Dialog", Font.PLAIN, 20));
            label.setHorizontalAlignment(SwingConstants.CENTER);
            this.add(label, BorderLayout.CENTER);
        }
    }
}
