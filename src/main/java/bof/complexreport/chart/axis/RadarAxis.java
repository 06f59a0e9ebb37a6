package bof.complexreport.chart.axis;

import bof.complexreport.chart.ChartConstants;
import bof.complexreport.chart.Title;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.io.PrintWriter;
import java.util.List;

import org.w3c.dom.Element;

/**
 * 雷达轴坐标
 */
public class RadarAxis extends AbstractAxis {
	public RadarAxis() {
		this.setTickMarkType(ChartConstants.TICK_MARK_NONE);
	}

	/**
	 * 雷达轴下不设Title
	 */
	@Override
	public Title getTitle() {
		// Always null, whatever setTitle was given.
		return null;
	}
        
    /**
     * all radar axis has a paintlabel(here they has same labels), so can't add title for radar axis.
     * @param title Title
     */ 
	@Override
	public void setTitle(Title title) {

	}

	/**
	 * A no-op: visibility is overwritten on every getMaxSpace and paint call.
	 */
	@Override
	public void setLabelVisible(boolean labelVisible) {
		// label visibility is decided by the position in getMaxSpace and paint
	}
        
    /**
     * 计算需要的空间.
     */
	@Override
	public double getMaxSpace(int position, List axisLabelList,
			boolean isIncludeTitle) {

		if (position == 2) {
			// Goes through super because this class's own setter does nothing. It is set before
			// measuring, so the returned space matches.
			super.setLabelVisible(true);
		} else {
			super.setLabelVisible(false);
		}
		return super.getMaxSpace(position, axisLabelList, isIncludeTitle);
	}

	/**
	 * Overrides the five-argument paint inherited from AbstractAxis, not the nine-argument one
	 * declared in Axis.
	 */
	@Override
	public void paint(Graphics2D g, Rectangle2D availableBounds, int position,
			List axisLabelList, boolean isOnlyLineAreaType) {
		// only the axis at position 2 shows its labels
		if(position == 2) {
			super.setLabelVisible(true);
		} else {
			super.setLabelVisible(false);
		}
		
		super.paint(g, availableBounds, position, axisLabelList, isOnlyLineAreaType);
	}
        
    @Override
	public void readXML(Element element) {
		super.readXML(element);
	}

	@Override
	public void writeXML(PrintWriter writer) {
		writer.print("<Axis class=\"" + this.getClass().getName() + "\"");
		super.writeXML(writer);
	}
}
