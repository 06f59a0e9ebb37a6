/*
 * Starts drawing a formula float element. actionPerformed finds the active report frame and builds
 * a FloatElement holding an empty Formula, named by createNextFloatElementName with the prefix
 * "Formula". It passes that element to startDraw, which puts it on the grid as the element being
 * drawn. Nothing is added to the report at this point.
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
import bof.complexreport.report.cellElement.Formula;
import bof.complexreport.report.core.ReportHelper;

import java.awt.event.ActionEvent;

/**
 * 处理额外插入公式事件
 * 
 * 
 */
public class FormulaFloatAction extends AbstractShapeAction {

	public FormulaFloatAction() {
		super();
		this.setName(Inter.getLocText("M_Insert-Formula"));
		this.setMnemonic('B');
		this.setSmallIcon(BaseUtils
				.readIcon("/bof/complexreport/design/images/m_insert/formula.png"));
	}

	public void actionPerformed(ActionEvent e) {
		DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
		JReportInternalFrame reportFrame = DesignerHelper
				.getReportFrame(designerFrame);
		// With no report frame open the action returns without building an element.
		if (reportFrame == null) {
			return;
		}
		ReportPane reportPane = reportFrame.getReportPane();

		Report report = reportPane.getReport();
		// The formula starts with an empty expression, so its content must be entered after the
		// element is placed.
		FloatElement floatElement = new FloatElement(
				ReportHelper.createNextFloatElementName("Formula", report),
				new Formula(""));
		
		startDraw(floatElement);
	}
}
