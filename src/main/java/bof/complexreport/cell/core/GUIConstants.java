package bof.complexreport.cell.core;

import bof.complexreport.data.util.function.AverageFunction;
import bof.complexreport.data.util.function.CountFunction;
import bof.complexreport.data.util.function.DataFunction;
import bof.complexreport.data.util.function.MaxFunction;
import bof.complexreport.data.util.function.MinFunction;
import bof.complexreport.data.util.function.SumFunction;

import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Shared things of the designer's GUI.
 */
public class GUIConstants {
	private static Icon blankIcon = null;

	/**
	 * An empty 16x16 icon, so menu items without an icon line up with the others.
	 */
	public static Icon getBlankIcon() {
		// Created on first use, then the same icon is returned.
		if (blankIcon == null) {
			// A new ARGB image has every pixel fully transparent.
			blankIcon = new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
		}
		return blankIcon;
	}

	/**
	 * New instances of the summary functions a user can choose.
	 */
	public static DataFunction[] getFunctionArray() {
		// Each call creates new instances, so no caller shares a function object with another.
		return new DataFunction[]{new SumFunction(), new AverageFunction(), new MaxFunction(),
				new MinFunction(), new CountFunction()};
	}
}
