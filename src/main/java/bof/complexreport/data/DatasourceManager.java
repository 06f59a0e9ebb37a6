/*
 * Holds a report's data sources in three named collections (an ordered list of databases with
 * unique names, a name-to-TableData map and a name-to-Map map) plus a separate default database.
 * readXML clears the three collections and hands each child element to a reader, accepting both
 * current and legacy tag forms. It then replaces NameDatabase placeholders in DBTableData and
 * DBMap entries with the registered database of the same name. writeXML does the reverse: a
 * DB-backed entry whose database name is registered is written with a temporary NameDatabase
 * holding only that name, so each database's details are stored once and re-linked on load.
 */
package bof.complexreport.data;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.XMLFileManager;
import bof.complexreport.base.core.ComparatorUtils;
import bof.complexreport.base.core.NameObject;
import bof.complexreport.data.core.DataXMLUtils;
import bof.complexreport.data.impl.DBMap;
import bof.complexreport.data.impl.DBTableData;
import bof.complexreport.data.impl.Database;
import bof.complexreport.data.impl.JDBCDatabase;
import bof.complexreport.data.impl.NameDatabase;
import bof.complexreport.report.io.xml.ReportDeprecatedXMLUtils;
import bof.complexreport.report.io.xml.ReportXMLUtils;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The default database is held apart from the list and need not be one of its entries; writeXML
 * writes it in full inside its own element.
 */
public class DatasourceManager extends XMLFileManager {
    /**
     * Filled lazily by getDefaultDatabase when nothing has set it; readXML does not reset it, so
     * it changes on load only when a DefaultDatabase element holds a Database child.
     */
    private Database defaultDatabase;
    /**
     * Databases in insertion order with unique names (addDatabase enforces this), so index order
     * is also the search order used when resolving references by name.
     */
    private List databaseList = new ArrayList();
    /**
     * TableData by name in a HashMap, so the order of names, and of TableData entries in written
     * XML, is unspecified.
     */
    private Map nameTableDataMap = new HashMap();
    /**
     * Map objects by name, kept the same way as the TableData map and with the same unspecified
     * iteration order.
     */
    private Map nameMapMap = new HashMap();

    /**
     * When no default is set, the first database in the list becomes the default and is cached, so
     * later additions or removals don't change it. With an empty list the result is null and
     * nothing is cached.
     */
    public Database getDefaultDatabase() {
        if (defaultDatabase == null) {
            if (databaseList.size() > 0) {
                defaultDatabase = (Database) databaseList.get(0);
            }
        }
        return defaultDatabase;
    }

    public void setDefaultDatabase(Database tmpDatabase) {
        defaultDatabase = tmpDatabase;
    }

    public int getDatabaseCount() {
        return databaseList.size();
    }

    public Database getDatabase(int index) {
        return (Database) databaseList.get(index);
    }

    /**
     * Keeps the first database with a given name: a later one with an equal name is silently
     * ignored, not swapped in. Example: adding A named "sales" and then B named "sales" leaves
     * only A in the list.
     */
    public void addDatabase(Database database) {
        for (int i = 0; i < databaseList.size(); i++) {
            Database tempDatabase = (Database) databaseList.get(i);
            if (tempDatabase.getName().equals(database.getName())) {
                return;
            }
        }
        databaseList.add(database);
    }

    /**
     * Names are unique, so removing the first match removes the only one; the default database and
     * any TableData or Map still pointing at the removed object are left as they are.
     */
    public void removeDatabase(String databaseName) {
        for (int i = 0; i < databaseList.size(); i++) {
            Database tempDatabase = (Database) databaseList.get(i);
            if (tempDatabase.getName().equals(databaseName)) {
                databaseList.remove(i);
                return;
            }
        }
    }

    public void clearAllDatabase() {
        databaseList.clear();
    }

    public Iterator getTableDataNameIterator() {
        return nameTableDataMap.keySet().iterator();
    }

    public TableData getTableData(String name) {
        return (TableData) nameTableDataMap.get(name);
    }

    /**
     * Names are HashMap keys, so putting under an existing name replaces that entry.
     */
    public void putTableData(String name, TableData tableData) {
        if (tableData == null) {
            nameTableDataMap.remove(name);
        }
        nameTableDataMap.put(name, tableData);
    }

    public void removeTableData(String name) {
        nameTableDataMap.remove(name);
    }

    public void clearAllTableData() {
        nameTableDataMap.clear();
    }

    /**
     * Removes every entry whose value is an instance of classType, subclasses included; a null
     * class does nothing. Names are collected first and removed in a second loop, because removing
     * from a HashMap while iterating its key set would throw ConcurrentModificationException.
     */
    public void clearAllTableData(Class classType) {
        if (classType == null) {
            return;
        }
        List selectedTableDataNameList = new ArrayList();
        Iterator tableDataNameIterator = getTableDataNameIterator();
        while (tableDataNameIterator.hasNext()) {
            String name = (String) tableDataNameIterator.next();
            TableData tableData = getTableData(name);
            if (classType.isInstance(tableData)) {
                selectedTableDataNameList.add(name);
            }
        }
        for (int i = 0; i < selectedTableDataNameList.size(); i++) {
            removeTableData("" + selectedTableDataNameList.get(i));
        }
    }

    /**
     * Matches by database name rather than by object identity, so a DBTableData still holding a
     * NameDatabase placeholder with that name is counted as well. The array order follows map
     * iteration.
     */
    public String[] getDBTableDataNames(Database database) {
        List nameList = new ArrayList();
        Iterator nameIterator = getTableDataNameIterator();
        while (nameIterator.hasNext()) {
            String name = (String) nameIterator.next();
            TableData tableData = getTableData(name);
            if (tableData instanceof DBTableData) {
                DBTableData dbTableData = (DBTableData) tableData;
                if (ComparatorUtils.equals(dbTableData.getDatabase().getName(), database.getName())) {
                    nameList.add(name);
                }
            }
        }
        String[] dbTableDataNames = new String[nameList.size()];
        nameList.toArray(dbTableDataNames);
        return dbTableDataNames;
    }

    /**
     * Unlike getMaps, a null class gives null rather than an empty array. isInstance is false for
     * null, so names stored with a null value never match.
     */
    public String[] getTableDataNames(Class classType) {
        if (classType == null) {
            return null;
        }
        List tableDataNameList = new ArrayList();
        Iterator tableDataNameIterator = getTableDataNameIterator();
        while (tableDataNameIterator.hasNext()) {
            String name = (String) tableDataNameIterator.next();
            TableData tableData = getTableData(name);
            if (classType.isInstance(tableData)) {
                tableDataNameList.add(name);
            }
        }
        String[] tableDataNames = new String[tableDataNameList.size()];
        tableDataNameList.toArray(tableDataNames);
        return tableDataNames;
    }

    public Iterator getMapNameIterator() {
        return nameMapMap.keySet().iterator();
    }

    public Map getMap(String name) {
        return (Map) nameMapMap.get(name);
    }

    public void putMap(String name, Map map) {
        if (map == null) {
            nameMapMap.remove(name);
        }
        nameMapMap.put(name, map);
    }

    public void removeMap(String name) {
        nameMapMap.remove(name);
    }

    public void clearAllMap() {
        nameMapMap.clear();
    }

    /**
     * Returns the Map values themselves, not their names; a null class gives an empty array.
     */
    public Map[] getMaps(Class classType) {
        if (classType == null) {
            return new HashMap[0];
        }
        List selectedMapList = new ArrayList();
        Iterator mapNameIterator = getMapNameIterator();
        while (mapNameIterator.hasNext()) {
            String name = (String) mapNameIterator.next();
            Map map = getMap(name);
            if (classType.isInstance(map)) {
                selectedMapList.add(map);
            }
        }
        Map[] namedMapArray = new Map[selectedMapList.size()];
        selectedMapList.toArray(namedMapArray);
        return namedMapArray;
    }

    /**
     * Same two-pass removal as clearAllTableData(Class), so the key set is not changed while it is
     * being iterated.
     */
    public void clearAllMap(Class classType) {
        if (classType == null) {
            return;
        }
        List selectedMapNameList = new ArrayList();
        Iterator mapNameIterator = getMapNameIterator();
        while (mapNameIterator.hasNext()) {
            String name = (String) mapNameIterator.next();
            Map map = getMap(name);
            if (classType.isInstance(map)) {
                selectedMapNameList.add(name);
            }
        }
        for (int i = 0; i < selectedMapNameList.size(); i++) {
            removeMap("" + selectedMapNameList.get(i));
        }
    }

    @Override
    public void readXML(Element element) {
        // Clearing first makes each read a full replacement of databases, table data and maps;
        // entries from an earlier read do not survive.
        clearAllDatabase();
        clearAllTableData();
        clearAllMap();
        NodeList nodeList = element.getChildNodes();
        // Only element children are handled; text and comment nodes are skipped and unknown tag
        // names are ignored.
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                Element tmpElem = (Element) node;
                String name = tmpElem.getTagName();
                if ("DefaultDatabase".equals(name)) {//默认的Database
                    readDefaultDatabase(tmpElem);
                } else if ("Databases".equals(name)) {//Database映射
                    readDatabases(tmpElem);
                } else if ("TableDataMap".equals(name)) {//TableData对象映射
                    readTableDataMap(tmpElem);
                } else if ("MapMap".equals(name)) {//Map对象映射
                    readMapMap(tmpElem);
                } else if ("DatabaseMap".equals(name) || "JDBCDatabaseMap".equals(name)) {//Database映射
                    readDatabaseMap(tmpElem);
                } else if (name.equals("NamedJDBCDatabase") || name.equals("JDBCNamedDatabase")) {//Database
                    readNamedJDBCDatabase(tmpElem);
                } else if (name.equals("NamedDatasource")) {//TableData
                    // Legacy entry read by ReportDeprecatedXMLUtils and stored straight into the
                    // map; a null result is dropped.
                    NameObject nameObject = ReportDeprecatedXMLUtils.readNamedDatasource_2006_02(tmpElem);
                    if (nameObject != null) {
                        nameTableDataMap.put(nameObject.getName(), nameObject.getObject());
                    }
                } else if (name.equals("NameDataSource")) {//Database
                    readOldNamedJDBCDatabase(tmpElem);
                } else if (name.equals("NameDataQuery")) {//TableData
                    readOldNamedDatasource(tmpElem);
                }
            }
        }
        // Resolution runs only after every child has been read, so a NameDatabase reference is
        // resolved whether Databases appears before or after TableDataMap. Each DBTableData
        // holding a NameDatabase gets the first registered database with that name; with no match
        // the placeholder stays in place.
        Iterator tableDataNameIterator = getTableDataNameIterator();
        while (tableDataNameIterator.hasNext()) {
            String tableName = (String) tableDataNameIterator.next();
            TableData tableData = getTableData(tableName);
            if (tableData == null || !(tableData instanceof DBTableData)) {
                continue;
            }
            DBTableData dbTableData = (DBTableData) tableData;
            Database oldDatabase = dbTableData.getDatabase();
            if (!(oldDatabase instanceof NameDatabase)) {
                continue;
            }
            NameDatabase nameDatabase = (NameDatabase) oldDatabase;
            String databaseName = nameDatabase.getName();
            int databaseCount = getDatabaseCount();
            for (int i = 0; i < databaseCount; i++) {
                Database tmpDatabase = getDatabase(i);
                if (ComparatorUtils.equals(databaseName, tmpDatabase.getName())) {
                    dbTableData.setDatabase(tmpDatabase);
                    break;
                }
            }
        }
        // The same name-based resolution for DBMap entries, replacing a NameDatabase placeholder
        // with the registered database of equal name.
        Iterator mapNameIterator = getMapNameIterator();
        while (mapNameIterator.hasNext()) {
            String mapName = (String) mapNameIterator.next();
            Map map = getMap(mapName);
            if (map == null || !(map instanceof DBMap)) {
                continue;
            }
            DBMap dbMap = (DBMap) map;
            Database oldDatabase = dbMap.getDatabase();
            if (!(oldDatabase instanceof NameDatabase)) {
                continue;
            }

            NameDatabase nameDatabase = (NameDatabase) oldDatabase;
            String databaseName = nameDatabase.getName();
            int databaseCount = getDatabaseCount();
            for (int i = 0; i < databaseCount; i++) {
                Database tmpDatabase = getDatabase(i);
                if (ComparatorUtils.equals(databaseName, tmpDatabase.getName())) {
                    dbMap.setDatabase(tmpDatabase);
                    break;
                }
            }
        }
    }

    /**
     * Every Database child is read and set in turn, so with several the last one wins; with none
     * the previous default stays.
     */
    private void readDefaultDatabase(Element element) {
        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                Element tmpElem = (Element) node;
                String tagName = tmpElem.getTagName();
                if ("Database".equals(tagName)) {//默认的Database
                    setDefaultDatabase(DataXMLUtils.readXMLDatabase(tmpElem));
                }
            }
        }
    }

    /**
     * Each database keeps the name read from its own XML; one whose name is already registered is
     * dropped by addDatabase.
     */
    private void readDatabases(Element element) {
        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                Element tmpElem = (Element) node;
                String tagName = tmpElem.getTagName();
                if ("Database".equals(tagName)) {//Database映射
                    Database database = DataXMLUtils.readXMLDatabase(tmpElem);
                    addDatabase(database);
                }
            }
        }
    }

    /**
     * The name attribute overrides whatever name readXMLDatabase produced. Entries without that
     * attribute are skipped entirely and are not read at all.
     */
    private void readDatabaseMap(Element element) {
        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                Element tmpElem = (Element) node;
                String tagName = tmpElem.getTagName();
                if ("Database".equals(tagName) || "JDBCDatabase".equals(tagName)) {//Database映射
                    String name = null;
                    String tmpVal;
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "name")) != null) {
                        name = tmpVal;
                    }
                    if (name != null) {
                        Database database = DataXMLUtils.readXMLDatabase(tmpElem);
                        database.setName(name);
                        addDatabase(database);
                    }
                }
            }
        }
    }

    /**
     * Entries need a name attribute and a non-null result from DataXMLUtils.readXMLTableData;
     * otherwise they are skipped.
     */
    private void readTableDataMap(Element element) {
        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                Element tmpElem = (Element) node;
                String tagName = tmpElem.getTagName();
                if (tagName.equals("TableData")) {//TableData对象映射
                    String name = null;
                    String tmpVal;
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "name")) != null) {
                        name = tmpVal;
                    }
                    if (name != null) {
                        TableData tableData = DataXMLUtils.readXMLTableData(tmpElem);
                        if (tableData != null) {
                            putTableData(name, tableData);
                            if (tableData instanceof DBTableData) {
                                DBTableData dbTableData = (DBTableData) tableData;
                                // Links a table whose database equals a registered one apart from
                                // its name. Each candidate's name is blanked, compared with
                                // ComparatorUtils.equals, and restored in both branches, so the
                                // list's names are unchanged afterwards; the first match is then
                                // shared by reference. Only databases added before this point are
                                // candidates, so this link depends on Databases appearing earlier
                                // in the element.
                                int databaseCount = getDatabaseCount();
                                for (int d = 0; d < databaseCount; d++) {
                                    Database tmpDatabase = getDatabase(d);
                                    String oldDatabaseName = tmpDatabase.getName();
                                    tmpDatabase.setName("");
                                    if (ComparatorUtils.equals(tmpDatabase, dbTableData.getDatabase())) {
                                        tmpDatabase.setName(oldDatabaseName);
                                        dbTableData.setDatabase(tmpDatabase);
                                        break;
                                    } else {
                                        tmpDatabase.setName(oldDatabaseName);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Works like readTableDataMap but for Map entries, using DataXMLUtils.readXMLMap and linking
     * DBMap databases the same way.
     */
    private void readMapMap(Element element) {
        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                Element tmpElem = (Element) node;
                String tagName = tmpElem.getTagName();
                if ("Map".equals(tagName)) {//Map对象映射
                    String name = null;
                    String tmpVal;
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "name")) != null) {
                        name = tmpVal;
                    }
                    if (name != null) {
                        Map map = DataXMLUtils.readXMLMap(tmpElem);
                        if (map != null) {
                            putMap(name, map);
                            if (map instanceof DBMap) {
                                DBMap dbMap = (DBMap) map;
                                // Same blank-name comparison as for table data, with the name
                                // restored either way; only databases already added are
                                // candidates.
                                int databaseCount = getDatabaseCount();
                                for (int d = 0; d < databaseCount; d++) {
                                    Database tmpDatabase = getDatabase(d);
                                    String oldDatabaseName = tmpDatabase.getName();
                                    tmpDatabase.setName("");
                                    if (ComparatorUtils.equals(tmpDatabase, dbMap.getDatabase())) {
                                        tmpDatabase.setName(oldDatabaseName);
                                        dbMap.setDatabase(tmpDatabase);
                                        break;
                                    } else {
                                        tmpDatabase.setName(oldDatabaseName);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The DefaultDatabase element is always written, empty when the field is null. The field is
     * read directly, so the lazy choice made by getDefaultDatabase is not applied here.
     */
    @Override
    public void writeXML(PrintWriter writer) {
        writer.println("<DatasourceManager>");
        writer.println("<DefaultDatabase>");
        if (defaultDatabase != null) {
            // The class attribute records the concrete Database class name next to its own written
            // content.
            writer.println("<Database class=\"" + defaultDatabase.getClass().getName() + "\">");
            defaultDatabase.writeXML(writer);
            writer.println("</Database>");
        }
        writer.println("</DefaultDatabase>");
        writer.println("<Databases>");
        int databaseCount = getDatabaseCount();
        for (int i = 0; i < databaseCount; i++) {
            Database tmpDatabase = getDatabase(i);
            writer.println("<Database class=\"" + tmpDatabase.getClass().getName() + "\">");
            tmpDatabase.writeXML(writer);
            writer.println("</Database>");
        }
        writer.println("</Databases>");
        writer.println("<TableDataMap>");
        Iterator tableDataNameIterator = getTableDataNameIterator();
        while (tableDataNameIterator.hasNext()) {
            String name = (String) tableDataNameIterator.next();
            TableData tableData = getTableData(name);
            if (tableData != null) {
                if (tableData instanceof DBTableData) {
                    DBTableData dbTableData = (DBTableData) tableData;
                    Database oldDatabase = dbTableData.getDatabase();
                    // If the table's database name matches a registered one, the table is written
                    // with a NameDatabase carrying only that name and the real database is put
                    // back afterwards; readXML later swaps the name back for the registered
                    // object. Example: a table using database "sales" is written with
                    // NameDatabase("sales") instead of its full settings. An unmatched database is
                    // written inline with the table.
                    String oldDatabaseName = null;
                    databaseCount = getDatabaseCount();
                    for (int i = 0; i < databaseCount; i++) {
                        Database tmpDatabase = getDatabase(i);
                        if (ComparatorUtils.equals(oldDatabase.getName(), tmpDatabase.getName())) {
                            oldDatabaseName = tmpDatabase.getName();
                            break;
                        }
                    }
                    if (oldDatabaseName != null) {
                        dbTableData.setDatabase(new NameDatabase(oldDatabaseName));
                        DataXMLUtils.writeXMLTableData(writer, tableData, name);
                        dbTableData.setDatabase(oldDatabase);
                    } else {
                        DataXMLUtils.writeXMLTableData(writer, tableData, name);
                    }
                } else {
                    DataXMLUtils.writeXMLTableData(writer, tableData, name);
                }
            }
        }
        writer.println("</TableDataMap>");
        writer.println("<MapMap>");
        Iterator mapNameIterator = getMapNameIterator();
        while (mapNameIterator.hasNext()) {
            String name = (String) mapNameIterator.next();
            Map map = getMap(name);
            if (map != null) {
                if (map instanceof DBMap) {
                    Database oldDatabase = ((DBMap) map).getDatabase();
                    // Maps get the same temporary NameDatabase swap: a registered name is written
                    // as a reference, and the original database is restored once the map is
                    // written.
                    String oldDatabaseName = null;
                    databaseCount = getDatabaseCount();
                    for (int i = 0; i < databaseCount; i++) {
                        Database tmpDatabase = getDatabase(i);
                        if (ComparatorUtils.equals(oldDatabase.getName(), tmpDatabase.getName())) {
                            oldDatabaseName = tmpDatabase.getName();
                            break;
                        }
                    }
                    if (oldDatabaseName != null) {
                        ((DBMap) map).setDatabase(new NameDatabase(oldDatabaseName));
                        DataXMLUtils.writeXMLMap(writer, map, name);
                        ((DBMap) map).setDatabase(oldDatabase);
                    } else {
                        DataXMLUtils.writeXMLMap(writer, map, name);
                    }
                } else {
                    DataXMLUtils.writeXMLMap(writer, map, name);
                }
            }
        }
        writer.println("</MapMap>");
        writer.println("</DatasourceManager>");
    }

    /**
     * Builds a JDBCDatabase from attributes on the element itself; absent attributes are not set.
     * Without a name attribute the name is empty, and addDatabase drops it if an empty-named
     * database already exists.
     */
    private void readNamedJDBCDatabase(Element element) {
        String name = "";
        JDBCDatabase jdbcDatabase = new JDBCDatabase();
        String tmpVal;
        if ((tmpVal = BaseUtils.getAttrValue(element, "name")) != null) {
            name = tmpVal;
        }
        if ((tmpVal = BaseUtils.getAttrValue(element, "driver")) != null) {
            jdbcDatabase.setDriver(tmpVal);
        }
        if ((tmpVal = BaseUtils.getAttrValue(element, "url")) != null) {
            jdbcDatabase.setURL(tmpVal);
        }
        if ((tmpVal = BaseUtils.getAttrValue(element, "user")) != null) {
            jdbcDatabase.setUser(tmpVal);
        }
        if ((tmpVal = BaseUtils.getAttrValue(element, "password")) != null) {
            // The stored password is converted by ReportXMLUtils.unPasswordString before it is
            // set.
            jdbcDatabase.setPassword(ReportXMLUtils.unPasswordString(tmpVal));
        }
        if ((tmpVal = BaseUtils.getAttrValue(element, "originalCharsetNamee")) != null) {
            jdbcDatabase.setOriginalCharsetName(tmpVal);
        }
        if ((tmpVal = BaseUtils.getAttrValue(element, "newCharsetName")) != null) {
            jdbcDatabase.setNewCharsetName(tmpVal);
        }
        jdbcDatabase.setName(name);
        addDatabase(jdbcDatabase);
    }

    /**
     * 读旧的JDBC数据库
     *
     * @param element Element
     */
    private void readOldNamedJDBCDatabase(Element element) {
        // The outer name attribute is only a fallback: a name attribute on a JDBCDataSource child
        // replaces it. With several such children, later values overwrite earlier ones.
        String name = "";
        JDBCDatabase jdbcDatabase = new JDBCDatabase();
        String tmpVal;
        if ((tmpVal = BaseUtils.getAttrValue(element, "name")) != null) {
            name = tmpVal;
        }
        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                Element tmpElem = (Element) node;
                String tagName = tmpElem.getTagName();
                if (tagName.equals("JDBCDataSource")) {
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "name")) != null) {
                        name = tmpVal;
                    }
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "driver")) != null) {
                        jdbcDatabase.setDriver(tmpVal);
                    }
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "url")) != null) {
                        jdbcDatabase.setURL(tmpVal);
                    }
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "user")) != null) {
                        jdbcDatabase.setUser(tmpVal);
                    }
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "password")) != null) {
                        jdbcDatabase.setPassword(ReportXMLUtils.unPasswordString(tmpVal));
                    }
                }
            }
        }
        jdbcDatabase.setName(name);
        addDatabase(jdbcDatabase);
    }

    /**
     * 读老数据源
     *
     * @param element Element
     */
    private void readOldNamedDatasource(Element element) {
        // Builds a DBTableData with no database set, taking its type and query from a
        // JDBCDataQuery child. The result is stored even when no query was found, and under an
        // empty name when the name attribute is missing.
        String name = "";
        DBTableData dbTableData = new DBTableData();
        String tmpVal;
        if ((tmpVal = BaseUtils.getAttrValue(element, "name")) != null) {
            name = tmpVal;
        }
        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                Element tmpElem = (Element) node;
                String tagName = tmpElem.getTagName();
                if (tagName.equals("JDBCDataQuery")) {
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "type")) != null) {
                        // Integer.parseInt throws NumberFormatException on a non-numeric type,
                        // which ends the whole readXML call.
                        dbTableData.setType(Integer.parseInt(tmpVal));
                    }
                    NodeList nodeList2 = tmpElem.getChildNodes();
                    for (int i2 = 0; i2 < nodeList2.getLength(); i2++) {
                        Node node2 = nodeList2.item(i2);
                        if (node2 instanceof Element) {
                            Element tmpElem2 = (Element) node2;
                            String tagName2 = tmpElem2.getNodeName();
                            // Either tag name is accepted; with several matching children holding
                            // a value, the last one sets the query.
                            if (tagName2.equals("Query") || tagName2.equals("SQL")) {
                                if ((tmpVal = BaseUtils.getElementValue(tmpElem2)) != null) {
                                    dbTableData.setQuery(tmpVal);
                                }
                            }
                        }
                    }
                }
            }
        }
        putTableData(name, dbTableData);
    }
}
