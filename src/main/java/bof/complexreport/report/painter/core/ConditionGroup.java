/*
 * Pairs a display label with a Condition, forming one named bucket of a specified grouping, and
 * reads or writes both as XML. readXML takes the condition from either a Condition element or a
 * legacy List element. If both are present, the later one overwrites the earlier. clone gives the
 * copy its own clone of the condition but shares the display string.
 */
package bof.complexreport.report.painter.core;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.XMLable;
import bof.complexreport.data.condition.Condition;
import bof.complexreport.report.io.xml.ReportXMLUtils;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ConditionGroup implements XMLable {

    private String display;
    private Condition condition;

    public ConditionGroup() {
    }

    public ConditionGroup(String display, Condition condition) {
        this.display = display;
        this.condition = condition;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public Condition getCondition() {
        return condition;
    }

    public void setCondition(Condition condition) {
        this.condition = condition;
    }

    /**
     * Child elements other than Display, Condition and List are ignored. A Display whose value
     * reads as null leaves the current display unchanged.
     */
    public void readXML(Element element) {
        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                Element tmpElem = (Element) node;
                String tmpName = tmpElem.getNodeName();
                if ("Display".equals(tmpName)) {
                    String tmpVal;
                    if ((tmpVal = BaseUtils.getElementValue(tmpElem)) != null) {
                        setDisplay(tmpVal);
                    }
                } else if ("Condition".equals(tmpName)) {
                    condition = ReportXMLUtils.readLiteCondition(tmpElem);
                } else if (tmpName.equals("List")) {
                    condition = ReportXMLUtils.readOldLineJionConditionListToLiteCondition(tmpElem);
                }
            }
        }

    }

    public void writeXML(PrintWriter pw) {
        if (display != null) {
            // The label is wrapped in CDATA, so markup characters in it are written without
            // attribute-style encoding.
            pw.print("<Display><![CDATA[" + display + "]]></Display>");
        }
        if (getCondition() != null) {
            getCondition().writeXML(pw);
        }
    }

    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies fields shallowly. Only condition is replaced, so changes to the
        // copy's condition do not reach this instance.
        ConditionGroup newConditionListGroup = (ConditionGroup) super.clone();
        if (condition != null) {
            newConditionListGroup.setCondition((Condition) condition.clone());
        }
        return newConditionListGroup;
    }

}
