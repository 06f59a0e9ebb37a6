/*
 * Holds a parameter binding for a cell and stores it as the paramId, paramName, paramAlias and
 * paramPath attributes of an Attribute element. readXML fills the binding from those attributes,
 * and writeXML writes them back escaped. When there is no binding, nothing is written.
 */
package bof.complexreport.report.cellElement;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Style;
import bof.complexreport.cell.editor.CellEditor;

import com.galtanor.managereport.metric.ClientParamLink;

import java.awt.Graphics;
import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 参数绑定单元格编辑器。
 */
public class ParamLinkCellEditorDef extends AbstractCellEditorDef {

    /**
     * Stays null until setParamLink is called or readXML meets an Attribute element.
     */
    private ClientParamLink paramLink = null;

    public ParamLinkCellEditorDef() {

    }

    /**
     * 得到参数绑定的描述。
     */
    public ClientParamLink getParamLink() {
        return paramLink;
    }

    /**
     * 设置参数绑定的描述。
     */
    public void setParamLink(ClientParamLink paramLink) {
        this.paramLink = paramLink;
    }

    public CellEditor createCellEditor() {
        return null;
    }

    public void paint(Graphics g, double width, double height, Style currentStyle) {

    }

    public void readXML(Element element) {
        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                Element tmpElem = (Element) node;
                String name = tmpElem.getNodeName();
                if (name.equals("Attribute")) {
                    // The binding is created only once, so several Attribute elements merge into
                    // one object, with later values overwriting earlier ones. Absent attributes
                    // leave fields untouched.
                    if (paramLink == null) {
                        paramLink = new ClientParamLink();
                    }

                    String tmpVal;
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "paramId")) != null) {
                        this.paramLink.setRefid(tmpVal);
                    }
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "paramName")) != null) {
                        this.paramLink.setName(tmpVal);
                    }
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "paramAlias")) != null) {
                        this.paramLink.setAlias(tmpVal);
                    }
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "paramPath")) != null) {
                        this.paramLink.setPath(tmpVal);
                    }
                }
            }
        }
    }

    public void writeXML(PrintWriter writer) {
        // Each value goes through escapeAttr, so quotes or angle brackets in a name cannot break
        // the written element.
        if (this.paramLink != null) {
            writer.println("<Attribute paramId=\"" + escapeAttr(this.paramLink.getRefid()) + "\"" +
                    " paramName=\"" + escapeAttr(this.paramLink.getName()) + "\"" +
                    " paramAlias=\"" + escapeAttr(this.paramLink.getAlias()) + "\"" +
                    " paramPath=\"" + escapeAttr(this.paramLink.getPath()) + "\"" +
                    " />");
        }
    }

    /**
     * 转义XML属性值中的特殊字符，null原样返回。
     */
    private static String escapeAttr(String value) {
        if (value == null) {
            return null;
        }
        // '&' must be replaced first, or the '&' in a freshly made '&lt;' would be escaped again.
        // Example: a<b&"c" becomes a&lt;b&amp;&quot;c&quot;.
        return value.replace("&", "&amp;").replace("<", "&lt;")
                .replace(">", "&gt;").replace("\"", "&quot;");
    }
}
