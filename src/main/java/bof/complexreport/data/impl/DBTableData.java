/*
 * Wraps an SQL query or stored-procedure call as a table of rows and columns, read lazily over
 * JDBC and optionally written back. Setting the query scans it for "[?name|default?]" markers and
 * rebuilds the parameter list. Before each execution, getNewQuery turns those markers into JDBC
 * placeholders plus an ordered list of bound values. Column metadata is loaded once by
 * checkInColumn. Rows are pulled on demand by hasRow, either into a growing cache list or as a
 * single forward-only current row, and release closes the live connection while keeping cached
 * rows. commit turns pending update/insert rows into UPDATE or INSERT statements inside one
 * transaction, with each value converted to its column's JDBC type.
 */
package bof.complexreport.data.impl;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.FRContext;
import bof.complexreport.base.XMLable;
import bof.complexreport.base.core.ComparatorUtils;
import bof.complexreport.data.AbstractTableData;
import bof.complexreport.data.DataConstants;
import bof.complexreport.data.UpdateInsertRow;
import bof.complexreport.data.core.DataUtils;
import bof.complexreport.data.core.DataXMLUtils;
import bof.complexreport.data.core.RowValueCacheList;
import bof.complexreport.report.core.ParameterHelper;
import bof.complexreport.report.core.UploadedImage;
import bof.complexreport.report.io.xml.ReportXMLUtils;
import bof.complexreport.report.parameter.DefaultParameter;
import bof.complexreport.report.parameter.Parameter;
import bof.complexreport.report.script.Primitive;
import bof.complexreport.util.Utils;
import bof.util.JdbcUtil;

import java.io.ByteArrayInputStream;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 功能：数据库表格数据集
 * <p>
 */
public class DBTableData extends AbstractTableData implements XMLable {

	private final static Logger log = Logger.getLogger(DBTableData.class);
	/**
	 * Source of connections; each call to initConnectionAndResult or checkInColumn asks it for a
	 * new connection.
	 */
	private Database database;
	/**
	 * Compared with DataConstants.PROCEDURE and DataConstants.SQL to choose between a callable
	 * statement and a plain prepared statement.
	 */
	private int type;
	private String query;

	/**
	 * The live connection, statement and result set are opened together by initConnectionAndResult
	 * and cleared together by release; a null connection means nothing is open.
	 */
	private transient Connection connection;
	private transient Statement statement;
	private transient ResultSet resultSet; //结果集
	/**
	 * The three column arrays are parallel, indexed from 0, and filled lazily by checkInColumn
	 * from result-set metadata.
	 */
	private transient String[] columnNameArray = null;
	private transient int[] columnTypeArray = null;
	private transient String[] columnTypeNameArray = null;
	/**
	 * Set once the result set has run out or a read failed; in cached mode it stops further
	 * fetching, and release does not reset it.
	 */
	private transient boolean isCheckRowOver = false; //是否检测记录结束
	/**
	 * Cache of fetched rows as Object arrays, created on first connection and kept across release
	 * so reconnecting can skip rows already read.
	 */
	private transient List rowValueList = null; //记录值列表 占内存
	/**
	 * When false, only the row at currentRowIndex is held and moving backwards re-runs the query.
	 */
	private boolean cache = true;
	/**
	 * Zero-based index of the row held in currentRowValue in uncached mode, or -1 before the first
	 * row and after release.
	 */
	private transient int currentRowIndex = -1;
	private transient Object currentRowValue[] = null;

	/**
	 * 默认构造方法
	 */
	public DBTableData() {
		// Delegates with an empty URL, user, password and query, a default driver name and the SQL
		// statement type.
		this("sun.jdbc.odbc.JdbcOdbcDriver", "", "", "", DataConstants.SQL, "");
	}

	/**
	 * 默认构造方法
	 * @param driver 连接数据库的程序包名称
	 * @param url 数据库路径
	 * @param user 数据库用户名
	 * @param password 数据库密码
	 * @param query 查询语句
	 */
	public DBTableData(String driver, String url, String user, String password, String query) {
		this(driver, url, user, password, DataConstants.SQL, query);
	}

	/**
	 * 默认构造方法
	 * @param driver 连接数据库的程序包名称
	 * @param url 数据库路径
	 * @param user 数据库用户名
	 * @param password 数据库密码
	 * @param type 语句的类型
	 * @param query 查询语句
	 */
	public DBTableData(String driver, String url, String user, String password, int type, String query) {
		// The driver, URL, user and password go into a new JDBCDatabase, so these constructors
		// always use plain JDBC.
		this(new JDBCDatabase(driver, url, user, password), type, query);
	}

	/**
	 * 默认构造方法
	 * @param database 数据库类
	 * @param type 语句的类型
	 * @param query 查询语句
	 */
	public DBTableData(Database database, int type, String query) {
		// The query is set last because setQuery rebuilds the parameter list from the query text,
		// and that work needs the other fields to be in place.
		setDatabase(database);
		setType(type);
		setQuery(query);
	}

	/**
	 * @return 连接数据库
	 */
	public Database getDatabase() {
		return database;
	}

	/**
	 * @param database 数据库类
	 */
	public void setDatabase(Database database) {
		this.database = database;
	}

	/**
	 * 返回类型。1 表示执行存储过程，0 表示普通查询
	 * @return 语句的类型
	 */
	public int getType() {
		return type;
	}

	/**
	 * @param type 语句的类型
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * 设定查询语句，如果是存储过程，在第一位需要添加?，
	 * 如果是存储过程，且有参数，则需要用?来代替实参.
	 * 例如：call myProcedure(?, ?)
	 * 即将第一个参数的值作为第一个?后的参数值
	 * @return 执行查询语句
	 */
	public String getQuery() {
		return query;
	}

	/**
	 * 设定查询语句，如果是存储过程，在第一位需要添加?，
	 * 如果是存储过程，且有参数，则需要用?来代替实参
	 * 例如：call myProcedure(?, ?)
	 * 即将第一个参数的值作为第一个?后的参数值
	 * @param query 执行查询语句
	 */
	public void setQuery(String query) {
		// Rebuilds the parameters from "[?...?]" markers in the text. For example "where d =
		// [?dept|10?] and n = [?dept?]" yields one parameter, dept, with value "10", because later
		// markers with the same name are ignored.
		this.query = query;
		List dynamicParameterList = new ArrayList();
		String queryText = getQuery();
		int startIndex = 0;
		while(true) {
			// A "[?" that has no closing "?]" after it ends the scan, and the rest of the text is
			// not searched for more markers.
			startIndex = queryText.indexOf("[?",startIndex);
			if(startIndex < 0) break;
			int endIndex = queryText.indexOf("?]", startIndex + 2);
			if(endIndex > startIndex) {
				String newParamNameValue = queryText.substring(startIndex + 2, endIndex);
				if(newParamNameValue != null && newParamNameValue.length() > 0) {
					String newParamName = newParamNameValue;
					String newParamValue = null;
					// The text before the first "|" is the name and the text after it is the
					// inline default; with no "|" the value stays null.
					String[] splittedNameValues = Utils.splitString(newParamNameValue, "|");
					if(splittedNameValues.length > 0) {
						newParamName = splittedNameValues[0];
					}
					if(splittedNameValues.length > 1) {
						newParamValue = splittedNameValues[1];
					}
					boolean isContainParamName = false;
					for(int i = 0; i < dynamicParameterList.size(); i++) {
						if(ComparatorUtils.equals(newParamName, ((Parameter)dynamicParameterList.get(i)).getName()))  {
							isContainParamName = true;
							break;
						}
					}
					if(!isContainParamName) { //如果新查询中不包含此参数
						dynamicParameterList.add(new DefaultParameter(newParamName, newParamValue));
					}
					startIndex = endIndex + 2;
				} else {
					// Empty markers "[??]" are skipped without creating a parameter.
					startIndex = endIndex + 2;
				}
			} else {
				break;
			}
		}
		// A marker with no inline default takes its value from an existing parameter of the same
		// name, so re-setting the query keeps values the user had already given.
		Parameter[] parameters = getParameters();
		if(parameters != null) {
			for(int j = 0; j < dynamicParameterList.size(); j++) {
				Parameter dParameter = (Parameter)dynamicParameterList.get(j);
				if(dParameter.getValue() == null) {
					for(int i = 0; i < parameters.length; i++) {
						Parameter parameter = parameters[i];
						if(ComparatorUtils.equals(dParameter.getName(), parameter.getName())) {
							dParameter.setValue(parameter.getValue());
						}
					}
				}
			}
		}
		// The new list fully replaces the old parameters, so any parameter whose marker no longer
		// appears in the query is dropped; a query with no markers leaves the parameters null.
		if(dynamicParameterList.size() > 0) {
			Parameter[] newParameters = new Parameter[dynamicParameterList.size()];
			dynamicParameterList.toArray(newParameters);
			setParameters(newParameters);
		} else {
			setParameters(null);
		}
	}


	/**
	 * 将查询语句中的[?参数?]替换为?，参数值依次放入valueList，供PreparedStatement绑定.
	 * 引号中含参数的字符串整体替换为一个?，其值为代入参数值后的字符串.
	 * @param valueList 依次放入要绑定的值
	 * @return 替换后的查询语句
	 */
	public String getNewQuery(List valueList) {
		// Works in two passes. First, each known marker becomes a PARAM_MARK character and its
		// value is queued in paramValueList. Then bindQueryValues turns those characters into "?"
		// placeholders, or folds them into the quoted literal around them. With no parameters, the
		// query is returned unchanged and valueList stays empty.
		Parameter[] parameters = getParameters();
		if(parameters != null && parameters.length > 0) {
			StringBuffer newQueryBuf = new StringBuffer();
			List paramValueList = new ArrayList();
			int startIndex = 0;
			while(true) {
				int lastIndex = startIndex;
				startIndex = query.indexOf("[?", startIndex);
				if(startIndex < 0) {
					newQueryBuf.append(query.substring(lastIndex));
					break;
				}
				newQueryBuf.append(query.substring(lastIndex, startIndex));
				int endIndex = query.indexOf("?]",startIndex + 2);
				if(endIndex > startIndex) {
					String newParamNameValue = query.substring(startIndex + 2, endIndex);
					if(newParamNameValue != null && newParamNameValue.length() > 0) {
						String paramName = newParamNameValue;
						String[] splittedNameValues = Utils.splitString(newParamNameValue, "|");
						if(splittedNameValues.length > 0) {
							paramName = splittedNameValues[0];
						}
						// Only the first parameter with a matching name is used. A marker whose
						// name matches no parameter is dropped from the text and leaves no
						// placeholder.
						for(int i = 0; i < parameters.length; i++) {
							if(ComparatorUtils.equals(paramName, parameters[i].getName())) {
								newQueryBuf.append(PARAM_MARK);
								paramValueList.add(parameters[i].getValue());
								break;
							}
						}
						startIndex = endIndex + 2;
					} else {
						startIndex = endIndex + 2;
					}
				} else {
					// From an unclosed "[?" onward, the text is copied verbatim.
					newQueryBuf.append(query.substring(startIndex));
					break;
				}
			}
			return bindQueryValues(newQueryBuf.toString(), paramValueList, valueList);
		} else {
			return query;
		}
	}

	/**
	 * Internal placeholder passed between getNewQuery and bindQueryValues; every occurrence of
	 * this character consumes the next queued value, so the query text itself must not contain it.
	 */
	private static final char PARAM_MARK = '\0';

	/*
	 * 引号外的参数标记换为?；引号中含参数标记的字符串整体换为一个?，值为代入参数值后的字符串
	 */
	private static String bindQueryValues(String text, List paramValueList, List valueList) {
		// Walks the text once while tracking whether it is inside a single-quoted literal. For
		// example, text "a = M and b like '%M%'" with M as the mark and values [5, "x"] becomes "a
		// = ? and b like ?", and valueList gets [5, "%x%"].
		StringBuffer sqlBuf = new StringBuffer();
		StringBuffer literalBuf = null; //当前引号字符串的内容
		int literalStart = -1;
		boolean literalHasParam = false;
		int paramIndex = 0;
		for(int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			if(ch == PARAM_MARK) {
				// Values are consumed in the same order the marks were emitted, so paramValueList
				// must hold exactly one value per mark.
				Object value = paramValueList.get(paramIndex++);
				if(literalBuf == null) {
					sqlBuf.append('?');
					valueList.add(value);
				} else {
					literalBuf.append(value);
					literalHasParam = true;
				}
			} else if(ch == '\'' && literalBuf == null) {
				literalBuf = new StringBuffer();
				literalStart = i;
				literalHasParam = false;
			} else if(ch == '\'' && i + 1 < text.length() && text.charAt(i + 1) == '\'') {
				literalBuf.append(ch);
				i++;
			} else if(ch == '\'') {
				// A literal that contained a mark becomes a single bound string. A literal without
				// one is copied from the original text, which keeps its doubled quotes as they
				// were.
				if(literalHasParam) {
					sqlBuf.append('?');
					valueList.add(literalBuf.toString());
				} else {
					sqlBuf.append(text.substring(literalStart, i + 1));
				}
				literalBuf = null;
			} else if(literalBuf != null) {
				literalBuf.append(ch);
			} else {
				sqlBuf.append(ch);
			}
		}
		// An unterminated literal is copied raw from its opening quote, and any mark inside it is
		// left in place after its value was consumed.
		if(literalBuf != null) { //引号未闭合，原样保留
			sqlBuf.append(text.substring(literalStart));
		}
		return sqlBuf.toString();
	}

	/**
	 * JDBC parameter indexes start at 1; firstIndex shifts them, so a procedure whose first "?" is
	 * an output cursor can bind its values from index 2.
	 */
	private static void applyQueryValues(PreparedStatement pstatement, List valueList, int firstIndex) throws SQLException {
		for(int i = 0; i < valueList.size(); i++) {
			pstatement.setObject(firstIndex + i, valueList.get(i));
		}
	}

	/**
	 * 返回列的数量.
	 *
	 * @return 列数量
	 */
	public int getColumnCount() {
		// Every column accessor first calls checkInColumn, which may open the database connection
		// just to read metadata.
		checkInColumn();
		return columnNameArray.length;
	}

	/**
	 * 返回第 column 个列名称.
	 * @param columnIndex 索引号
	 * @return 列名称
	 */
	public String getColumnName(int columnIndex) {
		checkInColumn();
		return columnNameArray[columnIndex];
	}

	/**
	 * 返回第 column 个列类型名称.
	 * @param columnIndex 索引号
	 * @return 列名称
	 */
	public String getColumnTypeName(int columnIndex) {
		checkInColumn();
		return columnTypeNameArray[columnIndex];
	}

	/**
	 * 判断是否存在 row 这行.
	 * @param rowIndex 行序号
	 * @return 是否存在
	 */
	public boolean hasRow(int rowIndex) {
		// Cached mode answers from the row list and fetches more only when needed. Uncached mode
		// moves the single cursor forward and resets currentRowIndex to -1 when the row does not
		// exist.
		boolean result = false;
		if(cache) {
			result = cacheHasRow(rowIndex);
		} else {
			result = uncacheHasRow(rowIndex);
			if(!result) currentRowIndex = -1;
		}
		return result;
	}

	private boolean cacheHasRow(int rowIndex) {
		//把行集中的所有数据都放入数据集中，可以移位   判断是否到最后一行
		if ((rowValueList != null) && (rowValueList.size() > rowIndex)) {
			return true;
		} else if (isCheckRowOver) {
			return false;
		} else {
			try {
				initConnectionAndResult();
				// initConnectionAndResult throws rather than leaving the connection null, so this
				// return is only a guard.
				if(connection == null) {
					return false;
				}
				int columnCount = getColumnCount();

				//放入rowdata中，为了下次取不需要连接数据库
				while (true) {
					// Once the result set is exhausted, the connection is released right away;
					// later calls answer from the cache through isCheckRowOver.
					if (!resultSet.next()) {
						isCheckRowOver = true;
						release();
						break;
					}
					Object rObjectArray[] = new Object[columnCount];
					for (int i = 0; i < columnCount; i++) {
						try {
							// Each value is read through DataUtils with the column's JDBC type and
							// the database's two charset names; an SQLException on one column
							// stores null for that column and does not end the row.
							rObjectArray[i] = DataUtils.getResultSetObject(resultSet, columnTypeArray[i], i + 1, getDatabase().getOriginalCharsetName(), getDatabase().getNewCharsetName());
						} catch (SQLException sqle) {
							rObjectArray[i] = null;
						}
					}
					rowValueList.add(rObjectArray);
					// Fetching stops as soon as the requested index exists, so asking for row 3
					// reads at most rows 0 to 3.
					if(rowValueList.size() > rowIndex) {
						return true;
					}
				}
			} catch (Exception exp) {
				// Any failure releases the connection and marks the end of the rows before it is
				// rethrown unchecked, so the next call answers false from the cache rather than
				// retrying.
				try {
					release();
				} catch (Exception exp1) {
				}
				isCheckRowOver = true;
				throw new RuntimeException(exp.getMessage(), exp);
			}
		}
		return (rowValueList.size() > rowIndex);
	}

	private boolean uncacheHasRow(int rowIndex) {
		// The cursor only moves forward, so any index at or below the current row counts as
		// present; getValueAt handles going backwards by re-querying.
		if(currentRowIndex >= rowIndex) {
			return true;
		} else {
			initConnectionAndResult();
			if(connection == null) {
				return false;
			}
			int columnCount = getColumnCount();
			while(true) {
				try {
					if(!resultSet.next()) {
						isCheckRowOver = true;
						release();
						return (currentRowIndex >= rowIndex);
					}
				} catch (Exception exp) {
					try {
						release();
					} catch (Exception exp1) {
					}
					isCheckRowOver = true;
					throw new RuntimeException(exp.getMessage(), exp);
				}
				// Rows before the target are skipped without reading their values; only the target
				// row is copied into currentRowValue.
				currentRowIndex ++;
				if(currentRowIndex >= rowIndex) {
					currentRowValue = new Object[columnCount];
					for(int i = 0; i < columnCount; i++) {
						try {
							currentRowValue[i] = DataUtils.getResultSetObject(resultSet, columnTypeArray[i], i + 1, getDatabase().getOriginalCharsetName(), getDatabase().getNewCharsetName());
						} catch(SQLException sqle) {
							currentRowValue[i] = null;
						}
					}
					return true;
				}
			}
		}
	}

	/**
	 * 行数.
	 *
	 * @return 行数量
	 */
	public int getRowCount() {
		// Asking for row Integer.MAX_VALUE makes hasRow read the whole result set, so the count is
		// the size of the row list.
		hasRow(Integer.MAX_VALUE);
		return rowValueList.size();
	}

	/**
	 * 返回在位置 row ， column 的值.
	 *
	 * @param rowIndex 行
	 * @param columnIndex 列
	 * @return 返回值
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		// In uncached mode, a row behind the cursor is reached by closing the connection, running
		// the query again and scanning forward from the first row.
		if(!cache) {
			if(currentRowIndex < rowIndex) {
				hasRow(rowIndex);
			} else if(currentRowIndex > rowIndex) {
				try {
					release();
				} catch(Exception exp) {
					throw new RuntimeException(exp);
				}
				initConnectionAndResult();
				hasRow(rowIndex);
			}
			// If the scan stopped before the requested row, the row does not exist and the result
			// is null.
			if(currentRowIndex != rowIndex) {
				return null;
			}
			if(currentRowValue.length > columnIndex && columnIndex >= 0) {
				return currentRowValue[columnIndex];
			}
		}
		// Cached path: hasRow fills the row list up to rowIndex, and a row that cannot be read
		// yields null instead of an exception.
		Object[] rowObjectArray = null;
		if(hasRow(rowIndex)) {
			rowObjectArray = (Object[])rowValueList.get(rowIndex);
		}
		if(rowObjectArray == null) {
			if(rowIndex >= rowValueList.size()) { //异常情况
				if(hasRow(rowIndex)) {
					rowObjectArray = (Object[])rowValueList.get(rowIndex);
				}
			}
		}
		if(rowObjectArray == null) return null;
		// A column index past the end of the row gives null rather than an exception.
		return ((columnIndex >= rowObjectArray.length) ? (null) : (rowObjectArray[columnIndex]));
	}

	/**
	 * 重置.
	 *
	 */
	public void reset() {
		// Closes any open connection; the row cache and column arrays are kept.
		try {
			release();
		} catch (Exception exp) {
			throw new RuntimeException(exp.getMessage(), exp);
		}
		connection = null;
		resultSet = null;
		statement = null;
	}

	/**
	 * Writes every pending UpdateInsertRow in one transaction. For each row, a SELECT on its
	 * non-null key columns decides between UPDATE and INSERT. On any failure the transaction is
	 * rolled back, the connection released and the exception rethrown. With no pending rows, no
	 * connection is opened.
	 */
	public void commit() throws Exception {
		if(getUpdateInsertRowCount() <= 0) return;
		initConnectionAndResult();
		if(connection == null) {
			return;
		}
		checkInColumn();
		try {
			// Auto-commit is turned off so all rows commit or roll back together; a driver that
			// refuses this is ignored, and the getAutoCommit check below then skips the explicit
			// commit.
			connection.setAutoCommit(false);
		} catch(SQLException sqlE) {
		}
		try {
		int updateInsertRowCount = getUpdateInsertRowCount();
		for(int i = 0; i < updateInsertRowCount; i++) {
			UpdateInsertRow updateInsertRow = getUpdateInsertRow(i);
			// Rows flagged this way are skipped entirely if any value is null, an empty string or
			// Primitive.NULL.
			if(updateInsertRow.isNotExecuteHasNull()) {
				//判断是否出现null 值
				boolean containNullValue = false;
				for(int c = 0; c < updateInsertRow.getColumnNameValueCount(); c++) {
					Object columnValue = updateInsertRow.getColumnValue(c);
					if(columnValue == null || columnValue.equals("") || Primitive.NULL.equals(columnValue)) {
						containNullValue = true;
						break;
					}
				}
				if(containNullValue) {
					continue;
				}
			}
			boolean isUpdate = false;
			int keyColumnCount = updateInsertRow.getKeyColumnNameCount();
			if(keyColumnCount > 0) {
				StringBuffer strBuf = new StringBuffer("select * from ");//判断是插入还是跟新
				// The target table is taken as the last space-separated word of the query, so
				// "select * from emp" writes to emp.
				String[] tnames = query.split(" ");
				strBuf.append(tnames[tnames.length - 1]);
				strBuf.append(" where");
				boolean hasKeyNotNull = false;
				// Only key columns with non-null values go into the WHERE clause; a row with no
				// such key skips the lookup and is inserted.
				for(int k = 0; k < keyColumnCount; k++) {
					String tmpKeyColumnName = updateInsertRow.getKeyColumnName(k);
					Object tmpCValue = updateInsertRow.getColumnValue(tmpKeyColumnName);
					if(tmpCValue != null) {
						if(hasKeyNotNull) {
							strBuf.append(" and");
						}
						strBuf.append(" ");
						strBuf.append(tmpKeyColumnName);
						strBuf.append(" = ?");
						hasKeyNotNull = true;
					}
				}
				log.error("strBuf1=" + strBuf);
				if(hasKeyNotNull) {
					PreparedStatement pstatement = JdbcUtil.prepareStatement(connection, strBuf.toString());
					int totalColumnIndex = 1;
					for(int k = 0; k < keyColumnCount; k++) {
						String columnName = updateInsertRow.getKeyColumnName(k);
						Object columnValue = updateInsertRow.getColumnValue(columnName);
						if(columnValue != null) {
							int columnIndex = getColumnIndex(columnName);
							// Each key value is converted using the JDBC type of that column from
							// the loaded metadata, looked up by name.
							int columnType = columnTypeArray[columnIndex];
							applyColumnTypeValue(pstatement, columnType, totalColumnIndex, columnValue);
							totalColumnIndex ++;
						}
					}
					ResultSet selectResultSet = pstatement.executeQuery();
					// Any matching row, even one, makes this an update.
					isUpdate = selectResultSet.next();
					selectResultSet.close();
					pstatement.close();
				}
			}
			log.error("isUpdate=" + isUpdate);
			PreparedStatement pstatement;
			if(isUpdate) {
				StringBuffer strBuf = new StringBuffer();
				strBuf.append("update ");
				String[] tnames = query.split(" ");
				strBuf.append(tnames[tnames.length - 1]);
				// The flag records whether " set " has been emitted, so each later non-key column
				// is preceded by a comma instead.
				boolean hasKeyNull = false;
				int colNameValueCount = updateInsertRow.getColumnNameValueCount();
				for(int c = 0; c < colNameValueCount; c++) {
					String  tmpColumnName = updateInsertRow.getColumnName(c);
					if(!updateInsertRow.containsKeyColumnName(tmpColumnName)) {
						if(hasKeyNull) {
							strBuf.append(", ");
						} else {
							strBuf.append(" set ");
						}
						strBuf.append(tmpColumnName);
						strBuf.append("= ?");
						hasKeyNull = true;
					}
				}
				strBuf.append(" where");
				boolean hasKeyNotNull = false;
				for(int k = 0; k < keyColumnCount; k++) {
					String tmpKeyColumnName = updateInsertRow.getKeyColumnName(k);
					Object tmpCValue = updateInsertRow.getColumnValue(tmpKeyColumnName);
					if(tmpCValue != null && !Primitive.NULL.equals(tmpCValue)) {
						if(hasKeyNotNull) {
							strBuf.append(" and");
						}
						strBuf.append(" ");
						strBuf.append(tmpKeyColumnName);
						strBuf.append("= ?");
						hasKeyNotNull = true;
					}
				}
				log.error("update=" + strBuf);
				pstatement = JdbcUtil.prepareStatement(connection, strBuf.toString());
				// Values are bound in the order their placeholders appear: first the non-key SET
				// columns, then the key columns of the WHERE clause.
				int totalColumnIndex = 1;
				colNameValueCount = updateInsertRow.getColumnNameValueCount();
				for(int c = 0; c < colNameValueCount; c++) {
					String  columnName = updateInsertRow.getColumnName(c);
					if(!updateInsertRow.containsKeyColumnName(columnName)) {
						Object columnValue = updateInsertRow.getColumnValue(c);
						int columnIndex = getColumnIndex(columnName);
						int columnType = columnTypeArray[columnIndex];


						log.error("columnIndex=" + columnIndex);
						log.error("columnName=" + columnName);
						log.error("columnValue2=" + columnValue);
						if (columnValue!=null)
							log.error("columnValueClass=" + columnValue.getClass().getName());
						applyColumnTypeValue(pstatement, columnType, totalColumnIndex, columnValue);
						totalColumnIndex ++;
					}
				}
				for(int k = 0; k < keyColumnCount; k++) {
					String  columnName = updateInsertRow.getKeyColumnName(k);
					Object columnValue = updateInsertRow.getColumnValue(columnName);
					if(columnValue != null) {
						int columnIndex = getColumnIndex(columnName);
						int columnType = columnTypeArray[columnIndex];
						applyColumnTypeValue(pstatement, columnType, totalColumnIndex, columnValue);
						totalColumnIndex ++;
					}
				}
			} else {
				// An insert lists every column of the row, keys included, with one placeholder
				// each, bound by position c + 1.
				StringBuffer strBuf = new StringBuffer();
				strBuf.append("insert into ");
				String[] tnames = query.split(" ");
				strBuf.append(tnames[tnames.length - 1]);
				strBuf.append("(");
				int colNameValueCount = updateInsertRow.getColumnNameValueCount();
				for(int c = 0; c < colNameValueCount; c++) {
					String  tmpColumnName = updateInsertRow.getColumnName(c);
					if(c > 0) strBuf.append(",");
					strBuf.append(tmpColumnName);
				}
				strBuf.append(")");
				strBuf.append(" values(");
				for(int k = 0; k < colNameValueCount; k++) {
					if(k > 0) strBuf.append(",");
					strBuf.append("?");
				}
				strBuf.append(")");
				pstatement = JdbcUtil.prepareStatement(connection, strBuf.toString());
				System.out.println(strBuf);
				for(int c = 0; c < colNameValueCount; c++){
					String  columnName = updateInsertRow.getColumnName(c);
					Object columnValue = updateInsertRow.getColumnValue(c);
					System.out.print("\t" + c  + ":" + columnValue);
					int columnIndex = getColumnIndex(columnName);
					int columnType = columnTypeArray[columnIndex];

					log.error("IcolumnIndex=" + columnIndex);
					log.error("IcolumnName=" + columnName);
					log.error("IcolumnValue=" + columnValue);
					applyColumnTypeValue(pstatement, columnType, c + 1, columnValue);
				}
			}
			pstatement.executeUpdate();
			pstatement.close();
		}
		// Commit only when auto-commit really was turned off above.
		if(!connection.getAutoCommit()) {
			connection.commit();
		}
		} catch(Exception e) {
			try {
				connection.rollback();
			} catch(SQLException sqlE) {
			}
			try {
				release();
			} catch(Exception exp) {
			}
			throw e;
		}
	}

	/**
	 * Converts a value to the setter matching the column's JDBC type. Null and Primitive.NULL are
	 * always bound as SQL NULL, whatever the column type.
	 */
	private void applyColumnTypeValue(PreparedStatement pstatement, int columnType, int columnIndex, Object columnValue) throws Exception {
		if(columnValue == null || Primitive.NULL.equals(columnValue)) {
			pstatement.setObject(columnIndex, null);
			return;
		}
		// Numeric types take a Number directly, or else parse the value's text. Text that does not
		// parse binds 0, so "abc" into an INTEGER column stores 0 rather than failing.
		if(columnType == Types.TINYINT) {
			if (columnValue instanceof Byte) {
				pstatement.setByte(columnIndex, ((Byte) columnValue).byteValue());
			} else {
				try {
					pstatement.setByte(columnIndex, Byte.parseByte("" + columnValue));
				} catch (NumberFormatException numberFormatException) {
					pstatement.setByte(columnIndex, (byte) 0);
				}
			}
		} else 	if(columnType == Types.SMALLINT) {
			if (columnValue instanceof Number) {
				pstatement.setShort(columnIndex, ((Number) columnValue).shortValue());
			} else {
				try {
					pstatement.setShort(columnIndex, Short.parseShort("" + columnValue));
				} catch (NumberFormatException numberFormatException) {
					pstatement.setShort(columnIndex, (short) 0);
				}
			}
		} else if(columnType == Types.INTEGER) {
			if (columnValue instanceof Number) {
				pstatement.setInt(columnIndex, ((Number) columnValue).intValue());
			} else {
				try {
					pstatement.setInt(columnIndex, Integer.parseInt("" + columnValue));
				} catch (NumberFormatException numberFormatException) {
					pstatement.setInt(columnIndex, 0);
				}
			}
		} else if(columnType == Types.BIGINT) {
			if (columnValue instanceof Number) {
				pstatement.setLong(columnIndex, ((Number) columnValue).longValue());
			} else {
				try {
					pstatement.setLong(columnIndex, Long.parseLong("" + columnValue));
				} catch (NumberFormatException numberFormatException) {
					pstatement.setLong(columnIndex, 0);
				}
			}
		} else if(columnType == Types.REAL) {
			if (columnValue instanceof Number) {
				pstatement.setFloat(columnIndex, ((Number) columnValue).floatValue());
			} else {
				try {
					pstatement.setFloat(columnIndex, Float.parseFloat("" + columnValue));
				} catch (NumberFormatException numberFormatException) {
					pstatement.setFloat(columnIndex, 0);
				}
			}
		} else if(columnType == Types.FLOAT || columnType == Types.DOUBLE) {
			if (columnValue instanceof Number) {
				pstatement.setDouble(columnIndex, ((Number) columnValue).doubleValue());
			} else {
				try {
					pstatement.setDouble(columnIndex, Double.parseDouble("" + columnValue));
				} catch (NumberFormatException numberFormatException) {
					pstatement.setDouble(columnIndex, 0);
				}
			}
		} else if(columnType == Types.NUMERIC || columnType == Types.DECIMAL) {
			if (columnValue instanceof Number) {
				// A Number goes through doubleValue before becoming a BigDecimal, so it carries
				// binary floating-point precision.
				pstatement.setBigDecimal(columnIndex, new BigDecimal(((Number) columnValue).doubleValue()));
			} else {
				try {
					pstatement.setBigDecimal(columnIndex, new BigDecimal("" + columnValue));
				} catch (NumberFormatException numberFormatException) {
					pstatement.setBigDecimal(columnIndex, new BigDecimal(0.0));
				}
			}
		} else if(columnType == Types.BIT) {
			// Boolean.valueOf is true only for the text "true" in any letter case; any other value
			// binds false.
			pstatement.setBoolean(columnIndex, Boolean.valueOf("" + columnValue).booleanValue());
		} else if(columnType == Types.CHAR || columnType == Types.VARCHAR ) {
			pstatement.setString(columnIndex, "" + columnValue);
		} else if(columnType == Types.LONGVARCHAR) {
			// Uploaded images give their raw bytes; any other value is converted to text and
			// encoded with the platform default charset.
			byte[] bytes;
			if(columnValue instanceof UploadedImage) {
				bytes = ((UploadedImage)columnValue).getBytes();
			} else {
				bytes = ("" + columnValue).getBytes();
			}
			ByteArrayInputStream input = new ByteArrayInputStream(bytes);
			pstatement.setBinaryStream(columnIndex, input, bytes.length);
		} else if(columnType == Types.BINARY || columnType == Types.VARBINARY) {
			byte[] bytes;
			if(columnValue instanceof UploadedImage) {
				bytes = ((UploadedImage)columnValue).getBytes();
			} else {
				bytes = ("" + columnValue).getBytes();
			}
			pstatement.setBytes(columnIndex, bytes);
		} else if(columnType == Types.LONGVARBINARY || columnType == Types.BLOB || columnType == Types.CLOB) {
			byte[] bytes;
			if(columnValue instanceof UploadedImage) {
				bytes = ((UploadedImage)columnValue).getBytes();
			} else {
				bytes = ("" + columnValue).getBytes();
			}
			ByteArrayInputStream input = new ByteArrayInputStream(bytes);
			pstatement.setBinaryStream(columnIndex, input, bytes.length);
		} else if(columnType == Types.DATE || columnType == Types.TIME || columnType == Types.TIMESTAMP) {
			Date pDate;
			if(columnValue instanceof Date) {
				pDate = (Date)columnValue;
			} else if(columnValue instanceof java.util.Date) {
				pDate = new Date(((java.util.Date)columnValue).getTime());
			} else {
				FRContext frContext = FRContext.getFRContext();
				DateFormat dateFormat = frContext.getDefaultValues().getDateFormat();
				pDate = new Date(dateFormat.parse("" + columnValue).getTime());
			}
			if(columnType == Types.TIMESTAMP) {
				pstatement.setTimestamp(columnIndex, new java.sql.Timestamp(pDate.getTime()));
			} else if(columnType == Types.TIME) {
				pstatement.setTime(columnIndex, new java.sql.Time(pDate.getTime()));
			} else {
				pstatement.setDate(columnIndex, pDate);
			}
		} else if(columnType == Types.TIME) {
			pstatement.setObject(columnIndex, columnValue);
		} else {
			pstatement.setObject(columnIndex, columnValue);
		}
	}

	/**
	 * columnName在对象中的位置.
	 * @param columnName 名称
	 * @retrun 位置
	 */
	public int getColumnIndex(String columnName) {
		// Matching is exact and case-sensitive against the column labels; -1 means the name is not
		// a column.
		checkInColumn();
		for(int i = 0; i < columnNameArray.length; i++) {
			if(columnName.equals(columnNameArray[i])) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 返回ColumnIndex列的类型，快速判断是否是STRING,NUMBER,NULL
	 *
	 * @param columnIndex 位置
	 * @return 类型
	 */
	public int getColumnType(int columnIndex) {
		//判断类型是那种类型
		if(columnIndex < 0) return STRING;
		int type = columnTypeArray[columnIndex];
		for(int i = 0; i < stringArray.length; i++) {
			if(stringArray[i] == type) return STRING;
		}

		for(int i = 0; i < numberArray.length; i++) {
			if(numberArray[i] == type) return NUMBER;
		}

		for(int i = 0; i < nullArray.length; i++) {
			if(nullArray[i] == type) return NULL;
		}

		for(int i = 0; i < streamArray.length; i++) {
			if(streamArray[i] == type) {
				return STREAM;
			}
		}

		for(int i = 0; i < booleanArray.length; i++) {
			if(booleanArray[i] == type)  {
				return  BOOLEAN;
			}
		}

		// Types in none of the lists are reported as NULL.
		return NULL;
	}

	/**
	 * Category codes returned by getColumnType.
	 */
	private static int STRING = 0;
	private static int NUMBER = 1;
	private static int NULL = 2;
	private static int STREAM = 3;
	private static int BOOLEAN = 4;

	/**
	 * Date and time types are grouped with strings, while binary, LOB and structured types count
	 * as streams.
	 */
	private static int stringArray[] = {
			Types.CHAR,
			Types.VARCHAR,
			Types.LONGVARCHAR,
			Types.DATE,
			Types.TIME,
			Types.TIMESTAMP
	};
	private static int numberArray[] = {
			Types.BIGINT,
			Types.BIT,
			Types.DECIMAL,
			Types.DOUBLE,
			Types.FLOAT,
			Types.INTEGER,
			Types.NUMERIC,
			Types.REAL,
			Types.SMALLINT,
			Types.TINYINT
	};
	private static int nullArray[] = {
			Types.NULL
	};
	private static int streamArray[] = {
			Types.BINARY,
			Types.VARBINARY,
			Types.LONGVARBINARY,
			Types.OTHER,
			Types.JAVA_OBJECT,
			Types.DISTINCT,
			Types.STRUCT,
			Types.ARRAY,
			Types.BLOB,
			Types.CLOB,
			Types.REF,
			77};

	private static int booleanArray[] = {Types.BOOLEAN};

	private void initConnectionAndResult() {//从外部初始化，所有初始化在一起
		// Does nothing while a connection is open, so repeated calls share one result set until
		// release.
		if(connection != null) return;
		List valueList = new ArrayList();
		String newQuery = getNewQuery(valueList);
		try {
			Database database = getDatabase();
			if(database == null) {
				throw new RuntimeException("Database cannot be null!");
			}
			connection = database.createConnection();
			if(connection == null) {
				throw new RuntimeException("Cannot connect to database: " + database.toString());
			}

			// The row cache is created only once and survives reconnects, which lets the loop
			// below skip rows already read.
			if(rowValueList == null) {
				rowValueList = new RowValueCacheList(4800);
			}
			if (getType() == DataConstants.PROCEDURE) { // 执行存储过程的处理方法
				statement = connection.prepareCall(newQuery);
				CallableStatement callableStatement = (CallableStatement)statement;
				// 参数以外还有?时，第一个?为游标输出参数，参数值从第二个?起绑定
				boolean hasOutParameter = newQuery.split("\\?", -1).length - 1 > valueList.size();
				applyQueryValues(callableStatement, valueList, hasOutParameter ? 2 : 1);
				if (hasOutParameter) { // 如果含有输出参数
					callableStatement.registerOutParameter(1, -10); // -10 为 Oracle 游标类型
					callableStatement.execute();
					resultSet = (ResultSet)callableStatement.getObject(1);
				} else {
					resultSet = callableStatement.executeQuery();
				}
			} else {
				statement = connection.prepareStatement(newQuery);
				applyQueryValues((PreparedStatement)statement, valueList, 1);
				resultSet = ((PreparedStatement)statement).executeQuery();
			}

			//跳过已缓存的行
			int rowValueSize = rowValueList.size();
			int rowValueIndex = 0 ;
			int i = 0;
			long time1 = System.currentTimeMillis();
			while(rowValueIndex != rowValueSize) {
				resultSet.next();
				rowValueIndex++;
				i++;
			}
			FRContext.getFRContext().getLogger().log(Level.INFO,"********next for " + i + " times\nspend " + (System.currentTimeMillis() - time1));
		}
		catch (Exception sqlE) {
			try {
				release();
			} catch(Exception exp) {
			}
			// Failures are rethrown unchecked with the rewritten query text prefixed to the
			// message.
			throw new RuntimeException("Query:" + newQuery + "\n" + sqlE.getMessage(), sqlE);
		}
	}

	/*
	 * 检查columnNameArray和columnTypeArray
	 */
	private void checkInColumn() {
		// Loads the column arrays only once; later calls return at once because columnNameArray is
		// set.
		String newQuery = null;
		try {
			if(columnNameArray != null) return;

			List valueList = new ArrayList();
			newQuery = getNewQuery(valueList);
			// For plain SQL, metadata is first read on a separate short-lived connection by
			// wrapping the query in a subselect with a false condition, so no rows come back. If
			// the database rejects that form, the query is run unchanged.
			if (getType() == DataConstants.SQL) {
				Database database = getDatabase();
				Connection currentConnection = database.createConnection();
				if(currentConnection == null) {
					throw new SQLException("Cannot connect to database!");
				}
				try {
				PreparedStatement currentStatement = null;
				ResultSet currentResultSet = null;
				try {
					currentStatement = currentConnection.prepareStatement("select * from (" +newQuery+") t where 4 = 5");
					applyQueryValues(currentStatement, valueList, 1);
					currentResultSet = currentStatement.executeQuery();
				} catch(Exception exp) {
					if(currentStatement != null) currentStatement.close();
					currentStatement = currentConnection.prepareStatement(newQuery);
					applyQueryValues(currentStatement, valueList, 1);
					currentResultSet = currentStatement.executeQuery();
				}
				ResultSetMetaData mdata = currentResultSet.getMetaData();
				generateColumnArrayFromResultSetMetaData(mdata);
				currentResultSet.close();
				currentStatement.close();
				} finally {
				// The side connection is closed even if reading the metadata fails.
				currentConnection.close();
				}
			}

			// For every statement type the main result set is then opened as well, and its
			// metadata overwrites the arrays; for procedures this is the only source.
			initConnectionAndResult();
			if(connection == null) {
				return;
			}
			ResultSetMetaData mdata = resultSet.getMetaData();
			generateColumnArrayFromResultSetMetaData(mdata);
		} catch(Exception sqlE) {
			try {
				release();
			} catch(Exception exp) {
			}
			sqlE.printStackTrace();
			throw new RuntimeException("Query:" + newQuery + "\n" + sqlE.getMessage(), sqlE);
		}
		// When no metadata was read, the arrays are empty, so the column count is 0 and later
		// calls do not retry.
		if(columnNameArray == null) {
			columnNameArray = new String[0];
			columnTypeArray = new int[0];
			columnTypeNameArray = new String[0];
		}
	}

	/**
	 * JDBC metadata columns are numbered from 1 and the arrays from 0; labels are used, so column
	 * aliases become the names.
	 */
	private void generateColumnArrayFromResultSetMetaData(ResultSetMetaData mdata)throws SQLException {
		int columnCount = mdata.getColumnCount();
		columnNameArray = new String[columnCount];
		columnTypeArray = new int[columnCount];
		columnTypeNameArray = new String[columnCount];
		for(int i = 0; i < columnCount; i++) {
			columnNameArray[i] = mdata.getColumnLabel(i + 1);
			columnTypeArray[i] = mdata.getColumnType(i + 1);
			columnTypeNameArray[i] = mdata.getColumnTypeName(i + 1);
		}
	}

	/**
	 * 读取XML，.
	 * <p>
	 *
	 * @param element 元素
	 */
	public void readXML(Element element) {
		// A Database element with a class attribute is read through DataXMLUtils; otherwise its
		// driver, URL, user and password attributes build a JDBCDatabase. A JDBCDatabase element
		// reads itself.
		super.readXML(element);
		NodeList nodeList = element.getChildNodes();
		for(int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if(node instanceof Element) {
				Element tmpElem = (Element)node;
				String tmpName = tmpElem.getTagName();
				if("Attributes".equals(tmpName)) {
					String tmpVal;
					if((tmpVal = BaseUtils.getAttrValue(tmpElem, "type")) != null) {
						setType(Integer.parseInt(tmpVal));
					}
				} else if("Database".equals(tmpName)) {
					if(BaseUtils.getAttrValue(tmpElem, "class") != null) {
						setDatabase(DataXMLUtils.readXMLDatabase(tmpElem));
					} else {
						JDBCDatabase jdbcDatabase = new JDBCDatabase();
						setDatabase(jdbcDatabase);
						String tmpVal;
						if((tmpVal = BaseUtils.getAttrValue(tmpElem, "driver")) != null) {
							jdbcDatabase.setDriver(tmpVal);
						}
						if((tmpVal = BaseUtils.getAttrValue(tmpElem, "url")) != null) {
							jdbcDatabase.setURL(tmpVal);
						}
						if((tmpVal = BaseUtils.getAttrValue(tmpElem, "user")) != null) {
							jdbcDatabase.setUser(tmpVal);
						}
						if((tmpVal = BaseUtils.getAttrValue(tmpElem, "password")) != null) {
							// The stored password is passed through
							// ReportXMLUtils.unPasswordString before use.
							jdbcDatabase.setPassword(ReportXMLUtils.unPasswordString(tmpVal));
						}
					}
				} else if("Query".equals(tmpName)) {
					String tmpVal;
					if((tmpVal = BaseUtils.getElementValue(tmpElem)) != null) {
						// setQuery rebuilds the parameters from the markers at this point, so the
						// query element's position among the children affects which parameters
						// exist afterwards.
						setQuery(tmpVal);
					}
				} else if("JDBCDatabase".equals(tmpName)) {
					Database database = new JDBCDatabase();
					database.readXML(tmpElem);
					setDatabase(database);
				}
			}
		}
		// Folds each parameter's current value into its bare marker, so "[?dept?]" with value 10
		// becomes "[?dept|10?]". The field is assigned directly, so the parameter list is not
		// rebuilt here.
		Parameter[] parameters = getParameters();
		if(parameters != null && parameters.length > 0) {
			for(int i = 0; i < parameters.length; i++) {
				Parameter parameter = parameters[i];
				query = Utils.replaceAllString(query,"[?" + parameter.getName() + "?]",
						"[?" + parameter.getName() + "|" + parameter.getValue() + "?]");
			}
		}
	}

	/**
	 * 输出XML，.
	 * <p>
	 *
	 * @param writer XML输出Writer
	 */
	public void writeXML(PrintWriter writer) {
		// Writes the Database with a class attribute, which readXML reads back through
		// DataXMLUtils; the query goes into CDATA unescaped.
		super.writeXML(writer);
		writer.println("<Attributes type=\"" + getType() + "\" />");
		if(database != null) {
			writer.println("<Database class=\"" + database.getClass().getName() + "\">");
			database.writeXML(writer);
			writer.println("</Database>");
		}
		writer.println("<Query><![CDATA[" + getQuery() + "]]></Query>");
	}

	/**
	 * 释放资源.
	 * <p>
	 * @throws Exception 执行过程中的异常
	 */
	public void release() throws Exception {
		// Closes the result set, statement and connection, in that order, and always resets the
		// uncached cursor; cached rows and isCheckRowOver are kept.
		if(connection != null) {
			if(resultSet != null) {
				resultSet.close();
			}
			if(statement != null) {
				statement.close();
			}
			connection.close();
			connection = null;
			statement = null;
			resultSet = null;
		}
		currentRowIndex = -1;
	}

	/**
	 * 返回文本串
	 * @return 文本串
	 */
	public String toString() {
		return database + "[Query:" + getQuery() + "]";
	}

	/**
	 * 克隆对象.
	 * @return 克隆对象
	 */
	public Object clone() throws CloneNotSupportedException {
		// The database object is shared with the copy, not duplicated. Parameters are set after
		// setQuery because setQuery would otherwise replace them with the ones parsed from the
		// text.
		DBTableData newDBTableData = new DBTableData();
		newDBTableData.setDatabase(getDatabase());
		newDBTableData.setType(getType());
		newDBTableData.setQuery(getQuery());
		newDBTableData.setParameters(ParameterHelper.cloneParameters(getParameters()));
		return newDBTableData;
	}

	/**
	 * 对象销毁时，释放缓存
	 * @throws Throwable 异常
	 */
	public void finalize() throws Throwable {
		super.finalize();
		// Closes any open connection and then drops the cached rows when the object is collected.
		release();
		rowValueList.clear();
	}
}
