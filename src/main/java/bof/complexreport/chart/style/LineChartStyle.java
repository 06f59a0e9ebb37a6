/*
 * Holds line-chart display options on top of the category chart style and moves them to and from
 * XML: line and marker visibility, marker size, a start-from-zero flag and a 3D flag. readXML
 * walks the element's child elements. It takes attributes from a LineStyle child and hands every
 * other child element to the superclass reader, one at a time. writeXML writes the superclass
 * output first, then a single self-closing LineStyle element. Any attribute missing from the XML
 * leaves that field's current value in place.
 */
package bof.complexreport.chart.style;

import bof.complexreport.base.BaseUtils;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LineChartStyle extends CategoryChartStyle
{
    private boolean isShowLine = true;
    private boolean isShowMarker = true;
    /**
     * Markers default to 5; setMarkerSize stores any int without a range check.
     */
    private int markerSize = 5;
    private boolean startFromZero = false;
    private boolean is3D = false;

    public boolean isShowLine()
    {
        return isShowLine;
    }

    public void setShowLine(boolean isShowLine)
    {
        this.isShowLine = isShowLine;
    }

    public boolean isShowMarker()
    {
        return isShowMarker;
    }

    public void setShowMarker(boolean isShowMarkers)
    {
        isShowMarker = isShowMarkers;
    }

    public int getMarkerSize()
    {
        return markerSize;
    }

    public void setMarkerSize(int markerSize)
    {
        this.markerSize = markerSize;
    }

    public boolean isStartFromZero()
    {
        return startFromZero;
    }

    /**
     * Sets the flag returned by isStartFromZero; readXML calls it for the startFromZero attribute.
     */
    public void setStartPos(boolean isFromZero)
    {
        startFromZero = isFromZero;
    }

    public void setIs3D(boolean is3D)
    {
        this.is3D = is3D;
    }

    public boolean is3D()
    {
        return is3D;
    }


    /**
     * Read the Line Chart style.
     *
     * @param element Element holding the styles
     */
    public void readXML(Element element)
    {
        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++)
        {
            Node node = nodeList.item(i);
            // Text, comment and other non-element children are skipped.
            if (!(node instanceof Element)) continue;
            Element tmpElem = (Element) node;
            String name = node.getNodeName();

            if (name.equals("LineStyle"))
            {
                String tmpVal;
                // Boolean.valueOf gives true only for "true" in any letter case, so any other text
                // sets the flag to false.
                if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "isShowLine")) != null)
                    setShowLine(Boolean.valueOf(tmpVal).booleanValue());
                if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "is3D")) != null)
                    setIs3D(Boolean.valueOf(tmpVal).booleanValue());
                if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "isShowMarker")) != null)
                    setShowMarker(Boolean.valueOf(tmpVal).booleanValue());
                // A non-numeric markerSize throws NumberFormatException out of readXML, after the
                // earlier attributes have already been applied.
                if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "markerSize")) != null)
                    setMarkerSize(Integer.parseInt(tmpVal));
                if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "startFromZero")) != null)
                    setStartPos(Boolean.valueOf(tmpVal).booleanValue());
            }
            else
                super.readXML(tmpElem);
        }
    }

    public void writeXML(PrintWriter writer)
    {
        // readXML dispatches by element name, so the superclass output may come before LineStyle
        // without affecting the read.
        super.writeXML(writer);
        writer.println("<LineStyle"
                + " isShowLine=\"" + isShowLine() + "\""
                + " is3D=\"" + is3D() + "\""
                + " isShowMarker=\"" + isShowMarker() + "\""
                + " markerSize=\"" + getMarkerSize() + "\""
                + " startFromZero=\"" + isStartFromZero() + "\""
                + " />");
    }
}
