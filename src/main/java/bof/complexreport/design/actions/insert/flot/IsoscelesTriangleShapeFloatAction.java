/*
 * Starts drawing an isosceles triangle float element. actionPerformed finds the active report
 * frame and builds a FloatElement painted by an IssoscelesTriangleShapePainter, named from the
 * prefix "IssoscelesTriangle". It hands that element to startDraw, which sets it as the grid's
 * drawing element instead of adding it to the report directly.
 */
package bof.complexreport.design.actions.insert.flot;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.JReportInternalFrame;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.core.DesignerHelper;
import bof.complexreport.report.FloatElement;
import bof.complexreport.report.Report;
import bof.complexreport.report.core.ReportHelper;
import bof.complexreport.report.painter.shape.IssoscelesTriangleShapePainter;

import java.awt.event.ActionEvent;

/**
 * 处理插入等腰三角形框框图事件
 * 
 * 
 */
public class IsoscelesTriangleShapeFloatAction extends AbstractShapeAction {

	public IsoscelesTriangleShapeFloatAction() {
		super();
		this.setName(Inter.getLocText("M_Insert-Shape_Isosceles_Triangle"));
        this.setMnemonic('I');	        
        this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_insert/shape_issosceles_triangle.png"));
	}

	public void actionPerformed(ActionEvent e) {
		DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
		JReportInternalFrame reportFrame = DesignerHelper
				.getReportFrame(designerFrame);
		// With no report frame open there is no report to name against and no grid, so the action
		// returns.
		if (reportFrame == null) {
			return;
		}

		ReportPane reportPane = reportFrame.getReportPane();
		Report report = reportPane.getReport();
		// The report is passed so that createNextFloatElementName can produce a name for this
		// report.
		FloatElement floatElement = new FloatElement(
				ReportHelper.createNextFloatElementName(
						"IssoscelesTriangle", report), new IssoscelesTriangleShapePainter());
		// A new painter is created on every call, so each drawn triangle has its own painter.
		startDraw(floatElement);
	}
}
