/*
 * Runs an HQL query through Hibernate and exposes the result as a table of column names and rows.
 * Each accessor calls execute lazily while no columns are known. execute builds a new
 * SessionFactory from the default Hibernate configuration, fills columnNames and rowData, and
 * closes the session and factory in every case. The lists then serve as a cache that setHql and
 * readXML do not clear.
 */
package bof.complexreport.data.impl;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.XMLable;
import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.data.AbstractTableData;

import java.beans.PropertyDescriptor;
import java.io.File;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.beanutils.PropertyUtils;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.hibernate.type.Type;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class HibernateTableData extends AbstractTableData implements XMLable {

    /**
     * A non-empty list marks that the query has already run.
     */
    private List<String> columnNames = new ArrayList<String>();

    private List<Object[]> rowData = new ArrayList<Object[]>();

    private String hql;

    public HibernateTableData() {
        this("");
    }

    public HibernateTableData(String hql) {
        setHql(hql);
    }

    public String getHql() {
        return hql;
    }

    public void setHql(String hql) {
        this.hql = hql;
    }

    public int getColumnCount() {
        // While the list stays empty, because the HQL is empty, returned no columns or failed,
        // each accessor call runs the query again.
        if (columnNames.size() <= 0) {
            execute();
        }
        return columnNames.size();
    }

    public String getColumnName(int columnIndex) {
        if (columnNames.size() <= 0) {
            execute();
        }
        return columnNames.get(columnIndex);
    }

    public int getRowCount() {
        if (columnNames.size() <= 0) {
            execute();
        }
        return rowData.size();
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        if (columnNames.size() <= 0) {
            execute();
        }
        Object[] rowElements = rowData.get(rowIndex);
        // For a single scalar column each row has 2 slots, of which only slot 0 is within the
        // column count.
        return rowElements[columnIndex];
    }

    // 执行HQL查询，填充列名和行数据
    private void execute() {
        // Null or empty HQL leaves the table with no columns and no rows.
        if (hql == null || hql.length() <= 0) {
            return;
        }
        SessionFactory sf = null;
        Session session = null;
        try {
            // The thread's context class loader is replaced, and not restored, with one that
            // searches the current working directory before configure() loads the default
            // Hibernate configuration.
            URL[] urls = new URL[1];
            urls[0] = new File(".").toURI().toURL();
            URLClassLoader urlClassLoader = new URLClassLoader(urls);
            Thread.currentThread().setContextClassLoader(urlClassLoader);
            // A new factory is built on every run and closed in the finally block.
            sf = new Configuration().configure().buildSessionFactory();
            if (sf == null)
                throw new Exception("Failed to create the SessionFactory for Hibernate");
            session = sf.openSession();
            if (session == null)
                throw new Exception("Failed to create the Session object for Hibernate");
            // The transaction is never committed; it is still active at the end, so the finally
            // block rolls it back.
            session.beginTransaction();
            Query hb_query = session.createQuery(hql);
            hb_query.setFetchSize(1);
            String[] aliaseNames = hb_query.getReturnAliases();
            Type[] types = hb_query.getReturnTypes();
            // When a single entity or component is returned, its bean properties become the
            // columns, except "class", which comes from getClass(). A row whose properties cannot
            // be read is logged and skipped.
            if (types.length == 1 && (types[0].isComponentType() || types[0].isEntityType())) {
                PropertyDescriptor[] pd = PropertyUtils.getPropertyDescriptors(types[0].getReturnedClass());
                for (int j = 0; j < pd.length; ++j) {
                    String fieldName = pd[j].getName();
                    if (!fieldName.equals("class")) {
                        columnNames.add(fieldName);
                    }
                }
                // This branch loads all results at once with list(), while the other branches step
                // through them with iterate().
                List list = hb_query.list();
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    Object ob = it.next();
                    try {
                        Object[] rowElements = new Object[columnNames.size()];
                        for (int id = 0; id < columnNames.size(); ++id) {
                            rowElements[id] = PropertyUtils.getProperty(ob, columnNames.get(id));
                        }
                        rowData.add(rowElements);
                    } catch (Exception e) {
                        FRCoreContext.log(e);
                    }

                }
            } else if (types.length == 1) {

                String fieldName;
                // An alias of "0" becomes the column name "Column_0"; any other alias is used as
                // it is.
                if (aliaseNames[0].equals("0")) {
                    fieldName = "Column_" + 0;
                } else {
                    fieldName = aliaseNames[0];
                }
                columnNames.add(fieldName);

                Iterator it = hb_query.iterate();
                while (it.hasNext()) {

                    Object rowElement = it.next();
                    // The second slot is always null and is never read, because the column count
                    // is 1.
                    Object[] rowElements = new Object[2];
                    rowElements[0] = rowElement;
                    rowElements[1] = null;
                    rowData.add(rowElements);
                }
            } else {
                for (int i = 0; i < types.length; i++) {

                    String fieldName;
                    // Without an alias the type's name is used. An alias equal to its own
                    // position, such as "2" at index 2, becomes "Column_2".
                    if (aliaseNames == null || aliaseNames.length <= i) {
                        fieldName = types[i].getName();
                    } else {
                        if (aliaseNames[i].equals(i + "")) {
                            fieldName = "Column_" + aliaseNames[i];
                        } else {
                            fieldName = aliaseNames[i];
                        }
                    }
                    columnNames.add(fieldName);
                }


                Iterator it = hb_query.iterate();
                while (it.hasNext()) {
                    // Each result is an Object[] in select order and is stored as the row without
                    // copying.
                    Object[] rowElements = (Object[]) it.next();
                    rowData.add(rowElements);
                }

            }
        } catch (Exception e) {
            // Failures are only logged. Any columns or rows added before the failure stay in
            // place.
            FRCoreContext.log(e);
        } finally {
            try {
                if (session != null) {
                    // An active transaction is rolled back before the session closes, and the
                    // inner finally closes the factory even if that cleanup throws.
                    if (session.getTransaction().isActive()) {
                        session.getTransaction().rollback();
                    }
                    session.close();
                }
            } catch (Exception e) {
                FRCoreContext.log(e);
            } finally {
                if (sf != null) {
                    sf.close();
                }
            }
        }
    }

    /**
     * Only the HQL child is read; its value replaces the query text, and results already loaded
     * are kept.
     */
    public void readXML(Element element) {
        String tmpTagName, tmpVal;
        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            //循环查看它的每一个孩子
            Node node = nodeList.item(i);

            //看这个节点是不是一个xml的element类型
            if (!(node instanceof Element)) {
                continue;
            }
            Element tmpElem = (Element) node;
            tmpTagName = tmpElem.getTagName();
            if (tmpTagName.equals("HQL")) {
                if ((tmpVal = BaseUtils.getElementValue(tmpElem)) != null) {
                    setHql(tmpVal);
                }
            }
        }
    }

    public void writeXML(PrintWriter writer) {
        writer.println("<HQL>");
        // The query is written as it is, without escaping, inside a CDATA section.
        writer.println("<![CDATA[" + getHql() + "]]>");
        writer.println("</HQL>");
    }

    public Object clone() throws CloneNotSupportedException {
        // Only the HQL is copied, so the clone runs its own query on first access.
        HibernateTableData cloneTableData = new HibernateTableData(getHql());
        return cloneTableData;
    }
}
