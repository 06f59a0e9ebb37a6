/*
 * Base class for a panel shown in JMultiSplitPane. It carries the priority that decides whether it
 * sits above or below another panel, and the toggle button that JMultiSplitPane deselects when
 * this panel is displaced. Each instance also owns a title bar with a label and a minimize button.
 * The title bar's fill switches between two fixed colours as focus changes.
 */
package bof.complexreport.design.gui.outlookbar;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.cell.core.LayoutFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

public abstract class JSplitComponent extends JComponent {

	/**
	 * Stays null until setToggleButton is called; JMultiSplitPane calls setSelected on it when
	 * this panel is replaced, so it must be set by then.
	 */
	private JToggleButton toggleButton;

	/**
	 * JMultiSplitPane places lower values on top; the default is zero.
	 */
	private int priority;
	
	class InnerTitlePane extends JPanel {

		private JLabel titleLabel = new JLabel();

		private JButton minimizeButton;

		private GradientPaint gradient;

		private FocusHandler focusHandler = new FocusHandler();

		private Color focusColor = new Color(109, 139, 202);

		private Color unFocusColor = new Color(190, 186, 176);
		
		/**
		 * This only recolours the title bar, and it fires only once it has been registered on a
		 * component through getFocusHandler.
		 */
		class FocusHandler implements FocusListener {
			public void focusGained(FocusEvent evt) {
				setTitleFocused(true);
			}

			public void focusLost(FocusEvent evt) {
				setTitleFocused(false);
			}
		}

		/**
		 * Fills the whole bar with the current paint and skips the superclass painting, so the
		 * panel's own background is never drawn.
		 */
		public void paintComponent(Graphics _gfx) {
			Graphics2D gfx = (Graphics2D) _gfx;
			if (gradient != null) {
				gfx.setPaint(gradient);
				gfx.fillRect(0, 0, getSize().width, getSize().height);
			}
		}

		public void setTitle(String title, Color color) {
			titleLabel.setForeground(color);
			titleLabel.setText(title);
		}
	
		public void addMinimizeListener(ActionListener minimizeListener) {
			minimizeButton.addActionListener(minimizeListener);
		}
		
		public void setTitleFocused(boolean isTitleFocused) {
			if (isTitleFocused) {
				// Both ends of the gradient use the same colour, so the result is a flat fill and
				// the current size has no visible effect.
				gradient = new GradientPaint(0, 0, focusColor, getSize().width, getSize().height, focusColor, false);
			} else {
				gradient = new GradientPaint(0, 0, unFocusColor, getSize().width, getSize().height, unFocusColor,
						false);
			}
			repaint();
			
		}
		
		public FocusHandler getFocusHandler() {
			return focusHandler;
		}
		
		public InnerTitlePane() {
			setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
			setLayout(LayoutFactory.createBorderLayout());
			titleLabel.setForeground(Color.white);
			titleLabel.setBorder(BorderFactory.createEmptyBorder(1, 2, 0, 0));
			add(titleLabel, BorderLayout.CENTER);
			// The icon is loaded from the classpath by BaseUtils.readIcon.
			minimizeButton = new JButton(BaseUtils.readIcon("/bof/complexreport/design/images/minimize.gif"));
			minimizeButton.setPreferredSize(new Dimension(14, 10));
			minimizeButton.setToolTipText("Minimize");
			minimizeButton.setOpaque(false);
			add(minimizeButton, BorderLayout.EAST);
			// This runs last, so the unfocused paint exists before the first paint and
			// paintComponent has something to fill with.
			setTitleFocused(false);
		}
		
	}
	
	private InnerTitlePane innerTitlePane = new InnerTitlePane();

	public JToggleButton getToggleButton() {
		return toggleButton;
	}

	public void setToggleButton(JToggleButton toggleButton) {
		this.toggleButton = toggleButton;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public InnerTitlePane getInnerTitlePane() {
		return innerTitlePane;
	}

	public void setInnerTitlePane(InnerTitlePane innerTitlePane) {
		this.innerTitlePane = innerTitlePane;
	}
	
}
