/*
 * Fills a shape with a gradient and serializes it by hand, because the java.awt GradientPaint it
 * holds is not Serializable and is kept in a transient field. writeObject stores the two points,
 * wrapped in Point2DSerializable, then the two colors and the cyclic flag, and readObject reads
 * them back in that exact order to rebuild the GradientPaint. A null paint writes nothing, which
 * readObject detects as the end of the custom data.
 */
package bof.complexreport.base.background;

import bof.complexreport.base.core.ComparatorUtils;
import bof.complexreport.base.core.GraphHelper;
import bof.complexreport.base.core.serializable.Point2DSerializable;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;

public class GradientBackground extends AbstractBackground {

    public GradientBackground() {
        this(null);
    }
    
    public GradientBackground(GradientPaint gradientPaint) {
        setGradientPaint(gradientPaint);
    }
    
    public GradientPaint getGradientPaint() {
        return gradientPaint;
    }

    public void setGradientPaint(GradientPaint gradientPaint) {
        this.gradientPaint = gradientPaint;
    }

    public void paint(Graphics graphics, Shape shape) {
        final Paint paint = getGradientPaint();
        if (paint == null) {
            return;
        }

        Graphics2D g2d = (Graphics2D) graphics;
        // Saves the current paint so it can be restored after the fill.
        Paint oldPaint = g2d.getPaint();
        g2d.setPaint(paint);
        
        GraphHelper.fill(g2d, shape);
        
        g2d.setPaint(oldPaint);
    }

    public boolean equals(Object obj) {
        if (! (obj instanceof GradientBackground)) {
            return false;
        }
        GradientBackground newGradientBackground = (GradientBackground) obj;
        return gradientPaintEquals(getGradientPaint(),
                newGradientBackground.getGradientPaint());
    }
    
    /**
     * Compares the five properties that define a gradient rather than the GradientPaint objects
     * themselves; two nulls are equal, a single null is not.
     */
    private boolean gradientPaintEquals(GradientPaint gradientPaint1, GradientPaint gradientPaint2) {
        if(gradientPaint1 == null || gradientPaint2 == null) { 
            return gradientPaint1 == null && gradientPaint2 == null;
        } 
        return ComparatorUtils.equals(gradientPaint1.getColor1(),
                gradientPaint2.getColor1())
                && ComparatorUtils.equals(gradientPaint1.getColor2(),
                        gradientPaint2.getColor2())
                && ComparatorUtils.equals(gradientPaint1.getPoint1(),
                        gradientPaint2.getPoint1())
                && ComparatorUtils.equals(gradientPaint1.getPoint2(),
                        gradientPaint2.getPoint2())
                && gradientPaint1.isCyclic() == gradientPaint2.isCyclic();
    }
    
    /**
     * No defaultReadObject call is needed because the only instance field is transient;
     * writeObject likewise skips defaultWriteObject, keeping both sides in step.
     */
    private void readObject(ObjectInputStream s)
    throws ClassNotFoundException, IOException {
        final Point2DSerializable point2DSerial1;
        try {
            point2DSerial1 = (Point2DSerializable) s.readObject();
        } catch (OptionalDataException e) {
            // End-of-data means the writer stored nothing, that is a null paint; any other
            // optional data is unexpected and is rethrown.
            if (!e.eof) {
                throw e;
            }
            gradientPaint = null;
            return;
        }
        final Point2DSerializable point2DSerial2 = (Point2DSerializable) s.readObject();
        // Java evaluates arguments left to right, so the first color read becomes color1 and the
        // second color2, matching the write order.
        gradientPaint = new GradientPaint(point2DSerial1
                .getPoint2D(), (Color) s.readObject(), point2DSerial2.getPoint2D(), (Color) s.readObject(), s.readBoolean());
     }
            
    private void writeObject(ObjectOutputStream stream) throws IOException {
        // Writes nothing for a null paint; readObject treats the missing data as a null
        // gradient.
        if (gradientPaint == null) {
            return;
        }
         
        stream.writeObject(new Point2DSerializable(gradientPaint.getPoint1()));
        stream.writeObject(new Point2DSerializable(gradientPaint.getPoint2()));
        stream.writeObject(gradientPaint.getColor1());
        stream.writeObject(gradientPaint.getColor2());
        stream.writeBoolean(gradientPaint.isCyclic());
    }   
   
    // private =======================================================================================
    private transient GradientPaint gradientPaint = null;
}
