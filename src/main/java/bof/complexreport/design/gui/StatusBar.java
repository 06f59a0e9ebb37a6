/*
 * Shows status text in two nested panels that paint their own contents: one fills a bar in
 * proportion to used over total memory and writes text on top, the other writes text inside a grey
 * line border. Both place their text by the same rule, centring the font's line height in the
 * panel and then adding the ascent to get the baseline. A private routine reads the runtime's
 * allocated and free byte counts, and collects garbage and runs finalization first when less than
 * a tenth of the allocation is free.
 */
package bof.complexreport.design.gui;

import bof.complexreport.base.core.GraphHelper;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionListener;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Status bar. Display some messages. 
 */
public class StatusBar extends JPanel {
	/**
	 * The memory display area.
	 */
	class MemoryLabel extends JPanel {

		private String text = "";

		// All memory.
		private int allMemory = 1;

		// Used memory.
		private int usedMemory = 1;

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
			// Changes only repaint the panel, within 100 ms, because the text is drawn in
			// paintComponent and not by a child component.
			repaint(100L);
		}

		/**
		 * Sets the memory to display.
		 */
		public void setMemorys(int allMemory, int usedMemory) {
			this.allMemory = allMemory;
			this.usedMemory = usedMemory;
			repaint(100L);
		}

		/**
		 * Draws component.
		 */
		public void paintComponent(Graphics gfx) {
			super.paintComponents(gfx);

			Dimension size = getSize();

			// Paint colored bar for used memory
			gfx.setColor((Color) UIManager.get("TextField.selectionForeground"));
			// Multiplying before dividing keeps integer precision: with 30 of 120 used in a
			// 200-pixel panel, 30*200/120 = 50, so the bar is 49 pixels wide, starting one pixel
			// in from the border.
			gfx.fillRect(1, 1, usedMemory * size.width / allMemory - 1, size.height - 1);
			gfx.setColor((Color) UIManager.get("TextField.foreground"));
			// With a height of 20, a font height of 14 and an ascent of 11, the baseline is
			// (20-14)/2 + 11 = 14.
			gfx.drawString(getText(), 2, (size.height - gfx.getFontMetrics().getHeight()) / 2 + gfx.getFontMetrics().getAscent());
		}

		/**
		 * Constructor.
		 */
		public MemoryLabel() {
			// Not opaque, so the background shows through behind the bar.
			setOpaque(false);
			setBorder(BorderFactory.createLineBorder(Color.gray));
		}
	}

	class BorderLabel extends JPanel {
		private String text = "";

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void paintComponent(Graphics gfx) {
			Dimension size = getSize();

			Graphics2D g2d = (Graphics2D) gfx;
			gfx.setColor(Color.BLACK);
			FontRenderContext fontRenderContext = g2d.getFontRenderContext();
			LineMetrics lineMetrics = g2d.getFont().getLineMetrics(getText(), fontRenderContext);
			GraphHelper.drawString(g2d, getText(), 2.0, (size.height - lineMetrics.getHeight()) / 2.0F + lineMetrics.getAscent());
		}

		public BorderLabel() {
			this("");
		}

		public BorderLabel(String text) {
			setText(text);
			setBorder(BorderFactory.createLineBorder(Color.gray));
		}
	}

	// Operation launch.
	ActionListener memoryAction;
	ActionListener gcAction;

	/**
	 * Caculates the memory size.
	 */
	private void caculateMemoryLabel() {
		double bytesAlloc = Runtime.getRuntime().totalMemory();
		double bytesFree = Runtime.getRuntime().freeMemory();
		// With 64 MB allocated and 5 MB free the ratio is about 0.078, so the routine collects and
		// then re-reads both counts before working out the used bytes.
		if (bytesFree / bytesAlloc < 0.1) {
			System.gc();
			System.runFinalization();
			bytesAlloc = Runtime.getRuntime().totalMemory();
			bytesFree = Runtime.getRuntime().freeMemory();
		}
		double bytesUsed = bytesAlloc - bytesFree;

		// 1048576 is 2^20 bytes per megabyte, and the cast drops any fraction.
		int mbAlloc = (int) (bytesAlloc / 1048576);
		int mbUsed = (int) (bytesUsed / 1048576);
	}
}
