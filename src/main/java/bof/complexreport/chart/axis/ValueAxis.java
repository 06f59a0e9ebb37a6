/*
 * Value axis that differs from its base only by starting with inside tick marks and by writing an
 * Axis element whose class attribute names its runtime class.
 */
package bof.complexreport.chart.axis;

import bof.complexreport.chart.ChartConstants;

import java.io.PrintWriter;

import org.w3c.dom.Element;

/**
 * 数据轴. 定义图表值轴。与分类轴垂直并存。值轴在绘图的时候，会根据axis location属性值画出指定图形轴线。组合轴在此过程中不起作用。会根据指定值轴位置定义，
 * 画出 位置相对位置的坐标轴。例如，左右分别存在左值轴和右值轴，则会画出左右两条纵向坐标轴。
 * 
 */
public class ValueAxis extends AbstractAxis {
	public ValueAxis() {
		// Inside tick marks are the starting value; readXML or a later setTickMarkType call can
		// replace it.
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
	public void writeXML(PrintWriter writer){
		// Opens the tag with its class attribute but leaves it open for the inherited writeXML to
		// finish, so the two calls must stay in this order.
		writer.print("<Axis class=\"" + this.getClass().getName() + "\"");
		super.writeXML(writer);
	}
}
