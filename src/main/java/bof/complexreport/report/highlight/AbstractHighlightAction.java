/*
 * Base for highlight actions in which action, readXML and writeXML do nothing, so a subclass
 * overrides only what it needs and can chain to super without side effects.
 */
package bof.complexreport.report.highlight;

import bof.complexreport.report.CellElement;
import bof.complexreport.report.script.Calculator;

import java.io.PrintWriter;

import org.w3c.dom.Element;

public abstract class AbstractHighlightAction implements HighlightAction {

    /**
     * 如果eval结果为真就执行action
     */
    public void action(CellElement cellElement, Calculator c) {

    }

    public void readXML(Element element) {
    }

    public void writeXML(PrintWriter writer) {
    }

    /**
     * Clone方法
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
