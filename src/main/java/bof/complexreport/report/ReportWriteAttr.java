/*
 * Holds the write-back settings of a report cell: an ordered list of WriteSQLAttr entries and a
 * list of ValueVerifier entries. readXML fills both lists from child elements, writeXML emits them
 * again inside a ReportWriteAttr element, and clone copies both lists element by element. A
 * verifier's expression and message travel together in one text node, joined by the ",,.,,"
 * separator, which readXML splits and writeXML rebuilds.
 */
package bof.complexreport.report;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.XMLable;
import bof.complexreport.report.write.ValueVerifier;
import bof.complexreport.report.write.WriteSQLAttr;
import bof.complexreport.util.Utils;

import java.io.PrintWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This is a class which contained the attributes for writing report cell.
 */
public class ReportWriteAttr implements Cloneable, Serializable, XMLable {

  /**
   * Kept in insertion order; writeXML emits the entries in this order and the index getters read
   * from it.
   */
  private List writeSQLAttrList;
  /**
   * Holds verifiers in the order they were added or read; removeValueVerifier shifts later indexes
   * down by one.
   */
  private List valueVerifierList;

  public ReportWriteAttr() {
    writeSQLAttrList = new ArrayList();
    valueVerifierList = new ArrayList();
  }

  public int getWriteSQLAttrCount() {
    return writeSQLAttrList.size();
  }

  public WriteSQLAttr getWriteSQLAttr(int index) {
    return (WriteSQLAttr) writeSQLAttrList.get(index);
  }

  public void addWriteSQLAttr(WriteSQLAttr writeSQLAttr) {
    writeSQLAttrList.add(writeSQLAttr);
  }

  public void clearWriteSQLAttrs() {
    writeSQLAttrList.clear();
  }

  public void addValueVerifier(ValueVerifier valueVerifier) {
    valueVerifierList.add(valueVerifier);
  }

  public void removeValueVerifier(int index) {
    valueVerifierList.remove(index);
  }

  public int getValueVerifierCount() {
    return valueVerifierList.size();
  }

  public ValueVerifier getValueVerifier(int index) {
    return (ValueVerifier) valueVerifierList.get(index);
  }

  public void clearValueVerifiers() {
    valueVerifierList.clear();
  }

  public void readXML(Element element) {
    NodeList nodeList = element.getChildNodes();
    // Entries are appended to whatever the lists already hold, so calling readXML on a filled
    // object adds to its contents.
    for (int i = 0; i < nodeList.getLength(); i++) {
      Node node = nodeList.item(i);
      if (node instanceof  Element) {
        Element tmpElem = (Element)node;

        String tmpName = tmpElem.getNodeName();
        // Both tag names load into the same WriteSQLAttr type, so either spelling is accepted on
        // input.
        if ("WriteSQLAttr".equals(tmpName) || "InsertAttr".equals(tmpName)) {
          WriteSQLAttr newWriteSQLAttr = new WriteSQLAttr();
          newWriteSQLAttr.readXML(tmpElem);
          addWriteSQLAttr(newWriteSQLAttr);
        } else if ("ValueVerifier".equals(tmpName)) {
          ValueVerifier valueVerifier = new ValueVerifier();
          // The verifier joins the list before its fields are set, so it stays in the list with
          // its defaults even when the type or text is absent.
          addValueVerifier(valueVerifier);

          String tmpVal;
          if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "type")) != null) {
            // Integer.parseInt throws NumberFormatException when the type attribute is not an
            // integer.
            valueVerifier.setType(Integer.parseInt(tmpVal));
          }

          // element text holds "expression,,.,,message"
          if ((tmpVal = BaseUtils.getElementValue(tmpElem)) != null) {
            String[] dataVerifyArray = Utils.splitString(tmpVal, ",,.,,");
            // Only a split into exactly two parts sets expression and message; any other result
            // leaves the verifier with its default values.
            if (dataVerifyArray != null && dataVerifyArray.length == 2) {
              valueVerifier.setExpression(dataVerifyArray[0]);
              valueVerifier.setMessage(dataVerifyArray[1]);
            }
          }
        }
      }
    }
  }

  /**
   * SQL entries are written before verifiers; readXML tells them apart by tag name, so the order
   * is not needed for reading.
   */
  public void writeXML(PrintWriter writer) {
    writer.println("<ReportWriteAttr>");

    ValueVerifier valueVerifier;

    int writeSQLAttrCount = getWriteSQLAttrCount();
    for (int i = 0; i < writeSQLAttrCount; i++) {
      getWriteSQLAttr(i).writeXML(writer);
    }

    int valueVerifierCount = getValueVerifierCount();
    for (int i = 0; i < valueVerifierCount; i++) {
      valueVerifier = getValueVerifier(i);
      writer.print("<ValueVerifier type=\"" + valueVerifier.getType() + "\">");
      // The CDATA section keeps the expression and message text unescaped, and the separator
      // written here is the one readXML splits on.
      writer.print("<![CDATA[");
      writer.print(valueVerifier.getExpression() + ",,.,,"
                   + valueVerifier.getMessage());
      writer.print("]]>");
      writer.println("</ValueVerifier>");
    }

    writer.println("</ReportWriteAttr>");
  }

  /**
   * This method is used to make a clone object of this and return it.
   * will clone the attribute objects in this.
   * @return Object clone
   */
  public Object clone() throws CloneNotSupportedException {
    // super.clone copies only the list references, so both lists are replaced below to keep the
    // copy from sharing entries with this object.
    ReportWriteAttr newReportWriteAttr = (ReportWriteAttr) super.clone();

    //writeSQLAttrList
    List newWriteSQLAttrList = new ArrayList();
    for (int i = 0; i < writeSQLAttrList.size(); i++) {
      WriteSQLAttr tmpWriteSQLAttr = (WriteSQLAttr) writeSQLAttrList.get(i);
      newWriteSQLAttrList.add(tmpWriteSQLAttr.clone());
    }
    newReportWriteAttr.writeSQLAttrList = newWriteSQLAttrList;

    //valueVerifierList
    List tmpList = new ArrayList();
    int count = getValueVerifierCount();
    for (int i = 0; i < count; i++) {
      tmpList.add(getValueVerifier(i).clone());
    }
    newReportWriteAttr.valueVerifierList = tmpList;

    return newReportWriteAttr;
  }
}
