/*
 * Compares two arguments with ComparatorUtils.equals and returns the outcome as a Boolean; fewer
 * than two arguments give "#NAME?".
 */
package bof.complexreport.report.script.function;

import bof.complexreport.base.core.ComparatorUtils;
import bof.complexreport.report.script.AbstractFunction;

import java.util.Stack;

/**
 * EXACT.java
 */
public class EXACT extends AbstractFunction {
	public Object run(Stack stack) {
	    if (stack.size()<2) return "#NAME?";
	    
	    Object value1=stack.pop();
	    Object value2=stack.pop();
	    return new Boolean(ComparatorUtils.equals(value1, value2));
	}
}
