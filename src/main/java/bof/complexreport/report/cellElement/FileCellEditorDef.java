package bof.complexreport.report.cellElement;

/**
 * 文件的编辑器。
 */
public class FileCellEditorDef extends AbstractCellEditorDef {
}
