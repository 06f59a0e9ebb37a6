/*
 * Writes the binding as one self-closing FreeReportUserDefinedTime XML element with id, text and
 * name attributes, and reads those attributes back from the first such descendant. Text and name
 * are escaped with StringUtil.replaceHTML; id is not.
 */
package com.galtanor.managereport.metricreport;

import bof.util.StringUtil;

import java.io.PrintWriter;

import org.w3c.dom.Element;

public class UserDefinedTimeBinding extends FreeReportBaseBinding {
  @Override
  String getTagName() {
    return "FreeReportUserDefinedTime";
  }

  @Override
  public void writeXML(PrintWriter writer) {
    writer.write("<" + getTagName() + " id=\"" + getId() + "\" text=\""
        + StringUtil.replaceHTML(getText()) + "\" name=\""
        + StringUtil.replaceHTML(getName()) + "\"/>");
  }

  @Override
  public void readXML(Element element) {
    // readXML reads only the first matching descendant, so any later elements with the same tag
    // are ignored.
    Element curElement = (Element) element.getElementsByTagName(getTagName())
        .item(0);
    setId(curElement.getAttribute("id"));
    setText(curElement.getAttribute("text"));
    setName(curElement.getAttribute("name"));
  }

  @Override
  public String getHintMsg() {
    return getId() + (getName() == null ? "" : " " + getName());
  }
}
