/*
 * Builds a closed isosceles triangle with its apex at the top centre and its base along the bottom
 * of a width x height box.
 */
package bof.complexreport.report.painter.shape;

import java.awt.Shape;
import java.awt.geom.GeneralPath;

/**
 * 等腰三角形绘制器
 */
public class IssoscelesTriangleShapePainter extends AbstractShapePainter {

	/**
	 * 返回一个形状Shape对象
	 * @param width 宽度
	 * @param height 高度
	 * @return 形状Shape对象
	 */
	@Override
	public Shape getShape(double width, double height) {
        // For width 40 and height 30, the vertices are (0,30), (20,0) and (40,30).
        double[] x2Points = new double[] {
        		0, 			width/2,	width};
        double[] y2Points = new double[] {
        		height,		0, 			height};
		
        GeneralPath polygon = new GeneralPath(GeneralPath.WIND_EVEN_ODD, x2Points.length);
        polygon.moveTo((float) x2Points[0], (float) y2Points[0]);
        for (int i = 1; i < x2Points.length; i++) {
            polygon.lineTo((float) x2Points[i], (float) y2Points[i]);
        }
        polygon.closePath();
        
        return polygon;
	}

}
