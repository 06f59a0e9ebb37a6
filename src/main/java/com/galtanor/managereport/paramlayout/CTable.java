/*
 * JTable that draws and hit-tests merged cells, using the span data kept by its
 * ParamLayoutTableModel. The model must be that type, since every method casts to it. getCellRect
 * and rowAtPoint map any cell inside a span to the span's origin, so painting and mouse handling
 * treat the merged area as one cell. Tooltips show the name of the cell under the pointer.
 */
package com.galtanor.managereport.paramlayout;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ToolTipManager;
import javax.swing.table.TableModel;

/**
 * 重写JTable类，支持合并cell的显示
 * 
 *
 */
class CTable extends JTable {

    public ParamLayoutPopupMenu popupMenu;

    /**
     * Only one contiguous block of cells can be selected. The tooltip delays are set on Swing's
     * shared ToolTipManager, so they hold for every component: tips appear after 1 ms and stay up
     * to 180000 ms, i.e. three minutes.
     */
    public CTable(TableModel tbl) {
        super(tbl);
        this.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        this.setCellSelectionEnabled(true);
        
        this.setUI(new CTUI());
        
        //tooltip
        ToolTipManager ttm = ToolTipManager.sharedInstance();
        ttm.registerComponent(this);
        ttm.setInitialDelay(1);
        ttm.setReshowDelay(1);
        ttm.setDismissDelay(180000);
    }
    
    /**
     * Maps a cell inside a merged span to its visible origin cell, then widens by the current
     * width of each extra spanned column.
     */
    public Rectangle getCellRect(int row, int column, boolean includeSpacing){
        int visibleRow = ((ParamLayoutTableModel) getModel())
                .getVisibleCellOnRow(row, column);
        int visibleColumn = ((ParamLayoutTableModel) getModel())
                .getVisibleCellOnColumn(row, column);

        Rectangle rect = super.getCellRect(visibleRow, visibleColumn, includeSpacing);
        
        //如果有跨度，要把rect的宽设置为原来的几倍
        if (((ParamLayoutTableModel) getModel()).getColumnSpan(visibleRow, visibleColumn) !=1){
            // Example: the origin (2,1) has colspan 3, so the rectangle of (2,1) grows by the
            // current widths of columns 2 and 3.
            for (int i = 1; i < ((ParamLayoutTableModel) getModel()).getColumnSpan(visibleRow, visibleColumn); i++) {
                rect.width += getColumnModel().getColumn(visibleColumn + i).getWidth();
            }
        }
        
        return rect;
    }


    /**
     * A point outside every column returns that negative column index. Otherwise the row is
     * replaced by the origin row of the span covering that cell, so a click inside a merged cell
     * hits its origin.
     */
    public int rowAtPoint(Point p) {
      
        int x = super.columnAtPoint(p);//获取x坐标
                
        if (x<0) return x;
        
        int y = super.rowAtPoint(p);//获取y坐标

        int visibleRow=0;
        visibleRow= (  (ParamLayoutTableModel) getModel()).getVisibleCellOnRow(y, x);

        return visibleRow;
    }

    public String getToolTipText(MouseEvent e) {

        Point p = e.getPoint();

        int row = rowAtPoint(p);
        int column = columnAtPoint(p);

        ParamLayoutTableModel mtm = (ParamLayoutTableModel)getModel();
        
        // The row comes from the overridden rowAtPoint, so the value is read from the span's
        // origin row.
        Object hint = mtm.getValueAt(row, column);
        
        if (hint!=null && hint instanceof ParamLayoutCell) {
        	String name = ((ParamLayoutCell) hint).getName();
            // The "&nbsp;" marker denotes an empty cell, so no tooltip is shown.
            if (name!=null && name.equals("&nbsp;")){
                return null;
            }
            return name;
        }

        return null;
    }

}
