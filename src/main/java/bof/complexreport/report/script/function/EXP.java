/*
 * Returns e raised to one numeric argument, passed through FunctionHelper.parsePrimitiveDouble; a
 * missing or non-numeric argument gives "#NAME?".
 */
package bof.complexreport.report.script.function;

import bof.complexreport.report.script.AbstractFunction;
import bof.complexreport.report.script.core.FunctionHelper;

import java.util.Stack;

/**
 * EXP.java
 */
public class EXP extends AbstractFunction {
	public Object run(Stack stack) {
		if (stack.size()<1) return "#NAME?";
		
		Object value=stack.pop();
    	if (value instanceof Number){
    		return FunctionHelper.parsePrimitiveDouble(Math.exp(((Number)value).doubleValue()));
		}
		return "#NAME?";
	}
}
