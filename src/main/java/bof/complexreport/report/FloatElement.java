/*
 * Floating report element: a named box anchored at a column and row plus left and top offsets,
 * with a size, a value, a style, GUI attributes and an optional hyperlink. paintContent and
 * paintBorder draw it from the style and the value's runtime type. readXML and writeXML map it to
 * Name, Location, value, style and hyperlink child tags. Custom serialization writes the transient
 * value itself, wrapping Images, and clone deep-copies the size, style, hyperlink and Formula or
 * Painter values. Every constructor funnels into the seven-argument one, which also installs a
 * white background with thin black borders on all four sides.
 */
package bof.complexreport.report;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Constants;
import bof.complexreport.base.FRContext;
import bof.complexreport.base.Painter;
import bof.complexreport.base.Style;
import bof.complexreport.base.background.ColorBackground;
import bof.complexreport.base.core.ComparatorUtils;
import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.base.core.serializable.ImageSerializable;
import bof.complexreport.cell.core.DoubleDimension2D;
import bof.complexreport.report.cellElement.Formula;
import bof.complexreport.report.core.paint.PaintUtil;
import bof.complexreport.report.floatElement.FloatGUIAttr;
import bof.complexreport.report.hyperlink.Hyperlink;
import bof.complexreport.report.io.xml.ReportXMLUtils;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Dimension2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.Serializable;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 悬浮元素
 */
public class FloatElement implements Cloneable, Serializable{
	//悬浮元素名字
	private String name = "";
	//在sheet的第几行
	private int row = 0;
	//在sheet的第几列
	private int column = 0;
	private double leftDistance = 0;
	private double topDistance = 0;
	//寬高
	private Dimension2D size = new DoubleDimension2D(100, 100);
	//包含的值，可能是公式，可能是文本，也可能是图片等
	private transient Object value = null;
	//格式
	private Style style = null;
	//GUI属性
	private FloatGUIAttr floatGUIAttr = new FloatGUIAttr();
	//超级链接
	private Hyperlink hyperlink = null;
	
	
	/**
	 * 悬浮元素构造函数
	 */
	public FloatElement(){
		// Defaults to the name "Float", column and row 0, zero offsets and a 100 by 100 size.
		this("Float", "");
	}

	/**
	 * 悬浮元素构造方法
	 * @param name 名字 
	 */
	public FloatElement(String name){
		this(name, "");
	}

	/**
	 * 悬浮元素构造方法
	 * @param name 悬浮元素名
	 * @param value 悬浮元素值
	 */
	public FloatElement(String name, Object value){
		this(name, 0, 0, 0, 0, new DoubleDimension2D(100, 100), value);
	}
	
	public FloatElement(int column, int row, Object value){
		this(column, row, 0, 0, value);
	}
	
	public FloatElement(int column, int row, double leftDistance, double topDistance, Object value){
		this(column, row, leftDistance, topDistance, new DoubleDimension2D(100, 100), value);
	}
	
	public FloatElement(int column, int row, double leftDistance, double topDistance,
			Dimension2D size, Object value){
		this("Float", column, row, leftDistance, topDistance, size, value);		
	}
	
	/**
	 * Arguments pass through the setters with no range checks. The style built below replaces the
	 * field's null default, so getStyle's fallback only applies after setStyle(null).
	 */
	public FloatElement(String name, int column, int row, double leftDistance, double topDistance,
			Dimension2D size, Object value){
		this.setName(name);
		this.setRow(row);
		this.setColumn(column);
		this.setLeftDistance(leftDistance);
		this.setTopDistance(topDistance);
		this.setSize(size);
		this.setValue(value);
		
		this.style = new Style();
		style.setBackground(new ColorBackground(Color.WHITE));
		style.setBorderTop(Constants.LINE_THIN);
		style.setBorderTopColor(Color.BLACK);
		style.setBorderLeft(Constants.LINE_THIN);
		style.setBorderLeftColor(Color.BLACK);
		style.setBorderBottom(Constants.LINE_THIN);
		style.setBorderBottomColor(Color.BLACK);
		style.setBorderRight(Constants.LINE_THIN);
		style.setBorderRightColor(Color.BLACK);
	}
	
	/**
	 * 悬浮元素的名字
	 */
	public String getName(){
		return name;
	}
	
	/**
	 * 悬浮元素的名字
	 */
	public void setName(String name){
		this.name = name;
	}
	
	/**
	 * 第几行
	 */
	public int getRow(){
		return row;
	}
	
	/**
	 * 第几行
	 */
	public void setRow(int row){
		this.row = row;
	}

	/**
	 * 第几列
	 */
	public int getColumn(){
		return column;
	}
	
	/**
	 * 第几列
	 */
	public void setColumn(int column){
		this.column = column;
	}

	public double getLeftDistance(){
		return leftDistance;
	}
	
	public void setLeftDistance(double leftDistance){
		this.leftDistance = leftDistance;
	}

	public double getTopDistance(){
		return topDistance;
	}
	
	public void setTopDistance(double topDistance){
		this.topDistance = topDistance;
	}

	/**
	 * 悬浮元素的大小
	 */
	public Dimension2D getSize(){
		return size;
	}
	
	/**
	 * 悬浮元素的大小
	 */
	public void setSize(Dimension2D size){
		this.size = size;
	}
	
	/**
	 * 悬浮元素的值
	 */
	public Object getValue(){
		return value;
	}
	
	/**
	 * 悬浮元素的值
	 */
	public void setValue(Object value){
		this.value = value;
	}
	
	/**
	 * 悬浮元素各种属性
	 */
	public Style getStyle(){
		// Falls back to the context's default style and keeps it in the field, so later calls and
		// painting use that same object.
		if(style == null){
			FRContext frContext = FRContext.getFRContext();
			this.style = frContext.getDefaultValues().getStyle();
		}
		return style;
	}
	
	/**
	 * 悬浮元素各种属性
	 */
	public void setStyle(Style style){
		this.style = style;
	}
	
	/**
	 * 悬浮元素的UI属性
	 */
	public FloatGUIAttr getFloatGUIAttr() {
		return floatGUIAttr;
	}

	/**
	 * 悬浮元素的UI属性
	 */
	public void setFloatGUIAttr(FloatGUIAttr floatGUIAttr) {
		this.floatGUIAttr = floatGUIAttr;
	}
	
	/**
	 * 返回悬浮元素超级链接
	 */
	public Hyperlink getHyperlink(){
		return this.hyperlink;
	}
	
	/**
	 *设置悬浮元素超级链接 
	 */
	public void setHyperlink(Hyperlink hyperlink){
		this.hyperlink = hyperlink;
	}

	/**
	 * Paints the background, then the value chosen by its runtime type. String, Number and any
	 * unmatched type are drawn as formatted text, Images are stretched to the box, and Painters
	 * draw themselves with the style. A null value leaves only the background. This reads the
	 * style field directly, not through getStyle.
	 */
	public void paintContent(Graphics g, double width, double height) {
		PaintUtil.paintBackground(g, width, height, this.style);
		if(value == null){
			return;
		}
		
		if(value instanceof String || value instanceof Number){
			paintString(g, width, height);
		}
		else if(value instanceof Image){
			// Width and height are truncated to whole pixels, e.g. a 99.7 by 50.2 box draws the
			// image at 99 by 50.
			g.drawImage((Image)value, 0, 0, (int)width, (int)height, null);
		}
		else if(value instanceof Painter){
			((Painter)value).paint(g, width, height, style);
		}
		else{
			paintString(g, width, height);
		}
	}
	
	/**
	 * 画字符串
	 * @param g
	 * @param width
	 * @param height
	 */
	private void paintString(Graphics g, double width, double height){
		// Throws ClassCastException if g is not a Graphics2D.
		Graphics2D g2d = (Graphics2D)g;
		
		boolean isNumber = false;
		Object value = getValue();
		if(value instanceof Number){
			isNumber = true;
		}
		
		// Same fallback as getStyle, but the default is not stored in the field.
		Style tmpStyle = style;
		if(tmpStyle == null){
			FRContext frContext = FRContext.getFRContext();
			tmpStyle = frContext.getDefaultValues().getStyle();
		}
		
		// The style's format turns the value into text; the isNumber flag is passed on to the
		// string painter.
		String text = PaintUtil.valueToText(value, tmpStyle.getFormat());
		
		PaintUtil.paintCellStyleString(g2d, width, height, text, tmpStyle, isNumber);
	}

	/**
	 * Kept apart from paintContent so the caller decides when borders are drawn relative to the
	 * content.
	 */
	public void paintBorder(Graphics g, double width, double height){
		PaintUtil.paintBorder(g, width, height, style);
	}
	
    /**
     * Non-element nodes and unknown tag names are skipped, and a repeated tag overwrites the
     * earlier result. Numeric attributes go through parseInt or parseDouble, so malformed text
     * throws NumberFormatException and stops reading.
     */
    public void readXML(Element element){
		NodeList nodeList = element.getChildNodes();
		for(int i = 0; i < nodeList.getLength(); i++){
			Node node = nodeList.item(i);
			if(node instanceof Element == false){
				continue;
			}
			
			Element tmpElem = (Element)node;
			String tmpNodeName = tmpElem.getNodeName();
			String tmpVal;
			
			if(tmpNodeName.equals("Name")){
				if((tmpVal = BaseUtils.getElementValue(tmpElem)) != null){
					this.setName(tmpVal);
				}
			}else if("Location".equals(tmpNodeName)){
				if((tmpVal = BaseUtils.getAttrValue(tmpElem, "column")) != null){
					this.setColumn(Integer.parseInt(tmpVal));
				}
				
				if((tmpVal = BaseUtils.getAttrValue(tmpElem, "row")) != null){
					this.setRow(Integer.parseInt(tmpVal));
				}
				
				if((tmpVal = BaseUtils.getAttrValue(tmpElem, "leftDistance")) != null){
					this.setLeftDistance(Double.parseDouble(tmpVal));
				}
				
				if((tmpVal = BaseUtils.getAttrValue(tmpElem, "topDistance")) != null){
					this.setTopDistance(Double.parseDouble(tmpVal));
				}
				
				// A missing width or height becomes 0, and the size is replaced whenever a
				// Location tag exists. For example, a Location with only column="2" and row="3"
				// yields a 0 by 0 size.
				double width = 0;
				double height = 0;
				if((tmpVal = BaseUtils.getAttrValue(tmpElem, "width")) != null){
					width = Double.parseDouble(tmpVal);
				}
	
				if((tmpVal = BaseUtils.getAttrValue(tmpElem, "height")) != null){
					height = Double.parseDouble(tmpVal);
				}
				
				this.setSize(new DoubleDimension2D(width, height));				
			}else if(tmpNodeName.equals("Style")){
				Style style = ReportXMLUtils.readStyle(tmpElem);
				if(style != null){
					// The parsed style is cloned before it is stored; if cloning fails the error
					// is logged and the current style stays.
					try {
						this.setStyle((Style)style.clone());
					} catch (CloneNotSupportedException exp) {
						FRCoreContext.log(exp);
					}
				}
			}else if("O".equals(tmpNodeName) || "Object".equals(tmpNodeName)){
				// Both the "O" and "Object" tag names are accepted for the value.
				this.setValue(ReportXMLUtils.readObject(tmpElem, true, null));
			}else if(tmpNodeName.equals("Hyperlink")) {
				this.setHyperlink( ReportXMLUtils.readHyperlink(tmpElem) );
			}
		}				
	}

	/**
	 * Writes only the child tags and no enclosing element, which the caller supplies. Location
	 * always carries all six attributes, so readXML restores position and size in full. getSize
	 * must not be null here.
	 */
	public void writeXML(PrintWriter writer) {
		//name
		writer.print("<Name>");
		writer.print("<![CDATA[" + this.getName() + "]]>");
		writer.println("</Name>");
		
		//location
		writer.println("<Location column=\"" +  this.getColumn() + "\"" +
				" row=\"" + this.getRow() + "\"" + 
				" leftDistance=\"" + this.getLeftDistance() + "\"" + 
				" topDistance=\"" + this.getTopDistance() + "\"" + 
				" width=\"" + this.getSize().getWidth() + "\"" + 
				" height=\"" + this.getSize().getHeight() + "\"" + 
				" />");
		
		//物件
		ReportXMLUtils.writeObject(writer, this.getValue());
		
		//style
		if(style != null && !ComparatorUtils.equals(style, Style.DEFAULT_STYLE)){
			// Written only when set and different from Style.DEFAULT_STYLE. When it is omitted,
			// reading back keeps whatever style the reading element already has.
			ReportXMLUtils.writeIndexStyle(writer, style);
		}
		
		//超級連結
		if(this.getHyperlink() != null){
			ReportXMLUtils.writeHyperlink(writer, this.getHyperlink() );
		}

	}

	
	/**
	 * 處理序列化
	 * @param s
	 * @throws ClassNotFoundException
	 * @throws IOException
	 */
	private void readObject(ObjectInputStream s)
    	throws ClassNotFoundException, IOException {
		
        // The transient value is skipped by the default mechanism, so it is read as one extra
        // object after the default fields, in the same order writeObject writes it.
        s.defaultReadObject();
        Object obj = s.readObject();
        if(obj != null){
        	// ImageSerializable wrappers are unwrapped back to an Image; a null leaves value at
        	// null.
        	if(obj instanceof ImageSerializable){
        		this.value = ((ImageSerializable)obj).getImage();
        	}
        	else{
        		this.value = obj;
        	}
        }
        
    }
    
	/**
	 * 處理序列化
	 * @param stream
	 * @throws IOException
	 */
    private void writeObject(ObjectOutputStream stream)
		throws IOException{
    	
    	// java.awt.Image is not Serializable, so images are wrapped. Every other value, including
    	// null, is written as is and must itself be serializable or writing fails.
    	stream.defaultWriteObject();
    	if(this.value != null && this.value instanceof Image){
    		ImageSerializable wrapper = new ImageSerializable((Image)this.value);
    		stream.writeObject(wrapper);
    	}
    	else{
    		stream.writeObject(this.value);
    	}
    }
	
	public Object clone() throws CloneNotSupportedException{
		// super.clone copies fields shallowly, and the steps below replace the mutable parts. Only
		// Formula and Painter values are cloned, so String, Number and Image values are shared.
		// floatGUIAttr is not copied here, so both elements refer to the same object.
		FloatElement newFloatElement = (FloatElement)super.clone();
		
		if(getValue() != null){
			if(getValue() instanceof Formula){
				newFloatElement.setValue(((Formula)getValue()).clone());
			}
			else if(getValue() instanceof Painter){
				newFloatElement.setValue(((Painter)getValue()).clone());
			}
		}
		if(getSize() != null){
			Dimension2D thisSize = getSize();
			// A fresh DoubleDimension2D lets the copy be resized without changing the original.
			newFloatElement.setSize(
					new DoubleDimension2D(thisSize.getWidth(), thisSize.getHeight()));
		}
		if(getHyperlink() != null){
			newFloatElement.setHyperlink((Hyperlink)getHyperlink().clone());
		}
		if(style != null){
			newFloatElement.setStyle((Style)style.clone());
		}
		return newFloatElement;
	}
}
