/*
 * Counts how many different numeric values are among all the arguments. Every entry is popped, so
 * the stack is always left empty.
 */
package bof.complexreport.report.script.function;

import bof.complexreport.report.script.AbstractFunction;

import java.util.HashSet;
import java.util.Stack;

/**
 * DISTINCTCOUNT.java
 */
public class DISTINCTCOUNT extends AbstractFunction {
	public Object run(Stack stack) {
	    int result = 0;
	    Object param = null;
	    HashSet<Object> tmpList = new HashSet<Object>();
	    while(!stack.isEmpty()) {
	    	param = stack.pop();
	    	// Non-numbers are skipped. Duplicates are detected with equals, so Integer 1 and
	    	// Double 1.0 count as two values.
	    	if (param instanceof Number)
	    		if (tmpList.add(param)) result ++;	    	
		}
	    return new Integer(result);
	}
}
