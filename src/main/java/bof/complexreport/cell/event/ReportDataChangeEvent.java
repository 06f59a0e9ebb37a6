package bof.complexreport.cell.event;

public class ReportDataChangeEvent extends java.util.EventObject {}
