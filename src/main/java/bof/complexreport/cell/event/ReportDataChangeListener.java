package bof.complexreport.cell.event;

public interface ReportDataChangeListener extends java.util.EventListener {}
