package bof.complexreport.cell.clipboard;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Clipboard contents of the grid: the copied elements (an ElementsCopy or a float element) for
 * this program, and their text for any other.
 */
public class ElementsTransferable implements Transferable, ClipboardOwner {
	/**
	 * The flavor of the first object that is not a String; it is only handed within this JVM.
	 */
	public static final DataFlavor ELEMENTS_FLAVOR = new DataFlavor(
			DataFlavor.javaJVMLocalObjectMimeType + ";class=java.lang.Object", "Elements");

	private List objectList = new ArrayList();

	public void addObject(Object object) {
		objectList.add(object);
	}

	public Object getFirstObject() {
		// Null when nothing was added.
		return objectList.isEmpty() ? null : objectList.get(0);
	}

	private Object getObject(boolean isString) {
		for (int i = 0; i < objectList.size(); i++) {
			// Returns the first String, or the first non-String, in the order the objects were
			// added. Any later object of the same kind is never handed out.
			if ((objectList.get(i) instanceof String) == isString) {
				return objectList.get(i);
			}
		}
		return null;
	}

	public DataFlavor[] getTransferDataFlavors() {
		List flavorList = new ArrayList();
		// Only flavors for kinds that were actually added are offered. ELEMENTS_FLAVOR comes
		// first, so it is listed before text.
		if (getObject(false) != null) {
			flavorList.add(ELEMENTS_FLAVOR);
		}
		if (getObject(true) != null) {
			flavorList.add(DataFlavor.stringFlavor);
		}
		return (DataFlavor[]) flavorList.toArray(new DataFlavor[flavorList.size()]);
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
		DataFlavor[] flavors = getTransferDataFlavors();
		for (int i = 0; i < flavors.length; i++) {
			if (flavors[i].equals(flavor)) {
				return true;
			}
		}
		return false;
	}

	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
		if (!isDataFlavorSupported(flavor)) {
			throw new UnsupportedFlavorException(flavor);
		}
		// Every supported flavor other than ELEMENTS_FLAVOR is stringFlavor, so it is served the
		// String.
		return getObject(!flavor.equals(ELEMENTS_FLAVOR));
	}

	/**
	 * Nothing is held that needs releasing when another owner takes the clipboard.
	 */
	public void lostOwnership(Clipboard clipboard, Transferable contents) {
	}

	/**
	 * The copied elements of the clipboard contents (an ElementsCopy comes as a new copy);
	 * throws when the contents hold none, e.g. text from another program.
	 */
	public static Object getElementNotStringTransderData(Transferable transferable) throws Exception {
		Object data = transferable.getTransferData(ELEMENTS_FLAVOR);
		if (data instanceof ElementsCopy) {
			// A new ElementsCopy is made for each read, so repeated pastes never put the same
			// elements into the report twice.
			return ((ElementsCopy) data).clone();
		}
		return data;
	}
}
