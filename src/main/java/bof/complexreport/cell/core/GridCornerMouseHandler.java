package bof.complexreport.cell.core;

public class GridCornerMouseHandler extends javax.swing.event.MouseInputAdapter {}
