package bof.complexreport.design.docking.impl.ui.content;

import bof.complexreport.design.docking.impl.FRDockingViewWindowManager;

import javax.swing.JPopupMenu;

/**
 * Manager of <code>BackContentUI</code>s.
 *  
 * 
 */
public interface BackContentManagerUI {
    /**
     * The <code>install</code>
     * 
     * @param dockingViewWindowManager
     *            FRDockingViewWindowManager the manager this ui is installed to
     */
    void install(FRDockingViewWindowManager dockingViewWindowManager);

    /**
     * Counterpart of install. It is spelled this way in every implementor, so renaming it breaks
     * them all.
     */
    void unistall();

    /**
     * The <code>addContent</code>
     * 
     * @param cont
     *            BackContentUI the content to add
     */
    void addContent(BackContentUI cont);

    /**
     * The <code>removeContent</code>
     * 
     * @param cont
     *            BackContentUI the content to remove
     */
    void removeContent(BackContentUI cont);

    /**
     * The <code>isSelected</code>
     * 
     * @param cont
     *            BackContentUI
     * @return boolean true if the content is selected false otherwise
     */
    boolean isSelected(BackContentUI cont);

    /**
     * The <code>setSelected</code>
     * 
     * @param cont
     *            BackContentUI
     * @param selected
     *            boolean if true the content should be selected
     */
    void setSelected(BackContentUI cont, boolean selected);

    /**
     * The <code>setPopupMenu</code>
     * 
     * @param popupMenu
     *            JPopupMenu the popup menu for the content manager.
     */
    void setPopupMenu(JPopupMenu popupMenu);

    /**
     * The <code>getPopupMenu</code>
     * 
     * @return JPopupMenu the popup menu for the content manager.
     */
    JPopupMenu getPopupMenu();

    /**
     * If the Content Manager UI is dependent on some UI data
     * this should update its state.
     */
    void updateUI();

}
