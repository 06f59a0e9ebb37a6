/*
 * A WorkSheet subclass that adds nothing beyond a default constructor.
 */
package bof.complexreport.report;

/**
 * 任意格式线性时报表
 */
public class LinearReport extends WorkSheet {
	
	public LinearReport(){
		super();
	}
}
