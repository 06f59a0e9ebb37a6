package bof.complexreport.cell.core;

public class DynamicScrollBar extends javax.swing.JScrollBar {}
