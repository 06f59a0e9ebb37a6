/*
 * Holds the per-index chart settings: styles, fill colors and line markers in Integer-keyed maps,
 * plus a hot hyperlink and a transient map of shape lists keyed by ShapeKey. The getters fall back
 * when an index has no entry: styles fall back to index 0 and then to a default constant, while
 * colors and markers come from the constant arrays through ChartUtil.getObject. The shape map is
 * left out of default serialization, and writeObject/readObject carry it by hand, wrapping each
 * Shape in ShapeSerializable. readXML and writeXML move styles, colors, markers and the hyperlink
 * through a ChartDescriptor element. clone gives the copy new maps with cloned styles, colors and
 * markers, but it shares the shape lists and the hyperlink.
 */
package bof.complexreport.chart;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.base.core.serializable.ShapeSerializable;
import bof.complexreport.chart.core.ChartCoreConstants;
import bof.complexreport.chart.core.ChartUtil;
import bof.complexreport.chart.core.ShapeKey;
import bof.complexreport.chart.style.BarChartStyle;
import bof.complexreport.chart.style.ChartStyle;
import bof.complexreport.chart.style.marker.Marker;
import bof.complexreport.report.hyperlink.Hyperlink;
import bof.complexreport.report.io.xml.ReportXMLUtils;

import java.awt.Color;
import java.awt.Shape;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Represents chart descriptor,it support some functions for chart fill or stype set and get!
 */
public class ChartDescriptor implements Cloneable, Serializable {
    /**
     * Holds only the styles set explicitly, keyed by Integer index. setChartStyle removes the
     * entry on null, so this map never holds a null value. When it is empty, every lookup ends at
     * the default style.
     */
    private Map chartStyleMap_DEC = new HashMap();//holds chart style

    /**
     * Starts with one entry per CHART_COLOR_ARRAY element, keyed 0 to length-1. Later setChartFill
     * calls overwrite these entries, and readXML overwrites them for each Color element it reads.
     */
    private Map chartFillMap_DEC;//holds chart color

    /**
     * Starts from LINE_MARKER_ARRAY in the same way as the fill map. A null marker removes the
     * entry, so lookups for that index fall back to the constant array.
     */
    private Map lineMarkerMap_DEC;// holds line marker

    /**
     * Being transient, the field initializer does not run on deserialization. readObject builds a
     * new map only when the stream's flag is true, and otherwise the field stays null.
     */
    private transient Map shapeMap_DEC = new HashMap();//holds shape map for chart

    /**
     * Shared by reference with clones. It is written as a nested HotHyperlink element only when it
     * is not null.
     */
    private Hyperlink hotHyperlink;//hyperLink for charts

    /**
     * Fill default/initial colors and line marker map via use of default values of related constants.
     */
    public ChartDescriptor() {
        // Seeds the map so that each index starts with the matching constant entry. For example,
        // index 2 gets CHART_COLOR_ARRAY[2].
        chartFillMap_DEC = new HashMap();
        for (int i = 0; i < ChartCoreConstants.CHART_COLOR_ARRAY.length; i++) {
            chartFillMap_DEC.put(new Integer(i), ChartCoreConstants.CHART_COLOR_ARRAY[i]);
        }
        lineMarkerMap_DEC = new HashMap();
        for (int i = 0; i < ChartCoreConstants.LINE_MARKER_ARRAY.length; i++) {
            lineMarkerMap_DEC.put(new Integer(i), ChartCoreConstants.LINE_MARKER_ARRAY[i]);
        }
    }

    /**
     * get chart style!
     *
     * @return
     */
    public ChartStyle getChartStyle() {
        // Index 0 is the primary style, and it is also the fallback for every other index.
        return getChartStyle(0);
    }

    /**
     * get chart style by index!
     *
     * @param index
     * @return
     */
    public ChartStyle getChartStyle(int index) {
        // Fallback trace: if index 3 is missing, the method recurses to index 0, and if that is
        // also missing it returns DEFAULT_CHART_CHART_STYLE. A missing negative index returns the
        // default directly, so the recursion is at most one level deep.
        ChartStyle chartStyle = (ChartStyle) chartStyleMap_DEC.get(new Integer(index));
        if (chartStyle == null) {
            if (index <= 0) {
                return ChartCoreConstants.DEFAULT_CHART_CHART_STYLE; //return default one!
            }
            return getChartStyle(0);
        } else {
            return chartStyle;
        }
    }

    /**
     * set chart style!
     *
     * @param chartChartStyle
     */
    public void setChartStyle(ChartStyle chartChartStyle) {
        setChartStyle(0, chartChartStyle);
    }

    /**
     * set chart style!
     *
     * @param index
     * @param chartStyle
     */
    public void setChartStyle(int index, ChartStyle chartStyle) {
        // Removing the entry rather than storing null lets getChartStyle apply its fallback chain
        // for this index.
        if (chartStyle == null) {
            chartStyleMap_DEC.remove(new Integer(index));
        } else {
            chartStyleMap_DEC.put(new Integer(index), chartStyle);
        }
    }

    /**
     * set hyperLink!
     *
     * @param hyperlink
     */
    public void setHotHyperlink(Hyperlink hyperlink) {
        hotHyperlink = hyperlink;
    }

    /**
     * get HotHyperlink!
     *
     * @return
     */
    public Hyperlink getHotHyperlink() {
        return hotHyperlink;
    }


    /**
     * get chartFill by index!
     *
     * @param index
     * @return
     */
    public Color getChartFill(int index) {
        // A missing or null entry is answered by ChartUtil.getObject from the index and the
        // constant color array, not from the map.
        Color chartFill = (Color) chartFillMap_DEC.get(new Integer(index));
        if (chartFill == null) {
            return (Color) ChartUtil.getObject(index, ChartCoreConstants.CHART_COLOR_ARRAY);
        } else {
            return chartFill;
        }
    }

    /**
     * set chart fill by index!
     *
     * @param index
     * @param chartFill
     */
    public void setChartFill(int index, Color chartFill) {
        // Stores the value as given, including null, which makes getChartFill fall back to the
        // constant array for that index.
        chartFillMap_DEC.put(new Integer(index), chartFill);
    }


    /**
     * get Line marker by index!
     *
     * @param index
     * @return
     */
    public Marker getLineMarker(int index) {
        Marker lineMarker = (Marker) lineMarkerMap_DEC.get(new Integer(index));
        if (lineMarker == null) {
            return (Marker) ChartUtil.getObject(index, ChartCoreConstants.LINE_MARKER_ARRAY);
        } else {
            return lineMarker;
        }
    }

    /**
     * set Line Marker by index!
     *
     * @param index
     * @param marker
     */
    public void setLineMarker(int index, Marker marker) {
        // Null clears the entry, so getLineMarker then uses the constant marker array for this
        // index.
        if (marker == null) {
            lineMarkerMap_DEC.remove(new Integer(index));
        } else {
            lineMarkerMap_DEC.put(new Integer(index), marker);
        }
    }


    /**
     * set Shape list by given Shape key!
     *
     * @param shapeKey
     * @param list
     */
    public void setShapeMap(ShapeKey shapeKey, List list) {
        // Replaces any list already stored under an equal key. The list is kept by reference, so
        // later changes to it show through the map.
        shapeMap_DEC.put(shapeKey, list);
    }

    /**
     * clear ShapeMap
     */
    public void clearShapMap() {
        shapeMap_DEC.clear();
    }

    /**
     * get ShapeMap!
     *
     * @return
     */
    public Map getShapeMap() {
        // Returns the live map, not a copy, so callers that change it change this descriptor.
        return shapeMap_DEC;
    }

    /**
     * Reads the chart descriptor from the specified object input stream
     */
    private void readObject(ObjectInputStream s)
            throws ClassNotFoundException, IOException {
        // Restores the non-transient fields first. The reads that follow must match writeObject's
        // order exactly: a flag, a size, and then for each entry a key, a count and the items.
        s.defaultReadObject();
        // Mirrors the null check in writeObject. When the flag is false, the shape map is not
        // rebuilt.
        if (s.readBoolean()) {
            shapeMap_DEC = new HashMap();
            int mapSize = s.readInt();
            if (mapSize > 0) {
                for (int i = 0; i < mapSize; i++) {
                    Object key = s.readObject();
                    // Each list is rebuilt as a new ArrayList, whatever List type was written.
                    List shapeObjList = new ArrayList();
                    int shapeListObjLength = s.readInt();
                    for (int j = 0; j < shapeListObjLength; j++) {
                        Object shapeObj = s.readObject();
                        // Unwraps the ShapeSerializable holders that writeObject created, so
                        // callers get Shape objects back. Any other item is added as read.
                        if (shapeObj instanceof ShapeSerializable) {
                            shapeObjList.add(((ShapeSerializable) shapeObj).getShape());
                        } else {
                            shapeObjList.add(shapeObj);
                        }
                    }
                    shapeMap_DEC.put(key, shapeObjList);
                }
            }
        }
    }


    /**
     * Write the chart descriptor to an object output stream.
     */
    private void writeObject(ObjectOutputStream stream) throws IOException {
        // Writes the non-transient fields before the hand-written shape data, in the order
        // readObject expects.
        stream.defaultWriteObject();
        // Writes this flag first so readObject knows whether a size and entries follow.
        stream.writeBoolean((shapeMap_DEC != null));
        if (shapeMap_DEC != null) {
            stream.writeInt(shapeMap_DEC.size());
            Iterator keysetIterator = shapeMap_DEC.keySet().iterator();
            while (keysetIterator.hasNext()) {
                Object keyValue = keysetIterator.next();
                Object shapeListObj = shapeMap_DEC.get(keyValue);
                stream.writeObject(keyValue);
                if (shapeListObj instanceof List) {
                    List shapeObjList = (List) shapeListObj;
                    stream.writeInt(shapeObjList.size());
                    for (int i = 0; i < shapeObjList.size(); i++) {
                        Object shapeObj = shapeObjList.get(i);

                        // Each Shape is wrapped in a ShapeSerializable, and readObject turns it
                        // back into a Shape with getShape.
                        if (shapeObj instanceof Shape) {
                            stream.writeObject(new ShapeSerializable((Shape) shapeObj));
                        } else {
                            stream.writeObject(shapeObj);
                        }
                    }
                } else {
                    stream.writeObject(shapeListObj);
                }
            }
        }
    }

    /**
     * Return a deep clone, class by class.
     *
     * @return ChartDescriptor.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone copies every field shallowly. Each map is then replaced below, so the copy
        // and the original never share a map.
        ChartDescriptor newChartDescriptor = (ChartDescriptor) super.clone();
        Map newChartStyleHash = new HashMap();
        Iterator oldKeys = this.chartStyleMap_DEC.keySet().iterator();
        while (oldKeys.hasNext()) {
            Object oldIntegerKey = oldKeys.next();
            // Every style value is cloned, so style changes on the copy do not reach the original.
            newChartStyleHash.put(oldIntegerKey, ((ChartStyle) this.chartStyleMap_DEC.get(oldIntegerKey)).clone());
        }
        newChartDescriptor.chartStyleMap_DEC = newChartStyleHash;
        Map newShapeHash = new HashMap();
        Iterator oldShapeKeys = this.shapeMap_DEC.keySet().iterator();
        while (oldShapeKeys.hasNext()) {
            Object oldIntegerKey = oldShapeKeys.next();
            // Only the map is new here: both descriptors hold the same shape list objects.
            newShapeHash.put(oldIntegerKey, this.shapeMap_DEC.get(oldIntegerKey));
        }
        newChartDescriptor.shapeMap_DEC = newShapeHash;
        Map newChartFillHash = new HashMap();
        Iterator oldFillKeys = this.chartFillMap_DEC.keySet().iterator();
        while (oldFillKeys.hasNext()) {
            Object integerKey = oldFillKeys.next();
            Color color = (Color) this.chartFillMap_DEC.get(integerKey);
            // Rebuilds the color from its packed ARGB value with hasAlpha set to true, so the
            // alpha channel is kept. For example, a half-transparent color 0x80FF0000 stays
            // half-transparent.
            newChartFillHash.put(integerKey, new Color(color.getRGB(), true));
        }
        newChartDescriptor.chartFillMap_DEC = newChartFillHash;
        Map newLineMarkerHash = new HashMap();
        Iterator oldMarkerKeys = this.lineMarkerMap_DEC.keySet().iterator();
        while (oldMarkerKeys.hasNext()) {
            Object integerKey = oldMarkerKeys.next();
            Marker marker = (Marker) this.lineMarkerMap_DEC.get(integerKey);
            // Markers are cloned one by one, so the copy owns its own marker objects.
            newLineMarkerHash.put(integerKey, marker.clone());
        }
        newChartDescriptor.lineMarkerMap_DEC = newLineMarkerHash;
        // The hyperlink is not cloned: both descriptors point at the same Hyperlink.
        newChartDescriptor.hotHyperlink = this.hotHyperlink;
        return newChartDescriptor;
    }


    /**
     * Applies child elements on top of the current state without clearing it first. Entries that
     * the XML does not mention keep their constructor defaults or earlier values.
     */
    public void readXML(Element element) {
        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                Element tmpElem = (Element) node;
                String name = tmpElem.getNodeName();
                if (name.equals("HotHyperlink")) {//read hyperlink!
                    NodeList hyperlinkNodeList = tmpElem.getChildNodes();
                    for (int j = 0; j < hyperlinkNodeList.getLength(); j++) {
                        Node hyperlinkNode = hyperlinkNodeList.item(j);
                        if (hyperlinkNode instanceof Element) {
                            Element hyperlinkElem = (Element) hyperlinkNode;
                            String hyperlinkName = hyperlinkElem.getNodeName();
                            if (hyperlinkName.equals("Hyperlink")) {
                                setHotHyperlink(ReportXMLUtils.readHyperlink(hyperlinkElem));
                            }
                        }
                    }
                }
                // -1 marks a child that has no index attribute. Such children (and any with
                // index="-1") are skipped by the Style, Color and Marker branches below.
                int index = -1;

                String tmpVal;
                if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "index")) != null) {
                    // A non-numeric index makes parseInt throw NumberFormatException, which ends
                    // the whole read.
                    index = Integer.parseInt(tmpVal);
                }
                if (index != -1) {
                    if (name.equals("Style")) {
                        setChartStyle(index, readChartStyle(tmpElem));
                    } else if (name.equals("Color")) {
                        if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "color")) != null) {
                            // The attribute is the signed int from Color.getRGB, and hasAlpha true
                            // keeps its top byte. For example, opaque red is written as -65536 and
                            // read back as alpha 255.
                            setChartFill(index, new Color(Integer.parseInt(tmpVal), true));
                        }
                    } else if (name.equals("Marker")) {
                        Marker marker = null;
                        if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "class")) != null) {
                            try {
                                // The marker is created by reflection from its class name, so the
                                // class needs a public no-argument constructor. Any failure is
                                // rethrown unchecked.
                                marker = (Marker) FRCoreContext.classForName(tmpVal).newInstance();
                            } catch (Exception nExp) {
                                throw new RuntimeException(nExp.getMessage(), nExp);
                            }
                        }
                        if (marker != null) {
                            setLineMarker(index, marker);
                        }
                    }
                }
            }
        }
    }

    /**
     * Picks the style class from the class attribute, creates an instance and lets that instance
     * read the rest of the same element.
     */
    private ChartStyle readChartStyle(Element element) {
        ChartStyle tmpChartStyle = null;
        String tmpVal;
        if ((tmpVal = BaseUtils.getAttrValue(element, "class")) != null) {
            // map old style class names to the current ones
            if (tmpVal.equals("bof.complexreport.chart.style.BarStyle")) {
                tmpVal = "bof.complexreport.chart.style.BarChartStyle";
            } else if (tmpVal.equals("bof.complexreport.chart.style.LineStyle")) {
                tmpVal = "bof.complexreport.chart.style.LineChartStyle";
            } else if (tmpVal.equals("bof.complexreport.chart.style.AreaStyle")) {
                tmpVal = "bof.complexreport.chart.style.AreaChartStyle";
            } else if (tmpVal.equals("bof.complexreport.chart.style.PieStyle")) {
                tmpVal = "bof.complexreport.chart.style.PieChartStyle";
            } else if (tmpVal.equals("bof.complexreport.chart.style.XYScatterStyle")) {
                tmpVal = "bof.complexreport.chart.style.XYScatterChartStyle";
            } else if (tmpVal.equals("bof.complexreport.chart.style.RadarStyle")) {
                tmpVal = "bof.complexreport.chart.style.RadarChartStyle";
            } else if (tmpVal.equals("bof.complexreport.chart.style.StockStyle")) {
                tmpVal = "bof.complexreport.chart.style.StockChartStyle";
            }
            try {
                tmpChartStyle = (ChartStyle) FRCoreContext.classForName(tmpVal).newInstance();
            } catch (Exception nExp) {
                throw new RuntimeException(nExp.getMessage(), nExp);
            }
        }
        // With no class attribute, the style defaults to a BarChartStyle.
        if (tmpChartStyle == null) {//default value
            tmpChartStyle = new BarChartStyle();
        }
        // The style parses its own attributes and children from the same Style element.
        tmpChartStyle.readXML(element);
        return tmpChartStyle;
    }

    /**
     * Writes one child per style, color and marker entry, then the hyperlink, in the format
     * readXML accepts.
     */
    public void writeXML(PrintWriter writer) {
        writer.println("<ChartDescriptor>");
        // write style map!
        Map chartStyleMap = ChartUtil.getChartStyleMap(this);
        Iterator keys = chartStyleMap.keySet().iterator();
        int index = -1;
        while (keys.hasNext()) {
            Integer keyInteger = (Integer) keys.next();
            index++;
            // The concrete class name is written so that readChartStyle can instantiate the same
            // type when reading.
            writer.println("<Style index=\"" + keyInteger.intValue() + "\"" + " class=\"" + chartStyleMap.get(keyInteger).getClass().getName() + "\">");
            ((ChartStyle) chartStyleMap.get(keyInteger)).writeXML(writer);
            writer.println("</Style>");
        }
        // write color map!
        Map chartFillMap = ChartUtil.getChartFillMap(this);
        keys = chartFillMap.keySet().iterator();
        while (keys.hasNext()) {
            Integer keyInteger = (Integer) keys.next();
            Color color = (Color) chartFillMap.get(keyInteger);
            // Writes the packed ARGB int from getRGB, which readXML turns back into a Color with
            // alpha.
            writer.println("<Color index=\"" + keyInteger.intValue() + "\"" + " color=\"" + color.getRGB() + "\" />");
        }
        // write line marker map!
        Map lineMarkerMap = ChartUtil.getLineMarkerMap(this);
        keys = lineMarkerMap.keySet().iterator();
        while (keys.hasNext()) {
            Integer keyInteger = (Integer) keys.next();
            Marker marker = (Marker) lineMarkerMap.get(keyInteger);
            // Only the marker's class is recorded, so readXML rebuilds each marker with its
            // no-argument constructor.
            writer.println("<Marker index=\"" + keyInteger.intValue() + "\"" + " class=\"" + marker.getClass().getName() + "\" />");
        }
        //write hotHyperLink!
        Hyperlink hotHyper = getHotHyperlink();
        // A null hyperlink produces no HotHyperlink element, so readXML leaves the field
        // unchanged.
        if (hotHyper != null) {
            writer.println("<HotHyperlink>");
            ReportXMLUtils.writeHyperlink(writer, hotHyper);
            writer.println("</HotHyperlink>");
        }
        writer.println("</ChartDescriptor>");
    }
}
