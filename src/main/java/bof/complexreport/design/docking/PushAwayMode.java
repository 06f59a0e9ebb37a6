/*
 * Defines four push-away modes with codes 0 to 3, and converts each one to and from its constant
 * name. Because the constructor is private, the four constants are the only instances, so valueOf
 * and toString always give back matching names.
 */
package bof.complexreport.design.docking;

public class PushAwayMode {
    private final int pushAwayMode;

    private PushAwayMode(int pushAwayMode) {
        this.pushAwayMode = pushAwayMode;
    }

    public int getPushAwayMode() {
        return this.pushAwayMode;
    }

    /**
     * 主要是根据字符进行判断操作类型并返回PushAwayMode类型
     */
    public static PushAwayMode valueOf(String name) {
        // The name must not be null, since equals is called on it. Matching is exact and
        // case-sensitive, so "horizontal" returns null.
        if (name.equals("HORIZONTAL")) {
            return HORIZONTAL;
        } else if (name.equals("VERTICAL")) {
            return VERTICAL;
        } else if (name.equals("ANTICLOCKWISE")) {
            return ANTICLOCKWISE;
        } else if (name.equals("MOST_RECENT")) {
            return MOST_RECENT;
        }

        return null;
    }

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
        PushAwayMode other = (PushAwayMode) otherObject;
        return (this.pushAwayMode == other.getPushAwayMode());
    }

    /**
     * Codes 0 to 2 are checked in turn, and any other code prints MOST_RECENT; for example,
     * VERTICAL has code 1 and prints "VERTICAL".
     */
    public String toString() {
        if (this.getPushAwayMode() == 0) {
            return "HORIZONTAL";
        }
        if (this.getPushAwayMode() == 1) {
            return "VERTICAL";
        }
        if (this.getPushAwayMode() == 2) {
            return "ANTICLOCKWISE";
        } else {
            return "MOST_RECENT";
        }
    }

    public static final PushAwayMode HORIZONTAL = new PushAwayMode(0);
    public static final PushAwayMode VERTICAL = new PushAwayMode(1);
    public static final PushAwayMode ANTICLOCKWISE = new PushAwayMode(2);
    public static final PushAwayMode MOST_RECENT = new PushAwayMode(3);
}
