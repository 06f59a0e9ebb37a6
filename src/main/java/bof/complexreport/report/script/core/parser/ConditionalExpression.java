package bof.complexreport.report.script.core.parser;

import bof.complexreport.report.script.Calculator;

/**
 * condition ? y : n. Without the ternary part it is the value of the condition itself.
 */
public class ConditionalExpression extends AbstractNode {
    ConditionalOrExpression condition;
    ConditionalOrExpression yExpression;
    ConditionalOrExpression nExpression;

    public void setCondition(ConditionalOrExpression condition) {
        this.condition = condition;
    }

    public void setYExpression(ConditionalOrExpression yExpression) {
        this.yExpression = yExpression;
    }

    public void setNExpression(ConditionalOrExpression nExpression) {
        this.nExpression = nExpression;
    }

    public Object eval(Calculator interpreter) throws UtilEvalError {
        // The condition is always evaluated; only the chosen branch is evaluated afterwards.
        Object result = condition.eval(interpreter);
        // A null yExpression means no ternary part and nExpression is ignored; with a ternary part
        // nExpression must be set.
        if (yExpression == null) {
            return result;
        }
        // Only Boolean.TRUE selects y; a tolerance comparison that fails gives a Double.
        return Boolean.TRUE.equals(result) ? yExpression.eval(interpreter) : nExpression.eval(interpreter);
    }

    public String toString() {
        if (yExpression == null) {
            return condition.toString();
        }
        // Rebuilds the source form, e.g. "A1>3 ? 1 : 0".
        return condition + " ? " + yExpression + " : " + nExpression;
    }
}
