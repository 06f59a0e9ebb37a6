/*
 * Lays out the designer's docked view windows around a central content pane using four nested
 * split panes, one per anchor, and keeps the registered windows in a map keyed by id. Registering
 * or unregistering a window notifies the manager's listeners and calls relayout. relayout rebuilds
 * the four anchor panels from the available non-tab windows and hides any split side that is
 * empty. Windows of the tab type go to the designer frame's DockingViewTabbedPane instead. The
 * nested ContentManager owns the desktop content UI, which the constructor installs as the main
 * content, and relays content-added and content-removed events to its own listeners.
 */
package bof.complexreport.design.docking.impl;

import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.DockingViewTabbedPane;
import bof.complexreport.design.docking.ContentManagerListener;
import bof.complexreport.design.docking.ViewWindowAnchor;
import bof.complexreport.design.docking.ViewWindowManagerListener;
import bof.complexreport.design.docking.event.ContentManagerEvent;
import bof.complexreport.design.docking.event.ViewWindowManagerEvent;
import bof.complexreport.design.docking.impl.ui.content.desktop.FRDockingDesktopContentManagerUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * Docks the designer's view windows around the main content (the report desktop): each anchor
 * (left, right, top, bottom) has an area, split off from the content, that shows its available
 * windows. Windows registered as "tab" become tabs of the designer's DockingViewTabbedPane.
 */
public class FRDockingViewWindowManager extends JPanel {
	private DesignerFrame designerFrame;
	/**
	 * The LinkedHashMap keeps registration order, so relayout fills each anchor panel, and
	 * getViewWindows returns windows, in that order; re-registering an id moves it to the end.
	 */
	private Map viewWindowMap = new LinkedHashMap();
	private List listenerList = new ArrayList();
	private ContentManager contentManager = new ContentManager();

	private JPanel mainContentPane = new JPanel(new BorderLayout());
	/**
	 * Indexed by ViewWindowAnchor.getAnchor(); in relayout, 0 is top, 1 is left, 2 is right and 3
	 * is bottom.
	 */
	private JPanel[] anchorPanes = new JPanel[4];
	private JSplitPane leftSplitPane;
	private JSplitPane rightSplitPane;
	private JSplitPane topSplitPane;
	private JSplitPane bottomSplitPane;

	public FRDockingViewWindowManager(DesignerFrame designerFrame) {
		this.designerFrame = designerFrame;
		this.setLayout(new BorderLayout());
		for (int i = 0; i < anchorPanes.length; i++) {
			// TOP and BOTTOM windows sit side by side, LEFT and RIGHT ones one above the other
			anchorPanes[i] = new JPanel(i == 0 || i == 3 ? new GridLayout(1, 0) : new GridLayout(0, 1));
		}
		// With resize weight 0 the second side takes extra space, and with weight 1 the first
		// does; in each of the four splits this lets the main content grow while the anchor area
		// keeps its size.
		topSplitPane = createSplitPane(JSplitPane.VERTICAL_SPLIT, 0);
		bottomSplitPane = createSplitPane(JSplitPane.VERTICAL_SPLIT, 1);
		rightSplitPane = createSplitPane(JSplitPane.HORIZONTAL_SPLIT, 1);
		leftSplitPane = createSplitPane(JSplitPane.HORIZONTAL_SPLIT, 0);
		// Only the outermost split is added to this panel; relayout nests the other three and the
		// content pane inside it.
		this.add(leftSplitPane, BorderLayout.CENTER);
		// install calls setMainContent with the desktop pane, so the report desktop fills
		// mainContentPane.
		contentManager.getContentManagerUI().install(this);
	}

	private JSplitPane createSplitPane(int orientation, double resizeWeight) {
		JSplitPane splitPane = new JSplitPane(orientation);
		splitPane.setResizeWeight(resizeWeight);
		splitPane.setBorder(null);
		splitPane.setContinuousLayout(true);
		return splitPane;
	}

	DockingViewTabbedPane getDockingViewTabbedPane() {
		return designerFrame.getDockingViewTabbedPane();
	}

	/**
	 * The component in the middle, among the anchor areas.
	 */
	public void setMainContent(Component component) {
		// Clearing the pane first keeps at most one component in it, and a null component leaves
		// the centre empty.
		mainContentPane.removeAll();
		if (component != null) {
			mainContentPane.add(component, BorderLayout.CENTER);
		}
		mainContentPane.revalidate();
		mainContentPane.repaint();
	}

	public ContentManager getContentManager() {
		return contentManager;
	}

	public void registerViewWindow(String id, String title, Icon icon, Component component, ViewWindowAnchor anchor) {
		registerViewWindow(id, title, icon, component, anchor, null);
	}

	/**
	 * @param type "tab" puts the window as a tab into the designer's DockingViewTabbedPane; any
	 *            other docks it in the area of its anchor
	 */
	public void registerViewWindow(String id, String title, Icon icon, Component component,
			ViewWindowAnchor anchor, String type) {
		// Unregistering first means that re-registering an id fires UNREGISTERED and then
		// REGISTERED, and drops the old window's tab before a new one is added.
		unregisterViewWindow(id);
		// A null type, as passed by the five-argument overload, is not "tab", so the window is
		// docked.
		boolean isTab = "tab".equals(type);
		FRDockingViewWindow viewWindow = new FRDockingViewWindow(this, id, title, icon, component, anchor, isTab);
		viewWindowMap.put(id, viewWindow);
		if (isTab) {
			getDockingViewTabbedPane().registerViewWindow(id, icon, component, title);
		}
		if (component instanceof DockingViewTabbedPane) {
			((DockingViewTabbedPane) component).setViewWindow(viewWindow);
		}
		fireEvent(new ViewWindowManagerEvent(this, ViewWindowManagerEvent.ActionId.TOOL_REGISTERED, viewWindow));
		// A new window starts unavailable, so it appears in its anchor area only after
		// setAvailable(true); tab windows never go into an area.
		relayout();
	}

	public void unregisterViewWindow(String id) {
		// remove both looks the window up and drops it; an unknown id returns early with no event
		// and no relayout.
		FRDockingViewWindow viewWindow = (FRDockingViewWindow) viewWindowMap.remove(id);
		if (viewWindow == null) {
			return;
		}
		if (viewWindow.isTab()) {
			getDockingViewTabbedPane().unregisterViewWindow(id);
		}
		fireEvent(new ViewWindowManagerEvent(this, ViewWindowManagerEvent.ActionId.TOOL_UNREGISTERED, viewWindow));
		relayout();
	}

	public FRDockingViewWindow getViewWindow(String id) {
		return (FRDockingViewWindow) viewWindowMap.get(id);
	}

	public FRDockingViewWindow[] getViewWindows() {
		return (FRDockingViewWindow[]) viewWindowMap.values().toArray(new FRDockingViewWindow[viewWindowMap.size()]);
	}

	public void addViewWindowManagerListener(ViewWindowManagerListener listener) {
		listenerList.add(listener);
	}

	public void removeViewWindowManagerListener(ViewWindowManagerListener listener) {
		listenerList.remove(listener);
	}

	private void fireEvent(ViewWindowManagerEvent event) {
		// The size is re-read on each pass, so a listener added during dispatch is also called.
		// Any event id other than TOOL_REGISTERED goes to viewWindowUnregistered.
		for (int i = 0; i < listenerList.size(); i++) {
			ViewWindowManagerListener listener = (ViewWindowManagerListener) listenerList.get(i);
			if (event.getId().equals(ViewWindowManagerEvent.ActionId.TOOL_REGISTERED)) {
				listener.viewWindowRegistered(event);
			} else {
				listener.viewWindowUnregistered(event);
			}
		}
	}

	/**
	 * Puts every available docked window into its anchor's area and splits off only the areas
	 * that have windows.
	 */
	void relayout() {
		// All four panels are cleared first, so windows that have become unavailable or been
		// unregistered drop out of the layout.
		for (int i = 0; i < anchorPanes.length; i++) {
			anchorPanes[i].removeAll();
		}
		FRDockingViewWindow[] viewWindows = getViewWindows();
		for (int i = 0; i < viewWindows.length; i++) {
			if (viewWindows[i].isAvailable() && !viewWindows[i].isTab()) {
				// The anchor value must be 0 to 3, or the array access throws
				// ArrayIndexOutOfBoundsException.
				anchorPanes[viewWindows[i].getAnchor().getAnchor()].add(viewWindows[i]);
			}
		}
		// top | (main | bottom), then left | (that | right)
		setSides(topSplitPane, anchorPanes[0], mainContentPane, 160);
		// Example with only a left window: the top split shows just the main content with a zero
		// divider, the bottom and right splits show just the nested split, and the left split
		// shows both sides with a 5-pixel divider at 240.
		setSides(bottomSplitPane, topSplitPane, anchorPanes[3], -1);
		setSides(rightSplitPane, bottomSplitPane, anchorPanes[2], -1);
		setSides(leftSplitPane, anchorPanes[1], rightSplitPane, 240);
		this.revalidate();
		this.repaint();
	}

	private void setSides(JSplitPane splitPane, Component first, Component second, int location) {
		// Only an empty JPanel other than mainContentPane counts as hidden, so the main pane and
		// the nested split panes always count as shown.
		boolean firstShown = !(first instanceof JPanel && ((JPanel) first).getComponentCount() == 0 && first != mainContentPane);
		boolean secondShown = !(second instanceof JPanel && ((JPanel) second).getComponentCount() == 0 && second != mainContentPane);
		splitPane.setLeftComponent(firstShown ? first : null);
		splitPane.setRightComponent(secondShown ? second : null);
		splitPane.setDividerSize(firstShown && secondShown ? 5 : 0);
		// Each relayout resets the divider, including one the user has dragged. A positive
		// location is pixels from the first side; -1 puts the divider 200 pixels before the far
		// edge (a height of 700 gives 500), or at 400 while the pane has no size yet.
		if (firstShown && secondShown) {
			if (location > 0) {
				splitPane.setDividerLocation(location);
			} else {
				int size = splitPane.getOrientation() == JSplitPane.HORIZONTAL_SPLIT ? splitPane.getWidth() : splitPane.getHeight();
				splitPane.setDividerLocation(size > 0 ? size - 200 : 400);
			}
		}
	}

	/**
	 * Holds the content manager UI (the desktop of reports) and tells its listeners of contents
	 * added or removed.
	 */
	public class ContentManager {
		/**
		 * Each ContentManager belongs to one manager instance and creates its own desktop UI.
		 */
		private FRDockingDesktopContentManagerUI contentManagerUI = new FRDockingDesktopContentManagerUI();
		private List contentListenerList = new ArrayList();

		public FRDockingDesktopContentManagerUI getContentManagerUI() {
			return contentManagerUI;
		}

		public void addContentManagerListener(ContentManagerListener listener) {
			contentListenerList.add(listener);
		}

		public void removeContentManagerListener(ContentManagerListener listener) {
			contentListenerList.remove(listener);
		}

		public void fireContentAdded(ContentManagerEvent event) {
			// Listeners are called in the order they were added; one that throws stops the rest
			// from being called.
			for (int i = 0; i < contentListenerList.size(); i++) {
				((ContentManagerListener) contentListenerList.get(i)).contentAdded(event);
			}
		}

		public void fireContentRemoved(ContentManagerEvent event) {
			for (int i = 0; i < contentListenerList.size(); i++) {
				((ContentManagerListener) contentListenerList.get(i)).contentRemoved(event);
			}
		}
	}
}
