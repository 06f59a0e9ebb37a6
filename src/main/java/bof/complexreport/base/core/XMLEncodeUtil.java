/*
 * Converts data for storage in XML text: deflate and inflate through java.util.zip, Ascii85
 * between bytes and printable characters, and escaping of & and > for CDATA text. Each encoder has
 * a decoder that reverses it.
 */
package bof.complexreport.base.core;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * Encodings for binary data stored in XML text: deflate, Ascii85 and escaping for CDATA.
 */
public class XMLEncodeUtil {

	/**
	 * Escapes & and > so the text can never close a CDATA section.
	 */
	public static String encodeSpecialXMLString(String str) {
		// The single scan keeps "&amp;" from being escaped again, so "a]]>b" becomes "a]]&gt;b"
		// and decodes back exactly.
		return BaseCoreUtils.encodeString(str, new String[][]{{"&amp;", "&gt;"}, {"&", ">"}});
	}

	public static String decodeSpecialXMLString(String str) {
		return BaseCoreUtils.encodeString(str, new String[][]{{"&", ">"}, {"&amp;", "&gt;"}});
	}

	public static byte[] zipDeflate(byte[] data) {
		Deflater deflater = new Deflater();
		deflater.setInput(data);
		deflater.finish();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		while (!deflater.finished()) {
			// Each deflate call fills at most 4096 bytes; the loop runs until finish has flushed
			// all output.
			out.write(buf, 0, deflater.deflate(buf));
		}
		deflater.end();
		return out.toByteArray();
	}

	public static byte[] zipInflate(byte[] data) {
		Inflater inflater = new Inflater();
		inflater.setInput(data);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		try {
			while (!inflater.finished()) {
				int len = inflater.inflate(buf);
				// Stops on truncated input, or input that needs a dictionary, instead of looping
				// forever, and returns what was inflated so far.
				if (len == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
					break;
				}
				out.write(buf, 0, len);
			}
		} catch (DataFormatException e) {
			// Corrupt data surfaces as an unchecked IllegalArgumentException.
			throw new IllegalArgumentException(e.getMessage());
		} finally {
			inflater.end();
		}
		return out.toByteArray();
	}

	/**
	 * Ascii85: every 4 bytes become 5 characters from '!' to 'u', an all-zero group 'z'; a last
	 * group of n bytes gives n + 1 characters.
	 */
	public static byte[] encodeAscii85(byte[] data) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < data.length; i += 4) {
			int n = Math.min(4, data.length - i);
			long word = 0;
			for (int j = 0; j < 4; j++) {
				// Missing bytes of a short last group count as zeros; 2 bytes give 3 characters.
				word = (word << 8) | (j < n ? (data[i + j] & 0xFF) : 0);
			}
			// Only a full group of four zero bytes becomes 'z'.
			if (word == 0 && n == 4) {
				out.write('z');
				continue;
			}
			byte[] chars = new byte[5];
			for (int j = 4; j >= 0; j--) {
				// Fills the 5 base-85 digits from the last one, each offset from '!'.
				chars[j] = (byte) ('!' + word % 85);
				word /= 85;
			}
			out.write(chars, 0, n + 1);
		}
		return out.toByteArray();
	}

	public static byte[] decodeAscii85(byte[] data) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		long word = 0;
		int count = 0;
		for (int i = 0; i < data.length; i++) {
			// 'z' counts only between groups; inside a group it is an ordinary digit.
			if (data[i] == 'z' && count == 0) {
				out.write(0);
				out.write(0);
				out.write(0);
				out.write(0);
				continue;
			}
			word = word * 85 + (data[i] - '!');
			if (++count == 5) {
				for (int j = 3; j >= 0; j--) {
					out.write((int) (word >> (8 * j)) & 0xFF);
				}
				word = 0;
				count = 0;
			}
		}
		if (count > 0) {
			// pad the last group with 'u' and keep count - 1 bytes
			for (int k = count; k < 5; k++) {
				// 84 is the offset of 'u', the highest digit, so the truncated bytes round back to
				// the values that were encoded.
				word = word * 85 + 84;
			}
			for (int j = 0; j < count - 1; j++) {
				out.write((int) (word >> (8 * (3 - j))) & 0xFF);
			}
		}
		return out.toByteArray();
	}
}
