/*
 * Holds an ordered list of JoinCondition entries, each pairing an and/or join code with a child
 * Condition, and treats them as one compound condition that may nest further lists. Single values
 * and table rows are folded left to right, while evalTableData works on lists of row indexes,
 * narrowing for AND and merging for OR. The first entry's join is ignored when evaluating and
 * printing. The list is also read from and written to XML, printed as a parenthesised expression,
 * compared entry by entry and cloned with its own list of entries.
 */
package bof.complexreport.data.condition;

import bof.complexreport.base.core.ComparatorUtils;
import bof.complexreport.base.core.list.IntList;
import bof.complexreport.data.DataConstants;
import bof.complexreport.data.TableData;
import bof.complexreport.data.core.define.LineJoinCondition;
import bof.complexreport.report.script.Calculator;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ListCondition extends AbstractCondition {

    /**
     * JoinCondition objects in evaluation order; addJoinCondition filters what goes in, but
     * readXML adds entries directly and setJoinCondition replaces them without checks.
     */
    private List joinConditionList = new ArrayList();

    public ListCondition() {
    }

    public int getJoinConditionCount() {
        return joinConditionList.size();
    }

    public void addLiteCondition(Condition liteCondition) {
        addJoinCondition(new JoinCondition(DataConstants.AND, liteCondition));
    }

    public void addJoinCondition(int join, Condition liteCondition) {
        addJoinCondition(new JoinCondition(join, liteCondition));
    }

    /**
     * Silently drops a null child and a ListCondition with no entries, which would otherwise
     * evaluate as true. Anything else is appended at the end.
     */
    public void addJoinCondition(JoinCondition joinCondition) {
        Condition liteCondition = joinCondition.getLiteCondition();
        if (liteCondition == null) {
            return;
        }
        if (liteCondition instanceof ListCondition) {
            if (((ListCondition) liteCondition).getJoinConditionCount() == 0) {
                return;
            }
        }
        joinConditionList.add(joinCondition);
    }

    public void addLineJoinCondition(LineJoinCondition lineJoinCondition) {
        // Builds a CommonCondition from the selection column and comparison, or a FormulaCondition
        // from the formula; any other type adds nothing. The new condition is registered before
        // its fields are set, which passes addJoinCondition because that only rejects null and
        // empty lists.
        if (lineJoinCondition.getType() == LineJoinCondition.Default) {
            CommonCondition commonCon = new CommonCondition();
            addJoinCondition(lineJoinCondition.getJoin(), commonCon);
            commonCon.setSelectionColumn(lineJoinCondition.getSelectionColumn());
            commonCon.setCompare(lineJoinCondition.getCondition());
        } else if (lineJoinCondition.getType() == LineJoinCondition.Formula) {
            FormulaCondition formulaCon = new FormulaCondition();
            addJoinCondition(lineJoinCondition.getJoin(), formulaCon);
            formulaCon.setFormula(lineJoinCondition.getFormula());
        }
    }

    public JoinCondition getJoinCondition(int index) {
        if ((index < 0) || (index >= joinConditionList.size())) {
            return null;
        }
        return (JoinCondition) joinConditionList.get(index);
    }

    /**
     * No range check: an index outside the list throws IndexOutOfBoundsException from ArrayList,
     * unlike the lenient getter and remove.
     */
    public void setJoinCondition(int index, JoinCondition joinCondition) {
        joinConditionList.set(index, joinCondition);
    }

    public void removeJoinCondition(int index) {
        if ((index < 0) || (index >= joinConditionList.size())) {
            return;
        }
        joinConditionList.remove(index);
    }

    public void clearJoinConditions() {
        joinConditionList.clear();
    }

    public boolean eval(Object value, Calculator calculator) {
        return innerEval(value, calculator);
    }

    public boolean eval(TableData tableData, Object[] row, Calculator calculator) {
        return innerEval(tableData, row, calculator);
    }

    /**
     * Returns the row indexes of tableData that satisfy the whole list. A null orgIntList means
     * every row from 0 to rowCount-1 starts as a candidate. Example with 5 rows and entries A, and
     * B, or C: A narrows [0..4] to [1,3], B narrows that to [3], then C's matches are merged in. A
     * null tableData gives an empty list, and an empty condition list returns the starting rows.
     */
    public IntList evalTableData(TableData tableData, IntList orgIntList, Calculator calculator) {
        IntList returnIntList = new IntList();
        if (tableData == null) {
            return returnIntList;
        }
        int rowCount = tableData.getRowCount();
        int conditionCount = getJoinConditionCount();
        if (orgIntList == null) {
            for (int i = 0; i < rowCount; i++) {
                returnIntList.add(i);
            }
        } else {
            // Copied so that orgIntList itself stays available for the OR branches below.
            returnIntList.addAll(orgIntList);
        }
        // join 0 = and (narrow the current rows), join 1 = or (merge with rows matched from the original list)
        for (int conditionIndex = 0; conditionIndex < conditionCount; conditionIndex++) {
            JoinCondition joinCondition = getJoinCondition(conditionIndex);
            Condition liteCondition = joinCondition.getLiteCondition();
            // The first entry always narrows whatever its join; joins other than AND and OR are
            // skipped here.
            if ((conditionIndex == 0) || (joinCondition.getJoin() == DataConstants.AND)) {
                returnIntList = liteCondition.evalTableData(tableData, returnIntList, calculator);
            } else if (joinCondition.getJoin() == DataConstants.OR) {
                // orgIntList may still be null here, in which case the child decides which rows to
                // scan; rows dropped by earlier entries can come back through this merge.
                returnIntList = IntList.mergeIntList(returnIntList, liteCondition.evalTableData(tableData, orgIntList, calculator));
            }
        }
        return returnIntList;
    }

    /**
     * Folds entries left to right with no precedence, so A or B and C is computed as (A or B) and
     * C. The && and || short-circuit, so a later child is not evaluated once the result is fixed,
     * and any join other than AND acts as OR. An empty list is true.
     */
    private boolean innerEval(Object value, Calculator calculator) {
        int count = getJoinConditionCount();
        if (count <= 0) {
            return true;
        }
        boolean result = false;
        for (int i = 0; i < count; i++) {
            JoinCondition joinCondition = getJoinCondition(i);
            int join = joinCondition.getJoin();
            Condition condition = joinCondition.getLiteCondition();
            if (i == 0) {
                result = condition.eval(value, calculator);
            } else {
                if (join == DataConstants.AND) {
                    result = result && condition.eval(value, calculator);
                } else {
                    result = result || condition.eval(value, calculator);
                }
            }
        }
        return result;
    }

    /**
     * Same left-to-right fold as the value form, applied to one row of tableData.
     */
    private boolean innerEval(TableData tableData, Object row[], Calculator calculator) {
        int count = getJoinConditionCount();
        if (count <= 0) {
            return true;
        }
        boolean result = false;
        for (int i = 0; i < count; i++) {
            JoinCondition joinCondition = getJoinCondition(i);
            int join = joinCondition.getJoin();
            Condition condition = joinCondition.getLiteCondition();
            if (i == 0) {
                result = condition.eval(tableData, row, calculator);
            } else {
                if (join == DataConstants.AND) {
                    result = result && condition.eval(tableData, row, calculator);
                } else {
                    result = result || condition.eval(tableData, row, calculator);
                }
            }
        }
        return result;
    }

    /**
     * Prints entries in order inside one pair of parentheses, e.g. (a and b or c); nested lists
     * add their own parentheses and a null child prints nothing.
     */
    public String toString() {
        StringBuffer sBuf = new StringBuffer();
        sBuf.append("(");
        for (int i = 0; i < joinConditionList.size(); i++) {
            JoinCondition joinCondition = (JoinCondition) joinConditionList.get(i);
            if (i != 0) {
                if (joinCondition.getJoin() == DataConstants.AND) {
                    sBuf.append(" and ");
                } else {
                    sBuf.append(" or ");
                }
            }
            if (joinCondition.getLiteCondition() != null) {
                sBuf.append(joinCondition.getLiteCondition().toString());
            }
        }
        sBuf.append(")");
        return sBuf.toString();
    }

    /**
     * Equal only when both hold pairwise equal entries in the same order, so A and B does not
     * equal B and A.
     */
    public boolean equals(Object obj) {
        if ((obj != null) && (obj instanceof ListCondition)) {
            ListCondition newCondition = (ListCondition) obj;
            if (newCondition.getJoinConditionCount() != this.getJoinConditionCount()) {
                return false;
            }
            for (int index = 0; index < this.getJoinConditionCount(); index++) {
                if (!ComparatorUtils.equals(newCondition.getJoinCondition(index), this.getJoinCondition(index))) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Replaces the current entries with the JoinCondition children of element in document order,
     * ignoring other children; these entries skip the filtering in addJoinCondition.
     */
    public void readXML(Element element) {
        this.clearJoinConditions();
        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                Element tmpElem = (Element) node;
                String tmpNodeName = tmpElem.getNodeName();
                if (tmpNodeName.equals("JoinCondition")) {
                    JoinCondition joinCondition = new JoinCondition();
                    joinConditionList.add(joinCondition);
                    joinCondition.readXML(tmpElem);
                }
            }
        }
    }

    public void writeXML(PrintWriter writer) {
        writer.println("<Condition class=\"" + this.getClass().getName() + "\">");
        int count = this.getJoinConditionCount();
        for (int i = 0; i < count; i++) {
            JoinCondition joinCondition = this.getJoinCondition(i);
            joinCondition.writeXML(writer);
        }
        writer.println("</Condition>");
    }

    /**
     * super.clone would leave the copy sharing joinConditionList, so the copy gets a new list of
     * cloned entries; adding or removing entries on either one then leaves the other untouched.
     */
    public Object clone() throws CloneNotSupportedException {
        ListCondition newCondition = (ListCondition) super.clone();
        List newJoinConditionList = new ArrayList();
        for (int index = 0; index < this.getJoinConditionCount(); index++) {
            newJoinConditionList.add(this.getJoinCondition(index).clone());
        }
        newCondition.joinConditionList = newJoinConditionList;
        return newCondition;
    }
    
}
