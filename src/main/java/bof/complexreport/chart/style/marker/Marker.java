/*
 * A marker paints itself at a point with a given size, and can be cloned and serialized along with
 * the chart style that holds it.
 */
package bof.complexreport.chart.style.marker;

import java.awt.Graphics2D;
import java.io.Serializable;

public interface Marker extends Cloneable, Serializable {

    void paint(Graphics2D g2d, double x, double y, double size);

    Object clone() throws CloneNotSupportedException;
    
}
