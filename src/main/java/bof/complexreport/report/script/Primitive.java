/*
 * A single shared NULL marker value that prints as an empty string.
 */
package bof.complexreport.report.script;

import java.io.Serializable;

/**
 * <p>
 * Description:原始值的封装
 * </p>
 */
public class Primitive implements Serializable {
	/**
	 * 定义Primitive
	 */
	public static final Primitive NULL = new Primitive();

	private Primitive() {
	}

	/**
	 * Deserialization returns NULL, so identity checks against NULL still hold after a round trip.
	 */
	private Object readResolve() {
		return NULL;
	}

	@Override
	public String toString() {
		return "";
	}

}
