/*
 * Holds four optional registration text fields and converts them to and from an XML fragment.
 * readXML scans the child elements of the given element and sets a field only when
 * BaseUtils.getElementValue returns a non-null value. writeXML writes a Registration element that
 * contains only the non-null fields, each passed through escapeXML. toString gives a trimmed,
 * one-line-per-field summary for display.
 */
package bof.complexreport.base;

import java.io.PrintWriter;
import java.io.Serializable;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Registration implements Serializable, XMLable {
	private String userName = null;
	private String projectName = null;
	private String userEmail = null;
	private String registrationCode = null;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getUserEmail() {
		return userEmail;
	}

	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}

	public String getRegistrationCode() {
		return registrationCode;
	}

	public void setRegistrationCode(String registrationCode) {
		this.registrationCode = registrationCode;
	}

	/**
	 * readXML
	 * 
	 * @param element
	 *            Element
	 */
	public void readXML(Element element) {
		// Only direct children are scanned, so nested elements, text nodes and unknown tags are
		// ignored; if a tag repeats, the later value overwrites the earlier one.
		NodeList nodeList = element.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (node instanceof Element) {
				Element tmpElem = (Element) node;
				String name = tmpElem.getTagName();
				String tmpVal;
				if ("UserName".equals(name)) {
					// A null value leaves the field unchanged, so reading into an object that is
					// already filled keeps any field the XML lacks.
					if ((tmpVal = BaseUtils.getElementValue(tmpElem)) != null) {
						setUserName(tmpVal);
					}
				} else if ("ProjectName".equals(name)) {
					if ((tmpVal = BaseUtils.getElementValue(tmpElem)) != null) {
						setProjectName(tmpVal);
					}
				} else if ("UserEmail".equals(name)) {
					if ((tmpVal = BaseUtils.getElementValue(tmpElem)) != null) {
						setUserEmail(tmpVal);
					}
				} else if ("RegistrationCode".equals(name)
						&& (tmpVal = BaseUtils.getElementValue(tmpElem)) != null) {
					setRegistrationCode(tmpVal);
				}
			}
		}
	}

	/**
	 * writeXML
	 * 
	 * @param writer
	 *            PrintWriter
	 */
	public void writeXML(PrintWriter writer) {
		writer.print("<Registration>");
		// Null fields are left out instead of being written empty, so a round trip through readXML
		// into a new object keeps them null.
		if (getUserName() != null) {
			writer.print("<UserName>");
			writer.print(escapeXML(getUserName()));
			writer.println("</UserName>");
		}
		if (getProjectName() != null) {
			writer.print("<ProjectName>");
			writer.print(escapeXML(getProjectName()));
			writer.println("</ProjectName>");
		}
		if (getUserEmail() != null) {
			writer.print("<UserEmail>");
			writer.print(escapeXML(getUserEmail()));
			writer.println("</UserEmail>");
		}
		if (getRegistrationCode() != null) {
			writer.print("<RegistrationCode>");
			writer.print(escapeXML(getRegistrationCode()));
			writer.println("</RegistrationCode>");
		}
		writer.println("</Registration>");
	}

	/**
	 * Escape the characters that are special in XML text content.
	 */
	private static String escapeXML(String value) {
		// Only &, < and > are replaced; for example "A&B<C" becomes "A&amp;B&lt;C", while quotes
		// pass through unchanged.
		StringBuffer sbuf = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&':
				sbuf.append("&amp;");
				break;
			case '<':
				sbuf.append("&lt;");
				break;
			case '>':
				sbuf.append("&gt;");
				break;
			default:
				sbuf.append(c);
			}
		}
		return sbuf.toString();
	}

	@Override
	public String toString() {
		StringBuffer sbuf = new StringBuffer();
		// Values are trimmed only here and are written untrimmed by writeXML; if every field is
		// null the result is an empty string.
		if (getUserName() != null) {
			sbuf.append("User Name:" + getUserName().trim() + "\n");
		}
		if (getProjectName() != null) {
			sbuf.append("Project Name:" + getProjectName().trim() + "\n");
		}
		if (getUserEmail() != null) {
			sbuf.append("User Email:" + getUserEmail().trim() + "\n");
		}
		if (getRegistrationCode() != null) {
			sbuf.append("Registration Code:" + getRegistrationCode().trim()
					+ "\n");
		}
		return sbuf.toString();
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
