/*
 * Label drawn as a blue link, optionally underlined, that opens a web address or the mail client
 * when the mouse is released over it. The target is the url field when it is non-empty, otherwise
 * the label text, and isMailLink selects between the browser path and the mail path. The cursor
 * becomes a hand while it is over the label and returns to the default on exit.
 */
package bof.complexreport.design.gui;

import bof.complexreport.util.Browser;
import bof.util.StringUtil;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.event.MouseInputAdapter;

/**
 * 继承JLable类，设置外观为链接形式的JLable.
 */

public class HyperLinkLabel extends JLabel {
	private boolean isMailLink = false;

	public HyperLinkLabel(String text) {
		this(text, false);
	}

	public HyperLinkLabel(String text, boolean isMailLink) {
		super(text);
		this.isMailLink = isMailLink;
		this.setForeground(Color.blue);

		// The adapter is a field initializer, so it is already set when the constructor body runs
		// even though it is declared further down.
		this.addMouseListener(mouseInputAdapter);
		this.addMouseMotionListener(mouseInputAdapter);
	}

	public HyperLinkLabel(String text, String url, boolean isMailLink, boolean isDrawLine) {
		super(text);
		this.url = url;
		this.isMailLink = isMailLink;
		this.isDrawLine = true;
		this.isDrawLine = isDrawLine;
		this.setForeground(Color.blue);

		this.addMouseListener(mouseInputAdapter);
		this.addMouseMotionListener(mouseInputAdapter);
	}

	@Override
	public void paintComponent(Graphics _gfx) {
		super.paintComponent(_gfx);

		_gfx.setColor(Color.blue);
		// The underline sits on the bottom pixel row and spans the full width.
		if (isDrawLine) {
			_gfx.drawLine(0, this.getHeight() - 1, this.getWidth(), this.getHeight() - 1);
		}
	}

	private boolean isDrawLine = true;
	private String url;
	
	public boolean isDrawLine() {
		return isDrawLine;
	}

	public void setDrawLine(boolean isDrawLine) {
		this.isDrawLine = isDrawLine;
	}

	/**
	 * 得到URL
	 * 
	 * @return URL
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * 设置URL
	 * 
	 * @param url
	 *            URL
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	private MouseInputAdapter mouseInputAdapter = new MouseInputAdapter() {
		@Override
		public void mouseClicked(MouseEvent mouseevent) {
		}

		@Override
		public void mousePressed(MouseEvent mouseevent) {
		}

		@Override
		public void mouseReleased(MouseEvent evt) {
			Object source = evt.getSource();
			if (source instanceof JLabel) {
				String text = ((JLabel) source).getText();
				// A non-empty url overrides the shown text, so the label can show one text and
				// open another target.
				if (!StringUtil.isNullOrEmpty(url)) {
					text = url;
				}
				if (isMailLink) {
					// A target that already starts with "mailto:", in any letter case, goes to
					// displayURL; otherwise the prefix is added, so "x" becomes "mailto:x".
					if (text.toLowerCase().startsWith("mailto:")) {
						Browser.displayURL(text);
					} else {
						Browser.displayEmail("mailto:" + text);
					}
				} else {
					Browser.displayURL(text);
				}
			}
		}

		@Override
		public void mouseEntered(MouseEvent evt) {
			Object source = evt.getSource();
			if (source instanceof JLabel) {
				((JLabel) source).setCursor(new Cursor(Cursor.HAND_CURSOR));
			}
		}

		@Override
		public void mouseExited(MouseEvent evt) {
			Object source = evt.getSource();
			if (source instanceof JLabel) {
				((JLabel) source).setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		}

		@Override
		public void mouseDragged(MouseEvent mouseevent) {
		}

		@Override
		public void mouseMoved(MouseEvent evt) {
			Object source = evt.getSource();
			if (source instanceof JLabel) {
				((JLabel) source).setCursor(new Cursor(Cursor.HAND_CURSOR));
			}
		}
	};
}
