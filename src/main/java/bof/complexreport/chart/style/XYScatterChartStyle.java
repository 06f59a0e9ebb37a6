/*
 * Holds the style of an XY scatter chart (an X and a Y ValueAxis, whether lines and markers show,
 * the marker size, and the plot's border, grid line and background) and moves it to and from XML.
 * writeXML emits the inherited part, then a Plot element, then an XYScatterStyle element holding
 * the flags and both axes. readXML dispatches on the child names Values, Plot and XYScatterStyle,
 * so those children may come in any order. clone gives the copy its own axes.
 */
package bof.complexreport.chart.style;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Constants;
import bof.complexreport.base.core.BaseXMLUtils;
import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.chart.axis.Axis;
import bof.complexreport.chart.axis.ValueAxis;

import java.awt.Color;
import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XYScatterChartStyle extends AbstractChartStyle implements PlotableStyle {
    /**
     * Both axes start as fresh ValueAxis objects; readXML replaces them with newly built ones.
     */
    private ValueAxis xAxis = new ValueAxis();

    private ValueAxis yAxis = new ValueAxis();

    private boolean isShowLine = true;

    private boolean isShowMarker = true;

    private int markerSize = 5;

    /**
     * The grid line settings live here rather than in the parent; the Plot element carries them as
     * GridLine's style and color attributes.
     */
    private int plotGridLineStyle = Constants.LINE_THIN;

    private Color plotGridLineColor = Color.black;


    public ValueAxis getXAxis() {
        return xAxis;
    }

    public void setXAxis(ValueAxis xAxis) {
        this.xAxis = xAxis;
    }

    public ValueAxis getYAxis() {
        return yAxis;
    }

    public void setYAxis(ValueAxis yAxis) {
        this.yAxis = yAxis;
    }

    public boolean isShowLine() {
        return isShowLine;
    }

    public void setShowLine(boolean isShowLine) {
        this.isShowLine = isShowLine;
    }

    public boolean isShowMarker() {
        return isShowMarker;
    }

    public void setShowMarker(boolean isShowMarkers) {
        this.isShowMarker = isShowMarkers;
    }

    public int getMarkerSize() {
        return markerSize;
    }

    public void setMarkerSize(int markerSize) {
        this.markerSize = markerSize;
    }

    public int getPlotGridLineStyle() {
        return plotGridLineStyle;
    }

    public void setPlotGridLineStyle(int plotGridLineStyle) {
        this.plotGridLineStyle = plotGridLineStyle;
    }

    public Color getPlotGridLineColor() {
        return plotGridLineColor;
    }

    public void setPlotGridLineColor(Color plotGridLineColor) {
        this.plotGridLineColor = plotGridLineColor;
    }


    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone copies fields as they stand, so without the two axis clones below the copy
        // would share the same ValueAxis objects with this style. Null axes stay null in the copy.
        XYScatterChartStyle newXYScatterStyle = (XYScatterChartStyle) super.clone();
        if (getXAxis() != null) {
            newXYScatterStyle.setXAxis((ValueAxis) getXAxis().clone());
        }
        if (getYAxis() != null) {
            newXYScatterStyle.setYAxis((ValueAxis) getYAxis().clone());
        }
        return newXYScatterStyle;
    }

    @Override
    public void readXML(Element element) {
        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                Element tmpElem = (Element) node;
                String name = node.getNodeName();
                // Unknown element names and non-element nodes, such as whitespace text, are
                // skipped.
                if (name.equals("Values")) {
                    super.readXML(tmpElem);
                } else if (name.equals("Plot")) {
                    readPlotableXML(tmpElem);
                } else if (name.equals("XYScatterStyle")) {
                    String tmpVal;
                    // An absent attribute keeps the current value. Boolean.valueOf gives true only
                    // for "true" in any case, so "yes" reads as false; Integer.parseInt on a
                    // non-number throws NumberFormatException.
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "isShowLine")) != null) {
                        setShowLine(Boolean.valueOf(tmpVal));
                    }
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "isShowMarker")) != null) {
                        setShowMarker(Boolean.valueOf(tmpVal));
                    }
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "markerSize")) != null) {
                        setMarkerSize(Integer.parseInt(tmpVal));
                    }
                    // the first Axis element is the X axis, the next one the Y axis
                    boolean isX = true;
                    NodeList nodeList2 = tmpElem.getChildNodes();

                    for (int i2 = 0; i2 < nodeList2.getLength(); i2++) {
                        Node node2 = nodeList2.item(i2);
                        if (node2 instanceof Element) {
                            Element tmpElem2 = (Element) node2;
                            String name2 = tmpElem2.getNodeName();
                            String axisClassName;
                            if (name2.equals("Axis")
                                    && (axisClassName = BaseUtils.getAttrValue(tmpElem2, "class")) != null) {
                                Axis axis = null;
                                try {
                                    // The class attribute names the axis type to build with its
                                    // no-argument constructor; any failure to load or create it is
                                    // rethrown as a RuntimeException that keeps the cause.
                                    axis = (Axis) FRCoreContext.classForName(axisClassName).asSubclass(Axis.class).newInstance();
                                } catch (Exception nExp) {
                                    throw new RuntimeException(nExp.getMessage(), nExp);
                                }
                                if (axis != null) {
                                    axis.readXML(tmpElem2);
                                    // Every Axis after the first goes to setYAxis, so the last one
                                    // wins: three Axis children give X from the first and Y from
                                    // the third. The cast needs each built class to be a
                                    // ValueAxis, or a ClassCastException is thrown.
                                    if (isX) {
                                        setXAxis((ValueAxis) axis);
                                        isX = false;
                                    } else {
                                        setYAxis((ValueAxis) axis);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void writeXML(PrintWriter writer) {
        super.writeXML(writer);

        writePlotableXML(writer);

        // The attribute names match those readXML looks for, so a written style reads back with
        // the same flags and marker size.
        writer.println("<XYScatterStyle isShowLine=\"" + isShowLine() + "\"" + " isShowMarker=\"" + isShowMarker()
                + "\"" + " markerSize=\"" + getMarkerSize() + "\">");
        // The axes are written X first, then Y, the order readXML assigns them in; if only the Y
        // axis is non-null, it is the first Axis read back and becomes X.
        if (getXAxis() != null) {
            getXAxis().writeXML(writer);
        }
        if (getYAxis() != null) {
            getYAxis().writeXML(writer);
        }
        writer.println("</XYScatterStyle>");
    }

    /**
     * Reads the Plot element that writePlotableXML writes; children are matched by name, so their
     * order does not matter, and missing attributes keep the current values.
     */
    public void readPlotableXML(Element element) {
        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                Element tmpElem = (Element) node;
                String name = tmpElem.getNodeName();
                if (name.equals("Border")) {
                    String tmpVal;
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "style")) != null) {
                        setPlotBorderLineStyle(Integer.parseInt(tmpVal));
                    }
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "color")) != null) {
                        // The color is the signed ARGB integer from Color.getRGB, and the true
                        // flag keeps its alpha byte; opaque black, for example, is stored as
                        // -16777216.
                        setPlotBorderLineColor(new Color(Integer.parseInt(tmpVal), true));
                    }
                } else if (name.equals("Background")) {
                    setPlotBackground(BaseXMLUtils.readBackground(tmpElem));
                } else if (name.equals("GridLine")) {
                    String tmpVal;
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "style")) != null) {
                        setPlotGridLineStyle(Integer.parseInt(tmpVal));
                    }
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "color")) != null) {
                        setPlotGridLineColor(new Color(Integer.parseInt(tmpVal), true));
                    }
                }
            }
        }
    }

    /**
     * Writes Border, GridLine and Background inside Plot. A null color omits the color attribute,
     * so reading it back leaves that color as it was rather than setting null.
     */
    public void writePlotableXML(PrintWriter writer) {
        writer.println("<Plot>");
        writer.print("<Border style=\"" + getPlotBorderLineStyle() + "\"");
        if (getPlotBorderLineColor() != null) {
            writer.println(" color=\"" + getPlotBorderLineColor().getRGB() + "\" />");
        } else {
            writer.println(" />");
        }

        writer.print("<GridLine style=\"" + getPlotGridLineStyle() + "\"");
        if (getPlotGridLineColor() != null) {
            writer.println(" color=\"" + getPlotGridLineColor().getRGB() + "\" />");
        } else {
            writer.println(" />");
        }

        BaseXMLUtils.writeBackground(writer, getPlotBackground());
        writer.println("</Plot>");
    }


}
