/*
 * Pairs a name and an optional display name with any object; toString shows the display name when
 * one is set and the name otherwise, and equals compares all three fields.
 */
package bof.complexreport.base.core;

import bof.complexreport.base.Nameable;

import java.io.Serializable;

/**
 * 一个名字和一个对象的组合
 */
public class NameObject implements Nameable, Serializable {
	private String name;
	private String displayName;
	private Object object;

	public NameObject(String name, Object object) {
		// The display name starts as null, so toString falls back to the name.
		this(name, null, object);
	}
	public NameObject(String name, String displayName, Object object) {
		setName(name);
		setDisplayName(displayName);
		setObject(object);
	}

	@Override
	public String getName() {
		return name;
	}
	public void setName(String value) {
		name = value;
	}

	public String getDisplayName() {
		return displayName;
	}
	public void setDisplayName(String value) {
		displayName = value;
	}

	public Object getObject() {
		return object;
	}
	public void setObject(Object value) {
		object = value;
	}

	@Override
	public int hashCode() {
		// Shifts the name's hash left seven bits and XORs in the object's hash, using 0 for a null
		// object; leaving out the display name still agrees with equals, which checks more fields.
		return getName().hashCode()<<7^
			(getObject()==null?0:getObject().hashCode());
	}
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof NameObject))
			return false;
		NameObject newNameObject=(NameObject)obj;
		return ComparatorUtils.equals(getName(),newNameObject.getName())&&
			ComparatorUtils.equals(getDisplayName(),newNameObject.getDisplayName())&&
			ComparatorUtils.equals(getObject(),newNameObject.getObject());
	}
	@Override
	public String toString() {
		if (getDisplayName()!=null)
			return getDisplayName();
		return getName();
	}
}
