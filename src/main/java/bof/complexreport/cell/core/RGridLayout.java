package bof.complexreport.cell.core;

public class RGridLayout implements java.awt.LayoutManager2 {}
