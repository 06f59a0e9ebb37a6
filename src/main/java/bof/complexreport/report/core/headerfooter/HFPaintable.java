package bof.complexreport.report.core.headerfooter;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.io.Serializable;

/**
 * <p>
 * 页眉页脚元素绘制的核心接口
 * </p>
 */
public interface HFPaintable extends Cloneable, Serializable
{
    /**
     * <p>
     * 得到开始绘制的位置坐标
     * </p>
     */
    Point2D getPaintLocation();

    /**
     * <p>
     * 设置开始绘制的位置坐标
     * </p>
     * 
     * @param location
     */
    void setPaintLocation(Point2D location);

    /**
     * <p>
     * 得到页眉页脚元素对象
     * </p>
     */
    HFElement getHFElement();

    /**
     * <p>
     * 绘制
     * </p>
     * 
     * @param g2d
     */
    void paint(Graphics2D g2d);

}
