/*
 * Preset grouped-table style that gives each region its own newly built Style and makes every
 * region bold except the detail rows.
 */
package bof.complexreport.report.core.style;

import bof.complexreport.base.Style;
import bof.complexreport.base.core.StyleUtils;

/**
 * 一个粗体的DemoStyle
 * 
 */
public class GroupTableStyle_Bold extends AbstractGroupTableStyle {

    /**
     * Each region gets a separately constructed Style object, and the setters store it.
     */
    public GroupTableStyle_Bold() {
        super();

        // 标题区域粗体
        Style titleStyle = new Style();
        StyleUtils.boldReportFont(titleStyle);
        setTitleCellStyle(titleStyle);

        // 栏目标题区域粗体
        Style headerStyle = new Style();
        StyleUtils.boldReportFont(headerStyle);
        setHeaderCellStyle(headerStyle);

        // 组头区域粗体
        Style groupHeaderStyle = new Style();
        StyleUtils.boldReportFont(groupHeaderStyle);
        setGroupHeaderCellStyle(groupHeaderStyle);

        // 正常字体
        Style detailStyle = new Style();
        setDetailCellStyle(detailStyle);

        // 下面字体设置还是粗体
        Style groupFooterStyle = new Style();
        StyleUtils.boldReportFont(groupFooterStyle);
        setGroupFooterCellStyle(groupFooterStyle);

        // 下面字体设置还是粗体
        Style footerStyle = new Style();
        StyleUtils.boldReportFont(footerStyle);
        setFooterCellStyle(footerStyle);
    }

}
