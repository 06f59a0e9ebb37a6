/*
 * Binding that stores a text, a ResourceType, a DynamicDirectionType and a list of alias strings.
 * It writes them as one XML element with one Alias child for each list entry. readXML reverses
 * writeXML: empty type or direction attributes come back as null, and the alias list is rebuilt in
 * document order.
 */
package com.galtanor.managereport.metricreport;

import bof.util.StringUtil;

import com.galtanor.managereport.metric.DynamicDim.DynamicDirectionType;
import com.galtanor.managereport.metric.MetricTreePane.ResourceType;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 动态维绑定：按资源类型动态展开，aliasList为展开出的各项（执行时每项一格）
 */
public class DynamicDimBinding extends FreeReportBaseBinding {
	private ResourceType type;
	private DynamicDirectionType direction;
	/**
	 * The list starts empty, so a newly created binding writes no Alias children.
	 */
	private List<String> aliasList = new ArrayList<String>();

	String getTagName() {
		return "FreeReportDynamicDim";
	}

	public ResourceType getType() {
		return type;
	}

	public void setType(ResourceType type) {
		this.type = type;
	}

	public DynamicDirectionType getDirection() {
		return direction;
	}

	public void setDirection(DynamicDirectionType direction) {
		this.direction = direction;
	}

	public List<String> getAliasList() {
		return aliasList;
	}

	public void setAliasList(List<String> aliasList) {
		this.aliasList = aliasList;
	}

	public void writeXML(PrintWriter writer) {
		// A null type or direction is written as an empty attribute. For aliases a and b, the
		// output is the opening element, then <Alias value="a"/>, then <Alias value="b"/>, then
		// the closing tag.
		writer.write("<" + getTagName() + " text=\"" + StringUtil.replaceHTML(getText()) + "\" type=\""
				+ (type == null ? "" : type.name()) + "\" direction=\"" + (direction == null ? "" : direction.name()) + "\">");
		for (String alias : aliasList) {
			writer.write("<Alias value=\"" + StringUtil.replaceHTML(alias) + "\"/>");
		}
		writer.write("</" + getTagName() + ">");
	}

	public void readXML(Element xElm) {
		Element elem = (Element) xElm.getElementsByTagName(getTagName()).item(0);
		setText(elem.getAttribute("text"));
		String tmp = elem.getAttribute("type");
		// Enum valueOf throws IllegalArgumentException for a name that is not one of its
		// constants, so only names written by writeXML, or empty values, read back.
		setType(StringUtil.isNullOrEmpty(tmp) ? null : ResourceType.valueOf(tmp));
		tmp = elem.getAttribute("direction");
		setDirection(StringUtil.isNullOrEmpty(tmp) ? null : DynamicDirectionType.valueOf(tmp));
		// A fresh list replaces the old one, so a list passed in earlier through setAliasList is
		// not changed by reading.
		aliasList = new ArrayList<String>();
		NodeList nodes = elem.getElementsByTagName("Alias");
		for (int i = 0; i < nodes.getLength(); i++) {
			aliasList.add(((Element) nodes.item(i)).getAttribute("value"));
		}
	}

	public String getHintMsg() {
		return getText();
	}
}
