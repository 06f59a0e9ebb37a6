/*
 * Base parse-tree node whose default eval returns null; subclasses override it to produce values.
 */
package bof.complexreport.report.script.core.parser;

import bof.complexreport.report.script.Calculator;

public abstract class AbstractNode implements Node {
    public Object eval(Calculator interpreter) throws UtilEvalError {
        return null;
    }
}
