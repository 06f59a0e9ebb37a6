package bof.complexreport.report.painter.shape;

import bof.complexreport.base.FRContext;
import bof.complexreport.base.Style;
import bof.complexreport.base.background.Background;
import bof.complexreport.base.core.GraphHelper;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.io.PrintWriter;

import org.w3c.dom.Element;

/**
 * 此类实现了 ShapePainter接口
 */
public abstract class AbstractShapePainter implements ShapePainter {

	/**
	 * 按指定的宽度和高度在指定的 Graphics 上下文中画出
	 * @param g 指定的 Graphics 上下文
	 * @param width 宽度
	 * @param height 高度
	 * @param style 所属的Style对象
	 */
    @Override
	public void paint(Graphics g, double width, double height, Style style) {
    	// This requires a Graphics2D; any other Graphics throws ClassCastException.
    	Graphics2D g2d = (Graphics2D)g;

		// A null style falls back to the default style from FRContext.
		if (style == null) {
			FRContext frContext = FRContext.getFRContext();
			style = frContext.getDefaultValues().getStyle();
		}

        // The shape is one unit smaller each way so the outline stays inside the cell. For
        // example, 100x50 gives a 99x49 shape.
        Shape shape = getShape(width - 1.0, height - 1.0);
        Background background = style.getBackground();
        // The background fill is optional. The outline is drawn after it, so it stays on top, in
        // the font's foreground color.
        if (background != null) {
            background.paint(g2d, shape);
        }
        g2d.setPaint(style.getFRFont().getForeground());
        GraphHelper.draw(g2d, shape);
    }

	/**
	 * 读取XML
	 * @param element element
	 */
    public void readXML(Element element){
	}

	/**
	 * 写XML
	 * @param writer writer
	 */
	public void writeXML(PrintWriter writer){
	}

	/**
	 * Clone
	 * @return clone对象	 
	 * @throws CloneNotSupportedException CloneNotSupportedException
	 */
    @Override
	public Object clone() throws CloneNotSupportedException{
    	AbstractShapePainter newShape = (AbstractShapePainter)super.clone();
    	return newShape;
    }
    
}
