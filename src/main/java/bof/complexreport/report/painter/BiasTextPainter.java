/*
 * Paints a diagonal-header cell. The label text is split at each '|' into sectors, each sector
 * boundary is a line from a shared origin corner, and each sector's text is drawn in the wedge
 * between neighbouring lines. setText splits the text and seeds evenly spaced angles. paint then
 * recomputes line end points from the cell width and height, overrides the angles for two or three
 * sectors, paints one BiasZone per sector and finally draws the lines over them. The isBackSlash
 * flag moves the origin to the bottom-left corner and sends the lines upward, and the text and
 * flag round-trip through XML.
 */
package bof.complexreport.report.painter;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.FRContext;
import bof.complexreport.base.FRFont;
import bof.complexreport.base.Style;
import bof.complexreport.base.core.ComparatorUtils;
import bof.complexreport.base.core.serializable.Point2DSerializable;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <p>
 * 斜线表头画笔。标签文本以"|"分割成多个扇区，按正斜杠或反斜杠方向绘制分割线和各扇区文本。
 * </p>
 * 
 */
public class BiasTextPainter extends AbstractPainter {
    /**
     * 标签文本
     */
    private String text = null;

    /**
     * 从轴方向到分割线或者从分割线到Y轴的一系列夹角
     */
    private List angleList = new ArrayList();

    /**
     * 以当前最新的角度把小格子画出来后，该角度下分割线的端点。
     */
    private List lineEndList = new ArrayList();

    /**
     * 以分割线分割文本而成的列表
     */
    private List textList = new ArrayList();

    /**
     * 表示某个角度值和区块的高绘制后是否是一个较大的斜线
     */
    private List isLargeDiagonal = new ArrayList();

    /**
     * 三斜线表头时,表头是否在中间
     */
    private boolean isCenter = false;

    /**
     * 是否为反斜杠
     */
    private boolean isBackSlash = false;

    /**
     * 读取流对象
     * 
     * @param stream
     *            对象流
     * @throws ClassNotFoundException
     *             类没找到错
     * @throws IOException
     *             IO错
     */
    private void readObject(ObjectInputStream stream) 
        throws ClassNotFoundException, IOException {
        // Restores the default fields first, so the point count read next lines up with the int
        // that writeObject writes right after defaultWriteObject.
        stream.defaultReadObject();
        
        // A count of zero or less leaves lineEndList as defaultReadObject restored it; otherwise
        // its contents are replaced by the points that follow, and null entries are skipped.
        int pointCount = stream.readInt();
        if (pointCount > 0) {
	        if (lineEndList == null) {
	        	lineEndList = new ArrayList();
	        }
	        lineEndList.clear();	        
	        for (int i = 0; i < pointCount; i ++) {
	        	Object point2DSerializableObj = stream.readObject();
	        	if (point2DSerializableObj != null) {
	        		// Each point arrives wrapped in Point2DSerializable and is unwrapped back to a
	        		// Point2D before it is stored.
	        		lineEndList.add(((Point2DSerializable)point2DSerializableObj).getPoint2D());
	        	}	        	
	        }
        }
    }
    
    /**
     * 写入流对象
     * 
     * @param stream
     *            对象流
     * @throws IOException
     *             IO错
     */
    private void writeObject(ObjectOutputStream stream) throws IOException {
        stream.defaultWriteObject();
        
        if (lineEndList != null) {
        	// Writes the end-point count and then each point wrapped in Point2DSerializable, which
        	// is the exact sequence readObject consumes.
        	stream.writeInt(lineEndList.size());        	
        	
	        for (int i = 0; i < lineEndList.size(); i ++) {
	        	Point2D tmpPoint2D = (Point2D)lineEndList.get(i);
	        	stream.writeObject(new Point2DSerializable(tmpPoint2D));
	        }
        }
    }

    /**
     * 以标签文本创建画笔
     */
    public BiasTextPainter(String text) {
        // Setting the text also splits it and builds the angle list; isBackSlash is still false at
        // this point, so the angles come out in forward-slash order.
        setText(text);
    }

    /**
     * 将标签文本以"|"切割成textList，并按分割后的扇区个数在0到90度之间均分出各分割线的角度
     */
    private void generateTextListAndAngleList() {
        // All four lists are reset, so lineEndList and isLargeDiagonal stay empty until
        // generateLineEndList runs with real cell dimensions.
        angleList.clear();
        lineEndList.clear();
        textList.clear();
        isLargeDiagonal.clear();
        int lenth = getText().length();

        /** 加入分割字符串的初始序号 */
        List splitIndex = new ArrayList();
        // splitIndex holds the start index of each sector; seeding it with 0 makes the first
        // sector begin at the start of the text.
        splitIndex.add(new Integer(0));

        /** 得到分割字符串数组 */
        for (int i = 0; i < lenth; i++) {
            if (getText().charAt(i) == '|') {
                /** 为了处理"A||C"或者"||B||"，以及字符串为"A||"或者"||C"等情况 */
                int start = ((Integer) splitIndex.get(splitIndex.size() - 1)).intValue();
                // Each '|' closes the sector that starts at the last recorded index. A zero-length
                // sector, as between two adjacent bars, is stored as a single space so every
                // sector keeps its slot. For "A||C", the bar at 1 yields "A", the bar at 2 yields
                // " ", and the tail yields "C".
                if (i != start) {
                    /**
                     * 防止右栏只有一个字符''||B||第一个恰好为|''或者''||B||||''中间要分割两次的情况
                     */
                    splitIndex.add(new Integer(i + 1));
                    String tmp = getText().substring(start, i);
                    getTextList().add(tmp);
                } else {
                    /**
                     * 为"|"或者""这种情况
                     */
                    splitIndex.add(new Integer(i + 1));
                    getTextList().add(" ");
                }
            }
        }

        /** 最后分割符号后剩余的字符串加入textList，没有剩余时加入空格 */
        int lastIndex = ((Integer) splitIndex.get(splitIndex.size() - 1)).intValue();
        // The text after the last bar becomes the final sector, or a space when the text ends with
        // a bar, so there is always one more sector than there are bars.
        if (lastIndex == lenth) {
            getTextList().add(" ");
        } else {
            getTextList().add(getText().substring(((Integer) splitIndex.get(splitIndex.size() - 1)).intValue(), lenth));
        }

        /** 根据字符串个数求出对应角度 */
        for (int i = 1; i < splitIndex.size(); i++) {
            if (isBackSlash) {
                /** 反斜杠 */
                getAngleList().add(new Double((90 / splitIndex.size()) * (splitIndex.size() - i)));
            } else {
                /** 正斜杠 */
                getAngleList().add(new Double((90 / splitIndex.size()) * i));
            }
        }

    }

    /**
     * 替换某个角度值和区块的高绘制斜线后的端点,重新计算整个线的端点位置
     */
    public void setAngle(int index, double degree, double length, double height) {
        // The index must already exist in all three lists, because set is used rather than add;
        // paintBiasString ensures this by calling generateLineEndList first.
        getAngleList().set(index, new Double(degree));
        double tan = height / length;
        double x;
        double y;
        // The line is compared with the cell diagonal. When the diagonal is steeper, the line
        // leaves through the far side at x = length; otherwise it leaves through the horizontal
        // edge at |y| = height. For length 100 and height 50, 20 degrees gives (100, 36), while 30
        // degrees gives x ≈ 86.6 at y = 50, stored as (86, 50).
        if (tan > Math.tan( degree / 180 * Math.PI)) {
            getLargeDiagonal().set(index, Boolean.FALSE);
            // For a backslash the origin sits at the bottom-left corner, so y is negated to send
            // the line upward.
            if (isBackSlash) {
                x = length;
                y = -length * Math.tan( degree / 180 * Math.PI);
            } else {
                x = length;
                y = length * Math.tan( degree / 180 * Math.PI);
            }

        } else {
            getLargeDiagonal().set(index, Boolean.TRUE);
            if (isBackSlash) {
                y = -height;
                x = height / Math.tan( degree / 180 * Math.PI);
            } else {
                y = height;
                x = height / Math.tan( degree / 180 * Math.PI);
            }

        }
        // Coordinates are truncated to int by the Point constructor.
        getLineEndList().set(index, new Point((int) x, (int) y));
    }

    /**
     * 根据高和宽 重新计算整个线的端点位置
     */
    public void generateLineEndList(double length, double height) {
        // Both lists are rebuilt from scratch in angleList order, so each index of lineEndList and
        // isLargeDiagonal matches the same index of angleList.
        getLineEndList().clear();
        getLargeDiagonal().clear();
        double tan = height / length;
        for (int i = 0; i < getAngleList().size(); i++) {
            // Angles are stored in degrees and converted to radians here; the edge choice then
            // follows the same rule as setAngle.
            double angle = ((Double) getAngleList().get(i)).doubleValue() / 180 * Math.PI;
            double x;
            double y;
            if (tan > Math.tan( angle)) {
                getLargeDiagonal().add(Boolean.FALSE);
                if (isBackSlash) {
                    x = length;
                    y = -length * Math.tan( angle);
                } else {
                    x = length;
                    y = length * Math.tan( angle);
                }
            } else {
                getLargeDiagonal().add(Boolean.TRUE);
                if (isBackSlash) {
                    y = -height;
                    x = height / Math.tan( angle);
                } else {
                    y = height;
                    x = height / Math.tan( angle);
                }

            }
            getLineEndList().add(new Point((int) x, (int) y));
        }
    }
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        // Changing the text always regenerates the sector texts and the evenly spaced angles, and
        // it discards any angles set earlier along with all end points.
        generateTextListAndAngleList();
    }

    public List getAngleList() {
        return angleList;
    }

    public void setAngleList(List angleList) {
        this.angleList = angleList;
    }

    public List getLineEndList() {
        return lineEndList;
    }

    public void setLineEndList(List lineEndList) {
        this.lineEndList = lineEndList;
    }

    public List getTextList() {
        return textList;
    }

    public void setTextList(List textList) {
        this.textList = textList;
    }

    public List getLargeDiagonal() {
        return isLargeDiagonal;
    }

    public void setLargeDiagonal(List largeDiagonal) {
        isLargeDiagonal = largeDiagonal;
    }

    public void setIsBackSlash(boolean isBackSlash) {
        // Only the flag changes here; angleList keeps the order computed at the last setText call
        // until the text is set again.
        this.isBackSlash = isBackSlash;
    }

    public boolean getIsBackSlash() {
        return isBackSlash;
    }

    public void paint(Graphics g, double width, double height, Style style) {
        Graphics2D g2d = (Graphics2D) g;
        // The same rectangle at the origin serves both as the area the lines divide and as the
        // clip.
        paintBiasString(g2d, new Rectangle2D.Double(0, 0, width, height), new Rectangle2D.Double(0, 0, width, height), text, style);
    }

    /**
     * 画所有分割到的字符串
     * 
     * @param g
     *            画笔
     * @param paintRectangle
     *            画的时候的和斜线相关的区域
     * @param clipRectangle
     *            画的时候的剪切区域
     * @param text
     *            表达式值
     * @param style
     *            当前的格式
     */
    private void paintBiasString(Graphics2D g, Rectangle2D paintRectangle, Rectangle2D clipRectangle, String text, Style style) {

        // Null text, or text without a bar, draws nothing at all, so the rest of the method can
        // rely on there being at least two sectors.
        if ((text == null) || (text.indexOf("|") == -1)) {
            return;
        }
        /** 先平移到斜线起点所在的坐标系, 再绘制 */
        Graphics2D g2d = (Graphics2D) g.create();

        /** 设置剪切区域 */
        g2d.clip(clipRectangle);
        // The graphics is a copy, so the clip, translation and hints set here stay off the
        // caller's graphics. For a backslash the origin moves to the bottom-left corner, which
        // matches the negative y of its end points.
        if (isBackSlash) {
            g2d.translate(paintRectangle.getX(), paintRectangle.getY() + paintRectangle.getHeight());
        } else {
            g2d.translate(paintRectangle.getX(), paintRectangle.getY());
        }

        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setStroke(g2d.getStroke());

        if (text.length() > 0) {
            /** 设置字体 */
            if (style == null) {
				// When no style is given, the default style from the shared context supplies the
				// font and colour.
				FRContext frContext = FRContext.getFRContext();
            	style = frContext.getDefaultValues().getStyle();
            }
            
            FRFont frFont = style.getFRFont();
            // Font and paint are assigned only when they differ from what the graphics already
            // holds.
            if (!ComparatorUtils.equals(frFont, g2d.getFont())) {
                g2d.setFont(frFont);
            }
            Color foreground = frFont.getForeground();
            if (!ComparatorUtils.equals(foreground, g2d.getPaint())) {
                g2d.setPaint(foreground);
            }
            /**  根据高和宽 重新计算整个线的端点位置 */
            generateLineEndList(paintRectangle.getWidth(), paintRectangle.getHeight());
                                
            /** 计算每一个标签的绘制区域 */
            /** 扇区的个数 */
            int i, j;
            // The sector count equals the textList size, which is at least two here because the
            // text contains a bar.
            int zoneNumber = textList.size();
            BiasZone[] biasZones = new BiasZone[zoneNumber];
            if (zoneNumber == 2) {
                /** 两个扇区时沿对角线分割 */
                boolean tmpIsCenter = false;
                // Two sectors are split along the cell diagonal. atan2(height, width) gives the
                // diagonal angle, so setAngle puts the single end point at about the far corner.
                // Forward sectors run from 0 to the diagonal and from the diagonal to 90;
                // backslash sectors run from 90 down to 0.
                this.setAngle(0, Math.atan2(paintRectangle.getHeight(), paintRectangle.getWidth()) * 180 / Math.PI, 
                		paintRectangle.getWidth(), paintRectangle.getHeight());
                if (isBackSlash) {
                    biasZones[0] = new BiasZone(paintRectangle, 90, ((Double) getAngleList().get(0)).doubleValue(), 
                    		(String) getTextList().get(0), style, 1, tmpIsCenter, isBackSlash);
                    biasZones[1] = new BiasZone(paintRectangle, ((Double) getAngleList().get(0)).doubleValue(), 
                    		0, (String) getTextList().get(1), style, 2, tmpIsCenter, isBackSlash);
                } else {
                    biasZones[0] = new BiasZone(paintRectangle, 0, ((Double) getAngleList().get(0)).doubleValue(),
                    		(String) getTextList().get(0), style, 1, tmpIsCenter, isBackSlash);
                    biasZones[1] = new BiasZone(paintRectangle, ((Double) getAngleList().get(0)).doubleValue(), 
                    		90, (String) getTextList().get(1), style, 2, tmpIsCenter, isBackSlash);
                }
            } else if(zoneNumber==3) {
                    

                if (isBackSlash) {    
                    
                    // In the backslash case, index 0 holds the steeper line, so the angles fall
                    // from 90 toward 0 in sector order.
                    double angle2 = 180 * Math.atan( 2 * paintRectangle.getHeight() / 3 / paintRectangle.getWidth()) / Math.PI;
                    double angle1 = 180 * (Math.PI / 2 - Math.atan( 2 * paintRectangle.getWidth() / 3 / paintRectangle.getHeight())) / Math.PI;
                    this.setAngle(0,  angle1, paintRectangle.getWidth(), paintRectangle.getHeight());
                    this.setAngle(1, angle2, paintRectangle.getWidth(), paintRectangle.getHeight());
                    boolean tmpIsCenter = false;
                    biasZones[0] = new BiasZone(paintRectangle, 90, ((Double) getAngleList().get(0)).doubleValue(), (String) getTextList().get(0), 
                    		style, 1, tmpIsCenter, isBackSlash);
                    // Only the middle sector receives isCenter; the two outer sectors are always
                    // built with it false.
                    biasZones[1] = new BiasZone(paintRectangle, ((Double) getAngleList().get(0)).doubleValue(), 
                    		((Double) getAngleList().get(1)).doubleValue(), (String) getTextList().get(1), style, 3, isCenter, isBackSlash);
                    biasZones[2] = new BiasZone(paintRectangle, ((Double) getAngleList().get(1)).doubleValue(), 
                    		0, (String) getTextList().get(2), style, 2, tmpIsCenter, isBackSlash);
                } else {
                   
                    // The first line ends on the right edge two thirds of the way down, and the
                    // second ends on the bottom edge two thirds of the way across. For width 90
                    // and height 60, angle1 = atan(40 / 90) ≈ 24° ends at (90, 40), and angle2 =
                    // 90 − atan(60 / 60) = 45° ends at (60, 60).
                    double angle1 = 180 * Math.atan( 2 * paintRectangle.getHeight() / 3 / paintRectangle.getWidth()) / Math.PI;
                    double angle2 = 180 * (Math.PI / 2 - Math.atan( 2 * paintRectangle.getWidth() / 3 / paintRectangle.getHeight())) / Math.PI;
                    this.setAngle(0,  angle1, paintRectangle.getWidth(), paintRectangle.getHeight());
                    this.setAngle(1, angle2, paintRectangle.getWidth(), paintRectangle.getHeight());
                    boolean tmpIsCenter = false;
                    biasZones[0] = new BiasZone(paintRectangle, 0, ((Double) getAngleList().get(0)).doubleValue(), 
                    		(String) getTextList().get(0), style, 1, tmpIsCenter, isBackSlash);
                    biasZones[1] = new BiasZone(paintRectangle, ((Double) getAngleList().get(0)).doubleValue(), 
                    		((Double) getAngleList().get(1)).doubleValue(), (String) getTextList().get(1), style, 3, isCenter, isBackSlash);
                    biasZones[2] = new BiasZone(paintRectangle, ((Double) getAngleList().get(1)).doubleValue(), 
                    		90, (String) getTextList().get(2), style, 2, tmpIsCenter, isBackSlash);

                   
                }
            } else {
                // Four or more sectors keep the evenly spaced angles from setText. The first
                // sector is bounded by the edge angle and the first line, the last by the last
                // line and the opposite edge, and each middle sector i by lines i - 1 and i.
                if (isBackSlash) {
                    biasZones[0] = new BiasZone(paintRectangle, 90, ((Double) getAngleList().get(0)).doubleValue(), 
                    		(String) getTextList().get(0), style, 3, isCenter, isBackSlash);
                    biasZones[zoneNumber - 1] = new BiasZone(paintRectangle,
                                    ((Double) getAngleList().get(getAngleList().size() - 1)).doubleValue(), 0,
                                    (String) getTextList().get(getTextList().size() - 1), style, 3, isCenter, isBackSlash);
                    for (i = 1; i < (zoneNumber - 1); i++) {
                        biasZones[i] = new BiasZone(paintRectangle, ((Double) getAngleList().get(i - 1)).doubleValue(), 
                        		((Double) getAngleList().get(i)).doubleValue(), (String) getTextList().get(i), style, 3, isCenter, isBackSlash);

                    }             
                } else {
                    biasZones[0] = new BiasZone(paintRectangle, 0, ((Double) getAngleList().get(0)).doubleValue(), 
                    		(String) getTextList().get(0), style, 3, isCenter, isBackSlash);
                    biasZones[zoneNumber - 1] = new BiasZone(paintRectangle, 
                    	((Double) getAngleList().get(getAngleList().size() - 1)).doubleValue(), 90, 
                    	(String) getTextList().get(getTextList().size() - 1), style, 3, isCenter, isBackSlash);
                    for (j = 1; j < (zoneNumber - 1); j++) {
                        biasZones[j] = new BiasZone(paintRectangle, ((Double) getAngleList().get(j - 1)).doubleValue(), 
                        		((Double) getAngleList().get(j)).doubleValue(), (String) getTextList().get(j), style, 3, isCenter, isBackSlash);
                    }
                }
            }            
            /** 开始绘制 */
            for (i = 0; i < zoneNumber; i++) {
                // Sectors are painted before the lines, so the lines end up on top of any text.
                biasZones[i].paintZone(g2d);
            }
            
            /** 重新画线 */
            for (i = 0; i < getLineEndList().size(); i ++) {
            	// Each line starts at the translated origin and runs to its stored end point,
            	// including points moved by setAngle.
            	Point2D tmpPoint = (Point2D)getLineEndList().get(i);
            	g2d.draw(new Line2D.Double(0, 0, tmpPoint.getX(), tmpPoint.getY()));
            	
            }
        }
    }

    /**
     * 判断是否相等
     * 
     * @param obj 表示要比较的对象
     * @return 如果相等, 返回true, 不等返回false.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof BiasTextPainter)) {
            return false;
        }
        // Equality looks only at the text and the slash direction; angles and end points are
        // derived state and are not compared.
        return ComparatorUtils.equals(getText(), ((BiasTextPainter) obj).getText()) &&
        			ComparatorUtils.equals(new Boolean(getIsBackSlash()), 
        			new Boolean(((BiasTextPainter) obj).isBackSlash));
    }

    /**
     * toString 方法
     * 
     * @return 返回空字符串.
     */
    @Override
    public String toString() {
        return "";
    }
    
	/**
	 * It will be instantiated from the xml configure file.
	 * 
	 * @param element Element represented current object in xml configure file.  
	 */
    @Override
    public void readXML(Element element) {
    	// The superclass reads its own part of the element before the children are scanned here.
    	super.readXML(element);
        /** 属性先 */
    	String value = "";
        NodeList nodeList = element.getChildNodes();
        int length = nodeList.getLength();
        for (int i = 0; i < length; i++) {
            Node child = nodeList.item(i);
            int nodeType = child.getNodeType();
            if (child instanceof Element) {
                Element tmpNode = (Element) child;
                String name = child.getNodeName();
                String tmpVal;
                // An IsBackSlash child with a value attribute sets the direction. It must come
                // before the text, because the loop stops as soon as the text is found.
                if (name.equals("IsBackSlash") && (tmpVal = BaseUtils.getAttrValue(tmpNode, "value")) != null) {
                	setIsBackSlash(Boolean.valueOf(tmpVal).booleanValue());
                }
            }
            // The first CDATA section, or the first text node with non-whitespace content, becomes
            // the label; whitespace-only text between elements is skipped.
            if (nodeType == Node.CDATA_SECTION_NODE) {
                value = child.getNodeValue();
                break;
            } else if (nodeType == Node.TEXT_NODE) {
                String tmpNodeValue = child.getNodeValue();
                if (tmpNodeValue.trim().length() > 0) {
                    value = tmpNodeValue;
                    break;
                }
            }
        }
        // setText runs after the flag has been read, so the angles come out in the matching
        // direction; if no text was found, value keeps its initial value.
        setText(value);
    }

    /**
	 * Writes the current object to the configure file in XML format.
	 * 
	 * @param writer PrintWriter
	 * 
	 * @see PrintWriter
	 */
    @Override
    public void writeXML(PrintWriter writer) {
        super.writeXML(writer);
        // The flag is written before the CDATA text, which is the order readXML needs because it
        // stops scanning at the text.
        writer.println("<IsBackSlash value=\"" + isBackSlash + "\"" + "/>");
        writer.print("<![CDATA[");
        // The text goes out unescaped inside CDATA, and readXML takes it back from that CDATA
        // node.
        writer.print(text);
        writer.println("]]>");
    }
}
