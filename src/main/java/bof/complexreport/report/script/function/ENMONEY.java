/*
 * Spells a money amount in upper-case English words, with cents appended. run pops every argument
 * and keeps the text for the last BigDecimal or Double it sees. MoneyToEnglish rounds the amount
 * to two decimals and words it group by group: hundreds of millions, millions, hundreds of
 * thousands, thousands, hundreds, units and cents. NumberToEnglish words each group value, and
 * amounts of 1,000,000,000 or more are masked with asterisks instead.
 */
package bof.complexreport.report.script.function;

import bof.complexreport.report.script.AbstractFunction;

import java.math.BigDecimal;
import java.util.Stack;

/**
 * ENMONEY.java
 */
public class ENMONEY extends AbstractFunction {
	public Object run(Stack stack) {
        String lsValue="";
        if (stack.size()<1) return "#NAME?";
        
        // Each BigDecimal or Double overwrites lsValue, so only the last one popped decides the
        // result; other types are ignored and leave "" if nothing matches.
        while(!stack.isEmpty()) {
        	Object param=stack.pop();
	        if (param instanceof BigDecimal){
	        	try{
		        	lsValue = MoneyToEnglish((BigDecimal)param);
	        	}catch(Exception ex){
	        		lsValue ="ERROR!";
	        	}
			}
	        if (param instanceof Double){
	        	try{
	        		// new BigDecimal(double) keeps the exact binary value. MoneyToEnglish later
	        		// rounds it to two decimals.
	        		BigDecimal ldTemp=new BigDecimal(((Double) param).doubleValue());
		        	lsValue = MoneyToEnglish(ldTemp);
	        	}catch(Exception ex){
	        		lsValue="ERROR!";
	        	}
	        }
        }
        return lsValue;
	}
	
	private String MoneyToEnglish(BigDecimal ldNumber)throws Exception{
    	String lsResult ="";
    	
    	if (ldNumber==null) return null;
    	
    	// liLeft ends up as the count of characters after the point and liRight as the count
    	// before it. These counts are used only to build the asterisk mask.
    	String lsSz = ldNumber.toString().trim();
    	int liLength = lsSz.length();
    	int liMid = lsSz.indexOf(".");
    	int liLeft =0;
    	int liRight =0;
    	
    	if (liMid>0){
    		liLeft = liLength - liMid - 1;
    		liRight = liLength - liLeft - 1;
    	}else{
    		liLeft = liLength;
    		liRight = 0;
    	}
    	
    	BigDecimal ldTemp = ldNumber.setScale(2, BigDecimal.ROUND_HALF_UP);
    	int liNum = ldTemp.divide(new BigDecimal(100000000),0,BigDecimal.ROUND_DOWN).intValue();
    	
    	// Ten or more hundred-millions means at least 1,000,000,000. For "1234567890.12", liLeft
    	// is 2 and liRight is 10, giving "**.**********".
    	if (liNum > 9){
    		for(int i=1;i<=liLeft;i++){
    			lsResult +="*";
    		}
    		lsResult += ".";
    		for(int i=1;i<=liRight;i++){
    			lsResult +="*";
    		}
    	}else{
    		boolean lbFlag1 = false;
    		boolean lbFlag2 = false;
    		
    		// hundreds of millions
    		if (liNum > 0){
    			lsResult += NumberToEnglish(new BigDecimal(liNum)) + " HUNDRED ";
    			lbFlag1 = true;
    		}
    		// Each group subtracts what it has worded before the next division. With liNum at most
    		// 9 here, 100000000*liNum stays within int range.
    		ldTemp = ldTemp.add(new BigDecimal(100000000*liNum).negate()) ;

    		// millions
    		liNum = ldTemp.divide(new BigDecimal(1000000),0,BigDecimal.ROUND_DOWN).intValue();
    		if (liNum > 0){
    			lsResult += NumberToEnglish(new BigDecimal(liNum)) + " ";
    			lbFlag2 = true;
    		}
    		// "MILLION" is added if either the hundreds-of-millions or the millions part was
    		// non-zero, so 100,000,000 gives "ONE HUNDRED MILLION ".
    		if (lbFlag1 || lbFlag2) lsResult += "MILLION ";
    		ldTemp = ldTemp.add(new BigDecimal(1000000*liNum).negate());

    		// hundreds of thousands
    		liNum = ldTemp.divide(new BigDecimal(100000),0,BigDecimal.ROUND_DOWN).intValue();
    		if (liNum > 0){
    			lsResult += NumberToEnglish(new BigDecimal(liNum)) + " HUNDRED ";
    			// The flags are reset here, so "THOUSAND" depends only on the
    			// hundreds-of-thousands and thousands parts.
    			lbFlag1 = true;
    		}else{
    			lbFlag1 = false;
    		}
    		ldTemp = ldTemp.add(new BigDecimal(100000*liNum).negate());
    		
    		// thousands
    		liNum = ldTemp.divide(new BigDecimal(1000),0,BigDecimal.ROUND_DOWN).intValue();
    		if (liNum > 0){
    			lsResult += NumberToEnglish(new BigDecimal(liNum)) + " ";
    			lbFlag2 = true;
    		}else{
    			lbFlag2 = false;
    		}
    		if (lbFlag1 || lbFlag2) lsResult += "THOUSAND ";
    		ldTemp = ldTemp.add(new BigDecimal(1000*liNum).negate());
    		
    		// hundreds
    		liNum = ldTemp.divide(new BigDecimal(100),0,BigDecimal.ROUND_DOWN).intValue();
    		if (liNum > 0){
    			lsResult += NumberToEnglish(new BigDecimal(liNum)) + " HUNDRED ";
    		}
    		ldTemp = ldTemp.add(new BigDecimal(100*liNum).negate());
    		
    		// tens and units
    		liNum = ldTemp.divide(new BigDecimal(1),0,BigDecimal.ROUND_DOWN).intValue();
    		if (liNum > 0){
    			lsResult += NumberToEnglish(new BigDecimal(liNum));
    		}
    		// An empty integer part becomes "ZERO", so 0.50 gives "ZERO AND CENTS FIFTY". Parts
    		// may leave a trailing space, as in "ONE HUNDRED " for 100.00.
    		if (lsResult.trim().length()==0) lsResult = "ZERO";
    		ldTemp = ldTemp.add(new BigDecimal(liNum).negate());
    		
    		// cents
    		if (ldTemp.compareTo(new BigDecimal(0))>0) {
    			lsResult += " AND CENTS ";
    			// After the integer part is removed, the remainder has scale 2, so the cents value
    			// is 1 to 99. Example: 123456789.05 gives "ONE HUNDRED TWENTY THREE MILLION FOUR
    			// HUNDRED FIFTY SIX THOUSAND SEVEN HUNDRED EIGHTY NINE AND CENTS FIVE".
    			ldTemp = ldTemp.multiply(new BigDecimal(100)).divide(new BigDecimal(1),0,BigDecimal.ROUND_HALF_UP);
    			lsResult += NumberToEnglish(ldTemp);
    		}
    	}
    	return lsResult;
    }
    
    /**
     * Words a value from 0 to 99, which is the range every call above passes. It joins a tens word
     * to a unit word, so 40 gives "FORTY " with a trailing space and 0 gives "".
     */
    private String NumberToEnglish(BigDecimal ldNumber) throws Exception{
    	String lsResult = "";
    	int liValue = ldNumber.intValue();
    	int liSw,liGw;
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
