package bof.complexreport.report.painter.shape;

import java.awt.Shape;
import java.awt.geom.RoundRectangle2D;

/**
 * 圆角矩形绘制器
 */
public class RoundedRectangleShapePainter extends AbstractShapePainter {

	/**
	 * 返回一个形状Shape对象
	 * @param width 宽度
	 * @param height 高度
	 * @return 形状Shape对象
	 */
	@Override
	public Shape getShape(double width, double height) {
        // Both corner arcs are 24% of the shorter side. For example, 99x49 gives arcs of 11.76.
        double tmpValue = Math.min(width, height);
        return new RoundRectangle2D.Double(0, 0, width, height, tmpValue*24/100, tmpValue*24/100);
	}

}
