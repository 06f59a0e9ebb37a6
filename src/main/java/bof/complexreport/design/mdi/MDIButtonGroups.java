/*
 * Shows a close button at the right end of the menu bar while an internal frame is maximized, in
 * the style of an MDI window. The constructor builds the button and hooks a resize listener to the
 * menu bar. On resize, the listener looks up the MDIButtonGroups stored for that bar in
 * DesignerContext and moves the button back into place. setMaximizedFrame adds or removes the
 * button. A click closes the desktop's selected frame and then runs the close action that matches
 * the designer's report type. The resize handling works only if this object has been stored in
 * DesignerContext as the value for its menu bar.
 */
package bof.complexreport.design.mdi;

import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.core.DesignerContext;
import bof.util.StringUtil;

import com.galtanor.managereport.freereport.CloseFreeReportAction;
import com.galtanor.managereport.metricreport.CloseMetricReportAction;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.io.Serializable;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JMenuBar;
import javax.swing.JToggleButton;
import javax.swing.UIManager;

public class MDIButtonGroups implements Serializable
{
    private JMenuBar jMenuBar;
    private JButton closeButton = null;

    public MDIButtonGroups(JMenuBar jMenuBar)
    {
        this.jMenuBar = jMenuBar;
        // The listener reaches its target through DesignerContext rather than through this
        // instance, so it moves the button of whichever MDIButtonGroups is registered for the
        // resized bar.
        this.jMenuBar.addComponentListener(new ComponentAdapter()
        {
            public void componentResized(ComponentEvent evt)
            {
                Component component = evt.getComponent();
                if (!(component instanceof JMenuBar))
                {
                    return;
                }
                JMenuBar tmpMenuBar = (JMenuBar)component;
                Object value = DesignerContext.getValue(tmpMenuBar);
                if (value != null
                    && value instanceof MDIButtonGroups)
                {
                    MDIButtonGroups mdiButtonGroups =
                        (MDIButtonGroups)value;

                    mdiButtonGroups.ajustButtonSize();
                    return;
                }
            }
        });

        // Uses the look-and-feel's internal-frame close icon, with no border and no opaque
        // background, so the button blends into the menu bar.
        closeButton = new JButton(UIManager.getIcon("InternalFrame.closeIcon"));
        closeButton.setOpaque(false);
        closeButton.setBorder(BorderFactory.createEmptyBorder());
        closeButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                JDesktopPane jDesktopPane = DesignerContext.getDesignerFrame().getDesktopPane();

                // The selected frame is selected again before it is closed; a veto is printed and
                // the close still goes ahead.
                JInternalFrame selectedFrame = jDesktopPane.getSelectedFrame();
                try
                {
                    if (selectedFrame != null)
                    {
                        selectedFrame.setSelected(true);
                    }
                }
                catch (PropertyVetoException e)
                {
                    e.printStackTrace();
                }

                if( selectedFrame != null )
                {
                    try
                    {
                        // The frame count is taken before closing, because closing removes the
                        // frame from the desktop; a count of 1 or less means the last frame is
                        // being closed.
                        int frames=selectedFrame.getDesktopPane().getAllFrames().length;
                        // doDefaultCloseAction follows the frame's default close operation and may
                        // not close it, which is why isClosed is checked before the button is
                        // removed.
                        selectedFrame.doDefaultCloseAction();
                        DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
                        // The close action is chosen by the designer frame's report type: "METRIC"
                        // and "FREE" each have their own action, called with a null event, and
                        // other types run neither.
                        if(StringUtil.equals(designerFrame.getReportType(), "METRIC")){
                  	  		new CloseMetricReportAction().actionPerformed(null);
                        }
                        else if(StringUtil.equals(designerFrame.getReportType(), "FREE")){
                  	  		new CloseFreeReportAction().actionPerformed(null);
                        }
                        // The button is removed only when the frame really closed and no other
                        // frame remains to be shown maximized.
                        if(selectedFrame.isClosed() && frames<=1)
                        {
                            removeFrameButtons();
                        }
                    }
                    catch (Exception ex)
                    {
                    }
                }
            }
        });
        closeButton.addMouseListener(new MouseAdapter()
        {
            // Pointing at the button gives it the keyboard focus.
            public void mouseEntered(MouseEvent e)
            {
                if (e.getSource() instanceof JToggleButton)
                {
                    ((JToggleButton)e.getSource()).requestFocus();
                }
                else if (e.getSource() instanceof JButton)
                {
                    ((JButton)e.getSource()).requestFocus();
                }
            }
        });
    }

    public JMenuBar getJMenuBar()
    {
        return jMenuBar;
    }

    public void setJMenuBar(JMenuBar jMenuBar)
    {
        this.jMenuBar = jMenuBar;
    }

    public JButton getCloseButton()
    {
        return closeButton;
    }

    public void setCloseButton(JButton closeButton)
    {
        this.closeButton = closeButton;
    }

    /**
     * The menu bar is validated and repainted so its layout closes the gap left by the button;
     * Container.remove does nothing if the button is not on the bar.
     */
    public void removeFrameButtons()
    {
        jMenuBar.remove(getCloseButton());

        jMenuBar.validate();
        jMenuBar.repaint();
    }

    /**
     * A null frame means nothing is maximized, so the button is removed; any other frame adds the
     * button and positions it.
     */
    public void setMaximizedFrame(JInternalFrame jInternalFrame)
    {
        if (jInternalFrame == null)
        {
            removeFrameButtons();
        }
        else
        {
            jMenuBar.add(closeButton);
            ajustButtonSize();

            // Painting through the bar's current Graphics redraws it at once rather than waiting
            // for a repaint request.
            jMenuBar.update(jMenuBar.getGraphics());
        }
    }

    /**
     * Places the 16x16 button 2 px from the right edge of its parent and centres it vertically;
     * e.g. parent width 800 and bar height 24 give bounds (782, 4, 16, 16). A button with no
     * parent is left untouched.
     */
    public void ajustButtonSize()
    {
        JButton closeButton = getCloseButton();

        if (closeButton != null && closeButton.getParent() != null)
        {
            closeButton.setBounds(
                closeButton.getParent().getWidth()-16-2,(jMenuBar.getHeight()-16)/2,16,16);
        }
    }
}
