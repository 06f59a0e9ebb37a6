package bof.complexreport.base;

/**
 * Implementors expose a single read and write name property.
 */
public interface Nameable {

	/**
	 * @return Returns the name.
	 */
	public String getName();

	/**
	 * @param name
	 *            The name to set.
	 */
	public void setName(String name);

}
