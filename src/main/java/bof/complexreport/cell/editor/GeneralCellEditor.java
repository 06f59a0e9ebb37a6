package bof.complexreport.cell.editor;

public class GeneralCellEditor extends AbstractCellEditor {}
