package bof.complexreport.base;

import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Static holder of the localized text bundle, loaded once when the class is first used.
 */
public class Inter {

	private static final Logger log = Logger.getLogger(Inter.class);

	private static ResourceBundle fr;
	static {
		FRContext frContext = FRContext.getFRContext();
		Locale locale = frContext.getLocale();
		try {
			// Loads the bundle, then again through this class's own loader, which replaces the
			// first result; if either lookup fails the fallback below is used.
			fr = ResourceBundle.getBundle("bof/complexreport/base/locale/fr", locale);
			fr = ResourceBundle.getBundle("bof/complexreport/base/locale/fr", locale, Inter.class.getClassLoader());
		} catch (Throwable e) {
			log.error(e.getMessage(), e);
			// fallback bundle that returns every key as its own text
			fr = new ResourceBundle() {
				@Override
				protected Object handleGetObject(String key) {
					return key;
				}

				@Override
				public Enumeration getKeys() {
					return new Enumeration() {

						@Override
						public boolean hasMoreElements() {
							return false;
						}

						@Override
						public Object nextElement() {
							return null;
						}

					};
				}
			};
		}
	}

	/**
	 * Get the localized text for a key, or the key itself if it is missing
	 * 
	 * @param text
	 *            key of the text
	 * @return localized text
	 */
	public static String getLocText(String text) {
		// A key missing from the bundle comes back unchanged as its own text.
		try {
			return fr.getString(text);
		} catch (MissingResourceException e) {
			return text;
		}
	}

	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// Turns the checked exception into an Error, so callers need no try block.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
