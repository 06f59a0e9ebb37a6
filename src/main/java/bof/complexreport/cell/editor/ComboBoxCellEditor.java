package bof.complexreport.cell.editor;

public class ComboBoxCellEditor extends AbstractCellEditor {}
