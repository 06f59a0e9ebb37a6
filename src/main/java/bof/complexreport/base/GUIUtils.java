package bof.complexreport.base;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;

/**
 * Window helpers for the dialogs and frames of the designer.
 */
public class GUIUtils {

	/**
	 * Places the window in the middle of the screen.
	 */
	public static void centerWindow(Window window) {
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension size = window.getSize();
		// A window larger than the screen gets negative coordinates, so its top-left corner lies
		// off screen.
		window.setLocation((screen.width - size.width) / 2, (screen.height - size.height) / 2);
	}
}
