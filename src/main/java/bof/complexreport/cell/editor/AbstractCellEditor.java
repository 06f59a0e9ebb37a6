package bof.complexreport.cell.editor;

public abstract class AbstractCellEditor implements CellEditor {}
