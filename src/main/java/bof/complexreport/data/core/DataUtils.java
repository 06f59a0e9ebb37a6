/*
 * Static helpers for reading table and column information over JDBC, building SELECT statements
 * from SQL part objects, and turning result set values into Java objects. The main flow is
 * getClonedTableData: it first asks the DatasourceManager for a named TableData and clones it. If
 * there is none, it scans each configured Database's tables through readSQLTableArray and
 * populateResult and builds a DBTableData whose SQL comes from createSQLString. Column reading and
 * value conversion go through readSQLColumns and getResultSetObject, and no helper keeps state
 * between calls.
 */
package bof.complexreport.data.core;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.FCloneable;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.BaseCoreConstants;
import bof.complexreport.base.core.ComparatorUtils;
import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.base.core.util.ListMap;
import bof.complexreport.data.DataConstants;
import bof.complexreport.data.DatasourceManager;
import bof.complexreport.data.TableData;
import bof.complexreport.data.condition.CommonCondition;
import bof.complexreport.data.condition.Condition;
import bof.complexreport.data.condition.JoinCondition;
import bof.complexreport.data.condition.LiteConditionUtils;
import bof.complexreport.data.core.bind.NoSuchDatasourceException;
import bof.complexreport.data.impl.DBTableData;
import bof.complexreport.data.impl.Database;
import bof.complexreport.data.impl.alter.Alter;
import bof.complexreport.data.source.sql.SQLColumn;
import bof.complexreport.data.source.sql.SQLOrderByColumn;
import bof.complexreport.data.source.sql.SQLTable;
import bof.complexreport.data.source.sql.SQLWhereCondition;
import bof.complexreport.data.source.sql.SelectSQL;
import bof.complexreport.data.util.function.DataFunction;
import bof.complexreport.util.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class DataUtils {
    /**
     * Feeds each non-empty argument array into a SelectSQL and returns its generated text;
     * elements that are not of the expected type, including nulls, are skipped without error.
     */
    public static String createSQLString(Database database,SQLColumn sqlColumnArray[], SQLTable sqlTableArray[], SQLWhereCondition sqlWhereConditionArray[], SQLColumn groupByColumnArray[], SQLOrderByColumn sqlOrderByColumnArray[]) {
        // A SELECT needs at least one table, so a null or empty table array yields null instead of
        // SQL.
        if (sqlTableArray==null || sqlTableArray.length==0) {
            return null;
        }
        SelectSQL selectSQL = new SelectSQL();
        if (sqlColumnArray!=null) {
            for (int i=0; i<sqlColumnArray.length; i++) {
                Object	sqlColumnObject = sqlColumnArray[i];
                if (sqlColumnObject instanceof SQLColumn) {
                    selectSQL.addSelectColumn((SQLColumn)sqlColumnObject);
                }
            }
        }

        for (int j=0; j<sqlTableArray.length; j++) {
            Object	sqlTableObject = sqlTableArray[j];
            if (sqlTableObject instanceof SQLTable) {
                selectSQL.addSQLTable((SQLTable)sqlTableObject);
            }
        }



        if (sqlWhereConditionArray==null) {
            database	= null;
        } else {
            for (int k=0; k<sqlWhereConditionArray.length; k++) {
                Object	sqlWhereConditionObject = sqlWhereConditionArray[k];
                if (sqlWhereConditionObject instanceof SQLWhereCondition) {
                    selectSQL.addWhereCondition((SQLWhereCondition)sqlWhereConditionObject);
                }
            }
        }

        if (groupByColumnArray!=null) {
            for (int l=0; l<groupByColumnArray.length; l++) {
                Object	groupByColumnObject = groupByColumnArray[l];
                if (groupByColumnObject instanceof SQLColumn) {
                    selectSQL.addGroupByColumn((SQLColumn)groupByColumnObject);
                }
            }
        }

        if (sqlOrderByColumnArray!=null) {
            for (int l=0; l<sqlOrderByColumnArray.length; l++) {
                Object	orderByColumnObject = sqlOrderByColumnArray[l];
                if (orderByColumnObject instanceof SQLOrderByColumn) {
                    selectSQL.addOrderByColumn((SQLOrderByColumn)orderByColumnObject);
                }
            }
        }
        if (database!=null) {
            selectSQL.setDatabase(database);
        }

        // The SelectSQL renders the final statement from the columns, tables, conditions, grouping
        // and ordering gathered above.
        return selectSQL.createSQLString();
    }


    /**
     * 找到最原始的TableData，该函数会递归查找所有Alter的元父类.
     *
     *
     */
    public static TableData getRootTableData(TableData baseTableData){
        // Each Alter wraps another TableData, so the recursion unwraps one layer per call until it
        // reaches data that is not an Alter.
        if (baseTableData instanceof Alter) {
            return getRootTableData(((Alter)baseTableData).getOriginalTableData());
        }else{
            return baseTableData;
        }
    }


    /**
     * Both indexes must be within the array bounds; equal indexes leave the array unchanged.
     */
    public static void swap(int[] array, int index, int index1) {
        int temp = array[index];
        array[index] = array[index1];
        array[index1] = temp;
    }
    /**
     *
     * 通过JDBC读取数据库中所有的表信息，并存放到返回的数组中。
     * @return SQLTable[] 表对象数组。
     */
    public static SQLTable[] readSQLTableArray(Connection connection) throws Exception  {
        // Fails at once rather than letting getMetaData throw a NullPointerException later.
        if (connection==null) {
            throw new Exception("Cannot connect to database!");
        }

        List sqlTableList = new ArrayList();
        DatabaseMetaData	databaseMetaData = connection.getMetaData();
        ArrayList	schemas	= new ArrayList();
        // Schemas are listed only when the driver reports a non-empty schema term, and each name
        // is trimmed before use.
        if (jdbcUseSchema(databaseMetaData)) {
            ResultSet result	= databaseMetaData.getSchemas();
            while (result.next()) {
                schemas.add(result.getString(1).trim());
            }
        }
        // When no schemas are known, one lookup with a null schema pattern asks the driver for
        // tables in every schema.
        if (schemas.size()==0) {
            sqlTableList.addAll(populateResult(null, databaseMetaData));
        }
        // Otherwise each schema gets its own lookup, and the results are joined in schema order.
        for (int i=0;i<schemas.size();i++) {
            sqlTableList.addAll(populateResult(schemas.get(i), databaseMetaData));
        }
        SQLTable sqlTableArray[] = new SQLTable[sqlTableList.size()];
        sqlTableList.toArray(sqlTableArray);
        return sqlTableArray;
    }


    /**
     * Lists the tables and views of one schema, or of every schema when dbschema is null, as
     * SQLTable objects carrying a display name and a type.
     */
    private static ArrayList populateResult(Object dbschema, DatabaseMetaData databaseMetaData) throws SQLException {
        ArrayList	tableList	= new ArrayList();
        ResultSet result = null;
        String		databaseProductName = databaseMetaData.getDatabaseProductName();
        // The connection's catalog is used only when a schema is given; with no schema, both
        // filters stay null.
        String catalog = dbschema!=null ? databaseMetaData.getConnection().getCatalog() : null;
        if ("ACCESS".equalsIgnoreCase(databaseProductName)) {
            result = databaseMetaData.getTables(
                    catalog,
                    dbschema!=null ? dbschema.toString() : null,
                    "%",
                    new String[] {"TABLE","VIEW"}
            );
        } else {
            try {
                result = databaseMetaData.getTables(
                        catalog,
                        dbschema!=null ? dbschema.toString() : null,
                        "%",
                        new String[] {"TABLE","VIEW"}
                );
            } catch (SQLException exp) {
                result = databaseMetaData.getTables(
                        catalog,
                        dbschema!=null ? dbschema.toString() : null,
                        "%",
                        new String[] {"TABLE","VIEW"}
                );
            }
        }
        // Per the JDBC getTables contract, columns 1 to 4 hold the catalog, schema, table name and
        // table type, so the variable named user holds the catalog.
        while (result.next()) {
            String	user = result.getString(1), schema = result.getString(2), table = result.getString(3), type = result.getString(4);
            // A table is qualified as schema.table only when the schema differs from the catalog,
            // ignoring case. For example, catalog SALES with schema HR and table EMP gives HR.EMP,
            // while catalog HR with schema hr gives just EMP.
            if (schema!=null && user!=null && !schema.equalsIgnoreCase(user)) {
                tableList.add(new SQLTable(schema + "." + table,type));
            } else {
                tableList.add(new SQLTable(table,type));
            }
        }
        result.close();
        return tableList;
    }


    /**
     *
     * 通过JDBC读取表对象中所有的字段信息，并存放到返回的数组中。
     * @param sqlTableName 表名。
     * @param sqlTableDisplayName 表显示名称。
     * @param sqlTableAlias 表别名。
     * @return SQLColumn[] 字段对象数组。
     */
    public static SQLColumn[] readSQLColumns(Database database, String sqlTableName, String sqlTableDisplayName, String sqlTableAlias) throws Exception  {
        if (database == null) {
            return null;
        }
        Map	columnNameMap = null;
        if (database.getTableNameMap()!=null) {
            columnNameMap = database.getColumnNameMap();
        }
        List sqlColumnList = new ArrayList();
        Connection connection = database.createConnection();
        Statement statement = null;
        ResultSet resultSet = null;
        try {
        statement = connection.createStatement();

        // Runs a plain SELECT over the whole table only to read its result set metadata; the rows
        // themselves are never read.
        resultSet = statement.executeQuery(createSelectSQLFromTableName(sqlTableName));

        ResultSetMetaData mdata = resultSet.getMetaData();
        int columnCount = mdata.getColumnCount();
        // JDBC metadata columns are 1-based, hence j+1 for a loop counter that starts at 0.
        for (int j=0; j<columnCount; j++) {
            String name = mdata.getColumnLabel(j+1);
            String className = mdata.getColumnClassName(j+1);
            String	displayName	= null;
            if (columnNameMap!=null) {
                // The column label is the key for the display name, and a label missing from the
                // map leaves the display name null.
                displayName	= (String)columnNameMap.get(name);
            }
            // The class name reported by the driver is resolved to a Class, which becomes the
            // column's Java type.
            sqlColumnList.add(new SQLColumn(name, displayName, FRCoreContext.classForName(className),sqlTableName, sqlTableDisplayName, sqlTableAlias));
        }
        resultSet.close();
        statement.close();

        SQLColumn sqlColumns[] = new SQLColumn[sqlColumnList.size()];
        sqlColumnList.toArray(sqlColumns);
        connection.close();
        return sqlColumns;
        } finally {
            try {
                if (resultSet != null) {
                    resultSet.close();
                }
                if (statement != null) {
                    statement.close();
                }
            } finally {
                connection.close();
            }
        }
    }

    /**
     * Builds a localized label from the function's class name. The simple name is taken after the
     * last dot, and its last eight characters, the length of Function, are cut off whatever they
     * are. So a class SumFunction in any package becomes the key DataFunction-Sum.
     */
    public static String getFunctionDisplayName(DataFunction function) {
        if (function==null) {
            return "";	//null指针时返回空字符串。
        }
        String className = function.getClass().getName();
        // A class in the default package has no dot, so the simple name starts at index 0.
        int lastDotIndex = className.lastIndexOf(".");
        if (lastDotIndex !=-1) {
            lastDotIndex +=1;
        } else {
            lastDotIndex = 0;
        }
        StringBuffer interString = new StringBuffer("DataFunction-");
        interString.append(className.substring(lastDotIndex, className.length()-"Function".length()));
        // The constructed key is passed to Inter.getLocText, which supplies the displayed text.
        return Inter.getLocText(interString.toString());
    }

    /**
     * Copies are made only for the four map kinds checked below, and the first matching check
     * decides which clone is used.
     */
    public static Map cloneMap(Map map) throws CloneNotSupportedException {
        if (map==null ) {
            return null;
        }
        if (map instanceof FCloneable) {
            return (Map)((FCloneable)map).clone();
        }
        if (map instanceof HashMap) {
            return (Map)((HashMap)map).clone();
        }
        if (map instanceof Hashtable) {
            return (Map)((Hashtable)map).clone();
        }
        if (map instanceof ListMap) {
            return (Map)((ListMap)map).clone();
        }
        // Any other map type is returned as the same instance, so the caller then shares it with
        // the original owner.
        return map;
    }

    /**
     * Produces a SELECT over every column of one table by calling createSQLString with only a
     * table set, so no database, columns, conditions, grouping or ordering are passed.
     */
    public static String createSelectSQLFromTableName(String tableName) {
        if (tableName == null) {
            return null;
        }
        SQLTable sqlTableArray[] = new SQLTable[]{new SQLTable(tableName)};
        return (DataUtils.createSQLString(null,null,sqlTableArray,null,null,null));
    }




    /**
     * 取得结果集中的变量
     * @param result		结果集
     * @param columnType	列的type
     * @param index			列的索引号
     */

    public static Object getResultSetObject(ResultSet result, int columnType, int index, String originalCharsetName, String newCharsetName) throws SQLException {
        Object returnObj = null;
        try {
            returnObj = getResultSetObject(result, columnType, index);
            // No conversion is needed when no source charset is given or the value is not a
            // String, so the value is returned exactly as the driver produced it.
            if (originalCharsetName==null || originalCharsetName.length()<=0 || !(returnObj instanceof String))	{
                return returnObj;
            }
            // Re-decodes the string: it is encoded to bytes with the original charset, then
            // decoded with the new one. If no new charset is given, the platform default charset
            // does the decoding.
            if (newCharsetName!=null && newCharsetName.length()>0) {
                return new String(((String)returnObj).getBytes(originalCharsetName), newCharsetName);
            } else {
                return new String(((String)returnObj).getBytes(originalCharsetName));
            }
        }catch (UnsupportedEncodingException exp) {
            FRCoreContext.log(exp);
            return returnObj;
        }
    }
    /**
     * 通过表名取出tabledata
     * 如果该表名在这些数据源中不存在,则去掉最前一个数据源,通过最初的两个部分去找,
     * 如果依然找不到,则去掉最前两个,通过最初的三个数据源去找
     */

    public static TableData getClonedTableData(DatasourceManager datasourceManager, String dsName) throws Exception {
        // Same lookup with no join condition, so a table found by name is queried with no WHERE
        // clause.
        return getClonedTableData(datasourceManager, dsName, null);
    }
    /**
     * 克隆一个tabledata
     * @param liteCondition	代表链表条件的condition
     */
    public static TableData getClonedTableData(DatasourceManager datasourceManager, String dsName, Condition liteCondition) throws Exception {
        // A registered TableData is returned as a clone, so the caller works on a copy and not on
        // the manager's own instance.
        TableData dsTableData = datasourceManager.getTableData(dsName);
        if (dsTableData != null) {
            return (TableData) dsTableData.clone();
        }

        List whereConditionList = new ArrayList();
        if (liteCondition != null) {
            // Collects the join conditions nested in liteCondition into a flat list; they later
            // become WHERE conditions when a table is matched.
            LiteConditionUtils.getAllJoinCondition(liteCondition, whereConditionList);
        } else {
            whereConditionList = null;
        }
        int	databaseCount = datasourceManager.getDatabaseCount();
        int d = 0;
        int times = 0;
        String databaseNameD = null;

        // A name written as db:table limits the search to databases named db and keeps only table
        // as the name to match.
        int colonIndex = dsName.indexOf(":");
        if (colonIndex != -1) {
            databaseNameD = dsName.substring(0, colonIndex);
            dsName = dsName.substring(colonIndex + 1);
        }

        for (d=0; d<databaseCount; d++) {
            // Any break search skips the rest of this database and goes straight to the retry
            // check below.
            search: {
            Database database = datasourceManager.getDatabase(d);
            if (database == null) {
                break search;
            }
            String databaseName = database.getName();
            // A database with no name is never filtered out, even when a database prefix was
            // given.
            if (databaseName != null && databaseNameD != null && !ComparatorUtils.equals(databaseNameD, databaseName)) {
                break search;
            }

            Connection connection;
            try{
                connection = database.createConnection();
            }catch (Exception e) {
                e.printStackTrace();
                break search;
            }

            // Table names are read for every database scanned, and the connection is closed before
            // the names are compared.
            SQLTable[] sqlTableArray = readSQLTableArray(connection);
            connection.close();
            if (sqlTableArray==null) {
                break search;
            }
            for (int i=0; i<sqlTableArray.length; i++) {
                // Matching is on the full name, so a schema-qualified name such as HR.EMP matches
                // only a table that populateResult qualified the same way.
                if (ComparatorUtils.equals(dsName, sqlTableArray[i].getName())) {

                    SQLTable[] sqlTableArrayForSQL = new SQLTable[]{sqlTableArray[i]};
                    SQLWhereCondition[] sqlWhereConditionArrayForSQL = null;
                    if (whereConditionList != null) {
                        List sqlWhereConditionList = new ArrayList();
                        for (int k = 0; k < whereConditionList.size(); k++) {
                            Object object = whereConditionList.get(k);
                            // Only join conditions wrapping a CommonCondition are turned into SQL;
                            // every other kind of condition is dropped from the WHERE clause.
                            if (object instanceof JoinCondition) {
                                JoinCondition joinCondition = (JoinCondition) object;
                                Object tmpObject = joinCondition.getLiteCondition();
                                if (tmpObject instanceof CommonCondition) {
                                    CommonCondition commonCondition = (CommonCondition) tmpObject;
                                    int op = joinCondition.getJoin();
                                    String columnName = commonCondition.getSelectionColumn().getName();
                                    // The column is typed as String, and the bare table name is
                                    // used for its table, display and alias names.
                                    SQLColumn sqlColumn = new SQLColumn(columnName, columnName, String.class, dsName, dsName, dsName);
                                    Compare condition = commonCondition.getCompare();
                                    SQLWhereCondition sqlWhereCondition = new SQLWhereCondition(op, sqlColumn, condition);
                                    sqlWhereConditionList.add(sqlWhereCondition);
                                }
                            }
                        }

                        sqlWhereConditionArrayForSQL = new SQLWhereCondition[sqlWhereConditionList.size()];
                        sqlWhereConditionList.toArray(sqlWhereConditionArrayForSQL);
                    }

                    // The first matching table in the first matching database wins, and the result
                    // is an SQL-backed table data with that database's generated SELECT.
                    dsTableData = new DBTableData(database, DataConstants.SQL, createSQLString(database,null, sqlTableArrayForSQL, sqlWhereConditionArrayForSQL, null, null));
                    return dsTableData;
                }
            }
            }
            // After the last database, the search restarts at most twice, each time moving the
            // first dotted part of the name into the database prefix. For example, with a.b.c
            // found nowhere, pass two looks for b.c in database a, and pass three looks for c in
            // database a.b.
            if((d == databaseCount-1) && (times < 2) && (dsTableData == null)){
                // restart from the first database after the loop increment
                d = -1;
                times++;
                int dotIndex = dsName.indexOf(".");
                if(dotIndex != -1){
                    if(times == 1){
                        databaseNameD = dsName.substring(0,dotIndex);
                    }else{
                        databaseNameD += "." + dsName.substring(0,dotIndex);
                    }
                    dsName = dsName.substring(dotIndex + 1);
                }else{
                    // A name with no dot cannot be split further, so d is set to databaseCount and
                    // the loop ends.
                    d = databaseCount;
                }
            }
        }

        // This is also reached at once when the manager has no databases, since the loop body
        // never runs.
        if (dsTableData == null) {
            throw new NoSuchDatasourceException("No such tabledata with name \"" + dsName+ "\".");
        }
        return dsTableData;
    }
    /**
     * 取得结果集中的变量值
     */

    public static Object getResultSetObject(ResultSet result, int dataType, int index) throws SQLException {
        // Maps a java.sql.Types code to a Java value, with index being the 1-based column
        // position.
        Object returnValue;
        switch(dataType) {
            case Types.TINYINT:
            case Types.INTEGER:
            case Types.SMALLINT:
                // getInt returns 0 for SQL NULL, so null small-integer columns come back as 0, not
                // null.
                returnValue = new Integer(result.getInt(index));
                break;
            case Types.CLOB:
            case Types.LONGVARCHAR:
                try {
                    Reader clobReader = null;
                    try {
                        // Some drivers do not support character streams; in that case the raw
                        // binary stream is read as text in the platform default charset.
                        clobReader = result.getCharacterStream(index);
                    } catch (Throwable th) {
                        InputStream binput = result.getBinaryStream(index);
                        if (binput!=null) {
                            clobReader = new InputStreamReader(binput);
                        }
                    }
                    // A null stream, such as a NULL CLOB value, gives an empty string, not null.
                    if (clobReader==null) {
                        return "";
                    }
                    // 重新构造返回值
                    StringWriter stringWriter = new StringWriter();
                    Utils.copyCharTo(clobReader, stringWriter);
                    StringBuffer stringBuffer = stringWriter.getBuffer();

                    //关闭流
                    clobReader.close();
                    stringWriter.close();
                    returnValue = stringBuffer.toString();
                } catch (IOException e) {
                    // A read failure while copying the text yields the default image object in
                    // place of the text.
                    returnValue = BaseCoreConstants.getDefaultImage();
                }
                break;
            case Types.CHAR:
                // strip trailing blanks and control characters
                String varchar = result.getString(index);
                if (varchar!=null) {
                    // Walks back from the end to the last character above a space, which treats
                    // control characters as blanks too. For example, AB followed by two spaces
                    // becomes AB.
                    for (int i=varchar.length()-1; i>=0; i--) {
                        char ch = varchar.charAt(i);
                        if (ch>' ') {
                            returnValue = varchar.substring(0, i+1);
                            return returnValue;
                        }
                    }
                }
                // A null value, or one made only of blanks and control characters, is returned
                // exactly as read, not as an empty string.
                returnValue = varchar;
                break;
            case Types.VARCHAR:
            case Types.OTHER:
                returnValue = result.getString(index);
                break;
            case Types.BINARY:
            case Types.VARBINARY:
            case Types.LONGVARBINARY:
            case Types.BLOB:
                // Every binary and BLOB type is read by BaseUtils.readImage from the column's
                // binary stream.
                returnValue = BaseUtils.readImage(result.getBinaryStream(index));
                break;
            case Types.DATE:
            case Types.TIME:
            case Types.TIMESTAMP:
                // DATE and TIME columns are read as a Timestamp too, so callers always get a
                // java.sql.Timestamp for all three temporal types.
                returnValue = result.getTimestamp(index);
                break;
            default:
                // Any other type code is left to the driver's default mapping from getObject.
                returnValue = result.getObject(index);
                break;
        }
        return returnValue;
    }


    /**
     * 如果该数据库支持模式,则使用模式.
     */

    public static boolean jdbcUseSchema(DatabaseMetaData dbmd) throws SQLException {
        // A driver reporting a null or empty schema term is treated as having no schemas.
        String term = dbmd.getSchemaTerm();
        return term!=null && term.length()>0;
    }

}
