/*
 * Fills the top-left corner where the column and row headers meet and borders it on the left and
 * top with the separator colours of those headers. Mouse input goes to a GridCornerMouseHandler,
 * and key bindings are cleared. Its preferred size is the row header's width by the column
 * header's height, or zero when either header is hidden.
 */
package bof.complexreport.cell;

import bof.complexreport.base.core.GraphHelper;
import bof.complexreport.cell.core.GridCornerMouseHandler;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * ClassName: GridCorner
 * 表格左上角的部分
 */
public class GridCorner extends BaseGridComponent {

    public GridCorner() {
        super();
        setOpaque(true);

        GridCornerMouseHandler gridCornerMouseHandler = new GridCornerMouseHandler(this);
        addMouseListener(gridCornerMouseHandler);
        addMouseMotionListener(gridCornerMouseHandler);

        getInputMap().clear();
        getActionMap().clear();
    }

    @Override
    public void paintComponent(Graphics g) {
        Graphics2D g2d = (Graphics2D) g;
        ReportPane reportPane = getReportPane();

        Dimension size = getSize();

        Rectangle2D rect2D = new Rectangle2D.Double(0D, 0D, size.getWidth(), size.getHeight());

        // Uses the report pane's background when the corner has none of its own.
        if (getBackground() != null) {
            g2d.setPaint(getBackground());
            GraphHelper.fill(g2d, rect2D);
        } else {
            g2d.setPaint(reportPane.getBackground());
            GraphHelper.fill(g2d, rect2D);
        }

        // The left edge takes the column header's separator colour and the top edge the row
        // header's, so the corner's borders match the two headers.
        g2d.setColor(reportPane.getGridColumn().getSeparatorLineColor());
        GraphHelper.drawLine(g2d, 0D, 0D, 0D, size.getHeight());
        g2d.setColor(reportPane.getGridRow().getSeparatorLineColor());
        GraphHelper.drawLine(g2d, 0D, 0D, size.getWidth(), 0D);
    }

    @Override
    public Dimension getPreferredSize() {
        ReportPane reportPane = getReportPane();
        // Collapses to zero when either header is hidden, so the corner never sits beside a single
        // header.
        if (!reportPane.isColumnHeaderVisible() || !reportPane.isRowHeaderVisible()) {
            return new Dimension(0, 0);
        }
        return new Dimension(reportPane.getGridRow().getPreferredSize().width, reportPane.getGridColumn().getPreferredSize().height);
    }

    public Color getBackground() {
        return super.getBackground();
    }

    public void setBackground(Color background) {
        super.setBackground(background);
    }
}
