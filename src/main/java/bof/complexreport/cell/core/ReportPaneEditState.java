/*
 * Holds a snapshot of a workbook view's editing state: its cell selection, its selected float
 * element and both scroll positions, in a Serializable holder. backupJWorkBook reads these values
 * from a JWorkBook, and popupJWorkBook writes them back to one. Until a backup, the selection is a
 * new default CellSelection, the float element is null and both scroll values are 0.
 */
package bof.complexreport.cell.core;

import bof.complexreport.cell.CellSelection;
import bof.complexreport.cell.JWorkBook;
import bof.complexreport.report.FloatElement;

import java.io.Serializable;

/**
 * 用于保存和恢复ReportPane编辑状态
 */
public class ReportPaneEditState implements Serializable {

    /**
     * Default used when popupJWorkBook runs before any backup.
     */
    private CellSelection cellSelection = new CellSelection();
    private FloatElement selectedFloatElement;
    private int verticalValue = 0;
    private int horizontalValue = 0;

    public CellSelection getCellSelection() {
        return cellSelection;
    }

    public void setCellSelection(CellSelection cellSelection) {
        this.cellSelection = cellSelection;
    }

    public FloatElement getSelectedFloatElement() {
        return selectedFloatElement;
    }

    public void setSelectedFloatElement(FloatElement selectedFloatElement) {
        this.selectedFloatElement = selectedFloatElement;
    }

    public int getVerticalValue() {
        return verticalValue;
    }

    public void setVerticalValue(int verticalValue) {
        this.verticalValue = verticalValue;
    }

    public int getHorizontalValue() {
        return horizontalValue;
    }

    public void setHorizontalValue(int horizontalValue) {
        this.horizontalValue = horizontalValue;
    }

    /**
     * 保存JWorkBook的编辑状态
     *
     * @param jWorkBook JWorkBook
     */
    public void backupJWorkBook(JWorkBook jWorkBook) {
        setCellSelection(jWorkBook.getCellSelection());
        setSelectedFloatElement(jWorkBook.getSelectedFloatElement());
        // Scroll positions are stored as the bars' integer values.
        setVerticalValue(jWorkBook.getVerticalScrollBar().getValue());
        setHorizontalValue(jWorkBook.getHorizontalScrollBar().getValue());
    }

    /**
     * 恢复JWorkBook的编辑状态
     *
     * @param jWorkBook JWorkBook
     */
    public void popupJWorkBook(JWorkBook jWorkBook) {
        // The scroll values are applied last, so they are the final positions left after the
        // selection and float element are restored.
        jWorkBook.setCellSelection(getCellSelection());
        jWorkBook.setSelectedFloatElement(getSelectedFloatElement());
        jWorkBook.getVerticalScrollBar().setValue(getVerticalValue());
        jWorkBook.getHorizontalScrollBar().setValue(getHorizontalValue());
    }

}
