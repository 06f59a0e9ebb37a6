/*
 * Contract for fills that paint the area of a shape and can be compared, cloned and serialized.
 */
package bof.complexreport.base.background;

import java.awt.Graphics;
import java.awt.Shape;
import java.io.Serializable;

public interface Background extends Cloneable, Serializable {
    
    /**
     * paint.
     * 
     * @param graphics graphics
     * @param shape shape
     */
    void paint(Graphics graphics, Shape shape);
    
    boolean equals(Object obj);
    
    Object clone() throws CloneNotSupportedException;
}
