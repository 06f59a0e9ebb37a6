package bof.complexreport.design.core.properties;

/**
 * A value with the name shown for it in the property editors' combo boxes.
 */
public class Tag {
	private Object value;
	private String name;

	public Tag(Object value, String name) {
		this.value = value;
		this.name = name;
	}

	public Object getValue() {
		return value;
	}

	public String getName() {
		return name;
	}

	/**
	 * The name is returned so a plain combo box shows it without a renderer.
	 */
	public String toString() {
		return name;
	}
}
