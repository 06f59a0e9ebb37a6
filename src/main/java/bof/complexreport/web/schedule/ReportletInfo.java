/*
 * Holds one reportlet path with an ordered list of parameters and converts it to and from a
 * ReportletInfo element; readXML fills an instance from the element and writeXML prints it back in
 * the same shape.
 */
package bof.complexreport.web.schedule;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.core.BaseXMLUtils;
import bof.complexreport.report.io.xml.ReportXMLUtils;
import bof.complexreport.report.parameter.Parameter;

import java.io.PrintWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * One reportlet of a schedule action: its path and the parameters to run it with.
 * <ReportletInfo path=""> <Parameters>...</Parameters> </ReportletInfo>
 */
public class ReportletInfo implements Serializable {
    private String reporletPath;
    /**
     * Because the class is Serializable, serializing an instance needs every Parameter added here
     * to be serializable too.
     */
    private List parameterList = new ArrayList();

    public String getReporletPath() {
        return reporletPath;
    }

    public void setReporletPath(String reporletPath) {
        this.reporletPath = reporletPath;
    }

    public int getParameterCount() {
        return parameterList.size();
    }

    /**
     * The index must be from 0 to getParameterCount() - 1, or ArrayList throws
     * IndexOutOfBoundsException.
     */
    public Parameter getParameter(int index) {
        return (Parameter) parameterList.get(index);
    }

    public void addParameter(Parameter parameter) {
        parameterList.add(parameter);
    }

    /**
     * Parameters are appended to the current list, and every Parameters child is read, so two such
     * elements in one entry add all of their parameters in order.
     */
    public void readXML(Element element) {
        setReporletPath(BaseUtils.getAttrValue(element, "path"));
        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element && "Parameters".equals(((Element) node).getTagName())) {
                Parameter[] parameters = ReportXMLUtils.readParameters((Element) node);
                for (int p = 0; parameters != null && p < parameters.length; p++) {
                    addParameter(parameters[p]);
                }
            }
        }
    }

    public void writeXML(PrintWriter writer) {
        writer.println("<ReportletInfo path=\"" + BaseXMLUtils.xmlAttrEncode(getReporletPath()) + "\">");
        writer.println("<Parameters>");
        // The Parameters element is written even when the list is empty, as an empty pair of tags.
        for (int i = 0; i < getParameterCount(); i++) {
            getParameter(i).writeXML(writer);
        }
        writer.println("</Parameters>");
        writer.println("</ReportletInfo>");
    }
}
