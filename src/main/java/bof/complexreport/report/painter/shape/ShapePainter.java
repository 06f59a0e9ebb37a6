package bof.complexreport.report.painter.shape;

import bof.complexreport.base.Painter;

import java.awt.Shape;

/**
 * 形状绘制器接口
 */
public interface ShapePainter extends Painter {
	
	/**
	 * 返回一个形状Shape对象
	 * @param width 宽度
	 * @param height 高度
	 * @return 形状Shape对象
	 */
	public Shape getShape(double width, double height);

}
