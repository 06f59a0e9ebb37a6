package bof.complexreport.report.core.gif;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

import bof.complexreport.base.core.GraphHelper;

/**
 * Writes an image to a stream as a GIF. The JDK's GIF writer reduces the colours to a palette of
 * at most 256 entries, keeping one transparent entry when the image has transparent pixels.
 */
public class GIFEncoder {
	private Image image;

	private OutputStream output;

	public GIFEncoder(Image image, OutputStream output) {
		this.image = image;
		this.output = output;
	}

	public void encode() throws IOException {
		// Waits until the image is loaded, since Image.getWidth returns -1 while the size is
		// unknown.
		GraphHelper.waitForImage(image);
		BufferedImage bufferedImage;
		if (image instanceof BufferedImage) {
			bufferedImage = (BufferedImage) image;
		} else {
			// ARGB keeps the transparency the GIF writer turns into a transparent palette entry.
			bufferedImage = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_ARGB);
			Graphics2D g2d = bufferedImage.createGraphics();
			g2d.drawImage(image, 0, 0, null);
			g2d.dispose();
		}
		// ImageIO.write returns false when no writer takes the format. The stream is left open for
		// the caller.
		if (!ImageIO.write(bufferedImage, "gif", output)) {
			throw new IOException("No GIF writer is available");
		}
	}
}
