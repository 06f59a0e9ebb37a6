/*
 * Loads a delimited text source into memory on first access and serves it as a table: the first
 * line gives the column names and each later line becomes one row. Every accessor calls loadData
 * first, which reads the stream to its end once and caches both lists, so later calls read only
 * memory. Each cell becomes an Integer if it parses as an int, otherwise a Double if it parses as
 * a double, otherwise the original String.
 */
package bof.complexreport.data.impl;

import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.data.AbstractTableData;
import bof.complexreport.util.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 从一个以分隔符分割的文本文件装载数据.这个类的实现首先把文本文件放到内存.
 * 
 */
public class TextTableData extends AbstractTableData {
	private InputStream inputStream = null;

	/**
	 * Set only by the File constructor, because that stream is opened here; a stream passed in by
	 * the caller is left open after loading.
	 */
	private boolean isNeedToClose = false;

	private List columnNameList; // 列名的列表.

	private List rowColumnList; // 数据

	private String delimiter = "\t"; // 存储分割字符

	private boolean isDataLoaded = false; // 是不是数据已经装载.

	/**
	 * 构造器.
	 * 
	 * @param textFile
	 *            数据文件
	 */
	public TextTableData(File textFile) throws IOException {
		this(new FileInputStream(textFile));

		this.isNeedToClose = true;
	}

	/**
	 * 这个构造器假定文件使用"\t"作为分割符号,而文本文件建立一个InputStream.
	 * 
	 * @param inputStream
	 *            文件输入流.
	 */
	public TextTableData(InputStream inputStream) {
		this(inputStream, "\t");
	}

	/**
	 * 构造器,使用一个指定的分割标志.
	 * 
	 * @param inputStream
	 *            文件输入流.
	 * @param delimiter
	 *            分割标志
	 */
	public TextTableData(InputStream inputStream, String delimiter) {
		this.inputStream = inputStream;
		this.delimiter = delimiter;
	}

	/**
	 * 获取列数.
	 * 
	 * @return 列数.
	 */
	public int getColumnCount() {
		this.loadData();
		return columnNameList.size();
	}

	/**
	 * 返回列名
	 * 
	 * @param columnIndex
	 *            列号.
	 * @return 列名.
	 */
	public String getColumnName(int columnIndex) {
		this.loadData();
		return columnIndex >= columnNameList.size() ? null : columnNameList.get(columnIndex).toString();
	}

	/**
	 * 获取行数.
	 * 
	 * @return 数据的总行数.
	 */
	public int getRowCount() {
		this.loadData();
		return rowColumnList.size();
	}

	/**
	 * 获取数据.
	 * 
	 * @param rowIndex
	 *            行号.
	 * @param columnIndex
	 *            列号
	 * @return 数据值
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		this.loadData();
		List rowDataList = (List) rowColumnList.get(rowIndex);
		// Rows may be shorter than the header, and a column past the end of this row reads as
		// null; a rowIndex out of range fails in List.get instead.
		return columnIndex >= rowDataList.size() ? null : rowDataList.get(columnIndex);
	}

	/**
	 * 装载数据.如果已经装载数据,则这个方法就不会做任何事情.
	 */
	private void loadData() {
		// -- 如果数据已经装载,则不需要重复.
		if (this.isDataLoaded) {
			return;
		}
		this.columnNameList = new ArrayList();
		this.rowColumnList = new ArrayList();

		// InputStreamReader is built without a charset, so bytes are decoded with the platform
		// default encoding.
		BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
				this.inputStream));

		try {
			// If the input is empty, no header is read and both lists stay empty, so the column
			// and row counts are 0.
			String lineText = null;

			// -1: process title
			if ((lineText = bufferedReader.readLine()) != null) {
				String[] items = Utils.splitString(lineText, delimiter);

				for (int i = 0; i < items.length; i++) {
					this.columnNameList.add(items[i]);
				}
			}

			while ((lineText = bufferedReader.readLine()) != null) {
				String[] items = Utils.splitString(lineText,this.delimiter);
				List rowDataList = new ArrayList();

				for (int i = 0; i < items.length; i++) {
					// Parsing tries int before double: "42" gives Integer 42, "3.5" fails as int
					// and gives Double 3.5, "2147483648" overflows int and becomes a Double, and
					// "abc" stays a String.
					try {
						// 看看能否转化为整数.
						rowDataList.add(new Integer(Integer.parseInt(items[i])));
					} catch (NumberFormatException integerExp) {
						try {
							// 看看能否转化为小数
							rowDataList.add(new Double(Double.parseDouble(items[i])));
						} catch (NumberFormatException doubleExp) {
							// 直接先作为字符串.
							rowDataList.add(items[i]);
						}
					}
				}
				this.rowColumnList.add(rowDataList);
			}
			bufferedReader.close();

			if (this.isNeedToClose) {
				this.inputStream.close();
			}
		} catch (IOException exp) {
			// On a read error the exception is only logged and the rows read so far are kept; the
			// flag below is still set, so the load is never retried.
			FRCoreContext.log(exp);
		}
		this.isDataLoaded = true;
	}
}
