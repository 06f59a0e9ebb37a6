/*
 * Describes where written-back data goes: a dataset name, a table name and an UpdateInsertRow
 * holding the row details. readXML and writeXML handle the two names as attributes of a
 * WriteSQLAttr element and pass the same element or writer to the row object for its own content.
 * clone copies the row as well, so a copy can be edited without touching the original.
 */
package bof.complexreport.report.write;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.XMLable;
import bof.complexreport.base.core.BaseXMLUtils;
import bof.complexreport.data.UpdateInsertRow;

import java.io.PrintWriter;
import java.io.Serializable;

import org.w3c.dom.Element;

/**
 * <p>
 * Title: 数据写回属性
 * </p>
 */
public class WriteSQLAttr implements Cloneable, Serializable, XMLable {
    private String dsName = null;// 数据集名称
    private String tableName = null;// 表名
    /**
     * Created eagerly, so readXML and writeXML have a row to work with unless a caller sets null.
     */
    private UpdateInsertRow updateInsertRow = new UpdateInsertRow();

    /**
     * 得到数据集名称
     * @return String
     */
    public String getDSName() {
        return dsName;
    }

    /**
     * 设置数据集名称
     * @param dsName String
     */
    public void setDSName(String dsName) {
        this.dsName = dsName;
    }

    /**
     * 得到表名
     * @return String
     */
    public String getTableName() {
        return tableName;
    }

    /**
     * 设置表名
     * @param tableName String
     */
    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    /**
     * 获得 UpdateInsertRow
     * @return 数据写回行信息
     */
    public UpdateInsertRow getUpdateInsertRow() {
        return updateInsertRow;
    }

    /**
     * 设置 UpdateInsertRow
     * @param updateInsertRow,要写回的数据
     */
    public void setUpdateInsertRow(UpdateInsertRow updateInsertRow) {
        this.updateInsertRow = updateInsertRow;
    }

    /**
     * 读入XML
     * @param element
     */
    public void readXML(Element element) {
        String tmpVal;
        // A null attribute value leaves the current name unchanged instead of clearing it.
        if ((tmpVal = BaseUtils.getAttrValue(element, "dsName")) != null) {
            this.setDSName(tmpVal);
        }
        if ((tmpVal = BaseUtils.getAttrValue(element, "tableName")) != null) {
            this.setTableName(tmpVal);
        }
        // The row may have been set to null through setUpdateInsertRow, so one is recreated before
        // reading. It reads from this same element, not from a child.
        if (updateInsertRow == null) {
            updateInsertRow = new UpdateInsertRow();
            this.setUpdateInsertRow(updateInsertRow);
        }
        updateInsertRow.readXML(element);
    }

    /**
     * 输出XML
     * @param writer
     */
    public void writeXML(PrintWriter writer) {
        // Both names go through xmlAttrEncode before being placed inside the quoted attributes.
        writer.println("<WriteSQLAttr dsName=\"" + BaseXMLUtils.xmlAttrEncode(this.getDSName()) + "\"" + " tableName=\"" + BaseXMLUtils.xmlAttrEncode(this.getTableName()) + "\">");
        if (updateInsertRow != null) {
            updateInsertRow.writeXML(writer);
        }
        writer.println("</WriteSQLAttr>");
    }

    /**
     * 描述信息
     */
    public String toString() {
        // Produces, for example, "update/insert into ds1.orders" followed by the row's own text. A
        // null name is printed as "null".
        StringBuffer sbuf = new StringBuffer();
        sbuf.append("update/insert into ");
        sbuf.append(this.dsName);
        sbuf.append(".");
        sbuf.append(this.tableName);
        if (updateInsertRow != null) {
            sbuf.append(updateInsertRow.toString());
        }
        return sbuf.toString();
    }

    /**
     * 克隆
     * @return Object
     * @throws CloneNotSupportedException
     */
    public Object clone() throws CloneNotSupportedException {
        // super.clone shares the name Strings, which is enough because they are immutable. The row
        // is cloned so that edits to the copy do not reach the original.
        WriteSQLAttr newWriteSQLAttr = (WriteSQLAttr) super.clone();
        if (updateInsertRow != null) {
            newWriteSQLAttr.setUpdateInsertRow((UpdateInsertRow) updateInsertRow.clone());
        }
        return newWriteSQLAttr;
    }
}
