package bof.complexreport.cell.editor;

public interface CellEditor {}
