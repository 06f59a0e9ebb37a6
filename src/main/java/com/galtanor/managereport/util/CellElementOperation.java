/*
 * Static helpers that set or remove a cell element's style background. They apply a shared marker
 * image, a pale yellow colour for data areas or a grey-green colour for static data areas, or they
 * set the background to null. Each helper changes the Style object returned by getStyle in place.
 */
package com.galtanor.managereport.util;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Constants;
import bof.complexreport.base.Style;
import bof.complexreport.base.background.ColorBackground;
import bof.complexreport.base.background.ImageBackground;
import bof.complexreport.cell.CellSelection;
import bof.complexreport.report.CellElement;

import java.awt.Color;

public class CellElementOperation {

	/**
	 * Loaded once when the class initialises and shared by every cell that
	 * initCellElementBackground marks.
	 */
	public static ImageBackground initImageBackground = new ImageBackground(
			BaseUtils.readImage("/bof/complexreport/cell/images/letpoit.gif"),
			Constants.IMAGE_DEFAULT);

	public static void initCellElementBackground(CellElement cellElement) {
		Style style = cellElement.getStyle();
		style.setBackground(initImageBackground);
	}

	/**
	 * A NullPointerException, such as from a null cellElement, is caught and ignored here, whereas
	 * cancelDataAreaBackgroup lets it propagate.
	 */
	public static void clearCellElementBackground(CellElement cellElement) {
		try {
			Style style = cellElement.getStyle();
			style.setBackground(null);
		} catch (NullPointerException e) {
		}

	}

	public static void setDataAreaBackgroup(CellElement cellElement) {
		Style style = cellElement.getStyle();
		style.setBackground(new ColorBackground(new Color(255, 255, 212)));
	}

	public static void setStaticDataAreaBackgroup(CellElement cellElement) {
		Style style = cellElement.getStyle();
		style.setBackground(new ColorBackground(new Color(178, 210, 206)));
	}

	public static void cancelDataAreaBackgroup(CellElement cellElement) {
		Style style = cellElement.getStyle();
		style.setBackground(null);
	}

	public static void UnDataAreaBackgroup(CellSelection cellSelection) {
	}

}
