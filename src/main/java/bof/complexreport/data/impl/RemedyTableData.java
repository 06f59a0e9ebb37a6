/*
 * Reads the entries of one AR System schema through the Remedy API and exposes them as a table
 * whose columns are the schema's fields. initColumnNames fetches the column names and field IDs
 * once and keeps them in two parallel lists, whose positions also fix the column order of cached
 * rows. Rows are loaded in batches when needed: hasRow and getValueAt call prepareRowValueList,
 * which resumes at the end of the row cache and issues one entry query per field, filling rows
 * column by column. The connection and schema name must be set, by a constructor or readXML,
 * before any data call. The static methods are standalone helpers that talk to a server directly.
 */
package bof.complexreport.data.impl;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.XMLable;
import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.data.AbstractTableData;
import bof.complexreport.data.core.RowValueCacheList;

import com.remedy.arsys.api.ARException;
import com.remedy.arsys.api.ARServerUser;
import com.remedy.arsys.api.AccessNameID;
import com.remedy.arsys.api.Entry;
import com.remedy.arsys.api.EntryCriteria;
import com.remedy.arsys.api.EntryFactory;
import com.remedy.arsys.api.EntryItem;
import com.remedy.arsys.api.EntryListCriteria;
import com.remedy.arsys.api.EntryListFieldInfo;
import com.remedy.arsys.api.Field;
import com.remedy.arsys.api.FieldCriteria;
import com.remedy.arsys.api.FieldFactory;
import com.remedy.arsys.api.FieldID;
import com.remedy.arsys.api.FieldKey;
import com.remedy.arsys.api.FieldListCriteria;
import com.remedy.arsys.api.NameID;
import com.remedy.arsys.api.Schema;
import com.remedy.arsys.api.SchemaCriteria;
import com.remedy.arsys.api.SchemaFactory;
import com.remedy.arsys.api.SchemaKey;
import com.remedy.arsys.api.SchemaListCriteria;
import com.remedy.arsys.api.SchemaType;
import com.remedy.arsys.api.Timestamp;
import com.remedy.arsys.api.Value;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 使用Remedy API读取Schema数据
 */
public class RemedyTableData extends AbstractTableData implements XMLable {
    //ARSystem数据库连接
    RemedyDatabase remedyDatabase;
    //Schema，在ARSystem中和Table是等价的
    String schema;
    //最大数据返回长度
    private int maxLimit = 200;
    //Schema字段名集合
    private transient String[] columnNameArray;
    //ID字段名集合
    private transient List fieldIDList;
    //行数据缓存
    private transient List rowValueList;
    //限制条件
    private transient EntryListCriteria elcri;
    //EntryCriteria
    private transient EntryCriteria ec;

    //构造
    public RemedyTableData() {
    }

    //构造
    public RemedyTableData(RemedyDatabase db, String schemaName) {
        // Only stores the settings; no server call happens until column or row data is first
        // requested.
        this.remedyDatabase = db;
        this.schema = schemaName;
    }

    //取数据库连接
    public RemedyDatabase getRemedyDatabase() {
        return remedyDatabase;
    }

    //设数据库连接
    public void setRemedyDatabase(RemedyDatabase remedyDatabase) {
        this.remedyDatabase = remedyDatabase;
    }

    //取Schema
    public String getSchema() {
        return schema;
    }

    //设Schema
    public void setSchema(String schema) {
        this.schema = schema;
    }

    //取Schema字段数
    public int getColumnCount() {
        // Any ARException from loading the field list is rethrown unchecked. The count covers
        // every field the schema returned, so it equals the length of each cached row.
        try {
            return initColumnNames().length;
        } catch (ARException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    public String getColumnName(int columnIndex) {
        try {
            // The index is not range-checked here, so an index outside 0 to count-1 throws from
            // the array access.
            return initColumnNames()[columnIndex];
        } catch (ARException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    //取总行数
    public int getRowCount() {
        //rowValueList.size()不是总行数，而是缓存中的记录数
        hasRow(Integer.MAX_VALUE);
        //rowValueList.size()就是总行数
        return rowValueList.size();
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        Object[] rowValueArray = null;
        // hasRow may fetch more entries first. A row beyond the available data, or a column index
        // past the row's length, gives null instead of an exception.
        if (hasRow(rowIndex))
            rowValueArray = (Object[]) rowValueList.get(rowIndex);
        if (rowValueArray == null) return null;
        return (columnIndex >= rowValueArray.length) ? null : rowValueArray[columnIndex];
    }

    //是否有rowIndex这一行
    public boolean hasRow(int rowIndex) {
        // Cached rows answer without a server call; otherwise one more batch is fetched, starting
        // at the current cache size, and the check is repeated. getRowCount passes
        // Integer.MAX_VALUE here, which makes the batch large enough to load every remaining
        // entry, so the cache size afterwards is the total row count.
        if (rowValueList != null && rowValueList.size() > rowIndex) return true;
        try {
            prepareRowValueList(rowIndex);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }
        return rowValueList.size() > rowIndex;
    }

    //从缓存末尾起继续读取数据，直到包含rowIndex行
    private void prepareRowValueList(int rowIndex) {
        // The first call creates the row cache and loads the field metadata, because the per-field
        // queries below loop over fieldIDList and size each row by columnNameArray.
        if (rowValueList == null) {
            //缓存大小
            rowValueList = new RowValueCacheList(2400 * 2);
            try {
                initColumnNames();
            } catch (ARException e) {
                throw new RuntimeException(e.getMessage(), e);
            }
        }
        // The criteria object is created once and reused; on later calls only the first-retrieve
        // offset and the limit change.
        if (elcri == null) {
            elcri = new EntryListCriteria();
            elcri.setSchemaID(new NameID(schema));
        }
        int size = rowValueList.size();
        // Resuming at the cache size means each batch appends right after the rows already held,
        // so earlier rows are never queried again.
        elcri.setFirstRetrieve(size);
        //max Limit
        elcri.setMaxLimit(Math.max(maxLimit, (int) Math.min(Integer.MAX_VALUE, (long) rowIndex - size + 1)));
        if (ec == null) {
            ec = new EntryCriteria();
        }
        // This batch's rows are collected here, and each column's values are matched to rows by
        // the entry's position in that field's query result.
        List tmpRowValueList = new ArrayList();
        //逐个字段查询，每次只取一列
        for (int fi = 0; fi < fieldIDList.size(); fi++) {
            // Each query requests exactly one field, so only the first item of each returned entry
            // is read below.
            EntryListFieldInfo[] fieldInfos = new EntryListFieldInfo[1];
            ec.setEntryListFieldInfo(fieldInfos);
            fieldInfos[0] = new EntryListFieldInfo((FieldID) fieldIDList.get(fi));
            Entry[] entrys = null;
            try {
                // A failed query aborts the fetch, so no partial rows are cached.
                entrys = EntryFactory.findObjects(remedyDatabase.getContext(), elcri, ec, false, null);
            } catch (Exception e) {
                // The error is logged and then rethrown unchecked, which ends the whole batch.
                FRCoreContext.log(e);
                throw new RuntimeException(e.getMessage(), e);
            }
            //第一列时创建行
            if (fi == 0) {
                // The first field's result decides how many rows this batch has. Later fields fill
                // at most that many rows, and if a later query returns fewer entries, the
                // remaining cells of that column stay null.
                for (int ei = 0; entrys != null && ei < entrys.length; ei++) {
                    // Each row has one slot per column, indexed the same way as columnNameArray
                    // and fieldIDList.
                    Object[] objs = new Object[columnNameArray.length];
                    tmpRowValueList.add(objs);
                }
            }
            //处理数据
            for (int ei = 0; entrys != null && ei < entrys.length && ei < tmpRowValueList.size(); ei++) {
                Object[] curRow = (Object[]) tmpRowValueList.get(ei);
                EntryItem[] entryItems = entrys[ei].getEntryItems();
                Object item = null;
                // An entry with no items leaves the cell null.
                if (entryItems != null && entryItems.length > 0) {
                    item = entryItems[0].getValue();
                }
                // Value wrappers are unwrapped. A result that is still not Serializable is stored
                // as its toString text, so every cached cell is null, a String or a Serializable
                // object.
                if (item instanceof Value) item = ((Value) item).getValue();
                //不可序列化的值以字符串保存
                if (item != null && !(item instanceof Serializable)) curRow[fi] = item.toString();
                else curRow[fi] = item;
            }
        }
        // The batch joins the cache in one step. If fewer entries came back than were requested,
        // hasRow's size check afterwards reports the missing rows as absent.
        rowValueList.addAll(tmpRowValueList);
    }

    //取字段名和字段ID
    private String[] initColumnNames() throws ARException {
        // The metadata is loaded once per instance and then reused. fieldIDList is rebuilt
        // together with columnNameArray, so the two keep the same length and order.
        if (columnNameArray != null) return columnNameArray;
        FieldListCriteria flcri = new FieldListCriteria(new NameID(schema), new Timestamp(0L), 1);
        // Finds the keys of the schema's fields, then fetches each field's full definition one
        // call at a time to read its name and ID; a null key array yields zero columns.
        FieldKey[] fk = FieldFactory.find(remedyDatabase.getContext(), flcri);
        fieldIDList = new ArrayList();
        if (fk == null) {
            columnNameArray = new String[0];
        } else {
            int count = fk.length;
            columnNameArray = new String[count];
            for (int fi = 0; fi < count; fi++) {
                FieldCriteria fcri = new FieldCriteria();
                fcri.setRetrieveAll(true);
                Field field = FieldFactory.findByKey(remedyDatabase.getContext(), fk[fi], fcri);
                columnNameArray[fi] = field.getName().getValue();
                fieldIDList.add(field.getFieldID());
            }
        }
        // Names are sanitised after loading; for example, a field named Request ID becomes
        // Request_ID.
        for (int i = 0; i < columnNameArray.length; i++) {
            columnNameArray[i] = replaceSign(columnNameArray[i]);
        }
        return columnNameArray;
    }

    //冒号、空白和点替换为下划线
    private String replaceSign(String text) {
        // Every colon, whitespace character and dot becomes an underscore, so "a.b:c d" gives
        // "a_b_c_d".
        return text.replaceAll("[:\\s\\.]", "_");
    }

    //初始化
    public void readXML(Element element) {
        // The parent's settings are read first. A Database child replaces the connection with a
        // new object filled by RemedyDatabase.readXML, and a Schema child sets the name when its
        // value is not null.
        super.readXML(element);
        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (!(node instanceof Element)) continue;
            Element tmpElem = (Element) node;
            String tmpName = tmpElem.getTagName();
            String tmpVal = null;
            if ("Database".equals(tmpName)) {
                remedyDatabase = new RemedyDatabase();
                remedyDatabase.readXML(tmpElem);
            } else if ("Schema".equals(tmpName)) {
                tmpVal = BaseUtils.getElementValue(tmpElem);
                if (tmpVal != null)
                    setSchema(tmpVal);
            }
        }
    }

    //写出Schema
    public void writeXML(PrintWriter writer) {
        // Mirrors readXML: the parent's content comes first, then the connection wrapped in a
        // Database element (only when one is set), then the schema name in CDATA.
        super.writeXML(writer);
        if (remedyDatabase != null) {
            writer.println("<Database>");
            remedyDatabase.writeXML(writer);
            writer.println("</Database>");
        }
        writer.println("<Schema><![CDATA[" + getSchema() + "]]></Schema>");
    }

    public static void main(String[] args) {
        // Times a full read of a sample schema and prints the elapsed milliseconds.
        long time = System.currentTimeMillis();
        tableDataTest();
        System.out.println(System.currentTimeMillis()-time);
    }

    public static void currentDirectory() {
        // Prints the number of entries in the working directory, then each name.
        File file = new File(".");
        String[] strs;
        strs = file.list();
        System.out.println(strs.length);
        for (int i = 0; i < strs.length; i++)
            System.out.println(strs[i]);
    }

    public static void tableDataTest() {
        //数据集操作
        RemedyTableData td = new RemedyTableData(new RemedyDatabase("localhost", "Demo", "", 0, null), "AR System Message Catalog");
        //取总行数
        int rowCount = td.getRowCount();
        // getRowCount has already loaded every row, so the loops below read only from the cache.
        int columnCount = td.getColumnCount();
        for (int c = 0; c < columnCount; c++)
            System.out.print("@" + td.getColumnName(c) + ((c == columnCount - 1) ? "\n" : "\t"));
        for (int r = 0; r < rowCount; r++) {
            for (int c = 0; c < columnCount; c++)
                System.out.print("*" + td.getValueAt(r, c) + ((c == columnCount - 1) ? "\n" : "\t"));
        }
    }

    //取所有Schema名
    public static String[] getSchemaNames(String server, String name, String password) throws ARException {
        try {
            // Builds a context without port or locale, lists every schema key, then fetches each
            // schema's definition to read its name; returns null when the key list is null. The
            // catch block only rethrows the same ARException.
            ARServerUser user = new ARServerUser();
            user.setUser(new AccessNameID(name));
            user.setPassword(new AccessNameID(password));
            user.setServer(server);
            SchemaListCriteria slc = new SchemaListCriteria(SchemaType.ALL, true, new Timestamp(0), null, null);
            SchemaKey[] sk = SchemaFactory.find(user, slc);
            if (sk == null) return null;
            String[] schemaNames = new String[sk.length];
            for (int si = 0; si < sk.length; si++) {
                SchemaCriteria cri = new SchemaCriteria();
                cri.setRetrieveAll(true);
                Schema s = SchemaFactory.findByKey(user, sk[si], cri);
                schemaNames[si] = s.getName().getValue();
            }
            return schemaNames;
        } catch (ARException e) {
            throw e;
        }
    }

    public static void singletonTest() {
        //数据集操作
        try {
            // Sends standard output to a file for the rest of the process; if the file cannot be
            // opened, the trace is printed and output stays on the console.
            System.setOut(new PrintStream(new FileOutputStream("d:/log.txt")));
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }
        ARServerUser user = new ARServerUser();
        String name = "Demo";
        user.setUser(new AccessNameID(name));
        String password = "";
        user.setPassword(new AccessNameID(password));
        String locale = "";
        user.setLocale(locale);
        String charset = "UTF-8";
        user.setCharset(charset);
        String timeZone = "";
        user.setTimeZone(timeZone);
        String server = "localhost";
        user.setServer(server);
        SchemaListCriteria slc = new SchemaListCriteria(SchemaType.ALL, true, new Timestamp(0), null, null);
        try {
            //取数据库所有表和视图名
            SchemaKey[] sk = SchemaFactory.find(user, slc);
            // For each schema this prints its index and name, then its field names, then the field
            // IDs found in up to 200 of its entries.
            if (sk != null) {
                for (int si = 0; si < sk.length; si++) {
                    SchemaCriteria cri = new SchemaCriteria();
                    cri.setRetrieveAll(true);
                    Schema s = SchemaFactory.findByKey(user, sk[si], cri);
                    String schemaName = s.getName().getValue();
                    System.out.println(si + ":" + schemaName);
                    FieldListCriteria flcri = new FieldListCriteria(new NameID(s.getName().getValue()), new Timestamp(0), 1);
                    FieldKey[] fk = FieldFactory.find(user, flcri);
                    // The first field prints only a tab; each later name is followed by a
                    // separator, or by a newline after the last one.
                    for (int fi = 0; fi < fk.length; fi++) {
                        FieldCriteria fcri = new FieldCriteria();
                        fcri.setRetrieveAll(true);
                        Field field = FieldFactory.findByKey(user, fk[fi], fcri);
                        System.out.print((fi != 0) ? (field.getName().getValue() + ((fi == fk.length - 1) ? "\n" : "****")) : "\t");
                    }
                    //Entry数据集
                    EntryListCriteria elcri = new EntryListCriteria();
                    elcri.setSchemaID(new NameID(schemaName));
                    elcri.setFirstRetrieve(0);
                    // Prints the criteria's default limit before it is set to 200.
                    System.out.println(elcri.getMaxLimit());
                    elcri.setMaxLimit(200);
                    Entry[] entrys = EntryFactory.findObjects(user, elcri, new EntryCriteria(), false, null);
                    System.out.println();
                    System.out.println("entrys.length is " + entrys.length);
                    for (int ei = 0; ei < entrys.length; ei++) {
                        EntryItem[] entryItems = entrys[ei].getEntryItems();
                        for (int eii = 0; eii < entryItems.length; eii++) {
                            System.out.println(entryItems[eii].getFieldID());
                        }
                    }
                }
            }
        } catch (ARException e) {
            e.printStackTrace();
        }
    }
}
