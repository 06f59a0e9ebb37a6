/*
 * Applies an optional prefix operator to an atom's value, picking the typed operation by the
 * value's runtime type after promotion.
 */
package bof.complexreport.report.script.core.parser;

import bof.complexreport.report.script.Calculator;

/**
 * An atom with at most one prefix operator: +, - or !.
 */
public class UnaryExpression extends AbstractNode {
    String op;
    Atom atom;

    public void setOp(String op) {
        this.op = op;
    }

    public void setAtom(Atom atom) {
        this.atom = atom;
    }

    public Object eval(Calculator interpreter) throws UtilEvalError {
        Object value = atom.eval(interpreter);
        // Without an operator the value passes through unchanged, with no promotion.
        if (op == null) {
            return value;
        }
        value = OperationUtils.promoteToInteger(value);
        if (value instanceof Boolean) {
            return Boolean.valueOf(OperationUtils.booleanUnaryOperation((Boolean) value, op));
        } else if (value instanceof Integer) {
            return new Integer(OperationUtils.intUnaryOperation((Integer) value, op));
        } else if (value instanceof Long) {
            return new Long(OperationUtils.longUnaryOperation((Long) value, op));
        } else if (value instanceof Float) {
            return new Float(OperationUtils.floatUnaryOperation((Float) value, op));
        } else if (value instanceof Number) {
            return new Double(OperationUtils.doubleUnaryOperation(new Double(((Number) value).doubleValue()), op));
        }
        // Anything that is neither Boolean nor Number after promotion, null included, is rejected
        // with the operator and value in the message.
        throw new UtilEvalError("Operator " + op + " inappropriate for " + value);
    }

    public String toString() {
        return op == null ? atom.toString() : op + atom;
    }
}
