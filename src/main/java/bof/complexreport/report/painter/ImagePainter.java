package bof.complexreport.report.painter;

import bof.complexreport.base.Constants;
import java.awt.Graphics;
import java.awt.Image;

import bof.complexreport.base.Style;
import bof.complexreport.base.core.GraphHelper;

/**
 * An image with its layout (Constants.IMAGE_TILED, IMAGE_CENTER, IMAGE_EXTEND...), as older
 * templates stored it in an "ImageCell". CellElement turns it into a plain image and a style layout.
 */
public class ImagePainter extends AbstractPainter {
	private Image image;

	/**
	 * Layout constants are passed to GraphHelper unchanged; nothing here checks the value.
	 */
	private int layout = Constants.IMAGE_DEFAULT;

	public Image getImage() {
		return image;
	}

	public void setImage(Image image) {
		this.image = image;
	}

	public int getLayout() {
		return layout;
	}

	public void setLayout(int layout) {
		this.layout = layout;
	}

	public void paint(Graphics g, double width, double height, Style style) {
		if (image != null) {
			// Sizes are truncated toward zero, e.g. 20.9 becomes 20.
			GraphHelper.paintImage(g, (int) width, (int) height, image, style, layout, -1, -1);
		}
	}
}
