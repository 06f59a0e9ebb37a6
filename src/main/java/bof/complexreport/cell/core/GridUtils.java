/*
 * Converts between report cell indices and on-screen pixels for a grid editor, and performs grid
 * editing chores on a ReportPane and its Report. The bounds methods sum column widths and row
 * heights through DynamicValueList range queries, offset them by the grid's scroll values and any
 * frozen rows or columns, and apply the zoom scale last. Mouse mapping walks the same lists the
 * other way. Selection, copy and paste, page-break line and insert-menu helpers read or replace
 * the pane's CellSelection. The nested IntelliElements class performs drag fill: it infers the
 * drag direction, then either tiles the source block through the copy and paste helpers or extends
 * numeric, formula or data-set column series.
 */
package bof.complexreport.cell.core;

import bof.complexreport.base.ColumnRow;
import bof.complexreport.base.Constants;
import bof.complexreport.base.Inter;
import bof.complexreport.base.Style;
import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.cell.CellSelection;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.cell.clipboard.ElementsCopy;
import bof.complexreport.data.TableData;
import bof.complexreport.design.actions.insert.ColumnsAction;
import bof.complexreport.design.actions.insert.RowsAction;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.core.config.DesignerConfigManager;
import bof.complexreport.design.core.config.MenuDef;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.FloatElement;
import bof.complexreport.report.Report;
import bof.complexreport.report.cellElement.CellExpandAttr;
import bof.complexreport.report.cellElement.CellGUIAttr;
import bof.complexreport.report.cellElement.Formula;
import bof.complexreport.report.core.DynamicValueList;
import bof.complexreport.report.core.ReportCoreConstants;
import bof.complexreport.report.core.ReportHelper;
import bof.complexreport.report.painter.core.Column;
import bof.complexreport.report.painter.core.DSColumn;

import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 工具函数.
 */
public class GridUtils {
    /**
     * Shared logger; the fill code records failed clones of cells, data-set columns and styles
     * here and carries on rather than aborting.
     */
    private static final Logger log = Logger.getLogger(GridUtils.class);

    /**
     * Sentinel that marks a rectangle as having no visible bounds. caculateElementBounds5 stores
     * it in a slot's x, and caculateElementBounds2 stores it in width and height. Readers compare
     * against it with exact equality, and the scaling step skips slots that hold it.
     */
    public static double InValidDouble = -1.0001;

    /*
     * 拖拽命令执行后,预选框的形状
     */
    public static int DRAG_NONE = 0;
    public static int DRAG_CELLSELECTION = 1;
    public static int Drag_CellSelection_BottomRight_Corner = 2;
    /**
     * A second group of drag codes. Its values 1 and 2 coincide with DRAG_CELLSELECTION and
     * Drag_CellSelection_BottomRight_Corner, so a stored code only has meaning against the group
     * its reader compares it with.
     */
    public static int DRAG_WIDTH = 1;
    public static int DRAG_SELECT_COLUMNS = 2;
    public static int DRAG_HEIGHT = 3;
    public static int DRAG_SELECT_ROWS = 4;

    /**
     * 从Report的数据计算最顶部, 最底部的元素单元格
     */
    public static void caculateElementBounds5(Rectangle2D.Double[] tmpRectangle2Ds, DynamicValueList columnWidthList,
        DynamicValueList rowHeightList, double gridWidth, double gridHeight, int horizentalScrollValue,
        int verticalScrollValue, int horizentalEndScrollValue, int verticalEndScrollValue, int column, int row,
        int columnSpan, int rowSpan, int frozenColumn, int frozenRow, double scale) {

        // 有冻结情况
        if (frozenRow > 0 || frozenColumn > 0) {
            // With frozen rows or columns an element can appear in up to four panes, so the result
            // is written as pairs of slots. An even slot holds the element's bounds as placed in
            // one pane, and the next odd slot holds that pane's area. Every x is first set to
            // InValidDouble so that slots the chosen branch does not fill read as unused. The
            // array needs non-null entries and, for an element crossing both freeze lines, at
            // least eight of them.
            for (int i = 0; i < tmpRectangle2Ds.length; i++) {
                tmpRectangle2Ds[i].x = InValidDouble;
            }

            // Element starts inside the frozen columns; the nested tests split on whether it also
            // ends inside them and on where it sits relative to the frozen rows.
            if (column < frozenColumn) {
                if (column + columnSpan <= frozenColumn) {
                    if (row < frozenRow) {
                        // Entirely inside the frozen top-left block: one pair, measured from the
                        // grid origin with no scroll offset, because frozen cells do not scroll.
                        if (row + rowSpan <= frozenRow) {
                            // 整体在左上角
                            tmpRectangle2Ds[0].x = columnWidthList.getRangeValue(0, column);
                            // Example: with columns 60 wide, column 1 with span 2 gives x 60 and
                            // width 120; with rows 20 high, row 2 with span 1 gives y 40 and
                            // height 20.
                            tmpRectangle2Ds[0].width = columnWidthList.getRangeValue(column, column
                                + columnSpan);
                            tmpRectangle2Ds[0].y = rowHeightList.getRangeValue(0, row);
                            tmpRectangle2Ds[0].height = rowHeightList.getRangeValue(row, row
                                + rowSpan);
                        } else {
                            // 左上 左下
                            tmpRectangle2Ds[0].x = columnWidthList.getRangeValue(0, column);
                            tmpRectangle2Ds[0].width = columnWidthList.getRangeValue(column, column
                                + columnSpan);
                            tmpRectangle2Ds[0].y = rowHeightList.getRangeValue(0, row);
                            tmpRectangle2Ds[0].height = rowHeightList.getRangeValue(row, row
                                + rowSpan);

                            tmpRectangle2Ds[1].x = 0;
                            // Slot 1 is the frozen top-left pane: it starts at the origin, is as
                            // wide as all frozen columns and as tall as all frozen rows.
                            tmpRectangle2Ds[1].width = columnWidthList.getRangeValue(0, frozenColumn);
                            tmpRectangle2Ds[1].y = 0;
                            tmpRectangle2Ds[1].height = rowHeightList.getRangeValue(0, frozenRow);

                            tmpRectangle2Ds[2].x = columnWidthList.getRangeValue(0, column);
                            tmpRectangle2Ds[2].width = columnWidthList.getRangeValue(column, column
                                + columnSpan);
                            // Slot 2 is the same element in the pane below the frozen rows, so its
                            // y moves up by the rows scrolled out of view. Example: with frozenRow
                            // 2, verticalScrollValue 3 and rows 20 high, rows 2 to 4 are hidden
                            // and 60 is subtracted. An element at row 6 then lands at y 120 - 60 =
                            // 60, just under row 5, which starts at 40.
                            tmpRectangle2Ds[2].y = rowHeightList.getRangeValue(0, row)
                                - rowHeightList.getRangeValue(frozenRow, frozenRow
                                    + verticalScrollValue);

                            tmpRectangle2Ds[2].height = rowHeightList.getRangeValue(row, row
                                + rowSpan);

                            // Slot 3 is the lower-left pane: the width of the frozen columns,
                            // spanning from the bottom of the frozen rows to the bottom of the
                            // grid.
                            tmpRectangle2Ds[3].x = 0;
                            tmpRectangle2Ds[3].width = columnWidthList.getRangeValue(0, frozenColumn);
                            tmpRectangle2Ds[3].y = rowHeightList.getRangeValue(0, frozenRow);
                            tmpRectangle2Ds[3].height = gridHeight - tmpRectangle2Ds[3].y;
                        }
                    } else if (row < frozenRow + verticalEndScrollValue
                        && row + rowSpan > frozenRow + verticalScrollValue) {
                        // 左上 左下
                        tmpRectangle2Ds[0].x = columnWidthList.getRangeValue(0, column);
                        // Starts below the frozen rows but lies in the frozen columns. It is
                        // placed only when it overlaps the visible scrolled rows, that is, when it
                        // starts before frozenRow + verticalEndScrollValue and ends after
                        // frozenRow + verticalScrollValue; otherwise every slot keeps the unused
                        // marker.
                        tmpRectangle2Ds[0].width = columnWidthList.getRangeValue(column, column
                            + columnSpan);
                        // Same hidden-row shift as the lower pane of the split case, since the
                        // element only shows below the freeze line.
                        tmpRectangle2Ds[0].y = rowHeightList.getRangeValue(0, row)
                            - rowHeightList.getRangeValue(frozenRow, verticalScrollValue
                                + frozenRow);
                        tmpRectangle2Ds[0].height = rowHeightList.getRangeValue(row, row + rowSpan);

                        tmpRectangle2Ds[1].x = 0;
                        tmpRectangle2Ds[1].width = columnWidthList.getRangeValue(0, frozenColumn);
                        tmpRectangle2Ds[1].y = rowHeightList.getRangeValue(0, frozenRow);
                        tmpRectangle2Ds[1].height = gridHeight - tmpRectangle2Ds[1].y;
                    }
                } else {

                    // Element starts in the frozen columns but reaches past them, so it also shows
                    // in the horizontally scrolled panes on the right.
                    if (row < frozenRow) {
                        // Both ends lie inside the frozen rows, so the element needs the top-left
                        // pane and the upper-right pane.
                        if (row + rowSpan <= frozenRow) {
                            // 左上 右上
                            tmpRectangle2Ds[0].x = columnWidthList.getRangeValue(0, column);
                            tmpRectangle2Ds[0].width = columnWidthList.getRangeValue(column, column
                                + columnSpan);
                            tmpRectangle2Ds[0].y = rowHeightList.getRangeValue(0, row);
                            tmpRectangle2Ds[0].height = rowHeightList.getRangeValue(row, row
                                + rowSpan);

                            tmpRectangle2Ds[1].x = 0;
                            tmpRectangle2Ds[1].width = columnWidthList.getRangeValue(0, frozenColumn);
                            tmpRectangle2Ds[1].y = 0;
                            tmpRectangle2Ds[1].height = rowHeightList.getRangeValue(0, frozenRow);

                            // Slot 2 is the upper-right pane copy: x moves left by the widths of
                            // the columns scrolled past the freeze line, and y stays unshifted.
                            // Example: frozenColumn 1, horizentalScrollValue 2, columns 50 wide,
                            // element at column 0 with span 4 gives x = 0 - 100 = -100 and width
                            // 200. Its visible part beyond the freeze edge at 50 is then column 3,
                            // from 50 to 100.
                            tmpRectangle2Ds[2].x = columnWidthList.getRangeValue(0, column)
                                - columnWidthList.getRangeValue(frozenColumn, frozenColumn
                                    + horizentalScrollValue);
                            tmpRectangle2Ds[2].width = columnWidthList.getRangeValue(column, column
                                + columnSpan);
                            tmpRectangle2Ds[2].y = rowHeightList.getRangeValue(0, row);
                            tmpRectangle2Ds[2].height = rowHeightList.getRangeValue(row, row
                                + rowSpan);

                            // Slot 3 is the upper-right pane area: it starts at the freeze edge
                            // along x and covers the height of the frozen rows.
                            tmpRectangle2Ds[3].x = columnWidthList.getRangeValue(0, frozenColumn);
                            tmpRectangle2Ds[3].width = gridWidth - tmpRectangle2Ds[3].x;
                            tmpRectangle2Ds[3].y = 0;
                            tmpRectangle2Ds[3].height = rowHeightList.getRangeValue(0, frozenRow);
                        } else {
                            // 左上 左下 右上 右下
                            tmpRectangle2Ds[0].x = columnWidthList.getRangeValue(0, column);
                            // Crossing both freeze lines gives four pairs, in the order top-left,
                            // lower-left, upper-right and lower-right. y is shifted in the lower
                            // panes and x is shifted in the right panes.
                            tmpRectangle2Ds[0].width = columnWidthList.getRangeValue(column, column
                                + columnSpan);
                            tmpRectangle2Ds[0].y = rowHeightList.getRangeValue(0, row);
                            tmpRectangle2Ds[0].height = rowHeightList.getRangeValue(row, row
                                + rowSpan);

                            tmpRectangle2Ds[1].x = 0;
                            tmpRectangle2Ds[1].width = columnWidthList.getRangeValue(0, frozenColumn);
                            tmpRectangle2Ds[1].y = 0;
                            tmpRectangle2Ds[1].height = rowHeightList.getRangeValue(0, frozenRow);

                            tmpRectangle2Ds[2].x = columnWidthList.getRangeValue(0, column);
                            tmpRectangle2Ds[2].width = columnWidthList.getRangeValue(column, column
                                + columnSpan);
                            tmpRectangle2Ds[2].y = rowHeightList.getRangeValue(0, row)
                                - rowHeightList.getRangeValue(frozenRow, frozenRow
                                    + verticalScrollValue);
                            tmpRectangle2Ds[2].height = rowHeightList.getRangeValue(row, row
                                + rowSpan);

                            tmpRectangle2Ds[3].x = 0;
                            tmpRectangle2Ds[3].width = columnWidthList.getRangeValue(0, frozenColumn);
                            tmpRectangle2Ds[3].y = rowHeightList.getRangeValue(0, frozenRow);
                            tmpRectangle2Ds[3].height = gridHeight - tmpRectangle2Ds[3].y;

                            tmpRectangle2Ds[4].x = columnWidthList.getRangeValue(0, column)
                                - columnWidthList.getRangeValue(frozenColumn, frozenColumn
                                    + horizentalScrollValue);
                            tmpRectangle2Ds[4].width = columnWidthList.getRangeValue(column, column
                                + columnSpan);
                            tmpRectangle2Ds[4].y = rowHeightList.getRangeValue(0, row);
                            tmpRectangle2Ds[4].height = rowHeightList.getRangeValue(row, row
                                + rowSpan);

                            tmpRectangle2Ds[5].x = columnWidthList.getRangeValue(0, frozenColumn);
                            tmpRectangle2Ds[5].width = gridWidth - tmpRectangle2Ds[3].x;
                            tmpRectangle2Ds[5].y = 0;
                            tmpRectangle2Ds[5].height = rowHeightList.getRangeValue(0, frozenRow);

                            tmpRectangle2Ds[6].x = columnWidthList.getRangeValue(0, column)
                                - columnWidthList.getRangeValue(frozenColumn, frozenColumn
                                    + horizentalScrollValue);
                            tmpRectangle2Ds[6].width = columnWidthList.getRangeValue(column, column
                                + columnSpan);

                            // The lower-right copy takes both shifts, because that pane scrolls in
                            // both directions.
                            tmpRectangle2Ds[6].y = rowHeightList.getRangeValue(0, row)
                                - rowHeightList.getRangeValue(frozenRow, frozenRow
                                    + verticalScrollValue);
                            tmpRectangle2Ds[6].height = rowHeightList.getRangeValue(row, row
                                + rowSpan);

                            tmpRectangle2Ds[7].x = columnWidthList.getRangeValue(0, frozenColumn);
                            tmpRectangle2Ds[7].width = gridWidth - tmpRectangle2Ds[3].x;
                            tmpRectangle2Ds[7].y = rowHeightList.getRangeValue(0, frozenRow);
                            tmpRectangle2Ds[7].height = gridHeight - tmpRectangle2Ds[3].y;
                        }
                    }

                    else if (row < frozenRow + verticalEndScrollValue
                        && row + rowSpan > frozenRow + verticalScrollValue) {
                        // 左上 左下 右上 右下

                        tmpRectangle2Ds[0].x = columnWidthList.getRangeValue(0, column);
                        // Below the frozen rows yet crossing the frozen columns, and overlapping
                        // the visible rows. The lower-left pair goes in slots 0 and 1 and the
                        // lower-right pair in slots 2 and 3, both with the hidden-row shift.
                        tmpRectangle2Ds[0].width = columnWidthList.getRangeValue(column, column
                            + columnSpan);
                        tmpRectangle2Ds[0].y = rowHeightList.getRangeValue(0, row)
                            - rowHeightList.getRangeValue(frozenRow, frozenRow
                                + verticalScrollValue);
                        tmpRectangle2Ds[0].height = rowHeightList.getRangeValue(row, row + rowSpan);

                        tmpRectangle2Ds[1].x = 0;
                        tmpRectangle2Ds[1].width = columnWidthList.getRangeValue(0, frozenColumn);
                        tmpRectangle2Ds[1].y = rowHeightList.getRangeValue(0, frozenRow);
                        tmpRectangle2Ds[1].height = gridHeight - tmpRectangle2Ds[3].y;

                        tmpRectangle2Ds[2].x = columnWidthList.getRangeValue(0, column)
                            - columnWidthList.getRangeValue(frozenColumn, frozenColumn
                                + horizentalScrollValue);
                        tmpRectangle2Ds[2].width = columnWidthList.getRangeValue(column, column
                            + columnSpan);
                        tmpRectangle2Ds[2].y = rowHeightList.getRangeValue(0, row)
                            - rowHeightList.getRangeValue(frozenRow, frozenRow
                                + verticalScrollValue);
                        tmpRectangle2Ds[2].height = rowHeightList.getRangeValue(row, row + rowSpan);

                        tmpRectangle2Ds[3].x = columnWidthList.getRangeValue(0, frozenColumn);
                        tmpRectangle2Ds[3].width = gridWidth - tmpRectangle2Ds[3].x;
                        tmpRectangle2Ds[3].y = rowHeightList.getRangeValue(0, frozenRow);
                        tmpRectangle2Ds[3].height = gridHeight - tmpRectangle2Ds[3].y;
                    }
                }

            } else if (column <= frozenColumn + horizentalEndScrollValue
                && column + columnSpan > frozenColumn + horizentalScrollValue) {
                // Starts in the scrolled columns and overlaps the visible ones: it starts at or
                // before frozenColumn + horizentalEndScrollValue and ends after frozenColumn +
                // horizentalScrollValue. The row tests below then choose among the right-hand
                // panes.
                if (row < frozenRow) {
                    if (row + rowSpan <= frozenRow) {
                        // 右上
                        tmpRectangle2Ds[0].x = columnWidthList.getRangeValue(0, column)
                            - columnWidthList.getRangeValue(frozenColumn, frozenColumn
                                + horizentalScrollValue);
                        // Only in the upper-right pane: x carries the hidden-column shift, and y
                        // is measured from the top because the frozen rows do not scroll.
                        tmpRectangle2Ds[0].width = columnWidthList.getRangeValue(column, column
                            + columnSpan);
                        tmpRectangle2Ds[0].y = rowHeightList.getRangeValue(0, row);
                        tmpRectangle2Ds[0].height = rowHeightList.getRangeValue(row, row + rowSpan);

                        tmpRectangle2Ds[1].x = columnWidthList.getRangeValue(0, frozenColumn);
                        tmpRectangle2Ds[1].width = gridWidth - tmpRectangle2Ds[3].x;
                        tmpRectangle2Ds[1].y = 0;
                        tmpRectangle2Ds[1].height = rowHeightList.getRangeValue(0, frozenRow);

                    } else {
                        // 右上 右下
                        tmpRectangle2Ds[0].x = columnWidthList.getRangeValue(0, column)
                            - columnWidthList.getRangeValue(frozenColumn, frozenColumn
                                + horizentalScrollValue);
                        // Crosses the frozen-row line inside the scrolled columns: the upper-right
                        // pair goes in slots 0 and 1, and the lower-right pair in slots 2 and 3.
                        tmpRectangle2Ds[0].width = columnWidthList.getRangeValue(column, column
                            + columnSpan);
                        tmpRectangle2Ds[0].y = rowHeightList.getRangeValue(0, row);
                        tmpRectangle2Ds[0].height = rowHeightList.getRangeValue(row, row + rowSpan);

                        tmpRectangle2Ds[1].x = columnWidthList.getRangeValue(0, frozenColumn);
                        tmpRectangle2Ds[1].width = gridWidth - tmpRectangle2Ds[3].x;
                        tmpRectangle2Ds[1].y = 0;
                        tmpRectangle2Ds[1].height = rowHeightList.getRangeValue(0, frozenRow);

                        tmpRectangle2Ds[2].x = columnWidthList.getRangeValue(0, column)
                            - columnWidthList.getRangeValue(frozenColumn, frozenColumn
                                + horizentalScrollValue);
                        tmpRectangle2Ds[2].width = columnWidthList.getRangeValue(column, column
                            + columnSpan);

                        tmpRectangle2Ds[2].y = rowHeightList.getRangeValue(0, row)
                            - rowHeightList.getRangeValue(frozenRow, frozenRow
                                + verticalScrollValue);
                        tmpRectangle2Ds[2].height = rowHeightList.getRangeValue(row, row + rowSpan);

                        tmpRectangle2Ds[3].x = columnWidthList.getRangeValue(0, frozenColumn);
                        tmpRectangle2Ds[3].width = gridWidth - tmpRectangle2Ds[3].x;
                        tmpRectangle2Ds[3].y = rowHeightList.getRangeValue(0, frozenRow);
                        tmpRectangle2Ds[3].height = gridHeight - tmpRectangle2Ds[3].y;
                    }

                }

                else if (row < frozenRow + verticalEndScrollValue
                    && row + rowSpan > frozenRow + verticalScrollValue) {
                    // 右上 右下
                    tmpRectangle2Ds[0].x = columnWidthList.getRangeValue(0, column)
                        - columnWidthList.getRangeValue(frozenColumn, frozenColumn
                            + horizentalScrollValue);
                    // In the scrolled area on both axes but still reached through the frozen path:
                    // one lower-right pair with both shifts applied.
                    tmpRectangle2Ds[0].width = columnWidthList.getRangeValue(column, column
                        + columnSpan);
                    tmpRectangle2Ds[0].y = rowHeightList.getRangeValue(0, row)
                        - rowHeightList.getRangeValue(frozenRow, frozenRow + verticalScrollValue);
                    tmpRectangle2Ds[0].height = rowHeightList.getRangeValue(row, row + rowSpan);

                    tmpRectangle2Ds[1].x = columnWidthList.getRangeValue(0, frozenColumn);
                    tmpRectangle2Ds[1].width = gridWidth - tmpRectangle2Ds[3].x;
                    tmpRectangle2Ds[1].y = rowHeightList.getRangeValue(0, frozenRow);
                    tmpRectangle2Ds[1].height = gridHeight - tmpRectangle2Ds[3].y;
                }
            }
        } else {
            // No freeze lines: only slots 0 and 1 are reset here, and only slot 0 is filled.
            tmpRectangle2Ds[0].x = InValidDouble;
            tmpRectangle2Ds[1].x = InValidDouble;
            // Visible when the element starts at or before the last visible row and column and
            // ends after the first visible ones. Positions are measured from the first visible row
            // and column. Example: horizentalScrollValue 3, column 5 and columns 80 wide give x =
            // 160.
            if (column <= horizentalEndScrollValue && row <= verticalEndScrollValue
                && column + columnSpan > horizentalScrollValue
                && row + rowSpan > verticalScrollValue) {
                tmpRectangle2Ds[0].x = columnWidthList.getRangeValue(horizentalScrollValue, column);
                tmpRectangle2Ds[0].y = rowHeightList.getRangeValue(verticalScrollValue, row);
                tmpRectangle2Ds[0].width = columnWidthList.getRangeValue(column, column + columnSpan);
                tmpRectangle2Ds[0].height = rowHeightList.getRangeValue(row, row + rowSpan);
            }
        }

        // Zoom is applied last so that every range sum above stays in unscaled units. Slots
        // holding the marker are skipped so the marker stays recognisable. Example: scale 1.5
        // turns x 160 and width 80 into 240 and 120.
        if (scale != 1.0) {
            for (int i = 0; i < tmpRectangle2Ds.length; i++) {
                if (tmpRectangle2Ds[i].x != GridUtils.InValidDouble) {
                    tmpRectangle2Ds[i].x *= scale;
                    tmpRectangle2Ds[i].y *= scale;
                    tmpRectangle2Ds[i].width *= scale;
                    tmpRectangle2Ds[i].height *= scale;
                }
            }
        }

    }

    /**
     * 从Report的数据计算最顶部的cellElement单元格
     */
    public static void caculateElementBounds2(Rectangle2D rectangle, DynamicValueList rowHeightList,
        DynamicValueList columnWidthList, int verticalScrollValue, int horizentalScrollValue,
        int verticalEndScrollValue, int horizentalEndScrollValue, int row, int column, int rowSpan,
        int columnSpan, boolean isSupportNull, double scale) {

        // With isSupportNull, an element starting beyond the last visible column or row yields
        // (-1, -1, InValidDouble, InValidDouble) as its no-bounds result; without it, bounds are
        // computed anyway. Only the far side is tested, and frozen panes are not considered.
        if (column > horizentalEndScrollValue && isSupportNull) {
            rectangle.setRect(-1, -1, InValidDouble, InValidDouble);
            return;
        } else {
            // x is the width from the first visible column to the element's column, and width is
            // the sum over its column span.
            double locX = columnWidthList.getRangeValue(horizentalScrollValue, column);
            double locWidth = columnWidthList.getRangeValue(column, column + columnSpan);

            if (row > verticalEndScrollValue && isSupportNull) {
                rectangle.setRect(-1, -1, InValidDouble, InValidDouble);
                return;
            } else {
                double locY = rowHeightList.getRangeValue(verticalScrollValue, row);
                double locHeight = rowHeightList.getRangeValue(row, row + rowSpan);

                // All four values are scaled together. Example: x 160 and width 80 at scale 0.5
                // become 80 and 40.
                rectangle.setRect(locX * scale, locY * scale, locWidth * scale, locHeight * scale);
            }

        }
    }

    /**
     * 对冻结单元格的绘制区域进行调整.
     * 
     * @param rectangle
     * @param rowHeightList
     * @param columnWidthList
     * @param verticalEndScrollValue
     * @param horizentalEndScrollValue
     * @param frozenRow
     * @param frozenColumn
     * @param tmpCellElement
     * @param tmpCellElemntBounds
     */
    public static void ajustFrozenCellElementPaint(Rectangle2D rectangle,
        DynamicValueList rowHeightList, DynamicValueList columnWidthList,
        int verticalEndScrollValue, int horizentalEndScrollValue, int frozenRow,
        int frozenColumn, CellElement tmpCellElement, Rectangle2D tmpCellElemntBounds) {
        // For a cell in a frozen column, the paint width is cut to what remains between the cell's
        // x and the freeze edge. Example: frozen width 200, cell x 150 and cell width 100 give
        // width min(100, 50) = 50.
        if (frozenColumn > 0) {
            double newWidth = columnWidthList.getRangeValue(0, frozenColumn);
            if (tmpCellElement.getColumn() < frozenColumn) {
                rectangle.setRect(rectangle.getX(), rectangle.getY(), Math.min(
                    tmpCellElemntBounds.getWidth(), newWidth - tmpCellElemntBounds.getX()),
                    rectangle.getHeight());
            } else {
                // For a cell right of the freeze line, the rectangle's x is raised to at least the
                // freeze edge minus the cell's x, skipping the part still under the frozen
                // columns. The width is left unchanged. Example: freeze edge 200, cell x 180 and
                // rectangle x 0 give x 20.
                rectangle.setRect(Math.max(newWidth - tmpCellElemntBounds.getX(), rectangle.getX()),
                    rectangle.getY(), rectangle.getWidth(), rectangle.getHeight());
            }
        }

        // Rows are clipped the same way along y, against the total height of the frozen rows,
        // after the column step. Each step only touches its own axis, and a frozen-row cell keeps
        // min(current height, freeze edge minus cell y).
        if (frozenRow > 0) {
            double newHeight = rowHeightList.getRangeValue(0, frozenRow);
            if (tmpCellElement.getRow() < frozenRow) {
                rectangle.setRect(rectangle.getX(), rectangle.getY(), rectangle.getWidth(), Math
                    .min(rectangle.getHeight(), newHeight - tmpCellElemntBounds.getY()));
            } else {
                rectangle.setRect(rectangle.getX(), Math.max(newHeight - tmpCellElemntBounds.getY(),
                    rectangle.getY()), rectangle.getWidth(), rectangle.getHeight());
            }
        }
    }

    /**
     * 获取鼠标指针下面的FloatElement和对应的Cursor.
     * 
     * @param reportPane
     * @param evtX
     * @param evtY
     * @return
     */
    public static Object[] getAboveFloatElementCursor(ReportPane reportPane, double evtX, double evtY) {
        // Stays null when the pointer is over no float element. Elements are tested in index order
        // and a later body hit replaces an earlier one, so the highest index under the pointer
        // wins. The exception is a resize handle of the selected element, which returns at once.
        Object[] returnObjects = null;
        Report report = reportPane.getReport();

        int floatElementSize = report.getFloatElementCount();
        for (int i = 0; i < floatElementSize; i++) {
            FloatElement tmpFloatElement = report.getFloatElement(i);

            // Corners come from caculateFloatElementLocations using scroll values only, with no
            // zoom or frozen offsets. evtX and evtY are therefore compared in those unscaled,
            // scroll-relative units.
            double floatArray[] =
                caculateFloatElementLocations(tmpFloatElement, ReportHelper
                    .getColumnWidthList(report), ReportHelper.getRowHeightList(report), reportPane
                    .getGrid().getVerticalValue(), reportPane.getGrid().getHorizontalValue());
            double floatX1 = floatArray[0];
            double floatY1 = floatArray[1];
            double floatX2 = floatArray[2];
            double floatY2 = floatArray[3];
            Rectangle2D floatElementRect =
                new Rectangle2D.Double(floatArray[0], floatArray[1], tmpFloatElement.getSize()
                    .getWidth(), tmpFloatElement.getSize().getHeight());
            if (tmpFloatElement == reportPane.getSelectedFloatElement()) {
                Cursor cursor = null;

                // Eight 6 by 6 handles centred on the corners and edge midpoints, listed clockwise
                // from top-left in the same order as cursorType. Example: x1 100 and x2 200 give a
                // top edge handle spanning x 147 to 153.
                Rectangle2D cornerRect[] = {
                    new Rectangle2D.Double(floatX1 - 3, floatY1 - 3, 6, 6), // 左上角
                    new Rectangle2D.Double((floatX1 + floatX2) / 2 - 3, floatY1 - 3, 6, 6), // 上边
                    new Rectangle2D.Double(floatX2 - 3, floatY1 - 3, 6, 6), // 右上角
                    new Rectangle2D.Double(floatX2 - 3, (floatY1 + floatY2) / 2 - 3, 6, 6), // 右边
                    new Rectangle2D.Double(floatX2 - 3, floatY2 - 3, 6, 6), // 右下角
                    new Rectangle2D.Double((floatX1 + floatX2) / 2 - 3, floatY2 - 3, 6, 6), // 下边
                    new Rectangle2D.Double(floatX1 - 3, floatY2 - 3, 6, 6), // 左下角
                    new Rectangle2D.Double(floatX1 - 3, (floatY1 + floatY2) / 2 - 3, 6, 6), // 左边
                };
                int cursorType[] =
                    new int[] { Cursor.NW_RESIZE_CURSOR, Cursor.N_RESIZE_CURSOR,
                            Cursor.NE_RESIZE_CURSOR, Cursor.E_RESIZE_CURSOR,
                            Cursor.SE_RESIZE_CURSOR, Cursor.S_RESIZE_CURSOR,
                            Cursor.SW_RESIZE_CURSOR, Cursor.W_RESIZE_CURSOR, };

                // The first handle in array order that contains the point picks the cursor. Where
                // handles overlap on a very small element, the one listed earlier wins.
                for (int c = 0; c < cornerRect.length; c++) {
                    if (cornerRect[c].contains(evtX, evtY)) {
                        cursor = new Cursor(cursorType[c]);
                        break;
                    }
                }
                // A body hit without a handle only records a move cursor and keeps scanning, so a
                // later element can still replace it.
                if (floatElementRect.contains(evtX, evtY) && cursor == null) {
                    returnObjects = new Object[] { tmpFloatElement, new Cursor(Cursor.MOVE_CURSOR) };
                }

                // A handle hit ends the search immediately, so resizing the selected element takes
                // priority over any other element under the pointer.
                if (cursor != null) {
                    return new Object[] { tmpFloatElement, cursor };
                }

            } else if (floatElementRect.contains(evtX, evtY)) {
                returnObjects = new Object[] { tmpFloatElement, new Cursor(Cursor.MOVE_CURSOR) };
            }
        }

        return returnObjects;

    }

    /**
     * 计算浮动元素的边界
     * 
     * @param floatElement
     * @param columnWidthList
     * @param rowHeightList
     * @param verticalValue
     * @param horizentalValue
     * @return
     */
    public static double[] caculateFloatElementLocations(FloatElement floatElement,
        DynamicValueList columnWidthList, DynamicValueList rowHeightList, int verticalValue,
        int horizentalValue) {
        // Position is the width from the first visible column to the anchor column plus the
        // element's left offset; y works the same way with rows and the top offset. Example:
        // horizentalValue 2, anchor column 4, columns 50 wide and left offset 10 give x = 100 + 10
        // = 110, and x2 adds the element's width. The result is returned as x1, y1, x2, y2.
        double floatX =
            columnWidthList.getRangeValue(horizentalValue, floatElement.getColumn())
                + floatElement.getLeftDistance();
        double floatY =
            rowHeightList.getRangeValue(verticalValue, floatElement.getRow())
                + floatElement.getTopDistance();
        double floatX2 = floatX + floatElement.getSize().getWidth();
        double floatY2 = floatY + floatElement.getSize().getHeight();

        return new double[] { floatX, floatY, floatX2, floatY2 };
    }

    /**
     * 获取选择的Cell对应到选择中的Column和Row位置.
     * 
     * @param reportPane
     * @param evtX
     * @param evtY
     * @return
     */
    public static ColumnRow getEventColumnRow(ReportPane reportPane, double evtX, double evtY) {
        Report report = reportPane.getReport();
        DynamicValueList rowHeightList = ReportHelper.getRowHeightList(report);
        DynamicValueList columnWidthList = ReportHelper.getColumnWidthList(report);

        int verticalValue = reportPane.getGrid().getVerticalValue();
        int horizentalValue = reportPane.getGrid().getHorizontalValue();

        // Running edge in scaled pixels: each step adds or subtracts one column's width times the
        // pane scale, so evtX is expected in pane pixels.
        double tmpIntCol = 0;
        int selectedCellColumn = 0;
        // Left of the grid with no frozen columns: walk left from the first visible column,
        // subtracting widths starting with that column's own, until the edge passes evtX. The
        // result can go below zero. Example: horizentalValue 5, columns 50 wide, scale 1 and evtX
        // -70: -50 is not below -70, so the walk steps to column 4; -100 is below it, giving
        // column 4.
        if (evtX < 0 && reportPane.getFrozenColumn() <= 0) {
            selectedCellColumn = horizentalValue;
            do {
                tmpIntCol -= columnWidthList.get(selectedCellColumn) * reportPane.getScale();
                if (tmpIntCol < evtX) {
                    break;
                }
                selectedCellColumn--;
            } while (true);
        } else {
            // Otherwise the frozen columns are scanned first, from column 0; a point inside one of
            // them selects that column directly.
            boolean isInnerFrozen = false;
            for (int i = 0; i < reportPane.getFrozenColumn(); i++) {
                tmpIntCol += columnWidthList.get(i) * reportPane.getScale();
                if (tmpIntCol > evtX) {
                    selectedCellColumn = i;
                    isInnerFrozen = true;
                    break;
                }
            }

            // Past the frozen block, the scan resumes at the first scrolled-in column,
            // frozenColumn + horizentalValue, continuing from the frozen edge. Example: one frozen
            // column 50 wide, horizentalValue 3, columns 50 wide and evtX 120: the frozen edge is
            // 50, column 4 ends at 100, and column 5 ends at 150 > 120, so the result is column 5.
            if (!isInnerFrozen) {
                selectedCellColumn = horizentalValue + reportPane.getFrozenColumn();
                do {
                    tmpIntCol += columnWidthList.get(selectedCellColumn) * reportPane.getScale();
                    if (tmpIntCol > evtX) {
                        break;
                    }
                    selectedCellColumn++;
                } while (true);
            }
        }

        // Rows use the same three cases, with heights, verticalValue and the frozen row count.
        double tmpIntRow = 0;
        int selectedCellRow = 0;
        if (evtY < 0 && reportPane.getFrozenRow() <= 0) {
            selectedCellRow = verticalValue;
            do {
                tmpIntRow -= rowHeightList.get(selectedCellRow) * reportPane.getScale();
                if (tmpIntRow < evtY) {
                    break;
                }
                selectedCellRow--;
            } while (true);
        } else {
            boolean isInnerFrozen = false;
            for (int i = 0; i < reportPane.getFrozenRow(); i++) {
                tmpIntRow += rowHeightList.get(i) * reportPane.getScale();
                if (tmpIntRow > evtY) {
                    selectedCellRow = i;
                    isInnerFrozen = true;
                    break;
                }
            }

            if (!isInnerFrozen) {
                selectedCellRow = verticalValue + reportPane.getFrozenRow();
                do {
                    tmpIntRow += rowHeightList.get(selectedCellRow) * reportPane.getScale();
                    if (tmpIntRow > evtY) {
                        break;
                    }
                    selectedCellRow++;
                } while (true);
            }
        }
        // Indices are not clamped here and may be negative or beyond the data;
        // getAdjustEventColumnRow clamps them.
        return new ColumnRow(selectedCellColumn, selectedCellRow);
    }

    /**
     * 获取调整后的选择的Cell对应到选择中的Column和Row位置.
     * 
     * @param reportPane
     * @param evtX
     * @param evtY
     * @return
     */
    public static ColumnRow getAdjustEventColumnRow(ReportPane reportPane, double evtX, double evtY) {
        // Clamps negative results to 0. It caps at the report's last row or column only when the
        // pane is not endless in that direction, so endless panes can return positions beyond the
        // current data.
        ColumnRow selectedCellPoint = getEventColumnRow(reportPane, evtX, evtY);
        selectedCellPoint.setColumn(Math.max(selectedCellPoint.getColumn(), 0));
        selectedCellPoint.setRow(Math.max(selectedCellPoint.getRow(), 0));

        Report report = reportPane.getReport();
        if (!reportPane.isRowEndless() && selectedCellPoint.getRow() > report.getLastRow()) {
            selectedCellPoint.setRow(report.getLastRow());
        }
        if (!reportPane.isColumnEndless() && selectedCellPoint.getColumn() > report.getLastColumn()) {
            selectedCellPoint.setColumn(report.getLastColumn());
        }
        return selectedCellPoint;
    }

    /**
     * 用户选择Cell.
     * 
     * @param reportPane
     * @param cellColumn
     * @param cellRow
     */
    public static void doSelectCell(ReportPane reportPane, int cellColumn, int cellRow) {
        // Wraps out-of-range targets like a cursor moving through the sheet. A column past the
        // last moves to column 0 of the next row, and that row wraps to 0 past the last row. A
        // negative column moves to the last column of the previous row. Endless directions are
        // never wrapped.
        Report report = reportPane.getReport();

        if (!reportPane.isColumnEndless() && cellColumn > report.getLastColumn()) {
            cellColumn = 0;
            cellRow++;

            if (!reportPane.isRowEndless() && cellRow > report.getLastRow()) {
                cellRow = 0;
            }
        }

        if (!reportPane.isColumnEndless() && cellColumn < 0) {
            cellColumn = report.getLastColumn();
            cellRow--;

            if (!reportPane.isRowEndless() && cellRow < 0) {
                cellRow = report.getLastRow();
            }
        }

        // Row overflow wraps in the other axis: past the last row goes to row 0 of the next
        // column, and below 0 goes to the last row of the previous column. Example with last
        // column 9 and last row 19: target (3, 20) becomes (4, 0), while target (10, 19) is
        // already wrapped to (0, 0) by the column step.
        if (!reportPane.isRowEndless() && cellRow > report.getLastRow()) {
            cellRow = 0;
            cellColumn++;

            if (!reportPane.isColumnEndless() && cellColumn > report.getLastColumn()) {
                cellColumn = 0;
            }
        }

        if (!reportPane.isRowEndless() && cellRow < 0) {
            cellRow = report.getLastRow();
            cellColumn--;

            if (!reportPane.isColumnEndless() && cellColumn < 0) {
                cellColumn = report.getLastColumn();
            }
        }

        // Works on a clone so that fields of the current selection not set below carry over, and
        // the pane only sees the change through setCellSelection at the end. A clone failure is
        // logged and leaves the selection unchanged.
        CellSelection oldCellSelection = reportPane.getCellSelection();
        CellSelection newCellSelection;
        if (oldCellSelection == null) {
            newCellSelection = new CellSelection();
        } else {
            try {
                newCellSelection = (CellSelection) oldCellSelection.clone();
            } catch (CloneNotSupportedException exp) {
                FRCoreContext.log(exp);
                return;
            }
        }

        // Empty cell: it is selectable only if the whole report is editable. Both the edit area
        // and the selection become that single 1 by 1 cell.
        CellElement cellElement = report.getCellElement(cellColumn, cellRow);
        if (cellElement == null) {
            if (!report.getReportGUIAttr().isEditable()) {
                return;
            }

            newCellSelection.setEditColumn(cellColumn);
            newCellSelection.setEditRow(cellRow);
            newCellSelection.setEditColumnSpan(1);
            newCellSelection.setEditRowSpan(1);
            newCellSelection.setColumn(cellColumn);
            newCellSelection.setRow(cellRow);
            newCellSelection.setColumnSpan(1);
            newCellSelection.setRowSpan(1);
        } else {
            // Occupied cell, when the grid forbids selecting uneditable cells. A missing GUI
            // attribute counts as the default one; the default state defers to the report's
            // editable flag, and the false state refuses selection. Any other state allows it.
            if (!reportPane.getGrid().isSelectableUneditableCell()) {
                CellGUIAttr cellGUIAttr = cellElement.getCellGUIAttr();
                if (cellGUIAttr == null) {
                    cellGUIAttr = ReportCoreConstants.DEFAULT_CELLGUIATTR;
                }
                if (cellGUIAttr.getEditableState() == Constants.EDITABLE_STATE_DEFAULT) {
                    // 得到报表的GUI属性
                    if (!report.getReportGUIAttr().isEditable()) {
                        return;
                    }
                } else if (cellGUIAttr.getEditableState() == Constants.EDITABLE_STATE_FALSE) {
                    return;
                }
            }

            // Both areas take the element's own origin and spans rather than the requested
            // indices, so a spanning element is selected as a whole.
            newCellSelection.setEditColumn(cellElement.getColumn());
            newCellSelection.setEditRow(cellElement.getRow());
            newCellSelection.setEditColumnSpan(cellElement.getColumnSpan());
            newCellSelection.setEditRowSpan(cellElement.getRowSpan());
            newCellSelection.setColumn(cellElement.getColumn());
            newCellSelection.setRow(cellElement.getRow());
            newCellSelection.setColumnSpan(cellElement.getColumnSpan());
            newCellSelection.setRowSpan(cellElement.getRowSpan());
        }

        // Early returns above leave the previous selection in place; only this call changes it.
        reportPane.setCellSelection(newCellSelection);
    }

    /**
     * 从Report的数据生成CellElementsCopy对象
     * 
     * @return ElementsCopy cellElementsCopy;
     */
    public static ElementsCopy caculateElementsCopyFromCellSelection(ReportPane reportPane) {
        // Returns null when nothing is selected.
        CellSelection cellSelection = reportPane.getCellSelection();
        if (cellSelection == null) {
            return null;
        }

        ElementsCopy cellElementsCopy =
            new ElementsCopy(cellSelection.getColumnSpan(), cellSelection.getRowSpan());

        // Rectangles here are in cell units (column, row, column span, row span), so contains
        // compares index ranges rather than pixels.
        Rectangle selectionBounds =
            new Rectangle(cellSelection.getColumn(), cellSelection.getRow(), cellSelection
                .getColumnSpan(), cellSelection.getRowSpan());

        Report report = reportPane.getReport();
        int cellElementCount = report.getCellElementCount();
        for (int i = 0; i < cellElementCount; i++) {
            CellElement cellElement = report.getCellElement(i);
            Rectangle tmpCellBound =
                new Rectangle(cellElement.getColumn(), cellElement.getRow(), cellElement
                    .getColumnSpan(), cellElement.getRowSpan());

            // Only elements lying wholly inside the selection are copied; a merged cell that
            // sticks out of it is left out.
            if (selectionBounds.equals(tmpCellBound) || selectionBounds.contains(tmpCellBound)) {
                CellElement newCellElement;
                try {
                    newCellElement = (CellElement) cellElement.clone();
                } catch (CloneNotSupportedException cloneNotSupportedException) {
                    continue;
                }
                // Clones are rebased so the copy's top-left is (0, 0). Example: with the selection
                // at column 3, row 5, an element at (4, 7) is stored at (1, 2). Elements that
                // cannot be cloned are skipped silently, and the report itself is not changed.
                newCellElement.setColumn(newCellElement.getColumn() - cellSelection.getColumn());
                newCellElement.setRow(newCellElement.getRow() - cellSelection.getRow());
                cellElementsCopy.addCellElement(newCellElement);
            }
        }

        return cellElementsCopy;
    }

    /**
     * 将CellElementsCopy中的cellElementArray中的所有CellElement加到Report.
     * 
     * @param elementsCopy
     * @param report
     * @param startColumn
     * @param startRow
     * @param column
     * @param row
     * @param columnSpan
     * @param rowSpan
     */
    public static void pasteElementsCopyToReport(ElementsCopy elementsCopy, Report report,
        int startColumn, int startRow, int column, int row, int columnSpan, int rowSpan) {
        // Each stored element is cloned again, so one copy can be pasted many times, and is
        // shifted by startColumn and startRow. It is added only if its origin falls in the window
        // from (column, row) spanning columnSpan by rowSpan, which lets callers paste a clipped
        // tile. Only the origin is tested, so a spanning element may reach past the window.
        // Example: startRow 10, stored row 2 and window rows 10 to 11 put the origin at row 12, so
        // it is skipped.
        int cellElementCount = elementsCopy.getCellElementCount();
        for (int i = 0; i < cellElementCount; i++) {
            CellElement cellElement = elementsCopy.getCellElement(i);
            CellElement newCellElement;
            try {
                newCellElement = (CellElement) cellElement.clone();
            } catch (CloneNotSupportedException cloneNotSupportedException) {
                continue;
            }
            newCellElement.setColumn(startColumn + newCellElement.getColumn());
            newCellElement.setRow(startRow + newCellElement.getRow());

            if (newCellElement.getColumn() < column + columnSpan
                && newCellElement.getRow() < row + rowSpan && newCellElement.getColumn() >= column
                && newCellElement.getRow() >= row) {
                report.addCellElement(newCellElement);
            }
        }
    }

    /**
     * Cell智能迭代.
     * 
     * @param reportPane
     * @param oldCellSelection
     * @param dragCellSelection
     * @param isNeedRepaint
     * @param isDataChanged
     */
    public static void intelliElementsItorating(ReportPane reportPane,
        CellSelection oldCellSelection, CellSelection dragCellSelection, boolean isNeedRepaint,
        boolean isDataChanged) {
        // Runs a fill with the sequencing action and style copying turned on. A
        // CloneNotSupportedException ends the fill quietly, and any elements already added stay in
        // the report.
        IntelliElements intelliElements =
            new IntelliElements(reportPane, oldCellSelection, dragCellSelection, isNeedRepaint,
                isDataChanged);
        intelliElements.setAction(IntelliElements.ACTION_SEQUENCING);
        intelliElements.setStyleSupported(true);
        try {
            intelliElements.doIntelliAction();
        } catch (CloneNotSupportedException e) {
        }
    }

    /**
     * 获取最右下边的ColumnRow序号.
     * 
     * @param reportPane
     * @return
     */
    public static ColumnRow getLastColumnRowOfReportPane(ReportPane reportPane) {
        // End column = first visible column + visible extent + 1. When columns are not endless it
        // is capped at lastColumn - frozenColumn, and then frozenColumn + 1 is added to account
        // for the frozen block. Example: horizontalValue 2, extent 10, one frozen column and last
        // column 30 give 13, which stays 13 under the cap of 29 and then becomes 15.
        int horizontalValue = reportPane.getGrid().getHorizontalValue();
        int horizontalExtent = reportPane.getGrid().getHorizontalExtent();
        int reportLastColumn = reportPane.getReport().getLastColumn();
        int horizontalEndValue = horizontalValue + horizontalExtent + 1;
        if (!reportPane.isColumnEndless()) {
            horizontalEndValue =
                Math.min(horizontalEndValue, reportLastColumn - reportPane.getFrozenColumn());
        }
        horizontalEndValue += reportPane.getFrozenColumn() + 1;

        int verticalValue = reportPane.getGrid().getVerticalValue();
        int verticalExtent = reportPane.getGrid().getVerticalExtent();
        int reportLastRow = reportPane.getReport().getLastRow();
        // Rows follow the same formula, with the vertical scroll values and the frozen rows.
        int verticalEndValue = verticalValue + verticalExtent + 1;
        if (!reportPane.isRowEndless()) {
            verticalEndValue = Math.min(verticalEndValue, reportLastRow - reportPane.getFrozenRow());
        }
        verticalEndValue += reportPane.getFrozenRow() + 1;

        return new ColumnRow(horizontalEndValue, verticalEndValue);
    }

    /**
     * 获取调整后的最右下边的ColumnRow序号.
     * 
     * @param reportPane
     * @return
     */
    public static ColumnRow getAdjustLastColumnRowOfReportPane(ReportPane reportPane) {
        // Makes the result reach at least one past the report's last column and row, even if the
        // visible area ends earlier. Example: last column 20 and a pane end of 15 give 21.
        Report report = reportPane.getReport();
        int lastColumn = report.getLastColumn();
        int lastRow = report.getLastRow();
        ColumnRow lastColumnRow = getLastColumnRowOfReportPane(reportPane);
        lastColumnRow.setColumn(Math.max(lastColumn + 1, lastColumnRow.getColumn()));
        lastColumnRow.setRow(Math.max(lastRow + 1, lastColumnRow.getRow()));
        return lastColumnRow;
    }

    /**
     * 从Report的数据计算强制分页线.
     */
    public static void calculateForcedPagingOfCellElement(List paperMarginLineList,
        ReportPane reportPane) {
        // Appends to the caller's list. With no cell elements it returns before touching the list,
        // so no duplicate removal happens either.
        Report report = reportPane.getReport();
        int cellElementCount = report.getCellElementCount();
        if (cellElementCount == 0) {
            return;
        }

        DynamicValueList columnWidthList = ReportHelper.getColumnWidthList(report);
        DynamicValueList rowHeightList = ReportHelper.getRowHeightList(report);

        int width = reportPane.getSize().width;
        int height = reportPane.getSize().height;

        int verticalValue = reportPane.getGrid().getVerticalValue();
        int horizontalValue = reportPane.getGrid().getHorizontalValue();

        // hideWidth is the width of the columns scrolled out just after the frozen block, and
        // frozenWidth is the width of the frozen block; the heights work the same way. Line
        // positions are unscaled.
        double hideWidth =
            columnWidthList.getRangeValue(reportPane.getFrozenColumn(), reportPane.getFrozenColumn()
                + horizontalValue);
        double hideHeight =
            rowHeightList.getRangeValue(reportPane.getFrozenRow(), reportPane.getFrozenRow()
                + verticalValue);

        double frozenWidth = columnWidthList.getRangeValueFromZero(reportPane.getFrozenColumn());
        double frozenHeight = rowHeightList.getRangeValueFromZero(reportPane.getFrozenRow());

        double sumWidth = 0;
        double sumHeight = 0;
        for (int i = 0; i < cellElementCount; i++) {
            CellElement tmpCellElement = report.getCellElement(i);
            if (tmpCellElement == null) {
                continue;
            }
            // A break after the element puts x at its right edge. An edge beyond the frozen block
            // moves left by the hidden width; if that puts it back inside the frozen block, the
            // column is scrolled out of view and x becomes -1, off-screen. Example: frozen width
            // 100 and hidden width 150: edge 300 gives 150, while edge 220 gives 70 and then -1.
            if (tmpCellElement.isPageAfterColumn()) {
                sumWidth =
                    columnWidthList.getRangeValueFromZero(tmpCellElement.getColumn()
                        + tmpCellElement.getColumnSpan());
                if (sumWidth >= frozenWidth) {
                    sumWidth -= hideWidth;
                    if (sumWidth < frozenWidth) {
                        sumWidth = -1;
                    }
                }

                // The vertical line covers the full pane height. The list check avoids some
                // repeats, and the final loop removes any that remain by comparing endpoints.
                Line2D tmpLine2D = new Line2D.Double(sumWidth, 0, sumWidth, height);
                if (!paperMarginLineList.contains(tmpLine2D)) {
                    paperMarginLineList.add(tmpLine2D);
                }
            }
            // A break before the element uses its left edge, with the same scroll adjustment.
            if (tmpCellElement.isPageBeforeColumn()) {
                sumWidth = columnWidthList.getRangeValueFromZero(tmpCellElement.getColumn());
                if (sumWidth >= frozenWidth) {
                    sumWidth -= hideWidth;
                    if (sumWidth < frozenWidth) {
                        sumWidth = -1;
                    }
                }
                Line2D tmpLine2D = new Line2D.Double(sumWidth, 0, sumWidth, height);
                if (!paperMarginLineList.contains(tmpLine2D)) {
                    paperMarginLineList.add(tmpLine2D);
                }
            }
            // Row breaks mirror the column ones and produce horizontal lines across the pane
            // width; this case uses the element's bottom edge.
            if (tmpCellElement.isPageAfterRow()) {
                sumHeight =
                    rowHeightList
                        .getRangeValueFromZero(tmpCellElement.getRow() + tmpCellElement.getRowSpan());
                if (sumHeight >= frozenHeight) {
                    sumHeight -= hideHeight;
                    if (sumHeight < frozenHeight) {
                        sumHeight = -1;
                    }
                }
                Line2D tmpLine2D = new Line2D.Double(0, sumHeight, width, sumHeight);
                if (!paperMarginLineList.contains(tmpLine2D)) {
                    paperMarginLineList.add(tmpLine2D);
                }
            }
            // A break before the row uses the element's top edge.
            if (tmpCellElement.isPageBeforeRow()) {
                sumHeight = rowHeightList.getRangeValueFromZero(tmpCellElement.getRow());
                if (sumHeight >= frozenHeight) {
                    sumHeight -= hideHeight;
                    if (sumHeight < frozenHeight) {
                        sumHeight = -1;
                    }
                }
                Line2D tmpLine2D = new Line2D.Double(0, sumHeight, width, sumHeight);
                if (!paperMarginLineList.contains(tmpLine2D)) {
                    paperMarginLineList.add(tmpLine2D);
                }
            }
        }

        // Pairwise pass that removes later lines whose endpoints equal an earlier one. k steps
        // back after each removal because the list shifts left. The pass also covers lines that
        // were in the list before this call.
        for (int j = 0; j < paperMarginLineList.size(); j++) {
            Line2D tmpLine2D = (Line2D) paperMarginLineList.get(j);
            for (int k = j + 1; k < paperMarginLineList.size(); k++) {
                Line2D tmpLine2D2 = (Line2D) paperMarginLineList.get(k);
                if (tmpLine2D2.getX1() == tmpLine2D.getX1() && tmpLine2D2.getX2() == tmpLine2D.getX2()
                    && tmpLine2D2.getY1() == tmpLine2D.getY1()
                    && tmpLine2D2.getY2() == tmpLine2D.getY2()) {
                    paperMarginLineList.remove(k);
                    k--;
                }
            }
        }

    }

    /**
     * 核查CellSelection对应的Column和Row
     */
    public static void dealCellSelection(ReportPane reportPane) {
        // Resyncs the edit area's spans with the element at the edit origin, so the spans follow
        // that element's current size. With no element there, the stored spans stay. Neither the
        // position nor the outer selection area is touched.
        CellSelection cellSelection = reportPane.getCellSelection();
        Report report = reportPane.getReport();
        if (cellSelection == null) {
            return;
        }

        int minEditColumn = cellSelection.getEditColumn();
        int minEditRow = cellSelection.getEditRow();
        int minEditColumnSpan = cellSelection.getEditColumnSpan();
        int minEditRowSpan = cellSelection.getEditRowSpan();

        CellElement tmpCellElement = report.getCellElement(minEditColumn, minEditRow);
        if (tmpCellElement != null) {
            minEditColumnSpan = tmpCellElement.getColumnSpan();
            minEditRowSpan = tmpCellElement.getRowSpan();
        }
        cellSelection.setEditColumnSpan(minEditColumnSpan);
        cellSelection.setEditRowSpan(minEditRowSpan);
    }

    /**
     * Codes passed to changeInsertMenuStatus. Anything other than the row or column code,
     * including M_INSERT_ALL, takes the default branch.
     */
    public static final int M_INSERT_ROW = 1;
    public static final int M_INSERT_COLUMN = 2;
    public static final int M_INSERT_ALL = 3;

    /**
     * 更改插入菜单状态.
     * 
     * @param type
     */
    public static void changeInsertMenuStatus(int type) {
        // Every menu definition whose name equals the localized insert-menu text is rewritten. The
        // row code leaves only the row action and the column code only the column action. The
        // default restores both, but only when fewer than two items are present, so a menu that is
        // already complete is not rebuilt.
        DesignerConfigManager designerConfigManager = DesignerConfigManager.getDesignerConfigManager();
        int menuDefCount = designerConfigManager.getMenuDefCount();
        for (int i = 0; i < menuDefCount; i++) {
            MenuDef menuDef = designerConfigManager.getMenuDef(i);
            if (!menuDef.getName().equals(Inter.getLocText("M-Insert")))
                continue;
            switch (type) {
                case M_INSERT_ROW:
                    menuDef.clearItems();
                    menuDef.addItem(new RowsAction());
                    break;
                case M_INSERT_COLUMN:
                    menuDef.clearItems();
                    menuDef.addItem(new ColumnsAction());
                    break;
                default:
                    if (menuDef.getItemCount() < 2) {
                        menuDef.clearItems();
                        menuDef.addItem(new RowsAction());
                        menuDef.addItem(new ColumnsAction());
                    }
                    break;
            }
        }
    }

    /**
     * Cell智能规则序列填充.
     * 
     */
    static class IntelliElements {
        /**
         * Drag directions set by analyzeDirection. DIRECTION_UNDEF remains when the dragged
         * selection matches none of its cases, and then no fill branch runs.
         */
        public final static int DIRECTION_UNDEF = -1; // 未定义
        public final static int DIRECTION_UP_TO_DOWN = 0; // 由上至下
        public final static int DIRECTION_DOWN_TO_UP = 1; // 由下至上
        public final static int DIRECTION_LEFT_TO_RIGHT = 2; // 由左至右
        public final static int DIRECTION_RIGHT_TO_LEFT = 3; // 由右至左

        /**
         * Sequencing extends value series, while replication tiles the source block unchanged.
         */
        public final static int ACTION_SEQUENCING = 0; // 自动填充
        public final static int ACTION_REPLICATION = 1; // 复制

        public final static int FORMULA_NONE_PARA_SAME = -1; // 无相同的(相邻坐标差)
        public final static int FORMULA_HOR_PARA_SAME = 0; // 水平方向相同的(相邻坐标差)
        public final static int FORMULA_VER_PARA_SAME = 1; // 垂直方向相同的(相邻坐标差)

        /**
         * Set only by analyzeDirection, which doIntelliAction runs first; every fill branch and
         * applyExpandAttr read it.
         */
        private int direction = IntelliElements.DIRECTION_UNDEF; // 拖拽方向
        private int action = IntelliElements.ACTION_SEQUENCING; // 动作行为
        /**
         * When false, applyStyle leaves each new cell's style as it is after cloning.
         */
        private boolean isStyleSupported = true;

        private ReportPane reportPane;
        private Report report;
        /**
         * The source block before the drag and the area it was dragged out to, both in cell units.
         */
        private CellSelection oldCellSelection;
        private CellSelection dragCellSelection;
        /**
         * Outcome flags set during the fill and exposed through whetherNeedRepaint and
         * whetherDataChanged.
         */
        private boolean isNeedRepaint; // 是否需要重画界面
        private boolean isDataChanged; // 是否数据已被更改

        /**
         * The report is taken from the pane once here, so the fill acts on that report object.
         */
        public IntelliElements(ReportPane reportPane, CellSelection oldCellSelection,
            CellSelection dragCellSelection, boolean isNeedRepaint, boolean isDataChanged) {
            this.reportPane = reportPane;
            this.report = reportPane.getReport();
            this.oldCellSelection = oldCellSelection;
            this.dragCellSelection = dragCellSelection;
            this.isNeedRepaint = isNeedRepaint;
            this.isDataChanged = isDataChanged;
        }

        public void setAction(int action) {
            this.action = action;
        }

        public void setStyleSupported(boolean isStyleSupported) {
            this.isStyleSupported = isStyleSupported;
        }

        /**
         * The direction must be known before anything else reads it. Replication returns straight
         * after tiling, while sequencing falls through to the per-direction series code.
         */
        public void doIntelliAction() throws CloneNotSupportedException {
            analyzeDirection();
            defineRules();

            if (action == IntelliElements.ACTION_REPLICATION) {
                // 暂不考虑规则序列,只按复制来处理
                doReplication();
                return;
            }

            // Downward fill, column by column across the source. A column whose values differ in
            // type, or whose first or last source cell is empty, stops the whole fill. Cells
            // already added for earlier columns are kept, and the selection and flags stay
            // unchanged.
            if (direction == IntelliElements.DIRECTION_UP_TO_DOWN) {
                // 向下拖动自动填充
                for (int colIndex = oldCellSelection.getColumn(); colIndex < oldCellSelection
                    .getColumn()
                    + oldCellSelection.getColumnSpan(); colIndex++) {
                    if (!isColumnElementsTypeSame(colIndex)) {
                        return;
                    }

                    CellElement firstCellElement =
                        report.getCellElement(colIndex, oldCellSelection.getRow());
                    if (firstCellElement == null) {
                        return;
                    }
                    CellElement lastCellElement =
                        report
                            .getCellElement(colIndex, oldCellSelection.getRow()
                                + oldCellSelection.getRowSpan() - 1);
                    if (lastCellElement == null) {
                        return;
                    }

                    // The integer series continues from the bottom source value. The step starts
                    // at 1 and, with two or more source rows, becomes the difference of the last
                    // two values. Example: source rows 4 and 5 hold 3 and 5, so the step is 2 and
                    // rows 6, 7 and 8 get 7, 9 and 11.
                    if (firstCellElement.getValue() instanceof Integer) {
                        Integer lastInteger =
                            (Integer) report.getCellElement(colIndex,
                                oldCellSelection.getRow() + oldCellSelection.getRowSpan() - 1)
                                .getValue();
                        int diff = 1;
                        if (direction == IntelliElements.DIRECTION_DOWN_TO_UP
                            || direction == IntelliElements.DIRECTION_RIGHT_TO_LEFT) {
                            diff = -1;
                        }
                        if (oldCellSelection.getRowSpan() > 1) {
                            Integer lastlastInteger =
                                (Integer) report.getCellElement(colIndex,
                                    oldCellSelection.getRow() + oldCellSelection.getRowSpan() - 2)
                                    .getValue();
                            diff = lastInteger.intValue() - lastlastInteger.intValue();
                        }

                        for (int rowIndex = oldCellSelection.getRow()
                            + oldCellSelection.getRowSpan(); rowIndex < dragCellSelection.getRow()
                            + dragCellSelection.getRowSpan(); rowIndex++) {
                            // Each new cell is a clone of the first source cell, moved to the
                            // target position, so it takes that cell's attributes. Only the value
                            // and, through applyStyle, a separate style object are replaced.
                            CellElement newElement = (CellElement) firstCellElement.clone();
                            newElement.setRow(rowIndex);
                            newElement.setColumn(colIndex);
                            int value =
                                lastInteger.intValue() // 规则序列
                                    + diff
                                    * (rowIndex + 1 - oldCellSelection.getRow() - oldCellSelection
                                        .getRowSpan());
                            newElement.setValue(new Integer(value));
                            applyStyle(newElement, firstCellElement);
                            report.addCellElement(newElement);
                        }
                    } else if (firstCellElement.getValue() instanceof Double) {
                        Double lastDouble =
                            (Double) report.getCellElement(colIndex,
                                oldCellSelection.getRow() + oldCellSelection.getRowSpan() - 1)
                                .getValue();

                        double diff = 1.0;
                        if (direction == IntelliElements.DIRECTION_DOWN_TO_UP
                            || direction == IntelliElements.DIRECTION_RIGHT_TO_LEFT) {
                            diff = -1;
                        }
                        if (oldCellSelection.getRowSpan() > 1) {
                            Double lastlastDouble =
                                (Double) report.getCellElement(colIndex,
                                    oldCellSelection.getRow() + oldCellSelection.getRowSpan() - 2)
                                    .getValue();
                            diff = lastDouble.doubleValue() - lastlastDouble.doubleValue();
                        }

                        for (int rowIndex = oldCellSelection.getRow()
                            + oldCellSelection.getRowSpan(); rowIndex < dragCellSelection.getRow()
                            + dragCellSelection.getRowSpan(); rowIndex++) {
                            CellElement newElement = (CellElement) firstCellElement.clone();
                            newElement.setRow(rowIndex);
                            newElement.setColumn(colIndex);
                            double value =
                                lastDouble.doubleValue() // 规则序列
                                    + diff
                                    * (rowIndex + 1 - oldCellSelection.getRow() - oldCellSelection
                                        .getRowSpan());
                            newElement.setValue(new Double(value));
                            applyStyle(newElement, firstCellElement);
                            report.addCellElement(newElement);
                        }
                    } else if (firstCellElement.getValue() instanceof Formula) {

                        // Formula cells get the bottom source formula's text and reserve-execute
                        // flag through generateSimpleFormula. The text is copied as it is, so
                        // every filled cell holds the same formula.
                        int lastOldColumnIndex = colIndex;
                        int lastOldRowIndex =
                            oldCellSelection.getRow() + oldCellSelection.getRowSpan() - 1;
                        Formula lastFormula =
                            (Formula) report.getCellElement(lastOldColumnIndex, lastOldRowIndex)
                                .getValue();

                        for (int rowIndex = oldCellSelection.getRow()
                            + oldCellSelection.getRowSpan(); rowIndex < dragCellSelection.getRow()
                            + dragCellSelection.getRowSpan(); rowIndex++) {
                            Formula tmpFormula =
                                generateSimpleFormula(lastFormula, lastOldRowIndex,
                                    lastOldColumnIndex, rowIndex, colIndex);
                            if (tmpFormula != null) {
                                CellElement newElement = (CellElement) firstCellElement.clone();
                                newElement.setRow(rowIndex);
                                newElement.setColumn(colIndex);
                                newElement.setValue(tmpFormula);
                                applyStyle(newElement, firstCellElement);
                                report.addCellElement(newElement);
                            }
                        }
                    } else if (firstCellElement.getValue() instanceof DSColumn) {
                        // Data-set columns advance through the table's column list, each new cell
                        // naming the column after the previous one. Once getNextDSColumn returns
                        // null, at the table's last column or when no table data is found, the
                        // remaining rows get nothing. Example: with columns id, name and age, a
                        // source of name and three rows dragged, age is added and two rows stay
                        // empty.
                        DSColumn lastDSColumn =
                            (DSColumn) report.getCellElement(colIndex,
                                oldCellSelection.getRow() + oldCellSelection.getRowSpan() - 1)
                                .getValue();

                        for (int rowIndex = oldCellSelection.getRow()
                            + oldCellSelection.getRowSpan(); rowIndex < dragCellSelection.getRow()
                            + dragCellSelection.getRowSpan(); rowIndex++) {
                            if (lastDSColumn == null) {
                                continue;
                            }
                            DSColumn tmpDSColumn = getNextDSColumn(lastDSColumn);
                            boolean isLastOne = whetherIsLastOne(tmpDSColumn);

                            if (tmpDSColumn != null) {
                                CellElement newElement = (CellElement) firstCellElement.clone();
                                newElement.setRow(rowIndex);
                                newElement.setColumn(colIndex);
                                newElement.setValue(tmpDSColumn);
                                applyStyle(newElement, firstCellElement);
                                applyExpandAttr(newElement, firstCellElement, isLastOne);
                                report.addCellElement(newElement);
                                // The new column becomes the base for the next step, including any
                                // type change applyExpandAttr made to it.
                                lastDSColumn = tmpDSColumn;
                            }
                        }

                    } else {
                        // 按复制来处理
                        for (int rowIndex = oldCellSelection.getRow()
                            + oldCellSelection.getRowSpan(); rowIndex < dragCellSelection.getRow()
                            + dragCellSelection.getRowSpan(); rowIndex++) {
                            // Values of any other type, including null, are repeated by cloning
                            // the bottom source cell, value and style included. Clone failures are
                            // logged and that row is skipped.
                            try {
                                CellElement newElement = (CellElement) lastCellElement.clone();
                                newElement.setRow(rowIndex);
                                newElement.setColumn(colIndex);
                                report.addCellElement(newElement);
                            } catch (CloneNotSupportedException e) {
                                log.error(e.getMessage(), e);
                            }
                        }
                    }
                }
            } else if (direction == IntelliElements.DIRECTION_DOWN_TO_UP) {
                // Upward fill anchors on the top source row and walks from the row above it up to
                // the dragged area's top row.
                for (int colIndex = oldCellSelection.getColumn(); colIndex < oldCellSelection
                    .getColumn()
                    + oldCellSelection.getColumnSpan(); colIndex++) {
                    if (!isColumnElementsTypeSame(colIndex)) {
                        return;
                    }

                    CellElement firstCellElement =
                        report.getCellElement(colIndex, oldCellSelection.getRow());
                    if (firstCellElement == null) {
                        return;
                    }
                    CellElement lastCellElement =
                        report
                            .getCellElement(colIndex, oldCellSelection.getRow()
                                + oldCellSelection.getRowSpan() - 1);
                    if (lastCellElement == null) {
                        return;
                    }

                    // Here the step starts at -1 and, with two or more source rows, becomes the
                    // top value minus the one below it. Example: source rows 10 and 11 hold 5 and
                    // 7, so the step is -2 and rows 9 and 8 get 3 and 1. A single source value of
                    // 5 gives 4, 3 and so on.
                    if (firstCellElement.getValue() instanceof Integer) {
                        Integer lastInteger =
                            (Integer) report.getCellElement(colIndex, oldCellSelection.getRow())
                                .getValue();

                        int diff = 1;
                        if (direction == IntelliElements.DIRECTION_DOWN_TO_UP
                            || direction == IntelliElements.DIRECTION_RIGHT_TO_LEFT) {
                            diff = -1;
                        }
                        if (oldCellSelection.getRowSpan() > 1) {
                            Integer lastlastInteger =
                                (Integer) report.getCellElement(colIndex,
                                    oldCellSelection.getRow() + 1).getValue();
                            diff = lastInteger.intValue() - lastlastInteger.intValue();
                        }
                        for (int rowIndex = oldCellSelection.getRow() - 1; rowIndex >= dragCellSelection
                            .getRow(); rowIndex--) {
                            CellElement newElement = (CellElement) firstCellElement.clone();
                            newElement.setRow(rowIndex);
                            newElement.setColumn(colIndex);
                            int value =
                                lastInteger.intValue()
                                    + diff
                                    * (oldCellSelection.getRow() - rowIndex);
                            newElement.setValue(new Integer(value));
                            applyStyle(newElement, firstCellElement);
                            report.addCellElement(newElement);
                        }
                    } else if (firstCellElement.getValue() instanceof Double) {
                        Double lastDouble =
                            (Double) report.getCellElement(colIndex, oldCellSelection.getRow())
                                .getValue();
                        // The upward double series mirrors the integer case.
                        double diff = 1.0;
                        if (direction == IntelliElements.DIRECTION_DOWN_TO_UP
                            || direction == IntelliElements.DIRECTION_RIGHT_TO_LEFT) {
                            diff = -1;
                        }
                        if (oldCellSelection.getRowSpan() > 1) {
                            Double lastlastDouble =
                                (Double) report.getCellElement(colIndex,
                                    oldCellSelection.getRow() + 1).getValue();
                            diff = lastDouble.doubleValue() - lastlastDouble.doubleValue();
                        }
                        for (int rowIndex = oldCellSelection.getRow() - 1; rowIndex >= dragCellSelection
                            .getRow(); rowIndex--) {
                            CellElement newElement = (CellElement) firstCellElement.clone();
                            newElement.setRow(rowIndex);
                            newElement.setColumn(colIndex);
                            double value =
                                lastDouble.doubleValue()
                                    + diff
                                    * (oldCellSelection.getRow() - rowIndex);
                            newElement.setValue(new Double(value));
                            applyStyle(newElement, firstCellElement);
                            report.addCellElement(newElement);
                        }
                    } else if (firstCellElement.getValue() instanceof Formula) {

                        // Formula text is taken from the top source cell.
                        int lastOldColumnIndex = colIndex;
                        int lastOldRowIndex = oldCellSelection.getRow();
                        Formula lastFormula =
                            (Formula) report.getCellElement(colIndex, oldCellSelection.getRow())
                                .getValue();

                        for (int rowIndex = oldCellSelection.getRow() - 1; rowIndex >= dragCellSelection
                            .getRow(); rowIndex--) {
                            Formula tmpFormula =
                                generateSimpleFormula(lastFormula, lastOldRowIndex,
                                    lastOldColumnIndex, rowIndex, colIndex);
                            if (tmpFormula != null) {
                                CellElement newElement = (CellElement) firstCellElement.clone();
                                newElement.setRow(rowIndex);
                                newElement.setColumn(colIndex);
                                newElement.setValue(tmpFormula);
                                applyStyle(newElement, firstCellElement);
                                report.addCellElement(newElement);
                            }
                        }
                    } else if (firstCellElement.getValue() instanceof DSColumn) {
                        // Upward data-set fill steps to the previous table column for each row and
                        // stops at the first column. whetherIsFirstOne lets applyExpandAttr decide
                        // whether a default column becomes a select column.
                        DSColumn lastDSColumn =
                            (DSColumn) report.getCellElement(colIndex, oldCellSelection.getRow())
                                .getValue();

                        for (int rowIndex = oldCellSelection.getRow() - 1; rowIndex >= dragCellSelection
                            .getRow(); rowIndex--) {
                            if (lastDSColumn == null) {
                                continue;
                            }
                            DSColumn tmpDSColumn = getPreviousDSColumn(lastDSColumn);
                            boolean isFirstOne = whetherIsFirstOne(tmpDSColumn);

                            if (tmpDSColumn != null) {
                                CellElement newElement = (CellElement) firstCellElement.clone();
                                newElement.setRow(rowIndex);
                                newElement.setColumn(colIndex);
                                newElement.setValue(tmpDSColumn);
                                applyStyle(newElement, firstCellElement);
                                applyExpandAttr(newElement, firstCellElement, isFirstOne);
                                report.addCellElement(newElement);

                                lastDSColumn = tmpDSColumn;
                            }
                        }
                    } else {
                        // 按复制来处理
                        for (int rowIndex = oldCellSelection.getRow() - 1; rowIndex >= dragCellSelection
                            .getRow(); rowIndex--) {
                            // Other value types repeat the bottom source cell upward.
                            try {
                                CellElement newElement = (CellElement) lastCellElement.clone();
                                newElement.setRow(rowIndex);
                                newElement.setColumn(colIndex);
                                report.addCellElement(newElement);
                            } catch (CloneNotSupportedException e) {
                                log.error(e.getMessage(), e);
                            }
                        }
                    }
                }
            } else if (direction == IntelliElements.DIRECTION_LEFT_TO_RIGHT) {
                // Rightward fill handles the source row by row, with the same early-stop rules as
                // the downward fill.
                for (int rowIndex = oldCellSelection.getRow(); rowIndex < oldCellSelection.getRow()
                    + oldCellSelection.getRowSpan(); rowIndex++) {
                    if (!isRowElementsTypeSame(rowIndex)) {
                        return;
                    }

                    CellElement firstCellElement =
                        report.getCellElement(oldCellSelection.getColumn(), rowIndex);
                    if (firstCellElement == null) {
                        return;
                    }
                    CellElement lastCellElement =
                        report.getCellElement(oldCellSelection.getColumn()
                            + oldCellSelection.getColumnSpan() - 1, rowIndex);
                    if (lastCellElement == null) {
                        return;
                    }

                    // The integer series continues from the rightmost source value. Example:
                    // columns 2 and 3 hold 10 and 20, so the step is 10 and columns 4 and 5 get 30
                    // and 40.
                    if (firstCellElement.getValue() instanceof Integer) {
                        Integer lastInteger =
                            (Integer) report.getCellElement(
                                oldCellSelection.getColumn() + oldCellSelection.getColumnSpan() - 1,
                                rowIndex).getValue();
                        int diff = 1;
                        if (direction == IntelliElements.DIRECTION_DOWN_TO_UP
                            || direction == IntelliElements.DIRECTION_RIGHT_TO_LEFT) {
                            diff = -1;
                        }
                        if (oldCellSelection.getColumnSpan() > 1) {
                            Integer lastlastInteger =
                                (Integer) report.getCellElement(
                                    oldCellSelection.getColumn()
                                        + oldCellSelection.getColumnSpan() - 2, rowIndex)
                                    .getValue();
                            diff = lastInteger.intValue() - lastlastInteger.intValue();
                        }
                        for (int colIndex = oldCellSelection.getColumn()
                            + oldCellSelection.getColumnSpan(); colIndex < dragCellSelection
                            .getColumn()
                            + dragCellSelection.getColumnSpan(); colIndex++) {
                            CellElement newElement = (CellElement) firstCellElement.clone();
                            newElement.setRow(rowIndex);
                            newElement.setColumn(colIndex);
                            int value =
                                lastInteger.intValue()
                                    + diff
                                    * (colIndex + 1 - oldCellSelection.getColumn() - oldCellSelection
                                        .getColumnSpan());
                            newElement.setValue(new Integer(value));
                            applyStyle(newElement, firstCellElement);
                            report.addCellElement(newElement);
                        }
                    } else if (firstCellElement.getValue() instanceof Double) {
                        // Doubles follow the same rightward rule.
                        Double lastDouble =
                            (Double) report
                                .getCellElement(
                                    oldCellSelection.getColumn()
                                        + oldCellSelection.getColumnSpan() - 1, rowIndex)
                                .getValue();
                        double diff = 1.0;
                        if (direction == IntelliElements.DIRECTION_DOWN_TO_UP
                            || direction == IntelliElements.DIRECTION_RIGHT_TO_LEFT) {
                            diff = -1;
                        }

                        if (oldCellSelection.getColumnSpan() > 1) {
                            Double lastlastDouble =
                                (Double) report.getCellElement(
                                    oldCellSelection.getColumn()
                                        + oldCellSelection.getColumnSpan() - 2, rowIndex)
                                    .getValue();
                            diff = lastDouble.doubleValue() - lastlastDouble.doubleValue();
                        }
                        for (int colIndex = oldCellSelection.getColumn()
                            + oldCellSelection.getColumnSpan(); colIndex < dragCellSelection
                            .getColumn()
                            + dragCellSelection.getColumnSpan(); colIndex++) {
                            CellElement newElement = (CellElement) firstCellElement.clone();
                            newElement.setRow(rowIndex);
                            newElement.setColumn(colIndex);
                            double value =
                                lastDouble.doubleValue()
                                    + diff
                                    * (colIndex + 1 - oldCellSelection.getColumn() - oldCellSelection
                                        .getColumnSpan());
                            newElement.setValue(new Double(value));
                            applyStyle(newElement, firstCellElement);
                            report.addCellElement(newElement);
                        }
                    } else if (firstCellElement.getValue() instanceof Formula) {

                        // Formula text comes from the rightmost source cell.
                        int lastOldColumnIndex =
                            oldCellSelection.getColumn() + oldCellSelection.getColumnSpan() - 1;
                        int lastOldRowIndex = rowIndex;
                        Formula lastFormula =
                            (Formula) report.getCellElement(lastOldColumnIndex, rowIndex).getValue();

                        for (int colIndex = oldCellSelection.getColumn()
                            + oldCellSelection.getColumnSpan(); colIndex < dragCellSelection
                            .getColumn()
                            + dragCellSelection.getColumnSpan(); colIndex++) {
                            Formula tmpFormula =
                                generateSimpleFormula(lastFormula, lastOldRowIndex,
                                    lastOldColumnIndex, rowIndex, colIndex);
                            if (tmpFormula != null) {
                                CellElement newElement = (CellElement) firstCellElement.clone();
                                newElement.setRow(rowIndex);
                                newElement.setColumn(colIndex);
                                newElement.setValue(tmpFormula);
                                applyStyle(newElement, firstCellElement);
                                report.addCellElement(newElement);
                            }
                        }
                    } else if (firstCellElement.getValue() instanceof DSColumn) {
                        // Data-set columns advance to the next table column for each target
                        // column, as in the downward fill.
                        DSColumn lastDSColumn =
                            (DSColumn) report.getCellElement(
                                oldCellSelection.getColumn() + oldCellSelection.getColumnSpan() - 1,
                                rowIndex).getValue();

                        for (int colIndex = oldCellSelection.getColumn()
                            + oldCellSelection.getColumnSpan(); colIndex < dragCellSelection
                            .getColumn()
                            + dragCellSelection.getColumnSpan(); colIndex++) {
                            if (lastDSColumn == null) {
                                continue;
                            }
                            DSColumn tmpDSColumn = getNextDSColumn(lastDSColumn);
                            boolean isLastOne = whetherIsLastOne(tmpDSColumn);

                            if (tmpDSColumn != null) {
                                CellElement newElement = (CellElement) firstCellElement.clone();
                                newElement.setRow(rowIndex);
                                newElement.setColumn(colIndex);
                                newElement.setValue(tmpDSColumn);
                                applyStyle(newElement, firstCellElement);
                                applyExpandAttr(newElement, firstCellElement, isLastOne);
                                report.addCellElement(newElement);
                                lastDSColumn = tmpDSColumn;
                            }
                        }

                    } else {

                        for (int colIndex = oldCellSelection.getColumn()
                            + oldCellSelection.getColumnSpan(); colIndex < dragCellSelection
                            .getColumn()
                            + dragCellSelection.getColumnSpan(); colIndex++) {
                            try {
                                // Other value types repeat the rightmost source cell.
                                CellElement newElement = (CellElement) lastCellElement.clone();
                                newElement.setRow(rowIndex);
                                newElement.setColumn(colIndex);
                                report.addCellElement(newElement);
                            } catch (CloneNotSupportedException e) {
                                log.error(e.getMessage(), e);
                            }
                        }
                    }
                }
            } else if (direction == IntelliElements.DIRECTION_RIGHT_TO_LEFT) {
                // Leftward fill anchors on the leftmost source column and walks from the column
                // before it down to the dragged area's left column. Here the first and last source
                // cells are both that leftmost cell.
                for (int rowIndex = oldCellSelection.getRow(); rowIndex < oldCellSelection.getRow()
                    + oldCellSelection.getRowSpan(); rowIndex++) {
                    if (!isRowElementsTypeSame(rowIndex)) {
                        return;
                    }

                    CellElement firstCellElement =
                        report.getCellElement(oldCellSelection.getColumn(), rowIndex);
                    if (firstCellElement == null) {
                        return;
                    }
                    CellElement lastCellElement =
                        report.getCellElement(oldCellSelection.getColumn(), rowIndex);
                    if (lastCellElement == null) {
                        return;
                    }

                    // The step starts at -1 and, with two or more source columns, becomes the
                    // leftmost value minus its right neighbour. Example: columns 5 and 6 hold 10
                    // and 8, so the step is 2 and columns 4 and 3 get 12 and 14.
                    if (firstCellElement.getValue() instanceof Integer) {
                        Integer lastInteger =
                            (Integer) report.getCellElement(oldCellSelection.getColumn(), rowIndex)
                                .getValue();
                        int diff = 1;
                        if (direction == IntelliElements.DIRECTION_DOWN_TO_UP
                            || direction == IntelliElements.DIRECTION_RIGHT_TO_LEFT) {
                            diff = -1;
                        }
                        if (oldCellSelection.getColumnSpan() > 1) {
                            Integer lastlastInteger =
                                (Integer) report.getCellElement(oldCellSelection.getColumn() + 1,
                                    rowIndex).getValue();
                            diff = lastInteger.intValue() - lastlastInteger.intValue();
                        }
                        for (int colIndex = oldCellSelection.getColumn() - 1; colIndex >= dragCellSelection
                            .getColumn(); colIndex--) {
                            CellElement newElement = (CellElement) firstCellElement.clone();
                            newElement.setRow(rowIndex);
                            newElement.setColumn(colIndex);
                            int value =
                                lastInteger.intValue()
                                    + diff
                                    * (oldCellSelection.getColumn() - colIndex);
                            newElement.setValue(new Integer(value));
                            applyStyle(newElement, firstCellElement);
                            report.addCellElement(newElement);
                        }
                    } else if (firstCellElement.getValue() instanceof Double) {
                        // Doubles follow the same leftward rule.
                        Double lastDouble =
                            (Double) report.getCellElement(oldCellSelection.getColumn(), rowIndex)
                                .getValue();
                        double diff = 1.0;
                        if (direction == IntelliElements.DIRECTION_DOWN_TO_UP
                            || direction == IntelliElements.DIRECTION_RIGHT_TO_LEFT) {
                            diff = -1;
                        }

                        if (oldCellSelection.getColumnSpan() > 1) {
                            Double lastlastDouble =
                                (Double) report.getCellElement(oldCellSelection.getColumn() + 1,
                                    rowIndex).getValue();
                            diff = lastDouble.doubleValue() - lastlastDouble.doubleValue();
                        }
                        for (int colIndex = oldCellSelection.getColumn() - 1; colIndex >= dragCellSelection
                            .getColumn(); colIndex--) {
                            CellElement newElement = (CellElement) firstCellElement.clone();
                            newElement.setRow(rowIndex);
                            newElement.setColumn(colIndex);
                            double value =
                                lastDouble.doubleValue()
                                    + diff
                                    * (oldCellSelection.getColumn() - colIndex);
                            newElement.setValue(new Double(value));
                            applyStyle(newElement, firstCellElement);
                            report.addCellElement(newElement);
                        }
                    } else if (firstCellElement.getValue() instanceof Formula) {

                        // Formula text comes from the leftmost source cell.
                        int lastOldColumnIndex = oldCellSelection.getColumn();
                        int lastOldRowIndex = rowIndex;
                        Formula lastFormula =
                            (Formula) report.getCellElement(oldCellSelection.getColumn(), rowIndex)
                                .getValue();
                        for (int colIndex = oldCellSelection.getColumn() - 1; colIndex >= dragCellSelection
                            .getColumn(); colIndex--) {
                            Formula tmpFormula =
                                generateSimpleFormula(lastFormula, lastOldRowIndex,
                                    lastOldColumnIndex, rowIndex, colIndex);
                            if (tmpFormula != null) {
                                CellElement newElement = (CellElement) firstCellElement.clone();
                                newElement.setRow(rowIndex);
                                newElement.setColumn(colIndex);
                                newElement.setValue(tmpFormula);
                                applyStyle(newElement, firstCellElement);
                                report.addCellElement(newElement);
                            }
                        }
                    } else if (firstCellElement.getValue() instanceof DSColumn) {
                        // Data-set columns step back through the table's column list for each
                        // target column, as in the upward fill.
                        DSColumn lastDSColumn =
                            (DSColumn) report.getCellElement(oldCellSelection.getColumn(), rowIndex)
                                .getValue();

                        for (int colIndex = oldCellSelection.getColumn() - 1; colIndex >= dragCellSelection
                            .getColumn(); colIndex--) {
                            if (lastDSColumn == null) {
                                continue;
                            }
                            DSColumn tmpDSColumn = getPreviousDSColumn(lastDSColumn);
                            boolean isFirstOne = whetherIsFirstOne(tmpDSColumn);

                            if (tmpDSColumn != null) {
                                CellElement newElement = (CellElement) firstCellElement.clone();
                                newElement.setRow(rowIndex);
                                newElement.setColumn(colIndex);
                                newElement.setValue(tmpDSColumn);
                                applyStyle(newElement, firstCellElement);
                                applyExpandAttr(newElement, firstCellElement, isFirstOne);
                                report.addCellElement(newElement);

                                lastDSColumn = tmpDSColumn;
                            }
                        }
                    } else {

                        for (int colIndex = oldCellSelection.getColumn() - 1; colIndex >= dragCellSelection
                            .getColumn(); colIndex--) {
                            try {
                                // Other value types repeat the leftmost source cell.
                                CellElement newElement = (CellElement) lastCellElement.clone();
                                newElement.setRow(rowIndex);
                                newElement.setColumn(colIndex);
                                report.addCellElement(newElement);
                            } catch (CloneNotSupportedException e) {
                                log.error(e.getMessage(), e);
                            }
                        }
                    }
                }
            }
            // Reached when every source row or column was filled, and also when no direction was
            // recognised. The pane then shows the dragged area as selected, and both flags are
            // set.
            reportPane.setCellSelection(dragCellSelection);
            isNeedRepaint = true;
            isDataChanged = true;
        }

        /**
         * 按复制处理
         */
        private void doReplication() {
            // Downward copy: an unchanged row span means there is nothing to add, so only a
            // repaint is flagged. A smaller span changes nothing here.
            if (direction == IntelliElements.DIRECTION_UP_TO_DOWN) {
                if (dragCellSelection.getRowSpan() == oldCellSelection.getRowSpan()) {
                    isNeedRepaint = true;
                    return;
                }

                if (dragCellSelection.getRowSpan() > oldCellSelection.getRowSpan()) {
                    // Undo is started before any element is pasted. The copy is built from the
                    // pane's current selection, so the pane must still hold the source block when
                    // this runs.
                    reportPane.startUndo();
                    ElementsCopy elementsCopy = caculateElementsCopyFromCellSelection(reportPane);

                    // Tiles the source block downward one source height at a time, cutting the
                    // last tile to the rows left in the dragged area. Example: source rows 2 to 4
                    // and dragged rows 2 to 9 give tiles at rows 5 and 8, the second limited to
                    // min(3, 10 - 8) = 2 rows.
                    for (int i = oldCellSelection.getRow() + oldCellSelection.getRowSpan(); i < dragCellSelection
                        .getRow()
                        + dragCellSelection.getRowSpan(); i += oldCellSelection.getRowSpan()) {
                        pasteElementsCopyToReport(elementsCopy, reportPane.getReport(),
                            oldCellSelection.getColumn(), i, oldCellSelection.getColumn(), i,
                            oldCellSelection.getColumnSpan(), Math.min(oldCellSelection
                                .getRowSpan(), dragCellSelection.getRow()
                                + dragCellSelection.getRowSpan() - i));
                    }

                    reportPane.setCellSelection(dragCellSelection);
                    isDataChanged = true;
                }
            } else if (direction == IntelliElements.DIRECTION_DOWN_TO_UP) {
                // Upward copy has no equal-span shortcut. Tiles start one source height above the
                // source and move up while they still reach the dragged top row.
                reportPane.startUndo();
                ElementsCopy elementsCopy = caculateElementsCopyFromCellSelection(reportPane);

                for (int i = oldCellSelection.getRow() - oldCellSelection.getRowSpan(); i
                    + oldCellSelection.getRowSpan() > dragCellSelection.getRow(); i -= oldCellSelection
                    .getRowSpan()) {

                    // The top tile is clipped by starting its window at the dragged top row and
                    // shortening it. Example: source rows 10 to 12 and dragged top row 5: a tile
                    // at row 7 fills rows 7 to 9, then a tile at row 4 keeps only rows 5 and 6.
                    pasteElementsCopyToReport(elementsCopy, reportPane.getReport(),
                        oldCellSelection.getColumn(), i, oldCellSelection.getColumn(), Math.max(i,
                            dragCellSelection.getRow()), oldCellSelection.getColumnSpan(), Math
                            .min(oldCellSelection.getRowSpan(), oldCellSelection.getRowSpan()
                                - (dragCellSelection.getRow() - i)));
                }
                reportPane.setCellSelection(dragCellSelection);
                isDataChanged = true;
            } else if (direction == IntelliElements.DIRECTION_LEFT_TO_RIGHT) {
                // Rightward copy mirrors the downward one, using columns.
                if (dragCellSelection.getColumnSpan() == oldCellSelection.getColumnSpan()) {
                    isNeedRepaint = true;
                    return;
                }
                if (dragCellSelection.getColumnSpan() > oldCellSelection.getColumnSpan()) {
                    reportPane.startUndo();
                    ElementsCopy elementsCopy = caculateElementsCopyFromCellSelection(reportPane);

                    for (int i = oldCellSelection.getColumn() + oldCellSelection.getColumnSpan(); i < dragCellSelection
                        .getColumn()
                        + dragCellSelection.getColumnSpan(); i += oldCellSelection.getColumnSpan()) {
                        // Example: source columns 1 and 2 and dragged columns 1 to 5 give tiles
                        // starting at columns 3 and 5, the second cut to min(2, 6 - 5) = 1 column.
                        pasteElementsCopyToReport(elementsCopy, reportPane.getReport(), i,
                            oldCellSelection.getRow(), i, oldCellSelection.getRow(), Math.min(
                                oldCellSelection.getColumnSpan(), dragCellSelection.getColumn()
                                    + dragCellSelection.getColumnSpan() - i), oldCellSelection
                                .getRowSpan());
                    }

                    reportPane.setCellSelection(dragCellSelection);
                    isDataChanged = true;
                }

            } else if (direction == IntelliElements.DIRECTION_RIGHT_TO_LEFT) {
                // Leftward copy mirrors the upward one, using columns, and clips the leftmost tile
                // at the dragged area's left column.
                reportPane.startUndo();
                ElementsCopy elementsCopy = caculateElementsCopyFromCellSelection(reportPane);

                for (int i = oldCellSelection.getColumn() - oldCellSelection.getColumnSpan(); i
                    + oldCellSelection.getColumnSpan() > dragCellSelection.getColumn(); i -= oldCellSelection
                    .getColumnSpan()) {

                    pasteElementsCopyToReport(elementsCopy, reportPane.getReport(), i,
                        oldCellSelection.getRow(), Math.max(i, dragCellSelection.getColumn()),
                        oldCellSelection.getRow(), Math.min(oldCellSelection.getColumnSpan(),
                            oldCellSelection.getColumnSpan()
                                - (dragCellSelection.getColumn() - i)), oldCellSelection
                            .getRowSpan());
                }
                reportPane.setCellSelection(dragCellSelection);
                isDataChanged = true;
            }

        }

        /**
         * Report whether the fill asked for a repaint and whether it changed the report.
         */
        public boolean whetherNeedRepaint() {
            return isNeedRepaint;
        }

        public boolean whetherDataChanged() {
            return isDataChanged;
        }

        /**
         * 分析拖拽方向
         */
        private void analyzeDirection() {

            // Same columns and column span means a vertical drag: an unchanged top row means the
            // area grew downward, and a smaller top row means it grew upward. Otherwise, the same
            // rows and row span mean a horizontal drag, decided the same way. A drag matching both
            // tests is treated as downward, and any other shape leaves the direction undefined.
            if (dragCellSelection.getColumn() == oldCellSelection.getColumn()
                && dragCellSelection.getColumnSpan() == oldCellSelection.getColumnSpan()) {
                if (dragCellSelection.getRow() == oldCellSelection.getRow()) {
                    direction = IntelliElements.DIRECTION_UP_TO_DOWN;
                } else if (dragCellSelection.getRow() < oldCellSelection.getRow()) {
                    direction = IntelliElements.DIRECTION_DOWN_TO_UP;
                }
            } else if (dragCellSelection.getRow() == oldCellSelection.getRow()
                && dragCellSelection.getRowSpan() == oldCellSelection.getRowSpan()) {
                if (dragCellSelection.getColumn() == oldCellSelection.getColumn()) {
                    direction = IntelliElements.DIRECTION_LEFT_TO_RIGHT;
                } else if (dragCellSelection.getColumn() < oldCellSelection.getColumn()) {
                    direction = IntelliElements.DIRECTION_RIGHT_TO_LEFT;
                }
            }
        }

        private void defineRules() {

        }

        /**
         * 同一行的元素是否同一数据类型
         * 
         * @param rowIndex
         * @return
         */
        private boolean isRowElementsTypeSame(int rowIndex) {
            // Returns false when the leftmost source cell in the row is missing. Empty positions
            // are skipped, but cells with a null value count as their own class, so they differ
            // from cells with values. Classes are compared exactly, so Integer and Double differ.
            CellElement firstElement = report.getCellElement(oldCellSelection.getColumn(), rowIndex);

            if (firstElement == null) {
                return false;
            }

            Class firstElementClass = getValueClass(firstElement);
            for (int colIndex = oldCellSelection.getColumn(); colIndex < oldCellSelection
                .getColumn()
                + oldCellSelection.getColumnSpan(); colIndex++) {
                CellElement tmpCellElement = report.getCellElement(colIndex, rowIndex);
                if (tmpCellElement == null) {
                    continue;
                }
                if (firstElementClass != getValueClass(tmpCellElement)) {
                    return false;
                }
            }

            return true;
        }

        /**
         * 同一列的元素是否同一数据类型.
         * 
         * @param colIndex
         * @return
         */
        private boolean isColumnElementsTypeSame(int colIndex) {
            // Column counterpart over the source rows, keyed on the top source cell.
            CellElement firstElement = report.getCellElement(colIndex, oldCellSelection.getRow());

            if (firstElement == null) {
                return false;
            }
            Class firstElementClass = getValueClass(firstElement);
            for (int rowIndex = oldCellSelection.getRow(); rowIndex < oldCellSelection.getRow()
                + oldCellSelection.getRowSpan(); rowIndex++) {
                CellElement tmpCellElement = report.getCellElement(colIndex, rowIndex);
                if (tmpCellElement == null) {
                    continue;
                }
                if (firstElementClass != getValueClass(tmpCellElement)) {
                    return false;
                }
            }

            return true;
        }

        /**
         * Runtime class of the value, or null for a null value.
         */
        private Class getValueClass(CellElement cellElement) {
            Object value = cellElement.getValue();
            return value == null ? null : value.getClass();
        }

        /**
         * 获取后一个DS列
         * 
         * @param dsColumn
         * @return DSColumn
         */
        private DSColumn getNextDSColumn(DSColumn dsColumn) {
            // Returns a clone naming the column after the given one in its table data. It returns
            // null when the column is the table's last, its name is not found, the table data is
            // unavailable or cloning fails. Example: with columns id, name and age, name gives age
            // and age gives null. Only the clone is renamed.
            if (dsColumn == null) {
                return null;
            }

            DSColumn newDSColumn = null;
            try {
                newDSColumn = (DSColumn) dsColumn.clone();
            } catch (CloneNotSupportedException e) {
                log.error(e.getMessage(), e);
                return null;
            }

            TableData tableData = null;
            // Table data is looked up in the report first, then in the designer-wide name map.
            tableData = report.getTableData(dsColumn.getDSName());
            if (tableData == null) {
                Map tableDataMap = DesignerContext.getTableDataNameMap();
                tableData = (TableData) tableDataMap.get(dsColumn.getDSName());
            }
            if (tableData == null) {
                return null;
            }
            int columnNum = tableData.getColumnCount();
            for (int colIndex = 0; colIndex < columnNum; colIndex++) {
                String tmpColumnName = tableData.getColumnName(colIndex);
                if (tmpColumnName.equals(dsColumn.getColumnName())) {
                    if (colIndex != columnNum - 1) { // 如果是最后一个不变
                        newDSColumn.setColumnName(tableData.getColumnName(colIndex + 1));
                        return newDSColumn;
                    }
                }
            }
            return null;
        }

        /**
         * 获取前一个DS列
         * 
         * @param dsColumn
         * @return DSColumn
         */
        private DSColumn getPreviousDSColumn(DSColumn dsColumn) {
            // Mirror of getNextDSColumn, stepping back: with the same columns, name gives id and
            // id gives null.
            if (dsColumn == null) {
                return null;
            }

            DSColumn newDSColumn = null;
            try {
                newDSColumn = (DSColumn) dsColumn.clone();
            } catch (CloneNotSupportedException e) {
                log.error(e.getMessage(), e);
                return null;
            }

            TableData tableData = null;
            tableData = report.getTableData(dsColumn.getDSName());
            if (tableData == null) {
                Map tableDataMap = DesignerContext.getTableDataNameMap();
                tableData = (TableData) tableDataMap.get(dsColumn.getDSName());
            }
            if (tableData == null) {
                return null;
            }
            int columnNum = tableData.getColumnCount();
            for (int colIndex = 0; colIndex < columnNum; colIndex++) {
                String tmpColumnName = tableData.getColumnName(colIndex);
                if (tmpColumnName.equals(dsColumn.getColumnName())) {
                    if (colIndex != 0) {// 如果是第一个不变
                        newDSColumn.setColumnName(tableData.getColumnName(colIndex - 1));
                        return newDSColumn;
                    }
                }
            }
            return null;
        }

        /**
         * 是否是最后一个
         * 
         * @param dsColumn
         * @return boolean
         */
        private boolean whetherIsLastOne(DSColumn dsColumn) {
            // Returns false for a missing column or data-set name. Otherwise the answer comes from
            // Column.isLastColumn, using the table data found by the same two-step lookup, which
            // may be null.
            if (dsColumn == null || dsColumn.getDSName() == null) {
                return false;
            }

            TableData tableData = null;
            tableData = report.getTableData(dsColumn.getDSName());
            if (tableData == null) {
                Map tableDataMap = DesignerContext.getTableDataNameMap();
                tableData = (TableData) tableDataMap.get(dsColumn.getDSName());
            }

            return Column.isLastColumn(dsColumn.getColumn(), tableData);
        }

        /**
         * 是否是第一个
         * 
         * @param dsColumn
         * @return boolean
         */
        private boolean whetherIsFirstOne(DSColumn dsColumn) {
            // Same lookup, asking Column.isFirstColumn instead.
            if (dsColumn == null || dsColumn.getDSName() == null) {
                return false;
            }

            TableData tableData = null;
            tableData = report.getTableData(dsColumn.getDSName());
            if (tableData == null) {
                Map tableDataMap = DesignerContext.getTableDataNameMap();
                tableData = (TableData) tableDataMap.get(dsColumn.getDSName());
            }

            return Column.isFirstColumn(dsColumn.getColumn(), tableData);
        }

        /**
         * 生成简单公式，复制原公式的内容及执行属性。
         * 
         * @param formula
         * @param oldRow
         * @param oldColumn
         * @param newRow
         * @param newColumn
         * @return
         */
        private Formula generateSimpleFormula(Formula formula, int oldRow, int oldColumn,
            int newRow, int newColumn) {

            // Builds a new Formula holding only the source's content and reserve-execute flag, so
            // the copy's text is identical to the source's.
            Formula newFormula = new Formula();
            newFormula.setContent(formula.getContent());
            newFormula.setReserveExecute(formula.isReserveExecute());

            return newFormula;

        }

        /**
         * 应用旧单元格的风格.
         * 
         * @param newCellElement
         * @param oldCellElement
         */
        private void applyStyle(CellElement newCellElement, CellElement oldCellElement) {
            // When style support is on, gives the new cell its own clone of the reference cell's
            // style, so the two cells do not share one style object. A failed clone is logged and
            // the new cell keeps the style it had.
            if (isStyleSupported) {
                try {
                    newCellElement.setStyle((Style) oldCellElement.getStyle().clone());
                } catch (CloneNotSupportedException e) {
                    log.error(e.getMessage(), e);
                }
            }
        }

        /**
         * 从旧Cell获取ExpandAttr对象进行赋值
         * 
         * @param newCellElement
         * @param refCellElement
         * @param isMostUpOrLeft
         */
        private void applyExpandAttr(CellElement newCellElement, CellElement refCellElement,
            boolean isMostUpOrLeft) {
            // Acts only when both cells hold data-set columns. It changes the DSColumn already
            // stored in the new cell, which the fill loop then uses as the base for the next step.
            Object tmpObjNew = newCellElement.getValue();
            Object tmpObjRef = refCellElement.getValue();
            if (!(tmpObjNew instanceof DSColumn && tmpObjRef instanceof DSColumn)) {
                return;
            }

            DSColumn newLinearDSColumn = (DSColumn) tmpObjNew;
            DSColumn refLinearDSColumn = (DSColumn) tmpObjRef;

            CellExpandAttr newCellExpandAttr = newCellElement.getCellExpandAttr();
            CellExpandAttr refCellExpandAttr = refCellElement.getCellExpandAttr();

            // 移动扩展属性
            if (direction == IntelliElements.DIRECTION_UP_TO_DOWN
                || direction == IntelliElements.DIRECTION_LEFT_TO_RIGHT) {
                // Downward or rightward: group stays group, select becomes default, and any other
                // type keeps what the clone carried.
                if (refLinearDSColumn.getType() == DSColumn.GROUP) {
                    newLinearDSColumn.setType(DSColumn.GROUP);
                } else if (refLinearDSColumn.getType() == DSColumn.SELECT) {
                    newLinearDSColumn.setType(DSColumn.DEFAULT);
                }
            } else if (direction == IntelliElements.DIRECTION_DOWN_TO_UP
                || direction == IntelliElements.DIRECTION_RIGHT_TO_LEFT) {
                // Upward or leftward: group stays group, and a default column becomes select only
                // when the flag from whetherIsFirstOne is set. Other types keep what they had.
                if (refLinearDSColumn.getType() == DSColumn.GROUP) {
                    newLinearDSColumn.setType(DSColumn.GROUP);
                } else if (refLinearDSColumn.getType() == DSColumn.DEFAULT) {
                    if (isMostUpOrLeft) {
                        newLinearDSColumn.setType(DSColumn.SELECT);
                    } else {
                        newLinearDSColumn.setType(DSColumn.DEFAULT);
                    }
                }
            }

            // The expand direction always follows the reference cell.
            newCellExpandAttr.setDirection(refCellExpandAttr.getDirection());

            // For vertical fills of a group column whose reference expand direction is 0, the new
            // cell gets an explicit upper parent, with the default parent turned off. The parent
            // is the cell in the reference column just above it for a downward fill, or just below
            // it for an upward fill. Example: a cell at row 8 in a downward fill gets parent row
            // 7.
            if ((direction == IntelliElements.DIRECTION_UP_TO_DOWN || direction == IntelliElements.DIRECTION_DOWN_TO_UP)
                && refCellExpandAttr.getDirection() == 0
                && refLinearDSColumn.getType() == DSColumn.GROUP) {
                ColumnRow tmpColumnRow = null;
                if (direction == IntelliElements.DIRECTION_UP_TO_DOWN) {
                    tmpColumnRow =
                        new ColumnRow(refCellElement.getColumn(), newCellElement.getRow() - 1);
                } else {
                    tmpColumnRow =
                        new ColumnRow(refCellElement.getColumn(), newCellElement.getRow() + 1);
                }
                newCellExpandAttr.setUpParentDefault(false);
                newCellExpandAttr.setUpParentColumnRow(tmpColumnRow);
            }
        }
    }

}
