/*
 * Draws and sizes the row-number header strip beside a report grid, reading row heights, scroll
 * position, frozen rows, scale and cell selection from the owning ReportPane on every paint.
 * paintComponent walks the frozen rows first, then jumps to the first scrolled row. It stacks each
 * row's scaled height to place the separator lines, the selection highlight, the frozen line and
 * the text or image the row renderer returns. getPreferredSize widens the strip to fit the largest
 * visible row number, and the colour setters fire property changes and repaint.
 */
package bof.complexreport.cell;

import bof.complexreport.base.Constants;
import bof.complexreport.base.core.GraphHelper;
import bof.complexreport.cell.core.GridRowMouseHandler;
import bof.complexreport.report.Report;
import bof.complexreport.report.core.DynamicValueList;
import bof.complexreport.report.core.ReportHelper;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

import javax.swing.UIManager;

/**
 * 报表Grid的行号标题
 */
public class GridRow extends BaseGridComponent {

    // 缺省分割线的颜色
    private Color separatorLineColor = new Color(172, 168, 153);
    // 缺省的选中前景色
    private Color selectedForeground = Color.white;
    // 缺省的选中背景色
    private Color selectedBackground = Color.lightGray;

    /**
     * Supplies what each row header shows through getDisplay(row index). A String, Number or Image
     * is drawn, and null stops painting at that row.
     */
    private GridCRRenderer gridCRRender;

    /**
     * 标题的比例增加
     */
    private static final int RowWeightAjust = 4;

    /**
     * Grid行号标题 Constructor
     */
    public GridRow() {
        // One handler object serves as both mouse listener and motion listener, so press, drag and
        // move events share its state.
        GridRowMouseHandler gridRowMouseHandler = new GridRowMouseHandler(this);
        addMouseListener(gridRowMouseHandler);
        addMouseMotionListener(gridRowMouseHandler);
        gridCRRender = new DefaultGirdRowRenderer();

        // 清除事件
        getInputMap().clear();
        // With both maps cleared and focus disabled below, the header has no key bindings of its
        // own.
        getActionMap().clear();

        // 设置焦点
        setFocusable(false);
        // 设置是否不透明
        setOpaque(true);
    }

    /**
     * 获取背景色
     */
    @Override
    public Color getBackground() {
        return super.getBackground();
    }

    /**
     * 设置背景色
     */
    @Override
    public void setBackground(Color background) {
        super.setBackground(background);
    }

    /**
     * 获取前景色
     */
    @Override
    public Color getForeground() {
        return super.getForeground();
    }

    /**
     * 设置前景色
     */
    @Override
    public void setForeground(Color foreground) {
        super.setForeground(foreground);
    }

    /**
     * 获取分割线的颜色
     * 
     * @return 分割线的颜色
     */
    public Color getSeparatorLineColor() {
        return separatorLineColor;
    }

    /**
     * 申明分割线的颜色
     * 
     * @param separatorLineColor
     *            分割线的颜色
     */
    public void setSeparatorLineColor(Color separatorLineColor) {
        Color old = this.separatorLineColor;
        this.separatorLineColor = separatorLineColor;
        // PropertyChangeSupport sends no event when old and new values are equal and non-null, but
        // repaint runs either way.
        firePropertyChange("separatorLineColor", old, this.separatorLineColor);
        repaint();
    }

    /**
     * 得到选择的前景色
     * 
     * @return 选择的前景色
     */
    public Color getSelectedForeground() {
        return selectedForeground;
    }

    /**
     * 申明选择的前景色
     * 
     * @param selectedForeground
     *            选择的前景色
     */
    public void setSelectedForeground(Color selectedForeground) {
        Color old = this.selectedForeground;
        this.selectedForeground = selectedForeground;
        firePropertyChange("selectedForeground", old, this.selectedForeground);
        repaint();
    }

    /**
     * 得到选择的背景色
     * 
     * @return 选择的背景色
     */
    public Color getSelectedBackground() {
        return selectedBackground;
    }

    /**
     * 申明选择的背景色
     * 
     * @param selectedBackground
     *            选择的背景色
     */
    public void setSelectedBackground(Color selectedBackground) {
        Color old = this.selectedBackground;
        this.selectedBackground = selectedBackground;
        firePropertyChange("selectedBackground", old,
                this.selectedBackground);
        repaint();
    }

    @Override
    public void paintComponent(Graphics g) {
        Graphics2D g2d = (Graphics2D) g;

        ReportPane reportPane = getReportPane();
        Dimension size = getSize();

        // 首先填充背景
        Rectangle2D rect2D = new Rectangle2D.Double(0, 0, size.getWidth(),
                size.getHeight());
        g2d.setPaint(getBackground());
        GraphHelper.fill(g2d, rect2D);

        // 获得字体绘制上下文
        FontRenderContext fontRenderContext = g2d.getFontRenderContext();
        FontMetrics fm = GraphHelper.getFontMetrics(getFont());
        // The ascent moves each label's baseline below the row top, so the glyphs sit inside the
        // row.
        float fmAscent = fm.getAscent();

        Report report = reportPane.getReport();

        DynamicValueList rowHeightList = ReportHelper
                .getRowHeightList(report);

        int verticalValue = reportPane.getGrid().getVerticalValue();
        int verticalExtent = reportPane.getGrid().getVerticalExtent();
        int reportLastRow = report.getLastRow();
        // One row past the visible extent is included so that a partly visible last row still gets
        // painted.
        int verticalEndValue = verticalValue + verticalExtent + 1;

        double horizontalLineHeight = size.getHeight();
        // For a bounded report, horizontalLineHeight becomes the scaled height of the frozen rows
        // plus the rows from the first scrolled row onward, instead of the full strip height.
        if (!reportPane.isRowEndless()) {
            verticalEndValue = Math.min(verticalEndValue, reportLastRow
                    - reportPane.getFrozenRow());
            horizontalLineHeight = rowHeightList
                    .getRangeValue(0, reportPane.getFrozenRow())
                    * reportPane.getScale()
                    + rowHeightList.getRangeValue(reportPane.getFrozenRow()
                            + verticalValue, Math.max(0, reportLastRow + 1))
                    * reportPane.getScale();
        }

        // 填充行区域的背景
        if (getBackground() != null) {
            g2d.setPaint(getBackground());
            GraphHelper.fill(g2d, new Rectangle2D.Double(0, 0, size
                    .getWidth(), horizontalLineHeight));
        }

        g2d.setPaint(getSeparatorLineColor());
        GraphHelper.drawLine(g2d, 0, 0, size.getWidth(), 0);

        double tmpHeight1 = 0;
        double tmpHeight2 = 0;
        double tmpIncreaseHeight = 0;
        // Scroll positions count rows after the frozen block, and adding frozenRow turns them into
        // absolute row indexes. Example: frozenRow 2 and scroll value 5 give first scrolled row 7.
        verticalValue += reportPane.getFrozenRow();
        verticalEndValue += reportPane.getFrozenRow();

        for (int i = 0; i <= verticalEndValue; i++) {
            // 转到可视行
            if (i == reportPane.getFrozenRow()) {
                // In the example above, rows 0 and 1 are painted, then i jumps from 2 to 7 so
                // scrolled-out rows are skipped. With no frozen rows, this jump happens on the
                // first pass.
                i = verticalValue;
            }

            // tmpHeight1 is the running top of row i: the previous row's top plus its scaled
            // height.
            tmpHeight1 += tmpIncreaseHeight;
            tmpIncreaseHeight = rowHeightList.get(i) * reportPane.getScale();
            // 行高为0时,分割线仍下移1像素
            if (tmpIncreaseHeight == 0) {
                // A zero-height row keeps its separator 1 pixel below its top, so a hidden row
                // still shows as a line.
                tmpHeight2 = tmpHeight1 + 1;
            } else {
                tmpHeight2 = tmpHeight1 + tmpIncreaseHeight;
            }

            // 首先画背景色
            boolean isSelectedBounds = false;
            CellSelection cellSelection = reportPane.getCellSelection();
            // Row i is highlighted when it lies in the half-open range from the selection row to
            // that row plus the row span.
            if ((cellSelection != null) && (i >= cellSelection.getRow())
                    && (i < cellSelection.getRow() + cellSelection.getRowSpan())) {
                g2d.setPaint(getSelectedBackground());
                // The highlight starts 1 pixel below the row top and is 1 pixel shorter, leaving
                // the separator above it uncovered.
                GraphHelper
                        .fill(
                                g2d,
                                new Rectangle2D.Double(
                                        0,
                                        tmpHeight1 + 1,
                                        size.width,
                                        tmpIncreaseHeight - 1));
                isSelectedBounds = true;
            }

            g2d.setColor(getSeparatorLineColor());
            GraphHelper.drawLine(g2d, 0, tmpHeight2, size.getWidth(),
                    tmpHeight2);

            // 画冻结线
            if (i == verticalValue && reportPane.getFrozenRow() > 0
                    && reportPane.getGrid().isShowHorizontalFrozenLine()) {
                // Drawn at the top of the first scrolled row, just under the frozen block, only
                // when rows are frozen and the grid enables the line.
                g2d.setColor(reportPane.getGrid().getHorizontalFrozenLineColor());
                GraphHelper.drawLine(g2d, 0, tmpHeight1, size.getWidth(),
                        tmpHeight1);
            }

            Object rowContent = getGridCRRender().getDisplay(i);

            if (rowContent == null) {
                // A null display ends the whole paint here, so later rows and the closing left
                // border line are not drawn.
                return;
            } else if (rowContent instanceof String || rowContent instanceof Number) {
                String paintText = rowContent.toString();
                double stringWidth = getFont().getStringBounds(paintText,
                        fontRenderContext).getWidth();

                if (isSelectedBounds) {
                    g2d.setColor(getSelectedForeground());
                } else {
                    if (isEnabled()) {
                        g2d.setColor(getForeground());
                    } else {
                        g2d.setPaint(UIManager.getColor("controlShadow"));
                    }
                }

                // Text is centred horizontally at x = (width - text width) / 2; for example, width
                // 40 and text width 14 give x = 13. The baseline sits 2 pixels plus the ascent
                // below the row top.
                GraphHelper.drawString(g2d, paintText,
                        (size.width - stringWidth) / 2, tmpHeight1 + 2
                                + fmAscent);
            } else if (rowContent instanceof Image) {
                // The image is given the header width and the row height truncated to int.
                GraphHelper.paintImage(g2d, size.width, (int) tmpIncreaseHeight,
                        (Image) rowContent, null, Constants.IMAGE_DEFAULT, -1, -1);
            }
        }

        g2d.setColor(getSeparatorLineColor());
        // The left border runs from the top down to the last painted row's separator.
        GraphHelper.drawLine(g2d, 0, 0, 0, tmpHeight2);
    }

    //
    // 缺省的大小
    //

    @Override
    public Dimension getPreferredSize() {
        ReportPane reportPane = getReportPane();

        // A hidden header reports zero size, so it takes no layout space.
        if (!reportPane.isRowHeaderVisible()) {
            return new Dimension(0, 0);
        } else {
            int maxCharNumber = caculateMaxCharNumber(reportPane);

            // Width is the character count times the width of 'M', a wide glyph, so any digit
            // string of that length fits. Height comes from the superclass.
            return new Dimension(maxCharNumber
                    * GraphHelper.getFontMetrics(getFont()).charWidth('M'),
                    super.getPreferredSize().height);
        }
    }

    /**
     * Returns the digit count of the vertical value plus extent, plus one spare character, but
     * never less than 5. Example: 9990 + 30 gives "10020", so 6; 0 + 40 gives 3, which is raised
     * to 5.
     */
    private int caculateMaxCharNumber(ReportPane reportPane) {
        int maxCharNumber = 5;
        maxCharNumber = Math.max(maxCharNumber, ("" + (reportPane.getGrid()
                .getVerticalValue() + reportPane.getGrid()
                .getVerticalExtent())).length() + 1);

        return maxCharNumber;
    }

    public GridCRRenderer getGridCRRender() {
        return gridCRRender;
    }

    public void setGridCRRender(GridCRRenderer gridCRRender) {
        this.gridCRRender = gridCRRender;
    }

}
