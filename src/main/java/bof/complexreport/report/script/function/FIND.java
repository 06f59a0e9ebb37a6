/*
 * Finds the first occurrence of one argument's text within another's and returns its 1-based
 * position. Both values are turned into strings by concatenation, and an optional numeric third
 * argument sets where the search starts. If the text is not found, the result is "#VALUE?".
 */
package bof.complexreport.report.script.function;

import bof.complexreport.report.script.AbstractFunction;

import java.util.Stack;

/**
 * FIND.java
 */
public class FIND extends AbstractFunction {
    public Object run(Stack stack) {
        if (stack.size() < 2) {
            return "#NAME?";
        }
        Object findObj = stack.pop();
        Object withinObj = stack.pop();
        int startNum = 0;
        if (!stack.isEmpty()){
            Object startNumObj = stack.pop();
            if (startNumObj instanceof Number){
                // The start is used as a 0-based index in indexOf, although the result is 1-based.
                // Example: finding "b" in "abc" gives 2, and a start of 2 gives "#VALUE?".
                startNum = ((Number)startNumObj).intValue();
            }
        }
        int index = ("" + withinObj).indexOf(""+findObj, startNum);
        if (index == -1) {
           return "#VALUE?";
        }
        return new Integer(index + 1);          
    }
}
