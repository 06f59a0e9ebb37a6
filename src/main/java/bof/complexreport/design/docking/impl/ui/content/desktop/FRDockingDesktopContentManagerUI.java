/*
 * Shows each content as an internal frame on a JDesktopPane and keeps a map from content to frame,
 * which all lookups, selection and removal go through. install puts the desktop pane in the centre
 * of a view window manager, and unistall takes it out again. Closing a frame goes through
 * removeContent, which first asks each UI listener and leaves the frame open if any of them
 * refuses.
 */
package bof.complexreport.design.docking.impl.ui.content.desktop;

import bof.complexreport.design.docking.ContentManagerUIListener;
import bof.complexreport.design.docking.event.ContentManagerUIEvent;
import bof.complexreport.design.docking.impl.FRDockingViewWindowManager;
import bof.complexreport.design.docking.impl.ui.content.BackContentManagerUI;
import bof.complexreport.design.docking.impl.ui.content.BackContentUI;

import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * Content manager UI that shows the contents as internal frames of a desktop pane, which it puts
 * in the center of the view window manager when installed.
 */
public class FRDockingDesktopContentManagerUI implements BackContentManagerUI {
	private JDesktopPane desktopPane = new JDesktopPane();
	private FRDockingViewWindowManager dockingViewWindowManager;
	private JPopupMenu popupMenu;
	/**
	 * One frame per content key; methods given a content that was never added find null here and
	 * do nothing.
	 */
	private Map contentFrameMap = new HashMap();
	private List uiListenerList = new ArrayList();

	public JDesktopPane getDesktopPane() {
		return desktopPane;
	}

	public void install(FRDockingViewWindowManager dockingViewWindowManager) {
		this.dockingViewWindowManager = dockingViewWindowManager;
		dockingViewWindowManager.setMainContent(desktopPane);
	}

	public void unistall() {
		// Calling this when not installed, or a second time, does nothing.
		if (dockingViewWindowManager != null) {
			dockingViewWindowManager.setMainContent(null);
			dockingViewWindowManager = null;
		}
	}

	public void addContent(final BackContentUI cont) {
		JInternalFrame frame = new JInternalFrame(cont.getTitle(), true, true, true, true);
		// DO_NOTHING_ON_CLOSE stops the close button from closing the frame directly; the listener
		// below sends the close through removeContent, where UI listeners can refuse it.
		frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		frame.addInternalFrameListener(new InternalFrameAdapter() {
			public void internalFrameClosing(InternalFrameEvent e) {
				removeContent(cont);
			}
		});
		frame.setFrameIcon(cont.getIcon());
		frame.setToolTipText(cont.getToolTipText());
		frame.getContentPane().add(cont.getComponent());
		// Half the desktop's size plus 100 in each direction: an 800x600 desktop gives a 500x400
		// frame, and a desktop not yet laid out gives 100x100.
		frame.setSize(desktopPane.getWidth() / 2 + 100, desktopPane.getHeight() / 2 + 100);
		contentFrameMap.put(cont, frame);
		desktopPane.add(frame);
		frame.setVisible(true);
	}

	/**
	 * Removes the content unless one of the UI listeners refuses (contentUIRemoving false).
	 */
	public void removeContent(BackContentUI cont) {
		ContentManagerUIEvent event = new ContentManagerUIEvent(this, cont);
		// One event is shared by all listeners, and the loop stops at the first refusal, so later
		// listeners are not asked.
		for (int i = 0; i < uiListenerList.size(); i++) {
			if (!((ContentManagerUIListener) uiListenerList.get(i)).contentUIRemoving(event)) {
				return;
			}
		}
		// The map entry is removed only after every listener has agreed; for an unknown content
		// the listeners are still asked, but nothing is removed.
		JInternalFrame frame = (JInternalFrame) contentFrameMap.remove(cont);
		if (frame != null) {
			frame.dispose();
			desktopPane.remove(frame);
			// Repainting clears the area the frame occupied.
			desktopPane.repaint();
		}
	}

	public void addContentManagerUIListener(ContentManagerUIListener listener) {
		uiListenerList.add(listener);
	}

	public void removeContentManagerUIListener(ContentManagerUIListener listener) {
		uiListenerList.remove(listener);
	}

	public boolean isSelected(BackContentUI cont) {
		JInternalFrame frame = (JInternalFrame) contentFrameMap.get(cont);
		// Returns false for a content that has no frame.
		return frame != null && frame.isSelected();
	}

	public void setSelected(BackContentUI cont, boolean selected) {
		JInternalFrame frame = (JInternalFrame) contentFrameMap.get(cont);
		if (frame != null) {
			try {
				// setSelected throws PropertyVetoException when a vetoable-change listener refuses
				// the change.
				frame.setSelected(selected);
			} catch (PropertyVetoException e) {
				// the frame keeps its selection when a listener vetoes
			}
		}
	}

	public void setPopupMenu(JPopupMenu popupMenu) {
		this.popupMenu = popupMenu;
		// Attached as the desktop's component popup menu, so Swing shows it on the platform's
		// popup trigger; null removes it.
		desktopPane.setComponentPopupMenu(popupMenu);
	}

	public JPopupMenu getPopupMenu() {
		return popupMenu;
	}

	public void updateUI() {
		// Re-applies the current look and feel to the desktop and all its internal frames, which
		// is needed after the look and feel changes.
		SwingUtilities.updateComponentTreeUI(desktopPane);
	}
}
