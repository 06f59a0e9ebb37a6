/*
 * Wraps a data set that is looked up by name through the context's datasource manager and passes
 * each table-data call on to a copy of it. The copy is created only when first needed. Each data
 * method except release checks for the cached copy and builds it if absent, so callers only have
 * to set a name first. release frees the copy and clears the field, so the next access fetches a
 * fresh one; setTableDataToNull clears the field without releasing the copy. Only the name is
 * persisted to XML and copied by clone.
 */
package bof.complexreport.data.impl;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.FRContext;
import bof.complexreport.base.XMLable;
import bof.complexreport.data.AbstractTableData;
import bof.complexreport.data.DatasourceManager;
import bof.complexreport.data.TableData;
import bof.complexreport.data.UpdateInsertRow;
import bof.complexreport.data.core.DataUtils;
import bof.complexreport.report.parameter.Parameter;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NameTableData extends AbstractTableData implements XMLable {
    //name
    private String name;
    //TableData
    private TableData clonedTableData;

    /**
     * Used with readXML or setName; the name must be set before any data method runs, since the
     * lookup is done by this name.
     */
    public NameTableData() {
    }

    public NameTableData(String name) {
        this.name=name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        // Changing the name does not drop a copy that was already created; that copy keeps serving
        // data until release or setTableDataToNull is called.
        this.name = name;
    }

    public TableData getTableData() {
        // The first call triggers the lookup; the returned object is the same copy that every
        // forwarding method below uses, so changes made through it are seen here too.
        if (clonedTableData==null) createTableData();
        return clonedTableData;
    }

    public void setTableDataToNull(){
        // Drops the reference without calling release on it, unlike release below; the next access
        // performs a new lookup.
        clonedTableData=null;
    }

    //根据name 创建TableData
    private void createTableData() {
        // Any failure in the lookup is printed and then rethrown as a RuntimeException that keeps
        // the cause, so the forwarding methods that declare no checked exception still surface it.
        FRContext frContext = FRContext.getFRContext();
        DatasourceManager datasourceManager = frContext.getDatasourceManager();
        try {
            clonedTableData = DataUtils.getClonedTableData(datasourceManager,name,null);
        } catch (Exception exp) {
            exp.printStackTrace();
            throw new RuntimeException(exp.getMessage(),exp);
        }
    }

    public int getColumnCount() {
        if (clonedTableData==null) createTableData();
        return clonedTableData.getColumnCount();
    }

    public String getColumnName(int columnIndex) {
        if (clonedTableData==null) createTableData();
        return clonedTableData.getColumnName(columnIndex);
    }

    public int getRowCount() {
        if (clonedTableData==null) createTableData();
        return clonedTableData.getRowCount();
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        if (clonedTableData==null) createTableData();
        return clonedTableData.getValueAt(rowIndex,columnIndex);
    }

    //增加一个UpdateInsertRow
    public void addUpdateInsertRow(UpdateInsertRow updateInsertRow) {
        if (clonedTableData==null) createTableData();
        clonedTableData.addUpdateInsertRow(updateInsertRow);
    }

    //清空UpdateInsertRow列表
    public void clearUpdateInsertRows() {
        if (clonedTableData==null) createTableData();
        clonedTableData.clearUpdateInsertRows();
    }

    //提交改变
    public void commit() throws Exception{
        if (clonedTableData==null) createTableData();
        clonedTableData.commit();
    }

    public Class getColumnClass(int columnIndex) {
        if (clonedTableData==null) createTableData();
        return clonedTableData.getColumnClass(columnIndex);
    }

    //取查询参数
    public Parameter[] getParameters() {
        if (clonedTableData==null) createTableData();
        return clonedTableData.getParameters();
    }

    //取第index个UpdateInsertRow
    public UpdateInsertRow getUpdateInsertRow(int index) {
        if (clonedTableData==null) createTableData();
        return clonedTableData.getUpdateInsertRow(index);
    }

    //取UpdateInsertRow数目
    public int getUpdateInsertRowCount() {
        if (clonedTableData==null) createTableData();
        return clonedTableData.getUpdateInsertRowCount();
    }

    //是否有rowIndex这一行
    public boolean hasRow(int rowIndex){
        if (clonedTableData==null) createTableData();
        return clonedTableData.hasRow(rowIndex);
    }

    //释放已创建的TableData
    public void release() throws Exception{
        // Nothing is looked up here: releasing a copy that was never created does nothing. After a
        // release the field is cleared, so a later access creates a new copy.
        if (clonedTableData==null) return;
        clonedTableData.release();
        clonedTableData=null;
    }

    //查询条件设置
    public void setParameters(Parameter[] parameters) {
        // The parameters are passed to the current copy only; nothing here applies them again to a
        // copy created after release or setTableDataToNull.
        if (clonedTableData==null) createTableData();
        clonedTableData.setParameters(parameters);
    }

    //克隆自己
    public Object clone() throws CloneNotSupportedException {
        // The clone shares only the name; the loaded table data is not copied, so the clone does
        // its own lookup on first access and can be released on its own.
        NameTableData newNameTableData=new NameTableData();
        newNameTableData.name=name;
        //clonedTableData不拷贝
        return newNameTableData;
    }

    //从XML节点读信息
    public void readXML(Element element) {
        // Only child elements tagged Name are read; a null element value leaves the current name
        // unchanged, and a later Name element overwrites an earlier one.
        NodeList nodeList = element.getChildNodes();
        for (int i=0;i<nodeList.getLength();i++){
            Node node = nodeList.item(i);
            if (!(node instanceof Element)) continue;
            Element tmpElem = (Element)node;
            String tmpName=tmpElem.getTagName();
            String tmpVal=null;
            if ("Name".equals(tmpName)){
                tmpVal=BaseUtils.getElementValue(tmpElem);
                if (tmpVal!=null)
                    setName(tmpVal);
            }
        }
    }

    //写信息到XML文件
    public void writeXML(PrintWriter writer) {
        // The name is wrapped in CDATA so characters such as < and & need no escaping; readXML
        // reads it back from the same Name element.
        writer.print("<Name><![CDATA[");
        writer.print(name);
        writer.println("]]></Name>");
    }

}
