package bof.complexreport.report.script.core.parser;

import bof.complexreport.report.script.Calculator;

import java.util.List;

/**
 * Shared evaluation of the flat operand lists the parser builds: a left fold through
 * OperationUtils.binaryOperation, with the operator from ops, or the fixed op when ops is null.
 */
class OperationNode {
    private OperationNode() {
    }

    /**
     * operands must not be empty, or get(0) throws; ops, when given, needs operands.size() - 1
     * entries. A single operand's value is returned without any operation.
     */
    static Object fold(List operands, List ops, String op, Calculator interpreter) throws UtilEvalError {
        Object result = ((Node) operands.get(0)).eval(interpreter);
        for (int i = 1; i < operands.size(); i++) {
            Object right = ((Node) operands.get(i)).eval(interpreter);
            result = OperationUtils.binaryOperation(result, right,
                    ops == null ? op : (String) ops.get(i - 1), interpreter.getAllow());
        }
        return result;
    }

    /**
     * No spaces are added around operators from ops: [a, b, c] with ["+", "-"] gives "a+b-c".
     */
    static String join(List operands, List ops, String op) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < operands.size(); i++) {
            if (i > 0) {
                sb.append(ops == null ? op : (String) ops.get(i - 1));
            }
            sb.append(operands.get(i));
        }
        return sb.toString();
    }
}
