/*
 * Defines a modal dialog for binding a group report, in four tabs: data source, group columns,
 * summary columns and other attributes. populate copies a GroupReport into the panes and update
 * writes them back. In both, the data-source pane goes first, because the group and summary panes
 * read their column names from it through getTableDataSelectPane(). Each select pane has a list of
 * available columns and a list of chosen columns. The group pane's chosen list holds
 * SelectionColumnSort entries, which carry a sort order and a page setting for each column. The
 * summary pane's chosen list holds plain SelectionColumn entries. On update, a chosen entry whose
 * name no longer matches a current column is dropped.
 */
package bof.complexreport.design.data;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.ComparatorUtils;
import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.data.core.define.SelectionColumn;
import bof.complexreport.data.util.SortOrder;
import bof.complexreport.design.core.AbstractSelectPane;
import bof.complexreport.design.core.GroupReportAttrPane;
import bof.complexreport.design.core.PageInforComboBox;
import bof.complexreport.design.core.SortOrderComboBox;
import bof.complexreport.report.GroupReport;
import bof.complexreport.report.core.PageUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Dialog that binds a data source, group columns, summary columns and other attributes to a group report.
 */
public class GroupReportDialog extends AbstractBindDialog {
    /**
     * Panel with an empty vertical box at its centre; its populate and update methods leave the
     * report as it is.
     */
    class PagePane extends JPanel {
        protected void initComponents() {
            this.setLayout(LayoutFactory.createBorderLayout());
            JPanel pagePane = new JPanel();
            this.add(pagePane, BorderLayout.CENTER);
            pagePane.setLayout(new BoxLayout(pagePane, BoxLayout.Y_AXIS));
        }

        public PagePane() {
            initComponents();
        }

        public void populate(GroupReport groupReport) {

        }

        public void update(GroupReport groupReport) {

        }
    }

    /**
     * Tab that chooses summary columns; it writes their indices to the report's summary column
     * indexs.
     */
    class SummarySelectPane extends AbstractSelectPane {
        @Override
        public String getListTitle() {
            return Inter.getLocText("Utils-Available_Columns") + ":";
        }

        @Override
        public String getSelectedListTitle() {
            return Inter.getLocText("GroupB-Summary_Columns") + ":";
        }

        /**
         * Returning null here and below gives the chosen list no extra control panel above or
         * below it.
         */
        @Override
        protected JPanel getSelectedTopControlPane() {
            return null;
        }

        @Override
        protected void initComponents() {
            super.initComponents();
        }

        @Override
        protected JPanel getSelectedBottomControlPane() {
            return null;
        }

        /**
         * Refills only the available-columns list from the current data source and keeps the
         * chosen list; the dialog calls this when the tab is shown, so the list follows a changed
         * data source. A null name array leaves the list empty.
         */
        public void populate() {
            DefaultListModel listModel = (DefaultListModel) list.getModel();
            listModel.removeAllElements();
            String[] columnNameArray = getTableDataSelectPane().getColumnNameArray();
            if (columnNameArray == null) {
                return;
            }
            for (int i = 0; i < columnNameArray.length; i++) {
                listModel.addElement(new SelectionColumn(columnNameArray[i], i));
            }

            if (listModel.size() > 0)
                list.setSelectedIndex(0);
        }

        /**
         * Rebuilds both lists from the report: each available column becomes a SelectionColumn
         * whose index is its position, and each stored summary index becomes a chosen entry. If
         * the data source has no column names, it returns early, so the chosen list stays empty
         * and the button state is not rechecked.
         */
        public void populate(GroupReport report) {
            DefaultListModel listModel = (DefaultListModel) list.getModel();
            listModel.removeAllElements();
            String[] columnNameArray = getTableDataSelectPane().getColumnNameArray();
            if (columnNameArray == null) {
                return;
            }
            for (int i = 0; i < columnNameArray.length; i++) {
                listModel.addElement(new SelectionColumn(columnNameArray[i], i));
            }

            if (listModel.size() > 0)
                list.setSelectedIndex(0);

            DefaultListModel selectedListModel = (DefaultListModel) selectedList.getModel();
            selectedListModel.removeAllElements();

            int[] summaryColumnIndices = report.getSummaryColumnIndexs();
            if (summaryColumnIndices != null && summaryColumnIndices.length > 0) {
                for (int i = 0; i < summaryColumnIndices.length; i++) {
                    int summaryColumnIndex = summaryColumnIndices[i];
                    String name = null;
                    // An index past the end keeps its number but gets a null name; for example,
                    // index 7 with 3 columns shows an unnamed entry that update later drops.
                    if (summaryColumnIndex < columnNameArray.length) {
                        name = columnNameArray[summaryColumnIndex];
                    }
                    selectedListModel.addElement(new SelectionColumn(name, summaryColumnIndex));
                }
            }

            if (selectedListModel.size() > 0)
                selectedList.setSelectedIndex(0);

            checkInnerButtonEnabled();
        }

        /**
         * Keeps only the chosen entries whose non-null name equals a current column name, in list
         * order, and stores each entry's own index, not the position where the name matched. If
         * none match, the report gets null rather than an empty array.
         */
        public void update(GroupReport report) {
            List summaryColumnList = new ArrayList();
            DefaultListModel selectedListModel = (DefaultListModel) selectedList.getModel();
            for (int i = 0; i < selectedListModel.size(); i++) {
                SelectionColumn selectedColumn = (SelectionColumn) selectedListModel.get(i);
                String[] columnNameArray = getTableDataSelectPane().getColumnNameArray();
                if (columnNameArray == null) {
                    continue;
                }
                for (int ni = 0; ni < columnNameArray.length; ni++) {
                    if (selectedColumn.getName() != null && selectedColumn.getName().equals(columnNameArray[ni])) {
                        summaryColumnList.add(selectedColumn);
                        break;
                    }
                }
            }
            // Example: chosen entries "A"(0) and "X"(4), with current columns {A, B}, give {0};
            // with no match, the result is null.
            if (summaryColumnList.size() > 0) {
                int[] summaryColumnIndices = new int[summaryColumnList.size()];
                report.setSummaryColumnIndexs(summaryColumnIndices);
                for (int i = 0; i < summaryColumnList.size(); i++) {
                    summaryColumnIndices[i] = ((SelectionColumn) summaryColumnList.get(i)).getColumnIndex();
                }
            } else {
                report.setSummaryColumnIndexs(null);
            }
        }

        /**
         * Copies each selected available column into the chosen list, skipping any name already
         * there. Afterwards the last chosen entry is selected, and the available-list selection
         * moves one step forward.
         */
        protected void addItems() {
            DefaultListModel selectedTableListModel = (DefaultListModel) selectedList.getModel();
            int sItemSelectedIndex = list.getSelectedIndex();
            Object[] sTableSelectedValues = list.getSelectedValues();
            if (sTableSelectedValues != null && sTableSelectedValues.length > 0) {
                for (int i = 0; i < sTableSelectedValues.length; i++) {
                    SelectionColumn tmpSelectionColumn = (SelectionColumn) sTableSelectedValues[i];
                    SelectionColumn newSelectionColumn = tmpSelectionColumn;
                    // When clone fails, the error is logged and the same instance is added instead
                    // of a copy.
                    try {
                        newSelectionColumn = (SelectionColumn) tmpSelectionColumn.clone();
                    } catch (CloneNotSupportedException e) {
                        FRCoreContext.log(e);
                    }
                    // Avoid duplicates elements
                    boolean isExsited = false;
                    // Duplicates are found by name through ComparatorUtils.equals, so adding
                    // "Amount" a second time leaves one entry.
                    for (int j = 0; j < selectedTableListModel.size(); j++) {
                        if (ComparatorUtils.equals(((SelectionColumn) selectedTableListModel.get(j)).getName(),
                                newSelectionColumn.getName())) {
                            isExsited = true;
                            break;
                        }
                    }
                    if (!isExsited)
                        selectedTableListModel.addElement(newSelectionColumn);
                }
            }

            // With an empty chosen list this selects index -1, which clears the selection.
            selectedList.setSelectedIndex(selectedTableListModel.size() - 1);
            selectedList.ensureIndexIsVisible(selectedList.getSelectedIndex());

            DefaultListModel tableListModel = (DefaultListModel) list.getModel();
            // Adding leaves the available list unchanged, so selection advances: with 5 columns,
            // index 2 moves to 3 and the last index, 4, wraps to 0.
            if (sItemSelectedIndex >= 0) {
                if (sItemSelectedIndex >= tableListModel.size()) {
                    list.setSelectedIndex(tableListModel.size() - 1);
                } else if (sItemSelectedIndex == tableListModel.size() - 1) {
                    list.setSelectedIndex(0);
                } else {
                    list.setSelectedIndex(sItemSelectedIndex + 1);
                }
            }

            checkInnerButtonEnabled();
        }

        /**
         * Replaces the chosen list with copies of all available columns, in order, instead of
         * appending, so no duplicates arise.
         */
        @Override
        protected void addAllItems() {
            DefaultListModel selectedTableListModel = (DefaultListModel) selectedList.getModel();
            selectedTableListModel.removeAllElements();

            DefaultListModel tableListModel = (DefaultListModel) list.getModel();
            for (int i = 0; i < tableListModel.size(); i++) {
                SelectionColumn tmpSelectColumn = (SelectionColumn) tableListModel.getElementAt(i);
                SelectionColumn newSelectionColumn = tmpSelectColumn;
                try {
                    newSelectionColumn = (SelectionColumn) tmpSelectColumn.clone();
                } catch (CloneNotSupportedException e) {
                    FRCoreContext.log(e);
                }
                selectedTableListModel.addElement(newSelectionColumn);
            }

            selectedList.setSelectedIndex(selectedTableListModel.size() - 1);
            selectedList.ensureIndexIsVisible(selectedList.getSelectedIndex());

            checkInnerButtonEnabled();
        }

        /**
         * Removes every selected chosen entry, going backwards over the selected values. Then it
         * keeps the selection at the same index, or at the new last entry when that index is past
         * the end.
         */
        protected void removeItems() {
            DefaultListModel tableListModel = (DefaultListModel) list.getModel();
            int sItemSelectedIndex = selectedList.getSelectedIndex();
            // Get the selected item of selectedList, multiselect
            Object[] sItemSelectedValues = selectedList.getSelectedValues();

            DefaultListModel selectedTableListModel = (DefaultListModel) selectedList.getModel();
            // Removal only takes place when the available-columns list has at least one entry.
            if (tableListModel.size() > 0) {
                for (int i = sItemSelectedValues.length - 1; i >= 0; i--) {
                    selectedTableListModel.removeElement(sItemSelectedValues[i]);
                }
            }

            // Example: 4 entries with index 3 selected and removed leaves 3 entries, so index 2 is
            // selected; removing everything gives index -1.
            if (sItemSelectedIndex >= 0) {
                if (sItemSelectedIndex >= selectedTableListModel.size())
                    selectedList.setSelectedIndex(selectedTableListModel.size() - 1);
                else
                    selectedList.setSelectedIndex(sItemSelectedIndex);
            }

            checkInnerButtonEnabled();
        }

        /**
         * Shows each SelectionColumn in the chosen list by its toString text, with the same column
         * icon; other values keep the default rendering.
         */
        public DefaultListCellRenderer getSelectedListCellRenderer() {
            return new DefaultListCellRenderer() {
                public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                    super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

                    if (value instanceof SelectionColumn) {
                        SelectionColumn selectionColumn = (SelectionColumn) value;
                        setText(selectionColumn.toString());
                        setIcon(BaseUtils
                                .readIcon("bof/complexreport/design/data/images/bind/selectColumn.png"));
                    }

                    return this;
                }
            };
        }

        public SummarySelectPane() {
            initComponents();
        }
    }

    /**
     * Pairs a selected column with its sort order and pagination setting.
     */
    class SelectionColumnSort {
        /**
         * The column this entry wraps; its name decides duplicate checks and whether update keeps
         * the entry.
         */
        private SelectionColumn selectionColumn;

        // See SortOrder
        private int sort;

        // See PageUtils
        private int page;

        public SelectionColumn getSelectionColumn() {
            return selectionColumn;
        }

        public void setSelectionColumn(SelectionColumn selectionColumn) {
            this.selectionColumn = selectionColumn;
        }

        /**
         * Returns the sort.
         */
        public int getSort() {
            return sort;
        }

        /**
         * Sets the sort.
         */
        public void setSort(int sort) {
            this.sort = sort;
        }

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        /**
         * Used by populate with the report's stored values, and by the add actions with default
         * values.
         */
        public SelectionColumnSort(SelectionColumn selectionColumn, int sort, int page) {
            this.selectionColumn = selectionColumn;
            this.sort = sort;
            this.page = page;
        }
    }

    /**
     * Tab that chooses group columns and, for each one, a sort order and a page setting; these are
     * written to the report as three parallel arrays.
     */
    class GroupSelectPane extends AbstractSelectPane {
        /**
         * Holds the sort and page rows; checkInnerButtonEnabled enables or disables it as one
         * unit.
         */
        private JPanel orderPagePane;
        private SortOrderComboBox sortOrderComboBox;
        private PageInforComboBox pageInforComboBox;

        /**
         * The three listener fields start as null and are assigned in the constructor before
         * initComponents runs, because initComponents and getSelectedBottomControlPane register
         * them.
         */
        ListSelectionListener selectedOrderColumnSelectionListenr;

        ItemListener sortOrderItemListener;

        ItemListener pageInforItemListener;

        @Override
        public String getListTitle() {
            return Inter.getLocText("Utils-Available_Columns") + ":";
        }

        @Override
        public String getSelectedListTitle() {
            return Inter.getLocText("GroupB-Group_Columns") + ":";
        }

        @Override
        protected void initComponents() {
            super.initComponents();

            // handle selected order column change
            selectedList.addListSelectionListener(selectedOrderColumnSelectionListenr);
        }

        /**
         * Returns the control pane
         */
        protected JPanel getSelectedBottomControlPane() {
            // Builds two rows in a 2-by-1 grid, a sort combo box and a pagination combo box. Each
            // gets its item listener only after its initial value is set, so that setup writes
            // nothing to any entry.
            orderPagePane = new JPanel();
            this.orderPagePane.setLayout(new GridLayout(2, 1));
            JPanel orderPane = new JPanel();
            orderPagePane.add(orderPane);
            orderPane.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 2));
            orderPane.add(new JLabel(Inter.getLocText("Sort") + ":  "));
            sortOrderComboBox = new SortOrderComboBox();
            sortOrderComboBox.setSelectedIndex(2);
            orderPane.add(sortOrderComboBox);

            // Apply the chosen sort order to the selected columns
            sortOrderComboBox.addItemListener(sortOrderItemListener);

            JPanel pagePane = new JPanel();
            orderPagePane.add(pagePane);
            pagePane.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 2));
            pagePane.add(new JLabel(Inter.getLocText("Utils-Pagination_Information") + ":  "));
            pageInforComboBox = new PageInforComboBox();
            pagePane.add(pageInforComboBox);

            // Apply the chosen pagination setting to the selected columns
            pageInforComboBox.addItemListener(pageInforItemListener);

            return orderPagePane;
        }

        /**
         * Checks if the inner button is enabled.
         */
        protected void checkInnerButtonEnabled() {
            super.checkInnerButtonEnabled();

            // The sort and page controls are usable only while a chosen group column is selected,
            // since their listeners act on the selected entries.
            int selectedTableSelectedIndex = selectedList.getSelectedIndex();
            if (selectedTableSelectedIndex < 0) {
                GUICoreUtils.setEnabled(orderPagePane, false);
            } else {
                GUICoreUtils.setEnabled(orderPagePane, true);
            }
        }

        /**
         * Refills only the available-columns list from the current data source and keeps the
         * chosen group columns, with their sort and page values.
         */
        public void populate() {
            DefaultListModel listModel = (DefaultListModel) list.getModel();
            listModel.removeAllElements();
            String[] columnNameArray = getTableDataSelectPane().getColumnNameArray();
            if (columnNameArray == null) {
                return;
            }
            for (int i = 0; i < columnNameArray.length; i++) {
                listModel.addElement(new SelectionColumn(columnNameArray[i], i));
            }

            if (listModel.size() > 0) {
                list.setSelectedIndex(0);
            }
        }

        /**
         * Rebuilds the available list, then turns the report's group column indices, sort orders
         * and group pages into SelectionColumnSort entries. Entry i takes element i of each array,
         * so the arrays are read as parallel.
         */
        public void populate(GroupReport report) {
            DefaultListModel listModel = (DefaultListModel) list.getModel();
            listModel.removeAllElements();
            String[] columnNameArray = getTableDataSelectPane().getColumnNameArray();
            if (columnNameArray == null) {
                return;
            }
            for (int i = 0; i < columnNameArray.length; i++) {
                listModel.addElement(new SelectionColumn(columnNameArray[i], i));
            }

            if (listModel.size() > 0)
                list.setSelectedIndex(0);

            DefaultListModel selectedListModel = (DefaultListModel) selectedList.getModel();
            selectedListModel.removeAllElements();

            int[] groupColumnIndices = report.getGroupColumnIndexs();
            int[] sortOrders = report.getSortOrders();
            int[] groupPages = report.getGroupPages();
            // Stored group columns are loaded only when both the index array and the sort array
            // are non-null; the loop reads as many sort and page values as there are indices.
            if (groupColumnIndices != null && sortOrders != null) {
                for (int i = 0; i < groupColumnIndices.length; i++) {
                    int groupColumnIndex = groupColumnIndices[i];
                    String name = null;
                    // As in the summary pane, an index past the last column gets a null name and
                    // is dropped on the next update.
                    if (groupColumnIndex < columnNameArray.length) {
                        name = columnNameArray[groupColumnIndex];
                    }

                    selectedListModel.addElement(new SelectionColumnSort(new SelectionColumn(name, groupColumnIndex),
                            sortOrders[i], groupPages[i]));
                }
            }

            if (selectedListModel.size() > 0)
                selectedList.setSelectedIndex(0);

            checkInnerButtonEnabled();
        }

        /**
         * Keeps the entries whose column name still exists, and writes their index, sort and page
         * into three arrays of equal length, in list order. With no match, it sets all three to
         * null together, so they stay consistent.
         */
        public void update(GroupReport report) {
            List groupColumnList = new ArrayList();
            DefaultListModel selectedListModel = (DefaultListModel) selectedList.getModel();
            for (int i = 0; i < selectedListModel.size(); i++) {
                SelectionColumnSort selectedColumnSort = (SelectionColumnSort) selectedListModel.get(i);
                String[] columnNameArray = getTableDataSelectPane().getColumnNameArray();
                if (columnNameArray == null) {
                    continue;
                }
                for (int ni = 0; ni < columnNameArray.length; ni++) {
                    if (selectedColumnSort.getSelectionColumn().getName() != null
                            && selectedColumnSort.getSelectionColumn().getName().equals(columnNameArray[ni])) {
                        groupColumnList.add(selectedColumnSort);
                        break;
                    }
                }
            }
            if (groupColumnList.size() > 0) {
                int[] groupColumnIndices = new int[groupColumnList.size()];
                int[] sortOrders = new int[groupColumnList.size()];
                int[] groupPages = new int[groupColumnList.size()];
                report.setGroupColumnIndexs(groupColumnIndices);
                report.setSortOrders(sortOrders);
                report.setGroupPages(groupPages);
                for (int i = 0; i < groupColumnList.size(); i++) {
                    SelectionColumnSort scs = (SelectionColumnSort) groupColumnList.get(i);
                    groupColumnIndices[i] = scs.getSelectionColumn().getColumnIndex();
                    sortOrders[i] = scs.getSort();
                    groupPages[i] = scs.getPage();
                }
            } else {
                report.setGroupColumnIndexs(null);
                report.setSortOrders(null);
                report.setGroupPages(null);
            }
        }

        /**
         * Adds items.
         */
        protected void addItems() {
            DefaultListModel selectedTableListModel = (DefaultListModel) selectedList.getModel();
            // Remember the previously selected index of the source list
            int sItemSelectedIndex = list.getSelectedIndex();

            // Get the selected items of list, multiselect
            Object[] sTableSelectedValues = list.getSelectedValues();
            if (sTableSelectedValues != null && sTableSelectedValues.length > 0) {
                for (int i = 0; i < sTableSelectedValues.length; i++) {
                    SelectionColumn tmpSelectionColumn = (SelectionColumn) sTableSelectedValues[i];
                    // A newly added group column starts with sort value 0 and PageUtils.NOPAGE; it
                    // shares the available list's SelectionColumn instance rather than a clone.
                    SelectionColumnSort newSelectionColumnSort = new SelectionColumnSort(tmpSelectionColumn,
                            0, PageUtils.NOPAGE);

                    // Avoid duplicates elements
                    boolean isExisted = false;
                    for (int j = 0; j < selectedTableListModel.size(); j++) {
                        if (ComparatorUtils.equals(((SelectionColumnSort) selectedTableListModel.get(j))
                                .getSelectionColumn().getName(), newSelectionColumnSort.getSelectionColumn().getName())) {
                            isExisted = true;
                            break;
                        }
                    }
                    if (!isExisted)
                        selectedTableListModel.addElement(newSelectionColumnSort);
                }
            }

            selectedList.setSelectedIndex(selectedTableListModel.size() - 1);
            selectedList.ensureIndexIsVisible(selectedList.getSelectedIndex());

            DefaultListModel tableListModel = (DefaultListModel) list.getModel();
            // Same forward-and-wrap step as in the summary pane: with 5 columns, index 4 wraps
            // back to 0.
            if (sItemSelectedIndex >= 0) {
                if (sItemSelectedIndex >= tableListModel.size()) {
                    list.setSelectedIndex(tableListModel.size() - 1);
                } else if (sItemSelectedIndex == tableListModel.size() - 1) {
                    list.setSelectedIndex(0);
                } else {
                    list.setSelectedIndex(sItemSelectedIndex + 1);
                }
            }

            checkInnerButtonEnabled();
        }

        /**
         * Add all the item.
         */
        protected void addAllItems() {
            // Replaces the chosen list with one entry per available column, using sort value 1 and
            // PageUtils.NOPAGE; this differs from the 0 that addItems uses.
            DefaultListModel selectedTableListModel = (DefaultListModel) selectedList.getModel();
            selectedTableListModel.removeAllElements();

            DefaultListModel tableListModel = (DefaultListModel) list.getModel();
            for (int i = 0; i < tableListModel.size(); i++) {
                SelectionColumn newSelectColumn = (SelectionColumn) tableListModel.getElementAt(i);
                SelectionColumnSort newSelectionColumnSort = new SelectionColumnSort(newSelectColumn,
                        1, PageUtils.NOPAGE);
                selectedTableListModel.addElement(newSelectionColumnSort);
            }

            selectedList.setSelectedIndex(selectedTableListModel.size() - 1);
            // ensure the selected is visible
            selectedList.ensureIndexIsVisible(selectedList.getSelectedIndex());

            checkInnerButtonEnabled();
        }

        /**
         * Removes selected items.
         */
        protected void removeItems() {
            // Same removal and selection rules as the summary pane; the rows it removes carry
            // their sort and page values with them.
            DefaultListModel tableListModel = (DefaultListModel) list.getModel();
            int sItemSelectedIndex = selectedList.getSelectedIndex();
            // Get the selected item of selectedList, multiselect
            Object[] sItemSelectedValues = selectedList.getSelectedValues();

            DefaultListModel selectedTableListModel = (DefaultListModel) selectedList.getModel();
            if (tableListModel.size() > 0) {
                for (int i = sItemSelectedValues.length - 1; i >= 0; i--) {
                    selectedTableListModel.removeElement(sItemSelectedValues[i]);
                }
            }

            if (sItemSelectedIndex >= 0) {
                if (sItemSelectedIndex >= selectedTableListModel.size())
                    selectedList.setSelectedIndex(selectedTableListModel.size() - 1);
                else
                    selectedList.setSelectedIndex(sItemSelectedIndex);
            }

            checkInnerButtonEnabled();
        }

        /**
         * Return selected list cell renderer.
         *
         * @return selected list cell renderer.
         */
        public DefaultListCellRenderer getSelectedListCellRenderer() {
            // Renders both SelectionColumnSort and plain SelectionColumn values by the column's
            // toString text, so the sort and page values do not show in the list.
            return new DefaultListCellRenderer() {
                public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                                                              boolean cellHasFocus) {
                    super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

                    if (value instanceof SelectionColumnSort) {
                        SelectionColumn selectionColumn = ((SelectionColumnSort) value).getSelectionColumn();
                        setText(selectionColumn.toString());
                        setIcon(BaseUtils
                                .readIcon("bof/complexreport/design/data/images/bind/selectColumn.png"));
                    } else if (value instanceof SelectionColumn) {
                        SelectionColumn selectionColumn = (SelectionColumn) value;
                        setText(selectionColumn.toString());
                        setIcon(BaseUtils
                                .readIcon("bof/complexreport/design/data/images/bind/selectColumn.png"));
                    }

                    return this;
                }
            };
        }

        /**
         * Builds the three listeners that keep the combo boxes and the selected entries in step: a
         * selection loads its values into the combos, and a combo change writes its value to every
         * selected entry.
         */
        public GroupSelectPane() {

            selectedOrderColumnSelectionListenr = new ListSelectionListener() {

                public void valueChanged(ListSelectionEvent evt) {
                    Object selectedValue = selectedList.getSelectedValue();
                    if (selectedValue != null && selectedValue instanceof SelectionColumnSort) {
                        SelectionColumnSort selectionColumnSort = (SelectionColumnSort) selectedValue;
                        // The item listeners are taken off while the combos are set, so loading
                        // one entry's values does not write them back to all selected entries;
                        // they are then put back.
                        sortOrderComboBox.removeItemListener(sortOrderItemListener);
                        pageInforComboBox.removeItemListener(pageInforItemListener);
                        sortOrderComboBox.setSortOrder(new SortOrder(selectionColumnSort.getSort()));
                        pageInforComboBox.setPageInfor(new Integer(selectionColumnSort.getPage()));
                        sortOrderComboBox.addItemListener(sortOrderItemListener);
                        pageInforComboBox.addItemListener(pageInforItemListener);
                    }
                }

            };

            sortOrderItemListener = new ItemListener() {

                public void itemStateChanged(ItemEvent evt) {
                    Object[] selectedValueArray = selectedList.getSelectedValues();
                    if (selectedValueArray != null) {
                        for (int i = 0; i < selectedValueArray.length; i++) {
                            // Every chosen entry in this pane is a SelectionColumnSort, so the
                            // cast holds; with several rows selected, one combo change sets all of
                            // them.
                            SelectionColumnSort selectionColumnSort = (SelectionColumnSort) selectedValueArray[i];

                            selectionColumnSort.setSort(sortOrderComboBox.getSortOrder().getOrder());
                        }
                    }

                    // Requests a repaint within 10 ms so that the list reflects the changed
                    // entries.
                    selectedList.repaint(10L);
                }

            };

            pageInforItemListener = new ItemListener() {

                public void itemStateChanged(ItemEvent evt) {
                    Object[] selectedValueArray = selectedList.getSelectedValues();
                    if (selectedValueArray != null) {
                        for (int i = 0; i < selectedValueArray.length; i++) {
                            SelectionColumnSort selectionColumnSort = (SelectionColumnSort) selectedValueArray[i];

                            selectionColumnSort.setPage(pageInforComboBox.getPageInfor());
                        }
                    }

                    selectedList.repaint(10L);
                }

            };

            initComponents();
        }
    }

    /**
     * One instance of each pane lives for the dialog's lifetime; tab switches and populate/update
     * reuse them.
     */
    private GroupSelectPane groupSelectPane = new GroupSelectPane();

    private SummarySelectPane summarySelectPane = new SummarySelectPane();

    private GroupReportAttrPane groupReportAttrPane = new GroupReportAttrPane();

    /**
     * Chooses the owner constructor by window type; any Window that is not a Frame is cast to
     * Dialog, which throws ClassCastException for other kinds.
     */
    public static GroupReportDialog showWindow(Window window) {
        if (window instanceof Frame) {
            return new GroupReportDialog((Frame) window);
        } else {
            return new GroupReportDialog((Dialog) window);
        }
    }

    private GroupReportDialog(Frame parent) {
        super(parent);
        initComponents();
    }

    private GroupReportDialog(Dialog parent) {
        super(parent);
        initComponents();
    }

    /**
     * Puts the tabs in the centre and the control buttons at the bottom, then sets the title, size
     * and modality. The window is centred only after setSize, so centring uses the final size.
     */
    protected void initComponents() {
        super.initComponents();
        JPanel contentPane = (JPanel) getContentPane();
        contentPane.setLayout(new BorderLayout(0, 4));

        // wizard
        wizardTabbedPane = new JTabbedPane();
        contentPane.add(wizardTabbedPane, BorderLayout.CENTER);
        addWizardTabbedPaneTabs();
        // The change listener is added after the tabs exist, so adding the first tab, which
        // selects it, does not notify it.
        wizardTabbedPane.addChangeListener(appliedWizardTabChangeListener);

        contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);

        setTitle(Inter.getLocText("BindD-Bind_Data") + "...");
        setSize(600, 450);
        setModal(true);
        GUICoreUtils.setWindowCenter(getOwner(), this);
        checkControlButtons();
    }

    /**
     * Adds wizard tabbed pane tabs.
     */
    private void addWizardTabbedPaneTabs() {
        // Datasource
        wizardTabbedPane.addTab(Inter.getLocText("Datasource"), tableDataSelectPane);
        // Group
        wizardTabbedPane.addTab(Inter.getLocText("Group"), groupSelectPane);
        // Summary
        wizardTabbedPane.addTab(Inter.getLocText("Summary"), summarySelectPane);
        // Other
        wizardTabbedPane.addTab(Inter.getLocText("Other"), groupReportAttrPane);
    }

    /**
     * When the group or summary tab is shown, its available columns are refilled, so a data source
     * changed on the first tab shows up there; chosen entries are kept. lastSelectedComponent
     * starts as the data-source pane and then tracks the shown tab.
     */
    public void changeWizardTab() {
        if (lastSelectedComponent == null) {
            lastSelectedComponent = tableDataSelectPane;
        }

        Component selectTabComponent = wizardTabbedPane.getSelectedComponent();

        if (selectTabComponent == groupSelectPane) {
            groupSelectPane.populate();
        } else if (selectTabComponent == summarySelectPane) {
            summarySelectPane.populate();
        }

        lastSelectedComponent = selectTabComponent;
    }

    /**
     * The data source is loaded first because the group and summary panes take their column names
     * from it while loading.
     */
    public void populate(GroupReport report) {
        tableDataSelectPane.populate(report.getTableData());
        groupSelectPane.populate(report);
        summarySelectPane.populate(report);
        groupReportAttrPane.populate(report);
    }

    /**
     * The table data is written first; the group and summary updates then drop chosen columns
     * whose names the current data source lacks.
     */
    public void update(GroupReport groupReport) {
        groupReport.setTableData(tableDataSelectPane.update());
        groupSelectPane.update(groupReport);
        summarySelectPane.update(groupReport);
        groupReportAttrPane.update(groupReport);
    }
}
