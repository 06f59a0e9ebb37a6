package bof.complexreport.cell;

public class Grid extends BaseGridComponent {}
