/*
 * Menu action, bound to Ctrl+P, that prints the report of the active report frame. Its enabled
 * state comes from ActionUtils.checkContainReportEnabled.
 */
package bof.complexreport.design.actions.file;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.design.JReportInternalFrame;
import bof.complexreport.design.actions.UpdateAction;
import bof.complexreport.design.actions.core.ActionUtils;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.core.DesignerHelper;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

public class PrintReportAction extends UpdateAction {
	
	
	public PrintReportAction() {
		this.setName(Inter.getLocText("M-Print_Report") + "...");
		this.setMnemonic('P');
		this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_file/print.png"));
		this.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_MASK));
		
	}
	
	/**
	 * 动作执行操作
	 * @param e	动作事件
	 */
	public void actionPerformed(ActionEvent e){
		JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(DesignerContext.getDesignerFrame());
		try {
			// The report is reached through the frame's report pane at call time. Any exception
			// raised in this chain is logged with FRCoreContext and its message shown in a message
			// dialog over the designer frame, so no exception leaves this handler.
			reportFrame.getReportPane().getReport().print();

		} catch (Exception exp) {
			FRCoreContext.log(exp);
			JOptionPane.showMessageDialog(DesignerContext.getDesignerFrame(), exp
					.getMessage());
		}
	}

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
		
}
