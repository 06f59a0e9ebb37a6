/*
 * Wraps a single component in a BorderLayout panel and aligns it left, centre or right. A text
 * argument becomes a BoldFontTextLabel. For left and right alignment, a blank filler panel takes
 * the centre so the component keeps its preferred width. Font changes go only to the wrapped
 * component, while enable changes reach every child.
 */
package bof.complexreport.design.gui;

import bof.complexreport.cell.core.LayoutFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class AlignmentPane extends JPanel {
	public AlignmentPane(String text) {
		this(text, SwingConstants.LEFT);
	}

	public AlignmentPane(String text, int alignment) {
		this(new BoldFontTextLabel(text), alignment);
	}

	public AlignmentPane(JComponent comp) {
		this(comp, SwingConstants.LEFT);
	}

	/**
	 * 字体只转发给第一个组件.
	 */
	@Override
	public void setFont(Font font) {
		super.setFont(font);

		// Index 0 is always the wrapped component, because each branch of the constructor adds it
		// first. The count check covers the setFont call made while JPanel is being constructed,
		// before anything has been added.
		if (getComponentCount() > 0) {
			Component comp = getComponent(0);
			comp.setFont(font);
		}
	}

	/**
	 * 控件置灰.
	 * 
	 * @param enabled
	 */
	@Override
	public void setEnabled(boolean enabled) {
		int count = getComponentCount();

		// Every child is updated, including the filler panel; the pane's own enabled state is not
		// changed here.
		for (int i = 0; i < count; i++) {
			Component comp = getComponent(i);
			comp.setEnabled(enabled);
		}
	}

	public AlignmentPane(JComponent comp, int alignment) {
		super();

		setLayout(LayoutFactory.createBorderLayout());

		// Only CENTER and RIGHT are handled specially; any other value, for example
		// SwingConstants.TOP, is laid out like LEFT.
		switch (alignment) {
			case SwingConstants.CENTER :
				add(comp, BorderLayout.CENTER);
				break;
			case SwingConstants.LEFT :
			default :
				add(comp, BorderLayout.WEST);
				add(new JPanel(), BorderLayout.CENTER);
				break;
			case SwingConstants.RIGHT :
				add(comp, BorderLayout.EAST);
				add(new JPanel(), BorderLayout.CENTER);
				break;

		}
	}
}
