/*
 * Static helpers that turn XML elements into data-layer objects and back: table data, database
 * connections, maps, comparators, group calculators and data functions. Each element reader takes
 * the element's class attribute and builds a built-in type directly when the name ends with a
 * known simple class name. Otherwise it loads the class reflectively and calls its no-argument
 * constructor. The new object then reads its own settings from the same element if it supports
 * that. Each writer emits an element whose class attribute holds the runtime class name, so the
 * matching reader can rebuild it. Reader failures are logged, not thrown.
 */
package bof.complexreport.data.core;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.ClassComparator;
import bof.complexreport.base.XMLable;
import bof.complexreport.base.core.BaseXMLUtils;
import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.base.core.util.ListMap;
import bof.complexreport.data.TableData;
import bof.complexreport.data.impl.CustomMap;
import bof.complexreport.data.impl.DBMap;
import bof.complexreport.data.impl.DBTableData;
import bof.complexreport.data.impl.Database;
import bof.complexreport.data.impl.EmbeddedTableData;
import bof.complexreport.data.impl.HibernateTableData;
import bof.complexreport.data.impl.JDBCDatabase;
import bof.complexreport.data.impl.JNDIDatabase;
import bof.complexreport.data.impl.LogTableData;
import bof.complexreport.data.impl.NameDatabase;
import bof.complexreport.data.impl.TableDataMap;
import bof.complexreport.data.util.function.DataFunction;
import bof.complexreport.data.util.function.NoneFunction;
import bof.complexreport.report.painter.core.DefaultGroupCalculator;
import bof.complexreport.report.painter.core.GroupCalculator;
import bof.complexreport.util.Utils;

import java.io.PrintWriter;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * data类型的XML读取
 * 
 * 
 */
public class DataXMLUtils {

    /**
     * 从XML文件中读入数据计算函数.
     * 
     * 
     * @param type
     *            存放的类型,是类名
     * @return 返回相应的数据计算函数
     */
    public static DataFunction readXMLDataFunction(String type) {
        try {
            // The two rewrites run in sequence, so both older package names end up in the util
            // package. bof.complexreport.data.function.X first becomes
            // bof.complexreport.data.impl.function.X and then
            // bof.complexreport.data.util.function.X. A name already in the util package passes
            // through unchanged.
            type = Utils.replaceAllString(type, "bof.complexreport.data.function",
                    "bof.complexreport.data.impl.function");
            type = Utils.replaceAllString(type, "bof.complexreport.data.impl.function",
                    "bof.complexreport.data.util.function");
            // Any failure lands in the catch: a missing class, no usable no-argument constructor,
            // or a class that is not a DataFunction.
            return (DataFunction) FRCoreContext.classForName(type).newInstance();
        } catch (Exception exp) {
            FRCoreContext.log(exp);
        }

        // Reached only after a logged failure, so callers always get a usable function and never
        // null.
        return new NoneFunction();
    }

    /**
     * 从XML文件中读入数据库连接.
     * 
     * 
     * @param element
     *            xml元素
     * @return 返回相应的数据库,如果读入失败,返回null.
     */
    public static Database readXMLDatabase(Element element) {
        Database database = null;
        String clazz = null;

        // Without a class attribute nothing is built and null is returned.
        if ((clazz = BaseUtils.getAttrValue(element, "class")) != null) {
            // Suffixes include the leading dot, so a bare simple name such as JDBCDatabase misses
            // these branches and goes to the reflective load.
            if (clazz.endsWith(".JDBCDatabase")) {
                database = new JDBCDatabase();
            } else if (clazz.endsWith(".JNDIDatabase")) {
                database = new JNDIDatabase();
            } else if (clazz.endsWith(".DefaultDatabase")) {
                // DefaultDatabase keeps no settings of its own; its readXML ignores the element.
                database = new DefaultDatabase();
            } else if (clazz.endsWith(".NameDatabase")) {
                database = new NameDatabase();
            } else {
                // If the reflective load fails, database stays null, readXML is skipped and the
                // method returns null.
                try {
                    database = (Database) FRCoreContext.classForName(clazz).newInstance();
                } catch (Exception exp) {
                    FRCoreContext.log(exp);
                }
            }

            if (database != null) {
                // The same element that carried the class attribute also holds the connection's
                // settings.
                database.readXML(element);
            }
        }

        return database;
    }

    /**
     * 从XML文件中读入表数据.
     * 
     * 
     * @param element
     *            xml元素
     * @return 返回相应的表数据,如果读入失败,返回null.
     */
    public static TableData readXMLTableData(Element element) {
        TableData tableData = null;
        String clazz = null;

        if ((clazz = BaseUtils.getAttrValue(element, "class")) != null) {
            // Both the dotted suffix and the bare name JDBCTableData map to DBTableData. The
            // BlankXMLTableData branch below likewise accepts the bare name and builds a
            // BlankTableData.
            if (clazz.endsWith(".DBTableData") || clazz.endsWith(".JDBCTableData")
                    || clazz.equals("JDBCTableData")) {
                tableData = new DBTableData();
            } else if (clazz.endsWith(".HibernateTableData")) {
                tableData = new HibernateTableData();
            } else if (clazz.endsWith(".LogTableData")) {
                tableData = new LogTableData();
            } else if (clazz.endsWith(".EmbeddedTableData")) {
                tableData = new EmbeddedTableData();
            } else if (clazz.endsWith(".BlankXMLTableData") || clazz.equals("BlankXMLTableData")) {
                tableData = new BlankTableData();
            } else {
                try {
                    tableData = (TableData) FRCoreContext.classForName(clazz).newInstance();
                } catch (Exception exp) {
                    FRCoreContext.log(exp);
                }
            }

            // Table data that is not XMLable is returned as freshly constructed, with nothing read
            // from the element. instanceof is false for null, so a failed load passes straight
            // through to return null.
            if (tableData instanceof XMLable) {
                ((XMLable) tableData).readXML(element);
            }
        }

        return tableData;
    }

    /**
     * 将表数据写入XML文件.
     * 
     * 
     * @param writer
     *            xml写入器
     * @param tableData
     *            表数据
     */
    public static void writeXMLTableData(PrintWriter writer, TableData tableData) {
        writeXMLTableData(writer, tableData, null);
    }

    /**
     * 将表数据写入XML文件.
     * 
     * 
     * @param writer
     *            xml写入器
     * @param tableData
     *            表数据
     * @param name
     *            表数据名
     */
    public static void writeXMLTableData(PrintWriter writer, TableData tableData, String name) {
        // A null table data writes nothing at all, not even an empty element.
        if (tableData == null) {
            return;
        } else {
            writer.print("<TableData");
            if (name != null) {
                writer.print(" name=\"" + BaseXMLUtils.xmlAttrEncode(name) + "\"");
            }
            writer.print(" class=\"");
            // readXMLTableData later matches this runtime class name by suffix or loads it
            // reflectively.
            writer.print(tableData.getClass().getName());
            writer.println("\">");
            if (tableData instanceof XMLable) {
                ((XMLable) tableData).writeXML(writer);
            }
            writer.println("</TableData>");
        }
    }

    /**
     * 从XML文件中读入Map.
     * 
     * 
     * @param element
     *            xml元素
     * @return 返回相应的Map
     */
    public static Map readXMLMap(Element element) {
        Map map = null;
        String clazz = null;

        if ((clazz = BaseUtils.getAttrValue(element, "class")) != null) {
            // DBMap and JDBCMap both produce a DBMap; any class not listed is built reflectively
            // and must implement Map.
            if (clazz.endsWith(".DBMap") || clazz.endsWith(".JDBCMap")) {
                map = new DBMap();
            } else if (clazz.endsWith(".SimpleDBMap")) {
                map = new SimpleDBMap();
            } else if (clazz.endsWith(".ListMap")) {
                map = new ListMap();
            } else if (clazz.endsWith(".CustomMap")) {
                map = new CustomMap();
            } else if (clazz.endsWith(".TableDataMap")) {
                map = new TableDataMap();
            } else {
                try {
                    map = (Map) FRCoreContext.classForName(clazz).newInstance();
                } catch (Exception exp) {
                    FRCoreContext.log(exp);
                }
            }
            // XMLable maps read themselves. Any other map is filled from its Value children as
            // name-to-text pairs, so every value comes back as a String whatever type was written.
            if (map != null && map instanceof XMLable) {
                ((XMLable) map).readXML(element);
            } else if (map != null) {
                String name = null;
                String value = null;

                // The child list is taken before element is reassigned inside the loop, so the
                // loop keeps walking the original element's children.
                NodeList childList = element.getChildNodes();
                String nodeName;
                Node node;
                for (int i = 0; i < childList.getLength(); i++) {
                    node = childList.item(i);
                    if (!(node instanceof Element)) {
                        continue;
                    }

                    element = (Element) node;
                    nodeName = element.getTagName();

                    if ("Value".equals(nodeName)) {
                        name = null;
                        // The clazz variable is reused here to hold the name attribute; a Value
                        // without a name is skipped.
                        if ((clazz = BaseUtils.getAttrValue(element, "name")) != null) {
                            name = clazz;
                        }
                        if (name == null) {
                            continue;
                        }

                        // A Value whose text is null is skipped. A repeated name replaces the
                        // earlier entry, as Map.put does.
                        if ((value = BaseUtils.getElementValue(element)) != null) {
                            map.put(name, value);
                        }
                    }
                }
            }
        }

        return map;
    }

    /**
     * 将Map写入XML文件.
     * 
     * 
     * @param writer
     *            xml写入器
     * @param map
     *            Map
     */
    public static void writeXMLMap(PrintWriter writer, Map map) {
        writeXMLMap(writer, map, null);
    }

    /**
     * 将Map写入XML文件.
     * 
     * 
     * @param writer
     *            xml写入器
     * @param map
     *            Map
     * @param mapName
     *            Map名
     */
    public static void writeXMLMap(PrintWriter writer, Map map, String mapName) {
        // A null map writes nothing at all.
        if (map == null) {
            return;
        } else {
            writer.print("<Map");
            if (mapName != null) {
                writer.print(" name=\"" + BaseXMLUtils.xmlAttrEncode(mapName) + "\"");
            }
            writer.print(" class=\"");
            writer.print(map.getClass().getName());
            writer.println("\">");

            // Only XMLable maps, HashMaps including subclasses, and ListMaps get content. Any
            // other map is written as an empty Map element carrying just its class.
            if (map instanceof XMLable) {
                ((XMLable) map).writeXML(writer);
            } else if (map instanceof HashMap || map instanceof ListMap) {
                Object key = null;

                Iterator keys = map.keySet().iterator();
                while (keys.hasNext()) {
                    key = keys.next();

                    // Keys go through String.valueOf and values through print(Object), so a null
                    // value appears as the text null. For example, key k with value A gives <Value
                    // name="k"><![CDATA[A]]></Value>, which readXMLMap reads back as k to "A".
                    writer.print("<Value name=\"" + BaseXMLUtils.xmlAttrEncode(String.valueOf(key)) + "\">");
                    writer.print("<![CDATA[");
                    writer.print(map.get(key));
                    writer.println("]]></Value>");
                }
            }

            writer.println("</Map>");
        }
    }

    /**
     * 从XML文件中读入Comparator.
     * 
     * 
     * @param element
     *            xml元素
     * @return 返回相应的Comparator
     */
    public static Comparator readXMLComparator(Element element) {
        Comparator comparator = null;
        String clazz = null;

        if ((clazz = BaseUtils.getAttrValue(element, "class")) != null) {
            // Only ClassComparator is built directly; any other class is loaded reflectively and
            // must implement Comparator.
            if (clazz.endsWith(".ClassComparator")) {
                comparator = new ClassComparator();
            } else {
                try {
                    comparator = (Comparator) FRCoreContext.classForName(clazz).newInstance();
                } catch (Exception exp) {
                    FRCoreContext.log(exp);
                }
            }
            if (comparator instanceof XMLable) {
                ((XMLable) comparator).readXML(element);
            }
        }

        return comparator;
    }

    /**
     * 将Comparator写入XML文件.
     * 
     * 
     * @param writer
     *            xml写入器
     * @param comparator
     *            Comparator数据
     */
    public static void writeXMLComparator(PrintWriter writer, Comparator comparator) {
        if (comparator == null) {
            return;
        } else {
            writer.print("<Comparator");
            writer.print(" class=\"");
            writer.print(comparator.getClass().getName());
            // Unlike the table data and map writers, this writer prints no line breaks around the
            // element.
            writer.print("\">");
            if (comparator instanceof XMLable) {
                ((XMLable) comparator).writeXML(writer);
            }
            writer.print("</Comparator>");
        }
    }

    /**
     * 从XML文件中读入GroupCalculator.
     * 
     * 
     * @param element
     *            xml元素
     * @return 返回相应的GroupCalculator
     */
    public static GroupCalculator readXMLGroupCalculator(Element element) {
        GroupCalculator groupCalculator = null;
        String clazz = null;

        // Only DefaultGroupCalculator is built directly; other classes are loaded reflectively,
        // and a failure leaves the result null.
        if ((clazz = BaseUtils.getAttrValue(element, "class")) != null) {
            if (clazz.endsWith(".DefaultGroupCalculator")) {
                groupCalculator = new DefaultGroupCalculator();
            } else {
                try {
                    groupCalculator = (GroupCalculator) FRCoreContext.classForName(clazz).newInstance();
                } catch (Exception exp) {
                    FRCoreContext.log(exp);
                }
            }
            if (groupCalculator instanceof XMLable) {
                ((XMLable) groupCalculator).readXML(element);
            }
        }

        return groupCalculator;
    }

    /**
     * 将GroupCalculator写入XML文件.
     * 
     * 
     * @param writer
     *            xml写入器
     * @param groupCalculator
     *            GroupCalculator数据
     */
    public static void writeXMLGroupCalculator(PrintWriter writer, GroupCalculator groupCalculator) {
        if (groupCalculator == null) {
            return;
        } else {
            // The element is named GC; readXMLGroupCalculator takes its element from the caller
            // and checks only the class attribute, not the tag name.
            writer.print("<GC");
            writer.print(" class=\"");
            writer.print(groupCalculator.getClass().getName());
            writer.print("\">");
            if (groupCalculator instanceof XMLable) {
                ((XMLable) groupCalculator).writeXML(writer);
            }
            writer.print("</GC>");
        }
    }

}
