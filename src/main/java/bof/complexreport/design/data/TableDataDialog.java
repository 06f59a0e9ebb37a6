package bof.complexreport.design.data;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.GUIUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.NameObject;
import bof.complexreport.data.TableData;
import bof.complexreport.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Dialog showing a table data pane.
 *
 */
public class TableDataDialog extends BaseDialog{
    private TableDataPane tableDataPane;

    /**
     * Only a Frame takes the Frame constructor; anything else is cast to Dialog, so the argument
     * must be one of the two.
     */
    public static TableDataDialog showWindow(Window window) {
        if (window instanceof Frame) {
            return new TableDataDialog((Frame) window);
        } else {
            return new TableDataDialog((Dialog) window);
        }
    }

    private TableDataDialog(Frame parent) {
        super(parent);
        initComponents();
    }

    private TableDataDialog(Dialog parent) {
        super(parent);
        initComponents();
    }

    /**
     * 界面绘制
     */
    protected void initComponents() {
        // The base class builds its own parts first. The content pane is then given a BorderLayout
        // with a 4-pixel vertical gap between the pane and the button row.
        super.initComponents();
        Container defaultPane = getContentPane();
        defaultPane.setLayout(new BorderLayout(0, 4));

        tableDataPane = new TableDataPane();
        defaultPane.add(tableDataPane, BorderLayout.CENTER);
        defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

        setTitle(Inter.getLocText("Datasource"));
        // Set before centering so the window is centered at its final 640x580 size.
        setSize(640, 580);
        setModal(true);

        GUIUtils.centerWindow(this);
    }

    /**
     * The pane shows the given table data; this dialog keeps no copy of its own.
     */
    public void populate(TableData tableData) {
        tableDataPane.populate(tableData);

    }

    /**
     * 保存编辑的tableData数据
     * @return 返回tableData
     */
    public TableData update() {
        // Returns the table data the pane builds from its current edits.
        return tableDataPane.update();
    }

    ListCellRenderer  tableDataCellRenderer = new DefaultListCellRenderer() {
        /**
         * Return a component that has been configured to display the specified
         * value.
         *
         * @param list       The JList we're painting.
         * @param value      The value returned by list.getModel().getElementAt(index).
         * @param index      The cells index.
         * @param isSelected True if the specified cell was selected.
         * @param cellHasFocus True if the specified cell has the focus.
         *
         * @see javax.swing.JList#setCellRenderer
         * @see javax.swing.CellRendererPane
         */
        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            if (value instanceof NameObject) {
                NameObject nameObject = (NameObject)value;
                setIcon(BaseUtils.readIcon("bof/complexreport/design/images/data/table.png"));
                setText(nameObject.getName());
            }
            return this;
        }
    };
}
