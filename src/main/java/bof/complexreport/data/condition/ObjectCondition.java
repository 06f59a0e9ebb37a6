/*
 * A leaf condition that tests a value against one Compare, with equality, XML reading and writing,
 * and cloning all based on that Compare. Before comparing, a Parameter operand is refreshed from
 * the first table data in the calculator's workbook that returns a non-null value for its name.
 */
package bof.complexreport.data.condition;

import bof.complexreport.base.core.ComparatorUtils;
import bof.complexreport.data.TableData;
import bof.complexreport.data.core.Compare;
import bof.complexreport.report.core.ReportCoreConstants;
import bof.complexreport.report.parameter.Parameter;
import bof.complexreport.report.script.Calculator;
import bof.util.StringUtil;

import java.io.PrintWriter;
import java.util.Iterator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ObjectCondition extends AbstractCondition {
       
    private Compare compare;

    public ObjectCondition() {
    }
    
    public ObjectCondition(Compare compare) {
        setCompare(compare);
    }

    public Compare getCompare() {
        return compare;
    }

    public void setCompare(Compare compare) {
        this.compare = compare;
    }

    /**
     * A null compare passes every value. For a Parameter operand, table data names from the
     * current workbook are walked in iterator order, skipping empty names and missing tables, and
     * the first non-null getParamValueByName result is written into that Parameter. It is changed
     * in place, so the value stays after the call, and if no table supplies one it keeps whatever
     * value it had.
     */
    public boolean eval(Object obj, Calculator calculator) {
        if (compare == null) {
            return true;
        }
        Object parameterValueObj = compare.getValue();
        if (parameterValueObj instanceof Parameter) {
            Parameter p = (Parameter)parameterValueObj;
        	Iterator it = calculator.getCurrentWorkBook().getTableDataNameIterator();
        	while (it.hasNext()) {
        		String tableDataName = (String)it.next();
        		if (StringUtil.isNullOrEmpty(tableDataName)) {
        			continue;
        		}
        		TableData tableData = calculator.getCurrentWorkBook().getTableData(tableDataName);
        		if (tableData == null) {
        			continue;
        		}
        		Object o = tableData.getParamValueByName(p.getName());
	            if (o != null) {
	                p.setValue(o);
	                break;
	            }
        	}
        }
        return compare.eval(obj);
    }

    public boolean equals(Object obj) {
        if ((obj != null) && (obj instanceof ObjectCondition)) {
            ObjectCondition newCondition = (ObjectCondition) obj;
            return ComparatorUtils.equals(newCondition.getCompare(), this.getCompare());
        } else {
            return false;
        }
    }

    public String toString() {
        return "currentValue " + ReportCoreConstants.conditionToString(getCompare());
    }

    /**
     * Each Condition child builds a new Compare seeded with EQUALS and an empty string before its
     * own readXML fills it; with several children the last wins, and with none the existing
     * compare is kept.
     */
    public void readXML(Element element) {
        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                Element tmpElem = (Element) node;
                String tmpNodeName = tmpElem.getNodeName();
                if (tmpNodeName.equals("Condition")) {
                    this.compare = new Compare(Compare.EQUALS, "");
                    this.compare.readXML(tmpElem);
                }
            }
        }
    }

    public void writeXML(PrintWriter writer) {
        writer.println("<Condition class=\"" + this.getClass().getName() + "\">");
        if (this.getCompare() != null) {
            this.getCompare().writeXML(writer);
        }
        writer.println("</Condition>");
    }

    /**
     * The Compare is cloned so the copy does not share it with this condition; a null compare
     * stays null.
     */
    public Object clone() throws CloneNotSupportedException {
        ObjectCondition newCondition = (ObjectCondition) super.clone();
        if (this.compare != null) {
            newCondition.compare = (Compare) this.compare.clone();
        }
        return newCondition;
    }
    
}
