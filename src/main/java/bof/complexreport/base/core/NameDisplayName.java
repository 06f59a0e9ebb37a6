/*
 * Pairs a stored name with an optional label; toString, which Swing's default list and combo
 * renderers show, gives the label when it is non-empty and the name otherwise.
 */
package bof.complexreport.base.core;

import java.io.Serializable;

/**
 * A name with the text shown for it; an empty display name shows the name itself.
 */
public class NameDisplayName implements Serializable {
    private String name;
    private String displayName;

    public NameDisplayName() {
        this("", "");
    }

    public NameDisplayName(String name) {
        // A null display name shows the name, as an empty one does.
        this(name, null);
    }

    public NameDisplayName(String name, String displayName) {
        this.name = name;
        this.displayName = displayName;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String toString() {
        return displayName == null || displayName.length() == 0 ? name : displayName;
    }
}
