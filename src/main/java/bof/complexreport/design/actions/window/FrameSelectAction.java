/*
 * Check-box menu entry bound to one internal frame of the designer's desktop, identified by its
 * position in getAllFrames. actionPerformed activates and selects the frame at that position.
 * isSelected reports whether that frame is the desktop's selected one, so the check mark follows
 * the active window. Both methods re-read the frame array on each call and do nothing, or report
 * false, when the index is past its end.
 */
package bof.complexreport.design.actions.window;

import bof.complexreport.base.core.ComparatorUtils;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.actions.CheckBoxAction;
import bof.complexreport.design.core.DesignerContext;

import java.awt.event.ActionEvent;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

/**
 * 窗口选择动作
 */
public class FrameSelectAction extends CheckBoxAction
{

    /**
     * Zero-based position in the desktop pane's frame array; the label adds one, so index 0 reads
     * "1." followed by the name.
     */
    private int index = -1;

    /**
     * 构造函数
     */
    public FrameSelectAction(int index, String name)
    {
        this.index = index;
        this.setName("" + (index + 1) + "." + name);
        this.setMnemonic((char)index);
    }

    /**
     * 动作触发
     */
    public void actionPerformed(ActionEvent evt)
    {
    	DesignerFrame df = DesignerContext.getDesignerFrame();
    	JDesktopPane desktopPane = df.getDesktopPane();
        JInternalFrame[] frames = desktopPane.getAllFrames();
        if (frames != null && frames.length > index)
        {
            JInternalFrame frame = frames[index];
            // The desktop manager activates the frame first; any exception from setSelected, such
            // as a vetoed selection, is printed instead of propagated.
            desktopPane.getDesktopManager().activateFrame(frame);
            try
            {
                frame.setSelected(true);
            }
            catch (Exception exp)
            {
                exp.printStackTrace();
            }
        }
    }

    /**
     * 是否选中
     */
    public boolean isSelected()
    {
    	DesignerFrame df = DesignerContext.getDesignerFrame();
        JDesktopPane desktopPane = df.getDesktopPane();
        JInternalFrame[] frames = desktopPane.getAllFrames();
        if (frames != null && frames.length > index)
        {
            JInternalFrame frame = frames[index];
            return ComparatorUtils.equals(frame, desktopPane.getSelectedFrame());
        }
        return false;
    }

}
