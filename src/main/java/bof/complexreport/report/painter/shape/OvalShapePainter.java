package bof.complexreport.report.painter.shape;

import java.awt.Shape;
import java.awt.geom.Ellipse2D;

/**
 * 椭圆绘制器
 */
public class OvalShapePainter extends AbstractShapePainter {

	/**
	 * 返回一个形状Shape对象
	 * @param width 宽度
	 * @param height 高度
	 * @return 形状Shape对象
	 */
	@Override
	public Shape getShape(double width, double height) {
        // The ellipse fills the box from (0,0) to width by height, touching the middle of each
        // side.
        return new Ellipse2D.Double(0, 0, width, height);
	}

}
