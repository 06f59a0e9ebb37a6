/*
 * Read-only view of the cell styles of a grouped table, with one getter per region from the title
 * down to the footer.
 */
package bof.complexreport.report.core.style;

import bof.complexreport.base.Style;

public interface GroupTableStyle {

    public Style getTitleStyle();

    public Style getHeaderStyle();

    public Style getGroupHeaderStyle();

    public Style getDetailStyle();

    public Style getGroupFooterStyle();

    public Style getFooterStyle();

}
