package bof.complexreport.cell.clipboard;

public class ElementsCopy implements java.io.Serializable, Cloneable {}
