/*
 * Converts one numeric argument from radians to degrees; a missing or non-numeric argument gives
 * "#NAME?".
 */
package bof.complexreport.report.script.function;

import bof.complexreport.report.script.AbstractFunction;
import bof.complexreport.report.script.core.FunctionHelper;

import java.util.Stack;

/**
 * DEGREES.java
 */
public class DEGREES extends AbstractFunction {
	public Object run(Stack stack) {
		if (stack.size()<1) return "#NAME?";
		
		Object value=stack.pop();
    	if (value instanceof Number){
    		return FunctionHelper.parsePrimitiveDouble(Math.toDegrees(((Number)value).doubleValue()));
		}
		return "#NAME?";
	}
}
