/*
 * Defines four fixed corner constants with codes 0 to 3. The private constructor makes these the
 * only instances.
 */
package bof.complexreport.design.docking;

public class Corner {
    private final int corner;

    private Corner(int corner) {
        this.corner = corner;
    }

    public int getCorner() {
        return corner;
    }

    /**
     * Two corners are equal when their codes match.
     */
    public boolean equals(Object otherObject) {
        if (this == otherObject) {
            return true;
        }
        if (otherObject == null) {
            return false;
        }
        if (getClass() != otherObject.getClass()) {
            return false;
        }
        Corner other = (Corner) otherObject;
        return (this.corner == other.getCorner());
    }

    public static final Corner NORD_WEST = new Corner(0);
    public static final Corner SOUTH_WEST = new Corner(1);
    public static final Corner NORD_EAST = new Corner(2);
    public static final Corner SOUTH_EAST = new Corner(3);
}
