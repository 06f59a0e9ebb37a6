/*
 * Paints an image inside a shape, clipped to it, using a layout code and optional width and height
 * that GraphHelper.paintImage interprets. The Image field is transient; serialization writes the
 * default fields and then either an ImageSerializable wrapper or null, and readObject reads them
 * back in that order. A separate raw byte buffer, serialized with the default fields, decides
 * hashing whenever it is set and equality when both sides have one.
 */
package bof.complexreport.base.background;

import bof.complexreport.base.Constants;
import bof.complexreport.base.core.ComparatorUtils;
import bof.complexreport.base.core.GraphHelper;
import bof.complexreport.base.core.serializable.ImageSerializable;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;

public class ImageBackground extends AbstractBackground {

    public ImageBackground() {
        this(null);
    }
    
    public ImageBackground(Image image) {
        // Every constructor ends in the two-argument one, so a new instance starts with the tiled
        // layout and the IMAGE_DEFAULT field initializer is always overwritten.
        this(image, Constants.IMAGE_TILED);
    }
    
    public ImageBackground(Image image, int layout) {
        setImage(image);
        setLayout(layout);
    }
    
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
    
    
    public double getSpecifiedImageWidth() {
        return specifiedImageWidth;
    }

    public void setSpecifiedImageWidth(double specifiedImageWidth) {
        this.specifiedImageWidth = specifiedImageWidth;
    }

    public double getSpecifiedImageHeight() {
        return specifiedImageHeight;
    }

    public void setSpecifiedImageHeight(double specifiedImageHeight) {
        this.specifiedImageHeight = specifiedImageHeight;
    }
    
    public void paint(Graphics graphics, Shape shape) {
        if (getImage() == null) {
            return;
        }
        
        final Rectangle2D rec2D = shape.getBounds2D();
        
        Graphics2D g2d = (Graphics2D) graphics;
        Shape oldClip = g2d.getClip();
        g2d.clip(shape);
        // Moving the origin to the bounds' corner lets paintImage work in local coordinates from
        // 0,0 up to the truncated width and height, e.g. bounds 100.7 wide give 100.
        g2d.translate(rec2D.getX(), rec2D.getY());
        GraphHelper.paintImage(g2d, (int) rec2D.getWidth(), (int) rec2D.getHeight(),
                getImage(), null, getLayout(), (int) getSpecifiedImageWidth(), (int) getSpecifiedImageHeight());
        // Undoes the translation and restores the original clip so the caller's Graphics is left
        // as it was.
        g2d.translate(-rec2D.getX(), -rec2D.getY());
        g2d.setClip(oldClip);
    }
    
    private void readObject(ObjectInputStream s)
            throws ClassNotFoundException, IOException {
        s.defaultReadObject();
        // Either null or the ImageSerializable wrapper; null leaves image at null.
        Object imageSerializableObj = s.readObject();
        if (imageSerializableObj != null) {
            image = ((ImageSerializable) imageSerializableObj).getImage();
        }
    }
    
    private void writeObject(ObjectOutputStream stream) throws IOException {
        stream.defaultWriteObject();
        if (image != null) {
            ImageSerializable wrapper = new ImageSerializable(image);
            stream.writeObject(wrapper);
        } else {
            // readObject always expects an object after the default fields
            stream.writeObject(null);
        }
    }
    
    /**
     * With a buffer the hash follows its contents; without one it falls back to the identity-based
     * hash from Object.
     */
    public int hashCode() {
        if(imageBuff == null) {
            return super.hashCode();
        }        
        return Arrays.hashCode(imageBuff);
    }    
    
    public boolean equals(Object obj) {
        if (! (obj instanceof ImageBackground)) {
            return false;
        }
        ImageBackground newImageBackground = (ImageBackground) obj;
        
        // The buffers decide only when both sides have one; otherwise layout, image content and
        // the two specified sizes must all match.
        if(imageBuff != null && newImageBackground.imageBuff != null) {
            return Arrays.equals(imageBuff, newImageBackground.imageBuff) ;
        }
        
        return getLayout() == newImageBackground.getLayout()
                && ComparatorUtils.imageEquals(getImage(), newImageBackground
                        .getImage())
                && getSpecifiedImageWidth() == newImageBackground.getSpecifiedImageWidth() 
                && getSpecifiedImageHeight() == newImageBackground.getSpecifiedImageHeight();
    }

    public byte[] getImageBuff() {
        return imageBuff;
    }

    public void setImageBuff(byte[] imageBuff) {
        this.imageBuff = imageBuff;
    }
    
    private byte[] imageBuff; // image buff
    private transient Image image = null;
    private int layout = Constants.IMAGE_DEFAULT; 
    /**
     * The default of -1 for both sizes reaches paintImage unchanged after the int cast.
     */
    private double specifiedImageWidth = -1; // specified width  
    private double specifiedImageHeight = -1; // specified height
}
