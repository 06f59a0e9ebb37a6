/*
 * Modal Filter dialog for a cell element. It wraps a DSConditionsPane built for the report shown
 * in the designer's current report frame. populate and update pass straight through to that pane,
 * which does all reading and writing of the cell element.
 */
package bof.complexreport.design.gui2.core;

import bof.complexreport.base.Inter;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.JReportInternalFrame;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.core.DesignerHelper;
import bof.complexreport.dialog.BaseDialog;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.Report;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class DSColumnConditionsDialog extends BaseDialog {
	private DSConditionsPane dSConditionsPane;

	/**
	 * The window must be a Frame or a Dialog; any other Window fails the cast with a
	 * ClassCastException.
	 */
	public static DSColumnConditionsDialog showWindow(Window window) {
		if (window instanceof Frame) {
			return new DSColumnConditionsDialog((Frame) window);
		} else {
			return new DSColumnConditionsDialog((Dialog) window);
		}
	}

	protected DSColumnConditionsDialog(Frame frame) {
		super(frame);
		initComponents();
	}

	protected DSColumnConditionsDialog(Dialog dialog) {
		super(dialog);
		initComponents();
	}

	protected void initComponents() {
		super.initComponents();
		JPanel contentPane = (JPanel) getContentPane();
		contentPane.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		contentPane.setLayout(new BorderLayout(0, 4));
		
		// The report comes from the designer context, not from a caller. When DesignerHelper finds
		// no report frame the method returns at once. The conditions pane is then never created,
		// and the buttons, title, size and modality are never set.
		DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
		JReportInternalFrame reportFrame  = DesignerHelper.getReportFrame(designerFrame);
		if(reportFrame == null){
			return;
		}
		Report report = reportFrame.getReportPane().getReport();
		
		dSConditionsPane = new DSConditionsPane(report);
		contentPane.add(dSConditionsPane, BorderLayout.CENTER);
		contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		setTitle(Inter.getLocText("Filter"));
		setSize(560, 400);
		setModal(true);
		GUICoreUtils.setWindowCenter(this.getOwner(), this);
	}
	
	/**
	 * The report passed here goes to the pane as well, alongside the report the pane was built
	 * with.
	 */
	public void populate(Report report, CellElement currentEle){
		this.dSConditionsPane.populate(report, currentEle);
	}
	
	public void update(CellElement currentEle){
		this.dSConditionsPane.update(currentEle);
	}
}
