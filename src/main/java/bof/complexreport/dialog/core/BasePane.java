package bof.complexreport.dialog.core;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * Base of the editing panes: subclasses lay themselves out in initComponents, placing their parts
 * in the panes createNorthPane and createCenterPane add to them.
 */
public class BasePane extends JPanel {

	/**
	 * Lays nothing out. Subclasses call initComponents themselves.
	 */
	public BasePane() {
	}

	/**
	 * Subclasses must call this first: the create...Pane methods rely on this BorderLayout.
	 */
	protected void initComponents() {
		this.setLayout(new BorderLayout());
	}

	/**
	 * A new pane added at the north of this pane.
	 */
	protected JPanel createNorthPane() {
		JPanel northPane = new JPanel();
		// Each call adds another panel at NORTH. Under BorderLayout, a later call replaces the
		// earlier panel in the layout.
		this.add(northPane, BorderLayout.NORTH);
		return northPane;
	}

	/**
	 * A new pane added at the center of this pane.
	 */
	protected JPanel createCenterPane() {
		JPanel centerPane = new JPanel();
		this.add(centerPane, BorderLayout.CENTER);
		return centerPane;
	}

	/**
	 * A new pane with a border layout, added at the south of this pane.
	 */
	protected JPanel createSouthPane() {
		JPanel southPane = new JPanel(new BorderLayout());
		this.add(southPane, BorderLayout.SOUTH);
		return southPane;
	}

	/**
	 * Throws an exception whose message tells what is wrong with the input.
	 */
	public void checkValid() throws Exception {
	}
}
