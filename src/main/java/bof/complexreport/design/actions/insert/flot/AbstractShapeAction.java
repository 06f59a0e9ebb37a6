/*
 * Base for insert actions that place a float element by drawing it. Subclasses build a
 * FloatElement and pass it to startDraw, which stores it on the grid of the active report pane as
 * the element being drawn. The action is enabled according to
 * ActionUtils.checkContainReportEnabled.
 */
package bof.complexreport.design.actions.insert.flot;

import bof.complexreport.cell.ReportPane;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.JReportInternalFrame;
import bof.complexreport.design.actions.UpdateAction;
import bof.complexreport.design.actions.core.ActionUtils;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.core.DesignerHelper;
import bof.complexreport.report.FloatElement;

/**
 * 处理插入 框框图事件
 * 
 * 
 */
public abstract class AbstractShapeAction extends UpdateAction {

	public AbstractShapeAction() {
		super();
	}

	/**
	 * 处理绘制框框图
	 * @param floatElement 对应的框框图数据
	 */
	public void startDraw(FloatElement floatElement) {
		DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
		JReportInternalFrame reportFrame = DesignerHelper
				.getReportFrame(designerFrame);
		// With no report frame open there is no grid to hold the element, so the call does
		// nothing.
		if (reportFrame == null) {
			return;
		}
		ReportPane reportPane = reportFrame.getReportPane();
		// Only the grid's drawing element is set here; this method does not add the element to the
		// report.
		reportPane.getGrid().setDrawingFloatElement(floatElement);
	}

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
}
