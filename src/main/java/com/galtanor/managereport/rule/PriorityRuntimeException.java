/*
 * Unchecked exception that sends the rule wizard back to its second tab rather than its first.
 */
package com.galtanor.managereport.rule;

public class PriorityRuntimeException extends RuntimeException {
	
	public PriorityRuntimeException()
	{
		super();
	}
	
	public PriorityRuntimeException(String msg)
	{
		super(msg);
	}
}
