/*
 * Holds designer-wide state in static fields: a lazily built map from table names to table data, a
 * shared save-file chooser, and a Hashtable of free key/value properties that also stores the
 * designer frame. The singleton instance adds a per-database cache of SQL table arrays.
 * getTableDataNameMap fills its map on its first call only, first with the datasource manager's
 * named table data and then with every table of every database, read through that cache. Later
 * calls return the same map, so datasource changes made after the first call do not show up in it.
 */
package bof.complexreport.design.core;

import bof.complexreport.base.FRContext;
import bof.complexreport.data.DatasourceManager;
import bof.complexreport.data.core.DataUtils;
import bof.complexreport.data.impl.DBTableData;
import bof.complexreport.data.impl.Database;
import bof.complexreport.data.source.sql.SQLTable;
import bof.complexreport.design.DesignConstants;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.env.DesignerEnvManager;
import bof.complexreport.design.gui.ChooseFileFilter;

import java.io.File;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * 设计器的元数据.
 * 
 */
public class DesignerContext {

	private static DesignerContext designerContext;

	/**
	 * Maps each Database to the SQLTable array read from it; a failed read stores nothing, so the
	 * next call tries that database again.
	 */
	private Map databaseSQLTablesMap = new HashMap();

	/**
	 * Returns the one shared instance, creating it on first call.
	 */
	public static DesignerContext getDesignerContext() {
		if (designerContext == null) {
			designerContext = new DesignerContext();
		}
		return designerContext;
	}

	/**
	 * 获取所有连接的表对象.
	 * 
	 * @return 表名到表数据的映射.
	 */
	public static Map getTableDataNameMap() {
		if (tableDataNameMap == null) {
			tableDataNameMap = new HashMap();

			FRContext frContext = FRContext.getFRContext();

			// 获取所有的表名称
			DatasourceManager dataSourcecManager = frContext
					.getDatasourceManager();
			// 首先添加所有的表数据
			Iterator tabledataNameIterator = dataSourcecManager
					.getTableDataNameIterator();
			while (tabledataNameIterator.hasNext()) {
				String tabledataName = (String) tabledataNameIterator.next();
				tableDataNameMap.put(tabledataName, dataSourcecManager
						.getTableData(tabledataName));
			}

			// 添加数据库中所有的表
			for (int i = 0; i < dataSourcecManager.getDatabaseCount(); i++) {
				Database database = dataSourcecManager.getDatabase(i);
				try {
					DesignerContext designerContext = getDesignerContext();
					SQLTable[] sqlTableArray = designerContext
							.getSQLTableArray(database);
					if (sqlTableArray != null) {
						for (int j = 0; j < sqlTableArray.length; j++) {
							// 构造SQLTable表
							String name = sqlTableArray[j].getName();
							DBTableData dbTableData = new DBTableData(database,
									0, DataUtils
											.createSelectSQLFromTableName(name));
							// Keys are bare table names, so a table named like a table-data entry,
							// or like a table of an earlier database, replaces that entry.
							tableDataNameMap.put(name, dbTableData);
						}
					}
				} catch (Exception exp) {
					frContext.getLogger().log(Level.WARNING,
							database + " failed to create connection.");
				}
			}
		}
		return tableDataNameMap;
	}

	public SQLTable[] getSQLTableArray(Database selectedDatabase)
			throws Exception {
		Object sqlTableObj = databaseSQLTablesMap.get(selectedDatabase);
		if (sqlTableObj == null) {
			// On a miss a connection is opened just to read the table list and closed right after;
			// a null result is stored as null, which the next lookup treats as a miss again.
			Connection connection = selectedDatabase.createConnection();
			SQLTable[] sqlTableArray = DataUtils.readSQLTableArray(connection);
			connection.close();
			sqlTableObj = sqlTableArray;

			databaseSQLTablesMap.put(selectedDatabase, sqlTableArray);
		}
		return (SQLTable[]) sqlTableObj;
	}

	/**
	 * The frame lives in the shared property table, so putValue with the same key also replaces
	 * it.
	 */
	public static DesignerFrame getDesignerFrame() {
		return (DesignerFrame) getProperty("DesignerFrame");
	}

	public static void setDesignerFrame(DesignerFrame designerFrame) {
		setProperty("DesignerFrame", designerFrame);
	}

	private static Object getProperty(Object key) {
		return prop.get(key);
	}

	private static void setProperty(Object key, Object value) {
		prop.put(key, value);
	}

	/**
	 * 从当前目录或者历史记录中获得保存文件的对话聚.
	 * @param chooseFileFilter the filter
	 * @return the file chooser
	 */
	public static JFileChooser getSaveFileChooser(ChooseFileFilter chooseFileFilter) {
		// The chooser is built once; later calls reuse it and only adjust its filters.
		if (saveFileChooser == null) {
			saveFileChooser = new EnhancedFileChooser(System
					.getProperty("user.dir"));
			saveFileChooser.setMultiSelectionEnabled(false);
			saveFileChooser.setAcceptAllFileFilterUsed(true);
			saveFileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
			// 默认目录, 读取历史记录.
			DesignerEnvManager designerEnvManager = DesignerEnvManager.getEnvManager();
			// Without a remembered directory the chooser starts in the demo reportlets folder
			// under the designer home; this runs only at creation, so later changes to the
			// remembered directory do not move an existing chooser.
			if (designerEnvManager.getOpenDialogCurrentDirectory() == null) {
				saveFileChooser.setCurrentDirectory(new File(DesignConstants.HOME + File.separator +
						"WebReport" + File.separator + "Reportlets" + File.separator
						+ "com" + File.separator + "fr" + File.separator + "demo"));
			} else { // 读取历史记录
				saveFileChooser.setCurrentDirectory(new File(designerEnvManager.getOpenDialogCurrentDirectory()));
			}
		}

		// Filters are checked on every call: a chooser holding exactly the requested filter is
		// left alone, otherwise all filters are removed and the requested one added. On the first
		// call the list holds only the accept-all filter, so it is removed and the requested
		// filter becomes the only choice.
		FileFilter[] oldFileFilters = saveFileChooser.getChoosableFileFilters();
		if (oldFileFilters != null && oldFileFilters.length > 0) {
			if (oldFileFilters.length != 1 || !oldFileFilters[0].equals(chooseFileFilter)) {
				// 有可能已经设置了其他的FileFilter. remove.
				for (int i = oldFileFilters.length - 1; i >= 0; i--) {
					saveFileChooser.removeChoosableFileFilter(oldFileFilters[i]);
				}

				saveFileChooser.addChoosableFileFilter(chooseFileFilter);
			}
		} else {
			saveFileChooser.addChoosableFileFilter(chooseFileFilter);
		}

		return saveFileChooser;
	}

	public static Object getValue(Object key) {
		return prop.get(key);
	}

	public static void putValue(Object key, Object value) {
		prop.put(key, value);
	}

	/**
	 * Hashtable rejects null keys and values, so putValue or setDesignerFrame with null throws.
	 */
	private static Hashtable prop = new Hashtable();

	private static JFileChooser saveFileChooser;

	private static Map tableDataNameMap;
}
