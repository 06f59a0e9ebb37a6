/*
 * Node for an && chain, combined left to right through the shared fold.
 */
package bof.complexreport.report.script.core.parser;

import bof.complexreport.report.script.Calculator;

import java.util.ArrayList;
import java.util.List;

/**
 * a && b && c, evaluated left to right.
 */
public class ConditionalAndExpression extends AbstractNode {
    List relationList = new ArrayList();

    public void addRelation(RelationExpression relation) {
        relationList.add(relation);
    }

    public Object eval(Calculator interpreter) throws UtilEvalError {
        // Only && can occur, so no operator list is kept; every operand is evaluated before
        // combining, with no short-circuit.
        return OperationNode.fold(relationList, null, "&&", interpreter);
    }

    public String toString() {
        return OperationNode.join(relationList, null, " && ");
    }
}
