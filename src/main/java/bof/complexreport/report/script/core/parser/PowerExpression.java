package bof.complexreport.report.script.core.parser;

import bof.complexreport.report.script.Calculator;

import java.util.ArrayList;
import java.util.List;

/**
 * a ^ b ^ c, evaluated left to right as in spreadsheets: (a ^ b) ^ c.
 */
public class PowerExpression extends AbstractNode {
    List unaryList = new ArrayList();

    public void addUnary(UnaryExpression unary) {
        unaryList.add(unary);
    }

    /**
     * Left fold: 2 ^ 3 ^ 2 gives (2 ^ 3) ^ 2 = 64, not 2 ^ 9 = 512.
     */
    public Object eval(Calculator interpreter) throws UtilEvalError {
        return OperationNode.fold(unaryList, null, "^", interpreter);
    }

    public String toString() {
        return OperationNode.join(unaryList, null, "^");
    }
}
