/*
 * Keeps the ordered list of parameters belonging to one report, together with settings for how the
 * parameter window is shown and an optional submit form. It reads and writes that list as a
 * Parameters XML element.
 */
package bof.complexreport.report;

import bof.complexreport.report.io.xml.ReportXMLUtils;
import bof.complexreport.report.parameter.Parameter;

import java.io.PrintWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <p>
 * 
 * Title: 报表级参数相对于cptws的系统级参数(每个cptws只有一个)，这里管理与某report对应的局部参数对象
 * <p>
 */
public class ReportParameterAttr implements Cloneable, Serializable {

	/**
	 * Values for windowPosition; POPUP is the default.
	 */
	public static final int POPUP = 0;

	public static final int TOP = 1;

	public static final int BOTTOM = 2;

	/**
	 * 参数列表
	 */
	private List parameterList = new ArrayList();

	/**
	 * 有参数时默认显示参数看板
	 */
	private boolean showWindow = true;

	/**
	 * 默认弹出窗口显示
	 */
	private int windowPosition = POPUP;

	/**
	 * 使用自定义填报窗口
	 */
	private boolean userDefineWindow = false;

	private WorkSheet submitForm;

	/**
	 * 参数的数量
	 * 
	 * @return 参数的数量
	 */
	public int getParameterCount() {
		return parameterList.size();
	}

	/**
	 * 获取第index个参数
	 * 
	 * @param index
	 *            index
	 * @return 第index个参数
	 */
	public Parameter getParameter(int index) {
		return (Parameter) parameterList.get(index);
	}

	/**
	 * 获取给定名称的参数
	 * 
	 * @param parameterName
	 *            给定参数名称
	 * @return 如果存在，则返回相应参数否则返回空
	 */
	public Parameter getParameter(String parameterName) {
		// A linear search that returns the first parameter whose name equals the argument, or null
		// when none matches. With duplicate names, the later parameters can't be reached by name,
		// and each stored parameter needs a non-null name.
		for (int i = 0; i < parameterList.size(); i++) {
			Parameter tempParameter = (Parameter) parameterList.get(i);
			if (tempParameter.getName().equals(parameterName)) {
				return tempParameter;
			}
		}
		return null;
	}

	/**
	 * 向report中添加参数
	 * 
	 * @param parameer
	 *            添加的参数
	 */
	public void addParameter(Parameter parameer) {
		// Appends without checking for a duplicate name.
		parameterList.add(parameer);
	}

	/**
	 * 清除Parameter
	 */
	public void clearParameters() {
		parameterList.clear();
	}

	public boolean isShowWindow() {
		return showWindow;
	}

	public void setShowWindow(boolean showWindow) {
		this.showWindow = showWindow;
	}

	public int getWindowPosition() {
		return windowPosition;
	}

	public void setWindowPosition(int windowPosition) {
		this.windowPosition = windowPosition;
	}

	public boolean isUserDefineWindow() {
		return userDefineWindow;
	}

	public void setUserDefineWindow(boolean userDefineWindow) {
		this.userDefineWindow = userDefineWindow;
	}

	public WorkSheet getSubmitForm() {
		return submitForm;
	}

	public void setSubmitForm(WorkSheet submitForm) {
		this.submitForm = submitForm;
	}

	public void readXML(Element element) {
		NodeList nodeList = element.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (node instanceof Element) {
				Element tmpElem = (Element) node;
				String tmpName = tmpElem.getNodeName();

				// <Parameters>
				if ("Parameters".equals(tmpName)) {
					Parameter[] tmpParameters = ReportXMLUtils.readParameters(tmpElem);
					// The list is replaced only when the reader returns an array; if several
					// Parameters children exist, the last non-null one wins.
					if (tmpParameters != null) {
						clearParameters();
						for (int p = 0; p < tmpParameters.length; p++) {
							addParameter(tmpParameters[p]);
						}
					}
				}
			}
		}
	}

	public void writeXML(PrintWriter writer) {
		// The list is created with the object and has no setter, so the wrapper is always written,
		// as an empty pair when there are no parameters.
		if (parameterList != null) {
			writer.println("<Parameters>");
			for (int i = 0; i < parameterList.size(); i++) {
				((Parameter) parameterList.get(i)).writeXML(writer);
			}
			writer.println("</Parameters>");
		}
	}

}
