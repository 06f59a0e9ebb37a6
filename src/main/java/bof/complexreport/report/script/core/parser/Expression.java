/*
 * Top-level node that evaluates its ConditionalExpression and replaces a null result with
 * Primitive.NULL, so eval never returns null.
 */
package bof.complexreport.report.script.core.parser;

import bof.complexreport.report.script.Calculator;
import bof.complexreport.report.script.Primitive;

public class Expression extends AbstractNode {
    ConditionalExpression conditionalExpression;

    public void setConditionalExpression(ConditionalExpression conditionalExpression) {
        this.conditionalExpression = conditionalExpression;
    }

    public Object eval(Calculator interpreter) throws UtilEvalError {
        // Evaluating before setConditionalExpression has been called raises InterpreterError.
        if (conditionalExpression == null) {
            throw new InterpreterError("conditionalExpression should not be null");
        }
        Object result = conditionalExpression.eval(interpreter);
        if (result == null) {
            result = Primitive.NULL;
        }
        return result;
    }

    public String toString() {
    	return conditionalExpression.toString();
    }
}
