/*
 * Groups cells by the condition groups of a GroupAttr, and falls back to the value-per-group
 * behaviour of AbstractGroupCalculator when no attr is set. owner maps one cell value to the
 * display labels of every condition it satisfies. The attr's other setting decides what happens to
 * a value that matches none. groupResult then reorders the computed groups: the specified groups
 * come first in attr order, empty ones are optionally added, and the rest follow. The attr is read
 * from a GA or SpecifiedGroupAttr child and written back through GroupAttr.
 */
package bof.complexreport.report.painter.core;

import bof.complexreport.base.XMLable;
import bof.complexreport.base.core.list.IntList;
import bof.complexreport.data.TableData;
import bof.complexreport.data.condition.Condition;
import bof.complexreport.report.script.Calculator;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DefaultGroupCalculator extends AbstractGroupCalculator implements XMLable {

    private GroupAttr attr;

    public DefaultGroupCalculator() {
        this(null);
    }

    public DefaultGroupCalculator(GroupAttr attr) {
        this.attr = attr;
    }

    public GroupAttr getAttr() {
        return attr;
    }

    public void setAttr(GroupAttr attr) {
        this.attr = attr;
    }

    /**
     * A value can land in several groups. For example, 5 tested against conditions ">0" and "<10"
     * yields both labels, in the attr's group order.
     */
    public Object[] owner(TableData selected, int row, int col, Calculator calculator) {
        if (attr == null) {
            return super.owner(selected, row, col, calculator);
        }
        List belongs = new ArrayList();
        Object value = selected.getValueAt(row, col);
        int groupCount = attr.getGroupCount();
        for (int gi = 0; gi < groupCount; gi++) {
            ConditionGroup conditionListGroup = attr.getConditionGroup(gi);
            Condition groupLiteCondition = conditionListGroup.getCondition();
            if (groupLiteCondition.eval(value, calculator)) {
                belongs.add(conditionListGroup.getDisplay());
            }
        }
        if (belongs.size() == 0) {
            // Applies only when no condition matched. An unknown other code adds nothing, which
            // drops the value.
            switch (attr.getOther()) {
                default:
                    break;
                case GroupAttr.TOGETHER:
                    // TOGETHER adds the shared other label, then falls through to DISCARD's break,
                    // so nothing more is added.
                    belongs.add(attr.getOdisplay());
                case GroupAttr.DISCARD:
                    break;
                case GroupAttr.LEAVE:
                    // LEAVE keeps the raw value as its own group key.
                    belongs.add(value);
                    break;
            }
        }
        return belongs.toArray(new Object[0]);
    }

    /**
     * Result order is built per condition group in attr order: first the matching computed group,
     * or an empty one when force is on and none matched, then the unmatched computed groups in
     * their original order. For example, labels A and B with force, and array [C, A], give [A, B
     * (empty), C].
     */
    public Group[] groupResult(Group[] array) {
        if (attr == null) {
            return super.groupResult(array);
        }
        List groupList = new ArrayList();
        IntList markList = new IntList();
        int glen = attr.getGroupCount();
        for (int gi = 0; gi < glen; gi++) {
            ConditionGroup g = attr.getConditionGroup(gi);
            int alen = array.length;
            for (int ai = 0; ai < alen; ai++) {
                // Only the first entry whose value equals the label is taken. Its position goes
                // into markList so that the loop below does not append it again.
                if (g.getDisplay().equals(array[ai].getValue())) {
                    groupList.add(array[ai]);
                    markList.add(ai);
                    break;
                }
            }
            if (attr.isForce()) {
                Group forceGroup = new Group(g.getDisplay(), new int[0]);
                boolean found = false;
                // Searches every group collected so far, so an empty group is added only when no
                // earlier entry already carries this label.
                for (Iterator it = groupList.iterator(); it.hasNext();) {
                    Group group = (Group) it.next();
                    if (group.getValue().equals(forceGroup.getValue())) {
                        found = true;
                    }
                }
                if (!found) {
                    groupList.add(forceGroup);
                }
            }
        }

        int alen = array.length;
        for (int ai = 0; ai < alen; ai++) {
            // Entries not claimed by any condition group keep their original relative order after
            // the specified ones.
            if (markList.indexOf(ai) == -1) {
                groupList.add(array[ai]);
            }
        }

        return (Group[]) groupList.toArray(new Group[0]);
    }

    public void readXML(Element element) {
        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                Element tmpElem = (Element) node;
                String tmpName = tmpElem.getNodeName();
                // Accepts both the GA name and the older SpecifiedGroupAttr name. If both are
                // present, the last one read wins.
                if ("GA".equals(tmpName) || "SpecifiedGroupAttr".equals(tmpName)) {
                    this.attr = new GroupAttr();
                    attr.readXML(tmpElem);
                }
            }
        }
    }

    public void writeXML(PrintWriter pw) {
        if (this.attr != null) {
            this.attr.writeXML(pw);
        }
    }

    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies fields shallowly, so the copy shares the same GroupAttr instance.
        return super.clone();
    }

}
