package bof.complexreport.design.core.dnd;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.ArrayList;

/**
 * Carries a list of objects (dragged cell elements and the like) within the designer, as a Java
 * object of a local flavor.
 */
public class ArrayListTransferable implements Transferable {
	/**
	 * A DataFlavor built from a class carries Java objects of that class as
	 * application/x-java-serialized-object.
	 */
	public static final DataFlavor ARRAY_LIST_FLAVOR = new DataFlavor(ArrayList.class, "ArrayList");

	private ArrayList arrayList;

	public ArrayListTransferable(ArrayList arrayList) {
		this.arrayList = arrayList;
	}

	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[]{ARRAY_LIST_FLAVOR};
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
		// Only this one flavor is offered or accepted.
		return ARRAY_LIST_FLAVOR.equals(flavor);
	}

	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
		if (!isDataFlavorSupported(flavor)) {
			throw new UnsupportedFlavorException(flavor);
		}
		// The list given to the constructor is returned itself, so every receiver gets that same
		// list.
		return arrayList;
	}
}
