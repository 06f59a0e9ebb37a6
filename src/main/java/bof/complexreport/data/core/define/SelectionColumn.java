/*
 * Describes one column to take from table data, by name, by zero-based index, or both, with an
 * optional display label and value type. writeXML writes a single SelectionColumn element and
 * leaves out attributes that are at their defaults. readXML sets only the attributes that are
 * present. A fresh instance therefore reads back what was written, except for a class name that
 * cannot be loaded. equals compares all four fields, and toString builds a label from them.
 */
package bof.complexreport.data.core.define;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.core.BaseXMLUtils;
import bof.complexreport.base.core.ComparatorUtils;
import bof.complexreport.base.core.FRCoreContext;

import java.io.PrintWriter;
import java.io.Serializable;

import org.w3c.dom.Element;

/**
 * 选择列.
 */
public class SelectionColumn implements Cloneable, Serializable {

	private String name = null;

	private String displayName = null;

	/**
	 * -1 means no index; writeXML and toString treat any value below 0 as unset.
	 */
	private int columnIndex = -1;

	/**
	 * String.class is the default, and writeXML writes no class attribute for it.
	 */
	private Class classType = String.class;

	/**
	 * 构造选择列.
	 */
	public SelectionColumn() {
		super();
	}

	/**
	 * 构造选择列.
	 * 
	 * @param name 列名称
	 */
	public SelectionColumn(String name) {
		super();

		this.setName(name);
	}

	/**
	 * 构造选择列.
	 * 
	 * @param columnIndex 列索引
	 */
	public SelectionColumn(int columnIndex) {
		super();

		this.setColumnIndex(columnIndex);
	}

	/**
	 * 构造选择列.
	 * 
	 * @param name 列名称
	 * @param columnIndex 列索引
	 */
	public SelectionColumn(String name, int columnIndex) {
		super();

		this.setName(name);
		this.setColumnIndex(columnIndex);
	}

	/**
	 * 构造选择列.
	 * 
	 * @param name 列名称
	 * @param classType 类型
	 */
	public SelectionColumn(String name, Class classType) {
		this(name, null, classType);
	}

	/**
	 * 构造选择列.
	 * 
	 * @param name 列名称
	 * @param displayName 显示名称
	 * @param classType 类型
	 */
	public SelectionColumn(String name, String displayName, Class classType) {
		super();

		this.setName(name);
		this.setDisplayName(displayName);
		this.setClassType(classType);
	}

	/**
	 * 获取列名称.
	 * 
	 * @return 列名称
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * 设置列名称.
	 * 
	 * @param name 列名称
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 获取选择列显示名称.
	 * 
	 * @return 选择列显示名称
	 */
	public String getDisplayName() {
		return this.displayName;
	}

	/**
	 * 设置选择列显示名称.
	 * 
	 * @param displayName 选择列显示名称
	 */
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/**
	 * 获取列的索引.
	 * 
	 * @return 列的索引
	 */
	public int getColumnIndex() {
		return this.columnIndex;
	}

	/**
	 * 设置列的索引.
	 * 
	 * @param columnIndex 列的索引
	 */
	public void setColumnIndex(int columnIndex) {
		this.columnIndex = columnIndex;
	}

	/**
	 * 获取列类型.
	 * 
	 * @return 列类型
	 */
	public Class getClassType() {
		return this.classType;
	}

	/**
	 * 设置列类型.
	 * 
	 * @param classType 列类型
	 */
	public void setClassType(Class classType) {
		this.classType = classType;
	}

	/**
	 * 写到XML文件.
	 * 
	 * @param writer 输出流
	 */
	public void writeXML(PrintWriter writer) {
		// The attributes are collected first so the element comes out on one line; for example
		// name "amount", index 2 and Double give <SelectionColumn name="amount" columnIndex="2"
		// class="java.lang.Double" />.
		StringBuffer sb = new StringBuffer();
		if (this.name != null) {
			sb.append(" name=\"" + BaseXMLUtils.xmlAttrEncode(this.name) + "\"");
		}
		if (this.displayName != null) {
			sb.append(" displayName=\"" + BaseXMLUtils.xmlAttrEncode(this.displayName) + "\"");
		}
		if (this.columnIndex > -1) {
			sb.append(" columnIndex=\"" + this.columnIndex + "\"");
		}
		// A null type also writes no class attribute, so after a round trip into a new instance it
		// reads back as String.class.
		if (this.classType != null && this.classType != String.class) {
			sb.append(" class=\"" + this.classType.getName() + "\"");
		}
		writer.println("<SelectionColumn" + sb.toString() + " />");
	}

	/**
	 * 从XML文件读取数据.
	 * 
	 * @param element 节点元素
	 */
	public void readXML(Element element) {
		String tmpVal = null;
		if ((tmpVal = BaseUtils.getAttrValue(element, "name")) != null) {
			this.setName(tmpVal);
		}
		if ((tmpVal = BaseUtils.getAttrValue(element, "displayName")) != null) {
			this.setDisplayName(tmpVal);
		}
		if ((tmpVal = BaseUtils.getAttrValue(element, "columnIndex")) != null) {
			// A non-numeric index makes Integer.parseInt throw, which ends the read before the
			// class attribute is handled.
			this.setColumnIndex(Integer.parseInt(tmpVal));
		}
		if ((tmpVal = BaseUtils.getAttrValue(element, "class")) != null) {
			// A class name that cannot be loaded is logged and the current type is kept.
			try {
				this.setClassType(FRCoreContext.classForName(tmpVal));
			} catch (ClassNotFoundException exp) {
				FRCoreContext.log(exp);
			}
		}
	}

	/**
	 * 判断两个对象否相等.
	 * 
	 * @param obj 带比较的对象
	 * @return 相等则返回true
	 */
	@Override
	public boolean equals(Object obj) {
		// A null argument fails the instanceof test and returns false.
		if (!(obj instanceof SelectionColumn)) {
			return false;
		}
		SelectionColumn newSelectionColumn = (SelectionColumn) obj;

		// Name, display name and type are compared through ComparatorUtils.equals; the index is
		// compared as an int.
		return ComparatorUtils.equals(newSelectionColumn.getName(), this.getName())
				&& ComparatorUtils.equals(newSelectionColumn.getDisplayName(), this.getDisplayName())
				&& newSelectionColumn.getColumnIndex() == this.getColumnIndex()
				&& ComparatorUtils.equals(newSelectionColumn.getClassType(), this.getClassType());
	}

	@Override
	public String toString() {
		// The label is chosen in this order: display name, then the one-based index, then the
		// name. For example, index 2 named "amount" shows "#3 --- amount", and with every field
		// unset the result is null.
		if (this.getDisplayName() != null) {
			return this.getDisplayName();
		} else if (this.getColumnIndex() > -1) {
			if (this.getName() == null) {
				return "#" + (this.getColumnIndex() + 1);
			} else {
				return "#" + (this.getColumnIndex() + 1) + " --- " + this.getName();
			}
		} else {
			return this.getName();
		}
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// A shallow copy that shares the same String and Class references as this instance.
		return super.clone();
	}

}
