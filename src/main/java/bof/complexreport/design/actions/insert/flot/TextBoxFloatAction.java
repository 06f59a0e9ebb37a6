/*
 * Starts drawing a text box float element. actionPerformed finds the active report frame and
 * builds a FloatElement whose content is the string "Text", named by createNextFloatElementName
 * from the same prefix. It passes that element to startDraw, which sets it on the grid as the
 * element being drawn without adding it to the report.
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

import java.awt.event.ActionEvent;

/**
 * 处理额外插入文本框事件
 * 
 * 
 */
public class TextBoxFloatAction extends AbstractShapeAction {

	public TextBoxFloatAction() {
		super();
		this.setName(Inter.getLocText("M_Insert-Text"));
		this.setMnemonic('B');
		this.setSmallIcon(BaseUtils
				.readIcon("/bof/complexreport/design/images/m_insert/text.png"));
	}

	public void actionPerformed(ActionEvent e) {
		DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
		JReportInternalFrame reportFrame = DesignerHelper
				.getReportFrame(designerFrame);
		// Without a report frame there is no report or grid, so the action returns.
		if (reportFrame == null) {
			return;
		}
		ReportPane reportPane = reportFrame.getReportPane();
		
		Report report = reportPane.getReport();
		// The string "Text" serves both as the name prefix and as the initial content of the box.
		FloatElement floatElement = new FloatElement(
				ReportHelper.createNextFloatElementName("Text", report),
				"Text");
		startDraw(floatElement);
	}
}
