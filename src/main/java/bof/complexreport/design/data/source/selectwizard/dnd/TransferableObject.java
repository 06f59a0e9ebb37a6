/*
 * Wraps one object for drag and drop, offering it under a flavor built from its runtime class and
 * also as plain text.
 */
package bof.complexreport.design.data.source.selectwizard.dnd;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public class TransferableObject implements Transferable{

    public TransferableObject(Object obj) { 
 	setObj(obj);
	// Calls obj.getClass(), so a null object throws NullPointerException. The flavor matches only
	// requests for this exact class, and the class name serves as its readable name.
	thisFlavor = new DataFlavor(obj.getClass(),
			 	    obj.getClass().getName());
    }
    
    @Override
    public Object getTransferData(DataFlavor flavor)
    throws UnsupportedFlavorException, IOException {
	// the string flavor only yields an empty string
	if(flavor.equals(thisFlavor)) {
	    return getObj();
	} else if(flavor.equals(DataFlavor.stringFlavor)) {
	    return new String();
	}
 	    
	return null;
    }
    
    @Override
    public DataFlavor[] getTransferDataFlavors() {
	DataFlavor[] flavors = new DataFlavor[2];
	// Flavors are listed in order of preference, so the wrapped object is offered before text.
	flavors[0] = thisFlavor;
	flavors[1] = DataFlavor.stringFlavor;
	return flavors;
    }
    
    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor) {
	if(flavor == null) return false;
	// return true if we support the requested flavor
	if(flavor.equals(thisFlavor)) {
	    return true;
	} else if(flavor.equals(DataFlavor.stringFlavor)) {
	    return true;
	}
	return false;
    }
    
    private Object obj;
    
    public Object getObj() {
	return obj;
    }
    public void setObj(Object obj) {
	this.obj = obj;
    }

    DataFlavor thisFlavor;
}
