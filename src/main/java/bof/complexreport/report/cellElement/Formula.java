/*
 * Holds one cell formula: the text the user wrote, a computed result kept only in memory, and a
 * flag for whether the formula is kept. The text is stored without its leading '=' and gets one
 * back when read, so XML, equals and toString all use the '=' form. The transient result is
 * serialized by hand after the default fields.
 */
package bof.complexreport.report.cellElement;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.XMLable;
import bof.complexreport.base.core.ComparatorUtils;
import bof.complexreport.base.core.serializable.ImageSerializable;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 单元格内容是公式。
 */
public class Formula implements XMLable {
    //用户编写的公式
    private String content = "";
    //解析,并计算后的结果
    transient private Object result = null;

    private boolean reserveExecute = false;//是否保留公式，即是否只显示公式计算的结果

    public Formula() {
    }

    public Formula(String content) {
        this.setContent(content);
    }

    /**
     * Puts back the '=' that setContent removed, so a stored "SUM(A1)" is returned as "=SUM(A1)".
     */
    public String getContent() {
        if (content.trim().startsWith("=")) {
            return this.content;
        }
        return "=" + content;
    }

    /**
     * Only a value whose trimmed text starts with '=' is trimmed: " =A1 " becomes "A1", while "
     * A1" is kept with its spaces.
     */
    public void setContent(String content) {
        this.content = content;
        if (this.content.trim().startsWith("=")) {//去除最前面的=，以方便解析。
            this.content = this.content.trim().substring(1);
        }
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    public boolean isReserveExecute() {
        return reserveExecute;
    }

    public void setReserveExecute(boolean reserveExecute) {
        this.reserveExecute = reserveExecute;
    }

    /**
     * this method is created for serialization, result field is not serializable,
     * we should create the field by ourselves.
     *
     * @param s
     * @throws ClassNotFoundException
     * @throws IOException
     */
    private void readObject(ObjectInputStream s) throws ClassNotFoundException, IOException {
        // Reading must mirror writeObject: default fields first, then the one extra object. A
        // wrapped image is unwrapped back to an Image, and a null leaves result null.
        s.defaultReadObject();

        Object obj = s.readObject();
        if (obj != null) {
            if (obj instanceof ImageSerializable) {
                result = ((ImageSerializable) obj).getImage();
            } else {
                result = obj;
            }
        }
    }


    /**
     * this method is created for serialization, result field is not serializable,
     * we should create the field by ourselves.
     *
     * @param stream
     * @throws java.io.IOException
     */
    private void writeObject(ObjectOutputStream stream)
            throws IOException {
        stream.defaultWriteObject();
        // Images are wrapped in ImageSerializable before writing. Any other result, including
        // null, is written as it is and must itself be serializable.
        if (result != null && result instanceof java.awt.Image) {
            ImageSerializable wrapper = new ImageSerializable((java.awt.Image) result);
            stream.writeObject(wrapper);
        } else {
            stream.writeObject(result);
        }
    }

    public void readXML(Element element) {
        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                Element tmpElem = (Element) node;
                String tmpName = tmpElem.getNodeName();
                if ("Attributes".equals(tmpName)) {
                    String tmpVal;
                    // Boolean.valueOf gives true only for "true" in any letter case, so other text
                    // clears the flag; a missing attribute keeps the current setting.
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "reserveExecute")) != null) {
                        this.setReserveExecute(Boolean.valueOf(tmpVal));
                    }
                    if ((tmpVal = BaseUtils.getElementValue(tmpElem)) != null) {
                        this.setContent(tmpVal);
                    }
                }
            }
        }

    }

    public void writeXML(PrintWriter writer) {
        writer.println("<Attributes reserveExecute=\"" + this.isReserveExecute() + "\">");
        // The '=' form from getContent is written inside CDATA, so characters such as '<' or '&'
        // in the formula are not parsed as markup.
        writer.print("<![CDATA[");
        writer.print(this.getContent());
        writer.println("]]>");
        writer.println("</Attributes>");
    }

    public boolean equals(Object rhs) {
        // Compares the '=' forms, so content set as "A1" equals content set as "=A1". The
        // transient result is not compared.
        return rhs instanceof Formula
                && this.isReserveExecute() == ((Formula) rhs).isReserveExecute()
                && ComparatorUtils.equals(this.getContent(), ((Formula) rhs).getContent());
    }

    public String toString() {
        return this.getContent();
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
