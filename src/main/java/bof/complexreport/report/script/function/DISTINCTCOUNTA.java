/*
 * Counts how many different non-null values of any type are among all the arguments, popping the
 * whole stack.
 */
package bof.complexreport.report.script.function;

import bof.complexreport.report.script.AbstractFunction;

import java.util.HashSet;
import java.util.Stack;

/**
 * DISTINCTCOUNTA.java
 */
public class DISTINCTCOUNTA extends AbstractFunction {
	public Object run(Stack stack) {
        int result = 0;
        Object param = null;
        HashSet<Object> tmpList = new HashSet<Object>();
        while(!stack.isEmpty()) {
        	param = stack.pop();
        	// Only nulls are skipped. Equality follows equals, so "1" and the number 1 are counted
        	// separately.
        	if (param != null)
        		if (tmpList.add(param)) result ++;	    	
        }
        return new Integer(result);
	}
}
