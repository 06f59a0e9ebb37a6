package bof.complexreport.cell.editor;

public class NumberCellEditor extends AbstractCellEditor {}
