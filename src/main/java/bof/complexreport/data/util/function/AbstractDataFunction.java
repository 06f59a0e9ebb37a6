/*
 * Base for aggregate functions. Two functions are equal when they have the same concrete class,
 * whatever data they hold, and a clone is reset so it starts with no data.
 */
package bof.complexreport.data.util.function;

public abstract class AbstractDataFunction implements DataFunction {
	public boolean equals(Object obj) {
		if (obj != null && obj instanceof AbstractDataFunction) {
			return this.getClass().equals(obj.getClass());
		}
		return false;
	}

	/**
	 * @return Object
	 */
	public Object clone() throws CloneNotSupportedException {
		AbstractDataFunction newAbstractFunction = (AbstractDataFunction) super.clone();
		newAbstractFunction.reset();
		return newAbstractFunction;
	}

}
