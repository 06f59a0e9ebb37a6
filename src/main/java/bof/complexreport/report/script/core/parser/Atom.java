/*
 * Leaf node that holds either a nested Node, which is evaluated recursively with the same
 * calculator, or a plain value, which is returned as is.
 */
package bof.complexreport.report.script.core.parser;

import bof.complexreport.report.script.Calculator;

public class Atom extends AbstractNode {
    Object object;

    public Object getObject() {
        return object;
    }

    public void setObject(Object atom) {
        this.object = atom;
    }

    public Object eval(Calculator interpreter) throws UtilEvalError {
        // A null payload is rejected at evaluation time.
        if (object == null) {
            throw new InterpreterError("object should not be null");
        }
        if (object instanceof Node) {
            return ((Node) object).eval(interpreter);
        } else{
            return object;
        }       
    }

    public String toString() {
        // Conditional expressions are wrapped in spaced parentheses so their grouping survives
        // when the formula is written back as text.
        if(object instanceof ConditionalExpression){
            return " ( " + object + " ) ";
        }
    	return object.toString();
    }
}
