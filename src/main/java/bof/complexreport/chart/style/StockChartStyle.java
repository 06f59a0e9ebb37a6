/*
 * Holds the drawing settings for a stock chart (sub-type, three axes, and line, color and
 * background settings for volume bars, high-low lines, the close line and marker, up and down bars
 * and the plot grid) and moves them to and from XML. The constructor fills in defaults, and clone
 * deep-copies the axes, backgrounds and marker on top of the superclass copy. readXML walks the
 * child elements of the given element: "Values" and unrecognised elements go to the superclass,
 * "Plot" goes to readPlotableXML, and "StockStyle" is parsed inline. writeXML emits the superclass
 * output, then a Plot element, then a StockStyle element in the shape readXML accepts. Axis order
 * matters on reading, because the first value axis becomes the y axis and any later one becomes
 * y2.
 */
package bof.complexreport.chart.style;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Constants;
import bof.complexreport.base.background.Background;
import bof.complexreport.base.background.ColorBackground;
import bof.complexreport.base.core.BaseXMLUtils;
import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.chart.axis.Axis;
import bof.complexreport.chart.axis.CategoryAxis;
import bof.complexreport.chart.axis.ValueAxis;
import bof.complexreport.chart.style.marker.DowJonesMarker;
import bof.complexreport.chart.style.marker.Marker;

import java.awt.Color;
import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Plain settings holder: the getters return the stored objects themselves, so changing a returned
 * axis or background changes this style in place.
 */
public class StockChartStyle extends AbstractChartStyle implements PlotableStyle{

	/**
	 * Codes stored in subType and written as the StockStyle "subType" attribute.
	 */
	public static final int HIGH_LOW_CLOSE = 0;
	public static final int OPEN_HIGH_LOW_CLOSE = 1;
	public static final int VOLUMN_HIGH_LOW_CLOSE = 2;
	public static final int VOLUMN_OPEN_HIGH_LOW_CLOSE = 3;

	private int subType; 	// HIGH_LOW_CLOSE | OPEN_HIGH_LOW_CLOSE | VOLUMN_HIGH_LOW_CLOSE | VOLUMN_OPEN_HIGH_LOW_CLOSE
	private CategoryAxis xAxis;
	private ValueAxis yAxis;
	/**
	 * Filled from the second and any later value axis found while reading XML.
	 */
	private ValueAxis y2Axis;
	private int volumeBarBorderLineStyle;
	private Color volumeBarBorderLineColor;
	private Background volumeBarBackground;
	private int highLowLineStyle;
	private Color highLowLineColor;
	private int closeLineStyle;
	private Color closeLineColor;
	private Marker closeMarker;  //close marker
	private Color closeMarkerColor;
	private int closeMarkerSize;  //close marker size
	private int upBarBorderLineStyle;
	private Color upBarBorderLineColor;
	private Background upBarBackground;
	private int downBarBorderLineStyle;
	private Color downBarBorderLineColor;
	private Background downBarBackground;
	private int plotGridLineStyle;
	private Color plotGridLineColor;

	/**
	 * Defaults: every line style is LINE_THIN except the close line, which starts as LINE_NONE.
	 * All line and marker colors are black. Volume bars fill with RGB (204,255,255), up bars with
	 * white and down bars with black.
	 */
	public StockChartStyle(){
		super();
		subType= HIGH_LOW_CLOSE;
		xAxis = new CategoryAxis();
		yAxis = new ValueAxis();
		y2Axis = new ValueAxis();
		volumeBarBorderLineStyle = Constants.LINE_THIN;
		volumeBarBorderLineColor = Color.black;
		volumeBarBackground = new ColorBackground(new Color(204,255,255));
		highLowLineStyle = Constants.LINE_THIN;
		highLowLineColor = Color.black;
		closeLineStyle = Constants.LINE_NONE;
		closeLineColor = Color.black;
		// writeXML calls getClass on this marker without a null check, so it must not be null when
		// the style is written.
		closeMarker = new DowJonesMarker();
		closeMarkerColor = Color.black;
		// Default close marker size is 5; the setter accepts any int, and the value is written
		// back unchanged.
		closeMarkerSize= 5;
		upBarBorderLineStyle = Constants.LINE_THIN;
		upBarBorderLineColor = Color.black;
		upBarBackground= new ColorBackground(Color.white);
		downBarBorderLineStyle = Constants.LINE_THIN;
		downBarBorderLineColor = Color.black;
		downBarBackground = new ColorBackground(Color.black);
		plotGridLineStyle = Constants.LINE_THIN;
		plotGridLineColor = Color.black;
	}

	public int getSubType() {
		return subType;
	}

	/**
	 * No range check: any int is stored and written back, not only the four subType codes.
	 */
	public void setSubType(int subType) {
		this.subType = subType;
	}

	public CategoryAxis getXAxis() {
		return xAxis;
	}

	public void setXAxis(CategoryAxis xAxis) {
		this.xAxis = xAxis;
	}

	public ValueAxis getYAxis() {
		return yAxis;
	}

	public void setYAxis(ValueAxis yAxis) {
		this.yAxis = yAxis;
	}

	public ValueAxis getY2Axis() {
		return y2Axis;
	}

	public void setY2Axis(ValueAxis y2Axis) {
		this.y2Axis = y2Axis;
	}

	public int getVolumeBarBorderLineStyle() {
		return volumeBarBorderLineStyle;
	}

	public void setVolumeBarBorderLineStyle(int volumeBarBorderLineStyle) {
		this.volumeBarBorderLineStyle = volumeBarBorderLineStyle;
	}

	public Color getVolumeBarBorderLineColor() {
		return volumeBarBorderLineColor;
	}

	public void setVolumeBarBorderLineColor(Color volumeBarBorderLineColor) {
		this.volumeBarBorderLineColor = volumeBarBorderLineColor;
	}

	public Background getVolumeBarBackground() {
		return volumeBarBackground;
	}

	public void setVolumeBarBackground(Background volumeBarBackground) {
		this.volumeBarBackground = volumeBarBackground;
	}

	public int getHighLowLineStyle() {
		return highLowLineStyle;
	}

	public void setHighLowLineStyle(int highLowLineStyle) {
		this.highLowLineStyle = highLowLineStyle;
	}

	public Color getHighLowLineColor() {
		return highLowLineColor;
	}

	public void setHighLowLineColor(Color highLowLineColor) {
		this.highLowLineColor = highLowLineColor;
	}

	public int getCloseLineStyle() {
		return closeLineStyle;
	}

	public void setCloseLineStyle(int closeLineStyle) {
		this.closeLineStyle = closeLineStyle;
	}

	public Color getCloseLineColor() {
		return closeLineColor;
	}

	public void setCloseLineColor(Color closeLineColor) {
		this.closeLineColor = closeLineColor;
	}

	public Marker getCloseMarker() {
		return closeMarker;
	}

	public void setCloseMarker(Marker closeMarker) {
		this.closeMarker = closeMarker;
	}

	public Color getCloseMarkerColor() {
		return closeMarkerColor;
	}

	public void setCloseMarkerColor(Color closeMarkerColor) {
		this.closeMarkerColor = closeMarkerColor;
	}

	public int getCloseMarkerSize() {
		return closeMarkerSize;
	}

	public void setCloseMarkerSize(int closeMarkerSize) {
		this.closeMarkerSize = closeMarkerSize;
	}

	public int getUpBarBorderLineStyle() {
		return upBarBorderLineStyle;
	}

	public void setUpBarBorderLineStyle(int upBarBorderLineStyle) {
		this.upBarBorderLineStyle = upBarBorderLineStyle;
	}

	public Color getUpBarBorderLineColor() {
		return upBarBorderLineColor;
	}

	public void setUpBarBorderLineColor(Color upBarBorderLineColor) {
		this.upBarBorderLineColor = upBarBorderLineColor;
	}

	public Background getUpBarBackground() {
		return upBarBackground;
	}

	public void setUpBarBackground(Background upBarBackground) {
		this.upBarBackground = upBarBackground;
	}

	public int getDownBarBorderLineStyle() {
		return downBarBorderLineStyle;
	}

	public void setDownBarBorderLineStyle(int downBarBorderLineStyle) {
		this.downBarBorderLineStyle = downBarBorderLineStyle;
	}

	public Color getDownBarBorderLineColor() {
		return downBarBorderLineColor;
	}

	public void setDownBarBorderLineColor(Color downBarBorderLineColor) {
		this.downBarBorderLineColor = downBarBorderLineColor;
	}

	public Background getDownBarBackground() {
		return downBarBackground;
	}

	public void setDownBarBackground(Background downBarBackground) {
		this.downBarBackground = downBarBackground;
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

/*
	#######################################################################
	Clone
	#######################################################################
 */
	public Object clone() throws CloneNotSupportedException{
		// super.clone copies references, so the axes, backgrounds and marker would otherwise be
		// shared with the original. Each one is replaced with its own clone, so editing the copy
		// leaves the original untouched. Color values are immutable java.awt.Color objects, so
		// sharing them is harmless, and null members simply stay null.
		StockChartStyle newStockStyle = (StockChartStyle)super.clone();

		if(getXAxis() != null) newStockStyle.setXAxis((CategoryAxis)getXAxis().clone());
		if(getYAxis() != null) newStockStyle.setYAxis((ValueAxis)getYAxis().clone());
		if(getY2Axis() != null) newStockStyle.setY2Axis((ValueAxis)getY2Axis().clone());
		if(getVolumeBarBackground() != null) newStockStyle.setVolumeBarBackground((Background)getVolumeBarBackground().clone());
		if(getCloseMarker() != null) newStockStyle.setCloseMarker((Marker)getCloseMarker().clone());
		if(getUpBarBackground() != null) newStockStyle.setUpBarBackground((Background)getUpBarBackground().clone());
		if(getDownBarBackground() != null) newStockStyle.setDownBarBackground((Background)getDownBarBackground().clone());

		return newStockStyle;
	}

/*
	#######################################################################
	ReadXML
	#######################################################################
 */
	public void readXML(Element element){

		String name;
		String tmpVal;
		// Only Element children are handled; text and whitespace nodes between elements are
		// skipped by the instanceof check.
		NodeList nodeList = element.getChildNodes();
		for(int i=0; i<nodeList.getLength(); i++){
			Node node = nodeList.item(i);
			if(node instanceof Element){
				Element tmpElem = (Element)node;
				name = node.getNodeName();
				// "Values" and every unrecognised element both go to super.readXML, so the
				// superclass sees everything this class does not parse itself.
				if(name.equals("Values")) super.readXML(tmpElem);
				else if(name.equals("Plot")) readPlotableXML(tmpElem);
				else if(name.equals("StockStyle")){
					// A non-numeric subType throws NumberFormatException, which ends the read with
					// the settings parsed so far already applied.
					if((tmpVal = BaseUtils.getAttrValue(tmpElem, "subType")) != null) setSubType(Integer.parseInt(tmpVal));
					// Tracks whether a value axis has been seen yet inside this StockStyle
					// element; it resets for each StockStyle element.
					boolean isFirstY = true;
					NodeList styleNodes = tmpElem.getChildNodes();
					for(int st=0; st<styleNodes.getLength(); st++){
						Node styleNode = styleNodes.item(st);
						if(styleNode instanceof Element){
							Element childElem = (Element)styleNode;
							String childName = childElem.getNodeName();
							String axisClassName;
							if (childName.equals("Axis")){
								if((axisClassName = BaseUtils.getAttrValue(childElem, "class")) != null){
									Axis axis = null;
									try{
										// The axis type comes from the "class" attribute and is
										// built with its no-argument constructor. Any failure is
										// rethrown unchecked, ending the whole read. An Axis
										// element without a class attribute is ignored.
										axis = (Axis) FRCoreContext.classForName(axisClassName).newInstance();
									}catch(Exception nExp){
										throw new RuntimeException(nExp.getMessage(),nExp);
									}
									if(axis != null){
										axis.readXML(childElem);
										// The category check comes first. A later category axis
										// replaces an earlier one, and an axis of neither type is
										// read and then discarded.
										if (axis instanceof CategoryAxis){
											setXAxis((CategoryAxis)axis);
										}else if (axis instanceof ValueAxis) {
											// Example: Axis elements of category, value and value
											// give x, y and y2. A fourth value axis would
											// overwrite y2 again.
											if(isFirstY){
												setYAxis((ValueAxis)axis);
												isFirstY = false;
											}else{
												setY2Axis((ValueAxis)axis);
											}
										}
									}
								}
							}else if(childName.equals("Volumn")){
								if((tmpVal = BaseUtils.getAttrValue(childElem, "volumeBarBorderLineStyle")) != null) setVolumeBarBorderLineStyle(Integer.parseInt(tmpVal));
								// Color(int, true) keeps the top byte as alpha, matching getRGB in
								// writeXML, which returns ARGB. Opaque black is written as
								// -16777216 (0xFF000000) and read back as opaque black.
								if((tmpVal = BaseUtils.getAttrValue(childElem, "volumeBarBorderLineColor")) != null) setVolumeBarBorderLineColor(new Color(Integer.parseInt(tmpVal),true));
								NodeList partNodes = childElem.getChildNodes();
								for(int partIdx=0; partIdx<partNodes.getLength(); partIdx++){
									Node partNode = partNodes.item(partIdx);
									if(partNode instanceof Element){
										Element partElem = (Element)partNode;
										String partName = partElem.getNodeName();
										// If several Background children appear, the last one
										// wins.
										if(partName.equals("Background")) setVolumeBarBackground(BaseXMLUtils.readBackground(partElem));
									}
								}
							}else if(childName.equals("HighLow")){
								if((tmpVal = BaseUtils.getAttrValue(childElem, "highLowLineStyle")) != null) setHighLowLineStyle(Integer.parseInt(tmpVal));
								if((tmpVal = BaseUtils.getAttrValue(childElem, "highLowLineColor")) != null) setHighLowLineColor(new Color(Integer.parseInt(tmpVal),true));
							}else if(childName.equals("Close")){
								if((tmpVal = BaseUtils.getAttrValue(childElem, "closeLineStyle")) != null) setCloseLineStyle(Integer.parseInt(tmpVal));
								if((tmpVal = BaseUtils.getAttrValue(childElem, "closeLineColor")) != null) setCloseLineColor(new Color(Integer.parseInt(tmpVal),true));
								// Only the marker's class is stored in XML; a fresh instance is
								// built from it, so no other marker state is carried across.
								if((tmpVal = BaseUtils.getAttrValue(childElem, "closeMarkerClass")) != null){
									Marker marker = null;
									try{
										marker = (Marker) FRCoreContext.classForName(tmpVal).newInstance();
									}catch(Exception nExp){
										throw new RuntimeException(nExp.getMessage(),nExp);
									}
									if(marker != null) setCloseMarker(marker);
								}
								if((tmpVal = BaseUtils.getAttrValue(childElem, "closeMarkerColor")) != null) setCloseMarkerColor(new Color(Integer.parseInt(tmpVal),true));
								// A missing attribute leaves the current value, which is the
								// constructor default when reading into a new style.
								if((tmpVal = BaseUtils.getAttrValue(childElem, "closeMarkerSize")) != null) setCloseMarkerSize(Integer.parseInt(tmpVal));
							}else if(childName.equals("Up")){
								if((tmpVal = BaseUtils.getAttrValue(childElem, "upBarBorderLineStyle")) != null) setUpBarBorderLineStyle(Integer.parseInt(tmpVal));
								if((tmpVal = BaseUtils.getAttrValue(childElem, "upBarBorderLineColor")) != null) setUpBarBorderLineColor(new Color(Integer.parseInt(tmpVal),true));
								NodeList partNodes = childElem.getChildNodes();
								for(int partIdx=0; partIdx<partNodes.getLength(); partIdx++){
									Node partNode = partNodes.item(partIdx);
									if(partNode instanceof Element){
										Element partElem = (Element)partNode;
										String partName = partElem.getNodeName();
										if(partName.equals("Background")) setUpBarBackground(BaseXMLUtils.readBackground(partElem));
									}
								}
							}else if(childName.equals("Down")){
								if((tmpVal = BaseUtils.getAttrValue(childElem, "downBarBorderLineStyle")) != null) setDownBarBorderLineStyle(Integer.parseInt(tmpVal));
								if((tmpVal = BaseUtils.getAttrValue(childElem, "downBarBorderLineColor")) != null) setDownBarBorderLineColor(new Color(Integer.parseInt(tmpVal),true));
								NodeList partNodes = childElem.getChildNodes();
								for(int partIdx=0; partIdx<partNodes.getLength(); partIdx++){
									Node partNode = partNodes.item(partIdx);
									if(partNode instanceof Element){
										Element partElem = (Element)partNode;
										String partName = partElem.getNodeName();
										if(partName.equals("Background")) setDownBarBackground(BaseXMLUtils.readBackground(partElem));
									}
								}
							}
						}
					}
				}else{
					// Elements such as the superclass's own sections are handed back to
					// super.readXML one at a time.
					super.readXML(tmpElem);
				}
			}
		}
	}

/**
	<StockStyle subType="0 | 1 | 2 | 3">
		?	<Axis class="" | "" /> x Axis
		?	<Axis class="" | "" /> y Axis
		?	<Axis class="" | "" /> y2 Axis
		?	<Volumn volumeBarBorderLineStyle="" volumeBarBorderLineColor="">
				?	<Background ...> volumeBarBackground
				</Background>
			</Volumn>
		?	<HighLow highLowLineStyle="" highLowLineColor="" />
		?	<Close closeLineStyle="" closeLineColor="" closeMarkerClass="" closeMarkerColor="" closeMarkerSize="" />
		?	<Up upBarBorderLineStyle="" upBarBorderLineColor="">
				?	<Background ...> upBarBackground
				</Background>
			</Up>
		?	<Down downBarBorderLineStyle="" downBarBorderLineColor="">
				?	<Background ...> downBarBackground
				</Background>
			</Down>
	</StockStyle>
 */
/*
	#######################################################################
	WriteXML
	#######################################################################
 */
	public void writeXML(PrintWriter writer){
		// Output order is superclass, Plot, StockStyle. readXML dispatches on element names, so it
		// does not depend on that order, but it does depend on the axis order below.
		super.writeXML(writer);
		writePlotableXML(writer);
		writer.println("<StockStyle subType=\"" + getSubType() + "\">");
		// Written as x, y, y2. If y is null and y2 is not, y2 is the first value axis in the
		// output and is read back as y. Reading only accepts Axis elements that carry a class
		// attribute.
		if( getXAxis() != null) getXAxis().writeXML(writer);
		if( getYAxis() != null) getYAxis().writeXML(writer);
		if( getY2Axis() != null) getY2Axis().writeXML(writer);
		writer.print("<Volumn volumeBarBorderLineStyle=\"" + getVolumeBarBorderLineStyle() + "\"");
		// A null color leaves out the attribute; reading then keeps the receiving style's existing
		// value rather than restoring null.
		if(getVolumeBarBorderLineColor() != null) writer.println(" volumeBarBorderLineColor=\"" + getVolumeBarBorderLineColor().getRGB() + "\">");
		else writer.println(">");
		BaseXMLUtils.writeBackground(writer, getVolumeBarBackground());
		writer.println("</Volumn>");
		writer.print("<HighLow highLowLineStyle=\"" + getHighLowLineStyle() + "\"");
		if(getHighLowLineColor() != null) writer.println(" highLowLineColor=\"" + getHighLowLineColor().getRGB() + "\" />");
		else writer.println(" />");
		writer.print("<Close closeLineStyle=\"" + getCloseLineStyle() + "\"");
		if(getCloseLineColor() != null) writer.print(" closeLineColor=\"" + getCloseLineColor().getRGB() + "\"");
		// The fully qualified class name is what readXML later passes to
		// FRCoreContext.classForName.
		writer.print(" closeMarkerClass=\"" + getCloseMarker().getClass().getName() + "\"");
		if(getCloseMarkerColor() != null) writer.print(" closeMarkerColor=\"" + getCloseMarkerColor().getRGB() + "\"");
		writer.println(" closeMarkerSize=\"" + getCloseMarkerSize() + "\" />");
		writer.print("<Up upBarBorderLineStyle=\"" + getUpBarBorderLineStyle() + "\"");
		if(getUpBarBorderLineColor() != null) writer.println(" upBarBorderLineColor=\"" + getUpBarBorderLineColor().getRGB() + "\">");
		else writer.println(">");
		BaseXMLUtils.writeBackground(writer, getUpBarBackground());
		writer.println("</Up>");
		writer.print("<Down downBarBorderLineStyle=\"" + getDownBarBorderLineStyle() + "\"");
		if(getDownBarBorderLineColor() != null) writer.println(" downBarBorderLineColor=\"" + getDownBarBorderLineColor().getRGB() + "\">");
		else writer.println(">");
		BaseXMLUtils.writeBackground(writer, getDownBarBackground());
		writer.println("</Down>");
		writer.println("</StockStyle>");
	}

	/**
	 <Plot>
		 <Border style="" color="" />
		 <Background ? >? pltBackground
		 <GridLine style="" color="" />
	 </Plot>
	  */
	public void readPlotableXML(Element element){
		// Border settings go to the inherited plot-border accessors and GridLine settings to this
		// class's grid fields. Children may appear in any order, and unknown ones are ignored.
		NodeList nodeList = element.getChildNodes();
		for(int i=0; i<nodeList.getLength(); i++){
			Node node = nodeList.item(i);
			if(node instanceof Element){
				Element tmpElem = (Element)node;
				String name = tmpElem.getNodeName();
				if(name.equals("Border")){
					String tmpVal;
					if((tmpVal = BaseUtils.getAttrValue(tmpElem, "style")) != null) setPlotBorderLineStyle(Integer.parseInt(tmpVal));
					// Same ARGB round trip as the other colors: the value written by getRGB in
					// writePlotableXML is parsed back with alpha kept.
					if((tmpVal = BaseUtils.getAttrValue(tmpElem, "color")) != null) setPlotBorderLineColor(new Color(Integer.parseInt(tmpVal),true));
				}else if(name.equals("Background")){
					setPlotBackground(BaseXMLUtils.readBackground(tmpElem));
				}else if(name.equals("GridLine")){
					String tmpVal;
					if((tmpVal = BaseUtils.getAttrValue(tmpElem, "style")) != null) setPlotGridLineStyle(Integer.parseInt(tmpVal));
					if((tmpVal = BaseUtils.getAttrValue(tmpElem, "color")) != null) setPlotGridLineColor(new Color(Integer.parseInt(tmpVal),true));
				}
			}
		}
	}

	/**
	 * Writes Border, then GridLine, then Background. readPlotableXML matches by name, so that
	 * order is not required when reading. Border style, border color and background come from
	 * inherited accessors.
	 */
	public void writePlotableXML(PrintWriter writer){
		writer.println("<Plot>");
		writer.print("<Border style=\"" + getPlotBorderLineStyle() + "\"");
		if(getPlotBorderLineColor() != null)
			writer.println(" color=\"" + getPlotBorderLineColor().getRGB() + "\" />");
		else
			writer.println(" />");
		writer.print("<GridLine style=\"" + getPlotGridLineStyle() + "\"");
		if(getPlotGridLineColor() != null)
			writer.println(" color=\"" + getPlotGridLineColor().getRGB() + "\" />");
		else
			writer.println(" />");
		BaseXMLUtils.writeBackground(writer, getPlotBackground());
		writer.println("</Plot>");
	}
}
