/*
 * Menu action that tiles the internal frames of the designer's desktop pane vertically through
 * MDIUtils.tileVertically. update enables it only when a desktop pane exists and one of its frames
 * is selected.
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
 * 平铺窗口
 */
public class TitleVerticalAction extends UpdateAction
{

    /**
     * 构造函数
     */
    public TitleVerticalAction()
    {
        this.setName(Inter.getLocText("M_Window-Title_Vertical"));
        this.setMnemonic('V');
        this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_window/title_ver.png"));
    }

    /**
     * 动作触发
     */
    public void actionPerformed(ActionEvent e)
    {
    	DesignerFrame df = DesignerContext.getDesignerFrame();
    	JDesktopPane desktopPane = df.getDesktopPane();
        MDIUtils.tileVertically(desktopPane);
    }

    /**
     * 判断动作是否可用
     */
    public void update()
    {
        // Starts enabled and is cleared when the desktop pane is missing or has no selected frame,
        // so every call recomputes the state from scratch.
        this.setEnabled(true);
        DesignerFrame df = DesignerContext.getDesignerFrame();
        JDesktopPane desktopPane = df.getDesktopPane();
        if (desktopPane == null || desktopPane.getSelectedFrame() == null)
        {
            this.setEnabled(false);
        }
    }

}
