package bof.complexreport.report.core;

public class SheetIterator {
}
