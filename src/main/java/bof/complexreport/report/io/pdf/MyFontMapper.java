package bof.complexreport.report.io.pdf;

import java.awt.Font;

import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.DefaultFontMapper;

/**
 * iText's font mapper, with one shared default font for the fonts that were not registered from
 * a font directory, so text such as Chinese that the built-in PDF fonts cannot show still comes
 * out. Without a default font the built-in fallback of iText is kept.
 */
public class MyFontMapper extends DefaultFontMapper {
	/**
	 * Static, so one assignment applies to every MyFontMapper in the JVM; null keeps iText's own
	 * mapping.
	 */
	public static BaseFont defaultFont = null;

	public BaseFont awtToPdf(Font font) {
		// Both the face name and the logical name must be unregistered before the default font is
		// used.
		if (defaultFont != null && getBaseFontParameters(font.getFontName()) == null
				&& getBaseFontParameters(font.getName()) == null) {
			return defaultFont;
		}
		return super.awtToPdf(font);
	}
}
