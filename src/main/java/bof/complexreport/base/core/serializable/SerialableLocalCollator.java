/*
 * Compares objects through a Collator for a stored Locale, keeping only the locale in serialized
 * form and building the collator on first use.
 */
package bof.complexreport.base.core.serializable;

import bof.complexreport.base.core.ComparatorUtils;

import java.io.Serializable;
import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * 可以序列化的LocalCollator, Collator 本身不参与序列化, 使用时按 Locale 重新生成.
 */
public class SerialableLocalCollator implements Comparator, Serializable {

	private Locale locale = null;

	private transient Collator collator = null;

	public SerialableLocalCollator(Locale locale) {
		setLocale(locale);
	}

	public int compare(Object obj1, Object obj2) {
		return ComparatorUtils.compare(getCollator(), obj1, obj2);
	}

	public Locale getLocale() {
		return locale;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
		// Dropping the cached collator makes the next compare build one for the new locale.
		this.collator = null;
	}

	private Collator getCollator() {
		// The transient field is null again after deserialization, so this lazy step rebuilds it;
		// a null locale uses the default one.
		if (collator == null) {
			if (this.getLocale() == null) {
				this.collator = Collator.getInstance();
			} else {
				this.collator = Collator.getInstance(this.getLocale());
			}
		}
		return collator;
	}

}
