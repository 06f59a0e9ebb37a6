package bof.complexreport.report.write;

import java.io.PrintWriter;

import org.w3c.dom.Element;

import bof.complexreport.base.BaseUtils;

/**
 * A hidden note holding plain text. The text is written as the CDATA content of the Note element.
 */
public class StringNote extends AbstractNote {
    private String text;

    public StringNote() {
    }

    public StringNote(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void readXML(Element element) {
        String tmpVal;
        // An element without a value leaves the current text as it is.
        if ((tmpVal = BaseUtils.getElementValue(element)) != null) {
            this.text = tmpVal;
        }
    }

    public void writeXML(PrintWriter writer) {
        // Null text writes no content, so the Note element stays empty.
        if (text != null) {
            writer.println("<![CDATA[" + text + "]]>");
        }
    }
}
