package bof.complexreport.report.core;

import java.awt.Image;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.Serializable;

import javax.imageio.ImageIO;

import bof.complexreport.base.core.FRCoreContext;

/**
 * An image uploaded as its file bytes. The bytes are what is stored into the database; the image
 * is decoded from them when first asked for.
 */
public class UploadedImage implements Serializable {
	private byte[] bytes;

	/**
	 * The decoded image is not serialized; after deserialization getImage decodes it again from
	 * the bytes.
	 */
	private transient Image image;

	public UploadedImage(byte[] bytes) {
		this.bytes = bytes;
	}

	public byte[] getBytes() {
		return bytes;
	}

	public Image getImage() {
		if (image == null && bytes != null) {
			try {
				// ImageIO.read gives null for a format it cannot read, so image stays null and
				// each later call tries again.
				image = ImageIO.read(new ByteArrayInputStream(bytes));
			} catch (IOException e) {
				FRCoreContext.log(e);
			}
		}
		return image;
	}
}
