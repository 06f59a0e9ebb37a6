/*
 * Returns Math.PI as a Double and leaves any arguments on the stack.
 */
package bof.complexreport.report.script.function;

import bof.complexreport.report.script.AbstractFunction;

import java.util.Stack;

/**
 * 返回 pi
 * 
 */
public class PI extends AbstractFunction {
	public Object run(Stack stack) {
		return new Double(Math.PI);
	}
}
