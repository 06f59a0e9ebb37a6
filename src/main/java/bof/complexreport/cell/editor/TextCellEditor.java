package bof.complexreport.cell.editor;

public class TextCellEditor extends AbstractCellEditor {}
