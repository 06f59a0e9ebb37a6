package bof.complexreport.chart.style.marker;

/**
 * Base of the markers: they hold no state, so a shallow clone is a full copy.
 */
public abstract class AbstractMarker implements Marker {

    /**
     * Public; Object.clone still needs Marker or a subclass to be Cloneable.
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

}
