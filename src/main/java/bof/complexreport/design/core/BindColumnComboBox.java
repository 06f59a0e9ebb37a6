/*
 * Fills a combo box with the distinct values of one column of a named data set. The data set is
 * found by name in the datasource manager; if none matches and the name has the form "db.table", a
 * SQL data set is built that selects that column from that table in the database of that name.
 * Rows are scanned once, each value is kept only the first time it is seen, and an unknown source
 * or column gives an empty box.
 */
package bof.complexreport.design.core;

import bof.complexreport.base.FRContext;
import bof.complexreport.base.core.ComparatorUtils;
import bof.complexreport.base.core.util.ListMap;
import bof.complexreport.data.DataConstants;
import bof.complexreport.data.DatasourceManager;
import bof.complexreport.data.TableData;
import bof.complexreport.data.core.DataUtils;
import bof.complexreport.data.impl.DBTableData;
import bof.complexreport.data.impl.Database;
import bof.complexreport.data.source.sql.SQLColumn;
import bof.complexreport.data.source.sql.SQLTable;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class BindColumnComboBox extends JComboBox {

    private String tableDataName;
    private String columnName;

    /**
     * Leaves the model empty and both names null.
     */
    public BindColumnComboBox(){

    }


    public BindColumnComboBox(String tableDataName, String columnName) {
        setTableDataName(tableDataName);
        setColumnName(columnName);
        // The values are read once, here; the setters that follow only change the stored names and
        // do not reload the items.
        DefaultComboBoxModel selectionComboBoxModel = new DefaultComboBoxModel(bindComboBox(tableDataName, columnName));
        setModel(selectionComboBoxModel);
    }

    public String getTableDataName() {
        return tableDataName;
    }

    public void setTableDataName(String tableDataName) {
        this.tableDataName = tableDataName;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    /**
     * 绑定表数据
     *
     * @param tableDataName 数据集名称
     * @param columnName 列名称
     * @return 返回值
     */
    private Object[] bindComboBox(String tableDataName, String columnName) {
        FRContext context = FRContext.getFRContext();
        DatasourceManager datasourceManager = context.getDatasourceManager();
        TableData tableData = datasourceManager.getTableData(tableDataName);
        if (tableData == null) {
            // Splits on the first dot; for example, "sales.orders" gives database "sales" and
            // table "orders".
            int dotIndex = tableDataName.indexOf(".");
            String databaseNameD = null;
            if (dotIndex != -1) {
                databaseNameD = tableDataName.substring(0, dotIndex);
                tableDataName = tableDataName.substring(dotIndex + 1);
            }
            // Without a dot, or with nothing after it (as in "sales."), no query is built and the
            // result is empty.
            if (!(databaseNameD == null || tableDataName.length() == 0)) {
                int databaseCount = datasourceManager.getDatabaseCount();
                for (int d = 0; d < databaseCount; d++) {
                    Database database = datasourceManager.getDatabase(d);
                    if (database != null) {
                        String databaseName = database.getName();
                        // The first database whose name matches is used.
                        if (databaseName != null && databaseNameD != null && ComparatorUtils.equals(databaseNameD, databaseName)) {
                            tableData = new DBTableData(database, DataConstants.SQL, DataUtils.createSQLString(database, new SQLColumn[]{new SQLColumn(columnName)}, new SQLTable[]{new SQLTable(tableDataName)}, null, null, null));
                            break;
                        }
                    }
                }
            }
        }
        if (tableData == null) {
            return new Object[0];
        }

        int columnCount = tableData.getColumnCount();
        int columnIndex = -1;

        for (int i = 0; i < columnCount; i++) {
            // Column names must match exactly, case included; with no match, columnIndex stays -1
            // and no rows are read.
            if (tableData.getColumnName(i).equals(columnName)) {
                columnIndex = i;
                break;
            }
        }

        int rowCount = tableData.getRowCount();

        ListMap listMap = new ListMap();
        if (columnIndex != (-1)) {
            for (int r = 0; r < rowCount; r++) {
                Object t = tableData.getValueAt(r, columnIndex);
                // The map keys hold the distinct values; the new Object stored with each key is
                // only a placeholder.
                if (!listMap.containsKey(t)) {
                    listMap.put(t, new Object());
                }
            }
        }

        Object[] objects = new Object[listMap.size()];
        listMap.keySet().toArray(objects);
        return objects;
    }

}
