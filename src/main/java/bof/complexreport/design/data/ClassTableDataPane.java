/*
 * Panel for entering the class name of class-based table data: a name field, a Select button that
 * opens a class chooser, and hint labels. Two populate/update pairs exist. One works on a
 * TableData directly, and its update returns a new ClassTableData. The other works on a NameObject
 * that holds the TableData. That pair replaces any held object that is not a ClassTableData with a
 * fresh one and edits it in place.
 */
package bof.complexreport.design.data;

import bof.complexreport.base.Inter;
import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.base.core.NameObject;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.data.TableData;
import bof.complexreport.data.impl.ClassTableData;
import bof.complexreport.design.dialog.ClassNameSelectDialog;
import bof.complexreport.dialog.core.FlowTableLayoutHelper;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * 类TableData选择窗体, 实现其他的TableData
 */
@SuppressWarnings("serial")
public class ClassTableDataPane extends JPanel {
    /**
     * Set only by populate(NameObject); until then update2 does nothing.
     */
    private NameObject nameObject;
    private JTextField classNameTextField;

    public ClassTableDataPane() {
        this.setLayout(LayoutFactory.createBorderLayout());
        this.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        // north 
        JPanel northPane = new JPanel();
        this.add(northPane, BorderLayout.NORTH);
        northPane.setLayout(new BoxLayout(northPane, BoxLayout.Y_AXIS));
        // 界面元素流化排版
        FlowTableLayoutHelper flowTableLayoutHelper = new FlowTableLayoutHelper();
        // class name
        JPanel reportletNamePane = new JPanel();
        reportletNamePane.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 0));
        classNameTextField = new JTextField(36);
        reportletNamePane.add(classNameTextField);
        JButton browserButton = new JButton(Inter.getLocText("Select"));
        // The Select button keeps its own width but takes the text field's height, so the two line
        // up in the row.
        browserButton.setPreferredSize(new Dimension(browserButton.getPreferredSize().width, classNameTextField.getPreferredSize().height));
        reportletNamePane.add(browserButton);
        browserButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                // The owner window is cast to Dialog, so this panel must sit inside a Dialog. The
                // current text preselects a class, and the field is only overwritten when the
                // chooser returns OK.
                ClassNameSelectDialog classNameSelectDialog = new ClassNameSelectDialog((Dialog) SwingUtilities.getWindowAncestor(ClassTableDataPane.this));
                classNameSelectDialog.populate(classNameTextField.getText());
                classNameSelectDialog.setVisible(true);
                if (classNameSelectDialog.getReturnValue() == JOptionPane.OK_OPTION) {
                    classNameTextField.setText(classNameSelectDialog.getReportletPath());
                }
            }
        });
        // 填充到界面元素中
        northPane.add(flowTableLayoutHelper.createLabelFlowPane(Inter.getLocText("DS-Class_Name") + ":", reportletNamePane));
        // The "  " captions give the hint rows an empty label column, so the hints line up under
        // the class name field.
        northPane.add(flowTableLayoutHelper.createLabelFlowPane("  ", new JLabel(Inter.getLocText("Function-The_class_must_implement_the_interface") + "\"bof.complexreport.data.Tabledata\"")));
        northPane.add(flowTableLayoutHelper.createLabelFlowPane("  ", new JLabel(Inter.getLocText("Example") + ":" + "\"bof.complexreport.data.impl.ArrayTableData\"")));
        northPane.add(flowTableLayoutHelper.createLabelFlowPane("  ", new JLabel(Inter.getLocText("Function-The_class_must_be_located_in") + " " + Inter.getLocText("Function-J2EE_server") + "\"" + File.separator + "WEB-INF" + File.separator + "classes\"")));
        northPane.add(flowTableLayoutHelper.createLabelFlowPane("  ", new JLabel(Inter.getLocText("Example") + ":" + FRCoreContext.getFRCoreContext().getRealPath() + "classes")));
        // This is called after all rows are added, so every label column gets a common width.
        flowTableLayoutHelper.adjustLabelWidth();
    }

    /**
	 * 初始化, 直接通过populate传递过来的TableData实体
	 * @param tableData
	 */
    public void populate(TableData tableData) {
        // A null value or a non-ClassTableData leaves the field's current text unchanged.
        if (tableData == null) {
            return;
        }
        if (tableData instanceof ClassTableData) {
            classNameTextField.setText(((ClassTableData) tableData).getClassName());
        }
    }

    /**
	 * 根据界面生成TableData
	 */
    public TableData update() {
    	// 仅仅需要把新的classname传入即可
        return new ClassTableData(classNameTextField.getText());
    }

    /**
	 * 从nameObject中获取TableData实体并填充界面
	 * @param nameObject
	 */
    public void populate(NameObject nameObject) {
        this.nameObject = nameObject;
        // The held object must be a TableData or null, otherwise this cast throws
        // ClassCastException.
        TableData tableData = (TableData) this.nameObject.getObject();
        if (tableData == null || !(tableData instanceof ClassTableData)) {
            // populate itself modifies the NameObject: a missing or foreign table data is replaced
            // before anything is saved.
            tableData = new ClassTableData();
            // 不是ClassTableData时新建
            this.nameObject.setObject(tableData);
        }
        ClassTableData classTableData = (ClassTableData) tableData;
        classNameTextField.setText(classTableData.getClassName());
    }

    /**
	 * 把界面中的类名更新到nameObject中的TableData
	 */
    public void update2() {
        // Without a prior populate(NameObject) there is no target, so the typed name is dropped.
        if (nameObject == null) {
            return;
        }
        TableData tableData = (TableData) nameObject.getObject();
        if (tableData == null || !(tableData instanceof ClassTableData)) {
            tableData = new ClassTableData();
            nameObject.setObject(tableData);
        }
        ClassTableData classTableData = (ClassTableData) tableData;
        // The existing ClassTableData is changed in place, so every holder of that object sees the
        // new class name.
        classTableData.setClassName(classNameTextField.getText());
    }
}
