/*
 * Menu action that cascades the internal frames of the designer's desktop pane by delegating to
 * MDIUtils.cascadeWindow. update enables it only while a desktop pane exists and has a selected
 * frame.
 */
package bof.complexreport.design.actions.window;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.actions.UpdateAction;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.mdi.MDIUtils;

import java.awt.event.ActionEvent;

import javax.swing.JDesktopPane;

/**
 * 层叠窗口
 */
public class CascadeAction extends UpdateAction
{

    /**
     * 构造函数
     */
    public CascadeAction()
    {
        this.setName(Inter.getLocText("M_Window-Cascade(C)"));
        this.setMnemonic('C');
        this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_window/cascade.png"));
    }

    /**
     * 动作触发
     */
    public void actionPerformed(ActionEvent e)
    {
    	DesignerFrame df = DesignerContext.getDesignerFrame();
    	JDesktopPane desktopPane = df.getDesktopPane();
        MDIUtils.cascadeWindow(desktopPane);
    }

    /**
     * 判断动作是否可用
     */
    public void update()
    {
        // Enablement starts as true and is cleared when there is no desktop pane or no selected
        // frame, so each call recomputes the state from scratch rather than relying on the
        // previous value.
        this.setEnabled(true);
        DesignerFrame df = DesignerContext.getDesignerFrame();
        JDesktopPane desktopPane = df.getDesktopPane();
        if (desktopPane == null || desktopPane.getSelectedFrame() == null)
        {
            this.setEnabled(false);
        }
    }

}
