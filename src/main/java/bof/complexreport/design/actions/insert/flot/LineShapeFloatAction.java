/*
 * Starts drawing a line float element. actionPerformed finds the active report frame and builds a
 * FloatElement with a new LineShapePainter, named by createNextFloatElementName from the prefix
 * "Line". It passes that element to startDraw, which sets it on the grid as the element being
 * drawn without adding it to the report.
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
import bof.complexreport.report.painter.shape.LineShapePainter;

import java.awt.event.ActionEvent;

/**
 * 处理插入线条框框图事件
 * 
 * 
 */
public class LineShapeFloatAction extends AbstractShapeAction {

	public LineShapeFloatAction() {
		super();
		this.setName(Inter.getLocText("M_Insert-Shape_Line"));
        this.setMnemonic('L');	        
        this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_insert/shape_line.png"));
	}

	public void actionPerformed(ActionEvent e) {
		DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
		JReportInternalFrame reportFrame = DesignerHelper
				.getReportFrame(designerFrame);
		// Without a report frame there is no grid or report, so the action returns.
		if (reportFrame == null) {
			return;
		}

		ReportPane reportPane = reportFrame.getReportPane();
		Report report = reportPane.getReport();
		// A fresh painter is used for each call, so line elements do not share a painter.
		FloatElement floatElement = new FloatElement(
				ReportHelper.createNextFloatElementName("Line", report),
				new LineShapePainter());
		startDraw(floatElement);
	}
}
