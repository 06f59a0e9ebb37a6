package bof.complexreport.design.docking.impl.ui.content;

import java.awt.Color;
import java.awt.Component;
import java.beans.PropertyChangeListener;
import java.io.Serializable;

import javax.swing.Icon;
import javax.swing.JPopupMenu;

/**
 * A <code>BackContentUI</code> is a <code>Component</code> associated with
 * a content manager, together with a title, icons and other display properties.
 * 
 * 
 */
public interface BackContentUI extends Serializable {
    /**
     * @return Returns the key.
     */
    public Object getKey();

    /**
     * @param title
     *            - the string to set as the content title.
     */
    public void setTitle(java.lang.String title);

    /**
     * @return Returns the content title as a string.
     */
    public String getTitle();

   
    /**
     * Foreground colour of the content's title or tab. A change is a UI property, as set out at
     * addUIPropertyChangeListener.
     */
    public void setForeground(Color color);

    public Color getForeground();

    /**
     * @param icon
     *            -a Icon to set
     */
    public void setIcon(Icon icon);

    /**
     * @return Returns the icon attached to the content.
     */
    public Icon getIcon();

    /**
     * Icon shown while the content is disabled (see setEnabled).
     */
    public void setDisabledIcon(Icon icon);

    public Icon getDisabledIcon();

    /**
     * @param text
     *            sets the tool tip text
     */
    public void setToolTipText(String text);

    /**
     * @return Returns the tool text
     */
    public String getToolTipText();

    /**
     * @param value
     *            true if the content should be enabled false otherwise.
     */
    public void setEnabled(boolean value);

    /**
     * @return true if the content is enabled false otherwise.
     */
    public boolean isEnabled();

    /**
     * @param selected
     *            sets the content selected.
     */
    public void setSelected(boolean selected);

    /**
     * @return true if content is selected false otherwise.
     */
    public boolean isSelected();

    /**
     * @param c
     *            sets the content component.
     */
    public void setComponent(Component c);

    /**
     * @return the contents actual component.
     */
    public Component getComponent();

    /**
     * @param popupMenu
     *            sets the popup menu
     */
    public void setPopupMenu(JPopupMenu popupMenu);

    /**
     * @return Returns the pop menu
     */
    public JPopupMenu getPopupMenu();

    /**
     * @param detachable
     *            true if the content should be detached.
     */
    public void setDetached(boolean detachable);

    /**
     * @return true if the content is detached.
     */
    public boolean isDetached();

    /**
     * Listeners for content model properties such as title, selection or component. UI-only
     * properties use the separate UI listener list.
     */
    public void addPropertyChangeListener(PropertyChangeListener l);

    public void removePropertyChangeListener(PropertyChangeListener l);

    /**
     * Returns the model listeners only, not those added with addUIPropertyChangeListener.
     */
    public PropertyChangeListener[] getPropertyChangeListeners();

    /**
     * @param l
     *            add a ui property change listener to the content will listen for every
     *            ui property like color chagne and so.
     */
    public void addUIPropertyChangeListener(PropertyChangeListener l);

    /**
     * @param l
     *            remove a ui property change listener.
     */
    public void removeUIPropertyChangeListener(PropertyChangeListener l);

    /**
     * @param selected
     * In order for the content model to fire the select event 
     * this method should be called on the selection event of 
     * the Content Manager UI. 
     */
    public void fireSelected(boolean selected);

}
