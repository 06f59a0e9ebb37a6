/*
 * Node for an || chain, folded left to right like the && chain.
 */
package bof.complexreport.report.script.core.parser;

import bof.complexreport.report.script.Calculator;

import java.util.ArrayList;
import java.util.List;

/**
 * a || b || c, evaluated left to right.
 */
public class ConditionalOrExpression extends AbstractNode {
    List andList = new ArrayList();

    public void addAnd(ConditionalAndExpression and) {
        andList.add(and);
    }

    public Object eval(Calculator interpreter) throws UtilEvalError {
        // The fixed || operator replaces an operator list; each operand is evaluated even once the
        // result is already known.
        return OperationNode.fold(andList, null, "||", interpreter);
    }

    public String toString() {
        return OperationNode.join(andList, null, " || ");
    }
}
