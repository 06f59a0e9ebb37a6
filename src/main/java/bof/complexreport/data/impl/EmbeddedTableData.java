/*
 * Holds a table in memory as column names, column classes and rows of values, and saves it into
 * and loads it from template XML. The name and class lists are kept in step by index. Row lists
 * are padded with per-class defaults when columns or rows are added, and values are converted to
 * the column class when read. writeXML joins names with ",,.,,", class names with "," and rows as
 * tab- and newline-separated text with those two characters escaped, stored as a byte array.
 * readXML reverses this and keeps each cell as a string, which getValueAt converts on demand.
 */
package bof.complexreport.data.impl;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.DefaultValues;
import bof.complexreport.base.FRContext;
import bof.complexreport.base.XMLable;
import bof.complexreport.base.core.BaseCoreUtils;
import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.base.core.ObjectXML;
import bof.complexreport.data.AbstractTableData;
import bof.complexreport.util.Utils;

import java.awt.Image;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 映入在{@link bof.complexreport.report.WorkBook}模版文件
 */
public class EmbeddedTableData extends AbstractTableData implements XMLable {
    //该表格的列名
    private List columnNameList = new ArrayList();
    //该表格的列类型
    private List columnClassList = new ArrayList();
    //该表格的数据
    private List rowData = new ArrayList();

    /**
     *构造函数
     */
    public EmbeddedTableData() {

    }

    /**
     * 添加一列
     *
     * @param columnName 字段名字
     * @param columnClass 字段类型
     */
    public void addColumn(String columnName, Class columnClass) {
        // Both lists grow together so that index i names and types the same column.
        columnNameList.add(columnName);
        columnClassList.add(columnClass);
        // Existing rows get the new column's default appended so their length matches the column
        // count; adding an Integer column to a table of 2 rows appends 0 to each row.
        for (int rowIndex = 0; rowIndex < rowData.size(); rowIndex++) {
            List rowList = (List) rowData.get(rowIndex);
            rowList.add(getDefaultValueOfClass(columnClass));
        }
    }

    /**
     * 设置指定列的名字和类型
     *
     * @param index 列索引
     * @param columnName 自段名字
     * @param columnClass 字段类型
     */
    public void setColumn(int index, String columnName, Class columnClass) {
        // An out-of-range index is ignored. Stored values are not converted here; the new class is
        // applied when they are read through getValueAt.
        if (index < 0 || index >= columnNameList.size()) {
            return;
        }

        columnNameList.set(index, columnName);
        columnClassList.set(index, columnClass);
    }

    /**
     * 删除一列
     *
     * @param columnIndex 列索引
     */
    public void removeColumn(int columnIndex) {
        if (columnIndex < 0 || columnIndex >= columnNameList.size()) {
            return;
        }

        columnNameList.remove(columnIndex);
        columnClassList.remove(columnIndex);
        // A row shorter than the removed column, as rows loaded from XML can be, is left as it is,
        // so no IndexOutOfBoundsException is thrown.
        for (int rowIndex = 0, rowSize = rowData.size(); rowIndex < rowSize; rowIndex++) {
            List rowList = (List) rowData.get(rowIndex);
            if (columnIndex < rowList.size()) {
                rowList.remove(columnIndex);
            }
        }

    }

    /**
     * 添加一行数据
     *
     * @param rowList 行数据
     */
    public void addRow(List rowList) {
        // Passing the row count as the index sends the row to the append branch of addRow(int,
        // List).
        addRow(getRowCount(), rowList);
    }

    /**
     * 在指定位置添加一行
     *
     * @param index 行号
     * @param rowList 行数据
     */
    public void addRow(int index, List rowList) {

        // The caller's list is padded in place and stored itself, not copied; longer lists are not
        // trimmed. With columns [String, Integer, Date], the list ["a"] becomes ["a", 0, the
        // current date].
        int columnCount = getColumnCount();
        if (rowList.size() < columnCount) {
            for (int i = rowList.size(); i < columnCount; i++) {
                rowList.add(getDefaultValueOfClass(getColumnClass(i)));
            }
        }

        // Any index at or past the end appends. A negative index reaches List.add(int, Object),
        // which throws IndexOutOfBoundsException.
        if (index >= rowData.size()) {
            rowData.add(rowList);
        } else {
            rowData.add(index, rowList);
        }
    }

    /**
     * 添加一行
     *
     * @param index 行号
     */
    public void addNewRow(int index) {
        int columnCount = getColumnCount();
        // With no columns there is nothing to build, so no row is added.
        if (columnCount <= 0) {
            return;
        }

        //分配行数据
        List newRowDataList = new ArrayList(columnCount);
        for (int col = 0; col < columnCount; col++) {
            newRowDataList.add(getDefaultValueOfClass(getColumnClass(col)));
        }

        addRow(index, newRowDataList);
    }

    /**
     * 删除指定的行数据
     *
     * @param rowIndex 行号
     */
    public void removeRow(int rowIndex) {
        if (rowIndex < 0 || rowIndex >= rowData.size()) {
            return;
        }
        rowData.remove(rowIndex);
    }

    //得到指定类型的缺省值
    private Object getDefaultValueOfClass(Class columnClass) {
        // Integer gives 0, Double and Float give a Double 0.0, Date gives the time of the call,
        // Boolean gives TRUE, Image gives the string "Image", and any other class gives "".
        if (columnClass == Integer.class) {
            return new Integer(0);
        }
        if (columnClass == Double.class || columnClass == Float.class) {
            return new Double(0.0);
        }
        if (columnClass == Date.class) {
            return new Date();
        }
        if (columnClass == Boolean.class) {
            return Boolean.TRUE;
        }
        if (columnClass == Image.class) {
            return "Image";
        }
        return "";
    }

    /**
     * 得到表的列数量
     *
     * @return 列数量
     */
    public int getColumnCount() {
        return columnNameList.size();
    }

    /**
     * 得到指定的列名
     *
     * @param columnIndex 列数
     * @return 列名
     */
    public String getColumnName(int columnIndex) {
        return (String) columnNameList.get(columnIndex);
    }

    /**
     * 得到指定列的类型
     *
     * @param columnIndex 列索引值
     * @return 指定列的类型
     */
    public Class getColumnClass(int columnIndex) {
        return (Class) columnClassList.get(columnIndex);
    }

    /**
     * 得到表的行数
     *
     * @return 总的行数
     */
    public int getRowCount() {
        return rowData.size();
    }

    /**
     * 得到指定值
     *
     * @param rowIndex 行索引
     * @param columnIndex 列索引
     * @return 指定对象
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        // The row index is not checked, so an out-of-range row throws from List.get. A column past
        // the end of a short row but below the column count yields that column's default; a column
        // at or past the column count throws from getColumnClass.
        List rowList = (List) rowData.get(rowIndex);
        if (columnIndex < 0) {
            return null;
        }
        if (columnIndex >= rowList.size()) {
            return getDefaultValueOfClass(getColumnClass(columnIndex));
        }
        return getValueOfClass(rowList.get(columnIndex), getColumnClass(columnIndex));
    }

    // 把对象转换为指定列类型的值，转换失败时返回缺省值
    private Object getValueOfClass(Object obj, Class columnClass) {
        // A null cell becomes "" whatever the column class. Only an exact class match is returned
        // unchanged; subclasses go through their text. For an Integer column, "2.6" is parsed as a
        // Double and rounded to 3. Float columns yield a Double. Date text is milliseconds since
        // the epoch or the context's date-time format. Any parse failure gives the default, so "abc" in an Integer column
        // reads as 0.
        try {
            if (obj == null) {
                return "";
            }
            if (obj.getClass() == columnClass) {
                return obj;
            }
            String str = obj.toString();
            if (columnClass == Integer.class) {
                Double value = Double.valueOf(str);
                return new Integer((int) Math.round(value.doubleValue()));
            }
            if (columnClass == Double.class || columnClass == Float.class) {
                return new Double(str);
            }
            if (columnClass == Date.class) {
                //Long Time Format.
                try {
                    return new Date(Long.parseLong(str));
                } catch (NumberFormatException e) {
                    // This is the same format writeXML uses for Date cells, so saved dates read
                    // back through this branch.
                    return FRContext.getFRContext().getDefaultValues().getDataTimeFormat().parseObject(str);
                }
            }
            if (columnClass == Boolean.class) {
                return Boolean.valueOf(str);
            }
            if (columnClass == Image.class) {
                return "Image";
            }
            return str;
        } catch (Exception e) {
            return getDefaultValueOfClass(columnClass);
        }
    }

    /**
     * 设置指定位置的对象
     *
     * @param aValue 设置的值
     * @param rowIndex 行索引
     * @param columnIndex 列索引
     */
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        // Indexes outside the table are ignored rather than growing it.
        if (columnIndex < 0 || columnIndex >= getColumnCount()) {
            return;
        }
        if (rowIndex < 0 || rowIndex >= getRowCount()) {
            return;
        }
        List rowList = (List) rowData.get(rowIndex);
        // Short rows are padded up to and including columnIndex before set, because List.set needs
        // an existing slot. A 1-cell row set at column 3 first gets defaults for columns 1, 2 and
        // 3, then slot 3 is replaced.
        while (rowList.size() <= columnIndex) {
            rowList.add(getDefaultValueOfClass(getColumnClass(rowList.size())));
        }
        // The value is stored as given; conversion to the column class happens only on read.
        rowList.set(columnIndex, aValue);
    }

    public String toString() {
        return "EmbeddedTableData[ColumnCount:" + this.getColumnCount() +
                ",RowCount" + this.getRowCount() +
                "]";
    }

    /**
     * super.clone() would share the three lists with this object, so each is rebuilt and the
     * clone's rows and columns can be edited separately. The cell objects themselves are shared,
     * and a null row becomes an empty list in the clone.
     */
    public Object clone() throws CloneNotSupportedException {
        EmbeddedTableData newTableData = (EmbeddedTableData) super.clone();
        List columnNameList = new ArrayList();
        newTableData.columnNameList = columnNameList;
        for (int i = 0; i < this.columnNameList.size(); i++) {
            columnNameList.add(this.columnNameList.get(i));
        }

        List columnClassList = new ArrayList();
        newTableData.columnClassList = columnClassList;
        for (int i = 0; i < this.columnClassList.size(); i++) {
            columnClassList.add(this.columnClassList.get(i));
        }

        List rowData = new ArrayList();
        newTableData.rowData = rowData;
        for (int i = 0; i < this.rowData.size(); i++) {
            List newInnerData = new ArrayList();
            rowData.add(newInnerData);
            List orgInnerData = (List) this.rowData.get(i);
            if (orgInnerData == null) {
                continue;
            }
            for (int j = 0; j < orgInnerData.size(); j++) {
                newInnerData.add(orgInnerData.get(j));
            }
        }

        return newTableData;
    }

    public void readXML(Element element) {
        // The base class reads its own part of the element first.
        super.readXML(element);

        // The class list is rebuilt on every read, while names are replaced only when a
        // ColumnNames element with a value is present.
        columnClassList = new ArrayList();
        String rowDataString = null;

        String tmpName, tmpVal;
        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            //循环查看它的每一个孩子
            Node node = nodeList.item(i);

            //看这个节点是不是一个xml的element类型
            if (!(node instanceof Element)) {
                continue;
            }
            Element tmpElem = (Element) node;
            tmpName = tmpElem.getTagName();
            if ("ColumnNames".equals(tmpName)) {
                if ((tmpVal = BaseUtils.getElementValue(tmpElem)) != null) {
                    columnNameList.clear();
                    // This separator is the one writeXML uses to join the names.
                    String[] columnNameArray = Utils.splitString(tmpVal, ",,.,,");
                    for (int c = 0; c < columnNameArray.length; c++) {
                        columnNameList.add(columnNameArray[c]);
                    }
                }
                continue;
            } else if ("ColumnTypes".equals(tmpName)) {
                if ((tmpVal = BaseUtils.getElementValue(tmpElem)) != null) {
                    String[] columnClassArray = Utils.splitString(tmpVal, ",");
                    for (int c = 0; c < columnClassArray.length; c++) {
                        try {
                            // A class name that cannot be loaded becomes String, so the class list
                            // stays as long as the name list.
                            columnClassList.add(FRCoreContext.classForName(columnClassArray[c]));
                        } catch (Exception exp) {
                            columnClassList.add(String.class);
                        }
                    }
                }
                continue;
            } else if ("RowData".equals(tmpName)) {
                // The bytes become text with the platform default charset, the same charset
                // writeXML uses with getBytes().
                rowDataString = new String(ObjectXML.readByteArray(tmpElem));
            }

        }
        // Without column types or a RowData element, the existing rows are kept untouched.
        if (columnClassList.size() <= 0 || rowDataString == null) {
            return;
        }
        //Row Data.

        rowData.clear();
        // Each line is one row and each tab one cell. The &t; and &n; escapes turn back into tab
        // and newline, and every cell stays a string until getValueAt converts it.
        String[] allTextArray = Utils.splitString(rowDataString, '\n');
        for (int r = 0; r < allTextArray.length; r++) {
            String[] lineTextArray = Utils.splitString(allTextArray[r], '\t');
            List rowDataList = new ArrayList();
            rowData.add(rowDataList);
            for (int c = 0; c < lineTextArray.length; c++) {
                rowDataList.add(Utils.replaceAllString(lineTextArray[c], new String[]{"&t;", "&n;"}, new String[]{"\t", "\n"}));
            }
        }
    }

    public void writeXML(PrintWriter writer) {
        // The base class writes first, in the order readXML reads.
        super.writeXML(writer);

        writer.print("<ColumnNames><![CDATA[");
        StringBuffer columnNameBuf = new StringBuffer();
        for (int i = 0; i < columnNameList.size(); i++) {
            if (i != 0) {
                columnNameBuf.append(",,.,,");
            }
            columnNameBuf.append(columnNameList.get(i));
        }
        writer.print(columnNameBuf);
        writer.println("]]></ColumnNames>");

        writer.print("<ColumnTypes><![CDATA[");
        StringBuffer columnTypeBuf = new StringBuffer();
        for (int i = 0; i < columnClassList.size(); i++) {
            if (i != 0) {
                columnTypeBuf.append(",");
            }
            columnTypeBuf.append(((Class) columnClassList.get(i)).getName());
        }
        writer.print(columnTypeBuf);
        writer.println("]]></ColumnTypes>");

        // An empty table writes no RowData element, which readXML treats as no rows to load.
        if (rowData.size() <= 0) {
            return;
        }
        StringBuffer rowDataBuf = new StringBuffer();
        for (int i = 0; i < rowData.size(); i++) {
            if (i != 0) {
                rowDataBuf.append('\n');
            }
            List rowDataList = (List) rowData.get(i);
            for (int j = 0; j < rowDataList.size(); j++) {
                if (j != 0) {
                    rowDataBuf.append('\t');
                }
                Object object = rowDataList.get(j);
                // A null cell is written as empty text and reads back as ""; in an Integer column
                // that text fails to parse and reads as 0.
                if (object == null) {
                    rowDataBuf.append("");
                    continue;
                }
                Class columnClass = (Class) columnClassList.get(j);
                // Numbers and booleans are written with toString(), which getValueOfClass parses
                // back.
                if (columnClass == Integer.class ||
                        columnClass == Double.class ||
                        columnClass == Float.class ||
                        columnClass == Boolean.class) {
                    rowDataBuf.append(object.toString());
                } else if (columnClass == Date.class) {
                    //时间专门处理。
                    FRContext frContext = FRContext.getFRContext();
                    DefaultValues defaultValues = frContext.getDefaultValues();
                    // Dates are formatted with the context's date-time format so the parse in
                    // getValueOfClass can read them back.
                    rowDataBuf.append(defaultValues.getDataTimeFormat().format(object));
                } else if (columnClass != Image.class) {
                    String objectText = object + "";
                    // Tab and newline inside text are escaped with the same pairs readXML
                    // reverses, so they cannot split a row or cell.
                    objectText = BaseCoreUtils.encodeString(objectText, new String[][]{{"&t;", "&n;"},
                            {"\t", "\n"}});
                    rowDataBuf.append(objectText);
                }
            }
        }
        writer.println("<RowData>");
        // The row text is turned into bytes with the platform default charset.
        ObjectXML.writeByteArray(writer, rowDataBuf.toString().getBytes());
        writer.println("</RowData>");
    }

    /**
     * Returns the field itself, so changes through it change this table.
     */
    public List getColumnNameList() {
        return columnNameList;
    }

    /**
     * Only the names are replaced; classes and rows are left as they are, so the new list has to
     * match the existing column count.
     */
    public void setColumnNameList(List columnNameList) {
        this.columnNameList = columnNameList;
    }

}
