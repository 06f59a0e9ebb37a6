/*
 * Fills a shape with a TexturePaint by tiling the texture's image, scaled to the anchor
 * rectangle's size, into an off-screen ARGB buffer as large as the shape's bounds, then drawing
 * that buffer clipped to the shape. TexturePaint is not Serializable, so the field is transient
 * and writeObject stores the anchor rectangle in a ShapeSerializable followed by the image in an
 * ImageSerializable, which readObject reads back in that order to rebuild the paint. Twenty-four
 * shared preset paints are built from GIF resources on the classpath when the class is
 * initialized, all tiled in the same 58 by 42 cell.
 */
package bof.complexreport.base.background;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.core.ComparatorUtils;
import bof.complexreport.base.core.GraphHelper;
import bof.complexreport.base.core.serializable.ImageSerializable;
import bof.complexreport.base.core.serializable.ShapeSerializable;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Shape;
import java.awt.TexturePaint;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;

public class TextureBackground extends AbstractBackground {

    public TextureBackground() {
        this(null);
    }
    
    public TextureBackground(TexturePaint texturePaint) {
        setTexturePaint(texturePaint);
    }

    public void paint(Graphics graphics, Shape drawShape) {
        final Graphics2D g2d = (Graphics2D) graphics;
        if (getTexturePaint() == null) {
            return;
        }
        
        // The shape's bounds fix both the buffer size and the offset at which the buffer is drawn.
        final Rectangle2D rec2D = drawShape.getBounds2D();
        // A shape narrower or shorter than one pixel still gets a buffer at least one pixel wide
        // and tall, since BufferedImage throws for a zero size.
        final BufferedImage bi = new BufferedImage(Math.max(1, (int) rec2D.getWidth()),
                Math.max(1, (int) rec2D.getHeight()), BufferedImage.TYPE_INT_ARGB);

        final Graphics2D bufImage2d = bi.createGraphics();

        // draw content to buffered image
        final Image image = getTexturePaint().getImage();
        // Only the anchor's width and height are used, truncated to ints; its x and y are ignored,
        // so tiling always starts at the buffer's top-left corner.
        final Rectangle2D anchorRect = getTexturePaint().getAnchorRect();
        final int imgWidth = (int) anchorRect.getWidth();
        final int imgHeight = (int) anchorRect.getHeight();

        // Skips tiling for a zero or negative anchor size, where a zero step would never move the
        // loops forward; the buffer then stays transparent.
        if (imgWidth > 0 && imgHeight > 0) {
            // Steps in whole tiles until the bounds are covered; e.g. a 100 by 50 shape with a 58
            // by 42 anchor draws tiles at x 0 and 58 and y 0 and 42, four in all, and the buffer
            // cuts off everything past 100 by 50.
            for (int y = 0; y < rec2D.getHeight(); y += imgHeight) {
                for (int x = 0; x < rec2D.getWidth(); x += imgWidth) {
                    // Each tile is drawn scaled to exactly the anchor size, whatever the image's
                    // own size.
                    bufImage2d.drawImage(image, x, y, imgWidth, imgHeight, null);
                }
            }
        }
        
        // Frees the buffer's graphics before the buffer is drawn onto the caller's Graphics.
        bufImage2d.dispose();

        Shape oldClip = g2d.getClip();
        // Narrowing the clip to the shape keeps a non-rectangular shape from showing the buffer's
        // corners.
        g2d.clip(drawShape);
        g2d.translate(rec2D.getX(), rec2D.getY());
        g2d.drawImage(bi, 0, 0, null);
        // Translation and clip are undone in reverse order so the caller's Graphics is unchanged.
        g2d.translate(-rec2D.getX(), -rec2D.getY());
        g2d.setClip(oldClip);
    }
    
    public TexturePaint getTexturePaint() {
        return texturePaint;
    }

    public void setTexturePaint(TexturePaint texturePaint) {
        this.texturePaint = texturePaint;
    }

    private void readObject(ObjectInputStream s)
            throws ClassNotFoundException, IOException {
        // Reads nothing for this class, whose only instance field is transient, but stays paired
        // with defaultWriteObject so the stream layout matches.
        s.defaultReadObject();
        ShapeSerializable shapeSerializable;
        try {
            shapeSerializable = (ShapeSerializable) s.readObject();
        } catch (OptionalDataException e) {
            // Optional data that is not end-of-data is unexpected and is rethrown.
            if (!e.eof) {
                throw e;
            }
            // Nothing follows the default fields when the texture was null.
            texturePaint = null;
            return;
        }
        // The shape was written from getAnchorRect, so it is read back as a Rectangle2D.
        Rectangle2D anchorRect = (Rectangle2D) shapeSerializable.getShape();
        BufferedImage bufferedImage = null;
        Object imageSerializerObj = s.readObject();
        if (imageSerializerObj != null) {
            // TexturePaint needs a BufferedImage, so the unwrapped Image is converted through
            // GraphHelper before use.
            bufferedImage = GraphHelper
                    .createBufferedImageFromImage(((ImageSerializable) imageSerializerObj)
                            .getImage());
        }
        texturePaint = new TexturePaint(bufferedImage, anchorRect);
    }

    private void writeObject(ObjectOutputStream stream) throws IOException {
        stream.defaultWriteObject();
        // A null texture writes only the default fields, and readObject reads it back as a null
        // texture.
        if (texturePaint == null) {
            return;
        }
        // The anchor goes first and the image second; readObject expects that order.
        Rectangle2D rectangle2D = texturePaint.getAnchorRect();
        ShapeSerializable shapeSerializable = new ShapeSerializable(rectangle2D);
        stream.writeObject(shapeSerializable);
        BufferedImage image = texturePaint.getImage();

        if (image != null) {
            ImageSerializable wrapper = new ImageSerializable(image);
            stream.writeObject(wrapper);
        }
    }

    /**
     * Equality follows the anchor rectangle and the image content, not the TexturePaint objects.
     */
    public boolean equals(Object obj) {
        if (! (obj instanceof TextureBackground)) {
            return false;
        }
        TextureBackground textureBackground = (TextureBackground) obj;

        return texturePaintEquals(getTexturePaint(), textureBackground
                .getTexturePaint());
    }

    private boolean texturePaintEquals(TexturePaint texturePaint1,
            TexturePaint texturePaint2) {
        // Two null paints are equal; a single null one is not.
        if (texturePaint1 == null || texturePaint2 == null) {
            return texturePaint1 == null && texturePaint2 == null;
        }

        return ComparatorUtils.equals(texturePaint1.getAnchorRect(),
                texturePaint2.getAnchorRect())
                && ComparatorUtils.imageEquals(texturePaint1.getImage(),
                        texturePaint2.getImage());
    }

    /**
     * Reads a classpath image and turns it into the BufferedImage that TexturePaint requires;
     * called only while the preset fields below are initialized.
     */
    private static BufferedImage createBufferedImage(String res) {
        return GraphHelper.createBufferedImageFromImage(BaseUtils.readImage(res));
    }

    /**
     * Transient because TexturePaint is not Serializable; readObject and writeObject carry it
     * instead.
     */
    private transient TexturePaint texturePaint = null;
  
    /**
     * One rectangle shared by every preset, so paint tiles each of them in 58 by 42 pixel cells
     * whatever the GIF's own size.
     */
    private final static Rectangle2D embededImageRect = new Rectangle2D.Double(0, 0, 58, 42);

    /**
     * Presets are static, so every background given the same preset, and every shallow clone of
     * one, holds the same TexturePaint object.
     */
    public final static TexturePaint NewsprintTexturePaint = new TexturePaint(
    		createBufferedImage("/bof/complexreport/base/background/images/Newsprint.gif"),
            embededImageRect);

    public final static TexturePaint RecycledPaperTexturePaint = new TexturePaint(
    		createBufferedImage("/bof/complexreport/base/background/images/RecycledPaper.gif"),
            embededImageRect);

    public final static TexturePaint ParchmentTexturePaint = new TexturePaint(
    		createBufferedImage("/bof/complexreport/base/background/images/Parchment.gif"),
            embededImageRect);

    public final static TexturePaint StationeryTexturePaint = new TexturePaint(
    		createBufferedImage("/bof/complexreport/base/background/images/Stationery.gif"),
            embededImageRect);

    public final static TexturePaint GreenMarbleTexturePaint = new TexturePaint(
    		createBufferedImage("/bof/complexreport/base/background/images/GreenMarble.gif"),
            embededImageRect);

    public final static TexturePaint WhiteMarbleTexturePaint = new TexturePaint(
    		createBufferedImage("/bof/complexreport/base/background/images/WhiteMarble.gif"),
            embededImageRect);

    public final static TexturePaint BrownMarbleTexturePaint = new TexturePaint(
    		createBufferedImage("/bof/complexreport/base/background/images/BrownMarble.gif"),
            embededImageRect);

    public final static TexturePaint GraniteTexturePaint = new TexturePaint(
    		createBufferedImage("/bof/complexreport/base/background/images/Granite.gif"),
            embededImageRect);

    public final static TexturePaint BlueTissuePaperTexturePaint = new TexturePaint(
    		createBufferedImage("/bof/complexreport/base/background/images/BlueTissuePaper.gif"),
            embededImageRect);

    public final static TexturePaint PinkTissuePaperTexturePaint = new TexturePaint(
    		createBufferedImage("/bof/complexreport/base/background/images/PinkTissuePaper.gif"),
            embededImageRect);

    public final static TexturePaint PurpleMeshTexturePaint = new TexturePaint(
    		createBufferedImage("/bof/complexreport/base/background/images/PurpleMesh.gif"),
            embededImageRect);

    public final static TexturePaint BouquetTexturePaint = new TexturePaint(
    		createBufferedImage("/bof/complexreport/base/background/images/Bouquet.gif"),
            embededImageRect);

    public final static TexturePaint PapyrusTexturePaint = new TexturePaint(
    		createBufferedImage("/bof/complexreport/base/background/images/Papyrus.gif"),
            embededImageRect);

    public final static TexturePaint CanvasTexturePaint = new TexturePaint(
    		createBufferedImage("/bof/complexreport/base/background/images/Canvas.gif"),
            embededImageRect);

    public final static TexturePaint DenimTexturePaint = new TexturePaint(
    		createBufferedImage("/bof/complexreport/base/background/images/Denim.gif"),
            embededImageRect);

    public final static TexturePaint WovenMatTexturePaint = new TexturePaint(
    		createBufferedImage("/bof/complexreport/base/background/images/WovenMat.gif"),
            embededImageRect);

    public final static TexturePaint WaterDropletsTexturePaint = new TexturePaint(
    		createBufferedImage("/bof/complexreport/base/background/images/WaterDroplets.gif"),
            embededImageRect);

    public final static TexturePaint PaperBagTexturePaint = new TexturePaint(
    		createBufferedImage("/bof/complexreport/base/background/images/PaperBag.gif"),
            embededImageRect);

    public final static TexturePaint FishFossilTexturePaint = new TexturePaint(
    		createBufferedImage("/bof/complexreport/base/background/images/FishFossil.gif"),
            embededImageRect);

    public final static TexturePaint SandTexturePaint = new TexturePaint(
    		createBufferedImage("/bof/complexreport/base/background/images/Sand.gif"),
            embededImageRect);

    public final static TexturePaint CorkTexturePaint = new TexturePaint(
    		createBufferedImage("/bof/complexreport/base/background/images/Cork.gif"),
            embededImageRect);

    public final static TexturePaint WalnutTexturePaint = new TexturePaint(
    		createBufferedImage("/bof/complexreport/base/background/images/Walnut.gif"),
            embededImageRect);

    public final static TexturePaint OakTexturePaint = new TexturePaint(
    		createBufferedImage("/bof/complexreport/base/background/images/Oak.gif"),
            embededImageRect);

    /**
     * Last of the 24 presets, each pairing one GIF under background/images with the shared anchor.
     */
    public final static TexturePaint MediumWoodTexturePaint = new TexturePaint(
    		createBufferedImage("/bof/complexreport/base/background/images/MediumWood.gif"),
            embededImageRect);
    

}
