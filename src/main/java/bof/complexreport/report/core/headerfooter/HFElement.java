package bof.complexreport.report.core.headerfooter;

import java.awt.geom.Dimension2D;
import java.io.Serializable;

/**
 * <p>
 * 页眉页脚信息的核心接口
 * </p>
 */
public interface HFElement extends Cloneable, Serializable
{
    /**
     * <p>
     * 得到页眉页脚信息的大小
     * </p>
     */
	Dimension2D getSize();

    /**
     * <p>
     * 克隆
     * </p>
     * 
     * @exception CloneNotSupportedException
     */
	Object clone() throws CloneNotSupportedException;
}
