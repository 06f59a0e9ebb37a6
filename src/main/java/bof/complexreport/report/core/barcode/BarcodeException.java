package bof.complexreport.report.core.barcode;

/**
 * Thrown when data cannot be encoded in the chosen barcode symbology.
 */
public class BarcodeException extends Exception {

	/**
	 * Checked so callers must handle it; PaintUtil.paintBarcode then draws the data as text.
	 */
	public BarcodeException(String message) {
		super(message);
	}
}
