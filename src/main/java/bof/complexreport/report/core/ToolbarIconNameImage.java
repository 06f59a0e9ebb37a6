/*
 * Pairs a toolbar icon name with its AWT Image and serializes the image through an
 * ImageSerializable wrapper, written after the normal fields.
 */
package bof.complexreport.report.core;

import bof.complexreport.base.core.serializable.ImageSerializable;

import java.awt.Image;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Image等GUI对象也是可以实现Serializable功能的，可以自己写序列化和反序列化方法即可
 */
public class ToolbarIconNameImage implements Cloneable, Serializable
{
	private String iconName;
	private Image image;

	public ToolbarIconNameImage(String iconName, Image image)
	{
		setIconName(iconName);
		setImage(image);
	}
	
	public String getIconName() {
		return iconName;
	}

	public void setIconName(String iconName) {
		this.iconName = iconName;
	}

	public Image getImage() {
		return image;
	}

	public void setImage(Image image) {
		this.image = image;
	}
	
	private void readObject(ObjectInputStream s) throws ClassNotFoundException, IOException
	{
		s.defaultReadObject();
		// Reads the extra object that writeObject always writes; a null means no image was stored.
		Object imageSerializableObj = s.readObject();
		if (imageSerializableObj != null) {
			image = ((ImageSerializable)imageSerializableObj).getImage();
		}
    }

    private void writeObject(ObjectOutputStream stream) throws IOException
    {
        // The image field is written as null so the Image itself is not serialized; the wrapper or
        // a null follows it, and readObject depends on this order.
        ObjectOutputStream.PutField fields = stream.putFields();
        fields.put("iconName", iconName);
        fields.put("image", null);
        stream.writeFields();
        if (image != null) {
        	ImageSerializable wrapper = new ImageSerializable(image);
        	stream.writeObject(wrapper); 
        } else {
        	// readObject always expects an object after the default fields
        	stream.writeObject(null);
        }
    }
}
