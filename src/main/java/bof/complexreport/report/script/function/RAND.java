/*
 * Returns a new pseudo-random Double from Math.random in the range [0,1), leaving any arguments on
 * the stack.
 */
package bof.complexreport.report.script.function;

import bof.complexreport.report.script.AbstractFunction;

import java.util.Stack;

/**
 * 返回一个[0,1)的随机小数
 * 
 */
public class RAND extends AbstractFunction {
	public Object run(Stack stack) {
		return new Double(Math.random());
	}
}
