/*
 * Writes the binding as one self-closing FreeReportUserDefinedDepartment XML element with id, text
 * and name attributes, and reads those attributes back from the first such descendant. Text and
 * name are escaped with StringUtil.replaceHTML, but id is written unescaped.
 */
package com.galtanor.managereport.metricreport;

import bof.util.StringUtil;

import java.io.PrintWriter;

import org.w3c.dom.Element;

public class UserDefinedDepartmentBinding extends FreeReportBaseBinding {
  @Override
  String getTagName() {
    return "FreeReportUserDefinedDepartment";
  }

  @Override
  public void writeXML(PrintWriter writer) {
    writer.write("<" + getTagName() + " id=\"" + getId() + "\" text=\""
        + StringUtil.replaceHTML(getText()) + "\" name=\""
        + StringUtil.replaceHTML(getName()) + "\"/>");
  }

  @Override
  public void readXML(Element element) {
    Element curElement = (Element) element.getElementsByTagName(getTagName())
        .item(0);
    setId(curElement.getAttribute("id"));
    setText(curElement.getAttribute("text"));
    setName(curElement.getAttribute("name"));
  }

  @Override
  public String getHintMsg() {
    // The hint is the id alone when name is null, and otherwise the id and the name separated by a
    // space.
    return getId() + (getName() == null ? "" : " " + getName());
  }
}
