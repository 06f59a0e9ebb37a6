/*
 * Border helpers that put the same line style and colour on all four sides of a Style, in the
 * order top, left, bottom, right.
 */
package bof.complexreport.report.core.style;

import bof.complexreport.base.Style;

import java.awt.Color;

public class TableStyleUtil {

    /**
     * Shortcut for the three-argument form that uses black as the border colour.
     */
    public static void applyBorder(Style s, int borderStyle) {
        applyBorder(s, borderStyle, Color.black);
    }

    public static void applyBorder(Style s, int border, Color borderColor) {
        s.setBorderTop(border);
        s.setBorderTopColor(borderColor);

        s.setBorderLeft(border);
        s.setBorderLeftColor(borderColor);

        s.setBorderBottom(border);
        s.setBorderBottomColor(borderColor);

        s.setBorderRight(border);
        s.setBorderRightColor(borderColor);
    }
}
