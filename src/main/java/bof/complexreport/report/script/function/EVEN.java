package bof.complexreport.report.script.function;

import bof.complexreport.report.script.AbstractFunction;

import java.util.Stack;

/**
 * EVEN.java
 */
public class EVEN extends AbstractFunction {
	/**
	 * Returns on the first Number found, after skipping non-numbers; with none it returns 0.
	 */
	public Object run(Stack stack) {
	    if (stack.size()<1) return "#NAME?";
	    
	    Object param=null;
	    while(!stack.isEmpty()) {
	    	param = stack.pop();
	    	if (param instanceof Number){
	    		// An even Long is returned unchanged.
	    		if (param instanceof Long && (((Number)param).longValue() % 2)==0L)
		    		return new Long(((Number)param).longValue());
	    		double tmp=((Number)param).doubleValue();
	    		// A whole even value is returned unchanged, e.g. 4.0 gives 4. Any other value moves
	    		// away from zero to the next even number, e.g. 3 and 3.5 give 4 and 4.5 gives 6.
	    		long t=((long)tmp) % 2;
	    		if (tmp == (long)tmp && t==0)
	    			return new Long((long)tmp);
	    		if (tmp>0){
	    			if (t==0)
	    				return new Long( ((long)tmp) + 2);
	    			return new Long( ((long)tmp) + 1);
	    		}else{
	    			if (t==0)
	    				return new Long( ((long)tmp) - 2L);
	    			return new Long( ((long)tmp) - 1L);
	    		}
	    	} 	
	    }
	    return new Integer(0);
	    
	}
}
