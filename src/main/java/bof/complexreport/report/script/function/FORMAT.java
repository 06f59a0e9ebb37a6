/*
 * Formats the first popped argument with a pattern string popped second. BigDecimals and other
 * numbers use DecimalFormat, and Dates use SimpleDateFormat. Strings are tried first as a date and
 * then as a number under the same pattern, falling back to TextFormat. Without a String pattern
 * the first argument is returned unchanged, and with more than two arguments nothing is popped and
 * the result is null.
 */
package bof.complexreport.report.script.function;

import bof.complexreport.report.cellElement.TextFormat;
import bof.complexreport.report.script.AbstractFunction;
import bof.complexreport.util.Utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Stack;

/**
 * FORMAT.java
 */
public class FORMAT extends AbstractFunction {
	public Object run(Stack stack) {
		Object parameter1=null;
		Object parameter2=null;
		Format format=TextFormat.getInstance();

	        if (stack.size()<1) return "#NAME?";
	        
	        if (stack.size()==1){
	        	parameter1=stack.pop();
		    }else if (stack.size()==2) {
		    	parameter1=stack.pop();
		    	parameter2=stack.pop();
			}

	        // DecimalFormat.format(Object) keeps a BigDecimal's full precision; a bad pattern
	        // returns its text through Utils.objectToString.
	        if (parameter1 instanceof BigDecimal && parameter2 instanceof String)
			{
			    try{
				format =new DecimalFormat(((String)parameter2).trim());
				return ((DecimalFormat)format).format(parameter1);
			    }catch(Exception ex){
				return Utils.objectToString(parameter1);
			    }
			}else if (parameter1 instanceof Number && parameter2 !=null && (parameter2 instanceof String))
			{
				try{
					format =new DecimalFormat(((String)parameter2).trim());
					// Other numbers are formatted as double. Example: 1234.5 with "#,##0.00" gives
					// "1,234.50"; a bad pattern returns the number itself.
					return ((NumberFormat)format).format(((Number)parameter1).doubleValue());
				}catch(Exception ex){
					return parameter1;
				}
			}else if (parameter1 instanceof Date && parameter2 !=null && (parameter2 instanceof String))
			{
				try{
					format =new SimpleDateFormat(((String)parameter2).trim());
					return ((SimpleDateFormat)format).format(parameter1);
				}catch(Exception ex){
					return parameter1;
				}
			}else if (parameter1 instanceof String && parameter2 !=null && (parameter2 instanceof String))
			{
				try{
					SimpleDateFormat simpleDateFormat =new SimpleDateFormat(((String)parameter2).trim());
					// A string is parsed and re-formatted with the same pattern, so its text must
					// already match that pattern. If that fails, it is tried as a number and then
					// handed to TextFormat.
					return simpleDateFormat.format(simpleDateFormat.parse(""+parameter1));
				}catch(Exception ex){
					try{
						DecimalFormat decimalFormat =new DecimalFormat(((String)parameter2).trim());
						return decimalFormat.format(decimalFormat.parse(""+parameter1));
					}catch(Exception exp){
						return format.format(parameter1);
					}
				}
			}
	        return parameter1;
		
	}

}
