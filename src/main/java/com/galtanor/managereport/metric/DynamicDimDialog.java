/*
 * Modal dialog for editing the dynamic-dimension binding held in the report pane's currently
 * edited cell. The factory picks the Frame or Dialog constructor, and both build the widgets
 * through initComponents. populate copies the binding's type message, text and direction into the
 * fields, and update writes the text and the chosen direction back into that same binding object.
 * Each of the two methods finds the cell from the pane's edit column and row at the moment it
 * runs, so if the edit cell changes between the calls, update edits a different cell's binding.
 */
package com.galtanor.managereport.metric;

import bof.complexreport.base.GUIUtils;
import bof.complexreport.cell.CellSelection;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.dialog.BaseDialog;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.Report;

import com.galtanor.managereport.metricreport.DynamicDimBinding;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * 动态表格行列设置对话框
 *
 */
public class DynamicDimDialog extends BaseDialog {

    /**
     * Paired with rightBut in one ButtonGroup, so at most one of them is selected; neither is
     * selected until populate runs or the user picks one.
     */
    private JRadioButton downBut;

    private JRadioButton rightBut;

    /**
     * Read-only display of the binding type; update never writes it back.
     */
    private JTextField type;

    private JTextField text;

    /**
     * show window
     * 
     * @param window
     *            the dialog parent windows
     * @return the created dialog
     */
    public static DynamicDimDialog showWindow(Window window) {
        // Any window that is not a Frame is cast to Dialog, so the argument must be one of the
        // two.
        if (window instanceof Frame)
            return new DynamicDimDialog((Frame) window);
        else
            return new DynamicDimDialog((Dialog) window);
    }

    protected DynamicDimDialog(Frame frame) {
        super(frame);
        initComponents();
    }

    protected DynamicDimDialog(Dialog dialog) {
        super(dialog);
        initComponents();
    }

    @Override
    public void initComponents() {
        super.initComponents();

        // The content pane is cast to JPanel, so it must be a JPanel when this runs.
        JPanel defaultPane = (JPanel) getContentPane();
        JPanel northPane = new JPanel();
        defaultPane.add(northPane, BorderLayout.NORTH);
        northPane.setLayout(new BorderLayout());
        northPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 2));

        // Labels and fields sit in matching two-row grids with a 2-pixel gap, so each label lines
        // up with its field; the label grid goes WEST and the field grid CENTER, so the fields
        // take the spare width.
        JPanel labelPane = new JPanel(new GridLayout(2, 1, 0, 2));
        JPanel txtPane = new JPanel(new GridLayout(2, 1, 0, 2));
        northPane.add(labelPane, BorderLayout.WEST);
        northPane.add(txtPane, BorderLayout.CENTER);

        labelPane.add(new Label("维类型"));
        labelPane.add(new Label("文本值"));

        type = new JTextField();
        type.setEditable(false);
        text = new JTextField();
        txtPane.add(type);
        txtPane.add(text);
        
        JPanel centerPane = new JPanel();
        defaultPane.add(centerPane, BorderLayout.CENTER);
        centerPane.setLayout(new BoxLayout(centerPane, BoxLayout.Y_AXIS));
        ButtonGroup butGroup = new ButtonGroup();
        downBut = new JRadioButton("向下扩展");
        rightBut = new JRadioButton("向右扩展");
        butGroup.add(downBut);
        butGroup.add(rightBut);
        centerPane.add(downBut);
        centerPane.add(rightBut);
        centerPane.setBorder(BorderFactory.createTitledBorder("扩展方向"));

        defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

        setTitle("动态维扩展方向设置");

        setSize(250, 180);
        // Modal, so showing the dialog blocks the caller until it closes.
        setModal(true);
        GUIUtils.centerWindow(this);
    }

    /**
     * populate
     * 
     * @param reportPane
     *            the target report pane
     */
    public void populate(ReportPane reportPane) {
        CellElement editCellElement = null;
        CellSelection cellSelection = reportPane.getCellSelection();
        if (cellSelection != null) {
            int editCol = cellSelection.getEditColumn();
            int editRow = cellSelection.getEditRow();
            Report report = reportPane.getReport();
            editCellElement = report.getCellElement(editCol, editRow);
        }
        // With no selection, or a cell whose value is not a DynamicDimBinding, the fields keep
        // their current contents.
        if (editCellElement != null && (editCellElement.getValue() instanceof DynamicDimBinding)) {
            DynamicDimBinding binding = (DynamicDimBinding) editCellElement.getValue();
            type.setText(binding.getType().getMsg());
            text.setText(binding.getText());
            switch(binding.getDirection()){
            case DOWN:
                downBut.setSelected(true);
                break;
            case RIGHT:
                rightBut.setSelected(true);
                break;
            // A direction other than DOWN or RIGHT leaves both buttons as they were.
            default:
                break;
            }
        }
    }

    /**
     * update the extended cell bing data
     * 
     * @param reportPane
     *            the target reportPane
     */
    public void update(ReportPane reportPane) {
        CellElement editCellElement = null;
        CellSelection cellSelection = reportPane.getCellSelection();
        if (cellSelection != null) {
            int editCol = cellSelection.getEditColumn();
            int editRow = cellSelection.getEditRow();
            Report report = reportPane.getReport();
            editCellElement = report.getCellElement(editCol, editRow);
        }
        // Same lookup as populate; if the cell holds no binding, nothing is changed.
        if (editCellElement != null && (editCellElement.getValue() instanceof DynamicDimBinding)) {
            DynamicDimBinding binding = (DynamicDimBinding) editCellElement.getValue();
            binding.setText(text.getText());
            // If neither button is selected, the binding keeps its previous direction.
            if(downBut.isSelected()){
                binding.setDirection(DynamicDim.DynamicDirectionType.DOWN);
            }else if(rightBut.isSelected()){
                binding.setDirection(DynamicDim.DynamicDirectionType.RIGHT);
            }
        }
    }
}
