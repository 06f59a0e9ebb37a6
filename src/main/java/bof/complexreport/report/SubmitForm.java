/*
 * Extends WorkSheet with a FormDefinition carrying a name, action, method and target. readXML and
 * writeXML first let WorkSheet handle its own content, then read or append a single FormDefinition
 * element. clone adds a copy of the form definition to the sheet copy.
 */
package bof.complexreport.report;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.core.BaseXMLUtils;
import bof.complexreport.report.painter.form.FormDefinition;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This is a submit form.
 */
public class SubmitForm extends WorkSheet {
  /**
   * Created in the constructor but may be set to null through the setter; writeXML and clone both
   * skip it when null.
   */
  private FormDefinition formDefinition;

  public SubmitForm() {
    formDefinition = new FormDefinition();
  }

  public FormDefinition getFormDefinition() {
    return formDefinition;
  }

  public void setFormDefinition(FormDefinition formDefinition) {
    this.formDefinition = formDefinition;
  }

  public void readXML(Element element) {
    // WorkSheet reads its part first; the loop below then scans the same children again for
    // FormDefinition only.
    super.readXML(element);

    NodeList nodeList = element.getChildNodes();
    for (int i = 0; i < nodeList.getLength(); i++) {
      Node node = nodeList.item(i);
      if (node instanceof  Element) {
        Element tmpElem = (Element)node;

        String tmpTagName = tmpElem.getTagName();
        if (tmpTagName.equals("FormDefinition")) {
          // A fresh FormDefinition replaces the current one, so attributes missing from the
          // element keep FormDefinition defaults rather than earlier values; with several such
          // elements the last one wins.
          formDefinition = new FormDefinition();

          String tmpVal;
          if ((tmpVal = BaseUtils.getAttrValue(tmpElem,
                                               "name")) != null) {
            formDefinition.setName(tmpVal);
          }
          if ((tmpVal = BaseUtils.getAttrValue(tmpElem,
                                               "action")) != null) {
            formDefinition.setAction(tmpVal);
          }
          if ((tmpVal = BaseUtils.getAttrValue(tmpElem,
                                               "method")) != null) {
            formDefinition.setMethod(tmpVal);
          }
          if ((tmpVal = BaseUtils.getAttrValue(tmpElem,
                                               "target")) != null) {
            formDefinition.setTarget(tmpVal);
          }
        }
      }
    }
  }

  public void writeXML(PrintWriter writer) {
    super.writeXML(writer);

    if (formDefinition != null) {
      // Written after the WorkSheet output; name and action go through xmlAttrEncode, while method
      // and target are written as stored.
      writer.println("<" + "FormDefinition" + " "
                     + "name" + "=\"" +
                     BaseXMLUtils.xmlAttrEncode(formDefinition.getName()) +
                     "\"" + " "
                     + "action" + "=\"" +
                     BaseXMLUtils.xmlAttrEncode(formDefinition.getAction()) +
                     "\"" + " "
                     + "method" + "=\"" +
                     formDefinition.getMethod() +
                     "\"" + " "
                     + "target" + "=\"" +
                     formDefinition.getTarget() +
                     "\" " +
                     "/>");
    }
  }

  /**
   * This method is used to make a clone object of this and return it.
   * will clone the attribute objects in this.
   * @return Object clone
   */
  public Object clone() throws CloneNotSupportedException {
    SubmitForm newSubmitForm = (SubmitForm) super.clone();

    if (formDefinition != null) {
      // The copy gets its own FormDefinition clone, so changing the form on one sheet does not
      // change the other.
      newSubmitForm.setFormDefinition( (FormDefinition) formDefinition.clone());
    }

    return newSubmitForm;
  }
}
