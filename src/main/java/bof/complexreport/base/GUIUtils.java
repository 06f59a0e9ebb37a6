package bof.complexreport.base;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;

/**
 * Window helpers for the dialogs and frames of the designer.
 */
public class GUIUtils {

	/**
	 * Places the window in the middle of the screen; a window larger than the screen is shrunk
	 * to it first.
	 */
	public static void centerWindow(Window window) {
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension size = window.getSize();
		size.width = Math.min(size.width, screen.width);
		size.height = Math.min(size.height, screen.height);
		window.setSize(size);
		window.setLocation((screen.width - size.width) / 2, (screen.height - size.height) / 2);
	}
}
