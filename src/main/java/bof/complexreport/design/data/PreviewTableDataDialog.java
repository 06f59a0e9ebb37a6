/*
 * Modal dialog that previews rows of a TableData. populate stores the data, and the Preview button
 * later runs previewSQL. previewSQL tests the database connection for DBTableData, asks for
 * parameter values if there are any, loads up to the maximum row count into the table, and then
 * releases the data. The maximum row field starts from the designer environment setting and is
 * written back when the field fires an action. Any failure is logged and shown, and the table is
 * reset to an empty model.
 */
package bof.complexreport.design.data;

import bof.complexreport.base.FRContext;
import bof.complexreport.base.GUIUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.cell.core.JNumberField;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.data.TableData;
import bof.complexreport.data.impl.DBTableData;
import bof.complexreport.design.data.source.PreviewTableModel;
import bof.complexreport.design.data.source.sql.PreviewTablePane;
import bof.complexreport.design.env.DesignerEnvManager;
import bof.complexreport.dialog.BaseDialog;
import bof.complexreport.dialog.core.ParameterInputDialog;
import bof.complexreport.report.parameter.Parameter;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * 预览
 */
@SuppressWarnings("serial")
public class PreviewTableDataDialog extends BaseDialog {
    /**
	 * 表格预览面板
	 */
    private PreviewTablePane previewTablePane;
    /**
	 * 最大预览行
	 */
    private JNumberField maxPreviewNumberField;
    /**
	 * 传入的表格定义
	 */
    private TableData tableData;

    /**
	 * 获得预览实例
	 * @param window
	 * @return
	 */
    public static PreviewTableDataDialog showWindow(Window window) {
        // Any owner that is not a Frame is cast to Dialog, so another Window subtype throws
        // ClassCastException.
        if (window instanceof Frame) {
            return new PreviewTableDataDialog((Frame) window);
        } else {
            return new PreviewTableDataDialog((Dialog) window);
        }
    }

    private PreviewTableDataDialog(Frame parent) {
        super(parent);
        this.initComponents();
    }

    private PreviewTableDataDialog(Dialog parent) {
        super(parent);
        this.initComponents();
    }

    /**
	 * 构建界面
	 */
    protected void initComponents() {
        super.initComponents();
        // defaultPane
        Container defaultPane = getContentPane();
        defaultPane.setLayout(new BorderLayout(0, 4));
        // previewPane
        JPanel previewPane = new JPanel();
        defaultPane.add(previewPane, BorderLayout.CENTER);
        previewPane.setLayout(new BorderLayout(0, 2));
        previewPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Preview")));
        // 预览面板
        previewTablePane = new PreviewTablePane();
        previewPane.add(previewTablePane, BorderLayout.CENTER);
        // previewControlPane
        JPanel previewControlPane = new JPanel();
        previewPane.add(previewControlPane, BorderLayout.NORTH);
        previewControlPane.setLayout(LayoutFactory.createBorderLayout());
        previewControlPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 1));
        // previewParameterPane
        JPanel previewParameterPane = new JPanel();
        previewControlPane.add(previewParameterPane, BorderLayout.CENTER);
        previewParameterPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
        // 设定最大预览数量, JLabel
        previewParameterPane.add(new JLabel(Inter.getLocText("Datasource-Maximum_Number_of_Preview_Rows") + ":"));
        // JNumberField
        maxPreviewNumberField = new JNumberField();
        maxPreviewNumberField.setColumns(4);
        maxPreviewNumberField.setInteger(true);
        DesignerEnvManager designerEnvManager = DesignerEnvManager.getEnvManager();
        maxPreviewNumberField.setValue(designerEnvManager.getMaxNumberOrPreviewRow());
        // The limit is saved to the environment only when the field fires an action event.
        // previewSQL reads the field directly, so a preview uses the typed value even if it was
        // never saved.
        maxPreviewNumberField.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                DesignerEnvManager designerEnvManager = DesignerEnvManager.getEnvManager();
                designerEnvManager.setMaxNumberOrPreviewRow((int) ((JNumberField) evt.getSource()).getValue());
            }
        });
        previewParameterPane.add(maxPreviewNumberField);
        // previewButton
        JButton previewButton = new JButton(Inter.getLocText("Preview"));
        previewButton.setMnemonic('P');
        previewButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                // invokeLater defers the preview until the click has been processed, but it still
                // runs on the event thread, so the dialog is blocked while the query runs.
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        previewSQL();
                    }
                });
            }
        });
        previewControlPane.add(previewButton, BorderLayout.EAST);
        // 控制按钮
        defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
        setTitle(Inter.getLocText("TableData"));
        setSize(640, 500);
        setModal(true);
        GUIUtils.centerWindow(this);
    }

    /**
	 * 获取表格定义
	 * @param tableData
	 */
    public void populate(TableData tableData) {
        // Only stores the reference. Previewing with null makes getParameters throw, which leads
        // into the error branch.
        this.tableData = tableData;
    }

    /**
	 * 执行预览数据
	 */
    public void previewSQL() {
        try {
            if (tableData instanceof DBTableData) {
                ((DBTableData) tableData).getDatabase().testConnection();
            }
            Parameter[] parameters = tableData.getParameters();
            // 如果有参数, 参数输入
            if (parameters != null && parameters.length > 0) {
                ParameterInputDialog parameterInputDialog = ParameterInputDialog.showWindow(SwingUtilities.getWindowAncestor(this), parameters);
                // Values are copied back only on OK; after a cancel the preview still runs with
                // the parameters as they were.
                if (parameterInputDialog.getReturnValue() == JOptionPane.OK_OPTION) {
                    parameterInputDialog.update();
                }
            }
            // The row limit is read from the field at this moment; for example, a value of 200
            // builds the model with a limit of 200 rows.
            previewTablePane.setModel(new PreviewTableModel(tableData, (int) maxPreviewNumberField.getValue()));
            try {
                // Release happens after the model is built, and a release failure is ignored so it
                // is not reported as a preview error.
                tableData.release();
            } catch (Exception ignored) {
            }
        } catch (Exception ex) {
            try {
                // An empty model with the same limit replaces the table, so rows from an earlier
                // preview are not left showing next to the error.
                previewTablePane.setModel(new PreviewTableModel((int) maxPreviewNumberField.getValue()));
                FRContext frContext = FRContext.getFRContext();
                frContext.getLogger().log(Level.SEVERE, ex.getMessage(), ex);
                JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(this), ex.getMessage(), Inter.getLocText("Error"), JOptionPane.ERROR_MESSAGE);
                try {
                    tableData.release();
                } catch (Exception ignored) {
                }
            } catch (Exception e) {
                // If reporting the error fails too, the data is still released.
                try {
                    tableData.release();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
