/*
 * Clears any pending shape by calling startDraw with null, which sets the grid's drawing element
 * to null.
 */
package bof.complexreport.design.actions.insert.flot;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;

import java.awt.event.ActionEvent;

/**
 * 处理插入取消框框图事件
 * 
 * 
 */
public class NoneShapeFloatAction extends AbstractShapeAction {

	public NoneShapeFloatAction() {
		super();
		this.setName(Inter.getLocText("M_Insert-Shape_None"));
        this.setMnemonic('N');	        
        this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_insert/default.png"));
	}

	public void actionPerformed(ActionEvent e) {
		// If no report frame is open, startDraw returns early and nothing is cleared.
		startDraw(null);
	}
}
