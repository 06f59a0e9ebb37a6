/*
 * Holds radar-chart options and reads and writes them as XML: a RadarAxis, fill and alpha, line
 * and marker settings, and a plot grid line style and colour. The constructor clears the inherited
 * plot background and border. readXML dispatches by child element name. Values goes to the
 * superclass reader, and Plot goes to readPlotableXML for border, background and grid line.
 * RadarStyle supplies attributes plus nested Axis elements created by class name. Any other name
 * is ignored. writeXML emits the superclass output, then Plot, then RadarStyle with the axis
 * inside. clone gives the copy its own axis.
 */
package bof.complexreport.chart.style;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Constants;
import bof.complexreport.base.core.BaseXMLUtils;
import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.chart.axis.Axis;
import bof.complexreport.chart.axis.RadarAxis;

import java.awt.Color;
import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RadarChartStyle extends AbstractChartStyle implements PlotableStyle
{
    /**
     * Starts as a fresh axis; if set to null, writeXML writes no Axis element.
     */
    private RadarAxis radarAxis = new RadarAxis();
    private boolean isFilled = false;
    /**
     * Defaults to 0.5; setAlpha and readXML store the float without checking its range.
     */
    private float alpha = 0.5f;
    private boolean isShowLine = true;
    private boolean isShowMarker = true;
    private int markerSize = 5;
    /**
     * Grid lines default to Constants.LINE_THIN in black until a Plot GridLine element or a setter
     * changes them.
     */
    private int plotGridLineStyle = Constants.LINE_THIN;
    private Color plotGridLineColor = Color.black;

    /**
     * Constructor: no plot background and no plot border by default.
     */
    public RadarChartStyle()
    {
        setPlotBackground(null);
        setPlotBorderLineStyle(Constants.LINE_NONE);
    }

    public RadarAxis getRadarAxis()
    {
        return radarAxis;
    }

    public void setRadarAxis(RadarAxis radarAxis)
    {
        this.radarAxis = radarAxis;
    }

    public boolean isFilled()
    {
        return isFilled;
    }

    public void setFilled(boolean isFilled)
    {
        this.isFilled = isFilled;
    }

    public float getAlpha()
    {
        return alpha;
    }

    public void setAlpha(float alpha)
    {
        this.alpha = alpha;
    }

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

    public int getPlotGridLineStyle()
    {
        return plotGridLineStyle;
    }

    public void setPlotGridLineStyle(int plotGridLineStyle)
    {
        this.plotGridLineStyle = plotGridLineStyle;
    }

    public Color getPlotGridLineColor()
    {
        return plotGridLineColor;
    }

    public void setPlotGridLineColor(Color plotGridLineColor)
    {
        this.plotGridLineColor = plotGridLineColor;
    }

    public Object clone() throws CloneNotSupportedException
    {
        RadarChartStyle newRadarStyle = (RadarChartStyle) super.clone();

        if (getRadarAxis() != null)
        {
            // Without this the copy and the original would share one mutable axis, and changes to
            // either would show in both.
            newRadarStyle.setRadarAxis((RadarAxis) getRadarAxis().clone());
        }

        return newRadarStyle;
    }

    /**
     * Read the Radar Chart style.
     *
     * @param element Element holding the styles
     */
    public void readXML(Element element)
    {
        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++)
        {
            Node node = nodeList.item(i);
            if (!(node instanceof Element))
            {
                continue;
            }
            Element tmpElem = (Element) node;
            String name = node.getNodeName();
            // Unlike the line and pie styles, only Values is passed to the superclass here;
            // children with unknown names are dropped.
            if (name.equals("Values"))
            {
                super.readXML(tmpElem);
            }
            else if (name.equals("Plot"))
            {
                readPlotableXML(tmpElem);
            }
            else if (name.equals("RadarStyle"))
            {
                String tmpVal;
                if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "isFilled")) != null)
                {
                    setFilled(Boolean.valueOf(tmpVal).booleanValue());
                }
                if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "alpha")) != null)
                {
                    // writeXML writes alpha with float string conversion, so "0.5" parses back to
                    // exactly 0.5f.
                    setAlpha(Float.parseFloat(tmpVal));
                }
                if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "isShowLine")) != null)
                {
                    setShowLine(Boolean.valueOf(tmpVal).booleanValue());
                }
                if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "isShowMarker")) != null)
                {
                    setShowMarker(Boolean.valueOf(tmpVal).booleanValue());
                }
                if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "markerSize")) != null)
                {
                    setMarkerSize(Integer.parseInt(tmpVal));
                }
                NodeList axisNodes = tmpElem.getChildNodes();
                for (int j = 0; j < axisNodes.getLength(); j++)
                {
                    Node axisNode = axisNodes.item(j);
                    if (!(axisNode instanceof Element))
                    {
                        continue;
                    }
                    Element axisElem = (Element) axisNode;
                    String axisElemName = axisElem.getNodeName();
                    if (axisElemName.equals("Axis"))
                    {
                        String axisClassName;
                        // An Axis element without a class attribute is skipped.
                        if ((axisClassName = BaseUtils.getAttrValue(axisElem, "class")) != null)
                        {
                            Axis axis = null;
                            try
                            {
                                // The class is loaded through FRCoreContext.classForName and built
                                // with its no-argument constructor. A missing class, a failing
                                // constructor or a class that is not an Axis all end up as a
                                // RuntimeException. That aborts the read with earlier settings
                                // already applied.
                                axis = (Axis) FRCoreContext.classForName(axisClassName).newInstance();
                            }
                            catch (Exception e)
                            {
                                throw new RuntimeException(e.getMessage(), e);
                            }
                            if (axis != null)
                            {
                                axis.readXML(axisElem);
                                // An axis of any other type is read and then discarded, leaving
                                // the current radarAxis; with several RadarAxis elements the last
                                // one wins.
                                if (axis instanceof RadarAxis)
                                {
                                    setRadarAxis((RadarAxis) axis);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public void writeXML(PrintWriter writer)
    {
        // Superclass output, Plot and RadarStyle are written as siblings, and readXML finds each
        // of them by name.
        super.writeXML(writer);
        writePlotableXML(writer);
        writer.println("<RadarStyle"
                + " isFilled=\"" + isFilled() + "\""
                + " alpha=\"" + getAlpha() + "\""
                + " isShowLine=\"" + isShowLine() + "\""
                + " isShowMarker=\"" + isShowMarker() + "\""
                + " markerSize=\"" + getMarkerSize() + "\">");
        // A null axis leaves RadarStyle with no Axis child, so reading it back keeps the reader's
        // current axis.
        if (getRadarAxis() != null)
        {
            getRadarAxis().writeXML(writer);
        }
        writer.println("</RadarStyle>");
    }

    /**
     * Reads the children of a Plot element. Border sets the inherited plot border style and
     * colour, Background replaces the plot background via BaseXMLUtils.readBackground, and
     * GridLine sets the grid style and colour. Attributes that are absent keep their current
     * values, and a non-numeric style or colour throws NumberFormatException.
     */
    public void readPlotableXML(Element element)
    {
        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++)
        {
            Node node = nodeList.item(i);
            if (node instanceof Element)
            {
                Element tmpElem = (Element) node;
                String name = tmpElem.getNodeName();
                if (name.equals("Border"))
                {
                    String tmpVal;
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "style")) != null)
                    {
                        setPlotBorderLineStyle(Integer.parseInt(tmpVal));
                    }
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "color")) != null)
                    {
                        // Colours are parsed as signed ARGB ints with alpha kept, matching the
                        // getRGB values writePlotableXML emits.
                        setPlotBorderLineColor(new Color(Integer.parseInt(tmpVal), true));
                    }
                }
                else if (name.equals("Background"))
                {
                    setPlotBackground(BaseXMLUtils.readBackground(tmpElem));
                }
                else if (name.equals("GridLine"))
                {
                    String tmpVal;
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "style")) != null)
                    {
                        setPlotGridLineStyle(Integer.parseInt(tmpVal));
                    }
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "color")) != null)
                    {
                        setPlotGridLineColor(new Color(Integer.parseInt(tmpVal), true));
                    }
                }
            }
        }
    }

    /**
     * Writes one Plot element holding Border, then GridLine, then Background; the order does not
     * matter to readPlotableXML, which matches by name.
     */
    public void writePlotableXML(PrintWriter writer)
    {
        writer.println("<Plot>");
        writer.print("<Border style=\"" + getPlotBorderLineStyle() + "\"");
        // A null border colour omits the attribute, so a later read keeps the existing border
        // colour.
        if (getPlotBorderLineColor() != null)
        {
            writer.println(" color=\"" + getPlotBorderLineColor().getRGB() + "\" />");
        }
        else
        {
            writer.println(" />");
        }
        writer.print("<GridLine style=\"" + getPlotGridLineStyle() + "\"");
        // The same rule holds for the grid colour: null leaves out the attribute rather than
        // writing an empty value.
        if (getPlotGridLineColor() != null)
        {
            writer.println(" color=\"" + getPlotGridLineColor().getRGB() + "\" />");
        }
        else
        {
            writer.println(" />");
        }
        BaseXMLUtils.writeBackground(writer, getPlotBackground());
        writer.println("</Plot>");
    }
}
