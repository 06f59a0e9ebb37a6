/*
 * Rounds a number down. With one argument it applies Math.floor. With two arguments, the first
 * popped is the value and the second is the step, and the result is the multiple of the step
 * nearest zero that does not pass the value. Non-numeric arguments give "#NAME?", and a value and
 * step of opposite signs give "#VALUE?".
 */
package bof.complexreport.report.script.function;

import bof.complexreport.report.script.AbstractFunction;
import bof.complexreport.report.script.core.FunctionHelper;

import java.util.Stack;

/**
 * FLOOR.java
 */
public class FLOOR extends AbstractFunction {
	
	public Object run(Stack stack) {
	    if (stack.size()<1) return "#NAME?";
	    
	    if (stack.size()==1){
		    Object value1=stack.pop();
		    
		    if (value1 instanceof Number){
		    	return FunctionHelper.parsePrimitiveDouble(Math.floor(((Number)value1).doubleValue()));
			}
	    } else {
		    Object value1=stack.pop();
		    Object value2=stack.pop();
		    if ((value1 instanceof Number) && (value2 instanceof Number)){
			    double tmp1=((Number)value1).doubleValue();
			    double tmp2=((Number)value2).doubleValue();
			    if (tmp1*tmp2<0.0) return "#VALUE?";
			    
			    if (tmp1 >= 0.0){
			        if (tmp1==0.0) return new Integer(0);
			        if (tmp2==0.0) return "#VALUE?";
			        // A step larger than the value gives 0, so value 3 with step 5 gives 0.
			        if (tmp2>tmp1) return new Integer(0);
		
			        double tmp=1.0;
			        tmp=Math.round(tmp1/tmp2)+3L;
		
			        // The search counts down from round(value/step)+3 until a multiple fits.
			        // Example: value 7, step 2 starts at i = 7 and stops at i = 3, giving 6.
			        for (long i=(long)tmp;i>=0L;i--){
			            if (tmp2*i<=tmp1){ tmp=tmp2*i;break; }
			        }
			        return FunctionHelper.parsePrimitiveDouble(tmp);
			    } else {
			        if ((tmp2==0.0) || (tmp1==0.0)) return new Integer(0);
			        if (tmp2==0.0) return "#VALUE?";
			        // For negatives, the result rounds toward zero. Example: value -7, step -2
			        // gives -6, and a step nearer zero than the value, such as -1 with step -5,
			        // gives 0.
			        if (tmp2<tmp1) return new Integer(0);
		
			        double tmp=1.0;
			        tmp=Math.round(tmp1/tmp2)+3L;
		
			        for (long i=(long)tmp;i>=0L;i--){
			            if (tmp2*i>=tmp1){ tmp=tmp2*i;break; }
			        }
			        return FunctionHelper.parsePrimitiveDouble(tmp);
			    }
			}
	    }
	    return "#NAME?";
	}
}
