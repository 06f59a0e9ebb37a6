/*
 * Paints the column header strip above the report grid using state from the shared ReportPane:
 * column widths, horizontal scroll position, frozen columns, scale and the current selection. For
 * each visible column it draws the highlight, the separator, the label and any page-break marker.
 * Labels come from a replaceable GridCRRenderer, which defaults to DefaultGridColumnRenderer, and
 * painting stops at the first column whose label is null. Mouse input goes to a
 * GridColumnMouseHandler. The strip takes no focus and has no key bindings.
 */
package bof.complexreport.cell;

import bof.complexreport.base.Constants;
import bof.complexreport.base.core.GraphHelper;
import bof.complexreport.cell.core.GridColumnMouseHandler;
import bof.complexreport.report.Margin;
import bof.complexreport.report.PaperSize;
import bof.complexreport.report.Report;
import bof.complexreport.report.ReportSettings;
import bof.complexreport.report.core.DynamicValueList;
import bof.complexreport.report.core.ReportHelper;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

import javax.swing.UIManager;

/**
 * ClassName: GridColumn
 * 表格顶部的列头
 */
public class GridColumn extends BaseGridComponent {
    /**
     * 顶部默认的改变高度
     */
    private static final int ColumnHeightAjust = 4;

    /**
     * 分割线
     */
    private Color separatorLineColor = new Color(0xac, 0xa8, 0x99);

    /**
     * 选中后的前景颜色
     */
    private Color selectedForeground = Color.white;

    /**
     * 选中后的背景颜色
     */
    private Color selectedBackground = Color.lightGray;

    /**
     * 用来生成列头文本的监听类
     */
    private GridCRRenderer gridCRRender;

    public GridColumn() {
        // One handler instance is registered for both mouse and mouse-motion events.
        GridColumnMouseHandler gridColumnMouseHandler = new GridColumnMouseHandler(this);
        addMouseListener(gridColumnMouseHandler);
        addMouseMotionListener(gridColumnMouseHandler);
        gridCRRender = new DefaultGridColumnRenderer();

        // Removes any key bindings from the header; with setFocusable(false) below, the strip
        // takes no part in keyboard handling.
        getInputMap().clear();
        getActionMap().clear();

        setFocusable(false);
        setOpaque(true);
    }

    public GridCRRenderer getGridCRRender() {
        return gridCRRender;
    }

    /**
     * Does not repaint, so new labels appear only on the next paint.
     */
    public void setGridCRRender(GridCRRenderer gridCRRender) {
        this.gridCRRender = gridCRRender;
    }

    public Color getBackground() {
        return super.getBackground();
    }

    public void setBackground(Color background) {
        super.setBackground(background);
    }

    public Color getForeground() {
        return super.getForeground();
    }

    public void setForeground(Color foreground) {
        super.setForeground(foreground);
    }

    /**
     * 分割线颜色
     *
     * @return Color
     */
    public Color getSeparatorLineColor() {
        return separatorLineColor;
    }

    /**
     * Fires the property change and then repaints, so the new colour shows at once; the other two
     * colour setters follow the same pattern.
     */
    public void setSeparatorLineColor(Color separatorLineColor) {
        Color old = this.separatorLineColor;
        this.separatorLineColor = separatorLineColor;
        this.firePropertyChange("separatorLineColor", old, this.separatorLineColor);
        repaint();
    }

    /**
     * 当该单元格选中后的 字体颜色
     *
     * @return Color
     */
    public Color getSelectedForeground() {
        return selectedForeground;
    }

    public void setSelectedForeground(Color selectedForeground) {
        Color old = this.selectedForeground;
        this.selectedForeground = selectedForeground;
        this.firePropertyChange("selectedForeground", old, this.selectedForeground);
        repaint();
    }

    /**
     * 当该单元格选中后的 背景颜色
     *
     * @return Color
     */
    public Color getSelectedBackground() {
        return this.selectedBackground;
    }

    public void setSelectedBackground(Color selectedBackground) {
        Color old = this.selectedBackground;
        this.selectedBackground = selectedBackground;
        this.firePropertyChange("selectedBackground", old, this.selectedBackground);
        repaint();
    }

    @Override
    public void paintComponent(Graphics g) {
        Graphics2D g2d = (Graphics2D) g;
        ReportPane reportPane = getReportPane();

        Dimension size = getSize();

        Rectangle2D rect2D = new Rectangle2D.Double(0D, 0D, size.getWidth(), size.getHeight());

        /*设置背景色*/
        g2d.setPaint(getBackground());
        GraphHelper.fill(g2d, rect2D);

        FontRenderContext fontRenderContext = g2d.getFontRenderContext();
        // The font ascent sets the text baseline, and labels are drawn at ascent + 3 pixels from
        // the top.
        LineMetrics fm = getFont().getLineMetrics("", fontRenderContext);
        float fmAscent = fm.getAscent();

        // The report pane is used without a null check, so it must be set before the header is
        // painted.
        Report report = reportPane.getReport();
        /*得到当前宽度列表*/
        DynamicValueList columnWidthList = ReportHelper.getColumnWidthList(report);
        /*得到当前水平滚动条数值*/
        int horizontalValue = reportPane.getGrid().getHorizontalValue();
        /*当前水平滚动条可见范围*/
        int horizontalExtent = reportPane.getGrid().getHorizontalExtent();
        /*得到当前最大有效列数*/
        int reportLastColumn = report.getLastColumn();

        /*得到当前显示的结束列*/
        int horizontalEndValue = horizontalValue + horizontalExtent + 1;
        /* 默认布满 */
        double verticalLineWidth = size.getWidth();
        // In endless mode the background spans the whole width. Otherwise the end column is
        // clamped to the last report column less the frozen count. For example, scroll 3, extent
        // 5, last column 10 and frozen 2 give min(9, 8) = 8. The background width is also cut to
        // the frozen columns plus the scrolled columns up to the last one, scaled.
        if (!reportPane.isColumnEndless()) {
            /*在有效列边界显示时 重新设置右边界*/
            horizontalEndValue = Math.min(horizontalEndValue, reportLastColumn - reportPane.getFrozenColumn());
            verticalLineWidth = columnWidthList.getRangeValue(0, reportPane.getFrozenColumn()) * reportPane.getScale() + columnWidthList.getRangeValue(reportPane.getFrozenColumn() + horizontalValue, Math.max(0, reportLastColumn + 1)) * reportPane.getScale();
        }

        /*绘制背景色*/
        if (getBackground() != null) {
            g2d.setPaint(getBackground());
            GraphHelper.fill(g2d, new Rectangle2D.Double(0D, 0D, verticalLineWidth, size.getHeight()));
        }

        /*绘制刻度线*/
        g2d.setPaint(getSeparatorLineColor());
        GraphHelper.drawLine(g2d, 0, 0, 0, size.getHeight());

        double tmpWidth1 = 0;
        double tmpWidth2 = 0;
        double tmpIncreaseWidth = 0;

        // The scroll values count only non-frozen columns, so they are shifted to absolute
        // indexes. With frozen 2, the values 3 and 8 become 5 and 10.
        horizontalValue += reportPane.getFrozenColumn();
        horizontalEndValue += reportPane.getFrozenColumn();

        /*绘制列的边框，分割线*/
        for (int i = 0; i <= horizontalEndValue; i++) {
            // After painting frozen columns 0 to frozen-1, the loop jumps to the first scrolled
            // column, skipping the columns scrolled out of view. With no frozen columns the jump
            // happens at i = 0.
            if (i == reportPane.getFrozenColumn()) {
                i = horizontalValue;
            }

            // tmpWidth1 is the left x of column i, found by adding the previous column's scaled
            // width. tmpWidth2 is the right edge, kept at least 1 pixel past the left edge so a
            // zero-width column still gets a separator.
            tmpWidth1 += tmpIncreaseWidth;
            tmpIncreaseWidth = columnWidthList.get(i) * reportPane.getScale();
            if (tmpIncreaseWidth <= 0) {
                tmpWidth2 = tmpWidth1 + 1D;
            } else {
                tmpWidth2 = tmpWidth1 + tmpIncreaseWidth;
            }

            boolean isSelectedBounds = false;
            CellSelection cellSelection = reportPane.getCellSelection();
            // The highlight follows only the columns of the selected block, not the edit cell.
            if (cellSelection != null && i >= cellSelection.getColumn() && i < cellSelection.getColumn() + cellSelection.getColumnSpan()) {
                /*选中区域 绘制背景色*/
                g2d.setColor(getSelectedBackground());
                // Inset by 1 pixel so the separator at the column's left edge stays visible.
                GraphHelper.fill(g2d, new Rectangle2D.Double(tmpWidth1 + 1D, 0D, tmpIncreaseWidth - 1D, size.height));
                isSelectedBounds = true;
            }

            /*绘制分割线*/
            g2d.setColor(getSeparatorLineColor());
            GraphHelper.drawLine(g2d, tmpWidth2, 0D, tmpWidth2, size.height);

            // The frozen divider goes on the left edge of the first scrolled column, and only when
            // frozen columns exist and the grid enables it.
            if (i == horizontalValue && reportPane.getFrozenColumn() > 0 && reportPane.getGrid().isShowHorizontalFrozenLine()) {
                g2d.setColor(reportPane.getGrid().getHorizontalFrozenLineColor());
                GraphHelper.drawLine(g2d, tmpWidth1, 0D, tmpWidth1, size.height);
            }

            /*绘制列头内容*/
            Object columnContent = getGridCRRender().getDisplay(i);
            /*如果返回值为null 则到此结束*/
            if (columnContent == null) {
                // A null label ends painting at once, so the top border drawn after the loop is
                // skipped as well.
                return;
            }

            /*如果是String或者数字*/
            if (columnContent instanceof String || columnContent instanceof Number) {
                // Labels are centred: a 20-pixel label in a 40-pixel column starts at the left
                // edge + 10.
                String paintText = columnContent.toString();
                double stringWidth = getFont().getStringBounds(paintText, fontRenderContext).getWidth();

                /*如果单元格显示内容超出单元格框宽度，则显示时进行截取*/
                if (stringWidth > tmpIncreaseWidth) {
                    // A label wider than its column is drawn on a copy of the graphics clipped to
                    // the column, so it cannot spill into neighbouring columns. The negative
                    // centring offset trims both sides evenly, and disposing the copy leaves g2d's
                    // clip unchanged.
                    Graphics2D tmpTextG2d = (Graphics2D) g2d.create();
                    tmpTextG2d.setClip(new Rectangle2D.Double(tmpWidth1, 0D, tmpIncreaseWidth, size.height));
                    // Colour order: the selected foreground wins, then the normal foreground while
                    // enabled, then the look-and-feel "controlShadow" colour.
                    if (isSelectedBounds) {
                        tmpTextG2d.setPaint(getSelectedForeground());
                    } else if (isEnabled()) {
                        tmpTextG2d.setPaint(getForeground());
                    } else {
                        tmpTextG2d.setPaint(UIManager.getColor("controlShadow"));
                    }
                    GraphHelper.drawString(tmpTextG2d, paintText, tmpWidth1 + (tmpIncreaseWidth - stringWidth) / 2D, fmAscent + 2F + 1F);
                    tmpTextG2d.dispose();
                } else {
                    if (isSelectedBounds) {
                        g2d.setPaint(getSelectedForeground());
                    } else if (isEnabled()) {
                        g2d.setPaint(getForeground());
                    } else {
                        g2d.setPaint(UIManager.getColor("controlShadow"));
                    }
                    GraphHelper.drawString(g2d, paintText, tmpWidth1 + (tmpIncreaseWidth - stringWidth) / 2D, fmAscent + 2F + 1F);
                }
            } else if (columnContent instanceof Image) {
                //绘制图片
                GraphHelper.paintImage(g2d, (int) tmpIncreaseWidth, size.height, (Image) columnContent, null, Constants.IMAGE_DEFAULT, -1, -1);
            }

            // Unscaled running widths to the start and end of column i, used to find which printed
            // page each edge falls on.
            double totalWidth1 = columnWidthList.getRangeValue(0, i);
            double totalWidth2 = columnWidthList.getRangeValue(0, i + 1);

            ReportSettings reportSettings = report.getReportSettings();
            PaperSize paperSize = reportSettings.getPaperSize();
            // Falls back to A4 when the settings give no paper size.
            if (paperSize == null) {
                paperSize = PaperSize.PAPERSIZE_A4;
            }
            Margin margin = reportSettings.getMargin();
            // Printable page width in the same units as the column widths: paper width less the
            // left and right margins, times the resolution.
            double paperSepWith = (paperSize.getWidth() - margin.getLeft() - margin.getRight()) * reportSettings.getResolution();

            // Page index of each edge. With a page width of 500 and a column covering 480 to 530,
            // m = 0 and n = 1, so the marker sits (500 - 480) * scale pixels right of the column's
            // left edge.
            int m = (int) (totalWidth1 / paperSepWith);
            int n = (int) (totalWidth2 / paperSepWith);

            /*如果这边的数值不同，说不同页的分界点穿过该列，则画一个分页提示线*/
            if (n - m == 1 && n != 0) {
                g2d.setPaint(getSeparatorLineColor());
                double diff = (n * paperSepWith - totalWidth1) * reportPane.getScale();
                // The marker is a small downward triangle, 8 pixels wide and 5 tall, at the top
                // edge.
                GeneralPath polygon = new GeneralPath(GeneralPath.WIND_EVEN_ODD, 4);
                polygon.moveTo((float) (diff + tmpWidth1 - 4), 0);
                polygon.lineTo((float) (diff + tmpWidth1 + 4), 0);
                polygon.lineTo((float) (diff + tmpWidth1), 5);
                polygon.closePath();
                g2d.fill(polygon);
            }
        }

        /*绘制上侧边框*/
        g2d.setColor(getSeparatorLineColor());
        // The top border runs from x = 0 to the right edge of the last column painted.
        GraphHelper.drawLine(g2d, 0D, 0D, tmpWidth2, 0D);
    }

    /**
     * 当列头不可见的时候，总高度为0
     *
     * @return Dimension
     */
    @Override
    public Dimension getPreferredSize() {
        ReportPane reportPane = getReportPane();
        // A hidden header reports a zero size so the layout collapses it. Otherwise the height is
        // the font's line height + 4, and the width comes from JComponent's default.
        if (!reportPane.isColumnHeaderVisible()) {
            return new Dimension(0, 0);
        }
        return new Dimension(super.getPreferredSize().width, GraphHelper.getFontMetrics(getFont()).getHeight() + ColumnHeightAjust);
    }
}
