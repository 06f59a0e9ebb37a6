/*
 * Toggles the designer's format-brush mode from a menu entry. actionPerformed first fires a
 * data-changed event on the active report pane. It then flips the selected state of the frame's
 * shared StyleBrushAction, clears its double-click flag and calls doWork, so the menu entry drives
 * the same brush action the frame owns. update uses the common open-report check.
 */
package bof.complexreport.design.actions.edit;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.JReportInternalFrame;
import bof.complexreport.design.actions.UpdateAction;
import bof.complexreport.design.actions.core.ActionUtils;
import bof.complexreport.design.actions.format.style.StyleBrushAction;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.core.DesignerHelper;

import java.awt.event.ActionEvent;

public class StyleBrushMenuAction extends UpdateAction {

    /**
     * 构造函数
     */ 
    public StyleBrushMenuAction() {
        // The name is a fixed string rather than a localized lookup like the other edit actions
        // use.
        this.setName("格式刷");
        this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/report/brush.gif"));
        
    }

    
    public void actionPerformed(ActionEvent e) {
    	DesignerFrame frame = DesignerContext.getDesignerFrame();
    	if(frame != null){
    		JReportInternalFrame jrif = DesignerHelper.getReportFrame(frame);
			ReportPane reportPane = jrif.getReportPane();
			// The data-changed event is fired before the brush state changes.
			reportPane.fireReportDataChanged();
    		StyleBrushAction action = frame.getStyleBrushAction();
    		// Each call inverts the current state, so repeated clicks switch brush mode on and
    		// off.
    		action.setSelected(!action.isSelected());
    		// Clears the double-click flag before doWork runs.
    		action.setDoubleClick(false);
    		action.doWork();
    	}

    }

    /**
     * 检测Action是否可用
     */
    public void update() {
        ActionUtils.checkContainReportEnabled(this);
    }
}
