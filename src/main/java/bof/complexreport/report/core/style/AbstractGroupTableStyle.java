/*
 * Holds the six cell styles of a grouped table (title, header, group header, detail, group footer
 * and footer) and serves them through the GroupTableStyle getters. Subclasses fill them by calling
 * the setters, as GroupTableStyle_Bold does in its constructor. Setter names end in CellStyle
 * while getter names end in Style, so each pair matches by region rather than by exact name.
 */
package bof.complexreport.report.core.style;

import bof.complexreport.base.Style;

public abstract class AbstractGroupTableStyle implements GroupTableStyle {

    /**
     * Null until the matching setter runs; the same holds for the other five fields, so a region
     * that is never set returns null.
     */
    private Style titleStyle;
    private Style headerStyle;
    private Style groupHeaderStyle;
    private Style detailStyle;
    private Style groupFooterStyle;
    private Style footerStyle;

    public AbstractGroupTableStyle() {

    }

    public Style getTitleStyle() {
        return titleStyle;
    }

    public void setTitleCellStyle(Style style) {
        this.titleStyle = style;
    }

    public Style getHeaderStyle() {
        return headerStyle;
    }

    public void setHeaderCellStyle(Style style) {
        this.headerStyle = style;
    }

    public Style getDetailStyle() {
        return detailStyle;
    }

    public void setDetailCellStyle(Style style) {
        this.detailStyle = style;
    }

    public Style getFooterStyle() {
        return footerStyle;
    }

    public void setFooterCellStyle(Style style) {
        this.footerStyle = style;
    }

    public Style getGroupHeaderStyle() {
        return groupHeaderStyle;
    }

    public void setGroupHeaderCellStyle(Style style) {
        this.groupHeaderStyle = style;
    }

    public Style getGroupFooterStyle() {
        return groupFooterStyle;
    }

    public void setGroupFooterCellStyle(Style style) {
        this.groupFooterStyle = style;
    }

}
