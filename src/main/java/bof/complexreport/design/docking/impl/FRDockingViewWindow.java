package bof.complexreport.design.docking.impl;

import bof.complexreport.design.docking.ViewWindowAnchor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A docked view window: a title bar (icon and title) over its component, shown in the area of its
 * anchor. A window of the "tab" kind lives as a tab of the designer's docking tabbed pane instead
 * and has no bar of its own.
 */
public class FRDockingViewWindow extends JPanel {
	private FRDockingViewWindowManager manager;
	private String id;
	private String title;
	private Icon icon;
	private Component component;
	private ViewWindowAnchor anchor;
	private boolean isTab;
	private JLabel barTitle;
	/**
	 * A new window stays hidden until setAvailable(true) or setActive(true).
	 */
	private boolean available = false;

	FRDockingViewWindow(FRDockingViewWindowManager manager, String id, String title, Icon icon,
			Component component, ViewWindowAnchor anchor, boolean isTab) {
		this.manager = manager;
		this.id = id;
		this.title = title;
		this.icon = icon;
		this.component = component;
		this.anchor = anchor;
		this.isTab = isTab;
		this.setLayout(new BorderLayout());
		// A tab window gets neither a bar nor its component here, and relayout never places it in
		// an anchor area.
		if (!isTab) {
			barTitle = new JLabel(title, icon, JLabel.LEFT);
			barTitle.setOpaque(true);
			barTitle.setBackground(new Color(0xD6, 0xDF, 0xEA));
			barTitle.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
			this.add(barTitle, BorderLayout.NORTH);
			this.add(component, BorderLayout.CENTER);
		}
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public Icon getIcon() {
		return icon;
	}

	public Component getComponent() {
		return component;
	}

	public ViewWindowAnchor getAnchor() {
		return anchor;
	}

	public boolean isTab() {
		return isTab;
	}

	/**
	 * The title label of the bar; null for a window of the "tab" kind.
	 */
	public JLabel getBarTitle() {
		return barTitle;
	}

	public boolean isAvailable() {
		return available;
	}

	/**
	 * An available window is shown in its anchor's area.
	 */
	public void setAvailable(boolean available) {
		this.available = available;
		// Every change relays out all anchor areas of the manager.
		manager.relayout();
	}

	/**
	 * Makes the window available and brings it to the front: a tab is selected, a docked window
	 * shown and focused.
	 */
	public void setActive(boolean active) {
		// Deactivating does nothing; it does not hide the window.
		if (!active) {
			return;
		}
		if (isTab) {
			// A tab is only selected; its available flag is left unchanged.
			manager.getDockingViewTabbedPane().showTab(id);
		} else {
			setAvailable(true);
			// Focus is asked for after setAvailable has placed the window.
			component.requestFocusInWindow();
		}
	}
}
