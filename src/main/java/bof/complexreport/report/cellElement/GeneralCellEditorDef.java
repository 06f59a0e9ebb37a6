/*
 * Editor definition whose factory method returns a new GeneralCellEditor on every call, with no
 * settings.
 */
package bof.complexreport.report.cellElement;

import bof.complexreport.cell.editor.CellEditor;
import bof.complexreport.cell.editor.GeneralCellEditor;

public class GeneralCellEditorDef extends AbstractCellEditorDef {
    public CellEditor createCellEditor() {
        return new GeneralCellEditor();
    }
}
