package bof.complexreport.report.core.barcode;

import bof.complexreport.report.cellElement.BarcodeAttr;
import bof.complexreport.report.core.barcode.pdf417.PDF417Barcode;

import com.lowagie.text.pdf.Barcode;
import com.lowagie.text.pdf.Barcode128;
import com.lowagie.text.pdf.Barcode39;
import com.lowagie.text.pdf.BarcodeCodabar;

/**
 * Builds the barcode for a BarcodeAttr type. The bar patterns of the linear symbologies come
 * from iText's encoders (Code 39, Codabar, Code 128 and UCC/EAN-128 with its check characters);
 * the GS1 types add their application identifier and mod 10 check digit.
 */
public class BarCodeUtils {
	/**
	 * The index of a name is its BarcodeAttr type, so this order must follow the type constants.
	 */
	private static final String[] TYPE_NAMES = { "Code39", "Code39 (Checksum)", "Codabar", "Code128", "Code128A",
			"Code128B", "Code128C", "EAN128", "USPS", "Shipment ID", "SSCC-18", "SCC-14", "GTIN", "PDF417", "USD-4",
			"NW-7" };

	/**
	 * A character's position here is its Code 39 value for the mod 43 check character.
	 */
	private static final String CODE39_CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-. $/+%";

	/**
	 * The types in BarcodeAttr order, so an item's index is its type.
	 */
	public static Integer[] getAllSupportedBarCodeTypeArray() {
		Integer[] types = new Integer[TYPE_NAMES.length];
		for (int i = 0; i < types.length; i++) {
			types[i] = new Integer(i);
		}
		return types;
	}

	public static String getBarCodeTypeName(int type) {
		return type >= 0 && type < TYPE_NAMES.length ? TYPE_NAMES[type] : String.valueOf(type);
	}

	public static BarcodeImpl getBarcodeImpl(BarcodeAttr barcodeAttr, String data) throws BarcodeException {
		BarcodeImpl barcode = createBarcode(barcodeAttr.getType(), data);
		barcode.setBarWidth(barcodeAttr.getBarWidth());
		barcode.setBarHeight(barcodeAttr.getBarHeight());
		barcode.setDrawingText(barcodeAttr.isDrawingText());
		return barcode;
	}

	private static BarcodeImpl createBarcode(int type, String data) throws BarcodeException {
		if (data == null || data.length() == 0) {
			throw new BarcodeException("There is no data to encode");
		}
		try {
			switch (type) {
			case BarcodeAttr.CODE39:
				// The asterisks are the Code 39 start and stop characters; the label shows only
				// the data.
				return new BarsBarcode(data, wide(Barcode39.getBarsCode39("*" + data + "*")), data);
			case BarcodeAttr.CODE39CHECK: {
				int sum = 0;
				for (int i = 0; i < data.length(); i++) {
					int index = CODE39_CHARS.indexOf(data.charAt(i));
					if (index < 0) {
						throw new BarcodeException("Illegal character for Code 39: " + data.charAt(i));
					}
					sum += index;
				}
				// For example, "A1" sums 10 + 1 = 11, so the check character is 'B' and the label
				// reads "A1B".
				String text = data + CODE39_CHARS.charAt(sum % 43);
				return new BarsBarcode(data, wide(Barcode39.getBarsCode39("*" + text + "*")), text);
			}
			case BarcodeAttr.CODABAR:
			case BarcodeAttr.USD_4:
			case BarcodeAttr.NW_7: {
				// start and stop characters A-D are added when the data has none
				String text = "ABCD".indexOf(Character.toUpperCase(data.charAt(0))) >= 0 ? data : "A" + data + "A";
				return new BarsBarcode(data, wide(BarcodeCodabar.getBarsCodabar(text)), data);
			}
			case BarcodeAttr.CODE128:
				// Here iText picks the code sets for the data itself; the three cases below keep
				// to one set.
				return new BarsBarcode(data, Barcode128.getBarsCode128Raw(Barcode128.getRawText(data, false)), data);
			case BarcodeAttr.CODE128A:
			case BarcodeAttr.CODE128B:
			case BarcodeAttr.CODE128C:
				return new BarsBarcode(data, Barcode128.getBarsCode128Raw(code128Raw(type, data)), data);
			case BarcodeAttr.EAN128:
				return ucc(data);
			case BarcodeAttr.USPS:
				return ucc("(420)" + data);
			case BarcodeAttr.SHIPMENT_ID:
				// The data may omit the last check digit, which is then computed; the prefix is
				// the application identifier.
				return ucc("(402)" + withCheckDigit(data, 17));
			case BarcodeAttr.SSCC_18:
				return ucc("(00)" + withCheckDigit(data, 18));
			case BarcodeAttr.SCC_14:
			case BarcodeAttr.GTIN:
				return ucc("(01)" + withCheckDigit(data, 14));
			case BarcodeAttr.PDF417:
				return new PDF417Barcode(data);
			default:
				throw new BarcodeException("Unknown barcode type " + type);
			}
		} catch (RuntimeException e) {
			// the iText encoders reject characters their symbology lacks
			throw new BarcodeException(e.getMessage() == null ? e.toString() : e.getMessage());
		}
	}

	/**
	 * Code 39 and Codabar come as narrow (0) / wide (1) flags: a wide element is three modules.
	 */
	private static byte[] wide(byte[] flags) {
		byte[] widths = new byte[flags.length];
		for (int i = 0; i < flags.length; i++) {
			// For example, flags {0, 1, 0} become widths {1, 3, 1}.
			widths[i] = (byte) (flags[i] == 0 ? 1 : 3);
		}
		return widths;
	}

	/**
	 * Code 128 in a single code set: the start character then one code value per character
	 * (two digits per value in set C).
	 */
	private static String code128Raw(int type, String data) throws BarcodeException {
		StringBuffer raw = new StringBuffer();
		if (type == BarcodeAttr.CODE128C) {
			// Each pair of digits is one code value, so "1234" encodes as 12 and 34.
			if (data.length() % 2 != 0 || !data.matches("\\d+")) {
				throw new BarcodeException("Code 128C needs an even number of digits");
			}
			// 105 is the Code 128 start character for set C; 103 and 104 start sets A and B.
			raw.append((char) 105);
			for (int i = 0; i < data.length(); i += 2) {
				raw.append((char) Integer.parseInt(data.substring(i, i + 2)));
			}
			return raw.toString();
		}
		raw.append((char) (type == BarcodeAttr.CODE128A ? 103 : 104));
		for (int i = 0; i < data.length(); i++) {
			char c = data.charAt(i);
			if (type == BarcodeAttr.CODE128A && c < 96) {
				// Set A maps control characters 0 to 31 onto values 64 to 95 and 32 to 95 onto 0
				// to 63; 'A' (65) becomes 33.
				raw.append((char) (c < 32 ? c + 64 : c - 32));
			} else if (type == BarcodeAttr.CODE128B && c >= 32 && c < 128) {
				// Set B maps 32 to 127 onto 0 to 95; 'a' (97) becomes 65.
				raw.append((char) (c - 32));
			} else {
				throw new BarcodeException("Illegal character for this Code 128 set: " + c);
			}
		}
		return raw.toString();
	}

	/**
	 * The digits with the GS1 mod 10 check digit appended when one is missing.
	 */
	private static String withCheckDigit(String data, int length) throws BarcodeException {
		// A value of full length is used as it is; its last digit is not recomputed.
		if (!data.matches("\\d+") || (data.length() != length && data.length() != length - 1)) {
			throw new BarcodeException("Needs " + (length - 1) + " or " + length + " digits");
		}
		if (data.length() == length) {
			return data;
		}
		int sum = 0;
		// Weights run 3, 1, 3 ... from the rightmost digit. For "12": 2×3 + 1×1 = 7, check digit
		// (10 - 7) % 10 = 3.
		for (int i = data.length() - 1, weight = 3; i >= 0; i--, weight = 4 - weight) {
			sum += (data.charAt(i) - '0') * weight;
		}
		// The outer % 10 makes a sum that is a multiple of 10 give 0, not 10.
		return data + (10 - sum % 10) % 10;
	}

	private static BarcodeImpl ucc(String data) throws BarcodeException {
		Barcode128 barcode128 = new Barcode128();
		// The application identifiers are passed in parentheses, as the GS1 cases above build
		// them.
		barcode128.setCodeType(Barcode.CODE128_UCC);
		barcode128.setCode(data);
		String code = barcode128.getCode();
		// The label is the human-readable form with the application identifiers, not the raw data.
		return new BarsBarcode(data, Barcode128.getBarsCode128Raw(Barcode128.getRawText(code, true)),
				Barcode128.getHumanReadableUCCEAN(code));
	}

	/**
	 * A linear barcode given as the widths of its alternating bars and spaces.
	 */
	private static class BarsBarcode extends BarcodeImpl {
		private int[] bars;
		private String label;

		BarsBarcode(String data, byte[] barWidths, String label) throws BarcodeException {
			super(data);
			this.bars = new int[barWidths.length];
			for (int i = 0; i < bars.length; i++) {
				bars[i] = barWidths[i];
			}
			this.label = label;
		}

		protected String getLabel() {
			return label;
		}

		protected double getBarcodeWidth(int resolution) {
			int sum = 0;
			for (int i = 0; i < bars.length; i++) {
				// Each width is rounded on its own, as Module.draw does, so this matches the width
				// actually drawn.
				sum += Math.round(bars[i] * barWidth);
			}
			return sum;
		}

		protected double calculateMinimumBarHeight(int resolution) {
			// Zero lets the configured bar height alone decide the height.
			return 0;
		}

		protected Module[] encodeData() {
			// The bars hold the whole symbol, so checksum and ambles below are zero-width blanks
			// that draw nothing.
			return new Module[] { new Module(bars) };
		}

		protected Module calculateChecksum() {
			return new BlankModule(0);
		}

		protected Module getPreAmble() {
			return new BlankModule(0);
		}

		protected Module getPostAmble() {
			return new BlankModule(0);
		}
	}
}
