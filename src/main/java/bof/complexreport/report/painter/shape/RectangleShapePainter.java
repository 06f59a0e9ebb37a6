package bof.complexreport.report.painter.shape;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/**
 * 矩形绘制器
 */
public class RectangleShapePainter extends AbstractShapePainter {

	/**
	 * 返回一个形状Shape对象
	 * @param width 宽度
	 * @param height 高度
	 * @return 形状Shape对象
	 */
	@Override
	public Shape getShape(double width, double height) {
        // With its corner at the origin, the outline covers exactly the given width and height.
        return new Rectangle2D.Double(0, 0, width, height);
	}

}
