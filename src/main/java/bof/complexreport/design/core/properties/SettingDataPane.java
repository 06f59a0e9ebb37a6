/*
 * Edits how a cell's bound data-set column expands: as a group, a distinct list or a summary.
 * setValue reads a CellElement, builds the type choices from its expand direction and loads the
 * column's type, function and group attribute into the controls. getValue writes the current
 * choices back into that same DSColumn and returns it. Changes to the type, the summary function
 * or the advanced group dialog are announced as a property change carrying getValue's result.
 * setValue must have loaded a DSColumn before getValue or the Advanced button are used, since both
 * read the dsColumn field.
 */
package bof.complexreport.design.core.properties;

import bof.complexreport.base.Inter;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.base.core.NameDisplayName;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.cell.core.GUIConstants;
import bof.complexreport.data.core.DataUtils;
import bof.complexreport.data.util.function.DataFunction;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.JReportInternalFrame;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.core.DesignerHelper;
import bof.complexreport.design.core.FunctionComboBox;
import bof.complexreport.design.dialog.SpecifiedGroupAttrDialog;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.Report;
import bof.complexreport.report.cellElement.CellExpandAttr;
import bof.complexreport.report.painter.core.DSColumn;
import bof.complexreport.report.painter.core.DefaultGroupCalculator;
import bof.complexreport.report.painter.core.GroupAttr;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;

public class SettingDataPane extends JPanel {
    private JComboBox dataType;
    private JPanel rightPane;
    /**
     * Tags offered by dataType, rebuilt by setValue. Their order fixes the index used to select a
     * stored type: group 0, distinct 1, summary 2.
     */
    private List typeTags = new ArrayList();
    private DSColumn dsColumn;
    private JButton groupExpandAdvancedButton;  //按钮
    private FunctionComboBox functionComboBox;
    /**
     * Null until setValue finds a DefaultGroupCalculator or the advanced dialog returns OK. While
     * it is null, getValue leaves the column's group calculator unchanged.
     */
    private GroupAttr attr;                 //分组属性

    /**
     * False while setValue reloads the type combo box, so type-selection events then fire no
     * property change. The function combo box listener does not check it.
     */
    private boolean isFinishedInitialDataTypeComboBox;

    public SettingDataPane() {
        this.setLayout(new BorderLayout(1, 1));

        //数据类型combobox 分组、显示明细、汇总
        dataType = new JComboBox();

        // The tooltip takes the display name of the function selected at construction; this class
        // does not update it afterwards.
        functionComboBox = new FunctionComboBox(GUIConstants.getFunctionArray());
        functionComboBox.setToolTipText(DataUtils.getFunctionDisplayName((DataFunction)functionComboBox.getSelectedItem()));
        functionComboBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // Fires on every item event, including the one caused by setFunction inside
                // setValue.
                SettingDataPane.this.firePropertyChange(SettingDataPane.this.getValue());
            }
        });

        // Swing calls this for the deselection of the old item and then the selection of the new
        // one. The last call decides what the right pane shows: going from Summary to Group first
        // puts back the function box, then replaces it with the Advanced button.
        dataType.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                Object objectItem = e.getItem();
                if (objectItem instanceof Tag) {
                    Tag stringItem = (Tag) objectItem;
                    //分组
                    if (stringItem.getName().equals(Inter.getLocText("Group"))) {
                        SettingDataPane.this.rightPane.removeAll();
                        SettingDataPane.this.groupExpandAdvancedButton = new JButton(Inter.getLocText("Advanced"));
                        SettingDataPane.this.groupExpandAdvancedButton.addActionListener(groupAdvancedListener);
                        SettingDataPane.this.rightPane.add(groupExpandAdvancedButton);
                    } else if (stringItem.getName().equals(Inter.getLocText("Summary"))) {
                        SettingDataPane.this.rightPane.removeAll();
                        SettingDataPane.this.rightPane.add(functionComboBox);
                    } else {
                        // The distinct choice takes both controls off the right pane, leaving it
                        // empty.
                        SettingDataPane.this.groupExpandAdvancedButton.removeActionListener(groupAdvancedListener);
                        SettingDataPane.this.rightPane.remove(groupExpandAdvancedButton);
                        SettingDataPane.this.rightPane.remove(functionComboBox);
                        SettingDataPane.this.rightPane.repaint();
                    }
                }
                if(isFinishedInitialDataTypeComboBox){
                    SettingDataPane.this.firePropertyChange(SettingDataPane.this.getValue());
                }
            }
        });
        dataType.setRenderer(new DataTypeRender());
        this.add(dataType, BorderLayout.CENTER);

        //Advanced 按钮  这里放着groupExpandAdvancedButton
        rightPane = new JPanel();
        this.add(rightPane, BorderLayout.EAST);
        // A narrow fixed width, with a one-cell grid so the single control fills the pane.
        rightPane.setPreferredSize(new Dimension(25, 20));
        rightPane.setLayout(new GridLayout(1, 1));
    }

    private void checkValid() throws Exception {
        // Passes if either the data-set name or the column name is set.
        if (dsColumn.getDSName() == null && dsColumn.getColumnName() == null) {
            throw new Exception(Inter.getLocText("DS-Need_to_select_a_bind_column"));
        }
    }

    //得到当前Dsclumn
    public DSColumn getValue() {
        if (dataType.getSelectedItem() == null) {
            return null;
        }

        // The tag value is the Integer type constant stored by setValue.
        Integer typeInteger = (Integer) ((Tag) dataType.getSelectedItem()).getValue();
        dsColumn.setType(typeInteger.intValue());
        dsColumn.setDataFunction(functionComboBox.getFunction());
        if (attr != null) {
            dsColumn.setGroupCalculator(new DefaultGroupCalculator(attr));
        }
        // The same object held by the cell, changed in place, not a copy.
        return dsColumn;
    }

    //设置cellElement 更新数据汇总combobox等
    public void setValue(CellElement cellElement) {

        // With no cell, the combo box, tags and right pane are emptied; dsColumn and attr keep
        // their last values.
        if (cellElement == null) {
            typeTags.clear();
            dataType.removeAllItems();
            dataType.repaint();
            rightPane.removeAll();
            this.repaint();
            return;
        }

        CellExpandAttr cellExpandAttr = cellElement.getCellExpandAttr();
        if (cellExpandAttr == null) {
            cellExpandAttr = new CellExpandAttr();
            cellElement.setCellExpandAttr(cellExpandAttr);
        }

        int direction = cellExpandAttr.getDirection();

        // types: 1 = group, 2 = distinct, 3 = summary; summary only for directions other than 0 and 1
        typeTags.clear();
        // Directions 0 and 1 get only Group and Distinct; any other direction also gets Summary.
        if (direction == 1 ||
                direction == 0) {
            typeTags.add(new Tag(new Integer(DSColumn.GROUP), Inter.getLocText("Group")));
            typeTags.add(new Tag(new Integer(DSColumn.SELECT), Inter.getLocText("BindColumn-Distinct")));
        } else {
            typeTags.add(new Tag(new Integer(DSColumn.GROUP), Inter.getLocText("Group")));
            typeTags.add(new Tag(new Integer(DSColumn.SELECT), Inter.getLocText("BindColumn-Distinct")));
            typeTags.add(new Tag(new Integer(DSColumn.FUNCTION), Inter.getLocText("Summary")));
        }

        // Cleared before the items are removed and added and set again only after the stored type
        // is selected, so the listener stays quiet for the whole reload.
        isFinishedInitialDataTypeComboBox = false;
        dataType.removeAllItems();
        for (int i = 0; i < typeTags.size(); i++) {
            dataType.addItem((Tag) typeTags.get(i));
        }

        // Only a DSColumn value replaces dsColumn and attr; otherwise the earlier ones remain.
        Object value = cellElement.getValue();
        if (value instanceof DSColumn) {
            this.dsColumn = (DSColumn) value;
            int type = dsColumn.getType();
            // A type matching none of these leaves Group selected, since adding to the emptied
            // combo box selects its first item.
            if (type == DSColumn.GROUP) {
                dataType.setSelectedIndex(0);
            } else if (type == DSColumn.SELECT) {
                dataType.setSelectedIndex(1);
            } else if (type == DSColumn.FUNCTION) {
                dataType.setSelectedIndex(2);
            }
            functionComboBox.setFunction(dsColumn.getDataFunction());

            //group
            attr = null;
            if (dsColumn.getGroupCalculator() instanceof DefaultGroupCalculator) {
                attr = ((DefaultGroupCalculator) dsColumn.getGroupCalculator()).getAttr();
            }
        }
        isFinishedInitialDataTypeComboBox = true;
    }

    //user-define
    public void firePropertyChange(Object newValue) {
        // With a null old value, Swing never suppresses the event as unchanged.
        this.firePropertyChange(TableAttribute.PropChangeName,
                null, newValue);
    }

    class DataTypeRender extends JLabel implements ListCellRenderer {
        public DataTypeRender() {

        }

        /**
         * Builds a new label each call showing the tag's name; selection and focus are not drawn.
         */
        public Component getListCellRendererComponent(JList list, Object value, int index,
                                                      boolean isSelected, boolean cellHasFocus) {
            JLabel label = new JLabel();
            if (value != null) {
                Tag dataType = (Tag) value;
                label.setText(dataType.getName());
            }
            return label;
        }
    }

    /**
     * Opens the group attribute dialog for the bound column. It stops with a message if no column
     * is bound, or quietly if no report frame is open.
     */
    ActionListener groupAdvancedListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            try {
                checkValid();
            } catch (Exception exp) {
                JOptionPane.showMessageDialog(SettingDataPane.this, exp.getMessage());
                return;
            }

            DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
            JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame);
            if (reportFrame == null) {
                return;
            }
            ReportPane reportPane = reportFrame.getReportPane();
            Report report = reportPane.getReport();

            // Name and display-name pairs for the bound column, passed to the dialog as its
            // choices.
            NameDisplayName[] ndns = GUICoreUtils.getSelectedColumnNameDisplayNames(report, dsColumn);

            SpecifiedGroupAttrDialog attrDialog = SpecifiedGroupAttrDialog.showWindow(SwingUtilities.getWindowAncestor(SettingDataPane.this), dsColumn.getDSName(), dsColumn.getColumnName(), report, ndns);
            attrDialog.populate(attr, dsColumn);
            attrDialog.setVisible(true);

            // The return value is read once setVisible returns. Only OK stores the new attribute
            // and fires a change, in which getValue wraps it in a new DefaultGroupCalculator.
            if (attrDialog.getReturnValue() == JOptionPane.OK_OPTION) {
                attr = attrDialog.update();

                SettingDataPane.this.firePropertyChange(getValue());
            }
        }
    };

    @Override
    public String toString() {
        StringBuffer display = new StringBuffer();
        
        // Empty text when there are no types; for Summary, the function's display name is appended
        // after a plus sign.
        if (dataType.getItemCount() > 0) {
            Tag dataTypeTag = (Tag) dataType.getSelectedItem();
            display.append(dataTypeTag.getName());
            if (dataTypeTag.getName().equals(Inter.getLocText("Summary"))) {
                display.append("+" + DataUtils.getFunctionDisplayName((DataFunction)functionComboBox.getSelectedItem()));
            }
        }
        return display.toString();
    }
}
