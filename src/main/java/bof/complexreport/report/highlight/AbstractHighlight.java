/*
 * One condition of conditional formatting. It tests a cell's value against a Condition through
 * eval, and subclasses change the cell through action when that test holds. The condition is
 * loaded from XML in one of two forms, nested JoinCondition elements or a single lite Condition
 * element. It is written back by delegating to the condition itself, and this class's own action
 * does nothing.
 */
package bof.complexreport.report.highlight;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.data.condition.Condition;
import bof.complexreport.data.condition.ListCondition;
import bof.complexreport.data.condition.ObjectCondition;
import bof.complexreport.data.core.Compare;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.io.xml.ReportXMLUtils;
import bof.complexreport.report.script.Calculator;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 基本的Highlight，即条件格式化中的一个条件格式. 采用XML配置
 */
public class AbstractHighlight implements Highlight {

    /**
     * Set by setCondition or readXML. eval dereferences it, so it must be set before eval runs on
     * a non-null cell.
     */
    private Condition condition;

    public Condition getCondition() {
        return condition;
    }

    public void setCondition(Condition condition) {
        this.condition = condition;
    }

    /**
     * 当前的设置条件是否能执行 processing action
     * 
     */
    public boolean eval(CellElement cellElement, Calculator c) {
        // A null cell counts as a match, so the caller gets true without the condition being
        // consulted.
        if (cellElement == null) {
            return true;
        }
        return condition.eval(cellElement.getValue(), c);
    }

    /**
     * 如果eval结果为真就执行action
     */
    public void action(CellElement cellElement, Calculator c) {
        // do nothing
    }

    /**
     * Clone方法
     */
    public Object clone() throws CloneNotSupportedException {
        // Shallow copy: the clone shares the same Condition object.
        return super.clone();
    }

    /**
     * Rebuilds the condition from the element's children and replaces any earlier condition.
     */
    public void readXML(Element element) {
        ListCondition old_lc = new ListCondition();
        Condition ifc = null;
        NodeList children = element.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node ch = children.item(i);
            if (ch instanceof Element) {
                Element child = (Element) ch;
                String tag = child.getNodeName();
                if (tag.equals("JoinCondition")) {
                    // join defaults to 0 when the attribute is absent; a non-numeric value throws
                    // NumberFormatException.
                    int join = 0;
                    String tmpVal = null;
                    if ((tmpVal = BaseUtils.getAttrValue(child, "join")) != null) {
                        join = Integer.parseInt(tmpVal);
                    }
                    NodeList cchildren = child.getChildNodes();
                    for (int j = 0; j < cchildren.getLength(); j++) {
                        Node cch = cchildren.item(j);
                        if (cch instanceof Element) {
                            Element cchild = (Element) cch;
                            String ctag = cchild.getNodeName();
                            if (ctag.equals("Condition")) {
                                // Starts as EQUALS with an empty operand, and compare.readXML then
                                // reads the child element into it.
                                Compare compare = new Compare(Compare.EQUALS, "");
                                compare.readXML(cchild);
                                // Every Condition under one JoinCondition shares that element's
                                // join value.
                                old_lc.addJoinCondition(join, new ObjectCondition(compare));
                            }
                        }
                    }
                }
                // 简化配置信息时期的condition
                if ("Condition".equals(tag)) {
                    // If several lite Condition elements appear, the last one read wins.
                    ifc = ReportXMLUtils.readLiteCondition(child);
                }
            }
        }

        // A lite condition takes priority. Otherwise the list is used even when it is empty, so
        // condition is never null after readXML.
        if (ifc != null) {
            condition = ifc;
        } else {
            condition = old_lc;
        }
    }

    public void writeXML(PrintWriter writer) {
        if (condition != null) {
            condition.writeXML(writer);
        }
    }
}
