/*
 * Maps a script function name to the name of the class that implements it, plus a description; the
 * no-argument constructor leaves all three fields null for the setters to fill.
 */
package bof.complexreport.report.script;

/**
 * <p>
 * Description:函数定义，函数名对应实现类。
 * </p>
 */
public class FunctionDef {
	private String name;
	private String description;
	private String className;

	public FunctionDef() {
	}

	public FunctionDef(String name, String description, String className) {
		this.name = name;
		this.description = description;
		this.className = className;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}
}
