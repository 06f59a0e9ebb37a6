/*
 * Builds a panel that turns a chosen database, one of its tables and two 1-based column indexes
 * into a DBMap, with a preview of that table's rows. The constructor lists the registered database
 * names, and each change of database selection reloads the table list through
 * calculateTableNameList and selects its first entry. populate pushes a DBMap into the controls,
 * and update reads them back into a new DBMap. update also stores the matched database in the
 * database field. previewSQL calls update first, so that field is current before it tests the
 * connection and runs a SELECT built from the table name.
 */
package bof.complexreport.design.data.source;

import bof.complexreport.base.FRContext;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.ComparatorUtils;
import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.cell.core.JNumberField;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.data.DataConstants;
import bof.complexreport.data.DatasourceManager;
import bof.complexreport.data.TableData;
import bof.complexreport.data.core.DataUtils;
import bof.complexreport.data.impl.DBMap;
import bof.complexreport.data.impl.DBTableData;
import bof.complexreport.data.impl.Database;
import bof.complexreport.data.source.sql.SQLTable;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.data.source.sql.PreviewTablePane;
import bof.complexreport.design.env.DesignerEnvManager;
import bof.complexreport.design.gui.filtercombo.FilterComboBox;
import bof.complexreport.design.gui2.chart.IntComboBox;
import bof.complexreport.design.gui2.core.DesignUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * 数据库Map
 *
 */
public class DBMapPane extends JPanel {

    /**
     * Set by populate from the incoming DBMap and overwritten by update whenever the selected name
     * matches a registered database; if nothing matches, it keeps its earlier value, which
     * previewSQL then uses.
     */
    private Database database;

    private JComboBox dsNameComboBox; // 数据库的选择

    private FilterComboBox tableNameComboBox; // 数据表的选择

    private IntComboBox keyColumnIndexComboBox; // 键列

    private IntComboBox valueColumnIndexComboBox; // 值列

    private JNumberField maxPreviewNumberField; // 最多预览多少行

    private PreviewTablePane previewTablePane; // 预览数据面板

    public DBMapPane() {
        this.setLayout(LayoutFactory.createBorderLayout());

        JPanel dbMapPanel = new JPanel();
        dbMapPanel.setLayout(LayoutFactory.createBorderLayout());
        this.add(dbMapPanel, BorderLayout.NORTH);

        JPanel gridViewPane = new JPanel();
        dbMapPanel.add(gridViewPane, BorderLayout.NORTH);
        gridViewPane.setLayout(new GridLayout(1, 2));
        gridViewPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Dic-Choose_Database_And_Table") + ":"));

        DefaultComboBoxModel dsNameComboBoxModel = new DefaultComboBoxModel();
        dsNameComboBox = new JComboBox(dsNameComboBoxModel);
        // The listener does not check the event's state change, so moving between two entries runs
        // the table reload for both the deselect and the select event.
        dsNameComboBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                calculateTableNameList();
            }
        });
        gridViewPane.add(GUICoreUtils.createFlowPane(new JComponent[]{new JLabel(Inter.getLocText("Database") + ":"), dsNameComboBox}, FlowLayout.CENTER));


        tableNameComboBox = new FilterComboBox();
        gridViewPane.add(GUICoreUtils.createFlowPane(new JComponent[]{new JLabel(Inter.getLocText("Table") + ":"), tableNameComboBox}, FlowLayout.CENTER));
        tableNameComboBox.setPreferredSize(new Dimension(200, tableNameComboBox.getPreferredSize().height));

        // Names are added in the manager's index order, so combo position i holds database i's
        // name; update and calculateTableNameList later match by name, not by position.
        FRContext frContext = FRContext.getFRContext();
        DatasourceManager datasourceManager = frContext.getDatasourceManager();
        int databaseCount = datasourceManager.getDatabaseCount();
        for (int i = 0; i < databaseCount; i++) {
            Database tmpDatabase = datasourceManager.getDatabase(i);
            dsNameComboBoxModel.addElement(tmpDatabase.getName());
        }

        JPanel keyValuePane = new JPanel(new GridLayout(1, 2));
        keyValuePane
                .setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Dic-Set_Key_And_Value") + ":"));
        dbMapPanel.add(keyValuePane, BorderLayout.CENTER);

        keyColumnIndexComboBox = new IntComboBox();
        // Offers column numbers 1 to 64 inclusive, so combo index 0 is column 1.
        for (int i = 1; i < 65; i++) {
            keyColumnIndexComboBox.addItem(new Integer(i));
        }
        keyValuePane.add(DesignUtils.createFlowLayoutPane(new JLabel(Inter.getLocText("Datasource-Column_Index") + "(" + Inter.getLocText("Datasource-Key") + ")" + ":"), keyColumnIndexComboBox, FlowLayout.CENTER));

        valueColumnIndexComboBox = new IntComboBox();
        for (int i = 1; i < 65; i++) {
            valueColumnIndexComboBox.addItem(new Integer(i));
        }
        // Index 1 holds column 2, so a fresh pane defaults to key column 1 and value column 2
        // rather than the same column twice.
        valueColumnIndexComboBox.setSelectedIndex(1);
        keyValuePane.add(DesignUtils.createFlowLayoutPane(new JLabel(Inter.getLocText("Datasource-Column_Index") + "(" + Inter.getLocText("Value") + ")" + ":"), valueColumnIndexComboBox, FlowLayout.CENTER));


        JPanel previewPane = new JPanel();
        this.add(previewPane, BorderLayout.CENTER);
        previewPane.setLayout(new BorderLayout(0, 2));
        previewPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Preview")));

        previewTablePane = new PreviewTablePane();
        previewPane.add(previewTablePane, BorderLayout.CENTER);

        JPanel previewControlPane = new JPanel();
        previewPane.add(previewControlPane, BorderLayout.NORTH);
        previewControlPane.setLayout(LayoutFactory.createBorderLayout());
        previewControlPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 1));

        JPanel previewParameterPane = new JPanel();
        previewControlPane.add(previewParameterPane, BorderLayout.CENTER);
        previewParameterPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
        previewParameterPane.add(new JLabel(Inter.getLocText("Datasource-Maximum_Number_of_Preview_Rows") + ":"));

        maxPreviewNumberField = new JNumberField();
        maxPreviewNumberField.setColumns(4);
        maxPreviewNumberField.setInteger(true);

        DesignerEnvManager designerEnvManager = DesignerEnvManager.getEnvManager();
        // The row limit is read from and written back to the designer environment, the same
        // setting the query pane's limit field uses, so a change in either pane is seen by the
        // other the next time one is built.
        maxPreviewNumberField.setValue(designerEnvManager.getMaxNumberOrPreviewRow());
        maxPreviewNumberField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                DesignerEnvManager designerEnvManager = DesignerEnvManager.getEnvManager();
                designerEnvManager.setMaxNumberOrPreviewRow((int) ((JNumberField) evt.getSource()).getValue());
            }
        });
        previewParameterPane.add(maxPreviewNumberField);

        JButton previewButton = new JButton(Inter.getLocText("Preview"));
        previewButton.setMnemonic('P');
        previewButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                previewSQL();
            }
        });
        previewControlPane.add(previewButton, BorderLayout.EAST);

        // Selecting the first database here loads its table list when the pane opens; with no
        // registered databases both combos stay empty.
        if (dsNameComboBox.getModel().getSize() > 0) {
            dsNameComboBox.setSelectedIndex(0);
        }
    }

    // 设置DBMap,即对界面进行初始化
    public void populate(DBMap dbMap) {
        // A null database falls back to the first listed name; a name that is not in the list
        // leaves the combo's current selection.
        this.database = dbMap.getDatabase();
        if (this.database == null) {
            if (dsNameComboBox.getModel().getSize() > 0) {
                dsNameComboBox.setSelectedIndex(0);
            }
        } else {
            dsNameComboBox.setSelectedItem(this.database.getName());
        }

        try {
            // 计算所有的表名
            this.calculateTableNameList();
            int itemCount = tableNameComboBox.getItemCount();
            // The loop does not stop at a match, so if two tables share the name the later one
            // ends up selected; with no match the first table, chosen by calculateTableNameList,
            // stays selected.
            for (int i = 0; i < itemCount; i++) {
                // The cast assumes every item is an SQLTable; a ClassCastException lands in the
                // catch below.
                if (ComparatorUtils.equals(dbMap.getTableName(), ((SQLTable) tableNameComboBox.getItemAt(i)).getName())) {
                    tableNameComboBox.setSelectedIndex(i);
                }
            }
        } catch (Exception exp) {
            FRContext frContext = FRContext.getFRContext();
            frContext.getLogger().log(Level.WARNING, exp.getMessage(), exp);
            // Returning here leaves the key and value combos and the preview as they were before
            // this call.
            return;
        }

        keyColumnIndexComboBox.setSelectedInt(dbMap.getKeyColumnIndex());
        valueColumnIndexComboBox.setSelectedInt(dbMap.getValueColumnIndex());

        // Clears rows from any earlier preview so they are not shown against the newly loaded map.
        previewTablePane.clearTable();
    }

    // 更新,根据用户选择结果返回DBMap
    public Map update() {
        // Each call builds a fresh DBMap. For example, database "A", table "T" and the default
        // combos give database A, table T, key 1 and value 2.
        DBMap dbMap = new DBMap();
        FRContext frContext = FRContext.getFRContext();
        DatasourceManager datasourceManager = frContext.getDatasourceManager();

        int databaseCount = datasourceManager.getDatabaseCount();
        // Null entries are skipped and the first name match wins; when no name matches, the DBMap
        // gets no database and the field keeps its earlier value.
        for (int i = 0; i < databaseCount; i++) {
            Database tmpDatabase = datasourceManager.getDatabase(i);
            if (tmpDatabase == null) {
                continue;
            }
            if (ComparatorUtils.equals(dsNameComboBox.getSelectedItem(), tmpDatabase.getName())) {
                dbMap.setDatabase(tmpDatabase);
                this.database = tmpDatabase;
                break;
            }
        }
        Object selectedTableObj = tableNameComboBox.getSelectedItem();
        // The table name is copied only when the selection is an SQLTable; otherwise the DBMap's
        // table name is left unset.
        if (selectedTableObj != null && selectedTableObj instanceof SQLTable) {
            String tableName = ((SQLTable) selectedTableObj).getName();
            dbMap.setTableName(tableName);
        }
        dbMap.setKeyColumnIndex(keyColumnIndexComboBox.getSelectedInt());
        dbMap.setValueColumnIndex(valueColumnIndexComboBox.getSelectedInt());
        return dbMap;
    }

    private void previewSQL() {
        try {
            // update runs first to bring this.database in line with the current combo selection.
            DBMap dbMap = (DBMap) this.update();
            // A failed connection test throws before any query is built and goes to the catch
            // below.
            this.database.testConnection();
            TableData tableData = new DBTableData(this.database, DataConstants.SQL, DataUtils.createSelectSQLFromTableName(dbMap.getTableName()));
            previewTablePane.setModel(new PreviewTableModel(tableData, (int) maxPreviewNumberField.getValue()));
            // release is called only after the preview model has been built from the table data.
            tableData.release();
        } catch (Exception exp) {
            // On any failure the preview is reset to an empty model with the same row limit, the
            // error is logged and its message is shown in a dialog.
            previewTablePane.setModel(new PreviewTableModel((int) maxPreviewNumberField.getValue()));
            FRContext frContext = FRContext.getFRContext();
            frContext.getLogger().log(Level.SEVERE, exp.getMessage(), exp);
            JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(this), exp.getMessage(), Inter.getLocText("Error"), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Wraps a single component in a centred flow panel with no horizontal gap and a 2-pixel
     * vertical gap.
     */
    private JPanel createCenterPane(JComponent comp) {
        JPanel centerPane = new JPanel();

        centerPane.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 2));

        centerPane.add(comp);
        return centerPane;
    }

    //计算数据表列表
    private void calculateTableNameList() {
        Database selectedDatabase = null;
        // A null or empty selection returns early and leaves the table combo unchanged.
        String selectedDSName = (String) dsNameComboBox.getSelectedItem();
        if (selectedDSName == null || selectedDSName.length() <= 0) {
            return;
        }
        FRContext frContext = FRContext.getFRContext();
        DatasourceManager datasourceManager = frContext.getDatasourceManager();
        int databaseCount = datasourceManager.getDatabaseCount();
        for (int i = 0; i < databaseCount; i++) {
            Database tmpDatabase = datasourceManager.getDatabase(i);
            if (tmpDatabase == null) {
                continue;
            }
            if (ComparatorUtils.equals(selectedDSName, tmpDatabase.getName())) {
                selectedDatabase = tmpDatabase;
                break;
            }
        }
        // A name that no longer matches any registered database also leaves the table list
        // untouched.
        if (selectedDatabase == null) {
            return;
        }
        try {
            DesignerContext dContext = DesignerContext.getDesignerContext();
            SQLTable[] factTables = dContext.getSQLTableArray(selectedDatabase);
            // A null array from the designer context is passed on as null rather than as an empty
            // array.
            if (factTables != null) {
                tableNameComboBox.setItemArray(factTables);
            } else {
                tableNameComboBox.setItemArray(null);
            }
        } catch (Exception exp) {
            // A failed lookup is only logged. The first entry, if any, is still selected below,
            // against whatever list the combo now holds.
            FRCoreContext.log(exp);
        }
        // The first table is selected after every reload that leaves at least one item, which also
        // covers a list kept from before a failed lookup.
        if (tableNameComboBox.getItemCount() > 0) {
            tableNameComboBox.setSelectedIndex(0);
        }
    }
}
