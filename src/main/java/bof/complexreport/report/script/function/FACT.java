/*
 * Computes the factorial of the first numeric argument popped, skipping any non-numeric entries
 * before it; it returns 0 if none is numeric.
 */
package bof.complexreport.report.script.function;

import bof.complexreport.report.script.AbstractFunction;

import java.util.Stack;

/**
 * FACT.java
 */
public class FACT extends AbstractFunction {
    public Object run(Stack stack) {
        if (stack.size() < 1) {
            return "#NAME?";
        }
        Object param = null;
        while(!stack.isEmpty()) {
            param = stack.pop();
            if (param instanceof Number){
               double tmp=((Number)param).doubleValue();
               if (tmp == 0.0)
                   return new Integer(1);
               long result = 1L;
               // The cast drops the fraction, so 5.9 gives 120. A negative value never enters the
               // loop and gives 1. Results past 20! exceed long and wrap.
               for (int i=1;i<=(int)tmp;i++) {
                   result = result * i;
               }
               return new Long(result);
            }
		}
        
        return new Integer(0);
    }
 }
