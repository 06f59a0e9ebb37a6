/*
 * Holds how a table is split into groups: an ordered list of ConditionGroup entries, a force flag,
 * and the handling code and display name for rows that match no group. readXML fills the settings
 * from one element's attributes and appends a ConditionGroup for each ConditionListGroup child.
 * writeXML emits a GA element carrying the same attributes and children.
 */
package bof.complexreport.report.painter.core;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.base.XMLable;
import bof.complexreport.base.core.BaseXMLUtils;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Group properties of a Cross Table/Raw Detail Table/Report Body.
 */
public class GroupAttr implements XMLable {
    // =================================================
    //  Constant
    // =================================================
    /**
     * Group type "TOGETHER".
     */
    public static final int TOGETHER = 0;
    /**
     * Group type "DISCARD".
     */
    public static final int DISCARD = 1;
    /**
     * Group type "LEAVE".
     */
    public static final int LEAVE = 2;

    // =================================================
	//  Variables
	// =================================================
    /**
     * forced specify columns.
     */
    private boolean force = false;
    /**
     * split condition group list:<ConditionGroup>
     */
    private List groupList = new ArrayList();
    /**
     * By default, combine the remaining rows together.
     */
    private int other = TOGETHER;
    /**
     * When other row point to "Others", use the following name.
     */
    private String odisplay = Inter.getLocText("Other");

    public boolean isForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public void addConditionGroup(ConditionGroup group) {
        groupList.add(group);
    }

    /**
     * Indices follow the order in which groups were added or read; an index outside 0 to
     * getGroupCount() - 1 makes the ArrayList throw IndexOutOfBoundsException.
     */
    public ConditionGroup getConditionGroup(int index) {
        return (ConditionGroup) groupList.get(index);
    }

    public int getGroupCount() {
        return groupList.size();
    }

    public int getOther() {
        return other;
    }

    public void setOther(int other) {
        this.other = other;
    }

    public String getOdisplay() {
        return odisplay;
    }

    public void setOdisplay(String odisplay) {
        this.odisplay = odisplay;
    }

    // =================================================
	//  XML IO
	// =================================================

    /**
     * Read from XML file.
     *
     * @param element the xml node
     */
    public void readXML(Element element) {
        String tmpVal;
        // Absent attributes leave the current values in place, so the defaults come from the field
        // initializers of a fresh object; a non-numeric other makes Integer.parseInt throw.
        if ((tmpVal = BaseUtils.getAttrValue(element, "other")) != null) {
            setOther(Integer.parseInt(tmpVal));
        }

        if ((tmpVal = BaseUtils.getAttrValue(element, "odisplay")) != null) {
            setOdisplay(tmpVal);
        }

        if ((tmpVal = BaseUtils.getAttrValue(element, "force")) != null) {
            setForce(Boolean.valueOf(tmpVal).booleanValue());
        }

        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);

            if (node instanceof Element) {
                Element tmpElem = (Element) node;
                String name = tmpElem.getNodeName();

                // Groups are appended, not replaced, so reading into an object that already has
                // groups keeps the old ones ahead of the new ones.
                if ("ConditionListGroup".equals(name)) {
                    ConditionGroup group = new ConditionGroup();
                    group.readXML(tmpElem);
                    addConditionGroup(group);

                }
            }
        }
    }

    /**
     * Write to XML file.
     *
     * @param writer the xml writer
     */
    public void writeXML(PrintWriter writer) {
        writer.print("<GA");
        writer.print(" other=\"" + this.other + "\"");

        // The display name is written only for TOGETHER and only when it differs from the literal
        // text "Others", not from the localized default the field starts with; for DISCARD or
        // LEAVE the name is not saved.
        if (this.other == GroupAttr.TOGETHER && !this.odisplay.equals("Others")) {
            writer.print(" odisplay=\"" + BaseXMLUtils.xmlAttrEncode(this.odisplay) + "\"");
        }

        // force is written only when true; on reading, a missing attribute leaves force at its
        // current value, which is false for a new object.
        if (this.force) {
            writer.print(" force=\"" + this.force + "\"");
        }

        writer.print(">");

        int groupCount = this.getGroupCount();

        for (int i = 0; i < groupCount; i++) {
            ConditionGroup group = this.getConditionGroup(i);

            // Null entries are skipped, so they are not present after the settings are written and
            // read back.
            if (group != null) {
                writer.println("<ConditionListGroup>");
                group.writeXML(writer);
                writer.println("</ConditionListGroup>");
            }
        }

        writer.print("</GA>");
    }

    public Object clone() throws CloneNotSupportedException {
        // The clone gets its own list of cloned groups, so changing either one leaves the other.
        GroupAttr cloned = (GroupAttr) super.clone();
        // super.clone copies only the list reference, which is why a new list is built here.
        cloned.groupList = new ArrayList();
        for (int i = 0; i < this.groupList.size(); i++) {
            ConditionGroup group = this.getConditionGroup(i);
            cloned.groupList.add(group == null ? null : group.clone());
        }
        return cloned;
    }
}
