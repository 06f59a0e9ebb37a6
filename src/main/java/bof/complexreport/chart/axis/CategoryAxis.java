/*
 * Category axis that sets its tick marks to the inside when constructed and writes an Axis element
 * tagged with its own runtime class name; reading and everything else come from the inherited axis
 * code.
 */
package bof.complexreport.chart.axis;

import bof.complexreport.chart.ChartConstants;

import java.io.PrintWriter;

import org.w3c.dom.Element;

/**
 * <p>
 * 分类轴 定义图表分类轴，分类轴作为基轴，必须存在，不允许为null。分类轴接受一系列组合轴送出的AxisLabel数组，决定在指定方位画出的坐标轴线。
 * </p>
 * 
 */
public class CategoryAxis extends AbstractAxis {
	public CategoryAxis() {
		// Overrides the base default so every new category axis draws inside tick marks until
		// setTickMarkType is called again.
		this.setTickMarkType(ChartConstants.TICK_MARK_INSIDE);
	}

	/**
	 * @param element Element
	 */
	@Override
	public void readXML(Element element) {
		super.readXML(element);
	}

	/**
	 * @param writer PrintWriter
	 */
	@Override
	public void writeXML(PrintWriter writer) {
		// Prints only the opening of the tag with its class attribute, without closing it; the
		// inherited writeXML continues that same tag, so this print must come first.
		writer.print("<Axis class=\"" + this.getClass().getName() + "\"");
		super.writeXML(writer);
	}
}
