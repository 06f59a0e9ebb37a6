/*
 * Returns the coordinates as text rather than computing anything, so row 3, column 4 gives
 * "(3,4)".
 */
package com.galtanor.managereport.rule;

public class ClientRuleCalculator extends RuleCalculator {
	@Override
	public Object execute(int row, int column) {
		return "(" + row + "," + column + ")";
	}
}
