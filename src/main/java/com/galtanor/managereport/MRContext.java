/*
 * Holds one process-wide instance supplying the rule calculator; getRuleCalculator() creates a
 * ClientRuleCalculator whenever none is set, including after setRuleCalculator(null).
 */
package com.galtanor.managereport;

import com.galtanor.managereport.rule.ClientRuleCalculator;
import com.galtanor.managereport.rule.RuleCalculator;

public class MRContext {
	private static MRContext mrContext=new MRContext();
	
	private RuleCalculator ruleCalculator;
	
	public static MRContext getMRContext(){
		return mrContext;
	}
	
	public RuleCalculator getRuleCalculator() {
		if(ruleCalculator == null){
			ruleCalculator = new ClientRuleCalculator();
		}
		return ruleCalculator;
	}

	public void setRuleCalculator(RuleCalculator ruleCalculator) {
		this.ruleCalculator = ruleCalculator;
	}
}
