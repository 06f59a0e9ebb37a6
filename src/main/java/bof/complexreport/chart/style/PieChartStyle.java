/*
 * Holds pie-chart options and reads and writes them as XML: percentage and label visibility, an
 * optional percentage Format, 3D and border flags, and a border colour. The constructor clears the
 * inherited plot background and plot border. readXML dispatches child elements by name. A PieStyle
 * child supplies attributes and an optional nested Format element, and every other child element
 * goes to the superclass reader. writeXML emits the superclass output, then a PieStyle element
 * holding the Format when one is set. clone gives the copy its own Format.
 */
package bof.complexreport.chart.style;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Constants;
import bof.complexreport.report.io.xml.ReportXMLUtils;

import java.awt.Color;
import java.io.PrintWriter;
import java.text.Format;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PieChartStyle extends AbstractChartStyle
{
    private boolean isShowPercentages = false;
    /**
     * Null means no percentage format, and writeXML then writes no Format element.
     */
    private Format percentagesFormat = null;
    private boolean isShowLabels = false;
    private boolean is3D = false;
    private boolean isDrawBorder = false;
    /**
     * Defaults to black; null is accepted and makes writeXML omit the borderLineColor attribute.
     */
    private Color borderLineColor = Color.black;

    /**
     * Constructor: no plot background and no plot border by default.
     */
    public PieChartStyle()
    {
        // Pie charts start with no plot background and no plot border, overriding whatever the
        // superclass sets.
        setPlotBackground(null);
        setPlotBorderLineStyle(Constants.LINE_NONE);
    }

    public boolean isShowPercentages()
    {
        return isShowPercentages;
    }

    public void setShowPercentages(boolean isShowPercentages)
    {
        this.isShowPercentages = isShowPercentages;
    }

    public Format getPercentagesFormat()
    {
        return percentagesFormat;
    }

    public void setPercentagesFormat(Format percentagesFormat)
    {
        this.percentagesFormat = percentagesFormat;
    }

    public boolean isShowLabels()
    {
        return isShowLabels;
    }

    public void setShowLabels(boolean isShowLabels)
    {
        this.isShowLabels = isShowLabels;
    }

    public boolean isDrawBorder()
    {
        return isDrawBorder;
    }

    public void setDrawBorder(boolean drawBorder)
    {
        isDrawBorder = drawBorder;
    }

    public Color getBorderLineColor()
    {
        return borderLineColor;
    }

    public void setBorderLineColor(Color borderLineColor)
    {
        this.borderLineColor = borderLineColor;
    }

    public boolean is3D()
    {
        return is3D;
    }

    public void set3D(boolean is3D)
    {
        this.is3D = is3D;
    }

    public Object clone() throws CloneNotSupportedException
    {
        // super.clone copies field references, so the mutable Format would be shared without the
        // step below.
        PieChartStyle newPieStyle = (PieChartStyle) super.clone();

        if (getPercentagesFormat() != null)
        {
            newPieStyle.setPercentagesFormat((Format) getPercentagesFormat().clone());
        }

        return newPieStyle;
    }

    /**
     * Read the Pie Chart style.
     *
     * @param element Element holding the styles
     */
    public void readXML(Element element)
    {
        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++)
        {
            Node node = nodeList.item(i);
            if (!(node instanceof Element)) continue;
            Element tmpElem = (Element) node;
            String name = node.getNodeName();

            if (name.equals("PieStyle"))
            {
                String tmpVal;
                if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "isShowPercentages")) != null)
                    setShowPercentages(Boolean.valueOf(tmpVal).booleanValue());
                if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "isShowLabels")) != null)
                    setShowLabels(Boolean.valueOf(tmpVal).booleanValue());
                if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "isDrawBorder")) != null)
                    setDrawBorder(Boolean.valueOf(tmpVal).booleanValue());
                if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "is3D")) != null)
                    set3D(Boolean.valueOf(tmpVal).booleanValue());
                // The colour is stored as a signed ARGB int with alpha kept; opaque black is
                // written by getRGB as -16777216 (0xFF000000), and parsing that text here gives
                // opaque black again.
                if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "borderLineColor")) != null)
                    setBorderLineColor(new Color(Integer.parseInt(tmpVal), true));

                // Read the child nodes (only Format node)
                NodeList childNodes = tmpElem.getChildNodes();
                // Only Format children are used; if several appear, the last one read wins.
                for (int j = 0; j < childNodes.getLength(); j++)
                {
                    Node childNode = childNodes.item(j);

                    if (childNode instanceof Element)
                    {
                        Element childElem = (Element) childNode;
                        String childName = childElem.getNodeName();

                        if (childName.equals("Format"))
                            setPercentagesFormat(ReportXMLUtils.readFormat(childElem));
                    }
                }
            }
            else
                super.readXML(tmpElem);
        }
    }

    public void writeXML(PrintWriter writer)
    {
        super.writeXML(writer);
        writer.print("<PieStyle"
                     + " isShowPercentages=\"" + isShowPercentages() + "\""
                     + " isShowLabels=\"" + isShowLabels() + "\""
                     + " is3D=\"" + is3D() + "\""
                     + " isDrawBorder=\"" + isDrawBorder() + "\"");
        // When the colour is null the attribute is left out, so a later read keeps the field's
        // current value, black for a new instance.
        if (getBorderLineColor() != null)
        {
            writer.println(" borderLineColor=\"" + getBorderLineColor().getRGB() + "\">");
        }
        else
        {
            writer.println(">");
        }
        // The Format goes inside the PieStyle element, which is why the start tag above is not
        // self-closing.
        if (getPercentagesFormat() != null)
            ReportXMLUtils.writeFormat(writer, getPercentagesFormat());
        writer.println("</PieStyle>");
    }
}
