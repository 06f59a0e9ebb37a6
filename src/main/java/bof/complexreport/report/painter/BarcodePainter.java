/*
 * Draws a barcode of the given text into a cell, handing all layout and encoding to PaintUtil
 * together with the stored barcode settings.
 */
package bof.complexreport.report.painter;

import java.awt.Graphics;
import java.awt.Graphics2D;

import bof.complexreport.base.Style;
import bof.complexreport.report.cellElement.BarcodeAttr;
import bof.complexreport.report.core.paint.PaintUtil;

/**
 * Paints a value as the barcode its BarcodeAttr describes.
 */
public class BarcodePainter extends AbstractPainter {
	private BarcodeAttr barcodeAttr;

	private String text;

	public BarcodePainter(BarcodeAttr barcodeAttr, String text) {
		this.barcodeAttr = barcodeAttr;
		this.text = text;
	}

	public void paint(Graphics g, double width, double height, Style style) {
		// Casts to Graphics2D, so a Graphics that is not one throws ClassCastException here.
		PaintUtil.paintBarcode((Graphics2D) g, width, height, text, style, barcodeAttr);
	}
}
