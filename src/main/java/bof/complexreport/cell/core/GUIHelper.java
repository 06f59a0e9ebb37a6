package bof.complexreport.cell.core;

public class GUIHelper {}
