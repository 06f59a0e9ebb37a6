package bof.complexreport.report.script.core.parser;

import bof.complexreport.report.script.Calculator;

/**
 * A string in double quotes or a number, kept as its source text.
 */
public class Literal extends AbstractNode {
    String statement;

    public void setStatement(String statement) {
        this.statement = statement;
    }

    /**
     * Strings lose their quotes. Whole numbers give Integer (Long when too big), others Double.
     */
    public Object eval(Calculator interpreter) {
        if (statement == null) {
            throw new InterpreterError("statement in literal is null");
        }
        if (statement.startsWith("\"")) {
            // Drops the first and last char; escapes are not processed.
            return statement.substring(1, statement.length() - 1);
        }
        // "12" gives Integer, "3000000000" Long and "2.5" Double; digits beyond the long range
        // also end in Double.
        if (statement.indexOf('.') == -1) {
            try {
                return Integer.valueOf(statement);
            } catch (NumberFormatException e) {
                try {
                    return Long.valueOf(statement);
                } catch (NumberFormatException ex) {
                }
            }
        }
        return Double.valueOf(statement);
    }

    public String toString() {
        return statement;
    }
}
