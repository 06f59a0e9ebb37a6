/*
 * Holds four anchor constants, TOP, LEFT, RIGHT and BOTTOM, with codes 0 to 3 and names that map
 * both ways. Each constant also carries a mutable index, which starts at -1.
 */
package bof.complexreport.design.docking;

/**
 * 用于设置 panel 在工作区的位置，主要是四个位置：
 * TOP，LEFT，RIGHT，BOTTOM
 *
 */
public class ViewWindowAnchor {
    private ViewWindowAnchor(int anchor) {
        this.anchor = anchor;
    }

    public int getAnchor() {
        return anchor;
    }

    /**
     * Exact, case-sensitive match; any other string returns null, and a null name throws.
     */
    public static ViewWindowAnchor valueOf(String name) {
        if (name.equals("LEFT")) {
            return LEFT;
        } else if (name.equals("RIGHT")) {
            return RIGHT;
        } else if (name.equals("TOP")) {
            return TOP;
        } else if (name.equals("BOTTOM")) {
            return BOTTOM;
        }
        return null;
    }


    /**
     * Only the anchor code is compared, so the index plays no part in equality.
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
        ViewWindowAnchor other = (ViewWindowAnchor) otherObject;
        return (this.anchor == other.getAnchor());
    }

    public int getIndex() {
        return index;
    }

    /**
     * The constants are shared instances, so setting the index on TOP changes it for everyone who
     * holds TOP.
     */
    public void setIndex(int index) {
        this.index = index;
    }


    /**
     * Codes 1 and 2 give LEFT and RIGHT; every other code, including 3, prints BOTTOM.
     */
    public String toString() {
        if (this.getAnchor() == 0) {
            return "TOP";
        }
        if (this.getAnchor() == 1) {
            return "LEFT";
        }
        if (this.getAnchor() == 2) {
            return "RIGHT";
        }
        return "BOTTOM";
    }

    public static final ViewWindowAnchor TOP = new ViewWindowAnchor(0);
    public static final ViewWindowAnchor LEFT = new ViewWindowAnchor(1);
    public static final ViewWindowAnchor RIGHT = new ViewWindowAnchor(2);
    public static final ViewWindowAnchor BOTTOM = new ViewWindowAnchor(3);

    private int index = -1;
    private int anchor;
}
