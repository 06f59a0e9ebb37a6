/*
 * Spells the integer part of a BigDecimal in upper-case English words. run pops every argument and
 * keeps the words for the last BigDecimal only, ignoring other types. NumberToEnglish recurses
 * through millions, thousands and hundreds, then words the last 0 to 99 with its two tables.
 */
package bof.complexreport.report.script.function;

import bof.complexreport.report.script.AbstractFunction;

import java.math.BigDecimal;
import java.util.Stack;

/**
 * ENNUMBER.java
 */
public class ENNUMBER extends AbstractFunction {

	public Object run(Stack stack) {
        String lsValue="";
        if (stack.size()<1) return "#NAME?";
        
        // Each BigDecimal overwrites lsValue, so arguments of other types alone leave the result
        // "".
        while(!stack.isEmpty()) {
        	Object param=stack.pop();
	        if (param instanceof BigDecimal){
	        	try{
		        	lsValue = NumberToEnglish((BigDecimal)param);
	        	}catch(Exception ex){
	        		lsValue ="ERROR!";
	        	}
			}
        }
        return lsValue;
	}
	/**
	 * Only the integer part gets words, by millions, thousands and hundreds as ENMONEY reads them,
	 * e.g. 1234 gives "ONE THOUSAND TWO HUNDRED THIRTY FOUR"; 0 falls outside the tables.
	 */
	private String NumberToEnglish(BigDecimal ldNumber)throws Exception{
    	String lsResult ="";
    	// intValue drops the fraction, so 12.9 is worded as "TWELVE".
    	int liValue = ldNumber.intValue();
    	int liSw,liGw;
    	// Each step words the quotient and the remainder separately. trim removes the space left
    	// when the remainder is 0, so 2000000 gives "TWO MILLION". A million count of 1000 or more
    	// is worded whole, so 1000000000 gives "ONE THOUSAND MILLION".
    	if (liValue >= 1000000)
    		return (NumberToEnglish(new BigDecimal(liValue / 1000000)).trim() + " MILLION " + NumberToEnglish(new BigDecimal(liValue % 1000000))).trim();
    	if (liValue >= 1000)
    		return (NumberToEnglish(new BigDecimal(liValue / 1000)).trim() + " THOUSAND " + NumberToEnglish(new BigDecimal(liValue % 1000))).trim();
    	if (liValue >= 100)
    		return (NumberToEnglish(new BigDecimal(liValue / 100)).trim() + " HUNDRED " + NumberToEnglish(new BigDecimal(liValue % 100))).trim();
    	// Only values below 100 reach the tables. A tens word keeps a space before its unit, so 47
    	// gives "FORTY SEVEN".
    	if (liValue >= 20){
    		liSw = liValue / 10 * 10;
    		liGw = liValue - liSw;
    		switch (liSw){
    		case 20:
    			lsResult = "TWENTY";
    			break;
    		case 30: 
    			lsResult = "THIRTY";
    			break;
    		case 40: 
    			lsResult = "FORTY";
    			break;
    		case 50: 
    			lsResult = "FIFTY";
    			break;
    		case 60: 
    			lsResult = "SIXTY";
    			break;
    		case 70: 
    			lsResult = "SEVENTY";
    			break;
    		case 80: 
    			lsResult = "EIGHTY";
    			break;
    		case 90: 
    			lsResult = "NINETY";
    			break;
    		}
    		if (lsResult.trim().length()>0)
    			lsResult += " ";
    	}else{
    		liGw = liValue;
    	}
    	switch(liGw){
    	case 0:
    		break;
    	case 1: 
    		lsResult += "ONE";
    		break;
    	case 2: 
    		lsResult += "TWO";
    		break;
    	case 3: 
    		lsResult += "THREE";
    		break;
    	case 4: 
    		lsResult += "FOUR";
    		break;
    	case 5:
    		lsResult += "FIVE";
    		break;
    	case 6: 
    		lsResult += "SIX";
    		break;
    	case 7: 
    		lsResult += "SEVEN";
    		break;
    	case 8: 
    		lsResult += "EIGHT";
    		break;
    	case 9: 
    		lsResult += "NINE";
    		break;
    	case 10:
    		lsResult += "TEN";
    		break;
    	case 11: 
    		lsResult += "ELEVEN";
    		break;
    	case 12: 
    		lsResult += "TWELVE";
    		break;
    	case 13: 
    		lsResult += "THIRTEEN";
    		break;
    	case 14: 
    		lsResult += "FOURTEEN";
    		break;
    	case 15: 
    		lsResult += "FIFTEEN";
    		break;
    	case 16: 
    		lsResult += "SIXTEEN";
    		break;
    	case 17: 
    		lsResult += "SEVENTEEN";
    		break;
    	case 18: 
    		lsResult += "EIGHTEEN";
    		break;
    	case 19: 
    		lsResult += "NINETEEN";
    		break;
    	}
    	return lsResult;
    }

}
