/*
 * Builds a Swing editor for the ordered list of update/insert statements in a ReportWriteAttr. A
 * list on the left has add, remove and move buttons, and a card area on the right edits the
 * selected statement. populate copies the statements into the list model, and update writes them
 * back in list order. In between, the inner WriteSQLAttrPane holds the statement being edited and
 * copies its widgets into it whenever the selection moves away or update is called. Data sources,
 * tables and columns come from remote CatalogService getChildElements calls as NameDisplayName
 * pairs, and each column assignment is a KeyColumnNameValue row that only the modal
 * ColumnNameValueDialog adds or changes.
 */
package bof.complexreport.design.dialog;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.FRContext;
import bof.complexreport.base.GUIUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.ComparatorUtils;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.base.core.NameDisplayName;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.data.DatasourceManager;
import bof.complexreport.data.UpdateInsertRow;
import bof.complexreport.data.impl.Database;
import bof.complexreport.design.core.ConditionValuePane;
import bof.complexreport.design.gui.border.ModLineBorder;
import bof.complexreport.design.gui.filtercombo.FilterComboBox;
import bof.complexreport.dialog.BaseDialog;
import bof.complexreport.report.ReportWriteAttr;
import bof.complexreport.report.write.WriteSQLAttr;
import bof.sdk.catalog.CatalogElement;

import com.galtanor.managereport.FreeReportConnector;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.basic.BasicComboBoxRenderer;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * 多SQL语句模型.
 *
 */
public class WriteSQLAttrListPane extends JPanel {
    //添加删除
    private JButton addButton;
    private JButton removeButton;
    private JButton moveUpButton;
    private JButton moveDownButton;
    //列表
    private JList writeSQLAttrList;
    //编辑
    private CardLayout editCardLayout;
    /**
     * Shows the "SELECT" hint card while nothing is selected and the "ATTR" editor card otherwise.
     * checkButtonEnabled makes this switch after every list change.
     */
    private JPanel editCardPane;
    /**
     * A single editor serves every entry. It is re-pointed by populate on each selection change,
     * and no entry gets an editor of its own.
     */
    private WriteSQLAttrPane writeSQLAttrPane;
    //以显示名称作为提示的下拉渲染器
    private ListCellRenderer lcr;

    /**
     * Lays out the toolbar and the statement list on the left and the card editor on the right. It
     * ends with checkButtonEnabled, so the buttons and the visible card match the empty list from
     * the start.
     */
    public WriteSQLAttrListPane() {
        this.setLayout(LayoutFactory.createBorderLayout());

        //左边添加删除等按钮
        JPanel leftPane = new JPanel();
        leftPane.setLayout(LayoutFactory.createBorderLayout());
        JToolBar toolbar = new JToolBar();
        leftPane.add(toolbar, BorderLayout.NORTH);
        toolbar.setFloatable(false);
        toolbar.setRollover(true);
        toolbar.setOpaque(false);
        toolbar.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

        // All four toolbar buttons share this 24 by 24 preferred size, so the icon toolbar keeps a
        // fixed row height.
        Dimension preferDimension = new Dimension(24, 24);
        addButton = new JButton(BaseUtils.readIcon("/bof/complexreport/cell/images/control/add.png"));
        addButton.addActionListener(addActionListener);
        addButton.setToolTipText(Inter.getLocText("Add"));
        addButton.setPreferredSize(preferDimension);

        removeButton = new JButton(BaseUtils.readIcon("/bof/complexreport/cell/images/control/remove.png"));
        removeButton.addActionListener(removeActionListener);
        removeButton.setToolTipText(Inter.getLocText("Remove"));
        removeButton.setPreferredSize(preferDimension);

        moveUpButton = new JButton(BaseUtils.readIcon("/bof/complexreport/design/images/control/up.png"));
        moveUpButton.addActionListener(moveUpActionListener);
        moveUpButton.setToolTipText(Inter.getLocText("Utils-Move_Up"));
        moveUpButton.setPreferredSize(preferDimension);

        moveDownButton = new JButton(BaseUtils.readIcon("/bof/complexreport/design/images/control/down.png"));
        moveDownButton.addActionListener(moveDownActionListener);
        moveDownButton.setToolTipText(Inter.getLocText("Utils-Move_Down"));
        moveDownButton.setPreferredSize(preferDimension);

        toolbar.add(addButton);
        toolbar.add(removeButton);
        toolbar.add(moveUpButton);
        toolbar.add(moveDownButton);

        //多SQL语句列表
        writeSQLAttrList = new JList(new DefaultListModel());
        leftPane.add(new JScrollPane(writeSQLAttrList), BorderLayout.CENTER);

        writeSQLAttrList.setCellRenderer(writeSQLAttrCellRenderer);
        // Order matters here. update first writes the editor widgets into the entry that was being
        // edited, and only then does populate point the editor at the newly selected entry. In the
        // reverse order the pending edits would be dropped, or written into the wrong entry.
        writeSQLAttrList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                WriteSQLAttrListPane.this.writeSQLAttrPane.update();

                Object selectValue = WriteSQLAttrListPane.this.writeSQLAttrList.getSelectedValue();
                // getSelectedValue is null when the selection is cleared, for example after the
                // last entry is removed. The editor is then left as it was, and checkButtonEnabled
                // switches to the hint card.
                if (selectValue != null && selectValue instanceof WriteSQLAttr) {
                    WriteSQLAttrListPane.this.writeSQLAttrPane.populate((WriteSQLAttr) selectValue);
                }

                WriteSQLAttrListPane.this.checkButtonEnabled();
            }
        });
        leftPane.setPreferredSize(new Dimension(150, 200));

        //添加删除后右边编辑内容
        editCardLayout = new CardLayout();
        editCardPane = new JPanel();
        editCardPane.setLayout(editCardLayout);

        /**选择条目编辑显示.*/
        final JLabel selectLabel = new JLabel();
        selectLabel.setText(Inter.getLocText("Utils-Click_the_left_plus_button_to_add_item") + ".");
        selectLabel.setHorizontalAlignment(SwingConstants.CENTER);
        selectLabel.setIcon(BaseUtils.readIcon("/bof/complexreport/design/images/control/warn.png"));
        selectLabel.setFont(new Font("Dialog", Font.PLAIN, 24));
        // The card names "SELECT" and "ATTR" must match the strings passed to editCardLayout.show
        // in checkButtonEnabled.
        editCardPane.add(selectLabel, "SELECT");

        // Building the editor also assigns the shared renderer lcr and fetches the data source
        // list remotely, so this must run before any column dialog is created.
        writeSQLAttrPane = new WriteSQLAttrPane();
        editCardPane.add(writeSQLAttrPane, "ATTR");

        //分隔条左边多SQL列表,右边编辑
        JSplitPane mainSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, leftPane, editCardPane);
        mainSplitPane.setBorder(BorderFactory.createLineBorder(GUICoreUtils.getTitleLineBorderColor()));
        this.add(mainSplitPane, BorderLayout.CENTER);
        // The divider is set just past the left pane's 150 pixel preferred width.
        mainSplitPane.setDividerLocation(160);

        // Nothing is selected yet, so this disables remove and both move buttons and shows the
        // hint card.
        checkButtonEnabled();
    }

    /**
     * Appends a new, empty WriteSQLAttr and selects it. The selection change runs the list
     * listener, which saves the previous entry and then loads the new one into the editor.
     */
    ActionListener addActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            DefaultListModel listModel = (DefaultListModel) writeSQLAttrList.getModel();
            listModel.addElement(new WriteSQLAttr());

            writeSQLAttrList.setSelectedIndex(listModel.size() - 1);

            checkButtonEnabled();
        }
    };

    /**
     * Asks for confirmation, removes the selected entry, and keeps the selection at the same
     * position or at the new last entry. Example: with three entries and index 2 selected, removal
     * leaves size 2; 2 is not below 2, so index 1 is selected.
     */
    ActionListener removeActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            int selectedIndex = writeSQLAttrList.getSelectedIndex();
            // With no selection there is nothing to remove, and no dialog is shown.
            if (selectedIndex == -1) {
                return;
            }

            int upInt = javax.swing.JOptionPane.showConfirmDialog(
                    SwingUtilities.getWindowAncestor(writeSQLAttrList),
                    Inter.getLocText("Utils-Are_you_sure_to_remove_the_selected_item") + "?",
                    Inter.getLocText("Remove"),
                    javax.swing.JOptionPane.OK_CANCEL_OPTION,
                    javax.swing.JOptionPane.QUESTION_MESSAGE);
            if (upInt == JOptionPane.OK_OPTION) {
                ((DefaultListModel) writeSQLAttrList.getModel()).remove(selectedIndex);
                // When the list becomes empty no index is set, so the selection stays cleared and
                // checkButtonEnabled shows the hint card.
                if (writeSQLAttrList.getModel().getSize() > 0) {
                    if (selectedIndex < writeSQLAttrList.getModel().getSize()) {
                        writeSQLAttrList.setSelectedIndex(selectedIndex);
                    } else {
                        writeSQLAttrList.setSelectedIndex(writeSQLAttrList.getModel().getSize() - 1);
                    }
                }

                checkButtonEnabled();
            }
        }
    };

    /**
     * move the selected SQL statement one place up
     */
    ActionListener moveUpActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            int selectedIndex = writeSQLAttrList.getSelectedIndex();
            // Index 0 and the no-selection value -1 both fail this test, so the first entry and an
            // empty selection are ignored. Example: with index 2 selected, the references at 1 and
            // 2 swap and the selection moves to 1. The same object stays selected, and the
            // listener saves it and reloads it unchanged.
            if (selectedIndex > 0) {
                DefaultListModel listModel = (DefaultListModel) writeSQLAttrList.getModel();
                Object selecteObj1 = listModel.get(selectedIndex - 1);
                listModel.set(selectedIndex - 1, listModel.get(selectedIndex));
                listModel.set(selectedIndex, selecteObj1);

                writeSQLAttrList.setSelectedIndex(selectedIndex - 1);

                checkButtonEnabled();
            }
        }
    };

    /**
     * move the selected SQL statement one place down
     */
    ActionListener moveDownActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            int selectedIndex = writeSQLAttrList.getSelectedIndex();
            if (selectedIndex == -1) {
                return;
            }

            // The last entry cannot move down. For an index i below size minus 1, the entries at i
            // and i+1 swap, and the selection follows the moved entry to i+1.
            if (selectedIndex < writeSQLAttrList.getModel().getSize() - 1) {
                DefaultListModel listModel = (DefaultListModel) writeSQLAttrList.getModel();
                Object selecteObj1 = listModel.get(selectedIndex + 1);
                listModel.set(selectedIndex + 1, listModel.get(selectedIndex));
                listModel.set(selectedIndex, selecteObj1);

                writeSQLAttrList.setSelectedIndex(selectedIndex + 1);

                checkButtonEnabled();
            }
        }
    };

    /**
     * Labels each entry with its 1-based position followed by the same localized caption, so
     * entries differ only by number. Numbers shift whenever entries are moved or removed.
     */
    ListCellRenderer writeSQLAttrCellRenderer = new DefaultListCellRenderer() {
        @Override
        public Component getListCellRendererComponent(JList list, Object value,
                                                      int index, boolean isSelected,
                                                      boolean cellHasFocus) {
            super.getListCellRendererComponent(list, value, index,
                    isSelected,
                    cellHasFocus);
            if (value instanceof WriteSQLAttr) {
                this.setText("" + (index + 1) + ". " + Inter.getLocText("RWA-Update/Insert(SQL)"));
            }

            return this;
        }
    };

    /**
     * check button enabled
     */
    private void checkButtonEnabled() {
        // Enables every button first, then disables what the selection rules out. Example: with
        // three entries and index 2 selected, move-up stays enabled and move-down is disabled,
        // because 2 equals size minus 1.
        this.addButton.setEnabled(true);
        this.removeButton.setEnabled(true);
        this.moveUpButton.setEnabled(true);
        this.moveDownButton.setEnabled(true);

        int selectedIndex = writeSQLAttrList.getSelectedIndex();
        if (selectedIndex == -1) {
            this.removeButton.setEnabled(false);
            this.moveUpButton.setEnabled(false);
            this.moveDownButton.setEnabled(false);

            editCardLayout.show(editCardPane, "SELECT");
        } else {
            if (selectedIndex == 0) {
                this.moveUpButton.setEnabled(false);
            }
            if (selectedIndex == writeSQLAttrList.getModel().getSize() - 1) {
                this.moveDownButton.setEnabled(false);
            }

            editCardLayout.show(editCardPane, "ATTR");
        }

        // Also refreshes the editor's own buttons and preview, so both halves agree after each
        // list change.
        writeSQLAttrPane.checkButtonEnabled();
    }

    /**
     * populate report write attr
     */
    public void populate(ReportWriteAttr reportWriteAttr) {
        // A null source leaves the current list and editor untouched.
        if (reportWriteAttr == null) {
            return;
        }

        // The list holds the very objects that getWriteSQLAttr returned, so the editor writes its
        // changes into those objects.
        DefaultListModel writeSQLAttrModel = (DefaultListModel) this.writeSQLAttrList.getModel();
        writeSQLAttrModel.removeAllElements();

        int writeSQLAttrCount = reportWriteAttr.getWriteSQLAttrCount();
        for (int i = 0; i < writeSQLAttrCount; i++) {
            WriteSQLAttr writeSQLAttr = reportWriteAttr.getWriteSQLAttr(i);
            writeSQLAttrModel.addElement(writeSQLAttr);
        }

        // Selecting the first entry fires the list listener, which loads that entry into the
        // editor. An empty source leaves nothing selected.
        if (writeSQLAttrModel.size() > 0) {
            this.writeSQLAttrList.setSelectedIndex(0);
        }
    }

    /**
     * update report write attr
     */
    public void update(ReportWriteAttr reportWriteAttr) {
        // Rebuilds the target's list from scratch in list order. The editor is saved first, so
        // changes to the entry on screen, which no selection change has saved yet, are included.
        // reportWriteAttr is dereferenced at once and so must not be null.
        reportWriteAttr.clearWriteSQLAttrs();

        writeSQLAttrPane.update();

        DefaultListModel writeSQLAttrModel = (DefaultListModel) this.writeSQLAttrList.getModel();
        int writeSQLAttrCount = writeSQLAttrModel.getSize();
        for (int i = 0; i < writeSQLAttrCount; i++) {
            WriteSQLAttr writeSQLAttr = (WriteSQLAttr) writeSQLAttrModel.get(i);
            reportWriteAttr.addWriteSQLAttr(writeSQLAttr);
        }
    }

    /**
     * Edits one WriteSQLAttr at a time: its data source, its table, its column/value rows and the
     * skip-on-null flag, with a live preview. populate loads the widgets from an entry and
     * remembers it, and update writes the widgets back into that same entry.
     */
    class WriteSQLAttrPane extends JPanel {
        public WriteSQLAttrPane() {
            // Assigns the outer field lcr, which ColumnNameValueDialog also uses. It shows each
            // item's display name as a tooltip, so every item it renders must be a
            // NameDisplayName.
            lcr = new BasicComboBoxRenderer() {
                public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                    BasicComboBoxRenderer comp = (BasicComboBoxRenderer) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                    comp.setToolTipText(((NameDisplayName) value).getDisplayName());
                    return comp;
                }
            };

            this.setLayout(LayoutFactory.createBorderLayout());

            JPanel editPane = new JPanel();
            this.add(editPane, BorderLayout.NORTH);
            editPane.setBorder(BorderFactory.createTitledBorder(new ModLineBorder(1),
                    Inter.getLocText("Edit")));
            editPane.setLayout(new BorderLayout(0, 4));
            JPanel editControlPane = new JPanel();
            editPane.add(editControlPane, BorderLayout.NORTH);
            editControlPane.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
            DefaultComboBoxModel dsNameComboBoxModel = new DefaultComboBoxModel();
            dsNameComboBox = new JComboBox(dsNameComboBoxModel);
            dsNameComboBox.setRenderer(lcr);
            JLabel label = new JLabel(Inter.getLocText("Database") + ":");
            JPanel dbPanel = new JPanel();
            dbPanel.add(label, "WEST");
            dbPanel.add(dsNameComboBox, "CENTER");
            editControlPane.add(dbPanel);
            tableNameComboBox = new FilterComboBox();
            tableNameComboBox.setRenderer(lcr);
            JLabel label2 = new JLabel(Inter.getLocText("Table") + ":");
            JPanel tbPanel = new JPanel();
            dbPanel.add(label2, "WEST");
            dbPanel.add(tableNameComboBox, "CENTER");
            editControlPane.add(tbPanel);
            // This entry with an empty name and display name is added first, and the new model
            // selects it. While it is selected, calculateColumnNameList loads no tables, because
            // it needs a non-empty name.
            dsNameComboBoxModel.addElement(new NameDisplayName("", ""));
            FreeReportConnector conn = FreeReportConnector.getInstance();
            // Data sources are fetched once, when the pane is built. Each child of "DATASOURCES"
            // in the catalog becomes an item, with the element id as its name and the alias as its
            // display name.
            List<CatalogElement> dsList = conn.remoteInvokeReturnList("CatalogService", "getChildElements", new String[]{"DATASOURCES"}, CatalogElement.class);
            for (CatalogElement element : dsList) {
                NameDisplayName ds = new NameDisplayName(element.getId(), element.getAlias());
                dsNameComboBoxModel.addElement(ds);
            }

            JPanel editTablePane = new JPanel();
            editPane.add(editTablePane, BorderLayout.CENTER);
            editTablePane.setLayout(new BorderLayout(2, 0));
            JLabel valuesLabel = new JLabel(Inter.getLocText("Values") + ":");
            valuesLabel.setVerticalAlignment(SwingConstants.TOP);
            editTablePane.add(valuesLabel, BorderLayout.WEST);
            // The model marks every cell read-only, so rows change only through the add and edit
            // dialogs.
            keyColumnValuesTable = new JTable(new KeyColumnNameValueTableModel());
            editTablePane.add(new JScrollPane(keyColumnValuesTable), BorderLayout.CENTER);
            keyColumnValuesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            keyColumnValuesTable.setPreferredScrollableViewportSize(new Dimension(280, 180));
            keyColumnValuesTable.setShowHorizontalLines(true);
            // A cell whose value is the key marker "*" is centered and drawn in a bold 20-point
            // Dialog font, which makes key columns stand out.
            keyColumnValuesTable.setDefaultRenderer(String.class,
                    new DefaultTableCellRenderer() {
                        @Override
                        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                            if ("*".equals(value)) {
                                setHorizontalAlignment(SwingConstants.CENTER);
                                setFont(new Font("Dialog", Font.BOLD, 20));
                            }

                            return this;
                        }
                    }
            );
            TableColumn firstColumn = keyColumnValuesTable.getColumnModel().getColumn(0);
            // The first column holds only the key marker, so it is kept narrow.
            firstColumn.setPreferredWidth(24);
            JPanel buttonPane = new JPanel();
            editTablePane.add(GUICoreUtils.createBorderPane(buttonPane, BorderLayout.NORTH), BorderLayout.EAST);
            // Three stacked rows hold the add, remove and edit buttons.
            buttonPane.setLayout(new GridLayout(3, 1, 2, 2));
            this.addColumnButton = new JButton(Inter.getLocText("Add"));
            buttonPane.add(this.addColumnButton);
            this.addColumnButton.setIcon(BaseUtils.readIcon("bof/complexreport/cell/images/control/add.png"));
            this.addColumnButton.addActionListener(addColumnActionListener);
            this.removeColumnButton = new JButton(Inter.getLocText("Remove"));
            buttonPane.add(this.removeColumnButton);
            this.removeColumnButton.setIcon(BaseUtils.readIcon("bof/complexreport/cell/images/control/remove.png"));
            this.removeColumnButton.addActionListener(removeColumnActionListener);
            this.editColumnButton = new JButton(Inter.getLocText("Edit"));
            buttonPane.add(this.editColumnButton);
            this.editColumnButton.setIcon(BaseUtils.readIcon("bof/complexreport/design/images/control/edit.png"));
            this.editColumnButton.addActionListener(editColumnActionListener);
            JPanel attrPrePane = new JPanel();
            this.add(attrPrePane, BorderLayout.CENTER);
            attrPrePane.setLayout(new BorderLayout());
            JPanel attributePane = new JPanel();
            attrPrePane.add(attributePane, BorderLayout.NORTH);
            attributePane.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
            attributePane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Attributes")));
            // The checkbox state is stored on the entry's UpdateInsertRow through
            // setNotExecuteHasNull in applyWriteSQLAttr.
            this.noExecuteHasNullCheckBox = new JCheckBox(Inter.getLocText("当有空值的时候,不执行当前语句"));
            attributePane.add(this.noExecuteHasNullCheckBox);
            JPanel previewPane = new JPanel();
            attrPrePane.add(previewPane, BorderLayout.CENTER);
            previewPane.setLayout(new BorderLayout(4, 0));
            previewPane.setBorder(BorderFactory.createTitledBorder(new ModLineBorder(1), Inter.getLocText("Preview")));
            JLabel previewLabel = new JLabel(Inter.getLocText("Preview") + ":");
            previewLabel.setVerticalAlignment(SwingConstants.TOP);
            previewPane.add(previewLabel, BorderLayout.WEST);
            // The preview is read-only. checkButtonEnabled refills it from a scratch WriteSQLAttr
            // after each change.
            this.previewTextArea = new JTextArea();
            this.previewTextArea.setLineWrap(true);
            this.previewTextArea.setEditable(false);
            previewPane.add(new JScrollPane(this.previewTextArea), BorderLayout.CENTER);
            // Any item event on the data source combo reloads the table list for whatever data
            // source is now selected.
            this.dsNameComboBox.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent evt) {
                    calculateColumnNameList();
                }
            });
            // A table change refreshes the button states and the preview text.
            this.tableNameComboBox.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent evt) {
                    checkButtonEnabled();
                }
            });
        }

        /**
         * Add needs at least one table in the list, and remove and edit need a selected row. The
         * preview is built on a scratch WriteSQLAttr through applyWriteSQLAttr, so refreshing it
         * never changes the entry under edit; the text shown is that object's toString.
         */
        public void checkButtonEnabled() {
            this.addColumnButton.setEnabled(false);
            this.removeColumnButton.setEnabled(false);
            this.editColumnButton.setEnabled(false);

            if (this.tableNameComboBox.getItemCount() > 0) {
                this.addColumnButton.setEnabled(true);
            }

            if (this.keyColumnValuesTable.getSelectedRowCount() > 0) {
                this.removeColumnButton.setEnabled(true);
                this.editColumnButton.setEnabled(true);
            }

            WriteSQLAttr previewWriteSQLAttr = new WriteSQLAttr();
            this.applyWriteSQLAttr(previewWriteSQLAttr);
            this.previewTextArea.setText(previewWriteSQLAttr.toString());
        }

        public void populate(WriteSQLAttr writeSQLAttr) {
            // A null entry is replaced by a new WriteSQLAttr, so the reads below always have an
            // object to work on.
            if (writeSQLAttr == null) {
                writeSQLAttr = new WriteSQLAttr();
            }
            // The entry is stored before the combo boxes change, because their listeners may call
            // checkButtonEnabled while loading is still in progress.
            this.writeSQLAttr = writeSQLAttr;

            // The stored data source name is compared with each item's name, and the first match
            // is selected. With no match the current selection stays. Selecting a different item
            // fires the data source listener, which reloads the tables.
            if (this.writeSQLAttr.getDSName() != null) {
                for (int i = 0; i < this.dsNameComboBox.getItemCount(); i++) {
                    NameDisplayName dsName = (NameDisplayName) this.dsNameComboBox.getItemAt(i);
                    if (dsName.getName().equals(this.writeSQLAttr.getDSName())) {
                        this.dsNameComboBox.setSelectedIndex(i);
                        break;
                    }
                }
            } else {
                // With no stored name, selection falls back to the context's default database, or
                // to index 0 when no default exists.
                FRContext frContext = FRContext.getFRContext();
                DatasourceManager datasourceManager = frContext.getDatasourceManager();
                Database defaultDatabase = datasourceManager.getDefaultDatabase();
                if (defaultDatabase != null) {
                    this.dsNameComboBox.setSelectedItem(defaultDatabase.getName());
                } else {
                    this.dsNameComboBox.setSelectedIndex(0);
                }
            }

            // A table is picked only when the list already holds some. With no stored table name,
            // the first table is chosen.
            if (this.tableNameComboBox.getModel().getSize() > 0) {
                if (this.writeSQLAttr.getTableName() == null) {
                    this.tableNameComboBox.setSelectedIndex(0);
                } else {
                    try {
                        // Reloads the table list for the chosen data source before matching, then
                        // selects the item whose name equals the stored table name. The loop never
                        // breaks, so if a name appears twice, the later item wins.
                        calculateColumnNameList();

                        int itemCount = this.tableNameComboBox.getItemCount();
                        for (int i = 0; i < itemCount; i++) {
                            if (ComparatorUtils.equals(
                                    writeSQLAttr.getTableName(),
                                    ((NameDisplayName) this.tableNameComboBox.getItemAt(i)).getName())) {
                                this.tableNameComboBox.setSelectedIndex(i);
                            }
                        }
                    } catch (Exception exp) {
                        FRContext frContext = FRContext.getFRContext();
                        frContext.getLogger().log(Level.WARNING, exp.getMessage(), exp);
                        // Logs and continues, so the key/value table, the check box and the
                        // button states are still loaded.
                    }
                }
            }

            // Rebuilds the table rows from the entry's UpdateInsertRow. Each stored column becomes
            // a row, marked as a key when its name is among the row's key column names.
            KeyColumnNameValueTableModel keyColumnNameValueTableModel = (KeyColumnNameValueTableModel) this.keyColumnValuesTable.getModel();
            keyColumnNameValueTableModel.removeAllKeyColumnNameValue();
            UpdateInsertRow updateInsertRow = this.writeSQLAttr.getUpdateInsertRow();
            for (int i = 0; i < updateInsertRow.getColumnNameValueCount(); i++) {
                String columnName = updateInsertRow.getColumnName(i);
                KeyColumnNameValue newColumnNameValue = new KeyColumnNameValue(
                        updateInsertRow.containsKeyColumnName(columnName),
                        columnName,
                        updateInsertRow.getColumnValue(i));
                keyColumnNameValueTableModel.addKeyColumnNameValue(newColumnNameValue);
            }
            // One change event is fired after all rows are added, because the model's add and
            // clear methods fire none.
            keyColumnNameValueTableModel.fireTableDataChanged();

            if (keyColumnNameValueTableModel.getRowCount() > 0) {
                // Selecting the first row makes the checkButtonEnabled call below enable remove
                // and edit.
                this.keyColumnValuesTable.getSelectionModel().setSelectionInterval(0, 0);
            }

            this.noExecuteHasNullCheckBox.setSelected(updateInsertRow.isNotExecuteHasNull());

            this.checkButtonEnabled();
        }

        public void update() {
            // Before the first populate no entry is held, so this call does nothing, including the
            // call the list listener makes on the first selection.
            if (this.writeSQLAttr == null) {
                return;
            }

            applyWriteSQLAttr(this.writeSQLAttr);
        }

        /**
         * Copies the widget state into curWriteSQLAttr. The data source is always set from the
         * selected item's name. The table name is taken from the selection when there is one, set
         * to null when the table list is empty, and left unchanged when items exist but none is
         * selected.
         */
        private void applyWriteSQLAttr(WriteSQLAttr curWriteSQLAttr) {
            if (curWriteSQLAttr == null) {
                return;
            }

            // Needs a selected NameDisplayName in the data source combo; the model provides one as
            // long as it is not empty, since it selects its first added item.
            curWriteSQLAttr.setDSName(((NameDisplayName) this.dsNameComboBox.getSelectedItem()).getName());

            if (this.tableNameComboBox.getModel().getSize() > 0) {
                if (this.tableNameComboBox.getSelectedIndex() != -1) {
                    curWriteSQLAttr.setTableName(((NameDisplayName) this.tableNameComboBox.getSelectedItem()).getName());
                }
            } else {
                curWriteSQLAttr.setTableName(null);
            }

            // Key names and values are cleared and then re-added from the table rows in row order,
            // so deleted rows also disappear from the entry. Example: rows ("*", ID, 1) and ("",
            // NAME, x) produce key column ID and the values ID=1 and NAME=x.
            UpdateInsertRow updateInsertRow = curWriteSQLAttr.getUpdateInsertRow();
            updateInsertRow.removeKeyColumnNames();
            updateInsertRow.removeColumnNameValues();
            KeyColumnNameValueTableModel keyColumnNameValueTableModel = (KeyColumnNameValueTableModel) this.keyColumnValuesTable.getModel();
            int rowCount = keyColumnNameValueTableModel.getRowCount();
            for (int i = 0; i < rowCount; i++) {
                KeyColumnNameValue newKeyColumnNameValue = keyColumnNameValueTableModel.getKeyColumnNameValue(i);
                if (newKeyColumnNameValue.isKey()) {
                    updateInsertRow.addKeyColumnName(newKeyColumnNameValue.getName());
                }
                updateInsertRow.putColumnNameValue(newKeyColumnNameValue.getName(), newKeyColumnNameValue.getObject());
            }
            // The skip-on-null flag is copied from the checkbox on every call, preview calls
            // included.
            updateInsertRow.setNotExecuteHasNull(this.noExecuteHasNullCheckBox.isSelected());
        }

        /**
         * Fills the table combo box. It clears the box, then, if the selected data source has a
         * non-empty name, asks the catalog for that source's children, keeps those of type
         * "SCHEMA", and asks each schema for its tables.
         */
        private void calculateColumnNameList() {
            this.tableNameComboBox.removeAllItems();

            Database db = null;
            NameDisplayName selectedDSName = (NameDisplayName) this.dsNameComboBox.getSelectedItem();
            if (selectedDSName != null &&
                    selectedDSName.getName().length() > 0) {
                ArrayList<NameDisplayName> nameDisplayNameList = new ArrayList<NameDisplayName>();
                FreeReportConnector conn = FreeReportConnector.getInstance();
                List<CatalogElement> schemaList = conn.remoteInvokeReturnList("CatalogService", "getChildElements", new String[]{selectedDSName.getName()}, CatalogElement.class);
                for (CatalogElement schema : schemaList) {
                    if (schema.getType().equals("SCHEMA")) {
                        List<CatalogElement> tables = conn.remoteInvokeReturnList("CatalogService", "getChildElements", new String[]{schema.getId()}, CatalogElement.class);
                        for (CatalogElement table : tables) {
                            // Each table's id becomes the item name, which is later stored as the
                            // table name and used for the column lookup. The display text is the
                            // schema name, a dot and the table alias; for example, schema SALES
                            // with alias ORDERS shows as SALES.ORDERS.
                            nameDisplayNameList.add(new NameDisplayName(table.getId(), schema.getName() + "." + table.getAlias()));
                        }
                    }
                }

                // The whole filtered list is replaced in one step. Both branches then refresh the
                // buttons and the preview for the new table list.
                this.tableNameComboBox.setItemList(nameDisplayNameList);

                checkButtonEnabled();
            } else {
                checkButtonEnabled();
            }
        }

        /**
         * ColumnNameValueDialog is modal, so setVisible(true) returns only after the dialog
         * closes. On OK, the new row is appended and selected. A null dialog, which means no table
         * is selected, ends the action without any change.
         */
        ActionListener addColumnActionListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ColumnNameValueDialog columnNameValueDialog = createColumnNameValueDialog();
                if (columnNameValueDialog == null) {
                    return;
                }

                columnNameValueDialog.setVisible(true);
                int returnValue = columnNameValueDialog.getReturnValue();
                if (returnValue == JOptionPane.OK_OPTION) {
                    KeyColumnNameValueTableModel keyColumnNameValueTableModel = (KeyColumnNameValueTableModel) WriteSQLAttrPane.this.keyColumnValuesTable.getModel();
                    keyColumnNameValueTableModel.addKeyColumnNameValue(columnNameValueDialog.update());
                    keyColumnNameValueTableModel.fireTableDataChanged();
                    WriteSQLAttrPane.this.keyColumnValuesTable.getSelectionModel().setSelectionInterval(
                            keyColumnNameValueTableModel.getRowCount() - 1,
                            keyColumnNameValueTableModel.getRowCount() - 1
                    );
                }

                WriteSQLAttrPane.this.checkButtonEnabled();
            }
        };

        /**
         * Confirms, removes the selected row, then selects the row now at the same index or, if
         * the last row was removed, the row before it. Example: removing row 2 of 3 leaves 2 rows;
         * 2 is not below 2, so row 1 is selected.
         */
        ActionListener removeColumnActionListener = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                int selectedRow = WriteSQLAttrPane.this.keyColumnValuesTable.getSelectedRow();
                if (selectedRow < 0) {
                    return;
                }

                int upInt = javax.swing.JOptionPane.showConfirmDialog(
                        SwingUtilities.getWindowAncestor(WriteSQLAttrListPane.this),
                        Inter.getLocText("Utils-Are_you_sure_to_remove_the_selected_item") + "?",
                        Inter.getLocText("Remove"),
                        javax.swing.JOptionPane.OK_CANCEL_OPTION,
                        javax.swing.JOptionPane.QUESTION_MESSAGE);
                if (upInt == JOptionPane.OK_OPTION) {
                    KeyColumnNameValueTableModel keyColumnNameValueTableModel = (KeyColumnNameValueTableModel) WriteSQLAttrPane.this.keyColumnValuesTable.getModel();
                    keyColumnNameValueTableModel.removeKeyColumnNameValue(selectedRow);
                    keyColumnNameValueTableModel.fireTableDataChanged();
                    if (WriteSQLAttrPane.this.keyColumnValuesTable.getRowCount() > 0 &&
                            selectedRow >= 0) {
                        if (WriteSQLAttrPane.this.keyColumnValuesTable.getRowCount() > selectedRow) {
                            WriteSQLAttrPane.this.keyColumnValuesTable.getSelectionModel().setSelectionInterval(selectedRow, selectedRow);
                        } else if (selectedRow > 0) {
                            WriteSQLAttrPane.this.keyColumnValuesTable.getSelectionModel().setSelectionInterval(selectedRow - 1, selectedRow - 1);
                        }
                    }

                    checkButtonEnabled();
                }
            }
        };

        /**
         * Fills the dialog from the selected row. On OK, the dialog's result replaces that row at
         * the same index and the selection stays on it, so the row order is kept.
         */
        ActionListener editColumnActionListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ColumnNameValueDialog columnNameValueDialog = createColumnNameValueDialog();
                if (columnNameValueDialog == null) {
                    return;
                }

                // The dialog is built, with its remote column fetch, before this selection check
                // runs.
                int selectedRow = WriteSQLAttrPane.this.keyColumnValuesTable.getSelectedRow();
                if (selectedRow < 0) {
                    return;
                }

                KeyColumnNameValueTableModel keyColumnNameValueTableModel = (KeyColumnNameValueTableModel) WriteSQLAttrPane.this.keyColumnValuesTable.getModel();
                columnNameValueDialog.populate(keyColumnNameValueTableModel.getKeyColumnNameValue(selectedRow));
                columnNameValueDialog.setVisible(true);
                int returnValue = columnNameValueDialog.getReturnValue();
                if (returnValue == JOptionPane.OK_OPTION) {
                    keyColumnNameValueTableModel.setKeyColumnNameValue(selectedRow, columnNameValueDialog.update());
                    keyColumnNameValueTableModel.fireTableDataChanged();
                    WriteSQLAttrPane.this.keyColumnValuesTable.getSelectionModel().setSelectionInterval(selectedRow, selectedRow);
                }

                WriteSQLAttrPane.this.checkButtonEnabled();
            }
        };

        /**
         * Returns null when no table is selected. Otherwise it fetches the selected table's
         * columns from the catalog by the table's id, using each column's name as the item name
         * and its alias as the display name. The window cast requires this pane to be placed
         * inside a Dialog.
         */
        private ColumnNameValueDialog createColumnNameValueDialog() {
            Database db = null;
            NameDisplayName selectedTableName = (NameDisplayName) this.tableNameComboBox.getSelectedItem();
            if (selectedTableName == null) {
                return null;
            }
            List<NameDisplayName> nameDisplayNameList = new ArrayList<NameDisplayName>();
            FreeReportConnector conn = FreeReportConnector.getInstance();
            List<CatalogElement> columnList = conn.remoteInvokeReturnList("CatalogService", "getChildElements", new String[]{selectedTableName.getName()}, CatalogElement.class);
            for (CatalogElement column : columnList) {
                nameDisplayNameList.add(new NameDisplayName(column.getName(), column.getAlias()));
            }
            return new ColumnNameValueDialog(
                    (Dialog) SwingUtilities.getWindowAncestor(WriteSQLAttrListPane.this),
                    nameDisplayNameList.toArray(new NameDisplayName[nameDisplayNameList.size()]));
        }

        /**
         * The entry under edit, which is also the target of update. It is null until the first
         * populate.
         */
        private WriteSQLAttr writeSQLAttr;
        private JComboBox dsNameComboBox;
        private FilterComboBox tableNameComboBox;
        private JTable keyColumnValuesTable;
        private JButton addColumnButton;
        private JButton removeColumnButton;
        private JButton editColumnButton;
        private JCheckBox noExecuteHasNullCheckBox;
        private JTextArea previewTextArea;
    }

    /**
     * One row of the values table: whether the column is a key, the column name, and the value
     * object produced by ConditionValuePane.
     */
    class KeyColumnNameValue {
        public boolean isKey() {
            return key;
        }

        public void setKey(boolean key) {
            this.key = key;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Object getObject() {
            return object;
        }

        public void setObject(Object object) {
            this.object = object;
        }

        public KeyColumnNameValue(boolean isKey, String name, Object object) {
            setKey(isKey);
            setName(name);
            setObject(object);
        }

        private boolean key = false;
        private String name;
        private Object object;
    }

    /**
     * Backs keyColumnValuesTable with a list of KeyColumnNameValue rows. Its add, remove, set and
     * clear methods fire no table events, so every caller fires fireTableDataChanged itself
     * afterwards.
     */
    class KeyColumnNameValueTableModel extends AbstractTableModel {

        public KeyColumnNameValueTableModel() {
            keyColumnNameValueList = new ArrayList();
        }

        //返回列的名字
        public String getColumnName(int col) {
            return columnNames[col];
        }

        //返回列的长度
        public int getColumnCount() {
            return columnNames.length;
        }

        //返回行的长度
        public int getRowCount() {
            return keyColumnNameValueList.size();
        }

        //返回指定单元格的值
        public Object getValueAt(int row, int col) {
            // Column 0 shows "*" for a key column and an empty string otherwise, column 1 the
            // column name, and column 2 the value object. Any other column index returns null.
            Object obj = keyColumnNameValueList.get(row);
            if (obj instanceof KeyColumnNameValue) {
                KeyColumnNameValue keyColumnNameValue = (KeyColumnNameValue) obj;
                if (col == 0) {
                    if (keyColumnNameValue.isKey()) {
                        return "*";
                    } else {
                        return "";
                    }
                } else if (col == 1) {
                    return keyColumnNameValue.getName();
                } else if (col == 2) {
                    return keyColumnNameValue.getObject();
                }
            }

            return null;
        }

        //返回指定单元格是否可编辑
        public boolean isCellEditable(int row, int col) {
            // No cell is edited in place; rows change only through ColumnNameValueDialog.
            return false;
        }

        public void addKeyColumnNameValue(KeyColumnNameValue keyColumnNameValue) {
            this.keyColumnNameValueList.add(keyColumnNameValue);
        }

        public void removeKeyColumnNameValue(int index) {
            this.keyColumnNameValueList.remove(index);
        }

        public KeyColumnNameValue getKeyColumnNameValue(int index) {
            return (KeyColumnNameValue) this.keyColumnNameValueList.get(index);
        }

        public void removeAllKeyColumnNameValue() {
            this.keyColumnNameValueList.clear();
        }

        public void setKeyColumnNameValue(int index, KeyColumnNameValue keyColumnNameValue) {
            this.keyColumnNameValueList.set(index, keyColumnNameValue);
        }

        /**
         * The header labels are localized when the model is created, and their count of three sets
         * getColumnCount.
         */
        String[] columnNames = {Inter.getLocText("RWA-Key"), Inter.getLocText("Column"), Inter.getLocText("Value")};

        private List keyColumnNameValueList;
    }

    /**
     * A modal dialog for choosing one column, its value and the key flag. populate fills it from
     * an existing row, and update builds a new row from its widgets.
     */
    class ColumnNameValueDialog extends BaseDialog {
        private NameDisplayName[] allNameDisplayNames;
        private JComboBox columnNameComboBox;
        private JCheckBox keyCheckBox;
        private ConditionValuePane conditionValuePane;

        public ColumnNameValueDialog(Dialog dialog,
                                     NameDisplayName[] allNameDisplayNames) {
            super(dialog);
            this.allNameDisplayNames = allNameDisplayNames;

            this.initComponents();
        }

        public void initComponents() {
            super.initComponents();

            JPanel contentPane = (JPanel) this.getContentPane();

            JPanel northPane = new JPanel();
            contentPane.add(northPane, BorderLayout.NORTH);

            northPane.setLayout(LayoutFactory.createBorderLayout());
            JPanel leftConControlPane = new JPanel();
            northPane.add(leftConControlPane, BorderLayout.WEST);
            leftConControlPane.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 2));
            JPanel gridSelectColumnPane = new JPanel();
            leftConControlPane.add(gridSelectColumnPane);
            leftConControlPane.add(Box.createHorizontalStrut(4));
            gridSelectColumnPane.setLayout(new GridLayout(2, 1));
            gridSelectColumnPane.add(new JLabel(Inter.getLocText("Utils-Available_Columns") + ":"));

            DefaultComboBoxModel columnNameComboBoxModel = new DefaultComboBoxModel();
            // Columns are listed in the order the catalog returned them, and the first one is
            // selected by default.
            for (int i = 0; i < this.allNameDisplayNames.length; i++) {
                columnNameComboBoxModel.addElement(this.allNameDisplayNames[i]);
            }
            columnNameComboBox = new JComboBox(columnNameComboBoxModel);
            // Uses the outer lcr renderer, so this dialog works only after a WriteSQLAttrPane has
            // been constructed.
            columnNameComboBox.setRenderer(lcr);
            gridSelectColumnPane.add(columnNameComboBox);
            columnNameComboBox.setPreferredSize(new Dimension(200, columnNameComboBox.getPreferredSize().height));

            conditionValuePane = new ConditionValuePane();
            boolean isFreeReport = conditionValuePane.isFreeReport();
            // When ConditionValuePane reports isFreeReport, only the first three entries of its
            // type list are offered, so that list must then hold at least three items.
            if (isFreeReport) {
                JComboBox comboBox = conditionValuePane.getTypeComboBox();
                comboBox.removeAllItems();
                comboBox.addItem(conditionValuePane.getTypeComboBoxItemList().get(0));
                comboBox.addItem(conditionValuePane.getTypeComboBoxItemList().get(1));
                comboBox.addItem(conditionValuePane.getTypeComboBoxItemList().get(2));
            }
            conditionValuePane.selectColumnRow();
            northPane.add(conditionValuePane, BorderLayout.CENTER);

            keyCheckBox = new JCheckBox(Inter.getLocText("RWA-Key"));
            northPane.add(keyCheckBox, BorderLayout.SOUTH);

            contentPane.add(this.createControlButtonPane(), BorderLayout.SOUTH);

            this.setTitle(Inter.getLocText("RWA-Column_Name_Value"));
            // Being modal, the dialog blocks the caller in setVisible(true) until it closes, after
            // which getReturnValue tells OK from cancel.
            this.setModal(true);
            this.setSize(480, 240);
            GUIUtils.centerWindow(this);
        }

        /**
         * A null row leaves the defaults in place. Otherwise the column whose name equals the
         * row's name is selected; with no match the combo keeps its current selection. The value
         * and key flag are then loaded.
         */
        public void populate(KeyColumnNameValue currentKeyColumnNameValue) {
            if (currentKeyColumnNameValue == null) {
                return;
            }

            String columnName = currentKeyColumnNameValue.getName();
            ComboBoxModel columnNameComboBoxModel = this.columnNameComboBox.getModel();
            int cnameSize = columnNameComboBoxModel.getSize();
            for (int i = 0; i < cnameSize; i++) {
                NameDisplayName nameDisplayName = (NameDisplayName) columnNameComboBoxModel.getElementAt(i);
                if (ComparatorUtils.equals(nameDisplayName.getName(), columnName)) {
                    this.columnNameComboBox.setSelectedIndex(i);
                    break;
                }
            }

            conditionValuePane.populate(currentKeyColumnNameValue.getObject());
            keyCheckBox.setSelected(currentKeyColumnNameValue.isKey());
        }

        /**
         * Returns a new row and does not modify the one passed to populate. The edit action puts
         * this result into the table in place of the old row.
         */
        public KeyColumnNameValue update() {
            NameDisplayName selectedItem = (NameDisplayName) this.columnNameComboBox.getSelectedItem();
            return new KeyColumnNameValue(keyCheckBox.isSelected(),
                    selectedItem.getName(),
                    conditionValuePane.update());
        }
    }
}
