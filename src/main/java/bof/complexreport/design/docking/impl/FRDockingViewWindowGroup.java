/*
 * Keeps a named, duplicate-free list of view windows in the order they were added. Adding a window
 * that is already present does nothing, removing an absent one does nothing, and getViewWindows
 * returns a new array on each call.
 */
package bof.complexreport.design.docking.impl;

import java.util.ArrayList;
import java.util.List;

/**
 * A named group of view windows.
 */
public class FRDockingViewWindowGroup {
	private String name;
	private List viewWindowList = new ArrayList();

	public FRDockingViewWindowGroup(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void addViewWindow(FRDockingViewWindow viewWindow) {
		// contains relies on equals, and FRDockingViewWindow does not override it, so duplicates
		// are detected by identity.
		if (!viewWindowList.contains(viewWindow)) {
			viewWindowList.add(viewWindow);
		}
	}

	public void removeViewWindow(FRDockingViewWindow viewWindow) {
		viewWindowList.remove(viewWindow);
	}

	public FRDockingViewWindow[] getViewWindows() {
		return (FRDockingViewWindow[]) viewWindowList.toArray(new FRDockingViewWindow[viewWindowList.size()]);
	}
}
