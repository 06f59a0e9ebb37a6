/*
 * Edits a key/value dictionary in a two-column table, with buttons to insert, remove, move up and
 * move down rows. populate copies a CustomMap into a fresh table model, and update reads the rows
 * back into a new CustomMap, turning numeric text into numbers. Each row-changing method first
 * ends any cell edit in progress, so a typed but uncommitted value is saved before rows change.
 * The defaultTableModel field is replaced by populate and is the model every other method reads
 * and changes.
 */
package bof.complexreport.design.data.source;

import bof.complexreport.base.Inter;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.data.impl.CustomMap;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

/**
 * 自定义字典界面，呈现CustomMap的字典信息。继承自JPanel
 */
public class CustomMapPane extends JPanel {

    private JTable customDicTable;
    /**
     * Starts with one empty row so the table can be edited before populate; populate swaps in a
     * model sized to the map.
     */
    private DefaultTableModel defaultTableModel = new DefaultTableModel(1, 2);

    public CustomMapPane() {
        this(null, null);
    }

    /**
     * A null argument keeps the default localized Key or Value heading; columnNames is a field
     * initializer, so it already exists here even though it is declared at the end of the class.
     */
    public CustomMapPane(String columnName1, String columnName2) {
        //设置自定义的列标题
        if (columnName1 != null) columnNames[0] = columnName1;
        if (columnName2 != null) columnNames[1] = columnName2;
        this.initComponents();
    }

    protected void initComponents() {
        this.setLayout(LayoutFactory.createBorderLayout());
        this.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Edit")));

        //设置表格
        defaultTableModel.setColumnIdentifiers(columnNames);
        customDicTable = new JTable(defaultTableModel);
        customDicTable.setDragEnabled(false);
        customDicTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        JScrollPane scrollTablePane = new JScrollPane(customDicTable);
        this.add(scrollTablePane, BorderLayout.CENTER);

        JPanel controlPane = new JPanel();
        JPanel buttonPane = new JPanel();
        controlPane.add(buttonPane, BorderLayout.NORTH);
        this.add(controlPane, BorderLayout.EAST);
        // Four rows, one for each button, with 2-pixel gaps.
        buttonPane.setLayout(new GridLayout(4, 1, 2, 2));

        //添加按钮，添加监听器，实现相关功能
        JButton insertRowButton = new JButton(Inter.getLocText("Utils-Insert_Row"));
        buttonPane.add(insertRowButton);
        insertRowButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                insertRow();
            }
        });

        JButton removeRowButton = new JButton(Inter.getLocText("Utils-Remove_Row"));
        buttonPane.add(removeRowButton);
        removeRowButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                removeRow();
            }
        });

        JButton moveUpButton = new JButton(Inter.getLocText("Utils-Move_Up"));
        buttonPane.add(moveUpButton);
        moveUpButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                moveUp();
            }
        });

        JButton moveDownButton = new JButton(Inter.getLocText("Utils-Move_Down"));
        buttonPane.add(moveDownButton);
        moveDownButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                MoveDown();
            }
        });
    }

    /**
     * Rebuilds the table from the map: one row per key in keySet iteration order, with the key in
     * column 0 and the value in column 1. customMap must not be null, since its size is read
     * first.
     */
    public void populate(CustomMap customMap) {
        int rowCount = customMap.size();
        // A new model replaces the old one, so the headings have to be set again on it.
        defaultTableModel = new DefaultTableModel(rowCount, 2);
        //重新设置列的标题
        defaultTableModel.setColumnIdentifiers(columnNames);
        Object key = null, value = null;
        Iterator keyIterator = customMap.keySet().iterator();
        int i = 0;
        while (keyIterator.hasNext()) {
            key = keyIterator.next();
            value = customMap.get(key);
            defaultTableModel.setValueAt(key, i, 0);
            defaultTableModel.setValueAt(value, i, 1);
            i++;
        }
        customDicTable.setModel(defaultTableModel);
        // The table's parent is the scroll pane's viewport; validating it lets the scroll area
        // pick up the new row count.
        customDicTable.getParent().validate();
        customDicTable.repaint();
    }

    /**
     * Builds a new CustomMap from the current rows and skips any row with a null key. Each key and
     * each non-null value is parsed as an Integer, then as a Double, and otherwise kept as is:
     * "12" becomes 12, "1.5" becomes 1.5, and "abc" stays text.
     */
    public Map update() {
        try {
            // getCellEditor returns null when no cell is being edited, and the empty catch covers
            // that case, so this call only commits an edit in progress.
            customDicTable.getCellEditor().stopCellEditing();
        } catch (Exception ex) {
        }
        Object key = null, value = null;
        CustomMap customMap = new CustomMap();
        for (int i = 0; i < customDicTable.getRowCount(); i++) {
            key = defaultTableModel.getValueAt(i, 0);
            value = defaultTableModel.getValueAt(i, 1);
            if (key != null) {
                try {
                    key = new Integer(key.toString());
                } catch (NumberFormatException intNumberFormatException) {
                    try {
                        key = new Double(key.toString());
                    } catch (NumberFormatException doubleNumberFormatException) {
                    }
                }
                if (value != null) {
                    try {
                        value = new Integer(value.toString());
                    } catch (NumberFormatException intNumberFormatException) {
                        try {
                            value = new Double(value.toString());
                        } catch (NumberFormatException doubleNumberFormatException) {
                        }
                    }
                }
                try {
                    customMap.put(key, value);
                } catch (Exception ex) {
                    // A failing put is printed and that row is left out; the rows after it are
                    // still added.
                    ex.printStackTrace();
                }
            }
        }
        return customMap;
    }

    //操作表格的一些方法
    public void insertRow() {
        int selectedRow = customDicTable.getSelectedRow();
        int selectedColumn = customDicTable.getSelectedColumn();
        int rowCount = defaultTableModel.getRowCount();
        if (selectedRow != -1 && selectedRow != rowCount - 1) {
            try {
                customDicTable.getCellEditor().stopCellEditing();
            } catch (Exception e) {
            }
            // DefaultTableModel pads the empty Vector to the column count, giving a row of nulls
            // that update skips unless a key is typed in.
            defaultTableModel.insertRow(selectedRow + 1, new Vector());
            customDicTable.changeSelection(selectedRow + 1, selectedColumn, false, false);
            customDicTable.getParent().validate();
            customDicTable.repaint();
        } else {
            try {
                customDicTable.getCellEditor().stopCellEditing();
            } catch (Exception e) {
            }
            defaultTableModel.addRow(new Vector());
            customDicTable.changeSelection(rowCount, 0, false, false);
            customDicTable.getParent().validate();
            customDicTable.repaint();
        }
    }

    /**
     * Removes the selected row and selects a neighbour: the row that slid into the same index, or
     * the row above when the last row was removed. Nothing happens when no row is selected.
     */
    public void removeRow() {
        int selectedRow = customDicTable.getSelectedRow();
        int selectedColumn = customDicTable.getSelectedColumn();
        int rowCount = defaultTableModel.getRowCount();
        if (selectedRow != -1) {
            try {
                customDicTable.getCellEditor().stopCellEditing();
            } catch (Exception e) {
            }
            if (selectedRow < rowCount - 1) {
                defaultTableModel.removeRow(selectedRow);
                customDicTable.changeSelection(selectedRow, selectedColumn, false, false);
                customDicTable.getParent().validate();
                customDicTable.repaint();
            } else {
                defaultTableModel.removeRow(selectedRow);
                customDicTable.changeSelection(selectedRow - 1, selectedColumn, false, false);
                customDicTable.getParent().validate();
                customDicTable.repaint();
            }
        }
    }

    /**
     * Swaps both cells of the selected row with the row above and moves the selection with them;
     * row 0 and no selection are ignored.
     */
    public void moveUp() {
        int selectedRow = customDicTable.getSelectedRow();
        int selectedColumn = customDicTable.getSelectedColumn();
        if (selectedRow != -1 && selectedRow > 0) {
            try {
                customDicTable.getCellEditor().stopCellEditing();
            } catch (Exception e) {
            }
            Object tmpKey = defaultTableModel.getValueAt(selectedRow, 0);
            Object tmpValue = defaultTableModel.getValueAt(selectedRow, 1);
            defaultTableModel.setValueAt(defaultTableModel.getValueAt(selectedRow - 1, 0), selectedRow, 0);
            defaultTableModel.setValueAt(defaultTableModel.getValueAt(selectedRow - 1, 1), selectedRow, 1);
            defaultTableModel.setValueAt(tmpKey, selectedRow - 1, 0);
            defaultTableModel.setValueAt(tmpValue, selectedRow - 1, 1);
            customDicTable.changeSelection(selectedRow - 1, selectedColumn, false, false);
            customDicTable.getParent().validate();
            customDicTable.repaint();
        }
    }

    /**
     * Same swap as moveUp, but with the row below; the last row and no selection are ignored.
     */
    public void MoveDown() {
        int selectedRow = customDicTable.getSelectedRow();
        int selectedColumn = customDicTable.getSelectedColumn();
        int rowCount = defaultTableModel.getRowCount();
        if (selectedRow != -1 && selectedRow < rowCount - 1) {
            try {
                customDicTable.getCellEditor().stopCellEditing();
            } catch (Exception e) {
            }
            Object tmpKey = defaultTableModel.getValueAt(selectedRow, 0);
            Object tmpValue = defaultTableModel.getValueAt(selectedRow, 1);
            defaultTableModel.setValueAt(defaultTableModel.getValueAt(selectedRow + 1, 0), selectedRow, 0);
            defaultTableModel.setValueAt(defaultTableModel.getValueAt(selectedRow + 1, 1), selectedRow, 1);
            defaultTableModel.setValueAt(tmpKey, selectedRow + 1, 0);
            defaultTableModel.setValueAt(tmpValue, selectedRow + 1, 1);
            customDicTable.changeSelection(selectedRow + 1, selectedColumn, false, false);
            customDicTable.getParent().validate();
            customDicTable.repaint();
        }
    }

    //清空数据
    public void clearData() {
        // Rows are removed from the bottom up, so each index still to be removed stays valid while
        // the loop runs.
        for (int i = defaultTableModel.getRowCount() - 1; i >= 0; i--) {
            defaultTableModel.removeRow(i);
        }
    }

    /**
     * Default headings; the constructor may overwrite either entry before initComponents applies
     * them to the model.
     */
    private String[] columnNames = new String[] {Inter.getLocText("Key"), Inter.getLocText("Value")};
}
