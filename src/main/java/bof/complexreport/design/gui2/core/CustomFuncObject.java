package bof.complexreport.design.gui2.core;

/**
 * A custom function read from the "efunc" entries of func.xml: its name and its description.
 */
public class CustomFuncObject {

	/**
	 * Also returned by toString, so this is the label the formula dialog's function tree shows.
	 */
	private String name;

	private String describe;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	// the formula dialog shows the name in its function tree and finds the entry by it
	public String toString() {
		return name;
	}
}
