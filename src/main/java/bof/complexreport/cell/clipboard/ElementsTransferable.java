package bof.complexreport.cell.clipboard;

public class ElementsTransferable implements java.awt.datatransfer.Transferable, java.awt.datatransfer.ClipboardOwner {}
