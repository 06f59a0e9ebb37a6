/*
 * Conditional format that pairs the inherited condition with an ordered list of highlight actions,
 * and runs all of them in list order when action is called. action does not test the condition
 * itself; that test belongs to eval. XML reading and writing extend the parent's condition
 * handling with one HighlightAction element per action.
 */
package bof.complexreport.report.highlight;

import bof.complexreport.report.CellElement;
import bof.complexreport.report.io.xml.ReportXMLUtils;
import bof.complexreport.report.script.Calculator;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 一个表示条件格式化的DefaultHighlight
 */
public class DefaultHighlight extends AbstractHighlight {

    /**
     * Holds HighlightAction objects in run order; action and clone assume every entry is non-null.
     */
    private List highlightActionList = new ArrayList();

    public DefaultHighlight() {
        super();
    }

    public void addHighlightAction(HighlightAction ha) {
        this.highlightActionList.add(ha);
    }

    public int actionCount() {
        return highlightActionList.size();
    }

    public HighlightAction getHighlightAction(int index) {
        return (HighlightAction) highlightActionList.get(index);
    }

    public HighlightAction removeHighlightAction(int index) {
        return (HighlightAction) highlightActionList.remove(index);
    }

    /**
     * 如果eval结果为真就执行action
     */
    public void action(CellElement cellElement, Calculator c) {
        // Actions run in insertion order on the same cell. When two actions set the same property,
        // for example two background actions, the later one wins.
        int size = this.highlightActionList.size();
        for (int i = 0; i < size; i++) {
            HighlightAction action = this.getHighlightAction(i);
            action.action(cellElement, c);
        }
    }

    /**
     * Clone方法
     */
    public Object clone() throws CloneNotSupportedException {
        // super.clone shares the list, so a new list of cloned actions replaces it to keep the
        // copy independent.
        DefaultHighlight newDefaultHighlight = (DefaultHighlight) super.clone();
        List actionLst = new ArrayList();
        for (int i = 0, size = this.actionCount(); i < size; i++) {
            actionLst.add((this.getHighlightAction(i)).clone());
        }
        newDefaultHighlight.highlightActionList = actionLst;
        return newDefaultHighlight;
    }

    public void readXML(Element element) {
        super.readXML(element);
        NodeList children = element.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node ch = children.item(i);
            if (ch instanceof Element) {
                Element child = (Element) ch;
                String tag = child.getNodeName();
                // A null result from the reader is skipped rather than added.
                if ("HighlightAction".equals(tag)) {
                    HighlightAction action = ReportXMLUtils.readHighlightAction(child);
                    if (action != null) {
                        addHighlightAction(action);
                    }
                }
                // Old-format DefaultAttr children are handed to the reader together with this
                // highlight itself.
                if ("DefaultAttr".equals(tag)) { // 旧格式的配置
                    ReportXMLUtils.readOldDefaultHighlight(child, this);
                }
            }
        }
    }

    public void writeXML(PrintWriter writer) {
        super.writeXML(writer);
        int size = actionCount();
        for (int j = 0; j < size; j++) {
            HighlightAction action = getHighlightAction(j);
            // Each action is wrapped in a HighlightAction element whose class attribute holds the
            // action's fully qualified class name; readXML looks for this same tag.
            writer.println("<HighlightAction class=\"" + action.getClass().getName() + "\">");
            action.writeXML(writer);
            writer.println("</HighlightAction>");
        }
    }
}
