/*
 * Cell editor that returns no editor component, so no edit box pops up for the cell, and that
 * reports null as the edited value.
 */
package com.galtanor.managereport.freereport;

import bof.complexreport.cell.Grid;
import bof.complexreport.cell.editor.AbstractCellEditor;
import bof.complexreport.report.CellElement;

import java.awt.Component;

public class NoEditableCellEditor extends AbstractCellEditor {
    
    /**
     * 返回  null  不弹出编辑框
     */
    @Override
    public Component getCellEditorComponent(Grid grid, CellElement cellElement) {
        return null;
    }

    /** 
     * 获取用户编辑的值
     */
    @Override
    public Object getCellEditorValue() throws Exception {
        return null;
    }

}
