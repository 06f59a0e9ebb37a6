/*
 * Gives every background a shallow, field-by-field copy through Object.clone.
 */
package bof.complexreport.base.background;

public abstract class AbstractBackground implements Background {

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
