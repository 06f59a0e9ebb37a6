/*
 * Builds a modal dialog that edits one ReportletScheduleAction: its name, an ordered table of
 * ReportletInfo rows, and three save and three email format checkboxes. populate copies an
 * action's values into the widgets, and update reads the widgets back into a brand-new action. Add
 * and edit open a ReportletInfoDialog, and on OK they write its result straight into the list that
 * backs the table model, then refresh the model. Remove, move up and move down are delegated to
 * GUICoreUtils. After each selection change or edit, checkButtonEnabled recomputes which buttons
 * are usable.
 */
package bof.complexreport.web.schedule;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.GUIUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.design.core.gui.ListTableModel;
import bof.complexreport.dialog.BaseDialog;
import bof.complexreport.web.ReportletInfoTableModel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

@SuppressWarnings("serial")
public class ReportletInfoListDialog extends BaseDialog {
	
    private JTextField nameTextField;

    /**
     * Its model is a ReportletInfoTableModel; the handlers below edit the model's backing list
     * directly and then call fireTableDataChanged.
     */
    private JTable reportletGroupTable;

    private AbstractButton addButton;

    private AbstractButton removeButton;

    private AbstractButton editButton;


    /**
     * Created by GUICoreUtils and bound to the table; their enabled state is still driven from
     * here by checkButtonEnabled.
     */
    private AbstractButton moveUpButton;

    private AbstractButton moveDownButton;
    
    /**
     * The save and email checkbox triples map one to one onto the six boolean flags of
     * ReportletScheduleAction in populate and update.
     */
    private JCheckBox savePDFCheckBox;
    
    private JCheckBox saveExcelCheckBox;
    
    private JCheckBox saveWordCheckBox;
    
    private JCheckBox emailPDFCheckBox;
    
    private JCheckBox emailExcelCheckBox;
    
    private JCheckBox emailWordCheckBox;

    /**
     * Picks the constructor that matches the owner's type, so the owner must be a Frame or a
     * Dialog; any other Window fails the cast. It only builds the dialog and does not make it
     * visible.
     */
    public static ReportletInfoListDialog showWindow(Window window) {
        if(window instanceof Frame){
            return new ReportletInfoListDialog((Frame)window);
        } else {
            return new ReportletInfoListDialog((Dialog)window);
        }
    }


    /**
     * Both constructors call initComponents after super returns, when the listener fields have
     * already been assigned by their initializers.
     */
    private ReportletInfoListDialog(Dialog dialog){
        super(dialog);
        initComponents();
    }

    private ReportletInfoListDialog(Frame frame) {
        super(frame);
        initComponents();
    }

    protected void initComponents() {

        super.initComponents();
        Container contentPane = getContentPane();
        // The content pane has the editing area in the centre and BaseDialog's control button pane
        // in the south.
        contentPane.setLayout(new BorderLayout(0, 4));
        
        JPanel defaultPane = new JPanel();
        contentPane.add(defaultPane, BorderLayout.CENTER);
        defaultPane.setLayout(LayoutFactory.createBorderLayout());
        
        JPanel namePane = new JPanel();
        defaultPane.add(namePane, BorderLayout.NORTH);
        namePane.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 0));
        namePane.add(new JLabel(Inter.getLocText("Name") + ":"));
        nameTextField = new JTextField(24);
        namePane.add(nameTextField);

        JPanel reportletGroupPane = new JPanel();
        defaultPane.add(reportletGroupPane, BorderLayout.CENTER);
        reportletGroupPane.setLayout(new BorderLayout(2, 0));
        reportletGroupPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Schedule-Reportlet_Group")));
        reportletGroupTable = new JTable();
        reportletGroupPane.add(new JScrollPane(reportletGroupTable), BorderLayout.CENTER);

        // The selection listener keeps the buttons in step with the selected row, including
        // selections made by populate and the handlers.
        reportletGroupTable.setModel(new ReportletInfoTableModel());
        reportletGroupTable.setAutoscrolls(true);
        reportletGroupTable.getSelectionModel().addListSelectionListener(
            new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                checkButtonEnabled();
            }
        });
        reportletGroupTable.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                // Single clicks only change the selection; a double click opens the same editor as
                // the Edit button.
                if(evt.getClickCount() < 2) {
                    return;
                }
                editRow();
            }
        });

        JPanel rightPane = new JPanel();
        reportletGroupPane.add(rightPane, BorderLayout.EAST);
        rightPane.setLayout(LayoutFactory.createBorderLayout());
        JPanel controlPane = new JPanel();
        rightPane.add(controlPane, BorderLayout.NORTH);
        // Five rows, one for each of the five control buttons added below.
        controlPane.setLayout(new GridLayout(5, 1, 0, 2));

        addButton = new JButton(Inter.getLocText("Add"));
        addButton.setIcon(BaseUtils.readIcon("/bof/complexreport/cell/images/control/add.png"));
        addButton.setMnemonic('A');
        // addActionListener and the other listener fields are field initializers, so they are
        // already non-null here, when initComponents runs from the constructor.
        addButton.addActionListener(addActionListener);
        controlPane.add(addButton);
        removeButton = new JButton(Inter.getLocText("Remove"));
        removeButton.setIcon(BaseUtils.readIcon("/bof/complexreport/cell/images/control/remove.png"));
        removeButton.setMnemonic('R');
        removeButton.addActionListener(removeActionListener);
        controlPane.add(removeButton);
        editButton = new JButton(Inter.getLocText("Edit"));
        editButton.setIcon(BaseUtils.readIcon("/bof/complexreport/design/images/control/edit.png"));
        editButton.setMnemonic('E');
        editButton.addActionListener(editActionListener);
        controlPane.add(editButton);
        moveUpButton = GUICoreUtils.createMoveUpButton(reportletGroupTable);
        controlPane.add(moveUpButton);
        moveDownButton = GUICoreUtils.createMoveDownButton(reportletGroupTable);
        controlPane.add(moveDownButton);
        
        JPanel actionsPane = new JPanel();
        defaultPane.add(actionsPane, BorderLayout.SOUTH);
        // Two rows: the save formats on top and the email formats below, each as a row of three
        // centred checkboxes.
        actionsPane.setLayout(new GridLayout(2, 1));
        
        JPanel savePane = new JPanel();
        actionsPane.add(savePane);
        savePane.setLayout(new GridLayout(1, 3));
        savePane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Save")));
        savePDFCheckBox = new JCheckBox("PDF");
        savePane.add(GUICoreUtils.createFlowPane(savePDFCheckBox, FlowLayout.CENTER));
        saveExcelCheckBox = new JCheckBox("Excel");
        savePane.add(GUICoreUtils.createFlowPane(saveExcelCheckBox, FlowLayout.CENTER));
        saveWordCheckBox = new JCheckBox("Word");
        savePane.add(GUICoreUtils.createFlowPane(saveWordCheckBox, FlowLayout.CENTER));
        
        JPanel emailPane = new JPanel();
        actionsPane.add(emailPane);
        emailPane.setLayout(new GridLayout(1, 3));
        emailPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Email")));
        emailPDFCheckBox = new JCheckBox("PDF");
        emailPane.add(GUICoreUtils.createFlowPane(emailPDFCheckBox, FlowLayout.CENTER));
        emailExcelCheckBox = new JCheckBox("Excel");
        emailPane.add(GUICoreUtils.createFlowPane(emailExcelCheckBox, FlowLayout.CENTER));
        emailWordCheckBox = new JCheckBox("Word");
        emailPane.add(GUICoreUtils.createFlowPane(emailWordCheckBox, FlowLayout.CENTER));

        contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);
        setTitle(Inter.getLocText("Schedule-Reportlet_Info_List"));
        setSize(540, 360);
        // Being modal, setVisible(true) on this dialog blocks its caller until the dialog closes,
        // so update can be read right afterwards.
        setModal(true);
        GUIUtils.centerWindow(this);
    }

    private void checkButtonEnabled() {
        // Everything is switched off first and re-enabled from the selection, so with no selected
        // row only Add stays usable.
        removeButton.setEnabled(false);
        editButton.setEnabled(false);
        moveUpButton.setEnabled(false);
        moveDownButton.setEnabled(false);
        int selectedRow = reportletGroupTable.getSelectedRow();
        if(selectedRow != -1){
            int rowCount = reportletGroupTable.getRowCount();
            removeButton.setEnabled(true);
            editButton.setEnabled(true);
            // Example with 3 rows: row 0 enables only down, row 2 enables only up, and row 1
            // enables both; with a single row neither move button is enabled.
            if(selectedRow > 0) {
                moveUpButton.setEnabled(true);
            }
            if(selectedRow < rowCount - 1){
                moveDownButton.setEnabled(true);
            }
        }
    }

    private void editRow() {
        // The editor is built before the selection is checked, so with no selection it opens empty
        // and its result is thrown away by the check below.
        ReportletInfoDialog reportletInfoDialog = ReportletInfoDialog.showWindow(this);
        int selectedRow = reportletGroupTable.getSelectedRow();
        if(selectedRow != -1){
            ListTableModel listTableModel = (ListTableModel)reportletGroupTable.getModel();
            // The selected row index is used directly as the index into the model's backing list.
            ReportletInfo reportletInfo = (ReportletInfo)listTableModel.getList().get(selectedRow);
            reportletInfoDialog.populate(reportletInfo);
        }
        reportletInfoDialog.setVisible(true);
        int returnValue = reportletInfoDialog.getReturnValue();
        // Changes are applied only on OK and only when a row was selected; Cancel leaves the list
        // untouched.
        if(returnValue == JOptionPane.OK_OPTION && selectedRow != -1){
            ReportletInfo reportletInfo = reportletInfoDialog.update();
            ListTableModel listTableModel = (ListTableModel)reportletGroupTable.getModel();
            List list = listTableModel.getList();
            // The edited entry replaces the old one at the same position, keeping the order of the
            // rows.
            list.set(selectedRow, reportletInfo);
            listTableModel.fireTableDataChanged();
            // fireTableDataChanged clears the JTable selection, so the edited row is selected
            // again here and the buttons are recomputed.
            if(listTableModel.getRowCount() > 0) {
                reportletGroupTable.getSelectionModel().setSelectionInterval(selectedRow, selectedRow);
            }
            checkButtonEnabled();
        }
    }

    public void populate(ReportletScheduleAction reportletScheduleAction) {
        // A null action leaves every widget as it was.
        if(reportletScheduleAction == null)
            return;
        
        nameTextField.setText(reportletScheduleAction.getName());
        
        ReportletInfoTableModel reportletInfoTableModel = (ReportletInfoTableModel)reportletGroupTable.getModel();
        List reportletInfoList = reportletInfoTableModel.getList();
        // The list is cleared before it is refilled, so rows from an earlier populate or edit
        // don't remain; the entries are the action's own ReportletInfo objects.
        reportletInfoList.clear();
        int reportletInfCount = reportletScheduleAction.getReportletInfoCount();
        for(int i = 0; i < reportletInfCount ; i++){
            reportletInfoList.add(reportletScheduleAction.getReportletInfo(i));
        }
        reportletInfoTableModel.fireTableDataChanged();
        // Selecting the first row fires the selection listener, which enables Edit and Remove for
        // a non-empty list.
        if(reportletInfoTableModel.getRowCount() > 0){
            reportletGroupTable.setRowSelectionInterval(0, 0);
        }
        
        savePDFCheckBox.setSelected(reportletScheduleAction.isSavePDF());
        saveExcelCheckBox.setSelected(reportletScheduleAction.isSaveExcel());
        saveWordCheckBox.setSelected(reportletScheduleAction.isSaveWord());
        
        emailPDFCheckBox.setSelected(reportletScheduleAction.isEmailPDF());
        emailExcelCheckBox.setSelected(reportletScheduleAction.isEmailExcel());
        emailWordCheckBox.setSelected(reportletScheduleAction.isEmailWord());
    }

    public ReportletScheduleAction update() {
        // A new action is built every time from the current widget state, whether or not the
        // dialog was confirmed; it holds the same ReportletInfo objects as the table's list.
        ReportletScheduleAction reportletScheduleAction = new ReportletScheduleAction();
        reportletScheduleAction.setName(nameTextField.getText());
        
        ReportletInfoTableModel reportletInfoTableModel = (ReportletInfoTableModel)reportletGroupTable.getModel();
        List reportletInfoList = reportletInfoTableModel.getList();
        for(int i = 0; i < reportletInfoList.size(); i++) {
            reportletScheduleAction.addReportletInfo((ReportletInfo)reportletInfoList.get(i));
        }
        
        reportletScheduleAction.setSavePDF(savePDFCheckBox.isSelected());
        reportletScheduleAction.setSaveExcel(saveExcelCheckBox.isSelected());
        reportletScheduleAction.setSaveWord(saveWordCheckBox.isSelected());
        
        reportletScheduleAction.setEmailPDF(emailPDFCheckBox.isSelected());
        reportletScheduleAction.setEmailExcel(emailExcelCheckBox.isSelected());
        reportletScheduleAction.setEmailWord(emailWordCheckBox.isSelected());
        
        return reportletScheduleAction;
    }

    /**
     * Opens an empty editor, and on OK appends the result at the end of the list, e.g. with 3 rows
     * the new entry becomes index 3, which is then selected.
     */
    ActionListener addActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            ReportletInfoDialog reportletInfoDialog = ReportletInfoDialog.showWindow(ReportletInfoListDialog.this);
            reportletInfoDialog.setVisible(true);
            int returnValue = reportletInfoDialog.getReturnValue();
            if(returnValue == JOptionPane.OK_OPTION){
                ReportletInfo reportletInfo = reportletInfoDialog.update();
                ListTableModel listTableModel = (ListTableModel)reportletGroupTable.getModel();
                List list = listTableModel.getList();
                list.add(reportletInfo);
                listTableModel.fireTableDataChanged();
                if(listTableModel.getRowCount() > 0) {
                    reportletGroupTable.getSelectionModel().setSelectionInterval(reportletGroupTable.getRowCount() - 1,
                                                                               reportletGroupTable.getRowCount() - 1);
                }
                checkButtonEnabled();
            }
        }
    };

    /**
     * The Edit button and a double click on the table share editRow.
     */
    ActionListener editActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            editRow();
        }
    };

    /**
     * Confirmation and removal are left to GUICoreUtils; the buttons are refreshed only when it
     * reports that rows were removed.
     */
    ActionListener removeActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            if(GUICoreUtils.removeJTableSelectedNodes(SwingUtilities.getWindowAncestor(reportletGroupTable),
                                                             reportletGroupTable)){
                checkButtonEnabled();
            }
        }
    };

}
