/*
 * Keeps all internal frames on a desktop maximized or restored together, and shows or hides the
 * menu bar close button to match. A change to "maximum" on one frame is passed on to every other
 * frame; the frame's border and title pane are then hidden or restored, and the MDIButtonGroups
 * registered in DesignerContext for the menu bar is told. A change to "selected" on a maximized
 * frame hands that frame to MDIButtonGroups again. The event source must be a JInternalFrame that
 * sits on a desktop pane and uses a BasicInternalFrameUI, otherwise the casts fail.
 */
package bof.complexreport.design.mdi;

import bof.complexreport.design.core.DesignerContext;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JInternalFrame;
import javax.swing.JMenuBar;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicInternalFrameUI;

public class MDIFramePropertyChangeListener implements PropertyChangeListener
{
    public void propertyChange(PropertyChangeEvent evt)
    {
        formPropertyChange(evt);
    }

    private void formPropertyChange(PropertyChangeEvent evt)
    {
        // Only "maximum" and "selected" changes are handled; all other properties are ignored.
        JInternalFrame jInternalFrame = (JInternalFrame)evt.getSource();
        if (evt.getPropertyName().equals("maximum"))
        {
            onMaximizeMinimize(jInternalFrame);
        }
        else if (evt.getPropertyName().equals("selected"))
        {
            onSelect(jInternalFrame);
        }
    }

    private void onMaximizeMinimize(JInternalFrame jInternalFrame)
    {
        if (jInternalFrame.isMaximum())
        {
            JInternalFrame[] jfs = jInternalFrame.getDesktopPane().getAllFrames();
            // If this listener is also on the other frames, their changes call back into this
            // method. setMaximum to a value a frame already has fires no change, so the calls
            // stop. A veto on one frame is ignored and the loop goes on.
            for (int i = 0; i < jfs.length; i++)
            {
                if (jfs[i] == jInternalFrame)
                {
                    continue;
                }
                try
                {
                    jfs[i].setMaximum(true);
                }
                catch (Exception ex)
                {
                }
            }

            // A maximized frame loses its border, and its title pane shrinks to 0x0, so it fills
            // the desktop with no chrome; the menu bar close button takes the title pane's place.
            jInternalFrame.setBorder(BorderFactory.createEmptyBorder());

            ((BasicInternalFrameUI)jInternalFrame.getUI()).getNorthPane().setPreferredSize(
                new Dimension(0,0));

            JMenuBar jMenuBar = DesignerContext.getDesignerFrame().getJMenuBar();
            if (jMenuBar != null)
            {
                Object value = DesignerContext.getValue(jMenuBar);
                if (value instanceof MDIButtonGroups)
                {
                    ((MDIButtonGroups)value).setMaximizedFrame(jInternalFrame);
                }
            }
        }
        else
        {
            JInternalFrame[] jfs = jInternalFrame.getDesktopPane().getAllFrames();
            for (int i = 0; i < jfs.length; i++)
            {
                if (jfs[i] == jInternalFrame)
                {
                    continue;
                }
                try
                {
                    // Restoring one frame restores all the others, so maximized state stays
                    // uniform across the desktop.
                    jfs[i].setMaximum(false);
                }
                catch (Exception ex)
                {
                }
            }

            ((BasicInternalFrameUI)jInternalFrame.getUI()).getNorthPane().setPreferredSize(
                new Dimension(jInternalFrame.getWidth(),23));

            jInternalFrame.setBorder(UIManager.getBorder("InternalFrame.border"));

            JMenuBar jMenuBar = DesignerContext.getDesignerFrame().getJMenuBar();
            if (jMenuBar != null)
            {
                Object value = DesignerContext.getValue(jMenuBar);
                if (value instanceof MDIButtonGroups)
                {
                    ((MDIButtonGroups)value).setMaximizedFrame(null);
                }
            }
        }

        try {
            // The frame is selected again after the layout change so it stays the active one; a
            // veto is ignored.
            jInternalFrame.setSelected(true);
        } catch (Exception ex) {
        }
    }

    /**
     * When a different maximized frame becomes selected, MDIButtonGroups is handed that frame;
     * selecting a frame that is not maximized changes nothing.
     */
    private void onSelect(JInternalFrame jInternalFrame) {
        if (jInternalFrame.isMaximum()) {
            JMenuBar jMenuBar = DesignerContext.getDesignerFrame().getJMenuBar();
            if (jMenuBar != null) {
                Object value = DesignerContext.getValue(jMenuBar);
                if (value instanceof MDIButtonGroups) {
                    ((MDIButtonGroups) value).setMaximizedFrame(jInternalFrame);
                }
            }
        }
    }
}
