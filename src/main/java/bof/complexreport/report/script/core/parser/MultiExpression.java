/*
 * Multiplicative chain node whose operand and operator lists are combined by the shared left fold.
 */
package bof.complexreport.report.script.core.parser;

import bof.complexreport.report.script.Calculator;

import java.util.ArrayList;
import java.util.List;

/**
 * a * b / c % d, evaluated left to right; n operands hold n-1 operators.
 */
public class MultiExpression extends AbstractNode {
    List operandList = new ArrayList();
    List opList = new ArrayList();

    public void addPower(PowerExpression operand) {
        operandList.add(operand);
    }

    public void addOp(String op) {
        opList.add(op);
    }

    /**
     * opList entry i-1 applies between the result so far and operand i, so 8 / 4 * 2 is computed
     * as (8 / 4) * 2, never as 8 / (4 * 2).
     */
    public Object eval(Calculator interpreter) throws UtilEvalError {
        return OperationNode.fold(operandList, opList, null, interpreter);
    }

    public String toString() {
        return OperationNode.join(operandList, opList, null);
    }
}
