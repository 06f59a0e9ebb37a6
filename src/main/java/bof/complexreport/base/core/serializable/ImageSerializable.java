/*
 * Lets an AWT image go through Java serialization: after the default fields it writes the width,
 * the height and the pixel array, and on reading it rebuilds an ARGB BufferedImage from them.
 */
package bof.complexreport.base.core.serializable;

import bof.complexreport.base.core.GraphHelper;
import bof.complexreport.util.Utils;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 可序列化的Image: written as width, height and the ARGB pixels.
 */
public class ImageSerializable implements Serializable {
	/**
	 * Transient because AWT images are not serializable; writeObject and readObject carry it
	 * instead.
	 */
	private transient Image image;

	public ImageSerializable(Image image) {
		this.image = image;
	}

	public Image getImage() {
		return image;
	}

	private void writeObject(ObjectOutputStream stream) throws IOException {
		stream.defaultWriteObject();
		// Size and pixels are read only after this call, as getWidth(null) and getHeight(null)
		// give -1 while an image's size is not yet known.
		GraphHelper.waitForImage(image);
		int w = image.getWidth(null);
		int h = image.getHeight(null);
		stream.writeInt(w);
		stream.writeInt(h);
		stream.writeObject(Utils.grabImagePixelsArray(image, w, h));
	}

	private void readObject(ObjectInputStream s) throws ClassNotFoundException, IOException {
		s.defaultReadObject();
		// Read in the order writeObject wrote them: width, height, then pixels.
		int w = s.readInt();
		int h = s.readInt();
		int[] pixels = (int[]) s.readObject();
		BufferedImage bufferedImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		// A scan size of w takes the pixels row by row, w to a row, starting at the top-left
		// corner.
		bufferedImage.setRGB(0, 0, w, h, pixels, 0, w);
		this.image = bufferedImage;
	}
}
