/*
 * Holds the four docking types as fixed constants with codes 0 to 3. valueOf and toString convert
 * between each constant and its name. Since the constructor is private, only these four instances
 * exist, and equals compares their codes.
 */
package bof.complexreport.design.docking;

/**
 * Docking（停靠）种类有：
 * DOCKED,SLIDING,FLOATING,FLOATING_FREE
 * type值分别为：
 * 0,1,2,3
 */
public class ViewWindowType {
    private ViewWindowType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * 根据Docking停靠种类的名称进行判断返回ViewWindowType类型
     *
     * @param name:Docking停靠种类的名称
     * @return:Docking停靠种类的类型ViewWindowType
     */
    public static ViewWindowType valueOf(String name) {
        // The name must not be null. Matching is case-sensitive and exact, so "docked" or an
        // unknown name returns null.
        if (name.equals("DOCKED")) {
            return DOCKED;
        } else if (name.equals("SLIDING")) {
            return SLIDING;
        } else if (name.equals("FLOATING")) {
            return FLOATING;
        } else if (name.equals("FLOATING_FREE")) {
            return FLOATING_FREE;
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
        ViewWindowType other = (ViewWindowType) otherObject;
        return (this.type == other.getType());
    }

    /**
     * Codes 0 to 2 are checked in order, and anything else prints FLOATING_FREE; for example,
     * FLOATING has code 2 and prints "FLOATING".
     */
    public String toString() {
        if (this.getType() == 0) {
            return "DOCKED";
        }
        if (this.getType() == 1) {
            return "SLIDING";
        }
        if (this.getType() == 2) {
            return "FLOATING";
        } else {
            return "FLOATING_FREE";
        }
    }

    public static final ViewWindowType DOCKED = new ViewWindowType(0);
    public static final ViewWindowType SLIDING = new ViewWindowType(1);
    public static final ViewWindowType FLOATING = new ViewWindowType(2);
    public static final ViewWindowType FLOATING_FREE = new ViewWindowType(3);

    private final int type;
}
