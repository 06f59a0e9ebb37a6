package bof.complexreport.report.core;

import java.util.Set;

/**
 * to allow merge,R spilt copy to N,N is a block,these blocks can be merged
 */
public class NCellElement extends SpanCellElement implements ParentCellElement {
	public RCellElement rce;
	public ParentCellElement left, up;
	Set nceElementSonSet;
	FCellElement[] fceArray;

	public NCellElement(RCellElement rce, ParentCellElement left, ParentCellElement up) {
		this.rce = rce;
		this.left = left;
		this.up = up;
	}

	/**
	 * Stands for the N copy of the R element it was split from.
	 */
	public String toString() {
		return "N" + rce;
	}
}
