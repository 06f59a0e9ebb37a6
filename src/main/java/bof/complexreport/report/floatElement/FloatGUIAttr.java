/*
 * Display and editing flags for a floating element, plus an optional tooltip and note. By default
 * the element is editable, shown in both design and print, and printed without its background.
 * Cloning copies the flags and gives the copy its own clone of the note.
 */
package bof.complexreport.report.floatElement;

import bof.complexreport.report.write.Note;

import java.io.Serializable;

public class FloatGUIAttr implements Cloneable, Serializable {

    private boolean isEditable = true;

    private String tooltipText = null;

    private boolean hideOnDesign = false;

    private boolean hideOnPrint = false;

    // 输出时是否输出背景
    private boolean isPrintBackground = false;

    // 批注
    private Note note = null;

    public boolean isEditable() {
        return isEditable;
    }

    public void setEditable(boolean _boolean) {
        isEditable = _boolean;
    }

    public String getTooltipText() {
        return tooltipText;
    }

    public void setTooltipText(String string) {
        tooltipText = string;
    }

    public boolean isHideOnDesign() {
        return hideOnDesign;
    }

    public void setHideOnDesign(boolean b) {
        hideOnDesign = b;
    }

    public boolean isHideOnPrint() {
        return hideOnPrint;
    }

    public void setHideOnPrint(boolean b) {
        hideOnPrint = b;
    }

    public boolean isPrintBackground() {
        return isPrintBackground;
    }

    public void setPrintBackground(boolean b) {
        isPrintBackground = b;
    }

    public Note getNote() {
        return note;
    }

    public void setNote(Note _note) {
        note = _note;
    }

    /**
     * super.clone copies fields shallowly, so the note is cloned by hand to keep the original and
     * the copy from sharing one Note. The tooltip String is shared as it is, because Strings are
     * immutable.
     */
    public Object clone() throws CloneNotSupportedException {
        FloatGUIAttr newCellGUIAttr = (FloatGUIAttr) super.clone();
        if (this.getNote() != null) {
            newCellGUIAttr.setNote((Note) this.getNote().clone());
        }
        return newCellGUIAttr;
    }

}
