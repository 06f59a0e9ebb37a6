/*
 * Plain holder for the four attributes of an HTML form; every field starts null and is set through
 * its setter.
 */
package bof.complexreport.report.painter.form;

import java.io.Serializable;

/**
 * The HTML form a submit report posts: its name, action, method ("get"/"post") and target.
 */
public class FormDefinition implements Cloneable, Serializable {
	private String name;
	private String action;
	private String method;
	private String target;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	/**
	 * Shallow copy via Object.clone, which cannot throw here because the class is Cloneable; the
	 * four String fields are immutable, so the copy shares nothing that can change.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
